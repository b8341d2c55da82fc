/*
 * Computes the chart legend's layout in virtual coordinates and stores it on the Perspective. A
 * cell is sized from the label, the marker and, for an extended legend, extra value and percentage
 * columns. From the cell size the code works out how many rows and columns fit in the working
 * area, then sizes and places the legend rectangle. calc is the entry point: when smart sizing
 * applies, it shrinks the LegendText font and recomputes the cell and grid until every item fits
 * or the floor size is reached. The shared state lives in the Perspective: calc writes the font
 * size and legend rect, and getCellRect reads that rect back to place each cell.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.ProportionalChart;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.AnnotationBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceUtilities;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utilities.MathUtilities;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.utility.RectangleUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Legend logic.
 */

public class LegendObj {

	/**
	 * Every member is static, and the private constructor prevents instances.
	 */
	private LegendObj() {
	}

	// //////////////////////////////////////////////////////////////////////
	// USED WITH PUBLIC METHODS

	public final static int LAYOUT_VERT = 0;
	public final static int LAYOUT_HORZ = 1;
	public final static int LAYOUT_AUTO = 2;

	/**
	 * Position codes compared against getLegendPosition. AUTO and the side or corner codes choose
	 * the orientation in getLegendOrientation, and calc turns off font shrinking when the position
	 * is -1 (FREE_FLOAT).
	 */
	public static final int FREE_FLOAT = -1;
	public final static int AUTO = 0;
	public final static int BOTTOM = 1;
	public final static int RIGHT = 2;
	public final static int LEFT = 3;
	public final static int TOP = 4;

	/**
	 * Side-first corner codes, which getLegendOrientation maps to a vertical layout.
	 */
	public final static int RIGHT_TOP = 5;
	public final static int RIGHT_BOTTOM = 6;
	public final static int LEFT_TOP = 7;
	public final static int LEFT_BOTTOM = 8;

	/**
	 * Top- or bottom-first corner codes, which getLegendOrientation maps to a horizontal layout.
	 */
	public final static int BOTTOM_LEFT = 9;
	public final static int BOTTOM_RIGHT = 10;
	public final static int TOP_LEFT = 11;
	public final static int TOP_RIGHT = 12;

	// //////////////////////////////////////////////////////////////////////
	// Legend graphic layout values.

	/** space (virtual coords) from end of label to edge of cell. */
	private static final int legendMargin = 200;

	/** calculate the legend. */
	public static final void calc(Perspective perspective) {
		// With zero or fewer labels, no legend rect is stored and nothing is drawn.
		int numItemsInLegend = LegendMarkersLabels.getNumLabels(perspective);
		if (numItemsInLegend <= 0)
			return;

		Dimension minCellSize = getMinCellSize(perspective);
		Dimension numRowsCols = getMaxLegendRowsCols(perspective, minCellSize);
		float fontSize = perspective.getFontSizeInPoints(Identity.LegendText);

		// Shrinking is allowed only when the legend is not free-floating and the LegendText font
		// size is absolute.
		boolean smart = perspective.getLegendPosition() != -1 && perspective.getFontSizeAbsolute(Identity.LegendText);
		float minFontSize = 3.5f;

		// when smart, the LegendText font size in points is shrunk (in steps
		// quantized to 1/4 points) until all items fit.
		// as the font size is adjusted the min cell size has to be
		// recalculated.

		double adjustFactor = Math.max(1 / 4.0, MathUtilities.quantize(
				(fontSize - minFontSize) / 20.0, 4.0));

		// The step is (fontSize - 3.5) / 20, quantized to quarter points and never below 0.25; for
		// example, 12pt gives 0.425 before quantizing. The loop runs while the grid capacity rows
		// * cols is below the item count, and each pass recomputes the cell and grid because both
		// depend on the font height.
		while ((smart) && (numItemsInLegend > numRowsCols.height * numRowsCols.width) && (fontSize > minFontSize)) {
			// shrink font
			fontSize = Math.max((float) MathUtilities.quantize(fontSize - adjustFactor, 4.0), minFontSize);
			// The smaller size is written back so that getMinCellSize measures text with it. The
			// change stays on the perspective after calc returns.
			perspective.setFontSizeInPoints(Identity.LegendText, fontSize);
			minCellSize = getMinCellSize(perspective);
			numRowsCols = getMaxLegendRowsCols(perspective, minCellSize);
		}
		// Uses the minCellSize from the final font size, and stores the result so getCellRect can
		// place cells inside it.
		Rectangle r = getLegendRect(perspective, minCellSize);
		perspective.setLegendRect(r);

		// When getPDECalc is true only the layout is computed. Otherwise the bordered box is drawn
		// first, then the markers and labels.
		if (!perspective.getPDECalc()) {
			draw(perspective);
			LegendMarkersLabels.draw(perspective, minCellSize);
		}
	}

