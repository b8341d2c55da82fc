package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * 
 * This runtime exception is thrown if the actual data type or structure is
 * different than expected
 * 
 */

public class InvalidDataTypeException extends VisualizationRuntimeException
{

    /**
     * Constructs InvalidDataTypeException with specified message
     * 
     * @param message
     *            details of the exception
     */
    public InvalidDataTypeException(String message)
    {
        // The message is passed straight to the superclass.
        super(message);
    }

    /**
     * Constructor
     * 
     * @param key
     *            key
     * @param replacements
     *            replacements
     */
    public InvalidDataTypeException(String key, Object[] replacements)
    {
        // The key names a message, and the replacements fill its parameters.
        super(key, replacements);
    }

    // Class version unique ID for serialization interoperability.
    private static final long serialVersionUID = 942232710371498277L;
}
