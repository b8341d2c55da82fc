/*
 * Encrypts a byte stream and can turn it into text, and reverses the process. The encrypting side
 * uses one fixed AES-128-CFB128 key and IV and writes a header byte first. In text mode it
 * Base32-encodes the encrypted bytes until the input holds a second distinct non-alphanumeric
 * byte. At that point it finishes the segment, writes two marker bytes and continues in a new
 * Base64 segment. The decrypting side reads the header, finds the markers and runs each segment
 * through the matching decoder and decrypter. Both sides send output to a VariableStreamCallback
 * or collect it for getOutput, and need init, then addInput calls, then finishInput.
 */
package com.torvevia.bcm.internal;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.Decrypter;
import com.torvevia.bcm.Encrypter;
import com.torvevia.bcm.VariableStream;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedData;
import com.torvevia.bcm.exception.UsageError;
import com.torvevia.bcm.utility.Base32Decoder;
import com.torvevia.bcm.utility.Base32Encoder;
import com.torvevia.bcm.utility.Base64Decoder;
import com.torvevia.bcm.utility.Base64Encoder;

/**
 * Holds the two stream classes, which share the cipher key, options, state enum and marker rules
 * so that one side's output can be read back by the other.
 */
public final class ObfuscatorImpl
{
	/**
	 * Encrypting side. Each stream starts with a header byte: 'A' for binary output, 'B' for text.
	 * In text mode, once a marker pair is chosen, the rest of the data becomes a separate
	 * encrypted segment written as Base64 after the two marker bytes.
	 */
	static public final class Obfuscator implements com.torvevia.bcm.utility.Obfuscator
	{
		/**
		 * textOutput turns on Base32/Base64 encoding of the encrypted bytes. textInput matters
		 * only together with it, and selects the fixed '_' and '.' markers when binary input
		 * becomes text.
		 */
		public Obfuscator(boolean textInput, boolean textOutput) throws BCMException
		{
			state_ = State.Uninitialized;
			outputHelper_ = new Common.VariableStreamBufferHelper();
			// Both nested classes build their cipher from the same static key and options, which
			// lets the decrypting side reverse this output.
			encrypter_ = BCM.createEncrypter(s_Key, 0, s_Key.length, s_Options);
			encoder32_ = new Base32Encoder();
			encoder64_ = new Base64Encoder();

			useEncode_ = textOutput;
			// Safe markers apply only for binary input with text output.
			useSafeMarkers_ = !textInput && textOutput;
		}

		// Obfuscator
		public void init() throws BCMException
		{
			// Buffered mode: output collects in outputHelper_ and is read back with getOutput.
			// Marker detection and the Base32-to-Base64 switch start over for every stream.
			numMarkerChars_ = 0;
			useBase64_ = false;

			encrypter_.init();
			encoder32_.init();
			encoder64_.init();

			// Only this form of init clears the internal buffer; the callback form leaves it alone
			// because output then goes to the callback.
			outputHelper_.init();
			callback_ = null;
			state_ = State.Initialized;
		}

		// Obfuscator
		public void init(VariableStream.VariableStreamCallback callback) throws BCMException
		{
			numMarkerChars_ = 0;
			useBase64_ = false;

			encrypter_.init();
			encoder32_.init();
			encoder64_.init();

			// Callback mode: each output chunk is pushed through callback_, and getOutput and
			// getAvailableOutput return 0.
			callback_ = callback;
			state_ = State.Initialized;
		}

