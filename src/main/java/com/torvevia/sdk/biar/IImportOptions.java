package com.torvevia.sdk.biar;

/**
 * An IImportOptions object is used to specify the characteristics of the import (e.g. Orphan
 * handling,...)
 * 
 */
public interface IImportOptions extends ICommonOptions, Cloneable
{
    public enum OrphanHandling
    {
        /**
         * NONE keeps orphans, THROW fails the import and DROP leaves them out.
         */
        NONE, THROW, DROP
    }

    public enum SecurityImportMode
    {
        /**
         * ONLY_ON_NEW_OBJECTS applies security just to objects created by the import.
         */
        NORMAL, ONLY_ON_NEW_OBJECTS, NEVER
    }

    //
    // API : Getters
    //

    public IImportCallback getCallback();

    public OrphanHandling getOrphanHandling();

    public boolean isFailUnresolvedCUIDs();

    public boolean isTwoStepImport();

    /**
     * @deprecated replaced by getSecurityImportMode()
     */
    @Override
    @Deprecated
    public boolean isIncludeSecurity();

    public SecurityImportMode getSecurityImportMode();

    public boolean isRemoveExclusiveProperties();

    //
    // API : Setters
    //

    public IImportOptions setCallback(IImportCallback callback);

    public IImportOptions setOrphanHandling(OrphanHandling enumOrphanHandling);

    public IImportOptions setFailUnresolvedCUIDs(boolean failUnresolvedCUIDs);

    /**
     * Selects an import run in two steps rather than one.
     */
    public IImportOptions setTwoStepImport(boolean twoStepImport);

    public IImportOptions setSecurityImportMode(SecurityImportMode securityImportMode);

    public IImportOptions setRemoveExclusiveProperties(boolean removeExclusiveProperties);

    //
    // Trivial Boiler Plate Code
    //

    public Object clone();

    /**
     * Copies every import attribute from srcOpts onto this object.
     */
    IImportOptions setFrom(IImportOptions srcOpts);
}
