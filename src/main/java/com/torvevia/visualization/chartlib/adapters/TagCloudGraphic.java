/*
 * Abstract base for tag-cloud adapters. It assembles the legend box from the items and groups
 * supplied by subclasses, creates the concrete adapter from the graphic definition id, and adds a
 * text-size extra-info entry to the legend when the legend's showExtraInfos option is on. The
 * entry's label comes from the first resource bundle that has a usable message.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class responsible for data binding and layout for Tag Cloud.
 */
public abstract class TagCloudGraphic extends BaseChartAdapter
{

    /**
     * The only graphic definition id that createGraphic accepts.
     */
    protected static final String TAGCLOUD_BASIC = "businessgraphics/tagcloud";

    protected TagCloudGraphic(GraphicInstance objGraphicInstance, boolean bCreateChart,
                              boolean bOverview)
    {
        super(objGraphicInstance, bCreateChart, bOverview);
    }

    protected abstract ArrayList<LegendItem> getLegendItems();

    /**
     * Subclasses get no legend groups unless they override this.
     */
    protected HashMap<Integer, LegendGroup> getLegendGroups()
    {
        return null;
    }

    @Override
    public LegendBox getLegendBox(boolean horiz)
    {
        // Items and groups are fetched from the subclass on every call.
        return getLegendBox(horiz, getLegendItems(), getLegendGroups());
    }

    public static TagCloudGraphic createGraphic(GraphicInstance objGraphicInstance,
                                                boolean bCreateChart, boolean bOverview)
    {
        String strGraphicId = objGraphicInstance.getGraphicDefId();
        TagCloudGraphic objTagCloudGraphic = null;
        if (TAGCLOUD_BASIC.equals(strGraphicId))
        {
            objTagCloudGraphic = new TagCloud(objGraphicInstance, bCreateChart, bOverview);
        }
        else
        {
            // Any other definition id raises an exception instead of returning null.
            throw new ChartLibGraphicEngineProviderException("Invalid graphic ID: " + strGraphicId, null);
        }
        return objTagCloudGraphic;
    }

    /**
     * Prepare export of chart.
     */
    public void prepareChart()
    {
        // if the option is not activated, we don't need to retrieve resources for
        // extra infos because there won't be any
        if (!((VisuBool) getRootSettings().getRegion("root/legend").getPropertyValue(
            "showExtraInfos")).booleanValue())
        {
            return;
        }
        final DataHandlerContainer dhc = getDataHandlerContainer();

        // The first TagWeight handler supplies the measure values behind the extra-info entry.
        final FeedMeasuresHandler mvhW = dhc.getFeedMeasuresHandlers("TagWeight", null)[0];

        // browse all resources bundles and use the first available text found
        final Resources[] objResources = getResourcesList();
        final String msgId = "VPC_MSG_TEXT_SIZE";
        // Requires at least one resource bundle. The loop below moves to the next bundle while the
        // label is null or "???", and stops at the first usable text or after the last bundle, so
        // the label can still be null or "???" when no bundle has it.
        String label = objResources[0].getMessage(msgId);
        
        for (int i = 1; i < objResources.length;)
        {
            if (label == null || label.equals("???"))
            {
                label = objResources[i].getMessage(msgId);
                i++;
                continue;
            }
            break;
        }

        final LegendBox lb = getLegendBox();

        fillLegendBoxWithExtraInfos(lb, label, mvhW);
    }
}
