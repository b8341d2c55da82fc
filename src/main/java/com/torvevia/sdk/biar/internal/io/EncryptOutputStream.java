package com.torvevia.sdk.biar.internal.io;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.PBEAlg;
import com.torvevia.bcm.PkgEncrypter;
import com.torvevia.bcm.exception.BCMException;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class for encrypting data using the the password or key passed to the constructor. The data passed to the write
 * methods is encrypted and forwarded to the underlying output stream; closing this stream writes the final block.
 *
 * The encryption settings are fixed as follows:
 *
 * cipher: AES_256_CBC
 * PBE algorithm (in KDF to generate hash): PKCS5_PBKDF2_SHA256
 *
 */
public class EncryptOutputStream extends OutputStream
{
   /**
    * Starting size of the output buffer; it grows when the encrypter needs more and never shrinks.
    */
   private final static int BUFF_SIZE = 8192;

   // the underlying writing output stream
   private OutputStream m_out;

   private CipherOptions m_cipherOptions;

   // Encrypter used to encrypt data before it gets to be written out
   private PkgEncrypter m_enc;

   // buffer to hold the encrypted data
   private byte[] m_encBuffer;

   // indicates if closing of the underlying stream should be taken care of by this stream
   private boolean m_closeOut; 

   private boolean m_closed;

   /**
    * Creates new encrypting output stream writing to the given stream. Underlying output stream is closed by
    * this stream. The encryption key is the given password, assumed to be UTF8. Encryption uses AES256 with
    * a PKCS5 PBKDF2 SHA256 key derivation.
    */
   public EncryptOutputStream(OutputStream out, String password) throws IOException
   {
      this(out, password, true);
   }

   /**
    * Creates new encrypting output stream writing to the given stream. The encryption key is the given password,
    * assumed to be UTF8. <br/> Encryption uses AES256 with a PKCS5 PBKDF2 SHA256 key derivation.
    * 
    * @param out The decorated output stream where the encrypted data are forwarded and written to.
    * @param password The password to be used for encryption.
    * @param closeUnderlyingStream <code>true</code> if <code>out</code> should be closed together with this stream,
    *  <code>false</code> otherwise.
    * @throws IOException
    */
   public EncryptOutputStream(OutputStream out, String password, boolean closeUnderlyingStream) throws IOException
   {
      // UTF-8 regardless of the platform charset, so the same password always gives the same key
      // bytes.
      byte[] key = password.getBytes("UTF-8");
      init(out, key, closeUnderlyingStream);
   }

   /**
    * Creates new encrypting output stream writing to the given stream. Underlying output stream is closed by
    * this stream. The encryption key is the given bytes. Encryption uses AES256 with a PKCS5 PBKDF2 SHA256 key
    * derivation.
    */
   public EncryptOutputStream(OutputStream out, byte[] key) throws IOException
   {
      this(out, key, true);
   }

   /**
    * Creates new encrypting output stream writing to the given stream. The encryption key is the given bytes.
    * <br/>Encryption uses AES256 with a PKCS5 PBKDF2 SHA256 key derivation.
    * 
    * @param out The decorated output stream where the encrypted data are forwarded and written to.
    * @param key The key to be used in encryption.
    * @param closeUnderlyingStream <code>true</code> if <code>out</code> should be closed together with this stream,
    *   <code>false</code> otherwise.
    * @throws IOException
    */
   public EncryptOutputStream(OutputStream out, byte[] key, boolean closeUnderlyingStream) throws IOException
   {
      init(out, key, closeUnderlyingStream);
   }

   private void init(OutputStream out, byte[] key, boolean closeOut) throws IOException
   {
      m_closeOut = closeOut;
      m_out = out;

      // Fixed settings: PBKDF2-SHA256 key derivation with AES-256-CBC; the other arguments are
      // passed as given.
      m_cipherOptions = new CipherOptions(null, 0, 0, 50, PBEAlg.PKCS5_PBKDF2_SHA256,
            CipherAlg.AES_256_CBC);

      // create the buffer to hold the encrypted data
      m_encBuffer = new byte[BUFF_SIZE];

      m_closed = false;

      try
      {
         // Created last. If this fails the constructor throws IOException and out is neither
         // written nor closed.
         m_enc = BCM.createPkgEncrypter(key, 0, key.length, m_cipherOptions);
      }
      catch (BCMException e)
      {
         throw new IOException("Unable to initialize encrypter: " + e.getMessage());
      }
   }

   /**
    * Closes this output stream and releases any system resources associated with the stream. This method 
    * must be called to write the final encrypted data to the underlying output stream.
    * 
    * @throws IOException
    */
   public void close() throws IOException
   {
      // A second close is a no-op, so the final block is not written twice and out is not closed
      // twice.
      if (m_closed)
      {
         return;
      }
      
      int bytesEncrypted, outSize;
      try
      {
         // get the encrypted data
         outSize = m_enc.getFinalOutputSize();
         // Grown to the size the encrypter reports for its final output, so finish always has
         // room.
         if (outSize > m_encBuffer.length)
         {
            m_encBuffer = new byte[outSize];
         }
         // Emits the data the encrypter still holds back; without this call the output is
         // incomplete.
         bytesEncrypted = m_enc.finish(m_encBuffer, 0, m_encBuffer.length);
         // write the encrypted data to the underlying stream
         if (bytesEncrypted > 0)
         {
            m_out.write(m_encBuffer, 0, bytesEncrypted);
         }
      }
      catch (BCMException ec)
      {
         // convert to IO exception
         throw new IOException("EncryptionStream is unable to write to output stream: " + ec.getMessage());
      }
      finally
      {
         // close the underlying stream if indicated
         if (m_closeOut)
         {
            // Closed, and the stream marked closed, even if finishing failed, so a failed close
            // cannot be retried and its final block is lost.
            m_out.close();
         }
         m_closed = true;
      }
   }

   /**
    * Writes the given amount of bytes from the specified byte array starting at off. The underlying stream must have
    * been already opened.
    * 
    * @param b The byte array from which the data is written.
    * @param off The starting position of the data in the byte array.
    * @param len The amount of data to write (in bytes).
    * @throws IOException If any I/O error occurs.
    */
   public void write(byte b[], int off, int len) throws IOException
   {
      // A zero-length write is skipped before the encrypter is consulted.
      if (len == 0)
      {
         return;
      }

      int bytesEncrypted, outSize;
      try
      {
         // get the encrypted data
         outSize = m_enc.getNextUpdateOutputSize(len);
         if (outSize > m_encBuffer.length)
         {
            m_encBuffer = new byte[outSize];
         }
         bytesEncrypted = m_enc.update(m_encBuffer, 0, m_encBuffer.length, b, off, len);
         // write the encrypted data to the underlying stream
         if (bytesEncrypted > 0)
         {
            // 0 when all input is still held back inside the encrypter.
            m_out.write(m_encBuffer, 0, bytesEncrypted);
         }
      }
      catch (BCMException ec)
      {
         // convert to IO exception
         throw new IOException("EncryptionStream is unable to write to output stream: " + ec.getMessage());
      }
   }

   /**
    * Writes a byte. This method only knows how to write an array of byte so it converts the
    * integer to an array and forwards that to the write(byte[], int, int) method.
    * 
    * @throws IOException If any I/O error occurs.
    */
   public void write(int b) throws IOException
   {
      byte bArr[] = new byte[1];
      // Only the low 8 bits are kept, as OutputStream.write(int) specifies.
      bArr[0] = (byte) (b & 0xFF);
      write(bArr, 0, 1);
   }
}
