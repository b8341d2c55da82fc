// Stand-in for the outside SDK's encoding helpers (com.dranetor.celib.conversion.EncodeUtils): Base64.
package com.dranetor.celib.conversion;

import java.util.Base64;

public final class EncodeUtils
{
    private EncodeUtils()
    {
    }

    public static String base64Encode(byte[] bytes)
    {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public static byte[] base64Decode(String text)
    {
        return Base64.getMimeDecoder().decode(text);
    }
}
