/*
 * Holds the regionId, propertyId and recursive attributes of a filter element. Reading, writing
 * and printing follow the same pattern as the exclude element, with recursive parsed as a Boolean.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLPropertyFilter
{
// attribute
  public String m_a_regionId;

// attribute
  public String m_a_propertyId;

// attribute
  public Boolean m_a_recursive;




  public void unmarshall(XmlReader reader, String tagName) throws XmlException
  {
    processAttribute(reader);    
    // As in XMLPropertyExclude, the empty loop skips child content up to the end tag named tagName
    // or end of document.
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
      // Only unprefixed names can equal the plain names checked below.
      String finalName = (prefixName != null ? prefixName:"") + ((prefixName != null && attName != null) ? ":":"") + (attName != null ? attName:"");
      if (finalName.equals("regionId"))
      {
        m_a_regionId = reader.getAttributeValue(i);
      }
      if (finalName.equals("propertyId"))
      {
        m_a_propertyId = reader.getAttributeValue(i);
      }
      if (finalName.equals("recursive"))
      {
        // Boolean.valueOf gives TRUE only for "true" in any letter case, so "yes" or "1" gives
        // FALSE. An absent attribute leaves the field null, or keeps any value set before.
        m_a_recursive = Boolean.valueOf(reader.getAttributeValue(i));
      }
    }
  }

  public void dump()
  {
   ++Helper.indent;
   Helper.print("tns:PropertyFilter");
   Helper.print("regionId", m_a_regionId);  
   Helper.print("propertyId", m_a_propertyId);  
   Helper.print("recursive", m_a_recursive);  
    Helper.println("XMLPropertyFilter ");
    --Helper.indent;
  }
  
    public void marshall2(XmlWriter xw) throws XmlException
    {
      if (m_a_regionId != null) {xw.attribute(null, "regionId", m_a_regionId.toString());}
      if (m_a_propertyId != null) {xw.attribute(null, "propertyId", m_a_propertyId.toString());}
      // Null is left out, but a parsed FALSE is written, so input recursive="yes" is written back
      // as recursive="false".
      if (m_a_recursive != null) {xw.attribute(null, "recursive", m_a_recursive.toString());}
  }
  
  
  
}
