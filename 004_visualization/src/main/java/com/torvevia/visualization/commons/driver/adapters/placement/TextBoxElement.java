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

/**
 * <p>
 * TextBoxElement purpose is to represent text as a drawable symbols. Just like any other element, it can be added to
 * chart elements collection
 * 
 */
public class TextBoxElement extends ChartElement implements Renderable {
	/**
	 * TextBoxElement text
	 */
	private FormattedText text_;
	/**
	 * DataContext of TextBoxElement
	 */
	private DataContext context_;
	/**
	 * Alignment mode of TextBoxElement text
	 */
	private int alignment_;
	/**
	 * TextBoxElement text angle
	 */
	private int angle_;
	/**
	 * wrap mode of TextBoxElement text
	 */
	private int wrapMode_ = 0;
	/**
	 * TextBoxElement text orientation
	 */
	private int orientation_ = 4;
	/**
	 * highlight mode of TextBoxElement text
	 */
	private TextUtilities.HighlightMode highlighting_;
	/**
	 * chart GraphicInstance
	 */
	private GraphicInstance gi_;
	/**
	 * background color of TextBoxElement text
	 */
	private VisuColor bgColor_;
	/**
	 * color of edge of TextBoxElement text
	 */
	private VisuColor edgeColor_;
	/**
	 * margin of TextBoxElement text
	 */
	private int margin_;
	/**
	 * border of TextBoxElement text
	 */
	private int border_;
	/**
	 * size of target rectangle for TextBoxElement text
	 */
	private Size targetSize_ = Size.ZERO_SIZE;
	/**
	 * is TextBoxElement visible
	 */
	private boolean labelVisible_;

	/**
	 * Constructor of TextBoxElement
	 * 
	 * @param chart
	 *            - chart the element belongs to
	 */
	public TextBoxElement(ChartAdapter chart) {
		super(chart);
		// The graphic instance is captured once here and reused for every later text rebuild.
		this.gi_ = this.getChart().getGraphicInstance();
		this.labelVisible_ = true;
	}

	/**
	 * Constructor of TextBoxElement
	 * 
	 * @param chart
	 *            - chart the element belongs to
	 * @param text
	 *            - TextBoxElement text
	 * @param font
	 *            - TextBoxElement font
	 * @param alignment
	 *            - alignment mode of TextBoxElement text
	 * @param angle
	 *            - TextBoxElement text angle
	 */
	public TextBoxElement(ChartAdapter chart, String text, VisuFont font, int alignment, int angle) {
		// Uses the shared ZERO_SIZE as target size, wrap 0 and orientation 4, matching the field
		// defaults.
		this(chart, text, font, alignment, angle, Size.ZERO_SIZE, 0, 4);
	}

	/**
	 * Constructor of TextBoxElement
	 * 
	 * @param chart
	 *            - chart the element belongs to
	 * @param text
	 *            - TextBoxElement text
	 * @param font
	 *            - TextBoxElement font
	 * @param alignment
	 *            - alignment mode of TextBoxElement text
	 * @param angle
	 *            - TextBoxElement text angle
	 * @param size
	 *            - target size of TextBoxElement text
	 * @param wrap
	 *            - wrap mode of TextBoxElement text
	 * @param orientation
	 *            - TextBoxElement text orientation
	 */
	public TextBoxElement(ChartAdapter chart, String text, VisuFont font, int alignment, int angle, Size size, int wrap, int orientation) {
		// Whitespace-only text becomes an empty formatted text carrying only the font, so angle,
		// size, wrap and orientation are not applied to it.
		this(chart, TextUtilities.isWhitespaceOnly(text) ? TextUtilities.getEmptyFormattedText(font, chart.getGraphicInstance()) : TextUtilities.getFormattedText(text, font, angle, size,
				wrap, orientation, null, chart.getGraphicInstance()), alignment, wrap);

		// The delegated constructor sets neither angle nor target size, so they must be assigned
		// after it returns.
		this.angle_ = angle;
		this.targetSize_ = size;
		this.orientation_ = orientation;

	}

