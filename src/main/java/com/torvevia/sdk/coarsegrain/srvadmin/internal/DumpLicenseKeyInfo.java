/*
 * Wraps an ILicenseKey for dump output. Each getter forwards directly to the key and applies no
 * error handling or conversion.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpLicenseKeyInfo;
import com.dranetor.sdk.plugin.desktop.licensekey.ILicenseKey;

import java.util.Date;

public class DumpLicenseKeyInfo implements IDumpLicenseKeyInfo {
    
    /**
     * Constructor
     */
    public DumpLicenseKeyInfo(
                           ILicenseKey licensekey)
    {
        // Stored as given; every getter dereferences it, so it must not be null.
        m_license_key = licensekey;
    }


      public String getLicenseKey(){
        return m_license_key.getLicenseKey();
    }

    // Private variables

    private static final ILogger LOG = LoggerManager.getLogger(DumpLicenseKeyInfo.class);

     public int getLicenseCount(){
        return m_license_key.getLicenseCount();
    }
     public int getLicenseType(){
        // The license type reported here is the key's user license type.
        return m_license_key.getUserLicenseType();
    }
     public int getProductVersion(){
        return m_license_key.getProductVersion();
    }
     public Date getExpiryDate(){
        return m_license_key.getExpiryDate();
    }
   
        
    /**
     * The only source of data for this class.
     */
    private ILicenseKey m_license_key = null;
    
}
