/*
 * Describes the columns of a rowset to JDBC callers. Each column is one data field of the rowset's
 * metadata, in the fields' own order, so column n is field n-1. Field value types map onto a small
 * set of SQL types: DOUBLE, BIT, DATE, TIMESTAMP, and VARCHAR for everything else. The class name,
 * type name and signedness are all derived from that one mapping, so changing getColumnType
 * changes them together. Names are matched and returned as field names under the locale given at
 * construction, and the other JDBC properties are constants.
 */
package com.torvevia.publisher.dynamicrecipients.crystalreports;

import com.dranetor.sdk.occa.report.data.FieldDisplayNameType;
import com.dranetor.sdk.occa.report.data.FieldValueType;
import com.dranetor.sdk.occa.report.data.Fields;
import com.dranetor.sdk.occa.report.data.IField;
import com.dranetor.sdk.occa.report.data.RowsetMetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;

/**
 * The columns of a CRResultSet: the fields of the rowset, named by their field names, with SQL types
 * from their value types. Columns are numbered from 1.
 */
class CRResultSetMetaData implements ResultSetMetaData
{
    /**
     * The kind of field name that columns and recipient searches use.
     */
    static final FieldDisplayNameType fieldDisplayNameType = FieldDisplayNameType.fieldName;

    /**
     * Captured once at construction; column numbers index this list.
     */
    private final Fields m_fields;
    /**
     * The same locale is used for matching and for display, so findColumn finds the names that
     * getColumnName returns.
     */
    private final Locale m_locale;

    CRResultSetMetaData(RowsetMetaData metaData, Locale locale)
    {
        m_fields = metaData.getDataFields();
        m_locale = locale;
    }

    /**
     * @return the column of the field with this name, or -1
     */
    int findColumn(String columnName)
    {
        // indexOf gives the 0-based position, which is shifted to the 1-based column: the third
        // field has index 2, so it is column 3. A negative index means no field in the list
        // matched, and that becomes -1.
        int index = m_fields.indexOf(m_fields.findField(columnName, fieldDisplayNameType, m_locale));
        return index < 0 ? -1 : index + 1;
    }

    /**
     * The name of an SQL type, as the type map of ResultSet.getObject is keyed.
     */
    static String convertSQLTypesToString(int sqlType)
    {
        // Only the five types that getColumnType can produce get their own name; any other code
        // falls to OTHER.
        switch (sqlType)
        {
        case Types.VARCHAR: return "VARCHAR";
        case Types.DOUBLE: return "DOUBLE";
        case Types.BIT: return "BIT";
        case Types.DATE: return "DATE";
        case Types.TIMESTAMP: return "TIMESTAMP";
        default: return "OTHER";
        }
    }

    private IField field(int column) throws SQLException
    {
        // Rejects 0 and anything past the count before the list is touched, so callers get an
        // SQLException for any index outside 1..size.
        if (column < 1 || column > m_fields.size())
        {
            throw new SQLException("Invalid column index: " + column);
        }
        return m_fields.getField(column - 1);
    }

    public int getColumnCount()
    {
        return m_fields.size();
    }

    public int getColumnType(int column) throws SQLException
    {
        FieldValueType type = field(column).getType();
        // Every field type not named here, including strings, is reported as VARCHAR.
        if (type == FieldValueType.numberField) return Types.DOUBLE;
        if (type == FieldValueType.booleanField) return Types.BIT;
        if (type == FieldValueType.dateField) return Types.DATE;
        if (type == FieldValueType.dateTimeField) return Types.TIMESTAMP;
        return Types.VARCHAR;
    }

    public String getColumnTypeName(int column) throws SQLException
    {
        return convertSQLTypesToString(getColumnType(column));
    }

    public String getColumnClassName(int column) throws SQLException
    {
        // Derived from getColumnType so the Java class always agrees with the SQL type; for
        // example, a dateTimeField gives TIMESTAMP and so java.sql.Timestamp.
        switch (getColumnType(column))
        {
        case Types.DOUBLE: return Double.class.getName();
        case Types.BIT: return Boolean.class.getName();
        case Types.DATE: return java.sql.Date.class.getName();
        case Types.TIMESTAMP: return java.sql.Timestamp.class.getName();
        default: return String.class.getName();
        }
    }

    public String getColumnName(int column) throws SQLException
    {
        return field(column).getDisplayName(fieldDisplayNameType, m_locale);
    }

    public String getColumnLabel(int column) throws SQLException
    {
        // Label and name are the same; there is no separate alias.
        return getColumnName(column);
    }

    public boolean isAutoIncrement(int column) { return false; }
    public boolean isCaseSensitive(int column) { return true; }
    public boolean isSearchable(int column) { return true; }
    public boolean isCurrency(int column) { return false; }
    public int isNullable(int column) { return columnNullableUnknown; }
    /**
     * Only numeric columns count as signed.
     */
    public boolean isSigned(int column) throws SQLException { return getColumnType(column) == Types.DOUBLE; }
    public int getColumnDisplaySize(int column) { return 0; }
    public String getSchemaName(int column) { return ""; }
    public int getPrecision(int column) { return 0; }
    public int getScale(int column) { return 0; }
    public String getTableName(int column) { return ""; }
    public String getCatalogName(int column) { return ""; }
    public boolean isReadOnly(int column) { return true; }
    public boolean isWritable(int column) { return false; }
    public boolean isDefinitelyWritable(int column) { return false; }

    public <T> T unwrap(Class<T> iface) throws SQLException
    {
        // Only this object itself can be unwrapped; it wraps nothing else.
        if (iface.isInstance(this))
        {
            return iface.cast(this);
        }
        throw new SQLException("Not a wrapper of " + iface.getName());
    }

    public boolean isWrapperFor(Class<?> iface)
    {
        return iface.isInstance(this);
    }
}
