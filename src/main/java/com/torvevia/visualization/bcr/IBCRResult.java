package com.torvevia.visualization.bcr;

import com.torvevia.visualization.GraphicInstance;

/**
 * Interface implemented by BCRrRanker results 
 * that allows access to the result data
 */
public interface IBCRResult extends Comparable<IBCRResult> {

	/**
	 * Get the public graphic Id that has been rated
	 * @return The internal id of the graphic that corresponds to this result
	 */
	public abstract String getPublicGraphicId();
	
	/**
	 * Set the internal id of the graphic that corresponds to this result
	 * @param internalGraphicId public graphic Id 
	 */
	@Deprecated 
	public abstract void setPublicGraphicId(String internalGraphicId);


	/**
	 * Get the score given to the associated graphic
	 * @return The score
	 */
	public abstract double getScore();
	
	/**
	 * Set score given to the associated graphic id 
	 * @param score The score
	 */
	@Deprecated 
	public abstract void setScore(double score);

	
	/**
	 * Get the graphic instance that corresponds to the associated graphic and feeding
	 * @return the graphic with best feeding
	 */
	public abstract GraphicInstance getGraphicInstance();
	
	/**
	 * Set the graphic instance that corresponds to the associated graphic and feeding 
	 * @param gi The graphic instance to set
	 */
	@Deprecated 
	public abstract void setGraphicInstance(GraphicInstance gi);
	
	/**
	 * Get the windowing association
	 * @return true if some windowing should be kept while generating the final graphic
	 */
	@Deprecated 
	public abstract boolean getWindowing();
	
	/**
	 * Set whether windowing should be kept
	 * @param windowing
	 */
	@Deprecated 
	public abstract void setWindowing(boolean windowing);

}
