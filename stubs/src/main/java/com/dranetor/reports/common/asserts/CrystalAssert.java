// Stand-in for the outside report library's assertion (com.dranetor.reports.common.asserts.<vendor>Assert; the class name
// is the one the code imports): a debugging check; a failed one is logged and the caller goes on (it handles the case).
package com.dranetor.reports.common.asserts;

import java.util.logging.Logger;

public final class CrystalAssert
{
    public static void ASSERT(boolean condition)
    {
        if (!condition)
            Logger.getLogger(CrystalAssert.class.getName()).warning("assertion failed at " + new Throwable().getStackTrace()[1]);
    }
}
