/*
 * Lays out and draws a speedometer gauge made of a scaled axis ring, a needle, an optional value
 * label and an optional plot area title. initSettings reads the axis, data label and hole
 * settings. layout must then run before render. It calls the parent layout, and setData computes
 * the minimum, maximum and actual values. The axis is laid out next, then the needle, which reads
 * the axis radius and colour band coordinates, then the value label, which reads both the axis and
 * the needle. The plot area region and title come last. Layout stores regions, the title box and
 * positions in fields, and render draws from them inside one "GAUGE" group.
 */
package com.torvevia.visualization.chartlib.adapters.placement.gauge;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.util;
import com.torvevia.visualization.chartlib.GaugeDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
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
 * Contains the drawing information of a SpeedometerChart
 */

public class SpeedometerChart extends AbstractGaugeChart
{

    // radius percentage of the gauge hole
    private double percentRadius = 0;

    // master axis
    private GaugeAxis gaugeAxis = null;



    // the needle that shows the actual value
    private IndicatorElement indicator = null;

    /**
     * Title region taken from the graphic in createPlotAreaTitleRegion; renderPlotArea uses its id
     * for the TITLE group, or null if it was never set.
     */
    private IRegion plotAreaTitleRegion_;

    /**
     * Dynamic label region created in createDataLabelsRegion; renderDataLabel passes its id, or
     * null, as the LABEL group's regionId.
     */
    private IRegion labelRegion_;

    /**
     * Settings region "root/yaxis", handed to the axis when settings are set up.
     */
    private IRegion yAxisRegion_;

    /**
     * Plot area region from the graphic; createPlotAreaRegion adds the gauge ring to it, and
     * renderPlotArea uses its id for the PLOTAREA group.
     */
    private IRegion plotAreaRegion_;

    /**
     * Settings region for the plot area title, read by displayTitle for font, colours, margin,
     * border width and title value.
     */
    private IRegion titleRegion_;

    /**
     * Constructor
     * @param adapter
     * @param graphicInstance
     */
    public SpeedometerChart(BaseChartAdapter adapter, GraphicInstance graphicInstance)
    {
        // The parent constructor runs first, and the axis and needle built below both take the
        // inherited gaugeArea, so they share its centre and radius.
        super(adapter, graphicInstance);

        gaugeAxis = new GaugeAxis(adapter, gaugeArea);
        indicator = new IndicatorElement(adapter, gaugeArea);      

    }

    /**
     *
     * @return gaugeAxis
     */ 
    public GaugeAxis getGaugeAxis()
    {
        return gaugeAxis;
    }

    /**
     * initializes settings
     */
    public void initSettings() 
    {
    	// axis
        initAxisSettings();
        // show data
        initShowDataLabelSettings();
        
        // The gauge hole.
        initHoleRadius();
    }
    
    /**
     * initialize Axis settings 
     */

    private void initAxisSettings()
    {
            // Axis settings come from the adapter's root settings region rather than from the
            // graphic.
            IRegion rootRegion = getBaseChartAdapter().getRootSettings();
            yAxisRegion_ = rootRegion.getRegion("root/yaxis");
            // axis settings
            gaugeAxis.settingsSetUp(yAxisRegion_,null);
            // settingsMinMax is read on the next line, and its one rounding value is applied to
            // both the axis minimum and maximum.
            initSettingsMinMax();
            // rounding
            gaugeAxis.setRounding(settingsMinMax.minMaxRounding,settingsMinMax.minMaxRounding);

    }
   
    /**
     * The hole radius is the complement of the outer radius percentage: a gaugeOuterRadius of 70
     * gives percentRadius 30, which both the axis and the needle receive.
     */
    private void initHoleRadius()
    {
        // The gauge hole.
    	percentRadius  = 100 - ((VisuInteger)getBaseChartAdapter().getRootPropertyValue("General/gaugeOuterRadius")).intValue();
    }

    /**
     * Performs the layout for the various children elements of a speedometer
     *
     * @param graphicMap graphic map
     */
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {

        // The parent layout runs first; setData then fixes minValue, maxValue and actualValue,
        // which the axis and needle need.
        super.layout(graphicMap, retrieveInvisible);
        // pre-processing of the data to be able to layout the axis
        setData();

        // The axis goes before the needle because layoutIndicator reads the axis radius and colour
        // band coordinates, and computeAngle reads the axis scaler ticks.
        layoutAxis(graphicMap, retrieveInvisible);
        layoutIndicator(graphicMap, retrieveInvisible);
        // layout datalabel after indicator
        layoutDataLabel(graphicMap, retrieveInvisible);
        
        // The plot area goes last, since its ring uses the axis radius and its title position uses
        // the gauge centre.
        layoutPlotarea(graphicMap, retrieveInvisible);

    }

 


