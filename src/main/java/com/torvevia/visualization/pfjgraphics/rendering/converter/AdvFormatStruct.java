package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Format settings held as flat fields and fixed-size char arrays; the field comments name a
 * "Z...Struc" source struct for each group.
 */
public class AdvFormatStruct {
    public int formatType;

    //ZNumberformatStruc Members
    public int iLZero;
    public int iDigits;
    public int iGrouping;
    public int iNegNumber;
    /**
     * The char arrays have fixed lengths, so text that fills an array completely has no room left
     * for a '\0' end marker.
     */
    public char[] szScientificSymbol = new char[3];
    /**
     * The "4 + n" sizing comments are kept as they stand; the arrays hold five chars.
     */
    public char[] szDecimal = new char[5];  // 4 + n
    public char[] szThousand = new char[5]; // 4 + n
    
    //ZCurrencyFormatStruc - most strings 4 + n
    public int iCurrDigits;
    public int iMonGrouping;
    public int iNegCurr;
    public int iPosCurr;
    public char[] szCurrency = new char[5];
    public char[] szMonDecimalSep = new char[5];
    public char[] szMonThousandSep = new char[5];
    
    //ZDateTimeFormatStruc
    public char[] szTimeFormat = new char[32];
    public char[] szDateFormat = new char[32];

    // advanced formatting info
    public int alternateFormatType = 0; 
    public boolean isPercentGraph = false;
    /**
     * -1 sits outside the format constants below, so it marks that no standard format is set.
     */
    public int stdFormat = -1;
    
    public char[] szPrefixText = new char[20];
    public char[] szPostfixText = new char[20];
    public char[] szNumColor = new char[20];
    public char[] szNegColor = new char[20];
    public char[] szZeroColor = new char[20];
    public short bPrefixPercentSymbol;

    // set to 10^(dScalefactor) for scalefact. Hence val/(10^(dScalefactor)) is str value
    public double dScaleFactor;
    public short bNoNegSign;
        
    public int localeID;
    
    /** holds the custom format */
    public char[] szCustomFormat = new char[256];
    
    //###################constants#############################
    // key to indicate format has no number formatting at all
    public static final int NoFormat = 0;
    // Standard format ==> values for ZGuardianStandardFormat
    public static final int GeneralFormat = 1;
    public static final int NumberFormat = 2;
    public static final int ScientificFormat = 3;
    public static final int PercentFormat = 4;
    public static final int FractionFormat = 5;
    public static final int CurrencyFormat = 6;
    public static final int DateFormat = 7;
    public static final int TimeFormat = 8;
    public static final int DateTimeFormat = 9;
    public static final int ZipCodeFormat = 10;
    public static final int ZipCodePlus4Format = 11;
    public static final int SSNFormat = 12;
    public static final int PhoneFormat = 13;
    public static final int TextFormat = 14;

    /** custom format */
    public static final int CustomFormat = 15;


    /**
     * Determines whether the format is always localized or not.
     * @return true if the locale id is 0x0400 or 0x0800
     */
    public boolean isAlwaysLocalized() {
        // Only these two locale ids count as always localized; every other id, 0 included, returns
        // false.
        return ( localeID == 0x0400 || localeID == 0x0800 );
    }
}
