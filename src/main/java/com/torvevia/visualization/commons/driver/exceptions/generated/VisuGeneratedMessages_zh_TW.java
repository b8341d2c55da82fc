/*
 * Supplies text for four message keys in the zh_TW locale; ListResourceBundle looks each key up in
 * the contents table.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_zh_TW extends ListResourceBundle 
{ 
public Object[][] getContents() 
{ 
   return contents; 
} 

/**
 * Each row pairs a key string with its text; keys must be unique.
 */
static final Object[][] contents =  
{ 
    {"VPC_MSG_NOVALUE", "沒有值"},
    {"VPC_MSG_OTHER", "其他"},
    {"VPC_MSG_TITLE_REMOVED", "由於圖表大小過小，因此圖表配置期間已移除圖表標題。"},
    {"VPC_MSG_LEGEND_REMOVED", "由於圖表大小過小，因此圖表配置期間已移除圖表圖例。"}

}; 
}
