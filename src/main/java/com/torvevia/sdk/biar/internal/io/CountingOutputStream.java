package com.torvevia.sdk.biar.internal.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A stream that keeps track of the total number of bytes written to it.
 */
public class CountingOutputStream extends DelegatingOutputStream
{
   private long m_count; // number of bytes written

   /**
    * Creates new counting stream writing to the given delegate stream.
    */
   public CountingOutputStream(OutputStream delegate)
   {
      super(delegate);
   }

   /**
    * @return the total number of bytes written to this stream since its creation or 
    * since {@link #resetCount()} was called.
    */   
   public long getCount()
   {
      return m_count;
   }

   /**
    * Sets the counter to 0.
    */
   public void resetCount()
   {
      // Allows counting per section, e.g. write 100 bytes, reset, write 30, and getCount returns
      // 30.
      m_count = 0;
   }
   
   public void write(int b) throws IOException
   {
      // Counted only after the delegate write returns, so a write that throws is not counted.
      super.write(b);
      m_count++;
   }
   
   /**
    * Writes the given amount of bytes from the specified byte array starting at off.
    * The underlying stream must have been already opened.
    * @param b The byte array from which the data is written.
    * @param off The starting position of the data in the byte array.
    * @param len The amount of data to write (in bytes).
    * @throws IOException If any I/O error occurs.
    */
   public void write(byte[] b, int off, int len) throws IOException
   {
      super.write(b, off, len);
      // len is counted in full because OutputStream.write either writes every byte or throws.
      m_count += len;
   }

   /**
    * Writes all the data in the b array to the underlying stream.
    * The underlying stream must have been already opened.
    * @param b The byte array from which the data is written.
    * @throws IOException If any I/O error occurs.
    */
   public void write(byte[] b) throws IOException
   {
      super.write(b);
      // The superclass forwards write(byte[]) straight to the delegate, not through write(byte[],
      // int, int) here, so b is counted only once.
      m_count += b.length;
   }
}
