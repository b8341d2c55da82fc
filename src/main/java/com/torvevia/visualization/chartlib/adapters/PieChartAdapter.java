/*
 * Feeds one pie chart's data, label formats, 3D depth and title into a PieBodyLayout, then sizes
 * the pie to fit a given rectangle. setDataZone reads sector values, labels, per-sector filter
 * contexts, start angle, shading, edge color and depth from the root settings, and records the
 * label separator, bracket symbols and wrap mode in fields. setSize reads those fields, the label
 * font and the title policy to derive margin, label room, radius, depth and center, hides the pie
 * when it cannot fit, and appends plot-area rectangles to the region and feeding-zone lists; depth
 * and wrap settings only affect it after setDataZone has run. initChart can carry explicit sector
 * colors and the 2D filter over to the layout, and legend items and groups are built on first
 * request and cached.
 */
package com.torvevia.visualization.chartlib.adapters;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.Filter2D;
import com.torvevia.visualization.chartlib.DataHandlerContainer;
import com.torvevia.visualization.chartlib.MultiPieDataHandlerContainer;
import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.PieDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.placement.MultiChartBodyLayout;
import com.torvevia.visualization.chartlib.adapters.placement.pie.PieBodyLayout;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.IChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.placement.TextBoxElement;
import com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.graphic.VisuValueType;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.ILegendItemFactory;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Pie Adapter is a class that transfers the size of the chart along with the context and formatting
 * information to the Bodylayout structures.
 */

public class PieChartAdapter extends BaseChartAdapter
{
	/**
	 * Position of the dataset, within the sector-size measure handler's iterator, whose values
	 * become the sectors; it also picks the dataset name for an automatic title and the per-sector
	 * depths.
	 */
	private final int datasetIndex_;

	/**
	 * Passed to the multi-pie container so that its per-sector and title contexts come from this
	 * chart's measure handler.
	 */
	private final int measureHandlerIndex_;

	/**
	 * Set by setSize or setShowTitleLabel; displayTitle clears it when the laid-out title has no
	 * text height, and setSize clears it whenever it hides the pie.
	 */
	private boolean showTitleLabel_;
	/**
	 * Vertical space reserved for the title and subtracted from the height available to the pie;
	 * setSize resets it only for single charts, so multi charts keep the value given to
	 * setShowTitleLabel(boolean, double).
	 */
	private double maxTitleHeight_;
	private boolean enableIndexCallbacks_;
	private boolean isDepth_;				/* indicates if a measure is fed on z axis */
	/**
	 * When zero the pie is flat: setSize and computeMaxLabelSize then use a sine of 1 and add no
	 * depth.
	 */
	private int iDepth_;					/* indicates depth wanted for 3D (does not meen measures are fed...) */
	/**
	 * Guards the lazy legend build: generateLegend fills both legendItems_ and legendGroups_ in
	 * one call, so whichever getter runs first builds both and later calls reuse them.
	 */
	private boolean legendHasAlreadyBeenGenerated_;
	private ArrayList<LegendItem> legendItems_;
	private HashMap<Integer, LegendGroup> legendGroups_;
	/**
	 * Both lists stay null until setTitleFeedingZoneRC; setSize appends plot-area rectangles to
	 * plotAreaFZRC_ only when it is non-null, while titleFZRC_ is only stored and returned.
	 */
	private ArrayList<RegionCoordinates> titleFZRC_;
	private ArrayList<RegionCoordinates> plotAreaFZRC_;
	/**
	 * Read from the singleLineLayout setting in getValueSeparatorString; keeps its previous value
	 * when that setting is absent.
	 */
	private boolean isSingleLine_;			/* data labels are multi-line by default */
	/**
	 * A space for single-line labels or a newline for multi-line ones, placed between the sector
	 * label and the bracketed value or percent.
	 */
	private String sdvSeparator_;
	/**
	 * Text placed around the value in expanded label formats; falls back to the bracket characters
	 * when the setting is absent.
	 */
	private String sdvSeparatorStartSymbol_;
	private String sdvSeparatorEndSymbol_;
	/**
	 * Bound passed to text layout when measuring labels; ZERO_SIZE until getValueSeparatorString
	 * replaces it with the adapter's width and height for multi-line or wrapping labels.
	 */
	private Size sdvSize_;
	/**
	 * 1 when the text policy is wrap; setSize searches label widths with computeMaxLabelSize only
	 * in that mode and only for outside labels.
	 */
	private int sdvWrapMode_;
	/**
	 * Label box style copied from the show-data settings in setSize, applied to the measured label
	 * boxes and exposed through getters.
	 */
	private VisuColor bgColor_;
	private VisuColor edgeColor_;
	private int margin_;
	private int border_;
    /**
     * Donut radius as a percentage of the pie radius; stays 0 unless setSize finds the donut
     * option on.
     */
    private double percentRadius_ = 0.0;
    /**
     * Label positioning id; setSize starts it at outside and reads the setting only when labels
     * are displayed, and any value other than outside gives the circular label layout.
     */
    private String sdvPositioning_;

	public double getPercentRadius()
    {
        return percentRadius_;
    }
    
    public String getSdvPositioning()
    {
      return sdvPositioning_;
    }

    /**
	 * Constant associated with <code>DEFAULT</code> error code
	 */
	public static final String DEFAULT_ERROR_CODE = "0";

	/**
	 * Settings paths read by setDataZone for the angle of the first sector and the drawing
	 * direction.
	 */
	private static final String START_ANGLE = "General/startAngle";

	private static final String CLOCKWISE = "General/clockWise";
	public static final char STARTFORMAT = '{';

	public static final char ENDFORMAT = '}';

	public static final char STARTBRACKET = '(';

	public static final char ENDBRACKET = ')';

	public static final String PERCENTLABEL = "percent";

	public static final String LABELLABEL = "label";

	public static final String VALUELABEL = "value";

	/**
	 * Placeholders in label format strings, e.g. PERCENTFORMAT is {percent}; the body layout
	 * receives one of these from getLabelFormatString.
	 */
	public static final String PERCENTFORMAT = STARTFORMAT + PERCENTLABEL + ENDFORMAT;

	public static final String VALUEFORMAT = STARTFORMAT + VALUELABEL + ENDFORMAT;

	public static final String LABELFORMAT = STARTFORMAT + LABELLABEL + ENDFORMAT;

	/**
	 * Combined tokens such as {labelpercent} name a label followed by a value;
	 * getLabelFormatString(String, String) expands them with the configured separator and symbols.
	 */
	public static final String LABELPERCENTFORMAT = STARTFORMAT + LABELLABEL + PERCENTLABEL + ENDFORMAT;

	public static final String LABELVALUEFORMAT = STARTFORMAT + LABELLABEL + VALUELABEL + ENDFORMAT;
	/**
	 * Number of width trials computeMaxLabelSize makes while searching for a wrapped label width
	 * that still lets the pie fit.
	 */
	private static final int MAX_LABEL_SIZE_COMPUTE_TIMES = 5;
	/**
	 * Set by explode; setSize then shrinks both radii passed to setDonutSize by a quarter, e.g.
	 * 120 becomes 90.
	 */
	private boolean exploded_;

