/*
 * Computes rounded axis bounds and major and minor tick positions for a linear or logarithmic axis
 * from a data minimum and maximum. Callers set the scale type, extensions, zero affinity, rounding
 * flags, minimum tick increment and overgraduation through the setters, then call autoScale.
 * autoScale widens a degenerate or one-signed range, picks a step from the 1, 2, 5 series, snaps
 * the bounds to that step and builds ticks through a TickGenerator. Ticks are kept in fields, so
 * getTicks and getSubTicks reflect only the latest autoScale call. The log path rounds in log10
 * space and converts bounds and ticks back with a power of ten.
 */
package com.torvevia.visualization.chartlib.adapters.placement.axis;

import com.torvevia.visualization.businessgraphics.rendering.Util;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;

public class AutoScaler{

    /**
     * autoScale treats only AUTO_LOGSCALE specially; every other value, including AUTO_DATESCALE
     * and AUTO_UNKNOWN, takes the linear path.
     */
    public static final int AUTO_UNKNOWN = 0;
    public static final int AUTO_LINEARSCALE = 1;
    public static final int AUTO_DATESCALE = 2;
    public static final int AUTO_LOGSCALE = 3;

    /**
     * Fractional positions within one decade, used by the overgraduation helpers; its length of
     * three is also the number of log ticks counted per decade.
     */
    public final static double[] LOG235= new double[]
            { LogTickGenerator.LOG2VALUE, LogTickGenerator.LOG5VALUE, 1.0};

    private int scaleType_ = AUTO_UNKNOWN;

    // 1.7E308 marks a value that has not been set
    private double topExtension_ = MeasureValues.AUTO_SCALE;
    private double bottomExtension_ = MeasureValues.AUTO_SCALE;
    private double zeroAffinity_ = MeasureValues.AUTO_SCALE;
    /**
     * Used while zeroAffinity_ is unset; with 1.0 every all-positive or all-negative range is
     * extended to zero, since max * 1 >= min always holds for a positive range.
     */
    private double defaultZeroAffinity_ = 1.0;

    /**
     * Both start at -1 until setRounding stores 1 or 0; the code only tests != 0, so -1 rounds as
     * if true.
     */
    private int roundMax_ = -1;
    private int roundMin_ = -1;
    /**
     * Number of extra tick steps added beyond the rounded bounds; -1 turns this off and is also
     * set internally when a range was invented from zero data, which then carries over to later
     * calls.
     */
    private int overGraduatingTick_ = 0;
    /**
     * Zero or negative disables the limit: the linear checks compare increments with it and the
     * log checks require it to be above zero.
     */
    private double minTickInc_ = 0.0;
    /**
     * Both stay null until the first autoScale call fills them through makeTicks.
     */
    private double[] ticks_ = null;
    private double[] subTicks_ = null;

    AutoScaler() {
    }

    /**
     * Pairs a major tick step with the minor step that subdivides it.
     */
    private class NiceTicks{

        private double tick_, subTick_;

        NiceTicks( double tick, double subTick ){
            tick_ = tick;
            subTick_ = subTick;
        }
    }

    /**
     * Mutable bounds that the private helpers update in place and autoScale returns.
     */
    public class Range{

        private double minValue_, maxValue_;

        Range( double minValue, double maxValue ){
            minValue_ = minValue;
            maxValue_ = maxValue;
        }

        public double getMinValue() {
            return minValue_;
        }

        public double getMaxValue() {
            return maxValue_;
        }
    }

