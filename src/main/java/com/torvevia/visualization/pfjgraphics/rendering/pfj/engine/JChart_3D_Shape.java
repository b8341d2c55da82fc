/*
 * Builds the 3D scene for a shape chart whose value points can be joined by lines, either across
 * the series of each group or across the groups of each series. define3DMatrixObjects picks the
 * route: series connection builds both kinds of lines with the per-group lines first, group
 * connection builds them in the reverse order, and otherwise the inherited riser build runs. Both
 * connect methods take one riser footprint from the first slot of each category axis. They turn
 * each value in m_numYCoords into a Point3d placed in its series and group slot, and pass each
 * polyline to display as a Model3DGridline.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.GroupsEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.SeriesEnumerator;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.model3d.Point3d;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.my2D.model3d.Model3DGridline;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.util.ArrayList;

class JChart_3D_Shape extends JChart_3D {

	/**
	 * Hands the engine framework a factory that builds this chart through the package constructor,
	 * so all three coordinate defaults are 0.
	 */
	public static final IChartEngineFactory engineFactory = new IChartEngineFactory() {
		@Override
		public IChartEngine createChartEngine(Perspective perspective) {
			return new JChart_3D_Shape(perspective);
		}
	};

	JChart_3D_Shape(Perspective p) {
		this(p, 0, 0, 0);
	}

	public JChart_3D_Shape(Perspective p, double defaultNegCoord,
			double defaultPosCoord, double minCoord) {
		super(p, defaultNegCoord, defaultPosCoord, minCoord);
	}

	/**
	 * Negative values are drawn inverted for this shape chart.
	 */
	@Override
	protected boolean isInvertedForNegativeValue() {
		return true;
	}

	@Override
	public void define3DMatrixObjects() {
		// Each connect method reassigns m_objectList on entry, so the second call in either branch
		// starts from its own list rather than adding to the first one's.
		if (m_gt.is3DConnectSeries()) {
			define3DConnectSeries();
			define3DConnectGroups();
			return;
		}

		if (m_gt.is3DConnectGroups()) {
			define3DConnectGroups();
			define3DConnectSeries();
			return;
		}

		super.define3DMatrixObjects();
	}

	/**
	 * Draws one polyline per series through that series' value in every group, using false as the
	 * gridline's connect-series flag and the series color.
	 */
	public void define3DConnectGroups() {
		Object objTmp0, objTmp1, objTmp2;

		int n, nTotal, nGroup, nGroupReln, nSeries, nSeriesReln;
		double x0, z0;
		SeriesEnumerator seriesEnumerator;
		GroupsEnumerator groupEnumerator = null;
		IdentObj ident;
		double riserWidth;
		double riserDepth;
		double tildWidth;
		double riserYCoord;
		double yCoord0, yCoord1;
		Point3d center, paths[];
		center = new Point3d();

		objTmp0 = objTmp1 = objTmp2 = null;
		x0 = z0 = nSeries = n = 0;
		yCoord0 = yCoord1 = 0.0;
		riserWidth = riserDepth = tildWidth = riserYCoord = 0.0;
		// Only the non-safe-angle path gets a list, sized for one entry per series and group, for
		// example 3 series by 4 groups gives capacity 12.
		if (m_bSafeAngle) {
			// Display polyhedron one by one, width = series, depth = groups
			nGroup = m_nGroups;
			m_objectList = null;
		} else {
			// Display polyhedron one by one, width = series, depth = groups
			nGroup = m_nGroups;
			m_objectList = new ArrayList(m_nSeries * nGroup);
		}

		boolean is_visible_lines[][];
		// Row 0 keeps every axis line hidden, and row 1 follows the X, Y and Z riser grid display
		// flags.
		is_visible_lines = new boolean[2][3];
		is_visible_lines[0][0] = false;
		is_visible_lines[0][1] = false;
		is_visible_lines[0][2] = false;
		is_visible_lines[1][0] = m_bGrid3DRiserDisplayX;
		is_visible_lines[1][1] = m_bGrid3DRiserDisplayY;
		is_visible_lines[1][2] = m_bGrid3DRiserDisplayZ;

		// Assign width and depth
		riserWidth = m_O2Axis.getHighCoord(0, 0) - m_O2Axis.getLowCoord(0, 0);
		riserDepth = m_O1Axis.getHighCoord(0, 0) - m_O1Axis.getLowCoord(0, 0);
		double maxWidth = 0;
		// With a series slot 4 wide and a group slot 6 deep, square risers make both sizes 4,
		// while non-square risers keep 4 and 6.
		maxWidth = riserWidth < riserDepth ? riserWidth : riserDepth;
		if (m_bRiserSquareRisers) {
			riserWidth = maxWidth;
			riserDepth = maxWidth;
		} else {
			riserWidth = m_O2Axis.getHighCoord(0, 0) - m_O2Axis.getLowCoord(0, 0);
			riserDepth = m_O1Axis.getHighCoord(0, 0) - m_O1Axis.getLowCoord(0, 0);
		}
		double shape_width;
		if (m_bRiserSquareRisers) {
			tildWidth = riserWidth;
		} else if (riserWidth < riserDepth) {
			tildWidth = riserWidth;
		} else {
			tildWidth = riserDepth;
		}

		// Display polyhedron by series in group
		seriesEnumerator = getResetSeriesEnumerator(true);
		while (seriesEnumerator.hasNext()) {
			nTotal = seriesEnumerator.next();
			assert (nTotal >= 0 && nTotal < m_nTotalSeries);
			nSeriesReln = seriesEnumerator.getRelative(nTotal);
			assert (nSeriesReln >= 0 && nSeriesReln < m_nSeries);
			// The x position starts at the low edge of this series' slot on the series axis.
			x0 = m_O2Axis.getLowCoord(0, nSeriesReln);

			// Assign width and depth
			if (m_bRiserSquareRisers) {
				tildWidth = riserWidth;
			} else if (riserWidth < riserDepth) {
				tildWidth = riserWidth;
			} else {
				tildWidth = riserDepth;
			}
			// In the square case the gap is slot width minus shape width, halved; a 4-wide slot
			// with a 4-wide shape adds nothing.
			shape_width = tildWidth;

			// Center Pos is in the series axis
			if (m_bRiserSquareRisers
					&& (m_O2Axis.getHighCoord(0, 0) - m_O2Axis.getLowCoord(0,
							0)) != shape_width) {
				// center x0 in the series slot
				x0 += (m_O2Axis.getHighCoord(0, 0) - m_O2Axis.getLowCoord(0, 0) - shape_width) / 2;
			}
			// One center object is shared by every gridline this method builds; x carries the
			// riser width and z the riser depth, not a position.
			center.x = riserWidth;
			// Identifies the line by the series' total index, with 0 in the group slot.
			ident = new IdentObj(1005, nTotal, 0);

			int connectIndex;
			groupEnumerator = getResetGroupsEnumerator(false);
			n = groupEnumerator.size();
			paths = new Point3d[n];
			// Saves the series index, because nTotal is reused below for the group index.
			nSeries = nTotal;
			while (groupEnumerator.hasNext()) {
				nTotal = groupEnumerator.next();
				assert (nTotal >= 0 && nTotal < m_nTotalGroups);
				nGroupReln = groupEnumerator.getRelative(nTotal);
				assert (nGroupReln >= 0 && nGroupReln < m_nGroups);
				z0 = m_O1Axis.getLowCoord(0, nGroupReln);
				center.z = riserDepth;

				// Square risers are centered in the group slot: a 6-deep slot with 4-deep risers
				// moves z0 by (6 - 4) / 2 = 1.
				if (m_bRiserSquareRisers
						&& (m_O1Axis.getHighCoord(0, 0) - m_O1Axis.getLowCoord(
								0, 0)) != riserDepth) {
					z0 += (m_O1Axis.getHighCoord(0, 0)
							- m_O1Axis.getLowCoord(0, 0) - riserDepth) / 2;
				}
				riserYCoord = m_numYCoords[nSeries][nTotal];
				// Points fill from the end, so groups enumerated 0, 1, 2 with size 3 land at
				// indexes 2, 1, 0. This assumes the enumerator yields exactly size() items.
				connectIndex = --n;
				paths[connectIndex] = new Point3d(x0, riserYCoord, z0);
				// Writes every computed point to standard output on each build.
				System.out.println("JChart_3D define3DConnectGroups: ["
						+ nSeries + "," + nTotal + "]= " + paths[connectIndex]);
			}

			// Color
			display(
					new Model3DGridline(this, ident, assignSeriesColor(nSeries), false, paths,
							center, is_visible_lines, m_bColorAutoshading));
		}

	}

	/**
	 * Draws one polyline per group through the value of every series in that group, using true as
	 * the connect-series flag.
	 */
	public void define3DConnectSeries() {
		Object objTmp0, objTmp1, objTmp2;

		int nTotal, nGroup, nGroupReln, nSeries, nSeriesReln, n;
		double x0, z0;
		SeriesEnumerator seriesEnumerator;
		GroupsEnumerator groupEnumerator;
		IdentObj ident;
		double riserWidth;
		double riserDepth;
		double tildWidth;
		double riserYCoord;
		double yCoord0, yCoord1;
		Point3d center, paths[];
		center = new Point3d();

		objTmp0 = objTmp1 = objTmp2 = null;
		x0 = z0 = nGroup = 0;
		yCoord0 = yCoord1 = 0.0;
		riserWidth = riserDepth = tildWidth = riserYCoord = 0.0;
		if (m_bSafeAngle) {
			// Display polyhedron one by one, width = series, depth = groups
			nGroup = m_nGroups;
			m_objectList = null;
		} else {
			// Display polyhedron one by one, width = series, depth = groups
			nGroup = m_nGroups;
			m_objectList = new ArrayList(m_nSeries * nGroup);
		}

		boolean is_visible_lines[][];
		is_visible_lines = new boolean[2][3];
		is_visible_lines[0][0] = false;
		is_visible_lines[0][1] = false;
		is_visible_lines[0][2] = false;
		is_visible_lines[1][0] = m_bGrid3DRiserDisplayX;
		is_visible_lines[1][1] = m_bGrid3DRiserDisplayY;
		is_visible_lines[1][2] = m_bGrid3DRiserDisplayZ;

		// Assign width and depth
		riserWidth = m_O2Axis.getHighCoord(0, 0) - m_O2Axis.getLowCoord(0, 0);
		riserDepth = m_O1Axis.getHighCoord(0, 0) - m_O1Axis.getLowCoord(0, 0);
		double maxWidth = 0;
		maxWidth = riserWidth < riserDepth ? riserWidth : riserDepth;
		if (m_bRiserSquareRisers) {
			riserWidth = maxWidth;
			riserDepth = maxWidth;
		} else {
			riserWidth = m_O2Axis.getHighCoord(0, 0) - m_O2Axis.getLowCoord(0, 0);
			riserDepth = m_O1Axis.getHighCoord(0, 0) - m_O1Axis.getLowCoord(0, 0);
		}
		double shape_width;
		if (m_bRiserSquareRisers) {
			tildWidth = riserWidth;
		} else if (riserWidth < riserDepth) {
			tildWidth = riserWidth;
		} else {
			tildWidth = riserDepth;
		}
		// Display polyhedron by group
		groupEnumerator = getResetGroupsEnumerator(false);
		while (groupEnumerator.hasNext()) {
			nTotal = groupEnumerator.next();
			assert (nTotal >= 0 && nTotal < m_nTotalGroups);
			nGroupReln = groupEnumerator.getRelative(nTotal);
			assert (nGroupReln >= 0 && nGroupReln < m_nGroups);
			// As above, center.z carries the riser depth rather than a position.
			center.z = riserDepth;
			z0 = m_O1Axis.getLowCoord(0, nGroupReln);
			if (m_bRiserSquareRisers) {
				tildWidth = riserDepth;
			} else if (riserWidth < riserDepth) {
				tildWidth = riserWidth;
			} else {
				tildWidth = riserDepth;
			}
			shape_width = tildWidth;

			// Centers the square footprint in the group slot, in the same way as the group-connect
			// path.
			if (m_bRiserSquareRisers
					&& (m_O1Axis.getHighCoord(0, 0) - m_O1Axis.getLowCoord(0, 0)) != shape_width) {
				z0 += (m_O1Axis.getHighCoord(0, 0) - m_O1Axis.getLowCoord(0, 0) - shape_width) / 2;
			}
			// Identifies the line by the group's total index, with 0 in the series slot.
			ident = new IdentObj(1005, 0,
					nTotal);

			int connectIndex;
			seriesEnumerator = getResetSeriesEnumerator(true);
			n = seriesEnumerator.size();
			paths = new Point3d[n];
			while (seriesEnumerator.hasNext()) {
				nSeries = seriesEnumerator.next();
				assert (nSeries >= 0 && nSeries < m_nTotalSeries);
				nSeriesReln = seriesEnumerator.getRelative(nSeries);
				assert (nSeriesReln >= 0 && nSeriesReln < m_nSeries);
				x0 = m_O2Axis.getLowCoord(0, nSeriesReln);
				// center.x carries the riser width, not the point's x position.
				center.x = riserWidth;
				// center x0 in the series slot
				if (m_bRiserSquareRisers
						&& (m_O2Axis.getHighCoord(0, 0) - m_O2Axis.getLowCoord(0, 0)) != riserWidth) {
					x0 += (m_O2Axis.getHighCoord(0, 0) - m_O2Axis.getLowCoord(0, 0) - riserWidth) / 2;
				}
				// The value table is indexed by total series index first and total group index
				// second.
				riserYCoord = m_numYCoords[nSeries][nTotal];
				// Fills the points array from the end, like the group-connect path, so the first
				// series enumerated sits last.
				connectIndex = --n;
				paths[connectIndex] = new Point3d(x0, riserYCoord, z0);
				System.out.println("JChart_3D define3DConnectSeries: ["
						+ nSeries + "," + nTotal + "]= " + paths[connectIndex]);
			}
			// The color comes from assignSeriesColor called with this group's total index.
			display(
					new Model3DGridline(this, ident, assignSeriesColor(nTotal), true, paths,
							center, is_visible_lines, m_bColorAutoshading));
		}
	}
}
