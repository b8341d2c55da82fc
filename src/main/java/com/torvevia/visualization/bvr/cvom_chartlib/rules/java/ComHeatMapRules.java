/*
 * Scores a heat map chart candidate by supplying rules to the AbstractDefaultRules base. One is a
 * feeding rule that rewards exactly one measure and otherwise passes the eliminating score. The
 * other is a volume rule that rewards large rectangle counts. Each rule reads counts from the
 * DataAccessor, turns a NullPointerException into a warning, logs the chosen bonus through
 * debugApplyRule, and hands it to Rules.addBonus with a weight.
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
 *
 * Rule for the HeatMap recommendation
 *
 */
public class ComHeatMapRules
		extends AbstractDefaultRules 
{
	/**
	 * Trace logger
	 */
	private static final ILogger LOGGER = LoggerManager.getLogger(ComHeatMapRules.class);

	protected int[] initRulesWeight()
	{
		// Four integer weights for the base class rules; of the two rules here, only the volume
		// rule reads a configured weight, through rulesWeight_[3].
		return new int[]{2, 6, 2, 2};
	}

	@Override
	protected IRule getFeedingEliminatedRule()
	{
		return new IRule()
		{

			@Override
			public void applyRule(final IBCRResult result,final DataAccessor dataAccessor, final double eliminatingScore)
			{
				boolean failed = false;
				// Starts at the eliminating score, so any feeding other than one measure passes
				// that score on, as does a read that fails before assignment.
				double bonus = eliminatingScore;
				try
				{
					int nbMeas = dataAccessor.getIntValue("Measures.nb");
					if (nbMeas == 1)
					{
						// One measure is the only accepted feeding: it earns a fixed 6.0 instead
						// of the eliminating score.
						bonus = 6.0;
					}
				} catch (NullPointerException e)
				{
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(bonus, failed, getDescription());
				Rules.addBonus(bonus, 1.0, result, eliminatingScore);
			}

			@Override
			public String getDescription()
			{
				return "Check if the chart must be eliminated by its feeding";
			}

			@Override
			public String getName()
			{
				return "Metadata elmination rule";
			}
		};
	}

	@Override
	protected IRule getVolumeDataRule()
	{
		return new IRule()
		{

			@Override
			public void applyRule(final IBCRResult result,final DataAccessor dataAccessor,final double eliminatingScore)
			{
				boolean failed = false;
				double bonus = 0;
				try
				{
					int nbRectangles = dataAccessor.getIntValue("Rectangles.nb");
					
					if(nbRectangles == 1)
					{
						bonus = 0;
					}
					else if(nbRectangles == 2)
					{
						bonus += 0;
					}
					// Only counts above 15 change the bonus: 20 rectangles give 2 and 40 give 4.
					// Counts from 1 to 15 leave it at 0, as do zero or negative counts, which
					// match no branch.
					if (3 <= nbRectangles && nbRectangles <= 10)
					{
						bonus += 0;
					} 
					else if (10 < nbRectangles && nbRectangles <= 15)
					{
						bonus += 0;
					} 
					else if (15 < nbRectangles && nbRectangles <= 30)
					{
						bonus += 2;
					}
					else if (30 < nbRectangles)
					{
						bonus +=  4;
					}
				} catch (NullPointerException e)
				{
					failed = true;
					warnParamNotAccessible();
				}
				debugApplyRule(bonus, failed, getDescription());
				// Unlike the feeding rule, which adds with weight 1.0, this bonus is scaled by the
				// weight at index 3.
				Rules.addBonus(bonus, rulesWeight_[3], result, eliminatingScore);
			}

			@Override
			public String getDescription()
			{
				return "Volume general scoring rules";
			}

			@Override
			public String getName()
			{
				return "Raw data general scoring";
			}
		};
	}
	
	@Override
	protected ILogger getLogger()
	{
		return LOGGER;
	}
}
