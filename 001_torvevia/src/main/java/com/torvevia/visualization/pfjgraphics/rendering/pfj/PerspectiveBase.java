package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Annotations;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.DateUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardLook;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;
import java.awt.Panel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Base chart component that stores the look attributes, keyed by object
 * identity and attribute, and offers accessors for legend, tick and related
 * display settings.
 */
public class PerspectiveBase extends Panel implements IChartSettings {
	/**
	 * Trace and log component.
	 */
	private static final Logger logger = Logger.getLogger(PerspectiveBase.class.getName());

	public final static double NO_LINEVALUE = 1.234567E301;
	public static final int MAX_EXCEPTIONAL_RISERS = 256;
	public static final int NUM_PRESET_SERIES = 64;

	private static final double POINTS_TO_TWIPS = 0.050;

	/**
	 * Attribute values keyed by attribute and object identity. For an exact key, cvomSettings is
	 * asked before this map. The wildcard fallbacks in getFromLook read only this map.
	 */
	final Map<KeyObject, Object> m_look = new HashMap<KeyObject, Object>();
	boolean m_bPDECalc = false, m_bPDELegendFontSizeSpacing;
	IStandardLook m_gaugeLook = null;
	Annotations m_annotations = null;
	int m_numAnnotations;
	Map<IdentObj, List<Object>> m_annotationData = new HashMap<IdentObj, List<Object>>();
	ICVOMSettings cvomSettings = null;
	/**
	 * Reusable lookup key that set() refills before each get or remove. It never becomes a map
	 * key, because putToLook always builds a new KeyObject. If it were stored, a later set() would
	 * change a key already in m_look.
	 */
	KeyObject m_cachedKey = new KeyObject();
	boolean m_suppressLabelDrawing = false;
	private boolean m_usePGSDKViewing = false;

	public Object getValue(IdentObj id, Attr attr) {
		return getFromLook(id, attr);
	}

	public Object getValue(IdentObj id, Attr attr, boolean resolveCascade) {
		return getFromLook(id, attr, resolveCascade);
	}

	public void setValue(IdentObj id, Attr attr, Object value) {
		putToLook(id, attr, value);
	}

	void sync3DPresetParameters(int preset) {
	}

	public long getMillisFromDate(int year, int month, int day, int hour, int minute, int second) {
		// Pure delegation. The range and base of each field are whatever
		// DateUtils.getDateTimeMillis expects.
		return DateUtils.getDateTimeMillis(year, month, day, hour, minute, second);
	}

	public IdentObj getTimeScaleLevel0() {
		return getTimeScaleLevel(0);
	}
	
	public IdentObj getTimeScaleLevel1() {
		return getTimeScaleLevel(1);
	}
	
	public IdentObj getTimeScaleLevel2() {
		return getTimeScaleLevel(2);
	}
	
	public IdentObj getTimeScaleLevel(int level) {
		IdentObj ide = null;
		int id;

		// An out-of-range level is clamped to 0 with a warning rather than rejected, so callers
		// always get a valid object.
		if (level < 0 || level > 2) {
			logger.warn("getTimeScaleLevel was passed a value of "+level +" the acceptable range is from 0 to 2. Setting level to 0.");
			level = 0;
		}
		// Levels 0, 1 and 2 give ids 9000, 9001 and 9002. For example, level 1 gives 9001. The
		// text ids in getTimeScaleLevelText follow at 9003 to 9005.
		id = 9000 + level;
		ide = new IdentObj(id);
		return ide;
	}
	
	public IdentObj getTimeScaleLevelText(int level) {
		IdentObj ide = null;
		int id;

		if (level < 0 || level > 2) {
			logger.warn("getTimeScaleLevel was passed a value of "+level+" the acceptable range is from 0 to 2. Setting level to 0.");
			level = 0;
		}
		// Level 2 gives 9005. An out-of-range level falls back to 9003.
		id = 9003 + level;
		ide = new IdentObj(id);
		return ide;
	}

	public static boolean isHeadless() {
		boolean retval = false;
		// A SecurityException while reading the property is swallowed and reported as not
		// headless.
		try {
			// Only the exact lowercase string "true" counts. An unset property gives false.
			retval = "true".equals(System.getProperty("java.awt.headless"));
		} 
		catch (SecurityException ex) {};
		return retval;
	}

