package com.torvevia.visualization.chartlib.adapters.placement;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;

/**
 * Encapsulate static utilities for {@link MultiChartBodyLayout}
 */

public class MultiChartBodyLayoutUtilities {
    /**
     * Logger
     */
    private static final ILogger LOG = LoggerManager.getLogger(MultiChartBodyLayoutUtilities.class.getName());
    
    private int noOfZoneH_;
    private int noOfZoneV_;
    
    /**
     * Returns the number of pie Horizontal disposition
     * @return the number of pie Horizontal disposition, set by the compute*LayoutMaxSquareSize methods
     */
    public int getNoOfZoneH() {
        return noOfZoneH_;
    }
    
    /**
     * Returns the number of pie vertical (height) disposition
     * @return the number of pie vertical disposition, set by the compute*LayoutMaxSquareSize methods
     */
    public int getNoOfZoneV() {
        return noOfZoneV_;
    }
    
    /**
     * Returns the number of Zone used for Pie Layout
     * @return the number of Zone used for Pie Layout
     */
    public int getNoOfZone() {
        return noOfZoneV_ * noOfZoneH_;
    }
    
    /**
     * Maximise size of square using current size (@param width and @param height) and @param nElements to find the best square
     * width*height
     * @param nElements
     * @param width
     * @param height
     * @return the size of the result square
     */
    public Size computeAutoLayoutMaxSquareSize(int nElements, double width, double height) {
    
        int squareSide = getOptimalSquareSide(nElements, width, height);
        // Never more columns than elements. A squareSide of 0 divides to a large int, which the
        // min caps at nElements.
        noOfZoneH_ = Math.min((int) (width / squareSide), nElements);
        // Rows are rounded up so every element gets a cell. Example: 5 elements in 2 columns give
        // 3 rows.
        noOfZoneV_ = (int) Math.ceil((double) nElements / noOfZoneH_);
        double leftWidth = width - squareSide * noOfZoneH_;
        double leftHeight = height - squareSide * noOfZoneV_;
        leftWidth /= noOfZoneH_;
        leftHeight /= noOfZoneV_;
        // Spreads the leftover width and height evenly over the zones, so the cells fill the whole
        // box and may be rectangular. Example: width 300, height 200, side 100 with 3 by 2 zones
        // leaves nothing to spread, giving 100 by 100.
        return new Size(squareSide + leftWidth, squareSide + leftHeight);
    }
    
    /**
     * Maximise size of square using current size (@param width and @param height) and @param nElements to find the best square
     * width*height
     * @param nElements
     * @param rowCount
     * @param width
     * @param height
     * @return the size of the result square
     */
    public Size computeRowLayoutMaxSquareSize(int nElements, int rowCount, double width, double height) {
        // Columns are rounded up so that rowCount rows hold every element. Example: 7 elements in
        // 3 rows give 3 columns, 9 cells.
        noOfZoneH_ = (int) Math.ceil((double) nElements / rowCount);
        noOfZoneV_ = rowCount;
        double elementWidth = width / noOfZoneH_;
        double elementHeight = height / noOfZoneV_;
    
        return new Size(elementWidth, elementHeight);
    }
    
    /**
     * Splits the box into colCount equal columns and as many equal rows as needed, and records the
     * grid in the zone counters.
     */
    public Size computeColLayoutMaxSquareSize(int nElements, int colCount, double width, double height) {
        // Rows are rounded up so that colCount columns hold every element. A colCount of 0 divides
        // by zero.
        noOfZoneV_ = (int) Math.ceil((double) nElements / colCount);
        noOfZoneH_ = colCount;
        double elementWidth = width / colCount;
        double elementHeight = height / noOfZoneV_;
    
        return new Size(elementWidth, elementHeight);
    }
    
    /**
     * Maximise size of square using current size (@param width and @param height) and @param nElements to find the best square
     * width*height
     * @param nElements
     * @param width
     * @param height
     * @return the size of the result square
     */
    public static Size getMaxSquareSize(int nElements, double width, double height) {
        // Same computation as computeAutoLayoutMaxSquareSize, but static and without storing the
        // zone counts.
        int squareSide = getOptimalSquareSide(nElements, width, height);
        int noOfZoneH = Math.min((int) (width / squareSide), nElements);
        int noOfZoneV = (int) Math.ceil((double) nElements / noOfZoneH);
        double leftWidth = width - squareSide * noOfZoneH;
        double leftHeight = height - squareSide * noOfZoneV;
        leftWidth /= noOfZoneH;
        leftHeight /= noOfZoneV;
    
        return new Size(squareSide + leftWidth, squareSide + leftHeight);
    }
    
