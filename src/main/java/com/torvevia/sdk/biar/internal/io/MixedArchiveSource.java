/*
 * Reads the XML document once from a given stream and looks up every other entry as a file under a
 * directory. `getFileEntry` returns null rather than throwing when there is no directory, when the
 * name resolves outside it, or when the file does not exist; only a failure to make the path
 * canonical raises an exception. Every XML entry shares the single stream field, so only the first
 * caller to ask for the input stream receives it.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * This implementation streams BusinessObjects.xml and reads other files
 * from the local file system. It is useful for applications that
 * are primarily importing single reports and which have all of the
 * files in a single directory.
 *
 */
public class MixedArchiveSource extends ArchiveSourceAdapter
{
    public MixedArchiveSource(InputStream xmlIn, String fileDir)
    {
        // A size of -1 means the XML size is unknown, and `getSize` then throws.
        this(xmlIn, -1, fileDir);
    }
    
    MixedArchiveSource(InputStream xmlIn, long xmlSize, String fileDir)
    {
        m_xmlIn = xmlIn;
        m_xmlSize = xmlSize;
        
        if (fileDir != null && fileDir.length() > 0 && !fileDir.endsWith(File.separator))
        {
            fileDir += File.separatorChar;
        }
        
        m_fileDir = fileDir;
    }
    
    public void close() throws XSDException
    {
        try
        {
            if (m_xmlIn != null)
            {
                m_xmlIn.close();
            }
        }
        catch (IOException ioe)
        {
            throw new XSDException.InputOutputException(ioe);
        }
    }
    
    public IFileEntry getFileEntry(String name) throws XSDException
    {
        if (m_fileDir == null)
        {
            return null;
        }
        
        // The name is joined to the directory, which already ends with a separator unless it is
        // empty.
        File file = new File(m_fileDir + name);
        try
        {
            if (!isInsideFileDir(file))
            {
                return null;
            }
        }
        catch (IOException ioe)
        {
            throw new XSDException.InputOutputException(ioe);
        }
        
        if (!file.exists())
        {
            return null;
        }
        
        return new FileEntry(file);
    }
    
    /**
     * Uses the same canonical-prefix check as the destination: with directory "/in/", the name
     * "../x" becomes "/x" and is rejected.
     */
    private boolean isInsideFileDir(File file) throws IOException
    {
        String base = new File(m_fileDir.length() == 0 ? "." : m_fileDir).getCanonicalPath();
        if (!base.endsWith(File.separator))
        {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }
    
    /**
     * Files are read straight from the directory, so there is no FileStore.
     */
    public FileStore getFileStore()
    {
        return null;
    }
    
    /**
     * A new entry is made on each call, but all of them read the same shared field.
     */
    public IStreamingEntry getXMLEntry() throws XSDException
    {
        return new StreamingEntry();
    }
    
    public boolean isShallow()
    {
        // Returns true: entries are plain files in a directory, not copies held in a store.
        return true;
    }
    
    private class StreamingEntry implements IStreamingEntry
    {
        public InputStream getInputStream() throws XSDException
        {
            // Clearing the field hands the stream to the caller, and after that `close` no longer
            // closes it.
            InputStream in = m_xmlIn;
            m_xmlIn = null;
            
            return in; // can only be called once
        }
        
        public long getSize() throws XSDException
        {
            // A negative size means the size was not given, so this throws an IOException with no
            // message.
            if (m_xmlSize < 0)
            {
                // size is unknown
                throw new XSDException.InputOutputException(new IOException());
            }
            
            return m_xmlSize;
        }
    }
    
    private InputStream m_xmlIn;
    private final long m_xmlSize;
    private final String m_fileDir;
}
