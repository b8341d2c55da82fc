package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

/**
 * Contract for a buffer-to-buffer transform driven as init, then any number of update calls, then
 * one finish. Callers size each output buffer from getNextUpdateOutputSize or getFinalOutputSize
 * before the matching call, because an implementation may throw rather than truncate when
 * max_output_size is too small. The returned counts may be below those bounds, so offsets must
 * advance by the returned value.
 */
public interface BlockStream {

	/**
	 * Initialize the block stream. Must be called before starting the stream.
	 *
	 * @throws BCMException Error in the implementation.
	 */
	public void init() throws BCMException;

	/**
	 * Process more input in the block stream and update with any available data.
	 *
	 * @param input The buffer containing the input data
	 * @param input_offset The offset to the input data in the buffer
	 * @param input_size The size of the input data
	 * @param output The buffer where to place the data output
	 * @param output_offset The offset into the output buffer
	 * @param max_output_size Maximum size of output data. Use the result of 
	 * getNextUpdateOutputSize to avoid writing out of bounds
	 * 
	 * @return Size of the data output
	 * 
	 * @throws BCMException Error in the implementation or output buffer is not
	 * large enough
	 */
	public int update(byte[] input, int input_offset, int input_size,
			byte[] output, int output_offset, int max_output_size) throws BCMException;

	/**
	 * Finish the block stream. Any final data in the stream will be flushed to the
	 * output. You can only finish the stream once.
	 *
	 * @param output The buffer where to place the data output
	 * @param output_offset The offset into the output buffer
	 * @param max_output_size Maximum size of output data. Use the result of 
	 * getFinalOutputSize to avoid writing out of bounds
	 * 
	 * @return Size of the output data
	 * 
	 * @throws BCMException Error in the implementation or output buffer is not
	 * large enough
	 */
	public int finish(byte[] output, int output_offset, int max_output_size) throws BCMException;

	/**
	 * Calculate the maximum size output for the update method with the given
	 * amount of input data.
	 * 
	 * @param input_size The size of the input data to the update method
	 * 
	 * @return The maximum bytes that may be output from the update method
	 * 
	 * @throws BCMException Error in the implementation
	 */
	public int getNextUpdateOutputSize(int input_size) throws BCMException;

	/**
	 * Calculate the maximum size output for the finish method.
	 * 
	 * @return The maximum bytes that may be output from the finish method
	 * 
	 * @throws BCMException Error in the implementation
	 */
	public int getFinalOutputSize() throws BCMException;
}
