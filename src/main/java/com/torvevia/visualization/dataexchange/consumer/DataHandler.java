package com.torvevia.visualization.dataexchange.consumer;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIteratorFactory;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.MeasureNamesDimensionAdapter;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.FilterInfo;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.formatting.IDateFormatPattern;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.formatting.IFormatter;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.VisuBorderColorStyle;
import com.torvevia.visualization.graphic.VisuBorderLineWidthStyle;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDataLabelStyle;
import com.torvevia.visualization.graphic.VisuLabelAlignmentStyle;
import com.torvevia.visualization.graphic.VisuLabelFontColorStyle;
import com.torvevia.visualization.graphic.VisuLabelLayoutStyle;
import com.torvevia.visualization.graphic.VisuLabelPositionStyle;
import com.torvevia.visualization.graphic.VisuLineStyle;
import com.torvevia.visualization.graphic.VisuLineWidthStyle;
import com.torvevia.visualization.graphic.VisuStyle;
import com.torvevia.visualization.graphic.VisuStyleType;
import com.torvevia.visualization.graphic.VisuStyles;
import com.torvevia.visualization.legend.ILegendItemFactory;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.map.IVisuStyleMap;
import com.torvevia.visualization.window.DataWindowManager;
import com.torvevia.visualization.window.MeasureRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @hidden
 */
public abstract class DataHandler
{
    /**
     * Constant for the multilevel dimension separator
     */
    public static final String DIM_SEPARATOR = " / ";

    /**
     * Constant for the multilevel measure separator
     */
    public static final String MEAS_SEPARATOR = ", ";

    /**
     * Constant for the multilevel legend group prefix
     */
    public static final String PREFIX_SEPARATOR = " - ";

    private DataContainer dataContainer_;
    private DataContainerAdapter dataContainerAdapter_;
    private DataHolder dataHolder_;
    private final GraphicInstance gi_;

    /**
     * Constructor
     * @param gi
     *           GraphicInstance
     */
    DataHandler( GraphicInstance gi )
    {
        gi_ = gi;
    }
    /**
     * Get the title (useful only for time or conditional series which are accessed through their
     * experience outside).
     * @return The title or null if none
     */
    public abstract String getTitle();

    /**
     * Initialize the data handler
     * @param dh the data holder from the graphic instance
     * @param dc the data container associated to the FrameSurface
     */
    protected void init(DataHolder dh,DataContainer dc)
    {
        dataHolder_= dh;
        dataContainer_= dc;
        // The adapter is resolved once at init time, so a later change to the holder's descriptor
        // is not reflected until init runs again.
        dataContainerAdapter_ = getDataContainerAdapter( dataHolder_, dc );
    }

    /**
     * @return dataHolder_
     */
    public DataHolder getDataHolder()
    {
        return dataHolder_;
    }

    /**
     * @return DataContainer_
     */
    public DataContainer getDataContainer()
    {
        return dataContainer_;
    }

    /**
     * @return DataContainerAdapter_
     */
    public DataContainerAdapter getDataContainerAdapter()
    {
        return dataContainerAdapter_;
    }

    /**
     * Method which provides the IDimensionLabelsIterator of the Feed passed as a parameter.
     * It is the duty of the caller to dispose the IDimensionLabelsIterator when appropriate (ie after using)
     *
     * @param gi
     *           the graphic instance used
     * @param aFeed
     *           the feed used
     * @return the iterator of the passed feed
     * @throws VisualizationInternalException
     *             if cannot find the DataContaierType
     */
    public static IDimensionLabelsIterator getDimensionLabelsCallBack( GraphicInstance gi, Feed aFeed )
    {
        // Passing -1 as maxDepth means no depth limit.
        return getDimensionLabelsCallBack( gi, aFeed, -1 );
    }

    /**
     * Gets the select range of data based on which the callbacks are executed.
     *
     * @param gi
     *            the specified graphic instance
     * @param aaIndex
     *            the specified aaIndex
     * @return Range of data specified in the viewport. If there is no data window
     *         or the data push mode is not 0, null is returned
     */
    static DataRange getWindowRange(GraphicInstance gi, int aaIndex){
        // A range is returned only when a data window exists and the push mode is 0. Otherwise the
        // result is null and callers receive unrestricted data.
        if (gi.getWindowManager().checkDataWindow() != null){
            if (gi.getWindowManager().getDataPushMode() == DataWindowManager.FULL_PUSH){
                // An index of -1 means no specific axis was requested, so the window's measure
                // range is used. FULL_RANGE maps to the shared DataRange.FULL_RANGE constant
                // rather than a new range object.
                if ( aaIndex == -1 )
                {
                    MeasureRange mr = gi.getWindowManager().checkDataWindow().getMeasureRange();
                    if(mr.equals(MeasureRange.FULL_RANGE)){
                        return DataRange.FULL_RANGE;
                    }else{
                        return new DataRange(mr.getLower(), mr.getUpper());
                    }
                }else{
                    // This assumes aaIndex is a valid index into the per-axis ranges. An
                    // unresolved axis index other than -1 would throw
                    // ArrayIndexOutOfBoundsException.
                    return gi.getWindowManager().checkDataWindow().getDataRangeByAxis()[aaIndex];
                }
            }else{
                return null;
            }
        }else{
            return null;
        }
    }


    /**
     * Method which provides the IDimensionLabelsIterator of the Feed passed as a parameter.
     * It is the duty of the caller to dispose the IDimensionLabelsIterator when appropriate (ie after using)
     *
     * @param gi
     *           the graphic instance used
     * @param aFeed
     *           the feed used
     * @param maxDepth
     *           if positive or 0 specifies the maximum depth of the result
     * @return the iterator of the passed feed
     * @throws VisualizationInternalException
     *             if cannot find the DataContaierType
     */
    private static IDimensionLabelsIterator getDimensionLabelsCallBack( GraphicInstance gi, Feed aFeed, int maxDepth )
    {
        // Get the feed container (always a dimension since the PropertyFeed process are not considered here)
        // and check if it is the measurename one
        DimensionLabels dl = (DimensionLabels) aFeed.getDataContainers()[0];

        // The axis index is resolved from the feed's first container. It then picks the per-axis
        // window range in getWindowRange.
        int aaIndex = gi.getDataDescriptor().getDatasetDescriptor().getAxisIndex( dl );

        // A new DataHolder is built for each call from the graphic instance's current descriptor
        // and adapter, with no level limit, filters or custom iterator factory.
        return getDimensionLabelsCallBack( new DataHolder(gi.getDataDescriptor(), gi.getDataAdapter())
                                         , aFeed
                                         , maxDepth
                                         , -1
                                         , getWindowRange(gi, aaIndex)
                                         , null
                                         , null);
    }


