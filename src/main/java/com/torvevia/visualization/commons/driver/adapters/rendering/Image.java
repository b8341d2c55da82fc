/*
 * Holds what an Icon factory supplies in final fields. Any of the Java image, the pixel array and
 * the id may be null, and getPixels returns the stored array itself.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import java.awt.image.BufferedImage;

public class Image extends Icon {

	private final int width_;
	private final int height_;
	private final String id_;
	private final int[] pixels_;
	private final BufferedImage img_;

	public Image(final BufferedImage img, final int[] pixels, final int width, final int height, String id) {
		super();
		img_ = img;
		pixels_ = pixels;
		width_ = width;
		height_ = height;
		id_ = id;
	}

	@Override
	public String getId() {
		return id_;
	}

	@Override
	public int getHeight() {
		return height_;
	}

	@Override
	public int getWidth() {
		return width_;
	}

	@Override
	public int[] getPixels() {
		return pixels_;
	}

	@Override
	public BufferedImage getJavaImage() {
		return img_;
	}
}
