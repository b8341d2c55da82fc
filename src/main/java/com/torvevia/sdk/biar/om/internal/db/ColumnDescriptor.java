package com.torvevia.sdk.biar.om.internal.db;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperty;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Describes a table column and binds its values to SQL statements and result sets.
 */
public class ColumnDescriptor
{
    /**
     * Constructs a descriptor for a un-size column type.
     *
     * @param name the name of the column element
     * @param type the type of the column
     */
    public ColumnDescriptor( final String name, final Type type )
    {
        this( name, type, 0, false );
    }


    /**
     * Constructs a descriptor for a sized column type.
     *
     * @param name   the name of the column element
     * @param type   the type of the column
     * @param length the length of the column, in characters; must be positive.
     */
    public ColumnDescriptor( final String name, final Type type, final int length )
    {
        this( name, type, length, true );
    }


    /**
     * Constructs a descriptor for a sized or unsized column type with a length specification.
     *
     * @param name the name of the column element
     * @param type the type of the column
     * @param length the length of the column; must be positive if the descriptor is sized
     * @param sized true iff the descriptor is sized; must match the sizing of the type.
     */
    public ColumnDescriptor( final String name, final Type type, final int length, final boolean sized )
    {
        // The sized flag must agree with the type, so a sized type given through the two-argument
        // constructor is rejected here.
        if ( type.isSized() != sized )
        {
            throw new IllegalArgumentException( type.toString() );
        }
        // Unsized columns skip this check; they keep the length 0 set by the two-argument
        // constructor.
        if ( sized && ( length <= 0 ) )
        {
            throw new IllegalArgumentException( "Invalid length: " + length + "." );
        }

        m_name = name;
        m_type = type;
        m_length = length;
    }


    /**
     * Factory method for creating a lower-case column.  The new column takes its values from the base column,
     * converted to lower case.
     *
     * @param name                   the name of the new column.
     * @param baseColumnDescriptor   descriptor for the base column
     */
    @Deprecated
    public static ColumnDescriptor createLowerCaseInstance( final String name, final ColumnDescriptor baseColumnDescriptor )
    {
        // The new column copies the base column's type and length, and only its name differs.
        return new LowerCaseColumnDescriptor( name,
                                              baseColumnDescriptor.m_name,
                                              baseColumnDescriptor.m_type,
                                              baseColumnDescriptor.m_length );
    }


    /**
     * Gets the name of the column element.
     *
     * @return the name
     */
    public String getName()
    {
        return m_name;
    }


    /**
     * Gets the column declaration.
     *
     * @return the column declaration
     */
    public String getColumnDecl()
    {
        final StringBuilder buf = new StringBuilder( m_name ).append( ' ' );
        // Every type handled here must also be handled in setColumn and updateColumn; a type code
        // missing from any of the three switches fails with an Error.
        switch ( m_type.getSQLTypeCode() )
        {
            case Types.BIGINT:
                buf.append( "BIGINT" );
                break;

            case Types.LONGVARCHAR:
                buf.append( "LONG VARCHAR" );
                break;

            case Types.CHAR:

                // Only CHAR and VARCHAR use the length, e.g. a VARCHAR of length 64 is declared as
                // "VARCHAR(64)".
                buf.append( "CHAR(" ).append( m_length ).append( ')' );
                break;

            case Types.INTEGER:
                buf.append( "INTEGER" );
                break;

            case Types.SMALLINT:
                buf.append( "SMALLINT" );
                break;

            case Types.FLOAT:
                buf.append( "FLOAT" );
                break;

            case Types.DOUBLE:
                buf.append( "DOUBLE" );
                break;

            case Types.VARCHAR:
                buf.append( "VARCHAR(" ).append( m_length ).append( ')' );
                break;

            case Types.DATE:
                buf.append( "DATE" );
                break;

            case Types.TIME:
                buf.append( "TIME" );
                break;

            case Types.TIMESTAMP:
                buf.append( "TIMESTAMP" );
                break;

            default:
                throw new Error();
        }

        return buf.toString();
    }


    /**
     * Gets the value associated with the column.
     *
     * @param obj the InfoObject
     * @return the value, or null if the object does not have the property
     */
    public Object getColumnValue( final IInfoObject obj )
    {
        if ( obj != null )
        {
            IProperty prop = obj.properties().getProperty( m_name );
            if ( prop != null )
            {
                final Object value = prop.getValue();
                // A property that exists but holds null is reported the same way as a missing
                // property.
                if ( value != null )
                {
                    return value;
                }
            }
        }

        return null;
    }


