// Stand-in for the outside SDK's Windows NT authentication plug-in object view (com.dranetor.sdk.plugin.authentication.secwinnt.IsecWinNT): the getters and setters callers use.
package com.dranetor.sdk.plugin.authentication.secwinnt;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IsecWinNT extends IInfoObject
{
    int getAvailability() throws SDKException;
    String getDefaultDomain() throws SDKException;
    String getDefaultUserLicenseRestrictionCUID() throws SDKException;
    String getMappedGroups() throws SDKException;
    boolean isAliasAutoAdd() throws SDKException;
    boolean isCreateNamedUsers() throws SDKException;
    boolean isImportUsers() throws SDKException;
    boolean isSSOEnabled() throws SDKException;
    void setMappingGroups(String value) throws SDKException;
}