	/**
	 * Sets context and styling information but not Size.
	 * 
	 * @param dhc DataHandlerContainer
	 * @param gi GraphicInstance
	 * @param createChart boolean
	 * @param measureHandlerIndex the index of the measure handler filtered
	 * @param datasetIndex the dataset index to filter
	 * @param overview boolean
	 */

	public PieChartAdapter(DataHandlerContainer dhc, GraphicInstance gi, boolean createChart,
		int measureHandlerIndex, int datasetIndex, boolean overview)
	{
		// Delegates with -1 as the unfiltered chart index.
		this(dhc, gi, createChart, measureHandlerIndex, datasetIndex,  overview, -1);
	}
	/**
	 * Resets the plot area's region coordinates so setSize can append fresh rectangles; the title
	 * region is reset only for single charts and only when that region exists.
	 */
	public PieChartAdapter(DataHandlerContainer dhc, GraphicInstance gi, boolean createChart,
        int measureHandlerIndex, int datasetIndex, boolean overview, int unfilteredChartIndex)
    {
        super(gi, createChart, overview, unfilteredChartIndex);
        setDataHandlerContainer(dhc);

        measureHandlerIndex_ = measureHandlerIndex;
        datasetIndex_ = datasetIndex;
        legendItems_ = new ArrayList<LegendItem>();
        legendGroups_ = new HashMap<Integer, LegendGroup>();
        sdvSize_ = Size.ZERO_SIZE;
        sdvWrapMode_ = 0;
        getRootSettings().getRegion("root/plotarea").resetRegionCoordinates();
        if (false == isBaseChartMulti())
        {
            IRegion titleRegion = getRootSettings().getRegion("root/plotarea/title");
            if (titleRegion != null)
            {
                titleRegion.resetRegionCoordinates();
            }
        }
    }    public PieChartAdapter(GraphicInstance gi, boolean createChart, int measureHandlerIndex,
								int datasetIndex)
	{
		// Builds an adapter without a data handler container; one must be set before setDataZone
		// or the legend getters, which cast it to PieDataHandlerContainer.
		this(null, gi, createChart, measureHandlerIndex, datasetIndex, false);
	}

	/**
	 * @return array of legend items
	 */
	protected ArrayList<LegendItem> getLegendItems() {

		if (!legendHasAlreadyBeenGenerated_) {
			// The cast container supplies the sector-color dimension handler the legend is built
			// from.
			generateLegend(this, (PieDataHandlerContainer)getDataHandlerContainer(), isLegendHierachical(), legendItems_, legendGroups_, getGraphicInstance());
			legendHasAlreadyBeenGenerated_ = true;
		}
		return legendItems_;
	}

	/**
	 * @return array of legend groups
	 */
	protected HashMap<Integer, LegendGroup> getLegendGroups() {
		if (!legendHasAlreadyBeenGenerated_) {
			generateLegend(this, (PieDataHandlerContainer)getDataHandlerContainer(), isLegendHierachical(), legendItems_, legendGroups_, getGraphicInstance());
			legendHasAlreadyBeenGenerated_ = true;
		}
		return legendGroups_;
	}

	/**
	 * Each adapter gets a PieBodyLayout; every method here that casts getBodyLayout() relies on
	 * this.
	 */
	@Override
	protected ChartElement createBodyLayout() 
	{
		return new PieBodyLayout(this);
	}

	/**
	 * Applies the stored sector colors and the 2D filter to the body layout.
	 * 
	 * @param isSimpleChart boolean
	 */
	public void initChart(boolean isSimpleChart)
	{
		// With a previous data hash recorded (not -1) that differs from the current one, all
		// dynamic regions are removed so colors set for the old sectors are dropped; otherwise
		// colors already set on the existing sector regions are carried over.
		if (isSimpleChart)
		{
			int hc = getGraphicInstance().lastDataHashcode();
			if (hc != -1 && hc != getGraphicInstance().currentDataHashcode())
			{
				getRootSettings().removeAllDynamicRegions();
			}
			else
			{
				// Collects child regions of the plot area that use the group definition and have
				// an index above 0.
				RegionDef rd = getRootSettings().getRegionDef().getRegion("root/plotarea/group");
				IRegion[] regions = getRootSettings().getRegion("root/plotarea").getRegions();
				ArrayList<IRegion> dreg = new ArrayList<IRegion>(regions.length);
				for (int i = 0; i < regions.length; i++)
				{
					if (regions[i].getRegionDef().getId().equals(rd.getId()) && regions[i].getIndex() > 0)
					{
						dreg.add(regions[i]);
					}
				}
				// toArray writes the matches into the front of regions, which is at least as long
				// as the list, and nulls the slot after them when room is left; e.g. 5 children
				// with 3 matches leave the matches in slots 0 to 2, so the loop below reads only
				// regionCount entries.
				dreg.toArray(regions);
				int regionCount = dreg.size();
				HashMap<Integer, VisuColor> sectorColors = new HashMap<Integer, VisuColor>();
				VisuColor color;
				for (int i = 0; i < regionCount; i++)
				{
					color = (VisuColor) regions[i].getPropertyValue("color");
					// Only colors given an explicit value are forwarded, keyed by region index;
					// the layout is left untouched when none are.
					if (color.getValueType() != VisuValueType.DEFAULT)
					{
						sectorColors.put(regions[i].getIndex(), color);
					}
				}
				if (sectorColors.size() > 0)
				{
					((PieBodyLayout) getBodyLayout()).setSectorColors(sectorColors);
				}
			}
		}
		// The filter id nofilter disables the effect; any other id builds a Filter2D from the
		// shadow offsets, light power, pass count and window size, with the shadow color passed
		// alongside.
		String filter = ((VisuState) getRootSettings().getPropertyValue("graphiceffects/2dfilter")).getId();
		if (!filter.equals("nofilter"))
		{
			int dx = ((VisuInteger) getRootSettings().getPropertyValue("graphiceffects/2dfilter/shadowdx"))
				.intValue();
			int dy = ((VisuInteger) getRootSettings().getPropertyValue("graphiceffects/2dfilter/shadowdy"))
				.intValue();
			double power = ((VisuDouble) getRootSettings().getPropertyValue("graphiceffects/2dfilter/lightpower"))
				.doubleValue();
			int pass = ((VisuInteger) getRootSettings().getPropertyValue("graphiceffects/2dfilter/pass"))
				.intValue();
			int wsize = ((VisuInteger) getRootSettings().getPropertyValue("graphiceffects/2dfilter/winsize"))
				.intValue();
			VisuColor vc = (VisuColor) getRootSettings().getPropertyValue("graphiceffects/2dfilter/shadowcolor");

			((PieBodyLayout) getBodyLayout()).setFilter(new Filter2D(filter, dx, dy, power, pass, wsize, 0), vc);
		}
	}

	/**
	 * Uses the lazily built, cached legend items and groups.
	 */
	@Override
	public LegendBox getLegendBox(boolean horiz)
	{

		return getLegendBox(horiz, getLegendItems(), getLegendGroups());
	}

