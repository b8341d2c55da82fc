/*
 * Ties an alias to an ordered list of font names and converts that list to a single ";"-joined
 * string, the form written to XML and exposed as a VisuString. When built from XML, the stored
 * string is split back into a list through VisuObject.stringToArray.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFontMapping;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Represents a mapping to a named font.
 */
public final class FontMapping implements IXMLDelegator {
	
	private final String alias_;
	private final List< String> fontNames_;
	
	public FontMapping( String alias, List< String> fontNames) {
		alias_ = alias;
		// The list is stored by reference, and getFontNamesList returns that same list.
		fontNames_ = fontNames;
	}
	
	public FontMapping( String alias, String fontName) {
		this( alias, Collections.singletonList(fontName));
	}
	
	FontMapping( XMLFontMapping xfm) {
		this( xfm.m_a_alias, readList( xfm.m_a_fontNames));
	}
	
	public String getAlias() {
		return alias_;
	}
	
	public List< String> getFontNamesList() {
		return fontNames_;
	}
	
	public VisuString getFontNames() {
		return new VisuString( getFontNamesAsString());
	}
	
	/**
	 * Puts ";" only between names, with no trailing separator, e.g. [Arial, Helvetica] gives
	 * "Arial;Helvetica"; an empty list gives "".
	 */
	private String getFontNamesAsString() {
		final StringBuilder list = new StringBuilder();
		int i = 0;
		for( String name : fontNames_) {
			if( i != 0) {
				list.append( ";");
			}
			list.append( name);
			i++;
		}
		return list.toString();
	}
	
	/**
	 * Arrays.asList returns a fixed-size list, so names cannot be added to or removed from a
	 * mapping read from XML through getFontNamesList.
	 */
	private static List< String> readList( String fontNames) {
		return Arrays.asList( VisuObject.stringToArray( fontNames, true));
	}
	
	@Override
	public String toString() {
		return "alias: " + alias_ + ", font names: " + fontNames_.toString();
	}

	@Override
	public XMLFontMapping getXMLDelegate() {
		final XMLFontMapping xml = new XMLFontMapping();
		xml.m_a_alias = alias_;
		xml.m_a_fontNames = getFontNamesAsString();
		return xml;
	}
}
