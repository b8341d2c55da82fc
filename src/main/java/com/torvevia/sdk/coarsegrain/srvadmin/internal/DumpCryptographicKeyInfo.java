/*
 * Wraps an ICryptographicKey for dump output and forwards each getter to it. Getters whose
 * delegate throws SDKException catch it, log it at debug level when enabled, and return a fallback
 * value. The fallback is -1 for numbers, null for the key state and timestamp, and an empty string
 * for text. Getters whose delegate declares no checked exception pass the call straight through
 * with no try block.
 */
package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.srvadmin.IDumpCryptographicKeyInfo;
import com.torvevia.sdk.plugin.desktop.cryptographickey.ICryptographicKey;
import com.torvevia.sdk.plugin.desktop.cryptographickey.ICryptographicKeyBase;
import com.dranetor.sdk.exception.SDKException;

import java.util.Date;
import java.util.Locale;

public class DumpCryptographicKeyInfo implements IDumpCryptographicKeyInfo {

    /**
     * On SDKException this returns -1, so callers cannot tell a failed lookup from a stored value
     * of -1.
     */
    public long getActivePeriodInMilliseconds() {
        try {
            return m_cryptographic_key.getActivePeriodInMilliseconds();
        } catch (SDKException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DumpCryptographicKeyInfo.getActivePeriodInMilliseconds(): error resolving config place holder", e);
            }
        }
        // Reached only when the delegate threw.
        return -1;
    }
    
    public ICryptographicKeyBase.KeyState getKeyState() {
        try {
            return m_cryptographic_key.getKeyState();
        } catch (SDKException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DumpCryptographicKeyInfo.getKeyState(): error resolving config place holder", e);
            }
        }
        // A null key state means the lookup failed; callers must check for null before switching
        // on the result.
        return null;
    }

    /**
     * Returned exactly as the key supplies it, with no exception handling.
     */
    public byte[] getKeyValue() {
        return m_cryptographic_key.getKeyValue();
    }

    public boolean getIsCompromised() {
        return m_cryptographic_key.isCompromised();
    }

    public int getCommitLevel() {
        try {
            return m_cryptographic_key.getCommitLevel();
        } catch (SDKException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DumpCryptographicKeyInfo.getCommitLevel(): error resolving config place holder", e);
            }
        }
        // -1 marks a failed lookup, the same fallback that getActivePeriodInMilliseconds uses.
        return -1;
    }

    public String getCUID() {
        try {
            return m_cryptographic_key.getCUID();
        } catch (SDKException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DumpCryptographicKeyInfo.getCUID(): error resolving config place holder", e);
            }
        }
        // On failure the CUID is the empty string rather than null.
        return "";
    }

    public String getDescription(){
        return m_cryptographic_key.getDescription();
    }

    /**
     * The locale is passed through unchanged; a failed lookup yields the empty string.
     */
    public String getDescription(Locale locale){
        try {
            return m_cryptographic_key.getDescription(locale);
        } catch (SDKException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DumpCryptographicKeyInfo.getDescription(Locale locale): error resolving config place holder", e);
            }
        }
        return "";
    }
                
    public int getID(){
        return m_cryptographic_key.getID();
    }
                
    public String getOwner(){
        try {
            return m_cryptographic_key.getOwner();
        } catch (SDKException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DumpCryptographicKeyInfo.getTitle(): error resolving config place holder", e);
            }
        }
        // On SDKException the owner is reported as the empty string.
        return "";
    }
                
    public String getTitle(){
        return m_cryptographic_key.getTitle();
    }
      
     public String getTitle(Locale locale){
        try {
            return m_cryptographic_key.getTitle(locale);
        } catch (SDKException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DumpCryptographicKeyInfo.getTitle(Locale locale): error resolving config place holder", e);
            }
        }
        return "";
    }
                
    public Date getUpdateTimeStamp(){
        try {
            return m_cryptographic_key.getUpdateTimeStamp();
        } catch (SDKException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("DumpCryptographicKeyInfo.getUpdateTimeStamp(): error resolving config place holder", e);
            }
        }
        // A null timestamp means the lookup failed.
        return null;
    }


        /**
    * Constructor
    */
    public DumpCryptographicKeyInfo(
                           ICryptographicKey cryptographickey)
    {
        // Stored as given; every getter dereferences it, so it must not be null.
        m_cryptographic_key = cryptographickey;
    }
    
    // Private variables

    private static final ILogger LOG = LoggerManager.getLogger(DumpCryptographicKeyInfo.class);

    
    /**
     * The single key that every getter delegates to.
     */
    private ICryptographicKey m_cryptographic_key = null;
    
}
