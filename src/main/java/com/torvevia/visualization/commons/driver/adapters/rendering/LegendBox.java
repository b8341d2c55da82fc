/*
 * Lays out and draws a chart legend made of an optional title box and a list of keys, each a
 * colored symbol plus a label, either stacked vertically or flowed in a row. A layout pass
 * (layout, then layoutV or layoutH) measures the title with layoutTitle and fits keys with
 * keysLayoutV or keysLayoutH. Each key that fits gets a FormattedText, and a "..." entry is
 * appended when some keys don't fit. The pass then sets the box size, or a zero size when the
 * legend can't be shown. render and getMap walk the same key list in getRenderMap, using the
 * stored texts to draw symbols and labels or to build clickable regions, so a layout pass must run
 * first. The running totals (totalH_, totalW_, maxW_, maxH_, keyCount_, lastKey_, none_) are
 * shared by all layout helpers, and resetLegendInfo clears them between passes.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.DataSymbol;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.utils.DataContextList;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.flash.XColor;
import com.torvevia.visualization.commons.driver.graphic.flash.XFont;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.dataexchange.consumer.FeedDimensionsHandler;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DataStyleManager;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.Region;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuMarker;
import com.torvevia.visualization.graphic.VisuMarkerType;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.graphic.VisuStandardMarker;
import com.torvevia.visualization.graphic.VisuState;
import com.torvevia.visualization.graphic.VisuString;
import com.torvevia.visualization.internal.util.Resources;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Box supplies the font, colors, mode, orientation, alignment, margin and border that every
 * measurement here reads. getMode() values 1 and 2 select separate text-fitting branches in the
 * layout methods, and alignment bits are tested with the masks 0x38 (vertical) and 0x47
 * (horizontal).
 */
public class LegendBox extends Box {

	/**
	 * Used only to report failures while serializing item data contexts to XML.
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(LegendBox.class);

	/**
	 * Horizontal gap in pixels: added to the symbol size to get legendColorSpaceH_ and
	 * legendColorSpaceW_, and laid between keys in a horizontal row. It is static and not final,
	 * so a change affects every instance.
	 */
	protected static int LEGEND_COLUMN_SPACE = 4;
	/**
	 * Vertical gap after each key row and after the title. layoutV allows one extra gap in its
	 * height bound and subtracts it again when sizing, so the last row's gap is not counted.
	 */
	protected static int LEGEND_ROW_SPACE = 6;
	/**
	 * Floor for the label width handed to text fitting when the space left after margins (or a
	 * per-key share in mode 1) is smaller.
	 */
	protected static final int LEGEND_LABEL_MIN_WIDTH = 40;
	/**
	 * When the feeder holds fake data containers, each label width is raised to at least this many
	 * pixels.
	 */
	private static final int FAKE_LEGEND_LABEL_FONT_MIN_SIZE = 20;
	/**
	 * Gap between a symbol and its label; part of legendColorSpaceW_.
	 */
	protected static int LEGEND_SYMBOL_TEXT_SPACE = 7;
	/**
	 * Property of the root/legend region that the constructor reads to give both the width and the
	 * height of a symbol.
	 */
	protected static final String LEGEND_SYMBOL_SIZE = "symbolsize";

	protected ChartAdapter chart_;
	private IRegion root_;
	/**
	 * Keys in display order; this list, not legend_, drives layout and rendering. Layout may
	 * append "..." entries, and GradientLegendItemEncoder entries are skipped by the layout loops.
	 */
	protected ArrayList<LegendItem> keys_;
	/**
	 * Null when the title region's layout policy is never, or after a layout pass decided the
	 * title does not fit.
	 */
	protected TextBox titleBox_;
	private IRegion titleRegion_;

	private Legend legend_;

	/**
	 * Symbol size read from LEGEND_SYMBOL_SIZE. The two color-space fields add spacing: symbolsize
	 * 10 gives legendColorSpaceH_ = 10 + 4 = 14 and legendColorSpaceW_ = 10 + 4 + 7 = 21, the
	 * height of a symbol row and the width of the symbol column.
	 */
	protected int legendSymbolSizeW_;
	protected int legendSymbolSizeH_;
	protected int legendColorSpaceH_;
	protected int legendColorSpaceW_;

	/**
	 * Copy of the legend font in white, built in the constructor; here it is only returned by
	 * getHighlightFont.
	 */
	private VisuFont highlightFont_;
	/**
	 * Height of "0" in the legend font, measured in layoutTitle; used as the height of placeholder
	 * texts for empty labels.
	 */
	protected double defaultFontHeight_;
	/**
	 * The measured "..." text. Ellipsis entries share this exact object, and rendering recognizes
	 * them by reference equality with it.
	 */
	protected FormattedText ftPrototype_;

	protected boolean horiz_;
	/**
	 * Only stored and returned through setLastG and getLastG here.
	 */
	protected int lastG_;
	/**
	 * Stays true until a layout pass gives text to at least one key; layoutV and layoutH reject
	 * the legend while it is true.
	 */
	protected boolean none_;
	/**
	 * Running extents of the current layout pass. In vertical layout totalH_ sums the row heights.
	 * In horizontal layout totalW_ sums the key widths and totalH_ holds the row height plus any
	 * stacked info rows.
	 */
	protected double totalH_;
	protected double totalW_;
	protected double maxW_;
	protected double maxH_;
	/**
	 * When true, labels that do not fit get empty placeholder texts instead of null, the ellipsis
	 * is added even for a single key, and resetLegend keeps the current size.
	 */
	protected boolean force_;
	/**
	 * Twice the margin, set by layoutTitle at the start of every pass.
	 */
	protected int marg2_;
	protected Size bounds_;

	/**
	 * Negative for a single legend; otherwise it selects a per-legend title, title data context
	 * and feed handler from the chart.
	 */
	protected int legendIndex_;

	/**
	 * True when the General/reading_order state is left_to_right; it flips symbol and region
	 * placement in rendering.
	 */
	protected boolean isLTR_;

	/**
	 * Font used to measure keys whose flag is -3, and reported as dynamicExtraInfoFont.
	 */
	protected VisuFont xfont_;

	/**
	 * Last key that received text in the current pass; the ellipsis helpers clear its text when
	 * they roll it back.
	 */
	protected LegendItemEncoder lastKey_;
	/**
	 * Number of keys given text in the current pass; the layout methods only increment it, and
	 * resetLegendInfo sets it back to zero.
	 */
	protected int keyCount_;
	/**
	 * Region definition for legend items, loaded on the first getRenderMap call and reused
	 * afterwards.
	 */
	protected RegionDef legendRegionDef_;

