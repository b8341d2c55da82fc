/*
 * Read-only view of a key object: identity, localized title and description, owner, update time,
 * commit level, active period, state and raw key bytes. The getters with a Locale, the CUID and
 * most others may throw SDKException; getID, getTitle(), getDescription(), getKeyValue and
 * isCompromised declare no exception.
 */
package com.torvevia.sdk.plugin.desktop.cryptographickey;

import com.dranetor.sdk.exception.SDKException;

import java.util.Date;
import java.util.Locale;

/**
 * A cryptographic key object of the repository.
 */
public interface ICryptographicKey extends ICryptographicKeyBase
{
    int getID();

    String getCUID() throws SDKException;

    String getTitle();

    String getTitle(Locale locale) throws SDKException;

    String getDescription();

    String getDescription(Locale locale) throws SDKException;

    String getOwner() throws SDKException;

    Date getUpdateTimeStamp() throws SDKException;

    int getCommitLevel() throws SDKException;

    long getActivePeriodInMilliseconds() throws SDKException;

    KeyState getKeyState() throws SDKException;

    byte[] getKeyValue();

    boolean isCompromised();
}
