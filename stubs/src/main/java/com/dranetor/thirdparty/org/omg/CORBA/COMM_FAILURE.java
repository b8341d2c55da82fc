// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.COMM_FAILURE): a system exception.
package com.dranetor.thirdparty.org.omg.CORBA;

public class COMM_FAILURE extends SystemException
{
    private static final long serialVersionUID = 1L;

    public COMM_FAILURE()
    {
        super("");
    }

    public COMM_FAILURE(String reason)
    {
        super(reason);
    }
}
