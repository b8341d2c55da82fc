package com.torvevia.foundation.logging;

/**
 * The logging facade that the library writes to. Obtain one from <code>LoggerManager.getLogger</code>.
 */
public interface ILogger
{
    public void debug(Object message);
    public void debug(Object message, Throwable t);
    public void info(Object message);
    public void info(Object message, Throwable t);
    public void warn(Object message);
    public void warn(Object message, Throwable t);
    public void error(Object message);
    public void error(Object message, Throwable t);
    public void fatal(Object message);
    public void fatal(Object message, Throwable t);

    /**
     * Checking the level first avoids building message text that would be dropped.
     */
    public boolean isDebugEnabled();
    public boolean isInfoEnabled();
    public boolean isWarnEnabled();
    public boolean isErrorEnabled();
    public boolean isFatalEnabled();

    /**
     * Logs an error when the condition does not hold.
     */
    public void assertTrue(boolean condition);
    /**
     * Like assertTrue(boolean), but logs the given text instead of a fixed one.
     */
    public void assertTrue(boolean condition, String message);
    /**
     * Logs an error when the object is null.
     */
    public void assertNotNull(Object o);
}
