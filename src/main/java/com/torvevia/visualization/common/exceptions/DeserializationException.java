package com.torvevia.visualization.common.exceptions;

/**
 * Deserialization exception
 */
public class DeserializationException extends VisualizationRuntimeException
{

	/**
	 * Kept at 1L so earlier serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Constructs a <code>DeserializationException</code> with a specific internal error message.
     * 
     * @param internalDetailedCause
     *            Internal detailed cause of the exception
     */
	public DeserializationException(final String internalDetailedCause)
	{
		// No nested cause is set, but the detail still fills {0} of the deserialization message.
		this(internalDetailedCause, null);
	}

    /**
     * Constructs a <code>DeserializationException</code> with the specified internal error message, and nested exception.
     * 
     * @param internalDetailedCause
     *            Internal detailed cause of the exception
     * @param cause
     *            Cause of the exception
     */
	public DeserializationException(final String internalDetailedCause, final Throwable cause)
	{
		// The detailed cause is the argument of the deserialization message, not a message ID.
		super("VIZ_00002_ERR_DESERIALIZATION_ERROR", new Object[] {internalDetailedCause}, cause);

	}
}
