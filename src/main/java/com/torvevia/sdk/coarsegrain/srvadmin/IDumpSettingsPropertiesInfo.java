/*
 * Carries the properties part of the settings: the auditing state and the database details as
 * strings, with constants for the field labels, the action name, the group name and the two status
 * words Enabled and Disabled.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

public interface IDumpSettingsPropertiesInfo
{
	/**
     * Enterprise
     */
	public static final String ENABLED = "Enabled";
	public static final String DISABLED = "Disabled";
    public static final String DATASOURCE = "Data Source";
    public static final String DATABASE_NAME = "Database Name";
    public static final String DATABASE_USER_NAME = "Database User Name";
    public static final String AUDITING = "Auditing";

    public static final String ACTION_CMC_SETTINGS_PROPERTIES = "CMC_SettingsProperties";
    public static final String FRIENDLY_SETTING_NAME = "Properties";

    /**
     * Returns text, not a boolean; the ENABLED and DISABLED constants are the status words
     * declared beside it.
     */
    public abstract String getAuditingEnabled();

	public abstract void setAuditingEnabled(String auditingEnabled);

	public abstract String getCmcDataSourceName();

	public abstract void setCmcDataSourceName(String dataSourceName);

	public abstract String getCmsDatabaseUserName();

	public abstract void setCmsDatabaseUserName(String databaseUsername);

	public abstract String getCmcDatabaseServerName();

	public abstract void setCmcDatabaseServerName(String databaseServerName);
}
