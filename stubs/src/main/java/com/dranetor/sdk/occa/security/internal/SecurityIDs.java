// Stand-in for the outside SDK's right IDs (com.dranetor.sdk.occa.security.internal.SecurityIDs): a plugin type's own
// right is the general right number within the type's range (type * 65536 + right).
package com.dranetor.sdk.occa.security.internal;

public final class SecurityIDs
{
    public static int getAuthenticRightID(int rightID, int pluginType)
    {
        return pluginType * 65536 + rightID;
    }
}
