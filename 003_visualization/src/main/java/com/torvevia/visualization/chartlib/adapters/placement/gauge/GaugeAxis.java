package com.torvevia.visualization.chartlib.adapters.placement.gauge;

import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.SpeedometerMeasureBasedColoringHandler;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.LabelElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.ScalingAxisElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.utils.MeasureBasedColoring;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;

/**
 * Represents a gauge axis (used for floating values).
 * The GaugeAxis wraps a GaugeScaler and provides a presentation layer for it.
 *
 */
public class GaugeAxis extends ScalingAxisElement {

	private GaugeArea gaugeArea;
	/** The Scaler that this axis representation relies on */
	private GaugeScaler scaler;
	/** The thickness of the color band */
	private double colorBandThickness;
	/** The color band coordinates: {cx, cy, outerRadius, innerRadius} */
	private double[] colorBandCoords;
	
	private double zoomFactor;
	
	private double percentRadius = 0;
	
	private VisuColor edgeColor;
	
	/** Labels for major ticks of the angle */
	private LabelElement[] labelElements;
	/** The spacing reserved for the widest of the min and max labels */
	private double labelMaxSpacing;
	
	private SpeedometerMeasureBasedColoringHandler measureBasedColoringHandler;

	/**
	 * Creates a GaugeAxis
	 * @param chartAdapter the chart adapter owning this axis
	 * @param area the gauge area this axis is drawn in
	 */
	public GaugeAxis(BaseChartAdapter chartAdapter, GaugeArea area){
		super(chartAdapter);
		
		gaugeArea = area;
		scaler = new GaugeScaler();
		colorBandThickness = 0;
		zoomFactor = 1.0;
		labelMaxSpacing = 0;
        // In gage charts manual range selection is always active (in terms of settings)
		setAutoMinMax(false);
	}

	@Override
	public void settingsSetUp( IRegion axisRegion, String labelRegionId ) {
		super.settingsSetUp(axisRegion, labelRegionId);
		edgeColor = (VisuColor)getBaseChartAdapter().getRootSettings().getPropertyValue( "graphiceffects/gaugefx/edgecolor" );
		// When the axis region's layout policy is "never", labels are hidden, which also skips the
		// label size and rendering work.
		if( IRegion.LAYOUT_POLICY_NEVER.equals( axisRegion.getLayoutPolicy() ) ) {
			hideLabels();
		} 
	}
	
	/**
	 * Set the highest possible value that can be on the axis
	 * @param value
	 */
	public void setMaxValue(double value){
		max_ = value;
	}

	/**
	 * Set the lowest possible value that can be on the axis
	 * @param value
	 */
	public void setMinValue(double value){
		min_ = value;
	}
	
	/**
	 * Get the GaugeScaler that is contained within this
	 * @return
	 */
	public GaugeScaler getGaugeScaler(){
		return scaler;
	}

	/**
	 * The coordinates used to generate the color bar.
	 * An array of 4 doubles: {cx, cy, outerRadius, innerRadius}
	 * @return the coordinates for this colorband
	 */
	public double[] getColorBandCoords(){
		return this.colorBandCoords;
	}

	@Override
	public void layout(VisuGraphicMap map_) {
		layout(map_, false);
	}
	
	public void setRadiusPercentage(double radiusPercent) {
		percentRadius = radiusPercent;
	}

	/**
	 * Layout the axis, its labels, the scaler and the color band
	 */
	@Override
	public void layout(VisuGraphicMap map, boolean displayAndSendNothing) {
		computeMaxLabelSize();
		layoutAngularAxis();
		layoutColorBand();
		layoutLabels();	
		createYAxisRegion(map, displayAndSendNothing);
	}
	
