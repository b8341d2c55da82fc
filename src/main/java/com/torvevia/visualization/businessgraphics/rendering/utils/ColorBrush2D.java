package com.torvevia.visualization.businessgraphics.rendering.utils;

import com.torvevia.visualization.businessgraphics.rendering.DrawArea;
import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.commons.driver.graphic.NativeJ2DDrawArea;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferInt;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
Defines several color brushes uses in the pie 2D
@invisible
*/	

public abstract class ColorBrush2D implements Paint, PaintContext {
    /** Base path for 2D brush resources. */
    public final static String RESOURCES_PATH = "com/torvevia/visualization/businessgraphics/rendering/resources/";
    /** Default brush resource file extension. */
    public final static String RESOURCES_EXT = ".gif";
    
    /** Code for transparent color. */
    public final static int TRANSPARENT = 0xff000000;

    /** Contained color. */
    protected int color_;
    /** Alpha component of contained color as an int. */
    protected int a_;
	/** Red component of contained color as an int. */
    protected int r_;
	/** Green component of contained color as an int. */
    protected int g_;
	/** Blue component of contained color as an int. */
    protected int b_;

    private ColorModel model_;
    private BufferedImage curimg_;
    
	/**
    Builds a ColorBrush2D object from a color
    @param color Color code from which the brush is built.
    */	

    protected ColorBrush2D( int color ) {
	color_ = color;
	// a_ keeps alpha in place in the top byte, unshifted, so it can be ORed straight into packed
	// colors.
	a_ = color &0xff000000;
	r_ = (color>>16)&0xff;
	g_ = (color>>8)&0xff;
	b_ = color&0xff;
    }

	/**
    Tool method to perform a lum value
    @param c Color element to be reduced.
	@param m Value indicating the color element reduction factor
    */	

    public static int getLumValue( int c, int m ) {
	// m is a lum multiplier scaled by 128: 128 leaves the channel unchanged and 256 doubles it.
	// E.g. c=200, m=160 gives 250. The result is capped at 255 but not floored at 0.
	int col = c*m/128;
	return ( col > 255 )? 255 : col;
    }

	/**
    PaintContext interface
	@param cm Specified color model
	@param deviceBounds device bounds
	@param userBounds user bounds
	@param xform affine transform
	@param hints render hints
    @return A PaintContext for generating color patterns.
    */	

	public PaintContext createContext( ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints ) {
		model_ = cm;
        return this;
    }

    public int getTransparency() {
        // a_ holds alpha in the top byte with the inverted meaning described at getRaster, so it
        // is turned into an alpha value by XOR with 0xff.
        return a_>>24^0xff;
    }

    public void dispose() {
        curimg_ = null;
    }

    public ColorModel getColorModel() {
        return model_;
    }

    /** The getColor method maps two dimensional pixel coordinate pairs onto colors.
     * @param x the red or X coordinate.
     * @param y the green or Y coordinate.
     * @return the color at the specified coordinate.
     */
    abstract public int getColor( int x, int y );

    public Raster getRaster( int x, int y, int w, int h ) {

        // The raster is reused when the tile size matches, so a caller must be done with the
        // returned Raster before the next call.
        if( curimg_ == null || curimg_.getWidth() != w || curimg_.getHeight() != h ) {
            curimg_ = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
        }

        int[] pix = ((DataBufferInt) curimg_.getRaster().getDataBuffer()).getData();
        for (int i=0; i<w; i++)
            for (int j=0; j<h; j++)
                pix[j*w+i] = getColor(x+i, y+j)^0xff000000;
        return curimg_.getRaster();
    }

    /**
     * @return the original constructor color
     */
    public int getOriginalColor(){
        return color_;
    }

    
	/**
    Tool class to perform a rect brush
    */	

    static public abstract class RectBrush extends ColorBrush2D {
        protected int x1_, x2_, y1_, y2_;
        protected double bl_;
		protected int w_, h_;
        protected boolean swapXY_, alpha_;

        protected RectBrush( int color, boolean swapxy, boolean alpha ) {
            super( color );
            swapXY_ = swapxy;
            alpha_ = alpha;
        }
        public void setRect( double x1, double y1, double x2, double y2, double baseline ) {
            // With swapXY_ the rectangle is stored in swapped axes, and getColor swaps the pixel
            // coordinates to match, so subclasses always work in the unswapped frame.
            if( swapXY_ ) {
		x1_ = (int)y1;
		x2_ = (int)y2;
		y1_ = (int)x1;
		y2_ = (int)x2;
            } else {
		x1_ = (int)x1;
		x2_ = (int)x2;
		y1_ = (int)y1;
		y2_ = (int)y2;
            }
            bl_ = baseline;
        }

		/**
		Tool method to perform a pixel lum value
		@param x Pixel x
		@param y Pixel y
		*/	

		protected int getPixelLum( int x, int y ) {
            int dy;
			if( h_ == 1 ) // constant slop: parralell sides
				dy = 0;
			else { // 1D-2D sloping sides
				if( y2_-y1_<8 ) {
					dy = 3*w_;
				} else if( y==y1_ || y==y2_ ) {
					dy = 0;
				} else if( y==y1_+1 || y==y2_-1 ) {
					dy = w_;
				} else if( y==y1_+2 || y==y2_-2 ) {
					dy = 2*w_;
				} else {
					dy = 3*w_;
				}
			}
			// The index into the brush bitmap is made of a row offset dy plus a column. Rows 0-3
			// darken the first and last three rows of bars at least 8 pixels tall; the column is x
			// scaled across the bar to the bitmap width w_.
			return dy + (x-x1_)*w_/(x2_+1-x1_);
        }

		/**
		Tool method to perform an interpolated int
		@param i0 value at 0
		@param i1 value at 1
		@param i Index between 0 and 1
		*/	

		protected int getValue( int i0, int i1, int i ) {
            // Integer interpolation from i0 to i1 as i goes 0..(y2_-y1_); a zero-height rectangle
            // divides by zero.
            return i0 + (i1-i0)*i/(y2_-y1_);
        }

		/**
		Tool method to perform an adjusting alpha int
		@param c Color without its alpha component.
		@param x pixel x
		@param y pixel y
		*/	

		protected int adjustAlpha( int c, int x, int y ) {
            int v = c;
            if( alpha_ ) {
                // The alpha runs from 0xfe at one end of the bar to the brush alpha at the other;
                // which end depends on swapXY_.
                v |= getValue( 0xfe, a_>>24, (swapXY_)? y-y1_ : y2_-y ) <<24;
            } else
                v |= a_;
            return v;
        }

    };
	/**
    Defines a bmp brush
    */	

    static public class BMPBrush extends RectBrush {
        private BufferedImage bimg_;
        private int[] pixels_;
        /**
         * The bitmap cache is shared across all instances and filled lazily without locking.
         */
        private static HashMap<String, BufferedImage> patterns;

		/**
		Tool method to perform an bmp brush
		@param pname bmp name 
		@param color Color code from which the brush is built.
		@param swapxy boolean determines whether to swap x to y
		@param alpha boolean determines whether to add an alpha value
		*/	
        
        public BMPBrush( String pname, int color, boolean swapxy, boolean alpha ) throws IOException {
            super( color, swapxy, alpha );
		if(patterns == null)
			patterns = new HashMap<String, BufferedImage>();
		BufferedImage img = patterns.get(pname);
		if(img == null) {
			String pattern = RESOURCES_PATH + pname + RESOURCES_EXT;            
			InputStream stream = getClass().getClassLoader().getResourceAsStream(pattern);
			// A missing resource gives a null stream, and ImageIO.read then throws instead of
			// returning an image.
			img = ImageIO.read(stream);
			patterns.put(pname, img);
		}
        w_ = img.getWidth();
        h_ = img.getHeight();

        bimg_ = new BufferedImage( w_, h_, BufferedImage.TYPE_INT_ARGB );
        bimg_.getGraphics().drawImage( img, 0, 0, null );
            
		pixels_ = ((DataBufferInt) bimg_.getRaster().getDataBuffer()).getData();
        }
        
        public BufferedImage getBufferedImage() {
            return bimg_;
        }

        public PaintContext createContext( ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints ) {
		super.createContext( cm, deviceBounds, userBounds, xform, hints );
		// The baseline is NaN, so the alpha fade uses the whole bar span.
		setRect( userBounds.getMinX(), userBounds.getMinY(), userBounds.getMaxX(), userBounds.getMaxY(), Double.NaN );
            return this;
        }

