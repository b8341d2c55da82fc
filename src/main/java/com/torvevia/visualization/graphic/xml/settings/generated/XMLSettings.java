/*
 * Holds the Settings element: three attributes from its start tag, an optional Graphic child and
 * an optional ExtendedVisuStyle child. unmarshall reads the attributes of the reader's current
 * event before advancing, so it expects to be called on the Settings start element. The children
 * are then handed to XMLGraphic and XMLExtendedVisuStylesMap. marshall2 writes the attributes and
 * then the children into an element the caller has opened, and dump prints the same fields.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLSettings
{

	// Attributes
	public String m_a_schemaLocation;
	public String m_a_version;
	public String m_a_Name;

	/**
	 * Stays null unless a Graphic child was read; dump and marshall2 skip it when null.
	 */
	public XMLGraphic m_Graphic = null;

	/**
	 * Only filled when unmarshall receives a non-null SerializationHelper; otherwise an
	 * ExtendedVisuStyle child is passed over event by event.
	 */
	public XMLExtendedVisuStylesMap m_ExtendVisuStylesMap;

	
	/**
	 * Passes a null helper, so any ExtendedVisuStyle content is not turned into a map.
	 */
	public void unmarshall(XmlReader reader, String tagName) throws XmlException { 
		unmarshall(reader, tagName, null);
	}
	
	public void unmarshall(XmlReader reader,String tagName, SerializationHelper serializationHelper) throws XmlException { 
		processAttribute(reader);

		// Stops at the end tag named tagName and also at a Settings end tag, so a caller passing
		// another name still cannot read beyond Settings.
		while (reader.next() != XmlEventType.END_DOCUMENT) {
			if (reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() != null
					&& reader.getName().equals(tagName)) {
				break;
			}
			
			if (reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() != null
					&& reader.getName().equals("Settings")) {
				break;
			}

			String sNode = reader.getName();
			if ( (sNode != null) && sNode.equals("Graphic") ) {
				m_Graphic = new XMLGraphic();
				m_Graphic.unmarshall(reader, "Graphic");
			} else if ((serializationHelper != null) && (sNode != null) && sNode.equals("ExtendedVisuStyle")) {
				m_ExtendVisuStylesMap = new XMLExtendedVisuStylesMap();
				m_ExtendVisuStylesMap.unmarshall(reader, "ExtendedVisuStyle", serializationHelper);
			}
		}
	}

	/**
	 * Builds each full name as prefix:name, leaving out the colon when either part is null, and
	 * compares it with the three known names. For example, prefix xsi with name schemaLocation
	 * gives xsi:schemaLocation, and an unprefixed version gives version. Unknown attributes are
	 * ignored, and a repeated name keeps its last value.
	 */
	void processAttribute(XmlReader reader) throws XmlException {

		for (int i = 0; i < reader.getAttributeCount(); i++) {
			String prefixName = reader.getAttributePrefix(i);
			String attName = reader.getAttributeName(i);

			String finalName = (prefixName != null ? prefixName : "") + ((prefixName != null) && (attName != null) ? ":" : "")
					+ (attName != null ? attName : "");

			if (finalName.equals("xsi:schemaLocation")) {
				m_a_schemaLocation = reader.getAttributeValue(i);
			}
			if (finalName.equals("version")) {
				m_a_version = reader.getAttributeValue(i);
			}
			if (finalName.equals("Name")) {
				m_a_Name = reader.getAttributeValue(i);
			}
		}
	}

	public void dump() {
		Helper.indent++;
		Helper.print("tns:Settings");
		Helper.print("schemaLocation", m_a_schemaLocation);
		Helper.print("version", m_a_version);
		Helper.print("Name", m_a_Name);

		if (m_Graphic != null) {
			m_Graphic.dump();
		}
		
		if(m_ExtendVisuStylesMap != null){
			m_ExtendVisuStylesMap.dump();
		}

		Helper.println("XMLSettings ");
		Helper.indent--;
	}

	/**
	 * Writes no Settings tag itself, so the caller must start that element before this call and
	 * end it afterwards.
	 */
	public void marshall2(XmlWriter xw) throws XmlException {

		// Attributes
		if (m_a_schemaLocation != null) {
			// Written with the XML Schema instance namespace URI rather than a prefix; on reading,
			// processAttribute matches it by the xsi prefix.
			xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation", m_a_schemaLocation.toString());
		}
		if (m_a_version != null) {
			xw.attribute(null, "version", m_a_version.toString());
		}
		if (m_a_Name != null) {
			xw.attribute(null, "Name", m_a_Name.toString());
		}

		if (m_Graphic != null) {
			xw.startElement("Graphic");
			m_Graphic.marshall2(xw);
			xw.endElement("Graphic");
		}
		
		// Output order is always Graphic then ExtendedVisuStyle, whatever order they were read in.
		if (m_ExtendVisuStylesMap != null)
		{
			xw.startElement("ExtendedVisuStyle");
			m_ExtendVisuStylesMap.marshall(xw);
			xw.endElement("ExtendedVisuStyle");
		}

	}

}
