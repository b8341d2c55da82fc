// Stand-in for the outside server framework's service manager: the loopback ORB, and managed services got
// through their stub helpers (got at once, so a server that is down is told to the caller here).
package com.dranetor.enterprise.ocaframework;

import com.dranetor.thirdparty.org.omg.CORBA.ORB;

public class ServiceMgr
{
    public ORB getORB()
    {
        return ORB.init();
    }

    public IManagedService getManagedService(String key, String service, ServerSpec spec, String uri, String token,
        IManagedService.IHelperFactory factory) throws OCAFrameworkException
    {
        return new ManagedService(factory.makeHelper(), service, new ServerSpec(spec), uri, token);
    }

    private static class ManagedService implements IManagedService
    {
        private final IStubHelper m_helper;
        private final String m_service;
        private final ServerSpec m_spec;
        private final String m_uri;
        private final String m_token;
        private Object m_current;

        ManagedService(IStubHelper helper, String service, ServerSpec spec, String uri, String token) throws OCAFrameworkException
        {
            m_helper = helper;
            m_service = service;
            m_spec = spec;
            m_uri = uri;
            m_token = token;
            m_current = connect();
        }

        private Object connect() throws OCAFrameworkException
        {
            return m_helper.narrow(m_helper.getService(m_service, m_spec, m_uri, m_token));
        }

        public IStubHelper getHelper()
        {
            return m_helper;
        }

        public synchronized Object getService()
        {
            if (m_current == null)
            {
                try
                {
                    m_current = connect();
                }
                catch (OCAFrameworkException e)
                {
                    throw new ManagedExpiredException("The managed service " + m_service + " expired: " + e.getMessage(), e);
                }
            }
            return m_current;
        }

        public synchronized void invalidate()
        {
            m_current = null;
        }
    }
}
