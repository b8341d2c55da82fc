package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

/**
 * Interface which defines the methods for Signature Verifiers.
 */
public interface SigVerifier {

	/**
	 * Init a verifier to be used by this object.
	 * 
	 * @throws BCMException Error in the implementation
	 */
	public void init() throws BCMException;

	/**
	 * Update the verification for a given input.
	 * 
	 * @param input The input to the verifier.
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
	 * Finish the verifier operation and check the signature.
	 * 
	 * @param signature The buffer holding the signature to check
	 * @param signatureOffset The offset to the signature data in the buffer
	 * @param signatureSize The size of the signature data.
	 * 
	 * @return Whether the signature matches the input
	 * 
	 * @throws BCMException Usage or runtime error in the implementation. For example, a
	 *			hardware fault was detected.
	 */
	public boolean finish(byte[] signature, int signatureOffset, int signatureSize)
			throws BCMException;

	/**
	 * Clear any sensitive data from the verifier.
	 */
	public void clearSensitiveData();
}
