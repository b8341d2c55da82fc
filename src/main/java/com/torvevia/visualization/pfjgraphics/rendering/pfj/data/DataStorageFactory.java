/*
 * Builds a new IDataStorage from an integer type code: FASTDOUBLE maps to DataStorageFastDouble
 * and PAGED to DataStoragePaged. An unknown code throws IllegalArgumentException.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

public class DataStorageFactory {
	
	public final static int FASTDOUBLE = 0;
	public final static int PAGED = 1;
	
	public static IDataStorage getInstance(int StorageType){
		switch ( StorageType ) {
			case FASTDOUBLE:
				return new DataStorageFastDouble();
			case PAGED:
				return new DataStoragePaged();
		}
		throw new IllegalArgumentException("DataStorage type unknown");
	}
	
	public static IDataStorage getInstance(
		int StorageType, 
		IDataStorage currentStorage){
		
		// A fresh store is always created. Existing contents are copied into it only when
		// currentStorage is of the same concrete class; otherwise the new store starts empty.
		IDataStorage returnStorage = DataStorageFactory.getInstance(StorageType);
		
		switch ( StorageType ) {
			case FASTDOUBLE:
				if (currentStorage instanceof DataStorageFastDouble)
					returnStorage.copy(currentStorage);
				break;
			case PAGED:
				if (currentStorage instanceof DataStoragePaged)
					returnStorage.copy(currentStorage);
				break;
			default:
				throw new IllegalArgumentException("DataStorage type unknown");
		}
		return returnStorage;
	}
	

}
