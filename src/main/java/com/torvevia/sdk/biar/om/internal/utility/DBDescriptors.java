/*
 * Builds the column and index descriptors for a table from two comma-separated lists of property
 * names. getDescriptors first turns the index list into a set of property IDs, then walks the
 * column list, typing each name through getColumnDescriptorHelper and adding an IndexDescriptor
 * whenever that ID is also in the index set. SI_ID is dropped from both lists, and SI_CUID and
 * SI_KIND become indexes only. Any other column name without a known type makes the whole call
 * return null.
 */
package com.torvevia.sdk.biar.om.internal.utility;

import com.torvevia.sdk.biar.om.internal.db.ColumnDescriptor;
import com.torvevia.sdk.biar.om.internal.db.IndexDescriptor;
import com.torvevia.sdk.biar.om.internal.db.Type;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DBDescriptors {
	private ColumnDescriptor[] m_columns = null;
	private IndexDescriptor[] m_indexes = null;
	
	/**
	 * Stores the given arrays as they are; the getters hand back those same arrays.
	 */
	DBDescriptors(ColumnDescriptor[] columns, IndexDescriptor[] indexes){
		m_columns = columns;
		m_indexes = indexes;
	}
	
	public ColumnDescriptor[] getColumnDescriptors(){
		return m_columns;
	}
	
	public IndexDescriptor[] getIndexDescriptors(){
		return m_indexes;
	}

	/**
	 * Both lists must be non-null, since split is called on them directly. For columns "SI_NAME,
	 * SI_CUID" and indexes "SI_CUID", the result holds one column, SI_NAME as VARCHAR(512), and
	 * one index, built on SI_CUID's descriptor.
	 */
	public static DBDescriptors getDescriptors(String columnList, String indexList){
		
		
		String[] columnListArr = null; 
		columnListArr = columnList.split(",");
		int columnListArrSize = columnListArr.length;
		ArrayList cArray = new ArrayList();
		
		String[] indexListArr = null;
		indexListArr = indexList.split(",");
		int indexListArrSize = indexListArr.length;
		ArrayList iArray = new ArrayList();
		
		
		
		//create hashMap of index columns
		Set indexMap = new HashSet();
		Integer thisID;
		int k;
		for (k = 0; k < indexListArrSize; k++) {
			String index = indexListArr[k];			
			index = index.trim();
			thisID = PropertyIDs.nameToID(index);
			// Leaving SI_ID out of the set means it can never produce an index.
			if(thisID.intValue() != PropertyIDs.SI_ID.intValue()){
				indexMap.add(thisID);
			}			
		}
		
		String column;
		int indexCount = 0;
		for (int i = 0; i < columnListArrSize; i++) {
			column = columnListArr[i];
			column = column.trim();
			thisID = PropertyIDs.nameToID(column);
			if(thisID.intValue() == PropertyIDs.SI_ID.intValue()){
				// SI_ID gets neither a column nor an index here
			}else if(thisID.intValue() == PropertyIDs.SI_CUID.intValue() || thisID.intValue() == PropertyIDs.SI_KIND.intValue()){
				// SI_CUID and SI_KIND are only indexed, not added as columns
				boolean isExists = indexMap.contains(thisID);
				// The Integer ID is unboxed to int for the helper, and a null descriptor aborts
				// the whole build.
				ColumnDescriptor desc = getColumnDescriptorHelper(column, thisID);
				if(desc == null){
					return null;
				}
				if(isExists){
					if(indexCount > indexListArrSize){
						return null;
					}else{
						IndexDescriptor idesc = new IndexDescriptor(desc);
						iArray.add(idesc);
						indexCount++;
					}
				}
			}else{
				
				boolean isExists = indexMap.contains(thisID);
					ColumnDescriptor desc = getColumnDescriptorHelper(column, thisID);
					if(desc == null){
						return null;
					}
					cArray.add(desc);							
					if(isExists){
						if(indexCount > indexListArrSize){
							return null;
						}else{
							IndexDescriptor idesc = new IndexDescriptor(desc);
							iArray.add(idesc);
							indexCount++;
						}
					}
			}
		}
		// toArray fills arrays of the right element type, so the casts hold.
		ColumnDescriptor[] cArray1 = new ColumnDescriptor[cArray.size()];
		cArray1 = (ColumnDescriptor[])cArray.toArray(cArray1);
		IndexDescriptor[] iArray1 = new IndexDescriptor[iArray.size()];
		iArray1 = (IndexDescriptor[])iArray.toArray(iArray1);
		return new DBDescriptors(cArray1, iArray1);
	}

	/**
	 * Maps each known property ID to a column type; the VARCHAR properties all get length 512.
	 */
	private static ColumnDescriptor getColumnDescriptorHelper(String columnName, int thisID) {
		Type t = null;
		int length = -1;
		if(thisID == PropertyIDs.SI_NAME.intValue()){
			t = Type.VARCHAR;
			length = 512;
		}else if(thisID == PropertyIDs.SI_ID.intValue()){
			t = Type.INTEGER;
		}else if(thisID == PropertyIDs.SI_CUID.intValue()){
			t = Type.VARCHAR;
			length = 512;
		}else if(thisID == PropertyIDs.SI_KIND.intValue()){
			t = Type.VARCHAR;
			length = 512;
		}else if(thisID == PropertyIDs.SI_PROGID.intValue()){
			t = Type.VARCHAR;
			length = 512;
		}else if(thisID == PropertyIDs.SI_PARENTID.intValue()){
			t = Type.INTEGER;				
		}
		else if(thisID == PropertyIDs.SI_PARENT_CUID.intValue()){
			t = Type.VARCHAR;
			length = 512;
		}else if(thisID == PropertyIDs.SI_INSTANCE.intValue()){
			t = Type.BOOLEAN;
		}else if(thisID == PropertyIDs.SI_OWNERID.intValue()){
			t = Type.INTEGER;				
		}else if(thisID == PropertyIDs.SI_HIDDEN_OBJECT.intValue()){
			t = Type.BOOLEAN;
		}else if(thisID == PropertyIDs.SI_UPDATE_TS.intValue()){
			t = Type.DATETIME;
		}else if(thisID == PropertyIDs.SI_CHILDREN.intValue()){
			t = Type.INTEGER;
		}
		
		// An unlisted ID has no type, and getDescriptors turns this null into its own null result.
		if(t == null) return null;
		
		// Only sized types take the length; the rest use the two-argument constructor, so the -1
		// default is never passed.
		if(t.isSized()){
			return new ColumnDescriptor(columnName, t, length);
		}
		else{
			return new ColumnDescriptor(columnName, t);
		}
	}
						
}
