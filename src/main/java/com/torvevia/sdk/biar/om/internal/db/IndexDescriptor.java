package com.torvevia.sdk.biar.om.internal.db;

/*
 * Index descriptors allow one to indicate that an index should be created for a particular column rather than sequentually searching
 * the entire table.
 */
public class IndexDescriptor
{
    /**
     * Constructs an ascending index with the default name.
     *
     * @param column the column whose index we are to create
     */
    public IndexDescriptor( final ColumnDescriptor column )
    {
        this( null, column, true );
    }


    /**
     * Constructs an index with the default name.
     *
     * @param column   the column whose index we are to create
     * @param ascent   true iff the index order is ascending
     */
    public IndexDescriptor( final ColumnDescriptor column, final boolean ascent )
    {
        this( null, column, ascent );
    }


    /**
     * Constructs an index with the given name.
     *
     * @param name     an alphanumeric index name. if the name is null, then the index name is given by the column name,
     *                 with the suffix "_INDEX"
     * @param column   the column whose index we are to create
     * @param ascent   true iff the index order is ascending
     */
    public IndexDescriptor( final String name, final ColumnDescriptor column, final boolean ascent )
    {
        // The default name comes from the column, e.g. a column named KIND gives KIND_INDEX.
        m_name = ( name == null ) ? column.getName() + "_INDEX" : name;
        m_column = column;
        m_isAscending = ascent;
    }


    /**
     * Gets the descriptor for this column.
     *
     * @return the column.
     */
    public ColumnDescriptor getColumn()
    {
        return m_column;
    }


    /**
     * Gets the name of the index.
     *
     * @return the name of the index
     */
    public String getName()
    {
        return m_name;
    }


    /**
     * Gets true iff the index is in ascending order.
     *
     * @return true iff the index is in ascending order.
     */
    public boolean isAscending()
    {
        return m_isAscending;
    }


    /**
     * The column.
     */
    private ColumnDescriptor m_column;

    /**
     * The name of the index.
     */
    private String m_name;

    /**
     * Ascending flag.
     */
    private boolean m_isAscending;
}
