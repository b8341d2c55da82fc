package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.converter.UniversalPictureStruct;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataStorageFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataStorageFastDouble;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.IDataStorage;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.Detectiv;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Annotations;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.BackgroundObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.FrameObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IChartEngine;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.IChartEngineFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_Base;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Ticks2D;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.TitleObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.trendline.TrendlineSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.StandardLookPFJ;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Matrix3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceDefaultElements;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjClassID;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Class Perspective
 * 
 * The pfj package (Presentation For Java)
 * is a Java chart graphics engine which
 * support several 2D chart and other graphical objects
 * used to embellish the chart.
 * 
 * Only one Perspective is needed per chart  
 */
public final class Perspective extends PerspectiveBase {

	static final int ZOOM_X_DIRECTION = 1;
	static final int ZOOM_Y_DIRECTION = 2;

	public static final String DATA_VALUE_MACRO = "[DATA]";
	public static final String SERIES_VALUE_MACRO = "[SERIES]";
	public static final String CATEGORY_VALUE_MACRO = "[CATEGORY]";
	public static final String Y_VALUE_MACRO = "[Y]";
	public static final String X_VALUE_MACRO = "[X]";
	public static final String SIZE_VALUE_MACRO = "[SIZE]";
	public static final String OPEN_VALUE_MACRO = "[OPEN]";
	public static final String HI_VALUE_MACRO = "[HIGH]";
	public static final String LOW_VALUE_MACRO = "[LOW]";
	public static final String CLOSE_VALUE_MACRO = "[CLOSE]";
	public static final String INTERVAL_VALUE_MACRO = "[INTERVAL]";
	public static final String TASK_VALUE_MACRO = "[TASK]";
	public static final String START_VALUE_MACRO = "[START]";
	public static final String STOP_VALUE_MACRO = "[STOP]";
	public static final String TIME_VALUE_MACRO = "[TIME]";

	/**
	 * Default Constructor Perspective.
	 * 
	 * @see #setSize(Dimension)
	 * @see #setSize(int, int)
	 */
	public Perspective() {
		this(null);
	}

	public Perspective(ICVOMSettings cvomSettings) {
		this.cvomSettings = cvomSettings;
		m_background = new BackgroundObj(this);

		m_title = new TitleObj(this, new IdentObj(5), new IdentObj(46));

		m_subtitle = new TitleObj(this, new IdentObj(4), new IdentObj(45));

		m_footnote = new TitleObj(this, new IdentObj(3), new IdentObj(44));
		m_gaugeLook = new StandardLookPFJ(this);

		m_ExceptionalRisers = new Hashtable<Object, IdentObj>();

		m_markerTemplateArray = new MarkerTemplateArray();
		initLook();
		clearDataStorage();
		m_annotations = new Annotations(this);
	}

	public void setAttrValue(IdentObj objID, Attr AttrID, Object objValue) {
		putToLook(objID, AttrID, objValue);
	}

	public void setFillType(int seriesNum, int fillType) {
		IdentObj seriesObjID;
		seriesObjID = new IdentObj(-3, seriesNum, -3);
		setFillType(seriesObjID, fillType);
	}

