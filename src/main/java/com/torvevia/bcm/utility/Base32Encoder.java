package com.torvevia.bcm.utility;

import com.torvevia.bcm.BlockStream;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;
import com.torvevia.bcm.internal.Common;

/**
 * The Base32Encoder class implements base-32 encoding. This provides an
 * incremental mechanism whereby the encoding operation can be carried out on
 * chunks of data, permitting it to be applied to potentially infinite-sized
 * binary strings.
 * 
 * Note that this encoding only supports the characters A-Z and 2-7, which have
 * a contiguous range using the Base32 algorithm implemented here. Therefore,
 * its operation is compatible with base-32 implementations which choose to
 * elide padding characters ('=') from the encoded data.
 */
public class Base32Encoder implements BlockStream {

    /**
     * Base32Encoder constructor.
     */
    public Base32Encoder() throws UnexpectedError {

        // The encoder is ready as soon as it is constructed. init() is needed again only after
        // finish().
        init();
    }

    /**
     * Initialize the encoder object. This method must be called before
     * supplying any input to the object.
     */
    public void init() throws UnexpectedError {

        // buffer_ holds pending bits from its high end, and usedBits_ counts them. It stays below
        // 5 between calls.
        usedBits_ = 0;
        buffer_ = 0;
        state_ = State.Initialized;
    }

    /**
     * Encode a chunk of data into the base-32 encoding. It is important to note
     * that though base-32 encoding requires the size of the output to be an
     * integral number of bytes, this update method can be provided input which
     * is an arbitrary number of bytes, because sufficient state is maintained
     * within the update and finish methods to be able to assemble the final
     * output number of bytes correctly.
     * 
     * @param output
     *        Byte array to which the encoded data will be written. This must
     *        not be null, and must be large enough to hold the encoded data.
     * @param outputOffset
     *        Offset within the output buffer at which the encoded data will be
     *        written. This must be non-negative, and the encoded data must fit
     *        within the output buffer.
     * @param outputSize
     *        Maximum amount of space available within the output buffer for
     *        writing the encoded data. This must be non-negative and
     *        (outputOffset + outputSize) must not exceed the length of the
     *        output buffer.
     * @param input
     *        Byte array containing the data to be encoded. This must not be
     *        null.
     * @param inputOffset
     *        Offset within the input buffer where the binary data to be encoded
     *        starts. This must be non-negative.
     * @param inputSize
     *        Size of the input data in bytes. This must be non-negative and
     *        (inputOffset + inputSize) must not exceed the length of the input
     *        buffer.
     * @return Count of number of bytes which were written to the output buffer
     *         during the execution of this method.
     */
    public int update(byte[] output, int outputOffset, int outputSize,
            byte[] input, int inputOffset, int inputSize) throws BCMException {

        Common.validateInputBuffer(input, inputOffset, inputSize,
                "Base-32 encoder input");
        // The output space is checked against the exact character count for this chunk, including
        // bits left over from earlier calls.
        Common.validateBufferSize(output, outputOffset, outputSize,
                getNextUpdateOutputSize(inputSize), "Base-32 encoder output");

        int outputWritten = 0;
        for (int i = 0; i < inputSize; i++) {
            int inputBits = input[inputOffset + i] & 0xff;
            // A byte's 8 bits are moved into the buffer in at most two pieces, limited by the
            // space left in the 8-bit buffer.
            for (int numInputBits = 8; numInputBits > 0;) {
                int spaceToShift = 8 - usedBits_;
                int bitsToShift =
                        (numInputBits < spaceToShift) ? numInputBits : spaceToShift;
                buffer_ |=
                        ((inputBits >> (8 - bitsToShift)) << (spaceToShift - bitsToShift)) & 0xff;
                inputBits = (inputBits << bitsToShift) & 0xff;
                numInputBits -= bitsToShift;
                usedBits_ += bitsToShift;
                // Whenever 5 or more bits are pending, the top 5 become one character, and the
                // rest are shifted up for the next round.
                if (usedBits_ >= 5) {
                    output[outputOffset + outputWritten] =
                            BASE32CHARS[buffer_ >> 3];
                    buffer_ = (buffer_ << 5) & 0xff;
                    usedBits_ -= 5;
                    outputWritten++;
                }
            }
        }

        state_ = State.Updated;
        return outputWritten;
    }

