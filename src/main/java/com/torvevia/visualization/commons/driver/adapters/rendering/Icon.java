/*
 * Builds icons as a Java image, a pixel array, or both, from raw pixels, a BufferedImage, a
 * classpath resource or a VisuIcon texture, always returning an Image. The inverting factories XOR
 * each pixel with 0xff000000, which turns alpha a into 255 - a and leaves the color bytes alone.
 * Three icons load bundled resources when the class initializes.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.graphic.VisuIcon;
import com.torvevia.visualization.graphic.VisuImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public abstract class Icon {
	/**
	 * Loaded once at class initialization, and null if reading the resource throws IOException.
	 */
	public static final Icon WARNING = getInstance("com/torvevia/visualization/businessgraphics/rendering/resources/warning.gif", false, true);
	public static final Icon PLUS = getInstance("com/torvevia/visualization/businessgraphics/rendering/resources/plus.png", false, true);
	public static final Icon MINUS = getInstance("com/torvevia/visualization/businessgraphics/rendering/resources/minus.png", false, true);
	
	public abstract int getWidth();

	public abstract int getHeight();

	public abstract String getId();

	public abstract int[] getPixels();

	public abstract BufferedImage getJavaImage();

	
	/**
	 * Size only: no Java image, pixel array or id.
	 */
	public static Icon getEmptyInstance(final int w, final int h) {
		return new Image(null,null , w, h,null);
	}
	
	public static Icon getInstance(final int[] pixels, final int w, final int h, final boolean invert) {
		if (invert) {
			// Inverting writes into a new array so the caller's pixels stay unchanged; without
			// inversion the caller's array is shared.
			final int[] np = new int[pixels.length];
			for (int i = 0; i < pixels.length; i++) {
				// flip the alpha bits
				np[i] = pixels[i] ^ 0xff000000;
			}
			return new Image(null, np, w, h,null);
		} else {
			return new Image(null, pixels, w, h,null);
		}
	}

	
	public static Icon getInstance(final BufferedImage img, final boolean imgOnly, final boolean invert) {
		final int w = img.getWidth();
		final int h = img.getHeight();
		// imgOnly skips pixel extraction, leaving getPixels null.
		if (!imgOnly) {
			final int[] pixels = new int[w * h];
			// Fills the array row by row as ARGB with scan width w, so pixel (x, y) lands at y * w
			// + x.
			img.getRGB(0, 0, w, h, pixels, 0, w);
			if (invert) {
				for (int i = 0; i < pixels.length; i++) {
					// flip the alpha bits
					pixels[i] = pixels[i] ^ 0xff000000;
				}
			}
			return new Image(img, pixels, w, h,null);
		} else {
			return new Image(img, null, w, h,null);
		}
	}

	
	/**
	 * Reads through the class loader, so the name is a classpath path. The stream is closed in
	 * every case, and an IOException yields null.
	 */
	public static Icon getInstance(final String name, final boolean imgOnly, final boolean invert) {
		final InputStream is = Icon.class.getClassLoader().getResourceAsStream(name);
		try {
			BufferedImage img;
			img = ImageIO.read(is);
			return getInstance(img, imgOnly, invert);
		} catch (IOException e) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					// nothing to do
				}
			}
		}
	}

	
	public static Icon getInstance(final GraphicInstance gi, final VisuIcon icon, final boolean imgOnly, final boolean invert) {
		if (icon == null){
			return null;
		}
		
		// Unlike the other factories, this one always flips alpha and takes its id from the icon's
		// iconId client property.
		VisuImage image = icon.getTexture().getImage(gi.getGraphic());
		if (image == null){
			return null;
		}
		BufferedImage bI = image.getBufferedImage();
		int w = image.getWidth();
		int h = image.getHeight();
		int[] pixels = new int[w * h];
		bI.getRGB(0, 0, w, h, pixels, 0, w);
		for (int i = 0; i < pixels.length; i++) {
			// flip the alpha bits
			pixels[i] = pixels[i] ^ 0xff000000;
		}
		ClientInfoHolder clientInfo = icon.getClientInfo();
		String id = clientInfo != null ? clientInfo.getProperty("iconId") : null;
		// The stored size comes from the BufferedImage, while the pixel array was sized from the
		// VisuImage's width and height.
		return new Image(bI, pixels, bI.getWidth(),bI.getHeight(),id);
	}
}
