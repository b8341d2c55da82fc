/*
 * Wraps the values grid of one measure, found through the dataset's measure group and measure
 * value indices, and copies it at construction into per-series arrays of values, plus client and
 * driver info when the grid has them. The analysis axis index decides which grid axis selects a
 * series: with cluster axis 0, each series is read as a column taken across the grid rows. When
 * the window manager holds a data window in full push mode, only the windowed part is copied.
 * Getters apply dataset and computed filters on every read, while the min, max, mid, aggregation
 * and cumulative methods scan the grid directly.
 */
package com.torvevia.visualization.dataexchange.consumer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.FilteredMeasuresHandlerIterator;
import com.torvevia.visualization.dataexchange.definition.AggregateInfo;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.legend.ILegendItemFactory;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.window.DataWindow;
import com.torvevia.visualization.window.DataWindowManager;
import com.torvevia.visualization.window.WindowSize;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

/**
 * 
 * This class is the class that will handle measures.
 * 
 */
public final class FeedMeasuresHandler extends DataHandler
{

	/**
	 * Used only for debug messages about window ranges in the constructor.
	 */
	private static final ILogger LOG = LoggerManager.getLogger(FeedMeasuresHandler.class.getName());

	// names of the data series
	private String[] dataNames_;

	/**
	 * One array per series, filled once by the constructor, indexed first by series and then by
	 * label position.
	 */
	private double[][] dataSets_;
	/**
	 * Stays null when the grid has no client info, and the client info getters then return null.
	 */
	private ClientInfoHolder[][] clientInfo_;
	/**
	 * Stays null when the grid has no driver info, and the driver info getters then return null.
	 */
	private InfoHolder[][] driverInfo_;
	/**
	 * Number of series: 1 when no names are given, otherwise the number of names.
	 */
	private int dataSetCount_;

	private final IValuesGrid valuesGrid_;

	/**
	 * Grid axis whose index picks a series. It is 1 by default and set to 0 by setLabelsAxisIndex,
	 * in which case series are read as grid columns.
	 */
	private int clusterAxisIndex_ = 1;

	/**
	 * Axis along which the label positions of a series run, and along which getData and its
	 * siblings filter; 0 by default.
	 */
	private int labelsAxisIndex_;

	/**
	 * Set only for analysis axis -1. It turns off the window branches that would read a single
	 * cell or a slice along the labels axis.
	 */
	private boolean isMND_;

	/**
	 * Filters from the dataset descriptor; null when it has none.
	 */
	private FilterInfo[] filters_;

	/**
	 * Extra filters passed to the constructor, possibly null; merged with filters_ on each
	 * filtered read.
	 */
	private FilterInfo[] computedFilters_;

	/**
	 * Empty until fillInLegend runs; getLegendItem falls back to a new item while it is empty.
	 */
	private final ArrayList<LegendItem> legendItems_ = new ArrayList<LegendItem>();
	/**
	 * Legend groups keyed by integer, filled by fillInLegend.
	 */
	private final HashMap<Integer, LegendGroup> legendGroups_ = new HashMap<Integer, LegendGroup>();

	/**
	 * The grid is read as getSerie(first, 0)[second]. With cluster axis 0 the two indices are
	 * swapped, so getValueAt(2, 5) reads getSerie(5, 0)[2].
	 */
	public double getValueAt(int clusterIndex, int labelsIndex)
	{
		int axis0Index = clusterIndex;
		int axis1Index = labelsIndex;
		if (clusterAxisIndex_ == 0)
		{
			axis0Index = labelsIndex;
			axis1Index = clusterIndex;
		}
		return valuesGrid_.getSerie(axis0Index, 0)[axis1Index];
	}

	/**
	 * Same index swap as getValueAt. Returns null when the grid has no client info array for the
	 * chosen row.
	 */
	public ClientInfoHolder getClientInfoAt(int clusterIndex, int labelsIndex)
	{
		int axis0Index = clusterIndex;
		int axis1Index = labelsIndex;
		if (clusterAxisIndex_ == 0)
		{
			axis0Index = labelsIndex;
			axis1Index = clusterIndex;
		}
		ClientInfoHolder[] cihSerie = valuesGrid_.getClientInfoSerie(axis0Index, 0);
		return cihSerie == null ? null : cihSerie[axis1Index];
	}

	/**
	 * Same index swap as getValueAt. Returns null when the grid has no driver info array for the
	 * chosen row.
	 */
	public InfoHolder getDriverInfoAt(int clusterIndex, int labelsIndex)
	{
		int axis0Index = clusterIndex;
		int axis1Index = labelsIndex;
		if (clusterAxisIndex_ == 0)
		{
			axis0Index = labelsIndex;
			axis1Index = clusterIndex;
		}
		InfoHolder[] ihSerie = valuesGrid_.getDriverInfoSerie(axis0Index, 0);
		return ihSerie == null ? null : ihSerie[axis1Index];
	}

	/**
	 * With cluster axis 0, builds a new array holding element dataIdx of every grid row, one entry
	 * per row. Otherwise it returns grid row dataIdx as the grid gives it, or an empty array for
	 * an empty grid.
	 */
	private double[] getSerie(int dataIdx)
	{
		if (clusterAxisIndex_ == 0)
		{
			int firstAxisLength = valuesGrid_.getSeriesCount();
			double[] serie = new double[firstAxisLength];
			for (int i = 0; i < firstAxisLength; i++)
			{
				serie[i] = valuesGrid_.getSerie(i, 0)[dataIdx];
			}
			return serie;
		}
		return valuesGrid_.getSeriesCount() == 0 ? new double[0] : valuesGrid_.getSerie(dataIdx, 0);
	}

