/*
 * Supplies list charts with data handlers and filter iterators built from the feeds registered
 * under the Values, Serie0 and Serie1 ids. The first Serie0 feed gives the axis dimension labels
 * handler, whose filters become the computed filters passed to the measures handlers and iterators
 * built here. Two iterators are kept between calls, one for data points and one for legend items.
 * Each is built on first use and dropped by resetDataFilters, so the next call starts again from a
 * fresh iterator.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.Feed;

import java.util.regex.Matcher;

public class ListDataHandlerContainer extends DataHandlerContainer
{
	/**
	 * Cached once built; it stays null when no Serie0 feed exists, so the lookup is retried on
	 * every call.
	 */
	private FeedDimensionsHandler axisDimensionLabelsHandler_;
	private DataFiltersIterator labelsFilterIterator_;
	private DataFiltersIterator legendFilterIterator_;

	public ListDataHandlerContainer(GraphicInstance context)
	{
		super(context);
	}

	@Override
	public FeedDimensionsHandler getMultiplierFeedDimensionsHandler(int multiplierIndex)
	{
		// No multiplier handler is offered here, whatever the index.
		return null;
	}

	public FeedDimensionsHandler getAxisDimensionLabelsHandler()
	{
		if (axisDimensionLabelsHandler_ != null)
		{
			return axisDimensionLabelsHandler_;
		}

		Feed[] seriesGroup = getFeedsByDefId("Serie0");

		if (seriesGroup != null && seriesGroup.length != 0)
		{
			axisDimensionLabelsHandler_ = new FeedDimensionsHandler(seriesGroup[0], getContext(), filterParentNode());
		}
		else
		{
			axisDimensionLabelsHandler_ = null;
		}
		return axisDimensionLabelsHandler_;
	}

	public FeedMeasuresHandler getFeedMeasuresHandler(String feedDefId, int idx)
	{
		Feed[] feeds = getFeedsByDefId(feedDefId);
		// The index must fall inside the feeds of that id; an unknown id or an out-of-range index
		// gives null rather than an exception.
		if (feeds == null || idx < 0 || idx >= feeds.length)
		{
			return null;
		}
		return new FeedMeasuresHandler(feeds[idx], null, getContext(), getComputedFilters());
	}

	public int getMeasureValuesCount()
	{
		Feed[] feeds = getFeedsByDefId("Values");
		return feeds == null ? 0 : feeds.length;
	}

	/**
	 * @return a new iterator build from the feeds informations
	 */
	public DataFiltersIterator getNewIterator()
	{
		Feed[] feeds = getFeedsByDefId("Values");
		if (feeds == null)
		{
			return null;
		}
		// One MeasureValues entry per Values feed, in feed order; for example, two Values feeds
		// give a two-element array.
		MeasureValues[] mvList = new MeasureValues[feeds.length];
		for (int i = 0; i < feeds.length; i++)
		{
			mvList[i] = getFeedMeasuresHandler("Values", i).getMeasureValues();
		}

		Feed[] serie0Group = getFeedsByDefId("Serie0");
		Feed[] serie1Group = getFeedsByDefId("Serie1");

		Feed serie0Feed = serie0Group == null || serie0Group.length == 0 ? null : serie0Group[0];
		Feed serie1Feed = serie1Group == null || serie1Group.length == 0 ? null : serie1Group[0];

		// A missing Serie0 or Serie1 feed is passed as a null label callback.
		return new DataFiltersIterator(getContext(), serie0Feed == null ? null
				: DataHandler.getDimensionLabelsCallBack(getContext(), serie0Feed),
				serie1Feed == null ? null : DataHandler.getDimensionLabelsCallBack(getContext(), serie1Feed), mvList,
				getComputedFilters());
	}

	public void resetDataFilters()
	{
		this.legendFilterIterator_ = null;
		this.labelsFilterIterator_ = null;
	}

	public DataContext nextDataFilters(Matcher regexMatcher)
	{
		// The matcher is not used; the iterator is built lazily and stays null while no Values
		// feed exists, in which case null is returned.
		if (labelsFilterIterator_ == null)
		{
			labelsFilterIterator_ = getNewIterator();
		}

		return labelsFilterIterator_ == null ? null : labelsFilterIterator_.next();
	}

	public DataContext nextDataFiltersReversed(Matcher regexMatcher)
	{
		return null;
	}

	/**
	 * @return the dataFilters map of the next legend item
	 */
	public DataContext nextDataFiltersForLegend(Matcher regexMatcher)
	{
		if (legendFilterIterator_ == null)
		{
			legendFilterIterator_ = getDataFiltersLegendIterator();
		}

		if (legendFilterIterator_ == null)
		{
			return null;
		}

		return legendFilterIterator_.next();
	}

	private DataFiltersIterator getDataFiltersLegendIterator()
	{
		Feed[] serie0Group = getFeedsByDefId("Serie0");
		Feed[] serie1Group = getFeedsByDefId("Serie1");

		Feed serie0Feed = serie0Group == null || serie0Group.length == 0 ? null : serie0Group[0];
		Feed serie1Feed = serie1Group == null || serie1Group.length == 0 ? null : serie1Group[0];

		// Legend items need Serie0; without it there is no iterator and nextDataFiltersForLegend
		// returns null.
		if (serie0Feed == null)
		{
			return null;
		}
		return new DataFiltersIterator(getContext(), DataHandler.getDimensionLabelsCallBack(getContext(), serie0Feed),
				DataHandler.getDimensionLabelsCallBack(getContext(), serie1Feed), null, getComputedFilters());
	}

	@Override
	public FilterInfo[] getComputedFilters()
	{
		// A stored filter set takes precedence; otherwise filters are derived from the axis labels
		// handler, which may itself be null.
		if (computedFilters_ != null)
		{
			return computedFilters_;
		}

		return computeFilters(getAxisDimensionLabelsHandler(), null);
	}

}