    /**
     * Sets the column identified by the index value.
     *
     * @param value the set value, may be null
     * @param stmt  the statement
     * @param indx  the column index
     * @throws SQLException if an error occurs
     */
    public void setColumn( final Object value, final PreparedStatement stmt, final int indx ) throws SQLException
    {
        final int sqlType = m_type.getSQLTypeCode();

        if ( value == null )
        {
            // The column's SQL type is passed so the driver can bind a typed null.
            stmt.setNull( indx, sqlType );
        }
        else
        {
            switch ( sqlType )
            {
                case Types.BIGINT:
                    // The casts need the exact boxed type; an Integer given for a BIGINT column
                    // throws ClassCastException.
                    stmt.setLong( indx, (Long)value );
                    break;

                case Types.LONGVARCHAR:
                case Types.CHAR:
                case Types.VARCHAR:
                    stmt.setString( indx, (String)value );
                    break;

                case Types.INTEGER:
                    stmt.setInt( indx, (Integer)value );
                    break;

                case Types.SMALLINT:
                    // SMALLINT accepts Byte, Boolean or Short values, converted by toShort.
                    stmt.setShort( indx, toShort( value ) );
                    break;

                case Types.FLOAT:
                    stmt.setFloat( indx, (Float)value );
                    break;

                case Types.DOUBLE:
                    stmt.setDouble( indx, (Double)value );
                    break;

                case Types.DATE:
                    // Any java.util.Date is accepted and rebuilt from its millisecond time as the
                    // JDBC type the column needs.
                    stmt.setDate( indx, new Date( ( (java.util.Date)value ).getTime() ) );
                    break;

                case Types.TIME:
                    stmt.setTime( indx, new Time( ( (java.util.Date)value ).getTime() ) );
                    break;

                case Types.TIMESTAMP:
                    stmt.setTimestamp( indx, new Timestamp( ( (java.util.Date)value ).getTime() ) );
                    break;

                default:
                    throw new Error();
            }
        }
    }


    /**
     * Updates the column identified with the index value.
     *
     * @param value  the set value, may be null
     * @param result the result set
     * @param indx   the column index
     * @throws SQLException if an error occurs
     */
    public void updateColumn( final Object value, final ResultSet result, final int indx ) throws SQLException
    {
        if ( value == null )
        {
            // Unlike setColumn, a null update needs no SQL type.
            result.updateNull( indx );
        }
        else
        {
            final int sqlType = m_type.getSQLTypeCode();
            switch ( sqlType )
            {
                case Types.BIGINT:
                    result.updateLong( indx, (Long)value );
                    break;

                case Types.LONGVARCHAR:
                case Types.CHAR:
                case Types.VARCHAR:
                    result.updateString( indx, (String)value );
                    break;

                case Types.INTEGER:
                    result.updateInt( indx, (Integer)value );
                    break;

                case Types.SMALLINT:
                    result.updateShort( indx, toShort( value ) );
                    break;

                case Types.FLOAT:
                    result.updateFloat( indx, (Float)value );
                    break;

                case Types.DOUBLE:
                    result.updateDouble( indx, (Double)value );
                    break;

                case Types.DATE:
                    result.updateDate( indx, new Date( ( (java.util.Date)value ).getTime() ) );
                    break;

                case Types.TIME:
                    result.updateTime( indx, new Time( ( (java.util.Date)value ).getTime() ) );
                    break;

                case Types.TIMESTAMP:
                    result.updateTimestamp( indx, new Timestamp( ( (java.util.Date)value ).getTime() ) );
                    break;

                default:
                    throw new Error();
            }
        }
    }


    /**
     * Converts the value to as short value.
     *
     * @param value the value to convert
     * @return the short equivalent
     */
    private static short toShort( final Object value )
    {
        if ( value instanceof Byte )
        {
            return ( (Byte)value ).shortValue();
        }
        else if ( value instanceof Boolean )
        {
            // Boolean values are stored as 1 for true and 0 for false.
            return (Boolean)value ? Short.valueOf( (short)1 ).shortValue() : 0;
        }

        // Any type other than Byte, Boolean or Short throws ClassCastException here.
        return ( (Short)value ).shortValue();
    }


    /**
     * The name of the column element.
     */
    private final String m_name;

    /**
     * The type code of the column.
     */
    private final Type m_type;

    /**
     * The length of the column, if the column is a character field.
     */
    private final int m_length;
}
