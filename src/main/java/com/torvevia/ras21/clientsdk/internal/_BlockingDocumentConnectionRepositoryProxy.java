/*
 * Lets callers of the repository get one automatic retry. getBlockingDocumentConnection takes the
 * managed service's current object and calls it. On an oca_abuse or runtime failure, it asks the
 * service's helper whether the failure is recoverable. On the first attempt, a recoverable failure
 * invalidates the service, so the next getService yields a replacement. free hands the current
 * object to the helper for release and then invalidates it.
 */
package com.torvevia.ras21.clientsdk.internal;

import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHolder;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryOperations;
import com.dranetor.enterprise.ocaframework.IManagedService;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;

import java.util.Map;

/**
 * Makes the calls of a document connection repository on the service its managed service holds. A
 * failure the service's helper calls recoverable drops the service and the call is made once more on
 * the one got again.
 */
class _BlockingDocumentConnectionRepositoryProxy implements BlockingDocumentConnectionRepositoryOperations
{
    private final IManagedService m_service;
    private final Map<String, Object> m_configuration;

    _BlockingDocumentConnectionRepositoryProxy(IManagedService i_service, Map<String, Object> i_configuration)
    {
        m_service = i_service;
        m_configuration = i_configuration;
    }

    public void getBlockingDocumentConnection(String clientId, byte[] tokenData, BlockingDocumentConnectionHolder bdc)
        throws oca_abuse
    {
        // The loop ends by returning or by throwing once attempt is 1 or the failure is not
        // recoverable, so there are at most two calls.
        for (int attempt = 0; ; attempt++)
        {
            // Fetched inside the loop so that the second pass sees the replacement obtained after
            // invalidate.
            BlockingDocumentConnectionRepositoryOperations repos =
                (BlockingDocumentConnectionRepositoryOperations) m_service.getService();
            try
            {
                repos.getBlockingDocumentConnection(clientId, tokenData, bdc);
                return;
            }
            catch (oca_abuse except)
            {
                // Example: the first call fails recoverably at attempt 0, so the service is
                // invalidated and the call retried; a second failure at attempt 1 is thrown
                // whatever its kind.
                if (attempt > 0 || !m_service.getHelper().isRecoverable(except))
                    throw except;
                m_service.invalidate();
            }
            catch (RuntimeException except)
            {
                if (attempt > 0 || !m_service.getHelper().isRecoverable(except))
                    throw except;
                m_service.invalidate();
            }
        }
    }

    public void free()
    {
        BlockingDocumentConnectionRepositoryOperations repos =
            (BlockingDocumentConnectionRepositoryOperations) m_service.getService();
        // Releases the object that getService returned, then invalidates, so later calls get a new
        // one.
        m_service.getHelper().release(repos);
        m_service.invalidate();
    }
}
