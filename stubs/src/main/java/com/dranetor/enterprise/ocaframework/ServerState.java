// Stand-in for the outside server framework's server state (com.dranetor.enterprise.ocaframework.ServerState).
package com.dranetor.enterprise.ocaframework;

public enum ServerState
{
    ServerStateUp, ServerStateDown
}