		// Obfuscator
		public boolean addInput(byte[] input, int inputOffset, int inputSize) throws BCMException
		{
			// Input is accepted only after init and before finishInput; after finishInput this
			// throws until init is called again.
			if (state_ != State.Initialized && state_ != State.Updated)
				throw new UsageError("Obfuscation input being added at unexpected time.", null);

			Common.validateInputBuffer(input, inputOffset, inputSize, "Obfuscator input");

			int switchIndex, i;
			// switchIndex marks where Base32 stops; a value of inputSize means there is no switch
			// in this buffer.
			switchIndex = inputSize;

			// If we are doing encoding, check to see if we need to switch from
			// Base32 to Base64 somewhere in the input
			if (useEncode_ && !useBase64_)
			{
				// numMarkerChars_ and markerChar1_ persist between calls, so the first
				// non-alphanumeric byte may have come from an earlier buffer. Repeats of
				// markerChar1_ are skipped, and the first different non-alphanumeric byte ends the
				// scan. Example: for "ab+c+d/e", '+' at index 2 is markerChar1_, the second '+' is
				// ignored, and '/' at index 6 gives switchIndex 6.
				for (i = 0; i < inputSize; i++)
				{
					if (!IsAlphaNumeric(input[inputOffset + i]))
					{
						if (numMarkerChars_ > 0)
						{
							if (input[inputOffset + i] != markerChar1_)
							{
								switchIndex = i;
								markerChar2_ = input[inputOffset + i];
								numMarkerChars_ = 2;

								// When safe markers are requested, always use '_' and '.'
								// If we have '+' and '/', always use them in that order
								if (useSafeMarkers_)
								{
									// The actual input bytes are replaced here; the decrypting
									// side learns the markers only from the two bytes written at
									// the switch.
									markerChar1_ = SAFE_MARKER_CHAR1;
									markerChar2_ = SAFE_MARKER_CHAR2;
								}
								else if ((markerChar1_ == '+' || markerChar2_ == '+') && (markerChar1_ == '/' || markerChar2_ == '/'))
								{
									// A '+'/'/' pair found in either order is stored as '+', '/'.
									// With that pair flushInput leaves Base64 output unchanged,
									// and the decrypting side takes its simple decode path.
									markerChar1_ = '+';
									markerChar2_ = '/';
								}
								break;
							}
						}
						else
						{
							markerChar1_ = input[inputOffset + i];
							numMarkerChars_ = 1;
						}
					}
				}
			}

			// Filled by getOutputDestination with the region the next bytes go to.
			VariableStream.VariableStreamCallback.BufferDesc outputPtr = new VariableStream.VariableStreamCallback.BufferDesc();
			boolean outputGenerated = false;

			// If we are initalized and this the first input buffer
			if (state_ == State.Initialized)
			{
				// Runs only on the first addInput after init, so the header is written exactly
				// once and before any data.
				getOutputDestination(outputPtr);

				// Add a header byte that lets the decrypter know what
				// we are doing
				byte[] header = new byte[1];
				// The decrypting side reads this byte to decide whether to decode text.
				header[0] = (byte)(useEncode_ ? 'B' : 'A');
				outputGenerated |= writeOutput(outputPtr.buffer, outputPtr.offset, outputPtr.size, header, 0, 1);
			}

			// Bytes before the switch point go through the current Base32 or binary path; a switch
			// at index 0 leaves nothing to flush here.
			if (switchIndex != 0)
				outputGenerated |= flushInput(false, input, inputOffset, switchIndex);

			// Switch from Base32 to Base64 if necessary
			if (switchIndex != inputSize)
			{
				// Finishing while useBase64_ is still false closes the Base32 encoder and the
				// encrypter for the first segment. encrypter_.init() then starts the Base64
				// segment as a new cipher stream, matching the decrypter re-init on the decrypting
				// side.
				outputGenerated |= flushInput(true, null, 0, 0);
				encrypter_.init();

				byte[] markerBuf = new byte[2];
				markerBuf[0] = markerChar1_;
				markerBuf[1] = markerChar2_;

				getOutputDestination(outputPtr);
				// The two marker bytes go out neither encrypted nor encoded, between the two
				// segments.
				outputGenerated |= writeOutput(outputPtr.buffer, outputPtr.offset, outputPtr.size, markerBuf, 0, 2);
				// This is set only after the finish above, because flushInput picks the encoder
				// from this flag. From here on, addInput skips marker scanning.
				useBase64_ = true;

				// The byte at switchIndex, the source of markerChar2_, is encrypted as the first
				// byte of the Base64 segment.
				outputGenerated |= flushInput(false, input, inputOffset + switchIndex, inputSize - switchIndex);
			}

			state_ = State.Updated;

			// True only in buffered mode when bytes reached outputHelper_; writeOutput reports
			// false for output sent to the callback.
			return outputGenerated;
		}

		// Obfuscator
		public void finishInput() throws BCMException
		{
			if (state_ != State.Initialized && state_ != State.Updated)
				throw new UsageError("Obfuscation input marked as finished at unexpected time.", null);

			// Emits whatever the encrypter and the active encoder still hold, even when no input
			// was added.
			flushInput(true, null, 0, 0);

			if (callback_ != null)
			{
				callback_.endOfStream();
				state_ = State.Uninitialized;
			}
			else
			{
				// The stream stays in InputComplete until getOutput drains outputHelper_.
				state_ = State.InputComplete;
			}
		}

		// Obfuscator
		public int getAvailableOutput()
		{
			if (callback_ != null)
				return 0;

			return outputHelper_.getAvailableOutput();
		}

