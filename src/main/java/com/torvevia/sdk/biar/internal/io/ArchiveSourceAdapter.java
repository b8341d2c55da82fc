package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryData;

/**
 * A base implementation of {@link IArchiveSource}.
 */
abstract class ArchiveSourceAdapter implements IArchiveSource
{
   /**
    * Same as {@link #getFileEntry(String)}.
    */
   public IBinaryData getBinaryData(String entryPath) throws XSDException
   {
      // The entry from getFileEntry is passed back as is, so both methods give the same result for
      // any path.
      return getFileEntry(entryPath);
   }
}
