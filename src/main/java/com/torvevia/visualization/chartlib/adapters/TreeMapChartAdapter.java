/*
 * Configures a tree-map chart. createBodyLayout reads root settings to pick a sliced layout,
 * ordered by weight or rating, or a squarified layout. It then sets the nesting depth from the
 * plot area, the margin, zone titles and which data-label value to show. prepareChart adds a
 * rectangle-size extra-info entry to the legend when the legend's showExtraInfos option is on.
 * getLabelsIterator exposes the axis labels and raises an exception when no handler exists.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.TreeMapDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.treemap.RatingComparator;
import com.torvevia.visualization.chartlib.adapters.placement.treemap.SliceLayout;
import com.torvevia.visualization.chartlib.adapters.placement.treemap.SquarifiedLayout;
import com.torvevia.visualization.chartlib.adapters.placement.treemap.TreeMapBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.treemap.TreeMapZone;
import com.torvevia.visualization.chartlib.adapters.placement.treemap.WeightComparator;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Resources;

import java.util.Comparator;

public class TreeMapChartAdapter extends BaseChartAdapter
{

    public TreeMapChartAdapter(GraphicInstance gi, boolean createChart, boolean bOverview)
    {
        super(gi, createChart, bOverview);
        setMeasureBasedColoringHandler(new TreeMapMeasureBasedColoringHandler(this));
    }

    @Override
    public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
    {
        // A null map is replaced by an empty VisuGraphicMap, so the superclass never receives
        // null.
        super.layout(graphicMap == null ? new VisuGraphicMap() : graphicMap, retrieveInvisible);
    }

    @Override
    protected ChartElement createBodyLayout()
    {
        final String lid =
            ((VisuState) getRootSettings().getPropertyValue("General/layout")).getId();
        TreeMapBodyLayout layout = null;
        if (lid.equals("sliced"))
        {
            final String comp =
                ((VisuState) getRootSettings().getPropertyValue("General/layout/comparator"))
                    .getId();
            Comparator<TreeMapZone> comparator;
            // Only "weight" selects WeightComparator; any other comparator id falls back to
            // RatingComparator.
            if (comp.equals("weight"))
            {
                comparator = new WeightComparator();
            }
            else
            {
                comparator = new RatingComparator();
            }

            layout = new SliceLayout(this, comparator);
        }
        else if (lid.equals("squarified"))
        {
            layout = new SquarifiedLayout(this);
        }
        // Depth is read from the graphic's plot-area region, not from the root settings used
        // elsewhere.
        final int depth =
            ((VisuInteger) getGraphic().getPropertyValue("root/plotarea", "depth")).intValue();
        layout.setDepth(depth);

        // Margin rule: "none" gives 0, "default" gives 4, and any other id reads
        // General/margin/margin-value.
        final String mrgtype =
            ((VisuState) getRootSettings().getPropertyValue("General/margin")).getId();
        int margin;
        if (mrgtype.equals("none"))
        {
            margin = 0;
        }
        else if (mrgtype.equals("default"))
        {
            margin = 4;
        }
        else
        {
            margin =
                ((VisuInteger) getRootSettings().getPropertyValue("General/margin/margin-value")).intValue();
        }
        layout.setMargin(margin);
        // The flag is true whenever the resolved margin is 0, whether it came from "none" or from
        // an explicit value of 0.
        final boolean nomargin = (margin == 0);
        layout.setNoMargin(nomargin);

        final boolean showTitle =
            ((VisuBool) getRootSettings().getPropertyValue("General/showZoneTitle")).booleanValue();
        layout.setShowTitle(showTitle);

        final boolean showValue =
            ((VisuBool) getRootSettings().getPropertyValue("DataLabels/showdata")).booleanValue();
        // At most one of these three becomes true. An unrecognised datatype leaves all three
        // false, while showValue is still passed unchanged.
        boolean weight = false;
        boolean value = false;
        boolean percent = false;
        final String sdvDataType =
            ((VisuState) getRootSettings().getPropertyValue("DataLabels/showdata/datatype")).getId();
        if (sdvDataType.equals("weight"))
        {
            weight = true;
        }
        else if (sdvDataType.equals("value"))
        {
            value = true;
        }
        else if (sdvDataType.equals("percent"))
        {
            percent = true;
        }
        layout.setShowValueSettings(showValue, weight, value, percent);

        return layout;
    }

    public IDimensionLabelsIterator getLabelsIterator()
    {
        final FeedDimensionsHandler dlh =
            ((TreeMapDataHandlerContainer) getDataHandlerContainer()).getAxisDimensionLabelsHandler();
        if (dlh == null)
        {
            // A missing axis handler raises an exception instead of returning null.
            throw new ChartLibGraphicEngineProviderException("Cannot get labels iterator, null handler for axis");
        }
        return dlh.getIterator();
    }

    @Override
    protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
    {
    }

    public void prepareChart()
    {
        // Requires at least one resource bundle; index 0 is read below.
        final Resources[] objResources = getResourcesList();

        // if the option is not activated, we don't need to retrieve resources for
        // extra infos because there won't be any
        VisuBool showExtraInfos = (VisuBool) getRootSettings().getRegion("root/legend").getPropertyValue("showExtraInfos");
        if (!showExtraInfos.booleanValue())
        {
            return;
        }

        DataHandlerContainer dhc = getDataHandlerContainer();
        // The first RectangleWeight handler supplies the measure values behind the extra-info
        // entry.
        FeedMeasuresHandler mvhW = dhc.getFeedMeasuresHandlers("RectangleWeight", null)[0];
        final String msgId = "VPC_MSG_RECTANGLE_SIZE";
        String msg = objResources[0].getMessage(msgId);
        // Moves to the next bundle while the message is null or "???", so it can remain so when no
        // bundle defines it.
        for (int i = 1; i < objResources.length;)
        {
            if (msg == null || msg.equals("???"))
            {
                msg = objResources[i].getMessage(msgId);
                i++;
                continue;
            }
            break;
        }

        LegendBox lb = getLegendBox();

        fillLegendBoxWithExtraInfos(lb, msg, mvhW);

    }

}
