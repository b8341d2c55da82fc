/*
 * A rule trigger variant that adds one nested Set of elements to the Parameter and Desc attributes
 * inherited from XMLRuleTrigger. unmarshall reads the attributes, then parses a Set child.
 * marshall2 writes the attributes, an xsi:type of SetRuleTrigger, and the Set wrapped in its own
 * tags.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

/*
 * XMLSetRuleTrigger
 * 
 */
public class XMLSetRuleTrigger extends XMLRuleTrigger {

	public XMLSet m_Set = null;

	@Override
	public void unmarshall(XmlReader readerVersion, String tagName)
			throws XmlException {
		processAttribute(readerVersion);
		while ((readerVersion.next() != XmlEventType.END_DOCUMENT)
				&& !((readerVersion.getEventType() == XmlEventType.END_ELEMENT)
						&& (readerVersion.getName() != null) && (readerVersion
						.getName().equals(tagName)))) {
			String sNode = readerVersion.getName();

			// A second Set child replaces the first, so only the last one read is kept.
			if ((sNode != null) && (sNode.equals("Set"))) {
				m_Set = new XMLSet();
				m_Set.unmarshall(readerVersion, "Set");
			}

		}

	}

	@Override
	public void dump() {
		Helper.indent++;
		Helper.print("tns:SetRuleTrigger");
		Helper.print("Parameter", m_a_Parameter);
		Helper.print("Desc", m_a_Desc);
		if (m_Set != null) {
			m_Set.dump();
		}
		Helper.println("XMLSetRuleTrigger ");
		Helper.indent--;
	}

	@Override
	public void marshall2(XmlWriter xw) throws XmlException {
		if (m_a_Parameter != null) {
			xw.attribute(null, "Parameter", m_a_Parameter.toString());
		}
		if (m_a_Desc != null) {
			xw.attribute(null, "Desc", m_a_Desc.toString());
		}
		// Written unconditionally, unlike the other attributes, so every marshalled trigger
		// carries the SetRuleTrigger type name.
		xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type",
				"SetRuleTrigger");
		if (m_Set != null) {
			xw.startElement("Set");
			m_Set.marshall2(xw);
			xw.endElement("Set");
		}

	}

}
