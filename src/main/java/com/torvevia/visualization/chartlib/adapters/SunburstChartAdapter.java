package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.SunburstDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.sunburst.SunburstBodyLayout;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.VisuBool;

/**
 * This adapter provides an access to the related GD chart.
 */
public class SunburstChartAdapter extends BaseChartAdapter
{
    /**
     * Stays null until prepareChart runs; getDataBasicSettings returns null before that.
     */
    private ShowDataBasicSettings sdv_;	// the definition
    /**
     * Never assigned in the shown code, so isSingleLine reports false unless a subclass or the
     * layout sets it.
     */
    private boolean isSingleLine_;		// true, if the showDataValue is single line
    /**
     * Never assigned in the shown code, so getSDVSize returns null unless set elsewhere.
     */
    private Size sdvSize_;				// the wished size for the showDataValue
    /**
     * Never assigned in the shown code, so getSDVWrapMode returns 0 unless set elsewhere.
     */
    private int sdvWrapMode_;			// the wrap mode for text of sdv

    public SunburstChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview)
    {
        super(gi, createChart, bOverview);
    }

    /**
     * Create the convenient layout element depending on the chart type.
     *
     * @return the sunburst body layout
     */
    @Override
    protected ChartElement createBodyLayout()
    {
        return new SunburstBodyLayout(this);
    }

    /**
     * Initializes the show data value settings
     */
    public void prepareChart()
    {
        // Must run before the body layout reads getDataBasicSettings, otherwise the layout sees
        // null.
        this.sdv_ = initShowDataBasicSettings(getRootSettings());
    }

    /*
    * @see com.torvevia.visualization.chartlib.adapters.BaseChartAdapter#createFeedingZones(com.torvevia.visualization.feed.FeedingZonesMap)
    */
    @Override
    protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
    {
    }

    /**
     * Return the initialized data handler for showing data value
     *
     * @return            the initialized showDataValue infos
     */
    public ShowDataBasicSettings getDataBasicSettings()
    {
        return this.sdv_;
    }

    /**
     * Report the single/multi line state of showdata zone
     *
     * @return true if showdata is single line, false else
     */
    public boolean isSingleLine()
    {
        return this.isSingleLine_;
    }

    /**
     * Get the wished size of the showdata
     *
     * @return the wished showdata zone size
     */
    public Size getSDVSize()
    {
        return this.sdvSize_;
    }

    /**
     * Get the wrap method for showdata label
     *
     * @return the label wrap indice
     */
    public int getSDVWrapMode()
    {
        return this.sdvWrapMode_;
    }

    /**
     * Get the value for showing root of a sunburst or not (filter the first Dimension level)
     *
     * @return true/false value.
     */
    public boolean getShowRoot()
    {
        // Fails with a ClassCastException or NullPointerException if the ShowRoot property is
        // missing or not a VisuBool.
        return ((VisuBool) this.getGraphic().getPropertyValue("root/plotarea", "ShowRoot")).booleanValue();
    }

    /**
     * Iterator over the axis dimension labels that feed the sunburst rings.
     */
    public IDimensionLabelsIterator getLabelsIterator()
    {
        FeedDimensionsHandler dlh =
            ((SunburstDataHandlerContainer)getDataHandlerContainer()).
            getAxisDimensionLabelsHandler();
        // A missing axis handler is treated as a provider error rather than as an empty chart.
        if(dlh==null)
            throw new ChartLibGraphicEngineProviderException(
                        "Cannot get labels iterator, null handler for axis");

        return dlh.getIterator();
    }
}
