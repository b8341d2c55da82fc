package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.converter.AdvFormatStruct;

import java.text.DateFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Converts advanced format structs to Java formats.
 *
 */
public class TTFNumberFormatCallback extends NumberFormatCallBack {

    /** Symbol for generic invariant locale */
    public static final int LCID_INVARIANT = 0x007F;

    /**
     * Code to identify that callback requests decimal separator symbol
     */
    private static final int DECIMAL_SEPARATOR_SYMBOL = 0;

    /**
     * Code to identify that callback requests grouping separator symbol
     */
    private static final int GROUP_SEPARATOR_SYMBOL = 1;

    /**
     * Code to identify that callback requests the number of fractional digits
     */
    private static final int NUM_FRACTION_DIGITS = 2;

    /**
     * Code to identify that callback requests the number of digits in between
     * group separators
     */
    private static final int GROUP_SIZE = 3;

    /**
     * Code to identify that callback requests no negative sign
     */
    private static final int NO_NEG_SIGN = 4;

    /**
     * Code to identify that callback requests the prefix and postfix texts.
     */
    private static final int PRE_POST_TEXT = 5;

    /**
     * Code to identify that callback requests the thousands separator pattern.
     */
    private static final int USE_THOUSANDS = 6;

    /**
     * Code to identify that callback requests the Percent pattern.
     */
    private static final int PERCENT_PATTERN = 7;

    /**
     * Code to identify that callback requests the Leading Zero pattern.
     */
    private static final int LEADING_ZERO_PATTERN = 8;

    /**
     * Code to identify that callback requests the Exponent Pattern pattern.
     */
    private static final int EXPONENT_PATTERN = 9;

    /**
     * Code to identify that callback requests the Currency Format.
     */
    private static final int CURRENCY_FORMAT = 10;

    /**
     * Code to identify that callback requests the monetary decimal separator symbol
     */
    private static final int MONETARY_DECIMAL_SEPARATOR_SYMBOL = 11;

    /**
     * Amigo string that prefixes custom date formats.
     */
    public static final String AmigoCustomDateCookie = "Amigo";

