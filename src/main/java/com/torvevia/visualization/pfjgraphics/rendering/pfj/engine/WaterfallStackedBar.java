/*
 * Holds one waterfall bar's data: an ordinate coordinate, a thickness and direction flags for the
 * whole bar, plus parallel per-series arrays of rectangles, data labels and cumulative values.
 * createSeriesArrays must run before any indexed accessor, or those arrays are null and the call
 * throws NullPointerException.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import java.awt.Rectangle;

class WaterfallStackedBar
{

	private int	m_ordCoordVC;
	private int	m_barThicknessVC;
	private String[] m_strDataLabel;

	private Rectangle[] m_rBarVC;
	private double[] m_fStackedCumulativeValue;
	/**
	 * Package-private, so classes in the same package can read it directly as well as through
	 * getDrawStackUp.
	 */
	boolean m_bDrawUp;
	private boolean m_bSubtotalPositive;
	
	public WaterfallStackedBar()
	{}
	
	/**
	 * All three arrays get the same length, so nNumSeries 3 gives valid indices 0 to 2; calling
	 * again discards earlier entries, and a negative count throws NegativeArraySizeException.
	 */
	public void createSeriesArrays(int nNumSeries)
	{
		m_rBarVC = new Rectangle[nNumSeries];
		m_strDataLabel = new String[nNumSeries];
		m_fStackedCumulativeValue = new double[nNumSeries];
	}
	
	public void setBarRect(int j, int x, int y, int width, int height)
	{
		// Replaces any earlier rectangle at j; an index outside the allocated range throws
		// ArrayIndexOutOfBoundsException.
		m_rBarVC[j] = new Rectangle(x, y, width, height);
	}

	public Rectangle getBarRect(int j)
	{
		// Returns null for a slot that was never set.
		return m_rBarVC[j];
	}
	
	public void setStackedCumulativeValue(int j, double value)
	{
		m_fStackedCumulativeValue[j] = value;
	}

	public double getStackedCumulativeValue(int j)
	{
		// Reads 0.0 for a slot that was never set.
		return m_fStackedCumulativeValue[j];
	}


        public void setOrdCoord(int i)
        {
                m_ordCoordVC = i;
        }

        public int getOrdCoord()
        {
                return m_ordCoordVC;
        }

        public void setBarThickness(int i)
        {
                m_barThicknessVC = i;
        };

        public int getBarThickness()
        {
                return m_barThicknessVC;
        }

		public void setDataLabel(int index, String szDataLabel)
		{
			m_strDataLabel[index] = szDataLabel;
		}

        public String getDataLabel(int index)
        {
			// Returns null for an index whose label was never set.
			return m_strDataLabel[index];
        }

        public void setDrawStackUp(boolean bDrawUp)
        {
			m_bDrawUp = bDrawUp;
        }
		
        public boolean getDrawStackUp()
        {
			return m_bDrawUp;
        }
		
        public void setSubtotalPositive(boolean b)
        {
			m_bSubtotalPositive = b;
        };
		
        public boolean getSubtotalPositive()
        {
			return m_bSubtotalPositive;
        }
}
