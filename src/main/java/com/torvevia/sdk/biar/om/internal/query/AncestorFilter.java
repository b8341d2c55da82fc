/*
 * Decides whether an object record has any of a set of ancestor ids by walking up its parent chain
 * through a read-only view, and can invert that answer. The factory returns a constant
 * InvariableFilter when the outcome is fixed. Each step of accept resolves the parent id, asks
 * decide whether that id ends the walk, and then moves to that parent. A missing record ends the
 * walk with the default answer from decideNow.
 */
package com.torvevia.sdk.biar.om.internal.query;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.IReadOnlyView;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;

import java.util.Set;

class AncestorFilter implements IFilter
{
    private final Set m_ancestors;
    
    /**
     * When true, every outcome is inverted: a matched ancestor rejects, and a walk that runs out
     * of parents accepts.
     */
    private final boolean m_negateFilter;
    
    public static IFilter create( Set ancestors, boolean negateFilter )
    {
        // With no ancestors nothing can match, so the plain filter rejects every record and the
        // negated one accepts every record.
        if ( 0 == ancestors.size() )
        {
            return InvariableFilter.get( negateFilter );
        }
        
        // special case optimization
        if ( !ancestors.contains( new Integer( 0 ) ) && !ancestors.contains( new Integer( 4 ) ) )
        {
            return new AncestorFilter( ancestors, negateFilter );
        }
        else
        {
            // A set holding 0 or 4 makes the outcome fixed: the plain filter accepts every record
            // and the negated one rejects every record.
            return InvariableFilter.get( !negateFilter );
        }
    }
    
    private AncestorFilter( Set ancestors, boolean negateFilter )
    {
        m_ancestors = ancestors;
        m_negateFilter = negateFilter;
    }

    public boolean accept( ObjectRecord record, IReadOnlyView view )
        throws OMException.StorageException
    {
        Decision d;
        
        int id;
        
        ObjectRecord r = record;
        while ( true )
        {
            IInfoObject obj = r.getObject();
            id = obj.getParentID();
            
            ObjectRecord parent = null;
            
            // some objects don't have a parent ID, so look the parent up by its CUID
            if ( 0 == id )
            {
                // When the flag is set, the CUID lookup is skipped and a fixed id replaces 0.
                // Parent stays null, so that id is later read from the view.
                if ( !((IInternalInfoObject)obj).isFlagSet( 134217728 ) )
                {
                    try
                    {
                        parent = view.read( obj.getParentCUID(), false );
                        if ( null != parent )
                        {
                            id = parent.getId();
                        }
                    }
                    catch ( SDKException sdke )
                    {
                        // A failed lookup is only logged. The id stays 0, and decide(0) returns
                        // CONTINUE, since create never builds an instance whose set holds 0.
                        LOG.warn( sdke );
                    }
                }
                else
                {
                    id = ( 18 == id ) ? 18 : 23;
                }
            }
            
            if ( Decision.CONTINUE != ( d = decide( id ) ) )
            {
                break;
            }
            
            // Reuse the record already fetched by CUID instead of reading it again by id.
            if ( null != parent )
            {
                r = parent;
            }
            else
            {
                r = view.read( id, false );
                if ( null == r )
                {
                    // No record for the id means no listed ancestor was found on the chain.
                    d = decideNow();
                    break;
                }
            }
        }
        
        return Decision.ACCEPT == d;
    }
    
    public boolean alwaysAccepts()
    {
        return false;
    }
    
    public boolean alwaysRejects()
    {
        return false;
    }
    
    private Decision decideNow()
    {
        return m_negateFilter ? Decision.ACCEPT : Decision.REJECT;
    }
    
    private Decision decide( int ancestorID )
    {
        if ( m_ancestors.contains( new Integer( ancestorID ) ) )
        {
            return m_negateFilter ? Decision.REJECT : Decision.ACCEPT;
        }
        else
        {
            return Decision.CONTINUE;
        }
    }
    
    private static class Decision
    {
        public static final Decision ACCEPT = new Decision( "Accept" );
        public static final Decision CONTINUE = new Decision( "Continue" );
        public static final Decision REJECT = new Decision( "Reject" );
        
        private final String m_name;
        
        public Decision( String name )
        {
            m_name = name;
        }
        
        public String toString()
        {
            return m_name;
        }
    }
    
    private static final ILogger LOG = LoggerManager.getLogger( AncestorFilter.class );
}
