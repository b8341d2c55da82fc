package com.torvevia.visualization.businessgraphics.rendering;
import java.util.Arrays;

public class DrawArea {

    /**
     * Pixels are ARGB ints stored row by row, indexed y * width + x.
     */
    protected int width;
    protected int height;
    public int[] pixels;

    // Clip bounds
    private int clipLeft;
    /**
     * All four clip bounds are inclusive.
     */
    private int clipTop;
    private int clipRight;
    private int clipBottom;

    private int transparent;   // The transparent color

    /**
     * 0 quantizes without dither, 1 uses ordered dither and 2 uses Floyd/Steinberg. In
     * makePaletteImage, any nonzero value selects the web palette.
     */
    private int ditherMethod;  // Controls the dithering when converting to color map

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

        if (ase.isBound(0, transparentPalette, 255)) {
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
        int t = ase.isBound(0, transparentPalette, 255) ? transparent & 0xffffff : 0xff000000;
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

        int t = ase.isBound(0, transparentPalette, 255) ? transparent & 0xffffff : 0xff000000;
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
    	int t = ase.isBound(0, transparentPalette, 255) ? transparent & 0xffffff : 0xff000000;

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

    public static class Stroke {
        public int upperStroke;
        public int lowerStroke;
        public boolean swapXY;

        public Stroke(int upperS, int lowerS, boolean swapXY)
        {
            initStroke(upperS, lowerS, swapXY);
        }

        public void initStroke(int upperS, int lowerS, boolean swapXY)
        {
            this.upperStroke = upperS;
            this.lowerStroke = lowerS;
            this.swapXY = swapXY;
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
}
