package com.torvevia.visualization.pfjgraphics.rendering.pfj.export;

/**
 * The class is package-private and has only static fields, so it is used through its name and
 * never needs an instance; code outside this package cannot name Tags at all.
 */
class Tags
{
 //
 // Debug Settings
 //
 
 static final short DEBUG_LOAD = 0;
 
 /**
  * Like DEBUG_LOAD above, this switch is held at 0. The switches are shorts, not booleans, so any
  * test of one must compare it with a number, for example != 0, rather than use it as a condition
  * directly.
  */
 static final short DEBUG_SAVE = 0;
 
 /**
  * This is the only debug field in this block set to 1; every other switch here is 0.
  */
 static final short USE_DEFAULT_DEBUGGING = 1;
 
 /**
  * These narrower switches, one per diagnostic topic, are all 0. Like the general switches above,
  * they can be changed only by editing this class.
  */
 static final short DEBUG_DESTID_NOTFOUND      = 0;
 static final short DEBUG_RECORDSIZE           = 0;
 static final short DEBUG_LOAD_TAGNOTHANDLED   = 0;
 static final short DEBUG_ALREADY_LOCKEDHANDLES= 0;
 static final short DEBUG_HANDLELOCKING        = 0;
 static final short DEBUG_ANODES               = 0;

   //
   // Sizes of fields
   //
   static final short SIZE_HEADER_FILETYPENAME    = 10;
   /**
    * These are the byte widths of the fixed header fields after the 10-byte file type name. Each
    * of the six fields from here to SIZE_HEADER_ULREQUESTFLAG is 4 bytes wide.
    */
   static final short SIZE_HEADER_REVISION        = 4;
   static final short SIZE_HEADER_SUBREVISION     = 4;
   static final short SIZE_HEADER_BYTEORDER       = 4;
   static final short SIZE_HEADER_FILEFMT         = 4;
   static final short SIZE_HEADER_TERMINATOR      = 4;
   static final short SIZE_HEADER_ULREQUESTFLAG   = 4;
   /**
    * With this 222, the header widths above sum to 10 + 6 * 4 + 222 = 256 bytes, so changing any
    * width changes that total.
    */
   static final short SIZE_HEADER_FUTUREUSE       = 222;

   //
   // Value of [Header.wByteOrder]
   //
   static final short BYTEORDER_MOTOROLA      = 1;
   /**
    * Byte-order codes start at 1, so a zero read from the byte-order field matches neither value
    * and can be told apart from both.
    */
   static final short BYTEORDER_INTEL         = 2;

   //
   // Value of [Header.wFileFormat]
   //
   static final short FILEFMT_BINARY          = 1;
   /**
    * The format codes also start at 1, so 0 matches neither the binary nor the ASCII format.
    */
   static final short FILEFMT_ASCII           = 2;

   //
   // Value of [Header.wTerminator]
   //
   static final short TERMINATOR_NO           = 0;
   /**
    * Unlike the byte-order and format codes, the terminator codes start at 0, so a zero here is a
    * valid setting, not an unset field.
    */
   static final short TERMINATOR_YES          = 1;

   //
   // Used to ignore fields in reading routines
   //
   static final short IGNORE_FIELD            = 999;
   //
   // If you want to activate record terminator, then you must define this
   //
   static final short ACTIVATE_RECORD_TERMINATOR = 1;
   
   //
   // The record terminator
   //
   static final int RECORD_TERMINATOR = 0x5445524D ;  // TERM
   
 
 //
 // Descriptions of PFJ file tags
 //
 static final short SIZE_TAG               = 2;
 /**
  * SIZE_TAG, just above, gives the 2-byte width of a tag number. This 4 is the combined width of
  * an array element index and a destination ID, twice SIZE_TAG.
  */
 static final short SIZE_ARRAYELEMENT_AND_DESTID = 4;
 //
 // Special tag values
 //
 static final short TAG_NONE               = -1;
 /**
  * These use the same -1 sentinel as TAG_NONE. -1 is below every tag, range bound and size in this
  * class, and it differs from the zero sizes some tags declare, so it cannot pass for a real
  * value.
  */
 static final short RECORD_SIZE_NONE       = -1;
 static final short ARRAY_ELEMENT_NONE     = -1;
 static final short DESTID_NONE            = -1;



     /**
      * This is the byte width of a 16-bit integer, and it matches the factor of 2 used in many
      * SIZE_ products below.
      */
     static final short SIZEOF_INT16 = 2;          // Size of a type
     /**
      * This is four 16-bit values: 4 * 2 = 8 bytes.
      */
     static final short MAX_TIFF_TAG_SIZE = 4 * SIZEOF_INT16;
 
 //
 // The biggest BLOCKSIZE an extendable field can have.
 //
 static final short EXTENDED_BLOCKSIZE = 32767;

 //  
 // Shared Sizes
 //
 static final short BYTESIZE_SHORT                  = 2 ;              
 /**
  * A rectangle takes 8 bytes and a point 4, so BYTESIZE_RECT = 2 * BYTESIZE_POINT and
  * BYTESIZE_POINT = 2 * BYTESIZE_SHORT.
  */
 static final short BYTESIZE_RECT                   = 8 ;
 static final short BYTESIZE_POINT                  = 4 ;
 
 /**
  * This is a limit of 50, and it is separate from SIZE_TAG, which is the 2-byte binary width of a
  * tag number.
  */
 static final short MAX_TAGCHARSIZE                 = 50;
 /**
  * Graph-level tags and destination IDs occupy 1000..1999, and the numbers in use stop at 1069.
  * IGNORE_FIELD (999) and the -1 sentinels lie below this block, so none of them can be mistaken
  * for a graph entry.
  */
 static final short GRAPH_BEGINRANGE                = 1000;
 static final short GRAPH_ENDRANGE                  = 1999;
 /**
  * A TAG_ constant names a field whose payload length is its matching SIZE_ constant. Here that
  * payload is 2 bytes, the most common graph field width, and the first tag reuses the block's
  * begin value.
  */
 static final short TAG_GRAPH_NERRORID                   = 1000;
 static final short SIZE_GRAPH_NERRORID                  = 2;
 static final short TAG_GRAPH_NERRORCLASS                = 1001;
 static final short SIZE_GRAPH_NERRORCLASS               = 2;
 /**
  * DESTID_ constants share one numbering with the TAG_ constants of their block; 1002 falls
  * between tags 1001 and 1003. They have no SIZE_ partner, so this class does not fix their
  * payload length.
  */
 static final short DESTID_GRAPH_WASHBANDTBL             = 1002;
 static final short TAG_GRAPH_PALETTE                    = 1003;
 /**
  * The payload is 3 * 256 * 2 = 1536 bytes, or 768 two-byte units. SIZE_THUMBNAIL_COLORMAP is
  * built from the same product.
  */
 static final short SIZE_GRAPH_PALETTE                   = (3*256*2);
 static final short TAG_GRAPH_NPAGE                      = 1005;
 static final short SIZE_GRAPH_NPAGE                     = 2;
 static final short DESTID_GRAPH_STORAGE                  = 1006;
 static final short DESTID_GRAPH_LOBJ                     = 1007;
 static final short DESTID_GRAPH_DLOBJ                    = 1008;
 static final short DESTID_GRAPH_TCLOBJ                   = 1009;
 static final short DESTID_GRAPH_TEXTOBJ                  = 1010;
 static final short TAG_GRAPH_FASPECT                    = 1011;
 /**
  * This is an 8-byte payload, the same width as the two HIMETRICS chart dimensions at 1045 and
  * 1046.
  */
 static final short SIZE_GRAPH_FASPECT                   = 8;
 static final short TAG_GRAPH_BWARNING                   = 1012;
 static final short SIZE_GRAPH_BWARNING                  = 2;
 static final short TAG_GRAPH_BW                         = 1013;
 static final short SIZE_GRAPH_BW                        = 2;
 static final short DESTID_GRAPH_ANODEMASTER              = 1014;
 static final short TAG_GRAPH_UPDATE3D                   = 1015;
 static final short SIZE_GRAPH_UPDATE3D                  = 2;
 static final short DESTID_GRAPH_PUPDATELIST              = 1016;
 static final short DESTID_GRAPH_DEFAULTAREA              = 1017;
 static final short DESTID_GRAPH_DEFAULTLINE              = 1018;
 static final short DESTID_GRAPH_DEFAULTFONT              = 1019;
 static final short DESTID_GRAPH_OLDFONTMASTER            = 1020;
 static final short DESTID_GRAPH_FONTMASTER               = 1021;
 static final short DESTID_GRAPH_PACCESSBBN               = 1022;
 static final short TAG_GRAPH_BNEEDDRYRUN                = 1023;
 static final short SIZE_GRAPH_BNEEDDRYRUN               = 2;
 static final short TAG_GRAPH_BEMPTYPAGE                 = 1024;
 static final short SIZE_GRAPH_BMPTYPAGE                 = 2;
 static final short DESTID_GRAPH_PUNDOLIST                = 1025;
 static final short TAG_GRAPH_NUNDOSTATUS                = 1026;
 static final short SIZE_GRAPH_NUNDOSTATUS                = 2;
 static final short TAG_GRAPH_NPREVGRAPHMENU             = 1027;
 static final short SIZE_GRAPH_NPREVGRAPHMENU            = 2;
 static final short TAG_GRAPH_NPREVGRAPHITEM             = 1028;
 static final short SIZE_GRAPH_NPREVGRAPHITEM            = 2;
 static final short DESTID_GRAPH_LAYER                   = 1029;
 static final short DESTID_GRAPH_AHGROUPSUMS             = 1030;
 static final short DESTID_GRAPH_AHGROUPNEGSUMS          = 1031;
 static final short DESTID_GRAPH_AHGROUPTOTALS           = 1032;
 static final short DESTID_GRAPH_AHGROUPNEGTOTALS        = 1033;
 static final short DESTID_GRAPH_AHSERQDR                = 1034;
 static final short DESTID_GRAPH_CLIENTINFO               = 1035;
 static final short DESTID_GRAPH_PDMINFO                  = 1036;
 static final short DESTID_GRAPH_BOUNDACCESS              = 1037;
 static final short TAG_GRAPH_NQDRTHRESHOLD              = 1038;
 static final short SIZE_GRAPH_NQDRTHRESHOLD             = 2;
 static final short TAG_GRAPH_CONTEXTTYPE                = 1039;
 /**
  * The payload is 7 two-byte units, or 14 bytes. SIZE_GRAPH_CURVETEXTLOOKCLASS below is 2 * 2 = 4
  * bytes.
  */
 static final short SIZE_GRAPH_CONTEXTTYPE               = (7*2);
 static final short TAG_GRAPH_CURVETEXTLOOKCLASS         = 1040;
 static final short SIZE_GRAPH_CURVETEXTLOOKCLASS        = (2*2);
 
 /**
  * The ANODEMASTER sub-destinations run 1041..1044, right after the 1040 tag. They are numbered
  * apart from DESTID_GRAPH_ANODEMASTER itself, which is 1014.
  */
 static final short DESTID_GRAPH_ANODEMASTER_GTEXTINFOREC       = 1041;
 static final short DESTID_GRAPH_ANODEMASTER_AREAINST           = 1042;
 static final short DESTID_GRAPH_ANODEMASTER_LINEINST           = 1043;
 static final short DESTID_GRAPH_ANODEMASTER_FONTINST           = 1044;
 static final short TAG_GRAPH_HIMETRICSCHARTWIDTH        = 1045;
 static final short SIZE_GRAPH_HIMETRICSCHARTWIDTH       = 8;
 static final short TAG_GRAPH_HIMETRICSCHARTHEIGHT       = 1046;
 static final short SIZE_GRAPH_HIMETRICSCHARTHEIGHT      = 8;
 static final short TAG_GRAPH_DPIRESOLUTION              = 1047;
 static final short SIZE_GRAPH_DPIRESOLUTION             = 2;
 static final short TAG_GRAPH_RESOLUTIONUNITS            = 1048;
 static final short SIZE_GRAPH_RESOLUTIONUNITS           = 2;
 static final short TAG_GRAPH_MDOPTIONS                  = 1049;
 /**
  * This payload is 4 bytes, twice the usual 2-byte graph flag width.
  */
 static final short SIZE_GRAPH_MDOPTIONS                 = 4;
 static final short DESTID_GRAPH_VAMDFONT                 = 1050;
 static final short TAG_GRAPH_BAUTOCOLORBYROW            = 1051;
 static final short SIZE_GRAPH_BAUTOCOLORBYROW           = 2;
 
 static final short TAG_GRAPH_BADJUSTFRAMEFORY1TITLE     = 1052;
 static final short SIZE_GRAPH_BADJUSTFRAMEFORY1TITLE    = 2;
 
 static final short TAG_GRAPH_BCONNECTSTACKBARS          = 1053;
 static final short SIZE_GRAPH_BCONNECTSTACKBARS         = 2;
 
 /**
  * From 1054 on, the graph block holds tags whose names lack the GRAPH_ part. Only their numbers
  * place them in 1000..1999, and a range test goes by the number.
  */
 static final short TAG_SPLITY_POSITION                  = 1054;
 static final short SIZE_SPLITY_POSITION                 = 2;
                                   
 static final short TAG_LOCKEDSIZE                       = 1055;
 static final short SIZE_LOCKEDSIZE                      = 2;
 
 static final short TAG_LEGEND_MARKER_ORIENTATION        = 1056;
 static final short SIZE_LEGEND_MARKER_ORIENTATION       = 2;
                                   
 static final short TAG_LEGEND_ROWS                      = 1057;
 static final short SIZE_LEGEND_ROWS                     = 2;
 
 static final short TAG_SERIES_LABELS_ON_CHART           = 1058;
 static final short SIZE_SERIES_LABELS_ON_CHART          = 2;
 
 static final short TAG_GRIDLINES_ON_TOP                 = 1059;
 static final short SIZE_GRIDLINES_ON_TOP                = 2;

 static final short TAG_LOCKED_LEGEND                    = 1060;
 static final short SIZE_LOCKED_LEGEND                   = 2;

