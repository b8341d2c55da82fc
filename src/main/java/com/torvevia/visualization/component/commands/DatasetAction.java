/*
 * Decides where the dataset for the command chain comes from: either the cached chart instance or
 * a fresh retrieval by data token. The outcome is stored back under the "dataset" parameter for
 * the actions that follow.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.data.CVOMDataHolder;
import com.torvevia.visualization.component.graphic.ChartInstance;

public class DatasetAction extends Action {

  public String getName() {
    return "setDataset";
  }

  public void execute( CommandContext context ) {
    CVOMDataHolder dataset = ( CVOMDataHolder ) context.getParameter( "dataset" );

    // When this returns false, the cached instance may still supply the dataset without any
    // retrieval.
    boolean execute = context.executeCommand( this );

    if ( !execute ) {
      ChartInstance ci = context.getChartInstanceFromCache();
      if ( ci == null ) {
        context.executeAllCommands( true ); // execute all pending commands when there is no instance yet in the cache
        execute = true;
      }
      else if ( dataset == null ) {
        dataset = ci.getDataset();
      }
    }
    // Reached when the action should run or the cache was empty; a dataset already passed in is
    // kept as is.
    if ( execute && dataset == null ) { // we need to refresh the dataset
      String dataToken = ( String ) context.getParameter( "dataToken" );
      dataset = context.retrieveDataset( dataToken );
    }

    // Written back even when unchanged so later actions, such as filtering, read it from
    // "dataset".
    context.setParameter( "dataset", dataset );
  }
}
