/*
 * Holds one analysis type as an int index into a fixed table of names and converts between that
 * index and its text. set looks for an exact match in the table and keeps the old value when none
 * is found. unmarshall passes the text of an AnalysisType element to set, and dump, marshall and
 * marshall2 all print the name at the current index. A new instance starts at _Unknown until set
 * or the int constructor gives it a value.
 */
package com.torvevia.visualization.graphic.xml.scoring.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLAnalysisType {
  public final static int _Unspecified     = 0 ;
  public final static int _Compare     = 1 ;
  public final static int _Contribution     = 2 ;
  public final static int _Correlation     = 3 ;
  public final static int _Trend     = 4 ;
  public final static int _Pattern     = 5 ;
  public final static int _ClusteringSet     = 6 ;
  public final static int _Unknown     = -1 ;
  /**
   * _Max equals the number of entries in Values and bounds the search in set, so a new name needs
   * both a new constant and a larger _Max.
   */
  public final static int _Max   = 7;
  private static String [] Values = {  "Unspecified" 
   ,  "Compare" 
   ,  "Contribution" 
   ,  "Correlation" 
   ,  "Trend" 
   ,  "Pattern" 
   ,  "ClusteringSet" 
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

  public XMLAnalysisType()
  {
    _value = _Unknown;
  }
  
  public String toString() {
    return Values[_value];
  }

  /**
   * The match is exact and case-sensitive: set("Trend") stores 4 and returns true, while
   * set("trend") or set(null) returns false and leaves _value unchanged.
   */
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

  public XMLAnalysisType(int value) {
    
    _value = value;
  }
  public void unmarshall(XmlReaderVersion xmlReader) throws XmlException
  {
    while ((xmlReader.getXmlReader().next() != XmlEventType.END_DOCUMENT) && !((xmlReader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (xmlReader.getXmlReader().getName() != null) && (xmlReader.getXmlReader().getName().equals("AnalysisType")))) {
      if ((xmlReader.getXmlReader()).getEventType() == XmlEventType.TEXT) {
        set(xmlReader.getXmlReader().getText());
      }
    }
  }

  public void dump() {
    Helper.indent++ ;
    Helper.print("XMLAnalysisType", Values[_value] );
    Helper.indent-- ;
  }

  public void marshall(StringBuffer xmlWriter) {
    xmlWriter.append(">" + Values[_value]);
  }

  public void marshall2(XmlWriter xmlWriter) throws XmlException {
    xmlWriter.text(Values[_value]);
  }
}
