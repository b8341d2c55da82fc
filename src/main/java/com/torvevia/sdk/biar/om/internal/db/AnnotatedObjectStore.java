/*
 * Stores records in one relational table reached through JDBC, creating the table and its indexes
 * on construction and dropping them in close(). Database work goes through pooled
 * ConnectionResources wrappers: each is checked out, given a transaction isolation level for the
 * kind of work, used for cached prepared or ad hoc SQL, and checked back in, which commits or
 * rolls back. Set-building reads take the read side of m_multiRowLock, while single and batch
 * inserts, batch updates, writeAll and bulk deletes take its write side. Writes set m_refreshSize
 * so size() recounts lazily. Methods returning an iterator hand their connection to a
 * RecordIterator, which keeps it until its close().
 */
package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.internal.io.EncryptHelper;
import com.torvevia.sdk.biar.om.OMException.CESDKException;
import com.torvevia.sdk.biar.om.OMException.StorageException;
import com.torvevia.sdk.biar.om.internal.query.IFilter;
import com.torvevia.sdk.biar.om.internal.query.ParseException;
import com.torvevia.sdk.biar.om.internal.query.Query;
import com.torvevia.sdk.biar.om.internal.query.QueryCompiler;
import com.torvevia.sdk.biar.om.internal.query.QueryParser;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AnnotatedObjectStore implements IAnnotatedObjectStore
{
  private static final ILogger LOG            = LoggerManager.getLogger(AnnotatedObjectStore.class );
  /**
   * Column order matches the table created in setupDB; the INSERT built in the constructor lists
   * no column names, so its placeholders bind in this order followed by the additional columns.
   */
  private static final String DEFAULT_COLUMNS = "SI_CUID, SI_ID, SI_KIND, ORDINAL, OBJ_DATA, ANNOTATION";
  /**
   * Appended to every column list by normalizeAdditionalColumns, so each table gets these two
   * BOOLEAN columns after any caller-supplied ones.
   */
  private static final ColumnDescriptor[] s_implicitColumns = {
      new ColumnDescriptor( "SI_APPLICATION_OBJECT", Type.BOOLEAN ),
      new ColumnDescriptor( "SI_SYSTEM_OBJECT", Type.BOOLEAN ), };

  /**
   * Appended by readByUniqueColumn when ordering is requested; the fixed ordered queries build the
   * same clause inline.
   */
  private static final String ORDER_BY_ORDINAL_SUFFIX = " ORDER BY ORDINAL";

  // cache of common queries
  private final String        m_columns;
  /**
   * Each SQL string here is fixed after construction. ConnectionResources caches prepared
   * statements keyed by SQL text, so each call that uses one of them on the same pooled connection
   * reuses a single PreparedStatement.
   */
  private final String        m_insert;
  private final String        m_readAll;
  private final String        m_readAllOrdered;
  private final String        m_readByCUID;
  private final String        m_readByID;
  private final String        m_readByKind;
  private final String        m_readByKindOrdered;
  /**
   * Used by write() with an updatable result set, so an existing row can be changed in place
   * through updateRow().
   */
  private final String        m_readByIDForUpdate;
  /**
   * The four UPDATE variants differ only in whether ORDINAL and ANNOTATION are set; getUpdateSQL
   * picks one from the record's flags, and the SI_ID parameter always comes last.
   */
  private final String        m_update;
  private final String        m_updateWithAnnotation;
  private final String        m_updateWithAnnotationAndOrdinal;
  private final String        m_updateWithOrdinal;
  /**
   * ID-only and CUID-only projections for the set-building and contains methods, which do not read
   * the BLOB columns.
   */
  private final String        m_queryAllIDs;
  private final String        m_queryAllCUIDs;
  private final String        m_queryAllKinds;
  private final String        m_queryByID;
  private final String        m_queryByCUID;
  private final String        m_deleteByID;
  private final String        m_deleteByCUID;

  private final ISecuritySession  m_session;
  /**
   * Caller-supplied columns followed by the implicit ones; never null after
   * normalizeAdditionalColumns, and returned as-is by getAdditionalColumns.
   */
  private final ColumnDescriptor[] m_additionalColumns;
  /**
   * Not final because close() overwrites it; any connection opened afterwards uses the replacement
   * text.
   */
  private String                  m_connectionURL;
  private final String            m_tableName;
  /**
   * Every connection this store has opened and not yet closed, idle or checked out; changed only
   * while synchronized on the list, and checkOutConnection and closeConnection also hold the read
   * side of m_connectionsLock.
   */
  private final LinkedList<ConnectionResources> m_connections = new LinkedList<ConnectionResources>();
  /**
   * Creating or removing a single connection takes the read side, so these can run concurrently;
   * close() takes the write side so no connection is created or removed while it tears the pool
   * down.
   */
  private final ReadWriteLock                   m_connectionsLock = new ReentrantReadWriteLock();
  /**
   * Idle wrappers ready for reuse; checkOutConnection takes from it without locking, and
   * checkInConnection adds wrappers back after releasing them.
   */
  private final ConcurrentLinkedQueue<ConnectionResources> m_unusedConnections = new ConcurrentLinkedQueue<ConnectionResources>();

  /**
   * Cached row count, valid only while m_refreshSize is false; both are volatile so size() can
   * test them outside m_sizeLock.
   */
  private volatile int     m_size;
  private volatile boolean m_refreshSize;
  /**
   * Serializes recounts in size(), so concurrent callers that see a stale flag run only one count
   * query.
   */
  private final Object     m_sizeLock         = new Object();
  /**
   * Read side for queries that gather many rows into a collection; write side for single and batch
   * inserts, batch updates, writeAll and bulk deletes, so those reads and those writes do not
   * overlap.
   */
  private final ReadWriteLock m_multiRowLock  = new ReentrantReadWriteLock();
  /**
   * Random key made per store when encryption is requested, else null; passed to every
   * ObjectRecord created or extracted here.
   */
  private final byte[]        m_cipherKey;


  /**
   * Creates a store with only the implicit columns, no extra indexes and no encryption; the table
   * is created at once.
   */
  AnnotatedObjectStore(String connectionURL, String tableName, ISecuritySession session)
  throws SQLException, IOException
  {
    this( connectionURL, tableName, session, null, null, false );
  }


  /**
   * Builds every fixed SQL string, then creates the table and indexes, so the table must not exist
   * yet: a failing CREATE statement reaches the caller as SQLException.
   */
  AnnotatedObjectStore(String connectionURL, String tableName, 
                       ISecuritySession session, ColumnDescriptor[] columns, 
                       IndexDescriptor[] indices, boolean encrypt)
  throws SQLException, IOException
  {
    m_connectionURL = connectionURL;
    m_tableName = tableName;
    m_session = session;
    // Done before the SQL strings below, which depend on the final column list.
    m_additionalColumns = normalizeAdditionalColumns( columns );

    // This class keeps the generated key only in this field and never writes it to the table.
    if (encrypt == true)
    {
      m_cipherKey = EncryptHelper.createRandomKey();
    }
    else
    {
      m_cipherKey = null;
    }
    // initialize wildcards and updates sql fragments for column lists
    String wildCards;
    String updateList;
    if( m_additionalColumns != null )
    {
      StringBuilder colBuf    = new StringBuilder(DEFAULT_COLUMNS);
      StringBuilder wildBuf   = new StringBuilder();
      StringBuilder updateBuf = new StringBuilder();
      // With only the implicit columns this yields the column list ending in
      // SI_APPLICATION_OBJECT, SI_SYSTEM_OBJECT, wildcards ", ?, ?" and update list ",
      // SI_APPLICATION_OBJECT = ?, SI_SYSTEM_OBJECT = ?".
      for( int i=0; i < m_additionalColumns.length; i++ )
      {
        colBuf.append( ", " ).append( m_additionalColumns[i].getName() );
        wildBuf.append( ", ?" );
        updateBuf.append( ", " ).append( m_additionalColumns[i].getName() ).append( " = ?" );
      }
      m_columns = colBuf.toString();
      wildCards = wildBuf.toString();
      updateList = updateBuf.toString();
    }
    else
    {
      m_columns = DEFAULT_COLUMNS;
      wildCards = "";
      updateList = "";
    }

    // With no column list, values bind by position in table order; with the two implicit columns
    // the statement has eight placeholders, six fixed plus two.
    m_insert       = "INSERT INTO "+ m_tableName +" VALUES(?, ?, ?, ?, ?, ?"+ wildCards +")";
    m_readAll      = "SELECT " + m_columns + " FROM " + m_tableName;
    m_readAllOrdered = m_readAll + " ORDER BY ORDINAL";
    m_readByCUID   = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_CUID = ?";
    m_readByID     = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_ID = ?";
    m_readByKind   = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_KIND = ?";
    m_readByKindOrdered = m_readByKind + " ORDER BY ORDINAL";
    // FOR UPDATE asks the database to lock the selected row for the transaction, which write()
    // relies on between reading the row and updating it.
    m_readByIDForUpdate = "SELECT " + m_columns + " FROM " + m_tableName + " WHERE SI_ID = ? FOR UPDATE";
    // Example with only implicit columns: UPDATE T SET SI_KIND = ?, OBJ_DATA = ?,
    // SI_APPLICATION_OBJECT = ?, SI_SYSTEM_OBJECT = ? WHERE SI_ID = ?, five parameters in that
    // order.
    m_update       = "UPDATE " + m_tableName + " SET SI_KIND = ?, OBJ_DATA = ?"+ updateList + " WHERE SI_ID = ?";
    m_updateWithAnnotation = "UPDATE " + m_tableName + 
                             " SET SI_KIND = ?, OBJ_DATA = ?, ANNOTATION = ?"+
                             updateList + " WHERE SI_ID = ?";
    m_updateWithAnnotationAndOrdinal = "UPDATE " + m_tableName + 
                             " SET SI_KIND = ?, ORDINAL = ?, OBJ_DATA = ?, ANNOTATION = ?"+
                             updateList + " WHERE SI_ID = ?";
    m_updateWithOrdinal = "UPDATE " + m_tableName + 
                             " SET SI_KIND = ?, ORDINAL = ?, OBJ_DATA = ?"+
                             updateList + " WHERE SI_ID = ?";
    m_queryAllIDs  = "SELECT SI_ID FROM " + m_tableName;
    m_queryAllCUIDs = "SELECT SI_CUID FROM " + m_tableName;
    // DISTINCT yields each kind once; getKindSet then removes the internal marker value.
    m_queryAllKinds = "SELECT DISTINCT SI_KIND FROM " + m_tableName;
    m_queryByID    = "SELECT SI_ID FROM " + m_tableName + " WHERE SI_ID = ?";
    m_queryByCUID  = "SELECT SI_CUID FROM " + m_tableName + " WHERE SI_CUID = ?";
    m_deleteByID   = "DELETE FROM " + m_tableName + " WHERE SI_ID = ?";
    m_deleteByCUID = "DELETE FROM " + m_tableName + " WHERE SI_CUID = ?";
    // Runs last because it needs m_additionalColumns and checks out a connection built from
    // m_connectionURL.
    setupDB( indices );
  }


  /**
   * Deletes every row in one statement without the multi-row lock and marks the cached size stale;
   * the delete commits when the connection is checked in.
   */
  public void clear() throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
      try
      {
        conn.executeUpdate( "DELETE FROM " + m_tableName );
        m_refreshSize = true;
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Drops the table, and its schema when the name is qualified, then closes every tracked
   * connection, so later work that needs a new connection fails.
   */
  public void close() throws StorageException
  {
    // Holding the write side keeps checkOutConnection from creating and closeConnection from
    // removing connections during teardown; this thread can still take the read side inside
    // checkOutConnection, which ReentrantReadWriteLock allows for the write holder.
    m_connectionsLock.writeLock().lock();
    try
    {
      // Check out one connection to drop the table with; all others are closed.
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
      try
      {
        // Close all connections except the one used for table deletion.
        Iterator<ConnectionResources> iter = m_connections.iterator();
        while( iter.hasNext() )
        {
          ConnectionResources c = iter.next();
          // Identity comparison: only the wrapper in use survives the loop, so the DROP below
          // still has a live connection.
          if( conn != c )
          {
            c.close();
            iter.remove();
          }
        }
        // Emptying the idle queue after closing its members keeps later check-outs from receiving
        // a closed wrapper.
        m_unusedConnections.clear();

        // Drop the underlying table from the database.
        conn.executeUpdate( "DROP TABLE " + m_tableName );
        // Check-in commits the DROP TABLE and returns the wrapper to the idle queue, so the schema
        // step below can reuse it.
        checkInConnection(conn);

        // Now drop the underlying schema from the database if necessary.
        int schemaEnd = m_tableName.indexOf( '.' );
        // For a name like S.T the dot is at index 1 and DROP SCHEMA S RESTRICT runs; an
        // unqualified name gives -1 and a leading dot gives 0, both skipping this step.
        if( schemaEnd > 0 )
        {  
          conn = checkOutConnection(ConnectionConfiguration.write);
          conn.executeUpdate( "DROP SCHEMA " + m_tableName.substring(0, schemaEnd) +
                              " RESTRICT" );
          checkInConnection(conn);
        }
      }
      finally 
      {
        // Runs on success and on failure, so the wrapper last checked out is closed and both
        // collections are emptied even when a DROP fails.
        conn.close();
        m_connections.clear();
        m_unusedConnections.clear();
        // A later check-out that finds no idle wrapper passes this text to DriverManager, which
        // throws SQLException, reported as StorageException.
        m_connectionURL = "connection closed";
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
    finally
    {
      m_connectionsLock.writeLock().unlock();
    }
  }


  /**
   * Parses the input, then compiles it against this table with a dispatch object that routes the
   * compiled Query's counting and execution back to this store's private count and query methods.
   */
  public Query compile( QueryParser parser )
  throws ParseException
  {
    // Named reference to the outer instance for use inside the anonymous class; the same as
    // AnnotatedObjectStore.this.
    final AnnotatedObjectStore thiz = this;
    return new QueryCompiler( m_tableName ).compile( parser.Parse(), new IQueryDispatch()
    {
      public int count( Query q )
      throws StorageException
      {
        return thiz.count(q);
      }

      public IRecordIterator query( Query q, boolean includeAnnotation )
      throws StorageException
      {
        return thiz.query( q, includeAnnotation );
      }
    });
  }

  
  /**
   * Runs the ID-only lookup under READ_COMMITTED; the ID is present exactly when the result has a
   * first row, and release() closes that result at check-in.
   */
  public boolean contains(int id) throws StorageException
  {
      try
      {
        ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
        try
        {
          PreparedStatement stmt = conn.getPreparedStatement( m_queryByID );
          stmt.setInt( 1, id );
          return conn.executeQuery( stmt ).next();
        }
        finally
        {
          checkInConnection(conn);
        }
      }
      catch( SQLException sqle )
      {
        throw new StorageException( sqle );
      }
  }

  
  /**
   * Same as contains(int) but keyed on SI_CUID; the CUID is bound as a parameter, so it needs no
   * quote escaping.
   */
  public boolean contains(String cuid) throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
      try
      {
        PreparedStatement stmt = conn.getPreparedStatement( m_queryByCUID );
        stmt.setString( 1, cuid );
        return conn.executeQuery( stmt ).next();
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }

  
  /**
   * Returns the subset of the given CUIDs that have rows, using one IN query; an empty iterator
   * returns an empty set without touching the database.
   */
  public Set<String> containedCuids( Iterator<String> itr )
  throws StorageException
  {
    try
    {
      Set<String> cuids = new HashSet<String>();
      if( itr.hasNext() )
      {
        // Example: CUIDs a and o'b give SELECT SI_CUID FROM T WHERE SI_CUID IN ('a', 'o''b'), each
        // value quoted and its single quotes doubled by escapeQuotes.
        StringBuilder query = new StringBuilder( "SELECT SI_CUID FROM " ).append(
            m_tableName ).append( " WHERE SI_CUID IN ('" ).append( escapeQuotes( itr.next() ) );
        query.append( '\'' );
        while( itr.hasNext() )
        {
          query.append( ", '" ).append( escapeQuotes( itr.next() ) ).append( '\'' );
        } 
        query.append( ')' );
  
        // Taken only after the SQL is built, so the caller's iterator is consumed outside the
        // lock.
        m_multiRowLock.readLock().lock(); 
        try
        {
          ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
          try
          {
            ResultSet result = conn.executeQuery(query.toString());
            while( result.next() )
            {
              cuids.add( result.getString( 1 ) );
            } 
          }
          finally
          {
            checkInConnection(conn);
          }
        }
        finally 
        {
          m_multiRowLock.readLock().unlock();
        }
      }
      return cuids;
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }

  
  /**
   * Integer counterpart of containedCuids; values go in unquoted, so IDs 4 and 9 give SELECT SI_ID
   * FROM T WHERE SI_ID IN (4, 9).
   */
  public Set<Integer> containedIds( Iterator<Integer> itr )
  throws StorageException
  {
    try
    {
      Set<Integer> ids = new HashSet<Integer>();
      if( itr.hasNext() )
      {
        StringBuilder query = new StringBuilder( "SELECT SI_ID FROM " ).append(
            m_tableName ).append( " WHERE SI_ID IN (" ).append( itr.next() );
        while( itr.hasNext() )
        {
          query.append( ", " ).append( itr.next() );
        }
        query.append( ')' );
  
        m_multiRowLock.readLock().lock();
        try
        {
          ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
          try
          {
            ResultSet result = conn.executeQuery(query.toString());
            while( result.next() )
            {
              ids.add( new Integer(result.getInt( 1 )) );
            } 
          }
          finally
          {
            checkInConnection(conn);
          }
        }
        finally 
        {
          m_multiRowLock.readLock().unlock();
        }
      }
      return ids;
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Marks the size stale before executing, so the next size() recounts even when no row matched;
   * returns true only when at least one row was removed.
   */
  public boolean delete(int id) throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
      try
      {
        PreparedStatement deleteStmt = conn.getPreparedStatement( m_deleteByID );
        deleteStmt.setInt( 1, id );
        m_refreshSize = true;
        return deleteStmt.executeUpdate() > 0;
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }

  
  /**
   * CUID variant of delete(int), binding the CUID as a parameter.
   */
  public boolean delete(String cuid)
  throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
      try
      {
        PreparedStatement deleteStmt = conn.getPreparedStatement( m_deleteByCUID );
        deleteStmt.setString( 1, cuid );
        m_refreshSize = true;
        return deleteStmt.executeUpdate() > 0;
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Builds one DELETE with a quoted IN list and returns the row count the database reports; an
   * empty iterator returns 0 without a connection.
   */
  public int deleteAllCuids( Iterator<String> cuids ) throws StorageException
  { 
    try
    {
      if( !cuids.hasNext() ) return 0;
  
      final StringBuilder sql = new StringBuilder( "DELETE FROM " ).append(m_tableName).
            append( " WHERE SI_CUID IN ('" ).append( escapeQuotes( cuids.next() ) );
      while( cuids.hasNext() )
      {
        // Each separator closes one literal and opens the next, so a and b give IN ('a', 'b') once
        // the closing quote and parenthesis are appended.
        sql.append( "', '" ).append( escapeQuotes( cuids.next() ) );
      } 
      sql.append( "')" );
      return multipleDelete( sql.toString() );
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Integer variant; IDs 1 and 2 give DELETE FROM T WHERE SI_ID IN (1, 2).
   */
  public int deleteAllIds( Iterator<Integer> ids ) throws StorageException
  {
    try
    {
      if( !ids.hasNext() ) return 0;
  
      final StringBuilder sql = new StringBuilder( "DELETE FROM " ).append(m_tableName).
            append( " WHERE SI_ID IN (" ).append( ids.next() );
      while( ids.hasNext() )
      {
        sql.append( ", " ).append( ids.next() );
      } 
      sql.append( ')' );
      return multipleDelete( sql.toString() );
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Reads every CUID into a TreeSet, so the result is sorted in natural String order whatever
   * order the rows arrive in.
   */
  public Set<String> getCuidSet() throws StorageException
  {
    Set<String> cuids = new TreeSet<String>();
    m_multiRowLock.readLock().lock();
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
      try
      {
        ResultSet result = conn.executeQuery(m_queryAllCUIDs);
        while( result.next() )
        {
          cuids.add( result.getString( 1 ) );
        } 
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
    finally
    {
      m_multiRowLock.readLock().unlock();
    }
    return cuids;
  }


  /**
   * Same as getCuidSet for SI_ID, sorted ascending by the TreeSet.
   */
  public Set<Integer> getIdSet() throws StorageException
  {
    final Set<Integer> ids = new TreeSet<Integer>();
    m_multiRowLock.readLock().lock();
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
      try
      {
        ResultSet result = conn.executeQuery(m_queryAllIDs);
        while( result.next() )
        {
          ids.add( new Integer(result.getInt( 1 )) );
        } 
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
    finally
    {
      m_multiRowLock.readLock().unlock();
    }
    return ids;
  }

 
  /**
   * Compiles the query text, narrows its select list to SI_ID and SI_CUID, and maps each returned
   * ID to its CUID, kept in ascending ID order by the TreeMap.
   */
  public Map<Integer,String> queryIdMap( String queryText )
  throws StorageException, ParseException
  {
    final Map<Integer,String> id2cuid = new TreeMap<Integer,String>();
    m_multiRowLock.readLock().lock();
    try
    {
      // Checked out before compiling, so a ParseException still passes through the finally that
      // checks the connection back in.
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
      try
      {
        Query query = compile(new QueryParser(new StringReader( queryText ))).
                      select("SI_ID, SI_CUID");
        // Rows here are read straight from the SQL result and never passed through the filter, so
        // a query whose filter could reject rows would include rows it rejects; such queries are
        // refused.
        if( !query.getFilter().alwaysAccepts() )
        {
          throw new IllegalArgumentException("queryIdMap query must not involve " +
                                             "filtering.  Most likely cause is " +
                                             "that the WHERE clause contains " +
                                             "SI_ANCESTOR" );
        }
        ResultSet resultSet = conn.executeQuery( query.getSQLText() );
        while( resultSet.next() )
        {
          id2cuid.put( resultSet.getInt( 1 ), resultSet.getString( 2 ) );
        }
      }
      finally 
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
    finally
    {
      m_multiRowLock.readLock().unlock();
    }
    return id2cuid;
  }


  /**
   * Gathers the distinct kinds sorted, then drops the internal null-kind marker, which readAllKind
   * also refuses.
   */
  public Set<String> getKindSet() throws StorageException
  {
    Set<String> kinds = new TreeSet<String>();
    m_multiRowLock.readLock().lock();
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
      try
      {
        // The query has no parameters but still goes through the prepared-statement cache, so
        // repeated calls on one connection reuse it.
        ResultSet result = conn.executeQuery( conn.getPreparedStatement(m_queryAllKinds) );
        while( result.next() )
        {
          kinds.add( result.getString( 1 ) );
        } 
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    { 
      throw new StorageException( sqle );
    }
    finally
    {
      m_multiRowLock.readLock().unlock();
    }
    kinds.remove( "_BIAR_INTERNAL_NULL_KIND_" );
    return kinds;
  }


  /**
   * Inserts one record under the multi-row write lock; a second row with the same SI_ID or SI_CUID
   * fails on the primary key or unique index and surfaces as StorageException.
   */
  public void insert(ObjectRecord record) throws StorageException
  {
    m_multiRowLock.writeLock().lock();
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
      try
      {
        insert(conn, record);
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle ); 
    }
    catch( IOException ioe )
    {
      throw new StorageException( ioe ); 
    }
    finally
    {
      m_multiRowLock.writeLock().unlock();
    }
  }


  /**
   * Batch insert that commits at check-in even when the batch fails, keeping whatever the driver
   * applied.
   */
  public void insertAll(Iterator<ObjectRecord> itr) throws StorageException
  {
    insertAll(itr, false);
  }


  /**
   * Batch insert that rolls the whole transaction back if any step fails.
   */
  public void insertAtomic(Iterator<ObjectRecord> itr) throws StorageException
  {
    insertAll(itr, true);
  }


  /**
   * Creates an empty record bound to this store and its cipher key; nothing is written until it is
   * passed to insert, update or write.
   */
  public ObjectRecord newRecord(String cuid, int id)
  {
    return new ObjectRecord(this, cuid, id, m_cipherKey);
  }


  public ObjectRecord newRecord(IInfoObject obj)
  throws StorageException, CESDKException
  {
    return newRecord(obj, null);
  }


  /**
   * Fills a record from the object's CUID and ID and stores the object and, when non-null, the
   * annotation on it; SDKException from getCUID is rethrown wrapped as CESDKException.
   */
  public ObjectRecord newRecord(IInfoObject obj, Object annotation)
  throws StorageException, CESDKException
  {
    final String cuid;
    try
    {
      cuid = obj.getCUID();
    }
    catch( SDKException sdke )
    {
      throw new CESDKException(sdke);
    }

    final ObjectRecord record = new ObjectRecord(this, cuid, obj.getID(), m_cipherKey);
    record.setObject(obj);
    if (annotation != null)
      record.setAnnotation(annotation);
    return record;
  }


  /**
   * Reads one record by ID under REPEATABLE_READ, or null when no row matches; SI_ID is the
   * primary key, so at most one row comes back.
   */
  public ObjectRecord read(int id, boolean includeAnnotation)
  throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
      try
      {
        PreparedStatement stmt = conn.getPreparedStatement( m_readByID );
        stmt.setInt( 1, id );
        return nextRecord( conn.executeQuery( stmt ), includeAnnotation );
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle ); 
    }
    catch( IOException ioe )
    {
      throw new StorageException( ioe ); 
    }
  }


  /**
   * CUID variant of read(int, boolean); CUID_INDEX is unique, so at most one row matches.
   */
  public ObjectRecord read(String cuid, boolean includeAnnotation)
  throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
      try
      {
        PreparedStatement stmt = conn.getPreparedStatement( m_readByCUID );
        stmt.setString( 1, cuid );
        return nextRecord( conn.executeQuery( stmt ), includeAnnotation );
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle ); 
    }
    catch( IOException ioe )
    {
      throw new StorageException( ioe ); 
    }
  }


  /**
   * Delegates with ordering off, so rows come back in whatever order the database returns them.
   */
  public IRecordIterator readByCuids(Collection<String> coll, boolean includeAnnotation)
  throws StorageException
  {
    return readByUniqueColumn( true, coll.iterator(), includeAnnotation, false);
  }


  public IRecordIterator readByIds(Collection<Integer> coll, boolean includeAnnotation)
  throws StorageException
  {
    return readByUniqueColumn( false, coll.iterator(), includeAnnotation, false );
  }


  /**
   * With order true the rows come back sorted by ORDINAL.
   */
  public IRecordIterator readByIds(Collection<Integer> coll, boolean includeAnnotation,
                                   boolean order)
  throws StorageException
  {
    return readByUniqueColumn( false, coll.iterator(), includeAnnotation, order );
  }


  /**
   * Get a RecordIterator over the records whose CUIDs or IDs are supplied by
   * the given iterator. If the iterator is empty, the returned iterator will
   * also be empty.
   */
  private <T> IRecordIterator readByUniqueColumn(
                 boolean readCuidColumn, 
                 Iterator<T> it, 
                 boolean includeAnnotation,
                 boolean order
                 )
  throws StorageException
  {
    try
    {
      // No connection is taken for an empty iterator.
      if( !it.hasNext() ) return new EmptyRecordIterator();
      final StringBuilder query = new StringBuilder();
      query.append("SELECT ");
      query.append(m_columns);
      query.append(" FROM ");
      query.append(m_tableName);
      query.append(" WHERE ");
      if (readCuidColumn)
        query.append("SI_CUID IN ('");
      else
        query.append("SI_ID IN ("); 
      // For IDs escapeQuotes only converts to text, since an Integer's text has no quotes.
      // Example: IDs 3 and 9 with order true give ... WHERE SI_ID IN (3, 9) ORDER BY ORDINAL.
      query.append(escapeQuotes(it.next()));
      if (readCuidColumn)
        query.append('\'');
      while (it.hasNext())
      {
        if (readCuidColumn)
          query.append( ", '" ).append( escapeQuotes( it.next() ) ).append('\'');
        else
          query.append(", ").append(it.next());
      }
      query.append(')');
      if (order)
        query.append( ORDER_BY_ORDINAL_SUFFIX );

      // The iterate configuration sets READ_UNCOMMITTED on the connection that the returned
      // iterator keeps until its close().
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
      try
      {
        final RecordIterator itr = new RecordIterator(conn,
          conn.executeQuery( query.toString() ), null, includeAnnotation);
        // once we give conn to itr, we no longer need to check it in
        conn = null;
        return itr;
      }
      finally
      {
        // After the hand-off conn is null and check-in returns at once; if executeQuery throws,
        // conn is still set and goes back to the pool.
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    { 
      throw new StorageException( sqle );
    }
  }


  public IRecordIterator readAll(boolean includeAnnotation) 
  throws StorageException
  {
    return readAll( includeAnnotation, false );
  }


  /**
   * Streams every row through a RecordIterator with no filter; the caller must close the iterator
   * to return the connection, and no multi-row lock is held while it is open.
   */
  public IRecordIterator readAll(boolean includeAnnotation, boolean order) 
  throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
      try
      {
        final PreparedStatement stmt = conn.getPreparedStatement( order ? 
                                                                  m_readAllOrdered : 
                                                                  m_readAll );
        final RecordIterator itr = new RecordIterator(conn,
          conn.executeQuery( stmt ), null, includeAnnotation);
        // once we give conn to itr, we no longer need to check it in
        conn = null;
        return itr;
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Loads the records for the given CUIDs into a list with one query; unlike readByCuids it
   * returns a filled list and frees the connection before returning.
   */
  public List<ObjectRecord> readAllCuids(Iterator<String> itr, boolean includeAnnotation)
  throws StorageException
  {
    try
    {
      if( !itr.hasNext() ) return new LinkedList<ObjectRecord>();
      final StringBuilder query = new StringBuilder("SELECT ").append(m_columns).append(
	    " FROM ").append(m_tableName).append( " WHERE SI_CUID IN ('" ).append( escapeQuotes( itr.next() ) );
      while( itr.hasNext() )
      {
        // Example: a and b give IN ('a', 'b'); the closing quote and parenthesis come after the
        // loop.
        query.append( "', '" ).append( escapeQuotes( itr.next() ) );
      }
      query.append( "')" );
      return readRecords( query.toString(), includeAnnotation );
    }
    catch( SQLException sqle )
    { 
      throw new StorageException( sqle );
    }
    catch( IOException ioe )
    { 
      throw new StorageException( ioe );
    }
  }


  /**
   * ID counterpart of readAllCuids; IDs 2 and 5 give WHERE SI_ID IN (2, 5).
   */
  public List<ObjectRecord> readAllIds(Iterator<Integer> itr, boolean includeAnnotation)
  throws StorageException
  {
    try
    {
      if( !itr.hasNext() ) return new LinkedList<ObjectRecord>();
      final StringBuilder query = new StringBuilder("SELECT ").append(m_columns).append(
	    " FROM ").append(m_tableName).append( " WHERE SI_ID IN (" ).append( itr.next() );
      while( itr.hasNext() )
      {
        query.append( ", " ).append( itr.next() );
      }
      query.append( ')' );
      return readRecords( query.toString(), includeAnnotation );
    }
    catch( SQLException sqle )
    { 
      throw new StorageException( sqle );
    }
    catch( IOException ioe )
    { 
      throw new StorageException( ioe );
    }
  }


  public IRecordIterator readAllKind(String kind, boolean includeAnnotation) 
  throws StorageException
  {
    return readAllKind( kind, includeAnnotation, false );
  }


  /**
   * Rejects the internal null-kind marker; any other kind, including one with no rows, yields an
   * iterator that holds a connection until closed.
   */
  public IRecordIterator readAllKind(String kind, boolean includeAnnotation, boolean order) 
  throws StorageException
  {
    if( "_BIAR_INTERNAL_NULL_KIND_".equals( kind ) )
    {
      throw new IllegalArgumentException();
    }
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
      try
      {
        final PreparedStatement stmt = conn.getPreparedStatement( order ? 
                                                                  m_readByKindOrdered : 
                                                                  m_readByKind );
        stmt.setString( 1, kind );
        final RecordIterator itr = new RecordIterator(conn,
          conn.executeQuery(stmt), null, includeAnnotation); 
        // once we give conn to itr, we no longer need to check it in
        conn = null;
        return itr;
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Returns the cached count, recounting first when a write has flagged it stale; the flag is
   * tested again inside m_sizeLock so only the first waiting thread runs the count.
   */
  public int size() throws StorageException
  {
    try
    {

      if( m_refreshSize )
      {
        synchronized( m_sizeLock )
        {
          if( m_refreshSize )
          {
            refreshSize();
          }
        }
      }
      // A new store starts with m_size 0 and the flag false, which matches the empty table just
      // created.
      return m_size;
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Updates the row with the record's ID using the UPDATE variant that fits its ordinal and
   * annotation flags; the update count is ignored, so a missing row raises no error.
   */
  public void update(ObjectRecord record)
  throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
      try
      {
        // Example: a record with an ordinal and no annotation uses m_updateWithOrdinal.
        PreparedStatement updateStmt = conn.getPreparedStatement( getUpdateSQL(record.hasOrdinal(),
	                                                          record.hasAnnotation()) ); 
        record.setColumnsForUpdate( updateStmt );
        updateStmt.executeUpdate();
      }
      finally 
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
    catch( IOException ioe )
    {
      throw new StorageException( ioe );
    }
  }


  /**
   * Batch update that commits at check-in even when the batch fails.
   */
  public void updateAll(Iterator<ObjectRecord> itr)
  throws StorageException
  {
    updateAll( itr, false );
  }


  /**
   * Batch update that rolls back on any failure.
   */
  public void updateAtomic(Iterator<ObjectRecord> itr)
  throws StorageException
  {
    updateAll( itr, true );
  }


  /**
   * Updates the record's row in place when it exists, else inserts it, inside one SERIALIZABLE
   * transaction on a single connection.
   */
  public void write(ObjectRecord record)
  throws StorageException
  { 
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.readWrite);
      try
      {
        // The true flag caches a separate CONCUR_UPDATABLE statement, distinct from any read-only
        // one with the same text.
        PreparedStatement stmt = conn.getPreparedStatement( m_readByIDForUpdate, true );
        stmt.setInt( 1, record.getId() );
        ResultSet updatableResult = conn.executeQuery( stmt );
        if( updatableResult.next() )
        {
          // The record writes its columns into the current row of the updatable result and
          // updateRow pushes them to the table; the size stays valid because the row count does
          // not change.
          record.setColumnsForUpdate( updatableResult );
          updatableResult.updateRow();
        }
        else
        {
          // The insert helper marks the size stale.
          insert(conn, record);
        }
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    { 
      throw new StorageException( sqle );
    }
    catch( IOException ioe )
    {
      throw new StorageException( ioe );
    }
  }
 

  /**
   * Upserts many records; commits at check-in even when a step fails.
   */
  public void writeAll(Iterator<ObjectRecord> records) throws StorageException
  {
    writeAll( records, false );
  }


  /**
   * Upserts many records as one all-or-nothing transaction.
   */
  public void writeAtomic(Iterator<ObjectRecord> records) throws StorageException
  {
    writeAll( records, true );
  }
  
  public ISecuritySession getSession()
  {
    return m_session;
  }

  /**
   * Returns the internal array itself, including the two implicit columns at its end.
   */
  public ColumnDescriptor[] getAdditionalColumns()
  {
    return m_additionalColumns;
  }

  /** Doubles single quotes so a value can be embedded in a quoted SQL literal. */
  private static String escapeQuotes( Object value )
  {
    // Example: o'b becomes o''b, which a quoted SQL literal reads back as o'b.
    return String.valueOf( value ).replace( "'", "''" );
  }

  /**
   * Releases the wrapper's statements, commits or rolls back, and returns it to the idle queue; a
   * null argument is ignored so callers that handed their connection to an iterator can still call
   * this in finally.
   */
  private void checkInConnection(ConnectionResources conn, boolean commit)
  throws SQLException
  {
    if (conn == null)
      return;
    try
    {
      conn.release(commit);
      m_unusedConnections.add( conn );
    }
    catch( SQLException sqle )
    {
      // A wrapper whose release failed is closed and untracked instead of reused, and the original
      // error is rethrown.
      closeConnection( conn );
      throw sqle;
    }
  }


  /**
   * Commits by default; only the batch methods pass their own flag.
   */
  private void checkInConnection(ConnectionResources conn)
  throws SQLException
  {
    checkInConnection(conn, true);
  }


  /**
   * Reuses an idle wrapper when one is queued, otherwise opens and tracks a new one, then applies
   * the isolation level for the requested kind of work.
   */
  private ConnectionResources checkOutConnection(ConnectionConfiguration configType)
  throws SQLException
  {
    ConnectionResources conn;
    try
    {
      // remove() throws NoSuchElementException on an empty queue, which selects the branch that
      // opens a new connection.
      conn = m_unusedConnections.remove();
    }
    catch( NoSuchElementException nsee )
    {
      // Only the read side, so many threads may open connections at once while close() is kept
      // out; the list is still synchronized because read-lock holders run concurrently.
      m_connectionsLock.readLock().lock();
      try
      {
        conn = new ConnectionResources(m_connectionURL);
        synchronized (m_connections)
        {
          m_connections.add( conn );
        }
      }
      finally
      {
        m_connectionsLock.readLock().unlock();
      }

    }
    try
    {
      conn.configure( configType );
    }
    catch( SQLException sqle )
    {
      // A wrapper that cannot be configured is closed and untracked instead of being handed out.
      closeConnection( conn );
      throw sqle;
    }
    return conn;
  }


  /**
   * Closes a wrapper and stops tracking it, under the read side of m_connectionsLock so it cannot
   * run while close() holds the write side.
   */
  private void closeConnection(ConnectionResources conn)
  {
    m_connectionsLock.readLock().lock();
    try
    {
      synchronized( m_connections )
      {
        // only close connections that are still tracked; close() may
        // already have closed and removed them
        if( m_connections.remove( conn ) )
          conn.close();
      }
    }
    finally 
    {
      m_connectionsLock.readLock().unlock();
    }
  }


  /**
   * Uses the compiled count query when there is one; otherwise runs the full query and counts the
   * rows the filter accepts.
   */
  private int count( Query query) 
  throws StorageException
  {
    final String countQuery = query.getCountQuery();
    if( countQuery == null )
    {
      // A null count query means counting needs the filter, so every row is extracted and tested.
      return count(query(query,false));
    } 
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
      try
      {
        final ResultSet count = conn.executeQuery( conn.getPreparedStatement(countQuery) );
        // Reads the first column of the first row as the total.
        count.next();
        return count.getInt(1);
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
  }


  /**
   * Drains the iterator, then closes it in finally so its connection returns to the pool even if
   * iteration throws.
   */
  private int count( IRecordIterator itr )
  throws StorageException
  {
    try
    {
      int count = 0;
      while( itr.hasNext() )
      { 
        itr.next();
        count++;
      }
      return count;
    }
    finally
    {
      itr.close();
    }
  }

 
  /**
   * Chooses one of four UPDATE strings; for example (false, true) gives m_updateWithAnnotation.
   */
  private String getUpdateSQL( boolean updateOrdinal, boolean updateAnnotation )
  {
    if (updateOrdinal)
    {
      if (updateAnnotation)
        return m_updateWithAnnotationAndOrdinal;
      else 
        return m_updateWithOrdinal;
    }
    else
    {
      if (updateAnnotation)
        return m_updateWithAnnotation;
      else
        return m_update;
    }
  }


  /**
   * Binds the record's values in table column order and runs one INSERT on the given connection,
   * leaving the commit to the caller's check-in.
   */
  private void insert(ConnectionResources conn, ObjectRecord record)
  throws SQLException, IOException
  {
    final PreparedStatement insertStmt = conn.getPreparedStatement( m_insert );
    record.setColumnsForInsert( insertStmt );
    // Set before executing, so the next size() recounts whether or not the INSERT succeeds.
    m_refreshSize = true;
    insertStmt.executeUpdate();
  }


  /**
   * Queues every record into one batch and executes it once; on failure atomic mode rolls back,
   * otherwise the check-in commits whatever the driver applied.
   */
  private void insertAll( Iterator<ObjectRecord> itr, boolean atomic )
  throws StorageException
  {
    // An empty iterator returns before taking the lock or a connection.
    if (!itr.hasNext()) return;
    m_multiRowLock.writeLock().lock();
    try
    {
      try
      {
        final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
        boolean success = false;
        boolean commit;
        try
        {
          final PreparedStatement insertStmt = conn.getPreparedStatement( m_insert );
          while( itr.hasNext() )
          {
            itr.next().setColumnsForInsert( insertStmt );
            insertStmt.addBatch();
          }
          m_refreshSize = true;
          insertStmt.executeBatch();
          success = true;
        }
        finally
        {
          // commit is false only when atomic and the batch did not complete; for example atomic
          // true with a failing executeBatch gives false, so the transaction rolls back.
          commit = ((atomic == false) || (success == true));
          checkInConnection(conn, commit);
        }
      }
      catch( SQLException sqle )
      {
        throw new StorageException( sqle ); 
      }
      catch( IOException ioe )
      {
        throw new StorageException( ioe ); 
      }
    }
    finally
    {
      m_multiRowLock.writeLock().unlock();
    }
  }


  /**
   * Runs a prebuilt DELETE under the multi-row write lock and returns the affected row count; the
   * check-in commits it.
   */
  private int multipleDelete( String sql ) throws SQLException
  {
    m_multiRowLock.writeLock().lock();
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
      try
      {
        m_refreshSize = true;
        return conn.executeUpdate( sql );
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    finally
    {
      m_multiRowLock.writeLock().unlock();
    }
  }


  /**
   * Extracts only the first row, or returns null when there is none; the caller's check-in closes
   * the result.
   */
  private ObjectRecord nextRecord( ResultSet result, boolean annotated )
  throws SQLException, IOException
  {
    if( !result.next() )return null;
    return ObjectRecord.extractRecord( this, result, annotated, m_cipherKey );
  }


  /**
   * Returns a new array of the explicit columns followed by the implicit ones; two explicit
   * columns give four entries.
   */
  private ColumnDescriptor[] normalizeAdditionalColumns( ColumnDescriptor[] explicit )
  {
    // The two implicit BOOLEAN columns are appended after the explicit ones, in that order; the
    // query compiler's table conditions read them, so they are there with no explicit columns too.
    if( explicit == null ) explicit = new ColumnDescriptor[0];

    ColumnDescriptor[] allColumns = new ColumnDescriptor[ explicit.length +
                                                          s_implicitColumns.length];
    for( int i=0; i < explicit.length; i++ )
    {
      allColumns[i] = explicit[i];
    } 
    for( int i=0; i < s_implicitColumns.length; i++ )
    {
      allColumns[i + explicit.length] = s_implicitColumns[i];
    } 
    return allColumns;
  }

  
  /**
   * Runs a compiled query and returns an iterator over the matching records.
   * @param  query the compiled query
   * @param  includeAnnotation whether annotations are read with the records
   * @return an iterator over the records accepted by the query's filter
   * @throws StorageException
   */
  private IRecordIterator query( Query query, boolean includeAnnotation )
  throws StorageException
  {
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.iterate);
      try
      {
        // The filter goes to the iterator, which applies it row by row, so the SQL may return more
        // rows than the caller sees.
        final RecordIterator itr = new RecordIterator(conn, 
          conn.executeQuery( query.getSQLText() ), 
          query.getFilter(), includeAnnotation );
        // once we give conn to itr, we no longer need to check it in
        conn = null;
        return itr;
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    catch( SQLException sqle )
    { 
      throw new StorageException( sqle );
    }
  }
 

  /**
   * Loads every row of an ad hoc query into a list under REPEATABLE_READ and the multi-row read
   * lock, freeing the connection before returning.
   */
  private LinkedList<ObjectRecord> readRecords( String query, boolean includeAnnotation )
  throws SQLException, IOException
  {
    m_multiRowLock.readLock().lock();
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.read);
      try
      {
        final ResultSet result = conn.executeQuery( query.toString() );
        final LinkedList<ObjectRecord> records = new LinkedList<ObjectRecord>();
        while( result.next() )
        {
          records.add( ObjectRecord.extractRecord( this, result, includeAnnotation, m_cipherKey ) );
        }
        return records;
      }
      finally
      {
        checkInConnection(conn);
      }
    }
    finally 
    {
      m_multiRowLock.readLock().unlock();
    }
  }

  
  /**
   * Counts the rows, stores the count and only then clears the stale flag, so a reader that sees
   * false through the volatile flag also sees the new m_size.
   */
  private void refreshSize() throws SQLException
  {
    m_multiRowLock.readLock().lock();
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.query);
      try
      {
        // The count text is rebuilt on each call, but the statement cache keys on its contents, so
        // each connection reuses one prepared statement for it.
        final ResultSet result = conn.executeQuery(
            conn.getPreparedStatement( "SELECT COUNT(*) FROM " + m_tableName ) );
        result.next();
        m_size = result.getInt(1);
        m_refreshSize = false;
      }
      finally
      {
        checkInConnection(conn);
      }
    } 
    finally
    {
      m_multiRowLock.readLock().unlock();
    }
  }


  /**
   * Creates the table with the fixed columns and each additional column's declaration, three
   * standard indexes and any requested extra indexes, all committed at check-in.
   */
  private void setupDB(IndexDescriptor[] additionalIndices)
  throws SQLException
  {
    final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
    try
    {
      // ORDINAL is an identity column GENERATED BY DEFAULT, so the database can supply a value
      // when none is given yet still accepts explicit ones; the ordered reads sort by it.
      StringBuilder createTable = new StringBuilder("CREATE TABLE ").
        append(m_tableName).append(" (SI_CUID VARCHAR(56) NOT NULL, SI_ID INTEGER NOT NULL PRIMARY KEY").
        append(", SI_KIND VARCHAR(64), ORDINAL BIGINT GENERATED BY DEFAULT AS IDENTITY").
        append(", OBJ_DATA BLOB(2G), ANNOTATION BLOB(2G)" );
      for( int i=0; i < m_additionalColumns.length; i++ )
      {
        createTable.append( ", " ).append( m_additionalColumns[i].getColumnDecl() );
      } 
      createTable.append( ')' );
      conn.executeUpdate( createTable.toString() );
      // These unique indexes make a second row with the same SI_ID or SI_CUID fail at insert time.
      conn.executeUpdate( "CREATE UNIQUE INDEX ID_INDEX ON " + m_tableName + " (SI_ID)" );
      conn.executeUpdate( "CREATE UNIQUE INDEX CUID_INDEX ON " + m_tableName + " (SI_CUID)" );
      conn.executeUpdate( "CREATE INDEX ORDINAL_INDEX ON " + m_tableName + " (ORDINAL)" );
      if (additionalIndices != null)
      {
        for (int i = 0; i < additionalIndices.length; i++)
        {
          IndexDescriptor index = additionalIndices[i];
          // Example: an ascending index named IX on column K gives CREATE INDEX IX ON T (K ASC).
          conn.executeUpdate( "CREATE INDEX "+ index.getName() + 
                              " ON " + m_tableName +
                              " (" + index.getColumn().getName() +
                              (index.isAscending() ? " ASC" : " DESC") + ")");
        }
      }
    }
    finally
    {
      checkInConnection(conn);
    }
  }


  /**
   * Batches each record into the UPDATE variant it needs and runs each distinct variant's batch
   * once, all within a single transaction.
   */
  private void updateAll( Iterator<ObjectRecord> itr, boolean atomic)
  throws StorageException
  {
    if (!itr.hasNext()) return;
    m_multiRowLock.writeLock().lock();

    try
    {
      final ConnectionResources conn = checkOutConnection(ConnectionConfiguration.write);
      boolean success = false;
      try
      {
        final Set<PreparedStatement> stmts = new HashSet<PreparedStatement>();
      
        while( itr.hasNext() )
        {
          final ObjectRecord record = itr.next();
          final PreparedStatement updateStmt = conn.getPreparedStatement( getUpdateSQL(record.hasOrdinal(),
	                                                                  record.hasAnnotation()) ); 
          // getPreparedStatement returns the same cached statement for the same SQL on this
          // connection, so the set ends with one entry per variant used, each holding its records'
          // batched rows.
          stmts.add( updateStmt );
          record.setColumnsForUpdate( updateStmt );
          updateStmt.addBatch();
        }
        final Iterator<PreparedStatement> stmtIter = stmts.iterator();
        while( stmtIter.hasNext() )
        {
          // Batches run in HashSet iteration order, not in record order.
          stmtIter.next().executeBatch();
        }
        success = true;
      }
      finally
      {
        // Same commit rule as insertAll: roll back only when atomic and the batches did not all
        // complete.
        checkInConnection(conn, ((atomic == false) || (success) == true));
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
    catch( IOException ioe )
    {
      throw new StorageException( ioe );
    }
    finally 
    {
      m_multiRowLock.writeLock().unlock();
    }
  }


  /**
   * Finds which record IDs already have rows with one IN query, batches updates for those and
   * inserts for the rest, all on one SERIALIZABLE connection.
   */
  private void writeAll( Iterator<ObjectRecord> itr, boolean atomic )
  throws StorageException
  {
    if (!itr.hasNext()) return;
    final HashMap<Integer, ObjectRecord> recordMap = new HashMap<Integer, ObjectRecord>();
    final StringBuilder query = new StringBuilder( "SELECT SI_ID FROM " ).append(
        m_tableName ).append( " WHERE SI_ID IN (" );
    while( itr.hasNext() )
    {
      final ObjectRecord record = itr.next();
      // Keyed by ID, so of two records with the same ID only the later one is kept, though the ID
      // appears twice in the IN list.
      recordMap.put( record.getId(), record );
      query.append( record.getId() );
      if( itr.hasNext() )
      {
        query.append( ',' );
      }
    }
    query.append( ')' );

    m_multiRowLock.writeLock().lock();
    try
    {
      ConnectionResources conn = checkOutConnection(ConnectionConfiguration.readWrite);
      boolean success = false;
      try
      {
        final ResultSet existing = conn.executeQuery( query.toString() );
        final Set<PreparedStatement> stmts = new HashSet<PreparedStatement>();
        while( existing.next() )
        {
          // Removing matched records leaves the map holding exactly the records to insert; for
          // example records 5 and 7 with only 5 stored update 5 and insert 7.
          final ObjectRecord record = recordMap.remove( existing.getInt( 1 ) );
          final PreparedStatement updateStmt = conn.getPreparedStatement( getUpdateSQL(record.hasOrdinal(),
		    							  record.hasAnnotation()) ); 
          stmts.add( updateStmt );
          record.setColumnsForUpdate( updateStmt );
          updateStmt.addBatch();
        }
        final Iterator<PreparedStatement> updateItr = stmts.iterator();
        while( updateItr.hasNext() )
        {
          updateItr.next().executeBatch();
        }
        if( recordMap.size() > 0 )
        {
          final PreparedStatement insertStmt = conn.getPreparedStatement( m_insert );
          final Iterator<ObjectRecord> recIter = recordMap.values().iterator();
          while( recIter.hasNext() )
          {
            recIter.next().setColumnsForInsert( insertStmt );
            insertStmt.addBatch();
          }
          // Only the insert path changes the row count, so the size is marked stale only here.
          m_refreshSize = true;
          insertStmt.executeBatch();
        }
        success = true;
      }
      finally
      {
        checkInConnection( conn, ((atomic == false) || (success == true)) );
      }
    }
    catch( SQLException sqle )
    {
      throw new StorageException( sqle );
    }
    catch( IOException ioe )
    {
      throw new StorageException( ioe );
    }
    finally 
    {
      m_multiRowLock.writeLock().unlock();
    }
  }

  
  /**
   * Lazy iterator over a live result set that owns a checked-out connection until close(); it
   * reads ahead one accepted record so hasNext can answer, and sends remove and update through the
   * outer store on other connections.
   */
  private class RecordIterator implements IRecordIterator
  {
    /**
     * Set to null by close(), so a second close() passes null to checkInConnection, which ignores
     * it.
     */
    private       ConnectionResources m_conn;
    private final ResultSet           m_result;
    private final boolean             m_includeAnnotation;
    private final IFilter             m_filter;
    
    private ObjectRecord m_next;
    /**
     * True when m_next holds the look-ahead for the current position; m_next is then null only
     * when the rows are used up.
     */
    private boolean      m_nextIsFetched;
    /**
     * CUID of the record last returned by next(); remove and update act on it.
     */
    private String       m_lastCuid;

    private RecordIterator( ConnectionResources conn, ResultSet result, 
                            IFilter filter, boolean includeAnnotation )
    {
      m_conn = conn;
      m_result = result;
      m_filter = filter;
      m_includeAnnotation = includeAnnotation;
    }
    
    public Iterator<ObjectRecord> asCollectionsIterator()
    {
      return new CollectionsAdapter(this);
    }

    public boolean hasNext() throws StorageException
    {
      // Repeated hasNext calls fetch once; next() clears the flag so the following call advances.
      if(!m_nextIsFetched) getNext();
      return m_next != null; 
    }
    
    public ObjectRecord next() throws StorageException
    {
      if(!m_nextIsFetched) getNext();
      if (m_next == null)
        throw new NoSuchElementException();
      m_nextIsFetched = false;
      m_lastCuid = m_next.getCUID();
      return m_next;
    }
    
    /**
     * Deletes by the last returned CUID; calling it again for the same record finds no row, and
     * delete's false result is ignored.
     */
    public void remove() throws StorageException
    {
      if (m_lastCuid == null)
        throw new IllegalStateException("The next() method has not yet been called.");
      AnnotatedObjectStore.this.delete(m_lastCuid);
    }

    /**
     * Accepts only a record whose CUID equals the last one returned, then updates it by ID through
     * the store's update.
     */
    public void update(ObjectRecord record) throws StorageException
    {
      if (m_lastCuid == null)
        throw new IllegalStateException("The next() method has not yet been called.");
      String cuid = record.getCUID();
      if (!cuid.equals(m_lastCuid))
        throw new IllegalArgumentException("The record CUID '"+cuid+
                                           "' does not match '"+m_lastCuid+
                                           "', the CUID of the last record returned"+
                                           " by a call to the next() method.");
      AnnotatedObjectStore.this.update(record);
    }

    /**
     * Returns the connection to the pool with a commit; release() closes the open result set.
     */
    public void close() throws StorageException
    {
      try
      {
        checkInConnection(m_conn);
        m_conn = null;
      }
      catch( SQLException sqle )
      {
        throw new StorageException( sqle );
      }
    }
    
    /**
     * Advances the result until a row passes the filter or rows run out, extracting each row to
     * test it; a null filter accepts every row.
     */
    private void getNext() throws StorageException
    {
      try
      {
        m_next = null;
        while( m_next == null && m_result.next() )
        {
          final ObjectRecord next = ObjectRecord.extractRecord( AnnotatedObjectStore.this, 
                                                                m_result, 
                                                                m_includeAnnotation,
                                                                AnnotatedObjectStore.this.m_cipherKey );
          if( m_filter == null || m_filter.accept( next, AnnotatedObjectStore.this ) )
          {
            m_next = next;
          }
        }
        m_nextIsFetched = true;
      }
      catch( SQLException sqle )
      {
        throw new StorageException( sqle );
      }
      catch( IOException ioe )
      {
        throw new StorageException( ioe );
      }
    }
  }


  /**
   * Iterator with no rows and no connection; remove and update throw because next() can never
   * succeed.
   */
  private class EmptyRecordIterator implements IRecordIterator
  {
    public Iterator<ObjectRecord> asCollectionsIterator()
    {
      return new CollectionsAdapter(this);
    }
    public void close() throws StorageException { /* no op */ }
    public boolean hasNext() throws StorageException { return false; }
    public ObjectRecord next() throws StorageException { throw new NoSuchElementException(); }
    public void remove() throws StorageException { throw new IllegalStateException(); }
    public void update(ObjectRecord record) throws StorageException { throw new IllegalStateException(); }
  }


  /**
   * Wraps one JDBC connection with auto-commit off, a lazily created plain Statement, one current
   * result, and a per-connection cache of prepared statements that release() resets between
   * check-outs.
   */
  private static class ConnectionResources
  {
    private final Connection                        m_conn;
    private final Map<StatementKey,StatementState>  m_preparedStmts = new HashMap<StatementKey, StatementState>();
    /**
     * Statements handed out since the last release(), each listed once, whose parameters and
     * batches are cleared before reuse.
     */
    private final List<StatementState>              m_dirtyStmts    = new LinkedList<StatementState>();
    private Statement                               m_stmt;
    /**
     * Each executeQuery closes the previous result, so at most one result from this wrapper is
     * open.
     */
    private ResultSet                               m_currResult;

    public ConnectionResources(String connectionURL) throws SQLException
    {
      m_conn = DriverManager.getConnection( connectionURL );
      try
      {
        // With auto-commit off, each check-out forms one transaction that release() ends.
        m_conn.setAutoCommit(false);
      }
      catch( SQLException sqle )
      {
        // The constructor is about to throw and no caller holds the wrapper, so the connection is
        // closed here.
        close();
        throw sqle;
      }
    }

    /**
     * Closes the current result, the plain statement, every cached prepared statement and then the
     * connection, logging failures instead of throwing.
     */
    public void close()
    {
      closeSilently( m_currResult ); 
      closeSilently( m_stmt );
      // Close every cached prepared statement, not only the dirty ones.
      Iterator<StatementState> iter = m_preparedStmts.values().iterator();
      while( iter.hasNext() )
      {
        StatementState state = iter.next();
        closeSilently( state.m_stmt ); 
      }
      try
      {
        if( m_conn != null )
          m_conn.close();
      }
      catch( SQLException sqle )
      {
        LOG.error( "Could not close JDBC connection.", sqle );
      }
    }

    public void configure( ConnectionConfiguration config ) 
    throws SQLException
    { 
      // Isolation per configuration: read REPEATABLE_READ, readWrite SERIALIZABLE, iterate
      // READ_UNCOMMITTED, query READ_COMMITTED; because wrappers are pooled, write inherits the
      // level set by the previous check-out.
      if( config == ConnectionConfiguration.read )
      {
        m_conn.setTransactionIsolation( Connection.TRANSACTION_REPEATABLE_READ );
      }
      else if( config == ConnectionConfiguration.write )
      {
        // the connection's current isolation level is kept
      }
      else if( config == ConnectionConfiguration.readWrite )
      {
        m_conn.setTransactionIsolation( Connection.TRANSACTION_SERIALIZABLE );
      }
      else if( config == ConnectionConfiguration.iterate )
      {
        m_conn.setTransactionIsolation( Connection.TRANSACTION_READ_UNCOMMITTED );
      }
      else if( config == ConnectionConfiguration.query )
      {
        m_conn.setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED );
      }
    }

    public ResultSet executeQuery( String query )
    throws SQLException
    {
      // Closing the previous result first means a caller must finish with one result before
      // running another query on the same wrapper.
      if( m_currResult != null )
      {
        m_currResult.close();
      }
      ensureStatement();
      m_currResult = m_stmt.executeQuery( query );
      return m_currResult;
    }

    public ResultSet executeQuery( PreparedStatement stmt )
    throws SQLException
    {
      if( m_currResult != null )
      {
        m_currResult.close();
      }
      m_currResult = stmt.executeQuery();
      return m_currResult;
    }

    /**
     * Runs DDL or DML text through the shared plain Statement and returns the driver's update
     * count.
     */
    public int executeUpdate( String sql )
    throws SQLException
    { 
      ensureStatement();
      return m_stmt.executeUpdate( sql );
    }

    /**
     * Returns the cached statement for this SQL text and updatability, preparing it on first use
     * or after release() discarded it, and lists it as dirty once per check-out.
     */
    public PreparedStatement getPreparedStatement( String sql, boolean updatable )
    throws SQLException
    {
      final StatementKey key = new StatementKey( sql, updatable ); 
      StatementState state = m_preparedStmts.get( key );
      // A null m_stmt marks a statement that release() could not reset and closed.
      if( state == null || state.m_stmt == null )
      {
        PreparedStatement stmt =
          m_conn.prepareStatement( sql,
                                   ResultSet.TYPE_FORWARD_ONLY,
                                   updatable ? ResultSet.CONCUR_UPDATABLE : ResultSet.CONCUR_READ_ONLY );
        state = new StatementState( stmt );
        m_preparedStmts.put( key, state );
      }
      if( state.m_dirty == false )
      {
        state.m_dirty = true;
        m_dirtyStmts.add( state );
      }
      return state.m_stmt;
    }

    public PreparedStatement getPreparedStatement( String sql )
    throws SQLException
    {
      return getPreparedStatement( sql, false );
    }

    /**
     * Ends a check-out: closes the plain statement and current result, resets each dirty prepared
     * statement for the next user, then commits or rolls back.
     */
    public void release( boolean commit )
    throws SQLException
    {
      closeSilently( m_currResult ); 
      closeSilently( m_stmt );
      m_currResult = null;
      m_stmt = null; 

      Iterator<StatementState> itr = m_dirtyStmts.iterator();
      while( itr.hasNext() )
      {
        final StatementState state = itr.next();
        // Removal goes through the iterator, so the list is empty when the loop ends.
        itr.remove();
        state.m_dirty = false;
        try
        {
          state.m_stmt.clearParameters();
          state.m_stmt.clearBatch();
        }
        catch( SQLException sqle )
        {
          // discard a statement that cannot be reset
          LOG.error( "Unable to clear a cached prepared SQL statement.", sqle );
          closeSilently(state.m_stmt);
          state.m_stmt = null;
        }
      }
      // Commit or rollback happens after the reset; if it throws, checkInConnection closes the
      // wrapper instead of pooling it.
      if( commit )
      {
        m_conn.commit();
      }
      else 
      {
        m_conn.rollback();
      } 
    }

    private void ensureStatement() throws SQLException
    {
      if( m_stmt == null )
      {
        // Forward-only and read-only, as the ad hoc queries and updates run through it need no
        // more.
        m_stmt = m_conn.createStatement( ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY );
      } 
    }

    private void closeSilently( ResultSet result )
    {
      try
      {
        if( result != null )
          result.close();
      }
      catch( SQLException sqle )
      {
        LOG.error( "Could not close JDBC result set.", sqle );
      }
    }

    private void closeSilently( Statement stmt )
    {
      try
      {
        if( stmt != null )
          stmt.close();
      }
      catch( SQLException sqle )
      {
        LOG.error( "Could not close JDBC statement.", sqle );
      }
    }

    /**
     * Cache key combining SQL text and updatability, with a lazily computed hash.
     */
    private static class StatementKey
    {
      public final String m_sql; 
      public final boolean m_updatable;
      /**
       * Boxed so null means not yet computed.
       */
      public Integer hashCode;

      public StatementKey( String sql, boolean updatable )
      {
        m_sql = sql;
        m_updatable = updatable;
      }

      @Override
      public int hashCode()
      {
        if( hashCode == null)
        {
          // The hash uses the contents of the SQL string, matching equals(), so a string built per
          // call, such as the COUNT query in refreshSize, reuses the cached statement.
          int hashCode = m_sql.hashCode();
          if( m_updatable )
          {
            // XOR with all ones flips every bit, so the updatable and read-only keys for the same
            // SQL text hash differently.
            hashCode= hashCode ^ 0xffffffff;
          }
          this.hashCode = hashCode;
        }   
        return hashCode;
      }
  
      @Override
      public boolean equals( Object obj )
      {
        if( obj.getClass() != StatementKey.class )
        {
          return false;
        }
        StatementKey key = (StatementKey)obj;
        return key.m_updatable == m_updatable &&
               key.m_sql.equals( m_sql ); 
      }
    }

    /**
     * Mutable slot for a cached statement; m_stmt becomes null when a reset fails, and m_dirty
     * records membership in the dirty list.
     */
    private static class StatementState
    {
      public PreparedStatement m_stmt;
      public boolean           m_dirty;

      public StatementState( PreparedStatement stmt )
      {
        m_stmt = stmt; 
      }
    }
  }

  /**
   * Fixed set of five named instances that configure() compares by identity; toString returns the
   * name.
   */
  private static class ConnectionConfiguration
  {
    private final String name;

    public final static ConnectionConfiguration read      = new ConnectionConfiguration("read");
    public final static ConnectionConfiguration write     = new ConnectionConfiguration("write");
    public final static ConnectionConfiguration readWrite = new ConnectionConfiguration("readWrite");
    public final static ConnectionConfiguration iterate   = new ConnectionConfiguration("iterate");
    public final static ConnectionConfiguration query     = new ConnectionConfiguration("query");

    private ConnectionConfiguration( String name )
    {
      this.name = name;
    }

    public String toString()
    {
      return name;
    }
  }
}