	// PACKAGE USE
	/** horizontal dist between left side of adjacent cell boundaries. */
	public static final int getHSpacing(Perspective perspective) {
		// A fixed 200 whatever the perspective. It is the gap between columns and is also added to
		// the cell width when columns are counted.
		return legendMargin;
	}

	/** marker spacing for line markers. */
	public static final int getMarkerSpacing(Perspective perspective) {
		return 0;
	}

	/** vertical dist between top of adjacent cell boundaries. */
	static final int getVSpacing(Perspective perspective) {
		// One fifth of the LegendText font height; for example, a height of 500 gives 100.
		int height = TextUtil.getFontSizeHeightVC(perspective, Identity.LegendText);
		return height / 5;
	}

	/** is the label beside the marker? else is is below/above. */
	public static final boolean isLabelBeside(Perspective perspective) {
		// Marker positions 0, 1 and 4 put the label beside the marker; any other position stacks
		// them. This decides whether the marker size is added to the cell's width or its height in
		// getMinCellSize.
		int pos = perspective.getLegendMarkerPosition();
		boolean isBeside = false;
		switch (pos) {
		// marker positions that put the label beside the marker
		case 0:
		case 1:
		case 4:
			isBeside = true;
			break;
		default:
			break;
		}
		return isBeside;
	}

	/**
	 * use the width of this particular test string to simulate the longest
	 * length label.
	 */
	public static final Dimension getMaxLegendLabel(Perspective perspective) {
		ITextStyle textObj = TextStyleObjFactory.newTextStyleObj(perspective, Identity.LegendText);
		// The fixed sample string is measured with a 32000 width limit, and 1/30 is added (3000
		// becomes 3100). That width caps the label width given to getDimLargestLabelVC, and an
		// extended legend lifts the cap to 32000.
		String testLabel = "The TestString Hello XX";
		Dimension testDim = PlaceUtilities.getTextDim(perspective, Identity.LegendText, testLabel, 32000,
				textObj);
		int width = (int) ((testDim.width) * 31.0 / 30.0);
		if (isExtendedLegend(perspective)) {
			width = 32000;
		}
		return PlaceUtilities.getDimLargestLabelVC(perspective, Identity.LegendText, width);
	}

	/** use same height as text. */
	static final int getMarkerSize(Perspective perspective) {
		return TextUtil.getFontSizeHeightVC(perspective, Identity.LegendText);
	}

	/**
	 * Label beside: width = label + marker + marker spacing and height = label + vertical spacing.
	 * Stacked: height = label + marker + vertical spacing. For example, a 3100x400 label with a
	 * 400 marker and spacing 80 gives 3500x480 when beside.
	 */
	static final Dimension getMinCellSize(Perspective perspective) {
		Dimension minLabel = getMaxLegendLabel(perspective);
		int width = 0, height = 0;
		if (isLabelBeside(perspective)) {
			width = minLabel.width + getMarkerSize(perspective) + getMarkerSpacing(perspective);
			height = minLabel.height + getVSpacing(perspective);
		} else {
			width = minLabel.width;
			height = minLabel.height + getMarkerSize(perspective) + getVSpacing(perspective);
		}

		// Label types 1 and 3 add a percentage column, and types 2 and 3 add a value column. Each
		// column adds the width of its widest string plus the 200 horizontal spacing, so type 3
		// adds both.
		if (isExtendedLegend(perspective)) {
			int extendedLabelType = perspective.getLegendLabelType();
			if (extendedLabelType == 1 || extendedLabelType == 3) {

				width += getMaxWidth(perspective, calcLegendPercentages(perspective));
				width += getHSpacing(perspective);
			}

			if (extendedLabelType == 2 || extendedLabelType == 3) {

				width += getMaxWidth(perspective, calcLegendValues(perspective));
				width += getHSpacing(perspective);
			}

		}

		return new Dimension(width, height);
	}