    /**
     * Method which provides the IDimensionLabelsIterator of the Feed passed as a parameter.
     * It is the duty of the caller to dispose the IDimensionLabelsIterator when appropriate (ie after using)
     *
     * @param dataHolder
     *           the data holder
     * @param aFeed
     *           the feed used
     * @param maxDepth
     *           if positive or 0 specifies the maximum depth of the result labels
     * @param dataRange
     *          the data range to set limits on the amount of data to be retrieved
     * @return the iterator of the passed feed
     * @throws VisualizationInternalException
     *             if cannot find the DataContaierType
     */
    static IDimensionLabelsIterator getDimensionLabelsCallBack( DataHolder dataHolder, Feed aFeed, int maxDepth, DataRange dataRange )
    {
        return getDimensionLabelsCallBack( dataHolder
                , aFeed
                , maxDepth
                , -1
                , dataRange
                , null
                , null);
    }

    /**
     * Method which provides the IDimensionLabelsIterator of the Feed passed as a parameter.
     * It is the duty of the caller to dispose the IDimensionLabelsIterator when appropriate (ie after using)
     *
     * @param dataHolder
     *           the data holder
     * @param aFeed
     *           the feed used
     * @param maxDepth
     *           if positive or 0 specifies the maximum depth of the result labels
     * @param maxLevel
     *           specifies the maximum level of multilevels for the result labels. -1 means not restriction.
     * @param dataRange
     *          the data range to set limits on the amount of data to be retrieved
     * @param filters
     *          the initial filters to apply (may be null)
     * @param dimLabelsIteratorFactory
     *          an IDimensionLabelsIteratorFactory factory to create Iterators (may be null)
     * @return the iterator of the passed feed
     * @throws VisualizationInternalException
     *             if cannot find the DataContaierType
     */
    static IDimensionLabelsIterator getDimensionLabelsCallBack( DataHolder dataHolder, Feed aFeed, int maxDepth, int maxLevel, DataRange dataRange, FilterInfo[] filters,IDimensionLabelsIteratorFactory dimLabelsIteratorFactory)
    {
        // Get the feed container (always a dimension since the PropertyFeed process are not considered here)
        // and check if it is the measurename one
        DimensionLabels dl = (DimensionLabels) aFeed.getDataContainers()[0];
        DataDescriptor dataDescriptor = dataHolder.getDataDescriptor();
        DataAdapter dataAdapter = dataHolder.getDataAdapter();

        //check for MeasureNamesDimension in the data container feed
        if( dl.equals( DimensionLabels.MEASURENAMES_DIMENSION ))
        {
            // Only the firstDimensionList is returned then we always have only one label per information
            // the iterator will be only one level ( on fact the dimension labels iterator of the first list)
            // Creation of a fake multidimensional labelsIterator
            MeasureNamesDimensionAdapter mnda = (MeasureNamesDimensionAdapter)getDataContainerAdapter(dataDescriptor
                                                                                                     , dataAdapter
                                                                                                     , dl );

            // construct the iterator over the measure names
            return mnda.getLabelIterator(dataRange);
        }

        // get the information about the dimension container
        int aaIndex = dataDescriptor.getDatasetDescriptor().getAxisIndex( dl );
        int dlIndex = dataDescriptor.getDatasetDescriptor().getAxis( aaIndex ).getDimensionLabelsIndex( dl );

        // return the iterator
        return dataAdapter.getDataset().getLabelsIterator( aaIndex
                                                         , dlIndex
                                                         , dataRange
                                                         , filters
                                                         , maxDepth
                                                         , maxLevel
                                                         , dimLabelsIteratorFactory );
    }

    /**
     * Method which provides a DimensionLabelsIterator of the Feeds passed as
     * parameters. One of the feed has to be a MeasureNameDimension, the other
     * considerated to be a Dimension. <br>
     * It is the duty of the caller to dispose the IDimensionLabelsIterator
     * when appropriate (ie after using)
     *
     * @param dataHolder
     *            the data holder
     * @param aFeed1
     *            the first feed used
     * @param aFeed2
     *            the second feed used
     * @param maxDepth
     *            if positive or 0 specifies the maximum depth of the result
     *            labels
     * @param maxLevel
     *            specifies the maximum level of multilevels for the result
     *            labels. -1 means not restriction.
     * @param dataRange
     *            the data range to set limits on the amount of data to be
     *            retrieved
     * @param filters
     *            the initial filters to apply (may be null)
     * @param dimLabelsIteratorFactory
     *            an IDimensionLabelsIteratorFactory factory to create Iterators
     *            (may be null)
     * @return the iterator of the passed feed
     * @throws VisualizationInternalException if one of the feed is not a MeaureNamesDimension or not a Dimension
     *             if cannot find the DataContaierType
     */
    static IDimensionLabelsIterator getDimensionLabelsCallBack( DataHolder dataHolder, Feed aFeed1, Feed aFeed2, int maxDepth, int maxLevel, DataRange dataRange, FilterInfo[] filters, IDimensionLabelsIteratorFactory dimLabelsIteratorFactory )
    {
        int aaIndex;
        int dlIndex;
        // Get the feed container (always a dimension since the PropertyFeed
        // process are not considered here)
        // and check if it is the measurename one
        DimensionLabels dl = (DimensionLabels) aFeed1.getDataContainers()[0];
        DataDescriptor dataDescriptor = dataHolder.getDataDescriptor();
        DataAdapter dataAdapter = dataHolder.getDataAdapter();
        boolean isMNDFirst = false;



        // check for MeasureNamesDimension in the first data container feed
        if (dl.equals(DimensionLabels.MEASURENAMES_DIMENSION))
        {
            dl = (DimensionLabels) aFeed2.getDataContainers()[0];

            // get the information about the dimension container
            aaIndex = dataDescriptor.getDatasetDescriptor().getAxisIndex(dl);
            dlIndex = dataDescriptor.getDatasetDescriptor().getAxis(aaIndex).getDimensionLabelsIndex(dl);

            dl = (DimensionLabels) aFeed1.getDataContainers()[0];
            isMNDFirst = true;
        }
        else
        {
            // get the information about the dimension container
            aaIndex = dataDescriptor.getDatasetDescriptor().getAxisIndex(dl);
            dlIndex = dataDescriptor.getDatasetDescriptor().getAxis(aaIndex).getDimensionLabelsIndex(dl);
            dl = (DimensionLabels) aFeed2.getDataContainers()[0];
        }

        // Creation of Fake Multidimensional labelsIterator
        MeasureNamesDimensionAdapter mnda = (MeasureNamesDimensionAdapter) getDataContainerAdapter(dataDescriptor, dataAdapter,dl);
        // This records whether measure names came from the first feed, so the combined iterator
        // keeps the caller's feed order.
        mnda.setFirstPosition(isMNDFirst);

        // return the iterator
        IDimensionLabelsIterator iDLI = dataAdapter.getDataset().getLabelsIterator(aaIndex,dlIndex,dataRange,filters,maxDepth,maxLevel,mnda,dimLabelsIteratorFactory);

        return iDLI;
    }

