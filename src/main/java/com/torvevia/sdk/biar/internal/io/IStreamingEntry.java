package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.InputStream;

/**
 * An archive entry whose content is provided as a stream.
 */
public interface IStreamingEntry
{    
    /**
     * Implementations may allow this to be called only once.
     */
    public InputStream getInputStream() throws XSDException;
    
    /**
     * May throw when the size is not known in advance.
     */
    public long getSize() throws XSDException;
}
