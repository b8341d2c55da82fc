/*
 * Scores multi-pie charts with anonymous rules built on AbstractDefaultRules. There is a feeding
 * check that can eliminate the chart, a measure compatibility table, a positivity check, a sector
 * count score, and a measures-number rule that favours four or more measures. Each rule reads
 * counts from the DataAccessor, computes one bonus, and hands it to Rules.addBonus with weight 1
 * or with an entry of rulesWeight_. The measure, data and volume rules use slots 1, 2 and 3 of
 * that field, in the order commented in initRulesWeight. Apart from the measures-number rule, a
 * NullPointerException from a missing input is caught, flagged, and leaves the bonus at its
 * starting value.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

public class ConMultipieRules extends AbstractDefaultRules
{

  private static final ILogger LOGGER = LoggerManager.getLogger(ConMultipieRules.class);

  /**
   * Weights per rule family in a fixed slot order: feeding, measure, data, volume. The rules below
   * index rulesWeight_ by these positions, so reordering the array changes which weight each rule
   * receives.
   */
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

  protected IRule getFeedingEliminatedRule()
  {
    return new IRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {
        boolean failed = false;
        // Starts at a mild 5, so a feeding that matches neither test below is kept with this
        // bonus. The bonus also stays 5 when a count cannot be read, because all reads come before
        // the assignments.
        double bonus = 5;

        try
        {
          int nbDims = accessor.getIntValue("Dimensions.nb");
          int nbMeas = accessor.getIntValue("Measures.nb");
          int nbAxes = accessor.getIntValue("Axes.nb");

          // The two tests are independent and both set the eliminating score, so either 2
          // dimensions on 1 axis or 1 dimension with 1 measure removes the chart. Example: 2
          // dimensions, 3 measures and 2 axes keep bonus 5.
          if ( (nbDims == 2) && (nbAxes == 1))
          {
            bonus = eliminatingScore;
          }
          if ( (nbDims == 1) && (nbMeas == 1))
          {
            bonus = eliminatingScore;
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


  @Override
  protected AbstractMeasureCompatibilityRule getMeasureCompatibilityRule()
  {
    return new AbstractMeasureCompatibilityRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {

        boolean failed = false;
        double resultScoring = 0.0;
        
        // Scoring tables for two and three measures, without and with data. The tables with data
        // hold eight entries, the others four. All four tables go to getScoringRule, whose result
        // becomes the score.
        double[] twoMeasuresRulesNoDatas =
          {3.0, 3.0, 4, 4};
        double[] threeMeasuresRulesNoDatas =
          {4.0, 4.0, 5.0, 5.0};
        double[] twoMeasuresRulesDatas =
          {3.0, 3.0, 3.0, 3, 4.0, 4.0, 4.0, 4.0};
        double[] threeMeasuresRulesDatas =
          {4, 4, 4, 4, 5.0, 5.0, 5.0, 5.0};

        try
        {
          resultScoring = getScoringRule(accessor, twoMeasuresRulesNoDatas, threeMeasuresRulesNoDatas,
            twoMeasuresRulesDatas, threeMeasuresRulesDatas);
        }
        catch (NullPointerException e)
        {
          failed = true;
          warnParamNotAccessible();
        }
        debugApplyRule(resultScoring, failed, getDescription());

        // Weighted by slot 1, the measure weight.
        Rules.addBonus(resultScoring, ConMultipieRules.this.rulesWeight_[1], result, eliminatingScore);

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

        Rules.addBonus(resultScoring, ConMultipieRules.this.rulesWeight_[2], result, eliminatingScore);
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

          // This range chain is separate from the 1/2 test above and adds to whatever that test
          // set. Example: 2 sectors get +2 there and nothing here, for a total of 2. 5 sectors get
          // +2, 20 get -2, and anything above 30 gets -4. Zero or negative counts match nothing
          // and stay 0.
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
        Rules.addBonus(bonus, ConMultipieRules.this.rulesWeight_[3], result, eliminatingScore);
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

  protected IRule getMeasuresNumberRules()
  {
    return new IRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {
        // This read sits outside any try/catch, so an exception from the accessor is not handled
        // in this rule and nothing is logged through debugApplyRule.
        int nbMeas = accessor.getIntValue("Measures.nb");
        int bonus = 0;
        // Only four or more measures earn a bonus, equal to twice the count, applied at weight 1.
        // For example, 4 measures give 8 and 6 give 12. Fewer than four give 0.
        if (nbMeas >= 4)
        {
          bonus = 2 * nbMeas;
        }
        Rules.addBonus(bonus, 1, result, eliminatingScore);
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

  protected ILogger getLogger()
  {
    return LOGGER;
  }

}
