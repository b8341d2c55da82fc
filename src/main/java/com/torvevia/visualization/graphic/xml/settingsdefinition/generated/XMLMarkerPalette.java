/*
 * Represents a Property element whose xsi:type is MarkerPalette, holding only the inherited
 * attribute fields. unmarshall takes attributes through the inherited processAttribute and skips
 * any nested events until the end tag. marshall2 writes non-null attributes plus xsi:type
 * MarkerPalette, and dump prints them one Helper indent level deeper.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLMarkerPalette extends XMLProperty
{

	public XMLMarkerPalette()
	{
		// A null Visibility or Category is left out by marshall2 and shown as an empty string by
		// dump.
		m_a_Visibility = null;
		m_a_Category = null;
	}

	/**
	 * Returns at the first END_ELEMENT named tagName or at the end of the document; XMLItemRef
	 * passes "Property".
	 */
	public void unmarshall(XmlReader readerVersion, String tagName) throws  XmlException {

		processAttribute(readerVersion);

		// skip everything up to the closing tag of this element
		while(true)
		{
			XmlEventType eventType = readerVersion.next();
			if (eventType == XmlEventType.END_DOCUMENT)
				break;
			if (eventType == XmlEventType.END_ELEMENT && readerVersion.getName() != null && readerVersion.getName().equals(tagName))
				break;
	
	
		
		}
	
	
	}
	
	
	public void dump() {
	
		Helper.indent++;
	
		Helper.print("tns:" + "MarkerPalette");
	
		Helper.print("Id", m_a_Id);
		Helper.print("Name", m_a_Name);
		Helper.print("Description", m_a_Description);
		Helper.print("Visibility", m_a_Visibility!=null?m_a_Visibility.toString():"");
		Helper.print("DefaultValue", m_a_DefaultValue);
		Helper.print("Structural", m_a_Structural);
		Helper.print("Category", m_a_Category!=null?m_a_Category.toString():"");
	
		Helper.println("XMLMarkerPalette ");
	
	
		Helper.indent--;
	}
	
	/**
	 * Writes no start or end tag; the caller, such as XMLItemRef.marshall2, wraps this call in the
	 * Property element.
	 */
	public void marshall2(XmlWriter xw) throws XmlException {
	
		if (m_a_Id!=null) xw.attribute(null, "Id", m_a_Id.toString());
		if (m_a_Name!=null) xw.attribute(null, "Name", m_a_Name.toString());
		if (m_a_Description!=null) xw.attribute(null, "Description", m_a_Description.toString());
		if (m_a_Visibility!=null) xw.attribute(null, "Visibility", m_a_Visibility.toString());
		if (m_a_DefaultValue!=null) xw.attribute(null, "DefaultValue", m_a_DefaultValue.toString());
		if (m_a_Structural!=null) xw.attribute(null, "Structural", m_a_Structural.toString());
		if (m_a_Category!=null) xw.attribute(null, "Category", m_a_Category.toString());
	
		xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "MarkerPalette");
	
	
	}

	/**
	 * Reads the element the reader sits on.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		// Call this only while the reader sits on the start tag, since that tag's name is where
		// reading stops.
		unmarshall(xmlReaderVersion.getXmlReader(), xmlReaderVersion.getXmlReader().getName());
	}
}
