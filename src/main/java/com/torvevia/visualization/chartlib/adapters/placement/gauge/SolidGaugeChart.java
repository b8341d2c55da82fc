/*
 * Lays out, hit-maps and draws a solid gauge: a band, either a half-circle ring or a horizontal
 * bar, filled up to the actual value, with an optional target line, min and max axis labels, value
 * labels and a plot area title. layout works in a fixed order: values and angles, axis label
 * sizes, band geometry, fill extent, target line, label positions and title, then the interactive
 * regions added to the graphic map. render only reads the coordinate arrays, text boxes and region
 * handles that this pass stores in fields. The isAngularLayout flag, set in
 * initSolidGaugeSettings, picks which coordinate arrays are filled and read, so initSettings must
 * run before layout and layout before render.
 */
package com.torvevia.visualization.chartlib.adapters.placement.gauge;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.chartlib.GaugeDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.GaugeChartAdapter;
import com.torvevia.visualization.chartlib.adapters.SolidGaugeMeasureBasedColoringHandler;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;

/**
 * Relies on inherited state such as minValue, maxValue, actualValue, targetValue, gaugeArea, the
 * data label settings and the title fields, and keeps the solid-band geometry in the arrays below,
 * which each layout call refills.
 */
public class SolidGaugeChart extends AbstractGaugeChart{
	// angles are relatively to the 12 o'clock position
	private double actualValueAngle;
	/**
	 * Degrees from the gauge start angle to the target position; computed only for the angular
	 * layout, and 0 when the target is missing or out of range.
	 */
	private double targetAngle;
	/**
	 * Radial width of the ring in the angular layout, height of the bar in the flat one, in
	 * pixels; layoutIndicator sets it before any band coordinates are computed.
	 */
	private double bandThickness;
	/**
	 * True only when the General/gauge_layout state id is exactly "angular"; it decides which of
	 * the coordinate arrays below are filled and read.
	 */
	private boolean isAngularLayout;

	/**
	 * Supplies the font, the formatter and the visibility of the two end labels.
	 */
	private ScalingAxisElement solidAxis;
	/**
	 * Holds two entries after populateLabelValues: index 0 shows the minimum, index 1 the maximum.
	 */
	private LabelElement[] labelElements;

	/**
	 * Filled part of the bar as {x, y, width, height}; x, y and height match the band, and only
	 * the width depends on the value.
	 */
	private double[] flatSolidGaugeActualValueCoords;
	/**
	 * Whole bar as {x, y, width, height}, inset on the left and right by half the widest axis
	 * label.
	 */
	private double[] flatSolidGaugeIndicatorCoords;
	/**
	 * Ring as {center x, center y, outer radius, inner radius}.
	 */
	private double[] angularsolidGaugeIndicatorCoords;

	/**
	 * Target line ends as {x1, y1, x2, y2}; filled only when a layout finds a target value.
	 */
	private double[] gaugeTargetIndicatorCoords;

	/**
	 * Width of the wider axis label in whole pixels; half of it is the inset of the band on each
	 * side.
	 */
	private int labelMaxSpacing;
	/**
	 * Rebuilt by every setData call from the current actual and target values.
	 */
	private SolidGaugeMeasureBasedColoringHandler measureBasedColoringHandler;

	/**
	 * Fetched once per layout in createDynamicTargetIndicatorRegions and reused when the target
	 * line is drawn.
	 */
	private DataContext targetDataContext;
	
	/**
	 * Region handles kept so the render methods can tag their drawing groups with region ids.
	 */
	private IRegion plotAreaRegion_;
	private IRegion plotAreaTitleRegion_;
	private IRegion yAxisRegion_;
	private IRegion labelRegion_;
	private IRegion indicatorRegion_;
	private IRegion targetIndicatorRegion_;
	private IRegion targetLabelRegion_;
	
	/**
	 * Standard constructor
	 * @param chart
	 * @param gi
	 */
	public SolidGaugeChart(BaseChartAdapter chart, GraphicInstance gi) {
		super(chart,gi);
		solidAxis = new ScalingAxisElement(chart);
		// Turns off the axis's automatic range; initSolidAxis calls initSettingsMinMax instead.
		solidAxis.setAutoMinMax(false);
		// Starts at 0 so the band is not inset until visible labels have been measured.
		labelMaxSpacing = 0;
	}
	
	
	@Override
	public void initSettings() {
		// The axis must be set up first, because populateLabelValues later asks it for label
		// visibility, font and formatter.
		initSolidAxis();
		initShowDataLabelSettings();
		initShowTargetDataLabelSettings();
		initSolidGaugeSettings();
	}
	/**
	 * Initialize the Solid Gauge axis, either HBAR or Semi-Circle
	 */
	public void initSolidAxis(){
		IRegion rootRegion = getBaseChartAdapter().getRootSettings();
		yAxisRegion_ = rootRegion.getRegion("root/yaxis");
		
		// Settings come from the root/yaxis region, which also supplies the region id used when
		// the labels are drawn.
		solidAxis.settingsSetUp(yAxisRegion_, null);

		// A "never" layout policy on the y-axis region hides both end labels, so
		// computeMaxLabelSize skips them and the band is not inset for them.
		if(IRegion.LAYOUT_POLICY_NEVER.equals(yAxisRegion_.getLayoutPolicy()))
			solidAxis.hideLabels();
		
		initSettingsMinMax();
	}

	/**
	 * Init chart settings
	 *
	 */
	public void initSolidGaugeSettings(){
		// angular solid gauge
		VisuState gaugeLayoutState = (VisuState) getBaseChartAdapter().getRootPropertyValue("General/gauge_layout");
		// Any other state id gives the horizontal bar.
		isAngularLayout = "angular".equals(gaugeLayoutState.getId());
		gaugeArea.setType(isAngularLayout ? GaugeArea.LayoutType.HALFCIRCLE :  GaugeArea.LayoutType.HBAR);
	}

	@Override
	public void layout(VisuGraphicMap graphicMap,boolean retrieveInvisible) {
		super.layout( graphicMap, retrieveInvisible);
		// Order matters here. setData fixes the values and angles. populateLabelValues measures
		// the labels and sets labelMaxSpacing, which computeGaugeIndicatorCoords (reached from
		// layoutIndicator) uses as the inset. The fill, target line, axis labels and data labels
		// all read the band arrays written by layoutIndicator. The regions come last because they
		// read the final label positions.
		setData();
		populateLabelValues();
		layoutIndicator(graphicMap,retrieveInvisible);
		LayoutActualValue();
		layoutTargetIndicator(graphicMap,retrieveInvisible);
		layoutAxis(graphicMap,retrieveInvisible);
		layoutDataLabel(graphicMap,retrieveInvisible);
		layoutTargetDataLabel(graphicMap,retrieveInvisible);
		layoutPlotarea(graphicMap,retrieveInvisible);
		
		// create dynamic regions (indicator, data labels, etc...)
		createDynamicIndicatorRegions(graphicMap,retrieveInvisible);
		// Runs after the actual-value regions; it also fetches the target data context that
		// renderTargetIndicator later uses.
		createDynamicTargetIndicatorRegions(graphicMap,retrieveInvisible);
	}
	
	/**
	 * Only the flat bar needs a fill rectangle; the ring fill is drawn from actualValueAngle
	 * instead. deltaValue is forced to 0 below the minimum or when max is below min, and is
	 * limited to the range above it.
	 */
	private void LayoutActualValue() {
		if(!isAngularLayout){
			double deltaMaximum = Math.abs(maxValue - minValue);
			double deltaValue = actualValue - minValue;
			deltaValue = (maxValue < minValue || deltaValue < 0) ? 0 : Math.min(deltaValue, deltaMaximum);
			
			flatSolidGaugeActualValueCoords = new double[4];		
			flatSolidGaugeActualValueCoords[0] = flatSolidGaugeIndicatorCoords[0];
			flatSolidGaugeActualValueCoords[1] = flatSolidGaugeIndicatorCoords[1];			
			// Example: min 0, max 200, actual 50 and a 400px band give a 100px fill. A zero range
			// gives a zero width rather than a division by zero. A value above the maximum is
			// clamped to the full band.
			flatSolidGaugeActualValueCoords[2] = deltaMaximum > 0 ? flatSolidGaugeIndicatorCoords[2] * (deltaValue / deltaMaximum) : 0;
			flatSolidGaugeActualValueCoords[3] = flatSolidGaugeIndicatorCoords[3];
		}		
	}
	
