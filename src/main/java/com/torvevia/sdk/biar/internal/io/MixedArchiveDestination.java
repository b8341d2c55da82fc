/*
 * Sends the XML document named "BusinessObjects.xml" to the stream given at construction and
 * writes every other name to a file under a directory. Names that resolve to a path outside that
 * directory are refused. The XML stream can be handed out only once; after that the caller owns
 * it, and `close` closes it only if it was never handed out.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * This implementation is useful when an application wants to
 * bundle the files that need to be exported with
 * BusinessObjects.xml or for cases when BusinessObjects.xml needs
 * to be streamed as it is written.  
 * 
 */
public class MixedArchiveDestination implements IArchiveDestination
{
    public MixedArchiveDestination(OutputStream xmlOut, String fileDir)
    {
        m_xmlOut = xmlOut;
        
        // The separator is added so names can be joined on by simple concatenation; an empty
        // directory string is left empty, and the containment check treats it as the current
        // directory.
        if (fileDir != null && fileDir.length() > 0 && !fileDir.endsWith(File.separator))
        {
            fileDir += File.separatorChar;
        }
        
        m_fileDir = fileDir;
    }
    
    public OutputStream getOutputStream(String name) throws XSDException
    {
        // The first request gets the stream and every later request gets null.
        if ("BusinessObjects.xml".equals(name))
        {
            // Only allow this to be called once
            OutputStream out = m_xmlOut;
            m_xmlOut = null;
            
            return out;
        }
        
        try
        {
            if (m_fileDir == null)
            {
                // This is an unchecked exception, so the IOException handlers below do not catch
                // it.
                throw new IllegalStateException("No output file directory set.");
            }
            
            File file = new File(m_fileDir + name);
            // For example, with directory "/out/" the name "../etc/x" becomes "/etc/x" once made
            // canonical, which does not start with "/out/", so it is refused.
            if (!isInsideFileDir(file))
            {
                throw new XSDException.InvalidExportFilePathException(name);
            }
            
            // Missing parent directories are not created here; when FileOutputStream raises
            // FileNotFoundException for that, it is reported as an invalid export path.
            return new BufferedOutputStream(new FileOutputStream(file));
        }
        catch (FileNotFoundException fnfe)
        {
            throw new XSDException.InvalidExportFilePathException(fnfe);
        }
        catch (IOException ioe)
        {
            throw new XSDException.InputOutputException(ioe);
        }
    }
    
    /**
     * The trailing separator on the base stops a sibling such as "/outer/f" from passing as inside
     * "/out".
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
     * The compression flag is ignored.
     */
    public OutputStream getOutputStream(String name, boolean nocomp) throws XSDException
    {
        return getOutputStream(name);
    }
    
    public void finish() throws XSDException
    {
        // do nothing
    }

    public void close() throws XSDException
    {
        try
        {
            if (m_xmlOut != null)
            {
                m_xmlOut.close();
            }
        }
        catch (IOException ioe)
        {
            throw new XSDException.InputOutputException(ioe);
        }
    }
    
    /**
     * Returns no archive meta information.
     */
    public Properties getArchiveMetaInfo()
    {
    	return null;
    }

    private OutputStream m_xmlOut;
    private final String m_fileDir;
}
