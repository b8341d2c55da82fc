// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.StringHolder): an out string.
package com.dranetor.thirdparty.org.omg.CORBA;

/**
 * Not Streamable here: no _read, _write or _type.
 */
public final class StringHolder
{
    public String value;

    public StringHolder()
    {
    }

    public StringHolder(String initial)
    {
        value = initial;
    }
}
