package com.torvevia.visualization.internal.events;

/**
 * Interface for listening to property change events
 * occurring when accessing properties objects implementing the {@link com.torvevia.visualization.internal.events.PropertyEvent PropertyEvent} interface.
 *
 * @see com.torvevia.visualization.internal.events.PropertyEvent
 */
public interface IPropertyListener extends IEventListener {
    /**
     * Called when a property of an object has been modified.
     *
     * @param objPropertyEvent The property event describing the modified property and the source of the
     *                         event.
     */
    void propertyChanged(PropertyEvent objPropertyEvent);
}