    /**
     * Get the default DataContainerAdapter type from the aDataContainerType specified.
     * Static call for acces to Dataset structure for external consumers. <br>
     * This method is not intended to be called directly.
     *
     * @param aDataDescriptor
     *           the DataDescriptor of the graphic instance
     * @param aDataAdapter
     *           the DataAdapter from the graphic instance
     * @param dc
     *           the DataContainer we want the  DataContainerAdapter associated
     * @return the adapter associated to the container
     * @throws VisualizationInternalException
     */
    public static DataContainerAdapter getDataContainerAdapter( DataDescriptor aDataDescriptor, DataAdapter aDataAdapter, DataContainer dc )
    {
        // All three arguments are checked up front, so a null fails with a clear message rather
        // than deep inside the lookups.
        if( aDataDescriptor == null || aDataAdapter == null || dc == null)
        {
            throw new NullPointerException ("All passed parameters should be non null");
        }
            //get information about the data
            int axisIndex = -1; //Dimension axis
            int mvgIndex = -1;  //Measure group index
            int mvIndex = -1;   //Measure index in a measure group
            int dlIndex = -1;   //Dimension index in an axis
            DataContainerAdapter dca = null;

            if( dc instanceof DimensionLabels )
            {
                // Check if it is the MeasureNamesDimension or not
                DimensionLabels dl = (DimensionLabels)dc;
                // Measure names are served by a new adapter on each call rather than by an entry
                // in the dataset lists, so callers must not rely on getting the same instance
                // back.
                if( dl.equals( DimensionLabels.MEASURENAMES_DIMENSION ) )
                {
                    //Create a measureNamesdimensionAdapter to be able to call simple methods in this case
                    // Else call the correct call back
                    // Creation of a MeasureNamesDimensionAdapter
                    dca = new MeasureNamesDimensionAdapter( new DataHolder( aDataDescriptor, aDataAdapter ) );
                }
                else
                {
                    // get the information about the dimension container
                    axisIndex = aDataDescriptor.getDatasetDescriptor().getAxisIndex( dl );
                    // -1 means the dimension is not part of this descriptor. Failing here keeps a
                    // -1 from being used as an array index below.
                    if ( axisIndex == -1 )
                    {
                        throw new VisualizationInternalException( "Could not find DataContainer:" + dl + " in passed Descriptor" );
                    }
                    dlIndex = aDataDescriptor.getDatasetDescriptor().getAxis( axisIndex ).getDimensionLabelsIndex( dl );

                    // Get the correct dimension container adapter
                    dca = aDataAdapter.getDataset().getAxisList()[axisIndex].getDimensionLabelsList()[dlIndex];
                }
            }
            else if( dc instanceof MeasureValues )
            {
                MeasureValues mv=(MeasureValues)dc;

                //get information about the data
                mvgIndex = aDataDescriptor.getDatasetDescriptor().getMeasureGroupIndex( mv );
                // This is the same guard as for dimensions. mvIndex is not checked, so a group
                // that does not contain mv would pass -1 into the array below.
                if ( mvgIndex == -1 )
                {
                    throw new VisualizationInternalException( "Could not find DataContainer:" + mv + " in passed Descriptor" );
                }
                MeasureValuesGroup group = aDataDescriptor.getDatasetDescriptor().getValueGroups().get( mvgIndex );
                mvIndex = group.getMeasureValuesIndex( mv );

                //get the  correct MeasureValues container adapter
                dca = aDataAdapter.getDataset().getValueGroupList()[mvgIndex].getMeasureValuesList()[mvIndex];
            }
            else
            {
                throw new VisualizationInternalException( "Not supported DataContainerType of dc:" + dc );
            }

            return dca;
    }

    /**
     * Return a dataContainerAdapter linked to the dc container
     * @param gi GraphicInstance
     * @param dc a datacontainer (dimension or measure)
     * @return the adapter associated to the container
     */
    public static DataContainerAdapter getDataContainerAdapter( GraphicInstance gi, DataContainer dc )
    {
        return getDataContainerAdapter( gi.getDataDescriptor(), gi.getDataAdapter(), dc );
    }

    /**
     * Get the data container adapter for a container in a data holder
     * @param dh aDataHolder
     * @param dc aData container
     * @return a data container adapter
     */
    public static DataContainerAdapter getDataContainerAdapter( DataHolder dh, DataContainer dc )
    {
        return getDataContainerAdapter( dh.getDataDescriptor(), dh.getDataAdapter(), dc );
    }