	/**
	 * Measures each string in the style of IdentObj(14) and keeps the widest; an empty list gives
	 * 0.
	 */
	private static int getMaxWidth(Perspective perspective, List<String> valueLabels) {
		int max = 0;
		IdentObj labelIdent = new IdentObj(14);
		ITextStyle style = TextStyleObjFactory.newTextStyleObj(perspective, labelIdent);
		for (Iterator<String> i = valueLabels.iterator(); i.hasNext();) {
			Dimension tDim = PlaceUtilities.getTextDim(perspective, labelIdent, i.next(), style);
			if (tDim.width > max) {
				max = tDim.width;
			}
		}
		return max;
	}

	// PACKAGE USE

	private static final Dimension getCellSize(Perspective perspective, Dimension minCellSize) {
		int width = minCellSize.width;
		int height = minCellSize.height;
		return new Dimension(width, height);
	}

	/** cell rect, row major. */
	// PACKAGE USE
	static final Rectangle getCellRect(Perspective perspective, int seriesIndex, Dimension minCellSize) {
		// The index is relative to the series start, so the first shown series fills cell 0. Cells
		// fill row by row: with 3 columns, index 4 is column 1, row 1.
		int index = seriesIndex - getSeriesStart(perspective);
		Dimension cellSize = getCellSize(perspective, minCellSize);
		Rectangle r = perspective.getLegendRect();
		int x = r.x;
		int numCols = getNumCols(perspective, minCellSize);
		int numRows = getNumRows(perspective, minCellSize);
		boolean auto = perspective.getLegendAutomatic();
		int col = index % numCols;
		int row = index / numCols;
		int hStep = getHSpacing(perspective) * col;
		int vStep;

		// An automatic legend uses a fixed vertical gap. Otherwise the spare height is spread
		// evenly between rows; for example, height 2000 with 3 rows of 500 leaves 500, or 250 per
		// row step. A single row gets 0, which also avoids dividing by zero.
		if (auto) {
			vStep = getVSpacing(perspective) * row;
		} else {
			int fillerHeight = r.height - numRows * cellSize.height;
			vStep = numRows == 1 ? 0 : (fillerHeight / (numRows - 1)) * row; // make
																				// uniform
		}

		// Rows are laid out from the edge at r.y + r.height toward r.y. Row 0 sits one cell and
		// one margin inside that edge, each later row a further cell plus gap. Columns step right
		// from r.x by cell width plus 200.
		int yMax = r.y + r.height;
		int newX = col * cellSize.width + x + hStep + perspective.getVC().getAspectAdjustedX(legendMargin);
		int newY = yMax - cellSize.height * (row + 1) - vStep - perspective.getVC().getAspectAdjustedY(legendMargin);

		return new Rectangle(newX, newY, cellSize.width, cellSize.height);
	}

	/** returns the full legend rect. */
	public static final Rectangle getLegendRect(Perspective perspective, Dimension minCellSize) {
		// Only in automatic mode is the rect resized, keeping the corner at (x, y + height) fixed.
		// Width = cols * cellWidth + gaps + two margins; for example, 2 columns of 3500 with a 200
		// gap and a 200 margin give 7600.
		Rectangle legendRect = perspective.getLegendRect();
		int worstX;
		int bestY;
		worstX = legendRect.x;
		bestY = legendRect.y + legendRect.height;
		boolean auto = perspective.getLegendAutomatic();

		if (auto) {
			Dimension cellSize = getCellSize(perspective, minCellSize);
			int numCols = getNumCols(perspective, minCellSize);
			int numRows = getNumRows(perspective, minCellSize);
			int hGap = getHSpacing(perspective) * (numCols - 1);
			int vGap = getVSpacing(perspective) * (numRows - 1);

			worstX += numCols * cellSize.width + hGap + 2 * perspective.getVC().getAspectAdjustedX(legendMargin);
			bestY -= numRows * cellSize.height + vGap + 2 * perspective.getVC().getAspectAdjustedY(legendMargin);
			legendRect.setFrameFromDiagonal(legendRect.x, legendRect.y + legendRect.height, worstX, bestY);
		}

		// The rect is placed inside the working area according to the legend position, and a new
		// Rectangle copy is returned.
		Rectangle outerRect = getWorkingAreaRectangle(perspective);
		Rectangle newRect = RectangleUtil.positionRect(perspective.getLegendPosition(), outerRect, legendRect);
		newRect.setLocation(newRect.x, newRect.y);
		return new Rectangle(newRect.x, newRect.y, newRect.width, newRect.height);
	}

