// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler): makes
// the reply stream of a call, normal or exceptional.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public interface ResponseHandler
{
    OutputStream createReply();

    OutputStream createExceptionReply();
}
