/*
 * Builds the XML text of one serialized object in a string buffer and can also feed element names
 * and raw value strings into a UTF-8 byte stream that is MD5-hashed. Callers write the body
 * through writeStart, writeValue and writeEnd, then call writeHeader, which inserts the object's
 * start tag, with an optional "key" attribute holding the hash, at the front of the buffer.
 * encodeXML escapes markup characters, normalizes carriage returns and turns characters not
 * allowed in XML into a §hex; form that decodeXML turns back into characters.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.dranetor.celib.digest.Digest;
import com.dranetor.celib.digest.MD5;
import com.dranetor.celib.exception.SILibException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.LinkedList;

/**
 * This object handles all the string writing operations required
 * for serializing biar objects to XML.
 */
class XMLStringWriter
{
    private static final ILogger LOG = LoggerManager.getLogger(XMLStringWriter.class);

    /**
     * Marks the start of a hex escape; the character itself is always escaped, so any § in the
     * output begins an escape.
     */
    private static final char UNICODE_ESCAPE_CHAR = '§';
    private static final char UNICODE_END_CHAR = ';';

    // This buffer contains the serialized objects in xml string format.
    private StringBuilder m_buffer = new StringBuilder();

    /**
     * When false, both digest fields are null, and every digest write is guarded by this flag.
     */
    private final boolean m_writeToDigest;
    private final ByteArrayOutputStream m_digestOutput;
    private final OutputStreamWriter m_digestWriter;

    public XMLStringWriter()
    {
        m_writeToDigest = false;
        m_digestOutput = null;
        m_digestWriter = null;
    }
    public XMLStringWriter(boolean writeDigest) throws UnsupportedEncodingException
    {
        m_writeToDigest = writeDigest;
        if (m_writeToDigest)
        {
            m_digestOutput = new ByteArrayOutputStream();
            // A fixed UTF-8 encoding makes the hashed bytes independent of the platform default
            // charset.
            m_digestWriter = new OutputStreamWriter(m_digestOutput, "UTF-8");
        }
        else
        {
            m_digestOutput = null;
            m_digestWriter = null;
        }
    }

    private void write(final String text)
    {
        m_buffer.append(text);
    }

    /**
     * Only the digest stream is flushed; the XML buffer has nothing to flush.
     */
    public void flush() throws IOException
    {
        if (m_digestWriter != null)
            m_digestWriter.flush();
    }

    public void close() throws IOException
    {
        if (m_digestWriter != null)
            m_digestWriter.close();
    }

    @Override
    public String toString()
    {
        return m_buffer.toString();
    }

    public void writeStart(final String name, Collection<AttributePair> attributes)
    {
        write("<" + name);
        if (null != attributes)
        {
            for (AttributePair attr : attributes)
            {
                // Attribute values go through encodeXML, so a quote in a value becomes &quot; and
                // cannot end the attribute early; names are written unchanged.
                write(" "+ attr.getName() +"=\"" + encodeXML(attr.getValue()) + "\"");
            }
        }
        write(">");
    }
    public void writeStart(final String name)
    {
        writeStart(name, null);
    }
    public void writeStartNL(final String name)
    {
        writeStart(name);
        write("\n");
    }

    /**
     * Only the bare element name enters the digest, not the brackets; start tags add nothing to
     * it. The digest is therefore value strings and end-tag names joined with no separators.
     */
    public void writeEnd(final String name) throws IOException
    {
        write("</" + name + ">\n");
        if (m_writeToDigest)
            m_digestWriter.write(name);
    }

    public void writeEmptyElement(final String name)
    {
        write("<" + name + "/>");
    }

    public void writeValue(final Object val) throws IOException
    {
        writeValue(val.toString());
    }

    /**
     * hashPropVal, when given, replaces what is hashed, while val is still what appears in the
     * XML.
     */
    public void writeValue(final Object val, final Object hashPropVal) throws IOException
    {
        final String strVal = val.toString();
        if (hashPropVal == null)
            writeValue(strVal, strVal);
        else
            writeValue(strVal, hashPropVal.toString());
    }

    public void writeValue(final String val) throws IOException
    {
        writeValue(val, val);
    }

    /**
     * The digest gets valForHash unescaped, so the hash depends on the raw text rather than its
     * XML encoding.
     */
    public void writeValue(final String val, final String valForHash) throws IOException
    {
        final StringBuilder strBuffer = encodeXML(val);
        write(strBuffer.toString());
        if (m_writeToDigest)
            m_digestWriter.write(valForHash);
    }

