/*
 * Reads and writes the XML form of a property holder: an optional index attribute and a list of
 * property child elements, each read and written by XMLStringProperty. unmarshall takes the
 * attributes of the current start tag before consuming child events up to the end tag named
 * tagName.
 */
package com.torvevia.visualization.dataexchange.common.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.util.ArrayList;

//Content handler class for InfoHolder
public class XMLInfoHolder
{
	/**
	 * Null means no index attribute, and marshall2 then omits it.
	 */
	public Integer m_a_index = null;
	public ArrayList<XMLStringProperty> m_list_property = new ArrayList<XMLStringProperty>();

	public void unmarshall(XmlReader readerVersion, String tagName)
		throws XmlException
	{
		// Attributes must be read first, while the reader still sits on the start tag; the next
		// call moves it past.
		processAttribute(readerVersion);
		while (readerVersion.next() != XmlEventType.END_DOCUMENT)
		{
			if ((readerVersion.getEventType() == XmlEventType.END_ELEMENT)
					&& (readerVersion.getName() != null)
					&& readerVersion.getName().equals(tagName))
				break;
			// A text event has no name, so the name may be null and is compared from the literal
			// side.
			String sNode = readerVersion.getName();

			if ("property".equals(sNode))
			{
				XMLStringProperty obj = new XMLStringProperty();
				// The object is added before it is filled, so it stays in the list even if reading
				// it throws.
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
			String finalName = (prefixName != null ? prefixName
					: "")
					+ ((prefixName != null) && (attName != null) ? ":"
							: "")
					+ (attName != null ? attName
							: "");
			if (finalName.equals("index"))
			{
				String attributeValue = readerVersion.getAttributeValue(i);
				// INF and -INF map to the int limits; other text is parsed as an int.
				m_a_index = attributeValue.equals("INF") ? java.lang.Integer.MAX_VALUE :
							attributeValue.equals("-INF") ? java.lang.Integer.MIN_VALUE :
										new Integer(attributeValue);
			}
		}
	}

	public void dump()
	{
		Helper.indent++;

		Helper.print("tns:InfoHolder");
		Helper.print("index", m_a_index);
		for (int i = 0; i < m_list_property.size(); i++)
		{
			((XMLStringProperty)m_list_property.get(i)).dump();
		}
		Helper.println("XMLInfoHolder ");

		Helper.indent--;
	}

	public void marshall2(XmlWriter xw)
		throws XmlException
	{
		// Attributes are written before any child element, since each property starts a new
		// element.
		if (m_a_index != null)
		{
			xw.attribute(null, "index", m_a_index.toString());
		}

		// Marshall every element of the collection
		for (int i = 0; i < m_list_property.size(); i++)
		{
			xw.startElement("property");
			(m_list_property.get(i)).marshall2(xw);
			xw.endElement("property");
		}
	}
}
