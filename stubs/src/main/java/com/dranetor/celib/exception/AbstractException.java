// Stand-in for the outside SDK's localized exception base (com.dranetor.celib.exception.AbstractException).
// The message is read from the bundle named by getResourceID() (by default the class name, cut at a
// nested class's '$', plus "Resources") under the exception's simple class name, and filled with the
// message parameters.
package com.dranetor.celib.exception;

import com.torvevia.foundation.exception.IException;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractException extends Exception implements IException
{
    private static final long serialVersionUID = 1L;

    private final String[] m_messageParams;
    private final Object[] m_checkedParams;
    private transient ClassLoader m_loader;

    protected AbstractException(String[] messageParams, Throwable cause, ClassLoader loader)
    {
        super(cause);
        m_messageParams = messageParams == null ? new String[0] : messageParams;
        m_checkedParams = m_messageParams.clone();
        m_loader = loader;
    }

    protected AbstractException(String[] messageParams, Throwable cause)
    {
        this(messageParams, cause, null);
    }

    protected String getResourceID()
    {
        String resourceID = getClass().getName().replace('.', '/');
        int delim = resourceID.lastIndexOf('$');
        if (delim != -1)
        {
            resourceID = resourceID.substring(0, delim);
        }
        return resourceID + "Resources";
    }

    protected String[] getMessageParams()
    {
        return m_messageParams;
    }

    protected Object[] getCheckedExceptionMessageParams()
    {
        return m_checkedParams;
    }

    public String getMessage()
    {
        return getMessage(Locale.getDefault());
    }

    public String getMessage(Locale locale)
    {
        String key = getClass().getName();
        key = key.substring(Math.max(key.lastIndexOf('.'), key.lastIndexOf('$')) + 1);
        try
        {
            ClassLoader loader = m_loader != null ? m_loader : getClass().getClassLoader();
            String pattern = ResourceBundle.getBundle(getResourceID(), locale, loader).getString(key);
            return new MessageFormat(pattern, locale).format(m_messageParams);
        }
        catch (MissingResourceException e)
        {
            return key + Arrays.toString(m_messageParams);
        }
    }

    public String getDetailMessage()
    {
        return getDetailMessage(Locale.getDefault());
    }

    public String getDetailMessage(Locale locale)
    {
        Throwable cause = getCause();
        return cause == null ? getMessage(locale) : getMessage(locale) + " (" + cause + ")";
    }

    public String serialize()
    {
        return getClass().getName() + ":" + getMessage();
    }

    public String getErrorCodeString()
    {
        return null;
    }
}
