/*
 * Represents a data container's kind as an index into a three-name table; XMLDataContainerDef uses
 * this form for its Type attribute. set turns a name into its index, and unmarshall passes element
 * text to set. toString, dump and the marshall methods look the index up to produce the name
 * again.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class  XMLDataContainerType
{
    public static final int _DimensionsHierarchy = 0;
    public static final int _MeasureValues = 1;
    public static final int _MeasureNamesDimension = 2;
    public static final int _Max = 3;
    
    private static String[] Values={"DimensionsHierarchy", "MeasureValues", "MeasureNamesDimension"};

    private int   _value;
    
    public int value() {
         return _value;
    }
    
    public XMLDataContainerType() {
        // Starts at -1, outside the table, until set or the int constructor supplies a value; a
        // failed set keeps it there.
        _value = -1;
    }
    
    public int get() {
        return _value;
    }
    
    @Override
    public String toString() {
        String s = Values[_value];
        return s;
    }
    
    public boolean set(String s) {
        // Only an exact match counts: set("MeasureValues") stores 1 and returns true, while null
        // or other text returns false with _value unchanged.
        boolean bValid = false;
        for (int i=0 ; i<3 ; i++) {
            if (s != null &&  s.equals(Values[i])) {
                bValid = true;
                _value = i;
                break;
            }
        }
        return bValid;
    }
    
    public XMLDataContainerType(int i) {
        _value = i;
    }
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {


        // The first next() skips the current event, and the loop stops at the end tag named
        // tagName. The last valid TEXT before that tag decides the value.
        while (readerVersion.next() != XmlEventType.END_DOCUMENT) {

            if ((readerVersion.getEventType() == XmlEventType.END_ELEMENT  &&
                 readerVersion.getName() != null &&
                 readerVersion.getName().equals(tagName)))
            {
                break;
            }

            if (readerVersion.getEventType() == XmlEventType.TEXT)
            {
                this.set(readerVersion.getText());
            }

        }

    }

    public void dump()   {
        Helper.indent++;
        Helper.print ("XMLDataContainerType", Values[_value]);
        
        Helper.indent--;
    }
    
    public void marshall(StringBuilder sb) {

        // Writes the name after a '>' prefix, e.g. ">MeasureNamesDimension" for index 2.
        sb.append(">" + Values[_value]);
        
    }
    
    public void marshall2 (XmlWriter xw) throws XmlException {
        
        
        xw.text(Values[_value]);
        
    }
    
}
