package com.torvevia.bcm.exception;

/**
 * A subclass of BCMException indicating that an unexpected error occurred internal to the implementation.
 */
public class UnexpectedError extends BCMException {

	/**
	 * Constructs an UnexpectedError
	 * @param cause The exception for which this UnexpectedException is being thrown.
	 */
	public UnexpectedError(Throwable cause) {
		// The cause's message is embedded only when both the cause and its message are non-null;
		// otherwise the text ends right after "occurred".
		super("An unexpected error occurred" +
			  (cause != null && cause.getMessage() != null? "(" + cause.getMessage() + "). "
					                                        : ". ") +
			  "Please validate recently changed internal code.", 
			  cause);
	}
	
	/**
	 * Uses the message as given, without the standard wording the other constructor builds.
	 */
	public UnexpectedError(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	private static final long serialVersionUID = -6810271177707947974L; //Generated UID

}
