/*
 * Builds a fixed table of Tag3TF values, one per public static final field, each from a string
 * that spells out the field's own name and two short numbers. The class has no methods and no
 * mutable state, and the JVM creates each instance once, in source order, when it first
 * initializes the class. The class has no access modifier, so only code in the same package can
 * name it, even though the fields are public. Fields are grouped by name prefix rather than by
 * numeric order. A few first numbers repeat across groups (6090, 14000, 14001, 14002), so the
 * first number alone does not pick out one field here.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

/**
 * Constants of the tags used in the 3TF format.
 */
class Tags3TF {

  /**
   * This is the only field passing -1 for both numbers. Every other first number in this class
   * lies between 1000 and 19007, so this pair matches no code declared below. The (short) casts
   * throughout turn each int literal into a short, and a cast narrows by wrapping: a literal such
   * as 40000 would silently become 40000 - 65536 = -25536. The string argument is not tied to the
   * field name by the compiler, so renaming a field leaves the old text in place unless it is
   * edited too.
   */
  public static final Tag3TF TAG_NONE                        = new Tag3TF("TAG_NONE", (short)-1, (short)-1);
  /**
   * From here to 3021 the DLOOK title and header fields come in R/C pairs on consecutive codes,
   * with the R field on the even code and the C field on the odd one (3004/3005 up to 3020/3021).
   * All of them pass 2 as the second number.
   */
  public static final Tag3TF TAG_DLOOK_RTITLE                = new Tag3TF("TAG_DLOOK_RTITLE", (short)3004, (short)2);
  public static final Tag3TF TAG_DLOOK_CTITLE                = new Tag3TF("TAG_DLOOK_CTITLE", (short)3005, (short)2);
  public static final Tag3TF TAG_DLOOK_RSUBTITLE             = new Tag3TF("TAG_DLOOK_RSUBTITLE", (short)3006, (short)2);
  public static final Tag3TF TAG_DLOOK_CSUBTITLE             = new Tag3TF("TAG_DLOOK_CSUBTITLE", (short)3007, (short)2);
  public static final Tag3TF TAG_DLOOK_RFOOTNOTE             = new Tag3TF("TAG_DLOOK_RFOOTNOTE", (short)3008, (short)2);
  public static final Tag3TF TAG_DLOOK_CFOOTNOTE             = new Tag3TF("TAG_DLOOK_CFOOTNOTE", (short)3009, (short)2);
  public static final Tag3TF TAG_DLOOK_RSERIESTITLE          = new Tag3TF("TAG_DLOOK_RSERIESTITLE", (short)3010, (short)2);
  public static final Tag3TF TAG_DLOOK_CSERIESTITLE          = new Tag3TF("TAG_DLOOK_CSERIESTITLE", (short)3011, (short)2);
  public static final Tag3TF TAG_DLOOK_RGROUPSTITLE          = new Tag3TF("TAG_DLOOK_RGROUPSTITLE", (short)3012, (short)2);
  public static final Tag3TF TAG_DLOOK_CGROUPSTITLE          = new Tag3TF("TAG_DLOOK_CGROUPSTITLE", (short)3013, (short)2);
  public static final Tag3TF TAG_DLOOK_RY1TITLE              = new Tag3TF("TAG_DLOOK_RY1TITLE", (short)3014, (short)2);
  public static final Tag3TF TAG_DLOOK_CY1TITLE              = new Tag3TF("TAG_DLOOK_CY1TITLE", (short)3015, (short)2);
  public static final Tag3TF TAG_DLOOK_RY2TITLE              = new Tag3TF("TAG_DLOOK_RY2TITLE", (short)3016, (short)2);
  public static final Tag3TF TAG_DLOOK_CY2TITLE              = new Tag3TF("TAG_DLOOK_CY2TITLE", (short)3017, (short)2);
  public static final Tag3TF TAG_DLOOK_RSERIESHEADER         = new Tag3TF("TAG_DLOOK_RSERIESHEADER", (short)3018, (short)2);
  public static final Tag3TF TAG_DLOOK_CSERIESHEADER         = new Tag3TF("TAG_DLOOK_CSERIESHEADER", (short)3019, (short)2);
  public static final Tag3TF TAG_DLOOK_RGROUPSHEADER         = new Tag3TF("TAG_DLOOK_RGROUPSHEADER", (short)3020, (short)2);
  public static final Tag3TF TAG_DLOOK_CGROUPSHEADER         = new Tag3TF("TAG_DLOOK_CGROUPSHEADER", (short)3021, (short)2);
  public static final Tag3TF TAG_DLOOK_BAXISSWAP             = new Tag3TF("TAG_DLOOK_BAXISSWAP", (short)3022, (short)2); // 3022
  public static final Tag3TF TAG_DLOOK_BROWREVERSE           = new Tag3TF("TAG_DLOOK_BROWREVERSE", (short)3023, (short)2);
  public static final Tag3TF TAG_DLOOK_BCOLREVERSE           = new Tag3TF("TAG_DLOOK_BCOLREVERSE", (short)3024, (short)2);
  /**
   * NSTDFORMATSUM and NSTDFORMATLBL take 3025 and 3026, which close the unbroken 3004–3026 run;
   * the next two fields leave that run.
   */
  public static final Tag3TF TAG_DLOOK_NSTDFORMATSUM         = new Tag3TF("TAG_DLOOK_NSTDFORMATSUM", (short)3025, (short)2);
  public static final Tag3TF TAG_DLOOK_NSTDFORMATLBL         = new Tag3TF("TAG_DLOOK_NSTDFORMATLBL", (short)3026, (short)2);
  /**
   * Declaration order is not numeric order: 3036 is declared before 3031 and 3000. Anything that
   * needs these tags sorted by code has to sort them itself rather than follow field order.
   */
  public static final Tag3TF TAG_DLOOK_NDATAFORMATID         = new Tag3TF("TAG_DLOOK_NDATAFORMATID", (short)3036, (short)2);
  public static final Tag3TF TAG_DLOOK_BVERTFORMAT           = new Tag3TF("TAG_DLOOK_BVERTFORMAT", (short)3031, (short)2);
  /**
   * BCOMPLEXDATARANGE takes 3000, the lowest DLOOK code, below the 3004 where the title pairs
   * start.
   */
  public static final Tag3TF TAG_DLOOK_BCOMPLEXDATARANGE     = new Tag3TF("TAG_DLOOK_BCOMPLEXDATARANGE", (short)3000, (short)2);

  /**
   * BXYY at 3057 stands apart from the 3000–3036 codes. The Y3 and Y4 title pairs that follow move
   * to the 4000s and flip the parity used above: the C field holds the even code (4040, 4050) and
   * the R field the odd one (4039, 4049), with C declared first.
   */
  public static final Tag3TF TAG_DLOOK_BXYY                  = new Tag3TF("TAG_DLOOK_BXYY", (short)3057, (short)2);
  public static final Tag3TF TAG_DLOOK_CY3TITLE              = new Tag3TF("TAG_DLOOK_CY3TITLE", (short)4040, (short)2);
  public static final Tag3TF TAG_DLOOK_RY3TITLE              = new Tag3TF("TAG_DLOOK_RY3TITLE", (short)4039, (short)2);
  public static final Tag3TF TAG_DLOOK_CY4TITLE              = new Tag3TF("TAG_DLOOK_CY4TITLE", (short)4050, (short)2);
  public static final Tag3TF TAG_DLOOK_RY4TITLE              = new Tag3TF("TAG_DLOOK_RY4TITLE", (short)4049, (short)2);

  /**
   * TCLOOK fields use 4000–4002, 4006–4009 and 4028–4029, all with 2 as the second number. Codes
   * 4003–4005 are not assigned anywhere in this class. The 4034 and 4044 codes further down belong
   * to the Y3/Y4 show-title flags.
   */
  public static final Tag3TF TAG_TCLOOK_STRIPESTYLE          = new Tag3TF("TAG_TCLOOK_STRIPESTYLE", (short)4000, (short)2);
  public static final Tag3TF TAG_TCLOOK_BUNIFORMCOLS         = new Tag3TF("TAG_TCLOOK_BUNIFORMCOLS", (short)4001, (short)2);
  public static final Tag3TF TAG_TCLOOK_BUNIFORMROWS         = new Tag3TF("TAG_TCLOOK_BUNIFORMROWS", (short)4002, (short)2);
  public static final Tag3TF TAG_TCLOOK_NACTIVESTRIPES       = new Tag3TF("TAG_TCLOOK_NACTIVESTRIPES", (short)4006, (short)2);
  public static final Tag3TF TAG_TCLOOK_NCOLORSKIP           = new Tag3TF("TAG_TCLOOK_NCOLORSKIP", (short)4007, (short)2);
  public static final Tag3TF TAG_TCLOOK_NLINESKIP            = new Tag3TF("TAG_TCLOOK_NLINESKIP", (short)4008, (short)2);
  public static final Tag3TF TAG_TCLOOK_BEXTENDEDSTRIPES     = new Tag3TF("TAG_TCLOOK_BEXTENDEDSTRIPES", (short)4009, (short)2);
  public static final Tag3TF TAG_TCLOOK_BROWMARKERS          = new Tag3TF("TAG_TCLOOK_BROWMARKERS", (short)4028, (short)2);
  public static final Tag3TF TAG_TCLOOK_BCOLMARKERS          = new Tag3TF("TAG_TCLOOK_BCOLMARKERS", (short)4029, (short)2);
  /**
   * This is the only field in the 5000 range; like the TCLOOK fields, its second number is 2.
   */
  public static final Tag3TF TAG_TEXTOBJECT_NTCTEXTS         = new Tag3TF("TAG_TEXTOBJECT_NTCTEXTS", (short)5000, (short)2);

