package com.torvevia.bcm.utility;

import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UnexpectedError;
import com.torvevia.bcm.exception.UsageError;
import com.torvevia.bcm.internal.Common;
import com.torvevia.bcm.internal.ObfuscatorImpl;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * The BCMUtility class provides static methods for creating objects which
 * perform operations related to BCM such as obfuscation and base-64
 * encoding/decoding.
 */
public class BCMUtility {

    /**
     * Encode a binary string into base-64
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
     *        Byte array containing the data to be encoded.
     * @param inputOffset
     *        Offset within the input buffer where the binary input data to be
     *        encoded starts. This must be non-negative.
     * @param inputSize
     *        Size of the input data in bytes. This must be non-negative and
     *        (inputOffset + inputSize) must not exceed the length of the input
     *        buffer. Furthermore, inputSize cannot exceed the maximum input
     *        size supported by base _64.
     * @return The size of the encoded data written to the output array.
     */
    public static int base64encode(byte[] output, int outputOffset,
            int outputSize, byte[] input, int inputOffset, int inputSize)
            throws BCMException {

        // One-shot encoding: a fresh encoder gets the whole input in one update, and finish()
        // writes into whatever space update left behind.
        Base64Encoder encoder = new Base64Encoder();
        encoder.init();
        int bytesWritten =
                encoder.update(output, outputOffset, outputSize, input,
                        inputOffset, inputSize);
        // finish() is given the output position and remaining space after the bytes update wrote,
        // so the two outputs are contiguous.
        bytesWritten += encoder.finish(output, outputOffset + bytesWritten,
                outputSize - bytesWritten);
        return bytesWritten;
    }

    /**
     * Encode a binary string into a newly-allocated base-64 byte array.
     * 
     * @param input
     *        Byte array containing the data to be encoded.
     * @return A newly-allocated byte array containing the encoded data.
     */
    public static byte[] base64encode(byte[] input) throws BCMException {

        // A null input is passed on to validateInputBuffer as a zero-length buffer, so the null
        // case is decided there.
        int inputSize = (input == null) ? 0 : input.length;
        Common.validateInputBuffer(input, 0, inputSize, "Encoder input");
        // The buffer is sized by getBase64EncodedSize, and the full array is returned without
        // trimming to the count written.
        byte[] output = new byte[getBase64EncodedSize(inputSize)];
        base64encode(output, 0, output.length, input, 0, inputSize);
        return output;
    }

    /**
     * Decode a base-64 encoded string into binary.
     * 
     * @param output
     *        Byte array to which the encoded data will be written. This must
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
     *        Byte array containing the base-64 data to be decoded.
     * @param inputOffset
     *        Offset within the input buffer where the base-64 input data to be
     *        decoded starts. This must be non-negative.
     * @param inputSize
     *        Size of the input data in bytes. This must be non-negative and
     *        (inputOffset + inputSize) must not exceed the length of the input
     *        buffer. Furthermore, inputSize must be a multiple of 4.
     * @return The size of the decoded data written to the output array.
     */
    public static int base64decode(byte[] output, int outputOffset,
            int outputSize, byte[] input, int inputOffset, int inputSize)
            throws BCMException {

        // One-shot decoding: the whole input goes through a single update, followed by finish() on
        // the remaining output space.
        Base64Decoder decoder = new Base64Decoder();
        decoder.init();
        int bytesWritten =
                decoder.update(output, outputOffset, outputSize, input,
                        inputOffset, inputSize);
        bytesWritten +=
                decoder.finish(output, outputOffset + bytesWritten,
                        outputSize - bytesWritten);
        return bytesWritten;
    }

    /**
     * Decode a base-64 encoded string into a newly-allocated byte array.
     * 
     * @param input
     *        Byte array containing the base-64 data to be decoded.
     * @return A newly-allocated byte array containing the decoded data.
     */
    public static byte[] base64decode(byte[] input) throws BCMException {

        int inputSize = (input == null) ? 0 : input.length;
        Common.validateInputBuffer(input, 0, inputSize, "Decoder input");
        // The buffer is getBase64DecodedSize(inputSize) long. For example, 8 input characters
        // give a 6-byte buffer, which is then trimmed to the bytes written.
        byte[] output = new byte[getBase64DecodedSize(inputSize)];
        int written = base64decode(output, 0, output.length, input, 0, inputSize);
        return Arrays.copyOf(output, written);
    }

