package com.torvevia.bcm.exception;

/**
 * A subclass of BCMException indicating that some part of the usage of the implementation was incorrect.
 */
public class UsageError extends BCMException {

	/**
	 * Constructor
	 * @param message An explanation of the exception that occurred
	 * @param cause The exception for which this UsageError is being thrown. May be null.
	 */
	public UsageError(String message, Throwable cause) {
		// The cause is usually null here, since usage errors come from argument checks rather than
		// caught exceptions.
		super(message, cause);
	}

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = -593314920950364994L; //Generated UID

}
