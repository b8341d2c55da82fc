/*
 * Carries a property change as an event: the source, an identifier of the property, and its old
 * and new values. All three values are final and may be null.
 */
package com.torvevia.visualization.internal.events;

public class PropertyEvent extends Event
{
    public PropertyEvent(Object source, Object propertyID, Object oldValue, Object newValue)
    {
        super(source);
        this.propertyID = propertyID;
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    public final Object getNewValue()
    {
        return newValue;
    }

    public final Object getOldValue()
    {
        return oldValue;
    }

    public final Object getPropertyID()
    {
        return propertyID;
    }

    private final Object propertyID;

    private final Object oldValue;

    private final Object newValue;
}
