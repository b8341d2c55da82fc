package com.torvevia.visualization.businessgraphics.rendering;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Pixel buffer of width*height ints stored row by row, so pixel (x, y) is pixels[y * width + x]. A
 * color whose top 16 bits are 0xFFFE is not a literal color but a code whose low 16 bits index
 * brushTable; 0xff000000 is the value returned when no color can be made.
 */
public class DrawArea
{
    AALineEdge[] edges = new AALineEdge[16];

        public int adjustLuminosity(int _colorRGB, double _luminosityFactor)
        {
            double[] hsl =new double[3];
            
            int[] rgb =new int[3];
            rgb[0]=_colorRGB>>16 &0xff;
            rgb[1]=_colorRGB>>8 & 0xff;
            rgb[2]=_colorRGB & 0xff;
            // The top byte is kept aside so only the color channels change.
            int  alpha=_colorRGB&0xFF000000;
            
            rgb2hsl(rgb[0], rgb [1], rgb [2], hsl) ;
            double newLuminosity=hsl[2] * _luminosityFactor;
            if(newLuminosity <0.0)
                newLuminosity=0.0;
            else if (newLuminosity > 1.0)
                newLuminosity=1.0;
            
            hsl2rgb(hsl[0], hsl[1], newLuminosity, rgb) ;
            int newColor=(rgb[0]<<16)+(rgb[1]<<8)+rgb[2];
            newColor |= alpha;
            return newColor;
        }


        public int adjustSaturation(int _colorRGB, double _saturationFactor)
        {
            double[] hsl=new double [3];
            int[] rgb =new int[3];
            rgb[0]=_colorRGB>>16 &0xff;
            rgb[1]=_colorRGB>>8 & 0xff;
            rgb[2]=_colorRGB & 0xff;
            int  alpha=_colorRGB&0xFF000000;
            
            rgb2hsl(rgb[0], rgb [1], rgb [2], hsl) ;
            double newSaturation=hsl[1] * _saturationFactor;
            if(newSaturation <0.0)
                newSaturation=0.0;
            else if (newSaturation > 1.0)
                newSaturation=1.0;
            
            hsl2rgb(hsl[0], newSaturation, hsl[2], rgb) ;
            int newColor=(rgb[0]<<16)+(rgb[1]<<8)+rgb[2];
            newColor |= alpha;
            return newColor;
        }

        public int adjustOpacity(int _colorRGB, double _OpacityFactor)
        {
            int alpha=_colorRGB>>24 &0xff;
            // Scales the top byte and truncates: 0x80 * 1.5 gives 0xC0. Under mix() a larger value
            // means more transparent. The result is clamped to 0..255.
            int newOpacity=(int)(alpha*_OpacityFactor);
            if(newOpacity<0)
                newOpacity=0;
            else if(newOpacity>0xff)
                newOpacity=0xff;
            
            newOpacity <<=24;

            int newColor=_colorRGB& 0x00FFFFFF;
            
            newColor |=newOpacity;
            return newColor;
        }

        public int setOpacity(int _colorRGB, int _OpacityValue)
        {
            // Only the low 8 bits of the value survive the shift into the top byte.
            int newOpacity = _OpacityValue << 24;
            int newColor = _colorRGB & 0x00FFFFFF;
            newColor |= newOpacity;
            return newColor;
        }

        public int setOpacity2(int c, int _OpacityFactor) 
        {
            // Anything not tagged 0xFFFE is a literal color and is adjusted directly, with no
            // brush and no cache entry.
            if ((c & 0xFFFF0000) != 0xFFFE0000)
            {
                // fast path for unadorned RGBA color
                return ColorBrush2D.OpacityAdjustmentBrush.rawColorAdjustOpacity(c, _OpacityFactor);
            }
            // A code whose index is beyond the table gets the no-color value rather than an
            // out-of-range read.
            if ((c & 0xFFFF) >= brushTableSize)
            {
                return 0xff000000;
            }

            // Cache key: tag bit 0x2 in the top nibble, the factor from bit 32 up, and the color
            // code in the low 32 bits. The mask stops the sign of c from spreading into the upper
            // bits. The tag keeps these keys apart from the brightness keys in the same map.
            Long key = 0x2000000000000000L | ((long) _OpacityFactor) << 32 | (c & 0xffffffffL);
            Integer cc = codedColors.get(key);
            if (cc != null)
            {
                return (int)cc;
            }

            int ret = dynamicColor(new ColorBrush2D.OpacityAdjustmentBrush(this, c, _OpacityFactor));

            codedColors.put(key, ret);

            return ret;
        }

