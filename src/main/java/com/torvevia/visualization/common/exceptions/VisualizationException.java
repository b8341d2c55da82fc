package com.torvevia.visualization.common.exceptions;

import com.torvevia.foundation.exception.CheckedException;

/**
 * VisualizationException
 * 
 * Visualization Checked Exception This exception should be used for the
 * exceptions that shall be caught by the developers on the client side
 * 
 */
public class VisualizationException extends CheckedException {

  /**
   * The resource message ID
   */
  protected final String messageID_;
  
  /**
   * The arguments
   */
  protected Object[] args_;

  /**
   * Creates a new Checked exception based on given message ID, without
   * arguments or cause.
   * 
   * @param messageID The message ID of the external resource.
   */
  public VisualizationException(final String messageID) {
    // Both args and cause are null, so getMessage returns the raw resource text without
    // MessageFormat processing.
    this(messageID, null, null);
  }

  /**
   * Creates a new Checked exception based on given message ID, arguments 
   * and cause.
   * The cause message/id will not "bubble" : its details are only in the logs
   * 
   * @param messageID The message ID of the external resource with arguments.
   * @param args (optional) The arguments to be formated with the message.
   * @param cause (optional) The cause that generated this exception.
   */
  public VisualizationException(final String messageID, 
      final Object[] args, 
      final Throwable cause) {
    super("com.torvevia.visualization.common.exceptions.generated.VisuGeneratedMessages", 
        messageID,
        MessageManager.getErrorCode(messageID),
        args,
        (cause == null || cause instanceof Exception) ? (Exception)cause
            : new Exception(cause));
    // The array is kept by reference, so changing it later changes the text that getMessage
    // produces.
    args_ = args;
    messageID_ = messageID;
  }

  /**
   * Get the error code
   * 
   * @return The error code
   */
  public String getErrorCode() {
    return MessageManager.getErrorCode(messageID_);
  }

  /**
   * Get the message in the default locale. This exception must be constructed
   * with a message ID. Its exception ID will be translated into a localized
   * message. Notes:
   * <ul>
   * <li>Do not use this method for messages that will be displayed to the end
   * user.
   * This method returns the message in the default locale.
   * Use <code>getLocalizedMessage</code> instead.</li>
   * </ul>
   * 
   * @return The message
   */
  @Override
  public String getMessage() {
    // The message is rebuilt from the resource on every call instead of being stored, so it
    // reflects the current args_.
    return MessageManager.formatMessage(
        MessageManager.getDefaultMessage(messageID_), args_);
  }

  /**
   * Get the message in the specified locale. This exception must be constructed
   * with a message ID. Its message ID will be translated into a localized
   * message.
   * 
   * @param locale The locale
   * @return The message
   */
  public String getLocalizedMessage(final String locale) {
    return MessageManager.formatMessage(
        MessageManager.getLocalizedMessage(locale, messageID_), args_);
  }

  /**
   * Get the string representation of this exception type for logging purpose.
   * 
   * @return The string form of this exception
   */
  @Override
  public String toString() {
    // toString gives the default-locale message only, without the class name.
    return getMessage();
  }
}
