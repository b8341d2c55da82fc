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
 * Value axis of a gauge, drawn along the arc given by the gauge type. Its ticks, labels and color
 * band are placed around the center of gaugeArea.
 */
public class GaugeAxis extends ScalingAxisElement {

    private GaugeArea         gaugeArea;

    private GaugeScaler       scaler;
    private double            colorBandThickness;
    private double            zoomFactor;
    private double            percentRadius = 0;
    private VisuColor         edgeColor;
    private LabelElement      labelElements[];
    private double            labelMaxSpacing;
    private double []         colorBandCoords;
    
    private SpeedometerMeasureBasedColoringHandler measureBasedColoringHandler;
    
    /**
     * Constructor.
     * 
     * @param c
     *            The chart whose axis they belong to
     * @param area
     *            The chart area
     */
    public GaugeAxis(BaseChartAdapter c, GaugeArea area) {
        super(c);
        gaugeArea = area;
        scaler = new GaugeScaler();
        colorBandThickness = 0;
        this.zoomFactor = 1;
        this.labelMaxSpacing = 0;
        
        // Display by default the min and max values
        this.setAutoMinMax(false);
    }

    public void settingsSetUp(IRegion region, String categoryAxisId) {
        super.settingsSetUp(region, categoryAxisId);

        edgeColor = (VisuColor) getBaseChartAdapter().getRootSettings()
                .getPropertyValue("graphiceffects/gaugefx/edgecolor");
        if ( IRegion.LAYOUT_POLICY_NEVER.equals(region.getLayoutPolicy()) )
        {
            this.hideLabels();
        }

    }

    /**
     * Sets the maximum value of the scaler.
     * 
     * @param max
     *            The max value to set
     */
    public void setMaxValue(double max) {
        max_ = max;
    }

    /**
     * Sets the minimum value of the scaler.
     * 
     * @param min
     *            The min value to set
     */
    public void setMinValue(double min) {
        min_ = min;
    }

    /**
     * Get the gauge scaler
     * 
     * @return GaugeScaler
     */
    public GaugeScaler getGaugeScaler() {
        return scaler;
    }
    
    public double[] getColorBandCoords() {
        return colorBandCoords;
    }

    /**
     * Layouts the axis and its elements.
     */
    public void layout(VisuGraphicMap graphicMap) {
        layout(graphicMap,false);
    }

    public void setRadiusPercentage(double val) {
        this.percentRadius = val;
    }

    /**
     * The order matters. The label width must be known before the radius is set. The color band
     * and the labels read that radius, and the labels also read the ticks computed here.
     */
    public void layout(VisuGraphicMap graphicMap, boolean adjustInternalRadius) {
        // Start by computing the maximum label size in order to adjust the
        // scale according
        // the desired layout
        computeMaxLabelSize();
        // --- Space allocation ---
        layoutAngularAxis();
        layoutColorBand();

        // Apply zooming factor on labels
        layoutLabels();
        
        // This runs last, because the ring it builds uses the final radius and the final
        // labelMaxSpacing.
        createYAxisRegion(graphicMap, adjustInternalRadius);
    }

    private void createYAxisRegion(VisuGraphicMap graphicMap, boolean isShrinkable) {
        // With no graphic map there is nothing to register, but the rest of the layout has already
        // run.
        if ( graphicMap == null )
            return;
        
        final IRegion yAxisRegion = getChart().getRootSettings().getRegion("root/yaxis");
        
        // The ring runs from the inner end of the major ticks out past the widest label. Both ends
        // are cut to whole pixels.
        int radiusMin = (int) (getAxisRadius() - getTickLength(true)- getTickMargin());
        int radiusMax = (int) (getAxisRadius() + labelMaxSpacing + getTickMargin());
        
        double coords[] = util.getRingCoor(Math.toRadians(gaugeArea.getType().getStartAngle()),
        		Math.toRadians(gaugeArea.getType().getEndAngle()), radiusMin, radiusMin, radiusMax, radiusMax);

        // If the ring coordinates are not valid, no region is added.
        if ( ! util.areCoorsValid(coords) )
        	return;

        // Coordinates are (x, y) pairs: shift them by the gauge center
        int i = 0;
        // This expects an even number of values, in x, y pairs.
        while (i < coords.length) {
            coords[i++] += gaugeArea.getCx();
            coords[i++] += gaugeArea.getCy();
        }
        
        yAxisRegion.addRegionCoordinates(new RegionCoordinates(RegionShape.RING, coords));
        graphicMap.addRegion(yAxisRegion);
    }

