package com.torvevia.visualization.rendering.formats;

import com.torvevia.visualization.rendering.RenderFormat;

import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Provide output types known by Visualization engine. It is an helper class
 * that transform output types into integer constants and Strings.
 * 
 * 
 */
public final class OutputType {
    /**
     * Constant that represents an unknown output type.
     */
    public static final int UNKNOWN = 0x00;
    /**
     * Constant that represents the bitmap output type.
     */
    public static final int BMP = 0x01;
    /**
     * Constant that represents the jpeg output type.
     */
    public static final int JPG = 0x02;
    /**
     * Constant that represents the PNG output type.
     */
    public static final int PNG = 0x04;
    /**
     * Constant that represents the GIF output type.
     */
    public static final int GIF = 0x08;
    /**
     * Constant that represents the Flash output type.
     */
    public static final int FLASH = 0x10;
    /**
     * Constant that represents the xml output type.
     */
    public static final int XML = 0x20;
    /**
     * Constant that represents the html output type.
     */
    public static final int HTML = 0x40;
    /**
     * Constant that represents the javascript output type.
     */
    public static final int JS = 0x80;
    /**
     * Constant that represents the SVG output type.
     */
    public static final int SVG = 0x100;
    /**
     * Constant that represents the XAML output type.
     */
    public static final int XAML = 0x200;

    /**
     * Constant that represents the Native (CXX or Java) chart output type.
     */
    public static final int NATIVE = 0x400;

    /**
     * Constant that represents the HTML5 chart (VBO charts) output type.
     */
    public static final int VBO = 0x800;
    
    /**
     * Array of constants of this class. 
     */
    private static final int[] KNOWN_TYPES = { BMP, JPG, PNG, GIF, FLASH, XML, HTML, JS, SVG, XAML, NATIVE, VBO };

    /**
     * Array of RenderFormats of this class.
     */
    private static final RenderFormat[] KNOWN_RENDERFORMATS = { 
        new BMPRenderFormat(),
        new JPGRenderFormat(),
        new PNGRenderFormat(),
        new GIFRenderFormat(),
        new FlashRenderFormat(FLASH | XML | HTML | JS),
        null,
        null,
        null,
        new SVGRenderFormat(SVG | XML | HTML | JS),
        new XAMLRenderFormat(XAML),
        null,
        new VBORenderFormat(VBO)
    };

    /**
     * Character set to separate parts of output types in a string.
     */
    private static final String SEPARATOR = "|";

    /**
     * Constructor. Private because it is a helper class that does not need to
     * be instancied.
     */
    private OutputType()
    {
    }

    /**
     * Transform a string into the corresponding constant of this class. 
     * @param output The string to transform.
     * @return The corresponding constant of this class.
     */
    public static int fromString(String output)
    {
        // Lowercasing with the fixed ENGLISH locale keeps the match stable under locales whose
        // case rules differ, such as Turkish dotless i. A null argument throws
        // NullPointerException here.
        String cmp = output.toLowerCase(Locale.ENGLISH);
        if (cmp.compareTo("bmp") == 0)
        {
            return BMP;
        }
        else if (cmp.compareTo("jpg") == 0)
        {
            return JPG;
        }
        else if (cmp.compareTo("png") == 0)
        {
            return PNG;
        }
        else if (cmp.compareTo("gif") == 0)
        {
            return GIF;
        }
        else if (cmp.compareTo("swf") == 0)
        {
            // The string for FLASH is "swf", not "flash"; toString returns the same name, so the
            // two methods round-trip.
            return FLASH;
        }
        else if (cmp.compareTo("xml") == 0)
        {
            return XML;
        }
        else if (cmp.compareTo("html") == 0)
        {
            return HTML;
        }
        else if (cmp.compareTo("js") == 0)
        {
            return JS;
        }
        else if (cmp.compareTo("svg") == 0)
        {
            return SVG;
        }
        else if (cmp.compareTo("xaml") == 0)
        {
            return XAML;
        }
        else if (cmp.compareTo("native") == 0)
        {
            return NATIVE;
        }
        else if (cmp.compareTo("vbo") == 0)
        {
            return VBO;
        }        
        else
        {
            // Any unrecognised name, including an empty token, maps to UNKNOWN (0), which adds
            // nothing to a decoded mask.
            return UNKNOWN;
        }

    }

