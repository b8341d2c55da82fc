package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;

/**
 * A general interface for reading the content of a BIAR archive. This type of
 * source provides both streaming and random access to the file entries.
 */
public interface IArchiveSource extends IBinaryDataSource
{
    /**
     * Gives random access to an archive file by name.
     */
    IFileEntry getFileEntry(String name) throws XSDException;
    
    /**
     * Gives the archive's XML content as a stream.
     */
    IStreamingEntry getXMLEntry() throws XSDException;
}
