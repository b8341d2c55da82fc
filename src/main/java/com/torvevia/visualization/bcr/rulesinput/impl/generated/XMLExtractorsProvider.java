/*
 * Root of the extractors configuration tree. It keeps the root element's schemaLocation and
 * version attributes, a list of Chart entries, and at most one Common and one DefaultChart.
 * unmarshall walks the child events and hands each recognised start tag to a new child object,
 * which consumes events up to its own end tag before control returns here. marshall2 writes the
 * root attributes first, then the children, opening and closing each child's element here around
 * that child's attribute output.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

public class XMLExtractorsProvider {

	public XMLExtractorsProvider (){
		m_list_Chart = new ArrayList<XMLChart>();
	}

	public String	m_a_schemaLocation;
	public String	m_a_version;
	public ArrayList<XMLChart>	m_list_Chart;
	public XMLCommon	m_Common = null;
	public XMLDefaultChart	m_DefaultChart = null;

	// reads the attributes, then the child elements up to the closing tag
	public void unmarshall(XmlReader readerVersion, String tag)
			throws XmlException {
		String sNode ;
		processAttribute(readerVersion);
		while (readerVersion.next() != XmlEventType.END_DOCUMENT) {
			if(readerVersion.getEventType() == XmlEventType.END_ELEMENT)
				if (readerVersion.getName() != null
						&& readerVersion.getName().equals(tag))
					break;
			// if current element is closing tag then exit from the loop
			if(readerVersion.getEventType() == XmlEventType.END_ELEMENT)
				if (readerVersion.getName() != null
						&& readerVersion.getName().equals("ExtractorsProvider"))
					break;
			// The name is read for every event type, not only for start tags. Each child stops on
			// its own end tag and the next loop pass moves past it, while unrecognised elements
			// are simply skipped.
			sNode = readerVersion.getName();
			if (sNode!= null && sNode.equals("Chart")) {
				//<Chart
				XMLChart obj = new XMLChart();
				// Charts are kept in document order. A repeated Common or DefaultChart replaces
				// the earlier one, so the last occurrence wins.
				m_list_Chart.add(obj);
				obj.unmarshall(readerVersion, "Chart");
			} else
			if (sNode!= null && sNode.equals("Common")) {
				//<Common
				m_Common = new XMLCommon();
				m_Common.unmarshall(readerVersion, "Common");
			} else
			if (sNode!= null && sNode.equals("DefaultChart")) {
				//<DefaultChart
				m_DefaultChart = new XMLDefaultChart();
				m_DefaultChart.unmarshall(readerVersion, "DefaultChart");
			}
		}
	}

	void processAttribute(XmlReader readerVersion) throws XmlException {
		String finalName ;
		String prefixName;
		String attName;
		for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
			prefixName = readerVersion.getAttributePrefix(i);
			attName = readerVersion.getAttributeName(i);
			finalName = ((prefixName != null) ? prefixName : "")
					+ ((prefixName != null && attName != null) ? ":" : "")
					+ ((attName != null) ? attName : "");
			// Matches only when the attribute carries the xsi prefix; the same attribute under any
			// other prefix is ignored.
			if (finalName.equals("xsi:schemaLocation")) {
				m_a_schemaLocation = readerVersion.getAttributeValue(i);
			}
			if (finalName.equals("version")) {
				m_a_version = readerVersion.getAttributeValue(i);
			}
		}

	}

	public void dump() {
		int i = 0;
		Helper.indent++;
		Helper.print("tns:ExtractorsProvider");
		Helper.print("schemaLocation", m_a_schemaLocation);
		Helper.print("version", m_a_version);
		for( i = 0; i < m_list_Chart.size(); i++){
			m_list_Chart.get(i).dump();
		}
		if (m_Common != null) m_Common.dump();
		if (m_DefaultChart != null) m_DefaultChart.dump();
		Helper.println("XMLExtractorsProvider ");
		Helper.indent--;
	}

	public void marshall2(XmlWriter xw) throws XmlException{
		int i = 0;

		// schemaLocation is written under the XML Schema instance namespace URI, while version is
		// written with no namespace.
		if (m_a_schemaLocation != null) xw.attribute("http://www.w3.org/2001/XMLSchema-instance","schemaLocation",m_a_schemaLocation.toString());
		if (m_a_version != null) xw.attribute(null,"version",m_a_version.toString());

		// Children are written as all Chart elements first, then Common, then DefaultChart,
		// whatever their order was in the input.
		for( i = 0; i < m_list_Chart.size(); i++){
			xw.startElement("Chart");
			m_list_Chart.get(i).marshall2(xw);
			xw.endElement("Chart");

		}
		if (m_Common != null ) {
			xw.startElement("Common");
			m_Common.marshall2(xw);
			xw.endElement("Common");

		}
		if (m_DefaultChart != null ) {
			xw.startElement("DefaultChart");
			m_DefaultChart.marshall2(xw);
			xw.endElement("DefaultChart");

		}
	}
}
