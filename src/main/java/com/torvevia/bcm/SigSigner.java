package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

/**
 * Interface which defines the methods for Signature Signers.
 */
public interface SigSigner {

	/**
	 * Init a signer to be used by this object.
	 * 
	 * @throws BCMException Error in the implementation
	 */
	public void init() throws BCMException;

	/**
	 * Update the signature for a given input.
	 * 
	 * @param input The input to the signer.
	 * @param inputOffset The offset to the start of the input.
	 * @param inputSize The size of the input.
	 * 
	 * @throws BCMException Usage or runtime error in the implementation. For example the 
	 *			implementation can throw an exception if it has come across a stream error or
	 *			a tamper detection error.
	 */
	public void update(byte[] input, int inputOffset, int inputSize)
			throws BCMException;

	/**
	 * Finish the signer operation and obtain the result.
	 * 
	 * @param buffer The buffer in which to place the signature
	 * @param bufferOffset The offset to the location in the buffer to place the signature data
	 * @param bufferSize The maximum size of the signature buffer to place the signature.
	 * 
	 * @return The size of the signature written to the buffer
	 * 
	 * @throws BCMException Usage or runtime error in the implementation. For example, the buffer
	 *			may not be large enough or a hardware fault was detected.
	 */
	public int finish(byte[] buffer, int bufferOffset, int bufferSize)
			throws BCMException;

	/**
	 * Clear any sensitive data from the signer.
	 */
	public void clearSensitiveData();
}
