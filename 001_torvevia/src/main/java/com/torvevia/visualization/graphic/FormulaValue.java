package com.torvevia.visualization.graphic;

import java.util.HashMap;

/**
 *  Possible values for each formula that can be computed
 *  @uml
 *  note [see xml schema <xs:simpleType name="aggregation_FunctionTypes"> ]
 */

public class FormulaValue {

	/**
	 * Map of the formula in the Option with its xmlformula object and its respective value
	 */
	private HashMap<VisuFormula, Object> mapFormula_;
	
	/**
	 * Constructor 
	 */
	FormulaValue(){
		mapFormula_ = new HashMap<VisuFormula, Object>();
	}

	/**
	 * Add a VisuFormula in history
	 * @param vf VisuFormula to analyze
	 */
	public void addFormula(VisuFormula vf) {
		// A formula is registered with a null value, and re-adding it resets an existing value to
		// null.
		mapFormula_.put(vf, null);
	}
	
	
	/**
	 * Get the value of a formula in the map 
	 * @param vf VisuFormula that we want find the value
	 * @return the value of the key if the formula exists or null
	 */
	public Object getValue(VisuFormula vf) {
		// A null result cannot tell an unknown formula from one whose value is not set yet.
		return mapFormula_.get(vf);
	}
	
	
	/**
	 * Set a value for a formula
	 * @param vf VisuFormula that we want to set the value
	 * @param value to set
	 */
	public void setValue(VisuFormula vf, Object value) {
		mapFormula_.put(vf, value);
	}
	
	
	/**
	 * Not implemented
	 * @return always null
	 */
	public VisuFormula[] getFormulas() {
		// The registered formulas are not exposed; callers always get null, not an empty array.
		return null;
	}

}
