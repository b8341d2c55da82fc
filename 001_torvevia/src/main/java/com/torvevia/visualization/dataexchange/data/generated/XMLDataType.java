/*
 * Holds one of four named data kinds, STRING, DOUBLE, DATE or UNKNOWN, as an int index into
 * Values; the index is the only state. A new instance starts at _Unknown. set turns a name into
 * its index, and unmarshall feeds set the text found inside the element. toString, dump and both
 * marshall methods turn the index back into its name.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDataType
{
    public static final int _Unknown = -1;
    public static final int _STRING = 0;
    public static final int _DOUBLE = 1;
    public static final int _DATE = 2;
    /**
     * _UNKNOWN (3) is a real name read from input and differs from _Unknown (-1), the unset state;
     * "UNKNOWN" stores 3.
     */
    public static final int _UNKNOWN = 3;
    public static final int _Max = 4;
    
    /**
     * The array position is the code, so STRING is 0 and DATE is 2. Printing methods index this
     * array and need _value from 0 to _Max - 1.
     */
    private static String[] Values = {"STRING","DOUBLE","DATE","UNKNOWN"};
    
    private int _value;
    
    public int value()
    {
        return _value;
    }
    
    public XMLDataType() 
    {
        _value = _Unknown;
    }
    

    public int get()
    {
        return _value;
    }
    
    public String toString()
    {
        return Values[_value];
    }
    
    /**
     * Case-sensitive and first match wins, so "DATE" stores 2 and returns true. Null or "date"
     * returns false and leaves the value as it was.
     */
    public boolean set(String inStr)
    {
        boolean bRet = false;
        for (int jn_i = 0; jn_i < _Max; jn_i++)
        {
            if (inStr != null && inStr.equals(Values[jn_i]))
            {
                bRet = true;
                _value = jn_i;
                break;
            }
        }
        return bRet;
    }
    
    public XMLDataType(int inVal)
    {
        _value = inVal;
    }
        
    /**
     * Only text events reach set, so a later matching text overwrites an earlier one. The loop
     * ends at the end tag DataType or dataType, or at the end of the document.
     */
    public void unmarshall(XmlReaderVersion jlr_reader) throws XmlException
    {
    
        // Nodes
        while ((jlr_reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("DataType"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("dataType"))))
        {
            if (jlr_reader.getXmlReader().getEventType() == XmlEventType.TEXT)
            {
                set(jlr_reader.getXmlReader().getText());
            }
    
        }
    }
    
    public void dump()
    {
        Helper.indent++;
            
        // Start tag name
        Helper.print("XMLDataType", Values[_value]);
            
        Helper.indent--;
    }
    
    public void marshall(StringBuffer inSB)
    {
        inSB.append(">" + Values[_value]);
    }
    
    public void marshall2(XmlWriter jlr_writer) throws XmlException
    {
        jlr_writer.text(Values[_value]);
    }
}
