package com.torvevia.visualization.pfjgraphics.rendering.pfj;

/**
* Simple helper struct holding the result of a not-enough-data check on rows and columns.
*/
class TDGNotEnoughData
{
	/**
	 * Each flag is read together with the actual and needed counts for the same dimension.
	 */
	public boolean bEnoughRowsOfData;
	public int nNumActualRowsOfData;
	public int nNumNeededRowsOfData;

	public boolean bEnoughColsOfData;
	public int nNumActualColsOfData;
	public int nNumNeededColsOfData;
}