  /**
   * LOOK codes 2001–2006 run consecutively in declaration order. SZTYPE is the one among these six
   * whose second number is 16 instead of 2.
   */
  public static final Tag3TF TAG_LOOK_NGRAPHTYPE             = new Tag3TF("TAG_LOOK_NGRAPHTYPE", (short)2001, (short)2);
  public static final Tag3TF TAG_LOOK_SZTYPE                 = new Tag3TF("TAG_LOOK_SZTYPE", (short)2002, (short)16);
  public static final Tag3TF TAG_LOOK_SUBTYPE                = new Tag3TF("TAG_LOOK_SUBTYPE", (short)2003, (short)2);
  public static final Tag3TF TAG_LOOK_BISDUALY               = new Tag3TF("TAG_LOOK_BISDUALY", (short)2004, (short)2);
  public static final Tag3TF TAG_LOOK_BISBIPOLAR             = new Tag3TF("TAG_LOOK_BISBIPOLAR", (short)2005, (short)2);
  public static final Tag3TF TAG_LOOK_NAREA                  = new Tag3TF("TAG_LOOK_NAREA", (short)2006, (short)2);
  /**
   * From here the LOOK codes jump around (2096, 2036, 2030, then 12162, 2010, 2055), so a field's
   * position in the source says nothing about its code.
   */
  public static final Tag3TF TAG_LOOK_BFROMZERO              = new Tag3TF("TAG_LOOK_BFROMZERO", (short)2096, (short)2);
  public static final Tag3TF TAG_LOOK_BCOLORBYROW            = new Tag3TF("TAG_LOOK_BCOLORBYROW", (short)2036, (short)2);
  public static final Tag3TF TAG_LOOK_BLEGENDWANTED          = new Tag3TF("TAG_LOOK_BLEGENDWANTED", (short)2030, (short)2);
  /**
   * This is the only field in this run without the LOOK_ prefix. Its 12162 sits next to 12163 and
   * 12164, used by the two MANUALPICTOGRAPHSCALE fields near the end of the class, rather than
   * beside the 2000s codes around it.
   */
  public static final Tag3TF TAG_B3DLEGENDWANTED             = new Tag3TF("TAG_B3DLEGENDWANTED", (short)12162, (short)2);
  public static final Tag3TF TAG_LOOK_NLINE                  = new Tag3TF("TAG_LOOK_NLINE", (short)2010, (short)2);
  public static final Tag3TF TAG_LOOK_ERISERSHAPE            = new Tag3TF("TAG_LOOK_ERISERSHAPE", (short)2055, (short)2);
  public static final Tag3TF TAG_LOOK_NLEGENDELEMENTS        = new Tag3TF("TAG_LOOK_NLEGENDELEMENTS", (short)2034, (short)2);
  public static final Tag3TF TAG_LOOK_NLEGENDLAYOUT          = new Tag3TF("TAG_LOOK_NLEGENDLAYOUT", (short)2035, (short)2);
  /**
   * BUNIFORMRISERBORDERS and BUNIFORMRISERSHAPES take 2137 and 2138, directly above the 2136 of
   * NCURCOLOR, which is declared further down.
   */
  public static final Tag3TF TAG_LOOK_BUNIFORMRISERBORDERS   = new Tag3TF("TAG_LOOK_BUNIFORMRISERBORDERS", (short)2137, (short)2);
  public static final Tag3TF TAG_LOOK_BUNIFORMRISERSHAPES    = new Tag3TF("TAG_LOOK_BUNIFORMRISERSHAPES", (short)2138, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWERRORBARS         = new Tag3TF("TAG_LOOK_BSHOWERRORBARS", (short)2128, (short)2);
  /**
   * The X variant takes 2187 while BSHOWERRORBARS takes 2128, so the pair is not adjacent by code
   * even though they are declared together. NERRORBARSIZE and the two QDRLABELS fields below
   * continue from 2129 to 2131.
   */
  public static final Tag3TF TAG_LOOK_BSHOWERRORBARS_X       = new Tag3TF("TAG_LOOK_BSHOWERRORBARS_X",
    (short)2187, (short)2);
  public static final Tag3TF TAG_LOOK_NERRORBARSIZE          = new Tag3TF("TAG_LOOK_NERRORBARSIZE", (short)2129, (short)2);
  public static final Tag3TF TAG_LOOK_NSHOWQDRLABELS         = new Tag3TF("TAG_LOOK_NSHOWQDRLABELS", (short)2130, (short)2);
  public static final Tag3TF TAG_LOOK_NAUTOFITQDRLABELS      = new Tag3TF("TAG_LOOK_NAUTOFITQDRLABELS", (short)2131, (short)2);

  /**
   * ADV3D_FLAGS at 2180 is the only ADV3D field with 4 as its second number, and ADV3D_TEMP at
   * 2181 follows it. The remaining ADV3D fields start over at 2161.
   */
  public static final Tag3TF TAG_LOOK_ADV3D_FLAGS            = new Tag3TF("TAG_LOOK_ADV3D_FLAGS",
    (short)2180, (short)4);
  public static final Tag3TF TAG_LOOK_ADV3D_TEMP             = new Tag3TF("TAG_LOOK_ADV3D_TEMP",
    (short)2181, (short)2);
    
  /**
   * DO3DCHART through HIFIOBJS take the unbroken run 2161–2164, each with second number 2.
   */
  public static final Tag3TF TAG_LOOK_ADV3D_DO3DCHART        = new Tag3TF("TAG_LOOK_ADV3D_DO3DCHART",
    (short)2161, (short)2);

  public static final Tag3TF TAG_LOOK_ADV3D_DO3DTITLES       = new Tag3TF("TAG_LOOK_ADV3D_DO3DTITLES",
    (short)2162, (short)2);

  public static final Tag3TF TAG_LOOK_ADV3D_ANTIALIAS        = new Tag3TF("TAG_LOOK_ADV3D_ANTIALIAS",
    (short)2163, (short)2);
    
  public static final Tag3TF TAG_LOOK_ADV3D_HIFIOBJS         = new Tag3TF("TAG_LOOK_ADV3D_HIFIOBJS",
    (short)2164, (short)2);
    
  /**
   * AMBIENT and the six 2D fields after it take 2171–2177 and all pass 8. 2DDOFRAMEFOOT and
   * 2DDOMARGINS close the run at 2178 and 2179 with 2. Codes 2165–2170 are not assigned anywhere
   * in this class.
   */
  public static final Tag3TF TAG_LOOK_ADV3D_AMBIENT          = new Tag3TF("TAG_LOOK_ADV3D_AMBIENT",
    (short)2171, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_2DDEPTHLEGEND    = new Tag3TF("TAG_LOOK_ADV3D_2DDEPTHLEGEND",
    (short)2172, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_2DDEPTHFRAME     = new Tag3TF("TAG_LOOK_ADV3D_2DDEPTHFRAME",
    (short)2173, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_2DDEPTHDATA      = new Tag3TF("TAG_LOOK_ADV3D_2DDEPTHDATA",
    (short)2174, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_2DXPOS           = new Tag3TF("TAG_LOOK_ADV3D_2DXPOS",
    (short)2175, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_2DYPOS           = new Tag3TF("TAG_LOOK_ADV3D_2DYPOS",
    (short)2176, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_2DDISTANCE       = new Tag3TF("TAG_LOOK_ADV3D_2DDISTANCE",
    (short)2177, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_2DDOFRAMEFOOT    = new Tag3TF("TAG_LOOK_ADV3D_2DDOFRAMEFOOT",
    (short)2178, (short)2);
    
  public static final Tag3TF TAG_LOOK_ADV3D_2DDOMARGINS      = new Tag3TF("TAG_LOOK_ADV3D_2DDOMARGINS",
    (short)2179, (short)2);
    
  /**
   * DROPSHADOW opens a second ADV3D run at 2190 that continues without gaps to ROUNDING at 2200.
   * In it the second number switches field by field: 2 for 2190, 8 for 2191–2193, 2 for 2194–2196,
   * 8 for 2197, 2 for 2198, and 8 for 2199 and 2200. Copy both numbers with care when cloning a
   * neighbouring line.
   */
  public static final Tag3TF TAG_LOOK_ADV3D_DROPSHADOW       = new Tag3TF("TAG_LOOK_ADV3D_DROPSHADOW",
    (short)2190, (short)2);
    
  public static final Tag3TF TAG_LOOK_ADV3D_MATAMBIENT       = new Tag3TF("TAG_LOOK_ADV3D_MATAMBIENT",
    (short)2191, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_MATGLOW          = new Tag3TF("TAG_LOOK_ADV3D_MATGLOW",
    (short)2192, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_RADIOSITY        = new Tag3TF("TAG_LOOK_ADV3D_RADIOSITY",
    (short)2193, (short)8);
    
  public static final Tag3TF TAG_LOOK_ADV3D_PFEELERTYPE      = new Tag3TF("TAG_LOOK_ADV3D_PFEELERTYPE",
    (short)2194, (short)2);
    
  public static final Tag3TF TAG_LOOK_ADV3D_PEDGETYPE        = new Tag3TF("TAG_LOOK_ADV3D_PEDGETYPE",
    (short)2195, (short)2);

  public static final Tag3TF TAG_LOOK_ADV3D_PTINTLABELS      = new Tag3TF("TAG_LOOK_ADV3D_PTINTLABELS",
    (short)2196, (short)2);
  public static final Tag3TF TAG_LOOK_ADV3D_PFACECAMERA      = new Tag3TF("TAG_LOOK_ADV3D_PFACECAMERA",
    (short)2197, (short)8);
  public static final Tag3TF TAG_LOOK_ADV3D_LOFTSHAPE        = new Tag3TF("TAG_LOOK_ADV3D_LOFTSHAPE",
    (short)2198, (short)2);
  public static final Tag3TF TAG_LOOK_ADV3D_LOFTTWIST        = new Tag3TF("TAG_LOOK_ADV3D_LOFTTWIST",
    (short)2199, (short)8);
  public static final Tag3TF TAG_LOOK_ADV3D_ROUNDING         = new Tag3TF("TAG_LOOK_ADV3D_ROUNDING",
    (short)2200, (short)8);

  /**
   * NCURCOLOR at 2136 sits just below the 2137/2138 pair declared earlier in the class.
   */
  public static final Tag3TF TAG_LOOK_NCURCOLOR              = new Tag3TF("TAG_LOOK_NCURCOLOR", (short)2136, (short)2);

  /**
   * NTCBOXES (2123) and NTCFONTS (2126) leave 2124 and 2125 unassigned in this class. From here
   * down to NRISERTHICK the codes fall roughly from 2126 to 2056 in declaration order. XPAN and
   * YPAN are declared in reverse order of their codes, 2104 and 2105.
   */
  public static final Tag3TF TAG_LOOK_NTCBOXES               = new Tag3TF("TAG_LOOK_NTCBOXES", (short)2123, (short)2);
  public static final Tag3TF TAG_LOOK_NTCFONTS               = new Tag3TF("TAG_LOOK_NTCFONTS", (short)2126, (short)2);
  public static final Tag3TF TAG_LOOK_BAUTOSHADECUBE         = new Tag3TF("TAG_LOOK_BAUTOSHADECUBE", (short)2118, (short)2);
  public static final Tag3TF TAG_LOOK_BAUTOSHADERISERS       = new Tag3TF("TAG_LOOK_BAUTOSHADERISERS", (short)2119, (short)2);
  public static final Tag3TF TAG_LOOK_PICTQUALITY            = new Tag3TF("TAG_LOOK_PICTQUALITY", (short)2116, (short)2);
  /**
   * In this stretch only GRID3D (18), SHOWWALL (6), NRISERTHICK (6) and ISOVALUE (4) pass a second
   * number other than 2.
   */
  public static final Tag3TF TAG_LOOK_GRID3D                 = new Tag3TF("TAG_LOOK_GRID3D", (short)2103, (short)18);
  public static final Tag3TF TAG_LOOK_YPAN                   = new Tag3TF("TAG_LOOK_YPAN", (short)2105, (short)2);
  public static final Tag3TF TAG_LOOK_XPAN                   = new Tag3TF("TAG_LOOK_XPAN", (short)2104, (short)2);
  public static final Tag3TF TAG_LOOK_WIREFRAME              = new Tag3TF("TAG_LOOK_WIREFRAME", (short)2102, (short)2);
  public static final Tag3TF TAG_LOOK_WANTAUTOFIT            = new Tag3TF("TAG_LOOK_WANTAUTOFIT", (short)2114, (short)2);
  public static final Tag3TF TAG_LOOK_TEXTQUALITY            = new Tag3TF("TAG_LOOK_TEXTQUALITY", (short)2113, (short)2);
  public static final Tag3TF TAG_LOOK_SHOWWALL               = new Tag3TF("TAG_LOOK_SHOWWALL", (short)2101, (short)6);
  /**
   * NMARKERSIZE down to NRISERTHICK take 2060 to 2056 in strictly descending order, one code per
   * line.
   */
  public static final Tag3TF TAG_LOOK_NMARKERSIZE            = new Tag3TF("TAG_LOOK_NMARKERSIZE", (short)2060, (short)2);
  public static final Tag3TF TAG_LOOK_NENDGRPTHICK           = new Tag3TF("TAG_LOOK_NENDGRPTHICK", (short)2059, (short)2);
  public static final Tag3TF TAG_LOOK_NINTRAGRPTHICK         = new Tag3TF("TAG_LOOK_NINTRAGRPTHICK", (short)2058, (short)2);
  public static final Tag3TF TAG_LOOK_NINTERGRPTHICK         = new Tag3TF("TAG_LOOK_NINTERGRPTHICK", (short)2057, (short)2);
  public static final Tag3TF TAG_LOOK_NRISERTHICK            = new Tag3TF("TAG_LOOK_NRISERTHICK", (short)2056, (short)6);
  /**
   * ISSAFEANGLE, ISOVALUE and GRAPHBYWHAT take 2109, 2112 and 2111, and DRAWBASE takes 2090. Code
   * 2110 is not assigned anywhere in this class.
   */
  public static final Tag3TF TAG_LOOK_ISSAFEANGLE            = new Tag3TF("TAG_LOOK_ISSAFEANGLE", (short)2109, (short)2);
  public static final Tag3TF TAG_LOOK_ISOVALUE               = new Tag3TF("TAG_LOOK_ISOVALUE", (short)2112, (short)4);
  public static final Tag3TF TAG_LOOK_GRAPHBYWHAT            = new Tag3TF("TAG_LOOK_GRAPHBYWHAT", (short)2111, (short)2);
  public static final Tag3TF TAG_LOOK_DRAWBASE               = new Tag3TF("TAG_LOOK_DRAWBASE", (short)2090, (short)2);

  /**
   * LOCK_O1LABELSIZE takes 2246 with second number 6 and belongs by code with the 2235–2247 fields
   * further down. The fields after it switch to the 1054–1069 range without a LOOK or GRAPH
   * prefix.
   */
  public static final Tag3TF TAG_LOCK_O1LABELSIZE            = new Tag3TF("TAG_LOCK_O1LABELSIZE", (short)2246, (short)6);
  public static final Tag3TF TAG_LOCKED_LEGEND               = new Tag3TF("TAG_LOCKED_LEGEND", (short)1060, (short)2);
  /**
   * The legend, quality-axis, split and encoding fields take 1061–1064, 1056, 1057, 1054 and 1069.
   * The progression-arrow pair, SERIES_LABELS_ON_CHART, LOCKEDSIZE and the three on-top and
   * connection-line fields near the end fill the rest. Together they use every code from 1054 to
   * 1069 exactly once.
   */
  public static final Tag3TF TAG_DEFAULT_LEGEND_POSITION     = new Tag3TF("TAG_DEFAULT_LEGEND_POSITION", (short)1061, (short)2);
  public static final Tag3TF TAG_SHOW_QUALITYAXIS_Y1         = new Tag3TF("TAG_SHOW_QUALITYAXIS_Y1", (short)1062, (short)2);
  public static final Tag3TF TAG_SHOW_QUALITYAXIS_Y2         = new Tag3TF("TAG_SHOW_QUALITYAXIS_Y2", (short)1063, (short)2);
  public static final Tag3TF TAG_SHOW_QUALITYAXIS_X          = new Tag3TF("TAG_SHOW_QUALITYAXIS_X", (short)1064, (short)2);
  public static final Tag3TF TAG_LEGEND_MARKER_ORIENTATION   = new Tag3TF("TAG_LEGEND_MARKER_ORIENTATION", (short)1056, (short)2);
  public static final Tag3TF TAG_LEGEND_ROWS                 = new Tag3TF("TAG_LEGEND_ROWS", (short)1057, (short)2);
  public static final Tag3TF TAG_SPLITY_POSITION             = new Tag3TF("TAG_SPLITY_POSITION", (short)1054, (short)2);
  public static final Tag3TF TAG_STRING_ENCODING             = new Tag3TF("TAG_STRING_ENCODING", (short)1069, (short)2);
  
  /**
   * PIE_EXTRUSION_MODE at 12500 is the highest code in the 12000s here and interrupts the
   * 1054–1069 run it is declared among.
   */
  public static final Tag3TF TAG_PIE_EXTRUSION_MODE          = new Tag3TF("TAG_PIE_EXTRUSION_MODE", (short)12500, (short)2);
  public static final Tag3TF TAG_REVERSE_PROGRESSION_ARROW   = new Tag3TF("TAG_REVERSE_PROGRESSION_ARROW", (short)1067, (short)2);
  public static final Tag3TF TAG_SHOW_PROGRESSION_ARROW      = new Tag3TF("TAG_SHOW_PROGRESSION_ARROW", (short)1066, (short)2);
  public static final Tag3TF TAG_SERIES_LABELS_ON_CHART      = new Tag3TF("TAG_SERIES_LABELS_ON_CHART", (short)1058, (short)2);
  public static final Tag3TF TAG_LOCKEDSIZE                  = new Tag3TF("TAG_LOCKEDSIZE", (short)1055, (short)2);
  /**
   * DMATRIXTYPE (6014) and FMATRIXTYPE (6013) are the only two fields whose second number is 100,
   * and they are declared in reverse order of their codes.
   */
  public static final Tag3TF TAG_DMATRIXTYPE                 = new Tag3TF("TAG_DMATRIXTYPE", (short)6014, (short)100);
  public static final Tag3TF TAG_FMATRIXTYPE                 = new Tag3TF("TAG_FMATRIXTYPE", (short)6013, (short)100);
  /**
   * The struct fields from here to POINT2D use codes 6015–6019, with MINICOLORMODELSTRUCT set
   * apart at 6082. Their second numbers vary per type (18, 34, 20, 18, 46, 8) with no rule visible
   * here.
   */
  public static final Tag3TF TAG_SCATTER3DSTRUCT             = new Tag3TF("TAG_SCATTER3DSTRUCT", (short)6016, (short)18);
  public static final Tag3TF TAG_FONT3DSTRUCT                = new Tag3TF("TAG_FONT3DSTRUCT", (short)6015, (short)34);
  public static final Tag3TF TAG_COLORMODELSTRUCT            = new Tag3TF("TAG_COLORMODELSTRUCT", (short)6019, (short)20);
  public static final Tag3TF TAG_MINICOLORMODELSTRUCT        = new Tag3TF("TAG_MINICOLORMODELSTRUCT", (short)6082, (short)18);
  public static final Tag3TF TAG_TCBOXSTRUCT                 = new Tag3TF("TAG_TCBOXSTRUCT", (short)6017, (short)46);
  public static final Tag3TF TAG_POINT2D                     = new Tag3TF("TAG_POINT2D", (short)6018, (short)8);
  /**
   * VARARRAYINT16 is the first field passing -2 as its second number. Other -2 entries include
   * TEXT, REGION and POLY, the base AXISLOOKCLASS and PIELOOKCLASS, the unsuffixed SERDEP classes,
   * the VDM formula and text cells, most thumbnail and picture tags, the ten RESERVED_FOR_ fields,
   * and flags such as GRAPH_BEMPTYPAGE.
   */
  public static final Tag3TF TAG_VARARRAYINT16               = new Tag3TF("TAG_VARARRAYINT16", (short)6020, (short)-2);

  /**
   * LINE_THICKNESS, LABEL_DISTANCE and FRAME_INSET take 2239, 2240 and 2245. With the 2235–2238,
   * 2246 and 2247 fields nearby, this fills 2235–2240 and 2245–2247; codes 2241–2244 are not
   * assigned in this class. LABEL_DISTANCE and FRAME_INSET both pass 20.
   */
  public static final Tag3TF TAG_LINE_THICKNESS              = new Tag3TF("TAG_LINE_THICKNESS", (short)2239, (short)6);
  public static final Tag3TF TAG_LABEL_DISTANCE              = new Tag3TF("TAG_LABEL_DISTANCE", (short)2240, (short)20);
  public static final Tag3TF TAG_FRAME_INSET                 = new Tag3TF("TAG_FRAME_INSET", (short)2245, (short)20);
  
  public static final Tag3TF TAG_3DRISER_SHAPE               = new Tag3TF("TAG_3DRISER_SHAPE", (short)2247, (short)6);
  
  /**
   * The two MASK fields and ISOVALUE and ADV3D_FLAGS are the only LOOK fields with second number
   * 4. The masks are declared in reverse code order, 2236 then 2235.
   */
  public static final Tag3TF TAG_LOOK_NULLBEHAVIORMASK       = new Tag3TF("TAG_LOOK_NULLBEHAVIORMASK", (short)2236, (short)4);
  public static final Tag3TF TAG_LOOK_AUTOPLACEMENTMASK      = new Tag3TF("TAG_LOOK_AUTOPLACEMENTMASK", (short)2235, (short)4);
  
  /**
   * The three curve fields take 2091–2093 but are declared as 2092, 2091, 2093. RISERDROPNESS,
   * MISCHIGH and the two FRAMETABLE fields take 2087, 2089, 2084 and 2085, leaving 2086 and 2088
   * unassigned in this class.
   */
  public static final Tag3TF TAG_LOOK_NCURVEMOVING          = new Tag3TF("TAG_LOOK_NCURVEMOVING", (short)2092, (short)2);
  public static final Tag3TF TAG_LOOK_NCURVESMOOTH           = new Tag3TF("TAG_LOOK_NCURVESMOOTH", (short)2091, (short)2);
  public static final Tag3TF TAG_LOOK_NCURVEVERT             = new Tag3TF("TAG_LOOK_NCURVEVERT", (short)2093, (short)2);
  public static final Tag3TF TAG_LOOK_RISERDROPNESS          = new Tag3TF("TAG_LOOK_RISERDROPNESS", (short)2087, (short)2);
  public static final Tag3TF TAG_LOOK_MISCHIGH               = new Tag3TF("TAG_LOOK_MISCHIGH", (short)2089, (short)2);
  public static final Tag3TF TAG_LOOK_NFRAMETABLELOW         = new Tag3TF("TAG_LOOK_NFRAMETABLELOW", (short)2084, (short)2);
  public static final Tag3TF TAG_LOOK_NFRAMETABLEHIGH        = new Tag3TF("TAG_LOOK_NFRAMETABLEHIGH", (short)2085, (short)2);
  /**
   * RISERTICKS is the only field in this block with 6 as its second number; the rest pass 2.
   */
  public static final Tag3TF TAG_LOOK_RISERTICKS             = new Tag3TF("TAG_LOOK_RISERTICKS", (short)2106, (short)6);

  /**
   * ND at 2000 is the lowest LOOK code. The show-title flags below cover 2047–2054 in shuffled
   * order, one code each, while the Y3 and Y4 versions jump to 4034 and 4044.
   */
  public static final Tag3TF TAG_LOOK_ND                     = new Tag3TF("TAG_LOOK_ND", (short)2000, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWSUBTITLE          = new Tag3TF("TAG_LOOK_BSHOWSUBTITLE", (short)2048, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWFOOTNOTE          = new Tag3TF("TAG_LOOK_BSHOWFOOTNOTE", (short)2049, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWTITLE             = new Tag3TF("TAG_LOOK_BSHOWTITLE", (short)2047, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWXAXISTITLE        = new Tag3TF("TAG_LOOK_BSHOWXAXISTITLE", (short)2050, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWY1AXISTITLE       = new Tag3TF("TAG_LOOK_BSHOWY1AXISTITLE", (short)2051, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWY2AXISTITLE       = new Tag3TF("TAG_LOOK_BSHOWY2AXISTITLE", (short)2052, (short)2);
  /**
   * BSICMOVAVG (2095) and BCURVECOLORASSERIES (2094) are declared apart from each other. With the
   * curve fields at 2091–2093 and BFROMZERO at 2096, every code from 2091 to 2096 is taken.
   */
  public static final Tag3TF TAG_LOOK_BSICMOVAVG             = new Tag3TF("TAG_LOOK_BSICMOVAVG", (short)2095, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWGROUPSTITLE       = new Tag3TF("TAG_LOOK_BSHOWGROUPSTITLE", (short)2054, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWSERIESTITLE       = new Tag3TF("TAG_LOOK_BSHOWSERIESTITLE", (short)2053, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWY3AXISTITLE       = new Tag3TF("TAG_LOOK_BSHOWY3AXISTITLE", (short)4034, (short)2);
  public static final Tag3TF TAG_LOOK_BSHOWY4AXISTITLE       = new Tag3TF("TAG_LOOK_BSHOWY4AXISTITLE", (short)4044, (short)2);
  public static final Tag3TF TAG_LOOK_BCURVECOLORASSERIES    = new Tag3TF("TAG_LOOK_BCURVECOLORASSERIES", (short)2094, (short)2);

  /**
   * LAYERINFOREC takes 6029 with second number 10, among the 6000-range record codes.
   */
  public static final Tag3TF TAG_LAYERINFOREC                = new Tag3TF("TAG_LAYERINFOREC", (short)6029, (short)10);

  /**
   * The GRAPH fields use codes from 1000 to 1053 in mixed order. NERRORID (1000) and NERRORCLASS
   * (1001) appear only after the page, undo, previous-item and resolution fields.
   */
  public static final Tag3TF TAG_GRAPH_NPAGE                 = new Tag3TF("TAG_GRAPH_NPAGE", (short)1005, (short)2);
  public static final Tag3TF TAG_GRAPH_NPREVGRAPHITEM        = new Tag3TF("TAG_GRAPH_NPREVGRAPHITEM", (short)1028, (short)2);
  public static final Tag3TF TAG_GRAPH_NPREVGRAPHMENU        = new Tag3TF("TAG_GRAPH_NPREVGRAPHMENU", (short)1027, (short)2);
  public static final Tag3TF TAG_GRAPH_NUNDOSTATUS           = new Tag3TF("TAG_GRAPH_NUNDOSTATUS", (short)1026, (short)2);
  public static final Tag3TF TAG_GRAPH_DPIRESOLUTION         = new Tag3TF("TAG_GRAPH_DPIRESOLUTION", (short)1047, (short)2);
  public static final Tag3TF TAG_GRAPH_RESOLUTIONUNITS       = new Tag3TF("TAG_GRAPH_RESOLUTIONUNITS", (short)1048, (short)2);
  public static final Tag3TF TAG_GRAPH_NERRORCLASS           = new Tag3TF("TAG_GRAPH_NERRORCLASS", (short)1001, (short)2);
  public static final Tag3TF TAG_GRAPH_NERRORID              = new Tag3TF("TAG_GRAPH_NERRORID", (short)1000, (short)2);
  public static final Tag3TF TAG_GRAPH_BW                    = new Tag3TF("TAG_GRAPH_BW", (short)1013, (short)2);
  public static final Tag3TF TAG_GRAPH_UPDATE3D              = new Tag3TF("TAG_GRAPH_UPDATE3D", (short)1015, (short)2);
  public static final Tag3TF TAG_GRAPH_BWARNING              = new Tag3TF("TAG_GRAPH_BWARNING", (short)1012, (short)2);
  /**
   * BEMPTYPAGE is the only B-prefixed GRAPH flag that passes -2 instead of 2. FASPECT and the two
   * HIMETRICS size fields pass 8.
   */
  public static final Tag3TF TAG_GRAPH_BEMPTYPAGE            = new Tag3TF("TAG_GRAPH_BEMPTYPAGE", (short)1024, (short)-2);
  public static final Tag3TF TAG_GRAPH_FASPECT               = new Tag3TF("TAG_GRAPH_FASPECT", (short)1011, (short)8);
  public static final Tag3TF TAG_GRAPH_HIMETRICSCHARTWIDTH   = new Tag3TF("TAG_GRAPH_HIMETRICSCHARTWIDTH", (short)1045, (short)8);
  public static final Tag3TF TAG_GRAPH_HIMETRICSCHARTHEIGHT  = new Tag3TF("TAG_GRAPH_HIMETRICSCHARTHEIGHT", (short)1046, (short)8);
  public static final Tag3TF TAG_GRAPH_NQDRTHRESHOLD         = new Tag3TF("TAG_GRAPH_NQDRTHRESHOLD", (short)1038, (short)2);
  /**
   * CURVETEXTLOOKCLASS passes 4 and CONTEXTTYPE 14. The three B fields after them take 1053, 1051
   * and 1052, out of code order.
   */
  public static final Tag3TF TAG_GRAPH_CURVETEXTLOOKCLASS    = new Tag3TF("TAG_GRAPH_CURVETEXTLOOKCLASS", (short)1040, (short)4);
  public static final Tag3TF TAG_GRAPH_CONTEXTTYPE           = new Tag3TF("TAG_GRAPH_CONTEXTTYPE", (short)1039, (short)14);
  public static final Tag3TF TAG_GRAPH_BCONNECTSTACKBARS     = new Tag3TF("TAG_GRAPH_BCONNECTSTACKBARS", (short)1053, (short)2);
  public static final Tag3TF TAG_GRAPH_BAUTOCOLORBYROW       = new Tag3TF("TAG_GRAPH_BAUTOCOLORBYROW", (short)1051, (short)2);
  public static final Tag3TF TAG_GRAPH_BADJUSTFRAMEFORY1TITLE = new Tag3TF("TAG_GRAPH_BADJUSTFRAMEFORY1TITLE", (short)1052, (short)2);
  public static final Tag3TF TAG_GRAPH_BNEEDDRYRUN           = new Tag3TF("TAG_GRAPH_BNEEDDRYRUN", (short)1023, (short)2);
  /**
   * CHARTMASTER_FONTSIZE takes 19005, inside the 19001–19007 range otherwise used near the end of
   * the class, and passes 16.
   */
  public static final Tag3TF TAG_GRAPH_CHARTMASTER_FONTSIZE  = new Tag3TF("TAG_GRAPH_CHARTMASTER_FONTSIZE",
    (short)19005, (short)16);
  /**
   * The second number of PALETTE, 1536, equals that of THUMBNAIL_COLORMAP; no field in this class
   * passes a larger one.
   */
  public static final Tag3TF TAG_GRAPH_PALETTE               = new Tag3TF("TAG_GRAPH_PALETTE", (short)1003, (short)1536);

  /**
   * The INFOREC fields take 6031–6034, 6038 and 6040, and ARROWINFOREC further down takes 6039.
   * TEXT, REGION and POLY take 6035–6037 in reverse declaration order. ANODEINFOREC and
   * GTEXTINFOREC share the second number 28.
   */
  public static final Tag3TF TAG_ANODEINFOREC                = new Tag3TF("TAG_ANODEINFOREC", (short)6031, (short)28);
  public static final Tag3TF TAG_GTEXTINFOREC                = new Tag3TF("TAG_GTEXTINFOREC", (short)6038, (short)28);
  public static final Tag3TF TAG_GROUPINFOREC                = new Tag3TF("TAG_GROUPINFOREC", (short)6040, (short)6);
  public static final Tag3TF TAG_ANALINEINFOREC              = new Tag3TF("TAG_ANALINEINFOREC", (short)6032, (short)20);
  public static final Tag3TF TAG_POLYGONINFOREC              = new Tag3TF("TAG_POLYGONINFOREC", (short)6033, (short)6);
  public static final Tag3TF TAG_WEDGEINFOREC                = new Tag3TF("TAG_WEDGEINFOREC", (short)6034, (short)40);
  public static final Tag3TF TAG_TEXT                        = new Tag3TF("TAG_TEXT", (short)6037, (short)-2);
  public static final Tag3TF TAG_REGION                      = new Tag3TF("TAG_REGION", (short)6036, (short)-2);
  public static final Tag3TF TAG_POLY                        = new Tag3TF("TAG_POLY", (short)6035, (short)-2);
  /**
   * CANVAS_GRAPH takes 14001, the same first number as TAG_3TF_CREATION_SUB_REVISION further down,
   * though their second numbers differ (-2 here, 2 there). A search of these fields by code alone
   * finds both.
   */
  public static final Tag3TF TAG_CANVAS_GRAPH                = new Tag3TF("TAG_CANVAS_GRAPH",
    (short)14001, (short)-2);
  /**
   * MDOPTIONS belongs by code (1049) with the GRAPH fields above and passes 4.
   */
  public static final Tag3TF TAG_GRAPH_MDOPTIONS             = new Tag3TF("TAG_GRAPH_MDOPTIONS", (short)1049, (short)4);

  /**
   * CLEVELLOOKCLASS takes 6041 with second number 16.
   */
  public static final Tag3TF TAG_CLEVELLOOKCLASS             = new Tag3TF("TAG_CLEVELLOOKCLASS", (short)6041, (short)16);


  /**
   * The three STOCKMKT variants get unrelated codes, 6010, 6066 and 6068, and rising second
   * numbers, 18, 164 and 620. A suffixed variant is a separate tag with its own code, not an
   * offset from the base one.
   */
  public static final Tag3TF TAG_STOCKMKTLOOKCLASS           = new Tag3TF("TAG_STOCKMKTLOOKCLASS", (short)6010, (short)18);
  public static final Tag3TF TAG_STOCKMKTLOOKCLASS_2         = new Tag3TF("TAG_STOCKMKTLOOKCLASS_2", (short)6066, (short)164);
  public static final Tag3TF TAG_STOCKMKTLOOKCLASS_3         = new Tag3TF("TAG_STOCKMKTLOOKCLASS_3", (short)6068, (short)620);

  /**
   * AGGREGATIONCLASS takes 6070 with 14. HINGELOOKCLASS, CONTOURLOOKCLASS and BOXPLOTLOOKCLASS
   * take 6002, 6003 and 6001. With the other LOOKCLASS fields, every code from 6000 to 6010 is
   * taken once.
   */
  public static final Tag3TF TAG_AGGREGATIONCLASS            = new Tag3TF("TAG_AGGREGATIONCLASS", (short)6070, (short)14);

  public static final Tag3TF TAG_HINGELOOKCLASS              = new Tag3TF("TAG_HINGELOOKCLASS", (short)6002, (short)10);
  public static final Tag3TF TAG_CONTOURLOOKCLASS            = new Tag3TF("TAG_CONTOURLOOKCLASS", (short)6003, (short)56);

  public static final Tag3TF TAG_BOXPLOTLOOKCLASS            = new Tag3TF("TAG_BOXPLOTLOOKCLASS", (short)6001, (short)20);
  /**
   * BLADEPTHCLASS takes 6007 with 26. HASHINST (6011) and RULEINST (6045) both pass 8.
   */
  public static final Tag3TF TAG_BLADEPTHCLASS               = new Tag3TF("TAG_BLADEPTHCLASS", (short)6007, (short)26);
  public static final Tag3TF TAG_HASHINST                    = new Tag3TF("TAG_HASHINST", (short)6011, (short)8);
  public static final Tag3TF TAG_RULEINST                    = new Tag3TF("TAG_RULEINST", (short)6045, (short)8);

  /**
   * The 6030 entry passes 1044, the second-largest second number in the class, after the 1536 of
   * PALETTE and THUMBNAIL_COLORMAP.
   */
  public static final Tag3TF TAG_TDGCLIENTINFO               = new Tag3TF("TAG_TDGCLIENTINFO", (short)6030, (short)1044);
  public static final Tag3TF TAG_DATASERIES                  = new Tag3TF("TAG_DATASERIES", (short)6022, (short)14);
  public static final Tag3TF TAG_SSBOXINST                   = new Tag3TF("TAG_SSBOXINST", (short)6023, (short)12);
  /**
   * The SFX fields use every code from 10000 to 10011 once, in scrambled declaration order.
   * TEXTURERECORD and PICTURERECORD share 272. PICTURERECORD_STORAGE sits apart at 10026 with 256.
   * SFX, BRUSH, LIGHTEN, DARKEN, BLUR and VANILLA pass 8.
   */
  public static final Tag3TF TAG_SFX_TEXTURERECORD          = new Tag3TF("TAG_SFX_TEXTURERECORD", (short)10009, (short)272);
  public static final Tag3TF TAG_SFX_PICTURERECORD          = new Tag3TF("TAG_SFX_PICTURERECORD", (short)10003, (short)272);
  public static final Tag3TF TAG_SFX_PICTURERECORD_STORAGE  = new Tag3TF("TAG_SFX_PICTURERECORD_STORAGE", (short)10026, (short)256);
  public static final Tag3TF TAG_SFX_VANILLARECORD           = new Tag3TF("TAG_SFX_VANILLARECORD", (short)10008, (short)8);
  public static final Tag3TF TAG_SFX_LAYERSTRUCT             = new Tag3TF("TAG_SFX_LAYERSTRUCT", (short)10001, (short)32);
  public static final Tag3TF TAG_SFX_SFXRECORD               = new Tag3TF("TAG_SFX_SFXRECORD", (short)10000, (short)8);
  public static final Tag3TF TAG_SFX_BRUSHRECORD             = new Tag3TF("TAG_SFX_BRUSHRECORD", (short)10004, (short)8);
  public static final Tag3TF TAG_SFX_COLORRIZERECORD         = new Tag3TF("TAG_SFX_COLORRIZERECORD", (short)10007, (short)14);
  public static final Tag3TF TAG_SFX_LIGHTENRECORD           = new Tag3TF("TAG_SFX_LIGHTENRECORD", (short)10005, (short)8);
  public static final Tag3TF TAG_SFX_DARKENRECORD            = new Tag3TF("TAG_SFX_DARKENRECORD", (short)10006, (short)8);
  public static final Tag3TF TAG_SFX_WASHRECORD              = new Tag3TF("TAG_SFX_WASHRECORD", (short)10002, (short)28);
  public static final Tag3TF TAG_SFX_ADVWASHRECORD           = new Tag3TF("TAG_SFX_ADVWASHRECORD", (short)10011, (short)30);
  public static final Tag3TF TAG_SFX_BLURRECORD              = new Tag3TF("TAG_SFX_BLURRECORD", (short)10010, (short)8);
  /**
   * The STDDRAW fields use codes 9000–9026 except 9022, which no field in this class takes.
   * Declaration order groups them by kind rather than by code.
   */
  public static final Tag3TF TAG_STDDRAW_FONTNAMEINFO        = new Tag3TF("TAG_STDDRAW_FONTNAMEINFO", (short)9008, (short)72);
  public static final Tag3TF TAG_STDDRAW_RGB16               = new Tag3TF("TAG_STDDRAW_RGB16", (short)9000, (short)10);
  /**
   * COLORINSTREC and its _2 and _3 variants take 9001, 9018 and 9020 with second numbers 16, 18
   * and 6. A higher suffix here does not mean a larger second number.
   */
  public static final Tag3TF TAG_STDDRAW_COLORINSTREC        = new Tag3TF("TAG_STDDRAW_COLORINSTREC", (short)9001, (short)16);
  public static final Tag3TF TAG_STDDRAW_COLORINSTREC_2      = new Tag3TF("TAG_STDDRAW_COLORINSTREC_2", (short)9018, (short)18);
  public static final Tag3TF TAG_STDDRAW_GLOWINSTREC         = new Tag3TF("TAG_STDDRAW_GLOWINSTREC", (short)9019, (short)16);
  public static final Tag3TF TAG_STDDRAW_COLORINSTREC_3      = new Tag3TF("TAG_STDDRAW_COLORINSTREC_3", (short)9020, (short)6);

  public static final Tag3TF TAG_STDDRAW_DROPSHADOWINSTREC   = new Tag3TF("TAG_STDDRAW_DROPSHADOWINSTREC", (short)9002, (short)14);
  public static final Tag3TF TAG_STDDRAW_OLDFONTMASTERREC    = new Tag3TF("TAG_STDDRAW_OLDFONTMASTERREC", (short)9009, (short)42);
  /**
   * MINIFONTINSTREC passes -2, while its _2 and _3 variants pass fixed values, 32 and 148.
   */
  public static final Tag3TF TAG_STDDRAW_MINIFONTINSTREC     = new Tag3TF("TAG_STDDRAW_MINIFONTINSTREC", (short)9021, (short)-2);
  public static final Tag3TF TAG_STDDRAW_MINIFONTINSTREC_2   = new Tag3TF("TAG_STDDRAW_MINIFONTINSTREC_2", (short)9024, (short)32);
  public static final Tag3TF TAG_STDDRAW_MINIFONTINSTREC_3   = new Tag3TF("TAG_STDDRAW_MINIFONTINSTREC_3", (short)9026, (short)148);
  public static final Tag3TF TAG_STDDRAW_NEWFONTINSTREC      = new Tag3TF("TAG_STDDRAW_NEWFONTINSTREC", (short)9013, (short)38);
  /**
   * FONTINSTREC _3 through _6 take consecutive codes 9014–9017, and their second numbers grow by 2
   * each step (42, 44, 46, 48). FONTINSTREC_7 breaks both patterns with 9025 and 178. No _2
   * variant is declared in this class.
   */
  public static final Tag3TF TAG_STDDRAW_FONTINSTREC         = new Tag3TF("TAG_STDDRAW_FONTINSTREC", (short)9005, (short)30);
  public static final Tag3TF TAG_STDDRAW_FONTINSTREC_3       = new Tag3TF("TAG_STDDRAW_FONTINSTREC_3", (short)9014, (short)42);
  public static final Tag3TF TAG_STDDRAW_FONTINSTREC_4       = new Tag3TF("TAG_STDDRAW_FONTINSTREC_4", (short)9015, (short)44);
  public static final Tag3TF TAG_STDDRAW_FONTINSTREC_5       = new Tag3TF("TAG_STDDRAW_FONTINSTREC_5", (short)9016, (short)46);
  public static final Tag3TF TAG_STDDRAW_FONTINSTREC_6       = new Tag3TF("TAG_STDDRAW_FONTINSTREC_6", (short)9017, (short)48);
  public static final Tag3TF TAG_STDDRAW_FONTINSTREC_7       = new Tag3TF("TAG_STDDRAW_FONTINSTREC_7", (short)9025, (short)178);

  /**
   * The AREA, LINE and BOX INSTREC fields all pass 12, while their GAUGE counterparts at 14006 and
   * 14005 pass 14.
   */
  public static final Tag3TF TAG_STDDRAW_AREAINSTREC         = new Tag3TF("TAG_STDDRAW_AREAINSTREC", (short)9004, (short)12);
  public static final Tag3TF TAG_STDDRAW_LINEINSTREC         = new Tag3TF("TAG_STDDRAW_LINEINSTREC", (short)9003, (short)12);
  public static final Tag3TF TAG_STDDRAW_BOXINSTREC          = new Tag3TF("TAG_STDDRAW_BOXINSTREC", (short)9006, (short)12);
  public static final Tag3TF TAG_STDDRAW_COLUMNINSTREC       = new Tag3TF("TAG_STDDRAW_COLUMNINSTREC", (short)9012, (short)4);
  public static final Tag3TF TAG_STDDRAW_WASHBANDREC         = new Tag3TF("TAG_STDDRAW_WASHBANDREC", (short)9007, (short)8);
  public static final Tag3TF TAG_STDDRAW_VISUALIZEINSTREC    = new Tag3TF("TAG_STDDRAW_VISUALIZEINSTREC", (short)9011, (short)20);
  public static final Tag3TF TAG_STDDRAW_ADVDROPSHADOWINSTREC= new Tag3TF("TAG_STDDRAW_ADVDROPSHADOWINSTREC", (short)9023, (short)22);

  /**
   * OLDFONTNAMEINFO at 9010 passes 10, while FONTNAMEINFO at 9008 and GAUGE_FONTNAMEINFO at 14010
   * both pass 72.
   */
  public static final Tag3TF TAG_STDDRAW_OLDFONTNAMEINFO     = new Tag3TF("TAG_STDDRAW_OLDFONTNAMEINFO", (short)9010, (short)10);

  /**
   * With FANCYBOX, the two ADV3D structs and ARROWINFOREC, every code from 6000 to 6050 is used
   * exactly once across this class. Above 6050, only 6060–6068, 6070, 6079–6086, 6088–6090 and
   * 6190 appear.
   */
  public static final Tag3TF TAG_FANCYBOX                    = new Tag3TF("TAG_FANCYBOX", (short)6048, (short)8);
  public static final Tag3TF TAG_ADV3D_MATERIALSTRUCT        = new Tag3TF("TAG_ADV3D_MATERIALSTRUCT", (short)6046, (short)80);
  public static final Tag3TF TAG_ADV3D_LIGHTSTRUCT           = new Tag3TF("TAG_ADV3D_LIGHTSTRUCT", (short)6047, (short)82);
  public static final Tag3TF TAG_ARROWINFOREC                = new Tag3TF("TAG_ARROWINFOREC", (short)6039, (short)30);

  /**
   * The AXISLOOKCLASS variants are declared as _3, _5, _4, _2, base, _1. Their codes (base 6000,
   * then 6049, 6060, 6065, 6085, 6086) and second numbers (-2, 124, 132, 136, 138, 150) both rise
   * with the suffix.
   */
  public static final Tag3TF TAG_AXISLOOKCLASS_3             = new Tag3TF("TAG_AXISLOOKCLASS_3", (short)6065, (short)136);
  public static final Tag3TF TAG_AXISLOOKCLASS_5             = new Tag3TF("TAG_AXISLOOKCLASS_5", (short)6086, (short)150);
  public static final Tag3TF TAG_AXISLOOKCLASS_4             = new Tag3TF("TAG_AXISLOOKCLASS_4", (short)6085, (short)138);

  public static final Tag3TF TAG_AXISLOOKCLASS_2             = new Tag3TF("TAG_AXISLOOKCLASS_2", (short)6060, (short)132);
  public static final Tag3TF TAG_AXISLOOKCLASS               = new Tag3TF("TAG_AXISLOOKCLASS", (short)6000, (short)-2);
  public static final Tag3TF TAG_AXISLOOKCLASS_1             = new Tag3TF("TAG_AXISLOOKCLASS_1", (short)6049, (short)124);
  /**
   * MINIAXISLOOKCLASS passes 124, the same as AXISLOOKCLASS_1, and its _2 variant passes 128.
   */
  public static final Tag3TF TAG_MINIAXISLOOKCLASS           = new Tag3TF("TAG_MINIAXISLOOKCLASS", (short)6081, (short)124);
  public static final Tag3TF TAG_MINIAXISLOOKCLASS_2         = new Tag3TF("TAG_MINIAXISLOOKCLASS_2", (short)6088, (short)128);
  /**
   * DATAAXISCLASS passes 56, the same as CONTOURLOOKCLASS. CPOINTLOOKCLASS passes 278.
   */
  public static final Tag3TF TAG_DATAAXISCLASS               = new Tag3TF("TAG_DATAAXISCLASS", (short)6024, (short)56);
  public static final Tag3TF TAG_CPOINTLOOKCLASS             = new Tag3TF("TAG_CPOINTLOOKCLASS", (short)6042, (short)278);
  public static final Tag3TF TAG_PIELOOKCLASS                = new Tag3TF("TAG_PIELOOKCLASS", (short)6004, (short)-2);
  public static final Tag3TF TAG_POLARLOOKCLASS              = new Tag3TF("TAG_POLARLOOKCLASS", (short)6009, (short)28);
  /**
   * PIESERDEPDATACLASS passes 30 and its MINI form 6; the codes are 6026 and 6083.
   */
  public static final Tag3TF TAG_PIESERDEPDATACLASS          = new Tag3TF("TAG_PIESERDEPDATACLASS", (short)6026, (short)30);
  public static final Tag3TF TAG_MINIPIESERDEPDATACLASS      = new Tag3TF("TAG_MINIPIESERDEPDATACLASS", (short)6083, (short)6);

  public static final Tag3TF TAG_BUBBLELOOKCLASS             = new Tag3TF("TAG_BUBBLELOOKCLASS", (short)6008, (short)10); //Bubble Chart Support
  public static final Tag3TF TAG_NEWSERDEPDATACLASS          = new Tag3TF("TAG_NEWSERDEPDATACLASS", (short)6044, (short)24); // 0x18 - 0x18
  public static final Tag3TF TAG_GROUPDEPDATACLASS           = new Tag3TF("TAG_GROUPDEPDATACLASS", (short)6028, (short)6);

  /**
   * HIGHLIGHTCLASS takes 6027 with 12, while its _2 through _5 variants take 10012, 10014, 10016
   * and 10017 with 20, 20, 22 and 24.
   */
  public static final Tag3TF TAG_HIGHLIGHTCLASS              = new Tag3TF("TAG_HIGHLIGHTCLASS", (short)6027, (short)12);
  /**
   * The GAUGE and CANVAS fields use 14000–14010 and 14050–14051. CANVAS_ITEM (14000) and
   * CANVAS_GAUGE (14002) share codes with TAG_3TF_CREATION_REVISION and TAG_FRAME_RESIZE but pass
   * 548 and 344, where those pass 2.
   */
  public static final Tag3TF TAG_GAUGE_FANCYBOXREC           = new Tag3TF("TAG_GAUGE_FANCYBOXREC", (short)14009, (short)8);
  public static final Tag3TF TAG_GAUGE_DROPSHADOWINSTREC     = new Tag3TF("TAG_GAUGE_DROPSHADOWINSTREC", (short)14008, (short)14);
  public static final Tag3TF TAG_GAUGE_RANGE                 = new Tag3TF("TAG_GAUGE_RANGE", (short)14003, (short)150);
  public static final Tag3TF TAG_CANVAS_EQUALIZER            = new Tag3TF("TAG_CANVAS_EQUALIZER", (short)14050, (short)274);
  public static final Tag3TF TAG_CANVAS_GAUGE                = new Tag3TF("TAG_CANVAS_GAUGE", (short)14002, (short)344);
  public static final Tag3TF TAG_CANVAS_ITEM                 = new Tag3TF("TAG_CANVAS_ITEM", (short)14000, (short)548);
  public static final Tag3TF TAG_GAUGE_FONTINSTREC           = new Tag3TF("TAG_GAUGE_FONTINSTREC", (short)14004, (short)288);
  public static final Tag3TF TAG_GAUGE_FONTNAMEINFO          = new Tag3TF("TAG_GAUGE_FONTNAMEINFO", (short)14010, (short)72);
  public static final Tag3TF TAG_GAUGE_AREAINSTREC           = new Tag3TF("TAG_GAUGE_AREAINSTREC", (short)14006, (short)14);
  public static final Tag3TF TAG_GAUGE_LINEINSTREC           = new Tag3TF("TAG_GAUGE_LINEINSTREC", (short)14005, (short)14);
  /**
   * GAUGE_ADVFORMATSTRUCT passes 956, while ADVFORMATSTRUCT passes -2 and MINI_ADVFORMATSTRUCT
   * passes 88.
   */
  public static final Tag3TF TAG_GAUGE_ADVFORMATSTRUCT       = new Tag3TF("TAG_GAUGE_ADVFORMATSTRUCT", (short)14007, (short)956);
  public static final Tag3TF TAG_EQUALIZER_SLIDER            = new Tag3TF("TAG_EQUALIZER_SLIDER", (short)14051, (short)180);
  
  /**
   * CSURFACELOOKCLASS takes 6043 with 72.
   */
  public static final Tag3TF TAG_CSURFACELOOKCLASS           = new Tag3TF("TAG_CSURFACELOOKCLASS", (short)6043, (short)72);

  public static final Tag3TF TAG_ADVFORMATSTRUCT             = new Tag3TF("TAG_ADVFORMATSTRUCT", (short)6050, (short)-2);
  public static final Tag3TF TAG_MINI_ADVFORMATSTRUCT        = new Tag3TF("TAG_MINI_ADVFORMATSTRUCT", (short)6089, (short)88);
  /**
   * GANTTLOOKCLASS takes 6006 with 8. The base SERDEP data and look classes pass -2, while
   * SERDEPLOOKCLASS_002 and SERDEPDATACLASS_2 pass 58 and 66 under codes 6061 and 6063.
   */
  public static final Tag3TF TAG_GANTTLOOKCLASS              = new Tag3TF("TAG_GANTTLOOKCLASS", (short)6006, (short)8);
  public static final Tag3TF TAG_SERDEPDATACLASS             = new Tag3TF("TAG_SERDEPDATACLASS", (short)6025, (short)-2);
  public static final Tag3TF TAG_SERDEPLOOKCLASS             = new Tag3TF("TAG_SERDEPLOOKCLASS", (short)6021, (short)-2);
  public static final Tag3TF TAG_SERDEPLOOKCLASS_002         = new Tag3TF("TAG_SERDEPLOOKCLASS_002", (short)6061, (short)58);
  public static final Tag3TF TAG_SERDEPDATACLASS_2           = new Tag3TF("TAG_SERDEPDATACLASS_2", (short)6063, (short)66);

  /**
   * PIELOOKCLASS_003 (6079) passes 30. PIELOOKCLASS_002 (6062) and MINIPIELOOKCLASS (6080) both
   * pass 28.
   */
  public static final Tag3TF TAG_PIELOOKCLASS_003            = new Tag3TF("TAG_PIELOOKCLASS_003", (short)6079, (short)30);

  public static final Tag3TF TAG_PIELOOKCLASS_002            = new Tag3TF("TAG_PIELOOKCLASS_002", (short)6062, (short)28);
  public static final Tag3TF TAG_MINIPIELOOKCLASS            = new Tag3TF("TAG_MINIPIELOOKCLASS", (short)6080, (short)28);

  /**
   * POLARLOOKCLASS_2 takes 6067 with 30, POLARLOOKCLASS_MORE 6090 with 6, and MINIPOLARLOOKCLASS
   * 6084 with 28.
   */
  public static final Tag3TF TAG_POLARLOOKCLASS_2            = new Tag3TF("TAG_POLARLOOKCLASS_2", (short)6067, (short)30);
  public static final Tag3TF TAG_POLARLOOKCLASS_MORE         = new Tag3TF("TAG_POLARLOOKCLASS_MORE", (short)6090, (short)6);
  public static final Tag3TF TAG_MINIPOLARLOOKCLASS          = new Tag3TF("TAG_MINIPOLARLOOKCLASS", (short)6084, (short)28);
  /**
   * SKIP_DATATEXT repeats the 6090 of POLARLOOKCLASS_MORE just above, with -2 instead of 6. Both
   * objects exist side by side, and only the name string and second number tell them apart.
   */
  public static final Tag3TF TAG_SKIP_DATATEXT               = new Tag3TF("TAG_SKIP_DATATEXT", (short)6090, (short)-2);

  /**
   * The VDM cell fields come in three sets: unsuffixed at 7002–7006, _2 at 7018–7022 and _3 at
   * 7023–7027. LONGCELL passes 12, 13 and 7 across the sets, REALCELL 16, 17 and 7, and
   * COLUMNWIDTHCELL -2, 9 and 7. The formula and text cells pass -2 in all three sets.
   */
  public static final Tag3TF TAG_VDM_COLUMNWIDTHCELL         = new Tag3TF("TAG_VDM_COLUMNWIDTHCELL", (short)7002, (short)-2);
  public static final Tag3TF TAG_VDM_LONGCELL                = new Tag3TF("TAG_VDM_LONGCELL", (short)7003, (short)12);
  public static final Tag3TF TAG_VDM_REALCELL                = new Tag3TF("TAG_VDM_REALCELL", (short)7004, (short)16);
  public static final Tag3TF TAG_VDM_FORMULACELL             = new Tag3TF("TAG_VDM_FORMULACELL", (short)7005, (short)-2);
  public static final Tag3TF TAG_VDM_TEXTCELL                = new Tag3TF("TAG_VDM_TEXTCELL", (short)7006, (short)-2);

  public static final Tag3TF TAG_VDM_LONGCELL_2              = new Tag3TF("TAG_VDM_LONGCELL_2", (short)7019, (short)13);
  public static final Tag3TF TAG_VDM_REALCELL_2              = new Tag3TF("TAG_VDM_REALCELL_2", (short)7020, (short)17);
  public static final Tag3TF TAG_VDM_FORMULACELL_2           = new Tag3TF("TAG_VDM_FORMULACELL_2", (short)7021, (short)-2);
  public static final Tag3TF TAG_VDM_TEXTCELL_2              = new Tag3TF("TAG_VDM_TEXTCELL_2", (short)7022, (short)-2);
  public static final Tag3TF TAG_VDM_COLUMNWIDTHCELL_2       = new Tag3TF("TAG_VDM_COLUMNWIDTHCELL_2", (short)7018, (short)9);

  public static final Tag3TF TAG_VDM_COLUMNWIDTHCELL_3       = new Tag3TF("TAG_VDM_COLUMNWIDTHCELL_3", (short)7023, (short)7);
  public static final Tag3TF TAG_VDM_LONGCELL_3              = new Tag3TF("TAG_VDM_LONGCELL_3", (short)7024, (short)7);
  public static final Tag3TF TAG_VDM_REALCELL_3              = new Tag3TF("TAG_VDM_REALCELL_3", (short)7025, (short)7);
  public static final Tag3TF TAG_VDM_FORMULACELL_3           = new Tag3TF("TAG_VDM_FORMULACELL_3", (short)7026, (short)-2);
  public static final Tag3TF TAG_VDM_TEXTCELL_3              = new Tag3TF("TAG_VDM_TEXTCELL_3", (short)7027, (short)-2);

  /**
   * The remaining VDM fields take 7000, 7001 and 7007–7017. Together the VDM fields use every code
   * from 7000 to 7027 exactly once.
   */
  public static final Tag3TF TAG_VDM_BSYMMETRIC              = new Tag3TF("TAG_VDM_BSYMMETRIC", (short)7014, (short)2);
  public static final Tag3TF TAG_VDM_NPAGECOUNT              = new Tag3TF("TAG_VDM_NPAGECOUNT", (short)7001, (short)2);
  public static final Tag3TF TAG_VDM_VERSION                 = new Tag3TF("TAG_VDM_VERSION", (short)7000, (short)2);
  public static final Tag3TF TAG_VDM_CELLALIGNMENTCODE       = new Tag3TF("TAG_VDM_CELLALIGNMENTCODE", (short)7008, (short)12);
  public static final Tag3TF TAG_VDM_CELLFORMATCODE          = new Tag3TF("TAG_VDM_CELLFORMATCODE", (short)7009, (short)12);
  /**
   * FREELINKEDLISTS, ENDOFLINKEDLISTS, NEWPAGE and TERMINATE_FILE are the only four fields passing
   * 0 as their second number.
   */
  public static final Tag3TF TAG_VDM_FREELINKEDLISTS         = new Tag3TF("TAG_VDM_FREELINKEDLISTS", (short)7007, (short)0);
  public static final Tag3TF TAG_VDM_ENDOFLINKEDLISTS        = new Tag3TF("TAG_VDM_ENDOFLINKEDLISTS", (short)7010, (short)0);
  public static final Tag3TF TAG_VDM_DDELINKEDCELL           = new Tag3TF("TAG_VDM_DDELINKEDCELL", (short)7011, (short)-2);
  public static final Tag3TF TAG_VDM_DIMENSIONARRAY          = new Tag3TF("TAG_VDM_DIMENSIONARRAY", (short)7015, (short)-2);
  public static final Tag3TF TAG_VDM_STARTELEMENT            = new Tag3TF("TAG_VDM_STARTELEMENT", (short)7016, (short)-2);
  public static final Tag3TF TAG_VDM_STOPELEMENT             = new Tag3TF("TAG_VDM_STOPELEMENT", (short)7017, (short)-2);

  public static final Tag3TF TAG_VDM_NDIMENSIONCOUNT         = new Tag3TF("TAG_VDM_NDIMENSIONCOUNT", (short)7013, (short)2);
  public static final Tag3TF TAG_VDM_NEWPAGE                 = new Tag3TF("TAG_VDM_NEWPAGE", (short)7012, (short)0);

  /**
   * The 9999 of TERMINATE_FILE is the only code in this class between 9026 and 10000.
   */
  public static final Tag3TF TAG_TERMINATE_FILE              = new Tag3TF("TAG_TERMINATE_FILE", (short)9999, (short)0);
  /**
   * The THUMBNAIL and PICTURES fields take 11000 and 11002–11009; 11001 is not assigned in this
   * class. Only the two pixel-size fields (2) and COLORMAP (1536) pass a fixed second number; the
   * rest pass -2.
   */
  public static final Tag3TF TAG_THUMBNAIL_FILEDESCRIPTION  = new Tag3TF("TAG_THUMBNAIL_FILEDESCRIPTION", (short)11000, (short)-2);
  public static final Tag3TF TAG_THUMBNAIL_IMAGEPIXELWIDTH   = new Tag3TF("TAG_THUMBNAIL_IMAGEPIXELWIDTH", (short)11002, (short)2);
  public static final Tag3TF TAG_THUMBNAIL_IMAGEPIXELHEIGHT  = new Tag3TF("TAG_THUMBNAIL_IMAGEPIXELHEIGHT", (short)11003, (short)2);
  public static final Tag3TF TAG_THUMBNAIL_COLORMAP          = new Tag3TF("TAG_THUMBNAIL_COLORMAP", (short)11004, (short)1536);

  public static final Tag3TF TAG_THUMBNAIL_IMAGEBITMAPDATA   = new Tag3TF("TAG_THUMBNAIL_IMAGEBITMAPDATA", (short)11005, (short)-2);
  public static final Tag3TF TAG_PICTURES_PICTURESTRUCT      = new Tag3TF("TAG_PICTURES_PICTURESTRUCT", (short)11006, (short)-2);
  public static final Tag3TF TAG_PICTURES_PICTUREUNIVERSALSTRUCT = new Tag3TF("TAG_PICTURES_PICTUREUNIVERSALSTRUCT", (short)11007, (short)-2);
  public static final Tag3TF TAG_PICTURES_PICTUREUNIVERSALSTRUCT_HEAD = new Tag3TF("TAG_PICTURES_PICTUREUNIVERSALSTRUCT_HEAD", (short)11008, (short)-2);
  public static final Tag3TF TAG_PICTURES_PICTUREUNIVERSALSTRUCT_CONT = new Tag3TF("TAG_PICTURES_PICTUREUNIVERSALSTRUCT_CONT", (short)11009, (short)-2);
  /**
   * The ten RESERVED_FOR_ fields take 11100–11109, all with -2. Each name's trailing digit equals
   * its code minus 11100; for example, _7 is 11107.
   */
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_0         = new Tag3TF("TAG_RESERVED_FOR_CRYD_0", (short)11100, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_1         = new Tag3TF("TAG_RESERVED_FOR_CRYD_1", (short)11101, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_2         = new Tag3TF("TAG_RESERVED_FOR_CRYD_2", (short)11102, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_3         = new Tag3TF("TAG_RESERVED_FOR_CRYD_3", (short)11103, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_4         = new Tag3TF("TAG_RESERVED_FOR_CRYD_4", (short)11104, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_5         = new Tag3TF("TAG_RESERVED_FOR_CRYD_5", (short)11105, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_6         = new Tag3TF("TAG_RESERVED_FOR_CRYD_6", (short)11106, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_7         = new Tag3TF("TAG_RESERVED_FOR_CRYD_7", (short)11107, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_8         = new Tag3TF("TAG_RESERVED_FOR_CRYD_8", (short)11108, (short)-2);
  public static final Tag3TF TAG_RESERVED_FOR_CRYD_9         = new Tag3TF("TAG_RESERVED_FOR_CRYD_9", (short)11109, (short)-2);

  /**
   * HIGHLIGHTCLASS_2 (10012) and WATERFALL_INFO (10013) pick up right after the SFX codes end at
   * 10011. With HIGHLIGHTCLASS_3 to _5, USERLINE_INFO and the STRUCT fields declared below, every
   * code from 10000 to 10027 is used once.
   */
  public static final Tag3TF TAG_HIGHLIGHTCLASS_2            = new Tag3TF("TAG_HIGHLIGHTCLASS_2", (short)10012, (short)20);
  public static final Tag3TF TAG_WATERFALL_INFO              = new Tag3TF("TAG_WATERFALL_INFO", (short)10013, (short)6);

  /**
   * TIMESSERIESINFOREC passes -2, while its _2 variant at 10025 passes a fixed 30.
   */
  public static final Tag3TF TAG_STRUCT_TIMESSERIESINFOREC   = new Tag3TF("TAG_STRUCT_TIMESSERIESINFOREC",
                               (short)10024, (short)-2);

  public static final Tag3TF TAG_STRUCT_TIMESSERIESINFOREC_2 = new Tag3TF("TAG_STRUCT_TIMESSERIESINFOREC_2", 
                               (short)10025, (short)30);

  /**
   * QUALITYAXISREC takes 10018 with 244. Its _2 and _3 variants jump to 10124 and 10125 with 736
   * and 738, and MINIQUALITYAXISREC takes 10126 with 692.
   */
  public static final Tag3TF TAG_STRUCT_QUALITYAXISREC       = new Tag3TF("TAG_STRUCT_QUALITYAXISREC",
                               (short)10018, (short)244);
                               
  public static final Tag3TF TAG_STRUCT_QUALITYAXISREC_2     = new Tag3TF("TAG_STRUCT_QUALITYAXISREC_2",
                               (short)10124, (short)736);
                               
  public static final Tag3TF TAG_STRUCT_QUALITYAXISREC_3     = new Tag3TF("TAG_STRUCT_QUALITYAXISREC_3",
                               (short)10125, (short)738);

  public static final Tag3TF TAG_STRUCT_MINIQUALITYAXISREC   = new Tag3TF("TAG_STRUCT_MINIQUALITYAXISREC",
                               (short)10126, (short)692);

  /**
   * GAUGEOBJECTREC takes 10020 with 202. GAUGEOBJECTREC2, written without an underscore, takes
   * 10027 with 20, and GAUGERANGEREC takes 10021 with 22.
   */
  public static final Tag3TF TAG_STRUCT_GAUGEOBJECTREC       = new Tag3TF("TAG_STRUCT_GAUGEOBJECTREC",
                               (short)10020, (short)202);
  public static final Tag3TF TAG_STRUCT_GAUGEOBJECTREC2      = new Tag3TF("TAG_STRUCT_GAUGEOBJECTREC2",
                               (short)10027, (short)20);
  public static final Tag3TF TAG_STRUCT_GAUGERANGEREC        = new Tag3TF("TAG_STRUCT_GAUGERANGEREC",
                               (short)10021, (short)22);

  /**
   * The equalizer and slider records take 10120–10122. With RESOURCE_RETURN_REC at 10123 and the
   * quality-axis variants at 10124–10126, every code from 10120 to 10126 is used once.
   */
  public static final Tag3TF TAG_STRUCT_EQUALIZEROBJECTREC   = new Tag3TF("TAG_STRUCT_EQUALIZEROBJECTREC",
                               (short)10120, (short)144);
  public static final Tag3TF TAG_STRUCT_SLIDERREC            = new Tag3TF("TAG_STRUCT_SLIDERREC",
                               (short)10121, (short)116);
  public static final Tag3TF TAG_STRUCT_EQUALIZEROBJECTREC_2 = new Tag3TF("TAG_STRUCT_EQUALIZEROBJECTREC_2",
                               (short)10122, (short)146);

  /**
   * Time Axis.
   */
  public static final Tag3TF TAG_STRUCT_TIMEAXISREC          = new Tag3TF("TAG_STRUCT_TIMEAXISREC", 
                               (short)10300, (short)44);

  /**
   * DPOINT3D takes 6012 with 16. FRAME_RESIZE reuses the 14002 of CANVAS_GAUGE, passing 2 instead
   * of 344.
   */
  public static final Tag3TF TAG_DPOINT3D                    = new Tag3TF("TAG_DPOINT3D", (short)6012, (short)16);
  public static final Tag3TF TAG_FRAME_RESIZE                = new Tag3TF("TAG_FRAME_RESIZE", (short)14002, (short)2);
  public static final Tag3TF TAG_HIGHLIGHTCLASS_3            = new Tag3TF("TAG_HIGHLIGHTCLASS_3", (short)10014, (short)20);
  /**
   * PPA_LEGEND_MARKER_LAYOUT at 19007 is the highest code in this class.
   */
  public static final Tag3TF TAG_GRAPH_PPA_LEGEND_MARKER_LAYOUT   = new Tag3TF("TAG_GRAPH_PPA_LEGEND_MARKER_LAYOUT", (short)19007, (short)2);
  
  /**
   * CREATION_REVISION and CREATION_SUB_REVISION reuse 14000 and 14001 from CANVAS_ITEM and
   * CANVAS_GRAPH, and both pass 2.
   */
  public static final Tag3TF TAG_3TF_CREATION_REVISION       = new Tag3TF("TAG_3TF_CREATION_REVISION", (short)14000, (short)2);
  
  public static final Tag3TF TAG_3TF_CREATION_SUB_REVISION   = new Tag3TF("TAG_3TF_CREATION_SUB_REVISION", (short)14001, (short)2);
  
  /**
   * SHOW_ORDINAL_BASE is the only field in the 19001–19007 range passing -2.
   */
  public static final Tag3TF TAG_GRAPH_SHOW_ORDINAL_BASE     = new Tag3TF("TAG_GRAPH_SHOW_ORDINAL_BASE", (short)19006, (short)-2);
  
  public static final Tag3TF TAG_HIGHLIGHTCLASS_4            = new Tag3TF("TAG_HIGHLIGHTCLASS_4", (short)10016, (short)22);
  public static final Tag3TF TAG_HIGHLIGHTCLASS_5            = new Tag3TF("TAG_HIGHLIGHTCLASS_5", (short)10017, (short)24);
  /**
   * GRADIENT_ORIENTATION_INFO (2238, 8) and BEVEL_INFO (2237, 20) fill the 2237–2238 slots between
   * the two MASK fields and LINE_THICKNESS.
   */
  public static final Tag3TF TAG_GRADIENT_ORIENTATION_INFO   = new Tag3TF("TAG_GRADIENT_ORIENTATION_INFO", (short)2238, (short)8);
  
  public static final Tag3TF TAG_BEVEL_INFO                  = new Tag3TF("TAG_BEVEL_INFO", (short)2237, (short)20);
  
  /**
   * FMANUALPICTOGRAPHSCALE (12164, 8) is declared before BMANUALPICTOGRAPHSCALE (12163, 2). With
   * B3DLEGENDWANTED at 12162, they form the run 12162–12164.
   */
  public static final Tag3TF TAG_FMANUALPICTOGRAPHSCALE           = new Tag3TF("TAG_FMANUALPICTOGRAPHSCALE", (short)12164, (short)8);
  
  public static final Tag3TF TAG_USERLINE_INFO               = new Tag3TF("TAG_USERLINE_INFO", (short)10015, (short)16);
  public static final Tag3TF TAG_BMANUALPICTOGRAPHSCALE      = new Tag3TF("TAG_BMANUALPICTOGRAPHSCALE", (short)12163, (short)2);
  public static final Tag3TF TAG_STRUCT_EXCELRANGE           = new Tag3TF("TAG_STRUCT_EXCELRANGE", (short)12151, (short)-2);
  /**
   * RESOURCE_RETURN_REC takes 10123 with 18, while SERDEP_RESOURCERETURN, declared just after,
   * takes 6064 with 20.
   */
  public static final Tag3TF TAG_STRUCT_RESOURCE_RETURN_REC  = new Tag3TF("TAG_STRUCT_RESOURCE_RETURN_REC",
          (short)10123, (short)18);
  /**
   * This DLOOK struct takes 10023 with 12, outside the 3000s used by the other DLOOK fields.
   */
  public static final Tag3TF TAG_DLOOK_TIMESERIES_DATARANGE_STRUCT = new Tag3TF("TAG_DLOOK_TIMESERIES_DATARANGE_STRUCT",
          (short)10023, (short)12);
  public static final Tag3TF TAG_SERDEP_RESOURCERETURN       = new Tag3TF("TAG_SERDEP_RESOURCERETURN", (short)6064, (short)20);
  /**
   * QUALITYOBJECTREC passes -2, while its _2 variant at 10022 passes a fixed 134.
   */
  public static final Tag3TF TAG_STRUCT_QUALITYOBJECTREC     = new Tag3TF("TAG_STRUCT_QUALITYOBJECTREC",
                               (short)10019, (short)-2);
  public static final Tag3TF TAG_STRUCT_QUALITYOBJECTREC_2   = new Tag3TF("TAG_STRUCT_QUALITYOBJECTREC_2",
                               (short)10022, (short)134);
  
  public static final Tag3TF TAG_COREL_RTF                   = new Tag3TF("TAG_COREL_RTF", (short)19001, (short)-2);
  /**
   * BSHOW_DATATABLE and the two quality-object show flags take 19002–19004, each with 2.
   */
  public static final Tag3TF TAG_BSHOW_DATATABLE             = new Tag3TF("TAG_BSHOW_DATATABLE", (short)19002, (short)2);
  public static final Tag3TF TAG_BSHOW_QUALITYOBJECT         = new Tag3TF("TAG_BSHOW_QUALITYOBJECT", (short)19003, (short)2);
  public static final Tag3TF TAG_BSHOW_LEGEND_QUALITYOBJECT  = new Tag3TF("TAG_BSHOW_LEGEND_QUALITYOBJECT", (short)19004, (short)2);
  /**
   * AXISLINES_ON_TOP and GRIDLINES_ON_TOP fill 1068 and 1059 in the 1054–1069 run.
   * IGNOREDEPTHINFRAME takes 12483, next to 12482 used at the end of the class.
   */
  public static final Tag3TF TAG_AXISLINES_ON_TOP            = new Tag3TF("TAG_AXISLINES_ON_TOP", (short)1068, (short)2);
  public static final Tag3TF TAG_GRIDLINES_ON_TOP            = new Tag3TF("TAG_GRIDLINES_ON_TOP", (short)1059, (short)2);
  public static final Tag3TF TAG_IGNOREDEPTHINFRAME          = new Tag3TF("TAG_IGNOREDEPTHINFRAME", (short)12483,(short)2);
  
  /**
   * This is the only field in the 1054–1069 run passing -2 as its second number.
   */
  public static final Tag3TF TAG_SHOW_DATATEXT_CONNECTION_LINE  = new Tag3TF("TAG_SHOW_DATATEXT_CONNECTION_LINE", (short)1065, (short)-2);
  
  /**
   * POLAR_CONNECT_FIRSTLAST at 6190 lies well above the 6090 that closes the other 6000-range
   * codes.
   */
  public static final Tag3TF TAG_POLAR_CONNECT_FIRSTLAST     = new Tag3TF("TAG_POLAR_CONNECT_FIRSTLAST", (short)6190, (short)2);
  
  /**
   * STOCKCHART_METRIC takes 12480 with 136, the only second number above 2 among the 12475–12483
   * codes.
   */
  public static final Tag3TF TAG_STOCKCHART_METRIC    = new Tag3TF("TAG_STOCKCHART_METRIC", (short)12480, (short)136);
  
  /**
   * BARLOOKCLASS takes 6005 with 6, in the middle of the 6000–6010 LOOKCLASS run.
   */
  public static final Tag3TF TAG_BARLOOKCLASS         = new Tag3TF("TAG_BARLOOKCLASS", (short)6005, (short)6);
  
  /**
   * The three stock-chart flags take 12477, 12476 and 12475, declared in descending order and each
   * passing 2.
   */
  public static final Tag3TF TAG_SYMBOLSTYLE_STOCKCHART = new Tag3TF("TAG_SYMBOLSTYLE_STOCKCHART", (short)12477, (short)2);
  public static final Tag3TF TAG_VOLUMESTYLE_STOCKCHART = new Tag3TF("TAG_VOLUMESTYLE_STOCKCHART", (short)12476, (short)2);
  public static final Tag3TF TAG_BSHOWVOLUME_STOCKCHART = new Tag3TF("TAG_BSHOWVOLUME_STOCKCHART", (short)12475, (short)2);
    
  /**
   * The last field takes 12482 with 270. Codes 12478, 12479 and 12481 are not assigned in this
   * class.
   */
  public static final Tag3TF TAG_OLELINK              = new Tag3TF("TAG_OLELINK", (short)12482, (short)270);

}