    /**
     * Lays out the angular axis.
     */
    private void layoutAngularAxis() {
        // --- Calculate the  radius according to the available area ---
        scaler.setRadius(gaugeArea.getRadius()-(labelMaxSpacing * zoomFactor)
				+ (getTickMargin()* zoomFactor)
				- (getTickLength(true)* zoomFactor));
        
        // The angle is cut to an int before it reaches the scaler.
        scaler.setAngle((int) gaugeArea.getType().getTotalAngle());

        // --- Generate axis ---

        double lenght = this.scaler.getRadius() * Math.toRadians(gaugeArea.getType().getTotalAngle());
        // The length is the arc length. For example, radius 100 on a 180 degree gauge gives about
        // 314.16.
        setLength(lenght);

        double computedMin = getMin();
        double computedMax = max_;
        
        // Handle default case
        if ( ( computedMin == -Double.MAX_VALUE ) && ( computedMax == Double.MAX_VALUE ) )
        {
        	computedMin = 0.0;
        	computedMax = 360.0;
        }      
       
        int scale = ScalingAxisElement.computeDefaultFloatingPrecision(computedMin,computedMax);
        // The precision is changed only when the computed scale is not 1. Otherwise the current
        // setting is kept.
        if ( scale != 1 )
        {
            this.setFloatingPrecision(scale);
        }
        IExternalFormatter formatter = this.getExternalFormatter();
        formatter = ScalingAxisElement.computeDefaultFormatting(computedMin,computedMax, formatter,this.getBaseChartAdapter()
                                                      .getGraphicInstance()
                                                      .getChartLocale());
        this.setExternalFormatter(formatter);

        double[] bounds = null;

        bounds = computeTicks(computedMin, computedMax, lenght);

        // fall back to the min and max values when no ticks were computed
        if (bounds == null) 
            bounds = new double[]{ computedMin, computedMax };
        
        scaler.setMajorTicks(bounds);

        // There is one formatted label per tick, in the same order. populateLabelValues reads both
        // arrays by the same index.
        String[] dimensionLabels= new String[bounds.length];
        for(int i=0;i<dimensionLabels.length;i++)
        {
            dimensionLabels[i] = this.formatLabel((bounds[i]));
        }
        scaler.setMajorTicksFormatedLabels(dimensionLabels);

    }

