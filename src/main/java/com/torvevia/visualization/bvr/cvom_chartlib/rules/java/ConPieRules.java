/*
 * Scores pie charts with three rules on AbstractDefaultRules: a feeding rule that accepts a few
 * combinations of dimensions, measures and axes, a positivity rule, and a sector-count rule.
 * Accepted feedings receive getDefaultScoring(), which subclasses can override. ConDonutRules
 * returns 0 there, so donuts reuse every rule here with only a different feeding bonus. Each rule
 * logs its bonus with debugApplyRule and passes it to Rules.addBonus, weighted 1 for feeding and
 * by rulesWeight_ slots 2 and 3 otherwise. An unreadable input is caught, flagged, and leaves the
 * starting bonus.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * This class defines the rule specific to Pie charts.
 * 
 */
public class ConPieRules extends AbstractDefaultRules
{
  private static final ILogger LOGGER = LoggerManager.getLogger(ConPieRules.class);

  protected int[] initRulesWeight()
  {
    return new int[]
    {
      0, // Feeding rules
        4, // Measure rules
        4, // Data rules
        4, // Volume rules
        };
  }

  /**
   * Bonus given to an accepted feeding. A subclass changes only this value to reuse the feeding
   * rule with a different reward.
   */
  protected int getDefaultScoring()
  {
    return 6;
  }

  protected IRule getFeedingEliminatedRule()
  {
    return new IRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {
        boolean failed = false;
        // Rejected by default. It stays rejected when any count cannot be read, since all three
        // reads come before the assignments.
        double bonus = eliminatingScore;

        try
        {

          int nbAxes = accessor.getIntValue("Axes.nb");
          int nbDims = accessor.getIntValue("Dimensions.nb");
          int nbMeas = accessor.getIntValue("Measures.nb");

          // metafeeding 1 + default pos & data & volume
          if ( (nbAxes == 1) && (nbDims == 2) && (nbMeas == 1))
          {
            bonus = getDefaultScoring();
          }

          // metafeeding 2 + default pos & data & volume
          if ( (nbMeas == 1) && (nbDims == 1))
          {
            bonus = getDefaultScoring();
          }

          // All three tests assign the same value, so their order does not matter. Together they
          // accept 1 measure with 1 dimension on any axis count, or 1 measure with 2 dimensions on
          // 1 or 2 axes. Example: 1 measure, 2 dimensions and 3 axes stay at the eliminating
          // score.
          if ( (nbMeas == 1) && (nbDims == 2) && (nbAxes == 2))
          {
            bonus = getDefaultScoring();
          }

        }
        catch (NullPointerException e)
        {
          failed = true;
          warnParamNotAccessible();
        }
        debugApplyRule(bonus, failed, getDescription());

        Rules.addBonus(bonus, 1, result, eliminatingScore);
      }

      public String getDescription()
      {
        return "Check if the chart must be eliminated by its feeding";
      }

      public String getName()
      {
        return "Metadata elmination rule";
      }

    };
  }


  protected IRule getPositivityRule()
  {
    return new AbstractPositivityRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {
        boolean failed = false;
        double resultScoring = 0.0;
        // Two-entry table handed to getScoringRule. The result is weighted by slot 2, the data
        // weight.
        double[] scoringTab =
        {
          0.0, E
        };

        try
        {
          resultScoring = getScoringRule(accessor, scoringTab);
        }
        catch (NullPointerException e)
        {
          failed = true;
          warnParamNotAccessible();
        }
        debugApplyRule(resultScoring, failed, getDescription());

        Rules.addBonus(resultScoring, ConPieRules.this.rulesWeight_[2], result, eliminatingScore);
      }
    };
  }

  protected IRule getVolumeDataRule()
  {
    return new IRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {
        boolean failed = false;
        double bonus = 0.0;

        try
        {

          int nbSectors = accessor.getIntValue("Sectors.nb");

          // Exception in the intermediate case where Ns=1/2

          if (nbSectors == 1)
          {
            bonus = 0;
          }
          else if (nbSectors == 2)
          {
            bonus += 2.0;
          }

          // This range chain adds to the value set by the 1/2 test above. Example: 2 sectors total
          // 2, 7 give 2, 12 give 0, 25 give -2, and 150 give -4. Zero or negative counts match
          // nothing and stay 0.
          if ( (3 <= nbSectors) && (nbSectors <= 10))
          {
            bonus += 2.0;
          }
          else if ( (10 < nbSectors) && (nbSectors <= 15))
          {
            bonus += 0.0;
          }
          else if ( (15 < nbSectors) && (nbSectors <= 30))
          {
            bonus += -2.0;
          }
          else if ( (30 < nbSectors) && (nbSectors <= 100))
          {
            bonus += -4.0;
          }
          else if ( (100 < nbSectors) && (nbSectors <= 200))
          {
            bonus += -4.0;
          }
          else if (200 < nbSectors)
          {
            bonus += -4.0;
          }

        }
        catch (NullPointerException e)
        {
          failed = true;
          warnParamNotAccessible();
        }
        debugApplyRule(bonus, failed, getDescription());

        // Weighted by slot 3, the volume weight.
        Rules.addBonus(bonus, ConPieRules.this.rulesWeight_[3], result, eliminatingScore);
      }

      public String getDescription()
      {
        return "Check if there is more than one and less than ten sectors";
      }

      public String getName()
      {
        return "Sectors count rule";
      }
    };
  }

  protected ILogger getLogger()
  {
    return LOGGER;
  }

}