	public void explode()
	{
		exploded_ = true;
	}

	/**
	 * Fits the pie into width by height: reserves margins, title and label room, derives radius
	 * and depth, retries without labels when that fails, hides the pie if it still cannot fit,
	 * then sends center and radii to the layout and records the plot-area rectangle offset by x
	 * and y.
	 */
	public void setSize(double x, double y, double width, double height)
	{
		// Visibility is read before setShowData, which keeps data labels only outside the
		// overview.
		boolean isSLVisible = showDataValues();
		VisuFont vf = getLabelsFont();
		PieBodyLayout pc = (PieBodyLayout) getBodyLayout();
		setShowData(!isOverview() && isSLVisible);

		// A style map counts as displaying labels even when show-data is off.
		boolean isLabelDisplayed = getShowData() || getGraphicInstance().getVisuStyleMap() != null;
		// sin flattens the vertical extent of a tilted pie, so its height is 2r times sin plus
		// depth; a flat pie uses 1.
		double maxDepth = 0, vdepth = 0, pdepth = 0, sin = (iDepth_ == 0) ? 1 : Math.sin(Math.toRadians(pc
			.getZAngle()));

		VisuState plotAreaTitleRegion = getGraphic().getRegionLayoutPolicy("root/plotarea/title");
		boolean isTitleAlways = plotAreaTitleRegion != null
			&& plotAreaTitleRegion.equals(IRegion.LAYOUT_POLICY_ALWAYS);

		/* margin type can be intrinsic (negative) or absolute (>= 0) */
		int mrgtype = getMargin();
		// A negative setting asks for 4% of the smaller side, at least 2: 400 by 300 gives 12, 40
		// by 30 gives 2.
		int margin = (mrgtype >= 0) ? mrgtype : (int) Math.max(2, Math.min(width, height) * 0.04);

		// The title is measured only outside the overview, and for a multi chart laid out by
		// dimension only when the policy is always.
		if (!isOverview() && (!(isBaseChartMulti() && ((MultiChartBodyLayout) getBaseChartMulti().getBodyLayout())
			.isDimensionLayout()) || isTitleAlways))
		{
			// Multi charts keep showTitleLabel_ and maxTitleHeight_ as set through
			// setShowTitleLabel.
			if (!isBaseChartMulti())
			{
				maxTitleHeight_ = 0;
				// A null layout policy is treated as not "never".
				showTitleLabel_ = !(IRegion.LAYOUT_POLICY_NEVER.equals(plotAreaTitleRegion));
				if (showTitleLabel_)
				{
					double h = 0;
					// Unless the policy is always, the title may use at most a third of the height
					// less three margins; with always the bound passed is 0.
					if (!isTitleAlways)
						h = height / 3 - margin * 3;
					// Measuring pass only, since test is true: nothing is placed, the height just
					// reserves room.
					TextBox titleBox = displayTitle(width, h, margin, pc, 0, true);
					maxTitleHeight_ = titleBox.getTextHeight();
					if (maxTitleHeight_ == 0)
					{
						showTitleLabel_ = false;
					}
				}
			}
		}
		else
		{
			showTitleLabel_ = false;
		}

		// Two margins around the pie, or three when a title also takes one; with margin 12 this is
		// 24 or 36.
		int marg2 = (showTitleLabel_ ? 3 : 2) * margin;
		// Defaults used when no labels are shown; setLabelLayout still receives them.
		sdvPositioning_ = "outside"; //$NON-NLS-N$
		String labelLayout = "sideLayout"; //$NON-NLS-N$
		if (isLabelDisplayed)
		{
			// labels may overlap when auto-hide is off
			boolean areOverlappedLabels = !((VisuBool) getRootPropertyValue("DataLabels/showdata/autohide")).booleanValue();
			pc.setAreLabelsOverlapped(areOverlappedLabels);
			     
            sdvPositioning_ = ((VisuState) getRootPropertyValue("DataLabels/showdata/positioning")).getId(); //$NON-NLS-N$

			if ("outside".equals(sdvPositioning_))
			{
				labelLayout = ((VisuState) getRootPropertyValue("DataLabels/showdata/positioning/layout"))
					.getId(); //$NON-NLS-N$
			}
			else
			{
				labelLayout = "circularLayout"; //$NON-NLS-N$
			}
		}
		// Gap of 10 between pie and labels, counted on both sides in the size formulas.
		int labelGap = isLabelDisplayed ? 10 : 0;
		pc.setLabelLayout(labelLayout, labelGap, sdvPositioning_);
		pc.setLabelBackground(VisuColor.TRANSPARENT);

		FormattedText testLabelSize = null;
		double maxLabelWidth = 0.0;
		double maxLabelHeight = 0.0;
		TextBoxElement tbe = null;
		// Labels are measured only with a font and either visible labels or a style map; otherwise
		// testLabelSize stays null and labels are turned off below.
		if (vf != null && (isSLVisible || getGraphicInstance().getVisuStyleMap() != null))
		{ 
			// Retrieve showdata box settings.
			BaseChartAdapter.ShowDataBasicSettings sdv = initShowDataBasicSettings(getRootSettings());
			bgColor_ = sdv.bgColor_;
			edgeColor_ = sdv.edgeColor_;
			margin_ = sdv.margin_;
			border_ = sdv.border_;
			String longestLabel = getLongestLabel();
			// Outside wrapping labels search for a width that still lets the pie fit; a null
			// result means no trial fitted and labels are dropped.
			if (isLabelDisplayed && sdvWrapMode_ == 1
				&& sdvPositioning_.equals("outside"))
			{
				testLabelSize = computeMaxLabelSize(longestLabel, vf, labelGap, width, height, marg2);
			}
			else
			{
				// Other cases measure the longest label against sdvSize_; multi-line labels always
				// use wrap mode 1.
				testLabelSize = TextUtilities.getFormattedText(longestLabel, vf, 0,
					sdvSize_, isSingleLine_ ? sdvWrapMode_ : 1,
					4, getGraphicInstance());
			}
			tbe = new TextBoxElement(this, testLabelSize, 18);
			tbe.styleSetup(getBgColor(), edgeColor_, border_, margin_);
		}
		// Pads the measured box by 4 in width and 2 in height; if labels are not displayed but
		// were measured, both stay 0.
		if (isLabelDisplayed && testLabelSize != null)
		{
			maxLabelWidth = (tbe.getTextWidth() + 4.0);
			maxLabelHeight = tbe.getTextHeight() + 2.0;
		}
		else if (testLabelSize == null)
		{
			// No measurable label: labels are switched off and the layout gets no label style.
			isLabelDisplayed = false;
			pc.setLabelStyle(null);
		}
		double square = 0, r = 0;
		// Outside labels take their width plus gap on both sides and their height above and below.
		// E.g. 400 by 300, label 60 by 20, gap 10, no title, marg2 24: min(400 - 140, 300 - 40) -
		// 24 = 236, so r = 118.
		if (isLabelDisplayed && "outside".equals(sdvPositioning_))
		{
			square = Math.min(width - 2 * (maxLabelWidth + labelGap), height - 2 * maxLabelHeight
				- maxTitleHeight_)
				- marg2; // margin on 4 sides h/w
		}
		else
		{
			square = Math.min(width, height - maxTitleHeight_) - marg2; // margin on 4 sides h/w
		}

		r = square / 2;

		// Uniform depth is r times the depth setting over 100, half that when a measure also feeds
		// depth, and at least 1; r 118 and depth 20 give 23.6, or 11.8 with a depth measure.
		if (iDepth_ > 0)
		{
			if (isDepth_)
			{
				pdepth = r * iDepth_ * 2 / 400.;
			}
			else
			{
				pdepth = r * iDepth_ * 2 / 200.;
			}
			if (pdepth < 1)
			{
				pdepth = 1;
			}
			pc.set3D((int) pdepth);
			maxDepth = pdepth;
		}
		// Measure-fed depths add vdepth from getMaxDepth, which scales the depth values into a
		// span of r/2 above the layout's current depth.
		if (isDepth_)
		{
			vdepth = Math.ceil(getMaxDepth(pc.getDepth(), pc.getDepths(), (int) (r / 2)));
			maxDepth = pdepth + vdepth;
		}

		double h;
		// Depth taller than the whole area: the pie is hidden by centering it at -100, -100 with
		// zero radii, unless the title must always show, in which case only labels are dropped and
		// sizing goes on.
		if (maxDepth > height)
		{ 
			if (!isTitleAlways)
			{
				pc.setDonutSize(-100, -100, 0, 0, 0); // Hide completely the pie.
				showTitleLabel_ = false;
				pc.setLabelStyle(null);
				return;
			}
			else
			{
				showTitleLabel_ = true;
				pc.setLabelStyle(null);
			}

		}

		// If depth pushes the height above the diameter, r is reduced so that 2r times sin plus
		// depth equals square; e.g. sin 1, square 236, depth 23.6 gives r = 106.2.
		h = 2 * r * sin + maxDepth;
		if (h > r * 2)
		{
			r = (square - maxDepth) / (2 * sin); // been greedy recompute
		}

		// Fit test: the pie block must not exceed square and r must be at least 20; failing it
		// retries with no labels.
		h = 2 * r * sin + maxDepth;
		if ((h > square) || (r > square) || (r < 20))
		{ // try wihout labels
			isLabelDisplayed = false;
			setShowData(false);
			pc.setLabelStyle(null);
			// Recomputes square and uniform depth with no label room; vdepth from the first pass
			// is reused.
			square = Math.min(width, height - maxTitleHeight_) - marg2; // margin on 4 sides h/w
			r = square / 2;

			if (iDepth_ > 0)
			{
				if (isDepth_)
				{
					pdepth = r * iDepth_ * 2 / 400.;
				}
				else
				{
					pdepth = r * iDepth_ * 2 / 200.;
				}
				if (pdepth < 1)
				{
					pdepth = 1;
				}
				pc.set3D((int) pdepth);
				maxDepth = pdepth;
			}
			if (isDepth_)
			{
				maxDepth = pdepth + vdepth;
			}

			h = 2 * r * sin + maxDepth;
			if (h > r * 2)
			{
				r = (square - maxDepth) / (2 * sin); // been greedy recompute
			}

			h = 2 * r * sin + maxDepth;

			// we still have the same problem check again if doesn't fit forget.
			if (!isOverview()
				&& ((int) h > square || r > square || r < 1))
			{
				// Still too large outside the overview, now with h truncated and a radius floor of
				// 1: hidden as above, or kept when the title must always show.
				if (!isTitleAlways)
				{
					pc.setDonutSize(-100, -100, 0, 0, 0); // Hide completely the pie.
					showTitleLabel_ = false;
					return;
				}
				else
				{
					showTitleLabel_ = true;
				}
			}
		}

		VisuBool objDonut = (VisuBool) getRootSettings().getPropertyValue("General/donut");
		boolean bDonut = objDonut != null && objDonut.booleanValue();

		double iOuterRadius = 0;
		if (bDonut)
		{
            // The percentage is taken of the final r, e.g. r 100 and 60 give a donut radius of 60.
            percentRadius_ = ((VisuInteger) getRootSettings().getPropertyValue("General/donut/outerRadius"))
                    .intValue();
			// radius is given as a percentage of r
			iOuterRadius = r * percentRadius_ / 100.0;
		}

		double cy, cx, dy;

		// Centers the pie block vertically in the height left after the title and its margin:
		// height 300, no title and h 236 give dy 32, and cy = 32 + vdepth + r times sin, 150 for a
		// flat r of 118.
		dy = (height - maxTitleHeight_ - (showTitleLabel_ ? margin : 0) - h) / 2;
		cy = dy + vdepth + r * sin;
		cx = width / 2;

		// Passes center, sector radius, donut radius, each a quarter smaller when exploded, and
		// the unreduced r.
		pc.setDonutSize((int) cx, (int) cy, (int) (r - ((exploded_) ? (r / 4) : 0)),
			(int) (iOuterRadius - ((exploded_) ? (iOuterRadius / 4) : 0)), (int) r);
		double xOffset = 0;
		// xOffset and yOffSet widen the recorded rectangle by the label room; yOffSet applies only
		// to outside labels.
		if (!isLabelDisplayed)
		{
			pc.setLabelStyle(null);
		}
		else
		{
			pc.setLabelStyle(vf);
			xOffset = maxLabelWidth + labelGap;
		}
		double yOffSet = 0;
		if (isLabelDisplayed && "outside".equals(sdvPositioning_))
		{
			yOffSet = maxLabelHeight;

		}

		if (showTitleLabel_)
		{
			// Places the title below the pie, at the bottom of the pie body plus label height,
			// uniform depth and one margin.
			TextBox ft = displayTitle(width, maxTitleHeight_, margin, pc, cy + yOffSet + pdepth + r * sin
				+ margin, false);
			// The rectangle is as wide as the pie plus label room or as the title, whichever is
			// wider, centered on cx.
			double radius = Math.max(square / 2 + xOffset, ft.getWidth() / 2);
			double x1 = x + cx - radius, x2 = x + cx + radius;
			// The feeding-zone rectangle ends below the labels, while the plot-area region also
			// covers the title.
			double[] coords = { x1, y, x2, y + cy + r * sin + pdepth + maxLabelHeight };
			if (plotAreaFZRC_ != null)
				plotAreaFZRC_.add(new RegionCoordinates(RegionShape.RECTANGLE, coords));
			if (ft != null)
			{
				coords = 
				new double[] { x1, y, x2, y + cy + r * sin + pdepth + yOffSet + margin + maxTitleHeight_ };
			}
			getRootSettings().getRegion("root/plotarea").addRegionCoordinates(
				new RegionCoordinates(RegionShape.RECTANGLE, coords));
		}
		else
		{
			// Without a title one rectangle serves both as feeding zone and plot-area region.
			double[] coords = 
			new double[] { x + cx - square / 2 - xOffset, y, x + cx + square / 2 + xOffset, y + cy + r * sin
				+ pdepth + yOffSet };
			RegionCoordinates rc = new RegionCoordinates(RegionShape.RECTANGLE, coords);
			if (plotAreaFZRC_ != null)
				plotAreaFZRC_.add(rc);
			getRootSettings().getRegion("root/plotarea").addRegionCoordinates(rc);
		}

	}

