// Stand-in for the outside SDK's bag writer interface (com.dranetor.celib.properties.IBagPacker).
package com.dranetor.celib.properties;

public interface IBagPacker
{
    String pack(PropertyBag bag, int mask, int flags, boolean all);

    String pack(PropertyBag bag, int mask, int flags, boolean all, int from, int to);
}
