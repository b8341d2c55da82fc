package com.torvevia.sdk.biar.internal.io;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.PkgDecrypter;
import com.torvevia.bcm.exception.BCMException;

import java.io.IOException;
import java.io.InputStream;

/**
 * A class for decrypting an encrypted stream using the specified password or key. The original, decrypted bytes
 * are returned as the outcome of read operations.
 */
public class DecryptInputStream extends InputStream
{
   // initial size of the read and decrypt buffers
   private final static int BUFF_SIZE = 8192;

   /**
    * m_inBuf holds raw bytes from the wrapped stream and keeps its size; m_decryptBuf holds
    * decrypted output and only ever grows, when the decrypter asks for more room.
    */
   private byte[] m_inBuf;
   private byte[] m_decryptBuf;

   // This is the stream that is to be decrypted
   private InputStream m_in;
   // The decrypter for the data read from the stream
   private PkgDecrypter m_decrypter;

   // m_decryptCount is set to decrypted number of bytes when decryption is done and it represents the number of decrypted
   // bytes still to be returned by the read method
   private int m_decryptCount;
   // the offset of the next decrypted byte to be returned by the read method
   private int m_decryptOff;
    
   /**
    * Set once the wrapped stream has returned -1 and finish has run; bytes already decrypted are
    * still handed out after that.
    */
   private boolean m_finished;

   /**
    * Creates new decrypting input stream reading from the given stream. The encryption key for decryption is the given
    * password, assumed to be UTF8.
    */
   public DecryptInputStream(InputStream in, String password) throws IOException
   {
      byte[] key = password.getBytes("UTF-8");
      init(in, key);
   }

   /**
    * Creates new decrypting input stream reading from the given stream. The encryption key for decryption is the given
    * byte array.
    */
   public DecryptInputStream(InputStream in, byte[] key) throws IOException
   {
      init(in, key);
   }

   private void init(InputStream in, byte[] key) throws IOException
   {
      try
      {
         m_decrypter = BCM.createPkgDecrypter(key, 0, key.length);
      }
      catch (BCMException e)
      {
         throw new IOException("Unable to create decrypter: " + e.getMessage());
      }

      m_in = in;
      m_inBuf = new byte[BUFF_SIZE];
      m_decryptBuf = new byte[BUFF_SIZE];
      m_finished = false;
   }

   /**
    * Reads the next byte of data from this stream. The value byte is returned as an int in the range 0 to 255,
    * or -1 at the end of the stream.
    */
   public int read() throws IOException
   {
      byte[] oneByte = new byte[1];
      int result = read(oneByte, 0, 1);
      if (result == -1)
      {
         return -1;
      }
      else
      {
         // The mask keeps the byte unsigned, so a byte of -1 returns 255 and cannot be taken for
         // end of stream.
         return ((int)oneByte[0]) & 0xFF;
      }
   }

   /**
    * Reads up to <code>len</code> bytes of data from this stream into an array of bytes. It blocks until some input is
    * available (it is blocking) and then returns the number of bytes which may be less than len. This method may not be
     * re-entrant even on different buffers.
    */
   public int read(byte b[], int off, int len) throws IOException
   {
      // Once finished and drained, neither the wrapped stream nor the decrypter is touched again.
      if (m_finished && m_decryptCount == 0)
      {
         return -1;
      }
      
      int returnSize = 0;
      int inCount;
      int decryptCount;
      int nextDecryptSize;

      try
      {
         while (returnSize < len && (!m_finished || m_decryptCount > 0))
         {
            if (m_decryptCount == 0)
            {
               inCount = m_in.read(m_inBuf, 0, m_inBuf.length);
               m_decryptOff = 0;
               if (inCount > -1)
               {
                  // Get the upper bound on the size of the buffer to hold the decrypted data
                  nextDecryptSize = m_decrypter.getNextUpdateOutputSize(inCount);
                  if (nextDecryptSize > m_decryptBuf.length)
                  {
                     m_decryptBuf = new byte[nextDecryptSize];
                  }
                  // update may hold bytes back and return 0; the loop then reads more input
                  // instead of returning.
                  m_decryptCount = m_decrypter.update(m_decryptBuf, 0, m_decryptBuf.length, m_inBuf, 0, inCount);
               }
               else
               {
                  m_finished = true;
                  // Get the upper bound on the size of the buffer to hold the last set of decrypted data
                  nextDecryptSize = m_decrypter.getFinalOutputSize();
                  if (nextDecryptSize > m_decryptBuf.length)
                  {
                     m_decryptBuf = new byte[nextDecryptSize];
                  }
                  // finish runs only once, because m_finished keeps this branch from being entered
                  // again.
                  m_decryptCount = m_decrypter.finish(m_decryptBuf, 0, m_decryptBuf.length);
               }
            }

            // Write out the data
            decryptCount = len - returnSize;
            decryptCount = Math.min(decryptCount, m_decryptCount);
            // Bytes beyond len stay in m_decryptBuf from m_decryptOff onward for the next call.
            System.arraycopy(m_decryptBuf, m_decryptOff, b, off + returnSize, decryptCount);
            returnSize += decryptCount;
            m_decryptCount -= decryptCount;
            m_decryptOff += decryptCount;
         }

         // The call that hands out the last bytes returns their count, and only the next call
         // returns -1. A len of 0 returns 0 while input remains.
         return (returnSize == 0 && m_finished) ? -1 : returnSize;
      }
      catch (BCMException e)
      {
         // convert to IO exception
         throw new IOException("Exception while decrypting: " + e.getMessage());
      }
   }

   /**
    * Closes this input stream together with the underlying stream.
    * 
    * @throws IOException
    */
   public void close() throws IOException
   {
      m_in.close();
   }
}