        public int adjustBrightness(int c, double brightness) 
        {
            
            // Brightness in 1/1024 steps: 1.0 gives 1024, 0.5 gives 512. Exactly 1024 returns the
            // color untouched and adds no brush.
            int ratio = DrawArea.iRound(brightness * 1024.0);
            if (ratio == 1024) 
            {
                return c;
            }
            c = (int) getARGBColor((int)c);
            // Only a coded color needs a brush; a literal color is adjusted directly.
            if ((c & 0xFFFF0000) != 0xFFFE0000)
            {
                // fast path for unadorned RGBA color object
                return ColorBrush2D.BrightnessAdjustmentBrush.rawColorAdjustBrightness(c, ratio);
            }
            if ((c & 0xFFFF) >= brushTableSize)
            {
                return 0xff000000;
            }

            // Same key layout as setOpacity2 but with tag 0x1. Asking twice for one brightness of
            // one coded color reuses the first brush instead of adding another to the table.
            Long key = 0x1000000000000000L | ((long) ratio) << 32 | (c & 0xffffffffL);
            Integer cc = codedColors.get(key);
            if (cc != null)
            {
                return (int)cc;
            }
            int ret = dynamicColor(new ColorBrush2D.BrightnessAdjustmentBrush(this, c, ratio));

            codedColors.put(key, ret);

            return ret;
        }

/*!
\brief Dynamically create a color
\param c ColorBrush2D object to dynamically create the color
\sa getARGBColor(), adjustBrightness(), adjustSaturation()
\return the dynamically created color, an index into the brush table
*/
    public int dynamicColor(ColorBrush2D c) 
    {
        // Doubles the capacity when the table is full, e.g. 128 becomes 256. Entries keep their
        // positions, so codes already handed out stay valid.
        if (brushTableSize >= brushTable.length)
        {
            ColorBrush2D[] temp = new ColorBrush2D[brushTable.length * 2];
            System.arraycopy(brushTable, 0, temp, 0, brushTable.length) ;
            Arrays.fill(temp, brushTable.length, temp.length, null);

            brushTable = temp;
        }

        brushTable[brushTableSize++] = c;
        // Builds the code for the brush just stored. With three brushes already in the table, the
        // fourth gets index 3 and the code 0xFFFE0003. Entries are only appended here, so an
        // earlier code keeps pointing at the same brush as the table grows.
        return 0xFFFE0000 | (brushTableSize - 1);
    }

    public int dashLineColor(int color, int dashPatten) 
    {
        int base = (int) getARGBColor(color);
        int ret = dynamicColor(new ColorBrush2D.DashLineBrush(base, dashPatten));

        return ret;
    }

    public int dashLineColor(int color) 
    {
        return dashLineColor(color, 0x202);
    }


/*!
\brief dynamically create a pattern color.
\param c Pattern image
\param h Pattern height
\param startX horizontal start position
\param startY vertical start position
\sa patternColor2()
\return the color
*/
    public int patternColor(int[] c, int h, int startX, int startY) 
    {
        if (null != c && c.length > 0 && h > 0)
        {
            // Width is rounded down: 10 pixels at height 3 give width 3.
            int w = c.length / h;
            // When h is larger than the pixel count, the pattern becomes one column as tall as the
            // data. For example, 3 pixels at height 5 give width 1 and height 3.
            if (w <= 0)
            { // pattern width cannot be zero
                w = 1;
                h = c.length;
            }
            c = (int[]) getARGBColor(c);
            return dynamicColor(new ColorBrush2D.PatternBrush(c, w, h, startX, startY));
        }
        else 
        {
            return 0xff000000;
        }
    }

/*!
\brief dynamically create a pattern color.
\param c Pattern image
\param h Pattern height
\param startX
\sa  patternColor2()
\return color
*/
    public int patternColor(int[] c, int h, int startX) 
    {
        return patternColor(c, h, startX, 0);
    }

