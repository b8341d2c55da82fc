// Stand-in for the outside report SDK's copy interface (com.dranetor.sdk.occa.report.lib.IClone).
package com.dranetor.sdk.occa.report.lib;

public interface IClone
{
    Object clone(boolean deep);
}
