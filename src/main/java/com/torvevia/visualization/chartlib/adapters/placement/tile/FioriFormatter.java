/*
 * Turns a double into a short tile label in two parts: a digit string with locale separators and a
 * scale letter. format rounds the value's base-10 exponent and uses it to pick a notation, then
 * scales the value by that notation's power of ten. If that leaves a single integer digit, it
 * multiplies by 1000 and steps back one notation, so 1,000,000 ends as "1,000" with "K". The
 * digits are written by formatIntegerValue or formatDecimalValue, using separators read once in
 * the constructor. Results are kept in fields, so format must run before the two getters, which
 * return null until then.
 */
package com.torvevia.visualization.chartlib.adapters.placement.tile;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * 
 * Formats numbers for tiles with a scale abbreviation (such as K, M or B), using the decimal and grouping separators of
 * the default locale.
 * 
 */
public class FioriFormatter {
    
    /**
     * Total count of integer plus fraction digits that formatDecimalValue keeps; fraction digits
     * beyond it are cut off, not rounded.
     */
    public static final int DISPLAYED_DIGITS = 4;
    public static final int GROUP_DIGITS_COUNT = 3;
    /**
     * Tolerance of 10^-4 under which a scaled value is snapped to the nearest whole number to
     * remove floating-point error.
     */
    public static final double GROUPING_PRECISION = Math.pow(10, -1 * DISPLAYED_DIGITS);
    public static final double GROUPING_MULTIPLIER = Math.pow(10, GROUP_DIGITS_COUNT);
    public static final String NO_NOTATION = "";
    public static final int NO_SCALE = 0;
    /**
     * Indexed in step with SCALES; the empty entry at index 8 is the unscaled case.
     */
    public static final String[] NOTATIONS = new String[] { "y", // yocto
            "z", // zepto
            "a", // atto
            "f", // femto
            "p", // pico
            "n", // nano
            "\u00B5", // micro
            "m", // milli
            NO_NOTATION, // no multiply
            "K", // kilo
            "M", // Mega
            "B", // Giga
            "T", // Tera
            "P", // Peta
            "E", // Exa
            "Z", // Zetta
            "Y", // Yotta
    };

    /**
     * Each entry is its notation's power of ten plus 3, so a rounded exponent below entry i and at
     * or above entry i-1 selects notation i; exponents 3 to 5 select kilo, whose entry is 6.
     */
    public static final int[] SCALES = new int[] { -24 + 3, // yocto
            -21 + 3, // zepto
            -18 + 3, // atto
            -15 + 3, // femto
            -12 + 3, // pico
            -9 + 3, // nano
            -6 + 3, // micro
            -3 + 3, // milli
            0 + 3, // no multiply
            3 + 3, // kilo
            6 + 3, // Mega
            9 + 3, // Giga
            12 + 3, // Tera
            15 + 3, // Peta
            18 + 3, // Exa
            21 + 3, // Zetta
            24 + 3, // Yotta
    };

    private double originalValue_;
    private String stringValue_;
    private String abbreviation_;
    private char decimalSeparator_;
    private char groupingSeparator_;

    /**
     * Reads the locale separators but does not format; call format afterwards.
     */
    public FioriFormatter(double value) {
        setOriginalValue(value);
        init();
    }

    public FioriFormatter() {
        this(0);
    }

    private void init() {

        // Separators come from a DecimalFormat for the default locale and are read only here, so
        // later locale changes do not affect this object.
        DecimalFormat myFormatter = new DecimalFormat("#,###.#");
        DecimalFormatSymbols decimalFormatSymbols = myFormatter.getDecimalFormatSymbols();
        decimalSeparator_ = decimalFormatSymbols.getDecimalSeparator();
        groupingSeparator_ = decimalFormatSymbols.getGroupingSeparator();

    }

    public char getGroupingSeparator() {
        return groupingSeparator_;
    }

    public char getDecimalSeparator() {
        return decimalSeparator_;
    }

    /**
     * Only stores the value; the results change on the next format() call.
     */
    public void setOriginalValue(double value) {
        originalValue_ = value;
    }

    public String getFioriFormattedValue() {
        return stringValue_;
    }

    public String getFioriAbbreviationValue() {
        return abbreviation_;
    }

    public void format() {
        format(originalValue_);
    }

