/*
 * Singleton giving the US-style pieces of an interval label: "[ " as prefix, " ; " between the
 * bounds, and " ]" or " )" as suffix for an included or excluded upper bound, so joined in order
 * they read like "[ 0 ; 10 )".
 */
package com.torvevia.visualization.commons.driver.adapters.utils;

public final class USDataIntervalString
    implements IDataIntervalSyntax
{
    private static final String USPrefix = "[ ";
    private static final String USInterval = " ; ";
    private static final String USSuffixExclude = " )";
    private static final String USSuffixInclude = " ]";

    /**
     * Private, so getInstance's shared object is the only one.
     */
    private USDataIntervalString()
    {

    }

    public static USDataIntervalString getInstance()
    {
        return instance;
    }

    public String getPrefix()
    {
        return USPrefix;
    }

    public String getInterval()
    {
        return USInterval;
    }

    public String getSuffixIncludeUpperBound()
    {
        return USSuffixInclude;
    }

    public String getSuffixExcludeUpperBound()
    {
        return USSuffixExclude;
    }

    /**
     * Created when the class is loaded, so getInstance never returns null.
     */
    private final static USDataIntervalString instance = new USDataIntervalString();

}
