package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.om.IterationFailedException;
import com.torvevia.sdk.biar.om.OMException;

import java.util.Iterator;

/**
 * Adapts an {@link IRecordIterator} as an {@link java.util.Iterator}.  The methods
 * throw {@link IterationFailedException} rather than {@link OMException.StorageException}.
 */
public class CollectionsAdapter implements Iterator<ObjectRecord>
{
    /**
     * The base iterator.
     */
    private IRecordIterator m_itr;


    /**
     * Constructs an adapter around the iterator.
     */
    public CollectionsAdapter( final IRecordIterator itr )
    {
        m_itr = itr;
    }


    /**
     * Iterator methods cannot throw checked exceptions, so each storage failure is rethrown as an
     * IterationFailedException around the original.
     */
    @Override
    public boolean hasNext()
    {
        try
        {
            return m_itr.hasNext();
        }
        catch ( final OMException.StorageException omse )
        {
            throw new IterationFailedException( omse );
        }
    }


    @Override
    public ObjectRecord next()
    {
        try
        {
            return m_itr.next();
        }
        catch ( final OMException.StorageException omse )
        {
            throw new IterationFailedException( omse );
        }
    }


    @Override
    public void remove()
    {
        try
        {
            // Removal goes to the wrapped record iterator, so its rules on when remove may be
            // called apply here.
            m_itr.remove();
        }
        catch ( final OMException.StorageException omse )
        {
            throw new IterationFailedException( omse );
        }
    }
}