 static final short TAG_DEFAULT_LEGEND_POSITION          = 1061;
 static final short SIZE_DEFAULT_LEGEND_POSITION         = 2;

 static final short TAG_SHOW_QUALITYAXIS_Y1              = 1062;
 static final short SIZE_SHOW_QUALITYAXIS_Y1             = 2;

 static final short TAG_SHOW_QUALITYAXIS_Y2              = 1063;
 static final short SIZE_SHOW_QUALITYAXIS_Y2             = 2;

 static final short TAG_SHOW_QUALITYAXIS_X               = 1064;
 static final short SIZE_SHOW_QUALITYAXIS_X              = 2;

 static final short TAG_SHOW_DATATEXT_CONNECTION_LINE    = 1065;
 static final short SIZE_DATATEXT_CONNECTION_LINE        = 2;

 static final short TAG_SHOW_PROGRESSION_ARROW           = 1066;
 static final short SIZE_SHOW_PROGRESSION_ARROW          = 2;

 static final short TAG_REVERSE_PROGRESSION_ARROW        = 1067;
 static final short SIZE_REVERSE_PROGRESSION_ARROW       = 2;

 /**
  * The encoding codes STRING_ENCODING_UTF8 (1) and STRING_ENCODING_UCS2 (2) are defined near the
  * end of the class, and this tag's payload is 2 bytes. The number 1068 is not assigned here.
  */
 static final short TAG_STRING_ENCODING                  = 1069;
 static final short SIZE_STRING_ENCODING                 = 2;
  
 /**
  * Look tags and destinations use 2000..2999, and the highest number assigned here is 2234. The
  * numbers 2029, 2067, 2075..2080, 2140, 2183..2185, 2188..2189 and 2214..2224 are not assigned in
  * this class, which matters when a new look value is chosen.
  */
 static final short LOOK_BEGINRANGE                 = 2000;
 static final short LOOK_ENDRANGE                   = 2999;
 static final short TAG_LOOK_ND                          = 2000;
 static final short SIZE_LOOK_ND                         = 2;
 static final short TAG_LOOK_NGRAPHTYPE                  = 2001;
 static final short SIZE_LOOK_NGRAPHTYPE                 = 2;
 static final short TAG_LOOK_SZTYPE                      = 2002;
 /**
  * The wide form is 16 two-byte units, or 32 bytes. The single-byte and UTF8 forms below are 16
  * bytes each, half that width.
  */
 static final short SIZE_LOOK_SZTYPE                     = (16*2);
 static final short SIZE_LOOK_SZTYPE_SINGLEBYTE                   = 16;
 static final short SIZE_LOOK_SZTYPE_UTF8                         = 16;
 static final short TAG_LOOK_SUBTYPE                     = 2003;
 static final short SIZE_LOOK_SUBTYPE                    = 2;
 static final short TAG_LOOK_BISDUALY                    = 2004;
 static final short SIZE_LOOK_BISDUALY                   = 2;
 static final short TAG_LOOK_BISBIPOLAR                  = 2005;
 static final short SIZE_LOOK_BISBIPOLAR                 = 2;
 static final short TAG_LOOK_NAREA                       = 2006;
 static final short SIZE_LOOK_NAREA                      = 2;
 /**
  * Three color destinations are numbered in a row, 2007..2009, and the line colors follow at 2011
  * after the 2-byte NLINE tag.
  */
 static final short DESTID_LOOK_AREACOLORS                = 2007;
 static final short DESTID_LOOK_AREACOLORSA               = 2008;
 static final short DESTID_LOOK_AREACOLORSB               = 2009;
 static final short TAG_LOOK_NLINE                       = 2010;
 static final short SIZE_LOOK_NLINE                      = 2;
 static final short DESTID_LOOK_LINECOLORS                = 2011;
 /**
  * The text element destinations run unbroken from 2012 to 2028, XYTITLE through XYFRAME.
  */
 static final short DESTID_LOOK_XYTITLE                   = 2012;
 static final short DESTID_LOOK_XYSUBTITLE                = 2013;
 static final short DESTID_LOOK_XYFOOTNOTE                = 2014;
 /**
  * For TITLE (2015) through FOOTNOTE (2027), each matching FANCYBOXAREA ID is 10001 higher (2015
  * becomes 12016), and each FANCYBOXLINE ID is 10101 higher (2015 becomes 12116).
  */
 static final short DESTID_LOOK_TITLE                     = 2015;
 static final short DESTID_LOOK_SUBTITLE                  = 2016;
 static final short DESTID_LOOK_HEADER1                   = 2017;
 static final short DESTID_LOOK_HEADER2                   = 2018;
 static final short DESTID_LOOK_HEADER3                   = 2019;
 static final short DESTID_LOOK_HEADER4                   = 2020;
 static final short DESTID_LOOK_TITLEXAXIS                = 2021;
 static final short DESTID_LOOK_TITLEY1AXIS               = 2022;
 static final short DESTID_LOOK_TITLEY2AXIS               = 2023;
 static final short DESTID_LOOK_LABEL1                    = 2024;
 static final short DESTID_LOOK_LABEL2                    = 2025;
 static final short DESTID_LOOK_LABEL3                    = 2026;
 static final short DESTID_LOOK_FOOTNOTE                  = 2027;
 static final short DESTID_LOOK_XYFRAME                   = 2028;
 static final short TAG_LOOK_BLEGENDWANTED               = 2030;
 static final short SIZE_LOOK_BLEGENDWANTED              = 2;
 static final short DESTID_LOOK_CTLEGENDHEAD              = 2031;
 static final short DESTID_LOOK_CTLEGENDICON              = 2032;
 static final short DESTID_LOOK_LEGEND                    = 2033;
 static final short TAG_LOOK_NLEGENDELEMENTS             = 2034;
 static final short SIZE_LOOK_NLEGENDELEMENTS            = 2;
 static final short TAG_LOOK_NLEGENDLAYOUT               = 2035;
 static final short SIZE_LOOK_NLEGENDLAYOUT              = 2;
 static final short TAG_LOOK_BCOLORBYROW                 = 2036;
 static final short SIZE_LOOK_BCOLORBYROW                = 2;
 static final short DESTID_LOOK_CURVETEXT                 = 2037;
 static final short DESTID_LOOK_CURVETEXT_BXCURVETEXT     = 2038;
 static final short DESTID_LOOK_CURVETEXT_BXCURVELEGEND   = 2039;
 static final short DESTID_LOOK_XAXISTITLE                = 2040;
 static final short DESTID_LOOK_Y1AXISTITLE               = 2041;
 static final short DESTID_LOOK_Y2AXISTITLE               = 2042;
 static final short DESTID_LOOK_LOCATECOLTITLE            = 2043;
 static final short DESTID_LOOK_LOCATEROWTITLE            = 2044;
 static final short DESTID_LOOK_LOCATELYTITLE             = 2045;
 static final short DESTID_LOOK_LOCATERYTITLE             = 2046;
 static final short TAG_LOOK_BSHOWTITLE                  = 2047;
 static final short SIZE_LOOK_BSHOWTITLE                 = 2;
 static final short TAG_LOOK_BSHOWSUBTITLE               = 2048;
 static final short SIZE_LOOK_BSHOWSUBTITLE              = 2;
 static final short TAG_LOOK_BSHOWFOOTNOTE               = 2049;
 static final short SIZE_LOOK_BSHOWFOOTNOTE              = 2;
 static final short TAG_LOOK_BSHOWXAXISTITLE             = 2050;
 static final short SIZE_LOOK_BSHOWXAXISTITLE            = 2;
 static final short TAG_LOOK_BSHOWY1AXISTITLE            = 2051;
 static final short SIZE_LOOK_BSHOWY1AXISTITLE           = 2;
 static final short TAG_LOOK_BSHOWY2AXISTITLE            = 2052;
 static final short SIZE_LOOK_BSHOWY2AXISTITLE           = 2;
 static final short TAG_LOOK_BSHOWSERIESTITLE            = 2053;
 static final short SIZE_LOOK_BSHOWSERIESTITLE           = 2;
 static final short TAG_LOOK_BSHOWGROUPSTITLE            = 2054;
 static final short SIZE_LOOK_BSHOWGROUPSTITLE           = 2;
 static final short TAG_LOOK_ERISERSHAPE                 = 2055;
 static final short SIZE_LOOK_ERISERSHAPE                = 2;
 static final short TAG_LOOK_NRISERTHICK                 = 2056;
 /**
  * This is three two-byte units, or 6 bytes. SHOWWALL and RISERTICKS use the same 3 * 2, and
  * GRID3D is 9 * 2 = 18 bytes.
  */
 static final short SIZE_LOOK_NRISERTHICK                = (3 * 2);
 static final short TAG_LOOK_NINTERGRPTHICK              = 2057;
 static final short SIZE_LOOK_NINTERGRPTHICK             = 2;
 static final short TAG_LOOK_NINTRAGRPTHICK              = 2058;
 static final short SIZE_LOOK_NINTRAGRPTHICK             = 2;
 static final short TAG_LOOK_NENDGRPTHICK                = 2059;
 static final short SIZE_LOOK_NENDGRPTHICK               = 2;
 static final short TAG_LOOK_NMARKERSIZE                 = 2060;
 static final short SIZE_LOOK_NMARKERSIZE                = 2;
 /**
  * The axis destinations follow the order Y1, Y2, X1, O1, O2, Z1 (2061..2066). The MAJORHASHFRAME
  * (2149), MINORHASHFRAME (2155), MAJORHASHRISER (2201) and MINORHASHRISER (2207) families repeat
  * that order from their own base, so an axis ID there is the base plus the axis position 0..5.
  * For example, the O2 minor hash riser is 2207 + 4 = 2211.
  */
 static final short DESTID_LOOK_Y1AXIS                    = 2061;
 static final short DESTID_LOOK_Y2AXIS                    = 2062;
 static final short DESTID_LOOK_X1AXIS                    = 2063;
 static final short DESTID_LOOK_O1AXIS                    = 2064;
 static final short DESTID_LOOK_O2AXIS                    = 2065;
 static final short DESTID_LOOK_Z1AXIS                    = 2066;
 static final short DESTID_LOOK_BOXPLOTLOOK               = 2068;
 static final short DESTID_LOOK_CONTOURLOOK               = 2069;
 static final short DESTID_LOOK_PIELOOK                   = 2070;
 static final short DESTID_LOOK_BARLOOK                   = 2071;
 static final short DESTID_LOOK_GANTTLOOK                 = 2072;
 static final short DESTID_LOOK_BLADEPTH                  = 2073;
 static final short DESTID_LOOK_BUBBLELOOK                = 2074;
 static final short DESTID_LOOK_POLARLOOK                 = 2081;
 static final short DESTID_LOOK_STOCKMKTLOOK              = 2082;
 static final short DESTID_LOOK_SPECMAPLOOK               = 2083;
 static final short TAG_LOOK_NFRAMETABLELOW              = 2084;
 static final short SIZE_LOOK_NFRAMETABLELOW             = 2;
 static final short TAG_LOOK_NFRAMETABLEHIGH             = 2085;
 static final short SIZE_LOOK_NFRAMETABLEHIGH            = 2;
 static final short DESTID_LOOK_DIVBIPOLAR                = 2086;
 static final short TAG_LOOK_RISERDROPNESS               = 2087;
 static final short SIZE_LOOK_RISERDROPNESS              = 2;
 static final short DESTID_LOOK_RISERDROP                 = 2088;
 static final short TAG_LOOK_MISCHIGH                    = 2089;
 static final short SIZE_LOOK_MISCHIGH                   = 2;
 static final short TAG_LOOK_DRAWBASE                    = 2090;
 static final short SIZE_LOOK_DRAWBASE                   = 2;
 static final short TAG_LOOK_NCURVESMOOTH                = 2091;
 static final short SIZE_LOOK_NCURVESMOOTH               = 2;
 static final short TAG_LOOK_NCURVEMOVING                = 2092;
 static final short SIZE_LOOK_NCURVEMOVING               = 2;
 static final short TAG_LOOK_NCURVEVERT                  = 2093;
 static final short SIZE_LOOK_NCURVEVERT                 = 2;
 static final short TAG_LOOK_BCURVECOLORASSERIES         = 2094;
 static final short SIZE_LOOK_BCURVECOLORASSERIES        = 2;
 static final short TAG_LOOK_BSICMOVAVG                  = 2095;
 static final short SIZE_LOOK_BSICMOVAVG                 = 2;
 static final short TAG_LOOK_BFROMZERO                   = 2096;
 static final short SIZE_LOOK_BFROMZERO                  = 2;
 static final short DESTID_LOOK_VIEWER                    = 2097;
 static final short DESTID_LOOK_FMATRIX                   = 2098;
 static final short DESTID_LOOK_SIZE3D                    = 2099;
 static final short DESTID_LOOK_WALL3D                    = 2100;
 static final short TAG_LOOK_SHOWWALL                    = 2101;
 static final short SIZE_LOOK_SHOWWALL                   = (3 * 2);
 static final short TAG_LOOK_WIREFRAME                   = 2102;
 static final short SIZE_LOOK_WIREFRAME                  = 2;
 static final short TAG_LOOK_GRID3D                      = 2103;
 static final short SIZE_LOOK_GRID3D                     = (9 * 2);
 static final short TAG_LOOK_XPAN                        = 2104;
 static final short SIZE_LOOK_XPAN                       = 2;
 static final short TAG_LOOK_YPAN                        = 2105;
 static final short SIZE_LOOK_YPAN                       = 2;
 static final short TAG_LOOK_RISERTICKS                  = 2106;
 static final short SIZE_LOOK_RISERTICKS                 = (3 * 2);
 static final short DESTID_LOOK_FONT3D                    = 2107;
 static final short DESTID_LOOK_RAYTRACE                  = 2108;
 static final short TAG_LOOK_ISSAFEANGLE                 = 2109;
 static final short SIZE_LOOK_ISSAFEANGLE                = 2;
 static final short DESTID_LOOK_SCATTERINFO               = 2110;
 static final short TAG_LOOK_GRAPHBYWHAT                 = 2111;
 static final short SIZE_LOOK_GRAPHBYWHAT                = 2;
 static final short TAG_LOOK_ISOVALUE                    = 2112;
 /**
  * This payload is 4 bytes, twice the width of the 2-byte look flags around it.
  */
 static final short SIZE_LOOK_ISOVALUE                   = 4;
 static final short TAG_LOOK_TEXTQUALITY                 = 2113;
 static final short SIZE_LOOK_TEXTQUALITY                = 2;
 static final short TAG_LOOK_WANTAUTOFIT                 = 2114;
 static final short SIZE_LOOK_WANTAUTOFIT                = 2;
 static final short DESTID_LOOK_PAF                       = 2115;
 static final short TAG_LOOK_PICTQUALITY                 = 2116;
 static final short SIZE_LOOK_PICTQUALITY                = 2;
 static final short DESTID_LOOK_PFRAME                    = 2117;
 static final short TAG_LOOK_BAUTOSHADECUBE              = 2118;
 static final short SIZE_LOOK_BAUTOSHADECUBE             = 2;
 static final short TAG_LOOK_BAUTOSHADERISERS            = 2119;
 static final short SIZE_LOOK_BAUTOSHADERISERS           = 2;
 static final short DESTID_LOOK_PTCINFO                   = 2120;
 static final short DESTID_LOOK_TCFRAME                   = 2121;
 static final short DESTID_LOOK_PCTBOX                    = 2122;
 static final short TAG_LOOK_NTCBOXES                    = 2123;
 static final short SIZE_LOOK_NTCBOXES                   = 2;
 static final short DESTID_LOOK_VATCFONT                  = 2124;
 static final short DESTID_LOOK_PTCFONT                   = 2125;
 static final short TAG_LOOK_NTCFONTS                    = 2126;
 static final short SIZE_LOOK_NTCFONTS                   = 2;
 static final short DESTID_LOOK_COLORMODEL                = 2127;
 static final short TAG_LOOK_BSHOWERRORBARS              = 2128;
 static final short SIZE_LOOK_BSHOWERRORBARS             = 2;
 static final short TAG_LOOK_NERRORBARSIZE               = 2129;
 static final short SIZE_LOOK_NERRORBARSIZE              = 2;
 static final short TAG_LOOK_NSHOWQDRLABELS              = 2130;
 static final short SIZE_LOOK_NSHOWQDRLABELS             = 2;
 static final short TAG_LOOK_NAUTOFITQDRLABELS           = 2131;
 static final short SIZE_LOOK_NAUTOFITQDRLABELS          = 2;
 static final short DESTID_LOOK_VARISERCOLORS             = 2132;
 static final short DESTID_LOOK_VARISERBORDERS            = 2133;
 static final short DESTID_LOOK_VARISERSHAPES             = 2134;
 static final short DESTID_LOOK_VAMARKERSYMBOLS          = 2135;
 static final short TAG_LOOK_NCURCOLOR                   = 2136;
 static final short SIZE_LOOK_NCURCOLOR                  = 2;
 static final short TAG_LOOK_BUNIFORMRISERBORDERS        = 2137;
 static final short SIZE_LOOK_BUNIFORMRISERBORDERS       = 2;
 static final short TAG_LOOK_BUNIFORMRISERSHAPES         = 2138;
 static final short SIZE_LOOK_BUNIFORMRISERSHAPES        = 2;
 static final short DESTID_LOOK_VASERDEPLOOK              = 2139;
 /**
  * These CURVETEXT sub-destinations continue at 2141, after the series-dependent look at 2139. The
  * earlier 2038 and 2039 entries share the same CURVETEXT prefix.
  */
 static final short DESTID_LOOK_CURVETEXT_CTICON         = 2141;
 static final short DESTID_LOOK_CURVETEXT_CTTEXT         = 2142;
 static final short DESTID_LOOK_PIELOOK_CTPIE            = 2143;
 static final short DESTID_LOOK_PIELOOK_CTGROUPLABEL     = 2144;
 static final short DESTID_LOOK_PIELOOK_CTSLICELABEL     = 2145;
 static final short DESTID_LOOK_VASERDEPLOOK_LINE         = 2146;
 static final short DESTID_LOOK_VASERDEPLOOK_FONT         = 2147;
 static final short DESTID_LOOK_VAVISUALIZE               = 2148;
 static final short DESTID_LOOK_Y1AXIS_MAJORHASHFRAME     = 2149;
 static final short DESTID_LOOK_Y2AXIS_MAJORHASHFRAME     = 2150;
 static final short DESTID_LOOK_X1AXIS_MAJORHASHFRAME     = 2151;
 static final short DESTID_LOOK_O1AXIS_MAJORHASHFRAME     = 2152;
 static final short DESTID_LOOK_O2AXIS_MAJORHASHFRAME     = 2153;
 static final short DESTID_LOOK_Z1AXIS_MAJORHASHFRAME     = 2154;
 static final short DESTID_LOOK_Y1AXIS_MINORHASHFRAME     = 2155;
 static final short DESTID_LOOK_Y2AXIS_MINORHASHFRAME     = 2156;
 static final short DESTID_LOOK_X1AXIS_MINORHASHFRAME     = 2157;
 static final short DESTID_LOOK_O1AXIS_MINORHASHFRAME     = 2158;
 static final short DESTID_LOOK_O2AXIS_MINORHASHFRAME     = 2159;
 static final short DESTID_LOOK_Z1AXIS_MINORHASHFRAME     = 2160;
 /**
  * The ADV3D entries run from 2161. Their on/off flags are 2 bytes, while entries written as 4 * 2
  * (AMBIENT, the 2D depth and position values, MATAMBIENT, MATGLOW, RADIOSITY, PFACECAMERA,
  * LOFTTWIST, ROUNDING) are 8 bytes.
  */
 static final short TAG_LOOK_ADV3D_DO3DCHART             = 2161;
 static final short SIZE_LOOK_ADV3D_DO3DCHART            = 2;
 static final short TAG_LOOK_ADV3D_DO3DTITLES            = 2162;
 static final short SIZE_LOOK_ADV3D_DO3DTITLES           = 2;
 static final short TAG_LOOK_ADV3D_ANTIALIAS             = 2163;
 static final short SIZE_LOOK_ADV3D_ANTIALIAS            = 2;
 static final short TAG_LOOK_ADV3D_HIFIOBJS              = 2164;
 static final short SIZE_LOOK_ADV3D_HIFIOBJS             = 2;
 static final short DESTID_LOOK_ADV3D_MATDEFAULT          = 2165;
 static final short DESTID_LOOK_ADV3D_MATLABELS           = 2166;
 static final short DESTID_LOOK_ADV3D_LIGHT1              = 2167;
 static final short DESTID_LOOK_ADV3D_LIGHT2              = 2168;
 static final short DESTID_LOOK_ADV3D_LIGHT3              = 2169;
 static final short DESTID_LOOK_ADV3D_LIGHTTITLE          = 2170;
 static final short TAG_LOOK_ADV3D_AMBIENT               = 2171;
 static final short SIZE_LOOK_ADV3D_AMBIENT              = 4*2;
 static final short TAG_LOOK_ADV3D_2DDEPTHLEGEND         = 2172;
 static final short SIZE_LOOK_ADV3D_2DDEPTHLEGEND        = 4*2;
 static final short TAG_LOOK_ADV3D_2DDEPTHFRAME          = 2173;
 static final short SIZE_LOOK_ADV3D_2DDEPTHFRAME         = 4*2;
 static final short TAG_LOOK_ADV3D_2DDEPTHDATA           = 2174;
 static final short SIZE_LOOK_ADV3D_2DDEPTHDATA          = 4*2;
 static final short TAG_LOOK_ADV3D_2DXPOS                = 2175;
 static final short SIZE_LOOK_ADV3D_2DXPOS               = 4*2;
 static final short TAG_LOOK_ADV3D_2DYPOS                = 2176;
 static final short SIZE_LOOK_ADV3D_2DYPOS               = 4*2;
 static final short TAG_LOOK_ADV3D_2DDISTANCE            = 2177;
 static final short SIZE_LOOK_ADV3D_2DDISTANCE           = 4*2;
 static final short TAG_LOOK_ADV3D_2DDOFRAMEFOOT         = 2178;
 static final short SIZE_LOOK_ADV3D_2DDOFRAMEFOOT        = 2;
 static final short TAG_LOOK_ADV3D_2DDOMARGINS           = 2179;
 static final short SIZE_LOOK_ADV3D_2DDOMARGINS          = 2;
 static final short TAG_LOOK_ADV3D_FLAGS                 = 2180;
 /**
  * This is two two-byte units, or 4 bytes. The 1 * 2 sizes nearby are a single two-byte unit
  * written as a product.
  */
 static final short SIZE_LOOK_ADV3D_FLAGS                = 2*2;
 static final short TAG_LOOK_ADV3D_TEMP                  = 2181;
 static final short SIZE_LOOK_ADV3D_TEMP                 = 1*2;
 static final short DESTID_LOOK_VACOLUMN                  = 2182;
 /**
  * This LEGEND destination is numbered inside the look block. Its number 2186, not its name,
  * decides which range test it passes.
  */
 static final short DESTID_LEGEND_FANCYBOX                = 2186;
 static final short TAG_LOOK_BSHOWERRORBARS_X            = 2187;
 static final short SIZE_LOOK_BSHOWERRORBARS_X           = 2;
 static final short TAG_LOOK_ADV3D_DROPSHADOW            = 2190;
 static final short SIZE_LOOK_ADV3D_DROPSHADOW           = 1*2;
 static final short TAG_LOOK_ADV3D_MATAMBIENT            = 2191;
 static final short SIZE_LOOK_ADV3D_MATAMBIENT           = (4*2);
 static final short TAG_LOOK_ADV3D_MATGLOW               = 2192;
 static final short SIZE_LOOK_ADV3D_MATGLOW              = (4*2);
 static final short TAG_LOOK_ADV3D_RADIOSITY             = 2193;
 static final short SIZE_LOOK_ADV3D_RADIOSITY            = (4*2);
 static final short TAG_LOOK_ADV3D_PFEELERTYPE           = 2194;
 static final short SIZE_LOOK_ADV3D_PFEELERTYPE          = 1*2;
 static final short TAG_LOOK_ADV3D_PEDGETYPE             = 2195;
 static final short SIZE_LOOK_ADV3D_PEDGETYPE            = 1*2;
 static final short TAG_LOOK_ADV3D_PTINTLABELS           = 2196;
 static final short SIZE_LOOK_ADV3D_PTINTLABELS          = 1*2;
 static final short TAG_LOOK_ADV3D_PFACECAMERA           = 2197;
 static final short SIZE_LOOK_ADV3D_PFACECAMERA          = (4*2);
 static final short TAG_LOOK_ADV3D_LOFTSHAPE             = 2198;
 static final short SIZE_LOOK_ADV3D_LOFTSHAPE            = 1*2;
 static final short TAG_LOOK_ADV3D_LOFTTWIST             = 2199;
 static final short SIZE_LOOK_ADV3D_LOFTTWIST            = (4*2);
 static final short TAG_LOOK_ADV3D_ROUNDING              = 2200;
 static final short SIZE_LOOK_ADV3D_ROUNDING             = (4*2);
 static final short DESTID_LOOK_Y1AXIS_MAJORHASHRISER     = 2201;
 static final short DESTID_LOOK_Y2AXIS_MAJORHASHRISER     = 2202;
 static final short DESTID_LOOK_X1AXIS_MAJORHASHRISER     = 2203;
 static final short DESTID_LOOK_O1AXIS_MAJORHASHRISER     = 2204;
 static final short DESTID_LOOK_O2AXIS_MAJORHASHRISER     = 2205;
 static final short DESTID_LOOK_Z1AXIS_MAJORHASHRISER     = 2206;
 static final short DESTID_LOOK_Y1AXIS_MINORHASHRISER     = 2207;
 static final short DESTID_LOOK_Y2AXIS_MINORHASHRISER     = 2208;
 static final short DESTID_LOOK_X1AXIS_MINORHASHRISER     = 2209;
 static final short DESTID_LOOK_O1AXIS_MINORHASHRISER     = 2210;
 static final short DESTID_LOOK_O2AXIS_MINORHASHRISER     = 2211;
 static final short DESTID_LOOK_Z1AXIS_MINORHASHRISER     = 2212;

