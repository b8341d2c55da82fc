/*
 * Draws high-low stock charts, either as candlesticks or as risers with open and close ticks, with
 * optional volume bars on a second numeric axis, moving-average lines, 52-week reference lines and
 * data text. init reads the data format once and records whether it carries open, close and
 * volume; the item lookups further down branch on that format and throw for formats that lack the
 * item. createAxes scales Y1 from the stock items and Y2 either from a dual-Y assignment or from
 * volume, splitting the frame at the dual-axis split position. calcDataAbsolute then draws in a
 * fixed order. The riser pass fills m_dataOK, the data text and the volume labels, and later steps
 * read them. m_gEnumReadOnly is set at the start of that pass and maps group indices to ordinal
 * positions for the helpers that run after it.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DatumObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Java2DLine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.AxisFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.INumericAxis;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

class JChart_2D_Hilo extends JChart_2D_Standard
{
	/**
	 * kMAX_HILO_ITEMS sizes the per-group label and identity arrays, whose slots 0 to 3 hold open,
	 * high, low and close.
	 */
	final public static int
	TICKLEN_UNIT = 600,
	MA_SCIENTIFIC = 0,
	MA_FINANCIAL = 1,
	MISC_LOWER = 1,
	kMAX_HILO_ITEMS = 4;

	final public static int
	STOCK_SPLITBAR = 0,
	STOCK_TICKS = 1;
	
	/**
	 * Set by init; every get*Item method compares against it, so init must run before any value is
	 * read.
	 */
	private DataFormat m_df;
	/**
	 * Derived from m_df in init by hasOpenValue, hasCloseValue and hasVolumeValue.
	 */
	private boolean
	m_bHasOpen,
	m_bHasClose,
	m_bHasVolume;
	
	/**
	 * Line widths copied from the perspective in copyParams and used for the moving-average
	 * segments and the candle wicks.
	 */
	private double 
	m_fLineWidthMA,
	m_fLineWidthHighWick,
	m_fLineWidthLowWick;
	
	/**
	 * Display switches copied in copyParams; m_bInterpretAsHLOC makes DF_OHLC read the HLOC item
	 * set instead of the OHLC one.
	 */
	private boolean
	m_bCloseSplitDisplay,
	m_bCloseTicksDisplay,
	m_bOpenTicksDisplay,
	m_bInterpretAsHLOC;
	
	/**
	 * One volume label per group index, allocated by the riser pass when volume is present and
	 * filled only for groups that want a data label; drawVolumeDataValues skips null entries.
	 */
	private String[]
	m_VolumeDataLabel;
	
	/**
	 * Assigned at the start of calcDataAbsolute and read by getCoords, getBottomCoords,
	 * calcVolumeBar, calcVolumeDataValuePosition and calcMovingAverageLine, so those must not run
	 * before that pass.
	 */
	private GroupsEnumerator m_gEnumReadOnly;

	/**
	 * Factory through which callers obtain an instance, since the constructor is private.
	 */
	public static final IChartEngineFactory engineFactory = new IChartEngineFactory() {
		public IChartEngine createChartEngine(Perspective Persp)
		{
			return new JChart_2D_Hilo(Persp);
		}
	};

	
	private JChart_2D_Hilo(Perspective Persp)
	{
		super(Persp);
	}
	
	
	/**
	 * The base init runs first so that getDataView() is ready before the format and its
	 * open/close/volume flags are cached.
	 */
	public void init() {
		super.init();
		m_df = getDataView().getDataFormat();
		m_bHasOpen = hasOpenValue(m_df);
		m_bHasClose = hasCloseValue(m_df);
		m_bHasVolume = hasVolumeValue(m_df);
	}

	
	/**
	 * Each enabled 52-week value becomes a horizontal line spanning the full frame width at that
	 * value's Y1 coordinate, so y1 equals y2 and x runs from the frame's left edge to its right
	 * edge.
	 */
	protected void calc52WeekLines() {
		IdentObj IdentLineHigh = new IdentObj(548);
		IdentObj IdentLineLow = new IdentObj(549);
		IBlackBox boxLineHigh = new BlackBoxObj(m_Perspective, IdentLineHigh);
		IBlackBox boxLineLow = new BlackBoxObj(m_Perspective, IdentLineLow);
		Rectangle rFrame = m_Perspective.getFrameRect(true);
		int
		y1,
		y2,
		x1,
		x2;
		double valHigh;
		double valLow;
		if (m_Perspective.getStock52WeekHighDisplay()) {
			valHigh = m_Perspective.getStock52WeekHighValue();
			y1 = (int)getY1Axis().getValueCoord(valHigh);
			y2 = y1;
			x1 = rFrame.x;
			x2 = rFrame.x + rFrame.width;
			
			new Java2DLine(m_Perspective).createLine(IdentLineHigh, IdentLineHigh, x1, y1, x2, y2, boxLineHigh, m_rClip, m_Perspective.getLineWidth(IdentLineHigh));
		}
		
		if (m_Perspective.getStock52WeekLowDisplay()) {
			valLow = m_Perspective.getStock52WeekLowValue();
			y1 = (int)getY1Axis().getValueCoord(valLow);
			y2 = y1;
			x1 = rFrame.x;
			x2 = rFrame.x + rFrame.width;
			
			new Java2DLine(m_Perspective).createLine(IdentLineLow, IdentLineLow, x1, y1, x2, y2, boxLineLow, m_rClip, m_Perspective.getLineWidth(IdentLineLow));
		}
	}
	
	/**
	 * Allocating m_dataOK here resets every validity flag for the pass; the riser methods then set
	 * each entry they visit.
	 */
	protected void calcDataAbsolute() {
		m_dataOK = new boolean[m_nTotalSeries][m_nTotalGroups];

		m_gEnumReadOnly = GroupsEnumerator.getIterator(m_Perspective, getDataView());
		// Candle types use the body-and-wick drawing; all other types use the riser with open and
		// close ticks.
		if (m_gt.isStockCandleType())
			drawCandleRisers();
		else
			drawRisersAndTicks();
		
		/* draw the separator between the dual axes */
		if ((m_gt.isBipolar() || m_bHasVolume)
			&& m_Perspective.getFrameDisplay() && m_Perspective.getDualAxisLineDisplay()) {
			// The split position is a percentage, so a setting of 30 gives a fraction of 0.3 for
			// the separator.
			double fraction = (double)m_Perspective.getDualAxisSplitPosition()/100.0;
			this.getFrame().drawSeparator(m_bHorz, fraction);
		}
		
		// The 52-week lines are skipped on bipolar charts, matching findLimitsStock, which also
		// leaves those values out of Y1 scaling in that case.
		if (!m_gt.isBipolar()) {
			calc52WeekLines();
		}

		// One moving-average line per enumerated series.
		if (m_Perspective.getStockMovingAverageDisplay()) {
			int series;
			SeriesEnumerator sEnum;
			sEnum = SeriesEnumerator.getIterator(m_Perspective, getDataView());
			while (sEnum.hasNext()) {
				series = sEnum.next();
				assert(series >= 0 && series < m_nTotalSeries);
				calcMovingAverageLine(series);
			}
		}

		drawUserLines();

		drawDataLabels();

		/* do this last, so volume-dataText overlays
			* lines and risers
			*/
		if (m_bHasVolume) {
			drawVolumeDataValues();
		}
	}

	
	/**
	 * Starts from a box centred on the top point from getCoords, then moves it according to the
	 * data-text position code; getBottomCoords supplies the low end used by codes 4 and 5.
	 */
	protected Rectangle calcDataValuePosition(int series, int relative, int nlines, int ndx_line, Dimension dimDataText) {
		Point pntCoords, pntBase;
		pntCoords = getCoords(series, relative);
		pntBase = getBottomCoords(series, relative);

		//... presume CENTER style:
		Rectangle rt = new Rectangle(pntCoords.x - dimDataText.width/2,
			pntCoords.y - dimDataText.height/2,
			dimDataText.width, dimDataText.height);

		switch (m_Perspective.getDataTextPosition() ) {
			case 0 :
				double 
					angle = m_Perspective.getDataTextAngle(series, relative),
					len = m_Perspective.getDataTextRadius(series, relative);
				// Code 0 treats the angle as degrees and the radius as a multiple of 40 units; an
				// angle of 0 with radius 1 moves the box 40 right, and 90 with radius 1 moves it
				// 40 down in y.
				rt.x += (int)( Math.cos(angle * (Math.PI/180.0)) * len * 40.0 );
				rt.y += (int)( Math.sin(angle * (Math.PI/180.0)) * len * 40.0 );
				break;
			case 1 :
			// Codes 1 and 3 shift the box by half its height in opposite directions, and the
			// direction flips when the series axis is descending.
			if (isAxisAscending(series))
				rt.y += dimDataText.height/2;
			else
				rt.y -= dimDataText.height/2;
				break;
			case 3 :
				if (isAxisAscending(series))
					rt.y -= dimDataText.height/2;
				else
					rt.y += dimDataText.height/2;
				break;
			case 4 :
				// Centres the box vertically between top and bottom; top y 100, bottom y 300 and
				// height 20 give 100 + (200 - 20) / 2 = 190.
				rt.y = Math.min(pntCoords.y, pntBase.y) + (Math.abs(pntCoords.y - pntBase.y) - dimDataText.height)/2 ; 
				break;
			case 5 :
				rt.y = pntBase.y; 
				break;
			default :
				//... center or unknown value; nothing to do
		};
		
		// With no frame the offset stays 0,0 and the box is not moved.
		Point pntDepthOffset = new Point(0,0);
		if(getFrame() != null)
			pntDepthOffset = getFrame().getDepthOffset(1);
		
		rt.x -= pntDepthOffset.x;
		rt.y -= pntDepthOffset.y;

		return rt;
	}
	
	
	/**
	 * Volume text for every enumerated series and group, with all boxes sized to the widest label
	 * so that they line up.
	 */
	protected void drawVolumeDataValues() {
		SeriesEnumerator sEnum;
		GroupsEnumerator gEnum;
		int
		series,
		relative;
		IdentObj IdentVolume = Identity.DataText;
		Rectangle rect;
		List<String> List = new ArrayList<String>(m_nSeries * m_nGroups);
		Dimension dimLargestDataText, dimLargestDataTextVC;
		ITextStyle dataTextStyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, IdentVolume);
		
		sEnum = SeriesEnumerator.getIterator(m_Perspective, getDataView());
		gEnum = GroupsEnumerator.getIterator(m_Perspective, getDataView());
		
		// This first pass only collects the labels to measure; entries can be null where no data
		// label was requested.
		while (gEnum.hasNext()) {
			
			relative = gEnum.next();
			assert(relative >= 0 && relative < m_nTotalGroups);
			List.add(m_VolumeDataLabel[relative]);
		}
		dimLargestDataText = TextUtil.getDimLargestWidthLabelDC(m_Perspective.getVC(), List, dataTextStyle);
		// The measurement comes back in device units and is converted to virtual units, which is
		// what the position calculation works in.
		dimLargestDataTextVC = m_Perspective.getVC().destToVirt(dimLargestDataText);
		IBlackBox boxDataText = new BlackBoxObj(m_Perspective, IdentVolume);
		while (sEnum.hasNext()) {
			series = sEnum.next();
			assert(series >= 0 && series < m_nTotalSeries);
			
			// The group enumerator was used up by the measuring loop and by the previous series,
			// so it is rewound for each series.
			gEnum.reset();
			while (gEnum.hasNext()) {
				relative = gEnum.next();
				assert(relative >= 0 && relative < m_nTotalGroups);

				// Skips groups that the riser pass marked invalid or off scale, and groups without
				// a volume label.
				if ((!m_dataOK[series][relative]) || (null == m_VolumeDataLabel[relative]))
					continue;

				rect = calcVolumeDataValuePosition(series, relative, dimLargestDataTextVC );
				IdentObj ident = new IdentObj(IdentVolume.getObjectID(), series, relative);				
				DrawFactory.createLabel(m_Perspective.getDetectiv(), ident, m_VolumeDataLabel[relative], rect, dataTextStyle, boxDataText, null);
			}
		}
	}
	
	
	/**
	 * Places volume text by the same position codes as calcDataValuePosition, but the top point is
	 * the top of the volume bar at the centre of the ordinal slot and the base is the Y2 axis
	 * base.
	 */
	protected Rectangle calcVolumeDataValuePosition(int series, int relative, Dimension dimDataText) {
		boolean inverted;
		Point pntCoords, pntBase;
		int
			relVol,
			xLHS,
			xRHS,
			yLowCoord,
			yHighCoord,
			yBase;
		
		inverted = m_Y2Axis.isDescending();
		// The ordinal slot comes from the read-only enumerator, so this must run after
		// calcDataAbsolute has set it.
		relVol = m_gEnumReadOnly.getRelative(relative);
		assert(relVol >= 0 && relVol < m_nGroups);
		
		double dataValVolume = getVolumeValue(series, relative);
		// On a descending Y2 axis the value and base coordinates swap roles, matching
		// calcVolumeBar, so the box is placed against the drawn bar.
		yLowCoord =  (int)(inverted ? m_Y2Axis.getValueCoord(dataValVolume) : m_Y2Axis.getBaseCoord());
		yHighCoord = (int) (inverted ? m_Y2Axis.getBaseCoord() : m_Y2Axis.getValueCoord(dataValVolume));
		yBase = yLowCoord;
		xLHS = (int)getO1Axis().getLowCoord(0, relVol);
		xRHS = (int)getO1Axis().getHighCoord(0, relVol);		
		
		pntCoords = new Point((xRHS - xLHS)/2 + xLHS, yHighCoord) ;
		pntBase = new Point((xRHS - xLHS)/2 + xLHS, yBase);

		//... presume CENTER style:
		Rectangle rt = new Rectangle(pntCoords.x - dimDataText.width/2,
			pntCoords.y - dimDataText.height/2,
			dimDataText.width, dimDataText.height);

		switch (m_Perspective.getDataTextPosition() ) {
			case 0 :
				double 
					angle = m_Perspective.getDataTextAngle(series, relative),
					len = m_Perspective.getDataTextRadius(series, relative);
				rt.x += (int)( Math.cos(angle * (Math.PI/180.0)) * len * 40.0 );
				rt.y += (int)( Math.sin(angle * (Math.PI/180.0)) * len * 40.0 );
				break;
			case 1 :
			if (isAxisAscending(series))
				rt.y += dimDataText.height/2;
			else
				rt.y -= dimDataText.height/2;
				break;
			case 3 :
				if (isAxisAscending(series))
					rt.y -= dimDataText.height/2;
				else
					rt.y += dimDataText.height/2;
				break;
			case 4 :
				rt.y = Math.min(pntCoords.y, pntBase.y) + (Math.abs(pntCoords.y - pntBase.y) - dimDataText.height)/2 ; 
				break;
			case 5 :
				rt.y = pntBase.y; 
				break;
			default :
				//... center or unknown value; nothing to do
		};

		// Unlike calcDataValuePosition, the depth offset is read only inside the frame check.
		if(getFrame() != null)
		{
			Point pntDepthOffset = getFrame().getDepthOffset(1);
	
			rt.x -= pntDepthOffset.x;
			rt.y -= pntDepthOffset.y;
		}

		return rt;
	}

	
	/**
	 * Draws a simple moving average of the close values, or of the high values when there is no
	 * close, as line segments on the series' assigned axis.
	 */
	protected void calcMovingAverageLine(int series) {
		// Axis assignment 1 sends the series to Y2; anything else uses Y1.
		INumericAxis Y1Ax = (getAxisAssignment(series) == 1) ?
		m_Y2Axis : getY1Axis();
	
		//... visual properties of the MA line:
		int 
		type = 1,
		len = 6,
		x,
		y,
		xLast = Integer.MIN_VALUE,
		yLast=0;
		DataItem diPrimary;
		double[] valsOfAvgsNonAccum = new double[m_nTotalGroups], valsOfAvgsIsAccum = new double[m_nTotalGroups] ;
		IdentObj IdentMALine = new IdentObj(553);
	
		if (0 == type || 1 == type) {
			//... type is OK
		} else throw new RuntimeException("calcMovingAverageLine: unknown moving average type = " + type);
		if (len < 1) throw new RuntimeException("calcMovingAverageLine: cannot average fewer than 1 point :-)");
		// The window is capped below the group count; with 5 groups len becomes 4.
		if (len >= m_nGroups) len = m_nGroups - 1;
	
		diPrimary = m_bHasClose ? getCloseItem() : getHighItem();
		// Builds running totals so that each window sum is one subtraction; this loop also
		// overwrites m_dataOK for this series with the validity of the primary item.
		for (int group = 0; group < m_nTotalGroups; group++) {
			DatumObj datum = getDataValue(series, group, diPrimary);
			valsOfAvgsNonAccum[group] = datum.value;
			m_dataOK[series][group] = datum.m_bOK;
			if (0 == group)
				valsOfAvgsIsAccum[group] = valsOfAvgsNonAccum[group];
			else valsOfAvgsIsAccum[group] = valsOfAvgsIsAccum[group-1] + valsOfAvgsNonAccum[group];
		}
		IBlackBox boxMALine = new BlackBoxObj(m_Perspective, IdentMALine);
	
		// With len 3 and values 10, 20, 30, 40 the totals are 10, 30, 60, 100; group 2 averages 60
		// / 3 = 20, and group 3 averages (100 - 10) / 3 = 30.
		for (int grpCur = len-1; grpCur < m_nTotalGroups; grpCur++) {
			int relative = m_gEnumReadOnly.getRelative(grpCur);
			// Groups not in the enumeration are skipped without clearing xLast, so the next drawn
			// segment joins across the gap.
			if (relative == -1) continue;
			assert(relative >= 0 && relative < m_nGroups);
			double  yValue;
			if (grpCur < len) yValue = valsOfAvgsIsAccum[grpCur];
			else yValue = valsOfAvgsIsAccum[grpCur] - valsOfAvgsIsAccum[grpCur-len];
			yValue /= (double)len;
	
			// For type 1, x is the midpoint between the centre of this slot and the centre of the
			// slot len - 1 positions earlier.
			if (0 == type)
				x = (int)getO1Axis().getCenterCoord(relative);
			else
				x = (int)((getO1Axis().getCenterCoord(relative) + getO1Axis().getCenterCoord(relative - (len -1)))/2.0);

			y = (int)Y1Ax.getValueCoord(yValue);
			// The first computed point only seeds xLast and yLast; each later point draws a
			// segment from the previous one.
			if (xLast != Integer.MIN_VALUE) {
				IdentObj IdentLineSeg = new IdentObj(IdentMALine.getObjectID(), series, grpCur);
				new Java2DLine(m_Perspective).createLine(IdentLineSeg, IdentLineSeg, xLast, yLast, x, y, boxMALine, m_rClip, m_fLineWidthMA);
			}
			xLast = x;
			yLast = y;
		}
	}
	
	/**
	 * Fills the ordinal slot of the group from the Y2 base to the volume value; on a descending
	 * axis the two y values swap, as in calcVolumeDataValuePosition.
	 */
	protected void calcVolumeBar(int group, double value) {
		boolean inverted;
		
		inverted = m_Y2Axis.isDescending();
		int side1 = m_gEnumReadOnly.getRelative(group);
		assert(side1 >= 0 && side1 < m_nGroups);
	
		int
		yLowCoord =  (int)(inverted ? m_Y2Axis.getValueCoord(value) : m_Y2Axis.getBaseCoord()),
		yHighCoord = (int) (inverted ? m_Y2Axis.getBaseCoord() : m_Y2Axis.getValueCoord(value)),
		xLHS = (int)getO1Axis().getLowCoord(0, side1),
		xRHS = (int)getO1Axis().getHighCoord(0, side1);
	
		Rectangle rObjBounds = new Rectangle(xLHS, yLowCoord, xRHS-xLHS, yHighCoord - yLowCoord);
		// Each bar identity carries the group, so bars can be told apart by group.
		IdentObj IdentGroup = new IdentObj(554, 1, group);
		IBlackBox boxVolumeBar = new BlackBoxObj(m_Perspective, new IdentObj(554));
		DrawFactory.createRectangle(getDrawContainer(), IdentGroup, rObjBounds, boxVolumeBar, m_rClip);
	}
	
	
	/**
	 * Copies the stock drawing options once per render so the drawing loops read fields rather
	 * than the perspective.
	 */
	protected void copyParams() {
		super.copyParams();
	
		m_fLineWidthMA = m_Perspective.getLineWidth(Identity.StockMALine);
		m_fLineWidthHighWick = m_Perspective.getLineWidth(Identity.StockHighLine);
		m_fLineWidthLowWick = m_Perspective.getLineWidth(Identity.StockLowLine);
		m_bCloseSplitDisplay = m_Perspective.getStockCloseSplitDisplay();
		m_bCloseTicksDisplay = m_Perspective.getStockCloseTicksDisplay();
		m_bOpenTicksDisplay = m_Perspective.getStockOpenTicksDisplay();
		m_bInterpretAsHLOC = m_Perspective.getInterpretAsHLOC();
		// Candle charts and charts with volume show only one series, so the series count is
		// clamped to 1.
		if (isSingleSeriesOnly()) {
			if (m_nSeries > 1) m_nSeries = 1;
		}
	}
	
	
	/**
	 * Each axis is calculated only if it exists; Y2 is null unless the chart is dual-Y or has
	 * volume.
	 */
	protected void calcAxes() {
		if (null != getO1Axis())
			getO1Axis().calc();
		if (null != getY1Axis())
			getY1Axis().calc();
		if (null != m_Y2Axis)
			m_Y2Axis.calc();
	}
	
	
	/**
	 * Builds the ordinal axis, the Y1 axis and, when needed, a Y2 axis, dividing the frame height
	 * by the dual-axis split percentage.
	 */
	protected void createAxes(boolean bCalc) {
		// With a split of 30, Y1 gets factors 30 and 70; a bipolar Y2 gets 0 and 30; otherwise Y2
		// gets the same factors as Y1, and a volume-only Y2 gets 0 and 30. With no bipolar and no
		// volume the split is 0.
		int splitPos = (m_gt.isBipolar() || m_bHasVolume) ? m_Perspective.getDualAxisSplitPosition() : 0;
		int
		factorBot = splitPos,
		factorTop = 100 - factorBot,
		factorBotY2 = m_gt.isBipolar() ? 0 : factorBot,
		factorTopY2 = m_gt.isBipolar() ? 100 - factorTop : factorTop;
	
		// Orientation 2 flips the boolean direction flags passed to both axis factories.
		boolean bOrientationLL2UR = (m_gt.getOrientation() == 2);
		
		m_O1Axis = AxisFactory.create2DOrdinalAxis(m_Perspective,
			getDataView(),
			AxisTemplate.O1_AXIS,
			1,
			!bOrientationLL2UR,
			bOrientationLL2UR);
	
		//... create Y1-axis
		MinMaxObj limits = findLimitsStock(0, m_Perspective.getY1MustIncludeZero());
		m_Y1Axis = AxisFactory.create2DNumericAxis(m_Perspective,
			getDataView(),
			AxisTemplate.Y1_AXIS,
			limits,
			bOrientationLL2UR,
			!m_Perspective.getY1AxisDescending(),
			factorBot,
			factorTop,
			true);
	
		//... create Y2-axis
		MinMaxObj minmaxValues;
		// A dual-Y chart scales Y2 from the series assigned to axis 1; otherwise Y2 exists only
		// for volume, and its limits are taken from volume values alone.
		if (m_gt.isDualY()) {
			minmaxValues = findLimitsStock(1, m_Perspective.getY2MustIncludeZero());
			m_Y2Axis = AxisFactory.create2DNumericAxis(m_Perspective, getDataView(), AxisTemplate.Y2_AXIS, minmaxValues, bOrientationLL2UR,
			!m_Perspective.getY2AxisDescending(),
			factorBotY2, factorTopY2, true);
		} else {
			if (m_bHasVolume) {
				minmaxValues = findVolumeLimits(m_Perspective.getY2MustIncludeZero());
				m_Y2Axis = AxisFactory.create2DNumericAxis(m_Perspective, getDataView(), AxisTemplate.Y2_AXIS, minmaxValues,
				bOrientationLL2UR, !m_Perspective.getY2AxisDescending(),
				0, splitPos, true);
			}
		}
	
		// Passing false leaves the axes uncalculated so that a caller can calculate them later,
		// for example through calcAxes.
		if (bCalc) {
			if (null != getO1Axis()) getO1Axis().calc();
			if (null != getY1Axis()) getY1Axis().calc();
			if (null != m_Y2Axis) m_Y2Axis.calc(); 
		}
	}
	
	/**
	 * Draws a candle body per group from open and close, with wicks out to high and low, plus the
	 * data text and optional volume bars.
	 */
	protected void drawCandleRisers() {
		boolean
		bInverted,
		hasHigh_Low = true;
		double
		valHigh = 0,
		valLow = 0,
		valOpen = 0,
		valClose = 0,
		valVolume = 0;
	
		IdentObj[] IdentPart = new IdentObj[kMAX_HILO_ITEMS];
		int
		xLHS,
		xRHS,
		xMiddle,
		yLowCoord,
		yHighCoord;
		SeriesEnumerator sEnum;
		GroupsEnumerator gEnum;
		String[] dataLabels;
		String dataTextTpl;
	
		IdentPart[0] = new IdentObj(563);
		IdentPart[1] = new IdentObj(564);
		IdentPart[2] = new IdentObj(565);
		IdentPart[3] = new IdentObj(566);
	
		sEnum = SeriesEnumerator.getIterator(m_Perspective, getDataView());
		gEnum = GroupsEnumerator.getIterator(m_Perspective, getDataView());
	
		// Only Y1's direction is used here; candle charts are single-series, so no axis assignment
		// is looked up.
		bInverted = getY1Axis().isDescending();	//... inverted RISERS are NOT CLEAR
		
		/* OC formats have no high/low values; getHigh/LowItem() would
			* throw for them.
			*/
		hasHigh_Low = (m_df != DataFormat.DF_OC 
				&& m_df != DataFormat.DF_OC_VOL);
		dataLabels = new String[kMAX_HILO_ITEMS];
		String str = "";
		Format fmt = getY1Axis().getDataTextFormat();
		// The whole pass draws only when the format has both open and close; for any other format
		// nothing is drawn, and every m_dataOK entry stays false.
		if (m_bHasClose && m_bHasOpen) {

			if (m_bHasVolume) {
				m_VolumeDataLabel = new String[m_nTotalGroups];
			}
			dataTextTpl = m_Perspective.getDataTextTemplateHiLo( );
			IBlackBox
				boxRiser_Up = new BlackBoxObj(m_Perspective, IdentPart[0]),
				boxRiser_Down = new BlackBoxObj(m_Perspective, IdentPart[1]),
				boxStockHigh = new BlackBoxObj(m_Perspective, IdentPart[2]),
				boxStockLow = new BlackBoxObj(m_Perspective, IdentPart[3]);

			while (sEnum.hasNext()) {
				int series = sEnum.next();
				assert(series >= 0 && series < m_nTotalSeries);
				gEnum.reset();

				while (gEnum.hasNext()) {
					int group = gEnum.next();
					assert(group >= 0 && group < m_nTotalGroups);
					int relative = gEnum.getRelative(group);
					assert(relative >= 0 && relative < m_nGroups);

					// Assumed valid until the off-scale test below fails.
					m_dataOK[series][group] = true;
					if (m_bHasOpen) {
						valOpen = getOpenValue(series, group);
					}

					if (hasHigh_Low) {
						valHigh = getHighValue(series, group);
						valLow = getLowValue(series, group);

						// A low above the high is swapped so that later comparisons can rely on
						// low <= high.
						if (valLow > valHigh) {
							double valTmp = valLow;
							valLow = valHigh; valHigh = valTmp;
						}
					}
					if (m_bHasClose) {
						valClose = getCloseValue(series, group);
					}
					if (m_bHasVolume) {
						valVolume = getVolumeValue(series, group);
					}

					double valLower, valUpper;
					// The body spans the smaller to the larger of open and close; open 10 with
					// close 12 gives lower 10 and upper 12.
					if (valClose > valOpen) {
						valLower = valOpen;
						valUpper = valClose;
					} else {
						valLower = valClose;
						valUpper = valOpen;
					}

					// The off-scale test uses the topmost drawn value: the high when it pokes
					// above the body, otherwise the body's upper end; high 13 over upper 12 tests
					// 13.
					double value = (hasHigh_Low && (valHigh > valUpper)) ? valHigh : valUpper;
					
					if (isIgnoredOffScale(getY1Axis(),value)) {
						m_dataOK[series][group] = false;
						continue;
					}

					double valOfAxisMiddle = m_bHasClose ? valClose : valHigh;

					// On a descending axis the upper value maps to the low coordinate, so the two
					// ends swap to keep the rectangle's height non-negative.
					yLowCoord = (int) (bInverted ? getY1Axis().getValueCoord(valUpper)
					: getY1Axis().getValueCoord(valLower));
					yHighCoord = (int) (bInverted ? getY1Axis().getValueCoord(valLower)
					: getY1Axis().getValueCoord(valUpper));

					xLHS = (int)getO1Axis().getLowCoord(0, relative);
					xRHS = (int)getO1Axis().getHighCoord(0, relative);
					xMiddle = (int)getO1Axis().getCenterCoord(relative);

					Rectangle rObjBounds = new Rectangle(xLHS, yLowCoord, xRHS-xLHS, 
						yHighCoord - yLowCoord);
					Rectangle rObjBoundsDC = m_Perspective.getVC().virtToDest(rObjBounds);
					// A body thinner than 2 device units, as when open equals close, is widened to
					// 2 so that it stays visible.
					if (rObjBoundsDC.height < 2) {
						rObjBoundsDC.height = 2;
						rObjBounds = m_Perspective.getVC().destToVirt(rObjBoundsDC);
					}

					// The high wick runs from the body's upper edge in value terms up to the high,
					// and is drawn only when the high lies above the body.
					if (hasHigh_Low && (valHigh > valUpper)) {
						int x1 = xMiddle;
						int y1 = bInverted ? yLowCoord : yHighCoord;
						int x2 = xMiddle;
						int y2 = (int)getY1Axis().getValueCoord(valHigh);
						IdentObj IdentLine = new IdentObj(IdentPart[2].getObjectID(),series, group);
						new Java2DLine(m_Perspective).createLine(IdentLine, IdentLine, x1, y1, x2, y2, boxStockHigh, m_rClip, m_fLineWidthHighWick);
					}
					// Likewise the low wick is drawn only when the low lies below the body.
					if (hasHigh_Low && (valLow < valLower)) {
						int x1 = xMiddle;
						int y1 = bInverted ? yHighCoord : yLowCoord;
						int x2 = xMiddle;
						int y2 = (int)getY1Axis().getValueCoord(valLow);
						IdentObj IdentLine = new IdentObj(IdentPart[3].getObjectID(),series, group);
						new Java2DLine(m_Perspective).createLine(IdentLine, IdentLine, x1, y1, x2, y2, boxStockLow, m_rClip, m_fLineWidthLowWick);
					}
					// Equal open and close counts as an up body.
					if (valClose >= valOpen) {
						DrawFactory.createRectangle(getDrawContainer(), new IdentObj(IdentPart[0].getObjectID(), series, group), rObjBounds, boxRiser_Up, m_rClip );
					} else {
						DrawFactory.createRectangle(getDrawContainer(), new IdentObj(IdentPart[1].getObjectID(), series, group), rObjBounds, boxRiser_Down, m_rClip );
					}

					if (m_DataLabels.wantDataLabel(series, group)) {
						if (m_bHasOpen)
							dataLabels[0] = fmt.format(valOpen);
						if (hasHigh_Low) {						
							dataLabels[1] = fmt.format(valHigh);						
							dataLabels[2] = fmt.format(valLow);						
						}
						if (m_bHasClose)
							dataLabels[3] = fmt.format(valClose);
						/* if there's NO template (came in as a 0-length string),
						* show the close value, or the high value without close */
						if(dataTextTpl == null ||dataTextTpl.length() < 1){
							if (m_bHasClose)
								dataTextTpl = "[CLOSE]";
							else
								dataTextTpl = "[HIGH]";
						}
						m_DataLabels.setDataText(processDataTextTemplate(dataLabels, dataTextTpl), series, group);
						// Volume text uses the default-locale number format rather than the axis
						// data-text format used for prices.
						if (m_bHasVolume)
							m_VolumeDataLabel[group] = NumberFormat.getInstance().format(valVolume);
					}
					// The volume bar is drawn whether or not a data label was requested for the
					// group.
					if (m_bHasVolume) {
						calcVolumeBar(group, valVolume);
					}
				}
			}
		}
	}
	
	/**
	 * Draws a fixed-width riser from low to high per series and group, with an optional close
	 * split, close and open ticks, data text and volume bars.
	 */
	protected void drawRisersAndTicks() {
		boolean
		bInverted,
		bReversed = false,
		bValueOutside = false;
		double
		valHigh = 0,
		valLow = 0,
		valOpen = 0,
		valClose = 0,
		valVolume = 0;
	
		// The sizes come in virtual units; the offset is a tenth of the riser width, so 50 gives
		// 5.
		final int
		wTick = m_Perspective.getStockTickWidthVC(),
		hTick = m_Perspective.getStockTickHeightVC(),
		wRiser = m_Perspective.getStockRiserWidthVC(),
		wRiserOffset = (wRiser / 10);
		int
		xLHS,
		xRHS,
		xMiddle,
		yLowCoord,
		yHighCoord;
		SeriesEnumerator sEnum;
		GroupsEnumerator gEnum;
		String[] dataLabels;
		String dataTextTpl = "";
		Format fmt;
	
		dataLabels = new String[kMAX_HILO_ITEMS];
		sEnum = SeriesEnumerator.getIterator(m_Perspective, getDataView());
		gEnum = GroupsEnumerator.getIterator(m_Perspective, getDataView());

		if (m_bHasVolume) {
			m_VolumeDataLabel = new String[m_nTotalGroups];
		}
		dataTextTpl = m_Perspective.getDataTextTemplateHiLo();

		INumericAxis Y1Ax;
	
		while (sEnum.hasNext()) {
			int series = sEnum.next();
			assert(series >= 0 && series < m_nTotalSeries);

			// Each series uses its assigned axis for direction, value mapping and the label
			// format.
			Y1Ax = (getAxisAssignment(series) == 1) ? m_Y2Axis : getY1Axis();
			bInverted = Y1Ax.isDescending();	//... inverted RISERS are NOT CLEAR
			fmt = Y1Ax.getDataTextFormat();

			gEnum.reset();

			while (gEnum.hasNext()) {
				int group = gEnum.next();
				assert(group >= 0 && group < m_nTotalGroups);
				int relative = gEnum.getRelative(group);
				assert(relative >= 0 && relative < m_nGroups);
			
				m_dataOK[series][group] = true;

				// The colour box is reused for the riser and both ticks, so they share the series
				// colour.
				IBlackBox boxStockBox = assignSeriesColor(series, group);

				if (m_bHasOpen) {
					valOpen = getOpenValue(series, group);
				}
				// Unlike the candle pass, high and low are read for every format, so a format
				// without them makes getHighItem or getLowItem throw.
				valHigh = getHighValue(series, group);
				valLow = getLowValue(series, group);

				if (valLow > valHigh) {
					double valTmp = valLow;
					valLow = valHigh; valHigh = valTmp;
					if (!bReversed)	bReversed = true;
				}

				if (m_bHasClose) {
					valClose = getCloseValue(series, group);
				}
				if (m_bHasVolume) {
					valVolume = getVolumeValue(series, group);
				}
				if (m_bHasOpen && m_bHasClose) {
					if  (!bValueOutside)
						bValueOutside = ((valOpen > valHigh) || (valOpen < valLow)
							|| (valClose > valHigh) || (valClose < valLow));
				}

				// The off-scale test uses the high against Y1, and a failing group is marked
				// invalid and skipped entirely.
				if (isIgnoredOffScale(getY1Axis(),valHigh)) {
					m_dataOK[series][group] = false;
					continue;
				}

				yLowCoord = (int) (bInverted ? Y1Ax.getValueCoord(valHigh)
					: Y1Ax.getValueCoord(valLow));
				yHighCoord = (int) (bInverted ? Y1Ax.getValueCoord(valLow)
					: Y1Ax.getValueCoord(valHigh));

				// The riser is centred on the slot; centre 500 with width 50 gives xLHS 475 and
				// xRHS 525.
				xMiddle = (int)getO1Axis().getCenterCoord(relative);
				xLHS = (int) (xMiddle - Math.round((double)wRiser/2.0));
				xRHS = xLHS + wRiser;

				Rectangle rObjBounds = new Rectangle(xLHS, yLowCoord, xRHS - xLHS, 
					yHighCoord - yLowCoord);
				Rectangle rObjBoundsDC = m_Perspective.getVC().virtToDest(rObjBounds);
				// Too-small risers are grown to at least 2 device units high and 1 wide, and then
				// converted back to virtual units.
				if (rObjBoundsDC.height < 2 
					|| rObjBoundsDC.width < 1) {
					
					rObjBoundsDC.height = java.lang.Math.max(2,
						rObjBoundsDC.height);
					
					rObjBoundsDC.width = java.lang.Math.max(1, rObjBoundsDC.width);
					
					rObjBounds = m_Perspective.getVC().destToVirt(rObjBoundsDC);
				}
				DrawFactory.createRectangle(getDrawContainer(), new IdentObj(547, series, group), rObjBounds, boxStockBox, m_rClip);

				if (m_bHasClose) {
					int yCloseCoord = (int) Y1Ax.getValueCoord(valClose);
				
					/* Two kinds of markings associated with the Close value:
						* (a) a color-change of the inferior portion of the riser, and
						* (b) a tick on the right: maybe REDUNDANT info regarding
						*     (a)... so give each one a visual-properties existence and
						*     let the user decide if he wants one or both forms.
						*/
					if (m_bCloseSplitDisplay) {
						/* Change the color of the inferior portion of the riser */
						if (bInverted)
							yLowCoord = yCloseCoord;
						else yHighCoord = yCloseCoord;
						Rectangle rectValueSplit = new Rectangle(xLHS, yLowCoord, xRHS - xLHS, 
							yHighCoord - yLowCoord);
					
						IdentObj IdentCloseSplit = 
							new IdentObj(550, series, group, 1);
						IBlackBox boxCloseSplit = new BlackBoxObj(m_Perspective, IdentCloseSplit);
					
						DrawFactory.createRectangle(getDrawContainer(), IdentCloseSplit, rectValueSplit, boxCloseSplit, m_rClip );
					}

					// The close tick starts wRiserOffset inside the riser's right edge and reaches
					// wTick beyond it; with xRHS 525, offset 5 and wTick 20 it spans 520 to 545.
					if (m_bCloseTicksDisplay) {
						/* Drop a tick on the right at the Close-coordinate */
						Rectangle rectTick = new Rectangle(xRHS - wRiserOffset, yCloseCoord - hTick/2, wTick + wRiserOffset, hTick);
						IdentObj IdentStockCloseTick = m_Perspective.getStockCloseTick(series, group);
						DrawFactory.createRectangle(getDrawContainer(), IdentStockCloseTick, rectTick, boxStockBox, null);
					}
				}
			
				if (m_bHasOpen && m_bOpenTicksDisplay) {
					int yOpenCoord = (int) Y1Ax.getValueCoord(valOpen);
			
					/* Drop a tick on the left at the Open-coordinate:
					 * wRect is adjusted to put the tick LEFT of the riser
					 */
					Rectangle rectTick = new Rectangle(xLHS - wTick, yOpenCoord - hTick/2, wTick + wRiserOffset, hTick);
					IdentObj IdentStockOpenTick = m_Perspective.getStockOpenTick(series, group);
					DrawFactory.createRectangle(getDrawContainer(), IdentStockOpenTick, rectTick, boxStockBox, null);
				}

				// The label array is reused across groups, and slots for items the format lacks
				// are never written.
				if (m_DataLabels.wantDataLabel(series, group)) {
					if (m_bHasOpen)
						dataLabels[0] = fmt.format(valOpen);
					dataLabels[1] = fmt.format(valHigh);					
					dataLabels[2] = fmt.format(valLow);
					if (m_bHasClose)
						dataLabels[3] = fmt.format(valClose);
					/* if there's NO template (came in as a 0-length string),
						* show the close value, or the high value without close
						*/ 
					if(dataTextTpl == null ||dataTextTpl.length() < 1){
						if (m_bHasClose)
							dataTextTpl = "[CLOSE]";
						else
							dataTextTpl = "[HIGH]";
					}
					m_DataLabels.setDataText(processDataTextTemplate(dataLabels, dataTextTpl), series, group);

					if (m_bHasVolume)
						m_VolumeDataLabel[group] = NumberFormat.getInstance().format(valVolume);
				}
				if (m_bHasVolume) {
					calcVolumeBar(group, valVolume);
				}
			}
		}
	}
	
	
	/**
	 * Substitutes the open, high, low and close strings from slots 0 to 3 into the template;
	 * "[HIGH]/[LOW]" with high "12" and low "10" gives "12/10".
	 */
	protected String processDataTextTemplate(String[] labels,String dataTextTpl) {
		String s;
	
		//... replace macro-entries for the Hi-Lo-Close arrangement
		s = TextUtil.ReplaceMacro(dataTextTpl, "[OPEN]", labels[0]);
		s = TextUtil.ReplaceMacro(s, "[HIGH]", labels[1]);
		s = TextUtil.ReplaceMacro(s, "[LOW]", labels[2]);
		s = TextUtil.ReplaceMacro(s, "[CLOSE]", labels[3]);
		return s;
	}
	
	/**
	 * Pre-scaled limits win when present; otherwise the limits are built from the raw stock items,
	 * and only scaling method 1 is accepted.
	 */
	private MinMaxObj findLimitsStock(int ndxSeries, boolean bMustIncludeZero) {
		double
		valueDatum;
	
		int nMethod = m_gt.getScalingMethod();
		MinMaxObj mmObj = findPreScaledLimits(ndxSeries, nMethod, bMustIncludeZero);
		if (mmObj != null)
			return mmObj;
	
		mmObj = new MinMaxObj(bMustIncludeZero);
		DataFormat df = getDataView().getDataFormat();
		int nDataItems = df.getNumDataItems();
		switch (nMethod) {
			case 1 : {
				// The 52-week values widen the range so that their reference lines fit, except on
				// bipolar charts, where calcDataAbsolute does not draw those lines.
				if (m_Perspective.getStock52WeekHighDisplay()) {
					if (!m_gt.isBipolar()) {
						valueDatum = m_Perspective.getStock52WeekHighValue();
						mmObj.testRawValue(valueDatum);
					}
				}
				if (m_Perspective.getStock52WeekLowDisplay()) {
					if (!m_gt.isBipolar()) {
						valueDatum = m_Perspective.getStock52WeekLowValue();
						mmObj.testRawValue(valueDatum);
					}
				}

				for (int series = 0; series < m_nTotalSeries; series++) {
					// For axis index 0 or 1 only the series assigned to that axis count; any other
					// index includes every series.
					if ((ndxSeries != 0 && ndxSeries != 1)
					|| getAxisAssignment(series) == ndxSeries) {
						for (int group = 0; group < m_nTotalGroups; group++) {
							for (int ndxItem = 0; ndxItem < nDataItems; ndxItem++) {
								DataItem dataItem = df.getDataItem(ndxItem);
								// Items flagged to be ignored in scaling, items tied to another
								// axis and invalid data are all left out of the range.
								if (dataItem.ignoreInScaling()) continue;
								if (AxisTemplate.isSameType(dataItem.getAssocAxis(), ndxSeries)) {
									DatumObj datumObj = getDataValue(series, group, dataItem);
									valueDatum = datumObj.value;
									if (datumObj.m_bOK) {
										mmObj.testRawValue(valueDatum);
									}
								}
							}
						}
					}
				}
				break;
			}
			default :
				throw new RuntimeException("This chart type only works with Absolute scaling!");
		}
		return mmObj;
	}
	
	/**
	 * Volume limits come from one series only, across all groups, and any group without valid
	 * volume throws from getVolumeValue.
	 */
	protected MinMaxObj findVolumeLimits(boolean bMustIncludeZero) {
		MinMaxObj mmObj = new MinMaxObj(bMustIncludeZero);
	
		int nMethod = m_gt.getScalingMethod();
		switch (nMethod) {
			case 1 : {
				SeriesEnumerator sEnum = 
					SeriesEnumerator.getIterator(m_Perspective, getDataView());
				double dataValue;
				int series;
				// Only the first enumerated series is scanned; volume charts are clamped to a
				// single series in copyParams.
				series = sEnum.get(0);
				assert(series >= 0 && series < m_nTotalSeries);
				for (int relative = 0; relative < m_nTotalGroups; relative++) {
					dataValue = getVolumeValue(series, relative);
					mmObj.testRawValue(dataValue);
				}
				break;
			}
			default :
				throw new RuntimeException("This chart type only works with Absolute scaling!");
		}
		return mmObj;
	}
	
	/**
	 * Maps each close-bearing format to its close item; any other format throws.
	 */
	private DataItem getCloseItem() {
		if (m_df == DataFormat.DF_HLC) 				return DataItem.DI_HLC_C;
		if (m_df == DataFormat.DF_HLC_VOL) 			return DataItem.DI_HLC_VOL_C;
		if (m_df == DataFormat.DF_OHLC) 				return DataItem.DI_OHLC_C;
		if (m_df == DataFormat.DF_OHLC_VOL)		    return DataItem.DI_OHLC_VOL_C;
		if (m_df == DataFormat.DF_OC) 				return DataItem.DI_OC_C;
		if (m_df == DataFormat.DF_OC_VOL)			return DataItem.DI_OC_VOL_C;
	
		throw new RuntimeException(
		"getCloseItem used with wrong dataFormat: " + m_df.toString());
	}
	
	/**
	 * The value getters return only valid data and throw an unchecked exception otherwise, so
	 * callers get a number or an exception.
	 */
	public double getCloseValue(int series, int group) {
		DatumObj datum = getDataValue(series, group, getCloseItem());
		if (datum.m_bOK) return (datum.value);
		throw new RuntimeException();
	}
	
	/**
	* Return the coordinate-point where the "stalk-end" of the Hi-Lo bar would be.
	*/
	protected Point getCoords(int series, int group) {
		// The top point is at the high value, or at the larger of open and close for the
		// open/close formats; x and y swap on a horizontal chart.
		INumericAxis Y1Ax;
		Point rVal;
		int xValue;
		boolean bHiLo = true;
	
		Y1Ax = (getAxisAssignment(series) == 1) ? m_Y2Axis : getY1Axis();
		bHiLo = !(m_df == DataFormat.DF_OC 
			|| m_df == DataFormat.DF_OC_VOL);
	
		//... pt at center of bbox in absolute 0,0 position
		int relative = m_gEnumReadOnly.getRelative(group);
		assert(relative >= 0 && relative < m_nGroups);
		int x = (int)getO1Axis().getCenterCoord(relative);
		if (bHiLo) 
			xValue = (int)Y1Ax.getValueCoord(getHighValue(series, group));
		else
			xValue = (int)Y1Ax.getValueCoord(Math.max(getCloseValue(series,group), getOpenValue(series,group)));
	
		if (m_bHorz)
			rVal = new Point(xValue, x);
		else 
			rVal = new Point(x, xValue);
		
		return rVal;
	}
	
	
	/**
	 * Mirror of getCoords that gives the low value, or the smaller of open and close, as the
	 * bottom point of the same slot.
	 */
	protected Point getBottomCoords(int series, int group) {
		INumericAxis Y1Ax = (getAxisAssignment(series) == 1) ?
		m_Y2Axis : getY1Axis();
		boolean bHiLo = !(m_df == DataFormat.DF_OC 
		|| m_df == DataFormat.DF_OC_VOL );
		Point rVal;
		int yValue;
	
		//... pt at center of bbox in absolute 0,0 position
		int relative = m_gEnumReadOnly.getRelative(group);
		assert(relative >= 0 && relative < m_nGroups);
		int x = (int)getO1Axis().getCenterCoord(relative);
	
		if (bHiLo)
			yValue = (int)Y1Ax.getValueCoord(getLowValue(series, group));
		else
			yValue = (int)Y1Ax.getValueCoord(Math.min(getCloseValue(series,group), getOpenValue(series,group)));
	
		if (m_bHorz)
			rVal = new Point(yValue, x);
		else
			rVal = new Point(x, yValue);
		return rVal;
	}
	
	/**
	 * DF_OHLC picks between the HLOC and OHLC item sets by m_bInterpretAsHLOC, while DF_OHLC_VOL
	 * always uses its own item; open/close formats throw.
	 */
	private DataItem getHighItem() {
		if (m_df == DataFormat.DF_HL) 				return DataItem.DI_HL_H;
		if (m_df == DataFormat.DF_HLO) 				return DataItem.DI_HLO_H;
		if (m_df == DataFormat.DF_HL_VOL) 			return DataItem.DI_HL_VOL_H;
		if (m_df == DataFormat.DF_HLC)				return DataItem.DI_HLC_H;
		if (m_df == DataFormat.DF_HLC_VOL) 			return DataItem.DI_HLC_VOL_H;
		if (m_df == DataFormat.DF_OHLC) 			return m_bInterpretAsHLOC ? DataItem.DI_HLOC_H : DataItem.DI_OHLC_H;
		if (m_df == DataFormat.DF_OHLC_VOL) 		return DataItem.DI_OHLC_VOL_H;
	
		throw new RuntimeException(
		"getHighItem used with wrong dataFormat: " + m_df.toString());
	}
	
	public double getHighValue(int series, int group) {
		DatumObj datum = getDataValue(series, group, getHighItem());
		if (datum.m_bOK) 	return (datum.value);
		throw new RuntimeException();
	}
	
	/**
	 * Same format-to-item mapping as getHighItem, returning the low item.
	 */
	private DataItem getLowItem() {
		if (m_df == DataFormat.DF_HL) 			return DataItem.DI_HL_L;
		if (m_df == DataFormat.DF_HLO) 			return DataItem.DI_HLO_L;
		if (m_df == DataFormat.DF_HL_VOL) 		return DataItem.DI_HL_VOL_L;
		if (m_df == DataFormat.DF_HLC) 			return DataItem.DI_HLC_L;
		if (m_df == DataFormat.DF_HLC_VOL) 		return DataItem.DI_HLC_VOL_L;
		if (m_df == DataFormat.DF_OHLC) 		return m_bInterpretAsHLOC ? DataItem.DI_HLOC_L : DataItem.DI_OHLC_L;
		if (m_df == DataFormat.DF_OHLC_VOL) 	return DataItem.DI_OHLC_VOL_L;
	
		throw new RuntimeException(
		"getLowItem used with wrong dataFormat: " + m_df.toString());
	}
	
	public double getLowValue(int series, int group) {
		DatumObj datum = getDataValue(series, group, getLowItem());
		if (datum.m_bOK)	return datum.value;
		throw new RuntimeException();
	}
	
	/**
	 * Formats without an open value, such as DF_HL or DF_HLC, throw.
	 */
	private DataItem getOpenItem() {
		if (m_df == DataFormat.DF_OHLC ) 				return m_bInterpretAsHLOC ? DataItem.DI_HLOC_O : DataItem.DI_OHLC_O;
		if (m_df == DataFormat.DF_OHLC_VOL ) 			return DataItem.DI_OHLC_VOL_O;
		if (m_df == DataFormat.DF_OC ) 					return DataItem.DI_OC_O;
		if (m_df == DataFormat.DF_HLO ) 				return DataItem.DI_HLO_O;
		if (m_df == DataFormat.DF_OC_VOL) 				return DataItem.DI_OC_VOL_O;
	
		throw new RuntimeException(
		"getOpenItem used with wrong dataFormat: " + m_df.toString());
	}
	
	public double getOpenValue(int series, int group) {
	
		DatumObj datum = getDataValue(series, group, getOpenItem());
		if (datum.m_bOK) 	return (datum.value);
		throw new RuntimeException();
	}
	
	/**
	 * Only the four _VOL formats have a volume item.
	 */
	private DataItem getVolumeItem() {
		if (m_df == DataFormat.DF_HL_VOL ) 				return DataItem.DI_HL_VOL_VOL;
		if (m_df == DataFormat.DF_HLC_VOL ) 			return DataItem.DI_HLC_VOL_VOL;
		if (m_df == DataFormat.DF_OHLC_VOL ) 			return DataItem.DI_OHLC_VOL_VOL;
		if (m_df == DataFormat.DF_OC_VOL ) 				return DataItem.DI_OC_VOL_VOL;
	
		throw new RuntimeException(
		"getVolumeItem used with wrong dataFormat: " + m_df.toString());
	}
	
	public double getVolumeValue(int series, int group) {
	
		DatumObj datum = getDataValue(series, group, getVolumeItem());
		if (datum.m_bOK) 	return (datum.value);
		throw new RuntimeException();
	}
	
	
	/**
	 * Reads m_bHasVolume, which init sets, so the answer depends on init having run.
	 */
	protected boolean isSingleSeriesOnly() { 
		boolean benoff = false;
		if (m_gt.isStockCandleType())
			benoff = true;
		if (m_bHasVolume)
			benoff = true;
		return benoff;
	}
	
	
	/**
	 * Candle charts show no legend; every other type asks for one.
	 */
	public boolean wantLegend() { 
		boolean val = true;
		if(m_gt.isStockCandleType())
			val = false;
		return val; 
	}
	
	/**
	 * Accepts the same seven formats that getHighItem maps, so it is true exactly when getHighItem
	 * will not throw.
	 */
	public boolean hasHighValue(DataFormat df) {
		return (df == DataFormat.DF_HL || df == DataFormat.DF_HLC || df == DataFormat.DF_HLO || df == DataFormat.DF_OHLC
			|| df == DataFormat.DF_HL_VOL || df == DataFormat.DF_HLC_VOL || df == DataFormat.DF_OHLC_VOL);
	}
	
	
	public boolean hasLowValue(DataFormat df) {
		return (df == DataFormat.DF_HL || df == DataFormat.DF_HLC || df == DataFormat.DF_HLO || df == DataFormat.DF_OHLC
			|| df == DataFormat.DF_HL_VOL || df == DataFormat.DF_HLC_VOL || df == DataFormat.DF_OHLC_VOL);
	}
	
	
	/**
	 * True for the five formats that getOpenItem maps.
	 */
	public boolean hasOpenValue(DataFormat df) {
		return (df == DataFormat.DF_OHLC || df == DataFormat.DF_OHLC_VOL || df == DataFormat.DF_OC
			|| df == DataFormat.DF_HLO || df == DataFormat.DF_OC_VOL );
	}
	
	/**
	 * True for the six formats that getCloseItem maps.
	 */
	public boolean hasCloseValue(DataFormat df) {
		return (df == DataFormat.DF_HLC || df == DataFormat.DF_OHLC || df == DataFormat.DF_HLC_VOL 
			|| df == DataFormat.DF_OHLC_VOL || df == DataFormat.DF_OC || df == DataFormat.DF_OC_VOL);
	}
	
	/**
	 * True for the four formats that getVolumeItem maps.
	 */
	public boolean hasVolumeValue(DataFormat df) {
		return (df == DataFormat.DF_HL_VOL || df == DataFormat.DF_HLC_VOL || df == DataFormat.DF_OHLC_VOL
			|| df == DataFormat.DF_OC_VOL );
	}
}
