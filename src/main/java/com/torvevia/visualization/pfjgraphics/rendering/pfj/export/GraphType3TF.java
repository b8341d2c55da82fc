/*
 * Describes a chart type by a major code, a minor code, dualY and biPolar flags and a data format,
 * and translates an integer chart type code into such a description. The three shorter
 * constructors all delegate to the full one, filling omitted values with 0 or false, and
 * getGraphType3TF picks one constructor per code. Fields are set once and only read through
 * getters afterwards, as no setters exist.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

/**
 *Graph type description: major, minor, dualY and biPolar flags and data format.
 */
class GraphType3TF {

	/**
	 * The factory uses values from 0 to 60.
	 */
	private short major;

	/**
	 * Zero when a shorter constructor omits it; the factory only produces 0, 1, 2, 3, 5, 6 and 7.
	 */
	private short minor;

	/**
	 * No factory result has both dualY and biPolar set; each flagged case sets exactly one of
	 * them.
	 */
	private boolean dualY;

	private boolean biPolar;

	/**
	 * Every factory case outside major 37 leaves it at 0; the major 37 cases use 0, 1, 2, 3, 6,
	 * 16, 19 or 20.
	 */
	private short dataFormat;

	/**
	 *Constructor with all the value
	 * @param major : the graph major
	 * @param minor : the graph minor
	 * @param dualY : is it dualY
	 * @param biPolar : is it biPolar
	 * @param dataFormat : the dataFormat
	 */
	public GraphType3TF(short major, short minor, boolean dualY, boolean biPolar, short dataFormat) {
		this.major = major;
		this.minor = minor;
		this.biPolar = biPolar;
		this.dualY = dualY;
		this.dataFormat = dataFormat;
	}

	/**
	 * Create a GraphType3TF with default dataFormat.
	 * @param major : the graph major
	 * @param minor : the graph minor
	 * @param dualY : is it dualY
	 * @param biPolar : is it biPolar
	 */
	public GraphType3TF(short major, short minor, boolean dualY, boolean biPolar) {
		// Fills only dataFormat with 0; factory case 19, for example, yields major 18, minor 2,
		// dualY true, biPolar false, dataFormat 0.
		this(major, minor, dualY, biPolar, (short) 0);
	}

	/**
	 *Create a GraphType3TF with default dualY and biPolar values (false).
	 * @param major the graph major
	 * @param minor the graph minor
	 */
	public GraphType3TF(short major, short minor) {
		// Sets both flags to false and dataFormat to 0; factory case 17 uses it for major 18,
		// minor 2.
		this(major, minor, false, false, (short) 0);
	}

	/**
	 *Create a GraphType3TF with default minor, dualY and biPolar values.
	 * @param major the graph major
	 */
	public GraphType3TF(short major) {
		// Zeroes everything but major; factory case 1 gives major 10 with minor 0, no flags and
		// dataFormat 0.
		this(major, (short) 0, false, false, (short) 0);
	}

	/**
	 *Getter for the major property
	 * @return the Major
	 */
	public short getMajor() {
		return major;
	}

	/**
	 *Getter for the minor property
	 * @return the Minor
	 */
	public short getMinor() {
		return minor;
	}

	/**
	 * Getter for the isDualY property
	 * @return the dualY property
	 */
	public boolean getIsDualY() {
		return dualY;
	}

	/**
	 * Getter for the isBiPolar property
	 * @return the biPolar property
	 */
	public boolean getIsBiPolar() {
		return biPolar;
	}

	/**
	 *Getter for the dataFormat property
	 * @return the dataFormat property
	 */
	public short getDataFormat() {
		return this.dataFormat;
	}

