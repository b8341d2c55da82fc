package com.torvevia.sdk.biar.internal.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A class that acts as a delegate of another arbitrary output stream.
 * Functions like close(), flush() and write is delegated to that stream.
 */
public class DelegatingOutputStream extends OutputStream
{
   /**
    * Not final: setDelegate may replace it at any time.
    */
   private OutputStream m_delegate;

   /**
    * Creates new delegation stream writing to the given delegate stream. That stream
    * may be changed using the {@link #setDelegate(OutputStream)} method.
    */
   public DelegatingOutputStream(OutputStream delegate)
   {
      m_delegate = delegate;
   }

   /**
    * Closes the stream. A closed stream may not writen to anymore. This effectively call the
    * {@link OutputStream#close()} method of the current delegate.
    * @throws IOException If any I/O error occurs.
    */
   public void close() throws IOException
   {
      // Only the current delegate is closed; delegates replaced earlier through setDelegate stay
      // open.
      m_delegate.close();
   }

   /**
    * Flushes the stream. This effectively call the {@link OutputStream#flush()} method
    * of the current delegate.
    * @throws IOException If any I/O error occurs.
    */
   public void flush() throws IOException
   {
      m_delegate.flush();
   }

   /**
    * Writes the given amount of bytes from the specified byte array starting at off.
    * This effectively call the {@link OutputStream#write(byte[], int, int)} method
    * of the current delegate.
    * @param b The byte array from which the data is written.
    * @param off The starting position of the data in the byte array.
    * @param len The amount of data to write (in bytes).
    * @throws IOException If any I/O error occurs.
    */
   public void write(byte[] b, int off, int len) throws IOException
   {
      m_delegate.write(b, off, len);
   }

   /**
    * Writes all the data in the b array to the underlying stream.
    * This effectively call the {@link OutputStream#write(byte[])} method
    * of the current delegate.
    * @param b The byte array from which the data is written.
    * @throws IOException If any I/O error occurs.
    */
   public void write(byte[] b) throws IOException
   {
      // Forwarded directly rather than through write(byte[], int, int), so a subclass overriding
      // only the three-argument form does not see these bytes and must override this method too.
      m_delegate.write(b);
   }

   /**
    * Writes a byte. This effectively call the {@link OutputStream#write(int)} method
    * of the current delegate.
    * @throws IOException If any I/O error occurs.
    */
   public void write(int b) throws IOException
   {
      // Also bypasses the other write methods, so subclasses must override it separately.
      m_delegate.write(b);
   }

   /**
    * Returns the current delegate stream of this stream. If any operation is perfomed on the returned
    * stream, this stream might not behave as expected.
    */
   protected OutputStream getDelegate()
   {
      return m_delegate;
   }

   /**
    * Changes the delegate of this stream. All following operations on this stream are forwarded to the new delegate.
    * This method does not close or flush the already opened underlying stream  or {@link #getDelegate()}.
    * @param delegate The new delegate. It must not be null and opened.
    */
   protected void setDelegate(OutputStream delegate)
   {
      // There is no null check; a null delegate fails on the next operation.
      m_delegate = delegate;
   }
}
