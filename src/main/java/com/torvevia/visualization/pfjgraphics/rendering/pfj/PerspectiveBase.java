/*
 * Stores a chart's look settings in one map keyed by attribute and part identity, and exposes many
 * typed get and set pairs that each reduce to putToLook and getFromLook. A write first goes
 * through the attribute's range check. It is then offered to an optional external settings object,
 * and lands in the local map only if that object declines it. A read tries the external object and
 * then the map for the exact key, walks a fixed chain of broader keys in the map (misc, group and
 * series parts set to -3, then object-less keys, then the bare object id), and finally falls back
 * to the attribute's default. Several setters have side effects gated by the global Cascade flag,
 * such as switching a title's display on when its text becomes non-empty, or turning an axis
 * step's auto mode off. Fallback probes share one mutable KeyObject, and a few methods cast this
 * object to Perspective, so those methods need a Perspective instance and one instance is not
 * meant for concurrent reads.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.Annotations;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JChart_2D_Pie;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis.DateUtils;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.IStandardLook;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.StandardLookPFJ;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.place.PlaceUtilities;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.AnnotationType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IChartSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Identity;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;
import java.awt.Color;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.text.Format;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

	/**
	 * Marker for an absent line value. getNonZeroBaselineValue returns this same number, written
	 * there as a literal, when no baseline is stored for an axis, so callers compare results
	 * against this constant rather than against zero.
	 */
	public final static double NO_LINEVALUE = 1.234567E301;
	public static final int MAX_EXCEPTIONAL_RISERS = 256;
	public static final int NUM_PRESET_SERIES = 64;

	/**
	 * Factor of 0.05, one twentieth: multiplying a twip count by it gives points, which is the
	 * factor getDocumentWidthInPoints and getDocumentHeightInPoints apply as a literal.
	 */
	private static final double POINTS_TO_TWIPS = 0.050;

	/**
	 * Local store of every look value that cvomSettings does not take. Keys pair an attribute with
	 * a part identity. Only putToLook adds entries, each time with a freshly built KeyObject,
	 * while removeFromLook and removeAllLook delete them. It is a plain HashMap, so any sharing
	 * across threads needs outside synchronization.
	 */
	final Map<KeyObject, Object> m_look = new HashMap<KeyObject, Object>();
	/**
	 * Flags kept outside m_look, so getFromLook never sees them, cvomSettings is never offered
	 * them, and the removal helpers leave them alone. m_bPDELegendFontSizeSpacing starts false by
	 * the Java field default.
	 */
	boolean m_bPDECalc = false, m_bPDELegendFontSizeSpacing;
	/**
	 * Gauge look that maps object name strings to ids. makeIdentObjFromObjectID dereferences it,
	 * so every gauge id getter and every gauge setting accessor needs it set beforehand, or it
	 * fails with a NullPointerException.
	 */
	IStandardLook m_gaugeLook = null;
	Annotations m_annotations = null;
	/**
	 * A plain counter written only through setNumAnnotations; addAnnotationObject does not change
	 * it.
	 */
	int m_numAnnotations;
	/**
	 * Per-annotation object lists, created lazily by addAnnotationObject. Lookups match keys by
	 * IdentObj equals and hashCode, so a reader must pass an id equal to the one used when adding.
	 */
	Map<IdentObj, List<Object>> m_annotationData = new HashMap<IdentObj, List<Object>>();
	/**
	 * Optional external settings store. When set, it is asked first for the exact key on reads
	 * through getFromLook1, and it may accept writes in putToLook. The fallback probes in
	 * getFromLook and all removals use m_look only.
	 */
	ICVOMSettings cvomSettings = null;
	/**
	 * Single mutable key reused by the fallback probes, the removals and getNonZeroBaselineValue,
	 * so a lookup does not allocate a key for each step. Because this is shared instance state,
	 * two threads reading the same chart at once can overwrite each other's probe key. It never
	 * ends up inside m_look, because putToLook stores only a key it builds itself.
	 */
	KeyObject m_cachedKey = new KeyObject();
	boolean m_suppressLabelDrawing = false;
	/**
	 * Kept outside the look map and changed only by setUsePGSDKViewing.
	 */
	private boolean m_usePGSDKViewing = false;

	/**
	 * Public entry for generic property access. It resolves through the full fallback chain and
	 * ends at the attribute's default when no key matches.
	 */
	public Object getValue(IdentObj id, Attr attr) {
		return getFromLook(id, attr);
	}

	/**
	 * Same lookup, but passing false ends the chain in null instead of the attribute default, so a
	 * caller can tell an unset value from a defaulted one.
	 */
	public Object getValue(IdentObj id, Attr attr, boolean resolveCascade) {
		return getFromLook(id, attr, resolveCascade);
	}

	/**
	 * Generic write: the value is range-checked against attr and then stored in cvomSettings or in
	 * m_look.
	 */
	public void setValue(IdentObj id, Attr attr, Object value) {
		putToLook(id, attr, value);
	}

	/**
	 * Empty in this class. setViewing3DAnglePreset calls it with the new preset when cascade is
	 * on. It is package-private and not final, so a subclass in this package can give it behavior.
	 */
	void sync3DPresetParameters(int preset) {
	}

	/**
	 * Pass-through to DateUtils. The six fields are forwarded in the same order, and the result is
	 * whatever that helper computes.
	 */
	public long getMillisFromDate(int year, int month, int day, int hour, int minute, int second) {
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
	
	/**
	 * Builds a fresh object id from 9000 plus the level. A level outside 0..2 is logged as a
	 * warning and replaced by 0. So getTimeScaleLevel(1) gives 9001, while getTimeScaleLevel(7)
	 * logs and gives 9000. A new IdentObj is created on every call, never a cached one.
	 */
	public IdentObj getTimeScaleLevel(int level) {
		IdentObj ide = null;
		int id;

		if (level < 0 || level > 2) {
			logger.warn("getTimeScaleLevel was passed a value of "+level +" the acceptable range is from 0 to 2. Setting level to 0.");
			level = 0;
		}
		id = 9000 + level;
		ide = new IdentObj(id);
		return ide;
	}
	
	/**
	 * Same clamping as getTimeScaleLevel, offset from 9003. Level 0 gives 9003, level 2 gives
	 * 9005, and an out-of-range level logs and falls back to 9003. The two id ranges 9000..9002
	 * and 9003..9005 therefore never overlap.
	 */
	public IdentObj getTimeScaleLevelText(int level) {
		IdentObj ide = null;
		int id;

		if (level < 0 || level > 2) {
			logger.warn("getTimeScaleLevel was passed a value of "+level+" the acceptable range is from 0 to 2. Setting level to 0.");
			level = 0;
		}
		id = 9003 + level;
		ide = new IdentObj(id);
		return ide;
	}

	/**
	 * Reports headless only when the java.awt.headless system property is exactly the string true.
	 * An unset property or any other value gives false. A SecurityException from a restricted
	 * property read is swallowed and also gives false.
	 */
	public static boolean isHeadless() {
		boolean retval = false;
		try {
			retval = "true".equals(System.getProperty("java.awt.headless"));
		} 
		catch (SecurityException ex) {};
		return retval;
	}

	//(Object ID, Attribute ID)
	protected Object getFromLook(IdentObj ID, Attr attrID) {
		// Reads through this form always resolve to the attribute default at the end. Callers that
		// must detect an unset value use the three-argument form with false.
		return getFromLook(ID, attrID, true);
	}

	/**
	 * Exact-key read with a freshly built KeyObject: no fallback probes and no default.
	 */
	private Object getFromLook1(IdentObj ID, Attr attrID) {
		return getFromLook1(new KeyObject(attrID, ID));
	}

	/**
	 * cvomSettings takes precedence: a non-null value from it wins even when m_look holds a
	 * different value for the same key. A null from it, or no cvomSettings at all, falls through
	 * to m_look, where a missing key also yields null.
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
		// The exact key is the only step that consults cvomSettings; every later probe reads
		// m_look directly. Worked order for an id with object 521, series 2, group 5 and no misc
		// part: (521,2,5) exact, then (521,2,-3), (521,-3,5), (521,-3,-3). After that come
		// (-3,2,5), (-3,2), (-3,-3,5), the bare (521), and finally the default. The first key that
		// holds a non-null value ends the search.
		Object retval = getFromLook1(ID, attrID);
		if (retval != null)
			return retval;

		// The flags are computed once from the caller's id, so the later change calls on copies do
		// not alter which branches run.
		boolean series = !ID.isSERIES_NA();
		boolean group = !ID.isGROUP_NA();
		boolean object = !ID.isOBJECT_NA();

		boolean misc = !ID.isMISC_NA();
		// Only ids whose misc part is not NA take this step. They retry the same object, series
		// and group with misc set to -3 before any other part is widened.
		if (misc) {
			IdentObj copy = ID;
			if (misc) {
				copy = copy.changeMisc(-3);
				Object retval1 = m_look.get(m_cachedKey.set(attrID, copy));
				if (retval1 != null)
					return retval1;
			}
		}
		// Object-scoped widening runs only when the id names an object and at least one of series
		// or group. These copies keep the caller's misc part, while the later probes build new ids
		// with no misc argument.
		if ((series || group) && object) {
			IdentObj copy = ID;
			// With both parts present, each part is widened on its own before both together. So a
			// value stored for this object and series with group -3 is found before one stored for
			// this object and group with series -3.
			if (group && series) {
				copy = copy.changeGroup(-3);
				Object retval2 = m_look.get(m_cachedKey.set(attrID, copy));
				if (retval2 != null)
					return retval2;

				copy = copy.changeSeries(-3);
				// The group is restored from the original id because copy had its group set to -3
				// just above.
				copy = copy.changeGroup(ID.getGroupID());
				Object retval3 = m_look.get(m_cachedKey.set(attrID, copy));
				if (retval3 != null)
					return retval3;
			}

			// Reached from either branch. When only one of series or group is present, copy is
			// still the original id, and both parts become -3 here.
			copy = copy.changeGroup(-3);
			copy = copy.changeSeries(-3);
			Object retval4 = m_look.get(m_cachedKey.set(attrID, copy));
			if (retval4 != null)
				return retval4;
		}

		// From here on, the probes put -3 in the object slot, so a value stored with object -3 for
		// the same series and group is found.
		if (!ID.isSERIES_NA() && !ID.isGROUP_NA()) {
			IdentObj ID1 = new IdentObj(-3, ID.getSeriesID(), ID.getGroupID());
			Object retval5 = m_look.get(m_cachedKey.set(attrID, ID1));
			if (retval5 != null)
				return retval5;
		}

		// Series-only key, the same two-argument shape getSeries builds.
		if (!ID.isSERIES_NA()) {
			IdentObj ID1 = new IdentObj(-3, ID.getSeriesID());
			Object retval6 = m_look.get(m_cachedKey.set(attrID, ID1));
			if (retval6 != null)
				return retval6;
		}

		// Group-only key, the same shape getGroup builds.
		if (!ID.isGROUP_NA()) {
			IdentObj ID1 = new IdentObj(-3, -3, ID.getGroupID());
			Object retval7 = m_look.get(m_cachedKey.set(attrID, ID1));
			if (retval7 != null)
				return retval7;
		}

		// Last probe before the default: the bare object id, the shape the int-id overloads build.
		if (!ID.isOBJECT_NA()) {
			IdentObj ID1 = new IdentObj(ID.getObjectID());
			Object retval8 = m_look.get(m_cachedKey.set(attrID, ID1));
			if (retval8 != null)
				return retval8;
		}

		// With resolveBranch false, the caller gets null here and can apply its own fallback, as
		// getConnectLineMarkers(int), getMarkerDisplay(int) and getMarkerSize(int) do.
		if (resolveBranch) {
			return attrID.getDefault();
		}
		return null;
	}

	//(Object ID, Attribute ID, Object Value)
	protected void putToLook(IdentObj ID, Attr attr, Object value) {
		// A null attribute trips the assertion when assertions are enabled. Otherwise the call
		// returns without storing anything.
		if (attr == null) {
			assert false;
			return;
		}

		// Runs before either store, so an out-of-range value is checked whether cvomSettings or
		// m_look ends up holding it.
		attr.rangeCheckIfPossible(value);

		// A fresh key for each write. The shared m_cachedKey must not become a map key, because
		// later probes mutate it.
		KeyObject key = new KeyObject(attr, ID);
		// cvomSettings gets the first chance. If it returns true, m_look is not written, so an
		// older m_look entry for the same key can remain. Exact reads then still return the
		// cvomSettings value, because getFromLook1 asks it first.
		if (cvomSettings == null || !cvomSettings.setValue(key, value)) {
			// Reached when there is no cvomSettings or it returned false. A put replaces any
			// earlier value stored under an equal key.
			m_look.put(key, value);
		}
	}

	//(Object ID, Attribute ID)
	void removeFromLook(IdentObj ID, Attr attrID) {
		// Removes at most one entry from m_look. It tries the exact key first, then the same
		// object-less and object-only keys that getFromLook probes in its second half, and stops
		// at the first key that held a value. cvomSettings is not consulted, so a value held there
		// is still returned by the next read.
		Object value = m_look.remove(m_cachedKey.set(attrID, ID));
		if (value == null) {
			// Example: removing (521,2,5) when only (-3,2) is stored first misses (-3,2,5), then
			// removes (-3,2). The group-only and object-only keys are then left untouched.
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

	/**
	 * Clears a series-and-group value stored with object -3. If nothing is stored there,
	 * removeFromLook goes on to the broader keys, so a series-wide or group-wide value can be
	 * removed instead.
	 */
	void deleteAttribute(int iSeries, int iGroup, Attr attr) {
		removeFromLook(new IdentObj(-3, iSeries, iGroup), attr);
	}

	/**
	 * Targets (-3, series, -3). If that exact key is empty, the removal chain's later probes may
	 * delete a broader value instead.
	 */
	void deleteAttribute(int iSeries, Attr attr) {
		removeFromLook(new IdentObj(-3, iSeries, -3), attr);
	}
	
	/**
	 * Passes the id straight through, so the removal chain starts at exactly this key.
	 */
	void deleteAttribute(IdentObj ide, Attr attr) {
		removeFromLook(ide, attr);
	}

	public boolean getPDECalc() {
		return m_bPDECalc;
	}

	public void setPDECalc(boolean bPDECalc) {
		m_bPDECalc = bPDECalc;
	}

	/**
	 * Stores the flag only; in this class it is read back only by getSuppressLabelDrawing.
	 */
	public void suppressLabelDrawing(boolean suppress) {
		m_suppressLabelDrawing = suppress;
	}

	public boolean getSuppressLabelDrawing() {
		return m_suppressLabelDrawing;
	}

	/**
	 * Global legend position, resolved down to the attribute default. The cast assumes the stored
	 * or default value is an Integer.
	 */
	public int getLegendPosition() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.LegendPosition);
		return ((Integer) o).intValue();
	}

	/**
	 * Boxes the position as an Integer, the type getLegendPosition casts to. A value of another
	 * type stored through setValue would break that getter.
	 */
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

	/**
	 * Per-object tick setting. The id goes through the full fallback chain, so a value stored
	 * under the bare object id also answers for series and group variants of it that have no value
	 * of their own.
	 */
	public boolean getDrawTicksPerpendicular(IdentObj id) {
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

	/**
	 * The O1 major tick accessors all share object id 761 and differ only in the attribute.
	 * Display and style under the same id are independent look entries.
	 */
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

	/**
	 * Object id 762 is shared by the O1 minor tick display, its style and getO1MinorTickCount
	 * further down.
	 */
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

	/**
	 * Tick count per object id. getO1MinorTickCount reaches this with id 762.
	 */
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

	/**
	 * X1 major ticks use object id 765 and X1 minor ticks 766. Y1 uses 767 and 768, and Y2 uses
	 * 769 and 770.
	 */
	public boolean getX1MajorTickDisplay() {
		return getDisplay(new IdentObj(765));
	}

	public void setX1MajorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(765), bDisplayTick);
	}

	public double getX1MajorTickStep() {
		return getTickStep(new IdentObj(765));
	}

	/**
	 * An explicit step turns the auto step off for id 765, but only while cascade is on. With
	 * cascade off the step is stored and the auto flag keeps whatever value it had.
	 */
	public void setX1MajorTickStep(double dStep) {
		setTickStep(new IdentObj(765), dStep);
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

	/**
	 * Unlike setX1MajorTickStep, the minor step setter leaves the auto flag alone even when
	 * cascade is on.
	 */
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

	/**
	 * Same cascade rule as setX1MajorTickStep, applied to id 767.
	 */
	public void setY1MajorTickStep(double dStep) {
		setTickStep(new IdentObj(767), dStep);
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

	/**
	 * Same cascade rule, applied to id 769.
	 */
	public void setY2MajorTickStep(double dStep) {
		setTickStep(new IdentObj(769), dStep);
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
	 * Reads the tick count stored under id 762, the id also used by the O1 minor tick display and
	 * style.
	 */
	public int getO1MinorTickCount() {
		return getTickCount(new IdentObj(762));
	}

	public void setO1MinorTickCount(int tickCount) {
		setTickCount(new IdentObj(762), tickCount);
	}

	/**
	 * Id 772 is reached only through these two display accessors in this class.
	 */
	public boolean getZ1MinorTickDisplay() {
		return getDisplay(new IdentObj(772));
	}

	public void setZ1MinorTickDisplay(boolean bDisplayTick) {
		setDisplay(new IdentObj(772), bDisplayTick);
	}

	/**
	 * Tick steps are stored as Double. An Integer stored under TickStep through setValue would
	 * make this cast fail.
	 */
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

	/**
	 * Stores under IdentObj.GLOBAL, while the neighbouring global setters use Identity.ID_GLOBAL.
	 */
	public void setUseOffScreen(boolean bUse) {
		putToLook(IdentObj.GLOBAL, Attr.UseOffScreen, new Boolean(bUse));
	}

	public boolean getConnectLineMarkers() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.ConnectLineMarkers);
		return ((Boolean) o).booleanValue();
	}

	public void setConnectLineMarkers(boolean bConnectLineMarkers) {
		putToLook(Identity.ID_GLOBAL, Attr.ConnectLineMarkers, new Boolean(bConnectLineMarkers));
	}

	/**
	 * Per-series override with a fallback to the global flag. resolveBranch is false, so an
	 * attribute default cannot hide the global value. The key (-3, series, -3) still walks the
	 * broader probes first, so a matching series-only or group-only entry also counts as an
	 * override.
	 */
	public boolean getConnectLineMarkers(int seriesID) {
		Object o = getFromLook(new IdentObj(-3, seriesID, -3), Attr.ConnectLineMarkers, false);
		if (o != null){
			return ((Boolean) o).booleanValue();
		}
		return getConnectLineMarkers();
	}

	/**
	 * Stores only the per-series key. The global value from setConnectLineMarkers(boolean) stays
	 * in effect for the other series.
	 */
	public void setConnectLineMarkers(int seriesID, boolean bConnectLineMarkers) {
		putToLook(new IdentObj(-3, seriesID, -3), Attr.ConnectLineMarkers, new Boolean(bConnectLineMarkers));
	}
	
	public boolean getConnectScatterMarkers() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.ConnectScatterMarkers);
		return ((Boolean) o).booleanValue();
	}

	public void setConnectScatterMarkers(boolean bConnectScatterMarkers) {
		putToLook(Identity.ID_GLOBAL, Attr.ConnectScatterMarkers, new Boolean(bConnectScatterMarkers));
	}

	/**
	 * Cube size, translation, viewer and wall values are global doubles. The setters box them with
	 * Double.valueOf, and the getters cast them back to Double.
	 */
	public double getCubeSizeX() {
		Object o = getFromLook(Identity.ID_GLOBAL, Attr.CubeSizeX);
		return ((Double) o).doubleValue();
	}


	/*
	* Accessors for cube, label, grid, title and marker settings stored in the look map.
	*/

    public void setCubeSizeX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeSizeX, Double.valueOf(d));
    }

    public double getCubeSizeY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeSizeY)).doubleValue();
    }

    public void setCubeSizeY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeSizeY, Double.valueOf(d));
    }

    public double getCubeSizeZ() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeSizeZ)).doubleValue();
    }

    public void setCubeSizeZ(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeSizeZ, Double.valueOf(d));
    }

    public double getCubeTranslationX() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeTranslationX)).doubleValue();
    }

    public void setCubeTranslationX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeTranslationX, Double.valueOf(d));
    }

    public double getCubeTranslationY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeTranslationY)).doubleValue();
    }

    public void setCubeTranslationY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeTranslationY, Double.valueOf(d));
    }

    public double getCubeTranslationZ() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeTranslationZ)).doubleValue();
    }

    public void setCubeTranslationZ(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeTranslationZ, Double.valueOf(d));
    }

    public double getCubeViewerX() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeViewerX)).doubleValue();
    }

    public void setCubeViewerX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeViewerX, Double.valueOf(d));
    }

    public double getCubeViewerY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeViewerY)).doubleValue();
    }

    public void setCubeViewerY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeViewerY, Double.valueOf(d));
    }

    public double getCubeViewerZ() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeViewerZ)).doubleValue();
    }

    public void setCubeViewerZ(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeViewerZ, Double.valueOf(d));
    }

    public boolean getCubeIsometricProjection() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.CubeIsometricProjection)).booleanValue();
    }

    public void setCubeIsometricProjection(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeIsometricProjection, Boolean.valueOf(z));
    }

    public boolean getCubeSquareRisers() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.CubeSquareRisers)).booleanValue();
    }

    public void setCubeSquareRisers(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeSquareRisers, Boolean.valueOf(z));
    }

    public int getColorMode() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.ColorMode)).intValue();
    }

    public void setColorMode(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.ColorMode, Integer.valueOf(i));
    }

    public boolean getAutoshading() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.Autoshading)).booleanValue();
    }

    public void setAutoshading(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.Autoshading, Boolean.valueOf(z));
    }

    public boolean getAutoshadingWalls() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.AutoshadingWalls)).booleanValue();
    }

    public void setAutoshadingWalls(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.AutoshadingWalls, Boolean.valueOf(z));
    }

    public double getCubeWallThickX() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeWallThickX)).doubleValue();
    }

    public void setCubeWallThickX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeWallThickX, Double.valueOf(d));
    }

    public double getCubeWallThickY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeWallThickY)).doubleValue();
    }

    public void setCubeWallThickY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeWallThickY, Double.valueOf(d));
    }

    public double getCubeWallThickZ() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeWallThickZ)).doubleValue();
    }

    public void setCubeWallThickZ(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeWallThickZ, Double.valueOf(d));
    }

    public double getCubeZoomFactor() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubeZoomFactor)).doubleValue();
    }

    public void setCubeZoomFactor(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeZoomFactor, Double.valueOf(d));
    }

    public boolean getDataItemsAlongSeries() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.DataItemsAlongSeries)).booleanValue();
    }

    public void setDataItemsAlongSeries(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.DataItemsAlongSeries, Boolean.valueOf(z));
    }

    /**
     * The time-scale data text format lives under object id 606 and is handled by the generic text
     * format accessors.
     */
    public Format getTimeScaleDataTextFormat() {
        return getTextFormat(new IdentObj(606));
    }

    public void setTimeScaleDataTextFormat(Format format) {
        setTextFormat(new IdentObj(606), format);
    }

    /**
     * The default angle is the global entry. Per-series angles come from getDataTextAngle(int),
     * which falls back to this value.
     */
    public int getDataTextAngleDefault() {
        return getDataTextAngle(Identity.ID_GLOBAL);
    }

    /**
     * Writes the global entry that getDataTextAngle(int) falls back to for every series without
     * its own angle.
     */
    public void setDataTextAngleDefault(int i) {
        setDataTextAngle(Identity.ID_GLOBAL, i);
    }

    /**
     * Uses the generic Display attribute on Identity.DataText, while the IdentObj overloads below
     * use the separate DataTextDisplay attribute, so the two can report different values.
     */
    public boolean getDataTextDisplay() {
        return getDisplay(Identity.DataText);
    }

    public void setDataTextDisplay(boolean z) {
        setDisplay(Identity.DataText, z);
    }

    /**
     * Writes DataTextDisplay, not Display, so a value set here is not seen by
     * getDataTextDisplay().
     */
    public void setDataTextDisplay(IdentObj identObj, boolean z) {
        putToLook(identObj, Attr.DataTextDisplay, Boolean.valueOf(z));
    }

    public boolean getDataTextDisplay(IdentObj identObj) {
        return ((Boolean) getFromLook(identObj, Attr.DataTextDisplay)).booleanValue();
    }

    public boolean getCustomDataText(IdentObj identObj) {
        return ((Boolean) getFromLook(identObj, Attr.CustomDataText)).booleanValue();
    }

    public void setCustomDataText(IdentObj identObj, boolean z) {
        putToLook(identObj, Attr.CustomDataText, Boolean.valueOf(z));
    }

    /**
     * Global radius default, consulted by getDataTextRadius(int) when no series value resolves.
     */
    public int getDataTextRadiusDefault() {
        return getDataTextRadius(Identity.ID_GLOBAL);
    }

    /**
     * Writes the global radius that the per-series and per-pair radius getters end at.
     */
    public void setDataTextRadiusDefault(int i) {
        setDataTextRadius(Identity.ID_GLOBAL, i);
    }

    public int getDepthAngle() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.DepthAngle)).intValue();
    }

    public void setDepthAngle(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.DepthAngle, Integer.valueOf(i));
    }

    public int getDepthRadius() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.DepthRadius)).intValue();
    }

    public void setDepthRadius(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.DepthRadius, Integer.valueOf(i));
    }

    /**
     * The 3D floor and the left and right walls are object ids 1002 to 1004, and they reuse the
     * generic Display attribute.
     */
    public boolean getDisplay3DFloor() {
        return getDisplay(new IdentObj(1002));
    }

    public void setDisplay3DFloor(boolean z) {
        setDisplay(new IdentObj(1002), z);
    }

    public boolean getDisplay3DLeftWall() {
        return getDisplay(new IdentObj(1003));
    }

    public void setDisplay3DLeftWall(boolean z) {
        setDisplay(new IdentObj(1003), z);
    }

    public boolean getDisplay3DRightWall() {
        return getDisplay(new IdentObj(1004));
    }

    public void setDisplay3DRightWall(boolean z) {
        setDisplay(new IdentObj(1004), z);
    }

    public int getDualAxisSplitPosition() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.DualAxisSplitPosition)).intValue();
    }

    public void setDualAxisSplitPosition(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.DualAxisSplitPosition, Integer.valueOf(i));
    }

    /**
     * The footnote accessors share object id 3. Autofit, display and text are separate attributes
     * under it.
     */
    public boolean getFootnoteAutofit() {
        return getAutofit(new IdentObj(3));
    }

    public void setFootnoteAutofit(boolean z) {
        setAutofit(new IdentObj(3), z);
    }

    public boolean getFootnoteDisplay() {
        return getDisplay(new IdentObj(3));
    }

    public void setFootnoteDisplay(boolean z) {
        setDisplay(new IdentObj(3), z);
    }

    public String getFootnoteString() {
        return getTextString(new IdentObj(3));
    }

    /**
     * With cascade on, a non-empty footnote also turns its display on. An empty string leaves the
     * display flag unchanged and does not turn it off. When cascade is on the string must be
     * non-null, since length() is called on it; with cascade off the && stops before that call.
     */
    public void setFootnoteString(String str) {
        setTextString(new IdentObj(3), str);
        if (getCascade() && str.length() > 0) {
            setFootnoteDisplay(true);
        }
    }

    /**
     * Frame display uses object id 2.
     */
    public boolean getFrameDisplay() {
        return getDisplay(new IdentObj(2));
    }

    public void setFrameDisplay(boolean z) {
        setDisplay(new IdentObj(2), z);
    }

    /**
     * 3D grid display flags: the floor uses 1013 and 1014, the left wall 1015 and 1016, the right
     * wall 1017 and 1018, and the riser 1006 to 1008.
     */
    public boolean getGrid3DFloorDisplayX() {
        return getDisplay(new IdentObj(1013));
    }

    public void setGrid3DFloorDisplayX(boolean z) {
        setDisplay(new IdentObj(1013), z);
    }

    public boolean getGrid3DFloorDisplayZ() {
        return getDisplay(new IdentObj(1014));
    }

    public void setGrid3DFloorDisplayZ(boolean z) {
        setDisplay(new IdentObj(1014), z);
    }

    public boolean getGrid3DLeftWallDisplayY() {
        return getDisplay(new IdentObj(1015));
    }

    public void setGrid3DLeftWallDisplayY(boolean z) {
        setDisplay(new IdentObj(1015), z);
    }

    public boolean getGrid3DLeftWallDisplayZ() {
        return getDisplay(new IdentObj(1016));
    }

    public void setGrid3DLeftWallDisplayZ(boolean z) {
        setDisplay(new IdentObj(1016), z);
    }

    public boolean getGrid3DRightWallDisplayX() {
        return getDisplay(new IdentObj(1017));
    }

    public void setGrid3DRightWallDisplayX(boolean z) {
        setDisplay(new IdentObj(1017), z);
    }

    public boolean getGrid3DRightWallDisplayY() {
        return getDisplay(new IdentObj(1018));
    }

    public void setGrid3DRightWallDisplayY(boolean z) {
        setDisplay(new IdentObj(1018), z);
    }

    public boolean getGrid3DRiserDisplayX() {
        return getDisplay(new IdentObj(1006));
    }

    public void setGrid3DRiserDisplayX(boolean z) {
        setDisplay(new IdentObj(1006), z);
    }

    public boolean getGrid3DRiserDisplayY() {
        return getDisplay(new IdentObj(1007));
    }

    public void setGrid3DRiserDisplayY(boolean z) {
        setDisplay(new IdentObj(1007), z);
    }

    public boolean getGrid3DRiserDisplayZ() {
        return getDisplay(new IdentObj(1008));
    }

    public void setGrid3DRiserDisplayZ(boolean z) {
        setDisplay(new IdentObj(1008), z);
    }

    public boolean getLegendAutomatic() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.LegendAutomatic)).booleanValue();
    }

    public void setLegendAutomatic(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendAutomatic, Boolean.valueOf(z));
    }

    /**
     * Legend display is the Display attribute on object id 12, separate from LegendAutomatic,
     * which is a global attribute.
     */
    public boolean getLegendDisplay() {
        return getDisplay(new IdentObj(12));
    }

    public void setLegendDisplay(boolean z) {
        setDisplay(new IdentObj(12), z);
    }

    public int getLegendMarkerPosition() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.LegendMarkerPosition)).intValue();
    }

    public void setLegendMarkerPosition(int i) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendMarkerPosition, Integer.valueOf(i));
    }

    public boolean getLegendTextAutofit() {
        return getAutofit(Identity.LegendText);
    }

    public void setLegendTextAutofit(boolean z) {
        setAutofit(Identity.LegendText, z);
    }

    public boolean getMarkerDepth() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.MarkerDepth)).booleanValue();
    }

    public void setMarkerDepth(boolean z) {
        putToLook(Identity.ID_GLOBAL, Attr.MarkerDepth, Boolean.valueOf(z));
    }

    /**
     * The global marker display is stored under Identity.Marker, and per-marker lookups in
     * getMarkerDisplay(int) fall back to it.
     */
    public boolean getMarkerDisplay() {
        return ((Boolean) getFromLook(Identity.Marker, Attr.Display)).booleanValue();
    }

    public void setMarkerDisplay(boolean z) {
        putToLook(Identity.Marker, Attr.Display, Boolean.valueOf(z));
    }

    /**
     * Per-marker value from getMarker(i), which is (255, i), read without the attribute default.
     * When no override resolves, the global Identity.Marker value is returned, and that lookup
     * does resolve to the default.
     */
    public boolean getMarkerDisplay(int i) {
        Boolean bool = (Boolean) getFromLook(getMarker(i), Attr.Display, false);
        return bool != null ? bool.booleanValue() : getMarkerDisplay();
    }

    public void setMarkerDisplay(int i, boolean z) {
        putToLook(getMarker(i), Attr.Display, Boolean.valueOf(z));
    }

    /**
     * Resets all per-marker overrides, then sets the global value. The sweep removes every m_look
     * entry with object id 255 and the Display attribute. The put runs afterwards, so the new
     * global value survives whatever key Identity.Marker maps to. Values held by cvomSettings are
     * not cleared and still win on exact reads.
     */
    public void setMarkerDisplayAll(boolean z) {
        removeAllLook(255, Attr.Display);
        putToLook(Identity.Marker, Attr.Display, Boolean.valueOf(z));
    }

    // Removes every look entry whose object id and attribute both match.
    private void removeAllLook(int i, Attr attr) {
        // The iterator's own remove keeps the walk valid while entries are deleted; removing
        // through m_look directly during the loop would make the iterator throw
        // ConcurrentModificationException. The attribute is compared by reference, so only the
        // same Attr instance matches.
        Iterator iterator = m_look.keySet().iterator();
        while (iterator.hasNext()) {
            KeyObject keyObject = (KeyObject) iterator.next();
            if (keyObject.getIdentObj().getObjectID() == i && keyObject.getAttr() == attr) {
                iterator.remove();
            }
        }
    }

    /**
     * The default marker size is the global entry; getMarkerSize(int) falls back to it.
     */
    public int getMarkerSizeDefault() {
        return getMarkerSize(Identity.ID_GLOBAL);
    }

    /**
     * Writes the global marker size that the per-series and per-pair getMarkerSize calls end at.
     */
    public void setMarkerSizeDefault(int i) {
        setMarkerSize(Identity.ID_GLOBAL, i);
    }

    /**
     * O1 axis side uses object id 2001. The X1, Y1 and Y2 axis-level accessors use 2003, 2004 and
     * 2005.
     */
    public int getO1AxisSide() {
        return getAxisSide(new IdentObj(2001));
    }

    public void setO1AxisSide(int i) {
        setAxisSide(new IdentObj(2001), i);
    }

    public boolean getO1ExcludeMaxLabel() {
        return getExcludeMaxLabel(Identity.O1Label);
    }

    public void setO1ExcludeMaxLabel(boolean z) {
        setExcludeMaxLabel(Identity.O1Label, z);
    }

    public boolean getO1ExcludeMinLabel() {
        return getExcludeMinLabel(Identity.O1Label);
    }

    public void setO1ExcludeMinLabel(boolean z) {
        setExcludeMinLabel(Identity.O1Label, z);
    }

    public boolean getO1LabelAutofit() {
        return getAutofit(Identity.O1Label);
    }

    public void setO1LabelAutofit(boolean z) {
        setAutofit(Identity.O1Label, z);
    }

    public boolean getO1LabelDisplay() {
        return getDisplay(Identity.O1Label);
    }

    public void setO1LabelDisplay(boolean z) {
        setDisplay(Identity.O1Label, z);
    }

    public boolean getO1LabelStagger() {
        return getLabelStagger(Identity.O1Label);
    }

    public void setO1LabelStagger(boolean z) {
        setLabelStagger(Identity.O1Label, z);
    }

    public boolean getO1LabelWrap() {
        return getTextWrap(Identity.O1Label);
    }

    public void setO1LabelWrap(boolean z) {
        setTextWrap(Identity.O1Label, z);
    }

    /**
     * O1 grids use 515 for major and 516 for minor. getO1MinorGridCount also uses 516.
     */
    public boolean getO1MajorGridDisplay() {
        return getDisplay(new IdentObj(515));
    }

    public void setO1MajorGridDisplay(boolean z) {
        setDisplay(new IdentObj(515), z);
    }

    public int getO1MajorGridStyle() {
        return getGridStyle(new IdentObj(515));
    }

    public void setO1MajorGridStyle(int i) {
        setGridStyle(new IdentObj(515), i);
    }

    public boolean getO1MinorGridDisplay() {
        return getDisplay(new IdentObj(516));
    }

    public void setO1MinorGridDisplay(boolean z) {
        setDisplay(new IdentObj(516), z);
    }

    public int getO1MinorGridStyle() {
        return getGridStyle(new IdentObj(516));
    }

    public void setO1MinorGridStyle(int i) {
        setGridStyle(new IdentObj(516), i);
    }

    /**
     * O1 title accessors share object id 8. The O2 title uses 9, the X1 title 10, the Y1 title 6
     * and the Y2 title 7.
     */
    public boolean getO1TitleAutofit() {
        return getAutofit(new IdentObj(8));
    }

    public void setO1TitleAutofit(boolean z) {
        setAutofit(new IdentObj(8), z);
    }

    public boolean getO1TitleDisplay() {
        return getDisplay(new IdentObj(8));
    }

    public void setO1TitleDisplay(boolean z) {
        setDisplay(new IdentObj(8), z);
    }

    public String getO1TitleString() {
        return getTextString(new IdentObj(8));
    }

    /**
     * Same cascade rule as setFootnoteString: a non-empty title switches on display for id 8.
     */
    public void setO1TitleString(String str) {
        setTextString(new IdentObj(8), str);
        if (getCascade() && str.length() > 0) {
            setO1TitleDisplay(true);
        }
    }

    public boolean getO2ExcludeMaxLabel() {
        return getExcludeMaxLabel(Identity.O2Label);
    }

    public void setO2ExcludeMaxLabel(boolean z) {
        setExcludeMaxLabel(Identity.O2Label, z);
    }

    public boolean getO2ExcludeMinLabel() {
        return getExcludeMinLabel(Identity.O2Label);
    }

    public void setO2ExcludeMinLabel(boolean z) {
        setExcludeMinLabel(Identity.O2Label, z);
    }

    /**
     * Legend label type, percent value format, totals display and the bubble size limits are
     * stored under object id 2000 rather than ID_GLOBAL.
     */
    public int getLegendLabelType() {
        return ((Integer) getFromLook(new IdentObj(2000), Attr.LegendLabelType)).intValue();
    }

    public void setLegendLabelType(int i) {
        putToLook(new IdentObj(2000), Attr.LegendLabelType, Integer.valueOf(i));
    }

    public boolean getO2LabelAutofit() {
        return getAutofit(Identity.O2Label);
    }

    public void setO2LabelAutofit(boolean z) {
        setAutofit(Identity.O2Label, z);
    }

    public boolean getO2LabelDisplay() {
        return getDisplay(Identity.O2Label);
    }

    public void setO2LabelDisplay(boolean z) {
        setDisplay(Identity.O2Label, z);
    }

    /**
     * Stock display flags: close ticks 551, open ticks 552, close split 550. getStockCloseTick and
     * getStockOpenTick build ids on 551 and 552 with extra parts.
     */
    public boolean getStockCloseTicksDisplay() {
        return getDisplay(new IdentObj(551));
    }

    public void setStockCloseTicksDisplay(boolean z) {
        setDisplay(new IdentObj(551), z);
    }

    public boolean getStockOpenTicksDisplay() {
        return getDisplay(new IdentObj(552));
    }

    public void setStockOpenTicksDisplay(boolean z) {
        setDisplay(new IdentObj(552), z);
    }

    public boolean getStockCloseSplitDisplay() {
        return getDisplay(new IdentObj(550));
    }

    public void setStockCloseSplitDisplay(boolean z) {
        setDisplay(new IdentObj(550), z);
    }

    public boolean getO2LabelWrap() {
        return getTextWrap(Identity.O2Label);
    }

    public void setO2LabelWrap(boolean z) {
        setTextWrap(Identity.O2Label, z);
    }

    public boolean getO2TitleAutofit() {
        return getAutofit(new IdentObj(9));
    }

    public void setO2TitleAutofit(boolean z) {
        setAutofit(new IdentObj(9), z);
    }

    public boolean getO2TitleDisplay() {
        return getDisplay(new IdentObj(9));
    }

    public void setO2TitleDisplay(boolean z) {
        setDisplay(new IdentObj(9), z);
    }

    public String getO2TitleString() {
        return getTextString(new IdentObj(9));
    }

    /**
     * Same cascade rule, switching on display for id 9.
     */
    public void setO2TitleString(String str) {
        setTextString(new IdentObj(9), str);
        if (getCascade() && str.length() > 0) {
            setO2TitleDisplay(true);
        }
    }

    public double getCubePanX() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubePanX)).doubleValue();
    }

    public void setCubePanX(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubePanX, Double.valueOf(d));
    }

    public double getCubePanY() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.CubePanY)).doubleValue();
    }

    public void setCubePanY(double d) {
        putToLook(Identity.ID_GLOBAL, Attr.CubePanY, Double.valueOf(d));
    }

    /**
     * The pie settings from here on are global Integer entries, except ring total display, which
     * is Display on object id 541.
     */
    public int getPieDepth() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.PieDepth)).intValue();
    }


    
	public void setPieDepth(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieDepth, new Integer(value));
    }
    
    public int getPieLabelDisplay() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieLabelDisplay)).intValue();
    }
    public void setPieLabelDisplay(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieLabelDisplay, new Integer(value));
    }
    
    public int getPieRingSize() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieRingSize)).intValue();
    }
    public void setPieRingSize(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieRingSize, new Integer(value));
    }
    
    public boolean getPieRingTotalDisplay() {
        return getDisplay(new IdentObj(541));
    }
    public void setPieRingTotalDisplay(boolean value) {
        setDisplay(new IdentObj(541), value);
    }
    
    public int getPieRotate() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieRotate)).intValue();
    }
    public void setPieRotate(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieRotate, new Integer(value));
    }
    /**
     * Alias of the pie rotation. Reading or writing the circular start angle goes through
     * PieRotate, so the two names report the same value.
     */
    public int getCircularChartStartAngle() {
        return getPieRotate();
    }
    public void setCircularChartStartAngle(int value) {
        setPieRotate(value);
    }
    
    public int getPiesPerRow() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PiesPerRow)).intValue();
    }
    public void setPiesPerRow(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PiesPerRow, new Integer(value));
    }
    
    public int getPieTilt() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieTilt)).intValue();
    }
    public void setPieTilt(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.PieTilt, new Integer(value));
    }
    public boolean getReshapeEnable() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReshapeEnable)).booleanValue();
    }
    public void setReshapeEnable(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReshapeEnable, new Boolean(value));
    }
    
    public boolean getResizeBarMode() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ResizeBarMode)).booleanValue();
    }
    public void setResizeBarMode(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ResizeBarMode, new Boolean(value));
    }
    
    /**
     * Grid count per object id; getO1MinorGridCount calls this with id 516.
     */
    public int getGridCount(IdentObj id) {
        return ((Integer) getFromLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.GridCount)).intValue();
    }
    public int getGridCount(int id) {
        return getGridCount(new IdentObj(id));
    }
    public void setGridCount(IdentObj id, int value) {
        putToLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.GridCount, new Integer(value));
    }
    public void setGridCount(int id, int value) {
        setGridCount(new IdentObj(id), value);
    }
    
    public double getStock52WeekHighValue() {
        return ((Double) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Stock52WeekHighValue)).doubleValue();
    }
    /**
     * Storing a 52-week high also turns on display for id 548 when cascade is on. Unlike the title
     * setters there is no value check, so any value, zero included, triggers it.
     */
    public void setStock52WeekHighValue(double value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Stock52WeekHighValue, new Double(value));
        if (getCascade()) {
            setStock52WeekHighDisplay(true);
        }
    }
    
    public boolean getReverseGroups() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReverseGroups)).booleanValue();
    }
    public void setReverseGroups(boolean value) {
        // Stores only the flag; no labels are moved. getGroupLabel mirrors the index at read time.
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReverseGroups, new Boolean(value));
    }
    
    public boolean getReverseSeries() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReverseSeries)).booleanValue();
    }
    public void setReverseSeries(boolean value) {
        // Stores only the flag; getSeriesLabel(int) mirrors the series index at read time.
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ReverseSeries, new Boolean(value));
    }
    
    public int getRiser3DThicknessY() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Riser3DThicknessY)).intValue();
    }
    public void setRiser3DThicknessY(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Riser3DThicknessY, new Integer(value));
    }
    
    public int getRiserBarGroupSpacing() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.RiserBarGroupSpacing)).intValue();
    }
    public void setRiserBarGroupSpacing(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.RiserBarGroupSpacing, new Integer(value));
    }
    
    public int getRiserWidth() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.RiserWidth)).intValue();
    }
    public void setRiserWidth(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.RiserWidth, new Integer(value));
    }
    
    public boolean getScaleFromZero() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScaleFromZero)).booleanValue();
    }
    public void setScaleFromZero(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScaleFromZero, new Boolean(value));
    }
    
    public int getSelectionEnable() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SelectionEnable)).intValue();
    }
    public void setSelectionEnable(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SelectionEnable, new Integer(value));
    }
    
    public boolean getSelectionEnableMove() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SelectionEnableMove)).booleanValue();
    }
    public void setSelectionEnableMove(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SelectionEnableMove, new Boolean(value));
    }
    
    public int getShadowXOffsetDefault() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ShadowXOffsetDefault)).intValue();
    }
    public void setShadowXOffsetDefault(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ShadowXOffsetDefault, new Integer(value));
    }
    
    public int getShadowYOffsetDefault() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ShadowYOffsetDefault)).intValue();
    }
    public void setShadowYOffsetDefault(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ShadowYOffsetDefault, new Integer(value));
    }
    /**
     * Stock overlay display flags: 52-week high 548, low 549, moving average 553.
     */
    public boolean getStock52WeekHighDisplay() {
        return getDisplay(new IdentObj(548));
    }
    public void setStock52WeekHighDisplay(boolean value) {
        setDisplay(new IdentObj(548), value);
    }
    
    public boolean getStock52WeekLowDisplay() {
        return getDisplay(new IdentObj(549));
    }
    public void setStock52WeekLowDisplay(boolean value) {
        setDisplay(new IdentObj(549), value);
    }
    public boolean getStockMovingAverageDisplay() {
        return getDisplay(new IdentObj(553));
    }
    public void setStockMovingAverageDisplay(boolean value) {
        setDisplay(new IdentObj(553), value);
    }
    
    public int getStockRiserWidthVC() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockRiserWidthVC)).intValue();
    }
    public void setStockRiserWidthVC(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockRiserWidthVC, new Integer(value));
    }
    
    public int getStockTickWidthVC() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockTickWidthVC)).intValue();
    }
    public void setStockTickWidthVC(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockTickWidthVC, new Integer(value));
    }
    public int getStockTickHeightVC() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockTickHeightVC)).intValue();
    }
    public void setStockTickHeightVC(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.StockTickHeightVC, new Integer(value));
    }
    
    /**
     * The subtitle uses object id 4 and the title uses id 5.
     */
    public boolean getSubtitleAutofit() {
        return getAutofit(new IdentObj(4));
    }
    public void setSubtitleAutofit(boolean value) {
        setAutofit(new IdentObj(4), value);
    }
    public boolean getSubtitleDisplay() {
        return getDisplay(new IdentObj(4));
    }
    public void setSubtitleDisplay(boolean value) {
        setDisplay(new IdentObj(4), value);
    }
    public String getSubtitleString() {
        return getTextString(new IdentObj(4));
    }
    /**
     * Same cascade rule: a non-empty subtitle switches on display for id 4, and a null value fails
     * only when cascade is on.
     */
    public void setSubtitleString(String value) {
        setTextString(new IdentObj(4), value);
        if (getCascade() && value.length() > 0) {
            setSubtitleDisplay(true);
        }
    }
    public boolean getTitleAutofit() {
        return getAutofit(new IdentObj(5));
    }
    public void setTitleAutofit(boolean value) {
        setAutofit(new IdentObj(5), value);
    }
    public boolean getTitleDisplay() {
        return getDisplay(new IdentObj(5));
    }
    public void setTitleDisplay(boolean value) {
        setDisplay(new IdentObj(5), value);
    }
    public String getTitleString() {
        return getTextString(new IdentObj(5));
    }
    /**
     * Same cascade rule for the main title, id 5.
     */
    public void setTitleString(String value) {
        setTextString(new IdentObj(5), value);
        if (getCascade() && value.length() > 0) {
            setTitleDisplay(true);
        }
    }
    
    public int getViewing3DAnglePreset() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Viewing3DAnglePreset)).intValue();
    }
    /**
     * The preset is stored first. Then, only with cascade on, it is passed to
     * sync3DPresetParameters, which is empty in this class.
     */
    public void setViewing3DAnglePreset(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.Viewing3DAnglePreset, new Integer(value));
        if (getCascade()) {
            sync3DPresetParameters(value);
        }
    }
    
    /**
     * X1 axis-level attributes (descending, side, off-scale, log scale, scale limits) use id 2003.
     * Its label attributes use 524, and its grids use 525 and 526.
     */
    public boolean getX1AxisDescending() {
        return getAxisDescending(new IdentObj(2003));
    }
    public void setX1AxisDescending(boolean value) {
        setAxisDescending(new IdentObj(2003), value);
    }
    public int getX1AxisSide() {
        return getAxisSide(new IdentObj(2003));
    }
    public void setX1AxisSide(int value) {
        setAxisSide(new IdentObj(2003), value);
    }
    public boolean getX1OffScaleDisplay() {
        return getDisplayOffScale(new IdentObj(2003));
    }
    public void setX1OffScaleDisplay(boolean value) {
        setDisplayOffScale(new IdentObj(2003), value);
    }
    public boolean getX1ExcludeMaxLabel() {
        return getExcludeMaxLabel(new IdentObj(524));
    }
    public void setX1ExcludeMaxLabel(boolean value) {
        setExcludeMaxLabel(new IdentObj(524), value);
    }
    public boolean getX1ExcludeMinLabel() {
        return getExcludeMinLabel(new IdentObj(524));
    }
    public void setX1ExcludeMinLabel(boolean value) {
        setExcludeMinLabel(new IdentObj(524), value);
    }
    public boolean getX1LabelAutofit() {
        return getAutofit(new IdentObj(524));
    }
    public void setX1LabelAutofit(boolean value) {
        setAutofit(new IdentObj(524), value);
    }
    public boolean getY2TitleDisplay() {
        return getDisplay(new IdentObj(7));
    }
    public void setY2TitleDisplay(boolean value) {
        setDisplay(new IdentObj(7), value);
    }
    public boolean getX1LabelDisplay() {
        // X1 labels use object id 524 for display, autofit, stagger, exclusions and rotation.
        return getDisplay(new IdentObj(524));
    }
    public void setX1LabelDisplay(boolean value) {
        setDisplay(new IdentObj(524), value);
    }
    public boolean getX1LabelStagger() {
        return getLabelStagger(new IdentObj(524));
    }
    public void setX1LabelStagger(boolean value) {
        setLabelStagger(new IdentObj(524), value);
    }
    /**
     * Log scale for X1 is read from id 2003, and getX1MustIncludeZero checks it before its own
     * flag.
     */
    public boolean getX1LogScale() {
        return getLogScale(new IdentObj(2003));
    }
    public void setX1LogScale(boolean value) {
        setLogScale(new IdentObj(2003), value);
    }
    public boolean getX1MajorGridDisplay() {
        return getDisplay(new IdentObj(525));
    }
    public void setX1MajorGridDisplay(boolean value) {
        setDisplay(new IdentObj(525), value);
    }
    public double getX1MajorGridStep() {
        return getGridStep(new IdentObj(525));
    }
    /**
     * Same cascade rule as the major tick steps: an explicit major grid step switches auto off for
     * id 525. Minor grid steps have no such link.
     */
    public void setX1MajorGridStep(double value) {
        setGridStep(new IdentObj(525), value);
        if (getCascade()) {
            setX1MajorGridStepAuto(false);
        }
    }
    public boolean getX1MajorGridStepAuto() {
        return getGridStepAuto(new IdentObj(525));
    }
    public void setX1MajorGridStepAuto(boolean value) {
        setGridStepAuto(new IdentObj(525), value);
    }
    public int getX1MajorGridStyle() {
        return getGridStyle(new IdentObj(525));
    }
    public void setX1MajorGridStyle(int value) {
        setGridStyle(new IdentObj(525), value);
    }
    public boolean getX1MinorGridDisplay() {
        return getDisplay(new IdentObj(526));
    }
    public void setX1MinorGridDisplay(boolean value) {
        setDisplay(new IdentObj(526), value);
    }
    public double getX1MinorGridStep() {
        return getGridStep(new IdentObj(526));
    }
    public void setX1MinorGridStep(double value) {
        setGridStep(new IdentObj(526), value);
    }
    public boolean getX1MinorGridStepAuto() {
        return getGridStepAuto(new IdentObj(526));
    }
    public void setX1MinorGridStepAuto(boolean value) {
        setGridStepAuto(new IdentObj(526), value);
    }
    public int getX1MinorGridStyle() {
        return getGridStyle(new IdentObj(526));
    }
    public void setX1MinorGridStyle(int value) {
        setGridStyle(new IdentObj(526), value);
    }
    /**
     * A log-scale axis never reports must-include-zero, whatever is stored. The stored flag is
     * kept and applies again once log scale is turned off.
     */
    public boolean getX1MustIncludeZero() {
        if (getX1LogScale()) {
            return false;
        } else {
            return getScaleMustIncludeZero(new IdentObj(2003));
        }
    }
    public void setX1MustIncludeZero(boolean value) {
        setScaleMustIncludeZero(new IdentObj(2003), value);
    }
    public double getX1ScaleMax() {
        return getScaleMax(new IdentObj(2003));
    }
    public void setX1ScaleMax(double value) {
        setScaleMax(new IdentObj(2003), value);
    }
    /**
     * Scale limits and their auto flags are separate entries. Setting a limit does not touch the
     * auto flag, unlike the major step setters under cascade.
     */
    public boolean getX1ScaleMaxAuto() {
        return getScaleMaxAuto(new IdentObj(2003));
    }
    public void setX1ScaleMaxAuto(boolean value) {
        setScaleMaxAuto(new IdentObj(2003), value);
    }
    public double getX1ScaleMin() {
        return getScaleMin(new IdentObj(2003));
    }
    public void setX1ScaleMin(double value) {
        setScaleMin(new IdentObj(2003), value);
    }
    public boolean getX1ScaleMinAuto() {
        return getScaleMinAuto(new IdentObj(2003));
    }
    public void setX1ScaleMinAuto(boolean value) {
        setScaleMinAuto(new IdentObj(2003), value);
    }
    public boolean getX1TitleAutofit() {
        return getAutofit(new IdentObj(10));
    }
    public void setX1TitleAutofit(boolean value) {
        setAutofit(new IdentObj(10), value);
    }
    
    public boolean getX1TitleDisplay() {
        return getDisplay(new IdentObj(10));
    }
    public void setX1TitleDisplay(boolean value) {
        setDisplay(new IdentObj(10), value);
    }
    public String getX1TitleString() {
        return getTextString(new IdentObj(10));
    }
    public void setX1TitleString(String value) {
        // Same cascade rule for the X1 title, id 10.
        setTextString(new IdentObj(10), value);
        if (getCascade() && value.length() > 0) {
            setX1TitleDisplay(true);
        }
    }
    
    /**
     * Zero line display ids: X1 535, Y1 536, Y2 537, Y3 688, Y4 693, Y5 698.
     */
    public boolean getX1ZeroLineDisplay() {
        return getDisplay(new IdentObj(535));
    }
    public void setX1ZeroLineDisplay(boolean value) {
        setDisplay(new IdentObj(535), value);
    }
    
    /**
     * Y1 axis-level attributes use id 2004. Y1 labels use 528, and its grids 529 and 530.
     */
    public boolean getY1AxisDescending() {
        return getAxisDescending(new IdentObj(2004));
    }
    public void setY1AxisDescending(boolean value) {
        setAxisDescending(new IdentObj(2004), value);
    }
    public int getY1AxisSide() {
        return getAxisSide(new IdentObj(2004));
    }
    public void setY1AxisSide(int value) {
        setAxisSide(new IdentObj(2004), value);
    }
    public boolean getY1OffScaleDisplay() {
        return getDisplayOffScale(new IdentObj(2004));
    }
    public void setY1OffScaleDisplay(boolean value) {
        setDisplayOffScale(new IdentObj(2004), value);
    }
    public boolean getY1ExcludeMaxLabel() {
        return getExcludeMaxLabel(new IdentObj(528));
    }
    public void setY1ExcludeMaxLabel(boolean value) {
        setExcludeMaxLabel(new IdentObj(528), value);
    }
    
    /**
     * O1 label skip settings go through the generic AutoSkip, SkipCount and SkipBegin accessors on
     * Identity.O1Label.
     */
    public int getO1LabelAutoSkip() {
        return getAutoSkip(Identity.O1Label);
    }
    public void setO1LabelAutoSkip(int value) {
        setAutoSkip(Identity.O1Label, value);
    }
    
    public int getO1LabelSkipCount() {
        return getSkipCount(Identity.O1Label);
    }
    public void setO1LabelSkipCount(int value) {
        setSkipCount(Identity.O1Label, value);
    }
    public int getO1LabelSkipBegin() {
        return getSkipBegin(Identity.O1Label);
    }
    public void setO1LabelSkipBegin(int value) {
        setSkipBegin(Identity.O1Label, value);
    }
    public int getAutoSkip(IdentObj id) {
        return ((Integer) getFromLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.AutoSkip)).intValue();

    }
    public int getAutoSkip(int id) {
        return getAutoSkip(new IdentObj(id));
    }
    public void setAutoSkip(IdentObj id, int value) {
        // The int is autoboxed to an Integer, the type the getter casts to.
        putToLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.AutoSkip, value);
    }
    public void setAutoSkip(int id, int value) {
        setAutoSkip(new IdentObj(id), value);
    }
    
    public int getSkipBegin(IdentObj id) {
        return ((Integer) getFromLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SkipBegin)).intValue();
    }
    public int getSkipBegin(int id) {
        return getSkipBegin(new IdentObj(id));
    }
    public void setSkipBegin(IdentObj id, int value) {
        putToLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SkipBegin, new Integer(value));
    }
    public void setSkipBegin(int id, int value) {
        setSkipBegin(new IdentObj(id), value);
    }
    
    public int getSkipCount(IdentObj id) {
        return ((Integer) getFromLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SkipCount)).intValue();
    }
    public int getSkipCount(int id) {
        return getSkipCount(new IdentObj(id));
    }
    public void setSkipCount(IdentObj id, int value) {
        putToLook(id, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.SkipCount, new Integer(value));
    }
    public void setSkipCount(int id, int value) {
        setSkipCount(new IdentObj(id), value);
    }
    
    public boolean getExactColorByHeight() {
        return ((Boolean) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ExactColorByHeight)).booleanValue();
    }
    public void setExactColorByHeight(boolean value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ExactColorByHeight, new Boolean(value));
    }
    
    public int getViewableSeries() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableSeries)).intValue();
    }
    public void setViewableSeries(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableSeries, new Integer(value));
    }
    
    public int getViewableGroups() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableGroups)).intValue();
    }
    public void setViewableGroups(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableGroups, new Integer(value));
    }
    
    public int getViewableSeriesStock() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableSeriesStock)).intValue();
    }
    public void setViewableSeriesStock(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableSeriesStock, new Integer(value));
    }
    
    public int getViewableGroupsStock() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableGroupsStock)).intValue();
    }
    public void setViewableGroupsStock(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ViewableGroupsStock, new Integer(value));
    }
    
    public int getScrollOffsetSeries() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScrollOffsetSeries)).intValue();
    }
    public void setScrollOffsetSeries(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScrollOffsetSeries, new Integer(value));
    }
    
    public int getScrollOffsetGroup() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScrollOffsetGroup)).intValue();
    }
    public void setScrollOffsetGroup(int value) {
        putToLook(Identity.ID_GLOBAL, com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr.ScrollOffsetGroup, new Integer(value));
    }


    /* - - - - - - - - - G L O B A L   D A T A   S E R I E S   P R O P E R T I E S - - - - - - - - - */

    public int getSeriesLooping()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.SeriesLooping)).intValue(); }
    public void setSeriesLooping(int v)    { putToLook(Identity.ID_GLOBAL, Attr.SeriesLooping, new Integer(v)); }
            
    public int getRiserBorderMode()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.RiserBorderMode)).intValue(); }
    public void setRiserBorderMode(int v)    { putToLook(Identity.ID_GLOBAL, Attr.RiserBorderMode, new Integer(v)); }
    
    public boolean getOverdrawSkip()   { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.OverdrawSkip)).booleanValue(); }
    public void setOverdrawSkip(boolean v)    { putToLook(Identity.ID_GLOBAL, Attr.OverdrawSkip, new Boolean(v)); }
    
    public boolean getInterpretAsHLOC()            { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.InterpretAsHLOC)).booleanValue(); }
    public void setInterpretAsHLOC(boolean v)             { putToLook(Identity.ID_GLOBAL, Attr.InterpretAsHLOC,        new Boolean(v)); }

    public boolean getUseSeriesBorderDefaults()            { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.UseSeriesBorderDefaults)).booleanValue(); }
    public void setUseSeriesBorderDefaults(boolean v)             { putToLook(Identity.ID_GLOBAL, Attr.UseSeriesBorderDefaults,        new Boolean(v)); }

    /**
     * Returns the stored Color as is. With no value and no default the result is null, and since
     * nothing is unboxed, no exception is thrown here.
     */
    public Color getSeriesDefaultBorderColor()            { return ((Color) getFromLook(Identity.ID_GLOBAL, Attr.SeriesDefaultBorderColor)); }
    public void setSeriesDefaultBorderColor(Color v)             { putToLook(Identity.ID_GLOBAL, Attr.SeriesDefaultBorderColor,        v); }

    public boolean getSeriesDefaultTransparentBorderColor()            { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.SeriesDefaultTransparentBorderColor)).booleanValue(); }
    public void setSeriesDefaultTransparentBorderColor(boolean v)             { putToLook(Identity.ID_GLOBAL, Attr.SeriesDefaultTransparentBorderColor,        new Boolean(v)); }

    
    public boolean getStackedDataValueSum()            { return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.StackedDataValueSum)).booleanValue(); }
    public void setStackedDataValueSum(boolean v)             { putToLook(Identity.ID_GLOBAL, Attr.StackedDataValueSum,        new Boolean(v)); }
    
    public int getFillMissingData()            { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.FillMissingData)).intValue(); }
    public void setFillMissingData(int v)             { putToLook(Identity.ID_GLOBAL, Attr.FillMissingData,        new Integer(v)); }
    
    public int getNumMissingDataSegments()            { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.NumMissingDataSegments)).intValue(); }
    public void setNumMissingDataSegments(int v)             { putToLook(Identity.ID_GLOBAL, Attr.NumMissingDataSegments,        new Integer(v)); }
    


    /* - - - - - - -  G L O B A L . . . A X I S . . . T I T L E . . . P R O P E R T I E S - - - - - - - - */


    public boolean getFontSizeAbsolute(IdentObj ido) 
        { return((Boolean) getFromLook(ido, Attr.FontSizeAbsolute)).booleanValue(); }
    /**
     * Font size absolute is per object; the int form builds a bare object id.
     */
    public boolean getFontSizeAbsolute(int id) 
        { return getFontSizeAbsolute(new IdentObj(id)); }
            
    public void setFontSizeAbsolute(IdentObj ido, boolean v) 
        { putToLook(ido, Attr.FontSizeAbsolute         , new Boolean(v));    }    
    public void setFontSizeAbsolute(int id, boolean v) 
        { setFontSizeAbsolute(new IdentObj(id), v); }      
                
            
    /* - - - - - - - - - G L O B A L .  L E G E N D .  P R O P E R T I E S - - - - - - - - - */
    public int getLegendSeriesStart()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.LegendSeriesStart)).intValue(); }
    public void setLegendSeriesStart(int v)    { putToLook(Identity.ID_GLOBAL, Attr.LegendSeriesStart, new Integer(v)); }

    public int getLegendSeriesCount()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.LegendSeriesCount)).intValue(); }
    public void setLegendSeriesCount(int v)    { putToLook(Identity.ID_GLOBAL, Attr.LegendSeriesCount, new Integer(v)); }
    
    public int getLegendMarkerSizeMax()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.LegendMarkerSizeMax)).intValue(); }
    public void setLegendMarkerSizeMax(int v)    { putToLook(Identity.ID_GLOBAL, Attr.LegendMarkerSizeMax, new Integer(v)); }
    

    /* - - - - - - - - - O R D I N A L . .  L A B E L . . PROPERTIES - - - - - - - - - */

    public int getO1LabelAutoAngle()   { return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.O1LabelAutoAngle)).intValue(); }
    /**
     * Stored globally under ID_GLOBAL, so it does not take part in the per-object chain for
     * Identity.O1Label.
     */
    public void setO1LabelAutoAngle(int v)    { putToLook(Identity.ID_GLOBAL, Attr.O1LabelAutoAngle, new Integer(v)); }
    
    /**
     * O2 label skip settings mirror the O1 ones, on Identity.O2Label.
     */
    public int  getO2LabelAutoSkip()    { return getAutoSkip         (           Identity.O2Label         );             }
    public void setO2LabelAutoSkip(int v)	    { setAutoSkip         (           Identity.O2Label, v       );          }
    public int  getO2LabelSkipCount()   { return getSkipCount        (           Identity.O2Label         );             }
    public void setO2LabelSkipCount(int v)    { setSkipCount        (           Identity.O2Label, v       );          }
    public int  getO2LabelSkipBegin()   { return getSkipBegin        (           Identity.O2Label         );             }
    public void setO2LabelSkipBegin(int v)    { setSkipBegin        (           Identity.O2Label, v       );          }
    

    /* - - - - - - - - - Y 1 . . . P R O P E R T I E S - - - - - - - - - */

    public boolean getY1ExcludeMinLabel            ()                      { return getExcludeMinLabel      (new IdentObj(528));                }
    public void setY1ExcludeMinLabel               (boolean toggle)        { setExcludeMinLabel             (new IdentObj(528), toggle);               }
    public boolean getY1LabelAutofit                   ()                      { return getAutofit                     (new IdentObj(528));}
            public void setY1LabelAutofit             (boolean toggle)        { setAutofit                        (new IdentObj(528), toggle);               }
    public boolean getY1LabelDisplay                    ()                      { return getDisplay              (new IdentObj(528));                }
    public void setY1LabelDisplay               (boolean toggle)        { setDisplay                     (new IdentObj(528), toggle);               }
    
    
    public boolean getY1LabelStagger               ()                      { return getLabelStagger         (new IdentObj(528));                }
    public void setY1LabelStagger                  (boolean toggle)        { setLabelStagger                (new IdentObj(528), toggle);               }
    public boolean getY1LogScale                   ()                      { return getLogScale             (new IdentObj(2004));                }
    public void setY1LogScale                      (boolean toggle)        { setLogScale                    (new IdentObj(2004), toggle);               }
    public boolean getY1MajorGridDisplay           ()                      { return getDisplay              (new IdentObj(529));            }
    public void setY1MajorGridDisplay              (boolean toggle)        { setDisplay                     (new IdentObj(529), toggle);           }
    public double  getY1MajorGridStep              ()                      { return getGridStep             (new IdentObj(529));            }
    /**
     * Same cascade rule as setX1MajorGridStep, on id 529.
     */
    public void setY1MajorGridStep                 (double value)          {             setGridStep        (new IdentObj(529), value);
                                                                                           if (getCascade()) setY1MajorGridStepAuto(false    ); }
    public boolean getY1MajorGridStepAuto          ()                      { return getGridStepAuto         (new IdentObj(529));            }
    public void setY1MajorGridStepAuto             (boolean toggle)        { setGridStepAuto                (new IdentObj(529), toggle);           }
    public int getY1MajorGridStyle                 ()                      { return getGridStyle            (new IdentObj(529));            }
    public void setY1MajorGridStyle                (int gridStyleID)       { setGridStyle                   (new IdentObj(529), gridStyleID);      }
    public boolean getY1MinorGridDisplay           ()                      { return getDisplay              (new IdentObj(530));            }
    public void setY1MinorGridDisplay              (boolean toggle)        { setDisplay                     (new IdentObj(530), toggle);           }
    public double getY1MinorGridStep               ()                      { return getGridStep             (new IdentObj(530));            }
    public void setY1MinorGridStep                 (double value)          { setGridStep                    (new IdentObj(530), value);            }
    public boolean getY1MinorGridStepAuto          ()                      { return getGridStepAuto         (new IdentObj(530));            }
    public void setY1MinorGridStepAuto             (boolean toggle)        { setGridStepAuto                (new IdentObj(530), toggle);           }
    public int getY1MinorGridStyle                 ()                      { return getGridStyle            (new IdentObj(530));            }
    public void setY1MinorGridStyle                (int gridStyleID)       { setGridStyle                   (new IdentObj(530), gridStyleID);      }
    /**
     * Log scale overrides the stored must-include-zero flag, as it does for X1.
     */
    public boolean getY1MustIncludeZero            ()                      { if (getY1LogScale())  return                                     false; 
                                                                             return getScaleMustIncludeZero(new IdentObj(2004));                }
    public void setY1MustIncludeZero               (boolean toggle)        { setScaleMustIncludeZero        (new IdentObj(2004), toggle);               }
    public double getY1ScaleMax                    ()                      { return getScaleMax             (new IdentObj(2004));                }
    public void setY1ScaleMax                      (double  value)         { setScaleMax                    (new IdentObj(2004),value);                 }
    public boolean getY1ScaleMaxAuto               ()                      { return getScaleMaxAuto         (new IdentObj(2004));                }
    public void setY1ScaleMaxAuto                  (boolean value)         { setScaleMaxAuto                (new IdentObj(2004), value);                } 
    public double getY1ScaleMin                    ()                      { return getScaleMin             (new IdentObj(2004));                }
    public void setY1ScaleMin                      (double  value)         { setScaleMin                    (new IdentObj(2004), value);                }
    public boolean getY1ScaleMinAuto               ()                      { return getScaleMinAuto         (new IdentObj(2004));                }
    public void setY1ScaleMinAuto                  (boolean value)         { setScaleMinAuto                (new IdentObj(2004), value);                } 
    public boolean getY1TitleAutofit                   ()                      { return getAutofit                     (new IdentObj(6));}
    public void setY1TitleAutofit                   (boolean toggle)        { setAutofit                    (new IdentObj(6), toggle);             }
    public boolean getY1TitleDisplay               ()                      { return getDisplay              (new IdentObj(6));                }
    public void setY1TitleDisplay                  (boolean toggle)        { setDisplay                     (new IdentObj(6), toggle);               }
    public String getY1TitleString                 ()                      { return getTextString           (new IdentObj(6));                }
    /**
     * Same cascade rule for the Y1 title, id 6.
     */
    public void setY1TitleString                   (String primary)        { setTextString                  (new IdentObj(6), primary);
                                                                                           if (getCascade() && primary.length()>0)
                                                                                              setY1TitleDisplay(true);
                                                                                                                               }
            
            // THE Y1 ZERO  LINE
    public boolean getY1ZeroLineDisplay() { return getDisplay(new IdentObj(536)); }
    public void setY1ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(536), v); }
            
    // THE Y2 ZERO  LINE
    public boolean getY2ZeroLineDisplay() { return getDisplay(new IdentObj(537)); }
    public void setY2ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(537), v); }        
            
    public boolean getY3ZeroLineDisplay() { return getDisplay(new IdentObj(688)); }
    public void setY3ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(688), v); }
            
    public boolean getY4ZeroLineDisplay() { return getDisplay(new IdentObj(693)); }
    public void setY4ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(693), v); }        
            
    public boolean getY5ZeroLineDisplay() { return getDisplay(new IdentObj(698)); }
    public void setY5ZeroLineDisplay(boolean v)   { setDisplay(new IdentObj(698), v); }        
            
            
    /* - - - - - - - - - Y 2 . . . P R O P E R T I E S - - - - - - - - - */
            
    public boolean getY2AxisDescending             ()                      { return getAxisDescending       (new IdentObj(2005));                }
    /**
     * Y2 axis-level attributes use id 2005. Y2 labels use 532, and its grids 533 and 534.
     */
    public void setY2AxisDescending                (boolean toggle)        { setAxisDescending              (new IdentObj(2005), toggle);               }
    public int getY2AxisSide                       ()                      { return getAxisSide             (new IdentObj(2005));                }
    public void setY2AxisSide                      (int side)              { setAxisSide                    (new IdentObj(2005), side);                 }
    public boolean getY2OffScaleDisplay            ()                      { return getDisplayOffScale      (new IdentObj(2005));                }
    public void setY2OffScaleDisplay               (boolean toggle)        { setDisplayOffScale             (new IdentObj(2005), toggle);               }
    public boolean getY2ExcludeMaxLabel            ()                      { return getExcludeMaxLabel      (new IdentObj(532));                }
    public void setY2ExcludeMaxLabel               (boolean labelOmitID)   { setExcludeMaxLabel             (new IdentObj(532), labelOmitID);          }
    public boolean getY2ExcludeMinLabel            ()                      { return getExcludeMinLabel      (new IdentObj(532));                }
    public void setY2ExcludeMinLabel               (boolean labelOmitID)   { setExcludeMinLabel             (new IdentObj(532), labelOmitID);          }
    public boolean getY2LabelAutofit                   ()                      { return getAutofit                     (new IdentObj(532));}
            public void setY2LabelAutofit             (boolean toggle)        { setAutofit                        (new IdentObj(532), toggle);               }
    public boolean getY2LabelDisplay               ()                      { return getDisplay              (new IdentObj(532));                }
    public void setY2LabelDisplay                  (boolean toggle)        { setDisplay                     (new IdentObj(532), toggle);               }
    public boolean getY2LabelStagger               ()                      { return getLabelStagger         (new IdentObj(532));                }
    public void setY2LabelStagger                  (boolean toggle)        { setLabelStagger                (new IdentObj(532), toggle);               }
    public boolean getY2LogScale                   ()                      { return getLogScale             (new IdentObj(2005));                }
    public void setY2LogScale                      (boolean toggle)        { setLogScale                    (new IdentObj(2005), toggle);               }
    public boolean getY2MajorGridDisplay           ()                      { return getDisplay              (new IdentObj(533));            }
    public void setY2MajorGridDisplay              (boolean toggle)        { setDisplay                     (new IdentObj(533), toggle);           }
    public double  getY2MajorGridStep              ()                      { return getGridStep             (new IdentObj(533));            }
    /**
     * Same cascade rule, on id 533.
     */
    public void setY2MajorGridStep                 (double value)          {             setGridStep        (new IdentObj(533), value);
                                                                                           if (getCascade()) setY2MajorGridStepAuto(false ); }
    public boolean getY2MajorGridStepAuto          ()                      { return getGridStepAuto         (new IdentObj(533));            }
    public void setY2MajorGridStepAuto             (boolean toggle)        { setGridStepAuto                (new IdentObj(533), toggle);           }
    public int getY2MajorGridStyle                 ()                      { return getGridStyle            (new IdentObj(533));            }
    public void setY2MajorGridStyle                (int gridStyleID)       { setGridStyle                   (new IdentObj(533), gridStyleID);      }
    public boolean getY2MinorGridDisplay           ()                      { return getDisplay              (new IdentObj(534));            }
    public void setY2MinorGridDisplay              (boolean toggle)        { setDisplay                     (new IdentObj(534), toggle);           }
    public double getY2MinorGridStep               ()                      { return getGridStep             (new IdentObj(534));            }
    public void setY2MinorGridStep                 (double value)          { setGridStep                    (new IdentObj(534), value);            }
    public boolean getY2MinorGridStepAuto          ()                      { return getGridStepAuto         (new IdentObj(534));            }
    public void setY2MinorGridStepAuto             (boolean toggle)        { setGridStepAuto                (new IdentObj(534), toggle);           }
    public int getY2MinorGridStyle                 ()                      { return getGridStyle            (new IdentObj(534));            }
    public void setY2MinorGridStyle                (int gridStyleID)       { setGridStyle                   (new IdentObj(534), gridStyleID);      }
    /**
     * Log scale overrides the stored flag, as it does for X1 and Y1.
     */
    public boolean getY2MustIncludeZero            ()                      { if (getY2LogScale())  return                                     false; 
                                                                                           return getScaleMustIncludeZero(new IdentObj(2005));                 }
    public void setY2MustIncludeZero               (boolean toggle)        { setScaleMustIncludeZero        (new IdentObj(2005), toggle);               }
    public double getY2ScaleMax                    ()                      { return getScaleMax             (new IdentObj(2005));                }
    public void setY2ScaleMax                      (double  value)         { setScaleMax                    (new IdentObj(2005), value);                }
    public boolean getY2ScaleMaxAuto               ()                      { return getScaleMaxAuto         (new IdentObj(2005));                }
    public void setY2ScaleMaxAuto                  (boolean value)         { setScaleMaxAuto                (new IdentObj(2005), value);                } 
    public double getY2ScaleMin                    ()                      { return getScaleMin             (new IdentObj(2005));                }
    public void setY2ScaleMin                      (double  value)         { setScaleMin                    (new IdentObj(2005), value);                } 
    public boolean getY2ScaleMinAuto               ()                      { return getScaleMinAuto         (new IdentObj(2005));                }
    public void setY2ScaleMinAuto                  (boolean value)         { setScaleMinAuto                (new IdentObj(2005), value);                } 
    public boolean getY2TitleAutofit                   ()                      { return getAutofit                     (new IdentObj(7));}
    public void setY2TitleAutofit                  (boolean toggle)        { setAutofit                     (new IdentObj(7), toggle);               }



 /* - - - - - - - - - A X I S....A S S I G N M E N T..........P R O P E R T I E S - - - - - - - - - */
            
            public int getAxisAssignment(IdentObj ido)  
            { return ((Integer) getFromLook(ido, Attr.AxisAssignment)).intValue ();                   }
            /**
             * The axis assignment for a series is stored under (-3, series, -3). The IdentObj form
             * reads through the full fallback chain down to the attribute default.
             */
            public int getAxisAssignment(int sID)  
            { return getAxisAssignment( new IdentObj(-3, sID, -3)             );                   }

    
            public void setAxisAssignment(IdentObj ido, int side)  
            { putToLook(ido, Attr.AxisAssignment, new Integer(side)); } 
            /**
             * The int form wraps the series index the same way the getter does, so a set followed
             * by a get returns the same value.
             */
            public void setAxisAssignment(int sID, int side)  
            { setAxisAssignment( new IdentObj(-3, sID, -3), side);}


    // A C T I V E   A U T O F I T
            
    public boolean getAutofit(IdentObj ido)   
        { return ((Boolean) getFromLook(ido, Attr.Autofit))   .booleanValue ();}

    public boolean getAutofit(int v)                              
    { return getAutofit(new IdentObj(v)); } 
            
            
    // Always stores false, whatever value is passed in.
    public void setAutofit(IdentObj ido, boolean u) 
    {
        putToLook(ido, Attr.Autofit,                new Boolean(false));
    }
            
            public void setAutofit(int v, boolean u)                          
            { setAutofit(new IdentObj(v),u); } 
            
            
    /**
     * The cast requires this object to be a Perspective, otherwise it throws ClassCastException.
     * On a pie chart, every target except object id 14 is redirected to Identity.PieGroupLabel
     * before shrinkToFit runs. On other charts, or for id 14, the target is used unchanged. For
     * example, on a pie chart a target with id 3 shrinks the pie group labels, not id 3.
     */
    public void autofitBackwardsCompatability(IdentObj target)
    {       
        Perspective cps = (Perspective) (this);
        boolean pie = cps.getGraphObject() instanceof JChart_2D_Pie;
        boolean isObject14 = (14 == target.getObjectID());
        // on pie charts any object other than 14 is redirected to the pie group labels
        IdentObj ido = ((isObject14 == false) && pie) ? Identity.PieGroupLabel : target;
        PlaceUtilities.shrinkToFit(cps, ido );
    }
            
    /**
     * Reuses id 516, the same id as the O1 minor grid display and style.
     */
    public int  getO1MinorGridCount()   { return getGridCount        (           new IdentObj(516)             );    }
    public void setO1MinorGridCount(int v)    { setGridCount        (           new IdentObj(516), v       );         }

   // DATA TEXT API    ACCESSORS
            
    public int  getDataTextPosition()                          { return ((Integer) getFromLook(Identity.DataText, Attr.DataTextPosition)).intValue(); } 
    /**
     * Data text position per level and series, keyed by getDataText(level, series), which is (504,
     * level, series). It resolves to the default when nothing matches.
     */
    public int  getDataTextPosition(int level, int seriesIndex)    
    { return ((Integer) getFromLook(getDataText(level,seriesIndex), Attr.DataTextPosition)).intValue(); } 

    public void setDataTextPosition(int v) {putToLook(Identity.DataText, Attr.DataTextPosition, new Integer(v));}
    /**
     * Argument order: the value first, then the two indices passed to getDataText.
     */
    public void setDataTextPosition(int v, int p, int s) {putToLook(getDataText(p, s), Attr.DataTextPosition,new Integer(v));}
    
    public int  getDataTextPositionSecondary()                          { return ((Integer) getFromLook(Identity.DataText, Attr.DataTextPositionSecondary)).intValue(); }
    /**
     * The secondary position has no per-series form; it lives only under Identity.DataText.
     */
    public void setDataTextPositionSecondary(int v)                             {putToLook(Identity.DataText, Attr.DataTextPositionSecondary, new Integer(v));} 
    
    /* - - - - - - - - - M I S C E L L A N E O U S.........P R O P E R T I E S - - - - - - - - - 
     * -
     * */

    public boolean getX1AxisLineDisplay()   { return getDisplay(new IdentObj(523));    }
        /**
         * Axis line display ids: X1 523, Y1 527, Y2 531. O1 uses 513, and the dual axis line uses
         * 17.
         */
        public void setX1AxisLineDisplay(boolean v)  { setDisplay(new IdentObj(523),v);      }
        
        public boolean getY1AxisLineDisplay() {return getDisplay(new IdentObj(527)); }
        public void setY1AxisLineDisplay(boolean v) {setDisplay(new IdentObj(527),v); }
        
        public boolean getY2AxisLineDisplay() {return getDisplay(new IdentObj(531)); }
        public void setY2AxisLineDisplay(boolean v) {setDisplay(new IdentObj(531),v); }
        
    // O1 AXIS LINE
            
    public boolean getO1AxisLineDisplay()            { return getDisplay(new IdentObj(513));           }
    public void setO1AxisLineDisplay(boolean v)             { setDisplay(new IdentObj(513), v);                         }        

        // DUAL AXIS LINE
    public boolean getDualAxisLineDisplay() { return getDisplay(new IdentObj(17)); }
    public void setDualAxisLineDisplay(boolean v) {setDisplay(new IdentObj(17), v);}
         
            
    
    public double getStock52WeekLowValue ()   { return ((Double) getFromLook(Identity.ID_GLOBAL, Attr.Stock52WeekLowValue)).doubleValue(); }

    /**
     * Same cascade behavior as setStock52WeekHighValue, turning on display for id 549.
     */
    public void setStock52WeekLowValue (double v)   
        {putToLook(Identity.ID_GLOBAL, Attr.Stock52WeekLowValue, new Double(v)); if (getCascade()) setStock52WeekLowDisplay(true); }
            

    /**
     * Axis descending for any id. The Y3 to Y5 helpers further down call it with the Identity axis
     * constants, and the gauge helpers reuse its attribute.
     */
    public boolean getAxisDescending(IdentObj o){return ((Boolean)(getFromLook( o, Attr.AxisDescending   ))).booleanValue();}



	// Look properties: each property is stored under one IdentObj, which may
	// address a single object, a series, a group or the global settings.

	public boolean getAxisDescending(int yAxis)
	{
		return getAxisDescending(new IdentObj(yAxis));
	}

	public void setAxisDescending(IdentObj id, boolean newDesc)
	{
		putToLook(id, Attr.AxisDescending, new Boolean(newDesc));
	}

	public void setAxisDescending(int yAxis, boolean newDesc)
	{
		setAxisDescending(new IdentObj(yAxis), newDesc);
	}

	public int getAxisSide(IdentObj id)
	{
		Integer side = (Integer) getFromLook(id, Attr.AxisSide);
		return side.intValue();
	}

	public int getAxisSide(int side)
	{
		return getAxisSide(new IdentObj(side));
	}

	public void setAxisSide(IdentObj id, int side)
	{
		putToLook(id, Attr.AxisSide, new Integer(side));
	}

	/**
	 * The first argument becomes the object id, and the second is the side value stored.
	 */
	public void setAxisSide(int from, int to)
	{
		setAxisSide(new IdentObj(from), to);
	}

	public int getDataTextAngle(IdentObj id)
	{
		Integer x = (Integer) getFromLook(id, Attr.DataTextAngle);
		return x.intValue();
	}

	/**
	 * Series-level angle. It looks up (-3, series, -3) without the default, so an unset series
	 * falls back to getDataTextAngleDefault, which reads the global entry with the default
	 * applied.
	 */
	public int getDataTextAngle(int series)
	{
		Integer he = (Integer) getFromLook(new IdentObj(-3, series, -3),
			Attr.DataTextAngle, false);
		if (he != null)
			return he.intValue();
		return getDataTextAngleDefault();
	}

	/**
	 * Two-level fallback: the series-and-group value, then getDataTextAngle(series), then the
	 * global default. Example: with only the global angle set to 45, both override lookups return
	 * null and 45 is returned.
	 */
	public int getDataTextAngle(int series, int group)
	{
		Integer val = (Integer) getFromLook(new IdentObj(-3, series, group), Attr.DataTextAngle,
			false);
		if (val != null)
			return val.intValue();
		return getDataTextAngle(series);
	}

	public void setDataTextAngle(IdentObj id, int angle)
	{
		putToLook(id, Attr.DataTextAngle, new Integer(angle));
	}

	public void setDataTextAngle(int series, int newAngle)
	{
		// Stores at series level, the key getDataTextAngle(int) reads first.
		setDataTextAngle(new IdentObj(-3, series, -3), newAngle);
	}

	public void setDataTextAngle(int series, int group, int newAngle)
	{
		setDataTextAngle(new IdentObj(-3, series, group), newAngle);
	}

	public int getDataTextRadius(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.DataTextRadius)).intValue();
	}

	/**
	 * Same fallback as getDataTextAngle(int), ending at getDataTextRadiusDefault.
	 */
	public int getDataTextRadius(int series)
	{
		Integer data = (Integer) getFromLook(new IdentObj(-3, series, -3),
			Attr.DataTextRadius, false);
		if (data != null)
			return data.intValue();
		return getDataTextRadiusDefault();
	}

	/**
	 * With nothing stored under (-3, series, group), the call returns getDataTextRadius(series).
	 * That gives the value set by setDataTextRadius(series, r) if one exists, and otherwise the
	 * global default.
	 */
	public int getDataTextRadius(int series, int group)
	{
		Integer he = (Integer) getFromLook(new IdentObj(-3, series, group), Attr.DataTextRadius,
			false);
		if (he != null)
			return he.intValue();
		return getDataTextRadius(series);
	}

	public void setDataTextRadius(IdentObj id, int rad)
	{
		putToLook(id, Attr.DataTextRadius, new Integer(rad));
	}

	public void setDataTextRadius(int series, int rad)
	{
		setDataTextRadius(new IdentObj(-3, series, -3), rad);
	}

	public void setDataTextRadius(int series, int group, int rad)
	{
		setDataTextRadius(new IdentObj(-3, series, group), rad);
	}

	/**
	 * The generic Display attribute behind most of the display accessors in this class; each
	 * caller only supplies the object id.
	 */
	public boolean getDisplay(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.Display)).booleanValue();
	}

	public boolean getDisplay(int axis)
	{
		return getDisplay(new IdentObj(axis));
	}

	public void setDisplay(IdentObj id, boolean display)
	{
		// Boxes to Boolean and getDisplay casts back, so a value of another type stored under
		// Display breaks every display getter for that id.
		putToLook(id, Attr.Display, new Boolean(display));
	}

	public void setDisplay(int axis, boolean display)
	{
		setDisplay(new IdentObj(axis), display);
	}

	public boolean getDisplayOffScale(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.DisplayOffScale)).booleanValue();
	}

	public boolean getDisplayOffScale(int axis)
	{
		return getDisplayOffScale(new IdentObj(axis));
	}

	public void setDisplayOffScale(IdentObj id, boolean display)
	{
		putToLook(id, Attr.DisplayOffScale, new Boolean(display));
	}

	public void setDisplayOffScale(int axis, boolean display)
	{
		setDisplayOffScale(new IdentObj(axis), display);
	}

	public boolean getExcludeMaxLabel(IdentObj ident)
	{
		return ((Boolean) getFromLook(ident, Attr.ExcludeMaxLabel)).booleanValue();
	}

	public boolean getExcludeMaxLabel(int axis)
	{
		return getExcludeMaxLabel(new IdentObj(axis));
	}

	public void setExcludeMaxLabel(IdentObj ident, boolean exclude)
	{
		putToLook(ident, Attr.ExcludeMaxLabel, new Boolean(exclude));
	}

	public void setExcludeMaxLabel(int axis, boolean exclude)
	{
		setExcludeMaxLabel(new IdentObj(axis), exclude);
	}

	public boolean getExcludeMinLabel(IdentObj ident)
	{
		return ((Boolean) getFromLook(ident, Attr.ExcludeMinLabel)).booleanValue();
	}

	public boolean getExcludeMinLabel(int axis)
	{
		return getExcludeMinLabel(new IdentObj(axis));
	}

	public void setExcludeMinLabel(IdentObj ident, boolean exclude)
	{
		putToLook(ident, Attr.ExcludeMinLabel, new Boolean(exclude));
	}

	public void setExcludeMinLabel(int axis, boolean exclude)
	{
		setExcludeMinLabel(new IdentObj(axis), exclude);
	}

	/**
	 * With cascade on, an unset font name resolves to the global DefaultFontName, so changing the
	 * default font changes every object without a name of its own. With cascade off, the FontName
	 * attribute's own default is used instead.
	 */
	public String getFontName(IdentObj id)
	{
		String res;
		if (getCascade())
		{
			// resolveBranch is false so that the FontName attribute default cannot mask the global
			// default font.
			res = (String) getFromLook(id, Attr.FontName, false);
			if (res == null)
				res = getDefaultFontName();
		}
		else
			res = (String) getFromLook(id, Attr.FontName);
		return res;
	}

	public String getFontName(int axis)
	{
		return getFontName(new IdentObj(axis));
	}

	public void setFontName(IdentObj id, String fontName)
	{
		putToLook(id, Attr.FontName, fontName);
	}

	public void setFontName(int axis, String fontName)
	{
		setFontName(new IdentObj(axis), fontName);
	}

	public String getDefaultFontName()
	{
		return (String) getFromLook(Identity.ID_GLOBAL, Attr.DefaultFontName, true);
	}

	public void setDefaultFontName(String fontName)
	{
		// Changing the default font affects every id without its own FontName, but only while
		// cascade is on.
		putToLook(Identity.ID_GLOBAL, Attr.DefaultFontName, fontName);
	}

	public int getFontSizeVC(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.FontSizeVC)).intValue();
	}

	public int getFontSizeVC(int axis)
	{
		return getFontSizeVC(new IdentObj(axis));
	}

	public void setFontSizeVC(IdentObj id, int size)
	{
		putToLook(id, Attr.FontSizeVC, new Integer(size));
	}

	public void setFontSizeVC(int axis, int size)
	{
		setFontSizeVC(new IdentObj(axis), size);
	}

	public int getFontStyle(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.FontStyle)).intValue();
	}

	public int getFontStyle(int axis)
	{
		return getFontStyle(new IdentObj(axis));
	}

	public void setFontStyle(IdentObj id, int style)
	{
		putToLook(id, Attr.FontStyle, new Integer(style));
	}

	public void setFontStyle(int axis, int style)
	{
		setFontStyle(new IdentObj(axis), style);
	}

	public double getGridStep(IdentObj id)
	{
		return ((Double) getFromLook(id, Attr.GridStep)).doubleValue();
	}

	public double getGridStep(int axis)
	{
		return getGridStep(new IdentObj(axis));
	}

	public void setGridStep(IdentObj id, double step)
	{
		putToLook(id, Attr.GridStep, new Double(step));
	}

	public void setGridStep(int axis, double step)
	{
		setGridStep(new IdentObj(axis), step);
	}

	public boolean getGridStepAuto(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.GridStepAuto)).booleanValue();
	}

	public boolean getGridStepAuto(int axis)
	{
		return getGridStepAuto(new IdentObj(axis));
	}

	public void setGridStepAuto(IdentObj id, boolean gridStepAuto)
	{
		putToLook(id, Attr.GridStepAuto, new Boolean(gridStepAuto));
	}

	public void setGridStepAuto(int axis, boolean gridStepAuto)
	{
		setGridStepAuto(new IdentObj(axis), gridStepAuto);
	}

	public int getGridStyle(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.GridStyle)).intValue();
	}

	public int getGridStyle(int axis)
	{
		return getGridStyle(new IdentObj(axis));
	}

	/**
	 * The second parameter is the grid style value that gets stored.
	 */
	public void setGridStyle(IdentObj id, int axis)
	{
		putToLook(id, Attr.GridStyle, new Integer(axis));
	}

	public void setGridStyle(int axis, int gridstyle)
	{
		setGridStyle(new IdentObj(axis), gridstyle);
	}


	/**
	 * With ReverseGroups on, the index is mirrored before the lookup: with 5 groups in total,
	 * group 0 reads the label stored for group 4. The mirror needs this object to be a Perspective
	 * for getNumTotalGroups. setGroupLabel stores under the index as given, without mirroring.
	 */
	public String getGroupLabel(int groupNumber)
	{
		if (getReverseGroups())
			groupNumber = ((Perspective)this).getNumTotalGroups() - 1 - groupNumber;

		return (String)getFromLook(new IdentObj(-3, -3, groupNumber),
			Attr.GroupLabel);
	}

	public void setGroupLabel(IdentObj id, String newLabel)
	{
		// Stores under the caller's id unchanged, with no reverse mapping.
		putToLook(id, Attr.GroupLabel, newLabel);
	}

	public void setGroupLabel(int groupNumber, String newLabel)
	{
		setGroupLabel(new IdentObj(-3, -3, groupNumber), newLabel);
	}

	public boolean getLabelStagger(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.LabelStagger)).booleanValue();
	}

	public boolean getLabelStagger(int axis)
	{
		return getLabelStagger(new IdentObj(axis));
	}

	public void setLabelStagger(IdentObj id, boolean stagger)
	{
		putToLook(id, Attr.LabelStagger, new Boolean(stagger));
	}

	public void setLabelStagger(int axis, boolean stagger)
	{
		setLabelStagger(new IdentObj(axis), stagger);
	}

	public boolean getLogScale(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.LogScale)).booleanValue();
	}

	public boolean getLogScale(int axis)
	{
		return getLogScale(new IdentObj(axis));
	}

	public void setLogScale(IdentObj id, boolean logScale)
	{
		putToLook(id, Attr.LogScale, new Boolean(logScale));
	}

	public void setLogScale(int axis, boolean logScale)
	{
		setLogScale(new IdentObj(axis), logScale);
	}

	public int getMarkerSize(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.MarkerSize)).intValue();
	}

	/**
	 * Same per-series-then-global pattern as getDataTextAngle(int), ending at
	 * getMarkerSizeDefault.
	 */
	public int getMarkerSize(int series)
	{
		Integer sz = (Integer) getFromLook(new IdentObj(-3, series, -3),
			Attr.MarkerSize, false);
		if (sz != null)
			return sz.intValue();
		return getMarkerSizeDefault();
	}

	public int getMarkerSize(int series, int group)
	{
		Integer size = (Integer) getFromLook(new IdentObj(-3, series, group), Attr.MarkerSize,
			false);
		if (size != null)
			return size.intValue();
		return getMarkerSize(series);
	}

	public void setMarkerSize(IdentObj id, int newval)
	{
		putToLook(id, Attr.MarkerSize, new Integer(newval));
	}

	/**
	 * Stores a series-level size at (-3, axis, -3), the same key getMarkerSize(int) reads first.
	 */
	public void setMarkerSize(int axis, int newval)
	{
		setMarkerSize(new IdentObj(-3, axis, -3), newval);
	}

	public void setMarkerSize(int series, int group, int newval)
	{
		setMarkerSize(new IdentObj(-3, series, group), newval);
	}

	/**
	 * Pie slice delete and detach are stored per series or per series-and-group. They resolve
	 * through the full fallback chain down to the attribute default, unlike the angle, radius and
	 * marker size helpers, which stop before the default.
	 */
	public boolean getPieSliceDelete(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.PieSliceDelete)).booleanValue();
	}

	public boolean getPieSliceDelete(int series)
	{
		return getPieSliceDelete(new IdentObj(-3, series, -3));
	}

	public boolean getPieSliceDelete(int series, int group)
	{
		return getPieSliceDelete(new IdentObj(-3, series, group));
	}

	public void setPieSliceDelete(IdentObj id, boolean delete)
	{
		putToLook(id, Attr.PieSliceDelete, new Boolean(delete));
	}

	public void setPieSliceDelete(int series, boolean delete)
	{
		setPieSliceDelete(new IdentObj(-3, series, -3), delete);
	}

	public void setPieSliceDelete(int series, int group, boolean delete)
	{
		setPieSliceDelete(new IdentObj(-3, series, group), delete);
	}

	public int getPieSliceDetach(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.PieSliceDetach)).intValue();
	}

	public int getPieSliceDetach(int series)
	{
		return getPieSliceDetach(new IdentObj(-3, series, -3));
	}

	public int getPieSliceDetach(int series, int group)
	{
		return getPieSliceDetach(new IdentObj(-3, series, group));
	}

	public void setPieSliceDetach(IdentObj id, int newval)
	{
		putToLook(id, Attr.PieSliceDetach, new Integer(newval));
	}

	public void setPieSliceDetach(int series, int newval)
	{
		setPieSliceDetach(new IdentObj(-3, series, -3), newval);
	}

	public void setPieSliceDetach(int series, int group, int newval)
	{
		setPieSliceDetach(new IdentObj(-3, series, group), newval);
	}

	/**
	 * Returns the stored Rectangle, or the attribute default, without copying it.
	 */
	public Rectangle getRect(IdentObj id)
	{
		return (Rectangle) getFromLook(id, Attr.Rect);
	}

	public Rectangle getRect(int axis)
	{
		return getRect(new IdentObj(axis));
	}

	/**
	 * Stores the caller's Rectangle without copying, unlike setPlaceRect.
	 */
	public void setRect(IdentObj id, Rectangle rect)
	{
		putToLook(id, Attr.Rect, rect);
	}

	public void setRect(int axis, Rectangle rect)
	{
		setRect(new IdentObj(axis), rect);
	}

	public double getScaleMax(IdentObj id)
	{
		double val = ((Double) getFromLook(id, Attr.ScaleMax)).doubleValue();
		return val;
	}

	public double getScaleMax(int axis)
	{
		return getScaleMax(new IdentObj(axis));
	}

	public void setScaleMax(IdentObj id, double max)
	{
		putToLook(id, Attr.ScaleMax, new Double(max));
	}

	public void setScaleMax(int axis, double max)
	{
		setScaleMax(new IdentObj(axis), max);
	}

	public boolean getScaleMaxAuto(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.ScaleMaxAuto)).booleanValue();
	}

	public boolean getScaleMaxAuto(int axis)
	{
		return getScaleMaxAuto(new IdentObj(axis));
	}

	public void setScaleMaxAuto(IdentObj id, boolean max)
	{
		putToLook(id, Attr.ScaleMaxAuto, new Boolean(max));
	}

	public void setScaleMaxAuto(int axis, boolean max)
	{
		setScaleMaxAuto(new IdentObj(axis), max);
	}

	public double getScaleMin(IdentObj id)
	{
		double val = ((Double) getFromLook(id, Attr.ScaleMin)).doubleValue();
		return val;
	}

	public double getScaleMin(int axis)
	{
		return getScaleMin(new IdentObj(axis));
	}

	public void setScaleMin(IdentObj id, double min)
	{
		putToLook(id, Attr.ScaleMin, new Double(min));
	}

	public void setScaleMin(int axis, double min)
	{
		setScaleMin(new IdentObj(axis), min);
	}

	public boolean getScaleMinAuto(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.ScaleMinAuto)).booleanValue();
	}

	public boolean getScaleMinAuto(int axis)
	{
		return getScaleMinAuto(new IdentObj(axis));
	}

	public void setScaleMinAuto(IdentObj id, boolean min)
	{
		putToLook(id, Attr.ScaleMinAuto, new Boolean(min));
	}

	public void setScaleMinAuto(int axis, boolean min)
	{
		setScaleMinAuto(new IdentObj(axis), min);
	}

	public boolean getScaleMustIncludeZero(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.ScaleMustIncludeZero)).booleanValue();
	}

	public boolean getScaleMustIncludeZero(int axis)
	{
		return getScaleMustIncludeZero(new IdentObj(axis));
	}

	public void setScaleMustIncludeZero(IdentObj id, boolean zero)
	{
		putToLook(id, Attr.ScaleMustIncludeZero, new Boolean(zero));
	}

	public void setScaleMustIncludeZero(int axis, boolean zero)
	{
		setScaleMustIncludeZero(new IdentObj(axis), zero);
	}

	public String getSeriesLabel(IdentObj id)
	{
		return (String) getFromLook(id, Attr.SeriesLabel);
	}

	/**
	 * Mirrors the series index when ReverseSeries is on, as getGroupLabel does: with 3 series in
	 * total, series 0 reads the label stored for series 2. This also needs a Perspective instance,
	 * and setSeriesLabel does not mirror.
	 */
	public String getSeriesLabel(int series)
	{
		if (getReverseSeries())
			series = ((Perspective)this).getNumTotalSeries() - 1 - series;

		return getSeriesLabel(new IdentObj(-3, series, -3));
	}

	public void setSeriesLabel(IdentObj id, String newLabel)
	{
		putToLook(id, Attr.SeriesLabel, newLabel);
	}

	public void setSeriesLabel(int series, String newLabel)
	{
		setSeriesLabel(new IdentObj(-3, series, -3), newLabel);
	}

	public boolean getShadowDisplay(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.ShadowDisplay)).booleanValue();
	}

	public boolean getShadowDisplay(int axis)
	{
		return getShadowDisplay(new IdentObj(axis));
	}

	public void setShadowDisplay(IdentObj id, boolean xyz)
	{
		putToLook(id, Attr.ShadowDisplay, new Boolean(xyz));
	}

	public void setShadowDisplay(int axis, boolean newval)
	{
		setShadowDisplay(new IdentObj(axis), newval);
	}

	public int getShadowXOffset(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.ShadowXOffset)).intValue();
	}

	public int getShadowXOffset(int axis)
	{
		return getShadowXOffset(new IdentObj(axis));
	}

	public void setShadowXOffset(IdentObj id, int offset)
	{
		putToLook(id, Attr.ShadowXOffset, new Integer(offset));
	}

	public void setShadowXOffset(int axis, int offset)
	{
		setShadowXOffset(new IdentObj(axis), offset);
	}

	public int getShadowYOffset(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.ShadowYOffset)).intValue();
	}

	public int getShadowYOffset(int axis)
	{
		return getShadowYOffset(new IdentObj(axis));
	}

	public void setShadowYOffset(IdentObj id, int offset)
	{
		putToLook(id, Attr.ShadowYOffset, new Integer(offset));
	}

	public void setShadowYOffset(int axis, int offset)
	{
		setShadowYOffset(new IdentObj(axis), offset);
	}

	public int getTextJustHoriz(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.TextJustHoriz)).intValue();
	}

	public int getTextJustHoriz(int axis)
	{
		return getTextJustHoriz(new IdentObj(axis));
	}

	/**
	 * The second parameter is the justification value that gets stored.
	 */
	public void setTextJustHoriz(IdentObj id, int axis)
	{
		putToLook(id, Attr.TextJustHoriz, new Integer(axis));
	}

	public void setTextJustHoriz(int axis, int newval)
	{
		setTextJustHoriz(new IdentObj(axis), newval);
	}

	public int getTextJustVert(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.TextJustVert)).intValue();
	}

	public int getTextJustVert(int axis)
	{
		return getTextJustVert(new IdentObj(axis));
	}

	/**
	 * The second parameter is the justification value that gets stored.
	 */
	public void setTextJustVert(IdentObj id, int axis)
	{
		putToLook(id, Attr.TextJustVert, new Integer(axis));
	}

	public void setTextJustVert(int axis, int newval)
	{
		setTextJustVert(new IdentObj(axis), newval);
	}

	public int getTextRotation(IdentObj id)
	{
		return ((Integer) getFromLook(id, Attr.TextRotation)).intValue();
	}

	public int getTextRotation(int axis)
	{
		return getTextRotation(new IdentObj(axis));
	}

	public void setTextRotation(IdentObj id, int rotation)
	{
		putToLook(id, Attr.TextRotation, new Integer(rotation));
	}

	public void setTextRotation(int axis, int rot)
	{
		setTextRotation(new IdentObj(axis), rot);
	}

	/**
	 * Returns the stored string or the attribute default, with no copy and no null check. Title
	 * getters built on it return whatever this returns.
	 */
	public String getTextString(IdentObj id)
	{
		return (String) getFromLook(id, Attr.TextString);
	}

	public String getTextString(int axis)
	{
		return getTextString(new IdentObj(axis));
	}

	public void setTextString(IdentObj id, String s)
	{
		// Stores the string, null included. Setters built on it call length only under cascade.
		putToLook(id, Attr.TextString, s);
	}

	public void setTextString(int axis, String s)
	{
		setTextString(new IdentObj(axis), s);
	}

	public boolean getTextWrap(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.TextWrap)).booleanValue();
	}

	public boolean getTextWrap(int axis)
	{
		return getTextWrap(new IdentObj(axis));
	}

	public void setTextWrap(IdentObj id, boolean wrap
)
	{
		putToLook(id, Attr.TextWrap, new Boolean(wrap));
	}

	public void setTextWrap(int axis, boolean wrap
)
	{
		setTextWrap(new IdentObj(axis), wrap);
	}

	/**
	 * The global, per-series and per-series-and-group forecast flags are separate entries. The
	 * per-series reads resolve through getFromLook's chain and then the attribute default.
	 */
	public boolean getForecast()
	{
		return ((Boolean) getFromLook(Identity.ID_GLOBAL, Attr.Forecast)).booleanValue();
	}

	public boolean getForecast(IdentObj id)
	{
		return ((Boolean) getFromLook(id, Attr.Forecast)).booleanValue();
	}

	public boolean getForecast(int series)
	{
		return getForecast(new IdentObj(-3, series, -3));
	}

	public boolean getForecast(int series, int group)
	{
		return getForecast(new IdentObj(-3, series, group));
	}

	public void setForecast(boolean newVal)
	{
		putToLook(Identity.ID_GLOBAL, Attr.Forecast, new Boolean(newVal));
	}

	public void setForecast(IdentObj id, boolean newVal)
	{
		putToLook(id, Attr.Forecast, new Boolean(newVal));
	}

	public void setForecast(int series, boolean newval)
	{
		setForecast(new IdentObj(-3, series, -3), newval);
	}

    /**
     * The first index fills the series slot of the id and the second the group slot, the same
     * slots getForecast(int, int) uses.
     */
    public void setForecast(int serverCatIndex, int serverSerIndex, boolean enabled) {
        setForecast(new IdentObj(-3, serverCatIndex, serverSerIndex), enabled);
    }

    public Color getTextureBGColor(IdentObj id) {
        return (Color)getFromLook(id, Attr.TextureBGColor);
    }

    public Color getTextureBGColor(int serverSerIndex) {
        return getTextureBGColor(new IdentObj(-3, serverSerIndex, -3));
    }

    /**
     * As in setForecast with two indices, the first argument fills the series slot and the second
     * the group slot.
     */
    public Color getTextureBGColor(int serverCatIndex, int serverSerIndex) {
        return getTextureBGColor(new IdentObj(-3, serverCatIndex, serverSerIndex));
    }

    public void setTextureBGColor(IdentObj id, Color color) {
        putToLook(id, Attr.TextureBGColor, color);
    }

    public void setTextureBGColor(int serverSerIndex, Color color) {
        setTextureBGColor(new IdentObj(-3, serverSerIndex, -3), color);
    }

    public void setTextureBGColor(int serverCatIndex, int serverSerIndex, Color color) {
        setTextureBGColor(new IdentObj(-3, serverCatIndex, serverSerIndex), color);
    }

    public int getSeriesType(IdentObj id) {
        return ((Integer)getFromLook(id, Attr.SeriesType)).intValue();
    }

    public int getSeriesType(int serverSerIndex) {
        return getSeriesType(new IdentObj(-3, serverSerIndex, -3));
    }

    public void setSeriesType(IdentObj id, int seriesType) {
        putToLook(id, Attr.SeriesType, new Integer(seriesType));
    }

    public void setSeriesType(int serverSerIndex, int seriesType) {
        setSeriesType(new IdentObj(-3, serverSerIndex, -3), seriesType);
    }

    public int getDataLineThickness() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.DataLineThickness)).intValue();
    }

    public void setDataLineThickness(int dataLineThickness) {
        putToLook(Identity.ID_GLOBAL, Attr.DataLineThickness, new Integer(dataLineThickness));
    }

    public boolean getLegendReverse() {
        return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.LegendReverse)).booleanValue();
    }

    public void setLegendReverse(boolean reverse) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendReverse, new Boolean(reverse));
    }

    public String getY2TitleString() {
        return getTextString(new IdentObj(7));
    }

    public void setY2TitleString(String text) {
        setTextString(new IdentObj(7), text);

        // Same cascade rule for the Y2 title, id 7.
        if ((getCascade() == true) && (text.length() > 0)) {
            setY2TitleDisplay(true);
        }
    }

    public boolean getDisplayBarAsPictograph() {
        return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.DisplayBarAsPictograph)).booleanValue();
    }

    public void setDisplayBarAsPictograph(boolean isPictograph) {
        putToLook(Identity.ID_GLOBAL, Attr.DisplayBarAsPictograph, new Boolean(isPictograph));
    }

    public String getDataTextTemplateHiLo() {
        // The hi-lo template is a single global string with no per-series form.
        return (String)getFromLook(Identity.ID_GLOBAL, Attr.DataTextTemplateHiLo);
    }

    public void setDataTextTemplateHiLo(String templateString) {
        putToLook(Identity.ID_GLOBAL, Attr.DataTextTemplateHiLo, templateString);
    }

    /**
     * Data text templates exist at three levels: Identity.DataText, (504, series) and (504,
     * series, category). Each read walks getFromLook's chain independently.
     */
    public String getDataTextTemplate() {
        return (String)getFromLook(Identity.DataText, Attr.DataTextTemplate);
    }

    public String getDataTextTemplate(int serverSerIndex) {
        return (String)getFromLook(getDataText(serverSerIndex), Attr.DataTextTemplate);
    }

    public String getDataTextTemplate(int serverSerIndex, int serverCatIndex) {
        return (String)getFromLook(getDataText(serverSerIndex, serverCatIndex), Attr.DataTextTemplate);
    }

    public void setDataTextTemplate(String templateString) {
        putToLook(Identity.DataText, Attr.DataTextTemplate, templateString);
    }

    public void setDataTextTemplate(String templateString, int serverSerIndex) {
        putToLook(getDataText(serverSerIndex), Attr.DataTextTemplate, templateString);
    }

    public void setDataTextTemplate(String templateString, int serverSerIndex, int serverCatIndex) {
        putToLook(getDataText(serverSerIndex, serverCatIndex), Attr.DataTextTemplate, templateString);
    }

    public Format getTextFormat(IdentObj id) {
        // Returns the stored Format object itself, shared rather than copied.
        return (Format)getFromLook(id, Attr.TextFormat);
    }

    public Format getTextFormat(int IdentStringToken) {
        return getTextFormat(new IdentObj(IdentStringToken));
    }

    public void setTextFormat(IdentObj id, Format format) {
        putToLook(id, Attr.TextFormat, format);
    }

    public void setTextFormat(int IdentStringToken, Format format) {
        setTextFormat(new IdentObj(IdentStringToken), format);
    }
    /**
     * Autoboxes the flag to Boolean. The combined format setters call this before storing the
     * format itself.
     */
    public void setTextFormatAlwaysLocalized(IdentObj id, boolean shouldForce) {
        putToLook(id, Attr.TextFormatAlwaysLocalized, shouldForce);
    }

    public Format getDataTextFormat(IdentObj id) {
        return (Format)getFromLook(id, Attr.DataTextFormat);
    }

    public Format getDataTextFormat(int IdentStringToken) {
        return getDataTextFormat(new IdentObj(IdentStringToken));
    }

    public void setDataTextFormat(IdentObj id, Format format) {
        putToLook(id, Attr.DataTextFormat, format);
    }

    public void setDataTextFormat(int IdentStringToken, Format format) {
        setDataTextFormat(new IdentObj(IdentStringToken), format);
    }

    public void setDataTextFormatAlwaysLocalized(IdentObj id, boolean shouldAlwaysLocalized) {
        // Autoboxed Boolean, paired with the DataTextFormat stored under the same id by the
        // combined setters.
        putToLook(id, Attr.DataTextFormatAlwaysLocalized, shouldAlwaysLocalized);
    }

    public int getTextureDisplayMode() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextureDisplayMode)).intValue();
    }

    public void setTextureDisplayMode(int mode) {
        putToLook(Identity.ID_GLOBAL, Attr.TextureDisplayMode, new Integer(mode));
    }

    public double getCubeLightSourceX() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.CubeLightSourceX)).doubleValue();
    }

    public void setCubeLightSourceX(double lightSourceX) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeLightSourceX, new Double(lightSourceX));
    }

    public double getCubeLightSourceY() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.CubeLightSourceY)).doubleValue();
    }

    public void setCubeLightSourceY(double lightSourceY) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeLightSourceY, new Double(lightSourceY));
    }

    public Format getPieSliceValueLabelTextFormat() {
        return (getTextFormat(Identity.PieSliceValueLabel));
    }

    /**
     * Writes two separate look entries under the same id: TextFormatAlwaysLocalized first, then
     * TextFormat.
     */
    public void setPieSliceValueLabelTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.PieSliceValueLabel;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public Format getPieRingTotalTextFormat() {
        return (getTextFormat(Identity.PieRingLabel));
    }

    public void setPieRingTotalTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.PieRingLabel;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public boolean getPieRingTotalIsPercent() {
        // Percent flag under Identity.PieRingLabel, stored next to the ring total format.
        return ((Boolean) getFromLook(Identity.PieRingLabel, Attr.IsPercentFormat)).booleanValue();
    }

    public void setPieRingTotalIsPercent(boolean isPercent) {
        putToLook(Identity.PieRingLabel, Attr.IsPercentFormat, new Boolean(isPercent));
    }

    public Format getX1LabelFormat() {
        return getTextFormat(Identity.X1Label);
    }

    public void setX1LabelFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.X1Label;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    /**
     * X1 data text format goes under Identity.X1Axis, while the X1 label format goes under
     * Identity.X1Label. They are independent entries.
     */
    public Format getX1DataTextFormat() {
        return getDataTextFormat(Identity.X1Axis);
    }

    public void setX1DataTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.X1Axis;
        setDataTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setDataTextFormat(id, format);
    }

    public int getQuadrantLineCountX() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.QuadrantLineCountX)).intValue();
    }

    public void setQuadrantLineCountX(int lineCount) {
        putToLook(Identity.ID_GLOBAL, Attr.QuadrantLineCountX, new Integer(lineCount));
    }

    /**
     * Label rotation for O1 and O2 uses the Identity label constants, while Y1, Y2 and X1 use
     * object ids 528, 532 and 524.
     */
    public int getO1LabelRotate() {
        return getTextRotation(Identity.O1Label);
    }

    public void setO1LabelRotate(int rotation) {
        setTextRotation(Identity.O1Label, rotation);
    }

    public int getO2LabelRotate() {
        return getTextRotation(Identity.O2Label);
    }

    public void setO2LabelRotate(int rotation) {
        setTextRotation(Identity.O2Label, rotation);
    }

    public int getY1LabelRotate() {
        return getTextRotation(new IdentObj(528));
    }

    public void setY1LabelRotate(int rotation) {
        setTextRotation(new IdentObj(528), rotation);
    }

    public int getY2LabelRotate() {
        return getTextRotation(new IdentObj(532));
    }

    public void setY2LabelRotate(int rotation) {
        setTextRotation(new IdentObj(532), rotation);
    }

    public int getX1LabelRotate() {
        return getTextRotation(new IdentObj(524));
    }

    public void setX1LabelRotate(int rotation) {
        setTextRotation(new IdentObj(524), rotation);
    }

    public double getCubeLightSourceZ() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.CubeLightSourceZ)).doubleValue();
    }

    public void setCubeLightSourceZ(double lightSourceZ) {
        putToLook(Identity.ID_GLOBAL, Attr.CubeLightSourceZ, new Double(lightSourceZ));
    }

    public Format getY1LabelFormat() {
        return getTextFormat(Identity.Y1Label);
    }

    public void setY1LabelFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.Y1Label;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public Format getY1DataTextFormat() {
        return getDataTextFormat(Identity.Y1Axis);
    }

    public void setY1DataTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.Y1Axis;
        setDataTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setDataTextFormat(id, format);
    }

    public Format getY2LabelFormat() {
        return getTextFormat(Identity.Y2Label);
    }

    public void setY2LabelFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.Y2Label;
        setTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setTextFormat(id, format);
    }

    public Format getY2DataTextFormat() {
        return getDataTextFormat(Identity.Y2Axis);
    }

    public void setY2DataTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = Identity.Y2Axis;
        setDataTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setDataTextFormat(id, format);
    }

    public Format getZ1LabelFormat() {
        return getTextFormat(new IdentObj(568));
    }

    /**
     * Unlike the other axis format setters, the Z1 label format takes no localization flag; it
     * writes only TextFormat under id 568.
     */
    public void setZ1LabelFormat(Format format) {
        setTextFormat(new IdentObj(568), format);
    }

    public Format getZ1DataTextFormat() {
        return getDataTextFormat(new IdentObj(2006));
    }

    /**
     * The Z1 data text format uses object id 2006.
     */
    public void setZ1DataTextFormat(Format format, boolean shouldAlwaysLocalized) {
        IdentObj id = new IdentObj(2006);
        setDataTextFormatAlwaysLocalized(id, shouldAlwaysLocalized);
        setDataTextFormat(id, format);
    }

    public int getTextAutofitMin() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextAutofitMin)).intValue();
    }

    public void setTextAutofitMin(int pointSize) {
        putToLook(Identity.ID_GLOBAL, Attr.TextAutofitMin, new Integer(pointSize));
    }

    public int getTextAutofitMax() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextAutofitMax)).intValue();
    }

    public void setTextAutofitMax(int pointSize) {
        putToLook(Identity.ID_GLOBAL, Attr.TextAutofitMax, new Integer(pointSize));
    }

    public int getQuadrantLineCountY() {
        return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.QuadrantLineCountY)).intValue();
    }

    public void setQuadrantLineCountY(int lineCount) {
        putToLook(Identity.ID_GLOBAL, Attr.QuadrantLineCountY, new Integer(lineCount));
    }

    public boolean getIgnoreSeries(IdentObj id) {
        return (((Boolean)getFromLook(id, Attr.IgnoreSeries)).booleanValue());
    }

    public boolean getIgnoreSeries(int serverSerIndex) {
        // Ignore-series flag per series, stored at (-3, series, -3).
        return getIgnoreSeries(new IdentObj(-3, serverSerIndex, -3));
    }

    public void setIgnoreSeries(IdentObj id, boolean booleanIgnoreSeries) {
        putToLook(id, Attr.IgnoreSeries, new Boolean(booleanIgnoreSeries));
    }

    public void setIgnoreSeries(int serverSerIndex, boolean booleanIgnoreSeries) {
        setIgnoreSeries(new IdentObj(-3, serverSerIndex, -3), booleanIgnoreSeries);
    }

    /**
     * Both the int getter and the int setter build the id through getSeries, so the pair reads and
     * writes the same key.
     */
    public void setForceSeriesAbsolute(int serverSerIndex, boolean booleanForceSeriesAbsolute) {
        IdentObj id = getSeries(serverSerIndex);
        putToLook(id, Attr.ForceSeriesAbsolute, new Boolean(booleanForceSeriesAbsolute));
    }

    public boolean getForceSeriesAbsolute(int serverSerIndex) {
        IdentObj id = getSeries(serverSerIndex);
        return (((Boolean)getFromLook(id, Attr.ForceSeriesAbsolute)).booleanValue());
    }

    public void setForceSeriesAbsolute(IdentObj id, boolean booleanForceSeriesAbsolute) {
        putToLook(id, Attr.ForceSeriesAbsolute, new Boolean(booleanForceSeriesAbsolute));
    }

    public boolean getForceSeriesAbsolute(IdentObj id) {
        return (((Boolean)getFromLook(id, Attr.ForceSeriesAbsolute)).booleanValue());
    }

    public int getO1LabelMargin() {
        return (getLabelMargin(Identity.O1Label));
    }

    public void setO1LabelMargin(int labelMargin) {
        setLabelMargin(Identity.O1Label, labelMargin);
    }

    public int getLabelMargin(IdentObj id) {
        return (((Integer)getFromLook(id, Attr.LabelMargin)).intValue());
    }

    public int getLabelMargin(int IdentStringToken) {
        return (getLabelMargin(new IdentObj(IdentStringToken)));
    }

    public void setLabelMargin(IdentObj id, int labelMargin) {
        putToLook(id, Attr.LabelMargin, new Integer(labelMargin));
    }

    public void setLabelMargin(int IdentStringToken, int labelMargin) {
        setLabelMargin(new IdentObj(IdentStringToken), labelMargin);
    }

    public boolean getBiDirectional() {
        return (((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.BiDirectional)).booleanValue());
    }

    public void setBiDirectional(boolean useBiDirectional) {
        putToLook(Identity.ID_GLOBAL, Attr.BiDirectional, new Boolean(useBiDirectional));
    }

    public int getAxisTextAutofitMin() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.AxisTextAutofitMin)).intValue();
    }

    public void setAxisTextAutofitMin(int pointSize) {
        putToLook(Identity.ID_GLOBAL, Attr.AxisTextAutofitMin, new Integer(pointSize));
    }

    public int getAxisTextAutofitMode() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.AxisTextAutofitMode)).intValue();
    }

    public void setAxisTextAutofitMode(int autofitMode) {
        putToLook(Identity.ID_GLOBAL, Attr.AxisTextAutofitMode, new Integer(autofitMode));
    }

    public String getDataTextTemplateScatter() {
        return (String)getFromLook(Identity.ID_GLOBAL, Attr.DataTextTemplateScatter);
    }

    public void setDataTextTemplateScatter(String templateString) {
        putToLook(Identity.ID_GLOBAL, Attr.DataTextTemplateScatter, templateString);
    }

    public String getDataTextTemplateBubble() {
        return (String)getFromLook(Identity.ID_GLOBAL, Attr.DataTextTemplateBubble);
    }

    public void setDataTextTemplateBubble(String templateString) {
        putToLook(Identity.ID_GLOBAL, Attr.DataTextTemplateBubble, templateString);
    }

    /**
     * Font size in pixels: the stored point size converted by pointsToPixels. The result depends
     * on the component height and the document height, or on the screen resolution.
     */
    public float getFontSize(IdentObj id) {
        return pointsToPixels(getFontSizeInPoints(id));
    }

    public float getFontSizeInPoints(IdentObj id) {
        // Point sizes are stored as Float. The int setter widens before boxing, so this cast holds
        // for values from both setters.
        return ((Float)getFromLook(id, Attr.FontSizeInPoints)).floatValue();
    }

    /**
     * With cascade on, autofit for the same id is written first, and that write stores false. The
     * int is widened to float and stored as a Float, the type getFontSizeInPoints casts to.
     */
    public void setFontSizeInPoints(IdentObj id, int point) {
        // when applying point size, tilt autofit off
        if (getCascade()) {
            setAutofit(id, false);
        }

        putToLook(id, Attr.FontSizeInPoints, new Float((float)point));
    }

    /**
     * Float overload with the same cascade step as the int one.
     */
    public void setFontSizeInPoints(IdentObj id, float point) {
        // when applying point size, tilt autofit off
        if (getCascade()) {
            setAutofit(id, false);
        }

        putToLook(id, Attr.FontSizeInPoints, new Float(point));
    }


    // converts a point size to rounded pixels
    private float pointsToPixels(float point) {
        // Worked example for the document-scaled branch: 12 points, a component height of 400 and
        // a document height of 7200 twips give 400*1440/7200 = 80, then 12*80/72 + 0.5 = 13.83,
        // floored to 13. The height ratio is formed in int arithmetic, so it is truncated before
        // the multiplication; a height of 401 also gives 80. Adding 0.5 before the floor rounds to
        // the nearest pixel.
        if (getDocumentHeightInTwips() > 0) {
            // scale by the component height against the document height
            // 1440 twips equals 1 inch, 72 points equal 1 inch
            double pixel = (double)point * (this.getHeight() * 1440 / getDocumentHeightInTwips()) / 72.0 + 0.5;
            return (float) Math.floor(pixel);
        } else {
            // scale by the screen resolution when a display is available
            if (! isHeadless()) {
                // Screen branch example: at 96 dots per inch, 12 points give 12*96/72 + 0.5 =
                // 16.5, floored to 16.
                double pixel =
                    (double)point * Toolkit.getDefaultToolkit().getScreenResolution() / 72.0 + 0.5;
                return (float) Math.floor(pixel);
            } else {
                // no display: the size stays in points
                return point;
            }
        }
    }

    public int getLegendMarkersPerRow() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.LegendMarkersPerRow)).intValue();
    }

    public void setLegendMarkersPerRow(int markersPerRow) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendMarkersPerRow, new Integer(markersPerRow));
    }

    public int getLegendOrient() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.LegendOrient)).intValue();
    }

    public void setLegendOrient(int orient) {
        putToLook(Identity.ID_GLOBAL, Attr.LegendOrient, new Integer(orient));
    }

    public int getTextDirection() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextDirection)).intValue();
    }

    public void setTextDirection(int direction) {
        putToLook(Identity.ID_GLOBAL, Attr.TextDirection, new Integer(direction));
    }

    public double getLogScaleBase(IdentObj id) {
        return ((Double)getFromLook(id, Attr.LogScaleBase)).doubleValue();
    }

    public double getLogScaleBase(int IdentStringToken) {
        return getLogScaleBase(new IdentObj(IdentStringToken));
    }

    public void setLogScaleBase(IdentObj id, double logScaleBase) {
        putToLook(id, Attr.LogScaleBase, new Double(logScaleBase));
    }

    public void setLogScaleBase(int IdentStringToken, double logScaleBase) {
        setLogScaleBase(new IdentObj(IdentStringToken), logScaleBase);
    }

    /**
     * Read by many setters to decide their side effects. It resolves through the fallback chain to
     * the attribute default, so changing Cascade partway through a configuration changes which
     * side effects later setters apply.
     */
    public boolean getCascade() {
        return (((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.Cascade)).booleanValue());
    }

    public void setCascade(boolean shouldCascade) {
        // Stored like any other global, so cvomSettings may take it, and getCascade then reads it
        // from there.
        putToLook(Identity.ID_GLOBAL, Attr.Cascade, new Boolean(shouldCascade));
    }

    public int getTextureFlipMode() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TextureFlipMode)).intValue();
    }

    public void setTextureFlipMode(int flipMode) {
        putToLook(Identity.ID_GLOBAL, Attr.TextureFlipMode, new Integer(flipMode));
    }

    public boolean getExtendToFrameEdge() {
        return (((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.ExtendToFrameEdge)).booleanValue());
    }

    public void setExtendToFrameEdge(boolean on) {
        putToLook(Identity.ID_GLOBAL, Attr.ExtendToFrameEdge, new Boolean(on));
    }

    /**
     * Dates are stored as Double.
     */
    public double getStartDate() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.StartDate)).doubleValue();
    }

    public void setStartDate(double val) {
        putToLook(Identity.ID_GLOBAL, Attr.StartDate, new Double(val));
    }

    public void setStartDate(long val) {
        // The long overload widens the value to double before boxing, which is exact up to 2^53,
        // so both setters store a Double.
        putToLook(Identity.ID_GLOBAL, Attr.StartDate, new Double(val));
    }

    public double getEndDate() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.EndDate)).doubleValue();
    }

    public void setEndDate(double val) {
        putToLook(Identity.ID_GLOBAL, Attr.EndDate, new Double(val));
    }

    public void setEndDate(long val) {
        putToLook(Identity.ID_GLOBAL, Attr.EndDate, new Double(val));
    }

    public double getCurrentDate() {
        return ((Double)getFromLook(Identity.ID_GLOBAL, Attr.CurrentDate)).doubleValue();
    }

    public void setCurrentDate(double val) {
        putToLook(Identity.ID_GLOBAL, Attr.CurrentDate, new Double(val));
    }

    public int getTaskHeight() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.TaskHeight)).intValue();
    }

    public void setTaskHeight(int taskHeight) {
        putToLook(Identity.ID_GLOBAL, Attr.TaskHeight, new Integer(taskHeight));
    }

    public int getDateScale() {
        return ((Integer)getFromLook(Identity.ID_GLOBAL, Attr.DateScale)).intValue();
    }

    public void setDateScale(int interval) {
        putToLook(Identity.ID_GLOBAL, Attr.DateScale, new Integer(interval));
    }

    public boolean getPlace() {
        return (((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.Place)).booleanValue());
    }

    public void setPlace(boolean booleanPlace) {
        putToLook(Identity.ID_GLOBAL, Attr.Place, new Boolean(booleanPlace));
    }

    /**
     * Returns the stored rectangle without copying, while setPlaceRect stores a copy of its
     * argument.
     */
    public Rectangle getPlaceRect(IdentObj id) {
        return ((Rectangle)getFromLook(id, Attr.PlaceRect));
    }

	/*
	* Typed accessors over the look table. Each property is stored under an IdentObj for a chart part,
	* or under Identity.ID_GLOBAL for chart-wide settings. The int-id overloads wrap the id in a new
	* IdentObj and delegate.
	*/
	// cache to optimize property reading from look table
	
	
	public void setPlaceRect(IdentObj id, Rectangle r) {
		// Stores a copy, so later changes to the caller's rectangle do not reach the look. A null
		// argument fails in the Rectangle copy constructor.
		this.putToLook(id, Attr.PlaceRect, new Rectangle(r));
	}

	public Rectangle getPlaceMargin() {
		// Returns a fresh copy of the margin. If the lookup yields null, the copy constructor
		// throws.
		Rectangle r = (Rectangle) getFromLook(Identity.ID_GLOBAL,
				Attr.PlaceMargin);
		return new Rectangle(r);
	}

	public void setPlaceMargin(Rectangle r) {
		// Stores the caller's rectangle itself. getPlaceMargin hands out copies, so only the
		// caller's own reference can still change the stored value.
		this.putToLook(Identity.ID_GLOBAL, Attr.PlaceMargin, r);
	}

	public int getPlaceMinFontSize(IdentObj id) {
		// The Place attributes are stored per object id and resolve like any other look entry.
		return ((Integer) getFromLook(id, Attr.PlaceMinFontSize)).intValue();
	}

	public void setPlaceMinFontSize(IdentObj id, int fontSize) {
		putToLook(id, Attr.PlaceMinFontSize, new Integer(fontSize));
	}

	public int getPlaceWordWrap(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceWordWrap)).intValue();
	}

	public void setPlaceWordWrap(IdentObj id, int wordWrap) {
		putToLook(id, Attr.PlaceWordWrap, new Integer(wordWrap));
	}

	public int getPlaceAlign(IdentObj id)
	{
		return((Integer)getFromLook(id, Attr.PlaceAlign)).intValue();
	}

	public void setPlaceAlign(IdentObj id, int align)
	{
		putToLook(id, Attr.PlaceAlign, new Integer(align));
	}

	public int getPlaceRotate(IdentObj id) {
		return ((Integer) getFromLook(id, Attr.PlaceRotate)).intValue();
	}

	public void setPlaceRotate(IdentObj id, int rotate) {
		putToLook(id, Attr.PlaceRotate, new Integer(rotate));
	}

	public int getPlaceResize(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceResize)).intValue();
	}

	public void setPlaceResize(IdentObj id, int resize) {
		putToLook(id, Attr.PlaceResize, new Integer(resize));
	}

	public int getPlaceTruncateCount(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceTruncateCount)).intValue();
	}

	public void setPlaceTruncateCount(IdentObj id, int count) {
		putToLook(id, Attr.PlaceTruncateCount, new Integer(count));
	}

	public int getPlaceSkip(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceSkip)).intValue();
	}

	public void setPlaceSkip(IdentObj id, int skip) {
		putToLook(id, Attr.PlaceSkip, new Integer(skip));
	}

	public int getPlaceMaxNumWordWrapLines(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlaceMaxNumWordWrapLines)).intValue();
	}

	public void setPlaceMaxNumWordWrapLines(IdentObj id, int maxlines) {
		putToLook(id, Attr.PlaceMaxNumWordWrapLines, new Integer(maxlines));
	}

	public int getPlacePosition(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.PlacePosition)).intValue();
	}

	public void setPlacePosition(IdentObj id, int pos) {
		putToLook(id, Attr.PlacePosition, new Integer(pos));
	}

	public int getAxisSize(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.AxisSize)).intValue();
	} 

	public int getAxisSize(int id) {
		return getAxisSize(new IdentObj(id));
	} 

	public void setAxisSize(IdentObj id, int size) {
		putToLook(id, Attr.AxisSize, new Integer(size));
	}

	public void setAxisSize(int id, int size) {
		setAxisSize(new IdentObj(id), size);
	}

	public int getAxisOffset(IdentObj id) {
		return ((Integer)getFromLook(id, Attr.AxisOffset)).intValue();
	}

	public int getAxisOffset(int id) {
		return getAxisOffset(new IdentObj(id));
	}

	public void setAxisOffset(IdentObj id, int offset) {
		putToLook(id, Attr.AxisOffset, new Integer(offset));
	}

	public void setAxisOffset(int id, int offset) {
		setAxisOffset(new IdentObj(id), offset);
	}

	public boolean getNonZeroBaseline(IdentObj id) {
		Boolean b = (Boolean) getFromLook(id, Attr.NonZeroBaseline);
		return b.booleanValue();
	}
	
	public boolean getNonZeroBaseline(int id) {
		return getNonZeroBaseline(new IdentObj(id));
	}
	
	public void setNonZeroBaseline(IdentObj id, boolean b) {
		putToLook(id, Attr.NonZeroBaseline, new Boolean(b));
	}

	public void setNonZeroBaseline(int id, boolean b) {
		setNonZeroBaseline(new IdentObj(id), b);
	}

	public boolean getTransparentMarkers() {
		Boolean b = (Boolean) getFromLook(Identity.ID_GLOBAL,
				Attr.TransparentMarkers);
		return b.booleanValue();
	}

	public void setTransparentMarkers(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.TransparentMarkers, new Boolean(b));
	}

	public int getTransparentMarkerSize() {
		return ((Integer) getFromLook(Identity.ID_GLOBAL, Attr.TransparentMarkerSize)).intValue();
	}

	public void setTransparentMarkerSize(int width) {
		putToLook(Identity.ID_GLOBAL, Attr.TransparentMarkerSize, new Integer(width));
	}

	public int getSeriesLineWidthDefault() {
		return (Integer)getFromLook(Identity.ID_GLOBAL, Attr.SeriesLineWidthDefault);
	}

	public void setSeriesLineWidthDefault(int width) {
		putToLook(Identity.ID_GLOBAL, Attr.SeriesLineWidthDefault, new Integer(width));
	}

	public boolean getIgnoreGridSkip() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.IgnoreGridSkip)).booleanValue();
	}

	public void setIgnoreGridSkip(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.IgnoreGridSkip, new Boolean(b));
	}

	public boolean getToolTipTimeOutEnabled() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.ToolTipTimeOutEnabled)).booleanValue();
	}

	public void setToolTipTimeOutEnabled(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.ToolTipTimeOutEnabled, new Boolean(b));
	}

	public boolean getToolTipDisplayTimeOut() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.ToolTipDisplayTimeOut)).booleanValue();
	}

	public void setToolTipDisplayTimeOut(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.ToolTipDisplayTimeOut, new Boolean(b));
	}

	public boolean getUseDefaultBubbleMarker() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.UseDefaultBubbleMarker)).booleanValue();
	}

	public void setUseDefaultBubbleMarker(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.UseDefaultBubbleMarker, new Boolean(b));
	}

	public boolean getSizeToContainer() {
		return ((Boolean)getFromLook(Identity.ID_GLOBAL, Attr.SizeToContainer)).booleanValue();
	}

	public void setSizeToContainer(boolean b) {
		putToLook(Identity.ID_GLOBAL, Attr.SizeToContainer, new Boolean(b));
	}

	public boolean getPDELegendFontSizeSpacing()
	{
		return m_bPDELegendFontSizeSpacing;
	}
	
	public void setPDELegendFontSizeSpacing(boolean b)
	{
		m_bPDELegendFontSizeSpacing = b;
	}
    
	// The numeric arguments below are object type ids of chart parts.
	public IdentObj getDataText(int seriesIndex) {
		// Data text ids use object 504 with the series, and optionally the group, appended.
		// getDataTextPosition and the template accessors build their keys through these methods.
		return new IdentObj(504, seriesIndex);
	}

	public IdentObj getDataTextBox(int seriesIndex) {
		// Data text box ids use object 645 in the same shapes as getDataText.
		return new IdentObj(645, seriesIndex);
	}

	public IdentObj getCubeDataTextLine(int dimIndex) {
		return new IdentObj(1019, dimIndex);
	}

	public IdentObj getSeries(int seriesIndex) {
		// Series key in the two-argument shape, the same shape getFromLook probes for any id with
		// a series part.
		return new IdentObj(-3, seriesIndex);
	}

	public IdentObj getGroup(int groupIndex) {
		// Group key (-3, -3, group), the shape getFromLook probes for any id with a group part.
		return new IdentObj(-3, -3, groupIndex);
	}

	public IdentObj getSeriesGroup(int seriesIndex, int groupIndex) {
		return new IdentObj(-3, seriesIndex, groupIndex);
	}

	public IdentObj getMarker(int objectID) {
		// Marker ids use object 255, the object id that setMarkerDisplayAll sweeps.
		return new IdentObj(255, objectID);
	}

	public IdentObj getMarker(int subpartIdx, int objectID) {
		return new IdentObj(255, subpartIdx, objectID);
	}

	public IdentObj getGlobal(int which) {
		// The global id with its misc part set. When which is not an NA misc value, a lookup that
		// misses falls back to the same id with misc -3 and then further down the chain.
		return Identity.ID_GLOBAL.changeMisc(which);
	}

	public IdentObj getAreaRiser(int seriesIndex, int groupIndex) {
		return new IdentObj(500, seriesIndex,
				groupIndex);
	}

	public IdentObj getBarRiser(int seriesIndex) {
		// Bar riser ids use object 521. Area risers use 500, line markers 503 and legend markers
		// 13.
		return new IdentObj(521, seriesIndex);
	}

	public IdentObj getBarRiser(int seriesIndex, int groupIndex) {
		return new IdentObj(521, seriesIndex, groupIndex);
	}

	public IdentObj getDataText(int seriesIndex, int groupIndex) {
		return new IdentObj(504, seriesIndex, groupIndex);
	}

	public IdentObj getDataTextBox(int seriesIndex, int groupIndex) {
		return new IdentObj(645, seriesIndex, groupIndex);
	}

	public IdentObj getLegendMarker(int seriesIndex) {
		return new IdentObj(13, seriesIndex);
	}

	public IdentObj getLineMarker(int seriesIndex) {
		return new IdentObj(503, seriesIndex);
	}

	public IdentObj getLineMarker(int seriesIndex, int groupIndex) {
		return new IdentObj(503, seriesIndex, groupIndex);
	}

	public IdentObj getPieFeelerLine(int slice) {
		return new IdentObj(538, slice);
	}

	public IdentObj getPieGroupLabel(int groupNo, int ringNo) {
		return new IdentObj(540, groupNo, ringNo);
	}

	public IdentObj getPieGroupLabelBox(int groupNo, int ringNo) {
		return new IdentObj(652, groupNo, ringNo);
	}

	public IdentObj getPieSliceLabel(int index) {
		return new IdentObj(539, index);
	}

	public IdentObj getPieSliceValueLabel(int index) {
		return new IdentObj(823, index);
	}

	public IdentObj getStockCloseTick(int which, int category) {
		// Stock tick ids use 551 and 552 with the two extra parts as given, while the display
		// flags for these objects use the bare ids.
		return new IdentObj(551, which, category);
	}

	public IdentObj getStockOpenTick(int which, int category) {
		return new IdentObj(552, which, category);
	}

	/**
	 * Get the textAngle of axis label
	 * @param id IdentObj contains O1LABEL etc.
	 * @return textAngle stored in look table
	 */
	public int getLabelTextAngle(IdentObj id) 
	{
		// Label text angle per id, read through the chain. The paired per-axis setters below also
		// set rotation to 3 when an angle of 0 or more is stored.
		return ((java.lang.Integer)getFromLook( id, Attr.LabelTextAngle )).intValue();
	}
	public int getLabelTextAngle(int id) 
	{
		return getLabelTextAngle(new IdentObj(id));
	}
	/**
	 * Set the textAngle of axis label
	 * @param id IdentObj contains O1LABEL etc.
	 * @param angle
	 */
	public void setLabelTextAngle(IdentObj id, int angle)
	{
		putToLook( id, Attr.LabelTextAngle, new Integer(angle) );
	}
	/**
	 * Set the textAngle of axis label
	 * @param id IdentObj contains O1LABEL etc.
	 * @param angle
	 */
	public void setLabelTextAngle(int id, int angle)
	{
		setLabelTextAngle(new IdentObj(id),angle);
	}
	

	public int getO1LabelTextAngle(){
		return getLabelTextAngle(Identity.O1Label);
	}
	/**
	 * Any angle above -1 also sets the O1 label rotation to 3. An angle of -1 or lower is stored
	 * but leaves the rotation as it was. Unlike the title setters, this does not depend on
	 * cascade.
	 */
	public void setO1LabelTextAngle(int angle){
		setLabelTextAngle(Identity.O1Label, angle);
		if(angle > -1){
			setO1LabelRotate(3);
		}
	}

	public int getO2LabelTextAngle(){
		return getLabelTextAngle(Identity.O2Label);
	}
	/**
	 * Same rule on Identity.O2Label.
	 */
	public void setO2LabelTextAngle(int angle){
		setLabelTextAngle(Identity.O2Label, angle);
		if(angle > -1){
			setO2LabelRotate(3);
		}
	}

	public int getY1LabelTextAngle(){
		return getLabelTextAngle(Identity.Y1Label);
	}
	/**
	 * Same rule. The angle goes under Identity.Y1Label, while the rotation is written through
	 * setY1LabelRotate, which uses id 528.
	 */
	public void setY1LabelTextAngle(int angle){
		setLabelTextAngle(Identity.Y1Label, angle);
		if(angle > -1){
			setY1LabelRotate(3);
		}
	}

	public int getY2LabelTextAngle(){
		return getLabelTextAngle(Identity.Y2Label);
	}
	/**
	 * Same rule. The rotation is written through setY2LabelRotate, which uses id 532.
	 */
	public void setY2LabelTextAngle(int angle){
		setLabelTextAngle(Identity.Y2Label, angle);
		if(angle > -1){
			setY2LabelRotate(3);
		}
	}

	public int getX1LabelTextAngle(){
		return getLabelTextAngle(Identity.X1Label);
	}
	/**
	 * Same rule. The rotation is written through setX1LabelRotate, which uses id 524.
	 */
	public void setX1LabelTextAngle(int angle){
		setLabelTextAngle(Identity.X1Label, angle);
		if(angle > -1){
			setX1LabelRotate(3);
		}
	}

	 
	public boolean getUseTextBackgroundColor( IdentObj id )
	{
	        return( ((Boolean) getFromLook( id, Attr.UseTextBackgroundColor )).booleanValue() );
	}

	public void setUseTextBackgroundColor( IdentObj id, boolean flag )
	{
	        putToLook( id, Attr.UseTextBackgroundColor, new Boolean( flag ) );
	}

	public Color getTextBackgroundColor( IdentObj id )
	{
	        return( (Color) getFromLook( id, Attr.TextBackgroundColor) );
	}

	public void setTextBackgroundColor( IdentObj id, Color color )
	{
	        putToLook( id, Attr.TextBackgroundColor, color);	
	}

	public void setTextUnderlineType( IdentObj id, int underlineType )
	{
	    putToLook( id, Attr.TextUnderlineType, new Integer(underlineType) );
	}

	public int getTextUnderlineType( IdentObj id )
	{
	       return( (java.lang.Integer) getFromLook( id, Attr.TextUnderlineType ) ).intValue() ;     
	}

	public boolean getTextStrikethrough( IdentObj id )
	{
	         return( (Boolean) getFromLook( id, Attr.TextStrikethrough) );
	}

	public void setTextStrikethrough( IdentObj id, boolean flag  )
	{
	        putToLook( id, Attr.TextStrikethrough, new Boolean( flag ) );	
	}


	public void setShadowFillType( IdentObj id, int type )
	{
	    putToLook( id, Attr.ShadowFillType, new Integer(type) );
	}
	
	public int getShadowFillType( IdentObj id )
	{
	       return( (java.lang.Integer) getFromLook( id, Attr.ShadowFillType ) ).intValue() ;     
	}


	public Color getShadowGradientStartColor( IdentObj id )
	{
	        return( (Color) getFromLook( id, Attr.ShadowGradientStartColor) );
	}

	public void setShadowGradientStartColor( IdentObj id, Color color )
	{
	        putToLook( id, Attr.ShadowGradientStartColor, color);	
	}

	public Color getShadowGradientEndColor( IdentObj id )
	{
	        return( (Color) getFromLook( id, Attr.ShadowGradientEndColor) );
	}

	public void setShadowGradientEndColor( IdentObj id, Color color )
	{
	        putToLook( id, Attr.ShadowGradientEndColor, color);	
	}


	public void setLineBasicStrokeType( IdentObj id, int type )	{
	    putToLook( id, Attr.LineBasicStrokeType, new Integer(type) );
	}
	
	public int getLineBasicStrokeType( IdentObj id )
	{
			return( (java.lang.Integer) getFromLook( id, Attr.LineBasicStrokeType ) ).intValue() ;
	}

	public void setLineCap( IdentObj id, int cap )
	{
		putToLook( id, Attr.LineCap, new Integer( cap ) );
	}

	public int getLineCap( IdentObj id )
	{
		return( (java.lang.Integer) getFromLook( id, Attr.LineCap )).intValue() ;
	}

	public void setLineJoin( IdentObj id, int join )
	{
		putToLook( id, Attr.LineJoin, new Integer( join ) );
	}

	public int getLineJoin( IdentObj id )
	{
		return( (java.lang.Integer) getFromLook( id, Attr.LineJoin )).intValue() ;
	}

	public void setLineMiterLimit( IdentObj id, float miterlimit )
	{
		// Miter limit and dash phase are stored as Float, the type their getters cast to.
		putToLook( id, Attr.LineMiterLimit, new Float( miterlimit ) );
	}

	public float getLineMiterLimit( IdentObj id )
	{
		return( ((java.lang.Float) getFromLook( id, Attr.LineMiterLimit )).floatValue() ) ;
	}

	/**
	 * Stores the caller's list without copying, so later changes to that list alter the stored
	 * dash pattern.
	 */
	public void setLineDash( IdentObj id, List<Double> arrayList )
	{
		putToLook( id, Attr.LineDash, arrayList );
	}
	
	public List<Double> getLineDash( IdentObj id )
	{
		// The cast checks for a List but not its element type. A non-Double element fails later,
		// in getLineDashArray, at doubleValue.
		return ((List<Double>)getFromLook(id, Attr.LineDash));
	}

	/**
	 * Converts each dash length from points to device units with ptsWidthToDC. An empty list still
	 * yields one entry, ptsWidthToDC(2), and the list must be non-null because size() is called on
	 * it. Example: with a pixel height of 600 and a document 300 points high, dashes [3, 1] become
	 * [6, 2].
	 */
	public double[] getLineDashArray( IdentObj id)
	{
		List<Double> arrayList = getLineDash( id );
		int nSize = arrayList.size();
		double[] dashes;

		if ( nSize > 0 )
		{
			dashes = new double[ nSize ];
			for ( int i = 0; i < nSize; i++ )
			{
				dashes[i] = ptsWidthToDC( arrayList.get(i).doubleValue() );
			}
		}
		else
		{
			dashes = new double[1];
			//if Linedash is none, still give a default value for rendering
			dashes[0] = ptsWidthToDC(2);
		}

		return dashes;
	}

	/**
	 * Scales a width in points by component pixel height over document height in points. A
	 * document height under 1 point returns the width unchanged. A width of zero or less becomes
	 * 0.75/scale, so it comes out as 0.75 device units. Example with 600 pixels over 300 points:
	 * width 0 becomes 0.375, times 2 gives 0.75, and width 1.5 becomes 3.
	 */
	public double ptsWidthToDC(double width)
	{
		double dHeight = (double)getDocumentHeightInPoints();
		 
		if (dHeight < 1)
			return width;
			
		double dPixelHeight = (double)getSize().height;
		double dScale = (dPixelHeight / dHeight);
		if (width <= 0)
			width = (0.75 / dScale);

		width *= dScale;
		
		return width;
	}	

	public float getLineDashPhase( IdentObj id )
	{
		return( ((java.lang.Float) getFromLook( id, Attr.LineDashPhase )).floatValue() ) ;
	}

	public void setLineDashPhase( IdentObj id, float dash_phase )
	{
		putToLook( id, Attr.LineDashPhase, new Float( dash_phase ) );
	}

	/**
	 * @return if the y3 axis log scale is set
	 */
	public boolean getY3LogScale() {
		// Y3 to Y5 log scale and descending flags use the Identity axis constants with the generic
		// LogScale and AxisDescending attributes.
		return (this.getLogScale( Identity.Y3Axis ));
	}
	public void setY3LogScale( boolean bol ) {		
		this.setLogScale( Identity.Y3Axis, bol );
	}
	
	public void setY4LogScale( boolean bol )
		{
		this.setLogScale( Identity.Y4Axis, bol );
		 }

	public boolean getY4LogScale() {
		return (this.getLogScale( Identity.Y4Axis ));
	}	
	
	public void setY5LogScale( boolean bol ) 
	{
		this.setLogScale( Identity.Y5Axis, bol );
	}
	
	public boolean getY5LogScale() {
		return ( this.getLogScale( Identity.Y5Axis ));
	}
	
	
	/**
	 * @return if the y3 axis is descending
	 */
	public boolean getY3AxisDescending() {
		return( this.getAxisDescending( Identity.Y3Axis ) );
	}
	public void setY3AxisDescending(boolean bol) {
		this.setAxisDescending( Identity.Y3Axis, bol);
	}
	
	
	public void setY4AxisDescending( boolean bol )
		{
		 this.setAxisDescending( Identity.Y4Axis, bol);
		
	}
	
	
	public boolean getY4AxisDescending() {
		return( this.getAxisDescending( Identity.Y4Axis ));
	}

	

	public boolean getY5AxisDescending() {
		return( this.getAxisDescending( Identity.Y5Axis ));
	}
	
	
	public void setY5AxisDescending( boolean bol )
		{
		this.setAxisDescending( Identity.Y5Axis, bol);
		}
	
	

    public boolean getAlignMultiYBars() 
    {
        Boolean b = ( Boolean )getFromLook(Identity.ID_GLOBAL,Attr.AlignMultiYBars);
		return b.booleanValue();
     
    }
	
   
    public void setAlignMultiYBars( boolean newFlag )
    {
        putToLook(Identity.ID_GLOBAL,Attr.AlignMultiYBars,new Boolean( newFlag) );
    }
    
	/**
	 * Waterfall mode is stored per group under getGroup(index). A read therefore resolves through
	 * the group-only probe and then the attribute default.
	 */
	public void setWaterfallGroupMode(int index , int mode )
	{
		putToLook(getGroup(index), Attr.WaterfallGroupMode, new Integer(mode) );			
	}

	public int getWaterfallGroupMode(int index )
	{
		return ( (java.lang.Integer) getFromLook( getGroup( index ), Attr.WaterfallGroupMode)).intValue();
	}

	public void setDisplayFunnelGroup(int mode){
		  this.putToLook(Identity.ID_GLOBAL, Attr.DisplayFunnelGroup, new Integer(mode));
	}
	
	public int getDisplayFunnelGroup(){	    
	    return ((java.lang.Integer) getFromLook(Identity.ID_GLOBAL, Attr.DisplayFunnelGroup)).intValue();    
	}

	
	public void setFunnelVertExplosionFactor(int factor){
		  this.putToLook(Identity.ID_GLOBAL, Attr.FunnelVertExplosionFactor, new Integer(factor));
	}
	
	public int getFunnelVertExplosionFactor(){	    
	    return ((java.lang.Integer) getFromLook(Identity.ID_GLOBAL, Attr.FunnelVertExplosionFactor)).intValue();    	    
	}
	
	
	public void setFunnelLabelValueLocation(int mode){
	    this.putToLook(Identity.ID_GLOBAL, Attr.FunnelLabelValueLocation, new Integer(mode));
	}
	
	public int getFunnelLabelValueLocation(){	    
	    return ((java.lang.Integer) getFromLook(Identity.ID_GLOBAL, Attr.FunnelLabelValueLocation)).intValue();    
	}
	
	public IdentObj getFunnelGroupLabel(int categoryIndex, int labelIndex) {
		// Funnel label ids use objects 821 and 822, followed by the category and label index.
		return new IdentObj(821, categoryIndex, labelIndex);
	}

	public IdentObj getFunnelGroupLabelBox(int categoryIndex, int labelIndex) {
		return new IdentObj(822, categoryIndex, labelIndex);
	}

	public double getNonZeroBaselineValue(IdentObj axisName)
	{
        // Exact-key read only: no fallback probes and no attribute default, with cvomSettings
        // consulted first. cvomSettings receives the shared m_cachedKey here, a key that later
        // probes mutate.
        Double v = (Double) getFromLook1( m_cachedKey.set( Attr.NonZeroBaselineValue, axisName ));
        if(v != null){
            return (double)v;
        }else{
		    // sentinel returned when no baseline value is stored
		    return( 1.234567E301 );
        }
	}
	
	public void setNonZeroBaselineValue(IdentObj axisname, double baseline)
	{
		// Stores through the normal write path. The getter returns any stored double as is, NaN
		// included.
		putToLook(axisname, Attr.NonZeroBaselineValue, new Double(baseline));
	}

	public IdentObj getNonZeroBaseLineZeroLine()
	{
		// Zero line ids use object 251; the axis form appends the axis's object id.
		return(new IdentObj(251));
	}

	public IdentObj getNonZeroBaseLineZeroLine(IdentObj axisName)
	{
		return(new IdentObj(251, axisName.getObjectID()));
	}

	/**
	 * Get the percent format attribute that stored in the look table
	 * @return the percent value format
	 */
	public int getPercentValueFormat(){
		return ((Integer) getFromLook( new IdentObj(2000), Attr.PercentValueFormat)).intValue();
	}

	/**
	 * Set the percent format attribute that stored in the look table
	 * @param format the percent value format
	 */
	public void setPercentValueFormat(int format){
		putToLook(new IdentObj(2000), Attr.PercentValueFormat, new Integer(format));
	}

	/*
	* Typed get/set pairs over look attributes keyed by an IdentObj and an Attr. Getters cast the
	* stored value to the expected type, so a value stored with another type fails with
	* ClassCastException. If getFromLook returns null, the cast to a boxed primitive throws
	* NullPointerException on unboxing.
	*/
	// Helper for Gauges
	
	// This is for Annotations...
	
	// CVOM
	
	// Are we using PG-SDK Viewing? (Plus SDK)
	
	// Totals
    public boolean getShowTotalsDisplay() { return (Boolean) getFromLook(new IdentObj(2000), Attr.ShowTotalsDisplay); }
    /**
     * Stored under id 2000, like the bubble settings.
     */
    public void setShowTotalsDisplay(boolean v) { putToLook(new IdentObj(2000), Attr.ShowTotalsDisplay, new Boolean(v)); }	
    
	public IStandardLook getGaugeLook() {
		return m_gaugeLook;
	}
	
	///////////////////////////////
	// Some Gauge-Related Stuff //
	/////////////////////////////
	
	private IdentObj makeIdentObjFromObjectID(String objectID) {
		// Resolves a gauge object name through m_gaugeLook and wraps the result with
		// StandardLookPFJ.makeIdentObj.
		return StandardLookPFJ.makeIdentObj(m_gaugeLook.getObjectID(objectID));
	}
	
	// Basic IdentObj
	
	public IdentObj getGaugeBackground() { return makeIdentObjFromObjectID("GaugeBackground"); }
	/**
	 * Gauge ids are looked up by name on every call. The major and minor tick getters use the
	 * names GaugeMajorGrid and GaugeMinorGrid.
	 */
	public IdentObj getGaugeArea() { return makeIdentObjFromObjectID("GaugeArea"); }
	public IdentObj getGaugeScaleArea() { return makeIdentObjFromObjectID("GaugeScaleArea"); }
	public IdentObj getGaugeLabel() { return makeIdentObjFromObjectID("GaugeLabel"); }
	public IdentObj getGaugeNeedle() { return makeIdentObjFromObjectID("GaugeNeedle"); }
	public IdentObj getGaugeMajorTick() { return makeIdentObjFromObjectID("GaugeMajorGrid"); }
	public IdentObj getGaugeMinorTick() { return makeIdentObjFromObjectID("GaugeMinorGrid"); }
	public IdentObj getGaugeBand1() { return makeIdentObjFromObjectID("GaugeBand1"); }
	public IdentObj getGaugeBand2() { return makeIdentObjFromObjectID("GaugeBand2"); }
	public IdentObj getGaugeBand3() { return makeIdentObjFromObjectID("GaugeBand3"); }
	public IdentObj getGaugeBand4() { return makeIdentObjFromObjectID("GaugeBand4"); }
	public IdentObj getGaugeBand5() { return makeIdentObjFromObjectID("GaugeBand5"); }
	public IdentObj getGaugeBand1Label() { return makeIdentObjFromObjectID("GaugeBand1Label"); }
	public IdentObj getGaugeBand2Label() { return makeIdentObjFromObjectID("GaugeBand2Label"); }
	public IdentObj getGaugeBand3Label() { return makeIdentObjFromObjectID("GaugeBand3Label"); }
	public IdentObj getGaugeBand4Label() { return makeIdentObjFromObjectID("GaugeBand4Label"); }
	public IdentObj getGaugeBand5Label() { return makeIdentObjFromObjectID("GaugeBand5Label"); }
	public IdentObj getGaugeGlass() { return makeIdentObjFromObjectID("GaugeGlass"); }
	public IdentObj getGaugeTitle() { return makeIdentObjFromObjectID("GaugeTitle"); }
	public IdentObj getGaugeCenterCircle() { return makeIdentObjFromObjectID("GaugeCenterCircle"); }
	public IdentObj getGaugeStyledBackground() { return makeIdentObjFromObjectID("GaugeStyledBackground"); }
	
	/**
	 * Gauge descending reuses the AxisDescending attribute, stored under the gauge area id.
	 */
	public boolean getGaugeDescending() { return (Boolean) getFromLook(getGaugeArea(), Attr.AxisDescending); }
	public void setGaugeDescending(boolean v) { putToLook(getGaugeArea(), Attr.AxisDescending, new Boolean(v)); }
	
	public double getGaugeMajorTickRelativeTickLength() { return (Double) getFromLook(getGaugeMajorTick(), Attr.GaugeRelativeTickLength); }
	/**
	 * Relative tick lengths are stored under the gauge tick ids, not under the gauge area.
	 */
	public void setGaugeMajorTickRelativeTickLength(double v) { putToLook(getGaugeMajorTick(), Attr.GaugeRelativeTickLength, new Double(v)); }
	public double getGaugeMinorTickRelativeTickLength() { return (Double) getFromLook(getGaugeMinorTick(), Attr.GaugeRelativeTickLength); }
	public void setGaugeMinorTickRelativeTickLength(double v) { putToLook(getGaugeMinorTick(), Attr.GaugeRelativeTickLength, new Double(v)); }
	public boolean getGaugeMinorAutoStep() { return (Boolean) getFromLook(getGaugeArea(), Attr.GaugeMinorAutoStep); }
	public void setGaugeMinorAutoStep(boolean v) { putToLook(getGaugeArea(), Attr.GaugeMinorAutoStep, new Boolean(v)); }
	public boolean getGaugeMajorAutoStep() { return (Boolean) getFromLook(getGaugeArea(), Attr.GaugeMajorAutoStep); }
	public void setGaugeMajorAutoStep(boolean v) { putToLook(getGaugeArea(), Attr.GaugeMajorAutoStep, new Boolean(v)); }
	
	/**
	 * Scale area settings: band thickness is an Integer, while relative thickness and the start
	 * and stop angles are Doubles.
	 */
	public int getGaugeBandThicknessVC() { return (Integer) getFromLook(getGaugeScaleArea(), Attr.GaugeBandThicknessVC); }
	public void setGaugeBandThicknessVC(int v) { putToLook(getGaugeScaleArea(), Attr.GaugeBandThicknessVC, new Integer(v)); }
	public double getGaugeRelativeThickness() { return (Double) getFromLook(getGaugeScaleArea(), Attr.GaugeRelativeThickness); }
	public void setGaugeRelativeThickness(double v) { putToLook(getGaugeScaleArea(), Attr.GaugeRelativeThickness, new Double(v)); }
	public double getGaugeStartAngle() { return (Double) getFromLook(getGaugeScaleArea(), Attr.GaugeStartAngle); }
	public void setGaugeStartAngle(double v) { putToLook(getGaugeScaleArea(), Attr.GaugeStartAngle, new Double(v)); }
	public double getGaugeStopAngle() { return (Double) getFromLook(getGaugeScaleArea(), Attr.GaugeStopAngle); }
	public void setGaugeStopAngle(double v) { putToLook(getGaugeScaleArea(), Attr.GaugeStopAngle, new Double(v)); }
	
	public double getGaugeAlphaChannel(IdentObj obj) { return (Double) getFromLook(obj, Attr.GaugeAlphaChannel); }
	public void setGaugeAlphaChannel(IdentObj obj, double v) { putToLook(obj, Attr.GaugeAlphaChannel, new Double(v)); }

	/**
	 * Background style and its ignore flag live under the gauge area id.
	 */
	public int getGaugeBackgroundStyle() { return (Integer) getFromLook(getGaugeArea(), Attr.GaugeBackgroundStyle); }
	public void setGaugeBackgroundStyle(int v) { putToLook(getGaugeArea(), Attr.GaugeBackgroundStyle, new Integer(v)); }
	public boolean getGaugeIgnoreBackgroundStyle() { return (Boolean) getFromLook(getGaugeArea(), Attr.GaugeIgnoreBackgroundStyle); }
	public void setGaugeIgnoreBackgroundStyle(boolean v) { putToLook(getGaugeArea(), Attr.GaugeIgnoreBackgroundStyle, new Boolean(v)); }

	/**
	 * Needle style lives under the gauge needle id.
	 */
	public int getGaugeNeedleStyle() { return (Integer) getFromLook(getGaugeNeedle(), Attr.GaugeNeedleStyle); }
	public void setGaugeNeedleStyle(int v) { putToLook(getGaugeNeedle(), Attr.GaugeNeedleStyle, new Integer(v)); }
	
	public void setGaugeBandMin(IdentObj band, double min) { putToLook(band, Attr.GaugeBandMin, new Double(min)); }
	/**
	 * Band limits are read as Number, so either an Integer or a Double stored under these
	 * attributes converts. The setters always store a Double.
	 */
	public double getGaugeBandMin(IdentObj band) { return ((Number) getFromLook(band, Attr.GaugeBandMin)).doubleValue(); }
	public void setGaugeBandMax(IdentObj band, double max) { putToLook(band, Attr.GaugeBandMax, new Double(max)); }
	public double getGaugeBandMax(IdentObj band) { return ((Number) getFromLook(band, Attr.GaugeBandMax)).doubleValue(); }

	/**
	 * The gauge title position is global, not stored under a gauge id.
	 */
	public void setGaugeTitlePosition(int title) { putToLook(Identity.ID_GLOBAL, Attr.GaugeTitlePosition, new Integer(title)); }
	public int getGaugeTitlePosition() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.GaugeTitlePosition); }
	
    ////////////////////
	// Some Helpers! //
	//////////////////
	
	public static String getPackageName(Class c) { String name = c.getName(); return name.substring(0,name.lastIndexOf(".")); }
    
	//////////////
	// DOC-SIZE //
	//////////////

	// Document size, stored in twips (20 twips per point)
	
	public void setDocumentWidthInTwips(int twips) { putToLook(Identity.ID_GLOBAL, Attr.DocumentWidthInTwips, new Integer(twips)); }
	/**
	 * Twips are stored as Integer. The points getters multiply by 0.05 and round, so 14400 twips
	 * give 720 points, and 30 twips give 1.5, which rounds to 2.
	 */
	public int getDocumentWidthInTwips() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.DocumentWidthInTwips); }
	public int getDocumentWidthInPoints() { return (int) Math.round((double) getDocumentWidthInTwips() * 0.05);  }
	public void setDocumentHeightInTwips(int twips) { putToLook(Identity.ID_GLOBAL, Attr.DocumentHeightInTwips, new Integer(twips)); }
	/**
	 * Also read by pointsToPixels, where a value of 0 or below selects the screen-resolution path,
	 * and, through the points form, by ptsWidthToDC.
	 */
	public int getDocumentHeightInTwips() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.DocumentHeightInTwips); }
	public int getDocumentHeightInPoints() { return (int) Math.round((double) getDocumentHeightInTwips() * 0.05);  }
	
	public void setBorderType(IdentObj obj, int borderType) { putToLook(obj, Attr.BorderType, new Integer(borderType)); }
	public int getBorderType(IdentObj obj) { return (Integer) getFromLook(obj, Attr.BorderType); }
	public void setCornerArcWidth(IdentObj obj, int arcWidth) { putToLook(obj, Attr.CornerArcWidth, new Integer(arcWidth)); }
	/**
	 * Corner arc width and height are separate per-object Integer entries.
	 */
	public int getCornerArcWidth(IdentObj obj) { return (Integer) getFromLook(obj, Attr.CornerArcWidth); }
	public void setCornerArcHeight(IdentObj obj, int arcHeight) { putToLook(obj, Attr.CornerArcHeight, new Integer(arcHeight)); }
	public int getCornerArcHeight(IdentObj obj) { return (Integer) getFromLook(obj, Attr.CornerArcHeight); }

	//////////////////////
	// Annotation Stuff //
	////////////////////
	
	public int getNumAnnotations() { return(m_numAnnotations); }
	/**
	 * Stored independently of addAnnotationObject; nothing here ties this count to
	 * m_annotationData.
	 */
	public void setNumAnnotations(int num) { m_numAnnotations = num; }
	
	/**
	 * Stores the enum ordinal, so the stored number depends on the declaration order of
	 * AnnotationType. getAnnotationType maps it back with fromInt.
	 */
	public void setAnnotationType(IdentObj obj, AnnotationType t) { putToLook(obj, Attr.AnnotationType, t.ordinal()); }
	public AnnotationType getAnnotationType(IdentObj obj) { return AnnotationType.fromInt( (Integer) getFromLook(obj, Attr.AnnotationType)); }

	public void setAnnotationOrder(IdentObj obj, int order) { putToLook(obj, Attr.AnnotationOrder, new Integer(order)); }
	public int getAnnotationOrder(IdentObj obj) { return (Integer) getFromLook(obj, Attr.AnnotationOrder); }
	
	// Data objects attached to each annotation, kept in a list per annotation
	public void addAnnotationObject(IdentObj obj, Object newObj) {
		// Creates the list on first use for that id. Objects are kept in insertion order, and
		// duplicates are allowed.
		List<Object> objectList = m_annotationData.get(obj);
		if (objectList == null) {
			objectList = new ArrayList<Object>();
			m_annotationData.put(obj, objectList);
		}
		objectList.add(newObj);
	}
	public int getNumAnnotationObjects(IdentObj obj) {
		// Returns 0 for an id that was never added to, rather than failing.
		List<Object> objectList = m_annotationData.get(obj);
		if (objectList == null) return 0; else return objectList.size();
	}
	public Object getAnnotationObject(IdentObj obj, int n) {
		Object o = null;
		// Requires at least n+1 objects added for obj. An unknown id fails with
		// NullPointerException, and an index past the end fails with IndexOutOfBoundsException.
		return(m_annotationData.get(obj).get(n));
	}
	
	public void setArrowHeadLength(IdentObj obj, int len) { putToLook(obj, Attr.ArrowHeadLength, new Integer(len)); }
	public int getArrowHeadLength(IdentObj obj) { return(Integer)getFromLook(obj, Attr.ArrowHeadLength); }
	
	////////////////////
	// Insets Stuff! //
	//////////////////
	
    public void setTopInset(IdentObj obj, int top) { putToLook(obj, Attr.TopInset, new Integer(top)); }
    public int getTopInset(IdentObj obj) { return(Integer)getFromLook(obj, Attr.TopInset); }
    public void setLeftInset(IdentObj obj, int left) { putToLook(obj, Attr.LeftInset, new Integer(left)); }
    public int getLeftInset(IdentObj obj) { return(Integer)getFromLook(obj, Attr.LeftInset); }
    public void setBottomInset(IdentObj obj, int bottom) { putToLook(obj, Attr.BottomInset, new Integer(bottom)); }
    public int getBottomInset(IdentObj obj) { return(Integer)getFromLook(obj, Attr.BottomInset); }
    public void setRightInset(IdentObj obj, int right) { putToLook(obj, Attr.RightInset, new Integer(right)); }
    public int getRightInset(IdentObj obj) { return(Integer)getFromLook(obj, Attr.RightInset); }
    /**
     * Built from four separate lookups, passed in the top, left, bottom, right order that Insets
     * expects. Each side resolves through the fallback chain on its own, so the sides may come
     * from different key levels.
     */
    public Insets getInsets(IdentObj obj) { return new Insets(getTopInset(obj), getLeftInset(obj), getBottomInset(obj), getRightInset(obj)); }
    /**
     * Writes four separate entries; there is no single Insets entry in the look.
     */
    public void setInsets(IdentObj obj, Insets insets) {
    	setTopInset(obj, insets.top);
    	setLeftInset(obj, insets.left);
    	setBottomInset(obj, insets.bottom);
    	setRightInset(obj, insets.right);
    }
    
    public int getMaxNumAnnotations() { return(Integer) getFromLook(Identity.ID_GLOBAL, Attr.MaxNumAnnotations); }
    public void setMaxNumAnnotations(int n) { putToLook(Identity.ID_GLOBAL, Attr.MaxNumAnnotations, new Integer(n)); }
    
    /**
     * Annotation ids: the box uses 757 and the annotation 756, each with the index appended.
     */
    public IdentObj getAnnotationBox(int n) { return(new IdentObj(757,n)); }
    public IdentObj getAnnotation(int n) { return(new IdentObj(756,n)); }
    
    public boolean getSpecularLight() { return (Boolean) getFromLook(Identity.ID_GLOBAL, Attr.SpecularLight); }
    public void setSpecularLight(boolean flag) { putToLook(Identity.ID_GLOBAL, Attr.SpecularLight, new Boolean(flag)); }
    
    public boolean getDualAxisStackedSpacingException() { return (Boolean)getFromLook(Identity.ID_GLOBAL, Attr.DualAxisStackedSpacingException); }
    public void setDualAxisStackedSpacingException(boolean flag) { putToLook(Identity.ID_GLOBAL, Attr.DualAxisStackedSpacingException, new Boolean(flag)); }

    public int getRepositionDataTextCollision() { return (Integer)getFromLook(Identity.ID_GLOBAL, Attr.RepositionDataTextCollision); }
    public void setRepositionDataTextCollision(int r) { putToLook(Identity.ID_GLOBAL, Attr.RepositionDataTextCollision, new Integer(r)); }

    // Use PG-SDK Viewing? (PLUS SDK)
    public void setUsePGSDKViewing(boolean flag) { m_usePGSDKViewing = flag; }
    public boolean getUsePGSDKViewing() { return m_usePGSDKViewing; }
    
    //////////////////
    // PATTERNING! //
    ////////////////
    
    public int getNPatternFill(IdentObj obj) { return (Integer) getFromLook(obj, Attr.NPatternFill); }
    public void setNPatternFill(IdentObj obj, int fill) { putToLook(obj, Attr.NPatternFill, new Integer(fill)); }
    /**
     * Returns the stored Paint as is, without copying.
     */
    public Paint getPaintObject(IdentObj obj) { return (Paint) getFromLook(obj, Attr.PaintObject); }
    public void setPaintObject(IdentObj obj, Paint paint) { putToLook(obj, Attr.PaintObject, paint); }
    public Color getPatternBackground(IdentObj obj) { return (Color)getFromLook(obj, Attr.PatternBackground); }
    public void setPatternBackground(IdentObj obj, Color bgColor) { putToLook(obj, Attr.PatternBackground, bgColor); }
    
    ////////////////////////////////
    // MORE PIE & OTHER GOODIES! //
    //////////////////////////////
    
    // These are global settings; they *do not* support individual customization
    
    public int getPieSliceValueLabelPosition() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.PieSliceValueLabelPosition); }
    public void setPieSliceValueLabelPosition(int pos) { putToLook(Identity.ID_GLOBAL, Attr.PieSliceValueLabelPosition, new Integer(pos)); }
    public int getPieSliceLabelPosition() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.PieSliceLabelPosition); }
    public void setPieSliceLabelPosition(int pos) { putToLook(Identity.ID_GLOBAL, Attr.PieSliceLabelPosition, new Integer(pos)); }
    public int getPieValueFormat() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.PieValueFormat); }
    public void setPieValueFormat(int format) { putToLook(Identity.ID_GLOBAL, Attr.PieValueFormat, new Integer(format)); }

    /**
     * The bubble size limits live under id 2000 and are unboxed from Double.
     */
    public double getMaxBubbleSize() { return (Double) getFromLook(new IdentObj(2000), Attr.MaxBubbleSize); }
	public void setMaxBubbleSize(double maxSize) { putToLook(new IdentObj(2000), Attr.MaxBubbleSize, new Double(maxSize)); }
	public double getMinBubbleSize() { return (Double) getFromLook(new IdentObj(2000), Attr.MinBubbleSize); }
	public void setMinBubbleSize(double minSize) { putToLook(new IdentObj(2000), Attr.MinBubbleSize, new Double(minSize)); }
	
	public boolean getGridUnitAuto(IdentObj obj) { return (Boolean) getFromLook(obj, Attr.GridUnitAuto); }
	/**
	 * Grid unit settings are per object id.
	 */
	public void setGridUnitAuto(IdentObj obj, boolean gridUnitAuto) { putToLook(obj, Attr.GridUnitAuto, new Boolean(gridUnitAuto)); }
	public int getGridUnitCount(IdentObj obj) { return (Integer) getFromLook(obj, Attr.GridUnitCount); }
	public void setGridUnitCount(IdentObj obj, int gridUnitCount) { putToLook(obj, Attr.GridUnitCount, new Integer(gridUnitCount)); }
	
	// Lines....
	
	public boolean getBreakAbsoluteLines() { return (Boolean) getFromLook(Identity.ID_GLOBAL, Attr.BreakAbsoluteLines); }
	public void setBreakAbsoluteLines(boolean breakAbsoluteLines) { putToLook(Identity.ID_GLOBAL, Attr.BreakAbsoluteLines, new Boolean(breakAbsoluteLines)); }
	
	public boolean getBreakStackedLines() { return (Boolean) getFromLook(Identity.ID_GLOBAL, Attr.BreakStackedLines); }
	public void setBreakStackedLines(boolean breakStackedLines) { putToLook(Identity.ID_GLOBAL, Attr.BreakStackedLines, new Boolean(breakStackedLines)); }

	/////////////////////
	// FORCE PLACMENT //
	///////////////////
	
	public void setManualPlace(IdentObj obj, boolean manualPlace) { putToLook(obj, Attr.ManualPlace, new Boolean(manualPlace)); }
	public boolean getManualPlace(IdentObj obj) { return (Boolean) getFromLook(obj, Attr.ManualPlace); }
	
	///////////////////////////////
	// AUTOPLACE MASK, at last! //
	/////////////////////////////
	
	public void setAutoPlacmentMask(int mask) { putToLook(Identity.ID_GLOBAL, Attr.AutoPlacementMask, new Integer(mask)); }
	public int getAutoPlacmentMask() { return (Integer) getFromLook(Identity.ID_GLOBAL, Attr.AutoPlacementMask); }
	
	// CVOM
	
	public void setCvomSettings(ICVOMSettings cvomSettings) { this.cvomSettings = cvomSettings; }

	// RISER RENDERING TYPES - ONLY FOR 3D!
	
	public enum RiserType3D { 
		/**
		 * Ordinals run from 0 for Default to 13 for Cylinder.
		 */
		Default, Bar3D, ColumnArea, ColumnLine, RowArea, RowLine, Cube, Sphere, CutCorner,
		Diamond, Octagon, Pyramid, Cone, Cylinder
	};

	///////////////////
	// USER LINE ID //
	/////////////////
	
	public IdentObj getUserLine(int num) {
		// Indices 0 to 3 map to the four Identity user line constants. Any other index, negative
		// ones included, returns null.
		switch (num) {
			case 0 : return Identity.UserLine1;
			case 1 : return Identity.UserLine2;
			case 2 : return Identity.UserLine3;
			case 3 : return Identity.UserLine4;
		}
		return null;
	}
	
	/**
	 * Highlight colors are stored per series or per series-and-group.
	 */
	public void setColorHighlight(int series, int group, Color c) { putToLook(getSeriesGroup(series, group), Attr.ColorHighlight, c); }
	public void setColorHighlight(int series, Color c) { putToLook(getSeries(series), Attr.ColorHighlight, c); }
	/**
	 * The series-and-group read uses the exact key only, cvomSettings first and then m_look. It
	 * has no fallback to the series color and no default, so it returns null unless that exact
	 * pair was set. The series form walks the full chain.
	 */
	public Color getColorHighlight(int series, int group) { return (Color) getFromLook1(getSeriesGroup(series, group), Attr.ColorHighlight); }
	public Color getColorHighlight(int series) { return (Color) getFromLook(getSeries(series), Attr.ColorHighlight); }
	
}