	/**
	 * Constructor of TextBoxElement
	 * 
	 * @param chart
	 *            - chart the element belongs to
	 * @param text
	 *            - TextBoxElement text
	 * @param alignment
	 *            - alignment mode of TextBoxElement text
	 */
	public TextBoxElement(ChartAdapter chart, FormattedText text, int alignment) {
		// A null text falls back to wrap mode 0 instead of dereferencing it.
		this(chart, text, alignment, text == null ? 0 : text.getWrapType());
	}

	/**
	 * Constructor of TextBoxElement
	 * 
	 * @param chart
	 *            - chart the element belongs to
	 * @param text
	 *            - TextBoxElement text
	 * @param alignment
	 *            - alignment mode of TextBoxElement text
	 * @param wrap
	 *            - wrap mode of TextBoxElement text
	 */
	public TextBoxElement(ChartAdapter chart, FormattedText text, int alignment, int wrap) {
		this(chart);
		this.text_ = text;
		this.alignment_ = alignment;
		this.wrapMode_ = wrap;
		this.labelVisible_ = true;
	}

	/**
	 * set color style of TextBoxElement text
	 * 
	 * @param bgColor
	 *            - background color
	 * @param edgeColor
	 *            - edge color
	 * @param border
	 *            - border
	 * @param margin
	 *            - margin
	 */
	public void styleSetup(VisuColor bgColor, VisuColor edgeColor, int border, int margin) {
		this.bgColor_ = bgColor;
		this.edgeColor_ = edgeColor;
		this.border_ = border;
		this.margin_ = margin;
	}

	/**
	 * get margin of TextBoxElement text
	 * 
	 * @return margin
	 */
	public int getMargin() {
		// Border and margin are added: border 1 and margin 2 give 3, which is applied on each
		// side.
		return this.border_ + this.margin_;
	}

	public void render(IDrawArea da) {

		this.paint(da);
	}

	public void paint(IDrawArea da) {
		// Without formatted text nothing is drawn, and the data context is left unchanged.
		if (this.text_ == null)
			return;

		da.setCurrentDataContext(null, this.context_);

		// Box size includes the margin on both sides; the alignment offsets below subtract it
		// again to align only the text itself.
		Size size = new Size(this.getTextWidth(), this.getTextHeight());
		double alignX = TextUtilities.alignX(size.getWidth() - this.getMargin() * 2, this.alignment_);
		double alignY = TextUtilities.alignY(size.getHeight() - this.getMargin() * 2, this.alignment_);

		double offsetX = 0, offsetY = 0;
		// Only text at an angle that is not a multiple of 90 shifts its background box by the
		// alignment offsets; 0, 90, 180 and 270 keep the box at the element origin.
		if (this.angle_ % 90 != 0) {
			offsetX = alignX;
			offsetY = alignY;
		}

		TextUtilities.drawTextStyles(da, this.text_, this.getX() + offsetX, this.getY() + offsetY, size, this.getMargin(), this.alignment_, this.border_, this.edgeColor_, this.bgColor_,
				false, false);
		da.drawText(this.text_, this.getX() + this.getMargin() + alignX, this.getY() + this.getMargin() + alignY, this.alignment_);
		// Resets the data context so later drawing on the same area is not attributed to this
		// element.
		da.setCurrentDataContext(null, null);
	}

	public IRegion getRegion() {

		return null;
	}

	/**
	 * Requires non-null text and excludes the margin, unlike getTextWidth and getTextHeight.
	 */
	public Size getPreferredSize() {
		return new Size(this.text_.getWidth(), this.text_.getHeight());
	}

	public void layout(VisuGraphicMap graphicMap) {
		this.layout(graphicMap, false);
	}

	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {

	}

	public void setDataContext(DataContext dc) {
		this.context_ = dc;
	}

	public DataContext getDataContext() {
		return this.context_;
	}

	/**
	 * @return alignment mode of TextBoxElement labels
	 */
	public int getAlignment() {
		return this.alignment_;
	}

	/**
	 * @param alignment
	 *            - alignment mode of TextBoxElement labels
	 */
	public void setAlignment(int alignment) {
		this.alignment_ = alignment;
	}

	public VisuColor getTextColor() {
		return this.text_ == null ? null : new VisuColor(this.text_.getFont().getFontColor());
	}

	public String getText() {
		return this.text_ == null ? null : this.text_.getFullText();
	}

