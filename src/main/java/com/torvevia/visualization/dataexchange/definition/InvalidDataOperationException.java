package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;

/**
 * Exception which is thrown when an invalid data operation is made.
 */
public class InvalidDataOperationException
                extends VisualizationRuntimeException
{
    /**
     * Class constructor, create an exception with a message and arguments to
     * translate message if needed.
     *
     * @param message English message (in case of translation failure).
     * @param params To translate message.
     * @param cause The exception that causes the error.
     */
    public InvalidDataOperationException(final String message,
                                         final Object[] params,
                                         final Throwable cause)
    {
        super(message, cause);
        // args is an inherited field; keeping the parameters lets a caller translate the message
        // later, while the English text is only the fallback.
        args = params;
    }

    /**
     * Class constructor, create an exception with a message and arguments to
     * translate message if needed.
     *
     * @param message English message (in case of translation failure).
     * @param params To translate message.
     */
    public InvalidDataOperationException(final String message,
                                         final Object[] params)
    {
        // A null cause means the exception has no chained cause.
        this(message, params, null);
    }

    /**
     * Class constructor, create an exception with an English message, which is not translated:
     * it is the argument of the internal error message.
     *
     * @param message English message.
     */
    public InvalidDataOperationException(final String message)
    {
        this("VIZ_00005_ERR_INTERNAL_ERROR", new Object[] {message});
    }
}
