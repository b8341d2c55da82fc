/*
 * Holds an inclusive block of rows and columns: start and stop both belong to the range, so the
 * count is stop minus start plus one. A range is empty when stop is below start; the no-argument
 * constructor uses stop -1 so that both counts are zero. extendTo grows the bounds outward and
 * shrinkTo clips them inward, and equals and hashCode compare all four bounds.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

public class DataRange
{  
    private int m_rowStart;
    private int m_rowStop;
    private int m_colStart;
    private int m_colStop;
    
    // empty range
    public DataRange ()
    {
        m_rowStart = 0;
        m_rowStop = -1;
        m_colStart = 0;
        m_colStop = -1;
    }
    
    public DataRange ( DataRange range )
    {
        copy ( range ); 
    }
    
    // range starting at row 0 and column 0
    public DataRange ( int nbrows, int nbcols )
    {
        m_rowStart = 0;
        m_rowStop = nbrows - 1;
        m_colStart = 0;
        m_colStop = nbcols - 1;
    }
    
    /**
     * Argument order is row start, column start, row stop, column stop, which differs from the
     * field order.
     */
    public DataRange ( int rowStart, int colStart, int rowStop, int colStop )
    {
        m_rowStart = rowStart;
        m_rowStop = rowStop;
        m_colStart = colStart;
        m_colStop = colStop;
    }
    
    public void copy ( DataRange range )
    {
        m_rowStart = range.getRowStart ();
        m_colStart = range.getColStart ();
        m_rowStop = range.getRowStop ();
        m_colStop = range.getColStop ();
    }
    
    public boolean equals( Object o )
    {
        if ( ! ( o instanceof DataRange ) ) return false;
        
        DataRange range = ( DataRange ) o;
      
        return m_rowStart == range.m_rowStart &&
               m_colStart == range.m_colStart &&
               m_rowStop == range.m_rowStop &&
               m_colStop == range.m_colStop;
    }
    
    /**
     * Each bound only moves outward until (r, c) lies inside. Starting from the empty default
     * range, extendTo(2, 3) gives rows 0..2 and columns 0..3, not just the single cell, because
     * the starts stay at 0.
     */
    public void extendTo( int r, int c )
    {
        if ( r > m_rowStop ) m_rowStop = r;
        if ( c > m_colStop ) m_colStop = c;
        
        if ( r < m_rowStart ) m_rowStart = r;
        if ( c < m_colStart ) m_colStart = c;
    }
    
    /**
     * Each bound only moves inward. The result can have stop below start; for example rows 0..5
     * shrunk to 7..9 become 7..5, and getNumRows then returns -1.
     */
    public void shrinkTo( int rStart, int cStart, int rStop, int cStop )
    {
        if ( rStop < m_rowStop ) m_rowStop = rStop;
        if ( cStop < m_colStop ) m_colStop = cStop;
        
        if ( rStart > m_rowStart ) m_rowStart = rStart;
        if ( cStart > m_colStart ) m_colStart = cStart;
    }
    
    public int getColStart ()
    {
        return m_colStart;
    }

    public int getColStop ()
    {
        return m_colStop;
    }

    /**
     * Gives 0 for the default empty range (-1 - 0 + 1).
     */
    public int getNumCols ()
    {
        return m_colStop - m_colStart + 1;
    }
    
    public int getNumRows ()
    {
        return m_rowStop - m_rowStart + 1;
    }
    
    public int getRowStart ()
    {
        return m_rowStart;
    }

    public int getRowStop ()
    {
        return m_rowStop;
    }

    public boolean isCellValid ( int row, int col )
    {
        return row >= m_rowStart && row <= m_rowStop &&
               col >= m_colStart && col <= m_colStop;      
    }

    /**
     * Sums the four bounds, so equal ranges always hash alike, and different ranges with the same
     * sum collide.
     */
    public int hashCode()
    {
        return m_rowStart + m_colStart + m_rowStop + m_colStop;
    }
    
    public String toString()
    {
        return "(rStart=" + m_rowStart + ", cStart=" + m_colStart + ", rStop=" + m_rowStop + ", cStop=" + m_colStop + ")"; 
    }
}
