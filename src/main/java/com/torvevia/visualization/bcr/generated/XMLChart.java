/*
 * Represents a Chart element by its Id attribute only. unmarshall reads Id from the current start
 * tag, then discards every event up to the Chart end tag. Any nested content is therefore dropped,
 * and marshall2 can write back only the Id.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

// Generated XML classes
public class XMLChart 
{
	public void unmarshall(XmlReader parser,String lastTag) throws XmlException
	{
		processAttribute(parser);
		
		// Skipping through to lastTag keeps the shared reader in step, so the parent resumes just
		// after this element's end tag.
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

			if (finalName.equals("Id"))
			{
				m_a_Id = parser.getAttributeValue(j);
			}
		}
	}

	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:Chart");
		Helper.print("Id", m_a_Id);

		Helper.println("XMLChart ");
		Helper.indent--;
	}

	public	String	m_a_Id = null;

	public void marshall2(XmlWriter xw) throws XmlException
	{
		if (m_a_Id!=null)
			xw.attribute(null, "Id", m_a_Id.toString());
			
	}
}
