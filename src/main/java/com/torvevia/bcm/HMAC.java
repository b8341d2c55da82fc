package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

/**
 * Interface which defines the methods for keyed message authentication codes (HMAC).
 */
public interface HMAC {

	/**
	 * Init the HMAC context for a new code. Must be called again after each finish.
	 * 
	 * @throws BCMException Error in the implementation, or the context was cleared
	 */
	public void init() throws BCMException;

	/**
	 * Update the code with a given input.
	 * 
	 * @param input The input to the HMAC.
	 * @param inputOffset The offset to the start of the input.
	 * @param inputSize The size of the input.
	 * 
	 * @throws BCMException Usage or runtime error in the implementation
	 */
	public void update(byte[] input, int inputOffset, int inputSize)
			throws BCMException;

	/**
	 * Finish the HMAC operation.
	 * 
	 * @param buffer The buffer in which to place the code
	 * @param bufferOffset The offset to the location in the buffer to place the code
	 * @param bufferSize The maximum size of the code to place in the buffer
	 * 
	 * @return The size of the code written to the buffer
	 * 
	 * @throws BCMException Usage or runtime error in the implementation. For example, the buffer
	 *			may not be large enough.
	 */
	public int finish(byte[] buffer, int bufferOffset, int bufferSize)
			throws BCMException;

	/**
	 * Clear the key from the object. The context cannot be initialized again afterwards.
	 */
	public void clearSensitiveData();
}
