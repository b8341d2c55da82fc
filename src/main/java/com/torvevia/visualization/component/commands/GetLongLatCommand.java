/*
 * Converts a screen point on a geographic chart back into longitude and latitude. It reads the
 * "reversePosition" and "chartBox" XML parameters and parses them with GetLongLatSpec. It then
 * takes the chart instance cached under the context token, or creates one turned to
 * geographic/choropleth, and calls getLongLat. The outcome is stored as a GetLongLatResult
 * carrying the point, the context id and the public graphic id.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.graphic.ChartInstance;
import com.torvevia.visualization.component.graphic.GetLongLatResult;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * This command computes the longitude and latitude of a given screen point on a geographical chart instance.
 * 
 */

public class GetLongLatCommand implements ICommand {

  public void execute( CommandContext context ) {

    if ( context == null ) {
      return;
    }

    Point2D longLat = null;
    GetLongLatResult result = null;

    String reversePosParam = ( String ) context.getParameter( "reversePosition" );
    String chartBoxParam = ( String ) context.getParameter( "chartBox" );

    // If either parameter is missing the method returns without setting any result.
    if ( reversePosParam == null || chartBoxParam == null ) {
      return;
    }

    // Parse the point and chart box specifications
    GetLongLatSpec longLatSpec = new GetLongLatSpec( reversePosParam, chartBoxParam );

    ChartInstance chartInstance = context.getCacheInstance().getChartInstance( context.getToken() );
    if ( chartInstance == null ) {
      // Only a newly created instance is turned to choropleth; a cached instance keeps whatever
      // graph type it already has.
      chartInstance = context.getChartManager().createChartInstance( context.getToken(), context.getCacheInstance() );
      // No cached instance: default the graph type to geographic/choropleth
      String graphType = "geographic/choropleth";
      chartInstance.turnTo( graphType );
    }

    // Any of these values is null if its XML element was absent, since GetLongLatSpec leaves
    // unparsed fields null.
    longLat = chartInstance.getLongLat( longLatSpec.getPoint(),
                                        longLatSpec.getOriChartBox(),
                                        longLatSpec.getOriMinLongLat(),
                                        longLatSpec.getOriMaxLongLat() );

    result = new GetLongLatResult( longLat, context.getId(), chartInstance.getGraphicInstance().getPublicGraphicId() );
    // Copied through unchecked and may be null.
    result.setClientGraphType( ( String ) context.getParameter( "clientGraphType" ) );
    result.setResponseDataDesc( "responseDataForLongLat" );
    context.setResult( result );
  }

  public String getName() {
    return "getLongLat";
  }

  public List<String> getDependencies() {
    return null;
  }

  public String[] getMandatoryParameters() {
    return null;
  }

}
