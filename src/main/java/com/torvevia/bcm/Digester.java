package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

/**
 * Interface which defines the methods for Digesters.
 */
public interface Digester {

	/**
	 * Init a digester to be used by this object.
	 * 
	 * @throws BCMException Error in the implementation
	 */
	public void init() throws BCMException;

	/**
	 * Update the digest for a given input.
	 * 
	 * @param input The input to the digest.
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
	 * Finish the digest operation.
	 * 
	 * @param buffer The buffer in which to place the digest
	 * @param bufferOffset The offset to the location in the buffer to place the digest data
	 * @param buffer_size The maximum size of the digest to place in the buffer
	 * 
	 * @return The size of the digest written to the buffer
	 * 
	 * @throws BCMException Usage or runtime error in the implementation. For example, the buffer
	 *			may not be large enough or a hardware fault was detected.
	 */
	public int finish(byte[] buffer, int bufferOffset, int buffer_size)
			throws BCMException;
}
