// Stand-in for the outside server framework's server-side failure (com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse),
// carrying the server's error code.
package com.dranetor.enterprise.ocaframework.idl.OCA;

public class oca_abuse extends Exception
{
    private static final long serialVersionUID = 1L;

    public int errCode;

    public oca_abuse()
    {
    }

    public oca_abuse(int errCode, String message)
    {
        super(message);
        this.errCode = errCode;
    }
}
