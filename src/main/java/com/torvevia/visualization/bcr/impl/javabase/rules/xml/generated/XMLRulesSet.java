/*
 * Holds a rules set read from XML: three attributes of the root element and a list of XMLRule
 * children. unmarshall reads the attributes first, then moves the reader forward and hands each
 * Rule element to a new XMLRule. marshall2 does the reverse, writing into an element the caller
 * has already opened. dump prints the tree through the shared Helper indent counter.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/*
 * XMLRulesSet
 * 
 */
public class XMLRulesSet {
	// Attributes
	public String m_a_schemaLocation;
	public String m_a_version;
	public String m_a_publicChartId;
	// Elements
	public ArrayList<XMLRule> m_list_Rule;

	// Constructor
	public XMLRulesSet() {
		super();
		// Starts empty so unmarshall and marshall2 can add to it or loop over it without null
		// checks; a set with no Rule children marshalls only its attributes.
		m_list_Rule = new ArrayList<XMLRule>();
	}

	public void unmarshall(XmlReader readerVersion, String tagName)
			throws XmlException {
		// Attributes belong to the current start element, so they must be read before next() moves
		// the reader on.
		processAttribute(readerVersion);
		// Stops at the end of the document, at the closing tag named by tagName, or at a closing
		// RulesSet tag, whichever comes first; events for other elements are passed over.
		while ((readerVersion.next() != XmlEventType.END_DOCUMENT)
				&& (!((readerVersion.getEventType() == XmlEventType.END_ELEMENT) && (readerVersion
						.getName() != null) && (readerVersion.getName()
						.equals(tagName))))
				&& !((readerVersion.getEventType() == XmlEventType.END_ELEMENT)
						&& readerVersion.getName() != null && (readerVersion
						.getName().equals("RulesSet")))) {
			String sNode = readerVersion.getName();
			if (sNode.equals("Rule")) {
				// The rule is added to the list before it reads its own content, and it consumes
				// events up to its closing Rule tag, so this loop resumes after that rule.
				XMLRule obj = new XMLRule();
				this.m_list_Rule.add(obj);
				obj.unmarshall(readerVersion, "Rule");

			}

		}
	}

	void processAttribute(XmlReader readerVersion) throws XmlException {
		for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
			String prefixName = readerVersion.getAttributePrefix(i);
			String attName = readerVersion.getAttributeName(i);
			// Builds prefix:name, e.g. prefix xsi and name schemaLocation give xsi:schemaLocation;
			// with no prefix only the name remains, and the match is on the literal prefix text.
			String finalName = (prefixName != null) ? prefixName : "";
			finalName += (prefixName != null && attName != null) ? (":") : "";
			finalName += (attName != null) ? attName : "";
			if (finalName.equals("xsi:schemaLocation")) {
				m_a_schemaLocation = readerVersion.getAttributeValue(i);
			}
			if (finalName.equals("version")) {
				m_a_version = readerVersion.getAttributeValue(i);
			}
			if (finalName.equals("publicChartId")) {
				m_a_publicChartId = readerVersion.getAttributeValue(i);
			}
		}

	}

	public void dump() {
		Helper.indent++;
		Helper.print("tns:RulesSet");
		Helper.print("schemaLocation", m_a_schemaLocation);
		Helper.print("version", m_a_version);
		Helper.print("publicChartId", m_a_publicChartId);
		// Each rule's dump raises Helper.indent again, so rules print one level deeper than this
		// set.
		for (int i = 0; i < m_list_Rule.size(); i++) {
			XMLRule itemKept = m_list_Rule.get(i);
			itemKept.dump();

		}

		Helper.println("XMLRulesSet ");
		Helper.indent--;
	}

	public void marshall2(XmlWriter xw) throws XmlException {
		// Attributes are written before any Rule child is started so they land on the element the
		// caller opened; null fields are left out.
		if (m_a_schemaLocation != null) {
			xw.attribute("http://www.w3.org/2001/XMLSchema-instance",
					"schemaLocation", m_a_schemaLocation.toString());
		}
		if (m_a_version != null) {
			xw.attribute(null, "version", m_a_version.toString());
		}
		if (m_a_publicChartId != null) {
			xw.attribute(null, "publicChartId", m_a_publicChartId.toString());
		}
		for (int i = 0; i < m_list_Rule.size(); i++) {
			xw.startElement("Rule");
			// Marshall of an element
			XMLRule itemKept = m_list_Rule.get(i);
			itemKept.marshall2(xw);
			xw.endElement("Rule");
		}

	}

}
