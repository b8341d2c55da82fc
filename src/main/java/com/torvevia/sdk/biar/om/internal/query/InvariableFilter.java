/*
 * A filter with a fixed answer that accepts or rejects every record without reading the view. The
 * constructor is private, so only the two shared instances exist, and get maps true to ACCEPT and
 * false to REJECT. The always-flags report that fixed answer, so Query can skip the dispatch or
 * the count.
 */
package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.sdk.biar.om.internal.db.IReadOnlyView;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;

class InvariableFilter implements IFilter
{
    public static final InvariableFilter ACCEPT = new InvariableFilter( true );
    public static final InvariableFilter REJECT = new InvariableFilter( false );
    
    public static InvariableFilter get( boolean accept )
    {
        return accept ? ACCEPT : REJECT;
    }
    
    private final boolean m_accept;
    
    private InvariableFilter( boolean accept )
    {
        m_accept = accept;
    }

    public boolean accept( ObjectRecord record, IReadOnlyView view )
    {
        return m_accept;
    }
    
    public boolean alwaysAccepts()
    {
        return m_accept;
    }
    
    public boolean alwaysRejects()
    {
        return !m_accept;
    }
}
