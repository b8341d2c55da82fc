package com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.axis;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.AutoNumberFormat;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.AxisTemplate;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.BlackBoxObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.DrawFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.IBlackBox;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.ITextStyle;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextStyleObjFactory;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.draw.TextUtil;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.Format;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the axis objects. It holds what every axis shares (perspective, data access, template,
 * formats) and drives the calculation: grids and ticks, then labels and title, then user lines.
 * The subclasses say where things go (positions, sides, rotation) through the hooks below.
 */
abstract class AxisObj implements IAxis
{
	final Perspective m_Perspective;
	final Access m_Access;
	final AxisTemplate m_template;
	final JGraphType m_gt;

	/** number of groups shown on the axis */
	int m_numGroups;
	/** labels alternate between two rows */
	boolean m_bLabelStagger;
	/** room along the axis for one label, in virtual coordinates */
	int m_maxLabelSize;
	/** the chart engine asks for the labels later (3D charts) */
	boolean m_bDelayCalcLabels = false;
	/** bounds of all labels of the axis after the last label calculation */
	Rectangle m_labelBoundingBoxVC = new Rectangle();
	/** where the axis starts and how long it is, as fractions of the frame */
	double m_fAxisPositionRel;
	double m_fAxisLengthRel;

	Format m_LabelFormat;
	Format m_DataTextFormat;

	/** values grow along the axis direction */
	final boolean m_bAscending;
	private int m_axisTextLabelSizeVC;

	AxisObj(Perspective perspective, Access access, AxisTemplate template, boolean bAscending, int axisPosPct, int axisLenPct)
	{
		m_Perspective = perspective;
		m_Access = access;
		m_template = template;
		m_gt = perspective.getJGraphType();
		m_numGroups = access.getNumGroups();
		m_bAscending = bAscending;
		// Percent values become fractions; for example, 25 gives 0.25.
		m_fAxisPositionRel = axisPosPct / 100.0;
		m_fAxisLengthRel = axisLenPct / 100.0;
		m_bLabelStagger = perspective.getLabelStagger(template.getLabel());
		// This is only a first value; calcLabels replaces it with the measured font height.
		m_axisTextLabelSizeVC = perspective.getFontSizeVC(template.getLabel());

		m_LabelFormat = perspective.getTextFormat(template.getLabel());
		// Missing formats fall back to AutoNumberFormat, so neither format getter returns null.
		if (m_LabelFormat == null)
			m_LabelFormat = new AutoNumberFormat();
		m_DataTextFormat = perspective.getDataTextFormat(template.getAxis());
		if (m_DataTextFormat == null)
			m_DataTextFormat = new AutoNumberFormat();
	}

	// ********************************************************************** //
	//                       CALCULATION
	// ********************************************************************** //

	/**
	 * Calculates grids and ticks, then (unless the engine asks for them later) labels and title,
	 * then the user lines of this axis.
	 */
	public void calc()
	{
		calcGrids();
		// With delayed labels, the label bounds keep their earlier value (an empty rectangle at
		// first) until the engine calls calcLabels.
		if (!m_bDelayCalcLabels)
			calcLabels();
		calcUserLines();
	}

	/**
	 * Major grid lines and ticks at each major position, then the minor ones.
	 */
	public void calcGrids()
	{
		int numMajor = getNumMajorGrids();
		IdentObj major = m_template.getMajor();
		boolean bMajorGrid = getMajorGridDisplay(m_template);
		boolean bMajorTick = getMajorTickDisplay(m_template);
		// The black box is made only when grid lines are shown; ticks never use it.
		IBlackBox majorBB = bMajorGrid ? new BlackBoxObj(m_Perspective, major) : null;
		for (int i = 0; i < numMajor; i++)
		{
			double pos = getMajorGridPos(i);
			if (bMajorGrid)
				calcMajorGridLine(major.changeMisc(i), pos, majorBB);
			if (bMajorTick)
				calcMajorTickLine(pos);
		}
		// Minor grids and minor ticks each have their own display flag, but both need at least one
		// minor position per major.
		if (getNumMinorGrids() > 0)
		{
			if (getMinorGridDisplay(m_template))
				calcMinorGrids();
			if (getMinorTickDisplay(m_template))
				calcMinorTicks();
		}
	}

