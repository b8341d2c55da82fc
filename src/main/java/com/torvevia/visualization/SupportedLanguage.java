package com.torvevia.visualization;

import java.util.StringTokenizer;

/** Languages supported by the API */
public final class SupportedLanguage {
    private SupportedLanguage() {}

    /**
     * unknown 
     */
    public final static int UNKNOWN = 0x000;
    /**
     * java
     */
    public final static int JAVA = 0x001;
    /**
     * net
     */
    public final static int DOTNET = 0x002;
    /**
     * c++
     */
    public final static int CPLUSPLUS = 0x004;

    static public int fromString(String s) {
        int res = UNKNOWN;
        // Lowercasing has no effect on the result because every comparison ignores case. "DOTNET"
        // maps to DOTNET; unrecognised text maps to UNKNOWN.
        s = s.toLowerCase();
        if(s.compareToIgnoreCase("java")==0) {
            res = JAVA;
        } else if (s.compareToIgnoreCase("dotNet")==0) {
            res = DOTNET;
        } else if (s.compareToIgnoreCase("cplusplus")==0) {
            res = CPLUSPLUS;
        }
        return res;
    }

    /**
     * Decodes a "|"-separated list of languages, e.g. "java|dotNet".
     * @param value the list of languages
     * @return the mask of the languages
     */
    public static int decodeStringMask(String value) {
        int suppLangs = 0;
        StringTokenizer st = new StringTokenizer(value, "|");
        while (st.hasMoreElements()) {
            // Flags are summed rather than or-ed, so a language listed twice is counted twice.
            suppLangs += fromString(st.nextToken());
        }
        return suppLangs;
    }
}
