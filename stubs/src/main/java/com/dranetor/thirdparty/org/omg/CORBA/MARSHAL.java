// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.MARSHAL): a system exception.
package com.dranetor.thirdparty.org.omg.CORBA;

public class MARSHAL extends SystemException
{
    private static final long serialVersionUID = 1L;

    public MARSHAL()
    {
        super("");
    }

    public MARSHAL(String reason)
    {
        super(reason);
    }
}
