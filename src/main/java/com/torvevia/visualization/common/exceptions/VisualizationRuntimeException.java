package com.torvevia.visualization.common.exceptions;

import com.torvevia.foundation.exception.UncheckedException;

/**
 * VisualizationRuntimeException
 * 
 * Visualization Runtime Exception This exception should be used for the
 * exceptions that shall be caught by the developers on the client-side
 */
public class VisualizationRuntimeException extends UncheckedException {

  /**
   * The resource message ID
   */
  protected final String messageID;
  
  /**
   * The serialized arguments
   */
  protected Object[] args;

  /**
   * Creates a new Runtime exception since no cause has been provided this
   * exception is the root cause.
   * 
   * @param messageID The message ID of the external resource
   */
  public VisualizationRuntimeException(final String messageID) {
    // No cause: this exception is the root, and with args null the message is not formatted.
    this(messageID, null, null);
  }

  /**
   * Creates a new Runtime exception with given arguments.
   * 
   * @param messageID The message ID of the external resource
   * @param args (optional) The arguments to be formatted with the message.
   */
  public VisualizationRuntimeException(final String messageID,
      final Object[] args) {
    this(messageID, args, null);
  }

  /**
   * Creates a new Runtime exception with given arguments.
   * 
   * @param messageID The message ID of the external resource
   * @param cause The cause ({@link Exception}) that caused this exception in
   *          the first place.
   */
  public VisualizationRuntimeException(final String messageID,
      final Throwable cause) {
    this(messageID, null, cause);
  }

  /**
   * Creates a new Runtime exception with given arguments.
   * 
   * @param messageID The message ID of the external resource
   * @param args (optional) The arguments to be formatted with the message.
   * @param cause The cause ({@link Exception}) that caused this exception in
   *          the first place.
   */
  public VisualizationRuntimeException(final String messageID,
      final Object[] args, final Throwable cause) {
    super("com.torvevia.visualization.common.exceptions.generated.VisuGeneratedMessages",
        messageID, MessageManager.getErrorCode(messageID), args,
        (cause == null || cause instanceof Exception) ? (Exception)cause
            : new Exception(cause));

    this.messageID = messageID;
    // Subclasses assign args after super() returns; the getters read the field when called, so
    // those later values are the ones used in formatting.
    this.args = args;
  }

  /**
   * Get the error code
   * 
   * @return The error code
   */
  public String getErrorCode() {
    return MessageManager.getErrorCode(messageID);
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
    // When args is null the resource text is returned verbatim, so quoting and braces in it are
    // not interpreted.
    return MessageManager.formatMessage(MessageManager
        .getDefaultMessage(messageID), args);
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
    // A null or empty locale falls back to en_US via the manager.
    return MessageManager.formatMessage(MessageManager
        .getLocalizedMessage(locale, messageID), args);
  }

  /**
   * Get the string representation of this exception type for logging purpose.
   * 
   * @return The string form of this exception
   */
  @Override
  public String toString() {
    return getMessage();
  }
}