        public int getColor( int x0, int y0 ) {
		int x = x0;
		int y = y0;
		
            if( swapXY_ ) {
                int t = x; 
                x = y; 
                y = t;
            }
            if( x>=x1_ && x<=x2_ && y>=y1_ && y<=y2_ ) {
                int c = 0;
                // plain color if too small
                if( x2_-x1_ < w_/4 ) {
                    c = color_&0xffffff;
                } else {
			int dy = getPixelLum( x, y );
                    if( dy >= pixels_.length || dy < 0 )
                        return TRANSPARENT;
                    else {
                        // The texture lum is a weighted average of the pixel and its neighbours
                        // two pixels either side, in the ratio 2:1:1, to smooth the sampled
                        // bitmap. Neighbours that fall outside the bitmap reuse the centre sample.
                        int mult = 2*(pixels_[dy]&0xff);
                        int dy0 = getPixelLum( x-2, y );
                        if( dy0 >= pixels_.length || dy0 < 0 )
                            dy0 = dy;
                        mult += (pixels_[dy0]&0xff);
                        int dy1 = getPixelLum( x+2, y );
                        if( dy1 >= pixels_.length || dy1 < 0 )
                            dy1 = dy;
                        mult += (pixels_[dy1]&0xff);
                        mult /= 4;
                        c = (getLumValue( r_, mult ) <<16) |
                            (getLumValue( g_, mult ) <<8) |
                            (getLumValue( b_, mult ));
                    }
                }
                return adjustAlpha( c, x, y );
            }
            return TRANSPARENT;
        }
    };


    /**
       An fxBrush which blends the border of a bar.
    */
    static public class FXRectBrush extends RectBrush {
        int r0, g0, b0, r1, g1, b1, cx, cy, cd, type, border;
        public FXRectBrush( int type, int color, int border, boolean swapXY, boolean alpha ) {
            super( color, swapXY, alpha );
            this.type = type;
            this.border = border;
            switch( type ) {
                default:
                    break;
                case 0: 
                    // Type 0 ramps from 75% to 125% of the base channels; the upper end is capped
                    // at 255.
                    r0 = r_-r_/4;
                    g0 = g_-g_/4;
                    b0 = b_-b_/4;
                    r1 = Math.min( 255, r_+r_/4 );
                    g1 = Math.min( 255, g_+g_/4 );
                    b1 = Math.min( 255, b_+b_/4 );
                    break;
            }
        }

        public void setRect( double x1, double y1, double x2, double y2, double baseline ) {
            super.setRect( x1, y1, x2, y2, baseline );
            switch( type ) {
            default:
            case 0:
            case 3:
                break;
            case 1:
                cx = (x1_+x2_)/2;
                cy = (y1_+y2_)/2;
                cd = border*((cx-x1_)*(cx-x1_) + (cy-y1_)*(cy-y1_));
                break;
            case 2:
                cx = (x1_+x2_)/2+(x2_-x1_)/4;
                cy = (y1_+y2_)/2+(y2_-y1_)/4;
                cd = border*((cx-x1_)*(cx-x1_) + (cy-y1_)*(cy-y1_));
                break;
            }
        }

        /* (non-Javadoc)
         * @see com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D.RectBrush#adjustAlpha(int, int, int)
         */
        @Override
        protected int adjustAlpha(int c, int x, int y) {
            // Types 3 and above fade alpha toward the bar end, measured from the baseline when one
            // is set, or over the whole span when bl_ is NaN. Only the first 35% gets extra
            // transparency.
            if( alpha_ && type>=3 ) {
                double r;
                if(swapXY_) {
                    if (Double.isNaN(bl_)) r = Math.abs((double) (y-y1_)/ (y2_-y1_));
                    else {
                        if (y>bl_) r = Math.abs((y-bl_)/(y2_-bl_));
                        else       r = Math.abs((bl_-y)/(bl_-y1_));
                    }
                } else {
                    if (Double.isNaN(bl_)) r = Math.abs((double) (y2_-y)/(y2_-y1_));
                    else {
                        if (y>bl_) r = Math.abs((y-bl_)/(y2_-bl_));
                        else       r = Math.abs((bl_-y)/(bl_-y1_));
                    }
                }

                int v = c;
                if (r<0.35) { 
                    double a = (255-(a_>>24)); 
                    // Alpha starts at half the missing transparency and reaches full opacity
                    // around r=0.35. With an opaque a_, a is 0 and alpha stays 255.
                    v |= (255-(int)((a/2)+a*(Math.max(0, r)*10)/7)) <<24;
                } else
                    v |= a_;
                return v;
            } else
                return super.adjustAlpha(c, x, y);
        }

        /* (non-Javadoc)
        * @see com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D#getColor(int, int)
        */
        public int getColor(int x, int y) {

            int c = TRANSPARENT;
            if (swapXY_) {
                int temp = x;
                x = y;
                y = temp;
            }

            if( x>=x1_ && x<=x2_ && y>=y1_ && y<=y2_ ) {
                switch( type ) {
                    default:
                        break;
                    case 3:
                        c = color_&0xffffff;
                        break;
                    case 0:
                        // A bar smaller than four borders across gets the plain color. Otherwise
                        // border pixels use the reversed ramp so the edge stands out from the
                        // interior.
                        if (x2_-x1_<4*border || y2_-y1_<4*border)
                            c = color_&0xffffff;
                        else if (x-x1_<border || x2_-x<border || y-y1_<border || y2_-y<border)
                            c = getColor((swapXY_)? (y2_-y) : (y-y1_));
                        else
                            c = getColor((swapXY_)? (y-y1_) : (y2_-y));
                        break;
                    case 1:
                    case 2:
                        double d = (x-cx)*(x-cx)+(y-cy)*(y-cy);
                        // mult falls off with the squared distance from the centre: 144 at the
                        // centre (slightly bright) down to 16 at d=cd. With border above 1, cd is
                        // larger, so the falloff is gentler.
                        int mult = 144-(int)(128.0*(d/(double)cd));
                        c = (getLumValue( r_, mult ) <<16) |
                            (getLumValue( g_, mult ) <<8) |
                            (getLumValue( b_, mult ));
                        break;
                }
                return adjustAlpha(c, x, y);
            }
            return c;
        }

        private int getColor( int idx ) {

            return getValue( r0, r1, idx )<<16 |
                getValue( g0, g1, idx )<<8 |
                getValue( b0, b1, idx );
        }
    }
    

    /**
       An fxBrush which adds a gradient after an increasing size
    */

    static public class Bar3PixRectBrush extends RectBrush {
	private int barGradient_;
	private double adjustUp_,adjustDn_;
	private int type_;
		// type_= 0: both; 1:top; 2:bottom 

	public Bar3PixRectBrush( int color, boolean swasXY, boolean alphas, int w, double up, double down, int type ) {
	    super( color, swasXY, alphas );
	    barGradient_ = w;
	    adjustUp_ = up;
	    adjustDn_ = down;
	    type_ = type;
	}

    public int getColor( int x, int y ) {
        int c = TRANSPARENT;
        int mult;

        if( swapXY_ ) {
            int temp = x;
            x = y;
            y = temp;
        }
        
        if( x>=x1_ && x<=x2_ && y>=y1_ && y<=y2_ ) {
            // Types 1 and 2 add a beveled top or bottom band of height barGradient_, with diagonal
            // corners. Pixels outside that band fall through to the side gradients; the bottom
            // band also uses adjustUp_.
            if (type_ != 0 && (type_ != 1 || (y <= y1_+barGradient_ && x-x1_ >= y-y1_ && x2_-x >= y-y1_)) && (type_ != 2 || (y >= y2_-barGradient_ && x-x1_ >= y2_-y && x2_-x >= y2_-y))) {
                if (type_ == 1) {
                    mult = 128 + (int)(adjustUp_*(1-(double)(y-y1_)/(double)barGradient_)*128);
                    c = (getLumValue( r_, mult ) <<16) | (getLumValue( g_, mult ) <<8) | (getLumValue( b_, mult ));
                } else if (type_ == 2) {
                    mult = 128 + (int)(adjustUp_*(1-(double)(y2_-y)/(double)barGradient_)*128);
                    c = (getLumValue( r_, mult ) <<16) | (getLumValue( g_, mult ) <<8) | (getLumValue( b_, mult ));
                }
            } else if( x<x1_+barGradient_ ) {
                // The left edge is lightened and the right edge darkened over barGradient_ pixels;
                // mult 128 means no change.
                mult = 128 + (int)(adjustUp_*(1-(double)(x-x1_)/(double)barGradient_)*128);
                c = (getLumValue( r_, mult ) <<16) | (getLumValue( g_, mult ) <<8) | (getLumValue( b_, mult ));
            } else if( x>x2_-barGradient_ ) {
                mult = 128 - (int)(adjustDn_*(1-(double)(x2_-x)/(double)barGradient_)*128);
                c = (getLumValue( r_, mult ) <<16) | (getLumValue( g_, mult ) <<8) | (getLumValue( b_, mult ));
            } else
                c = color_;

            return adjustAlpha( c, x, y );
        }
        return c;
    }
    }    
    
