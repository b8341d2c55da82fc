package com.torvevia.visualization.uihelpers.swing;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.image.BufferedImage;

import com.torvevia.visualization.uihelpers.VisualizationPanel;

/** This class provides all the static methods to extract the different type
 * of keys as well as convert simple swing events into common values.
 * 
 */
public final class VisualizationSwingHelper
{
	private VisualizationSwingHelper()
	{
		// this class does not need to be instantiated
	}

	/**
	 * Converts AWT Modifier states into the visualization modifier mask
	 * 
	 * @param modifiers the awt modifier state (InputEvent.getModifiers)
	 * @return the converted visualization modifier mask
	 */
	public static int getModifiers(int modifiers)
	{
		// Each AWT bit that is set adds its visualization bit; a mask of 0 gives 0.
		int ret = 0;

		if((modifiers & InputEvent.BUTTON1_MASK) != 0)
			ret |= VisualizationPanel.BUTTON1_MASK;

		// BUTTON2 shares the ALT bit and BUTTON3 the META bit, as in the visualization mask
		if((modifiers & InputEvent.ALT_MASK) != 0)
			ret |= VisualizationPanel.ALT_MASK;

		if((modifiers & InputEvent.META_MASK) != 0)
			ret |= VisualizationPanel.META_MASK;

		if((modifiers & InputEvent.SHIFT_MASK) != 0)
			ret |= VisualizationPanel.SHIFT_MASK;

		if((modifiers & InputEvent.CTRL_MASK) != 0)
			ret |= VisualizationPanel.CTRL_MASK;

		if((modifiers & InputEvent.ALT_GRAPH_MASK) != 0)
			ret |= VisualizationPanel.ALT_GRAPH_MASK;

		return ret;
	}

	/**
	 * Scales an image to the given size.
	 * 
	 * @param img the image to scale
	 * @param targetWidth the width of the result
	 * @param targetHeight the height of the result
	 * @param hint the RenderingHints.KEY_INTERPOLATION value
	 * @param higherQuality when shrinking, halve the size step by step down to the target
	 * @return the scaled image
	 */
	public static BufferedImage scaleImage(BufferedImage img, int targetWidth, int targetHeight, Object hint, boolean higherQuality)
	{
		// A size below 1 becomes 1, since a BufferedImage needs positive dimensions.
		targetWidth = Math.max(1, targetWidth);
		targetHeight = Math.max(1, targetHeight);
		// Without higherQuality, the loop makes a single pass straight to the target size.
		int w = higherQuality ? img.getWidth() : targetWidth;
		int h = higherQuality ? img.getHeight() : targetHeight;
		BufferedImage ret = img;
		do
		{
			// Halving stops once another halving would go below the target. For example, 800x600
			// to 100x100 gives 400x300, 200x150, then 100x100. Enlarging always takes one step.
			w = (higherQuality && w / 2 >= targetWidth) ? w / 2 : targetWidth;
			h = (higherQuality && h / 2 >= targetHeight) ? h / 2 : targetHeight;

			// Every pass draws into a new ARGB image, so the source keeps its pixels and alpha
			// survives.
			BufferedImage tmp = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2 = tmp.createGraphics();
			g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);
			g2.drawImage(ret, 0, 0, w, h, null);
			g2.dispose();
			ret = tmp;
		}
		while (w != targetWidth || h != targetHeight);

		return ret;
	}
}
