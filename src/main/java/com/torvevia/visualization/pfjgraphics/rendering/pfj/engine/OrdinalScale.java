package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;

/**
 * Maps an ordinal axis (groups or series) onto relative coordinates; call calcOrdinalScale before
 * any getter, since every position is derived from the group spacing it computes.
 */
public class OrdinalScale implements IAxisScale {
	public final static int SERIES_SIDE_BY_SIDE = 0;
	public final static int ONE_SERIES_PER_GROUP = 1;
	public final static int CENTERED_ON_GROUP = 2;
	public final static int TWO_SERIES_PER_GROUP = 3;
	public final static int CONNECTED_SERIES = 4;
	public final static int CONNECTED_GROUPS = 5;
	public final static int DATA_TOUCH_BORDER = 6;
	public final static int GROUP_3D = 7;
	public final static int SERIES_3D = 8;
	public final static int CIRCULAR = 9;
	public final static int TWO_SERIES_PER_GROUP_DUAL_STACKED_BAR_EXCEPTION = 11;//Dual Stacked Bar chart where two series per group changed to one series per group
	public final static int TWO_SERIES_PER_GROUP_DUAL_STACKED_LINE_EXCEPTION = 12;

	private int m_nOrdinalAxisType;

	// member data for reading relative width without requiring an unnecessary
	// loop
	private double m_nSpaceBetGroups;

	private double m_nLeftPosFirstGroup; // relative position of the left border
	// of the first riser of the first group

	private double m_nSpaceBetSeries;

	private double m_nOffsetBetGroupPosAndFirstSeries; // relative distance
	// between the group
	// position and first
	// series

	private double m_fRiserWidth;

	private final int[] m_nSeriesTypes;
	private final int m_nBaseRiserType;
	private boolean m_bIsComboChart;

	private final Perspective m_Perspective;

	private final int m_nNumSeries;

	private final int m_nNumGroups;
	private int m_nNumLabels;
	private final boolean m_bAscending;

	private final double m_fAxisLengthRel;

	private final double m_fAxisPositionRel;

	private final int m_nNumTotalGroups;

	private final AxisTemplate m_axisTemplate;

	private int m_nMultiBarAlignSeriesCount = 0;

	public OrdinalScale(Perspective perspective, int nOrdinalAxisType,
			int nNumSeries, int nNumGroups, double fAxisLengthRel,
			double fAxisPositionRel, boolean bAscending, int nNumTotalGroups,
			AxisTemplate axisTemplate) {
		m_Perspective = perspective;
		m_nNumSeries = nNumSeries;
		m_nNumGroups = nNumGroups;
		m_nNumTotalGroups = nNumTotalGroups;
		m_bAscending = bAscending;
		m_fAxisLengthRel = fAxisLengthRel;
		m_fAxisPositionRel = fAxisPositionRel;
		m_axisTemplate = axisTemplate;

		// Only 0 to 12 pass; 10 passes this check but matches no spacing case, so riser width and
		// offsets stay zero.
		if ((nOrdinalAxisType >= 0)
				&& (nOrdinalAxisType <= TWO_SERIES_PER_GROUP_DUAL_STACKED_LINE_EXCEPTION))
		{
			m_nOrdinalAxisType = nOrdinalAxisType;
		} else {
			throw new RuntimeException(
					"RelativeAxisObj Constructor: Invalid parameter passed for OrdinalAxisType");
		}

		// The series type array must hold at least getNumTotalSeries entries, or initSeriesTypes
		// and getLowRelCoord index past its end.
		m_nSeriesTypes = m_Perspective.getSeriesTypes();
		m_nBaseRiserType = m_Perspective.getBaseRiserType();
		initSeriesTypes();
	}

	/**
	 * Calculate relative coordinates of riser spacing
	 */
	public void calcOrdinalScale() {

		// Group spacing must come first: every riser width and offset below is a fraction of
		// m_nSpaceBetGroups.
		calcOrdinalScaleGroupSpacing();

		// then do riser calc taking into account number of groups on scale
		calcOrdinalScaleRiserSpacing();
	}

