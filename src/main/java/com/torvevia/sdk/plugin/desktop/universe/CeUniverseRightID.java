/*
 * Integer constants identifying universe rights; the class holds only constants, and values 1 to
 * 5, 7 and 8 are assigned, not in numeric order.
 */
package com.torvevia.sdk.plugin.desktop.universe;

public class CeUniverseRightID {
    public CeUniverseRightID() {
            }	
    public static final int NEW_LIST_OF_VALUES=1;
    public static final int PRINT_UNIVERSE=2;
    public static final int SHOW_TABLE_OBJECT_VALUES=3;
    public static final int DATA_ACCESS=7;
    public static final int EDIT_OVERLOADS=4;
    public static final int UNLOCK_UNIVERSE=5;
    public static final int SEC_ID_Universe_CreateOrEditQuery=8;
}
