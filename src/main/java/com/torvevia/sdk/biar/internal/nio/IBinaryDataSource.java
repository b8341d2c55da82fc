package com.torvevia.sdk.biar.internal.nio;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.io.FileStore;

/**
 * A uniform representation of source binary data.
 */
public interface IBinaryDataSource {

    /**
     * Gets binary data with the specified name.
     */
    IBinaryData getBinaryData(String name) throws XSDException;

    /**
     * Gets the associated file store I/O extension for managing temporary storage.
     */
    FileStore getFileStore();

    /**
     * Checks if this binary data source favors shallow binary data access.
     * <p>
     * Shallow access is optional, so it's perfectly OK for any archive source to always
     * return false.
     */
    boolean isShallow();

    /**
     * Closes this binary data source.
     */
    void close() throws XSDException;
}
