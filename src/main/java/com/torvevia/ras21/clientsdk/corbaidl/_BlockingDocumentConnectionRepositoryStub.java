/*
 * Client-side stub for the remote repository that hands out blocking document connections. Each
 * method writes its arguments into a request from the delegate, invokes it, and reads the results
 * into holders. The loops restart the whole call when the ORB asks for a remarshal. The reply
 * stream is released in finally on every path. oca_abuse is the only declared user exception; any
 * other user exception id becomes CORBA UNKNOWN.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

/**
 * Client stub for BlockingDocumentConnectionRepository: marshals each call into a request on the
 * delegate and reads the reply, turning an oca_abuse reply back into the exception.
 */
public class _BlockingDocumentConnectionRepositoryStub extends com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl
 implements BlockingDocumentConnectionRepository
{
  /**
   * The repository id this stub answers to through _ids; it must match the server's interface id.
   */
  private static final String[] _ob_ids_ = {
    "IDL:OCA/OCAras21/BlockingDocumentConnectionRepository:1.0"};

  public String[] _ids ()
  {
    return _ob_ids_;
  }

  public void getBlockingDocumentConnection (String clientId, byte[] tokenData, BlockingDocumentConnectionHolder bdc) throws com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse
  {
    // The loop repeats only on RemarshalException, which starts marshalling again from a fresh
    // request; every other outcome returns or throws.
    while (true)
    {
      com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream out = null;
      com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream in = null;
      try
      {
        // true asks for a reply, so the call waits for the server.
        out = _request ("getBlockingDocumentConnection", true);
        // Argument order on the wire must follow the IDL: client id first, then the token bytes.
        WireObjectStrHelper.write (out, clientId);
        com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper.write (out, tokenData);
        in = _invoke (out);
        // The result is delivered through the holder, as an out parameter.
        bdc.value = BlockingDocumentConnectionHelper.read (in);
        return;
      }
      catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _ob_ex)
      {
        continue;
      }
      catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ob_aex)
      {
        // The exception's type id decides how the body that follows is decoded.
        final String _ob_id = _ob_aex.getId ();
        in = _ob_aex.getInputStream ();
        if (_ob_id.equals (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.id ()))
          throw com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper.read (in);
        throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _ob_id);
      }
      finally
      {
        // Runs on every exit, including continue; in is still null when no reply was read.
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
        // free has no results, so returning after the invoke is enough.
        return;
      }
      catch (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException _ob_ex)
      {
        continue;
      }
      catch (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException _ob_aex)
      {
        throw new com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN ("Unexpected User Exception: " + _ob_aex.getId ());
      }
      finally
      {
        _releaseReply (in);
      }
    }
  }
} // class _BlockingDocumentConnectionRepositoryStub