	private void createYAxisRegion( VisuGraphicMap graphicMap, boolean displayAndSendNothing ) {
		
		if( graphicMap == null ) return;
		
		IRegion yAxisRegion = getChart().getRootSettings().getRegion( "root/yaxis" );
		
		int startRadius = (int)( getAxisRadius() - getTickLength( true ) - getTickMargin() );
		int endRadius = (int)( getAxisRadius() + labelMaxSpacing + getTickMargin() );
		
		GaugeArea.LayoutType type = gaugeArea.getType();
		double startAngle = type.getStartAngle();
		double endAngle = type.getEndAngle();
		
		// Builds a ring from just inside the tick start to just past the widest label, spanning
		// the gauge angles. The ring is built around the origin and then translated.
		double[] coords = util.getRingCoor( Math.toRadians( startAngle ), Math.toRadians( endAngle ), startRadius, startRadius, endRadius, endRadius );
		if( com.torvevia.visualization.businessgraphics.rendering.util.areCoorsValid( coords ) ) { 
			// coords are x/y pairs: shift each pair by the gauge center
			for( int i=0; i<coords.length; i++ ) {
				coords[i++] += gaugeArea.getCx();
				coords[i] += gaugeArea.getCy();
			}
			
			yAxisRegion.addRegionCoordinates( new RegionCoordinates( RegionShape.RING, coords ) );
			graphicMap.addRegion( yAxisRegion );
		}
	}
	
	/**
	 * Layout the Scaler for this angular axis
	 */
	private void layoutAngularAxis(){
		// The scaler radius is the gauge radius minus the room for the widest min/max label and
		// the major tick length, plus one tick margin, all scaled by zoomFactor. For this reason
		// computeMaxLabelSize must run before this method.
		scaler.setRadius(gaugeArea.getRadius() - labelMaxSpacing*zoomFactor + getTickMargin()*zoomFactor - (getShowTicks() ? getMajorTickLength() * zoomFactor : 0));
		GaugeArea.LayoutType type = gaugeArea.getType();
		double totalAngle = type.getTotalAngle();
		scaler.setAngle((int)totalAngle);
		double length = scaler.getRadius() * Math.toRadians(totalAngle);
		setLength(length);
		
		//raw min
		double newMin = getMin();
		//raw max
		double newMax = max_;
		// no range set on either side
		if( newMin == -Double.MAX_VALUE && newMax == Double.MAX_VALUE ){
			// raw min and max would fail on Gage formatting thus changed to lowerGage = 0 - upperGage =360
			newMin = 0;
			newMax = 360;
		}
		//set format.
		int newPrecision = ScalingAxisElement.computeDefaultFloatingPrecision(newMin, newMax);
		// A precision of 1 leaves the current floating precision untouched.
		if( newPrecision != 1 ){
			setFloatingPrecision( newPrecision );
		}
		//set scale (K / M / GB / ...)
		IExternalFormatter exFormatter = getExternalFormatter();
		exFormatter = ScalingAxisElement.computeDefaultFormatting(newMin,newMax, exFormatter, getBaseChartAdapter().getGraphicInstance().getChartLocale() );
		setExternalFormatter( exFormatter );

		// If computeTicks returns null, the axis falls back to two major ticks, the resolved min
		// and max, so later code can always read the first and last entries.
		double[] ticks = null;
		
		ticks = computeTicks(newMin,newMax, length);

		if( ticks == null ){
			ticks = new double[]{newMin,newMax};
		}

		scaler.setMajorTicks(ticks);
			String[] labels = new String[ticks.length];
			for( int k=0; k<labels.length; k++){
				labels[k] = formatLabel(ticks[k]);
			}
		scaler.setMajorTicksFormatedLabels( labels );
	}

	/**
	 * Layout the color band
	 */
	private void layoutColorBand(){
		measureBasedColoringHandler = new SpeedometerMeasureBasedColoringHandler( getBaseChartAdapter() );
		ColorAdapter adapter = getBaseChartAdapter().getDynamicColorPalette();
		measureBasedColoringHandler.initialize( getBaseChartAdapter().getGraphicInstance(), getBaseChartAdapter().getRootSettings(), adapter, false );

		double defaultMargin = (areLabelsVisible_ ? 8 * zoomFactor : 0);
		double radius = getAxisRadius();

		// The ring sits 2 units inside the axis radius, plus an 8 * zoomFactor margin when labels
		// are visible.
		double ringRadius = radius - defaultMargin - 2;
		// The band thickness is percentRadius percent of the ring radius, at least 3. With
		// ringRadius 100 and percentRadius 10, the thickness is 10.
		colorBandThickness = ringRadius * percentRadius / 100;
		colorBandThickness = Math.max(colorBandThickness, 3);
		colorBandCoords = new double[]{
				gaugeArea.getCx(),
				gaugeArea.getCy(),
				ringRadius,
				ringRadius - colorBandThickness
		};
	}

