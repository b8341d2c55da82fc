package com.torvevia.bcm.internal;

import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Internal-use Utility methods
 */
public class Common {

	/**
	 * Checks that a buffer is large enough for an expected output
	 * @param buffer A buffer for which to check the size; may be null
	 * @param offset The offset at which the data to be stored in the buffer will begin
	 * @param length The length of the buffer passed in to receive the output data
	 * @param requiredSize The required size of the buffer, for comparison purposes
	 * @param bufferDesc Describes the buffer for which the length is being validated
	 * @throws UsageError
	 */
	public static void validateBufferSize(byte[] buffer, int offset, int length, int requiredSize, String bufferDesc) throws UsageError {
		// A null buffer is accepted only when nothing needs to be written into it, so zero-size
		// outputs may pass null.
		if (buffer == null) {
			if (requiredSize == 0)
				return;
			else
				throw new UsageError(ERR_BUF_NULL + bufferDesc, null);
		}
		
		//offset and length must be positive integers, otherwise the math that follows (and potentially
		//later calls to AlgLib based on the validated data/size) will not produce reliable results.
		if (offset < 0 || offset + length > buffer.length)
			throw new UsageError(ERR_OFFSET_PARAM + offset, null);
			
		// Only the caller-declared length is compared, not the array length; the range check above
		// already ties length to the array.
		if (length < requiredSize)
			throw new UsageError(ERR_BUF_TOOSMALL + bufferDesc + " Required: " + requiredSize + " Actual: " + length, null);
	}

	/**
	 * Check input buffer parameters.
	 * @param input The array passed in for input. Can be null for zero-length inputSize.
	 * @param offset Where in input the input data is located. Must be 0 if input is null.
	 * @param inputSize Length of the data in input. Must be 0 if input is null.
	 * @param bufferDesc Describes the buffer for which the length is being validated
	 * @throws UsageError Any of the input parameters are not valid
	 */
	public static void validateInputBuffer(byte[] input, int offset, int inputSize,
                                           String bufferDesc) throws UsageError 
    {
		// Null input is allowed only as the empty case, with both size and offset zero.
		if (input == null && inputSize != 0)
			throw new UsageError(ERR_IN_BUF_NULL_LENGTH + bufferDesc, null);
			
		if (input == null && offset != 0)
			throw new UsageError(ERR_IN_BUF_NULL_OFFSET + bufferDesc, null);

		// An empty range at offset 0 needs no bounds check, which also keeps a null input from
		// being dereferenced below.
		if (inputSize == 0 && offset == 0)
			return;

		// A negative size is rejected before the range sum, which would otherwise treat it as
		// fitting.
		if (inputSize < 0)
			throw new UsageError(ERR_LENGTH_PARAM + inputSize, null);
			
		// Here input is known non-null, since a null input with any non-zero size or offset was
		// rejected above. Example: offset 6 and size 5 on a 10-byte array gives 11 > 10, so it is
		// rejected.
		if (offset < 0 || offset + inputSize > input.length)
			throw new UsageError(ERR_OFFSET_PARAM + offset, null);
	}

	/**
	 * An error message used when a buffer is too small to hold the output that will be stored in it
	 */
	private static final String ERR_BUF_TOOSMALL = "Buffer too small. Buffer:";
	
	/**
	 * An error message used when a buffer is null, but it must not be for the current function.
	 */
	private static final String ERR_BUF_NULL = "Non-null buffer required: ";

	/**
	 * An error message used when a buffer is null for a function in which a null buffer is only
	 * allowed when the length is zero, but the length is not zero.
	 */
	private static final String ERR_IN_BUF_NULL_LENGTH = "Non-null input buffer required for non-zero buffer length: ";

	/**
	 * An error message used when a buffer is null for a function in which a null buffer is only
	 * allowed when the offset is zero, but the offset is not zero.
	 */
	private static final String ERR_IN_BUF_NULL_OFFSET = "Non-null input buffer required for non-zero buffer offset: ";

	/**
	 * An error message used when an invalid length is supplied as a parameter.
	 */
	private static final String ERR_LENGTH_PARAM = "Invalid buffer length: ";
	
	/**
	 * An error message used when an invalid offset is supplied as a parameter 
	 */
	private static final String ERR_OFFSET_PARAM = "Invalid buffer offset: ";

    /**
	 * Class for internal use. Used to manage data which has been encrypted, but is
	 * waiting to be consumed to provide to different sources.
	 */
	public static class RingBuf {

		/**
		 * Initialize the data area for use.
		 * @param capacity The number of bytes to allocate in this buffer.
		 */
		public void init(int capacity) throws UnexpectedError {
			// The ring holds two used regions: region 1 runs from startIndex_ for bytesUsed1_
			// bytes, and region 2 is the wrapped part starting at index 0 for bytesUsed2_ bytes.
			// Calling init again discards any buffered data.
			buf_ = new byte[capacity];
			startIndex_ = 0;
			bytesUsed1_ = 0;
			bytesUsed2_ = 0;
		}
		
