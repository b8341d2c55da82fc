package com.torvevia.sdk.coarsegrain.srvadmin;

import java.util.Date;

/**
 * The public methods of the DumpLicenseKeyInfo dump bean.
 */
public interface IDumpLicenseKeyInfo
{
    /**
     * dumpLicenseKeys builds these, and it returns null rather than an empty list when none exist.
     */
    public String getLicenseKey();
    public int getLicenseCount();
    public int getLicenseType();
    public int getProductVersion();
    public Date getExpiryDate();
}
