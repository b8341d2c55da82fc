/*
 * Groups four independent sections of dump settings: properties, hot backup, metrics and cluster.
 * Each is stored and read through its own setter and getter, with no checks or links between them.
 * A getter returns null until its setter has been called.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsClusterInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsHotBackupInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsMetricsInfo;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsPropertiesInfo;

public class DumpSettingsInfo implements IDumpSettingsInfo 
{
	private static final ILogger LOG = LoggerManager.getLogger(DumpSettingsInfo.class);
	/**
	 * All four sections start null and stay so until set, so callers must handle null for any
	 * section never filled in.
	 */
	private IDumpSettingsPropertiesInfo m_DumpSettingsPropertiesInfo = null;
	private IDumpSettingsHotBackupInfo 	m_DumpSettingsHotBackupInfo = null;
	private IDumpSettingsMetricsInfo 	m_DumpSettingsMetricsInfo = null;
	private IDumpSettingsClusterInfo	m_DumpSettingsClusterInfo = null;
/**
 * @return Returns the m_DumpSettingsPropertiesInfo.
 */
public IDumpSettingsPropertiesInfo getDumpSettingsPropertiesInfo() {
    // Returns the object last passed to the setter, or null if none was.
    return m_DumpSettingsPropertiesInfo;
}
/**
 * @param propertiesInfo The m_DumpSettingsPropertiesInfo to set.
 */
public void setDumpSettingsPropertiesInfo(IDumpSettingsPropertiesInfo propertiesInfo) 
{
    // Replaces any earlier value without checks; null is accepted and clears the section.
    m_DumpSettingsPropertiesInfo = propertiesInfo;
}
/**
 * @return Returns the m_DumpSettingsHotBackupInfo.
 */
public IDumpSettingsHotBackupInfo getDumpSettingsHotBackupInfo() {
    return m_DumpSettingsHotBackupInfo;
}
/**
 * @param settingsHotBackupInfo The m_DumpSettingsHotBackupInfo to set.
 */
public void setDumpSettingsHotBackupInfo(IDumpSettingsHotBackupInfo settingsHotBackupInfo) {
    // Stores the reference as given. Whether its values are read live or fixed depends on the
    // object passed in.
    m_DumpSettingsHotBackupInfo = settingsHotBackupInfo;
}
/**
 * @return Returns the m_DumpSettingsMetricsInfo.
 */
public IDumpSettingsMetricsInfo getDumpSettingsMetricsInfo() {
    return m_DumpSettingsMetricsInfo;
}
/**
 * @param settingsMetricsInfo The m_DumpSettingsMetricsInfo to set.
 */
public void setDumpSettingsMetricsInfo(IDumpSettingsMetricsInfo settingsMetricsInfo) {
    // Replaces any earlier metrics object; null clears it.
    m_DumpSettingsMetricsInfo = settingsMetricsInfo;
}
/**
 * @return Returns the m_DumpSettingsClusterInfo.
 */
public IDumpSettingsClusterInfo getDumpSettingsClusterInfo() {
    return m_DumpSettingsClusterInfo;
}
/**
 * @param settingsClusterInfo The m_DumpSettingsClusterInfo to set.
 */
public void setDumpSettingsClusterInfo(IDumpSettingsClusterInfo settingsClusterInfo) 
    {
    // Like the other setters, this overwrites the previous section and accepts null.
    m_DumpSettingsClusterInfo = settingsClusterInfo;
    }

  
}
