package com.torvevia.visualization.common.exceptions;

/**
 * The <code>VisualizationInternalException</code> class represents
 * exceptions that cannot be resolved directly by the user
 * (e.g. NullPointerException...). They are reported as an "internal error".
 */
public class VisualizationInternalException extends
    VisualizationRuntimeException {

  /**
   * Serial version Id
   */
  private static final long serialVersionUID = 1L;

  /**
   * The error internal message
   */
  private final String internalDefaultMessage_;

  /**
   * Creates a new internal runtime exception with given arguments.
   * 
   * @param internalDefaultMessage The internal message : USE ONLY FOR INTERNAL
   *          USE
   * @param cause The cause ({@link Throwable}) that caused this exception in
   *          the first place.
   */
  public VisualizationInternalException(
      final String internalDefaultMessage, final Throwable cause) {
    // Every internal error shares one message ID; the caller's text is only reachable as {0} of
    // that message.
    super("VIZ_00005_ERR_INTERNAL_ERROR", cause);

    internalDefaultMessage_ = internalDefaultMessage;
    args = new Object[1];
    args[0] = internalDefaultMessage_;
  }

  /**
   * Creates a new internal exception with given arguments.
   * 
   * @param internalDefaultMessage The internal message : USE ONLY FOR INTERNAL
   *          USE.
   */
  public VisualizationInternalException(final String internalDefaultMessage) {
    this(internalDefaultMessage, null);
  }

  /**
   * Creates a new internal exception from the message ID and cause of the parameters.
   * 
   * @param parameters the message ID and the optional cause
   */
  public VisualizationInternalException(final ExceptionParameters parameters) {
    // The parameters' message ID is used instead of the generic internal-error one, so the
    // client finds the message that tells what went wrong.
    super(parameters.getMessageId(), parameters.getCause());
    internalDefaultMessage_ = parameters.getMessageId();
  }

  /**
   * Creates a new internal exception with given arguments.
   * 
   * @param cause The cause ({@link Throwable}) that caused this exception in
   *          the first place.
   */
  public VisualizationInternalException(final Throwable cause) {
    // The empty string makes {0} render as nothing, leaving only the generic internal-error text.
    this("", cause);
  }

  /**
   * Get the message in the default locale, without the initial dedicated
   * messages Notes: This method should ONLY be used internally for its logging
   * capabilities
   * 
   * @return The message
   */
  public String getInternalDefaultMessage() {
    return internalDefaultMessage_;
  }
}