	/**
	 * Minor grid lines between each pair of major positions.
	 */
	protected void calcMinorGrids()
	{
		IdentObj minor = m_template.getMinor();
		IBlackBox bb = new BlackBoxObj(m_Perspective, minor);
		int numMajor = getNumMajorGrids();
		int numMinor = getNumMinorGrids();
		// The instance keeps counting across all majors. For example, 3 majors with 4 minors give
		// misc ids 0 to 11.
		int instance = 0;
		for (int i = 0; i < numMajor; i++)
		{
			for (int j = 0; j < numMinor; j++)
				calcMinorGridLine(minor.changeMisc(instance++), getMinorGridPos(i, j), bb);
		}
	}

	/**
	 * Minor ticks between each pair of major positions.
	 */
	protected void calcMinorTicks()
	{
		int numMajor = getNumMajorGrids();
		int numMinor = getNumMinorGrids();
		for (int i = 0; i < numMajor; i++)
		{
			for (int j = 0; j < numMinor; j++)
				calcMinorTickLine(getMinorGridPos(i, j));
		}
	}

	/**
	 * Places the tick labels and the title and, when the axis draws on calculation, creates
	 * their draw objects.
	 */
	public void calcLabels()
	{
		final IdentObj labelId = m_template.getLabel();
		final int axisSide = getAxisSide();
		final int numLabels = getNumLabels();
		// getLabels is called only when there are labels. A list shorter than numLabels limits the
		// count.
		final List<String> labels = (numLabels > 0) ? getLabels() : new ArrayList<String>();
		final int count = Math.min(numLabels, labels.size());

		List<Double> labelPos = new ArrayList<Double>(count);
		for (int i = 0; i < count; i++)
			labelPos.add(getLabelRelPos(i));

		ITextStyle labelStyle = TextStyleObjFactory.newTextStyleObj(m_Perspective, labelId);
		// The measured height replaces the size read in the constructor.
		m_axisTextLabelSizeVC = TextUtil.getFontSizeHeightVC(m_Perspective, labelId);

		List<Rectangle> labelBounds = new ArrayList<Rectangle>(count);
		ArrayList<Integer> alignments = new ArrayList<Integer>(count);
		Rectangle titleRect = new Rectangle();
		getLabelAndTitlePos(axisSide, count, labelBounds, labelPos, alignments, titleRect,
				false, 0, 0, 0, labelStyle);
		// Slots are adjusted before the text is aligned, so alignment works on the moved slots.
		adjustLabelPos(axisSide, labelBounds);

		final IdentObj titleId = m_template.getTitle();
		final String title = m_Perspective.getTextString(titleId);
		Dimension titleSize = (title != null && title.length() > 0)
				? TextUtil.getTextDimensionVC(m_Perspective, titleId, title) : new Dimension(0, 0);

		// This also sets m_labelBoundingBoxVC, so the label bounds are current even when nothing
		// is drawn.
		alignLabelsOneSide(axisSide, count, titleSize, labelBounds, labels, alignments, labelStyle);

		// Positions are always calculated. Draw objects are made only when the axis draws on calc
		// and the perspective is not in PDE calc.
		final boolean bDraw = doDisplayOnCalc() && !m_Perspective.getPDECalc();
		if (bDraw && m_Perspective.getDisplay(labelId) && isAxisLabelVisible(axisSide))
		{
			int hAlign = calcHorizontalTextAlignment(m_Perspective.getTextRotation(labelId), axisSide, isVertical());
			if (hAlign >= 0)
				labelStyle.setHorizAlign(hAlign);
			List<IdentObj> idents = getLabelIdents();
			for (int i = 0; i < count; i++)
			{
				String text = labels.get(i);
				// Empty labels are skipped, as are any beyond the bounds that getLabelAndTitlePos
				// returned.
				if (text == null || text.length() == 0 || i >= labelBounds.size())
					continue;
				IdentObj id = labelId;
				// With a matching ident, the label id takes that part's series and group, plus
				// misc i.
				if (idents != null && i < idents.size())
				{
					IdentObj part = idents.get(i);
					id = new IdentObj(labelId.getObjectID(), part.getSeriesID(), part.getGroupID(), i);
				}
				else
					id = labelId.changeMisc(i);
				DrawFactory.createLabel(m_Perspective.getDetectiv(), id, text, labelBounds.get(i),
						labelStyle, new BlackBoxObj(m_Perspective, labelId), null);
			}
		}

		// A null or empty title has width 0, so neither title pass runs for it.
		if (titleSize.width > 0 && m_Perspective.getDisplay(titleId))
		{
			adjustTitlePosPass1(axisSide, labelBounds, titleRect);
			adjustTitlePosPass2(titleId, axisSide, titleRect, titleSize);
			// The title is drawn only when the two passes leave a rectangle with positive width
			// and height.
			if (bDraw && titleRect.width > 0 && titleRect.height > 0)
			{
				DrawFactory.createLabel(m_Perspective.getDetectiv(), titleId, title, titleRect,
						getTitleTextStyle(axisSide, titleId), new BlackBoxObj(m_Perspective, titleId), null);
			}
		}
	}

