package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

/**
 * This class defines the rule specific to Donut charts.
 *
 */
public class ConDonutRules extends ConPieRules
{
  private static final ILogger LOGGER = LoggerManager.getLogger(ConDonutRules.class);

  /* (non-Javadoc)
   * @see com.torvevia.visualization.bvr.cvom_chartlib.rules.java.ConPieRules#getDefaultScoring()
   */
  @Override
  protected int getDefaultScoring()
  {
    // Donut charts reuse every Pie rule but score a matching feeding at 0 instead of the Pie
    // default of 6, so the feeding rule in ConPieRules returns 0 here.
    return 0;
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
