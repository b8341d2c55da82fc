package com.torvevia.visualization.uihelpers.swt;

import com.torvevia.visualization.uihelpers.IChartViewer;
import com.torvevia.visualization.uihelpers.VisualizationPanel;

import java.io.ByteArrayInputStream;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * The swt component for viewing the view model
 * 
 * NOTE: Currently there does not exist the 'real' stroke capabilities in swt
 * which are as designated for other components
 * 
 */
public class VisualizationViewer extends Canvas implements IChartViewer, PaintListener, ControlListener, MouseListener, MouseMoveListener, MouseTrackListener
{
	/**
	 * The swt component for viewing the view model
	 * 
	 * @param parent the parent(composite) to associated resources to
	 * @param style the style of this component
	 */
	public VisualizationViewer(Composite parent, int style)
	{
		super(parent, style);

		// add listener for repainting the view
		addPaintListener(this);

		// add listener for resizing
		addControlListener(this);

		// add a mouse listener
		addMouseListener(this);

		// add a mouse motion listener
		addMouseMoveListener(this);

		// register this for mouse track tracking
		addMouseTrackListener(this);

		// don't listen for drags
		setDragDetect(false);
	}

	/**
	 * Draws a circle of radius r centred on x,y; width is the line width.
	 */
	public void drawCircle(int x, int y, int r, int argb, int width, int[] dash)
	{
		if(isDisposed() || dest_ == null)
			return;

		// by default, we can assume the color is exact as the one entered
		dest_.setAlpha((argb >> 24) & 0xFF);

		dest_.setLineWidth(width);
		// SWT colors carry no alpha, so the alpha byte goes to the GC separately above; the
		// color is disposed once drawn.
		Color c = new Color(getDisplay(), ((argb >> 16) & 0xFF), ((argb >> 8) & 0xFF), (argb & 0xFF));
		dest_.setForeground(c);

		// draw the oval
		dest_.drawOval(x - r, y - r, r * 2 + 1, r * 2 + 1);
		c.dispose();

		// reset the line width
		dest_.setLineWidth(1);

		// go back to full alpha of the gc
		dest_.setAlpha(255);
	}

	public void drawImage(Object image, float alpha, int x, int y, double scaleX, double scaleY)
	{
		if(isDisposed() || dest_ == null || image == null)
			return;

		Image img = (Image)image;
		
		// Takes alpha from 0 to 1; 0.5 becomes 127.
		dest_.setAlpha((int)(alpha * 255));
		
		// draw and optionally scale the image
		if(scaleX == 1d && scaleY == 1d)
			dest_.drawImage(img, x, y);
		else
		{
			Rectangle r = img.getBounds();
			
			// Scaling is done by drawing the full source bounds into a destination rectangle that
			// has been resized.
			dest_.drawImage(img, 0, 0, r.width, r.height, x, y, (int)(r.width * scaleX), (int)(r.height * scaleY));
		}

		// go back to full alpha of the gc
		dest_.setAlpha(255);
	}

	public void drawPolygon(VisualizationPanel.PolygonShape shape, int argb, int width, int[] dash)
	{
		if(isDisposed() || dest_ == null)
			return;

		// by default, we can assume the color is exact as the one entered
		dest_.setAlpha((argb >> 24) & 0xFF);

		dest_.setLineWidth(width);
		Color c = new Color(getDisplay(), ((argb >> 16) & 0xFF), ((argb >> 8) & 0xFF), (argb & 0xFF));
		dest_.setForeground(c);

		// draw the poly
		dest_.drawPolygon(shape.singleArray());
		c.dispose();

		// reset the line width
		dest_.setLineWidth(1);

		// go back to full alpha of the gc
		dest_.setAlpha(255);
	}

