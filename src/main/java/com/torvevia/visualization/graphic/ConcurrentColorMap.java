package com.torvevia.visualization.graphic;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to manage a color discordance between two linked colors
 * lists
 */
public class ConcurrentColorMap extends VisuConcurrentMap<VisuColor> {

  /**
   * This method will keep the order of colors in the color palette.
   * It is in fact a VisuConcurrent Map on which existing colors will be mapped,
   * and if there are more colors in the colorPalette than in the current
   * datafeed, then these colors will be added.
   * initial and final have no importance here, the map will contain only mapped
   * colors.
   *
   * @param pal
   */
  public ConcurrentColorMap(VisuColorPalette pal) {
    // The palette colors are copied into a new list, so their order becomes the order of the map.
    this(new ArrayList<VisuColor>(pal.getColors()));
  }

  /**
   * The list is handed to the parent map as it is.
   */
  public ConcurrentColorMap(List<VisuColor> pal) {
    super(pal);
  }

  @Override
  public VisuObjectType getVisuObjectType() {
    return VisuObjectType.COLOR;
  }
}
