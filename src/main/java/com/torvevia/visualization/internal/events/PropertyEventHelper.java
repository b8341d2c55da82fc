/*
 * Holds a listener list for a source object and notifies each IPropertyListener when
 * firePropertyChanged reports a property change.
 */
package com.torvevia.visualization.internal.events;

import java.io.Serializable;

public final class PropertyEventHelper implements Serializable
{
    public PropertyEventHelper(Object source)
    {
        super();
        this.source = source;
    }

    public void addListener(IPropertyListener listener)
    {
        listeners.addListener(listener);
    }

    public void removeListener(IPropertyListener listener)
    {
        listeners.removeListener(listener);
    }

    public void firePropertyChanged(Object propertyID, Object oldValue, Object newValue)
    {
        // The event object is built only when at least one listener is registered, and that one
        // event is passed to each listener in array order.
        Object[] a = listeners.getListeners();

        if (a.length > 0)
        {
            PropertyEvent e = new PropertyEvent(source, propertyID, oldValue, newValue);
            for (int i = 0; i < a.length; ++i)
            {
                ((IPropertyListener) a[i]).propertyChanged(e);
            }
        }
    }

    private final EventListeners listeners = new EventListeners();

    private final Object source;
}
