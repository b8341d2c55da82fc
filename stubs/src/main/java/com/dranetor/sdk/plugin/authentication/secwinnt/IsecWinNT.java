// Stand-in for the outside SDK's Windows NT authentication settings plugin (com.dranetor.sdk.plugin.authentication.secwinnt.IsecWinNT); answered by the stand-in's PropertyView.
package com.dranetor.sdk.plugin.authentication.secwinnt;

public interface IsecWinNT
{
    int getAvailability();

    String getDefaultDomain();

    String getDefaultUserLicenseRestrictionCUID();

    String getMappedGroups();

    boolean isAliasAutoAdd();

    boolean isCreateNamedUsers();

    boolean isImportUsers();

    boolean isSSOEnabled();

    void setMappingGroups(String value);
}
