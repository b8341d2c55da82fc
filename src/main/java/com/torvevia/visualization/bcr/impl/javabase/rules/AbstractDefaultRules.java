package com.torvevia.visualization.bcr.impl.javabase.rules;

import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * Defines the default rules set which is composed of 6 general rules:
 * <ol>
 * <li>{@link #getFeedingEliminatedRule()} that tries to push down any feeding function if there is not enough positive hints (eliminating rule).</li>
 * <li>{@link #getSizeRatioRule()} that check if the aspect ratio is less than 1.</li>
 * <li>{@link #getMeasureCompatibilityRule()} that check that the defined measures have similar values.</li>
 * <li>{@link #getPositivityRule()} that check that all measures are positive values.</li>
 * <li>{@link #getVolumeDataRule()} that check that the volume of data is consistent the graphic.</li>
 * <li>{@link #getMeasuresNumberRules()} that check the number of measures.</li>
 * </ol>
 * 
 * This abstract class let the possibility to re-define each rule (with extend override).
 * 
 */
public abstract class AbstractDefaultRules extends Rules
{
    /**
     * Empty rule (for default implementation)
     */
    protected final static IRule EMPTY_RULE = new IRule()
    {
        
        // Does nothing, so it never changes the score and never eliminates a graphic; subclasses
        // can return it to disable any one of the six rules.
        public void applyRule(final IBCRResult result,final DataAccessor accessor,final double eliminatingScore)
        {
            // Empty, nothing should be done here
        }
        
        public String getDescription()
        {
            return "Empty rule";
        }
        public String getName()
        {
            return "Empty rule";
        }
    };
    
    /**
     * Rules weights
     */
    protected int [] rulesWeight_;
    
    /**
     * Expected total of the four entries in rulesWeight_, checked by the assertions in getRules; a
     * subclass that changes weights must keep this sum.
     */
    private static final int SUM_WEIGHT_RULES=12;
    
    /**
     * Initialize the rule weights (by default: equal)
     * 
     * @return table of rules weights
     */
    protected abstract int[] initRulesWeight();
    
    /**
     * Base score a rule set gives a chart it suits (by default: none)
     * 
     * @return the default scoring
     */
    protected int getDefaultScoring()
    {
        return 0;
    }
    
    /**
     * constructor
     */
    protected AbstractDefaultRules(){
        rulesWeight_=new int[4];
        // The value from initRulesWeight replaces this array, so the length is whatever the
        // subclass returns; it is called during construction, before subclass fields are
        // initialized, so it must not rely on them.
        rulesWeight_=initRulesWeight();
    }
    
    /**
     * Returns the rules of this set, in the order they are applied.
     * 
     * @see com.torvevia.visualization.bcr.impl.javabase.rules.Rules#getRules()
     */
    protected final IRule[] getRules()
    {
        // Only checked when assertions are enabled; the default rules index rulesWeight_ up to 3,
        // so a shorter array makes them fail while being applied.
        assert rulesWeight_.length==4;
        assert rulesWeight_[0]+rulesWeight_[1]+rulesWeight_[2]+rulesWeight_[3]==SUM_WEIGHT_RULES;
        
        // Rules.applyRules stops at the first rule that brings the score to eliminatingScore or
        // below, so the feeding rule is first to let later rules be skipped for an eliminated
        // graphic.
        return new IRule[] { getFeedingEliminatedRule(),
                             
                             getSizeRatioRule(),
                             
                             getMeasureCompatibilityRule(),
                             
                             getPositivityRule(),
                             
                             getVolumeDataRule(),
                             
                             getMeasuresNumberRules() };
    }
    
    /**
     * Returns the eliminating rule, which verifies if there is enough positive hints to use the
     * specified chart. If not, this rule reduces the score, incline the BCR to used an another
     * chart
     * 
     * @return the newly created feeding eliminated rule
     */
    protected abstract IRule getFeedingEliminatedRule();
    
    /**
     * Creates a new instance of the size ratio rule, which tests the aspect ratio (...). <br/>
     * <b>Note: by default, this rule does nothing.</b>
     * 
     * @return a newly created size ratio rule
     */
    protected IRule getSizeRatioRule()
    {
        return new IRule()
        {
        // Leaves the score unchanged, so this rule can never eliminate a graphic unless a subclass
        // overrides it.
        public void applyRule(final IBCRResult result,final DataAccessor accessor,final double eliminatingScore)
        {
            // Empty, nothing is done by default
        }
        
        public String getDescription()
        {
            return "Ratio/Size rule (checking if the aspect ratio is less than one)";
        }
        
        public String getName()
        {
            return "Check the aspect ratio";
        }
        };
    }
    
    /**
     * Creates a new instance of the measure compatibility rule, meant to test if measures are
     * compatible (for their type, value range etc..). By default, a zero bonus is applied.
     * 
     * @return a newly created measure compatibility rule
     */
    protected IRule getMeasureCompatibilityRule()
    {
        
         return new IRule()
         {
         
         public void applyRule(final IBCRResult result,final DataAccessor accessor,final double eliminatingScore)
         {
             // With a zero bonus, addBonus sets the score to eliminatingScore whenever
             // eliminatingScore is zero or more (0 * weight = 0 <= eliminatingScore).
             double resultScoring = 0.0d;
             
             // TODO: compute the bonus for this rule
                     
             Rules.addBonus(resultScoring, rulesWeight_[1], result, eliminatingScore);
         }
         
         public final String getDescription()
         {
            return "Analysis of compatibility between measures, single axis is better with measures in the same range";
         }
         
         public final String getName()
         {
            return "Measures compatibility rule";
         }
         };
    }
    
    
    /**
     * Creates a new instance of the positivity rule, meant to test if measures have all same sign
     * (only positive or negative). By default, a zero bonus is applied.
     * 
     * @return a newly created positivity rule
     */
    protected IRule getPositivityRule()
    {
         return new IRule()
         {
         public void applyRule(final IBCRResult result,final DataAccessor accessor,final double eliminatingScore)
         {
             // Same zero-bonus case as the compatibility rule: the graphic is eliminated whenever
             // eliminatingScore is zero or more.
             double bonus = 0.0d;
             
             // TODO: compute the bonus for this rule
                     
             Rules.addBonus(bonus, rulesWeight_[2], result, eliminatingScore);
         }
         
         public String getDescription()
         {
             return "Positivity rule, Check that measure has positive/negative value";
         }
         
         public String getName()
         {
             return "Check the positivity";
         }
         };
    }
    
    /**
     * Creates a new instance of the volume data rule, meant to test if the volume of the dataset
     * suits the chart. By default, a zero bonus is applied.
     * 
     * @return a newly created volume data rule
     */
    protected IRule getVolumeDataRule()
    {
        
         return new IRule()
         {
         public void applyRule(final IBCRResult result,final DataAccessor accessor,final double eliminatingScore)
         {
             // A zero bonus eliminates the graphic whenever eliminatingScore is zero or more, and
             // adds nothing otherwise.
             double bonus = 0.0d;
             
             // TODO: compute the bonus for this rule
                     
             Rules.addBonus(bonus, rulesWeight_[3], result, eliminatingScore);
         }
         
         public String getDescription()
         {
            return "Volume Datas rule, check the number of bars/pies/sectors/rectangle/series etc ...";
         }
         
         public String getName()
         {
            return "Check the volume datas";
         }
         };
    }
    
    /**
     * Creates a new rule for checking the number of measures
     * 
     * @return new rule determines the measure number better rendering charts
     */
    protected IRule getMeasuresNumberRules()
    {
        // The Measure number rules will advantage charts taht easily rendered dataset with many measures
        return new IRule()
        {
        public void applyRule(final IBCRResult result,final DataAccessor accessor,final double eliminatingScore)
        {
            // This rule uses a fixed weight of 1 instead of an entry of rulesWeight_, so it lies
            // outside the SUM_WEIGHT_RULES total.
            double bonus=0d;
            
            // TODO: compute the bonus for this rule
                    
            Rules.addBonus(bonus, 1d, result, eliminatingScore);
        }
        
        public String getDescription()
        {
            return "the Measure number rules will advantage charts taht easily rendered dataset with manym easures";
        }
        
        public String getName()
        {
            return "Check the number of measures";
        }
        };
    }
}
