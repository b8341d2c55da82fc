/*
 * Lays out tag cloud entries as rows of words. layout sorts and caps the entries, maps each weight
 * to a font size with a linear formula, and runs buildTexts repeatedly in measure-only mode to
 * search for font bounds that fill the height; it keeps the scale and offset that showed the most
 * words. A last buildTexts pass records each row's height, ascent, width and word count.
 * createTexts then walks the same list and uses those rows in order to place each word by the row
 * alignment. The fields x_, y_, availableWidth_, availableHeight_ and weightShift_ are set in
 * layout before either helper reads them.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tagclouds;

import com.torvevia.visualization.chartlib.adapters.BaseChartAdapter;
import com.torvevia.visualization.chartlib.adapters.TagCloud;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.VisuDouble;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuState;

import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Tag cloud layout. Words are separated by a margin. Words are laid out on the
 * line, which may be justified.
 */
public class TagRowLayout extends TagCloudBodyLayout
{
    private double availableWidth_;
    private double availableHeight_;
    private double x_;
    private double y_;
    /**
     * Added to every weight in buildTexts; it is 1 when the minimum weight is zero, so sizes match
     * the shifted bounds used to derive scale and offset.
     */
    private double weightShift_;
    /**
     * One of LEFT, CENTER, RIGHT or JUSTIFY, read once from the plot area's
     * "tagLayout/rowAlignment" state.
     */
    private final int align_;

    private static final int LEFT = 0;
    private static final int CENTER = 1;
    private static final int RIGHT = 2;
    private static final int JUSTIFY = 3;

    /**
     * Constructor.
     * 
     * @param chart
     *            chart owning this layout.
     * @param comparator
     *            comparator used to sort the tag cloud entries.
     */
    public TagRowLayout(final BaseChartAdapter chart, final Comparator<TagCloudElement> comparator)
    {
        super(chart, comparator);
        align_ = alignFromId(((VisuState) chart.getGraphic().getPropertyValue("root/plotarea", "tagLayout/rowAlignment")).getId());
    }

    /**
     * Any id other than "right", "center" or "justify", including null, falls back to LEFT.
     */
    private static int alignFromId(final String id)
    {
        if("right".equals(id))
            return RIGHT;
        if("center".equals(id))
            return CENTER;
        if("justify".equals(id))
            return JUSTIFY;
        return LEFT;
    }

    /**
     * Returns the total gap around a word; callers put m / 2 on its right and the rest on its
     * left. If the margin is not fixed, the gap grows with the font: a 40 px font with tag margin
     * 4 gives max(10, 4) = 10.
     */
    private int getMargin(final int fsize)
    {
        final int tagMargin = getTagMargin();
        return isTagMarginFixed() ? tagMargin : Math.max(fsize / 4, tagMargin);
    }

