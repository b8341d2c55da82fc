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

    String getKind();

    String getSpecificKind();

    String getProgID();

    String getTitle();

    String getTitle(Locale locale) throws SDKException;

    void setTitle(String title);

    String getDescription();

    String getDescription(Locale locale) throws SDKException;

    int getParentID();

    void setParentID(int id);

    String getParentCUID();

    String getOwner();

    Date getUpdateTimeStamp();

    boolean isInstance();

    IProperties properties();

    IFiles getFiles();

    /** The scheduling settings, or null when the object has none. */
    ISchedulingInfo getSchedulingInfo();

    /** The processing settings, or null when the object has none. */
    IProcessingInfo getProcessingInfo();

    void save() throws SDKException;

    void deleteNow() throws SDKException;

    void setCommitLevel(int level);
}
