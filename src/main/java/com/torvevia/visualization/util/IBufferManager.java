package com.torvevia.visualization.util;

/**
 * This interface provides the API to access a buffer manager.
 *
 */
public interface IBufferManager {
    /**
     * Get an <code>int</code> buffer of length <code>length</code>
     *
     * @param owner any object that will own the buffer
     * @param length the minimum length of the buffer
     *
     * @return a buffer of at least <code>length</code> elements
     */
    public int[] getIntBuffer(Object owner, int length);

    /**
     * Release a previously requested buffer
     *
     * @param data the buffer to be released
     */
    public void releaseBuffer(int[] data);

    /**
     * Release all the buffers previously owned by one <code>owner</code>
     *
     * @param owner the owner of the buffers to release
     */
    public void releaseBuffers(Object owner);
}
