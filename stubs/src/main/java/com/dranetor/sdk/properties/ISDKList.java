// Stand-in for the outside SDK's read-only list view (com.dranetor.sdk.properties.ISDKList).
package com.dranetor.sdk.properties;

import java.util.Iterator;

public interface ISDKList
{
    Iterator iterator();

    int size();
}
