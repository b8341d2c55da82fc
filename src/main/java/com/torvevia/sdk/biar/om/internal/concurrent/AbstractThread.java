package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * Abstract base class for threads that pass any RuntimeException or Error on to a {@link IThrowableSink}.
 * 
 * @see ReaderThread
 * @see WriterThread
 */
public abstract class AbstractThread extends Thread implements IProcess
{
    /**
     * Posted from this thread, so the sink's postThrowable() has to be synchronized, as
     * IThrowableSink requires.
     */
    private final IThrowableSink m_sink;
    
    /**
     * {@link IProcess} check the finish() documentation because you MUST call join() on it before to access it's internal
     * state (like returned values)
     * 
     * @param name Naming the thread could help to debugging stuff
     * @param sink every RuntimeException or Error raised in run() will be posted in that IThrowableSink
     */
    protected AbstractThread(String name, IThrowableSink sink)
    {
        super(name);
        
        m_sink = sink;
    }
    
    /** 
     * Does the actual work of the thread; called by {@link #run()}.
     */
    protected abstract void runSafely();
    
    /**
     * This method is not meant to be overloaded. To do some work, subclasses should override {@link #runSafely()}, which is
     * called by this method. If any exception of type RuntimeException or Error is raised by <i>runSafely()</i><br>
     * it's posted on the IThrowableSink passed in the constructor.
     */
    @Override
    public final void run()
    {
        // Only RuntimeException and Error are caught; checked exceptions can't escape runSafely()
        // because its signature declares none.
        try
        {
            runSafely();
        }
        catch (RuntimeException rte)
        {
            // Posting rather than rethrowing means the thread ends quietly and the sink is the
            // only place the failure shows up.
            m_sink.postThrowable(rte);
        }
        catch (Error e)
        {
            m_sink.postThrowable(e);
        }
        
    }
    
    /**
     * Sub classes should prefer to use this method instead of borrowing the IThrowableSink instance
     * 
     * */
    protected void postThrowable(Exception e)
    {
        m_sink.postThrowable(e);
    }
}
