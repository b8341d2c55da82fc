package com.torvevia.visualization.chartlib.adapters.placement.xy;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.CardinalSpline;
import com.torvevia.visualization.chartlib.adapters.placement.xy.layer.LineLayer;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.DataLabelTextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.ActionType;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.trending.TrendComputerParameters;

import java.awt.geom.Point2D;
import java.util.List;

public class Curve extends ChartElement implements ICurve {

    private List<Double> lineCoords_;
    private int lineWidth_;
    private VisuColor lineColor_;
    private int lineStyle_;
    private boolean lineSpline_;
    
    // Precision for the curve simplifier
    private double precision_ = 0.25;
    private boolean swapXY_;//TODO: knows if the graphic has been swapped or not (used for trendline position)
    private boolean showDataLabel_;//If true the data label for the trendline is shown.
    //Line custom name
    private String customName_;
    /**
     * VisuState used as label value and sets what type of label (text / numeric / percent)
     * to display for the trendline if showDataLabel_ is true.
     */
    private VisuState dataLabelType_;

    /**
     * Holds some basic settings for the dataLabel.
     */
    private BaseChartAdapter.ShowDataBasicSettings dataLabelBasicSettings;

    /**
     * Computed TextBoxElement layed out to be rendered for any dataLabel.
     **/
    protected DataLabelTextBoxElement dataLabelTextBoxElement;

    /**
     * Parameters for the trend computation
     */
    private TrendComputerParameters trendParameters;

    // mapping context           
    protected DataContext serieDc_;	

    /**
     * The coordinate list is kept as given, not copied; defaults are a 1-pixel black line with
     * style 0, no spline and no label.
     */
    public Curve(ChartAdapter chart, List<Double> coords) {
        super(chart);

        lineCoords_ = coords;
        lineWidth_ = 1;
        lineColor_ = VisuColor.BLACK;
        lineStyle_ = 0;
        lineSpline_ = false;
        showDataLabel_ = false;

        dataLabelBasicSettings = new BaseChartAdapter.ShowDataBasicSettings();
        // Default label font and transparent background and edge, with a 1-unit margin.
        dataLabelBasicSettings.labelFont_ = new VisuFont("Arial", 12, 0, new VisuRGBA(0));
        dataLabelBasicSettings.bgColor_ = VisuColor.TRANSPARENT;
        dataLabelBasicSettings.edgeColor_ = VisuColor.TRANSPARENT;
        dataLabelBasicSettings.margin_ = 1;
    }

    /**
     * Reads line and trend settings from the action type; a property that is missing or has a null
     * value keeps the current setting.
     */
    public void initializeSettings(ActionType actionType, VisuColor serieColor) {

        //Line Spline boolean
        IProperty prop = actionType.getProperty("lineSpline");
        if (prop != null) {
            VisuBool bSpline = (VisuBool) prop.getPropertyValue();
            if (bSpline != null) {
                this.setLineSpline(bSpline.booleanValue());
            }
        }

        //Color
        this.setLineColor(actionType.getLineColor(serieColor));
        //width
        this.setLineWidth(actionType.getLineWidth());
        //style
        this.setLineStyle(actionType.getLineStyle());
        //Custom name
        this.setCustomName(actionType.getCustomName());

        //Display data or not
        prop = actionType.getProperty("showdata");
        if (prop != null) {
            VisuBool showData = (VisuBool) prop.getPropertyValue();
            if (showData != null) {
                this.setShowData(showData.booleanValue());
                if(showData.booleanValue()) {
                    //Data Type
                    prop = actionType.getProperty("showdata/datatype");
                    // Assumes the datatype property exists whenever showdata is true; if it is
                    // missing this throws.
                    this.setDataLabelType((VisuState)(prop.getPropertyValue()));
                }
            }
        }

        // Here we suppose that we have a TrendLine and we set the parameters accordingly 
        TrendComputerParameters trendParameters = new TrendComputerParameters();

        prop = actionType.getProperty("Period");
        if(prop != null)
            trendParameters.put(prop.getId(), prop.getPropertyValue());

        prop = actionType.getProperty("Order");
        if (prop != null)
            trendParameters.put(prop.getId(), prop.getPropertyValue());

        // The intercept value is passed on only when the intercept flag is set and true.
        prop = actionType.getProperty("intercept");
        if (prop != null) {
            VisuBool intercept = (VisuBool)prop.getPropertyValue();
            if (intercept != null && intercept.booleanValue()) {
                prop = actionType.getProperty("intercept/interceptvalue");
                if (prop != null)
                    trendParameters.put(prop.getId(), prop.getPropertyValue());
            }
        }

        // Forward and backward periods are passed on only when forecasting is enabled.
        prop = actionType.getProperty("forecast");
        if (prop != null) {
            VisuBool forecast = (VisuBool)prop.getPropertyValue();
            if (forecast != null && forecast.booleanValue()) {
                prop = actionType.getProperty("forecast/forward");
                if (prop != null)
                    trendParameters.put(prop.getId(), prop.getPropertyValue());
                prop = actionType.getProperty("forecast/backward");
                if (prop != null)
                    trendParameters.put(prop.getId(), prop.getPropertyValue());
            }
        }

        this.setTrendComputerParameters(trendParameters);
    }
    public String getName() {
        return "Unknown Curve Name";
    }

