package com.torvevia.sdk.biar.om.internal.db;

import com.torvevia.bcm.BCM;
import com.torvevia.bcm.CipherAlg;
import com.torvevia.bcm.CipherOptions;
import com.torvevia.bcm.PBEAlg;
import com.torvevia.bcm.exception.BCMException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.io.InfoObjectInputStream;
import com.torvevia.sdk.biar.om.internal.io.InfoObjectOutputStream;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An object record for storage in an object database. Contains
 * all of the data from an InfoObject along with other metadata.
 */
public class ObjectRecord
{
    private static final ILogger LOG = LoggerManager.getLogger(ObjectRecord.class);
    
    // Initial value for m_annotation, signals that annotation has not been set.
    private static final byte[] NO_ANNOTATION_SET = new byte[0];
    
    // Initial value for user-set order, signals that ordinal has not been set.
    private static final long NO_ORDINAL_SET = 0;
    
    /**
     * Fixed cipher settings for all records; changing them affects reading data that was already
     * encrypted.
     */
    private static final CipherOptions CIPHER_OPTS = new CipherOptions(
        null,
        0, 
        0, 
        50,
        PBEAlg.PKCS5_PBKDF2_SHA256,
        CipherAlg.AES_128_CBC);
    
    /**
     * Upper bound for both user-set and generated ordinals, 2^32 = 4294967296.
     */
    public static final long MAX_ORDINAL = 4294967296l;
    public static final long MIN_ORDINAL = 1;
    
    // Index of the cuid column.
    private static final int CUID_INDEX = 1;
    
    // Index of the id column.
    private static final int ID_INDEX = 2;
    
    // Index of the kind column.
    private static final int KIND_INDEX = 3;
    
    // Index of the ordinal column.
    private static final int ORDINAL_INDEX = 4;
    
    // Index of the object data column.
    private static final int OBJ_DATA_INDEX = 5;
    
    // Index of the annotation column.
    private static final int ANNOTATION_INDEX = 6;

    // Index of the custom columns start.
    private static final int CUSTOM_COLUMNS_START = 7;

    /**
     * Shared by all records and advanced only under the class lock in getNextNumber.
     */
    private static long CURRENT_NUMBER = 0;
    
    // String to use for internal null kind.
    static final String INTERNAL_NULL_KIND = "_BIAR_INTERNAL_NULL_KIND_";

    // The db in which the object would be stored, if stored.
    private final IAnnotatedObjectStore m_odb;
    
    // CUID for the object.
    private String m_cuid;
    
    // CMS ID for the object.
    private int m_id;
    
    // Object kind; only written to odb if stored.
    private String m_kind;
    
    // Object ordinal; only if stored.
    private long m_ordinal;
    
    // Serialization of object; only written to odb if stored.
    private byte[] m_objData;

    // Application-specific data.
    private byte[] m_annotation;

    private Object[] m_columnValues;

    // Cipher key.
    private byte[] m_cipherKey;

    
    // Create a new ObjectRecord with the given values. This is for use only when creating a fresh
    // copy. All other uses should get the ObjectRecord from an object database.
    ObjectRecord(IAnnotatedObjectStore odb, String cuid, int id, byte[] key)
    {
        // Ordinal and annotation start as not set, so updates leave those columns alone until they
        // are assigned.
        this(odb, key);
        m_cuid = cuid;
        m_id = id;
        m_ordinal = NO_ORDINAL_SET;
        m_annotation = NO_ANNOTATION_SET;
    }
    
    private ObjectRecord(IAnnotatedObjectStore odb, byte[] key)
    {
        m_odb = odb;
        m_cipherKey = key;
        // Left null when there are no additional columns.
        if(odb.getAdditionalColumns().length > 0)
        {
            m_columnValues = new Object[odb.getAdditionalColumns().length];
        }
    }
    
    public Object getAnnotation() throws OMException.StorageException
    {
        // Reference comparison against the shared empty marker, so an annotation that was never
        // set reads as null while a stored null annotation also reads as null.
        if(m_annotation == NO_ANNOTATION_SET)
            return null;
        
        return deserializeObject(m_annotation);
    }
    
    public String getCUID()
    {
        return m_cuid;
    }
    
    public int getId()
    {
        return m_id;
    }
    
    public String getKind()
    {
        return m_kind;
    }
    
    private String getKindToWrite()
    {
        if(null == m_kind)
            return INTERNAL_NULL_KIND;
        else
            return m_kind;
    }
    
    public IInfoObject getObject() throws OMException.StorageException
    {
        return (IInfoObject) deserializeObject(m_objData);
    }
    
    public void setAnnotation(Object annotation) throws OMException.StorageException
    {
        m_annotation = toByteArray(annotation);
    }
    
