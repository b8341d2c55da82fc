package com.torvevia.sdk.plugin.desktop.cryptographickey;

/**
 * The states of a cryptographic key.
 */
public interface ICryptographicKeyBase
{
    /**
     * The states a key can be in, as reported by getKeyState.
     */
    enum KeyState
    {
        ACTIVE, DEACTIVATED, REVOKED, COMPROMISED
    }
}
