package com.torvevia.bcm.exception;

/**
 * Base of every exception the BCM library throws: UsageError, UnexpectedError, UnexpectedData and
 * FIPSError. Callers that need not tell them apart catch this class.
 */
public class BCMException extends Exception {

	/**
	 * Constructor
	 * @param message An explanation of the exception that occurred
	 * @param cause The exception responsible for this one. May be null.
	 */
	public BCMException(String message, Throwable cause) {
		// Subclasses pass their message and cause straight through, so getCause returns null when
		// no cause was given.
		super(message, cause);
	}

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 4217390125576318720L;

}
