package com.torvevia.foundation.language;

/**
 * Thrown when the language manager cannot be made.
 */
public class LangException extends Exception
{
    /**
     * Carries only a message; no cause is attached.
     */
    public LangException(String message)
    {
        super(message);
    }
}