    /**
     * Places the needle at the actual value and sizes it against the axis that was just laid out.
     */
    private void layoutIndicator(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        computeAngle(actualValue);
        indicator.setRadiusPercentage(percentRadius);
        indicator.setSize(plotAreaWidth, plotAreaHeight);
        // The needle length is the third value of the axis colour band coordinates, so the needle
        // reaches the colour band.
        indicator.setNeedleLength(gaugeAxis.getColorBandCoords()[2]);
        // The zoom compares the axis radius with five spindle radii. An axis radius of 40 with a
        // spindle radius of 10 gives 0.8, and the needle is shrunk. A radius of 100 gives 2, which
        // is ignored, because only factors below 1 are applied.
        double zoomFactor = gaugeAxis.getAxisRadius() / (5 * indicator.getSpindleRadius());

        if( zoomFactor < 1.0)
        {
            indicator.setZoomFactor(zoomFactor);

        }

        // tell the indicator when the value label is shown inside the gauge
        if(getBaseChartAdapter().getShowData() && (dataLabelPositionning == 1)) 
        {
        	// Positioning 1 puts the value label inside the gauge, above the centre, so the needle
        	// is told about it only when data is shown.
        	indicator.setShowDataPositionInside(true);
        }
        indicator.layout(graphicMap, retrieveInvisible);

    }
    /**
     * Layout the axis
     */
    private void layoutAxis(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // The axis gets the same plot area size and hole percentage as the needle.
        gaugeAxis.setSize(plotAreaWidth, plotAreaHeight);
        gaugeAxis.setRadiusPercentage(percentRadius); 

        // A microchart scales the axis from the gauge area radius and stores the result in the
        // inherited zoomFactor. Unlike the needle zoom, this factor is applied even when it is
        // above 1.
        if(isMicroChart)
        {
        	 // for a microchart, the axis is zoomed depending on the gauge radius and its labels are hidden
            zoomFactor = gaugeArea.getRadius() / (5 * indicator.getSpindleRadius());
            gaugeAxis.setZoomFactor(zoomFactor);            
        	gaugeAxis.hideLabels(); 
        }
        gaugeAxis.setMinValue(minValue);
        gaugeAxis.setMaxValue(maxValue);

        // set format of value by passing external formatter from NumericFormatterAdapter
        NumericFormatterAdapter valueFormatter = (NumericFormatterAdapter)gaugeAxis.getExternalFormatter();
        // The formatter is created only when the axis has none, so later layouts keep the first
        // one.
        if (valueFormatter == null)
        {
        	IFormatPattern mvFormatPattern = ((GaugeDataHandlerContainer)getBaseChartAdapter().getDataHandlerContainer()).getMeasuresValuesFormat();
	        // A null or undefined measure format leaves the axis without an external formatter.
	        if (mvFormatPattern != null && !mvFormatPattern.equals(FormatHelper.UNDEFINED_FORMAT))
	        {
	        	valueFormatter = new NumericFormatterAdapter(graphicInstance, (INumericFormatPattern)mvFormatPattern);
	        	gaugeAxis.setExternalFormatter(valueFormatter);
	        }        	
        }

        gaugeAxis.layout(graphicMap, retrieveInvisible);

    }    

