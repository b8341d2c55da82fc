package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;

import java.util.Map;

/**
 * Object manager extended with query-string operations; ParseException reports query text that
 * fails to parse.
 */
public interface IAdvObjectManager extends IObjectManager
{
	public int count(String query) throws OMException, ParseException;
	
	public IManagedObjectIterator query( String query )
        throws OMException, ParseException;

    public IManagedObjectIterator query( String query, boolean enableFiles )
        throws OMException, ParseException;	
	
    /**
     * Returns a map with the keys being the IDs, and values
     * being the equivalent CUIDs of all objects that match
     * the query.
     * 
     * @param query the query to execute.
     * 
     * @return a map of IDs to CUIDs
     * 
     * @throws OMException if the query fails to perform for any reason.
     * @throws ParseException if the query could not be parsed.
     */
    public Map<Integer, String> queryIdMap( String query )
        throws OMException, ParseException;
}
