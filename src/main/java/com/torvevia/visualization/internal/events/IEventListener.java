package com.torvevia.visualization.internal.events;

import java.io.Serializable;
import java.util.EventListener;

/**
 * Base for all event listener interfaces.
 */
public interface IEventListener extends EventListener, Serializable {
}
