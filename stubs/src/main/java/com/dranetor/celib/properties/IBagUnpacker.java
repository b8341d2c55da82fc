// Stand-in for the outside SDK's bag reader interface (com.dranetor.celib.properties.IBagUnpacker).
package com.dranetor.celib.properties;

public interface IBagUnpacker
{
    void initialize(String packed);

    void initialize(char[] packed);

    /** Fills the bag with the properties read by initialize. */
    void unpackInto(PropertyBag bag);
}
