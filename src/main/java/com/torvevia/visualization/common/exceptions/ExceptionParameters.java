package com.torvevia.visualization.common.exceptions;

/**
 * Some additional parameters that can be associated to an exception to have more hints about the way this exception has to be
 * handled by the client.
 *
 */
public class ExceptionParameters
{

	// This is the ID of the exception that will be used by clients to
	// display the appropriate message.
	private final String messageId_;

	// The optional cause of the exception.
	private final Throwable cause_;

	/**
	 * Constructs a <code>ExceptionParameters</code> object.
	 *
	 * @param messageId
	 *            An ID that is used for the client to find the appropriate message for this exception
	 * @param cause
	 *            Optional cause for this exception
	 */
	public ExceptionParameters(final String messageId, final Throwable cause)
	{
		// Both fields are final and no setter exists. Neither argument is checked, so a null
		// message ID is stored and later returned as null.
		messageId_ = messageId;
		cause_ = cause;
	}

	/**
	 * Returns the cause of this <code>ExceptionParameters</code> object.
	 *
	 * @return Cause of this exception. Can be <code>null</code>
	 */
	public Throwable getCause()
	{
		return cause_;
	}

	/**
	 * Returns the message ID of this <code>ExceptionParameters</code> object.
	 *
	 * @return Message ID of this exception.
	 */
	public String getMessageId()
	{
		return messageId_;
	}
}