	/**
	 * Calculate relative coordinates of the riser spacing
	 */
	private void calcOrdinalScaleRiserSpacing() {

		double fGroupWidth;

		switch (m_nOrdinalAxisType) {
		case SERIES_SIDE_BY_SIDE: // multiple series per group
			calcOrdinalScaleRiserSpacingSideBySide();
			break;
		case CONNECTED_SERIES:
		case CIRCULAR:
		case CONNECTED_GROUPS:
			m_fRiserWidth = m_nSpaceBetGroups;
			m_nSpaceBetSeries = 0.0;
			m_nOffsetBetGroupPosAndFirstSeries = m_nSpaceBetGroups / 2.0;
			// chart elements are in the center of the available chart width.
			m_nLeftPosFirstGroup = 0.25;
			// chart elements are centered @ 1/4, 1/4 of chart width
			// therefore center point starts at 1/4 of chart width
			break;
		case ONE_SERIES_PER_GROUP:
		case CENTERED_ON_GROUP:
		case DATA_TOUCH_BORDER:
		case GROUP_3D:
		case SERIES_3D:
			// Riser width is a percentage of the group slot, e.g. slot 0.1 with width 80 gives a
			// riser of 0.08 centered by an offset of 0.01.
			fGroupWidth = (m_nSpaceBetGroups * m_Perspective.getRiserWidth()) / 100.0;

			// first assume max possible space
			{
				m_fRiserWidth = fGroupWidth;
			}

			m_nSpaceBetSeries = 0.0;

			m_nOffsetBetGroupPosAndFirstSeries = (m_nSpaceBetGroups - fGroupWidth) / 2.0;
			break;
		case TWO_SERIES_PER_GROUP:

			// Each of the two risers gets half the percentage width; e.g. slot 0.1 at 80 gives
			// risers of 0.04, with the gap set by the group spacing percentage of what remains.
			fGroupWidth = (m_nSpaceBetGroups * m_Perspective.getRiserWidth()) / 100.0;

			// assume max possible space
			double fOffset = fGroupWidth / 2.0;

			fGroupWidth = (m_nSpaceBetGroups - 2.0 * fOffset);
			double fPadding = (fGroupWidth * m_Perspective
					.getRiserBarGroupSpacing()) / 100.0;

			m_fRiserWidth = (m_nSpaceBetGroups * m_Perspective.getRiserWidth())
					/ 100.0 / 2.0;
			m_nSpaceBetSeries = fOffset + fPadding;
			m_nOffsetBetGroupPosAndFirstSeries = (m_nSpaceBetGroups - 2.0 * fOffset - fPadding) / 2.0;
			break;

		// Exceptions to Two Series Per Group handling due to Dual Stacked Bar
		case TWO_SERIES_PER_GROUP_DUAL_STACKED_BAR_EXCEPTION:
			// Same layout as two series per group, but one full-width riser per slot.
			fGroupWidth = (m_nSpaceBetGroups * m_Perspective.getRiserWidth()) / 100.0;

			// assume max possible space
			fOffset = fGroupWidth;

			fGroupWidth = (m_nSpaceBetGroups - fOffset);
			fPadding = (fGroupWidth * m_Perspective
					.getRiserBarGroupSpacing()) / 100.0;

			m_fRiserWidth = (m_nSpaceBetGroups * m_Perspective.getRiserWidth())
					/ 100.0;
			m_nSpaceBetSeries = fOffset + fPadding;
			m_nOffsetBetGroupPosAndFirstSeries = (m_nSpaceBetGroups - fOffset - fPadding) / 2.0;
			break;
		case TWO_SERIES_PER_GROUP_DUAL_STACKED_LINE_EXCEPTION:
			m_fRiserWidth = 0.0;
			m_nSpaceBetSeries = 0.0;
			m_nOffsetBetGroupPosAndFirstSeries = 0.0;
			break;

		default:
			break;
		}
	}

