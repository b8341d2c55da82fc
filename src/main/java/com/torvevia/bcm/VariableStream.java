package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;

/**
 * Stream whose output size is not known ahead of time, unlike BlockStream. Output is delivered
 * either through the callback given to init or by polling getAvailableOutput and getOutput.
 */
public interface VariableStream {

	/**
	 * The stream asks getOutputBuffer for somewhere to write, reports filled data through
	 * processOutput, and calls endOfStream once the result is complete. processOutput may fire
	 * before the end, so a consumer must handle partial output.
	 */
	public interface VariableStreamCallback {
		/**
		 * Callback method to retrieve an output buffer with which to fill the stream.
		 * 
		 * @param bufferDesc Description of the buffer which is filled in by the callback.
		 */
		public void getOutputBuffer(BufferDesc bufferDesc);

		/**
		 * Callback for processing any output data which is available, even if the stream is not at an end state.
		 * 
		 * @param output The buffer containing the output data
		 * @param outputOffset The offset to the data in the buffer
		 * @param outputSize The size of the output data
		 */
		public void processOutput(byte[] output, int outputOffset, int outputSize);

		/**
		 * Callback for end of the stream
		 */
		public void endOfStream();

		/**
		 * Filled in by the callback: the stream writes at most size bytes into buffer, starting at
		 * offset.
		 */
		class BufferDesc {
			public byte[] buffer;
			public int offset;
			public int size;
		}
	}

	/**
	 * Initialize the variable output stream. Must be called before starting the
	 * stream.
	 * 
	 * @throws BCMException
	 *             Error in the implementation.
	 */
	public void init() throws BCMException;

	/**
	 * Initialize the variable output stream using the given call back. Must be
	 * called before starting the stream.
	 * 
	 * @param callback
	 *            The callback object to be used to retrieve output buffers.
	 * 
	 * @throws BCMException
	 *             Error in the implementation.
	 */
	public void init(VariableStreamCallback callback) throws BCMException;

	/**
	 * Add more input in the variable stream and update with any available data.
	 * The callback routine will determine the location of the output. The
	 * getAvailableOutput method can also be used as an alternative.
	 * 
	 * @param input
	 *            The buffer containing the input data
	 * @param inputOffset
	 *            The offset to the input data in the buffer
	 * @param inputSize
	 *            The size of the input data
	 * 
	 * @return True if more input can be accepted. False when a result has been
	 *         constructed.
	 * 
	 * @throws BCMException
	 *             Error in the implementation
	 */
	public boolean addInput(byte[] input, int inputOffset, int inputSize) throws BCMException;

	/**
	 * Finish adding data to the variable stream. The remaining tail of the
	 * stream will be available through the output callback or the
	 * getAvailableOutput method.
	 * 
	 * @throws BCMException
	 *             Error in the implementation.
	 */
	public void finishInput() throws BCMException;

	/**
	 * Get the amount of output data available from the variable stream.
	 * 
	 * @return The amount of available output
	 */
	public int getAvailableOutput();

	/**
	 * Get the data from the output stream.
	 *
	 * @param output
	 *            The buffer where to place the data output
	 * @param outputOffset
	 *            The offset into the output buffer
	 * @param maxOutputSize
	 *            Maximum size of output data.
	 * 
	 * @return Size of the data output
	 * 
	 * @throws BCMException
	 *             Error in the implementation or output buffer is not large
	 *             enough
	 */
	public int getOutput(byte[] output, int outputOffset, int maxOutputSize) throws BCMException;
}