 /*!
\brief dynamically create a pattern color.
\param c The pattern image
\param h The pattern height
\sa  patternColor2()
\return color
*/
    public int patternColor(int[] c, int h) 
    {
        return patternColor(c, h, 0, 0);
    }

/*!
\brief dynamically create a pattern color.
\param filename The file name
\param startX
\param startY
\sa patternColor2()
\return color
*/
    public int patternColor(String filename, int startX, int startY) 
    {
        // A sub-area is used only as the target for loading the file.
        DrawArea d = subDrawArea(1, 1);

        if (d.load(filename, true))
        {
            return patternColor(d.pixels, d.height, startX, startY);
        }
        else
        {
            return 0xff000000;
        }
    }

/*!
\brief dynamically create a pattern color.
\param filename
\sa patternColor2()
\return color
*/
    public int patternColor(String filename) 
    {
        return patternColor(filename, 0, 0);
    }

/*!
\brief dynamically create a pattern color.
\param filename
\param startX
\param startY
\sa patternColor()
\return color
*/
    public int patternColor2(String filename, int startX, int startY) 
    {
        return patternColor(filename, startX, startY);
    }

/*!
\brief   dynamically create a pattern color.
\param filename
\sa patternColor()
\return color
*/
    public int patternColor2(String filename) 
    {
        return patternColor(filename);
    }

   public int patternColor2(String filename, int textureType) 
   {
       return patternColor(filename);
   }

/*!
\brief dynamically create a pattern color.
\param filename
\param startX
\param startY
\param textureType
\param bgcolor
\sa patternColor()
\return color
*/
    public int patternColor(String filename,
                            int startX, int startY, int textureType, int bgcolor) 
    {
        DrawArea d = subDrawArea(1, 1);

        if (d.load(filename, true))
        {
            return patternColor(d, startX, startY, textureType, bgcolor);
        }
        else
        {
            return 0xff000000;
        }
    }

/*!
\brief dynamically create a pattern color.
\param fileURL
\param startX
\param startY
\param textureType
\param bgcolor
\sa patternColor()
\return color
*/
    public int patternColor(URL fileURL,
                            int startX, int startY, int textureType, int bgcolor) 
    {
        DrawArea d = subDrawArea(1, 1);

        if (d.loadImage(fileURL, true))
        {
            return patternColor(d, startX, startY, textureType, bgcolor);
        }
        else
        {
            return 0xff000000;
        }
    }

/*!
\brief dynamically create a pattern color.
\param pixels
\param startX
\param startY
\param width
\param height
\param textureType
\param bgcolor
\sa patternColor()
\return color
*/
    public int patternColor(int[] pixels,
                            int startX, int startY, int width, int height,
                            int textureType, int bgcolor) 
    {
        DrawArea d = subDrawArea(1, 1);
        d.setPixels(width, height, pixels);
        return patternColor(d, startX, startY, textureType, bgcolor);
    }

