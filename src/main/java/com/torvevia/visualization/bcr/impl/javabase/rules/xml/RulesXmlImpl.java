package com.torvevia.visualization.bcr.impl.javabase.rules.xml;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLRulesSet;

/**
 * This is a parsed xml version of the rule file.
 *
 */
public class RulesXmlImpl extends Rules {


    /** The logger for this class. */
    private static final ILogger LOGGER = LoggerManager
            .getLogger(RulesXmlImpl.class);

    /** This is the Adapter of the parsed element. (XMLRulesSet structure) */
    private final XMLRulesSet rulesSet_;

    /**
     * Constructor.
     * @param rulesSet the parsed rules set, must not be null
     */
    public RulesXmlImpl(XMLRulesSet rulesSet) {
        // A null rules set is rejected so getRules can read its list without checking.
        if (rulesSet != null) {
            this.rulesSet_ = rulesSet;
        } else {
            throw new IllegalArgumentException("The XMLRulesSet" +
                    " cannot be null, cannot construct a valid Xml based rules set");
        }
    }

    /**
     * This method returns the list of IRule that constitute
     * this XmlRules.
     * @return the list of rules of this rules set
     */
    @Override
    protected IRule[] getRules() {

        // A fresh array of new RuleXmlImpl wrappers is built on every call; each wrapper refers
        // back to this set for debug logging.
        final int nbRules = rulesSet_.m_list_Rule.size();
        final IRule[] result = new IRule[nbRules];
        for (int i = 0; i < nbRules; i++) {
            // Rules keep the order of the parsed file, so the order in which bonuses are added
            // follows the XML.
            result[i] = new RuleXmlImpl(rulesSet_.m_list_Rule.get(i), this);
        }

        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void debugApplyRule(final double bonus, final boolean failed, final String description) {
        // The check avoids building the message string when debug logging is off. The failed flag
        // means the default bonus was used, not that the rule errored.
        if (getLogger().isDebugEnabled()) {
            getLogger().debug("Bonus added: " + bonus + " -- Rule: "
                    + description + " -- Rule case: "
                    + ((failed) ? "(Default case)" : ""));
        }
    }
    /**
     * {@inheritDoc}
     */
    @Override
    protected ILogger getLogger() {
        // Shared by the base class so its log output goes under this class's logger name.
        return LOGGER;
    }
}
