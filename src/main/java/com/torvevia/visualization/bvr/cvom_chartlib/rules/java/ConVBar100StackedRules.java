/*
 * Scores how well a 100% stacked vertical bar chart fits the data and the drawing area. It does so
 * by supplying the rule objects that the inherited AbstractDefaultRules base asks for. Each rule
 * is an anonymous IRule that reads named values from the DataAccessor and computes a score. It
 * logs that score through debugApplyRule, then hands it to Rules.addBonus together with a weight,
 * the IBCRResult and the eliminating score. Four rules take their weight from the inherited
 * rulesWeight_ array by fixed index, while the feeding and measure-count rules pass 1. Every rule
 * except the measure-count rule catches a NullPointerException while reading inputs, warns through
 * warnParamNotAccessible, and keeps whatever score it had reached.
 */
package com.torvevia.visualization.bvr.cvom_chartlib.rules.java;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.bcr.IBCRResult;
import com.torvevia.visualization.bcr.impl.javabase.rules.AbstractDefaultRules;
import com.torvevia.visualization.bcr.impl.javabase.rules.IRule;
import com.torvevia.visualization.bcr.impl.javabase.rules.Rules;
import com.torvevia.visualization.bcr.rulesinput.impl.DataAccessor;
import com.torvevia.visualization.bcr.settings.BCRInteger;

/**
 * Scoring Rules of the 100% stacked vertical bar chart.
 * 
 * The rules are made to advantage the 100% stacked a few labels and a few series. If the number of labels increases a
 * lot, the score of the chart decreases.
 * 
 */
public class ConVBar100StackedRules extends AbstractDefaultRules
{
    /** Instance of the logger */
    private static final ILogger LOGGER = LoggerManager.getLogger(ConVBar100StackedRules.class);

