package com.torvevia.ras21.clientsdk.internal;

import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionOperations;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.thirdparty.org.omg.CORBA.StringHolder;

import java.util.Map;

/**
 * Makes the calls of a document connection on the service its managed service holds. A failure the
 * service's helper calls recoverable drops the service and the call is made once more on the one got
 * again; when none can be got, the managed service reports it expired.
 */
class _BlockingDocumentConnectionProxy implements BlockingDocumentConnectionOperations
{
    private final IManagedService m_service;
    private final Map<String, Object> m_configuration;

    _BlockingDocumentConnectionProxy(IManagedService i_service, Map<String, Object> i_configuration)
    {
        m_service = i_service;
        m_configuration = i_configuration;
    }

    public void post(String intfName, String serializedInputParameters, byte[] bIn,
        StringHolder serializedOutputParameters, StringHolder bSerializeOutput, SeqOctetHolder bOut) throws oca_abuse
    {
        // At most two attempts are made. The first failure the helper calls recoverable
        // invalidates the service, so the next getService call yields a service got again; any
        // failure on the second attempt is rethrown.
        for (int attempt = 0; ; attempt++)
        {
            BlockingDocumentConnectionOperations conn = (BlockingDocumentConnectionOperations) m_service.getService();
            try
            {
                // The holders are passed again on the retry, so they may hold values the failed
                // attempt set.
                conn.post(intfName, serializedInputParameters, bIn, serializedOutputParameters, bSerializeOutput, bOut);
                return;
            }
            catch (oca_abuse except)
            {
                if (attempt > 0 || !m_service.getHelper().isRecoverable(except))
                    throw except;
                m_service.invalidate();
            }
            catch (RuntimeException except)
            {
                // Runtime failures get the same single retry as oca_abuse, decided by the same
                // helper check.
                if (attempt > 0 || !m_service.getHelper().isRecoverable(except))
                    throw except;
                m_service.invalidate();
            }
        }
    }

    public void free()
    {
        // The service is released through the helper before it is invalidated, so the one released
        // is the one held at that moment.
        BlockingDocumentConnectionOperations conn = (BlockingDocumentConnectionOperations) m_service.getService();
        m_service.getHelper().release(conn);
        m_service.invalidate();
    }
}
