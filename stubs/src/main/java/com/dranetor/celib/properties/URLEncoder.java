// Stand-in for the outside SDK's URL encoder (com.dranetor.celib.properties.URLEncoder): UTF-8 form encoding.
package com.dranetor.celib.properties;

import java.nio.charset.StandardCharsets;

public class URLEncoder
{
    public static String encode(String value)
    {
        return java.net.URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
