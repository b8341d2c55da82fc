// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream): the
// loopback ORB marshals values into a list, in order; object references travel as they are.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import java.util.ArrayList;
import java.util.List;

/**
 * The real abstract class encodes values as bytes; this keeps the Java values themselves in a
 * list, object references included.
 */
public class OutputStream
{
    private final String m_operation;
    final List<java.lang.Object> m_values;

    public OutputStream()
    {
        this((String) null);
    }

    public OutputStream(String operation)
    {
        m_operation = operation;
        m_values = new ArrayList<java.lang.Object>();
    }

    OutputStream(List<java.lang.Object> values)
    {
        m_operation = null;
        m_values = values;
    }

    /** The operation a request stream was made for. */
    public String operation()
    {
        return m_operation;
    }

    public InputStream create_input_stream()
    {
        return new InputStream(new ArrayList<java.lang.Object>(m_values));
    }

    public void write_string(String value)
    {
        m_values.add(value);
    }

    public void write_wstring(String value)
    {
        m_values.add(value);
    }

    public void write_long(int value)
    {
        m_values.add(Integer.valueOf(value));
    }

    public void write_ulong(int value)
    {
        m_values.add(Integer.valueOf(value));
    }

    public void write_boolean(boolean value)
    {
        m_values.add(Boolean.valueOf(value));
    }

    public void write_octet_array(byte[] value, int offset, int length)
    {
        byte[] copy = new byte[length];
        System.arraycopy(value, offset, copy, 0, length);
        m_values.add(copy);
    }

    public void write_Object(com.dranetor.thirdparty.org.omg.CORBA.Object value)
    {
        m_values.add(value);
    }
}
