// Stand-in for the report application server (not rebuilt): a server in this process, listed in the server
// directory under its name, kinds and address, whose factory hands out the document connection repository.
// The default server serves kind "cacheserver" at localhost:1566 (setting -Ddranetor.standin.ras=host:port,
// or "off" for none); stop() takes a server down.
package com.dranetor.standin.ras;

import com.dranetor.enterprise.ocaframework.ServerDirectory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReportAppServer implements OSCAFactory
{
    private static ReportAppServer s_default;

    private final String m_name;
    private final List<String> m_kinds;
    private final String m_host;
    private final int m_port;
    private final List<Servant> m_servants = new ArrayList<Servant>();

    private ReportAppServer(String name, String host, int port, List<String> kinds)
    {
        m_name = name;
        m_host = host;
        m_port = port;
        m_kinds = kinds;
    }

    /** Starts the default server once, unless the setting turns it off, and gives it. */
    public static synchronized ReportAppServer startDefault()
    {
        if (s_default != null)
            return s_default;
        String address = System.getProperty("dranetor.standin.ras", "localhost:1566");
        if ("off".equalsIgnoreCase(address))
            return null;
        int colon = address.lastIndexOf(':');
        s_default = start(address.substring(0, colon) + ".ReportAppServer", address.substring(0, colon),
            Integer.parseInt(address.substring(colon + 1)), "cacheserver");
        return s_default;
    }

    public static ReportAppServer start(String name, String host, int port, String... kinds)
    {
        ReportAppServer server = new ReportAppServer(name, host, port, Arrays.asList(kinds));
        server.restart();
        return server;
    }

    /** Puts the server (back) in the directory. */
    public void restart()
    {
        ServerDirectory.register(m_name, m_kinds, m_host, m_port, this);
    }

    /** Takes the server down: out of the directory, and every object it handed out stops answering. */
    public synchronized void stop()
    {
        ServerDirectory.unregister(m_name);
        for (Servant s : m_servants)
            ORB.init().deactivate(s);
        m_servants.clear();
    }

    synchronized com.dranetor.thirdparty.org.omg.CORBA.Object serve(Servant servant)
    {
        m_servants.add(servant);
        return servant._this_object();
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object newService(String serviceName, String args) throws connection_failure
    {
        if (!"BlockingDocumentConnectionRepository".equals(serviceName))
            throw new connection_failure(m_name + " has no service " + serviceName);
        return serve(new DocumentConnectionRepository(this));
    }
}
