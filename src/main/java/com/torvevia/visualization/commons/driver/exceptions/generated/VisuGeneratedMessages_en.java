/*
 * English text for chart messages (missing value, other, removed title or legend), served as a
 * ListResourceBundle through the shared contents table.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_en extends ListResourceBundle 
{
  public java.lang.Object[][] getContents()
  {
    return contents;
  }

  /**
   * Each row pairs a lookup key with its English text; getContents returns this array itself.
   */
  static final Object[][] contents = 
  {
    { "VPC_MSG_NOVALUE", "No Value" }, 
    { "VPC_MSG_OTHER", "Other" }, 
    { "VPC_MSG_TITLE_REMOVED", "The chart title has been removed during the chart layout because the size of the chart is too small." }, 
    { "VPC_MSG_LEGEND_REMOVED", "The chart legend has been removed during the chart layout because the size of the chart is too small." } 
  };
    
}
