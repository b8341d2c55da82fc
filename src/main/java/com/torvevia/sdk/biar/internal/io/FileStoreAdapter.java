/*
 * Makes a FileStore usable both as a binary data destination and as a source. Asking for an output
 * stream creates a new store file for the name and opens a stream on it, and asking for binary
 * data wraps the existing file in a FileEntry, or returns null when the name was never stored.
 * Store IOExceptions are rethrown as XSDException.InputOutputException.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryData;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileStoreAdapter implements IBinaryDataDest, IBinaryDataSource
{
    public FileStoreAdapter(FileStore fs)
    {
        m_fs = fs;
    }
    
    /**
     * Does nothing, as does `finish`; the files belong to the FileStore and go away only when it
     * is disposed.
     */
    public void close() throws XSDException
    {
        // do nothing
    }

    public void finish() throws XSDException
    {
        // do nothing
    }

    public OutputStream getOutputStream(String name) throws XSDException
    {
        try
        {
            // `put` throws if the name is already stored, so each name can be written once per
            // store; the caller owns the returned stream and must close it.
            return new FileOutputStream(m_fs.put(name).getFile());
        }
        catch (IOException ioe)
        {
            throw new XSDException.InputOutputException(ioe);
        }
    }

    /**
     * The compression flag is ignored; data is stored as written.
     */
    public OutputStream getOutputStream(String name, boolean nocomp) throws XSDException
    {
        return getOutputStream(name);
    }

    public IBinaryData getBinaryData(String name) throws XSDException
    {
        try
        {
            FileStore.IEntry fsEntry = m_fs.get(name);
            return (null == fsEntry) ? null : new FileEntry(fsEntry.getFile());
        }
        catch (IOException e)
        {
            throw new XSDException.InputOutputException(e);
        }
    }

    public FileStore getFileStore()
    {
        return m_fs;
    }

    /**
     * Returns false, which sets this apart from the sources that read files straight from a
     * directory.
     */
    public boolean isShallow()
    {
        return false;
    }
    
    private final FileStore m_fs;
}
