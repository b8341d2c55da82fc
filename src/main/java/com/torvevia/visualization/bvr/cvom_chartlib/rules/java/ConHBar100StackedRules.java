/*
 * Scores horizontal 100% stacked bar charts. Every rule comes from the vertical variant except the
 * aspect-ratio rule, which is replaced here so that tall drawing areas earn a bonus and wide ones
 * a penalty. The replacement reads the drawing area size, turns it into a width-to-height ratio,
 * and hands one bonus with weight 1 to Rules.addBonus.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;

/**
 * This class defines the rules specific to 100% Stacked Bar charts.
 *
 */
public class ConHBar100StackedRules extends ConVBar100StackedRules
{
  private static final ILogger LOGGER = LoggerManager.getLogger(ConHBar100StackedRules.class);

  /* (non-Javadoc)
   * @see com.torvevia.visualization.bvr.cvom_chartlib.rules.java.ConVBar100StackedRules#getSizeRatioRule()
   */
  @Override
  protected IRule getSizeRatioRule()
  {
    return new IRule()
    {
      public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
      {
        boolean failed = false;
        double bonus = 0.0;

        try
        {
          // Both sizes are read as ints and widened to double, so the division below keeps its
          // fraction.
          double width = accessor.getIntValue("DRAWING_AREA_SIZE.width");
          double height = accessor.getIntValue("DRAWING_AREA_SIZE.height");
          // A zero height leaves the bonus at 0 instead of dividing by zero.
          if (height != 0)
          {
            // Example: width 300 and height 800 give 0.375, so the bonus is 12. Width 800 and
            // height 300 give about 2.67, so the bonus is -6. A ratio of exactly 1 matches no
            // branch and the bonus stays 0.
            double ratio = width / height;
            if (ratio < 0.5)
            {
              bonus = 12;
            }
            else if (ratio >= 0.5 && ratio < 1)
            {
              bonus = 10;
            }
            else if (ratio > 1 && ratio <= 2)
            {
              bonus = -2;
            }
            else if (ratio > 2)
            {
              bonus = -6;
            }
          }
        }
        catch (NullPointerException e)
        {
          // If a size cannot be read, the bonus keeps its starting 0 and the rule is logged as
          // failed.
          failed = true;
          warnParamNotAccessible();
        }
        debugApplyRule(bonus, failed, getDescription());

        Rules.addBonus(bonus, 1, result, eliminatingScore);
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

  /* (non-Javadoc)
   * @see com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules#getLogger()
   */
  @Override
  protected ILogger getLogger()
  {
    return LOGGER;
  }
}
