/*
 * Scores treemap charts with three rules on AbstractDefaultRules: a feeding rule, a negative-value
 * check, and a rectangle-count rule that rewards larger counts. Each rule reads inputs from the
 * DataAccessor, logs its bonus through debugApplyRule, and passes it to Rules.addBonus. The
 * feeding rule uses weight 1; the other two use rulesWeight_ slots 2 and 3. A NullPointerException
 * from a missing input is caught, flagged, and leaves the bonus at its starting value.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;
import com.torvevia.visualization.bcr.settings.BCRBool;

/**
 * This class defines the rules specific to Treemap charts.
 * 
 */
public class ConTreemapRules extends AbstractDefaultRules
{

  private static final ILogger LOGGER = LoggerManager.getLogger(ConTreemapRules.class);

  /**
   * The data weight is 5 and the volume weight is 3, read by slot index in the rules below.
   */
  protected int[] initRulesWeight()
  {
    return new int[]
    {
      0, // Feeding rules
        4, // Measure rules
        5, // Data rules
        3, // volume rules
        };
  }

  protected IRule getFeedingEliminatedRule()
  {

    return new IRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {
        boolean failed = false;

        // Stays eliminated unless a test below passes. Either 1 or 2 measures, or exactly 1 axis,
        // is enough to set bonus 2, and both tests assign the same value. Example: 3 measures on 2
        // axes keep the eliminating score.
        double bonus = eliminatingScore;

        try
        {
          int nbAxes = accessor.getIntValue("Axes.nb");
          int nbMeas = accessor.getIntValue("Measures.nb");

          if (nbMeas == 1 || nbMeas == 2)
          {
            bonus = 2;
          }

          if (nbAxes == 1)
          {
            bonus = 2;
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

        try
        {

          // The value is cast to BCRBool. A true flag for negative weights turns the score into
          // the eliminating score, and false leaves 0. A null value throws on booleanValue and
          // lands in the catch below.
          if ( ( (BCRBool) accessor.getValue("Rectangle.Weight.Feed.HasNegative")).booleanValue())
          {
            resultScoring = eliminatingScore;
          }
        }
        catch (NullPointerException e)
        {
          failed = true;
          warnParamNotAccessible();
        }

        debugApplyRule(resultScoring, failed, getDescription());

        Rules.addBonus(resultScoring, ConTreemapRules.this.rulesWeight_[2], result, eliminatingScore);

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

          // Only counts above 15 change the bonus: 16 to 30 give 2, and more than 30 give 4, so 40
          // rectangles give 4. Counts from 1 to 15 and non-positive counts stay 0.
          int nbRectangles = accessor.getIntValue("Rectangles.nb");

          // Exception in the intermediate case where Ns=1/2
          if (nbRectangles == 1)
          {
            bonus = 0;
          }
          else if (nbRectangles == 2)
          {
            bonus += 0.0;
          }

          if ( (3 <= nbRectangles) && (nbRectangles <= 10))
          {
            bonus += 0.0;
          }
          else if ( (10 < nbRectangles) && (nbRectangles <= 15))
          {
            bonus += 0.0;
          }
          else if ( (15 < nbRectangles) && (nbRectangles <= 30))
          {
            bonus += 2.0;
          }
          else if (30 < nbRectangles)
          {
            bonus += 4.0;
          }
        }
        catch (NullPointerException e)
        {
          failed = true;
          warnParamNotAccessible();
        }
        debugApplyRule(bonus, failed, getDescription());

        // Weighted by slot 3, the volume weight (3).
        Rules.addBonus(bonus, ConTreemapRules.this.rulesWeight_[3], result, eliminatingScore);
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
