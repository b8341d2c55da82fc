/*
 * Gathers, for one chart axis, the ids of its axis, line, label, grid and zero-line objects, plus
 * numeric format destination and callback ids, all taken from a PerspectiveHandler. Instances come
 * only from getAxisInfo, because the constructor is private. getAxisInfo switches on the object id
 * of the given axis and reads the matching handler getters. The result is then only read through
 * getters, since no setters exist.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

/**
 * Common information about an axis: the axis, line, label, major/minor grid and
 * zero line ids, the advanced format destination ids and the callback axis ids.
 */
class AxisInfo {

	/**
	 * All six stay null when getAxisInfo does not recognise the axis id.
	 */
	private IdentObj axis, line, label, majorGrid, minorGrid, zeroLine;

	/**
	 * Is -1 for ids 2001, 2002, 2006 and unrecognised ids; advFormatDTXTDestID is -1 in exactly
	 * the same cases.
	 */
	private short advFormatDestID;

	private short advFormatDTXTDestID;

	/**
	 * Package-private unlike the other fields, so classes in this package can read or overwrite it
	 * without the getter.
	 */
	int callbackAxisID;

	/**
	 * Matches callbackAxisID in every case but 2004, where it is read from the handler while
	 * callbackAxisID is 0.
	 */
	int callbackAxisIDDTXT;

	private AxisInfo(IdentObj axis, IdentObj line, IdentObj label, IdentObj majorGrid, IdentObj minorGrid,
			IdentObj zeroLine, short advFormatDestID, short advFormatDTXTDestID, int callbackAxisID,
			int callbackAxisIDDTXT) {
		this.advFormatDestID = advFormatDestID;
		this.advFormatDTXTDestID = advFormatDTXTDestID;
		this.axis = axis;
		this.label = label;
		this.line = line;
		this.majorGrid = majorGrid;
		this.minorGrid = minorGrid;
		this.zeroLine = zeroLine;
		this.callbackAxisID = callbackAxisID;
		this.callbackAxisIDDTXT = callbackAxisIDDTXT;
	}

	/**
	 * Only the handler getters of the matched case are called, and the default case does not touch
	 * hld at all; a null ax throws NullPointerException before any branch is chosen.
	 */
	public static AxisInfo getAxisInfo(PerspectiveHandler hld, IdentObj ax) {
		switch (ax.getObjectID()) {
			case 2001:
				return new AxisInfo(hld.getO1AxisID(), hld.getO1AxisLineID(), hld.getO1LabelID(), hld.getO1MajorGridID(),
						hld.getO1MinorGridID(), hld.getO1ZeroLineID(), (short) -1, (short) -1,
						5, 5);
			case 2002:
				return new AxisInfo(hld.getO2AxisID(), hld.getO2AxisLineID(), hld.getO2LabelID(), hld.getO2MajorGridID(),
						hld.getO2MinorGridID(), hld.getO2ZeroLineID(), (short) -1, (short) -1,
						6, 6);
			case 2003:
				return new AxisInfo(hld.getX1AxisID(), hld.getX1AxisLineID(), hld.getX1LabelID(), hld.getX1MajorGridID(),
						hld.getX1MinorGridID(), hld.getX1ZeroLineID(), (short) 6052,
						(short) 6056, 7,
						7);
			case 2004:
				return new AxisInfo(hld.getY1AxisID(), hld.getY1AxisLineID(), hld.getY1LabelID(), hld.getY1MajorGridID(),
						hld.getY1MinorGridID(), hld.getY1ZeroLineID(), (short) 6053,
						(short) 6057, 0, hld.getY1DTXTAxisTemplateID()
				);
			case 2005:
				return new AxisInfo(hld.getY2AxisID(), hld.getY2AxisLineID(), hld.getY2LabelID(), hld.getY2MajorGridID(),
						hld.getY2MinorGridID(), hld.getY2ZeroLineID(), (short) 6054,
						(short) 6058, 1,
						1);
			// Gives exactly the same values as case 2001.
			case 2006:
				return new AxisInfo(hld.getO1AxisID(), hld.getO1AxisLineID(), hld.getO1LabelID(), hld.getO1MajorGridID(),
						hld.getO1MinorGridID(), hld.getO1ZeroLineID(), (short) -1, (short) -1,
						5, 5);
			case 2012:
				return new AxisInfo(hld.getY3AxisID(), hld.getY3AxisLineID(), hld.getY3LabelID(), hld.getY3MajorGridID(),
						hld.getY3MinorGridID(), hld.getY3ZeroLineID(), (short) 4041,
						(short) 4042, 2,
						2);
			case 2013:
				return new AxisInfo(hld.getY4AxisID(), hld.getY4AxisLineID(), hld.getY4LabelID(), hld.getY4MajorGridID(),
						hld.getY4MinorGridID(), hld.getY4ZeroLineID(), (short) 4051,
						(short) 4052, 3,
						3);
			// An unknown id still returns an object rather than null, with null ids and -1
			// numbers, so callers must test the values before use.
			default:
				return new AxisInfo(null, null, null, null, null, null, (short) -1, (short) -1, -1, -1);
		}
	}

	public short getAdvFormatDestID() {
		return advFormatDestID;
	}

	public short getAdvFormatDTXTDestID() {
		return advFormatDTXTDestID;
	}

	public IdentObj getAxis() {
		return axis;
	}

	public IdentObj getLabel() {
		return label;
	}

	public IdentObj getLine() {
		return line;
	}

	public IdentObj getMajorGrid() {
		return majorGrid;
	}

	public IdentObj getMinorGrid() {
		return minorGrid;
	}

	public IdentObj getZeroLine() {
		return zeroLine;
	}

	public int getCallbackAxisID() {
		return callbackAxisID;
	}

	public int getCallbackAxisIDDTXT() {
		return callbackAxisIDDTXT;
	}

}
