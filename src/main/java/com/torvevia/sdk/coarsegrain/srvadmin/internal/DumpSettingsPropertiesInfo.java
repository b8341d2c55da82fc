package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsPropertiesInfo;

/**
 * Holder for CMS properties; every field starts empty rather than null.
 */
public class DumpSettingsPropertiesInfo implements IDumpSettingsPropertiesInfo {

    private static final ILogger LOG = LoggerManager.getLogger(DumpSettingsPropertiesInfo.class);

    /**
     * @return Returns the auditingEnabled.
     */
    public String getAuditingEnabled() {
        return auditingEnabled;
    }

    /**
     * @param auditingEnabled The auditingEnabled to set.
     */
    public void setAuditingEnabled(String auditingEnabled) {
        this.auditingEnabled = auditingEnabled;
    }

    /**
     * @return Returns the cmcDataSourceName.
     */
    public String getCmcDataSourceName() {
        return cmcDataSourceName;
    }

    /**
     * @param cmcDataSourceName The cmcDataSourceName to set.
     */
    public void setCmcDataSourceName(String cmcDataSourceName) {
        this.cmcDataSourceName = cmcDataSourceName;
    }

    /**
     * @return Returns the cmsDatabaseUserName.
     */
    public String getCmsDatabaseUserName() {
        return cmsDatabaseUserName;
    }

    /**
     * @param cmsDatabaseUserName The cmsDatabaseUserName to set.
     */
    public void setCmsDatabaseUserName(String cmsDatabaseUserName) {
        this.cmsDatabaseUserName = cmsDatabaseUserName;
    }

    /**
     * @return Returns the cmcDatabaseServerName.
     */
    public String getCmcDatabaseServerName() {
        return cmcDatabaseServerName;
    }

    /**
     * @param cmcDatabaseServerName The cmcDatabaseServerName to set.
     */
    public void setCmcDatabaseServerName(String cmcDatabaseServerName) {
        this.cmcDatabaseServerName = cmcDatabaseServerName;
    }

	private String auditingEnabled = "";
	private String cmcDataSourceName = "";
	private String cmsDatabaseUserName = "";
	private String cmcDatabaseServerName = "";
	
}
