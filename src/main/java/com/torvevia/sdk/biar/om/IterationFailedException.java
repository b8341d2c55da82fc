package com.torvevia.sdk.biar.om;

import com.torvevia.foundation.exception.UncheckedException;
import com.torvevia.sdk.biar.om.internal.resources.ResourceHelper;

/**
 * Thrown when an exception occurs during iteration.
 */
public class IterationFailedException
    extends UncheckedException
  { 
    /**
     * Takes its message parameter from the cause, so a null cause throws from the constructor.
     */
    private static final long serialVersionUID = 0L;

    /** Resource ID */
    private static final String RESOURCE_ID = "com/torvevia/sdk/biar/om/internal/resources/OMExceptionResources";

    /**
     * Construct from the original cause.
     * @param e the original cause exception
     */
    public IterationFailedException ( java.lang.Exception e )
      { super ( RESOURCE_ID, ResourceHelper.getSimpleName ( IterationFailedException.class ),
                new String [ ] { e.getMessage ( ) }, e ) ;
      }

  } // class IterationFailedException
