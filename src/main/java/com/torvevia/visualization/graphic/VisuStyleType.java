/*
 * Enumerates the kinds of visualization style and converts between them and their integer codes,
 * decimal strings of those codes, the concrete style classes, and those classes' fully qualified
 * names. Each constant carries its code from XmlIntValues, and every conversion tests the same
 * nine cases. Adding a kind therefore means updating the constant list, XmlIntValues, fromInt,
 * fromClass and typeToString together. Unknown codes and unmatched classes end in an exception
 * built by EnumHelper.
 */
package com.torvevia.visualization.graphic;

public enum VisuStyleType
{
    DATALABEL(XmlIntValues.DATALABEL),
    LABEL_POSITION(XmlIntValues.LABEL_POSITION),
    LABEL_LAYOUT(XmlIntValues.LABEL_LAYOUT),
    LABEL_ALIGNMENT(XmlIntValues.LABEL_ALIGNMENT),
    LABEL_FONT_COLOR(XmlIntValues.LABEL_FONT_COLOR),
    LINE_WIDTH(XmlIntValues.LINE_WIDTH),
    LINE_STYLE(XmlIntValues.LINE_STYLE),
    BORDER_COLOR(XmlIntValues.BORDER_COLOR),
    /**
     * Declaration order differs from the codes (LABEL_FONT_COLOR is fifth but has code 8), so
     * ordinal() must not stand in for value() when persisting.
     */
    BORDER_LINE_WIDTH(XmlIntValues.BORDER_LINE_WIDTH);
    
    private final int val_;
 
    private VisuStyleType(int value)
    {
        val_= value;
    }

    public int value()
    {
        return val_;
    }

    public static VisuStyleType fromInt(int i)
    {
        switch (i)
        {
            // Each code from 0 to 8 maps back to the constant that carries it; any other code
            // falls through to the exception below.
            case XmlIntValues.DATALABEL:
                return VisuStyleType.DATALABEL;
            case XmlIntValues.LABEL_POSITION:
                return VisuStyleType.LABEL_POSITION;
            case XmlIntValues.LABEL_LAYOUT:
                return VisuStyleType.LABEL_LAYOUT;
            case XmlIntValues.LABEL_ALIGNMENT:
                return VisuStyleType.LABEL_ALIGNMENT;
            case XmlIntValues.LINE_WIDTH:
                return VisuStyleType.LINE_WIDTH;
            case XmlIntValues.LINE_STYLE:
                return VisuStyleType.LINE_STYLE;
            case XmlIntValues.BORDER_COLOR:
                return VisuStyleType.BORDER_COLOR;
            case XmlIntValues.BORDER_LINE_WIDTH:
                return VisuStyleType.BORDER_LINE_WIDTH;
            case XmlIntValues.LABEL_FONT_COLOR:
                return VisuStyleType.LABEL_FONT_COLOR;
        }
        throw EnumHelper.throwInvalidIntValueException(i, VisuStyleType.class);
    }
    
    static VisuStyleType fromString(String string)
    {
        int type = 0;
        try
        {
            // For example "5" parses to 5 and maps to LINE_STYLE, while "abc" fails here and "12"
            // parses but then fails in fromInt.
            type = Integer.parseInt(string);
        }
        catch(NumberFormatException e)
        {
            throw EnumHelper.throwInvalidIntValueException(string, VisuStyleType.class);
        }
        return fromInt(type);
    }
    
    public static VisuStyleType fromClass(VisuStyle visuStyle)
    {
        // Tests run in this order and the first match wins, which matters only if one style class
        // extends another; a null argument matches nothing and reaches the exception.
        if (visuStyle instanceof VisuDataLabelStyle)
        {
            return VisuStyleType.DATALABEL;
        }
        if (visuStyle instanceof VisuLabelPositionStyle)
        {
            return VisuStyleType.LABEL_POSITION;
        }
        if (visuStyle instanceof VisuLabelLayoutStyle)
        {
            return VisuStyleType.LABEL_LAYOUT;
        }
        if (visuStyle instanceof VisuLabelAlignmentStyle)
        {
            return VisuStyleType.LABEL_ALIGNMENT;
        }
        if (visuStyle instanceof VisuLineWidthStyle)
        {
            return VisuStyleType.LINE_WIDTH;
        }
        if (visuStyle instanceof VisuLineStyle)
        {
            return VisuStyleType.LINE_STYLE;
        }
        if (visuStyle instanceof VisuBorderColorStyle)
        {
            return VisuStyleType.BORDER_COLOR;
        }
        if (visuStyle instanceof VisuBorderLineWidthStyle)
        {
            return VisuStyleType.BORDER_LINE_WIDTH;
        }
        if (visuStyle instanceof VisuLabelFontColorStyle)
        {
            return VisuStyleType.LABEL_FONT_COLOR;
        }
        
        throw EnumHelper.throwInvalidClassException(visuStyle, VisuStyleType.class);
    }
    
    public static String typeToString(VisuStyleType type)
    {
        // Switching on value() reuses the XmlIntValues codes; a null type fails here with a
        // NullPointerException.
        switch (type.value())
        {
        case XmlIntValues.DATALABEL:
            // getName yields the fully qualified class name, not the simple name.
            return VisuDataLabelStyle.class.getName();
        case XmlIntValues.LABEL_POSITION:
            return VisuLabelPositionStyle.class.getName();
        case XmlIntValues.LABEL_LAYOUT:
            return VisuLabelLayoutStyle.class.getName();
        case XmlIntValues.LABEL_ALIGNMENT:
            return VisuLabelAlignmentStyle.class.getName();
        case XmlIntValues.LINE_WIDTH:
            return VisuLineWidthStyle.class.getName();
        case XmlIntValues.LINE_STYLE:
            return VisuLineStyle.class.getName();
        case XmlIntValues.BORDER_COLOR:
            return VisuBorderColorStyle.class.getName();
        case XmlIntValues.BORDER_LINE_WIDTH:
            return VisuBorderLineWidthStyle.class.getName();
        case XmlIntValues.LABEL_FONT_COLOR:
            return VisuLabelFontColorStyle.class.getName();
        }
        throw EnumHelper.throwInvalidIntValueException(type.value(), VisuStyleType.class);
    }
    
    /**
     * Codes 0 to 8 are the values produced by value() and read back by fromInt and fromString, so
     * changing one changes how stored styles are decoded.
     */
    private static final class XmlIntValues 
    { 
      private static final int DATALABEL = 0;
      private static final int LABEL_POSITION = 1;
      private static final int LABEL_LAYOUT = 2;
      private static final int LABEL_ALIGNMENT = 3;
      private static final int LINE_WIDTH = 4;
      private static final int LINE_STYLE = 5;
      private static final int BORDER_COLOR = 6;
      private static final int BORDER_LINE_WIDTH = 7;
      private static final int LABEL_FONT_COLOR = 8;
    }
}