	/**
	 * get virtual coords of the working area, without title, subtitle and
	 * footnote.
	 */
	static Rectangle getWorkingAreaRectangle(Perspective perspective) {
		// Starts from the full canvas, -16000 to 16000 on both axes. Title and subtitle each
		// remove their height + 500 from side 4. A footnote removes its height + 500 from side 1;
		// without one, 1000 is removed from side 1.
		Rectangle baseRectangle = new Rectangle(-16000, -16000, 32000, 32000);

		// subtract out title, sub title and foot note rectangles.
		if (perspective.getDisplay(Identity.Title)) {
			RectangleUtil.subtract(baseRectangle, perspective.getRect(Identity.Title).height + 500, 4);
		}
		if (perspective.getDisplay(Identity.Subtitle)) {
			RectangleUtil.subtract(baseRectangle, perspective.getRect(Identity.Subtitle).height + 500, 4);
		}
		if (perspective.getDisplay(Identity.Footnote)) {
			RectangleUtil.subtract(baseRectangle, perspective.getRect(Identity.Footnote).height + 500, 1);
		} else {
			RectangleUtil.subtract(baseRectangle, 1000, 1);
		}

		return baseRectangle;
	}

	// ////////////

	public static final boolean isDataScrollerActive() {
		return false;
	}

	public static final boolean canScrollLegend() {
		return false;
	}

	/**
	 * max (rows, cols) needed to show legend given how much real estate it
	 * thinks it can use.
	 */
	static Dimension getMaxLegendRowsCols(Perspective perspective, Dimension minCellSize) {
		// Vertical layouts may use 40% of the working width and the full height; horizontal
		// layouts use the full width and 33% of the height. LAYOUT_AUTO uses the distance from the
		// legend corner to the canvas edge, floored at 0. Each extent is divided by cell +
		// spacing, with at least 1; for example, 12800 / (3500 + 200) gives 3 columns.
		Dimension dim = new Dimension();

		int legendOrientation = getLegendOrientation(perspective);
		Rectangle baseRectangle = getWorkingAreaRectangle(perspective);

		if (legendOrientation == LAYOUT_VERT) {
			dim.width = (int) (baseRectangle.width * .4);
			dim.height = baseRectangle.height;
		} else if (legendOrientation == LAYOUT_HORZ) {
			dim.width = baseRectangle.width;
			dim.height = (int) (baseRectangle.height * .33);
		} else if (legendOrientation == LAYOUT_AUTO) {
			int lx = perspective.getLegendRect().x;
			int ly = perspective.getLegendRect().y + perspective.getLegendRect().height;
			dim.width = Math.max(16000 - lx, 0);
			dim.height = Math.max(16000 + ly, 0);
		} else {
			// Any other orientation value throws.
			throw new RuntimeException("Not Implemented!!!!");
		}

		// note: getCellRect uses the minCellSize
		int cellWidth = minCellSize.width + getHSpacing(perspective);

		int numCols = Math.max(dim.width / cellWidth, 1);
		dim.width = numCols;

		int cellHeight = minCellSize.height + getVSpacing(perspective);

		int numRows = Math.max(dim.height / cellHeight, 1);
		dim.height = numRows;
		return dim;
	}

