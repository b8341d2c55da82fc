/*
 * Lays out several legend boxes of one chart inside a single element, either in a row or in a
 * column. getPreferredSize lays out each legend in the space still left, adds up their extents
 * along the layout axis with a fixed gap, and takes the largest extent across it. It then
 * stretches every legend to that shared cross size. layout and render walk the legends in the same
 * order from the element's corner and step by each legend's extent plus the gap, so they depend on
 * the legend sizes that getPreferredSize leaves behind. Setting the element to 0x0 clears every
 * legend's formatted item text and zeroes its size.
 */
package com.torvevia.visualization.commons.driver.settings;

import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Layout;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.legend.LegendItem;

/**
 * A layout element dedicated to all the legends of a chart
 */
public class CombinedLegendElement extends LegendElement
{
    /**
     * Gap in pixels between neighbouring legends along the layout axis; getPreferredSize, layout
     * and render must all use this same value, or positions drift from the computed size.
     */
    private static final int LEGEND_DEFAULT_SPACE = 7;
    /**
     * Constructor
     * @param chart The chart owning this element
     */
    public CombinedLegendElement(ChartAdapter chart)
    {
        super(chart);
    }
    
    @Override
    public Size getPreferredSize(boolean force)
    {
        // Get the layout orientation
        int iLayoutConstraint = ((Layout)getChart().getChartElement()).getElementConstraint("LEGEND");
        // A legend constraint of 1 or 2 puts the legends in a row; every other value stacks them
        // in a column.
        boolean isHorizontal = iLayoutConstraint==1 || iLayoutConstraint==2;

        // The int cast drops the fraction before the size becomes the space budget; for example, a
        // width of 300.6 gives a budget of 300.
        double widthLeft = (int) getWidth();
        double heightLeft = (int) getHeight();

        Size preferredSize = new Size(0,0);
        int legendCount = getChart().getLegendCount();
        for (int i=0; i<legendCount; i++)
        {
            LegendBox legend = getChart().getLegendBox(i);
            if (legend != null)
            {
                // First lay out the legend to get its size.
                legend.layout(new Size(widthLeft, heightLeft), force);
                // The size is read back after layout because the legend decides it from the budget
                // it was given.
                Size size = legend.getSize();
                // An empty legend is skipped; the element collapses to 0x0 only if every legend
                // is empty.
                if (size == null || size.getHeight() == 0 && size.getWidth() == 0) continue;

                //then we assign  legend size.
                if (isHorizontal)
                {
                    // Each legend uses up its width plus the gap from the budget; for example, 300
                    // - 120 - 7 = 173 is left for the next legend, and the budget never drops
                    // below 0.
                    widthLeft = Math.max(widthLeft - legend.getWidth() - LEGEND_DEFAULT_SPACE, 0);
                    // In a row, the element is as tall as its tallest legend.
                    preferredSize.setHeight(Math.max(preferredSize.getHeight(), legend.getHeight()));
                    preferredSize.setWidth(preferredSize.getWidth() + legend.getWidth() + LEGEND_DEFAULT_SPACE);
                }
                else // vertical
                {
                    heightLeft = Math.max(heightLeft - legend.getHeight() - LEGEND_DEFAULT_SPACE, 0);
                    preferredSize.setHeight(preferredSize.getHeight() + legend.getHeight() + LEGEND_DEFAULT_SPACE);
                    preferredSize.setWidth(Math.max(preferredSize.getWidth(), legend.getWidth()));
                }
            }
        }

        // Reached when every legend is null or empty; a fresh 0x0 is returned without touching any
        // legend.
        if (preferredSize.getWidth() == 0 && preferredSize.getHeight() == 0) return new Size(0,0);

        // Removes the trailing gap. Example: legends 120 and 80 wide give 120+7+80+7-7 = 207. With
        // no legends drawn the element collapses to 0x0 above.
        if (isHorizontal)
        {
            preferredSize.setWidth(preferredSize.getWidth() - LEGEND_DEFAULT_SPACE);

            // adjust height for each legend box
            for (int i=0; i<legendCount; i++)
            {
                LegendBox legend = getChart().getLegendBox(i);
                if (legend != null)
                {
                    // Every non-null legend gets this height, empty ones included; they stay
                    // skipped later because layout and render test only the width in a row.
                    legend.setHeight(preferredSize.getHeight());
                }
            }
        }
        else // vertical
        {
            preferredSize.setHeight(preferredSize.getHeight() - LEGEND_DEFAULT_SPACE);
            // adjust width for each legend box
            for (int i=0; i<legendCount; i++)
            {
                LegendBox legend = getChart().getLegendBox(i);
                if (legend != null)
                {
                    legend.setWidth(preferredSize.getWidth());
                }
            }
        }
        return preferredSize;
    }

    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // Create the global region for the legends element
        IRegion r = getRegion();
        // The element's region is one rectangle given as x1, y1, x2, y2 over its whole bounds.
        r.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[]{getX(), getY(),
        getX() + getWidth(), getY() + getHeight()}));
        if (graphicMap != null)
        {
            // Without a map, the region still gets its coordinates but is registered nowhere.
            graphicMap.addRegion(r);
        }

        int legendCount = getChart().getLegendCount();
        if (legendCount > 0)
        {
            // Get the layout orientation
            int iLayoutConstraint = ((Layout)getChart().getChartElement()).getElementConstraint("LEGEND");
            boolean isHorizontal = iLayoutConstraint==1 || 
                                    iLayoutConstraint==2;

            // The cursor starts at the element's top-left corner and only moves along the layout
            // axis.
            double dx = getX();
            double dy = getY();
            for (int i=0; i<legendCount; i++)
            {
                LegendBox legend = getChart().getLegendBox(i);
                // Empty legends were left out of the preferred size, so they are skipped here too.
                if (legend != null && (isHorizontal ? legend.getWidth() : legend.getHeight()) > 0)
                {
                    // Set the size of the legend.
                    if (isHorizontal)
                    {
                        // update the height
                        legend.setHeight(getHeight());
                    }
                    else
                    {
                        // update the width
                        legend.setWidth(getWidth());
                    }
                    // Each legend builds its own map entries at the cursor offset; graphicMap may
                    // be null here.
                    legend.getMap(graphicMap, dx , dy);
                    if (isHorizontal)
                    {
                        // This matches the step in getPreferredSize; for example, legends 120 and
                        // 80 wide start at x and at x + 127.
                        dx += legend.getWidth()+LEGEND_DEFAULT_SPACE;
                    }
                    else// vertical
                    {
                        dy += legend.getHeight()+LEGEND_DEFAULT_SPACE;
                    }
                }
            }
        }

    }

    @Override
    public void render(IDrawArea da)
    {
        int legendCount = getChart().getLegendCount();
        // With no legends, no group is opened at all.
        if (legendCount <= 0)
        {
            return;
        }

        // Get the layout orientation
        int iLayoutConstraint = ((Layout)getChart().getChartElement()).getElementConstraint("LEGEND");
        boolean isHorizontal = iLayoutConstraint==1 || iLayoutConstraint==2;

        double dx = getX();
        double dy = getY();
        for (int i=0; i<legendCount; i++)
        {
            LegendBox legend = getChart().getLegendBox(i);
            if (legend != null && (isHorizontal ? legend.getWidth() : legend.getHeight()) > 0)
            {
                // Each drawn legend gets its own LEGEND group, sized to the legend but carrying
                // the element's properties.
                da.startGroup("LEGEND", dx, dy, legend.getWidth(), legend.getHeight(), getProperties(), 0);
                legend.render(da, dx, dy);
                da.endGroup();

                if (isHorizontal)
                {
                    dx += legend.getWidth() + LEGEND_DEFAULT_SPACE;
                }
                else// vertical
                {
                    dy += legend.getHeight() + LEGEND_DEFAULT_SPACE;
                }
            }
        }
    }

    // empty the legendboxes when the size is reset
    @Override
    public void setSize(Size size)
    {
        // A null size goes only to the superclass and never triggers the reset.
        super.setSize(size);
        if ((size != null) &&
                size.getWidth() == 0 && 
                size.getHeight() == 0)
        {
            resetLegends();
        }
    }

    @Override
    public void setSize (double width, double height)
    {
        super.setSize(width, height);
        // Only an exact 0x0 resets the legends; any other size keeps their text and sizes.
        if (width == 0 && height == 0) {
            resetLegends();
        }
    }

    // empty the legendboxes
    private void resetLegends()
    {
        int legendCount = getChart().getLegendCount();
        for (int i=0; i<legendCount; i++)
        {
            LegendBox legend = getChart().getLegendBox(i);
            if (legend != null)
            {
                // Each item is cast to LegendItemEncoder, so an item of any other type throws
                // ClassCastException.
                for (LegendItem item : legend.getLegendItems())
                {
                    ((LegendItemEncoder) item).setFormattedText(null);
                }
                // don't forget to reset legend size
                legend.setWidth(0);
                legend.setHeight(0);
            }
        }
    }

}
