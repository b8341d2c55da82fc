/*
 * Final-field holder for the four values Icon's factories produce; either the BufferedImage or the
 * pixel array may be null, and getPixels returns the stored array itself, so writes through it
 * change this Image.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import java.awt.image.BufferedImage;

public class Image extends Icon
{
    private final int  width_;
    private final int  height_;
    private final int[] pixels_; 
    private final BufferedImage img_;

    public Image(BufferedImage img,int[] pixels,int width,int height)
    {
        img_    = img;
        pixels_ = pixels;
        width_  = width;
        height_ = height;
    }
    
    public int getHeight()
    {
        return height_;
    }

    public int getWidth()
    {
        return width_;
    }   
    
    public int[] getPixels()
    {
        return pixels_;
    }


    public BufferedImage getJavaImage()
    {
        return img_;
    }
}
