package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import java.awt.Dimension;

/**
 * User defined size for each subframe in multichart
 */
class SubFrameObj
	{
		public Dimension m_subFrameDim; // width and height of each subframe
		public int m_nNumRows;		// number of rows in chart
		public int m_nNumCols;		// number of columns in chart
	   
		/**
		 * Rejects a null size and fewer than one row or column, so the grid always has at least
		 * one cell.
		 */
		public SubFrameObj(Dimension subFrameDim, int nNumRows, int nNumCols) throws IllegalArgumentException
		{
			if (subFrameDim == null)
				throw new IllegalArgumentException("null or invalid dimension");
	      
			if (nNumRows < 1 || nNumCols < 1)
				throw new IllegalArgumentException("bad value for nNumRows or nNumCols");
	      
			m_subFrameDim = subFrameDim;
			m_nNumRows = nNumRows;
			m_nNumCols = nNumCols;
		}
	}