    public void setObject(IInfoObject obj) throws OMException.StorageException, OMException.CESDKException
    {
        try
        {
            // The record's identity is fixed at construction; the object must carry the same CUID
            // and ID.
            if(!obj.getCUID().equals(m_cuid) || obj.getID() != m_id)
                throw new IllegalArgumentException("InfoObject CUID and ID must match the record.");
        }
        catch (SDKException sdke)
        {
            throw new OMException.CESDKException(sdke);
        }
        
        m_kind = getKind(obj);
        m_objData = toByteArray(obj);
        // Checked after the kind is read so an object whose real kind equals the marker cannot be
        // confused with a null kind on read-back.
        if(INTERNAL_NULL_KIND.equals(m_kind))
            throw new IllegalArgumentException("InfoObject kind is the same as BIAR internal value.");
        ColumnDescriptor[] additionalColumns = m_odb.getAdditionalColumns();
        for(int i=0; i<additionalColumns.length; i++)
        {
            // m_columnValues is only allocated when additional columns exist, so this loop runs
            // only in that case.
            m_columnValues[i] = additionalColumns[i].getColumnValue(obj);
        }
    }
    
    public void setOrdinal(long ordinal)
    {
        if(ordinal < MIN_ORDINAL || ordinal > MAX_ORDINAL)
            throw new IllegalArgumentException(Long.toString(ordinal));

        m_ordinal = ordinal;
    }
    
    boolean hasAnnotation()
    {
        return m_annotation != ObjectRecord.NO_ANNOTATION_SET;
    }
    
    boolean hasOrdinal()
    {
        return m_ordinal != NO_ORDINAL_SET;
    }

    public static synchronized long getNextNumber()
    {
        if (CURRENT_NUMBER >= 0)
            CURRENT_NUMBER++;
        // Wraps back to 1 once the counter passes MAX_ORDINAL, so generated ordinals stay within
        // MIN_ORDINAL..MAX_ORDINAL; a negative counter is left unchanged.
        if (CURRENT_NUMBER > MAX_ORDINAL)
            CURRENT_NUMBER = 1;
        return CURRENT_NUMBER;
    }
       
    // The next 3 methods know the table structure.
    
    /**
     * Populate the columns of the given prepared statement for an insert.
     * This method ignores user-set ordinals; they must be updated after
     * the object is inserted.
     */
    void setColumnsForInsert(PreparedStatement insertStmt)
        throws SQLException, IOException
    {
        // Insert always writes a generated ordinal from getNextNumber; a user ordinal must be
        // applied by a later update.
        if(hasOrdinal())
            throw new IllegalStateException("Record ordinals cannot be set during insert; update the ordinal after insertion.");

        int columnIndex = CUID_INDEX;
        insertStmt.setString(columnIndex++, getCUID());
        insertStmt.setInt(columnIndex++, getId());
        insertStmt.setString(columnIndex++, getKindToWrite());
        insertStmt.setLong(columnIndex++, getNextNumber());
        insertStmt.setBytes(columnIndex++, encryptBytes(m_objData));
        insertStmt.setBytes(columnIndex++, hasAnnotation() ? encryptBytes(m_annotation) : null); // Annotation may be null, encryption won't attempt.
        ColumnDescriptor[] additionalColumns = m_odb.getAdditionalColumns();
        for(int i=0; i<additionalColumns.length; i++)
        {
            additionalColumns[i].setColumn(m_columnValues[i], insertStmt, columnIndex++);
        }
    }

    /**
     * Populate the columns of the given prepared statement for an update.
     * This method only updates ordinals if they have been user-set.
     * Note that this method makes an implicit assumption about which
     * columns are present in a row of the given statement.
     */
    void setColumnsForUpdate(PreparedStatement updateStmt) throws SQLException, IOException
    {
        int columnIndex = 1;
        updateStmt.setString(columnIndex++, getKindToWrite());
        // Unlike the ResultSet variant, skipped values here shift every later parameter down, so
        // the statement text must include the ordinal and annotation parameters only when they are
        // set here.
        if(hasOrdinal())
            updateStmt.setLong(columnIndex++, m_ordinal);
        updateStmt.setBytes(columnIndex++, encryptBytes(m_objData));
        if(hasAnnotation())
            updateStmt.setBytes(columnIndex++,encryptBytes(m_annotation));
        
        ColumnDescriptor[] additionalColumns = m_odb.getAdditionalColumns();
        for(int i=0; i<additionalColumns.length; i++)
            additionalColumns[i].setColumn(m_columnValues[i], updateStmt, columnIndex++);

        // The id is the last parameter, so the update statement's WHERE clause must bind id after
        // all set columns.
        updateStmt.setInt(columnIndex, getId());
    }
    
    /**
     * Populate the columns of the given result set for an update.
     * The ID and CUID columns are not written.
     * This method only updates ordinals if they have been user-set.
     * Note that this method makes an implicit assumption about which
     * columns are present in a row of the given result set.
     */
    void setColumnsForUpdate(ResultSet updatableResult) throws SQLException, IOException
    {
        int columnIndex = KIND_INDEX;
        updatableResult.updateString(columnIndex++, getKindToWrite());
        // The ordinal column is skipped, not cleared, when no ordinal was set, but the index still
        // advances so later columns keep their fixed positions.
        if(hasOrdinal())
            updatableResult.updateLong(columnIndex, m_ordinal);
        // Advance unconditionally so the object data always lands in column 5 whether or not the
        // ordinal was written.
        columnIndex++;
        updatableResult.updateBytes(columnIndex++, encryptBytes(m_objData));
        if(hasAnnotation())
            updatableResult.updateBytes(columnIndex, encryptBytes(m_annotation));
        
        // Same as the ordinal: the annotation column position is reserved even when no annotation
        // was set, keeping custom columns starting at 7.
        columnIndex++;
        ColumnDescriptor[] additionalColumns = m_odb.getAdditionalColumns();
        for(int i=0; i<additionalColumns.length; i++)
            additionalColumns[i].updateColumn(m_columnValues[i], updatableResult, columnIndex++);
    }
    
