/*
 * Icon describes an image by width, height, an optional ARGB pixel array and an optional
 * BufferedImage, and each factory here builds an Image holding those four values or returns null.
 * Loading runs from a classpath resource name, through ImageIO into a BufferedImage, then into the
 * BufferedImage factory, which can copy out the pixels and flip their alpha byte. The three
 * constants are loaded once, when the class initialises.
 */
package com.torvevia.visualization.commons.driver.adapters.rendering;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.graphic.VisuIcon;
import com.torvevia.visualization.graphic.VisuImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public abstract class Icon 
{
    /**
     * These run getInstance(String,...) at class initialisation; a constant is null when reading
     * its resource throws IOException.
     */
    public static final Icon WARNING = getInstance("com/torvevia/visualization/businessgraphics/rendering/resources/warning.gif",false,true);
    public static final Icon PLUS = getInstance("com/torvevia/visualization/businessgraphics/rendering/resources/plus.png",false,true);  
    public static final Icon MINUS = getInstance("com/torvevia/visualization/businessgraphics/rendering/resources/minus.png",false,true);
    
    public abstract int getWidth();
    public abstract int getHeight();
    public abstract int[] getPixels();
    
    public abstract BufferedImage getJavaImage();   
    
    public static Icon getEmptyInstance(int w,int h)          
    {
        return new Image(null,null,w,h);
    }

    public static Icon getInstance(int[] pixels,int w,int h,boolean invert)
    {
        if (invert)
        {
            // Inversion works on a new array, so the caller's pixels stay untouched; XOR with
            // 0xFF000000 flips only the top byte, e.g. 0xFF336699 becomes 0x00336699.
            int[] np=new int[pixels.length];
            for (int i=0;i<pixels.length;i++)
                np[i]=pixels[i] ^ 0xFF000000;
            return new Image(null,np,w,h);
        }
        return new Image(null,pixels,w,h);
    }
    
    public static Icon getInstance(BufferedImage img,boolean imgOnly,boolean invert)    
    {
        int w=img.getWidth();
        int h=img.getHeight();
        if (!imgOnly)
        {
            // getRGB fills a row-major ARGB array with scanline stride w, so pixel (x,y) sits at
            // index y*w+x; the array is freshly allocated, so it can be flipped in place.
            int[] pixels=new int[w*h];
            img.getRGB(0,0,w,h,pixels,0,w);
            if (invert)
            {
                for (int i=0;i<pixels.length;i++)
                    pixels[i]^= 0xFF000000;
            }
            return new Image(img,pixels,w,h);
        }
        return new Image(img,null,w,h);
    }
    
    public static Icon getInstance(String name,boolean imgOnly,boolean invert)
    {
        InputStream is=Icon.class.getClassLoader().getResourceAsStream(name);
        try
        {
            BufferedImage img=ImageIO.read(is);
            return getInstance(img,imgOnly,invert);
        }
        catch(IOException e)
        {
            return null;
        }
    }

    public static Icon getInstance(GraphicInstance gi, VisuIcon icon, boolean imgOnly, boolean invert)
    {
        if (icon==null)
            return null;
        VisuImage image=icon.getTexture().getImage(gi.getGraphic());
        if (image==null)
            return null;
        BufferedImage bI=image.getBufferedImage();
        return new Image(bI,null,bI.getWidth(),bI.getHeight());
    }    
}
