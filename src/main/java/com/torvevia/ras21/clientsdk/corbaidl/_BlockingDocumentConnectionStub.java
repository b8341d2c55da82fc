/*
 * Client-side stub for a remote blocking document connection. post sends an interface name, a
 * wide-string parameter payload and raw bytes. It receives three out values, a string, a wide
 * string and bytes, and puts them into the caller's holders. free ends the remote connection. As
 * in the repository stub, a remarshal request restarts the call and oca_abuse replies are rethrown
 * as that exception. Other user exceptions become UNKNOWN, and the reply is always released.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

/**
 * Client stub for BlockingDocumentConnection: marshals each call into a request on the delegate and
 * reads the reply, turning an oca_abuse reply back into the exception.
 */
public class _BlockingDocumentConnectionStub extends com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl
 implements BlockingDocumentConnection
{
  /**
   * The repository id this stub answers to through _ids; it must match the server's interface id.
   */
  private static final String[] _ob_ids_ = {
    "IDL:OCA/OCAras21/BlockingDocumentConnection:1.0"};

  public String[] _ids ()
  {
    return _ob_ids_;
  }

  public void post (String intfName, String serializedInputParameters, byte[] bIn, com.dranetor.thirdparty.org.omg.CORBA.StringHolder serializedOutputParameters, com.dranetor.thirdparty.org.omg.CORBA.StringHolder bSerializeOutput, com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder bOut) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    // Repeats only on RemarshalException; each pass builds a new request, so nothing carries over
    // from the failed one.
    while (true)
    {
      com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
      com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in = null;
      try
      {
        out = _request ("post", true);
        // Wire order must follow the IDL exactly: interface name, then serialized input as a wide
        // string, then the input bytes.
        WireObjectStrHelper.write (out, intfName);
        out.write_wstring (serializedInputParameters);
        com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write (out, bIn);
        in = _invoke (out);
        // Outputs are read in the order the server writes them; a read that fails after this
        // leaves the earlier holders already set.
        serializedOutputParameters.value = WireObjectStrHelper.read (in);
        bSerializeOutput.value = in.read_wstring ();
        bOut.value = com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.read (in);
        return;
      }
      catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _ob_ex)
      {
        continue;
      }
      catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ob_aex)
      {
        // The id selects the decoder for the exception body.
        final String _ob_id = _ob_aex.getId ();
        in = _ob_aex.getInputStream ();
        if (_ob_id.equals (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id ()))
          throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read (in);
        throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _ob_id);
      }
      finally
      {
        // Releases whatever reply stream exists, also when a continue or a throw leaves the block.
        _releaseReply (in);
      }
    }
  }

  public void free ()
  {
    while (true)
    {
      com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in = null;
      try
      {
        in = _invoke (_request ("free", true));
        return;
      }
      catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _ob_ex)
      {
        continue;
      }
      catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ob_aex)
      {
        // free declares no user exceptions, so any user exception is unexpected here.
        throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _ob_aex.getId ());
      }
      finally
      {
        _releaseReply (in);
      }
    }
  }
} // class _BlockingDocumentConnectionStub
