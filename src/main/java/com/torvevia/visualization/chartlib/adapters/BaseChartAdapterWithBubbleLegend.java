package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.BubbleSizeLegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.utils.LegendBoxHelper;
import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.settings.CombinedLegendElement;
import com.torvevia.visualization.commons.driver.settings.LegendElement;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Bubble chart adapter that can show a size legend next to, or combined with, the color legend;
 * legendBoxes_ holds the boxes in index order.
 */
public abstract class BaseChartAdapterWithBubbleLegend extends BaseChartAdapter
{

    protected LegendBox      legendBoxSize_;

    protected String         legendModel_;

    protected ArrayList<LegendBox> legendBoxes_;
    
    /**
     * Index of the color legend in legendBoxes_ when the legend mode is "color-size-legend".
     */
    protected static final int           COLOR_LEGEND_IDX = 1;

    /**
     * Index of the size legend; in combined mode the color box is added first, so this index only
     * holds when legendBoxes_ has a single entry.
     */
    protected static final int           BUBBLE_LEGEND_IDX = 0;

    /** internal class pairing width and value and allowing them to be sort */   
    private class ValueWidthMapping implements Comparator<ValueWidthMapping>   
    {
        /** Creates an empty mapping, used as comparator */
        public ValueWidthMapping() 
        {
        }
        
        /**
         * @param value the value
         * @param width the width
         */
        public ValueWidthMapping(double value, double width) 
        {
            value_ = value;
            width_ = width;
        }
        
        /** @see Comparator#compare */
        public int compare(ValueWidthMapping o1, ValueWidthMapping o2)
        {
            // Width is compared first so that keys follow drawn size; value only breaks ties,
            // since abs() lets negative and positive values share a width.
            double w1 = o1.getWidth();
            double w2 = o2.getWidth();
            if (w1 > w2) return 1;
            if (w1 < w2) return -1;
            double v1 = o1.getValue();
            double v2 = o2.getValue();
            if (v1 > v2) return 1;
            if (v1 < v2) return -1;
            return 0;
        }
        /** the value */
        private double value_;
        /** the width */
        private double width_;
        
        /** @return the value */
        public double getValue() { return value_; }
        /** @return the width */
        public double getWidth() { return width_; }
    }

