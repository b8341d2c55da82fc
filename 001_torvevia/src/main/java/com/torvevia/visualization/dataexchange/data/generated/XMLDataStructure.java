/*
 * Holds one of two named choices, SIMPLE or TREE, as an int index into Values; the index is the
 * only state. A new instance starts at _Unknown. set turns a name into its index, and unmarshall
 * feeds set the text found inside the element. toString, dump and both marshall methods turn the
 * index back into its name.
 */
package com.torvevia.visualization.dataexchange.data.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDataStructure
{
    public static final int _Unknown = -1;
    public static final int _SIMPLE = 0;
    public static final int _TREE = 1;
    public static final int _Max = 2;
    
    /**
     * Array position is the int code: SIMPLE is 0 and TREE is 1, matching the constants above.
     * Every method that prints the value indexes this array, so they need _value from 0 to _Max -
     * 1, as set or the int constructor gives.
     */
    private static String[] Values = {"SIMPLE","TREE"};
    
    private int _value;
    
    public int value()
    {
        return _value;
    }
    
    public XMLDataStructure() 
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
     * Matching is case-sensitive and stops at the first hit, so "TREE" stores 1 and returns true.
     * Null or an unknown name such as "tree" returns false and keeps the old value.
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
    
    public XMLDataStructure(int inVal)
    {
        _value = inVal;
    }
        
    /**
     * Each text event inside the element goes to set, so the last text naming a choice wins and
     * other text is ignored. Reading ends at the end tag DataStructure or dataStructure, or at the
     * end of the document.
     */
    public void unmarshall(XmlReaderVersion jlr_reader) throws XmlException
    {
    
        // Nodes
        while ((jlr_reader.getXmlReader().next() != XmlEventType.END_DOCUMENT) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("DataStructure"))) &&
               (!((jlr_reader.getXmlReader().getEventType() == XmlEventType.END_ELEMENT) && (jlr_reader.getXmlReader().getName() != null) && jlr_reader.getXmlReader().getName().equals("dataStructure"))))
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
        Helper.print("XMLDataStructure", Values[_value]);
            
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