	/**
	 * Formats the fixed value 0.3333333333333333 with the layout's percent formatter;
	 * getLongestLabel measures this text as the percent part of a label.
	 */
	private String getValueString()
	{
		double value = 0.3333333333333333;
		NumericFormatterAdapter percentFormatter = ((PieBodyLayout) getBodyLayout()).getPercentFormatter();

		return percentFormatter.format(value);

	}

	private static boolean isEmpty(String str)
	{
		return (null == str || 0 == str.length());
	}

	/**
	 * Builds the text whose size is measured for every label, by data type: value gives the
	 * longest formatted value, label the longest sector label, label_value and label_percent join
	 * label, separator and the bracketed part, and any other type, null included, gives the
	 * percent text. E.g. label Sales and value 1,200 give Sales (1,200) on one line, or Sales and
	 * (1,200) on two.
	 */
	private String getLongestLabel()
	{
		String dataType = getDataType();
		String longestLabel;
		PieBodyLayout pieBody = (PieBodyLayout) getBodyLayout();
		if (VALUELABEL.equals(dataType))
		{
			longestLabel = pieBody.getLongestFormattedValue();
		}
		else if (LABELLABEL.equals(dataType))
		{
			longestLabel = pieBody.getLongestSectorLabel();
		}
		else if ("label_value".equals(dataType))
		{
			String label = pieBody.getLongestSectorLabel();
			// An empty label leaves only the bracketed part.
			longestLabel = (isEmpty(label) ? 
			STARTBRACKET + pieBody.getLongestFormattedValue() + ENDBRACKET : label + sdvSeparator_
				+ STARTBRACKET + pieBody.getLongestFormattedValue() + ENDBRACKET);
		}
		else if ("label_percent".equals(dataType))
		{
			String label = pieBody.getLongestSectorLabel();
			longestLabel = (isEmpty(label) ? STARTBRACKET + getValueString() + ENDBRACKET : label + sdvSeparator_
				+ STARTBRACKET + getValueString() + ENDBRACKET);
		}
		else
		{
			longestLabel = getValueString(); // default is getValueString();
		}
		return longestLabel;
	}

