package com.torvevia.visualization.common.events;

import com.torvevia.visualization.internal.events.Event;

/**
 * GraphicEvent visualization.common.events
 */
public class GraphicEvent extends Event {
  /**
   * Constructor.
   * 
   * @param source - The source for this event.
   */
  public GraphicEvent(Object source) {
    // The type alone distinguishes graphic events from other Event subclasses; no extra payload is
    // carried.
    super(source);
  }
}
