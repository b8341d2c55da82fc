/*
 * Caches a value per formula string in a map created on the first set, and writes each entry to
 * XML as formula, XML value and type code; init rebuilds the values from those three fields. Until
 * a value is set, lookups return null and the XML delegate is empty.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFormulaValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFormulaeDictionnary;

import java.util.HashMap;
import java.util.Map;

/*package-local*/ class FormulaeDictionnary implements IXMLDelegator {

	private Map< String, VisuObject> formulae_;
	
	/*package-local*/ VisuObject resolveFormula( String formula) {
		// Null both for a dictionary never written to and for an unknown formula.
		return formulae_ == null ? null : formulae_.get( formula);
	}
	
	/*package-local*/ void setFormulaValue( String formula, VisuObject value) {
		
		// The map is created on first write; in both branches the value replaces any earlier one
		// for that formula.
		if( formulae_ == null) {
			formulae_ = new HashMap< String, VisuObject>();
			formulae_.put( formula, value);
		} else {
			formulae_.put( formula, value);
		}
	}
	
	/*package-local*/ void removeFormulaValue( String formula) {
		
		if( formulae_ != null) {
			formulae_.remove( formula);
		}
	}

	@Override
	public XMLFormulaeDictionnary getXMLDelegate() {
		
		final XMLFormulaeDictionnary xfds = new XMLFormulaeDictionnary();
		
		if( formulae_ == null) {
			return xfds;
		}
		
		for( Map.Entry< String, VisuObject> e : formulae_.entrySet()) {
			final XMLFormulaValue xfv = new XMLFormulaValue();	
			
			xfv.m_a_formula = e.getKey();
			xfv.m_a_value = e.getValue().getXmlValue();
			// The type code is stored next to the text so init can rebuild the same VisuObject
			// kind through VisuObjectType.fromInt.
			xfv.m_a_type = e.getValue().getObjectType().value();
		
			xfds.addInFormulaValueList( xfv);
		}
		
		return xfds;
	}
	
	/*package-local*/ void init( XMLFormulaeDictionnary xcvs) {
		// Null input or a null list leaves the dictionary unchanged; entries go through
		// setFormulaValue, so a repeated formula keeps its last value.
		if( xcvs != null && xcvs.getFormulaValueList() != null) {
			for( XMLFormulaValue xcv : xcvs.getFormulaValueList()) {
				
				final VisuObject vo = VisuObject.create( VisuObjectType.fromInt( xcv.m_a_type.intValue()), xcv.m_a_value);
				setFormulaValue( xcv.m_a_formula, vo);
			}
		}
	}
}