    /**
     * Packs words greedily, in list order, into rows no wider than availableWidth_. It returns
     * (availableHeight_ - used height) / smallest row height, roughly how many more rows would
     * fit: 300 px available, 240 used and a 30 px smallest row give 2.0. A negative value means it
     * does not fit, and -1 comes back early in measure-only mode (heights null). shown receives
     * the number of words in rows that fit.
     */
    private double buildTexts(final List<TagCloudElement> cloud, final double scale, final double offset, final ArrayList<Double> heights, final ArrayList<Double> ascents, final ArrayList<Double> widths,
            final ArrayList<Integer> counts, final AtomicInteger shown)
    {
        final AnalysisAxis[] axes = getGraphicInstance().getDataDescriptor().getDatasetDescriptor().getAxisList();
        final ArrayList<DimensionLabels> dl0 = axes[0].getDimensionLabels();
        final ArrayList<DimensionLabels> dl1 = axes.length > 1 ? axes[1].getDimensionLabels() : null;

        final Iterator<TagCloudElement> itr = cloud.iterator();

        double rowWidth = 0.0;
        double rowAscent = 0.0;
        double rowDescent = 0.0;
        double rowLeading = 2.0;
        double minRowHeight = Double.MAX_VALUE;
        double h = 0.0;

        int leftMargin = 0;
        int rightMargin = 0;

        int count = 0;

        final Size maxSize = new Size(0, getSize().getHeight());

        // shown is reused across search iterations, so it is reset first.
        shown.set(0);

        while(itr.hasNext())
        {
            final TagCloudElement node = itr.next();

            // Linear weight-to-size map; with scale 4, offset 8 and weight 3 the size is 20.
            final int fsize = (int) Math.round(scale * (node.getWeight() + weightShift_) + offset);

            // Words below the minimum visible size get no tag data and take no room in any row;
            // createTexts later reports them as not displayed.
            if(fsize < getMinVisibleFontSize())
            {
                node.setTagData(null);
                continue;
            }
            VisuFont tf = node.getFont();
            final VisuRGBA tc = node.getColor();

            FormattedText text = node.getTagData();
            // The cached formatted text is reused when its font height already equals fsize, so
            // the repeated passes of the search do not reformat unchanged words.
            if( (text == null) || (text.getFont().getHeight(getFontResolutionFactor()) != fsize))
            {
                tf = new VisuFont(tf.getName(), new VisuDouble(fsize / getFontResolutionFactor()), tf.getStyle(), tc);
                node.setFont(tf);
                text = TextUtilities.getFormattedText(node.getMember().getValue(dl0, dl1), tf, 0, maxSize, 0, 4, TextUtilities.HighlightMode.NO_STYLE_NOR_SIZE, getGraphicInstance());
                node.setTagData(text);
            }
            if(text == null)
            {
                if(heights == null)
                    return -1;
                break;
            }

            final TextLayout tl = text.iterator().next().getTextLayout();
            final Rectangle2D r2d = tl.getBounds();

            // A single word wider than the whole row can never be placed, so packing stops here.
            if(r2d.getWidth() > availableWidth_)
            {
                node.setTagData(null);
                if(heights == null)
                    return -1;
                break;
            }
            // The word fits in the open row, so the row keeps the largest ascent (the negative
            // bounds Y), descent and leading of its words. The first word of a row gets no left
            // margin.
            if(r2d.getWidth() + rowWidth <= availableWidth_)
            {
                if( (-r2d.getY()) > rowAscent)
                    rowAscent = (-r2d.getY());
                if( (r2d.getHeight() + r2d.getY()) > rowDescent)
                    rowDescent = (r2d.getHeight() + r2d.getY());
                if(tl.getLeading() > rowLeading)
                    rowLeading = tl.getLeading();
                final int m = getMargin(fsize);
                rightMargin = m / 2;
                leftMargin = (count == 0) ? 0 : (m - rightMargin);
                count++;
            }
            else
            {
                // The word does not fit, so the open row is closed. If the total height reaches
                // the available height, packing stops and that row's words are not counted in
                // shown.
                final double rowHeight = Math.ceil(rowAscent + rowDescent);
                h += rowHeight;
                if( !(h < availableHeight_))
                {
                    if(heights == null)
                        return -1;
                    break;
                }
                else
                    shown.addAndGet(count);
                if(heights != null)
                {
                    heights.add(Double.valueOf(rowHeight));
                    ascents.add(Double.valueOf(rowAscent));
                    widths.add(Double.valueOf(rowWidth - rightMargin));
                    counts.add(Integer.valueOf(count));
                }
                // Leading is added only after a row is closed, so it separates rows and never
                // follows the last one.
                h += rowLeading;
                if(rowHeight < minRowHeight)
                    minRowHeight = rowHeight;
                // The current word starts the new row by itself.
                rowAscent = (-r2d.getY());
                rowDescent = (r2d.getHeight() + r2d.getY());
                rowLeading = Math.max(tl.getLeading(), 2.0f);
                rowWidth = 0.0;
                count = 1;
                rightMargin = getMargin(fsize) / 2;
                leftMargin = 0;
            }
            // rowWidth includes both margins; the stored width subtracts the last right margin, so
            // a row ends flush with its last word.
            rowWidth += r2d.getWidth() + leftMargin + rightMargin;
        }

        // The open row is closed here. It counts toward shown only if it fits, but it is always
        // recorded when lists are given.
        final double rowHeight = Math.ceil(rowAscent + rowDescent);
        h += rowHeight;
        if(h < availableHeight_)
            shown.addAndGet(count);
        if(heights != null)
        {
            // With lists, every entry left unvisited loses its tag data, so createTexts treats it
            // as not displayed.
            while(itr.hasNext())
                itr.next().setTagData(null);
            heights.add(Double.valueOf(rowHeight));
            ascents.add(Double.valueOf(rowAscent));
            widths.add(Double.valueOf(rowWidth - rightMargin));
            counts.add(Integer.valueOf(count));
        }
        if(rowHeight < minRowHeight)
            minRowHeight = rowHeight;
        // This ratio drives the font search in layout: below 0 shrinks the fonts, above 1 grows
        // them.
        return (availableHeight_ - h) / minRowHeight;
    }

