// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST): a system exception.
package com.dranetor.thirdparty.org.omg.CORBA;

public class OBJECT_NOT_EXIST extends SystemException
{
    private static final long serialVersionUID = 1L;

    public OBJECT_NOT_EXIST()
    {
        super("");
    }

    public OBJECT_NOT_EXIST(String reason)
    {
        super(reason);
    }
}