	/**
	 * Calculate ordinal riser spacing - used for side-by-side charts
	 */
	private void calcOrdinalScaleRiserSpacingSideBySide() {
		// In a combo chart only base-type series share the slot; this count drives riser width, so
		// it must not be zero.
		int nNumSeries = getComboAdjustedNumSeries();

		if (m_Perspective.getAlignMultiYBars() && m_nMultiBarAlignSeriesCount != 0) {
			nNumSeries = m_nMultiBarAlignSeriesCount;
		}

		// e.g. slot 0.1, width 80, four series: each riser is 0.02 wide.
		m_fRiserWidth = (m_nSpaceBetGroups * m_Perspective.getRiserWidth()) / 100.0 / nNumSeries;

		double fWidth = (m_nSpaceBetGroups / nNumSeries) * m_Perspective.getRiserWidth() / 100.0;

		// Padding between risers before applying the riser group spacing:
		// single series side by side uses the rest of the group space,
		// multiple series share what is left between the risers.
		double fPadding;
		if (m_nNumSeries > 1) {
			if (nNumSeries == 1) {
				// Several series but only one of base type: a fixed padding, scaled below by the
				// group spacing percentage.
				fPadding = .2;
			} else {
				// Spreads what is left after the first riser over the remaining gaps, minus each
				// riser, so the row exactly fills the slot before scaling.
				fPadding = (m_nSpaceBetGroups - fWidth) / (nNumSeries - 1)
						- fWidth;
			}
		} else {
			fPadding = m_nSpaceBetGroups - fWidth; 
		}

		fPadding = (fPadding * m_Perspective.getRiserBarGroupSpacing()) / 100;
		if (m_Perspective.getRiserBarGroupSpacing() < 0) {
			// negative spacing lets risers overlap, relative to the riser width
			fPadding = (fWidth * m_Perspective.getRiserBarGroupSpacing()) / 100;
		}

		// Step from one riser's left edge to the next.
		m_nSpaceBetSeries = (fWidth + fPadding);

		if (m_nNumSeries > 1) {
			if (m_nSeriesTypes == null) {
				// Centers the whole row of risers and gaps inside the slot.
				m_nOffsetBetGroupPosAndFirstSeries = (m_nSpaceBetGroups
						- nNumSeries * fWidth - (nNumSeries - 1) * fPadding) / 2;
			}

			// This is for combo charts.
			else {
				m_nOffsetBetGroupPosAndFirstSeries = (m_nSpaceBetGroups
						- nNumSeries * fWidth - (nNumSeries - 1) * fPadding) / 2;
			}
		} else {
			m_nOffsetBetGroupPosAndFirstSeries = (m_nSpaceBetGroups - fWidth) / 2;
		}
	}

	protected int getComboAdjustedNumSeries() {
		int nNumSeries = m_nNumSeries;
		// Series of another type than the base riser are not counted, since they do not take width
		// in the group.
		if (m_nNumSeries > (1) && m_nSeriesTypes != null) {
			int nLineSeries = 0;
			for (int i = 0; i < m_nNumSeries; i++) {
				if (m_nSeriesTypes[i] != m_nBaseRiserType) {
					nLineSeries++;
				}
			}
			nNumSeries = m_nNumSeries - nLineSeries;
		}
		return nNumSeries;
	}

	/**
	 * Calculates module that all riser stuff is based off of
	 */
	private void calcOrdinalScaleGroupSpacing() {
		m_nLeftPosFirstGroup = 0;

		if (m_nOrdinalAxisType == DATA_TOUCH_BORDER) {
			// chart elements are stuck to the edges and evenly spaced.
			if (m_nNumGroups > 1) {
				// With n groups touching both borders there are n-1 intervals; shifting left by
				// half an interval puts group 0's center on the axis start.
				m_nSpaceBetGroups = m_fAxisLengthRel / (m_nNumGroups - 1);
				m_nLeftPosFirstGroup = -m_nSpaceBetGroups / 2.0;
			} else {
				// a single group is placed at the middle of the axis
				m_nSpaceBetGroups = (((double) 1) / 2);
				// With a single group the slot is half the axis and is shifted so its center
				// lands at the middle of the axis.
				m_nLeftPosFirstGroup = (m_fAxisLengthRel - m_nSpaceBetGroups) / 2.0;
			}
		} else {
			if (useSeriesLabels()) {
				// Series-labelled axes give each series its own slot instead of each group.
				m_nSpaceBetGroups = m_fAxisLengthRel / m_nNumSeries;
			} else {
				m_nSpaceBetGroups = m_fAxisLengthRel / m_nNumGroups;
			}
		}
	}

