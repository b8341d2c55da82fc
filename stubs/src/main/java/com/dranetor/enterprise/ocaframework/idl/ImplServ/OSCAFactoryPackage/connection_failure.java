// Stand-in for the outside server framework's IDL exception
// (com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure): a server that cannot
// give the service asked for.
package com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage;

import com.dranetor.thirdparty.org.omg.CORBA.UserException;

public final class connection_failure extends UserException
{
    private static final long serialVersionUID = 1L;

    public connection_failure(String reason)
    {
        super(reason);
    }
}