	/**
	 * May be null; setSize then measures no label and switches labels off.
	 */
	private VisuFont getLabelsFont()
	{

		return (VisuFont) (Object) getRootSettings().getPropertyValue("DataLabels/showdata/font");

	}

	/**
	 * False when the show-data property is absent.
	 */
	private boolean showDataValues()
	{

		boolean showData = getRootPropertyValue("DataLabels/showdata") != null
			&& ((VisuBool) getRootPropertyValue("DataLabels/showdata")).booleanValue();
		return showData;

	}

	/**
	 * Builds the title box and lays it out in width less two margins by the given height. With
	 * test true it only measures; otherwise a box with text is centered horizontally at tpos and
	 * the bounds start there, while an empty box clears showTitleLabel_ and the bounds get -1.
	 */
	private TextBox displayTitle(double width, double height, double margin, PieBodyLayout pc, double tpos,
		boolean test)
	{
		IRegion titleRegion = getRootSettings().getRegion("root/plotarea/title"); //$NON-NLS-N$
		VisuFont vf = (VisuFont) (Object) titleRegion.getPropertyValue("font");
		String label = null;
		DataContext measureDC = null;
		if (!(pc.getBaseChartAdapter().isBaseChartMulti()))
		{
			// Single charts take a fixed label unless the title value is auto; multi charts and
			// auto fall through to the dataset name.
			VisuState state = (VisuState) titleRegion.getPropertyValue("titlevalue");//$NON-NLS-N$
			if (!state.getId().equals("auto"))
			{//$NON-NLS-N$
				label = ((VisuString) titleRegion.getPropertyValue("titlevalue/label")).toString();//$NON-NLS-N$
			}
		}
		if (label == null)
		{
			// The dataset name becomes the title, with a context of the sector-size measures
			// attached.
			FeedMeasuresHandler sectorSizeFMH = ((PieDataHandlerContainer) getDataHandlerContainer())
				.getSectorSizeFeedMeasuresHandler();
			label = sectorSizeFMH.getIterator().getDataSet(datasetIndex_).getDataSetName();
			measureDC =
				new DataContext(new MeasureValuesContext[] { new MeasureValuesContext((MeasureValues) sectorSizeFMH
					.getDataContainer()) }, new DimensionLabelsContext[0]);
		}

		TextBox titleBox =
			new TextBox(label, vf, 0, (VisuColor) titleRegion
				.getPropertyValue("background-color"), (VisuColor) titleRegion
				.getPropertyValue("border-color"), 1, 4,
				10, ((VisuInteger) titleRegion.getPropertyValue("margin")).intValue(),
				((VisuInteger) titleRegion.getPropertyValue("border-width")).intValue(),
                TextUtilities.HighlightMode.COMPLETE,
				getGraphicInstance());

		double aw = (width - margin * 2);
		titleBox.layout(new Size(aw, height));
		if (!test)
		{
			double lbound = -1;			
			if (titleBox.getTextHeight() > 0)
			{
				lbound = tpos;
				pc.setTitle(titleBox, (width - titleBox.getWidth()) / 2, tpos);
				// Multi charts receive a title context in setDataZone when a multi-pie container
				// is given.
				if (!(pc.getBaseChartAdapter().isBaseChartMulti()))
					pc.setTitleContext(measureDC);
			}
			else
			{
				showTitleLabel_ = false;
			}
			pc.setBounds(0, lbound);
		}
		return titleBox;
	}

