/*
 * Reads and writes the XML form of a client info holder: the index, UID, formula and reserved
 * attributes plus a list of property child elements. unmarshall first takes the attributes from
 * the current start tag, then walks events up to the matching end tag and hands each property
 * child to XMLStringProperty. marshall2 writes only attributes and children, so the caller opens
 * and closes the element itself.
 */
package com.torvevia.visualization.dataexchange.common.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

//Content handler class for ClientInfoHolder
public class XMLClientInfoHolder
	extends XMLInfoHolder
{
	public String m_a_UID;
	public String m_a_formula;
	public String m_a_reserved;

	public XMLClientInfoHolder()
	{
		m_a_index = null;
	}

	public void unmarshall(XmlReader readerVersion, String tagName)
		throws XmlException
	{
		processAttribute(readerVersion);
		// Stops at the end tag named tagName or at document end; events that are not property
		// elements are skipped.
		while (readerVersion.next() != XmlEventType.END_DOCUMENT)
		{
			if ((readerVersion.getEventType() == XmlEventType.END_ELEMENT)
					&& (readerVersion.getName() != null)
					&& readerVersion.getName().equals(tagName))
				break;
			// A text event has no name and matches no child.
			String sNode = readerVersion.getName();

			if ("property".equals(sNode))
			{
				XMLStringProperty obj = new XMLStringProperty();
				m_list_property.add(obj);
				obj.unmarshall(readerVersion, "property");
			}
		}
	}

	void processAttribute(XmlReader readerVersion)
		throws XmlException
	{
		for (int i = 0; i < readerVersion.getAttributeCount(); i++)
		{
			String prefixName = readerVersion.getAttributePrefix(i);
			String attName = readerVersion.getAttributeName(i);
			// For prefix xsi and name type this builds xsi:type; with no prefix, UID stays UID, so
			// a prefixed UID attribute is not matched.
			String finalName = (prefixName != null ? prefixName
					: "")
					+ ((prefixName != null) && (attName != null) ? ":"
					: "")
					+ (attName != null ? attName
					: "");
			if (finalName.equals("index"))
			{
				String attributeValue = readerVersion.getAttributeValue(i);
				// INF maps to Integer.MAX_VALUE and -INF to Integer.MIN_VALUE; any other text must
				// parse as an int, or new Integer throws NumberFormatException.
				m_a_index = attributeValue.equals("INF") ? java.lang.Integer.MAX_VALUE :
							attributeValue.equals("-INF") ? java.lang.Integer.MIN_VALUE :
										new Integer(attributeValue);
			}
			if (finalName.equals("UID"))
			{
				m_a_UID = readerVersion.getAttributeValue(i);
			}
			if (finalName.equals("formula"))
			{
				m_a_formula = readerVersion.getAttributeValue(i);
			}
			if (finalName.equals("reserved"))
			{
				m_a_reserved = readerVersion.getAttributeValue(i);
			}
		}
	}

	public void dump()
	{
		Helper.indent++;

		Helper.print("tns:ClientInfoHolder");
		Helper.print("index", m_a_index);
		Helper.print("UID", m_a_UID);
		Helper.print("formula", m_a_formula);
		Helper.print("reserved", m_a_reserved);
		Helper.println("XMLClientInfoHolder ");

		Helper.indent--;
	}

	public void marshall2(XmlWriter xw)
		throws XmlException
	{
		if (m_a_index != null)
		{
			xw.attribute(null, "index", m_a_index.toString());
		}
		if (m_a_UID != null)
		{
			xw.attribute(null, "UID", m_a_UID.toString());
		}
		if (m_a_formula != null)
		{
			xw.attribute(null, "formula", m_a_formula.toString());
		}
		if (m_a_reserved != null)
		{
			xw.attribute(null, "reserved", m_a_reserved.toString());
		}
		// Always names ClientInfoHolder as the xsi:type, in the XML Schema instance namespace.
		xw.attribute("http://www.w3.org/2001/XMLSchema-instance",
			 "type","ClientInfoHolder");

		// Marshall every element of the collection
		for (int i = 0; i < m_list_property.size(); i++)
		{
			xw.startElement("property");
			(m_list_property.get(i)).marshall2(xw);
			xw.endElement("property");
		}
	}

	/**
	 * Reads the element the reader sits on.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		// The tag name comes from the reader's current position, so the reader must sit on this
		// element's start tag.
		unmarshall(xmlReaderVersion.getXmlReader(), xmlReaderVersion.getXmlReader().getName());
	}
}
