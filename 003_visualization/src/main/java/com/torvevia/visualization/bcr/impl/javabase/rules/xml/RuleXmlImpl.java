/*
 * Scores a result against one rule read from XML. applyRule walks the rule's cases in order and
 * takes the bonus of the first case whose triggers all pass, or the rule's default bonus when none
 * do. It hands that bonus and the rule weight to Rules.addBonus, then reports the outcome to the
 * parent rules object. Each trigger reads its parameter from the DataAccessor: range triggers test
 * numbers against bounds, set triggers test the value's string form against listed elements, and
 * other triggers fail only on a false boolean.
 */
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
 * Implementation of a BCR rule based on a xml document.
 */
public class RuleXmlImpl implements IRule
{
    private static final ILogger LOGGER = LoggerManager
            .getLogger(RuleXmlImpl.class);

    private final XMLRule rule_;

    private final RulesXmlImpl parent_;

    /**
     * Only the rule is checked for null; parent is stored as given, and applyRule calls it on
     * every application.
     */
    RuleXmlImpl(final XMLRule rule, final RulesXmlImpl parent)
    {
        if (rule == null)
        {
            throw new IllegalArgumentException(
                    "The XMLRule cannot be null, cannot construct a valid Xml based rule");
        }

        rule_ = rule;
        parent_ = parent;
    }

    /**
     * @see IRule#applyRule(IBCRResult, DataAccessor, double)
     */
    public void applyRule(IBCRResult result, DataAccessor accessor,
            double eliminatingScore)
    {
        if (result == null || accessor == null)
        {
            LOGGER.debug("result = " + result + ", accessor = " + accessor);
            throw new IllegalArgumentException(
                    "To apply a rule, the result container and the data acessor cannot be null");
        }

        List<XMLRuleCase> cases = rule_.m_list_RuleCase;
        int nbCases = cases.size();
        // Declared outside the loop so that after it, i == nbCases tells whether no case matched;
        // this is passed to the parent at the end.
        int i;
        XMLRuleCase rCase = null;
        // Used when no case matches; with cases A and B both failing, the default bonus is what
        // gets added.
        double bonus = rule_.m_a_DefaultBonus;

        for (i = 0; i < nbCases; i++)
        {
            rCase = cases.get(i);
            List<XMLRuleTrigger> triggers = rCase.m_list_RuleTrigger;

            // The first matching case wins, so case order in the XML acts as a priority order. A
            // case with an empty trigger list always matches, because checkTriggers returns true
            // when it has nothing to check.
            if (checkTriggers(triggers, accessor))
            {
                bonus = rCase.m_a_Bonus;
                break;
            }
        }

        Rules.addBonus(bonus, rule_.m_a_Weight, result, eliminatingScore);

        // The second argument is true only when the loop ran to the end, meaning the default bonus
        // was used.
        parent_.debugApplyRule(bonus, i == nbCases, rule_.m_a_Desc);
    }

    /**
     * Check a list of triggers.
     * 
     * @param triggers - the triggers
     * @param accessor - the data accessor
     * @return true if all triggers pass 'OR' false if one fails
     */
    private boolean checkTriggers(List<XMLRuleTrigger> triggers,
            DataAccessor accessor)
    {
        // Triggers are combined with AND: the method returns false at the first trigger that fails
        // and skips the rest.
        for (int i = 0; i < triggers.size(); i++)
        {
            XMLRuleTrigger trigger = triggers.get(i);
            BCRObject value = accessor.getValue(trigger.m_a_Parameter);

            // A parameter the accessor cannot supply fails this trigger, and with it the whole
            // rule case.
            if (value == null)
            {
                LOGGER.debug(trigger.m_a_Parameter
                        + " parameter not available in manager, trigger fails.");
                return false;
            }

            if (trigger instanceof XMLRangeRuleTrigger)
            {
                XMLRangeRuleTrigger rangeTrigger = (XMLRangeRuleTrigger) trigger;
                double dValue;
                if (value instanceof BCRDouble)
                {
                    dValue = ((BCRDouble) value).doubleValue();
                }
                else if (value instanceof BCRInteger)
                {
                    dValue = (double) ((BCRInteger) value).doubleValue();
                }
                else
                {
                    LOGGER
                            .debug("Range trigger, but parameter is neither BCRDouble nor BCRInteger: triggers fails and so the whole rule case too.");
                    return false;
                }

                XMLRange range = rangeTrigger.m_Range;
                // Both bounds are inclusive: with min 0 and max 10, a value of 10 passes and 10.5
                // fails.
                if (dValue < range.m_a_Min || dValue > range.m_a_Max)
                {
                    return false;
                }
            }
            else if (trigger instanceof XMLSetRuleTrigger)
            {
                // the value to test
                XMLSetRuleTrigger setTrigger = (XMLSetRuleTrigger) trigger;
                // Set membership uses the value's string form with exact, case-sensitive
                // String.equals; an empty element list never matches, so the trigger fails.
                String sValue = value.stringValue();
                // the set element
                XMLSet set = setTrigger.m_Set;
                List<XMLElement> elements = set.m_list_Element;
                // compare to each value until one is equal or none found
                boolean found = false;
                int nbElem = elements.size();
                // The !found condition stops the scan at the first equal element.
                for (int k = 0; k < nbElem && !found; k++)
                {
                    found = sValue.equals(elements.get(k).m_a_Value);
                }

                if (found == false)
                {
                    return false;
                }
            }
            else
            // neither range nor set ?
            {
                // Any value that is not a BCRBool passes here, as long as it is present; only a
                // boolean false fails.
                if (value instanceof BCRBool)
                {
                    if (((BCRBool) value).booleanValue() == false)
                    {
                        return false;
                    }
                }
            }
        }

        // Reached only when every trigger passed, including when the list is empty.
        return true;
    }

    /**
     * @see IRule#getDescription()
     */
    public String getDescription()
    {
        return rule_.m_a_Desc;
    }

    /**
     * @see IRule#getName()
     */
    public String getName()
    {
        return rule_.m_a_Name;
    }
}
