/*
 * Presents the records of a report cursor (CursorWrapper) to callers as a read-only, scrollable
 * JDBC ResultSet. Positioning methods turn JDBC's 1-based row numbers into the cursor's 0-based
 * record numbers. Each getter fetches the raw value through getCurrentRecordValue, which records
 * whether it was null and closes any stream handed out earlier, then converts it using the column
 * type reported by metaData. Getters that take a column name resolve it first through findColumn,
 * which caches indexes by name. Every update, insert or delete method ends in
 * throwReadOnlyException, and close drops the cursor and metadata, after which the positioning
 * methods return false or 0.
 */
package com.torvevia.publisher.dynamicrecipients.crystalreports;

import com.dranetor.sdk.occa.report.data.FetchedRecordCountInfo;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds no row data of its own: every value is read on demand from the cursor's current record, so
 * what a getter returns depends on where the last positioning call left the cursor.
 */
class CRResultSet implements ResultSet {

    /**
     * Supplies the SQL type of each column, looked up by the 1-based index the public getters
     * receive, and resolves names in findColumn; it is set to null by close.
     */
    private CRResultSetMetaData metaData;
    /**
     * The source of all rows and of the current position; it is null after close, and each
     * positioning method checks for that before touching it.
     */
    private CursorWrapper cursorWrapper;
    /**
     * Used only to pick the language of error messages taken from the resource manager, not for
     * parsing dates or numbers.
     */
    private final Locale locale;
    /**
     * Lazily built cache from a column name, as the caller spelled it, to the index metaData
     * returned for it; only names that were found are stored.
     */
    private HashMap<String, Integer> columnNameIndexMap;
    /**
     * Rewritten by every getCurrentRecordValue call, so wasNull always reflects the most recent
     * raw read, including reads made inside getObject.
     */
    private boolean lastValueNull = false;
    /**
     * When a getValue calls happen for LOB data type, an InputStream needs to be returned.
     */
    private InputStream previousInputStream = null;

    /**
     * Constructs a CRResultSet.
     * 
     * @param metaData The MetaData for the CRResultSet.
     * @param cursorWrapper The cursor over the report records.
     * @param locale The Locale to use for getting error messages.
     */
    public CRResultSet(CRResultSetMetaData metaData, CursorWrapper cursorWrapper, Locale locale) {

        // Create the ResultSet with the MetaData
        this.metaData = metaData;
        // No positioning happens here, so the result set starts at whatever position the cursor
        // already has.
        this.cursorWrapper = cursorWrapper;
        this.locale = locale;
    }