    /**
     * Layouts colur band
     */
    private void layoutColorBand() {
        // Creates a handler for managing palette information.
        measureBasedColoringHandler = new SpeedometerMeasureBasedColoringHandler(getBaseChartAdapter());
        
        ColorAdapter paletteAtPos = getBaseChartAdapter().getDynamicColorPalette();
                
        measureBasedColoringHandler.initialize(getBaseChartAdapter().getGraphicInstance(), getBaseChartAdapter().getRootSettings(), paletteAtPos, false);

        // With hidden labels the band is 8 zoomed pixels closer to the ticks. The fixed 2 below is
        // always kept.
        double margin = (!areLabelsVisible_)?0.0: 8*zoomFactor;
        double radius = this.getAxisRadius();
        double colorChartRadius = radius-margin-2;

        // The band thickness is a percentage of the band's outer radius, with at least 3. For
        // example, radius 100 at 10 percent gives 10, and at 1 percent gives 3.
        colorBandThickness = (colorChartRadius * percentRadius) / 100;
		colorBandThickness = Math.max(colorBandThickness, 3.);
        
        // --- Computes color band coordinates ---
        colorBandCoords = new double[4];
        // Computes the center coordinate.
        colorBandCoords[0] = gaugeArea.getCx();
        colorBandCoords[1] = gaugeArea.getCy();
        // Computes the radius of the color band .
        colorBandCoords[2] = colorChartRadius;
		colorBandCoords[3] = colorChartRadius - colorBandThickness;
    }
    
   
    /**
     * Populate labels value 
     */
    private void populateLabelValues() {
        // Gets the different segment values.
        int segCount = scaler.getMajorTicks().length;

        // Creates label objects and their positioning information.
        labelElements = new LabelElement[segCount];
        
        // A label is made for every tick even when labels are hidden. Hidden labels are only
        // skipped at render time.
        for (int i = 0; i < segCount; i++) {
            double labelValue = scaler.getMajorTicks()[i];
            labelElements[i] = new LabelElement(getChart(),labelValue);
            LabelElement label = labelElements[i];
            label.setText(scaler.getMajorTicksFormatedLabels()[i]);
            label.setFont(this.getLabelFont());
            label.layout(new Size(0,0),1);
            // A blank label still takes 50 pixels of width and no height.
            label.setSize(label.isBlank()?new Size(50, 0):new Size(label.getTextWidth(), 
            		label.getTextHeight()));
        }
    }

    /**
     * Compute the maximum label size.
     */
    public void computeMaxLabelSize() {

        // When labels are hidden, labelMaxSpacing keeps whatever value it already had.
        if (!areLabelsVisible_)
            return;

        // Compute maximum label size
        String lblMax = formatLabel(max_);
        LabelElement maxLabel = new LabelElement(getChart(),lblMax);

        maxLabel.setFont(getLabelFont());
        maxLabel.setText(lblMax);
        maxLabel.layout(new Size(0, 0), 1);
        maxLabel.setSize(maxLabel.isBlank()?new Size(50, 0):new Size(maxLabel.getTextWidth(), 
                                            maxLabel.getTextHeight()));
        
        // Compute Min label size
        String lblMin = formatLabel(min_);
        LabelElement minLabel = new LabelElement(getChart(),lblMin);
        
        minLabel.setFont(getLabelFont());
        minLabel.layout(new Size(0, 0), 1);
        minLabel.setSize(minLabel.isBlank()?new Size(50, 0):new Size(minLabel.getTextWidth(), 
                                                minLabel.getTextHeight()));

        labelMaxSpacing = Math.max(maxLabel.getTextWidth(), minLabel.getTextWidth())
                + (maxLabel.getTextMargin() * 2 );

    }

    /**
     * Layouts the labels of the axis.
     */
    protected void layoutLabels() {
        // --- Populate labels ---
        populateLabelValues();
        
        double radius = getAxisRadius();
        double centerX = gaugeArea.getCx();
        double centerY = gaugeArea.getCy();
        
        // Positions labels.
        final double [] tickValues = scaler.getMajorTicks();
        assert ( tickValues.length == this.labelElements.length );
        // The loop is bounded by the shorter array, so a length mismatch cannot overrun either
        // one.
        final int labelCount = Math.min(tickValues.length,this.labelElements.length);
        
        for (int i = 0; i < labelCount; i++) {
            LabelElement label = labelElements[i];
            
            // For example, with a 45 degree step, i = 2 and a start angle of -90: (90 + 270) % 360
            // = 0, and 0 + (-90 + 90) = 0. So 0 degrees points straight up.
            double tickAngle = (getGaugeScaler().getTickAngle() * i + 270) % 360;
            tickAngle += gaugeArea.getType().getStartAngle() + 90;
           
            computeLabelPosition(tickAngle, centerX, centerY, radius, label);
        }
    }

