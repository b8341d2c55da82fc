/*
 * Decodes Base-64 text in streaming fashion, turning each group of four characters into three
 * bytes. Each update call first completes any group left unfinished by the previous call, then
 * decodes every whole group in its input, then keeps up to three leftover characters in the shared
 * buffer and index. The finish call turns those leftovers into one or two final bytes and puts the
 * decoder back into the uninitialized state. The decoder starts out ready to use, but after finish
 * it needs init before any further update.
 */
package com.torvevia.bcm.utility;

import com.torvevia.bcm.BlockStream;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedData;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;
import com.torvevia.bcm.internal.Common;

/**
 * The <code>Base64Decoder</code> is an implementation of <code>BlockStream</code> that can decode data encoded in the Base-64 alphabet.
 * <b>Note</b>: No CRFL handling/removal happens in this class, it purely focuses on Base-64 decoding.
 */
public class Base64Decoder implements BlockStream {

    /* (non-Javadoc)
     * @see com.torvevia.bcm.BlockStream#init()
     */
    @Override
    public void init() throws UnexpectedError {
        index = 0;
        state = State.Initialized;
    }

    /* (non-Javadoc)
     * @see com.torvevia.bcm.BlockStream#update(byte[], int, int, byte[], int, int)
     */
    @Override
    public int update(byte[] output, int outputOffset, int outputSize, byte[] input, int inputOffset, int inputSize)
            throws BCMException {
        //  initialized?
        if (state == State.Uninitialized) throw new UsageError("Uninitialized Base-64 Decoder being updated.", null);

        //  validate
        Common.validateInputBuffer(input, inputOffset, inputSize, "Base-64 decoder input"); //$NON-NLS-1$
        // The required output size counts the leftover characters too: with index 2 and 7 new
        // characters, (2+7)/4*3 = 6 bytes, which is one group from the carried-over characters
        // plus one whole group from the input.
        int nextUpdateSize = getNextUpdateOutputSize(inputSize);
        Common.validateBufferSize(output, outputOffset, outputSize, nextUpdateSize, "Base-64 decoder output"); //$NON-NLS-1$

        //  handle extra characters first
        int inOffset = inputOffset;
        int outOffset = outputOffset;
        int bytesToProcess = inputSize;
        // If the input runs out before the buffer holds four characters, the loop stops and the
        // partial group waits for the next call.
        if (index != 0) {
            while (index < 4 && bytesToProcess > 0) {
                buffer[index] = input[inOffset];
                inOffset += 1;
                bytesToProcess -= 1;
                index += 1;
            }
            if (index == 4) {
                decodeQuad(output, outOffset, buffer, 0);
                index = 0;
                outOffset += 3;
            }
        }

        //  decode quads
        int upperBound = inputOffset + inputSize;
        // This loop starts where the previous step stopped, so characters already used to complete
        // the buffer are not decoded twice.
        while (inOffset + 4 <= upperBound) {
            decodeQuad(output, outOffset, input, inOffset);
            outOffset += 3;
            inOffset += 4;
        }

        //  buffer remaining
        while (inOffset < upperBound) {
            // At most three characters can reach this point, so the four-byte buffer cannot
            // overflow.
            buffer[index] = input[inOffset];
            index += 1;
            inOffset += 1;
        }

        //  keep state
        state = State.Updated;
        // The return value is a whole multiple of three, because only complete groups have been
        // written so far.
        return outOffset - outputOffset;
    }

    /* (non-Javadoc)
     * @see com.torvevia.bcm.BlockStream#finish(byte[], int, int)
     */
    @Override
    public int finish(byte[] output, int outputOffset, int outputSize) throws BCMException {
        //  validate
        int finalOutputSize = getFinalOutputSize();
        // getFinalOutputSize throws a UsageError when the decoder is uninitialized, so calling
        // finish twice without init fails here.
        Common.validateBufferSize(output, outputOffset, outputSize, finalOutputSize, "Base-64 decoder output"); //$NON-NLS-1$

        //  decode remaining characters
        int bytesWritten = 0;
        // Two leftover characters give one byte and three give two bytes, and a single leftover
        // character produces nothing. Each step writes at a fixed position after outputOffset.
        if (index > 1) {
            decodeFirst(output, outputOffset, buffer, 0);
            bytesWritten += 1;
        }
        if (index > 2) {
            decodeSecond(output, outputOffset, buffer, 0);
            bytesWritten += 1;
        }
        if (index > 3) {
            decodeThird(output, outputOffset, buffer, 0);
            bytesWritten += 1;
        }

        //  end
        state = State.Uninitialized;
        // The index is not cleared at this point, and init resets it before the next use.
        return bytesWritten;
    }

