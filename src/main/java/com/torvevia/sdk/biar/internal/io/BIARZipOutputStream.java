package com.torvevia.sdk.biar.internal.io;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive in which each entry is either deflated by the zip stream at a chosen level,
 * or compressed by its own Deflater and then encrypted before it reaches the zip stream.
 */
public class BIARZipOutputStream extends OutputStream
{

   /**
    * Buffer size of the per-entry DeflaterOutputStream used for encrypted entries.
    */
   private final static int BUFF_SIZE = 8192;

   // the underlying compressing and writing output stream
   private DeflaterOutputStream m_deflateOut;

   // the zip file output stream
   private ZipOutputStream m_out;

   // indicates if the currently added entry or the next entry to add needs encryption
   private boolean m_encrypt;

   // the Key to be used for password based encryption
   private byte[] m_key;

   // is an entry currently open for writing
   private boolean m_isEntryOpen;

   /**
    * Creates new BIAR zip output stream writing to the given stream.
    * @param out the output stream, it must be open and not null.
    * @throws IOException
    */
   public BIARZipOutputStream(OutputStream out) throws IOException
   {
      this(out, null);
   }

   /**
    * Creates new BIAR zip output stream writing to the given stream. If <code>password</code> is
    * not <code>null</code>, it is encoded in UTF8 and used as the key for all encrypted entries.
    * @param out the output stream, it must be open and not null.
    * @param password the password to be used as the key in all password based encryption
    */
   public BIARZipOutputStream(OutputStream out, String password) throws IOException
   {
      m_out = new ZipOutputStream(out);
      m_out.setMethod(ZipOutputStream.DEFLATED);
      //just default level, since we will set level during writing
      m_out.setLevel(Deflater.NO_COMPRESSION);
      if (password != null)
      {
         // getBytes with a charset name declares UnsupportedEncodingException, an IOException,
         // which is one reason the constructors throw IOException.
         m_key = password.getBytes("UTF-8");
         // Only an initial value. Every putNextEntry overwrites it before any data can be written.
         m_encrypt = true;
      }
      else
      {
         m_key = null;
      }

      m_isEntryOpen = false;
   }

   /**
    * Creates or replaces the next entry.
    * @param e the entry to be added and open for writing.
    * @exception  IOException  if there is a problem writing entry information to or reading existing entries from
    *                          the output stream.
    */
   public void putNextEntry(ZipEntry e) throws IOException
   {
      // no compression hint by default
      putNextEntryEx(e, false);
   }

   /**
    * Creates or replaces the next entry. The entry is encrypted if a password was given in the constructor.
    * Otherwise, if <code>noCompression</code> is <code>true</code>, it is added using
    * <code>Deflater.NO_COMPRESSION</code>, else using <code>Deflater.BEST_COMPRESSION</code>.
    * @param e the entry to be added and open for writing.
    * @param noCompression is a user defined hint if no compression for the given entry is desired.
    * @exception  IOException  if there is a problem writing entry information to or reading existing entries from
    *                          the output stream.
    * @see Deflater#NO_COMPRESSION
    * @see Deflater#BEST_COMPRESSION
    */
   public void putNextEntryEx(ZipEntry e, boolean noCompression) throws IOException
   {
      // With a password, every entry added this way is encrypted and noCompression has no effect.
      putNextEntry(e, (m_key != null), noCompression);
   }

   /**
    * Creates or replaces the next entry. The entry will be compressed and added to the zip file, if
    * <code>encrypt</code> is set to <code>true</code> and a key has been specified in the constructor,
    * the entry will be also encrypted. If it is set to encrypt and no key has been specified in the constructor,
    * an {@link java.io.IOException IOException} is thrown.
    * @param e the entry to be added and open for writing.
    * @param encrypt boolean indicating if the entry needs to be encrypted or not.
    * @exception  IOException  if there is a problem writing entry information to or reading existing entries from
    *                          the output stream and also if encrypted entry is requested, but the encryption
    *                          password wasn't specified in the constructor.
    */
   public void putNextEntry(ZipEntry e, boolean encrypt) throws IOException
   {
      putNextEntry(e, encrypt, false);
   }

