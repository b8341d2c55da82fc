package com.torvevia.sdk.biar.internal.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * An input stream that keeps track of the total number of bytes read from its delegate.
 */
public class CountingInputStream extends InputStream
{
   private final InputStream m_delegate;
   private long m_pos;
   private long m_marked;

   public CountingInputStream(InputStream delegate)
   {
      m_delegate = delegate;
   }

   /**
    * Bytes consumed from the delegate. After reset this goes back to the value recorded at mark,
    * or 0 if mark was never called.
    */
   public long getCurrentPos()
   {
      return m_pos;
   }

   // all methods below do the same thing.
   // They delegate to the streams and maintain the position counter. 
   @Override
   public boolean markSupported()
   {
      return m_delegate.markSupported();
   }

   @Override
   public void mark(int readlimit)
   {
      m_delegate.mark(readlimit);
      m_marked = m_pos;
   }

   @Override
   public int read() throws IOException
   {
      int x = m_delegate.read();
      // The end-of-stream marker -1 is not counted.
      if (x != -1)
      {
         ++m_pos;
      }
      return x;
   }

   @Override
   public int read(byte[] b) throws IOException
   {
      int count = m_delegate.read(b);
      // A count of -1 (end of stream) or 0 leaves the position unchanged.
      if (count > 0)
      {
         m_pos += count;
      }
      return count;
   }

   @Override
   public int read(byte[] b, int off, int len) throws IOException
   {
      int count = m_delegate.read(b, off, len);
      if (count > 0)
      {
         m_pos += count;
      }
      return count;
   }

   @Override
   public void reset() throws IOException
   {
      m_delegate.reset();
      // The position is only accurate if the delegate really supports mark/reset.
      m_pos = m_marked;
   }

   @Override
   public long skip(long n) throws IOException
   {
      long count = m_delegate.skip(n);
      // skip may skip fewer bytes than requested, so only the returned count is added.
      m_pos += count;
      return count;
   }
}
