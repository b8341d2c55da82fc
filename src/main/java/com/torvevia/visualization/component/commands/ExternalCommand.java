/*
 * Base for commands that hand work to the chart library. execute gathers the graphic instance,
 * parameters, template manager, client and locale from the context. It then calls the abstract
 * overload and stores the returned result on the context. Subclasses declare no dependencies and
 * no mandatory parameters unless they override the two getters.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.component.TemplateManagerAdapter;
import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class that simplifies the implementation of commands that call a method from the chart lib api
 * 
 */
public abstract class ExternalCommand implements ICommand {

  /**
   * With a null context every argument arrives null except the locale, which stays Locale.US.
   */
  protected abstract IResult execute( VisualizationClient visuClient,
                                      Locale locale,
                                      GraphicInstance gi,
                                      Map<String, Object> params,
                                      TemplateManagerAdapter visuTemplateManager );

  public void execute( CommandContext context ) {
    GraphicInstance gi = null;
    Map<String, Object> parameters = null;
    VisualizationClient client = null;
    TemplateManagerAdapter visuTemplateManager = null;
    Locale locale = Locale.US;

    if ( context != null ) {
      CVOMDataHolder dataset = ( CVOMDataHolder ) context.getParameter( "dataset" );

      // retrieve chart instances from the chart instance cache. If not found then create a new instance
      ChartInstance ci = context.getOrCreateChartInstance();
      // The "dataset" parameter, as left by earlier actions such as setDataset, is attached before
      // the graphic instance is read, so the subclass works on the current data.
      ci.setDataset( dataset );
      gi = ci.getGraphicInstance();
      parameters = context.getParameters();
      visuTemplateManager = context.getChartManager().getTemplateManager();
      client = context.getVisualizationClient();
      locale = context.getLocale();
    }

    // Runs even with a null context; in that case the result is dropped because there is nowhere
    // to store it.
    IResult result = execute( client, locale, gi, parameters, visuTemplateManager );
    if ( context != null ) {
      context.setResult( result );
    }
  }

  public List<String> getDependencies() {
    return null;
  }

  public String[] getMandatoryParameters() {
    return null;
  }

}
