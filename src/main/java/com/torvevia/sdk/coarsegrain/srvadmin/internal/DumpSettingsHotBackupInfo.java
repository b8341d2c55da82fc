/*
 * Forwards the max duration, hot backup enabled and legacy support queries to a wrapped IHotBackup
 * on every call. An SDKException turns into a fallback value: -1 for the duration, false for
 * either flag. The exception is logged at debug level and never rethrown.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpSettingsHotBackupInfo;
import com.torvevia.sdk.plugin.desktop.hotbackup.IHotBackup;
import com.dranetor.sdk.exception.SDKException;

public class DumpSettingsHotBackupInfo implements IDumpSettingsHotBackupInfo 
{
	private static final ILogger LOG = LoggerManager.getLogger(DumpSettingsHotBackupInfo.class);
    private IHotBackup m_HotBackup =  null;
    
	public DumpSettingsHotBackupInfo(IHotBackup hotBackup) 
	{
		// The backup object is not checked for null. A null one makes each getter throw
		// NullPointerException, which the SDKException handlers do not catch.
		m_HotBackup  = hotBackup;
	}	
	
	/**
     * @return Returns the maximum duration configuration value, or -1 if it cannot be read
     */
    
    public int getMaxDuration() 
    {
        try
        {
        	// -1 is returned only when this read throws SDKException; otherwise the wrapped value
        	// is passed through unchanged.
        	return m_HotBackup.getMaxDuration();
        }
        catch(SDKException e)
        {
        	// The debug check skips the log call when debug output is off; either way the
        	// exception stops here.
        	if(LOG.isDebugEnabled())
                LOG.debug("DumpSettingsHotBackupInfo.getMaxDuration(): error resolving config place holder", e);
        }
        return -1;
	}
    /**
     * @return Returns whether hot backup is enabled
     */
    public boolean isHotBackupEnabled() 
    {
        // This local is never changed, so false is the answer whenever the read below fails.
        boolean isHotBackupEnabled = false;
        try
        {
        	return m_HotBackup.isHotBackupEnabled();
             
        }
        catch(SDKException e)
        {
        	if(LOG.isDebugEnabled())
                LOG.debug("DumpSettingsHotBackupInfo.isHotBackupEnabled(): error resolving config place holder", e);
        }
        return isHotBackupEnabled;
	}
    /**
     * @return Returns whether legacy support is enabled
     */
    public boolean isLegacySupportEnabled() 
    {
        // The fallback is false, used only if isLegacySupportEnabled throws SDKException.
        boolean isLegacySupportEnabled = false;
        try
        {
        	return m_HotBackup.isLegacySupportEnabled();             
        }
        catch(SDKException e)
        {
        	if(LOG.isDebugEnabled())
                LOG.debug("DumpSettingsHotBackupInfo.isLegacySupportEnabled(): error resolving config place holder", e);
        }
        return isLegacySupportEnabled;
	}

}