 /**
  * The look block's unbroken run ends at 2213. Numbering resumes at 2225 with the Y3 and Y4
  * entries below.
  */
 static final short DESTID_LOOK_VASERDEPLOOK_ERRORBAR_LINEINST	= 2213;
//
// Destination IDs for Y3AXIS, Y4AXIS
//
  static final short DESTID_LOOK_Y3AXISLABEL          = 2225;
  static final short DESTID_LOOK_Y4AXISLABEL          = 2226;
  static final short DESTID_LOOK_TITLEY3AXIS_FANCYBOXAREA = 2227;
  static final short DESTID_LOOK_TITLEY4AXIS_FANCYBOXAREA = 2228;
  static final short DESTID_LOOK_Y3AXISLABEL_FANCYBOXAREA = 2229;
  static final short DESTID_LOOK_Y4AXISLABEL_FANCYBOXAREA = 2230;
  static final short DESTID_LOOK_TITLEY3AXIS_FANCYBOXLINE = 2231;
  static final short DESTID_LOOK_TITLEY4AXIS_FANCYBOXLINE = 2232;
  static final short DESTID_LOOK_Y3AXISLABEL_FANCYBOXLINE = 2233;
  static final short DESTID_LOOK_Y4AXISLABEL_FANCYBOXLINE = 2234;
  
