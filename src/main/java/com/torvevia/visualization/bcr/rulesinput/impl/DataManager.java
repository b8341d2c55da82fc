package com.torvevia.visualization.bcr.rulesinput.impl;

import com.torvevia.visualization.bcr.settings.BCRObject;

import java.util.HashMap;

/** This class manages parameters and their values.
 */
public class DataManager {

	public DataManager() {
		parameters_ = new HashMap<String, BCRObject>();
	}
	
	/** adds a parameter to the manager
	 * 
	 * @param param - param name, must not be null
	 * @param value - param value, must not be null, 
	 * @return true if the parameter has been aded, false otherwise (if param is already held in the manager)
	 */
	public boolean addParameter(String param, BCRObject value){
		if(param ==null)
			throw new IllegalArgumentException("Cannot add a parameter if the param name is null");
		
		// An existing name returns false before the value is checked, so a null value for a name
		// already held does not throw.
		if(parameters_.containsKey(param))
			return false;
		
		if(value==null)
				throw new IllegalArgumentException("Cannot add a parameter if the param value is null");
		
		parameters_.put(param, value);
		return true;
	}
	
	
	/**
	 * Returns null when the name is not held; a stored value is never null, since add and update
	 * reject null values.
	 */
	public BCRObject getValue(String param){
		if(param == null)
			throw new IllegalArgumentException("Cannot get a parameter value if the param name is null");
		
		return parameters_.get(param);
	}
	
	/** remove a parameter from the manager
	 * 
	 * @param param param name, must not be null
	 * @return true if the parameter has been removed, false if it hasn't been found
	 */
	public boolean removeParameter(String param){
		if(param == null)
			throw new IllegalArgumentException("Cannot remove a parameter if the param name is null");
						
		// A name is only held with a non-null value, so containsKey and remove agree here.
		if(parameters_.containsKey(param)){
			parameters_.remove(param);
			return true;
		}
		return false;
	}
	
	/** update an existing parameter with a new value
	 * 
	 * @param param - param name, must not be null
	 * @param value - new value
	 * @return true if the parameter has been updated, false if it hasn't been found
	 */
	public boolean updateParameter(String param, BCRObject value){
		if(param == null)
			throw new IllegalArgumentException("Cannot update a parameter if the param name is null");
		
		// An unknown name returns false even when the value is null; the null check only applies
		// to names already held.
		if(parameters_.containsKey(param)){
			if(value == null)
				throw new IllegalArgumentException("Cannot update a parameter if the new value is null");
			
			parameters_.put(param, value);
			return true;
		}
		return false;
	}
	
	/** clear values from the manager
	 * 
	 */
	public void clear(){
		parameters_.clear();
	}
	
	/**
	 * Keys and values are never null: every insertion path throws on either.
	 */
	private final HashMap<String, BCRObject> parameters_;
	
}
