package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.internal.nio.IBinaryData;

/**
 * An archive entry that can provide a file stream or a file handle.
 */
public interface IFileEntry extends IStreamingEntry, IBinaryData
{
}