	private void populateLabelValues(){
		int segCount = scaler.getMajorTicks().length;
		labelElements = new LabelElement[segCount];
		for(int i=0; i < segCount; i++){
			double val = scaler.getMajorTicks()[i];
			labelElements[i] = new LabelElement(getChart(), val);
			LabelElement lab = labelElements[i];
			lab.setText(scaler.getMajorTicksFormatedLabels()[i]);					
			lab.setFont(this.getLabelFont());
			lab.layout(new Size(0,0), 1);
			if(lab.isBlank())
				lab.setSize(new Size(50, 0));
			else
				lab.setSize(new Size(lab.getTextWidth(), lab.getTextHeight()));
		}
	}
		
	public void computeMaxLabelSize(){
		if (!areLabelsVisible_) return;
		String formattedLabel = formatLabel(max_);
		// process label for max value
		LabelElement maxLabel = new LabelElement(getChart(), formattedLabel);
		maxLabel.setFont(this.getLabelFont());
		maxLabel.setText(formattedLabel);
		maxLabel.layout(new Size(0,0), 1);
		// A blank label is given a fixed size of 50 by 0 instead of its measured text size.
		if(maxLabel.isBlank())
			maxLabel.setSize(new Size(50,0));
		else
			maxLabel.setSize(new Size(maxLabel.getTextWidth(), maxLabel.getTextHeight()));
		// process label for min value
		formattedLabel = formatLabel(min_);
		LabelElement minLabel = new LabelElement(getChart(), formattedLabel);
		minLabel.setFont(this.getLabelFont());
		minLabel.layout(new Size(0,0), 1);
		if(minLabel.isBlank())
			minLabel.setSize(new Size(50,0));
		else
			minLabel.setSize(new Size(minLabel.getTextWidth(), minLabel.getTextHeight()));
		// Reserves the width of the wider of the min and max labels, plus the text margin on both
		// sides.
		labelMaxSpacing = Math.max(maxLabel.getTextWidth(), minLabel.getTextWidth()) + 2*maxLabel.getTextMargin(); 
	}

	/**
	 * Layout the labels along the GaugeAxis
	 */
	protected void layoutLabels(){
		populateLabelValues();
		double radius = getAxisRadius();
		double cx = gaugeArea.getCx();
		double cy = gaugeArea.getCy();
		double[] ticks = scaler.getMajorTicks();
		assert( ticks.length == labelElements.length );

		GaugeArea.LayoutType type = gaugeArea.getType();
		double startAngle = type.getStartAngle();
		double totalAngle = type.getTotalAngle();

		double max = ticks[ticks.length-1];
		double min = ticks[0];

		for(int k=0; k < Math.min(ticks.length, labelElements.length); k++){
			LabelElement label = labelElements[k];
			double t = ticks[k];
			// Normalised position of the tick along the arc, 0 at the first tick and 1 at the
			// last. With ticks {0, 50, 100}, the tick at 50 gets tau = 0.5. If the first and last
			// ticks are equal, this divides by zero.
			double tau = (t - min) / (max - min);
			double angleAdd = totalAngle * tau;
			// The angle is measured in degrees, offset by 270 and decreasing as tau grows, then
			// converted to radians for sin and cos. With startAngle -90, totalAngle 180 and tau
			// 0.5, this gives 180 - 90 = 90 degrees.
			double angle = Math.toRadians(startAngle + 270 - angleAdd);
			computeLabelPosition(angle, cx, cy, radius, label);
		}

	}

