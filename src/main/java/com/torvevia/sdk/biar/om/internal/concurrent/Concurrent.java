package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * static class providing static methods usefull for threading.
 * 
 */
public abstract class Concurrent
{
    private Concurrent()
    {
        
    }
    
    /**
     * Synchronously wait for the process to execute its work before to exit of this function.
     * @param  proc the process to join
     */
    public static void join(IProcess proc)
    {
        if (null == proc)
        {
            return;
        }
        
        // Interruptions are swallowed and the join is retried, so this returns only once the
        // process has really ended, and the interrupt status is lost.
        while (true)
        {
            try
            {
                proc.join();
                return;
            }
            catch (InterruptedException e)
            {
                // Retry the join until it completes
            }
        } 
    }
}