		/**
		 * Get the total number of bytes that this ring buffer may contain.
		 */
		public int getCapacity() {
			return buf_.length;
		}
		
		/**
		 * Get the total size of in-use data.
		 */
		public int getTotalNumUsedBytes() {
			// Example: a capacity of 8 with region 1 at indexes 6..7 and region 2 at 0..2 gives 2
			// + 3 = 5 used bytes.
			return bytesUsed1_ + bytesUsed2_;
		}
		
		/**
		 * Get the size of in-use data that is available to consume in a single contiguous buffer.
		 */
		public int getCurNumUsedBytes() {
			// Only region 1 is contiguous, so this is the most a single consumeUsedBytes call may
			// take.
			return bytesUsed1_;
		}
		
		/**
		 * Get the raw buffer.
		 */
		public byte[] getBuffer() {
			// This returns the live array, not a copy; callers read it at the offset that
			// consumeUsedBytes returns.
			return buf_;
		}
		
		/**
		 * Consume bytes from the ring buffer. May not exceed the amount returned by
		 * getCurNumUsedBytes(), because bytes are not available that wrap past the end of
		 * the buffer.
		 * 
		 * @param numToConsume Number of bytes to move out of the "in-use" category.
		 * @return The offset into the buffer where the consumable bytes are located.
		 */
		public int consumeUsedBytes(int numToConsume) throws UnexpectedError {
			// Negative counts are not rejected here; callers must pass a value from 0 to
			// getCurNumUsedBytes().
			if (numToConsume > bytesUsed1_)
				throw new UnexpectedError("Ring buffer: Asking for more bytes than available", null);
			int retOffset = startIndex_;
			startIndex_ += numToConsume;
			bytesUsed1_ -= numToConsume;
			// Once region 1 is empty, region 2 (which starts at 0) becomes the new region 1, so
			// reads never have to wrap.
			if (bytesUsed1_ == 0) {
				// We may have consumed bytes up to the end of the buffer. Move the read area to
				// wrap around to the beginning.
				startIndex_ = 0;
				bytesUsed1_ = bytesUsed2_;
				bytesUsed2_ = 0;
			}
			return retOffset;
		}
		
		/**
		 * Figure out how many bytes are free to be paved over.
		 */
		public int getTotalNumUnusedBytes() {
			return buf_.length - getTotalNumUsedBytes();
		}
		
		/**
		 * Insert data in to the ring.
		 * 
		 * @param input Data to insert in to the ring buffer.
		 * @param inputOffset Offset in input where the data to be inserted is located.
		 * @param inputSize Size of the data to be inserted.
		 * 
		 * @throws UnexpectedError Not enough room to insert the given number of bytes.
		 */
		public void insertBytes(byte[] input, int inputOffset, int inputSize) throws UnexpectedError {
			// The total-free check guarantees that the tail copy plus the wrapped copy fit without
			// overwriting unread bytes.
			if (inputSize > getTotalNumUnusedBytes())
				throw new UnexpectedError("Ring buffer: Asking for more bytes than available", null);
			// See if we have room in the buffer at the end.
			int spaceAvailable = buf_.length - startIndex_ - bytesUsed1_;
			int bytesToCopy = inputSize;
			int inOffset = inputOffset;
			int curOffset;
			if (spaceAvailable != 0) {
				curOffset = startIndex_ + bytesUsed1_;
				int maxToCopy = (bytesToCopy < spaceAvailable) ? bytesToCopy : spaceAvailable;
				System.arraycopy(input, inOffset, buf_, curOffset, maxToCopy);
				inOffset += maxToCopy;
				bytesToCopy -= maxToCopy;
				bytesUsed1_ += maxToCopy;
			}
			// Check if we need to wrap around to the beginning of the buffer.
			if (bytesToCopy > 0) {
				// Wrapped data is appended after the existing region 2. It cannot reach
				// startIndex_ because of the capacity check at the top.
				curOffset = bytesUsed2_;
				System.arraycopy(input, inOffset, buf_, curOffset, bytesToCopy);
				bytesUsed2_ += bytesToCopy;
			}
		}
		
		/**
		 * Returns whether or not the ring buffer is full.
		 * @return True if there is no available room, false otherwise.
		 */
		public boolean isFull() {
			return getTotalNumUnusedBytes() == 0;
		}
		
		private byte buf_[] = null;
		private int startIndex_ = 0;
		private int bytesUsed1_ = 0;
		private int bytesUsed2_ = 0;
	}
	
	/**
	 * Class for internal use. Helper for data which needs to be resized as
	 * the finished data size is not known at this point.
	 */
	public static class VariableStreamBufferHelper {
		
		public void init() {
			// On re-init, only the most recent buffer is kept and reused; the read and write
			// cursors are reset.
			while (outputBufs_.size() > 1)
				outputBufs_.removeFirst();
			if (outputBufs_.isEmpty())
				// Pre-allocate a 256 byte output buffer.
				outputBufs_.add(new byte[256]);
			
			outputReadIndex_ = 0;
			outputWriteIndex_ = 0;
		}
	