    /**
     * Encode a binary string into a newly-allocated base-64 UTF-8 String.
     * 
     * @param input
     *        Byte array containing the data to be encoded.
     * @return A newly-allocated UTF-8 String containing the encoded data.
     */
    public static String base64encodeBinaryToText(byte[] input)
            throws BCMException {

        try {
            // Base-64 output is ASCII, so decoding it as UTF-8 gives one character per encoded
            // byte.
            return new String(base64encode(input), "UTF-8");
        }
        catch (UnsupportedEncodingException x) {
            throw new UnexpectedError(x);
        }
    }

    /**
     * Encode a binary string into a newly-allocated base-64 UTF-8 String.
     * 
     * @param input
     *        Byte array containing the data to be encoded.
     * @param inputOffset
     *        Offset within the input buffer where the binary input data to be
     *        encoded starts. This must be non-negative.
     * @param inputSize
     *        Size of the input data in bytes. This must be non-negative and
     *        (inputOffset + inputSize) must not exceed the length of the input
     *        buffer. Furthermore, inputSize cannot exceed the maximum input
     *        size supported by base _64.
     * @return A newly-allocated UTF-8 String containing the encoded data.
     */
    public static String base64encodeBinaryToText(byte[] input,
            int inputOffset, int inputSize) throws BCMException {

        try {
            // Only the first outputLength bytes become the string, so any unused space at the end
            // of the buffer is ignored.
            byte[] output = new byte[getBase64EncodedSize(inputSize)];
            int outputLength =
                    base64encode(output, 0, output.length, input, inputOffset,
                            inputSize);
            return new String(output, 0, outputLength, "UTF-8");
        }
        catch (UnsupportedEncodingException x) {
            throw new UnexpectedError(x);
        }
    }

    /**
     * Decode a base-64 encoded UTF-8 String into a newly-allocated binary byte
     * array.
     * 
     * @param input
     *        Newly-allocated UTF-8 String containing the encoded data.
     * @return A newly-allocated byte array containing the decoded data.
     */
    public static byte[] base64decode(String input) throws BCMException {

        if (input == null) {
            throw new UsageError(ERR_BASE64_DECODER_INPUT_NULL, null);
        }
        // The output is sized from the character count. This matches the byte count only while the
        // input is single-byte UTF-8, as valid base-64 text is.
        byte[] output = new byte[getBase64DecodedSize(input.length())];
        int written = base64decode(output, 0, output.length, input);
        return Arrays.copyOf(output, written);
    }

    /**
     * Decode a base-64 encoded UTF-8 String into a supplied binary byte array.
     * 
     * @param output
     *        Byte array to which the encoded data will be written. This must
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
     *        String containing the base-64 data to be decoded.
     * @return The size of the decoded data written to the output array.
     */
    public static int base64decode(byte[] output, int outputOffset,
            int outputSize, String input) throws BCMException {

        if (input == null) {
            throw new UsageError(ERR_BASE64_DECODER_INPUT_NULL, null);
        }
        // The output space is checked against the size derived from the string length before the
        // string is converted to bytes.
        Common.validateBufferSize(output, outputOffset, outputSize,
                getBase64DecodedSize(input.length()), "Base-64 decoder output");
        try {
            byte[] inputBytes = input.getBytes("UTF-8");
            return base64decode(output, outputOffset, outputSize, inputBytes,
                    0, inputBytes.length);
        }
        catch (UnsupportedEncodingException x) {
            throw new UnexpectedError(x);
        }
    }

    /**
     * Obfuscate arbitrary data.
     * 
     * @param input
     *        Byte array containing the data to be obfuscated. If this buffer is
     *        modified during the obfuscation operation, the resulting
     *        obfuscated data will be similarly modified and the
     *        deobfuscate(byte[]) method will be unable to recover the original
     *        input data. Therefore the caller should not modify this buffer
     *        while this operation is going on.
     * @param inputOffset
     *        Offset within the input buffer at which data to be obfuscated
     *        starts. This must be non-negative, and must not exceed the length
     *        of the input buffer.
     * @param inputLength
     *        Length of the input data to be obfuscated. This must be
     *        non-negative, and (inputOffset + inputLength) must not exceed the
     *        length of the input buffer.
     * @return A newly-allocated byte array containing the obfuscated data.
     */
    public static byte[] obfuscate(byte[] input, int inputOffset,
            int inputLength) throws BCMException {

        Obfuscator obfuscator = createObfuscator(false, false);
        obfuscator.init();
        obfuscator.addInput(input, inputOffset, inputLength);
        obfuscator.finishInput();
        byte[] output = new byte[obfuscator.getAvailableOutput()];
        obfuscator.getOutput(output, 0, output.length);
        return output;
    }