  /**
   * Data look tags use 3000..3999, and the first tag reuses the begin value.
   */
  static final short DLOOK_BEGINRANGE                = 3000;
  static final short DLOOK_ENDRANGE                  = 3999;
  static final short TAG_DLOOK_BCOMPLEXDATARANGE          = 3000;
  static final short SIZE_DLOOK_BCOMPLEXDATARANGE         = 2;
  /**
   * The three data range destinations, 3001..3003, come before the paired title tags.
   */
  static final short DESTID_DLOOK_VADATARANGE              = 3001;
  static final short DESTID_DLOOK_PDATARANGE               = 3002;
  static final short DESTID_DLOOK_DATARANGE                = 3003;
  /**
   * From 3004 to 3021, the R and C variants alternate, with R on even numbers and C on odd ones
   * (RTITLE 3004, CTITLE 3005). The Y3 and Y4 pairs at 4039..4050 do not keep that parity;
   * RY3TITLE is 4039, an odd number.
   */
  static final short TAG_DLOOK_RTITLE                     = 3004;
  static final short SIZE_DLOOK_RTITLE                    = 2;
  static final short TAG_DLOOK_CTITLE                     = 3005;
  static final short SIZE_DLOOK_CTITLE                    = 2;
  static final short TAG_DLOOK_RSUBTITLE                  = 3006;
  static final short SIZE_DLOOK_RSUBTITLE                 = 2;
  static final short TAG_DLOOK_CSUBTITLE                  = 3007;
  static final short SIZE_DLOOK_CSUBTITLE                 = 2;
  static final short TAG_DLOOK_RFOOTNOTE                  = 3008;
  static final short SIZE_DLOOK_RFOOTNOTE                 = 2;
  static final short TAG_DLOOK_CFOOTNOTE                  = 3009;
  static final short SIZE_DLOOK_CFOOTNOTE                 = 2;
  static final short TAG_DLOOK_RSERIESTITLE               = 3010;
  static final short SIZE_DLOOK_RSERIESTITLE              = 2;
  static final short TAG_DLOOK_CSERIESTITLE               = 3011;
  static final short SIZE_DLOOK_CSERIESTITLE              = 2;
  static final short TAG_DLOOK_RGROUPSTITLE               = 3012;
  static final short SIZE_DLOOK_RGROUPSTITLE              = 2;
  static final short TAG_DLOOK_CGROUPSTITLE               = 3013;
  static final short SIZE_DLOOK_CGROUPSTITLE              = 2;
  static final short TAG_DLOOK_RY1TITLE                   = 3014;
  static final short SIZE_DLOOK_RY1TITLE                  = 2;
  static final short TAG_DLOOK_CY1TITLE                   = 3015;
  static final short SIZE_DLOOK_CY1TITLE                  = 2;
  static final short TAG_DLOOK_RY2TITLE                   = 3016;
  static final short SIZE_DLOOK_RY2TITLE                  = 2;
  static final short TAG_DLOOK_CY2TITLE                   = 3017;
  static final short SIZE_DLOOK_CY2TITLE                  = 2;
  static final short TAG_DLOOK_RSERIESHEADER              = 3018;
  static final short SIZE_DLOOK_RSERIESHEADER             = 2;
  static final short TAG_DLOOK_CSERIESHEADER              = 3019;
  static final short SIZE_DLOOK_CSERIESHEADER             = 2;
  static final short TAG_DLOOK_RGROUPSHEADER              = 3020;
  static final short SIZE_DLOOK_RGROUPSHEADER             = 2;
  static final short TAG_DLOOK_CGROUPSHEADER              = 3021;
  static final short SIZE_DLOOK_CGROUPSHEADER             = 2;
  static final short TAG_DLOOK_BAXISSWAP                  = 3022;
  static final short SIZE_DLOOK_BAXISSWAP                 = 2;
  static final short TAG_DLOOK_BROWREVERSE                = 3023;
  static final short SIZE_DLOOK_BROWREVERSE               = 2;
  static final short TAG_DLOOK_BCOLREVERSE                = 3024;
  static final short SIZE_DLOOK_BCOLREVERSE               = 2;
  static final short TAG_DLOOK_NSTDFORMATSUM              = 3025;
  static final short SIZE_DLOOK_NSTDFORMATSUM             = 2;
  static final short TAG_DLOOK_NSTDFORMATLBL              = 3026;
  static final short SIZE_DLOOK_NSTDFORMATLBL             = 2;
  /**
   * These are the data destinations for X1, Y1, Y2 and Z1 at 3027..3030. Their ADVFORMAT and
   * ADVFORMATDTXT forms sit in the structure block at 6052..6055 and 6056..6059, and the Y3/Y4
   * forms sit at 4041/4042 and 4051/4052.
   */
  static final short DESTID_DLOOK_X1DATA                   = 3027;
  static final short DESTID_DLOOK_Y1DATA                   = 3028;
  static final short DESTID_DLOOK_Y2DATA                   = 3029;
  static final short DESTID_DLOOK_Z1DATA                   = 3030;
  static final short TAG_DLOOK_BVERTFORMAT                = 3031;
  static final short SIZE_DLOOK_BVERTFORMAT               = 2;
  static final short DESTID_DLOOK_VASERDEP                 = 3032;
  static final short DESTID_DLOOK_PSERDEP                  = 3033;
  static final short DESTID_DLOOK_VAHIGHLIGHT              = 3034;
  static final short DESTID_DLOOK_PHIGHLIGHT               = 3035;
  static final short TAG_DLOOK_NDATAFORMATID              = 3036;
  static final short SIZE_DLOOK_NDATAFORMATID             = 2;
  static final short DESTID_DLOOK_VAGROUPDEP               = 3037;
  static final short DESTID_DLOOK_PGROUPDEP                = 3038;
  static final short DESTID_DLOOK_PFORMATLIST              = 3039;
  static final short DESTID_DLOOK_PALIGNLIST               = 3040;
  static final short DESTID_DLOOK_PDDELIST                 = 3041;
  static final short DESTID_DLOOK_VANEWSERDEP              = 3042;
  static final short DESTID_DLOOK_VAHIGHLIGHT_FONT         = 3043;
  static final short DESTID_DLOOK_PHIGHLIGHT_FONT          = 3044;
  static final short DESTID_DLOOK_VAHIGHLIGHT_LINE         = 3045;
  static final short DESTID_DLOOK_PHIGHLIGHT_LINE          = 3046;
  static final short DESTID_DLOOK_VAHIGHLIGHT_FONT_FANCYBOXLINE = 3047;
  static final short DESTID_DLOOK_VAHIGHLIGHT_FONT_FANCYBOXAREA = 3048;
  static final short DESTID_DLOOK_VAHIGHLIGHT_ADVFMT       = 3049;
  static final short DESTID_DLOOK_PHIGHLIGHT_ADVFMT        = 3050;
  
  /**
   * These graph, quality-object and gauge IDs have numbers inside 3000..3999, so a test against
   * DLOOK_BEGINRANGE and DLOOK_ENDRANGE counts them in despite their names.
   */
  static final short DESTID_GRAPH_QUALITYAXIS_FONT_FANCYBOXLINE   = 3051;
  static final short DESTID_GRAPH_QUALITYAXIS_FONT_FANCYBOXAREA   = 3052; 
  static final short DESTID_QUALITYOBJECT_LEGEND                  = 3053;
  static final short DESTID_GAUGE_CONTAINER_POSITION              = 3054;  
  static final short DESTID_GAUGE_CONTAINER_FANCYBOX              = 3055; 
  static final short DESTID_GRAPH_GAUGE_FONT_FANCYBOXLINE         = 3056; 
  static final short DESTID_GRAPH_GAUGE_FONT_FANCYBOXAREA         = 30527;
  /**
   * Each EQUALIZER ID here is the GAUGE ID for the same role plus 100: 3054 becomes 3154, 3055
   * becomes 3155, and 3056 becomes 3156.
   */
  static final short DESTID_EQUALIZER_CONTAINER_POSITION          = 3154;  
  static final short DESTID_EQUALIZER_CONTAINER_FANCYBOX          = 3155; 
  static final short DESTID_EQUALIZER_FONT_FANCYBOXLINE           = 3156; 
  static final short DESTID_EQUALIZER_FONT_FANCYBOXAREA           = 31527; 
    
 /**
  * Table chart look tags use 4000..4999, and the first tag reuses the begin value. The numbers
  * 4010 and 4011 are not assigned in this class.
  */
 static final short TCLOOK_BEGINRANGE               = 4000;
 static final short TCLOOK_ENDRANGE                 = 4999;
 static final short TAG_TCLOOK_STRIPESTYLE               = 4000;
 static final short SIZE_TCLOOK_STRIPESTYLE              = 2;
 static final short TAG_TCLOOK_BUNIFORMCOLS              = 4001;
 static final short SIZE_TCLOOK_BUNIFORMCOLS             = 2;
 static final short TAG_TCLOOK_BUNIFORMROWS              = 4002;
 static final short SIZE_TCLOOK_BUNIFORMROWS             = 2;
 static final short DESTID_TCLOOK_CTROWHEAD               = 4003;
 static final short DESTID_TCLOOK_CTCOLHEAD               = 4004;
 static final short DESTID_TCLOOK_CTTITLE                 = 4005;
 static final short TAG_TCLOOK_NACTIVESTRIPES            = 4006;
 static final short SIZE_TCLOOK_NACTIVESTRIPES           = 2;
 static final short TAG_TCLOOK_NCOLORSKIP                = 4007;
 static final short SIZE_TCLOOK_NCOLORSKIP               = 2;
 static final short TAG_TCLOOK_NLINESKIP                 = 4008;
 static final short SIZE_TCLOOK_NLINESKIP                = 2;
 static final short TAG_TCLOOK_BEXTENDEDSTRIPES          = 4009;
 static final short SIZE_TCLOOK_BEXTENDEDSTRIPES         = 2;
 /**
  * The RL cell and head destinations run unbroken from 4012 to 4027, after the 4010..4011 gap.
  */
 static final short DESTID_TCLOOK_RLCOLCELL               = 4012;
 static final short DESTID_TCLOOK_RLROWCELL               = 4013;
 static final short DESTID_TCLOOK_RLCOLCELLHEAD           = 4014;
 static final short DESTID_TCLOOK_RLROWCELLHEAD           = 4015;
 static final short DESTID_TCLOOK_RLCOLTITLEHEAD          = 4016;
 static final short DESTID_TCLOOK_RLROWTITLEHEAD          = 4017;
 static final short DESTID_TCLOOK_RLCOLHEAD               = 4018;
 static final short DESTID_TCLOOK_RLROWHEAD               = 4019;
 static final short DESTID_TCLOOK_RLLEFTHEAD              = 4020;
 static final short DESTID_TCLOOK_RLLEFTTITLE             = 4021;
 static final short DESTID_TCLOOK_RLRIGHTHEAD             = 4022;
 static final short DESTID_TCLOOK_RLRIGHTCELL             = 4023;
 static final short DESTID_TCLOOK_RLTOPHEAD               = 4024;
 static final short DESTID_TCLOOK_RLTOPTITLE              = 4025;
 static final short DESTID_TCLOOK_RLBOTTOMCELL            = 4026;
 static final short DESTID_TCLOOK_RLBOTTOMHEAD            = 4027;
 static final short TAG_TCLOOK_BROWMARKERS               = 4028;
 static final short SIZE_TCLOOK_BROWMARKERS              = 2;
 static final short TAG_TCLOOK_BCOLMARKERS               = 4029;
 static final short SIZE_TCLOOK_BCOLMARKERS              = 2;
 static final short DESTID_TCLOOK_CTMARKERICON            = 4030;
 static final short DESTID_TCLOOK_CTMARKERHEAD            = 4031;
 static final short DESTID_TCLOOK_CTTABLEMARGINS          = 4032;
 //Series Y3
 static final short DESTID_LOOK_TITLEY3AXIS               = 4033;
 /**
  * The Y3 series entries at 4033..4042 are look and data-look values numbered inside the
  * 4000..4999 table-chart range. The Y4 set repeats them in the same order, each 10 higher, so
  * TITLEY3AXIS 4033 becomes TITLEY4AXIS 4043 and DESTID_Y3DATA_ADVFORMAT 4041 becomes 4051.
  */
 static final short TAG_LOOK_BSHOWY3AXISTITLE            = 4034;
 static final short SIZE_LOOK_BSHOWY3AXISTITLE           = 2;
 static final short DESTID_LOOK_Y3AXIS                    = 4035;
 static final short DESTID_LOOK_Y3AXISTITLE               = 4036;
 static final short DESTID_LOOK_Y3AXIS_MAJORHASHFRAME     = 4037;
 static final short DESTID_LOOK_Y3AXIS_MINORHASHFRAME     = 4038;
 static final short TAG_DLOOK_RY3TITLE                   = 4039;
 static final short SIZE_DLOOK_RY3TITLE                  = 2;
 static final short TAG_DLOOK_CY3TITLE                   = 4040;
 static final short SIZE_DLOOK_CY3TITLE                  = 2;
 static final short DESTID_Y3DATA_ADVFORMAT               = 4041;
 static final short DESTID_Y3DATA_ADVFORMATDTXT           = 4042;

 // Series Y4
 static final short DESTID_LOOK_TITLEY4AXIS               = 4043;
 static final short TAG_LOOK_BSHOWY4AXISTITLE            = 4044;
 static final short SIZE_LOOK_BSHOWY4AXISTITLE           = 2;
 static final short DESTID_LOOK_Y4AXIS                    = 4045;
 static final short DESTID_LOOK_Y4AXISTITLE               = 4046;
 static final short DESTID_LOOK_Y4AXIS_MAJORHASHFRAME     = 4047;
 static final short DESTID_LOOK_Y4AXIS_MINORHASHFRAME     = 4048;
 static final short TAG_DLOOK_RY4TITLE                   = 4049;
 static final short SIZE_DLOOK_RY4TITLE                  = 2;
 static final short TAG_DLOOK_CY4TITLE                   = 4050;
 static final short SIZE_DLOOK_CY4TITLE                  = 2;
 static final short DESTID_Y4DATA_ADVFORMAT               = 4051;
 static final short DESTID_Y4DATA_ADVFORMATDTXT           = 4052;
 /**
  * The Y3 and Y4 data destinations come after both series sets, at 4053 and 4054, not inside them.
  */
 static final short DESTID_DLOOK_Y3DATA                   = 4053;
 static final short DESTID_DLOOK_Y4DATA                   = 4054;
 /**
  * The numbers 4055..4058 are not assigned here, and 4059 is the last number used in the 4000
  * block.
  */
 static final short DESTID_LOCATE_DATATABLE               = 4059;
 
