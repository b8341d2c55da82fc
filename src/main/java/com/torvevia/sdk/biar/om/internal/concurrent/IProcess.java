package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * Provides minimalist interface to expose common concurrent process stuff.
 * For instance, a reader thread will implement start(), finish(), join().
 */
public interface IProcess
{
    /** Nothing is done until you have call start() */
    void start();
    
    /** 
     * Worker don't finish their work when you call this method. It 
     * will do it's best to finish as soon as possible and this method
     * may temporarly block in some cases. If you need to be sure that
     * they've finish it's work you have to join the process afterwards,
     * for instance with {@link Concurrent#join(IProcess)}.
     */
    void finish();
    
    /** 
     * Waits for the process to complete its work.
     */
    void join() throws InterruptedException;
}