    /**
     * Get string representation of labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param prefix
     *           string to add as a prefix to each labels.  Pass in null if
     *           no prefix is desired.
     *
     * @return String array of labels
     */
    @Deprecated
    public static String[] getLabels( IDimensionLabelsIterator labelsIterator, String prefix )
    {
        return getLabels( labelsIterator, prefix, -1, true );
    }

    /**
     * Get string representation of labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param prefix
     *           string to add as a prefix to each labels.  Pass in null if
     *           no prefix is desired.
     * @param iff
     *           the IFormatFactory to use for the formatting of labels
     *
     * @param ifs
     *           the IFormatSettings to use for the formatting of labels
     * @return String array of labels
     */
    public String[] getLabels( IDimensionLabelsIterator labelsIterator, String prefix, IFormatFactory iff, IFormatSettings ifs)
    {
        return getLabels( labelsIterator, prefix, -1, true , iff, ifs );
    }

    /**
     * Get string representation of labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param label
     *           string to add as a prefix to each labels.  Pass in null if
     *           no prefix is desired.
     * @param isPrefix
     *          true if the valu of the multilevel label must be used as a prefix, false if it must standing at the end
     *
     * @return String array of labels
     */
    @Deprecated
    public static String[] getLabels( IDimensionLabelsIterator labelsIterator, String label, boolean isPrefix )
    {
        return getLabels( labelsIterator, label, -1, isPrefix );
    }

    /**
     * Get string representation of labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param label
     *           string to add as a prefix to each labels.  Pass in null if
     *           no prefix is desired.
     * @param isPrefix
     *          true if the valu of the multilevel label must be used as a prefix, false if it must standing at the end
     * @param iff
     *           the IFormatFactory to use for the formatting of labels
     * @param ifs
     *           the IFormatSettings to use for the formatting of labels
     * @return String array of labels
     */
    public String[] getLabels( IDimensionLabelsIterator labelsIterator, String label, boolean isPrefix, IFormatFactory iff, IFormatSettings ifs)
    {
        return getLabels( labelsIterator, label, -1, isPrefix ,iff, ifs);
    }

    /**
     * Get string representation of labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param prefix
     *           string to add as a prefix to each labels.  Pass in null if
     *           no prefix is desired.
     * @param maxDepth
     *           the number of labels extracted from multilevel labels from the iterator.
     *           Can be 0 if single level labels, -1 if no depth is defined.
     *
     * @return String array of labels
     */
    @Deprecated
    public static String[] getLabels( IDimensionLabelsIterator labelsIterator, String prefix, int maxDepth )
    {
        return getLabels( labelsIterator, prefix, maxDepth, true );
    }

    /**
     * Get string representation of labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param prefix
     *           string to add as a prefix to each labels.  Pass in null if
     *           no prefix is desired.
     * @param maxDepth
     *           the number of labels extracted from multilevel labels from the iterator.
     * @param iff   the IFormatFactory to use for the formatting of labels
     * @param ifs
     *           the IFormatSettings to use for the formatting of labels
     *
     * Can be 0 if single level labels, -1 if no depth is defined.
     * @return String array of labels
     */
    public String[] getLabels( IDimensionLabelsIterator labelsIterator, String prefix, int maxDepth, IFormatFactory iff, IFormatSettings ifs  )
    {
        return getLabels( labelsIterator, prefix, maxDepth, true,iff, ifs );
    }


    /**
     * Get string representation of labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param label
     *           string to add as a prefix to each labels.  Pass in null if
     *           no prefix is desired.
     * @param maxDepth
     *           the number of labels extracted from multilevel labels from the iterator.
     *           Can be 0 if single level labels, -1 if no depth is defined.
     * @param isPrefix
     *          true if the valu of the multilevel label must be used as a prefix, false if it must standing at the end
     *
     * @return String array of labels
     */
    @Deprecated
    public static String[] getLabels( IDimensionLabelsIterator labelsIterator, String label, int maxDepth, boolean isPrefix )
    {
        if ( labelsIterator == null )
        {
            return null;
        }
        // The iterator is reset first, so a caller may pass one that has already been walked and
        // still get every label from the start.
        labelsIterator.reset();

        ArrayList<String> tempLabels = new ArrayList<String>();

        // Recurse to navigate the IDimensionLabelsIterator structure
        Recurser recurser = new Recurser();
        // Labels are collected depth-first, so the array order is the order in which the iterator
        // tree is walked, leaf by leaf, across all stacked dimensions.
        recurser.recurse( labelsIterator, 0, "", tempLabels, label, maxDepth, isPrefix );

        return tempLabels.toArray( new String[0] );
    }

    /**
     * Get string representation of labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param label
     *           string to add as a prefix to each labels.  Pass in null if
     *           no prefix is desired.
     * @param maxDepth
     *           the number of labels extracted from multilevel labels from the iterator.
     *           Can be 0 if single level labels, -1 if no depth is defined.
     * @param isPrefix
     *          true if the valu of the multilevel label must be used as a prefix, false if it must standing at the end
     * @param iff :
     *          the IFormatFactory to use for the formatting of labels
     * @param ifs
     *           the IFormatSettings to use for the formatting of labels
     *
     * @return String array of labels
     */
    public String[] getLabels( IDimensionLabelsIterator labelsIterator, String label, int maxDepth, boolean isPrefix, IFormatFactory iff, IFormatSettings ifs )
    {
        if (labelsIterator == null)
        {
            return null;
        }
        labelsIterator.reset();

        ArrayList<String> tempLabels = new ArrayList<String>();

        // Recurse to navigate the IDimensionLabelsIterator structure
        Recurser recurser = new Recurser(dataHolder_,iff, ifs);
        recurser.recurse(labelsIterator, 0, "", tempLabels, label, maxDepth, isPrefix);

        return tempLabels.toArray(new String[0]);
    }


