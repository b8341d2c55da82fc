/*
 * Holds one of three dimension kinds (Standard, Geographic, Time) as an index into a name table
 * and converts it to and from XML text. The `set` method and `unmarshall` turn text into the
 * index; `toString`, `dump`, `marshall` and `marshall2` turn the index back into its name. All of
 * these share the single `_value` field. The output methods need `_value` in 0..2, so `set` or the
 * int constructor must supply one first.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDimensionType
{
    /*
     * Definition of element: XMLDimensionType 
     */
    // Values
    public static final int _Standard   = 0;
    public static final int _Geographic = 1;
    public static final int _Time       = 2;
    public static final int _Max        = 3;

    /**
     * Array positions match the `_Standard`, `_Geographic` and `_Time` constants, so the index
     * doubles as the public code.
     */
    private static String [] Values     = { "Standard" , "Geographic" , "Time" };
    private int _value;
    
    public int value()
    {
        return _value;
    }
    public XMLDimensionType()
    {
        // -1 means no kind chosen yet and is not a valid index.
        _value = -1;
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
        boolean bValid = false;
        // The match is exact and case-sensitive. For example, "Time" sets `_value` to 2, while
        // "time" or null returns false and leaves `_value` unchanged.
        for (int i=0; i<3; i++)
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
    public XMLDimensionType(int i)
    {
        this._value = i;
    }
    
    // Unmarshalling
    public void unmarshall(XmlReaderVersion readerVersion) throws XmlException
    {
        // Stops at the end of the document or at a closing tag named either "DimensionType" or
        // "dimensionType". Every text event in between goes to `set`, so the last recognised name
        // wins.
        for( ; readerVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT;)
        {
            if( readerVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT &&
                readerVersion.getXmlReader().getName() != null &&
                readerVersion.getXmlReader().getName().equals("DimensionType"))
                break;
            if( readerVersion.getXmlReader().getEventType() == XmlEventType.END_ELEMENT &&
                readerVersion.getXmlReader().getName() != null &&
                readerVersion.getXmlReader().getName().equals("dimensionType"))
                break;
            if( readerVersion.getXmlReader().getEventType() == XmlEventType.TEXT )
                set(readerVersion.getXmlReader().getText());
        }
    }
    
    // InfDebug
    public void dump()
    {
        Helper.indent++;
        Helper.print("XMLDimensionType", Values[_value] );
        Helper.indent--;
    }
    
    // Marshalling
    public void marshall(StringBuffer sb)
    {
        // Writes ">" followed by the name, for example ">Geographic".
        sb.append(">"+ Values[_value]);
    }
    
    public  void marshall2(XmlWriter xw) throws XmlException
    {
        // Writes only the name as text, with no element markup.
        xw.text(Values[_value]);
    }
}
