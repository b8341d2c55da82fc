/*
 * Grouping transform: AbstractTransformAction runs it, while this class names the "grouping"
 * parameter, parses it with GroupingSpec and declares its prerequisites.
 */
package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

public class GroupAction extends AbstractTransformAction {

  public String getName() {
    return "group";
  }

  @Override
  public List<String> getDependencies() {
    // Names match the turnTo and setDataset actions in GetChartCommand's chain.
    return Arrays.asList( "turnTo", "setDataset" );
  }

  @Override
  public String[] getMandatoryParameters() {
    return new String[] { "grouping" };
  }

  @Override
  protected String getTransformParameterName() {
    // Must match the mandatory parameter above so the checked and the parsed values agree.
    return "grouping";
  }

  @Override
  protected ITransformSpec parseTransformSpec( String transformParam ) {
    return GroupingSpec.parse( transformParam );
  }

}
