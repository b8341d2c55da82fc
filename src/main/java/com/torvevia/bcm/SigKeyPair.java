package com.torvevia.bcm;

import com.torvevia.bcm.exception.UsageError;

/**
 * The SigKeyPair represents a public/private key pair for signing data
 */
public interface SigKeyPair {

    /**
     * Return the data buffer holding the public key
     * @return The public key data buffer
     */
    public byte[] getPublicKey();

    /**
     * Return the data buffer holding the private key
     * @return The private key data buffer
     */
    public byte[] getPrivateKey();

    /**
     * Return the size of the public key data that can be requested
     *
     * @return The public key data size.
     */
    public int getPublicKeyDataSize();

    /**
     * Retrieve the public key data
     *
     * @param data_buffer The buffer in which to place the key data
     * @param dataOffset The offset into the buffer in which to place the key
     * data
     * @param dataSize The available space in the buffer to place the data. Size
     * of the data being place in the buffer.
     *
     * @return The size of the public key
     *
     * @throws UsageError Too much data requested or buffer is not large enough.
     */
    public int getPublicKey(byte[] data_buffer, int dataOffset, int dataSize)
	    throws UsageError;

    /**
     * Return the size of the private key data that can be requested
     *
     * @return The private key data size.
     */
    public int getPrivateKeyDataSize();

    /**
     * Retrieve the private key data
     *
     * @param data_buffer The buffer in which to place the key data
     * @param dataOffset The offset into the buffer in which to place the key
     * data
     * @param dataSize The available space in the buffer to place the data. Size
     * of the data being place in the buffer.
     *
     * @return The size of the private key
     *
     * @throws UsageError Too much data requested or buffer is not large enough.
     */
    public int getPrivateKey(byte[] data_buffer, int dataOffset, int dataSize)
	    throws UsageError;

    /**
     * Clear any sensitive data from the object.
     */
    public void clearSensitiveData();
}
