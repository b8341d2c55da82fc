// Stand-in for the outside SDK's list element (com.dranetor.sdk.properties.internal.ISDKElement): an element that
// moves its properties into the bag a list gives it, or copies them there.
package com.dranetor.sdk.properties.internal;

import com.dranetor.sdk.properties.IProperties;

public interface ISDKElement
{
    void assumeProperties(IProperties bag);

    void copy(IProperties properties);
}
