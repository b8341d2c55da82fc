package com.torvevia.visualization.common.exceptions;

/**
 * The <code>ChartEngineProviderRuntimeException</code> class defines the exception thrown when an internal provider error occurs.
 */
public class ChartEngineProviderRuntimeException extends VisualizationRuntimeException
{

	private static final long serialVersionUID = 1L;

	// The internal default message of the exception.
	private final String internalDefaultMessage_;

	// The internal localized message of the exception.
	private final String internalLocalizedMessage_;

	// The internal error code of the exception.
	private final String internalErrorCode_;

	// The provider id of the exception.
	private final String providerID_;

	// The message of the chart provider errors, formatted with the provider ID, the internal
	// error code and the internal default and localized messages.
	private static final String MESSAGE_ID = "VIZ_00001_ERR_CHARPROVIDER_ERROR";

	/**
	 * Constructs a <code>ChartEngineProviderRuntimeException</code> with the specified provider ID and internal error message.
	 * 
	 * @param message
	 *            Internal default message of the exception
	 * @param providerID
	 *            Provider ID of the exception
	 */
	public ChartEngineProviderRuntimeException(final String message, final String providerID)
	{
		this(message, providerID, null);
	}

	/**
     * Constructs a <code>ChartEngineProviderRuntimeException</code> with the specified provider ID and cause.
     * 
     * @param providerID
     *            Provider ID of the exception
     * @param cause
     *            Cause of the exception
     */
	public ChartEngineProviderRuntimeException(final String providerID, final Throwable cause)
	{
		this(cause.getMessage() == null ? cause.getClass().getName() : cause.getMessage(), providerID, cause);
	}

	/**
     * Constructs a <code>ChartEngineProviderRuntimeException</code> with the specified internal error message, provider ID and cause.
     * 
     * @param message
     *            Internal default message of the exception
     * @param providerID
     *            Provider ID of the exception
     * @param cause
     *            Cause of the exception
     */
	public ChartEngineProviderRuntimeException(final String message, final String providerID, final Throwable cause)
	{
		super(MESSAGE_ID, new Object[] {providerID, null, message, null}, cause);
		// The base classes keep the cause for the message only; it is also the cause of this
		// throwable, so logs and callers see where the engine failed.
		if (cause != null)
		{
			initCause(cause);
		}
		internalDefaultMessage_ = message;
		internalLocalizedMessage_ = null;
		internalErrorCode_ = null;
		providerID_ = providerID;
	}

	/**
     * Constructs a <code>ChartEngineProviderRuntimeException</code> with the specified internal error message, localized message, error code, provider ID and cause.
     * 
     * @param internalDefaultMessage
     *            Internal default message of the exception
     * @param internalLocalizedMessage
     *            Internal localized message of the exception
     * @param internalErrorCode
     *            Internal error code of the exception
     * @param providerID
     *            Provider ID of the exception
     * @param cause
     *            Cause of the exception
     */
	@Deprecated
	public ChartEngineProviderRuntimeException(final String internalDefaultMessage,
		final String internalLocalizedMessage,
		final String internalErrorCode,
		final String providerID,
		final Throwable cause)
	{
		super(MESSAGE_ID, new Object[] {providerID, internalErrorCode, internalDefaultMessage, internalLocalizedMessage}, cause);
		internalDefaultMessage_ = internalDefaultMessage;
		internalLocalizedMessage_ = internalLocalizedMessage;
		internalErrorCode_ = internalErrorCode;
		providerID_ = providerID;
	}

	/**
	 * Returns internal default message of the exception.
	 * 
	 * @return Internal default message of the exception
	 */
	public String getInternalDefaultMessage()
	{
		return internalDefaultMessage_;
	}

	/**
	 * Returns internal error code of the exception.
	 * 
	 * @return Internal error code of the exception
	 */
	@Deprecated
	public String getInternalErrorCode()
	{
		return internalErrorCode_;
	}

	/**
	 * Returns internal localized message of the exception.
	 * 
	 * @return Internal localized message of the exception
	 */
	@Deprecated
	public String getInternalLocalizedMessage()
	{
		return internalLocalizedMessage_;
	}

	/**
	 * Returns provider ID of the exception.
	 * 
	 * @return Provider ID of the exception
	 */
	public String getProviderID()
	{
		return providerID_;
	}
}