    private int patternColor(DrawArea d,
                             int startX, int startY, int textureType, int bgcolor) 
    {
        int c = patternColor(d.pixels, d.height, startX, startY);

        // The failure value 0xff000000 is not tagged 0xFFFE, so texture settings are applied only
        // to a pattern brush that was actually created.
        if ((c & 0xFFFF0000) == 0xFFFE0000)
        {
            int brushNo = (int) (c & 0x0000FFFF);
            if (brushNo < brushTableSize) 
            {
                ColorBrush2D brush = brushTable[brushNo];

                if (brush instanceof ColorBrush2D.PatternBrush) 
                {
                    ((ColorBrush2D.PatternBrush) brush).setType(this, textureType, bgcolor);
                }
            }
        }

        return c;
    }

/*!
\brief dynamically create a gradient color.
\param c Gradient colors
\param angle
\param scale
\param startX
\param startY
\sa gradientColor2
\return color
*/
    public int gradientColor(int[] c, double angle, double scale, int startX, int startY) 
    {
        // At least 4 entries are needed. Shorter or null arrays give the no-color value.
        if (null != c && c.length >= 4)
        {
            return dynamicColor(new ColorBrush2D.GradientBrush(
                                    getARGBColor(c), angle, scale, startX, startY));
        }
        else 
        {
            return 0xff000000;
        }
    }

/*!
\brief dynamically create a gradient color.
\param c
\param angle
\param scale
\sa gradientColor2()
\return color
*/
    public int gradientColor(int[] c, double angle, double scale) 
    {
        return gradientColor(c, angle, scale, 0, 0);
    }

/*!
\brief dynamically create a gradient color.
\param c
\param angle
\sa gradientColor()
\return color
*/
    public int gradientColor(int[] c, double angle) 
    {
        return gradientColor(c, angle, 1.0, 0, 0);
    }

/*!
\brief dynamically create a gradient color.
\param c
\sa gradientColor2()
\return color
*/
    public int gradientColor(int[] c) 
    {
        // Defaults to an angle of 90 with scale 1.0.
        return gradientColor(c, 90, 1.0, 0, 0);
    }

/*!
\brief dynamically create a gradient color.
\param c
\param angle
\param scale
\param startX
\param startY
\sa  gradientColor()
\return color
*/
    public int gradientColor2(int[] c, double angle, double scale, int startX, int startY) 
    {
        return gradientColor(c, angle, scale, startX, startY);
    }

        /*!
\brief dynamically create a gradient color.
\param c
\param angle
\param scale
\sa  gradientColor()
\return color
*/
    public int gradientColor2(int[] c, double angle, double scale) 
    {
        return gradientColor(c, angle, scale);
    }


        /*!
\brief dynamically create a gradient color.
\param c
\param angle
\sa gradientColor()
\return color
*/
    public int gradientColor2(int[] c, double angle) 
    {
        return gradientColor(c, angle);
    }

        /*!
\brief dynamically create  a gradient color.
\param c
\sa gradientColor()
\return    color
*/
    public int gradientColor2(int[] c) 
    {
        return gradientColor(c);
    }

        /*!
\brief dynamically create a gradient color.
\param startX
\param startY
\param endX
\param endY
\param startColor
\param endColor
\sa  gradientColor()
\return color
*/
    public int gradientColor(int startX, int startY, int endX, int endY,
                             int startColor, int endColor) 
    {
        return dynamicColor(new ColorBrush2D.GradientBrush(startX, startY, endX, endY,
                                                            getARGBColor((int)startColor),
                                                            getARGBColor((int)endColor)));
    }

        // Dynamically create a gradient color
    int gradientColorR(int[] c, double angle, double scale, double offset) 
    {
        if (null != c && c.length >= 4)
        {
            return dynamicColor(new ColorBrush2D.RGradientBrush(this, getARGBColor(c), angle, scale, offset));
        }
        else 
        {
            return 0xff000000;
        }
    }

