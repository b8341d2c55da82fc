// Stand-in for the outside server framework's unmanaged server finder
// (com.dranetor.enterprise.ocaframework.OSCAUnmanagedSimpleFactoryMgr): looks at the given host:port addresses
// and tells the listener each running server of the kind found there.
package com.dranetor.enterprise.ocaframework;

import java.util.ArrayList;
import java.util.List;

public class OSCAUnmanagedSimpleFactoryMgr
{
    private final String m_kind;
    private final List<String> m_hosts = new ArrayList<String>();
    private final List<Integer> m_ports = new ArrayList<Integer>();

    public OSCAUnmanagedSimpleFactoryMgr(String kind)
    {
        m_kind = kind;
    }

    public void setMachPorts(String host, int port)
    {
        m_hosts.add(host);
        m_ports.add(Integer.valueOf(port));
    }

    public void start(IOSCASimpleFactoryMgrListener listener)
    {
        com.dranetor.standin.ras.ReportAppServer.startDefault();
        for (int i = 0; i < m_hosts.size(); i++)
        {
            ServerDirectory.Entry server = ServerDirectory.findAt(m_kind, m_hosts.get(i), m_ports.get(i).intValue());
            if (server != null)
                listener.update(server.name, server.factory, ServerState.ServerStateUp);
        }
    }
}