    /**
     * Finalization operation. This method will update the encoder with any
     * pending output.
     * 
     * @param output
     *        Byte array to which the encoded data will be written. This must
     *        not be null, and must be large enough to hold the encoded data.
     * @param outputOffset
     *        Offset within the output buffer at which the encoded data will be
     *        written. This must be non-negative, and the encoded data must fit
     *        within the output buffer.
     * @param outputSize
     *        Maximum amount of space available within the output buffer for
     *        writing the encoded data. This must be non-negative and
     *        (outputOffset + outputSize) must not exceed the length of the
     *        output buffer.
     * @return The number of bytes of output written to the output array by the
     *         finish() operation.
     */
    public int finish(byte[] output, int outputOffset, int outputSize)
            throws BCMException {

        Common.validateBufferSize(output, outputOffset, outputSize,
                getFinalOutputSize(), "Base-32 encoder output");

        int bytesWritten = 0;
        // Remaining bits (1 to 4) are padded with zero bits and written as one last character. For
        // example, 1 input byte gives 1 character in update and 1 here, so 2 in total, with no '='
        // padding.
        if (usedBits_ != 0) {
            output[outputOffset + bytesWritten] = BASE32CHARS[buffer_ >> 3];
            usedBits_ = 0;
            bytesWritten = 1;
        }
        state_ = State.Uninitialized;
        return bytesWritten;
    }

    /**
     * Return the output size that the next update will write, given the
     * specified input size.
     * 
     * @param inputsize
     *        Non-negative input size in bytes.
     * @return The number of output bytes the next update will return.
     * 
     * @throws BCMException
     *         if the stream is not initialized.
     */
    public int getNextUpdateOutputSize(int inputsize) throws BCMException {

        if (state_ == State.Uninitialized) {
            throw new UsageError("Uninitialized Base-32 Encoder being updated.",
                    null);
        }
        // For example, 1 byte with no bits pending gives 8 / 5 = 1 character, and 5 bytes give
        // exactly 8.
        return (inputsize * 8 + usedBits_) / 5;
    }

    /**
     * Return the remaining output size that the finalization operation will
     * write (i.e. the amount of space required for the output array supplied to
     * finish(byte[],int,int)).
     * 
     * @return The number of output bytes the finalization operation will return.
     * 
     * @throws BCMException
     *         if the stream is not initialized.
     */
    public int getFinalOutputSize() throws BCMException {

        if (state_ == State.Uninitialized) {
            throw new UsageError(
                    "Uninitialized Base-32 Encoder being finalized.", null);
        }

        // Matches finish(): one extra character only if bits are still pending.
        return (usedBits_ == 0) ? 0 : 1;
    }

    private enum State {
        Uninitialized, Initialized, Updated
    }

    private State state_ = State.Initialized;
    private int buffer_;
    private int usedBits_;

    /**
     * The standard base-32 alphabet, indexed by 5-bit value from 0 to 31. The decoder's table must
     * stay its exact inverse.
     */
    private final static byte[] BASE32CHARS = {
            (byte)'A',
            (byte)'B',
            (byte)'C',
            (byte)'D',
            (byte)'E',
            (byte)'F',
            (byte)'G',
            (byte)'H',
            (byte)'I',
            (byte)'J',
            (byte)'K',
            (byte)'L',
            (byte)'M',
            (byte)'N',
            (byte)'O',
            (byte)'P',
            (byte)'Q',
            (byte)'R',
            (byte)'S',
            (byte)'T',
            (byte)'U',
            (byte)'V',
            (byte)'W',
            (byte)'X',
            (byte)'Y',
            (byte)'Z',
            (byte)'2',
            (byte)'3',
            (byte)'4',
            (byte)'5',
            (byte)'6',
            (byte)'7'
    };
}
