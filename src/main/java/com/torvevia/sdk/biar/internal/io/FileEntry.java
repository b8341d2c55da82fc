package com.torvevia.sdk.biar.internal.io;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A convenience class to facilitate the implementation of archive entry sources.
 */
class FileEntry implements IFileEntry, IBinaryData
{
   final private File m_file;

   public FileEntry(File file)
   {
      m_file = file;
   }

   /**
    * Will never throw an {@link com.torvevia.sdk.biar.exception.XSDException XSDException}.
    * @return the wrapped file.
    */
   @Override
   public File getFile() throws XSDException
   {
      return m_file; 
   }

   /**
    * @return a buffered stream reading the wrapped file.
    */
   @Override
   public InputStream getInputStream() throws XSDException
   {
      try
      {
         // Every call opens a new stream on the file, and the caller must close it.
         return new BufferedInputStream(new FileInputStream(m_file));
      }
      catch (FileNotFoundException fnfe)
      {
         // A missing or unreadable file is reported here, when the stream is opened.
         throw new XSDException.InputOutputException(fnfe);
      }
   }

   /**
    * @return the length of the wrapped file.
    */
   @Override
   public long getSize()
   {
      // File.length returns 0 for a missing file instead of throwing.
      return m_file.length();
   }
}