	/**
	 * Client info version of getSerie: null when the grid has none, and in the column case a null
	 * entry for each row that lacks info.
	 */
	private ClientInfoHolder[] getClientInfoSerie(int dataIdx)
	{
		if (!valuesGrid_.hasClientInfo())
		{
			return null;
		}
		if (clusterAxisIndex_ == 0)
		{
			int firstAxisLength = valuesGrid_.getSeriesCount();
			ClientInfoHolder[] serie = new ClientInfoHolder[firstAxisLength];
			for (int i = 0; i < firstAxisLength; i++)
			{
				ClientInfoHolder[] clientInfoSerie = valuesGrid_.getClientInfoSerie(i, 0);
				serie[i] = clientInfoSerie == null ? null : clientInfoSerie[dataIdx];
			}
			return serie;
		}
		return valuesGrid_.getSeriesCount() == 0 ? null : valuesGrid_.getClientInfoSerie(dataIdx, 0);
	}

	/**
	 * Driver info version of getSerie: null when the grid has none, and in the column case a null
	 * entry for each row that lacks info.
	 */
	private InfoHolder[] getDriverInfoSerie(int dataIdx)
	{
		if (!valuesGrid_.hasDriverInfo())
		{
			return null;
		}
		if (clusterAxisIndex_ == 0)
		{
			int firstAxisLength = valuesGrid_.getSeriesCount();
			InfoHolder[] serie = new InfoHolder[firstAxisLength];
			for (int i = 0; i < firstAxisLength; i++)
			{
				InfoHolder[] driverInfoSerie = valuesGrid_.getDriverInfoSerie(i, 0);
				serie[i] = driverInfoSerie == null ? null : driverInfoSerie[dataIdx];
			}
			return serie;
		}
		return valuesGrid_.getSeriesCount() == 0 ? null : valuesGrid_.getDriverInfoSerie(dataIdx, 0);
	}

	/**
	 * Constructor for unique serie : naming = title
	 * 
	 * @param yAxisFeed
	 * @param serieNames
	 * @param context
	 */
	public FeedMeasuresHandler(final Feed yAxisFeed, final String[] serieNames, final GraphicInstance context)
	{
		// Uses analysis axis 0, no computed filters and a new DataHolder over the context's
		// descriptor and adapter.
		this(yAxisFeed, serieNames, 0, new DataHolder(context.getDataDescriptor(), context.getDataAdapter()), context);
	}

	/**
	 * Constructor for unique serie : naming = title
	 * 
	 * @param yAxisFeed
	 * @param serieNames
	 * @param context
	 * @param computedFilters
	 */
	public FeedMeasuresHandler(final Feed yAxisFeed, final String[] serieNames, final GraphicInstance context,
			final FilterInfo[] computedFilters)
	{
		// Like the three-argument constructor, with computed filters added.
		this(yAxisFeed, serieNames, 0, new DataHolder(context.getDataDescriptor(), context.getDataAdapter()), context, computedFilters);
	}

	/**
	 * Same defaults as the context constructors, but with an explicit analysis axis index.
	 */
	public FeedMeasuresHandler(final Feed yAxisFeed, final String[] serieNames, final int analysisAxisIndex, final GraphicInstance gi)
	{
		this(yAxisFeed, serieNames, analysisAxisIndex, new DataHolder(gi.getDataDescriptor(), gi.getDataAdapter()), gi);
	}

	public FeedMeasuresHandler(final Feed yAxisFeed, final String[] serieNames, final int analysisAxisIndex, final GraphicInstance gi,
			final FilterInfo[] computedFilters)
	{
		this(yAxisFeed, serieNames, analysisAxisIndex, new DataHolder(gi.getDataDescriptor(), gi.getDataAdapter()), gi, computedFilters);
	}

	/**
	 * Will build the DataSet from the provided DataWindow.
	 * 
	 * @param dataWindow
	 * @param serieNames
	 * @param labelsAxisIndex
	 */
	private void buildDataSet(final DataWindow dataWindow, final String[] serieNames, final int labelsAxisIndex)
	{
		// Fills each series with a single cell: the grid value at the window start on the labels
		// axis. For example, with window starts [3, 7], cluster axis 1 and labels axis 0, series i
		// gets getValueAt(7 + i, 3). The outer arrays are sized from the window count on the
		// cluster axis, while the loop runs once per name.
		final int[] axisCount = dataWindow.getWindowSize().getCountByAxis();
		dataSets_ = new double[axisCount[clusterAxisIndex_]][];
		boolean hasClientInfo = valuesGrid_.hasClientInfo();
		if (hasClientInfo)
		{
			clientInfo_ = new ClientInfoHolder[axisCount[clusterAxisIndex_]][];
		}
		boolean hasDriverInfo = valuesGrid_.hasDriverInfo();
		if (hasDriverInfo)
		{
			driverInfo_ = new InfoHolder[axisCount[clusterAxisIndex_]][];
		}
		for (int i = 0; i < serieNames.length; i++)
		{
			// Cluster position of series i, offset from the window start on the cluster axis.
			final int index = dataWindow.getWindowStartIndexes()[clusterAxisIndex_] + i;
			final double[] singleValue = new double[1];
			singleValue[0] = getValueAt(index, dataWindow.getWindowStartIndexes()[labelsAxisIndex]);
			dataSets_[i] = singleValue;
			if (hasClientInfo)
			{
				final ClientInfoHolder[] singleClientInfo = new ClientInfoHolder[1];
				singleClientInfo[0] = getClientInfoAt(index, dataWindow.getWindowStartIndexes()[labelsAxisIndex]);
				clientInfo_[i] = singleClientInfo;
			}
			if (hasDriverInfo)
			{
				final InfoHolder[] singleDriverInfo = new InfoHolder[1];
				singleDriverInfo[0] = getDriverInfoAt(index, dataWindow.getWindowStartIndexes()[labelsAxisIndex]);
				driverInfo_[i] = singleDriverInfo;
			}
		}
		// Resets the series count to the number of names.
		dataSetCount_ = dataNames_.length;
	}

