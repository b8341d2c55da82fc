// Stand-in for the outside SDK's repository object (com.dranetor.sdk.occa.infostore.IInfoObject).
package com.dranetor.sdk.occa.infostore;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.IProperties;

import java.util.Date;
import java.util.Locale;

public interface IInfoObject
{
    int getID();

    String getCUID() throws SDKException;

    String getKind() throws SDKException;

    String getSpecificKind() throws SDKException;

    String getProgID() throws SDKException;

    String getTitle();

    String getTitle(Locale locale) throws SDKException;

    void setTitle(String title);

    String getDescription();

    String getDescription(Locale locale) throws SDKException;

    int getParentID();

    void setParentID(int id);

    String getParentCUID() throws SDKException;

    String getOwner();

    Date getUpdateTimeStamp() throws SDKException;

    boolean isInstance();

    IProperties properties();

    IFiles getFiles() throws SDKException;

    void save() throws SDKException;

    void deleteNow() throws SDKException;

    void setCommitLevel(int level);

    // For the archives (biar): the processing, scheduling and security parts, and the files per locale.

    /** How a files lookup treats a locale with no files yet. */
    final class LocaleOption
    {
        public static final LocaleOption DEFAULT = new LocaleOption();
        public static final LocaleOption CREATE_IF_NOT_EXIST = new LocaleOption();

        private LocaleOption()
        {
        }
    }

    /** The processing part (SI_PROCESSINFO), or null when the object has none. */
    IProcessingInfo getProcessingInfo();

    /** The scheduling part (SI_SCHEDULEINFO), or null when the object has none. */
    ISchedulingInfo getSchedulingInfo();

    ISecurityInfo getSecurityInfo();

    ISecurityInfo2 getSecurityInfo2();

    IFiles getFiles(Locale locale, LocaleOption option) throws SDKException;

    IFiles getSourceFiles(LocaleOption option) throws SDKException;

    /** The locales that have their own files (none: the stand-in keeps one files list per object). */
    java.util.List<Locale> getFileLocales();

    void removeFiles(Locale locale) throws SDKException;

    void removeSourceFiles() throws SDKException;
}