    /**
     * Generates a size legend box using the set of values for bubble widths that will be used for the bubbles.
     * The size legend box is created with three bubble size keys which represent the minimum, median and maximum available
     * bubble sizes based on configuration settings (padding and display scale) and rendering
     * 
     * @param filteredMaxValue the filtered maximum value to be represented
     * @param allBubbleWidthValues the set of values for bubbles width
     * @param formatter the formatter for the bubble value
     * @return the bubble size legend box
     */
    protected LegendBox generateBubbleSizeLegendBox(double filteredMaxValue, ArrayList<Double> allBubbleWidthValues, IExternalFormatter formatter)
    {
        // With no width values there is nothing to size the keys from, so an empty box is returned
        // and the legend is hidden.
        if (allBubbleWidthValues == null || allBubbleWidthValues.size() == 0)
        {
            legendBoxSize_ = new BubbleSizeLegendBox(this, null, null, null, 0, 0, 0, 4, 0);
            getBaseLayout().setLegendVisible(IRegion.LAYOUT_POLICY_NEVER);
            return legendBoxSize_;
        }
        
        ColorAdapter dynamicPalette = getDynamicColorPalette();
        // All size keys share the first palette color at alpha 128, so they read as size only, not
        // as a series.
        VisuColor fillColor = dynamicPalette.getColor(0).replaceAlpha(128);
        IRegion plotareaRegion = getRootSettings().getRegion("root/plotarea");      
        double maxScale = ((VisuInteger)plotareaRegion.getPropertyValue("bscale")).intValue();
        
        // The plot area size depends on the legend size, which depends on the bubble size, so it
        // is settled by the iteration in computePlotareaSize.
        Size plotareaSize = computePlotareaSize(legendSettings_, fillColor, maxScale, filteredMaxValue);
        String scalingMode = ((VisuState)plotareaRegion.getPropertyValue("bubble-scaling-mode")).getId();
        double scale;
        int width;
        ArrayList<ValueWidthMapping> list = new ArrayList<ValueWidthMapping>();     
        // Perceptual mode grows width as |value|^0.57 instead of linearly; e.g. a value of 100
        // gives about 13.8 times the scale.
        if (scalingMode.compareToIgnoreCase("perceptual")==0)
        {
            scale = ValueUtilities.computePerceptualBubbleScaling(maxScale, filteredMaxValue, 
            		plotareaSize.getWidth(), plotareaSize.getHeight());
            for (int i=0;i<allBubbleWidthValues.size();i++)
            {
                width = (int)Math.round(Math.pow(Math.abs(allBubbleWidthValues.get(i)), 0.57)*scale);
                width = checkWidthValidity(width);
                list.add(new ValueWidthMapping(allBubbleWidthValues.get(i), width));
            }
        }
        else
        {
            scale = ValueUtilities.computeBubbleScaling(maxScale, filteredMaxValue, 
            		plotareaSize.getWidth(), plotareaSize.getHeight());
            for (int i=0;i<allBubbleWidthValues.size();i++)
            {
                // The product is rounded after abs(), so a value of -4 with scale 2.5 gives width
                // 10.
                width = (int)Math.round(Math.abs(allBubbleWidthValues.get(i)*scale));
                width = checkWidthValidity(width);
                list.add(new ValueWidthMapping(allBubbleWidthValues.get(i), width));
            }
        }
        setComputedScale(scale);
        
        // as the values can be negative and we use abs() the list is sorted on the width first,
        // then on the value
        Collections.sort(list, new ValueWidthMapping());
        // After sorting, the last entry is the widest bubble, the first the narrowest and the
        // middle one the median by width; with one value all three are the same entry.
        ValueWidthMapping maxMappig = list.get(list.size()-1);
        ValueWidthMapping minMapping = list.get(0);
        ValueWidthMapping midMapping = list.get(list.size() / 2);
        
        legendBoxSize_ = createBubbleLegendBox(legendSettings_, this);
        legendBoxSize_.setHorizontal(isLegendisHorizontal());
        // The marker string carries the radius, half the width rounded; a width of 25 gives radius
        // 13.
        String s = "0;[0;0;" + String.valueOf(Math.round(maxMappig.getWidth()/ 2d)) + "]";

        legendBoxSize_.//                                           value      color  region  symbol          
        addKey(formatter == null?String.valueOf(maxMappig.getValue()):formatter.format(maxMappig.getValue()), fillColor, null, new VisuMarker(s));
        // The median key is skipped when it equals the max entry, so one or two values never
        // produce duplicate keys.
        if (midMapping.getWidth()!=maxMappig.getWidth() || midMapping.getValue()!=maxMappig.getValue())
        {
            s = "0;[0;0;" + String.valueOf(Math.round(midMapping.getWidth()/ 2d)) + "]";
            legendBoxSize_.//                                           value      color  region  symbol          
            addKey(formatter == null?String.valueOf(midMapping.getValue()):formatter.format(midMapping.getValue()), fillColor, null, new VisuMarker(s));
        }
        // Compared against the median, not the max, so with two values only the max and min keys
        // are added.
        if (minMapping.getWidth()!=midMapping.getWidth() || minMapping.getValue()!=midMapping.getValue())
        {
            s = "0;[0;0;" + String.valueOf(Math.round(minMapping.getWidth()/ 2d)) + "]";
            legendBoxSize_.//                                           value      color  region  symbol          
            addKey(formatter == null?String.valueOf(minMapping.getValue()):formatter.format(minMapping.getValue()), fillColor, null, new VisuMarker(s));
        }
        return legendBoxSize_;
    }

