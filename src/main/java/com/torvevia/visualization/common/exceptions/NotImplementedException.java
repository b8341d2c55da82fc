package com.torvevia.visualization.common.exceptions;

/**
 * Exception thrown when a non-implemented feature is met.
 */
public class NotImplementedException extends VisualizationInternalException {

  /**
   * Default constructor
   */
  public NotImplementedException() {
    // The literal is passed as the internal message, which becomes {0} of the shared
    // internal-error message.
    super("Not implemented");
  }
}
