/*
 * Holds one axis label, built from a numeric value or from text, and delegates measuring, layout
 * and drawing to a TextBox. The TextBox exists only after setColorSettings or setFont runs
 * setupText, which first strips leading tick markers from the text and then builds a fresh TextBox
 * from the stored font, colors, angle, alignment, icon and maximum size. Until then setAngle and
 * setAlignment are ignored, and render and getTargetPolygon would fail, so color settings must
 * come first. render fills the background, draws the selected borders and then the text inside a
 * LABEL group.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.commons.driver.adapters.ChartAdapter;
import com.torvevia.visualization.commons.driver.adapters.placement.ChartElement;
import com.torvevia.visualization.commons.driver.adapters.placement.Rectangle;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.adapters.rendering.Icon;
import com.torvevia.visualization.commons.driver.adapters.rendering.TextBox;
import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.commons.driver.graphic.TextUtilities;
import com.torvevia.visualization.commons.driver.graphic.VisuColorEx;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;
import com.torvevia.visualization.graphic.VisuGraphicMap;

import java.util.Map;
import java.util.TreeMap;

public class LabelElement extends ChartElement {

	/**
	 * Text that isBlank treats like null: the label keeps its place, but its TextBox gets an empty
	 * string.
	 */
	public static final String BLANK_LABEL = "@~~@";
	
	/**
	 * Bits combined in flags_; setFlags ORs them in, so a set bit stays until clearFlags or
	 * resetSize clears every flag.
	 */
	static final int MINORTICK = 1, NOTICK = 2, HIDELABEL = 4, AUTOTICK = 8;
	/**
	 * Starts at 1 for text labels and at 0 for value labels.
	 */
	private int spanFactor_;

	/**
	 * 1.7E308 means no angle has been set; getAngle and setupText read it as 0.
	 */
	private double angle_;
	/**
	 * Defaults to 18 in both main constructors and is passed unchanged to each new TextBox.
	 */
	private int alignment_;
	private TextBox textBox_;
	private String text_;
	private double value_;
	private int flags_;
	private Icon icon_;
	private DataContext context_;
	/**
	 * Used as the size of each new TextBox and of this element in setupText, and as the width for
	 * the target polygon in mode 2.
	 */
	private double maxWidth_, maxHeight_;
	// Set while a copy is built from a label whose text was already parsed
	private boolean textParsed_;
	// bit flags: 1 top, 2 bottom, 4 left, 8 right
	private int bordersToDraw_ = 15;

	private VisuFont font_;
	private VisuColor gridColor_, gridBackColor_;
	private int textmode_, orientation_;

	/**
	 * Same as the six-argument form, with highlighting left at HighlightMode.COMPLETE.
	 */
	public void setColorSettings(VisuColor gridColor, VisuColor gridBackColor, VisuFont font, int textmode, int orientation) {
		setColorSettings(gridColor, gridBackColor, font, textmode, orientation, false);
	}

	/**
	 * Stores the settings and rebuilds the TextBox; calling it again discards the previous
	 * TextBox, so the angle and alignment come back from angle_ and alignment_.
	 */
	public void setColorSettings(	VisuColor gridColor, VisuColor gridBackColor, VisuFont font, 
									int textmode, int orientation, boolean noHighLight) {
		gridColor_ = gridColor;
		gridBackColor_ = gridBackColor;
		font_ = font;
		textmode_ = textmode;
		orientation_ = orientation;
		setupText(noHighLight);
	}
	
	/**
	 * Keeps the colors and modes but rebuilds the TextBox, so setMaxWidth and setMaxHeight values
	 * set since the last rebuild now take effect.
	 */
	public void setFont(VisuFont font) {
		font_ = font;
		setupText();
	}

	public LabelElement(ChartAdapter chart, double value, int flag) {
		this(chart, value);
		setFlags(flag);
	}

	/**
	 * Copy constructor; flags are not copied, and a new text box is built from the
	 * copied settings.
	 */
	public LabelElement(LabelElement label) {
		super(label.getChart());
		setX(label.getX());
		setY(label.getY());
		setWidth(label.getWidth());
		setHeight(label.getHeight());
		this.spanFactor_ = label.spanFactor_;
		this.angle_ = label.angle_;
		this.alignment_ = label.alignment_;
		this.text_ = label.text_;
		this.orientation_ = label.orientation_;
		this.value_ = label.value_;
		this.context_ = label.context_;
		this.icon_ = label.icon_;
		this.maxWidth_ = label.maxWidth_;
		// Borders are not copied either, so the copy starts with all four.
		this.maxHeight_ = label.maxHeight_;
		// Text that was already parsed is not read a second time.
		this.textParsed_ = label.textBox_ != null;
		// With textParsed_ set, text already stripped is kept as it is: a source "|\~Q1" became
		// "~Q1", which parsing again would turn into a NOTICK label "Q1".
		setColorSettings(label.gridColor_, label.gridBackColor_, label.font_, label.textmode_, label.orientation_);
		// Cleared after the rebuild, so it only affects the copy's first setupText.
		this.textParsed_ = false;

	}

	public LabelElement(ChartAdapter chart, String text) {
		this(chart, text, null);
	}

	/**
	 * Marker characters at the start of text are interpreted later, when setupText runs.
	 */
	public LabelElement(ChartAdapter chart, String text, DataContext context) {
		super(chart);
		spanFactor_ = 1;
		angle_ = 1.7E308;
		alignment_ = 18;
		text_ = text;
		context_ = context;
		icon_ = null;
	}

	/**
	 * text_ stays null, so the label is blank unless setText is called before the TextBox is
	 * built.
	 */
	public LabelElement(ChartAdapter chart, double value) {
		super(chart);
		spanFactor_ = 0;
		angle_ = 1.7E308;
		alignment_ = 18;
		value_ = value;
	}

	@Override
	public Size getPreferredSize() {
		return getSize();
	}

	public int getSpanFactor() {
		return spanFactor_;
	}

	public void setSpanFactor(int value) {
		spanFactor_ = value;
	}

	public String getText() {
		return text_;
	}

	public double getValue() {
		return value_;
	}

	/**
	 * True when any bit of f is set, so is(MINORTICK | NOTICK) tests for either.
	 */
	final boolean is(int f) {
		return (flags_ & f) != 0;
	}

	final int getFlags() {
		return flags_;
	}

	final void setFlags(int f) {
		flags_ |= f;
	}

	final void clearFlags() {
		flags_ = 0;
	}

	public void incrementSpanFactor() {
		spanFactor_++;
	}

	/**
	 * The angle is not even stored while no TextBox exists; otherwise the TextBox gets it rounded
	 * to whole degrees, e.g. 44.6 becomes 45.
	 */
	public void setAngle(double angle) {
		if (angle_ == angle)
			return;
		if (textBox_ != null) {
			angle_ = angle;
			textBox_.setAngle((int) Math.round(angle));
		}
	}

	/**
	 * Stores the angle reduced modulo 90, e.g. 135 becomes 45, while the TextBox gets
	 * computeAngle3D of the full angle; unlike setAngle, angle_ is stored even with no TextBox.
	 */
	public void setAngle3D(double angleParam) {
		if (angle_ == angleParam)
			return;
		angle_ = angleParam % 90;
		int iAngle = computeAngle3D(angleParam);
		if (textBox_ != null) {
			textBox_.setAngle(iAngle);
		}
	}

	// Moves angles lying close to a multiple of 90 degrees off that multiple
	private int computeAngle3D(double angleParam) {
		// Java's % keeps the sign, so the angle stays within (-360, 360); e.g. 450.5 gives 90.5,
		// which returns 91, and 0.3 returns 1.
		double angle = angleParam % 360;
		if (-271 < angle && angle < -270)
			return -271;
		if (-270 <= angle && angle < -269)
			return -269;
		if (-181 < angle && angle < -180)
			return -181;
		if (-180 <= angle && angle < -179)
			return -179;

		if (-91 < angle && angle < -90)
			return -91;
		if (-90 <= angle && angle < -89)
			return -89;
		if (-1 < angle && angle < 0)
			return -1;
		if (0 <= angle && angle < 1)
			return 1;

		if (89 < angle && angle < 90)
			return 89;
		if (90 <= angle && angle < 91)
			return 91;
		if (179 < angle && angle < 180)
			return 179;
		if (180 <= angle && angle < 181)
			return 181;

		if (269 < angle && angle < 270)
			return 269;
		if (270 <= angle && angle < 271)
			return 271;
		if (359 < angle && angle < 360)
			return 359;
		// Outside the one-degree bands the unreduced input is rounded, e.g. 405 stays 405 and 45.4
		// gives 45.
		return (int) Math.round(angleParam);
	}

	/**
	 * Ignored, and not stored, while no TextBox exists.
	 */
	public void setAlignment(int alignment) {
		if (textBox_ != null) {
			alignment_ = alignment;
			textBox_.setAlignment(alignment);
		}
	}

	public int getAlignment() {
		return alignment_;
	}

	public double getAngle() {
		return angle_ == 1.7E308 ? 0 : angle_;
	}

	/**
	 * Only stores the text; it reaches the TextBox, and markers are parsed, at the next setFont or
	 * setColorSettings.
	 */
	public void setText(String text) {
		text_ = text;
	}

	private void setupText() {
		setupText(false);
	}
	
	// A leading '|' or '~' sets tick flags; '\' escapes them
	private void setupText(boolean noHighLight) {
		if (!textParsed_ && !Util.isEmpty(text_)) {
			char c = text_.charAt(0);
			if (c == '|' || c == '~') {
				// '|' sets MINORTICK, '~' sets NOTICK; a lone marker leaves text_ null, so the
				// label is blank.
				flags_ |= (c == '|') ? MINORTICK : NOTICK;
				if (text_.length() <= 1) {
					text_ = null;
				} else {
					char c1 = text_.charAt(1);
					// E.g. "|~Q1" sets MINORTICK and HIDELABEL with text "Q1", "|\~Q1" keeps
					// "~Q1", and "|Q1" gives "Q1".
					if (c1 == '~') {
						flags_ |= HIDELABEL;
						text_ = text_.substring(2);
					} else if (c1 == '\\' && text_.length() > 2 && (text_.charAt(2) == '~')) {
						text_ = text_.substring(2);
					} else
						text_ = text_.substring(1);
				}
			} else if (c == '\\' && text_.length() > 1) {
				char c1 = text_.charAt(1);
				if (c1 == '|' || c1 == '~')
					text_ = text_.substring(1);
			}
		}
		// The cast truncates toward zero, e.g. 44.9 gives 44.
		int angle = (angle_ == 1.7E308) ? 0 : (int) angle_;
		// Blank labels get an empty string, so BLANK_LABEL is never drawn; noHighLight switches
		// highlighting to NONE.
		textBox_ = new TextBox(	isBlank() ? "" : text_, font_, angle, null, null, 
								textmode_, orientation_, alignment_, 2, 0, noHighLight ? TextUtilities.HighlightMode.NONE : TextUtilities.HighlightMode.COMPLETE, getChart().getGraphicInstance());
		textBox_.setIcon(icon_);
		// Both the TextBox and this element take the maximum size, so setMaxWidth and setMaxHeight
		// must be called before the rebuild to count.
		textBox_.setSize(new Size(maxWidth_, maxHeight_));
		textBox_.setDataContext(context_);
		setWidth(maxWidth_);
		setHeight(maxHeight_);
	}

	public void setMode(int mode) {
		if (textBox_ != null) {
			textBox_.setMode(mode);
		}
	}

	/**
	 * Kept in icon_ as well, so each rebuilt TextBox gets it again.
	 */
	public void setIcon(Icon icon) {
		icon_ = icon;
		if (textBox_ != null) {
			textBox_.setIcon(icon);
		}
	}

	public boolean hasIcon() {
		return icon_ != null;
	}

	/**
	 * icon_ starts null, so callers check hasIcon first.
	 */
	public int getIconWidth() {
		return icon_.getWidth();
	}

	public int getIconHeight() {
		return icon_.getHeight();
	}

	/**
	 * Clears the angle, every flag and maxHeight_, but keeps maxWidth_, so the TextBox gets the
	 * old width and zero height; text and alignment stay.
	 */
	public void resetSize() {
		angle_ = 1.7E308;
		maxHeight_ = 0;
		flags_ = 0;
		if (textBox_ != null) {
			textBox_.setAngle(0);
			textBox_.setWidth(maxWidth_);
			textBox_.setHeight(maxHeight_);
		}
	}

	public DataContext getDataContext() {
		return context_;
	}

	public boolean isBlank() {
		if (text_ == null || text_.equals(BLANK_LABEL))
			return true;
			
		return false;
	}
	
	/**
	 * Also true for an empty map.
	 */
	public static boolean isBlankList(TreeMap<Double, LabelElement> list) {
		for (Map.Entry<Double, LabelElement> e : list.entrySet())
			if (!e.getValue().isBlank())
				return false;
		return true;

	}


	/**
	 * XOR toggles bits, so passing the same bit twice restores that border; e.g. from 15,
	 * setBorders(4) leaves 11: top, bottom and right.
	 */
	public void setBorders(int bordersNotToDraw) {
		bordersToDraw_ ^= bordersNotToDraw;
	}

	public void setNoBorders() {
		bordersToDraw_ = 0;
	}

	void setAllBorders() {
		bordersToDraw_ = 15;
	}

	/**
	 * Does nothing before a TextBox exists; the mode is set on the TextBox before it lays out
	 * within bounds.
	 */
	public void layout(Size bounds, int mode) {
		if (textBox_ != null) {
			setMode(mode);
			textBox_.layout(bounds);
		}
	}

	public void clearLayout() {
		if (textBox_ != null) {
			textBox_.clearLayout();
		}
	}

	public void layout(VisuGraphicMap graphicMap) {
		layout(graphicMap, false);
	}

	@Override
	public void layout(VisuGraphicMap graphicMap, boolean retrieveInvisible) {
		if (textBox_ != null)
			textBox_.layout(null);
	}

	public void setMaxWidth(double maxWidth) {
		maxWidth_ = maxWidth;
	}

	public void setMaxHeight(double maxHeight) {
		maxHeight_ = maxHeight;
	}

	public Size getTextSize() {
		return (textBox_ == null) ? new Size(0, 0) : textBox_.getSize();
	}

	public double getTextWidth() {
		return (textBox_ == null) ? 0 : textBox_.getTextWidth();
	}

	public double getTextHeight() {
		return (textBox_ == null) ? 0 : textBox_.getTextHeight();
	}

	public double getTextMargin() {
		return (textBox_ == null) ? 0 : textBox_.getMargin();
	}

	/**
	 * Fills the box with the background color when that isn't transparent, or else with the
	 * context color when any border is enabled, tagged with the label's data context; border lines
	 * are then drawn without one.
	 */
	private void borderRender(IDrawArea da) {
		VisuColor borderColor = gridColor_;
		VisuColor bgColor = gridBackColor_;
		double x1 = getX(), y1 = getY(), x2 = getX() + getSize().getWidth(), y2 = getY() + getSize().getHeight();
		int topCorners = 0, bottomCorners = 0;
		da.setCurrentDataContext(null, context_);

		if (! (DrawUtilities.isTransparent(bgColor))) {
			da.rect(x1, y1, x2 - 1, y2, VisuColor.TRANSPARENT, bgColor, 0, 0, 1, 5);
		}
		else if (bordersToDraw_ != 0) {
			da.rect(x1, y1, x2 - 1, y2, VisuColorEx.CONTEXT_COLOR, VisuColorEx.CONTEXT_COLOR, 0, 0, 1, 5);	
		}
		
		da.setCurrentDataContext(null, null);		
		// topCorners and bottomCorners always stay 0 here, so vertical lines run the full height
		// from y1 to y2.
		if (!DrawUtilities.isTransparent(borderColor)) {
			if ((bordersToDraw_ & 1) != 0)
				da.hLine(x1, x2, y1, borderColor);
			else
				topCorners = 0;
			if ((bordersToDraw_ & 2) != 0)
				da.hLine(x1, x2, y2, borderColor);
			else
				bottomCorners = 0;
			// Vertical borders are skipped for boxes at most one unit tall; a disabled left border
			// is painted in the background color.
			if (y1 + 1 < y2) {
				if ((bordersToDraw_ & 4) != 0)
					da.vLine(x1, y1 + topCorners, y2 - bottomCorners, borderColor);
				else
					da.vLine(x1, y1 + topCorners, y2 - bottomCorners, bgColor);
				if ((bordersToDraw_ & 8) != 0)
					da.vLine(x2, y1 + topCorners, y2 - bottomCorners, borderColor);
			}
		}
	}

	/**
	 * Keeps the TextBox the same size as the element.
	 */
	@Override
	public void setSize(Size size) {
		super.setSize(size);
		if (textBox_ != null) {
			textBox_.setSize(size);
		}
	}

	@Override
	public void render(IDrawArea da) {
		// Zero-size or HIDELABEL labels draw nothing; otherwise textBox_ must already exist.
		if (getSize().isWidthOrHeightEqualZero() || is(HIDELABEL))
			return;
		da.startGroup("LABEL", 1.7E308, 1.7E308, 1.7E308, 1.7E308, null, 0);
		borderRender(da);
		textBox_.render(da, getX(), getY());
		da.endGroup();
	}

	public IRegion getRegion() {
		return null;
	}

	public TextBox getTextBox() {
		return textBox_;
	}

	/**
	 * In mode 2 the polygon is asked for with maxWidth_ and zero height; other modes use the
	 * TextBox's own size.
	 */
	public double[][][] getTargetPolygon(double x, double y, double[][][] poly) {
		if (textBox_.getMode() == 2) {
			return textBox_.getTargetPolygon(x, y, new Size(maxWidth_, 0), poly);
		}
		return textBox_.getTargetPolygon(x, y, poly);
	}

	/**
	 * Bounding box of exactly four points of the first sub-polygon, or null when the TextBox gives
	 * no polygon; e.g. (0,0), (10,2), (8,12), (-2,10) give x -2, y 0, width 12, height 12.
	 */
	public Rectangle getTargetPolygonBounds() {
		double[][][] poly = getTargetPolygon(getX(), getY(), null);
		if (poly == null) {
			return null;
		}
		double xmin = Double.POSITIVE_INFINITY;
		double xmax = Double.NEGATIVE_INFINITY;
		double ymin = Double.POSITIVE_INFINITY;
		double ymax = Double.NEGATIVE_INFINITY;
		int subPolygonNumber = 0;
		double[][] firstPoly = poly[subPolygonNumber];
		double x, y, w, h;
		int pointCount = 4;
		for (int pIdx = 0; pIdx < pointCount; pIdx++) {

			double cx = firstPoly[0][pIdx];
			double cy = firstPoly[1][pIdx];

			if (cx < xmin) {
				xmin = cx;
			}
			if (xmax < cx) {
				xmax = cx;
			}
			if (cy < ymin) {
				ymin = cy;
			}
			if (ymax < cy) {
				ymax = cy;
			}
		}
		w = xmax - xmin;
		h = ymax - ymin;
		y = ymin;
		x  = xmin;
		Rectangle bounds = new Rectangle( x, y, w, h);
		return bounds;
	}

}
