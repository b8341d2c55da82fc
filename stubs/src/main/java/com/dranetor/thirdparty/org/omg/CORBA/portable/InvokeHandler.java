// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler): a servant's
// dispatch of one operation.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public interface InvokeHandler
{
    OutputStream _invoke(String method, InputStream input, ResponseHandler handler);
}
