// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.SystemException): the base of
// the unchecked exceptions an ORB raises.
package com.dranetor.thirdparty.org.omg.CORBA;

/**
 * Keeps no minor code or completion status, unlike CORBA.
 */
public abstract class SystemException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    protected SystemException(String reason)
    {
        super(reason);
    }
}
