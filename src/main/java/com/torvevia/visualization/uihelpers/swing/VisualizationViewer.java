package com.torvevia.visualization.uihelpers.swing;

import com.torvevia.visualization.uihelpers.IChartViewer;
import com.torvevia.visualization.uihelpers.VisualizationPanel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Swing viewer that renders into an off-screen ARGB image plus an optional overlay image, then
 * copies both to the screen in paintComponent; drawing calls go to whichever of the two is active.
 */
public class VisualizationViewer extends JPanel implements IChartViewer, MouseListener, MouseMotionListener, ComponentListener
{
	@Override
	public void setHighlightLegendItem(boolean isHighlightLegendItem){
	}

	public VisualizationViewer()
	{
		// for this component we handle all on paint
		setOpaque(false);
		setDoubleBuffered(true);

		addMouseListener(this);
		addMouseMotionListener(this);
		addComponentListener(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JComponent#paintComponent(java.awt.Graphics)
	 */
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		if ((null == g) || (false == isShowing()))
			return;

		// Draw the backbuffer and any overlay
		if (null != bufimg_)
			g.drawImage(bufimg_, 0, 0, null);

		if (null != ovrimg_)
			g.drawImage(ovrimg_, 0, 0, null);
	}

	public void startFrame()
	{
		// don't create buffer if size is invalid
		if (getWidth() <= 0 || getHeight() <= 0)
			return;

		// The buffer is kept across frames and reallocated only when the component size changes,
		// so its Graphics2D and antialiasing hint are recreated only then.
		if (null == bufimg_ || bufimg_.getWidth() != getWidth() || bufimg_.getHeight() != getHeight())
		{
			// create a new double buffer
			bufimg_ = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			// Unlike the overlay, the main buffer is cleared on every frame, including a freshly
			// allocated one; zero pixels are fully transparent, which the non-opaque component
			// relies on.
			bufimg_.setAccelerationPriority(1F);
			buffer_ = bufimg_.createGraphics();

			buffer_.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}

		// clear the double buffer
		Arrays.fill(((DataBufferInt)bufimg_.getRaster().getDataBuffer()).getData(), 0);
	}

	public void endFrame()
	{
		// Repaint
		repaint(0L);
	}

	public void startOverlay()
	{
		// don't create buffer if size is invalid
		if (getWidth() <= 0 || getHeight() <= 0)
			return;
		// A new overlay image starts all zero, so only a reused one needs clearing; this is why
		// the clear sits in the else branch.
		if (null == ovrimg_ || ovrimg_.getWidth() != getWidth() || ovrimg_.getHeight() != getHeight())
		{
			// create a new double buffer
			ovrimg_ = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_ARGB);
			ovrimg_.setAccelerationPriority(1F);
			ovrbuffer_ = ovrimg_.createGraphics();

			ovrbuffer_.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		else
			// clear the overlay buffer
			Arrays.fill(((DataBufferInt)ovrimg_.getRaster().getDataBuffer()).getData(), 0);

		// While this flag is set, every draw and fill call targets the overlay graphics instead of
		// the main buffer.
		overlay_ = true;
	}

	public void endOverlay(boolean repaint)
	{
		// Clearing the flag sends later drawing back to the main buffer; the overlay image is kept
		// and is still painted on every repaint.
		overlay_ = false;

		// post a repaint
		if (repaint)
			repaint(0L);
	}

	public boolean supportsAcceleration()
	{
		return true;
	}

    public boolean supportsNativeAcceleration()
    {
	    return native_;
    }

    public void setNativeAcceleration(boolean enabled)
    {
    	native_ = enabled;
    }

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.uihelpers.IChartViewer#getNativeOutput()
	 */
	public Object getNativeOutput()
	{
		// Dropping the pixel array stops getAcceleratedImage from flipping alpha on output drawn
		// through this Graphics2D; only a fresh getAccelaratedBitmapBuffer call sets it again.
		pixels_ = null;
		
		// Requires getAccelaratedBitmapBuffer to have run first; piximg_ is null until then.
		Graphics2D g2d = (Graphics2D) piximg_.getGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Scales by DPI over 72, so at 144 DPI one unit becomes 2 pixels.
		g2d.transform(AffineTransform.getScaleInstance(vizpanel_.getDPI() / 72d, vizpanel_.getDPI() / 72d));
		
		return g2d;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.uihelpers.IChartViewer#getAcceleratedImage()
	 */
	public Object getAcceleratedImage()
	{
		// invert the alpha channel
		if(pixels_ != null)
		{
			// XOR with 0xFF000000 flips only the alpha byte: 0x00FF0000 becomes 0xFFFF0000.
			// Calling this twice without a new buffer flips it back.
			for(int index = 0; index < pixels_.length; index++)
				pixels_[index] ^= 0xFF000000;
			
			return piximg_;
		}
		else
			return piximg_;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.uihelpers.IChartViewer#getAccelaratedBitmapBuffer(int, int, boolean)
	 */
	public int[] getAccelaratedBitmapBuffer(int w, int h, boolean create)
	{
		// if requested, not created or different size, create a new image
		if(create || piximg_ == null || w != piximg_.getWidth() || h != piximg_.getHeight())
		{
			// check if previous bitmap is same size
			if(cache_ != null && w == cache_.getWidth() && h == cache_.getHeight())
			{
				// Two same-sized images take turns, so the caller gets a different buffer than the
				// one last returned and the previous image stays intact.
				BufferedImage temp = piximg_;
				
				piximg_ = cache_;
				
				cache_ = temp;
			}
			else
			{
				// set the current image as the cache
				if(piximg_ != null && w == piximg_.getWidth() && h == piximg_.getHeight())
				{
					// Reached only when create is true and the size is unchanged; the current
					// image is kept for the next swap.
					cache_ = piximg_;
				}
				else
				{
					cache_ = null;
				}
				
				// allocate the buffered image
				piximg_ = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			}
		}
		
		// get the data buffer, also of a kept image whose array getNativeOutput dropped
		pixels_ = ((DataBufferInt)piximg_.getRaster().getDataBuffer()).getData();

		// The array is the image's live backing store, so writes show up directly in piximg_.
		return pixels_;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.uihelpers.IChartViewer#getNativeImage(byte[])
	 */
	public Object getNativeImage(byte[] image)
	{
		BufferedImage img = null;
		
		try
		{
			// A decode failure gives null. ImageIO.read also returns null for a format it cannot
			// read.
			img = ImageIO.read(new ByteArrayInputStream(image));
		}
		catch(IOException ioe)
		{
			img = null;
		}
		
		return img;
	}

	/* (non-Javadoc)
	 * @see com.torvevia.visualization.uihelpers.IChartViewer#getNativeImage(int[], int, int, int, int)
	 */
	public Object getNativeImage(int[] pixels, int offset, int w, int h, int scansize)
	{
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		
		// Pixels are taken as default-model ARGB ints, starting at offset with scansize ints per
		// row.
		img.setRGB(0, 0, w, h, pixels, offset, scansize);
		
		return img;
	}
	
	public void drawImage(Object image, float alpha, int x, int y, double scaleX, double scaleY)
	{
		// do nothing with a null image
		Image img = (Image) image;
		if (null == img)
			return;

		// Get the graphics context
		Graphics2D g2d = (overlay_) ? ovrbuffer_ : buffer_;
		if (null == g2d)
			return;

		// save the old composite
		Composite oldComposite = g2d.getComposite();
		// The composite is swapped only for this draw and restored below, so alpha does not carry
		// over to later shapes.
		g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		
		// if need be scale the image
		if(scaleX != 1d || scaleY != 1d)
			img = VisualizationSwingHelper.scaleImage((BufferedImage)img, (int)(img.getWidth(null) * scaleX), (int)(img.getHeight(null) * scaleY), RenderingHints.VALUE_INTERPOLATION_BILINEAR, true);
			
		g2d.drawImage(img, x, y, null);
		
		// undo any composite alpha
		if (null != oldComposite)
			g2d.setComposite(oldComposite);
	}

	public void drawPolygon(VisualizationPanel.PolygonShape shape, int argb, int width, int[] dash)
	{
		// Get the graphics context
		Graphics2D g2d = (overlay_) ? ovrbuffer_ : buffer_;
		if (null == g2d)
			return;

		// Clearing the paint first lets setColor set the colour actually used for the outline.
		g2d.setPaint(null);
		g2d.setStroke(getStroke(width, dash));
		g2d.setColor(new Color(argb, true));

		// separate function for natively supported stuff
		drawPolygon(g2d, shape, argb);
	}

    /**
	 * This method exists to allow extended behavior
	 */
	protected void drawPolygon(Graphics2D g2d, VisualizationPanel.PolygonShape shape, int argb)
	{
		// draw the poly shape
		g2d.drawPolygon(shape.getX(), shape.getY(), shape.getCount());
	}
	
	public void fillPolygon(VisualizationPanel.PolygonShape shape, int argb)
	{
		// Get the graphics context
		Graphics2D g2d = (overlay_) ? ovrbuffer_ : buffer_;
		if (null == g2d)
			return;

		// do fill with alpha
		g2d.setPaint(new Color(argb, true));
		
		g2d.fillPolygon(shape.getX(), shape.getY(), shape.getCount());
	}

	public void drawCircle(int x, int y, int r, int argb, int width, int[] dash)
	{
		// Get the graphics context
		Graphics2D g2d = (overlay_) ? ovrbuffer_ : buffer_;
		if (null == g2d)
			return;

		g2d.setPaint(null);
		g2d.setStroke(getStroke(width, dash));
		g2d.setColor(new Color(argb, true));

		// separate function for natively supported stuff
		drawCircle(g2d, x, y, r, argb);
	}

    /**
	 * This method exists to allow extended behavior
	 */
	protected void drawCircle(Graphics2D g2d, int x, int y, int r, int argb)
	{
		// Width and height of 2r+1 center a circle of radius r on x,y; for r=3, drawOval(x-3, y-3,
		// 7, 7).
		g2d.drawOval(x - r, y - r, r * 2 + 1, r * 2 + 1);
	}
	
	public void fillCircle(int x, int y, int r, int argb, int width)
	{
		// Get the graphics context
		Graphics2D g2d = (overlay_) ? ovrbuffer_ : buffer_;
		if (null == g2d)
			return;

		// do fill with alpha
		g2d.setPaint(new Color(argb, true));
		g2d.fillOval(x - r, y - r, r * 2 + 1, r * 2 + 1);
	}

	public void setVisualizationPanel(VisualizationPanel vp)
	{
		// Hang on to a pointer to the visualization panel
		vizpanel_ = vp;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	public void mouseClicked(MouseEvent e)
	{
		// 64 flags a multi-click in the visualization modifier mask; the SWT viewer uses the same
		// bit, 0x40, for double clicks.
		vizpanel_.mouseClicked(e.getX(), e.getY(), VisualizationSwingHelper.getModifiers(e.getModifiers()) | (e.getClickCount() > 1? 64: 0));
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	public void mouseEntered(MouseEvent e)
	{
		vizpanel_.mouseEntered();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	public void mouseExited(MouseEvent e)
	{
		vizpanel_.mouseExited();
	}

	/* (non-Javadoc)
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	public void mousePressed(MouseEvent e)
	{
		vizpanel_.mousePressed(e.getX(), e.getY(), VisualizationSwingHelper.getModifiers(e.getModifiers()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	public void mouseReleased(MouseEvent e)
	{
		vizpanel_.mouseReleased(e.getX(), e.getY(), VisualizationSwingHelper.getModifiers(e.getModifiers()) | (e.getClickCount() > 1? 64: 0));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
	 */
	public void mouseDragged(MouseEvent e)
	{
		vizpanel_.mouseDragged(e.getX(), e.getY(), VisualizationSwingHelper.getModifiers(e.getModifiers()));
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
	 */
	public void mouseMoved(MouseEvent e)
	{
		vizpanel_.mouseMoved(e.getX(), e.getY());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	public void componentHidden(ComponentEvent e)
	{
		// there's nothing to do here
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	public void componentMoved(ComponentEvent e)
	{
		// there's nothing to do here
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	public void componentResized(ComponentEvent e)
	{
		// Only tells the panel about the resize; the buffer itself is rebuilt on the next
		// startFrame.
		vizpanel_.viewerResized();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	public void componentShown(ComponentEvent e)
	{
		// there's nothing to do here
	}

	/*
	 * Creates a stroke object with the given width and dash array
	 */
	private Stroke getStroke(int width, int[] dash)
	{
		// create stroke to draw the shape in
		Stroke s = null;

		// A null or empty dash array gives a plain solid stroke of the given width.
		if (null != dash && dash.length > 0)
		{
			// convert into a float for Graphics2D
			float fdash[] = new float[dash.length];
			for (int d = 0; d < dash.length; d++)
				fdash[d] = dash[d];

			// The miter limit is 10 and the dash phase 0, so each dash pattern restarts at the
			// start of the path.
			s = new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 10.0f, fdash, 0.0f);
		}
		else
			s = new BasicStroke(width);

		return s;
	}

	protected VisualizationPanel getVisPanel()
    {
    	return vizpanel_;
    }

	private VisualizationPanel vizpanel_;

	private BufferedImage bufimg_;
	private Graphics2D buffer_;
	private BufferedImage piximg_;
	private BufferedImage cache_;
	private int pixels_[];
	
	private BufferedImage ovrimg_;
	private Graphics2D ovrbuffer_;

	private boolean overlay_;
	
	/**
	 * Stored only for supportsNativeAcceleration; nothing else in this class reads it.
	 */
	private boolean native_;

	private static final long serialVersionUID = 1L;
}
