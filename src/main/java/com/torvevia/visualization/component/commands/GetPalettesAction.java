/*
 * Returns the engine's color palettes as an XmlStringResult named "PALS", read from the cached
 * chart instance or a newly created one.
 */
package com.torvevia.visualization.component.commands;

/**
 * Lists the color palettes of the engine.
 */
public class GetPalettesAction extends Action {
  public String getName() {
    return "getPalettes";
  }

  @Override
  public void execute(CommandContext context) {
    try {
      context.setResult(new XmlStringResult("PALS", context.getOrCreateChartInstance().getPalettes()));
    } catch (Exception e) {
      // Any exception, checked or not, is rethrown unchecked, keeping its message and cause.
      throw new RuntimeException(e.getMessage(), e);
    }
  }
}
