// Stand-in for the outside SDK's licence key object (read and dumped only) (com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey); answered by the stand-in's PropertyView.
package com.dranetor.sdk.plugin.desktop.licensekey;

import java.util.Date;

public interface ILicenseKey
{
    Date getExpiryDate();

    int getLicenseCount();

    String getLicenseKey();

    int getProductVersion();

    int getUserLicenseType();
}
