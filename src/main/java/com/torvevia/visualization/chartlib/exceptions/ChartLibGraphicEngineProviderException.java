package com.torvevia.visualization.chartlib.exceptions;

import com.torvevia.visualization.common.exceptions.ChartEngineProviderRuntimeException;

/**
 * This exception wraps exception throwned by the ChartEngine Provider.
 * Exception wrapper for exception thrown by <B>businessgraphics<B> provider
 * <P>
 * Wrap an exception throw by this provider.
 */

public class ChartLibGraphicEngineProviderException extends ChartEngineProviderRuntimeException {
    
    /**
    * Compatibility for version 2 of the class
    */
    private static final long serialVersionUID = 2L;
    /**
     * Constructor.
     * <P>
     * @param message the error message
     *        <P>
     *        Exceptions contains message; getMessage() return this message.
     * @param cause cause
     *        <P>
     */
    public ChartLibGraphicEngineProviderException(String message, Throwable cause) {
        // Tags the wrapped failure with the provider name "businessgraphics"; the cause is kept so
        // the original stack trace stays reachable.
        super(message,  "businessgraphics", cause);
    }

    /**
     * Constructor.
     * <P>
     * @param message the error message
     *        <P>
     */
    public ChartLibGraphicEngineProviderException(String message) {
        // Same provider tag as the two-argument constructor, for failures raised here without an
        // underlying exception.
        super(message, "businessgraphics");
    }



}
