// Stand-in for the outside SDK's MD5 helper (com.dranetor.celib.digest.MD5), on the JDK's MD5.
package com.dranetor.celib.digest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5
{
    private MD5()
    {
    }

    public static Digest digest(byte[] data, int length)
    {
        try
        {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data, 0, length);
            return new Digest(md.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
