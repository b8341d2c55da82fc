/*
 * Holds the regionId and propertyId attributes of an exclude element. unmarshall fills them from a
 * reader positioned on the element's start tag and then consumes input up to its end tag.
 * marshall2 writes them back as attributes onto an element the caller has already opened, and dump
 * prints them using Helper's shared indent.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLPropertyExclude
{
// attribute
  public String m_a_regionId;

// attribute
  public String m_a_propertyId;




  public void unmarshall(XmlReader reader, String tagName) throws XmlException
  {
    processAttribute(reader);    
    // The empty body only skips child content. It stops at the first end tag named tagName or at
    // end of document, and a null tagName never matches, so the loop then runs to end of document.
    while (reader.next() != XmlEventType.END_DOCUMENT 
      && !(reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() != null && reader.getName().equals(tagName)))
    {
    }
  }
  void processAttribute(XmlReader reader) throws XmlException
  {
    
    for (int i = 0 ; i < reader.getAttributeCount() ; i++)
    {
      String prefixName = reader.getAttributePrefix(i);
      String attName = reader.getAttributeName(i);
      // Joins prefix and name with a colon, so a prefixed attribute such as x:regionId matches
      // neither check below and is ignored.
      String finalName = (prefixName != null ? prefixName:"") + ((prefixName != null && attName != null) ? ":":"") + (attName != null ? attName:"");
      if (finalName.equals("regionId"))
      {
        m_a_regionId = reader.getAttributeValue(i);
      }
      if (finalName.equals("propertyId"))
      {
        m_a_propertyId = reader.getAttributeValue(i);
      }
    }
  }

  public void dump()
  {
   ++Helper.indent;
   Helper.print("tns:PropertyExclude");
   Helper.print("regionId", m_a_regionId);  
   Helper.print("propertyId", m_a_propertyId);  
    Helper.println("XMLPropertyExclude ");
    --Helper.indent;
  }
  
    public void marshall2(XmlWriter xw) throws XmlException
    {
      // Null fields are left out rather than written empty.
      if (m_a_regionId != null) {xw.attribute(null, "regionId", m_a_regionId.toString());}
      if (m_a_propertyId != null) {xw.attribute(null, "propertyId", m_a_propertyId.toString());}
  }
  
  
  
}
