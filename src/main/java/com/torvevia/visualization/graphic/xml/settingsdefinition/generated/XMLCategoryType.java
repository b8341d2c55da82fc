/*
 * Maps a category between its index, 0 to 18, and its name in the Values table, where each
 * constant is the position of its name. set looks up a name and stores its index. toString, dump
 * and the marshall methods turn the index back into a name, and unmarshall feeds element text into
 * set. The no-argument constructor leaves the index at -1 until set finds a match.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLCategoryType
{
  public static final int _gridBackground = 0;
  public static final int _general = 1;
  public static final int _text = 2;
  public static final int _content = 3;
  public static final int _lightShadow = 4;
  public static final int _3dlook = 5;
  public static final int _transparency = 6;
  public static final int _palette = 7;
  public static final int _borderBackground = 8;
  public static final int _errorWarning = 9;
  public static final int _colorOptions = 10;
  public static final int _stacking = 11;
  public static final int _scaling = 12;
  public static final int _orientation = 13;
  public static final int _layout = 14;
  public static final int _rotation = 15;
  public static final int _chartSeriesStyle = 16;
  public static final int _number = 17;
  public static final int _marker = 18;
  /**
   * _Max is the entry count of Values and bounds the search in set.
   */
  public static final int _Max = 19;
  private static String[] Values =
  {
    "gridBackground",
    "general",
    "text",
    "content",
    "lightShadow",
    "3dlook",
    "transparency",
    "palette",
    "borderBackground",
    "errorWarning",
    "colorOptions",
    "stacking",
    "scaling",
    "orientation",
    "layout",
    "rotation",
    "chartSeriesStyle",
    "number",
    "marker"
  };
  private int _value;


  public int value()
  {
    return _value;
  }


  public XMLCategoryType()
  {
    this._value = -1;
  }


  public int get()
  {
    return _value;
  }


  public String toString()
  {
    String s = Values[_value];
    return s;
  }


  public boolean set(String s)
  {
    boolean bValid;
    bValid = false;
    // Linear scan that takes the first match. On null or an unknown name, such as "Text" with a
    // capital, _value keeps its previous value and false is returned.
    for (int i = 0; i < _Max; i++)
    {
      if (s != null && s.equals(Values[i]))
      {
        bValid = true;
        _value = i;
        break;
      }
    }
    return bValid;
  }


  public XMLCategoryType(int i)
  {
    _value = i;
  }


  public void unmarshall( final XmlReader readerVersion, String tagName  ) throws XmlException
  {
    while ((readerVersion.next() != XmlEventType.END_DOCUMENT) &&
           !((readerVersion.getEventType() == XmlEventType.END_ELEMENT)
    && (readerVersion.getName() != null && readerVersion.getName().equals(tagName))))
    {
      // Each TEXT event before the closing tag goes to set, so the last recognised text wins and
      // unknown text is ignored.
      if (readerVersion.getEventType() == XmlEventType.TEXT)
      {
        set(readerVersion.getText());
      }
    }
  }


  public void dump()
  {
    Helper.indent++;
    Helper.print("XMLCategoryType", Values[_value]);
    Helper.indent--;
  }


  public void marshall( StringBuilder sb)
  {
    // Appends > and then the name, e.g. ">layout" for index 14.
    sb.append(">" + Values[_value]);
  }


  public void marshall2( XmlWriter xw ) throws XmlException
  {
    xw.text(Values[_value]);
  }

}
