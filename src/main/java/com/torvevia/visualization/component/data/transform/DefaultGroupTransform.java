package com.torvevia.visualization.component.data.transform;

import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.dataexchange.DataHolder;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.data.Data;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataContainerAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.GroupInfo;
import com.torvevia.visualization.dataexchange.transform.ITransform;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Generic grouping transform: equal values are made contiguous, keeping the
 * order of their first appearance.
 */
public class DefaultGroupTransform
	implements ITransform
{

	public DefaultGroupTransform( GroupInfo [ ] list )
	{
		groupInfoList_ = list;
	}

	/**
	 * @return list of GroupInfo to apply.
	 */

	public GroupInfo [ ] getGroupInfoList( )
	{
		return groupInfoList_;
	}

	/**
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#getTransformType()
	 */
	public int getTransformType( )
	{
		return 7;
	}

	/**
	 * @see com.torvevia.visualization.dataexchange.transform.ITransform#transform(com.torvevia.visualization.dataexchange.DataHolder)
	 */
	public DataHolder transform( DataHolder sourceDataHolder )
	{
		if ( groupInfoList_.length == 0 )
			return sourceDataHolder;
		else
		{
			// Duplicate data holder
			DataHolder destDataHolder = TransformHelper.copy( sourceDataHolder );
			// Retrieve data adapter and enclosed dataset
			DataAdapter da = destDataHolder.getDataAdapter( );
			DatasetAdapter dataset = da.getDataset( );

			// Ranges of rows within which the next grouping is applied
			List<TransformHelper.Range> subsets = null;

			for ( int i = 0; i < groupInfoList_.length; i++ )
			{
				// Retrieve DataContainer 
				GroupInfo groupInfo = groupInfoList_[ i ];
				DataContainer dc = groupInfo.getDataContainer( );

				// Retrieve DataContainerAdapter	
				String dcUID = dc.getId( );
				DataContainerAdapter dca = TransformHelper.retrieveDataContainerAdapter( dc, dataset, dcUID, true, true );
				Data data = dca.getData( );

				// Only the first container sets the initial range over all rows; later containers
				// are grouped only inside the runs that earlier containers left equal.
				if ( subsets == null )
					subsets = createInitialSubsets( data );

				// Initialize operator
				Pair [ ] pairs = createPairs( data );

				// Apply group operator on every subset
				Iterator<TransformHelper.Range> its = subsets.iterator( );
				while ( its.hasNext( ) )
				{
					TransformHelper.Range range = its.next( );
					// Range ends are inclusive while groupArray takes an exclusive end, hence the
					// +1.
					groupArray( pairs, range.getStart( ), range.getEnd( ) + 1 );
				}

				// Apply group on enclosed datacontainers
				applyGroup( dataset, pairs );

				// Compute subsets
				data = dca.getData( );
				// Subsets are computed from the regrouped data, after applyGroup, because the runs
				// of equal values only exist once the rows are reordered. No subsets are needed
				// after the last container.
				if ( i < groupInfoList_.length - 1 )
					subsets = createSubsets( data, subsets );
			}
			return destDataHolder;
		}
	}

	/**
	 * Stable grouping in place within [fromIndex, toIndex): for values A,B,A,C,B the slice becomes
	 * A,A,B,B,C. Values are hashed, so value_ must have consistent equals and hashCode; a null
	 * value forms its own group.
	 */
	private void groupArray( Pair [ ] pairs, int fromIndex, int toIndex )
	{
		// Groups the pairs with the same value_ between fromIndex (included)
		// and toIndex (excluded), keeping the order of first appearance.
		// Create a new map with all the values and its associated index/value_
		// couples pairs
		HashMap<Object, List<Pair>> valueToPairsMap = new HashMap<Object, List<Pair>>( );
		// Create a list of lists to keep track of the order in which the list
		// of pairs appear.

		List<List<Pair>> order = new LinkedList<List<Pair>>( );

		// Loop on every element of the subset...
		for ( int i = fromIndex; i < toIndex; i++ )
		{
			// Keep track of the couple (index, value_)
			Pair pair = pairs[ i ];
			// Keep track of the value
			Object value = pair.value_;
			// Retrieve pairs for the given value (create it if not present)
			List<Pair> pairsForValue = valueToPairsMap.get( value );
			if ( pairsForValue == null )
			{
				pairsForValue = new LinkedList<Pair>( );
				valueToPairsMap.put( value, pairsForValue );
				// The order list records each distinct value once, at its first appearance, so the
				// rewrite below keeps first-appearance order rather than HashMap iteration order.
				order.add( pairsForValue );
			}
			// add the pair
			pairsForValue.add( pair );
		}

		// Re insert the pairs in the same order
		// 'i' is used to iterate over the initial pairs array
		int i = fromIndex;
		// For each list of unique pairs of values (e.g. "france" with all its
		// indexes)...
		for ( Iterator<List<Pair>> it = order.iterator( ); it.hasNext( ); )
		{
			// Get the list
			List<Pair> pairsForValue = it.next( );
			// Loop over its pairs
			for ( Iterator<Pair> pairIt = pairsForValue.iterator( ); pairIt.hasNext( ); )
			{
				Pair pair = pairIt.next( );
				// And add the pair again in the initial array
				pairs[ i ] = pair;
				// Every pair read from the slice is written back exactly once, so i ends at
				// toIndex and the slice is a permutation of itself.
				i++;
			}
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
		int length = Array.getLength( data.getValues( ) );
		List<TransformHelper.Range> subsets = new LinkedList<TransformHelper.Range>( );
		// A single inclusive range covering every row; with zero rows it becomes (0, -1), and the
		// loops over it do nothing.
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
		// The first row of each range always starts a run, whatever the start value. Date and
		// unknown containers yield no subsets, so later groupings change nothing.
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
				// After the first row of the range, a compare result of 0 extends the open run to i.
				// Otherwise the run is closed and a new run starts at i.
				if ( i > range.getStart( ) && comparator.compare( previous, current ) == 0 )
					currentRange.setEnd( i );
				else
				{
					// The Range object is reused when the closed run was too short, so only runs
					// longer than one row are added.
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
	 * Apply group on specified enclosed data container
	 * 
	 * @param dataset
	 * @param pairs
	 */
	private void applyGroup( DatasetAdapter dataset, Pair [ ] pairs )
	{
		applyGroup( TransformHelper.createDimensionLabelsAdapterIterator( dataset ), pairs );
		applyGroup( TransformHelper.createMeasureValuesAdapterIterator( dataset ), pairs );
	}

	/**
	 * Apply group on specified enclosed data container
	 * 
	 * @param dcaIt
	 *      DataContainerAdapter iterator
	 * @param pairs
	 */
	private void applyGroup( Iterator<DataContainerAdapter> dcaIt, Pair [ ] pairs )
	{
		while ( dcaIt.hasNext( ) )
		{
			DataContainerAdapter dca = dcaIt.next( );
			applyGroupTo( pairs, dca );
		}
	}

	/**
	 * Initialize group operator according to specified values.
	 * 
	 * @param data
	 */
	private Pair [ ] createPairs( Data data )
	{
		Object values = data.getValues( );
		int length = Array.getLength( values );
		Pair [ ] pairs = new Pair [ length ];
		for ( int i = 0; i < length; i++ )
		{
			Object current = Array.get( values, i );
			pairs[ i ] = new Pair( i, current );
		}
		return pairs;
	}

	/**
	 * Apply group to specified data container
	 * 
	 * @param pairs
	 * @param dca
	 */
	private void applyGroupTo( Pair [ ] pairs, DataContainerAdapter dca )
	{

		// Retrieve data container data
		Data data = dca.getData( );
		DataType dataType = data.getType( );
		Object values = data.getValues( );
		int length = Array.getLength( values );

		// Apply group to double data
		if ( dataType == DataType.DOUBLE )
		{
			double [ ] v = ( double [ ] ) values;
			double [ ] n = new double [ length ];
			for ( int i = 0; i < length; i++ )
				n[ i ] = v[ ( ( Integer ) ( pairs[ i ].index_ ) ).intValue( ) ];
			dca.setData( new DoubleValueData( n ) );
		}
		// Apply group to string data
		else if ( dataType == DataType.STRING )
		{
			String [ ] v = ( String [ ] ) values;
			String [ ] n = new String [ length ];
			ClientInfoHolder [ ] c = ( ClientInfoHolder [ ] ) data.getClientInfo( );
			// Client and driver info arrays are permuted alongside the labels only when they are
			// present; a missing array stays null in the new data.
			ClientInfoHolder [ ] cih = c != null ? new ClientInfoHolder [ length ] : null;
			InfoHolder [ ] d = ( InfoHolder [ ] ) ( ( StringLabelData ) data ).getDriverInfo( );
			InfoHolder [ ] dih = d != null ? new InfoHolder [ length ] : null;
			for ( int i = 0; i < length; i++ )
			{
				n[ i ] = v[ ( ( Integer ) ( pairs[ i ].index_ ) ).intValue( ) ];
				if ( cih != null )
					cih[ i ] = c[ ( ( Integer ) ( pairs[ i ].index_ ) ).intValue( ) ];
				if ( dih != null )
					dih[ i ] = d[ ( ( Integer ) ( pairs[ i ].index_ ) ).intValue( ) ];
			}
			dca.setData( new StringLabelData( n, cih, dih ) );
		}
		// Other data types : not implemented
		else
			throw new NotImplementedException( );
	}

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
			// Double.compareTo treats NaN as equal to NaN, so runs of NaN values join like any
			// other equal values.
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
			// The result is 0 for equal or both-null strings and -1 otherwise. The comparator only
			// tests equality and gives no ordering.
			return ( ( s1 == s2 ) || ( s1 != null && s1.equals( s2 ) ) ) ? 0 : -1;
		}

	}


	// -----------------
	// PRIVATE CLASSES
	// -----------------

	private static final class Pair
	{
		private Pair( int i, Object value )
		{
			index_ = i;
			value_ = value;
		}

		private int index_;
		private Object value_;
	}

	// --------------
	// PRIVATE FIELDS
	// --------------
	private GroupInfo [ ] groupInfoList_;
}