    /**
     * Rounds n up to 1, 2, 5 or 10 times a power of ten and derives a sub step; n must be positive
     * since its logarithm is taken. Example n=37: log10 1.57, scale 1, mantissa 3.7 becomes 5, so
     * ret=50; segCount 4 gives sub 25, segCount 10 gives sub 5.
     */
    private NiceTicks findNiceNumber( double n, int segCount ){
        double ret, seg;
        int scale;

        n = Math.log( n ) * AxisUtil.LOG10FACTOR;
        scale = ( int ) Math.floor( n );
        n = Math.pow( 10.0, n - scale );

        // The small tolerances keep mantissas that come out a hair above exactly 1, 2 or 5 through
        // floating-point error from jumping to the next value.
        if( n <= 1.0000001 )
            n = 1;
        else if( n <= 2.0000001 )
            n = 2;
        else if( n <= 5.0000001 )
            n = 5;
        else
            n = 10;

        ret = n * Math.pow( 10.0, scale );

        // With segCount 1 or less the sub step equals the step; the recursive call passes 0 for
        // this reason, so it returns its own rounded value as subTick_.
        if( 1 >= segCount )
            seg = ret;
        else if( 5 == n && segCount < 5 )
            seg = ret / 2.0;
        else
            seg = findNiceNumber( ret/segCount, 0).subTick_;

        return new NiceTicks( ret, seg );
    }

    /**
     * For a one-signed range the span is simply divided by segCountParam. For a range crossing
     * zero the segments are split between the two sides so zero falls on a tick: max 80, min -20,
     * 5 segments gives posSeg 4 and a step of max(80/4, 20/1) = 20.
     */
    private NiceTicks findNiceNumber( double maxValue, double minValue, int segCountParam, int subSegCount ){
        int posSeg, segCount;

        if( minValue >= 0.0 || maxValue <= 0.0 )
            return findNiceNumber( (maxValue - minValue)/segCountParam, subSegCount );

        // At least two segments are needed so each side of zero gets one.
        segCount = segCountParam < 2 ? 2 : segCountParam;

        posSeg = (int) Math.round( maxValue/(maxValue - minValue ) * segCount );

        // Clamping posSeg to 1..segCount-1 keeps both divisions below away from a zero divisor.
        if( 0 == posSeg )
            posSeg++;
        else if( posSeg == segCount )
            posSeg--;

        return findNiceNumber( Math.max(
                        maxValue/posSeg,
                        -minValue/(segCount - posSeg)),
                    subSegCount );
    }

    /**
     * Works in place on {min, max}. A positive range whose max times affinity reaches min gets min
     * 0: with za 0.5 and max 100, min 40 becomes 0, while min 60 stays and is only lowered by
     * span/100000 when the bottom extension is unset. Negative ranges are mirrored; ranges
     * touching or crossing zero are unchanged.
     */
    public void getZeroAffinitedMinMax( double[] minmax ){
        double za;

        za  = ( zeroAffinity_ == MeasureValues.AUTO_SCALE ?
                defaultZeroAffinity_ : zeroAffinity_ );

        if( minmax[0] > 0.0 ){
            if( minmax[1] * za >= minmax[0] ){
                minmax[0] = 0.;
            }else if( bottomExtension_ == MeasureValues.AUTO_SCALE )
                minmax[0] -= (minmax[1] - minmax[0])/100000.;
        }else if( minmax[1] < 0.0 ){
            if( minmax[0] * za <= minmax[1] )
                minmax[1] = 0.;
            else if( topExtension_ == MeasureValues.AUTO_SCALE )
                minmax[1] += (minmax[1] - minmax[0])/100000.;
        }
    }

    /**
     * Copies the Range into the two-element form the public overload expects and writes the result
     * back.
     */
    private void getZeroAffinitedMinMax(  Range r ){
        double[] minmax = new double[]{ r.minValue_, r.maxValue_};
        getZeroAffinitedMinMax( minmax );
        r.minValue_ = minmax[ 0 ];
        r.maxValue_ = minmax[ 1 ];
    }

