package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFontMapping;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A mapping between an alias and a list of font names.
 */
public final class FontMapping implements IXMLDelegator {

    /**
     * The alias.
     */
    private final String alias_;

    /**
     * The list of font names.
     */
    private final List<String> fontNames_;

    /**
     * Creates a new font mapping.
     * @param alias The alias. Must not be <code>null</code>.
     * @param fontNames The list of font names. Must not be <code>null</code>.
     */
    public FontMapping(final String alias, final List<String> fontNames) {
        // The list is kept as given, not copied, so later changes to it show through this mapping.
        alias_ = alias;
        fontNames_ = fontNames;
    }

    /**
     * Creates a new font mapping with a single font name.
     * @param alias The alias. Must not be <code>null</code>.
     * @param fontName The font name. Must not be <code>null</code>.
     */
    public FontMapping(final String alias, final String fontName) {
        // The singleton list is immutable.
        this(alias, Collections.singletonList(fontName));
    }

    /**
     * Creates a new font mapping from its XML representation.
     * @param xfm The XML representation of the font mapping.
     */
    FontMapping(final XMLFontMapping xfm) {
        // The alias and the semicolon-separated names string both come directly from the XML
        // attributes.
        this(xfm.m_a_alias, readList(xfm.m_a_fontNames));
    }

    /**
     * Returns the alias.
     * @return the alias.
     */
    public String getAlias() {
        return alias_;
    }

    /**
     * Returns the list of font names.
     * @return the list of font names.
     */
    public List<String> getFontNamesList() {
        return fontNames_;
    }

    /**
     * Returns the font names as a semi-colon separated {@link VisuString}.
     * @return the font names.
     */
    public VisuString getFontNames() {
        return new VisuString(getFontNamesAsString());
    }

    /**
     * Returns a semi-colon separated list of font names.
     * @return The list of font names.
     */
    private String getFontNamesAsString() {
        StringBuilder list = new StringBuilder();
        int i = 0;
        for (String name : fontNames_) {
            // A separator goes before every name but the first, e.g. ["Arial", "Helvetica"] gives
            // "Arial;Helvetica".
            if (i != 0) {
                list.append(";");
            }
            list.append(name);
            ++i;
        }
        return list.toString();
    }

    /**
     * Creates a list from a XMLFontMapping font names string
     * @param fontNames the font names string
     * @return the list of font names
     */
    private static List<String> readList(final String fontNames) {
        // Arrays.asList gives a fixed-size list, so the result of getFontNamesList cannot grow or
        // shrink.
        return Arrays.asList(VisuObject.stringToArray(fontNames, true));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "alias: " + alias_ + ", font names: " + fontNames_.toString();
    }

    /**
     * {@inheritDoc}
     */
    public XMLFontMapping getXMLDelegate() {
        final XMLFontMapping xml = new XMLFontMapping();
        xml.m_a_alias = alias_;
        // Written back in the same semicolon form that readList parses.
        xml.m_a_fontNames = getFontNamesAsString();
        return xml;
    }

}
