package com.torvevia.visualization.pfjgraphics.rendering.pfj.place;

/**
 * Place mode for layoutManager
 */
public enum PlaceMode
{
  MANUAL, // Keep frame manual mode
  SEMI_AUTO, // auto place content within manualframe
  FULL_AUTO; // auto place frame and content

  /**
   * Only 0, 1 and 2 are mapped; any other value returns null, which callers must handle.
   */
  public static PlaceMode fromInt(int frameResize)
  {
    if (frameResize == 0)
      return MANUAL;
    if (frameResize == 1)
      return SEMI_AUTO;
    if (frameResize == 2)
      return FULL_AUTO;
    return null;
  }

  /**
   * A null or unmatched mode maps to -1, outside the range accepted by fromInt.
   */
  public static int toInt(PlaceMode mode)
  {
    if (mode == MANUAL)
      return 0;
    if (mode == SEMI_AUTO)
      return 1;
    if (mode == FULL_AUTO)
      return 2;
    return -1;
  }
}