    /**
     * Transform a constant of this class into a string.
     * @param type The constant to transform.
     * @return The corresponding String value.
     */
    public static String toString(int type)
    {
        if (type == BMP)
        {
            return "bmp";
        }
        else if (type == JPG)
        {
            return "jpg";
        }
        else if (type == PNG)
        {
            return "png";
        }
        else if (type == GIF)
        {
            return "gif";
        }
        else if (type == FLASH)
        {
            return "swf";
        }
        else if (type == XML)
        {
            return "xml";
        }
        else if (type == HTML)
        {
            return "html";
        }
        else if (type == JS)
        {
            return "js";
        }
        else if (type == SVG)
        {
            return "svg";
        }
        else if (type == XAML)
        {
            return "xaml";
        }
        else if (type == NATIVE)
        {
            return "native";
        }
        else if (type == VBO)
        {
            return "vbo";
        }        
        else
        {
            // Combined masks such as PNG | SVG are not single constants and fall through to
            // "unknown"; use encodeOutputType for those.
            return "unknown";
        }
    }

    /**
     * Transform a string into an addition of constants. The constants must be
     * separated in the input string with the SEPARATOR parameter.
     * @param output The string to transform
     * @return An int that represents an addition of constants.
     * @see SEPARATOR
     */
    public static int decodeOutputType(String output)
    {
        int result = 0;
        if(output == null || output.length() == 0)
            return result;
        // StringTokenizer skips empty tokens, so "png||svg" and "|png|" decode the same as
        // "png|svg".
        StringTokenizer st = new StringTokenizer(output, SEPARATOR);
        while (st.hasMoreElements())
        {
            int ot = fromString(st.nextToken());
            // Addition equals bitwise OR only for distinct flags: "png|png" gives 8, which is GIF,
            // not PNG. Unknown tokens add 0.
            result += ot;
        }
        return result;
    }

    /**
     * Transform an int into a string. The int is considered as an
     * addition of constants to get the real output types. When a constant is
     * found, the corresponding name is appended, separated with SEPARATOR.
     * @param outputs The int to decode.
     * @return A string containing the name of each decoded output
     * type.
     */
    public static String encodeOutputType(int outputs)
    {
        StringBuilder buffer = new StringBuilder();
        // Output order follows KNOWN_TYPES, not the input order: 0x104 (PNG | SVG) encodes as
        // "png|svg".
        for (int i = 0; i < KNOWN_TYPES.length; ++i)
        {
            // Each constant is a single bit, so this tests for one flag. UNKNOWN is not in
            // KNOWN_TYPES, so 0 encodes as an empty string.
            if ((outputs & KNOWN_TYPES[i]) == KNOWN_TYPES[i])
            {
                if (buffer.length() > 0)
                {
                    buffer.append(SEPARATOR);
                }
                buffer.append(toString(KNOWN_TYPES[i]));
            }
        }
        return buffer.toString(); 
    }

    /**
     * Transform an int into an array of RenderFormats. The int is considered as an
     * addition of constants to get the real output types. When a constant is
     * found and has a render format, that render format is added to the array.
     * @param outputs The int to decode.
     * @return An array of the render formats of the decoded output
     * types.
     */
    public static RenderFormat[] toRenderFormats(int outputs)
    {
        ArrayList<RenderFormat> renderFormats = new ArrayList<RenderFormat>();
        for (int i = 0; i < KNOWN_TYPES.length; ++i)
        {
            // KNOWN_RENDERFORMATS is indexed in parallel with KNOWN_TYPES and must stay the same
            // length and order. XML, HTML, JS and NATIVE have no format of their own and are
            // skipped.
            if ((outputs & KNOWN_TYPES[i]) == KNOWN_TYPES[i] && KNOWN_RENDERFORMATS[i] != null)
            {
                renderFormats.add(KNOWN_RENDERFORMATS[i]);
            }
        }
        // An empty array, never null, is returned when no requested type has a render format.
        return renderFormats.toArray( new RenderFormat[0] );
    }
}