	public LegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor,
			VisuColor edgeColor, int mode, int orientation, int alignment,
			int margin, int border) {

		// Uses -1 as the legend index, which selects the chart's single-legend title, data context
		// and feed handler.
		this(chart, font, bgColor, edgeColor, mode, orientation, alignment,
				margin, border, -1);
	}

	public LegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor,
			VisuColor edgeColor, int mode, int orientation, int alignment,
			int margin, int border, int legendIdx) {

		// The chart's graphic instance is passed to Box, so getGraphicInstance() below returns it.
		super(font, bgColor, edgeColor, mode, orientation, alignment, margin,
				border, chart.getGraphicInstance());

		chart_ = chart;
		keys_ = new ArrayList<LegendItem>();
		legend_ = new Legend();
		// The renderer holds this box, so the Legend model draws through it.
		LegendRendererImpl legendRenderer = new LegendRendererImpl(this);
		legend_.setLegendRenderer(legendRenderer);
		none_ = true;

		legendIndex_ = legendIdx;

		if (font != null)
			highlightFont_ = new VisuFont(font.getName(), font.getHeight(),
					font.getStyle(), new VisuRGBA(255, 255, 255));

		// Parent for the dynamic item regions created by basicKeyMap.
		root_ = chart_.getRootSettings().getRegion("root/legend");

		isLTR_ = 
				((VisuState) chart_.getRootSettings().getPropertyValue(
						"General/reading_order")).getId().equals("left_to_right");

		// Called through an overridable method so subclasses can read their title settings from
		// another region.
		titleRegion_ = getTitleRegion();

		if (!IRegion.LAYOUT_POLICY_NEVER.equals(titleRegion_.getLayoutPolicy())) {
			VisuState state = (VisuState) titleRegion_.getPropertyValue("titlevalue");
			String s;
			// The state "auto" takes the title from the chart; any other state uses the configured
			// label, trimmed.
			if (state.getId().equals("auto"))
				if (legendIndex_ >= 0)
					s = chart.getLegendTitle(legendIndex_);
				else
					s = chart.getLegendTitle();
			else
				s = ((VisuString) (Object) titleRegion_.getPropertyValue("titlevalue/label")).toString().trim();

			int legendTitleMode = TextUtilities
					.fromString(((VisuState) titleRegion_.getPropertyValue("textpolicy")).getId());

			// A text policy that maps to mode 0 is promoted to mode 2 when force_display is set.
			if (legendTitleMode == 0
					&& titleRegion_.getPropertyValue("textpolicy/force_display").equals(VisuBool.TRUE)) {
				legendTitleMode = 2;
			}

			// Vertical-align and text-align flags are combined with bitwise OR into one alignment
			// value for the title box.
			titleBox_ = new TextBox(
					s,
					(VisuFont) (Object) titleRegion_.getPropertyValue("font"),
					0,
					(VisuColor) (Object) titleRegion_.getPropertyValue("background-color"),
					(VisuColor) (Object) titleRegion_.getPropertyValue("border-color"),
					legendTitleMode,
					TextUtilities.fromString(((VisuState) titleRegion_.getPropertyValue("orientation"))
							.getId()),
					TextUtilities.fromString(((VisuState) titleRegion_.getPropertyValue("vertical-align"))
							.getId())
							| TextUtilities.fromString(((VisuState) titleRegion_
									.getPropertyValue("text-align")).getId()),
									((VisuInteger) titleRegion_.getPropertyValue("margin"))
											.intValue(),
											((VisuInteger) titleRegion_.getPropertyValue("border-width")).intValue(),
											TextUtilities.HighlightMode.COMPLETE,
											getGraphicInstance());

			DataContext dc;
			if (legendIndex_ >= 0)
				dc = chart.getLegendTitleDataContext(legendIndex_);
			else
				dc = chart.getLegendTitleDataContext();

			titleBox_.setDataContext(dc);
			// Extra white space around the title is allowed only when the layout policy is always.
			titleBox_.setAllowedWhiteSpace(IRegion.LAYOUT_POLICY_ALWAYS
					.equals(titleRegion_.getLayoutPolicy()));

			// iconSetup writes into titleBox_, so it must run after the box is built and only in
			// this branch.
			iconSetup();
		}

		// Symbols are square: one property gives both dimensions.
		legendSymbolSizeW_ = legendSymbolSizeH_ = ((VisuInteger) root_
				.getPropertyValue(LEGEND_SYMBOL_SIZE)).intValue();
		legendColorSpaceH_ = legendSymbolSizeH_ + LEGEND_COLUMN_SPACE;
		legendColorSpaceW_ = legendSymbolSizeW_ + LEGEND_COLUMN_SPACE
				+ LEGEND_SYMBOL_TEXT_SPACE;
		legend_.setLegendType(Legend.LegendType.COLORLEGEND);
	}

	protected IRegion getTitleRegion() {
		return chart_.getRootSettings().getRegion("root/legend/title");
	}

	/**
	 * Takes the default style (looked up with a null key) from the style manager of the legend's
	 * feed data container, and puts its icon into the title box. If there is no handler, manager,
	 * style or icon, the title keeps no icon.
	 */
	private void iconSetup() {
		
		FeedDimensionsHandler fdh;
		if (legendIndex_ >= 0)
			fdh = chart_.getLegendFeedDimensionsHandler(legendIndex_);
		else
			fdh = chart_.getLegendFeedDimensionsHandler();

		if (fdh != null) {
			DataStyleManager dsm = getGraphicInstance().getStyleManager(fdh.getDataContainer());
			if (dsm != null) {
				DataStyle ds = dsm.getStyle(null);
				if (ds != null && ds.getIcon() != null)
					titleBox_.setIcon(Icon.getInstance(getGraphicInstance(),
							ds.getIcon(), false, true));
			}
		}
	}

	/**
	 * Must be set before layout: it chooses layoutH or layoutV and changes how getRenderMap
	 * advances between keys.
	 */
	public void setHorizontal(boolean horiz) {
		horiz_ = horiz;
	}

	public boolean isHorizontal() {
		return horiz_;
	}

	public void addKey(Object value, String text, VisuColor color,
			DataContext context) {
		// Uses VisuMarker.STANDARD_NOSYMBOL as the marker.
		addKey(value, text, color, context, VisuMarker.STANDARD_NOSYMBOL);
	}

	public void addKey(Object value, String text, VisuColor color,
			DataContext context, VisuMarker symbol) {
		// Group and extrasInfosBehavior both default to -1.
		addKey(value, text, color, context, symbol, -1, -1);
	}

	public void addKey(Object value, String text, VisuColor color,
			DataContext context, VisuMarker marker, int group,
			int extrasInfosBehavior) {
		// Each key is added both to keys_, which drives layout and rendering, and to legend_,
		// which is exposed through getLegendItems.
		LegendItem li = new LegendItemEncoder(value, text, context, color,
				marker, group, extrasInfosBehavior, chart_);
		keys_.add(li);
		legend_.addLegendItem(li);
	}

	public void addKey(String text, VisuColor color, DataContext context,
			VisuMarker marker) {
		addKey(null, text, color, context, marker);
	}

	public void addKey(String text, VisuColor color, DataContext context,
			VisuMarker marker, int group, int extrasInfosBehavior) {
		addKey(null, text, color, context, marker, group, extrasInfosBehavior);
	}

	/**
	 * Inserts at idx in keys_ but appends to legend_, so the two orders can differ. Unlike the
	 * other overload, extrasInfosBehavior comes before group here.
	 */
	public void addKey(int idx, String text, VisuColor color, DataContext context,
			VisuMarker symbol, int extrasInfosBehavior, int group) {
		LegendItem li = new LegendItemEncoder(null, text, context, color,
				symbol, group, extrasInfosBehavior, chart_);
		keys_.add(idx, li);
		legend_.addLegendItem(li);
	}

	public void reverseKeys() {
		// Reverses only keys_; the order in legend_ is unchanged.
		Collections.reverse(keys_);
	}

	public void modifyLegendColors(int idx, VisuColor color) {
		// The entry at idx must be a LegendItemEncoder; an out-of-range idx throws
		// IndexOutOfBoundsException.
		LegendItemEncoder legendKey = (LegendItemEncoder) keys_.get(idx);
		legendKey.setColor(color);
	}

	public void modifyLegendSymbol(int idx, VisuMarker symbol) {
		LegendItemEncoder legendKey = (LegendItemEncoder) keys_.get(idx);
		legendKey.setVisuMarker(symbol);
	}

	public void modifyLegendSymbolAndColor(int idx, VisuMarker symbol,
			VisuColor color) {
		LegendItemEncoder legendKey = (LegendItemEncoder) keys_.get(idx);
		legendKey.setVisuMarker(symbol);
		legendKey.setColor(color);
	}

	/**
	 * The groups are read back in writeStandardRenderingInfos to build the Groups part of the
	 * rendering infos.
	 */
	public void setGroups(HashMap<Integer, LegendGroup> groups) {
		if (legend_ != null) {
			legend_.setGroups(groups);
		}
	}

	/**
	 * nlk 0 tells the layout helpers to count every entry of keys_ and to lay out the title.
	 */
	public void layout(Size bounds, boolean force) {
		if (horiz_)
			layoutH(bounds, 0, force);
		else
			layoutV(bounds, 0, force);
	}

	public void setExtraFont(VisuFont font) {
		xfont_ = font;
	}

	protected VisuFont getExtrafont() {
		return xfont_;
	}

	/**
	 * Returns the text to show for one key, or null when it should be skipped. A null or empty
	 * label gives an empty text of the default font height, so the row still has a height. Keys
	 * with flag -3 are measured in the extra font and are never turned into null. For other keys,
	 * a null or zero-width result means the label does not fit: it becomes null unless force_ is
	 * set, in which case an empty placeholder is returned.
	 */
	protected FormattedText layoutText(LegendItemEncoder key, String text,
			Size sz) {

		FormattedText ft;
		if (text == null || text.equals("")) {
			ft = new FormattedText(getFont(), defaultFontHeight_);
		} else {
			if (key.getFlagSpaceBeforeLabel() == -3) {
				ft = TextUtilities.getFormattedText(text, xfont_, 0, sz,
						getMode(), getOrientation(), TextUtilities.HighlightMode.COMPLETE,
						getGraphicInstance());
			} else {
				ft = TextUtilities
						.getFormattedText(text, getFont(), 0, sz, getMode(),
								getOrientation(), TextUtilities.HighlightMode.COMPLETE,
								getGraphicInstance());
				// If the content text cannot be display since the msg is bigger
				// than the available size of the box
				if (ft == null || ft.getWidth() == 0) {
					if (!force_) {
						ft = null;
					} else {
						ft = new FormattedText(getFont(), defaultFontHeight_);
					}
				}
			}
		}

		return ft;
	}

	/**
	 * Appends the ellipsis entry to a vertical layout. Its height is max("..." height,
	 * legendColorSpaceH_) + LEGEND_ROW_SPACE. If that would pass boundHeight, the last accepted
	 * key is rolled back: the maxima are restored, its height is subtracted and its text cleared
	 * so it is not drawn. Example: boundHeight 100, totalH_ 90, ellipsis height 20 and last key
	 * height 20 give 70 after rollback, then 90.
	 */
	protected void add3PointsV(Size s, double boundHeight,
			LegendItemEncoder lastKey, double lastKeyHeight, double lastMaxW,
			double lastMaxH) {
		double keyHeight;
		ftPrototype_ = TextUtilities.getFormattedText("...", getFont(), 0, s,
				getMode(), getOrientation(), getGraphicInstance());

		if (ftPrototype_ != null) {
			keyHeight = Math.max(ftPrototype_.getHeight(), legendColorSpaceH_)
			+ LEGEND_ROW_SPACE;

			if ((keyHeight + totalH_) > boundHeight) {
				// rollback one last entry
				maxW_ = lastMaxW;
				maxH_ = lastMaxH;
				totalH_ -= lastKeyHeight;
				if (lastKey != null)
					lastKey.setFormattedText(null);
			}

			totalH_ += keyHeight;
			{
				// The entry goes only into keys_, not legend_, and shares ftPrototype_ so
				// rendering can recognize it.
				LegendItemEncoder threePoints = new LegendItemEncoder("...", -1, chart_);
				threePoints.setFormattedText(ftPrototype_);
				keys_.add(threePoints);
			}

		} else {
			// If "..." cannot be measured, a zero height makes layoutV reject the legend unless
			// force_ is set.
			if (!force_)
				totalH_ = 0;
		}
	}

	/**
	 * Horizontal counterpart of add3PointsV that works on widths. The rollback of the last key is
	 * skipped in mode 2, where keysLayoutH has already reserved room for the ellipsis.
	 */
	protected void add3PointsH(Size s, double boundsWidth,
			LegendItemEncoder lastKey, double lastKeyWidth, double lastMaxW,
			double lastMaxH) {
		// Render three points in the
		// currentDefaultFont...

		double treePointsKeyWidth;
		ftPrototype_ = TextUtilities.getFormattedText("...", getFont(), 0, s,
				getMode(), getOrientation(), getGraphicInstance());

		if (ftPrototype_ != null) {
			treePointsKeyWidth = ftPrototype_.getWidth();

			if (treePointsKeyWidth + totalW_ > boundsWidth
					&& getMode() != 2) {
				// rollback one last entry
				maxW_ = lastMaxW;
				maxH_ = lastMaxH;
				totalW_ -= lastKeyWidth;
				if (lastKey != null)
					lastKey.setFormattedText(null);
			}

			totalW_ += treePointsKeyWidth;
			{
				LegendItemEncoder threePoints = new LegendItemEncoder("...", -1, chart_);
				threePoints.setFormattedText(ftPrototype_);
				keys_.add(threePoints);
			}

		} else {
			// A zero width makes layoutH reject the legend unless force_ is set.
			if (!force_)
				totalW_ = 0;
		}
	}

	/**
	 * Drops the title and restores keyCount_ to a given value, so a retry without the title starts
	 * from that count.
	 */
	protected void resetLegendtitle(int keyCount) {
		if (titleBox_ != null) {
			titleBox_ = null;

		}
		keyCount_ = keyCount;
		lastKey_ = null;
	}

	/**
	 * Fits keys top to bottom. boundHeight includes one extra row gap because the final size drops
	 * the last row's gap. Example: bounds height 120 and margin 5 give marg2_ 10 and boundHeight
	 * 120 - 10 + 6 = 116. Labels get the width left after the margins and the symbol column.
	 */
	private void keysLayoutV(int nlk, boolean hasTitle) {

		boolean isTruncatedMode = getMode() == 2;

		double w = bounds_.getWidth() - marg2_ - legendColorSpaceW_;
		double textHeight;
		String text;
		FormattedText ft;
		Size s;
		// In mode 1 the text size has zero height; in other modes the height is at least one
		// symbol row.
		if (getMode() == 1)
			s = new Size(w, 0);
		else {
			s = new Size(w, Math.max(bounds_.getHeight() - marg2_, legendColorSpaceH_));
		}

		double lastMaxW = 0, lastMaxH = 0;
		double lastKeyHeight = 0;
		double keyHeight = 0;
		double boundHeight = bounds_.getHeight() - marg2_ + LEGEND_ROW_SPACE;
		int initialKeyCount = keyCount_;

		for (Iterator<LegendItem> itr = keys_.iterator(); itr.hasNext();) {

			LegendItem okey = itr.next();
			if (okey instanceof GradientLegendItemEncoder)
				continue;
			LegendItemEncoder key = (LegendItemEncoder) okey;

			text = (key.getLabel() == null ? null : key.getLabel().trim());
			boolean nosymbol = key.getFlagSpaceBeforeLabel() == -2;

			// Keys without a symbol (flag -2) get the full inner width.
			Size sz = nosymbol ? new Size(bounds_.getWidth() - marg2_, s
					.getHeight()) : s;
			ft = layoutText(key, text, sz);

			if (ft != null) {
				textHeight = ft.getHeight();
				keyHeight = Math.max(textHeight, legendColorSpaceH_)
				+ LEGEND_ROW_SPACE;

				// The key fits. The previous maxima and this key's height are saved so an ellipsis
				// can later roll it back.
				if (keyHeight + totalH_ <= boundHeight) {
					totalH_ += keyHeight;
					lastMaxW = maxW_;
					lastMaxH = maxH_;
					lastKeyHeight = keyHeight;
					key.setFormattedText(ft);
					lastKey_ = key;
					// In mode 2 the label width is rounded up to a whole pixel.
					double labelWidth = isTruncatedMode ? DrawArea
							.iCeil(ft.getWidth())
							: ft.getWidth();

					boolean hasFakeData = getChart().getGraphicInstance()
					.getFeeder()
					.hasFakeDataContainers();
					labelWidth = hasFakeData ? Math.max(labelWidth,
							FAKE_LEGEND_LABEL_FONT_MIN_SIZE) : labelWidth;
					maxW_ = Math.max(labelWidth
							+ (nosymbol ? 0 : legendColorSpaceW_), maxW_);
					maxH_ = Math.max(keyHeight, maxH_);
					none_ = false;

					keyCount_++;
				} else if (keyCount_ > 1 || force_) {
					add3PointsV(s, boundHeight, lastKey_, lastKeyHeight,
							lastMaxW, lastMaxH);
					return;
				} else {
					if (hasTitle) {
						resetLegendtitle(initialKeyCount);
						totalH_ = 0;
						maxW_ = 0.0;
						maxH_ = 0.0;
						keysLayoutV(nlk, false);
					} else {
						totalH_ = 0;
					}

					return;
				}
			}
		}
		// Special case where the size of the box is to small to be render
		int keysCount = nlk == 0 ? keys_.size() : nlk;
		if (ftPrototype_ == null && keysCount != keyCount_) {
			add3PointsV(s, boundHeight, lastKey_, lastKeyHeight, lastMaxW,
					lastMaxH);
		}

	}

	/**
	 * Second step layout for Legend keyes in HORIZONTAL format
	 * 
	 * @param titleHeight
	 *            The height of the title region
	 */
	protected void extraKeyLayoutH(double titleHeight) {

		double keyWidth;
		double textHeight;
		String text;
		FormattedText ft;
		Size sz;
		double w;
		// Height of the block below the title row, where the extra info keys are stacked.
		double h = bounds_.getHeight() - marg2_;

		// In mode 1 the text may be at least one symbol row tall.
		if (getMode() == 1) {
			h = Math.max(h, legendColorSpaceH_);
		}

		for (Iterator<LegendItem> itr = keys_.iterator(); itr.hasNext();) {

			LegendItem okey = itr.next();

			if (okey instanceof GradientLegendItemEncoder)
				continue;
			LegendItemEncoder key = (LegendItemEncoder) okey;

			int flagSpaceBeforeLabel = key.getFlagSpaceBeforeLabel();
			// Regular keys (flag -1) have already been placed in the row; only the other keys are
			// stacked here.
			if (flagSpaceBeforeLabel == -1) {
				continue;
			}

			text = (key.getLabel() == null ? null : key.getLabel().trim());

			boolean nosymbol = flagSpaceBeforeLabel == -2;
			if (nosymbol) {
				w = Math.max(LEGEND_LABEL_MIN_WIDTH, bounds_.getWidth() - marg2_);
				sz = new Size(w, h);
			} else {
				w = Math.max(LEGEND_LABEL_MIN_WIDTH, bounds_.getWidth() - marg2_);
				sz = new Size(w - legendColorSpaceW_, h);
			}
			ft = layoutText(key, text, sz);

			if (ft != null) {
				// The key width is the label plus, when there is a symbol, the symbol column and a
				// column gap if the label is not empty. Example: label 50 and legendColorSpaceW_
				// 21 give 50 + 21 + 4 = 75.
				keyWidth = ft.getWidth()
				+ (nosymbol ? 0 : legendColorSpaceW_
						+ (ft.getWidth() > 0 ? LEGEND_COLUMN_SPACE : 0));
				textHeight = ft.getHeight();

				// Stacking stops at the first key whose height passes titleHeight; the keys after
				// it get no text here.
				if (textHeight + totalH_ <= titleHeight) {
					totalH_ += textHeight;
					totalW_ = Math.max(totalW_, keyWidth);
					key.setFormattedText(ft);

					maxW_ = Math.max(keyWidth, totalW_);
					maxH_ = Math.max(textHeight, maxH_);
					none_ = false;

					keyCount_++;
				} else {
					break;
				}
			}
		}
	}

	/**
	 * Fits keys left to right and returns the title height actually kept. "..." is measured first
	 * at the height left below the title. If it cannot be measured, the title is dropped and the
	 * measure is retried with the full inner height.
	 */
	private double keysLayoutH(int nlk, boolean hasTitle, double titleH) {

		double titleHeight = titleH;
		double keyWidth;
		Size sz;
		double h = bounds_.getHeight() - marg2_ - titleHeight;
		FormattedText ft = TextUtilities.getFormattedText("...", getFont(), 0,
				new Size(0, h), 0, getOrientation(),
				getGraphicInstance());

		double tpWidth = ft == null ? 0 : ft.getWidth();
		if (ft == null) {
			if (hasTitle) {
				// Reset the Title => update keyCount_
				resetLegendtitle(keyCount_);
			}
			titleHeight = 0;
			tpWidth = 0;
			ft = TextUtilities.getFormattedText("...", getFont(), 0, new Size(
					0, h), 0, getOrientation(),
					getGraphicInstance());
			tpWidth = ft == null ? 0 : ft.getWidth();
		}

		h = bounds_.getHeight() - marg2_ - titleHeight;

		Size s;
		double w;
		// In mode 1 the inner width is shared evenly among the keys, with a floor. Example: inner
		// width 290 and 5 keys give 58 each; 8 keys would give 36.25, raised to 40.
		if (getMode() == 1) {
			w = (bounds_.getWidth() - marg2_)
			/ (nlk == 0 ? keys_.size() : nlk);
			w = Math.max(w, LEGEND_LABEL_MIN_WIDTH);
			s = new Size(w, Math.max(h, legendColorSpaceH_));
		} else {
			s = new Size(0, h);
		}

		double lastMaxW = 0, lastMaxH = 0;
		double lastKeyWidth = 0;
		double boundsWidth = bounds_.getWidth() - marg2_;
		double boundHeight = h;
		// In mode 2 regular labels are cut to fit into what is left of this width.
		double truncatedLabelWidth = boundsWidth;
		int keysCount = nlk == 0 ? keys_.size() : nlk;

		for (Iterator<LegendItem> itr = keys_.iterator(); itr.hasNext();) {
			LegendItem okey = itr.next();

			if (okey instanceof GradientLegendItemEncoder)
				continue;
			LegendItemEncoder key = (LegendItemEncoder) okey;

			String text = key.getLabel() == null ? null : key.getLabel()
					.trim();

			int flagSpaceBeforeLabel = key.getFlagSpaceBeforeLabel();
			boolean nosymbol = flagSpaceBeforeLabel == -2;

			if (flagSpaceBeforeLabel == -1) {
				// Keep the default size
				sz = s;
				// Mode 2 limits a regular label to the row space left, keeping room for "...", a
				// symbol column and a gap unless this is the last key. Example: 290 - 200 - (12 +
				// 21 + 4) = 53. At least 1 pixel is kept.
				if (getMode() == 2) {
					double maxWidth = truncatedLabelWidth - totalW_
					- ((keyCount_ == keysCount - 1) ? 0 : tpWidth
							+ legendColorSpaceW_ + LEGEND_COLUMN_SPACE);
					// keep at least 1 pixel for the truncated label
					maxWidth = Math.max(1, maxWidth);
					sz = new Size(maxWidth, h);
				}

			} else if (nosymbol) {
				w = Math.max(LEGEND_LABEL_MIN_WIDTH, bounds_.getWidth() - marg2_);
				sz = new Size(w, s.getHeight());
			} else {
				// leave room for the symbol
				w = Math.max(LEGEND_LABEL_MIN_WIDTH, bounds_.getWidth() - marg2_);
				sz = new Size(w - legendColorSpaceW_, s.getHeight());
			}
			ft = layoutText(key, text, sz);

			if (ft != null) {
				double labelWidth = ft.getWidth();
				boolean hasFakeData = getChart().getGraphicInstance()
				.getFeeder()
				.hasFakeDataContainers();
				labelWidth = hasFakeData ? Math.max(labelWidth,
						FAKE_LEGEND_LABEL_FONT_MIN_SIZE) : labelWidth;
				keyWidth = labelWidth
				+ (nosymbol ? 0 : legendColorSpaceW_
						+ (labelWidth > 0 ? LEGEND_COLUMN_SPACE : 0));
				// Regular keys that overflow the row, and all non-regular keys, take this branch.
				// Keys with flag -2 or -3 are stacked below the row when their height fits. Any
				// other case ends the row: if keys were placed, the info keys are stacked and
				// "..." is appended.
				if (flagSpaceBeforeLabel != -1
						|| (keyWidth + totalW_) > boundsWidth) {
					if (flagSpaceBeforeLabel == -2
							|| flagSpaceBeforeLabel == -3) {
						// See if can add the height
						if (ft.getHeight() + totalH_ <= boundHeight) {
							totalH_ += ft.getHeight();
							totalW_ = Math.max(totalW_, keyWidth);

							lastMaxW = maxW_;
							lastMaxH = maxH_;
							lastKeyWidth = keyWidth;
							key.setFormattedText(ft);
							lastKey_ = key;
							maxW_ = Math.max(keyWidth, totalW_);
							maxH_ = Math.max(ft.getHeight(), maxH_);
							none_ = false;

							keyCount_++;
						}
					} else {
						if (keyCount_ > 0) {
							extraKeyLayoutH(boundHeight - titleHeight);
							add3PointsH(s, boundsWidth, lastKey_,
									lastKeyWidth, lastMaxW, lastMaxH);
						}

						return titleHeight;
					}
				} else {
					// The key fits in the row. Widths add up and totalH_ becomes the tallest key
					// so far, since there is only one row.
					totalW_ += keyWidth;
					lastMaxW = maxW_;
					lastMaxH = maxH_;
					lastKeyWidth = keyWidth;
					key.setFormattedText(ft);
					lastKey_ = key;
					maxW_ = Math.max(keyWidth, maxW_);
					maxH_ = Math.max(ft.getHeight(), maxH_);

					// change the totalHeight since we are in HORIZONTAL
					totalH_ = maxH_;
					none_ = false;
					// Keep the count for the next layout level
					keyCount_++;
				}
			}
		}
		// Special case where the size of the box is to small to be render
		if (ftPrototype_ == null && keysCount != keyCount_ && keyCount_ != 0)
			add3PointsH(s, boundsWidth, lastKey_, lastKeyWidth, lastMaxW,
					lastMaxH);
		else
			totalW_ = totalW_ <= 0 ? totalW_ : Math.max(totalW_, maxW_);

		return titleHeight;
	}

	/**
	 * Starts every pass: sets marg2_ and the default font height, lays out the title, and seeds
	 * maxW_ and maxH_ to at least one symbol column and row. The returned height includes the gap
	 * after the title.
	 */
	protected Size layoutTitle(int nlk) {
		FormattedText emptyText;
		double titleH = 0.0;
		double titleW = 0.0;
		marg2_ = 2 * getMargin();

		emptyText = TextUtilities.getFormattedText("0", getFont(),
				0, Size.ZERO_SIZE,
				getMode(), getOrientation(), getGraphicInstance());
		defaultFontHeight_ = (emptyText == null ? 0 : emptyText.getHeight());

		// Step 2: Layout the title
		if (nlk == 0 && titleBox_ != null) {

			Size tsize = new Size(bounds_.getWidth() - marg2_, bounds_.getHeight()
					- marg2_ - LEGEND_ROW_SPACE);

			if (tsize.getWidth() <= 0 || tsize.getHeight() <= 0) {
				titleH = 0;
				titleW = 0;
				titleBox_ = null;
			} else {
				titleBox_.layout(tsize);
				titleH = titleBox_.getPreferredSize().getHeight()
				+ LEGEND_ROW_SPACE;
				titleW = titleBox_.getPreferredSize().getWidth();

				// A title that measures zero in either direction is dropped rather than kept as an
				// empty box.
				if (titleH == 0 || titleW == 0) {
					titleH = 0;
					titleW = 0;
					titleBox_ = null;
				}
			}
		}

		maxW_ = Math.max(legendColorSpaceW_, titleW);
		maxH_ = legendColorSpaceH_;

		return new Size(titleW, titleH);
	}

	/**
	 * A zero size marks the legend as not laid out; in force mode the size and the title are kept.
	 */
	protected void resetLegend() {
		// Don't reset legend is the full auto mode is activated
		if (!force_) {
			setSize(Size.ZERO_SIZE);
			titleBox_ = null;
		}
	}

	/**
	 * totalH_ starts at the title height, so keysLayoutV fits keys into the height left below the
	 * title.
	 */
	protected void layoutV(Size bounds, int nlk, boolean force) {
		bounds_ = bounds;
		force_ = force;
		// Step 1: fill in some default settings
		Size titleSize = layoutTitle(nlk);
		totalH_ = titleSize.getHeight();

		// Step 3: Layout the keys
		keysLayoutV(nlk, true);

		// Step 4: Allocate the size of the legend and the title box!

		if (none_ || totalH_ <= 0 || keyCount_ == 0
				|| totalH_ + marg2_ > bounds_.getHeight() + LEGEND_ROW_SPACE) {
			resetLegend();
			return;
		}

		double neww = maxW_ + marg2_;
		// don't render a legend that is wider than the chart
		// mark the legend as not layout and abort
		// Don't reset legend is the full auto mode is activated
		if (neww > bounds_.getWidth()) {
			resetLegend();
			return;
		}

		neww = Math.ceil(neww);
		// The last row's gap is removed before the margins are added. Example: a title row of 20
		// and two keys of 20 give totalH_ 60, and margin 5 gives ceil(54) + 10 = 64.
		setSize(new Size(neww, Math.ceil(totalH_ - LEGEND_ROW_SPACE) + marg2_));

		// The title is laid out again at the final inner width, with one pixel of slack and
		// without its trailing gap.
		if (titleBox_ != null)
			titleBox_.layout(new Size(neww - marg2_ + 1, titleSize.getHeight()
					+ 1 - LEGEND_ROW_SPACE));
	}

	/**
	 * Layout this Legend box in a HORIZONTAL mode the number of key (nlk) and
	 * the force mode (force)
	 * 
	 * @param bounds
	 *            The available size that can be used to layout this
	 *            {@link LegendBox}
	 * @param nlk
	 *            The number of items that need to layout or used by this
	 *            {@link LegendBox}
	 * @param force
	 * 
	 * @see Box#getSize()
	 * @see Box#getOrientation()
	 * @see Box#getMode()
	 */
	protected void layoutH(Size bounds, int nlk, boolean force) {
		bounds_ = bounds;
		force_ = force;

		double neww, newh, titleH;
		// Step 1: fill in some default settings
		Size titleSize = layoutTitle(nlk);
		// Starting at minus the column gap cancels the gap counted in the last key's width.
		// Example: two keys of 75 give -4 + 150 = 146.
		totalW_ = -LEGEND_COLUMN_SPACE;
		totalH_ = legendColorSpaceH_;
		maxW_ = Math.max(legendColorSpaceW_, titleSize.getWidth());
		maxH_ = legendColorSpaceH_;

		// Step 2: Layout the keys
		titleH = keysLayoutH(nlk, true, titleSize.getHeight());

		// Step 3: Allocate the size of the legend and the title box!
		if (none_ || totalW_ <= 0 || keyCount_ == 0
				|| totalW_ + marg2_ > bounds.getWidth()) {

			resetLegend();
			return;
		}

		// Height is the row plus stacked info keys, the margins and the title height that
		// keysLayoutH kept.
		newh = totalH_ + marg2_ + titleH;

		// don't render a legend that is wider or higher than the chart
		// mark the legend as not layout and abort
		// Don't reset legend is the full auto mode is activated
		if (newh > bounds.getHeight()) {
			resetLegend();
			return;
		}

		newh = Math.ceil(newh);
		neww = Math.ceil(totalW_) + marg2_;
		setSize(new Size(neww, newh));
		if (titleBox_ != null)
			titleBox_.layout(new Size(neww - marg2_ + 1, titleH + 1
					- LEGEND_ROW_SPACE));
	}

	/**
	 * Runs the render walk with no draw area, so only the title and item regions are built and
	 * added to the map.
	 */
	public void getMap(VisuGraphicMap graphicMap, double x, double y) {
		getRenderMap(null, graphicMap, x, y, true, null);
	}

	/**
	 * Records the fill, edge and thickness in renderingInfos when given, then draws the background
	 * rectangle and an edge rectangle with a transparent fill over it.
	 */
	protected void renderBorder(IDrawArea da, double x, double y,
			Map<String, Object> renderingInfos) {

		VisuColor bgColor = getBgColor();
		VisuColor edgeColor = getEdgeColor();
		int borderThickness = getBorder();

		if (renderingInfos != null) {
			if (bgColor != null)
				renderingInfos.put("fillColor", XColor.flashString(bgColor));
			if (edgeColor != null)
				renderingInfos.put("edgeColor", XColor.flashString(edgeColor));
			renderingInfos.put("edgeThickness", borderThickness);
		}

		Size size = getSize();
		// Render the background frame
		da.rect(x, y, x + size.getWidth(), y + size.getHeight(),
				VisuColor.MARKER, bgColor, 0,
				15, borderThickness, 5);

		// Render the border frame
		da.rect(x, y, x + size.getWidth(), y + size.getHeight(), edgeColor,
				VisuColor.TRANSPARENT, 0, 15,
				borderThickness, 5);
	}

	/**
	 * A null size means no layout result, so nothing is drawn. The geometry, legend type and
	 * orientation are recorded before drawing.
	 */
	@Override
	public void render(IDrawArea da, double x, double y,
			Map<String, Object> renderingInfos) {

		Size legendSize = getSize();
		if (legendSize == null)
			return;

		if (renderingInfos != null) {
			renderingInfos.put("width", legendSize.getWidth());
			renderingInfos.put("height", legendSize.getHeight());
			renderingInfos.put("x", x);
			renderingInfos.put("y", y);
			renderingInfos.put("type", getLegend().getLegendType().getName());
			renderingInfos.put("horizontal", isHorizontal());
		}

		// Render the border frame
		renderBorder(da, x, y, renderingInfos);

		getRenderMap(da, null, x, y, renderingInfos);
	}

	/**
	 * Returns the y below the title: y plus the title height and a row gap, cut to an int, or y
	 * unchanged when no title is shown. With a draw area the title is drawn; without one, the
	 * title region gets the title's rectangle and data context and is added to the map.
	 */
	protected double titleRender(IDrawArea da, VisuGraphicMap map, double x,
			double y, boolean doTitle, Map<String, Object> titleInfos) {

		double res = y;
		boolean displayTitle = doTitle && titleBox_ != null;

		if (titleInfos != null)
			titleInfos.put("display", displayTitle);

		if (displayTitle) {

			if (da != null) {

				da
				.startGroup(
						"TITLE",
						new Object[] { "regionId",
								titleRegion_.getId(), "i", 0 },
								null);

				Size sl = getSize();
				Size st = titleBox_.getSize();
				// Force the title to span on the whole legend width
				if (st.getWidth() < sl.getWidth() - getMargin() * 2) {
					titleBox_.layout(new Size(sl.getWidth() - getMargin() * 2, st
							.getHeight() + 1));
				}

				titleBox_.render(da, x, y, true, false, titleInfos);
				da.endGroup();
			} else {
				// Configure the title region
				titleRegion_.setRegionCoordinates(new RegionCoordinates(
						RegionShape.RECTANGLE, new double[] { x, y,
								x + titleBox_.getWidth(), y + titleBox_.getHeight() }));

				DataContext dc;
				if (legendIndex_ >= 0)
					dc = chart_.getLegendTitleDataContext(legendIndex_);
				else
					dc = chart_.getLegendTitleDataContext();

				((Region) titleRegion_).setDataContext(dc);

				if (map != null)
					map.addRegion(titleRegion_);
			}

			res += (int) (titleBox_.getHeight() + LEGEND_ROW_SPACE);
		}

		return res;
	}

	/**
	 * Draws one key's symbol and label at dx, dy inside an ITEM group bound to the key's data
	 * context. A null key stands for the ellipsis entry and falls back to no color, flag -1 and a
	 * diamond.
	 */
	protected void basicKeyRender(IDrawArea da, double dx, double dy,
			LegendItemEncoder key, FormattedText ft, IRegion keyRegion) {
		double dx0;
		double dy0;
		VisuColor color = null;
		DataContext dc = null;
		int flag = -1;
		VisuMarker shape = VisuMarker.STANDARD_DIAMOND;

		if (key != null) {
			color = key.getColor();
			dc = key.getDataContext();
			flag = key.getFlagSpaceBeforeLabel();
			shape = key.getVisuMarker();
		}

		boolean hasNoSymbol = flag == -2;
		dx0 = dx;
		dy0 = dy;

		String regionId = (keyRegion == null ? null : keyRegion.getId());
		da.startGroup("ITEM", new Object[] { "regionId", regionId },
				null);
		da.setCurrentDataContext(dc);

		// Render the symbol
		double dya, dyText;
		double y;
		double gap;

		// gap is how much taller the text is than a symbol row; negative when the symbol row is
		// taller.
		gap = ft.getHeight() - legendColorSpaceH_;

		if (ft != ftPrototype_) {
			y = dy + LEGEND_COLUMN_SPACE / 2;
			dyText = dy0;
			dya = y;
			// vertical alignment bits
			switch (getAlignment() & 0x38) {
			case 16:
				if (gap > 0) {
					dya += gap / 2;
				} else {
					dyText -= gap / 2;
				}
				break;
			case 32:
				if (gap > 0) {
					dya += gap;
				} else {
					dyText -= gap;
				}
				break;
			default:
				break;
			}

			// No symbol is drawn when the color is the VisuColor.MARKER instance. Right-to-left
			// vertical legends put the symbol at the right edge; horizontal ones put it after the
			// text.
			if (color != VisuColor.MARKER) {
				if (isLTR_) {
					renderSymbol(da, shape, dx0, dya, 0, color);
				} else {
					if (!horiz_)
						renderSymbol(da, shape, dx0 + getWidth()
								- getMargin() - (hasNoSymbol ? 0 : legendColorSpaceW_),
								dya, 0, color);
					else
						renderSymbol(da, shape, dx0 + LEGEND_SYMBOL_TEXT_SPACE
								+ ft.getWidth(), dya, 0, color);
				}
			}
		} else {
			// The ellipsis has no symbol; its text is shifted by half the gap.
			dyText = dy0 - gap / 2;
		}

		dx0 = dx;
		if (!horiz_) {
			// horizontal alignment bits
			switch (getAlignment() & 0x47) {
			case 2:
				dx0 += (getWidth()
						- ft.getWidth()
						- getMargin()*2
						- (key == null ? 0 : hasNoSymbol ? 0
								: legendColorSpaceW_)) / 2d;
				break;
			case 4:
				dx0 += getWidth() - ft.getWidth() - getMargin()*2
				- (hasNoSymbol ? 0 : legendColorSpaceW_);
				break;
			default :
				break;
			}
		}

		// Left to right, the text starts after the symbol column (none for the ellipsis or
		// no-symbol keys); right to left, it starts at the margin.
		double xOffset;
		if (isLTR_) {
			xOffset = (key != null && !hasNoSymbol ? legendColorSpaceW_ : 0);
		} else {
			xOffset = getMargin();
		}

		// Render the text of the key
		da.drawText(ft, dx0 + xOffset, dyText, 9);
		// Cleared so later drawing is not bound to this key's data context.
		da.setCurrentDataContext(null);
		da.endGroup();
	}

	/**
	 * Returns a two-element array: the next region index, which grows only when a region is made,
	 * and the region or null. The region rectangle runs from mapX to mapX1 and is as tall as the
	 * taller of the text and a symbol row.
	 */
	protected Object[] basicKeyMap(LegendItemEncoder key, FormattedText ft,
			double dx, double dy, RegionDef regionDef, int index) {
		int regionIdx = index;
		DataContext dc = null;
		int flag = -1;

		if (key != null) {
			dc = key.getDataContext();
			flag = key.getFlagSpaceBeforeLabel();
		}

		// No region without text, nor for an empty label without symbol
		if (ft == null || (flag == -2 && ft.getFullText().equals(
				"")))
			return new Object[] { regionIdx, null };

		boolean hasNoSymbol = flag == -2;
		double mapSizeOffset = 0;

		if (!horiz_) {
			switch (getAlignment() & 0x47) {
			case 2:
				mapSizeOffset = (getWidth()
						- ft.getWidth()
						- getMargin()*2
						- (key == null ? 0 : hasNoSymbol ? 0
								: legendColorSpaceW_)) / 2d;
				break;
			case 4:
				mapSizeOffset = getWidth() - ft.getWidth() - getMargin()*2
				- (hasNoSymbol ? 0 : legendColorSpaceW_);
				break;
			default :
				break;
			}
		}

		// Regions are created under the root legend region, numbered by index.
		IRegion region = getRoot().dynamicRegion(regionDef, regionIdx++);

		double mapX, mapX1;
		if (isLTR_) {
			// Left to right, a regular non-ellipsis key's region covers the symbol column plus a
			// gap minus the margin, and adds the alignment offset. Keys with flag -3 start after
			// the symbol column.
			double mapWidth = ft.getWidth()
			+ (ft == ftPrototype_
					|| flag != -1 ? 0 : legendColorSpaceW_
							+ LEGEND_COLUMN_SPACE - getMargin()) + mapSizeOffset;
					mapX = flag == -3 ? dx + legendColorSpaceW_ : dx;
					mapX1 = mapX + mapWidth;
		} else {
			mapX = dx + getMargin()
					+ mapSizeOffset - LEGEND_COLUMN_SPACE;
			double legendOffset = (ft != ftPrototype_
					&& flag == -1
					|| flag == -2 ? 0 : legendColorSpaceW_
							+ LEGEND_COLUMN_SPACE - getMargin());
			// Right to left, a vertical legend's region ends near the right edge minus the symbol
			// column; a horizontal one ends after the text and, for regular keys, the symbol
			// column.
			if (!horiz_) {
				// For Vertical legend
				mapX1 = dx + getWidth() - legendOffset
				- (flag == -3 ? getMargin() : getMargin()*2);
			} else {
				// For horizontal legend
				mapX1 = dx + ft.getWidth()
				+ (ft == ftPrototype_
						|| flag != -1 ? 0 : legendColorSpaceW_
								+ LEGEND_COLUMN_SPACE - getMargin());

			}
		}

		// Configure the item region
		RegionCoordinates coords = new RegionCoordinates(
				RegionShape.RECTANGLE, new double[] { mapX, dy, mapX1,
						dy + Math.max(ft.getHeight(), legendColorSpaceH_) });
		region.setRegionCoordinates(coords);
		region.setDataContext(dc);

		return new Object[] { regionIdx, region };
	}

	protected void getRenderMap(IDrawArea da, VisuGraphicMap map, double x,
			double y, Map<String, Object> renderingInfos) {
		getRenderMap(da, map, x, y, true, renderingInfos);
	}

	/**
	 * The single walk shared by rendering and mapping: da is null for map-only passes and map is
	 * null for draw passes. The title comes first, then every key that has a text, each placed by
	 * basicKeyMap and drawn by basicKeyRender.
	 */
	protected void getRenderMap(IDrawArea da, VisuGraphicMap map, double x,
			double y, boolean doTitle, Map<String, Object> renderingInfos) {
		Map<String, Object> titleInfos;
		FormattedText ft;
		double dx;
		double dy0, dy;
		int flag;
		boolean isEllipsis;

		dx = x + getMargin();
		dy0 = y + getMargin();

		// first do the title for logical map
		titleInfos = null;

		if (renderingInfos != null) {
			titleInfos = new HashMap<String, Object>();
			renderingInfos.put("Title", titleInfos);
		}

		dy0 = titleRender(da, map, dx, dy0, doTitle, titleInfos);

		// create a list of regions that will be used to create the regions
		int index = 0;
		// The item region definition is loaded once and cached.
		if (legendRegionDef_ == null)
			legendRegionDef_ = chart_.getRootSettings().getRegionDef().getRegion(
			"root/legend/legendItem");

		RegionDef regionDef = legendRegionDef_;
		// Dynamic regions are cleared each time so repeated calls do not pile up duplicates.
		getRoot().removeAllDynamicRegions();

		if (horiz_) {
			double titleH;
			// A horizontal legend with an index and no fixed height centers its content
			// vertically. Example: height 60, title 0, totalH_ 30 and marg2_ 10 move it down 10.
			if (legendIndex_ >= 0 && !isFixedBounds(horiz_)) {
				titleH = titleBox_ != null ? titleBox_.getHeight()
						+ LEGEND_ROW_SPACE : 0;
						dy0 += (getHeight() - titleH - totalH_ - marg2_) / 2f;
			}
		}
		if (da != null) {
			da.startGroup("ITEMS", 1.7E308, 1.7E308,
					1.7E308, 1.7E308, null, 0);
		}

		// Standard infos are written before the items so the map holds them even when no item is
		// drawn.
		writeStandardRenderingInfos(renderingInfos);
		// Iterator through the list of keys and call basicKeyRender
		double treePointsX = dx;
		double treePointsY = dy0;
		for (Iterator<LegendItem> test = keys_.iterator(); test.hasNext();) {
			LegendItemEncoder key = (LegendItemEncoder) test.next();

			ft = key.getFormattedText();
			// The ellipsis is recognized by identity with ftPrototype_ and handled as a null key.
			isEllipsis = ft == ftPrototype_;
			if (isEllipsis)
				key = null;

			// Keys that got no text during layout are skipped.
			if (ft == null || key instanceof GradientLegendItemEncoder)
				continue;

			flag = key == null ? -1 : key.getFlagSpaceBeforeLabel();
			boolean hasNoSymbol = flag == -2;

			// Set the last x,y position in case of the 3 points are the last
			if (horiz_ && isEllipsis) {
				dx = treePointsX;
				dy0 = treePointsY;
			}

			// if vectorial, center text
			dy = dy0;
			// In mode 1 horizontal legends, each label is aligned within the tallest key by the
			// vertical bits, floored to whole pixels.
			if (horiz_ && getMode() == 1) {
				switch (getAlignment() & 0x38) {
				case 16:
					dy = dy0 + DrawArea.iFloor((maxH_ - ft.getHeight()) / 2);
					break;
				case 32:
					dy = dy0 + DrawArea.iFloor(maxH_ - ft.getHeight());
					break;
				}
			}

			// Add more space between two major formatted text. This value
			// represent the half space used in the column
			if (horiz_ && hasNoSymbol)
				dy += LEGEND_ROW_SPACE;

			Object[] basicKeyMap = basicKeyMap(key, ft, dx, dy, regionDef,
					index);
			index = ((Integer) basicKeyMap[0]).intValue();
			IRegion keyRegion = (IRegion) basicKeyMap[1];

			if (map != null && keyRegion != null)
				map.addRegion(keyRegion);

			if (da != null)
				basicKeyRender(da, dx, dy, key, ft, keyRegion);

			// Regular keys in a row move right by their text, symbol column and gap; other keys
			// start a new line at the left margin. Vertical legends always move down one row.
			if (horiz_) {
				if (flag == -1) {
					double symbolSpace = legendColorSpaceW_;
					double interSpace = LEGEND_COLUMN_SPACE;
					if (hasNoSymbol) {
						symbolSpace = 0;
						interSpace = 0;
					}
					dx += ft.getWidth() + symbolSpace + interSpace;
					treePointsX = dx;
					treePointsY = dy0;
				} else {
					dx = x + getMargin();
					dy0 += Math.max(ft.getHeight(), legendColorSpaceH_)
					+ LEGEND_ROW_SPACE;
				}
			} else {
				dy0 += Math.max(ft.getHeight(), legendColorSpaceH_)
				+ LEGEND_ROW_SPACE;
			}
		}

		if (da != null)
			da.endGroup();
	}
	
	/**
	 * Fills a StandardInfos map with spacing, sizes, fonts, reading order, legend groups, items,
	 * info entries and a shape palette. Nested maps are keyed by index strings ("0", "1", …) to
	 * keep their order.
	 */
	protected void writeStandardRenderingInfos (Map<String, Object> renderingInfos) {

		
		if (renderingInfos != null) {

			// standard "infos" node
			Map<String, Object> standardInfos = new HashMap<String, Object>();
			renderingInfos.put("StandardInfos", standardInfos);

			// textMode
			int textMode = 1;
			// Always reported as 1.
			standardInfos.put("textMode", textMode);

			// alignment
			int alignment = getAlignment();
			standardInfos.put("textAlignment", alignment);
			
			// margin
			int margin = getMargin();
			standardInfos.put("margin", margin);
			
			// border
			int border = getBorder();
			standardInfos.put("border", border);

			
			// column and row spaces
			standardInfos.put("columnSpace", new Double(LEGEND_COLUMN_SPACE));
			standardInfos.put("symbolTextSpace", new Double(LEGEND_SYMBOL_TEXT_SPACE));
			standardInfos.put("rowSpace", new Double(LEGEND_ROW_SPACE));
			
			// symbol size
			standardInfos.put("symbolSizeH", new Double(legendSymbolSizeH_));
			standardInfos.put("symbolSizeV", new Double(legendSymbolSizeW_));
			
			// legend color space
			standardInfos.put("legendColorSpaceH", new Double(legendColorSpaceH_));
			standardInfos.put("legendColorSpaceW", new Double(legendColorSpaceW_));
			
			// label min size
			standardInfos.put("legendLabelMinWidth", new Double(LEGEND_LABEL_MIN_WIDTH));
			

			// fonts
			{
				VisuFont font = getFont();
		        // Font strings are scaled by the graphic instance's font resolution factor.
		        double fontResolutionFactor = getGraphicInstance().getFontResolutionFactor();
				if (font != null) {
					renderingInfos.put("itemFont", XFont.flashString(font, fontResolutionFactor));
					renderingInfos.put("staticExtraInfoFont", XFont.flashString(font, fontResolutionFactor));
				}

				VisuFont extrafont = getExtrafont();
				if (extrafont != null)
					renderingInfos.put("dynamicExtraInfoFont", XFont.flashString(extrafont, fontResolutionFactor));
			}
			
			// LTR / RTL
			standardInfos.put("ltr", isLTR_);
 
			// Legend groups (and path)
			Collection<LegendGroup> legendGroups = getLegend().getGroupValues();
			if(legendGroups != null) {
				
				// builds a nested structure of maps, one per group
				Map<String, Object> itemsGroupsInfos = new HashMap<String, Object>();
				standardInfos.put("Groups", itemsGroupsInfos);
				int groupIndex = 0;
				for(LegendGroup legendGroup : legendGroups) {
					
					// Static settings
					{
						Map<String, Object> itemsGroupsGroupInfos = new HashMap<String, Object>();
						itemsGroupsInfos.put(Integer.toString(groupIndex), itemsGroupsGroupInfos);
						
						// ID
						{
							Object id = legendGroup.getId();
							itemsGroupsGroupInfos.put("id", id);
						}
						
						// color
						{
							VisuColor legendGroupColor = legendGroup.getColor();
							if (legendGroupColor != null)
								itemsGroupsGroupInfos.put("color", XColor.flashString(legendGroupColor));
						}
						
						// PATH
						{
							Map<String, Object> pathItemsInfos = new HashMap<String, Object>();
							itemsGroupsGroupInfos.put("path", pathItemsInfos);
							int pathItemIndex = 0;
							// Each group's path becomes its own map keyed by position.
							String[] path = legendGroup.getPath();
							for (String pathItem : path) {
								pathItemsInfos.put(Integer.toString(pathItemIndex), pathItem);
								pathItemIndex++;							}
						}
						groupIndex++;
					}
				}
			}
			
			// items and info:
			// shapes (from items if needed)
			Map<VisuMarker, Integer> shapesMap = new HashMap<VisuMarker, Integer>();
			// The map gives each marker its palette index; the list keeps first-use order for the
			// palette output.
			List<VisuMarker> shapesList = new LinkedList<VisuMarker>(); // use a map and a List in order to be at the same time efficient, and to have an ordered list of shapes
			
		
			FormattedText ellipsisFormattedText = getFormattedTextPrototype();
			
			GraphicInstance gi = getGraphicInstance();
			IFormatFactory iff = gi.getDataFormatFactory();
			IFormatSettings ifs = gi.getDataFormatSettings();
			// items
			{
				Map<String, Object> itemsInfos = new HashMap<String, Object>();
				standardInfos.put("Items", itemsInfos);
				Map<String, Object> infosInfos = new HashMap<String, Object>();
				standardInfos.put("Infos", infosInfos);
				int itemIndex = 0;
				int infoIndex = 0;
				
				for (Iterator<LegendItem> legendItemIt = keys_.iterator(); legendItemIt.hasNext();) {
					LegendItemEncoder key = (LegendItemEncoder)legendItemIt.next();

					int legendItemType = key == null ? -1 : key.getFlagSpaceBeforeLabel();
					String label = key.getLabel();

					// Regular keys (flag -1) go under Items, any other flag with a non-empty label
					// under Infos. The ellipsis still uses an item index and gets an empty map.
					if(legendItemType == -1) {
						Map<String, Object> itemInfos = new HashMap<String, Object>();
						itemsInfos.put(Integer.toString(itemIndex), itemInfos);
						itemIndex++;

						FormattedText ft = key.getFormattedText();
						boolean isEllipsis = ft == ellipsisFormattedText;
						if (isEllipsis)
							continue;
						
						// text
						{
							itemInfos.put("text", label);
						}
						
						// Group
						itemInfos.put("groupId", key.getGroupId());
						
						VisuColor color = null;
						DataContext dc = null;
						VisuMarker shape = VisuMarker.STANDARD_DIAMOND;

						if (key != null) {
							color = key.getColor();
							dc = key.getDataContext();
							shape = key.getVisuMarker();
						}

						// color
						if (color != null) {
							itemInfos.put("color", XColor.flashString(color));
						}
						
						// dc
						if (dc != null) {
							try {
								// A data context that fails to serialize is logged and left out;
								// the item is still reported.
								String dcXmlAsStrign = getDCXml(dc, iff, ifs);
								itemInfos.put("dc", dcXmlAsStrign);
							} catch (XmlException e) {
								LOGGER.error(e);
							}
						}

						// shape (as a reference into the shape palette)
						{
							Integer shapeIndex = null;
							if (shape != null) {
								shapeIndex = shapesMap.get(shape);
								// A marker seen for the first time gets the next palette index;
								// equal markers share an index.
								if (shapeIndex == null) {
									shapeIndex = shapesList.size();
									shapesMap.put(shape, shapeIndex);
									shapesList.add(shape);
								}
							}
							
							if (shapeIndex != null) {
								itemInfos.put("shapeIndex", shapeIndex);
								
							}
						}

					} else {
						if (label != null && !label.equals("")) {
							Map<String, Object> infoInfos = new HashMap<String, Object>();
							infosInfos.put(Integer.toString(infoIndex), infoInfos);
							infoIndex++;

							// text
							{
								infoInfos.put("text", label);
							}
							
							// dc
							DataContext dc = key.getDataContext();
							if (dc != null) {
								try {
									String dcXmlAsStrign = getDCXml(
											dc, iff, ifs);
									infoInfos.put("dc", dcXmlAsStrign);
								} catch (XmlException e) {
									LOGGER.error(e);
								}
							}
						}
					}
				}
			}
			// shape palette
			{
				Map<String, Object> shapePaletteInfos = new HashMap<String, Object>();
				standardInfos.put("ShapePalette", shapePaletteInfos);
				
				int shapeIndex = 0;
				for (VisuMarker marker : shapesList) {
					shapePaletteInfos.put(Integer.toString(shapeIndex), marker.getXmlValue());
					shapeIndex++;
				}
			}
		}
	}

	/**
	 * Returns the data context written as a "dc" XML element with the UTF-8 charset setting. The
	 * writer is flushed before the StringWriter is read.
	 */
	private static String getDCXml(DataContext dc, IFormatFactory iff,
			IFormatSettings ifs) throws XmlException {
		Writer writer = new StringWriter();
		XmlWriter xw = new XmlWriter(writer, Charset.forName("UTF-8"));
		xw.startElement("dc");
		DataContextList.writeDataContext(xw, dc, iff, ifs);
		xw.endElement("dc");
		xw.flush();
		String dcXml = writer.toString();
		return dcXml;
	}

	/**
	 * Draws one symbol in a MARKER group, offset right by a column gap and rounded to whole
	 * pixels. An empty or null marker gives a filled square, and a bitmap marker is painted
	 * through DataSymbol at a fixed size of 10. Standard markers are scaled into the symbol box;
	 * any other marker type throws.
	 */
	protected void renderSymbol(IDrawArea da, VisuMarker shape, double dx,
			double dya, double groupOffset, VisuColor color) {

		if (da == null)
			return;

		da.startGroup("MARKER", 1.7E308, 1.7E308,
				1.7E308, 1.7E308, null, 0);

		double symbX = DrawArea.iRound(dx + groupOffset
				+ LEGEND_COLUMN_SPACE);
		// Figure out the appropriate marker to use.
		double symbY = DrawArea.iRound(dya);
		if (shape == null || shape.isEmpty()) {
			da.rect(symbX, symbY, symbX + legendSymbolSizeW_ - 1, symbY + legendSymbolSizeH_ - 1,
					VisuColor.MARKER, color, 0,
					15, 1, 0);
		} else {
			VisuMarkerType markerType = shape.getMarkerType();
			// If the VisuMarker is a bitmap
			if (markerType == VisuMarkerType.BITMAP) {
				int shapeSize = 10;
				DataSymbol ds = new DataSymbol();
				ds.setSymbol(Boolean.TRUE, shape, shapeSize, color,
						VisuColor.MARKER, 1);
				// The bitmap is centered on an even size: 20 + 5 - 1 = 24 for symbX 20.
				ds.paint(da, (int) (symbX + shapeSize / 2
						- (shapeSize % 2 == 0 ? 1 : 0)), (int) (symbY + shapeSize / 2), shapeSize, shapeSize);
				da.endGroup();
				// The bitmap branch closes its group and returns before the switch.
				return;
			}

			switch (markerType) {
			case STANDARD:
				VisuStandardMarker vsm = (VisuStandardMarker) (Object) shape.getMarkerContent();
				if (vsm.isCircle()) {
					da.circle(symbX + legendSymbolSizeW_ / 2, symbY + legendSymbolSizeH_/ 2,
							legendSymbolSizeW_ / 2, legendSymbolSizeH_/ 2, VisuColor.MARKER,
							color);
				} else if (vsm.isEllipse()) {
					int[] coord = vsm.getCoordinates();
					// An ellipse scales the half-size by coordinates 2 and 3 over 500. Example:
					// size 10 and coord[2] 250 give a horizontal radius of 2.5.
					da.circle(symbX + legendSymbolSizeW_ / 2, symbY + legendSymbolSizeH_/ 2, (legendSymbolSizeW_ / 2d)
							* coord[2] / 500d, (legendSymbolSizeH_/ 2d) * coord[3]
							/ 500d, VisuColor.MARKER, color);
				} else {
					int[] coord = vsm.getCoordinates();
					double[] xCoor = new double[coord.length / 2];
					double[] yCoor = new double[coord.length / 2];
					for (int j = 0; j < xCoor.length; j++) {
						// Coordinates are mapped by (c + 500) * size / 1000, so -500 falls on the
						// box edge, 0 on its center and 500 on the far edge.
						xCoor[j] = symbX + (coord[2 * j] + 500)
						* legendSymbolSizeW_ / 1000d;
						yCoor[j] = symbY + (coord[2 * j + 1] + 500)
						* legendSymbolSizeH_/ 1000d;
					}
					da.polygon(xCoor, yCoor, xCoor.length, VisuColor.MARKER, color, 1);
				}
				break;

			default:
				throw new VisualizationInternalException(
						"Unsupported VisuMarker type: " + markerType);
			}
		}

		da.endGroup();
	}

	public List<LegendItem> getLegendItems() {
		return legend_.getLegendItems();
	}

	public Legend getLegend() {
		return legend_;
	}

	protected void setLegend(Legend legend) {
		this.legend_ = legend;
	}

	/**
	 * Counts every entry of keys_, including appended ellipsis and gradient entries.
	 */
	public int getCount() {
		return keys_.size();
	}

	protected ChartAdapter getChart() {
		return chart_;
	}

	protected IRegion getRoot() {
		return root_;
	}

	/**
	 * Returns the live list; changes to it change what the next layout sees.
	 */
	public ArrayList<LegendItem> getKeys() {
		return keys_;
	}

	public void setKeys(ArrayList<LegendItem> keys) {
		this.keys_ = keys;
	}

	protected void setTitleBox(TextBox titleBox) {
		titleBox_ = titleBox;
	}

	protected TextBox getTitleBox() {
		return titleBox_;
	}

	protected VisuFont getHighlightFont() {
		return highlightFont_;
	}

	protected void setDefaultFontHeight(double defaultFontHeight) {
		defaultFontHeight_ = defaultFontHeight;
	}

	protected double getDefaultFontHeight() {
		return defaultFontHeight_;
	}

	protected FormattedText getFormattedTextPrototype() {
		return ftPrototype_;
	}

	protected void setLastG(int lastG) {
		lastG_ = lastG;
	}

	protected int getLastG() {
		return lastG_;
	}

	protected void setNone(boolean none) {
		this.none_ = none;
	}

	protected boolean isNone() {
		return none_;
	}

	protected void setTotalHeight( double totalH) {
		this.totalH_ = totalH;
	}

	protected double getTotalHeight() {
		return totalH_;
	}

	protected void setTotalWidth( double totalW) {
		this.totalW_ = totalW;
	}

	protected double getTotalWidth() {
		return totalW_;
	}

	protected void setMaxWidth( double maxW) {
		this.maxW_ = maxW;
	}

	protected double getMaxWidth() {
		return maxW_;
	}

	protected void setMaxHeight( double maxH) {
		this.maxH_ = maxH;
	}

	protected double getMaxHeight() {
		return maxH_;
	}

	protected void setLegendRegionDef(RegionDef legendRegionDef) {
		this.legendRegionDef_ = legendRegionDef;
	}

	protected RegionDef getLegendRegionDef() {
		return legendRegionDef_;
	}

	protected int getSpaceHeight() {
		return legendColorSpaceH_;
	}

	protected int getSpaceWidth() {
		return legendColorSpaceW_;
	}

	protected void setBounds(Size bounds) {
		bounds_ = bounds;
	}

	protected Size getBounds() {
		return bounds_;
	}

	protected void setForce(boolean force) {
		this.force_ = force;
	}

	protected boolean isForce() {
		return force_;
	}

	protected int getKeysCount() {
		return keyCount_;
	}

	/**
	 * Clears the running totals, count, last key and none flag, which the layout methods do not
	 * reset, and clears every key's text. Ellipsis entries appended earlier stay in keys_ with no
	 * text, so rendering skips them.
	 */
	public void resetLegendInfo() {
		totalW_ = 0;
		totalH_ = 0;
		maxH_ = 0;
		maxW_ = 0;
		keyCount_ = 0;
		lastKey_ = null;
		none_ = true;
		for (Iterator<LegendItem> itr = keys_.iterator(); itr.hasNext();) {
			LegendItemEncoder okey = (LegendItemEncoder) itr.next();
			okey.setFormattedText(null);
		}
	}

	/**
	 * Check the legend bounds are fixed
	 * 
	 * @param isHorizontal
	 *            Boolean that indicate if the legend is horizontal or not
	 * @return boolean The result of the test
	 */
	protected boolean isFixedBounds(boolean isHorizontal) {
		// Reads the graphic's root/legend region rather than root_. Without a layoutInfo property,
		// or with it deactivated, bounds count as not fixed.
		IRegion legendRegion = getGraphicInstance().getGraphic().getRegion(
		"root/legend");
		VisuObject layoutInfo = legendRegion.getPropertyValue("layoutInfo");

		if (layoutInfo == null)
			return false;
		else if (!((VisuBool) (Object) layoutInfo).booleanValue())// the "activated"
			// property.
			return false;

		VisuObject state;
		// Horizontal legends check the height mode and vertical ones the width mode; any state
		// other than "auto" (ignoring case) means fixed.
		if (isHorizontal) {
			state = legendRegion.getPropertyValue("layoutInfo/height/mode");
		} else {
			state = legendRegion.getPropertyValue("layoutInfo/width/mode");
		}
		if (state == null) {
			return false;
		} else {
			String val = ((VisuState) state).getId();

			// If the Height or width properties are not equal to "auto" then
			// then the bounds are fixed
			if (!val.equalsIgnoreCase("auto")) {
				return true;
			} else {
				return false;
			}
		}

	}

	protected boolean isLTR() {
		return isLTR_;
	}

	/**
	 * True when the label equals the localized VPC_MSG_OTHER or VPC_MSG_NOVALUE message; a null
	 * label gives false.
	 */
	public boolean isLegendItemOtherOrNoValue(LegendItem legendItem) {
		boolean bResult = false;
		String label = legendItem.getLabel();
		String otherLabel = Resources.getResourceMsg("VPC_MSG_OTHER", getChart().getResourcesList());
		String noValueLabel = Resources.getResourceMsg("VPC_MSG_NOVALUE", getChart().getResourcesList());
		if (otherLabel.equals(label) || noValueLabel.equals(label)) {
			bResult = true;
		}
		return bResult;
	}
}
