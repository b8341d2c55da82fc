/*
 * Lays out, draws and maps a chart legend whose items belong to groups, each group having a path
 * of title levels shown above its items. layout first checks whether a real hierarchy exists and,
 * if not, hands every step to the base LegendBox. Otherwise it makes each group's items adjacent
 * and runs either a column-per-group horizontal layout or a stacked vertical one. Both store each
 * fitted key's formatted label on the key and collect group titles in groupTexts_ in
 * first-appearance order. getMap and getRenderMap walk the keys and groupTexts_ in that same
 * order, so layout must run before either of them.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Extension of a LegendBox for handling legend with hierarchical groups
 *
 */
public class HierarchicalLegendBox extends LegendBox {
    private static final ILogger LOGGER = LoggerManager.getLogger(HierarchicalLegendBox.class);
    /**
     * True while the legend is drawn in hierarchical style. It starts true and checkHierarchy only
     * ever clears it; layout, getMap and getRenderMap read it to choose between the base behaviour
     * and the grouped one.
     */
    private boolean hierarchicalStyle_ = true;
    /**
     * Formatted titles of group path levels, appended when a group's first key fits during layout.
     * getMap and getRenderMap consume them with one iterator in key order, taking up to
     * path-length entries for each new group.
     */
    private ArrayList<FormattedText> groupTexts_;
    /**
     * Widest title of the group being laid out, including each level's indent. It is written by
     * groupKeyLayout and reset to zero before every key, so only a group's first key accounts for
     * its titles.
     */
    private double groupWidth_;
    /**
     * Summed height of the current group's titles plus one row space per level. It is reset like
     * groupWidth_, so it is added only to the height of the group's first key.
     */
    private double groupHeight_;
    /**
     * Number of legend groups found by checkHierarchy; otherwise used only as the initial capacity
     * of the per-layout group lists.
     */
    private int groupsCount_;

