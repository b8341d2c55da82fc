/*
 * Builds a tree of member nodes from the dimension labels and the "SunburstSectorSize" weights,
 * turns it into nested SunburstZone objects (one per node, unless a depth limit cuts it off) and
 * hands layout and drawing to the root zone. layout() must run before render(), because
 * prepareLayout() is what creates rootZone_. During the build, shared fields carry state between
 * steps: the margin and plot area, the palette, and the two maximum levels that createMember
 * raises. These are then read when each zone's centre, ring width and colour are set.
 */
package com.torvevia.visualization.chartlib.adapters.placement.sunburst;

import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.SunburstDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.SunburstChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.ColorAdapter;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.DimensionLabelsContext;
import com.torvevia.visualization.dataexchange.GraphicContextCalculation;
import com.torvevia.visualization.dataexchange.MeasureValuesContext;
import com.torvevia.visualization.dataexchange.MeasureValuesContextWithDriverInfo;
import com.torvevia.visualization.dataexchange.callbacks.IDimensionLabelsIterator;
import com.torvevia.visualization.dataexchange.callbacks.IMember;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.consumer.DataHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * SunburstBodyLayout - class implements layout for sunburst chart
 * 
 */
public class SunburstBodyLayout extends ChartlibChartElement
{
	/**
	 * Minimum plot sizes; the minChartSize flag is true when either the width or the height
	 * exceeds 80.
	 */
	private static final int MINPLOTWIDTH = 80;
	private static final int MINPLOTHEIGHT = 80;

	// root zone
	private SunburstZone rootZone_;

	private IExternalFormatter measuresFormatter_;
	private IExternalFormatter dimensionsFormatter_;

	/**
	 * maxlevel_ is the deepest node level seen and sets the number of rings; maxlevel0_ is the
	 * highest hierarchy level of any member within its own dimension, and 0 means the data is
	 * flat.
	 */
	private transient int maxlevel_;
	private transient int maxlevel0_;

	/**
	 * A negative depth means no limit; when it is zero or more, nodes at a level at or beyond it
	 * get no zone and no subtree.
	 */
	private double depth_ = -1.0;

	private int margin_;

	private double plotareaX_;
	private double plotareaY_;
	private double plotareaWidth_;
	private double plotareaHeight_;

	/**
	 * Indexed by node level in generateSunburstZones, so the palette needs at least maxlevel_ + 1
	 * entries.
	 */
	private VisuColor[] colors_; // colors array (maxlevels of depth)

	public SunburstBodyLayout(BaseChartAdapter chart)
	{
		super(chart);

	}

	@Override
	public Size getPreferredSize()
	{
		// No preferred size is reported for the sunburst body.
		return null;
	}

	public IRegion getRegion()
	{
		return getChart().getGraphicInstance().getRegion("root");
	}