    /* (non-Javadoc)
     * @see com.torvevia.bcm.BlockStream#getNextUpdateOutputSize(int)
     */
    @Override
    public int getNextUpdateOutputSize(int inputsize) throws BCMException {
        if (state == State.Uninitialized) throw new UsageError("Uninitialized Base-64 Decoder being updated.", null);
        // With index 1 and 10 new characters, (1+10)/4*3 = 6, and the remaining three characters
        // are held back.
        return ((index + inputsize) / 4) * 3;
    }

    /* (non-Javadoc)
     * @see com.torvevia.bcm.BlockStream#getFinalOutputSize()
     */
    @Override
    public int getFinalOutputSize() throws BCMException {
        if (state == State.Uninitialized) throw new UsageError("Base-64 Decoder being finalized without being initialized.", null);
        // The cases match finish: two leftover characters give one byte and three give two bytes.
        switch (index) {
            case 0:
                return 0;
            case 1:
                return 0;
            case 2:
                return 1;
            case 3:
                return 2;
            default:
                return 0;
        }
    }

    //  decoding
    private void decodeQuad(byte[] output, int outputOffset, byte[] input, int inputOffset) throws BCMException {
        decodeFirst(output, outputOffset, input, inputOffset);
        decodeSecond(output, outputOffset, input, inputOffset);
        decodeThird(output, outputOffset, input, inputOffset);
    }

    private void decodeFirst(byte[] output, int outputOffset, byte[] input, int inputOffset) throws BCMException {

        // Each character is turned into a table position by subtracting LOW_CHAR. A byte of 128 or
        // more is negative as a Java byte, so it gives a negative position and is rejected.
        int offset1 = input[inputOffset + 0] - LOW_CHAR;
        int offset2 = input[inputOffset + 1] - LOW_CHAR;
        if ((offset1 < 0 || offset1 >= DECODERMAP.length) || (offset2 < 0 || offset2 >= DECODERMAP.length) || DECODERMAP[offset1] < 0 || DECODERMAP[offset2] < 0) {
            throw new UnexpectedData("Trying to decode invalid Base-64 encoded data.", null);
        }

        // For "TWFu" the values are 19, 22, 5 and 46, so this byte is 19<<2 | 22>>4 = 76 | 1 = 77.
        output[outputOffset] = (byte)((DECODERMAP[offset1] << 2) | (DECODERMAP[offset2] >> 4));
    }

    private void decodeSecond(byte[] output, int outputOffset, byte[] input, int inputOffset) throws BCMException {

        int offset1 = input[inputOffset + 1] - LOW_CHAR;
        int offset2 = input[inputOffset + 2] - LOW_CHAR;
        if ((offset1 < 0 || offset1 >= DECODERMAP.length) || (offset2 < 0 || offset2 >= DECODERMAP.length) || DECODERMAP[offset1] < 0 || DECODERMAP[offset2] < 0) {
            throw new UnexpectedData("Trying to decode invalid Base-64 decoded data.", null);
        }

        // 22<<4 | 5>>2 = 352 | 1 = 353, and the cast to byte keeps the low eight bits, giving 97.
        output[outputOffset + 1] = (byte)((DECODERMAP[offset1] << 4) | (DECODERMAP[offset2] >> 2));
    }

    private void decodeThird(byte[] output, int outputOffset, byte[] input, int inputOffset) throws BCMException {

        int offset1 = input[inputOffset + 2] - LOW_CHAR;
        int offset2 = input[inputOffset + 3] - LOW_CHAR;
        if ((offset1 < 0 || offset1 >= DECODERMAP.length) || (offset2 < 0 || offset2 >= DECODERMAP.length) || DECODERMAP[offset1] < 0 || DECODERMAP[offset2] < 0) {
            throw new UnexpectedData("Trying to decode invalid Base-64 decoded data.", null);
        }

        // 5<<6 | 46 = 366, which the cast truncates to 110, completing the three bytes 77, 97,
        // 110.
        output[outputOffset + 2] = (byte)((DECODERMAP[offset1] << 6) | (DECODERMAP[offset2] & 0xFF));
    }

    //  STATE
    private State state = State.Initialized;
    /**
     * Updated is set by update, but every check here only tests for Uninitialized.
     */
    private enum State {
        Uninitialized, Initialized, Updated
    };

    //  extra buffering
    private byte index = 0;
    /**
     * Holds characters of an unfinished four-character group between calls, and index counts how
     * many are stored.
     */
    private byte[] buffer = new byte[4];

    // BASE64MAP
    private static final byte[] DECODERMAP = {
            62,                       // +
            -1, -1, -1,
            63,                       // /
            52, 53, 54, 55, 56, 57, 58, 59, 60, 61, // 0-9
            -1, -1, -1, -1, -1, -1, -1,
            0,  1,  2,  3,  4,  5,  6,  7,  8, //A-I
            9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            -1, -1, -1, -1,
            62, -1, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
            41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51};

    /**
     * DECODERMAP position 0 is the character with code 43. Characters outside the table, or mapped
     * to -1 such as '=', make decoding throw UnexpectedData, so padded input is rejected.
     */
    private static final byte LOW_CHAR = 43;

}
