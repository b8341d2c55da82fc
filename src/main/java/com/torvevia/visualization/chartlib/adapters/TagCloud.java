/*
 * Configures a tag-cloud chart. It builds the body layout from plot-area and root settings, and
 * builds legend entries from the color dimension. createBodyLayout reads the "tagLayout" and
 * "tagComparator" states to choose a row, column or wordle layout and its ordering, then applies a
 * margin. getLegendItems walks the color-dimension iterator depth-first through recursLegend,
 * turns each leaf path into a DataContext over the TagWeight measure, and caches the result in
 * items_. Tag labels come from the feed dimensions handler and legend colors from the separate
 * color handler.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.chartlib.TagCloudDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.tagclouds.TagCloudBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.tagclouds.TagCloudElement;
import com.torvevia.visualization.chartlib.adapters.placement.tagclouds.TagColumnLayout;
import com.torvevia.visualization.chartlib.adapters.placement.tagclouds.TagFamilyComparator;
import com.torvevia.visualization.chartlib.adapters.placement.tagclouds.TagRowLayout;
import com.torvevia.visualization.chartlib.adapters.placement.tagclouds.TagTextComparator;
import com.torvevia.visualization.chartlib.adapters.placement.tagclouds.TagWeightComparator;
import com.torvevia.visualization.chartlib.adapters.placement.tagclouds.TagWordleLayout;
import com.torvevia.visualization.chartlib.exceptions.ChartLibGraphicEngineProviderException;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendItemEncoder;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Stack;
import java.util.TreeSet;

public class TagCloud extends TagCloudGraphic
{

    private static final String TAG_LAYOUT = "tagLayout";

    private static final String TAG_COMPARATOR = "tagComparator";

    /**
     * Cached legend list, built on the first getLegendItems call and returned unchanged on later
     * calls; nothing in this class clears it.
     */
    private ArrayList<LegendItem> items_;

    public TagCloud(GraphicInstance gi, boolean createChart, boolean bOverview) {
        super(gi, createChart, bOverview);
        setMeasureBasedColoringHandler(new TagCloudMeasureBasedColoringHandler(this));
    }

    public void layout(VisuGraphicMap graphicMap)
    {
        // Delegates with retrieveInvisible set to false.
        this.layout(graphicMap, false);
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
        final String layoutId =
            ((VisuState) getGraphic().getPropertyValue("root/plotarea", TAG_LAYOUT)).getId();
        final String comp =
            ((VisuState) getGraphic().getPropertyValue("root/plotarea", TAG_COMPARATOR)).getId();

        // If the comparator id is not "weight", "name" or "rating", comparator stays null and is
        // handed to the layout as is.
        Comparator<TagCloudElement> comparator = null;
        TagCloudBodyLayout layout = null;
        if (comp.equals("weight"))
        {
            comparator = new TagWeightComparator();
        }
        else if (comp.equals("name"))
        {
            final AnalysisAxis[] axes =
                getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getAxisList();
            final ArrayList<DimensionLabels> dl0 = axes[0].getDimensionLabels();
            // The second axis is optional; with single-axis data the text comparator receives null
            // for its labels.
            final ArrayList<DimensionLabels> dl1 = axes.length > 1 ? axes[1].getDimensionLabels() : null;

            comparator = new TagTextComparator(getGraphicInstance().getChartLocale(), dl0, dl1);
        }
        else if (comp.equals("rating"))
        {
            comparator = new TagFamilyComparator();
        }

        // Every layout choice receives the same comparator chosen above.
        if (layoutId.equals("row"))
        {
            layout = new TagRowLayout(this, comparator);
        }
        else if (layoutId.equals("column"))
        {
            layout = new TagColumnLayout(this, comparator);
        }
        else if (layoutId.equals("wordle"))
        {
            layout = new TagWordleLayout(this, comparator);
        }

        // Margin rule: "none" gives 0, "default" gives 4, and any other id reads the explicit
        // integer at General/margin/margin-value.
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

        return layout;
    }

    @Override
    protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
    {
    }

    @Override
    protected ArrayList<LegendItem> getLegendItems()
    {
        if (items_ != null)
        {
            return items_;
        }
        items_ = new ArrayList<LegendItem>();

        final TagCloudDataHandlerContainer dhc =
            (TagCloudDataHandlerContainer) getDataHandlerContainer();

        // Takes the first handler registered for each of the weight and family feeds.
        final FeedMeasuresHandler mvhW = dhc.getFeedMeasuresHandlers("TagWeight", null)[0];
        final FeedMeasuresHandler mvhF = dhc.getFeedMeasuresHandlers("TagFamily", null)[0];

        // do not display legend for rating
        if (mvhF != null)
        {
            // The cached list stays empty here, so later calls also return no legend while the
            // TagFamily feed is present.
            return items_;
        }

        final ArrayList<IMember[]> list = new ArrayList<IMember[]>();
        // recursLegend adds one member path per leaf; with no color handler the iterator is null
        // and the list stays empty.
        recursLegend(getLabelColorsIterator(false), list, new Stack<IMember>());
        if (list.size() == 0)
        {
            return items_;
        }

        final FeedDimensionsHandler color = dhc.getFeedDimensionsColorHandler();
        // Any path in the list came from the color handler's iterator, so axis is set by the time
        // getDimensionLabelsContexts reads it.
        final AnalysisAxis axis = color == null ? null : color.getAnalysisAxis();
        // Full ancestry keys already used, so two paths with the same key yield one legend item
        // and the first one wins.
        final TreeSet<String> keys = new TreeSet<String>();

        for (int i = 0; i < list.size(); i++)
        {
            final IMember[] path = list.get(i);
            final DimensionLabelsContext[] dlcs = getDimensionLabelsContexts(axis, path);
            final MeasureValuesContext mvcW =
                new MeasureValuesContext(mvhW.getMeasureValues());
            final DataContext dc =
                new DataContext(new MeasureValuesContext[] { mvcW }, dlcs, new int[]
                {
                    -1
                });

            // The key includes each member's ancestors for de-duplication, while the displayed
            // text holds only the path's own values.
            final String key = getLegendKey(path);
            if (!keys.contains(key))
            {
                final String value = getLegendValue(path);
                items_.add(new LegendItemEncoder(value, dc, null, VisuMarker.STANDARD_SQUARE, -1, -1));
                keys.add(key);
            }
        }

        return items_;
    }

    /**
     * Builds a de-duplication key. Each path member, from last to first, is climbed through its
     * parents while the level is 0 or more, and the chain is inserted at the front, so ancestors
     * come before descendants and path[0]'s chain comes first. Values are joined with "/",
     * skipping null values after the first. Example: a single-member path Paris whose parent
     * France is at level 0 gives "France/Paris".
     */
    private static String getLegendKey(IMember[] path)
    {
        ArrayList<IMember> list = new ArrayList<IMember>();
        for (int i = 0; i < path.length; i++)
        {
            for (IMember p = path[path.length - i - 1]; p != null && p.getLevel() >= 0; p =
                p.getLevel() < 0 ? null : p.getParentMember())
            {
                list.add(0, p);
            }
        }
        IMember[] p = list.toArray(new IMember[list.size()]);

        // Requires at least one collected member whose value is not null; otherwise this line
        // throws.
        String key = p[0].getValue().toString();
        for (int i = 1; i < p.length; i++)
        {
            if (p[i].getValue() != null)
            {
                key += "/" + p[i].getValue().toString();
            }
        }
        return key;
    }

    /**
     * Joins only the path's own member values with "/", skipping later nulls; the path Paris under
     * France gives just "Paris".
     */
    private static String getLegendValue(IMember[] path)
    {
        String val = path[0].getValue().toString();
        for (int i = 1; i < path.length; i++)
        {
            if (path[i].getValue() != null)
            {
                val += "/" + path[i].getValue().toString();
            }
        }

        return val;
    }

    /**
     * Chooses the driver-info variant of the context only when the member carries driver info. The
     * labels are picked from dl by the member's dimension index.
     */
    private static DimensionLabelsContext getDimensionLabelsContext(IMember m,
                                                                    ArrayList<DimensionLabels> dl)
    {
        if (m.getDriverInfo() == null)
        {
            return new DimensionLabelsContext(m.getValue(), m.getLevel(), m.getClientInfo(), dl
                .get(m.getDimensionIndex()));
        }
        return new DimensionLabelsContextWithDriverInfo(m.getValue(), m.getLevel(), m
            .getClientInfo(), m.getDriverInfo(), dl.get(m.getDimensionIndex()));
    }

    /**
     * Returns one context per path member, in path order, each resolved against the same axis's
     * dimension labels.
     */
    private static DimensionLabelsContext[] getDimensionLabelsContexts(AnalysisAxis axis,
                                                                       IMember[] parents)
    {
        final DimensionLabelsContext[] ret = new DimensionLabelsContext[parents.length];
        final ArrayList<DimensionLabels> dl = axis.getDimensionLabels();
        for (int i = 0; i < parents.length; i++)
        {
            ret[i] = getDimensionLabelsContext(parents[i], dl);
        }
        return ret;
    }

    /**
     * Depth-first walk over stacked dimensions. The stack s holds the members from the outermost
     * dimension down to the current one. A member with no next stacked iterator is a leaf, and its
     * full stack is recorded. Example: outer members A and B, each with inner members x and y,
     * give [A,x], [A,y], [B,x], [B,y].
     */
    private void recursLegend(IDimensionLabelsIterator itr, ArrayList<IMember[]> list,
                              Stack<IMember> s)
    {
        if (itr == null)
        {
            return;
        }
        while (itr.hasNext())
        {
            final IMember m = itr.next();
            final IDimensionLabelsIterator citr = m.getNextStackedDimensionIterator();
            s.push(m);
            if (citr != null)
            {
                recursLegend(citr, list, s);
            }
            else
            {
                // toArray copies the stack from bottom to top, so later pushes and pops leave
                // recorded paths unchanged.
                list.add(s.toArray(new IMember[s.size()]));
            }
            // Popping after each member keeps s balanced for the next sibling.
            s.pop();
        }
    }

    public IDimensionLabelsIterator getLabelsIterator(boolean filter)
    {
        final FeedDimensionsHandler dlh =
            ((TagCloudDataHandlerContainer) getDataHandlerContainer()).getFeedDimensionsHandler();
        // Unlike getLabelColorsIterator, which returns null, a missing labels handler raises an
        // exception here.
        if (dlh == null)
        {
            throw new ChartLibGraphicEngineProviderException("Cannot get labels iterator, null handler for axis");
        }
        return dlh.getIterator(filter);
    }

    public IDimensionLabelsIterator getLabelColorsIterator(boolean filter)
    {
        final FeedDimensionsHandler dlh =
            ((TagCloudDataHandlerContainer) getDataHandlerContainer()).getFeedDimensionsColorHandler();
        if (dlh == null)
        {
            return null;
        }
        return dlh.getIterator(filter);
    }
}