	@Override
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		// prepareLayout creates rootZone_, which both later calls use; zones are laid out before
		// their labels.
		prepareLayout();
		layoutZones(graphicMap, retrieveInvisible);
		layoutZoneLabels(graphicMap, retrieveInvisible);
	}

	private void prepareLayout()
	{

		// A configured margin of zero or more is used as is; otherwise it is 4% of the smaller
		// side, but at least 2, e.g. 300x200 gives 8 and 40x30 gives 1.2, raised to 2.
		margin_ = (getBaseChartAdapter().getMargin() >= 0 ? getBaseChartAdapter().getMargin() : (int) Math.max(2,
				Math.min(getWidth(), getHeight()) * 0.04));

		// The plot area needs margin_ first, and buildAllTrees needs both the plot area and the
		// palette.
		setPlotarea();

		setPaletteColors();

		// build trees
		buildAllTrees();

	}

	public void buildAllTrees()
	{
		// Reset, because createMember only ever raises these two values.
		maxlevel_ = 0;
		maxlevel0_ = 0;

		final SunburstChartAdapter chart = (SunburstChartAdapter) getChart();

		final SunburstDataHandlerContainer dataHandlerContainer = (SunburstDataHandlerContainer) chart
				.getDataHandlerContainer();

		// Uses the first measures handler fed as "SunburstSectorSize"; the arrays read below are
		// indexed by a label's absolute index.
		final FeedMeasuresHandler weightHandler = dataHandlerContainer.getFeedMeasuresHandlers(
				"SunburstSectorSize", null)[0];
		final FeedDimensionsHandler dimensionHandler = dataHandlerContainer.getAxisDimensionLabelsHandler();

		measuresFormatter_ = getExternalFormatter(weightHandler);
		dimensionsFormatter_ = getExternalFormatter(dimensionHandler);

		final double[] weights = weightHandler.getUnFilteredData(0);
		final ClientInfoHolder[] weightClientInfo = weightHandler.getUnFilteredClientInfo(0);
		final InfoHolder[] weightDriverInfo = weightHandler.getUnFilteredDriverInfo(0);

		List<SunburstMemberNode> rootMembers = new ArrayList<SunburstMemberNode>();
		// The returned total is the weight of the synthetic root if one is needed.
		final double totalWeight = buildTree(rootMembers, chart.getLabelsIterator(), weights, weightClientInfo,
				weightDriverInfo, null);

		// Missing parents are placeholder nodes created for parent members that have no label of
		// their own. They are kept only when parents are shown and the show-missing-parent
		// property is true; otherwise they are removed and their children move up.
		boolean showMissingParent = chart.showParent()
				&& ((VisuBool) chart.getRootPropertyValue("General/show-parent/show-missing-parent"))
						.booleanValue();
		if (!showMissingParent) rootMembers = removeMissingMembers(rootMembers);
		boolean flat = maxlevel0_ == 0;
		boolean showRoot = (flat ? false : chart.getShowRoot());
		boolean fakeRoot = false;
		SunburstMemberNode rootMember;

		// A single hierarchical root is used directly. Otherwise a synthetic level-0 root with a
		// null member and the total weight holds every top-level node.
		if (!flat && rootMembers.size() == 1) rootMember = rootMembers.get(0);
		else
		{
			rootMember = new SunburstMemberNode(null, 0, null);
			rootMember.setWeight(totalWeight);
			rootMember.setMissing(false);
			rootMember.getChildren().addAll(rootMembers);
			fakeRoot = true;
			// fixLevel pushes down, by one level, the subtrees that would otherwise share level 0
			// with the synthetic root; if any were moved, there is one more ring.
			if (fixLevel(rootMember, flat))
			{
				maxlevel_++;
			}
		}

		// fill missing member weights
		if (showMissingParent) fillMissingMemberWeights(rootMember);

		final AnalysisAxis axis = dataHandlerContainer.getContext().getDataDescriptor()
				.getDatasetDescriptor().getAxis(0);

		final boolean minChartSize = (getWidth() > MINPLOTWIDTH || getHeight() > MINPLOTHEIGHT) ? true : false;

		serializeSunburstMemeberNode(rootMember);

		rootZone_ = generateSunburstZones(rootMember, null, chart, minChartSize, flat, axis, weightHandler,
				showRoot);
		if (rootZone_ != null && fakeRoot)
		{
			rootZone_.setVisible(fakeRoot);
		}

	}

	public void setPlotarea()
	{
		// The plot area is inset by the margin on every side, e.g. a width of 300 with margin 8
		// gives 284.
		plotareaX_ = getX() + margin_;
		plotareaY_ = getY() + margin_;

		plotareaWidth_ = getWidth() - 2 * margin_;
		plotareaHeight_ = getHeight() - 2 * margin_;
	}

	public void setPaletteColors()
	{
		ColorAdapter palette = getBaseChartAdapter().getDynamicColorPalette();

		colors_ = palette.getColors(true, null);
	}

	/**
	 * Writes the subtree to standard error in pre-order, indented one tab per node level.
	 */
	public void serializeSunburstMemeberNode(SunburstMemberNode node)
	{
		String tab = "";
		for (int i = 0; i < node.getLevel(); i++)
			tab += "\t";
		System.err.println(tab + node.toString());
		for (SunburstMemberNode childNode : node.getChildren())
		{
			serializeSunburstMemeberNode(childNode);
		}

	}

	/**
	 * Recursive pre-order walk: it creates the zone, links it to its parent, builds its data
	 * context, then recurses into the children, and returns the zone or null when cut off by
	 * depth_.
	 */
	private SunburstZone generateSunburstZones(final SunburstMemberNode sunburstMemberNode,
			final SunburstZone parentZone, final SunburstChartAdapter chart, final boolean minChartSize,
			boolean flat, AnalysisAxis axis, FeedMeasuresHandler weightHandler, boolean showRoot)
	{
		final int level = sunburstMemberNode.getLevel();

		if (depth_ >= 0.0 && level >= depth_)
		{
			return null;
		}

		final SunburstZone sunburstZone = new SunburstZone(chart, sunburstMemberNode);

		sunburstZone.setCenter(plotareaX_ + plotareaWidth_ / 2, plotareaY_ + plotareaHeight_ / 2);
		// Ring width is half the smaller plot side divided by the ring count, e.g. 284x184 with
		// maxlevel_ 2 gives 92 / 3 ≈ 30.67.
		double rayon = Math.min((plotareaWidth_) / 2, (plotareaHeight_) / 2) / (maxlevel_ + 1);
		sunburstZone.setRayon(rayon);
		sunburstZone.setColor(colors_[level]);

		if (level == 0)
		{
			// Root visibility follows showRoot, which is forced to false for flat data.
			sunburstZone.setVisible(showRoot);
		}

		if (parentZone != null)
			parentZone.addChild(sunburstZone);

		ArrayList<DimensionLabelsContext> labelContextList = new ArrayList<DimensionLabelsContext>();
		sunburstZone.getDimensionLabelContexts(labelContextList, flat, axis);
		DimensionLabelsContext[] labelContexts = labelContextList
				.toArray(new DimensionLabelsContext[labelContextList.size()]);

		// Data nodes report their weight, or NoValue when the source weight was missing; aggregate
		// nodes report NoValue here. When driver info exists, the variant that carries it is built
		// instead.
		MeasureValuesContext measureContext = (sunburstMemberNode.getWeightDriverInfo() == null ? new MeasureValuesContext(
				sunburstMemberNode.isData() ? (sunburstMemberNode.isNaNWeight() ? DoubleValueData.NoValue
						: sunburstMemberNode.getWeight(true)) : DoubleValueData.NoValue, weightHandler.getMeasureValues(),
				null, sunburstMemberNode.getWeightClientInfo())
				: new MeasureValuesContextWithDriverInfo(sunburstMemberNode.isData() ? (sunburstMemberNode
						.isNaNWeight() ? DoubleValueData.NoValue : sunburstMemberNode.getWeight(true))
						: DoubleValueData.NoValue, DoubleValueData.NoValue, false, weightHandler.getMeasureValues(), null,
						sunburstMemberNode.getWeightClientInfo(), sunburstMemberNode.getWeightDriverInfo()));

		// For aggregate nodes, the summed weight is attached as calculation type 1, together with
		// its text form.
		if (!sunburstMemberNode.isData())
			measureContext.addGCCalculation(new GraphicContextCalculation(1, sunburstMemberNode
					.getWeight(true), String.valueOf(sunburstMemberNode.getWeight(true))));

		// A percent calculation (type 7) is added only when the parent has a positive weight and
		// this node's weight is not missing.
		if (parentZone != null && parentZone.getWeight() > 0 && !sunburstMemberNode.isNaNWeight())
		{
			NumericFormatterAdapter percentFormatter = chart
					.getNumericFormatterAdapter("DataLabels/showdata/datatype/format_expression");
			double percent = sunburstZone.getPercentValue();
			measureContext.addGCCalculation(new GraphicContextCalculation(7, percent, percentFormatter
					.format(percent)));
		}

		IMember member = sunburstMemberNode.getMember();
		// The synthetic root has no member and gets axis index -1.
		int[] axisIndexes = new int[] { (member != null ? sunburstMemberNode.getMember().getStartIndex() : -1) };
		sunburstZone.dataContext_ = new DataContext(new MeasureValuesContext[] { measureContext }, labelContexts, axisIndexes);

		for (final SunburstMemberNode child : sunburstMemberNode.getChildren())
			generateSunburstZones(child, sunburstZone, chart, minChartSize, flat, axis, weightHandler,
					showRoot);

		return sunburstZone;
	}

	/**
	 * Post-order sum: children are filled first, and a missing node takes their total, e.g. a
	 * placeholder over children weighing 3 and 5 becomes 8. The node's own real weight is
	 * returned.
	 */
	private double fillMissingMemberWeights(final SunburstMemberNode member)
	{
		double sum = 0;
		for (final SunburstMemberNode child : member.getChildren())
			sum += fillMissingMemberWeights(child);
		if (member.isMissing()) member.setWeight(sum);
		return member.getWeight(true);
	}

	/**
	 * In flat data, every child moves down one level. Otherwise children from a dimension other
	 * than the first move down with their subtrees, and first-dimension children are searched
	 * recursively. Returns whether anything moved.
	 */
	private boolean fixLevel(final SunburstMemberNode member, boolean flat)
	{
		boolean flag = false;
		for (final SunburstMemberNode child : member.getChildren())
		{
			if (flat || child.getMember().getDimensionIndex() != 0)
			{
				child.incLevel();
				flag = true;
			}
			else flag |= fixLevel(child, flat);
		}
		return flag;
	}

	/**
	 * Bottom-up filter: each node's children are filtered first, and a missing node is replaced in
	 * place by those children, e.g. [A, M(B, C)] becomes [A, B, C].
	 */
	private List<SunburstMemberNode> removeMissingMembers(final List<SunburstMemberNode> members)
	{
		final List<SunburstMemberNode> newMembers = new LinkedList<SunburstMemberNode>();
		for (final SunburstMemberNode member : members)
		{
			member.setChildren(removeMissingMembers(member.getChildren()));
			if (member.isMissing()) newMembers.addAll(member.getChildren());
			else newMembers.add(member);
		}
		return newMembers;
	}

	/**
	 * Walks one dimension's labels. A label with no stacked child dimension is a leaf and takes
	 * its weight and info at the label's absolute index. Otherwise the next dimension is built
	 * recursively under this node, which then takes the returned sum as its weight.
	 */
	private double buildTree(
			final List<SunburstMemberNode> rootMembers,
			final IDimensionLabelsIterator labelsIterator,
			final double[] weights,
			final ClientInfoHolder[] weightClientInfo,
			final InfoHolder[] weightDriverInfo,
			final SunburstMemberNode dimensionParent)
	{
		final Map<IMember, List<SunburstMemberNode>> membersMap = new HashMap<IMember, List<SunburstMemberNode>>();
		double sum = 0;
		while (labelsIterator.hasNext())
		{
			IMember iMember = labelsIterator.next();
			SunburstMemberNode memberNode = this.createMember(iMember, rootMembers, dimensionParent, false,
					membersMap);
			IDimensionLabelsIterator childIterator = memberNode.getMember().getNextStackedDimensionIterator();
			if (childIterator == null)
			{ // leaf
				final int absoluteIndex = labelsIterator.getAbsoluteIndex();
				memberNode.setWeight(weights[absoluteIndex]);
				if (weightClientInfo != null)
					memberNode.setWeightClientInfo(weightClientInfo[absoluteIndex]);
				if (weightDriverInfo != null) memberNode.setWeightDriverInfo(weightDriverInfo[absoluteIndex]);
				memberNode.setData(true);
			}
			else
			{
				memberNode.setWeight(buildTree(rootMembers, childIterator, weights, weightClientInfo,
						weightDriverInfo, memberNode));
				memberNode.setData(false);
			}

			// Only stacked parents and level-0 members add to the sum, so leaves deeper in a
			// dimension's hierarchy are not counted here.
			if (childIterator != null || iMember.getLevel() == 0)
			{
				sum += memberNode.getWeight(true);
			}
		}
		return sum;
	}

	/**
	 * Finds or creates the node for a member, keyed in membersMap by IMember. A real label
	 * replaces a placeholder for the same member. A label with the same start index and index
	 * range reuses that node. Otherwise a new node is added under its parent, which is itself
	 * created as a placeholder when it has not been seen yet.
	 */
	private SunburstMemberNode createMember(
			final IMember iMember,
			final List<SunburstMemberNode> roots,
			final SunburstMemberNode dimensionParent,
			final boolean missing,
			final Map<IMember, List<SunburstMemberNode>> membersMap)
	{
		SunburstMemberNode missingMember = null;
		int missingMemberIndex = -1;
		List<SunburstMemberNode> matchedMembers = membersMap.get(iMember);
		if (matchedMembers != null)
		{
			final int size = matchedMembers.size();
			for (int i = 0; i < size; i++)
			{
				final SunburstMemberNode member = matchedMembers.get(i);
				// When resolving a parent, the first node already recorded for that member is
				// enough.
				if (missing) return member;
				if (member.isMissing())
				{
					missingMemberIndex = i;
					missingMember = member;
					break;
				}
				IMember candidate = member.getMember();
				if (iMember.getStartIndex() == candidate.getStartIndex()
						&& iMember.getIndexRange() == candidate.getIndexRange()) return member;
			}
		}
		else
		{
			matchedMembers = new ArrayList<SunburstMemberNode>();
			membersMap.put(iMember, matchedMembers);
		}
		SunburstMemberNode member = new SunburstMemberNode(iMember, dimensionParent);
		member.setData(false);
		SunburstMemberNode parent;
		if (missingMember != null)
		{
			// The new node takes over the placeholder's children and its position among its
			// siblings or roots, so the order is kept.
			member.setChildren(missingMember.getChildren());
			parent = missingMember.getParent();
			if (parent == null)
			{
				roots.set(roots.indexOf(missingMember), member);
			}
			else
			{
				final List<SunburstMemberNode> siblings = missingMember.getParent().getChildren();
				siblings.set(siblings.indexOf(missingMember), member);
			}
			matchedMembers.set(missingMemberIndex, member);
		}
		else
		{
			final int mLevel = iMember.getLevel();
			if (mLevel > maxlevel0_) maxlevel0_ = mLevel;
			final IMember parentMember = iMember.getParentMember();
			// A parent member with a negative level counts as no parent, so the node hangs under
			// its dimension parent, or becomes a root.
			parent = (parentMember == null || parentMember.getLevel() < 0) ? dimensionParent : this
					.createMember(parentMember, roots, dimensionParent, true, membersMap);
			if (parent == null) roots.add(member);
			else parent.getChildren().add(member);
			final int level = member.getLevel();
			if (level > maxlevel_) maxlevel_ = level;
			matchedMembers.add(member);
		}
		member.setParent(parent);
		// Nodes created only to serve as a parent stay marked missing until their own label
		// arrives.
		member.setMissing(missing);
		return member;
	}

	/**
	 * Returns a formatter only for numeric format patterns, and null for a null handler or any
	 * other format.
	 */
	private IExternalFormatter getExternalFormatter(final DataHandler dataHandler)
	{
		if (dataHandler == null) return null;
		final IFormatPattern format = dataHandler.getDataContainer().getFormat();
		if (format != null && format instanceof INumericFormatPattern)
		{
			return new NumericFormatterAdapter(getChart().getGraphicInstance(),
					(INumericFormatPattern) format);
		}
		return null;
	}

	private void layoutZones(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		rootZone_.layout(graphicMap, retrieveInvisible);
	}

	private void layoutZoneLabels(VisuGraphicMap graphicMap, boolean retrieveInvisible)
	{
		rootZone_.layouLabels(graphicMap, retrieveInvisible);
	}

	public static final int ZONE_LABEL_HMARGIN = 2;
	public static final int ZONE_LABEL_VMARGIN = 1;

	@Override
	public void render(IDrawArea da)
	{
		// Shapes are drawn before text, so labels are painted over the sectors.
		rootZone_.render(da);

		rootZone_.renderText(da);
	}

}
