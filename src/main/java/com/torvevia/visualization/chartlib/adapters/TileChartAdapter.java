/*
 * Adapts a tile chart to the base chart adapter. It builds a tile body layout and places three
 * feeding zones around the graphic's "root/kpi" region: the value zone covers the region itself,
 * the target zone is a strip above it and the previous-value zone is a strip below it.
 * createFeedingZones drives the three private helpers, and each helper looks up its feed
 * definition by id on the data handler container before adding a zone. Feeds that end up needing a
 * default zone all share one zone over the "root" region, created on first use and kept in the
 * inherited defaultFeedingZone_ field.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.adapters.placement.tile.TileBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.tile.TileChart;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.feed.FeedingZone;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.feed.definition.FeedDef;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionShape;

public class TileChartAdapter extends BaseChartAdapter
{
    /**
     * Field initializers run after the superclass constructor returns, so this field is still null
     * while BaseChartAdapter's constructor executes.
     */
    private TileChart tileChart_ = new TileChart(this);

    public TileChartAdapter(GraphicInstance gi, boolean createChart)
    {
        // The overview flag is always false for tiles, and initSettings runs only after the
        // superclass constructor and the field initializers have finished.
        super(gi, createChart, false);
        initSettings();
    }

    /**
     * Initializes the chart settings
     */
    public void initSettings()
    {

    }

    /**
     * Gets the tile chart
     * @return the tile chart
     */
    public TileChart getBaseChart()
    {
        return this.tileChart_;
    }

    public void setDataZone()
    {

    }

    /**
     * Create the convenient layout element depending on the chart type.
     * @return the tile body layout
     */
    @Override
    protected ChartElement createBodyLayout()
    {
        return new TileBodyLayout(this);
    }

    /**
     * Answers false, so this adapter reports no need for missing feeding zones to be created.
     */
    @Override
    protected boolean isNeedCreateMissingFeedingZones()
    {
        return false;
    }

    /**
     * Create the feeding zones for this particular TileChart.
     * @param feedingZonesMap - the map to fill with the zones.
     */
    @Override
    protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
    {
        // Zones are created in the order target, previous, value; the two strip helpers add
        // nothing unless "root/kpi" exists and has exactly one coordinate set.
        this.addTargetValueFeedingZone(feedingZonesMap, "TileTargetValues");
        this.addPreviousValueFeedingZone(feedingZonesMap, "TilePreviousValues");
        this.addValueFeedingZone(feedingZonesMap, "TileValues");
    }

    /**
     * Create the feeding zone covering the value region.
     * @param feedingZonesMap - the map to fill with the zone.
     */

    private void addValueFeedingZone(FeedingZonesMap feedingZonesMap, String tilevaluesFeed)
    {
        FeedDef feedDef = this.getDataHandlerContainer().getFeedDefById(tilevaluesFeed);
        IRegion valueRegion = getGraphic().getRegion("root/kpi");
        // The region's whole coordinate array is used as is, with no count check; when the region
        // is absent, no value zone is added.
        if (valueRegion != null)
        {
            RegionCoordinates[] rcs = valueRegion.getRegionCoordinates();

            addFeedingZone(feedingZonesMap, feedDef, rcs);
        }
    }

    // the previous value zone lies below the value region, a fifth of its height
    private void addPreviousValueFeedingZone(FeedingZonesMap feedingZonesMap, String tilepreviousvaluesFeed)
    {
        FeedDef feedDef = this.getDataHandlerContainer().getFeedDefById(tilepreviousvaluesFeed);
        IRegion valueRegion = getGraphic().getRegion("root/kpi");
        if (valueRegion == null)
            return;
        RegionCoordinates[] rcs = valueRegion.getRegionCoordinates();
        if (rcs != null && rcs.length == 1)
        {
            int[] coords = rcs[0].getCoordinates();
            RegionCoordinates[] finalrcs = new RegionCoordinates[1];
            int[] finalCoords = new int[4];
            // The strip height is a fifth of the region's height, truncated by the int cast. For
            // example, coordinates {10, 50, 110, 100} give (int)(50 * 0.20) = 10, so this zone
            // becomes {10, 100, 110, 110}, starting at index 3 of the value region.
            int height = (int) ((coords[3] - coords[1]) * 0.20);
            finalCoords[0] = coords[0];
            finalCoords[1] = coords[3];
            finalCoords[2] = coords[2];
            finalCoords[3] = coords[3] + height;
            finalrcs[0] = new RegionCoordinates(RegionShape.RECTANGLE, finalCoords);
            addFeedingZone(feedingZonesMap, feedDef, finalrcs);
        }
    }

    // the target value zone lies above the value region, a fifth of its height
    private void addTargetValueFeedingZone(FeedingZonesMap feedingZonesMap, String tiletargetvaluesFeed)
    {
        FeedDef feedDef = this.getDataHandlerContainer().getFeedDefById(tiletargetvaluesFeed);
        IRegion valueRegion = getGraphic().getRegion("root/kpi");
        if (valueRegion != null)
        {
            RegionCoordinates[] rcs = valueRegion.getRegionCoordinates();
            if (rcs != null && rcs.length == 1)
            {
                int[] coords = rcs[0].getCoordinates();
                RegionCoordinates[] finalrcs = new RegionCoordinates[1];
                int[] finalCoords = new int[4];
                // Uses the same height rule as the previous-value strip but places the strip on
                // the other side. With {10, 50, 110, 100}, this zone becomes {10, 40, 110, 50} and
                // ends at index 1 of the value region.
                int height = (int) ((coords[3] - coords[1]) * 0.20);
                finalCoords[0] = coords[0];
                finalCoords[1] = coords[1] - height;
                finalCoords[2] = coords[2];
                finalCoords[3] = coords[1];
                finalrcs[0] = new RegionCoordinates(RegionShape.RECTANGLE, finalCoords);
                addFeedingZone(feedingZonesMap, feedDef, finalrcs);
            }
        }
    }

    @Override
    protected FeedingZone getDefaultZone(FeedDef feedDef)
    {
        // The first feed needing a default creates the zone over the root region's coordinates;
        // each later feed is added to that same zone, so all such feeds share one instance.
        if(null == this.defaultFeedingZone_)
        {
            IRegion rootRegion = this.getGraphic().getRegion("root");
            RegionCoordinates rc[] = rootRegion.getRegionCoordinates();

            this.defaultFeedingZone_ = new FeedingZone(rc, feedDef);
        }
        else
        {
            this.defaultFeedingZone_.addFeedDef(feedDef);
        }

        return this.defaultFeedingZone_;
    }

    /**
     * Static factory equivalent to calling the constructor directly.
     */
    public static TileChartAdapter createGraphic(GraphicInstance objGraphicInstance, boolean bCreateChart)
    {
           return new TileChartAdapter(objGraphicInstance, bCreateChart);
    }
}
