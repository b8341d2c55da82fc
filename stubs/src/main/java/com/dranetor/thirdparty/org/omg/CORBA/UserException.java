// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.UserException): the base of
// the exceptions an IDL operation declares.
package com.dranetor.thirdparty.org.omg.CORBA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.IDLEntity;

public abstract class UserException extends Exception implements IDLEntity
{
    private static final long serialVersionUID = 1L;

    protected UserException()
    {
    }

    protected UserException(String reason)
    {
        super(reason);
    }
}
