/*
 * Loads the measure and dimension data of a chart feed into a Perspective chart, and answers
 * lookups about its plotted cells. sendData drives the load: initHandlers gets the series and
 * group label handlers and the measure handlers from a DataHandlerContainer, setDataRange sizes
 * the Perspective's double storage, processLabels writes the labels, and setDataZone puts each
 * measure value into a series/group cell. The lookup methods for measure contexts, dimension label
 * contexts and axis indexes read the handler fields set by sendData. setHighlights separately
 * decodes Base64 colour and highlight records from the highlights region and applies them by
 * priority.
 */
package com.torvevia.visualization.pfjgraphics;

import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.DataItem;
import com.torvevia.visualization.pfjgraphics.settings.CVOMHelper;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PFJDataEngine
{
    /**
     * Stores the helper and chart, and reads once whether the chart type plots several values per
     * cell. That flag picks the column layout in setDataZone and the shape of
     * getMeasureValuesContexts. Handlers are built later, in sendData.
     */
    PFJDataEngine(CVOMHelper cvom, Perspective pfj, PFJChartType type)
    {
        this.cvom = cvom;
        this.pfj = pfj;
        chartType = type;
        isMultiDataItem = type.isMultiDataType();
        _dataFeedDefinitionID = cvom.context.getFeeder().getDataFeedDefinition().getId();
    }

    /**
     * Either label handler may come back null; later methods check for this and fall back to the
     * measure handlers.
     */
    private void initHandlers()
    {
        DataHandlerContainer container = new DataHandlerContainer(cvom.context, chartType);

        seriesLabelsHandler  = container.getSeriesDimensionLabelsHandler();
        groupLabelsHandler   = container.getGroupDimensionLabelsHandler();
        measureHandlers      = container.getMeasureValueHandlers();
        // A set counts distinct feed IDs, not handlers: handlers for feeds A, A and B give
        // numDataItems 2.
        Set measureIndexSet = new HashSet();

        for (MeasureValuesHandler handler : measureHandlers)
        {
           measureIndexSet.add(handler.getFeedDefID());
        }
        numDataItems = measureIndexSet.size();
        // In multi-item charts the column slot of a feed is its place among the fed measure feeds
        // (as numDataItems counts them), in the order of the feed definition (PFJDriverUtils), not
        // the handler order: a high-low-close chart has its close in the third column.
        fedMeasureFeeds = new ArrayList<String>(measureIndexSet);
        fedMeasureFeeds.sort(Comparator.comparingInt(feedID -> PFJDriverUtils.getMeasureIndex(cvom.context, feedID)));
    }

    protected void sendData()
    {
        // Handlers are rebuilt on each call and must exist before setDataRange reads them.
        initHandlers();

        // With no data or a zero-sized grid, labels and values are left unset.
        if (!setDataRange())
        {
            return;
        }

        processLabels();
        setDataZone();
    }

    /**
     * Returns false for no handlers or a grid with zero rows or columns; otherwise allocates
     * rows×columns doubles and declares the range from cell (0,0) to (rows-1, columns-1).
     */
    protected boolean setDataRange()
    {

      if (null == measureHandlers || 0 == measureHandlers.size() || null == measureHandlers.get(0))
      {
        return false;
      }

      int rows    = this.getNumRows();
      int columns = this.getNumColumns();

      if ((0 == rows) || (0 == columns))
      {
          return false;
      }

      pfj.useFastDoubleDataStorage(rows, columns);
      pfj.setDataRange(0, 0, rows - 1, columns - 1);
      return true;
    }

    private int getNumRows()
    {
      // Rows are series: the series label count, or else the handlers split over data items, e.g.
      // 6 handlers over 3 items give 2 rows; integer division drops any remainder.
      return (null != seriesLabelsHandler) ?
        seriesLabelsHandler.getNumLabels() : measureHandlers.size() / numDataItems;
    }

    private int getNumColumns()
    {
      // Each group gets numDataItems adjacent columns, so 4 group labels and 3 data items make 12
      // columns; without a group dimension each handler is one column.
      return (null != groupLabelsHandler) ?
        groupLabelsHandler.getNumLabels() * numDataItems : measureHandlers.size();
    }

    public void setDataZone()
    {
      if (null == measureHandlers.get(0))
      {
        return;
      }

      // Counts handlers in list order; single-item charts use it as the handler's row or column.
      int m = 0;

      for (MeasureValuesHandler handler : measureHandlers)
      {
        // Every handler's feed ID was put into fedMeasureFeeds by initHandlers, so the lookup
        // finds a slot.
        int measureIndex = getCurrentDataItemIndex(handler, m);
        boolean byRow = handler.rowIsSeries();
        int cardinality = handler.getCardinality();
        int numDataRows = handler.getNumDataRows();

        for (int i = 0; i < numDataRows; i++)
        {
          double[] values = handler.getDataRow(i);

          for (int j = 0; j < values.length; j++)
          {
            // Multi-item charts put a value of group g at column g*numDataItems + measureIndex:
            // with 3 data items, slot 2 of group 1 lands in column 5.
            if (isMultiDataItem)
            {
              if (byRow)
              {
                // A cardinality-1 handler holds one series, whose row comes from
                // handler.getIndex() rather than the loop's row i.
                if (1 == cardinality)
                {
                  setData(handler.getIndex(), j * numDataItems + measureIndex, values[j]);
                }
                else
                {
                  setData(i, j * numDataItems + measureIndex, values[j]);
                }
              }
              else
              {
                // When rows are not series, the values of a data row run down the series, and the
                // row (or the handler index for cardinality 1) picks the group block.
                setData(j, (1 == cardinality ? handler.getIndex() : i) * numDataItems + measureIndex, values[j]);
              }
            }
            else
            {
              // Single-item charts give a cardinality-1 handler one row (byRow) or one column,
              // indexed by m; otherwise the data row index i gives it.
              if (byRow)
              {
                if (1 == cardinality)
                {
                  setData(measureIndex, j, values[j]);
                }
                else
                {
                  setData(i, j, values[j]);
                }
              }
              else
              {
                if (1 == cardinality)
                {
                  setData(j, measureIndex, values[j]);
                }
                else
                {
                  setData(j, i, values[j]);
                }
              }
            }
          }
        }
        m++;
      }
    }

    private int getCurrentDataItemIndex(MeasureValuesHandler handler, int defaultIndex)
    {
      return (isMultiDataItem) ? fedMeasureFeeds.indexOf(handler.getFeedDefID()) : defaultIndex;
    }

    /**
     * Indexes run from 0 with no gaps. With no group dimension each measure title becomes a group
     * label, and likewise for series, so a chart with neither shows the titles as both.
     */
    protected void processLabels()
    {
        int seriesIndex = 0;
        int groupIndex = 0;

        if (null != groupLabelsHandler)
        {
          for (String groupLabel : groupLabelsHandler.getLabels())
          {
              pfj.setGroupLabel(groupIndex++, groupLabel);
          }
        }
        else
        {
          for (MeasureValuesHandler handler : measureHandlers)
          {
            pfj.setGroupLabel(groupIndex++, handler.getTitle());
          }
        }

        if (null != seriesLabelsHandler)
        {
          for (String seriesLabel : seriesLabelsHandler.getLabels())
          {
            pfj.setSeriesLabel(seriesIndex++, seriesLabel);
          }
        }
        else
        {
          for (MeasureValuesHandler handler : measureHandlers)
          {
            pfj.setSeriesLabel(seriesIndex++, handler.getTitle());
          }
        }
    }

    // a value of 1.7E308 marks a missing data point
    protected void setData(int series, int group, double value)
    {
        // Cells holding the NoValue sentinel go through setNullData instead of being stored as a
        // number.
        if (DoubleValueData.NoValue != value)
        {
            pfj.setData(series, group, value);
        } else
        {
            pfj.setNullData(series, group);
        }
    }


    /**
     * Writes values to columns 0 onward of one series row, each passing the missing-value check in
     * setData.
     */
    protected void setDataRow(int series, double[] values)
    {
        int counter = 0;
        for (double value : values)
        {
            setData(series, counter++, value);
        }
    }

    /**
     * Multi-item charts get one context per handler, carrying its measure values only. Single-item
     * charts get one context with the stored cell value; a series of -3 returns null. For example,
     * with a series dimension and no group dimension, group 2 reads handler 2.
     */
    public MeasureValuesContext[] getMeasureValuesContexts(int series, int group)
    {

      MeasureValuesContext[] measureContexts = null;
      if (isMultiDataItem)
      {
        measureContexts = new MeasureValuesContext[measureHandlers.size()];
        int handlerIndex = 0;
        for (MeasureValuesHandler handler : measureHandlers)
        {
          measureContexts[handlerIndex++] = new MeasureValuesContext(handler.getMeasureValues());
        }
      }
      else if (series != -3)
      {
        measureContexts = new MeasureValuesContext[1];
        boolean byHandler = (seriesLabelsHandler != null);
        MeasureValues mv = null;
        // Without a series dimension the measures are the series; with one and without a group
        // dimension they are the groups (as their labels are), else there is a single measure.
        // An index out of range leaves the measure values null.
        int index = (byHandler) ? ((groupLabelsHandler == null && group >= 0) ? group : 0) : series;

        if (index < measureHandlers.size() && index >= 0) {
          MeasureValuesHandler handler = measureHandlers.get(index);
          mv = handler.getMeasureValues();
        }
        // A group of -3 reports NaN without reading storage; otherwise the value comes from the
        // cell setDataZone wrote, under the general data item.
        Double value = (group == -3) ? Double.NaN : pfj.getAccess().getDataAsDouble(series, group, DataItem.DI_GENERAL);
        measureContexts[0] = new MeasureValuesContext(value.doubleValue(), mv, null);

      }

      return measureContexts;
    }


    /**
     * Series context first, then group, each using the label the Perspective holds at that index;
     * an unfed dimension or an index of -3 is left out, so the array may be empty.
     */
    public DimensionLabelsContext[] getDimensionLabelsContexts(int series, int group)
    {

      List list = new ArrayList();
      if (seriesLabelsHandler != null && series != -3)
      {
        list.add(new DimensionLabelsContext(pfj.getSeriesLabel(series), 0, seriesLabelsHandler.getDimensionLabels()) );
      }

      if (groupLabelsHandler != null && group != -3)
      {
        list.add(new DimensionLabelsContext(pfj.getGroupLabel(group), 0, groupLabelsHandler.getDimensionLabels()) );
      }

      return (DimensionLabelsContext[]) list.toArray(new DimensionLabelsContext[list.size()]);
    }

    /**
     * The group index, when present, takes slot 0; the series index takes slot 0 without a group
     * dimension and slot 1 with one. With both, (series 2, group 5) gives [5, 2].
     */
    public int[] getAxisIndexes(int series, int group)
    {
      int[] indexes = new int[getNumDimensions()];

      if (null != groupLabelsHandler)
      {
        indexes[0] = group;
      }

      if (null != seriesLabelsHandler)
      {
        if (null == groupLabelsHandler)
        {
          indexes[0] = series;
        }
        else
        {
          indexes[1] = series;
        }
      }

      return indexes;
    }

    private int getNumDimensions()
    {
      int numDimensions = 0;

      if (null != groupLabelsHandler)
      {
        numDimensions++;
      }

      if (null != seriesLabelsHandler)
      {
        numDimensions++;
      }

      return numDimensions;
    }

    public void setHighlights()
    {
        IRegion root = cvom.context.getRegion("root/highlights");
        // Original colours are applied even when no highlight records follow.
        initOriginalColors(((VisuString) root.getPropertyValue("originalcolors")).toString());
        String base64 = ((VisuString) root.getPropertyValue("dataitemhighlights")).toString();

        if (base64.length() == 0)
        {
            return;
        }

        boolean colorByGroups = pfj.isColorByGroup();
        // else color by series

        int seriesCount = pfj.getNumSeries();
        int groupCount = pfj.getNumGroups();

        HL seriesHighlights[] = new HL[pfj.getNumSeries()];
        HL groupHighlights[] = new HL[pfj.getNumGroups()];
        List points = new LinkedList();

        byte bytes[] = Base64Coder.decode(base64);

        // Each record is 16 bytes; trailing bytes short of a record are ignored. A later record
        // for the same series or group replaces an earlier one, and its index must lie below the
        // chart's count, as the arrays are sized from it.
        for (int i = 0; i < bytes.length / 16; i++)
        {
            HL h = new HL(bytes, i * 16);

            if (h.group == -1)
            {
                seriesHighlights[h.series] = h;
            } else if (h.series == -1)
            {
                groupHighlights[h.group] = h;
            } else
            {
                points.add(h);
            }
        }

        // Whole-series or whole-group highlights matching the colouring mode set that series' or
        // group's base colour.
        if (colorByGroups)
        {
            for (HL h : groupHighlights)
            {
                if (h != null)
                {
                    pfj.setColorHighlight(h.group, h.color);
                }
            }

        } else
        {
            // color by series

            for (HL h : seriesHighlights)
            {
                if (h != null)
                {
                    pfj.setColorHighlight(h.series, h.color);
                }
            }
        }

        // The other kind then overrides single cells where it outranks that cell's matching
        // highlight. Colouring by group, a series highlight of priority 1 colours cells whose
        // group highlight has priority 3 or none, but not priority 0 or 1.
        for (int i = 0; i < seriesCount; i++)
        {
            for (int j = 0; j < groupCount; j++)
            {
                if (colorByGroups && seriesHighlights[i] != null && seriesHighlights[i].higher(groupHighlights[j]))
                {
                    pfj.setColorHighlight(i, j, seriesHighlights[i].color);
                } else if (!colorByGroups && groupHighlights[j] != null && groupHighlights[j].higher(seriesHighlights[i]))
                {
                    pfj.setColorHighlight(i, j, groupHighlights[j].color);
                }
            }
        }

        // Point highlights go last and win only when they outrank both the series and the group
        // highlight of their cell.
        for (Object point : points)
        {
            if (point != null)
            {
                HL h = (HL) point;

                // higher than common (group/series only) highlights
                if (h.higher(seriesHighlights[h.series]) && h.higher(groupHighlights[h.group]))
                {
                    pfj.setColorHighlight(h.series, h.group, h.color);
                }
            }
        }

    }

    /**
     * Keeps the alpha byte, which decodeInt places in the top eight bits.
     */
    private static Color decodeColor(byte[] bytes, int start)
    {
        return new Color(decodeInt(bytes, start), true);
    }

    /**
     * Big-endian: b[start] is the most significant byte, and masking with 0xff stops negative
     * bytes from sign-extending. Bytes 00 00 01 02 give 258.
     */
    private static int decodeInt(byte b[], int start)
    {
        return ((b[start] & 0xff) << 24)
                | ((b[start + 1] & 0xff) << 16)
                | ((b[start + 2] & 0xff) << 8)
                | (b[start + 3] & 0xff);
    }

    /**
     * Every four bytes are one series fill colour; 12 bytes give 3 colours, and that count goes to
     * setSeriesLooping.
     */
    void initOriginalColors(String s)
    {
        if (s.length() == 0)
        {
            return;
        }

        byte b[] = Base64Coder.decode(s);
        int seriesCount = b.length / 4;
        pfj.setSeriesLooping(seriesCount);

        for (int i = 0; i < seriesCount; i++)
        {
            pfj.setSeriesFillColor(i, decodeColor(b, i * 4));
        }
    }

    /**
     * One decoded highlight record; group -1 makes it a whole-series highlight and series -1 a
     * whole-group one.
     */
    class HL
    {
        // basic format: wwwwxxxxyyyyzzzz w - group, x - series, y - Argb, z - priority
        int group;

        int series;
        Color color;

        int priority;

        HL(byte bytes[], int start)
        {
            group = decodeInt(bytes, start);
            series = decodeInt(bytes, start + 4);
            color = decodeColor(bytes, start + 8);
            priority = decodeInt(bytes, start + 12);
        }

        /**
         * A smaller priority number ranks higher; a tie loses, and a null rival always loses.
         */
        boolean higher(HL hl)
        {
            return (hl == null || hl.priority > priority);
        }
    }

    protected PFJChartType chartType;
    protected Perspective pfj;
    protected CVOMHelper cvom;

    protected boolean isMultiDataItem;
    /**
     * Set by initHandlers; at least 1 whenever any measure handler exists, so the division in
     * getNumRows is safe then.
     */
    protected int numDataItems;
    private String _dataFeedDefinitionID;
    /**
     * Null when that dimension is not fed; the measure handlers then stand in for its labels and
     * row or column count.
     */
    DimensionLabelsHandler seriesLabelsHandler = null;
    DimensionLabelsHandler groupLabelsHandler = null;
    List<MeasureValuesHandler> measureHandlers = null;
    private List<String> fedMeasureFeeds = null;

}
