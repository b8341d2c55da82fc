package com.torvevia.sdk.biar.om.internal.db;

import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Locale;

/**
 * A column descriptor whose values are the lower-case values of a case-preserving base column.
 */
class LowerCaseColumnDescriptor extends ColumnDescriptor
{
    /**
     * Constructor.
     * @param newColumnName The mapped column name.
     * @param baseColumnName The base column name to which the new column name is mapped; must differ from the new
     *                       name ignoring case.
     * @param columnType The type of the new column; must be CHAR, LONGVARCHAR or VARCHAR.
     * @param columnLength The length of the column.
     */
    LowerCaseColumnDescriptor( final String newColumnName,
                               final String baseColumnName,
                               final Type columnType, int columnLength )
    {
        // The sized flag is taken from the type itself, so the superclass check never fails on
        // sizing; a sized type still needs a positive length.
        super( newColumnName, columnType, columnLength, columnType.isSized() );
        // The names are compared ignoring case, so "Name" and "NAME" count as the same column and
        // are rejected.
        if ( newColumnName.equalsIgnoreCase( baseColumnName ) )
        {
            throw new IllegalArgumentException( "Column names must be distinct.  " +
                                                "New column name: " + newColumnName +
                                                "; Base column name: " + baseColumnName );

        }
        // The base column has the same type and length, so its values fit this column once
        // lowered.
        casePreservedBase = new ColumnDescriptor( baseColumnName, columnType, columnLength,
                                                  columnType.isSized() );

        // The type check runs after the superclass constructor, so a non-string type is rejected
        // only once a descriptor has been built.
        switch ( columnType.getSQLTypeCode() )
        {
            case Types.CHAR:
            case Types.LONGVARCHAR:
            case Types.VARCHAR:
                break;
            default:
                throw new IllegalArgumentException( "LowerCaseColumnDescriptor must describe a string column.  Specified column type: " + columnType );
        }
    }


    /**
     * @see ColumnDescriptor#getName()
     */
    @Override
    public String getName()
    {
        return super.getName();
    }


    /**
     * @see ColumnDescriptor#getColumnDecl()
     */
    @Override
    public String getColumnDecl()
    {
        return super.getColumnDecl();
    }


    /**
     * Gets the lower-case value of the base column.
     *
     * @param obj the InfoObject
     * @return the value, or null if the object does not have the property
     */
    @Override
    public Object getColumnValue( final IInfoObject obj )
    {
        // Values are read from the base column and lowered, so this column's own property on the
        // object is never read.
        return convert( casePreservedBase.getColumnValue( obj ) );
    }


    /**
     * @see ColumnDescriptor#setColumn(Object, PreparedStatement, int)
     */
    @Override
    public void setColumn( final Object value, final PreparedStatement stmt, final int iColumn ) throws SQLException
    {
        super.setColumn( value, stmt, iColumn );
    }


    /**
     * @see ColumnDescriptor#updateColumn(Object, ResultSet, int)
     */
    @Override
    public void updateColumn( final Object value, final ResultSet result, final int iColumn ) throws SQLException
    {
        super.updateColumn( value, result, iColumn );
    }


    /**
     * Converts the value to lower case.  The input value MUST be a String or null.
     * @param value An Object to be utilized as the new column value
     */
    private static String convert( final Object value )
    {
        if ( null == value )
        {
            return null;
        }
        else
        {
            // A fixed locale makes the lowering the same whatever the default locale is; a value
            // that is not a String throws ClassCastException.
            return ( (String) value ).toLowerCase( Locale.ENGLISH );
        }
    }


    /** ColumnDescriptor that holds the case preserved base column corresponding to this column */
    private final ColumnDescriptor casePreservedBase;
}
