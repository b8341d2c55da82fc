package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDesignViewPlacement {

    //Enumerated type values
    public static final int _UNDEFINED = 0;
    public static final int _POSITIONS = 1;
    public static final int _SIZES = 2;
    public static final int _COLORS = 3;
    public static final int _MULTIPLIERS = 4;
    public static final int _SHAPES = 5;
    public static final int _CARDINALITY = 6;
    /**
     * One past the last valid index; set() scans indices below this, so it must match the length
     * of Values.
     */
    public static final int _Max = 7;
    //Enumerated type string representation
    private static String[] Values =
    {
        "UNDEFINED",
        "POSITIONS",
        "SIZES",
        "COLORS",
        "MULTIPLIERS",
        "SHAPES",
        "CARDINALITY"

	};
    //Variable that stores the value of the enumerated type
    private int _value;

    public int value() {
        return _value;
    }

    /**
	    Constructor for undefined value
	*/
    public XMLDesignViewPlacement() {
        // -1 marks "no value yet"; toString(), dump() and the marshall methods index Values with
        // it and would throw until set() succeeds.
        _value = -1;
    }

    /**
        Retrieves enumerated type current value
    */
    public int get() {
        return _value;
    }

    /**
        Retrieves enumerated type current string representation
    */
    @Override
    public String toString() {
        // No bounds check: a value outside 0 to 6, including the -1 from the no-arg constructor,
        // throws ArrayIndexOutOfBoundsException.
        String s = Values[_value];
        return s;
    }

    /**
        Set the enumerated type value based on its string representation
    */
    public boolean set(String s) {
        // Matching is exact and case-sensitive; on null or an unknown string the current value is
        // left unchanged and false is returned.
        boolean bValid = false;
        for (int i = 0; i < _Max; i++) {
            if (s != null && s.equals(Values[i])) {
                bValid = true;
                _value = i;
                break;
            }
        }
        return bValid;
    }

    /**
        Default constructor, creating the enumerated type with a given value
    */
    public XMLDesignViewPlacement(int value) {
        _value = value;
    }

    /** Reads the value from the text content up to the closing tag.
    */
    public void unmarshall(XmlReader reader, String tagName) throws
    XmlException {
        XmlEventType eventType;
        // Stops at the matching end tag or at end of document; every TEXT event is applied, so
        // with several text chunks the last valid one wins.
        while ((eventType = reader.next()) != XmlEventType.END_DOCUMENT)
        {
            if (eventType == XmlEventType.END_ELEMENT && reader.getName() != null && reader.getName().equals(tagName))
                break;
            if (eventType == XmlEventType.TEXT)
                this.set(reader.getText());
        }
        return;
    }

    /** Internal method used primarily for debugging. Do not call directly.
    */
    public void dump() {
        Helper.indent++;
        Helper.print("XMLDesignViewPlacement", Values[_value]);
        Helper.indent--;
    }

    /** Appends the string representation of the value to the builder. */
    public void marshall(StringBuilder sb) {
        // The leading ">" closes the start tag that the caller has already opened.
        sb.append(">" + Values[_value]);
    }

    /** Writes the string representation of the value as text. */
    public void marshall2(XmlWriter xw) throws XmlException {
        xw.text(Values[_value]);
    }

}