	public FeedMeasuresHandler(final Feed yAxisFeed, final String[] serieNames, final int analysisAxisIndex, final DataHolder dh,
			final GraphicInstance gi)
	{
		this(yAxisFeed, serieNames, analysisAxisIndex, dh, gi, null);
	}

	public FeedMeasuresHandler(final Feed yAxisFeed, final String[] serieNames, final int analysisAxisIndex, final DataHolder dh,
			final GraphicInstance gi, final FilterInfo[] computedFilters)
	{
		// init must run before getMeasureCallBack, which reads the data container that init
		// receives: the feed's first container.
		super(gi);
		init(dh, yAxisFeed.getDataContainers()[0]);
		valuesGrid_ = getMeasureCallBack(dh);

		// With no names there is a single series, titled from the adapter title or the container
		// id.
		if (serieNames == null)
		{
			// only one serie, named after the title
			dataSetCount_ = 1;
			dataNames_ = new String[] { getTitle() };

		} else
		{
			// many series
			// -> many dataset
			dataNames_ = serieNames;
			dataSetCount_ = dataNames_.length;
		}
		// Must run after valuesGrid_ and dataSetCount_ are set, because the -1 case compares the
		// series count with the grid row length.
		setLabelsAxisIndex(analysisAxisIndex);
		if (gi.getDataDescriptor().getDatasetDescriptor().hasFilterInfo())
		{
			filters_ = gi.getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
		}
		computedFilters_ = computedFilters;

		final DataWindowManager dwm = gi.getWindowManager();
		// A null window, or a push mode other than FULL_PUSH, means every series is copied whole
		// from the grid.
		final DataWindow dataWindow = dwm.checkDataWindow();
		WindowSize windowSize = null;

		boolean hasClientInfo = valuesGrid_.hasClientInfo();
		boolean hasDriverInfo = valuesGrid_.hasDriverInfo();

		if (dataWindow != null && dwm.getDataPushMode() == DataWindowManager.FULL_PUSH)
		{
			windowSize = dataWindow.getWindowSize();
			final int[] axisCount = windowSize.getCountByAxis();

			// With several series, if the cluster axis is windowed and exactly one label position
			// is in the window (non-MND only), each series holds one cell and the constructor
			// returns early.
			if (dataSetCount_ > 1)
			{
				if (axisCount[clusterAxisIndex_] != WindowSize.NO_WINDOW_SIZE)
				{
					// if it is an MND case, we do not want to directly access the serie : only a cell is contained
					// within the window while serie name could be for a complete dimension
					final boolean labelsAxis = isMND_ ? false : axisCount[labelsAxisIndex_] == 1;
					if (labelsAxis)
					{
						buildDataSet(dataWindow, serieNames, labelsAxisIndex_);
						return;
					}
				}
			} else
			{
				// MND case where we have only one serie in the window and this serie is of one measure
				if (isMND_ && axisCount[clusterAxisIndex_] != WindowSize.NO_WINDOW_SIZE && windowSize.getMeasureCount() == 1)
				{
					buildDataSet(dataWindow, serieNames, 0);
					return;
				}
			}
		}

		// allocate the storage
		dataSets_ = new double[dataSetCount_][];

		if (hasClientInfo)
		{
			clientInfo_ = new ClientInfoHolder[dataSetCount_][];
		}

		if (hasDriverInfo)
		{
			driverInfo_ = new InfoHolder[dataSetCount_][];
		}

		final boolean debug = LOG.isDebugEnabled();

		for (int dataIdx = 0; dataIdx < dataSetCount_; dataIdx++)
		{

			if (dataWindow == null || dwm.getDataPushMode() != DataWindowManager.FULL_PUSH)
			{
				dataSets_[dataIdx] = getSerie(dataIdx);
				if (hasClientInfo)
				{
					clientInfo_[dataIdx] = getClientInfoSerie(dataIdx);
				}
				if (hasDriverInfo)
				{
					driverInfo_[dataIdx] = getDriverInfoSerie(dataIdx);
				}
			} else
			{

				final int[] axisCount = windowSize.getCountByAxis();
				final DataRange[] dataRange = dataWindow.getDataRangeByAxis();

				// Non-MND series are sliced to the window when the labels axis has a window count.
				final boolean labelsAxis = isMND_ ? false
						: axisCount[labelsAxisIndex_] != WindowSize.NO_WINDOW_SIZE;

				if (labelsAxis)
				{

					if (debug)
					{
						LOG.debug("Constructor with range on Axis 0: " + dataRange[labelsAxisIndex_]);
					}

					// Each sliced series is axisCount[labelsAxisIndex_] long, and the info arrays
					// match that length.
					dataSets_[dataIdx] = new double[axisCount[labelsAxisIndex_]];

					if (hasClientInfo)
					{
						clientInfo_[dataIdx] = new ClientInfoHolder[axisCount[labelsAxisIndex_]];
					}
					if (hasDriverInfo)
					{
						driverInfo_[dataIdx] = new InfoHolder[axisCount[labelsAxisIndex_]];
					}

					// Column case: series dataIdx takes element dataIdx of grid rows windowStart
					// through windowStart + count - 1. With start 4 and count 3 it reads rows 4, 5
					// and 6.
					if (clusterAxisIndex_ == 0)
					{

						final int windowStartIndex = dataWindow.getWindowStartIndexes()[labelsAxisIndex_];

						for (int i = 0; i < axisCount[labelsAxisIndex_]; i++)
						{
							dataSets_[dataIdx][i] = valuesGrid_.getSerie(i + windowStartIndex, 0)[dataIdx];
							if (hasClientInfo)
							{
								clientInfo_[dataIdx][i] = valuesGrid_.getClientInfoSerie(i + windowStartIndex, 0)[dataIdx];
							}
							if (hasDriverInfo)
							{
								driverInfo_[dataIdx][i] = valuesGrid_.getDriverInfoSerie(i + windowStartIndex, 0)[dataIdx];
							}
						}
					} else
					{
						// Row case: copies count elements from grid row dataIdx, starting at the
						// window start. With start 4 and count 3 it copies positions 4 to 6 into
						// positions 0 to 2.
						System.arraycopy(valuesGrid_.getSerie(dataIdx, 0), dataWindow.getWindowStartIndexes()[labelsAxisIndex_],
								dataSets_[dataIdx], 0, axisCount[labelsAxisIndex_]);

						if (hasClientInfo)
						{
							System.arraycopy(valuesGrid_.getClientInfoSerie(dataIdx, 0), dataWindow.getWindowStartIndexes()[labelsAxisIndex_],
									clientInfo_[dataIdx], 0, axisCount[labelsAxisIndex_]);
						}
						if (hasDriverInfo)
						{
							System.arraycopy(valuesGrid_.getDriverInfoSerie(dataIdx, 0), dataWindow.getWindowStartIndexes()[labelsAxisIndex_],
									driverInfo_[dataIdx], 0, axisCount[labelsAxisIndex_]);
						}
					}
				} else if (axisCount.length > 1 && axisCount[clusterAxisIndex_] != WindowSize.NO_WINDOW_SIZE)
				{
					if (debug)
					{
						LOG.debug("Constructor with range on Axis 1: " + dataRange[clusterAxisIndex_]);
					}
					dataSets_[dataIdx] = getSerie(dataIdx + dataRange[clusterAxisIndex_].getLower());

					if (hasClientInfo)
					{
						clientInfo_[dataIdx] = getClientInfoSerie(dataIdx + dataRange[clusterAxisIndex_].getLower());
					}
					if (hasDriverInfo)
					{
						driverInfo_[dataIdx] = getDriverInfoSerie(dataIdx + dataRange[clusterAxisIndex_].getLower());
					}
				} else
				{
					dataSets_[dataIdx] = getSerie(dataIdx);
					if (hasClientInfo)
					{
						clientInfo_[dataIdx] = getClientInfoSerie(dataIdx);
					}
					if (hasDriverInfo)
					{
						driverInfo_[dataIdx] = getDriverInfoSerie(dataIdx);
					}
				}
			}
		}
	}