	/**
    Defines a gradient brush
    */

    static public class GradientBrush extends ColorBrush2D {
        int xFactor, yFactor, xOffset, yOffset;

		/**
		Tool method to perform a brush based on an int array
		@param gradient 
		@param angle 
		@param scale0 
		@param startX 
		@param startY 
		*/	
        
        public GradientBrush( int[] gradient, double angle, double scale0, int startX, int startY ) {
	    super( 0 );
	    xOffset = startX;
	    yOffset = startY;
	    makeGradientTable( gradient );
	    double scale = (scale0<0)? 1.0 : scale0;
	    	    
            angle = Math.toRadians(angle);
	    // 4096 is 1.0 in the 12-bit fixed point that getColor uses; a smaller scale gives a
	    // shorter gradient period. Any negative scale is treated as 1.
	    xFactor = (int)Math.round( 4096*Math.sin(-angle)/scale );
	    yFactor = (int)Math.round( 4096*Math.cos(-angle)/scale );
        }

		/**
		Tool method to perform a brush based on StartColor and EndColor
		@param startX
		@param startY
		@param endX
		@param endY
	    @param startColor Start color.
	    @param endColor End color.
		*/	
        public GradientBrush( int startX, int startY, int endX, int endY, int startColor, int endColor ) {
	    super( startColor );
	    xOffset = startX;
	    yOffset = startY;
	    makeGradientTable( startColor, endColor );
	    // The factors are scaled so that walking from start to end moves 256 table steps. Start
	    // and end points that are the same make d zero and the factors not finite.
	    int d = (endX-startX)*(endX-startX) + (endY-startY)*(endY-startY);
	    xFactor = (int)Math.round( ((endX-startX)*4096.0*256.0)/d );
	    yFactor = (int)Math.round( ((endY-startY)*4096.0*256.0)/d );
        }

		/**
		Sets the position of the brush
	    @param startX Start x position.
	    @param startY Start y position.
	    @param endX End x position.
	    @param endY End y position.
		*/	

		public void setPos( int startX, int startY, int endX, int endY ) {
			xOffset = startX;
			yOffset = startY;
			int d = (endX-startX)*(endX-startX) + (endY-startY)*(endY-startY);
			xFactor = (int)Math.round( ((endX-startX)*4096.0*256.0)/d );
			yFactor = (int)Math.round( ((endY-startY)*4096.0*256.0)/d );
		}

        public int getColor( int x, int y ) {
	    // The projection is 12-bit fixed point, and &0xff repeats the gradient every 256 steps, so
	    // beyond the end point the table repeats.
	    return gradientTable[(((x-xOffset)*xFactor + (y-yOffset)*yFactor)>>12)&0xff];
        }

		/**
		Fills the areas based on the specified dimensions
	    @param clipTop top coord.
	    @param clipBottom bottom coord.
	    @param clipLeft left coord.
	    @param clipRight right coord.
	    @param width uses width
	    @param pixels Selected pixels for the specified area.
		*/	

        public void fillArea( int clipTop, int clipBottom, int clipLeft,
int clipRight, int width, int[] pixels ) {
	    // This is the same 12-bit fixed-point projection as getColor, done one step at a time: one
	    // add per pixel instead of two multiplies. pixels must hold at least (clipBottom+1)*width
	    // entries.
	    for( int y=clipTop, yy=(clipTop-yOffset)*yFactor; y<=clipBottom; ++y, yy+=yFactor ) {
		for( int x=clipLeft, offset=y*width+clipLeft, xx=(clipLeft-xOffset)*xFactor+yy; x<=clipRight; ++x, offset++, xx+=xFactor ) {
		    pixels[offset] = gradientTable[(xx>>12)&0xff];
		}
	    }
        }

		/**
		Return the start color
		*/	

	int[] gradientTable = new int[256];
	int getStartColor() { return gradientTable[0]; }
	int getEndColor() { return gradientTable[255]; }
	
	private void makeGradientTable( int[] gradient ) {
	    int ptr = 0;
	    int fromIndex = 0;
	    int toIndex = -1;
	    int range = 1;
	    int fromA=0, fromR=0, fromG=0, fromB=0; 
	    int toA=0, toR=0, toG=0, toB=0;
	    for( int i=0; i<256; ++i ) {
		// The gradient array is a chain: index, color, index, color, and so on. Each pair of
		// neighbouring stops forms one segment. Past the last stop the last segment keeps being
		// extrapolated, so channel values can leave 0..255. An array shorter than 4 leaves the
		// table fully zero.
		if( i>toIndex && ptr+4<=gradient.length ) {
		    ptr += 2;
		    fromIndex = gradient[ptr-2];
		    toIndex = gradient[ptr];
		    range = Math.max( 1, toIndex-fromIndex );
		    int fromColor = gradient[ptr-1];
		    fromA = (fromColor>>24)&0xff;
		    fromR = (fromColor>>16)&0xff;
		    fromG = (fromColor>>8)&0xff;
		    fromB =  fromColor&0xff;
		    int toColor = gradient[ptr+1];
		    toA = (toColor>>24)&0xff;
		    toR = (toColor>>16)&0xff;
		    toG = (toColor>>8)&0xff;
		    toB =  toColor&0xff;
		}
	    	int factor = i-fromIndex;
	    	int a = ratio( fromA, toA, range, factor );
		int r = ratio( fromR, toR, range, factor );
		int g = ratio( fromG, toG, range, factor );
		int b = ratio( fromB, toB, range, factor );
		gradientTable[i] = a<<24 | r<<16 | g<<8 | b;
	    }
	}

	private void makeGradientTable( int startColor, int endColor ) {
		int fromA = (startColor>>24)&0xff;
		int fromR = (startColor>>16)&0xff;
		int fromG = (startColor>>8)&0xff;
		int fromB =  startColor&0xff;
		int toA = (endColor>>24)&0xff;
		int toR = (endColor>>16)&0xff;
		int toG = (endColor>>8)&0xff;
		int toB =  endColor&0xff;
		int range = 255;
	    for( int i=0; i<256; ++i ) {
	    	int a = ratio( fromA, toA, range, i );
			int r = ratio( fromR, toR, range, i );
			int g = ratio( fromG, toG, range, i );
			int b = ratio( fromB, toB, range, i );
			gradientTable[i] = a<<24 | r<<16 | g<<8 | b;
	    }
	}

	/**
	 * Rounded linear interpolation between a and b at step r of t; t must not be 0, and callers
	 * keep it at least 1.
	 */
	private static final int ratio( int a, int b, int t, int r ) {
	    return (a*(t-r)+b*r+t/2)/t;
	}
    }

	/**
    Defines a gradient brush scaled to the container size
    */

    static public class RGradientBrush extends GradientBrush {
	private DrawArea container;
	private boolean hasInit;
	private int iOffset;

        public RGradientBrush( DrawArea parent, int[] gradient, double angle, double scale, double offset ) {
	    super( gradient, angle+180.0, scale, 0, 0 );
	    container = parent;
	    // offset is a fraction of the gradient period; e.g. 0.5 shifts the table by 128 entries.
	    iOffset = (int)Math.round( offset*256 );
        }

        public int getColor( int x, int y ) {
            if( !hasInit ) {
                hasInit = true;
                // Rescaled once on the first use, so that one table period spans the container
                // size; e.g. a factor of 4096 with width 512 becomes 2048. A container with zero
                // width or height would divide by zero.
                xFactor = (xFactor*256)/container.getWidth();
                yFactor = (yFactor*256)/container.getHeight();
            }
            return gradientTable[(((x*xFactor + y*yFactor)>>12)+iOffset)&0xff];
        }
    }

