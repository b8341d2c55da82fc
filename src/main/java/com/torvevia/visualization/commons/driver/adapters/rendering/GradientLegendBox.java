/*
 * Lays out and renders a legend where the gradient keys form one continuous color bar. The first
 * gradient key's start label and the last one's end label sit at the two ends of the bar. All
 * other keys go through the base legend layout and rendering. layout splits the space between the
 * two kinds of key, and layoutKeys measures the gradient labels and counts the gradient keys into
 * lastG. getRenderMap then uses those results to set the swatch size and origins that getKeysMap
 * reads and advances key by key, so layout must run before any render or map pass.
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
import com.torvevia.visualization.graphic.VisuGradient;
import com.torvevia.visualization.graphic.VisuGradientOrientationType;
import com.torvevia.visualization.graphic.VisuGraphicMap;
import com.torvevia.visualization.graphic.VisuRGBA;
import com.torvevia.visualization.legend.Legend;
import com.torvevia.visualization.legend.LegendItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GradientLegendBox extends LegendBox {

	/**
	 * Half the size of the first and last gradient labels; getRenderMap reserves the larger half
	 * at each end of the bar so labels centered on its ends stay inside the box.
	 */
	private double firstLabelHeight_;
	private double firstLabelWidth_;
	private double lastLabelHeight_;
	private double lastLabelWidth_;
	/**
	 * Current swatch origin; getRenderMap sets it and getKeysMap moves it along the bar after each
	 * gradient key, leaving it past the last swatch.
	 */
	private double dx_;
	/**
	 * Label origin, advanced in step with the swatch origin so the end label can be placed one
	 * swatch past the last key's origin.
	 */
	private double labelDx_;
	private double dy_;
	private double labelDy_;
	/**
	 * Size of one swatch, recomputed on each render or map pass from the stored legend size.
	 */
	private double sw_;
	private double sh_;
	/**
	 * Alignment code passed to drawText, chosen by orientation in getRenderMap.
	 */
	private int alignment_;
	/**
	 * Copy of the only gradient key, made when there is exactly one, so its end label can be
	 * measured and drawn apart from its start label.
	 */
	private GradientLegendItemEncoder lastGLI_;

	public GradientLegendBox(ChartAdapter chart, VisuFont font, VisuColor bgColor, VisuColor edgeColor, int mode, int orientation, int alignment, int margin, int border) {
		super(chart, font, bgColor, edgeColor, mode, orientation, alignment, margin, border);
		getLegend().setLegendType(Legend.LegendType.GRADIENTLEGEND);
	}

	@Override
	public void layout(Size bounds, boolean force) {
		// count the keys that are not gradient keys
		// A key is a LegendItemEncoder (color, label and a marker)
		int nlk = 0;
		for (LegendItem itr : getKeys()) {
			if (!(itr instanceof GradientLegendItemEncoder)) {
				nlk++;
			}
		}

		if (isHorizontal()) {
			layoutH(nlk, bounds, force);
		} else {
			layoutV(nlk, bounds, force);
		}
	}

	/**
	 * Measures one label and widens the running maximum label size; the key is counted in lastG
	 * even when its text measures zero wide, so after layoutKeys lastG equals the number of
	 * gradient keys.
	 */
	private void layoutKey(GradientLegendItemEncoder key, String text) {
		FormattedText ft;
		ft = TextUtilities.getFormattedText(text, getFont(), 0, Size.ZERO_SIZE, getMode(), getOrientation(), getChart().getGraphicInstance());
		// A label that measures zero wide leaves the key's formatted text unchanged and does not
		// affect the maximum size.
		if ((ft != null) && (ft.getWidth() > 0.0)) {
			setMaxWidth(Math.max(ft.getWidth(), getMaxWidth()));
			setMaxHeight(Math.max(ft.getHeight(), getMaxHeight()));
			key.setFormattedText(ft);
		}
		int lastG = getLastG();
		setLastG(lastG + 1);
	}

	/**
	 * Same measuring as layoutKey but for the end label of lastGLI_, and without counting a key.
	 */
	private void layoutLastKey() {
		FormattedText ft;
		ft = TextUtilities.getFormattedText(lastGLI_.getEndLabel(), getFont(), 0, Size.ZERO_SIZE, getMode(), getOrientation(), getChart().getGraphicInstance());
		if ((ft != null) && (ft.getWidth() > 0.0)) {
			setMaxWidth(Math.max(ft.getWidth(), getMaxWidth()));
			setMaxHeight(Math.max(ft.getHeight(), getMaxHeight()));
			lastGLI_.setFormattedText(ft);
		}
	}

	/**
	 * Lays out the labels of the gradient keys and keeps track of their maximum size.
	 * */
	private void layoutKeys() {
		setLastG(0);
		boolean first = true;
		LegendItem lKey = null;
		GradientLegendItemEncoder key = null;
		Iterator<LegendItem> itr = getKeys().iterator();
		while (itr.hasNext()) {
			lKey = itr.next();
			if (lKey instanceof GradientLegendItemEncoder) {
				key = (GradientLegendItemEncoder) lKey;
				// The first gradient key is measured with its start label and every later one with
				// its end label; of these, only the first and last are drawn.
				layoutKey(key, first ? key.getLabel() : key.getEndLabel());
				first = false;
			}
		}
		if ((getLastG() == 1) && (key != null)) {
			// only one gradient key: its end label is laid out separately
			lastGLI_ = new GradientLegendItemEncoder(key.getLabel(), key.getEndLabel(), key.getDataContext(), key.getColor(), getChart());
			layoutLastKey();
		}
	}

	private void layoutH(int nlk, Size bounds, boolean force) {
		if (nlk > 0) {
			// Non-gradient keys get a width share in proportion to their count, e.g. 2 of 5 keys
			// in a 500-wide area get 200.
			double ww = nlk * bounds.getWidth() / getKeys().size();
			Size nbounds = new Size(ww, bounds.getHeight());
			super.layoutH(nbounds, nlk, force);

			// Shrinks the caller's bounds by what the base layout used, leaving the rest for the
			// bar.
			bounds.setWidth(bounds.getWidth() - getTotalWidth());
			// With a nonzero height the tallest non-gradient label height is kept and enters the
			// row height below; the width maximum is always reset.
			if (bounds.getHeight() == 0.0) {
				setMaxHeight(-Double.MAX_VALUE);
			}
			// -Double.MAX_VALUE means no label measured yet, so the first Math.max in layoutKey
			// takes the gradient label's size.
			setMaxWidth(-Double.MAX_VALUE);
		} else {
			setMaxWidth(-Double.MAX_VALUE);
			setMaxHeight(-Double.MAX_VALUE);
		}

		int marg2 = 2 * getMargin();
		Size insets = new Size(bounds.getWidth() - marg2, bounds.getHeight() - marg2);

		layoutKeys();

		double w = insets.getWidth();
		double h = getSpaceHeight() + LegendBox.LEGEND_ROW_SPACE + getMaxHeight();
		int titleH = 0;
		// Bar length is a fifth of the inner width clamped to 100..200, plus the widest label;
		// e.g. inner width 800 gives 160 + maxWidth, inner width 300 gives 100 + maxWidth.
		w = Math.min(Math.max(100.0, w / 5.0), 200.0) + getMaxWidth();
		TextBox titleBox = getTitleBox();
		if (titleBox != null) {
			titleBox.layout(new Size(w, 0));
			titleH = (int) titleBox.getHeight() + LegendBox.LEGEND_ROW_SPACE;
		}
		// If the bar, labels and title do not fit, the legend collapses to zero size and drops its
		// title instead of overflowing.
		if ((w > insets.getWidth()) || (h + titleH > insets.getHeight())) {
			setSize(Size.ZERO_SIZE);
			setTitleBox(null);
		} else {
			// Adds back the width used by the non-gradient keys, which was subtracted from bounds
			// above.
			setSize(new Size(w + marg2 + getTotalWidth(), h + titleH + marg2));
		}
	}

	private void layoutV(int nlk, Size bounds, boolean force) {
		if (nlk > 0) {
			// Gradient keys count double when sharing the height: with 3 keys of which 1 is not a
			// gradient key, the divisor is 2*2+1 = 5, so the non-gradient key gets a fifth of the
			// height minus the column space.
			double hh = nlk * bounds.getHeight() / ((getKeys().size() - nlk) * 2 + nlk) - LegendBox.LEGEND_COLUMN_SPACE;
			Size nbounds = new Size(bounds.getWidth(), hh);
			super.layoutV(nbounds, nlk, force);

			bounds.setHeight(bounds.getHeight() - getTotalHeight() - LegendBox.LEGEND_COLUMN_SPACE);
			if (bounds.getWidth() == 0.0) {
				setMaxWidth(-Double.MAX_VALUE);
			} else {
				// With a nonzero width the base layout's widest entry is kept minus one swatch
				// width and column space, because w below adds those back once.
				setMaxWidth(getMaxWidth() - (getSpaceWidth() + LegendBox.LEGEND_COLUMN_SPACE));
			}
			setMaxHeight(-Double.MAX_VALUE);
		} else {
			setMaxWidth(-Double.MAX_VALUE);
			setMaxHeight(-Double.MAX_VALUE);
		}

		int marg2 = 2 * getMargin();
		Size insets = new Size(bounds.getWidth() - marg2, bounds.getHeight() - marg2);

		layoutKeys();

		double w = getSpaceWidth() + LegendBox.LEGEND_COLUMN_SPACE + getMaxWidth();
		double h = insets.getHeight();
		int titleH = 0;
		// Bar length is a fifth of the inner height clamped to 80..200, plus the tallest label;
		// e.g. inner height 600 gives 120 + maxHeight.
		h = Math.min(Math.max(80.0, h / 5.0), 200.0) + getMaxHeight();
		TextBox titleBox = getTitleBox();
		if (titleBox != null) {
			titleBox.layout(new Size(w, 0));
			titleH = (int) titleBox.getHeight() + LegendBox.LEGEND_ROW_SPACE;
		}
		if ((w > insets.getWidth()) || (h + titleH > insets.getHeight())) {
			setSize(Size.ZERO_SIZE);
			setTitleBox(null);
		} else {
			setSize(new Size(w + marg2, h + titleH + marg2 + getTotalHeight()));
		}
	}

	/**
	 * Walks the keys with the swatch step in incX or incY, the other being zero. When they are
	 * non-null, it draws into da and adds regions to map. The origin fields are advanced in place,
	 * so the caller reads where the bar ended.
	 */
	private void getKeysMap(IDrawArea da, VisuGraphicMap map, Size size, double incX, double incY) {
		int i = 0;
		int index = 0;
		int lastG = getLastG();

		if (getLegendRegionDef() == null) {
			setLegendRegionDef(getChart().getRootSettings().getRegionDef().getRegion("root/legend/legendItem"));
		}

		RegionDef regionDef = getLegendRegionDef();

		// Steps are one unit shorter than a swatch, so neighbouring swatches overlap by one unit;
		// e.g. a 50-wide swatch moves the origin by 49.
		double incrementX = incX == 0.0 ? 0.0 : incX - 1;
		double incrementY = incY == 0.0 ? 0.0 : incY - 1;

		if (da != null) {
			da.startGroup("GRADIENT", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		}

		// i counts every key while lastG counts only gradient keys, so (i + 1) == lastG matches
		// the last gradient key when the gradient keys come first in the list.
		for (LegendItem lKey : getKeys()) {
			if (lKey instanceof GradientLegendItemEncoder) {
				GradientLegendItemEncoder key = (GradientLegendItemEncoder) lKey;
				VisuColor color = key.getColor();

				DataContext dc = key.getDataContext();

				// index advances for every region whether or not a map is given, so render passes
				// and map passes request regions by the same index sequence.
				IRegion region = getRoot().dynamicRegion(regionDef, index++);

				if (da != null) {
					da.startGroup("ZONE", new Object[] { "regionId", region.getId(), "i", 0 }, null);
					da.setCurrentDataContext(dc);
					da.rect(dx_, dy_, dx_ + sw_, dy_ + sh_, VisuColor.MARKER, color, 0, 15, 1, 5);

					// Only the first start label and the last end label are drawn; the end label
					// is shifted one full step from the current label origin to sit at the far
					// edge of the last swatch.
					if (i == 0) {
						da.drawText(key.getFormattedText(), labelDx_, labelDy_, alignment_);
						// With a single gradient key both labels come from it: the start from key,
						// the end from lastGLI_.
						if (((i + 1) == lastG) && (lastGLI_ != null)) {
							da.drawText(lastGLI_.getFormattedText(), labelDx_ + incX, labelDy_ + incY, alignment_);
						}
					} else if ((i + 1) == lastG) {
						da.drawText(key.getFormattedText(), labelDx_ + incX, labelDy_ + incY, alignment_);
					}
				}

				if (map != null) {
					RegionCoordinates coords = new RegionCoordinates(RegionShape.RECTANGLE, new double[] { dx_, dy_, dx_ + sw_, dy_ + sh_ });
					region.setRegionCoordinates(coords);
					region.setDataContext(dc);
					map.addRegion(region);
				}

				double firstLabelWidth = 0;
				double lastLabelWidth = 0;
				double firstLabelHeight = 0;
				double lastLabelHeight = 0;

				// For a vertical bar the label region takes the label's width only, and for a
				// horizontal bar its height only; the other extent stays zero.
				if (incY != 0.0 && key.getFormattedText() != null) {
					firstLabelWidth = key.getFormattedText().getWidth();
					lastLabelWidth = key.getFormattedText().getWidth();
				} else if (incX != 0.0 && key.getFormattedText() != null) {
					firstLabelHeight = key.getFormattedText().getHeight();
					lastLabelHeight = key.getFormattedText().getHeight();
				}

				double[] cc = null;

				if (i == 0) {
					cc = new double[] { labelDx_, labelDy_, labelDx_ + firstLabelWidth, labelDy_ + firstLabelHeight };
				} else if ((i + 1) == lastG) {
					cc = new double[] { labelDx_ + incX, labelDy_ + incY, labelDx_ + incX + lastLabelWidth, labelDy_ + incY + lastLabelHeight };
				}

				if (cc != null) {
					// A second region is taken only for the first and last labels, matching the
					// labels drawn above.
					region = getRoot().dynamicRegion(regionDef, index++);

					if (map != null) {
						RegionCoordinates coords = new RegionCoordinates(RegionShape.RECTANGLE, cc);
						region.setRegionCoordinates(coords);
						region.setDataContext(dc);
						map.addRegion(region);
					}
				}
				if (da != null) {
					da.setCurrentDataContext(null);
					da.endGroup();
				}
				dx_ += incrementX;
				labelDx_ += incrementX;
				dy_ += incrementY;
				labelDy_ += incrementY;
			}
			i++;
		}

		if (da != null) {
			da.endGroup();
		}

	}

	public void addGradientKey(String tstart, VisuRGBA cstart, String tend, VisuRGBA cend, DataContext context) {
		// create color/label pair
		VisuGradient gradient = new VisuGradient(cstart, cend, isHorizontal() ? VisuGradientOrientationType.HORIZONTAL : VisuGradientOrientationType.VERTICAL);
		VisuColor newColor = new VisuColor(gradient);
		LegendItem li = new GradientLegendItemEncoder(tstart, tend, context, newColor, getChart());
		getKeys().add(li);
		getLegend().addLegendItem(li);
	}

	@Override
	public void getMap(VisuGraphicMap map, double x, double y) {
		// Map-only pass: with no draw area only hit regions are produced.
		getRenderMap(null, map, x, y, null);
	}

	@Override
	protected void getRenderMap(IDrawArea da, VisuGraphicMap map, double x, double y, Map<String, Object> renderingInfos) {
		writeStandardRenderingInfos(renderingInfos);

		// Assumes the first key and the key at lastG - 1 are label-carrying encoders; an empty key
		// list or lastG of 0 fails here. A label that came out empty has no laid-out text and
		// counts as zero size.
		FormattedText firstKey = ((LegendItemEncoder) getKeys().get(0)).getFormattedText();
		// Half sizes, because the end labels are centered on the bar's ends.
		firstLabelHeight_ = firstKey != null ? firstKey.getHeight() / 2.0 : 0;
		firstLabelWidth_ = firstKey != null ? firstKey.getWidth() / 2.0 : 0;

		FormattedText lastKey = ((LegendItemEncoder) getKeys().get(getLastG() - 1)).getFormattedText();
		lastLabelHeight_ = lastKey != null ? lastKey.getHeight() / 2.0 : 0;
		lastLabelWidth_ = lastKey != null ? lastKey.getWidth() / 2.0 : 0;

		// Room reserved at each end of the bar, the larger of the two half labels.
		double w = Math.max(firstLabelWidth_, lastLabelWidth_);
		double h = Math.max(firstLabelHeight_, lastLabelHeight_);

		Size size = new Size(getSize().getWidth(), getSize().getHeight());

		int lastG = getLastG();

		// The origin starts inside the margin and is pushed past the title and the end room before
		// getKeysMap reads it.
		dx_ = x + getMargin();
		dy_ = y + getMargin();
		Map<String, Object> titleInfos = null;
		if (renderingInfos != null) {
			titleInfos = new HashMap<String, Object>();
			renderingInfos.put("Title", titleInfos);
		}
		TextBox titleBox = getTitleBox();
		if (titleBox != null) {
			if (da != null) {
				IRegion titleRegion = getTitleRegion();
				String titleRegionId = (titleRegion == null) ? null : titleRegion.getId();
				da.startGroup("TITLE", new Object[] { "regionId", titleRegionId, "i", 0 }, null);
				da.setCurrentDataContext(null);
				titleBox.render(da, dx_, dy_, true, false, titleInfos);
				da.endGroup();
			}
			dy_ += titleBox.getHeight() + LegendBox.LEGEND_ROW_SPACE;
			// The title height is removed from a copy, so the stored size stays the same between calls.
			size.setHeight(size.getHeight() - titleBox.getHeight() - LegendBox.LEGEND_ROW_SPACE);
		}

		if (isHorizontal()) {
			dx_ += w;
			// The first label starts half its width before the bar, which centers it on the bar's
			// start.
			labelDx_ = dx_ - firstLabelWidth_;
			labelDy_ = dy_ + getSpaceHeight() + LegendBox.LEGEND_ROW_SPACE;
			// Width left after margins, end room on both sides and non-gradient keys, split among
			// gradient keys; e.g. width 400, margin 5, w 20, total width 0 and 3 gradient keys
			// give (400 - 10 - 40) / 3 ≈ 116.7.
			sw_ = (size.getWidth() - getMargin() * 2 - w - w - getTotalWidth()) / lastG;

			sh_ = getSpaceHeight();
			alignment_ = 10;

			getKeysMap(da, map, size, sw_, 0.0);
			if (getLastG() < getKeysCount()) {
				// dx_ now lies past the bar, so the remaining non-gradient keys are rendered by
				// the base class to its right.
				getRenderMap(da, map, dx_ + LegendBox.LEGEND_COLUMN_SPACE + lastLabelWidth_ / 2, y, false, null);
			}
		} else {
			dy_ += h;
			labelDx_ = dx_ + getSpaceWidth() + LegendBox.LEGEND_COLUMN_SPACE;
			labelDy_ = dy_ - firstLabelHeight_;

			sw_ = getSpaceWidth();
			// Same split as the horizontal case, using heights.
			sh_ = (size.getHeight() - getMargin() * 2 - h - h - getTotalHeight()) / lastG;

			alignment_ = 9;

			getKeysMap(da, map, size, 0.0, sh_);
			if (getLastG() < getKeysCount()) {
				// Vertical case: the remaining non-gradient keys start below the bar at the
				// original x.
				getRenderMap(da, map, x, dy_ + LegendBox.LEGEND_COLUMN_SPACE, false, null);
			}
		}
	}
}
