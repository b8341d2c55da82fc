/*
 * Lays out and draws a chart legend whose items carry a group path, showing each group's path
 * segments as indented header lines above its items. layout first decides whether the hierarchical
 * style applies; if it does, it reorders the keys so each group's items are contiguous and sizes
 * them into vertical columns (horizontal orientation) or one stacked list (vertical). Layout
 * stores each placed key's FormattedText and collects the placed groups' header texts in
 * groupTexts_. getMap and getRenderMap then walk the keys and those header texts in the same order
 * and repeat the same position arithmetic, so clickable regions line up with what is drawn. When
 * there are no groups, or a single group with an empty path, every step is delegated to LegendBox.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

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
import com.torvevia.visualization.legend.LegendGroup;
import com.torvevia.visualization.legend.LegendItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Internal class that determines the size and position of sub elements of the
 * legend
 */
public class HierarchicalLegendBox extends LegendBox {

	/**
	 * Starts true and checkHierarchy only ever clears it; getMap and getRenderMap read it to
	 * choose between the hierarchical drawing and the LegendBox one.
	 */
	private boolean hierarchicalStyle_ = true;
	/**
	 * Header texts of the groups that received at least one placed key, in key order, with up to
	 * path-length entries per group; the drawing methods consume them with one shared iterator.
	 */
	private ArrayList<FormattedText> groupTexts_;
	/**
	 * Scratch values that groupKeyLayout accumulates into; callers reset both to 0 before each
	 * key, so only the first key of a newly met group carries its header size.
	 */
	private double groupWidth_;
	private double groupHeight_;
	private int groupsCount_;

