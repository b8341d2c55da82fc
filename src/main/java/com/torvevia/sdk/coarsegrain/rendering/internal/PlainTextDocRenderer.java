package com.torvevia.sdk.coarsegrain.rendering.internal;

import java.util.Stack;

/**
 * Provides simple utilities to write plain text documents.
 *
 */
public class PlainTextDocRenderer {
    /**
     * TAB_SIZE is the number of spaces used for tabs.
     */
    private static final int TAB_SIZE = 4;

    /**
     * m_subGroups is a Stack listing subGroups.
     */
    private Stack<String> m_subGroups = null;

    /**
     * m_buffer is a StringBuffer that is used internally to hold
     *         the text content of this document as it is being built.
     */
    private StringBuffer m_buffer = null;

    /**
     * m_lineStart indicates whether or not we are at the start of a new
     *        line.  This is used to determine if we have to write tabs before
     *        writing any actual data.
     */
    private boolean m_lineStart;

    /**
     * Constructor.
     */
    public PlainTextDocRenderer() {
        m_subGroups = new Stack<String>();
        m_buffer = new StringBuffer(1024);
        m_lineStart = true;
    }

    /**
     * Starts a sub-group with no name.  This is used to indent output.
     */
    public void startSubGroup() {
        startSubGroup(null);
    }

    /**
     * Starts a named subgroup.  This is used to indent output.
     *
     * @param groupName
     *            the name of the subgroup
     */
    public void startSubGroup(final String groupName) {
        // A null name pushes an empty entry, so indentation still deepens by one level without
        // writing a header line.
        if (groupName != null) {
            // The header is indented at the parent's depth, because the push happens only after it
            // is written.
            writeStartTabs();
            writeLine(groupName);
            m_subGroups.push(groupName);
        } else {
            m_subGroups.push("");
        }
    }

    /**
     * Ends the current subgroup.
     */
    public void endSubGroup() {
        // Throws EmptyStackException if there are more end calls than start calls.
        m_subGroups.pop();
    }

    /**
     * Returns the rendered document as text.
     *
     * @return the rendered document as text.
     */
    public String toString() {
        return m_buffer.toString();
    }

    /**
     * Write a string to the document.
     *
     * @param data
     *            the string to be written to the document.
     */
    public void write(final String data) {
        // Write tabs if needed.
        writeStartTabs();

        this.m_buffer.append(data);
        // this is a tad bit of a kludge to handle both literal writes that may contain
        // trailing newlines (e.g. m_doc.write(myBuffer.toString()))
        // and subelements that have never been written.  It's either this or check
        // for the \n on all generic elements.
        if (data.length() > 0) {
            // An empty string leaves the line-start flag unchanged.
            if (data.charAt(data.length() - 1) == '\n') {
                m_lineStart = true;
            } else {
                m_lineStart = false;
            }
        }
    }

    /**
     * Write a line of data to the document and terminate the line.
     *
     * @param data
     *            the string to be written to the document.
     */
    public void writeLine(final String data) {
        // Write tabs if needed.
        writeStartTabs();

        this.m_buffer.append(data);
        m_buffer.append('\n');
        m_lineStart = true;
    }

    /**
     * Calculates the starting index for a line.
     *
     * @return the starting index.
     */
    private int getStartIndex() {
        // Depth times four spaces; for example, two open groups give an indent of 8.
        return this.m_subGroups.size() * TAB_SIZE;
    }

    /**
     * Write tabs if at the start of the line.  Basically, we need to
     *        indent based on how many active sub-groups are pending.
     */
    private void writeStartTabs() {
        if (m_lineStart) {
            int startIndex = getStartIndex();
            for (int i = 0; i < startIndex; i++) {
                m_buffer.append(' ');
            }

            // At depth 0 the flag stays true, but no spaces are due anyway, so nothing is lost.
            if (startIndex > 0) {
                m_lineStart = false;
            }
        }
    }
}
