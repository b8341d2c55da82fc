// Stand-in for the outside server framework's managed service (com.dranetor.enterprise.ocaframework.IManagedService):
// a service object got through a stub helper, got again after a failure the helper calls recoverable.
package com.dranetor.enterprise.ocaframework;

import java.util.Locale;

public interface IManagedService
{
    public interface IStubHelper
    {
        Object narrow(com.dranetor.thirdparty.org.omg.CORBA.Object object);

        void release(Object object);

        com.dranetor.thirdparty.org.omg.CORBA.Object getService(String service, ServerSpec spec, String uri, String token)
            throws OCAFrameworkException;

        boolean isRecoverable(Throwable t);

        boolean isStateful();
    }

    public interface IHelperFactory
    {
        IStubHelper makeHelper();
    }

    /** The service can no longer be had: the call cannot be made again. */
    public static class ManagedExpiredException extends RuntimeException
    {
        private static final long serialVersionUID = 1L;

        public ManagedExpiredException(String message, Throwable cause)
        {
            super(message, cause);
        }

        public String getMessage(Locale locale)
        {
            return getMessage();
        }
    }

    IStubHelper getHelper();

    /** The current service object, got again first when the last one failed. */
    Object getService();

    /** Drops the current service object after a recoverable failure. */
    void invalidate();
}
