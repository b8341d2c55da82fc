/*
 * Lays out a weighted tag cloud as a "wordle", sizing each word's font linearly from its weight
 * and packing the words around a centred first word. layout() picks a font range, then calls
 * buildTexts() in a loop, widening or narrowing that range until the area used falls within a band
 * around the configured fill rate. buildTexts() builds each word's formatted text and hands it to
 * findPosition(), which searches a tree of placed words for a free side. zones_, counter_ and
 * root_ hold the state of one placement pass, and every buildTexts() call resets them.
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
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/***************************************************************************************************
 * 
 * Class Description
 * --------------------
 * 
 * This is the wordle presenter for TagCloud
 * 
 **************************************************************************************************/

public class TagWordleLayout extends TagCloudBodyLayout {

	/**
	 * Plot area with the outer margin removed on each side; x_ and y_ are its top-left corner, set
	 * in layout() before any placement.
	 */
	private double availableWidth_, availableHeight_;
	private double x_, y_;
	/**
	 * Added to every weight before the font formula; it is 1 when the smallest weight is 0, and 0
	 * otherwise.
	 */
	private double weightShift_;
	private final int type_;
	/**
	 * Inner rectangles of the words placed in the current pass, used by findPosition() for overlap
	 * tests.
	 */
	private ArrayList<Rectangle> zones_;
	private final double fillRate_;

	/**
	 * The position of each id matches the orientation constant below it, which is what
	 * typeFromId() returns.
	 */
	private final static String[] TYPES_IDS = new String[] {
			"mix_horizontal", "mix_50_50", "mix_vertical",
			"horizontal_only", "vertical_only", };
	private final static int MIX_HORIZONTAL = 0;
	private final static int MIX_50_50 = 1;
	private final static int MIX_VERTICAL = 2;
	private final static int HORIZONTAL_ONLY = 3;
	private final static int VERTICAL_ONLY = 4;
	/**
	 * Half-width of the accepted fill band, so a fill rate of 0.3 accepts 0.275 to 0.325 of the
	 * area.
	 */
	private final static double FILL_RANGE = 0.025;

	private static final String TAG_ORIENTATION = "tagLayout/tagOrientation";
	private static final String FILL_RATE = "tagLayout/fillRate";

	public TagWordleLayout(BaseChartAdapter chart,
			Comparator<TagCloudElement> comp) {
		super(chart, comp);
		// Both settings are read once from the "root/plotarea" properties, so later changes to
		// them do not affect this instance.
		fillRate_ = ((VisuDouble) chart.getGraphic().getPropertyValue(
				"root/plotarea", FILL_RATE)).doubleValue();
		type_ = typeFromId(((VisuState) chart.getGraphic().getPropertyValue(
				"root/plotarea", TAG_ORIENTATION)).getId());

	}

	private static int typeFromId(String id) {
		for (int i = 0; i < TYPES_IDS.length; ++i) {
			if (TYPES_IDS[i].equals(id))
				return i;
		}
		// unknown ids fall back to MIX_HORIZONTAL
		return 0;

	}

	/**
	 * Gap kept around a word: the configured margin, or a quarter of the font size if that is
	 * larger, e.g. 10 for size 40 with margin 3.
	 */
	private int getMargin(int fsize) {
		int n = getTagMargin();
		return isTagMarginFixed() ? n : Math.max(fsize >> 2, n);
	}