	/**
	 * max (rows, cols) which actually contains the labels and markers. Think of
	 * this method as: how many markers will fit into the real estate available.
	 */
	static Dimension getNumRowsCols(Perspective perspective, Dimension minCellSize) {
		// A markers-per-row value of 0 means the grid is derived. Any other value is clamped to
		// the range 1 to maxCols.
		int numCols = perspective.getLegendMarkersPerRow();
		int numRows = 0;

		int legendOrientation = getLegendOrientation(perspective);
		int actualNumMarkers = getNumDrawItemsInLegend(perspective);

		Dimension dim = getMaxLegendRowsCols(perspective, minCellSize);
		int maxRows = dim.height;
		int maxCols = dim.width;

		// Vertical: columns = ceil(items / maxRows), then rows = ceil(items / columns), each
		// capped; for example, 10 items with maxRows 4 and maxCols 3 give 3 columns and 4 rows.
		// Horizontal works the other way round: 10 items with maxCols 4 give 3 rows, then 4
		// columns.
		if (numCols == 0) {
			if (legendOrientation == LAYOUT_VERT) {
				numCols = calcSingleRowCol(actualNumMarkers, maxRows, maxCols);
				numRows = calcSingleRowCol(actualNumMarkers, numCols, maxRows);
			} else if (legendOrientation == LAYOUT_HORZ || legendOrientation == LAYOUT_AUTO) {
				numRows = calcSingleRowCol(actualNumMarkers, maxCols, maxRows);
				numCols = calcSingleRowCol(actualNumMarkers, numRows, maxCols);
			} else
				throw new RuntimeException("Not Implemented!!!");
		} else {
			numCols = Math.max(1, Math.min(maxCols, numCols));
			numRows = Math.max(1, calcSingleRowCol(actualNumMarkers, numCols, maxRows));
		}

		return new Dimension(numCols, numRows);
	}

	/**
	 * Ceiling division capped at the maximum; for example, 10 over 4 gives 3. It divides by
	 * numColsRows, so that argument must not be zero.
	 */
	private static int calcSingleRowCol(final int numItemsToDraw, int numColsRows, final int maxColsRows) {
		int numRowsCols = numItemsToDraw / numColsRows;
		int remainder = numItemsToDraw % numColsRows;
		if (remainder > 0)
			numRowsCols++;
		return Math.min(maxColsRows, numRowsCols);
	}

	/**
	 * Each call rebuilds the whole grid, and getCellRect calls this and getNumRows once for every
	 * cell.
	 */
	static int getNumCols(Perspective perspective, Dimension minCellSize) {
		Dimension dim = getNumRowsCols(perspective, minCellSize);
		return dim.width;
	}

	static final int getNumRows(Perspective perspective, Dimension minCellSize) {
		Dimension dim = getNumRowsCols(perspective, minCellSize);
		return dim.height;
	}

	/**
	 * LAYOUT_AUTO is resolved from the position: top or bottom codes give horizontal, side codes
	 * give vertical. The AUTO position gives vertical when the legend rect is taller than it is
	 * wide. Other positions, such as FREE_FLOAT, leave LAYOUT_AUTO, which getMaxLegendRowsCols
	 * handles by corner distance.
	 */
	public final static int getLegendOrientation(Perspective perspective) {
		int lo = perspective.getLegendOrient();

		if (lo == LegendObj.LAYOUT_AUTO) {
			switch (perspective.getLegendPosition()) {
			case LegendObj.BOTTOM:
			case LegendObj.TOP:
			case LegendObj.BOTTOM_LEFT:
			case LegendObj.BOTTOM_RIGHT:
			case LegendObj.TOP_LEFT:
			case LegendObj.TOP_RIGHT:
				lo = LAYOUT_HORZ;
				break;
			case LegendObj.LEFT:
			case LegendObj.RIGHT:
			case LegendObj.RIGHT_TOP:
			case LegendObj.RIGHT_BOTTOM:
			case LegendObj.LEFT_TOP:
			case LegendObj.LEFT_BOTTOM:
				lo = LAYOUT_VERT;
				break;
			case LegendObj.AUTO: {
				Rectangle r = perspective.getLegendRect();
				if (r.height > r.width) {
					lo = LAYOUT_VERT;
				} else {
					lo = LAYOUT_HORZ;
				}
				break;
			}
			default:
				break;
			}
		}

		// override for extended legend
		if (isExtendedLegend(perspective)) {
			lo = LegendObj.LAYOUT_VERT;
		}
		return lo;
	}