		// Obfuscator
		public int getOutput(byte[] output, int outputOffset, int outputSize) throws BCMException
		{
			if (callback_ != null)
				return 0;

			if (state_ != State.Updated && state_ != State.InputComplete)
				throw new UsageError("Obfuscation output being requested without valid input.", null);

			if (outputSize > 0 && output == null)
				throw new UsageError("Null output buffer pointer passed to obfuscator.", null);

			// Copies up to outputSize buffered bytes. Once the finished stream is fully drained,
			// init is needed before the object can be reused.
			int bytesOutput = outputHelper_.getOutput(output, outputOffset, outputSize);

			if (state_ == State.InputComplete && outputHelper_.getAvailableOutput() == 0)
				state_ = State.Uninitialized;

			return bytesOutput;
		}

		/**
		 * Callback buffers must be non-empty and lie inside their array, or this throws. In
		 * buffered mode the free region of outputHelper_ is used as it is.
		 */
		private void getOutputDestination(VariableStream.VariableStreamCallback.BufferDesc bufDesc) throws UsageError
		{
			if (callback_ != null)
			{
				callback_.getOutputBuffer(bufDesc);
				
				if (bufDesc.size == 0 || bufDesc.buffer == null 
						|| bufDesc.offset + bufDesc.size > bufDesc.buffer.length
						|| bufDesc.offset >= bufDesc.buffer.length)
					throw new UsageError("Insufficient output buffer size to hold obfuscation output.", null);
			}
			else
			{
				bufDesc.size = outputHelper_.getAvailableSpace();
				bufDesc.buffer = outputHelper_.getBuffer();
				bufDesc.offset = outputHelper_.getBufferOffset();
			}
		}

		/**
		 * Copies dataToWrite into output in chunks and asks getOutputDestination for another
		 * region whenever the current one is full. Example: 10 bytes into a 4-byte region go out
		 * as 4, then as much as each next region holds, until all 10 are written. When the data
		 * already sits at the destination, because the encrypter or encoder wrote straight into
		 * it, the copy is skipped and the whole size counts in one step.
		 */
		private boolean writeOutput(byte[] output, int outputOffset, int outputSize, byte[] dataToWrite, int dataOffset, int dataSize) throws UsageError
		{
			boolean outputGenerated = false;

			int bytesOutput = 0;
			int spaceAvailable = outputSize;
			VariableStream.VariableStreamCallback.BufferDesc bufDesc = new VariableStream.VariableStreamCallback.BufferDesc();

			while (bytesOutput < dataSize)
			{
				int bytesProcessed = dataSize;

				// Don't copy the output into the buffer if we are already
				// writing to it
				if (dataToWrite != output || dataOffset != outputOffset)
				{
					bytesProcessed = (dataSize - bytesOutput > spaceAvailable) ? spaceAvailable : (dataSize - bytesOutput);
					System.arraycopy(dataToWrite, bytesOutput, output, outputOffset, bytesProcessed);
				}

				if (callback_ != null)
				{
					// Callback mode hands over each chunk at once.
					callback_.processOutput(output, outputOffset, bytesProcessed);
				}
				else if (bytesProcessed > 0)
				{
					outputGenerated = true;

					// Commits the written bytes so the helper's next free region starts after
					// them.
					outputHelper_.consumeSpace(bytesProcessed);
				}

				bytesOutput += bytesProcessed;

				// Fetches a new destination only while data remains, so no empty region is
				// requested after the last chunk.
				if (bytesOutput != dataSize)
				{
					getOutputDestination(bufDesc);
					output = bufDesc.buffer;
					outputOffset = bufDesc.offset;
					spaceAvailable = bufDesc.size;
				}
			}

			return outputGenerated;
		}

