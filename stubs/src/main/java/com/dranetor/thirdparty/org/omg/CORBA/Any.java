// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.Any): a value with its type code,
// held as the marshalled values of the loopback streams.
package com.dranetor.thirdparty.org.omg.CORBA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public class Any
{
    private TypeCode m_type;
    private OutputStream m_value = new OutputStream();

    public TypeCode type()
    {
        return m_type;
    }

    public OutputStream create_output_stream()
    {
        return new OutputStream();
    }

    public InputStream create_input_stream()
    {
        return m_value.create_input_stream();
    }

    /**
     * Copies every unread value and leaves in unread; CORBA reads one value.
     */
    public void read_value(InputStream in, TypeCode type)
    {
        m_value = in.remaining();
        m_type = type;
    }
}
