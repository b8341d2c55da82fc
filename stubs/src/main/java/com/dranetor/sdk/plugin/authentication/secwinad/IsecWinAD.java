// Stand-in for the outside SDK's Windows AD authentication plug-in object view (com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD): the getters and setters callers use.
package com.dranetor.sdk.plugin.authentication.secwinad;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

public interface IsecWinAD extends IInfoObject
{
    String getAdminName() throws SDKException;
    int getAttributeBindingPriority() throws SDKException;
    int getAvailability() throws SDKException;
    String getDefaultDomain() throws SDKException;
    String getDefaultUserLicenseRestrictionCUID() throws SDKException;
    String getMappedGroups() throws SDKException;
    int getSSOAccessMode() throws SDKException;
    String getSSOAgent() throws SDKException;
    String getSSOServersAndPorts() throws SDKException;
    int getSSOVendor() throws SDKException;
    String getServicePrincipalName() throws SDKException;
    boolean isAliasAutoAdd() throws SDKException;
    boolean isAttributeBindingEnabled() throws SDKException;
    boolean isCacheSecurityContext() throws SDKException;
    boolean isCreateNamedUsers() throws SDKException;
    boolean isImportUsers() throws SDKException;
    boolean isKerberosEnabled() throws SDKException;
    boolean isSSOEnabled() throws SDKException;
    void setMappingGroups(String value) throws SDKException;
}