    /**
     * Equal bounds are widened instead of zero-affined: 0..0 becomes 0..100 with overgraduation
     * off, a negative value gets max 0, a positive value gets min 0.
     */
    private void linearExtension( Range r ){
        if( r.minValue_ == r.maxValue_ ){
            if( r.minValue_ == 0.0 ){/*     minValue and maxValue == 0*/
                r.maxValue_ = 100.;
                overGraduatingTick_ = -1;
            }else if( r.minValue_ < 0.0 ){/*minValue and maxValue < 0*/
                r.maxValue_ = 0.;
            }else{/*maxValue == minValue > 0*/
                r.minValue_ = 0.;
            }
        }else{
            getZeroAffinitedMinMax( r );
        }
    }

    private void linearAutoScale( Range r, int segCount, int subSegCount ){
        NiceTicks nt;
        double tickInc, subTickInc, tickPos;/*     position, step to the position*/
        if (segCount <= 1 ) {
            /*
             * If autoscale.seglimit <= 1 then the tick increment is chosen
             * arbitrarily large so that only one tick is made.
             */
            subTickInc = findNiceNumber(r.maxValue_, r.minValue_, subSegCount, 1).subTick_;
            // The step may not drop below minTickInc_, so it is replaced by the nice rounding of
            // that minimum.
            if( subTickInc < minTickInc_ ){
                subTickInc = findNiceNumber(minTickInc_, 1 ).tick_;
            }
            // tickInc spans the whole rounded range so only one major step exists; e.g. sub step
            // 5, min 3, max 47 gives tickPos 0 and tickInc 50.
            tickPos = Math.floor( r.minValue_ / subTickInc ) * subTickInc;
            tickInc = Math.ceil( r.maxValue_ / subTickInc ) * subTickInc - tickPos;
        }
        else {
            nt = findNiceNumber( r.maxValue_, r.minValue_, segCount, subSegCount );
            tickInc = nt.tick_;
            subTickInc = nt.subTick_;
            // A too-small major step is replaced by the nice rounding of the minimum, and the
            // minor step collapses onto it.
            if( tickInc < minTickInc_ ){
                tickInc = findNiceNumber(minTickInc_, 1 ).tick_;
                subTickInc = tickInc;
            } else if( subTickInc < minTickInc_ ){
                // A too-small minor step becomes the minimum itself if it divides the major step,
                // else its nice rounding, else the major step, so minor ticks stay aligned with
                // major ones.
                if( Util.isDivisible( tickInc, minTickInc_, 0.0001 ) ){
                    subTickInc = minTickInc_;
                }else{
                    subTickInc = findNiceNumber( minTickInc_, 1 ).tick_;
                    if( !Util.isDivisible( tickInc, subTickInc, 0.0001 ) )
                        subTickInc = tickInc;
                }
            }
            // Largest multiple of the step not above min, e.g. min -23 with step 10 gives -30.
            tickPos = Math.floor( r.minValue_ / tickInc ) * tickInc;
        }

        // A non-negative min snaps straight to tickPos while max may be overgraduated; the
        // negative case below mirrors this.
        if( r.minValue_ >= 0.0 ){/*minValue >= 0*/
            if( roundMin_ != 0 ){/*roundMin = TRUE*/
                r.minValue_ = tickPos;
            }

            if( roundMax_ != 0 ){/*roundMax = TRUE*/
                roundMax( r, tickInc, tickPos );
            }
        }else if( r.maxValue_ <= 0.0 ){/*maxValue <= 0*/
            if( roundMin_ != 0 ){/*roundMin = TRUE*/
                roundMin( r, tickInc, tickPos );
            }

            if( roundMax_ != 0 ){/*roundMax = TRUE*/
                r.maxValue_ = Math.ceil( r.maxValue_ / tickInc ) * tickInc;
            }
        }else /*maxValue > 0 && minValue < 0*/
            roundMinMax( r, tickInc, tickPos );

        // Ticks are generated over the already rounded bounds.
        makeTicks(new LinearTickGenerator(), r.minValue_, r.maxValue_, tickPos, tickInc, subTickInc );

    }