		/**
		 * Runs one step of the encrypter, an update when finish is false or the final step when it
		 * is true. In text mode it then runs the active encoder and passes the result to
		 * writeOutput. Encrypted bytes go straight into the output region only when no encoding
		 * follows and the region is big enough; otherwise they go to a temporary array.
		 */
		private boolean flushInput(boolean finish, byte[] input, int inputOffset, int inputSize) throws BCMException
		{
			int encryptedSize;

			// encryptedSize predicts how many bytes the encrypter will emit for this step.
			if (!finish)
				encryptedSize = encrypter_.getNextUpdateOutputSize(inputSize);
			else
				encryptedSize = encrypter_.getFinalOutputSize();

			// Short-circuit if no output is being generated
			if (encryptedSize == 0 && (!useEncode_ || !finish))
				return false;

			// A final step in text mode gets this far even with no encrypted bytes, because the
			// encoder may still have characters to emit.
			VariableStream.VariableStreamCallback.BufferDesc bufDesc = new VariableStream.VariableStreamCallback.BufferDesc();
			// Default out buffer info to nothing
			bufDesc.buffer = null;
			bufDesc.offset = 0;
			bufDesc.size = 0;

			byte[] tmpBuf = null;
			int tmpBufOffset = 0;
			int tmpBufSize = 0;

			// If we do need an encrypt buffer, allocate one
			if (encryptedSize > 0)
			{
				// Encoded output is not the same size as encrypted output, so in text mode the
				// encrypter always writes to a temporary array.
				if (!useEncode_)
				{
					getOutputDestination(bufDesc);

					tmpBuf = bufDesc.buffer;
					tmpBufOffset = bufDesc.offset;
					tmpBufSize = bufDesc.size;
				}

				// If we let the encrypt call write directly into the output, it
				// must be big enough. Otherwise use a temporary buffer.
				if (useEncode_ || tmpBufSize < encryptedSize)
				{
					tmpBuf = new byte[encryptedSize];
					tmpBufOffset = 0;
					tmpBufSize = encryptedSize;
				}
			}

			int encryptedBytesWritten;

			if (!finish)
				encryptedBytesWritten = encrypter_.update(tmpBuf, tmpBufOffset, tmpBufSize, input, inputOffset, inputSize);
			else
				encryptedBytesWritten = encrypter_.finish(tmpBuf, tmpBufOffset, tmpBufSize);

			// From here on, tmpBufSize is the number of bytes actually produced.
			tmpBufSize = encryptedBytesWritten;

			if (useEncode_)
			{
				// Only call update on the encoder when there is encrypted data
				int nextUpdateSize = 0;

				// nextUpdateSize adds up what the encoder will emit for this data plus, on finish,
				// its final output.
				if (encryptedBytesWritten != 0)
				{
					if (!useBase64_)
						nextUpdateSize = encoder32_.getNextUpdateOutputSize(encryptedBytesWritten);
					else
						nextUpdateSize = encoder64_.getNextUpdateOutputSize(encryptedBytesWritten);
				}

				if (finish)
				{
					if (!useBase64_)
						nextUpdateSize += encoder32_.getFinalOutputSize();
					else
						nextUpdateSize += encoder64_.getFinalOutputSize();
				}

				// If we don't already have an output buffer, get one and store
				// its info
				byte[] encodeOutput = bufDesc.buffer;
				int encodeOutputOffset = bufDesc.offset;
				int encodeOutputSize = bufDesc.size;

				// Get another output buffer
				if (nextUpdateSize > 0 && encodeOutputSize == 0)
				{
					// In text mode bufDesc is still empty at this point, so the destination is
					// first fetched here.
					getOutputDestination(bufDesc);

					encodeOutput = bufDesc.buffer;
					encodeOutputOffset = bufDesc.offset;
					encodeOutputSize = bufDesc.size;
				}

				// If this final buffer is still too small, get a temp buffer
				if (encodeOutputSize < nextUpdateSize)
				{
					// If the destination is too small, encoding goes into a private array, and
					// writeOutput copies it across as many regions as needed.
					encodeOutput = new byte[nextUpdateSize];
					encodeOutputOffset = 0;
					encodeOutputSize = nextUpdateSize;
				}

				int encodedBytesWritten = 0;

				if (encryptedBytesWritten > 0)
				{
					if (!useBase64_)
						encodedBytesWritten = encoder32_.update(encodeOutput, encodeOutputOffset, encodeOutputSize, tmpBuf, tmpBufOffset, encryptedBytesWritten);
					else
						encodedBytesWritten = encoder64_.update(encodeOutput, encodeOutputOffset, encodeOutputSize, tmpBuf, tmpBufOffset, encryptedBytesWritten);
				}

				if (finish)
				{
					if (!useBase64_)
						encodedBytesWritten += encoder32_.finish(encodeOutput, encodeOutputOffset + encodedBytesWritten, encodeOutputSize - encodedBytesWritten);
					else
						encodedBytesWritten += encoder64_.finish(encodeOutput, encodeOutputOffset + encodedBytesWritten, encodeOutputSize - encodedBytesWritten);
				}

				// If we are using the alternate markers we need to switch out
				// '+' and '/' for the marker characters
				if (useBase64_ && (markerChar1_ != '+' || markerChar2_ != '/'))
				{
					// Base64 '+' and '/' are replaced by the chosen markers so the decrypting side
					// can map them back. Example with markers '_' and '.': the encoded "ab+c/"
					// becomes "ab_c.".
					for (int i = 0; i < encodedBytesWritten; i++)
					{
						if (encodeOutput[encodeOutputOffset + i] == '+')
							encodeOutput[encodeOutputOffset + i] = markerChar1_;
						else if (encodeOutput[encodeOutputOffset + i] == '/')
							encodeOutput[encodeOutputOffset + i] = markerChar2_;
					}
				}
				
				tmpBuf = encodeOutput;
				tmpBufOffset = encodeOutputOffset;
				tmpBufSize = encodedBytesWritten;
			}

			// When encoding or encryption wrote into the fetched destination, buffer and offset
			// match, and writeOutput only commits the bytes.
			return writeOutput(bufDesc.buffer, bufDesc.offset, bufDesc.size, tmpBuf, tmpBufOffset, tmpBufSize);
		}

