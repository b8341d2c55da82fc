/*
 * Maps one AnalysisType element to and from objects. unmarshall first reads the Type, Name and
 * LocalizedName attributes from the start tag the parser is on. It then pulls events up to the
 * matching end tag and hands each Chart start tag to a new XMLChart, which consumes its own
 * subtree. marshall2 writes the same attributes, plus one Chart element per list entry, inside a
 * start tag the caller has already opened. dump prints the tree through the shared Helper.indent
 * counter.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

// Generated XML classes
public class XMLAnalysisType 
{
	/**
	 * Precondition: the parser sits on this element's start tag, because processAttribute reads
	 * attributes from the current event before the first next().
	 */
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

			// getName() can be null on text events, so it is checked for null
			// before equals.
			sNode = parser.getName();
				
			if(sNode != null && sNode.equals("Chart"))
			{
				XMLChart obj = new XMLChart();
				m_list_Chart.add(obj);
				// The child reads up to its own Chart end tag, so that end event never reaches
				// this loop.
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
			// A prefixed attribute such as x:Name yields "x:Name" and so matches none of the plain
			// names below.
			String finalName = (prefixName!=null ? prefixName : "") + (prefixName!=null && attName!=null ? ":" : "") + (attName!=null ? attName : "");

			if (finalName.equals("Type"))
			{
				// set returns false and leaves the index at -1 when the value matches no known
				// name, yet m_a_Type is still non-null afterwards.
				m_a_Type = new XMLAnalysisTypeList();
				m_a_Type.set(parser.getAttributeValue(j));
			}
			if (finalName.equals("Name"))
			{
				m_a_Name = parser.getAttributeValue(j);
			}
			if (finalName.equals("LocalizedName"))
			{
				m_a_LocalizedName = parser.getAttributeValue(j);
			}
		}
	}

	public void dump()
	{
		// Each dump raises the shared indent before printing and lowers it after, so children
		// print one level deeper and the counter ends where it started.
		Helper.indent++;
		Helper.print("tns:AnalysisType");
		Helper.print("Type", m_a_Type!=null ? m_a_Type.toString() : "");
		Helper.print("Name", m_a_Name);
		Helper.print("LocalizedName", m_a_LocalizedName);
		for(int i=0;i<m_list_Chart.size();++i)
			m_list_Chart.get(i).dump();

		Helper.println("XMLAnalysisType ");
		Helper.indent--;
	}

	public	XMLAnalysisTypeList	m_a_Type = null;
	public	String	m_a_Name = null;
	public	String	m_a_LocalizedName = null;
	public	ArrayList<XMLChart>	m_list_Chart = new ArrayList<XMLChart>();

	public void marshall2(XmlWriter xw) throws XmlException
	{
		// Attributes go out before any child element so they attach to the start tag the caller
		// opened.
		if (m_a_Type!=null)
			xw.attribute(null, "Type", m_a_Type.toString());
		if (m_a_Name!=null)
			xw.attribute(null, "Name", m_a_Name.toString());
		if (m_a_LocalizedName!=null)
			xw.attribute(null, "LocalizedName", m_a_LocalizedName.toString());
			
		for(int i=0;i<m_list_Chart.size();++i)
		{
			xw.startElement("Chart");	
			m_list_Chart.get(i).marshall2(xw);
			xw.endElement("Chart");	
		}
	}
}
