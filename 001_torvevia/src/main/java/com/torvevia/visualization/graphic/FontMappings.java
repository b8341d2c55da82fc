package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFontMapping;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFontMappings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The font mappings. This is similar to a Map<String, List<String>> but provide methods to set and access
 * the font mappings related to this graphic, and offers the possibility to use a fallback font mappings.
 */
public final class FontMappings implements IXMLDelegator {

    /**
     * The fallback font mappings.
     */
    private final FontMappings fallback_;

    /**
     * The mappings.
     */
    private final Map<String, FontMapping> mappings_ = new HashMap<String, FontMapping>();

    /**
     * Creates a new instance, using a fallback font mappings.
     * @param fallback The fallback font mappings.
     */
    FontMappings(final FontMappings fallback) {
        // May be null; every lookup then stops at this level.
        fallback_ = fallback;
    }

    /**
     * Adds a font mapping.
     * @param mapping The font mapping to add.
     */
    public void add(final FontMapping mapping) {
        // The alias is the key, so a mapping with an alias already present replaces the old one.
        mappings_.put(mapping.getAlias(), mapping);
    }

    /**
     * Adds all the font mappings.
     * @param mappings The font mappings to add.
     */
    public void addAll(final Collection<FontMapping> mappings) {
        for (FontMapping mapping : mappings) {
            mappings_.put(mapping.getAlias(), mapping);
        }
    }

    /**
     * Indicates whether or not a mapping exist for a given alias.
     * @param alias The alias.
     * @return <code>true</code> if a mapping exists; <code>false</code> if no mapping could be found.
     */
    public boolean contains(final String alias) {
        // Local mappings shadow the fallback; the chain is followed until one level has the alias
        // or fallback_ is null.
        if (mappings_.containsKey(alias)) {
            return true;
        }
        return (fallback_ == null) ? false : fallback_.contains(alias);
    }

    /**
     * Gets a font mapping from its alias.
     * @param alias The alias.
     * @return The font mapping, or <code>null</code> if the alias has no mapping.
     */
    public FontMapping get(final String alias) {
        // containsKey is used rather than a null result so that an alias mapped to null is still
        // found at this level.
        if (mappings_.containsKey(alias)) {
            return mappings_.get(alias);
        }
        return (fallback_ == null) ? null : fallback_.get(alias);
    }

    /**
     * Removes a font mapping.
     * @param alias The alias corresponding to the mapping to remove.
     * @return The font mapping that has been removed, or <code>null</code> if no font mapping could be found.
     */
    public FontMapping remove(final String alias) {
        if (mappings_.containsKey(alias)) {
            // Removal takes effect at the first level that holds the alias, which can be a shared
            // fallback.
            return mappings_.remove(alias);
        }
        return (fallback_ == null) ? null : fallback_.remove(alias);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return "Mappings: " + mappings_.toString() + ", fallback mappings: [" + fallback_ + "]";
    }

    /**
     * {@inheritDoc}
     */
    public XMLFontMappings getXMLDelegate() {
        // If there are no mapping, returns an empty XML
        final XMLFontMappings xml = new XMLFontMappings();
        // Only the local mappings are written; the fallback is not serialized. HashMap gives no
        // fixed order.
        for (FontMapping mapping : mappings_.values()) {
            xml.addInFontMappingList(mapping.getXMLDelegate());

        }
        return xml;
    }

    void init(final XMLFontMappings fontMappings) {
        // A null argument or a null list leaves the mappings unchanged.
        if ((fontMappings != null) && (fontMappings.getFontMappingList() != null)) {

            List<XMLFontMapping> lfontMapping = fontMappings.getFontMappingList();
            Iterator<XMLFontMapping> iter = lfontMapping.iterator();

            while (iter.hasNext()) {
                final XMLFontMapping xfm = iter.next();
                // Entries added later win when aliases repeat.
                add(new FontMapping(xfm));
            }
        }
    }

}
