package com.torvevia.visualization.window;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.common.exceptions.NotImplementedException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.callbacks.IValuesGrid;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataRange;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataPushMode;
import com.torvevia.visualization.dataexchange.data.generated.XMLDataWindow;
import com.torvevia.visualization.dataexchange.data.generated.XMLWindowManager;
import com.torvevia.visualization.graphicengine.GraphicEngine;
import com.torvevia.visualization.rendering.RenderEngine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * The Data Window manager treats the GraphicInstance and its data adapter and can create or check
 * <code>DataWindow</code> and get graphic representations thereof.
 * <br> Default mode is <code>FULL_PUSH</code>.
 * 
 * @see GraphicInstance
 * @see DataAdapter
 * @see DataWindow
 */
public class DataWindowManager implements IXMLDelegator {
	
	/**
	 * Data push mode in which windows are bounded by the data upper limits (default).
	 */
	public static final int FULL_PUSH = 0;
	
	/**
	 * Data push mode in which windows are not checked against the data upper limits
	 * and no further windows are reported.
	 */
	public static final int ADHOC_PUSH = 1;
	
	/**
	 * Holds FULL_PUSH or ADHOC_PUSH; as an int field it starts at 0, so a new manager is in
	 * FULL_PUSH without any assignment.
	 */
	private int dataPushMode_;

	private static final ILogger LOGGER = LoggerManager.getLogger(DataWindowManager.class
			.getName());

	private final GraphicInstance gi_;

	private DataWindow currentGraphicWindow_;

	/**
	 * Only set on the copies made by getWindowedGraphic, so checkDataWindow on the manager of the
	 * original instance returns null.
	 */
	private boolean windowModeFlag_;

	/**
	 * Highest valid index on each axis, as count minus one; null until a filled data adapter is
	 * seen, and recomputed by setDataPushMode.
	 */
	private int[] indexesUpperLimits_;

	private boolean isFixedScale_;

	/**
	 * Constructor of the <code>DataWindowManager</code> object.
	 * 
	 * @param gi  the graphic instance to get a manager for
	 */
	public DataWindowManager(GraphicInstance gi) {
		gi_ = gi;
		currentGraphicWindow_ = null;
		isFixedScale_ = true;
		// Does nothing when the adapter is null or not filled, leaving the limits null, so next
		// and hasNext fail until setLimits is called again.
		setLimits(gi.getDataAdapter());
	}
	
	/**
	 * Getter for the Data Push Mode.
	 * 
	 * @return The mode, accepted values are <code>FULL_PUSH</code> or <code>ADHOC_PUSH</code>. 
	 */
	public int getDataPushMode() {
		return dataPushMode_;
	}

	/**
	 * Sets the Data Push Mode 
	 * (by default, it is <code>FULL_PUSH</code>).
	 * 
	 * @param mode The mode, accepted values are <code>FULL_PUSH</code> or <code>ADHOC_PUSH</code>. 
	 */
	public void setDataPushMode(int mode) {
		this.dataPushMode_ = mode;
		// the upper limits are recomputed whenever the mode changes
		this.indexesUpperLimits_ = null;
		setLimits(gi_.getDataAdapter());
	}
	

	public DataWindowManager(XMLWindowManager delegate, SerializationHelper helper, GraphicInstance gi) {
		this(gi);
		// The limits stay as computed by this(gi); deserialization restores only the scale flag,
		// the push mode and the window.
		isFixedScale_ = delegate.m_a_fixedScale;
		// A missing or zero mode value reads as FULL_PUSH, and any other value reads as
		// ADHOC_PUSH.
		dataPushMode_ = (delegate.m_a_dataPushMode == null) ? FULL_PUSH : 
				(delegate.m_a_dataPushMode.get() == 0 ? FULL_PUSH : ADHOC_PUSH);
		// Windows are always rebuilt against the first dataset descriptor.
		currentGraphicWindow_ = new DataWindow(delegate.m_dataWindow, helper, gi.getDataDescriptor().getDatasetDescriptorList()[0]);
	}

