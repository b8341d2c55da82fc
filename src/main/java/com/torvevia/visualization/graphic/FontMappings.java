/*
 * Holds font mappings keyed by alias, with an optional fallback set consulted whenever an alias is
 * missing locally, so contains, get and remove chain through any number of fallbacks. Only the
 * local map is written to XML, and init fills it back from XML by adding each mapping.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFontMapping;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFontMappings;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Represents a set of available font mappings, mostly addressable via their alias.
 */
public final class FontMappings implements IXMLDelegator {
	
	private final FontMappings fallback_;
	
	private final Map< String, FontMapping> mappings_
		= new HashMap< String, FontMapping>();
	
	FontMappings( FontMappings fallback) {
		fallback_ = fallback;
	}
	
	public void add( FontMapping mapping) {
		// A mapping whose alias is already present replaces the earlier one; only the local map is
		// changed, never the fallback.
		mappings_.put( mapping.getAlias(), mapping);
	}
	
	public void addAll( Collection< FontMapping> mappings) {
		for( FontMapping mapping : mappings) {
			mappings_.put( mapping.getAlias(), mapping);
		}
	}
	
	public boolean contains( String alias) {
		if( mappings_.containsKey( alias)) {
			return true;
		}
		// A null fallback ends the chain.
		return fallback_ == null ? false: fallback_.contains( alias);
	}
	
	public FontMapping get( String alias) {
		if( mappings_.containsKey( alias)) {
			return mappings_.get( alias);
		}
		return fallback_ == null ? null : fallback_.get( alias);
	}
	
	public FontMapping remove( String alias) {
		// When the alias is not local the fallback set itself is changed; when it is in both, only
		// the local entry goes, and get then returns the fallback's mapping.
		if( mappings_.containsKey( alias)) {
			return mappings_.remove( alias);
		}
		return fallback_ == null ? null : fallback_.remove( alias);
	}
	
	@Override
	public String toString() {
		return "Mappings: " + mappings_.toString() + ", fallback mappings: [" + fallback_ + "]";
	}

	@Override
	public XMLFontMappings getXMLDelegate() {
		final XMLFontMappings xml = new XMLFontMappings();
		// Fallback mappings are left out, so the XML holds only this set's own entries.
		for( FontMapping mapping : mappings_.values()) {
			xml.addInFontMappingList( mapping.getXMLDelegate());
		}
		return xml;
	}
	
	void init( XMLFontMappings fontMappings) {
		// A null element or null list leaves the set unchanged; each entry is added by alias over
		// any existing one.
		if( fontMappings != null && fontMappings.getFontMappingList() != null) {
			for( XMLFontMapping xfm : fontMappings.getFontMappingList()) {
				add( new FontMapping( xfm));
			}
		}
	}
}
