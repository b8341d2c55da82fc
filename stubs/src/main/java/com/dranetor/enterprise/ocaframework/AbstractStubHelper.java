// Stand-in for the outside server framework's stub helper base (com.dranetor.enterprise.ocaframework.AbstractStubHelper):
// finds a running server for the spec in the server directory and asks its factory for the service.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.thirdparty.org.omg.CORBA.COMM_FAILURE;
import com.dranetor.thirdparty.org.omg.CORBA.OBJECT_NOT_EXIST;

import java.util.List;

public abstract class AbstractStubHelper
{
    public com.dranetor.thirdparty.org.omg.CORBA.Object getService(String service, ServerSpec spec, String uri, String token)
        throws OCAFrameworkException
    {
        com.dranetor.standin.ras.ReportAppServer.startDefault();
        List<ServerDirectory.Entry> servers = ServerDirectory.find(spec.getKind(), spec.getName());
        if (servers.isEmpty())
            throw new OCAFrameworkException.ServiceConnection("No running server for " + spec);
        ServerDirectory.Entry server = servers.get(0);
        try
        {
            return server.factory.newService(service, uri);
        }
        catch (connection_failure e)
        {
            throw new OCAFrameworkException.ServiceConnection(server.name + ": " + e.getMessage());
        }
    }

    public boolean isRecoverable(Throwable t)
    {
        return t instanceof COMM_FAILURE || t instanceof OBJECT_NOT_EXIST;
    }
}
