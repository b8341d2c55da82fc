// Stand-in for the outside server framework's IDL holder (com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHolder).
package com.dranetor.enterprise.ocaframework.idl.OCA;

public final class SeqOctetHolder
{
    public byte[] value;

    public SeqOctetHolder()
    {
    }
}
