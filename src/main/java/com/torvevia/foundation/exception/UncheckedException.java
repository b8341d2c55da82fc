package com.torvevia.foundation.exception;

import java.util.Locale;

/**
 * Class is to be used when defining new exceptions which inherit from RuntimeException. The error message is looked up by base name and key.
 * <p/>Example:
 * 	<pre>
 * 	public class MeuleException extends UncheckedException
 *  {
 * 		public MeuleException(String key, Object[] args, Exception cause) 
 *      { 
 *           super("com/example/exceptions/messages", key, args, cause); 
 *       }
 *       
 *       static Locale getDefault()
 *       {
 *           return Locale.US;
 *       }
 *  }
 * 
 * then one can be created as follows:
 * 
 * throw new MeuleException("Error1",  new Object[]{"par1", "par2", "etc"}, null);
 * 
 * <p/>See <code>CheckedException</code> and <code>ExceptionWorker</code> constructors to see the description of the containing exception classes.<p>
 * <b>Supported <code>UncheckedException(String,String,String,Object[],Exception)</code> constructor creates an instance of <code>ExceptionWorker</code>, which</b>
 * <ul>
 * <li>initializes <code>m_errorMessages</code> hash
 * <li>retrieves resource bundles appropriate for described by <code>java.utils.Locale</code> items
 * <li>assigns (bundle, key) and errorCode to all Properties-specific locales
 * <li>Retrieves locale-insensitive <code>errorCode</code> only if it happens to be <code>null</code>. 
 * </ul>
 * <p>Note: While this class is using <code>ExceptionWorker</code> functionality given the fact
 * that it inherits from <code>RuntimeException</code>, produces some duplication of methods such
 * as, <code>setCause, getMessage, getDetailMessage</code> and <code>serialize</code>.
 * <p/>See also <code>CheckedException</code> class that is a sibling of <code>UncheckedException</code>
 * and its methods similar to those described just now.
 * 
 * @see ExceptionWorker
 * @see CheckedException
 */
public class UncheckedException extends RuntimeException implements IException
{
	/**
     * Constructs exception from given <code>errorCode, basenName.keyErrorCode</code>
     * @param baseName -- a basic file name, containing locale specific definitions of messages.
     * @param key -- error message key
     * @param errorCode -- optional error code
     * @param args -- optional parameters to be placed into message.
     * @param cause -- embedded exception 
     */
    public UncheckedException(String baseName, String key, String errorCode, Object[] args, Exception cause)
    {
        // Mirrors CheckedException exactly; every message lookup, cause and error code is
        // delegated to this worker, and no other state is kept.
        m_worker = new ExceptionWorker(baseName, key, errorCode, args, cause);
    }

    /**
     * Constructs exception from given <code>baseName.key</code> 
     * @param baseName -- a basic file name, containing locale specific definitions of messages.
     * @param key -- error message key
     * @param args -- optional parameters to be placed into message.
     * @param cause -- embedded exception 
     */
    public UncheckedException(String baseName, String key, Object[] args, Exception cause)
    {
        // The error code starts null here, so the worker tries the key suffixed with "_code" in
        // the last bundle loaded.
        m_worker = new ExceptionWorker(baseName, key, args, cause);
    }

    /**
     * Constructs exception from given <code>baseName.key</code> with any throwable as its cause.
     */
    public UncheckedException(String baseName, String key, Object[] args, Throwable cause)
    {
        m_worker = new ExceptionWorker(baseName, key, args, null, cause);
    }

    /**
     * Constructs exception from given <code>baseName.key</code> 
     * @param baseName -- a basic file name, containing locale specific definitions of messages.
     * @param key -- error message key
     * @param args -- optional parameters to be placed into message.
     */
    public UncheckedException(String baseName, String key, Object[] args)
    {
        // No cause is stored, so getDetailMessage adds nothing after the message until setCause is
        // called.
        m_worker = new ExceptionWorker(baseName, key, args);
    }

    /**
     * @param serialized -- serialized exception to be restored via <code>ExceptionWorker.deserialize</code>. 
     */
    public UncheckedException(String serialized)
    {
        // ExceptionWorker.deserialize always returns null, so every instance built this way fails
        // with NullPointerException on its first delegated call.
        m_worker = ExceptionWorker.deserialize(serialized);
    }

    /**
     * Assigns cause at run time
     * @param cause -- nested exception 
     */
    public void setCause(Exception cause)
    {
        // Only the worker's cause changes; Throwable.getCause still returns null, because the
        // superclass constructor is never given a cause.
        m_worker.setCause(cause);
    }

    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#getMessage()
     */
    public String getMessage()
    {
        // This overrides Throwable.getMessage, so the thread locale, falling back to Locale.US,
        // picks the text shown in stack traces.
        return m_worker.getMessage();
    }

    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#getMessage(java.util.Locale)
     */
    public String getMessage(Locale locale)
    {
        return m_worker.getMessage(locale);
    }

    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#getDetailMessage()
     */
    public String getDetailMessage()
    {
        return m_worker.getDetailMessage();
    }

    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#getDetailMessage(java.util.Locale)
     */
    public String getDetailMessage(Locale locale)
    {
        return m_worker.getDetailMessage(locale);
    }

    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#serialize()
     */
    public String serialize()
    {
        return m_worker.serialize();
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#serialize()
     */
    public String toString()
    {
        // The worker's serialize always returns an empty string, so printed stack traces show no
        // class name or message.
        return serialize();
    }
    
    /**
     * Sets the locale for the current thread so that messages will be retrieved with help of this locale (see <code>getMessage</code>) 
     * @param locale -- locale used to pick the message from the loaded messages
     */
    public static void setThreadLocale(Locale locale)
    {
        // This sets the same per-thread static as CheckedException.setThreadLocale, so the locale
        // is shared between the two.
        ExceptionWorker.setThreadLocale(locale);
    }
    
    public String getErrorCodeString()
    {
        return m_worker.getErrorCodeString();
    }
    
    private ExceptionWorker m_worker;
}
