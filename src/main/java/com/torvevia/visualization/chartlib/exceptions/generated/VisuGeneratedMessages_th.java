/*
 * Supplies localized text for the th locale as a key-to-value table that the standard
 * ResourceBundle machinery reads. The single static contents array holds pairs of a message key
 * and its text. getContents hands that array to the ListResourceBundle base class, which builds
 * its lookup map from it and then answers getString or getObject calls by exact key. Most values
 * are plain labels or messages written as Unicode escapes. The title entries near the end are
 * patterns with numbered placeholders that callers fill in with their own arguments.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * ResourceBundle.getBundle finds this class by adding the _th suffix to the bundle's base name, so
 * the class name, package and public access must stay as they are. It creates the instance through
 * the implicit no-argument constructor, so adding a constructor with parameters and no no-argument
 * one would stop the bundle from loading. When the bundle is loaded that way, a key missing from
 * this table is looked up in the parent bundle for the more general locale. A key found in no
 * bundle of the chain raises MissingResourceException.
 */
public class VisuGeneratedMessages_th extends ListResourceBundle
{
  /**
   * Overrides the protected abstract method of ListResourceBundle with public access, which Java
   * allows because an override may only widen visibility. The base class calls it to get the
   * key-value pairs. Each inner array needs a String key at index 0 and its value at index 1. A
   * null key or null value makes that loading fail with a NullPointerException, so every entry
   * added here must have both parts set.
   */
  public Object[][] getContents()
  {
    // Returns the static array directly, so each call yields the same instance. The table is built
    // once, when the class is initialized, and nothing here computes, filters or reorders entries
    // per call or per caller. Any locale-specific choice has already been made by getBundle
    // picking this class, so the method has no logic of its own to keep in step with other
    // locales.
    return contents;
  }

