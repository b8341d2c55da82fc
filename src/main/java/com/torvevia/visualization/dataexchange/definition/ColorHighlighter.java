package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLColorHighlighter;

import java.util.Arrays;
import java.util.Collection;

/**
 * <p>ColorHighlighter is used to specify a color to be applied on the 
 * visual element(s) at run time based on the matching of its pattern against
 * a data value.</p>
 */
public final class ColorHighlighter extends GraphDataInfo {

    private String[] patterns_;
    
    private int paletteIndex_;

    /**
     * <p>
     * Creates a ColorHighlighter from the given parameters but not add to any document.
     * </p>
     * 
     * @param colorHighlighterID      Id(title) for the color highlighter being used.
     * @param patterns   The String array containing patterns (
     *                   semicolon separated regular expression patterns) that
     *                   should be matched at run time.
     * @param clientInfo the client data of the colorhighlighter
     * @param paletteIndex  The Palette index denoting the color that needs to 
     *                   be applied at run time.
     * @param dependentDataContainers  The list of data container to which the colorHighlighters 
     * should be attached.
     */
    @Deprecated
    public ColorHighlighter(String colorHighlighterID, String[] patterns, ClientInfoHolder clientInfo,
                     int paletteIndex, Collection<DataContainer> dependentDataContainers) {
        super(COLORHIGHLIGHTER_TYPE, clientInfo, colorHighlighterID, dependentDataContainers);
        // The caller's array is kept, not copied, and getPatterns returns it as is, so outside
        // changes show up here.
        patterns_ = patterns;
        paletteIndex_ = paletteIndex;
    }
    
    /**
     * <p>
     * Creates a ColorHighlighter from the given parameters but not add to any document.
     * </p>
     * 
     * @param colorHighlighterID      Id(title) for the color highlighter being used.
     * @param patterns   The String array containing patterns (
     *                   semicolon separated regular expression patterns) that
     *                   should be matched at run time.
     * @param clientInfo the client data of the colorhighlighter
     * @param paletteIndex  The Palette index denoting the color that needs to 
     *                   be applied at run time.
     * @param dependentDataContainers  The list of data container to which the colorHighlighters 
     * should be attached.
     */
    public ColorHighlighter(String colorHighlighterID, String[] patterns,
    		com.torvevia.visualization.dataexchange.common.ClientInfoHolder clientInfo,
            int paletteIndex, Collection<DataContainer> dependentDataContainers) {
        super(COLORHIGHLIGHTER_TYPE, clientInfo, colorHighlighterID, dependentDataContainers);
        patterns_ = patterns;
        paletteIndex_ = paletteIndex;
    }


	/**
	 * Creates a Client Model color highlighter from the provided XML DataExchange
	 * Color Highlighter and ensures referential integrity using the SerializationHelper.
	 * 
	 * @param colorHighlighter
	 *        DTO that we are going to be using
	 * @param sh
	 *        SerializationHelper we are going to use for referential integrity
	 */
	ColorHighlighter(XMLColorHighlighter colorHighlighter, SerializationHelper sh) {
		super(colorHighlighter, sh);
		// Patterns keep their XML order, which equals compares.
		patterns_ = colorHighlighter.m_list_patternValue.toArray(new String[0]);
		paletteIndex_ = colorHighlighter.m_a_paletteIndex;
	}


	/**
	 * <p>
	 * Gets the patterns for which this color highlighter is looking.
	 * </p>
	 * @return An array containing all the patterns for which this color highlighter is looking.
	 */
	public String[] getPatterns() {
        return patterns_;
    }

    /**
     * Gets the paletteIndex of the palette containing the color that this color highlighter will apply.
     * @return The paletteindex of the palette containing the color that this color highlighter will apply.
     */
    public int getPaletteIndex() {
        return paletteIndex_;
    }


    @Override
    public XMLColorHighlighter getXMLDelegate() {
		XMLColorHighlighter xmlColorHighlighter = new XMLColorHighlighter();
		super.toXMLDelegate(xmlColorHighlighter);
		// Throws if patterns were null at construction.
		for (int i = 0; i < patterns_.length; i++) {
			xmlColorHighlighter.m_list_patternValue.add(patterns_[i]);
		}
		xmlColorHighlighter.m_a_paletteIndex = paletteIndex_;
		return xmlColorHighlighter;
	}
    
    
    @Override
    public boolean equals(Object oThat) {
        if (this == oThat) return true;
        if (!(oThat instanceof ColorHighlighter)) return false;
        ColorHighlighter that = (ColorHighlighter)oThat;
        // The base class fields are part of equality, but hashCode uses only the palette index and
        // patterns; equal objects still get equal hashes.
        if (!super.equals(that)) return false;
        return (paletteIndex_ == that.paletteIndex_ && Arrays.equals(patterns_, that.patterns_));
    }
    
    @Override
    public int hashCode() {
        int hash = 23;
        hash = HashCodeHelper.hash(hash, paletteIndex_);
        hash = HashCodeHelper.hash(hash, patterns_);
        return hash;
    }

}
