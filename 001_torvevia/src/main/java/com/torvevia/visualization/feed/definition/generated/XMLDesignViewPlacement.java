/*
 * Represents one of six placement kinds as an index into a fixed name table, and converts between
 * that index and its text name when XML is read, written or printed. set maps a name to its index,
 * and unmarshall feeds element text to set. toString, dump and both marshall methods look the
 * current index up in the name table.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class  XMLDesignViewPlacement
{
    public static final int _UNDEFINED = 0;
    public static final int _POSITIONS = 1;
    public static final int _SIZES = 2;
    public static final int _COLORS = 3;
    public static final int _MULTIPLIERS = 4;
    public static final int _SHAPES = 5;
    public static final int _Max = 6;
    
    /**
     * Index order matches the _ constants, so Values[_POSITIONS] is "POSITIONS".
     */
    private static String[] Values={"UNDEFINED", "POSITIONS", "SIZES", "COLORS", "MULTIPLIERS", "SHAPES"};

    private int   _value;
    
    public int value() {
         return _value;
    }
    
    public XMLDesignViewPlacement() {
        // -1 matches no entry of Values, so a value must come from set or the int constructor
        // before the name lookups are used.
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
        // Matching is exact and case-sensitive: set("SIZES") stores 2 and returns true, while null
        // or an unknown name returns false and leaves _value unchanged.
        boolean bValid = false;
        for (int i=0 ; i<6 ; i++) {
            if (s != null &&  s.equals(Values[i])) {
                bValid = true;
                _value = i;
                break;
            }
        }
        return bValid;
    }
    
    public XMLDesignViewPlacement(int i) {
        _value = i;
    }
    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {


        // The loop advances before testing, so the current event is skipped. Each TEXT event up to
        // the matching end tag goes through set, so a later valid text replaces an earlier one.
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
        Helper.print ("XMLDesignViewPlacement", Values[_value]);
        
        Helper.indent--;
    }
    
    public void marshall(StringBuilder sb) {

        // Writes the name after a '>' prefix, e.g. ">SIZES" for index 2.
        sb.append(">" + Values[_value]);
        
    }
    
    public void marshall2 (XmlWriter xw) throws XmlException {
        
        
        xw.text(Values[_value]);
        
    }
    
}