 /**
  * Text object entries use 5000..5999, and only 5000..5002 are assigned in this class.
  */
 static final short TEXTOBJECT_BEGINRANGE           = 5000;
 static final short TEXTOBJECT_ENDRANGE             = 5999;
 static final short TAG_TEXTOBJECT_NTCTEXTS              = 5000;
 static final short SIZE_TEXTOBJECT_NTCTEXTS             = 2;
 static final short DESTID_TEXTOBJECT_PTCTEXT             = 5001;
 static final short DESTID_TEXTOBJECT_VATCTEXT            = 5002;
 /**
  * Structure tags in 6000..6999 name whole fixed-layout records, so their SIZE_ values run far
  * larger than the 2-byte field sizes of the earlier blocks.
  */
 static final short STRUCTURE_BEGINRANGE            = 6000;
 static final short STRUCTURE_ENDRANGE              = 6999;
 static final short TAG_AXISLOOKCLASS                    = 6000;
 /**
  * This is 57 two-byte units, or 114 bytes. The later layouts TAG_AXISLOOKCLASS_1 (6049) and
  * TAG_AXISLOOKCLASS_2 (6060) are 124 and 132 bytes, and each has its own tag value, so the tag
  * alone identifies the size.
  */
 static final short SIZE_AXISLOOKCLASS                   = (57*2);
 static final short TAG_BOXPLOTLOOKCLASS                 = 6001;
 static final short SIZE_BOXPLOTLOOKCLASS                = (10*2);
 static final short TAG_HINGELOOKCLASS                   = 6002;
 static final short SIZE_HINGELOOKCLASS                  = (5*2);
 static final short TAG_CONTOURLOOKCLASS                 = 6003;
 static final short SIZE_CONTOURLOOKCLASS                = (28*2);
 static final short TAG_PIELOOKCLASS                     = 6004;
 static final short SIZE_PIELOOKCLASS                    = (12*2);
 static final short TAG_BARLOOKCLASS                     = 6005;
 static final short SIZE_BARLOOKCLASS                    = (3*2);
 static final short TAG_GANTTLOOKCLASS                   = 6006;
 static final short SIZE_GANTTLOOKCLASS                  = (4*2);
 static final short TAG_BLADEPTHCLASS                    = 6007;
 static final short SIZE_BLADEPTHCLASS                   = (13*2);
 static final short TAG_BUBBLELOOKCLASS                  = 6008;
 static final short SIZE_BUBBLELOOKCLASS                 = (5*2);
 static final short TAG_POLARLOOKCLASS                   = 6009;
 static final short SIZE_POLARLOOKCLASS                  = (14*2);
 static final short TAG_STOCKMKTLOOKCLASS                = 6010;
 static final short SIZE_STOCKMKTLOOKCLASS               = (9*2);
 static final short TAG_HASHINST                         = 6011;
 static final short SIZE_HASHINST                        = (4*2);
 static final short TAG_DPOINT3D                         = 6012;
 static final short SIZE_DPOINT3D                        = (8*2);
 static final short TAG_FMATRIXTYPE                      = 6013;
 static final short SIZE_FMATRIXTYPE                     = (50*2);
 static final short TAG_DMATRIXTYPE                      = 6014;
 static final short SIZE_DMATRIXTYPE                     = (50*2);
 static final short TAG_FONT3DSTRUCT                     = 6015;
 static final short SIZE_FONT3DSTRUCT                    = (17*2);
 static final short TAG_SCATTER3DSTRUCT                  = 6016;
 static final short SIZE_SCATTER3DSTRUCT                 = (9*2);
 static final short TAG_TCBOXSTRUCT                      = 6017;
 static final short SIZE_TCBOXSTRUCT                     = (23*2);
 static final short TAG_POINT2D                          = 6018;
 static final short SIZE_POINT2D                         = (4*2);
 static final short TAG_COLORMODELSTRUCT                 = 6019;
 static final short SIZE_COLORMODELSTRUCT                = (10*2);
 /**
  * This tag has no SIZE_ constant, nor do TAG_POLY, TAG_REGION and TAG_TEXT below, so this class
  * does not fix their payload length.
  */
 static final short TAG_VARARRAYINT16                    = 6020;
 static final short TAG_SERDEPLOOKCLASS                  = 6021;
 static final short SIZE_SERDEPLOOKCLASS                 = (4*2);
 static final short TAG_DATASERIES                       = 6022;
 static final short SIZE_DATASERIES                      = (7*2);
 static final short TAG_SSBOXINST                        = 6023;
 static final short SIZE_SSBOXINST                       = (6*2);
 static final short TAG_DATAAXISCLASS                    = 6024;
 static final short SIZE_DATAAXISCLASS                   = (28*2);
 static final short TAG_SERDEPDATACLASS                  = 6025;
 static final short SIZE_SERDEPDATACLASS                 = (32*2);
 static final short TAG_PIESERDEPDATACLASS               = 6026;
 static final short SIZE_PIESERDEPDATACLASS              = (15*2);
 static final short TAG_HIGHLIGHTCLASS                   = 6027;
 static final short SIZE_HIGHLIGHTCLASS                  = (6*2);
 static final short TAG_GROUPDEPDATACLASS                = 6028;
 static final short SIZE_GROUPDEPDATACLASS               = (3*2);
 static final short TAG_LAYERINFOREC                     = 6029;
 static final short SIZE_LAYERINFOREC                    = (5*2);
 static final short TAG_TDGCLIENTINFO                    = 6030;
 /**
  * The payload is 522 * 2 = 1044 bytes, the largest size in the structure block.
  */
 static final short SIZE_TDGCLIENTINFO                   = (522*2);
 static final short TAG_ANODEINFOREC                     = 6031;
 static final short SIZE_ANODEINFOREC                    = (14*2);
 static final short TAG_ANALINEINFOREC                   = 6032;
 static final short SIZE_ANALINEINFOREC                  = (10*2);
 static final short TAG_POLYGONINFOREC                   = 6033;
 static final short SIZE_POLYGONINFOREC                  = (3*2);
 static final short TAG_WEDGEINFOREC                     = 6034;
 static final short SIZE_WEDGEINFOREC                    = (20*2);
 static final short TAG_POLY                             = 6035;
 static final short TAG_REGION                           = 6036;
 static final short TAG_TEXT                             = 6037;
 static final short TAG_GTEXTINFOREC                     = 6038;
 static final short SIZE_GTEXTINFOREC                    = (14*2);
 static final short TAG_ARROWINFOREC                     = 6039;
 static final short SIZE_ARROWINFOREC                    = (15*2);
 static final short TAG_GROUPINFOREC                     = 6040;
 static final short SIZE_GROUPINFOREC                    = (3*2);
 static final short TAG_CLEVELLOOKCLASS                  = 6041;
 static final short SIZE_CLEVELLOOKCLASS                 = (8*2);
 static final short TAG_CPOINTLOOKCLASS                  = 6042;
 /**
  * This size is written as 66 * 8 + 6 = 534 bytes, not as a count of two-byte units: sixty-six
  * 8-byte values plus 6 more bytes.
  */
 static final short SIZE_CPOINTLOOKCLASS                 = (66*8+6);
 static final short TAG_CSURFACELOOKCLASS                = 6043;
 static final short SIZE_CSURFACELOOKCLASS               = (36*2);
 static final short TAG_NEWSERDEPDATACLASS               = 6044;
 static final short SIZE_NEWSERDEPDATACLASS              = (12*2);
 static final short TAG_RULEINST                         = 6045;
 static final short SIZE_RULEINST                        = (4*2);

 static final short TAG_ADV3D_MATERIALSTRUCT             = 6046;
 static final short SIZE_ADV3D_MATERIALSTRUCT            = (40*2);

 static final short TAG_ADV3D_LIGHTSTRUCT                = 6047;
 static final short SIZE_ADV3D_LIGHTSTRUCT               = (41*2);
 static final short TAG_FANCYBOX                         = 6048;
 static final short SIZE_FANCYBOX                        = (4*2);
 static final short TAG_AXISLOOKCLASS_1                  = 6049;
 static final short SIZE_AXISLOOKCLASS_1                 = (62*2);

 /**
  * Six sizes share this one tag: 240, 248 (_1), 504 (2_ERRORSIZE), 952 (2_ERRORSIZE_2), 956 (_3)
  * and 508 (V8_FILES) bytes. The tag alone cannot pick among them, so the length of a given record
  * has to be settled some other way than by its tag.
  */
 static final short TAG_ADVFORMATSTRUCT                  = 6050;
 static final short SIZE_ADVFORMATSTRUCT                 = (120*2);
 static final short SIZE_ADVFORMATSTRUCT_1               = (124*2);
 static final short SIZE_ADVFORMATSTRUCT_2_ERRORSIZE     = (252*2);
 static final short SIZE_ADVFORMATSTRUCT_2_ERRORSIZE_2   = (476*2);
 static final short SIZE_ADVFORMATSTRUCT_3               = (478*2);
 static final short SIZE_ADVFORMATSTRUCT_V8_FILES        = (254*2);
// Destination IDs for DataValues
 static final short DESTID_DLOOK_ADVFORMATSUM             = 6051;
 static final short DESTID_X1DATA_ADVFORMAT               = 6052;
 static final short DESTID_Y1DATA_ADVFORMAT               = 6053;
 static final short DESTID_Y2DATA_ADVFORMAT               = 6054;
 static final short DESTID_Z1DATA_ADVFORMAT               = 6055;
 static final short DESTID_X1DATA_ADVFORMATDTXT           = 6056;
 static final short DESTID_Y1DATA_ADVFORMATDTXT           = 6057;
 static final short DESTID_Y2DATA_ADVFORMATDTXT           = 6058;
 static final short DESTID_Z1DATA_ADVFORMATDTXT           = 6059;
 static final short TAG_AXISLOOKCLASS_2                  = 6060;
 static final short SIZE_AXISLOOKCLASS_2                 = (66*2);
 /**
  * This is 29 two-byte units, or 58 bytes, against 8 bytes for TAG_SERDEPLOOKCLASS at 6021. The
  * two layouts are told apart by tag.
  */
 static final short TAG_SERDEPLOOKCLASS_002              = 6061;
 static final short SIZE_SERDEPLOOKCLASS_002             = (29*2);
 static final short TAG_PIELOOKCLASS_002                 = 6062;
 static final short SIZE_PIELOOKCLASS_002                = (14*2);
 /**
  * This is 33 two-byte units, or 66 bytes, one unit more than TAG_SERDEPDATACLASS (32 * 2 = 64).
  */
 static final short TAG_SERDEPDATACLASS_2               = 6063;
 static final short SIZE_SERDEPDATACLASS_2              = (33*2);

 /**
  * Data-model tags use 7000..7999, and 7000..7027 are assigned here.
  */
 static final short VDM_BEGINRANGE                  = 7000;
 static final short VDM_ENDRANGE                    = 7999;

 static final short  TAG_VDM_VERSION                       = 7000;
 static final short  SIZE_VDM_VERSION                      = 2;
 static final short  TAG_VDM_NPAGECOUNT                    = 7001;
 static final short  SIZE_VDM_NPAGECOUNT                   = 2;
 static final short  TAG_VDM_COLUMNWIDTHCELL               = 7002;
 /**
  * This is 4 two-byte units, or 8 bytes. The _2 and _3 column-width tags below have their own
  * sizes.
  */
 static final short  SIZE_VDM_COLUMNWIDTHCELL              = 4 * 2;
 static final short  TAG_VDM_LONGCELL                      = 7003;
 static final short  SIZE_VDM_LONGCELL                     = 6 * 2;
 static final short  TAG_VDM_REALCELL                      = 7004;
 static final short  SIZE_VDM_REALCELL                     = 8 * 2;
 static final short  TAG_VDM_FORMULACELL                   = 7005;
 /**
  * The name marks this as only the fixed part, 9 * 2 = 18 bytes. The text cell below uses the same
  * naming with 4 * 2 = 8 bytes.
  */
 static final short  SIZE_VDM_FIXEDPART_FORMULACELL        = 9 * 2;
 static final short  TAG_VDM_TEXTCELL                      = 7006;
 static final short  SIZE_VDM_FIXEDPART_TEXTCELL           = 4 * 2;
 static final short  TAG_VDM_FREELINKEDLISTS               = 7007;
 /**
  * This declared payload size is 0, as are ENDOFLINKEDLISTS, NEWPAGE and TERMINATE_FILE, so those
  * tags carry no payload bytes of their own.
  */
 static final short  SIZE_VDM_FREELINKEDLISTS              = 0;
 static final short  TAG_VDM_CELLALIGNMENTCODE             = 7008;
 static final short  SIZE_VDM_CELLALIGNMENTCODE            = 6 * 2;
 static final short  TAG_VDM_CELLFORMATCODE                = 7009;
 static final short  SIZE_VDM_CELLFORMATCODE               = 6 * 2;
 static final short  TAG_VDM_ENDOFLINKEDLISTS              = 7010;
 static final short  SIZE_VDM_ENDOFLINKEDLISTS             = 0;
 static final short  TAG_VDM_DDELINKEDCELL                 = 7011;
 /**
  * TAG_VDM_DDELINKEDCELL, just above, has no SIZE_ constant, unlike the other cell tags.
  */
 static final short  TAG_VDM_NEWPAGE                       = 7012;
 static final short  SIZE_VDM_NEWPAGE                      = 0;
 static final short  TAG_VDM_NDIMENSIONCOUNT               = 7013;
 static final short  SIZE_VDM_NDIMENSIONCOUNT              = 2;
 static final short  TAG_VDM_BSYMMETRIC                    = 7014;
 static final short  SIZE_VDM_BSYMMETRIC                   = 2;
 /**
  * DIMENSIONARRAY, STARTELEMENT and STOPELEMENT have no SIZE_ of their own. The dimension array
  * size is given by SIZE_VDM_DIMARRAY below instead.
  */
 static final short  TAG_VDM_DIMENSIONARRAY                = 7015;
 static final short  TAG_VDM_STARTELEMENT                  = 7016;
 static final short  TAG_VDM_STOPELEMENT                   = 7017;
 /**
  * SIZE_VDM_DIMARRAY is computed from this limit as 2 * 32 = 64 bytes, so changing the limit
  * changes that size too. Both must still fit in a short.
  */
 static final short  MAX_MD_DIMENSIONS                     = 32;
 static final short  SIZE_VDM_DIMARRAY                     = (2 * MAX_MD_DIMENSIONS);
 static final short  TAG_VDM_COLUMNWIDTHCELL_2             = 7018;
 /**
  * Each _2 cell size is its base size plus one byte; the real cell, for example, is 8 * 2 + 1 = 17
  * bytes against 16.
  */
 static final short  SIZE_VDM_COLUMNWIDTHCELL_2            = 4 * 2 + 1;
 static final short  TAG_VDM_LONGCELL_2                    = 7019;
 static final short  SIZE_VDM_LONGCELL_2                   = 6 * 2 + 1;
 static final short  TAG_VDM_REALCELL_2                    = 7020;
 static final short  SIZE_VDM_REALCELL_2                   = 8 * 2 + 1;
 static final short  TAG_VDM_FORMULACELL_2                 = 7021;
 static final short  SIZE_VDM_FIXEDPART_FORMULACELL_2      = 9 * 2 + 1;
 static final short  TAG_VDM_TEXTCELL_2                    = 7022;
 static final short  SIZE_VDM_FIXEDPART_TEXTCELL_2         = 4 * 2 + 1;
 static final short  TAG_VDM_COLUMNWIDTHCELL_3             = 7023;
 /**
  * Every _3 cell size is 3 * 2 + 1 = 7 bytes, whatever the cell kind, unlike the differing _2
  * sizes.
  */
 static final short  SIZE_VDM_COLUMNWIDTHCELL_3            = 3 * 2 + 1;
 static final short  TAG_VDM_LONGCELL_3                    = 7024;
 static final short  SIZE_VDM_LONGCELL_3                   = 3 * 2 + 1;
 static final short  TAG_VDM_REALCELL_3                    = 7025;
 static final short  SIZE_VDM_REALCELL_3                   = 3 * 2 + 1;
 static final short  TAG_VDM_FORMULACELL_3                 = 7026;
 static final short  SIZE_VDM_FIXEDPART_FORMULACELL_3      = 3 * 2 + 1;
 static final short  TAG_VDM_TEXTCELL_3                    = 7027;
 static final short  SIZE_VDM_FIXEDPART_TEXTCELL_3         = 3 * 2 + 1;

