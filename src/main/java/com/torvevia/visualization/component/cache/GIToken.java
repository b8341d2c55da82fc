package com.torvevia.visualization.component.cache;

import com.torvevia.visualization.GraphicInstance;

/**
 * GIToken : implements IToken
 * User is responsible to create and set the GraphicInstance
 * The PseudoCacheManagerForGI will pass the GI into the PseudoCacheInstanceForGI
 */
public class GIToken implements IToken {
	/**
	 * Holds the graphic instance that PseudoCacheManagerForGI copies into each new pseudo cache
	 * instance; it stays null until set.
	 */
	private GraphicInstance gi_;
	public void setGraphicInstance(GraphicInstance gi) {
		gi_ = gi;
	}
	
	public GraphicInstance getGraphicInstance() {
		return gi_;
	}

}
