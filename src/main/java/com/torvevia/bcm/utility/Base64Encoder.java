package com.torvevia.bcm.utility;

import com.torvevia.bcm.BlockStream;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;
import com.torvevia.bcm.internal.Common;

/**
 * The <code>Base64Encoder</code> is an implementation of <code>BlockStream</code> and can encode data into the Base-64 alphabet.
 * <b>Note</b>: No CRFL handling/insertion happens in this class, it purely focuses on Base-64 encoding.
 */
public class Base64Encoder implements BlockStream {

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
        if (state == State.Uninitialized) throw new UsageError("Uninitialized Base-64 Encoder being updated.", null);

        //  validate
        Common.validateInputBuffer(input, inputOffset, inputSize, "Base-64 encoder input"); //$NON-NLS-1$
        int nextUpdateSize = getNextUpdateOutputSize(inputSize);
        Common.validateBufferSize(output, outputOffset, outputSize, nextUpdateSize, "Base-64 encoder output"); //$NON-NLS-1$

        //  handle extra characters first
        int inOffset = inputOffset;
        int outOffset = outputOffset;
        int bytesToProcess = inputSize;
        if (index != 0) {
            // Top up the partial triple left over from the previous call. If the input runs out,
            // index stays below 3 and nothing else is read.
            while (index < 3 && bytesToProcess > 0) {
                buffer[index] = input[inOffset];
                inOffset += 1;
                bytesToProcess -= 1;
                index += 1;
            }
            if (index == 3) {
                encodeTriple(output, outOffset, buffer, 0);
                index = 0;
                outOffset += 4;
            }
        }

        //  encode triples
        int upperBound = inputOffset + inputSize;
        // Only whole triples are encoded here. At most two bytes are left over for the three-byte
        // buffer.
        while (inOffset + 3 <= upperBound) {
            encodeTriple(output, outOffset, input, inOffset);
            outOffset += 4;
            inOffset += 3;
        }

        //  buffer remaining
        while (inOffset < upperBound) {
            buffer[index] = input[inOffset];
            index += 1;
            inOffset += 1;
        }

        //  keep state
        state = State.Updated;
        // Four characters are written per completed triple, which matches getNextUpdateOutputSize.
        return outOffset - outputOffset;
    }

    /* (non-Javadoc)
     * @see com.torvevia.bcm.BlockStream#finish(byte[], int, int)
     */
    @Override
    public int finish(byte[] output, int outputOffset, int outputSize) throws BCMException {
        //  validate
        int finalOutputSize = getFinalOutputSize();
        Common.validateBufferSize(output, outputOffset, outputSize, finalOutputSize, "Base-64 encoder output"); //$NON-NLS-1$

        //  encode remaining bytes
        int bytesWritten = 0;
        // Leftover bytes produce characters without padding: 1 byte gives 2 characters and 2 bytes
        // give 3.
        if (index > 0) {
            encodeFirst(output, outputOffset, buffer, 0);
            bytesWritten += 1;
        }
        if (index > 1) {
            encodeSecond(output, outputOffset, buffer, 0);
            // Clears the third slot, which may still hold a byte from an earlier triple, so only
            // zero bits fill the last character.
            buffer[2] = 0;
            encodeThird(output, outputOffset, buffer, 0);
            bytesWritten += 2;
        } else if (finalOutputSize != 0) {
            // With one byte left, the second slot is cleared so the second character carries only
            // that byte's low two bits.
            buffer[1] = 0;
            encodeSecond(output, outputOffset, buffer, 0);
            bytesWritten += 1;
        }

        //  end
        state = State.Uninitialized;
        return bytesWritten;
    }

    /* (non-Javadoc)
     * @see com.torvevia.bcm.BlockStream#getNextUpdateOutputSize(int)
     */
    @Override
    public int getNextUpdateOutputSize(int inputsize) throws BCMException {
        if (state == State.Uninitialized) throw new UsageError("Uninitialized Base-64 Encoder being updated.", null);
        // Counts the bytes held from earlier calls. For example, index 2 plus 5 new bytes is 7,
        // which makes 2 triples and 8 characters.
        return ((index + inputsize) / 3) * 4;
    }

    /* (non-Javadoc)
     * @see com.torvevia.bcm.BlockStream#getFinalOutputSize()
     */
    @Override
    public int getFinalOutputSize() throws BCMException {
        if (state == State.Uninitialized) throw new UsageError("Base-64 Encoder being finalized without being initialized.", null);
        // Index is never 3 between calls, because a full buffer is encoded right away.
        switch (index) {
            case 0:
                return 0;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return 0;

        }
    }

    //  encoding
    private void encodeTriple(byte[] output, int outputOffset, byte[] input, int inputOffset) {
        // Each part reads the same three bytes and fills output offsets 0 to 3.
        encodeFirst(output, outputOffset, input, inputOffset);
        encodeSecond(output, outputOffset, input, inputOffset);
        encodeThird(output, outputOffset, input, inputOffset);
        encodeFourth(output, outputOffset, input, inputOffset);
    }

    private void encodeFirst(byte[] output, int outputOffset, byte[] input, int inputOffset) {
        // The top six bits of the first byte.
        output[outputOffset] = BASE64CHARS[(input[inputOffset + 0] & 0xFC) >> 2];
    }

    private void encodeSecond(byte[] output, int outputOffset, byte[] input, int inputOffset) {
        // The low two bits of the first byte followed by the high four bits of the second.
        output[outputOffset + 1] = BASE64CHARS[((input[inputOffset + 0] & 0x03) << 4) | ((input[inputOffset + 1] & 0xF0) >> 4)];
    }

    private void encodeThird(byte[] output, int outputOffset, byte[] input, int inputOffset) {
        // The low four bits of the second byte followed by the high two bits of the third.
        output[outputOffset + 2] = BASE64CHARS[((input[inputOffset + 1] & 0x0F) << 2) | ((input[inputOffset + 2] & 0xC0) >> 6)];
    }

    private void encodeFourth(byte[] output, int outputOffset, byte[] input, int inputOffset) {
        // The low six bits of the third byte.
        output[outputOffset + 3] = BASE64CHARS[(input[inputOffset + 2] & 0x3F)];
    }

    //  STATE
    private State state = State.Initialized;
    private enum State {
        Uninitialized, Initialized, Updated
    };

    //  extra buffering
    private byte index = 0;
    /**
     * Holds up to two bytes of an incomplete triple between update calls.
     */
    private byte[] buffer = new byte[3];

    // BASE64MAP
    private static final byte[] BASE64CHARS = {
        65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78,  // upper - UC A, B, C, D, E, F, G, H, I, J, K, L, M, N
        79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90,         // upper - UC O, P, Q, R, S, T, U, V, W, X, Y, Z
        97, 98, 99,100, 101,102,103,104,105,106,107,108,109,110, // lower - LC a, b, c, d, e, f, g, h, i, j, k, l, m, n
       111, 112,113,114,115,116,117,118,119, 120,121, 122,       // lower - LC o, p, q, r, s, t, u, v, w, x, y, z
        48,  49,  50,  51, 52, 53, 54, 55,  56, 57,               // digits - the digits 0, 1, 2, 3, 4, 5, 6, 7, 8, 9
        43,                                   // '+' or char code 43
        47,                                   // '/' or char code 47
    };
}