        // Update the gradient colors
    public void updateGradient(int gradientColor, int x, int y, int x2, int y2) 
    {
        int brushIdx;
        // A literal color is ignored. A coded color must refer to a GradientBrush, or the cast
        // throws.
        if ((gradientColor & 0xFFFF0000) == 0xFFFE0000) 
        {
            brushIdx = gradientColor & 0x0000FFFF;
            {
                ColorBrush2D.GradientBrush gradient;
                gradient = (ColorBrush2D.GradientBrush) brushTable[ brushIdx];
                gradient.setPos(x, y, x2, y2);
            }
        }
    }

/*!
\brief dynamically create a lighting color.
\sa lightingColorR()
\return color
*/
    public int lightingColor(int[] lighting, int c, double angle, double scale,
                             int startX, int startY) 
    {
        c = (int) getARGBColor((int)c);
        // The no-color value and lighting arrays shorter than 4 entries come back as the resolved
        // color, with no brush.
        if (c == 0xff000000 || null == lighting || lighting.length < 4)
        {
            return c;
        }
        else if ((c & 0xFFFF0000) == 0xFFFE0000) 
        {
            return dynamicColor(new ColorBrush2D.LightingBrush(this, lighting,
                                                                c, angle, scale, startX, startY));
        }
        else 
        {
            // Works on a copy so the caller's lighting array is untouched. Even entries are copied
            // unchanged.
            int[] gradient = (int[]) lighting.clone();
            // Odd entries are brightness ratios in the 1/1024 units of adjustBrightness and are
            // replaced by the base color at that brightness.
            for (int i = 1; i < gradient.length; i += 2) 
            {
                gradient[i] = ColorBrush2D.BrightnessAdjustmentBrush.rawColorAdjustBrightness(
                                  c, lighting[i]);
            }

            return gradientColor(gradient, angle, scale, startX, startY);
        }
    }

    int lightingColorR(int[] lighting, int c, double angle, double scale,
                       double offset) 
    {
        c = (int) getARGBColor((int)c);
        if (c == 0xff000000 || null == lighting || lighting.length < 4)
        {
            return c;
        }
        else if ((c & 0xFFFF0000) == 0xFFFE0000) 
        {
            return dynamicColor(new ColorBrush2D.RLightingBrush(this, lighting,
                                                                 c, angle, scale, offset));
        }
        else 
        {
            int[] gradient = (int[]) lighting.clone();
            for (int i = 1; i < gradient.length; i += 2) 
            {
                gradient[i] = ColorBrush2D.BrightnessAdjustmentBrush.rawColorAdjustBrightness(
                                  c, lighting[i]);
            }

            return gradientColorR(gradient, angle, scale, offset);
        }
    }


        /*!
\brief Reduce the image to at most colorCount colors, optionally converting it to gray first.
\return the result of makeDitherImage()
*/
    public int reduceColors(int colorCount, boolean blackAndWhite) {
        colorCount = ase.bound(2, colorCount, 256);
        if (blackAndWhite)
        {
            for (int i = 0; i < width * height; i++)
            {
                int p = pixels[i];
                // Gray is the plain mean of the three channels: (30, 60, 90) gives 60. The top
                // byte is dropped, so the result is opaque.
                p = ((p >> 16 & 0xFF) + (p >> 8 & 0xFF) + (p & 0xFF)) / 3;
                pixels[i] = p << 16 | p << 8 | p;
            }
        }
        Octree q = new Octree(colorCount, 0);
        for (int i = 0; i < width * height; i++) 
        {
            q.addColor(pixels[i]);
        }
        // Holds 256 entries because image stores one byte per pixel. The & 0xFF below turns that
        // byte back into an index from 0 to 255.
        int[] palette = new int[256];
        byte[] image = new byte[width * height];
        int ret = makeDitherImage(q, palette, image, -1);
        for (int i = 0; i < width * height; i++) 
        {
            pixels[i] = palette[image[i] & 0xFF];
        }

        return ret;
    }

