/*
 * Server-side skeleton for BlockingDocumentConnection: a servant subclass implements post and
 * free, and the ORB passes each incoming call to _invoke. _invoke looks up the operation name in a
 * sorted table and hands off to a private method. That method unmarshals the arguments, calls the
 * servant method and marshals the reply. _this narrows the servant's object reference to the typed
 * interface.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

public abstract class BlockingDocumentConnectionPOA extends com.dranetor.thirdparty.org.omg.PortableServer.Servant
 implements com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler, BlockingDocumentConnectionOperations
{

  /**
   * Repository ids this servant reports from _all_interfaces, whatever POA or object id is passed
   * in.
   */
  static final String[] _ob_ids_ = {
    "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0"};

  public BlockingDocumentConnection _this ()
  {
    return BlockingDocumentConnectionHelper.narrow (
    super._this_object ());
  }

  public BlockingDocumentConnection _this (com.dranetor.thirdparty.org.omg.CORBA.ORB orb)
  {
    return BlockingDocumentConnectionHelper.narrow (
    super._this_object (orb));
  }

  public String[] _all_interfaces (com.dranetor.thirdparty.org.omg.PortableServer.POA poa, byte[] objectId)
  {
    return _ob_ids_;
  }

  public com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _invoke (String opName, com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in, com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler handler)
  {
    // binary search over the sorted operation names
    final String[] _ob_names = {
      "free",
      "post"};
    // The names must stay in ascending compareTo order, and their positions must match the switch
    // cases below, so adding an operation means changing both.
    int _ob_left = 0;
    int _ob_right = _ob_names.length;
    int _ob_index = -1;
    while (_ob_left < _ob_right)
    {
      // Example: for "post", left=0 and right=2 give m=1, and "post".compareTo("post") is 0, so
      // the index is 1. For "free", m=1 compares positive, right becomes 1, then m=0 matches.
      int _ob_m = (_ob_left+_ob_right)/2;
      int _ob_res = _ob_names[_ob_m].compareTo (opName);
      if (_ob_res == 0)
      {
        _ob_index = _ob_m;
        break;
      }
      else if (_ob_res > 0)
        _ob_right = _ob_m;
      else
        _ob_left = _ob_m+1;
    }
    switch (_ob_index)
    {
      case 0: // free
      {
        return _OB_op_free (in, handler);
      } // free

      case 1: // post
      {
        return _OB_op_post (in, handler);
      } // post

      // An unknown operation name leaves the index at -1 and is answered with BAD_OPERATION.
      default:
        throw new com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION();
    }
  }

  private com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _OB_op_free (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in, com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler handler)
  {
    com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
    // free takes no arguments, so nothing is read from the stream, and the reply has no body.
    free ();
    out = handler.createReply ();
    return out;
  }

  private com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream _OB_op_post (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in, com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler handler)
  {
    com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
    try
    {
      // Arguments are read in their declared order: the interface name through
      // WireObjectStrHelper, then the wide-string parameters, then the octet sequence.
      String _ob_a0 = WireObjectStrHelper.read (in);
      String _ob_a1 = in.read_wstring ();
      byte _ob_a2[] = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read (in);
      // Empty holders receive the three out values that post sets.
      com.dranetor.thirdparty.org.omg.CORBA.StringHolder _ob_ah3 = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder ();
      com.dranetor.thirdparty.org.omg.CORBA.StringHolder _ob_ah4 = new com.dranetor.thirdparty.org.omg.CORBA.StringHolder ();
      com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder _ob_ah5 = new com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder ();
      post (_ob_a0, _ob_a1, _ob_a2, _ob_ah3, _ob_ah4, _ob_ah5);
      // The normal reply is created only after post returns, so an oca_abuse thrown by post still
      // leads to an exception reply.
      out = handler.createReply ();
      WireObjectStrHelper.write (out, _ob_ah3.value);
      out.write_wstring (_ob_ah4.value);
      com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write (out, _ob_ah5.value);
    }
    catch (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse _ob_ex)
    {
      // Only oca_abuse becomes a user-exception reply; any other exception leaves _invoke and is
      // left to the ORB.
      out = handler.createExceptionReply ();
      com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.write (out, _ob_ex);
    }
    return out;
  }

} // class BlockingDocumentConnectionPOA
