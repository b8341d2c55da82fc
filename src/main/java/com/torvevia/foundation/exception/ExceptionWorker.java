package com.torvevia.foundation.exception;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * <p>Class can be used to ultimately create localizable exceptions.
 * It's instanciated by descendants of <code>CheckedException</code> and
 * <code>UncheckedException</code> classes. It takes base file name, key 
 * to a message stored in this base file and optional parameters. Additionally,
 * it takes embedded exception that caused current exception (in case it is known 
 * during construction).
 * <p/>Example:
 * 	<pre>
 * 	public class MeuleException extends CheckedException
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
 * <p/>See <code>UncheckedException</code> and <code>ExceptionWorker</code> constructors
 * to see the description of the containing exception classes.<p>
 * <b>Supported <code>CheckedException(String,String,String,Object[],Exception)</code> constructor creates an instance of <code>ExceptionWorker</code>, which</b>
 * <ul>
 * <li>initializes <code>m_errorMessages</code> hash
 * <li>retrieves resource bundles appropriate for described by <code>java.utils.Locale</code> items
 * <li>assigns (bundle, key) and errorCode to all Properties-specific locales
 * <li>Retrieves locale-insensitive <code>errorCode</code> only if it happens to be <code>null</code>. 
 * </ul>
 * 
 * @see CheckedException
 * @see UncheckedException
 */
class ExceptionWorker implements IException, Serializable
{
	/**
     * Constructs exception from given <code>baseName.key</code> 
     * @param baseName -- a basic file name, containing locale specific definitions of messages.
     * @param key -- error message key
     * @param args -- optional parameters to be placed into message.
     */
	ExceptionWorker(String baseName, String key, Object[] args)
    {
		// Message lookup runs first; if the bundle or key is missing for any available locale, the
		// MissingResourceException escapes the constructor.
		getErrorMessages(baseName, key, null);
		m_args = args; 
    }
	
	/**
     * Constructs exception from given <code>baseName.key</code> 
     * @param baseName -- a basic file name, containing locale specific definitions of messages.
     * @param key -- error message key
     * @param args -- optional parameters to be placed into message.
     * @param cause -- embedded exception 
     */
	ExceptionWorker(String baseName, String key, Object[] args, Exception cause)
    {
        this(baseName, key, args, null, cause);
    }

	/**
     * Constructs exception from given <code>baseName.key</code>, the bundle being looked up through
     * the given class loader (the default lookup when it is null).
     * @param cause -- embedded throwable
     */
	ExceptionWorker(String baseName, String key, Object[] args, ClassLoader loader, Throwable cause)
    {
        getErrorMessages(baseName, key, loader);
        m_args = args; m_cause = cause;
    }

	/**
     * Constructs exception from given <code>errorCode, basenName.keyErrorCode</code>
     * @param baseName -- a basic file name, containing locale specific definitions of messages.
     * @param key -- error message key
     * @param errorCode -- optional error code
     * @param args -- optional parameters to be placed into message.
     * @param cause -- embedded exception 
     */
    ExceptionWorker(String baseName, String key, String errorCode, Object[] args, Exception cause)
    {
        getErrorMessages(baseName, key, null);
        m_args = args; m_cause = cause;
        // Assigned only after lookup has finished, so during lookup it is still null and the
        // "_code" entry is read; a caller-supplied code then replaces it, even with null.
        m_errorCode = errorCode;
    }
    
