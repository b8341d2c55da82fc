package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.ICVOMSettings;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Caches key-to-value results, resolved ids and keys that failed to resolve, so that each key is
 * resolved at most once.
 */
public class CVOMSettings implements ICVOMSettings {
	
	static Logger logger = Logger.getLogger("com.torvevia.visualization.pfjgraphics.settings.CVOMSettings");

	Map<KeyObject,Object> valueCache = new HashMap<KeyObject,Object>();
	Map<KeyObject,CVOMid> idCache = new HashMap<KeyObject,CVOMid>();
	Set<KeyObject> failCache = new HashSet<KeyObject>();
	
	SettingsExceptionHandler exceptions = null; 
	
	CVOMHelper cvom = null;
	
	QuickFilter quickFilter = null;
	
	
	private boolean isReadOnly = false;
	
	
	// --public methods-------------------------------------------------------------------------
	
	public CVOMSettings(CVOMHelper cvom) {
		this.cvom = cvom;
		exceptions = new SettingsExceptionHandler(cvom);
		quickFilter = new QuickFilter(cvom);
	}
	
	

	public Object getValue(KeyObject key) {


		// check cache first 
		Object result = valueCache.get(key);
		// A cached null cannot be told apart from a miss, so keys whose value is null are looked
		// up again on every call.
		if (result != null) {
			return result;
		}

		// check exceptions cache etc. to find corresponding id
		CVOMid id = calcCVOMID(key);
		
		if(id == null) {
			// no id matched key - return null
			return null;
		}

		// check exceptions
		result = exceptions.getValue(key,id);
		
		if(result != null) {
			valueCache.put(key,result);
			return result;
		}
		

						
		// try and get the value
		try {
			// A runtime failure is logged and gives null without caching, so a later call tries
			// again.
			result = cvom.getProperty(id);
		} catch(RuntimeException e) {
			logger.warn("Missing XML get property: " + id.toString() + " " + key.toString());
			return null;
		}
		
		// store the result in the cache
		valueCache.put(key,result);
		
		return result;
	}
	
	/**
	 * Returns true when the value is stored or already cached, and false when the settings are
	 * read-only, the key does not resolve or the write fails.
	 */
	public boolean setValue(KeyObject key, Object value) {
		
		// read-only settings cannot be changed
		if(isReadOnly) return false;
		
		// if same as cache - dont bother writing it
		
		if(value.equals(valueCache.get(key))) {
			return true;
		}
		
		// check exceptions cache to find corresponding id

		CVOMid id = calcCVOMID(key);

		
		if(id == null) {
			// no id matched key - return false
			return false;
		}
		
		// check exceptions
		
		if(exceptions.setValue(key, id, value)) {
			valueCache.put(key, value);
			return true;
		}
		
		// try and set the value
		
		try {
			cvom.setProperty(id,value);
		} catch(RuntimeException e) {
			logger.warn("Missing XML set property: " + id.toString() + " " + key.toString());
			return false;
		}
		
		valueCache.put(key,value);
		
		return true;
	}
	
	// --non-public methods----------------------------------------------------------------
		
	CVOMid calcCVOMID(KeyObject key) {
		
		// check against quick filter for huge errors at the earliest opportunity
		if(quickFilter.keyFilter(key)) {
			return null;
		}
		
		// check failed cache
		
		if(failCache.contains(key)) {
			// Keys that failed once are never resolved again for the life of this object.
			return null;
		}

		// check cache for id
		CVOMid id = idCache.get(key);
		
		// if that fails do the hard work
		
		if(id == null) {
			id = IDMapper.GetID(key);
		}
		
		if(id == null) {
			logger.warn("Cannot resolve CVOM ID: " + key.toString());
		}
		else if((id != CVOMid.IgnoreCVOMID) && (id.property == null)) {
			logger.warn("Cannot find Attribute: " + key.toString());
		}
		
		if((id == null) || (id.property == null) || (id == CVOMid.IgnoreCVOMID) || (quickFilter.cvomIDFilter(id))) {
			// add to fail cache
			failCache.add(key);
			return null;
		}

		// update key->id cache
		idCache.put(key,id);
		
		
		return id;
	}

	/**
	 * @return Returns the isReadOnly.
	 */
	public boolean isReadOnly() {
		return isReadOnly;
	}


	/**
	 * @param isReadOnly The isReadOnly to set.
	 */
	public void setReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

}