    /**
     * {@inheritDoc}
     * 
     * Override the value of the Score when the chart was default suggested.
     */
    @Override
    protected int getDefaultScoring()
    {
        // The feeding rule assigns the literal 2 rather than calling this method, so changing this
        // value alone does not change that rule's score.
        return 2;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected int[] initRulesWeight()
    {
        // The rules in this class read rulesWeight_ at index 0 for size ratio, 1 for measure
        // compatibility, 2 for positivity and 3 for volume.
        int[] weights = { 1, 4, 4, 3 };
        return weights;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected IRule getFeedingEliminatedRule()
    {
        // The feeding rule starts at eliminatingScore and becomes 2 when there are at least two
        // measures or at least two dimensions; for example, 1 measure with 3 dimensions gives 2,
        // while 1 measure with 1 dimension keeps eliminatingScore.
        return new IRule() {

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                double resultScoring;
                // If none of the conditions holds, the chart keeps the eliminating score.
                boolean paramFail = false;
                resultScoring = eliminatingScore;

                try {
                    // Both counts are read before either test, so a NullPointerException from
                    // either read skips both tests and the score stays at eliminatingScore.
                    int nbMeasures = accessor.getIntValue("Measures.nb"); //$NON-NLS-1$
                    int nbDimensions = accessor.getIntValue("Dimensions.nb"); //$NON-NLS-1$
                    // The 100% stacked bar are eliminated if there is less than two dimensions of a unique measure.
                    if (nbMeasures >= 2) {
                        resultScoring = 2;
                    }
                    if (nbDimensions >= 2) {
                        resultScoring = 2;
                    }
                } catch (NullPointerException e) {
                    paramFail = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(resultScoring, paramFail, getDescription());
                // The weight here is the literal 1, not an entry of rulesWeight_.
                Rules.addBonus(resultScoring, 1, result, eliminatingScore);
            }

            @Override
            public String getDescription()
            {
                return "Check if the chart must be eliminated by its feeding"; //$NON-NLS-1$
            }

            @Override
            public String getName()
            {
                return "Metadata elmination rule"; //$NON-NLS-1$
            }
        };

    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected AbstractMeasureCompatibilityRule getMeasureCompatibilityRule()
    {
        return new AbstractMeasureCompatibilityRule() {

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                // Starts at 0, so a failed read contributes a score of 0.
                double resultScoring = 0;

                boolean paramFail = false;
                // The four tables are passed in this order to the inherited getScoringRule, which
                // derives the score from them and the accessor; E is an inherited constant.
                double[] oneMeasureRulesMeasuresTab = { 10, E, E, E };
                double[] twoMeasuresRulesMeasuresTab = { 12, E, E, E };
                double[] oneMeasureRulesDimensionTab = { 12, 0, E, E, E, E, E, E };
                double[] twoMeasuresRulesDimensionTab = { 12, 0, E, E, E, E, E, E };
                try {
                    resultScoring = getScoringRule(accessor, oneMeasureRulesMeasuresTab, twoMeasuresRulesMeasuresTab,
                            oneMeasureRulesDimensionTab, twoMeasuresRulesDimensionTab);
                } catch (NullPointerException e) {
                    paramFail = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(resultScoring, paramFail, getDescription());
                // Index 1 is the measure-compatibility slot of rulesWeight_.
                Rules.addBonus(resultScoring, ConVBar100StackedRules.this.rulesWeight_[1], result, eliminatingScore);
            }
        };
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    protected IRule getPositivityRule()
    {
        return new AbstractPositivityRule() {
            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                double resultScoring = 0;
                boolean paramFail = false;

                // This two-entry table is handed to the inherited getScoringRule; the score stays
                // 0 if the read fails.
                double[] positiveMeasuresTab = { 0, E };

                try {
                    resultScoring = getScoringRule(accessor, positiveMeasuresTab);
                } catch (NullPointerException e) {
                    paramFail = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(resultScoring, paramFail, getDescription());
                // Index 2 is the positivity slot of rulesWeight_.
                Rules.addBonus(resultScoring, ConVBar100StackedRules.this.rulesWeight_[2], result, eliminatingScore);
            }
        };

    }

    /** {@inheritDoc} */
    @Override
    protected IRule getVolumeDataRule()
    {
        return new IRule() {

            @Override
            public String getName()
            {
                return "Volume rule"; //$NON-NLS-1$
            }

            @Override
            public String getDescription()
            {
                return "Volume general scoring rules"; //$NON-NLS-1$
            }

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {

                boolean paramFail = false;
                int nbColors;
                int nbLabels;
                double resultScoring = 0;
                try {
                    // The value is cast to BCRInteger; a value of another type raises
                    // ClassCastException, which the NullPointerException handler does not catch.
                    nbColors = ((BCRInteger) accessor.getValue("SubBars.Nb")).intValue(); //$NON-NLS-1$

                    // Fewer than two sub-bars sets the score to eliminatingScore, and the label
                    // steps below then add to that value; for example, 1 sub-bar with 5 labels
                    // gives eliminatingScore + 2.
                    if (nbColors < 2) {
                        resultScoring = eliminatingScore;
                    }

                    nbLabels = ((BCRInteger) accessor.getValue("Labels.nb")).intValue(); //$NON-NLS-1$

                    // Esnure that too much labels and the charts is not default suggested.
                    if (nbLabels == 1) {
                        // A single label replaces any earlier value with eliminatingScore, and
                        // because 1 matches none of the ranges below, the score stays there.
                        resultScoring = eliminatingScore;
                    }
                    else if (nbLabels == 2) {
                        // Two labels add 2 here and match no range below, so they score the same
                        // as 3 to 10 labels.
                        resultScoring += 2;
                    }
                    // This chain is separate from the one above and handles counts of 3 or more,
                    // each falling into exactly one band: 3 to 10 add 2, 11 to 15 add 0, 16 to 30
                    // subtract 3, and anything above 30 subtracts 6. For example, 2 sub-bars with
                    // 20 labels gives 0 - 3 = -3. A count of 0 or below matches nothing and leaves
                    // the score unchanged.
                    if ((3 <= nbLabels) && (nbLabels <= 10)) {
                        resultScoring += 2;
                    }
                    else if ((10 < nbLabels) && (nbLabels <= 15)) {
                        resultScoring += 0;
                    }
                    else if ((15 < nbLabels) && (nbLabels <= 30)) {
                        resultScoring += -3;
                    }
                    else if ((30 < nbLabels) && (nbLabels <= 100)) {
                        resultScoring += -6;
                    }
                    else if ((100 < nbLabels) && (nbLabels <= 200)) {
                        resultScoring += -6;
                    } else if (200 < nbLabels) {
                        resultScoring += -6;
                    }
                } catch (NullPointerException e) {
                    paramFail = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(resultScoring, paramFail, getDescription());
                // Index 3 is the volume slot of rulesWeight_.
                Rules.addBonus(resultScoring, ConVBar100StackedRules.this.rulesWeight_[3], result, eliminatingScore);
            }

        };

    }

    /** {@inheritDoc} */
    @Override
    protected IRule getSizeRatioRule()
    {

        return new IRule() {

            @Override
            public String getName()
            {
                return "Check the aspect ratio"; //$NON-NLS-1$
            }

            @Override
            public String getDescription()
            {
                return "Ratio/Size rule (checking if the aspect ratio is less than one)"; //$NON-NLS-1$
            }

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                boolean paramFail = false;
                double resultScoring = 0;
                try {
                    // The int results are widened to double, so width / height is a floating-point
                    // ratio rather than integer division.
                    double width = accessor.getIntValue("DRAWING_AREA_SIZE.width"); //$NON-NLS-1$
                    double height = accessor.getIntValue("DRAWING_AREA_SIZE.height"); //$NON-NLS-1$

                    // A zero height skips scoring and leaves 0 instead of dividing by zero.
                    if (height != 0) {
                        double ratio = width / height;
                        // The ratio bands are: below 0.5 gives -6, from 0.5 up to 1 gives -2,
                        // above 1 up to 2 gives 10, and above 2 gives 12. A ratio of exactly 1
                        // matches no branch and stays 0. For example, 800 wide by 400 high is 2.0
                        // and scores 10, while 300 by 400 is 0.75 and scores -2.
                        if (ratio < 0.5) {
                            resultScoring = -6;

                        } else if (ratio >= 0.5 && ratio < 1) {
                            resultScoring = -2;

                        } else if (ratio > 1 && ratio <= 2) {
                            resultScoring = 10;

                        } else if (ratio > 2) {
                            resultScoring = 12;

                        }
                    }
                } catch (NullPointerException e) {
                    paramFail = true;
                    warnParamNotAccessible();
                }
                debugApplyRule(resultScoring, paramFail, getDescription());
                // Index 0 is the size-ratio slot of rulesWeight_.
                Rules.addBonus(resultScoring, ConVBar100StackedRules.this.rulesWeight_[0], result, eliminatingScore);

            }

        };
    }

    /**
     * {@inheritDoc}
     * 
     * Rule to check the number of measures
     */
    @Override
    protected IRule getMeasuresNumberRules()
    {

        return new IRule() {

            @Override
            public String getName()
            {
                return "Check the number of measures"; //$NON-NLS-1$
            }

            @Override
            public String getDescription()
            {
                return "the Measure number rules will advantage charts taht easily rendered dataset with manym easures"; //$NON-NLS-1$
            }

            @Override
            public void applyRule(IBCRResult result, DataAccessor accessor, double eliminatingScore)
            {
                // There is no try/catch here, so a NullPointerException from this read leaves the
                // method and no debugApplyRule log is written.
                int nbMeas = accessor.getIntValue("Measures.nb"); //$NON-NLS-1$
                int score = 0;

                // Only four or more measures score, at 3 per measure with a literal weight of 1;
                // for example, 5 measures give 15, and three or fewer give 0.
                if (nbMeas >= 4) {
                    score = 3 * nbMeas;
                }

                Rules.addBonus(score, 1, result, eliminatingScore);
            }

        };

    }

    /** {@inheritDoc} */
    @Override
    protected ILogger getLogger()
    {

        return LOGGER;
    }

}