		private Encrypter encrypter_;
		private Base32Encoder encoder32_;
		private Base64Encoder encoder64_;
		private Common.VariableStreamBufferHelper outputHelper_;
		private VariableStream.VariableStreamCallback callback_;

		/**
		 * Marker pair that separates the Base32 and Base64 segments; it only means something once
		 * numMarkerChars_ reaches 2.
		 */
		private byte markerChar1_;
		private byte markerChar2_;
		/**
		 * Counts the markers seen so far in the current stream: 0, 1 or 2.
		 */
		private byte numMarkerChars_;
		private boolean useSafeMarkers_;
		private boolean useEncode_;
		/**
		 * Set once the Base64 segment has started; only init clears it.
		 */
		private boolean useBase64_;

		/**
		 * Moves Uninitialized, Initialized, Updated, then InputComplete in buffered mode or
		 * straight back to Uninitialized in callback mode.
		 */
		private State state_;
	}

	/**
	 * Decrypting side. It reads the header byte and splits text input at the marker pair into a
	 * Base32 and a Base64 segment. It decodes each segment and decrypts it as a separate cipher
	 * stream.
	 */
	static public final class Deobfuscator implements com.torvevia.bcm.utility.Deobfuscator
	{
		public Deobfuscator() throws BCMException
		{
			state_ = State.Uninitialized;
			outputHelper_ = new Common.VariableStreamBufferHelper();
			decrypter_ = BCM.createDecrypter(s_Key, 0, s_Key.length, s_Options);
			decoder32_ = new Base32Decoder();
			decoder64_ = new Base64Decoder();
		}

		// Deobfuscator
		public void init() throws BCMException
		{
			numMarkerChars_ = 0;
			useBase64_ = false;

			decrypter_.init();
			decoder32_.init();
			decoder64_.init();

			outputHelper_.init();

			callback_ = null;
			state_ = State.Initialized;
		}

		// Deobfuscator
		public void init(VariableStream.VariableStreamCallback callback) throws BCMException
		{
			numMarkerChars_ = 0;
			useBase64_ = false;

			decrypter_.init();
			decoder32_.init();
			decoder64_.init();

			callback_ = callback;
			state_ = State.Initialized;
		}

		// Deobfuscator
		public boolean addInput(byte[] input, int inputOffset, int inputSize) throws BCMException
		{
			if (state_ != State.Initialized && state_ != State.Updated)
				throw new UsageError("Deobfuscation input being added at unexpected time.", null);

			Common.validateInputBuffer(input, inputOffset, inputSize, "Deobfuscator input");

			int inOffset = inputOffset;
			int inSize = inputSize;

			// If we haven't processed any input yet, check the first byte for
			// information about the encoding.
			if (state_ == State.Initialized)
			{
				// Header 'A' means plain encrypted bytes; any other byte means text to decode. The
				// header is consumed, so the first call must supply at least that byte.
				if (input[inOffset + 0] == 'A')
					useDecode_ = false;
				else
					useDecode_ = true;

				inOffset++;
				inSize--;
			}

			// Search for the switch from Base32 to base64 and allowed ways that
			// this could be presented
			int switchIndex = inSize;
			int numMarkersInInput = 0;

			if (useDecode_ && !useBase64_)
			{
				boolean badFormat = false;

				// Scans only up to the first non-Base32 byte. It accepts three shapes: both
				// markers adjacent in this buffer, markerChar1_ as the last byte here with
				// markerChar2_ first in the next buffer, or no marker at all. Example: after the
				// header, "MZXW6+/abc" gives markers '+' and '/', switchIndex 5 and two marker
				// bytes to skip.
				for (int i = 0; i < inSize; i++)
				{
					if (!Base32Decoder.isBase32Char(input[inOffset + i]))
					{
						if (numMarkerChars_ != 0)
						{
							// A marker left over from the previous buffer must be followed at once
							// by the second marker.
							if (i == 0)
							{
								markerChar2_ = input[inOffset + i];
								numMarkerChars_ = 2;

								switchIndex = 0;
								numMarkersInInput = 1;
							}
							else
								badFormat = true;
						}
						else
						{
							markerChar1_ = input[inOffset + i];
							numMarkerChars_ = 1;
							switchIndex = i;
							numMarkersInInput = 1;

							// If markerChar1_ is the last byte, only it is recorded and the switch
							// waits for the next buffer. The marker byte is still left out of the
							// Base32 flush below.
							if (i < (inSize - 1))
							{
								if (Base32Decoder.isBase32Char(input[inOffset + i + 1]))
									badFormat = true;
								else
								{
									// The byte after markerChar1_ must also lie outside the Base32
									// set. Markers that are letters or digits are rejected,
									// matching the encrypting side's rule that markers are
									// non-alphanumeric.
									markerChar2_ = input[inOffset + i + 1];
									numMarkerChars_ = 2;
									numMarkersInInput = 2;

									// If either marker is alphanumeric, we have
									// a bad format
									if (IsAlphaNumeric(markerChar1_) || IsAlphaNumeric(markerChar2_))
										badFormat = true;
								}
							}
						}

						break;
					}
				}

				if (badFormat)
					throw new UnexpectedData("Could not interpret the format of the obfuscated input during deobfuscation. Check for data corruption.", null);
			}

			boolean outputGenerated = false;

			// Everything before the first marker is decoded on the current path.
			if (switchIndex != 0)
				outputGenerated |= flushInput(false, input, inOffset, switchIndex);

			// Switch from Base32 to base64 if necessary
			if (switchIndex != inSize && numMarkerChars_ == 2)
			{
				// Finishing while useBase64_ is still false closes the Base32 decoder and the
				// decrypter. decrypter_.init() then starts the Base64 segment as a fresh cipher
				// stream, as the encrypting side did.
				flushInput(true, null, 0, 0);
				decrypter_.init();

				useBase64_ = true;

				// Skips the one or two marker bytes in this buffer. Example: inSize 10,
				// switchIndex 5 and two markers give 3 bytes from offset 7.
				int bytesToProcess = inSize - switchIndex - numMarkersInInput;

				if (bytesToProcess > 0)
					outputGenerated |= flushInput(false, input, inOffset + switchIndex + numMarkersInInput, bytesToProcess);
			}

			state_ = State.Updated;

			return outputGenerated;
		}

