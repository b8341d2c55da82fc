/*
 * Korean message texts for chart notices, served as a ListResourceBundle that Java's
 * ResourceBundle lookup picks for Korean locales by the _ko suffix.
 */
package com.torvevia.visualization.commons.driver.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_ko extends ListResourceBundle {

	/**
	 * @return the List associating a key with a translated string
	 */
	@Override
	public Object[][] getContents() {
		// Returns the static array itself, not a copy.
		return contents;
	}

	/**
	 * Each row pairs a message key with its Korean text.
	 */
	static final Object[][] contents = {
			{ "VPC_MSG_NOVALUE", "값 없음" },
			{ "VPC_MSG_OTHER", "기타" },
			{
					"VPC_MSG_TITLE_REMOVED",
					"차트 크기가 너무 작으므로 차트 레이아웃 과정에서 차트 제목이 제거되었습니다." },
			{
					"VPC_MSG_LEGEND_REMOVED",
					"차트 크기가 너무 작으므로 차트 레이아웃 과정에서 차트 범례가 제거되었습니다." } };
}
