/*
 * Scores charts with three rules on AbstractDefaultRules: a feeding rule, a positivity rule and a
 * sector-count rule. The feeding rule assigns the eliminating score to every feeding except one
 * dimension with two measures. Each rule reads counts from the DataAccessor, logs its bonus
 * through debugApplyRule, and passes it to Rules.addBonus. The feeding rule uses weight 1; the
 * others use rulesWeight_ slots 2 and 3, following the order in initRulesWeight. A missing input
 * is caught as a NullPointerException, flagged as failed, and leaves the bonus at its starting
 * value.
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
 * This class defines the rules specific to Pies chart.
 * 
 */
public class ConPieDepthRules extends AbstractDefaultRules
{

  private static final ILogger LOGGER = LoggerManager.getLogger(ConTreemapRules.class);

  /**
   * The data weight is 5 and the volume weight is 3, unlike the 4/4 in ConPieRules. The feeding
   * rule below passes weight 1 itself rather than reading slot 0.
   */
  protected int[] initRulesWeight()
  {
    return new int[]
    {
      0, // Feeding rules
        4, // Measure rules
        5, // Data rules
        3, // Volume rules
        };
  }

  protected IRule getFeedingEliminatedRule()
  {
    return new IRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {
        boolean failed = false;

        // Defaults to elimination. If either count cannot be read, the chart stays at the
        // eliminating score, because both reads come before the assignment.
        double bonus = eliminatingScore;

        try
        {
          int nbDims = accessor.getIntValue("Dimensions.nb");
          int nbMeas = accessor.getIntValue("Measures.nb");

          // Only exactly 1 dimension with 2 measures escapes, and it gets -8 rather than 0.
          // Example: 1 dimension with 1 measure stays at the eliminating score.
          if ( (nbMeas == 2) && (nbDims == 1))
          {
            bonus = -8;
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
        // weight (5).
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

        Rules.addBonus(resultScoring, ConPieDepthRules.this.rulesWeight_[2], result, eliminatingScore);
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

          // Adds on top of the 1/2 test above. 2 sectors total 2, 3 to 10 give 2, 11 to 15 give 0,
          // 16 to 30 give -2, and each range above 30 gives -4. Zero or negative counts stay 0.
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

        // Weighted by slot 3, the volume weight (3).
        Rules.addBonus(bonus, ConPieDepthRules.this.rulesWeight_[3], result, eliminatingScore);
      }

      public String getDescription()
      {
        return "Volume scoring rules";
      }

      public String getName()
      {
        return "Volume rule";
      }
    };
  }

  protected ILogger getLogger()
  {
    return LOGGER;
  }


}