	public void fillCircle(int x, int y, int r, int argb, int width)
	{
		if(isDisposed() || dest_ == null)
			return;

		Color c = new Color(getDisplay(), (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);

		dest_.setAlpha((argb >> 24) & 0xFF);
		dest_.setForeground(c);
		dest_.setBackground(c);
		// Both colors are set because SWT fills with the background color.
		dest_.fillOval(x - r, y - r, r * 2 + 1, r * 2 + 1);
		c.dispose();

		// go back to full alpha of the gc
		dest_.setAlpha(255);
	}

	public void fillPolygon(VisualizationPanel.PolygonShape shape, int argb)
	{
		if(isDisposed() || dest_ == null)
			return;

		Color c = new Color(getDisplay(), (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);

		dest_.setAlpha((argb >> 24) & 0xFF);
		dest_.setForeground(c);
		dest_.setBackground(c);
		dest_.fillPolygon(shape.singleArray());
		c.dispose();

		// go back to full alpha of the gc
		dest_.setAlpha(255);
	}

	public boolean supportsAcceleration()
	{
		return false;
	}

	public boolean supportsNativeAcceleration()
	{
		return false;
	}

	public int[] getAccelaratedBitmapBuffer(int w, int h, boolean create)
	{
		return null;
	}

	public Object getNativeImage(byte[] image)
	{
		// Unlike the Swing version, a decode failure throws instead of returning null.
		return new Image(getDisplay(), new ImageData(new ByteArrayInputStream(image)));
	}

	public Object getNativeImage(int[] pixels, int offset, int w, int h, int scansize)
	{
		// The masks give 0x00RRGGBB ints; the top byte of each pixel is ignored, so images come
		// out opaque.
		ImageData data = new ImageData(w, h, 32, new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF));
		// Each row reads w pixels, starting at offset and stepping scansize per row.
		for(int row = 0; row < h; row++)
			data.setPixels(0, row, w, pixels, offset + row * scansize);
		
		return new Image(getDisplay(), data);
	}

	public Object getNativeOutput()
	{
		return null;
	}

	public Object getAcceleratedImage()
	{
		return null;
	}

	/**
	 * Returns the size cached at the last resize, not the live control size; it stays 0 until
	 * controlResized has run.
	 */
	public int getWidth()
	{
		return width_;
	}

	public int getHeight()
	{
		return height_;
	}

	public void setVisualizationPanel(VisualizationPanel vp)
	{
		// hold a copy of the visualization panel
		vizpanel_ = vp;
	}

	public void startFrame()
	{
		if(isDisposed())
			return;

		// create a new image if need be
		if(image_ == null)
			createImage();

		// start with the image as output buffer
		dest_ = gcimage_;

		// setup the default gc
		Color c = new Color(getDisplay(), 255, 255, 255);
		// Clears to opaque white, unlike the transparent clear in the Swing viewer.
		dest_.setAlpha(255);
		dest_.setForeground(c);
		dest_.setBackground(c);
		// clear the background
		dest_.fillRectangle(0, 0, width_, height_);
		c.dispose();
	}

	public void endFrame()
	{
		if(isDisposed())
			return;

		// remove the destination
		dest_ = null;

		// repaint the component
		repaint();
	}

	public void startOverlay()
	{
		// create a new overlay
		ImageData data = new ImageData(Math.max(1, width_), Math.max(1, height_), 32, new PaletteData(0x00FF0000, 0x0000FF00, 0x000000FF));
		// zeroed alpha data for the overlay
		data.alphaData = new byte[data.data.length];
		// An all-zero alpha array makes the new overlay fully transparent apart from what is drawn
		// on it.
		if(overlay_ != null)
			overlay_.dispose();
		overlay_ = new Image(getDisplay(), data);

		// create a new graphics context
		gcoverlay_ = new GC(overlay_);
		// Advanced mode is needed for setAlpha and antialiasing to take effect.
		gcoverlay_.setAdvanced(true);

		// start with the overlay as output buffer
		dest_ = gcoverlay_;
	}

	public void endOverlay(boolean repaint)
	{
		// dispose the old gc
		if(dest_ != null)
			dest_.dispose();

		// repaint now or later
		if(repaint)
		{
			// remove gc
			dest_ = null;

			// repaint
			repaint();
		}
		else
		{
			// if it's not a repaint, return to image
			dest_ = gcimage_;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	public void paintControl(PaintEvent e)
	{
		// repaint onto the paint event's gc
		repaint(e.gc);
	}

	// repaint any necessary stuff
	private void repaint(GC gc)
	{
		// draw the basic image
		if(image_ != null)
			gc.drawImage(image_, 0, 0);

		// then if necessary draw the overlay
		if(overlay_ != null)
		{
			// render the overlay to the gc
			gc.drawImage(overlay_, 0, 0);

			// remove the displayed overlay - since the overlay image might
			// change contents at any point
			overlay_.dispose();
			overlay_ = null;
		}
	}

	// repaint the canvas from a GC
	private void repaint()
	{
		// asyncExec runs the paint on the UI thread and also lets this be called from other
		// threads.
		if(isDisposed())
			return;

		// ensure repaint on correct thread
		getDisplay().asyncExec(new Runnable()
		{
			public void run()
			{
				// the widget may have been disposed in the meantime
				if(isDisposed())
					return;

				// get a gc for this widget
				GC gc = new GC(VisualizationViewer.this);
				// Without advanced mode the overlay's alpha would not blend.
				gc.setAdvanced(true);

				// repaint it
				repaint(gc);

				// clean up the gc
				gc.dispose();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.ControlListener#controlMoved(org.eclipse.swt.events.ControlEvent)
	 */
	public void controlMoved(ControlEvent e)
	{
		// ignore any movement
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.ControlListener#controlResized(org.eclipse.swt.events.ControlEvent)
	 */
	public void controlResized(ControlEvent e)
	{
		// remember the new size
		width_ = getSize().x;
		// Every resize rebuilds the image, so anything drawn before it is lost until the next
		// frame.
		height_ = getSize().y;

		// recreate the image
		createImage();

		// anounce the resize to any listener - if there is any
		if(vizpanel_ != null)
			vizpanel_.viewerResized();
	}

	// creates a new image buffer
	private void createImage()
	{
		// if the old image exist, dispose of the graphics and image
		if(image_ != null)
		{
			// get rid of the old gc and image
			gcimage_.dispose();
			// The GC is disposed before its image, which it still draws into.
			image_.dispose();
		}

		// create a new image and gc
		image_ = new Image(getDisplay(), Math.max(1, width_), Math.max(1, height_));
		// The image buffer and its GC are always replaced together, so gcimage_ always draws into
		// the current image_.
		gcimage_ = new GC(image_);
		gcimage_.setAdvanced(true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseListener#mouseDoubleClick(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDoubleClick(MouseEvent e)
	{
		// forward the event to the visualization panel
		vizpanel_.mouseClicked(e.x, e.y, 0x40 | VisualizationSWTHelper.getModifiers(e.stateMask));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseListener#mouseDown(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseDown(MouseEvent e)
	{
		// flag we are in a drag mode
		drag_ = true;

		// forward the event to the visualization panel
		int mask = e.stateMask | (e.button == 1 ? SWT.BUTTON1 : e.button == 2 ? SWT.BUTTON2 : e.button == 3 ? SWT.BUTTON3 : 0);
		vizpanel_.mousePressed(e.x, e.y, VisualizationSWTHelper.getModifiers(mask));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseListener#mouseUp(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseUp(MouseEvent e)
	{
		// flag we are not in a drag mode
		drag_ = false;

		// forward the event to the visualization panel
		vizpanel_.mouseReleased(e.x, e.y, VisualizationSWTHelper.getModifiers(e.stateMask));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseMoveListener#mouseMove(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseMove(MouseEvent e)
	{
		// if need be, call mouse dragged
		if(drag_)
			vizpanel_.mouseDragged(e.x, e.y, VisualizationSWTHelper.getModifiers(e.stateMask));
		else
			vizpanel_.mouseMoved(e.x, e.y);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseEnter(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseEnter(MouseEvent e)
	{
		// forward the event to the visualization panel
		vizpanel_.mouseEntered();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseExit(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseExit(MouseEvent e)
	{
		// flag we there is no longer a drag
		drag_ = false;

		// forward the event to the visualization panel
		vizpanel_.mouseExited();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.swt.events.MouseTrackListener#mouseHover(org.eclipse.swt.events.MouseEvent)
	 */
	public void mouseHover(MouseEvent e)
	{
		// there is nothing to do here
	}

	/** Main rendering context for this viewer */
	// destination graphics context
	private GC dest_;
	// the main image - in which to do all main rendering
	private Image image_;
	// graphics context for main image
	private GC gcimage_;
	// the overlay image - requires more blending in
	private Image overlay_;
	// graphics context for overlay image
	private GC gcoverlay_;

	/** Associated visualization panel */
	private VisualizationPanel vizpanel_;

	/** Store size for this component */
	private int width_, height_;

	/** True in the mouse is pressed (mouse drag) */
	private boolean drag_;

	/**
	 * Legend highlighting has no effect in this viewer.
	 */
	@Override
	public void setHighlightLegendItem(boolean isHightlightLegendItem)
	{
	}
}
