package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * Indicates that the Barrier has been broken.
 * 
 * @see Barrier#isBroken() 
 */
public class BarrierBrokenException extends Exception
{
    /**
     * Fixed at 0; change it only if the serialized form is meant to change.
     */
    private static final long serialVersionUID = 0;


    /**
     * Standard constructor method.
     */
    public BarrierBrokenException()
    {
        super();
    }

    /**
     * Standard constructor method.
     * @param message explains the reason of the error
     */
    public BarrierBrokenException(String message)
    {
        super(message);
    }

    /**
     * Standard constructor method.
     * @param message explains the reason of the error
     * @param cause 
     */
    public BarrierBrokenException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * Standard constructor method.
     * @param cause
     */
    public BarrierBrokenException(Throwable cause)
    {
        super(cause);
    }
}