    /**
     * Stores the result in stringValue_ and abbreviation_ instead of returning it.
     */
    public void format(double value) {
        // Zero needs no scaling
        if (value == 0) {
            stringValue_ = "0";
            abbreviation_ = NO_NOTATION;
            return;
        }
        double absValue = Math.abs(value);
        // scale is the base-10 exponent rounded to the nearest integer, so 3162 gives 3 and 3163
        // gives 4.
        double n = Math.log(absValue) / Math.log(10);
        int scale = (int) Math.round(n);
        // These defaults apply when scale is at or above the last SCALES entry: Yotta, with
        // division by 10^24.
        String token = NOTATIONS[NOTATIONS.length - 1];
        String previousToken = NOTATIONS[0];
        int appliedScale = GROUP_DIGITS_COUNT - SCALES[SCALES.length - 1];
        int notationsCount = NOTATIONS.length;
        // Stops at the first entry above scale; appliedScale is 3 minus that entry, the negative
        // power of the notation, so scale 4 stops at kilo (6) and gives 10^-3.
        for (int notationIndex = 0; notationIndex < notationsCount; notationIndex++) {
            int currentScale = SCALES[notationIndex];
            if (scale < currentScale) {
                token = NOTATIONS[notationIndex];
                appliedScale = GROUP_DIGITS_COUNT - currentScale;

                if (notationIndex > 0) {
                    previousToken = NOTATIONS[notationIndex - 1];
                }
                break;
            }
        }

        // Exponents -1 to -3 are shown unscaled, so 0.05 (scale -1) stays 0.05 rather than
        // becoming 50 milli.
        if (scale < 0 && scale > -(GROUP_DIGITS_COUNT + 1)) {
            token = NO_NOTATION;
            appliedScale = NO_SCALE;
        }

        // Compute applied value
        double newValue = value * Math.pow(10, appliedScale);
        // Whole-number results go through integer formatting; all others go through
        // Double.toString and decimal formatting.
        boolean hasNoDecimal = newValue == Math.floor(newValue);
        boolean isScalePositive = scale >= 0;

        String scaledValueString = null;
        if (hasNoDecimal) {
            scaledValueString = formatIntegerValue((int) newValue);

            // Check if abbreviation has to be used
            if (!token.equals(NO_NOTATION)) {
                // Counts the integer digits; the minus sign is subtracted just below.
                int significantDigitsCount = scaledValueString.length();

                if (newValue < 0) {
                    significantDigitsCount--;
                }

                // A single integer digit: fall back to the previous notation
                if (significantDigitsCount < (GROUP_DIGITS_COUNT - 1)) {
                    // Multiplying by 1000 matches stepping one notation down; the snap that
                    // follows removes floating-point error in the product before the whole-number
                    // check.
                    newValue *= GROUPING_MULTIPLIER;
                    double tempValue = newValue;
                    long roundedTempValue = Math.round(tempValue);

                    if (Math.abs(tempValue - roundedTempValue) < GROUPING_PRECISION) {
                        newValue = roundedTempValue;
                    }

                    hasNoDecimal = newValue == Math.floor(newValue);
                    if (hasNoDecimal) {
                        scaledValueString = formatIntegerValue((int) newValue);
                    } else {
                        scaledValueString = formatDecimalValue(newValue);
                    }

                    // Uses the notation just before the one chosen in the loop, for example K
                    // instead of M.
                    token = previousToken;
                } else {
                    scaledValueString = formatIntegerValue((int) newValue);
                }
            }
        } else {
            scaledValueString = Double.toString(newValue);
            if (!token.equals(NO_NOTATION)) {
                // For non-negative scale the digits before the point are counted; for negative
                // scale every character but one is counted. For 1234, "1.234" gives 1, which is
                // below 2, so the value becomes 1234 with no notation and prints as "1,234".
                int significantDigitsCount = isScalePositive ? scaledValueString.indexOf(".") : (scaledValueString.length()
                                                                                                - 1);
                if (newValue < 0) {
                    significantDigitsCount--;
                }
                if (significantDigitsCount < (GROUP_DIGITS_COUNT - 1)) {
                    newValue *= GROUPING_MULTIPLIER;
                    double tempValue = newValue;
                    long roundedTempValue = Math.round(tempValue);
                    if (Math.abs(tempValue - roundedTempValue) < GROUPING_PRECISION) {
                        newValue = roundedTempValue;
                    }

                    hasNoDecimal = newValue == Math.floor(newValue);
                    if (hasNoDecimal) {
                        scaledValueString = formatIntegerValue((int) newValue);
                    } else {
                        scaledValueString = formatDecimalValue(newValue);
                    }
                    token = previousToken;
                } else {
                    // Two or more integer digits stay in the chosen notation; for example, 12345
                    // scales to 12.345 and prints "12.34" with "K".
                    newValue = getRoundedValue(newValue);
                    scaledValueString = formatDecimalValue(newValue);
                }
            } else {
                // Unscaled decimals, for example 0.05, which prints as "0.05".
                newValue = getRoundedValue(newValue);
                scaledValueString = formatDecimalValue(newValue);
            }
        }
        stringValue_ = scaledValueString;
        abbreviation_ = token;
    }