    /**
     * Fills the list of legend items from the iterator :
     *     For each labels (even in different levels) in a list, a legendItem is created with
     *     the same legendItemID.
     * Fill the list of legend groups from the iterator.
     *     For a group of legend items, create a group with a unique legendGroupID and represent all
     *     the labels of the group
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param lif
     *           item factory
     * @param legendItems  ArrayList of legendGroups
     * @param legendGroups Map<Integer(LegendItemGroupID) , LegendGroup>
     * @param prefix for legend group
     */
    @Deprecated
    public static void getLegendInfos( IDimensionLabelsIterator labelsIterator,ILegendItemFactory lif, ArrayList<LegendItem> legendItems,HashMap<Integer,LegendGroup> legendGroups,String prefix)
    {
        getLegendInfos(labelsIterator,lif,legendItems, legendGroups, prefix ,-1);
    }


    /**
     * Fills the list of legend items from the iterator :
     *     For each labels (even in different levels) in a list, a legendItem is created with
     *     the same legendItemID.
     * Fill the list of legend groups from the iterator.
     *     For a group of legend items, create a group with a unique legendGroupID and represent all
     *     the labels of the group
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param lif
     *           item factory
     * @param legendItems  ArrayList of legendGroups
     * @param legendGroups Map<Integer(LegendItemGroupID) , LegendGroup>
     * @param prefix for legend group
     * @param iff
     *          the IFormatFactory to use for the formatting of labels
     * @param ifs
     *          the IFormatSettings to use for the formatting
     */
    public void getLegendInfos( IDimensionLabelsIterator labelsIterator,ILegendItemFactory lif, ArrayList<LegendItem> legendItems,HashMap<Integer,LegendGroup> legendGroups,String prefix, IFormatFactory iff, IFormatSettings ifs )
    {
        getLegendInfos(labelsIterator,lif,legendItems, legendGroups, prefix ,-1, iff, ifs);
    }


    /**
     * see getLegendInfos(IDimensionLabelsIterator iterator,ILegendItemFactory iLegendItem, ArrayList<LegendItem> labelsInGLI,HashMap<Integer,LegendGroup> legendGroups, String prefix) method
     * this method adds a depth parameter which is the number of wanted labels in depth level. if a label as only one level
     * more searched than its own level, we add its own level
     *
     * if the label is null, the legendItem created for the legend item information structure will be null and the legendGroup label
     * associated will be null too.
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param lif     item factory
     * @param legendGroups Map<Integer(LegendGroupId) , legendGroupInformation>
     * @param legendItems ArrayList of legendItems
     * @param prefix for legend group
     * @param maxDepth : number of depth level labels we want to put instead of merge as a group
     */
    @Deprecated
    public static void getLegendInfos(IDimensionLabelsIterator labelsIterator, ILegendItemFactory lif, ArrayList<LegendItem> legendItems, HashMap<Integer, LegendGroup> legendGroups, String prefix, int maxDepth)
    {
        if (labelsIterator != null)
        {
            labelsIterator.reset();

            // Recurse to navigate the IDimensionLabelsIterator structure
            final Recurser recurser = new Recurser();
            recurser.legendRecurse(labelsIterator, new ArrayList<String>(), prefix, maxDepth, lif);

            legendItems.addAll(recurser.getLegendItems());
            legendGroups.putAll(recurser.getLegendGroups());
        }
    }

    /**
     * Same as the method getLegendInfos, with formatting of the labels
     *
     * @param labelsIterator
     *           the iterator to be used to retrieve labels
     * @param lif     item factory
     * @param legendGroups Map<Integer(LegendGroupId) , legendGroupInformation>
     * @param legendItems ArrayList of legendItems
     * @param prefix for legend group
     * @param maxDepth : number of depth level labels we want to put instead of merge as a group
     * @param iff
     *          the IFormatFactory to use for the formatting of labels
     * @param ifs
     *          the IFormatSettings to use for the formatting
     */
    public void getLegendInfos(IDimensionLabelsIterator labelsIterator, ILegendItemFactory lif, ArrayList<LegendItem> legendItems, HashMap<Integer, LegendGroup> legendGroups, String prefix, int maxDepth, IFormatFactory iff, IFormatSettings ifs)
    {
        if (labelsIterator != null)
        {
            labelsIterator.reset();

            // Recurse to navigate the IDimensionLabelsIterator structure
            final Recurser recurser = new Recurser(dataHolder_,iff, ifs);
            recurser.legendRecurse(labelsIterator, new ArrayList<String>(), prefix, maxDepth, lif);

            legendItems.addAll(recurser.getLegendItems());
            legendGroups.putAll(recurser.getLegendGroups());
        }
    }

    /**
     * Provides the GraphicInstance
     *
     * @return the graphicinstance
     */
    public GraphicInstance getGraphicInstance(){
        return gi_;
    }

    /**
     * @return uid of the associated GraphicInstance DataFormatFactory
     */
    public String getFormatFactoryUID()
    {
        return gi_.getDataFormatFactory().getUID();
    }

    /**
     * @return LegendGroup Id
     */
    public static int getNextLegendGroupId()
    {
        return legendGroupId.getAndIncrement();
    }

    /**
     * The counter is static and atomic, so group ids stay unique across all handlers and threads
     * within the JVM.
     */
    private static AtomicInteger legendGroupId = new AtomicInteger(0);

    /**
     * Helper to merge filterInfos
     * @param filters FilterInfo[]
     * @param computedFilters The new Filters
     * @return a merged array
     */
    public static FilterInfo[] mergeFilterInfo( FilterInfo[] filters, FilterInfo[] computedFilters )
    {
        // The caller's filters come first in the merged array and the computed ones are appended
        // after them. When either side is null or empty, the other array is returned as is, not
        // copied.
        FilterInfo[] mergedFilters = filters;
        if ( computedFilters != null && computedFilters.length > 0 )
        {
            if ( filters == null || filters.length == 0 )
            {
                mergedFilters = computedFilters;
            }
            else
            {
                mergedFilters = new FilterInfo[ filters.length + computedFilters.length ];

                // Simply Merge
                System.arraycopy( filters, 0, mergedFilters, 0, filters.length );
                System.arraycopy( computedFilters, 0, mergedFilters, filters.length, computedFilters.length );
            }
        }
        return mergedFilters;
    }