	/**
	 * User lines that belong to this (numeric) axis.
	 */
	public void calcUserLines()
	{
		if (!isNumericAxis() || !doDisplayOnCalc() || m_Perspective.getPDECalc())
			return;
		// User line slots 0 to 3 are scanned. A line belongs to this axis when its axis matches
		// this axis object ID.
		for (int i = 0; i < 4; i++)
		{
			IdentObj userLine = m_Perspective.getUserLine(i);
			if (userLine != null && m_Perspective.getDisplay(userLine)
					&& m_Perspective.getUserLineAxis(userLine) == m_template.getAxisObjID())
				calcUserLine(userLine);
		}
	}

	/**
	 * Puts the text of each label at the side of its slot given by its alignment code and keeps
	 * the bounds of all label texts in m_labelBoundingBoxVC.
	 */
	void alignLabelsOneSide(int side, int numLabels, Dimension titleSize, List<Rectangle> labelPos,
			List<String> labels, ArrayList<Integer> alignments, ITextStyle labelStyle)
	{
		Rectangle box = null;
		final IdentObj labelId = m_template.getLabel();
		// Only labels that have both a slot and a text are aligned.
		int n = Math.min(numLabels, Math.min(labelPos.size(), labels.size()));
		for (int i = 0; i < n; i++)
		{
			Rectangle slot = labelPos.get(i);
			String text = labels.get(i);
			Dimension textSize = (text == null || text.length() == 0)
					? new Dimension(0, 0) : TextUtil.getTextDimensionVC(m_Perspective, labelId, text);
			// the text keeps its own size, so the bounds tell the placement the room it needs
			int w = textSize.width;
			int h = textSize.height;
			int align = (i < alignments.size()) ? alignments.get(i) : 0;
			// By default the text is centered in its slot. For example, slot x 100, width 500 and
			// text width 200 give x 250; code 5 or 11 would give 400.
			Rectangle r = new Rectangle(slot.x + (slot.width - w) / 2, slot.y + (slot.height - h) / 2, w, h);
			switch (align)
			{
				case 5: case 11:	// left of a vertical axis: text at the right of the slot
					r.x = slot.x + slot.width - w;
					break;
				case 1: case 12:	// right of a vertical axis
					r.x = slot.x;
					break;
				case 3: case 9:		// below a horizontal axis: text at the top of the slot
					r.y = slot.y + slot.height - h;
					break;
				case 7: case 10:	// above a horizontal axis
					r.y = slot.y;
					break;
				default:
					break;
			}
			// Empty texts do not grow the box. If every text is empty, the bounds become an empty
			// rectangle.
			if (w > 0 && h > 0)
			{
				if (box == null)
					box = new Rectangle(r);
				else
					box.add(r);
			}
		}
		m_labelBoundingBoxVC = (box == null) ? new Rectangle() : box;
	}

	// ********************************************************************** //
	//                       IAxis
	// ********************************************************************** //

	public int getAxisObjID()
	{
		return m_template.getAxisObjID();
	}

	public IdentObj getAxisIdentObj()
	{
		return m_template.getAxis();
	}

