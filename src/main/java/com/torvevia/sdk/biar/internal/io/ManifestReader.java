/*
 * Parses a line-based manifest and reports its structure through `startSegment`, `startEntry`,
 * `endEntry` and `endSegment`, which subclasses override. `read` runs a small state machine over
 * trimmed lines: a line that begins with "segment" opens a segment, a line that is exactly "..."
 * carries the current entry over into the next segment, and any other line starts a new entry.
 * Errors go through `throwFormatException`, which adds the manifest name, line number and line
 * text.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

abstract class ManifestReader 
{
    /**
     * A fixed set of instances that works like an enum; states are compared by reference.
     */
    private static class State
    {
        private final String m_name;

        private State(String name)
        {
            m_name = name;
        }

        public String toString()
        {
            return m_name;
        }
        
        public static final State START = new State("START");
        public static final State SEGMENT_OPEN = new State("SEGMENT_OPEN");
        public static final State ENTRY_ACTIVE = new State("ENTRY_ACTIVE");
        public static final State ENTRY_SPLIT = new State("ENTRY_SPLIT");
    }
    
    /**
     * For example, the lines "segment A", "x", "...", "segment B", "y" give: startSegment(A),
     * startEntry(x), endSegment, startSegment(B), then endEntry for x when y starts,
     * startEntry(y), and at the end of input endEntry and endSegment. An empty input gives no
     * callbacks at all.
     */
    protected void read(Reader reader, String manifestName) throws IOException, XSDException.ManifestFormatException
    {
        BufferedReader br = new BufferedReader(reader);
        String line;
        m_manifestName = manifestName;
        m_lineNum = 0;
        State curr = State.START;
        while((line = br.readLine()) != null)
        {
            m_lineNum++;
            m_line = line.trim();
            // Checks only the prefix, so any line that begins with "segment" counts as a segment
            // line; the rest of the line, trimmed, is the segment name.
            if (m_line.startsWith(ManifestConstants.SEGMENT_KW))
            {
                if (curr == State.START)
                {
                    curr = State.SEGMENT_OPEN;
                }
                else if (curr == State.ENTRY_ACTIVE)
                {
                    endEntry();
                    endSegment();
                    curr = State.SEGMENT_OPEN;
                }
                else if (curr == State.ENTRY_SPLIT)
                {
                    // A split entry stays open across the segment boundary, so there is no
                    // `endEntry` here, and the next entry line or the end of input closes it.
                    endSegment();
                    curr = State.ENTRY_ACTIVE;
                }
                else if (curr == State.SEGMENT_OPEN)
                {
                    endSegment();
                    curr = State.SEGMENT_OPEN;
                }
                
                startSegment(m_line.substring(ManifestConstants.SEGMENT_KW.length()).trim());
                
                continue;
            }

            if (m_line.equals(ManifestConstants.ELLIPSIS))
            {
                if(curr != State.ENTRY_ACTIVE)
                {
                    throwFormatException("There is no active entry to split.");
                }

                curr = State.ENTRY_SPLIT;
                continue;
            }

            // Entry lines may not come before the first segment, or straight after "..." without a
            // new segment first.
            if (curr == State.START || curr == State.ENTRY_SPLIT)
            {
                throwFormatException("Expecting a segment now.");
            }
            
            if (curr == State.ENTRY_ACTIVE)
            {
                endEntry();
            }
                
            curr = State.ENTRY_ACTIVE;
            startEntry(m_line);
        }
        
        // Input that ends right after "..." is an error because the split entry has no segment to
        // carry on into.
        if (curr == State.ENTRY_SPLIT)
        {
            throwFormatException("Dangling entry.");
        }
        else if (curr == State.ENTRY_ACTIVE)
        {
            endEntry();
        }
        
        if (curr != State.START)
        {
            endSegment();
        }
    }
    
    /**
     * The four callbacks do nothing by default; they may throw a format exception to stop parsing.
     */
    protected void endEntry() throws XSDException.ManifestFormatException
    {
        
    }

    protected void endSegment() throws XSDException.ManifestFormatException
    {
        
    }

    protected void startEntry(String name) throws XSDException.ManifestFormatException
    {
        
    }
    
    protected void startSegment(String name) throws XSDException.ManifestFormatException
    {
        
    }
    
    /**
     * Always throws, so the statements after each call in `read` never run when input is bad.
     */
    protected void throwFormatException(String details) throws XSDException.ManifestFormatException
    {
        throw new XSDException.ManifestFormatException(m_manifestName, m_lineNum, m_line, details);
    }
    
    /**
     * Holds the current parse position, which is kept up to date while `read` runs so that a
     * callback's format exception points at the line being processed.
     */
    private String m_manifestName;
    private String m_line;
    private int m_lineNum;
}