	//(Object ID, Attribute ID)
	protected Object getFromLook(IdentObj ID, Attr attrID) {
		// Resolves to the attribute default when no key matches, so the typed getters can cast and
		// unbox the result. They still throw NullPointerException if that default is null.
		return getFromLook(ID, attrID, true);
	}

	private Object getFromLook1(IdentObj ID, Attr attrID) {
		return getFromLook1(new KeyObject(attrID, ID));
	}

	/**
	 * A null from cvomSettings means it has no value, so the map is used instead.
	 */
	private Object getFromLook1(KeyObject ka) {
		if (cvomSettings != null) {
			Object value = null;
			value = cvomSettings.getValue(ka);
			if (value != null)
				return value;
		}
		return m_look.get(ka);
	}

	// Falls back from the exact key through keys with wildcard (-3) misc, group
	// and series parts, then to the attribute default when resolveBranch is set.
	protected Object getFromLook(IdentObj ID, Attr attrID, boolean resolveBranch) {
		Object retval = getFromLook1(ID, attrID);
		if (retval != null)
			return retval;

		boolean series = !ID.isSERIES_NA();
		boolean group = !ID.isGROUP_NA();
		boolean object = !ID.isOBJECT_NA();

		boolean misc = !ID.isMISC_NA();
		// The misc wildcard is tried on the original ID. The later steps start again from ID, so
		// they never combine a misc wildcard with series or group wildcards.
		if (misc) {
			IdentObj copy = ID;
			if (misc) {
				copy = copy.changeMisc(-3);
				Object retval1 = m_look.get(m_cachedKey.set(attrID, copy));
				if (retval1 != null)
					return retval1;
			}
		}
		// Example: object 5, series 2, group 3 tries (5,2,-3), then (5,-3,3), then (5,-3,-3).
		if ((series || group) && object) {
			IdentObj copy = ID;
			if (group && series) {
				copy = copy.changeGroup(-3);
				Object retval2 = m_look.get(m_cachedKey.set(attrID, copy));
				if (retval2 != null)
					return retval2;

				copy = copy.changeSeries(-3);
				copy = copy.changeGroup(ID.getGroupID());
				Object retval3 = m_look.get(m_cachedKey.set(attrID, copy));
				if (retval3 != null)
					return retval3;
			}

			// Reached with only one of series or group set, or after both single wildcards missed.
			// Both parts become wildcards.
			copy = copy.changeGroup(-3);
			copy = copy.changeSeries(-3);
			Object retval4 = m_look.get(m_cachedKey.set(attrID, copy));
			if (retval4 != null)
				return retval4;
		}

		// From here on, keys use -3 as the object. This lets series- or group-level values apply
		// to any object.
		if (!ID.isSERIES_NA() && !ID.isGROUP_NA()) {
			IdentObj ID1 = new IdentObj(-3, ID.getSeriesID(), ID.getGroupID());
			Object retval5 = m_look.get(m_cachedKey.set(attrID, ID1));
			if (retval5 != null)
				return retval5;
		}

		if (!ID.isSERIES_NA()) {
			IdentObj ID1 = new IdentObj(-3, ID.getSeriesID());
			Object retval6 = m_look.get(m_cachedKey.set(attrID, ID1));
			if (retval6 != null)
				return retval6;
		}

		if (!ID.isGROUP_NA()) {
			IdentObj ID1 = new IdentObj(-3, -3, ID.getGroupID());
			Object retval7 = m_look.get(m_cachedKey.set(attrID, ID1));
			if (retval7 != null)
				return retval7;
		}

		if (!ID.isOBJECT_NA()) {
			IdentObj ID1 = new IdentObj(ID.getObjectID());
			Object retval8 = m_look.get(m_cachedKey.set(attrID, ID1));
			if (retval8 != null)
				return retval8;
		}

		// With resolveBranch false, null means nothing is stored at any level. Callers use this to
		// tell an unset value from the default.
		if (resolveBranch) {
			return attrID.getDefault();
		}
		return null;
	}

