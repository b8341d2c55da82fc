/*
 * Decodes an image stream with ImageIO into packed ARGB ints. read() must be called first: before
 * it, the width and height are 0 and the pixels null.
 */
package com.torvevia.visualization.businessgraphics.rendering;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Reads a PNG stream into pixels in DrawArea's form: ARGB with the alpha inverted (0 = opaque).
 */
class PNGReader {
    private final InputStream in_;
    private int width_;
    private int height_;
    private int[] pixels_;

    PNGReader(InputStream in) {
        in_ = in;
    }

    void read() throws IOException {
        // ImageIO.read returns null when no installed reader recognizes the stream.
        BufferedImage img = ImageIO.read(in_);
        if (img == null)
            throw new IOException("not a PNG image");
        width_ = img.getWidth();
        height_ = img.getHeight();
        // Returns packed ARGB ints in row order, with a scan width equal to the image width.
        pixels_ = img.getRGB(0, 0, width_, height_, null, 0, width_);
        for (int i = 0; i < pixels_.length; i++)
            pixels_[i] ^= 0xff000000;
    }

    int getWidth() {
        return width_;
    }

    int getHeight() {
        return height_;
    }

    /**
     * Returns the array itself, so a caller's changes reach this reader.
     */
    int[] getPixels() {
        return pixels_;
    }
}
