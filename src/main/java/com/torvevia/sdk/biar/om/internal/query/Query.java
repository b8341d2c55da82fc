/*
 * Holds one compiled query: its SQL text, the post-filter for ancestor tests, an optional count
 * query, and whether files are projected. Running and counting are handed to an IQueryDispatch,
 * which receives this object and can read its getters. The filter is only consulted here to skip
 * the dispatch entirely when it rejects everything.
 */
package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.CollectionsAdapter;
import com.torvevia.sdk.biar.om.internal.db.IQueryDispatch;
import com.torvevia.sdk.biar.om.internal.db.IRecordIterator;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class Query implements IQuery
{
    /**
     * Shared empty iterator returned when no record can pass. Every read or change throws
     * NoSuchElementException, and close does nothing.
     */
    private static final IRecordIterator NULL_ITERATOR = new IRecordIterator()
    {
        public Iterator<ObjectRecord> asCollectionsIterator()
        {
            return new CollectionsAdapter( this );
        }
        
        public void close()
        {        
        }
        
        public boolean hasNext()
        {
            return false;
        }
        
        public ObjectRecord next()
        {
            throw new NoSuchElementException();
        }
        
        public void remove()
        {
            throw new NoSuchElementException();
        }
        
        public void update( ObjectRecord record )
        {
            throw new NoSuchElementException();
        }
    };
    
	private final IQueryDispatch m_dispatch;
	private final String m_sqlText;
	private final IFilter m_filter;
	private final String m_countQuery;
	private final boolean m_projectsFiles;
	
	Query( IQueryDispatch dispatch, String sqlText, IFilter filter, String countQuery, boolean projectsFiles )
	{
		m_dispatch = dispatch;
		m_sqlText = sqlText;
		m_filter = filter;
		m_countQuery = countQuery;
		m_projectsFiles = projectsFiles;
	}
	
	public IRecordIterator execute( boolean enableFiles )
        throws OMException
    {
        // A filter that rejects all records makes running the SQL pointless, so the dispatch is
        // never called.
        if ( m_filter.alwaysRejects() )
        {
            return NULL_ITERATOR;
        }
        
        return m_dispatch.query( this, enableFiles );
    }
	
	public int getCount()
	    throws OMException
	{
	    // Same shortcut as execute: nothing can pass, so the count is 0 without calling the
	    // dispatch.
	    if ( m_filter.alwaysRejects() )
	    {
	        return 0;
	    }
	    
	    return m_dispatch.count( this );
	}
	
	public String getCountQuery()
	{
		return m_countQuery;
	}
	
	public IFilter getFilter()
	{
		return m_filter;
	}
	
	public String getSQLText()
	{
		return m_sqlText;
	}
	
    public boolean projectsFiles()
    {
        return m_projectsFiles;
    }
    
    /**
     * Returns a new Query with the same filter and count query but a different column list; this
     * instance is left unchanged.
     */
    public Query select( String columns )
    {
        return QueryCompiler.select( m_dispatch, this, columns );
    }
}
