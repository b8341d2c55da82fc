// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.PortableServer.POA): the loopback ORB
// has no object adapters; the type only appears in servant signatures.
package com.dranetor.thirdparty.org.omg.PortableServer;

public interface POA
{
}
