/*
 * Resolves which feeds supply a chart's primary values, secondary values, axis labels and region
 * colour, and builds one filter iterator per MeasureValues. Each iterator is cached, and
 * nextDataFilters and nextDC advance the shared instance until resetDataFilters empties the cache.
 * A static pass over the regions folds their regionType and the root's stacking settings into a
 * bit mask. getClusterSize splits the regions between the two value axes and turns each axis's
 * mask into a count of bars per cluster.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.feed.definition.DataContainerType;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PublicGraphicDef;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.internal.util.Strings;
import com.torvevia.visualization.legend.ILegendItemFactory;

import java.util.HashMap;
import java.util.Map;

public class XYDataHandlerContainer extends AbstractXYDataHandlerContainer {
	public static final String AXISLABELS_FEED="AxisLabels"; //$NON-NLS-1$
	public static final String PRIMARYVALUES_FEED="PrimaryValues"; //$NON-NLS-1$
	public static final String SECONDARYVALUES_FEED="SecondaryValues"; //$NON-NLS-1$
	public static final String REGIONCOLOR_FEED="RegionColor"; //$NON-NLS-1$
    /**
     * Single-bit flags that getRegionState ORs into one int, so any mix can be tested with a mask,
     * for example GOT_BARS|STACKED_CLUSTER gives 0x03.
     */
    public static final int        GOT_BARS           = 0x01;
    public static final int        STACKED_CLUSTER    = 0x02;
    public static final int        STACKED_MEASURES   = 0x04;
    public static final int        PERCENT_STACKED    = 0x08;
	private static final ILogger LOG=LoggerManager.getLogger(XYDataHandlerContainer.class.getName());
	/**
	 * Cache of filter iterators keyed by MeasureValues equality, filled lazily by
	 * getFiltersIterator and emptied only by resetDataFilters.
	 */
	private Map<MeasureValues, DataFiltersIterator> filtersIteratorMap_ = new HashMap<MeasureValues, DataFiltersIterator>();

	/**
	 * True when axis-label feeds exist and the first container of the first one is not the
	 * measure-names dimension.
	 */
	private boolean isDLHOnAxes_;

	private Feed[] primaryFeeds_;
	private Feed[] secondFeeds_;
	private Feed[] axisLabelsFeeds_;

	public XYDataHandlerContainer(GraphicInstance aContext,final boolean retrieveDataFilters) {
		super(aContext);
		// Only feeds of the MEASUREVALUES container type are kept for both value axes.
		primaryFeeds_=getFeedsByDefId(PRIMARYVALUES_FEED, DataContainerType.MEASUREVALUES);
		secondFeeds_=getFeedsByDefId(SECONDARYVALUES_FEED, DataContainerType.MEASUREVALUES);
		axisLabelsFeeds_ = getFeedsByDefId(AXISLABELS_FEED);
		if (axisLabelsFeeds_.length == 0) {
			isDLHOnAxes_=false;
		} else {
			// Only the first container of the first axis-label feed decides the flag.
			isDLHOnAxes_ = !axisLabelsFeeds_[0].getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION);
		}
	}

	public XYDataHandlerContainer(GraphicInstance aContext, final boolean retrieveDataFilters, final Feed primaryFeed) {
		super(aContext);
		
		if (primaryFeed == null) {
			primaryFeeds_ = getFeedsByDefId(PRIMARYVALUES_FEED, DataContainerType.MEASUREVALUES);
			secondFeeds_ = getFeedsByDefId(SECONDARYVALUES_FEED, DataContainerType.MEASUREVALUES);
		} else {
			// An explicit primary feed replaces the feed lookup, and the chart then gets no
			// secondary-axis feeds at all.
			primaryFeeds_ = new Feed[] { primaryFeed };
			secondFeeds_ = new Feed[0];
		}
		
		axisLabelsFeeds_ = getFeedsByDefId(AXISLABELS_FEED);
		if (axisLabelsFeeds_.length == 0) {
			isDLHOnAxes_=false;
		} else {
			isDLHOnAxes_ = !axisLabelsFeeds_[0].getDataContainers()[0].equals(DimensionLabels.MEASURENAMES_DIMENSION);
		}
	}

	public boolean isDLHOnAxes() {
		return isDLHOnAxes_;
	}

	@Override
	protected Feed[] getRegionColorFeeds() {
		return getFeedsByDefId(REGIONCOLOR_FEED);
	}

	@Override
	protected Feed[] getAxisLabelsFeeds() {
		return axisLabelsFeeds_;
	}

	@Override
	public Feed[] getPrimaryValuesFeeds() {
		return primaryFeeds_;
	}

	@Override
	public Feed[] getSecondaryValuesFeeds() {
		return secondFeeds_;
	}

	@Override
	public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(final int multiplierIndex)
	{
		// Every multiplier index yields null here.
		return null;
	}

	public FeedMeasuresHandler[] getAllFeedMeasuresHandlers(final IRegion[] regions, final ILegendItemFactory lif) {

		final IRegion[] r;
		// A null argument means every region of the chart is used.
		if(regions == null)
		{
			r = getRegions();
		}
		else
		{
			r = regions;
		}

		final FeedMeasuresHandler[] allFeedMeasureHandlers = new FeedMeasuresHandler[r.length];
		for (int iRegionIndex = 0; iRegionIndex < r.length; iRegionIndex++) {
			// Handlers are looked up by region id and keep the order of the region array.
			allFeedMeasureHandlers[iRegionIndex] = getFeedMeasuresHandlerForRegion(r[iRegionIndex].getId(),lif);
		}
		return allFeedMeasureHandlers;
	}

	@Override
	public int getFeededMeasureCount() {
		// One measure is counted per region.
		return getRegions().length;
	}

	/* Returns the cached filters iterator for the given measure values, creating it on first use */
	private DataFiltersIterator getFiltersIterator(final MeasureValues mv) {
		DataFiltersIterator dfi = filtersIteratorMap_.get(mv);
		if (dfi==null) {
			final FeedDimensionsHandler legendFDH = getLegendFeedDimensionsHandler();
			// Both cases have no measure-names dimension left to split on besides the primary one.
			// They are no legend handler with a primary handler that is not measure names, or a
			// legend whose measure-names dimension is single. In that case only the primary
			// iterator drives the filters.
			if ((legendFDH==null && !getPrimaryFeedDimensionsHandler().isMeasureNameDimension())
					||(legendFDH!=null && legendFDH.isSingleMND())) {
				dfi = new DataFiltersIterator(getContext(),getPrimaryFeedDimensionsHandler().getIterator(),null,new MeasureValues[] {mv},getComputedFilters());
			} else {
				Feed[] regionColorFeeds=getRegionColorFeeds();
				Feed regionColorFeed=null;
				// Picks the first region-colour feed whose first container is not measure names,
				// looking at no more than two feeds, and otherwise leaves it null.
				if (regionColorFeeds.length>0) {
					if (regionColorFeeds[0].getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION) {
						regionColorFeed=regionColorFeeds[0];
					} else if (regionColorFeeds.length > 1 && regionColorFeeds[1].getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION) {
						regionColorFeed=regionColorFeeds[1];
					}
				}
				// A single measure-names primary dimension is filtered by region colour alone, or
				// by nothing when no usable colour feed was found.
				if (getPrimaryFeedDimensionsHandler().isSingleMND()) {
					if (regionColorFeed!=null) {
						dfi = new DataFiltersIterator(getContext(),DataHandler.getDimensionLabelsCallBack(getContext(),regionColorFeed),null,new MeasureValues[] {mv},getComputedFilters());
					} else {
						dfi = new DataFiltersIterator(getContext(),null,null,new MeasureValues[] {mv},getComputedFilters());
					}

				} else if (getPrimaryFeedDimensionsHandler().isMeasureNameDimension()) {
					// Same two-feed scan as for region colour, here choosing the axis-label feed
					// that is not measure names.
					Feed[] axisLabelFeeds = getAxisLabelsFeeds();
					Feed axisLabelFeed=null;
					if (axisLabelFeeds.length>0) {
						if (axisLabelFeeds[0].getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION) {
							axisLabelFeed=axisLabelFeeds[0];
						} else if (axisLabelFeeds.length > 1 && axisLabelFeeds[1].getDataContainers()[0] != DimensionLabels.MEASURENAMES_DIMENSION) {
							axisLabelFeed=axisLabelFeeds[1];
						}
					}
					dfi = new DataFiltersIterator(getContext(),(regionColorFeed==null)?null:DataHandler.getDimensionLabelsCallBack(getContext(),regionColorFeed),DataHandler.getDimensionLabelsCallBack(getContext(),axisLabelFeed),new MeasureValues[] {mv},getComputedFilters());
				} else {
					// Region-colour labels and the primary iterator are combined.
					dfi = new DataFiltersIterator(getContext(),DataHandler.getDimensionLabelsCallBack(getContext(),regionColorFeed),getPrimaryFeedDimensionsHandler().getIterator(),new MeasureValues[] {mv},getComputedFilters());
				}
			}
			// Stored even on first use, so later calls with an equal MeasureValues continue the
			// same iterator.
			filtersIteratorMap_.put(mv,dfi);
		}
		return dfi;
	}

	public void resetDataFilters() {
		if (filtersIteratorMap_!=null) {
			// Emptying the cache makes the next call build new iterators for every MeasureValues.
			filtersIteratorMap_.clear();
		}
		resetFiltersIteratorForLegend();
	}

	public DataContext nextDataFilters(final MeasureValues measureValues) {
		final DataFiltersIterator iterator = getFiltersIterator(measureValues);
		// Each call advances the cached iterator for these measures, so repeated calls step
		// through successive data contexts.
		return iterator.next(true);
	}

	public DataContext nextDC(final MeasureValues measureValues) {
		final DataFiltersIterator iterator = getFiltersIterator(measureValues);
		return iterator.nextDC(true,null,true);
	}
    
	/**
	 * Returns 0 for an empty array. Any regionType other than bars, lines or surfaces throws.
	 */
	public static int getRegionState ( final IRegion root, final IRegion[] regions )
	{
		int iRegionState = 0;
		int barStackedCounter		= 0;
		int lineStackedCounter		= 0;
		int surfaceStackedCounter	= 0;

		for ( int iRegionIndex = 0; iRegionIndex < regions.length; iRegionIndex++ )
		{
			final String strRegionType = regions [ iRegionIndex ].getPropertyValue("regionType").toString();
			boolean bIsBar		= false;
			boolean bIsLine		= false;
			boolean bIsSurface	= false;
			boolean bIsStacked	= false;
			boolean bIsPercent	= false;

			// Stacking is read from the root, not the region, so every region sees the same state
			// and only its type changes the outcome.
			final VisuState stackedState = (VisuState) root.getPropertyValue("stackedState");
			final boolean bIsStacked100 = ((VisuBool) root.getPropertyValue("stackedState/100%")).booleanValue();

			if (strRegionType.equals("bars"))
			{
				iRegionState |= GOT_BARS;
				bIsBar = true;
				// Bars count as stacked only under "globallyStacked", whereas lines and surfaces
				// need "normalStacked".
				bIsStacked = stackedState.getId().equals("globallyStacked");
				bIsPercent = (bIsStacked && bIsStacked100);
			}
			else if (strRegionType.equals("lines"))
			{
				bIsLine = true;
				bIsStacked = stackedState.getId().equals("normalStacked");
				bIsPercent = (bIsStacked && bIsStacked100);
			}
			else if (strRegionType.equals("surfaces"))
			{
				bIsSurface = true;
				bIsStacked = stackedState.getId().equals("normalStacked");
				bIsPercent = (bIsStacked && bIsStacked100);
			}
			else
			{
				throw new VisualizationInternalException(Strings.concatenate(new String[]{"Found some new value ", strRegionType, " for setting regionType"}));
			}

			if (bIsPercent)
			{
				// Percent stacking sets all three stacking bits and stops the scan, because no
				// later region can add a flag.
				iRegionState |= PERCENT_STACKED | STACKED_CLUSTER | STACKED_MEASURES;
				break;
			}

			if(!bIsStacked)
			{
				continue;
			}
			else if (	(0 == barStackedCounter && bIsBar) ||
					(0 == surfaceStackedCounter && bIsSurface) ||
					(0 == lineStackedCounter && bIsLine) )
			{
				iRegionState |= STACKED_CLUSTER;
			}
			else
			{
				iRegionState |= STACKED_MEASURES;
			}

			if(bIsBar)
			{
				barStackedCounter++;
			}
			else if(bIsLine)
			{
				lineStackedCounter++;
			}
			else if(bIsSurface)
			{
				surfaceStackedCounter++;
			}
		}

		if(LOG.isDebugEnabled()) {
			LOG.debug(	"getRegionState: GOT_BAR="	+ ((iRegionState & GOT_BARS) == GOT_BARS) +
					" STACKED_CLUSTER="	+ ((iRegionState & STACKED_CLUSTER) == STACKED_CLUSTER) +
					" STACKED_MEASURES="	+ ((iRegionState & STACKED_MEASURES) == STACKED_MEASURES) +
					" PERCENT_STACKED="	+ ((iRegionState & PERCENT_STACKED) == PERCENT_STACKED) );
		}

		return iRegionState;
	}
    /**
     * The first primaryFeeds_.length regions belong to root/yaxis and the next ones to
     * root/yaxis2, so regions must hold at least both counts.
     */
    public int getClusterSize ( final IRegion[] regions, final int clusterAxisLimit )
    {
        final int      axis1RegionCount         = primaryFeeds_.length;
        // Counts every feed with the secondary id, without the container-type filter used for
        // secondFeeds_.
        final int      axis2RegionCount         = getFeedsByDefId(SECONDARYVALUES_FEED).length;
        IRegion[] axisRegions				= new IRegion[axis1RegionCount];
		final int      axis1ClusterCount;
		int            axis2ClusterCount;
		int i;

        /* Collect the regions of the first axis */

        for (i = 0; i < axis1RegionCount; i++)
        {
            axisRegions[i] = regions[i];
        }

        axis1ClusterCount = getAxisClusterSize(getContext().getGraphic().getRegion("root/yaxis"), axisRegions, clusterAxisLimit);

        if (axis2RegionCount > 0)
        {
            axisRegions = new IRegion[axis2RegionCount];

            // The loop continues from where the first axis loop stopped, so i already points at
            // the first secondary region.
            for ( ; i < (axis1RegionCount+axis2RegionCount); i++)
            {
                axisRegions[i-axis1RegionCount] = regions[i];
            }

            axis2ClusterCount = getAxisClusterSize(getContext().getGraphic().getRegion("root/yaxis2"), axisRegions, clusterAxisLimit);

            /* A second axis cluster size of 1 adds nothing to the first axis cluster size */

            if (axis2ClusterCount != 1) {
                // Both axes' clusters sit side by side, so for example 3 and 2 give 5, while a
                // secondary size of 1 leaves the result at 3.
                axis2ClusterCount += axis1ClusterCount;
            } else {
                axis2ClusterCount = axis1ClusterCount;
            }
        }
        else
        {
            /* Return axis 1 cluster size */
            axis2ClusterCount = axis1ClusterCount;
        }

        return axis2ClusterCount;
    }

    private int getAxisClusterSize ( final IRegion root, final IRegion[] regions, final int clusterAxisLimit )
    {
        // Percent-stacked axes skip both checks below and keep this size of 1.
        int clusterCount	= 1;
        final int regionState	= getRegionState(root, regions);

        /* Check for stacked renderings */

        if ((regionState & PERCENT_STACKED) != PERCENT_STACKED )
        {
        	/* Bars that are not stacked per cluster are clustered */
            if (getRegionColorFeeds().length >= 0 && (regionState & STACKED_CLUSTER) != STACKED_CLUSTER && (regionState & GOT_BARS) == GOT_BARS)
            {
                // Unstacked bars take the whole per-axis limit as their cluster width.
                clusterCount = clusterAxisLimit;
            }

            /* Several bar regions whose measures are not stacked multiply the cluster size */
            if (regions.length > 1 && !getPrimaryFeedDimensionsHandler().isMeasureNameDimension() && (regionState & STACKED_MEASURES) != STACKED_MEASURES && (regionState & GOT_BARS) == GOT_BARS)
            {
                // For example, a limit of 4 with two unstacked bar regions gives 4 * 2 = 8, when
                // the primary dimension is not measure names.
                clusterCount *= regions.length;
            }

        }

        return clusterCount;
    }


	public static boolean isMultiChart(PublicGraphicDef pgd) {
		// The graphic counts as a multi-chart when its definition requires at least one
		// ChartMultiplier.
		return pgd.getMinRestrictionCount("ChartMultiplier")>0;
	}

}
