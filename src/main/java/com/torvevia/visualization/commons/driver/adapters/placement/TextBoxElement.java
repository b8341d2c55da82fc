/*
 * Holds one formatted text as a chart element with an optional styled box (background, edge
 * colour, border and margin), and offers static routines that keep groups of such labels from
 * colliding. The constructors build the FormattedText through TextUtilities and record angle, wrap
 * mode, orientation and target size, so that the later setters can rebuild the text with the same
 * settings. paint draws the style box first and then the text, and it sets the draw area's data
 * context before drawing and clears it afterwards. The overlap routines read each label's position
 * and its margin-inclusive width and height, and either blank later labels or move labels along
 * one axis into free gaps.
 */
package com.torvevia.visualization.commons.driver.adapters.placement;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.rendering.Renderable;
import com.torvevia.visualization.commons.driver.graphic.FormattedText;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TextBoxElement extends ChartElement implements Renderable {

	private FormattedText text_;

	private DataContext context_;

	private int alignment_;

	private int angle_;

	private int wrapMode_ = 0;

	private int orientation_ = 4;

	private boolean isPositive_ = true;

	private TextUtilities.HighlightMode highlighting_;

	private GraphicInstance gi_;

	private VisuColor bgColor_, edgeColor_;

	private int margin_, border_;

	/**
	 * Strict size passed to every reformat. It starts as Size.ZERO_SIZE and changes only through
	 * setSize, the five-argument setText, the strict-size constructors and copy.
	 */
	private Size targetSize_ = Size.ZERO_SIZE;

	private boolean labelVisible_;

	public TextBoxElement(ChartAdapter chart, String text, VisuFont font,
			int alignment, int angle, boolean isPositive) {
		this(chart, text, font, alignment, angle, Size.ZERO_SIZE,
				0, 4,
				isPositive);
	}

	public TextBoxElement(ChartAdapter chart, String text, VisuFont font,
			int alignment, int angle) {
		this(chart, text, font, alignment, angle, Size.ZERO_SIZE,
				0, 4);
	}

	public TextBoxElement(ChartAdapter chart, String text, VisuFont font,
			int alignment, int angle, Size strictSize, int wrapMode,
			int orientation, boolean isPositive) {
		// Whitespace-only text gets an empty formatted text built from the font alone. Its angle,
		// strict size, wrap mode and orientation then exist only in the fields assigned below,
		// which later reformatting reads.
		this(
				chart,
				TextUtilities.isWhitespaceOnly(text) ? TextUtilities
						.getEmptyFormattedText(font, chart
								.getGraphicInstance()) : TextUtilities
						.getFormattedText(text, font, angle, strictSize,
								wrapMode, orientation, null, chart
										.getGraphicInstance()), alignment,
				wrapMode);

		angle_ = angle;
		orientation_ = orientation;
		targetSize_ = strictSize;
		isPositive_ = isPositive;
	}

	public TextBoxElement(ChartAdapter chart, String text, VisuFont font,
			int alignment, int angle, Size strictSize, int wrapMode,
			int orientation) {
		this(chart, text, font, alignment, angle, strictSize, wrapMode,
				orientation, true);
	}

	public TextBoxElement(ChartAdapter chart, FormattedText text, int alignment) {
		// A null text gives wrap mode 0; otherwise the text keeps its own wrap type.
		this(chart, text, alignment, (text == null ? 0 : text.getWrapType()));
	}

	public TextBoxElement(ChartAdapter chart, FormattedText text,
			int alignment, int wrapMode) {
		// Caches the chart's graphic instance, which every later reformatting call to
		// TextUtilities receives.
		this(chart);

		text_ = text;
		alignment_ = alignment;
		wrapMode_ = wrapMode;
		this.labelVisible_ = true;
	}

	public TextBoxElement(ChartAdapter chart) {
		super(chart);

		gi_ = getChart().getGraphicInstance();

		labelVisible_ = true;
	}

	public void styleSetup(VisuColor bgColor, VisuColor edgeColor, int border,
			int margin) {
		bgColor_ = bgColor;
		edgeColor_ = edgeColor;
		border_ = border;
		margin_ = margin;
	}

	/**
	 * Border and margin together form the inset on each side. For example, border 1 and margin 3
	 * give 4, so a 50-wide text reports a getTextWidth of 58.
	 */
	public int getMargin() {
		return border_ + margin_;
	}

	public boolean isPositive() {
		return isPositive_;
	}

	public void render(IDrawArea da) {
		paint(da);
	}

	public void paint(IDrawArea da) {
		if (text_ == null)
			return;

		da.setCurrentDataContext(context_);

		// The bound includes both insets, so subtracting them again hands the raw text size to the
		// alignment helpers.
		Size boundSize = new Size(getTextWidth(), getTextHeight());
		double xOffset = TextUtilities.alignX(boundSize.getWidth() - getMargin()
				* 2, alignment_);
		double yOffset = TextUtilities.alignY(boundSize.getHeight()
				- getMargin() * 2, alignment_);

		// Rotated text that is not axis-aligned gets its styles shifted by the alignment offset
		double tx = 0, ty = 0;
		// At angles that are multiples of 90 (0, 90, -180) the style box stays at the element
		// origin; at any other angle, such as 45, the box moves by the same alignment offset as
		// the text.
		if (angle_ % 90 != 0) {
			tx = xOffset;
			ty = yOffset;
		}

		TextUtilities.drawTextStyles(da, text_,
				getX() + tx, getY() + ty,
				boundSize,
				getMargin(), alignment_, border_, edgeColor_, bgColor_, false,
				false);

		// The text starts inside the inset and is then shifted by the alignment offset.
		da.drawText(text_, getX() + getMargin() + xOffset, getY()
				+ getMargin() + yOffset, alignment_);

		// Clearing the context keeps it from carrying over to whatever the draw area paints next.
		da.setCurrentDataContext(null);
	}

	public IRegion getRegion() {
		return null;
	}

	public Size getPreferredSize() {
		// Unlike the width and height getters, this leaves out the margins.
		return new Size(text_ == null ? 0 : text_.getWidth(),
				text_ == null ? 0 : text_.getHeight());
	}

	public void layout(VisuGraphicMap graphicMap) {
		layout(graphicMap, false);

	}

	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
	}

	public void setDataContext(DataContext dc) {
		context_ = dc;
	}

	public DataContext getDataContext() {
		return context_;
	}

	public int getAlignment() {
		return alignment_;
	}

	public void setAlignment(int alignment) {
		alignment_ = alignment;
	}

	public VisuColor getTextColor() {
		return text_ == null ? null : new VisuColor(text_.getFont()
				.getFontColor());
	}

	public String getText() {
		return text_ == null ? null : text_.getFullText();
	}

	/**
	 * Does nothing when there is no formatted text. Otherwise it reuses the stored wrap mode,
	 * target size and highlighting, and takes the orientation from the current text.
	 */
	public void setText(String text) {
		if (text_ == null)
			return;

		setText(text, wrapMode_, text_.getOrientation(), targetSize_,
				highlighting_);
	}

	/**
	 * The settings are stored before the null check, so a box without formatted text still keeps
	 * them. The font and angle are taken from the current text.
	 */
	public void setText(String text, int wrapType, int orientation,
			Size strictSize, TextUtilities.HighlightMode highlighting) {
		wrapMode_ = wrapType;
		orientation_ = orientation;
		// The strict size goes to the parent's size and to the target size used by later
		// reformatting.
		super.setSize(strictSize);
		targetSize_ = strictSize;
		highlighting_ = highlighting;

		if (text_ == null)
			return;

		text_ = TextUtilities.getFormattedText(text, text_.getFont(), text_
				.getAngle(), strictSize, wrapType, orientation, highlighting_,
				gi_);
	}

	/**
	 * Unlike setText, this works even when there is no text yet, because the font is supplied. It
	 * uses the stored angle_ rather than the text's own angle.
	 */
	public void updateText(String text, VisuFont font) {
		text_ = TextUtilities.getFormattedText(text, font, angle_, targetSize_,
				wrapMode_, orientation_, highlighting_, gi_);
	}

	/**
	 * Replaces the text as given, without reformatting, and leaves targetSize_ and angle_
	 * unchanged.
	 */
	public void updateWrapedText(FormattedText ft, int wrapType) {
		text_ = ft;
		wrapMode_ = wrapType;
	}

	/**
	 * There is no font to replace without a text. Wrap type and orientation come from the current
	 * text, not from the stored fields.
	 */
	public void setFont(VisuFont font) {
		if (text_ == null)
			return;

		text_ = TextUtilities.getFormattedText(text_.getFullText(), font, text_
				.getAngle(), targetSize_, text_.getWrapType(), text_
				.getOrientation(), highlighting_, gi_);
	}

	public double getTextWidth() {
		return (text_ == null ? 0 : text_.getWidth()) + getMargin() * 2;
	}

	public double getTextHeight() {
		return (text_ == null ? 0 : text_.getHeight()) + getMargin() * 2;
	}

	public int getTextAngle() {
		return angle_;
	}

	/**
	 * When there is no text this returns early, so angle_ also stays unchanged.
	 */
	public void setTextAngle(int angle) {
		if (text_ == null)
			return;

		text_ = TextUtilities.getFormattedText(text_.getFullText(), text_
				.getFont(), angle, targetSize_, text_.getWrapType(), text_
				.getOrientation(), highlighting_, gi_);
		angle_ = angle;
	}

	public FormattedText getFormattedText() {
		return text_;
	}

	/**
	 * Without text, the copy carries only the target size. With text, it is rebuilt through the
	 * string constructor, so the style, data context, highlighting and isPositive (which defaults
	 * to true) are not carried over.
	 */
	public Object copy() {
		if (text_ == null) {
			TextBoxElement newTBE = new TextBoxElement(getChart());
			newTBE.targetSize_ = targetSize_;
			return newTBE;
		}

		return new TextBoxElement(getChart(), text_.getFullText(), text_
				.getFont(), getAlignment(), text_.getAngle(), targetSize_,
				wrapMode_, orientation_);
	}

	/**
	 * Reformats the current text to the new size and records it as the target. This override does
	 * not pass the size to the parent, unlike the five-argument setText.
	 */
	public void setSize(Size size) {
		if (text_ != null) {
			if (TextUtilities.isWhitespaceOnly(text_.getFullText()))
				text_ = TextUtilities.getEmptyFormattedText(text_.getFont(),
						size, wrapMode_, gi_);
			else
				text_ = TextUtilities.getFormattedText(text_.getFullText(),
						text_.getFont(), angle_, size, wrapMode_, orientation_,
						highlighting_, gi_);
		}

		targetSize_ = size;
	}

	/**
	 * The bounds use the margin-inclusive size, and the strict comparisons make boxes that touch
	 * count as overlapping. For example, a box spanning x 0 to 58 and one starting at 58 pass the
	 * x test, because 58 < 58 is false.
	 */
	public boolean isOverlappedWith(TextBoxElement tbe) {
		double x00 = getX();
		double y00 = getY();
		double x01 = getX() + getTextWidth();
		double y01 = getY() + getTextHeight();

		double x10 = tbe.getX();
		double y10 = tbe.getY();
		double x11 = tbe.getX() + tbe.getTextWidth();
		double y11 = tbe.getY() + tbe.getTextHeight();

		String blanks = "   ";

		if (x01 < x10)
			return false;
		if (x11 < x00)
			return false;
		if (y01 < y10)
			return false;
		if (y11 < y00)
			return false;

		return true;
	}

	/**
	 * Earlier labels take precedence: each label is compared with every later one, and any later
	 * label it overlaps is blanked through setText("").
	 */
	public static void removeOverlappedLabels(List<TextBoxElement> labels) {

		if (labels == null) {
			return;
		}

		for (int i = 0; i < labels.size(); i++) {
			removeOverlappedLabels(labels, i);
		}
	}

	private static void removeOverlappedLabels(List<TextBoxElement> labels, int i) {
		int labelCount = labels.size();

		if (labels == null || labelCount == 0 || i > labelCount - 1) {
			return;
		}

		// A label with null or empty text, including one blanked in an earlier round, suppresses
		// nothing.
		TextBoxElement tbe = labels.get(i);
		if (tbe.getText() == null || tbe.getText().equals(""))
			return;
		for (int index = i + 1; index < labelCount; index++) {
			TextBoxElement textBoxElement = labels.get(index);
			if (tbe.isOverlappedWith(textBoxElement))
				textBoxElement.setText("");
		}
	}

	/**
	 * Sorts the caller's list in place by x ascending, with ties broken by y descending, then
	 * moves labels only vertically. coor[1] and coor[3] are the lowest and highest y the fallback
	 * placement may use. Labels moved earlier in the loop feed their new y into later range
	 * collection.
	 */
	public static void resolveOverlappingVertical(List<TextBoxElement> labels, double[] coor) {
		
		int len = labels.size();

		boolean swapXY = false;

		Collections.sort(labels, new TextBoxElementComparator(swapXY));

		for (int i = 1; i < len; i++) {

			ArrayList<OccupiedRange> possibleConflictList = new ArrayList<OccupiedRange>();

			TextBoxElement curLabel = labels.get(i);
			// Look for all possible conflicting block.
			for (int j = i - 1; j >= 0; j--) {
				TextBoxElement prev = labels.get(j);
				// An earlier label is a candidate only if its right edge extends past the current
				// label's x.
				if (curLabel.getX() < (prev.getX() + prev.getTextWidth())) {
					possibleConflictList.add(new OccupiedRange(prev.getY(), prev
							.getY()
							+ prev.getTextHeight()));
				}
			}

			// Create OccupiedRange array from arrayList<OccupiedRange>
			OccupiedRange[] possibleConflicts = new OccupiedRange[possibleConflictList
					.size()];
			possibleConflicts = possibleConflictList.toArray(possibleConflicts);
			// Array sorting
			Arrays.sort(possibleConflicts);
			boolean conflict = false;
			int j = 0;
			// If there are no ranges, the loop does not execute.
			for (int rLen = possibleConflicts.length; j < rLen; j++) {
				OccupiedRange curRange = possibleConflicts[j];
				// A conflict means the top lies inside a range, or a range starts within the
				// label's height below it. For example, a label at y 10 with height 12 and a range
				// [15,30): 15 - 10 = 5 < 12, so it conflicts.
				if (curLabel.getY() >= curRange.getStart()
						&& curLabel.getY() < curRange.getEnd()) {
					conflict = true;
					break;

				}
				if (curLabel.getY() < curRange.getStart()
						&& (curRange.getStart() - curLabel.getY()) < (curLabel
								.getTextHeight())) {
					conflict = true;
					break;
				}

			}

			if (conflict) {
				if (curLabel.isPositive()) {
					// Positive labels search upward for a gap between range k-1 and range k that
					// fits the height, and sit just above range k. For example, with ranges [0,10)
					// and [30,45) and a height of 12, the gap is 20, so y becomes 18.
					for (int k = j; k > 0; k--) {
						double space = possibleConflicts[k].getStart()
								- possibleConflicts[k - 1].getEnd();
						if (space >= curLabel.getTextHeight()) {
							curLabel.setY(possibleConflicts[k].getStart()
									- (curLabel.getTextHeight()));
							conflict = false;
							break;
						}
					}
					// No gap fits, so the label tries the spot above the first range. If that spot
					// lies beyond coor[1], the label stays where it is.
					if (conflict) {
						double newY = possibleConflicts[0].getStart()
								- curLabel.getTextHeight();
						if (newY >= coor[1]) {
							curLabel.setY(newY);
						}
					}
				} else {
					// Other labels search downward and sit just after the end of range k. If no
					// gap fits, they go after the last range, but only within coor[3].
					for (int k=j; k < (possibleConflicts.length - 1); k++){
						double space = possibleConflicts[k+1].getStart() 
							- possibleConflicts[k].getEnd();
						if (space >= curLabel.getTextHeight()){
							curLabel.setY(possibleConflicts[k].getEnd());
							conflict = false;
							break;
						}
					}
					if (conflict){
						double newY = possibleConflicts[possibleConflicts.length - 1].getEnd();
						if (newY <= coor[3]){
							curLabel.setY(newY);
						}
					}
				}
			}
		}
	}

	/**
	 * The mirror of the vertical pass: the list is sorted in place by bottom edge descending, then
	 * x ascending, and labels move only along x. coor[0] and coor[2] bound the fallback placement.
	 */
	public static void resolveOverlappingHorizontal(List<TextBoxElement> labels, double[] coor) {
		int len = labels.size();

		boolean swapXY = true;

		Collections.sort(labels, new TextBoxElementComparator(swapXY));

		for (int i = 1; i < len; i++) {

			ArrayList<OccupiedRange> possibleConflictList = new ArrayList<OccupiedRange>();

			TextBoxElement curLabel = labels.get(i);
			// Look for all possible conflicting block.
			for (int j = i - 1; j >= 0; j--) {
				TextBoxElement prev = labels.get(j);
				// An earlier label is a candidate when the current label's bottom edge lies below
				// its top y.
				if ((curLabel.getY() + curLabel.getTextHeight()) > prev.getY()) {
					possibleConflictList.add(new OccupiedRange(prev.getX(), prev
							.getX()
							+ prev.getTextWidth()));
				}
			}

			// Create OccupiedRange array from arrayList<OccupiedRange>
			OccupiedRange[] possibleConflicts = new OccupiedRange[possibleConflictList
					.size()];
			possibleConflicts = possibleConflictList.toArray(possibleConflicts);
			// Array sorting
			Arrays.sort(possibleConflicts);
			boolean conflict = false;
			int j = 0;
			// If there are no ranges, the loop does not execute.
			for (int rLen = possibleConflicts.length; j < rLen; j++) {
				OccupiedRange curRange = possibleConflicts[j];
				if (curLabel.getX() >= curRange.getStart()
						&& curLabel.getX() < curRange.getEnd()) {
					conflict = true;
					break;

				}
				if (curLabel.getX() < curRange.getStart()
						&& (curRange.getStart() - curLabel.getX()) < (curLabel
								.getTextWidth())) {
					conflict = true;
					break;
				}

			}

			if (conflict) {
				if (curLabel.isPositive()) {
					// Positive labels search rightward for a gap that fits the width and start at
					// the end of range k. If none fits, they go after the last range, but only
					// within coor[2].
					for (int k = j; k < (possibleConflicts.length - 1); k++) {
						double space = possibleConflicts[k + 1].getStart()
								- possibleConflicts[k].getEnd();
						if (space >= curLabel.getTextWidth()) {
							curLabel.setX(possibleConflicts[k].getEnd());
							conflict = false;
							break;
						}
					}
					if (conflict) {
						double newX = possibleConflicts[possibleConflicts.length - 1]
								.getEnd();
						if (newX <= coor[2]) {
							curLabel.setX(newX);
						}
					}
				} else {
					// Other labels search leftward and end at the start of range k. If none fits,
					// they go before the first range, but only if that start stays at or beyond
					// coor[0].
					for (int k = j; k > 0; k--) {
						double space = possibleConflicts[k].getStart()
								- possibleConflicts[k - 1].getEnd();
						if (space >= curLabel.getTextWidth()) {
							curLabel.setX(possibleConflicts[k].getStart()
									- curLabel.getTextWidth());
							conflict = false;
							break;
						}
					}
					if (conflict) {
						double newX = possibleConflicts[0].getStart()
								- curLabel.getTextWidth();
						if (newX >= coor[0]) {
							curLabel.setX(newX);
						}
					}

				}
			}
		}
	}

	public void setHighlightMode(TextUtilities.HighlightMode highlighting) {
		highlighting_ = highlighting;
		if (text_ != null) {
			text_ = TextUtilities.getFormattedText(text_.getFullText(), text_
					.getFont(), text_.getAngle(), targetSize_, text_
					.getWrapType(), text_.getOrientation(), highlighting_, gi_);
		}
	}

	public int getWrapMode() {
		return wrapMode_;
	}

	/**
	 * Only one inset is added, since the descent reaches only toward the bottom edge.
	 */
	public double getDescent() {
		return (text_ == null ? 0 : text_.getDescent()) + getMargin();
	}

	/**
	 * The span [start, end) a placed label takes on one axis; ranges sort by start, then end.
	 */
	static class OccupiedRange implements Comparable<OccupiedRange> {
		private final double start_;
		private final double end_;

		OccupiedRange(double start, double end) {
			start_ = start;
			end_ = end;
		}

		double getStart() {
			return start_;
		}

		double getEnd() {
			return end_;
		}

		public int compareTo(OccupiedRange o) {
			int c = Double.compare(start_, o.start_);
			return c != 0 ? c : Double.compare(end_, o.end_);
		}
	}
}
