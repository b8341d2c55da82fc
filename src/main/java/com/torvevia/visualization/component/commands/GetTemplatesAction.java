/*
 * Returns the service's templates as an XmlStringResult named "TPLS", read from the cached chart
 * instance or a newly created one.
 */
package com.torvevia.visualization.component.commands;

/**
 * Lists the templates of the service.
 */
public class GetTemplatesAction extends Action {
  public String getName() {
    return "getTemplates";
  }

  @Override
  public void execute(CommandContext context) {
    try {
      context.setResult(new XmlStringResult("TPLS", context.getOrCreateChartInstance().getTemplates()));
    } catch (Exception e) {
      // Any exception, checked or not, is rethrown unchecked, keeping its message and cause.
      throw new RuntimeException(e.getMessage(), e);
    }
  }
}