    public TrendComputerParameters getTrendParameters() {
        return trendParameters;
    }

    public void setSwapXY(boolean swapXY) {
        swapXY_ = swapXY;
    }

    public void setTrendComputerParameters(
            TrendComputerParameters trendParameters) {
        this.trendParameters = trendParameters;
    }

    /** 
     * Returns the VisuState defining this trendline's data label e.g. 
     * label value's type (text / number / percentage)
     * 
     * @return the VisuState defining this trendline's data label
     */
    public VisuState getDataLabelType() {
        return dataLabelType_;
    }

    /**
     * Sets the VisuState defining this trendline's data label to be displayed
     * 
     * @param dataLabelType - the VisuState defining this trendline's data label
     * e.g. label value's type (text / number / percentage)
     */
    public void setDataLabelType(VisuState dataLabelType) {
        this.dataLabelType_ = dataLabelType;
    }

    public int getLineWidth() {
        return lineWidth_;
    }

    public void setLineWidth(int lineWidth) {
        lineWidth_ = lineWidth;
    }

    public VisuColor getLineColor() {
        return lineColor_;
    }

    public void setLineColor(VisuColor color) {
        lineColor_ = color;
    }

    public int getLineStyle() {
        return lineStyle_;
    }

    public void setLineStyle(int lineStyle) {
        lineStyle_ = lineStyle;
    }

    public boolean getLineSpline() {
        return lineSpline_;
    }

    public void setLineSpline(boolean lineSpline) {
        lineSpline_ = lineSpline;
    }
    /**
     * Return the boolean of the function to show or hide data of the curve.
     * @return true if the data label is shown.
     */
    public boolean getShowDataLabel() {
        return showDataLabel_;
    }
    /**
     * Sets whether the data label is shown.
     * @param bool true to show the data label
     */
    public void setShowData(boolean bool) {
        this.showDataLabel_ = bool;
    }

    /**
     * Curve coordinates
     */
    public List<Double> getCoords() {
        return lineCoords_;
    }

    public void setCoords(List<Double> coords) {
        lineCoords_ = coords;
    }

    public double getPrecision() {
        return precision_;
    }

    /**
     * Tolerance passed to ValueUtilities.simplify when the curve is not drawn as a spline.
     */
    public void setPrecision(double precision) {
        precision_ = precision;
    }

