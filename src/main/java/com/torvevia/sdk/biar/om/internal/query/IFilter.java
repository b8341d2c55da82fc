/*
 * Contract for per-record filters applied after the SQL runs: accept tests one record against a
 * view, and the two always-flags let callers skip work.
 */
package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.IReadOnlyView;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;

public interface IFilter
{
    public boolean accept( ObjectRecord record, IReadOnlyView view )
        throws OMException.StorageException;
    
    public boolean alwaysAccepts();
    
    public boolean alwaysRejects();
}
