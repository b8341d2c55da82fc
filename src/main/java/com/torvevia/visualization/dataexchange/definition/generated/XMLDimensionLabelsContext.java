/*
 * Holds a dimension-labels context read from XML: a value attribute, an optional numeric level
 * attribute and at most one nested dimensionLabels reference. unmarshall reads the attributes of
 * the current start tag first, then scans child events until the matching end tag. marshall2
 * writes both attributes before the child element, because attributes must come before any child
 * content of the enclosing element. dump prints the same fields for debugging.
 */
package com.torvevia.visualization.dataexchange.definition.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

public class XMLDimensionLabelsContext {

    public String m_a_value;
    public Integer m_a_level = null;
    public XMLDimensionLabelsRef m_dimensionLabels = null;


    public void unmarshall(XmlReader readerVersion, String tagName) throws XmlException {


        // Attributes belong to the start tag, so they must be read before next() moves the reader
        // past it.
        processAttribute(readerVersion);



        for (;;) {

            if (readerVersion.next() == XmlEventType.END_DOCUMENT) {
                break;
            }

            if (readerVersion.getEventType() == XmlEventType.END_ELEMENT &&
                    readerVersion.getName() != null &&
                    readerVersion.getName().equals(tagName)) {
                break;
            }

            String sNode = readerVersion.getName();
            if (sNode != null && sNode.equals("dimensionLabels")) {
                // A second dimensionLabels child replaces the first, since only one reference is
                // kept.
                m_dimensionLabels = new XMLDimensionLabelsRef();
                m_dimensionLabels.unmarshall(readerVersion, "dimensionLabels");
                continue;
            }


        }
    }

    void processAttribute(XmlReader readerVersion) throws XmlException {
        //Attribute
        for (int i = 0; i < readerVersion.getAttributeCount(); i++) {
            String prefixName = readerVersion.getAttributePrefix(i);
            String attName = readerVersion.getAttributeName(i);
            // Builds prefix:name, so an attribute written as x:level becomes "x:level" and matches
            // neither check below; only unprefixed names are stored.
            String finalName = ((prefixName != null) ? prefixName : "") + ((prefixName != null && attName != null) ? ":" : "") + ((attName != null) ? attName : "");
            {
                if (finalName.equals("value")) {
                    m_a_value = readerVersion.getAttributeValue(i);
                }
            }
            {
                if (finalName.equals("level")) {
                    String myAttribute = readerVersion.getAttributeValue(i);
                    // INF maps to Integer.MAX_VALUE and -INF to Integer.MIN_VALUE. Any other text
                    // goes through Integer.valueOf, so "7" gives 7 and non-numeric text throws
                    // NumberFormatException.
                    m_a_level = myAttribute.equals("INF") ? Integer.MAX_VALUE : (
                            myAttribute.equals("-INF") ? Integer.MIN_VALUE : Integer.valueOf(myAttribute));
                }
            }
        }
    }
    public void dump() {
        Helper.indent++;
        Helper.print("tns:DimensionLabelsContext");

        Helper.print("value", m_a_value);
        Helper.print("level", m_a_level);

        if (m_dimensionLabels != null) {
            m_dimensionLabels.dump();
        }


        Helper.println("XMLDimensionLabelsContext ");
        Helper.indent--;
    }

    public void marshall2(XmlWriter xw) throws XmlException {

        // attribute
        if (m_a_value != null) {
            xw.attribute(null, "value", m_a_value.toString());
        }

        // attribute
        if (m_a_level != null) {
            // Infinite levels are written as plain digits, so a level read as "INF" is written
            // back as "2147483647" rather than "INF".
            xw.attribute(null, "level", m_a_level.toString());
        }

        // element
        if (m_dimensionLabels != null) {
            xw.startElement("dimensionLabels");
            m_dimensionLabels.marshall2(xw);
            xw.endElement("dimensionLabels");
        }

    }
}