		// Deobfuscator
		public void finishInput() throws BCMException
		{
			if (state_ != State.Initialized && state_ != State.Updated)
				throw new UsageError("Deobfuscation input marked as finished at unexpected time.", null);

			flushInput(true, null, 0, 0);

			if (callback_ != null)
			{
				callback_.endOfStream();
				state_ = State.Uninitialized;
			}
			else
			{
				state_ = State.InputComplete;
			}
		}

		// Deobfuscator
		public int getAvailableOutput()
		{
			if (callback_ != null)
				return 0;

			return outputHelper_.getAvailableOutput();
		}

		// Deobfuscator
		public int getOutput(byte[] output, int outputOffset, int outputSize) throws BCMException
		{
			if (callback_ != null)
				return 0;

			if (state_ != State.Updated && state_ != State.InputComplete)
				throw new UsageError("Deobfuscation output being requested without valid input.", null);

			if (outputSize > 0 && output == null)
				throw new UsageError("Null output buffer pointer passed to obfuscator.", null);

			int bytesOutput = outputHelper_.getOutput(output, outputOffset, outputSize);

			if (state_ == State.InputComplete && outputHelper_.getAvailableOutput() == 0)
				state_ = State.Uninitialized;

			return bytesOutput;
		}

		private void getOutputDestination(VariableStream.VariableStreamCallback.BufferDesc bufDesc) throws UsageError
		{
			if (callback_ != null)
			{
				callback_.getOutputBuffer(bufDesc);

				if (bufDesc.size == 0 || bufDesc.buffer == null 
						|| bufDesc.offset + bufDesc.size > bufDesc.buffer.length
						|| bufDesc.offset >= bufDesc.buffer.length)
					throw new UsageError("Insufficient output buffer size to hold obfuscation output.", null);
			}
			else
			{
				bufDesc.size = outputHelper_.getAvailableSpace();
				bufDesc.buffer = outputHelper_.getBuffer();
				bufDesc.offset = outputHelper_.getBufferOffset();
			}
		}

