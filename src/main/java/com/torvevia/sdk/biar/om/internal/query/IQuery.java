/*
 * Contract for a compiled query: execute yields records, getCount counts matches, select changes
 * the projected columns, and projectsFiles reports file projection.
 */
package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.IRecordIterator;

public interface IQuery
{
	public IRecordIterator execute( boolean enableFiles )
        throws OMException;
	
	public int getCount()
	    throws OMException;
	
	public IQuery select( String columns );
    public boolean projectsFiles();
}