    /**
     * For an angle, compute the position of the associated label and the
     * position of the label according to its angles
     * 
     * @param degrees
     * @param centerX
     * @param centerY
     * @param radius
     * @param label
     */
    private void computeLabelPosition(double degrees, double centerX, double centerY, double radius,
            LabelElement label) {
        // The thresholds assume degrees roughly within 0..360, with 0 at the top, going clockwise.
        int align = 0;

        // Alignment flags: bits 0x07 give the horizontal anchor, bits 0x38 the vertical one
        if (degrees < 5)// first label - same as last
            align = 34;
        else if (degrees < 60)
            align = 33;
        else if (degrees < 120)
            align = 17;
        else if (degrees < 175)
            align = 9;
        else if (degrees < 185)
            align = 10;
        else if (degrees < 240)
            align = 12;
        else if (degrees < 300)
            align = 20;
        else if (degrees < 355)
            align = 36;
        else
            align = 34;// last label

        setLabelPositionAndAlignment(align, degrees, centerX, centerY, radius, label);
    }

    /**
     * Set label position and alignment according to the position of the
     * label in the gauge
     * 
     * @param align
     * @param degrees
     * @param cx
     * @param cy
     * @param radius
     * @param label
     */
    private void setLabelPositionAndAlignment(int align, double degrees, double cx, double cy,
            double radius, LabelElement label) {
        // Compute coordinates for each tick.
        double angle = Math.toRadians(degrees);
        // Here sin gives x and minus cos gives y, so 0 degrees is up and angles grow clockwise on
        // the screen.
        double x = cx
                + (radius + (getTickLength(true) * zoomFactor) + (getTickMargin() * zoomFactor))
                * Math.sin(angle);
        double y = cy
                - ((radius + (getTickLength(true)* zoomFactor) + (getTickMargin()* zoomFactor)) * Math
                        .cos(angle));
        
        // Horizontal anchor: 2 = centered, 4 = right
        switch (align & 0x47) {
        case 2:   
        	x -= (label.getTextWidth() / 2);
            break;
        case 4:
        	x -= label.getTextWidth();
            break;
        }
        
        // Vertical anchor: 16 = middle, 32 = bottom
        switch (align & 0x38) {
        case 16:
        	y -= (label.getTextHeight() / 2);
            break;
        case 32:
        	y -= label.getTextHeight();
            break;
        }

        // Apply alignment to the labels coords.
        label.setAlignment(align);
        label.setX(x);
        label.setY(y);
    }

    /**
     * Renders the axis.
     */
    public void render(IDrawArea da) {
        // The group id matches the region registered in createYAxisRegion.
        da.startGroup("GAUGE_AXIS", new Object[] {"regionId","root/yaxis"}, null);

        renderColoringMode(da);
        renderScaler(da);
        renderLabels(da);
        da.endGroup();
    }

    private void renderColoringMode(IDrawArea da) {
        // === Get the palette properties ===
        boolean mirror = ((VisuBool) this.getChart().getRootSettings()
                .getPropertyValue("Palette/coloring/mirror_mode")).booleanValue();

        MeasureBasedColoring paletteMeasureBasedColoring = measureBasedColoringHandler.getMeasureBasedColoring();
        final int colorNumber = paletteMeasureBasedColoring.getRangeCount();
        
        for (int colorIndex = 0; colorIndex < colorNumber; colorIndex++) {

            // Mirror mode reverses only the color order. The angles still follow colorIndex.
            final int paletteIndex = ( mirror ? colorNumber -1 - colorIndex : colorIndex);
            // The palette ticks are mapped onto the gauge arc. For example, a start of -90, a
            // total of 180 and tick 1 of a last tick of 4 give -45. The result is cut to an int.
            final int startAngle = (int)(gaugeArea.getType().getStartAngle() + (gaugeArea.getType().getTotalAngle() 
                    * paletteMeasureBasedColoring.getTick(colorIndex))
                    / paletteMeasureBasedColoring.getLastTick());
            final int endAngle = (int)(gaugeArea.getType().getStartAngle() + (gaugeArea.getType().getTotalAngle() 
                    * paletteMeasureBasedColoring.getTick(colorIndex + 1))
                    / paletteMeasureBasedColoring.getLastTick());    
            
            // Half Gauge strategy draw colored stroke only from -90 to 90 
            if (startAngle < -90 || endAngle > 90)
            	continue;
            
            // When edgeColor is null, the edge is drawn in the range's own fill color.
            final VisuColor color = paletteMeasureBasedColoring.getColorForRange(paletteIndex);
           
            // display edge color if specified
            final VisuColor visuedgeColor = (edgeColor!=null)?edgeColor:color;
            
            da.ringSector(colorBandCoords[0], colorBandCoords[1], colorBandCoords[2], 
                          colorBandCoords[2], colorBandCoords[3], colorBandCoords[3], startAngle, 
                          endAngle,  VisuColor.TRANSPARENT, visuedgeColor ,visuedgeColor , color) ;
         
        }

    }