		/**
		 * If the header asked for it, decodes the text with the active decoder into a new array.
		 * It then decrypts the result and copies the plaintext to the output regions the same way
		 * writeOutput does on the encrypting side. In binary mode the input is decrypted as given.
		 */
		private boolean flushInput(boolean finish, byte[] input, int inputOffset, int inputSize) throws BCMException
		{
			byte[] tmpBuf = input;
			int tmpBufOffset = inputOffset;
			int tmpBufSize = inputSize;

			// If we are in Base32/Base64 decode, we need a buffer to hold the
			// result
			if (useDecode_)
			{
				int decodedOutputSize;

				if (!useBase64_)
					decodedOutputSize = decoder32_.getNextUpdateOutputSize(inputSize);
				else
					decodedOutputSize = decoder64_.getNextUpdateOutputSize(inputSize);

				if (finish)
				{
					if (!useBase64_)
						decodedOutputSize += decoder32_.getFinalOutputSize();
					else
						decodedOutputSize += decoder64_.getFinalOutputSize();
				}

				// With no input and no decoder output predicted there is nothing to pass on, so
				// the decrypter step is skipped too.
				if (decodedOutputSize == 0 && inputSize == 0)
					return false;

				// Allocates at least one byte so the decoder never gets an empty array.
				byte[] tmpDecoded = new byte[(decodedOutputSize == 0) ? 1 : decodedOutputSize];

				int decodedBytesWritten = 0;

				if (!useBase64_)
				{
					decodedBytesWritten = decoder32_.update(tmpDecoded, 0, decodedOutputSize, input, inputOffset, inputSize);

					if (finish)
						decodedBytesWritten += decoder32_.finish(tmpDecoded, decodedBytesWritten, (decodedOutputSize - decodedBytesWritten));
				}
				else
				{
					// If we are not using the alternate markers, just do the
					// simple decode
					if (markerChar1_ == '+' && markerChar2_ == '/')
					{
						decodedBytesWritten = decoder64_.update(tmpDecoded, 0, decodedOutputSize, input, inputOffset, inputSize);

						if (finish)
							decodedBytesWritten += decoder64_.finish(tmpDecoded, decodedBytesWritten, (decodedOutputSize - decodedBytesWritten));
					}
					else
					{
						// We have to feed each non-marker character group
						// individually, and replace the marker characters with
						// the appropriate decoding characters as we go.
						final byte[] RFC1421_CHARS = 
						{
							'+',
							'/'
						};

						// startOffset marks the start of the current run of ordinary Base64
						// characters. Example with markers '_' and '.': "ab_cd.e" is fed as "ab",
						// "+", "cd", "/", "e", so the decoder sees "ab+cd/e".
						int startOffset = inputOffset;

						for (int i = 0; i < inputSize; i++)
						{
							if (input[inputOffset + i] == markerChar1_ || input[inputOffset + i] == markerChar2_)
							{
								if (startOffset != (inputOffset + i))
								{
									decodedBytesWritten += decoder64_.update(tmpDecoded, decodedBytesWritten, (decodedOutputSize - decodedBytesWritten), input, startOffset, (inputOffset + i - startOffset));
								}

								if (input[inputOffset + i] == markerChar1_)
								{
									decodedBytesWritten += decoder64_.update(tmpDecoded, decodedBytesWritten, (decodedOutputSize - decodedBytesWritten), RFC1421_CHARS, 0, 1);
								}
								else
								{
									decodedBytesWritten += decoder64_.update(tmpDecoded, decodedBytesWritten, (decodedOutputSize - decodedBytesWritten), RFC1421_CHARS, 1, 1);
								}

								startOffset = inputOffset + i + 1;
							}
						}

						// Feeds the run after the last marker, if there is one.
						if (startOffset != (inputOffset + inputSize))
						{
							decodedBytesWritten += decoder64_.update(tmpDecoded, decodedBytesWritten, (decodedOutputSize - decodedBytesWritten), input, startOffset, (inputOffset + inputSize - startOffset));
						}
						
						if (finish)
							decodedBytesWritten += decoder64_.finish(tmpDecoded, decodedBytesWritten, (decodedOutputSize - decodedBytesWritten));
					}
				}

				// Set the temporary buffer as the output from Base32/64 decode
				tmpBuf = tmpDecoded;
				tmpBufOffset = 0;
				tmpBufSize = decodedBytesWritten;
			}

			int nextUpdateSize = 0;

			// With no decoded bytes an update step ends here, while a finish step still runs the
			// decrypter's final output.
			if (tmpBufSize != 0)
				nextUpdateSize = decrypter_.getNextUpdateOutputSize(tmpBufSize);
			else if (!finish)
				return false;

			if (finish)
				nextUpdateSize += decrypter_.getFinalOutputSize();

			VariableStream.VariableStreamCallback.BufferDesc bufDesc = new VariableStream.VariableStreamCallback.BufferDesc();
			// Default out buffer info to nothing
			bufDesc.buffer = null;
			bufDesc.offset = 0;
			bufDesc.size = 0;

			byte[] tmpOutput = null;
			int tmpOutputOffset = 0;
			int tmpOutputSize = 0;

			// If we have at least one byte to write, start getting a buffer
			if (nextUpdateSize > 0)
			{
				// The decrypter writes straight into the destination when it fits. Otherwise it
				// writes into a temporary array that the copy loop below spreads over several
				// regions.
				getOutputDestination(bufDesc);

				tmpOutput = bufDesc.buffer;
				tmpOutputOffset = bufDesc.offset;
				tmpOutputSize = bufDesc.size;

				// If this first buffer isn't big enough, get the final temp
				// buffer
				if (tmpOutputSize < nextUpdateSize)
				{
					tmpOutput = new byte[nextUpdateSize];
					tmpOutputOffset = 0;
					tmpOutputSize = nextUpdateSize;
				}
			}

			int decryptedBytesWritten = 0;

			if (tmpBufSize != 0)
				decryptedBytesWritten = decrypter_.update(tmpOutput, tmpOutputOffset, tmpOutputSize, tmpBuf, tmpBufOffset, tmpBufSize);

			if (finish)
			{
				// finish writes after the bytes that update produced, into the room that is left.
				int tmpFinalOutputOffset = tmpOutputOffset;

				// If update wrote bytes, finish must write after them
				if (decryptedBytesWritten > 0)
					tmpFinalOutputOffset += decryptedBytesWritten;

				decryptedBytesWritten += decrypter_.finish(tmpOutput, tmpFinalOutputOffset, (tmpOutputSize - decryptedBytesWritten));
			}

			boolean outputGenerated = false;

			int bytesOutput = 0;

			// Works like writeOutput: the copy is skipped when the plaintext already sits at the
			// destination, and a new region is fetched only while bytes remain.
			while (bytesOutput < decryptedBytesWritten)
			{
				int bytesProcessed = decryptedBytesWritten;

				// If we're already writing into the output, and we've used all
				// of the bytes, then we don't need to do the copy to the output
				if (tmpOutput != bufDesc.buffer || tmpOutputOffset != bufDesc.offset)
				{
					bytesProcessed = (decryptedBytesWritten - bytesOutput > bufDesc.size) ? bufDesc.size : (decryptedBytesWritten - bytesOutput);
					System.arraycopy(tmpOutput, tmpOutputOffset + bytesOutput, bufDesc.buffer, bufDesc.offset, bytesProcessed);
				}

				if (callback_ != null)
				{
					callback_.processOutput(bufDesc.buffer, bufDesc.offset, bytesProcessed);
				}
				else if (bytesProcessed > 0)
				{
					outputGenerated = true;

					outputHelper_.consumeSpace(bytesProcessed);
				}

				bytesOutput += bytesProcessed;

				if (bytesOutput != decryptedBytesWritten)
					getOutputDestination(bufDesc);
			}

			return outputGenerated;
		}

