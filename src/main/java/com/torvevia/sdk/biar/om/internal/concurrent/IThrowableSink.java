package com.torvevia.sdk.biar.om.internal.concurrent;

/**
 * A class implementing this interface may received throwables posted after execution of threads.
 * It helps to handle all the exception thrown by a thread in a single method and not by using
 * polling kind of API or, worst, methods on the thread object itself.
 * 
 * @see ReaderThread
 * @see WriterThread
 */
public interface IThrowableSink
{
    /**
     * A thread can be provided with an {@link IThrowableSink} and send an exception it encounters during its execution
     * by calling this method. 
     * <p>
     * Method <b>must</b> be synchronized (especially if it's used by an asynchronous consumer like a separate 
     * thread in charge of for instance dumping the stack of some Exceptions).
     */
    void postThrowable(Throwable th);
}
