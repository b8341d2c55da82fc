package com.torvevia.visualization.internal.util;

/**
 * Unchecked exception with the usual four constructors, each passing through to the superclass.
 */
public class AssertException extends RuntimeException
{
    /**
     * Construct without chaining-up to superclass.
     */
    public AssertException()
    {
    }

    /**
     * Construct, passing <tt>message</tt> to superclass.
     */
    public AssertException(String message)
    {
        super(message);
    }

    /**
     * Construct, passing <tt>cause</tt> to superclass.
     */
    public AssertException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Construct, passing <tt>message</tt> and <tt>cause</tt> to superclass.
     */
    public AssertException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