	/**
	 *Method used to create a GraphType3TF representing the given graphType.
	 * Unknown graph types give major 18, minor 1.
	 * @param graphType the chart type code
	 * @return the GraphType3TF
	 */
	public static GraphType3TF getGraphType3TF(int graphType) {
		// Each call returns a new object built from the table below, and many codes share
		// identical results. Codes with no case, namely negatives, 87, 93 to 98, 102, 111, 112,
		// 121 to 125 and anything above 131, reach the default.
		switch (graphType) {
			// Codes 0 to 16 set only the major; 2 and 3 both give 9, 1 and 8 give 10, 5 and 11
			// give 6, and 12, 15 and 16 give 16.
			case 0:
				return new GraphType3TF((short) 0);
			case 1:
				return new GraphType3TF((short) 10);
			case 2:
				return new GraphType3TF((short) 9);
			case 3:
				return new GraphType3TF((short) 9);
			case 4:
				return new GraphType3TF((short) 4);
			case 5:
				return new GraphType3TF((short) 6);
			case 6:
				return new GraphType3TF((short) 11);
			case 7:
				return new GraphType3TF((short) 12);
			case 8:
				return new GraphType3TF((short) 10);
			case 9:
				return new GraphType3TF((short) 1);
			case 10:
				return new GraphType3TF((short) 2);
			case 11:
				return new GraphType3TF((short) 6);
			case 12:
				return new GraphType3TF((short) 16);
			case 13:
				return new GraphType3TF((short) 8);
			case 14:
				return new GraphType3TF((short) 7);
			case 15:
				return new GraphType3TF((short) 16);
			case 16:
				return new GraphType3TF((short) 16);
			// Codes 17 to 23 run through minor 2 and 1, each plain, dualY and biPolar, then minor
			// 3, all under major 18; codes 24 to 30 repeat that exact pattern under major 25.
			case 17:
				return new GraphType3TF((short) 18, (short) 2);
			case 18:
				return new GraphType3TF((short) 18, (short) 1);
			case 19:
				return new GraphType3TF((short) 18, (short) 2, true, false);
			case 20:
				return new GraphType3TF((short) 18, (short) 1, true, false);
			case 21:
				return new GraphType3TF((short) 18, (short) 2, false, true);
			case 22:
				return new GraphType3TF((short) 18, (short) 1, false, true);
			case 23:
				return new GraphType3TF((short) 18, (short) 3);
			case 24:
				return new GraphType3TF((short) 25, (short) 2);
			case 25:
				return new GraphType3TF((short) 25, (short) 1);
			case 26:
				return new GraphType3TF((short) 25, (short) 2, true, false);
			case 27:
				return new GraphType3TF((short) 25, (short) 1, true, false);
			case 28:
				return new GraphType3TF((short) 25, (short) 2, false, true);
			case 29:
				return new GraphType3TF((short) 25, (short) 1, false, true);
			case 30:
				return new GraphType3TF((short) 25, (short) 3);
			// Codes 31 to 35 and 36 to 40 follow the same idea with minors 0 and 1 but skip the
			// dualY variants.
			case 31:
				return new GraphType3TF((short) 17, (short) 0);
			case 32:
				return new GraphType3TF((short) 17, (short) 1);
			case 33:
				return new GraphType3TF((short) 17, (short) 0, false, true);
			case 34:
				return new GraphType3TF((short) 17, (short) 1, false, true);
			case 35:
				return new GraphType3TF((short) 17, (short) 3);
			case 36:
				return new GraphType3TF((short) 24, (short) 0);
			case 37:
				return new GraphType3TF((short) 24, (short) 1);
			case 38:
				return new GraphType3TF((short) 24, (short) 0, false, true);
			case 39:
				return new GraphType3TF((short) 24, (short) 1, false, true);
			case 40:
				return new GraphType3TF((short) 24, (short) 3);
			// Codes 41 to 47 and 48 to 54 keep all seven variants, using minors 0 and 1 instead of
			// 2 and 1.
			case 41:
				return new GraphType3TF((short) 35, (short) 0);
			case 42:
				return new GraphType3TF((short) 35, (short) 1);
			case 43:
				return new GraphType3TF((short) 35, (short) 0, true, false);
			case 44:
				return new GraphType3TF((short) 35, (short) 1, true, false);
			case 45:
				return new GraphType3TF((short) 35, (short) 0, false, true);
			case 46:
				return new GraphType3TF((short) 35, (short) 1, false, true);
			case 47:
				return new GraphType3TF((short) 35, (short) 3);
			case 48:
				return new GraphType3TF((short) 31, (short) 0);
			case 49:
				return new GraphType3TF((short) 31, (short) 1);
			case 50:
				return new GraphType3TF((short) 31, (short) 0, true, false);
			case 51:
				return new GraphType3TF((short) 31, (short) 1, true, false);
			case 52:
				return new GraphType3TF((short) 31, (short) 0, false, true);
			case 53:
				return new GraphType3TF((short) 31, (short) 1, false, true);
			case 54:
				return new GraphType3TF((short) 31, (short) 3);
			case 55:
				return new GraphType3TF((short) 38, (short) 0);
			case 56:
				return new GraphType3TF((short) 38, (short) 6);
			case 57:
				return new GraphType3TF((short) 36, (short) 0);
			case 58:
				return new GraphType3TF((short) 36, (short) 6);
			case 59:
				return new GraphType3TF((short) 36, (short) 5);
			case 60:
				return new GraphType3TF((short) 36, (short) 7);
			// 61 and 63 give identical objects, as do 62 and 64; likewise 67 and 68 further down.
			case 61:
				return new GraphType3TF((short) 42, (short) 0);
			case 62:
				return new GraphType3TF((short) 42, (short) 0, true, false);
			case 63:
				return new GraphType3TF((short) 42, (short) 0);
			case 64:
				return new GraphType3TF((short) 42, (short) 0, true, false);
			case 65:
				return new GraphType3TF((short) 40, (short) 0);
			case 66:
				return new GraphType3TF((short) 40, (short) 0, true, false);
			case 67:
				return new GraphType3TF((short) 41, (short) 0);
			case 68:
				return new GraphType3TF((short) 41, (short) 0);
			case 69:
				return new GraphType3TF((short) 41, (short) 0, true, false);
			// Codes 70 to 84 all have major 37 and minor 0, differing in flags and dataFormat; 70
			// and 79, 71 and 83, and 72 and 84 produce identical objects.
			case 70:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 3);
			case 71:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 16);
			case 72:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 0);
			case 73:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 1);
			case 74:
				return new GraphType3TF((short) 37, (short) 0, true, false, (short) 1);
			case 75:
				return new GraphType3TF((short) 37, (short) 0, false, true, (short) 1);
			case 76:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 6);
			case 77:
				return new GraphType3TF((short) 37, (short) 0, true, false, (short) 6);
			case 78:
				return new GraphType3TF((short) 37, (short) 0, false, true, (short) 6);
			case 79:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 3);
			case 80:
				return new GraphType3TF((short) 37, (short) 0, true, false, (short) 3);
			case 81:
				return new GraphType3TF((short) 37, (short) 0, false, true, (short) 3);
			case 82:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 19);
			case 83:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 16);
			case 84:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 0);
			case 85:
				return new GraphType3TF((short) 34);
			case 86:
				return new GraphType3TF((short) 30);
			// With no case for 87, that code falls to the default.
			case 88:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 20);
			// 89, 90 and 92 give the same major 21 minor 0 object; only 91 sets dualY.
			case 89:
				return new GraphType3TF((short) 21, (short) 0);
			case 90:
				return new GraphType3TF((short) 21, (short) 0);
			case 91:
				return new GraphType3TF((short) 21, (short) 0, true, false);
			case 92:
				return new GraphType3TF((short) 21, (short) 0);
			case 99:
				return new GraphType3TF((short) 23);
			case 100:
				return new GraphType3TF((short) 50);
			case 101:
				return new GraphType3TF((short) 51);
			// 103 to 105 produce the same object as code 17.
			case 103:
				return new GraphType3TF((short) 18, (short) 2);
			case 104:
				return new GraphType3TF((short) 18, (short) 2);
			case 105:
				return new GraphType3TF((short) 18, (short) 2);
			case 106:
				return new GraphType3TF((short) 60);
			// These eight codes fall through to one return whose minor is 0, unlike the default
			// branch, which gives minor 1.
			case 107:
			case 108:
			case 109:
			case 116:
			case 117:
			case 118:
			case 119:
			case 120:
				return new GraphType3TF((short) 18);
			case 110:
				return new GraphType3TF((short) 59);
			case 113:
				return new GraphType3TF((short) 18);
			case 114:
				return new GraphType3TF((short) 18);
			case 115:
				return new GraphType3TF((short) 18);
			// 126 and 127 both give major 41 with minor 1, unlike 67 to 69, which use minor 0.
			case 126:
				return new GraphType3TF((short) 41, (short) 1);
			case 127:
				return new GraphType3TF((short) 41, (short) 1);
			// 128 to 130 share dataFormat 2, as plain, dualY and biPolar in that order.
			case 128:
				return new GraphType3TF((short) 37, (short) 0, false, false, (short) 2);
			case 129:
				return new GraphType3TF((short) 37, (short) 0, true, false, (short) 2);
			case 130:
				return new GraphType3TF((short) 37, (short) 0, false, true, (short) 2);
			case 131:
				return new GraphType3TF((short) 5);
			// The default equals case 18 exactly, so a result of major 18 minor 1 does not tell an
			// unknown code from 18.
			default:
				return new GraphType3TF((short) 18, (short) 1);
		}
	}

}
