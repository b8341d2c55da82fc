/*
 * Produces positions for major ticks and optional sub-ticks across a value range, with the
 * stepping delegated to subclasses through tickAdd and tickReverse. makeTicks checks the range
 * against the step sign, turns a descending range into an ascending one, and moves the first tick
 * back to at or below the minimum. makeTicks2 then fills the tick and sub-tick lists, which
 * getTicks and getSubTicks copy out as arrays. The lists are not cleared here, so repeated
 * makeTicks calls on one instance append to them.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import java.util.Vector;

// Note that this generator is "unit" aware for log-scaling so
// That the generation can be done in scaled value i.e. 0 -> 1
// not a traditional number...

/*package protected*/ abstract class TickGenerator {

    boolean makeTicks(double minValueParam, double maxValueParam, double tickPosParam, double tickIncParam, double subTickIncParam) {
        // A zero step, or a step whose sign points away from the maximum, returns false and
        // generates nothing.
        if (tickIncParam == 0.0)
            return false;
        if  ((minValueParam > maxValueParam) && (tickIncParam > 0.0))
            return false;
        if  ((minValueParam < maxValueParam) && (tickIncParam < 0.0))
            return false;

        double minValue = minValueParam;
        double maxValue = maxValueParam;
        double tickPos = tickPosParam;
        double tickInc = tickIncParam;
        double subTickInc = subTickIncParam;

        // A descending range is swapped, both steps are negated, and the subclass maps the start
        // position onto the swapped range.
        if (minValue > maxValue) {
            // revert...
            double temp = minValue;
            minValue = maxValue;
            maxValue = temp;

            tickInc = -tickInc;
            subTickInc = -subTickInc;

            tickPos = tickReverse(minValue, maxValue, tickPos, tickInc);
        }
        // For example, with min 3, tickPos 10 and inc 2, ceil(7/2) = 4 steps back gives tickPos 2,
        // the first position not above 3.
        if (tickPos > minValue) {
            // move the first tick back to the first position not above minValue
            tickPos -= Math.ceil((tickPos - minValue)/tickInc) * tickInc;
        }

        // A negative sub-step becomes zero, which skips sub-ticks in makeTicks2 unless another
        // rule applies.
        if (subTickInc < 0.0)
            subTickInc = 0.0;

        makeTicks2(minValue, maxValue, tickPos, tickInc, subTickInc);
        return true;
    }

    private static double[] copyToDoubleArray(Vector<Double> v) {
        double[] ret = new double[v.size()];
        for (int i=0; i<v.size(); i++)
            ret[i] = v.elementAt(i);
        return ret;
    }

    double[] getTicks() {
        return copyToDoubleArray(ticks_);
    }

    double[] getSubTicks() {
        return copyToDoubleArray(subTicks_);
    }

    abstract double tickAdd(double tickPos, double tickInc);

    abstract double tickReverse(double minValue, double maxValue, double tickPos, double tickInc);

    private Vector<Double> ticks_ = new Vector<Double>();
    private Vector<Double> subTicks_ = new Vector<Double>();

    private void makeTicks2(double minValue, double maxValue, double tickPosParam, double tickInc, double subTickInc) {
        // guard against an infinite loop
        int loopProtect = 0;

        // tolerance for floating point error at the range edges
        double floatAdjustment = (maxValue-minValue) * 0.0000001;
        double tickPos = tickPosParam;
        // A bound that overflows to infinity is replaced by Double.MAX_VALUE.
        double maxBound = Double.isInfinite(maxValue+floatAdjustment) ? Double.MAX_VALUE : maxValue+floatAdjustment;
        // Major steps and sub-steps share one cap of 10000 iterations.
        while ((tickPos <= maxBound) && (++loopProtect <= 10000)) {
            // The start can lie below min, so only positions inside the range widened by the
            // tolerance are recorded.
            if ((tickPos >= minValue-floatAdjustment) && (tickPos <= maxValue+floatAdjustment))
                ticks_.addElement(tickPos);

            double subTickPos = tickPos;
            // subTickPos keeps the tick just passed, so sub-ticks are stepped from it toward the
            // new tickPos.
            tickPos = tickAdd(tickPos, tickInc);

            // Sub-ticks are made when the sub-step equals 1.6E308 or is positive and smaller than
            // the major step.
            if ((subTickInc == 1.6E308) || ((subTickInc > 0.0) && (subTickInc<tickInc))) {
                // Add some sub ticks.
                double nextTickPos = tickAdd(subTickPos, subTickInc);

                // make sure there are not so many sub-ticks...
                while (
                    (nextTickPos < tickPos) &&
                    ((nextTickPos - subTickPos) < 2.0 * (tickPos - nextTickPos))
                ) {
                    if (++loopProtect > 10000)
                        break;

                    // The loop stops before the next major tick, and also once the last step is at
                    // least twice the gap that remains; for example, with ticks at 0 and 5 and a
                    // sub-step of 2, 2 is kept (2 < 6) but 4 is dropped (2 < 2 fails).
                    subTickPos = nextTickPos;
                    if ((subTickPos >= minValue-floatAdjustment) && (subTickPos <= maxValue+floatAdjustment))
                        subTicks_.addElement(subTickPos);
                    nextTickPos = tickAdd(subTickPos, subTickInc);
                }
            }
        }
    }

}
