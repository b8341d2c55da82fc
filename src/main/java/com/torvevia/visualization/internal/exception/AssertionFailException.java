package com.torvevia.visualization.internal.exception;

/**
 * Thrown when an assertion fails.
 */
public class AssertionFailException extends RuntimeException
{
    /**
     * Returns the detail message string of this <code>Throwable</code>.
     * 
     * @return a <code>String</code> stating that the assertion failed.
     * @see Throwable#getMessage
     */
    public String getMessage()
    {
        // Returns a fixed text, so any message given at construction is never reported.
        return "ASSERTION FAILED";
    }
}
