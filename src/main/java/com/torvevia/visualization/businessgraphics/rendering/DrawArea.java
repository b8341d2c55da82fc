package com.torvevia.visualization.businessgraphics.rendering;

import com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/** A pixel array that can be drawn on, blended with other drawing areas
 *  and saved in several image formats (GIF, PNG, JPG, WBMP, BMP).
 */

public class DrawArea 
{

	/* member variables */
    // -------------------------------------------------------------------
    // Variables used for this DrawArea
    // -------------------------------------------------------------------
    /**
     * Pixels are ARGB ints stored row by row, indexed y * width + x.
     */
   /** Size of the pixel array. */
    protected int width;
    protected int height;

    // applications could get/set the array directly so long as the length stays the same
    // and width/height are known, a robust implement shall also mind the size member change
   /** The base array. The top left corner is 0,0; x is right the y is down. */
    public int[] pixels; // ARGB format

    // 3D rendering state
    boolean is3D = false;
    int renderMode = 0;
    float angleX = 0.0F;
    float angleY = 0.0F;
    Matrix4D transformMatrix;
    Vector3D light;
    Vector3D camera;
    Vector3D renderingOrderX;
    Vector3D renderingOrderY;
    Vector3D renderingOrderZ;
    boolean renderFT = false;
    boolean renderRT = false;
    boolean renderTP = false;

    // output settings
    private boolean interlace; // Is interlaced when saved
    private int transparent; // transparent color, -1 means no transparent color // The transparent color
    private int textAntiAlias; // 0: no; 1: antialias; 2: smooth edge
	/**
	 * When true, shapes go through the aa* methods with double coordinates; otherwise coordinates
	 * are rounded and drawn through the i* methods.
	 */
  /**
   * Chooses between the anti-aliased and the integer drawers in ringSectorEx.
   */
    private boolean shapeAntiAlias; // does shape has edge smoothing
    private int paletteMode; // 0(Ignore): try add to the last rgb palette
	// 1(Auto): always generate a new RGB palette (ignore indexed palette)
	// 2(Quantize): quantize to 256 colors
	// 3(Save): report error if colors are more than 256
    /**
     * 0 quantizes without dither, 1 uses ordered dither and 2 uses Floyd/Steinberg. In
     * makePaletteImage, any nonzero value selects the web palette.
     */
   /** Dithering for monochrome output: 0-none, 1-ordered, 2-diffuse. */
    private int ditherMethod; // 0: no dither; 1: Floyd-Steinberg; 2: ordered // Controls the dithering when converting to color map
    private String[] fontMap;
    private int fontMapSize = 0;

    private final int dpi;
    

    public DrawArea(int resDPI) {
        interlace = false;
        transparent = 0xFF000000;
        textAntiAlias = 2;
        shapeAntiAlias = true;
        ditherMethod = 0;
        paletteMode = 2;
        fontMap = new String[16];
        fontMapSize = 4;
        fontMap[0] = "Arial";
        fontMap[1] = "Arial Bold";
        fontMap[2] = "Arial Italic";
        fontMap[3] = "Arial Bold Italic";
        width = 0;
        height = 0;
        pixels = null;
        transformMatrix = new Matrix4D();
        light = new Vector3D(-1.0, 0.0, 0.0);
        camera = new Vector3D(0.0, 0.0, 1.0);
        dpi = resDPI;
    }

    /**
     * Switches to 3D mode with the given view angles and determines which
     * faces (front, right, top) are visible from the camera.
     */
    void setAngle(float _angleX, float _angleY) {
        is3D = true;
        angleX = _angleX;
        angleY = _angleY;
        // The matrix must be rebuilt before the axis points are transformed with it.
        computeMatrix();
        Point3D origin = new Point3D(0.0, 0.0, 0.0);
        Point3D pointX = new Point3D(1.0, 0.0, 0.0);
        Point3D pointY = new Point3D(0.0, -1.0, 0.0);
        Point3D pointZ = new Point3D(0.0, 0.0, 1.0);
        origin.transform(transformMatrix);
        pointX.transform(transformMatrix);
        pointY.transform(transformMatrix);
        pointZ.transform(transformMatrix);
        renderingOrderX = new Vector3D(origin, pointX);
        renderingOrderY = new Vector3D(origin, pointY);
        renderingOrderZ = new Vector3D(origin, pointZ);
        // The transformed unit axes decide which faces face the camera along +z. These flags are
        // only raised here; nothing in this method clears them.
        if (camera.dotproduct(renderingOrderX) < 0.0) {
            renderRT = true;
        }
        if (camera.dotproduct(renderingOrderY) < 0.0) {
            renderTP = true;
        }
        if (camera.dotproduct(renderingOrderZ) > 0.0) {
            renderFT = true;
        }
    }

    void setLight3D(boolean _horizontal) {
        // Outside renderMode 1 the light direction is left unchanged.
        if (renderMode == 1) {
            if (_horizontal) {
                light = new Vector3D(-0.5, -1.0, -1.0);
            } else {
                light = new Vector3D(-1.0, 0.0, -1.0);
            }
        }
    }

    Matrix4D computeMatrix() {
        // Starting from unit() on every call keeps earlier angles from compounding.
        transformMatrix.unit();
        transformMatrix.pre_yrot(angleY);
        transformMatrix.pre_xrot(angleX);
        return transformMatrix;
    }

    // the z component of the given vector is used as scale factor, x/y as translation
    Matrix4D computeMatrix(Vector3D result) {
        double scale = result.getZ();
        // This mutates the caller's vector: its z is zeroed, so the scale is consumed and only x/y
        // translate. (10,20,2) becomes scale 2 and translation (10,20,0).
        result.z = 0.0;
        transformMatrix.unit();
        transformMatrix.pre_scale3D(scale);
        transformMatrix.pre_yrot(angleY);
        transformMatrix.pre_xrot(angleX);
        transformMatrix.pre_translate(result);
        return transformMatrix;
    }


    // ----- Filter Functions

    final static BoxFilter boxFilter = new BoxFilter();
    final static TriangleFilter triangleFilter = new TriangleFilter();
    final static QuadraticFilter quadraticFilter = new QuadraticFilter();
    final static CubicFilter cubicFilter = new CubicFilter();
    final static HermiteFilter hermiteFilter = new HermiteFilter();
    final static CatromFilter catromFilter = new CatromFilter();
    final static MitchellFilter mitchellFilter = new MitchellFilter();
    final static SincFilter sincFilter = new SincFilter();
    final static LanczosFilter lanczosFilter = new LanczosFilter();
    final static GaussianFilter gaussianFilter = new GaussianFilter();
    final static HanningFilter hanningFilter = new HanningFilter();
    final static HammingFilter hammingFilter = new HammingFilter();
    final static BlackmanFilter blackmanFilter = new BlackmanFilter();
    final static BesselFilter besselFilter = new BesselFilter();
    
    protected final static Filter getFilter(int filterType) {
        switch(filterType) {
            case 0 :   return boxFilter;
            case 1 :   return triangleFilter;
            case 2 :   return quadraticFilter;
            case 3 :   return cubicFilter;
            case 4 :   return hermiteFilter;
            case 5 :   return catromFilter;
            case 6 :   return mitchellFilter;
            case 7 :   return sincFilter;
            case 8 :   return lanczosFilter;
            case 9 :   return gaussianFilter;
            case 10 :  return hanningFilter;
            case 11 :  return hammingFilter;
            case 12 :  return blackmanFilter;
            case 13 :  return besselFilter;
        }
        // Unknown filter types fall back to the box filter, the same as type 0.
        return boxFilter;
    }


    /* -------------------------------------------------------------------- */
    // Calculate the next integer less than or equal to x.
    // similar to mathematical floor function, used very often in this module
    /* -------------------------------------------------------------------- */
    public final static int iFloor(double d) {
        // Casting truncates toward zero, which equals floor only for non-negative values.
        // iFloor(2.7)=2, iFloor(-2.3)=-3.
        return (int) (d<0 ? Math.floor(d) : d);
    }
    
    public final static int iCeil(double d) {
        // iCeil(2.1)=3, iCeil(2.0)=2, iCeil(-2.7)=-2.
        return (int) (d<0 ? Math.ceil(d) : (d==(int)d ? d : d+1));
    }

    public final static int iRound(double d) {
        // iRound(2.5)=3, and for negatives Math.round gives iRound(-2.5)=-2.
        return (int) (d<0 ? Math.round(d) : iFloor(d + 0.5));
    }
    
    private final static int roundColor(double c) {
        return Util.bound(0, iRound(c), 255);
    }


    /*
     *  const Internal Symbol
     */
    private static int NO_BGCOLOR = 0xFF123456;


    /**
     * Initialize/reset the DrawArea to a specified size and color.
     * If the DrawArea already has a size, the existing content is kept
     * and newly added areas are filled with bgColor.
     *
     * @param  newWidth the width in pixels
     * @param  newHeight the height in pixels
     * @param bgColor
     * @see #pixels
     */
    public void setSize(int newWidth,int newHeight,int bgColor)
    {
        // Non-positive sizes become 1, so after any setSize both width and height are non-zero and
        // later calls take the resizing branch.
        if(newWidth<=0) newWidth = 1;
        if(newHeight<=0) newHeight = 1;
        // Any earlier size keeps content anchored at the top-left. For example, 3x2 to 5x4 copies
        // 3 pixels in rows 0-1, fills columns 3-4 of those rows, then fills rows 2-3 completely.
        if ((width != 0 && height != 0) ) {
            if(width == newWidth && height == newHeight)
                return;

            int[] newPixels = new int[newWidth*newHeight];
            for(int y=0;y<Math.min(height, newHeight);y++)
                System.arraycopy(pixels, y*width, newPixels, y*newWidth,Math.min(width, newWidth));

            if(newWidth > width)
                for(int y=0;y<Math.min(newHeight, height);y++) {
                    int rowOffset = y * newWidth;
                    for(int x=width;x<newWidth; x++)
                        newPixels[rowOffset+x] = getARGBColor(bgColor, x, y);
                }

            if(newHeight > height)
                for(int y=height;y<newHeight;y++) {
                    int rowOffset = y * newWidth;
                    for(int x=0;x<newWidth; x++)
                        newPixels[rowOffset+x] = getARGBColor(bgColor, x, y);
                }

            setPixels(newWidth, newHeight, newPixels);
        } else {
            // this is the really memory allocation place! exception to out-of-memory possible
            int[] p = outputBuffer_;
            // A preset output buffer is adopted without copying when it holds at least
            // newWidth*newHeight ints, so pixels.length may be larger than width*height.
            if(p == null || p.length < newWidth*newHeight) {
                p =  new int[newWidth*newHeight];
            }

            setPixels(newWidth, newHeight, p);
            // NO_BGCOLOR skips the fill, leaving whatever the adopted or new array holds. That
            // exact ARGB value therefore cannot be used as a fill color in this path.
            if(bgColor!=NO_BGCOLOR)
                setBgColor(bgColor);
        }
    }

    private int[] outputBuffer_ = null;
    /**
     * The buffer is only consulted by the next setSize on an area that has no size yet.
     */
    public void setOutputBuffer(int[] buffer) {
        outputBuffer_ = buffer;
    }
    
    /**
     * Initialize/reset the DrawArea to a specified size
     *
     * @param  newWidth the width in pixels
     * @param  newHeight the height in pixels
     */
    public void setSize(int newWidth, int newHeight)
    {
        setSize(newWidth, newHeight, NO_BGCOLOR);
    }


    public void setPixels(int width, int height, int[] pixels) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
        // The clip rectangle uses inclusive corners, so it covers the whole area.
        setClipRect(0, 0, width-1, height-1);
    }


    /**
     * Clones a size specified area onto the destination DrawArea.
     * @return void
     * @param d the destination DrawArea
     * @param toX the clone point's x
     * @param toY the clone point's y
     * @param align the align style
     * @param width the clone width, or -1 for this DrawArea's width
     * @param height the clone height, or -1 for this DrawArea's height
     * @param ft
     * @param blur
     */
    public void clone(DrawArea d, int toX, int toY, int align, int width, int height, int ft, double blur) {
        // -1 stands for this area's full width or height. The top-left is shifted by the align
        // offset.
        if(width==-1) width = this.width;
        if(height==-1) height = this.height;
        resizeTo(d, toX-util.alignX(width,align), toY-util.alignY(height,align), width, height, ft, blur);
    }
    public void clone(DrawArea d, int toX, int toY, int align, int width, int height, int ft) {
        clone(d, toX, toY, align, width, height, ft, 1);
    }
    public void clone(DrawArea d, int toX, int toY, int align, int width, int height) {
        clone(d, toX, toY, align, width, height, 1, 1);
    }
    public void clone(DrawArea d, int toX, int toY, int align, int width) {
        clone(d, toX, toY, align, width, -1, 1, 1);
    }
    public void clone(DrawArea d, int toX, int toY, int align) {
        clone(d, toX, toY, align, -1, -1, 1, 1);
    }


    // ----- Size conversion

    /**
     * resizeTo approximates a convolution integral by summing source
     * pixel values against the weights of the selected filter, and draws
     * the scaled image into the destination at (x, y).
     *
     * The filter contributions of each destination column are tabulated
     * once; rows are filtered vertically into a row buffer first and then
     * horizontally.
     *
     * @return void
     * @param dest the destination image
     * @param filterType Filter type
     * @param blur Blur factor
     */
    private void resizeTo(DrawArea dest, int x, int y, int width, int height, int filterType, double blur)  {
        // Only negative sizes are replaced here, which covers the -1 default.
        if(width < 0)
            width = this.width;
        if(height <0)
            height = this.height;

        // These clip the scaled image to the destination. For example, y=-3, height 10 and a
        // destination height of 5 give rows 3..7, drawn at destination rows 0..4.
        int tLimit =  Math.max(-y, 0),
            bLimit = Math.min(dest.getHeight() - y, height),
            lLimit =  Math.max(-x, 0),
            rLimit = Math.min(dest.getWidth() - x, width);

        if(tLimit>=bLimit || lLimit>=rLimit)
            return;
        
        // At equal size no filtering is needed, so clipped pixels are written directly.
        if(width==this.width && height==this.height) { // same size: plain copy
            for(int i=tLimit; i < bLimit; i++) {
                int src = i * this.width;
                for(int j=lLimit; j < rLimit; j++)
                    dest.pixel(j+x, i+y, pixels[src+j]);
            }
            return;
        }


        Filter filterObj = getFilter(filterType);

        // contributions of source pixels for each destination column
        SrcPixelContribution[][] rowContribution = new SrcPixelContribution[rLimit-lLimit][];

        double xscale = (double) width / (double) this.width;
        // When shrinking, the filter is widened by 1/scale so every source pixel still
        // contributes. For example, 200 to 100 columns gives xscale 0.5, xFilterScale 2*blur, and
        // a window twice the filter's own size.
        double xFilterScale = (xscale < 1.0) ? (blur/xscale) : blur;
        double xFilterWidth = filterObj.getWindowSize() * xFilterScale;

        // Pre-calculate filter contributions for a row
        for(int i=lLimit; i < rLimit; i++) {
            // Maps destination column i back to source space. With xscale 0.5, column 10 centres
            // on source column 20.
            double center = i / xscale;
            // Determine the set of pixels which must be averaged for each destination site
            int left = Math.max(0, iCeil(center - xFilterWidth));
            int right = Math.min(this.width-1, iFloor(center + xFilterWidth));

            SrcPixelContribution[] targetPixel = new SrcPixelContribution[right-left+1];
            rowContribution[i-lLimit] = targetPixel;

            for(int j=left;j<=right;j++) {
                SrcPixelContribution src = new SrcPixelContribution();
                // The distance is divided by the same factor that widened the window, so the
                // filter always sees distances in its own units.
                src.pixelWeight = filterObj.filter((center - j) / xFilterScale);
                src.pixelPos = j;
                targetPixel[j-left] = src;
            }
        }

        // temporary row buffer holding the vertically filtered data,
        // and a contribution table sized for the largest possible vertical window
        double yscale = (double) height / (double) this.height;
        double yFilterScale = (yscale < 1.0) ? (blur/yscale) : blur;
        double yFilterWidth = filterObj.getWindowSize() * yFilterScale;

        DoubleARGB[] rowBuffer = new DoubleARGB[this.width];
        for(int i=0;i<this.width;i++)
            rowBuffer[i] = new DoubleARGB();

        // A window of half-width w covers at most 2*ceil(w)+1 integer rows, so this table fits any
        // row. Entries past bottom-top are left over from earlier rows and are never read, because
        // the loops stop at bottom-top+1.
        SrcPixelContribution[] targetPixel = new SrcPixelContribution[iCeil(yFilterWidth)*2+2];
        for(int i=0;i<targetPixel.length;i++)
            targetPixel[i] = new SrcPixelContribution();
        for(int i=tLimit; i < bLimit; i++) {
            double center = i / yscale;
            // Determine the set of pixels which must be averaged for each destination site
            int top = Math.max(0, iCeil(center - yFilterWidth));
            int bottom = Math.min(this.height - 1, iFloor(center + yFilterWidth));

            for(int j=top;j<=bottom;j++) {
                SrcPixelContribution src = targetPixel[j-top];
                src.pixelWeight = filterObj.filter((center - j) / yFilterScale);
                src.pixelPos = j;
            }

            // perform vertical filtering into the row buffer
            for(int k=0;k<this.width;k++) {
                DoubleARGB r = rowBuffer[k];
                r.a = r.r = r.g = r.b = 0;

                boolean singleColor = true; //macro optimize
                // Entry 0 always holds row top, since the table is filled from top.
                int firstColor = pixels[targetPixel[0].pixelPos*this.width+k];
                double totalWeight = 0;
                for(int m=0;m<bottom-top+1;m++) {
                    SrcPixelContribution t = targetPixel[m];
                    int c = pixels[t.pixelPos*this.width+k];
                    if(c!=firstColor) singleColor = false;

                    r.a += ((c>>24) & 0xFF) * t.pixelWeight;
                    r.r += ((c>>16) & 0xFF) * t.pixelWeight;
                    r.g += ((c>> 8) & 0xFF) * t.pixelWeight;
                    r.b += (c&0xFF) * t.pixelWeight;

                    totalWeight += t.pixelWeight;
                }

                // When all contributing pixels are equal, the exact color is copied. This avoids
                // rounding drift and never divides by totalWeight, even if that sum is zero.
                if(singleColor) {
                    r.a = (firstColor>>24) & 0xFF;
                    r.r = (firstColor>>16) & 0xFF;
                    r.g = (firstColor>>8) & 0xFF;
                    r.b = firstColor&0xFF;
                } else {
                    // The filter weights need not sum to 1, so sums are normalized by their total.
                    r.a /= totalWeight;
                    r.r /= totalWeight;
                    r.g /= totalWeight;
                    r.b /= totalWeight;
                }
            }

            // Apply horizontal filter to make dst column - n
            for(int n=lLimit;n<rLimit;n++) {
                double a = 0;
                double r = 0;
                double g = 0;
                double b = 0;
                SrcPixelContribution[] targetPixel2 = rowContribution[n-lLimit];

                boolean singleColor = true; //macro optimize
                DoubleARGB firstColor = rowBuffer[targetPixel2[0].pixelPos];
                double totalWeight = 0;
                for(int m=0;m<targetPixel2.length;m++) {
                    SrcPixelContribution t = targetPixel2[m];
                    DoubleARGB c = rowBuffer[t.pixelPos];
                    if(singleColor && (c.a!=firstColor.a || c.r!=firstColor.r || c.g!=firstColor.g || c.b!=firstColor.b)) singleColor = false;

                    a += c.a * t.pixelWeight;
                    r += c.r * t.pixelWeight;
                    g += c.g * t.pixelWeight;
                    b += c.b * t.pixelWeight;

                    totalWeight += t.pixelWeight;
                }

                if(singleColor) {
                    a = firstColor.a;
                    r = firstColor.r;
                    g = firstColor.g;
                    b = firstColor.b;
                } else {
                    a /= totalWeight;
                    r /= totalWeight;
                    g /= totalWeight;
                    b /= totalWeight;
                }

                int ia = roundColor(a);
                // Pixels whose alpha byte rounds to 255 are not written, so the destination keeps
                // its existing value there. resize() pre-fills its target with 0xFF000000, the
                // same value as the transparent default, so those pixels stay at that value.
                if(ia<255)
                    dest.pixel(n+x, i+y, (ia<<24) | (roundColor(r)<<16) | (roundColor(g)<<8) | roundColor(b));
            }
        } // end for i (new vertical scan)
    }


    /**
     * Resizes the image to the given size using the given filter.
     */
    public void resize(int width, int height, int filterType, double blur) {
        // The new area has no size yet, so setSize allocates a fresh array and fills it.
        DrawArea temp = new DrawArea(getDPI());
        temp.setSize(width, height, 0xFF000000);
        resizeTo(temp, 0, 0, width, height, filterType, blur);
        // The temporary's array is adopted as this area's pixels.
        setPixels(temp.width, temp.height, temp.pixels);
    }


    /**
     * resize the image to specific dst size
     * @param width new width
     * @param height new height
     * @param filterType the Filter constant
     */
    public void resize(int width, int height, int filterType) {
        resize(width,height, filterType, 1);
    }

    public void resize(int width, int height) {
        resize(width,height, 1, 1);
    }


    // ----- Geometry Modifying

    /**
     * Moves the image by the given offset. Integer offsets with a narrow
     * filter are handled by moving pixels directly, anything else by an
     * affine transform.
     */
    public void move(double tx, double ty, int bgColor, int ft, double blur) {
    	int left = Math.max(0, iCeil(tx)), right=Math.min(width-1, iFloor(width-1+tx)),
    	top = Math.max(0, iCeil(ty)), bottom=Math.min(height-1, iFloor(height-1+ty));
    	
        // Fractional offsets, or any filter window times blur above about one pixel, need
        // resampling. The 0.001 slack tolerates rounding in that product.
        if(tx!=iFloor(tx) || ty!=iFloor(ty) || getFilter(ft).getWindowSize()*blur>1.001) {
        	rAffineTransform(1,0,tx,0,1,ty,bgColor,ft,blur);
		return;
        }
        
        // is integer displacement for no rotation
        int ix = iFloor(tx), iy=iFloor(ty);
        if(ix==0 && iy==0) return;
    	if(iy>0) {
    	    int[] rowBuffer = new int[width];
    	    for(int y=bottom;y>=top; y--) {
    	    	System.arraycopy(pixels, (y-iy)*width, rowBuffer, 0, width);
    	    	System.arraycopy(pixels,y*width, pixels, (y-iy)*width, width);
    	    	System.arraycopy(rowBuffer, 0, pixels, y*width, width);
    	    }
    	} else if(iy<0) {
    	    int[] rowBuffer = new int[width];
    	    for(int y=top;y<=bottom; y++) {
    	    	System.arraycopy(pixels, (y-iy)*width, rowBuffer, 0, width);
    	    	System.arraycopy(pixels,y*width, pixels, (y-iy)*width, width);
    	    	System.arraycopy(rowBuffer, 0, pixels, y*width, width);
    	    }
    	}
    	
    	for(int y=top; y<=bottom; y++) {
    	    int rowOffset = y*width;
    	    // The copy order follows the shift sign so each source pixel is read before it is
    	    // overwritten.
    	    if(ix<0) {
		    	for(int x=right;x>=left;x--)
		    	    pixels[rowOffset+x-ix] = pixels[rowOffset+x];
    	    } else if(ix>0){
		    	for(int x=left;x<=right;x++)
		    	    pixels[rowOffset+x-ix] = pixels[rowOffset+x];
    	    }
    	}
    	
    	fillOutsideRect(left, right, top, bottom, bgColor);
    }
    
    
    public void move(double tx, double ty, int bgColor, int ft) {
        move(tx, ty, bgColor, ft, 1);
    }

    public void move(double tx, double ty, int bgColor) {
        move(tx, ty, bgColor, 1, 1);
    }

    public void move(double tx, double ty) {
        move(tx, ty, 0x00ffffff, 1, 1);
    }
    
    /**
     * Rotates the image by theta degrees around (cx, cy); -1 selects the
     * image center. Some right angles with a narrow filter are handled by
     * moving pixels directly, anything else by an affine transform.
     *
     * @param theta rotate angle in degrees
     */
    public void rotate(double theta, int bgColor, double cx, double cy, int ft, double blur) {
        // normalize theta to the standard range
    	if((theta=Util.pmod(theta, 360)) == 0) {
    		// A whole number of turns becomes a zero move. With a wide filter or blur, this still
    		// resamples through the affine path.
    		move(0,0,bgColor, ft, blur);
    		return;
    	}
    	
    	if(getFilter(ft).getWindowSize()*blur<=1.001 && (theta==180 || theta==270 || theta==360)) {
    		if(theta==180) {
                // default center
                if(cx==-1 && cy==-1) {
                	// Rotating 180 degrees about the image center equals flipping both axes.
                	hFlip();
                	vFlip();
                	return;
                }
                double cx2 = 2*cx, cy2 = 2*cy;
                // Pixel-exact 180-degree turns need a center on a pixel or halfway between two.
                // Any other center falls through to the affine path.
                if(iFloor(cx2)==cx2 && iFloor(cy2)==cy2) {
                	// This is the largest symmetric band around cy that stays inside the image.
                	// Height 10 with cy=3 gives rows 0..6, and rows 7..9 get the background.
                	int yHeight = Math.min(iCeil(height-1-cy), iCeil(cy));
                    int top = Math.max(iFloor(cy-yHeight), 0), bottom = Math.min(height-1, iFloor(cy+yHeight));

                   	int xHeight = Math.min(iCeil(width-1-cx), iCeil(cx));
                	int left = Math.max(iFloor(cx-xHeight), 0), right=Math.min(width-1,iFloor(cx+xHeight));
                    
                    // fill in the outside rectangle area with background color
                    fillOutsideRect(left,right,top,bottom, bgColor);
                    
                    // 1 swap left/right (horizontal flipping)
                    for(int y=top;y<=bottom;y++) {
                      	int offsetLeft = y*this.width+left, offsetRight=y*this.width+right;
                    	while(offsetRight>offsetLeft) {
                    		int temp = pixels[offsetLeft];
                    		pixels[offsetLeft] = pixels[offsetRight];
                            pixels[offsetRight] = temp;
                            offsetRight--;
                            offsetLeft++;
                    	}
                    }
                    
                    // 2 swap top/bottom (vertical flipping), use a temp room to reduce memory operations
                    int[] rowBuffer = new int[width];
                    while(top<bottom) {
                    	//swap rows
                    	System.arraycopy(pixels, top*this.width, rowBuffer, 0, this.width);
                    	System.arraycopy(pixels, bottom*this.width, pixels, top*this.width, this.width);
                    	System.arraycopy(rowBuffer, 0, pixels, bottom*this.width, this.width);
                    	top++;
                    	bottom--;
                    }
                   	return;
                }
    		} else if(theta==90) {
	        	int[] dest = new int[width*height];
	        	Arrays.fill(dest, bgColor);
	        	
	        	// center of the image, theta=0 index position
	        	boolean isAuto = cx==-1 || cy==-1;
	        	if(cx==-1) cx = (width-1)/2.0;
	        	if(cy==-1) cy = (height-1)/2.0;
	        	
	        	// destination index deviation
	        	int xOffset = (int)(cx+cy), yOffset=(int)(cy-cx);	        	
                if(isAuto || (xOffset==cx+cy && yOffset==cy-cx)) {
                    int left= Math.max(-yOffset, 0), right=Math.min(height-1-yOffset,width-1),
			          	top = Math.max(xOffset-width-1, 0),bottom=Math.max(xOffset, height-1);
                	
			        for(int y=top;y<=bottom;y++) {
			        	int rowOffset = y*width;
			        	for(int x=left;x<=right;x++) {
			        	    dest[rowOffset+x]=this.pixels[(x+yOffset)*width+xOffset-y];
			        	}
			        }
                	pixels = dest;
                	return;
	            }
    		} else if(theta==270) {
	        	int[] dest = new int[this.width*this.height];
	        	Arrays.fill(dest, bgColor);
	        	// center of the image, theta=0 index position
	        	boolean isAuto = cx==-1 || cy==-1;
	        	if(cx==-1) cx = (this.width-1)/2.0;
	        	if(cy==-1) cy = (this.height-1)/2.0;
	        	
	        	int xOffset = (int)(cx-cy), yOffset=(int)(cx+cy);	        	
                if(isAuto || (xOffset==cx+cy && yOffset==cy-cx)) {
                    int left= Math.max(yOffset-this.height + 1, 0), right=Math.min(yOffset,this.width-1),
		              	top = Math.max(-xOffset, 0), bottom=Math.max(this.width-1-xOffset, this.height-1);
                	
			        for(int y=top;y<=bottom;y++) {
			        	int rowOffset = y*this.width;
			        	for(int x=left;x<=right;x++) {
			        	    dest[rowOffset+x]=this.pixels[(yOffset-x)*this.width+xOffset+y];
			        	}
			        }
                	this.pixels = dest;
                	return;
	            }
    		}
    	}
    	

        if(cx==-1) cx = (this.width-1)/2.0;
        if(cy==-1) cy = (this.height-1)/2.0;

        // theta is in degrees.
        double rTheta = Math.toRadians(theta);
        // rotation by R:(a b c/d e f/0 0 1), where (c,f) is the offset of rotating center
        double cosTheta = Math.cos(rTheta), sinTheta=Math.sin(rTheta);
        // c and f are chosen so that (cx, cy) maps to itself under the matrix.
        double a=cosTheta, b=-sinTheta,   c=-cx*cosTheta + cy*sinTheta + cx;
        double d=sinTheta, e=cosTheta ,   f=-cx*sinTheta - cy*cosTheta + cy;

        rAffineTransform(a,b,c,d,e,f, bgColor, ft, blur);
    }

    public void rotate(double theta, int bgColor, double cx, double cy, int ft) {
        rotate(theta, bgColor, cx, cy, ft, 1);
    }
    /**
     * One instance is shared by aaLine and aaShadedLine and reset by initStroke on every call, so
     * calls on one DrawArea must not overlap.
     */
	private AALineStroke aastroke=new AALineStroke(0,0,false,0.0);
    // Clip bounds
	private int clipLeft;
    /**
     * All four clip bounds are inclusive.
     */
	private int clipTop;
	private int clipRight;
	private int clipBottom;
    
    /**
     * Slots for brushes addressed by colors of the form 0xfffeNNNN, where NNNN is the index;
     * indexes of 128 and above are not looked up.
     */
	// -1 is valid
   // Colour Brush table
	private ColorBrush2D[] brushTable=new ColorBrush2D[128]; // Cached
	// brushes
	private int brushTableSize=0; // In brushTable, index 0 .. brushTableSize-1

/**
* This duplicates data from a previous line, which can make the next
* line drawn continue seamlessly from the end of the previous line.
*/	
	public static class Stroke
	{	
		public int upperStroke;
		public int lowerStroke;
		public boolean swapXY;
	
	/**
	* Constructor of the class Stroke.
	*/	
		public Stroke(int upperStroke, int lowerStroke, boolean swapXY)
		{
			initStroke(upperStroke, lowerStroke, swapXY);
		}
	
	/**
	* The method to initialize a Stroke object.
	*/	
		public void initStroke(int upperStroke, int lowerStroke, 
				boolean swapXY)
		{
			this.upperStroke = upperStroke;
			this.lowerStroke = lowerStroke;
			this.swapXY = swapXY;
		}
	}

// Rotate the DrawArea by ANGLE, putting bgColor in the vacated space.
// Shift the image so that point (SHIFTX,SHIFTY) after rotation is in the
// same spot in the image as it was before.

	public void rotate (double angle, int bgColor, double shiftX, double shiftY) {
		rotate(angle, bgColor, shiftX, shiftY, 1, 1.0);
	}

	public void rotate (double angle, int bgColor, double shiftX) {
		rotate(angle, bgColor, shiftX, -1, 1, 1.0);
	}

	public void rotate (double angle, int bgColor) {
		rotate(angle, bgColor, -1, -1, 1, 1.0);
	}

	public void rotate (double angle) {
		// 0xFFFFFF has a zero top byte, so the default background is opaque white.
		rotate(angle, 0xFFFFFF, -1, -1);
	}

// Flip the image around the vertical axis.

	public void hFlip () {
		int offsetLeft,i,offsetRight,temp;
		for(i=0;i<height;i++) {
			for(offsetRight=i*width + width-1,offsetLeft=i*width + 0;offsetRight>offsetLeft;offsetRight--,offsetLeft++) {
				temp=pixels[offsetLeft];
				pixels[offsetLeft] = pixels[offsetRight];
				pixels[offsetRight] = temp;
			}
		}
	}

// Flip the image around the horizontal axis.

	public void vFlip () {
		int bottom,top;
		int[] temp=new int[width];
		// With an odd height the middle row meets itself and stays put; temp holds one row during
		// the swap.
		for(top=0,bottom=height-1;top<bottom;top++,bottom--) {
			System.arraycopy(pixels,top*width,temp,0,width);
			System.arraycopy(pixels,bottom*width,pixels,top*width,width);
			System.arraycopy(temp,0,pixels,bottom*width,width);
		}
	}

// Return the width or height of DA.

	public int getWidth () {
		return width;
	}
	
	public int getHeight () {
		return height;
	}

// Set the clipping rectangle to the given parameters, subject
// to the implicit clipping inherent in the drawArea bounds.

	public void setClipRect (int left,int top,int right,int bottom) {
		clipLeft=Math.max(0,left);
		clipTop=Math.max(0,top);
		clipRight=Math.min(width-1,right);
		clipBottom=Math.min(height-1,bottom);
		// An inverted range collapses to a single column or row, so the clip rectangle never comes
		// out empty; e.g. left 10, right 5 gives left = right = 5.
		if(clipLeft>clipRight) {
			clipLeft=clipRight;
		}
		if(clipTop>clipBottom) {
			clipTop=clipBottom;
		}
	}

// Set the background color of the drawArea.

	public void setBgColor (int c) {
		ColorBrush2D brush=null;
		int i,y,x;
		// At most 20 brush lookups are followed, so a chain of brush references cannot loop
		// forever.
		for(i=0;i<20;i++) {
			c=getARGBColor(c);
			if((c & 0xFFFF0000) != 0xFFFE0000) {
				break;
			}
			int brushNo = c & 0xffff;
			// An index beyond the filled part of brushTable falls back to fully transparent.
			if(brushNo >= brushTableSize) {
				c = 0xFF000000;
				break;
			}
			brush = brushTable[brushNo];
		}
		if(brush==null) {
			// Fill the rectangle.
			if(clipTop==0 && clipBottom==height-1 && clipLeft==0 && clipRight==width-1) {
				// Clip region equals DA bounds, so it's easy.
				Arrays.fill(pixels,0,width*height,c);
			} else {
				// Clip region is less than DA bounds.
				for(y=clipTop; y<=clipBottom; y++) {
					int rowOffset = clipLeft + y * width;
					Arrays.fill(pixels,rowOffset,rowOffset+clipRight-clipLeft+1,c);
				}
			}
			// Set transparent color
			if((c>>24 & 0xff) > 0) {
				this.setTransparentColor(0xff<<24 | 0xff<<16 | 0xff<<8 | 0xff);
			}
		} else if(brush instanceof ColorBrush2D.GradientBrush) {
			((ColorBrush2D.GradientBrush)brush).fillArea(clipTop, clipBottom, clipLeft, clipRight, width, pixels);
		} else {
			for (y = clipTop; y <= clipBottom; y++) {
				int rowOffset = y * width;
				for (x = clipLeft; x <= clipRight; x++) {
					pixels[rowOffset++] = getARGBColor(c,x,y);
				}
			}
		}
	}

// Draw the pixel (X,Y) with color C, subject to clipping.

	public void pixel (int x,int y,int c) {
		if(x < clipLeft || x > clipRight || y < clipTop || y > clipBottom) {
			return;
		}
		c=getARGBColor(c);
		// Skip this pixel if opacity=0
		if(c==0xff000000) {
			return;
		}
		int pos = y * width + x;
		pixels[pos]=mix(pixels[pos],getARGBColor(c,x,y));
	}

	public void pixelNoBrush (int x,int y,int c) {
		if(x < clipLeft || x > clipRight || y < clipTop || y > clipBottom) {
			return;
		}
		// Skip this pixel if opacity=0
		if(c==0xff000000) {
			return;
		}
		int pos = y * width + x;
		pixels[pos]=mix(pixels[pos],c);
	}

