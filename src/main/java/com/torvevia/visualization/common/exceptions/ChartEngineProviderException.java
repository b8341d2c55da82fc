package com.torvevia.visualization.common.exceptions;

/**
 * This class helps reformat any messages from underlying Chart Engine Providers
 */
public class ChartEngineProviderException extends VisualizationRuntimeException {
  /**
   * Serial Version Id
   */
  private static final long serialVersionUID = 1L;

  /**
   * The error internal message from the underlying Chart Engine Provider
   */
  private final String internalDefaultMessage_;
  
  /**
   * The error internal localized message from the underlying Chart Engine
   * Provider
   */
  private final String internalLocalizedMessage_;
  
  /**
   * The error internal code from the underlying Chart Engine Provider to be
   * thrown
   */
  private final String internalErrorCode_;
  
  /**
   * The ID of the underlying Chart Engine Provider itself
   */
  private final String providerID_;

  /**
   * Creates a new exception for an error reported by a chart engine provider.
   * 
   * @param internalDefaultMessage internal exception default message
   * @param internalLocalizedMessage internal exception local message
   * @param internalErrorCode internal exception error code
   * @param providerID the provider ID
   * @param cause root cause for this exception
   */

  public ChartEngineProviderException(final String internalDefaultMessage,
      final String internalLocalizedMessage, final String internalErrorCode,
      final String providerID, final Throwable cause) {
    // All provider errors share one message ID; the provider's own details reach the message only
    // through the args filled in below.
    super("VIZ_00001_ERR_CHARPROVIDER_ERROR", cause);
    
    internalDefaultMessage_ = internalDefaultMessage;
    internalLocalizedMessage_ = internalLocalizedMessage;
    internalErrorCode_ = internalErrorCode;
    
    providerID_ = providerID;
    
    // The order of args fixes the placeholders of the shared message: {0} provider ID, {1} error
    // code, {2} default message, {3} localized message. Reordering changes the formatted text.
    args = new Object[4];
    args[0] = providerID;
    args[1] = internalErrorCode;
    args[2] = internalDefaultMessage;
    args[3] = internalLocalizedMessage;
  }

  /**
   * @return The internal default message of the provider error
   */
  public String getInternalDefaultMessage() {
    return internalDefaultMessage_;
  }

  /**
   * @return The internal error code of the provider error
   */
  public String getInternalErrorCode() {
    return internalErrorCode_;
  }

  /**
   * @return The internal localized message of the provider error
   */
  public String getInternalLocalizedMessage() {
    return internalLocalizedMessage_;
  }

  /**
   * @return The chart engine provider id.
   */
  public String getProviderID() {
    return providerID_;
  }
}
