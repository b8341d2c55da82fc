/*
 * Supplies Portuguese display text for chart messages as a class-based resource bundle. Each row
 * of one static key/value table maps a message key to its string, and the ListResourceBundle
 * machinery reads that table through getContents when a caller looks up a key. Entries cover
 * option labels, sort orders, and warnings about node weights, negative or non-positive values,
 * staggered labels, and axes dropped for lack of space.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * As a ListResourceBundle subclass with the _pt suffix, ResourceBundle.getBundle can load it for
 * Portuguese locales. Keys absent here are looked up in the parent bundle, if one is set.
 */
public class VisuGeneratedMessages_pt extends ListResourceBundle {
    @Override
    public Object[][] getContents() {
        // Returns the shared table itself. ListResourceBundle copies its rows into a lookup map on
        // first use, so later edits to the array are not seen.
        return contents;
    }


    static final Object[][] contents =
    {
        {"VPC_MSG_BUBBLE_SIZE", "Tamanho da bolha:"},
        {"VPC_MSG_BUBBLE_WIDTH", "Largura da bolha:"},
        {"VPC_MSG_BUBBLE_HEIGHT", "Altura da bolha:"},
        {"VPC_MSG_DISTRIB_DIM", "Dimens\u00e3o da distribui\u00e7\u00e3o:"},
        {"VPC_MSG_RECTANGLE_SIZE", "Tamanho:"},
        {"VPC_MSG_TEXT_SIZE", "Tamanho do texto:"},
        {"VPC_MSG_PIE_DEPTH", "Profundidade da pizza:"},
        {"VPC_MSG_SHOW_OTHER", "Outros valores"},
        {"VPC_MSG_SHOW", "Mostrar:"},
        {"VPC_MSG_ALL", "Todos"},
        {"VPC_MSG_MAX", "M\u00e1x"},
        {"VPC_MSG_SWAP", "Inverter"},
        {"VPC_MSG_SHOW_AS_SECTION", "Mostrar como se\u00e7\u00e3o"},
        {"VPC_MSG_SHOW_AS_DETAILS", "Mostrar como detalhes"},
        {"VPC_MSG_RANKED_GLOBALLY", "Classificados globalmente"},
        {"VPC_MSG_CUSTOM", "Personalizar"},
        {"VPC_MSG_ALL_MEASURES", "Todas as medidas"},
        {"VPC_MSG_A_TO_Z", "A a Z"},
        {"VPC_MSG_Z_TO_A", "Z a A"},
        {"VPC_MSG_SMALLEST_TO_GREATEST", "Do menor para o maior"},
        {"VPC_MSG_GREATEST_TO_SMALLEST", "Do maior para o menor"},
        {"VPC_MSG_PARENT_WEIGHT_ERROR", "O peso do n\u00f3 pai n\u00e3o \u00e9 igual \u00e0 soma do peso de seus filhos."},
        {"VPC_MSG_MISSING_WEIGHT", "O peso do n\u00f3 pai \u00e9 maior que a soma do peso de seus filhos."},
        {"VPC_MSG_TEXT_NO_DISPLAYED", "Espa\u00e7o dispon\u00edvel insuficiente para exibir texto."},
        {"VPC_MSG_NEGATIVE_VALUE", "Este gr\u00e1fico gerencia apenas valores positivos. Se os dados forem negativos, ser\u00e1 usado o valor absoluto."},
        {"VPC_MSG_LOG_NEGATIVE_VALUE", "O eixo logar\u00edtmico gerencia apenas valores estritamente positivos."},
        {"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "A escala logar\u00edtmica gerencia apenas valores estritamente positivos."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "As etiquetas emparelhadas n\u00e3o podem ser criadas em eixos de categoria vertical."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "As etiquetas emparelhadas n\u00e3o podem ser criadas nas dimens\u00f5es hier\u00e1rquicas ou emparelhadas."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "As etiquetas emparelhadas n\u00e3o podem ser criadas em eixos de valor vertical."},
        {"VPC_MSG_CATEGORY_AXIS_REMOVED", "O eixo de categoria foi removido durante o layout do gr\u00e1fico porque o tamanho do gr\u00e1fico \u00e9 muito pequeno."},
        {"VPC_MSG_VALUE_AXIS_REMOVED", "O eixo de valor foi removido durante o layout do gr\u00e1fico porque o tamanho dos gr\u00e1ficos \u00e9 muito pequeno."},
        {"ids_totalWaterfall", "Total"},
    };
}