	/**
	 * Compute Gauge Indicator coordinates.
	 * useful to draw indicator
	 * but also useful to display label and plotarea title correctly.  
	 */
	private void computeGaugeIndicatorCoords(){
		
		// Half the widest axis label, rounded down by integer division; labels 45 and 30 wide give
		// labelMaxSpacing 45 and an offset of 22.
		int offset = labelMaxSpacing == 0 ? 0 : labelMaxSpacing / 2;	
			
		if(isAngularLayout){
			angularsolidGaugeIndicatorCoords = new double[4];		

			// The outer radius is cut to a whole number before the inset: a 150.7 radius, offset
			// 20 and band 45 give an outer radius of 130 and an inner radius of 85.
			int radius = (int)gaugeArea.getRadius() - offset;

			angularsolidGaugeIndicatorCoords[0] = gaugeArea.getCx();
			angularsolidGaugeIndicatorCoords[1]	= gaugeArea.getCy();			
			angularsolidGaugeIndicatorCoords[2] = radius;
			angularsolidGaugeIndicatorCoords[3] = radius - bandThickness;
			
		}else {
			flatSolidGaugeIndicatorCoords = new double[4];	
			// In the bar layout, gaugeArea's Cx and Cy serve as the area's left and top edges,
			// since width and height are added to them.
			flatSolidGaugeIndicatorCoords[0] = gaugeArea.getCx() + offset;
			// Centers the bar vertically: with an area height of 120 and a band of 40, the bar
			// starts 40px below the top, leaving 40px above and below it.
			flatSolidGaugeIndicatorCoords[1]	= gaugeArea.getCy() + (gaugeArea.getHeight() - bandThickness) /2;		
			flatSolidGaugeIndicatorCoords[2] = gaugeArea.getWidth() - 2 * offset;
			flatSolidGaugeIndicatorCoords[3] = bandThickness;
		}		
	}
	/**
	 * Position the gauge axis labels. (no ticks for Gauge)
	 */
	private void layoutAxis(VisuGraphicMap graphicMap,boolean retrieveInvisible) {
		double x,y;
		
		// Both branches expect labelElements from populateLabelValues and the band arrays from
		// layoutIndicator. In the ring, the radius used is the middle of the band, because the
		// inner radius is the outer radius minus bandThickness.
		if(isAngularLayout){
			
			// radian angles 
			double radius = angularsolidGaugeIndicatorCoords[2] -  bandThickness / 2;			
			// The 90 degree shift turns the start and end angles into angles for cos; the min
			// label follows the start angle and the max label follows the end angle.
			double radianStartAngle = Math.toRadians(gaugeArea.getType().getStartAngle() + 90);	
			double radianEndAngle = Math.toRadians(gaugeArea.getType().getEndAngle() + 90);	

			// Labels are placed along the min and max value lines (respectively start and end angles)
			x = angularsolidGaugeIndicatorCoords[0] - (radius + labelElements[0].getWidth()/2) * Math.cos(radianStartAngle);
			// The min label's radius grows by half its width and the max label's radius shrinks by
			// half its width; both labels take the center's y, so they sit on the horizontal line
			// through the ring center.
			double x1 = angularsolidGaugeIndicatorCoords[0] - (radius - labelElements[1].getWidth()/2) * Math.cos(radianEndAngle);
			y = angularsolidGaugeIndicatorCoords[1];// because bottom axis are threaded as 12 o'clock position 
			
			labelElements[0].setX(x);
			labelElements[0].setY(y);
			labelElements[1].setX(x1);
			labelElements[1].setY(y);			
	
		}else{
			// x0, y1
			x = flatSolidGaugeIndicatorCoords[0];						
			// The min label starts at the bar's left edge. The max label starts half its width
			// before the right edge, so it overhangs into the inset reserved by labelMaxSpacing.
			// Both labels sit just below the bar's bottom edge.
			double x1 = flatSolidGaugeIndicatorCoords[0] + flatSolidGaugeIndicatorCoords[2] - labelElements[1].getWidth()/2;			
			y = flatSolidGaugeIndicatorCoords[1] + flatSolidGaugeIndicatorCoords[3];
			
			labelElements[0].setX(x);
			labelElements[0].setY(y);
			labelElements[1].setX(x1);
			labelElements[1].setY(y);
		}		
	}
	/**
	 * populate the Gauge Labels
	 */
	private void populateLabelValues() {

		// A micro chart hides the axis labels, so computeMaxLabelSize does not measure them.
		if (isMicroChart)
			solidAxis.hideLabels();
		// if no external formatter exists built default one
		NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter) solidAxis.getExternalFormatter();
		// A formatter built here is stored on the axis, so later layouts reuse it. When the
		// measure format is missing or undefined, the axis keeps no external formatter and
		// formatLabel runs without one.
		if (valueFormatter == null) {
			IFormatPattern mvFormatPattern = ((GaugeDataHandlerContainer) getBaseChartAdapter().getDataHandlerContainer()).getMeasuresValuesFormat();
			if (mvFormatPattern != null && ! mvFormatPattern.equals(FormatHelper.UNDEFINED_FORMAT)) {
				valueFormatter = new NumericFormatterAdapter(graphicInstance, (INumericFormatPattern) mvFormatPattern);
				solidAxis.setExternalFormatter(valueFormatter);
			}
		}
		labelElements = new LabelElement[2];
		for (int labelIdx = 0; labelIdx < labelElements.length; labelIdx++) {
			boolean isMin = labelIdx == 0;
			// The min label carries minDataContext and the max label carries maxDataContext.
			LabelElement labelElement = (isMin) ? new LabelElement(getChart(), solidAxis.formatLabel(minValue), minDataContext) :
												  new LabelElement(getChart(), solidAxis.formatLabel(maxValue), maxDataContext);
			labelElement.setFont(solidAxis.getLabelFont());
			// Laid out with a zero bound only to measure the text; a blank label still reserves
			// 50px of width with zero height.
			labelElement.layout(new Size(0, 0), 1);
			labelElement.setSize(labelElement.isBlank() ? new Size(50, 0) : new Size(labelElement.getTextWidth(), labelElement.getTextHeight()));
			labelElements[labelIdx] = labelElement;
		}
		// Must follow label sizing so labelMaxSpacing is ready before layoutIndicator computes the
		// band.
		computeMaxLabelSize();
	}

	/**
	 * Position the gauge indicator
	 */
	private void layoutIndicator(VisuGraphicMap graphicMap,boolean retrieveInvisible) {

		if(isAngularLayout){
			// get the chart instance "General/gaugeOuterRadius" property
			VisuInteger visuOuterRadius = (VisuInteger) getBaseChartAdapter().getRootPropertyValue("General/gaugeOuterRadius");
			if (visuOuterRadius != null) {
				// ratio is the part of the radius left over by the gaugeOuterRadius percentage. A
				// value of 40 gives ratio 0.6 and a band 0.6 times the radius. A value of 20 gives
				// 0.8, which is capped to 0.7. Without the property, bandThickness keeps its
				// previous value.
				double ratio = (100 - visuOuterRadius.intValue()) / 100d ;
				bandThickness = gaugeArea.getRadius() * ratio;
				// Check layout sanity: band thickness is capped at 70% of the radius
				if ( ratio > 0.7)
					bandThickness = gaugeArea.getRadius() * 0.7;
			}
		}else{
			// get "gaugeWidth" property from chart instance
			VisuInteger visuBarHeight = (VisuInteger) getBaseChartAdapter().getRootPropertyValue("General/gaugeWidth");
			// Defaults to 100px when gaugeWidth is not set.
			bandThickness = visuBarHeight == null ? 100.0 : (double) visuBarHeight.intValue();
			
			double bandLimit = plotAreaHeight / 3.0 ;
			// Caps the bar at a third of plotAreaHeight, since the product reduces to bandLimit: a
			// 240px area turns a 100px setting into 80px.
			bandThickness = bandThickness >= bandLimit ?  bandThickness * (bandLimit / bandThickness) : bandThickness;
		}
		// Must follow the bandThickness update, because both layouts derive their band coordinates
		// from it.
		computeGaugeIndicatorCoords();
					
	}
	/**
	 * Position the gauge target indicator
	 */
	private void layoutTargetIndicator(VisuGraphicMap graphicMap,boolean retrieveInvisible){
		// Only a present, non-NoValue target gets a line; the target label, target regions and
		// target rendering all test the same condition before reading these coordinates.
		if(targetValue!=null && DoubleValueData.NoValue!=targetValue.doubleValue()){
			gaugeTargetIndicatorCoords = new double[4];
			
			if(isAngularLayout){
				// radian angles 
				double radian = Math.toRadians(gaugeArea.getType().getStartAngle() + 90 + targetAngle);

				// targetAngle counts from the start angle, so it is added to the same
				// 90-degree-shifted start angle that the axis labels use.
				double cx = angularsolidGaugeIndicatorCoords[0];
				double cy = angularsolidGaugeIndicatorCoords[1];
				double radius1 = angularsolidGaugeIndicatorCoords[2];
				double radius2 = angularsolidGaugeIndicatorCoords[3];
				// The outer end lies one plot area margin beyond the outer radius and the inner
				// end one margin inside the inner radius, so the line crosses the whole ring and
				// sticks out on both sides.
				gaugeTargetIndicatorCoords[0] = cx - (radius1  + getPloteAreaMargin()) * Math.cos(radian);
				gaugeTargetIndicatorCoords[1] = cy - (radius1 + getPloteAreaMargin()) * Math.sin(radian) ;//because bottom axis are threaded as 12 o'clock position
				gaugeTargetIndicatorCoords[2] = cx - (radius2 - getPloteAreaMargin()) * Math.cos(radian);
				gaugeTargetIndicatorCoords[3] = cy - (radius2 - getPloteAreaMargin()) * Math.sin(radian);
				
			}else{
				//  x1, y1, x2, y2
				double targetValueToDisplay = (minValue <= targetValue && targetValue <= maxValue) ? targetValue
						: minValue;
				// A target outside min to max is drawn at the minimum, the bar's left edge. With
				// min 0, max 200 and target 150, a 370px bar starting at x 25 puts the line at x
				// 302.5.
				double deltaMaximum = Math.abs(maxValue - minValue);
				double deltaValue = targetValueToDisplay - minValue;

				gaugeTargetIndicatorCoords[0] = flatSolidGaugeIndicatorCoords[0] + flatSolidGaugeIndicatorCoords[2] * deltaValue / deltaMaximum;
				// The vertical line starts one margin above the bar and ends one margin below it.
				gaugeTargetIndicatorCoords[1] = flatSolidGaugeIndicatorCoords[1] - getPloteAreaMargin();				
				gaugeTargetIndicatorCoords[2] = gaugeTargetIndicatorCoords[0];
				gaugeTargetIndicatorCoords[3] = gaugeTargetIndicatorCoords[1] + flatSolidGaugeIndicatorCoords[3] +  getPloteAreaMargin() * 2;
			}
		}
	}
	/**
	 * Position the Gauge data label
	 */

	private void layoutDataLabel(VisuGraphicMap graphicMap,boolean retrieveInvisible) {
		// Nothing is laid out when there is no actual value, or when the value is hidden and no
		// warning icon is needed.
		if (DoubleValueData.NoValue == actualValue || (!getBaseChartAdapter().getShowData() && !hasWarningIcon())) {
			return;
		}
		if (isMicroChart) {
			return;
		}

		// display measure value and optional warning icon
		ValueLabelHelper vlh = new ValueLabelHelper(graphicInstance, getBaseChartAdapter(), actualValue, maxValue);
		// ValueLabelHelper produces the display text for the actual value, with maxValue passed
		// alongside it.
		String formattedValue = vlh.getValue();
		Size boundSize = new Size(800, 320);
		FormattedText labelFormatedText = null;
		// With the value hidden but a warning present, only the icon is shown. Otherwise the text
		// carries the icon when hasWarningIcon is true, and it uses the label font only when data
		// label settings exist.
		if(!getBaseChartAdapter().getShowData() && hasWarningIcon()){
			// if only icon required by user
			labelFormatedText = TextUtilities.formatTextWithIconOnly(formattedValue, Icon.WARNING, 0, null, 1, 4, null);
		}else{
			// get text width
			labelFormatedText = TextUtilities.getFormattedTextEx(formattedValue, hasWarningIcon() ? Icon.WARNING : null, dataLabelBasicSettings != null ? dataLabelBasicSettings.labelFont_
																											: null, 0, boundSize, 1,
																																	4,
																																	TextUtilities.HighlightMode.COMPLETE,
																																	getBaseChartAdapter().getGraphicInstance());
		}
		dataLabelTextBoxElement = new TextBoxElement(getBaseChartAdapter(), labelFormatedText, 18);
		
		// apply style settings only if main options are not deactivated
		if(dataLabelBasicSettings!=null){
			dataLabelTextBoxElement.styleSetup(	dataLabelBasicSettings.bgColor_, 
					dataLabelBasicSettings.edgeColor_, 
					dataLabelBasicSettings.border_, 
					dataLabelBasicSettings.margin_);
		}
		
		// Positioning may set dataLabelTextBoxElement to null when the label does not fit; the
		// region and render steps test for null.
		computeDataLabelsPosition();

	}
	/**
	 * Position the Gauge target data label
	 */

	private void layoutTargetDataLabel(VisuGraphicMap graphicMap,boolean retrieveInvisible) {
		// Skipped when there is no target, when target labels are turned off, or on a micro chart.
		if (targetValue == null || targetValue.doubleValue() == DoubleValueData.NoValue) {
			return;
		}
		if(!bShowTagetDataLabel) 
			return;
		
		if (isMicroChart) {
			return;
		}

		// display target value
		ValueLabelHelper vlh = new ValueLabelHelper(graphicInstance, getBaseChartAdapter(), targetValue.doubleValue(), maxValue, true);
		
		String formattedValue = vlh.getValue();
		Size boundSize = new Size(800, 320);
		FormattedText labelFormatedText = null;

		// get text width
		labelFormatedText = TextUtilities.getFormattedTextEx(formattedValue, null, targetDataLabelSettings != null ? targetDataLabelSettings.labelFont_:null, 0, boundSize, 1,
																								4,TextUtilities.HighlightMode.COMPLETE,getBaseChartAdapter().getGraphicInstance());

		targetDataLabelTextBoxElement = new TextBoxElement(getBaseChartAdapter(), labelFormatedText, 18);
		
		// apply style settings only if main options are not deactivated
		if(targetDataLabelSettings!=null){
			targetDataLabelTextBoxElement.styleSetup(targetDataLabelSettings.bgColor_, 
					targetDataLabelSettings.edgeColor_, 
					targetDataLabelSettings.border_, 
					targetDataLabelSettings.margin_);
		}
		
		computeTargetDataLabelsPosition();

	}

	/**
	 * store target dataLabel position.
	 */
	private void computeTargetDataLabelsPosition(){
		// if inside
		if (targetDataLabelPositionning == 1) {
			// Angular: the label's left edge sits on the outer end of the target line, and its
			// bottom sits on that end's y, so the label rests just above it.
			if (isAngularLayout) {
				targetDataLabelTextBoxElement.setX(gaugeTargetIndicatorCoords[0]);// axis midpoint
				targetDataLabelTextBoxElement.setY(gaugeTargetIndicatorCoords[1] - targetDataLabelTextBoxElement.getTextHeight());// axis at 12 o'clock
			} else {
				// Flat: the label is centered on the line and placed half a margin below the
				// line's lower end.
				targetDataLabelTextBoxElement.setX(gaugeTargetIndicatorCoords[0] - targetDataLabelTextBoxElement.getTextWidth() / 2);
				targetDataLabelTextBoxElement.setY(gaugeTargetIndicatorCoords[3] + getPloteAreaMargin() / 2);
			}
		} else if (targetDataLabelPositionning == 0) {
			// Positioning 0 uses the same placement as 1; any other value leaves the position as
			// the text box was created.
			if (isAngularLayout) {
				targetDataLabelTextBoxElement.setX(gaugeTargetIndicatorCoords[0]);// axis midpoint
				targetDataLabelTextBoxElement.setY(gaugeTargetIndicatorCoords[1] - targetDataLabelTextBoxElement.getTextHeight());// axis at 12 o'clock
			} else {
				targetDataLabelTextBoxElement.setX(gaugeTargetIndicatorCoords[0] - targetDataLabelTextBoxElement.getTextWidth() / 2);
				targetDataLabelTextBoxElement.setY(gaugeTargetIndicatorCoords[3] + getPloteAreaMargin() / 2);
			}
		}
	}	
	/**
	 * Create the dynamic regions of the data label and the indicator
	 * @param graphicMap
	 * @param retrieveInvisible
	 */
	private void createDynamicIndicatorRegions(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
		// Nothing is hit-mapped without an actual value.
		if (DoubleValueData.NoValue == actualValue) {
			return;
		}
		IRegion plotAreaRegion = getChart().getGraphic().getRegion("root/plotarea");
		RegionDef rootRegionDef = ((BaseChartAdapter) getChart()).getRootSettings().getRegionDef();
		
		// I- DYNAMIC PLOTAREA GROUP REGION
		// ---------------------------------------------------------------------------------	
		RegionDef plotAreaGroupRegionDef = rootRegionDef.getRegion("root/plotarea/group");
		// Instance 0 of the plot area group holds the label and indicator regions;
		// createDynamicTargetIndicatorRegions asks for the same instance.
		IRegion plotAreaGroupRegion = plotAreaRegion.dynamicRegion(plotAreaGroupRegionDef, 0);
		

		// II- DYNAMIC DATALABEL REGION
		// ---------------------------------------------------------------------------------	
		if(dataLabelTextBoxElement!=null){
			// A label dropped by computeDataLabelsPosition gets no region. The region object is
			// created even without a graphic map, so renderDataLabel can still use its id.
			RegionDef labelRegionDef = rootRegionDef.getRegion("root/plotarea/group/label");
			labelRegion_ = plotAreaGroupRegion.dynamicRegion(labelRegionDef, 0);
			if (graphicMap != null) {
	
				// Create the data label region;
				
				double coords[] = new double[] {
						dataLabelTextBoxElement.getX(),
						dataLabelTextBoxElement.getY(), 
						dataLabelTextBoxElement.getX() + dataLabelTextBoxElement.getTextWidth(),
						dataLabelTextBoxElement.getY() + dataLabelTextBoxElement.getTextHeight() };
				// The rectangle is given as two corners {x1, y1, x2, y2}, in the same coordinates
				// as the text box.
				RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE,coords);
				labelRegion_.setDataContext(dataContext);
				labelRegion_.addRegionCoordinates(rc);
				graphicMap.addRegion(labelRegion_);			
				dataLabelTextBoxElement.setDataContext(dataContext);
	
			}
		}
		// III- DYNAMIC INDICATOR REGION
		// ---------------------------------------------------------------------------------	
		RegionDef indicatorRegionDef = rootRegionDef.getRegion("root/plotarea/group/indicator");
		// Created before the graphicMap check so renderIndicator can use its id even when no map
		// is built.
		indicatorRegion_ = plotAreaGroupRegion.dynamicRegion(indicatorRegionDef, 0);
		if (graphicMap != null) {

			if (isAngularLayout) {
				// radian angles 
				double startRadianAngle = Math.toRadians(gaugeArea.getType().getStartAngle());						
				// These angles are not shifted by 90 degrees, which matches the ringSector calls
				// in renderIndicator that take the same raw start angle.
				double endRadianAngle = Math.toRadians(gaugeArea.getType().getStartAngle() + actualValueAngle);
				
				double radius1 = angularsolidGaugeIndicatorCoords[2];
				double radius2 = angularsolidGaugeIndicatorCoords[3];
				
				// getRingCoor returns points around the origin. The loop moves each x, y pair to
				// the ring center, advancing i twice per pass. Coordinates that fail areCoorsValid
				// add no region.
				double coords[] = util.getRingCoor(startRadianAngle, endRadianAngle, radius1, radius1, radius2, radius2);
				if (util.areCoorsValid(coords)) {
	
					for(int i=0;i<coords.length;){
						coords[i++] += angularsolidGaugeIndicatorCoords[0];
						coords[i++] += angularsolidGaugeIndicatorCoords[1];
					}
	
					RegionCoordinates rc = new RegionCoordinates(RegionShape.POLYGON,coords);
					indicatorRegion_.setDataContext(dataContext);
					indicatorRegion_.addRegionCoordinates(rc);
					graphicMap.addRegion(indicatorRegion_);			
	
				}
			} else {

				// Covers only the filled part of the bar, so an actual value at the minimum gives
				// a zero-width rectangle.
				double coords[] = new double[] {
						flatSolidGaugeActualValueCoords[0],
						flatSolidGaugeActualValueCoords[1],
						flatSolidGaugeActualValueCoords[0] + flatSolidGaugeActualValueCoords[2],
						flatSolidGaugeActualValueCoords[1] + flatSolidGaugeActualValueCoords[3] 

								 };
				RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE,coords);
				indicatorRegion_.setDataContext(dataContext);
				indicatorRegion_.addRegionCoordinates(rc);
				graphicMap.addRegion(indicatorRegion_);			
			}
		}			
	}	
	/**
	 * Create the dynamic regions of the target data label and the target indicator
	 * @param graphicMap
	 * @param retrieveInvisible
	 */
	private void createDynamicTargetIndicatorRegions(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
		if (targetValue == null || DoubleValueData.NoValue == targetValue.doubleValue()) {
			return;
		}

		IRegion plotAreaRegion = getChart().getGraphic().getRegion("root/plotarea");
		RegionDef rootRegionDef = ((BaseChartAdapter) getChart()).getRootSettings().getRegionDef();
		
		// I- DYNAMIC PLOTAREA GROUP REGION
		// ---------------------------------------------------------------------------------	
		RegionDef plotAreaGroupRegionDef = rootRegionDef.getRegion("root/plotarea/group");
		IRegion plotAreaGroupRegion = plotAreaRegion.dynamicRegion(plotAreaGroupRegionDef, 0);
		
		
		// nextTargetDataFilters is called once per layout here; its result serves both target
		// regions and the target line drawn in render.
		GaugeDataHandlerContainer gaugeDataHandlerContainer = (GaugeDataHandlerContainer) ((GaugeChartAdapter) getBaseChartAdapter()).getDataHandlerContainer();
		targetDataContext = gaugeDataHandlerContainer.nextTargetDataFilters(retrieveInvisible);
		
		double[] coords = null;
		RegionCoordinates rc = null;
		// II- DYNAMIC TARGET DATALABEL REGION
		// ---------------------------------------------------------------------------------		
		if(targetDataLabelTextBoxElement!=null){
			RegionDef labelRegionDef = rootRegionDef.getRegion("root/plotarea/group/targetlabel");
			targetLabelRegion_ = plotAreaGroupRegion.dynamicRegion(labelRegionDef, 0);
			if (graphicMap != null) {
	
				// Create the data label region;
				
				coords = new double[] {
						targetDataLabelTextBoxElement.getX(),
						targetDataLabelTextBoxElement.getY(), 
						targetDataLabelTextBoxElement.getX() + targetDataLabelTextBoxElement.getTextWidth(),
						targetDataLabelTextBoxElement.getY() + targetDataLabelTextBoxElement.getTextHeight() };
				rc = new RegionCoordinates(RegionShape.RECTANGLE,coords);
				targetLabelRegion_.setDataContext(targetDataContext);
				targetLabelRegion_.addRegionCoordinates(rc);
				graphicMap.addRegion(targetLabelRegion_);			
				targetDataLabelTextBoxElement.setDataContext(targetDataContext);
	
			}			
		}
		// III- DYNAMIC TARGET INDICATOR REGION
		// ---------------------------------------------------------------------------------		

		VisuInteger visuLineWith = (VisuInteger) getBaseChartAdapter().getRootSettings().getPropertyValue("graphiceffects/gaugetargetfx/linewidth");
		// Half the configured line width, at least 1: a width of 3 gives 1 and a width of 6 gives
		// 3. It widens the hit area on each side of the line.
		int lineWidth = Math.max(1, (visuLineWith).intValue()/2);

		RegionDef indicatorRegionDef = rootRegionDef.getRegion("root/plotarea/group/targetindicator");
		targetIndicatorRegion_ = plotAreaGroupRegion.dynamicRegion(indicatorRegionDef, 0);
		if (graphicMap != null) {

			if (isAngularLayout) {						
				// Each end of the line is widened horizontally by lineWidth. The points run x1
				// left, x1 right, x2 right, x2 left, so the polygon edges follow the outline
				// without crossing.
				double x1 = gaugeTargetIndicatorCoords[0] - lineWidth;
				double y1 = gaugeTargetIndicatorCoords[1];	
				double x2 = gaugeTargetIndicatorCoords[0] + lineWidth;
				double y2 = gaugeTargetIndicatorCoords[1];							

				double x3 = gaugeTargetIndicatorCoords[2] - lineWidth;
				double y3 = gaugeTargetIndicatorCoords[3];	
				double x4 = gaugeTargetIndicatorCoords[2] + lineWidth;
				double y4 = gaugeTargetIndicatorCoords[3];							

				coords = new double[] {x1,y1,x2,y2,x4,y4,x3,y3};
				rc = new RegionCoordinates(RegionShape.POLYGON, coords);
				targetIndicatorRegion_.setDataContext(targetDataContext);
				targetIndicatorRegion_.addRegionCoordinates(rc);
				graphicMap.addRegion(targetIndicatorRegion_);			

			} else {

				// The flat target line is vertical (x equals x2), so the rectangle spans the line
				// width around x and the line's full length.
				double x = gaugeTargetIndicatorCoords[0];
				double y = gaugeTargetIndicatorCoords[1];				
				double x2 = gaugeTargetIndicatorCoords[2];
				double y2 = gaugeTargetIndicatorCoords[3];	

				coords = new double[] { x - lineWidth, y, x2 + lineWidth,y2 };
				rc = new RegionCoordinates(RegionShape.RECTANGLE, coords);
				targetIndicatorRegion_.setDataContext(targetDataContext);
				targetIndicatorRegion_.addRegionCoordinates(rc);
				graphicMap.addRegion(targetIndicatorRegion_);
			}
		}			
	}	
	/**
	 * store dataLabel position.
	 */
	private void computeDataLabelsPosition(){		
		double x, y;		
		// if inside
		if (dataLabelPositionning == 1) {
			// Inside the ring, the label is centered on the center's x, and its middle sits half
			// the inner radius above the center.
			if (isAngularLayout) {
				x = gaugeArea.getCx() - dataLabelTextBoxElement.getTextWidth() / 2;
				dataLabelTextBoxElement.setX(x);
				y = gaugeArea.getCy() - angularsolidGaugeIndicatorCoords[3] / 2 - dataLabelTextBoxElement.getHeight() / 2;
				dataLabelTextBoxElement.setY(y);
			} else {
				// Inside the bar, the label is left-aligned with the bar and vertically centered
				// on it.
				x = flatSolidGaugeIndicatorCoords[0];
				dataLabelTextBoxElement.setX(x);
				y = flatSolidGaugeIndicatorCoords[1] + bandThickness / 2 - dataLabelTextBoxElement.getTextHeight() / 2;
				dataLabelTextBoxElement.setY(y);
			}
		} else if (dataLabelPositionning == 0) {
			if (isAngularLayout) {
				// Outside the ring, the label is centered horizontally one plot area margin below
				// the center.
				x = gaugeArea.getCx() - dataLabelTextBoxElement.getTextWidth() / 2;
				dataLabelTextBoxElement.setX(x);
				y = gaugeArea.getCy() + getPloteAreaMargin();
				dataLabelTextBoxElement.setY(y);
			} else {
				// Outside the bar, the label is left-aligned with the bar and sits one margin
				// above it.
				x = flatSolidGaugeIndicatorCoords[0];
				dataLabelTextBoxElement.setX(x);
				y = flatSolidGaugeIndicatorCoords[1] - dataLabelTextBoxElement.getTextHeight() - getPloteAreaMargin();
				dataLabelTextBoxElement.setY(y);
			}
		}
		
		// A label that fails its fit check is dropped by setting the element to null, so it gets
		// neither a region nor any drawing.
		if ((isAngularLayout && !checkAngularLabelsDisplayable())
				|| (!isAngularLayout && !checkHBARLabelsDisplayable())) {
			dataLabelTextBoxElement = null;
		}
	}
	/**
	 * Check whether the data label fits in the angular gauge
	 * @return
	 */
	private boolean checkAngularLabelsDisplayable(){
		boolean bDisplayable = true;
		
		// Inside: the box is the inner hole minus 5px on each side, centered on the center's x, so
		// radius 150 and band 60 give a 170px width. H works out to the label's own y, and the box
		// top to the center's y minus that.
		if (dataLabelPositionning == 1){
						
			double H = gaugeArea.getCy() - (gaugeArea.getCy() - dataLabelTextBoxElement.getY());
			double W = (gaugeArea.getRadius() - bandThickness)*2 - 10;// given 5px margin 

			double X = gaugeArea.getCx() - W/2;
			double Y = gaugeArea.getCy() - H;

			// All four comparisons are strict, so a label touching an edge fails.
			if(dataLabelTextBoxElement.getX()>X && (dataLabelTextBoxElement.getX()+dataLabelTextBoxElement.getTextWidth())<(X+W)
					&& dataLabelTextBoxElement.getY()>Y && (dataLabelTextBoxElement.getY()+dataLabelTextBoxElement.getTextHeight())<(Y+H)){
				bDisplayable = true;
			}else{
				bDisplayable = false;
			}
		}
		// else outside
		else if (dataLabelPositionning == 0) {
			// Outside: the label must lie strictly within the chart body bounds.
			ChartElement bodyLayout = getBaseChartAdapter().getBodyLayout();
			
			if(dataLabelTextBoxElement.getX()>bodyLayout.getX() && (dataLabelTextBoxElement.getX()+dataLabelTextBoxElement.getTextWidth())<(bodyLayout.getX()+bodyLayout.getWidth())
					&& dataLabelTextBoxElement.getY()>bodyLayout.getY() && (dataLabelTextBoxElement.getY()+dataLabelTextBoxElement.getTextHeight())<(bodyLayout.getY()+bodyLayout.getHeight())){
				bDisplayable = true;
			}else{
				bDisplayable = false;
			}
		}
		// Any positioning other than 0 or 1 keeps the label.
		return bDisplayable;
	}
	/**
	 * Check whether the data label fits in the horizontal bar gauge
	 * @return
	 */
	private boolean checkHBARLabelsDisplayable(){
		boolean bDisplayable = true;
		
		// Inside: the label must lie within the bar, edges included.
		if (dataLabelPositionning == 1){
						
			double x = flatSolidGaugeIndicatorCoords[0];
			double y = flatSolidGaugeIndicatorCoords[1];
			double w = flatSolidGaugeIndicatorCoords[2];
			double h = flatSolidGaugeIndicatorCoords[3];			
			if(dataLabelTextBoxElement.getX()>=x && (dataLabelTextBoxElement.getX()+dataLabelTextBoxElement.getTextWidth())<=(x+w)
					&& dataLabelTextBoxElement.getY()>=y && (dataLabelTextBoxElement.getY()+dataLabelTextBoxElement.getTextHeight())<=(y+h)){
				bDisplayable = true;
			}else{
				bDisplayable = false;
			}
		}
		// else outside
		else if (dataLabelPositionning == 0) {
			// Outside: the label must lie, edges included, in the strip between the area's top and
			// the bar's top. An area height of 120 with a band of 40 gives a 40px strip.
			double x = gaugeArea.getCx();
			double y = gaugeArea.getCy();
			double h = (gaugeArea.getHeight() - bandThickness) / 2;
			double w = gaugeArea.getWidth();
			if(dataLabelTextBoxElement.getX()>=x && (dataLabelTextBoxElement.getX()+dataLabelTextBoxElement.getTextWidth())<=(x+w)
					&& dataLabelTextBoxElement.getY()>=y && (dataLabelTextBoxElement.getY()+dataLabelTextBoxElement.getTextHeight())<=(y+h)){
				bDisplayable = true;
			}else{
				bDisplayable = false;
			}
		}
		return bDisplayable;
	}	
	/**
	 * Layout the plotarea and its title
	 * @param graphicMap
	 * @param retrieveInvisible
	 */
	public void layoutPlotarea(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
		// Static and dynamic plotarea layout
		createPlotAreaRegion(graphicMap, retrieveInvisible);

		// The policy can be null; the checks below treat null as neither "always" nor "never".
		VisuState plotAreaTitleRegion = getBaseChartAdapter().getGraphic().getRegionLayoutPolicy("root/plotarea/title");
		boolean isTitleAlways = (plotAreaTitleRegion != null) && plotAreaTitleRegion.equals(IRegion.LAYOUT_POLICY_ALWAYS);

		// The title is considered only outside overview mode and, for a multi chart, only when its
		// body is not a dimension layout or the policy is "always". The steps inside run only for
		// a single chart.
		if (!getBaseChartAdapter().isOverview() && (!getBaseChartAdapter().isBaseChartMulti() || !((MultiChartBodyLayout) getBaseChartAdapter().getBaseChartMulti().getBodyLayout())
										.isDimensionLayout() || isTitleAlways)) {
			if (!getBaseChartAdapter().isBaseChartMulti()) {
				int mrgtype = getBaseChartAdapter().getMargin();
				// A negative margin setting means automatic: 4 percent of the smaller body side,
				// at least 2, so a 300 by 200 body gives 8.
				int margin = (mrgtype >= 0 ? mrgtype : (int) Math.max(2, Math.min(getBaseChartAdapter().getBodyLayout().getWidth(), getBaseChartAdapter().getBodyLayout().getHeight()) * .04));
				double h, h1, top;
				
				double maxTitleHeight = 0;

				// A null layout policy is treated as not "never".
				showPlotAreaTitle = !IRegion.LAYOUT_POLICY_NEVER.equals(plotAreaTitleRegion)  
										&& !isMicroChart;

				if (showPlotAreaTitle) {
					// Under the "always" policy the first height bound is 0; otherwise it is a
					// third of the body height minus three margins, for example 200/3 - 24, about
					// 42.7.
					h1 = !isTitleAlways ? (h = getBaseChartAdapter().getBodyLayout().getHeight() / 3 - (margin * 3)) : 0.0;
					
					top = 0d;
					
					// The title's center line lies midway between the ring center and the body
					// height when angular, or midway between the bar bottom and the body bottom
					// when flat.
					if(isAngularLayout)
						top = gaugeArea.getCy() + ( getBaseChartAdapter().getBodyLayout().getHeight() - gaugeArea.getCy()  )/2;
					else{
						// between the bottom of plot area and the bottom of the charts
						double plotareaMaxY = flatSolidGaugeIndicatorCoords[1] + flatSolidGaugeIndicatorCoords[3];
						double bodyMaxY = getBaseChartAdapter().getBodyLayout().getY() +getBaseChartAdapter().getBodyLayout().getHeight();
						top = plotareaMaxY + (bodyMaxY - plotareaMaxY)/2;
					}

					// The first pass measures the title within h1 and sets its position. The title
					// region is then built from this first box, before the second pass replaces
					// it.
					titleBox = layoutPlotAreaTitle(getBaseChartAdapter().getBodyLayout().getWidth(), h1, margin, top);
					
					// layout plotarea title region
					createPlotAreaTitleRegion(graphicMap, retrieveInvisible);
					
					maxTitleHeight = titleBox.getTextHeight();
					// The second pass lays the title out again with a height bound of its measured
					// text height plus its margin on both sides.
					titleBox = layoutPlotAreaTitle(getBaseChartAdapter().getBodyLayout().getWidth(), maxTitleHeight + titleBox.getMargin() * 2,
													margin,
													top);
					
				}
			}
		} 
		else {
			showPlotAreaTitle = false;
		}
	}
	private TextBox layoutPlotAreaTitle(double width, double height, double margin, double tpos) {
		// get standard settings
		IRegion titleRegion = getBaseChartAdapter().getRootSettings().getRegion("root/plotarea/title");
		VisuFont vf = (VisuFont) titleRegion.getPropertyValue("font");
		String label = null;
		// Reset so that a fixed label carries no data context.
		titleContext = null;
		VisuState state = (VisuState) titleRegion.getPropertyValue("titlevalue");
		// Unless the titlevalue state is "auto", the configured label text is used.
		if (!state.getId().equals("auto")) {
			label = ((VisuString) titleRegion.getPropertyValue("titlevalue/label")).toString();
		}
		// With the auto state, the name of the first data set becomes the title, and titleContext
		// ties it to the measure values container.
		if (label == null) {
			FeedMeasuresHandler sectorSizeFMH = ((GaugeDataHandlerContainer) getBaseChartAdapter().getDataHandlerContainer()).getFeedMeasuresHandler();
			label = sectorSizeFMH.getIterator().getDataSet(0).getDataSetName();
			titleContext = new DataContext(new MeasureValuesContext[] { new MeasureValuesContext((MeasureValues) sectorSizeFMH.getDataContainer()) }, new DimensionLabelsContext[0]);
		}

		TextBox titleBox = new TextBox(label, vf, 0, (VisuColor) titleRegion.getPropertyValue("background-color"),
												(VisuColor) titleRegion.getPropertyValue("border-color"), 1, 4, 10,
												((VisuInteger) titleRegion.getPropertyValue("margin")).intValue(),
												((VisuInteger) titleRegion.getPropertyValue("border-width")).intValue(), TextUtilities.HighlightMode.COMPLETE,
												getBaseChartAdapter().getGraphicInstance());
		// Laid out at its own width with the given height bound.
		titleBox.layout(new Size(titleBox.getWidth(), height));
		
		// An empty title hides the title and leaves its position untouched, but the box is still
		// returned.
		if (titleBox.getTextHeight() > 0) {
			computePlotAreaTitlePosition(titleBox, width, height, margin, tpos);
		} else {
			showPlotAreaTitle = false;
		}
		return titleBox;
	}
	public void computePlotAreaTitlePosition(TextBox titleBox, Double width, double height, double margin, double tpos) {
		// Positions are relative to the body layout origin, which the callers add when building
		// the region and rendering. Angular titles are centered horizontally in the given width
		// and vertically on tpos.
		if(isAngularLayout){
			titleBoxX_ = (width - titleBox.getWidth()) / 2;
			titleBoxY_ = tpos - titleBox.getHeight() / 2;
		}else{
			IRegion titleRegion = getBaseChartAdapter().getRootSettings().getRegion("root/plotarea/title");
			VisuState constraintState = (VisuState) titleRegion.getPropertyValue("constraint");
			
			// Flat: hcenter centers the title in the given width, left aligns it with the bar's
			// left edge, and right aligns the box's right edge with the bar's right edge. Any
			// other constraint id keeps the previous position.
			if (constraintState.getId().equals("hcenter")) {
				titleBoxX_ = (width - titleBox.getWidth()) / 2;
				titleBoxY_ = tpos - titleBox.getHeight() / 2;
			}
			else if (constraintState.getId().equals("left")) {
				titleBoxX_ = flatSolidGaugeIndicatorCoords[0];
				titleBoxY_ = tpos - titleBox.getHeight() / 2;
			} 
			else if (constraintState.getId().equals("right")) {
				titleBoxX_ =  flatSolidGaugeIndicatorCoords[0] + flatSolidGaugeIndicatorCoords[2] - titleBox.getWidth();
				titleBoxY_ = tpos - titleBox.getHeight() / 2;
			}			
		}
	}	
	/**
	 * Create plot area title region
	 * @param graphicMap
	 * @param retrieveInvisible
	 */
	public void createPlotAreaTitleRegion(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
		plotAreaTitleRegion_ = getChart().getGraphic().getRegion("root/plotarea/title");
		if (graphicMap != null) {
			double[] coords;
			ChartElement bodyLayout = getBaseChartAdapter().getBodyLayout();
			// The body origin is added to the stored offsets. The height is the text height plus
			// twice the box margin rather than the box height.
			coords = new double[] {	bodyLayout.getX() + titleBoxX_,
									bodyLayout.getY() + titleBoxY_,
									bodyLayout.getX() + titleBoxX_ + titleBox.getWidth(),
									bodyLayout.getY() + titleBoxY_ + titleBox.getTextHeight() + titleBox.getMargin() * 2 };
			RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, coords);
			plotAreaTitleRegion_.addRegionCoordinates(rc);
			graphicMap.addRegion(plotAreaTitleRegion_);
		}
	}	
	/**
	 * Create plot area region
	 * @param graphicMap
	 * @param retrieveInvisible
	 */
	public void createPlotAreaRegion(VisuGraphicMap graphicMap,boolean retrieveInvisible) {
		plotAreaRegion_ = getChart().getGraphic().getRegion("root/plotarea");	
		
		if (graphicMap != null) {	
			

			// The ring shape spans the full arc from the start to the end angle, using the same
			// origin-based points and center shift as the indicator region.
			if (isAngularLayout) {
				// radian angles 
				double startRadianAngle = Math.toRadians(gaugeArea.getType().getStartAngle());						
				double endRadianAngle = Math.toRadians(gaugeArea.getType().getEndAngle());
				
				double radius1 = angularsolidGaugeIndicatorCoords[2];
				double radius2 = angularsolidGaugeIndicatorCoords[3];

				double coords[] = util.getRingCoor(startRadianAngle, endRadianAngle, radius1, radius1, radius2, radius2);
				if (util.areCoorsValid(coords)) {
	
					for(int i=0;i<coords.length;){
						coords[i++] += angularsolidGaugeIndicatorCoords[0];
						coords[i++] += angularsolidGaugeIndicatorCoords[1];
					}
										
					plotAreaRegion_.addRegionCoordinates(new RegionCoordinates(RegionShape.RING,coords));
					// Added with an explicit position of 0, while the other regions in this class
					// are added without one.
					graphicMap.addRegion(plotAreaRegion_, 0);
				}
			} else {
											
			 	double x = flatSolidGaugeIndicatorCoords[0];
				double y = flatSolidGaugeIndicatorCoords[1];
				  double w = flatSolidGaugeIndicatorCoords[2];
				  double h = flatSolidGaugeIndicatorCoords[3];
				
				  double[] coords = new double[] { x, y, x + w, y + h };				

				 plotAreaRegion_.addRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE,
																					coords));
				graphicMap.addRegion(plotAreaRegion_, 0);
		 	}
		}
	}
	
	/**
	 * set various data
	 */
	public void setData() {
		// Target, max and min are read before the actual value, and the range check that follows
		// sends warnings without stopping the layout.
		setGaugeTargetValue();
		setGaugeMaxValue();
		setGaugeMinValue();
		setGaugeActualValue();
		checkDataIntegrity();
		
		// compute Gauge angles
		if(isAngularLayout){
			// Only the ring needs angles; the bar fill comes from LayoutActualValue.
			computeValueAngle();
			computeTargetAngle();
		}
		// init measureBasedColoringHandler
		Double mbcValue = (targetValue == null) ? DoubleValueData.NoValue : targetValue.doubleValue();

		// A missing target is passed to the coloring handler as NoValue.
		measureBasedColoringHandler = new SolidGaugeMeasureBasedColoringHandler(getBaseChartAdapter(), actualValue, mbcValue);

		ColorAdapter colorAdapter = getBaseChartAdapter().getDynamicColorPalette();
		measureBasedColoringHandler.initialize(graphicInstance, getBaseChartAdapter().getRootSettings(), colorAdapter, false);
		
	}

	/**
	 * Compute the rotation angle to place Gauge Indicator Coords
	 * 
	 */	
		private void computeValueAngle(){
			
			// Inside the range, the angle is the value's share of the total angle: min 0, max 200,
			// actual 50 on a 180 degree gauge gives 45. A zero range gives 0. Below the minimum
			// the angle is 0, and above the maximum it is the full angle.
			if (minValue <= actualValue && actualValue <= maxValue) {
				double deltaMaximum = maxValue - minValue;
				if (deltaMaximum > 0 || deltaMaximum < 0) {
					double deltaValue = actualValue - minValue;
					actualValueAngle = (deltaValue / deltaMaximum) * gaugeArea.getType().getTotalAngle();
				} else if (deltaMaximum == 0) {
					actualValueAngle = 0.0;
				}
			} else {

				if (actualValue < minValue) {
					actualValueAngle = 0.0;
				} else if (actualValue > maxValue) {
					// full angle value
					actualValueAngle = gaugeArea.getType().getTotalAngle();
				}
			}			
		}

	private boolean checkDataIntegrity() {

		// Stops at the first out-of-range value and sends a single warning; the actual value is
		// checked before the target.
		checkMinMaxValuesConsistent();

		if (actualValue < minValue) {
			sendWarningEvent("VPC_MSG_OUTOFRANGE_VALUE", null, null);
			return false;
		}
		else if (actualValue > maxValue) {
			sendWarningEvent("VPC_MSG_OUTOFRANGE_VALUE", null, null);
			return false;
		}
		if (targetValue != null) {
			if (targetValue > maxValue || targetValue < minValue) {
				sendWarningEvent("VPC_MSG_OUTOFRANGE_VALUE", null, null);
				return false;
			}
		}

		return true;
	}
	
	/**
	 * Compute the rotation angle to place Target Indicator Coords
	 * 
	 */	
	private void computeTargetAngle() {
		// no target
		targetAngle = 0d;
		// Uses the same proportion as computeValueAngle: min 0, max 200 and target 150 on a 180
		// degree gauge give 135.
		if (targetValue != null && (minValue <= targetValue && targetValue <= maxValue)) {
			double deltaMaximum = Math.abs(maxValue - minValue);
			double deltaValue = targetValue - minValue;
			targetAngle = (deltaValue / deltaMaximum) * gaugeArea.getType().getTotalAngle();
		}
	}	

	/**
	 * Compute the maximum label size
	 */
	public void computeMaxLabelSize() {
		// Skipped when labels are hidden, so the spacing stays 0 unless an earlier layout set it.
		if (!solidAxis.areLabelsVisible()) {
			return;
		}
		
		// Truncated to an int, so widths 45.6 and 30 give 45.
		labelMaxSpacing = (int)Math.max(labelElements[0].getWidth(), labelElements[1].getWidth()); 
	}

	@Override
	public void render(IDrawArea drawArea) {		
		// Groups are started in this order: plot area and title, the band with its fill, the
		// target line, the axis labels, then the value labels.
		renderPlotArea(drawArea);		
		renderIndicator(drawArea);
		renderTargetIndicator(drawArea);
		renderAxisLabels(drawArea);
		renderDataLabel(drawArea);
	}
	/**
	 * Render the Solid Gauge axis
	 */
	protected void renderAxisLabels(IDrawArea da) {		
		if (!solidAxis.areLabelsVisible()) {
			return;
		}
		
		// Opens nested YAXIS and LABELS groups; the two endGroup calls close them in reverse
		// order.
		da.startGroup("YAXIS", new Object[] {"regionId",yAxisRegion_== null ?  null : yAxisRegion_.getId() }, null);
		da.startGroup("LABELS", null, null);
		for (LabelElement labelElement : labelElements) {
			labelElement.render(da);
		}
		da.endGroup();
		da.endGroup();
	}	

	/**
	 *  render actual data label and target data label
	 * @param da
	 */
	public void renderDataLabel(IDrawArea da){		
		// Each label is drawn only if layout kept it.
		if(dataLabelTextBoxElement != null){
			da.startGroup("ACTUAL_LABEL", new Object[] {"regionId",labelRegion_ == null ? null : labelRegion_.getId()}, null);
			dataLabelTextBoxElement.render(da);
			da.endGroup();
		}

		if(targetDataLabelTextBoxElement != null){				
			da.startGroup("TARGET_LABEL", new Object[] {"regionId",targetLabelRegion_ ==  null ? null : targetLabelRegion_.getId()}, null);
			targetDataLabelTextBoxElement.render(da);
			da.endGroup();					
			
		}
	}
	
	/**
	 * Render Gauge background and indicator
	 * 
	 * @param drawArea the draw area
	 */
	public void renderIndicator(IDrawArea drawArea) {	
		
		boolean bDisplayIndicator = true;
		if(actualValue == DoubleValueData.NoValue){
			bDisplayIndicator = false;
		}
		VisuColor indicatorColor = null;
		// Without a target, a handler in target completion mode gives its color for others; in
		// every other case the color comes from dataContext.
		if(measureBasedColoringHandler != null) {
			if (targetValue == null || targetValue.doubleValue() == DoubleValueData.NoValue) {
				if(measureBasedColoringHandler.isTargetCompletion())
					indicatorColor = measureBasedColoringHandler.getColorForOthers();
				else
					indicatorColor = measureBasedColoringHandler.getColorValue(dataContext,0);	
			} else {
				indicatorColor = measureBasedColoringHandler.getColorValue(dataContext,0);	
			}
		}		
		// The band's background and border use the plot area's own colors.
		VisuColor backgroundColor = (VisuColor) getBaseChartAdapter().getGraphicInstance().getPropertyValue("root/plotarea", "background-color");
		VisuColor borderColor = (VisuColor) getBaseChartAdapter().getGraphicInstance().getPropertyValue("root/plotarea", "border-color");
		VisuColor indicatorBackroundColor = backgroundColor;
		VisuColor indicatorBackroundBorderColor = borderColor;
		
		int lineWidth = 2;
		String indicatorRegionId = indicatorRegion_ == null ? null : indicatorRegion_.getId();
		if (isAngularLayout) {
			double x= angularsolidGaugeIndicatorCoords[0];
			double y= angularsolidGaugeIndicatorCoords[1];
			double radius1= angularsolidGaugeIndicatorCoords[2];
			double radius2= angularsolidGaugeIndicatorCoords[3];					
			// The ring is drawn in three layers: the full arc filled with the background
			// (transparent if that color is), the value arc from the start angle through
			// actualValueAngle, and then the full arc again with border colors and no fill, so the
			// outline stays on top of the fill.
			double startAngle = gaugeArea.getType().getStartAngle();
			// background
			drawArea.ringSector(x, y, radius1, radius1, radius2, radius2, startAngle, gaugeArea.getType().getEndAngle(),
					null, null, null,
					indicatorBackroundColor.isTransparent() ? VisuColor.TRANSPARENT : indicatorBackroundColor, lineWidth);			
			
			if(bDisplayIndicator){
				drawArea.startGroup("INDICATOR", null, null);			
					// The region id and data context are set only around the value arc and cleared
					// afterwards, so the background and border shapes carry neither.
					drawArea.setCurrentRegionId(indicatorRegionId);
					drawArea.setCurrentDataContext(dataContext);
					drawArea.ringSector(x, y, radius1, radius1, radius2, radius2, startAngle, startAngle + actualValueAngle, null, null, null, indicatorColor);			
				
					drawArea.setCurrentDataContext(null);
					drawArea.setCurrentRegionId(null);
				drawArea.endGroup();
			}
			
			drawArea.ringSector(x, y, radius1, radius1, radius2, radius2, startAngle, gaugeArea.getType().getEndAngle(),  indicatorBackroundBorderColor,  
																								indicatorBackroundBorderColor,  
																								indicatorBackroundBorderColor, null, lineWidth);							
		} else {
					double x= flatSolidGaugeIndicatorCoords[0];
					double y= flatSolidGaugeIndicatorCoords[1];					
					double w= flatSolidGaugeIndicatorCoords[2];
					double h= flatSolidGaugeIndicatorCoords[3];	
					// Width of the filled part from LayoutActualValue; the bar uses the same three
					// layers as the ring, drawn with rectangles.
					double w1= flatSolidGaugeActualValueCoords[2];

					drawArea.rect(x, y, x+w, y+h, indicatorBackroundBorderColor, indicatorBackroundColor.isTransparent() ? VisuColor.TRANSPARENT : indicatorBackroundColor, 0, 0, 1,5);
					if(bDisplayIndicator){
						drawArea.startGroup("INDICATOR", null, null);
						drawArea.setCurrentRegionId(indicatorRegionId);
						drawArea.setCurrentDataContext(dataContext);
						drawArea.rect(x, y, x+w1, y+h, VisuColor.TRANSPARENT, indicatorColor, 0, 0, 1,5);
						drawArea.setCurrentDataContext(null);
						drawArea.setCurrentRegionId(null);
						drawArea.endGroup();
					}
					// rect border
					drawArea.rect(x, y, x+w, y+h, indicatorBackroundBorderColor, null, 0, 15, 1,5);
		}		
	   }	
	
	/**
	   * Render gauge target indicator
	   * @param drawArea
	   */
	
	public void renderTargetIndicator(IDrawArea drawArea) {
		
		// Skipped without a target, matching the check that filled gaugeTargetIndicatorCoords.
		if (targetValue == null || DoubleValueData.NoValue == targetValue.doubleValue())
			return;
		
		String regionId =  targetIndicatorRegion_ == null ? null : targetIndicatorRegion_.getId();		
		drawArea.startGroup("TARGET", null, null);			
			drawArea.setCurrentRegionId(regionId);
			IRegion rootSettings = getBaseChartAdapter().getRootSettings();
	
			VisuInteger visuLineWith = (VisuInteger) rootSettings.getPropertyValue("graphiceffects/gaugetargetfx/linewidth");
			// Micro charts use a fixed 2px line; other charts use the configured width, which
			// createDynamicTargetIndicatorRegions halves for the hit area.
			int lineWidth = isMicroChart ? 2 : (visuLineWith).intValue();
	
			VisuColor lineColor = (VisuColor) rootSettings.getPropertyValue("graphiceffects/gaugetargetfx/background-color");
	
			double x1 = gaugeTargetIndicatorCoords[0];
			double y1 = gaugeTargetIndicatorCoords[1];
	
			double x2 = gaugeTargetIndicatorCoords[2];
			double y2 = gaugeTargetIndicatorCoords[3];

			// The target data context is attached only to the line and cleared right after it.
			drawArea.setCurrentDataContext(targetDataContext);

			drawArea.line(x1, y1, x2, y2, lineColor, lineWidth, false);			

			drawArea.setCurrentDataContext(null);

			drawArea.setCurrentRegionId(null);
		drawArea.endGroup();
	}		
	/**
	   * Render the plotarea and its title.
	   * 
	   * @param drawArea
	   *          the draw area
	 */
	public void renderPlotArea(IDrawArea drawArea) {
		// render plotarea group
		ChartElement bodyLayout = getBaseChartAdapter().getBodyLayout();

		// The group carries the plot area region id and the body bounds.
		drawArea.startGroup("PLOTAREA", new Object[] { "regionId", plotAreaRegion_.getId(), "x",
																			  Double.valueOf(bodyLayout.getX()), "y",
																			  Double.valueOf(bodyLayout.getY()),
																			  "w", Double.valueOf(bodyLayout.getWidth()), "h",
																			  Double.valueOf(bodyLayout.getHeight()) },
									bodyLayout.getProperties());
		// render plotarea title
		if (titleBox != null) {
			// Drawn whenever a title box exists, at its stored offsets plus the body origin, with
			// titleContext set for the duration of the title group.
			titleBox.setDataContext(titleContext);
			drawArea.setCurrentDataContext(titleContext);
			drawArea.startGroup("TITLE", new Object[] { "regionId", plotAreaTitleRegion_.getId() }, null);
			titleBox.render(drawArea, titleBoxX_ + bodyLayout.getX(), titleBoxY_ + bodyLayout.getY() , null);
			drawArea.endGroup();
			drawArea.setCurrentDataContext(null);
		}
		drawArea.endGroup();
	}	

}