 /**
  * Standard draw tags use 9000..9999. TAG_TERMINATE_FILE (9999) equals STDDRAW_ENDRANGE, so it
  * also lies inside this block.
  */
 static final short STDDRAW_BEGINRANGE              = 9000;
 static final short STDDRAW_ENDRANGE                = 9999;

  // Standard Draw Objects
  static final short TAG_STDDRAW_LINEINFOREC                 = TAG_NONE;
  /**
   * These INFOREC records get TAG_NONE (-1) instead of a number. They share that one value and
   * cannot be told apart by tag.
   */
  static final short TAG_STDDRAW_CRUSTINFOREC                = TAG_NONE;
  static final short TAG_STDDRAW_SLICEINFOREC                = TAG_NONE;
  static final short TAG_STDDRAW_WEDGEINFOREC                = TAG_NONE;
  static final short TAG_STDDRAW_POLYINFOREC                 = TAG_NONE;
  static final short TAG_STDDRAW_REGIONINFOREC               = TAG_NONE;
  static final short TAG_STDDRAW_TEXTINFOREC                 = TAG_NONE;

  /**
   * This is five two-byte units, or 10 bytes.
   */
  static final short TAG_STDDRAW_RGB16                       = 9000;
  static final short SIZE_STDDRAW_RGB16                      = (5 * 2);

  static final short TAG_STDDRAW_COLORINSTREC                = 9001;
  /**
   * Sizes here are sums of two products, 10 + 6 = 16 bytes. The later layouts are COLORINSTREC_2
   * (9018, 18 bytes) and COLORINSTREC_3 (9020, 6 bytes), each under its own tag.
   */
  static final short SIZE_STDDRAW_COLORINSTREC               = (5 * 2) + (3 * 2);

  static final short TAG_STDDRAW_DROPSHADOWINSTREC           = 9002;
  static final short SIZE_STDDRAW_DROPSHADOWINSTREC          = (5 * 2) + (2 * 2);

  static final short TAG_STDDRAW_LINEINSTREC                 = 9003;
  /**
   * The line, area and box instance records are each (4 * 2) + (2 * 2) = 12 bytes.
   */
  static final short SIZE_STDDRAW_LINEINSTREC                = (4 * 2) + (2 * 2);

  static final short TAG_STDDRAW_AREAINSTREC                 = 9004;
  static final short SIZE_STDDRAW_AREAINSTREC                = (4 * 2) + (2 * 2);

  static final short TAG_STDDRAW_FONTINSTREC                 = 9005;
  /**
   * This is 30 bytes. The later font layouts are NEWFONTINSTREC at 38 bytes, then _3 at 42, _4 at
   * 44, _5 at 46 and _6 at 48, so each step from _3 on adds two bytes.
   */
  static final short SIZE_STDDRAW_FONTINSTREC                = (15 * 2);

  static final short TAG_STDDRAW_BOXINSTREC                  = 9006;
  static final short SIZE_STDDRAW_BOXINSTREC                 = (4 * 2) + (2 * 2);

  static final short TAG_STDDRAW_WASHBANDREC                 = 9007;
  static final short SIZE_STDDRAW_WASHBANDREC                = (2 * 2)  + (2 * 2);

  static final short TAG_STDDRAW_FONTNAMEINFO                = 9008;
  /**
   * This is (2 * 2) + (34 * 2) = 4 + 68 = 72 bytes.
   */
  static final short SIZE_STDDRAW_FONTNAMEINFO               = (2 * 2) + (34 * 2);

  static final short TAG_STDDRAW_OLDFONTMASTERREC            = 9009;
  /**
   * This is (6 * 2) + 30 = 42 bytes. The 30 is added as plain bytes, not as a count of two-byte
   * units.
   */
  static final short SIZE_STDDRAW_OLDFONTMASTERREC           = (6 * 2) + (30);

  static final short TAG_STDDRAW_OLDFONTNAMEINFO             = 9010;
  static final short SIZE_STDDRAW_OLDFONTNAMEINFO            = (1 * 2) + (4 * 2);

  static final short TAG_STDDRAW_VISUALIZEINSTREC            = 9011;
  static final short SIZE_STDDRAW_VISUALIZEINSTREC           = (5 * 2) + (5 * 2);
  
  static final short TAG_STDDRAW_COLUMNINSTREC               = 9012;
  static final short SIZE_STDDRAW_COLUMNINSTREC              = (1 * 2) + (2);
  
  static final short TAG_STDDRAW_NEWFONTINSTREC              = 9013;
  static final short SIZE_STDDRAW_NEWFONTINSTREC             = (19 * 2);

  static final short TAG_STDDRAW_FONTINSTREC_3               = 9014 ;
 static final short SIZE_STDDRAW_FONTINSTREC_3              = (21 * 2) ;

 static final short TAG_STDDRAW_FONTINSTREC_4               = 9015 ;
 static final short SIZE_STDDRAW_FONTINSTREC_4              = (22 * 2) ;

 static final short TAG_STDDRAW_FONTINSTREC_5              = 9016 ;
 static final short SIZE_STDDRAW_FONTINSTREC_5             = (23 * 2) ;

 static final short TAG_STDDRAW_FONTINSTREC_6              = 9017 ;
 static final short SIZE_STDDRAW_FONTINSTREC_6             = (24 * 2) ;
 
 static final short TAG_STDDRAW_COLORINSTREC_2              = 9018 ;
 static final short SIZE_STDDRAW_COLORINSTREC_2             = (9 * 2) ;

 static final short TAG_STDDRAW_GLOWINSTREC                 = 9019 ;
 static final short SIZE_STDDRAW_GLOWINSTREC                = (8 * 2) ;

 static final short TAG_STDDRAW_COLORINSTREC_3               = 9020 ;
 static final short SIZE_STDDRAW_COLORINSTREC_3              = (3 * 2) ;

  /**
   * The special-effects tags start at 10000, but 10000..10999 also holds highlight, waterfall,
   * user line, quality, gauge, time series, funnel, equalizer, slider and time axis records.
   * Membership in this range follows the number, not the name.
   */
  static final short SFX_BEGINRANGE                  = 10000 ;
  static final short SFX_ENDRANGE                    = 10999 ;
  static final short TAG_SFX_SFXRECORD                    = 10000 ;
  static final short SIZE_SFX_SFXRECORD                   = (4 * 2) ;

  /**
   * TAG_SFX_LAYERSTRUCT's size is on the next numbered line: 16 * 2 = 32 bytes.
   */
  static final short TAG_SFX_LAYERSTRUCT                  = 10001 ;

 static final short SIZE_SFX_LAYERSTRUCT                = (16 * 2) ;

  static final short TAG_SFX_WASHRECORD                   = 10002 ;

 static final short SIZE_SFX_WASHRECORD                 = (14 * 2) ;

  static final short TAG_SFX_PICTURERECORD                = 10003 ;

 /**
  * This is 136 two-byte units, or 272 bytes, the same as SIZE_SFX_TEXTURERECORD.
  */
 static final short SIZE_SFX_PICTURERECORD              = (136 * 2) ;

  static final short TAG_SFX_BRUSHRECORD                  = 10004 ;
  static final short SIZE_SFX_BRUSHRECORD                 = (4 * 2) ;

  static final short TAG_SFX_LIGHTENRECORD                = 10005 ;
  static final short SIZE_SFX_LIGHTENRECORD               = (4 * 2) ;

  static final short TAG_SFX_DARKENRECORD                 = 10006 ;
  static final short SIZE_SFX_DARKENRECORD                = (4 * 2) ;

  static final short TAG_SFX_COLORRIZERECORD              = 10007 ;
  static final short SIZE_SFX_COLORRIZERECORD             = (7 * 2) ;

  static final short TAG_SFX_VANILLARECORD                = 10008 ;
  static final short SIZE_SFX_VANILLARECORD               = (4 * 2) ;

  static final short TAG_SFX_TEXTURERECORD               = 10009 ;

 static final short SIZE_SFX_TEXTURERECORD              = (136 * 2) ;

  static final short TAG_SFX_BLURRECORD                   = 10010 ;
  static final short SIZE_SFX_BLURRECORD                  = (4 * 2) ;

  static final short TAG_SFX_ADVWASHRECORD                = 10011 ;
  static final short SIZE_SFX_ADVWASHRECORD               = (15 * 2) ;

  /**
   * The highlight class layouts are 12 bytes for TAG_HIGHLIGHTCLASS (6027), 20 for _2 and _3, 22
   * for _4 and 24 for _5. Each has its own tag, even where two sizes match.
   */
  static final short TAG_HIGHLIGHTCLASS_2                 = 10012 ;
  static final short SIZE_HIGHLIGHTCLASS_2                = (10 * 2) ;

  static final short TAG_WATERFALL_INFO                   = 10013 ;
  static final short SIZE_WATERFALL_INFO                  = (3 * 2) ;

  static final short TAG_HIGHLIGHTCLASS_3                 = 10014 ;
  static final short SIZE_HIGHLIGHTCLASS_3                = (10 * 2) ;

  static final short TAG_USERLINE_INFO                    = 10015 ;
  static final short SIZE_USERLINE_INFO                   = (8 * 2) ;

  static final short TAG_HIGHLIGHTCLASS_4                 = 10016 ;
  static final short SIZE_HIGHLIGHTCLASS_4                = (11 * 2) ;

  static final short TAG_HIGHLIGHTCLASS_5                 = 10017 ;
  static final short SIZE_HIGHLIGHTCLASS_5                = (12 * 2) ;

  static final short TAG_STRUCT_QUALITYAXISREC            = 10018 ;
  static final short SIZE_STRUCT_QUALITYAXISREC           = (122 * 2) ;

  static final short TAG_STRUCT_QUALITYOBJECTREC          = 10019 ;
  static final short SIZE_STRUCT_QUALITYOBJECTREC         = (35 * 2) ;

  static final short TAG_STRUCT_GAUGEOBJECTREC           = 10020 ;
  /**
   * The two products add up to 58 + 144 = 202 bytes. TAG_STRUCT_GAUGEOBJECTREC2 at 10027 is a
   * separate 20-byte record.
   */
  static final short SIZE_STRUCT_GAUGEOBJECTREC          = (29 * 2) + 
      (72 * 2) ;

  static final short TAG_STRUCT_GAUGERANGEREC           = 10021 ;
  static final short SIZE_STRUCT_GAUGERANGEREC          = (11 * 2) ;

  static final short TAG_STRUCT_QUALITYOBJECTREC_2           = 10022 ;
  static final short SIZE_STRUCT_QUALITYOBJECTREC_2          = (67 * 2) ;

  static final short TAG_DLOOK_TIMESERIES_DATARANGE_STRUCT          = 10023 ;
  static final short SIZE_DLOOK_TIMESERIES_DATARANGE_STRUCT         = (6 * 2) ;

  static final short TAG_STRUCT_TIMESSERIESINFOREC           = 10024 ;
  static final short SIZE_STRUCT_TIMESSERIESINFOREC          = (4 * 2) ;

  static final short TAG_STRUCT_TIMESSERIESINFOREC_2           = 10025 ;
  static final short SIZE_STRUCT_TIMESSERIESINFOREC_2          = (15 * 2) ;

  /**
   * 10027 is declared before 10026 (TAG_FUNNEL_MODE, next). The order of static constant
   * declarations has no effect in Java; only the values count.
   */
  static final short TAG_STRUCT_GAUGEOBJECTREC2           = 10027 ;
  static final short SIZE_STRUCT_GAUGEOBJECTREC2          = (10 * 2) ;
//
  static final short TAG_FUNNEL_MODE           = 10026 ;
  /**
   * This is a plain 2-byte payload, written as (2).
   */
  static final short SIZE_FUNNEL_MODE          = (2) ;

  /**
   * The equalizer records are 10120..10122: 144 bytes for the first layout, 116 for the slider and
   * 146 for _2.
   */
  static final short TAG_STRUCT_EQUALIZEROBJECTREC           = 10120 ;
  static final short SIZE_STRUCT_EQUALIZEROBJECTREC          = (72 * 2) ;

