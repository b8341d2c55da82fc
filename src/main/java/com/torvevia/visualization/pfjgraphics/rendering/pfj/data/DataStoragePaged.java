/*
 * A paged DataStorage whose copy takes over another paged store's chunks and whose dump prints the
 * user page.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

class DataStoragePaged extends DataStorage {
	
	public DataStoragePaged() {
		super();
	}
	
	/**
	 * copy constructor
	 */
	public DataStoragePaged(DataStoragePaged oldData){
		super(oldData);
	}
	
	public void copy(IDataStorage copyData) {
        copyChunks((DataStoragePaged)copyData);
	}
	
	public void dumpStorage(){
		dumpPage(USER_PAGE);
	}
	
}
