package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.sdk.biar.internal.db.Derby;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.framework.internal.IEnterpriseSessionSecurity;

import java.io.IOException;
import java.sql.SQLException;

/*
 * The singleton database in which annotated object stores are created.  Each store is backed by its own table,
 * named with {@link #SCHEMA_PREFIX} followed by a running table number.
 */
public class AnnotatedObjectDatabase
{
    /**
     * The connect URL for the database, used to set up the individual tables
     * in which the annotations are stored.
     */
    private final String m_connectURL;

    /**
     * The next available table ID.
     */
    private int m_tableUID = 0;

    /**
     * The singleton annotation database.
     */
    private static AnnotatedObjectDatabase s_odb = null;


    /**
     * Creates the connection URL for the object database.
     */
    private AnnotatedObjectDatabase()
    {
        // The second argument to createConnectionURL is passed as true; this runs once, since the
        // singleton is built under getInstance's lock.
        m_connectURL = Derby.getInstance().createConnectionURL( DB_NAME, true );
    }


    /**
     * Gets a new annotated object storage within the database for the particular session.
     *
     * @param enSession         defines the object session.
     * @param additionalColumns descriptors for columns beyond those used to define an InfoObject
     * @param additionalIndices descriptions of indices to be created on the additional colums
     * @param encrypt           if and only if true, encrypt the stored annotations.
     * @return the annotated object store
     * @throws OMException if one occurred
     */
    public synchronized IAnnotatedObjectStore createAnnotatedObjectStore( final IEnterpriseSession enSession, final ColumnDescriptor[] additionalColumns, final IndexDescriptor[] additionalIndices, final boolean encrypt ) throws OMException
    {
        try
        {
            // The post-increment gives every store its own table, e.g. OM0.INFOOBJECTS then
            // OM1.INFOOBJECTS; the method is synchronized so two callers never get the same
            // number.
            return new AnnotatedObjectStore( m_connectURL, SCHEMA_PREFIX + m_tableUID++ + ".INFOOBJECTS",
                                             ( (IEnterpriseSessionSecurity)enSession ).getSecuritySession(),
                                             additionalColumns, additionalIndices, encrypt );
        }
        catch ( SQLException sqle )
        {
            // SQL and I/O failures are both reported as a StorageException so callers handle a
            // single checked type.
            throw new OMException.StorageException( sqle );
        }
        catch ( IOException ioe )
        {
            throw new OMException.StorageException( ioe );
        }
    }


    /**
     * Gets the singleton object database, creating it on first use.
     */
    public static synchronized AnnotatedObjectDatabase getInstance()
    {
        // Both the check and the creation run under the class lock, so at most one instance is
        // ever built.
        if ( s_odb == null )
        {
            s_odb = new AnnotatedObjectDatabase();
        }

        return s_odb;
    }


    /**
     * The database name.
     */
    private static final String DB_NAME = "bobj.om";


    /**
     * The prefix of all schema (table) elements.
     */
    private static final String SCHEMA_PREFIX = "OM";
}
