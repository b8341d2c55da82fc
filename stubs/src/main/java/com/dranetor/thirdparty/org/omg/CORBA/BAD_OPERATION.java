// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION): a system exception.
package com.dranetor.thirdparty.org.omg.CORBA;

public class BAD_OPERATION extends SystemException
{
    private static final long serialVersionUID = 1L;

    public BAD_OPERATION()
    {
        super("");
    }

    public BAD_OPERATION(String reason)
    {
        super(reason);
    }
}