	//(Object ID, Attribute ID, Object Value)
	protected void putToLook(IdentObj ID, Attr attr, Object value) {
		// A null attribute trips the assertion when assertions are on. Otherwise the value is
		// silently dropped.
		if (attr == null) {
			assert false;
			return;
		}

		// Range checking runs before the value goes to either store.
		attr.rangeCheckIfPossible(value);

		KeyObject key = new KeyObject(attr, ID);
		// If cvomSettings accepts the value (returns true), m_look is not written. Any older
		// m_look entry under the same key stays in place.
		if (cvomSettings == null || !cvomSettings.setValue(key, value)) {
			m_look.put(key, value);
		}
	}

	//(Object ID, Attribute ID)
	void removeFromLook(IdentObj ID, Attr attrID) {
		// Removes at most one entry: the first key found, in the order exact, series+group,
		// series, group, object. cvomSettings is not touched. Neither are the misc or
		// object-with-wildcard keys that getFromLook also reads. A stored null counts as not
		// found, so the next key is tried.
		Object value = m_look.remove(m_cachedKey.set(attrID, ID));
		if (value == null) {
			if (!ID.isSERIES_NA() && !ID.isGROUP_NA()) {
				IdentObj ID1 = new IdentObj(-3, ID.getSeriesID(), ID.getGroupID());
				value = m_look.remove(m_cachedKey.set(attrID, ID1));
			}
		}
		if (value == null) {
			if (!ID.isSERIES_NA()) {
				IdentObj ID1 = new IdentObj(-3, ID.getSeriesID());
				value = m_look.remove(m_cachedKey.set(attrID, ID1));
			}
		}
		if (value == null) {
			if (!ID.isGROUP_NA()) {
				IdentObj ID1 = new IdentObj(-3, -3, ID.getGroupID());
				value = m_look.remove(m_cachedKey.set(attrID, ID1));
			}
		}
		if (value == null) {
			if (!ID.isOBJECT_NA()) {
				IdentObj ID1 = new IdentObj(ID.getObjectID());
				m_look.remove(m_cachedKey.set(attrID, ID1));
			}
		}
	}

	void deleteAttribute(int iSeries, int iGroup, Attr attr) {
		// Targets the key for one series and group. This matches a setValue on IdentObj(-3,
		// series, group).
		removeFromLook(new IdentObj(-3, iSeries, iGroup), attr);
	}

	void deleteAttribute(int iSeries, Attr attr) {
		// Targets the series-level key with a wildcard group. setConnectLineMarkers(int, boolean)
		// writes this same key.
		removeFromLook(new IdentObj(-3, iSeries, -3), attr);
	}
	
	void deleteAttribute(IdentObj ide, Attr attr) {
		removeFromLook(ide, attr);
	}

	public boolean getPDECalc() {
		return m_bPDECalc;
	}

	public void setPDECalc(boolean bPDECalc) {
		m_bPDECalc = bPDECalc;
	}

	public void suppressLabelDrawing(boolean suppress) {
		m_suppressLabelDrawing = suppress;
	}

	public boolean getSuppressLabelDrawing() {
		return m_suppressLabelDrawing;
	}

