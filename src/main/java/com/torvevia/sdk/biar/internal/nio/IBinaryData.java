package com.torvevia.sdk.biar.internal.nio;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.File;
import java.io.InputStream;

/**
 * A uniform representation of source data.
 */
public interface IBinaryData {

    /**
     * Opens the binary data storage for reading.
     * 
     * @return InputStream for reading from the storage.
     */
    InputStream getInputStream() throws XSDException;

    /**
     * Gets the binary data storage as a file for reading.
     * 
     * @return File object that contains the stored data.
     */
    File getFile() throws XSDException;

    /**
     * Gets the binary data storage size.
     * 
     * @return Storage size.
     */
    long getSize() throws XSDException;
}