	/**
	 * computeLabelPosition uses the angle to determine the position on the arc to place this label
	 * at the given distance from the center
	 * @param angle the angle (in radians) at which the label should be placed
	 * @param cx the x center of the arc
	 * @param cy the y center of the arc
	 * @param distance the distance from the center that the label should be placed at 
	 * @param label the label to place
	 */
	private void computeLabelPosition(double angle, double cx, double cy, double distance, LabelElement label){
		double sin = Math.sin(angle);
		double cos = Math.cos(angle);
		double tickLen = this.getTickLength(true);
		double tickMargin = this.getTickMargin();
		double labelWidth = label.getTextWidth();
		double labelHeight = label.getTextHeight();
		// Labels start beyond the tick and its margin. Half the label size is then added along the
		// radius, so the label's center lies outside the arc.
		distance += (tickLen+tickMargin) * zoomFactor;
		double baseX = cx + (distance + (labelWidth * 0.5 * zoomFactor)) * cos;
		double baseY = cy - (distance + (labelHeight * 0.5 * zoomFactor)) * sin;

		// move the label to get it centered
		baseX -= (labelWidth * 0.5);
		// The cos * sin term shifts diagonal labels sideways by up to a quarter of the label
		// height. The term is zero at the horizontal and vertical positions.
		baseX += cos * sin * (labelHeight * 0.5);
		baseY -= (labelHeight * 0.5);
		
		
		label.setAlignment( 18 );
		label.setX(baseX);
		label.setY(baseY);
	}

	/**
	 * Render the GaugeAxis
	 * @param da
	 */
	@Override
	public void render(IDrawArea da){
		da.startGroup("GAUGE_AXIS", new Object[] {"regionId","root/yaxis"}, null);
		renderColoringMode(da);
		renderScaler(da);
		renderLabels(da);
		da.endGroup();
	}

	/**
	 * Render colorBand
	 * @param da
	 */
	private void renderColoringMode(IDrawArea da){
		boolean mirror_mode = ((VisuBool)getChart().getRootSettings().getPropertyValue("Palette/coloring/mirror_mode")).booleanValue();

		MeasureBasedColoring measureBasedColoring = measureBasedColoringHandler.getMeasureBasedColoring();
		boolean isPercentage = measureBasedColoring.isPercentage();
		
		GaugeArea.LayoutType type = gaugeArea.getType();
		double startAngle = type.getStartAngle();
		double totalAngle = type.getTotalAngle();

		// The background ring is painted in the "others" color over the full arc first, so the
		// range bands drawn afterwards sit on top of it. This only happens in non-percentage mode.
		if(!isPercentage){
			// Render background color
			// only needed for standard coloring
			VisuColor othersColorPalette = measureBasedColoring.getColorForOthers();
			if(othersColorPalette != null){
				da.ringSector(	colorBandCoords[0], colorBandCoords[1],
						colorBandCoords[2], colorBandCoords[2],
						colorBandCoords[3], colorBandCoords[3],
						startAngle,
						startAngle+totalAngle,
						VisuColor.TRANSPARENT, othersColorPalette, othersColorPalette, othersColorPalette);
			}
		}

		int colorCount = measureBasedColoring.getRangeCount();

		for(int i=0; i < colorCount; i++){
			
			int i1 = i;
			int i2 = i+1;
			
			// Compute the starting angle
			double beginValueBand = measureBasedColoring.getTick(i1);
			double currentValueBand = measureBasedColoring.getTick(i2);
			
			int beginAngle;
			int currentAngle;
			
			if(isPercentage){
				double hundredPct = measureBasedColoring.getLastTick();
				// In percentage mode, the last tick counts as 100%, so a band value v maps to
				// startAngle + totalAngle * v / lastTick, independent of min_ and max_.
				beginAngle = (int) (startAngle + ((totalAngle * (beginValueBand)) / hundredPct)); 
				currentAngle = (int) (startAngle + ((totalAngle * (currentValueBand)) / hundredPct));
			} else {
				// Maps a band value linearly from [min_, max_] onto the arc. With min_ 0, max_
				// 200, startAngle -90 and totalAngle 180, the value 50 gives -90 + 45 = -45. The
				// cast truncates toward zero.
				beginAngle = (int) (startAngle + ((totalAngle * (beginValueBand - min_)) / (max_ - min_))); 
				currentAngle = (int) (startAngle + ((totalAngle * (currentValueBand - min_)) / (max_ - min_)));
			}
			
			// Reversed bands are swapped so the ring sector is always drawn from the smaller angle
			// to the larger one.
			if(beginAngle > currentAngle){
				int temp = beginAngle;
				beginAngle = currentAngle;
				currentAngle = temp;
			}
			// Band angles are clamped to the gauge arc. A band lying wholly outside that
			// range ends up inverted and is skipped by the next check.
			if(beginAngle < startAngle) beginAngle = (int) startAngle;
			if(currentAngle > startAngle + totalAngle) currentAngle = (int) (startAngle + totalAngle);
			if(beginAngle > currentAngle) continue;
			
			// In mirror mode, colors are taken in reverse range order, so the first band gets the
			// last range color.
			VisuColor color = measureBasedColoring.getColorForRange(mirror_mode ? colorCount - 1- i : i);
			VisuColor visuedgeColor = edgeColor != null ? edgeColor : color;
			da.ringSector(	colorBandCoords[0], colorBandCoords[1],
					colorBandCoords[2], colorBandCoords[2],
					colorBandCoords[3], colorBandCoords[3],
					beginAngle,
					currentAngle,
					VisuColor.TRANSPARENT, visuedgeColor, visuedgeColor, color);
		}
	}

