/*
 * Holds the chart's single legend box. getPreferredSize fetches the box, lays it out within the
 * element's current size and caches it. The two-argument layout registers the root/legend region
 * and maps the legend at the element's corner, and render draws it in a LEGEND group. Until
 * getPreferredSize has run, both layout and render skip the legend.
 */
package com.torvevia.visualization.commons.driver.settings;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuGraphicMap;

/**
 * Layout Element responsible for the calculation of graph legend.
 */
public class LegendElement extends ChartElement
{
    /**
     * The default and minimum legend width in pixels.
     */
    public static final int LEGEND_DEFAULT_WIDTH = 200;
    public static final int LEGEND_MINIMUM_WIDTH = 60;

    /**
     * The default legend height in pixels.
     */
    public static final int LEGEND_DEFAULT_HEIGHT = 80;

    /**
     * The default legend margin in pixels.
     */
    public static final int LEGEND_DEFAULT_MARGIN = 10;

    /**
     * Null until getPreferredSize runs; each call fetches the box again and replaces it.
     */
    private LegendBox legend_;

    /**
     * Constructor
     * @param chart The chart owning this element
     */
    public LegendElement(ChartAdapter chart)
    {
        super(chart);
    }

    @Override
    public Size getPreferredSize()
    {
        // The no-argument form never forces the layout.
        return getPreferredSize(false);
    }

    @Override
    public Size getPreferredSize(boolean force)
    {
        // A null box from the chart makes the next line throw NullPointerException.
        legend_ = getChart().getLegendBox();

        // Lay out the legend within the element's size.
        legend_.layout(this.getSize(), force);
        return legend_.getSize();
    }
        
    /**
     * This one-argument form does nothing; the region and the legend map are built only by the
     * two-argument form.
     */
    @Override
    public void layout(VisuGraphicMap graphicMap)
    {
    }

    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // Create the legend region        
        IRegion r = getRegion();
        r.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[]{getX(), getY(),
                getX() + getWidth(), getY() + getHeight()}));
        if (graphicMap != null)
        {
            graphicMap.addRegion(r);
        }

        if (legend_ != null)
        {
            legend_.getMap(graphicMap, this.getX(), this.getY());
        }
    }
        
    @Override
    public void render(IDrawArea da)
    {
        if (legend_ == null)
            return;

        da.startGroup("LEGEND", getX(), getY(), getWidth(), getHeight(), getProperties(), 0);
        legend_.render(da, this.getX(), this.getY());
        da.endGroup();
    }

    @Override
    public IRegion getRegion()
    {
        // The region is looked up by path on each call instead of being stored.
        return getChart().getRootSettings().getRegion("root/legend");
    }
}
