/*
 * Reads and writes the AnalysisTypeFilter element. It keeps the xsi:schemaLocation and version
 * attributes and any number of AnalysisType and CustomAnalysisType children, each parsed by its
 * own class from the shared reader. marshall2 emits all AnalysisType children first and then all
 * CustomAnalysisType ones, so interleaved input comes back grouped by kind. dump walks the tree in
 * that same order.
 */
package com.torvevia.visualization.bcr.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

// Generated XML classes
public class XMLAnalysisTypeFilter 
{
	/**
	 * Stops at the end tag named lastTag, at any AnalysisTypeFilter end tag, or at the end of the
	 * document, whichever comes first.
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

			// This second check ends parsing at an AnalysisTypeFilter end tag even when the caller
			// passed a different lastTag.
			if(parser.getEventType() == XmlEventType.END_ELEMENT && (parser.getName() != null && parser.getName().equals("AnalysisTypeFilter")))  
			{
				break; 
			}

			// getName() can be null on text events; such events are skipped.
			sNode = parser.getName();
			if (sNode == null)
				continue;
				
			// Each match starts a child that reads its own subtree; other events, such as
			// whitespace text between children, fall through both branches.
			if(sNode.equals("AnalysisType"))
			{
				XMLAnalysisType obj = new XMLAnalysisType();
				m_list_AnalysisType.add(obj);
				obj.unmarshall(parser, "AnalysisType");
			} else	
			if(sNode.equals("CustomAnalysisType"))
			{
				XMLCustomAnalysisType obj = new XMLCustomAnalysisType();
				m_list_CustomAnalysisType.add(obj);
				obj.unmarshall(parser, "CustomAnalysisType");
			}
		}
	}	

	void processAttribute(XmlReader parser) throws XmlException
	{
		for(int j=0;j<parser.getAttributeCount();++j)
		{
			String prefixName = parser.getAttributePrefix(j);
			String attName = parser.getAttributeName(j);
			// For example, prefix "xsi" with name "schemaLocation" gives "xsi:schemaLocation". The
			// match relies on that literal prefix, so a document binding the schema-instance
			// namespace to another prefix leaves m_a_schemaLocation null.
			String finalName = (prefixName!=null ? prefixName : "") + (prefixName!=null && attName!=null ? ":" : "") + (attName!=null ? attName : "");

			if (finalName.equals("xsi:schemaLocation"))
			{
				m_a_schemaLocation = parser.getAttributeValue(j);
			}
			if (finalName.equals("version"))
			{
				m_a_version = parser.getAttributeValue(j);
			}
		}
	}

	public void dump()
	{
		Helper.indent++;
		Helper.print("tns:AnalysisTypeFilter");
		Helper.print("schemaLocation", m_a_schemaLocation);
		Helper.print("version", m_a_version);
		for(int i=0;i<m_list_AnalysisType.size();++i)
			m_list_AnalysisType.get(i).dump();
		for(int i=0;i<m_list_CustomAnalysisType.size();++i)
			m_list_CustomAnalysisType.get(i).dump();

		Helper.println("XMLAnalysisTypeFilter ");
		Helper.indent--;
	}

	public	String	m_a_schemaLocation = null;
	public	String	m_a_version = null;
	public	ArrayList<XMLAnalysisType>	m_list_AnalysisType = new ArrayList<XMLAnalysisType>();
	public	ArrayList<XMLCustomAnalysisType>	m_list_CustomAnalysisType = new ArrayList<XMLCustomAnalysisType>();

	public void marshall2(XmlWriter xw) throws XmlException
	{
		if (m_a_schemaLocation!=null)
			xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation.toString());
		if (m_a_version!=null)
			xw.attribute(null, "version", m_a_version.toString());
			
		for(int i=0;i<m_list_AnalysisType.size();++i)
		{
			xw.startElement("AnalysisType");	
			m_list_AnalysisType.get(i).marshall2(xw);
			xw.endElement("AnalysisType");	
		}
		for(int i=0;i<m_list_CustomAnalysisType.size();++i)
		{
			xw.startElement("CustomAnalysisType");	
			m_list_CustomAnalysisType.get(i).marshall2(xw);
			xw.endElement("CustomAnalysisType");	
		}
	}
}
