/*
 * Builds a treemap plot area from dimension labels and two measure feeds, and positions its zones.
 * layout() walks the chart's labels iterator through buildTree and createMember to make a Member
 * tree. Each member carries weights from the "RectangleWeight" feed and ratings from the optional
 * "RectangleColor" feed. layout() then drops or refills placeholder parents, puts a synthetic root
 * over several roots, and calls generateTreeMapZones to turn members into TreeMapZone objects,
 * each with a dynamic region, data context and fill color. setZone places one zone, chooses its
 * title and value text and returns the rectangle left for its children. It reads fonts, margins,
 * alignment and hview_, which only layout sets, so layout must run before setZone or render.
 */
package com.torvevia.visualization.chartlib.adapters.placement.treemap;

import com.torvevia.visualization.chartlib.NumericFormatterAdapter;
import com.torvevia.visualization.chartlib.TreeMapDataHandlerContainer;
import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TreeMapChartAdapter;
import com.torvevia.visualization.chartlib.adapters.placement.ChartlibChartElement;
import com.torvevia.visualization.chartlib.adapters.placement.axis.Formatter;
import com.torvevia.visualization.chartlib.adapters.placement.axis.IExternalFormatter;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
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
import com.torvevia.visualization.dataexchange.consumer.FeedMeasuresHandler;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class TreeMapBodyLayout extends ChartlibChartElement {

  /**
   * Internal-palette background colors; PALFRONT holds the matching title color at the same index,
   * so both arrays must keep the same length.
   */
  private static final VisuColor[] PALBACK = { new VisuColor(0), new VisuColor(7434609), new VisuColor(10000536), new VisuColor(12566463), new VisuColor(14935011), new VisuColor(16777215) };
  private static final VisuRGBA[] PALFRONT = { new VisuRGBA(16777215), new VisuRGBA(16777215), new VisuRGBA(16777215), new VisuRGBA(16777215), new VisuRGBA(5855577), new VisuRGBA(4605510) };
  /**
   * The chart counts as large enough when either its width or its height exceeds its threshold;
   * otherwise titles are hidden and layout resets margin_ to zero.
   */
  private static final int MINPLOTWIDTH = 80;
  private static final int MINPLOTHEIGHT = 80;

  private TreeMapZone root_;
  /**
   * A negative value means no depth limit; otherwise members at level depth_ or deeper get no
   * zone.
   */
  private int depth_ = -1;
  private int margin_ = 0;
  private boolean nomargin_;
  private boolean showTitle_ = false;
  private boolean showValue_ = false;
  private boolean weight_;
  private boolean value_;

  private final Formatter formatter_;
  private IExternalFormatter valueFormatterW_;
  private IExternalFormatter valueFormatterR_;
  private final Comparator<TreeMapZone> comparator_;
  private VisuFont nodeFont_;
  private double nominalSize_;
  private VisuFont leafFont_;
  private transient boolean hview_;
  private boolean percent_;
  /**
   * maxlvl_ is the deepest Member level, raised by one when fixLevel shifts levels; maxlvl0_ is
   * the deepest IMember level, and zero there marks a flat tree.
   */
  private transient int maxlvl_;
  private transient int maxlvl0_;
  /**
   * Running index for dynamic zone regions; layout resets it before each generation pass.
   */
  private transient int indexZone_;
  private RegionDef regionDef_;
  private boolean showEdges_;
  private int tmargin_;
  private int align_;
  private int tpolicy_;
  private int orientation_;

  public TreeMapBodyLayout(final BaseChartAdapter chart, final Comparator<TreeMapZone> comparator) {
    super(chart);
    comparator_ = comparator;
    formatter_ = new Formatter();
  }

  public void setDepth(final int depth) {
    depth_ = depth;
  }

  public void setMargin(final int margin) {
    margin_ = margin;
  }

  public void setNoMargin(final boolean nomargin) {
    nomargin_ = nomargin;
  }

  public int getMargin() {
    return nomargin_ ? 0 : margin_;
  }

  public void setShowTitle(final boolean showTitle) {
    showTitle_ = showTitle;
  }

  public boolean showTitle() {
    return showTitle_;
  }

  public void setShowValueSettings(final boolean showValue, final boolean weight, final boolean value, final boolean percent) {
    showValue_ = showValue;
    weight_ = weight;
    value_ = value;
    percent_ = percent;
  }

  public boolean showValue() {
    return showValue_;
  }

  protected Comparator<TreeMapZone> getComparator() {
    return comparator_;
  }

  /**
   * Returns the Member for m, reusing an entry keyed by m in membersMap when its start index and
   * index range match. Otherwise it creates a member and attaches it under its parent. That parent
   * is created recursively as a missing placeholder when it hasn't been seen yet. It is
   * dimensionParent when m has no parent of level zero or more. A placeholder with the same key is
   * replaced by the real member, which takes over the placeholder's children and its slot.
   */
  private Member createMember(final IMember m, final List<Member> roots, final Member dimensionParent, final boolean missing, final Map<IMember, List<Member>> membersMap) {
    Member missingMember = null;
    int missingMemberIndex = -1;

    // Look for an already existing member
    List<Member> matchedMembers = membersMap.get(m);
    if (matchedMembers != null) {
      final int size = matchedMembers.size();
      for (int i = 0; i < size; i++) {
        Member member = matchedMembers.get(i);

        // Ancestor lookups (missing == true) accept the first entry for the label whatever its
        // range.
        if (missing) {
          return member;
        }

        // The search stops at the first placeholder, even if a later entry would match the range,
        // so that the real member replaces it.
        if (member.isMissing()) {
          missingMemberIndex = i;
          missingMember = member;
          break;
        }

        IMember theM = member.getMember();
        if (m.getStartIndex() == theM.getStartIndex() && m.getIndexRange() == theM.getIndexRange()) {
          return member;
        }
      }
    } else {
      matchedMembers = new ArrayList<Member>();
      membersMap.put(m, matchedMembers);
    }

    // Member with this label does not exist yet (or we create a missing member):
    // create a new one.
    Member member = new Member(m, dimensionParent);
    // Defaults to a non-data member; buildTree marks leaves as data once their values are read.
    member.setData(false);

    Member parent;
    if (missingMember != null) {
      // There is already a missing member with the same label.
      // Insert the new (non missing) one in its place and reuse the children.
      member.setChildren(missingMember.getChildren());
      parent = missingMember.getParent();
      if (parent == null) {
        roots.set(roots.indexOf(missingMember), member);
      } else {
        // Replace old one by the new one
        List<Member> siblings = missingMember.getParent().getChildren();
        siblings.set(siblings.indexOf(missingMember), member);
      }

      // membersMap must point at the replacement so later lookups no longer find the discarded
      // placeholder.
      matchedMembers.set(missingMemberIndex, member);
    } else {
      final int mLevel = m.getLevel();
      if (mLevel > maxlvl0_) {
        maxlvl0_ = mLevel;
      }

      IMember parentMember = m.getParentMember();
      if (parentMember == null || parentMember.getLevel() < 0) {
        parent = dimensionParent;
      } else {
        // An ancestor not yet iterated becomes a placeholder. If a level-2 entry arrives before
        // its level-1 parent, the parent is created as missing and replaced later when the
        // iterator reaches it.
        parent = createMember(parentMember, roots, dimensionParent, true, membersMap);
      }

      if (parent == null) {
        roots.add(member);
      } else {
        parent.getChildren().add(member);
      }

      int lvl = member.getLevel();
      if (lvl > maxlvl_) {
        maxlvl_ = lvl;
      }

      matchedMembers.add(member);
    }

    // Applies to both the replacement path and a new member; on replacement, parent is the
    // placeholder's parent.
    member.setParent(parent);
    member.setMissing(missing);
    return member;
  }

  /**
   * Consumes itr and returns the weight sum for this level. A member with no next
   * stacked-dimension iterator is a leaf and reads w and r at the iterator's absolute index. A
   * member with one recurses with itself as dimensionParent and takes the returned sum as its
   * weight. All calls share rootMembers, but each call has its own membersMap, so members are
   * reused only within one iterator.
   */
  private double buildTree(final List<Member> rootMembers, final IDimensionLabelsIterator itr, final double[] w, final ClientInfoHolder[] wClientInfo, final InfoHolder[] wDriverInfo, final double[] r, final ClientInfoHolder[] rClientInfo, final InfoHolder[] rDriverInfo, final Member dimensionParent) {
    final Map<IMember, List<Member>> membersMap = new HashMap<IMember, List<Member>>(); // <IMember, List<Member>>
    double mw = 0;

    while (itr.hasNext()) {
      IMember m = itr.next();

      Member mm = createMember(m, rootMembers, dimensionParent, false, membersMap);

      IDimensionLabelsIterator citr = mm.getMember().getNextStackedDimensionIterator();
      if (citr == null) {
        // the leaf node
        final int absoluteIndex = itr.getAbsoluteIndex();

        mm.setWeight(w[absoluteIndex]);
        if (wClientInfo != null) {
          mm.setWeightClientInfo(wClientInfo[absoluteIndex]);
        }
        if (wDriverInfo != null) {
          mm.setWeightDriverInfo(wDriverInfo[absoluteIndex]);
        }

        // Without a color feed, r is null and ratings stay unset.
        if (r != null) {
          mm.setRating(r[absoluteIndex]);
          if (rClientInfo != null) {
            mm.setRatingClientInfo(rClientInfo[absoluteIndex]);
          }
          if (rDriverInfo != null) {
            mm.setRatingDriverInfo(rDriverInfo[absoluteIndex]);
          }
        }
        mm.setData(true);
      } else // intermediate node
      {
        mm.setWeight(buildTree(rootMembers, citr, w, wClientInfo, wDriverInfo, r, rClientInfo, rDriverInfo, mm));

        mm.setData(false);
      }

      // Only stacked-dimension members and level-0 entries add to the sum. Iterating A (level 0,
      // weight 10) and then A1 (level 1, weight 4) returns 10, not 14.
      if (citr != null || m.getLevel() == 0) {
        mw += mm.getWeight(true);
      }
    }

    return mw;
  }

  /**
   * The zone region definition is looked up once and cached. Each zone is a dynamic child region
   * of parent, numbered by indexZone_.
   */
  IRegion createZone(final IRegion parent) {
    if (regionDef_ == null) {
      regionDef_ = getBaseChartAdapter().getRootSettings().getRegionDef().getRegion("root/plotarea/zone");
    }
    final IRegion region = parent.<IRegion> dynamicRegion(regionDef_, indexZone_++);
    if (!showEdges_) {
      region.getProperty("edgecolor").setPropertyValue(VisuColor.TRANSPARENT);
    }
    return region;
  }

  /**
   * Returns null when the feed is absent or its format is not numeric, which makes
   * getFormattedValue fall back to formatter_.
   */
  private IExternalFormatter getExternalFormatter(final FeedMeasuresHandler mvh) {
    if (mvh == null) {
      return null;
    }

    final IFormatPattern format = mvh.getMeasureValues().getFormat();

    if (format != null && format instanceof INumericFormatPattern) {
      return new NumericFormatterAdapter(getChart().getGraphicInstance(), (INumericFormatPattern) format);
    }

    return null;
  }

  /**
   * The NoValue marker yields an empty string instead of a formatted number.
   */
  private String getFormattedValue(final double value, final Formatter formatter, final IExternalFormatter valueFormatter) {
    return  DoubleValueData.NoValue == value ? "" : valueFormatter == null ? formatter.format(value) : valueFormatter.format(value);
  }

  /**
   * Rebuilds the whole member tree and zone tree on every call. It reads all title, edge and font
   * settings that setZone later uses, then hands the root zone to fixWeight and registers all
   * regions in graphicMap.
   */
  @Override
  public void layout(final VisuGraphicMap graphicMap, final boolean retrieveInvisible) {
    final TreeMapChartAdapter chart = (TreeMapChartAdapter) getChart();
    final TreeMapDataHandlerContainer dhc = (TreeMapDataHandlerContainer) chart.getDataHandlerContainer();

    // mvhW is dereferenced directly below, while mvhR is checked for null, so only the color feed
    // is optional.
    final FeedMeasuresHandler mvhW = dhc.getFeedMeasuresHandlers("RectangleWeight", null)[0];
    final FeedMeasuresHandler mvhR = dhc.getFeedMeasuresHandlers("RectangleColor", null)[0];

    valueFormatterW_ = getExternalFormatter(mvhW);
    valueFormatterR_ = getExternalFormatter(mvhR);

    // Unfiltered arrays, indexed by the label iterator's absolute index in buildTree.
    final double[] w = mvhW.getUnFilteredData(0);
    final ClientInfoHolder[] wClientInfo = mvhW.getUnFilteredClientInfo(0);
    final InfoHolder[] wDriverInfo = mvhW.getUnFilteredDriverInfo(0);
    final double[] r = mvhR == null ? null : mvhR.getUnFilteredData(0);
    final ClientInfoHolder[] rClientInfo = mvhR == null ? null : mvhR.getUnFilteredClientInfo(0);
    final InfoHolder[] rDriverInfo = mvhR == null ? null : mvhR.getUnFilteredDriverInfo(0);

    List<Member> rootMembers = new ArrayList<Member>();

    // createMember only raises these maxima, so they must be cleared before each build.
    maxlvl_ = 0;
    maxlvl0_ = 0;
    final double d = buildTree(rootMembers, chart.getLabelsIterator(), w, wClientInfo, wDriverInfo, r, rClientInfo, rDriverInfo, null);

    // Missing placeholders are kept only when show-parent is on as well; otherwise
    // removeMissingMembers splices their children into their place.
    final boolean showMissingParent = chart.showParent() && ((VisuBool) chart.getRootPropertyValue("General/show-parent/show-missing-parent")).booleanValue();
    if (!showMissingParent) {
      rootMembers = removeMissingMembers(rootMembers);
    }

    boolean fakeRoot = false;
    final boolean flat = maxlvl0_ == 0;
    final boolean showRoot = flat ? false : ((VisuBool) chart.getGraphic().getPropertyValue("root/plotarea", "ShowRoot")).booleanValue();
    Member rootMember;
    // A synthetic root without an IMember is added when the tree is flat or does not have exactly
    // one root. It takes the total d and adopts all roots. fixLevel shifts levels below it, and
    // maxlvl_ grows by one when any shift happens.
    if (flat || rootMembers.size() != 1) {
      rootMember = new Member(null, 0, null);

      rootMember.setWeight(d);
      rootMember.setMissing(false);
      rootMember.getChildren().addAll(rootMembers);
      fakeRoot = true;
      if (fixLevel(rootMember, flat)) {
        maxlvl_++;
      }
    } else {
      rootMember = rootMembers.get(0);
    }

    // Placeholder weights become the sums of their children, computed bottom-up.
    if (showMissingParent) {
      fillMissingMemberWeights(rootMember);
    }

    final int lvlcol = ((VisuInteger) chart.getGraphic().getPropertyValue("root/plotarea", "LevelColoring")).intValue();
    final AnalysisAxis axis = dhc.getContext().getDataDescriptor().getDatasetDescriptor().getAxis(0);
    final boolean minChartSize = getWidth() > MINPLOTWIDTH || getHeight() > MINPLOTHEIGHT;
    hview_ = ((VisuBool) chart.getGraphic().getPropertyValue("root/plotarea", "HView")).booleanValue();
    showEdges_ = ((VisuBool) chart.getRootPropertyValue("General/ShowEdges")).booleanValue();
    tmargin_ = ((VisuInteger) ((TreeMapChartAdapter) getChart()).getRootPropertyValue("General/showZoneTitle/titlemargin")).intValue();
    final BaseChartAdapter.ShowDataBasicSettings sdv = BaseChartAdapter.initShowDataBasicSettings(getBaseChartAdapter().getRootSettings());
    final int borderMargin = sdv.margin_;
    final int borderWidth = sdv.border_;
    leafFont_ = sdv.labelFont_;
    // The title margin also includes the data-label border width and border margin.
    tmargin_ += borderWidth + borderMargin;
    align_ = getBaseChartAdapter().getAlignmentValue("General/showZoneTitle");
    tpolicy_ = TextUtilities.fromString(((VisuState) ((TreeMapChartAdapter) getChart()).getRootPropertyValue("General/showZoneTitle/textpolicy")).getId());
    orientation_ = TextUtilities.fromString(((VisuState) ((TreeMapChartAdapter) getChart()).getRootPropertyValue("General/showZoneTitle/orientation")).getId());

    final IRegion rootR = chart.getRootSettings().getRegion("root/plotarea");
    // The plot area region gets this element's bounds as a rectangle.
    rootR.setRegionCoordinates(new RegionCoordinates(RegionShape.RECTANGLE, new double[] { getX(), getY(), getX() + getWidth(), getY() + getHeight() }));

    nodeFont_ = (VisuFont) chart.getRootPropertyValue("General/showZoneTitle/font");
    nominalSize_ = getNominalTextHeight(nodeFont_);
    final boolean intPal = ((VisuBool) chart.getRootPropertyValue("Palette/InternalPal")).booleanValue();
    final String fixMethod = ((VisuState) chart.getGraphic().getPropertyValue("root/plotarea", "FixWeightMethod")).getId();
    // This writes the field itself, so setZone also sees a zero margin on small charts.
    if (!minChartSize) {
      margin_ = 0;
    }

    // "strict" maps to 0 and any other method maps to 1; the result goes to fixWeight.
    final int fix = fixMethod.equals("strict") ? 0 : 1;
    indexZone_ = 0;
    root_ = generateTreeMapZones(rootMember, null, chart, minChartSize, flat, axis, mvhW, mvhR, null, lvlcol, intPal, showRoot);
    if (root_ != null) {
      // The synthetic root only groups the real roots and is never shown.
      if (fakeRoot) {
        root_.setVisible(false);
      }
      root_.fixWeight(this, fix, retrieveInvisible);
      buildMap(graphicMap, root_, retrieveInvisible);

      // buildMap has already registered zero-weight regions with empty rectangles before
      // removeZero runs.
      if (retrieveInvisible) {
        root_.removeZero();
      }

      set2dfilter();
    }
  }

  /**
   * Under a flat tree, every direct child gets its level incremented. Otherwise the method
   * descends through first-dimension members and increments the first member found in each branch
   * whose dimension index is not 0. It returns true if any level changed.
   */
  private boolean fixLevel(final Member member, final boolean flat) {
    boolean flag = false;

    for (Member m : member.getChildren()) {
      if (!flat && m.getMember().getDimensionIndex() == 0) {
        flag |= fixLevel(m, flat);
      } else {
        m.incLevel();
        flag = true;
      }
    }

    return flag;
  }

  /**
   * Post-order pass: a placeholder takes the sum of its children's weights, for example 3 + 5 = 8,
   * while other members keep their own weight.
   */
  private double fillMissingMemberWeights(final Member member) {
    double w = 0;

    for (Member m : member.getChildren()) {
      w += fillMissingMemberWeights(m);
    }

    if (member.isMissing()) {
      member.setWeight(w);
    }

    return member.getWeight(true);
  }

  /**
   * Cleans each member's child list first, then puts a placeholder's cleaned children where the
   * placeholder stood. The result is a new list.
   */
  private List<Member> removeMissingMembers(final List<Member> members) {
    final List<Member> newMembers = new LinkedList<Member>();
    for (Member m : members) {
      m.setChildren(removeMissingMembers(m.getChildren()));

      if (m.isMissing()) {
        newMembers.addAll(m.getChildren());
      } else {
        newMembers.add(m);
      }
    }

    return newMembers;
  }

  /**
   * Creates one zone per member, depth first, each under its parent zone. At the depth limit it
   * returns null, so no zones exist below that member. If the root is cut, layout does nothing
   * further. The default highlight color vcdef is resolved once at the top and passed to every
   * child.
   */
  private TreeMapZone generateTreeMapZones(final Member m, final TreeMapZone parent, final TreeMapChartAdapter chart, final boolean minChartSize, final boolean flat, final AnalysisAxis axis, final FeedMeasuresHandler mvhW, final FeedMeasuresHandler mvhR, final VisuColor visuColordef, final int lvlcol, final boolean intPal, final boolean showRoot) {
    final int lvl = m.getLevel();

    if (depth_ >= 0 && lvl >= depth_) {
      return null;
    }

    final IRegion region = createZone(parent == null ? chart.getRootSettings().getRegion("root/plotarea") : parent.getRegion());
    final TreeMapZone treeMapZone = new TreeMapZone(chart, m, region);
    // Visibility of a level-0 zone follows the ShowRoot setting; other zones keep their default.
    if (lvl == 0) {
      treeMapZone.setVisible(showRoot);
    }

    if (parent != null) {
      parent.addChild(treeMapZone);
    }

    treeMapZone.showTitle(showTitle_ && minChartSize);
    treeMapZone.showValue(showValue_ && showTitle_ );

    final ArrayList<DimensionLabelsContext> list = new ArrayList<DimensionLabelsContext>();
    treeMapZone.getDimensionLabelContexts(list, flat, axis);

    final DimensionLabelsContext[] dlc = list.toArray(new DimensionLabelsContext[list.size()]);

    // Data members carry their weight, or NoValue when the weight is NaN. Non-data members carry
    // NoValue here and get their aggregated weight as calculation 1 below. The driver-info variant
    // is used when weight driver info exists.
    final MeasureValuesContext o = m.getWeightDriverInfo() == null ? new MeasureValuesContext(m.isData() ? (m.isNaNWeight()) ? DoubleValueData.NoValue : m.getWeight(true) : DoubleValueData.NoValue, mvhW.getMeasureValues(), null, m.getWeightClientInfo()) : new MeasureValuesContextWithDriverInfo(m.isData() ? (m.isNaNWeight()) ?  DoubleValueData.NoValue : m.getWeight(true) : DoubleValueData.NoValue, DoubleValueData.NoValue, false, mvhW.getMeasureValues(), null, m.getWeightClientInfo(), m.getWeightDriverInfo());

    if (!m.isData()) {
      o.addGCCalculation(new GraphicContextCalculation(1, m.getWeight(true), String.valueOf(m.getWeight(true))));
    }

    // The percentage calculation (type 7) is added only when the parent has a positive weight and
    // this member's weight is not NaN.
    if (parent != null && parent.getWeight() > 0 && !m.isNaNWeight()) { // Add the % calculation
      final NumericFormatterAdapter percentFormatter = chart.getNumericFormatterAdapter("DataLabels/showdata/datatype/format_expression");
      final double percent = treeMapZone.getPercentValue();
      o.addGCCalculation(new GraphicContextCalculation(7, percent, percentFormatter.format(percent)));
    }

    final IMember member = m.getMember();

    // A member without an IMember, such as the synthetic root, gets axis index -1.
    final int[] axisIndexes = { (member != null) ? m.getMember().getStartIndex() : -1 };

    final DataContext dataContext;
    // The rating context is the second entry; measure-based coloring reads it as index 1.
    if (mvhR != null && m.isData()) {
      final MeasureValuesContext o1 = (m.getRatingDriverInfo() == null) ? new MeasureValuesContext(m.getRating(), mvhR.getMeasureValues(), null, m.getRatingClientInfo()) : new MeasureValuesContextWithDriverInfo(m.getRating(), DoubleValueData.NoValue , false, mvhR.getMeasureValues(), null, m.getRatingClientInfo(), m.getRatingDriverInfo());

      dataContext = new DataContext(new MeasureValuesContext[] { o, o1 }, dlc, axisIndexes);
    } else {
      dataContext = new DataContext(new MeasureValuesContext[] { o }, dlc, axisIndexes);
    }

    // A flat tree's synthetic root gets no data context.
    if (!flat || parent != null) {
      region.setDataContext(dataContext);
    }

    VisuColor vcdef = visuColordef;

    if (vcdef == null) {
      vcdef = (VisuColor) region.getRegionDef().getProperty("hlcolor").getDefaultValue();
    }

    VisuColor vc = null;

    // A driver "color" property is used only when there is no color feed.
    if (o instanceof MeasureValuesContextWithDriverInfo) { // If the color is based upon driver information and rating is not based upon measures
      final InfoHolder ih = ((MeasureValuesContextWithDriverInfo) o).getDriverInfo();
      if (mvhR == null && ih != null) {
        final String xmlValue = ih.getProperty("color");
        vc = (xmlValue == null) ? null : new VisuColor(xmlValue);
      }
    }

    // The precedence below applies only while the region's highlight color is still the default.
    // It runs from an explicit data-style color, to measure-based color at or below LevelColoring
    // or at the deepest level, to the weight measure's style color at the deepest level, to the
    // internal palette, and last to the style or dynamic palette by level.
    if (vc == null) {
      vc = (VisuColor) region.getPropertyValue("hlcolor");

      if (vc.equals(vcdef)) {
        final DataStyle ds = this.getChart().getGraphicInstance().getStyleManager().getStyle(dataContext, false);
        final IProperty p = (ds == null) ? null : ds.getProperty("color");

        if (p != null && p.getPropertyValue() != null && !p.getPropertyValue().equals(p.getPropertyDef().getDefaultValue())) {
          vc = (VisuColor) p.getPropertyValue();

        } else if (mvhR != null && (lvl >= lvlcol || lvl == maxlvl_)) {
          vc = chart.getMeasureBasedColoringHandler().getColorValue(dataContext, 1);
        } else if (mvhR == null && lvl == maxlvl_) {
          vc = this.getChart().getGraphicInstance().getStyle(mvhW.getMeasureValues()).getColor();

          if (vc == null) {
            vc = chart.getDynamicColorPalette().getColor(intPal ? 0 : lvl);
          }
        } else if (intPal) {
          final int dm = 1;
          // The palette index counts back from the last entry by the distance to the deepest
          // level. With 6 entries, lvlcol 0 and maxlvl_ 3, level 1 gives 6-(3-1)-1 = 3. With
          // lvlcol 2, maxlvl_ 4 and level 1, max is 1 and the index is 5. Results are clamped to
          // 0..5.
          final int max = (lvlcol > 0 && lvl < maxlvl_) ? Math.min(lvlcol, maxlvl_) - dm : maxlvl_;
          final int idx = Math.max(0, Math.min(PALBACK.length - 1, PALBACK.length - (max - lvl) - 1));

          vc = PALBACK[idx];
          treeMapZone.setTitleColor(PALFRONT[idx]);
        } else {

          vc = this.getChart().getGraphicInstance().getStyle(mvhW.getMeasureValues()).getColor();

          if (vc == null) {
            vc = chart.getDynamicColorPalette().getColor(lvl);
          }
        }
      }
    }

    region.getProperty("color").setPropertyValue(vc);

    for (Member child: m.getChildren()) {
      generateTreeMapZones(child, treeMapZone, chart, minChartSize, flat, axis, mvhW, mvhR, vcdef, lvlcol, intPal, showRoot);
    }

    return treeMapZone;
  }

  /**
   * Registers regions in pre-order. When retrieveInvisible is set, zero-weight zones get an empty
   * rectangle.
   */
  private void buildMap(final VisuGraphicMap graphicMap, final TreeMapZone node, final boolean retrieveInvisible) {
    graphicMap.addRegion(node.getRegion());
    if (node.getWeight() == 0 && retrieveInvisible) {
      node.getRegion().setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
    }

    for (Iterator<TreeMapZone> itr = node.getChildren(); itr.hasNext();) {
      buildMap(graphicMap, itr.next(), retrieveInvisible);
    }
  }

  /**
   * Places node in zone_ and sets its title and value text. It returns the inset rectangle for its
   * children. zone starts as an alias of zone_, so the collapse and shrink edits change the
   * caller's rectangle, and the later reads of zone_ below see the adjusted size.
   */
  protected Rectangle setZone(final TreeMapZone node, final Rectangle zone_, final boolean retrieveInvisible) {
    Rectangle zone = zone_;
    // The margin shrinks by one per level: margin_ 4 gives 3 at level 1 and 0 at level 5 or
    // deeper.
    int margin = Math.max(margin_ - node.getMember().getLevel(), 0);

    if (node.getParent() != null) {
      final Rectangle pz = node.getParent().getZone();
      // A zone that starts outside its parent or has no area collapses to a zero-size point at the
      // parent's bottom-right corner.
      if (zone.x_ < pz.x_ || zone.y_ < pz.y_ || zone.x_ >= pz.x_ + pz.w_ || zone.y_ >= pz.y_ + pz.h_ || zone.w_ <= 0 || zone.h_ <= 0) {
        // Collapse
        zone.x_ = pz.x_ + pz.w_;
        zone.y_ = pz.y_ + pz.h_;
        zone.w_ = 0;
        zone.h_ = 0;
      } else if (!showEdges_) {
        if (margin == 0 && hview_) {
          margin = 1;
        }

        zone.w_ = Math.max(0, zone.w_ - margin);
        zone.h_ = Math.max(0, zone.h_ - margin);
      } else if (margin == 1) {
        margin = 2;
      }
    }

    node.setPositionAndSize(zone);

    zone = null;
    FormattedText text = null;
    FormattedText value = null;
    String title = null;
    int align = align_;
    boolean showTitle = showTitle_;
    boolean showValue = showValue_;

    final boolean minChartSize = getWidth() > MINPLOTWIDTH || getHeight() > MINPLOTHEIGHT;

    // Leaves re-check the label setting against their own data context, which can override the
    // global title and value flags.
    if ( node.getChildCount() == 0) {
      showTitle = DataHandler.getShowDataLabel(node.getRegion().getDataContext(), showTitle_, getBaseChartAdapter().getGraphicInstance(), false);
      showValue = DataHandler.getShowDataLabel(node.getRegion().getDataContext(), showValue_, getBaseChartAdapter().getGraphicInstance(), false);

      node.showTitle(showTitle && minChartSize);
      node.showValue(showValue && showTitle);
    }

    // A label needs a member and a title flag. The node must be the root, a leaf, the child of a
    // parent whose title is displayed, or the child of the synthetic root. A leaf also needs
    // showValue.
    boolean showDataLabel = showTitle && node.showTitle() && node.getMember() != null &&
    		(node.getParent() == null || node.getChildCount() == 0 || node.getParent().titleDisplayed() || node.getParent().getMember().getMember() == null) &&
    		(node.getChildCount() > 0 || showValue);

    if (showDataLabel) {
      // With zone height 100 and tmargin_ 5, zh is 90. A parent's title band is nominalSize_
      // capped at 90, while a leaf may use all 90.
      final double zh = zone_.h_ - tmargin_ * 2;
      double th = node.getChildCount() > 0 ? nominalSize_ : zh;

      if (th > zh) {
        th = zh;
      }

      final Size size = new Size(zone_.w_ - 2 * tmargin_, th);
      // For parents, the title band plus both margins must take less than half the zone height.
      // With nominal height 14 and tmargin_ 5, 24 < 50 passes for height 100, but 24 < 20 fails
      // for height 40.
      if (size.getWidth() > 0 && size.getHeight() > 0 && (node.getChildCount() == 0 || size.getHeight() + tmargin_ * 2 < zone_.h_ / 2)) {
        VisuFont tf = node.getChildCount() > 0 ? nodeFont_ : leafFont_;
        final VisuRGBA tc = node.getTitleColor();
        // A palette title color replaces the font color by building a copy of the font.
        if (tc != null && !tc.equals(tf.getFontColor())) {
          tf = new VisuFont(tf.getName(), tf.getHeight(), tf.getStyle(), tc);
        }

        final Object memberValue = node.getMember().getValue();
        title = (memberValue == null) ? "" : memberValue.toString();
        text = TextUtilities.getFormattedText(title, tf, 0, size, tpolicy_, orientation_, TextUtilities.HighlightMode.COMPLETE, getChart().getGraphicInstance());
        if (showValue) {
          // Weight takes precedence over percent, and percent over rating.
          if (value_ || weight_ || percent_) { // value has to be shown only if one of the options is selected
            // The value is shown only if the space left under the title exceeds one nominal line
            // of this font.
            if (text != null && text.getHeight() > 0 && th - text.getHeight() > getNominalTextHeight(tf)) {
              final double vh = th - text.getHeight();

              String txt = null;

              if (weight_) {
                txt = getFormattedValue(node.getWeight(), formatter_, valueFormatterW_);
              } else if (percent_) {
                final BaseChartAdapter chart =  (BaseChartAdapter)getChart();
                final NumericFormatterAdapter percentFormatter = chart.getNumericFormatterAdapter("DataLabels/showdata/datatype/format_expression");

                txt = percentFormatter.format(node.getPercentValue());
              } else {
                txt = getFormattedValue(node.getRating(), formatter_, valueFormatterR_);
              }

              value = TextUtilities.getFormattedText(txt, tf, 0, new Size(zone_.w_ - 2 * tmargin_, vh), 0, 4, getChart().getGraphicInstance());
            }
          }
        }
      }

      // In horizontal view, move bottom-aligned node titles to the top
      if (hview_ && node.getChildCount() > 0 && ((align & 0x10) != 0)) {
        align = (align ^ 0x10) | 8;
      }
    }

    // The last argument is true when the member's value renders as an empty title.
    node.setTitle(text, align, title != null && title.length() == 0);
    node.setValue(value);

    // With no margin and no title, or for a hidden node, children get the whole zone.
    if ((margin <= 0 && text == null) || !node.isVisible()) {
      zone = zone_;
    } else {
      final double th = (text == null) ? 0 : text.getHeight() + tmargin_ * 2;
      double dy = 0;
      // With bit 0x20 set, children move down only by the margin, but the height still loses the
      // title band. Otherwise they start below the title band.
      if ((align & 0x20) != 0) {
        dy = margin;
      } else {
        dy = th > 0 ? th : margin;
      }

      if (hview_) {
        zone = new Rectangle(zone_.x_ + 2 * margin, zone_.y_ + dy, zone_.w_ - margin * 2, zone_.h_ - (th > 0 ? th : margin));
      } else {
        // For zone (0,0,100,100) with margin 2 and a title 14 tall plus 2×5 margin (th 24),
        // children get (2, 24, 95, 71).
        zone = new Rectangle(zone_.x_ + margin, zone_.y_ + dy, zone_.w_ - margin * 2 - 1, zone_.h_ - (th > 0 ? margin * 2 + th : margin * 2) - 1);
      }
    }

    node.setInsets(zone);

    return zone;
  }

  /**
   * Height of a fixed sample string in the given font, rounded up; used as the height of one text
   * line.
   */
  private double getNominalTextHeight(final VisuFont font) {
    return Math.ceil(TextUtilities.getFormattedText("TpyltgF079[}\u00B5\u00A7\u00E0@", font, 0, Size.ZERO_SIZE, 0, 4, getChart().getGraphicInstance()).getHeight());
  }

  public TreeMapZone getRoot() {
    return root_;
  }

  @Override
  public Size getPreferredSize() {
    return null;
  }

  /**
   * Nothing is drawn until layout has produced a root zone.
   */
  @Override
  public void render(final IDrawArea da) {
    if (root_ != null) {
      // Start plotarea group
      da.startGroup("PLOTAREA", getX(), getY(), getWidth(), getHeight(), getProperties(), 0);

      root_.render(da);

      // Close plotarea group
      da.endGroup();
    }
  }

  /**
   * This returns the "root" region, not the "root/plotarea" region that layout positions.
   */
  public IRegion getRegion() {
    return getChart().getGraphicInstance().getRegion("root");
  }
}
