package com.torvevia.visualization.internal.events;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a collection of listeners to notify.<br>
 * This class is NOT intended for long collection of listeners.
 */
public final class EventListeners implements Serializable {

	private static final long serialVersionUID = -8207504976747650943L;
	/**
	 * Created lazily on the first add, so it is null until a listener is registered.
	 */
	private List<IEventListener> listeners_;

	/** Adds a listener.
	 * If the listener already exists in the list, it is ignored.
	 * @param listener the listener
	 */
	public synchronized void addListener(IEventListener listener) {
		if (listener != null) {
			if (listeners_ == null)
				listeners_ = new ArrayList<IEventListener>();
			
			// Uses equals, so a second listener equal to one already held is ignored; lookups are
			// linear, which is why long lists are a poor fit.
			if (!listeners_.contains(listener)) {
				listeners_.add(listener);
			}
		}
	}

	/**
	 * Removes the listener if it is found.
	 * @param listener the listener
	 */
	public void removeListener(IEventListener listener) {
		// Not synchronized, unlike addListener.
		if (listener != null && listeners_ != null) {
			listeners_.remove(listener);
		}
	}
	
	/**
	 * Get the list of listeners.
	 */
	public Object[] getListeners() {
		// Returns a snapshot array, so listeners can add or remove themselves while being notified
		// without disturbing the loop.
		return listeners_ == null ? new Object[0] : listeners_.toArray();
	}
}