	/**
	 * Builds legend items from the sector-color dimension handler. When not hierarchical, each
	 * item takes the handler's label at its position, loses its group and takes a style color when
	 * one is defined. Each item then receives the next legend filter context in item order; with
	 * exactly one measure container the context's measures are replaced by a no-value context of
	 * that measure.
	 */
	public static void generateLegend(ILegendItemFactory lif, PieDataHandlerContainer pDHC,
		boolean isLegendHierarchical, ArrayList<LegendItem> legendItems, HashMap<Integer, LegendGroup> legendGroups, GraphicInstance gi)
	{

		DataStyleManager style;
		FeedDimensionsHandler labelsHandler;
		labelsHandler = pDHC.getSectorColorFeedDimensionsHandler();

		labelsHandler.getLegendInfos(-1, lif, legendItems, legendGroups, true);
		if (!isLegendHierarchical)
		{
			String[] labels = labelsHandler.getLabels();
			style = gi.getStyleManager(labelsHandler.getDataContainer());
			for (int i = 0; i < legendItems.size(); i++)
			{
				LegendItem legendItem = legendItems.get(i);
				legendItem.setLabel(labels[i]);
				legendItem.setNoGroupId();
				if (style != null)
				{
					VisuColor col = style.getColor(legendItem.getLabel(), i);
					if (col != null)
					{
						legendItem.setColor(col);
					}
				}
			}
		}
		MeasureValuesContext[] mvc = null;
		DataContainer[] list = pDHC.getDataHolder().getDataDescriptor().getDataContainerList();
		int mc = 0;
		// Counting stops at 2, since only whether there is exactly one measure container matters.
		for (int i = 0; mc < 2 && i < list.length; i++)
		{ 
			if (list[i] instanceof MeasureValues)
			{
				mc++;
			}
		}
		if (mc == 1)
		{
			// The first measure of the first value group is taken as that single measure.
			MeasureValues mv =
				pDHC.getDataHolder().getDataDescriptor()
					.getDatasetDescriptor().getValueGroups().get(0).getMeasureValues().get(0);
			mvc = new MeasureValuesContext[] { new MeasureValuesContext(DoubleValueData.NoValue, mv, null) };
		}
		DataContext dc;
		for (int i = 0; i < legendItems.size(); i++)
		{
			/* Set context for legend */
			LegendItem legendItem = legendItems.get(i);
			dc = pDHC.nextDataFiltersForLegend();
			if (mvc != null)
			{
				dc =
					new DataContext(mvc, dc.getDimensionLabelsContexts(), dc
						.getAxisIndexes());
			}
			legendItem.setContext(dc);
		}
	}

	/**
	 * Loads sector data into the layout. A null mpDHC means filter contexts come from this chart's
	 * container; otherwise they come from the multi-pie container for this measure handler, which
	 * also supplies the title context. retrieveInvisible also requests contexts for missing
	 * values. It then sets start angle, label format, minimum label percent, shading, depth and
	 * edge color, and adds extra legend info when enabled.
	 */
	public void setDataZone(MultiPieDataHandlerContainer mpDHC, boolean retrieveInvisible)
	{
		FeedMeasuresHandler measuresDepthHandler = null;		
		PieDataHandlerContainer pDHC = (PieDataHandlerContainer) getDataHandlerContainer(); 
		FeedMeasuresHandler measuresSectorHandler = pDHC.getSectorSizeFeedMeasuresHandler();
		measuresDepthHandler = pDHC.getSectorDepthFeedMeasuresHandler();
		FeedDimensionsHandler labelsHandler = pDHC.getSectorColorFeedDimensionsHandler();
					
		PieBodyLayout pc = (PieBodyLayout) getBodyLayout();

		// Called for their side effects: they set the wrap mode, single-line flag, separator,
		// label size bound and symbols used later by setSize and the label formats.
		getValueSeparatorString();

		getSeparatorStartSymbolString();
		getSeparatorEndSymbolString();

		String[] labels = labelsHandler.getLabels();
		// Each sector value has a context slot; missing values keep a null slot unless
		// retrieveInvisible is set, and only filled slots advance the filter iterator, so contexts
		// stay aligned with the present values.
		double[] data = measuresSectorHandler.getIterator().getDataSet(datasetIndex_).getData();
		DataContext[] contexts = new DataContext[data.length];
		if (mpDHC == null)
		{
			for (int i = 0; i < data.length; i++)
			{
				if (retrieveInvisible || data[i] != DoubleValueData.NoValue)
				{
					contexts[i] = pDHC.nextDataFilters(retrieveInvisible);
				}
			}
		}
		else
		{
			pc.setTitleContext(mpDHC.nextDataFiltersForTitle(getMeasureHandlerIndex()));
			for (int i = 0; i < data.length; i++)
			{
				if (retrieveInvisible || data[i] != DoubleValueData.NoValue)
				{
					contexts[i] = mpDHC.nextDataFilters(getMeasureHandlerIndex(), retrieveInvisible);
				}
			}
		}
		
		pc.setData(data, labels, contexts, getGraphicInstance().getStyleManager(labelsHandler.getDataContainer()), getGraphicInstance().getStyleManager(
				measuresSectorHandler.getDataContainer()));
		pc.setStartAngle(((VisuInteger) getRootSettings().getPropertyValue(START_ANGLE)).intValue(),
			((VisuBool) getRootSettings().getPropertyValue(CLOCKWISE)).booleanValue());
		String formatString = getLabelFormatString();

		pc.setLabelFormat(formatString);
		// The setting is a percentage, e.g. 5 becomes 0.05.
		VisuDouble labelMinValue =
			(VisuDouble) super.getRootSettings().getPropertyValue("DataLabels/showdata/percentMinValue");

		pc.setLabelMinValue(labelMinValue.doubleValue() / 100.0D);

		// Shading is applied only for a non-zero render mode.
		setShadowRenderMode();
		if (0 != getShadowRenderMode())
		{
			pc.setShading(getShadowX(), getShadowY(), getShadowColor());
		}

		// get depth for 3D (if a measure is fed on depth)
		if (measuresDepthHandler != null)
		{
			// A depth measure gives per-sector depths plus the uniform depth setting and marks
			// isDepth_; otherwise the 3d option gives a uniform depth, and a flat pie has depth 0.
			pc.set3D2(measuresDepthHandler.getIterator().getDataSet(datasetIndex_).getData());
			iDepth_ = ((VisuInteger) getRootSettings().getPropertyValue("General/3d/depth")).intValue();
			pc.set3D(iDepth_);
			isDepth_ = true;
		}
		else if (((VisuBool) getRootSettings().getPropertyValue("General/3d")).equals(VisuBool.TRUE))
		{
			iDepth_ = ((VisuInteger) getRootSettings().getPropertyValue("General/3d/depth")).intValue();
			pc.set3D(iDepth_);
		}
		else
		{
			iDepth_ = 0;
		}
		// The edge color is set unless depth comes from a measure and 3D edges are turned off.
		if ((!isDepth_|| ((VisuBool) getRootSettings().getPropertyValue("graphiceffects/piefx/showedge3d"))
				.equals(VisuBool.TRUE)))
		{
			VisuColor ecolor = (VisuColor) getRootSettings().getPropertyValue("graphiceffects/piefx/edgecolor");
			pc.setLineColor(ecolor);
		}
		Resources[] objResources = getResourcesList();
		// Extra legend info is added only when the legend region has showExtraInfos and it is
		// true.
		if (!getRootSettings().getRegion("root/legend").hasProperty("showExtraInfos"))
		{
			return;
		}
		if (!((VisuBool) getRootSettings().getRegion("root/legend").getPropertyValue("showExtraInfos"))
			.booleanValue())
		{
			return;
		}
		DataHandlerContainer dhc = getDataHandlerContainer();
		FeedMeasuresHandler mvhW = dhc.getFeedMeasuresHandlers("PieDepthSize", null)[0];
		String msgId = "VPC_MSG_PIE_DEPTH";
		// Looks the message up in each resource in turn until one returns text other than null or
		// ???.
		String label = objResources[0].getMessage(msgId);
		for (int i = 1; i < objResources.length && (label == null || label.equals("???")); i++)
		{
			label = objResources[i].getMessage(msgId);
		}

		// Fills the legend box with that label and the first PieDepthSize measures handler.
		LegendBox lb = getLegendBox();

		fillLegendBoxWithExtraInfos(lb, label, mvhW);

	}
	/**
	 * Alternative data path: switches the layout to the given region definitions and sets values
	 * and contexts with no labels or style managers.
	 */
	public void setData(double[] data, DataContext[] dc, String rootDef, String groupDef,
		String sectorDef)
	{
		PieBodyLayout pc = (PieBodyLayout) getBodyLayout();
		pc.setNewRegionDefs(rootDef, groupDef, sectorDef);
		pc.setData(data, null, dc, null, null);
	}

