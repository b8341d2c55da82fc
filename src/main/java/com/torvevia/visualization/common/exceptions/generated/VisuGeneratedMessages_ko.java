/*
 * Supplies Korean labels for calculation-type message keys; ResourceBundle.getBundle picks this
 * class for a Korean locale by its _ko suffix and reads the pairs through getContents.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * <i>This class is generated</i>
 * <p>Set the messages that needed to be localizable for this module
 * 
 *
 */
public class VisuGeneratedMessages_ko extends ListResourceBundle{

	@Override
	public Object[][] getContents(){
		// Hands back the shared array itself, not a copy.
		return contents;
	}

	/**
	 * Each row pairs a key with its Korean text; neither may be null, or ListResourceBundle throws
	 * while building its lookup.
	 */
	static final Object[][] contents= {
		{"VPC_MSG_CALCULATION_NONE",     "계산하지 않음"},
		{"VPC_MSG_CALCULATION_SUM",      "합계"},
		{"VPC_MSG_CALCULATION_AVERAGE",  "평균"},
		{"VPC_MSG_CALCULATION_MIN",      "최소"},
		{"VPC_MSG_CALCULATION_MAX",      "최대"},
		{"VPC_MSG_CALCULATION_PERCENTAGE", "백분율"},
		{"VPC_MSG_CALCULATION_OTHER",    "기타"},  
		{"VPC_MSG_CALCULATION_MEDIAN",   "중앙값"},
		{"VPC_MSG_CALCULATION_FIRST_QUARTILE",   "제1사분위수"},
		{"VPC_MSG_CALCULATION_THIRD_QUARTILE",   "제3사분위수"},
		{"VPC_MSG_CALCULATION_QUANTILE",		"분위수"},
		{"VPC_MSG_CALCULATION_COUNT",    "개수"}
	};
}