    /**
     * Deobfuscate arbitrary data. This method is used to recover data which has
     * been obfuscated using the obfuscate(byte[]) method. It will fail with
     * data that has not been produced by the obfuscation method.
     * 
     * @param input
     *        Newly-allocated byte array containing the data to be deobfuscated.
     * @param inputOffset
     *        Offset within the input buffer at which data to be deobfuscated
     *        starts. This must be non-negative, and must not exceed the length
     *        of the input buffer.
     * @param inputLength
     *        Length of the input data to be deobfuscated. This must be
     *        non-negative, and (inputOffset + inputLength) must not exceed the
     *        length of the input buffer.
     * @return A newly-allocated byte array containing the deobfuscated data.
     */
    public static byte[] deobfuscate(byte[] input, int inputOffset,
            int inputLength) throws BCMException {

        Deobfuscator deobfuscator = createDeobfuscator();
        deobfuscator.init();
        deobfuscator.addInput(input, inputOffset, inputLength);
        deobfuscator.finishInput();
        byte[] output = new byte[deobfuscator.getAvailableOutput()];
        deobfuscator.getOutput(output, 0, output.length);
        return output;
    }

    /**
     * Obfuscate a text string. This provides a short-hand for using the
     * Obfuscator object to obfuscate text input into obfuscated UTF-8 text.
     * 
     * @param input
     *        Text to be obfuscated. If this string is modified during the
     *        obfuscation operation, the resulting obfuscated data will be
     *        similarly modified and the deobfuscate(String) method will be
     *        unable to recover the original input data. Therefore the caller
     *        should not modify this buffer while this operation is going on.
     * @return A newly-allocated String containing the obfuscated data.
     */
    public static String obfuscate(String input) throws BCMException {

        if (input == null) {
            throw new UsageError(ERR_OBFUSCATE_INPUT_NULL, null);
        }
        Obfuscator obfuscator = createObfuscator(true, true);
        try {
            byte[] inputBytes = input.getBytes("UTF-8");
            obfuscator.init();
            obfuscator.addInput(inputBytes, 0, inputBytes.length);
            obfuscator.finishInput();
            byte[] output = new byte[obfuscator.getAvailableOutput()];
            obfuscator.getOutput(output, 0, output.length);
            return new String(output, "UTF-8");
        }
        catch (UnsupportedEncodingException x) {
            throw new UnexpectedError(x);
        }
    }

    /**
     * Deobfuscate a text string. This method is used to recover data which has
     * been obfuscated using the obfuscate(String) method. It will fail with
     * data that has not been produced by the obfuscation method.
     * 
     * @param input
     *        Obfuscated text to be deobfuscated.
     * @return A newly-allocated String containing the deobfuscated text.
     */
    public static String deobfuscate(String input) throws BCMException {

        if (input == null) {
            throw new UsageError(ERR_DEOBFUSCATE_INPUT_NULL, null);
        }
        Deobfuscator deobfuscator = createDeobfuscator();
        try {
            byte[] inputBytes = input.getBytes("UTF-8");
            deobfuscator.init();
            deobfuscator.addInput(inputBytes, 0, inputBytes.length);
            deobfuscator.finishInput();
            byte[] output = new byte[deobfuscator.getAvailableOutput()];
            deobfuscator.getOutput(output, 0, output.length);
            return new String(output, "UTF-8");
        }
        catch (UnsupportedEncodingException x) {
            throw new UnexpectedError(x);
        }
    }

    /**
     * Obfuscate arbitrary data to produce an ASCII-compatible text string.
     * 
     * @param input
     *        Byte array containing the data to be obfuscated. If this buffer is
     *        modified during the obfuscation operation, the resulting
     *        obfuscated data will be similarly modified and the
     *        deobfuscateTextToBinary(String) method will be unable to recover
     *        the original input data. Therefore the caller should not modify
     *        this buffer while this operation is going on.
     * @param inputOffset
     *        Offset within the input buffer at which data to be obfuscated
     *        starts. This must be non-negative, and must not exceed the length
     *        of the input buffer.
     * @param inputLength
     *        Length of the input data to be obfuscated. This must be
     *        non-negative, and (inputOffset + inputLength) must not exceed the
     *        length of the input buffer.
     * @return A newly-allocated String containing the obfuscated data.
     */
    public static String obfuscateBinaryToText(byte[] input, int inputOffset,
            int inputLength) throws BCMException {

        Obfuscator obfuscator = createObfuscator(false, true);
        obfuscator.init();
        obfuscator.addInput(input, inputOffset, inputLength);
        obfuscator.finishInput();
        byte[] output = new byte[obfuscator.getAvailableOutput()];
        obfuscator.getOutput(output, 0, output.length);
        try {
            return new String(output, "UTF-8");
        }
        catch (UnsupportedEncodingException x) {
            throw new UnexpectedError(x);
        }
    }

