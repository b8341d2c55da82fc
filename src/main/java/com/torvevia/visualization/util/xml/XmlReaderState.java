/*
 * Records the name and depth of the start element a reader sits on, so later code can step through
 * that element's content and spot its matching end tag. Every check reads the live state of the
 * same shared reader.
 */
package com.torvevia.visualization.util.xml;

import com.torvevia.visualization.internal.util.Cmp;

/**
 * Convenience class to save the reader's state for later parsing in phases
 */
public final class XmlReaderState
{
    private final XmlReader reader;
    private final String elementName;
    private final int depth;

    public XmlReaderState(XmlReader reader) throws XmlValidationException
    {
        // Throws unless the reader is on a start element, so the recorded name and depth always
        // describe an opened element.
        reader.require(XmlEventType.START_ELEMENT, null, null);
        this.reader = reader;
        this.elementName = reader.getName();
        this.depth = reader.getDepth();
    }

    public boolean isAtEndElement()
    {
        // Matches only if the reader returns the identical String instance for the end tag's name.
        return reader.getDepth() == depth
        		&& reader.getEventType() == XmlEventType.END_ELEMENT
                && Cmp.equalsByReference(elementName, reader.getName());
    }

    public boolean isInChild()
    {
        return reader.getDepth() > depth;
    }

    public boolean isInElementOrChild()
    {
        return reader.getDepth() >= depth;
    }

    /**
     * Returns false once the reader is back at the recorded depth, as at the end tag; below that
     * depth, calls stop advancing the reader.
     */
    public boolean next() throws XmlException {
        if (!isInElementOrChild()) {
            return false;
        } else {
            reader.next();
            return this.isInChild();
        }
    }
}
