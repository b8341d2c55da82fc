// Stand-in for the outside server framework's IDL helper (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper):
// marshals oca_abuse as its repository id, error code and message.
package com.dranetor.enterprise.ocaframework.idl.OCA;

import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class oca_abuseHelper
{
    public static String id()
    {
        return "IDL:OCA/oca_abuse:1.0";
    }

    public static void write(OutputStream out, oca_abuse value)
    {
        out.write_string(id());
        out.write_long(value.errCode);
        out.write_wstring(value.getMessage() == null ? "" : value.getMessage());
    }

    public static oca_abuse read(InputStream in)
    {
        in.read_string();
        int errCode = in.read_long();
        return new oca_abuse(errCode, in.read_wstring());
    }
}
