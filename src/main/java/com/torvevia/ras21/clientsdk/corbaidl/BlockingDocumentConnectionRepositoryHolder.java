/*
 * Streamable holder for a BlockingDocumentConnectionRepository reference, for use where the
 * reference is an out parameter; _read, _write and _type all go through
 * BlockingDocumentConnectionRepositoryHelper.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

public final class BlockingDocumentConnectionRepositoryHolder implements com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable
{
  /**
   * Null until a constructor, _read or the callee of an out parameter sets it.
   */
  public BlockingDocumentConnectionRepository value = null;
  public BlockingDocumentConnectionRepositoryHolder ()
  {
  }
  public BlockingDocumentConnectionRepositoryHolder (BlockingDocumentConnectionRepository initial)
  {
    value = initial;
  }
  public void _read (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in)
  {
    value = BlockingDocumentConnectionRepositoryHelper.read (in);
  }
  public void _write (com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out)
  {
    BlockingDocumentConnectionRepositoryHelper.write (out, value);
  }
  public com.dranetor.thirdparty.org.omg.CORBA.TypeCode _type ()
  {
    return BlockingDocumentConnectionRepositoryHelper.type ();
  }
}
