// Stand-in for the outside server framework's server factory interface
// (com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory): a running server hands out its services by name.
package com.dranetor.enterprise.ocaframework.idl.ImplServ;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;

public interface OSCAFactory
{
    com.dranetor.thirdparty.org.omg.CORBA.Object newService(String serviceName, String args) throws connection_failure;
}