    /**
     *
     * HierarchicalLegendBox constructor Will set the legend as an hierarchical
     * legend and the Legend type as hierarchicallegend
     * @param chart
     *            Chart Adaptor
     */
    public HierarchicalLegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor, VisuColor edgeColor, int mode, int orientation, int alignment, int margin, int border) {
        super(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border);
        // Marks the underlying legend as hierarchical as soon as the base box is built, so the
        // type is set before any layout call.
        this.getLegend().setLegendType(Legend.LegendType.HIERARCHICALLEGEND);
    }

    /**
     * detects if there is an hierarchy
     */
    private void checkHierarchy() {
        // The hierarchy counts as absent when there are no groups at all, or when there is a
        // single group whose path has no levels, since then there are no titles to draw. With two
        // or more groups the flag is left as it is.
        this.groupsCount_ = this.getLegend().getGroupCount();
        if (this.groupsCount_ == 0) {
            this.hierarchicalStyle_ = false;
        } else if (this.groupsCount_ == 1) {
            // The group values are copied into a list only so that the single group can be reached
            // by index.
            ArrayList<LegendGroup> legendGroup = new ArrayList<LegendGroup>(1);
            legendGroup.addAll(this.getLegend().getGroupValues());
            if (legendGroup.get(0).getPath().length == 0) {
                this.hierarchicalStyle_ = false;
            }
        }
    }

    /**
     * regroup the keys by group: reorders this::getKeys() so that items
     * belonging to the same group are adjacent
     */
    private void regroup() {
        // keys is the live list from getKeys. Matched entries are set to null in it as they are
        // copied, so a later outer index never picks a key twice; the rebuilt list then replaces
        // it.
        ArrayList<LegendItem> keys = this.getKeys();
        ArrayList<LegendItem> newKeys = new ArrayList<LegendItem>(keys.size());
        // For each key not yet taken, the inner scan from its own index gathers all later keys of
        // the same group. Groups therefore keep first-appearance order and items keep their order
        // inside a group: for group ids A, B, A, C, B the result is A, A, B, B, C. Null entries in
        // the input are dropped.
        for (int keyIdx = 0; keyIdx < keys.size(); keyIdx++) {
            LegendItemEncoder currentKey = (LegendItemEncoder) keys.get(keyIdx);
            if (currentKey != null) {
                int groupId = currentKey.getGroupId();
                for (int i = keyIdx; i < keys.size(); i++) {
                    LegendItemEncoder key = (LegendItemEncoder) keys.get(i);
                    if (key != null && key.getGroupId() == groupId) {
                        newKeys.add(keys.get(i));
                        keys.set(i, null);
                    }
                }
            }
        }
        this.setKeys(newKeys);
    }

    /**
     * Attempt to add additional keys
     */
    private void extraKeyLayoutH(double w, double maxH) {
        // Places the keys the main horizontal pass skipped, those whose flag is not -1, stacked
        // below the columns. The first key that no longer fits, or running out of height, ends the
        // pass, so a smaller later key is never placed after a rejected one.
        double h = maxH;
        for (int i = 0; i < this.getKeys().size(); i++) {
            LegendItemEncoder key = (LegendItemEncoder) this.getKeys().get(i);
            int flagSpaceBeforeLabel = key.getFlagSpaceBeforeLabel();
            if (flagSpaceBeforeLabel != -1) {
                // The remaining height is recomputed before every key because each accepted key
                // raises the total height; with maxH 100 and a total of 85, the next key gets 15.
                h = maxH - this.getTotalHeight();
                if (h <= 0.0)
                    return;

                Size s = new Size(w, h);
                FormattedText ft = this.layoutText(key, key.getLabel(), s);
                // A key whose label yields no text is passed over and keeps no formatted text.
                if (ft != null) {
                    double keyHeight = ft.getHeight() + LEGEND_ROW_SPACE;
                    // Flag value 2 leaves out the symbol width, so only the label and one column
                    // space count.
                    double keyWidth = LEGEND_COLUMN_SPACE + ft.getWidth() + (flagSpaceBeforeLabel == 2 ? 0 : this.getSpaceWidth());
                    if (keyHeight <= h && keyWidth <= w) {
                        key.setFormattedText(ft);
                        this.setNone(false);
                        this.setTotalWidth(Math.max(keyWidth, this.getTotalWidth()));
                        this.setTotalHeight(this.getTotalHeight() + keyHeight);
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Horizontal layout gives each group its own column. Keys flagged -1 are taken in order. Each
     * new group first gives up the width used by the previous column and lays out its titles. A
     * key is accepted only if its column height stays within h and the total width within w.
     */
    private void keysLayoutH(Size bounds, double titleHeigth) {
        // The totals start one row space and one column space below zero-based values, so the
        // spacing counted with the first item cancels out. The title height seeded here is later
        // replaced by the tallest column.
        this.setTotalHeight(titleHeigth - LEGEND_ROW_SPACE);
        this.setTotalWidth(-LEGEND_COLUMN_SPACE);
        this.groupTexts_ = new ArrayList<FormattedText>();

        int marg2 = 2 * this.getMargin();
        // The height left for keys is the bounds minus the title and both margins, never below 1;
        // for bounds 120 high, a title 20 high and margin 5, it is 90.
        double h = Math.max(1.0, bounds.getHeight() - titleHeigth - marg2);
        // mode 1 is replaced by mode 2
        int mode = this.getMode() != 1 ? this.getMode() : 2;
        // The replaced mode is stored, so groupKeyLayout and any later layout of this box see mode
        // 2 as well.
        this.setMode(mode);
        double w = Math.max(bounds.getWidth() - marg2, 1.0);

        Size s = new Size(w, h);
        FormattedText ft;
        LegendGroup legendGroup;

        ArrayList<FormattedText> subGroups = null;

        ArrayList<Integer> groupsList = new ArrayList<Integer>(this.groupsCount_);
        double groupMaxWidth = 0.0;
        double groupTotalHeight = 0.0;
        double groupMaxHeight = 0.0;

        // leftWidth is the width still free to the right of the finished columns; it shrinks by
        // each column's width when the next group starts.
        double leftWidth = w;

        for (int i = 0; i < this.getKeys().size(); i++) {
            LegendItemEncoder key = (LegendItemEncoder) this.getKeys().get(i);
            int flagSpaceBeforeLabel = key.getFlagSpaceBeforeLabel();
            // Keys with any other flag are left for extraKeyLayoutH, which runs after the columns.
            if (flagSpaceBeforeLabel != -1) {
                continue;
            }
            Integer groupId = key.getGroupId();
            this.groupWidth_ = 0;
            this.groupHeight_ = 0;

            subGroups = null;

            boolean nosymbol = (flagSpaceBeforeLabel == -2);

            legendGroup = this.getLegend().getGroup(groupId);
            // A group not yet accepted opens a new column. The previous column's width and height
            // are folded into the totals, its height competes for the tallest column, and the
            // group's titles are laid out in the remaining width. When no width is left, the loop
            // ends and later keys stay unplaced. A group whose first key was rejected comes back
            // here with a zero column width to subtract.
            if (flagSpaceBeforeLabel == -1 && !groupsList.contains(groupId)) {
                leftWidth -= groupMaxWidth;
                s.setWidth(leftWidth);
                if (leftWidth <= 0) {
                    break;
                } else {
                    subGroups = this.groupKeyLayout(legendGroup, s);
                    this.setTotalWidth(this.getTotalWidth() + groupMaxWidth);
                    groupMaxWidth = 0;

                    this.setTotalHeight(this.getTotalHeight() + groupTotalHeight);
                    groupMaxHeight = Math.max(groupMaxHeight, groupTotalHeight);
                    groupTotalHeight = 0;

                }
            }

            // The label width is what remains after one column space and the symbol width.
            double keySize = leftWidth - LEGEND_COLUMN_SPACE - (nosymbol ? 0 : this.getSpaceWidth());
            s.setWidth(keySize);
            ft = this.layoutText(key, key.getLabel(), s);
            if (ft != null) {
                // groupHeight_ and groupWidth_ are non-zero only for the key that opened the
                // column, so that key also reserves room for its group's titles.
                double keyHeight = this.groupHeight_ + Math.max(ft.getHeight(), this.getSpaceHeight()) + LEGEND_ROW_SPACE;
                double keyWidth = LEGEND_COLUMN_SPACE + Math.max(ft.getWidth() + (nosymbol ? 0 : this.getSpaceWidth()), this.groupWidth_);
                // A key that does not fit is skipped without ending the loop, so a shorter later
                // key can still be placed.
                if ((keyHeight + groupTotalHeight <= h) && (keyWidth + this.getTotalWidth() <= w)) {
                    key.setFormattedText(ft);
                    this.setNone(false);
                    groupMaxWidth = Math.max(groupMaxWidth, keyWidth);
                    groupTotalHeight += keyHeight;
                    // Titles join groupTexts_ only with the group's first accepted key, which
                    // keeps their order matched to the key walk in getMap and getRenderMap.
                    if (!groupsList.contains(groupId)) {
                        groupsList.add(groupId);
                        if (subGroups != null) {
                            this.groupTexts_.addAll(subGroups);
                        }
                    }
                }
            }
        }
        // The legend height becomes the tallest column, comparing the finished columns with the
        // last open one, and the last column's width is added to the total.
        this.setTotalHeight(Math.max(groupMaxHeight, groupTotalHeight));
        this.setTotalWidth(this.getTotalWidth() + groupMaxWidth);
        // Extra stacked keys are tried only when at least one column key was placed.
        if (!this.isNone()) {
            this.extraKeyLayoutH(w, h);
        }
        // Removes the row space counted after the last row.
        this.setTotalHeight(this.getTotalHeight() - LEGEND_ROW_SPACE);
    }

    /**
     * Lays out the title, then the columns. It clears the legend when nothing was placed, when the
     * height is not positive, or when the full height with title and both margins exceeds the
     * bounds.
     */
    private void layoutH(Size bounds) {
        int marg2 = 2 * this.getMargin();
        Size titleSize = this.layoutTitle(0);
        this.keysLayoutH(bounds, titleSize.getHeight());
        if (this.isNone() || this.getTotalHeight() <= 0) {
            this.resetLegend();
        } else {
            // For example, keys 70.3 high, a title 20 high and margin 5 give ceil(70.3) + 20 + 10
            // = 101, which must not exceed the bounds height.
            double _legendHeight = Math.ceil(this.getTotalHeight() + titleSize.getHeight()) + marg2;
            if (_legendHeight > bounds.getHeight()) {
                this.resetLegend();
            } else {
                // The box is at least as wide as the title; with columns 150.2 wide, a title 100
                // wide and margin 4, the width is 151 + 8 = 159.
                double neww = Math.ceil(this.getTotalWidth());
                neww = Math.max(neww, titleSize.getWidth()) + marg2;
                this.setSize(new Size(neww, Math.ceil(this.getTotalHeight()) + titleSize.getHeight() + marg2));

                TextBox titleBox = this.getTitleBox();
                if (titleBox != null) {
                    // The title box gets the inner width and the title height without its row
                    // space, each widened by one.
                    titleBox.layout(new Size(neww - marg2 + 1.0, titleSize.getHeight() + 1.0 - LEGEND_ROW_SPACE));
                }
            }
        }
    }

    /**
     * group key layout
     */
    private ArrayList<FormattedText> groupKeyLayout(LegendGroup legendGroup, Size s) {
        // Lays out one formatted text per path level, in the highlight font when the group has a
        // colour, and accumulates into groupWidth_ and groupHeight_ as it goes; callers reset both
        // before calling. Returns null for a null group.
        if (legendGroup != null) {
            String[] path = legendGroup.getPath();

            // The title width budget is the given width plus one symbol width.
            Size sz = new Size(s.getWidth() + this.getSpaceWidth(), s.getHeight());
            int subGroupsCount = path.length;
            ArrayList<FormattedText> result = new ArrayList<FormattedText>(subGroupsCount);
            for (int j = 0; j < subGroupsCount; j++) {
                // A null or empty level name gets an empty text in the plain font at the default
                // font height instead of a laid-out one.
                FormattedText grpFT = (path[j] != null && !path[j].equals("")) ? TextUtilities.getFormattedText(path[j], ((legendGroup
                            .getColor() == null) ? (this.getFont()) : this.getHighlightFont()), 0, sz, this.getMode(), this
                            .getOrientation(), TextUtilities.HighlightMode.COMPLETE, this.getChart().getGraphicInstance()) : new FormattedText(
                            this.getFont(), this.getDefaultFontHeight());
                // Only texts with a positive width are kept and counted. Each level is indented
                // one column space deeper, so a title 60 wide at level 2 needs 60 plus two column
                // spaces.
                if (grpFT != null && grpFT.getWidth() > 0) {
                    this.groupWidth_ = Math.max(this.groupWidth_, grpFT.getWidth() + j * LEGEND_COLUMN_SPACE);
                    this.groupHeight_ += grpFT.getHeight() + LEGEND_ROW_SPACE;
                    result.add(grpFT);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Vertical layout stacks every key under its group titles. It stops at the first key whose
     * height, titles included, would push the total past the height inside the margins; the last
     * fitted key and its sizes then go to add3PointsV.
     */
    private void keysLayoutV(Size bounds) {
        int marg2 = 2 * this.getMargin();
        Size s;
        double w = bounds.getWidth() - marg2;
        // In mode 1 the label size carries a zero height. Otherwise each key gets an even share of
        // the inner height: 200 high with 10 keys gives 20 minus one row space, raised to at least
        // 1 and to the symbol height.
        if (this.getMode() == 1) {
            s = new Size(w, 0.0);
        } else {
            double h = (bounds.getHeight() - marg2) / this.getKeys().size() - LEGEND_ROW_SPACE;
            h = Math.max(1.0, h);

            s = new Size(w, Math.max(h, this.getSpaceHeight()));
        }
        ArrayList<Integer> groupsList = new ArrayList<Integer>(this.groupsCount_);
        double lastMaxW = 0.0;
        double lastMaxH = 0.0;
        double lastKeyHeight = 0.0;

        int layoutedKeysCount = 0;
        LegendItemEncoder lastkey = null;
        LegendGroup legendGroup = null;
        double keyHeight;
        double keyWidth;
        int groups;
        // leftHeight is compared with the total height, which layoutV seeded with the title
        // height, so the title shares this budget.
        double leftHeight = bounds.getHeight() - marg2;

        ArrayList<FormattedText> subGroups = null;
        double maxWidth = this.getMaxWidth();

        for (Iterator<LegendItem> itr = this.getKeys().iterator(); itr.hasNext();) {
            LegendItemEncoder key = (LegendItemEncoder) itr.next();
            Integer groupId = key.getGroupId();
            this.groupWidth_ = 0;
            this.groupHeight_ = 0;

            subGroups = null;
            legendGroup = this.getLegend().getGroup(groupId);
            // Titles are laid out at the full inner width only for a group not yet accepted; for
            // its later keys groupWidth_ and groupHeight_ stay zero.
            if (!groupsList.contains(groupId)) {
                s.setWidth(w);
                subGroups = this.groupKeyLayout(legendGroup, s);
            }
            FormattedText keyFT;
            String text = (key.getLabel() == null) ? null : key.getLabel().trim();

            boolean nosymbol = (key.getFlagSpaceBeforeLabel() == -2);
            // groups is the number of path levels, used as the indent depth of this key's label.
            groups = ((legendGroup != null) && (legendGroup.getPath() != null)) ? legendGroup.getPath().length : 0;

            // Keys flagged -2 have no symbol, so the label may use the full width; the others lose
            // the symbol width and one column space per level.
            if (nosymbol) {
                s.setWidth(w);
            } else {
                s.setWidth(w - this.getSpaceWidth() - groups * LEGEND_COLUMN_SPACE);
            }

            keyFT = this.layoutText(key, text, s);

            if (keyFT != null) {
                keyHeight = this.groupHeight_ + Math.max(keyFT.getHeight(), this.getSpaceHeight()) + LEGEND_ROW_SPACE;
                if ((keyHeight + this.getTotalHeight()) <= leftHeight) {
                    key.setFormattedText(keyFT);
                    this.setTotalHeight(keyHeight + this.getTotalHeight());
                    // The key width is its indent plus label plus symbol, but at least as wide as
                    // its group's titles; maxWidth keeps the widest over all fitted keys.
                    keyWidth = groups * LEGEND_COLUMN_SPACE + keyFT.getWidth() + (nosymbol ? 0 : this.getSpaceWidth());
                    keyWidth = Math.max(keyWidth, this.groupWidth_);
                    maxWidth = Math.max(keyWidth, maxWidth);

                    this.setMaxHeight(Math.max(keyHeight, this.getMaxHeight()));
                    this.setNone(false);
                    // The last fitted key and the sizes reached with it are kept for add3PointsV
                    // in case a later key overflows.
                    lastMaxW = maxWidth;
                    lastMaxH = this.getMaxHeight();
                    lastKeyHeight = keyHeight;
                    lastkey = key;

                    if (!groupsList.contains(groupId)) {
                        groupsList.add(groupId);
                        if (subGroups != null) {
                            this.groupTexts_.addAll(subGroups);
                        }
                    }
                    layoutedKeysCount++;
                    continue;
                } else {
                    // On overflow the widest width so far is saved and layout stops here, leaving
                    // later keys without formatted text.
                    this.setMaxWidth(maxWidth);
                    this.add3PointsV(s, bounds.getHeight(), lastkey, lastKeyHeight, lastMaxW, lastMaxH);
                    return;
                }
            }
        }
        this.setMaxWidth(maxWidth);
        // A key whose label produced no text is neither placed nor counted. When no prototype text
        // exists and some keys were not placed, add3PointsV also gets the last fitted key.
        if (this.getFormattedTextPrototype() == null && this.getKeys().size() != layoutedKeysCount) {
            this.add3PointsV(s, bounds.getHeight(), lastkey, lastKeyHeight, lastMaxW, lastMaxH);
        }
    }

    /**
     * Seeds the totals with the title height and starts a fresh groupTexts_ before keysLayoutV
     * fills it. It clears the legend when nothing fits, when the height is not positive, or when
     * the widest key is wider than the bounds.
     */
    private void layoutV(Size bounds) {
        int marg2 = 2 * this.getMargin();
        TextBox titleBox = this.getTitleBox();
        Size titleSize = this.layoutTitle(0);
        this.setTotalHeight(titleSize.getHeight() - LEGEND_ROW_SPACE);
        this.setTotalWidth(-LEGEND_COLUMN_SPACE);
        this.groupTexts_ = new java.util.ArrayList<FormattedText>();

        this.keysLayoutV(bounds);

        if (this.isNone() || this.getTotalHeight() <= 0) {
            this.resetLegend();
        } else {
            if (this.getMaxWidth() > bounds.getWidth()) {
                this.resetLegend();
            } else {
                double neww = this.getMaxWidth() + marg2;
                // The height already includes the title, so only the margins are added; the width
                // is the widest key plus both margins.
                this.setSize(new Size(neww, Math.ceil(this.getTotalHeight()) + marg2));
                if (titleBox != null) {
                    titleBox.layout(new Size(neww - marg2 + 1.0, titleSize.getHeight() + 1.0 - LEGEND_ROW_SPACE));
                }
            }
        }
    }

    @Override
    public void layout(Size bounds, boolean force) {
        // checkHierarchy must come first, since the hierarchical flag decides between the grouped
        // layouts and the base layout.
        this.checkHierarchy();
        if (this.hierarchicalStyle_) {
            // Regrouping before either layout makes each group's keys contiguous, which the column
            // building and the title order in groupTexts_ depend on.
            this.regroup();
            this.setBounds(bounds);
            this.setForce(force);

            if (this.isHorizontal()) {
                this.layoutH(bounds);
            } else {
                this.layoutV(bounds);
            }
        } else {
            super.layout(bounds, force);
        }
    }

    @Override
    public void getMap(VisuGraphicMap map, double x, double y) {
        // Without a hierarchy, the base overload is called with no draw area and this map.
        if (!this.hierarchicalStyle_) {
            this.getRenderMap(null, map, x, y, true, null);
        } else {
            // The title is measured through titleRender with no draw area; dx and dy then advance
            // over group titles and keys to place one region per key.
            double dx = x + this.getMargin();
            double startY = this.titleRender(null, map, dx, y + this.getMargin(), true, null);
            double dy = startY;
            double groupOffset = 0;
            double dxText, dyText;

            Iterator<LegendItem> keyItr;
            Iterator<FormattedText> groupTextitr = this.groupTexts_.iterator();
            FormattedText ft;
            FormattedText fgText;

            int index = 0;
            ArrayList<Integer> ghm = new ArrayList<Integer>(this.groupTexts_.size());

            RegionDef regionDef;
            IRegion region;
            RegionCoordinates coords;

            // setup the regionDef
            if (this.getLegendRegionDef() == null) {
                // The region definition is looked up once and cached on the box; the dynamic
                // regions are cleared before new ones are numbered from zero.
                this.setLegendRegionDef(this.getChart().getRootSettings().getRegionDef().getRegion("root/legend/legendItem"));
            }
            regionDef = this.getLegendRegionDef();
            // clear dynamic regions
            this.getRoot().removeAllDynamicRegions();

            LegendItemEncoder key;
            DataContext dc;
            double maxWidth = 0.0;
            double mapWidth;
            boolean last = false;

            // Keys without formatted text were not placed by layout and are skipped without taking
            // a region index.
            for (keyItr = this.getKeys().iterator(); keyItr.hasNext();) {
                key = (LegendItemEncoder) keyItr.next();
                ft = key.getFormattedText();
                dc = key.getDataContext();
                Integer groupId = key.getGroupId();

                if (ft == null) {
                    continue;
                }

                // gap is how much taller the label is than the symbol; it is negative when the
                // label is shorter.
                double gap = ft.getHeight() - this.getSpaceHeight();
                if (this.getFormattedTextPrototype() != ft) {
                    // Only a group's first key moves past its titles. In horizontal mode a new
                    // column starts at dx plus the previous column's widest entry and dy returns
                    // to the top; in vertical mode dx is indented one column space per path level.
                    if (!ghm.contains(groupId)) {
                        ghm.add(groupId);

                        LegendGroup legendGroup = this.getLegend().getGroup(groupId);
                        if (legendGroup != null) {
                            groupOffset = this.isHorizontal() ? 0.0 : ((legendGroup.getPath().length) * LEGEND_COLUMN_SPACE);
                            String[] path = legendGroup.getPath();
                            if (this.isHorizontal()) {
                                if (last) {
                                    dx += maxWidth;
                                    maxWidth = 0.0;
                                }
                                dy = startY + this.getMargin();
                            } else {
                                dx = x + this.getMargin() + (legendGroup.getPath().length) * LEGEND_COLUMN_SPACE;
                            }

                            // The titles are taken from the shared iterator, at most one per path
                            // level, and each moves dy down by its truncated height plus a row
                            // space.
                            for (int k = 0; (k < path.length) && (groupTextitr.hasNext()); k++) {
                                fgText = groupTextitr.next();
                                if (fgText != null) {
                                    dy += (int) (fgText.getHeight() + LEGEND_ROW_SPACE);
                                    maxWidth = Math.max(maxWidth, LEGEND_COLUMN_SPACE + (k * LEGEND_COLUMN_SPACE) + fgText.getWidth());
                                }
                            }
                        }
                        last = true;
                    }
                    dyText = dy;
                    // The alignment bits masked by 56 decide how a label shorter than the symbol
                    // is moved down: by half the gap for 16 and by the whole gap for 32. For a
                    // label 10 high and a symbol 14 high, that is 2 or 4.
                    switch (this.getAlignment() & 56) {
                    case 16:
                        if (gap <= 0.0)
                            dyText -= gap / 2;
                        break;

                    case 32:
                        if (gap <= 0.0)
                            dyText -= gap;
                        break;
                    default:
                        break;
                    }
                } else {
                    // The prototype text is shifted by half the gap whatever the alignment.
                    dyText = dy - gap / 2;
                }
                dxText = dx;
                mapWidth = ft.getWidth();

                if (key != null) {
                    int flagSpaceBeforeLabel = key.getFlagSpaceBeforeLabel();
                    // Flag -2 places the text at the left margin, or right-aligned in
                    // right-to-left vertical mode. Flag -3 starts it one symbol width in.
                    // Otherwise, in left-to-right mode, the region widens to cover the symbol and
                    // a column space.
                    if (flagSpaceBeforeLabel == -2) {
                        dxText = (this.isLTR() || this.isHorizontal()) ? (x + this.getMargin()) : (x + this.getWidth() - this.getMargin() - ft.getWidth());
                    } else if (flagSpaceBeforeLabel == -3) {
                        dxText = (this.isLTR() || this.isHorizontal()) ? (x + this.getMargin() + this.getSpaceWidth()) : (x + this.getWidth() - this.getSpaceWidth() - ft.getWidth());
                    } else if (this.isLTR()) {
                        mapWidth += this.getSpaceWidth() + LEGEND_COLUMN_SPACE;
                    } else if (!this.isHorizontal()) {
                        dxText = x + this.getWidth() - this.getSpaceWidth() - ft.getWidth() - groupOffset - this.getMargin();
                        mapWidth = this.getSpaceWidth() + ft.getWidth();
                    } else {
                        mapWidth = this.getSpaceWidth() + ft.getWidth();
                    }
                }
                // dynamic region of the legendItem regionDef for this key
                region = this.getRoot().dynamicRegion(regionDef, index++);

                if (map != null) {
                    coords = new RegionCoordinates(RegionShape.RECTANGLE, new double[] { dxText, dyText, dxText + mapWidth, dyText + ft.getHeight() });
                    region.setRegionCoordinates(coords);
                    region.setDataContext(dc);
                    map.addRegion(region);
                }
                // maxWidth tracks the widest entry of the current column, so the next group's
                // column can start to its right.
                maxWidth = Math.max(maxWidth, ft.getWidth() + this.getSpaceWidth() + LEGEND_COLUMN_SPACE);

                // Each key advances dy by the larger of its label and symbol heights plus a row
                // space.
                dy += Math.max(ft.getHeight(), this.getSpaceHeight()) + LEGEND_ROW_SPACE;
            }
        }
    }

    @Override
    protected void getRenderMap(IDrawArea da, VisuGraphicMap map, double x, double y, Map<String, Object> renderingInfos) {
        // Nothing is drawn without a draw area.
        if (da == null) {
            return;
        }
        if (!this.hierarchicalStyle_) {
            // Without a hierarchy, the base overload draws with no map.
            this.getRenderMap(da, null, x, y, true, renderingInfos);
        } else {
            RegionDef regionDef;

            if (this.getLegendRegionDef() == null) {
                this.setLegendRegionDef(this.getChart().getRootSettings().getRegionDef().getRegion("root/legend/legendItem"));
            }
            regionDef = this.getLegendRegionDef();

            // When rendering infos are collected, the title writes its own into a nested map
            // stored under Title.
            Map<String, Object> titleInfos = null;
            if (renderingInfos != null) {
                titleInfos = new HashMap<String, Object>();
                renderingInfos.put("Title", titleInfos);

            }

            this.writeStandardRenderingInfos(renderingInfos);

            double dx = x + this.getMargin();
            double startY = this.titleRender(da, null, dx, y + this.getMargin(), true, titleInfos);
            double dy = startY;
            double dxSymbol, dySymbol, dxText, dyText;
            VisuMarker shape;
            VisuColor c;
            FormattedText fgText;

            Iterator<FormattedText> groupTextitr = this.groupTexts_.iterator();
            FormattedText ft;

            double groupOffset = 0;

            ArrayList<Integer> ghm = new ArrayList<Integer>(this.groupTexts_.size());

            double maxWidth = 0.0;
            boolean last = false;
            boolean subGroupStarted = false;
            int index = 0;

            // The draw area receives a nested structure: an outer ITEMS group, and for each group
            // title a GROUP holding a TITLE and then an ITEMS group for the items that follow.
            da.startGroup("ITEMS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
            for (Iterator<LegendItem> keyItr = this.getKeys().iterator(); keyItr.hasNext();) {
                LegendItemEncoder key = (LegendItemEncoder) keyItr.next();
                ft = key.getFormattedText();
                c = key.getColor();
                Integer groupId = key.getGroupId();
                DataContext dc = key == null ? null : key.getDataContext();
                IRegion region;

                // Keys with a missing or empty marker are drawn with the standard no-symbol
                // marker.
                shape = ((key.getVisuMarker() == null) || (key.getVisuMarker().isEmpty())) ? VisuMarker.STANDARD_NOSYMBOL : key.getVisuMarker();

                if (ft == null) {
                    continue;
                }
                double gap = ft.getHeight() - this.getSpaceHeight();
                if (this.getFormattedTextPrototype() != ft) {

                    if (!ghm.contains(groupId)) {
                        ghm.add(groupId);

                        LegendGroup legendGroup = this.getLegend().getGroup(groupId);
                        if (legendGroup != null) {
                            groupOffset = this.isHorizontal() ? 0.0 : ((legendGroup.getPath().length) * LEGEND_COLUMN_SPACE);
                            String[] path = legendGroup.getPath();
                            if (this.isHorizontal()) {
                                if (last) {
                                    dx += maxWidth;
                                    maxWidth = 0.0;
                                }
                                dy = startY + this.getMargin();
                            }

                            // gx and gy place the titles. Each level is drawn one column space
                            // further right, and right-to-left vertical mode aligns it from the
                            // right edge with the same indent.
                            double gx = dx;
                            double gy = dy;

                            for (int k = 0; (k < path.length) && (groupTextitr.hasNext()); k++) {
                                fgText = groupTextitr.next();
                                if (fgText != null) {
                                    // A new title closes the ITEMS and GROUP opened for the
                                    // previous title, so each GROUP holds only the items up to the
                                    // next title, and two levels of one path become sibling
                                    // groups.
                                    if (subGroupStarted) {
                                        da.endGroup();
                                        da.endGroup();
                                        subGroupStarted = false;
                                    }

                                    subGroupStarted = true;
                                    da.startGroup("GROUP", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
                                    da.startGroup("TITLE", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);

                                    da.drawText(fgText, ((this.isLTR() || this.isHorizontal()) ? gx : (x + this.getWidth() - fgText.getWidth() - this.getMargin() - LEGEND_COLUMN_SPACE * k)), gy, 9);
                                    gy += fgText.getHeight() + LEGEND_ROW_SPACE;
                                    // As in getMap, dy advances by the truncated title height plus
                                    // a row space.
                                    dy += (int) (fgText.getHeight() + LEGEND_ROW_SPACE);

                                    // The column width keeps the widest title, with its level
                                    // indent and one column space.
                                    maxWidth = Math.max(maxWidth, LEGEND_COLUMN_SPACE + (k * LEGEND_COLUMN_SPACE) + fgText.getWidth());

                                    da.endGroup();

                                    da.startGroup("ITEMS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
                                }
                                gx += LEGEND_COLUMN_SPACE;
                            }
                        } else {
                            // A key with no group object draws its label without indent.
                            groupOffset = 0;
                        }
                        last = true;
                    }

                    // Each item is drawn inside an ITEM group tagged with its dynamic region id,
                    // with the key's data context current until that group ends.
                    da.setCurrentDataContext(dc);
                    region = this.getRoot().dynamicRegion(regionDef, index++);
                    String regionId = region.getId();

                    da.startGroup("ITEM", new Object[] { "regionId", regionId }, null);

                    // The symbol starts half a column space below the row top.
                    dySymbol = dy + LEGEND_COLUMN_SPACE / 2;
                    dyText = dy;

                    // With the same alignment bits as getMap, a label taller than the symbol moves
                    // the symbol down by half or the whole gap; otherwise the label moves down
                    // instead. With a label 20 high and a symbol 14 high, the symbol drops 3 for
                    // 16 or 6 for 32.
                    switch (this.getAlignment() & 56) {
                    case 16:
                        if (gap > 0.0) {
                            dySymbol += gap / 2;
                        } else {
                            dyText -= gap / 2;
                        }
                        break;

                    case 32:
                        if (gap > 0.0) {
                            dySymbol += gap;
                        } else {
                            dyText -= gap;
                        }
                        break;
                    default:
                        break;
                    }

                    // Left-to-right symbols sit at dx. Right-to-left vertical symbols sit against
                    // the right edge inside the indent. Right-to-left horizontal symbols follow
                    // the label and LEGEND_SYMBOL_TEXT_SPACE.
                    if (this.isLTR()) {
                        dxSymbol = dx;
                    } else if (!this.isHorizontal()) {
                        dxSymbol = x + this.getWidth() - groupOffset - this.getSpaceWidth();
                    } else {
                        dxSymbol = dx + ft.getWidth() + LEGEND_SYMBOL_TEXT_SPACE;
                    }

                    // The indent is passed to renderSymbol only in left-to-right mode.
                    this.renderSymbol(da, shape, dxSymbol, dySymbol, this.isLTR() ? groupOffset : 0.0, c);

                } else {
                    dyText = dy - gap / 2;
                }
                dxText = dx;
                // An indented key puts its label after the indent and symbol, or right-aligns it
                // in right-to-left vertical mode. An unindented key is placed by its flag, where
                // -2 also moves dx back to the left margin for the keys that follow.
                if (groupOffset != 0.0) {
                    if (this.isLTR()) {
                        dxText += groupOffset + this.getSpaceWidth();
                    } else if (!this.isHorizontal()) {
                        dxText = dx + this.getWidth() - ft.getWidth() - this.getMargin() - groupOffset - this.getSpaceWidth();
                    }
                } else if (key != null) {
                    if (key.getFlagSpaceBeforeLabel() == -2) {
                        dxText = (this.isLTR() || this.isHorizontal()) ? ((dx = x + this.getMargin())) : (x + this.getWidth() - this.getMargin() - ft.getWidth());
                    } else if (this.isLTR()) {
                        dxText += this.getSpaceWidth();
                    } else if (!this.isHorizontal()) {
                        dxText = x + this.getWidth() - this.getSpaceWidth() - ft.getWidth();
                    } else {
                        dxText += LEGEND_COLUMN_SPACE;
                    }
                }
                da.drawText(ft, dxText, dyText, 9);
                maxWidth = Math.max(maxWidth, ft.getWidth() + this.getSpaceWidth() + LEGEND_COLUMN_SPACE);

                // Only non-prototype keys opened an ITEM group, so only they close one and clear
                // the data context.
                if (this.getFormattedTextPrototype() != ft) {
                    da.setCurrentDataContext(null);
                    da.endGroup();
                }

                dy += Math.max(ft.getHeight(), this.getSpaceHeight()) + LEGEND_ROW_SPACE;
            }

            // Closes the ITEMS and GROUP left open by the last title, then the outer ITEMS group.
            if (subGroupStarted) {
                da.endGroup();
                da.endGroup();
            }

            da.endGroup();
        }

    }

}