	/**
	 * Setter used for cases when a change of data adapter has happened
	 * @param da the new data adapter
	 */
	public void setLimits(DataAdapter da) {
		if(da == null || !da.isFilled())
		{
			// if no dataAdapter or not filled adaptor is set to the graphic
			// there is no point trying to set windowing limits based on the data adaptor
			// so return
			return;
		}
		
		// The window dimension comes from the axis count of the first dataset, and the limits
		// array is sized to match.
		int windowDataDimension = da.getDatasets()[0].getAxisList().length;
		indexesUpperLimits_ = new int[windowDataDimension];
		
		// the indexesUpperLimits_ array is the array of the real limits values in
		// each dimension
		IValuesGrid gridCallback = da.getDatasets()[0]
				.getValueGroupList()[0]
				.getMeasureValuesList()[0] // all measureValues have the same dimensions
				.getGridCallback();
		if (windowDataDimension == 1) {
			// With one axis the limit is the last index of the first series; a series of 10 values
			// gives a limit of 9.
			indexesUpperLimits_[0] = gridCallback.getSerie(0,0).length - 1;
		} else if (windowDataDimension == 2) {
			// On two axes, axis[1] is bounded by the series count and axis[0] by the series
			// length; 4 series of 10 values give limits {9, 3}.
			indexesUpperLimits_[1] = gridCallback.getSeriesCount() - 1;
			indexesUpperLimits_[0] = gridCallback.getSerie(0,0).length - 1;
		} else if (windowDataDimension == 3) {
			// The limits array has already been allocated here, so after this exception it holds
			// only zeros.
			throw new NotImplementedException();
		}
	}
	
	/**
	 * Get the upper index limits of the data on each axis
	 * 
	 * @return The upper index limits, or an empty array if none are set
	 */
	public int[] getLimits() {
		if (indexesUpperLimits_ != null) {
			// The array itself is returned, so a caller that changes it changes the limits this
			// manager checks against.
			return indexesUpperLimits_;
		}
		return new int[0];
	}
	

	/**
	 * Get the data window best size according to the graphic that will 
	 * be set to the manager
	 * 
	 * @return The best window size
	 * 
	 * @see WindowSize
	 */
	public WindowSize getDataWindowBestSize() {
		return GraphicEngine.getEngine(gi_.getGraphicDef().getProviderDescription().getLoaderClass())
				.getDataWindowBestSize(gi_);
	}

	/**
	 * Get the data window maximum size according to the graphic that will 
	 * be set to the manager
	 * THIS METHOD IS NOT PART OF THE API, DO NOT USE IT
	 * 
	 * @return The maximum window size
	 * 
	 * @see WindowSize
	 */
	public WindowSize getDataWindowMaximumSize() {
		return GraphicEngine.getEngine(gi_.getGraphicDef().getProviderDescription().getLoaderClass())
				.getDataWindowMaximumSize(gi_);
	}

	/**
	 * The best size of the current or a possible data window, depending on the given start indexes
	 * 
	 * @param windowStartIndexes  the start indexes of the current data window to estimate the size of, 
	 *                            or null if the size is to be independent of the position of the data window
	 * @return  the best size of the data window
	 */
        public WindowSize getDataWindowBestSize(int[] windowStartIndexes) {
                return GraphicEngine.getEngine(gi_.getGraphicDef().getProviderDescription().getLoaderClass())
                                .getDataWindowBestSize(gi_, windowStartIndexes);
        }
	
	/**
	 * Sets the graphic window to be rendered.
	 * 
	 * @param w  the graphic window
	 */
	public void setDataWindow(DataWindow w) {
		if(w == null) {
			currentGraphicWindow_ = null;
			return;
		}
		int[] indexesUpperLimits = getLimits();
		
		// Axes beyond the limits array, for example when no limits are set, are copied without any
		// upper bound check.
		int windowDataDimension = w.getDataRangeByAxis().length;
		DataRange[] dr = new DataRange[windowDataDimension];
		for(int i = 0; i < windowDataDimension; i++) {
			if(indexesUpperLimits.length > i
					&& w.getDataRangeByAxis()[i].getUpper() > indexesUpperLimits[i] 
					&& this.dataPushMode_ != ADHOC_PUSH) {
		// may throw this exception when the graphic is not filled or the window set is around the
		// upper limit on one dimension and on the other it is bigger than the limit.
				throw new VisualizationRuntimeException(
						"VIZ_00139_ERR_UPPER_INDEX___0___TO",
    					new Object[] {Integer.valueOf(w.getDataRangeByAxis()[i].getUpper()), 
    							Integer.valueOf(indexesUpperLimits[i])});
			}
			dr[i] = new DataRange(w.getDataRangeByAxis()[i].getLower(),
								  w.getDataRangeByAxis()[i].getUpper());
		}
		// A new window is built from copied ranges, so later changes to w do not reach the current
		// window.
		this.currentGraphicWindow_ = DataWindow.getNewWindow(dr, 
				new MeasureRange(w.getMeasureRange()));
	}