    private void renderScaler(IDrawArea da) {
        double radius = getAxisRadius();
        double centerX = gaugeArea.getCx();
        double centerY = gaugeArea.getCy();
        double majorTickLen = getTickLength(true);

        // The axis line sits at the inner end of the ticks and is one line width thick.
        double edgeRing = radius - majorTickLen;

        // The line width grows with zoom but is never below 1 pixel. For example, zoom 2.5 gives
        // 2.
        int lineWidth = (int) Math.max(this.zoomFactor * 1.0, 1.0);
        
        if (this.isAxisLineVisible() ) {
            da.ringSector(centerX, centerY, edgeRing, edgeRing, edgeRing - lineWidth, edgeRing
                    - lineWidth, gaugeArea.getType().getStartAngle() , gaugeArea.getType().getEndAngle(), getColor(), getColor(),
                    getColor(), getColor());
        }

        // Display ticks for the scale
        final double [] tickValues = scaler.getMajorTicks();
        // A single tick does not make a scale, so no tick marks are drawn. The axis line above is
        // still drawn.
        if ( tickValues.length <= 1 )
        	return;
        
        for (int ii = 0; ii < tickValues.length; ii++) {
            // This tick angle must stay in step with the one layoutLabels uses, so the labels stay
            // on their ticks.
            double radians = Math.toRadians(scaler.getTickAngle()* ii)
            		+ Math.toRadians((gaugeArea.getType().getStartAngle()+ 90));
            double tickStartX = centerX - (radius * Math.cos(radians)) ;
            double tickStartY = centerY - (radius * Math.sin(radians));
            double tickEndX = tickStartX + (majorTickLen * Math.cos(radians));
            double tickEndY = tickStartY + (majorTickLen * Math.sin(radians));
            da.line(tickStartX , tickStartY , tickEndX , tickEndY, getColor(), lineWidth, true);
        }

    }

    protected void renderLabels(IDrawArea da) {

        // This needs layoutLabels to have run first, because labelElements is set there.
        if (!areLabelsVisible_) 
            return;

        da.startGroup("LABELS", null, null);

        for (LabelElement labelElement : labelElements) {
            labelElement.render(da);
        }
        da.endGroup();
    }

    /**
     * Set the color band thickness
     * 
     * @param thickness
     */
    public void setColorBandThickness(double thickness) {
        colorBandThickness = thickness;
    }

    /**
     * Gets the color band thickness
     * 
     * @return double
     */
    public double getColorBandThickness() {
        return colorBandThickness;
    }

    /**
     * @param zoomFactor
     *            The zoomFactor to set.
     */
    public void setZoomFactor(double zoomFactor) {
        this.zoomFactor = zoomFactor;
        // Any call to set the zoom hides the labels, even a zoom of 1.
        this.hideLabels();
    }

    /**
     * @return Returns the axisRadius.
     */
    public double getAxisRadius() {
        return scaler.getRadius();
    }
}
