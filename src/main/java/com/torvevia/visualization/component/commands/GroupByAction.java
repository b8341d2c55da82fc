/*
 * Group-by transform: AbstractTransformAction runs it, while this class names the "groupingBy"
 * parameter, parses it with GroupingBySpec and declares its prerequisites.
 */
package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

public class GroupByAction extends AbstractTransformAction {

  public String getName() {
    return "groupBy";
  }

  @Override
  public List<String> getDependencies() {
    // Names match the turnTo and setDataset actions in GetChartCommand's chain.
    return Arrays.asList( "turnTo", "setDataset" );
  }

  @Override
  public String[] getMandatoryParameters() {
    return new String[] { "groupingBy" };
  }

  @Override
  protected String getTransformParameterName() {
    // Must match the mandatory parameter above so the checked and the parsed values agree.
    return "groupingBy";
  }

  @Override
  protected ITransformSpec parseTransformSpec( String transformParam ) {
    return GroupingBySpec.parse( transformParam );
  }

}
