/*
 * Runs an IImport on its own single-thread executor so a long import can proceed in the
 * background, with its result exposed as a Future. The constructor submits the task at once, and
 * the task shuts its executor down when run returns or throws, so executor termination marks the
 * end of the import. Callers can poll isCompleted or isTerminated, wait with waitToTermination, or
 * cancel, and should call dispose last to stop the work and release the import.
 */
package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.om.IObjectManager;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper to allow asynchronous handling of long-running imports.
 * 
 */
public class AsyncImport implements ICancelable
{
    //
    // Internal
    //

    private final Future<IObjectManager> m_result;
    
    private final ExecutorService m_executor;
    
    private final IImport m_import;

    public AsyncImport(IImport theImport) throws BIARException
    {
        m_import = theImport;
        m_executor = Executors.newSingleThreadExecutor();
        // If submit throws, constructed stays false and the finally block shuts the executor down
        // so its worker thread is not left running.
        boolean constructed = false;
        try
        {
            m_result = m_executor.submit(new Callable<IObjectManager>()
            {
                public IObjectManager call() throws Exception
                {
                    try
                    {
                        return m_import.run();
                    }
                    finally
                    {
                        // Shut down once the import is done
                        // (for consistency with boolean status "terminated")
                        m_executor.shutdown();
                    }
                }
            });
            constructed = true;
        }
        finally
        {
            if (!constructed)
                m_executor.shutdown();
        }
    }
    
    public boolean isCompleted()
    {
        // Asks the import itself; the executor is not consulted, unlike isTerminated.
        return m_import.isCompleted();
    }
    
    public boolean isTerminated()
    {
        return m_executor.isTerminated();
    }
    
    public void waitToTermination(long time) throws InterruptedException
    {
        // Returns once the executor terminates or the time in milliseconds has passed; the boolean
        // result is dropped, so callers check isTerminated afterwards.
        m_executor.awaitTermination(time, TimeUnit.MILLISECONDS);
    }
    
    public void waitToTermination() throws InterruptedException
    {
        // Loops because a single awaitTermination call can time out before the task ends.
        while (!m_executor.isTerminated())
            m_executor.awaitTermination(Integer.MAX_VALUE, TimeUnit.SECONDS);
    }

    public Future<IObjectManager> getResult()
    {
        return m_result;
    }

    public void cancel()
    {
        m_import.cancel();
    }
    
    public void dispose() throws BIARException
    {
        // Important: best effort stop/release
        m_import.cancel();
        // An InterruptedException is caught and the wait repeated, so the import is disposed only
        // after its task has stopped running.
        while (!this.isTerminated())
        {
            try {this.waitToTermination();
            } catch (InterruptedException e) {}
        }
        m_import.dispose();
    }
}