    /**
     * Layout label of the selected sector
     */
    private void layoutDataLabel(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
    	// No actual value to show.
    	if(DoubleValueData.NoValue == actualValue)
    		return;

        // The label is built when data is shown or a warning icon is present; otherwise nothing
        // follows.
        if(false == getBaseChartAdapter().getShowData() && !hasWarningIcon())
            return;
        
        // if it is mini gauge, we do not display data label
        if(isMicroChart)
        	return;
        

        // The formatted string of the actual value
        String formattedValue = new ValueLabelHelper(graphicInstance, getBaseChartAdapter(), actualValue, maxValue).getValue();
            
        // The text box where to write the numeric label of the value of the current selected sector
        Size boundSize = new Size(800.0, 320.0);

        // Two cases: an icon-only text when only the warning applies, and otherwise the formatted
        // value with the warning icon added when present.
        FormattedText labelFormatedText = null;
        if (false == getBaseChartAdapter().getShowData() && hasWarningIcon())
        {
        	// only show warning icon		
        	labelFormatedText = TextUtilities.formatTextWithIconOnly(formattedValue, Icon.WARNING , 0 , null , 1 , 4, null);
        }
        else
        {
            // The value text is fitted into an 800 by 320 bound, using the label font from the
            // data label settings when those settings exist.
            labelFormatedText = TextUtilities.getFormattedTextEx(formattedValue, hasWarningIcon() ? Icon.WARNING : null, dataLabelBasicSettings != null ? dataLabelBasicSettings.labelFont_ : null , 0, boundSize, 1, 4, TextUtilities.HighlightMode.COMPLETE, getBaseChartAdapter().getGraphicInstance());
        }
        dataLabelTextBoxElement = new TextBoxElement(getBaseChartAdapter(), labelFormatedText, 18);
        if(dataLabelBasicSettings != null)
        {
            dataLabelTextBoxElement.styleSetup(dataLabelBasicSettings.bgColor_, dataLabelBasicSettings.edgeColor_, dataLabelBasicSettings.border_, dataLabelBasicSettings.margin_);
        }
        // Position 1 centres the label horizontally on the gauge. Vertically, it sits half the
        // fourth colour band coordinate above the centre, raised by half its own height. With cy
        // 200, a coordinate of 80 and a label height of 20, y = 200 - 40 - 10 = 150.
        if(dataLabelPositionning == 1)        
        {
	        double x = gaugeArea.getCx() - dataLabelTextBoxElement.getTextWidth() / 2;
	        dataLabelTextBoxElement.setX(x);
	        double y = (gaugeArea.getCy() - (gaugeAxis.getColorBandCoords()[3] / 2)) - (dataLabelTextBoxElement.getHeight() / 2);
	        dataLabelTextBoxElement.setY(y);
        }
        else if(dataLabelPositionning == 0)
        {            
        	// Position 0 puts the label below the centre, past the spindle radius plus the plot
        	// area margin. Any other positioning value leaves the position unset here, and
        	// checkLabelsDisplayable accepts it.
        	double x = gaugeArea.getCx() - dataLabelTextBoxElement.getTextWidth() / 2;
            dataLabelTextBoxElement.setX(x);
            double y = (gaugeArea.getCy() + indicator.getSpindleRadius() + getPloteAreaMargin());
            dataLabelTextBoxElement.setY(y);        
        }
        
        
        // if datalabel is displayed outside chartbody, we don't show it.
        if(!checkLabelsDisplayable())
        {
        	// Clearing the element stops both the region creation below and the drawing in
        	// renderDataLabel.
        	dataLabelTextBoxElement = null;
        }

        // Runs after the visibility check, so a hidden label gets no region.
        createDataLabelsRegion(graphicMap, retrieveInvisible);

    }
    
    
    /**
     * Needs dataLabelTextBoxElement to be non-null. The strict comparisons reject a label that
     * only touches a boundary.
     */
    private boolean checkLabelsDisplayable()
    {   
    	boolean bDisplayable = true;

    	if (dataLabelPositionning == 1)
    	{
    		// The axis radius is taken as the height, so the check area runs from the gauge
    		// centre up by that height. It rejects labels that cross the centre line or spill past
    		// the axis width, which is shortened by 10.
    		double H = gaugeAxis.getAxisRadius();                              
    		// With an axis radius of 100, the area is 190 wide and 100 high, from cx - 95 to cx +
    		// 95 and from cy - 100 to cy.
    		double W = 2 * gaugeAxis.getAxisRadius() - 10;     
    		double X = gaugeArea.getCx() - W / 2;
    		double Y = gaugeArea.getCy() - H; 

    		// check label is regions            
    		if(dataLabelTextBoxElement.getX() > X && dataLabelTextBoxElement.getX() + dataLabelTextBoxElement.getTextWidth() < X + W &&
    				dataLabelTextBoxElement.getY() > Y && dataLabelTextBoxElement.getY() +  dataLabelTextBoxElement.getTextHeight() < Y + H )
    		{                               
    			bDisplayable = true;
    		}
    		else
    		{
    			bDisplayable = false;
    		}
    	}
    	else if (dataLabelPositionning == 0)
    	{
    		// A label below the centre only needs to lie inside the chart body bounds.
    		ChartElement bodyLayout = getBaseChartAdapter().getBodyLayout();

     		// check label is regions            
    		if(dataLabelTextBoxElement.getX() > bodyLayout.getX() && dataLabelTextBoxElement.getX() + dataLabelTextBoxElement.getTextWidth() < bodyLayout.getX() + bodyLayout.getWidth() &&
    				dataLabelTextBoxElement.getY() > bodyLayout.getY() && dataLabelTextBoxElement.getY() +  dataLabelTextBoxElement.getTextHeight() < bodyLayout.getY() + bodyLayout.getHeight() )
    		{                               
    			bDisplayable = true;
    		}
    		else
    		{
    			bDisplayable = false;
    		}
    	}

    	// Returns true for any positioning other than 0 or 1.
    	return bDisplayable; 
    }
    
