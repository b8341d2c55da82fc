/*
 * Reorders the rows of a copied data holder through a chain of SortInfo entries, so each later
 * entry only reorders rows that tie on the earlier ones. Each pass builds index/value Pairs for
 * one container and sorts them stably inside the current row ranges. It then gathers every
 * dimension and measure container of the dataset through the same permutation. Runs of equal
 * values in the sorted column become the ranges for the next pass. With several dimensions and one
 * measure, non-alpha entries rank dimension values by the measure summed per value within each
 * range, not by the values themselves.
 */
package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.SortInfo;
import com.torvevia.visualization.dataexchange.transform.ITransform;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Generic sort transform. When several dimensions and a single measure are
 * present, dimension domains can be sorted by the aggregated measure value.
 */
public class DefaultSortTransform
	implements ITransform
{

	/**
	 * The array is stored as given and must not be null, because transform reads its length.
	 */
	public DefaultSortTransform( SortInfo [ ] list )
	{
		sortInfoList_ = list;
	}

	/**
	 * @return list of SortInfo to apply.
	 */
	
	public SortInfo [ ] getSortInfoList( )
	{
		return sortInfoList_;
	}

	/**
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformType()
	 */
	public int getTransformType( )
	{
		return 4;
	}

	/**
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#transform(com.torvevia.visualization.dataexchange.DataHolder)
	 */
	public DataHolder transform( DataHolder sourceDataHolder )
	{
		// With no entries the source holder itself is returned. Otherwise all work is done on the
		// copy, whose descriptor is cleared so that only the entries applied below end up recorded
		// in it.
		if ( sortInfoList_.length == 0 )
			return sourceDataHolder;
		else
		{
			// Duplicate data holder
			DataHolder destDataHolder = TransformHelper.copy( sourceDataHolder );
			DatasetDescriptor datasetDescriptor = destDataHolder.getDataDescriptor( ).getDatasetDescriptor( );
			// reset all sort infos.
			datasetDescriptor.removeAllSortInfo( );
			/* Pick the correct SortInfo list for this dataholder */
			LinkedHashMap<String, SortInfo> sortList = new LinkedHashMap<String, SortInfo>( sortInfoList_.length );
			// mesId ends up holding the id of the last non-dimension container. Each container
			// takes the first SortInfo whose container is that very object. So sortList follows
			// the descriptor's container order, not the order of sortInfoList_, and entries that
			// name no container of the descriptor are dropped.
			int dimCount = 0;
			int mesCount = 0;
			String mesId = null;
			Iterator<DataContainer> itr = datasetDescriptor.getAllDataContainers( ).iterator( );
			while ( itr.hasNext( ) )
			{
				DataContainer dc = itr.next( );
				if ( dc instanceof DimensionLabels )
				{
					dimCount++;
				}
				else
				{
					mesId = dc.getId( );
					mesCount++;
				}
				for ( int i = 0; i < sortInfoList_.length; i++ )
				{
					if ( sortInfoList_[ i ].getDataContainer( ) == dc )
					{
						sortList.put( dc.getId( ), sortInfoList_[ i ] );
						break;
					}
				}
			}

			// The aggregated path needs more than one dimension, exactly one measure, and either
			// several entries or a first entry on dimension labels. For example, two dimensions,
			// one measure and a single entry on that measure go to cvomSort.
			if ( dimCount > 1 && mesCount == 1 && ( sortInfoList_.length > 1 || sortInfoList_[ 0 ].getDataContainer( ) instanceof DimensionLabels ) )
			{
				polestarSort( destDataHolder, datasetDescriptor, sortList, mesId );
			}
			else
			{
				cvomSort( destDataHolder, datasetDescriptor, sortList );
			}

			// reset all related graph, because sorting changes everything.
			AnalysisAxisAdapter [ ] aaa = destDataHolder.getDataAdapter( ).getDataset( ).getAxisList( );
			for ( int i = 0; i < aaa.length; i++ )
			{
				aaa[ i ].setAxisGraph( null, null );
			}

			return destDataHolder;
		}
	}

	/**
	 * Orders by the aggregate first and breaks ties with the value itself. For example, (b, 3.0)
	 * sorts before (a, 5.0), and (a, 3.0) sorts before (b, 3.0).
	 */
	private static class Couple implements Comparable<Couple>
	{
		private Comparable value_;
		private Double agg_;
		
		Couple(Comparable value, Double agg)
		{
			value_ = value;
			agg_ = agg;
		}
		
		public int compareTo(Couple c) {
			int ret = agg_.compareTo(c.agg_);
			if (ret == 0)
				ret = value_.compareTo(c.value_);
			return ret;
		}
	}
	
	/**
	 * Runs one pass per sortList entry and records each entry in the descriptor. The subsets start
	 * as the full row range of the first container sorted and are recomputed after each pass.
	 */
	private void polestarSort( DataHolder destDataHolder, DatasetDescriptor datasetDescriptor,
			LinkedHashMap<String, SortInfo> sortList, String mesId )
	{

		DataAdapter da = destDataHolder.getDataAdapter( );
		DatasetAdapter dataset = da.getDataset( );

		MeasureValues mv = ( MeasureValues ) destDataHolder.getDataDescriptor( ).getDataContainerById( mesId );

		List<TransformHelper.Range> subsets = null;

		DataContainer dc;
		String dcUID;
		int i = 0;
		for ( SortInfo sortInfo : sortList.values( ) )
		{
			datasetDescriptor.addSortInfo( sortInfo );

			// Retrieve DataContainer
			dc = sortInfo.getDataContainer( );

			// Retrieve DataContainerAdapter
			dcUID = dc.getId( );
			DataContainerAdapter dca = TransformHelper.retrieveDataContainerAdapter( dc, dataset, dcUID, true, true );

			Data data = dca.getData( );

			if ( subsets == null )
				subsets = createInitialSubsets( data );

			// Initialize pairs
			Pair [ ] pairs;
			if ( !sortInfo.isAlpha( ) )
			{
				DataContainerAdapter mva = TransformHelper.retrieveDataContainerAdapter( mv, dataset, mesId, true, true );
				// mesValues[j] is read against the dimension value in the same row j, so both
				// columns must have the same length and row order.
				double [ ] mesValues =  ( double [ ] ) mva.getData( ).getValues( );

				Object dv = data.getValues( );
				// Slots for rows outside every subset stay null. They are never compared, because
				// the sort below only touches subset ranges.
				Couple[] values = new Couple[Array.getLength(dv)];
				Map<Object, Double> agg = new HashMap<Object, Double>();
				Iterator<TransformHelper.Range> its = subsets.iterator( );
				while ( its.hasNext( ) )
				{
					TransformHelper.Range range = its.next( );
					// Sum the measure per dimension value within the subset
					agg.clear();
					// Example: values a, b, a with measures 1, 5, 2 in one range give a=3 and b=5.
					// Both a rows get (a, 3.0), so an ascending sort yields a, a, b.
					for (int j=range.getStart();j<=range.getEnd();j++){
						Object dvj = Array.get(dv, j);
						Double d = agg.get(dvj);
						if (d==null){
							agg.put(dvj, mesValues[j]);
						}else{
							agg.put(dvj, d+mesValues[j]);
						}						
					}
					for (int j=range.getStart();j<=range.getEnd();j++){
						values[j]=new Couple(( Comparable  ) Array.get( dv, j ), agg.get(Array.get(dv, j)));
					}
				}
				// Couples are not Doubles, so PairComparator's invalid-double handling does not
				// apply to aggregated sorts.
				pairs = createPairs( values );
			}
			else
			{
				pairs  = createPairs( data.getValues( ));
			}

			// Apply sort on every subset
			SortInfo.SortDirection sortDirection = sortInfo.getSortDirection( );
			Iterator<TransformHelper.Range> its = subsets.iterator( );
			while ( its.hasNext( ) )
			{
				TransformHelper.Range range = its.next( );
				// Arrays.sort on objects is stable, so rows that are equal under this entry keep
				// the order set by earlier passes. The sort end is exclusive, hence getEnd() + 1
				// for the inclusive Range end.
				Arrays.sort( pairs, range.getStart( ), range.getEnd( ) + 1, new PairComparator( sortDirection.isAscending( ) ) );
			}
			// Apply sort on enclosed datacontainers
			applySort( dataset, pairs );

			// Compute subsets
			data = dca.getData( );
			// The pass counter is compared with the length of sortInfoList_, not with the size of
			// sortList.
			if ( i++ < sortInfoList_.length - 1 )
				subsets = createSubsets( data, subsets );
		}

	}

	/**
	 * Same pass structure as polestarSort, but every entry sorts by the container's own values
	 * whatever isAlpha returns.
	 */
	private void cvomSort( DataHolder destDataHolder, DatasetDescriptor datasetDescriptor,
			LinkedHashMap<String, SortInfo> sortList )
	{

		DataAdapter da = destDataHolder.getDataAdapter( );
		DatasetAdapter dataset = da.getDataset( );

		List<TransformHelper.Range> subsets = null;

		DataContainer dc;
		String dcUID;
		int i = 0;
		for ( SortInfo sortInfo : sortList.values( ) )
		{
			datasetDescriptor.addSortInfo( sortInfo );

			// Retrieve DataContainer
			dc = sortInfo.getDataContainer( );

			// Retrieve DataContainerAdapter
			dcUID = dc.getId( );
			DataContainerAdapter dca = TransformHelper.retrieveDataContainerAdapter( dc, dataset, dcUID, true, true );

			Data data = dca.getData( );

			if ( subsets == null )
				subsets = createInitialSubsets( data );

			// Initialize pairs
			Pair [ ] pairs = createPairs( data.getValues( ) );

			// Apply sort on every subset
			SortInfo.SortDirection sortDirection = sortInfo.getSortDirection( );
			Iterator<TransformHelper.Range> its = subsets.iterator( );
			while ( its.hasNext( ) )
			{
				TransformHelper.Range range = its.next( );
				Arrays.sort( pairs, range.getStart( ), range.getEnd( ) + 1, new PairComparator( sortDirection.isAscending( ) ) );
			}
			// Apply sort on enclosed datacontainers
			applySort( dataset, pairs );

			// Compute subsets
			data = dca.getData( );
			if ( i++ < sortInfoList_.length - 1 )
				subsets = createSubsets( data, subsets );
		}

	}

	// ------------
	// PRIVATE PART
	// ------------

	/**
	 * Create initial subsets
	 * 
	 * @return initial subsets
	 */
	private List<TransformHelper.Range> createInitialSubsets( Data data )
	{
		// With an empty container the single range is (0, -1), and every loop over it runs zero
		// times.
		int length = Array.getLength( data.getValues( ) );
		List<TransformHelper.Range> subsets = new LinkedList<TransformHelper.Range>( );
		subsets.add( new TransformHelper.Range( 0, length - 1 ) );
		return subsets;
	}

	/**
	 * Create new subsets
	 * 
	 * @return new subsets
	 */
	private List<TransformHelper.Range> createSubsets( Data data, List<TransformHelper.Range> currentSubsets )
	{
		DataType dataType = data.getType( );
		// Date and unknown containers yield no subsets, so later entries leave the row order as it
		// is. Any other unhandled type throws NotImplementedException.
		if ( dataType == DataType.DOUBLE )
			return createSubsets( currentSubsets, data.getValues( ), Double.valueOf( Double.NaN ), new DoubleComparator( ) );
		else if ( dataType == DataType.STRING )
			return createSubsets( currentSubsets, data.getValues( ), null, new StringComparator( ) );
		else if ( dataType == DataType.DATE )
			return Collections.emptyList( );
		else if ( dataType == DataType.UNKNOWN )
			return Collections.emptyList( );
		else
			throw new NotImplementedException( );

	}

	/**
	 * Create new subsets
	 * 
	 * @param currentSubsets
	 * @param values
	 * @param noValue
	 * @param comparator
	 * @return new subsets
	 */
	private List<TransformHelper.Range> createSubsets( List<TransformHelper.Range> currentSubsets, Object values,
			Object noValue, Comparator comparator )
	{
		LinkedList<TransformHelper.Range> newSubsets = new LinkedList<TransformHelper.Range>( );
		Iterator<TransformHelper.Range> its = currentSubsets.iterator( );
		while ( its.hasNext( ) )
		{
			TransformHelper.Range range = its.next( );
			Object previous = noValue;
			TransformHelper.Range currentRange = new TransformHelper.Range( );
			for ( int i = range.getStart( ); i <= range.getEnd( ); i++ )
			{
				Object current = Array.get( values, i );
				// Every row, including the first, is compared with previous, which starts at
				// noValue in each range.
				if ( comparator.compare( previous, current ) == 0 )
					currentRange.setEnd( i );
				else
				{
					// A run becomes a subset only when its size() is above 1. Example: a, a, b, c,
					// c over 0..4 gives the runs 0..1 and 3..4, and b's one-row run is dropped.
					if ( currentRange.size( ) > 1 )
					{
						newSubsets.add( currentRange );
						currentRange = new TransformHelper.Range( );
					}
					currentRange.setStart( i );
				}
				previous = current;
			}
			if ( currentRange.size( ) > 1 )
				newSubsets.add( currentRange );
		}
		return newSubsets;
	}

	/**
	 * Apply sort on specified enclosed data container
	 * 
	 * @param dataset
	 * @param pairs
	 */
	private void applySort( DatasetAdapter dataset, Pair [ ] pairs )
	{
		applySort( TransformHelper.createDimensionLabelsAdapterIterator( dataset ), pairs );
		applySort( TransformHelper.createMeasureValuesAdapterIterator( dataset ), pairs );
	}

	/**
	 * Apply sort on specified enclosed data container
	 * 
	 * @param dcaIt
	 *            DataContainerAdapter iterator
	 * @param pairs
	 */
	private void applySort( Iterator<DataContainerAdapter> dcaIt, Pair [ ] pairs )
	{
		while ( dcaIt.hasNext( ) )
		{
			DataContainerAdapter dca = dcaIt.next( );
			applySortTo( pairs, dca );
		}
	}

	/**
	 * Initialize pairs according to specified values.
	 * 
	 * @param values
	 */
	private Pair [ ] createPairs( Object values )
	{
		int length = Array.getLength( values );
		Pair [ ] pairs = new Pair [ length ];
		for ( int i = 0; i < length; i++ )
		{
			Comparable current = ( Comparable ) Array.get( values, i );
			pairs[ i ] = new Pair( i, current );
		}
		return pairs;
	}

	/**
	 * Apply sort to specified data container
	 * 
	 * @param pairs
	 * @param dca
	 */
	private void applySortTo( Pair [ ] pairs, DataContainerAdapter dca )
	{

		// Retrieve data container data
		Data data = dca.getData( );
		DataType dataType = data.getType( );
		Object values = data.getValues( );
		int length = Array.getLength( values );

		// Apply sort to double data
		if ( dataType == DataType.DOUBLE )
		{
			double [ ] v = ( double [ ] ) values;
			// This gathers rather than scatters. With v = 10, 20, 30 and pair indexes 2, 0, 1, n
			// becomes 30, 10, 20.
			double [ ] n = new double [ length ];
			for ( int i = 0; i < length; i++ )
				n[ i ] = v[ pairs[ i ].index_ ];
			dca.setData( new DoubleValueData( n ) );
		}
		// Apply sort to string data
		else if ( dataType == DataType.STRING )
		{
			String [ ] v = ( String [ ] ) values;
			String [ ] n = new String [ length ];
			// Client and driver info arrays, when present, are reordered with the same indexes,
			// and a null array stays null. String data must be a StringLabelData for the driver
			// info cast to succeed.
			ClientInfoHolder [ ] c = ( ClientInfoHolder [ ] ) data.getClientInfo( );
			ClientInfoHolder [ ] cih = c != null ? new ClientInfoHolder [ length ] : null;
			InfoHolder [ ] d = ( InfoHolder [ ] ) ( ( StringLabelData ) data ).getDriverInfo( );
			InfoHolder [ ] dih = d != null ? new InfoHolder [ length ] : null;
			for ( int i = 0; i < length; i++ )
			{
				n[ i ] = v[ pairs[ i ].index_ ];
				if ( cih != null )
					cih[ i ] = c[ pairs[ i ].index_ ];
				if ( dih != null )
					dih[ i ] = d[ pairs[ i ].index_ ];
			}
			dca.setData( new StringLabelData( n, cih, dih ) );
		}
		// Other data types : not implemented
		else
			throw new NotImplementedException( );
	}

	// --------------
	// PRIVATE FIELDS
	// --------------

	private SortInfo [ ] sortInfoList_;

	// -----------------
	// PRIVATE CLASSES
	// -----------------

	/**
	 * Correctly apply Comparator on double values
	 * 
	 * @see java.util.Comparator
	 */
	private final class DoubleComparator
		implements Comparator<Double>
	{

		public DoubleComparator( )
		{
		}

		public int compare( Double d1, Double d2 )
		{
			// Double.compareTo treats two NaN values as equal and places -0.0 below 0.0. Runs are
			// split by that rule, not by ==.
			return d1.compareTo( d2 );
		}

	}

	/**
	 * Correctly apply Comparator on <code>String</code> values.
	 * 
	 * @see java.util.Comparator
	 */
	private final class StringComparator
		implements Comparator<String>
	{

		public StringComparator( )
		{
		}

		public int compare( String s1, String s2 )
		{
			// Returns only 0 or -1, so it separates equal from unequal values and gives no
			// ordering. Two nulls count as equal.
			return ( ( s1 == s2 ) || ( s1 != null && s1.equals( s2 ) ) ) ? 0 : -1;
		}

	}

	private static class PairComparator
		implements Comparator<Pair>
	{

		PairComparator( boolean isAscending )
		{
			isAscending_ = isAscending;
		}

		public int compare( Pair pair1, Pair pair2 )
		{
			Comparable value1 = pair1.value_;
			Comparable value2 = pair2.value_;

			// Invalid doubles are always sorted last
			if ( value1 instanceof Double )
			{
				// An invalid Double, as judged by TransformHelper.isValid, becomes +infinity when
				// ascending and -infinity when descending. After the sign flip it sorts after
				// every valid value in either direction. Only value1 is type-tested, so both
				// values in one sort must be Doubles.
				if ( !TransformHelper.isValid( ( Double ) value1 ) ) value1 = fixIt( );
				if ( !TransformHelper.isValid( ( Double ) value2 ) ) value2 = fixIt( );
			}

			final int compareTo = value1.compareTo( value2 );

			return isAscending_ ? compareTo : -compareTo;
		}

		protected Double fixIt( )
		{
			return isAscending_ ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
		}

		private final boolean isAscending_;
	}

	// -----------------
	// PRIVATE CLASSES
	// -----------------

	private static final class Pair
	{

		/**
		 * index_ is the row at creation time, so after sorting, pairs[i].index_ names the source
		 * row for target row i.
		 */
		private Pair( int i, Comparable c )
		{
			index_ = i;
			value_ = c;
		}

		private final int index_;
		@SuppressWarnings("unchecked")
        private final Comparable value_;
	}

}
