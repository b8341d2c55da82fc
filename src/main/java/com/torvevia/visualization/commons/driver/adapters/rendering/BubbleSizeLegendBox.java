/*
 * Lays out and draws a legend for bubble sizes. Keys are sorted by symbol width, largest first,
 * and drawn as nested markers joined to their labels by connector lines, either stacked or spread
 * along x. layout measures the title through layoutTitle, which also clears the per-layout marker
 * maximums and key count. layoutKeys then fits the largest key and as many of the smallest keys as
 * fit without label overlap, storing each accepted key's formatted text. getRenderMap reuses that
 * state to write size data into the rendering infos, render the title and position each key, so
 * layout must run before rendering.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.flash.XColor;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuStandardMarker;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BubbleSizeLegendBox extends LegendBox {

    /**
     * White outline drawn around standard markers, also reported as symbolEdgeColor in the
     * rendering infos.
     */
    private static final VisuColor SYMBOL_EDGE_COLOR = VisuColor.WHITE;

    /**
     * Grey used for every connector line between a marker and its label, also reported as
     * connectorColor.
     */
    private static final VisuColor CONNECTOR_COLOR = VisuColor.GREY;

    private static final ILogger LOGGER = LoggerManager.getLogger(BubbleSizeLegendBox.class);

    /**
     * Direction for SizeLegendItemComparator; this class itself only sorts in DESCENDING order.
     */
    public enum SortOrder {
        ASCENDING, DESCENDING
    }

    /**
     * Width of the symbol of the largest accepted key, set by layoutKeys and cleared by
     * layoutTitle; rendering centres markers and places labels relative to it.
     */
    private double maxMarkerWidth_;

    /**
     * Height counterpart of maxMarkerWidth_, used to bottom-align markers and to spread labels in
     * the stacked arrangement.
     */
    private double maxMarkerHeight_;;

    /**
     * Number of keys accepted by the last layoutKeys run; the render methods use keyCount_ - 1 as
     * the divisor when spreading the labels of keys after the first.
     */
    private int keyCount_;

    public BubbleSizeLegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor, VisuColor edgeColor, int mode, int orientation, int alignment,
            int margin, int border) {
        // Delegates with legend index -1.
        this(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border, -1);
    }

    public BubbleSizeLegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor, VisuColor edgeColor, int mode, int orientation, int alignment,
            int margin, int border, int legendIdx) {

        super(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border, legendIdx);

        // Tags the legend model with the bubble size type right after the base setup.
        getLegend().setLegendType(Legend.LegendType.BUBBLESIZELEGEND);

    }

    @Override
    protected IRegion getTitleRegion() {
        // Prefers a dedicated size legend title region from the root settings and falls back to
        // the base title region when none is defined.
        IRegion region = getChart().getRootSettings().getRegion("root/legend/sizelegendtitle");
        if (region == null) {
            return super.getTitleRegion(); // return the default title region in case it exists
        }

        return region;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox#addKey
     * (java.lang.Object, java.lang.String, com.torvevia.visualization.graphic.VisuColor,
     * com.torvevia.visualization.dataexchange.DataContext)
     */
    @Override
    public void addKey(Object value, String text, VisuColor color, DataContext context) {
        // Without a marker the key uses STANDARD_NOSYMBOL.
        addKey(value, text, color, context, VisuMarker.STANDARD_NOSYMBOL);
    }

    @Override
    public void addKey(Object value, String text, VisuColor color, DataContext context, VisuMarker symbol) {
        addKey(value, text, color, context, symbol, -1, -1); // -1 for group and extrasInfosBehavior
    }

    @Override
    public void addKey(Object value, String text, VisuColor color, DataContext context, VisuMarker marker, int group, int extrasInfosBehavior) {
        // Every key is wrapped in a BubbleSizeLegendItemEncoder, which sortLegendItemEncoder and
        // modifyLegendSymbol rely on when they cast entries of getKeys(); extrasInfosBehavior is
        // not passed on.
        LegendItem li = new BubbleSizeLegendItemEncoder(value, text, context, color, marker, group, getChart());
        getKeys().add(li);
        this.getLegend().addLegendItem(li);
    }

    // Inserts the key at the given position in the key list
    public void addKey(Object value, int idx, String text, VisuColor color, DataContext context, VisuMarker symbol, int extrasInfosBehavior, int group) {

        // idx positions the item only in getKeys(), and it must lie between 0 and the current key
        // count or ArrayList.add throws; the legend model receives it through the same
        // addLegendItem call as the other overloads.
        LegendItem li = new BubbleSizeLegendItemEncoder(value, text, context, color, symbol, group, getChart());
        getKeys().add(idx, li);
        this.getLegend().addLegendItem(li);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.torvevia.visualization.commons.driver.adapters.rendering.LegendBox#layout(com.torvevia
     * .visualization.commons.driver.adapters.placement.Size, boolean)
     */
    @Override
    public void layout(Size bounds, boolean force) {
        setBounds(bounds);
        setForce(force);
        // isHorizontal picks layoutH; both variants share the title-first sequence and only differ
        // in which dimension is checked.
        if (isHorizontal()) {
            layoutH(bounds);
        } else {
            layoutV(bounds);
        }
    }

    /**
     * @param bounds
     */
    private void layoutV(Size bounds) {
        // Title height becomes the starting total height, so layoutKeys subtracts it from the room
        // left for keys.
        int marg2 = 2 * getMargin();
        TextBox titleBox = getTitleBox();
        Size titleSize = layoutTitle(0);
        setTotalHeight(titleSize.getHeight());

        layoutKeys(bounds, false, true);

        // The legend is dropped when there are no keys, nothing was measured, or the height with
        // margins exceeds the bounds; one LEGEND_ROW_SPACE of slack is allowed because layoutKeys
        // adds a trailing row space that the final size removes.
        if (isNone() || getTotalHeight() <= 0.0 || getTotalHeight() + marg2 > bounds.getHeight() + LEGEND_ROW_SPACE) {
            resetLegend();
        } else {
            double neww = getMaxWidth() + marg2;

            // Compares the bare content width with the bounds; margins are added afterwards for
            // the box size.
            if (getMaxWidth() > bounds.getWidth()) {
                resetLegend();
            } else {
                neww = Math.ceil(neww);
                // Height drops the trailing row space added by layoutKeys; the title box then gets
                // the inner width plus one point.
                setSize(new Size(neww, Math.ceil(getTotalHeight() - LEGEND_ROW_SPACE) + marg2));
                if (titleBox != null) {
                    titleBox.layout(new Size(neww - marg2 + 1, titleSize.getHeight() + 1 - LEGEND_ROW_SPACE));
                }
            }
        }
    }

    /**
     * @param bounds
     */
    private void layoutH(Size bounds) {
        int marg2 = 2 * getMargin();
        TextBox titleBox = getTitleBox();
        Size titleSize = layoutTitle(0);
        setTotalHeight(titleSize.getHeight());

        layoutKeys(bounds, true, true);

        // Only the width is checked here, since keys are laid out along x in this variant.
        if (isNone() || getTotalWidth() <= 0.0 || getTotalWidth() + marg2 > bounds.getWidth()) {
            resetLegend();
        } else {
            // e.g. a title of 14 and a key of 50 give a total of 14 + 50 + LEGEND_ROW_SPACE, so
            // newh becomes 64 plus both margins.
            double newh = getTotalHeight() - LEGEND_ROW_SPACE + marg2;

            if (newh > bounds.getHeight()) {
                resetLegend();
            } else {
                newh = Math.ceil(newh);
                double neww = Math.ceil(getTotalWidth());

                // Width is the larger of the keys and the title, then margins are added, so a long
                // title widens the box.
                neww = Math.max(neww, titleSize.getWidth()) + marg2;
                setSize(new Size(neww, newh));
                if (titleBox != null) {
                    titleBox.layout(new Size(neww - marg2 + 1, titleSize.getHeight() + 1 - LEGEND_ROW_SPACE));
                }
            }
        }
    }

    /**
     * Returns the keys sorted by descending symbol width.
     * 
     * @return the sorted keys
     */
    private ArrayList<BubbleSizeLegendItemEncoder> sortLegendItemEncoder() {
        // Casts every key, so all entries in getKeys() must be BubbleSizeLegendItemEncoder
        // instances. Collections.sort is stable, so keys of equal symbol width keep their
        // insertion order.
        ArrayList<BubbleSizeLegendItemEncoder> legendItems = new ArrayList<BubbleSizeLegendItemEncoder>();
        ArrayList<LegendItem> l = getKeys();
        int size = l.size();
        for (int i = 0; i < size; i++) {
            LegendItem legendItem = l.get(i);
            BubbleSizeLegendItemEncoder bubbleSizeLegendItemEncoder = (BubbleSizeLegendItemEncoder) legendItem;
            legendItems.add(bubbleSizeLegendItemEncoder);
        }
        Collections.sort(legendItems, new SizeLegendItemComparator(SortOrder.DESCENDING));
        return legendItems;
    }

    private void layoutKeys(Size bounds, boolean isHorizontal, boolean hasTitle) {
        int marg2 = 2 * getMargin();
        // Room for keys excludes both margins and the height already claimed by the title.
        double boundHeight = bounds.getHeight() - marg2 - getTotalHeight();
        double boundWidth = bounds.getWidth() - marg2;
        double maxKeyHeight = 0.0;
        double maxKeyWidth = 0.0;
        double h;
        double w;
        FormattedText ft;
        BubbleSizeLegendItemEncoder key;
        Size symbolSize;
        boolean hasEnoughSpace = true;
        int keyMaxIndex;
        double maxTextHeight = 0.0;

        // Largest symbol first, so the first loop finds the largest key and the second walks up
        // from the smallest.
        ArrayList<BubbleSizeLegendItemEncoder> legendItems = sortLegendItemEncoder();

        // For calculating max legend box size.
        for (keyMaxIndex = 0; (keyMaxIndex < legendItems.size()) && hasEnoughSpace; keyMaxIndex++) {
            // Only the first key with a non-zero symbol is taken: the accept branch ends with
            // break, which skips the increment, so keyMaxIndex stays on that key for the second
            // loop. If every key has an empty symbol, keyMaxIndex reaches the list size and the
            // second loop does nothing.
            key = legendItems.get(keyMaxIndex);

            symbolSize = key.getSymbolSize();
            if (symbolSize.getWidth() == 0 && symbolSize.getHeight() == 0) {
                continue;
            }

            // A symbol that alone exceeds the remaining room fails the whole layout, which
            // triggers the retry without title below.
            if (boundHeight < symbolSize.getHeight() || boundWidth < symbolSize.getWidth()) {
                hasEnoughSpace = false;
                break;
            }

            // In orientation 3 the label sits below the symbol and may use the full width;
            // otherwise it sits beside it and loses the symbol width plus the spacing gaps.
            if (getOrientation() == 3) {
                ft = getFormattedText(key, new Size(boundWidth, boundHeight - symbolSize.getHeight()), isHorizontal);
            } else {
                ft = getFormattedText(key, new Size(boundWidth - symbolSize.getWidth() - LEGEND_COLUMN_SPACE - LEGEND_SYMBOL_TEXT_SPACE
                        - LEGEND_COLUMN_SPACE, boundHeight), isHorizontal);
            }

            if (ft == null) {
                hasEnoughSpace = false;
                break;
            }

            if (getOrientation() == 3) {
                h = getMode() == 2 ? DrawArea.iCeil(ft.getHeight()) : ft.getHeight();
                h += symbolSize.getHeight() + LEGEND_ROW_SPACE + LEGEND_SYMBOL_TEXT_SPACE;
                // The label is centred on the symbol's right edge, so width is half the label plus
                // the larger of the symbol width and the other half; e.g. symbol 40 and label 30
                // give 15 + 40 plus column space.
                w = ft.getWidth() / 2 + Math.max(symbolSize.getWidth(), ft.getWidth() / 2) + LEGEND_COLUMN_SPACE;
            } else {
                // Beside the symbol, key height is half the label plus the larger of the symbol
                // height and the other half of the label.
                h = ft.getHeight() / 2 + Math.max(symbolSize.getHeight(), ft.getHeight() / 2);
                w = getMode() == 2 ? DrawArea.iCeil(ft.getWidth()) : ft.getWidth();
                w += symbolSize.getWidth() + LEGEND_COLUMN_SPACE + LEGEND_SYMBOL_TEXT_SPACE + LEGEND_COLUMN_SPACE;
            }
            // Only the dimension along which keys are laid out is checked against the bounds.
            if ((h > boundHeight && !isHorizontal) || (w > boundWidth && isHorizontal)) {
                hasEnoughSpace = false;
                break;
            } else {
                key.setFormattedText(ft);
                // maxTextHeight holds the label's extent along the spread direction: its width in
                // orientation 3, otherwise its height.
                maxTextHeight = (getOrientation() == 3 ? ft.getWidth() : ft.getHeight());
                maxKeyHeight = h;
                maxKeyWidth = w;
                maxMarkerHeight_ = symbolSize.getHeight();
                maxMarkerWidth_ = symbolSize.getWidth();
                ++keyCount_;
                break;
            }
        }
        // For calculating min legend box size.
        double minTextHeight = 0.0;
        boolean hasMin = false;
        // Walks from the smallest key toward the largest, stopping before keyMaxIndex so the
        // largest key is not measured twice. Overlapping keys are skipped rather than failing the
        // layout; they get no new formatted text and are not counted.
        for (int keyMinIndex = legendItems.size() - 1; (keyMinIndex > keyMaxIndex) && hasEnoughSpace; keyMinIndex--) {
            key = legendItems.get(keyMinIndex);

            symbolSize = key.getSymbolSize();
            if (symbolSize.getWidth() == 0 && symbolSize.getHeight() == 0) {
                continue;
            }

            if (boundHeight < symbolSize.getHeight() || boundWidth < symbolSize.getWidth()) {
                hasEnoughSpace = false;
                break;
            }

            if (getOrientation() == 3) {
                ft = getFormattedText(key, new Size(boundWidth, boundHeight - symbolSize.getHeight()), isHorizontal);
            } else {
                ft = getFormattedText(key, new Size(boundWidth - symbolSize.getWidth() - LEGEND_COLUMN_SPACE - LEGEND_SYMBOL_TEXT_SPACE
                        - LEGEND_COLUMN_SPACE, boundHeight), isHorizontal);
            }

            if (ft == null) {
                hasEnoughSpace = false;
                break;
            }

            boolean isOverlapped = false;
            if (getOrientation() == 3) {
                h = getMode() == 2 ? DrawArea.iCeil(ft.getHeight()) : ft.getHeight();
                h += maxMarkerHeight_ + LEGEND_ROW_SPACE + LEGEND_SYMBOL_TEXT_SPACE;
                if (!hasMin) {
                    // Judge maxKeyWidth and minKeyItem. A trouble may be found if maxMarkerWidth_
                    // around the maxKeyItem overlaps maxTextHeight, but the overlap may be very
                    // small.
                    w = ft.getWidth() / 2 + Math.max(maxKeyWidth, ft.getWidth() / 2);
                    // e.g. maxMarkerWidth_ 40 and maxTextHeight 12 leave 34, so the first small
                    // key is rejected only if half its label width minus LEGEND_COLUMN_SPACE
                    // exceeds 34.
                    if ((maxMarkerWidth_ - maxTextHeight / 2) < (ft.getWidth() / 2 - LEGEND_COLUMN_SPACE)) {
                        isOverlapped = true;
                    }
                } else {
                    // Judge min size with keyItem. A trouble may be found if two markerSize
                    // are so large that their marker overlap, caused by proportion.
                    w = ft.getWidth() / 2 + Math.max(maxMarkerWidth_ / 2, ft.getWidth() / 2);
                    // Later keys share the room left on the largest marker after half of both
                    // stored labels, which must cover keyCount_ - 1 label extents; e.g. 40 - 6 - 6
                    // = 28 against 12 * 1 for the third key while keyCount_ is 2.
                    if ((maxMarkerWidth_ - maxTextHeight / 2 - minTextHeight / 2) < (ft
                            .getWidth() * (keyCount_ - 2 + 1) - LEGEND_COLUMN_SPACE)) {
                        isOverlapped = true;
                    }
                }
            } else {
                if (!hasMin) {
                    // Judge minKeyHeight and maxKeyItem. A trouble may be found if maxMarkerHeight_
                    // around the maxKeyItem overlaps maxTextHeight, but the overlap may be very
                    // small.
                    h = ft.getHeight() / 2 + Math.max(maxKeyHeight, ft.getHeight() / 2);
                    // Same checks as in orientation 3 but on heights, since labels spread along y
                    // here.
                    if ((maxMarkerHeight_ - maxTextHeight / 2) < (ft.getHeight() / 2 - LEGEND_COLUMN_SPACE)) {
                        isOverlapped = true;
                    }
                } else {
                    // Judge minHeight with keyItem. A trouble may be found if two markerSize
                    // are so large that their marker overlap, caused by proportion.
                    h = ft.getHeight() / 2 + Math.max(maxMarkerHeight_ / 2, ft.getHeight() / 2);
                    if ((maxMarkerHeight_ - maxTextHeight / 2 - minTextHeight / 2) < (ft
                            .getHeight() * (keyCount_ - 2 + 1) - LEGEND_COLUMN_SPACE)) {
                        isOverlapped = true;
                    }
                }
                // Every key uses the largest marker's width, because all markers are drawn inside
                // the largest marker's box.
                w = getMode() == 2 ? DrawArea.iCeil(ft.getWidth()) : ft.getWidth();
                w += maxMarkerWidth_ + LEGEND_COLUMN_SPACE + LEGEND_SYMBOL_TEXT_SPACE + LEGEND_COLUMN_SPACE;
            }
            if (!isOverlapped) {
                if ((h > boundHeight && !isHorizontal) || (w > boundWidth && isHorizontal)) {
                    hasEnoughSpace = false;
                    break;
                } else {
                    key.setFormattedText(ft);
                    // Box extents grow to the largest accepted key.
                    maxKeyHeight = Math.max(h, maxKeyHeight);
                    maxKeyWidth = Math.max(w, maxKeyWidth);
                    // Remember the text size of the smallest key.
                    if (!hasMin) {
                        // Only the first accepted small key, which is the smallest, sets
                        // minTextHeight.
                        minTextHeight = (getOrientation() == 3 ? ft.getWidth() : ft.getHeight());
                    }
                    hasMin = true;
                    ++keyCount_;
                }
            }
        }

        // On failure all totals and marker state are cleared and, while the title is still
        // reserved, layout is retried once with hasTitle false; the cleared total height gives the
        // keys the title's room and the title box is dropped. A second failure leaves everything
        // zero, which layoutV and layoutH treat as no legend.
        if (!hasEnoughSpace) {
            setTitleBox(null);
            setTotalHeight(0.0);
            setTotalWidth(0.0);
            setMaxHeight(0.0);
            setMaxWidth(0.0);
            maxMarkerWidth_ = 0;
            maxMarkerHeight_ = 0;
            keyCount_ = 0;

            if (hasTitle) {
                layoutKeys(bounds, isHorizontal, false);
            }
            return;
        }

        if (keyCount_ > 0) {
            // Adds one row of keys plus LEGEND_ROW_SPACE to the title height; layoutV and layoutH
            // subtract that row space again.
            setTotalHeight(getTotalHeight() + maxKeyHeight + LEGEND_ROW_SPACE);
            setTotalWidth(maxKeyWidth);
            setMaxWidth(Math.max(maxKeyWidth, getMaxWidth()));
            setMaxHeight(Math.max(maxKeyHeight, getMaxHeight()));
            setNone(false);
        }
    }

    @Override
    public void getMap(VisuGraphicMap map, double x, double y) {
        // Runs the render path with no draw area and no rendering infos; every drawing call in
        // this class is guarded by a null check on the draw area, so none of it draws here.
        getRenderMap(null, map, x, y, null);
    }

    /**
     * Writes all the information about the BubbleSize infos in the render map
     * 
     * @param renderingInfos
     * @param sortedLegendItems
     */
    protected void writeBubbleSizeRenderingInfos(Map<String, Object> renderingInfos,
            List<BubbleSizeLegendItemEncoder> sortedLegendItems) {
        // Nothing is written when renderingInfos is null, as in getMap.
        if (renderingInfos != null) {
            // Store the size legend info
            Map<String, Object> standardInfos = new HashMap<String, Object>();
            renderingInfos.put("BubbleSizeInfos", standardInfos);
            standardInfos.put("maxMarkerWidth", maxMarkerWidth_);
            standardInfos.put("maxMarkerHeight", maxMarkerHeight_);
            standardInfos.put("connectorColor", XColor.flashString(CONNECTOR_COLOR));
            standardInfos.put("symbolEdgeColor", XColor.flashString(SYMBOL_EDGE_COLOR));
            Map<String, Object> itemsInfos = new HashMap<String, Object>();
            standardInfos.put("Items", itemsInfos);
            BubbleSizeLegendItemEncoder key;
            Iterator<BubbleSizeLegendItemEncoder> legendItemIt;

            int itemIndex = 0;
            // Items are keyed by their position in the sorted list as the strings "0", "1" and so
            // on, so "0" is the key with the widest symbol.
            for (legendItemIt = sortedLegendItems.iterator(); legendItemIt.hasNext();) {
                key = legendItemIt.next();

                Map<String, Object> itemInfos = new HashMap<String, Object>();
                itemsInfos.put(Integer.toString(itemIndex), itemInfos);

                String label = key.getLabel();

                itemInfos.put("text", label);

                VisuColor fillColor = key.getColor();
                itemInfos.put("fillColor", XColor.flashString(fillColor));

                // The key value must be a Double, or the cast throws ClassCastException.
                double bubbleValue = (Double) key.getItemValue();
                itemInfos.put("measureValue", bubbleValue);

                itemIndex++;
            }

        }

    }

    @Override
    protected void getRenderMap(IDrawArea da, VisuGraphicMap map, double x, double y, Map<String, Object> renderingInfos) {

        // Store basic legend info
        writeStandardRenderingInfos(renderingInfos);

        // Sorts with the same comparator used in layout, so positions line up with the keys whose
        // formatted text was set.
        List<BubbleSizeLegendItemEncoder> sortedLegendItems = sortLegendItemEncoder();

        // Store also SizeLegend-specific info
        writeBubbleSizeRenderingInfos(renderingInfos, sortedLegendItems);

        // Content starts inside the margin; the y returned by titleRender is where the keys begin.
        double dx = x + getMargin();
        double dy = y + getMargin();

        Map<String, Object> titleInfos = null;
        if (renderingInfos != null) {
            titleInfos = new HashMap<String, Object>();
            renderingInfos.put("Title", titleInfos);
        }
        dy = titleRender(da, map, dx, dy, true, titleInfos);

        // The item region definition is looked up once and then kept.
        if (getLegendRegionDef() == null) {
            setLegendRegionDef(getChart().getRootSettings().getRegionDef().getRegion(
                    "root/legend/legendItem"));
        }

        getRoot().removeAllDynamicRegions();

        if (da != null) {
            // Per-key ITEM groups are nested inside this ITEMS group.
            da.startGroup("ITEMS", 1.7E308, 1.7E308,
                    1.7E308, 1.7E308,
                    null, 0);
        }

        // Orientation 3 matches the layout branch that puts labels below the markers.
        if (getOrientation() == 3) {
            getRenderMapV(da, dx, dy, sortedLegendItems);
        } else {
            getRenderMapH(da, dx, dy, sortedLegendItems);
        }

        if (da != null) {
            da.endGroup();
        }

    }

    /**
     * Gets the x and y with expected symbolSize of each kind of the keys in the legend
     * 
     * @param da
     * @param dx
     * @param dy
     * @param sortedLegendItems
     */
    private void getRenderMapH(IDrawArea da, double dx, double dy, List<BubbleSizeLegendItemEncoder> sortedLegendItems) {
        int keyIndex = 0;
        BubbleSizeLegendItemEncoder key;
        Iterator<BubbleSizeLegendItemEncoder> legendItem;
        double dyText;
        double dySymbol = dy;

        for (legendItem = sortedLegendItems.iterator(); legendItem.hasNext();) {
            key = legendItem.next();

            FormattedText ft = key.getFormattedText();
            // Keys without formatted text are skipped and do not advance keyIndex.
            if (ft == null) {
                continue;
            }

            // The first, largest key shifts the symbol row down by half its label height so its
            // label, centred on dyText, does not rise above dy. Later labels spread down the
            // largest marker; e.g. height 40 with three keys puts them at +0, +20 and +40.
            if (keyIndex == 0) {
                dySymbol += ft.getHeight() / 2.0;
                dyText = dySymbol;
            } else {
                dyText = dySymbol + maxMarkerHeight_ * keyIndex / (keyCount_ - 1);
            }

            Size symbolSize = key.getSymbolSize();

            if (da != null) {
                // All keys share dx and dySymbol; basicKeyRenderH bottom-aligns each marker inside
                // the largest marker's box, giving the nested look.
                basicKeyRenderH(da, dx + LEGEND_COLUMN_SPACE, dySymbol, dyText, key, ft, symbolSize);
            }
            keyIndex++;
        }
    }

    private void getRenderMapV(IDrawArea da, double dx, double dy, List<BubbleSizeLegendItemEncoder> sortedLegendItems) {
        int keyIndex = 0;
        BubbleSizeLegendItemEncoder key;
        Iterator<BubbleSizeLegendItemEncoder> legendItem;
        double dxText;
        double dxSymbol = dx + LEGEND_COLUMN_SPACE;

        // With more than one key, the symbols shift right by half the label width of the smallest
        // key with text, so that label, centred on the markers' left edge, stays inside the box.
        if (keyCount_ > 1) {
            for (int keyMinIndex = sortedLegendItems.size() - 1; keyMinIndex >= 0; keyMinIndex--) {
                key = sortedLegendItems.get(keyMinIndex);
                FormattedText ft = key.getFormattedText();
                if (ft != null) {
                    dxSymbol += ft.getWidth() / 2.0;
                    break;
                }
            }
        }

        for (legendItem = sortedLegendItems.iterator(); legendItem.hasNext();) {
            key = legendItem.next();

            FormattedText ft = key.getFormattedText();
            if (ft == null) {
                continue;
            }

            // Labels spread right to left, from the right edge of the largest marker for the first
            // key to its left edge for the last; e.g. width 40 with three keys gives +40, +20 and
            // +0.
            if (keyIndex == 0) {
                dxText = dxSymbol + maxMarkerWidth_;
            } else {
                dxText = dxSymbol + maxMarkerWidth_ * (keyCount_ - keyIndex - 1) / (keyCount_ - 1);
            }

            Size symbolSize = key.getSymbolSize();

            if (da != null) {
                basicKeyRenderV(da, dxSymbol, dy, dxText, key, ft, symbolSize);
            }
            keyIndex++;
        }
    }

    /**
     * Draws one key of the stacked arrangement inside its own ITEM group: marker, connector from
     * the marker centre line to the label column, then the label vertically centred on dyText. The
     * key's data context is active only while drawing. A null key falls back to a circle without
     * colour and no text offset.
     */
    private void basicKeyRenderH(IDrawArea da, double dx, double dySymbol, double dyText, LegendItemEncoder key, FormattedText ft, Size symbolSize) {

        VisuColor color = null;
        DataContext dc = null;
        VisuMarker shape = VisuMarker.STANDARD_CIRCLE;

        if (key != null) {
            color = key.getColor();
            dc = key.getDataContext();
            shape = key.getVisuMarker();
        }

        da.startGroup("ITEM", 1.7E308, 1.7E308,
                1.7E308, 1.7E308, null, 0);
        da.setCurrentDataContext(dc);

        // Render key's marker
        double symbX = DrawArea.iRound(dx) + (maxMarkerWidth_ - symbolSize.getWidth()) / 2.0;
        double symbY = DrawArea.iRound(dySymbol) + (maxMarkerHeight_ - symbolSize.getHeight());
        renderSymbol(da, shape, symbX, symbY, color, symbolSize);

        // render line
        double x1 = dx + maxMarkerWidth_ / 2.0;
        double x2 = dx + maxMarkerWidth_ + LEGEND_SYMBOL_TEXT_SPACE;

        // Three connector cases by where the label row lies against the largest marker: at or
        // above its top, a line along the top; inside it, a slanted segment from this marker's top
        // centre to the circle outline, then a horizontal line; below, a line along its bottom.
        if (dyText <= dySymbol) {
            da.hLine(x1, x2, dySymbol, CONNECTOR_COLOR);
        } else if (dyText < dySymbol + maxMarkerHeight_) {
            // xOffset is the horizontal distance from the centre line to a circle of radius half
            // the largest marker width, at the label row's vertical distance from the marker's
            // middle; e.g. a 40x40 marker and dyText 10 below its top give sqrt(400 - 100), about
            // 17.3.
            double xOffset = Math.sqrt(Math.pow(maxMarkerWidth_ / 2.0, 2) - Math.pow(Math.abs((maxMarkerHeight_ / 2.0 - (dyText - dySymbol))), 2));
            da.line(x1, symbY, x1 + xOffset, dyText, CONNECTOR_COLOR, 1, false);
            da.hLine(x1 + xOffset, x2, dyText, CONNECTOR_COLOR);
        } else {
            da.hLine(x1, x2, dySymbol + maxMarkerHeight_, CONNECTOR_COLOR);
        }

        // Adjust text position when column / row alignment is used
        double markerWidth = maxMarkerWidth_ + LEGEND_SYMBOL_TEXT_SPACE + LEGEND_COLUMN_SPACE;
        double dx0 = dx;
        if (!isHorizontal()) {
            // Only outside horizontal layout, alignment case 2 centres the text in the box width
            // left after margins and marker, and case 4 pushes it to the right edge.
            switch (getAlignment() & 0x47) {
            case 2:
                dx0 = dx0 + ((getWidth() - ft.getWidth() - getMargin() * 2 - (key == null ? 0
                        : markerWidth)) / 2);
                break;

            case 4:
                dx0 = dx0 + (getWidth() - ft.getWidth() - getMargin() * 2 - markerWidth);
                break;
            }
        }

        // Render associated legend text
        da.drawText(ft, dx0 + (key == null ? 0 : markerWidth), dyText - ft.getHeight() / 2.0,
                9);

        da.setCurrentDataContext(null);
        da.endGroup();
    }

    /**
     * Draws one key of the spread arrangement: marker at dxSymbol, a vertical connector from the
     * middle of the largest marker's height, and the label centred on dxText below the marker row.
     * Group and data context handling match basicKeyRenderH.
     */
    private void basicKeyRenderV(IDrawArea da, double dxSymbol, double dy, double dxText, LegendItemEncoder key, FormattedText ft, Size symbolSize) {

        VisuColor color = null;
        DataContext dc = null;
        VisuMarker shape = VisuMarker.STANDARD_CIRCLE;

        if (key != null) {
            color = key.getColor();
            dc = key.getDataContext();
            shape = key.getVisuMarker();
        }

        da.startGroup("ITEM", 1.7E308, 1.7E308,
                1.7E308, 1.7E308, null, 0);
        da.setCurrentDataContext(dc);

        // Render key's marker
        double symbX = DrawArea.iRound(dxSymbol);
        // Every marker's left edge is at dxSymbol, and it is centred vertically inside the largest
        // marker's height.
        double symbY = DrawArea.iRound(dy) + (maxMarkerHeight_ - symbolSize.getHeight()) / 2.0;
        renderSymbol(da, shape, symbX, symbY, color, symbolSize);

        // Render line
        double y1 = dy + maxMarkerHeight_ / 2.0;
        double y2 = dy + maxMarkerHeight_ + LEGEND_SYMBOL_TEXT_SPACE;

        // Connector cases mirror basicKeyRenderH with axes swapped; the slanted segment here
        // starts at the right edge of this key's marker.
        if (dxText <= dxSymbol) {
            da.vLine(dxSymbol, y1, y2, CONNECTOR_COLOR);
        } else if (dxText < dxSymbol + maxMarkerWidth_) {
            double yOffset = Math.sqrt(Math.pow(maxMarkerHeight_ / 2.0, 2) - Math.pow(Math.abs((maxMarkerWidth_ / 2.0 - (dxText - dxSymbol))), 2));
            da.line(symbX + symbolSize.getWidth(), y1, dxText, y1 + yOffset, CONNECTOR_COLOR, 1,
                    false);
            da.vLine(dxText, y1 + yOffset, y2, CONNECTOR_COLOR);
        } else {
            da.vLine(dxSymbol + maxMarkerWidth_, y1, y2, CONNECTOR_COLOR);
        }

        // Labels start below the largest marker plus the symbol-text and row gaps, matching the
        // height added in layoutKeys.
        double markerHeight = maxMarkerHeight_ + LEGEND_SYMBOL_TEXT_SPACE + LEGEND_ROW_SPACE;
        // Render associated legend text
        da.drawText(ft, dxText - ft.getWidth() / 2.0, dy + markerHeight, 9);
        da.setCurrentDataContext(null);
        da.endGroup();

    }

    /**
     * Draws a key marker inside a MARKER group, which is closed on every path that does not throw,
     * including the early bitmap return. A null or empty marker becomes a 9 by 9 square whose
     * corners are inclusive, hence + 9 - 1; bitmap markers are left empty; standard circles and
     * ellipses use the symbol size; other standard shapes become polygons. Any other marker type
     * throws VisualizationInternalException.
     */
    private void renderSymbol(IDrawArea da, VisuMarker shape, double symbX, double symbY, VisuColor color, Size symbolSize) {
        da.startGroup("MARKER", 1.7E308, 1.7E308,
                1.7E308, 1.7E308, null,
                0);

        if (shape == null || shape.isEmpty()) {
            // Default 9x9 square marker
            da.rect(symbX, symbY, symbX + 9.0 - 1.0, symbY
                    + 9.0 - 1.0, VisuColor.MARKER, color, 0,
                    15, 1, 0);
        } else {
            VisuMarkerType markerType = shape.getMarkerType();

            // User uploaded symbols are not rendered
            if (markerType == VisuMarkerType.BITMAP) {
                da.endGroup();
                return;
            }

            switch (markerType) {

            case STANDARD:
                VisuStandardMarker vsm = (VisuStandardMarker) shape.getMarkerContent();
                VisuColor edgeColor = SYMBOL_EDGE_COLOR;
                if (symbolSize.getWidth() < maxMarkerWidth_) {
                    edgeColor = SYMBOL_EDGE_COLOR;
                }

                if (vsm.isCircle() || vsm.isEllipse()) {
                    double radiusX = symbolSize.getWidth() / 2.0;
                    double radiusY = symbolSize.getHeight() / 2.0;
                    da.circle(symbX + radiusX, symbY + radiusY, radiusX, radiusY, edgeColor, color);
                } else {
                    int[] coord = vsm.getCoordinates();
                    // Coordinates alternate x and y, so the point count is half the array length
                    // and each point is offset by the marker's top-left corner.
                    double[] xCoor = new double[coord.length / 2];
                    double[] yCoor = new double[coord.length / 2];
                    for (int j = 0; j < xCoor.length; j++) {
                        xCoor[j] = symbX + coord[2 * j];
                        yCoor[j] = symbY + coord[2 * j + 1];
                    }
                    da.polygon(xCoor, yCoor, xCoor.length, edgeColor, color, 1);
                }
                break;
            default:
                throw new VisualizationInternalException(
                        "Unsupported VisuMarker type: " + markerType);
            }

        }

        da.endGroup();
    }

    @Override
    protected Size layoutTitle(int nlk) {
        Size titleSize = super.layoutTitle(nlk);

        setMaxWidth(titleSize.getWidth());
        setMaxHeight(0);
        maxMarkerWidth_ = 0;
        maxMarkerHeight_ = 0;
        keyCount_ = 0;

        return titleSize;
    }

    /**
     * Chooses the size handed to layoutText by direction and mode: stacked with mode 1 passes zero
     * height, horizontal with mode 1 passes at least 40 points of width, horizontal in other modes
     * passes zero width, and stacked in other modes passes the full bound. The label is trimmed
     * first.
     */
    private FormattedText getFormattedText(LegendItemEncoder key, Size bound, boolean isHorizontal) {
        FormattedText ft;
        Size sz;
        double w = bound.getWidth();
        double h = bound.getHeight();

        if (!isHorizontal) {
            if (getMode() == 1) {
                sz = new Size(w, 0.0);
            } else {
                sz = new Size(w, h);
            }
        } else {
            if (getMode() == 1) {
                // Need at least 40pts in this mode if in horizontal layout
                w = Math.max(w, 40.0);
                sz = new Size(w, h);
            } else {
                sz = new Size(0.0, h);
            }
        }
        String text = (key.getLabel() == null) ? null : key.getLabel().trim();

        ft = layoutText(key, text, sz);

        // Reject the text when nothing of it could be laid out
        if (ft != null && ft.getFullText().equals("") && !text.equalsIgnoreCase(ft.getFullText())) {
            ft = null;
        }

        return ft;
    }

    /**
     * Orders keys by symbol width only; heights are ignored.
     */
    public static class SizeLegendItemComparator implements Comparator<BubbleSizeLegendItemEncoder> {
        private SortOrder sortOrder_;

        public SizeLegendItemComparator(SortOrder sortOrder) {
            sortOrder_ = sortOrder;
        }

        @Override
        public int compare(BubbleSizeLegendItemEncoder v1, BubbleSizeLegendItemEncoder v2) {
            Double d1 = v1.getSymbolSize().getWidth();
            Double d2 = v2.getSymbolSize().getWidth();
            // Math.signum maps the difference to -1, 0 or 1, so large widths cannot overflow the
            // int; e.g. widths 30 and 10 give 1, which DESCENDING turns into -1 so the 30 key
            // comes first.
            int compare = (int) Math.signum(d1 - d2);
            if (sortOrder_ == SortOrder.ASCENDING) {
                return compare;
            } else {
                return compare * -1;
            }
        }
    }

    @Override
    public void modifyLegendSymbol(int idx, VisuMarker symbol) {
        // The symbol size is recomputed after the marker changes, since sorting and layout read
        // getSymbolSize(); idx must be a valid key index.
        super.modifyLegendSymbol(idx, symbol);
        BubbleSizeLegendItemEncoder legendKey = (BubbleSizeLegendItemEncoder) getKeys().get(idx);
        legendKey.calculateSymbolSize();

    }
}