  static final short TAG_STRUCT_SLIDERREC          = 10121 ;
  static final short SIZE_STRUCT_SLIDERREC         = (58 * 2) ;

  static final short TAG_STRUCT_EQUALIZEROBJECTREC_2          = 10122 ;
  static final short SIZE_STRUCT_EQUALIZEROBJECTREC_2         = (73 * 2);

  /**
   * 10300 is the highest tag value within 10000..10999.
   */
  static final short TAG_STRUCT_TIMEAXISREC                  = 10300 ;
  static final short SIZE_STRUCT_TIMEAXISREC                 = (22 * 2) ;

  /**
   * Thumbnail tags use only 11000..11005. The PICTURES tags at 11006 and 11007 lie just past
   * THUMBNAIL_ENDRANGE, so a test against this pair does not include them.
   */
  static final short THUMBNAIL_BEGINRANGE                = 11000 ;
  static final short THUMBNAIL_ENDRANGE                  = 11005 ;
  static final short TAG_THUMBNAIL_FILEDESCRIPTION       = 11000 ;
  static final short DESTID_THUMBNAIL_FILEDESCRIPTION    = 11001 ;
  static final short TAG_THUMBNAIL_IMAGEPIXELWIDTH       = 11002 ;
  static final short SIZE_THUMBNAIL_IMAGEPIXELWIDTH      = 2 ;
  static final short TAG_THUMBNAIL_IMAGEPIXELHEIGHT      = 11003 ;
  static final short SIZE_THUMBNAIL_IMAGEPIXELHEIGHT     = 2 ;
  static final short TAG_THUMBNAIL_COLORMAP              = 11004 ;
  /**
   * This is 3 * 256 * 2 = 1536 bytes, the same as SIZE_GRAPH_PALETTE.
   */
  static final short SIZE_THUMBNAIL_COLORMAP             = (3 * 256 * 2) ;
  /**
   * The bitmap data tag has no SIZE_ constant, so its length is not fixed by this class.
   */
  static final short TAG_THUMBNAIL_IMAGEBITMAPDATA       = 11005 ;
  static final short TAG_PICTURES_PICTURESTRUCT          = 11006 ;
  static final short TAG_PICTURES_PICTUREUNIVERSALSTRUCT = 11007 ;

  /**
   * The header is four four-byte units, or 16 bytes. EXTENDED_BLOCKSIZE (32767), declared earlier,
   * equals Short.MAX_VALUE, the largest number a short can hold.
   */
  static final short TAG_EXTENDEDRECORD_HEADER           = 11100 ;
  static final short SIZE_EXTENDEDRECORD_HEADER          = (4 * 4) ;
  static final short TAG_EXTENDEDRECORD_BLOCK            = 11101 ;

 /**
  * No BEGINRANGE/ENDRANGE pair in this class covers the IDs from 12015 on. The FANCYBOXLINE list
  * below mirrors this one in the same order, each exactly 100 higher (12015 becomes 12115, 12032
  * becomes 12132).
  */
 static final short  DESTID_GRAPH_DEFAULTFONT_FANCYBOXAREA  = 12015	;
 static final short  DESTID_LOOK_TITLE_FANCYBOXAREA 		= 12016	;
 static final short  DESTID_LOOK_SUBTITLE_FANCYBOXAREA 		= 12017	;
 static final short  DESTID_LOOK_HEADER1_FANCYBOXAREA 		= 12018	;
 static final short  DESTID_LOOK_HEADER2_FANCYBOXAREA 		= 12019	;
 static final short  DESTID_LOOK_HEADER3_FANCYBOXAREA 		= 12020	;
 static final short  DESTID_LOOK_HEADER4_FANCYBOXAREA 		= 12021	;
 static final short  DESTID_LOOK_TITLEXAXIS_FANCYBOXAREA 	= 12022	;	
 static final short  DESTID_LOOK_TITLEY1AXIS_FANCYBOXAREA 	= 12023	;
 static final short  DESTID_LOOK_TITLEY2AXIS_FANCYBOXAREA 	= 12024	;	
 static final short  DESTID_LOOK_LABEL1_FANCYBOXAREA 		= 12025	;
 static final short  DESTID_LOOK_LABEL2_FANCYBOXAREA 		= 12026	;	
 static final short  DESTID_LOOK_LABEL3_FANCYBOXAREA 		= 12027	;
 static final short  DESTID_LOOK_FOOTNOTE_FANCYBOXAREA 		= 12028	;	
 static final short  DESTID_LOOK_FONT3D_FANCYBOXAREA 		= 12029	;
 static final short  DESTID_LOOK_VASERDEPLOOK_FONT_FANCYBOXAREA =12030	;		
 static final short  DESTID_GRAPH_ANODEMASTER_FONTINST_FANCYBOXAREA = 12031 ;	
 static final short  DESTID_GRAPH_VAMDFONT_FANCYBOXAREA 		= 12032	;
                                               
 static final short  DESTID_GRAPH_DEFAULTFONT_FANCYBOXLINE  = 12115	;
 static final short  DESTID_LOOK_TITLE_FANCYBOXLINE 		= 12116	;
 static final short  DESTID_LOOK_SUBTITLE_FANCYBOXLINE 		= 12117	;
 static final short  DESTID_LOOK_HEADER1_FANCYBOXLINE 		= 12118	;
 static final short  DESTID_LOOK_HEADER2_FANCYBOXLINE 		= 12119	;
 static final short  DESTID_LOOK_HEADER3_FANCYBOXLINE 		= 12120	;
 static final short  DESTID_LOOK_HEADER4_FANCYBOXLINE 		= 12121	;
 static final short  DESTID_LOOK_TITLEXAXIS_FANCYBOXLINE 	= 12122	;	
 static final short  DESTID_LOOK_TITLEY1AXIS_FANCYBOXLINE 	= 12123	;
 static final short  DESTID_LOOK_TITLEY2AXIS_FANCYBOXLINE 	= 12124	;	
 static final short  DESTID_LOOK_LABEL1_FANCYBOXLINE 		= 12125	;
 static final short  DESTID_LOOK_LABEL2_FANCYBOXLINE 		= 12126	;	
 static final short  DESTID_LOOK_LABEL3_FANCYBOXLINE 		= 12127	;
 static final short  DESTID_LOOK_FOOTNOTE_FANCYBOXLINE 		= 12128	;	
 static final short  DESTID_LOOK_FONT3D_FANCYBOXLINE 		= 12129;
  static final short  DESTID_LOOK_VASERDEPLOOK_FONT_FANCYBOXLINE =12130	;		
  static final short  DESTID_GRAPH_ANODEMASTER_FONTINST_FANCYBOXLINE = 12131 ;	
  static final short  DESTID_GRAPH_VAMDFONT_FANCYBOXLINE 		= 12132	;	
		
 /**
  * The IDs 12133..12137 continue right after the last FANCYBOXLINE ID, and 12138..12149 are not
  * assigned here.
  */
 static final short  DESTID_GRAPH_WATERFALL_INFO 			= 12133	;		
 static final short  DESTID_GRAPH_RO_INFO 					= 12134	;		

 static final short  DESTID_GRAPH_USERLINE_INFO				= 12135	;		
 static final short  DESTID_GRAPH_RO_INFO_LINE				= 12136	;		
 static final short  DESTID_GRAPH_RO_INFO_AREA 				= 12137	;		

 static final short  DESTID_GRAPH_SCHEME_COLOR				= 12150	;
 /**
  * This TAG_ sits among the destination IDs, with a 14-byte payload (7 * 2) and its matching
  * destination at 12152.
  */
 static final short  TAG_STRUCT_EXCELRANGE 					= 12151	;
   static final short  SIZE_EXCELRANGE 						= (7 * 2) ;
 static final short  DESTID_GRAPH_EXCELRANGE				= 12152	;

 static final short  DESTID_GRAPH_QUALITYAXIS				= 12153	;	
 static final short  DESTID_GRAPH_QUALITYAXIS_QALOWAREA			= 12154	;	
 static final short  DESTID_GRAPH_QUALITYAXIS_QAMEDIUMAREA		= 12155	;	
 static final short  DESTID_GRAPH_QUALITYAXIS_QAHIGHAREA		= 12156	;	

 static final short  DESTID_GRAPH_QUALITYAXIS_FONT					= 12157	;	
 static final short  DESTID_GRAPH_DATATEXT_CONNECT_LINE				= 12158	;	
 static final short  DESTID_GRAPH_PROGRESSION_ARROW_LINE				= 12159	;	
 static final short  DESTID_GRAPH_QUALITYOBJECT							= 12160	;	

 static final short  DESTID_GRAPH_PROGRESSION_ARROW_AREA				= 12161	;	



 /**
  * Two flag tags of 1 * 2 = 2 bytes (12162 and 12163) and an 8-byte scale value at 12164 sit in
  * this mostly destination-only numbering.
  */
 static final short  TAG_B3DLEGENDWANTED				= 12162	;	
 static final short  SIZE_B3DLEGENDWANTED				= (1 * 2) ;



 static final short  TAG_BMANUALPICTOGRAPHSCALE				= 12163	;	
 static final short  SIZE_BMANUALPICTOGRAPHSCALE			= (1 * 2) ;
 static final short  TAG_FMANUALPICTOGRAPHSCALE				= 12164	;	
 static final short  SIZE_FMANUALPICTOGRAPHSCALE 			= (4 * 2) ;
  

 /**
  * The gauge destinations run 12165..12174, and the time series ones follow at 12175 and 12176.
  */
 static final short  DESTID_GRAPH_GAUGE_MAJORGRIDLINE		= 12165 ;
 static final short  DESTID_GRAPH_GAUGE_MINORGRIDLINE		= 12166 ;

 static final short  DESTID_GRAPH_GAUGE_BORDER				= 12167 ;
 static final short  DESTID_GRAPH_GAUGE_CONTAINER_BORDER	= 12168 ;
 static final short  DESTID_GRAPH_GAUGE_FILL					= 12169 ;
 static final short  DESTID_GRAPH_GAUGE_CONTAINER_FILL		= 12170 ;

 static final short  DESTID_GRAPH_GAUGE_FONT					= 12171 ;
 static final short  DESTID_GRAPH_GAUGE_RANGE_AREA			= 12172 ;
 
 static final short  DESTID_GRAPH_GAUGE						= 12173 ;
 static final short  DESTID_GRAPH_GAUGE_ADVFORMAT			= 12174 ;

    static final short  DESTID_DLOOK_TIMESERIES_RANGES                      = 12175 ;
    static final short  DESTID_GRAPH_TIMESERIES                             = 12176 ;
	           
 /**
  * For the seven roles from MAJORGRIDLINE through FONT, each EQUALIZER ID is the GAUGE ID plus 100
  * (12165 becomes 12265). GAUGE_RANGE_AREA (12172) has no equalizer counterpart, so EQUALIZER and
  * EQUALIZER_ADVFORMAT are 99 above their gauge twins (12173 becomes 12272).
  */
 static final short  DESTID_GRAPH_EQUALIZER_MAJORGRIDLINE	= 12265 ;
 static final short  DESTID_GRAPH_EQUALIZER_MINORGRIDLINE	= 12266 ;

 static final short  DESTID_GRAPH_EQUALIZER_BORDER			= 12267 ;
 static final short  DESTID_GRAPH_EQUALIZER_CONTAINER_BORDER= 12268 ;
 static final short  DESTID_GRAPH_EQUALIZER_FILL				= 12269 ;
 static final short  DESTID_GRAPH_EQUALIZER_CONTAINER_FILL	= 12270 ;

 static final short  DESTID_GRAPH_EQUALIZER_FONT					= 12271 ;
 static final short  DESTID_GRAPH_EQUALIZER						= 12272 ;
 static final short  DESTID_GRAPH_EQUALIZER_ADVFORMAT			= 12273 ;


  	 
  /**
   * 13100 is the highest ID in the class, well below the 32767 a short can hold.
   */
  static final short  DESTID_GRAPH_TIMEAXIS                                        = 13100 ;
  



  /**
   * This tag is declared here but numbered 9999, the last value of the standard draw block. It
   * shares that number with NOFILL, a value of a different kind.
   */
  static final short  TAG_TERMINATE_FILE                  = 9999 ;
  static final short  SIZE_TERMINATE_FILE                 = (0 * 2) ;


////////////////////////////
//UTF8 or UCS2 String encoding mode   
  static final short STRING_ENCODING_UTF8                                          = 1;  
  /**
   * These are the values for the TAG_STRING_ENCODING field. As with the byte-order codes, 0
   * matches neither.
   */
  static final short STRING_ENCODING_UCS2                                          = 2;

  // Chart ItemIDs                                        Row   Col   
  static final short TITLEROW                                                      =  1;
  /**
   * ItemIDs come as row/column pairs, and only the pair is unique. Row 2 is shared by SUBTITLE
   * (2,1), Y1TITLE (2,2) and Y3TITLE (2,3), but no two of the twelve pairs listed here are the
   * same.
   */
  static final short TITLECOL                                                      =  1;
  static final short SUBTITLEROW                                                   =  2;
  static final short SUBTITLECOL                                                   =  1;
  static final short FOOTNOTEROW                                                   =  3;
  static final short FOOTNOTECOL                                                   =  1;
  static final short SERIESTITLEROW                                                =  5;
  static final short SERIESTITLECOL                                                =  1;
  static final short GROUPSTITLEROW                                                =  4;
  static final short GROUPSTITLECOL                                                =  2;
  static final short Y1TITLEROW                                                    =  2;
  static final short Y1TITLECOL                                                    =  2;
  static final short Y2TITLEROW                                                    =  3;
  static final short Y2TITLECOL                                                    =  2;
  static final short Y3TITLEROW                                                    =  2;
  static final short Y3TITLECOL                                                    =  3;
  static final short Y4TITLEROW                                                    =  3;
  static final short Y4TITLECOL                                                    =  3;
  static final short SERIESLABELROW                                                =  5;
  static final short SERIESLABELCOL                                                =  2;
  static final short GROUPSLABELROW                                                =  4;
  static final short GROUPSLABELCOL                                                =  3;
  static final short DATARANGEROW                                                  =  5;
  static final short DATARANGECOL                                                  =  3;
  