	public IChartElement getPieChartElement()
	{
		return getBodyLayout();
	}

	/**
	 * Sets wrap mode, single-line flag, separator and label size bound from the show-data
	 * settings, and returns the separator.
	 */
	private String getValueSeparatorString()
	{

		VisuState state = (VisuState) getRootPropertyValue("DataLabels/showdata/textpolicy");
		if (state.getId().equals("wrap"))
		{//$NON-NLS-N$
			sdvWrapMode_ = 1; /* wrap long data labels */
		}
		/* whether multi-value labels are laid out on a single line or on several lines */
		VisuBool singleLine = (VisuBool) 
		getRootSettings().getPropertyValue("DataLabels/showdata/datatype/singleLineLayout");
		if (singleLine != null)
		{
			isSingleLine_ = singleLine.booleanValue();
		}
		if (isSingleLine_)
			sdvSeparator_ = " ";
		else
		{
			sdvSeparator_ = "\n";
		}
		// Multi-line or wrapping labels are laid out within the adapter's width and height;
		// single-line non-wrapping ones keep the earlier bound, ZERO_SIZE at first.
		if (!isSingleLine_ || sdvWrapMode_ == 1)
		{
			sdvSize_ = new Size(getWidth(), getHeight());
		}
		return sdvSeparator_;
	}
	/**
	 * Falls back to the STARTBRACKET character when the setting is absent.
	 */
	private String getSeparatorStartSymbolString()
	{

		VisuString separatorStartSymbol = (VisuString) 
		getRootSettings().getPropertyValue("DataLabels/showdata/datatype/separatorStartSymbol");
		if (separatorStartSymbol != null)
		{
			sdvSeparatorStartSymbol_ = separatorStartSymbol.toString(); /*Separator start symbol string to display (not only a character) */
		}
		else
		{
			sdvSeparatorStartSymbol_ = Character.toString(STARTBRACKET);
		}
		return sdvSeparatorStartSymbol_;
	}	
	/**
	 * Falls back to the ENDBRACKET character when the setting is absent.
	 */
	private String getSeparatorEndSymbolString()
	{

		VisuString separatorEndSymbol = (VisuString) 
		getRootSettings().getPropertyValue("DataLabels/showdata/datatype/separatorEndSymbol");
		if (separatorEndSymbol != null)
		{
			sdvSeparatorEndSymbol_ = separatorEndSymbol.toString();/*Separator end symbol */
		}
		else
		{
			sdvSeparatorEndSymbol_ = Character.toString(ENDBRACKET);
		}
		return sdvSeparatorEndSymbol_;
	}
	
	/**
	 * Expands a combined token into label, separator and bracketed value, using the fields set
	 * during setDataZone; e.g. {labelpercent} with label East, a newline separator and symbols (
	 * and ) gives {label}, newline, ({percent}), and an empty label gives ({percent}). Other
	 * formats are returned unchanged.
	 */
	public String getLabelFormatString(String oldLabelFormatString, String label)
	{
		String formatString;
		if (oldLabelFormatString.equals(LABELPERCENTFORMAT))
		{
			if (isEmpty(label))
			{
				formatString = sdvSeparatorStartSymbol_ + PERCENTFORMAT + sdvSeparatorEndSymbol_;
			}
			else
			{
				formatString = LABELFORMAT + sdvSeparator_ + sdvSeparatorStartSymbol_ + PERCENTFORMAT + sdvSeparatorEndSymbol_;
			}
		}
		else if (oldLabelFormatString.equals(LABELVALUEFORMAT))
		{
			if (isEmpty(label))
			{
				formatString = sdvSeparatorStartSymbol_ + VALUEFORMAT + sdvSeparatorEndSymbol_;
			}
			else
			{
				formatString = LABELFORMAT + sdvSeparator_ + sdvSeparatorStartSymbol_ + VALUEFORMAT + sdvSeparatorEndSymbol_;
			}
		}
		else
		{
			formatString = oldLabelFormatString;
		}
		return formatString;
	}

	/**
	 * Maps the data type to a format token; percent, default, null and unknown types all give
	 * {percent}.
	 */
	private String getLabelFormatString()
	{
		String id = getDataType();

		String formatString;

		if (PERCENTLABEL.equals(id) || "default".equals(id))
		{
			formatString = PERCENTFORMAT;
		}
		else if (VALUELABEL.equals(id))
		{
			formatString = VALUEFORMAT;
		}
		else if (LABELLABEL.equals(id))
		{
			formatString = LABELFORMAT;
		}
		else if ("label_value".equals(id))
		{
			formatString = LABELVALUEFORMAT;
		}
		else if ("label_percent".equals(id))
		{
			formatString = LABELPERCENTFORMAT;
		}
		else
		{
			formatString = PERCENTFORMAT; // default is percent
		}
		return formatString;
	}
	/**
	 * Null when the data type property is absent.
	 */
	private String getDataType()
	{
		String id;
		VisuState dataType = (VisuState) getRootSettings().getPropertyValue("DataLabels/showdata/datatype");
		id = (dataType == null) ? null : dataType.getId();
		return id;
	}

	public boolean isShowTitleLabel()
	{
		return showTitleLabel_;
	}
	public void setShowTitleLabel(boolean showTitleLabel) {
		showTitleLabel_ = showTitleLabel;
	}
	/**
	 * Lets a caller set title visibility and reserved height; setSize recomputes the height only
	 * for single charts.
	 */
	public void setShowTitleLabel(boolean showTitleLabel, double maxTitleHeight) {
		showTitleLabel_ = showTitleLabel;
		maxTitleHeight_ = maxTitleHeight;
	}

	public int getSDVWrapMode() {	
		return sdvWrapMode_;
	}
	
	public Size getSDVSize() {
		return sdvSize_;
	}

	public int getDatasetIndex()
	{
		return datasetIndex_;
	}
	
	public int getMeasureHandlerIndex()
	{
		return measureHandlerIndex_;
	}

	public boolean isEnableIndexCallbacks()
	{
		return enableIndexCallbacks_;
	}

	public void setEnableIndexCallbacks(boolean enableIndexCallbacks)
	{
		enableIndexCallbacks_ = enableIndexCallbacks;
	}

