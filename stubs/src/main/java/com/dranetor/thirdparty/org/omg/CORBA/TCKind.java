// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.TCKind): the kinds of type codes used.
package com.dranetor.thirdparty.org.omg.CORBA;

/**
 * A subset of CORBA's kinds, with no value() or from_int.
 */
public enum TCKind
{
    tk_string, tk_wstring, tk_long, tk_octet, tk_sequence, tk_objref, tk_alias, tk_except
}
