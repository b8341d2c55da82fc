package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * This implementation is useful in cases where each of the exported
 * files must be written to separate files on disk. The XML file
 * will be written to a file given by xmlFile and other files
 * will be written to the path relative to fileDir.
 *
 */
public class UnpackedArchiveDestination implements IArchiveDestination
{
    /**
     * Opens the XML output file at once; a path that cannot be opened becomes
     * InvalidExportFilePathException.
     */
    public UnpackedArchiveDestination(String xmlFile, String fileDir) throws XSDException
    {
        try
	{
            m_delegate = new MixedArchiveDestination(new BufferedOutputStream(new FileOutputStream(xmlFile)), fileDir);
	}
	catch (FileNotFoundException fnfe)
	{
            throw new XSDException.InvalidExportFilePathException(xmlFile);
	}
    }

    public void close() throws XSDException
    {
        m_delegate.close();
    }
    
    public void finish() throws XSDException
    {
        m_delegate.finish();
    }
    
    public OutputStream getOutputStream(String name) throws XSDException
    {
        return m_delegate.getOutputStream(name);
    }
    
    /**
     * The compression flag is ignored, as in the wrapped destination.
     */
    public OutputStream getOutputStream(String name, boolean nocomp) throws XSDException
    {
        return m_delegate.getOutputStream(name);
    }
    
    public Properties getArchiveMetaInfo()
    {
    	return null;
    }

    private final MixedArchiveDestination m_delegate;
}
