package com.torvevia.bcm;

import com.torvevia.bcm.exception.BCMException;
import com.torvevia.bcm.exception.UsageError;

/**
 * The Options reader object describes the interfaces to reading options streams.
 */
public interface OptionReader {
    
    /**
     * Initialize the option reader to process a new encrypted data stream. 
     */
    public void init();
    
    /**
     * Process some encrypted data. This method must be called until all valid
     * options have been extracted from the encrypted package. The
     * implementation may consume as little as one byte at a time or may
     * empty its internal buffer in one call.
     *
     * @param input The buffer containing the encrypted data.
     * @param inputOffset The offset to the encrypted data.
     * @param inputSize The size of the encrypted data.
     *
     * @return The number of bytes that this reader has consumed.
     * 
     * @throws BCMException Error in the implementation.
     */
    public int update(byte[] input, int inputOffset, int inputSize) throws BCMException;

    /**
     * Check if the options are ready to be retrieved.
     * @return true if processing has finished
     */
    public boolean isOptionsReady();

    /**
     * Retrieve the CipherOptions object with our encrypted data. The content of
     * the options is only valid once the whole package has been successfully
     * processed. An exception will be generated if processing the package has
     * not finished.
     *
     * @return The cipher options for the encrypted data
     *
     * @throws UsageError if the options aren't valid.
     */
    public CipherOptions getCipherOptions() throws UsageError;
}
