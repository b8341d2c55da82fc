package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * This implementation reads all of the archive files from the file 
 * system
 * <p>
 * Instances of this class allow you to read all of the files in an
 * archive individually.
 *
 */
public class UnpackedArchiveSource extends ArchiveSourceAdapter
{
    /**
     * The XML file length is passed as the known size; a missing file fails here, when the source
     * is built.
     */
    public UnpackedArchiveSource(String xmlFileName, String fileDir) throws XSDException
    {
        File xmlFile = new File(xmlFileName);
        try
        {
	    m_delegate = new MixedArchiveSource(new BufferedInputStream(new FileInputStream(xmlFile)), xmlFile.length(), fileDir);
        }
        catch (FileNotFoundException fnfe)
        {
            throw new XSDException.InputOutputException(fnfe);
        }
    }
    
    public void close() throws XSDException
    {
        m_delegate.close();
    }
    
    public IFileEntry getFileEntry(String name) throws XSDException
    {
        return m_delegate.getFileEntry(name);
    }
    
    public FileStore getFileStore()
    {
        return m_delegate.getFileStore();
    }
    
    public IStreamingEntry getXMLEntry() throws XSDException
    {
        return m_delegate.getXMLEntry();
    }
    
    public boolean isShallow()
    {
        return m_delegate.isShallow();
    }

    private final MixedArchiveSource m_delegate;
}
