/*
 * Holds one business domain as an int index into a fixed table of six names and converts between
 * that index and its text. set compares a string exactly with each name and keeps the previous
 * index when none matches. unmarshall passes the text of a BusinessDomain element to set, and dump
 * and both marshall methods emit the name at the current index.
 */
package com.torvevia.visualization.graphic.xml.scoring.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLBusinessDomain {
  public final static int _General     = 0 ;
  public final static int _Finance     = 1 ;
  public final static int _PerformanceManagement     = 2 ;
  public final static int _Scientific     = 3 ;
  public final static int _SetAnalysis     = 4 ;
  public final static int _StatisticProcessControl     = 5 ;
  public final static int _Unknown     = -1 ;
  public final static int _Max   = 6;
  private static String [] Values = {  "General" 
   ,  "Finance" 
   ,  "PerformanceManagement" 
   ,  "Scientific" 
   ,  "SetAnalysis" 
   ,  "StatisticProcessControl" 
   };

  public int value()
  {
    return _value;
  }

  /**
   * Index into Values, or _Unknown.
   **/
  private int _value;

  public int get() {
    return _value ;
  }

  public XMLBusinessDomain()
  {
    _value = _Unknown;
  }
  
  public String toString() {
    return Values[_value];
  }

  public boolean set(String value) {
    boolean bFound = false;
    for(int i = 0; i < _Max; i++)
    {
      if ((value != null) && (value.equals(Values[i])))
      {
        bFound = true;
        _value = i;
        break;
      }
    }
    return bFound;
  }

  /**
   * Stores the index as given, with no check against _Max, so the caller must pass one of the
   * constants above.
   */
  public XMLBusinessDomain(int value) {
    
    _value = value;
  }
  /**
   * Advances the reader until the closing BusinessDomain tag or the end of the document. Each TEXT
   * event on the way is offered to set, so text that matches no name is ignored.
   */
  public void unmarshall(XmlReaderVersion xmlReader) throws XmlException
  {
    while ((xmlReader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && !((xmlReader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReader.getXmlReader().getName() != null) && (xmlReader.getXmlReader().getName().equals("BusinessDomain")))) {
      if ((xmlReader.getXmlReader()).getEventType() == XmlEventType.TEXT) {
        set(xmlReader.getXmlReader().getText());
      }
    }
  }

  public void dump() {
    Helper.indent++ ;
    Helper.print("XMLBusinessDomain", Values[_value] );
    Helper.indent-- ;
  }

  public void marshall(StringBuffer xmlWriter) {
    xmlWriter.append(">" + Values[_value]);
  }

  public void marshall2(XmlWriter xmlWriter) throws XmlException {
    xmlWriter.text(Values[_value]);
  }
}