	public IValuesGrid getValuesGrid()
	{
		return valuesGrid_;
	}

	/**
	 * 
	 * fills a legend with measure information from the provided dataset.
	 * 
	 * @param iterator
	 *            The iterator on the provided dataset to be analyzed
	 * @param title
	 *            the title to be used for the legend entries
	 * @param lif
	 *            the factory to be used for creating legend items
	 */
	public void fillInLegend(final IDimensionLabelsIterator iterator, final String title, final ILegendItemFactory lif)
	{
		// Does nothing without a graphic instance. Otherwise the inherited getLegendInfos fills
		// legendItems_ and legendGroups_, using the context's format factory and settings.
		final GraphicInstance context = getGraphicInstance();
		if (context == null)
		{
			return;
		}
		final IFormatFactory iff = context.getDataFormatFactory();
		final IFormatSettings ifs = context.getDataFormatSettings();

		getLegendInfos(iterator, lif, legendItems_, legendGroups_, title, iff, ifs);

	}

	public LegendItem getLegendItem(final ILegendItemFactory lif, final int i)
	{
		// Before fillInLegend has added items, each call builds a fresh item named after series i,
		// with -1 as the second argument. After that, the stored item i is returned.
		return legendItems_.size() == 0 ? lif.getNewItem(dataNames_[i], -1) : legendItems_.get(i);
	}

	public ArrayList<LegendItem> getLegendItems()
	{
		return legendItems_;
	}

	public LegendGroup getLegendGroup(final int i)
	{
		// Returns null when no group is stored under i.
		return legendGroups_.get(i);
	}

	public HashMap<Integer, LegendGroup> getLegendGroups()
	{
		return legendGroups_;
	}

	/**
	 * 
	 * @return number of series
	 */
	public int getDataSetCount()
	{
		return dataSetCount_;
	}

	/**
	 * @param dataSetIdx
	 * @return data for given data serie index
	 */
	public double[] getData(final int dataSetIdx)
	{
		// Filters are merged on every call, and the values are filtered along the labels axis.
		// When no filters exist the stored array itself is returned.
		double[] data = dataSets_[dataSetIdx];

		final FilterInfo[] filters = mergeFilterInfo(filters_, computedFilters_);

		if (filters != null && filters.length > 0)
		{
			data = FilterInfo.filter(data, filters, labelsAxisIndex_);
		}
		return data;
	}