    /** 
     * as width cannot be 0 set minimum to 2
     * as for Java Charts it is not possible to have a bubble with a size less than 2 pixels 
     * @param width the specified width
     * @return the width
     */
    private int checkWidthValidity(int width)
    {
        // as for Java Charts it is not possible to have a bubble with a size less than 2 pixels 
        if (width==0 || width==1)
            return 2;
        // protection against overflow
        if (width < 0)
            return Icon.getEmptyInstance(10, 10).getWidth();
        return width;
    }
    /**
     * Computes the plot area size based on actual rendering
     * 
     * @param legendRegion the legend region in settings
     * @param fillColor the fill color for bubble legend keys
     * @param maxScale the bubble scale
     * @param maxValue the maximum element value to be represented in the chart
     * @return the plot area size
     */
    protected Size computePlotareaSize(IRegion legendRegion, VisuColor fillColor, double maxScale, double maxValue) {
        Layout baseLayout = getBaseLayout();
        ChartElement bodyLayout = getBodyLayout();
        // This replaces legendBoxSize_ with a new, empty box, so the keys added below are the
        // trial keys only.
        setupLegendBoxes(legendRegion);

        Size size;
        double legendWidth, legendHeight, symbolSize;

        // The color legend keys are kept so they can be put back after each trial layout changes
        // them.
        ArrayList<LegendItem> oriColorLegendKeys = null;
        if (this.legendBox_ != null) {
            oriColorLegendKeys = this.legendBox_.getKeys();
        }
        size = baseLayout.getElementSize("LEGEND");

        // When the legend size is not known yet, a horizontal legend is assumed to take a third of
        // the height and a vertical one a third of the width.
        if (isLegendisHorizontal()) {
            legendWidth = size != null && size.getWidth() > 0 ? size.getWidth() : baseLayout.getWidth();
            legendHeight = size != null && size.getHeight() > 0 ? size.getHeight() : baseLayout.getHeight() / 3d;
            symbolSize = Math.min(baseLayout.getWidth(), baseLayout.getHeight() - legendHeight) / maxScale;
        } else {
            legendWidth = size != null && size.getWidth() > 0 ? size.getWidth() : baseLayout.getWidth() / 3d;
            legendHeight = size != null && size.getHeight() > 0 ? size.getHeight() : baseLayout.getHeight();
            symbolSize = Math.min(baseLayout.getWidth() - legendWidth, baseLayout.getHeight()) / maxScale;
        }

        Size plotareaSize = new Size(0, 0);

        // The loop has no bound; it ends once the size measured from the layout is no larger than
        // the guess.
        for (int i = 0;; i++) {
            String s = "0;[0;0;" + String.valueOf(Math.round(symbolSize / 2d)) + "]";

            if (i == 0) {
                // Two identical keys are added on the first pass only; later passes resize them in
                // place at indexes 0 and 1.
                legendBoxSize_.addKey(String.valueOf(maxValue), fillColor, new DataContext(
                        new MeasureValuesContext[] { new MeasureValuesContext(null) }, null), new VisuMarker(s));
                legendBoxSize_.addKey(String.valueOf(maxValue), fillColor, new DataContext(
                        new MeasureValuesContext[] { new MeasureValuesContext(null) }, null), new VisuMarker(s));
            } else {
                legendBoxSize_.modifyLegendSymbol(0, new VisuMarker(s));
                legendBoxSize_.modifyLegendSymbol(1, new VisuMarker(s));
            }

            // Visibility, position and body size are saved because layout() changes them and this
            // method must leave the layout as it found it.
            VisuState oriLegendVisibility = baseLayout.getLegendVisibility();
            VisuState oriTitleVisibility = baseLayout.getTitleVisibility();
            double oriX = baseLayout.getX();
            double oriY = baseLayout.getY();
            double oriWidth = bodyLayout.getWidth();
            double oriHeight = bodyLayout.getHeight();

            baseLayout.layout(null, false, false);

            plotareaSize.setHeight(bodyLayout.getSize().getHeight());
            plotareaSize.setWidth(bodyLayout.getSize().getWidth());

            baseLayout.setLegendVisible(oriLegendVisibility);
            baseLayout.setTitleVisible(oriTitleVisibility);
            baseLayout.setX(oriX);
            baseLayout.setY(oriY);

            bodyLayout.setSize(oriWidth, oriHeight);
            // The legend is set back to the size assumed above, not to the size layout() gave it.
            baseLayout.getElement("LEGEND").setSize(legendWidth, legendHeight);
            if (oriColorLegendKeys != null) {
                legendBox_.setKeys(oriColorLegendKeys);
                legendBox_.resetLegendInfo();
            }

            double newSize = Math.min(plotareaSize.getWidth(), plotareaSize.getHeight()) / maxScale;

            // If the first guess was too large, the two are swapped so the loop grows from the
            // smaller size toward the larger.
            if (i == 0 && symbolSize > newSize) {
                double temp = symbolSize;
                symbolSize = newSize;
                newSize = temp;
            }

            if (symbolSize >= newSize) {
                return plotareaSize;
            }

            // Moves half the remaining gap, at least one pixel, so the loop ends even when the gap
            // is tiny; e.g. 20 and 30 give 25.
            symbolSize += Math.max((newSize - symbolSize) / 2d, 1);
        }
    }