    // Deserialize an InfoObject or annotation argument.
    private Object deserializeObject(byte[] bytes) throws OMException.StorageException
    {
        if (bytes == null)
            return null;
        
        try
        {
            InfoObjectInputStream in = new InfoObjectInputStream(new ByteArrayInputStream(bytes), m_odb.getSession());
            return in.readObject();
        }
        catch (IOException ioe)
        {
            throw new OMException.StorageException(ioe);
        }
        catch (ClassNotFoundException cnfe)
        {
            // A missing class during deserialization is raised as an Error, not a storage
            // exception.
            throw new Error(cnfe);
        }
    }
    
    private void extract(ResultSet result, boolean annotated) throws SQLException, IOException
    {
        m_cuid = result.getString(CUID_INDEX);
        m_id = result.getInt(ID_INDEX);
        m_kind = result.getString(KIND_INDEX);
        m_ordinal = result.getLong(ORDINAL_INDEX);
        // Reverses getKindToWrite, which stores the marker in place of a null kind.
        if(INTERNAL_NULL_KIND.equals(m_kind))
            m_kind = null;
        m_objData = decryptBytes(result.getBytes(OBJ_DATA_INDEX));
        if(annotated)
        {
            // Use actual value in case of null annotation.
            m_annotation = decryptBytes(result.getBytes(ANNOTATION_INDEX));
        }
        else
        {
            m_annotation = NO_ANNOTATION_SET;
        }
        
        // set the column values.
        ColumnDescriptor[] additionalColumns = m_odb.getAdditionalColumns();
        for(int i=0; i<additionalColumns.length; i++)
        {
            m_columnValues[i] = result.getObject(CUSTOM_COLUMNS_START + i);
        }
    }

    private byte[] encryptBytes(byte[] b) throws IOException
    {
        // Without a key, or for null data, bytes are stored and read unencrypted.
        if(m_cipherKey == null || b == null)
            return b;
        try
        {
            // make a temp buffer and encrypt into it.
            int buffSize = BCM.getMaxEncryptedSize(b.length, CIPHER_OPTS, true);
            byte[] tempBuff = new byte[buffSize];
            int bytesWritten = BCM.encryptPkg(tempBuff, 0, tempBuff.length, b, 0, b.length, m_cipherKey, 0, m_cipherKey.length, CIPHER_OPTS);
            // return the buffer content.
            byte[] returnBuff = new byte[bytesWritten];
            System.arraycopy(tempBuff, 0, returnBuff, 0, bytesWritten);
            return returnBuff;
        }
        catch(BCMException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    private byte[] decryptBytes(byte[] b) throws IOException
    {
        if(m_cipherKey == null || b == null)
            return b;
        try
        {
            // make a temp buffer and decrypt into it.
            int buffSize = BCM.getMaxDecryptedSize(b.length, CIPHER_OPTS, true);
            byte[] tempBuff = new byte[buffSize];
            
            int bytesWritten = BCM.decryptPkg(tempBuff, 0, tempBuff.length, b, 0, b.length, m_cipherKey, 0, m_cipherKey.length);
            // return the buffer content.
            byte[] returnBuff = new byte[bytesWritten];
            System.arraycopy(tempBuff, 0, returnBuff, 0, bytesWritten);
            return returnBuff;
        }
        catch(BCMException e)
        {
            throw new IOException(e.getMessage());
        }
    }

    static ObjectRecord extractRecord(IAnnotatedObjectStore odb, ResultSet result, boolean annotated, byte[] key)
        throws SQLException, IOException
    {
        ObjectRecord record = new ObjectRecord(odb, key);
        record.extract(result, annotated);
        return record;
    }
    
    private static String getKind(IInfoObject obj)
    {
        try
        {
            return obj.getKind();
        }
        catch (SDKException sdke1)
        {
            try
            {
                LOG.warn("Kind could not be ascertained for InfoObject with cuid '" + obj.getCUID() + "'.");
            }
            catch (SDKException sdke2)
            {
                // Reached only when both the kind and the CUID lookups fail; the kind still falls
                // back to null.
                LOG.assertTrue(false);
            }
            return null;
        }
    }
    
    private static byte[] toByteArray(Object obj) throws OMException.StorageException
    {
        if(obj == null)
            return null;
        
        try
        {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            InfoObjectOutputStream out = new InfoObjectOutputStream(bout);
            out.writeObject(obj);
            return bout.toByteArray();
        }
        catch(IOException ioe)
        {
            throw new OMException.StorageException(ioe);
        }
    }
}
