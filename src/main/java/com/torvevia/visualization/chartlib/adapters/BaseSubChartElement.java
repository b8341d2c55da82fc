package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;

/**
 * Base Sub-chart element
 */
public abstract class BaseSubChartElement extends ChartlibChartElement
{

    /**
     * @param containerChart the container chart
     * @param dataContext the data context set on the region
     * @param r the position and size
     * @param region The region 
     */
    public BaseSubChartElement(BaseChartAdapter containerChart, DataContext dataContext, Rectangle r, IRegion region)
    {
        // The region is set up after the parent constructor, since setPositionAndSize is
        // overridden and uses region_.
        super(containerChart);
        region_ = region;
        region_.setDataContext(dataContext);
        setPositionAndSize(r);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setPositionAndSize(Rectangle r)
    {
        super.setPositionAndSize(r);
        // The region coordinates follow every move or resize, so hit areas stay on the drawn sub
        // chart.
        region_.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, r.getCoordinates()));
    }

    /**
     * @return the region
     */
    public IRegion getRegion()
    {
        return region_;
    }

    /**
     * The region
     */
    private IRegion region_;

}
