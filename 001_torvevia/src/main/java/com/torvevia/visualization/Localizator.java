package com.torvevia.visualization;

import com.torvevia.visualization.internal.util.Helper;
import com.torvevia.visualization.internal.util.ResourceFormat;
import com.torvevia.visualization.internal.util.Resources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * 
 * A localizator provides localized resources, following a syntax corresponding to the resources.txt format.
 * <p>This class is not thread-safe.
 *
 */
public final class Localizator {
	
	/**
	 * Instance linking common graphic properties like HorizontalAlignement property.
	 */
	public static final Localizator COMMON_LOCALIZATOR = new Localizator(new String[] {"generated/cvom_settings"}, "com/torvevia/visualization/resources/");
	
	/**
	 * Cache of loaded bundles per locale, filled on first use and never evicted. The class is not
	 * thread-safe, despite the Hashtable.
	 */
	private final Hashtable<Locale, Resources[]> resourcesHt_;
	private final String[] locFiles_;
	private final String[] searchPaths_;
	
	/**
	 * Creates a localizator that retrieves localized resources from the specified files,
	 * searched in the specified default package.
	 * 
	 * @param locFiles The specified files, which are loaded in order until one contains the requested resource. This parameter cannot be <code>null</code>.
	 */
	Localizator(final String[] locFiles, final String defaultPackage) {
		this(locFiles, new String[] {defaultPackage});
	}
	
	public Localizator(final String[] locFiles, final String[] searchPaths) {
		resourcesHt_ = new Hashtable<Locale, Resources[]>();
		locFiles_ = locFiles;
		searchPaths_ = searchPaths;
	}
	
	/**
	 * Returns the localized resources corresponding to the key, for the specified locale.
	 * <p>If the requested resource is not found in the requested bundles, the key is returned.
	 * @param key The key of the requested resource.
	 * @param locale The locale corresponding to the targeted locale. If the specified locale is <code>null</code>, Locale.ENGLISH is used by default.
	 */
	public String getValue(final String key, final Locale locale) {
		Locale l = locale;
		// A null locale is treated as English, so both share one cache entry.
		if (l == null) l = Locale.ENGLISH;
		return compute(key, l);
	}
	
	private String compute(final String key, final Locale locale) {
		Resources[] resources = resourcesHt_.get(locale);
		if (resources == null) {
			// One slot per file, in file order; a slot may stay null when that file could not be
			// loaded.
			resources = new Resources[locFiles_.length];
			for (int i = 0; i < locFiles_.length; ++i) {
				resources[i] = Resources.getResources(Helper.buildResourcePaths(locFiles_[i], searchPaths_), locale, ResourceFormat.DEFAULT);
			}
			resourcesHt_.put(locale, resources);
		}
		for (int i = 0; i < resources.length; ++i) {
			if (resources[i] == null) continue;
			String loc = resources[i].getMessage(key);
			// "???" is treated as not found, so the search goes on to the next file.
			if (loc != null && !loc.equals("???")) return loc;
		}
		// Falling back to the key means a missing translation shows the key itself instead of
		// null.
		return key; // NB: if the requested resource is not found, the key is returned.
	}
	
	/**
	 * Returns a collection of key value pairs origination from this localizator.
	 * @param locale The locale from which values are retrieved. If the specified locale is null, Locale.ENGLISH is used by default.
	 */
	public Collection<KeyValuePair> getKeyValuePairs(final Locale locale) {
		Collection<KeyValuePair> col = new ArrayList<KeyValuePair>();
		Enumeration<String> keys = getKeys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			col.add(new KeyValuePair(key, getValue(key, locale)));
		}
		return col;
	}
	
	public Map<String,String> getKeyValueMapping(final Locale locale) {
		Map<String,String> pairs = new HashMap<String,String>();
		Enumeration<String> keys = getKeys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			pairs.put(key, getValue(key, locale));
		}
		return pairs;
	}
	
	/**
	 * Returns the keys for this localizator.
	 */
	public Enumeration<String> getKeys() {
		if (resourcesHt_.size() == 0) {
			// Forces English to load so there is at least one cached locale to read keys from.
			getValue("ids_dummy", Locale.ENGLISH);
			if (resourcesHt_.size() == 0) return EMPTY_ENUMERATION;
		}
		// Keys come from whichever cached locale the Hashtable enumerates first; it is assumed
		// that all locales share the same key set.
		Resources[] resources = resourcesHt_.elements().nextElement();
		if (resources.length == 0) return EMPTY_ENUMERATION;
		Enumeration<String> keys = null;
		for (int i = 0; i < resources.length; ++i) {
			Resources resource = resources[i];
			Enumeration<String> currentKeys = (resource != null) ? resource.getKeys() : null;
			if (currentKeys == null) continue;
			if (keys == null) {
				keys = currentKeys;
			} else {
				// Keys are chained file after file without removing duplicates, so a key defined
				// in two files appears twice.
				keys = new MergedEnumeration(keys, currentKeys);
			}
		}
		return (keys == null) ? EMPTY_ENUMERATION : keys;
	}
	
	private static final Enumeration<String> EMPTY_ENUMERATION = new EmptyEnumeration();
	
	private static final class EmptyEnumeration implements Enumeration<String> {
		public boolean hasMoreElements() { return false; }
		public String nextElement() { throw new NoSuchElementException("Empty enumeration."); }
	}
	
	private static final class MergedEnumeration implements Enumeration<String> {
		
		private final Enumeration<String> e1_, e2_;
		private transient Enumeration<String> current_;
		
		private MergedEnumeration(final Enumeration<String> e1, final Enumeration<String> e2) {
			e1_ = e1; e2_ = e2; current_ = e1_;
		}
		
		public boolean hasMoreElements() {
			if (current_.hasMoreElements()) return true;
			// Once the first enumeration is exhausted, it switches to the second and never goes
			// back to the first.
			current_ = e2_;
			return current_.hasMoreElements();
		}

		public String nextElement() {
			if (!hasMoreElements()) throw new NoSuchElementException("No more element in this enumeration.");
			return current_.nextElement();
		}

	}
	
//--- Nested Types -----------------------------------------
	
	/**
	 * A couple of key/value.
	 */
	public static final class KeyValuePair {
		
		private final String key_, value_;
		
		private KeyValuePair(final String key, final String value) {
			key_ = key; value_ = value;
		}
		
		public String getKey() { return key_; }
		public String getValue() { return value_; }
		
		@Override
		public String toString() { return "{" + key_ + ", " + value_ + "}"; }
	}
	
}
