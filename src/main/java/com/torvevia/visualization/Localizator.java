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

/** The Localizator class is a helper for searching localized key/value
 * pairs in logical packaged visualization resources. 
 * 
 * The default localization package is available with <code>Localizator.COMMON_LOCALIZATOR</code>.  
 */
public final class Localizator
{
	/**
	 * Cache of loaded resources per locale; each array has one slot per localization file, in
	 * locFiles_ order.
	 */
	private final Hashtable<Locale, Resources[]> resourcesHt_;
	private final String[] locFiles_;
	private final String[] searchPaths_;
	
	/**
	 * the common localization file
	 */
	public static final Localizator COMMON_LOCALIZATOR = new Localizator(new String[] {"generated/cvom_settings"},
		"com/torvevia/visualization/resources/");

	/** In order to localize a given locFiles or defaultpackage a localizator must be created. Each localizator 
	 * has its own resource cache, filled per locale on demand.
	 * @param locFiles containing the localization files (e.g. {"messages", "conf"} = "messages.properties, conf.properties")
	 * @param searchPaths are the search paths where to look for localization files
	 */
	public Localizator(String[] locFiles, String[] searchPaths) {
		resourcesHt_ = new Hashtable<Locale, Resources[]>();
		locFiles_ = locFiles;
		searchPaths_ = searchPaths;
	}

	/** In order to localize a given locFiles or defaultpackage a localizator must be created. Each localizator 
	 * has its own resource cache, filled per locale on demand.
	 * @param locFiles containing the localization files (e.g. {"messages", "conf"} = "messages.properties, conf.properties")
	 * @param defaultPackage is the fully qualified package where to look for localization files
	 */
	Localizator(String[] locFiles, String defaultPackage) {
		this(locFiles, new String[] { defaultPackage });
	}
	
	
	/** Returns the localized message for the specified key.
	 * @param key the key to lookup for 
	 * @param locale the Locale of the wanted language; ENGLISH is used when null
	 * @return the localized message for the key
	 */
	public String getValue(String key, Locale locale)
	{
		Locale loc;
		if (locale == null)
			loc = Locale.ENGLISH;
		else
			loc = locale;
		// A null locale falls back to ENGLISH, so the cache never holds a null key.
		return compute(key, loc);
	}
	
	private String compute(String key, Locale locale) {
		Resources[] produced = resourcesHt_.get(locale);
		
		// Resources for a locale are loaded on first use and then reused; each file is searched in
		// every search path.
		if (produced == null) {				
			produced = new Resources[locFiles_.length];
			for (int i = 0; i < locFiles_.length; i++)
				produced[i] = Resources.getResources(Helper.buildResourcePaths(locFiles_[i], searchPaths_), 
				                                     locale,
				                                     ResourceFormat.DEFAULT);
			
			resourcesHt_.put(locale, produced);
		}
		
		// The lookup runs over all files of this locale in array order.
		String loc = Resources.getResourceMsg(key, produced);
		return loc;
	}
	
	/**
	 * Get a Collection all of KeyValuePair.
	 * @param locale, specified the Locale for which the KeyValuePair should be build.
	 * @return a Collection of all KeyValuePair for a specified locale from the 
	 * underlying Resources.
	 */
	public Collection<KeyValuePair> getKeyValuePairs(Locale locale)
	{
		Collection<KeyValuePair> col = new ArrayList<KeyValuePair>();
		// Keys come from one cached locale but each value is resolved for the requested locale,
		// which may load that locale too.
		Enumeration<String> keys = getKeys();
		String key;
		while (keys.hasMoreElements())
		{
			key = keys.nextElement();
			col.add(new KeyValuePair(key, getValue(key, locale)));
		}
		return col;
	}
	
	/**
	 * Get a Map all the associated Key to Value.
	 * @param locale, specified the Locale for which the Key to Value mapping should be done.
	 * @return a Map of all KeyValuePair for a specified locale from the underlying Resources.
	 */
	public Map<String, String> getKeyValueMapping(Locale locale)
	{
		Map<String, String> pairs = new HashMap<String, String>();
		Enumeration<String> keys = getKeys();
		String key;
		while (keys.hasMoreElements())
		{
			key = keys.nextElement();
			pairs.put(key, getValue(key, locale));
		}
		return pairs;	
	}
	
