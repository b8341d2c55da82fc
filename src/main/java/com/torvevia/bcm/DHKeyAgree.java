package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

/**
 * Diffie Hellman key agreement between this party and an associated party. init must run before
 * keys, parameters or secrets are read. create decides whether the shared parameters are generated
 * here or were already created elsewhere.
 */
public interface DHKeyAgree {

	/**
	 * Return the shared DH parameters
	 *
	 * @return Data buffer with the shared parameters in it.
	 *
	 * @throws BCMException Error in the implementation.
	 */
	public byte[] getSharedParameters() throws BCMException;

	/**
	 * Initialize the Diffie Hellman key agreement
	 *
	 * @param create Create the Diffie Hellman key agreement parameters if true.
	 * If false then the key agreement parameters were already created.
	 *
	 * @throws BCMException Error in the implementation.
	 */
	public void init(boolean create) throws BCMException;

	/**
	 * The party id which uniquely identifies the party in the agreement.
	 *
	 * @return Data buffer containing the party ID
	 *
	 * @throws BCMException Error in the implementation.
	 */
	public byte[] getPartyID() throws BCMException;

	/**
	 * The public agreement key. 
	 * 
	 * @return The data buffer with the agreement key in it
	 * 
	 * @throws BCMException Error in the implementation.
	 */
	public byte[] getPublicKey() throws BCMException;

	/**
	 * Use the Diffie Hellman key agreement to determine a cipher key.
	 *
	 * @param cipher_alg The cipher algorithm to use.
	 * @param assoc_key_data The key agreement for the associated party.
	 * @param assoc_key_offset The offset into the buffer to the associated party
	 * agreement key.
	 * @param assoc_key_size The size of the associated party agreement key in
	 * the buffer.
	 * @param additional_prv_data Additional private data to include in the key
	 * agreement
	 * @param additional_prv_offset The offset to the private data in the buffer
	 * @param additional_prv_size The size of the data to use from the buffer
	 *
	 * @return The cipher key data buffer
	 *
	 * @throws BCMException Error in the implementation.
	 */
	public byte[] getCipherKey(CipherAlg cipher_alg,
			byte[] assoc_key_data, int assoc_key_offset, int assoc_key_size,
			byte[] additional_prv_data, int additional_prv_offset, int additional_prv_size)
			throws BCMException;

	/**
	 * Use the Diffie Hellman key agreement to determine a cipher key.
	 *
	 * @param additional_pub_data Additional public data to include in the key
	 * agreement
	 * @param additional_pub_offset The offset to the public data in the buffer
	 * @param additional_pub_size The size of the data to use from the buffer
	 * @param cipher_alg The cipher algorithm to use.
	 * @param assoc_key_data The key agreement for the associated party.
	 * @param assoc_key_offset The offset into the buffer to the associated party
	 * agreement key.
	 * @param assoc_key_size The size of the associated party agreement key in
	 * the buffer.
	 * @param key_buffer The buffer in which to place the agreed upon cipher key
	 * @param buffer_key_offset The offset into the buffer in which to place the
	 * cipher key
	 * @param buffer_key_size The available space in the buffer for the key.
	 *
	 * @return The number of bytes written to the buffer
	 *
	 * @throws BCMException Error in the implementation or buffer is not large
	 * enough.
	 */
	public int getCipherKey(
			byte[] additional_pub_data, int additional_pub_offset, int additional_pub_size,
			CipherAlg cipher_alg,
			byte[] assoc_key_data, int assoc_key_offset, int assoc_key_size,
			byte[] key_buffer, int buffer_key_offset, int buffer_key_size)
			throws BCMException;

	/**
	 * Use the Diffie Hellman key agreement to determine a shared secret.
	 *
	 * @param assoc_key_data The key agreement for the associated party.
	 * @param assoc_key_offset The offset into the buffer to the associated party
	 * agreement key.
	 * @param assoc_key_size The size of the associated party agreement key in
	 * the buffer.
	 *
	 * @return The data buffer holding the shared secret
	 *
	 * @throws BCMException Error in the implementation.
	 */
	public byte[] getSharedSecret(
			byte[] assoc_key_data, int assoc_key_offset, int assoc_key_size)
			throws BCMException;

	/**
	 * Clear any sensitive data from the object.
	 */
	public void clearSensitiveData();
}