	/**
	 * @param dataSetIdx
	 * @return client info for given data serie index
	 */
	public ClientInfoHolder[] getClientInfo(final int dataSetIdx)
	{
		// Null when the grid had no client info. Otherwise filtered the same way as getData.
		if (clientInfo_ == null)
		{
			return null;
		}
		ClientInfoHolder[] data = clientInfo_[dataSetIdx];

		final FilterInfo[] filters = mergeFilterInfo(filters_, computedFilters_);
		if (filters != null && filters.length > 0)
		{
			data = FilterInfo.filter(data, filters, labelsAxisIndex_);
		}
		return data;
	}

	/**
	 * @param dataSetIdx
	 * @return driver info for given data serie index
	 */
	public InfoHolder[] getDriverInfo(final int dataSetIdx)
	{
		// Null when the grid had no driver info. Otherwise filtered the same way as getData.
		if (driverInfo_ == null)
		{
			return null;
		}
		InfoHolder[] data = driverInfo_[dataSetIdx];

		final FilterInfo[] filters = mergeFilterInfo(filters_, computedFilters_);
		if (filters != null && filters.length > 0)
		{
			data = FilterInfo.filter(data, filters, labelsAxisIndex_);
		}
		return data;
	}

	/**
	 * @param dataSetIdx
	 * @return data for given data serie index
	 */
	public double[] getUnFilteredData(final int dataSetIdx)
	{
		// Returns the stored array itself, so writes to it also show in later getData results.
		return dataSets_[dataSetIdx];
	}

	/**
	 * @param dataSetIdx
	 * @return Client info for given data serie index
	 */
	public ClientInfoHolder[] getUnFilteredClientInfo(final int dataSetIdx)
	{
		return clientInfo_ == null ? null : clientInfo_[dataSetIdx];
	}

	/**
	 * @param dataSetIdx
	 * @return Driver info for given data serie index
	 */
	public InfoHolder[] getUnFilteredDriverInfo(final int dataSetIdx)
	{
		return driverInfo_ == null ? null : driverInfo_[dataSetIdx];
	}

	public FilteredMeasuresHandlerIterator getIterator()
	{
		// Defaults to a filtering iterator.
		return getIterator(true);
	}

	public FilteredMeasuresHandlerIterator getIterator(final boolean filter)
	{
		return new FilteredMeasuresHandlerIterator(this, filter);
	}

	public String getDataName(final int dataSetIdx)
	{
		return dataNames_[dataSetIdx];
	}

	/**
	 * Casts the data container to MeasureValues, looks up its measure group index in the dataset
	 * descriptor and its index inside that group, then asks the adapter's dataset for the grid at
	 * those two indices.
	 */
	private IValuesGrid getMeasureCallBack(final DataHolder dh)
	{
		// get the callback for this measure
		final MeasureValues mv = (MeasureValues) getDataContainer();

		final int mgIndex = dh.getDataDescriptor().getDatasetDescriptor().getMeasureGroupIndex(mv);
		final int mvIndex = dh.getDataDescriptor().getDatasetDescriptor().getValueGroups().get(mgIndex)
				.getMeasureValuesIndex(mv);

		return dh.getDataAdapter().getDataset().getValuesGrid(mgIndex, mvIndex);
	}

	public MeasureValues getMeasureValues()
	{
		return (MeasureValues) getDataContainer();
	}

	/**
	 * Scans the raw grid rows, ignoring the cluster axis. Rows whose index is filtered on axis 1
	 * are skipped, and the rest are filtered along axis 0. Cells flagged in excludeValue are
	 * replaced by NoValue in a copy, so the grid is untouched. The result is folded through
	 * MinMaxHelper, starting from init(f).
	 */
	private double computeGridMinMax(final MinMaxHelper.MinMax f, final boolean abs, boolean filter, final boolean excludeAgg, final boolean[][] excludeValue)
	{
		final FilterInfo[] filters = getFilters(filter, excludeAgg);
		double res = MinMaxHelper.init(f);
		final int length = valuesGrid_.getSeriesCount();
		for (int i = 0; i < length; i++)
		{
			if (!(filters != null && filters.length > 0 && FilterInfo.inFilter(filters, 1, i)))
			{
				final double[] valueSeries = valuesGrid_.getSerie(i, 0);
				double values[];
				if (excludeValue != null)
				{
					values = new double[valueSeries.length];
					for (int j = 0; j < valueSeries.length; j++)
					{
						values[j] = excludeValue[i][j] ? DoubleValueData.NoValue : valueSeries[j];
					}
				} else
					values = valueSeries;

				if (filters != null && filters.length > 0)
				{
					values = FilterInfo.filter(values, filters, 0);
				}
				res = MinMaxHelper.computeMinMax(res, values, f, abs);
			}
		}
		return res;
	}