    /**
     * Constructs a java format from advanced format struct members.
     *
     * @param pFormatStruct the advanced format struct.
     * @param locale the locale used for date, time and localized number formats.
     * @return format object corresponding to the struct values.
     */
    public static Format createJavaFormat(AdvFormatStruct pFormatStruct, Locale locale) {
        Format aFormat = null;
        if (pFormatStruct != null) {
            // No Format means we use alternate format types.
            NumberFormatOptions aFormatType =
                NumberFormatOptions.fromInt(pFormatStruct.formatType);
            // A NoFormat primary type falls back to alternateFormatType. If that is also NoFormat,
            // the NoFormat case below handles it.
            if (aFormatType == NumberFormatOptions.NoFormat) {
                aFormatType =
                    NumberFormatOptions.fromInt(pFormatStruct.alternateFormatType);
            }

            // Any type without a case leaves aFormat null, and null is returned.
            switch (aFormatType) {
                case NoFormat:
                    if (pFormatStruct.stdFormat == 1) {
                        // AutoNumberFormat is cast to PFJDecimalFormat below, so it has to be a
                        // subclass of PFJDecimalFormat.
                        aFormat = new AutoNumberFormat();
                    } else {
                        aFormat = new PFJDecimalFormat();
                    }

                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      LEADING_ZERO_PATTERN);
                    break;
                case GeneralFormat:
                    aFormat = new PFJDecimalFormat();
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      LEADING_ZERO_PATTERN);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          PRE_POST_TEXT);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          DECIMAL_SEPARATOR_SYMBOL);
                    break;
                case ScientificFormat:
                    aFormat = new PFJDecimalFormat();
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      EXPONENT_PATTERN);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      PRE_POST_TEXT);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                          NUM_FRACTION_DIGITS);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          DECIMAL_SEPARATOR_SYMBOL);
                    break;
                case FractionFormat:
                    aFormat = new PFJDecimalFormat();
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      LEADING_ZERO_PATTERN);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                          PRE_POST_TEXT);
                  break;
                case DateFormat:
                    // The date and time fields are read up to the first NUL character, and the
                    // whole array is read if it contains none.
                    aFormat = convertDateFormat(getString(pFormatStruct.szDateFormat), locale);
                    break;
                case TimeFormat:
                    aFormat = convertTimeFormat(getString(pFormatStruct.szTimeFormat), locale);
                    break;
                case DateTimeFormat:
                    aFormat = convertDateTimeFormat(getString(pFormatStruct.szDateFormat),
                                                    getString(pFormatStruct.szTimeFormat), locale);
                    break;

                case ZipCodeFormat:
                    aFormat = new MaskFormat("#####");
                    break;
                case ZipCodePlus4Format:
                    aFormat = new MaskFormat("#####-####");
                    break;
                case SSNFormat:
                    aFormat = new MaskFormat("###-##-####");
                    break;
                case PhoneFormat:
                    aFormat = new MaskFormat("###-####");
                    break;
                case NumberFormat:
                    aFormat = new PFJDecimalFormat();
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      LEADING_ZERO_PATTERN);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      USE_THOUSANDS);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          PRE_POST_TEXT);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          DECIMAL_SEPARATOR_SYMBOL);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          NUM_FRACTION_DIGITS);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          GROUP_SIZE);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          GROUP_SEPARATOR_SYMBOL);
                    break;
                case PercentFormat:
                    aFormat = new PFJDecimalFormat();
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      LEADING_ZERO_PATTERN);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          PRE_POST_TEXT);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          PERCENT_PATTERN);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          DECIMAL_SEPARATOR_SYMBOL);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          NUM_FRACTION_DIGITS);
                    break;
                case CurrencyFormat:
                    aFormat = new PFJDecimalFormat();
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      MONETARY_DECIMAL_SEPARATOR_SYMBOL);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      LEADING_ZERO_PATTERN);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct,
                                      USE_THOUSANDS);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          PRE_POST_TEXT);
                    setFormatProperty((PFJDecimalFormat) aFormat, pFormatStruct, 
                                          CURRENCY_FORMAT);
                    break;
            }

            // Apply the locale's separators when the struct asks for localized formatting.
            if (aFormat instanceof PFJDecimalFormat) {
                PFJDecimalFormat aDecFormat = (PFJDecimalFormat) aFormat;
		        // Localization runs after all the struct-driven steps, so the locale's decimal,
		        // grouping and monetary separators overwrite any separator the struct supplied, and
		        // its currency symbol the struct's.
		        if (pFormatStruct.isAlwaysLocalized()) {
                    DecimalFormatSymbols defaultDFS =
                        new DecimalFormatSymbols(locale);

                    DecimalFormatSymbols dfs =
                        aDecFormat.getDecimalFormatSymbols();
                    dfs.setDecimalSeparator(defaultDFS.getDecimalSeparator());
                    dfs.setGroupingSeparator(defaultDFS.getGroupingSeparator());
                    dfs.setMonetaryDecimalSeparator(defaultDFS.getMonetaryDecimalSeparator());
                    dfs.setCurrencySymbol(defaultDFS.getCurrencySymbol());
                    aDecFormat.setDecimalFormatSymbols(dfs);
                }

                // A non-zero scale factor replaces the decimal format with a ScaledNumberFormat
                // built from its final pattern and symbols, so every property set above must
                // already be applied at this point. AutoNumberFormat is never wrapped, so its
                // automatic behaviour is kept.
                if (pFormatStruct.dScaleFactor != 0.0 &&
                    !(aDecFormat instanceof AutoNumberFormat)) {
                    aFormat =
                            new ScaledNumberFormat(aDecFormat.toPattern(),
                                                   aDecFormat.getDecimalFormatSymbols(),
                                                   pFormatStruct.dScaleFactor);
                }
            }
        }

        return aFormat;
    }

    private static Format convertDateFormat(String dateFormatStr, Locale locale) {
        dateFormatStr = fixDatePattern(dateFormatStr);

        int iDateStyle = getDateStyle(dateFormatStr);
        if (iDateStyle >= 0)
            return PFJDateFormat.getDateInstance(iDateStyle, locale);
        else
            return PFJDateFormat.getCustomInstance(AmigoCustomDateCookie + '(' + dateFormatStr + ')', locale);
    }
    
    private static Format convertTimeFormat(String timeFormatStr, Locale locale) {
        timeFormatStr = fixTimePattern(timeFormatStr);
        // getTimeStyle is called on the pattern after the 't' characters have been replaced.
        return PFJDateFormat.getTimeInstance(getTimeStyle(timeFormatStr), locale);
    }

    private static Format convertDateTimeFormat(String dateFormatStr, String timeFormatStr, Locale locale) {
        dateFormatStr = fixDatePattern(dateFormatStr);
        timeFormatStr = fixTimePattern(timeFormatStr);

        int iDateStyle = getDateStyle(dateFormatStr);
        if (iDateStyle >= 0)
            return PFJDateFormat.getDateTimeInstance(iDateStyle, getTimeStyle(timeFormatStr), locale);
        else
            return PFJDateFormat.getCustomInstance(AmigoCustomDateCookie + '(' + dateFormatStr + ") " +
                                                   timeFormatStr, locale);
    }

    /** Fixes advanced format to java format date pattern.
      * @param formatStr The format string to fix.
      * @return The fixed format string.
      */
    private static String fixDatePattern(String formatStr)
    {
        // Eliminate quadruple letter pattern
        // dddd -> EEEE
        formatStr = formatStr.replaceAll("dddd", "EEEE");

        // Eliminate triple letter pattern
        // ddd -> EEE
        formatStr = formatStr.replaceAll("ddd", "EEE");

        return formatStr;
    }

    /** Fixes advanced format to java format time pattern.
      * @param formatStr The format string to fix.
      * @return The fixed format string.
      */
    private static String fixTimePattern(String formatStr)
    {
        // Replace 't' by'a' - AM/PM marker
        return formatStr.replace('t', 'a');
    }

    /**
     * Sets properties of the decimal format as specified by pProperty.
     *
     * @param pFormat the <code>PFJDecimalFormat</code> to modify.
     * @param pFormatStruct the struct that contains the new property values.
     * @param pProperty the property to change.
     */
    private static void setFormatProperty(PFJDecimalFormat pFormat,
                                          AdvFormatStruct pFormatStruct,
                                          int pProperty) {
        String aPositiveFormat;
        String aNegativeFormat;

        // Currency formats use the monetary thousands separator.
        char aThousandChar = (pFormatStruct.formatType == NumberFormatOptions.CurrencyFormat.ordinal())
                ? getChar(pFormatStruct.szMonThousandSep) : getChar(pFormatStruct.szThousand);

        char aMonDecimalChar = 0;
        char aMonThousandChar = 0;
        int aNumDigits = 0;
        int aPositiveCurrFormat = 0;
        int aNegativeCurrFormat = 0;
        String aCurrSymbol = null;

        switch (pProperty) {
        case DECIMAL_SEPARATOR_SYMBOL:
            char aDecimalChar = getChar(pFormatStruct.szDecimal);
            if (aDecimalChar != 0) {
                DecimalFormatSymbols aDFS =
                    pFormat.getDecimalFormatSymbols();
                aDFS.setDecimalSeparator(aDecimalChar);
                pFormat.setDecimalFormatSymbols(aDFS);
            }
            break;
        case GROUP_SEPARATOR_SYMBOL:
            char aGroupChar = getChar(pFormatStruct.szThousand);
            if (aGroupChar != 0) {
                DecimalFormatSymbols aDFS =
                    pFormat.getDecimalFormatSymbols();
                aDFS.setGroupingSeparator(aGroupChar);
                pFormat.setDecimalFormatSymbols(aDFS);
            }
            break;
        case NUM_FRACTION_DIGITS:
            // Setting both the minimum and the maximum to iDigits fixes the number of decimals.
            // For example, iDigits 2 formats 3.5 as "3.50".
            pFormat.setMaximumFractionDigits(pFormatStruct.iDigits);
            pFormat.setMinimumFractionDigits(pFormatStruct.iDigits);
            break;
        case GROUP_SIZE:
            pFormat.setGroupingSize(pFormatStruct.iGrouping);
            break;
        case MONETARY_DECIMAL_SEPARATOR_SYMBOL:
            aMonDecimalChar = getChar(pFormatStruct.szMonDecimalSep);
            if (aMonDecimalChar != 0) {
                DecimalFormatSymbols aDFS =
                    pFormat.getDecimalFormatSymbols();
                aDFS.setMonetaryDecimalSeparator(aMonDecimalChar);
                pFormat.setDecimalFormatSymbols(aDFS);
            }
            break;
        case PRE_POST_TEXT:
            // This rewraps whatever pattern is current, so it must run after the steps that set
            // the base pattern. Running it twice would add the texts twice.
            aPositiveFormat = getPositiveFormat(pFormat);
            aNegativeFormat = getNegativeFormat(pFormat);

            aPositiveFormat =
                    getString(pFormatStruct.szPrefixText) + aPositiveFormat +
                    getString(pFormatStruct.szPostfixText);

            aNegativeFormat =
                    getString(pFormatStruct.szPrefixText) + aNegativeFormat +
                    getString(pFormatStruct.szPostfixText);

            // The prefix and postfix texts are put around both subpatterns. For example, "#.#"
            // with prefix "x" and postfix "y" becomes "x#.#y;x-#.#y".
            pFormat.applyPattern(aPositiveFormat + ';' + aNegativeFormat);
            break;
        case USE_THOUSANDS:
            // A zero thousands character means no grouping is used. iLZero equal to 1 forces a
            // leading zero, as in "0.#".
            if (pFormatStruct.iLZero == 1) {
                if (aThousandChar == 0) {
                    // Applying a new pattern here discards the base pattern set by
                    // LEADING_ZERO_PATTERN, so this step must come before the prefix, postfix and
                    // symbol steps.
                    pFormat.applyPattern("0.#");
                } else {
                    pFormat.applyPattern("#,##0.#");
                }
            } else {
                if (aThousandChar == 0) {
                    pFormat.applyPattern("#.#");
                } else {
                    pFormat.applyPattern("#,###.#");
                }
            }
            break;
        // The percent sign is added to both halves of the current pattern. A DecimalFormat pattern
        // that contains '%' multiplies the value by 100 when formatting.
        case PERCENT_PATTERN:
            // Format strings have been set previously. Need to re-apply
            // them with the percent sign in the proper place.
            aPositiveFormat = getPositiveFormat(pFormat);
            aNegativeFormat = getNegativeFormat(pFormat);

            if (pFormatStruct.bPrefixPercentSymbol == 0) {
                aPositiveFormat += '%';
                aNegativeFormat += '%';
            } else {
                aPositiveFormat = '%' + aPositiveFormat;
                aNegativeFormat = '%' + aNegativeFormat;
            }

            pFormat.applyPattern(aPositiveFormat + ';' + aNegativeFormat);
            break;
        case LEADING_ZERO_PATTERN:
            if (pFormatStruct.iLZero == 1) {
                pFormat.applyPattern("0.#");
            } else {
                pFormat.applyPattern("#.#");
            }

            break;
        case EXPONENT_PATTERN:
            if (pFormatStruct.iLZero == 1) {
                pFormat.applyPattern("0.##E0");
            } else {
                pFormat.applyPattern("#.##E0");
            }

            break;
        case CURRENCY_FORMAT:
        // The format string will be set, along with the majority of the
        // currency symbols.
        
            // Have the format option pattern set first.
            // This will allow monetary symbols to be set.
            aPositiveCurrFormat = pFormatStruct.iPosCurr;
            aNegativeCurrFormat = pFormatStruct.iNegCurr;
            
            // This takes the positive subpattern of the current pattern, including any prefix
            // or postfix text, as the number body for both halves of the currency pattern.
            aPositiveFormat = getPositiveFormat(pFormat);

            aPositiveFormat =
                    getCurrencyPattern(aPositiveFormat, aPositiveCurrFormat,
                                       aNegativeCurrFormat);
            pFormat.applyPattern(aPositiveFormat);

            // Apply monetary symbol set.
            aMonThousandChar = getChar(pFormatStruct.szMonThousandSep);
            if (aMonThousandChar != 0) {
                DecimalFormatSymbols aDFS =
                    pFormat.getDecimalFormatSymbols();
                aDFS.setGroupingSeparator(aMonThousandChar);
                pFormat.setDecimalFormatSymbols(aDFS);
            }

            aMonDecimalChar = getChar(pFormatStruct.szMonDecimalSep);
            if (aMonDecimalChar != 0) {
                DecimalFormatSymbols aDFS =
                    pFormat.getDecimalFormatSymbols();
                // Currency formats put the monetary decimal character into the ordinary decimal
                // separator, which the pattern uses because it has no currency-specific separator.
                aDFS.setDecimalSeparator(aMonDecimalChar);
                pFormat.setDecimalFormatSymbols(aDFS);
            }

            aCurrSymbol = getString(pFormatStruct.szCurrency);
            if (aCurrSymbol != null) {
                DecimalFormatSymbols aDFS =
                    pFormat.getDecimalFormatSymbols();
                aDFS.setCurrencySymbol(aCurrSymbol);
                pFormat.setDecimalFormatSymbols(aDFS);

            }

            aNumDigits = pFormatStruct.iMonGrouping;
            // The monetary grouping size and currency digit count overwrite any grouping or
            // fraction settings applied earlier for this format.
            pFormat.setGroupingSize(aNumDigits);

            // set number of digits after the decimal separator
            pFormat.setMaximumFractionDigits(pFormatStruct.iCurrDigits);
            pFormat.setMinimumFractionDigits(pFormatStruct.iCurrDigits);

            break;
        }
    }

    /**
     * Gets the positive portion of the format pattern.
     *
     * @param pFormat the <code>PFJDecimalFormat</code> to modify.
     * @return the portion of the format pattern that corresponds to the positive value.
     */
    private static String getPositiveFormat(PFJDecimalFormat pFormat) {
        String aFormatPattern = pFormat.toPattern();

        // Only the first ';' is used, so any quoted ';' inside the pattern would split the pattern
        // at the wrong place.
        int aIndex = aFormatPattern.indexOf(';');

        if ( aIndex < 0 ) {
            return aFormatPattern;
        } else {
            return aFormatPattern.substring(0, aIndex);
        }
    }

    /**
     * Gets the negative portion of the format pattern.
     *
     * @param pFormat the <code>PFJDecimalFormat</code> to modify.
     * @return the portion of the format pattern that corresponds to the negative value.
     */
    private static String getNegativeFormat(PFJDecimalFormat pFormat) {
        String aFormatPattern = pFormat.toPattern();

        int aIndex = aFormatPattern.indexOf(';');

        if ( aIndex < 0 ) {
            // When there is no negative subpattern, a '-' is put in front of the positive pattern
            // to make one.
            return '-' + aFormatPattern;
        } else {
            return aFormatPattern.substring(aIndex + 1, aFormatPattern.length());
        }
    }

    /**
     * Gets the modified version of the input format string.
     *
     * @param format the input format string.
     * @param posCurrencyFormat the positive currency format code.
     * @param negCurrencyFormat the negative currency format code.
     * @return the new format string.
     */
    private static String getCurrencyPattern(String format,
                                             int posCurrencyFormat,
                                             int negCurrencyFormat) {
        // An empty pattern falls back to "#,##0".
        if ( format == null || format.length() == 0 ) {
            format = "#,##0";
        }

        // Currency sign placeholder of the decimal format pattern
        String aCurrencySymbol = "\u00a4";

        String aNewNegative = "";
        String aNewPositive = new String(format);

        // Codes outside 0 to 3 leave the positive pattern without a currency sign.
        switch ( posCurrencyFormat ) {
            case 0:
                aNewPositive = aCurrencySymbol + format;
                break;
            case 1:
                aNewPositive = format + aCurrencySymbol;
                break;
            case 2:
                aNewPositive = aCurrencySymbol + ' ' + format;
                break;
            case 3:
                aNewPositive = format + ' ' + aCurrencySymbol;
                break;
            }

        // Codes outside 0 to 15 leave the negative subpattern empty, so the result ends with ';'.
        switch ( negCurrencyFormat ) {
            case 0:
                aNewNegative = '(' + aCurrencySymbol + format + ')';
                break;
            case 1:
                // The leading minus sign marks the amount as negative.
                aNewNegative = '-' + aCurrencySymbol + format;
                break;
            case 2:
                aNewNegative = aCurrencySymbol + '-' + format;
                break;
            case 3:
                aNewNegative = aCurrencySymbol + format + '-';
                break;
            case 4:
                aNewNegative = '(' + format + aCurrencySymbol + ')';
                break;
            case 5:
                aNewNegative = '-' + format + aCurrencySymbol;
                break;
            case 6:
                aNewNegative = format + '-' + aCurrencySymbol;
                break;
            case 7:
                aNewNegative = format + aCurrencySymbol + '-';
                break;
            case 8:
                aNewNegative = '-' + format  + ' ' + aCurrencySymbol;
                break;
            case 9:
                aNewNegative = '-' + aCurrencySymbol + ' ' + format;
                break;
            case 10:
                aNewNegative = format + ' ' + aCurrencySymbol + '-';
                break;
            case 11:
                aNewNegative = aCurrencySymbol + ' ' + format + '-';
                break;
            case 12:
                aNewNegative = aCurrencySymbol + " -" + format;
                break;
            case 13:
                aNewNegative = format + "- " + aCurrencySymbol;
                break;
            case 14:
                aNewNegative = '(' + aCurrencySymbol + ' ' + format + ')';
                break;
            case 15:
                aNewNegative = '(' + format + ' ' + aCurrencySymbol + ')';
                break;
            }

        aNewPositive += ";" + aNewNegative;

        return aNewPositive;
        }

    /**
     * Converts a character array to a string
     *
     * @param szArray the array of char to be converted
     * @return String value
     */
    private static String getString(char[] szArray) {
        StringBuffer ret = new StringBuffer();
        int i = 0;
        // Reading stops at the first NUL character or at the end of the array. A null array throws
        // an exception.
        while((i < szArray.length ) && ( szArray[i] != 0 ) )
            ret.append(szArray[i++]);
        return ret.toString();
    }

    /**
     * Extracts the first char in a char array
     *
     * @param szArray the array of char to be converted
     * @return char value
     */
    private static char getChar(char[] szArray) {
        // A zero-length array throws an exception. A leading NUL returns 0, which callers treat as
        // "not set".
        return szArray[0];
    }

    /** Map of date patterns to index in patterns tables */
    final static Map<String, Integer> dateMap = new HashMap<String, Integer>(27);

    /** Number of date patterns */
    final static int dateTableSize = 9;

    /** Date patterns for month-day-year date orders, indexable from 0 to 8 */
    final static String[] dateTableMDY = {"MM.dd.yyyy", "M.d", "M.d.yy", "MM.dd.yy", "MMM.yy", "MMMM.yy",
                                        "MMMM.d.yyyy", "M.dd.yy", "MM.d.yy"};

    /** Date patterns for day-month-year date orders, indexable from 0 to 8 */
    final static String[] dateTableDMY = {"dd.MM.yyyy", "d.M", "d.M.yy", "dd.MM.yy", "MMM.yy", "MMMM.yy",
                                    "d.MMMM .yyyy", "dd.M.yy", "d.MM.yy"};

    /** Date patterns for year-month-day date orders, indexable from 0 to 8 */
    final static String[] dateTableYMD = {"yyyy.MM.dd", "M.d", "yy.M.d", "yy.MM.dd", "yy.MMM", "yy.MMMM",
                                    "yyyy.MMMM.d", "yy.M.dd", "yy.MM.d"};

    static {
        // The same index is shared by all three date orders, so map keys that are the same, such
        // as "M.d" or "MMM.yy", simply overwrite each other with the same value.
        for (int i = 0; i < 9; ++i) {
            dateMap.put(dateTableMDY[i], i);
            dateMap.put(dateTableDMY[i], i);
            dateMap.put(dateTableYMD[i], i);
        }
    }

    /** Find index in patterns table, given a pattern string.
      * Regular expressions in pattern are respected.
      * @param pattern The pattern to find.
      * @return The index of the pattern in the table, if found; null otherwise.
      */
    static Integer findDateIndex(String pattern) {
        // Strip quotes from single quoted characters.
        pattern = pattern.replaceAll("'.'", ".");
        Integer index = dateMap.get(pattern);
        if (null != index)
            return index;

        // trivial case may include regex characters
        for (String foundPattern : dateMap.keySet()) {
            // Table keys are used as regular expressions, so '.' in a key matches any single
            // character. HashMap iteration order is unspecified, so when several keys match, the
            // one chosen can vary.
            if (pattern.matches(foundPattern))
                return dateMap.get(foundPattern);
        }

        // treat periods in table patterns as arbitrary separators
        for (String foundPattern : dateMap.keySet()) {
            // Each '.' becomes ".+" here, so separators of any length match. For example, "MM - dd
            // - yyyy" matches index 0.
            if (pattern.matches(foundPattern.replaceAll("\\.", ".+")))
                return dateMap.get(foundPattern);
        }

        // handle unescaped long date pattern
        if (pattern.matches("d.+MMMM.+yyyy"))
            return 6;

        return null;
    }

    /**
     * Get the date/time formatting pattern using the DateFormat of the style and locale specified,
     * and the <code>toPattern()</code> function in the SimpleDateFormat class.
     *
     * @param style   The style of date or time formatting to use: DEFAULT, SHORT, MEDIUM, or LONG.
     * @param locale  The localization parameters to apply.
     * @return        The formatting pattern string.
     */
    static String getDatePattern(int style, Locale locale) {
        DateFormat dateFmt = DateFormat.getDateInstance(style, locale);
        if (dateFmt instanceof SimpleDateFormat) {
            return ((SimpleDateFormat) dateFmt).toPattern();
        } else {
            return "";
        }
    }

    /** Detect year-month-day order.
      * @param locale The localization parameters to apply.
      * @return True if the default date pattern implies y-m-d order.
      */
   static boolean isYMD(Locale locale) {
       // The match only checks that y appears before M and M before d in the locale's SHORT
       // pattern. A locale with no SimpleDateFormat gives "", which returns false.
       return getDatePattern(DateFormat.SHORT, locale).matches(".*y+.*M+.*d+.*");
    }

    /** Patch up a date pattern to have double month and day.
      * @param pattern The pattern to tweak.
      * @return The pattern with M+ and d+ tokens replaced with double.
      */
    static String doubleMD(String pattern) {
        // The M replacement runs before the d replacement. These helpers also change M or d
        // characters that appear inside quoted text.
        return pattern.replaceAll("M+", "MM").replaceAll("d+", "dd");
    }

    /** Patch up a date pattern to have single month and day.
      * @param pattern The pattern to tweak.
      * @return The pattern with M+ and d+ tokens replaced with single.
      */
    static String singleMD(String pattern) {
        return pattern.replaceAll("M+", "M").replaceAll("d+", "d");
    }
    
    /** Patch up a date pattern to have double month.
      * @param pattern The pattern to tweak.
      * @return The pattern with M+ token replaced with double.
      */
    static String doubleM(String pattern) {
        return pattern.replaceAll("M+", "MM");
    }

    /** Patch up a date pattern to have single month.
      * @param pattern The pattern to tweak.
      * @return The pattern with M+ token replaced with single.
      */
    static String singleM(String pattern) {
        return pattern.replaceAll("M+", "M");
    }

    /** Patch up a date pattern to have double day.
      * @param pattern The pattern to tweak.
      * @return The pattern with d+ token replaced with double.
      */
    static String doubleD(String pattern) {
        return pattern.replaceAll("d+", "dd");
    }

    /** Patch up a date pattern to have single day.
      * @param pattern The pattern to tweak.
      * @return The pattern with d+ token replaced with single.
      */
    static String singleD(String pattern) {
        return pattern.replaceAll("d+", "d");
    }
 
   /** Patch up a date pattern to have quadruple year.
      * @param pattern The pattern to tweak.
      * @return The pattern with y+ token replaced with quadruple.
      */
    static String quadY(String pattern) {
        return pattern.replaceAll("y+", "yyyy");
    }

   /** Patch up a date pattern to have double year.
      * @param pattern The pattern to tweak.
      * @return The pattern with y+ token replaced with double.
      */
    static String doubleY(String pattern) {
        return pattern.replaceAll("y+", "yy");
    }

    /**  Localize a date pattern with an Amigo cookie, using the given locale.  The pattern should be of short form, i.e. from DateFormat.getDateInstance(DateFormat.SHORT).
      * @param amigoPattern  The pattern that has an Amigo cookie.
      * @param locale        The locale to apply with the cookie to the original pattern.
      * @return              The new localized date pattern.
      */
    public static String localizeAmigoDatePattern(String amigoPattern, Locale locale) {
        assert(amigoPattern.startsWith(AmigoCustomDateCookie));

        // Remove name of custom date format
        String pattern = amigoPattern.substring(AmigoCustomDateCookie.length() + 1);

        // Split up datePattern and suffix time
        int patternstop = pattern.indexOf(')');
        String suffix = pattern.substring(patternstop + 1);
        Integer index = findDateIndex(pattern.substring(0, patternstop));

        // default to SHORT pattern
        String fmt = getDatePattern(DateFormat.SHORT, locale);

        if (null == index) {
            // unknown pattern type -- use the default pattern without the suffix
            assert(false);
            return fmt;
        }

        switch (index) {
        case 0: // MM.dd.yyyy
            // Force year to quadruple y.
            fmt = quadY(fmt);
            break;
        case 1: // M.d
            // take fewest y's, single M and d, no year
            String fmt2 = fmt.replaceAll("y+.", "");
            String fmt3 = fmt.replaceAll(".y+", "");
            // For example, with "M/d/yy", fmt2 is left as "M/d/yy" and fmt3 becomes "M/d", so
            // "M/d" is chosen.
            fmt = singleMD((fmt2.length() < fmt3.length()) ? fmt2 : fmt3);
            break;
        case 2: // M.d.yy
            // single M, D, Y
            fmt = singleMD(doubleY(fmt));
            break;
        case 3: // MM.dd.yy
            // force double M, D, default Latin Y
            assert(false);
            fmt = doubleMD(doubleY(fmt));
            break;
        case 4: // MMM.yy
            // Force year first for YMD.
            if (isYMD(locale)) {
                // The literal '-' separators ignore the locale's own separator.
                fmt = "yy-MMM";
            } else {
                fmt = "MMM-yy";
            }
            break;
        case 5: // MMMM.yy
            // Force year first for YMD.
            if (isYMD(locale)) {
                fmt = "yy-MMMM";
            } else {
                fmt = "MMMM-yy";
            }
            break;
        case 6: // MMMM.d.yyyy
            // Default LONG
            assert(false);
            fmt = getDatePattern(DateFormat.LONG, locale);
            break;
        case 7: // M.dd.yy
            // force single M, double D, Latin Y
            fmt = singleM(doubleD(doubleY(fmt)));
            break;
        case 8: // MM.d.yy
            // force double M, single D, defaulted Y
            assert(false);
            fmt = singleD(doubleM(doubleY(fmt)));
            break;
        }

        // Reconstruct guaranteed localized date pattern, with the suffix time part.
        return fmt+suffix;
    }

    /**
     * Return the date style for the given date pattern.
     *
     * @param datePattern the date pattern
     * @return integer date style, or -1 for a custom pattern
     */
    static int getDateStyle(String datePattern) {

        Integer index = findDateIndex(datePattern);

        // An unrecognised pattern falls back to SHORT. With assertions enabled, it fails here
        // instead.
        if (null == index) {
            assert(false);
            // unknown, just use SHORT
            return DateFormat.SHORT;
        }

        // Only index 3 (SHORT) and index 6 (LONG) map to a built-in style. Every other index
        // returns -1, which callers turn into a custom Amigo pattern.
        switch (index) {
        case 3: // MM-dd-yy
            return DateFormat.SHORT;
        case 6:
            return DateFormat.LONG;
        case 0: // Y-M-d
        case 1: // M.d
        case 2: // M-d-y
        case 4: // MMM-yy
        case 5: // MMMM-yy
        case 7: // M.dd.yy
        case 8: // MM.d.yy
        default:
            return -1;
        }
    }

    /**
     * Return the time style for the given time pattern.
     *
     * @param pattern the time pattern
     * @return integer time style
     */
    static int getTimeStyle(String pattern) {
        // Any pattern that contains seconds gets the LONG time style. All other patterns get
        // SHORT.
        return (pattern.contains("ss")) ? DateFormat.LONG : DateFormat.SHORT;
    }
}
