package com.torvevia.visualization;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.visualization.common.events.IWarningListener;
import com.torvevia.visualization.common.events.WarningEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A warning manager dispatches warnings of a graphic instance to the registered listeners,
 * keeps a log of them and optionally forwards them to a bound logger.
 */
public class WarningManager
{
    /**
     * The owning instance is stamped as the source of every event created by the convenience
     * methods.
     */
    private GraphicInstance gi_;
    private ArrayList<IWarningListener> list_;
    private ArrayList<WarningEvent> loggedWarnings_;
    private ILogger ilogger_;
    
    WarningManager(GraphicInstance gi)
    {
        gi_ = gi;
        list_ = new ArrayList<IWarningListener>();
        loggedWarnings_ = new ArrayList<WarningEvent>();
    }
    
    /**
     * Adds a listener for warning events
     * @param l
     */
    public void addListener(IWarningListener l)
    {
       // Null listeners and duplicates are ignored, so each listener is notified at most once per
       // event.
       if ((l != null) && (! list_.contains(l)))
       {
           list_.add(l);
       }
    }

    /**
     * Bind an optional logger to the warning manager.
     * If not null, all the warning dispatched will be sent to this logger in addition to be dispatched to the
     * listeners.
     *
     * @param logger the logger to bind
     */
    public void bindILogger(ILogger logger)
    {
        ilogger_ = logger;
    }
    
    public void removeListener(IWarningListener l)
    {
        list_.remove(l);
    }
    
    /**
     * removes all listeners for warnings (facility method)
     */
    public void removeAllListeners()
    {
        list_.clear();
    }
    
    /**
     * clear all the previous Warning Events
     */
    public void clearLoggedWarnings()
    {
        loggedWarnings_.clear();
    }
    
    
    /**
     * Return all the warning fired on the graphics so far.<br/>
     * The list of the warnings can be cleared by explicitly calling {@link #clearLoggedWarnings()} 
     * on the manager.
     * @return a list (having size greater or equal to 0) of all the occurred warning considering
     * the fired graphic producted from a single GraphicInstance.
     */
    public List<WarningEvent> getLoggedWarnings()
    {
        return Collections.unmodifiableList(loggedWarnings_);
    }
    
    /**
     * facility method used to dispatch a warning
     * 
     * All the WarningEvent dispatched will be stored in a log. This log can be retrieved later
     * through {@link #getLoggedWarnings()}.
     * (the loggin should be cleared with the method {@link #clearLoggedWarnings()}
     * @param e
     *            is the warning event that should be dispatched
     */
    public void dispatchEvent(WarningEvent e)
    {
        if (e == null)
        {
            return;
        }
        // Listeners are notified in registration order before the event is logged. An exception
        // from a listener stops delivery to later listeners and skips both the logging and the
        // bound logger. A listener that adds or removes listeners during dispatch changes list_
        // while it is being walked.
        for (int i = 0; i < list_.size(); i++)
        {
            list_.get(i).warningReceived(e);
        }
        // Every event is kept until clearLoggedWarnings is called, so the log grows without bound
        // on a long-lived instance.
        loggedWarnings_.add(e);

        if (ilogger_ != null)
        {
            // event types: 0 debug, 1 info, 2 warn, 3 error, 4 fatal
            switch (e.getType())
            {
                case 0: ilogger_.debug(e, e.getCause()); break;
                case 1: ilogger_.info(e, e.getCause()); break;
                case 2: ilogger_.warn(e, e.getCause()); break;
                case 3: ilogger_.error(e, e.getCause()); break;
                case 4: ilogger_.fatal(e, e.getCause()); break;
                default: break;
            }
        }
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     */
    public void debug(String mes)
    {
        dispatchEvent(new WarningEvent(gi_, 0, mes, null));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     * @param cause 
     *            is the throwable causing the warning event     
     */
    public void debug(String mes, Throwable cause)
    {
        dispatchEvent(new WarningEvent(gi_, 0, mes, cause));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     */
    public void error(String mes)
    {
        dispatchEvent(new WarningEvent(gi_, 3, mes, null));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     * @param cause 
     *            is the throwable causing the warning event     
     */
    public void error(String mes, Throwable cause)
    {
        dispatchEvent(new WarningEvent(gi_, 3, mes, cause));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     */
    public void fatal(String mes)
    {
        dispatchEvent(new WarningEvent(gi_, 4, mes, null));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     * @param cause 
     *            is the throwable causing the warning event     
     */
    public void fatal(String mes, Throwable cause)
    {
        dispatchEvent(new WarningEvent(gi_, 4, mes, cause));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     */
    public void info(String mes)
    {
        dispatchEvent(new WarningEvent(gi_, 1, mes, null));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     * @param cause 
     *            is the throwable causing the warning event     
     */
    public void info(String mes, Throwable cause)
    {
        dispatchEvent(new WarningEvent(gi_, 1, mes, cause));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     */
    public void warn(String mes)
    {
        dispatchEvent(new WarningEvent(gi_, 2, mes, null));
    }
    /**
     * dispatch a warning event with same semantics of the ILogger interface
     *
     * @param mes
     *            is the message to attach to the warning event
     * @param cause 
     *            is the throwable causing the warning event     
     */
    public void warn(String mes, Throwable cause)
    {
        dispatchEvent(new WarningEvent(gi_, 2, mes, cause));
    }
    
}
