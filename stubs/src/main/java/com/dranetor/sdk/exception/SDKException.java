// Stand-in for the outside SDK's checked exception (com.dranetor.sdk.exception.SDKException) with the nested
// kinds the callers throw and catch. It answers the project's IException so wrappers can delegate to it.
package com.dranetor.sdk.exception;

import com.dranetor.celib.properties.IDHelper;
import com.torvevia.foundation.exception.IException;

import java.util.Locale;

public class SDKException extends Exception implements IException
{
    private static final long serialVersionUID = 1L;

    public static class ExceptionWrapper extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public ExceptionWrapper(Throwable cause)
        {
            super(String.valueOf(cause), cause);
        }
    }

    public static class InvalidArg extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidArg()
        {
            super("Invalid argument.", null);
        }

        public InvalidArg(String detail)
        {
            super("Invalid argument: " + detail, null);
        }
    }

    public static class PluginNotFound extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public PluginNotFound(String plugin)
        {
            super("Plugin not found: " + plugin, null);
        }
    }

    public static class PluginNotFoundAtCMS extends PluginNotFound
    {
        private static final long serialVersionUID = 1L;

        public PluginNotFoundAtCMS(String plugin)
        {
            super(plugin);
        }
    }

    public static class PropertyNotFound extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public PropertyNotFound(Object id)
        {
            super("Property not found: " + IDHelper.idToName(id), null);
        }
    }

    public static class Unexpected extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public Unexpected()
        {
            super("Unexpected error.", null);
        }

        public Unexpected(Throwable cause)
        {
            super("Unexpected error: " + cause, cause);
        }
    }

    /** A query the evaluator cannot read. */
    public static class InvalidQuery extends SDKException
    {
        private static final long serialVersionUID = 1L;

        public InvalidQuery(String query, String reason)
        {
            super("Invalid query (" + reason + "): " + query, null);
        }
    }

    public SDKException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public String getMessage(Locale locale)
    {
        return getMessage();
    }

    public String getDetailMessage()
    {
        return getDetailMessage(Locale.getDefault());
    }

    public String getDetailMessage(Locale locale)
    {
        Throwable c = getCause();
        return c == null ? getMessage() : getMessage() + " " + c.getMessage();
    }

    public String serialize()
    {
        return getClass().getName() + ": " + getMessage();
    }

    public String getErrorCodeString()
    {
        return getClass().getSimpleName();
    }

    /** The SDK exception that tells of a server's refusal (oca_abuse): its message, wrapped. */
    public static SDKException map(com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse abuse)
    {
        return new SDKException(abuse.getMessage(), abuse);
    }
}
