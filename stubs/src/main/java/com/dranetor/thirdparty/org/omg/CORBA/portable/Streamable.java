// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.Streamable): a holder
// that reads and writes its value.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;

public interface Streamable
{
    void _read(InputStream in);

    void _write(OutputStream out);

    TypeCode _type();
}