	/**
    Defines a lighting brush
    */

    static public class LightingBrush extends ColorBrush2D {
		DrawArea container;
        int xFactor, yFactor, xOffset, yOffset;

		/**
		Builds a lighting brush from a lighting table
	    @param parent Parent DrawArea object
	    @param c Base color
		*/	
        
        public LightingBrush( DrawArea parent, int[] lighting, int c, double angle0, double scale0, int startX, int startY ) {
	    super( c );
		container = parent;
	    xOffset = startX;
	    yOffset = startY;
	    makeLightingTable( lighting );
	    double scale = (scale0<0)? 1.0 : scale0;
		double angle = Math.toRadians(angle0);

	    	    
	    // Unlike GradientBrush, the angle is not negated here.
	    xFactor = (int)Math.round( 4096*Math.sin(angle)/scale );
	    yFactor = (int)Math.round( 4096*Math.cos(angle)/scale );
        }

        public int getColor( int x, int y ) {
        	// The 12-bit fixed-point projection onto the lighting direction picks a table index,
        	// and &0xff repeats the table every 256 steps.
        	return getColorAt( x, y, (((x-xOffset)*xFactor + (y-yOffset)*yFactor)>>12)&0xff );
        }
        
        int getColorAt( int x, int y, int index ) {
	    
        	int c = container.getARGBColor( color_, x, y );
        	int t = c & 0xff000000;
        	// Colors whose alpha byte is 0xff come back unchanged; lighting is applied only to the
        	// others.
        	if( t == 0xff000000 )
        		return c;
        	
        	int r = (c >> 16) & 0xff;
        	int g = (c >>  8) & 0xff;
        	int b = (c      ) & 0xff;
        	
        	int whiteFactor = whiteFactors[index];
        	int colorFactor = colorFactors[index];
        	
            r = Util.bound( 0, (r*colorFactor>>10)+whiteFactor, 255 );
            g = Util.bound( 0, (g*colorFactor>>10)+whiteFactor, 255 );
            b = Util.bound( 0, (b*colorFactor>>10)+whiteFactor, 255 );
        	
	    return t | (r<<16) | (g<<8) | b;
        }
        
	int[] whiteFactors = new int[256];
	int[] colorFactors = new int[256];
	
	private void makeLightingTable( int[] lighting ) {
	    int ptr = 0;
	    int fromIndex = 0;
	    int toIndex = -1;
	    int range = 1;
	    int fromColorFactor=0, fromWhiteFactor=0; 
	    int toColorFactor=0, toWhiteFactor=0;
	    for( int i=0; i<256; ++i ) {
		// The lighting array is a chain: index, factor, index, factor, and so on. Each pair of
		// neighbouring stops forms a segment. Once the last stop is passed, the last segment keeps
		// being extrapolated.
		if( i>toIndex && ptr+4<=lighting.length ) {
		    ptr += 2;
		    fromIndex = lighting[ptr-2];
		    toIndex = lighting[ptr];
		    range = Math.max( 1, toIndex-fromIndex );
		    fromColorFactor = lighting[ptr-1];
		    // Factors up to 1024 only scale the color (1024 is identity). Above 1024 the color is
		    // brightened: it is turned into a smaller scale plus a white offset. E.g. 2048 gives
		    // colorFactor 512 and whiteFactor 255-127 = 128.
		    if( fromColorFactor <= 1024 )
		    	fromWhiteFactor = 0;
		    else {
		    	fromWhiteFactor = 255-261120/fromColorFactor;
		    	fromColorFactor = 1048576/fromColorFactor;
		    }
		    toColorFactor = lighting[ptr+1];
		    if( toColorFactor <= 1024 )
		    	toWhiteFactor = 0;
		    else {
		    	toWhiteFactor = 255-261120/toColorFactor;
		    	toColorFactor = 1048576/toColorFactor;
		    }
		}
	    	int colorFactor = ratio( fromColorFactor, toColorFactor, range, i-fromIndex );
		int whiteFactor = ratio( fromWhiteFactor, toWhiteFactor, range, i-fromIndex );
		whiteFactors[i] = whiteFactor;
		colorFactors[i] = colorFactor;
	    }
	}

        
	/**
	 * Rounded linear interpolation between a and b at step r of t; e.g. a=0, b=255, t=255, r=128
	 * gives (0+32640+127)/255 = 128.
	 */
	private static final int ratio( int a, int b, int t, int r ) {
	    return (a*(t-r)+b*r+t/2)/t;
	}
    }

	/**
    Defines a lighting brush scaled to the container size
    */

    static public class RLightingBrush extends LightingBrush {
	private boolean hasInit;
	private int iOffset;

		/**
		Tool method to perform a Lighting brush scaled to the container
		*/	
        
        public RLightingBrush( DrawArea parent, int[] lighting, int c, double angle, double scale, double offset ) {
	    super( parent, lighting, c, angle, scale, 0, 0 );
	    iOffset = (int)Math.round( offset*256 );

        }

        public int getColor( int x, int y ) {
            // The factors are rescaled on the first call, when the container size is known; later
            // changes to the container size are not picked up.
            if( !hasInit ) {
                hasInit = true;
                xFactor = (xFactor*256)/container.getWidth();
                yFactor = (yFactor*256)/container.getHeight();
            }
            return getColorAt( x, y, ((((x*xFactor + y*yFactor)>>12)+iOffset)&0xff) );
        }
    }


	/**
    Defines one of the pie 2D Brushes
    */

    static abstract public class PieBrush extends ColorBrush2D {
        protected double cx_, cy_, rx_, ry_;
		protected float[] hsl_ = new float[3];
		protected float[] thsl_ = new float[3];
        protected int[][] material_; // really int[2][]
        private static HashMap<String, int[][]> hashMat = new HashMap<String, int[][]>();

		/**
		Tool method to perform a Pie brush in 2D
		@param color Pie color
		@param mat Pie material
		*/	
        
        public PieBrush(int color, String mat) {
			super( color );
            material_ = (mat==null)? null : getMaterial(mat);
		}
		/**
		 * Synchronized so the shared cache is filled by one thread at a time, which means each
		 * material is read only once.
		 */
		private synchronized static int[][] getMaterial( String mat ){
			int[][] ret = hashMat.get(mat);
			if(ret!=null) 
				return ret;

			try {			//only 1 file read because of synchronised
				String resmat = RESOURCES_PATH+mat+RESOURCES_EXT; // TODO: get real resource path from DrawArea
				InputStream is = PieBrush.class.getClassLoader().getResourceAsStream( resmat );
				BufferedImage img = ImageIO.read( is );
				// Layout: ret[0] holds {width, height}, and ret[1] holds the pixels row by row.
				ret = new int[2][];
				ret[0] = new int[2];
				int w = img.getWidth();
				int h = img.getHeight();
				ret[0][0] = w;
				ret[0][1] = h;
				ret[1] = new int[w*h];
				img.getRGB( 0, 0, w, h, ret[1], 0, w );	
				hashMat.put(mat, ret);
			} catch( Exception e ) {
				ret = null;
			}
			return ret;
		}
        protected int getMaterial( int x0, int y0 ) {
			int x = x0;
			int y = y0;
            while( x<0 )
				x += material_[0][0];
            while( y<0 )
				y += material_[0][1];
			// The material tiles in both directions; the while loops make negative coordinates
			// positive first because Java's % keeps the sign. The low byte of the pixel is used as
			// a lum multiplier, where 128 means no change.
			return material_[1][x%material_[0][0]+(y%material_[0][1])*material_[0][0]]&0xff;
        }

        protected int getFinalColor( int x, int y ) {
            // Luminance offsets can push it past 0..1, so it is clamped before conversion.
            if( thsl_[2] > 1 )
                thsl_[2] = 1;
            else if( thsl_[2] < 0 )
                thsl_[2] = 0;
            int rgb = hsl2rgb( thsl_[0], thsl_[1], thsl_[2] );
            if( material_ != null ) {
                int mult = getMaterial( x, y );
                rgb = (getLumValue( (rgb>>16)&0xff, mult )<<16)
                    | (getLumValue( (rgb>>8)&0xff, mult )<<8)
                    | (getLumValue( rgb&0xff, mult ));
            }
            return a_ | rgb;
        }