	/**
	 * Does nothing when there is no formatted text, because the current orientation is read from
	 * it.
	 */
	public void setText(String text) {
		if (this.text_ == null)
			return;
		this.setText(text, this.wrapMode_, this.text_.getOrientation(), this.targetSize_, this.highlighting_);
	}

	/**
	 * set text to the TextBoxElement
	 * 
	 * @param text
	 *            - TextBoxElement text
	 * @param wrapType
	 *            - wrap mode of TextBoxElement text
	 * @param orientation
	 *            - TextBoxElement text orientation
	 * @param size
	 *            - target size
	 * @param highlighting
	 *            - highlight mode of TextBoxElement text
	 */
	public void setText(String text, int wrapType, int orientation, final Size size, TextUtilities.HighlightMode highlighting) {
		// Wrap, orientation, size and highlighting are stored even when text_ is null, so a later
		// rebuild picks them up.
		this.wrapMode_ = wrapType;
		this.orientation_ = orientation;
		// Calls the parent's setSize directly, so the overriding setSize in this class, which
		// rebuilds the text, is not triggered.
		super.setSize(size);
		this.targetSize_ = size;
		this.highlighting_ = highlighting;
		if (this.text_ == null)
			return;
		this.text_ = TextUtilities.getFormattedText(text, this.text_.getFont(), this.text_.getAngle(), size, wrapType, orientation, this.highlighting_, this.gi_);
	}

	/**
	 * replace TextBoxElement text and font, keeping the current angle, target size, wrap mode and orientation
	 * 
	 * @param text
	 *            - TextBoxElement text
	 * @param font
	 *            - TextBoxElement font
	 */
	public void updateText(String text, VisuFont font) {
		// Unlike the other setters this rebuilds even when text_ is null, so it can create the
		// first formatted text.
		this.text_ = TextUtilities.getFormattedText(text, font, this.angle_, this.targetSize_, this.wrapMode_, this.orientation_, this.highlighting_, this.gi_);
	}

	/**
	 * set font of TextBoxElement text
	 * 
	 * @param font
	 *            - font of TextBoxElement text
	 */
	public void setFont(VisuFont font) {
		if (this.text_ == null)
			return;
		// Reuses wrap type and orientation from the current formatted text, not from
		// wrapMode_/orientation_, which can differ.
		this.text_ = TextUtilities.getFormattedText(this.text_.getFullText(), font, this.text_.getAngle(), this.targetSize_, this.text_.getWrapType(), this.text_.getOrientation(),
				this.highlighting_, this.gi_);
	}

	public double getTextWidth() {
		// Null text gives just the margins: margin 3 yields 6.
		return (this.text_ == null ? 0 : this.text_.getWidth()) + this.getMargin() * 2;
	}

	public double getTextHeight() {
		return (this.text_ == null ? 0 : this.text_.getHeight()) + this.getMargin() * 2;
	}

	public int getTextAngle() {

		return this.angle_;
	}

	public void setTextAngle(int angle) {
		// With no text the angle field is not updated either.
		if (this.text_ == null)
			return;
		this.text_ = TextUtilities.getFormattedText(this.text_.getFullText(), this.text_.getFont(), angle, this.targetSize_, this.text_.getWrapType(), this.text_.getOrientation(),
				this.highlighting_, this.gi_);
		this.angle_ = angle;
	}

	public FormattedText getFormattedText() {
		return this.text_;
	}

	/**
	 * Returns a TextBoxElement; style colors, border, margin, data context and highlighting are
	 * not carried over.
	 */
	public Object copy() {
		if (this.text_ == null) {
			TextBoxElement newTBE = new TextBoxElement(this.getChart());
			// Assigns the same Size reference, so both elements share one target size object.
			newTBE.targetSize_ = this.targetSize_;
			return newTBE;
		}
		// The angle comes from the formatted text rather than angle_.
		return new TextBoxElement(this.getChart(), this.text_.getFullText(), this.text_.getFont(), this.getAlignment(), this.text_.getAngle(), this.targetSize_, this.wrapMode_,
				this.orientation_);
	}