	/**
	 * Places words in list order and returns the summed area they occupy, margins included.
	 * Placement stops once nbWords words have been tried, the list ends, or the area reaches
	 * maxFillArea, where 0 means no cap. The first word that cannot be shown ends the pass, and
	 * every later word is cleared.
	 */
	private double buildTexts(List<TagCloudElement> list, double slope,
			double yIntercept, double maxFillArea,
			ArrayList<DimensionLabels> dimzLabels,
			ArrayList<DimensionLabels> dimxLabels, int nbWords) {
		Iterator<TagCloudElement> it = list.iterator();
		double sum = 0;
		int rot;
		switch (type_) {
		case MIX_VERTICAL:
		case VERTICAL_ONLY:
			rot = 90;
			break;
		default:
			rot = 0;
			break;
		}
		Size availSize = new Size(availableWidth_, availableHeight_);
		// Seeding with nbWords makes the 50/50 orientation choices repeat for the same word count,
		// so successive passes stay comparable.
		Random rnd = (type_ == MIX_50_50) ? new Random(nbWords) : null;
		// Clearing these discards the previous pass, so each call lays out the cloud from scratch.
		zones_.clear();
		counter_ = 0;
		root_ = null;
		for (int i = 0; i < nbWords && it.hasNext()
				&& (maxFillArea == 0 || sum < maxFillArea); ++i) {
			TagCloudElement elt = it.next();
			// Linear font size, e.g. slope 5 and intercept 5 give 60 for weight 11.
			int fsize = (int) Math.round(slope * (elt.getWeight() + weightShift_) + yIntercept);
			if (fsize >= getMinVisibleFontSize()) {
				VisuFont font = elt.getFont();
				VisuRGBA c = elt.getColor();
				font = new VisuFont(font.getName(), new VisuDouble(fsize
						/ getFontResolutionfactor()), font.getStyle(), c);
				elt.setFont(font);

				FormattedText ft = TextUtilities.getFormattedText(elt
						.getMember().getValue(dimzLabels, dimxLabels)
						.toString(), font,
						rnd == null ? rot : ((rnd.nextInt() & 1) == 0) ? 90
								: 0, availSize, 0, 4,
						TextUtilities.HighlightMode.NO_STYLE_NOR_SIZE,
						getGraphicInstance());

				if (ft == null)
					elt.setTagData(null);
				else {
					elt.setTagData(ft);
					boolean find = findPosition(elt);
					// Mixed modes get one retry in the other orientation, 90 - angle, with a zero
					// available size.
					if (!find && type_ != HORIZONTAL_ONLY
							&& type_ != VERTICAL_ONLY) {

						ft = TextUtilities.getFormattedText(elt.getMember()
								.getValue(dimzLabels, dimxLabels).toString(),
								elt.getFont(),
								90 - elt.getTagData().getAngle(), Size.ZERO_SIZE,
								0, 4, TextUtilities.HighlightMode.NONE,
								getGraphicInstance());
						elt.setTagData(ft);
						find = findPosition(elt);
					}
					if (find) {

						zones_.add(elt.getInnerRect());
						counter_++;
						int margin = getMargin(fsize);
						// Area is counted with the margin added to both sides of the text box.
						sum += (ft.getWidth() + margin)
								* (ft.getHeight() + margin);
					} else
						elt.setTagData(null);
				}
			} else
				elt.setTagData(null);
			if (elt.getTagData() == null)
				break;
		}
		while (it.hasNext())
			it.next().setTagData(null);
		// With nothing placed, twice the cap is returned, so layout() sees an overfull cloud and
		// shrinks the fonts.
		return counter_ == 0 ? maxFillArea * 2 : sum;
	}

	/**
	 * Binary search for the largest font size, from the minimum visible size up to below the
	 * maximum, at which the text still fits the available size. min holds the last size that
	 * fitted and max the first that failed. Example: bounds 6 and 40 try 6, then 23; if 23 fails
	 * they try 14. The search stops when the midpoint repeats, and it returns min even when no
	 * size fitted.
	 */
	private int findFont(TagCloudElement elt,
			ArrayList<DimensionLabels> dimzLabels,
			ArrayList<DimensionLabels> dimxLabels) {
		VisuRGBA c = elt.getColor();
		int rot;
		switch (type_) {
		case MIX_VERTICAL:
		case VERTICAL_ONLY:
			rot = 90;
			break;
		default:
			rot = 0;
			break;
		}
		Size availSize = new Size(availableWidth_, availableHeight_);
		VisuFont font = elt.getFont();
		FormattedText ft = null;
		int min = getMinVisibleFontSize();
		int max = getMaxFontSize();
		int fsize = min;
		while (min < max) {
			font = new VisuFont(font.getName(), new VisuDouble(fsize
					/ getFontResolutionfactor()), font.getStyle(), c);
			elt.setFont(font);

			ft = TextUtilities.getFormattedText(elt.getMember()
					.getValue(dimzLabels, dimxLabels).toString(), font, rot,
					availSize, 0, 4, TextUtilities.HighlightMode.NO_STYLE_NOR_SIZE,
					getGraphicInstance());
			if (ft != null) {
				elt.setTagData(ft);
				min = fsize;
			} else
				max = fsize;
			if (fsize == (max + min) / 2)
				break;
			fsize = (max + min) / 2;
		}
		return min;
	}