        public void setSector( int cx, int cy, int rx, int ry ) {
            cx_ = cx;
            cy_ = cy;
            rx_ = rx;
            ry_ = ry;
        }

		/**
		Tool method returns getBrush element
		@param brush Gradient brush providing the start and end colors
		@param mat Brush material. 
		@return A selected Brush.
		*/	

		public static PieBrush getBrush( GradientBrush brush, String mat ) {
			return new PieBrush1( brush.getStartColor(), brush.getEndColor(), mat );
		}

		/**
		Tool method returns Brush element selected via an int
		@param type Specified brush type
		@param argb Color in ARGB format 
		@param mat Brush material.
		@return A selected Brush.
		*/	

        public static PieBrush getBrush( int type, int argb, String mat ) {
            PieBrush brush = null;
            switch( type ) {
            case 0:
                brush = new PieBrush1( argb, mat );
                break;
            case 1:
                brush = new PieBrush2( argb, mat );
                break;
            case 2:
                brush = new PieBrush3( argb, mat );
                break;
            case 3:
                brush = new PieBrush4( argb, mat );
                break;
            case 4:
                brush = new PieBrush5( argb, mat );
                break;
            }
            return brush;
        }
    };

	/**
    Defines a custom Pie Brush
    */

    static private class PieBrush1 extends PieBrush {
        private Color c1_, c2_;

		/**
		Tool method to sets color1 and color2 pie brush
		@param color1 color1
		@param mat Brush material. 
		*/	

        PieBrush1( int color1, String mat ) {
            this( color1, color1, mat );
        }

		/**
		Tool method to sets color1 and color2 pie brush
		@param color1 color1 used
		@param color2 color2 used
		@param mat Brush material. 
		*/	

        public PieBrush1( int color1, int color2, String mat ) {
            super( color1, mat );
            c1_ = new Color(color1);
            // c2_ is the same object as c1_ for a single color, and getColor relies on that
            // reference equality to pick the single-color path.
            if( color1 != color2 )
                c2_ = new Color(color2);
            else {
                c2_ = c1_;
                rgb2hsl( c1_.getRed(), c1_.getGreen(), c1_.getBlue(), hsl_ );
                thsl_[0] = hsl_[0];
                thsl_[1] = hsl_[1];
            }
        }
        private final static int COUNT = 512;
		private static double[] lpower = new double[COUNT];
		
        static {		
            // lpower holds the radial lighting curve in 512 steps: a large sine falloff over the
            // first 320 entries, smaller waves over the next 128 and 32, and a cosine edge drop in
            // the last 32. It is added as lpower/9 to luminance.
            int c0=320, c1=128, c2=32;
            for( int i=0; i<c0; ++i )
                lpower[i] = 0.75+Math.sin(Math.PI*0.5+Math.PI*i/(2*c0));
            for( int i=0; i<c1; ++i )
                lpower[i+c0] = 0.75+Math.sin(Math.PI+Math.PI*i/c0)/4.0;
            for( int i=0; i<c2; ++i )
                lpower[i+c0+c1] = 0.75+Math.sin(Math.PI*1.5+Math.PI*i/c2)/4.0;
			
            for( int i=0; i<c2; ++i )
                lpower[i+c0+c1+c2] = 0.5+Math.cos(Math.PI*i/(2*c2))/2.0;
		}

		/**
		@param x Pie brush x
		@param y Pie brush y
		*/	

		public int getColor( int x, int y ) {
            // idx is the normalized elliptic distance from the centre times COUNT; it is clamped
            // because corners of the bounding box lie past the ellipse, and no lower clamp is
            // needed since the root is never negative.
            int idx = (int)(COUNT*Math.sqrt( (x-cx_)/rx_*((x-cx_)/rx_)
										 + (y-cy_)/ry_*((y-cy_)/ry_) ) );
            if( idx >= COUNT )
				idx = COUNT-1; // idx is always between 0 and COUNT-1
            
            // With two colors the hue and saturation are worked out again per pixel from the
            // blended color; with one color they were fixed in the constructor and only luminance
            // changes.
            if( c1_ != c2_ ) {
                int r = c1_.getRed()*idx/(COUNT-1) + c2_.getRed()*(COUNT-idx-1)/(COUNT-1);
                int g = c1_.getGreen()*idx/(COUNT-1) + c2_.getGreen()*(COUNT-idx-1)/(COUNT-1);
                int b = c1_.getBlue()*idx/(COUNT-1) + c2_.getBlue()*(COUNT-idx-1)/(COUNT-1);
                
                rgb2hsl( r, g, b, thsl_ );
            } else {
                thsl_[2] = hsl_[2];
            }
		
            thsl_[2] += (lpower[idx]/9.0);
            return getFinalColor( x, y );
        }
    };
	/**
    Defines a Pie Brush
    */

    static private class PieBrush2 extends PieBrush {
		private double cy2_, rx2_, ry2_;
        private Color c_;

		/**
		Tool method to sets the PieBrush
		@param color selected color.
		@param mat Brush material. 
		*/	

        PieBrush2( int color, String mat ) {
            super( color, mat );
            c_ = new Color(color);
			rgb2hsl( c_.getRed(), c_.getGreen(), c_.getBlue(), hsl_ );
            thsl_[0] = hsl_[0];
            thsl_[1] = hsl_[1];
		}

		/**
		@param x Pie brush x
		@param y Pie brush y
		*/	

		public int getColor( int x, int y ) {
            // A zero radius would divide by zero below, so the plain color is returned.
            if( rx_==0 || ry_==0 )
		return color_;
            double d = Math.sqrt( (x-cx_)/rx_*((x-cx_)/rx_)
				  + (y-cy_)/ry_*((y-cy_)/ry_) );
            if( d*rx_-rx_>1 || d*ry_-ry_>1 )
		return color_;
		// outside ellipse when rx!=ry
            double d0 = 0.2 - 0.4*(cy_+ry_-y)/(2*ry_);
            d = Math.sqrt( (x-cx_)/rx2_*((x-cx_)/rx2_)
			   + (y-cy2_)/ry2_*((y-cy2_)/ry2_) );

            // Inside the inner ellipse the lighting comes from d1, or from d2 in the lower half;
            // the outer 20% of it (d>0.8) is blended toward the rim value d0 so there is no
            // visible seam.
            if( d < 1 ) {
                double d1 = 0.15 * (cy2_+ry2_-y)/(2*ry2_) - 0.075;
                if( y < cy2_ ) {
                    if( d > 0.8 ) {
			// between inner ellipse & ellipse
			d = (1.0-d)*5.0; // d is 0 to 1
			thsl_[2] = (float)(d0*(1.0-d) + d*d1);
                    } else
			thsl_[2] = (float)d1;
                } else {
                    double d2 = (y - cy2_) / ry2_;
		    // 1 for light to 0 for dark
                    d2 = d0*d2 + (1.0-d2)*d1;
                
                    if( d > 0.8 ) {
			d = (1.0-d)*5.0;
			thsl_[2] = (float)(d0*(1.0-d) + d*d2);
                    } else
			thsl_[2] = (float)d2;
                }
            } else
		thsl_[2] = (float)d0;

            thsl_[2] += hsl_[2];

            return getFinalColor( x, y );
		}

		public void setSector( int cx, int cy, int rx, int ry ) {
	    super.setSector( cx, cy, rx, ry );
            // The inner ellipse is narrower and flatter than the sector and shifted upward;
            // getColor lights it as a top highlight.
            ry2_ = ry/2.2;
            rx2_ = rx/1.5;
            
            cy2_ = cy-ry+ry2_+ry/16;
        }

    };

	/**
    Defines a 3 Pie Brush
    */

    static private class PieBrush3 extends PieBrush {
        private Color c_;
        private static final double POWER = 0.2;

		/**
		Tool method to sets the PieBrush
		@param color selected color. 
		@param mat Brush material. 
		*/	

		PieBrush3( int color, String mat ) {
		    super( color, mat );
		    c_ = new Color(color);
		    rgb2hsl( c_.getRed(), c_.getGreen(), c_.getBlue(), hsl_ );
		    thsl_[0] = hsl_[0];
		    thsl_[1] = hsl_[1];
		}

		/**
		@param x Pie brush x
		@param y Pie brush y
		*/

