// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.UNKNOWN): a system exception.
package com.dranetor.thirdparty.org.omg.CORBA;

public class UNKNOWN extends SystemException
{
    private static final long serialVersionUID = 1L;

    public UNKNOWN()
    {
        super("");
    }

    public UNKNOWN(String reason)
    {
        super(reason);
    }
}