	@Override
	public void layout(VisuGraphicMap vgm, boolean htmlMap) {
		super.layout(vgm, htmlMap);
		List<TagCloudElement> list = getCloudElements();
		int nbWords = list.size();
		// An empty cloud produces no regions and no warnings.
		if (nbWords == 0)
			return;
		// /////// sort with the configured comparator
		Comparator<TagCloudElement> comp = getComparator();
		if (comp != null)
			Collections.sort(list, comp);
		// Words beyond MAX_COUNT in sorted order are ignored.
		if (nbWords > MAX_COUNT) {
			list = list.subList(0, MAX_COUNT);
			nbWords = MAX_COUNT;
		}
		double minCalcWeight = getMinCalcWeight();
		double maxCalcWeight = getMaxCalcWeight();
		// A zero minimum weight would divide by zero in the slope formula. Both bounds and the
		// weights are shifted by one.
		weightShift_ = 0.0;
		if (minCalcWeight == 0) {
			minCalcWeight = 1;
			maxCalcWeight += 1;
			weightShift_ = 1.0;
		}
		// Equal bounds would make the slope formula divide by zero.
		if (maxCalcWeight == minCalcWeight)
			maxCalcWeight = minCalcWeight + 1;
		zones_ = new ArrayList<Rectangle>();
		int maxFontSize = getMaxFontSize();
		int minFontSize = getMinFontSize();
		double currentSurf = 0;
		// Step for adjusting the largest font, starting at half its size and halved on each change
		// of direction.
		int inc = maxFontSize >> 1;
		int lastOp = 0; // 1 = down, 2 = up
		int maxFontSizeAdjusted = maxFontSize;
		int prevAdjusted = maxFontSizeAdjusted;
		int prevPrevAdjusted = maxFontSizeAdjusted;
		int minFontSizeAdjusted = minFontSize;
		int prevMinAdjusted = minFontSizeAdjusted;
		int prevPrevMinAdjusted = minFontSizeAdjusted;
		int prevInc = inc, prevPrevInc = inc;
		double slope, yIntercept;
		// Maps the weight range onto the font range: with r = maxW/minW, the intercept is (Fmax -
		// Fmin*r)/(1 - r). Example: weights 1..11 and fonts 10..60 give intercept 5 and slope 5,
		// so weight 1 gives 10 and weight 11 gives 60.
		if (nbWords > 1) {
			yIntercept = (maxFontSizeAdjusted - minFontSizeAdjusted
					* (maxCalcWeight / minCalcWeight))
					/ (1 - maxCalcWeight / minCalcWeight);
			slope = (minFontSizeAdjusted - yIntercept) / minCalcWeight;
		} else {
			yIntercept = 0;
			slope = ((double) maxFontSizeAdjusted)
					/ ((minCalcWeight < 0) ? -minCalcWeight : minCalcWeight);
		}
		double preferedFillRate = fillRate_;
		double min = preferedFillRate - FILL_RANGE;
		double max = preferedFillRate + FILL_RANGE;
		x_ = getX() + getMargin();
		y_ = getY() + getMargin();
		availableWidth_ = getWidth() - getMargin() * 2;
		availableHeight_ = getHeight() - getMargin() * 2;
		double totalSurface = availableWidth_ * availableHeight_;
		// Passes stop adding words once they pass the top of the fill band.
		double maxFillArea = totalSurface * max;
		AnalysisAxis[] axis = getGraphicInstance().getDataDescriptor()
				.getDatasetDescriptor().getAxisList();
		ArrayList<DimensionLabels> dimzLabels = axis[0].getDimensionLabels();
		ArrayList<DimensionLabels> dimxLabels = (axis.length > 1) ? axis[1]
				.getDimensionLabels() : null;
		boolean minRatioFixed = isMinFontRatioFixed();
		boolean maxRatioFixed = isMaxFontRatioFixed();
		// With both font ratios fixed, one pass is built with no fill cap and no search.
		if (minRatioFixed && maxRatioFixed) {
			// /////// special case : total control, we do not optimize
			// /////// anything
			// guard against degenerate weight ranges
			if (Double.isNaN(yIntercept) || Double.isInfinite(yIntercept)
					|| Double.isNaN(slope) || Double.isInfinite(slope)) {
				yIntercept = 0;
				slope = ((double) maxFontSize) / maxCalcWeight;
			}
			buildTexts(list, slope, yIntercept, 0, dimzLabels, dimxLabels,
					nbWords);
		} else {
			// /////// some boundary of the fonts will be manipulated, so we
			// /////// have to optimize
			int minVisibleFontSize = getMinVisibleFontSize();
			int maxFontSizeFloor = getMaxFontFloor();
			int maxFontSizeCeil = getMaxFontCeil();
			int minFontSizeFloor = getMinFontFloor();
			int minFontSizeCeil = getMinFontCeil();
			boolean help = false;
			int save = 0;
			double saveSurf = 0;
			double saveSlope = slope, saveyIntercept = yIntercept;
			// Each round builds a pass, moves the font bounds toward the fill band, and ends when
			// the band is met with every word placed. It also ends when the largest font drops
			// below the visible minimum.
			while (true) {
				if (maxFontSizeAdjusted >= minVisibleFontSize) {
					currentSurf = buildTexts(list, slope, yIntercept,
							maxFillArea, dimzLabels, dimxLabels, nbWords)
							/ totalSurface;
					// Overfull: the largest font shrinks, not below its floor, and the smallest
					// font follows if it would pass it.
					if (currentSurf > max) {
						if (!maxRatioFixed)
							maxFontSizeAdjusted = Math.max(maxFontSizeAdjusted
									- inc, maxFontSizeFloor);
						if (!minRatioFixed) {
							if (minFontSizeAdjusted >= maxFontSizeAdjusted)
								minFontSizeAdjusted = Math.max(maxFontSizeAdjusted >> 1,
										minFontSizeFloor);
							else if (minFontSizeAdjusted > 2 && inc == 1)
								minFontSizeAdjusted = Math.max(
										minFontSizeAdjusted - 1, minFontSizeFloor);
						} else if (minFontSizeAdjusted > maxFontSizeAdjusted) {
							if (!maxRatioFixed)
								maxFontSizeAdjusted = minFontSizeAdjusted;
						}
						// A switch from growing to shrinking halves the step, so the bounds close
						// in on the band.
						if (lastOp == 2) {
							inc = (inc > 1) ? (inc >> 1) : 1;
						}
						lastOp = 1;
						if (inc >= maxFontSizeAdjusted)
							inc = maxFontSizeAdjusted >> 1;
					} else if (currentSurf < min) {
						if (!maxRatioFixed) {
							maxFontSizeAdjusted = Math.min(maxFontSizeAdjusted
									+ inc, maxFontSizeCeil);
							if (lastOp == 2 && !minRatioFixed
									&& minFontSizeAdjusted < maxFontSizeAdjusted)
								minFontSizeAdjusted = Math.min(
										minFontSizeAdjusted + 1, minFontSizeCeil);
							if (lastOp == 1)
								inc = (inc > 1) ? (inc >> 1) : 1;
						} else if (!minRatioFixed
								&& minFontSizeAdjusted < maxFontSizeAdjusted)
							minFontSizeAdjusted = Math.min(minFontSizeAdjusted + 1,
									minFontSizeCeil);
						lastOp = 2;
					} else if (counter_ == nbWords)
						break;
					// The best pass places the most words, with ties going to the larger fill.
					if (counter_ > save || counter_ == save && currentSurf > saveSurf) {
						saveSlope = slope;
						saveyIntercept = yIntercept;
						save = counter_;
						saveSurf = currentSurf;
					}
					// A state equal to the one two rounds back means the search is oscillating
					// between two settings.
					if (maxFontSizeAdjusted == prevPrevAdjusted
							&& minFontSizeAdjusted == prevPrevMinAdjusted
							&& inc == prevPrevInc) {
						// the adjustment loops: keep the best solution found
						if ((nbWords < 50 && save == list.size())
								|| nbWords <= list.size() / 10) {
							// If the best pass placed under a tenth of the list, one try with both
							// coefficients halved is made over the whole list, and kept if it
							// places more.
							if (save < list.size() / 10) {
								buildTexts(list, saveSlope / 2,
										saveyIntercept / 2, maxFillArea,
										dimzLabels, dimxLabels, list.size());
								if (counter_ > save) {
									save = counter_;
									saveSlope /= 2;
									saveyIntercept /= 2;
								}
							}
							// Final rebuild with the best coefficients, uncapped, limited to the
							// number of words that pass placed.
							buildTexts(list, saveSlope, saveyIntercept, 0,
									dimzLabels, dimxLabels, save);
							break;
						}
						// -> decrease nbwords
						if (list.size() < 10) {
							if (min > FILL_RANGE)
								min *= 0.5;
							else
								nbWords--;
						} else {
							if (nbWords >= 3)
								nbWords -= nbWords / 3;
							else
								nbWords--;
						}
						minFontSizeAdjusted = minFontSize;
						maxFontSizeAdjusted = maxFontSize;
						// With at most one word left the search gives up and uses the fallback
						// below.
						if (nbWords <= 1) {
							help = true;
							break;
						}
					}

					if (nbWords > 1) {
						yIntercept = (maxFontSizeAdjusted - minFontSizeAdjusted
								* (maxCalcWeight / minCalcWeight))
								/ (1 - maxCalcWeight / minCalcWeight);
						slope = (minFontSizeAdjusted - yIntercept)
								/ minCalcWeight;
					} else {
						yIntercept = 0;
						slope = ((double) maxFontSizeAdjusted)
								/ ((minCalcWeight < 0) ? -minCalcWeight
										: minCalcWeight);
					}
					// Two rounds of history are kept for the oscillation test above.
					prevPrevAdjusted = prevAdjusted;
					prevPrevMinAdjusted = prevMinAdjusted;
					prevPrevInc = prevInc;
					prevMinAdjusted = minFontSizeAdjusted;
					prevAdjusted = maxFontSizeAdjusted;
					prevInc = inc;
					continue;
				}
				break;
			}
			// Fallback: half the largest size at which the first word fits, at least the visible
			// minimum, with fonts rising linearly from the visible minimum by weight.
			if (help || maxFontSizeAdjusted < minVisibleFontSize) {
				maxFontSizeAdjusted = Math.max(findFont(list.get(0), dimzLabels,
						dimxLabels) / 2, minVisibleFontSize);
				yIntercept = minVisibleFontSize;
				slope = ((double) maxFontSizeAdjusted - yIntercept)
						/ maxCalcWeight;
				nbWords = list.size();
				buildTexts(list, slope, yIntercept, 0, dimzLabels, dimxLabels,
						nbWords);
			}
		}
		// Placed words get a region in the graphic map. Words left out get an empty-rectangle
		// region only for HTML maps, and every such word raises a warning.
		Iterator<TagCloudElement> it = list.iterator();
		IRegion pai = ((TagCloud) getChart()).getRootSettings().getRegion(
				"root/plotarea");
		while (it.hasNext()) {
			TagCloudElement elt = it.next();
			if (elt.getTagData() != null) {
				if (vgm != null) {
					elt.setRegion(createRegion(elt, pai));
					vgm.addRegion(elt.getRegion());
				}
			} else {
				if (htmlMap) {
					if (vgm != null) {
						elt.setRegion(createRegion(elt, pai));
						elt.getRegion().setRegionCoordinates(
								RegionCoordinates.EMPTY_RECTANGLE);
						vgm.addRegion(elt.getRegion());
					}
				}
				warningEvent("VPC_MSG_TEXT_NO_DISPLAYED", elt.getRegion(),
						elt.getDataContext());
			}
		}
		centerTexts();
	}