		public int getColor( int x, int y ) {
		    if( rx_==0 || ry_==0 )
			return color_;
			 double d = Math.sqrt( (x-cx_)/rx_*((x-cx_)/rx_)
					   + (y-cy_)/ry_*((y-cy_)/ry_) );
            // Points more than one pixel outside the ellipse along either radius keep the plain
            // color, which leaves a one-pixel margin for antialiasing.
            if( d*rx_-rx_>1 || d*ry_-ry_>1 )
			return color_;
		    
			
			// outside ellipse when rx!=ry
		    if( d > 1 )
			d = 1.0;

			// d0 runs from POWER at the top of the ellipse (y=cy-ry) to 0 at the bottom, so the
			// rim is lit from above.
			double d0 = POWER * (cy_+ry_-y)/(2*ry_);
			// The 0.89..0.91 band blends between the inner lighting and the rim lighting:
			// (d-0.89)*50 runs 0..1 across it.
			if( d < 0.89 ) {
			    thsl_[2] = (float)(POWER - d0);
			} else if ( d > 0.91 ) {
			    thsl_[2] = (float)d0;
			} else {
				d = (d-0.89)*50.0; // d is 0 to 1
				thsl_[2] = (float)((POWER - d0)*(1.0-d) + d*d0);
			}
			thsl_[2] += hsl_[2];
			
		    return getFinalColor( x, y );
		}
    };

	/**
    Defines a 4 Pie Brush
	ToDo: re-factor combo ellispe branches with PieBrush2
    */

    static private class PieBrush4 extends PieBrush {
        private Color c_;

		/**
		Tool method to sets the PieBrush
		@param color selected color. 
		@param mat Brush material. 
		*/	

		PieBrush4( int color, String mat ) {
		    super( color, mat );
		    c_ = new Color(color);
		    rgb2hsl( c_.getRed(), c_.getGreen(), c_.getBlue(), hsl_ );
		    thsl_[0] = hsl_[0];
		    thsl_[1] = hsl_[1];
		}

		/**
		@param x Pie brush x
		@param y Pie brush y
		*/

		public int getColor( int x, int y ) {
		    if( rx_==0 || ry_==0 )
			return color_;
		    double d = Math.sqrt( (x-cx_)/rx_*((x-cx_)/rx_)
				    + (y-cy_)/ry_*((y-cy_)/ry_) );
                    if( d*rx_-rx_>1 || d*ry_-ry_>1 )
			return color_;
		    // outside ellipse when rx!=ry

		    if( d > 1 )
			d = 1.0;

                    // Inside 90% of the radius the base luminance is kept; the outer 10% is
                    // darkened by up to 0.6 along a sine ramp.
                    if( d < 0.9 )
                        thsl_[2] = 0.0f;
		    else
                        thsl_[2] = (float)(-0.6 * Math.sin((d-0.9)*10.0*Math.PI/2.0));

		    thsl_[2] += hsl_[2];

		    return getFinalColor( x, y );
		}
    };

	/**
    Defines a 5 Pie Brush
    */

    static private class PieBrush5 extends PieBrush {
        private Color c_;
        private int[] cxx_, cyy_, rxx_, ryy_;
        private double[] dd_;
        private double dr_;
        private int[] hx_, wy_;
        
		/**
		Tool method to sets the PieBrush
		@param color selected color. 
		@param mat Brush material. 
		*/	

		PieBrush5( int color, String mat ) {
            super( color, mat );
	    cxx_ = new int[6];
	    cyy_ = new int[6];
	    rxx_ = new int[6];
	    ryy_ = new int[6];
	    dd_ = new double[6];
            c_ = new Color(color);
            rgb2hsl( c_.getRed(), c_.getGreen(), c_.getBlue(), hsl_ );
            thsl_[0] = hsl_[0];
            thsl_[1] = hsl_[1];
		}

		/**
		@param x Pie brush x
		@param y Pie brush y
		@param ccx ccx
		@param ccy ccy
		@param rrx rrx 
		@param rry rry
		*/

		private static double dist( int x, int y, int ccx, int ccy, int rrx, int rry ) {
		    double dx = (double)(x-ccx)/rrx;
		    double dy = (double)(y-ccy)/rry;
		    return Math.sqrt( dx*dx + dy*dy );
		}

		/**
		@param x0 Pie brush x
		@param y0 Pie brush y
		
		*/

		public int getColor( int x0, int y0 ) {
		    if( rx_==0 || ry_==0 )
			return color_;
		    int x = x0;
		    int y = y0;
		    for( int i=0; i<6; ++i )
			dd_[i] = dist( x, y, cxx_[i], cyy_[i], rxx_[i], ryy_[i] );

		    // Points more than 5% outside the sector ellipse keep the plain color.
		    if( dd_[0] > 1.05 )
			return color_;

		    thsl_[2] = hsl_[2];
		    thsl_[2] += (1-dd_[1])/4.0;

		    // Lights a narrow ring just inside ellipse 3 and outside ellipse 2; the cosine peaks
		    // at dd_[3]=0.95, and the fade near dd_[2]=1 avoids a hard edge.
		    if( dd_[2]>1 && dd_[3]<1 ) {
			double delta;
			if( dd_[3] < 0.96 )
			    delta = Math.cos( (0.95-dd_[3])*20*Math.PI/2 )/20;
			else
			    delta = Math.cos( (dd_[3]-0.95)*20*Math.PI/2 )/20;
			if( dd_[2] < 1.01 )
			    delta *= (dd_[2]-1.0)*100;
			thsl_[2] += delta;
		    }
		    double a = Math.PI/4;
		    // The highlight ellipse shrinks as the pixel moves away from the centre, since dd_[0]
		    // grows.
		    int rrx = (int)(rxx_[4]*(1+dr_-dd_[0]));
		    int rry = (int)(ryy_[4]*(1+dr_-dd_[0]));
		    // The pixel is rotated by 45 degrees about the highlight centre so the highlight
		    // ellipse lies diagonally.
		    int px = cxx_[4] + (int)((x-cxx_[4])*Math.cos(a)
					     - (y-cyy_[4])*Math.sin(a));
		    int py = cyy_[4] + (int)((x-cxx_[4])*Math.sin(a)
					     + (y-cyy_[4])*Math.cos(a));
		    double dp = dist( px, py, cxx_[4], cyy_[4], rrx, rry );
		    if( dp < 1 ) {
			thsl_[2] += Math.sin((1-dp)*Math.PI/2)/7;
		    }

		    if( material_ == null || dd_[5] > 1 ) {
			return getFinalColor( x, y );
		    }

		    if( (x-cx_) > rx_ || (x-cx_)<-rx_ || (y-cy_) > ry_ || (y-cy_)<-ry_ )
			return TRANSPARENT;
		    // Reaching this point needs the bounding-box test above, which keeps ry_+y-cy_ and
		    // rx_+x-cx_ inside 0..2r and so inside the tables' bounds.
		    double rw = wy_[(int)(ry_+y-cy_)]; // circle r=1 at x=0
		    double rh = hx_[(int)(rx_+x-cx_)]; // adjusted r==rx_ at t=0

		    double w2 = material_[0][0]/2.0;
		    double h2 = material_[0][1]/2.0;

		    // This maps the pixel into material coordinates so the material image spans the
		    // ellipse's width at that row and its height at that column.
		    x = (int)(w2+(x-cx_)*w2/rw);
		    y = (int)(h2+(y-cy_)*h2/rh);

		    // we have coordinates are in material
		    // consult material at this particular point
		    int mult = getMaterial( x, y );
		    thsl_[2] += (mult*(1-dd_[5])/1024.0);

		    return getFinalColor( x, y );
		}

		/**
		 * Overrides the base version so the material is not multiplied in again; getColor has
		 * already folded it into the luminance.
		 */
		protected int getFinalColor( int x, int y ) {

		    if( thsl_[2] > 1 )
			thsl_[2] = 1;
		    else if( thsl_[2] < 0 )
			thsl_[2] = 0;

		    int rgb = hsl2rgb( thsl_[0], thsl_[1], thsl_[2] );

		    return a_ | rgb;
		}

		void setParam( int i, int ccx, int ccy, int rrx, int rry ) {
		    cxx_[i] = ccx;
		    cyy_[i] = ccy;
		    rxx_[i] = rrx;
		    ryy_[i] = rry;
		}


		/*(non-Javadoc)
		 * @see com.torvevia.visualization.businessgraphics.rendering.utils.ColorBrush2D.PieBrush#setSector(int, int, int, int)
		 */
		
