package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.uihelpers.events.DataContextEvent;
import com.torvevia.visualization.uihelpers.events.ISelectionListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <code>DefaultSelectionModel</code> is the default implementation of a <code>ISelectionModel</code>.
 */
public class DefaultSelectionModel implements ISelectionModel {

	private static final DataContext[] EMPTY_DC_ARRAY = new DataContext[0];
	private static final IRegion[] EMPTY_RG_ARRAY = new IRegion[0];

	private ArrayList<ISelectionListener> listeners_ = new ArrayList<ISelectionListener>();
	private ArrayList<DataContext> selContexts_ = new ArrayList<DataContext>();
	private ArrayList<IRegion> selRegions_ = new ArrayList<IRegion>();

	/**
	 * Adds an instance of a <code>ISelectionListener</code> to the list
	 * of elements that will be notified of any modification in this model.
	 *
	 * @param listener The listener to be added.
	 */
	public void addSelectionListener(ISelectionListener listener) {
		// A listener is never registered twice, so it receives each event only once.
		if (!listeners_.contains(listener)) {
			listeners_.add(listener);
		}
	}

	/**
	 * Removes an instance of a <code>ISelectionListener</code> from the list
	 * of elements that will be notified of any modification in this model.
	 *
	 * @param listener The listener to be removed.
	 */
	public void removeSelectionListener(ISelectionListener listener) {
		listeners_.remove(listener);
	}

	/**
	 * Clears the contents of the selection model.
	 * @param dispatch Should the change event be dispatched ?
	 */
	public void clear(boolean dispatch) {
		selContexts_.clear();
		selRegions_.clear();
		if (dispatch) {
			// An empty context array with null regions tells listeners that the selection was
			// cleared.
			dispatchEvent(new DataContextEvent(EMPTY_DC_ARRAY, null, 9));
		}
	}

	/**
	 * Selects the DataContext associated with the current region.
	 *
	 * @param dc A <code>DataContext</code>.
	 * @param region A <code>IRegion</code>.
	 * @param append Whether to append to the current selection.
	 * @param dispatch Whether to dispatch an event.
	 */
	public void selectDataContext(DataContext dc, IRegion region, boolean append, boolean dispatch) {
		if (!append) {
			clear(false);
		}

		// Toggling applies only in append mode: selecting a region that is already selected
		// removes it.
		int pos = (append) ? selRegions_.indexOf(region) : -1;
		if (pos >= 0) {
			// Contexts and regions are parallel lists, so both must be removed at the same index
			// to stay aligned.
			selContexts_.remove(pos);
			selRegions_.remove(pos);
		} else {
			selContexts_.add(dc);
			selRegions_.add(region);
		}

		if (dispatch) {
			DataContextEvent event = new DataContextEvent(selContexts_.toArray(EMPTY_DC_ARRAY), selRegions_
					.toArray(EMPTY_RG_ARRAY), (append) ? 8 : 7);
			dispatchEvent(event);
		}
	}

	/**
	 * Selects the DataContext associated with the current regions.
	 *
	 * @param regions A <code>IRegion</code> ArrayList.
	 * @param append Whether to append to the current selection.
	 * @param dispatch Whether to dispatch an event.
	 */
	public void selectDataContexts(ArrayList<IRegion> regions, boolean append, boolean dispatch) {
		if (!append) {
			clear(false);
		}
		Iterator<IRegion> itr = regions.iterator();
		while (itr.hasNext()) {
			IRegion r = itr.next();
			DataContext dc = r.getDataContext();
			// Regions without a data context are skipped. Each region is toggled without its own
			// event, so only one event is sent at the end.
			if (dc != null)
				selectDataContext(dc, r, true, false);
		}

		if (dispatch) {
			DataContextEvent event = new DataContextEvent(selContexts_.toArray(EMPTY_DC_ARRAY), selRegions_
					.toArray(EMPTY_RG_ARRAY), (append) ? 8 : 7);
			dispatchEvent(event);
		}
	}

	/**
	 * Removes the specified DataContext from the selected ones.
	 *
	 * @param context A <code>DataContext</code>.
	 * @param dispatch Whether to dispatch an event.
	 */
	public void unselectDataContext(DataContext context, boolean dispatch) {
		// The lookup uses DataContext equality, and only the first matching entry is removed.
		int pos = selContexts_.indexOf(context);
		if (pos < 0) {
			return;
		}

		selContexts_.remove(pos);
		selRegions_.remove(pos);

		if (dispatch) {
			DataContextEvent event = new DataContextEvent(selContexts_.toArray(EMPTY_DC_ARRAY), selRegions_
					.toArray(EMPTY_RG_ARRAY), 10);
			dispatchEvent(event);
		}
	}

	/**
	 * Returns an iterator for the selected DataContexts.
	 * @return The iterator for the selected DataContexts.
	 */
	public Iterator<DataContext> getSelectedContexts() {
		return selContexts_.iterator();
	}

	/**
	 * Returns an iterator for the selected Regions.
	 * @return The iterator for the selected Regions.
	 */
	public Iterator<IRegion> getSelectedRegions() {
		return selRegions_.iterator();
	}

	/**
	 * Returns if a region is selected or not
	 * @param r
	 *            IRegion to test for selection
	 * @return true if region is selected, false otherwise
	 */
	public boolean isSelected(IRegion r)
	{
		return selRegions_.contains(r);
	}
	
	
	private void dispatchEvent(DataContextEvent event) {
		// Listeners are called in the order they were added. A listener that adds or removes
		// listeners during the callback will make this iterator fail.
		Iterator<ISelectionListener> itr = listeners_.iterator();
		while (itr.hasNext()) {
			itr.next().selectionEvent(event);
		}
	}
}
