/*
 * Holds a sparse grid of cell objects in DataChunk blocks, each tagged with a page number. Page 0
 * holds user values; page 1 holds a Boolean per cell that records whether missing data is filled
 * in. Every lookup walks the chunk list and takes the first chunk that covers the page and cell. A
 * write on page 0 creates a chunk when none covers the cell, turns a NaN Double into null, extends
 * the data extents for non-null values, and resets that cell's page-1 flag to false. Row and
 * column deletion shift values inside the current extents and then shrink them by one.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataRange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class DataStorage implements IDataStorage {
	
	/**
	 * Page numbers passed to DataChunk and findChunk to keep user values and fill flags apart at
	 * the same row and column.
	 */
	public final static int USER_PAGE = 0;
	public final static int MISSING_DATA_PAGE = 1;
	
	/**
	 * Data set extents
	 */
	private DataRange m_DataExtents;
	
	/**
	 * maintain a list of data chunks
	 */
	private List<DataChunk> m_chunks;

	/**
	 * Starts with a single user-page chunk anchored at row 0, column 0, plus empty extents.
	 */
	DataStorage() {
		m_chunks = new ArrayList<DataChunk>();
		m_chunks.add(new DataChunk(USER_PAGE, 0, 0));
		m_DataExtents = new DataRange();
	}
	
	
	/**
	 * copy constructor
	 */
	DataStorage(DataStorage oldData) {
	    // Builds a new list holding a DataChunk constructed from each of oldData's chunks, along
	    // with a new DataRange built from its extents.
	    copyChunks(oldData);
	}

	
    /**
     * Replaces the current chunk list and extents outright. DataStoragePaged.copy reaches it
     * through a cast.
     */
    protected void copyChunks(DataStorage oldData) {
		m_chunks = new ArrayList<DataChunk>();
		
		Iterator<DataChunk> iter = oldData.m_chunks.iterator();
		while (iter.hasNext()) {
			DataChunk oldChunk = iter.next();
			m_chunks.add(new DataChunk(oldChunk) );
		}
		m_DataExtents = new DataRange(oldData.m_DataExtents);
    }


	/**
	 * this() must run first so the chunk list and extents exist before setDataMatrix writes into
	 * them; the other convenience constructors follow the same pattern.
	 */
	DataStorage(double[][] arrData) {
		this();
		setDataMatrix(arrData);
	}
	
	DataStorage(double[][] arrData, int nStartRow, int nStartCol) {
		this();
		setDataMatrix(nStartRow, nStartCol, arrData);
		
	}

	DataStorage(double[] arrData, int nRow) {
		this();
		setDataRow(nRow, arrData);
	}
	
	DataStorage(double[] arrData, int nRow, int nStartCol) {
		this();
		setDataRow(nRow, nStartCol, arrData);
	}
	
	public void dumpPage(int nPage) {
    	
	    Iterator<DataChunk> iter = m_chunks.iterator();
	    while (iter.hasNext()) {
	        DataChunk chunk = iter.next();
	        if (chunk.isOnPage(nPage))
	            chunk.dumpChunk();
	    }
	    
	}

	public void dumpPage(){
		dumpPage(USER_PAGE);
	}

	/**
	 * Linear scan in insertion order. The first chunk whose contains test passes wins, and null
	 * means no chunk on that page covers the cell.
	 */
	public DataChunk findChunk(int nPage, int nRow, int nCol) {
	
		DataChunk returnValue = null; 
	    Iterator<DataChunk> iter = m_chunks.iterator();
	    while (iter.hasNext()) {
	        DataChunk chunk = iter.next();
	        if (chunk.contains(nPage, nRow, nCol)) {
	            returnValue = chunk;
	            break;
	        }
	    }
		return returnValue;
	}
	
	/**
	 * get data rep 
	 */
	public Object getData(int nRow, int nCol) {
		
		// These assertions run only when assertions are enabled. Without them, a cell that no
		// user-page chunk covers makes chunk.getData throw NullPointerException.
		assert(nRow >= 0 && nCol >= 0);
		
		DataChunk chunk = findChunk(USER_PAGE, nRow, nCol);
		
		assert(chunk != null);
		
		return chunk.getData(nRow, nCol);
	}
	
	/**
	 * Throws RuntimeException for null cells, which includes any cell that was written as NaN, and
	 * for any non-Number object.
	 */
	public double getDataAsDouble(int nRow, int nCol) {
		
		Object cellObject = getData(nRow, nCol);	    
		if (   DataStorage.isObjectNumeric(cellObject) ){
			Number cellNumber = (Number) cellObject;
			return cellNumber.doubleValue();
		} else {
			throw new RuntimeException(
				"Cell at row = "
					+ nRow
					+ ", col = "
					+ nCol
					+ " is NOT a Number.");
		}
	}
	
	/**
	 * return extents
	 */
	public DataRange getDataExtents() {
		
		return m_DataExtents;
	}
	
	public boolean isCellNumeric(int nRow, int nCol) {
		
		Object cellObject = getData(nRow, nCol);

		return isObjectNumeric(cellObject);
	}	
	
	/**
	 * Any Number subclass counts, so an Integer or a Double is numeric, while a Boolean, a String
	 * or null is not.
	 */
	public  static boolean isObjectNumeric(Object cellObject) {
		// if null, not numeric
		if (null == cellObject) return false;
		
		boolean bNumeric = false;
		
		if ( cellObject instanceof Number){			
			bNumeric = true;
		} 
		
		return bNumeric;
	}
	
	/**
	 * Set data value in matrix
	 */
	public void setData(int nRow, int nCol, double nData) {
	    // The boxed value goes through the Object overload, where NaN is stored as null.
	    setData(nRow, nCol, new Double(nData));
	}	
	
	public void setData(int nRow, int nCol, Object oData) {
		
		// When assertions are off, the explicit check below silently ignores negative indices
		// instead.
		assert(nRow >= 0 && nCol >= 0);
		
		if (nRow < 0 || nCol < 0)
		    return;
		
		//try and find a chunk - if we find one, use it
		DataChunk chunk = findChunk(USER_PAGE, nRow, nCol);
		
		//no chunk, make a new one and add it in
		if (chunk == null) {
			chunk = new DataChunk(USER_PAGE, nRow, nCol);
			m_chunks.add(chunk);
		}
		
		// NaN is stored as null, so getData returns null and the cell does not extend the extents.
		if (oData instanceof Double) {
			Double val = (Double) oData;
			if (val.isNaN())
				oData = null;
		}
		
		chunk.setData(nRow, nCol, oData);
		
		// Only non-null writes grow the extents. Writing null into a cell never shrinks them.
		if (oData != null)
    		// data, update the data extents structure
    		m_DataExtents.extendTo(nRow, nCol);
		
		//user replaced the value, so the cell is no
		//longer a missing value
		setFillMissingData(nRow, nCol, false);
	}
	
	/**
	 * The extents' row and column counts serve directly as index bounds from 0. With 5 rows,
	 * deleting row 2 copies rows 3 and 4 into rows 2 and 3, then sets row 4 to null.
	 */
	public void deleteRow(int nRow){
		
		int nLastRow = m_DataExtents.getNumRows();
		int nLastCol = m_DataExtents.getNumCols();
		
		// Shift everything down
		for (int i = nRow; (i + 1) < nLastRow; i++) {
			for (int j = 0; j < nLastCol; j++) {
				// A value moves only into a cell that already has a chunk; a target with no chunk
				// is left alone.
				DataChunk chunk = findChunk(USER_PAGE, i, j); 
				if (chunk != null) {
					DataChunk copyChunk = findChunk(USER_PAGE, i + 1, j);
					chunk.setData(i, j, copyChunk != null ? copyChunk.getData(i + 1, j) : null);
				}
				// Page-1 fill flags shift in the same pass so they stay aligned with the moved
				// values.
				DataChunk flagChunk = findChunk(MISSING_DATA_PAGE, i, j);
				if (flagChunk != null) {
					DataChunk nextFlag = findChunk(MISSING_DATA_PAGE, i + 1, j);
					flagChunk.setData(i, j, nextFlag != null ? nextFlag.getData(i + 1, j) : null);
				}
			}
		}
		// Set last row to null	
		for (int j = 0; j < nLastCol; j++) {
			DataChunk chunk = findChunk(USER_PAGE, (nLastRow - 1), j);
			if (chunk != null)
				chunk.setData((nLastRow - 1), j, null);
		}
		
		// Adjust the data extents
		m_DataExtents.shrinkTo(
			m_DataExtents.getRowStart(), 
			m_DataExtents.getColStart(),
			m_DataExtents.getRowStop() - 1, 
			m_DataExtents.getColStop());	
	}
	
	/**
	 * Works like deleteRow but along columns. Only user-page values are shifted here, so page-1
	 * fill flags keep their old positions.
	 */
	public void deleteCol(int nCol){
		
		int nLastRow = m_DataExtents.getNumRows();
		int nLastCol = m_DataExtents.getNumCols();
		
		// Shift everything left
		for (int i = nCol; (i + 1) < nLastCol; i++) {
			for (int j = 0; j < nLastRow; j++) {
				DataChunk chunk = findChunk(USER_PAGE, j, i); 
				if (chunk != null) {
					DataChunk chunkData = findChunk(USER_PAGE, j, i+1);
					chunk.setData(j, i, chunkData != null ? chunkData.getData(j, i + 1 ) : null);
				}
			}
		}
		// Set last col to null	
		for (int j = 0; j < nLastRow; j++) {
			DataChunk chunk = findChunk(USER_PAGE, j, (nLastCol - 1));
			if (chunk != null)
				chunk.setData(j, (nLastCol - 1), null);
		}
		
		// Adjust the data extents
		m_DataExtents.shrinkTo(
			m_DataExtents.getRowStart(), 
			m_DataExtents.getColStart(),
			m_DataExtents.getRowStop(), 
			m_DataExtents.getColStop() - 1);
	}
	
	public void setDataMatrix(double[][] arrData) {
		setDataMatrix(0, 0, arrData);
	}
	
	public void setDataMatrix(Object[][] arrData){
		setDataMatrix(0, 0, arrData);
	}
	
	/**
	 * Sizes come from the first row, so an empty outer array throws
	 * ArrayIndexOutOfBoundsException, and a row shorter than the first throws as well. Starting at
	 * (1, 2), a 2x3 array fills rows 1 and 2 and columns 2 through 4.
	 */
	public void setDataMatrix(int nStartRow, int nStartCol, double[][] fData){
		
		int nRows = fData.length;
		int nCols = fData[0].length;
		
		for (int i = 0; i < nRows; i++)
			for (int j = 0; j < nCols; j++)
				setData(nStartRow + i, nStartCol + j, new Double(fData[i][j]));
	}
	
	public void setDataMatrix(int nStartRow, int nStartCol, Object[][] arrData){
		
		int nRows = arrData.length;
		int nCols = arrData[0].length;
		
		for (int i = 0; i < nRows; i++)
			for (int j = 0; j < nCols; j++)
				setData(nStartRow + i, nStartCol + j, arrData[i][j]);
	}
	
	public void setDataRow(int nRow, double[] fData){
		setDataRow(nRow, 0, fData);
	}

	public void setDataRow(int nRow, Object[] arrData){
		setDataRow(nRow, 0, arrData);
	}
	
	public void setDataRow(int nRow, int nStartCol, double[] fData){
		
		int nCols = fData.length;
		
		for (int j = 0; j < nCols; j++)
			setData(nRow, nStartCol + j, new Double(fData[j]));
	}
	
	public void setDataRow(int nRow, int nStartCol, Object[] arrData){
		
		int nCols = arrData.length;
		
		for (int j = 0; j < nCols; j++)
			setData(nRow, nStartCol + j, arrData[j]);
	}
	
	/**
	 * Creates a page-1 chunk on demand. Because setData always calls this method, every cell
	 * written through setData has a flag.
	 */
	public void setFillMissingData(
		int nRow,
		int nCol,
		boolean bFillMissingData){
		Boolean bFill = bFillMissingData ? Boolean.TRUE : Boolean.FALSE;
		DataChunk chunk = findChunk(MISSING_DATA_PAGE, nRow, nCol);
		if (chunk == null) {
			chunk = new DataChunk(MISSING_DATA_PAGE, nRow, nCol);
			m_chunks.add(chunk);
		}
		chunk.setData(nRow, nCol, bFill);
	}

	public boolean isMissingDataFilledIn(int nRow, int nCol){
		
		assert(nRow >= 0 && nCol >= 0);
		
		DataChunk chunk = findChunk(MISSING_DATA_PAGE, nRow, nCol);
		
		assert(chunk != null);
		// The flag is unboxed. With assertions off, a missing chunk or a null flag leads to
		// NullPointerException.
		Boolean bMissingData = (Boolean)chunk.getData(nRow, nCol);
		assert(bMissingData != null);
		boolean bReturn = (boolean)bMissingData;
		return bReturn;
	}
	public void dumpStorage(){
		
	}
	public void copy(IDataStorage copyData){
		
	}
}
