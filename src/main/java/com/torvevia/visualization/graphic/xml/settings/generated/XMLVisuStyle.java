/*
 * Carries one style entry, an Id attribute plus a Value child holding text, to and from XML.
 * unmarshall first takes the Id from the current start tag, then scans events up to the closing
 * tag and keeps the Value text. marshall writes the Id onto an element the caller has opened and
 * adds Value as a child element. XMLVisuStyles creates these both when reading and when building
 * output from VisuStyles.
 */
package com.torvevia.visualization.graphic.xml.settings.generated;

import com.torvevia.visualization.util.xml.Helper;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

@SuppressWarnings("UnusedDeclaration")
public class XMLVisuStyle {
    private String id_;
    private String value_;

    public XMLVisuStyle() {
    }

    public XMLVisuStyle(String id, String value) {
        id_ = id;
        value_ = value;
    }

    /**
     * A null id or value is left out of the output, so reading that output back leaves the same
     * field null.
     */
    public void marshall(XmlWriter xw) throws XmlException {
        if (id_ != null) {
            xw.attribute(null, "Id", id_.toString());
        }
        if (value_ != null) {
            xw.startElement("Value");
            xw.text(value_.toString());
            xw.endElement("Value");
        }
    }

    public void unmarshall(XmlReader reader, String tagName) throws XmlException {
        processAttribute(reader);

        while (reader.next() != XmlEventType.END_DOCUMENT) {
            if (reader.getEventType() == XmlEventType.END_ELEMENT && reader.getName() != null
                    && reader.getName().equals(tagName)) {
                break;
            }

            String sNode = reader.getName();
            if ((sNode != null) && sNode.equals("Value")) {
                // For an empty element such as <Value/>, the event after the start is not TEXT, so
                // value becomes an empty string. This keeps it distinct from a missing Value
                // child, which leaves value null.
                if (reader.getEventType() == XmlEventType.START_ELEMENT) {
                    if (reader.next() == XmlEventType.TEXT) {
                        value_ = reader.getText();
                        // The text must be followed directly by the Value end tag; anything else,
                        // such as a nested element, raises XmlException.
                        if (reader.next() != XmlEventType.END_ELEMENT) {
                            throw new XmlException("invalid xml/xsd");
                        }
                    } else {
                        // empty String
                        value_ = "";
                    }
                }
            }
        }
    }

    public void dump() {
        Helper.indent++;

        Helper.print("tns:VisuStyle");
        Helper.print("Id", id_);
        if (value_ != null)
            Helper.print("Value", value_.toString());
        Helper.println("XMLVisuStyle ");
        Helper.indent--;
    }

    /**
     * Matches only an unprefixed Id; a prefixed one such as x:Id builds a different full name and
     * is ignored.
     */
    void processAttribute(XmlReader reader) throws XmlException {
        for (int i = 0; i < reader.getAttributeCount(); i++) {
            String prefixName = reader.getAttributePrefix(i);
            String attName = reader.getAttributeName(i);

            String finalName =
                    ((prefixName != null) ? prefixName : "") + ((prefixName != null) && (attName != null) ? ":" : "")
                            + ((attName != null) ? attName : "");
            if (finalName.equals("Id"))
                id_ = reader.getAttributeValue(i);
        }
    }

    public String getId() {
        return id_;
    }

    public String getValue() {
        return value_;
    }

}
