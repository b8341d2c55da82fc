/*
 * Adapts java.util.logging to ILogger. Each getLogger call builds a new JdkLogger around the JDK
 * logger of that name, and every level method goes through one private log method.
 */
package com.torvevia.foundation.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Hands out <code>ILogger</code>s that write to <code>java.util.logging</code>:
 * debug is FINE, info INFO, warn WARNING, error and fatal SEVERE.
 */
public final class LoggerManager
{
    private LoggerManager()
    {
    }

    /**
     * Logs under the fully qualified class name, so a class com.x.Foo gets the levels and handlers
     * set for com.x in the JDK configuration.
     */
    public static ILogger getLogger(Class<?> c)
    {
        return getLogger(c.getName());
    }

    public static ILogger getLogger(String name)
    {
        // Logger.getLogger gives back the same Logger for the same name, so two wrappers made for
        // one name share its level and handlers.
        return new JdkLogger(Logger.getLogger(name));
    }

    private static final class JdkLogger implements ILogger
    {
        JdkLogger(Logger logger)
        {
            m_logger = logger;
        }

        private void log(Level level, Object message, Throwable t)
        {
            // The level is checked before String.valueOf runs, so a message's toString is skipped
            // when the level is off; a null message logs as "null".
            if (m_logger.isLoggable(level))
                m_logger.log(level, String.valueOf(message), t);
        }

        public void debug(Object message) { log(Level.FINE, message, null); }
        public void debug(Object message, Throwable t) { log(Level.FINE, message, t); }
        public void info(Object message) { log(Level.INFO, message, null); }
        public void info(Object message, Throwable t) { log(Level.INFO, message, t); }
        public void warn(Object message) { log(Level.WARNING, message, null); }
        public void warn(Object message, Throwable t) { log(Level.WARNING, message, t); }
        public void error(Object message) { log(Level.SEVERE, message, null); }
        public void error(Object message, Throwable t) { log(Level.SEVERE, message, t); }
        /**
         * Fatal has no JDK level of its own, so it shares SEVERE with error and cannot be filtered
         * apart from it.
         */
        public void fatal(Object message) { log(Level.SEVERE, message, null); }
        public void fatal(Object message, Throwable t) { log(Level.SEVERE, message, t); }

        public boolean isDebugEnabled() { return m_logger.isLoggable(Level.FINE); }
        public boolean isInfoEnabled() { return m_logger.isLoggable(Level.INFO); }
        public boolean isWarnEnabled() { return m_logger.isLoggable(Level.WARNING); }
        public boolean isErrorEnabled() { return m_logger.isLoggable(Level.SEVERE); }
        public boolean isFatalEnabled() { return m_logger.isLoggable(Level.SEVERE); }

        public void assertTrue(boolean condition) { assertTrue(condition, "assertion failed"); }
        public void assertTrue(boolean condition, String message)
        {
            // A failed assertion is only logged at SEVERE; nothing is thrown and the caller goes
            // on.
            if (!condition)
                error(message);
        }
        public void assertNotNull(Object o) { assertTrue(o != null, "unexpected null"); }

        private final Logger m_logger;
    }
}
