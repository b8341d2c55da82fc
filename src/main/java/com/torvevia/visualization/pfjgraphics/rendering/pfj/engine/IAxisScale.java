package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

/**
 * This interface provides apis to get information about an axis scale.
 * This way calculation of axis scale is delegated to specific implementation.
 */
public interface IAxisScale 
{
	/**
	 * Returns the value for a major grid line given it's index.
	 * @param index index of the major grid line
	 * @return value of major grid line
	 */
	public double getMajorGridPos(int index);
	
    /**
     * Returns the value for a minor grid line given it's index and index of associated major grid.
     * @param majorIndex index of major grid line
     * @param minorIndex index of minor grid line within major grid
     * @return value of minor grid line
     */
    public double getMinorGridPos(int majorIndex, int minorIndex);

    /**
     * Obtains the number of labels to be shown.
     * @return number of labels
     */
    public int calcNumLabels();
	
	/**
	 * Returns the number of minor grid lines to draw.
	 * @return number of minor grid lines
	 */
	public int getNumMinorGrids();
	
	/**
	 * Returns the number of major grids to draw.
	 * @return number of major grids to draw
	 */
	public int getNumMajorGrids();
	
	/**
	 * Returns the number of labels associated to major grids.
	 * @return number of labels
	 */
	public int getNumLabels();
}
