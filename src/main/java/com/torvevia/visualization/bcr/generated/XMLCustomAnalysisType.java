/*
 * Reads and writes a CustomAnalysisType element. Its Type attribute is kept as free text, unlike
 * the Type of AnalysisType, which must match one of eight fixed names. Each Chart child is parsed
 * into a list in document order. marshall2 writes Type into the caller's open start tag followed
 * by one Chart element per entry, and dump prints them at increasing indent.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

// Generated XML classes
public class XMLCustomAnalysisType 
{
	public void unmarshall(XmlReader parser,String lastTag) throws XmlException
	{
		processAttribute(parser);
		
		String sNode = null;
		while(parser.next()!=XmlEventType.END_DOCUMENT)
		{
			if (parser.getEventType() == XmlEventType.END_ELEMENT && (parser.getName() != null && parser.getName().equals(lastTag))) 
			{
				break; 
			}

			// getName() can be null on text events, so the comparison below is null-safe.
			sNode = parser.getName();
				
			if("Chart".equals(sNode))
			{
				XMLChart obj = new XMLChart();
				m_list_Chart.add(obj);
				obj.unmarshall(parser, "Chart");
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

			// Any value, including an empty one, is stored as is; no name list is consulted.
			if (finalName.equals("Type"))
			{
				m_a_Type = parser.getAttributeValue(j);
			}
		}
	}

	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:CustomAnalysisType");
		Helper.print("Type", m_a_Type);
		for(int i=0;i<m_list_Chart.size();++i)
			m_list_Chart.get(i).dump();

		Helper.println("XMLCustomAnalysisType ");
		Helper.indent--;
	}

	public	String	m_a_Type = null;
	public	ArrayList<XMLChart>	m_list_Chart = new ArrayList<XMLChart>();

	public void marshall2(XmlWriter xw) throws XmlException
	{
		if (m_a_Type!=null)
			xw.attribute(null, "Type", m_a_Type.toString());
			
		// Charts are written in list order, which after unmarshall is their document order.
		for(int i=0;i<m_list_Chart.size();++i)
		{
			xw.startElement("Chart");	
			m_list_Chart.get(i).marshall2(xw);
			xw.endElement("Chart");	
		}
	}
}
