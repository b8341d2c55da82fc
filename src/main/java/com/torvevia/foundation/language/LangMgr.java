package com.torvevia.foundation.language;

import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

/**
 * Tells which locales are installed: those of the Java runtime.
 */
public class LangMgr
{
    private LangMgr()
    {
    }

    /**
     * This body never throws LangException and returns a new manager on every call.
     */
    public static LangMgr makeLangMgr() throws LangException
    {
        return new LangMgr();
    }

    public Collection<Locale> getInstalledLocales()
    {
        // A fixed-size list view over the runtime's array. Calling add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(Locale.getAvailableLocales());
    }
}
