package com.torvevia.visualization.businessgraphics.rendering;

import java.awt.Font;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Java fonts for a font label: a family name, or the path of a font file (TrueType or Type 1),
 * found on disk or as a class-path resource. Loaded font files are cached by label.
 */
public final class JavaFontFace {
    /**
     * Keyed by the untrimmed label. A null value records a file that couldn't be read, so it isn't
     * tried again.
     */
    private static final Map<String, Font> FILE_FONTS = new HashMap<String, Font>();

    private JavaFontFace() {
    }

    /** True when the label names a font file rather than a family. */
    public static boolean looksLikeFile(String label) {
        if (label == null)
            return false;
        String l = label.trim().toLowerCase();
        return l.endsWith(".ttf") || l.endsWith(".otf") || l.endsWith(".ttc") || l.endsWith(".pfb")
                || l.indexOf('/') >= 0 || l.indexOf('\\') >= 0;
    }

    /** The font for the label at the given style and size; null when a font file can't be read. */
    public static Font getFont(String label, int style, double size) {
        if (!looksLikeFile(label))
            return new Font(label, style, 1).deriveFont(style, (float) size);
        Font base;
        // The lock is held while loading, so two callers never load the same file at once.
        synchronized (FILE_FONTS) {
            base = FILE_FONTS.get(label);
            // containsKey separates a cached failure (null) from a label not yet seen.
            if (base == null && !FILE_FONTS.containsKey(label)) {
                base = loadFile(label.trim());
                FILE_FONTS.put(label, base);
            }
        }
        return base == null ? null : base.deriveFont(style, (float) size);
    }

    private static Font loadFile(String path) {
        // Only .pfb is read as Type 1; .otf, .ttc and any other path are read as TrueType.
        int type = path.toLowerCase().endsWith(".pfb") ? Font.TYPE1_FONT : Font.TRUETYPE_FONT;
        try {
            File f = new File(path);
            if (f.isFile())
                return Font.createFont(type, f);
            // Class loader resource names have no leading slash, so one is stripped.
            InputStream in = JavaFontFace.class.getClassLoader().getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
            if (in == null)
                return null;
            try {
                return Font.createFont(type, in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The Java logical font used when no font is given. */
    public static String getDefaultFontName() {
        return Font.DIALOG;
    }

    public static Font getDefaultFont(int style, double size) {
        return getFont(getDefaultFontName(), style, size);
    }
}
