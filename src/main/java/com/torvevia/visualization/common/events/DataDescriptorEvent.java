package com.torvevia.visualization.common.events;

import com.torvevia.visualization.internal.events.Event;

/**
 * DataDescriptorEvent visualization.common.events
 */
public class DataDescriptorEvent extends Event {
  /**
   * Constructor.
   * 
   * @param source - The source for this event.
   */
  public DataDescriptorEvent(Object source) {
    // The source is passed straight to Event; this class adds no state, so listeners can tell data
    // descriptor events apart only by their type.
    super(source);
  }
}