    @Override
    public void layout(final VisuGraphicMap graphicMap, final boolean retrieveInvisible)
    {
        // The base layout runs first to supply the cloud elements and the chart area this layout
        // reads.
        super.layout(graphicMap, retrieveInvisible);

        List<TagCloudElement> cloud = getCloudElements();
        int count = cloud.size();

        if(count == 0)
            return;

        // Sort words and compute a linear transformation to scale font sizes:
        // size(w) = scale*weight(w)+offset
        final Comparator<TagCloudElement> comparator = getComparator();
        if(comparator != null)
            Collections.sort(cloud, comparator);

        // The cap is applied after sorting, so the first MAX_COUNT entries in comparator order are
        // kept.
        if(count > MAX_COUNT)
        {
            cloud = cloud.subList(0, MAX_COUNT);
            count = MAX_COUNT;
        }

        double min = getMinCalcWeight();
        double max = getMaxCalcWeight();
        // A zero minimum would divide by zero in max / min, so both bounds and the weights are
        // shifted by one.
        weightShift_ = 0.0;
        if(min == 0)
        {
            min = 1;
            max += 1;
            weightShift_ = 1.0;
        }
        // Equal bounds would make 1 - max / min zero in the offset formula.
        if(max == min)
            max = min + 1;

        int maxFontSize = getMaxFontSize();
        int minFontSize = getMinFontSize();

        // Linear transformation, fMax=scale*max+offset and fMin=scale*min+offset.
        int df = maxFontSize >> 1; // heuristics
        int k = 0;
        int maxfont = maxFontSize, maxfont1 = maxfont, maxfont2 = maxfont; // In Pixel
        int minfont = minFontSize, minfont1 = minfont, minfont2 = minfont; // In Pixel
        int df1 = df, df2 = df;

        double offset;
        double scale;
        if(count > 1)
        {
            // Solves scale*min+offset = minfont and scale*max+offset = maxfont. With min 1, max 3
            // and fonts 12 to 20, offset = (20 - 36) / (1 - 3) = 8 and scale = (12 - 8) / 1 = 4.
            offset = (maxfont - minfont * (max / min)) / (1.0 - (max / min));
            scale = (minfont - offset) / min;
        }
        else
        {
            offset = 0.0;
            // With a single entry, the weight |min| maps straight to maxfont with no offset.
            scale = maxfont / (min < 0.0 ? -min : min);
        }

        // The drawing area is inset by the layout margin on every side.
        x_ = getX() + getMargin();
        y_ = getY() + getMargin();
        availableWidth_ = getWidth() - getMargin() * 2;
        availableHeight_ = getHeight() - getMargin() * 2;
        final boolean minfixed = isMinFontRatioFixed();
        final boolean maxfixed = isMaxFontRatioFixed();

        // The search runs only if at least one of the two font bounds may change.
        if( !minfixed || !maxfixed)
        {
            final int maxFontFloor = getMaxFontFloor();
            final int maxFontCeil = getMaxFontCeil();
            final int minFontFloor = getMinFontFloor();
            final int minFontCeil = getMinFontCeil();

            double h = 2.0;
            final AtomicInteger shown = new AtomicInteger();
            int best = 0;
            double bestScale = scale;
            double bestOffset = offset;
            // The loop ends when the spare space is less than one smallest row (0 <= h <= 1) or
            // maxfont falls to 1; h starts at 2.0 so the first pass always runs.
            while( (maxfont > 1) && ( (h < 0.0) || (h > 1.0)))
            {
                h = buildTexts(cloud, scale, offset, null, null, null, null, shown);
                // Using >= means a later attempt that shows as many words replaces an earlier one.
                if(shown.get() >= best)
                {
                    best = shown.get();
                    bestScale = scale;
                    bestOffset = offset;
                }
                // The words do not fit, so maxfont drops by df, but not below its floor. If
                // minfont then reaches maxfont it is halved, and once the step is 1 it drops by
                // one.
                if(h < 0.0)
                {
                    if( !maxfixed)
                        maxfont = Math.max(maxfont - df, maxFontFloor);
                    if( !minfixed)
                    {
                        if(minfont >= maxfont)
                            minfont = Math.max(maxfont >> 1, minFontFloor);
                        else if( (minfont > 2) && (df == 1))
                            minfont = Math.max(minfont - 1, minFontFloor);
                    }
                    else if( (minfont > maxfont) && ( !maxfixed))
                        maxfont = minfont;
                    // k records the last direction (1 shrink, 2 grow); df is halved whenever the
                    // direction flips, a bisection. With maxFontSize 40, df starts at 20: 40
                    // shrinks to 20, the next grow halves df to 10 and gives 30.
                    if(k == 2)
                        df = (df > 1) ? (df >> 1) : 1;
                    k = 1;
                    // Keeps the step smaller than the current maximum so a later shrink cannot
                    // jump to zero or below.
                    if(df >= maxfont)
                        df = maxfont >> 1;
                }
                else if(h > 1.0)
                {
                    // There is spare room, so maxfont grows toward its ceiling. If maxfont is
                    // fixed, minfont rises by one while it stays below maxfont.
                    if( !maxfixed)
                    {
                        maxfont = Math.min(maxfont + df, maxFontCeil);
                        if(k == 1)
                            df = (df > 1) ? (df >> 1) : 1;
                    }
                    else if(minfont < maxfont)
                        minfont = Math.min(minfont + 1, minFontCeil);
                    k = 2;
                }
                if(count > 1)
                {
                    offset = (maxfont - minfont * (max / min)) / (1.0 - (max / min));
                    scale = (minfont - offset) / min;
                }
                else
                {
                    offset = 0.0;
                    scale = maxfont / (min < 0.0 ? -min : min);
                }
                // stop when the values repeat those of two iterations ago
                if( (maxfont == maxfont2) && (minfont == minfont2) && (df == df2))
                    break;
                // The two previous states are kept to detect the search swinging between two
                // settings, which would otherwise never end.
                maxfont2 = maxfont1;
                minfont2 = minfont1;
                df2 = df1;
                maxfont1 = maxfont;
                minfont1 = minfont;
                df1 = df;
            }
            // The best recorded mapping is used, which need not be the last one tried.
            scale = bestScale;
            offset = bestOffset;
        }

        final ArrayList<Double> heights = new ArrayList<Double>();
        final ArrayList<Double> ascents = new ArrayList<Double>();
        final ArrayList<Double> widths = new ArrayList<Double>();
        final ArrayList<Integer> counts = new ArrayList<Integer>();
        // If the formula produced NaN or infinity, a plain proportional map is used instead, with
        // the maximum weight at the maximum font size.
        if(Double.isNaN(offset) || Double.isInfinite(offset) || Double.isNaN(scale) || Double.isInfinite(scale))
        {
            offset = 0.0;
            scale = getMaxFontSize() / max;
        }
        // The final pass records the row data that createTexts needs, and clears the tag data of
        // words that will not fit.
        buildTexts(cloud, scale, offset, heights, ascents, widths, counts, new AtomicInteger());
        createTexts(cloud, heights, ascents, widths, counts, graphicMap, retrieveInvisible);
    }

