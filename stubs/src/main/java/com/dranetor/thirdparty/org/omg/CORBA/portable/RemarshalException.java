// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.RemarshalException):
// asks a stub to send its request again (the loopback ORB never does).
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public final class RemarshalException extends Exception
{
    private static final long serialVersionUID = 1L;
}