    public void setDefaultFonts(String normal, String bold, String italic,
                                 String boldItalic) 
    {
        // Slots 0 to 3 hold the normal, bold, italic and bold-italic fonts. A null or empty name
        // leaves the slot unchanged.
        if (null != normal && 0 != normal.length())
        {
            fontMap[0] = normal;
        }
        if (null != bold && 0 != bold.length())
        {
            fontMap[1] = bold;
        }
        if (null != italic && 0 != italic.length())
        {
            fontMap[2] = italic;
        }
        if (null != boldItalic && 0 != boldItalic.length())
        {
            fontMap[3] = boldItalic;
        }
    }
    public void setDefaultFonts(String normal, String bold, String italic) 
    {
        setDefaultFonts(normal, bold, italic, null);
    }
    public void setDefaultFonts(String normal, String bold) 
    {
        setDefaultFonts(normal, bold, null, null);
    }
    public void setDefaultFonts(String normal) 
    {
        setDefaultFonts(normal, null, null, null);
    }
    public void setFontTable(int index, String font) 
    {
        // Indices of 256 or more are ignored.
        if (index < 256)
        {
            if (fontMap.length <= index)
            {
                // Grows to 10 past the requested index, so the next few higher indices need no
                // copy.
                String[] newFontMap = new String[index + 10];
                Arrays.fill(newFontMap, null);
                System.arraycopy(fontMap, 0, newFontMap, 0, fontMapSize);

                fontMap = newFontMap;
            }

            fontMap[index] = font;
            fontMapSize = Math.max(fontMapSize, index + 1);
        }
    }

    DrawArea subDrawArea(int width, int height)
    {
        return new SubDrawArea(this, width, height);
    }

/*!
\brief Look up a cached draw area by its key.
\return the cached draw area, or null
*/
    DrawArea getDrawAreaCache(String key)
    {
        for (int i = 0; null != drawAreaCache && i < drawAreaCache.size(); i++) 
        {
            DrawAreaCacheEntry e = drawAreaCache.get(i);
            // The reference test lets a null key match an entry stored with a null key.
            if ((e.key == key) ||
                    (key != null && e.key != null && key.equals(e.key))) 
            {
                return e.value;
            }
        }

        return null;
    }

        void putDrawAreaCache(String key, DrawArea value) 
        {
            if (null == drawAreaCache)
            {
                drawAreaCache = new ArrayList<DrawAreaCacheEntry>();
            }
            // Keeps at most 10 entries and drops the oldest first. An existing key is not
            // replaced, so lookups return the earliest entry with that key.
            if (drawAreaCache.size() >= 10)
            { // keep 10 entries only
                ((ArrayList<DrawAreaCacheEntry>)drawAreaCache).remove(0);
            }
            ((ArrayList<DrawAreaCacheEntry>)drawAreaCache).add(new DrawAreaCacheEntry(key, value));
    }
    void mergeParent(int x, int y, double angle) {}

    // draw a horizontal line, no clipping
    private void hlineImpl(int x1, int x2, int y, int c)
    {
        // Only a fully opaque color can overwrite directly. Transparent colors and coded brush
        // colors (top byte 0xFF) are resolved per pixel and blended. The caller must keep x1..x2
        // and y inside the buffer; both ends are drawn.
        if ( ( c >> 24 & 0xFF) == 0x00)
        {
            int pos = y * width + x1;
            for (; x1 <= x2; x1++)
            {
                pixels[pos++] = c;
            }
        }
        else 
    {
            int pos = y * width + x1;
            for (; x1 <= x2; x1++) 
            {
                // A pattern or gradient brush is resolved at each (x, y), so its color can differ
                // along the line.
                pixels[pos] = mix(pixels[pos], getARGBColor((int)c, x1, y));
                pos++;
            }
        }
    }

    // draw a vertical line, no clipping
    private void vlineImpl(int y1, int y2, int x, int c) 
    {
        // Same rule as hlineImpl, stepping one full row per pixel.
        if ((c >> 24 & 0xFF) == 0x00)
        {
            int pos = y1 * width + x;
            for (; y1 <= y2; y1++) 
            {
                pixels[pos] = c;
                pos += width;
            }
        }
        else 
    {
            int p = y1 * width + x;
            for (; y1 <= y2; y1++) 
            {
                pixels[p] = mix(pixels[p], getARGBColor((int)c, x, y1));
                p += width;
            }
        }
    }

    public int getDPI() {
        return this.dpi;
    }

    boolean is3D;

