/*
 * Three read-only settings; each getter may throw SDKException. The unit of the maximum duration
 * is not given.
 */
package com.torvevia.sdk.plugin.desktop.hotbackup;

import com.dranetor.sdk.exception.SDKException;

/**
 * The hot backup settings.
 */
public interface IHotBackup
{
    int getMaxDuration() throws SDKException;

    boolean isHotBackupEnabled() throws SDKException;

    boolean isLegacySupportEnabled() throws SDKException;
}
