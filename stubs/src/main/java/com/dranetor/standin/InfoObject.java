// Stand-in for the repository server's plain info object: an object of a kind no plugin class stands for.
package com.dranetor.standin;

import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

public class InfoObject extends AbstractInfoObject
{
    public InfoObject()
    {
    }
}
