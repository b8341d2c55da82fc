package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.StringReader;

/**
 * Writes an XML document held as a string (such as the lists made by ChartInstance) into the
 * response.
 */
public class XmlStringResult extends XMLResult {

    private final String rootName_;

    private final String xml_;

    public XmlStringResult(String rootName, String xml) {
        rootName_ = rootName;
        xml_ = xml;
    }

    @Override
    protected void writeXmlResult(XmlWriter writer) throws XmlException {
        // A new reader parses xml_ from the start on every call, so writing the result twice gives
        // the same output.
        XmlReader reader = new XmlReader(new StringReader(xml_));
        reader.readToStartElement(null, rootName_);
        writer.node(reader);
    }
}
