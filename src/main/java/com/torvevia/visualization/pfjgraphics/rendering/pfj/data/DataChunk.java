/*
 * Holds a fixed 16 by 16 block of cell values for one page, anchored at a row and column that are
 * multiples of the block size. getData and setData take absolute coordinates and subtract that
 * origin, so contains tells whether a cell belongs to this block before either is called.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.data;

import org.apache.log4j.Logger;

/**
 * A 16 x 16 block of cells on one page.
 */
public class DataChunk {
	
	private static final Logger LOG = Logger
	.getLogger("com.torvevia.visualization.pfjgraphics.rendering.pfj.DataChunk");
	
    public static final int ROWS_PER_CHUNK = 16;
    public static final int COLS_PER_CHUNK = 16;

    private int m_page;
    private int m_rowStart;
    private int m_colStart;
    
    private Object m_cells[][];

    public DataChunk(int page, int row, int col)
    {
    	// Rounds down to the block boundary: row 37 gives start 32, so any cell of one block
    	// yields the same origin.
    	int rowStart = (row / ROWS_PER_CHUNK) * ROWS_PER_CHUNK;
    	int colStart = (col / COLS_PER_CHUNK) * COLS_PER_CHUNK;

    	m_page = page;
    	m_rowStart = rowStart;
    	m_colStart = colStart;

    	m_cells = new Object[ROWS_PER_CHUNK][COLS_PER_CHUNK];    
    }
    
    // Copies numbers and strings; other cell values are dropped.
    public DataChunk(DataChunk copy)
    {
    	m_page = copy.m_page;
    	m_rowStart = copy.m_rowStart;
    	m_colStart = copy.m_colStart;
    	m_cells = new Object[ROWS_PER_CHUNK][COLS_PER_CHUNK];  
    	
    	for(int row = 0; row < ROWS_PER_CHUNK; ++row)
    	{
    		for(int col = 0; col < COLS_PER_CHUNK; ++col)
    		{
    			Object val = copy.m_cells[row][col];
    			if( val != null)
    			{	// Deep copy
    				// Any Number becomes a new Double, so an Integer comes back as a Double;
    				// strings are shared, which is sound because they are immutable.
    				if( val instanceof java.lang.Number)
    				{
    					Number number = (Number)val;
                        m_cells[row][col] = new Double(number.doubleValue());
    				}
    				else if( val instanceof String)
    				{
    					m_cells[row][col] = val;
    				}
    			}
    		}
    	}
    }

    public boolean contains(int page, int row, int col)
    {
		return(page == m_page &&
			   row >= m_rowStart  && row < m_rowStart + ROWS_PER_CHUNK &&
			   col >= m_colStart  && col < m_colStart + COLS_PER_CHUNK);    	
    }
    
    /**
     * Logs each non-null cell at INFO with its page and absolute row and column.
     */
    public void dumpChunk()
    {
    	for(int row = 0; row < ROWS_PER_CHUNK; ++row)
    	{
    		for(int col = 0; col < COLS_PER_CHUNK; ++col)
    		{
    			if( m_cells[row][col] != null)
    			{
				    LOG.info("(" + m_page + "," + (row + m_rowStart)+ "," + (col + m_colStart) + "): " + m_cells[row][col].toString());
    			}
    		}
    	}
    }
    
    /**
     * No bounds or page check: a cell outside this block gives a negative or too-large index and
     * throws ArrayIndexOutOfBoundsException.
     */
    public Object getData(int row, int col){
        return m_cells[row - m_rowStart][col - m_colStart];
    }
    
    public boolean isOnPage(int page) {
        return (page == m_page);
    }
    
    @Override
    public String toString() { 
    	return "Chunk(" + m_page + "," + m_rowStart + "," + m_colStart + ")";    	
    }
        
    /**
     * Same absolute coordinates and bounds rule as getData.
     */
    public void setData(int row, int col, Object object){
        m_cells[row - m_rowStart][col - m_colStart] = object;
    }
}