    /**
     * Moves a value to the nearest thousandth when it lies within 10^-7 of it, so 12.3449999999
     * becomes 12.345; any other value is returned unchanged.
     */
    private double getRoundedValue(double value) {
        double newValue = value * GROUPING_MULTIPLIER;
        double tempValue = newValue;
        long roundedTempValue = Math.round(tempValue);

        if (Math.abs(tempValue - roundedTempValue) < GROUPING_PRECISION) {
            newValue = roundedTempValue;
        }

        newValue /= GROUPING_MULTIPLIER;
        return newValue;
    }

    /**
     * Writes the integer part with at most one grouping separator, then as many fraction digits as
     * DISPLAYED_DIGITS leaves after the integer digits, truncated.
     */
    private String formatDecimalValue(double value) {
        boolean isNegative = value < 0;
        int startIndex = isNegative ? 1 : 0;
        // Plain decimal notation is used, so that values below 10^-3 are not written in exponent
        // form.
        String valueString = BigDecimal.valueOf(value).toPlainString();
        StringBuilder valueStringBuilder = new StringBuilder(valueString);
        int decimalSeparatorIndex = valueStringBuilder.indexOf(".");
        // digitsCount leaves out the minus sign.
        int digitsCount = decimalSeparatorIndex - startIndex;
        String IntegerPartString = valueStringBuilder.substring(0, decimalSeparatorIndex);

        StringBuilder formattedValue;

        // Reversing places one separator three digits from the right and puts a minus sign back in
        // front; no further separators are added.
        if (digitsCount > 3) {
            StringBuilder integerPart = new StringBuilder(IntegerPartString);
            integerPart = integerPart.reverse();

            formattedValue = new StringBuilder(integerPart.substring(0, 3));
            formattedValue.append(groupingSeparator_);
            formattedValue.append(integerPart.substring(3, integerPart.length()));
            formattedValue = formattedValue.reverse();
        } else {
            formattedValue = new StringBuilder(IntegerPartString);
        }

        // For 12.345, two integer digits leave room for two fraction digits, "34".
        int decimalCount = DISPLAYED_DIGITS - digitsCount;
        if (decimalCount > 0) {
            int decimalStartIndex = decimalSeparatorIndex + 1;
            int valueStringBuilderLength = valueStringBuilder.length();
            int decimalEndIndex = Math.min(valueStringBuilderLength, decimalStartIndex + decimalCount);
            String decimalPartString = valueStringBuilder.substring(decimalStartIndex, decimalEndIndex);
            StringBuilder result = new StringBuilder(decimalPartString);
            // The fraction is reversed, parsed and reversed back so trailing zeros drop and
            // leading zeros stay: "050" becomes 50, then "05", giving "0.05". An all-zero fraction
            // adds no separator.
            result = result.reverse();
            int decimalValue = Integer.parseInt(result.toString());
            if (decimalValue != 0) {
                formattedValue.append(decimalSeparator_);
                result = new StringBuilder(String.valueOf(decimalValue));
                result = result.reverse();
                formattedValue.append(result);
            }

        }
        return formattedValue.toString();
    }

    /**
     * Uses the same single-separator grouping as formatDecimalValue; for example, -1234 becomes
     * "-1,234".
     */
    private String formatIntegerValue(int value) {
        boolean isNegative = value < 0;
        int startIndex = isNegative ? 1 : 0;
        StringBuilder stringValue = new StringBuilder(Integer.toString(value));
        int charsCount = stringValue.length();
        int digitsCount = charsCount - startIndex;
        StringBuilder formattedValue;

        if (digitsCount > 3) {
            stringValue = stringValue.reverse();
            formattedValue = new StringBuilder(stringValue.substring(0, 3));
            formattedValue.append(groupingSeparator_);
            formattedValue.append(stringValue.substring(3, charsCount));
            formattedValue = formattedValue.reverse();
        } else {
            formattedValue = new StringBuilder(stringValue.substring(0, charsCount));
        }
        return formattedValue.toString();
    }
}