    /**
     * This element reports no preferred size and no region of its own.
     */
    public Size getPreferredSize() {
        return null;
    }

    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
        layoutLabel(graphicMap, retrieveInvisible);
    }
    /**
     * Lays out the data label of the curve near its last point and registers its region.
     */
    public void layoutLabel(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
        //do computation for label position (when the label should be displayed)
        if (showDataLabel_ && this.getName() != null && lineCoords_ != null && lineCoords_.size() >= 2) {

            FormattedText labelFormatedText;
            String name = this.getName();
             //max size allowed if needed
            Size boundSize = new Size(800, 320);
            labelFormatedText = TextUtilities.getFormattedTextEx(name, null, dataLabelBasicSettings != null ? dataLabelBasicSettings.labelFont_ : null, 0, boundSize,  
                    1,
                    4, TextUtilities.HighlightMode.COMPLETE, getChart().getGraphicInstance());
            // Recreated on every layout; render draws whatever box the last layout produced, or
            // nothing if layout never ran with labels shown.
            dataLabelTextBoxElement = new DataLabelTextBoxElement(getChart(), labelFormatedText, 18);
            if (dataLabelBasicSettings != null) {
                dataLabelTextBoxElement.styleSetup(dataLabelBasicSettings.bgColor_, dataLabelBasicSettings.edgeColor_, dataLabelBasicSettings.border_, dataLabelBasicSettings.margin_);
            }
            //set the position information of the dataLabel : near the end of the line
            //(that position need to be computed here to be correct in the map : it's not just applied at rendering)
            double lastPointX = lineCoords_.get(lineCoords_.size()-2);//X
            double lastPointY = lineCoords_.get(lineCoords_.size()-1);//Y
            
            // If the chart is swapped, the coordinates are swapped too
            if (swapXY_) {
                dataLabelTextBoxElement.setX(lastPointY);
                dataLabelTextBoxElement.setY(lastPointX);
            }else{
                //standard curve : position the label above and left of the last point
                dataLabelTextBoxElement.setX(lastPointX-dataLabelTextBoxElement.getTextWidth());
                dataLabelTextBoxElement.setY(lastPointY-dataLabelTextBoxElement.getTextHeight());
            }
            dataLabelTextBoxElement.setAnchor(new Point2D.Double(lastPointX, lastPointY));
            dataLabelTextBoxElement.setLogicalAlignment(36);
            

            // Use the dataContext of the parent serie
            dataLabelTextBoxElement.setDataContext(serieDc_);
			// The region uses the box position just set, so it must follow the positioning above.
			createDynamicDataLabelRegion(graphicMap);
        }
    }
	/**
	 * Create the region associated with the label (that will be map in graphicMap).
	 * @param graphicMap the map given from the strategy
	 */
	private void createDynamicDataLabelRegion(VisuGraphicMap graphicMap) {
		//add a region in the graphicMap if it is initialized
        if (graphicMap != null) {
        	
            // Rectangle as left, top, right, bottom, built from the label's position plus its text
            // size.
            double[] coords = new double[]{
            		dataLabelTextBoxElement.getX(), 
            		dataLabelTextBoxElement.getY(), 
            		dataLabelTextBoxElement.getX()+ dataLabelTextBoxElement.getTextWidth(),
            		dataLabelTextBoxElement.getY()+ dataLabelTextBoxElement.getTextHeight()};
            
            IRegion plotAreaRegion = getChart().getGraphic().getRegion("root/plotarea");
			BaseChartAdapter chartAdapter = (BaseChartAdapter)getChart();
			RegionDef rootRegionDef = chartAdapter.getRootSettings().getRegionDef();

            // Create a RegionCoordinates from the coords
            RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, coords);

             //Create a group inside the plotarea region to hold the label
            RegionDef plotAreaGroupRegionDef = rootRegionDef.getRegion("root/plotarea/group");
            // A dynamic group is created under the plot area, and the label's series region is
            // nested in it before going to the map.
            IRegion plotAreaGroupRegion = plotAreaRegion.dynamicRegion(plotAreaGroupRegionDef, 0);

           	//Put a rectangular region	
            RegionDef labelRegionDef = rootRegionDef.getRegion("root/plotarea/group/series");
	        IRegion labelRegion = plotAreaGroupRegion.dynamicRegion(labelRegionDef, 0);
	        labelRegion.setDataContext(serieDc_);
            labelRegion.addRegionCoordinates(rc);
	        graphicMap.addRegion(labelRegion);
        }
	}
	
    public void render(IDrawArea da) {
        // at least two points are needed to draw a curve
        if (lineCoords_ == null || lineCoords_.size() < 4) {
            return;
        }

        // Groups must be closed in reverse order of opening: CURVE and LABEL sit inside TRENDLINE.
        da.startGroup("TRENDLINE", Double.NaN, Double.NaN, Double.NaN, Double.NaN, null, -1);

        da.startGroup("CURVE", Double.NaN, Double.NaN, Double.NaN, Double.NaN, null, -1);

        // Apply the dataContext of the parent serie
        da.setCurrentDataContext(serieDc_);

        renderCurve(da, swapXY_);

        // Reset the dataContext
        da.setCurrentDataContext(null);

        da.endGroup(); // CURVE

        da.startGroup("LABEL", Double.NaN, Double.NaN, Double.NaN, Double.NaN, null, -1);
        renderLabel(da, swapXY_);
        da.endGroup(); // LABEL

        da.endGroup(); // TRENDLINE
    }
    private void renderLabel(IDrawArea da, boolean swapXY) {
        if (dataLabelTextBoxElement != null)
            dataLabelTextBoxElement.render(da);
    }
    /**
     * A spline resamples the points through CardinalSpline and draws them as a connected path;
     * otherwise the points are simplified first and each segment is drawn on its own.
     */
    private void renderCurve(IDrawArea da, boolean swapXY) {
        if (lineSpline_) {
            CardinalSpline spline = new CardinalSpline();

            // Assumes an even number of entries; an odd count throws when reading the y of the
            // last pair.
            for (int i = 0; i < lineCoords_.size(); i += 2) {
                spline.setData(lineCoords_.get(i), lineCoords_.get(i+1));
            }

            spline.layout(0, 0);

            for (int i = 0; i < spline.getPoints().size(); i++) {
                // Each point is joined to the next one, so the last point starts no segment; with
                // n points, n-1 lines are drawn.
                if (i < spline.getPoints().size() - 1) {
                    double x1 = ((LineLayer.XYPoint) spline.getPoints().get(i)).getX();
                    double y1 = ((LineLayer.XYPoint) spline.getPoints().get(i)).getY();
                    double x2 = ((LineLayer.XYPoint) spline.getPoints().get(i+1)).getX();
                    double y2 = ((LineLayer.XYPoint) spline.getPoints().get(i+1)).getY();

                    if (swapXY) {
                        // Every segment after the first continues the previous one, so the spline
                        // is drawn as one connected path.
                        da.line(y1, x1, y2, x2, lineColor_, lineWidth_, i > 0, this.getLineStyle());
                    } else {
                        da.line(x1, y1, x2, y2, lineColor_, lineWidth_, i > 0, this.getLineStyle());
                    }
                }
            }
        }
        else {
            List<Double> simplifiedCurved = ValueUtilities.simplify(lineCoords_, precision_);

            // Reads four values per step, so the simplified list is taken as independent segments
            // (x1, y1, x2, y2) rather than a shared polyline; a size that is not a multiple of 4
            // would throw on the last step.
            for (int i = 0; i < simplifiedCurved.size(); i += 4) {
                double x1 = simplifiedCurved.get(i);
                double y1 = simplifiedCurved.get(i + 1);
                double x2 = simplifiedCurved.get(i +2);
                double y2 = simplifiedCurved.get(i + 3);

                if (swapXY) {
                    da.line(y1, x1, y2, x2, lineColor_, lineWidth_, false, this.getLineStyle());
                } else {
                    da.line(x1, y1, x2, y2, lineColor_, lineWidth_, false, this.getLineStyle());
                }
            }
        }
    }
    public IRegion getRegion() {
        return null;
    }
    /**
     * getter of the name of the trendline
     * @return the custom name
     */
    public String getCustomName() {
        return customName_;
    }
    /**
     * setter of the name of the trendline
     * @param customName
     */
    public void setCustomName(String customName) {
        this.customName_ = customName;
    }
}
