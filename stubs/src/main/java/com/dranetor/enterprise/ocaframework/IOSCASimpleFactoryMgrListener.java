// Stand-in for the outside server framework's listener (com.dranetor.enterprise.ocaframework.IOSCASimpleFactoryMgrListener):
// told when a server comes up or goes down.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;

public interface IOSCASimpleFactoryMgrListener
{
    boolean update(String serverName, OSCAFactory factory, ServerState state);
}
