package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.commons.driver.adapters.placement.Size;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuFont;

import java.util.Map;

/* * Box is a base class for rendering text information in the chart. */
public abstract class Box{

	/**
	 * The font used for rendering.
	 */
	private final VisuFont font_;

	/**
	 * The background color.
	 */	
	private final VisuColor bgColor_;
	
	/**
	 * The background side color.
	 */
	private final VisuColor edgeColor_;
	
	/**
	 * The width and height of the box.
	 */
	private Size size_;

	/**
	 * The preferred width and height of the box.
	 */
	private Size prefsize_;
	
	/**
	 * The inside margin width of the text in the box.
	 */
	private final int margin_;
	
	/**
	 * The border size of the box.
	 */
	private final int border_;
	
	/**
	 * The mode of the brush.
	 */
	private int mode_;
	
	/**
	 * The text orientation in the box.
	 */
	private final int orientation_;
	
	/**
	 * The alignment of the text in the box.
	 */
	private int alignment_;
	
	/**
	 * The graphic instance to use with the current box
	 */
	private final GraphicInstance gi_;
    
	/**
	 * Creates a new Box with a font, a background color, an edge color, a 
	 * mode and an orientation.
	 * @param font the font used to render the text
	 * @param bgColor the background color color
	 * @param edgeColor the edge color 
	 * @param mode the mode of the brush
	 * @param orientation the orientation of the text
	 * @param alignment the alignment of the text
	 * @param margin the inside margin of the text
	 * @param border the border size of the box
	 * @param gi the graphic instance to use with the box
	 */
	public Box(VisuFont font, VisuColor bgColor, VisuColor edgeColor, int mode, int orientation, int alignment,
			int margin, int border, GraphicInstance gi){
		font_ = font;
		bgColor_ = bgColor;
		edgeColor_ = edgeColor;
		mode_ = mode;
		orientation_ = orientation;
		alignment_ = alignment;
		
		margin_ = margin;
		border_ = border;
		gi_ = gi;
	}

	/**
	 * Returns the background color.
	 * @return the background color
	 */
	public final VisuColor getBgColor() {
		return bgColor_;
	}

	/**
	 * Returns the edge color.
	 * @return the edge color
	 */
	public final VisuColor getEdgeColor() {
		return edgeColor_;
	}

	/**
	 * Returns the font used to render the text.
	 * @return the font
	 */
	public final VisuFont getFont() {
		return font_;
	}
	
	/**
	 * Gets the graphic instance associated with this Box.
	 * @return The graphic instance associated with this Box.
	 */
	protected final GraphicInstance getGraphicInstance() {
		return gi_;
	}

	/**
	 * Returns the margin including the border.
	 * @return the margin
	 */
	public final int getMargin() {
		// The border counts toward the margin only when it is visible; with a null or transparent
		// edge color this returns margin_ alone.
		return margin_ + getBorder();
	}

	/**
	 * Returns the border size, or 0 when there is no visible edge color.
	 * @return the border size
	 */
	public final int getBorder() {
		// A border width is reported only for a visible edge, so a transparent edge takes up no
		// space in layout.
		return getEdgeColor()!=null && !getEdgeColor().isTransparent() ? border_ : 0;
	}

	/**
	 * Returns the drawing mode.
	 * @return the mode
	 */
	public final int getMode() {
		return mode_;
	}

	/**
	 * Returns the orientation.
	 * @return the orientation
	 */
	public int getOrientation() {
		return orientation_;
	}

	/**
	 * Set the drawing mode.
	 * @param mode the new mode
	 */
	public final void setMode(int mode) {
		mode_ = mode;
	}

	/**
	 * Returns the alignment.
	 * @return the alignment
	 */
	public final int getAlignment() {
		return alignment_;
	}

	/**
	 * Set the alignment.
	 * @param alignment the new alignment
	 */
	public final void setAlignment(int alignment) {
		alignment_ = alignment;
	}
	
	/**
	 * Returns the size of the box.
	 * @return the size
	 */
	public final Size getSize() { return size_; }
	
	/**
	 * Returns the width of the box.
	 * @return the width
	 */
	public final double getWidth() { return size_==null ? 0 : size_.getWidth(); }
	
	/**
	 * Returns the height of the box.
	 * @return the height
	 */
	public final double getHeight() { return size_==null ? 0 : size_.getHeight(); }
	
	/**
	 * Set the size of the box.
	 * @param size the new size
	 */
	public final void setSize(Size size) {
		// Stores a copy so that later setWidth or setHeight calls do not change the caller's Size
		// object; a null argument throws.
		size_ = new Size(size.getWidth(), size.getHeight());
	}
	
	/**
	 * Set the width of the box.
	 * @param width the new width
	 */
	public final void setWidth(double width) {
		// Does nothing until setSize has been called, because there is no size to change yet.
		if(size_ != null)
			size_.setWidth(width);
	}
	
	/**
	 * Set the height of the box.
	 * @param height the new height
	 */
	public final void setHeight(double height) {
		if(size_ != null)
			size_.setHeight(height);
	}
	
	/**
	 * Returns the preferred size of the box. If the preferred size has not
	 * been set, this method returns the actual size.
	 * @return the preferred size
	 */
	public final Size getPreferredSize() {
		// Falls back to the actual size, so this can return null when neither size has been set.
		return prefsize_==null ? size_ : prefsize_;
	}	
	
	/**
	 * Sets the preferred size of the box.
	 * @param size the preferred size
	 */
	protected final void setPreferredSize(Size size) {
		// A null argument clears the preferred size, so getPreferredSize goes back to reporting
		// the actual size.
		prefsize_ = size==null ? null : new Size(size.getWidth(), size.getHeight());
	}	
	
	/**
	 * Renders the element at position (x,y).
	 * @param da the drawing area
	 * @param x the x coordinate
	 * @param y the y coordinate
	 */
	public void render(IDrawArea da, double x, double y) {
		render(da, x, y, null);
	}

	/**
	 * Renders the element at position (x,y).
	 * @param da the drawing area
	 * @param x the x coordinate
	 * @param y the y coordinate
	 * @param renderingInfos rendering information, or null
	 */
	public abstract void render(IDrawArea da, double x, double y, Map<String, Object> renderingInfos);
}