	protected double adjustLowRelForComboCharts(int nSeriesIndex, int nGroupPos) {
		// Position is relative to the axis start; callers add the axis position and apply
		// direction.
		double fLowRelCoord = nGroupPos * m_nSpaceBetGroups + m_nOffsetBetGroupPosAndFirstSeries;
		double fLowRelCoordFlip = fLowRelCoord;

		// For a combo chart only the preceding series of the base riser
		// type take up space in the group.
		if (m_bIsComboChart && m_nSeriesTypes != null) {
			for (int nII = 0; nII < nSeriesIndex; ++nII) {
				if (m_nSeriesTypes[nII] == m_nBaseRiserType) {
					fLowRelCoordFlip += m_nSpaceBetSeries;
				}
			}
		}

		// No Combo Chart
		else {
			fLowRelCoordFlip += nSeriesIndex * m_nSpaceBetSeries;
		}

		return fLowRelCoordFlip;
	}

	public void setMultiBarAlignOverrideSeriesCount(
			int nMultiBarAlignSeriesCount) {
		this.m_nMultiBarAlignSeriesCount = nMultiBarAlignSeriesCount;
	}

	public double getCenterRelCoord(int nGroupPos) {
		double center = m_nLeftPosFirstGroup + nGroupPos * m_nSpaceBetGroups
				+ m_nSpaceBetGroups / 2.0;
		return m_bAscending ? m_fAxisPositionRel + center : m_fAxisPositionRel
				+ m_fAxisLengthRel - center;
	}

	public double getCenterRelCoord(double groupPosition) {
		return getCenterRelCoord((int) groupPosition);
	}

	/**
	 * The tiny bias stops a coordinate sitting exactly on a center from rounding to the next
	 * group; the result is clamped to 0 .. total groups - 1.
	 */
	public int getGroupAboveRelCoord(double fRelCoord) {
		int group = m_bAscending ? (int) Math.ceil((fRelCoord - m_nLeftPosFirstGroup - m_nSpaceBetGroups / 2.0)
				/ m_nSpaceBetGroups - m_nSpaceBetGroups * 0.0001)
				: (int) Math.floor((1.0 - fRelCoord - m_nLeftPosFirstGroup
						- m_nSpaceBetGroups / 2.0)
						/ m_nSpaceBetGroups + m_nSpaceBetGroups * 0.0001);
		if (group < 0) {
			group = 0;
		} else if (group >= m_nNumTotalGroups) {
			group = m_nNumTotalGroups - 1;
		}
		return group;
	}

	/**
	 * Mirror of getGroupAboveRelCoord, rounding the other way with the same bias and clamping.
	 */
	public int getGroupBelowRelCoord(double fRelCoord) {
		int group = m_bAscending ? (int) Math.floor((fRelCoord - m_nLeftPosFirstGroup - m_nSpaceBetGroups / 2.0)
				/ m_nSpaceBetGroups + m_nSpaceBetGroups * 0.0001)
				: (int) Math.ceil((1.0 - fRelCoord - m_nLeftPosFirstGroup - m_nSpaceBetGroups / 2.0)
						/ m_nSpaceBetGroups - m_nSpaceBetGroups * 0.0001);
		if (group < 0) {
			group = 0;
		} else if (group >= m_nNumTotalGroups) {
			group = m_nNumTotalGroups - 1;
		}
		return group;
	}

	public double getHighRelCoord(int nSeriesPos, int nGroupPos) {
		return getLowRelCoord(nSeriesPos, nGroupPos) + m_fRiserWidth;
	}

	public double getLowRelCoord(int nSeriesPos, int nGroupPos) {
		double lowRelCoord = 0.0;
		// Index nSeriesPos must be within the series type array.
		assert (m_nSeriesTypes != null);
		if (m_nSeriesTypes[nSeriesPos] == m_nBaseRiserType) {
			lowRelCoord = getLowRelCoordBaseType(nSeriesPos, nGroupPos);
		} else {
			lowRelCoord = getLowRelCoordNonBaseType(nSeriesPos, nGroupPos);
		}

		return lowRelCoord;
	}

