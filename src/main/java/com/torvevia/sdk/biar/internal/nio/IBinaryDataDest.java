package com.torvevia.sdk.biar.internal.nio;

import com.torvevia.sdk.biar.exception.XSDException;

import java.io.OutputStream;

/**
 * A uniform representation of target binary data.
 */
public interface IBinaryDataDest {

    /**
     * Opens a new storage for writing new data.
     * 
     * @param hint Recommended binary data storage name. The actual storage name used by
     *            DataDest maybe different.
     */
    OutputStream getOutputStream(String hint) throws XSDException;

    /**
     * Opens a new storage for writing new data.
     * 
     * @param hint Recommended binary data storage name. The actual storage name used by
     *            DataDest maybe different.
     * 
     * @param noNamingChange If flag is true, the exact given name is used.
     */
    OutputStream getOutputStream(String hint, boolean noNamingChange) throws XSDException;

    /**
     * Completes the currently open storage. The storage is made readable.
     */
    void finish() throws XSDException;

    /**
     * Closes this binary data storage dest.
     */
    void close() throws XSDException;
}