	private static final void draw(Perspective perspective) {
		// Draws the LegendArea border box around the stored legend rect.
		AnnotationBox.calcBorderedBox(perspective, Identity.LegendArea, perspective.getLegendRect(), true);
	}

	/** index of the first item in the legend, usually this is zero. */
	public static final int getSeriesStart(Perspective perspective) {
		// A negative start is treated as 0.
		int x = perspective.getLegendSeriesStart();
		if (x < 0)
			x = 0;
		return x;
	}

	/** stop + 1. */
	public static final int getSeriesRange(Perspective perspective) {
		// An exclusive end. With an explicit series count it is start + count; otherwise start +
		// total items. For example, start 2, count 0 and 5 items give 7.
		int s = getSeriesStart(perspective);
		int n = perspective.getLegendSeriesCount();
		int n2 = getNumItemsInLegend(perspective);
		return n == 0 ? n2 + s : n + s;
	}

	/**
	 * get the number of items to be represented by markers in the legend.
	 */
	public static final int getNumDrawItemsInLegend(Perspective perspective) {
		// An explicit series count is used as it is. Otherwise it is the items after the start,
		// never below 0.
		int numDraw = perspective.getLegendSeriesCount();
		if (numDraw == 0) {
			numDraw = getNumItemsInLegend(perspective) - getSeriesStart(perspective);
			if (numDraw < 0) {
				numDraw = 0;
			}
		}
		return numDraw;
	}

	/** get the total number of items in the legend. */
	public static final int getNumItemsInLegend(Perspective perspective) {
		// With an explicit count, an extended legend adds one item. The value and percentage lists
		// likewise end with one extra entry for the total.
		int numItems = perspective.getLegendSeriesCount();
		if (numItems == 0) {
			numItems = LegendMarkersLabels.getNumLabels(perspective);
		} else if (isExtendedLegend(perspective)) {
			numItems = 1 + numItems;
		}
		return numItems;
	}

