package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.List;

/**
 * A concurrent map of markers that follows the palette's marker order.
 */
public class ConcurrentMarkerMap extends VisuConcurrentMap<VisuMarker> {

  /**
   * This method will keep the order of markers in the marker palette.
   * It is in fact a VisuConcurrent Map on which existing markers will be mapped,
   * and if there are more markers in the markerPalette than in the current
   * datafeed, then these markers will be added.
   * initial and final have no importance here, the map will contain only mapped
   * markers.
   *
   * @param pal
   */
  public ConcurrentMarkerMap(VisuMarkerPalette pal) {
    // The palette markers are copied into a new list before being passed on.
    this(new ArrayList<VisuMarker>(pal.getMarkers()));
  }

  public ConcurrentMarkerMap(List<VisuMarker> pal) {
    super(pal);
  }

  @Override
  public VisuObjectType getVisuObjectType() {
    return VisuObjectType.MARKER;
  }
}
