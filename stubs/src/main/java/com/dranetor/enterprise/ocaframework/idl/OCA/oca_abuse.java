// Stand-in for the outside server framework's IDL exception (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse):
// a server refusing a call, with its error code (2 means the call may be retried on another server).
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

public final class oca_abuse extends UserException
{
    private static final long serialVersionUID = 1L;

    public int errCode;

    public oca_abuse()
    {
    }

    public oca_abuse(int errCode, String reason)
    {
        super(reason);
        this.errCode = errCode;
    }
}
