/*
 * Gives a read-only view of the hot backup settings: the maximum duration and two enable flags.
 * String constants name the action, the group, a plugin identifier and the label for each value.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

public interface IDumpSettingsHotBackupInfo
{
	/**
	 * Enterprise
	 */
	public static final String ACTION_CMC_SETTINGS_HOTBACKUP = "CMC_SettingsHotBackup";
	
    /**
     * Enterprise
     */
    public static final String HOT_BACKUP_PLUGIN_CUID = "Ab3pb48nDjNLvgdY8fKQKPc";
    public static final String FRIENDLY_SETTING_NAME = "Hot Backup";
    public static final String ENABLE_HOT_BACKUP = "Enable Hot Backup";
    public static final String HOT_BACKUP_MAX_DURATION = "Hot Backup Maximum Duration(Minutes)";
    public static final String ENABLE_LEGACY_APP_SUPPORT = "Enable Legacy Applications Support(Backup Limitations)";

    /**
     * Returns the duration as an int, in the minutes that its label names.
     */
    public abstract int getMaxDuration();

	public abstract boolean isHotBackupEnabled();

	public abstract boolean isLegacySupportEnabled();

}
