// Stand-in for the outside SDK's file name GUID helper (com.dranetor.sdk.occa.infostore.internal.FilenameGUIDHelper):
// a stored file name may carry a GUID in front, "<32 hex digits>-<name>".
package com.dranetor.sdk.occa.infostore.internal;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FilenameGUIDHelper
{
    private static final Pattern GUID_NAME = Pattern.compile("([0-9a-f]{32})-(.*)", Pattern.DOTALL);

    private FilenameGUIDHelper()
    {
    }

    public static String generateGUID()
    {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getGUID(String name)
    {
        Matcher m = GUID_NAME.matcher(name);
        return m.matches() ? m.group(1) : null;
    }

    public static String removeGUID(String name)
    {
        Matcher m = GUID_NAME.matcher(name);
        return m.matches() ? m.group(2) : name;
    }

    public static String replaceGUID(String name, String guid)
    {
        return guid + "-" + removeGUID(name);
    }
}