    /**
     * Create the color and size legend boxes
     * 
     * @param legendSettings The legend settings
     */
    protected void setupLegendBoxes(IRegion legendSettings) {
        // Rebuilds the size box and the box list on every call; in combined mode the color box
        // comes before the size box.
        legendBoxSize_ = createBubbleLegendBox(legendSettings, this);
        if (legendBoxes_ == null) {
            legendBoxes_ = new ArrayList<LegendBox>();
        }
        legendBoxes_.clear();
        ArrayList<LegendItem> oriColorLegendKeys = null;
        if (legendModel_.compareToIgnoreCase("color-size-legend") == 0) {
            oriColorLegendKeys = new ArrayList<LegendItem>();
            oriColorLegendKeys.addAll(legendBox_.getKeys());
            legendBoxes_.add(legendBox_);
        }
        legendBoxes_.add(legendBoxSize_);
    }

    /**
     * @return the created legend element
     */
    @Override
    protected LegendElement createLegendElement() {
        // Defaults to the color-only legend when the settings give no legend mode.
        legendModel_ = "color-legend";
        VisuObject legendValue = legendSettings_.getPropertyValue("legend-mode");
        if (legendValue != null) {
            legendModel_ = ((VisuState) legendValue).getId();
        }
        if (legendModel_.compareToIgnoreCase("color-size-legend") == 0) {
            return new CombinedLegendElement(this);
        }

        return new LegendElement(this);
    }
    /**
     * @param legendIdx The index of the legend
     * @return Returns the legend box for the index given
     */
    @Override
    public LegendBox getLegendBox(int legendIdx) {
        // Out-of-range indexes fall back to the single legend box.
        return (legendBoxes_ != null && legendBoxes_.size() > legendIdx) ? legendBoxes_.get(legendIdx) : getLegendBox();
    }

    /**
     * @return Returns the number of legends built
     */
    @Override
    public int getLegendCount() {
        // Before the boxes are set up, one legend is reported.
        return legendBoxes_ != null ? legendBoxes_.size() : 1;
    }

    /**
     * Creates the legend box for this bubble-ballon chart. Override if necessary.
     * 
     * @param legendSettings The legend settings
     * @param chart The graph
     * @return the legend box
     */
    protected LegendBox createBubbleLegendBox(IRegion legendSettings, BaseChartAdapter chart) {
        // Only the combined mode passes a size legend index; -1 marks a standalone size legend.
        int sizeLegendIdx = -1;
        if (legendModel_.compareToIgnoreCase("color-size-legend") == 0) {
            sizeLegendIdx = BUBBLE_LEGEND_IDX;
        }
        return LegendBoxHelper.createBubbleLegendBox(legendSettings, chart, this.isLegendHierachical(), sizeLegendIdx);
    }
    /**
     * @param legendSettings The legend settings
     * @param chart The adapter
     * @param isLegendisHorizontal The orientation of the legend. If true. the legend is horizontal, false if vertical
     * @return Returns a LegendBox at the same time create the BubbleLegendBox
     */
    protected LegendBox initializeBubbleLegendBox(IRegion legendSettings, ChartAdapter chart, boolean isLegendisHorizontal) {
        LegendBox objLegendBox;
        if (legendSettings == null) {
            // Without settings, a plain empty box is used so the orientation can still be set.
            objLegendBox = new LegendBox(chart, null, null, null, 0, 4, 0, 0, 0);

        } else {
            objLegendBox = createBubbleLegendBox(legendSettings, this);
        }
        objLegendBox.setHorizontal(isLegendisHorizontal);
        return objLegendBox;
    }
    
    /** Callback to be overloaded in specific charts */
    protected void setComputedScale(double computedScale)
    {
    }
    
    /** Creates the adapter with no unfiltered chart index (-1) */
    public BaseChartAdapterWithBubbleLegend(GraphicInstance gi, boolean createChart, boolean bOverview)
    {
        // -1 is passed as the unfiltered chart index.
        super(gi, createChart, bOverview, -1);
    }

    /**
     * @param unfilteredChartIndex The chart index in the unfiltered data collection
     */
    public BaseChartAdapterWithBubbleLegend(GraphicInstance gi, boolean createChart, boolean bOverview, int unfilteredChartIndex)
    {
        super(gi, createChart, bOverview, unfilteredChartIndex);
    }  

}
