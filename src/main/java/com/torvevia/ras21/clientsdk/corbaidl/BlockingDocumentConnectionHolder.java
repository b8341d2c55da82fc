/*
 * Streamable holder that gives a BlockingDocumentConnection reference an out-parameter slot, as
 * getBlockingDocumentConnection uses; reading, writing and the TypeCode all go through
 * BlockingDocumentConnectionHelper.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

public final class BlockingDocumentConnectionHolder implements com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable
{
  /**
   * Starts as null and is filled by _read or by the callee of an out parameter.
   */
  public BlockingDocumentConnection value = null;
  public BlockingDocumentConnectionHolder ()
  {
  }
  public BlockingDocumentConnectionHolder (BlockingDocumentConnection initial)
  {
    value = initial;
  }
  public void _read (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in)
  {
    value = BlockingDocumentConnectionHelper.read (in);
  }
  public void _write (com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out)
  {
    BlockingDocumentConnectionHelper.write (out, value);
  }
  public com.dranetor.thirdparty.org.omg.CORBA.TypeCode _type ()
  {
    return BlockingDocumentConnectionHelper.type ();
  }
}
