package com.torvevia.bcm.utility;

import com.torvevia.bcm.BlockStream;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedData;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;
import com.torvevia.bcm.internal.Common;

/**
 * The Base32Decoder class implements base-32 decoding. This provides an
 * incremental mechanism whereby the decoding operation can be carried out on
 * chunks of data, permitting it to be applied to potentially infinite-sized
 * binary strings.
 * 
 * Note that this decoding only supports the characters A-Z and 2-7, which have
 * a contiguous range using the Base32 algorithm implemented here. Therefore,
 * encoded data is decoded as if all padding characters ('=') were absent.
 */
public class Base32Decoder implements BlockStream {

    /**
     * Base32Decoder constructor.
     */
    public Base32Decoder() throws UnexpectedError {

        // The decoder is ready for input as soon as it is constructed. init() is needed again only
        // after finish().
        init();
    }

    /**
     * Initialize the decoder object. This method must be called before
     * supplying any input to the object.
     */
    public void init() throws UnexpectedError {

        // buffer_ collects decoded bits from the high end, and usedBits_ counts how many of its 8
        // bits are filled, from 0 to 7 between calls.
        buffer_ = 0;
        usedBits_ = 0;
        state_ = State.Initialized;
    }

    /**
     * Decode a chunk of data from the base-32 encoding. It is important to note
     * that though base-32 encoding requires the size of the output to be an
     * integral number of bytes, this update method can be provided input which
     * is an arbitrary number of bytes, because sufficient state is maintained
     * within the update and finish methods to be able to assemble the final
     * output number of bytes correctly.
     * 
     * @param output
     *        Byte array to which the decoded data will be written. This must
     *        not be null, and must be large enough to hold the decoded data.
     * @param outputOffset
     *        Offset within the output buffer at which the decoded data will be
     *        written. This must be non-negative, and the decoded data must fit
     *        within the output buffer.
     * @param outputSize
     *        Maximum amount of space available within the output buffer for
     *        writing the decoded data. This must be non-negative and
     *        (outputOffset + outputSize) must not exceed the length of the
     *        output buffer.
     * @param input
     *        Byte array containing the data to be decoded. This must not be
     *        null.
     * @param inputOffset
     *        Offset within the input buffer where the binary data to be decoded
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
                "Base-32 decoder input");
        // The output space is checked up front against the exact byte count this call will
        // produce, including bits carried over from earlier calls.
        Common.validateBufferSize(output, outputOffset, outputSize,
                getNextUpdateOutputSize(inputSize), "Base-32 decoder output");
        int outputWritten = 0;
        for (int i = 0; i < inputSize; i++) {
            // The character is mapped into the table by its distance from '2'. Bytes above 127 are
            // masked to 128 to 255, which falls outside the table and is rejected.
            int offset = (input[inputOffset + i] & 0xff) - LOW_CHAR;
            if ((offset < 0) || (offset >= DECODERMAP.length)
                    || (DECODERMAP[offset] == -1)) {
                throw new UnexpectedData(
                        "Trying to decode invalid Base-32 encoded data.", null);
            }
            // The 5-bit value is moved to the top of a byte, so the loop below can take bits from
            // the high end.
            int inputBits = (DECODERMAP[offset] << 3) & 0xff;
            // A character's 5 bits may be split across two output bytes. For example, with 6 bits
            // already filled, 2 bits complete the current byte and 3 start the next.
            for (int numInputBits = 5; numInputBits > 0;) {
                int spaceToShift = 8 - usedBits_;
                int bitsToShift =
                        (numInputBits < spaceToShift) ? numInputBits : spaceToShift;
                buffer_ |=
                        ((inputBits >> (8 - bitsToShift)) << (spaceToShift - bitsToShift)) & 0xff;
                inputBits = (inputBits << bitsToShift) & 0xff;
                numInputBits -= bitsToShift;
                usedBits_ += bitsToShift;
                // A byte is emitted as soon as 8 bits are collected, so no more than 7 bits are
                // ever held back between calls.
                if (usedBits_ == 8) {
                    output[outputOffset + outputWritten] = (byte)buffer_;
                    buffer_ = 0;
                    usedBits_ = 0;
                    outputWritten++;
                }
            }
        }

        state_ = State.Updated;
        return outputWritten;
    }

    /**
     * Finalization operation. This method will update the decoder with any
     * pending output.
     * 
     * @param output
     *        Byte array to which the decoded data will be written. This must
     *        not be null, and must be large enough to hold the decoded data.
     * @param outputOffset
     *        Offset within the output buffer at which the decoded data will be
     *        written. This must be non-negative, and the decoded data must fit
     *        within the output buffer.
     * @param outputSize
     *        Maximum amount of space available within the output buffer for
     *        writing the decoded data. This must be non-negative and
     *        (outputOffset + outputSize) must not exceed the length of the
     *        output buffer.
     * @return The number of bytes of output written to the output array by the
     *         finish() operation.
     */
    public int finish(byte[] output, int outputOffset, int outputSize)
            throws BCMException {

        // Leftover bits (fewer than 8) are discarded here, which is how a trailing partial
        // character from the encoder is dropped.
        Common.validateBufferSize(output, outputOffset, outputSize,
                getFinalOutputSize(), "Base-32 decoder output");
        // After finish() the decoder refuses input until init() is called again.
        state_ = State.Uninitialized;
        return 0;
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
            throw new UsageError("Uninitialized Base-32 Decoder being updated.",
                    null);
        }
        // For example, with 3 bits pending, one more character gives (5 + 3) / 8 = 1 byte. With no
        // bits pending, 8 characters give 40 / 8 = 5 bytes.
        return (inputsize * 5 + usedBits_) / 8;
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
                    "Uninitialized Base-32 Decoder being finalized.", null);
        }

        return 0;
    }

    /**
     * Determine whether a byte is a valid base-32 character. Byte values above
     * 127 are negative and therefore never accepted.
     * 
     * @param val
     *        Byte value to check
     * @return true if the value represents a single base-32 character, false
     *         otherwise.
     */
    public static boolean isBase32Char(byte val) {

        // Comparing signed bytes rejects every byte above 127, since those are negative.
        if (val < LOW_CHAR) {
            // Below lowest legal character
            return false;
        }
        else if ((val - LOW_CHAR) >= DECODERMAP.length) {
            // Outside the look-up table
            return false;
        }
        else if (DECODERMAP[val - LOW_CHAR] == -1) {
            // Value not allocated to a base-32 character
            return false;
        }
        return true;
    }

    private enum State {
        Uninitialized, Initialized, Updated
    }

    private State state_ = State.Initialized;
    private int buffer_;
    private int usedBits_;

    /**
     * The table is indexed by character minus '2'. '2' to '7' map to 26 to 31, '8' to '@' map to
     * -1 (invalid), and 'A' to 'Z' map to 0 to 25.
     */
    private final static byte[] DECODERMAP = {
            (byte)26,
            27,
            28,
            29,
            30,
            31,
            (byte)-1,
            (byte)-1,
            (byte)-1,
            (byte)-1,
            (byte)-1,
            (byte)-1,
            (byte)-1,
            (byte)-1,
            (byte)-1,
            0,
            1,
            2,
            3,
            4,
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            23,
            24,
            25
    };
    private final static byte LOW_CHAR = (byte)'2';
}
