/*
 * Supplies Portuguese text for chart message keys through Java's ResourceBundle lookup, which
 * resolves this class from the "_pt" suffix when a Portuguese locale is requested and reads its
 * key/value rows through getContents. The rows cover chart option labels, sort-order names,
 * warnings about data or layout problems, and title templates whose {0}, {1} and {2} slots take
 * names supplied by the caller.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Keys not listed here are looked up in the parent bundle chain for the same base name, so a new
 * key only needs adding here once it has Portuguese text.
 */
public class VisuGeneratedMessages_pt extends ListResourceBundle {

	/**
	 * Hands back the static array itself, so every call sees the same rows; each row must be a
	 * two-element {String key, value} pair, and a null key or value makes ListResourceBundle throw
	 * while loading.
	 */
	public Object[][] getContents() {
		return contents;
	}
	/**
	 * Keys must match the other locale bundles exactly. For example, VPC_MSG_CHART_COMPOSED_TITLE
	 * filled with "Vendas" and "Região" reads "Vendas por Região". VPC_MSG_AND_SEPARATOR keeps its
	 * surrounding spaces so it can sit directly between two names.
	 */
	static final Object[][] contents = {
		{"VPC_MSG_BUBBLE_SIZE", "Tamanho da bolha:"},
		{"VPC_MSG_BUBBLE_WIDTH", "Largura da bolha:"},
		{"VPC_MSG_BUBBLE_HEIGHT", "Altura da bolha:"},
		{"VPC_MSG_DISTRIB_DIM", "Dimensão da distribuição:"},
		{"VPC_MSG_RECTANGLE_SIZE", "Tamanho:"},
		{"VPC_MSG_TEXT_SIZE", "Tamanho do texto:"},
		{"VPC_MSG_PIE_DEPTH", "Profundidade da pizza:"},
		{"VPC_MSG_SHOW_OTHER", "Outros valores"},
		{"VPC_MSG_SHOW", "Mostrar:"},
		{"VPC_MSG_ALL", "Tudo"}, 
		{"VPC_MSG_MAX", "Máx"}, 
		{"VPC_MSG_SWAP", "Inverter"},
		{"VPC_MSG_SHOW_AS_SECTION", "Mostrar como seção"},
		{"VPC_MSG_SHOW_AS_DETAILS", "Mostrar como detalhes"},
		{"VPC_MSG_RANKED_GLOBALLY", "Classificados globalmente"},
		{"VPC_MSG_CUSTOM", "Personalizar..."},
		{"VPC_MSG_ALL_MEASURES", "Todas as medidas"},

		{"VPC_MSG_A_TO_Z", "A a Z"},
		{"VPC_MSG_Z_TO_A", "Z a A"},
		{"VPC_MSG_SMALLEST_TO_GREATEST", "Do menor para o maior"},
		{"VPC_MSG_GREATEST_TO_SMALLEST", "Do maior para o menor"},
		
		{"VPC_MSG_PARENT_WEIGHT_ERROR", "O peso do nó pai não é igual à soma dos pesos dos filhos."},
		{"VPC_MSG_MISSING_WEIGHT", "O peso do nó pai é maior que a soma dos pesos dos filhos."},
		{"VPC_MSG_TEXT_NO_DISPLAYED", "Espaço disponível insuficiente para exibir texto."},
		{"VPC_MSG_NEGATIVE_VALUE", "Este gráfico gerencia apenas valores positivos. Se os dados forem negativos, será usado o valor absoluto."},
		{"VPC_MSG_LOG_NEGATIVE_VALUE", "O eixo logarítmico gerencia apenas valores estritamente positivos."},
		{"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "A escala logarítmica gerencia apenas valores estritamente positivos."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "Os rótulos emparelhados não podem ser criados em eixos de categoria verticais."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "Os rótulos emparelhados não podem ser criados em dimensões hierárquicas ou emparelhadas."},
		{"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "Os rótulos emparelhados não podem ser criados em eixos de valor verticais."},
		{"VPC_MSG_CATEGORY_AXIS_REMOVED", "O eixo de categoria foi removido do layout do gráfico porque o tamanho do gráfico é muito pequeno."},
		{"VPC_MSG_VALUE_AXIS_REMOVED", "O eixo de valor foi removido do layout do gráfico porque o tamanho do gráfico é muito pequeno."},
		{"VPC_MSG_OUTOFRANGE_VALUE","O valor de alimentação está fora do intervalo"},
		{"VPC_MSG_MIN_MAX_INCONSISTENT", "O valor mínimo e o valor máximo estão inconsistentes."},
		{"VPC_MSG_EXCEEDED_MEASURE_VALUES","O número de valores de medida excede um valor."},
		{"ids_totalWaterfall", "Total"},
		
		{"VPC_MSG_CHART_TITLE", "{0}"}, 
		{"VPC_MSG_CHART_COMPOSED_TITLE", "{0} por {1}"}, 
		{"VPC_MSG_BUBBLE_SCATTER_TITLE", "{0} x {1}"},
		{"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} x {1} por {2}"},		
		{"VPC_MSG_BOXPLOT_TITLE", "Distribuição de {0} por {1}"},
		{"VPC_MSG_WATERFALL_TITLE", "{0} acumulado por {1}"},
		{"VPC_MSG_TAGCLOUD_TITLE", "Contagem de {0}"},
		{"VPC_MSG_SCATTER_MATRIX_TITLE", "Diagrama de matriz de {0}"},
		{"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "Diagrama de matriz de {0} por {1}"},
		{"VPC_MSG_DEFAULT_TITLE", "Título"},
		{"VPC_MSG_BY_SEPARATOR", "por {0}"},
		{"VPC_MSG_AND_SEPARATOR", " e "}
		
  };
}
