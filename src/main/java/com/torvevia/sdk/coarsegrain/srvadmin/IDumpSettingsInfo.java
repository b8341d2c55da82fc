package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * Entry point to access properties, clusters, metrics and hotbackup info that are shown in Settings under Server Tab of CMC
 * 
 */
public interface IDumpSettingsInfo
{
	   /**
	    * Held as a String, not an int; it counts the four settings groups accessed below.
	    */
	   public static final String NUM_SETTINGS = "4";

	   /**
	    * Each settings group has its own getter and setter, and a group stays null until it is
	    * set.
	    */
	   public abstract IDumpSettingsPropertiesInfo getDumpSettingsPropertiesInfo();

	   public abstract void setDumpSettingsPropertiesInfo(IDumpSettingsPropertiesInfo propertieInfo);

	   public abstract IDumpSettingsHotBackupInfo getDumpSettingsHotBackupInfo();

	   public abstract void setDumpSettingsHotBackupInfo(IDumpSettingsHotBackupInfo hotBackupInfo);

	   public abstract IDumpSettingsMetricsInfo getDumpSettingsMetricsInfo();

	   public abstract void setDumpSettingsMetricsInfo(IDumpSettingsMetricsInfo metricsInfo);

	   public abstract IDumpSettingsClusterInfo getDumpSettingsClusterInfo();

	   public abstract void setDumpSettingsClusterInfo(IDumpSettingsClusterInfo clusterInfo);

}
