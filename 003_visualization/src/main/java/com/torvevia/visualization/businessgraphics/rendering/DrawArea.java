package com.torvevia.visualization.businessgraphics.rendering;
import java.util.Arrays;

public class DrawArea {

    protected int width;
    protected int height;

    // applications could get/set the array directly so long as the length stays the same
    // and width/height are known, a robust implement shall also mind the size member change
    public int[] pixels;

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
    private boolean interlace;
    private int transparent;
    private int textAntiAlias;
    private boolean shapeAntiAlias;
    private int paletteMode;
    private int ditherMethod;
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
        return ase.bound(0, iRound(c), 255);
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
    	if((theta=ase.pmod(theta, 360)) == 0) {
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

    
}