	/**
	 * render the scaler of this axis
	 * @param da
	 */
	private void renderScaler(IDrawArea da){
		double radius = getAxisRadius();
		double cx = gaugeArea.getCx();
		double cy = gaugeArea.getCy();
		double tickLength = getMajorTickLength();
		boolean isShowTicks = getShowTicks();
		double arcRadius = radius - (isShowTicks ? tickLength : 0);
		// The line thickness follows the zoom but is never below 1.
		int thickness = (int)(Math.max(zoomFactor * 1, 1));
		GaugeArea.LayoutType type = gaugeArea.getType();
		double startAngle = type.getStartAngle();
		double totalAngle = type.getTotalAngle();
		
		VisuColor vc = getColor();
		if(isAxisLineVisible()){			
			da.ringSector(	cx, cy,
					arcRadius, arcRadius, arcRadius-thickness, arcRadius-thickness,
					startAngle,
					startAngle+totalAngle,
					vc, vc, vc, vc);

		}
		if(isShowTicks){
			double[] ticks = scaler.getMajorTicks();
			// With fewer than two ticks, max - min below would be zero or there is nothing to
			// space. Returning here also skips any later rendering in this method.
			if(ticks.length <= 1) return;
			double max = ticks[ticks.length-1];
			double min = ticks[0];
			for(int ii=0; ii<ticks.length; ii++){
				double t = ticks[ii];
				double tau = (t - min) / (max - min);
				double angleAdd = totalAngle * tau;
				// Uses the same angle formula as layoutLabels, so each tick line lines up with its
				// label.
				double angle = Math.toRadians(startAngle + 270 - angleAdd);

				// Compute each tick start/end
				double cosin = Math.cos(angle);
				double sine = Math.sin(angle);
				// Remove calculation error on trigonometric functions
				cosin = Math.round(cosin * 1E11) / 1E11;
				sine = Math.round(sine * 1E11) / 1E11;
				double startXCoor = cx + arcRadius * cosin;
				double startYCoor = cy - arcRadius * sine;
				double endXCoor = startXCoor + tickLength * cosin;
				double endYCoor = startYCoor - tickLength * sine;

				da.line(startXCoor, startYCoor, endXCoor, endYCoor, vc, thickness, true);
			}
		}
	}
	
	protected void renderLabels(IDrawArea da) {
		if (!this.areLabelsVisible_)
		{
			return;
		}
		
		da.startGroup( "LABELS", null, null );
		for(LabelElement l: labelElements) {
			l.render( da );
		}
		da.endGroup();
	}
	
	public void setColorBandThickness(double val){
		colorBandThickness = val;
	}
	
	public double getColorBandThickness(){
		return colorBandThickness;
	}
	
	public void setZoomFactor(double val){
		zoomFactor = val;
		// Changing the zoom always hides the labels.
		hideLabels();
	}

	public double getAxisRadius() {
		return scaler.getRadius();
	}

}