// Draw the pixel (X,Y) with color C, subject to clipping.
    // FRACTION describes the fraction of the corresponding grid square center
// which this pixel represents.

	void pixel (int x,int y,int c,double fraction) {
		if(x < clipLeft || x > clipRight || y < clipTop || y > clipBottom) {
			return;
		}
		int pos = y * width + x;
		if(shapeAntiAlias) {
			c=getARGBColor(c,x,y);
			// Coverage is quantized to sixteenths: an opaque color at fraction 0.5 gives 255 -
			// 255*8/16 = 128, and fraction 0 gives 255, which is skipped.
			int t = 255 - (255-((c>>24)&0xff)) *	iRound(fraction*16) / 16;
			// Skip this pixel if opacity=0
			if(t < 255) {
				pixels[pos] = mix(pixels[pos],t<<24 | (c & 0xffffff));
			}
		} else {
			c=getARGBColor(c);
			// Skip this pixel if opacity=0
			if(c==0xff000000) {
				return;
			}
			// Without anti-aliasing the pixel is drawn whole or not at all, by whether it covers
			// at least half its square.
			if(fraction >= 0.5) {
        		pixels[pos] = mix(pixels[pos],getARGBColor(c,x,y));
			}
		}
	}

	void pixelNoBrush (int x,int y,int t,int c,double fraction) {
		if(x < clipLeft || x > clipRight || y < clipTop || y > clipBottom) {
			return;
		}
		int pos = y * width + x;
		if(shapeAntiAlias) {
			int nt = 255 - (255-t) * iRound(fraction*16) / 16;
			// Skip this pixel if opacity=0
			if(nt < 255) {
				pixels[pos] = mix(pixels[pos], nt<<24 | c);
			}
		} else {
			if(fraction >= 0.5) {
        		pixels[pos] = mix(pixels[pos], t<<24 | c);
			}
		}
	}

// Get the pixel at (X,Y).

	public int getPixel (int x, int y, int l) {
		// Bounds use width and height, but the index uses L, the row length of the buffer.
		if(x < 0 || x >= width || y < 0 || y >= height) {
			return -1;
		}
		return pixels[y * l + x];
	}

// Compute the color of a sub-pixel given by the indicated coordinates.
//
// FS is the filter to use; XBLUR (YBLUR) is the width of the filter in
// pixels; L is the row length of the pixel buffer.

	double[] yFactor=null;

	int getSubPixel (double x,double y,Filter fs,double xBlur,double yBlur, int l) {
		int top,i,j,bottom,ac,right,left;
		double a=0,r=0,g=0,b=0,totalWeight=0,totalOpacity=0,opacityFactor,xFactor;
		boolean isBounded;
		double xFilterWidth = fs.getWindowSize() * xBlur;
		// A filter window entirely outside the canvas samples nothing but transparency.
		left=(int)(x-xFilterWidth);
		if(left>=width) {
			return 0xFF000000;
		}
		right=(int)(x+xFilterWidth);
		if(right<0) {
			return 0xFF000000;
		}
		double yFilterWidth = fs.getWindowSize() * yBlur;
		top=(int)(y-yFilterWidth);
		if(top>=height) {
			return 0xFF000000;
		}
		bottom=(int)(y+yFilterWidth);
		if(bottom<0) {
			return 0xFF000000;
		}
		isBounded=(left>=0 && right<width && top>=0 && bottom<height);
		// Inside the canvas, a window of one uniform color returns that color without filtering.
		if(isBounded) {
			boolean singleColor=true;
			int firstColor=pixels[top*l + left];
			for(i=top; singleColor && i<=bottom; i++) {
				int rowOffset = i * l;
				for(j=left; j<=right; j++) {
					if(pixels[rowOffset + j] != firstColor) {
						singleColor=false;
						break;
					}
				}
			}
			if(singleColor) {
				return firstColor;
			}
		}
		// The buffer only grows and is reused across calls.
		if(yFactor==null || yFactor.length<bottom-top+1) {
			yFactor=new double[bottom-top+1];
		}
		for(i=top; i<=bottom; i++) {
			yFactor[i-top]=fs.filter((y-i)/yBlur);
		}
		for(i=left; i<=right; i++) {
			xFactor=fs.filter((x-i)/xBlur);
			for(j=top; j<=bottom; j++) {
				double xyFactor=xFactor*yFactor[j-top];
				// Samples outside the canvas count as fully transparent and add nothing to r, g or
				// b.
				if(!isBounded && (j<0 || j>=height || i<0 || i>=width)) {
					a+=255*xyFactor;
				} else {
					int targetPixel=pixels[j*l + i];
					ac=(targetPixel>>24)&0xff;
					// Color is weighted by opacity (255 - ac) so transparent pixels do not pull
					// the color toward their RGB.
					opacityFactor=(255-ac)*xyFactor;
					a+=ac*xyFactor;
					r+=((targetPixel>>16)&0xff)*opacityFactor;
					g+=((targetPixel>>8)&0xff)*opacityFactor;
					b+=(targetPixel&0xff)*opacityFactor;
					totalOpacity+=opacityFactor;
				}
				totalWeight+=xyFactor;
			}
		}
		a=a/totalWeight;
		// If every sample is fully transparent, a is exactly 255 and this returns before the
		// division by a zero totalOpacity.
		if(a>=255-0.5) {
			return 0xFF000000;
		}
		r=r/totalOpacity;
		g=g/totalOpacity;
		b=b/totalOpacity;
		// Each channel is clamped to 0..255 before packing.
		return ((a>0.0? (a<255? (int)a : 255) : 0) << 24)
			| ((r>0? (r<255? (int)r : 255) : 0) << 16)
			| ((g>0? (g<255? (int)g : 255) : 0) << 8)
			| ((b>0? (b<255? (int)b : 255) : 0));
	}

// Draw a horizontal line at Y from X1 to X2, subject to clipping.

	public void hline (int x1,int x2,int y,int c) {
		c=getARGBColor(c);
		if(y < clipTop || y > clipBottom || c==0xFF000000) {
			return;
		}
		// Endpoint order does not matter; after clipping an empty span draws nothing.
		if(x1 > x2) {
			int temp=x1;
			x1=x2;
			x2=temp;
		}
		x1=Math.max(x1,clipLeft);
		x2=Math.min(x2,clipRight);
		if(x1>x2) {
			return;
		}
		hlineImpl(x1,x2,y,c);
	}

// Draw a vertical line at X from Y1 to Y2, subject to clipping.

	public void vline (int y1,int y2,int x,int c) {
		c=getARGBColor(c);
		if(x < clipLeft || x > clipRight || c==0xFF000000) {
			return;
		}
		if(y1 > y2) {
			int temp=y1;
			y1=y2;
			y2=temp;
		}
		y1=Math.max(y1,clipTop);
		y2=Math.min(y2,clipBottom);
		if(y1>y2) {
			return;
		}
		vlineImpl(y1,y2,x,c);
	}

/*
 * Using the routines below, draw a polyline as follows:
 *
 *      da.initLineTo();
 *      da.lineTo(x0,y0,x1,y1,c,w);
 *      da.lineTo(x1,y1,x2,y2,c,w);
 *      ....
 *
 * For lines wider than one pixel, this sequence fills in the corner
 * at each vertex where two consecutive segments meet.
 */

	// Record last point location for line joint fix
	private double lastX2, lastY2;
	private double lastX1, lastY1;
	private int lastLineWidth;

	void initLineTo () {
		// A huge value no real endpoint can equal, so the first lineTo never counts as a joint.
		lastX1=1.7e308;
	}

	void lineTo (double x1,double y1,double x2,double y2,int c,int w) {
		c=getARGBColor(c);
		if(c==0xFF000000 || w<=0) {
			return;
		}
		line(x1,y1,x2,y2,c,w,null,null);
		// Without anti-aliasing the points are rounded so the joint test compares the pixel
		// positions actually drawn.
		if(!shapeAntiAlias) {
			x1=(double)iRound(x1);
			y1=(double)iRound(y1);
			x2=(double)iRound(x2);
			y2=(double)iRound(y2);
		}
		// A corner is added only when this segment starts where the previous one ended, with the
		// same width above 1.
		if(lastX1==x1 && lastY1==y1 && w==lastLineWidth && w>1) {
			fixLineJoint(x2,y2,c,w);
		}
		// lastX2/lastY2 keep the previous segment's start and lastX1/lastY1 its end.
		lastX2=x1;
		lastY2=y1;
		lastX1=x2;
		lastY1=y2;
		lastLineWidth=w;
	}

	private void fixLineJoint (double x2,double y2,int c,int w) {
		double xx1,xx2,yy1,yy2,len;
		int x,y,halfColor;
		double interceptX,jointLen;

		// Draw corner for line joints
		xx1=lastX1-lastX2;
		yy1=lastY1-lastY2;
		if(xx1==0 && yy1==0) {
			xx1=1;
		}
		// Each segment is snapped to its dominant axis; a zero-length segment counts as
		// horizontal.
		if(Math.abs(xx1)>=Math.abs(yy1)) {
			yy1=0;
		} else {
			xx1=0;
		}
		xx2=x2-lastX1;
		yy2=y2-lastY1;
		if(xx2==0 && yy2==0) {
			xx2=1;
		}
		if(Math.abs(xx2)>=Math.abs(yy2)) {
			yy2=0;
		} else {
			xx2=0;
		}
		// Two horizontal or two vertical segments need no corner.
		if(yy1==0 && yy2==0) {
			return;
		}
		if(xx1==0 && xx2==0) {
			return;
		}
		// Check which line edge will need fix, upper or lower
		len = (xx1*yy2-yy1*xx2>0)? (w/2) : (w-1)/2;
		if(len==0) {
			return;
		}
		int polarityX=Util.sign(xx1-xx2);
		int polarityY=Util.sign(yy1-yy2);
		// Lighter color for the edge pixels of the joint
		halfColor=((int)(16*Math.sqrt(c>>>24))<<24)|((c)&0xffffff);
		x=iRound(lastX1);
		y=iRound(lastY1);
		// Calculate left overflow
		interceptX = len+(lastX1-x)*polarityX+(lastY1-y)*polarityY;
		for(int yy=0;yy<=len;yy++) {
			int yCoor=y+yy*polarityY;
			jointLen=interceptX-yy;
			if(jointLen<0) {
				continue;
			}
			int color=halfColor;
			// The first pixel of each row and all of row 0 use the lighter color; the last pixel
			// gets partial coverage.
			int color2=yy==0?halfColor:c;
			int iXLimit=iFloor(jointLen);
			for(int xx=0;xx<=iXLimit;xx++) {
				pixel(x+(xx)*polarityX,yCoor,color);
				color=color2;
			}
			pixel(x+(iXLimit+1)*polarityX,yCoor,color,jointLen-iXLimit);
		}
	}


// Draw a line from (X1,Y1) to (X2,Y2), subject to clipping. C is the
// color, W is the line width, PREV (NEXT) is the Stroke describing the
// previous (next) segment in a polyline, and PATTERN selects the dash
// pattern (0 draws a solid line, 1 to 3 draw dashed lines).
//
//  The routine returns the Stroke describing the details of the drawn
// line, or null if nothing is drawn.

	public Stroke line (double x1,double y1,double x2,double y2,int c,int w,Stroke prev,Stroke next) {
		return line(x1, y1, x2, y2, c, w, prev, next, 0);
	}

	public Stroke line (double x1,double y1,double x2,double y2,int c,int w,Stroke prev,Stroke next,int pattern) {
		c=getARGBColor(c);
		if(c==0xFF000000 || w<=0) {
			return null;
		}
		// Limit the line width to the larger canvas dimension
		w = Math.min(w, Math.max(width,height));
		// Skip lines lying entirely outside the canvas
		if(x1 < 0 && x2 < 0 || x1 > width-1 && x2 > width-1) {
			return null;
		}
		if(y1 < 0 && y2 < 0 || y1 > height-1 && y2 > height-1) {
			return null;
		}
		if(pattern != 0) {
			if(pattern == 1) {
				c = dashLineColor(c,0x202);
			} else if(pattern == 2) {
				c = dashLineColor(c,0x505);
			} else if(pattern == 3) {
				c = dashLineColor(c,0x5050505);
			}
		}
		// If the AA options is off, or the line is vertical, horizontal, or
		// a diagonal on whole pixels, use the DDA and the specified width.
		// Otherwise use the anti-aliased line code.
		if(shapeAntiAlias==false
		   || Math.abs(x1-x2) <= 0.001
		   || Math.abs(y1-y2) <  0.001
		   || Math.abs(x1-x2) == Math.abs(y1-y2) && x1 == (double)iFloor(x1)
		   && x2 == (double)iFloor(x2) && y1 == (double)iFloor(y1)) {
			iLine(iRound(x1),iRound(y1),iRound(x2),iRound(y2),c,w,prev,next);
		   	// istroke and aastroke are fields of this DrawArea, so the returned Stroke is shared
		   	// and holds the last line drawn.
		   	return istroke;
		} else {
			aaLine(x1,y1,x2,y2,c,w,prev,next);
			return aastroke;
		}
	}

// Single-pixel-wide form
	public Stroke line (double x1,double y1,double x2,double y2,int c,Stroke prev,Stroke next) {
		return line(x1,y1,x2,y2,c,1,prev,next);
	}

