// Stand-in for the server directory of the outside server framework: the servers running in this process
// (see com.dranetor.standin.ras.ReportAppServer), each with its name, kinds, address and factory.
package com.dranetor.enterprise.ocaframework;

import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class ServerDirectory
{
    public static final class Entry
    {
        public final String name;
        public final List<String> kinds;
        public final String host;
        public final int port;
        public final OSCAFactory factory;

        Entry(String name, List<String> kinds, String host, int port, OSCAFactory factory)
        {
            this.name = name;
            this.kinds = kinds;
            this.host = host;
            this.port = port;
            this.factory = factory;
        }
    }

    private static final List<Entry> s_servers = new ArrayList<Entry>();

    private ServerDirectory()
    {
    }

    public static synchronized void register(String name, List<String> kinds, String host, int port, OSCAFactory factory)
    {
        unregister(name);
        s_servers.add(new Entry(name, kinds, host, port, factory));
    }

    public static synchronized void unregister(String name)
    {
        s_servers.removeIf(e -> e.name.equalsIgnoreCase(name));
    }

    /** The running servers of a kind; with a name, only the server of that name. */
    public static synchronized List<Entry> find(String kind, String name)
    {
        List<Entry> found = new ArrayList<Entry>();
        for (Entry e : s_servers)
        {
            if (e.kinds.contains(kind) && (name == null || name.length() == 0 || e.name.equalsIgnoreCase(name)))
                found.add(e);
        }
        return found;
    }

    /** The running server of a kind at an address, or null. */
    public static synchronized Entry findAt(String kind, String host, int port)
    {
        for (Entry e : s_servers)
        {
            if (e.kinds.contains(kind) && e.port == port && sameHost(e.host, host))
                return e;
        }
        return null;
    }

    private static boolean sameHost(String a, String b)
    {
        if (a.equalsIgnoreCase(b))
            return true;
        try
        {
            return InetAddress.getByName(a).equals(InetAddress.getByName(b));
        }
        catch (java.io.IOException e)
        {
            return false;
        }
    }
}
