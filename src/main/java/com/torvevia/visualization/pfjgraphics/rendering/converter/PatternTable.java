/*
 * Converts between numbered two-colour 8x8 fill patterns and java.awt TexturePaint objects. Each
 * of the 60 rows of table is one pattern, with one int per column x whose bit y, taken from bits,
 * marks pixel (x, y) as foreground. getTexturePattern paints a row into an image.
 * getPattern(TexturePaint, Color) reads an image back into the same column form, getPatternNumber
 * looks that form up in the table, and getPatternColor recovers the foreground colour, so a paint
 * built here can be mapped back to its number and colours.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import java.awt.Color;
import java.awt.TexturePaint;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;

/**
 * Contains the 8x8 bit patterns used in the creation and interpretation of
 * two-color texture fills.
 */
public class PatternTable { 
	/**
	 * Bit masks for rows 0 to 7. Only the first eight entries are read.
	 */
	static int[] bits = { 1, 2, 4, 8, 16, 32, 64, 128, 256 };

	/**
	 * Some rows repeat; for example, rows 3 and 14 are the same diagonal.
	 */
	static int[][] table = { 
        { 136, 136, 136, 136, 136, 136, 136, 136 }, 
        { 0, 0, 0, 255, 0, 0, 0, 255 },
        { 1, 2, 4, 8, 16, 32, 64, 128 }, 
        { 128, 64, 32, 16, 8, 4, 2, 1 }, 
        { 136, 136, 136, 255, 136, 136, 136, 255 },
        { 129, 66, 36, 24, 24, 36, 66, 129 }, 
        { 85, 170, 85, 170, 85, 170, 85, 170 }, 
        { 15, 30, 60, 120, 240, 225, 195, 135 },
        { 131, 193, 224, 112, 56, 28, 14, 7 }, 
        { 255, 255, 0, 0, 255, 255, 0, 0 }, 
        { 51, 51, 51, 51, 51, 51, 51, 51 }, 
        { 255, 17, 17, 17, 255, 17, 17, 17 },
        { 255, 1, 1, 1, 1, 1, 1, 1 }, 
        { 1, 2, 4, 8, 16, 32, 64, 128 }, 
        { 128, 64, 32, 16, 8, 4, 2, 1 },
        { 255, 0, 0, 0, 0, 0, 0, 0 }, 
        { 1, 1, 1, 1, 1, 1, 1, 1 }, 
        { 17, 0, 0, 0, 68, 0, 0, 0 },
        { 17, 0, 68, 0, 17, 0, 68, 0 }, 
        { 85, 0, 85, 0, 85, 0, 85, 0 }, 
        { 170, 170, 85, 85, 170, 170, 85, 85 },
        { 51, 51, 204, 204, 51, 51, 204, 204 }, 
        { 129, 66, 36, 24, 24, 36, 66, 129 },
        { 105, 210, 165, 75, 150, 45, 90, 180 }, 
        { 163, 119, 58, 28, 46, 119, 226, 193 },
        { 64, 32, 16, 8, 4, 8, 16, 32 }, 
        { 0, 8, 4, 2, 0, 32, 64, 128 },
        { 40, 68, 130, 129, 128, 64, 32, 48 }, 
        { 31, 17, 17, 17, 17, 241, 17, 17 },
        { 255, 255, 255, 255, 255, 255, 255, 255 }, 
        { 130, 68, 40, 16, 40, 68, 130, 1 },
        { 255, 0, 0, 0, 0, 0, 0, 0 }, 
        { 6, 12, 24, 48, 96, 192, 129, 3 },
        { 3, 129, 195, 102, 60, 24, 12, 6 }, 
        { 193, 34, 28, 34, 193, 34, 28, 34 },
        { 127, 67, 67, 67, 67, 127, 127, 0 }, 
        { 31, 19, 51, 49, 241, 49, 51, 19 },
        { 0, 170, 0, 85, 0, 170, 0, 85 }, 
        { 131, 198, 108, 56, 56, 108, 198, 131 },
        { 255, 0, 0, 0, 255, 0, 0, 0 }, 
        { 255, 17, 17, 17, 255, 17, 17, 17 },
        { 102, 204, 153, 51, 102, 204, 153, 51 }, 
        { 136, 136, 136, 143, 136, 136, 136, 248 },
        { 153, 102, 17, 17, 102, 153, 68, 68 }, 
        { 6, 13, 15, 6, 96, 208, 240, 96 }, 
        { 21, 20, 114, 82, 81, 65, 71, 37 },
        { 85, 170, 85, 170, 85, 170, 85, 170 }, 
        { 255, 1, 1, 1, 1, 1, 1, 1 }, 
        { 1, 1, 1, 1, 1, 1, 1, 1 },
        { 3, 129, 192, 96, 48, 24, 12, 6 }, 
        { 15, 15, 15, 15, 240, 240, 240, 240 },
        { 17, 17, 17, 17, 17, 17, 17, 17 }, 
        { 68, 68, 68, 170, 17, 17, 17, 170 },
        { 255, 5, 255, 5, 5, 5, 5, 5 }, 
        { 0, 2, 6, 14, 30, 62, 126, 254 },
        { 51, 153, 204, 102, 51, 153, 204, 102 }, 
        { 51, 51, 204, 204, 51, 51, 204, 204 },
        { 135, 140, 200, 120, 120, 200, 140, 135 }, 
        { 163, 199, 139, 17, 184, 124, 58, 17 },
        { 66, 7, 66, 224, 66, 7, 66, 224 } 
    };