    /**
     * Inner class for perform the recursion which extracts labels out
     * of IDimensionLabelsIterator structures.
     */
    private static final class Recurser
    {
        private ArrayList<LegendItem> legendItems_;
        private HashMap<Integer,LegendGroup> legendGroups_;
        private final IFormatFactory formatFactory_;
        private final IFormatSettings formatSettings_;
        private final DataHolder dataHolder_;

        /**
         * empty contructor : no formatting
         */
        private Recurser()
        {
            this(null, null, null);
        }

        /**
         * Create a recursor which can format labels if formatFactory and formatSettings passed are non null.
         * For example formats numeric objects with an axis content object model
         * @param dh : the datacontainer's dataholder used for this recursion
         * @param iff : IFormatFactory
         * @param ifs : IFormatSettings
         */
        private Recurser(DataHolder dh,IFormatFactory iff, IFormatSettings ifs)
        {
            legendItems_ = new ArrayList<LegendItem>();
            legendGroups_ = new HashMap<Integer,LegendGroup>();

            dataHolder_ = dh;
            formatFactory_ = iff;
            formatSettings_ = ifs;
        }

        /**
         * This walks the stacked iterators depth-first and adds one string per leaf member to
         * tempLabels. dimIndex is passed along but not read here.
         */
        void recurse( IDimensionLabelsIterator iter, int dimIndex, String parentLabel, ArrayList<String> tempLabels, String label, int depth, boolean isPrefix )
        {
            if ( iter == null )
            {
                return;
            }

            // Get the dimension label name
            final int axis = iter.getAxisIndex();
            // An axis index of -1 marks the measure-names iterator. Any other axis is looked up
            // through dataHolder_, so this throws NullPointerException for a Recurser built with
            // the no-argument constructor unless every iterator is measure names.
            DimensionLabels dl = axis == -1 ? DimensionLabels.MEASURENAMES_DIMENSION :
                dataHolder_.getDataDescriptor().getDatasetDescriptor().getAxis( axis ).getDimensionLabels().get( iter.getDimensionIndex() );

            IFormatter formatter = null;
            {
                final IFormatPattern format = dl.getFormat();
                // A formatter is built only when a factory exists and the pattern kind matches the
                // data type: numeric with DOUBLE, or date with DATE. Every other case falls back
                // to the raw getValue().
                if (formatFactory_ != null && format != null && format instanceof INumericFormatPattern &&  dl.getDataType() == DataType.DOUBLE)
                {
                    formatter = formatFactory_.createNumericFormatter(formatSettings_,(INumericFormatPattern) format);

                }else if(formatFactory_ != null && format != null && format instanceof IDateFormatPattern &&  dl.getDataType() == DataType.DATE){
                    formatter = formatFactory_.createDateFormatter(formatSettings_,(IDateFormatPattern) format);
                }
            }

            while ( iter.hasNext() )
            {
                final IMember colMember = iter.next();
                final IDimensionLabelsIterator nextDimIterator = colMember.getNextStackedDimensionIterator();

                if ( nextDimIterator == null )
                {
                    StringBuilder valBuffer = new StringBuilder();

                    // A non-empty label is put before the text when isPrefix is true and after it
                    // when isPrefix is false. The suffix form is only applied when depth is not 0.
                    // A null label is treated as empty.
                    if ( label != null && label.length() != 0 && isPrefix )
                    {
                        valBuffer.append( label ).append( DataHandler.PREFIX_SEPARATOR );
                    }

                    // at depth 0 only the accumulated parent label is used
                    if ( depth == 0 )
                    {
                        valBuffer.append( parentLabel );
                    }
                    else
                    {
                        // At nonzero depth a null member value keeps just the parent label. For
                        // example, parent "A" with value "B" gives "A / B", and parent "A" with a
                        // null value gives "A".
                        if ( parentLabel.length() != 0 )
                        {
                            if ( colMember.getValue() != null )
                            {
                                valBuffer.append( parentLabel ).append(
                                    DataHandler.DIM_SEPARATOR ).append(
                                    formatter == null ? colMember.getValue() : colMember.getFormattedValue(formatter));
                            }
                            else
                            {
                                valBuffer.append( parentLabel );
                            }
                        }
                        else
                        {
                            // With no parent label and a null value, StringBuilder appends the
                            // text "null".
                            valBuffer.append( formatter == null ? colMember.getValue() : colMember.getFormattedValue(formatter) );
                        }

                        if ( label != null && label.length() != 0 && !isPrefix )
                        {
                            valBuffer.append( DataHandler.PREFIX_SEPARATOR ).append( label );
                        }
                    }

                    tempLabels.add( valBuffer.toString() );
                }
                else // continue with the iteration of the other dimensions
                {
                    // Depth counts how many more levels add their value to the label. At 0,
                    // recursion goes on, but parentLabel is frozen, so the deeper levels add no
                    // text.
                    if ( depth != 0 )
                    {
                        String newParentLabel = parentLabel;
                        // A null value becomes an empty string, so it adds no separator. For
                        // example, parent "A" with an empty member stays "A" rather than "A / ".
                        String colMemberLabel = colMember.getValue() == null ? "" : (formatter == null ? colMember.getValue() : colMember.getFormattedValue(formatter)).toString();

                        if ( parentLabel.length() != 0 )
                        {
                            if ( colMemberLabel.length() != 0 )
                            {
                                newParentLabel = newParentLabel + DataHandler.DIM_SEPARATOR + colMemberLabel;
                            }
                        }
                        else
                        {
                            newParentLabel = colMemberLabel;
                        }

                        // Negative depth, such as -1, never reaches 0 when decremented, so every
                        // level is appended. This is the "no depth defined" case.
                        recurse( nextDimIterator, colMember.getDimensionIndex(), newParentLabel, tempLabels, label, depth -1, isPrefix );
                    }
                    else
                    {
                        // same parent label
                        recurse( nextDimIterator, colMember.getDimensionIndex(), parentLabel, tempLabels, label, 0, isPrefix );
                    }
                }
            }
        }

