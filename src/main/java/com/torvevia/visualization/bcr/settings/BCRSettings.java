/*
 * Mutable holder for the settings of a chart request: analysis type, the deprecated ranked-charts
 * filter, drawing area size and result limit. Each deprecated wrapper setter unpacks its BCR
 * object into a plain field, and each deprecated getter builds a new wrapper from that field. The
 * custom-setting methods do nothing and return null or 0. getAllowedCharts combines the
 * ranked-charts filter with the graphics a VisualizationClient reports.
 */
package com.torvevia.visualization.bcr.settings;

import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.VisualizationClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BCRSettings {

  private BCRAnalysisType analysisType_;

  @Deprecated
  private BCRRankedCharts rankedCharts_;

  private int width_;

  private int height_;

  private int resultMaxCount_;

  @Deprecated
  public void clear() {
    // This method does nothing, it is kept there for compatibility with previous versions
  }

  @Deprecated
  public KeyValuePair putCustomSetting(String key, BCRObject value) {
    // This method does nothing, it is kept there for compatibility with previous versions
    return null;
  }

  @Deprecated
  public KeyValuePair removeCustomSetting(String key) {
    // This method does nothing, it is kept there for compatibility with previous versions
    return null;
  }

  @Deprecated
  public int customSettingsCount() {
    // This method does nothing, it is kept there for compatibility with previous versions
    return 0;
  }

  @Deprecated
  public Iterator<KeyValuePair> customSettingsIterator() {
    // This method does nothing, it is kept there for compatibility with previous versions
    return null;
  }

  {
    // Runs before any constructor body. Width and height stay at 0 and rankedCharts_ stays null
    // until they are set.
    this.analysisType_ = BCRAnalysisType.ANY;
    this.resultMaxCount_ = Integer.MAX_VALUE;
  }

  public boolean checkMandatory() {
    // Because rankedCharts_ starts as null, this is false until setRankedCharts receives a
    // non-null value.
    return (analysisType_ != null) && (rankedCharts_ != null);
  }

  @Deprecated
  public Iterator<KeyValuePair> defaultSettingsIterator() {
    // This method does nothing, it is kept there for compatibility with previous versions
    return null;
  }

  public void setAnalysisType(BCRAnalysisType analysisType) {
    this.analysisType_ = analysisType;
  }

  public BCRAnalysisType getAnalysisType() {
    return this.analysisType_;
  }

  @Deprecated
  public void setRankedCharts(BCRRankedCharts rankedCharts) {
    this.rankedCharts_ = rankedCharts;
  }

  @Deprecated
  public BCRRankedCharts getRankedCharts() {
    return this.rankedCharts_;
  }

  @Deprecated
  public void setDrawingAreaSize(BCRDrawingAreaSize drawingAreaSize) {
    // A null argument throws NullPointerException.
    this.width_ = drawingAreaSize.getWidth().intValue();
    this.height_ = drawingAreaSize.getHeight().intValue();
  }

  public void setDrawingAreaSize(int width, int height) {
    this.width_ = width;
    this.height_ = height;
  }

  @Deprecated
  public BCRDrawingAreaSize getDrawingAreaSize() {
    // The wrapper is new on each call, so changing it does not change these settings.
    return new BCRDrawingAreaSize(this.width_, this.height_);
  }

  public int[] getDrawingSize() {
    // Returns a new array of width then height, both 0 unless set.
    return new int[] {
            this.width_, this.height_
    };
  }

  @Deprecated
  public void setResultsMaxCount(BCRResultsMaxCount resultsMaxCount) {
    this.resultMaxCount_ = resultsMaxCount.intValue();
  }

  public void setResultsMaxCount(int resultMaxCount) {
    // Zero is accepted; only negative values are rejected.
    if (resultMaxCount < 0) {
      throw new IllegalArgumentException("resultMaxCount must be positive");
    }
    this.resultMaxCount_ = resultMaxCount;
  }

  @Deprecated
  public BCRResultsMaxCount getResultsMaxCount() {
    return new BCRResultsMaxCount(this.resultMaxCount_);
  }

  public int getResultMaxCount() {
    return this.resultMaxCount_;
  }

  @Deprecated
  public String[] getAllowedCharts(VisualizationClient client) {
    String[] legacyAllowedCharts = null;
    BCRRankedCharts rc = this.getRankedCharts();
    if (rc != null) {
      legacyAllowedCharts = rc.isPermOrForbFilter() ? filterGraphics(
              rc.getFinalFilter(), true, client) : filterGraphics(rc.getFinalFilter(),
              false, client);
    }
    if (legacyAllowedCharts != null) {
      return legacyAllowedCharts;
    } else {
      return null;
    }
  }

  /**
   * Walks the client's graphics in the order the client returns them and skips those in the
   * Internal category. In permitted mode it keeps ids found in the filter, so an empty filter
   * keeps nothing. In forbidden mode it keeps ids not found there. For example, graphics {line,
   * pie} with forbidden {pie} give {line}.
   */
  private String[] filterGraphics(String[] permOrForbGraphics, boolean isPermOrForbFilter,
          VisualizationClient client) {
    HashMap<String, String> filters = new HashMap<String, String>(
            permOrForbGraphics.length);
    for (int k = 0; k < permOrForbGraphics.length; k++) {
      String s = permOrForbGraphics[k];
      filters.put(s, s);
    }

    boolean noFilter = filters.isEmpty();

    List<GraphicDescription> gInfo = client.getGraphics(); // filter internal charts

    ArrayList<String> temp = new ArrayList<String>();

    for (GraphicDescription gd : gInfo) {
      if (gd.getPublicGraphic().getCategoryId().equals("Internal")) {
        continue;
      }
      String id = gd.getId();

      if ((isPermOrForbFilter && filters.get(id) != null)
              || (!isPermOrForbFilter && (noFilter || (filters.get(id) == null)))) {
        temp.add(id);
      }
    }
    return temp.toArray(new String[0]);

  }
}
