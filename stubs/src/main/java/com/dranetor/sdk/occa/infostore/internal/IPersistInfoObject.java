// Stand-in for the outside SDK's wire form of an info object (com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject).
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;

public interface IPersistInfoObject
{
    info_wire_ob3 pack(boolean changesOnly, boolean all);
    info_wire_ob3 pack(int mask, int flags, int processingMask, int processingFlags);
}
