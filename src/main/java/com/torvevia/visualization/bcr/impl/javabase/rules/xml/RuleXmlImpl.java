package com.torvevia.visualization.bcr.impl.javabase.rules.xml;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLElement;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLRange;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLRangeRuleTrigger;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLRuleCase;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLRuleTrigger;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLSet;
import com.torvevia.visualization.bcr.impl.javabase.rules.xml.generated.XMLSetRuleTrigger;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;
import com.torvevia.visualization.bcr.settings.BCRBool;
import com.torvevia.visualization.bcr.settings.BCRDouble;
import com.torvevia.visualization.bcr.settings.BCRInteger;
import com.torvevia.visualization.bcr.settings.BCRObject;

import java.util.List;

/**
 * This class implements a single rule from the rules file in xml format
 * and applies it on result.
 * This corresponds to a class implementation of the rule structure.
 */

public class RuleXmlImpl implements IRule {
    
    /** The logger for this class. */
    private static final ILogger LOGGER = LoggerManager.getLogger(RuleXmlImpl.class);

    
    /** The XMLRule that touch this class */
    private final XMLRule rule_;
    
    
    /** The RulesXMlImpl reference of this class
     * Used only for debug purposes
     */
    private final RulesXmlImpl parent_;
    
    

    /**
     * Constructor.
     * @param rule  Must not be null.
     */
    RuleXmlImpl(XMLRule rule, RulesXmlImpl parent) {
        // A null rule is rejected here so that applyRule can read rule_ fields without checking;
        // parent_ is not checked and is dereferenced later for debug logging.
        if (rule != null) {
            this.rule_ = rule;
            // this will be used by debug only
            this.parent_ = parent;
        } else {
            throw new IllegalArgumentException("The XMLRule" +
                    " cannot be null, cannot construct a valid Xml based rule");
        }

    }
    /**
     * {@inheritDoc}
     */
    public void applyRule(
            IBCRResult result, 
            DataAccessor accessor, 
            final double eliminatingScore) {
        // Both arguments are required; a null either way is logged and turned into
        // IllegalArgumentException rather than a silent skip.
        if (result != null && accessor != null) {

            // For each rule case
            final List<XMLRuleCase> cases = rule_.m_list_RuleCase;
            // Rule cases are tried in file order and the first one whose triggers all pass wins,
            // so reordering cases in the XML changes the result.
            final int nbCases = cases.size();
            XMLRuleCase rCase = null;
            
            // Initialisation in case of there isn't any rule case
            double bonus = rule_.m_a_DefaultBonus;
            
            // i is declared outside the loop because its final value tells whether any case
            // matched: it equals nbCases only when no case fired.
            int i = 0;
            // A rule with no cases, or none matching, keeps the default bonus; m_a_DefaultBonus
            // and m_a_Bonus are unboxed here, so a missing attribute throws NullPointerException.
            for (i = 0; i < nbCases; i++) {
                rCase = cases.get(i);
                // Get the list of conditions
                final List<XMLRuleTrigger> triggers = rCase.m_list_RuleTrigger;
                // If ruleCase is applicable
                if (checkTriggers(triggers, accessor)) {
                    // Get the bonus to add and stop the loop
                    bonus = rCase.m_a_Bonus;
                    // Stopping at the first match keeps i below nbCases, which is what marks the
                    // result as a non-default case for the debug log.
                    break;
                }
            }
            // Compute the bonus
            Rules.addBonus(bonus, rule_.m_a_Weight, result, eliminatingScore);
          
            // The second argument is true when the default bonus was used, e.g. 3 cases with none
            // matching leaves i == 3.
            parent_.debugApplyRule(bonus, (i == nbCases), rule_.m_a_Desc);
 
        } else {
            // Logged before throwing so the debug log shows which of the two arguments was null.
            LOGGER.debug("result = " + result + ", accessor = " + accessor);
            throw new IllegalArgumentException("To apply a rule,"
                    + " the result container and the data acessor cannot be null");
        }
    }

    
    /**
     * This method checks all triggers to match with data coming from accessor.
     * @param triggers The trigger to test against the accessor
     * @param accessor Must not be null.
     * @return true if each trigger is compatible with the accessor data, false otherwise.
     */
    private boolean checkTriggers(final List<XMLRuleTrigger> triggers, final DataAccessor accessor) {

        // For all trigger in trigger list
        for (int i = 0; i < triggers.size(); i++) {
            
            // All triggers must pass (logical AND); the first failing trigger returns false
            // immediately, and an empty list returns true.
            final XMLRuleTrigger trigger = triggers.get(i);

            // Get the parameter from the accessor
            final BCRObject value = accessor.getValue(trigger.m_a_Parameter);
            // If parameter is not found
            if (value == null) {
                LOGGER.debug(trigger.m_a_Parameter + " parameter not available in manager, trigger fails.");
                // A parameter the accessor does not know makes the trigger, and therefore the
                // whole rule case, fail rather than be ignored.
                return false;
            } else {
                //if the trigger is a Range Trigger
                
                if (trigger instanceof XMLRangeRuleTrigger) {
                    final XMLRangeRuleTrigger rangeTrigger = (XMLRangeRuleTrigger) trigger;
                    // Get the double value
                    double dValue = 0.0;
                    // Only numeric values can be tested against a range; integers are widened to
                    // double so one comparison covers both.
                    if (value instanceof BCRDouble) {
                        dValue = ((BCRDouble) value).doubleValue();
                    } else if (value instanceof BCRInteger) {
                        dValue = ((BCRInteger) value).doubleValue();
                    } else {
                       LOGGER.debug("Range trigger, but parameter is neither BCRDouble nor BCRInteger: " +
                               "triggers fails and so the whole rule case too."); 
                        return false;
                    }
                    // Check if it among the range
                    final XMLRange range = rangeTrigger.m_Range;
                    // Bounds are inclusive: with Min 0 and Max 10, values 0 and 10 both pass. INF
                    // and -INF bounds from the XML make one side open.
                    if (dValue < range.m_a_Min || dValue > range.m_a_Max) {
                        return false;
                    }
                } else if (trigger instanceof XMLSetRuleTrigger) {
                // if the trigger is a Set Trigger
                    
                    final XMLSetRuleTrigger setTrigger = (XMLSetRuleTrigger) trigger;
                    //Get the String value
                    final String sValue = value.stringValue();
                    
                    final XMLSet set = setTrigger.m_Set;
                    // Get the list of XMLElement
                    final List<XMLElement> elements = set.m_list_Element;
                    // Loop while not elements are tested.
                    boolean found = false;
                    // Set membership is an exact, case-sensitive string comparison against each
                    // element's Value; the loop ends at the first match.
                    int j = 0;
                    final int nbElem = elements.size();
                    while (j < nbElem && !found) {
                        found = sValue.equals(elements.get(j).m_a_Value);
                        j++;
                    }
                    if (!found) {
                        return false;
                    }
                } else {
                    // if Parameter is boolean must be true but if it is False it is not normal situation
                    if (value instanceof BCRBool) {
                        // A plain trigger on a boolean parameter passes only when it is true; for
                        // any other value type the parameter merely has to exist.
                        if (((BCRBool) value).booleanValue() == false) {
                            return false;
                        }

                    }
                 // nothing to do
                }
                
                // The trigger is OK, check next trigger
            }
        }

        // Reached only when every trigger passed or the list was empty, so a case with no triggers
        // always matches.
        return true;
    }
    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return rule_.m_a_Desc;
    }
    
    /**
     * {@inheritDoc}
     */
    public String getName() {
        return rule_.m_a_Name;
    }
}
