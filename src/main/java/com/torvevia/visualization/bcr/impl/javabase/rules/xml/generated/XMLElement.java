/*
 * Holds one member of a set read from an Element tag. unmarshall takes the Value attribute from
 * the current start tag and skips events up to the matching end tag. RuleXmlImpl compares a
 * parameter's string value against these values.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLElement 
{
	public String m_a_Value	= null;
	


	public void unmarshall(XmlReader readerVersion,String endTagName) throws XmlException {
		processAttribute(readerVersion);

		while( readerVersion.next() !=XmlEventType.END_DOCUMENT ) {

			final XmlEventType type =readerVersion.getEventType();

			if (type==XmlEventType.END_ELEMENT) {
				final String name=readerVersion.getName();
				// Only this element's own end tag stops the scan, and any content inside it is
				// skipped unread.
				if ((name!=null) && (name.equals(endTagName))) break;
			}
		}
	}



	void processAttribute(XmlReader readerVersion) throws XmlException {
		for (int i = 0;i < readerVersion.getAttributeCount(); i++) {
			final String prefixName = readerVersion.getAttributePrefix(i);
			final String attName = readerVersion.getAttributeName(i);
			final String finalName = (prefixName != null ? prefixName : "") +
			((prefixName != null && attName != null) ? ":" : "") +
			(attName != null ? attName : "");
                        if (finalName.equals("Value")) {
                                m_a_Value = readerVersion.getAttributeValue(i);
            		}
	    }
	}


	public void dump() {
		Helper.indent++;
		Helper.print("tns:Element");
			Helper.print("Value",m_a_Value);
		
		Helper.println("XMLElement ");
		Helper.indent--;
	}


	public void marshall2(XmlWriter xw) throws XmlException {
		// Writes only the attribute, leaving a null value out, because the caller opens and closes
		// the element itself.
		if (m_a_Value!=null) xw.attribute(null,"Value",m_a_Value.toString());
	}

}