    /**
     * Deobfuscate arbitrary data. This method is used to recover data which has
     * been obfuscated using the obfuscateBinaryToText(byte[],int,int) method.
     * It will fail with data that has not been produced by the obfuscation
     * method.
     * 
     * @param input
     *        String containing the obfuscated text to be deobfuscated.
     * @return A newly-allocated byte array containing the deobfuscated data.
     */
    public static byte[] deobfuscateTextToBinary(String input)
            throws BCMException {

        Deobfuscator deobfuscator = createDeobfuscator();
        try {
            byte[] inputBytes = input.getBytes("UTF-8");
            deobfuscator.init();
            deobfuscator.addInput(inputBytes, 0, inputBytes.length);
            deobfuscator.finishInput();
            byte[] output = new byte[deobfuscator.getAvailableOutput()];
            deobfuscator.getOutput(output, 0, output.length);
            return output;
        }
        catch (UnsupportedEncodingException x) {
            throw new UnexpectedError(x);
        }
    }

    /**
     * Get the size required for the output array in order to hold the encoded
     * output from a base-64 encoding operation. You must use this call to
     * determine the size of output buffer to allocate for
     * base64encode(byte[],int,int,byte[],int,int).
     * 
     * @param inputSize
     *        Planned size of the input to the encoding operation.
     * @return Size required for the encoded output data.
     */
    public static int getBase64EncodedSize(int inputSize) {

        // Every 6 bits of input produce one output character, and a partial group adds one more.
        // For example, 1 byte is 8 bits, giving 1 full character plus 1 for the 2 leftover bits,
        // so 2 in total. 3 bytes give exactly 4.
        int mod = (inputSize * 8) % 6;
        return (inputSize * 8) / 6 + (mod != 0 ? 1 : 0);
    }

    /**
     * Get a suitable size for the output array in order to hold the decoded
     * output from a base-64 decoding operation. You must use this call to
     * determine the size of output buffer to allocate for
     * base64decode(byte[],int,int,byte[],int,int).
     * 
     * @param inputSize
     *        Planned size of the input to the decoding operation. This must be
     *        a multiple of 4.
     * @return Maximum size required for the decoded output data.
     */
    public static int getBase64DecodedSize(int inputSize) {

        // Every 4 characters carry 3 bytes. For example, 8 characters give 6 bytes, and 12 give 9.
        return inputSize * 6 / 8;
    }

    /**
     * Create a new obfuscator object.
     * 
     * @param textInput
     *        Set to true if the input to the obfuscator will consist of
     *        ASCII-compatible text rather than general binary data.
     * @param textOutput
     *        Set to true if the output from the obfuscator will be written to
     *        an ASCII-compatible text string.
     * @return A new Obfuscator object ready for initialization.
     */
    public static Obfuscator createObfuscator(boolean textInput,
            boolean textOutput) throws BCMException {

        // Each call returns a new, independent object, so no state is shared between callers.
        return new ObfuscatorImpl.Obfuscator(textInput, textOutput);
    }

    /**
     * Create a new deobfuscator object.
     * 
     * @return A new Deobfuscator object ready for initialization.
     */
    public static Deobfuscator createDeobfuscator() throws BCMException {

        return new ObfuscatorImpl.Deobfuscator();
    }

    /**
     * Create a new base-64 encoder object.
     * 
     * @return A new Base64Encoder object ready for initialization.
     */
    public static Base64Encoder createBase64Encoder() throws BCMException {

        return new Base64Encoder();
    }

    /**
     * Create a new base-64 decoder object.
     * 
     * @return A new Base64Decoder object ready for initialization.
     */
    public static Base64Decoder createBase64Decoder() throws BCMException {

        return new Base64Decoder();
    }

    /**
     * Create a new base-32 encoder object.
     * 
     * @return A new Base32Encoder object ready for initialization.
     */
    public static Base32Encoder createBase32Encoder() throws BCMException {

        return new Base32Encoder();
    }

    /**
     * Create a new base-32 decoder object.
     * 
     * @return A new Base32Decoder object ready for initialization.
     */
    public static Base32Decoder createBase32Decoder() throws BCMException {

        return new Base32Decoder();
    }

    private static final String ERR_BASE64_DECODER_INPUT_NULL =
            "Non-null input string required for base-64 string decoding";
    private static final String ERR_OBFUSCATE_INPUT_NULL =
            "Non-null input string required for obfuscation";
    private static final String ERR_DEOBFUSCATE_INPUT_NULL =
            "Non-null input string required for deobfuscation";

}