	/**
	 * Returns true at the first NoValue or NaN found anywhere in the unfiltered grid, and false
	 * for an empty grid.
	 */
	public boolean isDataContainingNoValue()
	{
		final int length = valuesGrid_.getSeriesCount();
		for (int i = 0; i < length; i++)
		{
			final double[] values = valuesGrid_.getSerie(i, 0);
			for (int j = 0; j < values.length; j++)
			{
				if (values[j] == DoubleValueData.NoValue || Double.isNaN(values[j]))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Cells flagged true are ignored, so excludeValuesAt must cover every row and position of the
	 * grid.
	 */
	public boolean isDataContainingNoValue(final boolean[][] excludeValuesAt)
	{
		final int length = valuesGrid_.getSeriesCount();
		for (int i = 0; i < length; i++)
		{
			final double[] values = valuesGrid_.getSerie(i, 0);
			for (int j = 0; j < values.length; j++)
			{
				if ((values[j] == DoubleValueData.NoValue || Double.isNaN(values[j])) && !excludeValuesAt[i][j])
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The deprecated min and max overloads default to filter true and excludeAgg false.
	 */
	@Deprecated
	public double getMin(final boolean abs)
	{
		return getMin(abs, true);
	}

	@Deprecated
	public double getMin(final boolean abs, final boolean filter)
	{
		return getMin(abs, filter, false);
	}

	public double getMin(final boolean abs, final boolean filter, final boolean excludeAgg)
	{
		return computeGridMinMax(MinMaxHelper.GET_MIN, abs, filter, excludeAgg, null);
	}

	/**
	 * Ignore all values where the associated boolean is true
	 * 
	 * @param abs
	 * @param filter
	 * @param excludeAgg
	 * @param excludeValuesAt
	 */
	public double getMin(final boolean abs, final boolean filter, final boolean excludeAgg, final boolean[][] excludeValuesAt)
	{
		return computeGridMinMax(MinMaxHelper.GET_MIN, abs, filter, excludeAgg, excludeValuesAt);
	}

	/**
	 * Uses GET_MIN_NOT_ZERO, a different helper mode from getMinExcludeZero's
	 * GET_MIN_EXCLUDE_ZERO.
	 */
	public double getMinNotZero(final boolean abs, boolean filter, final boolean excludeAgg)
	{
		return computeGridMinMax(MinMaxHelper.GET_MIN_NOT_ZERO, abs, filter, excludeAgg, null);
	}

	@Deprecated
	public double getMinNotZero(final boolean abs)
	{
		return getMinNotZero(abs, true, false);
	}

	@Deprecated
	public double getMax(final boolean abs, final boolean filter)
	{
		return getMax(abs, filter, false);
	}

	public double getMax(final boolean abs, final boolean filter, final boolean excludeAgg)
	{
		return computeGridMinMax(MinMaxHelper.GET_MAX, abs, filter, excludeAgg, null);
	}

	/**
	 * Ignore all values where the associated boolean is true
	 * 
	 * @param abs
	 * @param filter
	 * @param excludeAgg
	 * @param excludeValuesAt
	 */
	public double getMax(final boolean abs, final boolean filter, final boolean excludeAgg, final boolean[][] excludeValuesAt)
	{
		return computeGridMinMax(MinMaxHelper.GET_MAX, abs, filter, excludeAgg, excludeValuesAt);
	}

	@Deprecated
	public double getMax(final boolean abs)
	{
		return getMax(abs, true);
	}

	public double getMinExcludeZero(final boolean abs, final boolean filter, final boolean excludeAgg)
	{
		return computeGridMinMax(MinMaxHelper.GET_MIN_EXCLUDE_ZERO, abs, filter, excludeAgg, null);
	}

	/**
	 * Ignore all values where the associated boolean is true
	 */
	public double getMinExcludeZero(final boolean abs, final boolean filter, final boolean excludeAgg, final boolean[][] excludeValuesAt)
	{
		return computeGridMinMax(MinMaxHelper.GET_MIN_EXCLUDE_ZERO, abs, filter, excludeAgg, excludeValuesAt);
	}

	/**
	 * Accumulates each unfiltered series into per-position slots. Without the positive-to-negative
	 * mode there are three rows: [0] the sum of nonnegative values, [1] the sum of negative
	 * values, [2] the first nonnegative value. With the mode, [3] holds a running total, [0] the
	 * first value and then the highest running total, [1] the first value and then the lowest, and
	 * [2] again the first nonnegative value. A passed source keeps its values, so sums continue
	 * across calls.
	 */
	public double[][] appendCumulativeSerie(final double[][] source, final boolean stackedCluster, final boolean addPositiveToNegativeMode)
	{
		double[][] resSerie = null;

		int serieCount = valuesGrid_.getSeriesCount();
		int serieLength = serieCount == 0 ? 0 : valuesGrid_.getSerie(0, 0).length;
		// All grid series before filtering, counted along the cluster axis.
		int fullSerieCount = clusterAxisIndex_ == 0 ? serieLength : serieCount;

		FilterInfo[] filters = null;
		if (getDataHolder().getDataDescriptor().getDatasetDescriptor().hasFilterInfo())
		{
			filters = getDataHolder().getDataDescriptor().getDatasetDescriptor().getFilterInfoList();
		}
		if (computedFilters_ != null)
		{
			filters = DataHandler.mergeFilterInfo(filters, computedFilters_);
		}
		if (filters != null && filters.length > 0)
		{
			// Each index filtered out on an axis lowers that axis's count. For example, a grid of
			// 5 rows of 8 with label 2 filtered gives 5 series of length 7.
			for (int i = serieCount - 1; i >= 0; i--)
			{
				if (FilterInfo.inFilter(filters, clusterAxisIndex_, i))
				{
					serieCount--;
				}
			}
			for (int i = serieLength - 1; i >= 0; i--)
			{
				if (FilterInfo.inFilter(filters, labelsAxisIndex_, i))
				{
					serieLength--;
				}
			}

		}
		// Swaps the counts so that serieLength is the length of a series as getSerie returns it.
		if (clusterAxisIndex_ == 0)
		{
			final int tmp = serieCount;
			serieCount = serieLength;
			serieLength = tmp;
		}

		if (source != null)
		{
			resSerie = source;
		} else
		{
			final int dim = addPositiveToNegativeMode ? 4 : 3;
			if (stackedCluster)
			{
				resSerie = new double[dim][serieLength];
			} else
			{
				resSerie = new double[dim][serieLength * serieCount];
			}
		}
		if (source == null)
		{
			// MAX_VALUE in row 2, and the -MAX and MAX sentinels in rows 0 and 1, mark slots that
			// have had no value yet.
			Arrays.fill(resSerie[2], Double.MAX_VALUE);
			if (addPositiveToNegativeMode)
			{
				Arrays.fill(resSerie[0], -Double.MAX_VALUE);
				Arrays.fill(resSerie[1], Double.MAX_VALUE);
			}
		}

		int startIndex = 0;
		for (int i = 0; i < fullSerieCount; i++)
		{
			double[] values;

			if (filters != null && filters.length > 0)
			{
				if (FilterInfo.inFilter(filters, clusterAxisIndex_, i))
				{
					continue;
				} else
				{
					values = FilterInfo.filter(getSerie(i), filters, labelsAxisIndex_);
				}
			} else
			{
				values = getSerie(i);
			}

			if (stackedCluster)
			{
				startIndex = i * serieCount;
			}

			for (int j = 0; j < serieLength; j++)
			{

				// NoValue and NaN cells do not change any slot. The value at position j goes into
				// slot j.
				if (values[j] != DoubleValueData.NoValue && !Double.isNaN(values[j]))
				{
					final int idx = stackedCluster ? j : j + startIndex;
					if (addPositiveToNegativeMode)
					{
						// Worked example with mode on and values 3, -5, 4 in one slot: row 3 goes
						// 3, -2, 2; row 0 ends at 3, row 1 at -2 and row 2 at 3. Without the mode
						// the same values give 7, -5 and 3.
						resSerie[3][idx] += values[j];
						if (resSerie[0][idx] == -Double.MAX_VALUE)
						{
							resSerie[0][idx] = values[j];
						} else if (resSerie[3][idx] > resSerie[0][idx])
						{
							resSerie[0][idx] = resSerie[3][idx];
						}
						if (resSerie[1][idx] == Double.MAX_VALUE)
						{
							resSerie[1][idx] = values[j];
						} else if (resSerie[3][idx] < resSerie[1][idx])
						{
							resSerie[1][idx] = resSerie[3][idx];
						}
						if (values[j] >= 0)
						{
							if (resSerie[2][idx] == Double.MAX_VALUE)
							{
								resSerie[2][idx] = values[j];
							}
						}
					} else
					{
						if (values[j] >= 0)
						{
							resSerie[0][idx] += values[j];
							if (resSerie[2][idx] == Double.MAX_VALUE)
							{
								resSerie[2][idx] = values[j];
							}
						} else
						{
							resSerie[1][idx] += values[j];
						}
					}
				}
			}
		}

		return resSerie;
	}

	/**
	 * Same rules as appendCumulativeSerie, but only for grid row 0, with no filters, into three
	 * values. Row 2 here keeps the smallest nonnegative value rather than the first. For 3, -5, 4
	 * the mode gives [3, -2, 3] and no mode gives [7, -5, 3].
	 */
	public double[] getCumulatedValues(final boolean addPositiveToNegativeMode)
	{
		final double[] resSerie = new double[3];
		final double[] serie = valuesGrid_.getSerie(0, 0);

		if (addPositiveToNegativeMode)
		{
			resSerie[0] = -Double.MAX_VALUE;
			resSerie[1] = Double.MAX_VALUE;
		}
		resSerie[2] = Double.MAX_VALUE;

		double tempMax = 0;
		for (int i = 0; i < serie.length; i++)
		{
			if (serie[i] != DoubleValueData.NoValue && !Double.isNaN(serie[i]))
			{
				if (addPositiveToNegativeMode)
				{
					tempMax += serie[i];
					if (resSerie[0] == -Double.MAX_VALUE)
					{
						resSerie[0] = serie[i];
					} else if (tempMax > resSerie[0])
					{
						resSerie[0] = tempMax;
					}
					if (resSerie[1] == Double.MAX_VALUE)
					{
						resSerie[1] = serie[i];
					} else if (tempMax < resSerie[1])
					{
						resSerie[1] = tempMax;
					}
					if (serie[i] >= 0)
					{
						resSerie[2] = Math.min(serie[i], resSerie[2]);
					}
				} else
				{
					if (serie[i] >= 0)
					{
						resSerie[0] += serie[i];
						resSerie[2] = Math.min(serie[i], resSerie[2]);
					} else
					{
						resSerie[1] += serie[i];
					}
				}

			}
		}
		return resSerie;
	}

	/**
	 * For -1 (MND), if the series count equals the length of grid row 0, the series become columns
	 * (labels 1, cluster 0); otherwise the defaults stay (labels 0, cluster 1). For example, 4
	 * names over rows of length 4 selects columns. A value of 1 sets labels 1 and cluster 0, and
	 * any other value keeps the defaults.
	 */
	private void setLabelsAxisIndex(final int analysisAxisIndex)
	{
		switch (analysisAxisIndex)
		{
		case -1:
			final int valuesCount = valuesGrid_.getSerie(0, 0).length;
			if (dataSetCount_ == valuesCount)
			{
				labelsAxisIndex_ = 1;
				clusterAxisIndex_ = 0;
			} else
			{
				// default is still the axis 0
				labelsAxisIndex_ = 0;
				clusterAxisIndex_ = 1;
			}
			isMND_ = true;
			break;
		case 1:
			labelsAxisIndex_ = analysisAxisIndex;
			clusterAxisIndex_ = 0;
			break;
		default:
			// default is still the axis 0
		}
	}

	public int getClusterIndex()
	{
		return clusterAxisIndex_;
	}

	public FilterInfo[] getFilterInfo()
	{
		return filters_;
	}

	public FilterInfo[] getComputedFilter()
	{
		return computedFilters_;
	}

	@Override
	public String getTitle()
	{
		// Falls back to the data container's id when the adapter gives no title.
		String title = getDataContainerAdapter().getTitle();
		if (title == null)
		{
			title = getDataContainer().getId();
		}
		return title;
	}

	public double getMid(final boolean abs, final boolean filter, final boolean excludeAgg)
	{
		return getMid(abs, filter, excludeAgg, false, null);
	}

	/**
	 * Collects values from every unfiltered row, using the same row and axis 0 filtering and
	 * exclusion as computeGridMinMax. It drops NoValue, NaN, infinities, and zeros when
	 * excludeZero is set, and optionally takes absolute values. The list is sorted with the
	 * helper's comparator and the element at size / 2 is returned, so for four values it is the
	 * third. An empty list gives NoValue.
	 */
	public double getMid(final boolean abs, final boolean filter, final boolean excludeAgg, final boolean excludeZero, final boolean[][] excludeValuesAt)
	{
		final FilterInfo[] filters = getFilters(filter, excludeAgg);
		final ArrayList<Double> filteredValues = new ArrayList<Double>();
		final int length = valuesGrid_.getSeriesCount();
		for (int i = 0; i < length; i++)
		{
			if (!(filters != null && filters.length > 0 && FilterInfo.inFilter(filters, 1, i)))
			{
				final double[] valuesSeries = valuesGrid_.getSerie(i, 0);
				double values[];
				if (excludeValuesAt != null)
				{
					values = new double[valuesSeries.length];
					for (int j = 0; j < valuesSeries.length; j++)
					{
						values[j] = excludeValuesAt[i][j] ? DoubleValueData.NoValue : valuesSeries[j];
					}
				} else
					values = valuesSeries;

				if (filters != null && filters.length > 0)
				{
					values = FilterInfo.filter(values, filters, 0);
				}
				for (int j = 0; j < values.length; j++)
				{
					double value = values[j];
					if (!(value == DoubleValueData.NoValue || Double.isNaN(value) || Double.isInfinite(value) || excludeZero && value == 0))
					{
						if (abs)
						{
							filteredValues.add(Math.abs(value));
						} else
						{
							filteredValues.add(value);
						}
					}
				}
			}

		}
		Collections.sort(filteredValues, new MinMaxHelper.DoubleValueComparator());
		return filteredValues.size() > 0 ? filteredValues.get(filteredValues.size() / 2) : DoubleValueData.NoValue;
	}

	/**
	 * Combines up to three sources in order. First, when excludeAgg is set, each aggregate of type
	 * 1 that is excluded with filters adds one FilterInfo per data index on axes 0 and 1, built
	 * with the axis and that index twice. Then come the computed filters, always included. Last
	 * come the dataset filters, only when filter is true. Returns null when nothing was collected,
	 * which callers treat as no filtering.
	 */
	private FilterInfo[] getFilters(final boolean filter, final boolean excludeAgg)
	{
		final DatasetDescriptor dd = getDataHolder().getDataDescriptor().getDatasetDescriptor();
		final ArrayList<FilterInfo> list = new ArrayList<FilterInfo>();

		if (excludeAgg && dd.hasAggregateInfo())
		{
			final AggregateInfo[] aggregates = dd.getAggregateInfoList();
			for (int i = 0; i < aggregates.length; i++)
			{
				if (aggregates[i].isExcludedWithFilters() && aggregates[i].getAggregateType() == 1)
				{
					for (int j = 0; j < 2; j++)
					{
						final int[] idx = aggregates[i].getDataIndices(j);
						if (idx != null)
						{
							for (int k = 0; k < idx.length; k++)
							{
								list.add(new FilterInfo(j, idx[k], idx[k]));
							}
						}
					}
				}
			}
		}

		if (computedFilters_ != null)
		{
			final int computedFiltersCount = computedFilters_.length;
			for (int i = 0; i < computedFiltersCount; i++)
			{
				list.add(computedFilters_[i]);
			}
		}

		if (filter && dd.hasFilterInfo())
		{
			final FilterInfo[] filters = dd.getFilterInfoList();
			for (FilterInfo filterInfo : filters)
			{
				list.add(filterInfo);
			}
		}
		final FilterInfo[] filters = list.size() == 0 ? null : list.toArray(new FilterInfo[list.size()]);
		return filters;
	}

	/**
	 * Only type 1 is handled; any other type gives NoValue. Returns NoValue when the series index
	 * is filtered on axis 1, or when no finite value remains after filtering along axis 0.
	 * Otherwise it sums the remaining values, taking absolute values first when abs is set, so 2,
	 * NaN, -3 with abs gives 5.
	 */
	public double getAggregation(final int dataSetIdx, final int type, final boolean abs, final boolean filter, final boolean excludeAgg)
	{
		if (type != 1)
		{
			return DoubleValueData.NoValue;
		}
		final FilterInfo[] filters = getFilters(filter, excludeAgg);

		if (filters != null && filters.length > 0 && FilterInfo.inFilter(filters, 1, dataSetIdx))
		{
			return DoubleValueData.NoValue;
		}

		double[] values = getSerie(dataSetIdx);

		if (filters != null && filters.length > 0)
		{
			values = FilterInfo.filter(values, filters, 0);
		}

		double aggregation = DoubleValueData.NoValue;
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] != DoubleValueData.NoValue && !Double.isNaN(values[i]) && !Double.isInfinite(values[i]))
			{
				final double value = abs ? Math.abs(values[i]) : values[i];
				aggregation = aggregation == DoubleValueData.NoValue ? value : aggregation + value;
			}
		}
		return aggregation;
	}
}