	/**
	 * Returns the current graphic window to be rendered.
	 * @return  the graphic window
	 */
	public DataWindow getDataWindow() {
		return currentGraphicWindow_;
	}
	
	/**
	 * Return the current graphic window only if the graphic needs to 
	 * provide one.
	 * 
	 * @return the graphic window or <code>null</code> if the graphic
	 *         should not use one.
	 */
	public DataWindow checkDataWindow() {
		if (windowModeFlag_) {
			return getDataWindow();
		}
		
		return null;
	}

	/**
	 * Graphic instance copy is made to use it for rendering graphic either globally or with
	 * windowing, so that the original graphic instance is not modified. The copy is made by
	 * serializing and deserializing the instance, then sharing its data adapter.
	 * 
	 * @param toCopy  the GraphicInstance to copy
	 * 
	 * @return  a copy of graphic instance as is
	 */
	private GraphicInstance getGraphicInstanceCopy(GraphicInstance toCopy) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Copying by a serialize and deserialize round trip gives the copy its own settings, while
		// the data adapter is shared and not copied.
		toCopy.serialize(baos);

		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

		GraphicInstance copy = toCopy.getLocalizedEngine().getGraphicInstance(bais);
		copy.setDataAdapter(toCopy.getDataAdapter());

		return copy;
	}

	/**
	 * The method gets a graphic representation (a <code>RenderEngine</code> object)
	 * of a copy of the graphic in window mode, with the given size in characters.
	 * 
	 * @param charWidth  the width (maximum up to which the graphic may use) in charWidth
	 * @param charHeight  the height (maximum up to which the graphic may use) in charHeight
	 * 
	 * @return  the graphic representation
	 */
	public RenderEngine getWindowedGraphic(int charWidth, int charHeight) {
		GraphicInstance gi = getGraphicInstanceCopy(gi_);
		// Only the copy is put into window mode; the graphic instance held by this manager is left
		// unchanged.
		gi.getWindowManager().windowModeFlag_ = true;
		return gi.makeGraph(charWidth, charHeight);
	}

	/**
	 * The method gets a graphic representation (a <code>RenderEngine</code> object)
	 * of the whole data, processed by the graphic engine on a copy of the graphic.
	 * 
	 * @param charWidth  the width (maximum up to which the graphic may use) in charWidth
	 * @param charHeight  the height (maximum up to which the graphic may use) in charHeight
	 * 
	 * @return  the graphic representation for the whole data
	 */
	public RenderEngine getGlobalGraphic(int charWidth, int charHeight) {
		return GraphicEngine.getEngine(gi_.getGraphicDef().getProviderDescription().getLoaderClass()).
				process(getGraphicInstanceCopy(gi_), charWidth, charHeight, true);
	}

	/**
	 * This method is for checking if the provided graphic 
	 * has a data description that allows the window mode.
	 * @param description  the graphic description
	 * @return <code>true</code> if a window is to be used, else <code>false</code>
	 */
	public static boolean supportsWindowing(GraphicDescription description) {
		return (GraphicEngine.getEngine(description.getPublicGraphic().getGraphicDef().getProviderDescription().getLoaderClass())
				.supportsWindowing(description.getPublicGraphic()));
	}

	/**
	 * hasNext returns true if a next window is available.
	 * @return <code>true</code> if the hasNext window is needed, else <code>false</code>.
	 */
	public boolean hasNext() {
		if (currentGraphicWindow_ == null) {
			return false;
		}
		
		// A window that covers the full range has nothing after it, whatever the push mode.
		if (currentGraphicWindow_.isFullRange()) {
			return false;
		}
		
	    if(this.dataPushMode_ == ADHOC_PUSH) {
	        return false;
	    }

		// This check comes after the ADHOC_PUSH return, so ad hoc mode never needs limits here.
		if (indexesUpperLimits_ == null) {
			throw new VisualizationRuntimeException("VIZ_00067_ERR_CANNOT_CHECK_HASNEXT");
		}
		
		// The measures advance before any axis, so while more measures remain the axes are not
		// checked.
		if (currentGraphicWindow_.getMeasureRange().hasNext()) {
			return true;
		}

		for (int i = 0; i < indexesUpperLimits_.length; i++) {
			if (LOGGER.isDebugEnabled()) {
				LOGGER.debug("hasNext(" + i + "), current: " 
					+ currentGraphicWindow_.getDataRangeByAxis()[i].getUpper()
					+ " , limit:"				
					+ indexesUpperLimits_[i]);
			}
			// FULL_RANGE axes are skipped; any windowed axis that ends before its limit means
			// another window exists.
			if (!currentGraphicWindow_.getDataRangeByAxis()[i].equals(DataRange.FULL_RANGE) 
					&& currentGraphicWindow_.getDataRangeByAxis()[i].getUpper() < indexesUpperLimits_[i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * hasPrevious returns true if a previous window is available.
	 * @return <code>true</code> if the previous window is needed, else <code>false</code>.
	 */
	public boolean hasPrevious() {
		if (currentGraphicWindow_ == null) {
			return false;
		}
		
		if (currentGraphicWindow_.isFullRange()) {
			return false;
		}
		
		if (currentGraphicWindow_.getMeasureRange().hasPrevious()) {
			return true;
		}

	    // The measures are checked before the push mode, so ad hoc mode can still step back
	    // through measures.
	    if(this.dataPushMode_ == ADHOC_PUSH) {
	        return false;
	    }
	    
		boolean ret = false;
		int pos[] = currentGraphicWindow_.getWindowStartIndexes();
		for (int i = 0; i < pos.length; i++) {
			if (pos[i] > 0) {
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Gets the next window of the same size but in the next range.
	 * The measures are moved first if possible. Otherwise the window moves on axis[1];
	 * when axis[1] has reached its limit, it goes back to 0 and the window moves on axis[0].
	 * 
	 * @return  the next window
	 */
	public DataWindow next() {
		if (currentGraphicWindow_ == null) {
			throw new VisualizationRuntimeException("VIZ_00068_ERR_NULL_CURRENT_WINDOW_");
		}
		if (indexesUpperLimits_ == null) {
			throw new VisualizationRuntimeException("VIZ_00069_ERR_NO_UPPER_LIMITS_DEFI");
		}

		int[] pos = currentGraphicWindow_.getWindowStartIndexes();
		int measureStart = currentGraphicWindow_.getMeasuresStartIndex();
		WindowSize ws = currentGraphicWindow_.getWindowSize();
		int globalDimensions = indexesUpperLimits_.length; // 2 at most
		boolean axis1Moved = false;
		boolean measureMoved = false;
		

		// When no further measure window exists, the measures wrap back to 0 and the step falls
		// through to the axes.
		if (ws.getMeasureCount() > 0) {
			if (currentGraphicWindow_.getMeasureRange().hasNext()) {
				measureStart = currentGraphicWindow_.getMeasureRange().next().getLower();
				measureMoved = true;
			} else {
				measureStart = 0;
			}
		}
		
		if (globalDimensions == 2 && !measureMoved) {
			// move window on axis[1]
			DataRange dr = currentGraphicWindow_.getDataRangeByAxis()[1];
			// If axis[1] is at its limit it resets to 0 and the carry moves to axis[0], like an
			// odometer; a FULL_RANGE axis[1] always carries.
			if (!dr.equals(DataRange.FULL_RANGE)) {
				if (dr.getUpper() < indexesUpperLimits_[1]) {
					pos[1]++;
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("next(1): " + pos[1]);
					}
				} else {
					pos[1] = 0;
					axis1Moved = true;
				}
			} else {
				axis1Moved = true;
			}
		}
		
		if ((globalDimensions == 1 || axis1Moved)&& !measureMoved) {
			// move window on axis[0]
			DataRange dr = currentGraphicWindow_.getDataRangeByAxis()[0];
			// At the last position of axis[0] pos stays unchanged, so after the wrap of axis[1]
			// the walk goes back to the first column.
			if (!dr.equals(DataRange.FULL_RANGE) && dr.getUpper() < indexesUpperLimits_[0]) {
				pos[0]++;
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("next(0): " + pos[0]);
				}
			}
		}
		currentGraphicWindow_ = DataWindow.getNewWindow(pos, measureStart, ws);
		return currentGraphicWindow_;
	}
	
	/**
	 * Gets the previous window of the same size but in the previous range.
	 * The measures are moved first if possible. Otherwise the window moves back on axis[1];
	 * when axis[1] reaches zero, it goes to the last window on axis[1] and the window
	 * moves back on axis[0].
	 * 
	 * @return  the previous window
	 */
	public DataWindow previous() {
		if (currentGraphicWindow_ == null) {
			throw new VisualizationRuntimeException("VIZ_00070_ERR_NULL_CURRENT_WINDOW_");
		}

		int[] pos = currentGraphicWindow_.getWindowStartIndexes();
		int measureStart = currentGraphicWindow_.getMeasuresStartIndex();
		
		
		WindowSize ws = currentGraphicWindow_.getWindowSize();
		
		// As in next, navigation needs the upper limits to be set.
		if (indexesUpperLimits_ == null) {
			throw new VisualizationRuntimeException("VIZ_00069_ERR_NO_UPPER_LIMITS_DEFI");
		}
		int globalDimensions = indexesUpperLimits_.length; // 2 at most
		boolean axis1Moved = false;
		boolean measureMoved = false;
		
		if (ws.getMeasureCount() > 0) {
			if (currentGraphicWindow_.getMeasureRange().hasPrevious()) {
				measureStart = currentGraphicWindow_.getMeasureRange().previous().getLower();
				measureMoved = true;
			} else {
				// When the measures cannot step back they wrap to the last window; with a limit of
				// 5 and a count of 2, the start is 3.
				measureStart = currentGraphicWindow_.getMeasureRange().getUpperIndexLimit() 
						- ws.getMeasureCount();
			}
		}
		
		if (globalDimensions == 2 && !measureMoved) {
			// move window on axis[1]
			DataRange dr = currentGraphicWindow_.getDataRangeByAxis()[1];
			if (!dr.equals(DataRange.FULL_RANGE)) {
				if (dr.getLower() > 0) {
					pos[1]--;
					if (LOGGER.isDebugEnabled()) {
						LOGGER.debug("previous(1): " + pos[1]);
					}
				} else {
					// The last start on axis[1]: with a limit of 3 and a count of 2, the start is
					// 2, so the window covers 2..3.
					pos[1] = indexesUpperLimits_[1] 
					         - ws.getCountByAxis()[1] + 1;
					axis1Moved = true;
				}
			} else {
				axis1Moved = true;
			}
		}
		
		if ((globalDimensions == 1 || axis1Moved) && !measureMoved) {
			// move window on axis[0]
			DataRange dr = currentGraphicWindow_.getDataRangeByAxis()[0];
			if (!dr.equals(DataRange.FULL_RANGE) && dr.getLower() > 0) {
				pos[0]--;
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("previous(0): " + pos[0]);
				}
			}
		}
		currentGraphicWindow_ = DataWindow.getNewWindow(pos, measureStart, ws);
		return currentGraphicWindow_;
	}
	
	/**
	 * Returns the current window of a new size. The window keeps its lower limit when
	 * the new size still fits within the data upper limit; otherwise the window is
	 * shifted so that it ends at the upper limit, or uses the full range if the size
	 * is bigger than the data.
	 * If using WindowSize.UNKNOWN_WINDOW_SIZE, throws a VisualizationRuntimeException.
	 * If using WindowSize.NO_WINDOW_SIZE, it will just use the full range for that axis.
	 * 
	 * @param size  the data window size of the new window
	 * 
	 * @return  the current window of a new size
	 */
	public DataWindow resizeCurrent(WindowSize size) {
		if (currentGraphicWindow_ == null) {
			throw new VisualizationRuntimeException("VIZ_00071_ERR_NO_WINDOW_DEFINED_YE");
		}
		DataRange[] drb = currentGraphicWindow_.getDataRangeByAxis();
		MeasureRange mr = currentGraphicWindow_.getMeasureRange();
		// Fixed at two entries, matching the two axes at most that setLimits supports; a third
		// axis would overflow this array.
		DataRange[] drn = new DataRange[2];
		MeasureRange mrn = null; 

		for (int i = 0; i < drb.length; i++) {
			if (size.getCountByAxis()[i] == WindowSize.NO_WINDOW_SIZE) {
				drn[i] = DataRange.FULL_RANGE;
			} else if (size.getCountByAxis()[i] == WindowSize.UNKNOWN_WINDOW_SIZE) {
				throw new VisualizationRuntimeException("VIZ_00140_ERR_CANNOT_RESIZE_WITH_U",
						new Object[] {Integer.valueOf(i)});
			} else if (drb[i].getLower() + size.getCountByAxis()[i] > indexesUpperLimits_[i]) {
				// this may happen when window size is bigger than data
				// we need to move the lower value for the range so that lower = limit - size
				// and upper index will be upper index limit
				int newLower = indexesUpperLimits_[i] 
				              - size.getCountByAxis()[i] + 1;
				// When the size is larger than the data, the axis falls back to the full range.
				if (newLower < 0) {
					drn[i] = DataRange.FULL_RANGE;
				} else {
					drn[i] = new DataRange(newLower, indexesUpperLimits_[i]);
				}
			} else {
				drn[i] = new DataRange(drb[i].getLower(), 
						drb[i].getLower() + size.getCountByAxis()[i] - 1);
			}
		}
		
		if (size.getMeasureCount() == WindowSize.NO_WINDOW_SIZE) {
			mrn = MeasureRange.FULL_RANGE;
		} else if (size.getMeasureCount() == WindowSize.UNKNOWN_WINDOW_SIZE) {
			throw new VisualizationRuntimeException("VIZ_00072_ERR_CANNOT_RESIZE_WITH_U");
		} else if (mr.equals(MeasureRange.FULL_RANGE)) {
			// The upper bound here is the count minus one, so the range spans exactly the count.
			mrn = new MeasureRange(0, size.getMeasureCount() - 1, gi_.getDataDescriptor().getDatasetDescriptorList()[0]);
		} else if (mr.getLower() + size.getMeasureCount() > mr.getUpperIndexLimit()) {
			int newLower = mr.getUpperIndexLimit() 
			              - size.getMeasureCount();
			if (newLower < 0) {
				mrn = MeasureRange.FULL_RANGE;
			} else {
				mrn = new MeasureRange(newLower, 
						mr.getUpperIndexLimit() - 1, mr.getDataset());
			}
		} else {
			mrn = new MeasureRange(mr.getLower(), 
					mr.getLower() + size.getMeasureCount() - 1, mr.getDataset());
		}
		currentGraphicWindow_ = DataWindow.getNewWindow(drn, mrn);
		return currentGraphicWindow_;
	}
	
	/**
	 * Sets or unsets the fixed scale
	 */
	public void setFixedScale(boolean b) {
		this.isFixedScale_ = b;
	}
	
	/**
	 * Returns whether the scale is fixed
	 */
	public boolean isFixedScale() {
		return this.isFixedScale_;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
	 */
	public Object getXMLDelegate() {
		XMLWindowManager xml = new XMLWindowManager();
		xml.m_a_fixedScale = isFixedScale_;
		// Only FULL_PUSH writes 0; any other mode value is written as 1, which the XML constructor
		// reads back as ADHOC_PUSH.
		if(dataPushMode_ == FULL_PUSH) {
			xml.m_a_dataPushMode = new XMLDataPushMode(0);
		} else {
			xml.m_a_dataPushMode = new XMLDataPushMode(1);
		}
		if(currentGraphicWindow_ != null) {
			xml.m_dataWindow = (XMLDataWindow) currentGraphicWindow_.getXMLDelegate();
		}
		return xml;
	}
}
