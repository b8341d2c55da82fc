package com.torvevia.sdk.biar;

/**
 * Trivial interface for objects that can be canceled concurrently.
 * 
 */
public interface ICancelable
{
    /**
     * Ask to cancel the current operation (the "when" being determined
     * by the actual canceling operation implementation).
     * This assumes an "abrupt" termination: partial/dirty state can remain.
     */
    public void cancel();

}
