package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.uihelpers.events.ISelectionListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <code>ISelectionModel</code> specifies the interface of a selection model for
 * the <code>VisualizationPanel</code> class.
 */
public interface ISelectionModel {
	/**
	 * Selects the DataContext associated with the current region.
	 * 
	 * @param dc
	 *            A <code>DataContext</code>.
	 * @param region
	 *            A <code>IRegion</code>.
	 * @param append
	 *            Whether to append to the current selection.
	 * @param dispatch
	 *            Whether to dispatch an event.
	 */
	void selectDataContext(DataContext dc, IRegion region, boolean append, boolean dispatch);

	
	/**
	 * Selects the DataContext associated with the region collection.
	 * 
	 * @param regions A <code>IRegion</code> Collection.
	 * @param append
	 *            Whether to append to the current selection.
	 * @param dispatch Whether to dispatch an event.
	 */
	
	void selectDataContexts(ArrayList<IRegion> regions, boolean append, boolean dispatch);
	
	
	/**
	 * Removes the specified DataContext from the selected ones.
	 * 
	 * @param context
	 *            A <code>DataContext</code>.
	 * @param dispatch
	 *            Whether to dispatch an event.
	 */
	void unselectDataContext(DataContext context, boolean dispatch);

	/**
	 * Clears the contents of the selection model.
	 * 
	 * @param dispatch
	 *            Whether to dispatch an event.
	 */
	void clear(boolean dispatch);

	/**
	 * Adds an instance of a <code>ISelectionListener</code> to the list of
	 * elements that will be notified of any modification in this model.
	 * 
	 * @param listener
	 *            The listener to be added.
	 */
	void addSelectionListener(ISelectionListener listener);

	/**
	 * Removes an instance of a <code>ISelectionListener</code> from the list of
	 * elements that will be notified of any modification in this model.
	 * 
	 * @param listener
	 *            The listener to be removed.
	 */
	void removeSelectionListener(ISelectionListener listener);

	/**
	 * Returns an iterator for the selected DataContexts.
	 * 
	 * @return The iterator for the selected DataContexts.
	 */
	Iterator<DataContext> getSelectedContexts();

	/**
	 * Returns an iterator for the selected Regions.
	 * 
	 * @return The iterator for the selected Regions.
	 */
	Iterator<IRegion> getSelectedRegions();

	/**
	 * Returns if a region is selected or not
	 * @param r
	 *            IRegion to test for selection
	 * @return true if region is selected, false otherwise
	 */
	boolean isSelected(IRegion r);
}