  /**
   * Keys are matched exactly and case-sensitively, so each must equal the string callers pass,
   * including the lower-case ids_ key among the VPC_MSG_ keys. The base class keeps one entry per
   * key, so keys must stay unique. Some values end with their own colon, and VPC_MSG_AND_SEPARATOR
   * includes its own surrounding spaces. The title patterns use java.text.MessageFormat syntax:
   * with arguments Sales and Profit, "{0} vs {1}" gives Sales vs Profit, and a doubled quote as in
   * ''{0}'' gives the argument wrapped in single quotes. Placeholder numbers must match the
   * arguments callers supply.
   */
  static final Object[][] contents = {
    { "VPC_MSG_BUBBLE_SIZE"                                          , "\u0E02\u0E19\u0E32\u0E14\u0E1F\u0E2D\u0E07:" }
  , { "VPC_MSG_BUBBLE_WIDTH"                                         , "\u0E04\u0E27\u0E32\u0E21\u0E01\u0E27\u0E49\u0E32\u0E07\u0E02\u0E2D\u0E07\u0E1F\u0E2D\u0E07:" }
  , { "VPC_MSG_BUBBLE_HEIGHT"                                        , "\u0E04\u0E27\u0E32\u0E21\u0E2A\u0E39\u0E07\u0E02\u0E2D\u0E07\u0E1F\u0E2D\u0E07:" }
  , { "VPC_MSG_DISTRIB_DIM"                                          , "\u0E44\u0E14\u0E40\u0E21\u0E19\u0E0A\u0E31\u0E19\u0E01\u0E32\u0E23\u0E41\u0E08\u0E01\u0E41\u0E08\u0E07:" }
  , { "VPC_MSG_RECTANGLE_SIZE"                                       , "\u0E02\u0E19\u0E32\u0E14:" }
  , { "VPC_MSG_TEXT_SIZE"                                            , "\u0E02\u0E19\u0E32\u0E14\u0E02\u0E49\u0E2D\u0E04\u0E27\u0E32\u0E21:" }
  , { "VPC_MSG_PIE_DEPTH"                                            , "\u0E04\u0E27\u0E32\u0E21\u0E25\u0E36\u0E01\u0E02\u0E2D\u0E07\u0E41\u0E1C\u0E19\u0E20\u0E39\u0E21\u0E34\u0E27\u0E07\u0E01\u0E25\u0E21:" }

  , { "VPC_MSG_SHOW_OTHER"                                           , "\u0E04\u0E48\u0E32\u0E2D\u0E37\u0E48\u0E19\u0E46" }
  , { "VPC_MSG_SHOW"                                                 , "\u0E41\u0E2A\u0E14\u0E07:" }
  , { "VPC_MSG_ALL"                                                  , "\u0E17\u0E31\u0E49\u0E07\u0E2B\u0E21\u0E14" }
  , { "VPC_MSG_MAX"                                                  , "\u0E2A\u0E39\u0E07\u0E2A\u0E38\u0E14" }
  , { "VPC_MSG_SWAP"                                                 , "\u0E2A\u0E25\u0E31\u0E1A" }
  , { "VPC_MSG_SHOW_AS_SECTION"                                      , "\u0E41\u0E2A\u0E14\u0E07\u0E40\u0E1B\u0E47\u0E19\u0E2A\u0E48\u0E27\u0E19" }
  , { "VPC_MSG_SHOW_AS_DETAILS"                                      , "\u0E41\u0E2A\u0E14\u0E07\u0E40\u0E1B\u0E47\u0E19\u0E23\u0E32\u0E22\u0E25\u0E30\u0E40\u0E2D\u0E35\u0E22\u0E14" }
  , { "VPC_MSG_RANKED_GLOBALLY"                                      , "\u0E08\u0E31\u0E14\u0E2D\u0E31\u0E19\u0E14\u0E31\u0E1A\u0E17\u0E31\u0E49\u0E07\u0E2B\u0E21\u0E14\u0E41\u0E25\u0E49\u0E27" }
  , { "VPC_MSG_CUSTOM"                                               , "\u0E01\u0E33\u0E2B\u0E19\u0E14\u0E40\u0E2D\u0E07..." }
  , { "VPC_MSG_ALL_MEASURES"                                         , "\u0E15\u0E31\u0E27\u0E27\u0E31\u0E14\u0E17\u0E31\u0E49\u0E07\u0E2B\u0E21\u0E14" }
  , { "VPC_MSG_A_TO_Z"                                               , "A \u0E16\u0E36\u0E07 Z" }
  , { "VPC_MSG_Z_TO_A"                                               , "Z \u0E16\u0E36\u0E07 A" }
  , { "VPC_MSG_SMALLEST_TO_GREATEST"                                 , "\u0E19\u0E49\u0E2D\u0E22\u0E2A\u0E38\u0E14\u0E44\u0E1B\u0E2B\u0E32\u0E21\u0E32\u0E01\u0E2A\u0E38\u0E14" }
  , { "VPC_MSG_GREATEST_TO_SMALLEST"                                 , "\u0E21\u0E32\u0E01\u0E2A\u0E38\u0E14\u0E44\u0E1B\u0E2B\u0E32\u0E19\u0E49\u0E2D\u0E22\u0E2A\u0E38\u0E14" }
  
  // "Hierarchy weight" messages
  , { "VPC_MSG_PARENT_WEIGHT_ERROR"                                  , "\u0E19\u0E49\u0E33\u0E2B\u0E19\u0E31\u0E01\u0E02\u0E2D\u0E07\u0E42\u0E2B\u0E19\u0E14\u0E2B\u0E25\u0E31\u0E01\u0E44\u0E21\u0E48\u0E40\u0E17\u0E48\u0E32\u0E01\u0E31\u0E1A\u0E1C\u0E25\u0E23\u0E27\u0E21\u0E19\u0E49\u0E33\u0E2B\u0E19\u0E31\u0E01\u0E02\u0E2D\u0E07\u0E23\u0E32\u0E22\u0E01\u0E32\u0E23\u0E22\u0E48\u0E2D\u0E22" }
  , { "VPC_MSG_MISSING_WEIGHT"                                       , "\u0E19\u0E49\u0E33\u0E2B\u0E19\u0E31\u0E01\u0E02\u0E2D\u0E07\u0E42\u0E2B\u0E19\u0E14\u0E2B\u0E25\u0E31\u0E01\u0E21\u0E32\u0E01\u0E01\u0E27\u0E48\u0E32\u0E1C\u0E25\u0E23\u0E27\u0E21\u0E19\u0E49\u0E33\u0E2B\u0E19\u0E31\u0E01\u0E02\u0E2D\u0E07\u0E23\u0E32\u0E22\u0E01\u0E32\u0E23\u0E22\u0E48\u0E2D\u0E22" }

  // "Data management" messages
  , { "VPC_MSG_TEXT_NO_DISPLAYED"                                      , "\u0E1E\u0E37\u0E49\u0E19\u0E17\u0E35\u0E48\u0E27\u0E48\u0E32\u0E07\u0E44\u0E21\u0E48\u0E40\u0E1E\u0E35\u0E22\u0E07\u0E1E\u0E2D\u0E2A\u0E33\u0E2B\u0E23\u0E31\u0E1A\u0E01\u0E32\u0E23\u0E41\u0E2A\u0E14\u0E07\u0E02\u0E49\u0E2D\u0E04\u0E27\u0E32\u0E21" }

  // "Charts" messages
  , { "VPC_MSG_NEGATIVE_VALUE"                                       , "\u0E41\u0E1C\u0E19\u0E20\u0E39\u0E21\u0E34\u0E19\u0E35\u0E49\u0E08\u0E31\u0E14\u0E01\u0E32\u0E23\u0E40\u0E09\u0E1E\u0E32\u0E30\u0E04\u0E48\u0E32\u0E1A\u0E27\u0E01 \u0E16\u0E49\u0E32\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25\u0E40\u0E1B\u0E47\u0E19\u0E04\u0E48\u0E32\u0E25\u0E1A \u0E08\u0E30\u0E43\u0E0A\u0E49\u0E04\u0E48\u0E32\u0E2A\u0E31\u0E21\u0E1A\u0E39\u0E23\u0E13\u0E4C\u0E02\u0E2D\u0E07\u0E02\u0E49\u0E2D\u0E21\u0E39\u0E25\u0E19\u0E31\u0E49\u0E19" } 
  , { "VPC_MSG_LOG_NEGATIVE_VALUE"                                    , "\u0E41\u0E01\u0E19\u0E25\u0E2D\u0E01\u0E32\u0E23\u0E34\u0E18\u0E36\u0E21\u0E08\u0E31\u0E14\u0E01\u0E32\u0E23\u0E04\u0E48\u0E32\u0E1A\u0E27\u0E01\u0E42\u0E14\u0E22\u0E40\u0E09\u0E1E\u0E32\u0E30\u0E40\u0E17\u0E48\u0E32\u0E19\u0E31\u0E49\u0E19" } 
  , { "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE"                               , "\u0E01\u0E32\u0E23\u0E1B\u0E23\u0E31\u0E1A\u0E21\u0E32\u0E15\u0E23\u0E32\u0E2A\u0E48\u0E27\u0E19\u0E41\u0E1A\u0E1A\u0E25\u0E2D\u0E01\u0E32\u0E23\u0E34\u0E18\u0E36\u0E21\u0E08\u0E31\u0E14\u0E01\u0E32\u0E23\u0E04\u0E48\u0E32\u0E1A\u0E27\u0E01\u0E42\u0E14\u0E22\u0E40\u0E09\u0E1E\u0E32\u0E30\u0E40\u0E17\u0E48\u0E32\u0E19\u0E31\u0E49\u0E19" } 

  , { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS"         , "\u0E25\u0E32\u0E40\u0E1A\u0E25\u0E41\u0E1A\u0E1A\u0E2A\u0E25\u0E31\u0E1A\u0E1F\u0E31\u0E19\u0E1B\u0E25\u0E32\u0E44\u0E21\u0E48\u0E2A\u0E32\u0E21\u0E32\u0E23\u0E16\u0E43\u0E0A\u0E49\u0E44\u0E14\u0E49\u0E01\u0E31\u0E1A\u0E41\u0E01\u0E19\u0E0A\u0E19\u0E34\u0E14\u0E41\u0E19\u0E27\u0E15\u0E31\u0E49\u0E07" } 
  , { "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS"        , "\u0E25\u0E32\u0E40\u0E1A\u0E25\u0E41\u0E1A\u0E1A\u0E2A\u0E25\u0E31\u0E1A\u0E1F\u0E31\u0E19\u0E1B\u0E25\u0E32\u0E44\u0E21\u0E48\u0E2A\u0E32\u0E21\u0E32\u0E23\u0E16\u0E43\u0E0A\u0E49\u0E44\u0E14\u0E49\u0E01\u0E31\u0E1A\u0E44\u0E14\u0E40\u0E21\u0E19\u0E0A\u0E31\u0E19\u0E41\u0E1A\u0E1A\u0E25\u0E33\u0E14\u0E31\u0E1A\u0E0A\u0E31\u0E49\u0E19\u0E2B\u0E23\u0E37\u0E2D\u0E41\u0E1A\u0E1A\u0E40\u0E23\u0E35\u0E22\u0E07\u0E0B\u0E49\u0E2D\u0E19" } 
  , { "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS"            , "\u0E25\u0E32\u0E40\u0E1A\u0E25\u0E41\u0E1A\u0E1A\u0E2A\u0E25\u0E31\u0E1A\u0E1F\u0E31\u0E19\u0E1B\u0E25\u0E32\u0E44\u0E21\u0E48\u0E2A\u0E32\u0E21\u0E32\u0E23\u0E16\u0E43\u0E0A\u0E49\u0E44\u0E14\u0E49\u0E01\u0E31\u0E1A\u0E41\u0E01\u0E19\u0E04\u0E48\u0E32\u0E41\u0E19\u0E27\u0E15\u0E31\u0E49\u0E07" } 
  , { "VPC_MSG_CATEGORY_AXIS_REMOVED"                                 , "\u0E41\u0E01\u0E19\u0E0A\u0E19\u0E34\u0E14\u0E16\u0E39\u0E01\u0E40\u0E2D\u0E32\u0E2D\u0E2D\u0E01\u0E23\u0E30\u0E2B\u0E27\u0E48\u0E32\u0E07\u0E01\u0E32\u0E23\u0E08\u0E31\u0E14\u0E42\u0E04\u0E23\u0E07\u0E23\u0E48\u0E32\u0E07\u0E41\u0E1C\u0E19\u0E20\u0E39\u0E21\u0E34 \u0E40\u0E19\u0E37\u0E48\u0E2D\u0E07\u0E08\u0E32\u0E01\u0E41\u0E1C\u0E19\u0E20\u0E39\u0E21\u0E34\u0E21\u0E35\u0E02\u0E19\u0E32\u0E14\u0E40\u0E25\u0E47\u0E01\u0E40\u0E01\u0E34\u0E19\u0E44\u0E1B" } 
  , { "VPC_MSG_VALUE_AXIS_REMOVED"                                    , "\u0E41\u0E01\u0E19\u0E04\u0E48\u0E32\u0E16\u0E39\u0E01\u0E40\u0E2D\u0E32\u0E2D\u0E2D\u0E01\u0E23\u0E30\u0E2B\u0E27\u0E48\u0E32\u0E07\u0E01\u0E32\u0E23\u0E08\u0E31\u0E14\u0E42\u0E04\u0E23\u0E07\u0E23\u0E48\u0E32\u0E07\u0E41\u0E1C\u0E19\u0E20\u0E39\u0E21\u0E34 \u0E40\u0E19\u0E37\u0E48\u0E2D\u0E07\u0E08\u0E32\u0E01\u0E41\u0E1C\u0E19\u0E20\u0E39\u0E21\u0E34\u0E21\u0E35\u0E02\u0E19\u0E32\u0E14\u0E40\u0E25\u0E47\u0E01\u0E40\u0E01\u0E34\u0E19\u0E44\u0E1B" } 
  , { "VPC_MSG_OUTOFRANGE_VALUE"                                      , "\u0E04\u0E48\u0E32\u0E17\u0E35\u0E48\u0E1B\u0E49\u0E2D\u0E19\u0E2D\u0E22\u0E39\u0E48\u0E19\u0E2D\u0E01\u0E0A\u0E48\u0E27\u0E07" } 
  , { "VPC_MSG_MIN_MAX_INCONSISTENT"                                 , "\u0E04\u0E48\u0E32\u0E15\u0E48\u0E33\u0E2A\u0E38\u0E14\u0E41\u0E25\u0E30\u0E04\u0E48\u0E32\u0E2A\u0E39\u0E07\u0E2A\u0E38\u0E14\u0E44\u0E21\u0E48\u0E2A\u0E2D\u0E14\u0E04\u0E25\u0E49\u0E2D\u0E07\u0E01\u0E31\u0E19" } 
  , { "VPC_MSG_EXCEEDED_MEASURE_VALUES"                              , "\u0E08\u0E33\u0E19\u0E27\u0E19\u0E02\u0E2D\u0E07\u0E04\u0E48\u0E32\u0E01\u0E32\u0E23\u0E27\u0E31\u0E14\u0E40\u0E01\u0E34\u0E19\u0E2B\u0E19\u0E36\u0E48\u0E07\u0E04\u0E48\u0E32" } 

  // "Waterfall chart" strings
  , { "ids_totalWaterfall"                                           , "\u0E22\u0E2D\u0E14\u0E23\u0E27\u0E21" }

  // "Visu" component generic messages
  // DO NOT CHANGE THE MESSAGES {0} {1} ...
  , { "VPC_MSG_CHART_TITLE"                                          , "{0}" }
  , { "VPC_MSG_CHART_COMPOSED_TITLE"                                 , "{0} \u0E15\u0E48\u0E2D {1}" }
  , { "VPC_MSG_BUBBLE_SCATTER_TITLE"                                 , "{0} vs {1}" }
  , { "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE"                        , "{0} vs {1} \u0E15\u0E48\u0E2D {2}" }
  , { "VPC_MSG_BOXPLOT_TITLE"                                        , "\u0E01\u0E32\u0E23\u0E41\u0E08\u0E01\u0E41\u0E08\u0E07 ''{0}'' \u0E15\u0E48\u0E2D {1}" }
  , { "VPC_MSG_WATERFALL_TITLE"                                      , "''{0}'' \u0E2A\u0E30\u0E2A\u0E21\u0E15\u0E48\u0E2D {1}" }
  , { "VPC_MSG_TAGCLOUD_TITLE"                                       , "\u0E08\u0E33\u0E19\u0E27\u0E19\u0E02\u0E2D\u0E07 ''{0}''" }
  , { "VPC_MSG_SCATTER_MATRIX_TITLE"                                 , "\u0E1E\u0E25\u0E47\u0E2D\u0E15\u0E41\u0E1A\u0E1A\u0E40\u0E21\u0E17\u0E23\u0E34\u0E01\u0E0B\u0E4C\u0E02\u0E2D\u0E07 ''{0}''" }
  , { "VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE"                        , "\u0E1E\u0E25\u0E47\u0E2D\u0E15\u0E41\u0E1A\u0E1A\u0E40\u0E21\u0E17\u0E23\u0E34\u0E01\u0E0B\u0E4C\u0E02\u0E2D\u0E07 ''{0}'' \u0E15\u0E48\u0E2D {1}" }
  , { "VPC_MSG_DEFAULT_TITLE"                                        , "\u0E0A\u0E37\u0E48\u0E2D" }
  , { "VPC_MSG_BY_SEPARATOR"                                         , "\u0E15\u0E32\u0E21 {0}" }
  , { "VPC_MSG_AND_SEPARATOR"                                        , " \u0E41\u0E25\u0E30 " }
  };
}