    int renderMode;
    float angleX,angleY;
    Matrix4D	transformMatrix;
    Vector3D	light;
    Vector3D	camera;
    Vector3D	renderingOrderX;
    Vector3D	renderingOrderY;
    Vector3D	renderingOrderZ;

    boolean renderFT ;
    boolean renderRT ;
    boolean renderTP ;

    private int clipLeft;
    private int clipTop;
    private int clipRight;
    private int clipBottom;

    private boolean interlace;
    private int transparent;

    // -------------------------------------------------------------------
    // Variables used for this DrawArea
    // -------------------------------------------------------------------
    protected int width, height;
    public int[] pixels;
    private int textAntiAlias;

    private boolean shapeAntiAlias;

    private int paletteMode;

    private int ditherMethod;

    private int[]		colorTable		= new int[128];
    private int			colorTableSize	= 0;
    private ColorBrush2D[]		brushTable		= new ColorBrush2D[128];
    private int			brushTableSize	= 0;
    private HashMap<Long,Integer>	codedColors		= new HashMap<Long,Integer>();

    private static class DrawAreaCacheEntry 
    {
        String key;
        DrawArea value;

        DrawAreaCacheEntry(String key, DrawArea value)
        {
            this.key = key;
            this.value = value;
        }
    };

    AAEdge.Point[] intersections = null;

    private static String fileSearchPath;
    private static String classSearchPath;
    private static ClassLoader classSearchLoader = DrawArea.class.getClassLoader();
    private static URL urlSearchPath;

    private String[] fontMap;
    private int fontMapSize = 0;
    private final int dpi;
    private ArrayList<DrawAreaCacheEntry> drawAreaCache = null;
    private Edge.Range[] ellipseOutline;
    private Edge.Range[] ellipseOutline2;

    /**
     * The top byte is transparency: 0x00 is opaque and 0xFF fully transparent. A fully transparent
     * new color keeps the base; an opaque new color or a fully transparent base takes the new
     * color.
     */
    private static int mix(int baseColor, int newColor) 
    {
        int baseTransparency = baseColor >> 24 & 0xFF;
        int newTransparency = newColor >> 24 & 0xFF;

        if (baseTransparency != 0xFF && newTransparency != 0x00) 
        {
            if (newTransparency == 0xFF) 
            {
                return baseColor;
            }
            else 
            {
                // Example: opaque base red 255 under a new color with transparency 128 and red 0.
                // newWeight is 255*127 = 32385, baseWeight is 255*128 = 32640, and combinedWeight
                // is 65025. Red comes out as 255*32640/65025 = 128, and the result stays opaque.
                int newWeight = 0xFF * (0xFF - newTransparency);
                int baseWeight = (0xFF - baseTransparency) * newTransparency;
                int combinedTransparency = newTransparency * baseTransparency;
                int combinedWeight = 0xFF * 0xFF - combinedTransparency;
                return combinedTransparency / 0xFF << 24 |
                       ((baseColor >> 16 & 0xFF) * baseWeight +
                        (newColor >> 16 & 0xFF) * newWeight) / combinedWeight << 16 |
                       ((baseColor >> 8 & 0xFF) * baseWeight + (newColor >> 8 & 0xFF) * newWeight) /
                       combinedWeight << 8 |
                       ((baseColor & 0xFF) * baseWeight + (newColor & 0xFF) * newWeight) / combinedWeight;
            }
        }
        else 
        {
            return newColor;
        }
    }

    private abstract static class Edge 
    {
        private static class Range implements Comparable<Range> {
            int first, second;

            Range() {}

            Range(int first, int second) {
                this.first = first;
                this.second = second;
            }

            private boolean operator_less(Range r) 
            {
                return first < r.first ? true : second < r.second;
            }

            public int compareTo(Range rhs) 
            {
                boolean ret = operator_less(rhs);
                if (ret)
                {
                    return -1;
                }
                else if (rhs.operator_less(this))
                {
                    return 1;
                }
                else
                {
                    return 0;
                }
            }
        };

        private static class ShadedRange extends Range 
        {
            private int c1, c2; // color

