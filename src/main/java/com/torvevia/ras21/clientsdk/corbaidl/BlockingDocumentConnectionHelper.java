/*
 * Static marshalling support for BlockingDocumentConnection references: it writes and reads them
 * on CORBA streams, boxes them in an Any, converts a plain CORBA object to the typed interface,
 * and builds the matching TypeCode on demand. read and narrow share one fallback: when the object
 * is not already of the interface type, they wrap its delegate in a
 * _BlockingDocumentConnectionStub. insert and extract are built on write and read, with type() as
 * the check.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

public final class BlockingDocumentConnectionHelper
{
  private static com.dranetor.thirdparty.org.omg.CORBA.TypeCode typeCode_;
  public static void insert (com.dranetor.thirdparty.org.omg.CORBA.Any any, BlockingDocumentConnection val)
  {
    com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out = any.create_output_stream ();
    write (out, val);
    // The value is written to a fresh output stream and read back, so the Any ends up holding it
    // tagged with this interface's TypeCode.
    any.read_value (out.create_input_stream (), type ());
  }
  public static BlockingDocumentConnection extract (com.dranetor.thirdparty.org.omg.CORBA.Any any)
  {
    // An Any whose TypeCode is not equivalent to this interface's is rejected with BAD_OPERATION
    // instead of being read as a connection.
    if (any.type ().equivalent (type ()))
      return read (any.create_input_stream ());
    else
      throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION();
  }
  public static com.dranetor.thirdparty.org.omg.CORBA.TypeCode type ()
  {
    // The TypeCode is built from the repository id on the first call and then reused from the
    // static field.
    if (typeCode_ == null)
      {
        com.dranetor.thirdparty.org.omg.CORBA.ORB orb = com.dranetor.thirdparty.org.omg.CORBA.ORB.init ();
        typeCode_ = orb.create_interface_tc (BlockingDocumentConnectionHelper.id (), "BlockingDocumentConnection");
      }
    return typeCode_;
  }
  public static String id ()
  {
    return "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0";
  }
  public static BlockingDocumentConnection read (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in)
  {
    com.dranetor.thirdparty.org.omg.CORBA.Object _ob_v;
    _BlockingDocumentConnectionStub _ob_stub;
    _ob_v = in.read_Object ();
    // A null reference on the stream yields null rather than a stub.
    if (_ob_v == null)
      return null;
    try
      {
        return (BlockingDocumentConnection)_ob_v;
      }
    catch (ClassCastException e)
      {
        // The reference is not already of the interface type, so a new stub takes over its
        // delegate and calls on the stub go through the same underlying reference.
        com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl _ob_impl = (com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl)_ob_v;
        _ob_stub = new _BlockingDocumentConnectionStub ();
        _ob_stub._set_delegate (_ob_impl._get_delegate ());
        return _ob_stub;
      }
  }
  public static void write (com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out, BlockingDocumentConnection val)
  {
    out.write_Object (val);
  }
  public static BlockingDocumentConnection narrow (final com.dranetor.thirdparty.org.omg.CORBA.Object val)
  {
    if (val == null)
      return null;
    try
      {
        return (BlockingDocumentConnection)val;
      }
    catch (ClassCastException _ob_ex)
      {
        // _is_a may have to ask the remote object whether it supports the repository id; an object
        // that does not is refused with BAD_PARAM.
        if (val._is_a (id ()))
          {
            _BlockingDocumentConnectionStub _ob_stub = new _BlockingDocumentConnectionStub ();
            com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl _ob_impl = (com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl)val;
            _ob_stub._set_delegate (_ob_impl._get_delegate ());
            return _ob_stub;
          }
        else
          throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM();
      }
  }
}
