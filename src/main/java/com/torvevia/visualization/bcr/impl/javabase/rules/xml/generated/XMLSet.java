/*
 * Holds the ordered XMLElement children of a Set element. unmarshall fills the list and marshall2
 * writes it back inside the element the caller opened, while dump prints it through the shared
 * Helper indent.
 */
package com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

/*
 * XMLSet
 * 
 */
public class XMLSet {

	public ArrayList<XMLElement> m_list_Element;

	// Constructor
	public XMLSet() {
		super();
		m_list_Element = new ArrayList<XMLElement>();
	}

	public void unmarshall(XmlReader readerVersion, String tagName)
			throws XmlException {

		// Ends at the end of the document or at the closing tag named by tagName; only Element
		// children are kept, in document order, and other events are passed over.
		while ((readerVersion.next() != XmlEventType.END_DOCUMENT)
				&& !((readerVersion.getEventType() == XmlEventType.END_ELEMENT)
						&& (readerVersion.getName() != null) && (readerVersion
						.getName().equals(tagName)))) {
			String sNode = readerVersion.getName();

			if (sNode.equals("Element")) {
				XMLElement obj = new XMLElement();
				this.m_list_Element.add(obj);
				obj.unmarshall(readerVersion, "Element");

			}

		}
	}

	public void dump() {
		Helper.indent++;
		Helper.print("tns:Set");
		for (int i = 0; i < m_list_Element.size(); i++) {
			XMLElement itemKept = m_list_Element.get(i);
			itemKept.dump();

		}

		Helper.println("XMLSet ");
		Helper.indent--;
	}

	public void marshall2(XmlWriter xw) throws XmlException {
		for (int i = 0; i < m_list_Element.size(); i++) {
			// The Element start and end tags are written here around each item's marshall2 output,
			// mirroring how unmarshall passes the tag name down.
			xw.startElement("Element");
			// Marshall of an element
			XMLElement itemKept = m_list_Element.get(i);
			itemKept.marshall2(xw);
			xw.endElement("Element");
		}

	}

}
