// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.BAD_PARAM): a system exception.
package com.dranetor.thirdparty.org.omg.CORBA;

public class BAD_PARAM extends SystemException
{
    private static final long serialVersionUID = 1L;

    public BAD_PARAM()
    {
        super("");
    }

    public BAD_PARAM(String reason)
    {
        super(reason);
    }
}