		private Decrypter decrypter_;
		private Base32Decoder decoder32_;
		private Base64Decoder decoder64_;
		private Common.VariableStreamBufferHelper outputHelper_;
		private VariableStream.VariableStreamCallback callback_;

		private byte markerChar1_;
		private byte markerChar2_;
		private byte numMarkerChars_;
		/**
		 * Set from the header byte on the first addInput: false for 'A', true otherwise.
		 */
		private boolean useDecode_;
		private boolean useBase64_;

		private State state_;
	}

	/**
	 * Checks ASCII digits and letters only; any other byte, non-ASCII bytes included, counts as a
	 * possible marker.
	 */
	static private boolean IsAlphaNumeric(byte v)
	{
		if ((v >= ('0') && v <= ('9')) || (v >= ('A') && v <= ('Z')) || (v >= ('a') && v <= ('z')))
			return true;

		return false;
	}

	/**
	 * Lifecycle shared by both sides: addInput and finishInput need Initialized or Updated, and
	 * getOutput needs Updated or InputComplete.
	 */
	private enum State
	{
		Uninitialized, Initialized, Updated, InputComplete
	}

	/**
	 * Key for both the encrypter and the decrypter; both sides must use the same bytes for a
	 * stream to round-trip.
	 */
	static private final byte s_Key[] = 
	{ 
		0,	0,	0,	0,	0,	0,	0,	0,	
		0,	0,	0,	0,	0,	0,	0,	0
	};

	static private final byte s_IV[] = 
	{ 
		0,	0,	0,	0,	0,	0,	0,	0,	
		0,	0,	0,	0,	0,	0,	0,	0
	};

	/**
	 * AES-128 in CFB128 mode with the IV above; the same options instance serves both sides.
	 */
	static private final CipherOptions s_Options = new CipherOptions(CipherAlg.AES_128_CFB128, s_IV, 0, s_IV.length);

	/**
	 * Markers used when binary input is turned into text, whatever bytes the input contains.
	 */
	static private final byte SAFE_MARKER_CHAR1 = '_';
	static private final byte SAFE_MARKER_CHAR2 = '.';
}
