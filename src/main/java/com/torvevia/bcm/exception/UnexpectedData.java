package com.torvevia.bcm.exception;

/**
 * A subclass of BCMException indicating that some unexpected/incorrect data was found in an
 * input buffer.
 */
public class UnexpectedData extends BCMException {

	/**
	 * Constructor
	 * @param message An explanation of the exception that occurred
	 * @param cause The exception for which this UnexpectedData is being thrown. May be null.
	 */
	public UnexpectedData(String message, Throwable cause) {
		// The cause may be null when the bad data was found by a check rather than a caught
		// exception.
		super(message, cause);
	}

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = 3375800021054233642L; //Generated UID

}