	public int getLegendPosition() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.LegendPosition);
		// The stored or default value must be an Integer. Any other type makes this cast throw
		// ClassCastException.
		return ((Integer) o).intValue();
	}

	public void setLegendPosition(int pos) {
		putToLook(Identity.ID_GLOBAL, Attr.LegendPosition, new Integer(pos));
	}

	public boolean getBuildDefaultCube() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.BuildDefaultCube);
		return ((Boolean) o).booleanValue();
	}

	public void setBuildDefaultCube(boolean buildDefaultCube) {
		putToLook(Identity.ID_GLOBAL, Attr.BuildDefaultCube, new Boolean(buildDefaultCube));
	}

	public boolean getDrawTicksPerpendicular(IdentObj id) {
		// The id passed in selects the axis or tick object. Unset values fall back through the
		// wildcard keys in getFromLook.
		Object o = getFromLook(id, Attr.DrawTicksPerpendicular);
		return ((Boolean) o).booleanValue();
	}

	public void setDrawTicksPerpendicular(IdentObj id, boolean perpendicular) {
		putToLook(id, Attr.DrawTicksPerpendicular, new Boolean(perpendicular));
	}

	public int getMajorTickSide(IdentObj id) {
		Object o = getFromLook(id, Attr.MajorTickSide);
		return ((Integer) o).intValue();
	}

	public void setMajorTickSide(IdentObj id, int tickSide) {
		putToLook(id, Attr.MajorTickSide, new Integer(tickSide));
	}

	public int getMinorTickSide(IdentObj id) {
		Object o = getFromLook(id, Attr.MinorTickSide);
		return ((Integer) o).intValue();
	}

	public void setMinorTickSide(IdentObj id, int tickSide) {
		putToLook(id, Attr.MinorTickSide, new Integer(tickSide));
	}

	public boolean getO1MajorTickDisplay() {
		return getDisplay(new IdentObj(761));
	}

	public void setO1MajorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(761), bDisplayTick);
	}

	public int getO1MajorTickStyle() {
		return getTickStyle(new IdentObj(761));
	}

	public void setO1MajorTickStyle(int iStyle) {
		setTickStyle(new IdentObj(761), iStyle);
	}

	public boolean getO1MinorTickDisplay() {
		return getDisplay(new IdentObj(762));
	}

	public void setO1MinorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(762), bDisplayTick);
	}

	public int getO1MinorTickStyle() {
		return getTickStyle(new IdentObj(762));
	}

	public void setO1MinorTickStyle(int iStyle) {
		setTickStyle(new IdentObj(762), iStyle);
	}

	public int getTickCount(IdentObj id) {
		Object o = getFromLook(id, Attr.TickCount);
		return ((Integer) o).intValue();
	}

	public int getTickCount(int objectID) {
		return getTickCount(new IdentObj(objectID));
	}

	public void setTickCount(IdentObj id, int tickCount) {
		putToLook(id, Attr.TickCount, new Integer(tickCount));
	}

	public void setTickCount(int objectID, int tickCount) {
		setTickCount(new IdentObj(objectID), tickCount);
	}

	public int getTickWidth(IdentObj id) {
		Object o = getFromLook(id, Attr.TickWidth);
		return ((Integer) o).intValue();
	}

	public int getTickWidth(int objectID) {
		return getTickWidth(new IdentObj(objectID));
	}

	public void setTickWidth(IdentObj id, int tickWidth) {
		putToLook(id, Attr.TickWidth, new Integer(tickWidth));
	}

	public void setTickWidth(int objectID, int tickWidth) {
		setTickWidth(new IdentObj(objectID), tickWidth);
	}

	public int getTickLength(IdentObj id) {
		Object o = getFromLook(id, Attr.TickLength);
		return ((Integer) o).intValue();
	}

	public int getTickLength(int objectID) {
		return getTickLength(new IdentObj(objectID));
	}

	public void setTickLength(IdentObj id, int tickLength) {
		putToLook(id, Attr.TickLength, new Integer(tickLength));
	}

	public void setTickLength(int objectID, int tickLength) {
		setTickLength(new IdentObj(objectID), tickLength);
	}

	public boolean getX1MajorTickDisplay() {
		return getDisplay(new IdentObj(765));
	}

	public void setX1MajorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(765), bDisplayTick);
	}

	public double getX1MajorTickStep() {
		return getTickStep(new IdentObj(765));
	}

	public void setX1MajorTickStep(double dStep) {
		setTickStep(new IdentObj(765), dStep);
		// When getCascade() is true, an explicit step also turns automatic stepping off, so the
		// new step is not replaced by a computed one. The minor step setters have no such
		// coupling.
		if (getCascade())
			setX1MajorTickStepAuto(false);
	}

	public boolean getX1MajorTickStepAuto() {
		return getTickStepAuto(new IdentObj(765));
	}

	public void setX1MajorTickStepAuto(boolean bAutoTickStep) {
		setTickStepAuto(new IdentObj(765), bAutoTickStep);
	}

	public int getX1MajorTickStyle() {
		return getTickStyle(new IdentObj(765));
	}

	public void setX1MajorTickStyle(int iStyle) {
		setTickStyle(new IdentObj(765), iStyle);
	}

	public boolean getX1MinorTickDisplay() {
		return getDisplay(new IdentObj(766));
	}

	public void setX1MinorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(766), bDisplayTick);
	}

	public double getX1MinorTickStep() {
		return getTickStep(new IdentObj(766));
	}

	public void setX1MinorTickStep(double dStep) {
		setTickStep(new IdentObj(766), dStep);
	}

	public boolean getX1MinorTickStepAuto() {
		return getTickStepAuto(new IdentObj(766));
	}

	public void setX1MinorTickStepAuto(boolean bAutoTickStep) {
		setTickStepAuto(new IdentObj(766), bAutoTickStep);
	}

	public int getX1MinorTickStyle() {
		return getTickStyle(new IdentObj(766));
	}

	public void setX1MinorTickStyle(int iStyle) {
		setTickStyle(new IdentObj(766), iStyle);
	}

	public boolean getY1MajorTickDisplay() {
		return getDisplay(new IdentObj(767));
	}

	public void setY1MajorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(767), bDisplayTick);
	}

	public double getY1MajorTickStep() {
		return getTickStep(new IdentObj(767));
	}

	public void setY1MajorTickStep(double dStep) {
		setTickStep(new IdentObj(767), dStep);
		// Same coupling as the X1 major step: an explicit step clears auto stepping when
		// getCascade() is true.
		if (getCascade())
			setY1MajorTickStepAuto(false);
	}

	public boolean getY1MajorTickStepAuto() {
		return getTickStepAuto(new IdentObj(767));
	}

	public void setY1MajorTickStepAuto(boolean bAutoTickStep) {
		setTickStepAuto(new IdentObj(767), bAutoTickStep);
	}

	public int getY1MajorTickStyle() {
		return getTickStyle(new IdentObj(767));
	}

	public void setY1MajorTickStyle(int iStyle) {
		setTickStyle(new IdentObj(767), iStyle);
	}

	public boolean getY1MinorTickDisplay() {
		return getDisplay(new IdentObj(768));
	}

	public void setY1MinorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(768), bDisplayTick);
	}

	public double getY1MinorTickStep() {
		return getTickStep(new IdentObj(768));
	}

	public void setY1MinorTickStep(double dStep) {
		setTickStep(new IdentObj(768), dStep);
	}

	public boolean getY1MinorTickStepAuto() {
		return getTickStepAuto(new IdentObj(768));
	}

	public void setY1MinorTickStepAuto(boolean bAutoTickStep) {
		setTickStepAuto(new IdentObj(768), bAutoTickStep);
	}

	public int getY1MinorTickStyle() {
		return getTickStyle(new IdentObj(768));
	}

	public void setY1MinorTickStyle(int iStyle) {
		setTickStyle(new IdentObj(768), iStyle);
	}

	public boolean getY2MajorTickDisplay() {
		return getDisplay(new IdentObj(769));
	}

	public void setY2MajorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(769), bDisplayTick);
	}

	public double getY2MajorTickStep() {
		return getTickStep(new IdentObj(769));
	}

	public void setY2MajorTickStep(double dStep) {
		setTickStep(new IdentObj(769), dStep);
		// Same coupling as the X1 major step: an explicit step clears auto stepping when
		// getCascade() is true.
		if (getCascade())
			setY2MajorTickStepAuto(false);
	}

	public boolean getY2MajorTickStepAuto() {
		return getTickStepAuto(new IdentObj(769));
	}

	public void setY2MajorTickStepAuto(boolean bAutoTickStep) {
		setTickStepAuto(new IdentObj(769), bAutoTickStep);
	}

	public int getY2MajorTickStyle() {
		return getTickStyle(new IdentObj(769));
	}

	public void setY2MajorTickStyle(int iStyle) {
		setTickStyle(new IdentObj(769), iStyle);
	}

	public boolean getY2MinorTickDisplay() {
		return getDisplay(new IdentObj(770));
	}

	public void setY2MinorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(770), bDisplayTick);
	}

	public double getY2MinorTickStep() {
		return getTickStep(new IdentObj(770));
	}

	public void setY2MinorTickStep(double dStep) {
		setTickStep(new IdentObj(770), dStep);
	}

	public boolean getY2MinorTickStepAuto() {
		return getTickStepAuto(new IdentObj(770));
	}

	public void setY2MinorTickStepAuto(boolean bAutoTickStep) {
		setTickStepAuto(new IdentObj(770), bAutoTickStep);
	}

	public int getY2MinorTickStyle() {
		return getTickStyle(new IdentObj(770));
	}

	public void setY2MinorTickStyle(int iStyle) {
		setTickStyle(new IdentObj(770), iStyle);
	}

	/**
	 * Uses the same object id 762 as the O1 minor tick display and style. All three are stored as
	 * separate attributes on one object.
	 */
	public int getO1MinorTickCount() {
		return getTickCount(new IdentObj(762));
	}

	public void setO1MinorTickCount(int tickCount) {
		setTickCount(new IdentObj(762), tickCount);
	}

	public boolean getZ1MinorTickDisplay() {
		return getDisplay(new IdentObj(772));
	}

	public void setZ1MinorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(772), bDisplayTick);
	}

	public double getTickStep(IdentObj id) {
		Object o = getFromLook(id, Attr.TickStep);
		return ((Double) o).doubleValue();
	}

	public double getTickStep(int objectID) {
		return getTickStep(new IdentObj(objectID));
	}

	public void setTickStep(IdentObj id, double tickStep) {
		putToLook(id, Attr.TickStep, new Double(tickStep));
	}

	public void setTickStep(int objectID, double tickStep) {
		setTickStep(new IdentObj(objectID), tickStep);
	}

	public boolean getTickStepAuto(IdentObj id) {
		Object o = getFromLook(id, Attr.TickStepAuto);
		return ((Boolean) o).booleanValue();
	}

	public boolean getTickStepAuto(int objectID) {
		return getTickStepAuto(new IdentObj(objectID));
	}

	public void setTickStepAuto(IdentObj id, boolean tickStepAuto) {
		putToLook(id, Attr.TickStepAuto, new Boolean(tickStepAuto));
	}

	public void setTickStepAuto(int objectID, boolean tickStepAuto) {
		setTickStepAuto(new IdentObj(objectID), tickStepAuto);
	}

	public int getTickStyle(IdentObj id) {
		Object o = getFromLook(id, Attr.TickStyle);
		return ((Integer) o).intValue();
	}

	public int getTickStyle(int objectID) {
		return getTickStyle(new IdentObj(objectID));
	}

	public void setTickStyle(IdentObj id, int tickStyle) {
		putToLook(id, Attr.TickStyle, new Integer(tickStyle));
	}

	public void setTickStyle(int objectID, int tickStyle) {
		setTickStyle(new IdentObj(objectID), tickStyle);
	}

	public boolean getIgnoreTickSkip() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.IgnoreTickSkip);
		return ((Boolean) o).booleanValue();
	}

	public void setIgnoreTickSkip(boolean bIgnore) {
		putToLook(Identity.ID_GLOBAL, Attr.IgnoreTickSkip, new Boolean(bIgnore));
	}

	public void setUseOffScreen(boolean bUse) {
		// Written under IdentObj.GLOBAL, while the other global accessors use Identity.ID_GLOBAL.
		// Reads must use the same identity for an exact match.
		putToLook(IdentObj.GLOBAL, Attr.UseOffScreen, new Boolean(bUse));
	}

	public boolean getConnectLineMarkers() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.ConnectLineMarkers);
		return ((Boolean) o).booleanValue();
	}

	public void setConnectLineMarkers(boolean bConnectLineMarkers) {
		putToLook(Identity.ID_GLOBAL, Attr.ConnectLineMarkers, new Boolean(bConnectLineMarkers));
	}

	public boolean getConnectLineMarkers(int seriesID) {
		// resolveBranch is false so that a missing series value comes back as null rather than the
		// default. Only then does the global setting apply.
		Object o = getFromLook(new IdentObj(-3, seriesID, -3), Attr.ConnectLineMarkers, false);
		if (o != null){
			return ((Boolean) o).booleanValue();
		}
		// The global getter resolves to the attribute default when no global value is set.
		return getConnectLineMarkers();
	}

	public void setConnectLineMarkers(int seriesID, boolean bConnectLineMarkers) {
		// Stored at series level with a wildcard group. It overrides the global value only for
		// this series.
		putToLook(new IdentObj(-3, seriesID, -3), Attr.ConnectLineMarkers, new Boolean(bConnectLineMarkers));
	}
	
	public boolean getConnectScatterMarkers() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.ConnectScatterMarkers);
		return ((Boolean) o).booleanValue();
	}

	public void setConnectScatterMarkers(boolean bConnectScatterMarkers) {
		putToLook(Identity.ID_GLOBAL, Attr.ConnectScatterMarkers, new Boolean(bConnectScatterMarkers));
	}

	public double getCubeSizeX() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.CubeSizeX);
		return ((Double) o).doubleValue();
	}

}
