package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFormulaValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFormulaeDictionnary;

import java.util.HashMap;
import java.util.Map;

/**
 * An instance of this class makes the link between a formula and its resolved value for the FormulaProxy instances
 * used in a given graphic. The resolved values are then accessible from the FormulaProxy instances during interpretation.
 */
class FormulaeDictionnary implements IXMLDelegator {

    /**
     * The map associating the sentinal IDs and the resolved values.
     */
    private Map<String, VisuObject> formulae_;

    /**
     * Returns the resolved value for the given sentinel or null if it doesn't exist.
     * @param formula the sentinel.
     */
    VisuObject resolveFormula(final String formula) {
        // The map is created lazily, so a dictionary that has never been written answers null for
        // every formula.
        return (formulae_ == null) ? null : formulae_.get(formula);
    }

    /**
     * Associates the given formula ID with the given resolved value.
     * If another resolved value is already associated, it is replaced.
     * @param formula the ID of the formula.
     * @param value the new resolved value for this formula.
     */
    void setFormulaValue(final String formula, final VisuObject value) {
        // The map is created on the first write only.
        if (formulae_ == null) {
            formulae_ = new HashMap<String, VisuObject>();
            formulae_.put(formula, value);
        } else {
            formulae_.put(formula, value);
        }
    }

    /**
     * Removes the given formula from the dictionnary.
     * @param formula the ID of the formula.
     */
    void removeFormulaValue(final String formula) {
        if (formulae_ != null) {
            formulae_.remove(formula);
        }
    }

    /**
     * {@inheritDoc}
     */
    public XMLFormulaeDictionnary getXMLDelegate() {
        XMLFormulaeDictionnary xfds = new XMLFormulaeDictionnary();
        if (formulae_ == null) {
            return xfds;
        }
        for (Map.Entry<String, VisuObject> e : formulae_.entrySet()) {
            XMLFormulaValue xfv = new XMLFormulaValue();
            xfv.m_a_formula = e.getKey();
            // Each value must be non-null; a null value stored through setFormulaValue makes this
            // throw.
            xfv.m_a_value = e.getValue().getXmlValue();
            // The numeric type is stored with the value so that init can rebuild a VisuObject of
            // the same type.
            xfv.m_a_type = e.getValue().getObjectType().value();
            xfds.addInFormulaValueList(xfv);
        }
        return xfds;
    }

    /**
     * Initializes the formulae dictionnary from the given XML representation.
     * @param xcvs the xml representation of the formulae dictionnary.
     */
    void init(final XMLFormulaeDictionnary xcvs) {
        if ((xcvs != null) && (xcvs.getFormulaValueList() != null)) {
            for (XMLFormulaValue xcv : xcvs.getFormulaValueList()) {
                VisuObject vo =
                    VisuObject.create(VisuObjectType.fromInt(xcv.m_a_type.intValue()),
                                      xcv.m_a_value);
                setFormulaValue(xcv.m_a_formula, vo);
            }
        }
    }

}
