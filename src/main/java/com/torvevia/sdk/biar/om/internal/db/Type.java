/*
 * Defines a closed set of column types, each pairing a java.sql.Types code for JDBC with a name
 * that toString returns; the private constructor makes the thirteen constants here the only
 * instances.
 */
package com.torvevia.sdk.biar.om.internal.db;

import java.sql.Types;

public class Type
{
    /**
     * BOOLEAN, BYTE and SHORT share the SMALLINT code, so only their names tell them apart.
     */
    public static final Type BOOLEAN = new Type(Types.SMALLINT, "BOOLEAN");
    public static final Type BYTE = new Type(Types.SMALLINT, "BYTE");
    public static final Type CHAR = new Type(Types.CHAR, "CHAR");
    public static final Type DATE = new Type(Types.DATE, "DATE");
    public static final Type DOUBLE = new Type(Types.DOUBLE, "DOUBLE");
    public static final Type FLOAT = new Type(Types.FLOAT, "FLOAT");
    public static final Type INTEGER = new Type(Types.INTEGER, "INTEGER");
    public static final Type LONG = new Type(Types.BIGINT, "LONG");
    public static final Type SHORT = new Type(Types.SMALLINT, "SHORT");
    /**
     * STRING maps to LONGVARCHAR, unlike VARCHAR, and isSized reports it as unsized.
     */
    public static final Type STRING = new Type(Types.LONGVARCHAR, "STRING");
    public static final Type TIME = new Type(Types.TIME, "TIME");
    public static final Type DATETIME = new Type(Types.TIMESTAMP, "DATETIME");
    public static final Type VARCHAR = new Type(Types.VARCHAR, "VARCHAR");

    private int m_sqlTypeCode;
    private String m_name;

    private Type(int sqlTypeCode, String name)
    {
        m_sqlTypeCode = sqlTypeCode;
        m_name = name;
    }

    public int getSQLTypeCode()
    {
        return m_sqlTypeCode;
    }

    public boolean isSized()
    {
        // Comparing by identity is enough because no other Type instances can be created.
        return this == CHAR || this == VARCHAR;
    }

    @Override
    public String toString()
    {
        return m_name;
    }
}