	/**
	 * @param titleFZRC ArrayList<RegionCoordinates>
	 * @param plotAreaFZRC ArrayList<RegionCoordinates>
	 */
	public void setTitleFeedingZoneRC(ArrayList<RegionCoordinates> titleFZRC, ArrayList<RegionCoordinates> plotAreaFZRC) {
		titleFZRC_ = titleFZRC;
		plotAreaFZRC_ = plotAreaFZRC;
	}

	public ArrayList<RegionCoordinates> getTitleFeedingZoneRC() {
		return titleFZRC_;
	}

	/**
	 * Adds the legend feeding zone for the sector color.
	 * @param feedingZonesMap
	 */
	@Override
	protected void createFeedingZones(FeedingZonesMap feedingZonesMap)
	{
		// Only the sector-color feed gets a legend feeding zone.
		addLegendFeedingZone(feedingZonesMap, "PieSectorColor");
	}

    public VisuColor getBgColor() {
    	return bgColor_;
    }

    public VisuColor getEdgeColor() {
    	return edgeColor_;
    }

    public int getBorder() {
    	return border_;
    }

    public int getLabelMargin() {
    	return margin_;
     }
    /**
     * True for a uniform 3D depth that no measure drives.
     */
    public boolean isSimple3D()
    {
        return iDepth_ > 0 && !isDepth_;
    }
    public boolean isSingleLine()
    {
    	return isSingleLine_;
    }
    /**
     * Tries up to five label box widths for a wrapped label that still lets the pie fit, using the
     * fit rules of setSize. The width starts at 10; a fitting trial is kept and the width moves
     * halfway toward maxLabelWidth, a failing one halves it, and a failed measure or excess depth
     * also moves it halfway up. Returns the last fitting label, or null.
     */
    private FormattedText computeMaxLabelSize(String longestLabel, VisuFont vf, int labelGap, double width, double height, int margin) {
    	PieBodyLayout pc = (PieBodyLayout) getBodyLayout();
        double sin = (iDepth_ == 0) ? 1 : Math.sin(Math.toRadians(pc
			.getZAngle()));        
        double labelWidth, labelHeight;
        Size labelSize = new Size(10, getHeight());
        // Widest label: half the width less margin, minus a minimum radius of 20 and the gap.
        // Width 400, margin 24 and gap 10 give 158; trials then run 10, 84, 121 and, if 121 fails,
        // 60.5.
        double maxLabelWidth = ((width-margin)/2-(20+labelGap));
        FormattedText validLabel = null;
        labelHeight = labelWidth = 0.0;
        // Copied into depths on every trial because getMaxDepth rescales the array it is given in
        // place; the copy lets each trial start from the same values.
        double[] oriDepths = pc.getDepths();
        double[] depths = null;
        if (oriDepths != null && oriDepths.length > 0)
        {
        	depths = new double[oriDepths.length];
        }
        for (int i = 0; i < MAX_LABEL_SIZE_COMPUTE_TIMES; i++) {
        	FormattedText testLabel = TextUtilities.getFormattedText(longestLabel, vf, 0, labelSize, 1, 4, getGraphicInstance());
        	if (null != testLabel)
        	{ 
        		TextBoxElement  tbe = new TextBoxElement(this, testLabel, 18);
        		tbe.styleSetup(getBgColor(), edgeColor_, border_, margin_);
        		labelWidth = (tbe.getTextWidth() + 4.0);
        		labelHeight = tbe.getTextHeight() + 2.0;
        		// Same room for outside labels as in setSize, using this trial's box.
        		double square = Math.min(width - 2 * (labelWidth + labelGap), height - 2 * labelHeight
    					- maxTitleHeight_)
    					- margin ;
    			double r = square/2, h;
    			for (int j = 0; oriDepths != null && j < oriDepths.length; j++)
    			{
    				depths[j] = oriDepths[j];
    			}
    			double pdepth = 0;
    			double vdepth = 0;
    			double maxDepth = 0;
    			if (iDepth_ > 0) {
    				if (isDepth_)
    				{
    					pdepth = r * iDepth_ * 2 / 400.;
    				}
    				else
    				{
    					pdepth = r * iDepth_ * 2 / 200.;
    				}
    				if (pdepth < 1)
    				{
    					pdepth = 1;
    				}
    				maxDepth = pdepth;
    			} 
    			if (isDepth_)
    			{
    				vdepth = Math.ceil(getMaxDepth(pdepth, depths, (int)(r/2)));
    				maxDepth = pdepth + vdepth;
    			}
    			if (maxDepth > height) // too high to fit
    			{
    				labelSize.setWidth(labelSize.getWidth() + ((maxLabelWidth - labelSize.getWidth()) / 2));
    			}
    			else
    			{
    				h = 2 * r * sin + maxDepth;
    				if (h > r * 2)
    				{
    					r = (square - maxDepth) / (2 * sin); // been greedy recompute
    				}

    				h = 2 * r * sin + maxDepth;
    				if ((h > square) || (r > square) || (r < 20))
    				{
    					// The pie does not fit, so the width is moved away from maxLabelWidth by
    					// halving it; validLabel only changes when a pass fits.
    					labelSize.setWidth(labelSize.getWidth() / 2);
    				}
    				else
    				{
    					validLabel = testLabel;
    					labelSize.setWidth(labelSize.getWidth() + ((maxLabelWidth - labelSize.getWidth()) / 2));
    				}					
    			}
    		}
        	else
        	{
        		labelSize.setWidth(labelSize.getWidth() + ((maxLabelWidth - labelSize.getWidth()) / 2));
        	}        		
        }
        return validLabel;
    }
   
    
    /**
     * Scales depth values in place into the range from depth to depth plus height and returns the
     * largest scaled value; missing values become 0. E.g. depth 10, height 40, values 2, 6 and
     * NoValue: max starts at 10, min is 2, coef is 5, the values become 10, 30 and 0, and 50 is
     * returned. A height of 0 or less counts as 1; equal max and min give coef 0, so every value
     * becomes depth.
     */
    private static double getMaxDepth(double depth, double[] depths, int height)
    {
    	double[] _depths = depths;
    	// max starts at the base depth, so values below it cannot lower the result.
    	double max = depth;
    	if (_depths != null && _depths.length > 0)
    	{
    		double min = Double.MAX_VALUE, coef;
    		double h = height;
    		if (h <= 0)
    			h =1;    		
    		for (int i =0; i< _depths.length; i++)
    		{
    			if (_depths[i] != DoubleValueData.NoValue && _depths[i] != DoubleValueData.NoValue)
    			{
    				if (_depths[i] > max)
    					max = _depths[i];
    				if (_depths[i] < min)
    						min = _depths[i];
    				}
    		}
    		coef = (max == min)? 0 : (h/(max-min)); // normalize depths.
    		for (int i =0; i< _depths.length; i++)
    		{
    			if (_depths[i] != DoubleValueData.NoValue && _depths[i] != DoubleValueData.NoValue)
    			{
    				_depths[i] = depth + (_depths[i] - min) * coef;
    			}
    			else
    			{
    				_depths[i] = 0;	// will be suppressed 
    			}
    		}
    		
    		max = depth + (max - min) * coef;     	
    	}
    	return max;    	
    }
}