   /**
    * Creates or replaces the next entry. If <code>encrypt</code> is <code>true</code>, the entry data is compressed
    * and then encrypted with the password provided in {@link #BIARZipOutputStream(OutputStream, String)}, and
    * <code>noCompression</code> is ignored. If the entry is set to be encrypted, but no password was provided, an
    * {@link java.io.IOException IOException} is thrown. Otherwise, if <code>noCompression</code> is
    * <code>true</code> the entry is added using <code>Deflater.NO_COMPRESSION</code>, else using
    * <code>Deflater.BEST_COMPRESSION</code>.
    * @param entry the entry to be added and open for writing.
    * @param encrypt boolean indicating if the entry should be encrypted or not. Only works if the password was
    *   provided in the constructor, otherwise the operation fails with IOException.
    * @param noCompression boolean indicating if the unencrypted entry should be added without compression.
    * @exception  IOException  if there is a problem writing entry information to or reading existing entries from
    *                          the output stream and also if the password was not provided in ctor and encrypted
    *                          entry is requested
    */
   public void putNextEntry(ZipEntry entry, boolean encrypt, boolean noCompression) throws IOException
   {
      // check if encryption is to be used for this entry
      if (encrypt)
      {
         // Checked before the previous entry is closed, so a failed request leaves that entry open
         // and writable.
         if (m_key == null)
         {
            // it's an error to request encrypted entry without specifying a key in ctor
            throw new IOException("Password is not specified, cannot encrypt entry");
         }
      }  

      // close previous entry if it hasn't been closed yet
      if (m_isEntryOpen)
      {
         closeEntry();
      }

      if (encrypt) // Encryption always expects compressed entries
      {
         // first compress then encrypt, 
         m_deflateOut = new DeflaterOutputStream(new EncryptOutputStream(m_out, m_key, false),
               new Deflater(Deflater.BEST_COMPRESSION), BUFF_SIZE);
         // ZipOutputStream.STORED is 0, the same value as Deflater.NO_COMPRESSION, so the zip
         // stream does not compress again data that is already compressed and encrypted.
         m_out.setLevel(ZipOutputStream.STORED);

      }
      else
      {
         m_deflateOut = null;
         m_out.setLevel(noCompression ? Deflater.NO_COMPRESSION : Deflater.BEST_COMPRESSION);
      }

      // The level is set before the entry starts, so it applies from the entry's first byte.
      m_out.putNextEntry(entry);
      // keep track if encrypt flag was initially set, this will be used in write method
      m_encrypt = encrypt;
      m_isEntryOpen = true;
   }

   /**
    * Closes the current entry, if one was opened using
    * {@link #putNextEntry} or {@link #putNextEntryEx} methods. Does nothing if no entry is open.
    * @exception  IOException  if there is a problem writing the entry footer.
    */
   public void closeEntry() throws IOException
   {
      // nothing to do if no entry is currently open
      if (!m_isEntryOpen)
      {
         return;
      }

      // indicate that we are closing the current entry
      m_isEntryOpen = false;

      // The per-entry stream must be closed before m_out.closeEntry, so the final compressed and
      // encrypted bytes land inside this entry.
      if (m_encrypt)
      {
         // close only the first stream to flush all the encryption data
         m_deflateOut.close();
      }

      m_out.closeEntry();
   }

   public void write(byte b[], int off, int len) throws IOException
   {
      // entry must be opened first
      if (!m_isEntryOpen)
      {
         throw new ZipException("No current ZIP entry");
      }

      if (m_encrypt)
      {
         m_deflateOut.write(b, off, len);
      }
      else
      {
         m_out.write(b, off, len);
      }
   }

   public void write(int b) throws IOException
   {
      byte bArr[] = new byte[1];
      // Only the low 8 bits are written, as OutputStream.write(int) specifies.
      bArr[0] = (byte)(b & 0xFF);
      write(bArr, 0, 1);
   }

   public void close() throws IOException
   {
      try
      {
         // Closing the open entry first flushes any pending encrypted data before the archive is
         // finished.
         closeEntry();
         m_out.close();
      }
      catch (IOException e)
      {
         // propagate so the caller knows the archive is incomplete
         throw e;
      }
   }

}