        /**
         * This adds one legend item per leaf and one group per level that produced items. All
         * items at a level share that level's group id.
         */
        private void legendRecurse( IDimensionLabelsIterator iter, ArrayList<String> parentPath,String prefix,int depth, ILegendItemFactory lif )
        {
            if( iter == null )
            {
                return;
            }

            // One id is taken from the shared static counter for each call, whether or not a group
            // is created, so ids are unique across handlers and threads but are not contiguous.
            int lgdGrpId = DataHandler.getNextLegendGroupId();

            // Get the dimension label name
            final int axis = iter.getAxisIndex();
            // This follows the same rule as recurse: -1 means measure names, and any other axis
            // needs a non-null dataHolder_.
            DimensionLabels dl = axis == -1 ? DimensionLabels.MEASURENAMES_DIMENSION :
                dataHolder_.getDataDescriptor().getDatasetDescriptor().getAxis( axis ).getDimensionLabels().get( iter.getDimensionIndex() );

            IFormatter formatter = null;

            {
                final IFormatPattern format = dl.getFormat();
                if (formatFactory_ != null && format != null && format instanceof INumericFormatPattern &&  dl.getDataType() == DataType.DOUBLE)
                {
                    formatter = formatFactory_.createNumericFormatter(formatSettings_,(INumericFormatPattern) format);

                }else if(formatFactory_ != null && format != null && format instanceof IDateFormatPattern &&  dl.getDataType() == DataType.DATE){
                    formatter = formatFactory_.createDateFormatter(formatSettings_,(IDateFormatPattern) format);
                }
            }

            // add to group legend items
            int add =-1;
            while ( iter.hasNext() )
            {
                final IMember colMember = iter.next();
                final IDimensionLabelsIterator nextDimIterator = colMember.getNextStackedDimensionIterator();

                if ( nextDimIterator == null )
                {
                    if(depth == 0){
                        // At depth 0 a leaf does not use its own value. It reuses the last element
                        // of the parent path, so the path must hold at least one entry here, or
                        // get(-1) throws IndexOutOfBoundsException.
                        legendItems_.add( lif.getNewItem( parentPath.get( parentPath.size() - 1 ),lgdGrpId ) );
                        add = 0;
                    }else{
                        Object v =formatter == null ? colMember.getValue() : colMember.getFormattedValue(formatter);
                        legendItems_.add( lif.getNewItem( v == null ? null : v.toString(),lgdGrpId ) );
                        add = 1;
                    }
                }
                else // continue with the iteration of the other dimensions
                {
                    // Once depth reaches 0, deeper stacked iterators are skipped entirely, so
                    // their leaves produce no legend items at all.
                    if ( depth != 0 )
                    {
                        // Each branch gets its own copy of the path, so sibling branches do not
                        // see each other's elements. The copy is still changed later in the group
                        // step.
                        final ArrayList<String> newParentPath = new ArrayList<String>( parentPath );
                        // Only the raw value is stored in the path, never the formatted one. A
                        // null member value is stored as null, as for leaf items.
                        newParentPath.add( colMember.getValue() == null ? null : colMember.getValue().toString() );
                        legendRecurse( nextDimIterator, newParentPath,prefix,depth -1, lif );
                    }
                }
            }

            // creation of the result legendGroup : merge all items with unique id
            if(add == 0 || add == 1)
            {
                if(add == 0){
                    // When add is 0 the last path element was used as the item label, so it is
                    // dropped from the group path to avoid showing it twice. Note that this
                    // changes the list passed in by the caller.
                    parentPath.remove( parentPath.size() - 1 );
                }

                if ( prefix.length() != 0 )
                {
                    // The prefix is inserted at the front of the group path, and only when it is
                    // non-empty, so an empty prefix leaves the path unchanged. A null prefix
                    // throws on length().
                    parentPath.add(0, prefix );
                }

                legendGroups_.put( lgdGrpId, new LegendGroup( parentPath,lgdGrpId ) );

                // This draws and discards a fresh id, so the global counter moves forward by two
                // for each group that is created.
                lgdGrpId = DataHandler.getNextLegendGroupId();
            }
        }

        /**
         * getter of the legend items
         * @return a ArrayList of LegendItems
         */
        public ArrayList<LegendItem> getLegendItems() {
            return legendItems_;
        }

        /**
         * getter of the legend groups
         * @return HashMap of LegendGroups
         */
        public HashMap<Integer,LegendGroup> getLegendGroups() {
            return legendGroups_;
        }
    }

    /**
     * Get showDataLabel property
     *
     * @param dc
     *            DataContext
     * @param showDataLabel
     *            value to set if not set
     * @param gi
     *            GraphicInstance
     * @param isOverview
     *            boolean
     * @return showDataLabel
     */
    public static boolean getShowDataLabel( DataContext dc, boolean showDataLabel, GraphicInstance gi, boolean isOverview )
    {
        Boolean displayLabel = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.DATALABEL, gi );
        if (style != null)
        {
            displayLabel = ( (VisuDataLabelStyle) style ).showDataLabel();
        }

