/*
 * Buffers log entries in memory and writes them out later in one batch. Each level method appends
 * an entry only when the logger chosen in the constructor has that level enabled, so filtering
 * happens when the entry is recorded. dump then replays the entries oldest first to the class's
 * static LOG, not to the constructor's logger. reset empties the buffer, and dump does not, so
 * calling dump twice writes the same entries twice.
 */
package com.torvevia.visualization.internal.util;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.util.ArrayList;

public class LogCache {

    private static final ILogger LOG = LoggerManager.getLogger(LogCache.class.getName());

    /**
     * Level codes stored for each entry; dump maps them back to logger calls, and any code other
     * than the first four goes to debug.
     */
    private static final int FATAL = 0;
    private static final int ERROR = 1;
    private static final int WARN = 2;
    private static final int INFO = 3;
    private static final int DEBUG = 4;

    /** Storage for cached log entries (level, message, exception) */
    private ArrayList<Integer> objArrayListLogTypes_;
    /**
     * The three lists are parallel: entry i is the level at index i of the types list, the message
     * here and the throwable in the exceptions list. Every append and clear must therefore touch
     * all three together, or dump will pair the wrong values or index past the end of a shorter
     * list.
     */
    private ArrayList<String>  objArrayListLogs_;
    private ArrayList<Throwable> objArrayListLogExceptions_;

    /** Logger whose enabled levels decide which entries are cached */
    private ILogger objLogger_;

    /**
     * A null logger falls back to LOG, so the enabled checks in the level methods never run on
     * null.
     */
    public LogCache(ILogger objLogger) {
        if (objLogger == null) {
            objLogger_ = LOG;
        } else {
            objLogger_ = objLogger;
        }
        objArrayListLogTypes_ = new ArrayList<Integer>();
        objArrayListLogs_ = new ArrayList<String>();
        objArrayListLogExceptions_ = new ArrayList<Throwable>();
    }

    /**
     * Message and throwable are stored as given, here and in the other level methods; either may
     * be null, and a null throwable makes dump use the one-argument logger call.
     */
    public void debug(String strLog, Throwable objThrowable) {
        if (objLogger_.isDebugEnabled()) {
            objArrayListLogTypes_.add(Integer.valueOf(DEBUG));
            objArrayListLogs_.add(strLog);
            objArrayListLogExceptions_.add(objThrowable);
        }
    }

    public void error(String strLog, Throwable objThrowable) {
        if (objLogger_.isErrorEnabled()) {
            objArrayListLogTypes_.add(Integer.valueOf(ERROR));
            objArrayListLogs_.add(strLog);
            objArrayListLogExceptions_.add(objThrowable);
        }
    }

    public void fatal(String strLog, Throwable objThrowable) {
        if (objLogger_.isFatalEnabled()) {
            objArrayListLogTypes_.add(Integer.valueOf(FATAL));
            objArrayListLogs_.add(strLog);
            objArrayListLogExceptions_.add(objThrowable);
        }
    }

    public void info(String strLog, Throwable objThrowable) {
        if (objLogger_.isInfoEnabled()) {
            objArrayListLogTypes_.add(Integer.valueOf(INFO));
            objArrayListLogs_.add(strLog);
            objArrayListLogExceptions_.add(objThrowable);
        }
    }

    public void warn(String strLog, Throwable objThrowable) {
        if (objLogger_.isWarnEnabled()) {
            objArrayListLogTypes_.add(Integer.valueOf(WARN));
            objArrayListLogs_.add(strLog);
            objArrayListLogExceptions_.add(objThrowable);
        }
    }

    public void dump() {
        // The count is read once before the loop, and entries stay in the lists after they are
        // written.
        int iLogCount = objArrayListLogTypes_.size();
        for (int iLogIndex = 0 ; iLogIndex < iLogCount ; iLogIndex++) {
            int iLevel = objArrayListLogTypes_.get(iLogIndex).intValue();
            String strLog  = objArrayListLogs_.get(iLogIndex);
            Throwable objThrowable = objArrayListLogExceptions_.get(iLogIndex);

            // Entries recorded without a throwable go through the message-only overloads rather
            // than passing null to the two-argument ones.
            if (objThrowable != null) {
                switch (iLevel) {
                case FATAL:
                    LOG.fatal(strLog, objThrowable);
                    break;
                case ERROR:
                    LOG.error(strLog, objThrowable);
                    break;
                case WARN:
                    LOG.warn(strLog, objThrowable);
                    break;
                case INFO:
                    LOG.info(strLog, objThrowable);
                    break;
                default:
                    LOG.debug(strLog, objThrowable);
                }
            } else {
                switch (iLevel) {
                case FATAL:
                    LOG.fatal(strLog);
                    break;
                case ERROR:
                    LOG.error(strLog);
                    break;
                case WARN:
                    LOG.warn(strLog);
                    break;
                case INFO:
                    LOG.info(strLog);
                    break;
                default:
                    LOG.debug(strLog);
                }
            }
        }
    }

    public void reset() {
        objArrayListLogTypes_.clear();
        objArrayListLogs_.clear();
        objArrayListLogExceptions_.clear();
    }
}
