/*
 * Japanese translations of chart option labels, warning texts and title templates, stored as key
 * and value pairs that ResourceBundle lookup serves for the Japanese locale by the _ja naming
 * convention. The static table is the only state, and getContents hands it to ListResourceBundle,
 * which builds its key lookup from it when first needed.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

public class VisuGeneratedMessages_ja extends ListResourceBundle {

	@Override
	public Object[][] getContents() {
		// The shared static array itself is returned, not a copy, so writing into it from outside
		// would change the entries that later lookups see.
		return contents;
	}

	/**
	 * Each row is a key and its String text; keys must be non-null. Title entries use
	 * MessageFormat-style positional arguments, e.g. VPC_MSG_CHART_COMPOSED_TITLE formatted with
	 * {0}=Sales and {1}=Region gives "Region 別の Sales", and VPC_MSG_CHART_TITLE returns its first
	 * argument unchanged. The and-separator text keeps a trailing space so that text joined after
	 * it stays apart.
	 */
	static final Object[][] contents = { { "VPC_MSG_BUBBLE_SIZE", "バブルのサイズ:" },
			{ "VPC_MSG_BUBBLE_WIDTH", "バブルの幅:" }, { "VPC_MSG_BUBBLE_HEIGHT", "バブルの高さ:" },
			{ "VPC_MSG_DISTRIB_DIM", "分布ディメンション:" }, { "VPC_MSG_RECTANGLE_SIZE", "サイズ:" },
			{ "VPC_MSG_TEXT_SIZE", "テキストサイズ:" }, { "VPC_MSG_PIE_DEPTH", "奥行き:" },
			{ "VPC_MSG_SHOW_OTHER", "その他の値" }, { "VPC_MSG_SHOW", "表示:" }, { "VPC_MSG_ALL", "すべて" },
			{ "VPC_MSG_MAX", "最大" }, { "VPC_MSG_SWAP", "交換" }, { "VPC_MSG_SHOW_AS_SECTION", "セクションとして表示" },
			{ "VPC_MSG_SHOW_AS_DETAILS", "詳細として表示" }, { "VPC_MSG_RANKED_GLOBALLY", "グローバルに順位決定" },
			{ "VPC_MSG_CUSTOM", "カスタム..." }, { "VPC_MSG_ALL_MEASURES", "すべてのメジャー" },
			{ "VPC_MSG_A_TO_Z", "A から Z へ" }, { "VPC_MSG_Z_TO_A", "Z から A へ" },
			{ "VPC_MSG_SMALLEST_TO_GREATEST", "最小値から最大値へ" },
			{ "VPC_MSG_GREATEST_TO_SMALLEST", "最大値から最小値へ" },
			{ "VPC_MSG_PARENT_WEIGHT_ERROR", "親ノードの加重が、子ノードの加重の合計と等しくありません。" },
			{ "VPC_MSG_MISSING_WEIGHT", "親ノードの加重が、子ノードの加重の合計を上回っています。" },
			{ "VPC_MSG_TEXT_NO_DISPLAYED", "テキストを表示する十分なスペースがありません。" },
			{ "VPC_MSG_NEGATIVE_VALUE", "このチャートは、正の値のみに対応しています。データが負の値の場合、その絶対値が使用されます。" },
			{ "VPC_MSG_LOG_NEGATIVE_VALUE", "対数軸は、正の値のみに対応しています。" },
			{ "VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "対数目盛は、正の値のみに対応しています。" },
			{ "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS",
					"スタガードラベルは、垂直カテゴリ軸で使用できません。" },
			{ "VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS",
					"スタガードラベルは、積み上げディメンションまたは階層ディメンションで使用できません。" },
			{ "VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "スタガードラベルは、垂直の値軸で使用できません。" },
			{ "VPC_MSG_CATEGORY_AXIS_REMOVED", "チャートのサイズが小さすぎるため、チャートレイアウト中にカテゴリ軸が削除されました。" },
			{ "VPC_MSG_VALUE_AXIS_REMOVED", "チャートのサイズが小さすぎるため、チャートレイアウト中に値軸が削除されました。" },
			{ "VPC_MSG_OUTOFRANGE_VALUE", "フィード値が範囲外です" },
			{ "VPC_MSG_MIN_MAX_INCONSISTENT", "最小値と最大値に整合性がありません。" },
			{ "VPC_MSG_EXCEEDED_MEASURE_VALUES", "メジャー値の数が 1 つの値を超過しています。" }, { "ids_totalWaterfall", "合計" },
			{ "VPC_MSG_CHART_TITLE", "{0}" }, { "VPC_MSG_CHART_COMPOSED_TITLE", "{1} 別の {0}" },
			{ "VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} 対 {1}" },
			{ "VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} 対 {2} 別の {1}" },
			{ "VPC_MSG_BOXPLOT_TITLE", "{1} 別の {0} の分布" }, { "VPC_MSG_WATERFALL_TITLE", "{1} 別の累計 {0}" },
			{ "VPC_MSG_TAGCLOUD_TITLE", "{0} の件数" }, { "VPC_MSG_SCATTER_MATRIX_TITLE", "{0} のマトリクスプロット" },
			{ "VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "{1} 別の {0} のマトリクスプロット" },
			{ "VPC_MSG_DEFAULT_TITLE", "タイトル" }, { "VPC_MSG_BY_SEPARATOR", "{0} 別" },
			{ "VPC_MSG_AND_SEPARATOR", "および " } };

}