// Draw a bicolor (C1,C2) line segment between DA points (X1,Y1) and (X2,Y2).
// PREV (NEXT) is the Stroke describing the previous (next) segment in a
// polyline.

	public void shadedLine (double x1,double y1,double x2,double y2,int c1,int c2,
	  Stroke prev,Stroke next) {
		if(x1 < 0 && x2 < 0 || x1 > width-1 && x2 > width-1) {
			return;
		}
		if(y1 < 0 && y2 < 0 || y1 > height-1 && y2 > height-1) {
			return;
		}
		// Unlike line, axis-aligned segments still take the anti-aliased path when it is on.
		if(shapeAntiAlias
			&& (Math.abs(x1-x2) != Math.abs(y1-y2) || x1 != (double)iFloor(x1)
			|| x2 != (double)iFloor(x2) || y1 != (double)iFloor(y1))) {
			aaShadedLine(x1,y1,x2,y2,c1,c2,prev,next);
		} else {
			iShadedLine(iRound(x1),iRound(y1),iRound(x2),iRound(y2),c1,c2,prev,next);
		}
	}

	LineStroke istroke=new LineStroke(0,0,false);

    private void iLine (int x1,int y1,int x2,int y2,int c,int w,Stroke prev,
      Stroke next) {
	//
	// Draw a thick Bresenham line.
	//
    int dx=Math.abs(x2-x1);
        int incr1,incr2,d,dy;
    int temp,yInc,x1Save,y1Save;
    boolean swapXY;
        boolean swap12;
    int upperStroke,lowerStroke;
        int xLimit,yLimit;

	dy=Math.abs(y2-y1);
	// After these swaps x is the major axis and runs left to right.
	swapXY=dy>dx;
	if(swapXY) {
	    temp=x1;
	    x1=y1;
	    y1=temp;
	    temp=x2;
	    x2=y2;
	    y2=temp;
	    temp=dx;
	    dx=dy;
	    dy=temp;
	}
	swap12=x1>x2;
	if(swap12) {
	    temp=x1;
	    x1=x2;
	    x2=temp;
	    temp=y1;
	    y1=y2;
	    y2=temp;
	}
	yInc=y2>y1?1:-1;
	x1Save=x1;
        y1Save=y1;
        xLimit=swapXY? height-1 : width-1;
        yLimit=swapXY? width-1 : height-1;
        // Clip to reality, but do NOT consider drawable region
        // lines whose endpoints are in the canvas are not clipped at all
        if(y2 < 0) {
            int xIntercept=x1+iRound(y1*dx/(double)dy);
            if(Util.isBound(0,xIntercept,xLimit)) {
                x2=xIntercept;
                y2=0;
            }
        }
        if(y2 > yLimit) {
            int xIntercept=x1+iRound((yLimit-y1)*dx/(double)dy);
            if(Util.isBound(0,xIntercept,xLimit)) {
                x2=xIntercept;
                y2=yLimit;
            }
        }
        if(x2 > xLimit) {
            int yIntercept=y1+iRound((xLimit-x1)*dy*yInc/(double)dx);
            if(Util.isBound(0,yIntercept,yLimit)) {
                x2=xLimit;
                y2=yIntercept;
            }
        }
        if(y1 < 0) {
            int xIntercept=x1-iRound(y1*dx*yInc/(double)dy);
            if(Util.isBound(0,xIntercept,xLimit)) {
                x1=xIntercept;
                y1=0;
            }
        }
        if(y1 > yLimit) {
            int xIntercept=x1+iRound((y1-yLimit)*dx/(double)dy);
            if(Util.isBound(0,xIntercept,xLimit)) {
                x1=xIntercept;
                y1=yLimit;
            }
        }
        if(x1 < 0) {
            int yIntercept=y1-iRound(x1*dy*yInc/(double)dx);
            if(Util.isBound(0,yIntercept,yLimit)) {
                x1=0;
                y1=yIntercept;
            }
        }
        // A line still outside after clipping draws nothing and leaves istroke at 0,0.
        if(Util.isBound(0, x1, xLimit) && Util.isBound(0, x2, xLimit)
            && Util.isBound(0, y1, yLimit) && Util.isBound(0, y2, yLimit)){

	// Extra width splits with the larger half on the upper side; w = 4 gives lower 1, upper 2.
	lowerStroke=(w-1)/2;
	upperStroke=w-1-lowerStroke;
	// Swapping exactly one of axis or direction mirrors the sides, so the halves are exchanged to
	// stay on the same side of the original line.
	if(swapXY^swap12) {
	    temp=lowerStroke;
	    lowerStroke=upperStroke;
	    upperStroke=temp;
	}
	// Line joint adjust
	if(prev != null 
	&& ((prev.lowerStroke != lowerStroke || prev.upperStroke != upperStroke)
	&& prev.lowerStroke+prev.upperStroke == upperStroke+lowerStroke)) {
		lowerStroke=prev.lowerStroke;
		upperStroke=prev.upperStroke;
	}
	istroke.initStroke(upperStroke,lowerStroke,swapXY);
	incr1=2*dy;
	incr2=2*(dy-dx);
	if(swap12==false) {           // Draw from top-left to bottom-right
	    // The decision variable is offset by how far clipping moved the start, so the clipped line
	    // keeps the pixels of the unclipped one.
	    d=2*((x1-x1Save)*dy+yInc*(y1Save-y1)*dx+dy)-dx;
        // Brush colors need the per-pixel draw; plain colors use the faster drawNoBrush forms.
        if((c & 0xFFFF0000) != 0xFFFE0000) {
            if(swapXY) {
                istroke.drawNoBrushSwap(this,x1,y1,c);
                while(x1<x2) {
                    x1++;
                    if(d<0) d+=incr1;
                    else {
                        y1+=yInc;
                        d+=incr2;
                    }
                    istroke.drawNoBrushSwap(this,x1,y1,c);
                }
            } else {
                // Use the LineStroke which knows how to draw a line rapidly
                istroke.drawNoBrush(this,x1,y1,c);
                while(x1<x2) {
                    x1++;
                    if(d<0) d+=incr1;
                    else {
                        y1+=yInc;
                        d+=incr2;
                    }
                    istroke.drawNoBrush(this,x1,y1,c);
                }
            }
        } else {
            istroke.draw(this,x1,y1,c);
            while(x1<x2) {
                x1++;
                if(d<0) d+=incr1;
                else {
                    y1+=yInc;
                    d+=incr2;
                }
                istroke.draw(this,x1,y1,c);
            }
        }
	} else {                  // Draw from bottom-right to top-left
	    // Drawn from the far end backward; the test below mirrors the forward step rule.
	    d=2*((x2-x1Save)*dy+yInc*(y1Save-y2)*dx+dy)-dx;
        if((c & 0xFFFF0000) != 0xFFFE0000) {
            if(swapXY) {
                istroke.drawNoBrushSwap(this,x2,y2,c);
                while(x1<x2) {
                    x2--;
                    if(d-incr2<incr1) {
                        d-=incr2;
                        y2-=yInc;
                    } else d-=incr1;
                    istroke.drawNoBrushSwap(this,x2,y2,c);
                }
            } else {
                // Use the LineStroke which knows how to draw a line rapidly
                istroke.drawNoBrush(this,x2,y2,c);
                while(x1<x2) {
                    x2--;
                    if(d-incr2<incr1) {
                        d-=incr2;
                        y2-=yInc;
                    } else d-=incr1;
                    istroke.drawNoBrush(this,x2,y2,c);
                }
            }
        } else {
            istroke.draw(this,x2,y2,c);
            while(x1<x2) {
                x2--;
                if(d-incr2<incr1) {
                    d-=incr2;
                    y2-=yInc;
                } else d-=incr1;
                istroke.draw(this,x2,y2,c);
            }
        }
	}
        }else {
             istroke.initStroke(0,0,false);
        }
    }

    /**
     * Integer Bresenham line whose RGB is interpolated from c1 to c2; the segment is clipped to
     * the area first and dropped if it still falls outside.
     */
    private void iShadedLine(int x1, int y1, int x2, int y2, int c1, int c2, Stroke prev, Stroke next) {
        int dx = Math.abs(x2 - x1);
        int dy = Math.abs(y2 - y1);
        // Swapping axes makes x the major axis, so each loop step moves exactly one pixel along
        // it.
        boolean swapXY = (dy > dx);

        if (swapXY) {
            int temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
            temp = dx;
            dx = dy;
            dy = temp;
        }

        // Orders endpoints so x1 <= x2; the colors are swapped with them so c1 stays at x1.
        boolean swap12 = (x1 > x2);

        if (swap12) {
            int temp = x1;
            x1 = x2;
            x2 = temp;
            temp = y1;
            y1 = y2;
            y2 = temp;
            temp = c1;
            c1 = c2;
            c2 = temp;
        }

        int yInc = y2 > y1 ? 1 : -1;
        // The unclipped start is kept because the decision variable must be derived from the
        // original line, not from the clipped endpoint.
        int x1Save = x1;
        int y1Save = y1;

        // The limits are swapped too, because the coordinates now use exchanged axes.
        int xLimit = swapXY ? height - 1 : width - 1;
        int yLimit = swapXY ? width - 1 : height - 1;

        // cutting segment
        if (y2 < 0) {
            // Each clip is applied only if the intercept falls inside the other axis range;
            // otherwise the boundary check below rejects the segment.
            int xIntercept = x1 + iRound((double) (y1 * dx) / dy);
            if (Util.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = 0;
            }
        }
        if (y2 > yLimit) {
            int xIntercept = x1 + iRound((double) ((yLimit - y1) * dx) / dy);
            if (Util.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = yLimit;
            }
        }
        if (x2 > xLimit) {
            int yIntercept = y1 + iRound((double) ((xLimit - x1) * dy * yInc) / dx);
            if (Util.isBound(0, yIntercept, yLimit)) {
                x2 = xLimit;
                y2 = yIntercept;
            }
        }
        if (y1 < 0) {
            int xIntercept = x1 - iRound((double) (y1 * dx * yInc) / dy);
            if (Util.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = 0;
            }
        }
        if (y1 > yLimit) {
            int xIntercept = x1 + iRound((double) ((y1 - yLimit) * dx) / dy);
            if (Util.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = yLimit;
            }
        }
        if (x1 < 0) {
            int yIntercept = y1 - iRound((double) (x1 * dy * yInc) / dx);
            if (Util.isBound(0, yIntercept, yLimit)) {
                x1 = 0;
                y1 = yIntercept;
            }
        }

        // check boundaries
        if (!Util.isBound(0, x1, xLimit) ||
                        !Util.isBound(0, x2, xLimit) ||
                        !Util.isBound(0, y1, yLimit) ||
                        !Util.isBound(0, y2, yLimit))
            return;

        LineStroke stroke = new LineStroke(0, 0, swapXY);

        int incr1 = 2 * dy;
        int incr2 = 2 * (dy - dx);

        // Alpha comes from the start color only; just r, g and b are interpolated.
        int a = (c1 >> 24) & 0xff;
        double r = (c1 >> 16) & 0xff;
        double g = (c1 >> 8) & 0xff;
        double b = (c1 ) & 0xff;
        double dr;
        double dg;
        double db;
        
        // The gradient spans the clipped length, so a clipped line shows only part of the c1-to-c2
        // ramp. A single-column segment gets zero steps.
        double dxc = x2 - x1;
        if (dxc != 0) {
            dr = (((c2 >> 16) & 0xff) - r) / dxc;
            dg = (((c2 >> 8) & 0xff) - g) / dxc;
            db = (((c2 ) & 0xff) - b) / dxc;
        } else {
            dr = dg = db = 0.0;
        }
        
        if (!swap12) // draw line from x1 to x2
        {
            // Seeds the Bresenham decision variable at the clipped start using the unclipped
            // origin, so clipped pixels match the full line. Unclipped, this reduces to 2*dy - dx;
            // example dx=5, dy=2 gives -1.
            int d = 2 * (((x1 - x1Save) * dy) + yInc * ((y1Save - y1) * dx) + dy) - dx;

            // x1 is advanced before the first draw, so the start pixel itself is never plotted
            // here.
            while (x1 < x2) {
                x1++;
                if (d < 0)
                    d += incr1;
                else {
                    y1 += yInc;
                    d += incr2;
                }

                r += dr; g += dg; b += db;
                stroke.draw(this, x1, y1, (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b);
            }
        }
        else // draw line from x2 to x1
        {
            // Walks from x2 back to x1, so the error term is seeded at x2 against the same
            // unclipped origin.
            int d = 2 * (((x2 - x1Save) * dy) + yInc * ((y1Save - y2) * dx)
                            + dy) - dx;
            
            // After swap12, c2 holds the caller's start color, so shading starts from it and
            // dr/dg/db are subtracted toward c1.
            a = (c2 >> 24) & 0xff;
            r = (c2 >> 16) & 0xff;
            g = (c2 >> 8) & 0xff;
            b = (c2 ) & 0xff;
            
            while (x1 < x2) {
                x2--;
                // Picks which forward increment to undo: incr2 (diagonal, y also steps back) or
                // incr1 (x only).
                if (d - incr2 < incr1) {
                    d -= incr2;
                    y2 -= yInc;
                } else
                    d -= incr1;

                r -= dr; g -= dg; b -= db;
                stroke.draw(this, x2, y2, (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b);
            }
        }
    }
    
    /**
     * Antialiased line of lineWidth pixels, clipped like iShadedLine. c is either a plain ARGB
     * color or a brush reference.
     */
    void aaLine(double x1, double y1, double x2, double y2, int c,
            int lineWidth, Stroke prev, Stroke next) {
        double dx = Math.abs(x2 - x1);
        double dy = Math.abs(y2 - y1);
        boolean swapXY = (dy > dx);

        if (swapXY) {
            double temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
            temp = dx;
            dx = dy;
            dy = temp;
        }

        boolean swap12 = (x1 > x2);

        if (swap12) {
            double temp = x1;
            x1 = x2;
            x2 = temp;
            temp = y1;
            y1 = y2;
            y2 = temp;
        }

        int yInc = y2 > y1 ? 1 : -1;

        double xLimit = swapXY ? height - 1 : width - 1;
        double yLimit = swapXY ? width - 1 : height - 1;

        // cutting segment
        if (y2 < 0) {
            double xIntercept = x1 + y1 * dx / dy;
            if (Util.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = 0;
            }
        }
        if (y2 > yLimit) {
            double xIntercept = x1 + (yLimit - y1) * dx / dy;
            if (Util.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = yLimit;
            }
        }
        if (x2 > xLimit) {
            double yIntercept = y1 + (xLimit - x1) * dy * yInc / dx;
            if (Util.isBound(0, yIntercept, yLimit)) {
                x2 = xLimit;
                y2 = yIntercept;
            }
        }
        if (y1 < 0) {
            double xIntercept = x1 - y1 * dx * yInc / dy;
            if (Util.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = 0;
            }
        }
        if (y1 > yLimit) {
            double xIntercept = x1 + (y1 - yLimit) * dx / dy;
            if (Util.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = yLimit;
            }
        }
        if (x1 < 0) {
            double yIntercept = y1 - x1 * dy * yInc / dx;
            if (Util.isBound(0, yIntercept, yLimit)) {
                x1 = 0;
                y1 = yIntercept;
            }
        }

        // check boundaries
        if (!Util.isBound(0, x1, xLimit) ||
                        !Util.isBound(0, x2, xLimit) ||
                        !Util.isBound(0, y1, yLimit) ||
                        !Util.isBound(0, y2, yLimit))
            return;

        // A zero-length segment would make sqrt return 0 and invD infinite; dx = 1 keeps it finite
        // and plots one pixel.
        if (0.0 == dx && 0.0 == dy)
            dx = 1.0;
        double incr1 = 2.0 * dy;
        double incr2 = 2.0 * (dy - dx);
        // invD turns the decision value into a distance from the ideal line. Example dx=3, dy=4
        // gives 1/(2*5) = 0.1.
        double invD = 1.0 / (2.0 * Math.sqrt(dx * dx + dy * dy));
        double aOffset = dx - 2.0 * dy;
        // Splits the extra width around the centre pixel. Example lineWidth 4 gives lower 1, upper
        // 2; lineWidth 1 gives 0 and 0.
        int lowerStroke = (lineWidth - 1) / 2;
        int upperStroke = lineWidth - 1 - lowerStroke;
        // When exactly one of the two swaps happened, the direction is mirrored, so the wider side
        // is exchanged to stay on the same side of the line.
        if (swapXY ^ swap12) {
            int temp = lowerStroke;
            lowerStroke = upperStroke;
            upperStroke = temp;
        }
        // If the previous segment has the same total width but split the other way, its split is
        // reused so the joint does not jump a pixel.
        if (null != prev && (prev.lowerStroke != lowerStroke || prev.upperStroke != upperStroke)
                        && prev.lowerStroke + prev.upperStroke == upperStroke + lowerStroke) {
            lowerStroke = prev.lowerStroke;
            upperStroke = prev.upperStroke;
        }
        
        // The last argument is yInc * dx / length, the per-pixel step in distance across the line.
        aastroke.initStroke(upperStroke, lowerStroke, swapXY, yInc * 2.0 * dx * invD);
        
        // Pixel positions are rounded; the fractional offsets iX1 - x1 and y1 - iY1 enter the seed
        // of d below.
        int iX1 = iRound(x1);
        int iY1 = iRound(y1);
        int iX2 = iRound(x2);
        int iY2 = iRound(y2);
        
        if (!swap12) // draw line from x1 to x2
        {
            double d = 2.0 * ((iX1 - x1) * dy + yInc * (y1 - iY1) * dx + dy) - dx;

            // plain ARGB color; 0xfffe in the high bits marks a brush reference
            if ((c&~0xffff) != 0xfffe0000) {
                // Alpha is passed separately and c is reduced to RGB for drawNoBrush.
                int t = (c >> 24) & 0xff;
                c &= 0xffffff;
                
                // The boolean arguments flag the first and last pixel and whether the segment is
                // joined to a neighbour.
                aastroke.drawNoBrush(this, iX1, iY1, 
                         t, c, (d + aOffset) * invD,
                         true, prev != null || next != null);
                
                while (iX1 < iX2) {
                    iX1++;
                    if (d < 0.0)
                        d += incr1;
                    else {
                        iY1 += yInc;
                        d += incr2;
                    }

                    aastroke.drawNoBrush(this, iX1, iY1, 
                            t, c, (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
            } else {
                aastroke.draw(this, iX1, iY1, 
                        c, (d + aOffset) * invD,
                        true, prev != null || next != null);
                
                while (iX1 < iX2) {
                    iX1++;
                    if (d < 0.0)
                        d += incr1;
                    else {
                        iY1 += yInc;
                        d += incr2;
                    }
        
                    aastroke.draw(this, iX1, iY1, 
                            c, (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
            }
        }
        else // draw line from x2 to x1
        {
            double d = 2.0 * ((iX2 - x1) * dy + yInc * (y1 - iY2) * dx + dy) - dx;

            // Same brush-reference test as the forward branch, applied to the reversed walk.
            if ((c&~0xffff) != 0xfffe0000) {
                int t = (c >> 24) & 0xff;
                c &= 0xffffff;
                
                aastroke.drawNoBrush(this, iX2, iY2, 
                        t,c, (d + aOffset) * invD,
                         true, prev != null || next != null);
                
                while (iX1 < iX2) {
                    iX2--;
                    if (d - incr2 < incr1) {
                        d -= incr2;
                        iY2 -= yInc;
                    } else
                        d -= incr1;
                    
                    aastroke.drawNoBrush(this, iX2, iY2, 
                            t,c, (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
            } else {
                aastroke.draw(this, iX2, iY2, 
                        c, (d + aOffset) * invD,
                        true, prev != null || next != null);
                
                while (iX1 < iX2) {
                    iX2--;
                    if (d - incr2 < incr1) {
                        d -= incr2;
                        iY2 -= yInc;
                    } else
                        d -= incr1;
                    
                    aastroke.draw(this, iX2, iY2, 
                            c, (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
            }
        }
    }

    /**
     * Antialiased shaded line, always one pixel wide (strokes 0, 0). Colors go to drawNoBrush, so
     * brush references are not resolved.
     */
    private void aaShadedLine(double x1, double y1, double x2, double y2, int c1, int c2, 
            Stroke prev, Stroke next) {
        double dx = Math.abs(x2 - x1);
        double dy = Math.abs(y2 - y1);
        boolean swapXY = (dy > dx);

        if (swapXY) {
            double temp = x1;
            x1 = y1;
            y1 = temp;
            temp = x2;
            x2 = y2;
            y2 = temp;
            temp = dx;
            dx = dy;
            dy = temp;
        }

        boolean swap12 = (x1 > x2);

        if (swap12) {
            double temp = x1;
            x1 = x2;
            x2 = temp;
            temp = y1;
            y1 = y2;
            y2 = temp;
            // temp is a double, but an int round-trips through it exactly.
            temp = c1;
            c1 = c2;
            c2 = (int)temp;
        }

        int yInc = y2 > y1 ? 1 : -1;

        double xLimit = swapXY ? height - 1 : width - 1;
        double yLimit = swapXY ? width - 1 : height - 1;

        // cutting segment
        if (y2 < 0) {
            double xIntercept = x1 + y1 * dx / dy;
            if (Util.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = 0;
            }
        }
        if (y2 > yLimit) {
            double xIntercept = x1 + (yLimit - y1) * dx / dy;
            if (Util.isBound(0, xIntercept, xLimit)) {
                x2 = xIntercept;
                y2 = yLimit;
            }
        }
        if (x2 > xLimit) {
            double yIntercept = y1 + (xLimit - x1) * dy * yInc / dx;
            if (Util.isBound(0, yIntercept, yLimit)) {
                x2 = xLimit;
                y2 = yIntercept;
            }
        }
        if (y1 < 0) {
            double xIntercept = x1 - y1 * dx * yInc / dy;
            if (Util.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = 0;
            }
        }
        if (y1 > yLimit) {
            double xIntercept = x1 + (y1 - yLimit) * dx / dy;
            if (Util.isBound(0, xIntercept, xLimit)) {
                x1 = xIntercept;
                y1 = yLimit;
            }
        }
        if (x1 < 0) {
            double yIntercept = y1 - x1 * dy * yInc / dx;
            if (Util.isBound(0, yIntercept, yLimit)) {
                x1 = 0;
                y1 = yIntercept;
            }
        }

        // check boundaries
        if (!Util.isBound(0, x1, xLimit) ||
                        !Util.isBound(0, x2, xLimit) ||
                        !Util.isBound(0, y1, yLimit) ||
                        !Util.isBound(0, y2, yLimit))
            return;

        if (0.0 == dx && 0.0 == dy)
            dx = 1.0;
        double incr1 = 2.0 * dy;
        double incr2 = 2.0 * (dy - dx);
        double invD = 1.0 / (2.0 * Math.sqrt(dx * dx + dy * dy));
        double aOffset = dx - 2.0 * dy;

        aastroke.initStroke(0, 0, swapXY, yInc * 2.0 * dx * invD);
        
        int iX1 = iRound(x1);
        int iY1 = iRound(y1);
        int iX2 = iRound(x2);
        int iY2 = iRound(y2);

        int a = (c1 >> 24) & 0xff;
        double r = (c1 >> 16) & 0xff;
        double g = (c1 >> 8) & 0xff;
        double b = (c1 ) & 0xff;
        double dr;
        double dg;
        double db;
        
        double dxc = x2 - x1;
        if (dxc != 0) {
            dr = (((c2 >> 16) & 0xff) - r) / dxc;
            dg = (((c2 >> 8) & 0xff) - g) / dxc;
            db = (((c2 ) & 0xff) - b) / dxc;
        } else {
            dr = dg = db = 0.0;
        }

        
        if (!swap12) // draw line from x1 to x2
        {
            double d = 2.0 * ((iX1 - x1) * dy + yInc * (y1 - iY1) * dx + dy) - dx;

            aastroke.drawNoBrush(this, iX1, iY1, 
                    a, c1&0xffffff, (d + aOffset) * invD,
                     true, prev != null || next != null);
            
            while (iX1 < iX2) {
                iX1++;
                if (d < 0.0)
                    d += incr1;
                else {
                    iY1 += yInc;
                    d += incr2;
                }

                r += dr; g += dg; b += db;
                aastroke.drawNoBrush(this, iX1, iY1,
                        a, (((int)r << 16)| ((int)g << 8) | (int)b), (d + aOffset) * invD,
                        iX1 == iX2, prev != null || next != null);
            }
        }
        else // draw line from x2 to x1
        {
            double d = 2.0 * ((iX2 - x1) * dy + yInc * (y1 - iY2) * dx + dy) - dx;

            a = (c2 >> 24) & 0xff;
            r = (c2 >> 16) & 0xff;
            g = (c2 >> 8) & 0xff;
            b = (c2 ) & 0xff;
            aastroke.drawNoBrush(this, iX2, iY2,
                    a, c2&0xffffff, (d + aOffset) * invD,
                     true, prev != null || next != null);
            
                
                while (iX1 < iX2) {
                    iX2--;
                    if (d - incr2 < incr1)
                    {
                        d -= incr2;
                        iY2 -= yInc;
                    }
                    else
                        d -= incr1;

                    r -= dr; g -= dg; b -= db;
                    
                    aastroke.drawNoBrush(this, iX2, iY2,
                            a, (((int)r << 16)| ((int)g << 8) | (int)b), (d + aOffset) * invD,
                            iX1 == iX2, prev != null || next != null);
                }
        }
    }

    public void rect(int x1, int y1, int x2, int y2, int edgeColor,
            int fillColor, int raisedEffect) {
        // 0xf makes all four borders visible.
        rect(x1, y1, x2, y2, edgeColor, fillColor, raisedEffect, 0xf);
    }
    
    // follows the chain of brushes behind a brush-reference color and sets the rect on each rect brush
    private void checkRectBrush(int color, int x1, int y1, int x2, int y2) {
        // Follows brush references while the index fits brushTable. Every slot reached must hold a
        // brush, or getOriginalColor fails on null, and the chain must end in a non-reference
        // color or the loop never stops.
        for (int fc = color; (fc&~0xffff) == 0xfffe0000 && (fc&0xffff) < brushTable.length;) {
            ColorBrush2D cb = brushTable[fc&0xffff];
            if (cb instanceof ColorBrush2D.RectBrush) 
                ((ColorBrush2D.RectBrush)cb).setRect(x1, y1, x2, y2, Double.NaN);
            fc = cb.getOriginalColor();
        }   
    }
    
    public void rect(int x1, int y1, int x2, int y2, int edgeColor,
            int fillColor, int raisedEffect, int visibleBorders) {
        // A plain rect is a rounded rect with zero radii and no rounded corners.
        roundedRect(x1, y1, x2, y2, 0, 0, edgeColor, fillColor, raisedEffect, visibleBorders, 0);
    }
    
    // roundedCorners: 1-top left, 2-top right, 4-bottom right, 8-bottom left
    // visibleBorders: 1-top, 2-bottom, 4-left, 8-right
    public void drawArcLine(int x1, int y1, int x2, int y2, int radiusX, int radiusY,
                            int edgeColor, int visibleBorders, int roundedCorners, int lineWidth) {
       // Normalizes corners so x1,y1 is top-left whatever order the caller used.
       if (x1 > x2) {
          int temp = x1; x1 = x2; x2 = temp;
       }
       if (y1 > y2) {
          int temp = y1; y1 = y2; y2 = temp;
       }
       int color = getARGBColor(edgeColor);
       // Draws only the corner arcs, and only for corners whose two adjacent borders are visible;
       // nothing is drawn when getARGBColor returns 0xff000000.
       if ((roundedCorners != 0) && (color != 0xff000000)) {
           if ((visibleBorders & 1) != 0) {
               if ((visibleBorders & 4) != 0 && (roundedCorners & 1) != 0)
                   aaArc(x1+radiusX, y1+radiusY, radiusX, radiusY, 270.0, 360.0, edgeColor, lineWidth, true);
               if ((visibleBorders & 8) != 0 && (roundedCorners & 2) != 0)
                   aaArc(x2-radiusX, y1+radiusY, radiusX, radiusY, 0.0, 90.0, edgeColor, lineWidth, true);
           }
           if ((visibleBorders & 2) != 0) {
               if ((visibleBorders & 4) != 0 && (roundedCorners & 8) != 0)
                   aaArc(x1+radiusX, y2-radiusY, radiusX, radiusY, 180.0, 270.0, edgeColor, lineWidth, true);
               if ((visibleBorders & 8) != 0 && (roundedCorners & 4) != 0)
                   aaArc(x2-radiusX, y2-radiusY, radiusX, radiusY, 90.0, 180.0, edgeColor, lineWidth, true);
           }
       }
    }
  /** Holds AALineEdge objects. */
	
	// reused edge buffer, grown when a polygon has more points
  AALineEdge[] edges = new AALineEdge[16];

  private static class XYCPoint
  {
    int x;
    int y;
    int c;
  }

  public void roundedRect (int x1, int y1, int x2, int y2,
                           int radiusX, int radiusY,
                           int edgeColor, int fillColor, 
                           int raisedEffect, int visibleBorders, int roundedCorners)
  {
    int temp;
    
    if (x1 > x2) {temp = x1; x1 = x2; x2 = temp;}
    if (y1 > y2) {temp = y1; y1 = y2; y2 = temp;}
    
    // Rounding is dropped when a radius is not positive or not smaller than the width or height,
    // leaving square corners.
    if (radiusX <= 0 || radiusY <= 0 || x2 - x1 <= radiusX || y2 - y1  <= radiusY)
    {
      roundedCorners = 0;
    }    
    
    edgeColor = getARGBColor(edgeColor);
    fillColor = getARGBColor(fillColor);
    
    
    int newColor = getARGBColor(fillColor);

    // The value -16777216 (0xFF000000) is treated throughout as "do not draw this part".
    if (fillColor != -16777216)
    {
       checkRectBrush(fillColor, x1, y1, x2, y2);
    }
    if (edgeColor != -16777216 && edgeColor != fillColor)
    {
       checkRectBrush(edgeColor, x1, y1, x2, y2);
    }
    
    if (edgeColor != -16777216)
    { 
  
      int startx, endx, starty, endy;
      
      // These offsets start and end each vertical border one pixel inside a drawn horizontal edge,
      // so the corner pixel is not painted twice. They drop to 0 when that horizontal edge is
      // hidden, so the side then reaches the full height.
      int topCorners = 1;
      int bottomCorners = 1;
      
      startx = x1;
      endx = x2;
      
      if ((roundedCorners & 1) != 0) startx += radiusX;
      if ((roundedCorners & 2) != 0)  endx -= radiusX;
      
      if ((visibleBorders & 1) != 0)
      {
        hline(startx, endx, y1, edgeColor);
      }
      else
      {
        topCorners = 0;
      }
      
      startx = x1;
      endx = x2;
      
      if ((roundedCorners & 8) != 0) startx += radiusX;
      if ((roundedCorners & 4) != 0)  endx -= radiusX;
      
      if ((visibleBorders & 2) != 0)
      {
        hline(startx, endx, y2, edgeColor);
      }
      else 
      {
        // With the bottom border hidden, the bottom row is painted in the fill color so the fill
        // still reaches y2.
        bottomCorners = 0;
        if (fillColor != -16777216)
        {
          hline(startx, endx, y2, fillColor);        
        }
      }
      
      // draw vertical edges
      if (y1 + 1 < y2)
      {
        starty = y1;
        endy = y2;
        
        // draw left border
        if ((roundedCorners & 1) != 0) starty += radiusY;
        if ((roundedCorners & 8) != 0)  endy -= radiusY;
        
        if ((visibleBorders & 4) != 0)
          vline(starty + topCorners, endy - bottomCorners, x1, edgeColor);
        else if (fillColor != -16777216)
          vline(starty + topCorners, endy - bottomCorners, x1, fillColor);
        
        // draw right border    
        starty = y1;
        endy = y2;
        
        if ((roundedCorners & 2) != 0) starty += radiusY;
        if ((roundedCorners & 4) != 0)  endy -= radiusY;
        
        if ((visibleBorders & 8) != 0)
          vline(starty  + topCorners, endy - bottomCorners, x2, edgeColor);
        else if (fillColor != -16777216)
          vline(starty  + topCorners, endy - bottomCorners, x2, fillColor);
      }
      
    }
    
    // Nothing more is drawn when there is no fill, no bevel and no rounding.
    if (fillColor == -16777216 && raisedEffect == 0 && roundedCorners == 0) return;
    
  
    
    // The outer bounds are kept because the next lines shrink the rectangle to its interior and
    // clip it, while the corner centers and arcs are still measured from the outer edge.
    final int origX1 = x1, origX2 = x2, origY1 = y1, origY2 = y2;  
    final int origRadiusY = radiusY;    

    // The interior excludes the one-pixel border rows and columns and is clamped to the surface.
    // The x values are clipped to clipLeft and clipRight only inside the fill branch.
    x1++; x1 = Math.max(x1, 0); x2--; x2 = Math.min(x2, width - 1); 
    y1++; y1 = Math.max(Math.max(y1, 0), clipTop); y2--; y2 = Math.min(Math.min(y2, height - 1), clipBottom); 

    final boolean isBorderVisible = edgeColor != -16777216 && visibleBorders != 0;

        
    if (fillColor != -16777216)
    {
      int centerRadiusX = radiusX;
      int centerRadiusY = radiusY;
          
      // With no visible border the corner center moves one more pixel inward, so the filled
      // quarter-ellipse is not cut off where the border pixel would sit. For example, origX1 = 10
      // and radiusX = 5 give a center x of 15 with a border and 16 without one.
      if (!isBorderVisible)
      {
        centerRadiusX++;
        centerRadiusY++;
      }
      
      x1 = Math.max(x1, clipLeft);
      x2 = Math.min(x2, clipRight);
  
      if (x1 <= x2)
      {
        final boolean hasAlpha = ((newColor >> 24) & 0xff) != 0; 
        // Rows within origRadiusY of the top or bottom interior row are shortened by radiusX on
        // each rounded side. The aaSector calls afterwards fill those corners as quarter-ellipses.
        // Bits 1, 2, 4 and 8 of roundedCorners mean top-left, top-right, bottom-right and
        // bottom-left.
        for (int y = y1; y <= y2; y++)
        {
          int startx = x1, endx = x2; 

          // top lines
          if (y - y1 < origRadiusY) 
          {
            if ((roundedCorners & 1) != 0) startx += radiusX;
            if ((roundedCorners & 2) != 0)  endx -= radiusX;
          }
          
          // lower lines
          if (y2 - y < origRadiusY) 
          {
            if ((roundedCorners & 8) != 0) startx += radiusX;
            if ((roundedCorners & 4) != 0)  endx -= radiusX;
          }
          int pos = y * width + startx;
          for (int x = startx; x <= endx; x++, pos++)
          {
            // A color with nonzero alpha is blended per pixel through mix; otherwise the pixel is
            // overwritten.
            pixels[pos] = hasAlpha ? mix(pixels[pos], getARGBColor(fillColor, x, y)) : fillColor;
          }
        }
        if ((roundedCorners & 1) != 0) aaSector(origX1 + centerRadiusX, origY1 + centerRadiusY, radiusX, radiusY, 270, 360, fillColor, fillColor, fillColor, fillColor, 1);
        if ((roundedCorners & 2) != 0) aaSector(origX2 - centerRadiusX, origY1 + centerRadiusY, radiusX, radiusY, 0, 90, fillColor, fillColor, fillColor, fillColor, 1);
        if ((roundedCorners & 8) != 0) aaSector(origX1 + centerRadiusX, origY2 - centerRadiusY, radiusX, radiusY, 180, 270, fillColor, fillColor, fillColor, fillColor, 1);
        if ((roundedCorners & 4) != 0) aaSector(origX2 - centerRadiusX, origY2 - centerRadiusY, radiusX, radiusY, 90, 180, fillColor, fillColor, fillColor, fillColor, 1);
      }
    }
    
    // A corner arc is drawn only when both borders meeting at that corner are visible. Bits 1, 2,
    // 4 and 8 of visibleBorders mean top, bottom, left and right.
    if (roundedCorners != 0 && edgeColor != -16777216)
    {    
      if ((visibleBorders & 1) != 0)
      {
        if ((visibleBorders & 4) != 0 && (roundedCorners & 1) != 0) aaArc(origX1 + radiusX, origY1 + radiusY, radiusX, radiusY, 270, 360, edgeColor, 1);
        if ((visibleBorders & 8) != 0 && (roundedCorners & 2) != 0) aaArc(origX2 - radiusX, origY1 + radiusY, radiusX, radiusY, 0, 90, edgeColor, 1);
      }
      
      if ((visibleBorders & 2) != 0)
      {
        if ((visibleBorders & 4) != 0 && (roundedCorners & 8) != 0) aaArc(origX1 + radiusX, origY2 - radiusY, radiusX, radiusY, 180, 270, edgeColor, 1);
        if ((visibleBorders & 8) != 0 && (roundedCorners & 4) != 0) aaArc(origX2 - radiusX, origY2 - radiusY, radiusX, radiusY, 90, 180, edgeColor, 1);
      }
    }
    
    if(raisedEffect != 0)
    {   
      // The bevel width is limited to half the surface size. A negative value swaps the half-alpha
      // light and dark colors, so raisedEffect = -3 gives a 3-pixel frame that is dark at the
      // top-left.
      int edgeWidth = Math.abs(raisedEffect);
      edgeWidth = Math.min(edgeWidth, width / 2);
      edgeWidth = Math.min(edgeWidth, height / 2);
      int topLeftColor = 0x80ffffff, bottomRightColor = 0x80000000;
      if(raisedEffect < 0)
      {
        temp = topLeftColor;
        topLeftColor = bottomRightColor;
        bottomRightColor = temp;
      }    
      // draw edge        
      for(int i = 0; i < edgeWidth; i ++)
      {
        // Each side stops one pixel short of the next, so the four lines of a frame never overlap.
        // Frame i is inset by i pixels.
        hline(x1 + i, x2 - i - 1, y1 + i, topLeftColor);
        vline(y1 + i, y2 - i - 1, x2 - i, bottomRightColor);
        hline(x1 + i + 1, x2 - i, y2 - i, bottomRightColor);
        vline(y1 + i + 1, y2 - i, x1 + i, topLeftColor);
      }
    }
    
  }
  
  public void rect (int x1, int y1, int x2, int y2,
                    int edgeColor, int fillColor)
  {
    rect (x1, y1, x2, y2, edgeColor, fillColor, 0);
  }
  
  
  public void polygon(int[] x, int[] y, int edgeColor, int fillColor)
  {
  	if (null == x || null == y) return;
    
    double[] dx = new double[x.length];
    for (int i = 0; i < x.length; i++)
    {
      dx[i] = x[i];
    }
    double[] dy = new double[y.length];
    for (int i = 0; i < y.length; i++) 
    {
      dy[i] = y[i];
    }
    // The vertex count is taken from x, so y must have at least as many entries.
    polygon(dx, dy, x.length, edgeColor, fillColor);
  } 

  /**
   * Draw a shaded triangle.
   */
  public void triangle(double[] x, double[] y, int[] colors)
  {
    if(null != x && null != y)
    {
    	iTriangle(x, y, colors);
    }
  }
  /**
   * Draws a triangle filling it with a shadowed color.
   * @param x The x coordinates of the points of the triangle.
   * @param y The y coordinates of the points of the triangle. 
   * 
   */
  private void iTriangle(double[] x, double[] y, int[] colors)
  { 
  	
    // the given vertices and colors are replaced by fixed sample values
    x[0] = 300;
    x[1] = 200;
    x[2] = 400;
    
    y[0] = 300;
    y[1] = 400;
    y[2] = 500;  
    
    colors[0] = 0xFF0000;
    colors[1] = 0x00FF00;
    colors[2] = 0x0000FF;  
  	 	
  	// Round the coordinates
		for(int i=0;i<x.length;i++) x[i] = iRound(x[i]);
		for(int i=0;i<y.length;i++) y[i] = iRound(y[i]); 
    
  	double sX, sY, sC, eX, eY, eC;
  	double sR, sG, sB, eR, eG, eB;
  	double dx1, dx2, dx3;
  	double dr1, dg1, db1, dr2, dg2, db2, dr3, dg3, db3;
  	
    int alpha = (colors[0] >> 24) & 0xFF;

    
    //Calculate the deltas
  	double dy = y[1]-y[0];
  	// An edge with no downward height gets zero slopes instead of a division by zero.
  	if(dy > 0) {
  		dx1 = (x[1] - x[0])/dy;
  		dr1 = (((colors[1]>>16)&0xFF) - ((colors[0]>>16)&0xFF)) /dy ;
  		dg1 = (((colors[1]>> 8)&0xFF) - ((colors[0]>> 8)&0xFF)) /dy ;
  		db1 = (( colors[1]     &0xFF) - ( colors[0]     &0xFF)) /dy ;
    } else {
  		dx1 = dr1 = dg1 = db1 = 0;
    }				
  	dy = y[2]-y[0];
  	if(dy > 0) {
  		dx2 = (x[2] - x[0])/dy;
  		dr2 = (((colors[2]>>16)&0xFF) - ((colors[0]>>16)&0xFF)) /dy ;
  		dg2 = (((colors[2]>> 8)&0xFF) - ((colors[0]>> 8)&0xFF)) /dy ;
  		db2 = (( colors[2]     &0xFF) - ( colors[0]     &0xFF)) /dy ;
  	} else { 		
  		dx2 = dr2 = dg2 = db2 = 0;
    }
   	dy = y[2]-y[1];
  	if(dy > 0) {
  		dx3 = (x[2] - x[1])/dy;
  		dr3 = (((colors[2]>>16)&0xFF) - ((colors[1]>>16)&0xFF)) /dy ;
  		dg3 = (((colors[2]>> 8)&0xFF) - ((colors[1]>> 8)&0xFF)) /dy ;
  		db3 = (( colors[2]     &0xFF) - ( colors[1]     &0xFF)) /dy ;
  	} else { 		
  		dx3 = dr3 = dg3 = db3 = 0;
    }
    //Start both edges at the first vertex
    sX = eX = x[0];
    sY = eY = y[0];
  	sR = eR = colors[0]>> 16&0xFF;
  	sG = eG = colors[0]>> 8&0xFF;
  	sB = eB = colors[0]    &0xFF;    
  	
  	// The scan assumes y[0] <= y[1] <= y[2]. Edge 0-2 drives the start side throughout, and the
  	// end side follows edge 0-1 up to, but not including, row y[1].
  	while(sY < y[1]) {
  		sC = (alpha<<24) | ((int)sR << 16) | ((int)sG << 8) | ((int)sB);		
  		eC = (alpha<<24) | ((int)eR << 16) | ((int)eG << 8) | ((int)eB);

  			shadedHLine(	(int)sX,    (int)eX,   (int) sY,  (int)sC, (int)eC);  		

  		sR += dr2; sG += dg2; sB += db2;
  		eR += dr1; eG += dg1; eB += db1;  		
  		sY+=1; eY+=1; sX += dx2; eX += dx1;
  	}

  	// The end side restarts exactly at vertex 1, so the error accumulated along edge 0-1 is not
  	// carried into edge 1-2. This second loop includes row y[2].
  	eX = x[1];
  	eY = y[1];
  	eR = colors[1]>> 16&0xFF;
  	eG = colors[1]>> 8&0xFF;
  	eB = colors[1]    &0xFF;
  			
  	while(sY <= y[2]) {
  		sC = (alpha<<24) | ((int)sR << 16) | ((int)sG << 8) | ((int)sB);		
  		eC = (alpha<<24) | ((int)eR << 16) | ((int)eG << 8) | ((int)eB);

  			shadedHLine(	(int)sX,    (int)eX,   (int) sY,  (int)sC, (int)eC);  		

  		sR += dr2; sG += dg2; sB += db2;
  		eR += dr3; eG += dg3; eB += db3;  		
  		sY+=1; eY+=1; sX += dx2; eX += dx3;
  	}
  }  
  
  /**
   * Draws a horizontal line filling it with a shadowed color.
   * The left end is point (_sX,_sY), the right end is point (_eX,_sY);
   * the ends are swapped if _sX is greater than _eX.
   * Pixel (_eX,_sY) itself is NOT painted.
   *
   * The clipping rectangle is checked. The left end is clipped with clipLeft
   * (if necessary), the right end is clipped with clipRight.
   * However, if _sY is outside the clipping rectangle, nothing is drawn.
   */
  private void shadedHLine(int _sX, int _eX, int _sY, int _sC, int _eC)
  {
    if (_sY < clipTop || _sY > clipBottom) return;
    // Both the ends and their colors are swapped together so the gradient keeps running from the
    // original start to the original end.
    if (_sX > _eX) {int temp; temp = _sX; _sX = _eX; _eX = temp; temp = _sC; _sC = _eC; _eC = temp;}
    _sX = Math.max(_sX, clipLeft); _eX = Math.min(_eX, clipRight);
    if (_sX > _eX) return;
    int dx = _eX - _sX;
    // The right end is exclusive, so equal ends draw nothing. For example, _sX = _eX = 5 paints no
    // pixel. Alpha comes from the start color only.
    if(dx > 0)
    {      
      double dr = ((double)((_eC>>16)&0xFF) - ((_sC>>16)&0xFF)) / dx ;
      double dg = ((double)((_eC>> 8)&0xFF) - ((_sC>> 8)&0xFF)) / dx ;
      double db = ((double)(( _eC     &0xFF) - ( _sC     &0xFF)) / dx );      
      int a = (_sC>>24)&0xff;
      double r = (_sC>>16)&0xFF, g = (_sC>>8)&0xFF, b = _sC&0xFF; 
      
      for (int x = _sX; x < _eX; x++)      
      {
        pixel(x, _sY, (a<<24) | ((int)r << 16) | ((int)g << 8) | ((int)b));
        r += dr;
        g += dg;
        b += db;
      }
    }
  }  
  
  /**
   * Span of one scanline of a shaded polygon: start and end x with their colors.
   */
  private static class PolyEdge 
  {
    PolyEdge()
    { 	  
    }
    /**
     * -1 marks a start or end that is not yet set.
     */
    int startX = -1, endX = -1, startC = 0xFF000000, endC = 0xFF000000;
  
  }  
  private PolyEdge[] gPolyLine(XYCPoint _p1, XYCPoint _p2, PolyEdge[] _edges, int _minY)
  {    
    int x1 = _p1.x, y1 = _p1.y, c1 = _p1.c;
    int x2 = _p2.x, y2 = _p2.y, c2 = _p2.c;   
     
    // Horizontal edges add no crossings; the rows they lie on are covered by the neighbouring
    // edges.
    if(y2 == y1) return _edges; // skip horizontal lines 
        
    if(y2 < y1)
    {
      int tmp;
      tmp = y1; y1 = y2; y2 = tmp;
      tmp = x1; x1 = x2; x2 = tmp;
      tmp = c1; c1 = c2; c2 = tmp;       
    }
    
    double x = x1, dy = y2 - y1, dx = (x2 - x1) / dy; 

    int a = (c1>>24)&0xff;
    double r = (c1>>16)&0xFF, g = (c1>>8)&0xFF, b = c1&0xFF; 
    double dr = ((double)((c2>>16)&0xFF) - r) / dy ;
    double dg = ((double)((c2>> 8)&0xFF) - g) / dy ;
    double db = ((( c2     &0xFF) - b) / dy );
    
    // Rows are half-open [y1, y2), so a vertex shared by two edges counts once per crossing. The
    // first crossing of a row sets the start and any later crossing overwrites the end, so only
    // two crossings per row are kept.
    for (int y = y1 - _minY; y < y2 - _minY; y++)
    {
      if ((y >= 0) & (y < this.height)) 
      {
      	if(_edges[y].startX == -1) 
      	{
      	  _edges[y].startX = (int)x; 
      	  _edges[y].startC = (a<<24) | ((int)r << 16) | ((int)g << 8) | ((int)b);
      	} else {
      	  _edges[y].endX = (int)x;  
      	  _edges[y].endC = (a<<24) | ((int)r << 16) | ((int)g << 8) | ((int)b);
      	} 
      }
      x += dx; 
      r += dr; g += dg; b += db;
    }
       
    return _edges;    
  }
  
 

  void iShadedPolygon2(int[] _vertexlistX, int[] _vertexlistY, int[] _vertexlistC)
  {
    // get minimum and maximum y
    int maxY = 0; int minY = this.height;
    int i;
    for(i = 0; i < _vertexlistY.length; i++)
    {
      maxY = Math.max(maxY, _vertexlistY[i]);      
      minY = Math.min(minY, _vertexlistY[i]);
    }

    
    PolyEdge[] edges = new PolyEdge[maxY - minY];
    for(i = 0; i < maxY - minY; i++)
    {
      edges[i] = new PolyEdge();
    }
        
    XYCPoint pos1 = new XYCPoint();
    // The walk starts from the last vertex so that the closing edge (last to first) is included.
    // The outline loop below relies on pos1 still holding the last vertex after the first loop. At
    // least one vertex is required, and the X and C arrays are indexed by the Y array's length.
    pos1.x = _vertexlistX[_vertexlistY.length - 1];
    pos1.y = _vertexlistY[_vertexlistY.length - 1];
    pos1.c = _vertexlistC[_vertexlistY.length - 1];
     
    XYCPoint pos2 = new XYCPoint();  
    for(i = 0; i < _vertexlistY.length; i++)
    {
      pos2.x = _vertexlistX[i];
      pos2.y = _vertexlistY[i];      
      pos2.c = _vertexlistC[i];      
      edges = gPolyLine(pos1, pos2, edges, minY); 
      pos1.x = pos2.x; pos1.y = pos2.y; pos1.c = pos2.c;     
    }     
    
    for(i = 0; i < maxY - minY; i++)
    {
      if(edges[i].startX != -1)
      {    
        // A row with a single crossing becomes a zero-width span, which shadedHLine does not paint
        // because its right end is exclusive.
        if(edges[i].endX == -1)
        {
          edges[i].endX = edges[i].startX;
        }
        shadedHLine(edges[i].startX, edges[i].endX, i + minY, edges[i].startC, edges[i].endC);
      }
    }    
    
    // draw outline
    for(i = 0; i < _vertexlistY.length; i++)
    {
      pos2.x = _vertexlistX[i];
      pos2.y = _vertexlistY[i];      
      pos2.c = _vertexlistC[i];
      
      iShadedLine(pos1.x, pos1.y, pos2.x, pos2.y, pos1.c, pos2.c, null, null);        
      
      pos1.x = pos2.x; pos1.y = pos2.y; pos1.c = pos2.c;     
    }  
  }
    
  /**
   * Draw a polygon.
   * @param x Array of X coordinates of the vertices of the polygon.
   * @param y Array of Y coordinates of the vertices of the polygon.
   * @param noOfPoints The number of vertices.
   * @param edgeColor The color for the border and the edges.
   * @param fillColor The color to fill the polygon with.
   */
  public void polygon (double[] x, double[] y, int noOfPoints, int edgeColor, int fillColor, int lineWidth)
  {
    if(null != x && null != y)
    {
      edgeColor = getARGBColor(edgeColor);
      fillColor = getARGBColor(fillColor);
      
      // At least three points are needed, and at least one of the two colors must differ from the
      // do-not-draw value. lineWidth reaches only the anti-aliased path.
      if((noOfPoints >= 3) && (!(edgeColor == -16777216) || !(fillColor == -16777216)))
      {
        if (shapeAntiAlias) aaPolygon(x, y, noOfPoints, edgeColor, fillColor, lineWidth);
        else                iPolygon (x, y, noOfPoints, edgeColor, fillColor);
      }
    }
  }
  
    /**
   * Draw a polygon.
   */
  public void polygon(double[] x, double[] y, int noOfPoints,
                      int edgeColor, int fillColor)
  {
    polygon(x, y, noOfPoints, edgeColor, fillColor, 1);
  }  

  /**
   * Draw a polygon with holes: each xs[i]/ys[i] pair is one closed ring, and the rings are
   * filled together by the even-odd rule, so an inner ring cuts a hole in an outer one.
   */
  public void complexPolygon(double[][] xs, double[][] ys, int edgeColor, int fillColor, int lineWidth)
  {
    if (null == xs || null == ys) return;
    edgeColor = getARGBColor(edgeColor);
    fillColor = getARGBColor(fillColor);
    if (fillColor != -16777216)
    {
      int noOfEdges = 0;
      for (int r = 0; r < xs.length; r++)
        if (xs[r].length >= 3) noOfEdges += xs[r].length;
      if (noOfEdges == 0) return;
      AALineEdge[] ringEdges = new AALineEdge[noOfEdges];
      int e = 0;
      for (int r = 0; r < xs.length; r++)
      {
        int n = xs[r].length;
        if (n < 3) continue;
        for (int i = 0; i < n; i++)
        {
          int j = (i == 0) ? n - 1 : i - 1;
          ringEdges[e++] = new AALineEdge(xs[r][j], ys[r][j], xs[r][i], ys[r][i], -16777216, lineWidth);
        }
      }
      aaEdgeFill(ringEdges, noOfEdges, fillColor);
    }
    if (edgeColor != -16777216)
    {
      for (int r = 0; r < xs.length; r++)
        polygon(xs[r], ys[r], xs[r].length, edgeColor, -16777216, lineWidth);
    }
  }
  public void polyLine(int[] x, int[] y, int noOfPoints, int edgeColor)
  {
  	if (null == x || null == y) return;
    edgeColor = getARGBColor(edgeColor);
    // At least two points are needed.
    if((noOfPoints >= 2) && !(edgeColor == -16777216))
    {
      if (shapeAntiAlias) aaPolyLine (x, y, noOfPoints, edgeColor);
      else                iPolyLine  (x, y, noOfPoints, edgeColor);
    }
  }
  
    /**
   * Draw a shaded polygon.
   * @param x Array of X coordinates of the vertices of the polygon.
   * @param y Array of Y coordinates of the vertices of the polygon.
   * @param noOfPoints The number of vertices.
   * @param color Array of integers with color of the vertices of the polygon.
   * @param drawFilling Flag to drawFilling the polygon.
   * @param drawEgdes Flag to draw edges of the polygon.
   */
	public void shadedPolygon(double[] x, double[] y, int noOfPoints,
                            int[] color, boolean drawFilling, boolean drawEgdes)
  {
  	if (null == x || null == y ) return;
    if ( noOfPoints < 3 ) return;

    if (shapeAntiAlias) aaShadedPolygon(x, y, noOfPoints, color, drawFilling, drawEgdes);
    else                iShadedPolygon (x, y, noOfPoints, color, drawFilling, drawEgdes);
  }

	public void shadedPolyLine(double[] x, double[] y, int noOfPoints, int[] color)
  {
  	if (null == x || null == y ) return;
    if ( noOfPoints < 2 ) return;

    if (shapeAntiAlias) aaShadedPolyLine(x, y, noOfPoints, color); 
    else                iShadedPolyLine (x, y, noOfPoints, color);
  }
  
    /**
   * Draws a polygon in rotated position using the given center, angle, x-Scale,
   * y-Scale and edge/fill color.
   * @param polygon This array contains x/y-coordinate of the vertices of the polygon.
   * @param cx The x-coordinate of the center of the polygon.
   * @param cy The y-coordinate of the center of the polygon.
   * @param angle The angle of the polygon. This angle describes the rotation
   * 	around cx, cy in degrees.
   * @param scaleX X-scale of the original polygon.
   * @param scaleY Y-scale of the original polygon.
   * @param edgeColor The edgeColor of the polygon.
   * @param fillColor The fillColor of the polygon.
   */
  void polygonEx (int[] polygon, double cx, double cy, double angle, double scaleX, double scaleY,
                  int edgeColor, int fillColor)
  {
    if (null == polygon) return;
    
    // A trailing odd entry in polygon is ignored; entries are read as x, y pairs.
    double xCoor[] = new double[polygon.length/2];
    double yCoor[] = new double[xCoor.length];
    angle = Math.toRadians (angle);
    double cosFactor = Math.cos (angle);
    double sinFactor = Math.sin (angle);
    double x, y;
    for (int j = 0; j < xCoor.length; j ++)
    {
      x = polygon [2*j]*scaleX; y = polygon [2*j+1]*scaleY;
      // The y axis is flipped relative to the rotation. For example, at angle 0 with scales of 1,
      // the point (1, 2) maps to (cx + 1, cy - 2).
      xCoor [j] = Util.round2int(cx + cosFactor*x + sinFactor*y, 0.1);
      yCoor [j] = Util.round2int(cy + sinFactor*x - cosFactor*y, 0.1);
    }
    polygon (xCoor, yCoor, xCoor.length, edgeColor, fillColor);
  }

	/**
	 * 
	 * Abstract base class for edges. Their consecutive collection describes an
	 * area to fill
	 */
	private static abstract class Edge {
		/* find y limits to scan */
		abstract int getMinY();

		abstract int getMaxY();

		abstract boolean hasIntersection(int y);

		abstract boolean hasYMaxInter(int y);

		/* find x intersection for a scan line */
		abstract Range getX(int y);

		/* draw the edge line */
		abstract void draw(DrawArea area);

		/**
		 * A pair of ints. It serves as a scan-line x span and as the element type of the ellipse
		 * outline from makeOutline.
		 */
		private static class Range implements Comparable<Range> {
			int first;
			int second;

			Range() {
			}

			Range(int a, int b) {
				first = a;
				second = b;
			}

			private boolean operator_less(Range r) {
				return first < r.first ? true : second < r.second;
			}

			public int compareTo(Range rhs) {
				boolean ret = operator_less(rhs);
				if (ret) {
					return -1;
				} else {
					if (rhs.operator_less(this)) {
						return 1;
					} else {
						return 0;
					}
				}
			}
		}

		/**
		 * A span that also carries a color for each end, for the shaded fills.
		 */
		private static class ShadedRange extends Range {
			private int c1, c2;

			ShadedRange(int a, int b, int c1, int c2) {
				this.first = a;
				this.second = b;
				this.c1 = c1;
				this.c2 = c2;
			}
		}

	}

  private static class XYPoint
  {
    int x;
    int y;
  }

	private void iPolygon(double[] x, double[] y, int noOfPoints,
			int edgeColor, int fillColor) {
		Edge[] edges = new Edge[noOfPoints];
		// Starting from the last point makes edges[0] the closing edge (last point to first), so
		// the polygon is always closed. With noOfPoints of 0 this index is -1 and throws.
		int xPos = iRound(x[noOfPoints - 1]);
		int yPos = iRound(y[noOfPoints - 1]);
		for (int i = 0; i < noOfPoints; i++) {
			edges[i] = new LineEdge(xPos, yPos, iRound(x[i]), iRound(y[i]),
					edgeColor);
			// Each end point is rounded the same way as the next edge's start, so neighboring
			// edges share an exact pixel vertex.
			xPos = iRound(x[i]);
			yPos = iRound(y[i]);
		}
		edgeFill(edges, noOfPoints, fillColor);
	}

	private void iPolyLine(int[] x, int[] y, int noOfPoints, int edgeColor) {
		// An open line gets noOfPoints - 1 edges, each drawn at once with no fill. A count of 0
		// gives a negative array size.
		Edge[] edges = new Edge[noOfPoints - 1];

		for (int i = 0; i < noOfPoints - 1; i++) {
			edges[i] = new LineEdge(x[i], y[i], x[i + 1], y[i + 1], edgeColor);
			edges[i].draw(this);
		}
	}

	private void iShadedPolygon(double[] x, double[] y, int noOfPoints,
			int[] color, boolean drawFilling, boolean drawEgdes) {
		Edge[] edges = new Edge[noOfPoints];
		int xPos = iRound(x[noOfPoints - 1]);
		int yPos = iRound(y[noOfPoints - 1]);
		// cPos follows the previous vertex, so each edge runs from the color of its start vertex
		// to the color of its end vertex.
		int cPos = color[noOfPoints - 1];
		for (int i = 0; i < noOfPoints; i++) {
			edges[i] = new ShadedLineEdge(xPos, yPos, iRound(x[i]), iRound(y[i]), cPos, color[i]);
			xPos = iRound(x[i]);
			yPos = iRound(y[i]);
			cPos = color[i];
		}
		shadedEdgeFill(edges, noOfPoints, drawFilling, drawEgdes);
	}

	private void iShadedPolyLine(double[] x, double[] y, int noOfPoints,
			int[] color) {
		if (noOfPoints <=1) return;
		
		// One edge object is reset with set() for every later segment instead of allocating one
		// per segment.
		final ShadedLineEdge edge = new ShadedLineEdge(iRound(x[0]), iRound(y[0]), iRound(x[1]), iRound(y[1]), color[0], color[1]);
		edge.draw( this );
		for (int i=1; i<noOfPoints-1; i++) {
			edge.set(iRound(x[i]), iRound(y[i]), iRound(x[i+1]), iRound(y[i+1]), color[i], color[i+1]);
			edge.draw(this);
		}
	}
	/**
	 * The edges buffer belongs to the instance, so concurrent calls on one DrawArea share it. It
	 * only grows. Slots past noOfPoints may keep edges from earlier polygons, so the fill gets the
	 * count, not the array length.
	 */
	private void aaPolygon(double[] x, double[] y, int noOfPoints,
			int edgeColor, int fillColor, int lineWidth) {
		if (noOfPoints > edges.length) {
			AALineEdge ne[] = new AALineEdge[noOfPoints];
			// Old edge objects are copied over so they can be reused by set() rather than
			// reallocated.
			System.arraycopy(edges, 0, ne, 0, edges.length);
			edges = ne;
		}
		double xPos = x[noOfPoints - 1];
		double yPos = y[noOfPoints - 1];
		for (int i = 0; i < noOfPoints; i++) {
			if (edges[i] != null)
				edges[i].set(xPos, yPos, x[i], y[i], edgeColor,
						lineWidth, false);
			else
				edges[i] = new AALineEdge(xPos, yPos, x[i], y[i],
						edgeColor, lineWidth);
			xPos = x[i];
			yPos = y[i];
		}
		aaEdgeFill(edges, noOfPoints, fillColor);
	}

	private void aaPolyLine(int[] x, int[] y, int noOfPoints, int edgeColor) {
		if (noOfPoints <=1) return;
		
		AALineEdge	edge = new AALineEdge(x[0], y[0], x[1], y[1], edgeColor);
		edge.draw(this, null, null);

		// Its zero coordinates are placeholders; set() overwrites them before every draw.
		AALineEdge	edge2 = new AALineEdge(0.0, 0.0, 0.0, 0.0, edgeColor);
		int i;
		for ( i=1; i<noOfPoints-1; i++) { 
			edge2.set(x[i], y[i], x[i+1], y[i+1], edgeColor, 1, false);
			edge2.draw(this, edge2, i+1==noOfPoints ? edge :null);
		}
	}

	AAShadedLineEdge[] sedges = new AAShadedLineEdge[16];
	private void aaShadedPolygon(double[] x, double[] y, int noOfPoints,
			int[] color, boolean drawFilling, boolean drawEgdes) {
		if (noOfPoints > sedges.length) {
			AAShadedLineEdge ne[] = new AAShadedLineEdge[noOfPoints];
			System.arraycopy(sedges, 0, ne, 0, sedges.length);
			sedges = ne;
		}

		double xPos = x[noOfPoints - 1];
		double yPos = y[noOfPoints - 1];
		int cPos = color[noOfPoints - 1];
		for (int i = 0; i < noOfPoints; i++) {
			if (sedges[i] != null)
				sedges[i].set(xPos, yPos, x[i], y[i], cPos, color[i], false);
			else 
				sedges[i] = new AAShadedLineEdge(xPos, yPos, x[i], y[i], cPos, color[i], false);
			xPos = x[i];
			yPos = y[i];
			cPos = color[i];
		}
		aaShadedEdgeFill(sedges, noOfPoints, drawFilling, drawEgdes);
	}

	private void aaShadedPolyLine(double[] x, double[] y, int noOfPoints, int[] color) {
		if (noOfPoints <=1) return;
		
		AAShadedLineEdge	edge = new AAShadedLineEdge(x[0], y[0], x[1], y[1], color[0], color[1],false);
		edge.draw(this, null, null);

		AAShadedLineEdge	edge2 = new AAShadedLineEdge(0.0, 0.0, 0.0, 0.0,0,0, false);
		for (int i=1; i<noOfPoints-1; i++) { 
			edge2.set(x[i], y[i], x[i+1], y[i+1], color[i], color[i+1],false);
			edge2.draw(this, edge2, null);
		}
	}

	/**
	 * Scratch corners for surface(), reused across calls.
	 */
	private double[] xp_ = new double[4];
	private double[] yp_ = new double[4];

	public void surface(double x1, double y1, double x2, double y2, int depthX,
			int depthY, int edgeColor, int fillColor) {
		// A quad from the two points and their copies moved by the depth: right by depthX, up by
		// depthY. For example, (0,10)-(20,10) with depth 5,3 gives (0,10),(5,7),(25,7),(20,10).
		xp_[0] = x1;
		yp_[0] = y1;
		xp_[1] = x1 + depthX;
		yp_[1] = y1 - depthY;
		xp_[2] = x2 + depthX;
		yp_[2] = y2 - depthY;
		xp_[3] = x2;
		yp_[3] = y2;
		// The color transform is chosen by the segment's longer extent. Edge and fill always get
		// the same transform.
		if (Math.abs(y1 - y2) > Math.abs(x1 - x2)) { // Y gradient
			edgeColor = transformedColor(edgeColor, 4096 * 1, 0, 0, 4096 * 1,
					4096, (int) (-4096.0 * x1));
			fillColor = transformedColor(fillColor, 4096 * 1, 0, 0, 4096 * 1,
					4096, (int) (-4096.0 * x1));
		} else { // X gradient
			edgeColor = transformedColor(edgeColor, 4096 * 1, 4096 * 1,
					(int) (-4096.0 * y1), 0, 4096 * 1, 0);
			fillColor = transformedColor(fillColor, 4096 * 1, 4096 * 1,
					(int) (-4096.0 * y1), 0, 4096 * 1, 0);
		}

		polygon(xp_, yp_, 4, edgeColor, fillColor);
	}

	public void arc(int cx, int cy, int rx, int ry, double a1, double a2, int c,
			int w) {
		// Clip (very crude!)
		c = getARGBColor(c);
		// The shape is skipped when a radius is not positive, when its bounding box lies wholly
		// outside the area, or when the converted color equals 0xff000000.
		if (rx <= 0 || ry <= 0 || cx + rx < 0 || cy + ry < 0 || cx - rx >= width
				|| cy - ry >= height || 
				c == 0xff000000)
			return;

		// The branches below compare against 180 and rely on both angles being reduced with period
		// 360 first.
		a1 = Util.pmod(a1, 360.0);
		a2 = Util.pmod(a2, 360.0);

		if (shapeAntiAlias) {
			aaArc(cx, cy, rx, ry, a1, a2, c, w);
		} else {
			iArc(cx, cy, rx, ry, a1, a2, c, w);
		}
	}

	private void iArc(int cx, int cy, int rx, int ry, double a1, double a2, int c, int w)
	{
		Edge.Range[] outline = makeOutline(rx, ry);
		
		XYPoint start = computeXY(outline, rx, ry, a1);
		XYPoint end = computeXY(outline, rx, ry, a2);
		int startX = start.x;
		int startY = start.y;
		int endX = end.x;
		int endY = end.y;
	
		EllipseEdge e = new EllipseEdge();
	
		// Each ellipse edge stays within one half of the ellipse. Arcs that cross 180, or wrap
		// past 0 when a1 > a2, are split at (0,-ry), the 180 point, and (0,ry), the 0/360 point.
		if( a1 <= a2) {
			if( a2 <= 180.0 || a1 >= 180.0 )
				e.init(cx, cy, outline, startX, startY, endX, endY, c, w).draw(this);
			else {
				e.init(cx, cy, outline, startX, startY, 0, -ry, c, w).draw( this);
				e.init(cx, cy, outline, 0, -ry, endX, endY, c, w).draw( this );
			}
		} else {
			if( a1 < 180.0 ) {
				e.init(cx, cy, outline, startX, startY, 0, -ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, -ry, 0, ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, ry, endX, endY, c, w).draw( this );
			} else if( a2 > 180.0 ) {
				e.init(cx, cy, outline, startX, startY, 0, ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, ry, 0, -ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, -ry, endX, endY, c, w).draw( this );
			} else {
				e.init(cx, cy, outline, startX, startY, 0, ry, c, w).draw( this );
				e.init(cx, cy, outline, 0, ry, endX, endY, c, w).draw( this );
			}
		}

		// set the end point pixel explicitly
		pixel(endX, endY, c);
	}
	
	private void aaArc(int cx, int cy, int rx, int ry, double a1, double a2, int c, int w)
	{
		aaArc(cx, cy, rx, ry, a1, a2, c, w, false);
	}
	private void aaArc(int cx, int cy, int rx, int ry, double a1, double a2, int c, int w, boolean bUseWidth)
	{
		double ra1 = Math.toRadians(a1);
		double ra2 = Math.toRadians(a2);

		// Angle 0 is the top and angles grow clockwise. For example, a1 = 90, rx = 50, ry = 30
		// gives start (50, 0). Values under 0.01 are snapped to 0 so that, say, 180 degrees lands
		// exactly on the split point (0,-ry).
		double startX = rx * Math.sin(ra1);
		double startY = ry * Math.cos(ra1);
		
		double endX = rx * Math.sin(ra2);
		double endY = ry * Math.cos(ra2);

		//small offset fix
		startX = (Math.abs(startX) < 0.01) ? 0.0 : startX;
		startY = (Math.abs(startY) < 0.01) ? 0.0 : startY;
		endX = (Math.abs(endX) < 0.01) ? 0.0 : endX;
		endY = (Math.abs(endY) < 0.01) ? 0.0 : endY;
	
		AAEllipseEdge e = new AAEllipseEdge();
	
		if( a1 <= a2) {
			if( a2 <= 180.0 || a1 >= 180.0 )
				e.init(cx, cy, rx, ry, startX, startY, endX, endY, c, w, bUseWidth).draw(this, null, null);
			else {
				e.init(cx, cy, rx, ry, startX, startY, 0, -ry, c, w, bUseWidth).draw( this, null, null);
				e.init(cx, cy, rx, ry, 0, -ry, endX, endY, c, w, bUseWidth).draw( this, null, null );
			}
		} else {
			if( a1 < 180.0 ) {
				e.init(cx, cy, rx, ry, startX, startY, 0, -ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, -ry, 0, ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, ry, endX, endY, c, w, bUseWidth).draw( this, null, null );
			} else if( a2 > 180.0 ) {
				e.init(cx, cy, rx, ry, startX, startY, 0, ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, ry, 0, -ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, -ry, endX, endY, c, w, bUseWidth).draw( this, null, null );
			} else if( a2 > 0.0){	// a1(180.0) <= a2
				e.init(cx, cy, rx, ry, startX, startY, 0, ry, c, w, bUseWidth).draw( this, null, null );
				e.init(cx, cy, rx, ry, 0, ry, endX, endY, c, w, bUseWidth).draw( this, null, null );
			}else {	// a1(360.0) <= a2 = 0.0
				e.init(cx, cy, rx, ry, startX, startY, 0, ry, c, w, bUseWidth).draw( this, null, null );
			}
		}
	}

	public void sector(int cx, int cy, int rx, int ry, double a1, double a2,
			int edgeColor, int fillColor, int lineWidth) {
		sectorEx( cx, cy, rx, ry, a1, a2, edgeColor, edgeColor, edgeColor, fillColor, lineWidth);
	}
	
	/**
	 * The three edge colors are for the start radius, the end radius and the arc. setSector runs
	 * before the clip and color checks, so it is called even when nothing is drawn.
	 */
	void sectorEx(int cx, int cy, int rx, int ry, double a1, double a2,
			int sEdgeColor, int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth) {
		a1 = Util.pmod(a1, 360.0);
		a2 = Util.pmod(a2, 360.0);

		sEdgeColor = getARGBColor(sEdgeColor);
		eEdgeColor = getARGBColor(eEdgeColor);
		aEdgeColor = getARGBColor(aEdgeColor);
		fillColor = getARGBColor(fillColor);
		
		setSector(fillColor, cx, cy, rx, ry);
		
		// Clip (very crude!)
		if (rx <= 0 || ry <= 0 || cx + rx < 0 || cy + ry < 0 || cx - rx >= width
				|| cy - ry >= height)
			return;

		if((sEdgeColor == 0xff000000) &&
			(eEdgeColor == 0xff000000) &&
			(aEdgeColor == 0xff000000) &&
			(fillColor == 0xff000000))
			return;
		
		if(shapeAntiAlias) {
			aaSector(cx, cy, rx, ry, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
		} else {
			iSector(cx, cy, rx, ry, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
		}
	}
	
	private void iSector(int cx, int cy, int rx, int ry, double a1, double a2,
			int sEdgeColor, int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth){
		Edge.Range[] outline = makeOutline(rx, ry);

		XYPoint start = computeXY(outline, rx, ry, a1);
		XYPoint end = computeXY(outline, rx, ry, a2);
		int startX = start.x;
		int startY = start.y;
		int endX = end.x;
		int endY = end.y;
	
		int e=0;
		// There are at most three arc pieces plus two radii.
		Edge eEdge[] = new Edge[5];
	
		if( a1 <= a2) {
			if( a2 <= 180.0 || a1 >= 180.0 )
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, endX, endY, aEdgeColor, lineWidth);
			else {
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, aEdgeColor, lineWidth);
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, aEdgeColor, lineWidth);				
			}
		} else {
			if( a1 < 180.0 ) {
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, -ry, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, aEdgeColor, lineWidth);				
			} else if( a2 > 180.0 ) {
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, ry, 0, -ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, aEdgeColor, lineWidth);				
 			} else {
				eEdge[e++]=new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, aEdgeColor, lineWidth);				
			}
		}
		// The two radii close the arc into a wedge. Screen y grows downward, hence cy - startY.
		eEdge[e++]=new LineEdge(cx, cy, cx+startX, cy-startY, sEdgeColor);
		eEdge[e++]=new LineEdge(cx+endX, cy-endY, cx, cy, eEdgeColor);
	
		edgeFill(eEdge, e, fillColor);
	}
	
	private void aaSector(int cx, int cy, int rx, int ry, double a1, double a2,
			int sEdgeColor, int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth){
		double ra1 = Math.toRadians(a1);
		double ra2 = Math.toRadians(a2);

		double startX = rx * Math.sin(ra1);
		double startY = ry * Math.cos(ra1);
		
		double endX = rx * Math.sin(ra2);
		double endY = ry * Math.cos(ra2);
	
		//small offset fix
		startX = (Math.abs(startX) < 0.01) ? 0.0 : startX;
		startY = (Math.abs(startY) < 0.01) ? 0.0 : startY;
		endX = (Math.abs(endX) < 0.01) ? 0.0 : endX;
		endY = (Math.abs(endY) < 0.01) ? 0.0 : endY;

		int e=0;
		AAEdge eEdge[] = new AAEdge[5];
	
		if( a1 <= a2) {
			if( a2 <= 180.0 || a1 >= 180.0 )
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, endX, endY, aEdgeColor, lineWidth);
			else {
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, -ry, aEdgeColor, lineWidth);
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, endX, endY, aEdgeColor, lineWidth);				
			}
		} else {
			if( a1 < 180.0 ) {
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, -ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, ry, endX, endY, aEdgeColor, lineWidth);				
			} else if( a2 > 180.0 ) {
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, ry, 0, -ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, endX, endY, aEdgeColor, lineWidth);				
 			} else if( a2 > 0.0 ) {		     // a1(180.0) <= a2
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, ry, aEdgeColor, lineWidth);				
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, 0, ry, endX, endY, aEdgeColor, lineWidth);				
 			}else{	// a1(360.0) <= a2 = 0.0
				eEdge[e++]=new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, ry, aEdgeColor, lineWidth);				
			}
		}
		eEdge[e++]=new AALineEdge(cx, cy, cx+startX, cy-startY, sEdgeColor,true);
		eEdge[e++]=new AALineEdge(cx+endX, cy-endY, cx, cy, eEdgeColor,true);
	
		aaEdgeFill(eEdge, e, fillColor,true);
	}
	

	/**
	 * 
	 * Draw a cylinder
	 * 
	 */
	public void cylinder(int cx, int cy, int rx, int ry, double a1, double a2,
			int depthX, int depthY, int edgeColor, int fillColor, int lineWidth) {
		// Colors are converted first so the comparison with 0xff000000 sees the final value.
		edgeColor = getARGBColor(edgeColor);
		fillColor = getARGBColor(fillColor);

		// Clip (very crude!)
		if (rx <= 0 || ry <= 0 || cx + rx < 0 || cy + ry < 0 || cx - rx >= width
				|| cy - ry >= height
				|| (
						edgeColor == 0xff000000 && 
						fillColor == 0xff000000
				)
			)
			return;

			a1 = Util.pmod(a1, 360.0);
			a2 = Util.pmod(a2, 360.0);

		if (shapeAntiAlias) {
			aaCylinder(cx,cy,rx,ry,a1,a2,depthX,depthY,edgeColor,fillColor,lineWidth);
		} else
			iCylinder(cx,cy,rx,ry,a1,a2,depthX,depthY,edgeColor,fillColor,lineWidth);
	}

/**
* An ellipse edge which is drawn in the reverse direction.
*/	
	private static class AAREllipseEdge extends AAEllipseEdge
	{
		AAREllipseEdge(int cx, int cy, int rx, int ry, 
				double startX, double startY, double endX, double endY,
				int color, int width)
		{
			super(cx,cy, rx,ry, startX,startY, endX,endY,color, width);
			
			//now we want the other value
			maxIsStart = !maxIsStart;
		}
	}

  /**
   * Integer cylinder segment: the arc a1..a2 on the ellipse at (cx, cy), the same arc shifted by
   * (depthX, depthY), and two lines joining their ends.
   */
  private void iCylinder(int cx, int cy, int rx, int ry, double a1, double a2, int depthX, int depthY, int edgeColor,
      int fillColor, int lineWidth)
  {
    Edge.Range[] outline = makeOutline(rx, ry);
    XYPoint start = computeXY(outline, rx, ry, a1);
    XYPoint end = computeXY(outline, rx, ry, a2);
    int startX = start.x, startY = start.y, endX = end.x, endY = end.y;

    // Worst case is 3 arc pieces on each ellipse plus 2 lines: 3 + 3 + 2 = 8.
    final int maxEdge = 8;
    Edge[] eEdge = new Edge[maxEdge];
    int e = 0; // index of edge
    int rcx = cx + depthX;
    int rcy = cy + depthY;

    // Arcs are split at angle 0 (0, ry) and 180 (0, -ry), so each piece stays within one half of
    // the ellipse and meets a scanline at most once.
    if (a1 <= a2)
    {
      if (a2 <= 180.0 || a1 >= 180.0)
      {
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, endX, endY, edgeColor, lineWidth);
      }
      else
      {
        // the arc crosses the top of the ellipse: split it there
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, 0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, -ry, endX, endY, edgeColor, lineWidth);
      }
    }
    else
    {
      // a1 > a2 means the arc wraps through angle 0. From below 180 it passes 180 and then 0,
      // which gives three pieces.
      if (a1 < 180.0)
      {
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, 0, ry, edgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, 0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, -ry, 0, ry, edgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, ry, endX, endY, edgeColor, lineWidth);
      }
      else
      {
        // From above 180 to above 180 the arc passes 0 and then 180; if a2 <= 180 it passes only
        // 0.
        if (a2 > 180.0)
        {
          eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, edgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, 0, -ry, edgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, edgeColor, lineWidth);

          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, 0, ry, edgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, ry, 0, -ry, edgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, -ry, endX, endY, edgeColor, lineWidth);
        }
        else
        {
          // the arc crosses the bottom of the ellipse: split it there
          eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, edgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, edgeColor, lineWidth);

          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, startX, startY, 0, ry, edgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(rcx, rcy, outline, 0, ry, endX, endY, edgeColor, lineWidth);
        }
      }
    }
    // Screen y is cy - y. The two lines join end to shifted end and shifted start to start, which
    // closes the outline.
    eEdge[e++] = new LineEdge(cx + endX, cy - endY, cx + endX + depthX, cy - endY + depthY, edgeColor);
    eEdge[e++] = new LineEdge(cx + startX + depthX, cy - startY + depthY, cx + startX, cy - startY, edgeColor);

    edgeFill(eEdge, e, fillColor);
  }

  private void aaCylinder(int cx, int cy, int rx, int ry, double a1, double a2, int depthX, int depthY, int edgeColor,
      int fillColor, int lineWidth)
  {
    // Angle 0 maps to (0, ry), 90 to (rx, 0) and 180 to (0, -ry). Math.sin(Math.toRadians(180)) is
    // about 1.2e-16, so with rx = 100, startX would be about 1.2e-14. The snap below makes such
    // values equal the exact 0.0 used at the split points.
    double ra1 = Math.toRadians(a1);
    double ra2 = Math.toRadians(a2);
    double startX = rx * Math.sin(ra1);
    double startY = ry * Math.cos(ra1);
    double endX = rx * Math.sin(ra2);
    double endY = ry * Math.cos(ra2);
    // snap values close to zero onto the axes
    startX = Math.abs(startX) < 0.01 ? 0.0 : startX;
    startY = Math.abs(startY) < 0.01 ? 0.0 : startY;
    endX = Math.abs(endX) < 0.01 ? 0.0 : endX;
    endY = Math.abs(endY) < 0.01 ? 0.0 : endY;

    // Same worst case as iCylinder: 3 + 3 + 2 = 8.
    final int maxEdge = 8;
    AAEdge[] eEdge = new AAEdge[maxEdge];
    int e = 0; // index of edge
    int rcx = cx + depthX;
    int rcy = cy + depthY;

    if (a1 <= a2)
    {
      if (a2 <= 180.0 || a1 >= 180.0)
      {
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, endX, endY, edgeColor, lineWidth);
      }
      else
      {
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, -ry, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, -ry, endX, endY, edgeColor, lineWidth);
      }
    }
    else
    {
      if (a1 < 180.0)
      {
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, -ry, 0.0, ry, edgeColor, lineWidth);
        eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, ry, endX, endY, edgeColor, lineWidth);

        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, -ry, edgeColor, lineWidth);
        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, -ry, 0.0, ry, edgeColor, lineWidth);
        eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, ry, endX, endY, edgeColor, lineWidth);
      }
      else
      {
        if (a2 > 180.0)
        {
          eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
          eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, ry, 0.0, -ry, edgeColor, lineWidth);
          eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, -ry, endX, endY, edgeColor, lineWidth);

          eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
          eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, ry, 0.0, -ry, edgeColor, lineWidth);
          eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, -ry, endX, endY, edgeColor, lineWidth);
        }
        else
        {
          // With a2 == 0 the end point is (0, ry) itself, so a second piece would have zero
          // length.
          if (a2 > 0.0)
          {
            eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
            eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0.0, ry, endX, endY, edgeColor, lineWidth);

            eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
            eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, 0.0, ry, endX, endY, edgeColor, lineWidth);
          }
          else
          {
            // the arc ends at angle 0: only the part up to the bottom is needed
            eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);

            eEdge[e++] = new AAREllipseEdge(rcx, rcy, rx, ry, startX, startY, 0.0, ry, edgeColor, lineWidth);
          }
        }
      }
    }
    eEdge[e++] = new AALineEdge(cx + endX, cy - endY, cx + endX + depthX, cy - endY + depthY, edgeColor, true);
    eEdge[e++] = new AALineEdge(cx + startX + depthX, cy - startY + depthY, cx + startX, cy - startY, edgeColor,
        true);

    aaEdgeFill(eEdge, e, fillColor);
  }

  /**
   * Uses one color for both radial lines and the arcs.
   */
  void ringSector(int cx, int cy, int rx, int ry, int rx2, int ry2, double a1, double a2, int edgeColor, int fillColor,
      int lineWidth)
  {
    ringSectorEx(a1, a2, cx, cy, rx, ry, rx2, ry2, edgeColor, edgeColor, edgeColor, fillColor, lineWidth);
  }

  /**
   * The angles and colors reach sectorEx unchanged, before the reduction and conversion below.
   */
  public void ringSectorEx(double a1, double a2, int cx, int cy, int rx, int ry, int rx2, int ry2, int sEdgeColor,
      int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth)
  {
    {
      // If either ellipse has a non-positive radius, the ring degenerates to a sector of the other
      // ellipse.
      if (rx2 <= 0 || ry2 <= 0)
      {
        sectorEx(cx, cy, rx, ry, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
        return;
      }

      if (rx <= 0 || ry <= 0)
      {
        sectorEx(cx, cy, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
        return;
      }

      // The drawers compare angles against 0 and 180 and treat a1 > a2 as wrapping through 0.
      a1 = Util.pmod(a1, 360.0);
      a2 = Util.pmod(a2, 360.0);
      // Colors are converted before the test below, which compares the converted values with
      // 0xFF000000. In that test && binds tighter than ||, so it returns when both bounding boxes
      // lie off the area, or when all four colors equal 0xFF000000.
      sEdgeColor = getARGBColor(sEdgeColor);
      eEdgeColor = getARGBColor(eEdgeColor);
      aEdgeColor = getARGBColor(aEdgeColor);
      fillColor = getARGBColor(fillColor);

      // nothing to do if both ellipses are off the area or every color is fully transparent
      if ((cx + rx < 0 || cy + ry < 0 || cx - rx >= width || cy - ry >= height)
          && (cx + rx2 < 0 || cy + ry2 < 0 || cx - rx2 >= width || cy - ry2 >= height) || sEdgeColor == 0xFF000000
          && eEdgeColor == 0xFF000000 && aEdgeColor == 0xFF000000 && fillColor == 0xFF000000)
        return;

      if (shapeAntiAlias)
      {
        aaRingSector(cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
      }
      else
        iRingSector(cx, cy, rx, ry, rx2, ry2, a1, a2, sEdgeColor, eEdgeColor, aEdgeColor, fillColor, lineWidth);
    }
  }

  /**
   * Integer ring sector between two ellipses sharing the center (cx, cy). Arc endpoints are taken
   * from each ellipse's own outline.
   */
  private void iRingSector(int cx, int cy, int rx, int ry, int rx2, int ry2, double a1, double a2, int sEdgeColor,
      int eEdgeColor, int aEdgeColor, int fillColor, int lineWidth)
  {
    Edge.Range[] outline = makeOutline(rx, ry);
    Edge.Range[] outline2 = makeOutline2(rx2, ry2);
    XYPoint start = computeXY(outline, rx, ry, a1);
    XYPoint end = computeXY(outline, rx, ry, a2);
    XYPoint start2 = computeXY(outline2, rx2, ry2, a1);
    XYPoint end2 = computeXY(outline2, rx2, ry2, a2);

    int startX = start.x, startY = start.y, endX = end.x, endY = end.y, startX2 = start2.x, startY2 = start2.y, endX2 = end2.x, endY2 = end2.y;

    // At most 3 arc pieces per ellipse plus 2 radial lines: 8.
    final int maxEdge = 8;
    Edge[] eEdge = new Edge[maxEdge];
    int e = 0; // index of edge

    // Splits follow the same rule as iCylinder, at (0, ±ry) on the first ellipse and (0, ±ry2) on
    // the second.
    if (a1 <= a2)
    {
      if (a2 <= 180.0 || a1 >= 180.0)
      {
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, endX, endY, aEdgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, endX2, endY2, aEdgeColor, lineWidth);
      }
      else
      {
        // the arcs cross the top of the ellipses: split them there
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, aEdgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, aEdgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, 0, -ry2, aEdgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, -ry2, endX2, endY2, aEdgeColor, lineWidth);
      }
    }
    else
    {
      if (a1 < 180)
      {
        eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, -ry, aEdgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, 0, ry, aEdgeColor, lineWidth);
        eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, aEdgeColor, lineWidth);

        eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, 0, -ry2, aEdgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, -ry2, 0, ry2, aEdgeColor, lineWidth);
        eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, ry2, endX2, endY2, aEdgeColor, lineWidth);
      }
      else
      {
        if (a2 > 180.0)
        {
          eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, aEdgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, 0, -ry, aEdgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, -ry, endX, endY, aEdgeColor, lineWidth);

          eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, 0, ry2, aEdgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, ry2, 0, -ry2, aEdgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, -ry2, endX2, endY2, aEdgeColor, lineWidth);
        }
        else
        {
          // the arcs cross the bottom of the ellipses: split them there
          eEdge[e++] = new EllipseEdge(cx, cy, outline, startX, startY, 0, ry, aEdgeColor, lineWidth);
          eEdge[e++] = new EllipseEdge(cx, cy, outline, 0, ry, endX, endY, aEdgeColor, lineWidth);

          eEdge[e++] = new REllipseEdge(cx, cy, outline2, startX2, startY2, 0, ry2, aEdgeColor, lineWidth);
          eEdge[e++] = new REllipseEdge(cx, cy, outline2, 0, ry2, endX2, endY2, aEdgeColor, lineWidth);
        }
      }
    }
    // The end line uses eEdgeColor and the start line uses sEdgeColor; together they join the two
    // arcs into a closed outline.
    eEdge[e++] = new LineEdge(cx + endX, cy - endY, cx + endX2, cy - endY2, eEdgeColor);
    eEdge[e++] = new LineEdge(cx + startX2, cy - startY2, cx + startX, cy - startY, sEdgeColor);
    edgeFill(eEdge, e, fillColor);
  }

	/**
	 * Draws an anti-aliased ring sector between the angles a1 and a2, given in degrees.
	 */
	private void aaRingSector(int cx, int cy, int rx, int ry, int rx2, int ry2, double a1, double a2, int sEdgeColor, int eEdgeColor,
			int aEdgeColor, int fillColor, int lineWidth) {
		// Angles are measured clockwise from straight up: x = r*sin(a) and screen y = cy -
		// r*cos(a), so 0 is the top point, 90 the right and 180 the bottom.
		double ra1 = Math.toRadians(a1), ra2 = Math.toRadians(a2);
		double startX, startY, endX, endY, startX2, startY2, endX2, endY2;

		startX = rx * Math.sin(ra1);
		startY = ry * Math.cos(ra1);
		endX = rx * Math.sin(ra2);
		endY = ry * Math.cos(ra2);
		startX2 = rx2 * Math.sin(ra1);
		startY2 = ry2 * Math.cos(ra1);
		endX2 = rx2 * Math.sin(ra2);
		endY2 = ry2 * Math.cos(ra2);
		// Snap tiny components to 0 so that an endpoint at 0 or 180 degrees matches the split
		// points (0, +ry) and (0, -ry) exactly; Math.sin(Math.PI) is about 1.2e-16, not 0.
		startX = Math.abs(startX) < .01 ? 0 : startX;
		startY = Math.abs(startY) < .01 ? 0 : startY;
		endX = Math.abs(endX) < .01 ? 0 : endX;
		endY = Math.abs(endY) < .01 ? 0 : endY;
		startX2 = Math.abs(startX2) < .01 ? 0 : startX2;
		startY2 = Math.abs(startY2) < .01 ? 0 : startY2;
		endX2 = Math.abs(endX2) < .01 ? 0 : endX2;
		endY2 = Math.abs(endY2) < .01 ? 0 : endY2;

		setSector(fillColor, cx, cy, rx, ry);

		// At most six arc pieces plus the two closing lines, hence 8 slots.
		AAEdge[] eEdge = new AAEdge[8];
		int e = 0;

		// Each arc piece is split at the top (0, +ry) or bottom (0, -ry) point it passes, so every
		// piece stays on one side of the vertical axis.
		if (a1 <= a2) {
			if (a2 <= 180 || a1 >= 180) {
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, endX, endY, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, endX2, endY2, aEdgeColor, lineWidth);				
			} else {
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, -ry, aEdgeColor, lineWidth);
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, endX, endY, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, -ry2, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, -ry2, endX2, endY2, aEdgeColor, lineWidth);
			}
		} else {
			// a1 > a2 means the sector wraps through 0 degrees: an a1 below 180 passes the bottom
			// and then the top; otherwise only the top, plus the bottom again when a2 is also past
			// 180.
			if (a1 < 180) {
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, -ry, aEdgeColor, lineWidth);
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, 0, +ry, aEdgeColor, lineWidth);
				eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, +ry, endX, endY, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, -ry2, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, -ry2, 0, +ry2, aEdgeColor, lineWidth);
				eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, +ry2, endX2, endY2, aEdgeColor, lineWidth);
			} else {
				if (a2 > 180) {
					eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, +ry, aEdgeColor, lineWidth);
					eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, +ry, 0, -ry, aEdgeColor, lineWidth);
					eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, endX, endY, aEdgeColor, lineWidth);
					eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, +ry2, aEdgeColor, lineWidth);
					eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, +ry2, 0, -ry2, aEdgeColor, lineWidth);
					eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, -ry2, endX2, endY2, aEdgeColor, lineWidth);
				} else {
					if (a2 > 0) {
						eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, +ry, aEdgeColor, lineWidth);
						eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, 0, +ry, endX, endY, aEdgeColor, lineWidth);
						eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, +ry2, aEdgeColor, lineWidth);
						eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, 0, +ry2, endX2, endY2, aEdgeColor, lineWidth);
					} else {
						eEdge[e++] = new AAEllipseEdge(cx, cy, rx, ry, startX, startY, 0, +ry, aEdgeColor, lineWidth);
						eEdge[e++] = new AAREllipseEdge(cx, cy, rx2, ry2, startX2, startY2, 0, +ry2, aEdgeColor, lineWidth);
					}
				}
			}
		}
		// The two radial lines, outer end to inner end and inner start to outer start, close the
		// outline between the outer arcs and the reversed inner arcs.
		eEdge[e++] = new AALineEdge(cx + endX, cy - endY, cx + endX2, cy - endY2, eEdgeColor, true);
		eEdge[e++] = new AALineEdge(cx + startX2, cy - startY2, cx + startX, cy - startY, sEdgeColor, true);
		aaEdgeFill(eEdge, e, fillColor, true);
	}

	/**
	 * Draws an outlined (aliased or anti-aliased) circle, optionally filling it.
	 */
	public void circle(int cx, int cy, int rx, int ry, int edgeColor, int fillColor, int lineWidth) {
		edgeColor = getARGBColor(edgeColor);
		fillColor = getARGBColor(fillColor);

		// Nothing is drawn when a radius is not positive, the bounding box lies wholly off the
		// buffer, or both colors equal 0xFF000000, which these routines treat as no color.
		if (rx <= 0 || ry <= 0 || cx + rx < 0 || cy + ry < 0 || cx - rx >= width || cy - ry >= height
				|| (edgeColor == 0xFF000000 && fillColor == 0xFF000000))
			return;

		setSector(fillColor, cx, cy, rx, ry);

		if (shapeAntiAlias) {
			aaCircle(cx, cy, rx, ry, edgeColor, fillColor, lineWidth);
		} else
			iCircle(cx, cy, rx, ry, edgeColor, fillColor, lineWidth);
	}

	private void iCircle(int cx, int cy, int rx, int ry, int edgeColor, int fillColor, int lineWidth) {
		Edge.Range[] outline = makeOutline(rx, ry);

		// Rows 1.. are mirrored above and below the center; only the pixels strictly inside the
		// outline are filled, and the center row uses the full radius.
		if (fillColor != 0xFF000000) {
			for (int y = 1; y < outline.length; y++) {
				Edge.Range r = outline[y];
				if (r.first > 0) {
					hline(cx - r.first + 1, cx + r.first - 1, cy - y, fillColor);
					hline(cx - r.first + 1, cx + r.first - 1, cy + y, fillColor);
				}
			}

			hline(cx - rx + 1, cx + rx - 1, cy, fillColor);
		}

		// The four quadrant passes start at row 0 in only two of them, so no pixel of the center
		// row is plotted twice.
		if (edgeColor != 0xFF000000) {
			int y;
			for (y = outline.length - 1; y >= 0; y--) {
				Edge.Range r = outline[y];
				for (int x = r.first; x <= r.second; x++) {
					pixel(cx + x, cy - y, edgeColor);
				}
			}
			for (y = 1; y < outline.length; y++) {
				Edge.Range r = outline[y];
				for (int x = r.second; x >= r.first; x--) {
					pixel(cx + x, cy + y, edgeColor);
				}
			}
			for (y = outline.length - 1; y >= 0; y--) {
				Edge.Range r = outline[y];
				for (int x = r.first; x <= r.second; x++) {
					pixel(cx - x, cy + y, edgeColor);
				}
			}
			for (y = 1; y < outline.length; y++) {
				Edge.Range r = outline[y];
				for (int x = r.second; x >= r.first; x--) {
					pixel(cx - x, cy - y, edgeColor);
				}
			}
		}
	}

	private void aaCircle(int cx, int cy, int rx, int ry, int edgeColor, int fillColor, int lineWidth) {
		AAEdge eEdge[] = { new AAEllipseEdge(cx, cy, rx, ry, 0, ry, 0, -ry, edgeColor, lineWidth),
				new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, 0, ry, edgeColor, lineWidth) };

		aaEdgeFill(eEdge, 2, fillColor);
	}

	/**
	 * Draws an outlined (aliased or anti-aliased) ring, optionally filling it. If rx2 or ry2
	 * is not positive, a circle with rx and ry is drawn instead; otherwise, if rx or ry is
	 * not positive, a circle with rx2 and ry2 is drawn.
	 */
	public void ring(int cx, int cy, int rx, int ry, int rx2, int ry2, int edgeColor, int fillColor, int lineWidth) {
		if (rx2 <= 0 || ry2 <= 0)
			circle(cx, cy, rx, ry, edgeColor, fillColor, lineWidth);
		else if (rx <= 0 || ry <= 0)
			circle(cx, cy, rx2, ry2, edgeColor, fillColor, lineWidth);
		else {
			edgeColor = getARGBColor(edgeColor);
			fillColor = getARGBColor(fillColor);

			// Skipped only when both ellipses lie wholly off the buffer; one overlapping is enough
			// to draw.
			if ((cx + rx < 0 || cy + ry < 0 || cx - rx >= width || cy - ry >= height)
					&& (cx + rx2 < 0 || cy + ry2 < 0 || cx - rx2 >= width || cy - ry2 >= height))
				return;
			if (edgeColor == 0xFF000000 && fillColor == 0xFF000000)
				return;

			if (shapeAntiAlias)
				aaRing(cx, cy, rx, ry, rx2, ry2, edgeColor, fillColor, lineWidth);
			else
				iRing(cx, cy, rx, ry, rx2, ry2, edgeColor, fillColor, lineWidth);
		}
	}

	private void iRing(int cx, int cy, int rx, int ry, int rx2, int ry2, int edgeColor, int fillColor, int lineWidth) {
		Edge.Range[] outline = makeOutline(rx, ry);
		Edge.Range[] outline2 = makeOutline2(rx2, ry2);

		Edge edge[] = { new EllipseEdge(cx, cy, outline, 0, ry, 0, -ry, edgeColor, width),
				new EllipseEdge(cx, cy, outline, 0, -ry, 0, ry, edgeColor, width),
				new EllipseEdge(cx, cy, outline2, 0, ry2, 0, -ry2, edgeColor, width),
				new EllipseEdge(cx, cy, outline2, 0, -ry2, 0, ry2, edgeColor, width) };

		edgeFill(edge, 4, fillColor);
	}

	private void aaRing(int cx, int cy, int rx, int ry, int rx2, int ry2, int edgeColor, int fillColor, int lineWidth) {
		AAEdge eEdge[] = { new AAEllipseEdge(cx, cy, rx, ry, 0, ry, 0, -ry, edgeColor, lineWidth),
				new AAEllipseEdge(cx, cy, rx, ry, 0, -ry, 0, ry, edgeColor, lineWidth),
				new AAEllipseEdge(cx, cy, rx2, ry2, 0, ry2, 0, -ry2, edgeColor, lineWidth),
				new AAEllipseEdge(cx, cy, rx2, ry2, 0, -ry2, 0, ry2, edgeColor, lineWidth) };

		aaEdgeFill(eEdge, 4, fillColor);
	}

	// -------------------------------------------------------------------------
	// Drawing
	// -------------------------------------------------------------------------

	/**
	 * Fills a region bounded by the border color.
	 */
	public void fill(int x, int y, int color, int borderColor) {

		color = getARGBColor(color);
		borderColor = getARGBColor(borderColor);

		int i = y * width + x;

		// The clip tests come before pixels[i] and short-circuit, so an out-of-range x or y never
		// indexes the array. An already matching pixel leaves nothing to fill.
		if (y < clipTop || y > clipBottom || x < clipLeft || x > clipRight || color == 0xFF000000 || pixels[i] == color
				|| pixels[i] == borderColor)
			return;

		borderFill(x, y, color, borderColor);
	}

	public void fill2(int x, int y, int color, int borderColor) {
		fill(x, y, color, borderColor);
	}

	/**
	 * Replaces a continuous region of the old image color with the specified
	 * color.
	 */
	public void fill(int x, int y, int color) {

		color = getARGBColor(color);

		int i = y * width + x;

		// The clip tests guard pixels[i] as in the bordered fill; a pixel already of the new color
		// leaves nothing to replace.
		if (y < clipTop || y > clipBottom || x < clipLeft || x > clipRight || color == 0xFF000000 || pixels[i] == color)
			return;

		replaceFill(x, y, color, pixels[i]);
	}

	/**
	 * Draws an anchored rectangular area in this image. Clipping is performed,
	 * so an image that is partially out of bounds will not throw an exception.
	 */
	public void merge(DrawArea src, int x, int y, int align, int transparency) {
		merge(src.pixels, src.getWidth(), x, y, align, transparency);
	}

	void merge(int[] srcPixels, int srcWidth, int x, int y, int align, int transparency) {

		// A transparency of 255 or more draws nothing; 0 copies the source pixels unchanged.
		if (null != srcPixels && transparency < 255) {
			// srcWidth must be positive; the height is whatever whole rows the array holds.
			int srcHeight = srcPixels.length / srcWidth;

			x -= util.alignX(srcWidth, align);
			y -= util.alignY(srcHeight, align);

			// Clip the source to the buffer. Example: x = -3, srcWidth 10, buffer width 5 gives
			// startX 3 and endX 8, so source columns 3..7 land on columns 0..4.
			int startX = Math.max(-x, 0);
			int startY = Math.max(-y, 0);
			int endX = Math.min(srcWidth, width - x);
			int endY = Math.min(srcHeight, height - y);

			for (int i = startY; i < endY; i++) {
				final int yOffset = i * srcWidth;

				for (int j = startX; j < endX; j++) {
					int c = srcPixels[yOffset + j];
					if (transparency > 0) {
						int t = (c >> 24) & 0xff;
						// Alpha is stored inverted (0 opaque), so 255 - t is opacity and the two
						// opacities multiply. Example: t = 0, transparency = 128 gives 255 -
						// 255*127/255 = 128; t = 100, transparency = 51 gives 255 - 155*204/255 =
						// 131.
						t = 255 - (255 - t) * (255 - transparency) / 255;
						c = (c & 0x00ffffff) | (t << 24);
					}
					pixelNoBrush(x + j, y + i, c);
				}
			}
		}
	}

	/**
	 * Draws an image in this image repeatedly, starting at the upper-left corner,
	 * with the given transparency.
	 */
	public void tile(DrawArea tileImage, int transparency) {
		// Returns only when both tile sides are 0.
		if (tileImage.getWidth() + tileImage.getHeight() <= 0)
			return;

		for (int y = 0; y < height; y += tileImage.getHeight()) {
			for (int x = 0; x < width; x += tileImage.getWidth()) {
				merge(tileImage, x, y, 7, transparency);
			}
		}
	}

	// -------------------------------------------------------------------------
	// I/O
	// -------------------------------------------------------------------------
   // =========================================================================
   // Resource lookup helpers
	private static String fileSearchPath;
	/**
	 * These search settings are static, so setting one through any instance changes it for all
	 * instances.
	 */
	private static String classSearchPath;
	private static ClassLoader classSearchLoader = DrawArea.class.getClassLoader();
	private static URL urlSearchPath;

	/**
	 * Specifies the search path used by the file load functions.
	 * 
	 * @param path
	 *            the file path to search
	 * @see #load(String,boolean)
	 */
	public void setSearchPath(String path) {
		fileSearchPath = path;
	}

	/**
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public void setSearchPath(ClassLoader loader) {
		setSearchPath(loader, null);
	}

	/**
	 * Specifies the class loader and path used when loading an image as a resource.
	 * 
	 * @param loader
	 *            the class loader used to load resources
	 * @param path
	 *            the path to search
	 * @see #load(String,boolean)
	 */
	public void setSearchPath(ClassLoader loader, String path) {
		classSearchLoader = loader;
		classSearchPath = path;
	}

	/**
	 * @see #setSearchPath(ClassLoader)
	 */
	public void setSearchPath2(ClassLoader loader) {
		setSearchPath(loader);
	}

	/**
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public void setSearchPath2(ClassLoader loader, String path) {
		setSearchPath(loader, path);
	}

	/**
	 * Specifies the search path used when loading an image from a URL.
	 * 
	 * @param path
	 *            the server path to search
	 * @see #load(String,boolean)
	 */
	public void setSearchPath(URL path) {
		urlSearchPath = path;
	}

	/**
	 * @see #setSearchPath(URL)
	 */
	public void setSearchPath4(URL path) {
		setSearchPath(path);
	}

	/**
	 * Loads an image from a file. The file path should include the file name and extension.
	 * Files ending in .wmp or .wbmp are loaded as WMP images; other files are loaded with ImageIO.
	 * 
	 * @param filename
	 *            points to an image for loading
	 * @param cache
	 *            true if the loaded image should be saved in a table that is
	 *            checked to see if a file is already open before attempting to open
	 *            it again
	 * @see #setSearchPath(String)
	 * @see #setSearchPath(ClassLoader,String)
	 * @see #setSearchPath(URL)
	 */
	public boolean load(String filename, boolean cache) {
		// Only the .wbmp and .wmp extensions select loadWMP; every other name goes through
		// ImageIO.
		if (hasExtension(filename, ".wbmp") || hasExtension(filename, ".wmp"))
			return loadWMP(filename);
		return loadImage(filename, cache);
	}

	/**
	 * Loads an image from an AWT or browser application. This function waits
	 * until the image is loaded before returning.
	 */
	public void load(Image img) throws InterruptedException {
		load(img, 0);
	}

	/**
	 * Loads an image from an AWT or browser application, optionally timing out
	 * before the image is loaded completely.
	 * 
	 * @param ms
	 *            the length of time to wait for an image to load completely,
	 *            in milliseconds. If ms equals zero, the function waits until the
	 *            image is fully loaded; if ms is greater than zero, the function
	 *            stops waiting after ms milliseconds.
	 */
	public void load(Image img, long ms) throws InterruptedException {
		// forceRGB true makes PixelGrabber return an int[] of default ARGB pixels; ms 0 waits
		// until the grab completes.
		PixelGrabber pg = new PixelGrabber(img, 0, 0, -1, -1, true);
		pg.grabPixels(ms);
		setPixels(pg.getWidth(), pg.getHeight(), (int[]) pg.getPixels());
		// Invert the alpha channel.
		for (int i = 0; i < pixels.length; i++)
			pixels[i] ^= 0xff000000;
	}

	private static final int PIXELS_INDEX = 0;
	private static final int WIDTH_INDEX = PIXELS_INDEX + 1;

	private static boolean loadImageFromCache(DrawArea da, Map<Object, Object> cache, Object mainKey) {
		int pixels[] = (int[]) cache.get(mainKey);
		if (pixels == null)
			return false;
		int w = ((Integer) cache.get(mainKey + "@w")).intValue();
		da.setPixels(w, pixels.length / w, pixels);
		return true;
	}

	/**
	 * Returns null when the stream is null, ImageIO finds no reader, or any exception occurs;
	 * otherwise returns the pixels and the boxed width at indices 0 and 1.
	 */
	private static Object[] loadImage(DrawArea da, InputStream input) {
		int[] pixels;
		int w;

		try {
			if (input == null)
				return null;
			BufferedImage bimg = ImageIO.read(input);
			input.close();

			if (bimg == null)
				return null;

			w = bimg.getWidth();
			int h = bimg.getHeight();
			pixels = new int[w * h];
			bimg.getRGB(0, 0, w, h, pixels, 0, w);

			// Flip alpha from ImageIO's ARGB into the inverted form this buffer stores.
			for (int i = 0; i < pixels.length; i++)
				pixels[i] ^= 0xff000000;

			da.setPixels(w, h, pixels);
		} catch (Exception e) {
			return null;
		}

		return new Object[] { pixels, w };
	}

	private static void cachePixelsAndWidth(Map<Object, Object> cache, Object mainKey, Object pixelsAndWidth[]) {
		cache.put(mainKey, pixelsAndWidth[0]);
		cache.put(mainKey + "@w", pixelsAndWidth[1]);
	}

	private static boolean loadImage(DrawArea da, URL fileURL, boolean cache) {
		// The cache is consulted even when cache is false, so an image cached earlier is reused.
		if (loadImageFromCache(da, imagesByURLCache, fileURL))
			return true;

		try {
			InputStream f;
			f = fileURL.openStream();
	
			Object pixelsAndWidth[] = loadImage(da, f);
			if (pixelsAndWidth == null)
				return false;
	
			if (cache)
				cachePixelsAndWidth(imagesByURLCache, fileURL, pixelsAndWidth);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	private static boolean loadImage(DrawArea da, String filename, boolean cache) {
		if (loadImageFromCache(da, imagesByNameCache, filename))
			return true;
		
		try {
			InputStream f = loadResource(filename);
	
			Object pixelsAndWidth[] = loadImage(da, f);
			if (pixelsAndWidth == null)
				return false;
	
			if (cache)
				cachePixelsAndWidth(imagesByNameCache, filename, pixelsAndWidth);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean loadImage(URL fileURL, boolean cache) {
		return loadImage(this, fileURL, cache);
	}

	public boolean loadImage(String filename, boolean cache) {
		return loadImage(this, filename, cache);
	}

	/**
	 * Loads a .gif image into this image.
	 * 
	 * @param filename
	 *            points to an image for loading
	 * @see #setSearchPath(String)
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public boolean loadGIF(String filename) {

		try {
			InputStream f = loadResource(filename);
			if (f == null)
				return false;
			InputStream buffered = new BufferedInputStream(f);

			loadGIF(buffered);

			buffered.close();
			f.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Loads a gif image into this image from an input stream. If you are loading a gif image
	 * from a file, you can use loadGIF/1.
	 */
	public void loadGIF(InputStream f) throws IOException {
		GIFReader reader = new GIFReader(f);

		reader.read(1);
		setPixels(reader.getWidth(), reader.getHeight(), reader.getPixels());
	}

	/**
	 * Shared by all instances; Hashtable synchronizes each call and rejects null keys.
	 */
	private static Map<Object, Object> imagesByNameCache = new Hashtable<Object, Object>();
	private static Map<Object, Object> imagesByURLCache = new Hashtable<Object, Object>();

	/**
	 * Loads a .png image into this image.
	 * 
	 * @param filename
	 *            points to an image for loading
	 * @see #setSearchPath(String)
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public boolean loadPNG(String filename) {

		try {
			InputStream f = loadResource(filename);
			if (f == null)
				return false;
			InputStream buffered = new BufferedInputStream(f);

			loadPNG(buffered);

			buffered.close();
			f.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Loads a .png image into this image from an input stream. The stream
	 * may be opened from a URL, file or any other source.
	 */
	public void loadPNG(InputStream f) throws IOException {
		PNGReader reader = new PNGReader(f);

		reader.read();
		setPixels(reader.getWidth(), reader.getHeight(), reader.getPixels());
	}

	/**
	 * Loads a .jpg image into this image.
	 * 
	 * @param filename
	 *            points to an image for loading
	 * @see #setSearchPath(String)
	 * @see #setSearchPath(ClassLoader,String)
	 */
	public boolean loadJPG(String filename) {

		try {
			InputStream f = loadResource(filename);
			if (f == null)
				return false;
			InputStream buffered = new BufferedInputStream(f);

			loadJPG(buffered);

			buffered.close();
			f.close();

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void loadJPG(InputStream f) throws IOException {
		BufferedImage img = ImageIO.read(f);
		Object obj = img.getRaster().getDataElements(0, 0, img.getWidth(), img.getHeight(), null);
		// A byte raster is read as one gray byte per pixel and spread into the red, green and blue
		// bytes with alpha 0.
		if (obj instanceof byte[]) {
			byte src[] = (byte[]) obj;
			int dest[] = new int[src.length];

			for (int i = 0; i < dest.length; i++) {
				int gray = src[i] & 0xff;
				dest[i] = (gray << 16) | (gray << 8) | gray;
			}
			setPixels(img.getWidth(), img.getHeight(), dest);
		} else {
			// Alpha is cleared to 0, the stored value the inverted-alpha loaders give opaque
			// pixels.
			setPixels(img.getWidth(), img.getHeight(), (int[]) obj);
			// Clear the alpha channel.
			for (int i = 0; i < pixels.length; i++)
				pixels[i] &= 0xffffff;
		}
	}
	/**
	 * The capacity starts at 128, but no entry counts as valid until colorTableSize covers it.
	 */
	private int[] colorTable = new int[128]; // Cached colors
	private int colorTableSize = 0; // In colorTable, index 0 .. colorTableSize
	// is valid
	private HashMap<Long, Integer> codedColors = new HashMap<Long, Integer>(); // Cache of coded colors


	// Load image of wmp format
	public boolean loadWMP(String filename) {
		try {
			// A null stream means the resource could not be opened, reported as false.
			InputStream f = loadResource(filename);
			if (f == null)
				return false; // Open failure
			InputStream s = new BufferedInputStream(f);
			loadWMP(s);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void loadWMP(InputStream f) throws IOException {
		WBMPReader r = new WBMPReader();
		int[] p = r.read(f);
		setPixels(r.getWidth(), r.getHeight(), p);
	}

	/**
	 * Transform with the affine matrix [a b c; d e f].
	 *
	 * @param blur blur radius
	 * @param ft fill method. Can be or combination of
	 *             0: fill with black
	 *             1: fill with bgColor
	 *             2: copy color from nearest pixel
	 * @param bgColor default color of the blank background
	 */
	public void rAffineTransform(double a, double b, double c,
	                             double d, double e, double f,
	                             int bgColor, int ft, double blur) {
		generalXYTransform(new RAffineTransform(a, b, c, d, e, f),
				bgColor, ft, blur);
	}

	/**
	 * Transform with the affine matrix [a b c; d e f].
	 */
	public void rAffineTransform(double a, double b, double c, double d,
	                             double e, double f, int bgColor, int ft) {
		rAffineTransform(a, b, c, d, e, f, bgColor, ft, 1);
	}

	/**
	 * Transform with the affine matrix [a b c; d e f].
	 */
	public void rAffineTransform(double a, double b, double c, double d,
	                             double e, double f, int bgColor) {
		rAffineTransform(a, b, c, d, e, f, bgColor, 1, 1);
	}

	/**
	 * Transform with the affine matrix [a b c; d e f].
	 */
	public void rAffineTransform(double a, double b, double c, double d,
	                             double e, double f) {
		rAffineTransform(a, b, c, d, e, f, 0xffffff, 1, 1);
	}

	/**
	 * Transform with the inverse of the affine matrix [a b c; d e f].
	 *
	 * @param blur blur radius
	 */
	public void affineTransform(double a, double b, double c, double d,
	                            double e, double f, int bgColor, int ft, double blur) {
		// A zero determinant has no inverse, so the image is left unchanged. Otherwise the inverse
		// matrix is passed to rAffineTransform.
		double divisor = a * e - b * d;
		if (divisor == 0)
			return; // Avoid dividing by zero.
		rAffineTransform(e / divisor, -b / divisor, (f * b - c * e) / divisor, -d / divisor, a / divisor,
				(c * d - f * a) / divisor, bgColor, ft, blur);
	}

	/**
	 * Transform with the inverse of the affine matrix [a b c; d e f].
	 */
	public void affineTransform(double a, double b, double c, double d,
	                            double e, double f, int bgColor, int ft) {
		affineTransform(a, b, c, d, e, f, bgColor, ft, 1);
	}

	/**
	 * Transform with the inverse of the affine matrix [a b c; d e f].
	 */
	public void affineTransform(double a, double b, double c, double d,
	                            double e, double f, int bgColor) {
		affineTransform(a, b, c, d, e, f, bgColor, 1, 1);
	}

	/**
	 * Transform with the inverse of the affine matrix [a b c; d e f].
	 */
	public void affineTransform(double a, double b, double c, double d,
	                            double e, double f) {
		affineTransform(a, b, c, d, e, f, 0xffffff, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a sphere. The radius is
	 * (diameterW, diameterH)/2 and the sphere center is at (width, height)/2
	 *
	 * @param diameterW resize parameter
	 * @param diameterH resize parameter
	 */
	public void sphereTransform(int diameterW, int diameterH, int bgColor,
	                            int ft, double blur) {
		generalXYTransform(new SphereTransform(diameterW, diameterH, width, height),
				bgColor, ft, blur);
	}

	/**
	 * Transform to simulate the view of putting image on a sphere. The radius is
	 * (diameterW, diameterH)/2 and the sphere center is at (width, height)/2
	 *
	 * @param diameterW resize parameter
	 * @param diameterH resize parameter
	 */
	public void sphereTransform(int diameterW, int diameterH, int bgColor, int ft) {
		sphereTransform(diameterW, diameterH, bgColor, ft, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a sphere. The radius is
	 * (diameterW, diameterH)/2 and the sphere center is at (width, height)/2
	 *
	 * @param diameterW resize parameter
	 * @param diameterH resize parameter
	 */
	public void sphereTransform(int diameterW, int diameterH, int bgColor) {
		sphereTransform(diameterW, diameterH, bgColor, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a sphere. The radius is
	 * (diameterW, diameterH)/2 and the sphere center is at (width, height)/2
	 *
	 * @param diameterW resize parameter
	 * @param diameterH resize parameter
	 */
	public void sphereTransform(int diameterW, int diameterH) {
		sphereTransform(diameterW, diameterH, 0xffffff, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at height/2
	 *
	 * @param diameter resize parameter
	 */
	public void hCylinderTransform(int diameter, int bgColor, int ft, double blur) {
		generalXYTransform(new HCylinderTransform(diameter, height), bgColor, ft, blur);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at height/2
	 *
	 * @param diameter resize parameter
	 */
	public void hCylinderTransform(int diameter, int bgColor, int ft) {
		hCylinderTransform(diameter, bgColor, ft, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at height/2
	 */
	public void hCylinderTransform(int diameter, int bgColor) {
		hCylinderTransform(diameter, bgColor, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at height/2
	 */
	public void hCylinderTransform(int diameter) {
		hCylinderTransform(diameter, 0xffffff, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at width/2
	 *
	 * @param diameter resize parameter
	 */
	public void vCylinderTransform(int diameter, int bgColor, int ft, double blur) {
		generalXYTransform(new VCylinderTransform(diameter, width), bgColor, ft, blur);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at width/2
	 *
	 * @param diameter resize parameter
	 */
	public void vCylinderTransform(int diameter, int bgColor, int ft) {
		vCylinderTransform(diameter, bgColor, ft, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at width/2
	 */
	public void vCylinderTransform(int diameter, int bgColor) {
		vCylinderTransform(diameter, bgColor, 1, 1);
	}

	/**
	 * Transform to simulate the view of putting image on a cylinder. The radius is
	 * diameter/2 and the cylinder center is at width/2
	 */
	public void vCylinderTransform(int diameter) {
		vCylinderTransform(diameter, 0xffffff, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform(int height1, int bgColor, int ft, double blur) {
		// -1 selects the full image height.
		if (height1 == -1)
			height1 = height;
		generalXYTransform(new VTriangleTransform(height1, width, height), bgColor, ft, blur);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform(int height1, int bgColor, int ft) {
		vTriangleTransform(height1, bgColor, ft, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform(int height1, int bgColor) {
		vTriangleTransform(height1, bgColor, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform(int height1) {
		vTriangleTransform(height1, 0xffffff, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void vTriangleTransform() {
		vTriangleTransform(-1, 0xffffff, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform(int width1, int bgColor, int ft, double blur) {
		// -1 selects the full image width.
		if (width1 == -1)
			width1 = width;
		generalXYTransform(new HTriangleTransform(width1, width, height), bgColor, ft, blur);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform(int width1, int bgColor, int ft) {
		hTriangleTransform(width1, bgColor, ft, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform(int width1, int bgColor) {
		hTriangleTransform(width1, bgColor, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform(int width1) {
		hTriangleTransform(width1, 0xffffff, 1, 1);
	}

	/**
	 * Transform upper part to simulate the wind blowing to top right
	 */
	public void hTriangleTransform() {
		hTriangleTransform(-1, 0xffffff, 1, 1);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx, double ky, int bgColor, int ft, double blur) {
		// This matrix has determinant (1+kx*ky) - kx*ky = 1, so it is never singular and preserves
		// area.
		rAffineTransform(1 + kx * ky, -kx, 0, -ky, 1, 0,
				bgColor, ft, blur);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx, double ky, int bgColor, int ft) {
		shearTransform(kx, ky, bgColor, ft, 1);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx, double ky, int bgColor) {
		shearTransform(kx, ky, bgColor, 1, 1);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx, double ky) {
		shearTransform(kx, ky, 0xffffff, 1, 1);
	}

	/**
	 * shear: x' = x - ky*y; y' = y - kx*x
	 */
	public void shearTransform(double kx) {
		shearTransform(kx, 0, 0xffffff, 1, 1);
	}

	/**
	 * Wave transform: a sine wave, or a triangle wave if longitudinal is true,
	 * with the given period and amplitude along the given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle, boolean longitudinal,
	                          int bgColor, int ft, double blur) {
		// period must be positive, since a negative one throws NegativeArraySizeException. Each
		// array holds one offset per step of a single period.
		double[] xOffset = new double[period];
		double[] yOffset = new double[period];
		double xStep = Math.sin(Math.toRadians(direct));
		double yStep = Math.cos(Math.toRadians(direct));
		// Swapping the components turns the displacement by 90 degrees. For direct 0 a transverse
		// wave moves along y (0, 1) and a longitudinal one along x (1, 0).
		if (longitudinal) {
			double temp = xStep;
			xStep = yStep;
			yStep = temp;
		}
		for (int i = 0; i < period; i++) {
			double ampLevel;
			if (longitudinal) {
				// Triangle wave
				if (i < period / 4)
					ampLevel = 4 * i * amplitude / period;
				else if (i < period * 3 / 4)
					ampLevel = amplitude * (2.0 - 4.0 * i / period);
				else
					ampLevel = amplitude * (4.0 * i / period - 4.0);
			} else
				ampLevel = amplitude * Math.sin(Math.toRadians(startAngle + 360.0 * i / period));
			xOffset[i] = xStep * ampLevel;
			yOffset[i] = yStep * ampLevel;
		}
		generalXYTransform(new WaveTransform(xOffset, yOffset, longitudinal),
				bgColor, ft, blur);
	}

	/**
	 * Wave transform: a sine wave, or a triangle wave if longitudinal is true,
	 * with the given period and amplitude along the given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle,
	                          boolean longitudinal, int bgColor, int ft) {
		waveTransform(period, amplitude, direct, startAngle, longitudinal, bgColor, ft, 1);
	}

	/**
	 * Wave transform: a sine wave, or a triangle wave if longitudinal is true,
	 * with the given period and amplitude along the given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle,
	                          boolean longitudinal, int bgColor) {
		waveTransform(period, amplitude, direct, startAngle, longitudinal, bgColor, 1, 1);
	}

	/**
	 * Wave transform: a sine wave, or a triangle wave if longitudinal is true,
	 * with the given period and amplitude along the given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle,
	                          boolean longitudinal) {
		waveTransform(period, amplitude, direct, startAngle, longitudinal, 0xffffff, 1, 1);
	}

	/**
	 * Wave transform: a sine wave with the given period and amplitude along the
	 * given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct, double startAngle) {
		waveTransform(period, amplitude, direct, startAngle, false, 0xffffff, 1, 1);
	}

	/**
	 * Wave transform: a sine wave with the given period and amplitude along the
	 * given direction.
	 */
	public void waveTransform(int period, double amplitude, double direct) {
		waveTransform(period, amplitude, direct, 0, false, 0xffffff, 1, 1);
	}

	/**
	 * Wave transform: a sine wave with the given period and amplitude.
	 */
	public void waveTransform(int period, double amplitude) {
		waveTransform(period, amplitude, 0, 0, false, 0xffffff, 1, 1);
	}

	/**
	 * Save image
	 */
	public boolean out(String filename) {
		// Formats are chosen by extension. An unrecognized extension falls back to PNG.
		if (hasExtension(filename, ".gif")) // GIF file, without alpha channel
			return outGIF(filename);
		if (hasExtension(filename, ".jpg") ||
				hasExtension(filename, ".jpeg")) // JPEG file, without alpha channel
			return outJPG(filename, 80);
		if (hasExtension(filename, ".png")) // PNG file, with alpha channel
			return outPNG(filename);
		if (hasExtension(filename, ".wbmp") ||
				hasExtension(filename, ".wmp")) // WMP file, black-white bitmap
			return outWMP(filename);
		if (hasExtension(filename, ".bmp")) // BMP file, without alpha channel
			return outBMP(filename);
		return outPNG(filename);
	}

	public boolean outGIF(String filename) {
		// Any failure, including an open failure, is reported only as false.
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outGIF(s);
			// Closing the buffered stream first flushes it into the file stream.
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean outPNG(String filename) {
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outPNG(s);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean outJPG(String filename, int quality) {
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outJPG(s, quality);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean outJPG(String filename) {
		return outJPG(filename, 80);
	}

	public boolean outWMP(String filename) {
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outWMP(s);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean outBMP(String filename) {
		try {
			OutputStream f = new FileOutputStream(filename);
			OutputStream s = new BufferedOutputStream(f);
			outBMP(s);
			s.close();
			f.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The 32 KB is only an initial capacity. On any failure null is returned instead of bytes.
	 */
	public byte[] outGIF() {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream(32768);
			outGIF(s);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outGIF2() {
		return outGIF();
	}

	public byte[] outPNG() {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream(65536);
			outPNG(s);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outPNG2() {
		return outPNG();
	}

	public byte[] outJPG(int quality) {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream(32768);
			outJPG(s, quality);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outJPG() {
		return outJPG(80);
	}

	public byte[] outJPG2(int quality) {
		return outJPG(quality);
	}

	public byte[] outJPG2() {
		return outJPG();
	}

	public byte[] outWMP() {
		try {
			ByteArrayOutputStream s = new ByteArrayOutputStream(32768);
			outWMP(s);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outWMP2() {
		return outWMP();
	}

	public byte[] outBMP() {
		try {
			// The initial capacity is the exact size of a 24-bit BMP. Each row of 3 bytes per
			// pixel is padded to a multiple of 4, and 54 header bytes are added. For example,
			// width 10 gives 32 bytes per row.
			ByteArrayOutputStream s = new ByteArrayOutputStream((width * 3 + 3) / 4 * 4 * height + 54);
			outBMP(s);
			s.close();
			return s.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	public byte[] outBMP2() {
		return outBMP();
	}

	/**
	 * @return Image of the drawarea
	 */
	public Image outImage() {
		if (null == pixels)
			return null;
		int[] ret = pixels.clone();
		for (int i = 0; i < ret.length; i++)
			ret[i] ^= 0xff000000; // Transparent and opaque is reversed
		return Toolkit.getDefaultToolkit()
				.createImage(new MemoryImageSource(
						width, height, ret, 0, width));
	}

	/**
	 * Sets how the picture is saved to gif/png file or the image background.
	 *
	 * @param m 0(Ignore): simply add transparent/empty pixels to rgb palette;
	 *             1(Auto): generate a new rgb palette (ignore indexed palette);
	 *             2(Quantize): quantize to 256 colors; 3(Save): throw exception
	 *             if there are more than 256 colors(for outputting)
	 */
	public void setPaletteMode(int m) {
		paletteMode = m;
	}

	/**
	 * @param m dither method. Can be 0: no dither; 1: Floyd-Steinberg; 2: ordered;
	 */
	public void setDitherMethod(int m) {
		ditherMethod = m;
	}

	/**
	 * Sets the color to use as the transparent color for the gif
	 *
	 * @param c the transparent color, -1 means no transparent color
	 */
	public void setTransparentColor(int c) {
		// The color is resolved through the palette now. A later change to colorTable does not
		// update the stored transparent color.
		transparent = (c == -1) ? -1 : getARGBColor(c);
	}

	private boolean hasTransparentColor() {
		// Both -1 and fully transparent 0xff000000 count as "no transparent color".
		return transparent != -1 && transparent != 0xff000000;
	}

	/**
	 * Indicates whether or not anti-aliased text output is preferred.
	 */
	public void setAntiAliasText(int a) {
		textAntiAlias = a;
	}

	/**
	 * Indicates whether or not anti-aliased shape output is preferred.
	 */
	public void setAntiAlias(boolean shapeAntiAlias, int textAntiAlias) {
		this.shapeAntiAlias = shapeAntiAlias;
		this.textAntiAlias = textAntiAlias;
	}

	/**
	 * Indicates whether or not anti-aliased shape output is preferred.
	 */
	public void setAntiAlias(boolean shapeAntiAlias) {
		// Text anti-aliasing defaults to 2, smooth edge.
		setAntiAlias(shapeAntiAlias, 2);
	}

	public void setAntiAlias() {
		setAntiAlias(true, 2);
	}

	/**
	 * Interlace when saved
	 */
	public void setInterlace(boolean i) {
		interlace = i;
	}

	/**
	 * Sets the palette used to output picture.
	 *
	 * @param offset 0..32767 ordinary colors; 32768..65535 index color; 65535
	 *               transparent
	 */
	public void setColorTable(int[] colors, int offset) {
		// Only the low 16 bits count, so e.g. 0xffff8000 becomes 0x8000 and is rejected as not an
		// ordinary color index.
		offset &= 0xffff;
		if (colors == null || colors.length <= 0 || offset >= 0x8000)
			return;
		int noOfColors = colors.length;
		// The table never grows past 0x8000 entries. For example, offset 0x7ff0 with 32 colors
		// keeps only the first 16.
		if (noOfColors + offset >= 0x8000)
			noOfColors = 0x8000 - offset; // Problem: although > 0x8000 color
		// may be valid, it is hard to
		// detect here.
		if (colorTable.length < noOfColors + offset) {
			int[] newColorTable = new int[noOfColors + offset];
			Arrays.fill(newColorTable, 0xff000000);
			System.arraycopy(colorTable, 0,
					newColorTable, 0, colorTableSize);
			colorTable = newColorTable;
		}
		for (int i = 0; i < noOfColors; i++)
			colorTable[i + offset] = getARGBColor(colors[i]);
		// The size only grows. Writing a lower range never shrinks the table.
		colorTableSize = Math.max(colorTableSize, noOfColors + offset);
	}

	/**
	 * Returns the palette used to output picture, starting at offset.
	 */
	public int[] getColorTable(int offset) {
		offset &= 0xffff;
		// offset must not exceed colorTableSize, or the array size is negative and creation
		// throws.
		int[] palette = new int[colorTableSize - offset];
		for (int i = 0; i < palette.length; i++)
			palette[i] = colorTable[i + offset];
		return palette;
	}

	/**
	 * Sets one color of the palette used to output picture.
	 *
	 * @param offset the palette index, 0..32767
	 */
	void setColorTable(int color, int offset) {
		offset &= 0xffff;
		// Only ordinary indices 0..0x7fff may be set. Indexed and transparent codes are ignored.
		if (offset >= 0x8000)
			return; // invalid index
		// The same growth rule as the array overload: the valid prefix is copied and the rest is
		// filled with transparent.
		if (colorTable.length <= offset) {
			int[] newColorTable = new int[1 + offset];
			Arrays.fill(newColorTable, 0xff000000);
			System.arraycopy(colorTable, 0,
					newColorTable, 0, colorTableSize);
			colorTable = newColorTable;
		}
		colorTable[offset] = getARGBColor(color);
		colorTableSize = Math.max(colorTableSize, 1 + offset);
	}

	/**
	 * Converts color specified by similar color, color index, color value to ARGB
	 * color.
	 */
	public int getARGBColor(int c) {
		// A value whose top ten bits equal 0xff800000 is a coded metal color. The result of
		// Chart.makeMetalColor is cached per DrawArea under the unsigned 32-bit value, so each
		// code is computed once, and the cache is never cleared. A key of c & 0xffffffffL keeps
		// negative ints distinct and positive as Long keys.
		if ((c & ~0x3fffff) == 0xff800000) { // coded metal color, cached
			Long key = c & 0xffffffffL;
			Integer cc = codedColors.get(key);
			if (cc != null)
				return cc.intValue();
			c = Chart.makeMetalColor(this, c);
			codedColors.put(key, c);
			return c;
		}
		// Anything not of the form 0xffffXXXX, including plain ARGB and brush codes 0xfffeXXXX,
		// passes through unchanged.
		if ((c & ~0xffff) != 0xffff0000)
			return c;
		c &= 0xffff;
		// Index 0xffff means transparent. In this class alpha is inverted relative to java.awt
		// (see outImage), so 0xff000000 is the fully transparent value.
		if (c == 0xffff)
			return 0xff000000;
		// Indices 0x8000..0xfffe are the indexed-color range and are returned as the bare 16-bit
		// index, not looked up.
		if ((c & 0x8000) != 0)
			return c;
		if (c < colorTableSize) // Do not use colorTable.length here since colorTable
			// [colorTableSize..colorTable.length] may be
			// undefined.
			return colorTable[c];
		// !!Compatible: Please do not remove colors
		if (colorTableSize == 0)
			return c; // Useful when reading chn file without feature sheet
		// With more than 8 entries, indices past the table wrap over entries 8 and up only, so the
		// first 8 colors are never reused. For example, with colorTableSize 12, c = 15 gives
		// (15-8)%4+8 = 11 and c = 20 gives 8.
		if (colorTableSize > 8)
			return colorTable[(c - 8) %
					(colorTableSize - 8) + 8];
		// With 1 to 8 entries the whole table wraps, e.g. size 5 and c = 7 give entry 2.
		return colorTable[c % colorTableSize]; // Useful when the number of colors are
		// less than the specified maximum
	}

	/**
	 * Converts color specified by brush encoding, brush index to ColorBrush2D;
	 * returns null if not valid.
	 */
	public ColorBrush2D getBrush(int c) {
		// Resolving first lets a palette index whose entry is a brush code reach the brush.
		c = getARGBColor(c);
		if ((c & ~0xffff) != 0xfffe0000)
			return null;
		int brushNo = c & 0xffff;
		if (brushNo >= brushTableSize)
			return null;
		return brushTable[brushNo];
	}

	/**
	 * Converts positioned color to ARGB color.
	 */
	public int getARGBColor(int c, int x, int y) {
		// A brush may yield another brush code, so resolution repeats. The 20-pass cap stops a
		// cycle of brushes from looping forever. An out-of-range brush number resolves to
		// transparent.
		for (int i = 0; i < 20; i++) {
			c = getARGBColor(c);
			if ((c & ~0xffff) != 0xfffe0000)
				return c;
			int brushNo = c & 0xffff;
			if (brushNo >= brushTableSize)
				return 0xff000000;
			c = brushTable[brushNo].getColor(x, y);
		}
		// Too many levels recursed, (invalid) plot it as normal
		return c;
	}

	/**
	 * Converts positioned color to ARGB color; same as getARGBColor(c, x, y).
	 */
	public int getARGBColor2(int c, int x, int y) {
		return getARGBColor(c, x, y);
	}

	/**
	 * Converts color to color not brush ( only returns ARGB, gradient or
	 * PatternBrush brush color).
	 */
	public int getARGBColor2(int c) {
		// Like getARGBColor(c, x, y), but gradient and pattern brushes stop the walk and their
		// brush code is returned. Other brushes are replaced by their original color, up to 20
		// levels.
		for (int i = 0; i < 20; i++) {
			c = getARGBColor(c);
			if ((c & ~0xffff) != 0xfffe0000)
				return c;
			int brushNo = c & 0xffff;
			if (brushNo >= brushTableSize)
				return 0xff000000;
			if (brushTable[brushNo] instanceof ColorBrush2D.GradientBrush)
				return c;
			if (brushTable[brushNo] instanceof ColorBrush2D.PatternBrush)
				return c;
			c = brushTable[brushNo].getOriginalColor();
		}
		// Too many levels recursed, (invalid) plot it as normal
		return c;
	}

	/**
	 * Adjusts color to half brightness.
	 */
	public int halfColor(int c) {
		return adjustBrightness(c, 0.5);
	}

	/**
	 * Converts rgb8 color to hsl color
	 * <ul>
	 * <li>hue is 0-1. It is 0 when saturation is 0 (gray).</li>
	 * <li>saturation is an amount of grayness in the hue. saturation 0 is gray,
	 * saturation 1 is hue.</li>
	 * <li>lightness is how bright the color is. Lightness 0-1, where 0 is black, 1
	 * is white, and 0.5 is ideal.</li>
	 * </ul>
	 *
	 * @param _hsl double[3], in which [0]: hue, [1]: saturation, [2]: lightness
	 */
	public void rgb2hsl(int _r, int _g, int _b, double[] _hsl) {
		float varR = (_r / 255.0f);
		float varG = (_g / 255.0f);
		float varB = (_b / 255.0f);
		float varMin;
		float varMax;
		if (varR > varG) {
			varMin = varG;
			varMax = varR;
		} else {
			varMin = varR;
			varMax = varG;
		}
		if (varB > varMax)
			varMax = varB;
		if (varB < varMin)
			varMin = varB;
		float delta = varMax - varMin;
		float hue = 0f;
		float sat;
		float lum = (varMax + varMin) / 2f;
		// Equal channels are gray: hue and saturation are both 0, as documented.
		if (0 == delta) { // achromatic(gray)
			hue = 0f;
			sat = 0f;
		} else {
			// sat
			if (lum < 0.5)
				sat = delta / (varMax + varMin);
			else
				sat = delta / (2 - varMax - varMin);
			// hue
			float deltaR = (((varMax - varR) / 6f) + (delta / 2f)) / delta;
			float deltaG = (((varMax - varG) / 6f) + (delta / 2f)) / delta;
			float deltaB = (((varMax - varB) / 6f) + (delta / 2f)) / delta;
			if (varR == varMax) {
				hue = deltaB - deltaG;
			} else {
				if (varG == varMax) {
					hue = (1f / 3f) + deltaR - deltaB;
				} else {
					if (varB == varMax) {
						hue = (2f / 3f) + deltaG - deltaR;
					}
				}
			}
			// The red-sector hue can be negative, so it is wrapped into 0..1.
			if (hue < 0)
				hue += 1f;
			if (hue > 1)
				hue -= 1f;
		}
		_hsl[0] = hue;
		_hsl[1] = sat;
		_hsl[2] = lum;
	}

	/**
	 * Converts hsl color to rgb8 color
	 *
	 * @param _h hue
	 * @param _s saturation
	 * @param _l lightness
	 * @param _rgb int[3]
	 * @see #rgb2hsl(int r, int g, int b, double[] hsl)
	 */
	public void hsl2rgb(double _h, double _s, double _l, int[] _rgb) {
		int compR, compG, compB;
		// With zero saturation all three channels equal the lightness, e.g. l = 0.5 gives 128.
		if (0d == _s) {
			compR = iRound(_l * 255);
			compG = compR;
			compB = compR;
		} else {
			double var2;
			if (_l < 0.5)
				var2 = _l * (1 + _s);
			else
				var2 = (_l + _s) - (_s * _l);
			double var1 = 2 * _l - var2;
			// Red and blue sample the hue a third of a turn either side of green. The third is
			// computed in float precision.
			compR = iRound(255 * hue2rgb(var1, var2, _h + (1f / 3f)));
			compG = iRound(255 * hue2rgb(var1, var2, _h));
			compB = iRound(255 * hue2rgb(var1, var2, _h - (1f / 3f)));
		}
		_rgb[0] = compR;
		_rgb[1] = compG;
		_rgb[2] = compB;
	}

	private double hue2rgb(double _v1, double _v2, double _vH) {
		double rt = _vH;
		// The hue is wrapped only once, so inputs are expected within -1..2.
		if (_vH < 0)
			rt += 1;
		if (_vH > 1)
			rt -= 1;
		// These are the four segments of the hue ramp: rising over the first sixth, at the maximum
		// up to a half, falling until two thirds, and at the minimum after that.
		if ((6 * rt) < 1)
			rt = (_v1 + (_v2 - _v1) * 6 * rt);
		else if ((2 * rt) < 1)
			rt = _v2;
		else if ((3 * rt) < 2)
			rt = (_v1 + (_v2 - _v1) * ((2f / 3f) - rt) * 6);
		else
			rt = _v1;
		return rt;
	}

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
            c = getARGBColor(c);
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
        int base = getARGBColor(color);
        return dynamicColor(new ColorBrush2D.DashLineBrush(base, dashPatten));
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
            c = getARGBColor(c);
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
            int brushNo = (c & 0x0000FFFF);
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
                                                            getARGBColor(startColor),
                                                            getARGBColor(endColor)));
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
        c = getARGBColor(c);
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
            int[] gradient = lighting.clone();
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
        c = getARGBColor(c);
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
            int[] gradient = lighting.clone();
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
        colorCount = Util.bound(2, colorCount, 256);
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
                drawAreaCache.remove(0);
            }
            drawAreaCache.add(new DrawAreaCacheEntry(key, value));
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
                pixels[pos] = mix(pixels[pos], getARGBColor(c, x1, y));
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
                pixels[p] = mix(pixels[p], getARGBColor(c, x, y1));
                p += width;
            }
        }
    }

    public int getDPI() {
        return this.dpi;
    }

    private static class DrawAreaCacheEntry 
    {
        String key;
        DrawArea value;

        DrawAreaCacheEntry(String key, DrawArea value)
        {
            this.key = key;
            this.value = value;
        }
    }

    AAEdge.Point[] intersections = null;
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

	private static class LineEdge extends Edge {
		LineEdge(int x1, int y1, int x2, int y2, int c) {
			color = c;
			endX = x2;
			endY = y2;
			maxY = Math.max(y1, y2);
			minY = Math.min(y1, y2);
			outline = new Edge.Range[maxY - minY + 1];
			for (int i = 0; i < outline.length; i++)
				outline[i] = new Edge.Range(0, 0);

			int d;
			int incr1;
			int incr2;

			int dx = Math.abs(x2 - x1);
			int dy = Math.abs(y2 - y1);

			// For shallow lines, x advances every step and one row can hold a run of pixels, so
			// the ends are swapped to make x increase.
			if (dy <= dx) {
			    if (x1 > x2) {
			      int temp = x1; x1 = x2; x2 = temp;
			      temp = y1; y1 = y2; y2 = temp;
			    }
			    // Bresenham decision terms; for dx=4, dy=2 they are d=0, incr1=4, incr2=-4.
			    d = 2 * dy - dx;
			    incr1 = 2 * dy;
			    incr2 = 2 * (dy - dx);
			    int yInc = (y2 > y1) ? 1 : -1;
				Edge.Range r = outline[y1 - minY];
				r.first = x1;
				r.second = x1;
			    while (x1++ < x2) {
			      if (d < 0)
			        d += incr1;
			      else {
			        y1 += yInc;
			        d += incr2;
			        r = outline[y1 - minY];
					r.first = x1;
				}
			      r.second = x1;
			    }
			  }
			else {
			    if (y1 > y2) {
			      int temp = x1; x1 = x2; x2 = temp;
			      temp = y1; y1 = y2; y2 = temp;
			    }
			    d = 2 * dx - dy;
			    incr1 = 2 * dx;
			    incr2 = 2 * (dx - dy);
			    int xInc = (x2 > x1) ? 1 : -1;
				int pos = 0;
				Edge.Range r = outline[pos];
				r.first = x1;
				r.second = x1;
				while (y1++ < y2) {
			      if (d < 0)
			        d += incr1;
			      else {
			        x1 += xInc;
			        d += incr2;
			      }
				  r = outline[++pos];
				  r.first = x1;
				  r.second = x1;
			    }
			}
		}
		int getMinY() {
			return minY;
		}
		int getMaxY() {
			return maxY;
		}
		/**
		 * The range is half-open, so the row at maxY is excluded and a vertex shared by two edges
		 * is counted by only one of them.
		 */
		boolean hasIntersection(int y) {
			return minY <= y && maxY > y;
		}
		boolean hasYMaxInter(int y) {
			return maxY == y;
		}
		Edge.Range getX(int y) {
			return outline[y - minY];
		}
		void draw(DrawArea d) {
			for (int y = 0; y < outline.length; y++) {
				Edge.Range r = outline[y];
				// The end pixel (endX, endY) is left out of its row, so an edge that starts at the
				// same point does not draw it a second time.
				if (y+minY != endY)
					for (int x = r.first; x <= r.second; x++)
						d.pixel(x, y + minY, color);
				else {
					for (int x = r.first; x <= r.second; x++)
						if( x != endX)
							d.pixel(x, y + minY, color);

				}
			}
		}

		private int color;
		private int maxY;
		private int minY;
		private int endX;
		private int endY;
		private Edge.Range[] outline;
	}
	private static class ShadedLineEdge extends Edge {
		ShadedLineEdge(int x1, int y1, int x2, int y2, int c1, int c2) {
			set(x1, y1, x2, y2, c1, c2);
		 }
		void set(int x1, int y1, int x2, int y2, int c1, int c2) {
			startX = x1;
			startY = y1;
			endX = x2;
			endY = y2;
			color1 = c1;
			color2 = c2;

			maxY = Math.max(y1, y2);
			minY = Math.min(y1, y2);
			outline = new Edge.ShadedRange[maxY - minY + 1];
			for (int i = 0; i < outline.length; i++)
				outline[i] = new Edge.ShadedRange(0, 0, 0, 0);

			int d;
			int incr1;
			int incr2;

			int dx = Math.abs(x2 - x1);
			int dy = Math.abs(y2 - y1);

			if (dy <= dx) {
			    if (x1 > x2) {
			      int temp = x1; x1 = x2; x2 = temp;
			      temp = y1; y1 = y2; y2 = temp;
			      // Colors are swapped with the ends so each color stays attached to its own
			      // endpoint.
			      temp = c1; c1 = c2; c2 = temp;
			    }
			    d = 2 * dy - dx;
			    incr1 = 2 * dy;
			    incr2 = 2 * (dy - dx);
			    int yInc = (y2 > y1) ? 1 : -1;

				// Alpha is taken from the start color only, and only red, green and blue are
				// interpolated.
				int a = ((c1 >> 24) & 0xFF);
				double r = ((c1 >> 16) & 0xFF);
				double g = ((c1 >> 8) & 0xFF);
				double b = (c1 & 0xFF);
				double dr, dg, db, dxc;
				// dxc is zero only for a single-point line, which would otherwise divide by zero.
				if( (dxc = x2 - x1) != 0.0 ){
					dr = (((c2 >> 16) & 0xFF) - r)/dxc;
					dg = (((c2 >> 8) & 0xFF) - g)/dxc;
					db = ((c2 & 0xFF) - b)/dxc;
				}
				else dr=dg=db=0.0;

				Edge.ShadedRange range = outline[y1 - minY];
				range.first = x1;
				range.c1 = c1;
				range.second = x1;
				range.c2 = c1;
			    while (x1++ < x2) {
					r += dr;
					g += dg;
					b += db;
					if (d < 0){
						d += incr1;
						range.second = x1;
						range.c2 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
					}
					else {
						y1 += yInc;
						d += incr2;
						range = outline[y1 - minY];
						range.first = x1;
						range.c1 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
						range.second = x1;
						range.c2 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
					}
			    }
			}
			else {
			    if (y1 > y2) {
			      int temp = x1; x1 = x2; x2 = temp;
			      temp = y1; y1 = y2; y2 = temp;
			      temp = c1; c1 = c2; c2 = temp;
			    }
			    d = 2 * dx - dy;
			    incr1 = 2 * dx;
			    incr2 = 2 * (dx - dy);
			    int xInc = (x2 > x1) ? 1 : -1;

				int a = ((c1 >> 24) & 0xFF);
				double r = ((c1 >> 16) & 0xFF);
				double g = ((c1 >> 8) & 0xFF);
				double b = (c1 & 0xFF);
				double dr, dg, db, dyc;
				if( (dyc = y2 - y1) != 0 ){
					dr = (((c2 >> 16) & 0xFF) - r)/dyc;
					dg = (((c2 >> 8) & 0xFF) - g)/dyc;
					db = ((c2 & 0xFF) - b)/dyc;
				}
				else dr=dg=db=0;

				int pos = 0;
				Edge.ShadedRange range = outline[pos];
				range.first = x1;
				range.c1 = c1;
				range.second = x1;
				range.c2 = c1;
			    while (y1++ < y2) {
					r += dr;
					g += dg;
					b += db;
					if (d < 0)
						d += incr1;
					else {
						x1 += xInc;
						d += incr2;
					}
					range = outline[++pos];
					range.first = x1;
					range.c1 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
					range.second = x1;
					range.c2 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
				}
			}
		}
		int getMinY() {
			return minY;
		}
		int getMaxY() {
			return maxY;
		}
		boolean hasIntersection(int y) {
			return minY <= y && maxY > y;
		}
		boolean hasYMaxInter(int y) {
			return maxY == y;
		}
		/**
		 * The color for row y is recomputed from the endpoint with the smaller y, written into the
		 * stored range, and that same range object is returned. For a red channel going 0 to 200
		 * over minY=10..maxY=20, row 15 gets 100.
		 */
		Edge.Range getX(int y) {
			if(startY < endY){
				int a = ((color1 >> 24) & 0xFF);
				double r = ((color1 >> 16) & 0xFF);
				double g = ((color1 >> 8) & 0xFF);
				double b = (color1 & 0xFF);
				double dr, dg, db, dy;
				if( (dy = maxY - minY) != 0 ){
					dr = (((color2 >> 16) & 0xFF) - r)/dy;
					dg = (((color2 >> 8) & 0xFF) - g)/dy;
					db = ((color2 & 0xFF) - b)/dy;
				}
				else dr=dg=db=0;
				r += dr * (y - minY);
				g += dg * (y - minY);
				b += db * (y - minY);
				outline[y - minY].c1 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
			}else{
				int a = ((color2 >> 24) & 0xFF);
				double r = ((color2 >> 16) & 0xFF);
				double g = ((color2 >> 8) & 0xFF);
				double b = (color2 & 0xFF);
				double dr, dg, db, dy;
				if( (dy = maxY - minY) != 0 ){
					dr = (((color1 >> 16) & 0xFF) - r)/dy;
					dg = (((color1 >> 8) & 0xFF) - g)/dy;
					db = ((color1 & 0xFF) - b)/dy;
				}
				else dr=dg=db=0;
				r += dr * (y - minY);
				g += dg * (y - minY);
				b += db * (y - minY);
				outline[y - minY].c2 = (a << 24) | ((int)r << 16) | ((int)g << 8) | (int)b;
			}
			return outline[y - minY];
		}
		void draw(DrawArea d) {
			d.iShadedLine(startX, startY, endX, endY, color1, color2, null, null);
		}

		private int startX;
		private int startY;
		private int endX;
		private int endY;
		private int maxY;
		private int minY;
		private int color1;
		private int color2;
		private Edge.ShadedRange[] outline;
	}
	private static class EllipseEdge extends Edge {
		EllipseEdge(){
		}
		EllipseEdge(int cx, int cy, Edge.Range[] outline, int startX, int startY, int endX, int endY, int color, int width) {
			init(cx, cy, outline, startX, startY, endX, endY, color, width);
		}
		Edge init(int cx, int cy, Edge.Range[] outline, int startX, int startY, int endX, int endY, int color, int width) {
			this.color = color;
			this.cx = cx;
			this.cy = cy;
			this.startX = Math.abs(startX);
			this.startY = startY;
			this.endX = Math.abs(endX);
			this.endY = endY;
			this.outline = outline;
			// Any negative x puts the arc on the left half, and so does a vertical arc at x=0 that
			// runs upward.
			onLeft = ( startX < 0 || endX < 0 ||
				((startX == 0 && endX == 0) && endY > startY));
			// Arc y values point up while screen y points down, so the extremes flip; cy=100 with
			// startY=30 and endY=-10 gives minY=70 and maxY=110.
			maxY = cy - Math.min(startY, endY);
			minY = cy - Math.max(startY, endY);
			this.width = width;
			return this;
		}
		int getMinY() {
			return minY;
		}
		int getMaxY() {
			return maxY;
		}
		boolean hasIntersection(int y) {
			return minY <= y && maxY > y;
		}
		boolean hasYMaxInter(int y) {
			return maxY == y;
		}
		Edge.Range getX(int y) {
			// The outline is indexed by |y| and stores first-quadrant ranges, and on the left half
			// it is mirrored and reversed so that first <= second still holds.
			Edge.Range r = outline[Math.abs(cy -y)];
			if (onLeft)
				return new Edge.Range(cx - r.second, cx - r.first);
			else
				return new Edge.Range(cx + r.first, cx + r.second);
		}
		void draw(DrawArea d) {
			// This variant leaves the end point out of each row, while the one below leaves the
			// start point out instead.
			if (startY == endY) {
				// calculate start-end range of single or multiscan line
				if (startX < endX)
					drawHLine(d, startX, endX -1 , startY, color);
				else if (startX > endX)
					drawHLine(d, startX, endX + 1, startY, color);
			} else {
				//draw first line
				Edge.Range r1 = outline[Math.abs(startY)];
				if ( (onLeft && startY > 0) || (!onLeft && startY < 0) )
					drawHLine(d, r1.first, startX, startY, color);
				else
					drawHLine(d, startX, r1.second, startY, color);

				// draw all intermediate lines
				int y1 = Math.min(startY, endY) + 1;
				int y2 = Math.max(startY, endY) - 1;
				for (int y = y1; y <= y2; y++)
					drawHLine(d, outline[Math.abs(y)].first, outline[Math.abs(y)].second, y, color);

				//draw last line
				Edge.Range r2 = outline[Math.abs(endY)];
				if ( (onLeft && endY > 0) || (!onLeft && endY < 0) ) {
					// If the end sits on the range edge, nothing is left once the end pixel is
					// excluded.
					if (endX != r2.second)
						drawHLine(d, endX + 1, r2.second, endY, color);
				} else if (endX != r2.first)
					drawHLine(d, r2.first, endX - 1, endY, color);
			}
		}
		void drawHLine(DrawArea d, int x1, int x2, int y, int color) {
			if (x1 > x2) {
				int temp = x1;
				x1 = x2;
				x2 = temp;
			}
			for (int x = x1; x <= x2; x++)
				if (onLeft)
					d.pixel(cx - x, cy - y, color);
				else
					d.pixel(cx + x, cy - y, color);
		}

		int color;
		int cx;
		int cy;
		int startX;
		int startY;
		int endX;
		int endY;
		Edge.Range[] outline;
		boolean onLeft;
		int minY;
		int maxY;
		int width;
	}
	//make outline for Ellipse, reusing the cached one when the radii match
	private Edge.Range[] makeOutline(int rx, int ry) {
		// The cache is reused only when the row count and the width at y=0 both match, so the
		// returned array is shared with every later call that has the same radii.
		if (null != ellipseOutline && ellipseOutline.length == ry + 1 &&
			ellipseOutline[0].second == rx) {
			return ellipseOutline;
		}
		return ellipseOutline = makeOutlineImpl(rx, ry);
	}
	private Edge.Range[] makeOutline2(int rx, int ry) {
		if (null != ellipseOutline2 && ellipseOutline2.length == ry + 1 &&
			ellipseOutline2[0].second == rx) {
			return ellipseOutline2;
		}
		return ellipseOutline2 = makeOutlineImpl(rx, ry);
	}
	// midpoint ellipse algorithm: x range of the first quadrant for each y
	private Edge.Range[] makeOutlineImpl(int rx, int ry) {
		Edge.Range[] ret = new Edge.Range[ry+1];
		for (int i = 0; i < ret.length; i++)
				ret[i] = new Edge.Range(0, 0);
		long d;
		long rx2 = rx*rx;
		long ry2 = ry*ry;
		int x = 0;
		int y = ry;
		// xlimit is the x where the ellipse slope reaches -1, rx²/sqrt(rx²+ry²); for rx=10, ry=5
		// this gives sqrt(10000/125)=8.94, truncated to 8.
		int xlimit = (int)Math.sqrt((double)rx2*rx2/(rx2+ry2));
		// Decision value at the first midpoint (1, ry-1/2); for rx=10, ry=5 it is 25 - 500 + 25 =
		// -450, so the first step keeps y.
		d = ry2 - rx2*ry + rx2/4;
		//start at (0, ry)
		ret[y].first = 0;
		//loop 1st
		while( x <= xlimit ) {
			//draw current point for 1st quadrant
			ret[y].second = x;
			if( d < 0 )
				d += ry2*(2*x + 3);
			else {
				d += ry2*(2*x + 3) + rx2*(2 - 2*y);
				y--;
				// When y steps down, the new row's range starts one past the current x.
				ret[y].first = x + 1;
			}
			++x;
		}
		// Region two fills rows 0..ylimit, walking up from (rx, 0), and writes one pixel per row
		// because x moves by at most one per row there.
		int ylimit = y;
		d = rx2 - ry2*rx + ry2/4;
		x = rx;
		y = 0;
		//loop 2nd
		while( y <= ylimit )
		{
			//draw current point for 1st quadrant
			Edge.Range range = ret[y];
			ret[y].second = x;
			range.first = x;
			if( d < 0 )
				d += rx2*(2*y + 3);
			else {
				d += rx2*(2*y + 3) + ry2*(2 - 2*x);
				x--;
			}
			y++;
		}
		return ret;
	}
	private static class REllipseEdge extends EllipseEdge {
		REllipseEdge(int cx, int cy, Edge.Range[] outline, int startX, int startY, int endX, int endY, int color, int width) {
			super(cx, cy, outline, startX, startY, endX, endY, color, width);
		}
		void draw(DrawArea d) {
			if (startY == endY) {
				// calculate start-end range of single or multiscan line
				if (startX < endX)
					drawHLine(d, startX + 1, endX, startY, color);
				else if (startX > endX)
					drawHLine(d, startX - 1, endX, startY, color);
			} else {
				//draw first line
				Edge.Range r1 = outline[Math.abs(startY)];
				if ( (onLeft && startY > 0) || (!onLeft && startY < 0) ) {
					if (startX != r1.first)
						drawHLine(d, r1.first, startX - 1, startY, color);
				} else if (startX != r1.second)
					drawHLine(d, startX + 1, r1.second, startY, color);

				// draw all intermediate lines
				int y1 = Math.min(startY, endY) + 1;
				int y2 = Math.max(startY, endY) - 1;
				for (int y = y1; y <= y2; y++)
					drawHLine(d, outline[Math.abs(y)].first, outline[Math.abs(y)].second, y, color);

				//draw last line
				Edge.Range r2 = outline[Math.abs(endY)];
				if ( (onLeft && endY > 0) || (!onLeft && endY < 0) ) {
					drawHLine(d, endX, r2.second, endY, color);
				} else
					drawHLine(d, r2.first, endX, endY, color);
			}
		}
	}
	private XYPoint computeXY(Edge.Range[] outline,
		int rx, int ry, double a) {

		XYPoint ret = new XYPoint();

		// The angle is in degrees, with 0 straight up and 90 at (rx, 0); the x value is then
		// snapped onto the outline row so the point lies on drawn pixels.
		ret.y = iRound(ry * Math.cos(Math.toRadians(a)));
		ret.x = iRound(rx * Math.sin(Math.toRadians(a)));
		Edge.Range r = outline[Math.abs(ret.y)];
		int ax = Math.abs(ret.x);
		if ((ax >= r.first) && ax <= r.second)
			return ret;
		if( ax < r.first )
			ret.x = r.first;
		else
			ret.x = r.second;
		// Outline values are never negative, so the left-half sign is restored here.
		if ( a > 180.0 )
			ret.x = -ret.x;

		return ret;
	}
	private abstract static class AAEdge extends Stroke {
		AAEdge() { super(0, 0, false); }
		abstract int getColor();
		abstract double getMinY();
		abstract double getMaxY();
		abstract boolean hasIntersection(int y);
		abstract boolean isYMax(int y);
		abstract void getX(int y, Point range);

		/**
		 * Points are ordered by coor alone, and equal coor compares as 0.
		 */
		static class Point implements Comparable<Point> {
			Point() {}
			double coor;

			double sin_angle;
			double minX;
			double maxX;
			boolean operator_less(Point r) {
				return coor < r.coor;
			}
			public int compareTo(Point rhs){
				boolean ret = operator_less(rhs);
				if(ret){
					return -1;
				}else if(rhs.operator_less(this)){
					return 1;
				}else{
					return 0;
				}
			}
			void setValues(double coor, double sin_angle, double minX, double maxX){
				this.coor = coor;
				this.sin_angle = sin_angle;
				this.minX = minX;
				this.maxX = maxX;
			}
		}
		/**
		 * Same as Point, with a color for the crossing.
		 */
		static class ShadedPoint extends Point {
			ShadedPoint()  {}
			int color;
			void setValues(double coor, double sin_angle, double minX, double maxX, int color){
				this.coor = coor;
				this.sin_angle = sin_angle;
				this.minX = minX;
				this.maxX = maxX;
				this.color = color;
			}
		}
		abstract void draw(DrawArea d, AAEdge left, AAEdge right);
	}

/**
* The class which stores all the information for a line edge.
* A line edge is a part of the edges of the polygon to be filled.
* It is used by fill routine aaEdgeFill.
*/	
	private static class AALineEdge extends AAEdge
	{
		private int color;
		private double x1, y1, x2, y2;
		private double minX,maxX;
		private double minY,maxY;
		private double sin_angle;
		private double i_slope, i_intercept;
		private int lineWidth;

	/**
	* Constructor of AALineEdge class.
	*/	
		AALineEdge(double x1, double y1, double x2, double y2, int c)
		{
			this(x1, y1, x2, y2, c, false);
		}
		
	/**
	* Constructor of AALineEdge class.
	*/	
		AALineEdge(double x1, double y1, double x2, double y2, 
				int c, boolean noRounding)
		{
			this(x1, y1, x2, y2, c, 1, noRounding);
		}
		
		/**
	* Constructor of AALineEdge class.
	*/	
	AALineEdge(double x1, double y1, double x2, double y2, int c,
					int lineWidth)
	{
			this(x1,y1,x2,y2,c,lineWidth,false);
	}
	
			/**
	* Constructor of AALineEdge class.
	*/	
		AALineEdge(double x1, double y1, double x2, double y2, int c,
					int lineWidth, boolean noRounding)
		{
			set(x1,y1,x2,y2,c,lineWidth, noRounding);
		}
		
		void set(double x1, double y1, double x2, double y2, int c,
					int lineWidth, boolean noRounding)
		{
		    color = c;
		    this.x1 = x1; this.x2 = x2;
		    this.y1 = y1; this.y2 = y2;
		    this.lineWidth = lineWidth;
		    
		    // The parameters shadow the fields, so rounding and snapping change only the local
		    // copies used for bounds and slope. The fields keep the exact endpoints, which draw
		    // passes to line.
		    if(!noRounding){
		        
			  x1 = Util.round2int(x1,0.001); y1 = Util.round2int(y1,0.001);
			  x2 = Util.round2int(x2,0.001); y2 = Util.round2int(y2,0.001);
			    
			  // Snapping nearly equal ends makes an almost flat edge exactly horizontal, so it
			  // takes the y1 == y2 branch below.
			  if (Math.abs(y2-y1) <= 0.001) y2 = y1;
		          if (Math.abs(x2-x1) <= 0.001) x2 = x1;
		        
		    }
		        
			minX = Math.min(x1, x2);	maxX = Math.max(x1, x2);
			minY = Math.min(y1, y2);	maxY = Math.max(y1, y2);
			
			if (y1 == y2) {
				i_intercept = y1;
				sin_angle = 0;
			} else {
				// i_slope is dx/dy, so x = i_slope * y + i_intercept. sin_angle is |dy| / length;
				// for (0,0) to (10,10) i_slope is 1 and sin_angle is about 0.707.
				i_slope = (x1-x2)/(y1-y2);
				i_intercept = x1 - i_slope * y1;
				sin_angle = 1/Math.sqrt(1+i_slope*i_slope);
			}
		}
		
		int getColor()
		{
    		return color;
		}
		
		double getMinY()
		{
    		return minY;
		}
		
		double getMaxY()
		{
    		return maxY;
		}
		
		boolean hasIntersection(int y)
		{
			return (minY <= y && maxY > y);
		}
		
		boolean isYMax(int y)
		{
    		return maxY == y;
		}
		
	/**
	* Gets the point at a vertical line which intersect the edge.
	*/	
		void getX(int y, Point p)
		{
			if (sin_angle <= 0) {
				p.setValues(i_intercept, sin_angle, minX, maxX);
			} else {
				p.setValues(Util.round2int(i_slope * y + i_intercept, 0.001),
							sin_angle, minX, maxX);
			}
		}

	/**
	* Draw the edge to the DrawArea.
	*/	
		void draw(DrawArea d, AAEdge prev, AAEdge next)
		{
    		// The stroke returned by line is kept on this edge so the edge drawn next can continue
    		// from it. A null result resets it to zeros.
    		Stroke s = d.line(x1,y1,x2,y2,color,lineWidth,prev,next);
    		if (s != null)
        		initStroke(s.upperStroke, s.lowerStroke, s.swapXY);
    		else
        		initStroke(0, 0, false);
		}
	}
	
/**
*The class which stores the information for a shaded line edge.
*It is similar to AALineEdge class but stores points in shaded color.
*/	
	private static class AAShadedLineEdge extends AAEdge
	{
		private double x1, y1;
		private int color1;
		private double x2, y2;
		private int color2;
		
		private double minX,maxX;
		private double minY,maxY;
		private double sin_angle;
		private double i_slope, i_intercept;

		AAShadedLineEdge(double x1, double y1, double x2, double y2, 
				int c1, int c2, boolean noRounding)
		{
			set(x1,y1,x2,y2,c1,c2, noRounding);
		}
			
		void set(double x1, double y1, double x2, double y2, int c1, int c2,
				boolean noRounding)
		{
			color1 = c1; color2 = c2;
		    this.x1 = x1; this.x2 = x2;
		    this.y1 = y1; this.y2 = y2;
		    
			if(!noRounding){
		        
			  x1 = Util.round2int(x1,0.001); y1 = Util.round2int(y1,0.001);
			  x2 = Util.round2int(x2,0.001); y2 = Util.round2int(y2,0.001);
			    
			  if (Math.abs(y2-y1) <= 0.001) y2 = y1;
		          if (Math.abs(x2-x1) <= 0.001) x2 = x1;
		        
		    }
			minX = Math.min(x1, x2);	maxX = Math.max(x1, x2);
			minY = Math.min(y1, y2);	maxY = Math.max(y1, y2);

			if (y1 == y2) {
				i_intercept = y1;
				sin_angle = 0;
			} else {
				i_slope = (x1-x2)/(y1-y2);
				i_intercept = x1 - i_slope * y1;
				sin_angle = 1/Math.sqrt(1+i_slope*i_slope);
			}
		}	
		
		int getColor()
		{
    		return color1;
		}
		
		double getMinY()
		{
    		return minY;
		}
		
		double getMaxY()
		{
    		return maxY;
		}
		
		boolean hasIntersection(int y)
		{
			return (minY <= y && maxY > y);
		}
		
		boolean isYMax(int y)
		{
    		return maxY==y;
		}
		
	/**
	* Gets the point in a vertical line which intersects the shaded edge.
	*/	
		void getX(int y, Point p)
		{
			ShadedPoint sp = (ShadedPoint)p;
			if (sin_angle <= 0) {
				sp.setValues(i_intercept, sin_angle, minX, maxX, color1);
			} else {
				int a;
				double r,g,b;
				double dr,dg,db;
				// Colour is interpolated from the endpoint with the smaller y. Red going 0 to 200
				// over y 10..20 gives 100 at y 15. Alpha comes from that endpoint only.
				if (y1 > y2) {
					a = color2 & 0xff000000;
					r = (color2>>16) & 0xff;
					g = (color2>>8) & 0xff;
					b = color2 & 0xff;
		    		double dy = y1-y2;
					dr = (((color1 >> 16) & 0xff) - r)/dy;
					dg = (((color1 >> 8) & 0xff) - g)/dy;
					db = ((color1 & 0xff) - b)/dy;
					r += dr*(y-y2); g += dg*(y-y2); b += db*(y-y2);
				} else {
					a = color1 & 0xff000000;
					r = (color1>>16) & 0xff;
					g = (color1>>8) & 0xff;
					b = color1 & 0xff;
					double dy = y2-y1;
					// dy can be zero only here, since the y1 > y2 branch excludes it.
					if (dy != 0) {
						dr = (((color2 >> 16) & 0xff) - r)/dy;
						dg = (((color2 >> 8) & 0xff) - g)/dy;
						db = ((color2 & 0xff) - b)/dy;
					} else
						dr = dg = db = 0;
					r += dr*(y-y1); g += dg*(y-y1); b += db*(y-y1);
				}
					
				if (r > 256 || g > 256 || b > 256)
					r = g = b = 255;
					
				sp.setValues(Util.round2int(i_slope * y + i_intercept, 0.001),
							sin_angle, minX, maxX, a | ((int)r<<16) |
							((int)g<<8) | (int)b);
			}
		}

	/**
	* Draw the shaded edge to the DrawArea.
	*/	
		void draw(DrawArea d, AAEdge prev, AAEdge next)
		{
			d.aaShadedLine(x1,y1,x2,y2,color1,color2,prev,next);
		}	
	}
	
	private static class AAEllipseEdge extends AAEdge
	{
		int color;
		int cx, cy, rx, ry;
		boolean onLeft;
		int width;
		double minY,maxY;
		double xAtMinY,xAtMaxY;
		boolean maxIsStart;
		
		int rx2;
		double ecc2,ecc4;

	private final void splitLine(DrawArea d, double x1, double y1, 
							double x2, double y2, int color, 
							double splitPoint)
	{
		double midX = (x1+x2) * 0.5;
		// The middle vertex sits at the x midpoint, and its y is weighted toward y1. From (0,10)
		// to (4,11) with 0.667 it is (2, 10.333).
		double yAsMidX = y1 * splitPoint + y2 * (1 - splitPoint);
		d.line(x1, y1, midX, yAsMidX, color, width , null, null);
		d.line(midX, yAsMidX, x2, y2, color, width , null, null);
	}
		
		AAEllipseEdge() {}
	
	/**
	* Constructor of AAEllipseEdge.
	*/	
		AAEllipseEdge(int cx, int cy, int rx, int ry, 
				double startX, double startY, double endX, double endY,
				int color, int width)
		{
			init(cx, cy, rx, ry, startX, startY, endX, endY, color, width);
		}
		
	/**
	* The interface to initialize the AAEllipseEdge object.
	*/	
		AAEdge init(int cx, int cy, int rx, int ry, 
				double startX, double startY, double endX, double endY,
				int color, int width)
		{
		    return init(cx, cy, rx, ry, 
				startX, startY, endX, endY,
				color, width, false);
		}
		
	/**
	* The interface to initialize the AAEllipseEdge object.
	*/	
		AAEdge init(int cx, int cy, int rx, int ry, 
				double startX, double startY, double endX, double endY,
				int color, int width, boolean bUseWidth)
		{
		    this.color = color;
		    this.cx = cx; this.cy = cy; this.rx = rx; this.ry = ry;
		    this.width = bUseWidth ? width:1;

		    //cache the area calculations for speed, these values dont change per call
			rx2 = rx*rx;
			// ecc2 = rx²/ry² gives x² = rx² - (y-cy)²·ecc2 from the ellipse equation; rx 4, ry 2
			// gives 4. With ry 0, the huge value leaves no real x away from cy.
			if(ry != 0)
				ecc2 = (double)rx2 / (ry*ry);
			else	
				ecc2 = 1.0e100;
			
			ecc4 = ecc2*ecc2;

			// The arc is on the left half if either end has a negative x offset, or both ends lie
			// on the vertical axis with endY above startY.
			onLeft = startX < 0 || endX < 0 ||
					 ( startX == 0.0 && endX == 0.0 && endY > startY );
			
			// Offsets are relative to the centre with y pointing up, so screen y is cy minus the
			// offset. maxIsStart records whether the start has the larger screen y.
			maxY = cy - startY; xAtMaxY = cx + startX;
			minY = cy - endY;   xAtMinY = cx + endX;
			
			maxIsStart = (maxY >= minY);
			if (!maxIsStart) {
				double temp = minY;
				minY = maxY;
				maxY = temp;
				
				temp = xAtMaxY;
				xAtMaxY = xAtMinY;
				xAtMinY = temp;
			}
			
			return this;
		}
		
		int getColor()
		{
    		return color;
		}
		
		double getMinY()
		{
    		return minY;
		}
		
		double getMaxY()
		{
    		return maxY;
		}
		
		boolean hasIntersection(int y)
		{
			return (minY <= y && maxY > y);
		}
		
		boolean isYMax(int y)
		{
    		return maxY == y;
		}
		
	/**
	* Get the point on the edge at which a vertical line intersect the edge.
	*/	
		void getX(int y, Point p)
		{
			// At or above the arc's top row, the stored endpoint is used instead of evaluating the
			// square root.
			if (y <= getMinY()) {
				p.setValues(xAtMinY, 1, cx - rx, cx + rx);
				return;
			}
			int y2 = (y-cy)*(y-cy);
			double x2 = rx2 - y2 * ecc2;
			double coor = Math.sqrt(x2);
			// Same meaning as a line edge's sin_angle: 1/sqrt(1+(dx/dy)²), with dx/dy =
			// ecc2·(y-cy)/x on the ellipse.
			double sin_angle = Math.sqrt( x2 / (x2 + y2*ecc4) );
						
			if (onLeft) {
				p.setValues(cx - coor, sin_angle, cx - rx, cx);
			} else {
				p.setValues(cx + coor, sin_angle, cx, cx + rx);
			}
		}
		
	/**
	* Draws the edge curve onto the DrawArea.
	*/	
		void draw(DrawArea d, AAEdge prev, AAEdge next)
		{
			// The arc is drawn as a polyline with one vertex per integer row, walked from the
			// start end. Segments that touch the apex y = cy ± ry are split in two.
			if (maxIsStart) {
				double lastY = maxY;
				double lastX = xAtMaxY;
				for (int y = iCeil(maxY-1); y > minY; y--) {
				
					double x = Math.sqrt(rx2 - ((y-cy)*(y-cy)) * ecc2);
					if (onLeft)
						x = cx - x;
					else
						x = cx + x;
					if (lastY == cy + ry)
						splitLine(d, lastX, lastY, x, y, color, 0.667);
					else
						d.line(lastX, lastY, x, y, color, width , null, null);
					lastY = y; lastX = x;
				}
				if (minY == cy - ry)
					splitLine(d, lastX, lastY, xAtMinY, minY, color, 0.333);
				else
					d.line(lastX, lastY, xAtMinY, minY, color, width , null, null);
			} else {
				double lastY = minY;
				double lastX = xAtMinY;
				for (int y = iFloor(minY+1); y < maxY; y++) {
					double x = Math.sqrt(rx2 - ((y-cy)*(y-cy)) * ecc2);
					if (onLeft)
						x = cx - x;
					else
						x = cx + x;
					if (lastY == cy - ry)
						splitLine(d, lastX, lastY, x, y, color, 0.667);
					else
						d.line(lastX, lastY, x, y, color, width , null, null);
					lastY = y; lastX = x;
				}
				if (maxY == cy + ry)
					splitLine(d, lastX, lastY, xAtMaxY, maxY, color, 0.333);
				else
					d.line(lastX, lastY, xAtMaxY, maxY, color, width , null, null);
			}
		}
	}

	private void aaEdgeFill(AAEdge[] edges, int noOfEdges, int fillColor) 
	{
		aaEdgeFill(edges, noOfEdges, fillColor, false);
	}

/**
* Draws and fills the polygon.
*/	
	private void aaEdgeFill(AAEdge[] edges, int noOfEdges, int fillColor,
								boolean isSector) 
	{
		boolean drawEdges;
				
		// -16777216 is 0xff000000; with that fill colour no rows are filled and the edges are
		// always drawn.
		if (fillColor != -16777216) {
    		double dMinY = edges[0].getMinY();
    		double dMaxY = edges[0].getMaxY();
    		drawEdges = false;

    		//Find draw range
    		for (int e = 1; e < noOfEdges; e++) {
        		if (edges[e].getMinY() < dMinY) dMinY = edges[e].getMinY();
        		if (edges[e].getMaxY() > dMaxY) dMaxY = edges[e].getMaxY();
        		if (!drawEdges && edges[e].getColor() != -16777216)
            		drawEdges = true;
    		}
    		int minY = iFloor(Math.max(dMinY, 0));
    		int maxY = iCeil(Math.max(dMaxY, getHeight()));

			//Update intersections buf to hold enough points

    		if (intersections == null || intersections.length < noOfEdges) {
        		AAEdge.Point[] intersections2 = new AAEdge.Point[noOfEdges];
        		int l = intersections == null ? 0 : intersections.length;
        		if (l > 0)
            		System.arraycopy(intersections, 0, intersections2, 0, l);
        		intersections = intersections2;
	
       	 //Initialize intersection objects
        		for (int e = l; e < noOfEdges; e++)
            		intersections[e] = new AAEdge.Point();
    		}

			//Find the intersections of each Y coor with the edges
			//and fill in the colors.
    		for (int y = minY; y <= maxY; y++) {
        		int noOfIntersections = 0;
        		for (int e = 0; e < noOfEdges; e++) {
            		// Each edge covers rows minY <= y < maxY, so a vertex where one edge ends and
            		// the next begins is counted once.
            		if (edges[e].hasIntersection(y))
                		edges[e].getX(y, intersections[noOfIntersections++]);
        		}

    	    //Fill in pixels separately for each line
        	    Arrays.sort(intersections, 0, noOfIntersections);
	        	for (int i = 0; i < noOfIntersections; i += 2) {
    	        	// For pie slice, don't fill zero-size slices
        	    	if (isSector
            	    	&& intersections[i].coor
                	   		== intersections[i + 1].coor) continue;
            		aaFill(y, intersections[i],intersections[i + 1],
                   		fillColor);
        		}
    		}
		}
		else
		{
    		drawEdges = edges != null && edges.length > 0;
		}
		
		// Draw the edges
		if(drawEdges)
		{
    		for (int e = 0; e < noOfEdges; e++)
        		edges[e].draw(this, (e == 0) ? null : edges[e-1],
            		(e+1 == noOfEdges) ? edges[0] : edges[e+1]);
		}
	}

/**
* Fills the polygon in shaded color.
*/	
	private void aaShadedEdgeFill(AAEdge[] edges, int noOfEdges,
				boolean drawFilling, boolean drawEgdes)
	{
		if (drawFilling) {
			//Find draw range
    		double dMinY = edges[0].getMinY();
    		double dMaxY = edges[0].getMaxY();
    		for (int e = 1; e < noOfEdges; e++) {
        		if (edges[e].getMinY() < dMinY) dMinY = edges[e].getMinY();
        		if (edges[e].getMaxY() > dMaxY) dMaxY = edges[e].getMaxY();
  			}
    		int minY = iFloor(dMinY);
    		int maxY = iCeil(dMaxY);
			
			//Allocate space for points
    		AAEdge.ShadedPoint[] intersections = new AAEdge.ShadedPoint[noOfEdges];
    		AAEdge.ShadedPoint[] vertices = new AAEdge.ShadedPoint[noOfEdges];
    		for (int e = 0; e < noOfEdges; e++) {
        		intersections[e] = new AAEdge.ShadedPoint();
        		vertices[e] = new AAEdge.ShadedPoint();
    		}
			
			//Calculate the scan lines and fill them in
    		for (int y = minY; y <= maxY; y++) {
        		int noOfIntersections = 0;
        		int noOfVertices = 0;
        		for (int e = 0; e < noOfEdges; e++) {
            		if (edges[e].hasIntersection(y))
                		edges[e].getX(y, intersections[noOfIntersections++]);
            		if (edges[e].isYMax(y))
                		edges[e].getX(y, vertices[noOfVertices++]);
        		}

        		Arrays.sort(intersections, 0, noOfIntersections);
        		Arrays.sort(vertices, 0, noOfVertices);

        		for (int i = 0; i < noOfIntersections; i += 2) {
            		// Zero-width spans are not filled.
            		if (intersections[i].coor != intersections[i + 1].coor)
                		aaShadedFill(y, intersections[i], intersections[i + 1]);
        		}
        		for (int i = 0; i < noOfVertices; i += 2) {
            		if (vertices[i].coor == vertices[i + 1].coor)
                		aaShadedFill(y, vertices[i], vertices[i + 1]);
        		}
    		}
		}
		
		if (drawEgdes) {
    		for (int e = 0; e < noOfEdges; e++) {
        		edges[e].draw(this, (e == 0) ? null : edges[e-1],
            		(e+1 == noOfEdges) ? edges[0] : null);
    		}
		}
	}

/**
* Fills the (xCoor,yCoor) position in left.coor, right.coor by fillColor.
*/	
	private void aaFill(int yCoor, AAEdge.Point left, AAEdge.Point right,
								int fillColor) 
	{
		// Rows outside both the clip box and the image are skipped.
		if (yCoor < Math.max(0,clipTop) || yCoor >= Math.min(height, clipBottom+1)) return;
		
		double delta1 = left.sin_angle;
		double delta2 = right.sin_angle;
		// Coverage of the edge pixel reaches half a pixel across the edge, measured horizontally
		// as 0.5 / sin_angle; with sin_angle 0.5 that is one pixel. It is clamped to the edge's x
		// range.
		double xCoor1 = left.coor + 0.5 / delta1;
		if (xCoor1 < left.minX) xCoor1 = left.minX;
		else if (xCoor1 > left.maxX) xCoor1 = left.maxX;
		double xCoor2 = right.coor - 0.5 / delta2;
		if (xCoor2 < right.minX) xCoor2 = right.minX;
		else if (xCoor2 > right.maxX) xCoor2 = right.maxX;
		
		int minX = iCeil(left.minX); if (minX < clipLeft) minX = clipLeft;
		int maxX = iFloor(right.maxX); if (maxX > clipRight) maxX = clipRight;
				
		int x1 = iFloor(xCoor1); 
		// Keeps x2 at least one pixel right of x1.
		int x2 = iCeil(xCoor2); if (x1 >= x2) x2 = x1 + 1;
		
		int xCoor = x1;
		// f1 is the coverage of pixel x1 and falls by delta1 per pixel leftward. f2 subtracts the
		// right edge's coverage when both edges reach the same pixels.
		double f1 = 1 - (xCoor1 - x1) * delta1;
		double f2 = Math.max((x1-xCoor2) * delta2, 0);
		
		// Colours whose top 16 bits are 0xfffe go through pixel; others go through pixelNoBrush
		// with the alpha byte split off.
		if ((fillColor & 0xffff0000) == 0xfffe0000) {
			while (f1 > 0 && xCoor >= minX) {
				pixel(xCoor--, yCoor, fillColor, f1 - f2);
				f1 -= delta1;
				if (f2 > delta2) 
					f2 -= delta2;
				else 
					f2 = 0;
			}
		} else {
			int t = (fillColor >> 24) & 0xff;
			int c = fillColor & 0xffffff;
			while (f1 > 0 && xCoor >= minX) {
				pixelNoBrush(xCoor--, yCoor, t, c, f1 - f2);
				f1 -= delta1;
				if (f2 > delta2) 
					f2 -= delta2;
				else 
					f2 = 0;
			}
		}
				
		xCoor = x2;
		f1 = Math.max((xCoor1-x2) * delta1, 0);
		f2 = 1 - (x2-xCoor2) * delta2;
		
		if ((fillColor & 0xffff0000) == 0xfffe0000) {
			while (f2 > 0 && xCoor <= maxX) {
				pixel(xCoor++, yCoor, fillColor, f2-f1);
				if (f1 > delta1)
					f1 -= delta1;
				else 
					f1 = 0;
				f2 -= delta2;
			}
		} else {
			int t = (fillColor >> 24) & 0xff;
			int c = fillColor & 0xffffff;
			while (f2 > 0 && xCoor <= maxX) {
				pixelNoBrush(xCoor++, yCoor, t, c, f2-f1);
				if (f1 > delta1)
					f1 -= delta1;
				else 
					f1 = 0;
				f2 -= delta2;
			}
		}
				
		// Pixels strictly between x1 and x2 are fully covered and written without coverage
		// weighting, clipped to clipLeft..clipRight.
		x1++; if (x1 < clipLeft) x1 = clipLeft;
		x2--; if (x2 > clipRight) x2 = clipRight;
		
		if (x1 <= x2) {
			int newColor = getARGBColor(fillColor);
			int x;
   			int pos;
 
			// When getARGBColor gives alpha 0, fillColor is stored as is. Otherwise it is mixed
			// into the existing pixel, and 0xfffe colours get a per-pixel colour.
			if (((newColor >> 24) & 0xff) == 0) {
				for (x=x1, pos=yCoor*width+x1; x<=x2; x++, pos++)
					pixels[pos] = fillColor;
			} else if ((fillColor & 0xffff0000) == 0xfffe0000) {
				for (x=x1, pos=yCoor*width+x1; x<=x2; x++, pos++) {
					pixels[pos] = mix(pixels[pos], getARGBColor(fillColor,x,yCoor));
				}
			} else {
				for (x=x1, pos=yCoor*width+x1; x<=x2; x++, pos++) {
					pixels[pos] = mix(pixels[pos], fillColor);
				}
			}
		}
	}

    private void aaShadedFill(int yCoor, AAEdge.ShadedPoint left, AAEdge.ShadedPoint right)
    {
        // Only rows outside the buffer are skipped here; columns are held to the clip bounds
        // below.
        if (yCoor < 0 || yCoor >= height) return;

        // Calculate left and right borders including the shading part of the borders
        double delta1 = left.sin_angle;
        double delta2 = right.sin_angle;

        // Each edge is moved inward by half a pixel measured across the edge (0.5 / sin), then
        // held within that edge's span.
        double xCoor1 = left.coor + 0.5 / delta1;
        if (xCoor1 < left.minX) {
            xCoor1 = left.minX;
        } else if (xCoor1 > left.maxX) {
            xCoor1 = left.maxX;
        }
        double xCoor2 = right.coor - 0.5 / delta2;
        if (xCoor2 < right.minX) {
            xCoor2 = right.minX;
        } else if (xCoor2 > right.maxX) {
            xCoor2 = right.maxX;
        }
        int minX = iCeil(left.minX);
        if (minX < clipLeft) minX = clipLeft;
        int maxX = iFloor(right.maxX);
        if (maxX > clipRight) maxX = clipRight;

        // Draw range borders using anti-aliase
        int x1 = iFloor(xCoor1);
        int x2 = iCeil(xCoor2);
        // This keeps the two border pixels distinct, so dx is at least 1.
        if (x1 >= x2) x2 = x1 + 1;

        // Calculate color shading incrementals
        double dr;
        double dg;
        double db;
        double dx = x2 - x1;
        if (dx != 0) {
            dr = ((right.color >> 16 & 0xff) - (left.color >> 16 & 0xff)) / dx;
            dg = ((right.color >> 8 & 0xff) - (left.color >> 8 & 0xff)) / dx;
            db = ((right.color & 0xff) - (left.color & 0xff)) / dx;
        } else {
            db = dg = dr = 0;
        }

        // range borders
        int xCoor = x1;
        // Coverage of the left border pixel falls by delta1 per pixel outward. Where the edges
        // come close, the right edge's coverage at that pixel (f2 > 0) is subtracted.
        double f1 = 1 - (xCoor1 - x1) * delta1;
        double f2 = (x1 - xCoor2) * delta2;
        while (f1 > 0 && xCoor >= minX) {
            pixel(xCoor--, yCoor, left.color, f1 - Math.max(0, f2));
            f1 -= delta1;
            f2 -= delta2;
        }
        xCoor = x2;
        f1 = (xCoor1 - x2) * delta1;
        f2 = 1 - (x2 - xCoor2) * delta2;
        while (f2 > 0 && xCoor <= maxX) {
            pixel(xCoor++, yCoor, right.color, f2 - Math.max(0, f1));
            f1 -= delta1;
            f2 -= delta2;
        }
        x1 = x1 + 1;
        x2 = x2 - 1;

        //
        // left and right are both the interior of the shape (relative to points)
        // Fill in the rest of the shape
        //
        int c;
        int a;
        double r;
        double g;
        double b;

        a = left.color & 0xff000000;
        r = left.color >> 16 & 0xff;
        g = left.color >> 8 & 0xff;
        b = left.color & 0xff;

        x1 = Math.max(x1, clipLeft);
        x2 = Math.min(x2, clipRight);
        if (x1 <= x2) {
            // Calculate fill color shading components
            if (a == 0) {
                // The color is stepped before each write, so the first interior pixel gets
                // left.color + dr. With reds 0 and 100 and x1 10, x2 20, dr is 10 and pixels
                // 11..19 get 10..90.
                for (int x = x1, pos = yCoor * width + x1; x <= x2; x++, pos++) {
                    // Calculate interior color and draw it
                    r += dr;
                    g += dg;
                    b += db;
                    if (r > 0x100) r = 0xff;
                    if (g > 0x100) g = 0xff;
                    if (b > 0x100) b = 0xff;
                    c = (int) r << 16 | (int) g << 8 | (int) b;
                    pixels[pos] = c;
                }
            } else {
                for (int x = x1, pos = yCoor * width + x1; x <= x2; x++, pos++) {
                    // Calculate interior color and draw it
                    r += dr;
                    g += dg;
                    b += db;
                    if (r > 0x100) r = 0xff;
                    if (g > 0x100) g = 0xff;
                    if (b > 0x100) b = 0xff;
                    c = a | (int) r << 16 | (int) g << 8 | (int) b;

                    // Mix the ARGB color with the destination
                    pixels[pos] = mix(pixels[pos], c);
                }
            }
        }
    }

    /**
     * image holds one palette index per pixel. transparentPalette is -1 when no transparent entry
     * exists.
     */
    private static class PaletteImage {
        int[] palette;
        int noOfColors;
        byte[] image;
        int transparentPalette;

    }

    private PaletteImage makePaletteImage(boolean forceDither)
    {
        PaletteImage ret = new PaletteImage();
        ret.palette = new int[256];
        ret.image = new byte[width * height];

        // Get image converted to a color map image. If there are at most 256 colors
        // in the image, this will give us the image directly
        ret.noOfColors = makeColorMap(ret.palette, ret.image);
        if (ret.noOfColors <= 256) {
            // makeColorMap placed the transparent color at index 0.
            ret.transparentPalette = hasTransparentColor() ? 0 : -1;  // TRANSPARENT color is in color map ?
            return ret;
        }
        // With more than 256 colors, the image is reduced only when forced or when transparency
        // must be kept; otherwise null is returned. ditherMethod 0 builds an octree palette, and
        // any other value uses the fixed web palette.
        if (forceDither || hasTransparentColor()) {
            if (ditherMethod == 0) {
                if (!hasTransparentColor()) {
                    // Make color quantization without dither
                    Octree q = new Octree(256, 0);
                    for (int i = 0; i < width * height; i++) q.addColor(pixels[i]);
                    ret.transparentPalette = -1;     // No transparent color in the palette
                    ret.noOfColors = makeDitherImage(q, ret.palette, ret.image, ret.transparentPalette);
                    return ret;
                }

                // If TRANSPARENT color is used then 255 colors are used by quantizer. To make quantization faster
                // this will be done with all colors except the TRANSPARENT color. When the conversion is done, then
                // the TRANSPARENT will be inserted in the palette
                int t = transparent & 0xffffff;
                // One slot is reserved for the transparent color. Its pixels are kept out of the
                // octree so they claim no palette colors.
                Octree q = new Octree(255, 1);
                for (int i = 0; i < width * height; i++) {
                    int c = pixels[i] & 0xffffff;
                    if (c != t) q.addColor(c);
                }
                ret.transparentPalette = 0;         // TRANSPARENT color is at palette pos 0
                ret.noOfColors = makeDitherImage(q, ret.palette, ret.image, ret.transparentPalette);
                return ret;
            } else {
                // Dither to Web Safe 216
                WebQuantizer q = new WebQuantizer();
                ret.transparentPalette = hasTransparentColor() ? 216 : -1;
                ret.noOfColors = makeDitherImage(q, ret.palette, ret.image, ret.transparentPalette);
                return ret;
            }
        }

        return null;    // There are more than 256 colors in the image
    }

    /**
     * quantize returns a palette index below getNoOfColors, which callers store as a byte.
     */
    abstract static class Quantizer {
        abstract int quantize(int red, int green, int blue);
        abstract int quantize(int color);
        abstract int[] getPalette();
        abstract int getNoOfColors();
    }

    /**
     * WebSafe color quantizer that partitions the color space in 216
     * cubes (6 levels per color component)
     */
    private static class WebQuantizer extends Quantizer {
        /**
         * Field initializers run before this body, so the arrays declared at the end of the class
         * already exist here.
         */
        WebQuantizer()
        {
            // Initialize quantize table
            for (int i = 0; i < 0x100; i++) {
                // Rounds a component to the nearest of six levels 0..5. For 128 this is (128 + 25)
                // / 51 = 3, i.e. the value 153; 255 gives 5.
                quantizeTable[i] = (i + 0x19) / 0x33;
            }

            // Initialize palette
            int i = 0;
            // Since 0x33 * 5 = 0xff, each component takes 0, 51, ..., 255. Putting r outermost
            // matches the index r * 36 + g * 6 + b used by quantize. Index 216 and above stay
            // unused, which leaves 216 free for the transparent color.
            for (int r = 0; r < 0x100; r += 0x33) {
                for (int g = 0; g < 0x100; g += 0x33) {
                    for (int b = 0; b < 0x100; b += 0x33) {
                        palette[i++] = r << 16 | g << 8 | b;
                    }
                }
            }
        }

        int quantize(int r, int g, int b)
        {
            return quantizeTable[r] * 36 + quantizeTable[g] * 6 + quantizeTable[b];
        }

        int quantize(int c)
        {
            return quantize(c >> 16 & 0xff, c >> 8 & 0xff, c & 0xff);
        }

        int[] getPalette()
        {
            return palette;
        }

        int getNoOfColors()
        {
            return 216;
        }

        private int[] quantizeTable = new int[256];  // Maps a color component to its web safe level
        private int[] palette = new int[256];
    }

    /**
     * Makes a dither image using the quantizer and dither method specified
     * @param q the color quantizer
     * @param palette output, the palette of the resulting image
     * @param image  output, the resulting image (palette index pr pixel)
     * @param transparentPalette  index in the palette where transparent color is placed (or -1 if transparent color not used)
     * @return then number of colors in the palette (max 256)
     */
    int makeDitherImage(Quantizer q, int[] palette, byte[] image, int transparentPalette)
    {
        // Initialize palette
        int[] p = q.getPalette();
        int noOfColors = q.getNoOfColors();
        // The quantizer palette is copied first. The transparent entry set below overwrites
        // whatever slot it lands on.
        System.arraycopy(p, 0, palette, 0, noOfColors);

        if (Util.isBound(0, transparentPalette, 255)) {
            palette[transparentPalette] = transparent;
            // With the web quantizer the transparent slot is 216, so the count grows from 216 to
            // 217.
            noOfColors = Math.max(noOfColors, transparentPalette + 1);   // If transparent color is not used in image
        }

        // Perform the dithering
        switch (ditherMethod) {
        case 1:
            orderedDither(q, palette, image, transparentPalette);
            break;
        case 2:
            FSDither(q, palette, image, transparentPalette);
            break;
        default:
            quantizeDither(q, palette, image, transparentPalette);
            break;
        }

        return noOfColors;
    }

    /**
     * palette builder class
     */
    private static class PaletteBuilder {
        private int[] palette;
        private int noOfColors;
        /**
         * Each slot holds index << 24 | rgb, and 0 marks an empty slot. The 256 slots past 0xfff
         * give room for probes that run beyond the last hashed slot, since at most 256 colors are
         * ever inserted.
         */
        private int[] hashLookUp = new int[17 * 256];
        private int zeroColor = -1;

        PaletteBuilder(int[] palette)
        {
            this.palette = palette;
        }

        final int size()
        {
            return noOfColors;
        }

        final int get(int c)
        {
            // Special case - color = 0
            if ((c &= 0xffffff) == 0) {
                if (zeroColor < 0) {
                    zeroColor = noOfColors++;
                    // This is the same overflow signal as below. The counter still advances, but
                    // no palette entry is written.
                    if (zeroColor >= 256) return zeroColor;
                    palette[zeroColor] = 0;
                }
                return zeroColor;
            }

            // Search palette
            int h = (c >>> 12) + c & 0xfff;
            int hc;
            while ((hc = hashLookUp[h]) != 0) {
                if ((hc & 0xffffff) == c) {
                    return hc >>> 24;
                }
                h++;
            }
            // A result of 256 or more means the palette is full. Nothing is stored, and the caller
            // must stop.
            if (noOfColors >= 256) {
                return noOfColors;
            } else {
                int ret = noOfColors;
                hashLookUp[h] = ret << 24 | c;
                palette[noOfColors++] = c;
                return ret;
            }
        }
    }

    int makeColorMap(int[] palette, byte[] image)
    {
        PaletteBuilder colors = new PaletteBuilder(palette);

        // Make sure the transparent color is in the color map (if this is set)
        if (hasTransparentColor()) colors.get(transparent);

        for (int p = 0; p < width * height; p++) {
            int i = colors.get(pixels[p]);
            // 257 tells makePaletteImage there are more than 256 colors. The image is then only
            // partly filled and is overwritten by dithering.
            if (i >= 256) return 257;
            // Indexes 128..255 become negative bytes, so readers must mask with 0xff.
            image[p] = (byte) i;
        }
        return colors.size();
    }

    /**
     * Quantize with no dither
     */
    private void quantizeDither(Quantizer q, int[] palette, byte[] image, int transparentPalette)
    {
        // With no transparent index, 0xff000000 can never equal a pixel masked to 24 bits, so the
        // transparency test below never matches.
        int t = Util.isBound(0, transparentPalette, 255) ? transparent & 0xffffff : 0xff000000;
        for (int i = 0; i < width * height; i++) {
            int p = pixels[i];
            if ((p & 0xffffff) == t) {
                image[i] = (byte) transparentPalette;    // Transparent color
            } else {
                image[i] = (byte) q.quantize(p);
            }
        }
    }


    /**
     * Dither with ordered dither
     */
    private void orderedDither(Quantizer q, int[] palette, byte[] image, int transparentPalette)
    {

        int t = Util.isBound(0, transparentPalette, 255) ? transparent & 0xffffff : 0xff000000;
        int[][] pattern =
        {
            { 15, -1, 11, -5 },
            { -8, 7, -13, 3},
            { 9, -7, 13, -3},
            { -15, 1, -11, 5},
        };

        // Calculate the pattern noise generator
        int threshold = 51;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // This scales the ±15 pattern by 51/32, truncating toward zero. 15 gives 23 and
                // -15 gives -23, so the noise stays under half of 51.
                pattern[i][j] = pattern[i][j] * threshold / 32;
            }
        }

        for (int y = 0; y < height; y++) {
            int rowPos = y * width;
            int[] py = pattern[y % pattern.length];
            for (int x = 0; x < width; x++) {
                int pos = rowPos + x;
                int pix = pixels[pos] & 0xffffff;
                if (pix == t) {
                    image[pos] = (byte) transparentPalette;
                    continue;
                }
                int r = pix >>> 16;
                int g = pix >>> 8 & 0xff;
                int b = pix & 0xff;
                // The pattern cell is chosen by x mod 4 and y mod 4. The same offset goes to all
                // three channels, so it shifts brightness, not hue.
                int noise = py[x % py.length];
                r += noise;
                g += noise;
                b += noise;
                if (r < 0) r = 0;
                else if (r > 0xff) r = 0xff;
                if (g < 0) g = 0;
                else if (g > 0xff) g = 0xff;
                if (b < 0) b = 0;
                else if (b > 0xff) b = 0xff;
                image[pos] = (byte) q.quantize(r, g, b);
            }
        }
    }

    /**
     * Performs the Floyd/Steinberg quantisation where the error after quantisation of the pixel
     * is used to modify the source values of the neighbouring pixels
     */
    private void FSDither(Quantizer q, int[] palette, byte[] image, int transparentPalette)
    { 
    	int t = Util.isBound(0, transparentPalette, 255) ? transparent & 0xffffff : 0xff000000;

        // The error for each of the three color components
        int[] redError;
        int[] greenError;
        int[] blueError;
        int[] nextRedError;
        int[] nextGreenError;
        int[] nextBlueError;
        int width = this.width;
        int height = this.height;

        redError = new int[width];
        greenError = new int[width];
        blueError = new int[width];
        nextRedError = new int[width];
        nextGreenError = new int[width];
        nextBlueError = new int[width];

        // Clear errors
        Arrays.fill(nextRedError, 0);
        Arrays.fill(nextGreenError, 0);
        Arrays.fill(nextBlueError, 0);

        for (int y = 0; y < height; y++) {
            // Shift errors
            int error1[];
            // After this swap, the errors gathered for this row while processing the previous row
            // become current. The old current arrays are reused for the next row and are cleared
            // first.
            error1 = redError;
            redError = nextRedError;
            nextRedError = error1;
            error1 = greenError;
            greenError = nextGreenError;
            nextGreenError = error1;
            error1 = blueError;
            blueError = nextBlueError;
            nextBlueError = error1;

            // Clear errors
            Arrays.fill(nextRedError, 0);
            Arrays.fill(nextGreenError, 0);
            Arrays.fill(nextBlueError, 0);

            // Quantize the pixels of the row
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                int p = rowOffset + x;
                int pix = pixels[p] & 0xffffff;
                // Transparent pixels keep their index and pass no error on to their neighbours.
                if (pix == t) {
                    image[p] = (byte) transparentPalette;
                    continue;
                }
                int r = pix >>> 16;
                int g = pix >>> 8 & 0xff;
                int b = pix & 0xff;
                r += redError[x];
                g += greenError[x];
                b += blueError[x];
                if (r < 0) r = 0;
                else if (r > 0xff) r = 0xff;
                if (g < 0) g = 0;
                else if (g > 0xff) g = 0xff;
                if (b < 0) b = 0;
                else if (b > 0xff) b = 0xff;
                image[p] = (byte) q.quantize(r, g, b);

                // Calculate the error
                int qc = palette[image[p] & 0xff];
                r -= (qc >> 16) & 0xff;
                g -= (qc >> 8) & 0xff;
                b -= qc & 0xff;
                // Pixel below, 5/16 the error
                nextRedError[x] += (r * 5 + 8) >> 4;
                nextGreenError[x] += (g * 5 + 8) >> 4;
                nextBlueError[x] += (b * 5 + 8) >> 4;

                // Pixel below and left, 3/16 the error
                int pos = x - 1;
                if (pos >= 0) {
                    nextRedError[pos] += (r * 3 + 8) >> 4;
                    nextGreenError[pos] += (g * 3 + 8) >> 4;
                    nextBlueError[pos] += (b * 3 + 8) >> 4;
                }
                // Pixel right, 7/16 the error, and pixel below and right, 1/16 the error
                pos = x + 1;
                if (pos < width) {
                    redError[pos] += (r * 7 + 8) >> 4;
                    nextRedError[pos] += (r + 8) >> 4;
                    greenError[pos] += (g * 7 + 8) >> 4;
                    nextGreenError[pos] += (g + 8) >> 4;
                    blueError[pos] += (b * 7 + 8) >> 4;
                    nextBlueError[pos] += (b + 8) >> 4;
                }
            }
        }
    }

    /**
     * Scanline fill from (x, y). It paints the run bounded by borderColor or color, then recurses
     * into each unfilled pixel of the rows above and below, within the clip. The first pixel is
     * read before any clip test, so (x, y) must lie inside the buffer.
     */
    private void borderFill(int x, int y, int color, int borderColor)
    {
        int c;
        int rowOffset = y * width;

        int left = x;
        // Go left until border color is found
        int pt = pixels[rowOffset + left];
        while (left >= clipLeft && pt != borderColor && pt != color) {
            // The color is resolved per position through getARGBColor and blended with the old
            // pixel.
            this.pixels[rowOffset + left] = mix(pt, getARGBColor(color, left, y));
            left = left - 1;
            if (left >= clipLeft) pt = pixels[rowOffset + left];
        }
        left = left + 1;

        // Go right until border is found
        int right = x + 1;
        if (right <= clipRight) pt = this.pixels[rowOffset + right];
        while (right <= clipRight && pt != borderColor && pt != color) {
            this.pixels[rowOffset + right] = mix(pt, getARGBColor(color, right, y));
            right = right + 1;
            if (right <= clipRight) pt = pixels[rowOffset + right];
        }
        right = right - 1;

        // draw above
        if (y > clipTop) {
            int rowOffset2 = (y - 1) * width;
            for (int i = left; i <= right; i++) {
                c = pixels[rowOffset2 + i];
                if (c != borderColor && c != color) borderFill(i, y - 1, color, borderColor);
            }
        }
        // draw below
        if (y < clipBottom) {
            int rowOffset2 = (y + 1) * width;
            for (int i = left; i <= right; i++) {
                c = pixels[rowOffset2 + i];
                if (c != borderColor && c != color) borderFill(i, y + 1, color, borderColor);
            }
        }
    }

    /**
     * Fills the 4-connected region of pixels exactly equal to oldColor. color must differ from
     * oldColor; otherwise filled pixels still match and are filled again without end.
     */
    private void replaceFill(int x, int y, int color, int oldColor)
    {
        int rowOffset = y * width;

        // Go left until border color is found
        int left = x;
        while (left >= clipLeft && pixels[rowOffset + left] == oldColor) {
            pixels[rowOffset + left--] = color;
        }
        left = left + 1;

        // Go right until border is found
        int right = x + 1;
        while (right <= clipRight && pixels[rowOffset + right] == oldColor) {
            pixels[rowOffset + right++] = color;
        }
        right = right - 1;

        // draw above
        if (y > clipTop) {
            int rowOffset2 = (y - 1) * width;
            for (int i = left; i <= right; i++)
                if (pixels[rowOffset2 + i] == oldColor) replaceFill(i, y - 1, color, oldColor);
        }
        // draw below
        if (y < clipBottom) {
            int rowOffset2 = (y + 1) * width;
            for (int i = left; i <= right; i++)
                if (pixels[rowOffset2 + i] == oldColor) replaceFill(i, y + 1, color, oldColor);
        }
    }

    //**** Special Stroke (line) classes

    /**
     * Lines with no anti-aliasing.
     */

    private static class LineStroke extends Stroke {

        LineStroke(int uStroke, int lStroke, boolean swapXY)
        {
            super(uStroke, lStroke, swapXY);
        }

        final void drawNoBrushSwap(DrawArea d, int x, int y, int c)
        {
            // The stroke is upperStroke + lowerStroke + 1 pixels thick.
            for (int i = -upperStroke; i <= lowerStroke; i++) {
                d.pixelNoBrush(y + i, x, c);
            }
        }

        final void drawNoBrush(DrawArea d, int x, int y, int c)
        {
            for (int i = -upperStroke; i <= lowerStroke; i++) {
                d.pixelNoBrush(x, y + i, c);
            }
        }

        final void draw(DrawArea d, int x, int y, int c)
        {
            // Swapped strokes pass (y, x), so the stroke runs along the other axis. The color is
            // resolved once, at the screen position.
            if (swapXY) {
                c = d.getARGBColor(c, y, x);
                for (int i = -upperStroke; i <= lowerStroke; i++) {
                    d.pixelNoBrush(y + i, x, c);
                }
            } else {
                c = d.getARGBColor(c, x, y);
                for (int i = -upperStroke; i <= lowerStroke; i++) {
                    d.pixelNoBrush(x, y + i, c);
                }
            }
        }
    }

    /**
     * Lines with anti-aliasing.
     */
    private static class AALineStroke extends Stroke {

        private double tid;

        private void drawAntiAliasPixel(DrawArea d, int x, int y, double distance, int transparency, int c, int acc, boolean halfPixel)
        {
            // Distance is in pixels, rounded to sixteenths. From one pixel away onward, nothing is
            // drawn.
            int index = (int) (Math.abs(distance) * 16.0 + 0.5);
            if (index >= 16) return;
            double inten = acc < 0 ? 1 : (16 - index) / 16.0;
            // Here 0xff means fully transparent, and lower intensity moves t toward 0xff. With t 0
            // and distance 0.25, index is 4, intensity 0.75, and 255 - 191.25 truncates to 63.
            int newTransparency = (int) (0xff - (0xff - transparency) * inten);
            if (newTransparency < 0xff) {
                if (halfPixel) {
                    // Half pixels use 16 * sqrt(t) as the top byte, which stays within 0..255 for
                    // t below 0xff. For example, t 64 gives 128.
                    c = (int) (16.0 * Math.sqrt(newTransparency)) << 24 | c;
                } else {
                    c = newTransparency << 24 | c;
                }
                if (swapXY) {
                    d.pixelNoBrush(y, x, c);
                } else {
                    d.pixelNoBrush(x, y, c);
                }
            }
        }

        AALineStroke(int uStroke, int lStroke, boolean swapXY, double tid)
        {
            super(uStroke, lStroke, swapXY);
            this.tid = tid;
        }

        final void initStroke(int uStroke, int lStroke, boolean swapXY, double tid)
        {
            super.initStroke(uStroke, lStroke, swapXY);
            this.tid = tid;
        }

        final void drawNoBrush(DrawArea d, int x, int y, int t, int c, double a, boolean halfPixel, boolean extra)
        {
            // The stroke covers y - upperStroke through y + lowerStroke inclusive. With both 0 it
            // is a single point.
            int minY = y - upperStroke;
            int maxY = y + lowerStroke;
            if (minY == maxY) {
                //** Draw a single anti-aliased point
                drawAntiAliasPixel(d, x, minY, a, t, c, 0, halfPixel);
            } else {
                // Anti-aliase on top and bottom stroke
                int aPolarity = tid * a >= 0 ? 1 : -1;
                drawAntiAliasPixel(d, x, minY, a, t, c, aPolarity, halfPixel);
                drawAntiAliasPixel(d, x, maxY, a, t, c, -aPolarity, halfPixel);

                // Interior pixels carry t unchanged, or 16 * sqrt(t) for half pixels, the same
                // rule as in drawAntiAliasPixel.
                int nc = halfPixel ? ((int) (16.0 * Math.sqrt(t))) << 24 | c : t << 24 | c;

                // Draw stroke between anti-aliased parts
                if (swapXY) {
                    for (int i = minY + 1; i < maxY; i++) {
                        d.pixelNoBrush(i, x, nc);
                    }
                } else {
                    for (int i = minY + 1; i < maxY; i++) {
                        d.pixelNoBrush(x, i, nc);
                    }
                }
            }

            // Draw the anti-aliased pixels outside the stroke unless both extra and halfPixel are set
            if (!extra || !halfPixel) {
                // The pixels just outside the stroke are faded by tid + a above and tid - a below.
                drawAntiAliasPixel(d, x, minY - 1, tid + a, t, c, 0, halfPixel);
                drawAntiAliasPixel(d, x, maxY + 1, tid - a, t, c, 0, halfPixel);
            }
        }

        final void draw(DrawArea d, int x, int y, int c, double a, boolean halfPixel, boolean extra)
        {
            if (swapXY) {
                c = d.getARGBColor(c, y, x);
            } else {
                c = d.getARGBColor(c, x, y);
            }
            // The top byte of the resolved color is passed on as the transparency t.
            drawNoBrush(d, x, y, (c >> 24) & 0xff, c & 0xffffff, a, halfPixel, extra);
        }
    }

    /**
     * Transforms the image inside the clip area according to func.
     * Each destination pixel (x,y) is sampled from the source point given by func,
     * blurred by the point's xBlur and yBlur scaled by blur. Destination pixels whose
     * source point lies outside the image get bgColor.
     * @param func transform function - function to transforn a point (x,y)
     */
    private void generalXYTransform(XYTransform func, int bgColor, int ft, double blur)
    {
        // Allocate output field
        int newWidth = clipRight - clipLeft + 1;
        int newHeight = clipBottom - clipTop + 1;
        int[] r;

        r = new int[newWidth * newHeight];
        // Writing into a separate buffer means every sample reads untransformed source pixels.
        // Points that map outside the image keep bgColor.
        Arrays.fill(r, bgColor);

        // Draw row by row interpolation transformed points
        Filter fs = getFilter(ft);
        for (int y = clipTop; y <= clipBottom; y++) {
            int rowOffset = (y - clipTop) * newWidth;
            for (int x = clipLeft; x <= clipRight; x++) {
                TransformedPoint pt = func.transform(x, y);
                if (pt.xSrc < 0 || pt.xSrc > width - 1 || pt.ySrc < 0 || pt.ySrc > height - 1) {
                    continue;
                }
                r[rowOffset + x - clipLeft] = getSubPixel(pt.xSrc, pt.ySrc, fs, blur * pt.xBlur, blur * pt.yBlur, width);
            }
        }

        // Overwrite pixel buffer if the filter was applyed to the entire image
        if (0 == clipTop && height - 1 == clipBottom && 0 == clipLeft && width - 1 == clipRight) {
            // The array itself is replaced, so any reference held to the old pixels array keeps
            // the old content.
            pixels = r;
        } else {
            // Overwrite only the clip area
            for (int y = clipTop; y <= clipBottom; y++) {
                int destRowOffset = y * width;
                int srcRowOffset = (y - clipTop) * newWidth;
                for (int x = clipLeft; x <= clipRight; x++) {
                    pixels[destRowOffset + x] = r[srcRowOffset + x - clipLeft];
                }
            }
        }
    }

   /**
    * Fills everything outside the inclusive rectangle with bgColor. Example: width 10, left 2,
    * right 5 fills columns 0-1 and 6-9 of rows top..bottom, plus whole rows above and below. Needs
    * 0 <= left, right < width and top >= 0, or Arrays.fill throws.
    */
   private void fillOutsideRect(int left, int right, int top, int bottom, int bgColor)
   {
      for (int y=top; y<=bottom; y++)
      {
         int rowOffset = y*width;
         Arrays.fill(pixels, rowOffset, rowOffset + left, bgColor);
         Arrays.fill(pixels, rowOffset + right + 1, rowOffset + width, bgColor);
      }
      for (int y=0; y<top; y++)
      {
         int rowOffset = y*width;
         Arrays.fill(pixels, rowOffset, rowOffset + width, bgColor);
      }
      for (int y=bottom + 1; y<height; y++)
      {
         int rowOffset = y*width;
         Arrays.fill(pixels, rowOffset, rowOffset + width, bgColor);
      }
   }

   /** Returns a brush colour that applies the given transform to the colour.
    * @param color The colour in ARGB format
    * @param m00   as follows
    * @param m10
    * @param m01
    * @param m11
    * @param m02
    * @param m12
    */
   private int transformedColor(int color, int m00, int m10, int m01, int m11, int m02, int m12)
   {
      // resolve the colour to ARGB
      color = getARGBColor(color);

      // not a brush colour?
      if ((color & 0xFFFF0000) != 0xFFFE0000)
         return color;

      // unknown brush?
      if ((color & 0xFFFF) >= brushTableSize)
         return 0xFF000000;

      // over-scaling brushes are not transformed
      if (brushTable[color&0xFFFF] instanceof ColorBrush2D.OverScalingBrush)
         return color;

      return dynamicColor(new ColorBrush2D.TransformedBrush(this, color, m00, m10, m01, m11, m02, m12));
   }


   // =========================================================================
   // Save routines etc


   /** Prints the GIF for this to a stream.
    * @param out The data stream.
    * @exception IOException If writing fails.
    */
   public void outGIF(OutputStream out) throws IOException
   {
      PaletteImage img = makePaletteImage(true);

      GIFWriter gifWriter = new GIFWriter(out);
      gifWriter.write(img.image, width, height,
         img.palette, img.noOfColors,
         interlace, 0, img.transparentPalette);      
   }


   /** Prints the PNG for this to a stream.
    * @param out The data stream.
    * @exception IOException If writing fails.
    */
   public void outPNG(OutputStream out) throws IOException
   {
      PNGWriter writer = new PNGWriter(out);

      // transparent == -1 selects RGBA output, which never uses a palette; paletteMode 2 forces
      // direct RGB as well.
      boolean alphaMode = (transparent == -1);    
      boolean paletteImage = paletteMode != 2 && !alphaMode;
      if (paletteImage)
      {
         PaletteImage img = makePaletteImage(paletteMode == 1);

         if (null == img)
            paletteImage = false;

         else
         {
            // Smallest palette depth that indexes every colour: 2 colours take 1 bit, 3-4 take 2,
            // 5-16 take 4, more take 8, which caps the palette at 256.
            int bitDepth;
            if (img.noOfColors <= 2)
               bitDepth = 1;
            else if (img.noOfColors <= 4)
               bitDepth = 2;
            else if (img.noOfColors <= 16)
               bitDepth = 4;
            else 
               bitDepth = 8;

            // PNG colour type 3 = palette
            writer.write_Start(width, height, bitDepth, 3, interlace);
            // 39.37008 inches per metre: 96 dpi gives 3779 pixels per metre; pHYs unit 1 means
            // metres.
            int pixPerMetre = (int) (dpi * 39.37008);
            writer.write_pHYs(pixPerMetre, pixPerMetre, 1);
            writer.write_PLTE(img.palette, img.noOfColors);
            // tRNS only needs entries up to the transparent index; earlier ones are written opaque
            // and later ones count as opaque in PNG. Example: index 3 writes FF FF FF 00.
            if (Util.isBound(0, img.transparentPalette, 0xFF))
            {
               byte[] t = new byte[img.transparentPalette + 1];
               Arrays.fill(t, (byte)0xFF);
               t[img.transparentPalette] = 0x00;
               writer.write_tRNS_Palette(t);
            }
            writer.write_IDAT(img.image);
            writer.write_IEND();            
         }
      }
      else
      {
         // PNG colour type 6 = RGB with alpha, 2 = RGB
         writer.write_Start(width, height, 8, alphaMode ? 6 : 2, interlace);
         int pixPerMetre = (int) (dpi*39.37008);
         writer.write_pHYs(pixPerMetre, pixPerMetre, 1);
         if (hasTransparentColor())
         {
            writer.write_tRNS_RGB(transparent);
         }
         writer.write_IDAT(pixels);         
         writer.write_IEND();
      }
   }

   /** Prints the jpg for this to a stream.
    * @param out The data stream.
    * @exception IOException If writing fails.
    */
   public void outJPG(OutputStream out, int quality) throws IOException
   {
      // Wrap the pixels in an RGB image without alpha.

      WritableRaster raster = Raster.createPackedRaster(new DataBufferInt(pixels, pixels.length), width, height, width,
         new int[] { 0x00FF0000, 0x00FF00, 0x000000FF }, null);

      // The raster reads the pixels array directly; the 24-bit colour model drops the alpha byte,
      // which JPEG cannot store.
      BufferedImage image = new BufferedImage(new DirectColorModel(24, 0x00FF0000, 0x00FF00, 0x000000FF), raster, false, null);
      ImageWriter writer = null;

      // returns writers for the format name
      Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName("jpg");

      // The first registered JPEG writer is used.
      if (iter.hasNext())
         writer = iter.next();

      else
         throw new RuntimeException("JPG Encoding is not supported; you may need to use a more recent version of Java (e.g. 1.4.2)");

      ImageOutputStream ios = ImageIO.createImageOutputStream(out);
      writer.setOutput(ios);
      ImageWriteParam iwparam = writer.getDefaultWriteParam();
      iwparam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
      // ImageIO quality runs 0.0..1.0, so 80 becomes 0.8.
      iwparam.setCompressionQuality(Util.bound(0, quality, 100)/100f);

      writer.write(null, new IIOImage(image, null, null), iwparam);
      // Flushing before release pushes buffered bytes to out; closing the ImageOutputStream leaves
      // the caller's stream open.
      ios.flush();
      writer.dispose();
      ios.close();
   }

   /** Prints the jpg for this to a stream.
    *  Jpeg Quality = 80
    * @param out The data stream.
    * @exception IOException If writing fails.
    *
    */
   public void outJPG(OutputStream out) throws IOException
   {
      outJPG(out, 80);
   }

   public void outWMP(OutputStream out) throws IOException
   {
      // The ordered branch picks the row by y % 4 and the column by x % 4.
      int[][] pattern = new int[][] {{15, -1, 11, -5}, {-8, 7, -13, 3}, {9, -7, 13, -3}, {-15, 1, -11, 5}};    // ordered dither offsets

      if (ditherMethod == 1)              // scale the offsets to the gray range
      {
         // Truncating division: 15 * 382 / 32 = 179, so offsets span about -179..179.
         for (int i=0; i<4; i++)
         {
            for (int j=0; j<4; j++)
               pattern[i][j] = pattern[i][j]*382/32;
         }
      }

      int[] currentError = null, nextError = null;
      if (ditherMethod == 2)
      {
         currentError = new int[width];         
         nextError = new int[width];
         Arrays.fill(nextError, 0);
      }

      byte[] wbmp = new byte[width*height];
      for (int y=0; y<height; y++)
      {
         int rowOffset = y*width;

         int[] py = null;
         if (ditherMethod == 1)
            py = pattern[y % pattern.length];
         else if (ditherMethod == 2)
         {
            // Error pushed into the row below last time becomes this row's; the freed buffer is
            // cleared for the next row.
            int[] temp = currentError;
            currentError = nextError;
            nextError = temp;

            Arrays.fill(nextError, 0);
         }

         for (int x=0; x<width; x++)
         {
            int pos = rowOffset + x;

            int color = pixels[pos];
            // Gray is red + green + blue, 0..765, so 382 is the midpoint; alpha is ignored and 1
            // marks a brighter pixel.
            int grayLevel = ((color >> 16) & 0xFF) + ((color >> 8) & 0xFF) + (color & 0xFF);
            switch (ditherMethod)
            {
               case 0:     // no dithering
                  wbmp[pos] = (byte)(grayLevel > 382 ? 1 : 0);
                  break;
               
               case 2:     // diffuse
               {
                  grayLevel += currentError[x];
                  // Clamping keeps each pixel's error within -382..382.
                  if (grayLevel < 0)
                     grayLevel = 0;
                  else if (grayLevel > 765)
                     grayLevel = 765;

                  wbmp[pos] = (byte)(grayLevel > 382 ? 1 : 0);

                  // Error-diffusion weights: 7/16 to the right, and 3/16, 5/16, 1/16 to the row
                  // below (left, same, right); +8 rounds and >> floors negatives. Example: gray
                  // 500 prints white, err = 500 - 765 = -265, so the right neighbour gets (7 *
                  // -265 + 8) >> 4 = -116.
                  int err = grayLevel > 382 ? grayLevel - 765 : grayLevel;
                  nextError[x] += (5 * err + 8) >> 4;
                  if (x > 0)
                     nextError[x - 1] += (3 * err + 8) >> 4;

                  if (x + 1 < width)
                  {
                     currentError[x + 1] += (7 * err + 8) >> 4;                    
                     nextError[x + 1] += (err + 8) >> 4;
                  }
                  break;
               }
            
               default:    // ordered
               {
                  grayLevel += py[x % py.length];
                  wbmp[pos] = (byte)(grayLevel > 382 ? 1 : 0);                  
                  break;
               }
            }

         }
      }

      // One byte per pixel, 0 or 1, row by row.
      WBMPWriter.write(out, wbmp, width);
   }

   /** Prints the BMP file for this to a stream.
    * @param out The data stream.
    * @exception IOException If writing fails.
    */
   public void outBMP(OutputStream out) throws IOException
   {
      BMPWriter writer = new BMPWriter(out);

      boolean paletteImage = (paletteMode != 2);    
      if (paletteImage)
      {
         PaletteImage img = makePaletteImage(paletteMode == 1);
         // A null palette image falls through to writing the raw pixels below.
         if (null == img)
            paletteImage = false;

         else
            writer.write(img.palette, img.noOfColors, img.image, width);
      }

      if (!paletteImage)
         writer.write(pixels, width);
   }

   /** A little seek helper
    * @param name The file name.
    * @param extension The extension.
    * @return Whether it ends with the extension, ignoring case
    */
   private static boolean hasExtension(String name, String extension)
   {
      if (name.length() < extension.length())
         return false;

      // The length check keeps the offset non-negative; case is ignored, so "A.PNG" matches
      // ".png".
      return name.regionMatches(true, name.length() - extension.length(), extension, 0, extension.length());
   }  
   
   /** Opens a resource by looking at the URL search path, the class search path
    *  and then the file search path.
    * @param filename The resource name.
    * @return The stream, or null if not found.
    */
   private static InputStream loadResource(String filename)
   {
      // Null or blank names give null; surrounding spaces are trimmed before searching.
      if (null == filename)
         return null;

      filename = filename.trim();
      if (filename.length() == 0)
         return null;
      
      InputStream ret = null;
      
      if (ret != null)
         return ret;

      ret = appletSearch(filename);
      if (ret != null)
         return ret;

      ret = classSearch(filename);
      if (ret != null)
         return ret;

      return fileSearch(filename);      
   }

   private static InputStream classSearch(String filename)
   {
      if (classSearchLoader == null)
         return null;

      if (null != classSearchPath && 0!= classSearchPath.length())
      {
         // Entries split on ';' on every platform and are joined with '/'; the bare name is tried
         // last.
         StringTokenizer pathList = new StringTokenizer(classSearchPath, ";");
         while (pathList.hasMoreElements())
         {
            InputStream ret = classSearchLoader.getResourceAsStream(urlJoin(pathList.nextToken().trim(), filename));
            if (ret != null)
               return ret;
         }
      }

      return classSearchLoader.getResourceAsStream(filename);
   }

   private static InputStream fileSearch(String filename)
   {
      // Names starting with the separator skip the search directories; directories are tried in
      // order, the first that opens wins and failures are swallowed. The final try is relative to
      // the working directory.
      if (!filename.startsWith(File.separator))
      {
         if (null != fileSearchPath && 0 != fileSearchPath.length())
         {
            StringTokenizer pathList = new StringTokenizer(fileSearchPath, File.pathSeparator);

            while (pathList.hasMoreElements())
            {
               try
               {
                  return new FileInputStream(new File(pathList.nextToken().trim(), filename));
               }
               catch (Exception e) {}
            }
         }
      }

      try
      {
         return new FileInputStream(filename);
      }
      catch (Exception ex) {}

      return null;
   }

   /**
    * "img" or "img/" with "a.gif" both give "img/a.gif"; an empty path gives the name alone.
    */
   private static String urlJoin(String path, String filename)
   {
      if (path == null || path.length() == 0)
         return filename;

      if (path.endsWith("/"))
         return path + filename;

      return path + "/" + filename;
   }

   private static InputStream appletSearch(String filename)
   {
      if (urlSearchPath == null)
         return null;

      try
      {
         // The name resolves against urlSearchPath by URL rules; any failure gives null.
         return new URL(urlSearchPath, filename).openStream();
      }
      catch (Exception ex) {}

      return null;
   }

   // ========================================================
   /** Resolves each colour to its ARGB value.
    * @param c array of colours
    */   
   private int[] getARGBColor(int[] c)
   {
      int[] newColor = new int[c.length];
      for (int i=0; i<c.length; i++)
         newColor[i] = getARGBColor(c[i]);
      return newColor;
   }

   private HashMap<String,Integer> hashColors_ = new HashMap<String, Integer>(); 
   private HashMap<String,Integer> m_osbrush;

   /** Returns a cached brush colour filled with the given bitmap pattern. */
   public int getBrushColor(String pattern, int color, boolean swapXY, boolean alpha)
   {
      // The key covers every argument, so a different colour or flag gets its own brush. A failed
      // load is not cached and falls back to the plain colour, so it is retried on the next call.
      String key = pattern + "|" + color + "|" + swapXY + "|" + alpha;
      Integer i = hashColors_.get(key);
      if (i != null)
         return i;

      int c;
      try
      {
         c = dynamicColor(new ColorBrush2D.BMPBrush(pattern, color, swapXY, alpha));
         hashColors_.put(key, c);
      }
      catch (IOException ex)
      {
         c = color;
      }
      // Cache hits return above and skip this registration.
      setColorTable(c, -65529);
      return c;
   }

   public int getBar3PixColor(int color, boolean swapXY, boolean alpha, int w, double up, double down, int type)
   {
      int c = dynamicColor(new ColorBrush2D.Bar3PixRectBrush(color, swapXY, alpha, w, up, down, type));
      setColorTable(c, -65529);
      return c;
   }

   public int getFXColor(int type, int color, int border, boolean swapXY, boolean alpha)
   {
      int c = dynamicColor(new ColorBrush2D.FXRectBrush(type, color, border, swapXY, alpha));
      setColorTable(c, -65529);
      return c;
   }

   /** Sets the sector on every pie brush in the chain behind the colour. */
   public void setSector(int col, int cx, int cy, int rx, int ry)
   {
      // Follows wrapped colours until a plain colour; every pie brush on the way gets the sector.
      // Each index in the chain must be inside the table.
      for (; (col & 0xFFFF0000) == 0xFFFE0000; col = brushTable[col & 0xFFFF].getOriginalColor())
      {
         if (brushTable[col & 0xFFFF] instanceof ColorBrush2D.PieBrush)
            ((ColorBrush2D.PieBrush)brushTable[col & 0xFFFF]).setSector(cx, cy, rx, ry);
      }
   }

   /** Sets the rectangle on every rect brush in the chain behind the colour; a negative baseline means none. */
   public void setRect(int col, int x1, int y1, int x2, int y2, int baseline)
   {
      for (; (col & 0xFFFF0000) == 0xFFFE0000; col = brushTable[col & 0xFFFF].getOriginalColor())
      {
         // Over-scaling brushes are also rect brushes and are skipped; a negative baseline is
         // passed as NaN.
         if (brushTable[col & 0xFFFF] instanceof ColorBrush2D.RectBrush
               && !(brushTable[col & 0xFFFF] instanceof ColorBrush2D.OverScalingBrush))
            ((ColorBrush2D.RectBrush)brushTable[col & 0xFFFF])
               .setRect(x1, y1, x2, y2, baseline < 0 ? Double.NaN : baseline);
      }
   }

   public int getOverScalingColor(int color, boolean swapXY, int minx, int miny, int maxx, int maxy, int margin)
   {
      String key = color + "|" + swapXY + "|" + minx + "|" + maxx + "|" + miny + "|" + maxy + "|" + margin;
      // The map is created on the first call, so that call never hits the cache.
      if (m_osbrush == null)
         m_osbrush = new HashMap<String, Integer>();
      else if (m_osbrush.containsKey(key))
         return m_osbrush.get(key).intValue();

      int c = dynamicColor(new ColorBrush2D.OverScalingBrush(this, color, swapXY, minx, miny, maxx, maxy, margin));
      m_osbrush.put(key, c);
      setColorTable(c, -65529);
      return c;
   }

   public int getPieColor(int type, int color, String mat)
   {
      int c;
      // Only gradient brushes get a pie form; any other brush colour returns unchanged and
      // unregistered.
      if (type == 0 && (color & 0xFFFF0000) == 0xFFFE0000)
      {
         ColorBrush2D brush = brushTable[color & 0xFFFF];
         if (!(brush instanceof ColorBrush2D.GradientBrush))
            return color;

         c = dynamicColor(ColorBrush2D.PieBrush.getBrush((ColorBrush2D.GradientBrush)brush, mat));
      }
      else
         c = dynamicColor(ColorBrush2D.PieBrush.getBrush(type, color, mat));

      setColorTable(c, -65529);
      return c;
   }

   /** Returns the original colour behind a bitmap or pie brush colour. */
   public int getOriginalColor(int color)
   {
      // Unwraps one level only, and only bitmap and pie brushes; other brush colours come back as
      // given.
      if ((color & 0xFFFF0000) != 0xFFFE0000)
         return color;

      ColorBrush2D cb = brushTable[color & 0xFFFF];
      if (cb instanceof ColorBrush2D.BMPBrush )
      return ((ColorBrush2D.BMPBrush)cb).getOriginalColor();
      else if(cb instanceof ColorBrush2D.PieBrush)
      return ((ColorBrush2D.PieBrush)cb).getOriginalColor();
      else
         return color;
   }
   
   // blends the source pixels into this area at (x, y), clipped to the area
   public void submerge(int[] src, int x, int y, int w, int h, int l)
   {
         // Limits are in source coordinates: leftLimit and bottomLimit skip columns and rows
         // before 0, rightLimit and topLimit stop at the area's edge. Example: x = -3, w = 10,
         // width = 5 draws source columns 3..7 at 0..4. The source is read as yy * l + xx.
         int leftLimit = x<0 ? -x : 0;
         int rightLimit = Math.min(x+w, width) - x;

         int bottomLimit = y<0 ? -y : 0;
         int topLimit = Math.min(y+h, height) - y;

         for (int yy=bottomLimit; yy<topLimit; yy++)
         {
            int pos = width*(y+yy) + x + leftLimit;
            int xx = leftLimit;
            while (xx < rightLimit)
            {
               // The alpha byte of each source pixel is inverted before mixing.
               pixels[pos] = mix(pixels[pos], src[(yy * l) + xx++] ^ 0xFF000000);
               pos++;
            }
         }
   }

   /** Blends this area, rotated about its centre, into another area.
    * @param dest The destination area.
    * @param x The x position in the destination.
    * @param y The y position in the destination.
    * @param angle The rotation in degrees.
    * @param anchorX The x of the anchor point.
    * @param anchorY The y of the anchor point.
    * @param l The line length of the source.
    */ 

   public void merge(DrawArea dest, int x, int y, double angle,
                     int anchorX, int anchorY, int l)
   {
      // An angle of exactly 89 is treated as 90, so it takes the unfiltered right-angle path
      // below.
      if (angle == 89)
         angle = 90;

      // Java2D turns positive angles from +x toward +y, which is clockwise with y pointing down;
      // 360 - angle makes positive angles turn counter-clockwise on screen.
      double rad = Math.toRadians(360 - angle);
      Point2D.Double s = new Point2D.Double();
      Point2D.Double d = new Point2D.Double();

      AffineTransform at2 = new AffineTransform();      // Goes to the centered coords
      at2.translate(-width / 2, -height / 2);
      AffineTransform at1 = new AffineTransform();      // Rotate only
      at1.rotate(rad);
      AffineTransform at0 = new AffineTransform();      // Translate only
      at0.translate(x, y);

      // Full map: move the source centre to the origin, rotate, then translate, so before the
      // correction (x, y) is where the centre lands. width / 2 is integer division, so a
      // 5-pixel-wide source centres on column 2.
      at1.concatenate(at2);
      at0.concatenate(at1);

      // Compute the final position of the anchor point once the image
      // is rotated and translated.
      s.x = anchorX;
      s.y = anchorY;
      // d receives where the anchor lands under the first transform; x and y are then moved back
      // by that overshoot so the anchor ends on the requested (x, y). Example: x = 100 and the
      // anchor lands at d.x = 130, so x becomes 70 and the anchor ends at 100.
      at0.transform(s, d);

      // delta x and y = difference between where the anchor was, and
      // where it is now:
      //
      x = (int)(x + x - d.x);
      y = (int)(y + y - d.y);
      // move origin to
      //   (origin + remaining) - <delta>
      // thus
      //   origin + (origin - <delta>)
      at0 = new AffineTransform();
      // at1 still holds centring and rotation, so this maps source pixels straight to their final
      // destination positions.
      at0.translate(x, y);
      at0.concatenate(at1);


      // Compute the bounding box in the destination image - the part
      // we need to work with.
      //
      s.setLocation(0, 0);                              // upper left of source image
      at0.transform(s, d);                              // transformed to dest coords

      int leftLimit = (int)d.x, rightLimit = (int)d.x;
      int topLimit = (int)d.y, bottomLimit = (int)d.y;

      s.setLocation(width-1, 0);                        // upper right of source image
      at0.transform(s, d);                              // transformed to dest coords

      leftLimit = Math.min(leftLimit, (int)d.x);
      rightLimit = Math.max(rightLimit, (int)d.x);
      topLimit = Math.min(topLimit, (int)d.y);
      bottomLimit = Math.max(bottomLimit, (int)d.y);

      s.setLocation(0, height-1);                       // bottom left of source image
      at0.transform(s, d);                              // transformed to dest coords

      leftLimit = Math.min(leftLimit, (int)d.x);
      rightLimit = Math.max(rightLimit, (int)d.x);
      topLimit = Math.min(topLimit, (int)d.y);
      bottomLimit = Math.max(bottomLimit, (int)d.y);

      s.setLocation(width-1, height-1);                 // bottom right of source image
      at0.transform(s, d);                              // transformed to dest coords

      // The last corner also clips the box to the destination, so every pos below lies inside
      // dest.pixels; a box wholly outside leaves the loops empty.
      leftLimit = Math.max(Math.min(leftLimit, (int)d.x), 0);
      rightLimit = Math.min(Math.max(rightLimit, (int)d.x), dest.width - 1);
      topLimit = Math.max(Math.min(topLimit, (int)d.y), 0);
      bottomLimit = Math.min(Math.max(bottomLimit, (int)d.y), dest.height - 1);
   
      // Each destination pixel is mapped back to one source sample, so the covered area has no
      // holes. If the matrix cannot be inverted nothing is drawn.
      try
      { at0 = at0.createInverse(); } //transform destination back to source
      catch (NoninvertibleTransformException nite)
      { return; }

      // Multiples of 90 degrees sample the truncated source position directly; any other angle
      // goes through the sub-pixel filter.
      if (angle%90 == 0)
      {
         for (d.y = topLimit; d.y <= bottomLimit; d.y++)
         {
            int pos = (int)d.y*dest.width + leftLimit;
            for (d.x = leftLimit; d.x <= rightLimit; d.x++, pos++)
            {
               at0.transform(d, s);                      //transform the destination pixel back to the source pixel
               dest.pixels[pos] = mix(dest.pixels[pos], getPixel((int)s.x, (int)s.y, l));
            }
         }
      }
      else
      {
         Filter fs = getFilter(5); 
         for (d.y = topLimit; d.y <= bottomLimit; d.y++)
         {
            int pos = (int)d.y*dest.width + leftLimit;
            for (d.x = leftLimit; d.x <= rightLimit; d.x++, pos++)
            {
               at0.transform(d, s);
               dest.pixels[pos] = mix(dest.pixels[pos], getSubPixel(s.x, s.y, fs, 1, 1, l));    
            }
         }
      }
   }
}
