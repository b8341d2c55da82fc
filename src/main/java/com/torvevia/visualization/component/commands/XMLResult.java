/*
 * Serialises a command result as XML. Both public write methods build an XmlWriter over the
 * target, emit a UGVResponse root with an XML Schema instance namespace, and let the subclass fill
 * that root through writeXmlResult. XML and encoding errors are rethrown as RuntimeException.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * <code>XMLResult</code> hides all xml generation details.
 * 
 * Concrete implementation will take care of xml element composition.
 */
public abstract class XMLResult implements IResult {

    private static final String DEFAULT_CHARSET = "utf-8"; //$NON-NLS-1$

    private String charset_ = DEFAULT_CHARSET;

    public void write(OutputStream os) {
        try {
            // The same charset name both encodes the byte stream and is given to the XmlWriter; an
            // unknown name fails here with UnsupportedEncodingException.
            XmlWriter xmlWriter = getXmlWriter(new OutputStreamWriter(os, charset_));
            write(xmlWriter); // writing happens here!!!
            // Flushing pushes buffered output into the stream, but this method does not close the
            // stream.
            xmlWriter.flush();
        } catch (XmlException xmlException) {
            throw new RuntimeException(xmlException.getMessage(), xmlException);
        } catch (UnsupportedEncodingException exception) {
            throw new RuntimeException(exception.getMessage(), exception);
        }
    }

    public void write(Writer writer) {
        try {
            XmlWriter xmlWriter = getXmlWriter(writer);
            // There is no flush here, so the caller must flush or close the writer.
            write(xmlWriter); // writing happens here!!!
        } catch (XmlException xmlException) {
            throw new RuntimeException(xmlException.getMessage(), xmlException);
        }
    }

    private void write(XmlWriter writer) throws XmlException {
        writer.declareNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ //$NON-NLS-2$
        writer.startElement("UGVResponse"); //$NON-NLS-1$
        writeXmlResult(writer);
        writer.endElement("UGVResponse"); //$NON-NLS-1$
    }

    private XmlWriter getXmlWriter(Writer writer) throws XmlException {
        return new XmlWriter(writer, Charset.forName(charset_));
    }

    protected abstract void writeXmlResult(XmlWriter writer) throws XmlException;

    public void setCharset(String charset) {
        // A null charset leaves the current one in place, which is utf-8 by default.
        if (charset != null) {
            charset_ = charset;
        }
    }
}