    /**
     * Moves max up to a step boundary, counting pos steps from tickPos after Util.round2int with
     * tolerance err. With tickPos 0, tickInc 10, max 47, pos 5 and overgraduation 1, the fraction
     * 0.7 gives 70 while the top extension is unset, otherwise 60.
     */
    private void roundMax( Range r, double tickInc, double tickPos ){
        double err = Math.min( 1.e-6, tickInc/100. ), decimal;
        double pos = Math.ceil(
                Util.round2int((r.maxValue_ - tickPos)/tickInc, err )
            );

        // Ranges shorter than two steps, or with overgraduation off, only round to the next
        // boundary.
        if( (r.maxValue_ - r.minValue_)/tickInc < 2.
            || overGraduatingTick_ == -1 ){
            r.maxValue_ = tickPos + pos * tickInc;
        } else {
            // Fractional position of max within its step; nearZero turns fractions within err of a
            // boundary into 0 so an exact multiple also earns the extra step.
            decimal = r.maxValue_ / tickInc;
            decimal -= Math.floor( decimal );
            decimal = nearZero( decimal, err );

            if( topExtension_ == MeasureValues.AUTO_SCALE
                && ( decimal > 0.5 || decimal == 0.0 )){
                r.maxValue_ = tickPos + ( overGraduatingTick_ + 1 + pos ) * tickInc;
            }else{
                r.maxValue_ = tickPos + ( overGraduatingTick_ + pos ) * tickInc;
            }
        }
    }

    /**
     * Mirror of roundMax for a non-positive range. E.g. min -30, step 10, overgraduation 1 and an
     * unset bottom extension: the fraction is 0, so with pos -3 min becomes (-3 - 2) * 10 = -50.
     */
    private void roundMin( Range r, double tickInc, double tickPos ){
        double pos, decimal;

        if( ( r.maxValue_ - r.minValue_ )/tickInc < 2.
            || overGraduatingTick_ == -1 ){
            r.minValue_ = tickPos;
        } else {
            pos = Math.floor(
                Util.round2int((r.minValue_)/tickInc,
                    Math.min(1.e-6, tickInc/100.)));

            decimal = -r.minValue_ / tickInc;
            decimal -= Math.floor( decimal );

            if( bottomExtension_ == MeasureValues.AUTO_SCALE && decimal == 0.0 )
                r.minValue_ = (pos - ( overGraduatingTick_ +1 )) * tickInc;
            else
                r.minValue_ = (pos - overGraduatingTick_) * tickInc;
        }
    }

    /**
     * Returns 0.0 rather than the nearby integer, which suits the callers since they pass
     * fractional parts in the 0..1 range.
     */
    private double nearZero( double value, double err ){
        if( value - Math.floor( value ) <= err )
            return 0.0;

        if( Math.ceil( value ) - value <= err )
            return 0.0;

        return value;
    }

    /**
     * Combines roundMax and roundMin for a range crossing zero, applying each half only when its
     * rounding flag is set.
     */
    private void roundMinMax( Range r, double tickInc, double tickPos ){
        double err = Math.min( 1.e-6, tickInc/100. ), decimal;
        double pos = Math.ceil(
            Util.round2int((r.maxValue_ - tickPos)/tickInc, err)
            );

        if( overGraduatingTick_ == -1 || (r.maxValue_ - r.minValue_)/tickInc < 2. ){
            if( roundMax_ != 0 )
                r.maxValue_ = tickPos + pos * tickInc;
            if( roundMin_ != 0)
                r.minValue_ = tickPos;
        } else {
            if( roundMax_ != 0 ){
                decimal = r.maxValue_ / tickInc;
                decimal -= Math.floor( decimal );
                decimal = nearZero( decimal, err );
                if( topExtension_ == MeasureValues.AUTO_SCALE
                    && ( decimal > 0.5 ||
                      decimal == 0.0 )){
                    r.maxValue_ = tickPos + ( overGraduatingTick_ + 1 + pos ) * tickInc;
                }else{
                    r.maxValue_ = tickPos + ( overGraduatingTick_ + pos ) * tickInc;
                }
            }

            if( roundMin_ != 0 ){
                decimal = -r.minValue_ / tickInc;
                decimal -= Math.floor( decimal );
                decimal = nearZero( decimal, err );

                // pos is recomputed from min here, replacing the max-based count that is no longer
                // needed.
                pos = Math.floor(
                    Util.round2int((r.minValue_ )/tickInc, err )
                    );

                if( bottomExtension_ == MeasureValues.AUTO_SCALE
                    && decimal == 0.0 )
                    r.minValue_ = (pos - ( overGraduatingTick_ + 1 )) * tickInc;
                else
                    r.minValue_ = (pos - overGraduatingTick_) * tickInc;
            }
        }
    }

