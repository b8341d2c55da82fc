/*
 * Maps one DriverResource element to two string fields and back. unmarshall reads the Key and Type
 * attributes from the start element the reader sits on, then consumes events up to that element's
 * end tag. marshall2 writes the fields back as attributes into an element the caller has already
 * opened. dump prints them one Helper indent deeper and restores the indent afterwards.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDriverResource {

   public String m_a_Key;
   public String m_a_Type;

   public XMLDriverResource() {
   }  

   public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {
      
      // handle attributes
      processAttribute(readerVersion);
      // Everything inside the element is skipped. If the document ends before the matching end
      // tag, the method returns without error.
      while (readerVersion.next() != XmlEventType.END_DOCUMENT) {
         if (readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
                 readerVersion.getName() != null && readerVersion.getName().equals(tagName)) {
           return;
         }
      }
   }

   void processAttribute(XmlReader readerVersion) throws XmlException {
      for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
         String prefixName = readerVersion.getAttributePrefix(i);
         String attName = readerVersion.getAttributeName(i);
         // A prefixed attribute becomes prefix:name, so x:Key gives "x:Key" and is not taken as
         // Key; only unprefixed names match below. A repeated attribute keeps its last value.
         String finalName =    (prefixName != null ? prefixName : "")
                             + ((prefixName != null && attName != null) ? ":" : "")
                             + (attName != null ? attName : "");
      
         if (finalName.equals("Key")) {
            m_a_Key = readerVersion.getAttributeValue(i);
         }

         if (finalName.equals("Type")) {
            m_a_Type = readerVersion.getAttributeValue(i);
         }
      }      

   }

  public void dump() {
      Helper.indent++;
      Helper.print("tns:DriverResource");
      Helper.print("Key", m_a_Key);
      Helper.print("Type", m_a_Type);
      Helper.println("XMLDriverResource ");
      Helper.indent--;
   }

  public void marshall2(XmlWriter xw) throws XmlException {
   // Enter attributes and content.
      if (m_a_Key != null) { xw.attribute(null, "Key", m_a_Key.toString()); }
      if (m_a_Type != null) { xw.attribute(null, "Type", m_a_Type.toString()); }
   }


};
