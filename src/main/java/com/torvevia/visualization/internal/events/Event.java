package com.torvevia.visualization.internal.events;

import java.util.EventObject;

/**
 * Base for the events in this package; carries only the source object inherited from the standard
 * event class.
 */
public class Event extends EventObject
{
    /**
     * Constructs a prototypical Event.
     * 
     * @param source
     *            the object on which the Event initially occurred.
     * @exception IllegalArgumentException
     *                if source is null.
     */
    public Event(Object source)
    {
        super(source);
    }
}
