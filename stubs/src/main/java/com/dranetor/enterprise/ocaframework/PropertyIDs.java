// Stand-in for the outside server framework's property IDs (com.dranetor.enterprise.ocaframework.PropertyIDs).
package com.dranetor.enterprise.ocaframework;

import com.dranetor.celib.properties.IDHelper;

public final class PropertyIDs
{
    public static final Integer SI_TOTAL = IDHelper.nameToID("SI_TOTAL");
}
