package com.torvevia.sdk.biar;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.exception.IException;
import com.torvevia.sdk.biar.exception.XSDException;

import java.util.Locale;

/**
 * Base class for all checked exceptions thrown by the BIAR API.
 * 
 * <p>
 * Legacy XSDException instances are wrapped into the matching subclass
 * through {@link #adapt(XSDException)}; calls are forwarded to the wrapped
 * legacy exception.
 * </p> 
 * 
 */
public abstract class BIARException extends Exception implements IException
{
    //
    // API
    //

    public static BIARException adapt(XSDException legacy)
    {        
        // Map known legacy exceptions onto the matching public subclass;
        // anything else becomes an EngineException
        if (legacy instanceof XSDException.InputOutputException)
        {
            // Unknown legacy types fall through to EngineException, so the order of these checks
            // decides the public type.
            return new IOException((XSDException.InputOutputException)legacy);
        }
        else if (legacy instanceof XSDException.InvalidExportFilePathException)
        {
            return new IOException((XSDException.InvalidExportFilePathException)legacy);
        }
        else if (legacy instanceof XSDException.CESDKException)
        {
            return new SDKException((XSDException.CESDKException)legacy);
        }
        else
        {
            return new EngineException(legacy);
        }
    }
    
    protected BIARException(IException delegate,
                            Throwable rootCause)
    {
        // The Throwable cause is the root cause, while the delegate supplies messages and error
        // codes.
        super(rootCause);
        m_delegate = delegate;
    }

    protected BIARException(BIARException be)
    {
        // A copy chains to the original's cause when it has one, otherwise to the original itself,
        // keeping one cause level.
        if (be.getCause() != null)
            initCause(be.getCause());
        else
            initCause(be);
        // The copy shares the delegate, so messages and error codes match the exception being
        // rethrown.
        m_delegate = be.m_delegate;
    }

    // Simple forward calls to the real legacy instance
    
    public String getDetailMessage()
    {
        return getDetailMessage(CheckedException.getMessageLocale());
    }

    public String getDetailMessage(Locale locale)
    {
        return m_delegate.getDetailMessage(locale);
    }

    public String getErrorCodeString()
    {
        return m_delegate.getErrorCodeString();
    }

    public String getMessage()
    {
        return getMessage(CheckedException.getMessageLocale());
    }

    public String getMessage(Locale locale)
    {
        return m_delegate.getMessage(locale);
    }

    /**
     * Each subclass throws a fresh copy of its own type so the stack trace shows the rethrow site.
     */
    public abstract void rethrow() throws BIARException;

    public String serialize()
    {
        return m_delegate.serialize();
    }

    //
    // Internal
    //
    
    // The delegate is the wrapped legacy exception; calls are forwarded to it.

    private final IException m_delegate;

    protected IException getDelegate()
    {
        return m_delegate;
    }
    
    /**
     * Hybrid adapter (abstract) class that combines actual and delegated exceptions.
     */
    private abstract static class LegacyAdapter extends BIARException
    {
        protected LegacyAdapter(XSDException cause)
        {
            // Nested cause: any other exception (e.g. SDKException) will be forwarded by XSDException,
            // and then present in a chain.
            super(cause, cause.getCause());
            // Takes the legacy stack trace so the report points at the original failure, not at
            // the adapter.
            setStackTrace(cause.getStackTrace());
        }

        protected LegacyAdapter(LegacyAdapter cause)
        {
            super(cause);
        }
    
        public IException getLegacyException()
        {
            return getDelegate();
        }

        private static final long serialVersionUID = 0L;
    }
    
    //
    // Public Subclasses
    //

    public static class EngineException extends LegacyAdapter
    {
        private EngineException(XSDException cause)
        {
            super(cause);
        }

        private EngineException(EngineException cause)
        {
            super(cause);
        }

        @Override
        public void rethrow() throws BIARException
        {
            throw new EngineException(this);
        }

        private static final long serialVersionUID = 0L;
    }

    public static class IOException extends LegacyAdapter
    {
        public IOException(java.io.IOException cause)
        {
            this(new XSDException.InputOutputException(cause));
        }

        public IOException(XSDException.InputOutputException cause)
        {
            super(cause);
        }

        public IOException(XSDException.InvalidExportFilePathException cause)
        {
            super(cause);
        }

        private IOException(IOException cause)
        {
            super(cause);
        }

        @Override
        public void rethrow() throws BIARException.IOException
        {
            throw new IOException(this); 
        }
        
        private static final long serialVersionUID = 0L;
    }


    /**
     * Extends EngineException, so callers catching EngineException also catch SDK failures.
     */
    public static class SDKException extends EngineException
    {
        public SDKException(com.dranetor.sdk.exception.SDKException cause)
        {
            this(new XSDException.CESDKException(cause));
        }

        public SDKException(XSDException.CESDKException cause)
        {
            super(cause);
        }

        private SDKException(SDKException cause)
        {
            super(cause);
        }

        @Override
        public void rethrow() throws BIARException.SDKException
        {
            throw new SDKException(this);
        }

        private static final long serialVersionUID = 0L;
    }

}
