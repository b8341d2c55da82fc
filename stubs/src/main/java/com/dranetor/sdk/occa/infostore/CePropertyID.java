// Stand-in for the outside SDK's property ID constants (com.dranetor.sdk.occa.infostore.CePropertyID),
// the same IDs as PropertyIDs.
package com.dranetor.sdk.occa.infostore;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.properties.internal.PropertyIDs;

public final class CePropertyID
{
    public static final Integer SI_CUID = PropertyIDs.SI_CUID;
    public static final Integer SI_FILES = PropertyIDs.SI_FILES;
    public static final Integer SI_HIDDEN_OBJECT = PropertyIDs.SI_HIDDEN_OBJECT;
    public static final Integer SI_NAME = PropertyIDs.SI_NAME;

    private CePropertyID()
    {
    }

    public static String idToName(Object id)
    {
        return IDHelper.idToName(id);
    }
}