	public boolean getDrawAreaMarkers() {
		return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.DrawAreaMarkers)).booleanValue();
	}

	public void setDrawAreaMarkers(boolean value) {
		putToLook(Identity.ID_GLOBAL, Attr.DrawAreaMarkers, new Boolean(value));
	}

	/**
	 * A Detectiv is a graphic context destination.
	 * 
	 * @param detective IDrawContainer
	 */
	void setDetectiv(IDrawContainer detective) {
		m_Detectiv = detective;
	}

	/**
	 * generate a graphic context Detectiv. It determines series and groups type in chart presented.
	 * 
	 * @return a Detectiv
	 * @param newWidth int
	 * @param newHeight int
	 * @param fontWidthMin int
	 * @param fontHeightMin int
	 */
	public Detectiv generateDetectiv(int newWidth, int newHeight, int fontWidthMin, int fontHeightMin) {
		// Order matters here: the size must be set first so doReshape builds the viewport, then
		// the Detectiv is installed before placement and calc, because calc hands m_Detectiv to
		// the chart engine.
		setSize(newWidth, newHeight);
		m_fontRenderContext = calcFontRenderContext(newWidth, newHeight, fontWidthMin, fontHeightMin);
		Detectiv detective = new Detectiv(this);
		setDetectiv(detective);
		// Axis flags are refreshed before placing and calculating, so a change of graph type or
		// scale-axis setting since the last call is taken into account.
		setNumericTimeScaleHack();
		newPlaceDefaultElements();
		calc();
		return detective;
	}

	private void setNumericTimeScaleHack() {
		JGraphType jGraphType = getJGraphType();

		boolean timeScaleAxis = getUseTimeScaleAxis();

		boolean numericScaleAxis = getUseNumericScaleAxis() || getUsePGSDKTimeScaleAxis();
		// Gantt charts never get the O1-as-X1 treatment even when a time or numeric scale axis is
		// requested.
		boolean actual_O1AxisIsReallyX1AxisHack = (timeScaleAxis || numericScaleAxis) && !jGraphType.isGanttType();
		jGraphType.getAxisDescriptor().setO1AxisIsReallyX1AxisHack(actual_O1AxisIsReallyX1AxisHack);
		jGraphType.setIsTimeScaleAxis(timeScaleAxis);
		jGraphType.setIsNumericScaleAxis(numericScaleAxis);
	}

	/**
	 * The size and minimum font arguments are not used; every call returns an identity-transform
	 * context with anti-aliasing and fractional metrics on.
	 */
	private FontRenderContext calcFontRenderContext(int newWidth, int newHeight, int fontWidthMin, int fontHeightMin) {
		AffineTransform at = new AffineTransform();
		FontRenderContext frcnew = new FontRenderContext(at, true, true);
		return frcnew;
	}

	/**
	 * draw detectiv
	 * 
	 * @param g2 Graphics2D
	 * @param detective Detectiv
	 */
	public void drawDetectiv(Graphics2D g2, Detectiv detective) {
		setDetectiv(detective);
		paintObjects(g2);
	}

	/**
	 * recalculate coordinates of elements in chart.
	 * 
	 */
	public void calc() {
		// calc needs a container size, so setSize (directly or through generateDetectiv) must have
		// been called first.
		assert (m_dimContainerSize != null);
		m_background.calc();
		// The data view is rebuilt before the validity check, because getChartDataValid reads
		// group and series counts through it.
		updateAccess();
		// Cached here so drawing code can test haveExceptionalRisers without touching the map;
		// risers added after calc are not reflected until the next calc.
		m_bHaveExceptionalRisers = (m_ExceptionalRisers.size() > 0);
		// When the data is too thin for the chart type, nothing is calculated and paintObjects
		// later draws nothing.
		if (getChartDataValid()) {
			m_bValidChart = true;
			if (m_chart != null) {
				m_chart.calculate(m_Detectiv);
			}
			if (getTitleDisplay())
				m_title.calc();
			if (getSubtitleDisplay())
				m_subtitle.calc();
			if (getFootnoteDisplay())
				m_footnote.calc();
			m_annotations.calc();
			calcAnnotations();
		} else
			m_bValidChart = false;
	}

	/**
	 * Annotation slots with an empty label or with display off are skipped; a TitleObj is built
	 * and calculated for each of the rest.
	 */
	private void calcAnnotations() {
		String label;
		for (int i = 0; i < getMaxNumAnnotations(); i++) {
			label = getTextString(getAnnotation(i));
			boolean bDisplay = getDisplay(getAnnotation(i));
			if (label.length() > 0 && bDisplay) {
				TitleObj ar = new TitleObj(this, getAnnotation(i), getAnnotationBox(i));
				ar.calc();
			}
		}
	}


	/**
	 * Create an BufferedImage.
	 * 
	 * @return an image offscreen
	 * @param width int
	 * @param height int
	 */
	public static BufferedImage createOffscreenImage(int width, int height) {
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
	}

	/**
	 * Return number of columns in each data group which depends on chart type
	 * 
	 * @return number of columns
	 */
	public int getNumColumnsInGroup(int graphType) {
		DataFormat dataFormat = JGraphType.getJGraphType(graphType).getDataFormat();
		return dataFormat.getColsPerNode();
	}

	/**
	 * Return number of columns in each data group
	 * 
	 * @return number of columns in each data group
	 */
	public int getNumColumnsInGroup() {
		return getNumColumnsInGroup(getGraphType());
	}

	/**
	 * Minimum number of series required for drawing a chart
	 * 
	 */
	public int getMinNumSeries() {
		return getMinNumSeries(getGraphType());
	}

	/**
	 * Minimum number of series required for drawing a chart.
	 * 
	 * @return int the number of min series
	 */
	public int getMinNumSeries(int graphType) {
		JGraphType jChart = JGraphType.getJGraphType(graphType);
		int min_series = 1;
		// Every branch yields 1, so the minimum is 1 series for every graph type.
		if (jChart.is3DSurface() || graphType == 9 || graphType == 10)
			min_series = 1;
		return min_series;
	}

	/**
	 * Minimum number of groups required for drawing a chart.
	 * 
	 * @return int the number of min groups
	 */
	public int getMinNumGroups(int graphType) {
		JGraphType jChart = JGraphType.getJGraphType(graphType);
		// Every branch yields 1, so the minimum is 1 group for every graph type.
		int min_groups = 1;

		if (!jChart.isBLAType()) { // fast test
			if (jChart.is3DSurface() || jChart.isRiserArea() || graphType == 6 || graphType == 7) {
				min_groups = 1;
			}
		}
		return min_groups;
	}

	/**
	 * Minimum number of groups required for drawing a chart.
	 * 
	 * @return int the number of min groups
	 */
	public int getMinNumGroups() {
		return getMinNumGroups(getGraphType());
	}

	/**
	 * Check whether the data range holds enough rows and columns for the chart type.
	 * 
	 * @param min_groups int
	 * @param min_series int
	 */
	private TDGNotEnoughData isChartDataInvalid(int min_groups, int min_series) {
		boolean bSeriesAreRows = false;
		JGraphType jChart = getJGraphType();
		DataFormat dataFormat = jChart.getDataFormat();
		Rectangle range = getDataRect();
		int graphType = jChart.getIntegerGraphType();
		// The needed counts use the minimums for the current graph type; the arguments only decide
		// whether the row and column checks run at all (a value of 0 or less skips that check).
		int min_series_temp = getMinNumSeries(graphType);
		int min_groups_temp = getMinNumGroups(graphType);

		int dataRangeNumRows = 0, dataRangeNumCols = 0;
		// A null or empty range counts as 0 rows and 0 columns, so any positive requirement then
		// fails.
		if (range != null && !range.isEmpty()) {
			dataRangeNumRows = range.height;
			dataRangeNumCols = range.width;
		}
		TDGNotEnoughData oTDGNotEnoughData = new TDGNotEnoughData();
		oTDGNotEnoughData.bEnoughRowsOfData = true;
		oTDGNotEnoughData.nNumActualRowsOfData = dataRangeNumRows;
		oTDGNotEnoughData.bEnoughColsOfData = true;
		oTDGNotEnoughData.nNumActualColsOfData = dataRangeNumCols;
		// Series are treated as rows when the series-are-rows flag equals the
		// data-items-along-series flag; both true or both false mean rows.
		bSeriesAreRows = (getSeriesAreRows() == getDataItemsAlongSeries());
		if (bSeriesAreRows) {
			oTDGNotEnoughData.nNumNeededRowsOfData = min_series_temp * dataFormat.getRowsPerNode();
			oTDGNotEnoughData.nNumNeededColsOfData = min_groups_temp * dataFormat.getColsPerNode();
		} else {
			oTDGNotEnoughData.nNumNeededRowsOfData = min_series_temp * dataFormat.getColsPerNode();
			oTDGNotEnoughData.nNumNeededColsOfData = min_groups_temp * dataFormat.getRowsPerNode();
		}
		if (min_series > 0) {
			if (range == null || dataRangeNumRows < oTDGNotEnoughData.nNumNeededRowsOfData)
				oTDGNotEnoughData.bEnoughRowsOfData = false;
		}
		if (min_groups > 0) {
			if (range == null || dataRangeNumCols < oTDGNotEnoughData.nNumNeededColsOfData)
				oTDGNotEnoughData.bEnoughColsOfData = false;
		}
		return oTDGNotEnoughData;
	}

	/**
	 * Return true if current settings cause a bar or marker series to appear in chart.
	 */
	public boolean hasBarOrMarkerSeries() {
		boolean foundBar = false;
		boolean markerDisplay = getMarkerDisplay();
		int seriesTypes[] = getSeriesTypes();
		// m_chart must exist here; there is no null check as in the other data-view getters.
		SeriesEnumerator seriesViewer = SeriesEnumerator.getIterator(this, m_chart.getDataView());
		while (seriesViewer.hasNext() && !foundBar) {
			int seriesNum = seriesViewer.next();
			// Riser type 1 always counts; type 2 counts only while markers are displayed.
			if (seriesTypes[seriesNum] == 1)
				foundBar = true;
			if (markerDisplay && seriesTypes[seriesNum] == 2)
				foundBar = true;
		}
		return foundBar;
	}


	/**
	 * clear internal arrays holding data labels and data values
	 */
	public void clearDataStorage() {
		clearSeriesLabels();
		clearGroupLabels();
		clearDataLabels();
		// Fast storage is sized from the extents given to useFastDoubleDataStorage; otherwise the
		// general storage kind is used.
		if (m_UseFastDataStorage) {
			DataStorageFastDouble jFastStore = (DataStorageFastDouble) DataStorageFactory.getInstance(0);
			jFastStore.setExtents(m_FastDataRows, m_FastDataCols);
			dataStorage = jFastStore;
		} else {
			dataStorage = DataStorageFactory.getInstance(1);
		}
		// The chart gets a view onto the new storage, then the data range is reset to the new
		// extents.
		updateAccess();
		setDataRangeToExtent();
	}

	/**
	 * clear data labels
	 */
	public void clearDataLabels() {
		Attr textAttr = Attr.TextString;
		// The totals are read on every pass, so they reflect the data view as it stands at call
		// time.
		for (int seriesIndex = 0; seriesIndex < getNumTotalSeries(); seriesIndex++) {
			for (int groupIndex = 0; groupIndex < getNumTotalGroups(); groupIndex++) {
				IdentObj seriesGroup = getSeriesGroup(seriesIndex, groupIndex);
				if (getFromLook(seriesGroup, Attr.TextString, false) != null)
					removeFromLook(seriesGroup, textAttr);
			}
		}
	}

	/**
	 * clear group labels
	 */
	public void clearGroupLabels() {
		Attr label = Attr.GroupLabel;
		for (int i = 0; i < getNumTotalGroups(); ++i) {
			IdentObj group = getGroup(i);
			if (getFromLook(group, Attr.GroupLabel, false) != null)
				removeFromLook(group, label);
		}
	}

	/**
	 * clear series labels
	 */
	public void clearSeriesLabels() {
		Attr label = Attr.SeriesLabel;
		for (int i = 0; i < getNumTotalSeries(); ++i) {
			IdentObj series = getSeries(i);
			if (getFromLook(series, Attr.SeriesLabel, false) != null)
				removeFromLook(series, label);
		}
	}

	/**
	 * The new engine receives its own view over the current storage and data range before init
	 * runs.
	 */
	private IChartEngine createJChart(JGraphType jChartType) {
		IChartEngineFactory chartFactory = jChartType.getChartFactory();
		if (chartFactory != null) {
			IChartEngine chart = chartFactory.createChartEngine(this);
			chart.setDataView(new Access(this, getDataStorage(), dataRange, jChartType.getDataFormat()));
			chart.init();
			return chart;
		} else {
			// A graph type with no factory leaves m_chart null, so later data-view getters return
			// 0 or null.
			assert (false);
			return null;
		}
	}

	/**
	 * Rebuild the viewport coordinates from the container size.
	 */
	synchronized void doReshape() {
		Dimension vcDim = getContainerSize();
		if (vcDim.height <= 10) {
			vcDim = getMinimumSize();
		}
		m_VC = new VC(vcDim.width, vcDim.height);
	}

	/**
	 * Get border color of a chart element
	 */
	public Color getBorderColor(IdentObj identity) {
		// With series border defaults on, series-related objects ignore their own look value and
		// use the default, falling back to black.
		if (getUseSeriesBorderDefaults() && identity.isSeriesRelated()) {
			Color c = getSeriesDefaultBorderColor();
			return (c != null) ? c : Color.black;
		} else {
			return (Color) getFromLook(identity, Attr.BorderColor, true);
		}
	}

	/**
	 * test that series and group dimension are not thinner than minimal values.
	 * 
	 * @return boolean whether chart is valid
	 */
	public boolean getChartDataValid() {
		boolean returnValue = true;
		int numGroups = getNumGroups();
		int numSeries = getNumNonIgnoredSeries();
		int minGroups = getMinNumGroups();
		int minSeries = getMinNumSeries();
		if ((numGroups < minGroups) || (numSeries < minSeries))
			returnValue = false;
		TDGNotEnoughData oTDGNotEnoughData = isChartDataInvalid(minGroups, minSeries);
		if ((oTDGNotEnoughData.bEnoughRowsOfData == false) || (oTDGNotEnoughData.bEnoughColsOfData == false))
			returnValue = false;
		return returnValue;
	}

	/**
	 * Return seriestypes for each series. Return null if there are no series.
	 */
	public int[] getSeriesTypes() {
		int[] seriesTypes = null;
		JGraphType jChart = getJGraphType();
		int nTotalSeries = getNumTotalSeries();
		if (nTotalSeries > 0) {
			int baseRiserType = getBaseRiserType();
			seriesTypes = new int[nTotalSeries];
			for (int i = 0; i < nTotalSeries; i++) {
				if (jChart.isBLAType()) {
					seriesTypes[i] = getASeriesType(i, baseRiserType);
				} else {
					seriesTypes[i] = baseRiserType;
				}
			}
		}
		return seriesTypes;
	} // end getSeriesTypes()

	public int getBaseRiserType() {
		return getJGraphType().getRiserType();
	}

	/**
	 * Series type of one series; falls back to the base riser type when unset or for percent charts.
	 */
	private int getASeriesType(int seriesNum, int baseRiserType) {
		int seriesType = getSeriesType(seriesNum);
		JGraphType jChart = getJGraphType();

		// Type 0 means unset; percent charts always use the base riser type.
		if (seriesType == 0 || jChart.isPercent())
			seriesType = baseRiserType;
		return seriesType;
	}

	/**
	 * Return data range that is viewable.
	 * 
	 * @return DataRange the viewable data range
	 */
	public DataRange getViewableDataRange() {
		if (m_chart != null && m_chart.getDataView() != null) {
			return m_chart.getDataView().getViewableDataRange();
		}
		return null;
	}

	/**
	 * Get the data view of the chart
	 */
	public Access getAccess() {
		if (m_chart != null && m_chart.getDataView() != null) {
			return m_chart.getDataView();
		}
		return null;
	}

	/**
	 * Return data range that is viewable.
	 * 
	 * @return DataRange the viewable data range
	 */
	public DataRange getViewableDataRangeSG() {
		if (m_chart != null && m_chart.getDataView() != null) {
			return m_chart.getDataView().getViewableDataRangeSG(this);
		}
		return null;
	}

	/**
	 * Get data in chart data area (internal clients).
	 * 
	 * @return double the Data value at requested location, Data row and column.
	 */
	public double getDataAsDouble(int row, int col) {
		return dataStorage.getDataAsDouble(row, col);
	}

	/**
	 * String get Data.
	 * 
	 * @return String the Data value at requested location, Data row and column.
	 */
	public String getDataAsString(int row, int col) {
		// A stored null gives null, while getDataAsDouble returns whatever the storage
		// reports.
		Object data = dataStorage.getData(row, col);
		return (data == null) ? null : data.toString();
	}

	/**
	 * Get the component perspective Detectiv
	 * 
	 * @return val com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IDrawContainer
	 */
	public IDrawContainer getDetectiv() {
		return m_Detectiv;
	}


	/**
	 * Get the offset in groups that is used when scrolling.
	 * 
	 * @return int The number of groups being bypassed when scrolling.
	 */
	public int getEffectiveGroupOffset() {
		int viewableGroups = getEffectiveViewableGroups();
		int totalGroups = getNumTotalGroups();
		int minOffset = getScrollOffsetGroup();
		int goodOffset;
		if (viewableGroups < totalGroups) {
			if (minOffset > (totalGroups - viewableGroups))
				goodOffset = totalGroups - viewableGroups;
			else
				goodOffset = minOffset;
		} else if (viewableGroups == totalGroups)
			goodOffset = 0;
		else
			throw new RuntimeException("ViewableGroups = " + viewableGroups + " TotalGroups = " + totalGroups);
		return goodOffset;
	}


	/**
	 * Get the offset in Series that is used when scrolling
	 * 
	 * @return int The number of series being bypassed when scrolling.
	 * 
	 */
	public int getEffectiveSeriesOffset() {
		int viewableSeries = getEffectiveViewableSeries();
		int totalSeries = getNumTotalSeries();
		int minOffset = getScrollOffsetSeries();
		int goodOffset;
		if (viewableSeries < totalSeries) {
			if (minOffset > (totalSeries - viewableSeries))
				goodOffset = totalSeries - viewableSeries;
			else
				goodOffset = minOffset;
		} else if (viewableSeries == totalSeries)
			goodOffset = 0;
		else
			throw new RuntimeException("ViewableSeries = " + viewableSeries + " TotalSeries = " + totalSeries);
		return goodOffset;
	}

	/**
	 * Get number of viewable groups.
	 * 
	 * @return int number of viewable groups
	 */
	public int getEffectiveViewableGroups() {
		return getEffectiveViewableGroups(getNumTotalGroups());
	}


	/**
	 * Get number of viewable groups.
	 * 
	 * @return int number of viewable groups
	 */
	public int getEffectiveViewableGroups(int number_totalgroups) {
		JGraphType jgt = getJGraphType();
		int viewableGroups;
		if (jgt.isStockType())
			viewableGroups = getViewableGroupsStock();
		else
			viewableGroups = getViewableGroups();
		// A viewable count of 0 means show all groups, and the count never exceeds the total.
		if (viewableGroups == 0 || number_totalgroups <= viewableGroups)
			return number_totalgroups;
		return viewableGroups;
	}

	/**
	 * Get number of viewable Series.
	 * 
	 * @return int number of viewable Series
	 */
	public int getEffectiveViewableSeries() {
		return getEffectiveViewableSeries(getNumTotalSeries());
	}

	/**
	 * Get number of viewable Series.
	 * 
	 * @return int number of viewable Series
	 */
	public int getEffectiveViewableSeries(int number_totalseries) {
		JGraphType jgt = getJGraphType();
		int viewableSeries;
		if (jgt.isStockType())
			viewableSeries = getViewableSeriesStock();
		else
			viewableSeries = getViewableSeries();
		// A viewable count of 0 means show all series, and the count never exceeds the total.
		if (viewableSeries == 0)
			return number_totalseries;
		return (number_totalseries <= viewableSeries) ? number_totalseries : viewableSeries;
	}

	/**
	 * Get the attribute FillColor of an object.
	 * 
	 * @return val java.awt.Color the color of the object
	 * @param identObj IdentObj the object identity
	 */
	public Color getFillColor(IdentObj identObj) {
		return (Color) getFromLook(identObj, Attr.FillColor, true);
	}

	/**
	 * Get FillType of an object.
	 * 
	 * @return val int the FillType of the object
	 * @param identity IdentObj the object identity
	 */
	public int getFillType(IdentObj identity) {
		return ((Integer) getFromLook(identity, Attr.FillType)).intValue();
	}

	/**
	 * Get frame rectangle.
	 * 
	 * @return Rectangle the frame bounds in perspective viewport coordinates
	 * @param bLessAntialiasInset whether to inset by 1 pixel to account for anti-alias
	 */
	public Rectangle getFrameRect(boolean bLessAntialiasInset) {
		// With the inset, the rectangle shrinks by one device pixel per side, so frame fills stay
		// inside the anti-aliased border.
		Rectangle r = getVirtFrameRect();
		if (bLessAntialiasInset) {
			r = m_VC.virtToDest(r);
			r.grow(-1, -1); //adjust to not draw under anti-aliasing
			r = m_VC.destToVirt(r);
		}
		return r;
	}

	/**
	 * A 2D chart with a frame uses the frame's back wall; otherwise the stored rectangle of object
	 * 2 is used.
	 */
	private Rectangle getVirtFrameRect() {
		if (m_chart instanceof JChart_2D) {
			FrameObj pChartFrame = ((JChart_2D) m_chart).getFrame();
			if (null != pChartFrame) {
				return pChartFrame.getBackWallBounds();
			}
		}
		return getRect(new IdentObj(2));
	}

	public Point getFrameDepthOffset() {
		if (m_chart instanceof JChart_2D) {
			FrameObj pChartFrame = ((JChart_2D) m_chart).getFrame();
			if (null != pChartFrame) {
				return pChartFrame.getDepthOffset(1.0);
			}
		}
		// Charts without a frame have no depth offset.
		return new Point(0, 0);
	}

	/**
	 * Gradient Direction of an object.
	 * 
	 * @return int the gradient direction
	 * @param identity the object identity
	 */
	public int getGradientDirection(IdentObj identity) {
		return ((Integer) getFromLook(identity, Attr.GradientDirection)).intValue();
	}

	/**
	 * Number of gradient pins of an object.
	 * 
	 * @return int the gradient pin count
	 * @param identity the object identity
	 */
	public int getGradientNumPins(IdentObj identity) {
		return ((Integer) getFromLook(identity, Attr.GradientNumPins)).intValue();
	}

	/**
	 * Gradient Color Pin of an object.
	 * 
	 * @return Color the gradient color pin
	 * @param identity the object identity
	 * @param pinNum int the pin number
	 */
	public Color getGradientPinLeftColor(IdentObj identity, int pinNum) {
		IdentObj sfIdentity = identity.changeMisc(pinNum);
		return (Color) getFromLook(sfIdentity, Attr.GradientPinLeftColor);
	}

	/**
	 * Gradient Position Pin of an object.
	 * 
	 * @return double the gradient position pin [0.,1.]
	 * @param identity the object identity
	 * @param pinNum int the pin number
	 */
	public double getGradientPinPosition(IdentObj identity, int pinNum) {
		IdentObj sfIdentity = identity.changeMisc(pinNum);
		return ((Double) getFromLook(sfIdentity, Attr.GradientPinPosition)).doubleValue();
	}

	/**
	 * Gradient Color Pin of an object.
	 * 
	 * @return Color the gradient color pin
	 * @param identity the object identity
	 * @param pinNum int the pin number
	 */
	public Color getGradientPinRightColor(IdentObj identity, int pinNum) {
		IdentObj sfIdentity = identity.changeMisc(pinNum);
		return (Color) getFromLook(sfIdentity, Attr.GradientPinRightColor);
	}

	/**
	 * Get chart handle.
	 * 
	 * @return val JChart_Base the chart handle
	 */
	public JChart_Base getGraphObject() {
		return (JChart_Base) m_chart;
	}

	/**
	 * Get graphtype. (fast)
	 * 
	 * @return val int the graph type
	 */
	public int getGraphType() {
		return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.GraphType)).intValue();
	}

	/**
	 * Set graphtype and rebuild the chart engine.
	 * 
	 * @param graphType int the graph type
	 */
	public void setGraphType(int graphType) {
		internalSetGraphType(graphType);
		init();
	}

	void internalSetGraphType(int graphtype) {
		putToLook(Identity.ID_GLOBAL, Attr.GraphType, new Integer(graphtype));
	}

	/**
	 * Get jgraphtype. (fast).
	 * 
	 * @return val JGraphType the graph type
	 */
	public JGraphType getJGraphType() {
		return JGraphType.getJGraphType(getGraphType());
	}

	/**
	 * Get legend rectangle.
	 * 
	 * @return Rectangle the legend bounds in perspective viewport coordinates
	 */
	public Rectangle getLegendRect() {
		return getRect(Identity.LegendArea);
	}

	/**
	 * Get MarkerShape of an object.
	 * 
	 * @return val int the MarkerShape
	 * @param identObj the object identity
	 */
	public int getMarkerShape(IdentObj identObj) {
		return ((Integer) getFromLook(identObj, Attr.MarkerShape, true)).intValue();
	}

	/**
	 * Remove Marker Shapes for a range of series
	 */
	public void removeMarkerShapes(int startSeries, int endSeries) {
		if (startSeries <= endSeries) {
			for (int nSeries = startSeries; nSeries <= endSeries; nSeries++) {
				IdentObj identObj = getSeries(nSeries);
				// The shared cached key is reused for removal, so this must not run alongside
				// other look access on the same key.
				m_look.remove(m_cachedKey.set(Attr.MarkerShape, identObj));
			}
		}
	}

	public MarkerTemplate getMarkerTemplate(IdentObj identObj) {
		return m_markerTemplateArray.getMarkerTemplate(getMarkerShape(identObj));
	}

	public MarkerTemplate getMarkerTemplate(int idMarker) {
		return m_markerTemplateArray.getMarkerTemplate(idMarker);
	}

	/**
	 * Get number of displayed groups.
	 */
	public int getNumGroups() {
		if (m_chart != null && m_chart.getDataView() != null) {
			return m_chart.getDataView().getNumGroups();
		}
		return 0;
	}

	/**
	 * Get number of non-ignored series.
	 * 
	 * @return val int number of non-ignored series.
	 */
	public int getNumNonIgnoredSeries() {
		if (m_chart != null && m_chart.getDataView() != null) {
			return m_chart.getDataView().getNumNonIgnoredSeries();
		}
		return 0;
	}

	/**
	 * Get number of displayed series.
	 */
	public int getNumSeries() {
		if (m_chart != null && m_chart.getDataView() != null) {
			return m_chart.getDataView().getNumSeries();
		}
		return 0;
	}

	/**
	 * getNumTotalGroups
	 */
	public int getNumTotalGroups() {
		if (m_chart != null && m_chart.getDataView() != null) {
			return m_chart.getDataView().getNumTotalGroups();
		}
		return 0;
	}

	/**
	 * getNumTotalSeries
	 */
	public int getNumTotalSeries() {
		if (m_chart != null && m_chart.getDataView() != null) {
			return m_chart.getDataView().getNumTotalSeries();
		}
		return 0;
	}

	public double getQuadrantLineValueX(int nIndex) {
		IdentObj identObj = getQuadrantLine(nIndex);
		return getQuadrantLineValueX(identObj);
	} // end getQuadrantLineValueX()

	public double getQuadrantLineValueX(IdentObj identObj) {
		return ((Double) getFromLook(identObj, Attr.QuadrantLineValueX)).doubleValue();
	} // end getQuadrantLineValueX()

	public double getQuadrantLineValueY(int nIndex) {
		IdentObj identObj = getQuadrantLine(nIndex);
		return getQuadrantLineValueY(identObj);
	} // end getQuadrantLineValueY()

	public double getQuadrantLineValueY(IdentObj identObj) {
		return ((Double) getFromLook(identObj, Attr.QuadrantLineValueY)).doubleValue();
	} // end getQuadrantLineValueY()

	public IdentObj getQuadrantLine(int nIndex) {
		return Identity.QuadrantLine.changeMisc(nIndex);
	} // end getQuadrantLine()


	/**
	 * Image gettextureURL
	 * 
	 * @return Image gettextureURL
	 */
	public Image getTexture(String fname) {
		// The null check adds nothing; a missing name returns null either way.
		Image o = m_textureMap.get(fname);
		if (o != null) {
			return o;
		}
		return null;
	}

	public byte[] getMetafileData(String fname) {
		UniversalPictureStruct pict = pictureMap.get(fname);
		if (pict == null) {
			return null;
		}
		// Only metafile pictures yield raw bytes; other pictures and unknown names give null.
		if (pict.isMetafile) {
			return pict.rawData;
		}
		return null;
	}

	/**
	 * getTextureDisplayMode
	 */
	public int getTextureDisplayMode(IdentObj identObj) {
		return ((Integer) getFromLook(identObj, Attr.TextureDisplayMode)).intValue();
	}

	/**
	 * getTextureFlipMode
	 */
	public int getTextureFlipMode(IdentObj identObj) {
		return ((Integer) getFromLook(identObj, Attr.TextureFlipMode)).intValue();
	}

	/**
	 * String getTextureURL
	 */
	public String getTexture(IdentObj identObj) {
		return (String) getFromLook(identObj, Attr.TextureURL);
	}

	/**
	 * getTransparentBorderColor
	 */
	public boolean getTransparentBorderColor(IdentObj identObj) {
		if (getUseSeriesBorderDefaults() && identObj.isSeriesRelated())
			return getSeriesDefaultTransparentBorderColor();
		return ((Boolean) getFromLook(identObj, Attr.TransparentBorderColor, true)).booleanValue();
	}

	/**
	 * getTransparentFillColor
	 */
	public boolean getTransparentFillColor(IdentObj identObj) {
		return ((Boolean) getFromLook(identObj, Attr.TransparentFillColor, true)).booleanValue();
	}

	/**
	 * Initialize the chart engine according to the current graph type.
	 * 
	 */
	private void init() {
		// Axis flags are set up before the engine is built, so the new engine sees the current
		// scale-axis mode.
		setNumericTimeScaleHack();

		JGraphType jChart = getJGraphType();
		if (jChart == null) {
			assert (false);
			return;
		}
		// Only the default GraphType that initLook put under IdentObj.GLOBAL is removed here; the
		// chosen type stays under Identity.ID_GLOBAL, which getGraphType reads.
		removeFromLook(IdentObj.GLOBAL, Attr.GraphType);
		m_bValidChart = true;
		// The viewport is rebuilt before the engine is created, so the engine starts with current
		// coordinates.
		doReshape();
		m_chart = createJChart(jChart);
	}

	/**
	 * initialize the default set of look attributes.
	 */
	void initLook() {
		setDisplay(Identity.UserLine1, false);
		setDisplay(Identity.UserLine2, false);
		setDisplay(Identity.UserLine3, false);
		setDisplay(Identity.UserLine4, false);
		// The graph type defaults to 17 until setGraphType is called.
		putToLook(IdentObj.GLOBAL, Attr.GraphType, new Integer(17));
		setAxisAssignment(getSeries(1), 1);

		setDisplay(Identity.ScatterQuadrantLine, false);
		setDisplay(new IdentObj(548), false);
		setDisplay(new IdentObj(549), false);
		setDisplay(Identity.StockMALine, false);

		// The chart background is given a very large rectangle centered on the origin, so it
		// covers any visible area.
		setRect(Identity.ChartBackground, new Rectangle(-16000, -16000, 32000, 32000));
	}


	public final void setGridAttributes(
		IdentObj id,
		int GStyle,
		Color GFillColor,
		int LWidth,
		int LBStrokeType) {
		setDisplay(id, true);
		setGridStyle(id, GStyle);
		setFillColor(id, GFillColor);
		// Gridlines use the fill color for their border as well.
		setBorderColor(id, GFillColor);
		setLineWidth(id, LWidth);
		setLineBasicStrokeType(id, LBStrokeType);
	}

	/**
	 * Set tick attributes
	 */
	public final void setTickAttributes(
		IdentObj identity,
		int tickLabelStyle,
		Color color,
		int height,
		int length,
		int length2,
		boolean bGreaterThan) {

		Ticks2D.setTickAttributes(
			this,
			identity,
			tickLabelStyle,
			color,
			height,
			length,
			length2,
			bGreaterThan);
	}

	/**
	 * Set major tick attributes
	 */
	public final void setMajorTickAttributes(
		IdentObj identity,
		int tickLabelStyle,
		Color color,
		int height,
		int length,
		int length2,
		boolean bGreaterThan,
		boolean labelIncrementalData,
		boolean intelligentLabels) {
		Ticks2D.setMajorTickAttributes(
			this,
			identity,
			tickLabelStyle,
			color,
			height,
			length,
			length2,
			bGreaterThan,
			labelIncrementalData,
			intelligentLabels);
	}

	public int getEffectiveColorMode() {
		int effectiveColorMode;
		// Height coloring wins over group coloring; series coloring (1) is the fallback.
		if (isColorByHeight())
			effectiveColorMode = 3;
		else if (isColorByGroup())
			effectiveColorMode = 2;
		else
			effectiveColorMode = 1;
		return effectiveColorMode;
	}
	/**
	 * Same as getEffectiveColorMode, but the single-series test uses the flag set by
	 * setEstimateHasOneSeries instead of the data view.
	 */
	public int getEffectiveColorModeEstimate() {
		int effectiveColorMode;
		if (isColorByHeight())
			effectiveColorMode = 3;
		else if (isColorByGroupEstimate())
			effectiveColorMode = 2;
		else
			effectiveColorMode = 1;
		return effectiveColorMode;
	}


	public boolean isColorByHeight() {
		return getColorMode() == 3 || shouldAutoColorByHeight();
	}

	public boolean isColorByGroup() {
		// Explicit group mode is ignored for pie charts; automatic mode may still choose group
		// coloring.
		return getColorMode() == 2 && mayColorByGroup() || shouldAutoColorByGroup(false);
	}

	public boolean isColorByGroupEstimate() {
		return getColorMode() == 2 && mayColorByGroup() || shouldAutoColorByGroup(true);
	}


	/**
	 * This always returns false; the graph-type lookup has no effect on the result.
	 */
	boolean shouldAutoColorByHeight() {
		boolean  bColorByHeight;
		bColorByHeight = false;
		getJGraphType();

		return bColorByHeight;
	}

	/**
	 * In automatic color mode, color by group if:
	 *    connectgroups OR Gantt
	 * OR, with a single series,
	 *    (3D && not connectseries) OR
	 *    BLA bar
	 *
	 * @return boolean
	 */

	boolean shouldAutoColorByGroup(boolean bEstimate) {
		boolean groupBool = false;
		JGraphType jChart = getJGraphType();
		// An estimate lets callers decide before the data view holds series.
		boolean isSingleSeries = bEstimate ? estimateHasOneSeries : getNumNonIgnoredSeries() == 1;

		if (getColorMode() == 0) {
			if (jChart.is3DConnectGroups() || jChart.isGanttType())
				groupBool = true;
			else if (isSingleSeries)
				groupBool =
			 (jChart.is3DType() && !jChart.is3DConnectSeries() || jChart.isBLAType() && jChart.isRiserBar()) ? true : false;
		}
		return groupBool;
	}

	/**
	 * Can color by group
	 *
	 * @return boolean
	 */

	boolean mayColorByGroup() {
		boolean mayColor = true;

		if (getJGraphType().isPieType())
			mayColor = false;
		return mayColor;
	}   

	/**
	 * Paint objects.
	 */
	private void paintObjects(Graphics2D graphics2d) {
		// Nothing is drawn until a calc has found the data sufficient.
		if (m_bValidChart) {
			RenderingHints oldRenderHints = graphics2d.getRenderingHints();
			// The caller's clip and hints are saved and restored in finally, so the chart leaves
			// the Graphics2D as it found it, even on exceptions.
			Rectangle oldClipRect = graphics2d.getClipBounds();
			// activate antialias
			try {
				graphics2d.setRenderingHint(
					RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);
				graphics2d.setRenderingHint(
					RenderingHints.KEY_RENDERING,
					RenderingHints.VALUE_RENDER_QUALITY);
				graphics2d.setRenderingHint(
					RenderingHints.KEY_STROKE_CONTROL,
					RenderingHints.VALUE_STROKE_NORMALIZE);
				Dimension curSize = getSize();
				// Drawing is clipped to the perspective size, so elements placed off-canvas do not
				// spill into the caller's surface.
				graphics2d.clipRect(0, 0, curSize.width, curSize.height);
				m_Detectiv.paint(graphics2d, m_VC);
			} finally {
				// reset previous clip and rendering hints
				graphics2d.setClip(oldClipRect);
				graphics2d.setRenderingHints(oldRenderHints);
			}
		}
	}

	/**
	 * Restore all pie slices of all series and groups
	 */
	public void restoreAllSlices() {
		int nSeries;
		int nGroup;

		int nTotalSeries = getNumTotalSeries();
		int nTotalGroups = getNumTotalGroups();
		for (nSeries = 0; nSeries < nTotalSeries; nSeries++) {
			// restore whole series
			deleteAttribute(nSeries, Attr.PieSliceDetach);
			deleteAttribute(nSeries, Attr.PieSliceDelete);

			for (nGroup = 0; nGroup < nTotalGroups; nGroup++) {
				// restore single slice
				deleteAttribute(nSeries, nGroup, Attr.PieSliceDetach);
				deleteAttribute(nSeries, nGroup, Attr.PieSliceDelete);
			}
		}
	}

	/**
	 * Set border color of a chart element
	 */
	public void setBorderColor(IdentObj identity, Color color) {
		// Identities carrying extra detail are reduced to their bare object ID, so the color
		// applies to the object as a whole.
		if (identity.needsStripping())
			identity = new IdentObj(identity.getObjectID());

		// In cascade mode, setting a color also turns off border transparency so the color shows.
		if (getCascade())
			setTransparentBorderColor(identity, false);
		putToLook(identity, Attr.BorderColor, color);
	}

	/**
	 * get min LineWidth.
	 * 
	 * @return val float the minimum line width in device coordinates
	 * @param identObj the object identity
	 */
	public float getMinLineWidthDC(IdentObj identObj) {
		Float fLineWidth = (Float) getFromLook(identObj, Attr.MinLineWidth, false);
		// A missing per-object minimum falls back to the global minimum, which is expected to
		// exist.
		if (fLineWidth == null)
			fLineWidth = (Float) getFromLook(Identity.ID_GLOBAL, Attr.MinLineWidth, true);
		return (float) ptsWidthToDC(fLineWidth.floatValue());
	}

	/**
	 * Set minimum line width of a chart element
	 */
	public void setMinLineWidthPts(float minLineWidthPts) {
		putToLook(Identity.ID_GLOBAL, Attr.MinLineWidth, new Float(minLineWidthPts));
	}

	/**
	 * Set line width of all series
	 */
	public void setLineWidthAllSeries(int wObj) {
		int nSeries;
		for (nSeries = 0; nSeries < getNumTotalSeries(); nSeries++) {
			setLineWidth(getSeries(nSeries), wObj);
		}
	}

	/**
	 * Set line width of a chart element
	 */
	public void setLineWidth(IdentObj identity, float wObj) {
		// Series-related identities keep their group detail, so one line width may be given per
		// data point.
		boolean keepSpecificGroupID = identity.isSeriesRelated(); // allow specific group information in LineWidth
		if (!keepSpecificGroupID && identity.needsStripping())
			identity = new IdentObj(identity.getObjectID());
		putToLook(identity, Attr.LineWidth, new Double(wObj));
	}

	/**
	 * Get LineWidth of an object.
	 * 
	 * @return val double the line width in points
	 * @param identity the object identity
	 */
	public double getLineWidthPts(IdentObj identity) {
		double lineWidth;
		Double defaultLineWidth = (Double) getFromLook(identity, Attr.LineWidth, false);
		// With no stored width, series default to the series default width and other objects to 0.
		if (defaultLineWidth == null) {
			if (identity.isSeriesRelated()) {
				lineWidth = getSeriesLineWidthDefault();
			} else {
				lineWidth = 0.0;
			}
		} else {
			lineWidth = defaultLineWidth.doubleValue();
		}
		return lineWidth;
	}

	public double getLineWidth(IdentObj identity) {
		return ptsWidthToDC(getLineWidthPts(identity));
	}

	/**
	 * Remove line widths for a range of series
	 */
	public void removeLineWidths(int startSeries, int endSeries) {
		if (startSeries <= endSeries) {
			for (int nSeries = startSeries; nSeries <= endSeries; nSeries++) {
				IdentObj identObj = getSeries(nSeries);
				// A new key is built here rather than reusing the cached key as removeMarkerShapes
				// does.
				m_look.remove(new KeyObject(Attr.LineWidth, identObj));
			}
		}
	}


	/**
	 * Sets a data point as null value
	 */
	public void setNullData(int series, int group) {
		dataStorage.setData(series, group, null);
	}


	/**
	 * setData point
	 */
	public void setData(int series, int group, double newVal) {
		dataStorage.setData(series, group, newVal);
	}


	/**
	 * Return range of data that contains data. Some data areas may not contain data. (fast)
	 * 
	 * @return Rectangle the data range
	 */
	public Rectangle getDataRect() {
		Rectangle dataExtentRect = null;
		// Rectangle fields are x = column start, y = row start, width = columns, height = rows;
		// null when no range is set.
		if (dataRange != null) {
			dataExtentRect =
				new Rectangle(
					dataRange.getColStart(),
					dataRange.getRowStart(),
					dataRange.getNumCols(),
					dataRange.getNumRows());
		}
		return dataExtentRect;
	}

	/**
	 * Set the range of data that the perspective displays, starting at row and column 0.
	 * 
	 * @param newRowStop int the stop row.
	 * @param newColStop int the stop column.
	 */
	public void setDataRange(int newRowStop, int newColStop) {
		setDataRange(0, 0, newRowStop, newColStop);
	}

	/**
	 * Set the range of data that the perspective displays.
	 * 
	 * @param newRowStart int the start row.
	 * @param newColStart int the start column.
	 * @param newRowStop int the stop row.
	 * @param newColStop int the stop column.
	 */
	public void setDataRange(int newRowStart, int newColStart, int newRowStop, int newColStop) {
		// Any existing engine gets a fresh view on the new range right away; the chart is marked
		// valid again until the next calc checks it.
		dataRange = new DataRange(newRowStart, newColStart, newRowStop, newColStop);
		if (m_chart != null) {
			m_chart.setDataView(
				new Access(this, getDataStorage(), dataRange, getJGraphType().getDataFormat()));
		}
		m_bValidChart = true;
	}

	/**
	 * Set a range of Data equal to the extent. The dataRange is the range that the perspective is asked to display. The DataExtent is the extent of Database.
	 */
	public void setDataRangeToExtent() {
		// The range always starts at row 0, column 0 and stops at the storage extents.
		setDataRange(dataStorage.getDataExtents().getRowStop(), dataStorage.getDataExtents().getColStop());
	}


	/**
	 * Return range of underlying data that contains data. (fast)
	 * 
	 * @return Rectangle the data range
	 */
	public Rectangle getDataExtents() {
		DataRange dataExtent = dataStorage.getDataExtents();
		Rectangle dataExtentRect =
			new Rectangle(
				dataExtent.getColStart(),
				dataExtent.getRowStart(),
				dataExtent.getNumCols(),
				dataExtent.getNumRows());
		return dataExtentRect;
	}

	/**
	 * Set data in chart data area (internal clients).
	 * 
	 * @param id IdentObj the series and group of the data point
	 * @param data double the value
	 */
	public void setDataValue(IdentObj id, double data) {
		setDataValue(id, DataItem.DI_GENERAL, data);
	}

	/**
	 * setDataValue
	 */
	public void setDataValue(IdentObj id, DataItem which, double data) {
		// Writes go through the engine's data view; with no engine they are dropped silently.
		if (m_chart != null && m_chart.getDataView() != null) {
			m_chart.getDataView().setDataAsDouble(id.getSeriesID(), id.getGroupID(), which, data);
		}
	}

	public void updateAccess() {
		if (m_chart != null) {
			m_chart.setDataView(
				new Access(this, getDataStorage(), dataRange, getJGraphType().getDataFormat()));
		}
	}

	/**
	 * Get ShadowColor of a chart element
	 */
	public Color getShadowColor(IdentObj identObj) {
		return (Color) getFromLook(identObj, Attr.ShadowColor);
	}

	/**
	 * Set ShadowColor of a chart element
	 */
	public void setShadowColor(IdentObj identObj, Color newColor) {
		putToLook(identObj, Attr.ShadowColor, newColor);
	}

	/**
	 * Do Risers need to be drawn with outlines or different fill patterns to indicate exception value
	 */
	public boolean haveExceptionalRisers() {
		return m_bHaveExceptionalRisers;
	}
	public IdentObj getExceptionalID(IdentObj identity) {
		if (identity == null)
			return null;
		int idSeries = identity.getSeriesID();
		int idGroup = identity.getGroupID();
		IdentObj idExceptional = getExceptionalRiser(idSeries, idGroup);
		return idExceptional;
	}

	public IdentObj getExceptionalRiser(int idSeries, int idGroup) {
		// A linear scan over all entries, so the map key is not used for lookup.
		Map<Object, IdentObj> exceptionRisers = getExceptionalRisers();
		Iterator<IdentObj> it = exceptionRisers.values().iterator();
		while (it.hasNext()) {
			IdentObj currentID = it.next();
			if (currentID.getSeriesID() == idSeries && currentID.getGroupID() == idGroup) {
				return currentID;
			}
		}
		return null;
	}

	/**
	 * Definition of an exceptional riser
	 */
	public Map<Object, IdentObj> getExceptionalRisers() {
		return m_ExceptionalRisers;
	}

	/**
	 * Set a data point as exceptional
	 */
	public void setExceptionalRiser(int idSeries, int idGroup) {
		IdentObj identObj = new IdentObj(ObjClassID.addExceptionalOffset(0), idSeries, idGroup);
		// A second call for the same series and group leaves the first entry in place.
		if (getExceptionalRiser(idSeries, idGroup) == null)
			m_ExceptionalRisers.put(identObj, identObj);
	}

	/**
	 * Clear exceptional attribute for all series
	 */
	public void setNoExceptionalRiser() {
		// A new table is used rather than clearing the old one, so maps already returned by
		// getExceptionalRisers keep their entries.
		m_ExceptionalRisers = new Hashtable<Object, IdentObj>();
	}

	/**
	 * Match exceptional attribute to chart type
	 */
	public boolean isExceptionalAllowed() {
		return getJGraphType().isExceptionalAllowed();
	}

	/**
	 * set major gridline interval.
	 */

	public void setMajorGridTickInterval(int newValue) {
		putToLook(Identity.ID_GLOBAL, Attr.MajorGridTickInterval, new Integer(newValue));
	}

	/**
	 * get major gridline interval.
	 */
	public int getMajorGridTickInterval() {
		Integer majorGridTickInterval =
			(Integer) getFromLook(Identity.ID_GLOBAL, Attr.MajorGridTickInterval);
		if (majorGridTickInterval != null)
			return majorGridTickInterval.intValue();
		else
			return 0;
	}

	/**
	 * set minor gridline interval.
	 */

	public void setMinorGridTickInterval(int newValue) {
		putToLook(Identity.ID_GLOBAL, Attr.MinorGridTickInterval, new Integer(newValue));
	}
	/**
	 * get minor gridline interval.
	 */
	public int getMinorGridTickInterval() {
		Integer minorGridTickInterval =
			(Integer) getFromLook(Identity.ID_GLOBAL, Attr.MinorGridTickInterval);
		if (minorGridTickInterval != null)
			return minorGridTickInterval.intValue();
		else
			return 0;
	}

	public int getQuarter1StartMonth() {
		Integer quarter1StartMonth = (Integer) getFromLook(Identity.ID_GLOBAL, Attr.Quarter1StartMonth);
		if (quarter1StartMonth != null)
			return quarter1StartMonth.intValue();
		else
			return 1;
	}

	public void setQuarter1StartMonth(int month) {
		putToLook(Identity.ID_GLOBAL, Attr.Quarter1StartMonth, new Integer(month));
	}

	public void setLevelInterval(int level, int interval) {
		IdentObj identity = getTimeScaleLevel(level);
		setLevelInterval(identity, interval);
	}

	public void setLevelInterval(IdentObj identity, int interval) {
		// timeLevel is computed but not used.
		int timeLevel = identity.getObjectID() - 9000 - 1;
		putToLook(identity, Attr.LevelInterval, new Integer(interval));
	}

	public void setLevelFillColor(IdentObj identity, Color fillcolor) {
		setFillColor(identity, fillcolor);
	}

	public void setLevelFillColor(int level, Color fillcolor) {
		IdentObj identity = getTimeScaleLevel(level);
		setLevelFillColor(identity, fillcolor);
	}

	public Color getLevelFillColor(IdentObj identity) {
		return getFillColor(identity);
	}

	public Color getLevelFillColor(int level) {
		IdentObj identity = getTimeScaleLevel(level);
		return getLevelFillColor(identity);
	}

	public void setLevelHeight(int level, int height) {
		IdentObj identity = getTimeScaleLevel(level);
		setLevelHeight(identity, height);
	}

	public void setLevelHeight(IdentObj identity, int height) {
		putToLook(identity, Attr.LevelHeight, new Integer(height));
	}

	public void setLevelDateFormat(int level, String dateFormat) {
		IdentObj identity = getTimeScaleLevel(level);
		setLevelDateFormat(identity, dateFormat);
	}

	public void setLevelDateFormat(IdentObj identity, String dateFormat) {
		putToLook(identity, Attr.LevelDateFormat, dateFormat);
	}

	public void setLevelTextFormat(int level, int textFormat) {
		IdentObj identity = getTimeScaleLevel(level);
		setLevelTextFormat(identity, textFormat);
	}

	public void setLevelTextFormat(IdentObj identity, int textFormat) {
		putToLook(identity, Attr.LevelFormat, new Integer(textFormat));
	}

	public void setLevelTextColor(int level, Color color) {
		setFillColor(getTimeScaleLevelText(level), color);
	}

	public void setLevelTextColor(IdentObj identity, Color color) {
		// The level index is derived from the object ID as ID - 9000 - 1; for example ID 9002
		// gives level 1.
		setFillColor(getTimeScaleLevelText(identity.getObjectID() - 9000 - 1), color);
	}

	public void setLevelBorderColor(int level, Color color) {
		setBorderColor(getTimeScaleLevel(level), color);
	}

	public void setLevelBorderColor(IdentObj identity, Color color) {
		setBorderColor(getTimeScaleLevel(identity.getObjectID() - 9000 - 1), color);
	}

	public int getLevelInterval(int nLevel) {
		IdentObj identity = getTimeScaleLevel(nLevel);
		int interval = ((Integer) getFromLook(identity, Attr.LevelInterval)).intValue();
		return interval;
	}

	public String getLevelDateFormat(int nLevel) {
		IdentObj identity = getTimeScaleLevel(nLevel);
		String dateFormat = (String) getFromLook(identity, Attr.LevelDateFormat);
		return dateFormat;
	}

	public int getLevelTextFormat(int nLevel) {
		IdentObj identity = getTimeScaleLevel(nLevel);
		int textFormat = ((Integer) getFromLook(identity, Attr.LevelFormat)).intValue();
		return textFormat;
	}

	public int getLevelHeight(int nLevel) {
		IdentObj identity = getTimeScaleLevel(nLevel);
		int height = ((Integer) getFromLook(identity, Attr.LevelHeight)).intValue();
		return height;
	}

	public boolean getUseTimeScaleAxis() {
		return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.UseTimeScaleAxis)).booleanValue();
	}

	public void setUseTimeScaleAxis(boolean yesOrNo) {
		putToLook(Identity.ID_GLOBAL, Attr.UseTimeScaleAxis, new Boolean(yesOrNo));
		// Axis flags are recomputed at once, so the axis descriptor matches the new setting
		// without waiting for generateDetectiv.
		setNumericTimeScaleHack(); // need to redo the hack
	}

	public boolean getUseNumericScaleAxis() {
		Boolean useNumericScaleAxis =
			(Boolean) getFromLook(Identity.ID_GLOBAL, Attr.UseNumericScaleAxis);
		if (useNumericScaleAxis != null)
			return useNumericScaleAxis.booleanValue();
		else
			return false;
	}

	public void setUseNumericScaleAxis(boolean yesOrNo) {
		putToLook(Identity.ID_GLOBAL, Attr.UseNumericScaleAxis, new Boolean(yesOrNo));
		setNumericTimeScaleHack(); // need to redo the hack
	}


	public boolean getUsePGSDKTimeScaleAxis() {
		Boolean usePGSDKTimeScaleAxis =
			(Boolean) getFromLook(Identity.ID_GLOBAL, Attr.UsePGSDKTimeScaleAxis);
		if (usePGSDKTimeScaleAxis != null)
			return usePGSDKTimeScaleAxis.booleanValue();
		else
			return false;
	}

	public void setUsePGSDKTimeScaleAxis(boolean yesOrNo) {
		putToLook(Identity.ID_GLOBAL, Attr.UsePGSDKTimeScaleAxis, new Boolean(yesOrNo));
		setNumericTimeScaleHack(); // need to redo the hack
	}
	/**
	 * Does left wall have visible depth
	 */
	public static final boolean leftWallHasDepth(Perspective pers) {
		boolean bLeftWallHasDepth = false;

		int dx;
		Point offset = pers.getFrameDepthOffset();
		dx = offset.x;
		if (pers.getDepthRadius() != 0 && !pers.getUseTimeScaleAxis()) {
			// The inner test for a zero radius can never be true here, so the result is just dx >
			// 0.
			bLeftWallHasDepth = (pers.getDepthRadius() == 0 ? (dx == 0 ? false : (dx > 0 ? true : false)) : (dx > 0));
		}
		return bLeftWallHasDepth;
	}

	/**
	 * Does right wall have visible depth
	 */
	public static final boolean rightWallHasDepth(Perspective pers) {
		boolean bRightWallHasDepth = false;

		int dx;
		Point offset = pers.getFrameDepthOffset();
		dx = offset.x;
		if (pers.getDepthRadius() != 0 && !pers.getUseTimeScaleAxis()) {
			// As in leftWallHasDepth, the result reduces to dx < 0.
			bRightWallHasDepth = (pers.getDepthRadius() == 0 ? (dx == 0 ? false : (dx < 0 ? true : false)) : (dx < 0));
		}
		return bRightWallHasDepth;
	}

	/**
	 * set FillColor of a chart element
	 */
	public void setFillColor(IdentObj identity, Color color) {
		if (identity.needsStripping())
			identity = new IdentObj(identity.getObjectID());
		// In cascade mode, setting a fill color also makes the fill opaque and solid (fill type
		// 1).
		if (getCascade()) {
			putToLook(identity, Attr.FillColor, color);
			setTransparentFillColor(identity, false);
			setFillType(identity, 1);
		} else {
			putToLook(identity, Attr.FillColor, color);
		}
	}

	/**
	 * set FillType of a chart element
	 */
	public void setFillType(IdentObj identity, int ftdObj) {
		// Fill types must be 1 to 3; anything else throws.
		if (ftdObj < 1 || ftdObj > 3)
			throw new RuntimeException("setFillType: " + ftdObj);

		if (getCascade()) {
			putToLook(identity, Attr.FillType, new Integer(ftdObj));
			setTransparentFillColor(identity, false);
		} else {
			putToLook(identity, Attr.FillType, new Integer(ftdObj));
		}
	}


	/**
	 * Set gradient direction of a chart element
	 */
	public void setGradientDirection(IdentObj identity, int direction) {
		// Gradient directions must be 1 to 15.
		if (direction < 1 || direction > 15)
			throw new RuntimeException("setGradientDirection:" + direction);
		if (getCascade()) {
			setTransparentFillColor(identity, false);
		}
		putToLook(identity, Attr.GradientDirection, new Integer(direction));
	}

	/**
	 * Set gradient pin count of a chart element
	 */
	public void setGradientNumPins(IdentObj identity, int numPins) {
		putToLook(identity, Attr.GradientNumPins, new Integer(numPins));
	}

	/**
	 * Set gradient Colors based on an array of ordered colors
	*/
	public void setGradientPinColors(IdentObj identity, Color[] colors) {
		int nColors = colors.length;
		// At least two colors are needed, because the spacing divides by nColors - 1.
		if (nColors < 2) {
			throw new RuntimeException("Number of pin colors should be at least 2.");
		}

		setGradientNumPins(identity, nColors);

		Color currentColor;
		int i;
		double nPin;
		double pinDelta;

		// Pins are spaced evenly from 0 to 1; for example 3 colors give positions 0, 0.5 and 1,
		// and each pin uses the same color on both sides.
		pinDelta = 1. / (nColors - 1);
		i = 0;
		nPin = 0.;
		while (i < nColors) {
			currentColor = colors[i];
			setGradientPinPosition(identity, nPin, i);
			setGradientPinLeftColor(identity, currentColor, i);
			setGradientPinRightColor(identity, currentColor, i);
			i++;
			nPin += pinDelta;
		}
	}

	/**
	 * Set gradient Position Pin of a chart element
	 */
	public void setGradientPinPosition(IdentObj identity, double pinPosition, int nPinNum) {
		IdentObj sfIdentity = identity.changeMisc(nPinNum);
		putToLook(sfIdentity, Attr.GradientPinPosition, new Double(pinPosition));
	}

	/**
	 * Initialize gradient values for a riser or banner or plot area
	 */
	public final void initGradient(IdentObj identObj) {
		// Objects already at fill type 2 keep their gradient; otherwise a two-pin gradient in the
		// current fill color is set up.
		if (getFillType(identObj) != 2) {
			Color fillColor = getFillColor(identObj);
			int nPrevPinNum = 0;
			int nPinNum = 1;

			setGradientPinRightColor(identObj, fillColor, nPrevPinNum);
			setGradientPinLeftColor(identObj, fillColor, nPinNum);
			setGradientPinRightColor(identObj, fillColor, nPinNum);
			// This also writes a left color on pin 2, beyond the two pins that are counted.
			setGradientPinLeftColor(identObj, fillColor, ++nPinNum);
			setFillType(identObj, 2);

			setGradientPinPosition(identObj, 0.0, 0);
			setGradientPinPosition(identObj, 1.0, 1);
			setGradientNumPins(identObj, 2);
		}
	}

	/**
	 * Set gradient Color Pin of a chart element
	 */
	public void setGradientPinLeftColor(IdentObj identity, Color color, int nPinNum) {
		IdentObj sfIdentity = identity.changeMisc(nPinNum);
		putToLook(sfIdentity, Attr.GradientPinLeftColor, color);
	}

	/**
	 * Set gradient Color Pin of a chart element
	 */
	public void setGradientPinRightColor(IdentObj identity, Color color, int nPinNum) {
		IdentObj sfIdentity = identity.changeMisc(nPinNum);
		putToLook(sfIdentity, Attr.GradientPinRightColor, color);
	}

	/**
	 * get next available slot for a MarkerTemplate
	 */
	public int getNextMarkerTemplateSlot() {
		return m_markerTemplateArray.findNextTemplateSlot();
	}

	/**
	 * register MarkerTemplate
	 */
	public int registerMarkerTemplate(Polygon newMarkerTemplate) {
		return registerMarkerTemplate(new MarkerTemplate(newMarkerTemplate));
	}

	public int registerMarkerTemplate(MarkerTemplate newMarkerTemplate) {
		return m_markerTemplateArray.registerMarkerTemplate(newMarkerTemplate);
	}


	/**
	 * set MarkerTemplate
	 */
	public void setMarkerTemplate(int idMarker, Polygon newMarkerTemplate) {
		setMarkerTemplate(idMarker, new MarkerTemplate(newMarkerTemplate));
	}

	public void setMarkerTemplate(int idMarker, MarkerTemplate newMarkerTemplate) {
		m_markerTemplateArray.setMarkerTemplate(idMarker, newMarkerTemplate);
	}

	/**
	 * set MarkerShape of a chart element
	 */
	public void setMarkerShape(IdentObj identObj, int newShape) {
		if (identObj == null || identObj.isSeriesRelated() == false) {
			return;
		}
		IdentObj shapeIdentity = null;
		// In group color mode the shape is keyed by the group index, otherwise by the series
		// index, matching how markers are colored.
		if (isColorByGroup()) {
			int groupOffset = identObj.getGroupID();
			shapeIdentity = new IdentObj(-3, groupOffset);
		} else {
			int seriesOffset = identObj.getSeriesID();
			shapeIdentity = new IdentObj(-3, seriesOffset);
		}
		putToLook(shapeIdentity, Attr.MarkerShape, newShape);
	}

	/**
	 * set legend rectangle.
	 */
	public void setLegendRect(Rectangle initialLegendPosition) {
		setRect(new IdentObj(12), initialLegendPosition);
	}

	public void setQuadrantLineValueX(int nIndex, double dblVal) {
		IdentObj identObj = getQuadrantLine(nIndex);
		setQuadrantLineValueX(identObj, dblVal);
	}

	public void setQuadrantLineValueX(IdentObj identObj, double dblVal) {
		putToLook(identObj, Attr.QuadrantLineValueX, new Double(dblVal));
	}

	public void setQuadrantLineValueY(int nIndex, double dblVal) {
		IdentObj identObj = getQuadrantLine(nIndex);
		setQuadrantLineValueY(identObj, dblVal);
	}

	public void setQuadrantLineValueY(IdentObj identObj, double dblVal) {
		putToLook(identObj, Attr.QuadrantLineValueY, new Double(dblVal));
	}

	public java.awt.Color getSeriesBorderColor(int nSeriesRequested) {
		return getBorderColor(new IdentObj(-3, nSeriesRequested, -3));
	}

	public void setSeriesBorderColor(int nSeriesRequested, java.awt.Color colorRequested) {
		setBorderColor(new IdentObj(-3, nSeriesRequested, -3), colorRequested);
	}

	public java.awt.Color getSeriesFillColor(int nSeriesRequested) {
		return getFillColor(new IdentObj(-3, nSeriesRequested, -3));
	} // end getSeriesFillColor()

	public void setSeriesFillColor(int nSeriesRequested, java.awt.Color colorRequested) {
		setFillColor(new IdentObj(-3, nSeriesRequested, -3), colorRequested);
	} // end setSeriesFillColor()

	public boolean getSeriesAreRows() {
		return ((Boolean) getFromLook(IdentObj.GLOBAL, Attr.SeriesAreRows)).booleanValue();
	}

	public void setSeriesAreRows(boolean newVal) {
		setSeriesAreRows(newVal, true);
	}

	public void setSeriesAreRows(boolean newVal, boolean shouldSwapLabels) {
		// Labels swap only when the orientation actually changes.
		if (shouldSwapLabels && getSeriesAreRows() != newVal) {
			swapLabels();
		}
		putToLook(IdentObj.GLOBAL, Attr.SeriesAreRows, new Boolean(newVal));
	}

	/**
	 * Labels are collected densely from index 0 until the first missing one, so labels after a gap
	 * are neither moved nor removed. When the chart has an O2 axis, the O1 and O2 titles swap as
	 * well.
	 */
	private void swapLabels() {
		Attr seriesLabelAttr = Attr.SeriesLabel;
		Attr groupLabelAttr = Attr.GroupLabel;
		if (getJGraphType().getAxisDescriptor().hasO2()) {
			String o1Title = getO1TitleString();
			setO1TitleString(getO2TitleString());
			setO2TitleString(o1Title);
		}
		List seriesLabels = new ArrayList(); // dense
		List groupLabels = new ArrayList(); // dense

		for (int i = 0; getFromLook(getSeries(i), seriesLabelAttr, false) != null; i++) {
			seriesLabels.add(getSeriesLabel(i));
		}

		for (int i = 0; getFromLook(getGroup(i), groupLabelAttr, false) != null; i++) {
			groupLabels.add(getGroupLabel(i));
		}

		for (int i = 0; getFromLook(getSeries(i), seriesLabelAttr, false) != null; i++) {
			removeFromLook(getSeries(i), seriesLabelAttr);
		}

		for (int i = 0; getFromLook(getGroup(i), groupLabelAttr, false) != null; i++) {
			removeFromLook(getGroup(i), groupLabelAttr);
		}

		for (int i = 0; i < groupLabels.size(); i++) {
			setSeriesLabel(i, (String) groupLabels.get(i));
		}

		for (int i = 0; i < seriesLabels.size(); i++) {
			setGroupLabel(i, (String) seriesLabels.get(i));
		}
	}

	public void setTextureDisplayMode(IdentObj identObj, int nVal) {
		putToLook(identObj, Attr.TextureDisplayMode, new Integer(nVal));
	}

	/**
	 * setFlipMode
	 */
	public void setTextureFlipMode(IdentObj identObj, int nVal) {
		putToLook(identObj, Attr.TextureFlipMode, new Integer(nVal));
	}

	/**
	 * setTransparentBorderColor
	 */
	public void setTransparentBorderColor(IdentObj identity, boolean bTransparent) {
		if (identity.needsStripping())
			identity = new IdentObj(identity.getObjectID());
		putToLook(identity, Attr.TransparentBorderColor, new Boolean(bTransparent));
	}

	/**
	 * setTransparentFillColor
	 */
	public void setTransparentFillColor(IdentObj identity, boolean bTransparent) {
		if (identity.needsStripping())
			identity = new IdentObj(identity.getObjectID());
		putToLook(identity, Attr.TransparentFillColor, new Boolean(bTransparent));
	}

	/**
	 * returns minimum container Dimension
	 * 
	 * @return Dimension the minimum Dimension
	 */
	@Override
	public Dimension getMinimumSize() {
		return new Dimension(100, 100);
	}

	/**
	 * Get size of chart container.
	 * 
	 * @return Dimension the container size
	 */
	public Dimension getContainerSize() {
		// When sizing to the container, the component size is used instead of the stored container
		// size.
		return (getSizeToContainer() ? getSize() : m_dimContainerSize);
	}

	/**
	 * set size
	 */
	@Override
	public void setSize(Dimension newDim) {
		// This overload records the container size; the int overload then records it again and
		// reshapes.
		m_dimContainerSize = new Dimension(newDim);
		setSize(newDim.width, newDim.height);
	}

	/**
	 * set size
	 */
	@Override
	public void setSize(int newWidth, int newHeight) {
		m_dimContainerSize = new Dimension(newWidth, newHeight);
		// The superclass size is updated before doReshape, which may read it through
		// getContainerSize.
		super.setSize(newWidth, newHeight);
		doReshape();
	}

	/**
	 * Return the perspective coordinates.
	 * 
	 * @return VC the perspective viewport coordinates
	 */
	public VC getVC() {
		return m_VC;
	}

	public int getMinimumAxisTextSizeVC() {
		return m_AxisTextSizeVC;
	}

	public void setMinimumAxisTextSizeVC(int newSize) {
		m_AxisTextSizeVC = newSize;
	}


	public boolean getTestLabelCalc() {
		return m_TestLabelCalc;
	}

	public void setTestLabelCalc(boolean b) {
		m_TestLabelCalc = b;
	}

	public boolean isChartDualY() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.isDualY();
	}

	public boolean isChartBipolar() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.isBipolar();
	}

	public boolean isChartOrientHorz() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.isOrientHorz();
	}

	public boolean isChart3DType() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.is3DType();
	}

	public boolean isChartPieType() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.isPieType();
	}

	public boolean isChartBLAType() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.isBLAType();
	}

	public boolean isChartStockType() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.isStockType();
	}

	public boolean isChartScatter() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.isScatter();
	}

	public boolean isChartHistogram() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.isHistogram();
	}

	public boolean isO1AxisPresent() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.getAxisDescriptor().hasO1();
	}

	public boolean isO2AxisPresent() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.getAxisDescriptor().hasO2();
	}

	public boolean isX1AxisPresent() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.getAxisDescriptor().hasX1();
	}

	public boolean isY1AxisPresent() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.getAxisDescriptor().hasY1();
	}

	public boolean isY2AxisPresent() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.getAxisDescriptor().hasY2();
	}

	public boolean isZ1AxisPresent() {
		JGraphType jCT = getJGraphType();
		if (jCT == null)
			return false;
		return jCT.getAxisDescriptor().hasZ1();
	}

	public Matrix3d getCubeRotationMatrix() {
		return (Matrix3d) getFromLook(IdentObj.GLOBAL, Attr.CubeRotationMatrixAttr);
	}

	public void setCubeRotationMatrix(Matrix3d newRotation) {
		putToLook(IdentObj.GLOBAL, Attr.CubeRotationMatrixAttr, newRotation);
	}

	public void setCubeRotationMatrix(
		double xx,
		double xy,
		double xz,
		double yx,
		double yy,
		double yz,
		double zx,
		double zy,
		double zz) {
		setCubeRotationMatrix(new Matrix3d(xx, xy, xz, yx, yy, yz, zx, zy, zz));
	}

	private void newPlaceDefaultElements() {
		if (getPlace()) {
			place();
		}
	}

	/**
	 * Initialize the chart element position and dimension.
	 *
	 */
	private void place() {
		PlaceDefaultElements.place(this);
		// The flag is set after placement finishes, so getPlacing reports true only once default
		// positions exist.
		m_bPlacing = true;
	}

	/**
	 * Get AttrValue.
	 * 
	 * @return Object the value of the Attribute
	 * @param identObj the object identity
	 * @param AttrID the attribute
	 */
	public Object getAttrValue(IdentObj identObj, Attr AttrID) {
		return getFromLook(identObj, AttrID, true);
	}

	public Image getShadowTextureURL(String fname) {
		Image o = m_textureMap.get(fname);
		if (o != null) {
			return o;
		}
		return null;
	}

	/**
	 * Get ShadowTextureURL of a chart element
	 */
	public String getShadowTextureURL(IdentObj identObj) {
		return (String) getFromLook(identObj, Attr.ShadowTextureURL);
	}


	private boolean m_bPlacing = false; // flag to tell whether default object placing for initial rendering is done..
	public boolean getPlacing() {
		return m_bPlacing;
	}

	boolean m_UseFastDataStorage = false;
	int m_FastDataRows = 0;
	int m_FastDataCols = 0;
	public void useFastDoubleDataStorage(int aDataRows, int aDataCols) {
		m_UseFastDataStorage = true;
		m_FastDataRows = aDataRows;
		m_FastDataCols = aDataCols;
		// Existing labels and data are discarded when the fast storage is switched on.
		clearDataStorage();
	}

	public void setTextureImage(IdentObj identObj, UniversalPictureStruct pict) {
		putToLook(identObj, Attr.TextureURL, pict.filename);
		// Every picture is kept in pictureMap, but only those with an image go in the texture map;
		// so getTexture may give null for a name that getMetafileData knows.
		if (pict.image != null) {
			m_textureMap.put(pict.filename, pict.image);
		}
		pictureMap.put(pict.filename, pict);
	}

	public Iterator<UniversalPictureStruct> getPictureTableIterator() {
		return pictureMap.values().iterator();
	}

	public boolean isGanttChart() {
		return getJGraphType().isGanttType();
	}

	public boolean isChartBubble() {
		return getJGraphType().isBubble();
	}

	public void setEstimateHasOneSeries(boolean bEstimate) {
		estimateHasOneSeries = bEstimate;
	}

	public int getPGSDKLineStyle(IdentObj identity) {
		return ((Integer) getFromLook(identity, Attr.PGSDKLineStyle)).intValue();
	}

	public void setPGSDKLineStyle(IdentObj identity, int value) {
		putToLook(identity, Attr.PGSDKLineStyle, new Integer(value));
	}

	public int getMissingTextures() {
		return missingTextures;
	}

	public void setMissingTextures(int count) {
		missingTextures = count;
	}

	public static final int NO_CHART_YET = 0;

	public static final int VIEW_ALL_DATA = 0;

	private DataRange dataRange; // temp holder until Access is created
	private VC m_VC; // perspective viewport coordinates
	private IDrawContainer m_Detectiv;

	private IDataStorage dataStorage;

	private Map<Object, IdentObj> m_ExceptionalRisers;
	boolean m_bHaveExceptionalRisers = false;
	private boolean m_bValidChart;
	private MarkerTemplateArray m_markerTemplateArray = null;
	// size of font used for y- and x-axis labels in VC
	private int m_AxisTextSizeVC;
	private boolean m_TestLabelCalc;

	private final transient BackgroundObj m_background;
	private final transient TitleObj m_title;
	private final transient TitleObj m_subtitle;
	private final transient TitleObj m_footnote;

	private Dimension m_dimContainerSize = null;

	private final Map<String, Image> m_textureMap = new HashMap<String, Image>();
	private final Map<String, UniversalPictureStruct> pictureMap = new HashMap<String, UniversalPictureStruct>();
	private final TrendlineSettings trendlineSettings = new TrendlineSettings(this);

	private FontRenderContext m_fontRenderContext;

	public FontRenderContext getFontRenderContext() {
		return m_fontRenderContext;
	}

	private boolean estimateHasOneSeries = false;

	private transient IChartEngine m_chart;
	private int missingTextures = 0;

	public IdentObj getCurrentFrame() {
		IdentObj frame;
		if (isChartPieType())
			frame = Identity.PieFrame;
		else
			frame = Identity.Frame;
		return frame;
	}

	/**
	 * Both setters ignore their argument; the getters always return the attribute defaults.
	 */
	public void set3TFCreationRevision(int value) {
	}

	public void set3TFCreationSubRevision(int value) {
	}

	public int get3TFCreationRevision() {
		return ((Integer) Attr.TTFCreationRevision.getDefault()).intValue();
	}

	public int get3TFCreationSubRevision() {
		return ((Integer) Attr.TTFCreationSubRevision.getDefault()).intValue();
	}

	public double getUserLineValue(IdentObj identity) {
		return ((Double) getFromLook(identity, Attr.UserLineValue)).doubleValue();
	}

	public void setUserLineValue(IdentObj identity, double value) {
		putToLook(identity, Attr.UserLineValue, value);
	}

	public int getUserLineAxis(IdentObj identity) {
		return ((Integer) getFromLook(identity, Attr.UserLineAxisID)).intValue();
	}

	public void setUserLineAxis(IdentObj identity, int value) {
		putToLook(identity, Attr.UserLineAxisID, value);
	}

	/**
	 * Whether the data text template for the current chart type contains the given macro.
	 */
	public boolean dataTextTemplateMatchesMacro(String value) {
		String template;

		// Bubble is tested before scatter, and stock before the general template.
		if (getJGraphType().isBubble()) {
			template = getDataTextTemplateBubble();
		} else	if (getJGraphType().isScatter()) {
			template = getDataTextTemplateScatter();
		} else	if (getJGraphType().isStockType()) {
			template = getDataTextTemplateHiLo();
		} else template = getDataTextTemplate();

		if (template == null || value == null)
			return false;

		if (template.indexOf(value) >= 0)
			return true;
		else
			return false;
	}

	/**
	 * With depth on, the stored frame is the given rectangle minus the depth offset. For example,
	 * radius 2 at 45 degrees gives an offset of 20 and dx = dy = 14; x moves only when the angle
	 * is under 90.
	 */
	public void setFullFrame(IdentObj identity, Rectangle rect) {
		Rectangle mainRect = new Rectangle(rect);
		if (getJGraphType().wantDepthEffect()) {
			int angle = getDepthAngle(); // should be same for left and right
			double offset = getDepthRadius() * 10;
			int dx = (int) Math.abs(offset * Math.cos(angle * (Math.PI / 180.0)));
			int dy = (int) Math.abs(offset * Math.sin(angle * (Math.PI / 180.0)));

			if (angle < 90)
				mainRect.x = rect.x + dx;

			mainRect.y = rect.y + dy;

			mainRect.width -= dx;
			mainRect.height -= dy;

		}
		setRect(identity, mainRect);
	}

	/**
	 * This undoes setFullFrame by growing the stored rectangle by the same depth offset.
	 */
	public Rectangle getFullFrame(IdentObj identity) {
		Rectangle mainRect = getRect(identity);
		if (getJGraphType().wantDepthEffect()) {
			int angle = getDepthAngle(); // should be same for left and right
			double offset = getDepthRadius() * 10;
			int dx = (int) Math.abs(offset * Math.cos(angle * (Math.PI / 180.0)));
			int dy = (int) Math.abs(offset * Math.sin(angle * (Math.PI / 180.0)));

			if (angle < 90)
				mainRect.x -= dx;

			mainRect.y -= dy;

			mainRect.width += dx;
			mainRect.height += dy;

		}
		return mainRect;
	}

	public void setTimeScaleAxisDefaults() {
		setLevelTextFormat(0, 0);
		setLevelTextFormat(1, 2);
		setLevelTextFormat(2, 2);

		setLevelInterval(0, 0);
		setLevelInterval(1, 0);
		setLevelInterval(2, 0);

		setFillColor(getTimeScaleLevel(0), new Color(204, 204, 204));
		setFillColor(getTimeScaleLevel(1), new Color(221, 221, 221));
		setFillColor(getTimeScaleLevel(2), new Color(238, 238, 238));



		setFillColor(getTimeScaleLevelText(0), Color.black);
		setFillColor(getTimeScaleLevelText(1), Color.black);
		setFillColor(getTimeScaleLevelText(2), Color.black);

		setTextJustVert(getTimeScaleLevelText(0), 1);
		setTextJustVert(getTimeScaleLevelText(1), 1);
		setTextJustVert(getTimeScaleLevelText(2), 1);


		// All three time-scale levels get height 1200.
		setLevelHeight(0, 1200);
		setLevelHeight(1, 1200);
		setLevelHeight(2, 1200);

		setTimeScaleDataTextFormat(DateFormat.getDateInstance(DateFormat.SHORT));
	}

	/**
	 * The PGSDK has two independent IDs for the primary major/minor gridlines of O1 axis; the CVOM/PFJ has only one. For non-Riser area types, this causes a swap of which gridline type is
	 * honored.
	 */

	public boolean pgsdkToPfjO1MajorMinorGridlinesSwapped() {
		return	!getJGraphType().isRiserArea()  && !getJGraphType().isRiserMarker();
	}

	public IDataStorage getDataStorage() {
		return dataStorage;
	}

	public TrendlineSettings getTrendlineSettings() {
		return trendlineSettings;
	}

	public boolean hasO1() {
		return getJGraphType().getAxisDescriptor().hasO1();
	}

	public boolean hasX1() {
		return getJGraphType().getAxisDescriptor().hasX1();
	}
}
