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

	// Returned when the cause is not specified.
	private static final String UNKNOWN_CAUSE = "";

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
		super(getMessage(message, providerID), cause);
		internalDefaultMessage_ = message;
		internalLocalizedMessage_ = null;
		internalErrorCode_ = null;
		providerID_ = providerID;
	}

	private static String getMessage(final String message, final String providerID)
	{
		return "Internal Generic Chart Provider Error: ProviderID=" + providerID + ", Message=" + message + ".";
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
		super(getMessage(internalDefaultMessage, internalLocalizedMessage, internalErrorCode, providerID, cause), cause);
		internalDefaultMessage_ = internalDefaultMessage;
		internalLocalizedMessage_ = internalLocalizedMessage;
		internalErrorCode_ = internalErrorCode;
		providerID_ = providerID;
	}

	@Deprecated
	private static String getMessage(final String internalDefaultMessage,
		final String internalLocalizedMessage,
		final String internalErrorCode,
		final String providerID,
		final Throwable cause)
	{
		return "Internal Generic Chart Provider Error, ProviderID=" + providerID + ", InternalErrorCode=" + internalErrorCode
			+ ", InternalDefaultMessage=" + internalDefaultMessage + ", InternalLocalizedMessage=" +
			internalLocalizedMessage + ", RootCauseType=" + ((cause != null) ? cause.getClass().getName() : UNKNOWN_CAUSE)
			+ ".";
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