	private double getLowRelCoordNonBaseType(int nSeriesPos, int nGroupPos) {
		double fCenterRel;
		switch (m_Perspective.getJGraphType().getIntegerGraphType()) {
		// For these graph types the non-base series starts at the group center rather than being
		// centered on it.
		case 20:
		case 27:
			fCenterRel = getCenterRelCoord(nGroupPos);
			break;
		default:
			fCenterRel = getCenterRelCoord(nGroupPos) - m_fRiserWidth / 2.0;
			break;
		}
		if (m_nOrdinalAxisType == OrdinalScale.CENTERED_ON_GROUP) {
			fCenterRel -= m_fRiserWidth / 2.0;
		}
		// The axis position is not added; getCenterRelCoord already accounts for it in both
		// orders.
		return fCenterRel;

	}

	private double getLowRelCoordBaseType(int nSeriesPos, int nGroupPos) {
		double fLowRelCoordFlip;
		fLowRelCoordFlip = adjustLowRelForComboCharts(nSeriesPos, nGroupPos);
		if (m_nOrdinalAxisType == OrdinalScale.CENTERED_ON_GROUP) {
			fLowRelCoordFlip -= m_fRiserWidth / 2.0;
		}

		// Descending order mirrors the riser and subtracts its width, so the low edge stays the
		// smaller coordinate.
		return m_bAscending ? m_fAxisPositionRel + fLowRelCoordFlip
				: m_fAxisPositionRel + m_fAxisLengthRel - fLowRelCoordFlip
						- m_fRiserWidth;
	}

	protected void initSeriesTypes() {
		m_bIsComboChart = false;
		for (int i = 0; i < m_Perspective.getNumTotalSeries(); ++i) {
			if (m_nSeriesTypes[i] != m_nBaseRiserType) {
				m_bIsComboChart = true;
			}
		}
	}

	public boolean useSeriesLabels() {
		return (m_nOrdinalAxisType == SERIES_3D)
				|| (m_nOrdinalAxisType == CONNECTED_SERIES);
	}

	public double getMajorGridPos(int nMajor) {
		if (m_nOrdinalAxisType != DATA_TOUCH_BORDER && m_nOrdinalAxisType != CIRCULAR) {
			// Grid line sits between group nMajor-1 and nMajor; grid 0 uses the center of group
			// -1.
			double pos = getCenterRelCoord(nMajor - 1);
			double add = 0.0;
			// centered-on-group charts place the grid a whole group away
			// from the previous center, the others half a group
			if (m_nOrdinalAxisType == CENTERED_ON_GROUP) {
				add = m_nSpaceBetGroups;
			} else {
				add = m_nSpaceBetGroups / 2;
			}
			return m_bAscending ? pos + add : pos - add;
		} else {
			return getCenterRelCoord(nMajor);
		}
	}

	/**
	 * Return the number of major grids
	 */
	public int getNumMajorGrids() {
		if (m_nOrdinalAxisType == SERIES_SIDE_BY_SIDE) {
			// Side-by-side charts need a line after the last group too, hence one more than the
			// labels.
			return m_nNumLabels + 1;
		}
		return m_nNumLabels;
	}

	public double getMinorGridPos(int nMajor, int nMinor) {
		// Minor lines split one group slot evenly, e.g. 3 minors in slot 0.2 are 0.05 apart.
		double interval = m_nSpaceBetGroups / (getNumMinorGrids() + 1);
		return getMajorGridPos(nMajor) + interval * (nMinor + 1);
	}

	/**
	 * Must run before getNumMajorGrids or getNumLabels, which read the cached count.
	 */
	public int calcNumLabels() {
		if (!useSeriesLabels()) {
			m_nNumLabels = m_nNumGroups;
		} else {
			m_nNumLabels = m_nNumSeries;
		}
		return m_nNumLabels;
	}

	public int getNumLabels() {
		return m_nNumLabels;
	}

	/**
	 * Return the number of minor grids between 2 succesive major grids
	 */
	public int getNumMinorGrids() {
		return m_Perspective.getGridCount(m_axisTemplate.getMinor());
	}
}