    /**
     * Equal bounds lose half their magnitude from min, e.g. 8..8 becomes 4..8; 0..0 and any
     * non-positive max become 0..100 with overgraduation off. A non-positive min then becomes
     * max/10000, e.g. 0..100 becomes 0.01..100, unless it is -Double.MAX_VALUE.
     */
    private void logExtension( Range r ){
        if( r.minValue_ == r.maxValue_ ){
            r.minValue_ -= Math.abs( r.minValue_ / 2. );
            if( r.minValue_ == 0.0 ){
                r.maxValue_ = 100;
                overGraduatingTick_ = -1;
            }
        }

        if( r.maxValue_ <= 0.0 ){
            r.maxValue_ = 100.;
            r.minValue_ = 0.0;
            overGraduatingTick_ = -1;
        }
        if( r.minValue_ <= 0.0 && r.minValue_ != -Double.MAX_VALUE )
            r.minValue_ = r.maxValue_ / 10000.;
    }

    /**
     * Snaps v to an integer within err, then rounds down to intg, intg+LOG2VALUE or
     * intg+LOG5VALUE; a fraction of essentially zero returns intg - LOG2VALUE.
     */
    private double log235Floor( double v, double err ){
        double value=v;
        if( value - Math.floor( value ) <= err )
            value = Math.floor( value );
        else if( Math.ceil( value ) - value <= err )
            value = Math.ceil( value );

        double intg = Math.floor( value );
        double frac =  value - intg;
        if( frac > 1.0 + err )
            return intg + 1.0;
        else if( frac > LogTickGenerator.LOG5VALUE + err )
            return intg + LogTickGenerator.LOG5VALUE;
        else if( frac > LogTickGenerator.LOG2VALUE + err )
            return intg + LogTickGenerator.LOG2VALUE;
        else if( Math.abs( frac ) > err )
            return intg;
        else
            return intg - LogTickGenerator.LOG2VALUE;
    }

    /**
     * Rounds up to the next of intg+LOG2VALUE, intg+LOG5VALUE or intg+1; a fraction within err
     * stays at intg.
     */
    private double log235Ceil( double v, double err ){
        double intg = Math.floor( v );
        double frac = v - intg;

        if( frac > LogTickGenerator.LOG5VALUE + err )
            return intg + 1.0;
        else if( frac > LogTickGenerator.LOG2VALUE + err )
            return intg + LogTickGenerator.LOG5VALUE;
        else if( frac > err )
            return intg + LogTickGenerator.LOG2VALUE;
        else
            return intg;

    }

