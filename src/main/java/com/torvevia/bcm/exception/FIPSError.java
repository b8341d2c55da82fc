package com.torvevia.bcm.exception;

/**
 * A subclass of BCMException indicating that an exception occurred during FIPS processing
 */
public class FIPSError extends BCMException {

	/**
	 * Constructor
	 * @param message An explanation of the exception that occurred
	 * @param cause The exception responsible for the FIPS error being reported
	 */
	public FIPSError(String message, Throwable cause) {
		// The cause is kept as given, so callers can unwrap the underlying provider exception.
		super(message, cause);
	}

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 2850761817912860430L; //Generated UID

}
