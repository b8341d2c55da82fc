// Stand-in for the outside SDK's server message bundle (com.dranetor.sdk.exception.internal.ServerMsgResourcesBundle):
// messages by number from ServerMsgResources.properties beside this class.
package com.dranetor.sdk.exception.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ServerMsgResourcesBundle
{
    public static String getString(String key, Locale locale)
    {
        try
        {
            return ResourceBundle.getBundle("com.dranetor.sdk.exception.internal.ServerMsgResources",
                locale == null ? Locale.getDefault() : locale).getString(key);
        }
        catch (MissingResourceException e)
        {
            return key;
        }
    }
}