	/**
	 * A placed word in the neighbour tree; children_ holds one word per side, indexed by the four
	 * constants. parent_ is the side facing the word it hangs from, so that side is never offered
	 * again.
	 */
	private final class TextNode {
		private static final int NORTH = 0;
		private static final int EAST = 1;
		private static final int SOUTH = 2;
		private static final int WEST = 3;
		private final TextNode[] children_ = new TextNode[4];
		private int parent_ = -1;
		private final TagCloudElement elt_;

		private TextNode(TagCloudElement elt) {
			elt_ = elt;
		}
	}

	/**
	 * Number of words placed in the current pass; layout() reads it after each buildTexts() call.
	 */
	private transient int counter_;
	private TextNode root_;

	/**
	 * Positions a word, returning false if no slot is free; on success it attaches the word to the
	 * tree and records its zones.
	 */
	private boolean findPosition(TagCloudElement elt) {
		FormattedText ft = elt.getTagData();

		TextLayout layout = ft.iterator().next().getTextLayout();

		// c is the tight glyph box from the outline, and r is the whole formatted-text box. dx and
		// dy give the glyph box's offset inside r, with the ascent added because the outline is
		// measured from the baseline. A rotated word swaps width and height and swaps the offsets.
		java.awt.geom.Rectangle2D bbox = layout.getOutline(
				new AffineTransform()).getBounds2D();

		Rectangle r = new Rectangle(0, 0, ft.getWidth(), ft.getHeight() );
		Rectangle t = new Rectangle(0, 0, 0, 0);
		Rectangle c;
		double dx, dy;
		if (ft.getAngle() == 0) {
			c = new Rectangle(0, 0, bbox.getWidth(), bbox.getHeight());
			dx = bbox.getX();
			dy = bbox.getY() + layout.getAscent();
		} else {
			c = new Rectangle(0, 0, bbox.getHeight(), bbox.getWidth());
			dy = bbox.getX();
			dx = bbox.getY() + layout.getAscent();
		}
		TextNode curTag = new TextNode(elt);
		// The first word of a pass is centred in the available area.
		if (root_ == null) {
			r.x_ = x_ + (availableWidth_ - r.w_) / 2;
			r.y_ = y_ + (availableHeight_ - r.h_) / 2;
			c.x_ = r.x_ + dx;
			c.y_ = r.y_ + dy;
			elt.setZones(r, c);
			root_ = curTag;
			return true;
		} else {
			// Breadth-first walk: al grows while it is read, so each child is visited after its
			// parent, and the first free side that fits wins.
			ArrayList<TextNode> al = new ArrayList<TextNode>();
			al.add(root_);
			for (int i = 0; i < al.size(); ++i) {
				TextNode n = al.get(i);
				for (int p = 0; p < 4; ++p) {
					if (n.children_[p] != null)
						al.add(n.children_[p]);
					else if (n.parent_ != p) {
						Rectangle pr = n.elt_.getInnerRect();
						c.x_ = pr.x_;
						c.y_ = pr.y_;
						// The gap uses the neighbour's font size, so larger words keep more space
						// around them.
						int inc = getMargin((int) n.elt_.getFont().getHeight(getFontResolutionFactor()));
						switch (p) {
						case TextNode.NORTH:
							c.x_ += (pr.w_ - c.w_) / 2;
							c.y_ -= c.h_ + inc;
							curTag.parent_ = TextNode.SOUTH;
							break;
						case TextNode.SOUTH:
							c.x_ += (pr.w_ - c.w_) / 2;
							c.y_ += pr.h_ + inc;
							curTag.parent_ = TextNode.NORTH;
							break;
						case TextNode.WEST:
							c.x_ -= c.w_ + inc;
							c.y_ += (pr.h_ - c.h_) / 2;
							curTag.parent_ = TextNode.EAST;
							break;
						default:
							c.x_ += pr.w_ + inc;
							c.y_ += (pr.h_ - c.h_) / 2;
							curTag.parent_ = TextNode.WEST;
						}
						// Out of bounds on any side, including touching the right or bottom edge,
						// rejects the slot before overlap is tested.
						boolean find = c.x_ < x_
								|| c.x_ + c.w_ >= x_ + availableWidth_
								|| c.y_ < y_
								|| c.y_ + c.h_ >= y_ + availableHeight_;
						// t is the candidate grown by the gap on every side; it must not intersect
						// any placed zone.
						t.x_ = c.x_ - inc;
						t.y_ = c.y_ - inc;
						t.w_ = c.w_ + 2 * inc;
						t.h_ = c.h_ + 2 * inc;
						for (int k = 0; !find && k < zones_.size(); ++k) {
							find = t.intersects(zones_.get(k));
						}
						if (!find) {
							n.children_[p] = curTag;
							// r is set back from the glyph box by the same offsets so the text
							// draws where c was placed.
							r.x_ = c.x_ - dx;
							r.y_ = c.y_ - dy;
							elt.setZones(r, c);
							return true;
						}
					}

				}
			}
		}
		return false;
	}

}
