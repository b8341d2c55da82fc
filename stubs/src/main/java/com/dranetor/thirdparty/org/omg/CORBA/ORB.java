// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.ORB): one loopback ORB for the
// process. Servants are activated under an object key; a reference is "IOR:loopback/<key>"; a call is
// handed to the servant's _invoke with the marshalled arguments. A deactivated key answers COMM_FAILURE.
package com.dranetor.thirdparty.org.omg.CORBA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException;
import com.dranetor.thirdparty.org.omg.CORBA.portable.Delegate;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike a real ORB, no call leaves the process: a reference holds only an object key, and each
 * invocation finds the servant in m_active and runs its _invoke directly on Java values.
 */
public class ORB
{
    private static final String IOR_PREFIX = "IOR:loopback/";
    private static final ORB s_orb = new ORB();

    private final Map<String, Servant> m_active = new HashMap<String, Servant>();
    private long m_nextKey = 1;

    public static ORB init()
    {
        return s_orb;
    }

    public TypeCode create_interface_tc(String id, String name)
    {
        return new TypeCode(TCKind.tk_objref, id, name, null);
    }

    public TypeCode create_alias_tc(String id, String name, TypeCode original)
    {
        return new TypeCode(TCKind.tk_alias, id, name, original);
    }

    public TypeCode get_primitive_tc(TCKind kind)
    {
        return new TypeCode(kind, "", "", null);
    }

    public String object_to_string(Object obj)
    {
        if (!(obj instanceof ObjectImpl) || !(((ObjectImpl) obj)._get_delegate() instanceof LoopbackDelegate))
            throw new BAD_PARAM("not a loopback reference");
        return IOR_PREFIX + ((LoopbackDelegate) ((ObjectImpl) obj)._get_delegate()).m_key;
    }

    public Object string_to_object(String ior)
    {
        // Only references this ORB made are accepted; a real ORB also reads hex-encoded IORs and
        // corbaloc or corbaname strings.
        if (ior == null || !ior.startsWith(IOR_PREFIX))
            throw new BAD_PARAM("not a loopback IOR: " + ior);
        return reference(ior.substring(IOR_PREFIX.length()));
    }

    /** Activates the servant (once) and gives a reference to it. */
    public synchronized Object activate(Servant servant)
    {
        // A real ORB has no activate or deactivate; servants are activated there through a POA.
        String key = servant._object_key();
        if (key == null || !m_active.containsKey(key))
        {
            key = Long.toString(m_nextKey++);
            m_active.put(key, servant);
            servant._object_key(key);
        }
        return reference(key);
    }

    /** Takes the servant out: its references answer COMM_FAILURE from now on. */
    public synchronized void deactivate(Servant servant)
    {
        if (servant._object_key() != null)
            m_active.remove(servant._object_key());
    }

    private synchronized Servant servant(String key)
    {
        Servant s = m_active.get(key);
        if (s == null)
            throw new COMM_FAILURE("no server answers for object " + key);
        return s;
    }

    private Object reference(String key)
    {
        LoopbackObject obj = new LoopbackObject();
        obj._set_delegate(new LoopbackDelegate(key));
        return obj;
    }

    private static class LoopbackObject extends ObjectImpl
    {
        public String[] _ids()
        {
            return new String[0];
        }
    }

    private class LoopbackDelegate extends Delegate
    {
        private final String m_key;

        LoopbackDelegate(String key)
        {
            m_key = key;
        }

        public boolean is_a(Object self, String id)
        {
            return Arrays.asList(servant(m_key)._all_interfaces(null, m_key.getBytes())).contains(id);
        }

        public OutputStream request(Object self, String operation, boolean responseExpected)
        {
            return new OutputStream(operation);
        }

        public InputStream invoke(Object self, OutputStream request) throws ApplicationException
        {
            Servant target = servant(m_key);
            final boolean[] exception = new boolean[1];
            ResponseHandler handler = new ResponseHandler()
            {
                public OutputStream createReply()
                {
                    return new OutputStream();
                }

                public OutputStream createExceptionReply()
                {
                    exception[0] = true;
                    return new OutputStream();
                }
            };
            OutputStream reply = ((InvokeHandler) target)._invoke(request.operation(), request.create_input_stream(), handler);
            if (exception[0])
            {
                String id = reply.create_input_stream().read_string();
                throw new ApplicationException(id, reply.create_input_stream());
            }
            return reply.create_input_stream();
        }

        public void releaseReply(Object self, InputStream reply)
        {
        }
    }
}