	public HierarchicalLegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor, VisuColor edgeColor, int mode,
	        int orientation, int alignment, int margin, int border) {
		super(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border);
	}

	/**
	 * Clears hierarchicalStyle_ when the legend has no groups, or has exactly one group whose path
	 * is empty.
	 */
	private void checkHierarchy() {
		groupsCount_ = getLegend().getGroupCount();
		if (groupsCount_ == 0) {
			hierarchicalStyle_ = false;
		} else if (groupsCount_ == 1) {
			ArrayList<LegendGroup> legendGroup = new ArrayList<LegendGroup>(1);
			legendGroup.addAll(getLegend().getGroupValues());
			if (legendGroup.get(0).getPath().length == 0) {
				hierarchicalStyle_ = false;
			}
		}
	}

	/**
	 * Makes the keys of each group contiguous, with groups ordered by their first key and keys
	 * keeping their relative order, e.g. group ids A,B,A,C,B become A,A,B,B,C; null entries are
	 * dropped.
	 */
	private void regroup() {
		ArrayList<LegendItem> keys = getKeys();
		ArrayList<LegendItem> newKeys = new ArrayList<LegendItem>(keys.size());
		// Reorder data on groups
		for (int keyIdx = 0; keyIdx < keys.size(); keyIdx++) {
			LegendItemEncoder currentKey = (LegendItemEncoder) keys.get(keyIdx);
			if (currentKey != null) {
				int groupId = currentKey.getGroupId();
				for (int i = keyIdx; i < keys.size(); i++) {
					LegendItemEncoder key = (LegendItemEncoder) keys.get(i);
					if (key != null && key.getGroupId() == groupId) {
						newKeys.add(keys.get(i));
						// Nulling the moved entry stops the outer loop from taking this group
						// again when it reaches a later key of it.
						keys.set(i, null);
					}
				}
			}
		}
		this.setKeys(newKeys);
	}

	/**
	 * Stacks the keys whose flag is not -1 below the grouped columns, inside the same w by maxH
	 * area, stopping at the first one that finds no room.
	 */
	private void extraKeyLayoutH(double w, double maxH) {
		double keyHeight;
		double keyWidth;
		double h = maxH;
		for (int i = 0; i < getKeys().size(); i++) {
			LegendItemEncoder key = (LegendItemEncoder) getKeys().get(i);
			if (key.getFlagSpaceBeforeLabel() != -1) {
				h = maxH - getTotalHeight();
				if (h <= 0) return;
				Size s = new Size(w, h);
				// Put text in multiple lines
				FormattedText ft = layoutText(key, key.getLabel(), s);
				if (ft != null) {
					keyHeight = ft.getHeight() + 6;
					// A key with flag 2 is not charged the symbol width, only the 4 units of
					// padding.
					keyWidth = ft.getWidth() + 4 + (key.getFlagSpaceBeforeLabel() == 2 ? 0 : getSpaceWidth());
					// No space, or not enough
					if (!(keyHeight <= h && keyWidth <= w)) return;
					key.setFormattedText(ft);
					this.setNone(false);
					this.setTotalWidth(Math.max(keyWidth, this.getTotalWidth()));
					this.setTotalHeight(this.getTotalHeight() + keyHeight);
				}
			}
		}
	}

	/**
	 * Places the keys flagged -1 into columns, one column per group, left to right: each new group
	 * gives up the width of the previous column, and a key is kept only if it fits the column
	 * height h and the total width w.
	 */
	private void keysLayoutH(Size bounds, double titleHeigth) {
		this.setTotalHeight(titleHeigth - 6);
		// Starting at -4 cancels one 4-unit padding that every column width includes.
		this.setTotalWidth(-4);
		groupTexts_ = new ArrayList<FormattedText>();
		int marg2 = 2 * this.getMargin();
		double h = (bounds.getHeight() - titleHeigth - marg2);
		h = Math.max(1, h);
		// In horizontal case, text always single line
		int mode = this.getMode() != 1 ? this.getMode() : 2;
		this.setMode(mode);
		double w = Math.max(bounds.getWidth() - marg2, 1);
		Size s = new Size(w, h);
		ArrayList<FormattedText> subGroups = null;
		ArrayList<Integer> groupsList = new ArrayList<Integer>(groupsCount_);
		double groupMaxWidth = 0;
		double groupTotalHeight = 0;
		double keySize, keyHeight, keyWidth;
		double groupMaxHeight = 0;
		double leftWidth = w;
		for (int i = 0; i < getKeys().size(); i++) {
			LegendItemEncoder key = (LegendItemEncoder) getKeys().get(i);
			// Keys with any other flag are handled afterwards by extraKeyLayoutH.
			if (key.getFlagSpaceBeforeLabel() != -1) continue;
			Integer groupId = key.getGroupId();
			// Initialize group dimensions
			groupWidth_ = 0;
			groupHeight_ = 0;
			subGroups = null;
			boolean nosymbol = key.getFlagSpaceBeforeLabel() == -2;
			LegendGroup legendGroup = getLegend().getGroup(groupId);
			// A group not yet recorded opens a new column: the previous column's width and height
			// are folded into the totals and the header texts are laid out in what width is left.
			if (key.getFlagSpaceBeforeLabel() == -1 && !groupsList.contains(groupId)) {
				// detect group
				leftWidth -= groupMaxWidth;
				s.setWidth(leftWidth);
				// No width left for another column, so the remaining keys stay unplaced.
				if (leftWidth <= 0) break;
				subGroups = groupKeyLayout(legendGroup, s);
				this.setTotalWidth(this.getTotalWidth() + groupMaxWidth);
				groupMaxWidth = 0;
				this.setTotalHeight(this.getTotalHeight() + groupTotalHeight);
				groupMaxHeight = Math.max(groupMaxHeight, groupTotalHeight);
				groupTotalHeight = 0;
			}
			keySize = leftWidth - 4 - (nosymbol ? 0 : getSpaceWidth());
			s.setWidth(keySize);
			// Put text in multiple lines
			FormattedText ft = layoutText(key, key.getLabel(), s);
			if (ft != null) {
				// groupHeight_ and groupWidth_ are nonzero only for the first key of a new group,
				// so the header size is charged to that key alone.
				keyHeight = groupHeight_ + Math.max(ft.getHeight(), getSpaceHeight()) + 6;
				keyWidth = 4 + Math.max(ft.getWidth() + (nosymbol ? 0 : getSpaceWidth()), groupWidth_);
				// The key fit?
				if (keyHeight + groupTotalHeight <= h && keyWidth + this.getTotalWidth() <= w) {
					key.setFormattedText(ft);
					this.setNone(false);
					groupMaxWidth = Math.max(groupMaxWidth, keyWidth);
					groupTotalHeight += keyHeight;
					// A group, and its header texts, is recorded only once one of its keys fits;
					// otherwise its next key opens the column again.
					if (!groupsList.contains(groupId)) {
						groupsList.add(groupId);
						if (subGroups != null) groupTexts_.addAll(subGroups);
					}
				}
			}
		}
		// Update max dimensions with latest group dimensions
		this.setTotalHeight(Math.max(groupMaxHeight, groupTotalHeight));
		this.setTotalWidth(this.getTotalWidth() + groupMaxWidth);
		if (!isNone()) extraKeyLayoutH(w, h);
		// Removes the 6-unit gap counted after the last key.
		this.setTotalHeight(this.getTotalHeight() - 6);
	}

	/**
	 * Sizes the horizontal legend as title height plus key area plus both margins, and drops the
	 * whole legend when nothing was placed or the result is taller than the bounds.
	 */
	private void layoutH(Size bounds) {
		int marg2 = 2 * this.getMargin();
		Size titleSize = layoutTitle(0);
		keysLayoutH(bounds, titleSize.getHeight());
		// If not fit
		if (isNone() || this.getTotalHeight() <= 0) {
			resetLegend();
		} else {
			double newh = Math.ceil(this.getTotalHeight() + titleSize.getHeight()) + marg2;
			if (newh > bounds.getHeight()) {
				resetLegend();
			} else {
				double neww = Math.ceil(this.getTotalWidth());
				neww = Math.max(neww, titleSize.getWidth()) + marg2;
				this.setSize(new Size(neww, Math.ceil(this.getTotalHeight()) + titleSize.getHeight() + marg2));
				TextBox titleBox = getTitleBox();
				if (titleBox != null) {
					// The title box gets the legend's inner width plus 1 and the title height
					// minus the 6-unit gap plus 1.
					titleBox.layout(new Size(neww - marg2 + 1, titleSize.getHeight() + 1 - 6));
				}
			}
		}
	}

	/**
	 * Formats each segment of the group path and adds to groupWidth_ and groupHeight_: width is
	 * the widest segment plus 4 per nesting level, height sums each height plus 6, e.g. two
	 * segments 40 and 35 wide, 10 high give 40 by 32. Returns null for a null group.
	 */
	private ArrayList<FormattedText> groupKeyLayout(LegendGroup legendGroup, Size s) {
		if (legendGroup != null) {
			String[] path = legendGroup.getPath();
			// The header may also use the width that a key's symbol would take.
			Size sz = new Size(s.getWidth() + getSpaceWidth(), s.getHeight());
			int subGroupsCount = path.length;
			ArrayList<FormattedText> result = new ArrayList<FormattedText>(subGroupsCount);
			for (int j = 0; j < subGroupsCount; j++) {
				// Handle null subGroups
				FormattedText grpFT = path[j] != null && !path[j].equals("") ? TextUtilities.getFormattedText(path[j],
				        (legendGroup.getColor() == null ? getFont() : getHighlightFont()), 0, sz, getMode(),
				        getOrientation(), TextUtilities.HighlightMode.COMPLETE, getChart().getGraphicInstance())
				        : new FormattedText(getFont(), getDefaultFontHeight());
				// Segments with no positive width are left out of both the result and the group
				// size.
				if (grpFT != null && grpFT.getWidth() > 0) {
					groupWidth_ = Math.max(groupWidth_, grpFT.getWidth() + (j * 4));
					groupHeight_ += grpFT.getHeight() + 6;
					result.add(grpFT);
				}
			}
			return result;
		}
		return null;
	}

	/**
	 * Stacks the keys top to bottom until one does not fit the remaining height, then calls
	 * add3PointsV with the sizes saved from the last key that fitted.
	 */
	private void keysLayoutV(Size bounds) {
		int marg2 = 2 * this.getMargin();
		double w = bounds.getWidth() - marg2;
		Size s;
		// If lots of space, calculate max.
		if (this.getMode() == 1) {
			s = new Size(w, 0);
		} else {
			double h = (bounds.getHeight() - marg2) / getKeys().size() - 6;
			h = Math.max(1, h);
			s = new Size(w, Math.max(h, getSpaceHeight()));
		}
		ArrayList<Integer> groupsList = new ArrayList<Integer>(groupsCount_);
		double lastMaxW = 0;
		double lastMaxH = 0;
		double lastKeyHeight = 0;
		int layoutedKeysCount = 0;
		LegendItemEncoder key;
		Integer groupId;
		String text;
		LegendItemEncoder lastkey = null;
		double keyHeight, keyWidth;
		Iterator<LegendItem> itr = getKeys().iterator();
		double leftHeight = bounds.getHeight() - marg2;
		ArrayList<FormattedText> subGroups = null;
		LegendGroup legendGroup = null;
		double maxWidth = this.getMaxWidth();
		while (itr.hasNext()) {
			key = (LegendItemEncoder) itr.next();
			groupId = key.getGroupId();
			// Initialize group dimensions
			groupWidth_ = 0;
			groupHeight_ = 0;
			subGroups = null;
			legendGroup = getLegend().getGroup(groupId);
			if (!groupsList.contains(groupId)) {
				s.setWidth(w);
				// pre layout group
				subGroups = groupKeyLayout(legendGroup, s);
			}
			text = key.getLabel() == null ? null : key.getLabel().trim();
			boolean nosymbol = key.getFlagSpaceBeforeLabel() == -2;
			// Each path level indents the key by 4 units, so the text width shrinks by 4 per level
			// plus the symbol width.
			int groups = (legendGroup == null || legendGroup.getPath() == null ? 0 : legendGroup.getPath().length);
			if (nosymbol) s.setWidth(w);
			else s.setWidth(w - getSpaceWidth() - groups * 4);
			// Put text in multiple lines defined by width
			FormattedText keyFT = layoutText(key, text, s);
			if (keyFT != null) {
				// The header height of a new group counts toward the first key's height.
				keyHeight = groupHeight_ + Math.max(keyFT.getHeight(), getSpaceHeight()) + 6;
				// The key fit?
				if (keyHeight + this.getTotalHeight() <= leftHeight) {
					key.setFormattedText(keyFT);
					this.setTotalHeight(keyHeight + this.getTotalHeight());
					keyWidth = groups * 4 + keyFT.getWidth() + (nosymbol ? 0 : getSpaceWidth());
					keyWidth = Math.max(keyWidth, groupWidth_);
					maxWidth = Math.max(keyWidth, maxWidth);
					this.setMaxHeight(Math.max(keyHeight, this.getMaxHeight()));
					this.setNone(false);
					// save last keys size
					lastMaxW = maxWidth;
					lastMaxH = this.getMaxHeight();
					lastKeyHeight = keyHeight;
					lastkey = key;
					if (!groupsList.contains(groupId)) {
						groupsList.add(groupId);
						if (subGroups != null) groupTexts_.addAll(subGroups);
					}
					layoutedKeysCount++;
					continue;
				}
				// The first key that does not fit ends the layout; keys after it are not tried.
				this.setMaxWidth(maxWidth);
				// no space so we add ... {point point point} for next not fitting group text
				add3PointsV(s, bounds.getHeight(), lastkey, lastKeyHeight, lastMaxW, lastMaxH);
				return;
			}
		}
		this.setMaxWidth(maxWidth);
		// Keys whose layoutText returned null also count as not placed here.
		if (this.getFormattedTextPrototype() == null && getKeys().size() != layoutedKeysCount) {
			// no space so we add ... {point point point} for next not fitting text
			add3PointsV(s, bounds.getHeight(), lastkey, lastKeyHeight, lastMaxW, lastMaxH);
		}
	}

	/**
	 * Unlike layoutH, the title height is seeded into the total height, so the final size adds
	 * only the margins; the legend is dropped when nothing was placed or it is wider than the
	 * bounds.
	 */
	private void layoutV(Size bounds) {
		int marg2 = 2 * this.getMargin();
		TextBox titleBox = getTitleBox();
		Size titleSize = layoutTitle(0);
		this.setTotalHeight(titleSize.getHeight() - 6);
		this.setTotalWidth(-4);
		// Must be reset before keysLayoutV, which appends to it.
		groupTexts_ = new ArrayList<FormattedText>();
		keysLayoutV(bounds);
		// If not fit
		if (isNone() || this.getTotalHeight() <= 0) {
			resetLegend();
		} else {
			if (this.getMaxWidth() > bounds.getWidth()) {
				resetLegend();
			} else {
				double neww = this.getMaxWidth() + marg2;
				this.setSize(new Size(neww, Math.ceil(this.getTotalHeight()) + marg2));
				if (titleBox != null) {
					titleBox.layout(new Size(neww - marg2 + 1, titleSize.getHeight() + 1 - 6));
				}
			}
		}
	}

	@Override
	public void layout(Size bounds, boolean force) {
		// hierarchicalStyle_ is evaluated before the branch, and getMap and getRenderMap later
		// read the same value.
		checkHierarchy();
		if (hierarchicalStyle_) {
			regroup();
			this.setBounds(bounds);
			this.setForce(force);
			if (isHorizontal()) layoutH(bounds);
			else layoutV(bounds);
		} else {
			super.layout(bounds, force);
		}
	}

	/**
	 * Adds one rectangular region per placed key, repeating getRenderMap's position arithmetic so
	 * each region covers the drawn symbol and text.
	 */
	@Override
	public void getMap(VisuGraphicMap map, double x, double y) {
		if (!hierarchicalStyle_) {
			getRenderMap(null, map, x, y, true);
			return;
		}
		double dx = x + getMargin();
		double startY = titleRender(null, map, dx, y + getMargin(), true);
		double dy = startY;
		double gap;
		double groupOffset = 0;
		Iterator<FormattedText> groupTextitr = groupTexts_.iterator();
		double dyText;
		double dxText;
		int index = 0;
		ArrayList<Integer> ghm = new ArrayList<Integer>(groupTexts_.size());
		Integer groupId;
		RegionDef regionDef = null;
		IRegion region;
		double mapWidth;
		RegionCoordinates coords;
		if (map != null) {
			// The region definition is looked up once and then reused from the LegendBox field.
			if (getLegendRegionDef() == null)
				setLegendRegionDef(getChart().getRootSettings().getRegionDef().getRegion("root/legend/legendItem"));
			regionDef = getLegendRegionDef();
		}
		double maxWidth = 0;
		boolean last = false;
		Iterator<LegendItem> keyItr = getKeys().iterator();
		while (keyItr.hasNext()) {
			LegendItemEncoder key = (LegendItemEncoder) keyItr.next();
			FormattedText ft = key.getFormattedText();
			DataContext dc = key.getDataContext();
			groupId = key.getGroupId();
			// Keys that layout did not place have no formatted text and get no region and no
			// vertical advance.
			if (ft == null) continue;
			if (map != null) {
				gap = ft.getHeight() - getSpaceHeight();
				if (this.getFormattedTextPrototype() != ft) {
					if (!ghm.contains(groupId)) {
						ghm.add(groupId);
						LegendGroup legendGroup = getLegend().getGroup(groupId);
						if (legendGroup != null) {
							// In vertical layout the key is indented 4 units per path level; in
							// horizontal layout the group starts a new column instead.
							groupOffset = isHorizontal() ? 0 : legendGroup.getPath().length * 4;
							String[] path = legendGroup.getPath();
							// get group layout
							if (isHorizontal()) {
								// The column moves right by the widest entry of the previous group
								// and dy restarts at the top.
								if (last) {
									dx += maxWidth;
									maxWidth = 0;
								}
								dy = startY + getMargin();
							} else dx = x + getMargin() + legendGroup.getPath().length * 4;
							// Header heights are truncated to int exactly as in getRenderMap, so
							// the two stay in step.
							for (int k = 0; k < path.length && groupTextitr.hasNext(); k++) {
								// hierarchy text
								FormattedText fgText = groupTextitr.next();
								if (fgText != null) {
									dy += (int) (fgText.getHeight() + 6);
									maxWidth = Math.max(maxWidth, fgText.getWidth());
								}
							}
						}
						last = true;
					}
					// key text (symbol text)
					dyText = dy;
					// Only when the text is shorter than the symbol is it moved down: by the whole
					// gap for 0x20 and by half for 0x10, e.g. symbol 12 and text 8 give gap -4 and
					// an offset of 4 or 2.
					switch (getAlignment() & 0x38) {
						case 0x20:
							if (gap <= 0) dyText -= gap;
							break;

						case 0x10:
							if (gap <= 0) dyText -= gap / 2D;
							break;
					}
				} else {
					dyText = dy - gap / 2D;
				}
				dxText = dx;
				mapWidth = ft.getWidth();
				// Flag -2 keys start at the margin, or are right-aligned in RTL vertical layout;
				// flag -3 keys start after the symbol space; other LTR keys widen the region to
				// include the symbol and padding.
				if (key != null) if (key.getFlagSpaceBeforeLabel() == -2) {
					if (isLTR() || isHorizontal()) dxText = x + getMargin();
					else dxText = (x + getWidth()) - getMargin() - ft.getWidth();
				} else if (key.getFlagSpaceBeforeLabel() == -3) {
					if (isLTR() || isHorizontal()) dxText = x + getMargin() + getSpaceWidth();
					else dxText = (x + getWidth()) - getSpaceWidth() - ft.getWidth();
				} else if (isLTR()) mapWidth += getSpaceWidth() + 4;
				else if (!isHorizontal()) {
					dxText = (x + getWidth()) - getSpaceWidth() - ft.getWidth() - groupOffset - getMargin();
					mapWidth = getSpaceWidth() + ft.getWidth();
				} else mapWidth = getSpaceWidth() + ft.getWidth();
				// Each region takes the next index of the dynamic region sequence.
				region = getRoot().dynamicRegion(regionDef, index++);
				coords = new RegionCoordinates(RegionShape.RECTANGLE, new double[] { dxText, dyText, dxText + mapWidth,
				        dyText + ft.getHeight() });
				region.setRegionCoordinates(coords);
				region.setDataContext(dc);
				map.addRegion(region);
				maxWidth = Math.max(maxWidth, ft.getWidth() + getSpaceWidth() + 4);
			}
			// The same advance as during layout: the larger of text and symbol height plus 6.
			dy += Math.max(ft.getHeight(), getSpaceHeight()) + 6;
		}
	}

	/**
	 * Draws the title, then each group's header lines and each key's symbol and text, grouping the
	 * output as ITEMS, GROUP, TITLE and ITEM sections.
	 */
	@Override
	protected void getRenderMap(IDrawArea da, VisuGraphicMap map, double x, double y) {
		if (da == null) return;
		if (!hierarchicalStyle_) {
			getRenderMap(da, (VisuGraphicMap) null, x, y, true);
			return;
		}
		double dx = x + getMargin();
		double startY = titleRender(da, null, dx, y + getMargin(), true);
		double dy = startY;
		double gap;
		Iterator<FormattedText> groupTextitr = groupTexts_.iterator();
		double dxText, dySymbol, dxSymbol;
		double groupOffset = 0;
		ArrayList<Integer> ghm = new ArrayList<Integer>(groupTexts_.size());
		Integer groupId;
		double dyText;
		double maxWidth = 0;
		boolean last = false;
		boolean subGroupStarted = false;
		// This outer ITEMS section is closed by the last endGroup of the method.
		da.startGroup("ITEMS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		Iterator<LegendItem> keyItr = getKeys().iterator();
		while (keyItr.hasNext()) {
			LegendItemEncoder key = (LegendItemEncoder) keyItr.next();
			FormattedText ft = key.getFormattedText();
			VisuColor color = key.getColor();
			groupId = key.getGroupId();
			DataContext dc = key == null ? null : key.getDataContext();
			VisuMarker shape = (key.getVisuMarker() == null || key.getVisuMarker().isEmpty()) ? VisuMarker.STANDARD_NOSYMBOL
			        : key.getVisuMarker();
			if (ft == null) continue;
			da.setCurrentDataContext(null, dc);
			gap = ft.getHeight() - getSpaceHeight();
			if (this.getFormattedTextPrototype() != ft) {
				if (!ghm.contains(groupId)) {
					ghm.add(groupId);
					LegendGroup legendGroup = getLegend().getGroup(groupId);
					if (legendGroup != null) {
						groupOffset = isHorizontal() ? 0 : legendGroup.getPath().length * 4;
						String[] path = legendGroup.getPath();
						// get group layout
						if (isHorizontal()) {
							if (last) {
								dx += maxWidth;
								maxWidth = 0;
							}
							dy = startY + getMargin();
						}
						double gx = dx;
						double gy = dy;
						for (int k = 0; k < path.length && groupTextitr.hasNext(); k++) {
							// hierarchy text
							FormattedText fgText = groupTextitr.next();
							if (fgText != null) {
								// Each header line closes the previous header's ITEMS and GROUP
								// sections, so header sections follow one another instead of
								// nesting.
								if (subGroupStarted) {
									da.endGroup();
									da.endGroup();
									subGroupStarted = false;
								}
								subGroupStarted = true;
								da.startGroup("GROUP", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
								da.startGroup("TITLE", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
								// LTR or horizontal headers step right by 4 per level; RTL
								// vertical ones are right-aligned with the same 4-per-level inset.
								da.drawText(fgText, (isLTR() || isHorizontal()) ? gx : (x + getWidth())
								        - fgText.getWidth() - getMargin() - 4 * k, gy, 9);
								gy += fgText.getHeight() + 6;
								dy += (int) (fgText.getHeight() + 6);
								// Adds 4 on every header line, which widens the column used for
								// the next horizontal group.
								maxWidth = 4 + Math.max(maxWidth, k * 4 + fgText.getWidth());
								da.endGroup();
								da.startGroup("ITEMS", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
							}
							// The indent grows even when the header entry is null.
							gx += 4;
						}
					} else {
						groupOffset = 0;
					}
					last = true;
				}
				da.setCurrentDataContext(null, dc);
				da.startGroup("ITEM", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
				// render key
				dySymbol = dy + 2;
				// key text (symbol text)
				dyText = dy;
				// When the text is taller than the symbol the symbol is moved down, otherwise the
				// text; 0x20 moves by the full gap and 0x10 by half.
				switch (getAlignment() & 0x38) {
					case 0x20:
						if (gap > 0) {
							dySymbol += gap;
						} else dyText -= gap;
						break;

					case 0x10:
						if (gap > 0) {
							dySymbol += gap / 2D;
						} else dyText -= gap / 2D;
						break;
				}
				// In RTL horizontal layout the symbol goes 7 units to the right of the text.
				if (isLTR()) dxSymbol = dx;
				else if (!isHorizontal()) dxSymbol = x + getWidth() - groupOffset - getSpaceWidth();
				else dxSymbol = dx + ft.getWidth() + 7;
				renderSymbol(da, shape, dxSymbol, dySymbol, isLTR() ? groupOffset : 0, color);
			} else {
				dyText = dy - gap / 2D;
			}
			dxText = dx;
			// groupOffset is set only in vertical layout and stays set for all keys of the group
			// until the next group changes it.
			if (groupOffset != 0) {
				if (isLTR()) dxText += groupOffset + getSpaceWidth();
				else if (!isHorizontal()) dxText = dx + getWidth() - ft.getWidth() - getMargin() - groupOffset
				        - getSpaceWidth();
			} else if (key != null) if (key.getFlagSpaceBeforeLabel() == -2) {
				if (isLTR() || isHorizontal()) {
					// This also moves dx, so later keys start from the left margin.
					dxText = dx = x + getMargin();
				} else dxText = (x + getWidth()) - getMargin() - ft.getWidth();
			} else if (isLTR()) dxText += getSpaceWidth();
			else if (!isHorizontal()) dxText = (x + getWidth()) - getSpaceWidth() - ft.getWidth();
			else dxText += 4; // add between key & text
			da.drawText(ft, dxText, dyText, 9);
			maxWidth = Math.max(maxWidth, ft.getWidth() + getSpaceWidth() + 4);
			// Only non-prototype keys opened an ITEM section, so only they close one.
			if (this.getFormattedTextPrototype() != ft) {
				da.setCurrentDataContext(null, null);
				da.endGroup();
			}
			dy += Math.max(ft.getHeight(), getSpaceHeight()) + 6;
		}
		// Closes the ITEMS and GROUP sections of the last header line.
		if (subGroupStarted) {
			da.endGroup();
			da.endGroup();
		}
		da.endGroup();
	}
}
