package com.torvevia.visualization.internal.markup;

/**
 * Constructors are protected, so only subclasses can be created.
 */
public class MarkupException extends Exception
{

    /**
     * Construct without chaining-up to superclass
     */
    protected MarkupException()
    {
    }

    /**
     * Construct, passing <tt>message</tt> to superclass
     */
    protected MarkupException(String message)
    {
        super(message);
    }

    /**
     * Construct, passing <tt>cause</tt> to superclass.
     */
    protected MarkupException(Throwable cause)
    {
        super(cause);
    }

    /**
     * Construct, passing <tt>message</tt> and <tt>cause</tt> to superclass.
     */
    protected MarkupException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
