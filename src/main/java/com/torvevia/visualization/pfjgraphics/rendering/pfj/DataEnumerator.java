package com.torvevia.visualization.pfjgraphics.rendering.pfj;

/**
 * 
 * A data structure to store a map of a resultant sequence of integers
 * (generally used to iterate along or forwards through one of the Z groups).
 * Supports most of the Iterator
 * interface for extracting and navigating those integers.
 * 
 * This is implemented as an array of integers supplied on construction.
 * 
 * This is an abstract class; subclasses define the client data to be
 * iterated.
 * 
 */
abstract class DataEnumerator implements DataIterator
{
	/**
	 * The mapped integer values of a data dimension.
	 */
	private int[] indexArray;

	/**
	 * Current position within the data array.
	 */
	private int curPosition;

	/**
	 * Constructor for DataEnumerator.
	 * @param indices The values of the index series.
	 */
	DataEnumerator(int[] indices)
	{
		indexArray = indices;
		curPosition = 0;
	}

	/**
	 * Returns the last mapped value.
	 * 
	 * @return The last mapped value, or -1 if the map is empty.
	 */
	public int getLast()
	{
		// An empty map gives get(-1), which returns -1.
		return get(indexArray.length -1);
	}

	/**
	 * @return The number of integers within the Enumerator's mapping.
	 */
	public int size()
	{
		return indexArray.length;
	}
	
	/**
	 * Returns the relative index of the given integer value.
	 * @param value An integer value to search for within the map.
	 * @return The item's position within the Enumerator, -1 if not found.
	 */
	public int getRelative(int value)
	{
		// Linear search returning the first match, so with duplicate values later positions are
		// never found.
		int i;
		for (i=0;i<indexArray.length;i++)
			if (indexArray[i] == value) return i;
		return -1;
	}

	/**
	 * @return true if there are more values to enumerate through.
	 */
	public boolean hasNext()
	{
		return curPosition < indexArray.length;
	}

	/**
	 * Retrieves the next integer in the map and advances the position.
	 * 
	 * @return The next integer in the map.
	 */
	public int next()
	{
		// No bounds check here; call hasNext first or an ArrayIndexOutOfBoundsException results
		// past the end.
		return indexArray[curPosition++];
	}

	/**
	 * Retrieves an integer from a given position within the map.
	 * 
	 * @param index Position from which to retrieve the integer.
	 * @return The integer mapped to the given position, or -1 if the
	 *		position is out of range.
	 */
	public int get(int index)
	{
		if ((index >= 0) && (index < indexArray.length))
			return indexArray[index];
		else
			return -1;
	}

	/**
	 * @return the next integer (if any) available through the core Iterator interface, or -1
	 */
	public int peekNext()
	{
		return get(curPosition);
	}

	/**
	 * Returns the integer following the one that is passed in.  If
	 * the input integer is not in the map or is the last one, this
	 * returns -1.  
	 * @param present A value contained in the map.
	 * @return The integer following the given value within the map.
	 */
	public int peekAfter(int present)
	{
		// With duplicates, the neighbour of the first occurrence is used.
		int position = getRelative(present);
		int result = -1;

		if (position >= 0)
			result = get(position+1);

		return result;
	}

	/**
	 * Returns the integer preceding the one that is passed in.  If
	 * the input integer is not in the map or is the first one, this
	 * returns -1.  
	 * @param present A value contained in the map.
	 * @return The integer preceding the given value within the map.
	 */
	public int peekBefore(int present)
	{
		int position = getRelative(present);
		int result = -1;

		// Position 0 has no predecessor, so it is skipped along with not found.
		if (position >= 1)
			result = get(position-1);

		return result;
	}

	/**
	 * Resets the position within the map to the start, and can be overridden
	 * if there are any tasks required prior to restarting the iteration 
	 * process. 
	 */
	public void reset()
	{
		curPosition = 0;
	}
}
