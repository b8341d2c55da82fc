/*
 * Holds a piece of text with font, colour, style bits and an optional rotation, and writes it as a
 * XAML TextBlock or as an SVG text element. XAML gets the font family, size and colour directly as
 * attributes. SVG instead uses a CSS class that setFontClass obtains from the draw area;
 * fontClass_ stays null until that call, so it must come before toSVG. Width and height feed only
 * the tooltip offset.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

/**
 * A text element, optionally rotated
 */
public class TextBlock extends GraphicObject {
	static final Color DEFAULT_FOREGROUND = new Color(0xFF000000);

	static final String DEFAULT_FONT_SIZE = "12";

	static final String DEFAULT_FONT_FAMILLY = "Arial";

	/**
	 * SVG y offsets. Unrotated text is moved down 1em, so the baseline sits one line below the
	 * position; rotated text uses half an em.
	 */
	static final String VERTICAL_OFFSET = "+1.0em";

	static final String HORIZONTAL_OFFSET = "+0.5em";

	private String content_;

	private Color foreground_;

	private String fontSize_;

	private String fontFamily_;

	private String fontClass_;

	private RotationTransform rotation_;

	/**
	 * Style bit mask. Value 1 means bold in XAML, and the whole mask is passed to the font class
	 * lookup.
	 */
	private int style_;

	/**
	 * Size used only to compute the tooltip offset.
	 */
	private double width_;

	private double height_;

	/**
	 * Starts at the origin with the default font and colour and no rotation.
	 */
	public TextBlock(double w, double h) {
		content_ = "";
		setDistanceToCanvasLeft(0.0);
		setDistanceToCanvasTop(0.0);
		foreground_ = DEFAULT_FOREGROUND;
		fontSize_ = DEFAULT_FONT_SIZE;
		fontFamily_ = DEFAULT_FONT_FAMILLY;
		rotation_ = null;
		style_ = 0x00;
		width_ = w;
		height_ = h;
	}

	/**
	 * Sets the rotation of this textBlock
	 * 
	 * @param angle
	 * @param x
	 * @param y
	 */
	public void setRotation(double angle, double x, double y) {
		// The angle is truncated to int before the transform is built, so 45.7 becomes 45.
		rotation_ = new RotationTransform((int) angle);
		rotation_.setCenterX(x);
		rotation_.setCenterY(y);
	}

	public void toXAML(XmlWriter writer) {

		try {
			writer.startElement("TextBlock");
			writer.attribute("Canvas.Left", ValueUtilities
					.format(getDistanceToCanvasLeft()));
			writer.attribute("Canvas.Top", ValueUtilities
					.format(getDistanceToCanvasTop()));
			writer.attribute("Foreground", foreground_.toXAML());
			writer.attribute("FontSize", fontSize_);
			writer.attribute("FontFamily", fontFamily_);
			writer.attribute("Text", content_);
			// bit 1 of the style: bold
			if ((style_ & 1) != 0)
				writer.attribute("FontWeight", "Bold");

			// A zero angle skips the layout transform entirely.
			if (rotation_ != null && rotation_.getAngle() != 0) {
				writer.startElement("TextBlock.LayoutTransform");
				rotation_.toXAML(writer);
				writer.endElement("TextBlock.LayoutTransform");
			}

			writer.endElement("TextBlock");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public void toSVG(XamlDrawArea xda, XmlWriter writer, int flags) {
		try {
			writer.startElement("g");
			// Translating first makes the optional rotate() turn around the text position rather
			// than the canvas origin.
			writer.attribute("transform", "translate("
					+ xda.format(getDistanceToCanvasLeft()) + ","
					+ xda.format(getDistanceToCanvasTop()) + ")");
			boolean bRotation = false;
			if (rotation_ != null && rotation_.getAngle() != 0.0) {
				bRotation = true;
				writer.startElement("g");
				writer.attribute("transform", "rotate("
						+ ValueUtilities.format(rotation_.getAngle()) + ")");
			}
			writer.startElement("text");
			writer.attribute("class", fontClass_);

			// Any rotation object, even one with angle 0, selects the half-em offset; only a
			// non-zero angle centres the text with text-anchor.
			if (rotation_ != null) {
				if (rotation_.getAngle() != 0.0)
					writer.attribute("style", "text-anchor: middle");
				writer.attribute("y", HORIZONTAL_OFFSET);
			} else
				writer.attribute("y", VERTICAL_OFFSET);

			// Tag attributes are written before the text node, because attributes must precede
			// child content.
			tagAttributesToSVG(xda, writer, flags);
			writer.text(content_);
			writer.endElement("text");
			if (bRotation)
				writer.endElement("g");
			writer.endElement("g");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public String getType() {
		return "TextBlock";
	}

	public RotationTransform getRotation() {
		return rotation_;
	}

	public void setRotation(RotationTransform rotation) {
		rotation_ = rotation;
	}

	/**
	 * Text has no background: this getter always returns null and the setter ignores its argument.
	 */
	public Color getBackground() {
		return null;
	}

	public void setBackground(Color background) {
		// do nothing
	}

	public String getContent() {
		return content_;
	}

	public void setContent(String content) {
		content_ = content;
	}

	public String getFontFamily() {
		return fontFamily_;
	}

	public void setFontFamily(String fontFamily) {
		fontFamily_ = fontFamily;
	}

	public String getFontSize() {
		return fontSize_;
	}

	public void setFontSize(String fontSize) {
		fontSize_ = fontSize;
	}

	public Color getForeground() {
		return foreground_;
	}

	public void setForeground(Color foreground) {
		foreground_ = foreground;
	}

	public int getStyle() {
		return style_;
	}

	public void setStyle(int style) {
		style_ = style;
	}

	/**
	 * Define a CSS class for this font signature
	 * 
	 * @param xda
	 */
	public void setFontClass(XamlDrawArea xda) {
		// The class is keyed by family, size, SVG colour, formatted opacity and style bits. Call
		// it again after changing any of these to refresh fontClass_.
		fontClass_ = xda.getFontClass(fontFamily_, fontSize_, foreground_
				.toSVGColor(), xda.format(foreground_.getOpacity()), style_);
	}

	@Override
	protected double getTooltipRightOffset() {
		// Rotated text uses its height as the horizontal reach. Either way the result never drops
		// below 16, so a height of 40 gives 40.
		if (rotation_ != null && rotation_.getAngle() != 0.0)
			return Math.max(16, height_);
		else
			return Math.max(16, width_);
	}

}
