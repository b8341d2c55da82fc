// Stand-in for the outside SDK's right or limit description (com.dranetor.sdk.occa.infostore.RightDescriptor):
// the ID, the kind of a custom right (null for a system right), whether it is an owner right, its scope and
// the object type it applies to.
package com.dranetor.sdk.occa.infostore;

public class RightDescriptor
{
    public final int id;
    public final String kind;
    public final boolean isOwner;
    public final String scope;
    public final String applicableKind;

    public RightDescriptor(int id, String kind, boolean isOwner, String scope, String applicableKind)
    {
        this.id = id;
        this.kind = kind;
        this.isOwner = isOwner;
        this.scope = scope;
        this.applicableKind = applicableKind;
    }
}