    /**
     * Pattern numbers are 1-based, so 1 maps to table[0] and 60 to table[59]. Zero, negative
     * numbers and numbers above 60 give null.
     */
    static int[] getPattern(int patternNumber) {
        if (patternNumber >= 1 && patternNumber <= 60)
            return table[patternNumber - 1];
        return null;
    }
    
    /**
     * In the returned array, bit y of data[x] is set when pixel (x, y) differs from the background
     * colour. For example, if only rows 0 and 3 of column x differ, data[x] is 1 + 8 = 9.
     */
    static int[] getPattern(TexturePaint paint, Color bkg) {
        int[] data = { 0, 0, 0, 0, 0, 0, 0, 0 };
        int b;
        BufferedImage buff = paint.getImage();
        int bkgValue = bkg.getRGB();
        // An image that is not 8x8 returns with no bits set rather than failing.
        if (buff.getWidth() != 8 || buff.getHeight() != 8)
            return data;

        for (int y = 0; y < 8; y++) {
            for (int x = 0; x < 8; x++) {
                b = bits[y];
                // Exact packed ARGB equality with no tolerance, so a pixel that is only close to
                // the background still counts as foreground.
                if (buff.getRGB(x, y) != bkgValue) {
                    data[x] += b;
                }
            }
        }
        return data;
    }
    
    public static Color getPatternColor(TexturePaint textPaint, Color bkgColor) {
        BufferedImage image = textPaint.getImage();
        int bkgRGB = bkgColor.getRGB();
        int val;
        // Scans row by row from the top-left and returns the first pixel that differs from the
        // background. new Color(int) drops that pixel's alpha.
        for (int i = 0; i < image.getHeight(); i++) {
            for (int j = 0; j < image.getWidth(); j++) {
                val = image.getRGB(j, i);
                if (val != bkgRGB) {
                    return new Color(val);
                }
            }
        }
        // When every pixel matches the background, black is returned.
        return new Color(0, 0, 0);
    }
    
    public static short getPatternNumber(TexturePaint textPaint, Color bkgColor) {
        int[] data = getPattern(textPaint, bkgColor);
        // Returns the first matching row, so a paint drawn from a repeated row maps to the lower
        // number. For example, pattern 14 reads back as 3. Returns 0 when no row matches.
        for (int i = 0; i < table.length; i++)
            if (Arrays.equals(table[i], data))
                return (short)(i + 1);
        return 0;
    }

    public static TexturePaint getTexturePattern(int patternNum, Color bkgColor, Color color) {
        // TYPE_INT_RGB has no alpha channel, so colours are stored opaque.
        BufferedImage buff = new BufferedImage(8, 8,
                BufferedImage.TYPE_INT_RGB);
        Rectangle2D rect = new Rectangle2D.Double(0, 0, 8, 8);
        int[] data = getPattern(patternNum);

        for (int i = 0; i < 8; i++) {
            int b;
            // An unknown pattern number stops here with null, before any pixel is read from data.
            if (data == null)
                return null;
            for (int j = 0; j < 8; j++) {
                b = bits[j];
                // Column i, bit j: a set bit paints pixel (i, j) in the foreground colour,
                // otherwise the background. For example, table[2] sets bit i in column i, giving a
                // diagonal from (0, 0) to (7, 7).
                if ((data[i] & b) == b)
                    buff.setRGB(i, j, color.getRGB());
                else
                    buff.setRGB(i, j, bkgColor.getRGB());
            }
        }

        // Anchoring at an 8x8 rectangle repeats the tile once every 8 user-space units in each
        // direction.
        TexturePaint paint = new TexturePaint(buff, rect);
        return paint;
    }
}
