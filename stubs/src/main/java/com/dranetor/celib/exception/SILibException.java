// Stand-in for the outside SDK's library exception (com.dranetor.celib.exception.SILibException).
package com.dranetor.celib.exception;

public class SILibException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SILibException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
