package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLInfoHolder;

import java.util.Arrays;
import java.util.List;

/**
 * DataHelper.
 *         <p>Helper methods for parsing XMl Data definitions.</p>
 */
public class DataHelper
{

	/**
	 * Extracts an InfoHolder array from a list of XMLInfoHolder objects using an InfoHolder
	 * instance as template.
	 * @param clientInfoList the list of XMLInfoHolder objects that have to be converted into
	 * an InfoHolder array
	 * @param totalInfoHoldersCount the size of the resulting array, or null to use the list size
	 * @param emptyHolder the default InfoHolder filling the entries not set from clientInfoList
	 * @return an InfoHolder array built from clientInfoList
	 */
	public static InfoHolder[] getInfoHolders( final List< ? extends XMLInfoHolder> clientInfoList,
		Integer totalInfoHoldersCount, InfoHolder emptyHolder)
	{
		// Cardinality 1 with no sizes, so the result is always a flat InfoHolder[] or null.
		return ( InfoHolder[] ) getInfoHolders( clientInfoList, totalInfoHoldersCount, emptyHolder, null, 1 );
	}

	/**
	 * Extracts a one or two dimensional InfoHolder array from a list of XMLInfoHolder objects.
	 * @param clientInfoList the list of XMLInfoHolder objects
	 * @param totalInfoHoldersCount the total number of info holders, or null to use the list size
	 * @param valueCounts the size of each array dimension
	 * @param cardinality the number of array dimensions
	 * @param emptyHolder the default InfoHolder filling the entries not set from clientInfoList
	 * @return an InfoHolder array (InfoHolder[] or InfoHolder[][]) built from clientInfoList
	 */
	public static Object getCrossTabInfoHolders( final List< ? extends XMLInfoHolder> clientInfoList,
		Integer totalInfoHoldersCount, int[] valueCounts , 
		int cardinality, InfoHolder emptyHolder)
	{
		return getInfoHolders( clientInfoList, totalInfoHoldersCount, emptyHolder, valueCounts, cardinality );
	}
	
	/**
	 * Extracts an InfoHolder array from a list of XMLInfoHolder objects using an InfoHolder
	 * instance as template.
	 * @param clientInfoList the list of XMLInfoHolder objects that have to be converted into
	 * an InfoHolder array
	 * @param totalInfoHoldersCount the total number of info holders, or null to use the list size
	 * @param emptyHolder the default InfoHolder filling the entries not set from clientInfoList
	 * @param size the size of each array dimension. 
	 * Leave null for normal data format
	 * @param cardinality dimension of clientInfoList
	 * @return an InfoHolder array built from clientInfoList
	 */
	private static Object getInfoHolders( final List< ? extends XMLInfoHolder> clientInfoList,
		Integer totalInfoHoldersCount, InfoHolder emptyHolder, int[] size, int cardinality )
	{
		// A null list gives null, not an empty array.
		if ( clientInfoList == null )
		{
			return null;
		}
		int listSize = clientInfoList.size();
		
		if( totalInfoHoldersCount != null ){
			// An explicit count overrides the list size, so the array can be larger than the list.
			// Slots not set from the list keep emptyHolder.
			listSize = totalInfoHoldersCount;
		}
		
		
		// No measure info (counterpart of clientInfoList)
		if( size == null ){
			// Flat layout: the single dimension is listSize.
			size = new int[1];
			size[0] = listSize;
		}
		
		Object infoHolderList = null;
		
		// A total of zero also returns null.
		if ( listSize > 0 )
		{
			// allocate infoHolder array
			infoHolderList = createAndInitArray( emptyHolder, size, cardinality );
			int idx = -1;
			
			boolean bLegacy = false;
			if ( clientInfoList.size() > 0 )
			{
				// Legacy mode is decided from the first entry only. Without an explicit index,
				// entries are placed sequentially 0, 1, 2 and so on; otherwise each entry goes to
				// its own m_a_index.
				bLegacy = ( clientInfoList.get( 0 ).m_a_index == null );
			}
			for ( XMLInfoHolder xmlInfoHolder : clientInfoList )
			{
				if( bLegacy == false ){
					idx = xmlInfoHolder.m_a_index;
				}else{
					idx++;
				}
				createAndAddInfoHolder( idx, infoHolderList, cardinality, xmlInfoHolder );
			}
			
		}
		return infoHolderList;
		
	}

	

	private static Object createAndInitArray(
			InfoHolder emptyHolder,
			int[] size,
			int cardinality) {
		
		// Only one or two dimensional layouts are built.
		if( cardinality > 2 ){
			throw new RuntimeException( "Max cardinality is 2" );
		}

		// For cardinality 2, size[0] is the row count and size[1] the row length.
		int innerSize = (cardinality == 1 ? size[0] : size[1]);
		
		// allocate infoHolder array(s)
		InfoHolder[] innerInfoHolders;
		// A ClientInfoHolder template yields a ClientInfoHolder[] array, so callers can cast the
		// result to that type.
		if (emptyHolder instanceof ClientInfoHolder) {
			
			innerInfoHolders = new ClientInfoHolder[innerSize];
			
		} else {
			innerInfoHolders = new InfoHolder[innerSize];
		}
		// Every slot refers to the same emptyHolder instance.
		Arrays.fill(innerInfoHolders, emptyHolder);
		
		if( cardinality == 1){
			return innerInfoHolders;
		}
		
		//cardinality == 2
		
		// allocate infoHolder array
		
		InfoHolder[][] outerInfoHolders;
		if (emptyHolder instanceof ClientInfoHolder) {
			
			outerInfoHolders = new ClientInfoHolder[size[0]][];
			
		} else {
			outerInfoHolders = new InfoHolder[size[0]][];
		}
		
		// Each row gets its own array so that writes into one row never show up in another.
		for( int i = 0; i< outerInfoHolders.length; i++){
			// allocate infoHolder array
			if (emptyHolder instanceof ClientInfoHolder) {
				innerInfoHolders = new ClientInfoHolder[innerSize];
				
			} else {
				innerInfoHolders = new InfoHolder[innerSize];
			}
			Arrays.fill(innerInfoHolders, emptyHolder);
			outerInfoHolders[ i ] = innerInfoHolders;
		}
		
		return outerInfoHolders;
	}

	private static void createAndAddInfoHolder(int idx, Object infoHolderList,
			int cardinality, XMLInfoHolder xmlClientInfo) {
		if( cardinality == 1 ){
			((InfoHolder[])infoHolderList)[ idx ] = createInfoHolder(xmlClientInfo);
		}else{
			//cardinality == 2
			InfoHolder[][] infoHolderArray = (InfoHolder[][])infoHolderList;
			// The flat index is split row by row using the length of row 0. For example, with
			// rowSize 4, idx 9 goes to row 2, column 1.
			int rowSize= infoHolderArray[0].length;
			int i = idx / rowSize;
			int j = idx % rowSize;
			infoHolderArray[ i ][ j ] = createInfoHolder(xmlClientInfo);
			int a=5;
		}
		
	}

	/**
	 * Client info XML entries become ClientInfoHolder; all other entries become the plain
	 * InfoHolder.
	 */
	private static InfoHolder createInfoHolder(XMLInfoHolder xmlClientInfo) {
		//valid infoHolder
		if (xmlClientInfo instanceof XMLClientInfoHolder) {
			return new ClientInfoHolder( xmlClientInfo);
		}
		return new InfoHolder(xmlClientInfo);
	}
}
