package com.torvevia.visualization.common.internal;

import java.util.Base64;

/**
 * Base64 text of binary data (images, packed values) written into the XML states.
 */
public final class Base64Coder
{
    private Base64Coder()
    {
    }

    public static String encode(byte[] data)
    {
        return Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text)
    {
        // The MIME decoder skips line breaks and other characters outside the alphabet, so wrapped
        // text still decodes.
        return Base64.getMimeDecoder().decode(text);
    }
}