	@Override
	public void setSize(Size size) {
		if (this.text_ != null) {
			// Keeps whitespace-only text empty on resize instead of laying it out.
			if (TextUtilities.isWhitespaceOnly(this.text_.getFullText())) {
				this.text_ = TextUtilities.getEmptyFormattedText(this.text_.getFont(), size, this.wrapMode_, this.gi_);
			} else
				this.text_ = TextUtilities.getFormattedText(this.text_.getFullText(), this.text_.getFont(), this.angle_, size, this.wrapMode_, this.orientation_,
						this.highlighting_, this.gi_);
		}
		// Stored even when text_ is null, so a later updateText uses it.
		this.targetSize_ = size;
	}

	/**
	 * Tests whether any corner of either box lies inside the other, bounds inclusive, so boxes
	 * sharing only an edge count as overlapping.
	 */
	public boolean isOverlappedWith(TextBoxElement tbe) {
		double left = this.getX();
		double top = this.getY();
		double right = this.getX() + this.getTextWidth();
		double bottom = this.getY() + this.getTextHeight();

		double left2 = tbe.getX();
		double top2 = tbe.getY();
		double right2 = tbe.getX() + tbe.getTextWidth();
		double bottom2 = tbe.getY() + tbe.getTextHeight();
		String blanks = new String("   ");
		if (left <= left2 && left2 <= right && top <= top2 && top2 <= bottom)
			return true;
		if (left <= right2 && right2 <= right && top <= top2 && top2 <= bottom)
			return true;
		if (left <= left2 && left2 <= right && top <= bottom2 && bottom2 <= bottom)
			return true;
		if (left <= right2 && right2 <= right && top <= bottom2 && bottom2 <= bottom)
			return true;

		if (left2 <= left && left <= right2 && top2 <= top && top <= bottom2)
			return true;
		if (left2 <= right && right <= right2 && top2 <= top && top <= bottom2)
			return true;
		if (left2 <= left && left <= right2 && top2 <= bottom && bottom <= bottom2)
			return true;
		if (left2 <= right && right <= right2 && top2 <= bottom && bottom <= bottom2)
			return true;

		// Covers crossings where neither box holds a corner of the other but one spans the other's
		// height while its left or right edge lies within the other's width.
		if (left <= left2 && left2 <= right && top2 <= top && top <= bottom2)
			return true;
		if (left <= left2 && left2 <= right && top2 <= bottom && bottom <= bottom2)
			return true;
		if (left <= right2 && right2 <= right && top2 <= top && top <= bottom2)
			return true;
		if (left <= right2 && right2 <= right && top2 <= bottom && bottom <= bottom2)
			return true;

		return false;
	}

	/**
	 * Earlier labels take priority: each later label overlapping a still-visible earlier one gets
	 * empty text; the list itself keeps its size.
	 */
	public static void removeOverlappedLabels(ArrayList<TextBoxElement> labels) {
		if (labels == null)
			return;

		// Order matters: a label blanked by an earlier pass is skipped as a source in its own
		// pass, so it does not hide labels after it.
		for (int i = 0; i < labels.size(); i++) {
			removeOverlappedLabels(labels, i);
		}
	}

	private static void removeOverlappedLabels(ArrayList<TextBoxElement> labels, int i) {
		if (labels == null || labels.size() == 0 || i > labels.size() - 1)
			return;

		TextBoxElement tbe = labels.get(i);
		// Blank labels neither hide nor protect others.
		if (tbe.getText() == null || tbe.getText().equals(""))
			return;

		for (int index = i + 1; index < labels.size(); index++) {
			if (tbe.isOverlappedWith(labels.get(index))) {
				// setText("") keeps the element in place with empty text.
				labels.get(index).setText("");
			}
		}

	}

	public void setHighlightMode(TextUtilities.HighlightMode highlighting) {
		this.highlighting_ = highlighting;

		if (this.text_ != null) {
			// Highlighting only affects the rendering after this rebuild; with null text it is
			// just stored for later.
			this.text_ = TextUtilities.getFormattedText(this.text_.getFullText(), this.text_.getFont(), this.text_.getAngle(), this.targetSize_, this.text_.getWrapType(),
					this.text_.getOrientation(), this.highlighting_, this.gi_);
		}
	}

	public int getWrapMode() {
		return this.wrapMode_;
	}
}
