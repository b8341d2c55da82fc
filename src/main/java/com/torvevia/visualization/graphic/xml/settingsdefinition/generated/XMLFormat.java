/*
 * Reads and writes a Format element, a kind of XMLProperty whose attributes live in inherited
 * fields. Both unmarshall overloads call the inherited processAttribute on the current start
 * element and skip the element's content. marshall2 writes each non-null field as an attribute,
 * followed by an xsi:type of Format. dump prints all seven fields and shows an absent Visibility
 * or Category as an empty string.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLFormat extends XMLProperty {
 

   /**
    * Visibility and Category start as null, so marshall2 writes neither unless it is set later.
    */
   public XMLFormat() { 
      super();
      m_a_Visibility = null;
      m_a_Category = null;
   }

  public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
      
      // handle attributes
      processAttribute(readerVersion);
      while (readerVersion.next() != XmlEventType.END_DOCUMENT) {
         if (readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
                 readerVersion.getName() != null && readerVersion.getName().equals(tagName)) {
           return;
         }
      }
   }

   public void dump() {
      Helper.indent++;
      Helper.print("tns:Format");
      Helper.print("Id", m_a_Id);
      Helper.print("Name", m_a_Name);
      Helper.print("Description", m_a_Description);
      Helper.print("Visibility", (m_a_Visibility != null ? m_a_Visibility.toString() : ""));
      Helper.print("DefaultValue", m_a_DefaultValue);
      Helper.print("Structural", m_a_Structural);
      Helper.print("Category", (m_a_Category != null ? m_a_Category.toString() : ""));
      Helper.println("XMLFormat ");
      Helper.indent--;
   }

  public void marshall2(XmlWriter xw) throws XmlException {
   // Enter attributes and content.
      if (m_a_Id != null) { xw.attribute(null, "Id", m_a_Id.toString()); }
      if (m_a_Name != null) { xw.attribute(null, "Name", m_a_Name.toString()); }
      if (m_a_Description != null) { xw.attribute(null, "Description", m_a_Description.toString()); }
      if (m_a_Visibility != null) { xw.attribute(null, "Visibility", m_a_Visibility.toString()); }
      if (m_a_DefaultValue != null) { xw.attribute(null, "DefaultValue", m_a_DefaultValue.toString()); }
      if (m_a_Structural != null) { xw.attribute(null, "Structural", m_a_Structural.toString()); }
      if (m_a_Category != null) { xw.attribute(null, "Category", m_a_Category.toString()); }
      // Written unconditionally after the other attributes, tagging the element with the XML
      // Schema instance type Format.
      xw.attribute("http://www.w3.org/2001/XMLSchema-instance", "type", "Format");
   }

	/**
	 * Reads the element the reader sits on.
	 */
	public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException
	{
		// The current element's name is used as the end tag to wait for, so the reader must sit on
		// a start element. On an event with no name, the name is null and the scan runs to the end
		// of the document.
		unmarshall(xmlReaderVersion.getXmlReader(), xmlReaderVersion.getXmlReader().getName());
	}
}
