package com.torvevia.sdk.coarsegrain.rendering.internal;

import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Renders XML data to a document.  Currently, this is basically
 *             a simple wrapper around PlainTextDocRenderer.
 *
 */
public class XMLDocRenderer {
    /**
     * The Unicode escape character.
     */
    private static final char UNICODE_ESCAPE_CHAR = 0x00A7;

    /**
     * The ending character for escaped Unicode characters.
     */
    private static final char UNICODE_END_CHAR = ';';

    /**
     * The underlying text document.
     */
    private PlainTextDocRenderer m_doc = new PlainTextDocRenderer();

    /**
     * This list of XML elements that have been written thus far.
     */
    private Stack<String> m_elementStack = new Stack<String>();

    /**
     * Whether each open element contains nested elements.
     */
    private Stack<Boolean> m_elementNestingStack = new Stack<Boolean>();

    /**
     * Constructor
     */
    public XMLDocRenderer() {
        m_doc.writeLine("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    }

    /**
     * Returns the rendered document as text.
     *
     * @return the rendered document as text.
     */
    public String toString() {
        return m_doc.toString();
    }

    /**
     * Returns the number of open elements that this document has.
     *
     * @return the number of open elements that this document has.
     */
    public int getNumOpenElements() {
        return m_elementStack.size();
    }

    /**
     * Writes the start of an XML element, optionally with attributes.
     *         It should be noted that the attributes are not checked to ensure that
     *         there are no duplicates.
     *
     * @param name
     *            the name of the XML element
     * @param attributes
     *            the attributes to be written for the element.
     * @param willContainNestedElements
     *            indicates that this element will contain
     *                   nested elements; that is, it will not directly
     *                   contain values.
     */
    public void writeStart(final String name,
        final Map<String, String> attributes,
        final boolean willContainNestedElements) {
        boolean writeAttr = true;
        if (attributes == null) {
            writeAttr = false;
        }

        StringBuffer startElement = new StringBuffer(64);
        startElement.append('<');
        startElement.append(name);

        if (writeAttr) {
            Set<Map.Entry<String, String>> attrEntries = attributes.entrySet();
            for (Map.Entry<String, String> entry : attrEntries) {
                startElement.append(' ');
                startElement.append(entry.getKey());
                startElement.append("=\"");
                // Attribute values have their XML markup characters escaped.
                startElement.append(String.valueOf(entry.getValue()).replace("&", "&amp;")
                    .replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"));
                startElement.append('"');
            }
        }
        startElement.append('>');

        // A nested element gets its start tag on its own line and indents its children; otherwise
        // the value follows on the same line.
        if (willContainNestedElements) {
            // If we're going to contain nested elements, start an indented sub-group.
            m_doc.startSubGroup(startElement.toString());
        } else {
            // Write it out immediately.
            m_doc.write(startElement.toString());
        }

        // Names and nesting flags are pushed together, and writeEnd pops both, so the two stacks
        // always have the same size.
        m_elementStack.add(name);
        m_elementNestingStack.add(new Boolean(willContainNestedElements));
    }

    /**
     * Simple method to write a basic start-element.
     *
     * @param name
     *            the name of the XML element
     */
    public void writeStart(final String name) {
        writeStart(name, null, false);
    }

    /**
     * Write the start of an XML element.
     *
     * @param name
     *            the name of the XML element
     * @param willContainNestedElements
     *            indicates that this element will contain
     *                   nested elements; that is, it will not directly
     *                   contain values.
     */
    public void writeStart(final String name, final boolean willContainNestedElements) {
        writeStart(name, null, willContainNestedElements);
    }

    /**
     * Write the end of an XML element.
     */
    public void writeEnd() {
        // If we're ending an element that contains nested elements, take care
        // of that fact.
        if (m_elementNestingStack.pop().booleanValue()) {
            // The group is closed before the end tag is written, so the end tag lines up with its
            // start tag.
            m_doc.endSubGroup();
        }

        m_doc.write("</");
        m_doc.write(m_elementStack.pop());
        m_doc.writeLine(">");
    }

    /**
     * Write an empty XML element.
     *
     * @param name
     *            the name of the XML element
     */
    public void writeEmptyElement(final String name) {
        m_doc.write("<");
        m_doc.write(name);
        m_doc.writeLine("/>");
    }

    /**
     * Write a value to the XML document.  This will encode invalid XML
     *         characters using Unicode encoding.
     *
     * @param val
     *            the value to be written to the document.
     */
    public void writeValue(final String val) {
        if (val == null) {
            // A null value is written as the literal text null, which cannot be told apart from
            // the string "null".
            m_doc.write("null");
        } else {
            StringBuffer strBuffer = new StringBuffer(val.length() * 2);
            for (int i = 0; i < val.length(); i++) {
                char c = val.charAt(i);
                if (c == '&') {
                    strBuffer.append("&amp;");
                } else if (c == '<') {
                    strBuffer.append("&lt;");
                } else if (c == '>') {
                    strBuffer.append("&gt;");
                } else if (c == '\"') {
                    strBuffer.append("&quot;");
                } else {
                    // This escapes the section sign itself as well, so decodeXML can treat every
                    // section sign as the start of an escape.
                    strBuffer.append(encodeInvalidXML(c));
                }
            }
            m_doc.write(strBuffer.toString());
        }
    }

    /**
     * Encodes a character.  Most characters are legal, but characters outside of the
     *         range 0x20 to 0xD7FF and 0xE000 to 0xFFFD are considered invalid XML characters.
     *         In this case, escape it with the special (<SECTION> == 00A7) character sequence
     *         followed by the character's Unicode number in hex and a semi-colon.
     *
     * @param c
     *            the character to be escaped
     * @return the encoded character
     */
    public static String encodeInvalidXML(final char c) {
        StringBuffer result = new StringBuffer();

        int intC = (int) c;
        // && binds tighter than ||, so the section sign is always escaped; a char never reaches
        // 0x10000, so the last test is always true. For example, 0x01 becomes the section sign
        // followed by 1;.
        if (intC == UNICODE_ESCAPE_CHAR ||
            (intC != 0x09 && intC != 0x0A && intC != 0x0D)
                && ((intC < 0x20 || intC > 0xD7FF) && (intC < 0xE000 || intC > 0xFFFD))
                && (intC < 0x10000 || intC > 0x10FFFF)) {

            result.append(UNICODE_ESCAPE_CHAR);

            result.append(Integer.toHexString(intC));

            result.append(UNICODE_END_CHAR);
        } else {
            result.append(c);
        }

        return result.toString();
    }

    /**
     * Decodes an XML document that has had some characters escaped
     *         to remove (primarily) invalid XML characters.  These will be converted
     *         back to Unicode numbers in hex that must be converted back.
     *
     * <p>This method assumes that encodeInvalidXML() has been used to
     * escape the characters.</p>
     *
     * @see #encodeInvalidXML
     *
     * @param encodedStr
     *            the encoded string to be converted back to
     *                      XML
     * @return decoded string
     */
    public static String decodeXML(final StringBuffer encodedStr) {
        StringBuffer dest = new StringBuffer(encodedStr.length());

        for (int i = 0; i < encodedStr.length(); i++) {
            char c = encodedStr.charAt(i);
            if (c == UNICODE_ESCAPE_CHAR) {
                // we may have a Unicode number.  Let's check.
                StringBuffer hexStr = new StringBuffer();
                int intC = 0;
                try {
                    do {
                        i++;
                        // A missing terminating semicolon runs past the end and becomes an
                        // IllegalArgumentException.
                        c = encodedStr.charAt(i);
                        if (c != UNICODE_END_CHAR) {
                            hexStr.append(c);
                        }
                    } while (c != UNICODE_END_CHAR);

                    // An empty sequence, a section sign directly followed by a semicolon, fails to
                    // parse and also becomes an IllegalArgumentException.
                    intC = Integer.parseInt(hexStr.toString(), 16);
                } catch (IndexOutOfBoundsException e) {
                    throw new IllegalArgumentException();
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException();
                }

                // Values above 0xFFFF are silently truncated by the cast to char.
                c = (char) intC;
                dest.append(c);
            } else {
                dest.append(c);
            }
        }

        return dest.toString();
    }
}
