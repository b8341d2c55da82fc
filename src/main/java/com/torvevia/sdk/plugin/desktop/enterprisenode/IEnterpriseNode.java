/*
 * Describes one node: its repository ID, CUID and title, its host name, the install ID it belongs
 * to, a process ID and liveness check, its placeholders, and the integer set that getServers
 * returns. The CUID, localized title, PID and liveness getters may throw SDKException.
 */
package com.torvevia.sdk.plugin.desktop.enterprisenode;

import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.IPlaceholders;

import java.util.Locale;
import java.util.Set;

/**
 * A node: one machine's group of servers.
 */
public interface IEnterpriseNode
{
    int getID();

    String getCUID() throws com.dranetor.sdk.exception.SDKException;

    String getTitle();

    String getTitle(Locale locale) throws SDKException;

    String getHostName();

    int getInstallID();

    int getPID() throws SDKException;

    boolean isAlive() throws SDKException;

    IPlaceholders getPlaceholders();

    Set<Integer> getServers();
}