    /**
     * Counts the log ticks the range spans, three per whole decade plus one to three for the
     * fraction. Spans with fewer than two ticks, or with overgraduation off, use the plain
     * ceiling; otherwise the fraction of upperLimit is compared with midpoints between
     * neighbouring positions to choose the slot passed to getOverGraduatedLog235.
     */
    private double overGraduatedLog235Ceil(
            double upperLimit, double lowerLimit, double err ){
        if( overGraduatingTick_ == -1 )
            return log235Ceil( upperLimit, err );

        double intg = Math.floor( upperLimit - lowerLimit );

        double frac = upperLimit - lowerLimit - intg;

        int ticksNum = 0;

        if( frac > LogTickGenerator.LOG5VALUE + err )
            ticksNum = 3;
        else if( frac > LogTickGenerator.LOG2VALUE + err )
            ticksNum = 2;
        else if( frac > err )
            ticksNum = 1;

        // E.g. a span of two whole decades adds 6 ticks.
        ticksNum += intg * LOG235.length;

        if( ticksNum < 2 )
            return log235Ceil( upperLimit, err );

        intg = Math.floor( upperLimit );
        frac = upperLimit - intg;
        if( frac > (1+LogTickGenerator.LOG5VALUE)/2.0 + err )
            return intg + getOverGraduatedLog235( overGraduatingTick_ + 1, 0 );
        else if( frac > (LogTickGenerator.LOG2VALUE + LogTickGenerator.LOG5VALUE)/2. + err )
            return intg + getOverGraduatedLog235( overGraduatingTick_, 2 );
        else if( frac > LogTickGenerator.LOG2VALUE/2. + err )
            return intg + getOverGraduatedLog235( overGraduatingTick_, 1 );
        else
            return intg + getOverGraduatedLog235( overGraduatingTick_, 0 );
    }

    /**
     * Turns a flat count of log positions into decades plus a fraction: overGraduating 1 with
     * index 2 gives idx 5, pow 1 and LOG235[2] = 1.0, so 2.0. -1 yields no extension.
     */
    private double getOverGraduatedLog235( int overGraduating, int index ){

        double overG = 0.;
        if( overGraduating != -1 ){
            int idx = overGraduating * LOG235.length + index % LOG235.length;
            int pow = idx / LOG235.length;
            overG = pow + LOG235[ idx % LOG235.length ];
        }
        return overG;

    }

