package com.torvevia.visualization.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * Pools <code>int</code> buffers for reuse and tracks the buffers handed out to each owner.
 *
 */
public class VisualizationBufferManager implements IBufferManager, Comparator<int[]> {
    /**
     * Free buffers are kept sorted by length. All sizes are counted in ints, not bytes.
     */
    private int maxBufCount_;
    private long maxMemorySize_, curMemorySize_;
    private int minBufSize_;
    private TreeSet<int[]> set_ = new TreeSet<int[]>(this);
    private Object mutex_ = new Object();
    private HashMap<Object, ArrayList<int[]>> map_;

    /**
     * Create a new (empty) buffer manager
     *
     * @param maxBufCount the maximal number of suspended buffers
     * @param maxMemorySize the maximal memory, in bytes, hold by all suspended buffers
     * @param minBufSize the minimal size of a buffer that can be handled by this class
     */
    public VisualizationBufferManager(int maxBufCount, long maxMemorySize, int minBufSize) {
        maxBufCount_ = maxBufCount;
        // The byte limit is converted to ints, at four bytes each: 4096 bytes allow 1024 ints.
        maxMemorySize_ = maxMemorySize >> 2;
        curMemorySize_ = 0;
        minBufSize_ = minBufSize;
        map_ = new HashMap<Object, ArrayList<int[]>>();
    }

    /** {@inheritDoc}
     */
    public int[] getIntBuffer(Object owner, int length) {
        // Buffers below minBufSize_ are neither pooled nor recorded for their owner.
        if (length < minBufSize_) return new int[length];
        int[] ret = null;
        int[] buf;
        synchronized (mutex_) {
            // The last buffer is the largest. If it is too short, no pooled buffer fits.
            int[] last = (set_.size() == 0) ? null : set_.last();
            if ((last != null) && (last.length >= length)) {
                if (last.length != length) {
                    // The ascending scan takes the smallest buffer that is long enough.
                    Iterator<int[]> itr = set_.iterator();
                    while (itr.hasNext() && (ret == null)) {
                        buf = itr.next();
                        if (buf.length >= length) {
                            ret = buf;
                            // equal-length buffers never compare as equal, so remove through the iterator
                            itr.remove();
                        }
                    }
                } else {
                    ret = last;
                }
            }
            if (ret != null) {
                // This removes the largest buffer when it matched exactly. The comparator matches
                // only by identity.
                set_.remove(ret);
                curMemorySize_ -= ret.length;
            }
        }
        if (ret == null) ret = new int[length];
        // The owner map is used outside the mutex, so calls for owners must not run concurrently.
        ArrayList<int[]> list = map_.get(owner);
        if (list == null) {
            list = new ArrayList<int[]>();
            map_.put(owner, list);
        }
        list.add(ret);
        return ret;
    }

    /** {@inheritDoc}
     */
    public void releaseBuffer(int[] buffer) {
        if (buffer.length < minBufSize_) return;
        synchronized (mutex_) {
            // The buffer is pooled only while both the count limit and the memory limit hold.
            if ((set_.size() < maxBufCount_) && (curMemorySize_ + buffer.length <= maxMemorySize_)) {
                set_.add(buffer);
                curMemorySize_ += buffer.length;
            } else {
                if (set_.size() > 0) {
                    long size = curMemorySize_;
                    Iterator<int[]> itr = set_.iterator();
                    int[] buf;
                    // Otherwise up to half of the pool, smallest first, is dropped until the new
                    // buffer fits. The rest is copied into a new set.
                    int l = (int) Math.ceil((double) (set_.size()) / 2.0d);
                    for (int i = 0; i < l; ++i) {
                        buf = itr.next();
                        size -= buf.length;
                        if (size + buffer.length <= maxMemorySize_) {
                            set_ = new TreeSet<int[]>(this);
                            while (itr.hasNext()) set_.add(itr.next());
                            set_.add(buffer);
                            curMemorySize_ = size + buffer.length;
                            return;
                        }
                    }
                    // If that is not enough, the largest buffer is swapped for the new one when
                    // the new one is shorter. Example: pool {100, 800}, released buffer 300 gives
                    // {100, 300}, and the size drops by 500.
                    buf = set_.last();
                    if (buf.length > buffer.length) {
                        set_.remove(buf);
                        set_.add(buffer);
                        curMemorySize_ -= (buf.length - buffer.length);
                    }
                }
            }
        }
    }

    /** {@inheritDoc}
     */
    public void releaseBuffers(Object owner) {
        ArrayList<int[]> list = map_.get(owner);
        if (list == null) return;
        for (int[] buffer : list) releaseBuffer(buffer);
        // The list is emptied after each buffer has been offered back to the pool.
        list.clear();
        map_.remove(owner);
    }

    /** {@inheritDoc}
     */
    public int compare(int[] o1, int[] o2) {
        // Distinct arrays never compare as 0, so buffers of equal length can coexist in the set.
        if (o1 == o2) return 0;
        int l1 = o1.length;
        int l2 = o2.length;
        return (l1 < l2) ? (-1) : 1;
    }

    /**
     * Get the current allocated memory
     *
     * @return the memory, in bytes
     */
    public long getCurrentMemorySize() {
        // Converts ints to bytes.
        return (curMemorySize_ << 2);
    }

    /**
     * Get the number of suspended buffers available for reuse
     *
     * @return the number of free buffers
     */
    public int getFreeBuffersCount() {
        return set_.size();
    }

    /**
     * Get the number of buffers handed out to an owner
     *
     * @param owner the owner of the buffers
     *
     * @return the number of buffers, or 0 if the owner has none
     */
    public int getBufferCount(Object owner) {
        ArrayList<int[]> list = map_.get(owner);
        return (list == null) ? 0 : list.size();
    }
}
