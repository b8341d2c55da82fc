/*
 * Carries the FileName attribute of a DefaultFiltering element. unmarshall reads it from the
 * current start tag, then skips every event up to the matching end tag. marshall2 writes it back
 * only when non-null, and dump prints it.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

// Generated XML classes
public class XMLDefaultFiltering 
{
	public void unmarshall(XmlReader parser,String lastTag) throws XmlException
	{
		processAttribute(parser);
		
		// Content between the tags is read and dropped; consuming it leaves the parent's reader
		// just past this element.
		while(parser.next()!=XmlEventType.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlEventType.END_ELEMENT && (parser.getName() != null && parser.getName().equals(lastTag))) 
			{
				break; 
			}
		}
	}	

	void processAttribute(XmlReader parser) throws XmlException
	{
		for(int j=0;j<parser.getAttributeCount();++j)
		{
			String prefixName = parser.getAttributePrefix(j);
			String attName = parser.getAttributeName(j);
			String finalName = (prefixName!=null ? prefixName : "") + (prefixName!=null && attName!=null ? ":" : "") + (attName!=null ? attName : "");

			if (finalName.equals("FileName"))
			{
				m_a_FileName = parser.getAttributeValue(j);
			}
		}
	}

	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:DefaultFiltering");
		Helper.print("FileName", m_a_FileName);

		Helper.println("XMLDefaultFiltering ");
		Helper.indent--;
	}

	public	String	m_a_FileName = null;

	public void marshall2(XmlWriter xw) throws XmlException
	{
		// A null FileName writes no attribute, so an absent attribute and a never-read object
		// produce the same output.
		if (m_a_FileName!=null)
			xw.attribute(null, "FileName", m_a_FileName.toString());
			
	}
}
