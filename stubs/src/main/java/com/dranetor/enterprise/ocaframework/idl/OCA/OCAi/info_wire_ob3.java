// Stand-in for the outside server framework's wire form of an info object
// (com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3): its property bag, processing info and
// scheduling info, each packed by WireOb3Packer.
package com.dranetor.enterprise.ocaframework.idl.OCA.OCAi;

public final class info_wire_ob3
{
    public char[] propBag;
    public char[] processingInfo;
    public char[] scheduleInfo;

    public info_wire_ob3()
    {
    }
}