		public void setSector( int cx, int cy, int rx, int ry ) {
		    super.setSector( cx, cy, rx, ry );

		    setParam( 0, cx, cy, rx, ry );
		    // Ellipse slots: 0 is the sector outline, 1 a shading falloff, 2 and 3 form the rim
		    // ring, 4 the 45-degree highlight, and 5 limits where the material is applied.
		    setParam( 1, cx+rx, cy+ry, 3*rx/2, 3*ry/2 );
		    setParam( 2, cx-rx/10, cy-ry/10, rx, ry );
		    setParam( 3, cx, cy, 19*rx/20, 19*ry/20 );
		    setParam( 4, cx-8*rx/15, cy-8*ry/15, rx/3, ry/5 );
		    setParam( 5, cx-rx, cy-ry, 5*rx/3, 5*ry/3 );
		    // dr_ is the normalized distance of the highlight ellipse's centre from the sector
		    // centre; getColor uses it to scale the highlight with position.
		    dr_ = dist( cxx_[4], cyy_[4], cx, cy, rx, ry );

		    // wy_[-n]==wy_[n] circle of radius 1 at half height (non adjusted)
		    wy_ = new int[2*ry+1];
		    // hx_[i] (adjusted) half height at 45 deg (non adjusted radius = 0.95 at center)
		    hx_ = new int[2*rx+1];
		    // wy_ and hx_ hold half-widths and half-heights of the sector ellipse indexed by
		    // offset plus radius, so indices run 0..2r; getColor uses them to fit the material
		    // inside the ellipse.
		    for( int i=-ry; i<=ry; ++i )
			wy_[i+ry] = (int)(Math.cos(Math.asin((double)i/ry))*rx);
		    for( int i=-rx; i<=rx; ++i )
			hx_[i+rx] = (int)(Math.sin(Math.acos((double)i/rx))*ry); // t=0 means use same point for all ellipses
		}
    }

	/**
    Defines a color brush
    */

    static public class OverScalingBrush extends RectBrush {
		int minx, miny, maxx, maxy, margin;
        ColorBrush2D brush;
        int color2;

        public OverScalingBrush( Object da, int color, boolean swapXY, int minx, int miny, int maxx, int maxy, int margin ) {
            super( color, swapXY, false );
            color2 = color;
            if (da instanceof DrawArea)
                brush = ((DrawArea)da).getBrush(color);
            else
                brush = ((NativeJ2DDrawArea)da).getBrush(color);
            this.minx = minx;
            this.miny = miny;
            this.maxx = maxx;
            this.maxy = maxy;
            this.margin = margin;
        }

        public int getColor( int x, int y ) {
            int col = (brush == null)? color2 : brush.getColor(x, y);
            if (x>=minx && y>=miny && x<=maxx && y<=maxy) return col;
            int dx = 0, dy=0;
            if (x<minx) dx = minx-x;
            else if (x>maxx) dx = x-maxx;
            if (y<miny) dy = miny-y;
            else if (y>maxy) dy = y-maxy;
            // The distance outside the box is the Chebyshev one, the larger of the x and y
            // overshoots, so the fade band has square corners.
            dx = Math.max(dx, dy);
            if (dx>=Math.abs(margin)) return TRANSPARENT;
            if (margin>0) {
                int grad = (256-((col>>24)&0xff)); 
                // A positive margin fades the alpha linearly toward 0 over margin pixels outside
                // the box; e.g. an opaque color (grad 1) with margin 4 and dx 1 gets alpha
                // 256-1*3/4 = 256, which spills into bit 32 of the int.
                return ((256-(grad*(margin-dx)/margin)))<<24|(col&0xffffff);
            } else {
                // A negative margin keeps the full color up to -margin-3 pixels outside the box
                // and is transparent past that.
                return (dx<(-margin-3))?TRANSPARENT:col;
            }
        }


        @Override
        public void setRect( double x1, double y1, double x2, double y2, double baseline ) {
            // Only a wrapped RectBrush gets the rectangle, and always with no baseline; this
            // brush's own x1_..y2_ stay unset.
            if (brush != null && brush instanceof RectBrush)
                ((RectBrush)brush).setRect(x1, y1, x2, y2, Double.NaN);
        }
    }

	/**
    Defines a dashed line brush
    */
    static public class DashLineBrush extends ColorBrush2D {

        private boolean[] pattern;
        /**
         * The start value is past any pattern length, so the first pixel drawn always resets the
         * position to 0.
         */
        private int pos = 0x7fff0000;
        private int lastX=0, lastY=0;

		/**
		@param color Line color
		@param patternCode Specified pattern code
		*/	

        public DashLineBrush( int color, int patternCode ) {
	    super( color );
	    if( 0 == patternCode ) {
                patternCode = 0x0505;
		    }
	    // patternCode packs four byte-wide run lengths: dash, space, dash, space. The default
	    // 0x0505 has zero-length first runs, so it gives 5 spaces then 5 dashes. A code whose four
	    // bytes are all zero after the default check gives an empty pattern.
	    int dash1 = (patternCode>>24)&0xff;
	    int space1 = (patternCode>>16)&0xff;
	    int dash2 = (patternCode>>8)&0xff;
	    int space2 = patternCode&0xff;
	    pattern = new boolean[dash1+space1+dash2+space2];
                
	    int i = 0;
	    while( --dash1>=0 )
                pattern[i++] = true;
	    while( --space1>=0 )
                pattern[i++] = false;
	    while( --dash2>=0 )
                pattern[i++] = true;
	    while( --space2>=0 )
                pattern[i++] = false;
        }

		/**
		@param x Dashed line brush x
		@param y Dashed line brush y
		*/

		public int getColor( int x, int y ) {
            // The dash position advances once per new pixel and restarts whenever the pixel is not
            // next to the previous one (a new stroke), or after the end of the pattern.
            if( lastX != x || lastY!= y )
                ++pos;
            if( Math.abs(lastX-x) > 1 || Math.abs(lastY-y) > 1 || pos >= pattern.length )
                pos = 0;
            lastX = x;
            lastY = y;
            return (pattern[pos])? color_ : TRANSPARENT;
        }
	};



	/**
    Defines a pattern brush
    */

    static public class PatternBrush extends ColorBrush2D {
        private int[] colors;
        private int height, width, xOffset, yOffset, type, bgcolor;
        private DrawArea drawarea;

		/**
		Tool method to sets a PatternBrush
		@param c an int array
		@param w used to sets the width
		@param h used to specify the height
		@param startX used to sets the start X coord.
		@param startY used to sets the start Y coord.
		*/	

        public PatternBrush( int[] c, int w, int h, int startX, int startY ) {
            super( 0 );
	    xOffset = startX;
	    yOffset = startY;
            // Sizes are limited to 1..0xffff on each axis; anything else turns the brush into a
            // fully transparent one, because getColor then returns TRANSPARENT.
            if( w > 0 && w < 0x10000 && h > 0 && h < 0x10000 ) {
                width = w;
                height = h;
                colors = c.clone();
            } else {
                width = height = 0;
                colors = null;
            }
            type = 1;
            bgcolor = TRANSPARENT;
        }

		/**
		@param x0 Pattern brush x
		@param y0 Pattern brush y
		*/	

        public int getColor( int x0, int y0 ) {
            if( null == colors )
		return TRANSPARENT;
			int x = x0;
			int y = y0;
            
        	int index;
            int t = (drawarea==null)? 1 : type;
            switch( t ) {
            case 0:
                // Type 0 stretches a single copy of the pattern across the whole draw area.
                index = x*width/drawarea.getWidth() +
                    (y*height/drawarea.getHeight())*width;
                break;
            case 1:
            default:
                x -= xOffset;
                y -= yOffset;
                index = (y%height)*width + x%width;
                // Java's % keeps the sign of the dividend, so points left of or above the offset
                // give a negative index; adding width*height moves it back into the array. Each %
                // term can still be negative on its own, so the wrap is only approximate.
                if( index < 0 )
                    index += width*height;
                break;
            case 2:
                x += (width-drawarea.getWidth())/2;
                y += (height-drawarea.getHeight())/2;
                // Type 2 centres the pattern once in the draw area and uses bgcolor outside it
                // instead of tiling.
                if( x < 0 || x>=width || y < 0 || y>=height )
		    return bgcolor;
                index = x + y*width;
                break;
            }
            // For type 0 or 2 this only runs once setType has given a DrawArea; without one, t
            // falls back to 1 (tiling).
            return colors[index];
	}

