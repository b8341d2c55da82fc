// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.PortableServer.Servant): a server-side
// object; _this_object activates it on the loopback ORB.
package com.dranetor.thirdparty.org.omg.PortableServer;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;

public abstract class Servant
{
    private String m_key;

    public abstract String[] _all_interfaces(POA poa, byte[] objectId);

    public com.dranetor.thirdparty.org.omg.CORBA.Object _this_object()
    {
        // Activates on ORB.init(), while the CORBA Servant asks its delegate instead.
        return _this_object(ORB.init());
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object _this_object(ORB orb)
    {
        return orb.activate(this);
    }

    /** The key the ORB activated this servant under, or null. */
    public String _object_key()
    {
        return m_key;
    }

    public void _object_key(String key)
    {
        m_key = key;
    }
}
