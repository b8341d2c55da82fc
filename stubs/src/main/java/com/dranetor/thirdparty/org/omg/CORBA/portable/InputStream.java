// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream): reads the
// values of a loopback OutputStream in the order they were written; a value of another kind is MARSHAL.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import com.dranetor.thirdparty.org.omg.CORBA.MARSHAL;

import java.util.ArrayList;
import java.util.List;

public class InputStream
{
    private final List<java.lang.Object> m_values;
    private int m_pos;

    InputStream(List<java.lang.Object> values)
    {
        m_values = values;
    }

    private <T> T next(Class<T> kind)
    {
        if (m_pos >= m_values.size())
            throw new MARSHAL("end of stream");
        java.lang.Object v = m_values.get(m_pos++);
        if (v != null && !kind.isInstance(v))
            throw new MARSHAL("expected " + kind.getSimpleName() + ", found " + v.getClass().getSimpleName());
        return kind.cast(v);
    }

    /** The values not read yet, as a stream to read again. */
    public OutputStream remaining()
    {
        return new OutputStream(new ArrayList<java.lang.Object>(m_values.subList(m_pos, m_values.size())));
    }

    public String read_string()
    {
        return next(String.class);
    }

    public String read_wstring()
    {
        return next(String.class);
    }

    public int read_long()
    {
        return next(Integer.class).intValue();
    }

    public int read_ulong()
    {
        return next(Integer.class).intValue();
    }

    public boolean read_boolean()
    {
        return next(Boolean.class).booleanValue();
    }

    public void read_octet_array(byte[] value, int offset, int length)
    {
        byte[] src = next(byte[].class);
        // Copies from one stored array, at most length bytes; CORBA reads exactly length octets.
        System.arraycopy(src, 0, value, offset, Math.min(length, src.length));
    }

    public com.dranetor.thirdparty.org.omg.CORBA.Object read_Object()
    {
        return next(com.dranetor.thirdparty.org.omg.CORBA.Object.class);
    }
}