        public void setType( DrawArea da, int t, int c ) {
            type = t; 
            drawarea = da;
            bgcolor = c;
        }
    }

	/**
    Defines a color brush
    */

    static public class TransformedBrush extends ColorBrush2D {
		private int m00, m01, m02;
        private int m10, m11, m12;
        private DrawArea container;

		/**
		Tool method to sets a TransformedBrush
		@param parent Parent DrawArea object.
		@param color used for the color
		@param m00 transformation matrix m00
		@param m01 transformation matrix m01
		@param m02 transformation matrix m02
		@param m10 transformation matrix m10
		@param m11 transformation matrix m11
		@param m12 transformation matrix m12
		*/	

        public TransformedBrush( DrawArea parent, int color,
				 int m00, int m01, int m02, int m10, int m11, int m12 ) {
		    super( color );
		    container = parent;
		    this.m00 = m00; this.m01 = m01; this.m02 = m02;
		    this.m10 = m10; this.m11 = m11; this.m12 = m12;
	}

		/**
		@param x Pattern brush x
		@param y Pattern brush y
		*/

        public int getColor( int x, int y ) {
	    // The matrix entries are fixed point with 12 fractional bits, so 4096 stands for 1.0 and
	    // the >>12 turns the product back into pixel units.
	    return container.getARGBColor( color_, 
			   (m00*x + m01*y + m02)>>12,
			   (m10*x + m11*y + m12)>>12 );
        }
    }

	/**
    Defines a color brush
    */

    static public class OpacityAdjustmentBrush extends ColorBrush2D {
        private DrawArea container;
        private int ratio;

		/**
		Tool method to sets a OpacityAdjustmentBrush
		@param color color used
		@param parent Parent DrawArea object 
		@param ratio ratio 
		*/	

        public OpacityAdjustmentBrush(DrawArea parent, int color, int ratio ) {
            super( color );
            container = parent;
            this.ratio = ratio;
        }

		/**
		@param x Pattern brush x
		@param y Pattern brush y
		*/

		public int getColor( int x, int y ) {
                return rawColorAdjustOpacity( container.getARGBColor( color_, x, y ), ratio );
        }

		/**
		@param c Int
		@param ratio ratio 
		*/	

		public static int rawColorAdjustOpacity( int c, int ratio ) {
            
            // The incoming alpha byte is dropped and the low 8 bits of ratio take its place; bits
            // of ratio above 8 are lost by the shift to 24.
            int newColor = c & 0x00ffffff;
            newColor |= (ratio<<24);
            return newColor;
        }
    }

	/**
    Defines a brightness brush
    */

    static public class BrightnessAdjustmentBrush extends ColorBrush2D {
        private DrawArea container;
        private int ratio;

		/**
		Tool method to sets a BrightnessAdjustmentBrush
		@param color color used
		@param parent Parent DrawArea object 
		@param ratio ratio 
		*/	

        public BrightnessAdjustmentBrush(DrawArea parent, int color, int ratio ) {
	    super( color );
            container = parent;
            this.ratio = ratio;
        }

		/**
		@param x Pattern brush x
		@param y Pattern brush y
		*/

		public int getColor( int x, int y ) {
            return rawColorAdjustBrightness( container.getARGBColor( color_, x, y ), ratio );
        }

		/**
		@param c Int
		@param ratio ratio 
		*/	

		public static int rawColorAdjustBrightness( int c, int ratio ) {
            int t = c & 0xff000000;
            
            // Colors whose alpha byte is 0xff come back unchanged; only the other alpha values are
            // brightness-adjusted, and the alpha byte t is kept as it is.
            if( t == 0xff000000 )
                return c;
            int r = (c >> 16) & 0xff;
            int g = (c >>  8) & 0xff;
            int b = (c      ) & 0xff;

            // ratio is a 10-bit fixed-point factor: 1024 leaves the color as it is, below 1024
            // darkens by ratio/1024, and above 1024 moves each channel toward 255. E.g. r=100 with
            // ratio 2048 gives 255-(155*1024)/2048 = 178.
            if (ratio<=1024)
                return (r*ratio>>10)<<16 | (g*ratio>>10)<<8 | (b*ratio>>10) | t;
            else
                return ((255-((255-r)<<10)/ratio)<<16) | ((255-((255-g)<<10)/ratio)<<8) | ((255-((255-b)<<10)/ratio)) | t;
        }
    }

	/**
    Tool method to convert an RGB color to HSL
	@param r Red component
	@param g Green component
	@param b Blue component
	@param hsl Receives the hue, saturation and luminance 
	*/	

    private static void rgb2hsl( int r, int g, int b, float[] hsl )
    {
        float fr, fg, fb, min, max, h=0, l, s, delta;

		fr = r / 255.0f;
		fg = g / 255.0f;
		fb = b / 255.0f;
		
		if( fr > fg ){
			min = fg;
			max = fr;
		} else {
			min = fr;
			max = fg;
		}
		
		if( fb > max )
			max = fb;
		
		if( fb < min )
			min = fb;
		
		delta = max-min;
		l = (max+min)/2;
		
		// A grey (max equals min) would divide by zero below, so hue and saturation are forced to
		// 0.
		if( delta == 0.0 ) {
			h = 0.0f;
			s = 0.0f;
		} else {
			if( l < 0.5 )
				s = delta / (max+min);
			else
				s = delta / (2.0f-max-min);
			
			// Hue is worked out as a fraction of a full turn in 0..1, not in degrees; hsl2rgb
			// multiplies it back by 360.
			float delR = ((max-fr)/6.0f+delta/2.0f)/delta;
			float delG = ((max-fg)/6.0f+delta/2.0f)/delta;
			float delB = ((max-fb)/6.0f+delta/2.0f)/delta;
			
			if( fr == max )
				h = delB-delG;
			else if( fg == max )
				h = 1.0f/3.0f+delR-delB;
			else if( fb == max )
				h = 2.0f/3.0f+delG-delR;
			if( h < 0.0f)
				h += 1.0f;
			if( h > 1.0f)
				h -= 1.0f;
		} 

		hsl[0] = h; 
		hsl[1] = s; 
		hsl[2] = l;
	}

	private static int magic( double rm1, double rm2, double rh0 ) {
		double rh = rh0;
		double retval = rm1;
		
		// Callers pass hue plus or minus 120, so one wrap of 360 in either direction is enough to
		// bring rh back into 0..360.
		if (rh > 360)
			rh -= 360;

		if (rh < 0)
			rh += 360;
	
		if( rh < 60.0 )
	    	retval = rm1 + (rm2 - rm1) * rh / 60.0;
		else if( rh < 180.0 )
	    	retval = rm2;
		else if( rh < 240.0 )
	    	retval = rm1 + (rm2 - rm1) * (240 - rh) / 60.0;
		// The hue-piece result is in 0..1 and is scaled to a 0..255 channel here; e.g. retval 0.5
		// gives 128 after rounding.
		return (int)Math.round( retval * 255 );
	}

	/**
    Tool method to convert an HSL color to an RGB int
	@param h Hue of the HSL color
	@param s Saturation of the HSL color
	@param l Luminance of the HSL color
	*/	

    static private int hsl2rgb( double h, double s, double l )
	{    
        double hue = h*360.0,saturation = s, luminance = l;
        int r,g,b;

        // With zero saturation all three channels equal the luminance, so hue is ignored.
        if (saturation == 0.0)
		{
			r = (int)Math.round( luminance * 255 );
	    	g = r;
	    	b = r;
		} else {
	    	double rm2;
		    
	    	if (luminance <= 0.5)
				rm2 = luminance + luminance * saturation;
	    	else
				rm2 = luminance + saturation - luminance * saturation;

	    	// rm1 and rm2 are the low and high channel levels of the standard HSL-to-RGB
	    	// conversion; e.g. l=0.5, s=1 gives rm2=1.0 and rm1=0.0.
	    	double rm1 = 2.0 * luminance - rm2;
			
		    r = magic( rm1, rm2, hue + 120.0 );
	    	g = magic( rm1, rm2, hue );
	    	b = magic( rm1, rm2, hue - 120.0 );
		}
		// Packs the three 0..255 channels as 0x00RRGGBB with no alpha; callers OR in the alpha
		// they want, as PieBrush.getFinalColor does with a_.
		return r<<16 | g<<8 | b;
    }

}
