// Stand-in for the outside SDK's object identity record (com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex).
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class ObjectID_Ex
{
    public int id;
    public String uid;

    public ObjectID_Ex()
    {
    }

    public ObjectID_Ex(int id, String uid)
    {
        this.id = id;
        this.uid = uid;
    }
}
