/*
 * Describes the root drawing surface and writes its opening and closing elements for XAML or SVG.
 * A caller opens the canvas, writes the child shapes, and then calls the matching close method,
 * because the open methods leave their element unclosed. In XAML the background comes from the
 * gradient if one is set, otherwise from the background image, and otherwise from the solid
 * colour. The SVG output carries only the size.
 */
package com.torvevia.visualization.commons.driver.graphic.xaml;

import com.torvevia.visualization.commons.driver.adapters.utils.ValueUtilities;
import com.torvevia.visualization.commons.driver.graphic.XamlDrawArea;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * 
 * @exclude
 */
public class Canvas {
	
	static final double DEFAULT_WIDTH = 800.0D;
	static final double DEFAULT_HEIGHT = 600.0D;
	static final Color DEFAULT_BACKGROUND = new Color(-4473925);
	private double width_ = 800.0D;
	private double height_ = 600.0D;
	private Color background_ = DEFAULT_BACKGROUND;
	private Gradient gradient_;
	private String backgroundImage_ = null;

	/**
	 * The Width and Height attributes are written before any child element. This matters because
	 * attributes have to come before children in the XML stream.
	 */
	public void toXAMLOpen(XmlWriter writer) {
		try {
			writer.startElement("Canvas");
			writer.attribute("Name", "global");
			writer.attribute("Width", ValueUtilities.format(this.width_));
			writer.attribute("Height", ValueUtilities.format(this.height_));

			if (this.gradient_ != null) {
				writer.startElement("Canvas.Background");
				this.gradient_.toXAML(writer);
				writer.endElement("Canvas.Background");
			} else if (this.backgroundImage_ != null) {
				double w;
				String path = this.backgroundImage_;

				// The image is loaded as a classpath resource. If the resource is missing or
				// cannot be decoded, the exception is caught and the tile size falls back to 1 by
				// 1.
				InputStream is = getClass().getClassLoader()
						.getResourceAsStream(this.backgroundImage_);
				double h;

				try {
					BufferedImage img = ImageIO.read(is);
					w = img.getWidth();
					h = img.getHeight();
				} catch (Exception e) {
					w = 1.0D;
					h = 1.0D;
				}
				// A full-size Rectangle filled by an ImageBrush tiles the image at its natural
				// pixel size. For a 64 by 32 image the Viewport is "0,0,64.0,32.0", so a copy
				// repeats every 64 by 32 units from the top left.
				writer.startElement("Rectangle");
				writer.attribute("Width", ValueUtilities
						.format(this.width_));
				writer.attribute("Height", ValueUtilities
						.format(this.height_));
				writer.startElement("Rectangle.Fill");
				writer.startElement("ImageBrush");
				writer.attribute("Stretch", "None");
				writer.attribute("AlignmentX", "Left");
				writer.attribute("AlignmentY", "Top");
				writer.attribute("TileMode", "Tile");
				writer.attribute("Viewport", "0,0," + w + "," + h);
				writer.attribute("ViewportUnits", "Absolute");
				writer.attribute("Viewbox", "0,0, 1,1");
				writer.attribute("ViewboxUnits", "RelativeToBoundingBox");
				writer.attribute("ImageSource", path);
				writer.endElement("ImageBrush");
				writer.endElement("Rectangle.Fill");
				writer.endElement("Rectangle");
			} else {
				// A plain colour becomes a Background attribute. The alpha byte is converted by
				// Color.toXAML.
				writer.attribute("Background", this.background_.toXAML());
			}
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public void toXAMLClose(XmlWriter writer) {
		try {
			writer.endElement("Canvas");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	/**
	 * The viewBox covers the same extent as width and height, so one user unit maps to one output
	 * unit. The element id is "cvom" followed by the draw area's id.
	 */
	public void toSVGOpen(XamlDrawArea xda, XmlWriter writer) {
		try {
			writer.startElement("svg");
			writer.attribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
			writer.attribute("Id", "cvom" + xda.getId());
			writer.attribute("width", xda.format(this.width_));
			writer.attribute("height", xda.format(this.height_));
			writer.attribute("viewBox", "0 0 " + xda.format(this.width_) + " "
					+ xda.format(this.height_));
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public void toSVGClose(XmlWriter writer) {
		try {
			writer.endElement("svg");
		} catch (Exception ex) {
			throw new RuntimeException("Error pushing XML data.", ex);
		}
	}

	public void setBackgroundImage(String img) {
		this.backgroundImage_ = img;
	}

	public double getHeight() {
		return this.height_;
	}

	public void setHeight(double height) {
		this.height_ = height;
	}

	public Color getBackground() {
		return this.background_;
	}

	public void setBackground(Color background) {
		this.background_ = background;
	}

	public double getWidth() {
		return this.width_;
	}

	public void setWidth(double width) {
		this.width_ = width;
	}

	public Gradient getGradient() {
		return this.gradient_;
	}

	public void setGradient(Gradient gradient) {
		this.gradient_ = gradient;
	}
}
