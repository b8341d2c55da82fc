// Stand-in for the outside SDK's digest value (com.dranetor.celib.digest.Digest): the bytes, shown as hex.
package com.dranetor.celib.digest;

public class Digest
{
    private final byte[] m_bytes;

    Digest(byte[] bytes)
    {
        m_bytes = bytes;
    }

    public String toString()
    {
        StringBuilder hex = new StringBuilder();
        for (byte b : m_bytes)
        {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
