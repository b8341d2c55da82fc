package com.torvevia.sdk.biar.om.internal.concurrent;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

/**
 * A thread safe and simple "blocking" queue based on {@link LinkedList} where poll()
 * can be either blocking or non blocking.
 * 
 * 
 * @param <E> the queue content type.
 */
public class BlockingQueue<E> extends LinkedList<E>
{
    private static final long serialVersionUID = 0;
    
    private final Object m_lock = new Object();
    
    /**
     * Starts true, so poll() blocks on an empty queue until setBlocking(false) is called.
     */
    private boolean m_isBlocking = true;

    /**
     * Atomically inserts an element at the end of the queue.
     * @param obj
     * @return Always returns true.
     */
    @Override
    public boolean add(E obj)
    {
        synchronized (m_lock) 
        {
            super.add(obj);
            
            if (isBlocking())
            {
                // A single notify() is enough because each add() makes one element available to
                // one waiting poller.
                m_lock.notify();
            }
        }
        return true;
    }
    
    /**
     * Returns true if the queue is in blocking mode. Blocking mode allows poll() to be
     * blocking when no element is available.<br>
     * By default the blocking mode is set to true.
     * @return True if the queue is in blocking mode, false otherwise.
     */
    public boolean isBlocking()
    {
        return m_isBlocking;
    }
    
    /**
     * Sets the blocking mode to the specified value.
     * @param isBlocking True if the queue is in blocking mode, false otherwise.
     * @see #isBlocking() 
     */
    public void setBlocking(boolean isBlocking)
    {
        synchronized(m_lock)
        {
            m_isBlocking = isBlocking;
            if (!isBlocking)
                m_lock.notifyAll();
        }
    }

    /**
     * Same as {@link #poll(long, TimeUnit, Object) poll(0, null, null)}.
     * @return An element or null (if the queue is empty and not blocking)
     */
    @Override
    public E poll()
    {
        return poll(0, null, null);
    }
    
    /**
     * Retrieves and removes the first element of this queue. If the queue is blocking and timeout equals
     * 0 then the call blocks until an element is available. If there is no element available and a 
     * timeout is specified then the poll waits for the specified timeout and timeUnit. If no element is then available 
     * it returns timeoutDefaultValue.
     * @param timeout Timeout parameter, 0 meaning no timeout.
     * @param timeUnit Time unit of the timeout parameter.
     * @param timeoutDefaultValue Value returned by this method if the timeout triggers
     * @return Either timeoutDefaultValue if a timeout occurs, or the first element of the queue
     * if there is one, or null if the queue is empty and not blocking.
     */
    public E poll(long timeout, TimeUnit timeUnit, E timeoutDefaultValue)
    {
        long endTimeInNano;
        
        if (0 == timeout)
        {
            // A timeout of 0 means wait with no limit; timeUnit is then never read and may be
            // null.
            endTimeInNano = Long.MAX_VALUE;
        }
        else
        {
            // Example: timeout 2 with TimeUnit.SECONDS gives a deadline of now plus 2,000,000,000
            // ns.
            endTimeInNano = System.nanoTime() + timeUnit.toNanos(timeout);
        }
        
        E result = null;
        while(true)
        {
            synchronized (m_lock)
            {
                
                // Elements still queued are handed out even after blocking is turned off, so the
                // consumer drains the queue before it gets null.
                if (size() > 0)
                {
                    result = removeFirst();
                }
                if (null == result && isBlocking())
                {
                    try
                    {
                        long waitTimeInMS;
                        
                        if (0 == timeout)
                        {
                            // we don't add 1ms to the wait time if the user doesn't specify a timeout
                            waitTimeInMS = 0;
                        }
                        else
                        {
                            long nanoWaitTime = endTimeInNano - System.nanoTime();
                            
                            if (nanoWaitTime <= 0)
                            {
                                return timeoutDefaultValue;
                            }
                            // If the time until endTime is inferior to 1ms, then we wait 1ms instead
                            waitTimeInMS = Math.max(1, TimeUnit.NANOSECONDS.toMillis(nanoWaitTime));
                        }
                        
                        m_lock.wait(waitTimeInMS);
                    }
                    catch (InterruptedException e)
                    {
                        // Ignore the exception and reach again the wait.
                    }
                }
                else
                {
                    // In non-blocking mode an empty queue returns null here, not
                    // timeoutDefaultValue.
                    return result;
                }
            }
        } 
    }
}