    /**
     * Scales in log10 space, relying on logExtension to have made both bounds positive.
     */
    private void logAutoScale( Range r, int segCount, int subSegCount ){
        double upperLimit = Math.log( r.maxValue_ )* AxisUtil.LOG10FACTOR ;
        double lowerLimit = Math.log( r.minValue_ )* AxisUtil.LOG10FACTOR ;
        double tickInc, subTickInc, tickPos;
        // Spans under 0.8 decades are scaled linearly; only when that pass left min at zero, which
        // a log axis cannot show, does the log pass continue and rebuild the ticks.
        if( upperLimit - lowerLimit < 0.8 ){
            if( bottomExtension_ == MeasureValues.AUTO_SCALE ){
                r.minValue_ -= (r.maxValue_ - r.minValue_)/100000.;
            }
            linearAutoScale( r, segCount, subSegCount );
            if( r.minValue_ != 0.0 )
                return;
        }

        // Under 0.3 decades per segment, ticks use the 1-2-5 positions within a decade; tickInc
        // gets 1.6E+308, which is checked again below to select the overgraduated ceiling.
        if((upperLimit -lowerLimit)/segCount < 0.3 ){
            tickPos = log235Floor( lowerLimit, 1e-6 );
            if( minTickInc_ > 0.0 ){
                double logMinTickInc = Math.log(minTickInc_)*AxisUtil.LOG10FACTOR;
                if( tickPos < logMinTickInc ){
                    tickPos = log235Ceil( logMinTickInc, 1e-6);
                }
            }
            tickInc = 1.6E+308;
            subTickInc = 0.0;
        } else {
            // With an unset bottom extension and overgraduation on, a lower limit on a decade
            // drops one decade and any other is floored, e.g. 2.0 gives 1.0 and 2.3 gives 2.0.
            if( bottomExtension_ == MeasureValues.AUTO_SCALE && overGraduatingTick_!= -1 ){
                double frac  = lowerLimit - Math.floor( lowerLimit );
                frac = nearZero( frac, Math.min( 1.e-6,  lowerLimit/100. ) );
                if( frac == 0.0 )
                    lowerLimit  -= 1.0;
                else
                    lowerLimit = Math.floor( lowerLimit );
            }
            tickPos = Math.floor( lowerLimit );
            if( minTickInc_ > 0.0 ){
                tickPos = Math.max(tickPos, Math.ceil(Math.log( minTickInc_ ) * AxisUtil.LOG10FACTOR - 1.e-6));
            }
            // Whole decades per segment, e.g. span 5.2 over 2 segments gives 3.
            tickInc = Math.ceil(( upperLimit - lowerLimit) / segCount );
            subTickInc = tickInc;
            // Takes the smallest divisor i that leaves fewer than subSegCount sub steps, e.g.
            // tickInc 6 with subSegCount 4: i=1 gives 6, not below 4; i=2 gives 3, so sub ticks
            // are every 3 decades.
            if( tickInc > 1.0 ){
                for( int i = 1; i < tickInc/2.; i++ ){
                    if( Util.isDivisible( tickInc, i, 1.e-5 )
                        && tickInc/i < subSegCount ){
                        subTickInc = Math.round( tickInc/i );
                        break;
                    }
                }
            } else if( subSegCount >= 3 ){
                subTickInc = 1.6E+308;}
        }
        // Rounding min moves it to the tick position, converted back from log10.
        if( roundMin_ != 0 ){
            lowerLimit = tickPos;
            r.minValue_ = Math.pow(10.0, lowerLimit );
        }

        if( roundMax_ != 0 ){
            if( tickInc == 1.6E+308 ){
                upperLimit = overGraduatedLog235Ceil( upperLimit, lowerLimit, 1e-6 );
            } else {
                double decimal = ( upperLimit - lowerLimit)/tickInc;
                // Otherwise max is rounded as in roundMax, but in whole decades.
                if( decimal < 2. || overGraduatingTick_ == -1 ){
                    upperLimit = tickPos
                        + Math.ceil( ( upperLimit - tickPos )/tickInc ) * tickInc;
                } else{
                    decimal = upperLimit;
                    decimal -= Math.floor( decimal );
                    if( topExtension_ == MeasureValues.AUTO_SCALE
                        && ( decimal > 0.5 || decimal == 0.0 ) )
                        upperLimit = tickPos
                            + ( overGraduatingTick_ + 1
                                + Math.ceil( ( upperLimit - tickPos )/tickInc )
                            ) * tickInc;
                    else
                        upperLimit = tickPos
                            + ( overGraduatingTick_
                                + Math.ceil( ( upperLimit - tickPos )/tickInc )
                            ) * tickInc;
                }
            }

            r.maxValue_ = Math.pow(10.0, upperLimit );
        }
        // Ticks are built in log space and then converted in place back to data values.
        makeTicks(new LogTickGenerator(), lowerLimit, upperLimit, tickPos, tickInc, subTickInc );
        for( int i = 0; i < ticks_.length; i++ ){
            ticks_[ i ] = Math.pow(10.0, ticks_[ i ] );
        }

        for( int i = 0; i < subTicks_.length; i++ ){
            subTicks_[ i ] = Math.pow(10.0, subTicks_[ i ] );
        }
    }

    /**
     * Fewer than two generated ticks fall back to just the two bounds. Otherwise, when a rounding
     * flag is off and the outer tick differs from that bound, the unrounded bound is added as an
     * extra end tick.
     */
    private void makeTicks( TickGenerator tg,
            double minValue, double maxValue, double tickPos, double tickInc, double subTickInc ){
        tg.makeTicks( minValue, maxValue, tickPos, tickInc, subTickInc );

        if (tg.getTicks().length < 2)
        {
            ticks_ = new double[]{ minValue, maxValue };
        }
        else
        {
            ticks_ = tg.getTicks();
            if(roundMin_ == 0 && ticks_[0] != minValue)
            {
                double newTicks[] = new double[ticks_.length + 1];
                newTicks[0] = minValue;
                System.arraycopy(ticks_, 0, newTicks, 1, ticks_.length);
                ticks_ = newTicks;
            }
            if(roundMax_ == 0 && ticks_[ticks_.length - 1] != maxValue)
            {
                double newTicks[] = new double[ticks_.length + 1];
                System.arraycopy(ticks_, 0, newTicks, 0, ticks_.length);
                newTicks[newTicks.length - 1] = maxValue;
                ticks_ = newTicks;
            }
        }
        subTicks_ = tg.getSubTicks();
    }

