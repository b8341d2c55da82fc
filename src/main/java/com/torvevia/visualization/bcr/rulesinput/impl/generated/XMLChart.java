/*
 * Holds the two attributes of a Chart element, PublicChartId and FedExtractor, read from an
 * XmlReader and written back through an XmlWriter. unmarshall must be called while the reader sits
 * on the element's start tag, because processAttribute reads the attributes of the current event
 * before the reader moves on; any child content is passed over. marshall2 writes only attributes,
 * so the caller opens and closes the element around it. dump prints the values one indent level
 * deeper and restores the indent afterwards.
 */
package com.torvevia.visualization.bcr.rulesinput.impl.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLChart {

	public XMLChart (){
	}

	public String	m_a_PublicChartId;
	public String	m_a_FedExtractor;

	// reads the attributes, then skips to the closing tag
	public void unmarshall(XmlReader readerVersion, String tag)
			throws XmlException {
		processAttribute(readerVersion);
		while (readerVersion.next() != XmlEventType.END_DOCUMENT) {
			if(readerVersion.getEventType() == XmlEventType.END_ELEMENT)
				if (readerVersion.getName() != null
						&& readerVersion.getName().equals(tag))
					break;
		}
	}

	void processAttribute(XmlReader readerVersion) throws XmlException {
		String finalName ;
		String prefixName;
		String attName;
		for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
			prefixName = readerVersion.getAttributePrefix(i);
			attName = readerVersion.getAttributeName(i);
			// Builds the name as prefix:name. An attribute written with any prefix therefore fails
			// to match the unprefixed names checked below and is ignored.
			finalName = ((prefixName != null) ? prefixName : "")
					+ ((prefixName != null && attName != null) ? ":" : "")
					+ ((attName != null) ? attName : "");
			if (finalName.equals("PublicChartId")) {
				m_a_PublicChartId = readerVersion.getAttributeValue(i);
			}
			if (finalName.equals("FedExtractor")) {
				m_a_FedExtractor = readerVersion.getAttributeValue(i);
			}
		}

	}

	public void dump() {
		Helper.indent++;
		Helper.print("tns:Chart");
		Helper.print("PublicChartId", m_a_PublicChartId);
		Helper.print("FedExtractor", m_a_FedExtractor);
		Helper.println("XMLChart ");
		Helper.indent--;
	}

	public void marshall2(XmlWriter xw) throws XmlException{
		if (m_a_PublicChartId != null) xw.attribute(null,"PublicChartId",m_a_PublicChartId.toString());
		if (m_a_FedExtractor != null) xw.attribute(null,"FedExtractor",m_a_FedExtractor.toString());
	}
}