    /**
     * Used when <code>cause</code> is not known at construction time.
     * @param cause -- exception that caused this one to be generated.
     */
    void setCause(Exception cause)
    {
    	m_cause = cause;
    }

    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#getMessage()
     */
    public String getMessage()
    {
        // A thread with no locale set uses default_locale, which is public and mutable, so
        // changing it affects every thread.
        if(s_threadLocale.get() == null) {
            return getMessage(default_locale);
        }
        else {
            return getMessage((Locale)s_threadLocale.get());
        }
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#getMessage(java.util.Locale)
     */
    public String getMessage(Locale locale)
    {
        String msg = null;
        // containsKey is used because a stored message may itself be null.
        if(m_errorMessages.containsKey(locale))
        {
            msg = m_errorMessages.get(locale);
        }
        else
        {
            if(s_threadLocale.get() == null) {
                msg = m_errorMessages.get(default_locale);
            }
            else {
                msg = m_errorMessages.get(s_threadLocale.get());
            }
        }
        // When neither the requested nor the fallback locale has a message, any entry is taken;
        // HashMap order makes the choice arbitrary.
        if(msg == null && !m_errorMessages.isEmpty())
        {
            Iterator iter = m_errorMessages.values().iterator();
            msg = (String)iter.next();
        }

        if(msg != null) {
            // A null m_args is allowed; the pattern is then formatted with no arguments, though
            // apostrophes are still treated as quotes.
            return MessageFormat.format(msg, m_args);
        }
        else {
            return null;
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#getDetailMessage()
     */
    public String getDetailMessage()
    {
        if(s_threadLocale.get() == null) {
            return getDetailMessage(default_locale);
        }
        else {
            return getDetailMessage((Locale)s_threadLocale.get());
        }
    }

    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#getDetailMessage(java.util.Locale)
     */
    public String getDetailMessage(Locale locale)
    {
        StringBuffer sb = new StringBuffer();
        // A null message is appended as the text "null".
        sb.append(getMessage(locale));
        if(m_cause != null)
        {
            String detailMessage = null;
            if (m_cause instanceof IException)
            {
                IException emex = (IException)m_cause;
                // IException causes recurse with the same locale, so a chain of these exceptions
                // yields every level's message separated by spaces.
                detailMessage = emex.getDetailMessage(locale);
            }
            else
            {
            	detailMessage = m_cause.getLocalizedMessage();
            }
            sb.append(emptySpace);
            sb.append(detailMessage);
        }
        if(m_errorCode != null)
        {
            sb.append('(');
            sb.append(m_errorCode);
            sb.append(')');
        }
        // The separator is a bare carriage return, not the platform line separator.
        sb.append(LINE_SEPARATOR);
        return sb.toString();
    }
    
    public static void setThreadLocale(Locale locale)
    {
        s_threadLocale.set(locale);
    }

    static Locale getThreadLocale()
    {
        Locale locale = (Locale)s_threadLocale.get();
        return locale != null ? locale : default_locale;
    }

    public String getErrorCodeString()
    {
        return m_errorCode;
    }
    
    public String serialize()
    {
        return "";
    }
    
    /* (non-Javadoc)
     * @see com.torvevia.foundation.exception.IException#serialize()
     */
    public String toString()
    {
        return serialize();
    }
    
    static ExceptionWorker deserialize(String serialized)
    {
        return null;
    }
    
    private void getErrorMessages(String baseName, String key, ClassLoader loader)
    {
        Locale[] locales = getSupportedLanguages();

        ResourceBundle bundle = null;
        String msg = null;
        for (int i = 0; i < locales.length; i++)
        {
            Locale loc = locales[i];
            // Runs once for every locale the JVM reports, often hundreds, so each construction
            // costs that many bundle lookups.
            bundle = loader == null ? ResourceBundle.getBundle(baseName, loc) : ResourceBundle.getBundle(baseName, loc, loader);
            // get message
            msg = bundle.getString(key);
            m_errorMessages.put(loc, msg);
        }
        // The code comes only from the bundle of the last locale in the array, which depends on
        // the JVM's ordering.
        if(bundle != null && m_errorCode == null)
        {
            try
            {
                m_errorCode = bundle.getString(key+"_code");
            }
            catch(MissingResourceException mre)
            {
            	// A missing "_code" entry is not an error; the code just stays null and no
            	// parenthesised code is appended.
            	m_errorCode = null;
            }
        }
    }

	private Locale[] getSupportedLanguages()
    {
		// Every locale available to the JVM is treated as supported
    	return Locale.getAvailableLocales();
    }
    
    private String m_errorCode;
    private HashMap<Locale, String> m_errorMessages = new HashMap<Locale, String>();
    /**
     * Static and per thread: a locale set on a pooled thread stays for later work unless it is
     * reset to null.
     */
    private static ThreadLocal<Object> s_threadLocale = new ThreadLocal<Object>();
	private Object[] m_args;
	private Throwable m_cause;
	
	public static String emptySpace = " ";
	/**
	 * Public and not final, so any code can change the separator for all detail messages.
	 */
	public static String LINE_SEPARATOR = "\r";
	public static Locale default_locale = Locale.US;
}
