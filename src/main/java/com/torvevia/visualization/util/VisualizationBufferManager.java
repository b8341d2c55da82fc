package com.torvevia.visualization.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * 
 * Implements a {@link IBufferManager} using an object pool mechanism.
 * 
 * <p> When the pool is full, drops the smallest buffers or the biggest one to make room for a released buffer.
 * 
 * <p> Doesn't store arrays whose length are lower than minSize threshold; and no limit on the biggest arrays.
 * 
 * 
 * @see IBufferManager
 */
public class VisualizationBufferManager implements IBufferManager, Comparator<int[]> {

	/**
	 * Maximum number of pooled buffers
	 */
	private int maxBufCount_;

	/**
	 * Maximum memory of the pool, in ints (one quarter of the size in bytes)
	 */
	private long maxMemorySize_;

	/**
	 * Total length of the pooled buffers, in ints
	 */
	private long curMemorySize_;

	/**
	 * Minimal length of the pooled buffers
	 */
	private int minBufSize_;

	/*
	 * Sorted buffers
	 */
	private TreeSet<int[]> set_;

	/*
	 * Synchronization
	 */
	private Object mutex_;

	/*
	 * <Owner, AcquiredBuffers>
	 */
	private HashMap<Object, ArrayList<int[]>> map_;

	/**
	 * Constructor of {@link VisualizationBufferManager}.
	 * <p>Instanciates variables before any other operations.</p>
	 * 
	 * @param maxBufCount Maximum number of {@link int} buffers that will be stored in the pool.
	 * @param maxMemSize Maximum memory capacity of the pool, in bytes
	 * @param minSize Minimum size of the {@link int} buffers which will be stored in the pool.
	 */
	public VisualizationBufferManager(int maxBufCount, long maxMemSize, int minSize) {
		set_ = new TreeSet<int[]>(this);
		mutex_ = new Object();

		maxBufCount_ = maxBufCount;
		// The budget is kept in ints: bytes >> 2, since an int is 4 bytes. For example, 4,000,000
		// bytes gives a budget of 1,000,000 ints.
		maxMemorySize_ = maxMemSize >> 2;

		curMemorySize_ = 0;
		minBufSize_ = minSize;

		map_ = new HashMap<Object, ArrayList<int[]>>();
	}

	/**
    *
    * Retrieves an int array from the pooled buffers or create a new one and assigns it with the given owner.
    * In other words, remembers a currently used buffer, for later releaseBuffers.
    * 
    * @param owner Owner of the image buffer; typically a visualization.
    * @param length Requested size in int (pixel) unit <i>"pixmap.width * pixmap.height"</i>
    * @return int buffer, which can be used to load an image for the graphic card to display it.
    * 
    */
	public int[] getIntBuffer(Object owner, int length) {

		//don't compute too small buffers
		if (length < minBufSize_) {
			return new int[length];
		}

		int[] ret = null;
		synchronized (mutex_) {
			//check the biggest buffer first; if it is too small, no pooled buffer fits
			int[] last = (set_.size() == 0) ? null : set_.last();
			if (last != null && last.length >= length) {
				if (last.length != length) {
					//take the smallest buffer that is large enough
					Iterator<int[]> itr = set_.iterator();
					while (itr.hasNext() && ret == null){
						final int[] buf = itr.next();
						if (buf.length >= length) {
							ret = buf;
							itr.remove();
						}
					}
				} else {
					ret = set_.pollLast();
				}
			}
			
			if (ret != null) {
				curMemorySize_ -= ret.length;
			}
		}

		//if we have not retrieved any buffer, we create one
		if (ret == null) {
			ret = new int[length];
		}

		// map_ is read and updated outside mutex_, so concurrent calls for owners must be
		// serialized by the caller. The buffer returned may be longer than length.
		ArrayList<int[]> list = map_.get(owner);
		if (list == null) {
			list = new ArrayList<int[]>();
			map_.put(owner, list);
		}
		list.add(ret);
		return ret;

	}

