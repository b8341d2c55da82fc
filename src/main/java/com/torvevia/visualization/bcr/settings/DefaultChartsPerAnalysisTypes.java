/*
 * Maps an analysis type to a fixed list of chart ids. Each call returns a new array, so a caller
 * may change the result without affecting later calls. Types are compared by reference, so only
 * the five listed BCRAnalysisType constants match. Any other type, such as ANY, which BCRSettings
 * uses as its default, throws IllegalArgumentException.
 */
package com.torvevia.visualization.bcr.settings;

/**
 * Helper class. Provides utility to calculate a list of graphics id from a BCRAnalysisType.
 * 
 * @deprecated
 */
@Deprecated
public final class DefaultChartsPerAnalysisTypes {

  private DefaultChartsPerAnalysisTypes() {
    // Prevent instantiation
  }

  public static String[] getGraphicIdsByAnalysisType(BCRAnalysisType type) {

    if (type == BCRAnalysisType.CORRELATION) {
      return new String[] {
              "businessgraphics/scatter", "businessgraphics/bubble",
              "businessgraphics/polarscatter", "businessgraphics/polarbubble"
      };
    } else if (type == BCRAnalysisType.FREQUENCY_DISTRIBUTION) {
      return new String[] {
              "businessgraphics/boxplot"
      };
    } else if (type == BCRAnalysisType.NOMINAL_COMPARISON) {
      return new String[] {
              "businessgraphics/heatmap", "businessgraphics/vertical_bar",
              "businessgraphics/horizontal_bar", "businessgraphics/dual_bar",
              "businessgraphics/surface", "businessgraphics/combined_bar_line",
              "businessgraphics/dual_combined_bar_line",
              "businessgraphics/vertical_stacked_bar",
              "businessgraphics/horizontal_stacked_bar", "businessgraphics/3dbar",
              "businessgraphics/radar", "businessgraphics/multiradar",
              "businessgraphics/tagcloud"
      };
    } else if (type == BCRAnalysisType.PART_OF_WHOLE) {
      return new String[] {
              "businessgraphics/treemap", "businessgraphics/pie",
              "businessgraphics/pie_with_depth", "businessgraphics/multipie",
              "businessgraphics/donut", "businessgraphics/vertical_stacked_100_bar",
              "businessgraphics/horizontal_stacked_100_bar"
      };
    } else if (type == BCRAnalysisType.TIME_SERIES) {
      return new String[] {
              "businessgraphics/line", "businessgraphics/dual_line"
      };
    } else {
      // A null type reaches this branch and throws NullPointerException from toString instead.
      throw new IllegalArgumentException("Unknow BCRAnalysis type : " + type.toString());
    }
  }
}
