package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;

public class MultiChartBodyLayoutUtilities 
{
    private static final ILogger LOG =
        LoggerManager.getLogger(MultiChartBodyLayoutUtilities.class.getName());
    
    /**
     * Nb of zones horizontally.
     */
	private int noOfZoneH_;
    
    /**
     * Nb of zones vertically.
     */
	private int noOfZoneV_;
    
    /**
     * get the number of zone horizontally
     */
    public int getNoOfZoneH()
    {
    	return noOfZoneH_;
    }
    
    /**
     * get the number of zone vertically
     */
    public int getNoOfZoneV()
    {
    	return noOfZoneV_;
    }

    /**
     * Computes the max SQUARE size which could be placed in the area.
     * The returned height will be the width of a square inside the area.
     * 
     * @param nElements number of element in total
     * @param dWidth width of the area
     * @param dHeight height of the area
     * @return max size for an element
     */
    public Size computeMaxSquareSize(int nElements, double dWidth, double dHeight)
    {
    	int squareSide = MultiChartBodyLayoutUtilities.getOptimalSquareSide(nElements, dWidth, dHeight);
    	
    	// Columns are as many squares as fit across, capped at the element count; rows are the
    	// ceiling of elements over columns. Example: 5 elements in 300x200 with side 100 gives 3
    	// columns and 2 rows.
    	noOfZoneH_ = Math.min((int)(dWidth / squareSide), nElements);
        noOfZoneV_ = (int)Math.ceil((double)nElements / (double)noOfZoneH_);
    	
    	// Leftover space is spread evenly over the cells so the grid fills the area, so a cell may
    	// end up not square. In the example the leftover is 0 and each cell is 100x100.
    	double leftWidth = dWidth - squareSide * noOfZoneH_;
    	double leftHeight = dHeight - squareSide * noOfZoneV_;
    	leftWidth /= noOfZoneH_;
    	leftHeight /= noOfZoneV_;
    	
    	return new Size(squareSide + leftWidth, squareSide + leftHeight);
    }

    /**
     * Computes the max SQUARE size which could be placed in the area.
     * The returned height will be the width of a square inside the area.
     * 
     * @param nElements number of element in total
     * @param dWidth width of the area
     * @param dHeight height of the area
     * @return max size for an element
     */
    static public Size getMaxSquareSize(int nElements, double dWidth, double dHeight)
    {
    	// Same computation as computeMaxSquareSize, but it keeps no zone counts, so it can be
    	// called from static code.
    	int squareSide = getOptimalSquareSide(nElements, dWidth, dHeight);
    	
    	int noOfZoneH = Math.min((int)(dWidth / squareSide), nElements);
        int noOfZoneV = (int)Math.ceil((double)nElements / (double)noOfZoneH);
    	
    	double leftWidth = dWidth - squareSide * noOfZoneH;
    	double leftHeight = dHeight - squareSide * noOfZoneV;
    	leftWidth /= noOfZoneH;
    	leftHeight /= noOfZoneV;
    	
    	return new Size(squareSide + leftWidth, squareSide + leftHeight);    	
    }

    /**
     * Finds the largest element count whose cells stay larger than smallestSize on both sides. It
     * never returns less than 1, and returns 1 at once when smallestSize does not fit the area.
     */
    static public int getMaxPies(int smallestSize, int width, int height)
    {
        int nPieCount = 1;

        if (smallestSize >= width || smallestSize >= height)
        {
            return nPieCount;
        }

        Size pieSize;

        do
        {
            // Doubling stops at the first power of two that fails, so the answer lies between half
            // of it and it.
            nPieCount = nPieCount << 1;
            pieSize = getMaxSquareSize(nPieCount, width, height);
        }
        while (smallestSize < pieSize.getHeight() && smallestSize < pieSize.getWidth());

        if (nPieCount > 1)
        {
            int low = nPieCount >> 1;
            int high = nPieCount;
            int mid;

            // Binary search over that range; it keeps the property that counts below low pass and
            // counts above high fail.
            while (low <= high)
            {
                mid = (low + high) >>> 1;
                pieSize = getMaxSquareSize(mid, width, height);

                if (smallestSize < pieSize.getHeight() && smallestSize < pieSize.getWidth())
                {
                    low = mid + 1;
                }
                else
                {
                    high = mid - 1;
                }
            }
            // low - 1 is the last count that still passed.
            nPieCount = low - 1;
        }

        return nPieCount > 0 ? nPieCount : 1;
    }

    /**
     * Computes the optimal square size to place elements in the given space.
     * 
     * @param nElements number of elements
     * @param width width of the space
     * @param height height of the space
     * @return the square edge size
     */
    private static int getOptimalSquareSide(int nElements, double width, double height)
    {
    	// Tries one strip along the long side, then the first split into lines across the short
    	// side, then into columns along the long side. The result is truncated to an int. Example:
    	// 5 elements in 300x200 gives 60, then 100 with 2 lines; 150 columns need 450 > 200, so
    	// the side is 100.
    	double maxSide = Math.max(width, height);
    	double minSide = Math.min(width, height);
    	
    	String splitModeLine = width == maxSide ? "line(s)" : "column(s)";
    	String splitModeCol = width == maxSide ? "column(s)" : "line(s)";
    	
    	String splitMode = "";
    	int splitSize = 1;
    	
    	// initial optimal with no split
    	double optimal = Math.min(maxSide / nElements, minSide);
    	
    	// split by lines
    	for (int i = 2; i <= nElements; ++i)
    	{
    		double newOptimal = minSide / i;
    		// The candidate side only shrinks as i grows, so once it stops beating the current
    		// best, no later i can.
    		if (newOptimal <= optimal)
    			break;
    		// its ok that the scale of the new optimal is less than the line width
    		double lineWidth = newOptimal * Math.ceil((double)nElements / i);
    		if (lineWidth <= maxSide)
    			if (newOptimal > optimal)
    			{
    				optimal = newOptimal;
    				splitSize = i;
    				splitMode = splitModeLine;
    				break;// it's the first target
    			}
    	}
    	
    	// split by columns
    	for (int i = 2; i <= nElements; ++i)
    	{
    		double newOptimal = maxSide / i;
    		if (newOptimal <= optimal)
    			break;
    		// its ok that the scale of the new optimal is less than the line width
    		// so the pie will be fully horizontal in the column
    		double colWidth = newOptimal * Math.ceil((double)nElements / i);
    		if (colWidth <= minSide)
    			if (newOptimal > optimal)
    			{
    				optimal = newOptimal;
    				splitSize = i;
    				splitMode = splitModeCol;
    				break;// it's the first target
    			}
    	}

    	// splitMode and splitSize are used only for this debug output.
    	if (LOG.isDebugEnabled())
    		LOG.debug("getOptimalSquareSide(" + nElements + ", " + width + ", " + height + "):" + optimal + " splitMode:" + splitMode + " splitSize:" + splitSize);
    	
    	return (int)optimal;
    }

}
