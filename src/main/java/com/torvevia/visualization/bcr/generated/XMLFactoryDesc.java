/*
 * Wraps a single optional ImplDesc child and reads no attributes of its own. It therefore serves
 * any element name the caller passes as lastTag, such as the three factory elements of BcrRoot.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

// Generated XML classes
public class XMLFactoryDesc 
{
	public void unmarshall(XmlReader parser,String lastTag) throws XmlException
	{
		String sNode = null;
		while(parser.next()!=XmlEventType.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlEventType.END_ELEMENT && (parser.getName() != null && parser.getName().equals(lastTag))) 
			{
				break; 
			}

			sNode = parser.getName();
				
			// A repeated ImplDesc replaces the earlier one; other elements and text events are
			// passed over.
			if(sNode!=null && sNode.equals("ImplDesc"))
			{
				m_ImplDesc = new XMLImplDesc();
				m_ImplDesc.unmarshall(parser, "ImplDesc");
			}
		}
	}	

	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:FactoryDesc");
		if (m_ImplDesc!=null)
			m_ImplDesc.dump();

		Helper.println("XMLFactoryDesc ");
		Helper.indent--;
	}

	public	XMLImplDesc	m_ImplDesc = null;

	public void marshall2(XmlWriter xw) throws XmlException
	{
		if (m_ImplDesc!=null)
		{
			xw.startElement("ImplDesc");
		
			m_ImplDesc.marshall2(xw);
			xw.endElement("ImplDesc");	
		}
	}
}
