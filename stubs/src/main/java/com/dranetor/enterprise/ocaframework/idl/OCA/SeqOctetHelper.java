// Stand-in for the outside server framework's IDL helper (com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper):
// an octet sequence is its length, then its bytes.
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class SeqOctetHelper
{
    public static void write(OutputStream out, byte[] value)
    {
        out.write_ulong(value.length);
        out.write_octet_array(value, 0, value.length);
    }

    public static byte[] read(InputStream in)
    {
        byte[] value = new byte[in.read_ulong()];
        in.read_octet_array(value, 0, value.length);
        return value;
    }
}
