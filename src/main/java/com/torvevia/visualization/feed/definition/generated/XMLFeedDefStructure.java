/*
 * Holds one FeedDefStructure value, SIMPLE or TREE, as an int index into a fixed name table, with
 * -1 meaning unset. unmarshall passes each text event before the FeedDefStructure end tag to set,
 * which maps the name to its index. toString, dump and both marshall methods turn the index back
 * into the name through the same table.
 */
package com.torvevia.visualization.feed.definition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * Enum definition
 */
// FeedDefStructure
public class XMLFeedDefStructure {

    /**
     * Default constructor
     */
    public XMLFeedDefStructure() {
        // Starts at _Unknown, -1, until a known name is set.
        _value = _Unknown;
    }

    /**
     * Constructor
     */
    public XMLFeedDefStructure(int value) {
        // The int is stored unchecked; callers pass _SIMPLE or _TREE.
        _value = value;
    }

    /**
     * Get Enum value
     */
    public int value() {
        return _value;
    }

    /**
     * Get Current Value
     */
    public int get() {
        return _value;
    }

    /**
     * To string function
     */
    @Override
    public String toString() {
        // Looks up the name by index, so 1 gives "TREE".
        return Values[_value];
    }

    /**
     * Set Current Value
     */
    public boolean set(String value) {
        boolean bFound = false;
        int i;
        // Case-sensitive linear search over the _Max names.
        for (i = 0; i < _Max; i++) {
            if (value != null && value.equals(Values[i])) {
                bFound = true;
                break;
            }
        }
        // Null or unmatched text keeps the old value and returns false: "TREE" sets 1, but "tree"
        // changes nothing.
        if (bFound) {
            _value = i;
        }
        return bFound;
    }

    /**
     * Unmarshall processor
     */
    public void unmarshall(XmlReaderVersion xmlReaderVersion) throws XmlException {
        // Only an END_ELEMENT named FeedDefStructure, or end of document, stops the loop.
        while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT && (xmlReaderVersion.getXmlReader().getEventType() != XmlEventType.END_ELEMENT || xmlReaderVersion.getXmlReader().getName() == null || !xmlReaderVersion.getXmlReader().getName().equals("FeedDefStructure"))) {
            // Each text event goes to set, so the last recognised text wins.
            if (xmlReaderVersion.getXmlReader().getEventType() == XmlEventType.TEXT) {
                set((xmlReaderVersion.getXmlReader().getText()));
            }
        }
    }

    /**
     * Trace
     */
    public void dump() {
        Helper.indent++;
        Helper.print("XMLFeedDefStructure", Values[_value]);
        Helper.indent--;
    }

    /**
     * Marshall to a StringBuffer
     */
    public void marshall(StringBuffer buffer) {
        // Appends ">" and then the name, giving ">SIMPLE" for 0.
        buffer.append(">" + Values[_value]);
    }

    /**
     * Marshall to an XmlWriter
     */
    public void marshall2(XmlWriter xmlWriter) throws XmlException {
        // Writes only the text; the caller supplies the element tags.
        xmlWriter.text(Values[_value]);
    }

    // Values
    public static final int _Unknown = -1;
    /**
     * Each constant indexes Values and must keep its order; _Max equals the table length.
     */
    public static final int _SIMPLE = 0;
    public static final int _TREE = 1;
    public static final int _Max = 2;

    // Enum Keys
    private static String[] Values = { "SIMPLE", "TREE", };

    /** Current value */
    private int _value;
}