    /*
     * ResultSet Methods
     */
    @Override
    public boolean absolute(int row) throws SQLException {
        // A closed result set answers false instead of raising an error.
        if (cursorWrapper == null) {
            return false;
        }

        try {
            // Check for negative row. 
            if (row < 0) {
                // negative rows count back from the end: -1 is the last row, -2 the one before ...
                cursorWrapper.moveLast();
                // moveLast runs before the count is read, so the cursor has already reached the
                // end when the count is taken; with 10 records, row -1 becomes 10 + -1 = 9, the
                // 0-based last record, and row -2 becomes 8.
                int recordCount = cursorWrapper.getRecordCount(new FetchedRecordCountInfo());
                row = recordCount + row;
            } else {
                // Subtract 1 (as we have 0-based ResultSets)
                row--;
            }
            // Row 1 becomes record 0, and row 0 becomes -1, the same position beforeFirst moves
            // to; the cursor's own answer on whether the move landed on a record is returned
            // unchanged.
            return cursorWrapper.moveTo(row);
        } catch (ReportSDKException ex) {
            // Report SDK failures during the move are turned into a SQLException carrying the
            // move-to error code.
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_MOVETO);
            return false;
        }

    }

    /**
     * Moves past the last row by asking the cursor for a record number no real result can reach;
     * whether that move succeeded is not checked.
     */
    @Override
    public void afterLast() throws SQLException {
        if (cursorWrapper == null) {
            return;
        }
        try {
            // moveTo Integer.MAX_VALUE to make sure we are after last.
            cursorWrapper.moveTo(Integer.MAX_VALUE);

        } catch (ReportSDKException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_MOVETO);
        }


    }

    /**
     * Moves before the first row by asking the cursor for record -1, the position that absolute(0)
     * also produces.
     */
    @Override
    public void beforeFirst() throws SQLException {
        if (cursorWrapper == null) {
            return;
        }
        try {
            // moveTo to -1 to make sure we are before first.
            cursorWrapper.moveTo(-1);

        } catch (ReportSDKException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_MOVETO);
        }

    }

    @Override
    public void cancelRowUpdates() throws SQLException {
        // Changes to rows can never be made here, so there is nothing to cancel.
        throwReadOnlyException();
    }

    /**
     * Shared by every mutating method and also by setFetchDirection, setFetchSize, moveToInsertRow
     * and moveToCurrentRow; the message text comes from the resource key in the current locale.
     */
    private void throwReadOnlyException() throws SQLException {
        throw new SQLFeatureNotSupportedException(
                CRDataProviderResourceManager.getString("Error_ResultSetReadOnly", locale));
    }

    /**
     * getWarnings always returns null, so there is nothing to clear.
     */
    @Override
    public void clearWarnings() throws SQLException {
        // No Warnings

    }

    /**
     * Dropping the two references is what makes isClosed true and makes the positioning methods
     * fall back to false or 0.
     */
    @Override
    public void close() throws SQLException {

        // Remove References
        cursorWrapper = null;
        metaData = null;
    }

    @Override
    public boolean isClosed() throws SQLException {
        // Either reference being null counts as closed.
        return ((cursorWrapper == null) || (metaData == null));
    }

    @Override
    public void deleteRow() throws SQLException {
        throwReadOnlyException();
    }

    /**
     * A name seen before is answered from the cache without asking metaData again; for example,
     * the first lookup of "Email" may get 3 from metaData and store it, and every later lookup
     * returns 3 from the map.
     */
    @Override
    public int findColumn(String columnName) throws SQLException {

    	// check index HashMap first to see if we have already calculated the column index
    	HashMap<String, Integer> columnMap = getColumnNameIndexMap();
    	
    	Integer colIdx = columnMap.get(columnName);
    	if (colIdx != null) {
    		return colIdx.intValue();
    	}
    	
    	// calculate the column index and add to map
        int returnValue = metaData.findColumn(columnName);
        // metaData reports an unknown name as -1; the error carries the requested name as its
        // message parameter.
        if (returnValue == -1) {
            Object[] param = { columnName };
            ExceptionHandler
                    .throwSQLException("Error_ResultSetInvalidColumn", ExceptionHandler.ERR_RESULTSET_INVALID_COLUMN, locale, param);
        }
        // The index is stored exactly as metaData gave it; public getters treat it as 1-based and
        // subtract 1 before reading the record.
        columnMap.put(columnName, returnValue);
        return returnValue;
    }
    
    //
    // Get (or create if doesn't exist) a cache of the column name to index mapping
    //
    private HashMap<String, Integer> getColumnNameIndexMap() {
    	// Created on first use, so a result set read only by index never allocates the map.
    	if (columnNameIndexMap == null) {
    		columnNameIndexMap = new HashMap<String, Integer>();
    	}

    	return columnNameIndexMap;
    }
    
    @Override
    public boolean first() throws SQLException {

        try {
            // An empty cursor returns false without moving, and once moveFirst has run the method
            // reports true without checking where the cursor ended up.
            if (cursorWrapper == null || !cursorWrapper.hasRecords()) {
                return false;
            }
            cursorWrapper.moveFirst();
        } catch (ReportSDKException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_MOVETO);
        }
        return true;

    }

    @Override
    public Array getArray(int columnIndex) throws SQLException {
        // Arrays are not supported; the name-based variant still resolves the column first, so an
        // unknown name is reported as an invalid column rather than as unsupported.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Array getArray(String columnName) throws SQLException {
        int colID = findColumn(columnName);
        return getArray(colID);

    }
    
    /**
     * Closes and forgets the last stream handed out; an IOException from close is passed to the
     * exception handler with code 200.
     */
    private void closePreviousInputStream() throws SQLException {
    	if (previousInputStream != null) {
    		try {
				previousInputStream.close();
			} catch (IOException e) {
				ExceptionHandler.throwSQLException(e, 200);
			}
    		previousInputStream = null;
    	}
    }

    // previousInputStream is closed and set to null.
    // columnIndex is 0 -based.
    private Object getCurrentRecordValue(int columnIndex) throws SQLException {

    	// Runs before every raw read, so at most one ASCII or binary stream is open at a time;
    	// reading any column, of any type, closes the earlier stream, so a caller must finish with
    	// a stream before calling the next getter.
    	closePreviousInputStream();
    	
        com.dranetor.sdk.occa.report.data.Record record = null;
        try {
            // The cursor has no current record when it is not on a row, for example before the
            // first call to next.
            record = cursorWrapper.getCurrentRecord();
            if (record == null) {
                // This should only happen if user has not called the next method
                ExceptionHandler.throwSQLException("Error_ResultSetInvalidRow", ExceptionHandler.ERR_RESULTSET_INVALID_ROW, locale,
                        null);
            }
        } catch (ReportSDKException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_ROWSET_NOT_FETCHED);
        }
        // columnIndex is 0-based here; every public getter passes its 1-based argument minus one.
        Object value = record.getValue(columnIndex);
        // The flag is cleared first and set only for a null value, so a non-null read after a null
        // one resets wasNull to false.
        lastValueNull = false;

        if (value == null) {
            lastValueNull = true;
        }
        return value;
    }

    /**
     * @param type The Value Type
     * @return True if is a String Type, false otherwise
     */
    private boolean isString(int type) {
        // Only these three types count as text; national character types such as NCHAR and
        // NVARCHAR fall to the default and are treated as non-string.
        switch (type) {
        case Types.LONGVARCHAR:
        case Types.CHAR:
        case Types.VARCHAR:
            return true;

        default:
            return false;
        }

    }


    @Override
    public InputStream getAsciiStream(int columnIndex) throws SQLException {

        // Check if datatype is string 
        if (isString(metaData.getColumnType(columnIndex)) == false) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }
        try {
            // US-ASCII encoding replaces each character it cannot represent with the byte for '?',
            // so the text "é" yields the single byte 0x3F.
            InputStream returnValue = new ByteArrayInputStream(((String) value)
                    .getBytes("US-ASCII"));
            // Remembered so the next raw read or next() closes it.
            previousInputStream = returnValue;
            return returnValue;
        } catch (UnsupportedEncodingException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_CONVERT_TO_STREAM);
        }

        return null;
    }

    @Override
    public InputStream getAsciiStream(String columnName) throws SQLException {
        int columnIndex = findColumn(columnName);
        return getAsciiStream(columnIndex);
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
        // Any value whose text form is a number is accepted after trimming; for example, " 12.50 "
        // gives 12.50 with scale 2, and a Double whose text is 1.0E10 gives 1.0E+10.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }
        try {
            return new BigDecimal(value.toString().trim());
        } catch (NumberFormatException ex) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return null;
    }

    @Override
    public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {

        // The scaled variant is not supported, by index or by name.
        throw new SQLFeatureNotSupportedException();

    }

    @Override
    public BigDecimal getBigDecimal(String columnName) throws SQLException {
        int columnIndex = findColumn(columnName);
        return getBigDecimal(columnIndex);
    }

    @Override
    public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {

        throw new SQLFeatureNotSupportedException();

    }

    /**
     * @param type The data type
     * @return True if is a binary type, false otherwise.
     */
    private boolean isBinary(int type) {
        // Only these three types count as binary; the streams, byte arrays and character readers
        // built from binary columns depend on this list.
        switch (type) {
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
        case Types.BINARY:
            return true;
        default:
            return false;
        }
    }

    @Override
    public InputStream getBinaryStream(int columnIndex) throws SQLException {

        // Check if datatype is byte[] 
        if (isBinary(metaData.getColumnType(columnIndex)) == false) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);

        }

        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }
        // ByteArrayInputStream reads the array in place, so the stream sees the value exactly as
        // the record returned it.
        InputStream returnValue = new ByteArrayInputStream(((byte[]) value));
        previousInputStream = returnValue;
        return returnValue;

    }

    @Override
    public InputStream getBinaryStream(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getBinaryStream(columnIndex);

    }

    /**
     * Blobs are not supported; the name-based variant resolves the column before reaching this.
     */
    @Override
    public Blob getBlob(int columnIndex) throws SQLException {

        throw new SQLFeatureNotSupportedException();

    }

    @Override
    public Blob getBlob(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getBlob(columnIndex);

    }

    @Override
    public boolean getBoolean(int columnIndex) throws SQLException {
        // A null value reads as false, matching JDBC's rule for primitive getters; wasNull tells
        // it apart from a real false.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return false;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        try {

            // Any non-Boolean value is read as a number and is true unless it compares equal to
            // zero: "0.0" gives false and "2" gives true, while "-0.0" gives true because
            // Double.compareTo ranks -0.0 below 0.0; text such as "true" is not a number and is
            // reported as a type mismatch.
            Double d = Double.valueOf(value.toString().trim());
            if (d.compareTo(Double.valueOf(0)) != 0) {
                return true;
            }
            return false;

        } catch (NumberFormatException ex) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return false;
    }

    @Override
    public boolean getBoolean(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getBoolean(columnIndex);

    }

    @Override
    public byte getByte(int columnIndex) throws SQLException {
        // Byte.parseByte accepts whole numbers from -128 to 127 only, so "200" or "5.0" are
        // reported as a type mismatch rather than truncated.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return 0;
        }
        try {
            return Byte.parseByte(value.toString().trim());
        } catch (NumberFormatException ex) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return 0;
    }

    @Override
    public byte getByte(String columnName) throws SQLException {
        int columnIndex = findColumn(columnName);
        return getByte(columnIndex);
    }

    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {

        // Same binary-only check as getBinaryStream, made before the value is read.
        if (isBinary(metaData.getColumnType(columnIndex)) == false) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }

        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }

        // The value is returned as the record supplied it; this method makes no copy.
        return (byte[]) value;
    }

    @Override
    public byte[] getBytes(String columnName) throws SQLException {
        int columnIndex = findColumn(columnName);
        return getBytes(columnIndex);

    }

    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {

        // The value is read before the type is checked, so a null value returns null for any
        // column type, while a non-null value in a column that is neither text nor binary is a
        // mismatch.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }

        if (isBinary(metaData.getColumnType(columnIndex))) {
            // Bytes are decoded with the JVM's default charset, because InputStreamReader is built
            // without one; this reader is not recorded in previousInputStream, so the next read
            // does not close it.
            return new InputStreamReader(new ByteArrayInputStream((byte[]) value));
        } else if (isString(metaData.getColumnType(columnIndex))) {
            // Text columns are wrapped as they are, with no trimming.
            return new StringReader(value.toString());
        } else {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return null;

    }

    @Override
    public Reader getCharacterStream(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getCharacterStream(columnIndex);

    }

    @Override
    public Clob getClob(int columnIndex) throws SQLException {

        throw new SQLFeatureNotSupportedException();

    }

    @Override
    public Clob getClob(String colName) throws SQLException {

        int columnIndex = findColumn(colName);
        return getClob(columnIndex);

    }

    /**
     * Reported as read-only; every updating method rejects its call.
     */
    @Override
    public int getConcurrency() throws SQLException {

        return ResultSet.CONCUR_READ_ONLY;
    }

    @Override
    public String getCursorName() throws SQLException {

        // Positioned updates need a cursor name, which this read-only result set never offers, so
        // the read-only error is raised instead.
        ExceptionHandler.throwSQLException("Error_ResultSetReadOnly", ExceptionHandler.ERR_RESULTSET_READONLY, locale, null);
        return null;
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException {

        // DATE and TIMESTAMP columns holding a java.util.Date or Calendar are converted by their
        // millisecond value; any other object in those columns falls through to the string parsing
        // below, as do text columns.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }
        int sqlType = metaData.getColumnType(columnIndex);
        switch (sqlType) {
        case Types.DATE:
        case Types.TIMESTAMP:
            if (value instanceof java.util.Date) {
                long sec = ((java.util.Date) value).getTime();
                return new Date(sec);
            } else if (value instanceof Calendar) {
                long sec = ((Calendar) value).getTimeInMillis();
                return new Date(sec);
            } else {
                // fall through to string processing.
            }
        // Reached directly for text columns and by fall-through from the date cases when the value
        // was neither a Date nor a Calendar.
        case Types.CHAR:
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
            String timeString = value.toString().trim();
            try {
                // Date.valueOf accepts only the year-month-day form with hyphens; anything else
                // moves on to the locale-based parse.
                return Date.valueOf(timeString);
            } catch (IllegalArgumentException ie) {
                // check if we can construct Date object from the String received
                DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
                try {
                    java.util.Date date = df.parse(timeString);
                    return new Date(date.getTime());
                } catch (ParseException ex) {
                    // report a data type mismatch below.

                }

            }

        // Reached for every other column type and, by fall-through, when both string parses fail.
        default:
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }

        return null;
    }

    @Override
    public Date getDate(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getDate(columnIndex);

    }

    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        // The date is read without a calendar first, then shifted by the calendar's offset; a
        // calendar whose raw offset is one hour adds 3,600,000 ms, and a negative offset
        // subtracts.
        Date date = getDate(columnIndex);
        if (date == null) {
            return null;
        }
        long adjustedTime = convertFromGMT(date, cal);
        return new Date(adjustedTime);

    }

    @Override
    public Date getDate(String columnName, Calendar cal) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getDate(columnIndex, cal);

    }

    /**
     * A Double value is returned as it is; any other value goes through its trimmed text, so an
     * Integer 7 becomes 7.0.
     */
    @Override
    public double getDouble(int columnIndex) throws SQLException {

        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return 0.0;
        }
        if (value instanceof Double) {
            return (Double) value;
        }

        try {
            return (Double.parseDouble(value.toString().trim()));
        } catch (NumberFormatException ex) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return 0.0;

    }

    @Override
    public double getDouble(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getDouble(columnIndex);

    }

    @Override
    public int getFetchDirection() throws SQLException {
        // Reported as forward only; setFetchDirection rejects every value, including this one.
        return ResultSet.FETCH_FORWARD;
    }

    @Override
    public int getFetchSize() throws SQLException {
        // Zero is the JDBC value for no fetch-size hint, and setFetchSize rejects any change.
        return 0;
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException {

        // Float.parseFloat does not fail on overflow: "1e40" becomes Infinity instead of raising a
        // mismatch.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return 0.0f;
        }
        if (value instanceof Float) {
            return (Float) value;
        }

        try {
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException ex) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return 0.0f;

    }

    @Override
    public int getHoldability() throws SQLException {
        // Reported only; no transaction is involved in reading report records.
        return ResultSet.CLOSE_CURSORS_AT_COMMIT;
    }

    @Override
    public float getFloat(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getFloat(columnIndex);
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {

        // Only an Integer object is returned directly; a Long 5 becomes "5" and parses to 5, but a
        // Double 5.0 becomes "5.0" and is reported as a type mismatch.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return 0;
        }
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException ex) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return 0;

    }

    @Override
    public int getInt(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) throws SQLException {

        // Long.parseLong accepts whole numbers only, so a decimal text such as "3.0" is a
        // mismatch.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return 0L;
        }

        if (value instanceof Long) {
            return (Long) value;
        }

        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException ex) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return 0L;

    }

    @Override
    public long getLong(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getLong(columnIndex);
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Returns null after close, since close clears the field.
        return metaData;
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException {
        // National character columns are handled by the same reader logic as plain text and binary
        // columns.
        return getCharacterStream(columnIndex);
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException {
        return getCharacterStream(columnLabel);
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException {
        // NClob is not supported; the name-based variant resolves the column before reaching this.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException {
        return getNClob(findColumn(columnLabel));
    }

    @Override
    public String getNString(int columnIndex) throws SQLException {
        // Reads exactly as getString does; no conversion is specific to national character types.
        return getString(columnIndex);
    }

    @Override
    public String getNString(String columnLabel) throws SQLException {
        return getString(columnLabel);
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException {

        // The first raw read only decides whether to return null; the typed getter chosen below
        // reads the value again, which again closes any open stream and resets the null flag.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }

        // The SQL type chooses the converter; for example, an INTEGER column holding the text "42"
        // returns the Integer 42.
        int sqlType = metaData.getColumnType(columnIndex);

        switch (sqlType) {
        case Types.CHAR:
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
            value = getString(columnIndex);
            break;
        case Types.BIT:
            value = getBoolean(columnIndex);
            break;
        case Types.BIGINT:
            value = getLong(columnIndex);
            break;
        case Types.INTEGER:
            value = getInt(columnIndex);
            break;
        case Types.SMALLINT:
            value = getShort(columnIndex);
            break;
        case Types.TINYINT:
            value = getByte(columnIndex);
            break;
        case Types.BINARY:
        case Types.LONGVARBINARY:
        case Types.VARBINARY:
            value = getBytes(columnIndex);
            break;
        case Types.DECIMAL:
        case Types.NUMERIC:
            value = getBigDecimal(columnIndex);
            break;
        case Types.DOUBLE:
        case Types.FLOAT:
            value = getDouble(columnIndex);
            break;
        case Types.DATE:
            value = getDate(columnIndex);
            break;
        case Types.REAL:
            value = getFloat(columnIndex);
            break;
        case Types.TIMESTAMP:
            value = getTimestamp(columnIndex);
            break;
        case Types.TIME:
            value = getTime(columnIndex);
            break;
        // Other types, such as DATALINK, return the raw record value unchanged.
        default:

        }
        return value;
    }

    @Override
    public Object getObject(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getObject(columnIndex);

    }

    @Override
    public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
        // The value's null check comes before the map lookup, so a null value returns null even
        // when the map has no entry for the type.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }

        int sqlType = metaData.getColumnType(columnIndex);

        // The map is keyed by the type name that CRResultSetMetaData produces for the column's SQL
        // type, and its entry chooses the Java type to convert to.
        String sqlTypeName = CRResultSetMetaData.convertSQLTypesToString((sqlType));
        Class<?> returnType = map.get(sqlTypeName);

        // if type is not present in the map, return null.
        if (returnType == null) {
            // A type with no map entry gives null even for a non-null value, and wasNull still
            // reports false for it.
            return null;
        }

        String returnTypeName = returnType.getName();
        // Class names are compared without regard to case; the chain covers twelve value classes.
        if (returnTypeName.equalsIgnoreCase(String.class.getName())) {
            return getString(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((BigDecimal.class.getName()))) {
            return getBigDecimal(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Boolean.class.getName()))) {
            return getBoolean(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Byte.class.getName()))) {
            return getByte(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Short.class.getName()))) {
            return getShort(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Integer.class.getName()))) {
            return getInt(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Long.class.getName()))) {
            return getLong(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Float.class.getName()))) {
            return getFloat(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Double.class.getName()))) {
            return getDouble(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Date.class.getName()))) {
            return getDate(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Time.class.getName()))) {
            return getTime(columnIndex);
        } else if (returnTypeName.equalsIgnoreCase((Timestamp.class.getName()))) {
            return getTimestamp(columnIndex);
        } else {
            // fall through to default
        }

        // A mapped class outside the chain falls back to the conversion that getObject without a
        // map would make.
        return getObject(columnIndex);

    }

    @Override
    public Object getObject(String colName, Map<String, Class<?>> map) throws SQLException {

        return getObject(findColumn(colName), map);
    }

    @Override
    public Ref getRef(int columnIndex) throws SQLException {

        // Refs are not supported; unlike most name-based variants, the name form below throws
        // without resolving the column first.
        throw new SQLFeatureNotSupportedException();

    }

    @Override
    public Ref getRef(String colName) throws SQLException {

        throw new SQLFeatureNotSupportedException();

    }

    @Override
    public int getRow() throws SQLException {

        // A closed result set reports row 0, the JDBC value for no current row.
        try {
            if (cursorWrapper == null) {
                return 0;
            }
            // current Record number is zero based
            return cursorWrapper.getCurrentRecordNumber() + 1;
        } catch (ReportSDKException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_GET_ROW_NUMBER);
        }
        return 0;
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException {
        // Row ids are not supported, by index or by name.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public short getShort(int columnIndex) throws SQLException {

        // Short.parseShort accepts whole numbers from -32768 to 32767; larger values are reported
        // as a type mismatch.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return 0;
        }

        if (value instanceof Short) {
            return (Short) value;
        }

        try {
            return Short.parseShort(value.toString().trim());
        } catch (NumberFormatException ex) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }
        return 0;

    }

    @Override
    public short getShort(String columnName) throws SQLException {
        return getShort(findColumn(columnName));
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException {
        // SQLXML values are not supported, by index or by name.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public Statement getStatement() throws SQLException {
        // No owning Statement is held, so callers always get null.
        return null;
    }

    @Override
    public String getString(int columnIndex) throws SQLException {

        // No type check is made, so every column type yields the text of its raw value.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value != null) {
            return value.toString();
        } else {
            return null;
        }
    }

    @Override
    public String getString(String columnName) throws SQLException {

        int columnIndex = findColumn(columnName);
        return getString(columnIndex);
    }

    @Override
    public Time getTime(int columnIndex) throws SQLException {
        // Unlike getDate and getTimestamp, the first group also includes TIME columns; the
        // millisecond value is kept as it is, including its date part.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }

        int sqlType = metaData.getColumnType(columnIndex);
        switch (sqlType) {
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            if (value instanceof java.util.Date) {
                long sec = ((java.util.Date) value).getTime();
                return new Time(sec);
            } else if (value instanceof Calendar) {
                long sec = ((Calendar) value).getTimeInMillis();
                return new Time(sec);
            } else {
                // fall through to string processing.
            }
        case Types.CHAR:
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
            // Reached directly for text columns and by fall-through from the first group when the
            // value was neither a Date nor a Calendar.
            String timeString = value.toString().trim();
            try {
                // Time.valueOf accepts only hh:mm:ss text; other forms move on to the locale-based
                // parse.
                return Time.valueOf(timeString);
            } catch (IllegalArgumentException ie) {
                // check if we can construct Time object from the String received
                DateFormat df = DateFormat.getTimeInstance();
                try {
                    java.util.Date date = df.parse(timeString);
                    return new Time(date.getTime());
                } catch (ParseException ex) {
                    // report a data type mismatch below.
                }
            }

        // Reached for every other column type and, by fall-through, when both string parses fail.
        default:
            //throw SQL Exception
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);

        }

        // this should not get called, should throw exception if not able to convert type
        return null;
    }

    @Override
    public Time getTime(String columnName) throws SQLException {
        return getTime(findColumn(columnName));
    }

    @Override
    public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        // Same calendar shift as getDate: the raw offset of the calendar's time zone is added to
        // the time's milliseconds.
        Time time = getTime(columnIndex);
        if (time == null) {
            return null;
        }
        long adjustedTime = convertFromGMT(time, cal);
        return new Time(adjustedTime);
    }
    
    /**
     * getRawOffset leaves out daylight saving, so the shift is the same all year; a zone at five
     * hours behind GMT subtracts 18,000,000 ms in every season.
     */
    private long convertFromGMT(java.util.Date date, Calendar cal) {
        int timeOffset = cal.getTimeZone().getRawOffset();
        return date.getTime() + timeOffset;
    }

    @Override
    public Time getTime(String columnName, Calendar cal) throws SQLException {
        return getTime(findColumn(columnName), cal);
    }

    @Override
    public Timestamp getTimestamp(int columnIndex) throws SQLException {
        // TIME columns are not in the first group here, so their values go straight to the
        // type-mismatch error.
        Object value = getCurrentRecordValue(columnIndex - 1);
        if (value == null) {
            return null;
        }

        int sqlType = metaData.getColumnType(columnIndex);
        switch (sqlType) {
        case Types.DATE:
        case Types.TIMESTAMP:
            if (value instanceof java.util.Date) {
                long sec = ((java.util.Date) value).getTime();
                return new Timestamp(sec);
            } else if (value instanceof Calendar) {
                long sec = ((Calendar) value).getTimeInMillis();
                return new Timestamp(sec);
            } else {
                // fall through to string processing.
            }

        case Types.CHAR:
        case Types.LONGVARCHAR:
        case Types.VARCHAR:
            String timeString = value.toString().trim();
            try {
                // Timestamp.valueOf expects year-month-day hh:mm:ss with an optional fraction;
                // there is no locale-based fallback here, unlike getDate and getTime.
                return Timestamp.valueOf(timeString);
            } catch (IllegalArgumentException ie) {
                ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                        null);

            }
        // Reached for other column types and, by fall-through, after a failed parse.
        default:
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }

        return null;
    }

    @Override
    public Timestamp getTimestamp(String columnName) throws SQLException {

        return getTimestamp(findColumn(columnName));
    }

    @Override
    public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {

        // The timestamp is read without a calendar, then shifted by the calendar's raw offset.
        Timestamp timestamp = getTimestamp(columnIndex);
        if (timestamp == null) {
            return null;
        }
        long adjustedTime = convertFromGMT(timestamp, cal);
        // new Timestamp(millis) keeps only millisecond precision, so a fraction of 123456789 ns
        // would come back as 123000000; setNanos below restores the full fraction.
        Timestamp adjustedTimestamp = new Timestamp(adjustedTime);
        // Timestamp need to maintain the nanos.
        adjustedTimestamp.setNanos(timestamp.getNanos());
        return adjustedTimestamp;

    }

    @Override
    public Timestamp getTimestamp(String columnName, Calendar cal) throws SQLException {
        return getTimestamp(findColumn(columnName), cal);
    }

    @Override
    public int getType() throws SQLException {

        // Reported as scroll-insensitive, which matches the absolute, relative and previous moves
        // the cursor supports.
        return ResultSet.TYPE_SCROLL_INSENSITIVE;
    }

    @Override
    public URL getURL(int columnIndex) throws SQLException {

        // The value is read before the DATALINK check, so wasNull and any open stream are updated
        // even when the type check then fails.
        Object value = getCurrentRecordValue(columnIndex - 1);

        if (metaData.getColumnType(columnIndex) != Types.DATALINK) {
            ExceptionHandler.throwSQLException("Error_ResultSetDataTypeMismatch", ExceptionHandler.ERR_RESULTSET_DATA_TYPE_MISMATCH, locale,
                    null);
        }

        if (value == null) {
            return null;
        }
        // DATALINK values are expected to already be URL objects; nothing is parsed here.
        return (URL) value;
    }

    @Override
    public URL getURL(String columnName) throws SQLException {
        return getURL(findColumn(columnName));
    }

    @Override
    public InputStream getUnicodeStream(int columnIndex) throws SQLException {
        // The deprecated Unicode stream is not supported, by index or by name.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public InputStream getUnicodeStream(String columnName) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {

        // No warnings are ever collected.
        return null;
    }

    @Override
    public void insertRow() throws SQLException {
        // Rows cannot be inserted into a read-only result set.
        throwReadOnlyException();

    }

    @Override
    public boolean isAfterLast() throws SQLException {
        // A closed result set is never after the last row.
        if (cursorWrapper != null) {
            return cursorWrapper.isAfterLast();
        }
        return false;
    }

    @Override
    public boolean isBeforeFirst() throws SQLException {
        // An empty result set is never reported as before the first row, and a report SDK error
        // here is swallowed and answered with false rather than raised.
        try {
            if (cursorWrapper == null) {
                return false;
            } else if (!cursorWrapper.hasRecords()) {
                return false;
            } else {
                return cursorWrapper.isBeforeFirst();
            }
        } catch (ReportSDKException e) {
            // do not throw exception;
            return false;
        }
    }

    /**
     * True only when the cursor is on record 0; a closed result set returns false.
     */
    @Override
    public boolean isFirst() throws SQLException {
        try {
            if (cursorWrapper == null) {
                return false;
            }
            return (cursorWrapper.getCurrentRecordNumber() == 0);
        } catch (ReportSDKException e) {
            ExceptionHandler.throwSQLException(e, ExceptionHandler.ERR_RESULTSET_GET_ROW_NUMBER);

        }
        return false;
    }

    @Override
    public boolean isLast() throws SQLException {
        // While the cursor does not yet know its total, being last cannot be confirmed, so the
        // answer is false.
        try {
            if (cursorWrapper == null) {
                return false;
            }
            // check if the total records are known. If they are not known, the point the data provider
            // reached so far may not be last record, return false.
            else if (!cursorWrapper.getIsTotalRecordKnown()) {
                return false;
            } else {
                // if total records are known, return true if current record is the last record.
                int recordCount = cursorWrapper.getRecordCount(new FetchedRecordCountInfo());
                return cursorWrapper.getCurrentRecordNumber() == (recordCount - 1);
            }
        } catch (ReportSDKException e) {
            ExceptionHandler.throwSQLException(e, ExceptionHandler.ERR_RESULTSET_GET_ROW_NUMBER);

        }
        return false;
    }

    @Override
    public boolean last() throws SQLException {
        try {
            // An empty or closed result set returns false without moving; otherwise true is
            // returned once moveLast has run.
            if (cursorWrapper == null || !cursorWrapper.hasRecords()) {
                return false;
            }
            cursorWrapper.moveLast();
        } catch (ReportSDKException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_MOVETO);
        }
        return true;
    }

    @Override
    public void moveToCurrentRow() throws SQLException {
        // Only meaningful with an insert row, which this read-only result set never has.
        throwReadOnlyException();

    }

    @Override
    public void moveToInsertRow() throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public boolean next() throws SQLException {

    	// The stream from the previous row is closed before the move, so a stream must be consumed
    	// before advancing.
    	closePreviousInputStream();
    	
        try {
            if (cursorWrapper == null)
                return false;

            // The cursor's own answer on whether it reached another record is returned.
            return cursorWrapper.moveNext();
        } catch (ReportSDKException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_MOVETO);
        }
        return false;
    }

    @Override
    public boolean previous() throws SQLException {
        try {
            if (cursorWrapper == null)
                return false;
            // Moves back one record without closing any open stream.
            return cursorWrapper.movePrevious();
        } catch (ReportSDKException ex) {
            ExceptionHandler.throwSQLException(ex, ExceptionHandler.ERR_RESULTSET_MOVETO);
        }
        return false;
    }

    @Override
    public void refreshRow() throws SQLException {
        // Refreshing is not supported; rows are read as the cursor supplies them.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public boolean relative(int rows) throws SQLException {
        try {
            if (cursorWrapper == null)
                return false;

            // A zero move only reports whether the cursor currently sits on a row.
            if (rows == 0) {
                // record number is zero based, return true if not EOF.
                boolean cursorOnValidRow = !cursorWrapper.isEOF();
                return cursorOnValidRow;
            } else {
                int recordNumber = cursorWrapper.getCurrentRecordNumber();
                // A negative record number means the cursor is off the rows, either after the last
                // or before the first.
                if (recordNumber < 0) {
                    // for record number less than 0, there are two possibilities. @1 is after last or @2 is before first
                    // for case 1, we need to find the position of last. for case 2 we consider first to be at 0.
                    if (cursorWrapper.isAfterLast() && cursorWrapper.getIsTotalRecordKnown()) {
                        // After the last row with a known total, the count is used as the base:
                        // with 10 records, relative(-1) becomes moveTo(9), the last record.
                        recordNumber = cursorWrapper.getRecordCount(new FetchedRecordCountInfo());
                    }
                }
                // Before the first row the negative number is used as it is; from record 4,
                // relative(3) asks for record 7.
                boolean success = cursorWrapper.moveTo(recordNumber + rows);
                return success;
            }
        } catch (ReportSDKException re) {
            ExceptionHandler.throwSQLException(re, ExceptionHandler.ERR_RESULTSET_MOVETO);
        }
        return false;
    }

    @Override
    public boolean rowDeleted() throws SQLException {
        // Rows can never be deleted, inserted or updated here, so each of these checks is always
        // false.
        return false;
    }

    @Override
    public boolean rowInserted() throws SQLException {
        return false;
    }

    @Override
    public boolean rowUpdated() throws SQLException {
        return false;
    }

    @Override
    public void setFetchDirection(int direction) throws SQLException {
        // Rejects every direction, even FETCH_FORWARD, which getFetchDirection itself reports.
        throwReadOnlyException();

    }

    @Override
    public void setFetchSize(int rows) throws SQLException {
        // Fetch size stays at the 0 that getFetchSize reports.
        throwReadOnlyException();
    }

    /**
     * This and every updateXxx method below reject the call with the same read-only error,
     * whatever the column or value.
     */
    @Override
    public void updateArray(int columnIndex, Array x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateArray(String columnName, Array x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateAsciiStream(String columnName, InputStream x, int length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBinaryStream(String columnName, InputStream x, int length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBlob(int columnIndex, Blob x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBlob(String columnName, Blob x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBoolean(String columnName, boolean x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateByte(int columnIndex, byte x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateByte(String columnName, byte x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBytes(int columnIndex, byte[] x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBytes(String columnName, byte[] x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateCharacterStream(String columnName, Reader reader, int length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateClob(int columnIndex, Clob x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateClob(String columnName, Clob x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateDate(int columnIndex, Date x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateDate(String columnName, Date x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateDouble(int columnIndex, double x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateDouble(String columnName, double x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateFloat(int columnIndex, float x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateFloat(String columnName, float x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateInt(int columnIndex, int x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateInt(String columnName, int x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateLong(int columnIndex, long x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateLong(String columnName, long x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNull(int columnIndex) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNull(String columnName) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateObject(String columnName, Object x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateObject(String columnName, Object x, int scale) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateRef(int columnIndex, Ref x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateRef(String columnName, Ref x) throws SQLException {
        throwReadOnlyException();
    }

    /**
     * updateRow is rejected like the column updates, so no row can change.
     */
    @Override
    public void updateRow() throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateShort(int columnIndex, short x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateShort(String columnName, short x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateString(int columnIndex, String x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateString(String columnName, String x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateTime(int columnIndex, Time x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateTime(String columnName, Time x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public boolean wasNull() throws SQLException {
        // Reports the null flag from the most recent raw read, whichever getter made it.
        return lastValueNull;
    }

    /**
     * The length-free and long-length stream and reader update variants are rejected in the same
     * way as the others.
     */
    @Override
    public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream x, long length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream x, long length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream x, long length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x) throws SQLException {
        throwReadOnlyException();

    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
        throwReadOnlyException();
    }

    /**
     * National character and NClob updates are rejected too, by index or by name.
     */
    @Override
    public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length)
            throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNString(int columnIndex, String nString) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateNString(String columnLabel, String nString) throws SQLException {
        throwReadOnlyException();
    }

    /**
     * RowId and SQLXML updates are rejected as well, matching their unsupported getters.
     */
    @Override
    public void updateRowId(int columnIndex, RowId x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateRowId(String columnLabel, RowId x) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException {
        throwReadOnlyException();
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {

        // True for any class or interface this object is an instance of, such as ResultSet itself
        // or Object.
        return (iface.isInstance(this));
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // An unsupported interface yields null here rather than a SQLException.
        return (isWrapperFor(iface)) ? iface.cast(this) : null;
    }

    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
        // Typed getObject is not supported; the name-based variant throws without resolving the
        // column.
        throw new SQLFeatureNotSupportedException();
    }

    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
        throw new SQLFeatureNotSupportedException();
    }
}
