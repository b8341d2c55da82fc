package com.torvevia.visualization.businessgraphics.rendering;

import com.torvevia.visualization.commons.driver.graphic.DrawUtilities;
import com.torvevia.visualization.commons.driver.graphic.IDrawArea;
import com.torvevia.visualization.graphic.VisuColor;

import java.util.Arrays;

/**
 * Filter class that applies 2D effects like shadows, lighting, ... on an array of pixels, into an array of pixels also.
 * Image can be cropped also.
 * Note: in this class an alpha value of 255 means fully transparent.
 */
public class Filter2D
{
    private final static String[] FILTER_IDS = new String[] { "nofilter", "simplelight", "simpleshadow", "simplelightnshadow", "light", "shadow", "lightnshadow", "emboss" };
    public static final int NO_FILTER = 0;
    public static final int SIMPLE_LIGHT = 1;
    public static final int SIMPLE_SHADOW = 2;
    public static final int SIMPLE_LIGHTNSHADOW = 3; 
    public static final int LIGHT = 4;
    public static final int SHADOW = 5;
    public static final int LIGHTNSHADOW = 6;
    public static final int EMBOSS = 7;
    static int idFromName(String name)
    {
        for (int i=0 ; i<FILTER_IDS.length ; i++)
            if (FILTER_IDS[i].equals(name))
                return i;
        // -1 marks an unknown name; callers skip filtering for it.
        return -1;
    }
    /**
     * Returns the filter name for a filter id, or null if unknown
     */
    static String nameFromId(int id)
    {
        if (id >= 0 && id < FILTER_IDS.length)
            return FILTER_IDS[id];
        return null;
    }
    /**
     * Returns true if a single buffer (pixels) can be used.
     * Others need a temporary buffer.
     */
    static boolean isSingleBuffer(int filter)
    {
        switch (filter)
        {
        case NO_FILTER:
        case SIMPLE_LIGHT:
        case LIGHT:
            return true;
        }
        return false;
    }
    public static class Color
    {
        /**
         * In this class's inverted alpha, an alpha byte of 255 with black RGB marks an empty
         * pixel.
         */
        public static final int TRANSPARENT = 0xff000000;
        int a,r,g,b;
        /**
         * Constructor
         */
        Color()
        {
            a = r = g = b = 0;
        }
        /**
         * Constructor
         */
        public Color(int pix)
        {
            fromInt(pix);
        }
        /**
         * Initialize color from packet ARGB pixel
         */
        void fromInt(int pix)
        {
            a = (pix>>24)&255;
            r = (pix>>16)&255;
            g = (pix>>8)&255;
            b = pix&255;
        }
        /**
         * Returns internal color as hue/saturation/brightness, store it in an array of 3 floats
         */
        public void RGB2HSB(float[] hsbvals)
        {
            java.awt.Color.RGBtoHSB(r,g,b,hsbvals);
        }
        /**
         * Returns an RGB int from hue/saturation/brightness
         */
        public static int HSB2RGB(float hue, float saturation, float brightness)
        {
            // Java's HSBtoRGB sets alpha to 0xff; masking it off lets callers OR their own alpha
            // in.
            return java.awt.Color.HSBtoRGB(hue,saturation,brightness)&0xFFFFFF;
        }
        /**
         * Returns internal color as hue/saturation/luminance, store it in an array of 3 doubles
         */
        public void RGB2HSL(double[] hsl)
        {
            double H, S, L, del_R, del_G, del_B, Max, Min;
            double R = r/255.;             //RGB scaled from 0 to 1
            double G = g/255.;
            double B = b/255.;

            if (R>G) { Min = G; Max = R; }
            else { Min = R; Max = G; }
            if (B>Max) Max = B;
            if (B<Min) Min = B;

            double delta = Max-Min;
            L = (Max+Min)/2.;

            if (delta==0.0)                     //This is a gray, no chroma...
            {
                H=0.0;                        //HSL results from 0 to 1
                S=0.0;
            }
            else                                    //Chromatic data...
            {
                if (L<0.5)
                    S = delta/(Max+Min);
                else
                    S = delta/(2.-Max-Min);

                del_R = (((Max-R)/6.)+(delta/2.))/delta;
                del_G = (((Max-G)/6.)+(delta/2.))/delta;
                del_B = (((Max-B)/6.)+(delta/2.))/delta;

                H = 0.0;
                if (R==Max) H = del_B-del_G;
                else if (G==Max) H = (1./3.)+del_R-del_B;
                else if (B==Max) H = (2./3.)+del_G-del_R;

                // The hue formulas can fall just outside 0..1, so one wrap brings them back.
                if (H<0.0) H+=1.;
                if (H>1.0) H-=1.;
            }
            hsl[0] = H;
            hsl[1] = S;
            hsl[2] = L;
        }
        /**
         * Computes one RGB component (0..255) of the hue/saturation/luminance conversion
         */
        private static int Magic(double rm1, double rm2, double rh)
        {
            double retval = rm1;
            // Hue is in degrees here; one wrap is enough because callers pass hue within 120
            // degrees of 0..360.
            if (rh > 360.)
                rh -= 360.;
            if (rh < 0.)
                rh += 360.;
            if (rh < 60.)
                retval = rm1 + (rm2 - rm1) * rh / 60.;
            else if (rh < 180.)
                retval = rm2;
            else if (rh < 240.)
                retval = rm1 + (rm2 - rm1) * (240. - rh) / 60.;
            return (int)Math.round(retval*255.);
        }
        /**
         * Returns an RGB array from hue/saturation/luminance values
         */
        public static void HSL2RGB(double h, double s, double l, int[] rgb)
        {
            double m1, m2;
            // Hue arrives in 0..1 as produced by RGB2HSL and is converted to degrees for Magic.
            double hue = h*360.;
            double saturation = s;
            double luminance = l;
            if (saturation == 0.0)
                rgb[0] = rgb[1] = rgb[2] = (int)Math.round(luminance*255.);
            else
            {
                if (luminance <= 0.5)
                    m2 = luminance + luminance * saturation;
                else
                    m2 = luminance + saturation - luminance * saturation;
                m1 = 2. * luminance - m2;
                rgb[0] = Magic(m1,m2,hue+120.);
                rgb[1] = Magic(m1,m2,hue);
                rgb[2] = Magic(m1,m2,hue-120.);
            }
        }
        /**
         * Internal routine to limit a color value
         */
        static int lim(int n)
        {
            if (n < 0)
                return 0;
            // Clamps to 0..255 so out-of-range channels cannot spill into neighbouring bytes.
            return (n<255)?n:255;
        }
        /**
         * Returns a packet ARGB int from its components.
         * Values are automatically limited to the range 0..255
         */
        static int fromARGB(int a, int r, int g, int b)
        {
            return (lim(a)<<24)|(lim(r)<<16)|(lim(g)<<8)|lim(b);
        }
    }
    /**
     * Computes and return blur filter convolution matrix
     */
    private static float[][] initBlurKernel(int size)
    {
        float[][] data = new float[size][size];
        // Only odd sizes give a centred kernel; with an even size the rings are not symmetric.
        int mid = (size-1)/2;
        float[] val = new float[mid+1];
        float weight = 1.f/(mid+1);
        for (int i=0 ; i<mid+1 ; i++)
        {
            // nb is the cell count of ring i: the full perimeter of a square of side nb, 4*nb-4;
            // the centre (nb 1) counts once. Each ring gets an equal share 1/(mid+1) spread over
            // its cells, so the kernel sums to 1. Example: size 3 puts 1/16 in each outer cell and
            // 1/2 at the centre.
            int nb = (size-2*i);
            if (nb == 1)
                nb = 1;
            else
                nb = (2*nb+(nb-2)*2);
            val[i] = weight/nb;
        }
        for (int i=0 ; i<size ; i++)
            for (int j=0 ; j<size ; j++)
                data[i][j] = val[mid-Math.max(Math.abs(mid-j),Math.abs(mid-i))];
        return data;
    }
    /**
     * Apply computed convolution matrix to an array of values
     */
    private static void applyFilter(int[][] src, int width, int height, float[][] kernel, int size, int[][] dst)
    {
        int start = (size-1)/2;
        int wend = width-start;
        int hend = height-start;
        for (int x=0 ; x<width ; x++)
            for (int y=0 ; y<height ; y++)
            {
                // Border pixels closer than start to an edge are set to 255 (fully transparent
                // alpha, full channel) rather than convolved.
                if (x>=start && x<wend && y>=start && y<hend)
                {
                    float s = 0;
                    for (int kx=0 ; kx<size ; kx++)
                        for (int ky=0 ; ky<size ; ky++)
                            s += kernel[kx][ky]*src[x+kx-start][y+ky-start];
                    // Truncates toward zero; values above 255 or below 0 are clamped later by
                    // fromARGB in restorePlanes.
                    dst[x][y] = (int)s;
                }
                else
                    dst[x][y] = 255;
            }
    }
    /**
     * Extracts 4 planes of data from an int array.
     * Collects pixels packet int and store it as 4 components per pixel
     * (convenient for filter computation for exemple).
     * Also create a backup copy of these planes
     */
    private static int[][][][] extractPlanes(int[] pixels, int width, int height)
    {
        // Two copies of the planes allow ping-pong passes: each pass reads data[l] and writes
        // data[1-l].
        int[][][][] data = new int[2][4][width][height];
        int k = 0;
        Color c = new Color();
        for (int y=0 ; y<height ; y++) {
            for (int x=0 ; x<width ; x++,k++) {
                c.fromInt(pixels[k]);
                data[1][0][x][y] =
                data[0][0][x][y] = c.a;
                data[1][1][x][y] =
                data[0][1][x][y] = c.r;
                data[1][2][x][y] =
                data[0][2][x][y] = c.g;
                data[1][3][x][y] =
                data[0][3][x][y] = c.b;
            }
        }
        return data;
    }
    /**
     * Restore 4 planes of data back to an int array.
     */
    private static void restorePlanes(int[][][] data, int width, int height, int[] pixels)
    {
        int k = 0;
        for (int y=0 ; y<height ; y++)
            for (int x=0 ; x<width ; x++,k++)
                pixels[k] = Color.fromARGB(data[0][x][y],data[1][x][y],data[2][x][y],data[3][x][y]);
    }
    /**
     * Mix fore gorund and background pixels.
     * Alpha componant is used to blend pixels.
     */
    private static void mixColors(Color fg, Color bg, Color res)
    {
        // Alpha is inverted here: fg.a of 0 is opaque, so the foreground weight is 255-fg.a.
        // Example: fg.a 64 gives 191/255 foreground, 64/255 background.
        int fa = 255-fg.a;
        int beta = fg.a;
        res.r = (fg.r*fa+bg.r*beta)/255;
        res.g = (fg.g*fa+bg.g*beta)/255;
        res.b = (fg.b*fa+bg.b*beta)/255;
        // The smaller alpha value is the more opaque one, so the result is at least as opaque as
        // either input.
        res.a = fg.a<bg.a?fg.a:bg.a;
    }
    /**
     * Blend two images according to their alpha channel
     */
    public static void addImages(int[] pixSrc0, int[] pixSrc1, int[] pixDst)
    {
        Color cf = new Color();
        Color cb = new Color();
        Color res = new Color();
        for (int i=0 ; i<pixSrc0.length ; i++)
        {
            cf.fromInt(pixSrc0[i]);
            cb.fromInt(pixSrc1[i]);
            // foreground fully opaque, or background fully transparent
            if (cf.a == 0 || cb.a == 255)
                pixDst[i] = pixSrc0[i];
            // foreground fully transparent
            else if (cf.a == 255)
                pixDst[i] = pixSrc1[i];
            // otherwise mix colors
            else
            {
                mixColors(cf,cb,res);
                pixDst[i] = Color.fromARGB(res.a,res.r,res.g,res.b);
            }
        }
    }
    /**
     * Returns black & white image.
     */
    public static void filterBW(int[] pixSrc, int width, int height, int[] pixDst)
    {
        float[] hsb = new float[3];
        Color c = new Color();
        int k = 0;
        for (int i=0 ; i<height ; i++)
            for (int j=0 ; j<width ; j++,k++)
            {
                c.fromInt(pixSrc[k]);
                // hsb: hue saturation brightness
                c.RGB2HSB(hsb);
                int b = (int)(255*hsb[2]);
                // The source alpha is kept as the top byte of the grey pixel.
                pixDst[k] = Color.fromARGB(c.a,b,b,b);
            }
    }
    private static int btoi(int b)
    {
        // Maps a signed byte value (-128..-1) to its unsigned value 128..255.
        return (b<0)?256+b:b;
    }
    /**
     * Returns masked image.
     */
    public static void filterMask(int[] pixSrc, int width, int height, float seuil, int mask, int[] pixDst, boolean keepAlpha)
    {
        float[] hsb = new float[3];
        Color c = new Color();
        int k = 0;
        // mask>>24 is an arithmetic shift and may be negative; btoi maps it back to 0..255.
        int malpha = btoi(mask>>24);
        int mcolor = mask&0xFFFFFF;
        for (int i=0 ; i<height ; i++)
            for (int j=0 ; j<width ; j++,k++)
            {
                c.fromInt(pixSrc[k]);
                // transparent ?
                if (c.a == 255)
                    pixDst[k] = Color.TRANSPARENT;
                else
                {
                    c.RGB2HSB(hsb);
                    // below threshold ?
                    if (hsb[2] < seuil)
                        pixDst[k] = keepAlpha?((((malpha+btoi(pixSrc[k]>>24))>>1)<<24)+mcolor):mask;
                    else
                        pixDst[k] = Color.TRANSPARENT;
                }
            }
    }
    /**
     * Returns blured image.
     * Integer 'pass' defines how many time the image is blured.
     * Integer 'size' defines the convolution matrix window size.
     */
    public static void filterBlur(int[] pixSrc, int width, int height, int pass, int size, int[] pixDst)
    {
        float[][] kernel = initBlurKernel(size);
        filterConvolution(pixSrc, width, height, pass, size, pixDst, kernel);
    }
    /**
     * Returns sharpened image.
     */
    public static void filterSharpen(int[] pixSrc, int width, int height, int pass, float f0, float f1, int[] pixDst)
    {
        float[][] kernel = new float[][] { { f0,f0,f0 }, { f0,f1,f0 }, { f0,f0,f0 } };
        filterConvolution(pixSrc, width, height, pass, 3, pixDst, kernel); 
    }
    /**
     * Applies a convolution kernel 'pass' times on each plane of the image
     */
    private static void filterConvolution(int[] pixSrc, int width, int height, int pass, int size, int[] pixDst, float[][] kernel)
    {
        int[][][][] data = extractPlanes(pixSrc, width, height);
        int l = 0;
        for (int i=0 ; i<pass ; i++)
        {
            for (int j=0 ; j<4 ; j++)
                applyFilter(data[l][j], width, height, kernel, size, data[1-l][j]);
            l = 1-l;
        }
        // After an even number of passes (including 0) l is 0 again, so pass 0 returns the
        // unfiltered planes.
        restorePlanes(data[l], width, height, pixDst);
    }
    /**
     * Returns lighted image, computed on the brightness.
     * Double 'power' defines light power.
     * Boolean 'crop' defines if computation is done on masked images.
     */
    public static void filterLight(int[] pixSrc, int width, int height, double power, boolean crop, int[] pixDst)
    {
        float[] hsb = new float[3];
        Color c = new Color();
        int k = 0;
        int w2 = width/2;
        int h2 = height/2;
        // dmax is the centre-to-corner distance; mult scales so the centre gains power in
        // brightness and corners gain nothing.
        double dmax = Math.sqrt(w2*w2+h2*h2);
        double mult = power/dmax;
        // With crop, only the bounding box of non-transparent pixels is lit; pixels outside are
        // copied unchanged.
        Crop crp = crop?new Crop(pixSrc, width, height):new Crop(width, height);
        for (int i=0 ; i<height ; i++)
            if (i<crp.minY || i>=crp.maxY)
                for (int j=0 ; j<width ; j++,k++)
                    pixDst[k] = pixSrc[k];
            else
            {
                for (int j=0 ; j<crp.minX ; j++,k++)
                    pixDst[k] = pixSrc[k];
                for (int j=crp.minX ; j<crp.maxX ; j++,k++)
                {
                    c.fromInt(pixSrc[k]);
                    c.RGB2HSB(hsb);
                    // Lighting falls off linearly from the centre; width/2 and height/2 use
                    // integer division.
                    double dist = dmax - Math.sqrt((i-h2)*(i-h2)+(j-w2)*(j-w2));
                    hsb[2] += (float)(mult*dist);
                    if (hsb[2] > 1.f)
                        hsb[2] = 1.f;
                    else if (hsb[2] < 0.f)
                        hsb[2] = 0.f;
                    pixDst[k] = (c.a<<24)|Color.HSB2RGB(hsb[0],hsb[1],hsb[2]);
                }
                for (int j=crp.maxX ; j<width ; j++,k++)
                    pixDst[k] = pixSrc[k];
            }
    }
    /**
     * Bounding area of the non transparent pixels (max bounds are exclusive)
     */
    private static class Crop
    {
        int minX, minY, maxX, maxY;
        Crop(int[] src, int width, int height)
        {
            cropData(src, width, height);
        }
        Crop(int width, int height)
        {
            cropInit(width, height);
        }
        void cropData(int[] src, int width, int height)
        {
            // Starting min above max means an image with no opaque pixels ends with min > max, so
            // lighting loops run no cropped columns and copy every row.
            minY = height;
            minX = width;
            maxX = maxY = -1;
            int k = 0;
            for (int i=0 ; i<height ; i++)
                for (int j=0 ; j<width ; j++,k++)
                    if ((src[k]&Color.TRANSPARENT) != Color.TRANSPARENT)
                    {
                        if (minY>i) minY = i;
                        if (maxY<i) maxY = i;
                        if (minX>j) minX = j;
                        if (maxX<j) maxX = j;
                    }
            // Makes the max bounds exclusive for the loops that use them.
            maxX++;
            maxY++;
        }
        void cropInit(int width, int height)
        {
            minY = minX = 0;
            maxX = width;
            maxY = height;
        }
    }
    /**
     * Returns fast lighted image.
     * Double 'power' defines light power.
     * Boolean 'crop' defines if computation is done on masked images.
     */
    public static void filterSimpleLight(int[] pixSrc, int width, int height, double power, boolean crop, int[] pixDst)
    {
        Color c = new Color();
        int w2 = width/2;
        int h2 = height/2;
        double dmax = Math.sqrt(w2*w2+h2*h2);
        double mult = power/dmax;
        int k = 0;
        // Scaling dmax after mult is computed makes the outer 20% of the radius darken (dist
        // negative) while the centre brightens.
        dmax *= 0.8;
        Crop crp = crop?new Crop(pixSrc, width, height):new Crop(width, height);
        for (int i=0 ; i<height ; i++)
            if (i<crp.minY || i>=crp.maxY)
                for (int j=0 ; j<width ; j++,k++)
                    pixDst[k] = pixSrc[k];
            else
            {
                for (int j=0 ; j<crp.minX ; j++,k++)
                    pixDst[k] = pixSrc[k];
                for (int j=crp.minX ; j<crp.maxX ; j++,k++)
                {
                    c.fromInt(pixSrc[k]);
                    double dist;
                    dist = mult*(dmax - Math.sqrt((i-h2)*(i-h2)+(j-w2)*(j-w2)));
                    // Each channel is multiplied by 1+dist; fromARGB clamps overflow to 0..255.
                    c.r+=(int)(c.r*dist);
                    c.g+=(int)(c.g*dist);
                    c.b+=(int)(c.b*dist);
                    pixDst[k] = Color.fromARGB(c.a,c.r,c.g,c.b);
                }
                for (int j=crp.maxX ; j<width ; j++,k++)
                    pixDst[k] = pixSrc[k];
            }
    }
    /**
     * Returns shadowed image (masked image then blured).
     * Integer 'pass' defines how many time the image is blured.
     * Integer 'size' defines the convolution matrix window size.
     */
    public static void filterShadow(int[] pixSrc, int width, int height, int pass, int size, int dx, int dy, int color, int[] pixDst)
    {
        int[] pixTmp = new int[width*height];
        // generate mask
        filterMask(pixSrc, width, height, 2.f, color, pixTmp, false);
        // then blur
        filterBlur(pixTmp, width, height, pass, size, pixTmp);
        // shift by dx, dy offset
        Arrays.fill(pixDst, Color.TRANSPARENT);
        // Copies shadow rows shifted by (dx, dy); the row range and row length are clipped so
        // neither array is overrun. Example: width 10, dx 3, dy 2 copies source rows 0..height-3,
        // 7 pixels each, to destination offset (i+2)*10+3. A negative dx starts reading dx columns
        // into the source row instead.
        for (int i=(dy<0?-dy:0) ; i<height-(dy<0?0:dy) ; i++)
            System.arraycopy(pixTmp, i*width-(dx<0?dx:0), pixDst, (dy+i)*width+(dx<0?0:dx), dx<0?(width+dx):(width-dx));
        // Source is used as foreground, so the shadow only shows where the source is transparent
        // or partly transparent.
        addImages(pixSrc, pixDst, pixDst);
    }
    /**
     * Returns fast shadowed image (masked image).
     */
    public static void filterSimpleShadow(int[] pixSrc, int width, int height, int dx, int dy, int color, int[] pixDst)
    {
        int[] pixTmp = new int[width*height];
        // generate mask
        filterMask(pixSrc, width, height, 2.f, color, pixTmp, true);
        // shift by dx, dy offset
        Arrays.fill(pixDst, Color.TRANSPARENT);
        for (int i=(dy<0?-dy:0) ; i<height-(dy<0?0:dy) ; i++)
            System.arraycopy(pixTmp, i*width-(dx<0?dx:0), pixDst, (dy+i)*width+(dx<0?0:dx), dx<0?(width+dx):(width-dx));
        addImages(pixSrc, pixDst, pixDst);
    }
    /**
     * Composition filter that apply fast (simple) light and shadow filters (see filterSimpleLight(), filterSimpleShadow()).
     */
    public static void filterSimpleLightShadow(int[] pixSrc, int width, int height, double power, int dx, int dy, int color, int[] pixDst)
    {
        // Lighting is written back into pixSrc, so this composition modifies the caller's source
        // array before the shadow reads it.
        filterSimpleLight(pixSrc, width, height, power, true, pixSrc);
        filterSimpleShadow(pixSrc, width, height, dx, dy, color, pixDst);
    }
    /**
     * Composition filter that apply light and shadow filters (see filterLight(), filterShadow()).
     */
    public static void filterLightShadow(int[] pixSrc, int width, int height, double power, int pass, int size, int dx, int dy, int color, int[] pixDst)
    {
        // Like the simple variant, pixSrc is overwritten with the lit image before the shadow
        // step.
        filterLight(pixSrc, width, height, power, true, pixSrc);
        filterShadow(pixSrc, width, height, pass, size, dx, dy, color, pixDst);
    }
    /**
     * Returns embossed image (light on masked, blured image).
     * Double 'power' defines light power.
     * Integer 'pass' defines how many time the image is blured.
     * Integer 'size' defines the convolution matrix window size.
     */
    public static void filterEmboss(int[] pixSrc, int width, int height, int pass, int size, double power, int dx, int dy, int color, int[] pixDst)
    {
        // A power of 0 skips lighting and embosses the source as given; otherwise lighting goes to
        // a temporary buffer so the caller's pixSrc is not modified.
        if (power != 0)
        {
            int[] pixTmp = new int[width*height];
            filterLight(pixSrc, width, height, power, true, pixTmp);
            pixSrc = pixTmp;
        }
        // generate mask
        int[] pixMsk = new int[width*height];
        // A threshold of 2 is above any HSB brightness (0..1), so every non-transparent pixel
        // becomes mask color; transparent pixels stay transparent.
        filterMask(pixSrc, width, height, 2.f, color, pixMsk, false);
        // blur mask
        filterBlur(pixMsk, width, height, pass, size, pixMsk);

        // Both offsets must be non-zero for the shadow pass; with dx or dy equal to 0 the embossed
        // result is written straight into pixDst and no shadow is added.
        boolean shadow = dx!=0 && dy!=0;
        // Without a shadow the emboss loop writes pixDst directly, so no extra buffer is
        // allocated.
        int[] pixRes = shadow?new int[width*height]:pixDst;
        // apply emboss
        Crop crp = new Crop(pixSrc, width, height);
        Color c = new Color();
        float[] hsb = new float[3];
        int k = 0;
        for (int i=0 ; i<height ; i++)
            if (i<crp.minY || i>=crp.maxY)
                for (int j=0 ; j<width ; j++,k++)
                    pixRes[k] = pixSrc[k];
            else
            {
                for (int j=0 ; j<crp.minX ; j++,k++)
                    pixRes[k] = pixSrc[k];
                for (int j=crp.minX ; j<crp.maxX ; j++,k++)
                {
                    // Inverts the blurred mask alpha so that msk is 0 where the mask is fully
                    // transparent and 255 where it is fully opaque.
                    int msk = 255-((pixMsk[k]>>24)&255);
                    if (msk == 0)
                    {
                        pixRes[k] = pixSrc[k];
                        continue;
                    }
                    c.fromInt(pixSrc[k]);
                    c.RGB2HSB(hsb);
                    // Brightness is scaled by msk/128, so a mask value of 128 keeps it unchanged,
                    // 255 nearly doubles it (then clamped to 1), and lower values darken.
                    hsb[2] = hsb[2]*msk/128.f;
                    if (hsb[2] > 1.f)
                        hsb[2] = 1.f;
                    pixRes[k] = (c.a<<24)|Color.HSB2RGB(hsb[0],hsb[1],hsb[2]);
                }
                for (int j=crp.maxX ; j<width ; j++,k++)
                    pixRes[k] = pixSrc[k];
            }
        if (shadow)
        {
            Arrays.fill(pixDst, Color.TRANSPARENT);
            for (int i=(dy<0?-dy:0) ; i<height-(dy<0?0:dy) ; i++)
                System.arraycopy(pixMsk, i*width-(dx<0?dx:0), pixDst, (dy+i)*width+(dx<0?0:dx), dx<0?(width+dx):(width-dx));
            addImages(pixRes, pixDst, pixDst);
        }
    }
    /**
     * Apply one of the available filters (see NO_FILTER ... EMBOSS constants)
     */
    public static void applyFilter(int type, double power, int dx, int dy, int pass, int wsize, int color, int[] pixels, int[] pixSaved, int width, int height)
    {
        if (type > NO_FILTER && type <= EMBOSS)
        {
            // filters that can't work in place need a temporary buffer
            int[] pix = null;
            // Shadow and emboss filters read pixSrc after writing pixDst, so they need a separate
            // destination; only light filters work pixel by pixel in place.
            if (!isSingleBuffer(type))
                pix = new int[width*height];
            else
                pix = pixels;
            switch (type)
            {
            case SIMPLE_LIGHT:
                filterSimpleLight(pixels, width, height, power, true, pix);
                break;
            case SIMPLE_SHADOW:
                filterSimpleShadow(pixels, width, height, dx, dy, color, pix);
                break;
            case SIMPLE_LIGHTNSHADOW:
                filterSimpleLightShadow(pixels, width, height, power, dx, dy, color, pix);
                break;
            case LIGHT:
                filterLight(pixels, width, height, power, true, pix);
                break;
            case SHADOW:
                filterShadow(pixels, width, height, pass, wsize, dx, dy, color, pix);
                break;
            case LIGHTNSHADOW:
                filterLightShadow(pixels, width, height, power, pass, wsize, dx, dy, color, pix);
                break;
            case EMBOSS:
                filterEmboss(pixels, width, height, pass, wsize, power, dx, dy, color, pix);
                break;
            }
            // mix images
            addImages(pix, pixSaved, pixSaved);
        }
    }
    private int type_ = NO_FILTER;
    private int dx_, dy_;
    private double power_;
    private int pass_, winsize_;
    private VisuColor color_;
    private int rgba_;
    /**
     * Constructor
     */
    public Filter2D(String id, int dx, int dy, double power, int pass, int wsize, VisuColor color)
    {
        // An unknown id gives -1, which isSingleBuffer treats as needing a temporary buffer and
        // the switch ignores.
        type_ = idFromName(id);
        dx_ = dx;
        dy_ = dy;
        power_ = power;
        pass_ = pass;
        winsize_ = wsize;
        color_ = color;
    }
    /**
     * Constructor with a color already resolved to an int
     */
    public Filter2D(String id, int dx, int dy, double power, int pass, int wsize, int rgba)
    {
        this(id, dx, dy, power, pass, wsize, (VisuColor) null);
        rgba_ = rgba;
    }
    /**
     * Applies this filter using the int color given to the constructor
     */
    public void applyFilter(int[] pixels, int[] pixSaved, int width, int height)
    {
        applyFilter(type_, power_, dx_, dy_, pass_, winsize_, rgba_, pixels, pixSaved, width, height);
    }
    /**
     * Applies this filter using the given int color
     */
    public void applyFilter(int[] pixels, int[] pixSaved, int width, int height, int rgba)
    {
        applyFilter(type_, power_, dx_, dy_, pass_, winsize_, rgba, pixels, pixSaved, width, height);
    }
    /**
     * Applies this filter using its own color
     */
    public void applyFilter(int[] pixels, int[] pixSaved, int width, int height, IDrawArea da)
    {
        int color = DrawUtilities.getColor(color_, da, 0, 0, 0, 0);
        applyFilter(type_, power_, dx_, dy_, pass_, winsize_, color, pixels, pixSaved, width, height);
    }
    /**
     * Applies this filter using the given color
     */
    public void applyFilter(int[] pixels, int[] pixSaved, int width, int height, VisuColor color, IDrawArea da)
    {
        int rgba = DrawUtilities.getColor(color, da, 0, 0, 0, 0);
        applyFilter(type_, power_, dx_, dy_, pass_, winsize_, rgba, pixels, pixSaved, width, height);
    }
    /**
     * Returns the filter type
     */
    public int getType()
    {
        return type_;
    }
    /**
     * Returns the filter name
     */
    public String getFilterName()
    {
        return nameFromId(type_);
    }
    /**
     * Returns DX shadow
     */
    public int getDx()
    {
        return dx_;
    }
    /**
     * Returns DY shadow
     */
    public int getDy()
    {
        return dy_;
    }
    /**
     * Returns filter power
     */
    public double getPower()
    {
        return power_;
    }
    /**
     * Returns filter pass count
     */
    public int getPass()
    {
        return pass_;
    }
    /**
     * Returns filter window size
     */
    public int getWinsize()
    {
        return winsize_;
    }
    /**
     * Returns filter color
     */
    public VisuColor getColor()
    {
        return color_;
    }
}
