/*
 * Runs the fixed chain of actions that takes a dataset to a rendered chart. The pre-render list
 * runs first, then the post-render list, all on the same context, so actions pass state to each
 * other through its parameters and result.
 */
package com.torvevia.visualization.component.commands;

import java.util.Iterator;
import java.util.List;

/**
 * Command that executes the full list of command that allow to go from the dataset to
 * the chart.
 * 
 */
public class GetChartCommand implements ICommand {
  public final static String DATASET_ACTION = "setDataset";
  public final static String TURNTO_ACTION = "turnTo";
  public final static String SETTINGS_ACTION = "applySettings";
  
  /**
   * setDataset comes first because later actions such as filter read the "dataset" parameter it
   * sets.
   */
  private String[] preRenderSubCommandNames_ = {DATASET_ACTION,
                                                "saveFilter",
                                                "filter",
                                                "restriction",
                                                "sort",
                                                "group",
                                                "groupBy",
                                                "columnReorder",
                                                "transform",
                                                TURNTO_ACTION,
                                                SETTINGS_ACTION,
                                                "zoomPan",
                                                "setTemplate",
                                                "setPalette",
                                                "resize",
                                                "render",
                                                "restoreFilter"};

  private String[] postRenderSubCommandNames_ = {"restoreFilter"};

  /**
   * Built once when this command is constructed and reused on every execute call, so any state the
   * actions keep persists between calls.
   */
  private List<ICommand> preRenderSubCommands_ = ActionFactory.makeActions( preRenderSubCommandNames_ );
  private List<ICommand> postRenderSubCommands_ = ActionFactory.makeActions( postRenderSubCommandNames_ );

  public void execute( CommandContext context ) {

    // A null context is a no-op and leaves no result.
    if ( context == null ) {
      return;
    }

    // Actions such as the filtering ones ask the context whether to run, so being listed here does
    // not force a step to do work.
    executeCommands( context, preRenderSubCommands_ );
    executeCommands( context, postRenderSubCommands_ );
  }

  /**
   * Runs in list order; an exception from one command stops the rest.
   */
  private void executeCommands( CommandContext context, List<ICommand> commands ) {
    for ( Iterator<ICommand> commandIter = commands.iterator(); commandIter.hasNext(); ) {
      ICommand command = commandIter.next();
      command.execute( context );
    }
  }

  public String getName() {
    return "getChart";
  }

  public List<String> getDependencies() {
    return null;
  }

  public String[] getMandatoryParameters() {
    return null;
  }

}
