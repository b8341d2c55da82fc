package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * A barrier implementation for writers and readers threads. It allows to:
 * <ul>
 * <li>Set a notification threshold</li>
 * <li>Notify the "controller" it it arrived</li>
 * <li>Release other threads that are waiting to start</li>
 * <li>Break the barrier for all the threads*</li>
 * </ul>
 * The constraints are that:
 * <ul>
 * <li>Only one object and only one thread can access the barrier
 * to let the controller release other threads.</li>
 * <li>If they're count threads waiting and awaitBarrierReached() is callled they're awaken to enable the
 * controller to wait another time.</li>
 * </ul>
 * 
 */
public class Barrier
{
    /** Let us call once interrupt() in release method */
    private Thread m_controller;
    
    /** controller has called awaitBarrierReached() and is waiting for threads to be released */
    private boolean m_controllerWaiting;
    
    /** Value where it's time to notify the controller */
    private int m_threshold;

    /** Counts threads waiting on the barrier */
    private int m_count;

    /**
     * Count the generation so that we can wait without beeing resumed by a previous generation.
     * (It will help us to handle interruption in awaitNexGeneration())
     */
    private int m_generation;

    /** If true then stop waiting and exits with a BarrierBrokenException */
    private boolean m_broken;
    
    /** Object to synchronize */
    private Object m_lock;
    
    /**
     * In order to limit the number of interruption we may specify the controller thread, so we can call 
     * notification methods only from there.
     * This allows release() to call interrupt() only once.
     * @param controller Thread in charge to call awaitBarrierReached(), release().
     * @param threshold value where we can notify the controller that barrier is reached.
     */
    public Barrier(Thread controller, int threshold)
    {
        m_controller = controller;
        m_threshold = threshold;
        
        m_lock = new Object();
    }

    /**
     * Wait threads to reach the barrier and returns, otherwise all the threads are released and a BarrierBrokenException
     * is thrown<br>
     * If the controller has been released and new threads have counted themselves as waiting those threads are awaken by the 
     * interruption
     * @throws BarrierBrokenException
     */
    public void awaitBarrierReached() throws BarrierBrokenException
    {
        if(Thread.currentThread() != m_controller)
        { 
            // Only the controller given to the constructor may wait here, because
            // awaitNextGeneration() wakes it with interrupt() on that exact thread.
            throw new IllegalArgumentException();
        }
        
        synchronized(m_lock)
        {
            if(m_broken) throw new BarrierBrokenException();
            
            // The controller interrupts after having
            // notified all other threads
            m_controllerWaiting = true;
            
            // Wakeups come either from an interrupt sent by awaitNextGeneration() or from
            // notifyAll() in breakBarrier(); the loop re-checks because either may be spurious or
            // early.
            while(m_count < m_threshold && !m_broken)
            {
                try
                {
                    m_lock.wait();
                }
                catch(InterruptedException ie)
                {
                    // Re-check the condition
                }
            }
            // Just to be sure there is not pending interruption
            // for nothing
            m_controllerWaiting = false;
            
            if(m_broken) throw new BarrierBrokenException();
        }
    }
    
    
    /**
     * Release instances wanting to get next generation and wait that
     * the templates have been released by the controller.
     * If the barrier is broken the awaitNextGeneration() throws a BarrierBrokenException
     * or if it's already waiting and the barrier is released it's woken up.
     * <p>
     * It may cause a controller interruption once the threshold is reached.
     * 
     * @throw BarrierBrokenException
     */
    public void awaitNextGeneration() throws BarrierBrokenException
    {
        synchronized(m_lock)
        {
            if(m_broken) throw new BarrierBrokenException();
            
            // Cache the value of our generation:
            int myGeneration = m_generation;
            // increase count
            m_count++;
            
            // If threshold reached and controller is waiting
            // in awaitBarrierReached() so unblock it "once"
            // no matter how much other generation threads
            // will be released:
            if(m_count == m_threshold && m_controllerWaiting)
            {
                m_controller.interrupt();
            }
            
            // Waiting for a generation to change and the barrier not broken
            while(myGeneration == m_generation)
            {
                try
                {
                    m_lock.wait();
                }
                catch(InterruptedException ie)
                {
                    // Re-check the generation
                }
                // Checked after every wakeup, so breakBarrier() ends the wait with an exception
                // even though the generation never changed.
                if(m_broken) throw new BarrierBrokenException();
            }
        }
    }    

    /**
     * Let we release the barrier for ANYONE from here...
     */
    public void breakBarrier()
    {
        synchronized(m_lock)
        {
            // Breaking is one-way and idempotent; nothing ever sets m_broken back to false.
            if(!m_broken)
            {
                m_broken = true;
                m_count = 0;
                
                // Here no need to send an interrupt
                // if a thread is interrupted
                // it could throw a generation which
                // can be no possible with
                // a broken barrier.
                m_lock.notifyAll();
            }
        }
    }
    
    /**
     * Let others know if the barrier has been broken.
     * @return true if the barrier has been broken, false otherwise
     */
    public boolean isBroken()
    {
        // Read without the lock, so the value may be stale for a short time.
        return m_broken;
    }
    
    
    /**
     * This release all the threads counted thank's to awaitNextGeneration()<br> 
     * (see the threshold).
     * @see #awaitBarrierReached()
     * @see #awaitNextGeneration() 
     */
    public void release()
    {
        if(Thread.currentThread() != m_controller)
        {
            throw new IllegalArgumentException();
        }
        
        synchronized(m_lock)
        {
            // Bumping the generation is what lets waiting threads leave their loop; clearing the
            // count starts the threshold over for the next round.
            m_generation++;
            m_count = 0;
            
            // Wake up every thread waiting for the next generation
            m_lock.notifyAll();
        }
    }
}