		/**
		 * Get the amount of data available to be filled at the current moment. As the end of
		 * one buffer is reached, the next one becomes available. Buffers are
		 * allocated at an exponential rate, unbounded.
		 */
		public int getAvailableSpace() {
			return outputBufs_.getLast().length - outputWriteIndex_;
		}
		
		/**
		 * Get the buffer into which data should be placed. Call getAvailableSpace() to
		 * determine how much data is available.
		 */
		public byte[] getBuffer() {
			return outputBufs_.getLast();
		}
		
		/**
		 * Returns the offset at which data should be placed.
		 */
		public int getBufferOffset() {
			return outputWriteIndex_;
		}

		/**
		 * Mark space within the current output buffer as filled. When the current buffer
		 * is full, a new buffer is allocated for further output.
		 * 
		 * @param reqSize Number of bytes that have been placed into the current output buffer.
		 */
		public void consumeSpace(int reqSize) {
			outputWriteIndex_ += reqSize;
			// Filling the last buffer exactly also starts a new one, so the last buffer always has
			// at least one free byte for getAvailableSpace().
			if (outputWriteIndex_ >= outputBufs_.getLast().length) {
				// Exponentially allocate buffers at twice the last size.
				final int prevSize = outputBufs_.getLast().length;
				// Example: buffers of 256, 512, 1024 bytes and so on. The size is unbounded, and
				// the int multiply can overflow for very large streams.
				outputBufs_.addLast(new byte[prevSize * 2]);
				outputWriteIndex_ = 0;
			}
		}

		/**
		 * Returns the number of bytes available for export.
		 */
		public int getAvailableOutput() {
			// Ignore the last output buffer.
			int numBufs = outputBufs_.size() - 1;
			// The read cursor applies to the first buffer, so it is subtracted from the total once
			// at the end.
			int size = 0;
			Iterator<byte[]> iter = outputBufs_.iterator();
			// Sum all the remaining buffer sizes. The last buffer is still being populated.
			for (int i = 0; i < numBufs; ++i)
				size += iter.next().length;
			// The output buffer currently being written to contributes a variable number of
			// bytes, based on the current write cursor.
			size += outputWriteIndex_;
			// Example: buffers of 256 and 512 bytes, with a write index of 10 and a read index of
			// 100, gives 256 + 10 - 100 = 166.
			return size - outputReadIndex_;
		}
		
		/**
		 * Fetches output data. Call this method repeatedly until getAvailableOutput() returns 0.
		 * 
		 * @param output The buffer in which data will be written.
		 * @param outputOffset Offset in output at which data should be written.
		 * @param outputSize Size of space remaining in output.
		 * 
		 * @return The number of bytes written to output.
		 */
		public int getOutput(byte[] output, int outputOffset, int outputSize) {
			int outOffset = 0;
			int spaceAvailable = outputSize;
			while (spaceAvailable > 0) {
				final byte[] buf = outputBufs_.getFirst();
				// If there are multiple output buffers, then automatically read to the
				// end of the first buffer, and the algorithm below will swap in a new buffer for
				// reading.
				final int upperBound = (outputBufs_.size() > 1) ? buf.length : outputWriteIndex_;
				final int bytesAvailable = upperBound - outputReadIndex_;
				final int bytesToCopy = (bytesAvailable <= spaceAvailable) ? bytesAvailable : spaceAvailable;
				if (bytesToCopy > 0) {
					System.arraycopy(buf, outputReadIndex_, output, outputOffset + outOffset, bytesToCopy);
					outOffset += bytesToCopy;
					outputReadIndex_ += bytesToCopy;
					spaceAvailable -= bytesToCopy;
				}
				// If we hit the end of this buffer, then go to the next one.
				if (outputReadIndex_ == buf.length) {
					// Make sure we don't remove the buffer currently being filled!
					if (outputBufs_.size() > 1)
						outputBufs_.removeFirst();
					// When only one buffer remains, it is reused from the start. This relies on
					// the write cursor having already moved to a new buffer when this one filled.
					outputReadIndex_ = 0;
				} else if (outputReadIndex_ == upperBound) {
					// If we hit the end of the useable bytes, stop.
					// Return the number of bytes copied to the output buffer.
					return outOffset;
				}
			}
			// The output buffer is full, so return the number of bytes copied.
			return outOffset;
		}
	
		/**
		 * All of the buffers which have been allocated to store data which has passed through
		 * the filter. These will be buffers which are filled linearly to the end. The last
		 * buffer will be populated from 0 index up to outputWriteIndex_.
		 */
		private LinkedList<byte[]> outputBufs_ = new LinkedList<byte[]>();
		/**
		 * Current index in the output buffer at which the next read can take place.
		 */
		private int outputReadIndex_;
		/**
		 * Current index in the output buffer at which the next consume can take place.
		 */
		private int outputWriteIndex_;
	}

}
