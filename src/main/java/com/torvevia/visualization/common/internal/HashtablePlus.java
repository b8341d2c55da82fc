package com.torvevia.visualization.common.internal;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Hashtable that keeps its keys in insertion order.
 */
public final class HashtablePlus<K extends Object, V extends Object> extends Hashtable<K, V> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Holds each key once, in first-insertion order; every mutating method must update both this
	 * list and the table so that indexes stay in step.
	 */
	private final ArrayList<K> keyList_ = new ArrayList<K>();
	
	/**
	 * Maps the specified <code>value</code> to the specified <code>key</code> in this hashtable. Neither the key nor the value can be <code>null</code>.
     * If the key already exists in the hashtable, its corresponding value is replaced by the new value.
	 * @param key key identifying the value to set
	 * @param value value to set to this hashtable
	 * @return previous value for this key, or <code>null</code> if there is none
	 */
	@Override
	public synchronized V put(K key, V value) {
		// Checked before keyList_ is touched, so a rejected put leaves no key in the list without
		// a value.
		if (key == null) throw new NullPointerException("Null keys are not allowed in an Hashtable");
		if (value == null) throw new NullPointerException("Null values are not allowed in an Hashtable");
		// Replacing the value of an existing key keeps its original position; contains is a linear
		// scan over all keys.
		if (!keyList_.contains(key)) keyList_.add(key);
		return super.put(key, value);
	}
	
	/**
	 * Returns the value to which the specified key is mapped to in this hashtable.
	 * @param key key identifying the value to return
	 * @return value associated to the key
	 */
	@Override
	public synchronized V get(Object key) {
		return super.get(key);
	}
	
	/**
	 * Returns the value to which the specified index is mapped to in the underlying list of keys.
	 * @param index index identifying the key to return
	 * @return value associated to the key 
	 */
	public synchronized V get(int index) {
		return super.get(keyList_.get(index));
	}
	
	/**
	 * Returns an iterator over the keys associated to the values in the hashtable<br>
	 * Note that the keys returned by the iterator are returned in the order they were inserted in
	 * the hashtable (unlike {@link #keys} which brings them in undetermined order).
	 * @return a keys Iterator
	 *
	 * @see #keys()
	 */
	public synchronized Iterator<K> keysIterator() {
		return keyList_.iterator();
	}
	
	/**
	 * Returns an iterator over the values of the hashtable.<br>
	 * Note that the values returned by the iterator are returned in the order their keys were inserted in the hashtable,
	 * and not in arbitrary order as provided by {@link #elements}.
	 * @return a values Iterator
	 *
	 * @see #elements()
	 */
	public synchronized Iterator<V> valuesIterator() {
		return new Iterator<V>() {
			
			private int currentIndex_ = 0;
			
			@Override
			public boolean hasNext() {
				return currentIndex_ < keyList_.size();
			}

			@Override
			public V next() {
				return get(keyList_.get(currentIndex_++));
			}

			// After next() has returned index 2, the index is 3; it is stepped back to 2, and the
			// key that shifts down into 2 is returned next.
			@Override
			public void remove() {
				// Removes the value last returned by next()
				if (currentIndex_ > 0) currentIndex_--;
				HashtablePlus.this.remove(keyList_.get(currentIndex_));
			}
			
		};
	}
	
	/**
	 * Removes the association of a key and a value in the Hashtable<br>
	 * @param key The key identifying the value to remove in order to remove the association for this value.
	 * @return The value associated to the key that has just been removed from the Hashtable.
	 */
	@Override
	public synchronized V remove(Object key) {
		// Drops the first equal key, which is the only one because put never adds a key twice.
		keyList_.remove(key);
		return super.remove(key);
	}
	
	/**
	 * Clears the Hashtable.
	 */
	@Override
	public synchronized void clear() {
		super.clear();
		keyList_.clear();
	}
	
	/**
	 * Removes the key found at the given index of the key list, and its value.
	 * @param index index of the key to remove
	 * @return the value that was associated to the removed key
	 */
	public synchronized V remove(int index) {
		// Called only for an int argument; an Integer key held as an object goes to remove(Object)
		// instead.
		K key = keyList_.remove(index);
		return super.remove(key);
	}

}