    static StringBuilder encodeXML(final String val)
    {
        // allocation estimate: twice the original length
        final StringBuilder strBuffer = new StringBuilder(val.length() * 2);

        for (int i = 0; i < val.length(); i++)
        {
            final char c = val.charAt(i);
            if (c == '&')
            {
                strBuffer.append("&amp;");
            }
            else if (c == '<')
            {
                strBuffer.append("&lt;");
            }
            else if (c == '>')
            {
                strBuffer.append("&gt;");
            }
            else if (c == '"')
            {
                strBuffer.append("&quot;");
            }
            // "\r\n" becomes "\n" and a standalone "\r" becomes "\n".
            // A carriage return at the very end is escaped like other invalid characters.
            else if ((c == '\r') && (i + 1 < val.length()))
            {
                // Example: "a\rb" gives "a\nb"; in "a\r\n" the '\r' adds nothing and the '\n' is
                // kept on the next pass, giving "a\n".
                if (val.charAt(i + 1) != '\n')
                    strBuffer.append("\n");
                // otherwise the following '\n' is appended in the next iteration
            }
            else
            {
                // Every other character, including tab and '\n', goes through the per-character
                // check and is kept or turned into an escape.
                strBuffer.append(encodeInvalidXML(c));
            }
        }
        return strBuffer;
    }

    // Precondition: The XML string inside the buffer is valid, i.e. it isn't missing end tags etc.
    public void writeHeader(final String elementName, final String fullTypeName) throws IOException
    {
        //write header - string buffer of object is ready now to write to final string
        String hash = null;
        // A separate writer builds the start tag, so the tag text can be put before content that
        // is already buffered.
        final XMLStringWriter newWriter = new XMLStringWriter();

        final LinkedList<AttributePair> attributes = new LinkedList<AttributePair>();
        if (m_writeToDigest)
        {
            // The OutputStreamWriter may still hold characters, so it is flushed before the bytes
            // are read. Without this, the hash would miss the last values.
            m_digestWriter.flush();
            final byte[] digBytes = m_digestOutput.toByteArray();
            try
            {
                hash = hash(digBytes);
            }
            catch (SILibException e)
            {
                // If hashing fails, the error is only logged; hash stays null and the header is
                // written without a key attribute.
                LOG.error("writeHeader() - SILibException when digest hash", e);
            }
        }
        if (fullTypeName != null)
        {
            attributes.add(new AttributePair("xsi:type", fullTypeName));
        }
        if (hash != null)
        {
            attributes.add(new AttributePair("key", hash));
        }
        newWriter.writeStart(elementName, attributes);
        newWriter.write("\n");

        // prepend the start tag to the buffered content
        m_buffer.insert(0, newWriter.toString());
    }

    static String hash(final byte [] content) throws SILibException
    {
        final Digest dg = MD5.digest(content, content.length);

        return dg.toString();
    }

    public static String encodeInvalidXML(String text)
    {
        final StringBuilder result = new StringBuilder(text.length());

        for (int i = 0; i < text.length(); i++)
            result.append(encodeInvalidXML(text.charAt(i)));

        return result.toString();
    }

    private static String encodeInvalidXML(final char c)
    {
        final StringBuilder result = new StringBuilder();
        // Example: char 0x01 becomes "§1;", and '§' (U+00A7) becomes "§a7;". Each half of a
        // surrogate pair is in the excluded range and gets its own escape, such as "§d83d;".
        final int intC = (int)c;
        // characters that are not legal in XML, and the escape character itself, are written as §<hex>;
        if ((intC != UNICODE_ESCAPE_CHAR)
                && ((intC == 9) || (intC == 10) || (intC >= 32))
                && ((intC <= 0xD7FF) || (intC >= 0xE000))
                && ((intC <= 0xFFFD) || (intC >= 0x10000))
                && (intC <= 0x10FFFF))
            result.append(c);
        else
        {
            result.append(UNICODE_ESCAPE_CHAR);
            result.append(Integer.toHexString(intC));
            result.append(UNICODE_END_CHAR);
        }
        return result.toString();
    }

    /**
     * This reverses only the § escapes. Entities such as "&amp;" are left untouched.
     */
    public static String decodeXML(final CharSequence encodedStr)
    {
        final StringBuilder dest = new StringBuilder(encodedStr.length());

        for (int i = 0; i < encodedStr.length(); i ++)
        {
            char c = encodedStr.charAt(i);
            if (c == UNICODE_ESCAPE_CHAR)
            {
                final StringBuilder hexStr = new StringBuilder();
                int intC;
                try
                {
                    for (i++; (c = encodedStr.charAt(i)) != UNICODE_END_CHAR; i++)
                    {
                        hexStr.append(c);
                    }
                    intC = Integer.parseInt(hexStr.toString(), 16);
                }
                catch (IndexOutOfBoundsException e)
                {
                    throw new IllegalArgumentException();
                }
                catch (NumberFormatException e)
                {
                    throw new IllegalArgumentException();
                }
                // The cast keeps the low 16 bits of the parsed value.
                c = (char)intC;
                dest.append(c);
            }
            else
                dest.append(c);
        }
        return dest.toString();
    }

    /**
     * Drops the buffer; any later write or toString on this writer throws NullPointerException.
     */
    void clean()
    {
        m_buffer = null;
    }
}