	/**
	 * 
	 * Gives a buffer back to the pool.
	 * 
	 * <p>Buffers smaller than the minimal size are not pooled. When the pool is full,
	 * the smallest buffers (at most half of the pool) are dropped to make room for the
	 * released one; failing that, the biggest pooled buffer is replaced if the released
	 * one is smaller.</p>
	 * 
	 */
	public void releaseBuffer(int[] buffer) {

		// small buffers are not pooled
		if (buffer.length < minBufSize_) {
			return;
		}
		synchronized (mutex_) {
			// The buffer is added only if both the count limit and the memory budget (in ints)
			// still hold after adding it.
			if ((set_.size() < maxBufCount_) && 
				(curMemorySize_ + buffer.length <= maxMemorySize_)) {
				set_.add(buffer);
				curMemorySize_ += buffer.length;
			} else if (set_.size() > 0){
				
				long size = curMemorySize_;
				final Iterator<int[]> itr = set_.iterator();

				// drop the smallest buffers first, at most half of the pool
				final int l = (int) Math.ceil((double) set_.size() / 2);
				for (int i = 0; i < l; i++) {
					
					final int[] buf = itr.next();
					size -= buf.length;

					// found enough space for the released buffer
					if (size + buffer.length <= maxMemorySize_) {
						
						// Rebuilds the set from the buffers left after the iterator position,
						// which drops the smallest buffers that were skipped. The new set must use
						// this same comparator.
						set_ = new TreeSet<int[]>(this);
						while (itr.hasNext()){
							set_.add(itr.next());
						}

						set_.add(buffer);
						curMemorySize_ = size + buffer.length;

						return;
					}
				}

				//replace the biggest buffer if the released one is smaller
				final int[] biggest = set_.last();
				// The buffer is swapped in when it is smaller than the biggest pooled one. The
				// buffer count stays the same, but the memory total shrinks by the difference in
				// lengths.
				if (biggest.length > buffer.length){
					set_.remove(biggest);
					set_.add(buffer);
					curMemorySize_ -= biggest.length - buffer.length;
				}
			}
		}
	}

	/**
	 * Releases all the buffers acquired by the given owner.
	 * 
	 * @param owner Owner of the buffers, typically a visualization.
	 */
	public void releaseBuffers(final Object owner) {
		final ArrayList<int[]> list = map_.get(owner);
		if (list == null) {
			return;
		}
		for (Iterator<int[]> itr  = list.iterator(); itr.hasNext();){
			releaseBuffer(itr.next());
		}
		list.clear();
		map_.remove(owner);
	}

	/**
	 * Comparator implementation for the TreeSet
	 */
	public int compare(int[] o1, int[] o2) {
		// Never returns 0 for distinct arrays, even of equal length, so a TreeSet keeps all of
		// them. The catch is that remove and contains work only through identity when the
		// comparison reaches the same element.
		if (o1 == o2) {
			return 0;
		}

		final int l1 = o1.length;
		final int l2 = o2.length;
		if (l1 < l2) {
			return -1;
		}
		return 1;
	}

	/**
	 * Memory occupancy of the structure, in bytes.
	 * 
	 * @return Memory size currently allocated within the pooled buffers
	 */
	public long getCurrentMemorySize(){
		// Converts ints back to bytes (×4).
		return curMemorySize_ << 2;
	}

	/**
	 * @return Current number of buffers free for others
	 */
	public int getFreeBuffersCount() {
		// Read without holding mutex_.
		return set_.size();
	}

	/**
	 * Gets quantity of buffers still being used by a given visualization
	 * 
	 * @param owner Owner of the buffer
	 * @return The number of buffers still being used by this visualization.
	 */
	public int getBufferCount(Object owner) {
		final ArrayList<int[]> list = map_.get(owner);
		return (list == null) ? 0 : list.size();
		
	}

}