  // Chart types
////////////////////////////
  static final short Absolute                                                      = 0 ;
  /**
   * These chart layout types are numbered 0..7. The G_ graph type list below restarts at 0, so the
   * same number means different things in the two lists.
   */
  static final short Stacked                                                       = 1 ;
  static final short SideBySide                                                    = 2 ;
  static final short Percent                                                       = 3 ;
  static final short NormalPie                                                     = 4 ;
  static final short PropPie                                                       = 5 ;
  static final short RingPie                                                       = 6 ;
  static final short RingPropPie                                                   = 7 ;
  /**
   * The graph types are numbered 0..62, one value each, in order, with no gaps.
   */
  static final short G_3D_BarType                   = 0;
  static final short G_3D_ColAreaTypee              = 1;
  static final short G_3D_ColLineType               = 2;
  static final short G_3D_ColStepType               = 3;
  static final short G_3D_CubeType                  = 4;
  static final short G_3D_CutCornerType             = 5;
  static final short G_3D_DiamondType               = 6;
  static final short G_3D_HoneycombType             = 7;
  static final short G_3D_ModelType                 = 8;
  static final short G_3D_OctagonType               = 9;
  static final short G_3D_PyramidType               = 10;
  static final short G_3D_RowAreaType               = 11;
  static final short G_3D_RowLineType               = 12;
  static final short G_3D_RowStepType               = 13;
  static final short G_3D_ScatterType               = 14;
  static final short G_3D_SquareType                = 15;
  static final short G_3D_SurfaceType               = 16;
  static final short G_Area                         = 17;
  static final short G_Bars                         = 18;
  static final short G_BoxPlot                      = 19;
  static final short G_BoxPlotTC                    = 20;
  static final short G_Bubble                       = 21;
  static final short G_ContourPlot                  = 22;
  static final short G_Gantt                        = 23;
  static final short G_HArea                        = 24;
  static final short G_HBars                        = 25;
  static final short G_HBoxPlot                     = 26;
  static final short G_HBoxPlotTC                   = 27;
  static final short G_HBubble                      = 28;
  static final short G_HContourPlot                 = 29;
  static final short G_HHistogram                   = 30;
  static final short G_HLines                       = 31;
  static final short G_HScatter                     = 32;
  static final short G_Hinge                        = 33;
  static final short G_Histogram                    = 34;
  static final short G_Lines                        = 35;
  static final short G_MultPie                      = 36;
  static final short G_OHLClose                     = 37;
  static final short G_Pie                          = 38;
  static final short G_PieBar                       = 39;
  static final short G_Polar                        = 40;
  static final short G_Radar                        = 41;
  static final short G_Scatter                      = 42;
  static final short G_SpecMapCell                  = 43;
  static final short G_TableChart                   = 44;
  static final short G_TextChart                    = 45;
  static final short G_URadarArea                   = 46;
  static final short G_VJapaneseStock               = 47;
  static final short G_VStemLeaf                    = 48;
  static final short G_WMultiBar                    = 49;
  static final short G_WWaterFall                   = 50;
  static final short G_WWaterFall_Horz              = 51;
  static final short G_X3D_FacetedFloater    	   	= 52;
  static final short G_X3D_FacetedRiser             = 53;
  static final short G_XBI1_BalanceScoreCard        = 54;
  static final short G_XBI1_ProductPosition         = 55;
  static final short G_XBI1_ResourceReturn          = 56;
  static final short G_XBI1_TimeSeries              = 57;
  static final short G_XBI1_YYYY       				= 58;
  static final short G_XGAUGE       				= 59;
  static final short G_XBI2_Funnel       			= 60;
  static final short G_XX_HPareto                   = 61;
  static final short G_XX_Pareto                    = 62;
  
  // TextObject Tags
  static final short FONT_bRotate90                                                = 8 ;
  /**
   * The rotation flags are the single bits 8 through 128, so they can be combined with a bitwise
   * OR; bits 1, 2 and 4 are not among them.
   */
  static final short FONT_bRotate180                                               = 16 ;
  static final short FONT_bRotate270                                               = 32 ;
  static final short FONT_bRotate45                                                = 64 ;
  static final short FONT_bRotate315                                               = 128 ;

  // LineInsts
  static final short  NOFILL                                                       = 9999;
  /**
   * The font styles are bits 1, 2, 4 and 8, so bold and underline together are 1 | 4 = 5, and all
   * four together are 15.
   */
  static final short  FONTSTYLE_BOLD		=1;
  static final short  FONTSTYLE_ITALIC		=2;
  static final short  FONTSTYLE_UNDERLINE	=4;
  static final short  FONTSTYLE_STRIKEOUT   =8;

  
   /**
    * BOTH_ENDPOINTS (3) equals MAX_ENDPOINT | MIN_ENDPOINT (1 | 2), and NO_ENDPOINTS is 0, so
    * these values can also be tested as bits.
    */
   static final short  NO_ENDPOINTS = 0;
   static final short  MAX_ENDPOINT = 1;
   static final short  MIN_ENDPOINT = 2;
   static final short  BOTH_ENDPOINTS = 3;
  
  //
  // VA/DM Look Indexes
  //
  // Ordering of Colors and Line Indexes for regular GraphTypes

  static final short MAXLINEINST               = 44;

  /**
   * All the LINE2D and LINEPI indexes lie in 0..36, below MAXLINEINST (44). The numbers 3, 4,
   * 14..20, 22, 24 and 34 are not named.
   */
  static final short LINE2D_BACKGROUND         = 0;
  static final short LINE2D_FRAME              =21;
  static final short LINE2D_SHADOW             =29;
  static final short LINE2D_LEGENDBOX          =35;
  static final short LINE2D_Y1BODY             =31;
  static final short LINE2D_Y1MAJOR            = 5;
  static final short LINE2D_Y1MINOR            = 6;
  static final short LINE2D_Y1REF              =11;
  static final short LINE2D_Y2BODY             =32;
  static final short LINE2D_Y2MAJOR            =26;
  static final short LINE2D_Y2MINOR            =28;
  static final short LINE2D_Y2REF              =12;
  static final short LINE2D_X1BODY             =30;
  static final short LINE2D_X1MAJOR            = 9;
  static final short LINE2D_X1MINOR            =10;
  static final short LINE2D_X1REF              =13;
  /**
   * This has the same index as LINE2D_X1BODY (30), so both names select the same slot.
   */
  static final short LINE2D_O1BODY             =30;
  static final short LINE2D_O1MAJOR            =25;
  static final short LINE2D_O1MINOR            =27;
  static final short LINE2D_O1SUPER            =36;
  static final short LINE2D_O2BODY             =33;
  static final short LINE2D_O2MAJOR            = 7;
  static final short LINE2D_O2MINOR            = 8;
  static final short LINE2D_DIVBIPOLAR         = 2;
  static final short LINE2D_ERRORBAR           = 1;
  
  static final short LINEPI_FEELER             =23;


  static final short MAX3DFIELDS          = 8;

  // for VADM Look-Type usage
  static final short  ROW_HEADERS   = 0;
  /**
   * The look-type indexes run 0..7 in one unbroken sequence.
   */
  static final short  COL_HEADERS   = 1;
  static final short  LEFT_NUMBERS  = 2;
  static final short  RIGHT_NUMBERS = 3;
  static final short  ROW_TITLE     = 4;
  static final short  COL_TITLE     = 5;
  static final short  LEFT_TITLE    = 6;
  static final short  RIGHT_TITLE   = 7;


  // Regression Check Box flags. Transferred with regression type
  static final short BQUADRATICREGRESS =  1;
  /**
   * The regression flags are the single bits 1..32, so quadratic plus rational is 1 | 4 = 5.
   */
  static final short BMODIFIEDHYPERBOLIC = 2;
  static final short BRATIONAL           = 4;
  static final short BLOGQUADRATIC       = 8;
  static final short BHYPERBOLIC        = 16;
  static final short BMODIFIEDEXPONENTIAL = 32;
  
  // Grid Mode
  static final short GRIDMODE_NORMAL           = 0;
  static final short GRIDMODE_ATSKIPGROUPS     = 1;
  static final short GRIDMODE_BETWEENSKIPGROUPS= 2;
  
  // Label Mode
  static final short LABELMODE_EVEN            = 0;
  static final short LABELMODE_EXACT           = 1;
  static final short LABELMODE_SKIPMANUAL      = 2;
  static final short LABELMODE_SKIPAUTO        = 3;

// Indices to useful data inside the Excel Array (only HiLoData)
// Excel value
  static final short STOCK_VALUE_HIGH          = 0;
  /**
   * There are seven slots, indices 0..6, so an array read with all of these needs a length of at
   * least 7.
   */
  static final short STOCK_VALUE_LOW           = 1;
  static final short STOCK_VALUE_OPEN          = 2;
  static final short STOCK_VALUE_CLOSE         = 3;
  static final short STOCK_VALUE_METRIC1       = 4;
  static final short STOCK_VALUE_METRIC2       = 5;
  static final short STOCK_VALUE_METRIC3       = 6;
  
  //
  // Wash Types
  //
 static final short NilWashType             = 0;

 /**
  * The wash types run 0..16, with 10 and 12 not assigned; WashZoomRect takes 11, and 13..16 follow
  * the gaps.
  */
 static final short WashUpLeft              = 1;

 static final short WashUp                  = 2;

 static final short WashUpRight             = 3;

 static final short WashLeft                = 4;

 static final short WashRight               = 5;

 static final short WashDownLeft            = 6;

 static final short WashDown                = 7;

 static final short WashDownRight           = 8;

 static final short WashOval                = 9;

 static final short WashZoomRect            = 11;

 
 static final short WashSpecial1            = 13;
 static final short WashSpecial2            = 14;

 static final short WashSpecial3            = 15;
 
 static final short WashLinear              = 16;
            
  //
  // Layer Types
  //
  static final short NilLayer                = 0;
  /**
   * The layer types run 0..14 with no gaps.
   */
  static final short LightenLayer            = 1;
  static final short DarkenLayer             = 2;
  static final short WashLayer               = 3;
  static final short PictureLayer            = 4;
  static final short VanillaLayer            = 5;
  static final short TextureLayer            = 6;
  static final short PickupLayer             = 7;
  static final short BlurLayer               = 8;
  static final short BlendLayer              = 9;
  static final short SpecialLayer            = 10;
  static final short ColorizeLayer           = 11;
  static final short ClipArtLayer            = 12;
  static final short BrushLayer              = 13;
  static final short AdvancedWashLayer       = 14;
  
 // Legend Position
 static final short LEGEND_FREE_FLOAT        = 0;
 /**
  * The legend positions run 0..3, and 0 is the free-float mode rather than a side.
  */
 static final short LEGEND_DEFAULT_RIGHT     = 1;
 static final short LEGEND_DEFAULT_LEFT      = 2;
 static final short LEGEND_DEFAULT_BOTTOM    = 3;
 
 // Marker Positions
 static final short MARKER_LEFT              = 0;
 /**
  * The marker positions run 0..4.
  */
 static final short MARKER_RIGHT             = 1;
 static final short MARKER_CENTERED          = 2;
 static final short MARKER_ABOVE             = 3;
 static final short MARKER_BELOW             = 4;
 
 static final short POLY_OVERHEAD                                                 = 20;
 
 /**
  * The single request flags are the bits 1, 2, 4, 8, 16, 32, 64, 128, 256 and 1024, and none of
  * them is 512.
  */
 static final short REQUEST_LOOK                                                    = 1; 
 static final short REQUEST_TCLOOK                                                  = 2; 
 static final short REQUEST_DLOOK                                                   = 4;
 static final short REQUEST_TEXTOBJECT                                              = 8; 
 static final short REQUEST_ANODE                                                   = 16; 
 static final short REQUEST_CELL                                                    = 32; 
 static final short REQUEST_FONTMASTER                                              = 64; 
 static final short REQUEST_BACKGROUND                                              = 128; 
 static final short REQUEST_TIFFTHUMBNAIL                                           = 256; 
 static final short REQUEST_PICTURES                                                = 1024; 
 /**
  * The values from here to REQUEST_TDF are not single bits. The set bits of 1247 are exactly those
  * of LOOK, TCLOOK, DLOOK, TEXTOBJECT, ANODE, FONTMASTER, BACKGROUND and PICTURES: 1 + 2 + 4 + 8 +
  * 16 + 64 + 128 + 1024 = 1247. That leaves out CELL (32) and TIFFTHUMBNAIL (256).
  */
 static final short REQUEST_TDL                                                     = 1247;
 /**
  * 1119 = 1 + 2 + 4 + 8 + 16 + 64 + 1024, so it has the bits of REQUEST_TDL without BACKGROUND
  * (128).
  */
 static final short REQUEST_TDT                                                     = 1119;
 /**
  * 1279 = 1024 + 255, so it has the bits of every single flag from 1 to 128 plus PICTURES.
  */
 static final short REQUEST_TDC                                                     = 1279;
 /**
  * 1535 = 1024 + 511, so it has the bits of every single flag from 1 to 256 plus PICTURES.
  */
 static final short REQUEST_TDF                                                     = 1535;
 /**
  * 1536 = 1024 + 512, so it has the PICTURES bit plus bit 512, which no single REQUEST_ flag above
  * has.
  */
 static final short REQUEST_THUMBFILEDESCRIPTION                                    = 1536;
 
 
 /**
  * This is a count limit of 5. SIZE_STRUCT_GAUGERANGEREC, 11 * 2 = 22 bytes, is the size for the
  * gauge range tag.
  */
 static final short MAX_GAUGE_RANGES                                                = 5;
                        
    /**
     * These fields are declared public, but Tags itself is package-private, so code outside this
     * package still cannot write Tags.TIMEAXIS_DAYS. The values run 0..2 for days, months and
     * years.
     */
    public static final short TIMEAXIS_DAYS                   = 0;    
    public static final short TIMEAXIS_MONTHS                = 1; 
    public static final short TIMEAXIS_YEARS                = 2; 
}