    /**
     * Places words in the same order buildTexts packed them. count is the number of words left in
     * the current row; when it reaches 0, the next word with tag data starts the next recorded
     * row, and curY moves down by the last row's height plus the largest leading seen in it.
     */
    private void createTexts(final List<TagCloudElement> cloud, final ArrayList<Double> heights, final ArrayList<Double> ascents, final ArrayList<Double> widths, final ArrayList<Integer> counts,
            final VisuGraphicMap graphicMap, final boolean retrieveInvisible)
    {
        double curX = x_;
        double curY = y_;
        double curH = 0.0;
        double curA = 0.0;
        double curW = 0.0;
        int count = 0;
        double delta = 0.0;
        double rowLeading = 0.0;
        int row = 0;
        final IRegion rootR = ((TagCloud) getChart()).getRootSettings().getRegion("root/plotarea");

        final Iterator<TagCloudElement> itr = cloud.iterator();

        while(itr.hasNext())
        {
            final TagCloudElement node = itr.next();

            final FormattedText text = node.getTagData();
            if(text != null)
            {
                boolean first = false;
                if(count == 0)
                {
                    curY += curH + rowLeading;
                    if(row < heights.size())
                    {
                        curH = heights.get(row);
                        curA = ascents.get(row);
                        curW = widths.get(row);
                        count = counts.get(row++);
                        curX = x_;
                        // RIGHT shifts the row by its spare width and CENTER by half of it.
                        // JUSTIFY spreads the spare width evenly between words: 30 px spare over 4
                        // words gives 10 px after each word.
                        if(align_ == RIGHT)
                            curX += availableWidth_ - curW;
                        else if(align_ == CENTER)
                            curX += (availableWidth_ - curW) / 2.0;
                        else if( (align_ == JUSTIFY) && (count > 1))
                            delta = (availableWidth_ - curW) / (count - 1);
                        first = true;
                        // The 2.0 minimum leading matches the one buildTexts used when it measured
                        // row heights.
                        rowLeading = 2.0;
                    }
                }

                final TextLayout tl = text.iterator().next().getTextLayout();
                final Rectangle2D r2d = tl.getBounds();
                // curY + curA is the row baseline; adding the negative bounds Y gives the top of
                // the glyph box, and flooring snaps it to a whole pixel.
                final double nodeY = Math.floor(curY + curA + r2d.getY());

                // The margin is computed again from the word's own font height, so the left and
                // right split matches the one buildTexts measured.
                final int m = getMargin((int) text.getFont().getHeight(getFontResolutionFactor()));
                final int mr = m / 2;
                final int ml = m - mr;

                final Rectangle inner = new Rectangle(curX + (first ? 0 : ml), nodeY, r2d.getWidth(), r2d.getHeight());
                // The outer zone is the full text box. It is shifted left by the bounds' X and up
                // by the gap between the layout ascent and the glyph top.
                final Rectangle outer = new Rectangle(curX - r2d.getX() + (first ? 0 : ml), nodeY - (tl.getAscent() + r2d.getY()), text.getWidth(), text.getHeight());

                // A word is placed only if its outer box ends inside the layout area; the bottom
                // margin is not subtracted in this check.
                if( (outer.y_ + outer.h_) <= getY() + getHeight())
                {
                    if(graphicMap != null)
                    {
                        node.setRegion(createRegion(node, rootR));
                        graphicMap.addRegion(node.getRegion());
                    }
                    node.setZones(outer, inner);
                    curX += r2d.getWidth() + (first ? 0 : ml) + mr + delta;
                    if(tl.getLeading() > rowLeading)
                        rowLeading = tl.getLeading();
                }
                else
                {
                    // With retrieveInvisible, hidden words still get a region with an empty
                    // rectangle added to the map.
                    if(retrieveInvisible && (graphicMap != null))
                    {
                        node.setRegion(createRegion(node, rootR));
                        node.getRegion().setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
                        graphicMap.addRegion(node.getRegion());
                    }
                    warningEvent("VPC_MSG_TEXT_NO_DISPLAYED", node.getRegion(), node.getDataContext());
                }
                // Each word with tag data uses up a slot in its row, whether or not it was placed.
                count--;
            }
            else
            {
                // These entries have no tag data: too small, too wide, or past the last recorded
                // row.
                if(retrieveInvisible && (graphicMap != null))
                {
                    node.setRegion(createRegion(node, rootR));
                    node.getRegion().setRegionCoordinates(RegionCoordinates.EMPTY_RECTANGLE);
                    graphicMap.addRegion(node.getRegion());
                }
                warningEvent("VPC_MSG_TEXT_NO_DISPLAYED", node.getRegion(), node.getDataContext());
            }
        }
    }
}
