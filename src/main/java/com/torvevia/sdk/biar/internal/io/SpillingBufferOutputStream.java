/*
 * Collects written bytes in a growable in-memory array until the next growth would go past a
 * maximum size, then moves everything to a temporary file and sends all later writes there. The
 * file can optionally be encrypted with a random key that exists only in this object. `writeTo`
 * replays the bytes from memory or from the file, decrypting when needed. `close` calls `finish`
 * and then deletes the spill file, so `writeTo` has to come before `close`.
 */
package com.torvevia.sdk.biar.internal.io;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An output stream that is part in-memory and part stored on disk. The amount of
 * the in-memory buffer can be set manually and when the data exceeds this threshold it will be 
 * spilled to a temporary file on disk. This buffer deletes the temporary files on close.
 * 
 */
public class SpillingBufferOutputStream extends OutputStream
{
    private static final ILogger LOG = LoggerManager.getLogger(SpillingBufferOutputStream.class);

    // Size of the buffer used to copy the spilled file
    private static final int BUFF_SIZE = 1024 * 64;
    
    /**
     * `intialSize` is the starting capacity of the array, and `maxSize` is the capacity above
     * which the data spills to disk.
     */
    public SpillingBufferOutputStream(int intialSize, int maxSize, boolean encryptFile)
    {
        m_encryptFile = encryptFile;
        m_delegate = new MemBufferStream(intialSize);
        m_maxSize = maxSize;
    }

    /**
     * Closing the file stream flushes it before the file is deleted; a stream that never spilled
     * leaves no file behind.
     */
    public void close() throws IOException
    {
        finish();
        if (m_fileBuffer != null)
        {
            m_fileBuffer.delete();
        }
    }
    
    /**
     * Closing the in-memory buffer has no effect, so its bytes stay readable through `writeTo`;
     * for a spilled stream, this flushes and closes the file.
     */
    public void finish() throws IOException
    {
        m_delegate.close();
    }

    public void write(int b) throws IOException
    {
        // Once the stream has spilled, size checks stop and every write goes to the file.
        if (m_fileBuffer == null)
        {
            checkSize(1);
        }
        
        m_delegate.write(b);
    }

    public void write(byte b[], int off, int len) throws IOException
    {
        if (m_fileBuffer == null)
        {
            checkSize(len);
        }
        
        m_delegate.write(b, off, len);
    }
    
    /**
     * Flushes the delegate first so buffered bytes reach the file before it is read, then copies
     * it in 64 KB chunks; the loop stops when read returns 0 or -1.
     */
    public void writeTo(OutputStream out) throws IOException
    {
        if (m_fileBuffer != null)
        {
            m_delegate.flush();
            InputStream fin = null;
            try 
            {
                if (m_encryptFile)
                {
                    fin = new DecryptInputStream(new FileInputStream(m_fileBuffer), m_fileKey); 
                }
                else
                {
                    fin = new FileInputStream(m_fileBuffer);      
                }
                
                byte buf[] = new byte[BUFF_SIZE];
                int len = 0;
                while ((len = fin.read(buf)) > 0)
                {
                    out.write(buf, 0, len);
                }
            }
            finally
            {
                if (fin != null)
                {
                    fin.close();
                }
            }
        }
        else
        {
            ((MemBufferStream)m_delegate).writeTo(out);
        }
    }
    
    /**
     * Spills only when the array would have to grow and the larger of the needed size and double
     * the capacity is above `maxSize`; for example, with capacity 1024, 1000 bytes held and a
     * 100-byte write, 1100 > 1024 and max(1100, 2048) = 2048, which spills when `maxSize` is 2000
     * but not when it is 4096.
     */
    private void checkSize(int len) throws IOException
    {
        MemBufferStream bOut = ((MemBufferStream)m_delegate);
        int newCount = bOut.size() + len;
        if (newCount > bOut.getBufferSize())
        {
            if (Math.max(newCount, bOut.getBufferSize() << 1) > m_maxSize)
            {
                // spill to the buffer over to the file
                LOG.info("In memory buffer maximum size reached, spilling the buffer to disk.");
               
                // The bobj.biar.tmpdir property picks the directory; without it the platform
                // default temporary directory is used.
                String tmpDir = System.getProperty("bobj.biar.tmpdir");
                if (tmpDir == null)
                {
                    m_fileBuffer = File.createTempFile("biar", null);
                }
                else
                {
                    m_fileBuffer = File.createTempFile("biar", null, new File(tmpDir));
                }

                
                if (m_encryptFile)
                {
                    // The key is kept only in memory, so only this object can decrypt the file.
                    m_fileKey = EncryptHelper.createRandomKey();
                    m_delegate = new EncryptOutputStream(new BufferedOutputStream(new FileOutputStream(m_fileBuffer)), m_fileKey);                    
                }
                else
                {
                    m_delegate = new BufferedOutputStream(new FileOutputStream(m_fileBuffer));                
                }
                
                // The bytes already held are copied into the file before the write that triggered
                // the spill goes on through the new delegate, which keeps the data in order.
                bOut.writeTo(m_delegate);
            }
        }
    }
    
    /**
     * Exposes the capacity of the protected `buf` array, which `checkSize` compares against its
     * growth threshold.
     */
    private static class MemBufferStream extends ByteArrayOutputStream
    {
        public MemBufferStream(int initialSize)
        {
            super(initialSize);
        }
        
        public int getBufferSize()
        {
            return buf.length;
        }
    }

    private OutputStream m_delegate;
    /**
     * Stays null until the data spills, and the write methods use it as the sign that they are
     * writing to disk.
     */
    private File m_fileBuffer;
    private byte m_fileKey[];
    private int m_maxSize;
    private boolean m_encryptFile;
}
