/*
 * Holds one region visibility as an index into the Values name table and converts between that
 * index and its name. set looks a name up, and unmarshall applies set to the text inside a
 * Visibility or RegionVisibility element. toString, dump and both marshall methods map the index
 * back to its name.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition.generated;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

// -----------------------------------------------------------------------------------

public class XMLRegionVisibility
{
    // Definition des variables membres

    public static final int _Unknown = -1;
    /**
     * Each code is the position of its name in Values: Mandatory 0, Enable 1, Disable 2. _Max, 3,
     * is the table length and bounds the search in set.
     */
    public static final int _Mandatory = 0;
    public static final int _Enable    = 1;
    public static final int _Disable   = 2;
    public static final int _Max = 3;

    private static String Values[] = {"Mandatory",
                                       "Enable",
                                       "Disable"};

    // Definition des variables membres
    private int _value;

    public       int   value () { return _value; }    // int
    // -----------------------------------------------------------------------------------

    public XMLRegionVisibility() {
        super();

        // Starts at _Unknown, -1, which has no entry in Values, so toString, dump and the marshall
        // methods need a value matched by set first.
        _value = _Unknown;
    }

    // -----------------------------------------------------------------------------------

    public int get () { return _value; }  // int

    // -----------------------------------------------------------------------------------

    public String toString () { return Values[_value]; }  // String

    // -----------------------------------------------------------------------------------

    public boolean set (String value)  // AIGUILLAGE // boolean
    {   boolean ok = false;
        // Exact, case-sensitive lookup: Disable stores 2 and returns true, while DISABLE, null or
        // an unknown name return false and leave the value as it was.
        for (int i = 0; i < _Max; i++)
            if (value != null && value.equals (Values[i]))
            {   ok = true;
                _value = i;
                break;
            }
        return ok;
    }

    // -----------------------------------------------------------------------------------

    public XMLRegionVisibility(int type) {
        super();

        // Stored unchecked; only 0, 1 and 2 index a name in Values.
        _value = type;
    }

    // -----------------------------------------------------------------------------------

    public void unmarshall (XmlReaderVersion xmlReaderVersion) throws XmlException
    {
        // Reads until the end tag of Visibility or RegionVisibility and passes each text event to
        // set. Non-matching text such as whitespace is ignored, and a later matching text replaces
        // an earlier one.
        while (xmlReaderVersion.getXmlReader().next() != XmlEventType.END_DOCUMENT)
        {
            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("RegionVisibility"))
                break;

            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.END_ELEMENT &&
                xmlReaderVersion.getXmlReader().getName () != null &&
                xmlReaderVersion.getXmlReader().getName ().equals ("Visibility"))
                break;

            if (xmlReaderVersion.getXmlReader().getEventType () == XmlEventType.TEXT)
               set (xmlReaderVersion.getXmlReader().getText ());
        }
    }

    // -----------------------------------------------------------------------------------

    public void dump ()
    {
        Helper.indent ++;
        Helper.print ("XMLRegionVisibility", Values [_value]);
        Helper.indent --;
    }

    // -----------------------------------------------------------------------------------

    public void marshall (StringBuffer sb)
    {
        // Appends > followed by the name, e.g. >Enable for value 1, and closes no tag.
        sb.append (   ">" + Values[_value]);
    }

    // -----------------------------------------------------------------------------------

    public void marshall2 (XmlWriter xmlWriter) throws XmlException
    {
        // Writes just the name as text; the caller writes the surrounding tags.
        xmlWriter.text(Values[_value]);

    }

    // -----------------------------------------------------------------------------------

}