	public Rectangle getAxisRect()
	{
		// This returns a copy. getLabelBoundingBoxVC returns the field itself, so changes to that
		// result reach this axis.
		return new Rectangle(m_labelBoundingBoxVC);
	}

	public Rectangle getLabelBoundingBoxVC()
	{
		return m_labelBoundingBoxVC;
	}

	public int getAxisTextLabelSizeVC()
	{
		return m_axisTextLabelSizeVC;
	}

	public Format getDataTextFormat()
	{
		return m_DataTextFormat;
	}

	public Format getLabelFormat()
	{
		return m_LabelFormat;
	}

	public int getMaxLabelSize()
	{
		return m_maxLabelSize;
	}

	public boolean isDescending()
	{
		return !m_bAscending;
	}

	public boolean isAscending()
	{
		return m_bAscending;
	}

	public void setLabelStagger(boolean bStagger)
	{
		m_bLabelStagger = bStagger;
	}

	/**
	 * Style of the axis title, turned as the axis side needs.
	 */
	ITextStyle getTitleTextStyle(int side, IdentObj titleId)
	{
		ITextStyle style = TextStyleObjFactory.newTextStyleObj(m_Perspective, titleId);
		style.setRotationSetting(getTitleRotation(m_template, side));
		return style;
	}

	// ********************************************************************** //
	//                       HOOKS
	// ********************************************************************** //

	public abstract List<String> getLabels();

	public abstract int getNumMajorGrids();

	public abstract double getMajorGridPos(int index);

	protected abstract double getMinorGridPos(int iMajorGrid, int iMinorGrid);

	protected abstract int getNumMinorGrids();

	protected abstract int getNumLabels();

	protected abstract double getLabelRelPos(int iLabel);

	protected abstract void calcOrdinalScale();

	abstract void calcMajorGridLine(IdentObj ident, double value, IBlackBox bb);

	abstract void calcMinorGridLine(IdentObj ident, double value, IBlackBox bb);

	abstract void calcMajorTickLine(double value);

	abstract void calcMinorTickLine(double value);

	abstract boolean doDisplayOnCalc();

	abstract boolean isAxisLabelVisible(int axisSide);

	abstract void adjustTitlePosPass1(int side, List<Rectangle> tickLabelBounds, Rectangle titleBoundsVC);

	abstract void adjustTitlePosPass2(IdentObj axisTitleObj, int side, Rectangle tickLabelBounds, Dimension titleSizeVC);

	abstract void getLabelAndTitlePos(int side, int numLabels, List<Rectangle> textLabelBounds, List<Double> commonLabelPos,
			List<Integer> alignments, Rectangle titleBoundsVC, boolean titleFirst, int offsetBar, int offsetBars,
			int titleSpace, ITextStyle labelTextStyle);

	abstract List<IdentObj> getLabelIdents();

	abstract int getTitleRotation(AxisTemplate axisTemplate, int axisSide);

	boolean getMajorGridDisplay(AxisTemplate axisTemplate)
	{
		return m_Perspective.getDisplay(axisTemplate.getMajor());
	}

	boolean getMinorGridDisplay(AxisTemplate axisTemplate)
	{
		return m_Perspective.getDisplay(axisTemplate.getMinor());
	}

	boolean getMajorTickDisplay(AxisTemplate axisTemplate)
	{
		return m_Perspective.getDisplay(axisTemplate.getMajorTick());
	}

	boolean getMinorTickDisplay(AxisTemplate axisTemplate)
	{
		return m_Perspective.getDisplay(axisTemplate.getMinorTick());
	}

	/** draws one user line; axes that show user lines override it */
	void calcUserLine(IdentObj userLineObj)
	{
	}

	/** moves label rectangles after placing; only staggered 2D labels need it */
	void adjustLabelPos(int side, List<Rectangle> labelPosList)
	{
	}

	/**
	 * @return the horizontal alignment (0 left, 1 center, 2 right) of the labels for the given
	 *         rotation and axis side, -1 to keep the style's own
	 */
	int calcHorizontalTextAlignment(int rotation, int axisSide, boolean bVertScale)
	{
		// The base keeps the style's own alignment.
		return -1;
	}
}