	/** Get all resource keys from the cached resources of one locale.
	 * If nothing is cached yet, the ENGLISH resources are loaded first.
	 * @return an Enumeration of all keys of the underlying Resources.
	 */
	public Enumeration<String> getKeys()
	{
		// With an empty cache, a lookup of a placeholder key under ENGLISH forces loading; its
		// result is discarded.
		if (resourcesHt_.size() == 0)
		{
			getValue("ids_dummy", Locale.ENGLISH); // loads the resources so that keys are available
			if (resourcesHt_.size() == 0)
				return EMPTY_ENUMERATION;
		}
		// Takes whichever cached locale the table enumerates first, so the key set comes from one
		// locale only.
		Resources[] resources = resourcesHt_.elements().nextElement();
		if (resources.length == 0)
			return EMPTY_ENUMERATION;

		Enumeration<String> keys = null;
		
		Enumeration<String> currentKeys;
		Resources resource;
		for (int i = 0; i < resources.length; i++)
		{
			resource = resources[i];
			// A file that failed to load leaves a null slot and contributes no keys.
			currentKeys = resource!=null?resource.getKeys():null;
			
			// Keys of all files are chained in file order; a key found in several files appears
			// once per file.
			if (currentKeys != null && keys != null)
				keys = new MergedEnumeration(keys, currentKeys);
			else if (currentKeys != null)
				keys = currentKeys;
		}
		// Returns the empty enumeration when no file had keys, so callers never receive null.
		return keys==null?EMPTY_ENUMERATION:keys;
	}
	
	private static final Enumeration<String> EMPTY_ENUMERATION = new EmptyEnumeration();
	
	private static final class EmptyEnumeration implements Enumeration<String>
	{
		@Override
		public boolean hasMoreElements()
		{
			return false;
		}
		@Override
		public String nextElement()
		{
			throw new NoSuchElementException("Empty enumeration.");
		}	
	}
	
	
	/**
	 * Yields every element of the first enumeration, then every element of the second; duplicates
	 * are not removed.
	 */
	private static final class MergedEnumeration implements Enumeration<String>
	{
		private final Enumeration<String> e1_;
		private final Enumeration<String> e2_;
		private transient Enumeration<String> current_;
		
		private MergedEnumeration(Enumeration<String> e1, Enumeration<String> e2)
		{
			e1_ = e1;
			e2_ = e2;
			
			current_ = e1_;
		}

		@Override
		public boolean hasMoreElements()
		{
			// Once the first is exhausted, switching to the second is permanent, so later calls
			// never go back to it.
			if (current_.hasMoreElements())
				return true;
			current_ = e2_;
			return current_.hasMoreElements();
		}

		@Override
		public String nextElement()
		{
			// Calling hasMoreElements here also moves to the second enumeration when needed before
			// reading.
			if (!hasMoreElements())
				throw new NoSuchElementException("No more element in this enumeration.");
			return current_.nextElement();
		}	
	}
	
	/**
	 * Immutable key and localized value; built only by the owning Localizator.
	 */
	public static final class KeyValuePair
	{
		private final String key_;
		private final String value_;
		
		private KeyValuePair(String key, String value)
		{
			key_ = key;
			value_ = value;
		}
		
		/**
		 * 
		 * @return Retrieves this pair's key.
		 */
		public String getKey() {
			return key_;
		}
		
		/**
		 * Retrieves this pair's value.
		 * @return Returns the value.
		 */
		public String getValue() {
			return value_;
		}
		
		/**
		 * Transform this KeyValuePair to a string representation.
		 * @return a String of the KeyValuePair.
		 */
		@Override
		public String toString()
		{
			// Renders as {key, value}; a null value prints as "null".
			return '{' + key_ + ", " + value_ + '}';
		}
	}
}
