package com.torvevia.visualization.graphic;

/**
 * FeedRestriction defines how many inputs in one feed that can be instantiated
 * @uml
 *   note [Raise an error if you try to drop more than FeedRestrictions max !]
 */

class FeedRestriction {

	/**
	 * Feed id: it is the feed name
	 */
	private String id_;
	/**
	 * Minimum number of inputs that this feed can contain
	 */
	private int min_;
	/**
	 * Maximum number of inputs that this feed can contain
	 */
	private int max_;

	/**
	 * Constructor
	 * @param id feed name
	 * @param min minimum number of inputs
	 * @param max maximum number of inputs
	 */
	FeedRestriction(String id, int min, int max) {
		// min and max are stored unchecked; nothing here enforces min <= max.
		this.id_ = id;
		this.min_ = min;
		this.max_ = max;
	}
	
	/**
	 * Get the feed name 
	 * @see the attribute doc
	 * @return the feed name
	 */
	protected String getId() {
		return id_;
	}
	
	/**
	 * Get the maximum number of inputs that the feed can contain
	 * @see the attribute doc
	 * @return the max number of inputs
	 */
	protected  int getMax() {
		return max_;
	}
	
	/**
	 * Get the minimum number of inputs that the feed can contain
	 * @see the attribute doc
	 * @return the min number of inputs
	 */
	protected int getMin() {
		return min_;
	}	
}