        // Identity comparison works here only if showDataLabel() returns the cached Boolean
        // constants. A distinct Boolean instance would match neither branch and would fall through
        // to the default.
        if( displayLabel == Boolean.FALSE)
        {
            return false;
        }
        else if ( displayLabel == Boolean.TRUE )
        {
            // An explicit "show" setting is still suppressed in the overview, while an explicit
            // "hide" always wins.
            return !isOverview;
        }
        return showDataLabel;
    }

    /**
     * Get LabelPosition property
     *
     * @param dc
     *            DataContext
     * @param gi
     *            GraphicInstance
     * @return position
     */
    public static Integer getLabelPosition( DataContext dc, GraphicInstance gi )
    {
        Integer position = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.LABEL_POSITION, gi );
        if (style != null)
        {
            position = ( (VisuLabelPositionStyle) style ).getLabelPosition();
        }

        return position;
    }

    /**
     * Get LineStyle property
     *
     * @param dc
     *            DataContext
     * @param gi
     *            GraphicInstance
     * @return style of line
     */
    public static Integer getLineStyle( DataContext dc, GraphicInstance gi )
    {
        Integer lineStyle = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.LINE_STYLE, gi );
        if (style != null)
        {
            lineStyle = ( (VisuLineStyle) style ).getLineStyle();
        }
        return lineStyle;
    }

    /**
     * Get Line Width
     *
     * @param dc
     *            DataContext
     * @param gi
     *            GraphicInstance
     * @return width of line
     */
    public static Integer getLineWidth( DataContext dc, GraphicInstance gi )
    {
        Integer width = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.LINE_WIDTH, gi );
        if (style != null)
        {
            width = ( (VisuLineWidthStyle) style ).getWidth();
        }
        if (width != null)
        {
            // Style widths are passed through the style's own validity mapping before use. An
            // absent style gives null, so the caller keeps its default.
            return VisuLineWidthStyle.getValidLineWidthValue( width );
        }
        return null;
    }

    /**
     * Get alignment of the label text
     *
     * @param dc
     *            DataContext
     * @param gi
     *            GraphicInstance
     * @return alignment of the label text
     */
    public static Integer getLabelAlignment( DataContext dc, GraphicInstance gi )
    {
        Integer alignment = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.LABEL_ALIGNMENT, gi );
        if (style != null)
        {
            alignment = ( (VisuLabelAlignmentStyle) style ).getAlignment();
        }
        return alignment;
    }

    /**
     *  Get the labellayout
     *
     * @param dc
     *            DataContext
     * @param gi
     *            GraphicInstance
     * @return Layout of the label text
     */
    public static Integer getLabelLayout( DataContext dc, GraphicInstance gi )
    {
        Integer layout = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.LABEL_LAYOUT, gi );
        if (style != null)
        {
            layout = ( (VisuLabelLayoutStyle) style ).getLabelLayout();
        }
        return layout;
    }

    /**
     * Get value of label font color
     *
     * @param dc
     *            DataContext
     * @param gi
     *            GraphicInstance
     * @return visuColor of label font color
     */
    public static VisuColor getLabelFontColor( DataContext dc, GraphicInstance gi )
    {
        VisuColor color = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.LABEL_FONT_COLOR, gi );
        if (style != null)
        {
            color = ( (VisuLabelFontColorStyle) style ).getColor();
        }
        return color;
    }

    /**
     * Get border color
     *
     * @param dc
     *            DataContext
     * @param gi
     *            GraphicInstance
     * @return visuColor
     */
    public static VisuColor getBorderColor( DataContext dc, GraphicInstance gi )
    {
        VisuColor color = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.BORDER_COLOR, gi );
        if(style != null)
        {
            color = ( (VisuBorderColorStyle) style).getColor();
        }
        return color;
    }

    /**
     * Get Border Line Width
     *
     * @param dc
     *            DataContext
     * @param gi
     *            GraphicInstance
     * @return width
     */
    public static Integer getBorderLineWidth( DataContext dc, GraphicInstance gi )
    {
        Integer width = null;

        VisuStyle style = getVisuStyle( dc, VisuStyleType.BORDER_LINE_WIDTH, gi );
        if (style != null)
        {
            width = ( (VisuBorderLineWidthStyle) style ).getWidth();
        }
        if (width != null)
        {
            return VisuBorderLineWidthStyle.getValidLineWidthValue( width );
        }
        return null;
    }


    /*
     * Get VisuStyle based on type
     */
    private static VisuStyle getVisuStyle(DataContext dc, VisuStyleType visuStyleType, GraphicInstance gi )
    {
        if( dc == null)
        {
            return null;
        }
        // Lookup is keyed by DataContext. A null context, map or style set, or a missing entry,
        // all give null rather than throwing.
        IVisuStyleMap<VisuStyles> visuStylesMap = gi.getVisuStyleMap();
        if( visuStylesMap != null )
        {
            VisuStyles visuStyles = visuStylesMap.getVisuStyles( dc );

            if( visuStyles != null )
            {
                VisuStyle visuStyle = visuStyles.findVisuStyle( visuStyleType );
                if( visuStyle != null )
                {
                    // Each case either returns or throws, since throwUnexpectedTypeException
                    // always throws. The fall-through between cases is therefore never reached.
                    switch ( visuStyleType )
                    {
                        case LINE_STYLE:
                            if (visuStyle instanceof VisuLineStyle)
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        case LINE_WIDTH:
                            if (visuStyle instanceof VisuLineWidthStyle)
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        case BORDER_COLOR:
                            if (visuStyle instanceof VisuBorderColorStyle)
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        case BORDER_LINE_WIDTH:
                            if( visuStyle instanceof VisuBorderLineWidthStyle )
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        case LABEL_ALIGNMENT:
                            if (visuStyle instanceof VisuLabelAlignmentStyle)
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        case LABEL_POSITION:
                            if (visuStyle instanceof VisuLabelPositionStyle)
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        case LABEL_LAYOUT:
                            if (visuStyle instanceof VisuLabelLayoutStyle)
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        case DATALABEL:
                            if( visuStyle instanceof VisuDataLabelStyle)
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        case LABEL_FONT_COLOR:
                            if( visuStyle instanceof VisuLabelFontColorStyle )
                            {
                                return visuStyle;
                            }
                            else
                            {
                                throwUnexpectedTypeException( visuStyleType );
                            }
                        // Any style type with no case here is rejected, so a new VisuStyleType
                        // needs its own case before getVisuStyle can return it.
                        default:
                            throwUnexpectedTypeException( visuStyleType );
                    }
                }
            }
        }
        return null;
    }

    /*
     * Throw Exception when unexpected type is catched
     */
    private static void throwUnexpectedTypeException(VisuStyleType type) throws VisualizationInternalException
    {
        throw new VisualizationInternalException( "Unexpected VisuStyletype : " + type );
    }
}
