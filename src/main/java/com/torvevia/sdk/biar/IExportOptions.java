package com.torvevia.sdk.biar;

/**
 * An IExportOptions object is used to specify the characteristics of the export.
 *
 */
public interface IExportOptions extends ICommonOptions, Cloneable
{
    boolean isFailUnresolvedIDs();

    boolean isIncludeDependencies();

    IExportCallback getCallback();

    /**
     * The setters return the options object for chaining.
     */
    IExportOptions setFailUnresolvedIDs(boolean failUnresolvedIDs);

    IExportOptions setIncludeDependencies(boolean isIncludeDependencies);

    IExportOptions setCallback(IExportCallback callback);

    Object clone();

    /**
     * Copies every export attribute from srcOpts onto this object.
     */
    public IExportOptions setFrom(IExportOptions srcOpts);

}
