package com.torvevia.visualization.common.exceptions;

/**
 * Exception thrown when a chart cannot be serialized.
 */
public class SerializationException extends VisualizationRuntimeException {

  /**
   * Detailed cause of the exception, passed as message argument.
   */
  private String internalDetailedCause;

  /**
   * Creates a new serialization exception.
   * 
   * @param messageID The detailed message ID.
   * @param detailedCause The (internal) detailed cause of the exception.
   */
  public SerializationException(final String messageID,
      final String detailedCause) {
    super(messageID);

    // Keep track of our private detail cause
    internalDetailedCause = detailedCause;

    // Set the string containing the internal detailed cause for the exception
    args = new Object[1];
    // Supplies {0} for the message; the cause-only constructor leaves args null, so that message
    // stays unformatted.
    args[0] = internalDetailedCause;
  }

  /**
   * Creates a new serialization exception with the given detailed cause and
   * exception cause.
   * 
   * @param detailedCause The (internal) detailed cause of the exception, the
   *          argument of the serialization message.
   * @param cause The cause ({@link Throwable}) that caused this exception in
   *        the first place.
   */
  public SerializationException(final String detailedCause, final Throwable cause) {
    super("VIZ_00003_ERR_SERIALIZATION_ERROR", new Object[] {detailedCause}, cause);
    internalDetailedCause = detailedCause;
  }
}