	/**
	 * Registers the value label as a clickable rectangle under the plot area group, linked to the
	 * same data as the needle.
	 */
	private void createDataLabelsRegion(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
        // If don't have value label, we just return
        if (dataLabelTextBoxElement == null)
            return;

	    // get the chart region, and the layer region
	    IRegion plotAreaRegion = getChart().getGraphic().getRegion("root/plotarea");
        // The region definitions come from the root settings, while the regions are built
        // dynamically under the graphic's "root/plotarea" region.
        RegionDef rootRegionDef = ((BaseChartAdapter) this.getChart()).getRootSettings().getRegionDef();
        RegionDef plotAreaGroupRegionDef = rootRegionDef.getRegion("root/plotarea/group");            
        // The group and the label child are both created at index 0, one for the gauge's single
        // value.
        IRegion plotAreaGroupRegion = plotAreaRegion.dynamicRegion(plotAreaGroupRegionDef, 0); 
        RegionDef labelRegionDef = rootRegionDef.getRegion("root/plotarea/group/label");        
        labelRegion_ = plotAreaGroupRegion.dynamicRegion(labelRegionDef, 0);

	    // create label region
	    if (graphicMap != null)
    	{
	    	// The rectangle spans from the label's top-left corner by its text width and text
	    	// height.
	    	double [] coords = new double[]
                {
		    		dataLabelTextBoxElement.getX(),
		    		dataLabelTextBoxElement.getY(),
		    		dataLabelTextBoxElement.getX() + dataLabelTextBoxElement.getTextWidth(),
		    		dataLabelTextBoxElement.getY() + dataLabelTextBoxElement.getTextHeight()
                };

            RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, coords);

	    	// The label region carries the needle's data context, so both refer to the same
	    	// measure value.
	    	labelRegion_.setDataContext(indicator.getDataContext());
	    	labelRegion_.addRegionCoordinates(rc);
            graphicMap.addRegion(labelRegion_);
    	}
        // The element gets the data context even when no graphic map is given.
        dataLabelTextBoxElement.setDataContext(indicator.getDataContext());
	    
	}
    
    /**
     * Layout the Plot Area Title.
     */
    public void layoutPlotarea(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // Crete plot area region.
        createPlotAreaRegion(graphicMap, retrieveInvisible);

        // Plot Area Title.
        VisuState plotAreaTitleRegion = getBaseChartAdapter().getGraphic().getRegionLayoutPolicy("root/plotarea/title");
        
        // A null layout policy is not treated as "always".
        boolean isTitleAlways = (plotAreaTitleRegion != null) ? plotAreaTitleRegion.equals(IRegion.LAYOUT_POLICY_ALWAYS) : false;

        // Overview charts, and multi charts with a dimension layout, skip the title unless its
        // policy is "always".
        if (getBaseChartAdapter().isOverview() || 
            (getBaseChartAdapter().isBaseChartMulti() && ((MultiChartBodyLayout) getBaseChartAdapter().getBaseChartMulti().getBodyLayout()).isDimensionLayout() && (isTitleAlways == false))
            )
        {
            // Returning here leaves titleBox and the title region untouched by this layout.
            showPlotAreaTitle = false;
            return;
        }

        // The title is laid out only for a single chart; for multi charts showPlotAreaTitle is
        // left as it was.
        if (!getBaseChartAdapter().isBaseChartMulti())
        {
            // With a negative setting on a 300 by 200 body, the margin is max(2, 200 * 0.04) = 8;
            // on a 40 by 30 body, 1.2 rounds up to the floor of 2.
            int mrgtype = getBaseChartAdapter().getMargin();
            // The default plot area margin is 4% of the smaller chart body side, at least 2.
            int margin = (mrgtype >= 0) ? mrgtype : (int) Math.max(2.0,
                    Math.min(getBaseChartAdapter().getBodyLayout().getWidth(),
                             getBaseChartAdapter().getBodyLayout().getHeight()
                    ) * 0.04);

            double maxTitleHeight = 0;
            // A null layout policy is treated as not "never".
            showPlotAreaTitle = !IRegion.LAYOUT_POLICY_NEVER.equals(plotAreaTitleRegion) && !isMicroChart;

            if (this.showPlotAreaTitle)
            {
                double h1;
                double h;
                // Unless the policy is "always", the first pass limits the title to a third of the
                // body height minus three margins: 200 / 3 - 24 ≈ 42.7 for a margin of 8. With
                // "always" the limit is 0.
                if (!isTitleAlways)
                    h = getBaseChartAdapter().getBodyLayout().getHeight() / 3 - margin * 3;
                else
                    h = 0;

                // The limit is placed midway between the gauge centre and the body bottom: cy 120
                // on a 200-high body gives top = 160.
                h1 = h;

                // compute position
                // for half sphere layout, paint the title in the center of lower region.
                double top = gaugeArea.getCy() + (getBaseChartAdapter().getBodyLayout().getHeight() - gaugeArea.getCy()) / 2;

                // get title box
                titleBox = displayTitle(getBaseChartAdapter().getBodyLayout().getWidth(), h1, margin, top);

                // The title region is recorded from the first, height-limited box and its
                // position.
                createPlotAreaTitleRegion(graphicMap, retrieveInvisible);

                // The measured text height drives a second pass, which sizes the box to exactly
                // that height plus its margin on both sides.
                maxTitleHeight = titleBox.getTextHeight();

                titleBox = displayTitle(getBaseChartAdapter().getBodyLayout().getWidth(), maxTitleHeight + titleBox.getMargin() * 2, margin, top);
            }
        }
    }

    /**
     * Creates the PlotArea region.
     */
    public void createPlotAreaRegion(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // Get the plot area region from the GraphicDef.
        plotAreaRegion_ = getChart().getGraphic().getRegion("root/plotarea");

        // The gauge ring is computed around the origin with the axis radius, then shifted to the
        // gauge centre.
        if (graphicMap != null)
        {
            // finds the ring sector of the chart.
            int radius = (int) gaugeAxis.getAxisRadius();
            // Start and end angles come from the gauge type in degrees and are converted to
            // radians for util.getRingCoor.
            double coords[] = util.getRingCoor(Math.toRadians(gaugeArea.getType().getStartAngle()),
                                               Math.toRadians(gaugeArea.getType().getEndAngle()),
                                               0, 0, radius, radius);

            // Invalid coordinates leave the plot area region without coordinates and out of the
            // graphic map.
            if (util.areCoorsValid(coords))
            {
                // The coordinates are x, y pairs; each pass advances the index by two and moves
                // one point by the gauge centre.
                for (int i = 0; i < coords.length; )
                {
                    // x origin.
                    coords[i++] += gaugeArea.getCx();

                    // y origin.
                    coords[i++] += gaugeArea.getCy();
                }

                // The ring is added at index 0 of the graphic map.
                plotAreaRegion_.addRegionCoordinates(new RegionCoordinates(RegionShape.RING, coords));
                // Set the plot area coordinates and add to graphic map.
                graphicMap.addRegion(plotAreaRegion_, 0);
            }
        }
    }

    /**
     * Builds and lays out a title box of the given width and height limit. It also resets
     * titleContext and sets titleBoxX_ and titleBoxY_ relative to the chart body.
     */
    private TextBox displayTitle(double width, double height, double margin, double tpos)
    {
		titleRegion_ = getBaseChartAdapter().getRootSettings().getRegion("root/plotarea/title"); 

		// title font
        VisuFont vf = (VisuFont) titleRegion_.getPropertyValue("font");

        String label = null;
        // The title context stays null when the label comes from the settings.
        titleContext = null;
        
        if (!getBaseChartAdapter().isBaseChartMulti())
        {
            VisuState state = (VisuState) titleRegion_.getPropertyValue("titlevalue");

            // A non-"auto" title value in a single chart takes its text from "titlevalue/label".
            if (!(state.getId().equals("auto")))
            {
                VisuString titleVal = (VisuString) titleRegion_.getPropertyValue("titlevalue/label");
                label = titleVal.toString();
            }
        }

		// Otherwise the label is the name of the first data set of the feed measures handler, and
		// the title is bound to that handler's measure values.
		if (label == null) 
		{
            FeedMeasuresHandler sectorSizeFMH = ((GaugeDataHandlerContainer) getBaseChartAdapter().getDataHandlerContainer()).getFeedMeasuresHandler();
            label = sectorSizeFMH.getIterator().getDataSet(0).getDataSetName();
            titleContext = new DataContext(new MeasureValuesContext[]{new MeasureValuesContext((MeasureValues)sectorSizeFMH.getDataContainer())}, new DimensionLabelsContext[0]);

        }

		TextBox titleBox = new TextBox(label, vf, 
														 0,
														 (VisuColor) titleRegion_.getPropertyValue("background-color"),
														 (VisuColor) titleRegion_.getPropertyValue("border-color"),
														 1,
														 4,
														 10,
														 ((VisuInteger) titleRegion_.getPropertyValue("margin")).intValue(),
														 ((VisuInteger) titleRegion_.getPropertyValue("border-width")).intValue(),
														 TextUtilities.HighlightMode.COMPLETE,
                                                         getBaseChartAdapter().getGraphicInstance());

		// The usable width drops by the margin on both sides.
		double aw = width - 2.0 * margin;
			titleBox.layout(new Size(aw, height));

		// get actual box dimensions
		if (titleBox.getTextHeight() > 0)
		{
			// compute position
			titleBoxX_ = (width - titleBox.getWidth()) / 2.0;
			// The box is centred horizontally in the full width, and its top is the given
			// position; a title with no text height switches the title off.
			titleBoxY_ = tpos;
		}
		else showPlotAreaTitle = false; 

		return titleBox;
    }

    /**
     * Creates the title region.
     */
    public void createPlotAreaTitleRegion(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // The coordinates are offset by the body layout, because the title position is stored
        // relative to the chart body.
        plotAreaTitleRegion_ = getChart().getGraphic().getRegion("root/plotarea/title");

        if (graphicMap != null)
        {
            // The height is the text height plus the box margin at top and bottom.
            double[] coords = { 
                                getBaseChartAdapter().getBodyLayout().getX() + titleBoxX_,
                                getBaseChartAdapter().getBodyLayout().getY() + titleBoxY_,
                                getBaseChartAdapter().getBodyLayout().getX() + titleBoxX_ + titleBox.getWidth(),
                                getBaseChartAdapter().getBodyLayout().getY() + titleBoxY_ + titleBox.getTextHeight() + titleBox.getMargin() * 2
                              };

            RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, coords);


            plotAreaTitleRegion_.addRegionCoordinates(rc);
            graphicMap.addRegion(plotAreaTitleRegion_);
        }
    }    
    
    
    /**
     * Fixes the gauge range and the current value before any element is laid out.
     */
    public void setData()
    {
        // get the maximum value of the gauge
        setGaugeMaxValue();

        // get the minimum value of the gauge
        setGaugeMinValue();

        // Checked only after both the maximum and the minimum are set, since the check concerns
        // the pair.
        checkMinMaxValuesConsistent();

        // now get the actual value
        setGaugeActualValue();
        // The needle keeps the data context, and the value label region later reuses it.
        indicator.setDataContext(dataContext);

    }

    /**
     * Maps a value to a needle angle over the axis range, preferring the scaler's outer tick
     * values over minValue and maxValue when they are set.
     */
    private void computeAngle(double value)
    {
        double realMinValue = (gaugeAxis.getGaugeScaler().getMinTickValue() != null) ?
            gaugeAxis.getGaugeScaler().getMinTickValue().doubleValue() :
                minValue;

            double realMaxValue = (gaugeAxis.getGaugeScaler().getMaxTickValue() != null) ?
                gaugeAxis.getGaugeScaler().getMaxTickValue().doubleValue() :
                    maxValue;

                // Values inside the range map linearly: minimum 0, maximum 200, value 50 and a
                // total angle of 180 give 50 / 200 * 180 = 45.
                if((realMinValue <= value) && (value <= realMaxValue))
                {
            double deltaMaximum = realMaxValue - realMinValue;
            double deltaValue = value - realMinValue;
            indicator.setAngle((deltaValue / deltaMaximum) * gaugeArea.getType().getTotalAngle());
                }
                else if(value < realMinValue)
                {
            // A value below the range pins the needle at the start and sends an out-of-range
            // warning.
            indicator.setAngle(0);
            sendWarningEvent("VPC_MSG_OUTOFRANGE_VALUE", null, null);
                }
                else if(value > realMaxValue)
                {
            // A value above the range pins the needle at the full total angle and sends the same
            // warning.
            indicator.setAngle(gaugeArea.getType().getTotalAngle());
            sendWarningEvent("VPC_MSG_OUTOFRANGE_VALUE", null, null);
                }
    }

    /**
     * Renders a speedometer inside a 2-D region represented by a transparent ring. <br />
     * It contains the plot area, the axis elements, the indicator and the value data label. <br />
     * @param drawArea draw area
     */
    public void render(IDrawArea drawArea)
    {
        // Drawing order sets the stacking: the plot area background and title first, then the
        // axis, the needle and finally the value label on top.
        drawArea.startGroup("GAUGE", null, null);

        renderPlotArea(drawArea);

        gaugeAxis.render(drawArea);

        indicator.render(drawArea);

        renderDataLabel(drawArea);

        drawArea.endGroup();

    }
    
    /**
     * render data label
     * 
     */
    public void renderDataLabel(IDrawArea drawArea)
    {
    	// Render the value data label.
        if (dataLabelTextBoxElement != null)
        {
            // A label laid out without a graphic map has no region, so its group gets a null id.
            String regionId = (labelRegion_ == null) ? null : labelRegion_.getId();
            drawArea.startGroup("LABEL", new Object[] { "regionId", regionId }, null);
            dataLabelTextBoxElement.render(drawArea);
            drawArea.endGroup();
        }
    }
    
    /**
     * render plot area 
     * 
     */    
    public void renderPlotArea(IDrawArea drawArea)
    {
    	// Retreive the chart.
        BaseChartAdapter baseChartAdapter = getBaseChartAdapter();
        
        // The body bounds and properties are passed to the PLOTAREA group so it spans the whole
        // chart body.
        ChartElement bodyLayout = baseChartAdapter.getBodyLayout();

        // Render the plot area container.
        String regionId = (plotAreaRegion_ == null) ? null : plotAreaRegion_.getId();

        drawArea.startGroup( "PLOTAREA",
                             new Object[] { "regionId", regionId, "x", bodyLayout.getX(), "y", bodyLayout.getY(), "w", bodyLayout.getWidth(), "h", bodyLayout.getHeight() },
                             bodyLayout.getProperties());                 

        VisuColor bg = (VisuColor) baseChartAdapter.getGraphicInstance().getPropertyValue("root/plotarea", "background-color");          

        // A non-transparent background is painted as a ring sector out to the axis radius minus
        // the tick length, cut to a whole number, over the gauge's start and end angles.
        if (!bg.isTransparent())
        {
            int radius = (int) (gaugeAxis.getAxisRadius() - gaugeAxis.getTickLength(true));
            drawArea.ringSector(gaugeArea.getCx(), gaugeArea.getCy(), radius, radius,
                              0,
                              0,
                              gaugeArea.getType().getStartAngle(),
                              gaugeArea.getType().getEndAngle(), bg, bg, bg, bg);          
        }
                    
        // Render the plot area title.
        if (titleBox != null)
        {
            // The title context chosen in displayTitle is attached only at drawing time.
            titleBox.setDataContext(titleContext);
            
            String plotAreaRegionTitleId = plotAreaTitleRegion_ == null ? null : plotAreaTitleRegion_.getId();
            drawArea.startGroup("TITLE", new Object[] { "regionId", plotAreaRegionTitleId }, null);
            // The stored title position is relative to the body, so the body origin is added here.
            titleBox.render(drawArea, titleBoxX_ + bodyLayout.getX(), titleBoxY_ + bodyLayout.getY(), null);
            drawArea.endGroup();
        }
        
        // Render the plot area container.
        drawArea.endGroup();
        
        
    }
    
}
