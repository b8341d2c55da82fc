/*
 * Keeps numeric cells in dense double arrays, with a parallel boolean array for missing-data
 * flags. setExtents must be called before any get or set, because until then the arrays are null.
 * Null values are stored as NaN and read back as null, and an index outside the allocated size
 * throws ArrayIndexOutOfBoundsException.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.DataRange;

/**
 * This class is a fast access data storage class
 */
public class DataStorageFastDouble implements IDataStorage {

	public final static int USER_PAGE = 0;
	public final static int MISSING_DATA_PAGE = 1;
	
	/**
	 * double storage 
	 */
	private double[][] m_data;
	
	/**
	 * missing data 
	 */
	private boolean[][] m_missingData;
	
	/**
	 * Data set extents
	 */
	private DataRange m_DataExtents;

	public void dumpStorage(){
		System.out.println("Dump Storage fast double not implemented");
	}
	
	public void copy(IDataStorage copyData) {
        if (copyData instanceof DataStorageFastDouble ) {
        	throw new IllegalArgumentException("Not implemented yet");
        } else {
            throw new IllegalArgumentException("DataStorageFastDouble copy must use copy from same type");
        }		
	}
	
	/**
	 * Allocates new arrays of cRows by cCols, discarding earlier values. Cells start at 0.0 with
	 * their missing flag false.
	 */
	public void setExtents(int cRows, int cCols){
		m_DataExtents = new DataRange();
		m_data = new double[cRows][cCols];
		m_missingData = new boolean[cRows][cCols];
        m_DataExtents.extendTo(cRows, cCols);
	}
	
	/**
	 * get data
	 */
	public double getDataAsDouble(int row, int col) {
		return m_data[row][col];
	}
	/**
	 * returns extents
	 */
	public DataRange getDataExtents() {
		return m_DataExtents;
	}
	/**
	 * all cell are numeric
	 */
	public boolean isCellNumeric(int row, int col) {
		return true;
	}

	public void setData(int row, int col, double data) {
		// Writing a value clears the cell's missing-data flag, as the paged store does.
		m_missingData[row][col] = false;
		m_data[row][col] = data;
	}

	/**
	 * Converts through doubleValue, so Integer 3 is stored as 3.0. Null becomes NaN, and any other
	 * type throws IllegalArgumentException.
	 */
	public void setData(int row, int col, Object data) {
		if ( data == null ) {
			setData(row, col, Double.NaN);
		} else if ( data instanceof Number ){
			Number dataNumber = (Number) data;
			setData(row, col, dataNumber.doubleValue());
		} else {
			throw new IllegalArgumentException(
				"setData() object parameter must be a number");
		}
	}

	public void setFillMissingData(int nRow, int nCol, boolean bFill){
		
		m_missingData[nRow][nCol] = bFill; 
	}

	public boolean isMissingDataFilledIn(int nRow, int nCol){
		
		boolean bFillIn = m_missingData[nRow][nCol];
		return bFillIn;
	}

	/**
	 * get data as object
	 */
	public Object getData(int row, int col) {
		double d = getDataAsDouble(row, col);
		
		if (Double.isNaN(d))
			return null;
		else
			return new Double(d);
	}

	/**
	 * get data as string
	 */
	public String getDataAsString(int row, int col) {
		double d = getDataAsDouble(row, col);
		
		if (Double.isNaN(d))
			return null;
		else
			return new Double(d).toString();
	}	

	public static boolean isObjectNumeric(Object obj) {
		return true;
	}
	
	public void deleteRow(int row){
		
		throw new IllegalArgumentException("Not Implemented");
	}
	
	public void deleteCol(int col){
		
		throw new IllegalArgumentException("Not Implemented");
	}

}
