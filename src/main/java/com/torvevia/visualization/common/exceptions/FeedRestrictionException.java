package com.torvevia.visualization.common.exceptions;

/**
 * This class is thrown in order to make the difference between
 * "general feed restriction error" and any other error
 */
public class FeedRestrictionException extends VisualizationRuntimeException {

  /**
   * Creates a new exception with the given message ID.
   * 
   * @param messageID - The message id for this exception.
   */
  public FeedRestrictionException(String messageID) {
	  // With no args and no cause, the message for this ID is used unformatted, and callers can
	  // catch this type apart from other runtime errors.
	  super(messageID);
  }
}
