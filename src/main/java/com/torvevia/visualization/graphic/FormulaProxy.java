package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * A type of <code>VisuObjectProxy</code> which defers the resolution of some value to
 * the interpretation of some application-specific formulae. The formula is resolved
 * from the formula dictionnary of the graphic.
 */
public class FormulaProxy extends VisuObjectProxy {

    /**
     * The individual LOGGER.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(FormulaProxy.class);

    /**
     * The actual formula to be resolved.
     */
    private final String formula_;

    /**
     * Creates a new <code>FormulaProxy<code> for some given <code>VisuObjectType</code>.
     * @param type the type of value this proxied object is meant to represent.
     * @param formula the actual formula to be resolved from the dictionnary.
     */
    public FormulaProxy(final VisuObjectType type, final String formula) {
        super(VisuObjectProxyType.FORMULA, type);
        formula_ = formula;
    }

    /**
     * Returns the formula.
     */
    public String getFormula() {
        return formula_;
    }

    /**
     * Creates an instance of <code>FormulaProxy</code> from its type and XML value string.
     * The formula is simply the XML value.
     * @param valueType the type of value the proxied object is meant to represent
     * @param xmlValue the formula to be resolved.
     * @return the new instance of <code>FormulaProxy</code>
     */
    static FormulaProxy createFromXml(final VisuObjectType valueType, final String xmlValue) {
        return new FormulaProxy(valueType, xmlValue);
    }

    /**
     * Attempts to resolve the <code>FormulaProxy</code> from the formula dictionnary of the
     * <code>IGraphic</code>'s object manager.
     * @param graphic the graphic.
     */
    @Override
    VisuObject doResolve(final IGraphic graphic) {
        // A formula that has no value in the dictionary resolves to null; the caller receives
        // null.
        VisuObject resolvedValue =
            graphic.getObjectManager().resolveFormula(formula_);
        // A missing value is reported at info level only and is not treated as an error.
        if ((resolvedValue == null) && LOGGER.isInfoEnabled()) {
            LOGGER.info("FormulaProxy resolve: the formula '"
                + formula_ 
                + "' is not mapped to any resolved value in the formula dictionnary.");
        }
        return resolvedValue;
    }

    /**
     * Returns the formula.
     */
    @Override
    String getImplXmlValue() {
        return formula_;
    }

}
