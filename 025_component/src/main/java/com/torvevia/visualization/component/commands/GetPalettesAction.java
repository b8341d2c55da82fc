package com.torvevia.visualization.component.commands;

/**
 * Only supplies the command name; the work is whatever Action does.
 */
public class GetPalettesAction extends Action {
  public String getName() {
    return "getPalettes";
  }
}
