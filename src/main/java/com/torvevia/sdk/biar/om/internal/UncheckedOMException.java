/*
 * Wraps any Throwable in an unchecked exception, so it can pass through methods that declare no
 * checked exceptions.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.foundation.exception.UncheckedException;
import com.torvevia.sdk.biar.om.internal.resources.ResourceHelper;

/** Unchecked exception wrapper. */
public class UncheckedOMException extends UncheckedException
{
   // Class...

   private static final long serialVersionUID = -4670898386410607764L;

   // Instance creation...

   /** Instance construction */
   public UncheckedOMException(Throwable cause)
   {
      // Passes the superclass a resource bundle path, the simple class name from ResourceHelper,
      // null, and the wrapped cause.
      super("com/torvevia/sdk/biar/om/internal/resources/OMExceptionResources",
            ResourceHelper.getSimpleName(UncheckedOMException.class),
            null, cause);
   }
}