    /**
     * Get the maximum number of pies for the space avalaible
     * @param smallestSize
     * @param width
     * @param height
     * @return max number of pies that will be used
     */
    public static int getMaxPies(int smallestSize, int width, int height) {
        // Dichotomy to optimise the calculation
        int nPieCount = 2 >> 1;
    
        if (smallestSize < width && smallestSize < height) {
    
            Size pieSize;
            do {
                // Doubles the count until a cell is no larger than smallestSize in width or
                // height, giving an upper bound for the binary search below.
                nPieCount <<= 1;
                pieSize = getMaxSquareSize(nPieCount, width, height);
            } while (smallestSize < (int) pieSize.getHeight() && smallestSize < (int) pieSize.getWidth());
    
            if (nPieCount > 1) {
                // The answer lies between the last doubling that still fitted and the first that
                // did not.
                int low = nPieCount >> 1;
                int high = nPieCount;
    
                while (low <= high) {
                    int mid = (low + high) >>> 1;
    
                    pieSize = getMaxSquareSize(mid, width, height);
                    // Unlike the doubling test, this compares unrounded sizes, so a fractional
                    // cell just above smallestSize still counts as fitting.
                    if (smallestSize < pieSize.getHeight() && smallestSize < pieSize.getWidth()) {
                        low = mid + 1;
                    } else {
                        high = mid - 1;
                    }
                }
                // low ends one past the largest count whose cell stays strictly above smallestSize
                // in both directions.
                nPieCount = low - 1;
            }
    
            // Never returns less than 1.
            return nPieCount > 0 ? nPieCount : 1;
        } else {
            return nPieCount;
        }
    }
    
    /**
     * Get the optimal square size to feet in the pp box
     * @param nElements
     * @param width body width
     * @param height boddy height 
     * @return optimal side size
     */
    private static int getOptimalSquareSide(int nElements, double width, double height) {
        double maxSide = Math.max(width, height);
        double minSide = Math.min(width, height);
    
        // for trace only
        String splitModeLine = width == maxSide ? "line(s)" : "column(s)";
        String splitModeCol = width == maxSide ? "column(s)" : "line(s)";
        String splitMode = "";
        int splitSize = 1;
    
        // Baseline with one element per column along the long side, capped by the short side.
        double optimal = Math.min(maxSide / nElements, minSide); // worst optimal, in vertical mode with only 1 pie per column
        // try to optimise use of width and height
        // add pie on line by line
        int i;
        // The first split that improves the side and still fits ends the search. Once minSide / i
        // stops beating the current optimum, larger i cannot help.
        for (i = 2; i <= nElements; i++) {
            double newOptimal = minSide / i;
            if (newOptimal <= optimal) {
                break;
            }
    
            // Side times ceil(n / i) elements per line, checked against the long side.
            double lineWidth = newOptimal * Math.ceil((double) nElements / i); // number of similar size pies you can place on a line
            if (lineWidth <= maxSide) {
                if (newOptimal > optimal) {
                    optimal = newOptimal;
                    splitSize = i;
                    splitMode = splitModeLine;
                    break;
                }
            }
        }
    
        // add pie on column by column
        for (i = 2; i <= nElements; i++) {
            double newOptimal = maxSide / i;
            if (newOptimal <= optimal) {
                break;
            }
    
            double colWidth = newOptimal * Math.ceil((double) nElements / i);
            if (colWidth <= minSide) {
                if (newOptimal > optimal) {
                    optimal = newOptimal;
                    splitSize = i;
                    splitMode = splitModeCol;
                    break;
                }
            }
        }
    
        if (LOG.isDebugEnabled()) {
            LOG.debug("getOptimalSquareSide(" + nElements + ", " + width + ", " + height + "):" + optimal + " splitMode:" + splitMode + " splitSize:"
                + splitSize);
        }
        // Truncated to an int. If there are more elements than pixels, the result can be 0.
        return (int) optimal;
    }
}