	/**
	 * Prints the derived layout values to standard output; each line recomputes its value from the
	 * perspective.
	 */
	public static final void toString(Perspective perspective) {
		System.out.println("num items = " + getNumItemsInLegend(perspective));
		System.out.println("num draw items = " + getNumDrawItemsInLegend(perspective));
		System.out.println("start index = " + getSeriesStart(perspective));
		System.out.println("range = " + getSeriesRange(perspective));
		System.out.println("legend orientation = " + getLegendOrientation(perspective));
		System.out.println("getLegendOrient in look = " + perspective.getLegendOrient());
		Dimension minCellSize = getMinCellSize(perspective);
		int numCols = getNumCols(perspective, minCellSize);
		System.out.println("num cols = " + numCols);
		System.out.println("num rows = " + getNumRows(perspective, minCellSize));
		System.out.println("rect = " + perspective.getLegendRect());
		System.out.println("cell size = " + getCellSize(perspective, minCellSize));
		System.out.println("min cell size = " + minCellSize);
		System.out.println("marker size = " + getMarkerSize(perspective));
		System.out.println("max label size = " + getMaxLegendLabel(perspective));
		System.out.println("isLabelBeside = " + isLabelBeside(perspective));
		System.out.println("h spacing = " + getHSpacing(perspective));
		System.out.println("v spacing = " + getVSpacing(perspective));
		System.out.println("marker spacing = " + getMarkerSpacing(perspective));
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// EXTENDED LEGEND

	// pie and funnel types only.
	public static boolean isExtendedLegend(Perspective perspective) {
		// A label type of 0 or less disables the extended legend. A multi-pie chart qualifies only
		// with one group, a single pie always does, and a funnel only with one group.
		JGraphType graphObject = perspective.getJGraphType();
		if (perspective.getLegendLabelType() <= 0) {
			return false;
		}
		if (graphObject.isPieType()) {
			if (graphObject.isMultiPieType()) {
				// use extented legend only if a single group
				return perspective.getNumTotalGroups() == 1;
			} else {
				// single group, or single pie
				return true;
			}
		}
		if (graphObject.isFunnelType()) {
			return perspective.getNumTotalGroups() == 1;
		}

		return false;
	}

	static final List<String> calcLegendValues(Perspective perspective) {
		// One entry per series index, then the total, so a proportional chart yields size + 1
		// strings. Any other chart yields an empty list, which getMaxWidth measures as 0.
		int size = SeriesEnumerator.getIterator(perspective, perspective.getAccess()).size();
		List<String> labelList = new ArrayList<String>(size);
		Format format = null;
		JChart_Base graphObject = perspective.getGraphObject();
		if (graphObject instanceof ProportionalChart) {
			ProportionalChart pChart = (ProportionalChart) graphObject;
			int y1PieValueFormat = perspective.getPieValueFormat();
			format = null;
			// A value format of AUTO uses the default-locale NumberFormat; any other value uses
			// the chart's own text format.
			if (y1PieValueFormat == LegendObj.AUTO) {
				format = (Format) NumberFormat.getInstance();
			} else {
				format = pChart.getTextFormat();
			}
			for (int i = 0; i < size; i++) {
				// doesn't necc come in order, so need to look for
				// particular piece/series..
				boolean found = false;
				// Pieces may arrive in any order, so each series does a linear search for a piece
				// in group 0, and the first match wins.
				for (int j = 0; j < pChart.getNPieces(); j++) {
					if (i == pChart.getNthPieceSeries(j)) {
						int groupIndex = pChart.getNthPieceGroup(j);
						if (0 == groupIndex) {
							found = true;
							String value = format.format(new Double(pChart.getNthPieceValue(j)));
							labelList.add(value);
							break;
						}
					}
				}
				// if does not find the particular piece ==> pie is empty, so
				// value is zero!
				if (!found) {
					// A series with no piece in group 0 shows a formatted zero.
					String value = format.format(new Integer(0));
					labelList.add(value);
				}
			}

			// the total value is taken right from the chart.
			String value = format.format(new Double(pChart.getTotal()));
			// The chart's total is appended last.
			labelList.add(value);
			return labelList;
		}
		// error case
		return labelList;
	}

	/**
	 * A value format of AUTO uses the Y1 data text format. Otherwise a percent format with exactly
	 * one decimal is used, which multiplies by 100, so 0.256 prints as 25.6%.
	 */
	static final List<String> calcLegendPercentages(Perspective perspective) {
		int size = SeriesEnumerator.getIterator(perspective, perspective.getAccess()).size();
		List<String> labelList = new ArrayList<String>(size);
		Format format = null;
		JChart_Base graphObject = perspective.getGraphObject();
		if (graphObject instanceof ProportionalChart) {
			ProportionalChart pChart = (ProportionalChart) graphObject;
			int y1PieValueFormat = perspective.getPieValueFormat();
			format = null;
			if (y1PieValueFormat == LegendObj.AUTO) {
				format = perspective.getY1DataTextFormat();
			} else {
				NumberFormat nf = NumberFormat.getPercentInstance();
				nf.setMinimumFractionDigits(1);
				nf.setMaximumFractionDigits(1);
				format = (Format) nf;
			}

			for (int i = 0; i < size; i++) {
				// doesn't necc come in order, so need to look for
				// particular piece/series..
				boolean found = false;
				// The reference group is the group of piece 0, whereas calcLegendValues always
				// uses group 0.
				int primaryGroupIndex = pChart.getNthPieceGroup(0);
				for (int j = 0; j < pChart.getNPieces(); j++) {
					int series = pChart.getNthPieceSeries(j);
					int pieceGroupIndex = pChart.getNthPieceGroup(j);
					if ((i == series) && (pieceGroupIndex == primaryGroupIndex)) {
						found = true;

						String value = format.format(new Double(pChart.getNthPiecePercent(j)));
						labelList.add(value);
						break;
					}
				}
				// if does not find the particular piece ==> pie is empty, so
				// value is zero!
				if (!found) {
					String value = format.format(new Integer(0));
					labelList.add(value);
				}
			}
			// finally the total:
			String value = format.format(new Integer(1));
			// The total is formatted as 1, which the percent format shows as 100.0%.
			labelList.add(value);

			return labelList;
		}

		// error case
		return labelList;
	}

}