            ShadedRange(int first, int second, int c1, int c2) 
            {
                this.first = first;
                this.second = second;
                this.c1 = c1;
                this.c2 = c2;
}
};

    abstract int getMinY();
    abstract int getMaxY();
    abstract boolean hasIntersection(int y);
    abstract boolean hasYMaxInter(int y);
    abstract Range getX(int y);
    abstract void draw(DrawArea da);
    }

    private void edgeFill(Edge[] edges, int noOfEdges, int fillColor)
    {
        if (fillColor != 0xff000000)
        {
            int minY, maxY;
            int e, i, y, x1, x2;
            Edge.Range[] intersections;  // Intersections with scan line
            int noOfIntersections;

            // Reads edges[0], so noOfEdges must be at least 1.
            minY = edges[0].getMinY();
            maxY = edges[0].getMaxY();
            for (e = 1; e < noOfEdges; e++) 
            {
                minY = Math.min(minY, edges[e].getMinY());
                maxY = Math.max(maxY, edges[e].getMaxY());
            }

            // Scan lines
            intersections = new Edge.Range[noOfEdges];
            for (y = minY; y <= maxY; y++) 
            {
                // Collect intersections
                noOfIntersections = 0;
                for (e = 0; e < noOfEdges; e++) 
                {
                    if (edges[e].hasIntersection(y)) 
                    {
                        intersections[noOfIntersections++] = edges[e].getX(y);
                    }
                }

                // Sort them
                Arrays.sort(intersections, 0, noOfIntersections);

                // Fill between the intersections
                for (i = 0; i < noOfIntersections; i += 2) 
                {
                    // Intersections are taken in pairs, and the fill runs strictly between the
                    // right end of the left one and the left end of the right one. The edges drawn
                    // afterwards then cover the boundary pixels.
                    x1 = intersections[i].second + 1;
                    x2 = intersections[i + 1].first - 1;
                    if (x1 <= x2) 
                    {
                        hline(x1, x2, y, fillColor);
                    }
                }

            }

        }

        // Draw outlines
        for (int e = 0; e < noOfEdges; e++) 
        {
            edges[e].draw(this);
        }
    }

    private void shadedEdgeFill(Edge[] edges, int noOfEdges, boolean drawFilling, boolean drawEgdes) 
    {
        int minY = edges[0].getMinY();
        int maxY = edges[0].getMaxY();
        for (int e = 1; e < noOfEdges; e++) 
        {
            minY = Math.min(minY, edges[e].getMinY());
            maxY = Math.max(maxY, edges[e].getMaxY());
        }

        // Scan lines
        Edge.ShadedRange[] intersections = new Edge.ShadedRange[noOfEdges];	// Intersections with scan line
        for (int y = minY; y <= maxY; y++) 
        {
            // Collect intersections
            int noOfIntersections = 0;
            for (int e = 0; e < noOfEdges; e++) 
            {
                if (edges[e].hasIntersection(y)) 
                {
                    // Every edge passed here must return a ShadedRange from getX, or the cast
                    // fails.
                    intersections[noOfIntersections++] = (Edge.ShadedRange) edges[e].getX(y);
                }
            }

            if (drawFilling) 
            {
                // Sort them
                Arrays.sort(intersections, 0, noOfIntersections);

                // Fill between the intersections
                for (int i = 0; i < noOfIntersections; i += 2) 
                {
                    // Unlike edgeFill, the endpoints are included, and the color runs from the
                    // left intersection's c1 to the right one's c2.
                    int x1 = intersections[i].second;
                    int x2 = intersections[i + 1].first;
                    int c1 = intersections[i].c1;
                    int c2 = intersections[i + 1].c2;
                    if (x1 <= x2) 
                    {
                        shadedHLine(x1, x2, y, c1, c2);
                    }
                }
            }
        }

        // Draw outlines
        if (drawEgdes) 
        {
            for (int e = 0; e < noOfEdges; e++) 
            {
                edges[e].draw(this);
            }
        }
    }

}
