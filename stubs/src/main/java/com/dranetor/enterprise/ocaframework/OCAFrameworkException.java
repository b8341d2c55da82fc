// Stand-in for the outside server framework's exception (com.dranetor.enterprise.ocaframework.OCAFrameworkException)
// with the kinds callers tell apart: a server not found in the directory, and a failed service connection.
package com.dranetor.enterprise.ocaframework;

import java.util.Locale;

public class OCAFrameworkException extends Exception
{
    private static final long serialVersionUID = 1L;

    public OCAFrameworkException(String message)
    {
        super(message);
    }

    public String getMessage(Locale locale)
    {
        return getMessage();
    }

    public String getDetail()
    {
        return getMessage();
    }

    public static class NotFoundInDirectory extends OCAFrameworkException
    {
        private static final long serialVersionUID = 1L;

        public NotFoundInDirectory(String name)
        {
            super("Not found in the directory: " + name);
        }
    }

    public static class ServiceConnection extends OCAFrameworkException
    {
        private static final long serialVersionUID = 1L;

        public ServiceConnection(String message)
        {
            super(message);
        }
    }
}
