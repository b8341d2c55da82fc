/*
 * Maps a PropertySet element's PropertyId, Type and Value attributes onto public fields.
 * unmarshall reads them from the reader's current start element, then skips to the matching end
 * tag without storing any child content. dump prints the fields using Helper's shared indent, and
 * marshall2 writes each non-null field back as an attribute.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLPropertySet {
	// ---------------
	//  Attributes
	// ---------------
	
	public java.lang.String		m_a_PropertyId;	// PropertyId
	public XMLActionType		m_a_Type = null;	// Type
	public java.lang.String		m_a_Value;	// Value

	
	
	// -------------------------
	//  Functions
	// -------------------------
	
	public void unmarshall(XmlReader reader, String nodeName) throws XmlException {
		// Attributes must be read first, while the reader still sits on the start element.
		processAttribute(reader);
		while( reader.next() != XmlEventType.END_DOCUMENT ) 
		{
			// check end tag
			if( reader.getEventType() == XmlEventType.END_ELEMENT ) {
				// Nested content is passed over; the loop also ends at END_DOCUMENT if no closing
				// tag is found.
				if( reader.getName() != null && reader.getName().equals(nodeName) )		break;
			}
		}
	}


	void processAttribute(XmlReader reader) throws XmlException {
		for( int i=0; i<reader.getAttributeCount(); ++i) {
			// get full attribute name
			String prefixName = reader.getAttributePrefix(i);
			String attName = reader.getAttributeName(i);
			// Prefix "tns" with name "Type" gives "tns:Type", which matches none of the checks
			// below, so only unprefixed attributes are stored.
			String finalName = (prefixName!=null?prefixName:"")+
				(prefixName!=null && attName!=null?":":"")+(attName!=null?attName:"");
					
			if( finalName.equals("PropertyId" ) ) m_a_PropertyId = reader.getAttributeValue(i);
			if( finalName.equals("Type" ) ) { m_a_Type = new XMLActionType(); m_a_Type.set(reader.getAttributeValue(i)); }
			if( finalName.equals("Value" ) ) m_a_Value = reader.getAttributeValue(i);
		}
	}

	public void dump() {
		// The indent is raised here and lowered at the end, so Helper's shared level is left as it
		// was found.
		Helper.indent++;
		Helper.print("tns:PropertySet");
		Helper.print("PropertyId",m_a_PropertyId);
		Helper.print("Type",m_a_Type!=null?m_a_Type.toString():"");
		Helper.print("Value",m_a_Value);

		
		Helper.println( "XMLPropertySet ");
		Helper.indent--;
	}


	public  void marshall2(XmlWriter xw) throws XmlException  {
		// Null fields are left out rather than written as empty attributes.
		if( m_a_PropertyId!=null )
			xw.attribute(null,"PropertyId",m_a_PropertyId.toString());
		if( m_a_Type!=null )
			xw.attribute(null,"Type",m_a_Type.toString());
		if( m_a_Value!=null )
			xw.attribute(null,"Value",m_a_Value.toString());

	}
}