    /**
     * Negative extensions are raised to 0; if the set extensions together reach 1 or more, both
     * revert to their previous values, e.g. top 0.6 with bottom 0.5 is rejected. Zero affinity is
     * bounded to 0..1 through Util.bound.
     */
    void setAutoScale( double topExtension, double bottomExtension, double zeroAffinity ){
        double oldTopE = topExtension_;
        double oldBottomE = bottomExtension_;
        if( topExtension != MeasureValues.AUTO_SCALE )
            topExtension_ = Math.max( topExtension, 0 );

        if( bottomExtension  != MeasureValues.AUTO_SCALE )
            bottomExtension_ = Math.max( bottomExtension, 0 );

        if( ( topExtension_== MeasureValues.AUTO_SCALE ? 0 : topExtension_ )
            +( bottomExtension_ == MeasureValues.AUTO_SCALE ? 0 : bottomExtension_ ) >= 1 ){
            topExtension_ = oldTopE;
            bottomExtension_ = oldBottomE;
        }
        if( zeroAffinity != MeasureValues.AUTO_SCALE )
            zeroAffinity_ = Util.bound( 0.0, zeroAffinity, 1.0 );
    }

    void setRounding( boolean roundMin, boolean roundMax ) {
        roundMin_ = ( roundMin ? 1 : 0 );
        roundMax_ = ( roundMax ? 1 : 0 );
    }

    void setMinTickInc( double inc ) {
        minTickInc_ = inc;
    }

    public void setOvergraduating( int overGraduating ) {
        overGraduatingTick_ = overGraduating;
    }

    public void setScaleType( int scaleType ) {
        scaleType_ = scaleType;
    }

    /**
     * Unlike setAutoScale this stores the value unbounded; AUTO_SCALE brings back the default
     * affinity.
     */
    void setZeroAffinity( double za ) {
        zeroAffinity_ = za;
    }

    int getScaleType() {
        return scaleType_;
    }

    /**
     * Segment counts below 1 are raised to 1. The returned Range holds the final bounds; ticks are
     * read afterwards through getTicks and getSubTicks.
     */
    public Range autoScale( double minValue, double maxValue, int segCountParam, int subSegCountParam ){

        Range r = new Range( minValue, maxValue );
        int segCount = Math.max( 1, segCountParam );/* Maximal number of segments in one axis*/
        int subSegCount = Math.max( 1, subSegCountParam );

        if( scaleType_ == AUTO_LOGSCALE
              && ( r.minValue_ != -Double.MAX_VALUE && r.maxValue_ != Double.MAX_VALUE )
              && ( (r.minValue_ < 0 && r.maxValue_ >= 0) || ( r.maxValue_ < 0 && r.minValue_ >= 0 ) )){/* a log scale
                         cannot span zero, so the bound with the smaller
                         magnitude is moved to the sign of the larger one*/
            if( Math.abs( r.minValue_ ) > Math.abs( r.maxValue_ ) )
                r.maxValue_ = r.minValue_/10000.;
            else
                r.minValue_ = r.maxValue_/10000.;
        }
        switch( scaleType_ ){
        case AUTO_LOGSCALE:
            logExtension( r );
            logAutoScale( r, segCount, subSegCount );
            break;

        default:
            linearExtension( r );
            linearAutoScale( r, segCount, subSegCount );
        }
        return r;
    }

    public double[] getTicks(){
        return ticks_;
    }

    double[] getSubTicks(){
        return subTicks_;
    }
}
