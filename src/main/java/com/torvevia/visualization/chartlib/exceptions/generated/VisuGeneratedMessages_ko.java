/*
 * Supplies Korean text for chart messages as a list resource bundle. It is a table that pairs
 * string keys with localized strings for size and display labels, sort orders, data validation
 * warnings, axis layout notices and chart title templates. Java's ResourceBundle.getBundle picks
 * this class by its _ko suffix when a Korean locale is requested. It then calls getContents once
 * to fill its lookup map, and getString resolves keys against that map. Keys absent here are
 * searched in any parent bundle of the same base name.
 */
package com.torvevia.visualization.chartlib.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * The class name must be the bundle base name plus the language suffix for getBundle to find it,
 * so renaming either part breaks the locale match. The implicit default constructor gives the
 * public no-argument constructor that getBundle needs to create the bundle.
 */
public class VisuGeneratedMessages_ko extends ListResourceBundle{

    /**
     * ListResourceBundle calls this when it first builds its key map, so later changes to the
     * array do not reach a bundle that has already loaded.
     */
    @Override
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy. Every row must be a two-element key
        // and value pair, and a null in either slot makes that first load throw
        // NullPointerException.
        return contents;
    }


    /**
     * Braced numbers in the values are positional arguments in java.text.MessageFormat syntax, so
     * the number, not the position in the text, decides which argument goes where.
     * VPC_MSG_CHART_COMPOSED_TITLE begins with {1}, so formatting it with arguments A and B puts B
     * first, then A. ids_totalWaterfall is the only key without the VPC_MSG_ prefix, so code that
     * looks it up must use that exact spelling.
     */
    static final Object[][] contents = {
        {"VPC_MSG_BUBBLE_SIZE", "\uAC70\uD488 \uD06C\uAE30:"},
        {"VPC_MSG_BUBBLE_WIDTH", "\uAC70\uD488 \uB108\uBE44:"},
        {"VPC_MSG_BUBBLE_HEIGHT", "\uAC70\uD488 \uB192\uC774:"},
        {"VPC_MSG_DISTRIB_DIM", "\uBD84\uD3EC \uCC28\uC6D0:"},
        {"VPC_MSG_RECTANGLE_SIZE", "\uD06C\uAE30:"},
        {"VPC_MSG_TEXT_SIZE", "\uD14D\uC2A4\uD2B8 \uD06C\uAE30:"},
        {"VPC_MSG_PIE_DEPTH", "\uC6D0\uD615 \uAE4A\uC774:"},
        {"VPC_MSG_SHOW_OTHER", "\uAE30\uD0C0 \uAC12"},
        {"VPC_MSG_SHOW", "\uD45C\uC2DC:"},
        {"VPC_MSG_ALL", "\uBAA8\uB450"},
        {"VPC_MSG_MAX", "\uCD5C\uB300"},
        {"VPC_MSG_SWAP", "\uBC14\uAFB8\uAE30"},
        {"VPC_MSG_SHOW_AS_SECTION", "\uC139\uC158\uC73C\uB85C \uD45C\uC2DC"},
        {"VPC_MSG_SHOW_AS_DETAILS", "\uC138\uBD80 \uC815\uBCF4\uB85C \uD45C\uC2DC"},
        {"VPC_MSG_RANKED_GLOBALLY", "\uC804\uC5ED \uC21C\uC704 \uC9C0\uC815"},
        {"VPC_MSG_CUSTOM", "\uC0AC\uC6A9\uC790 \uC815\uC758..."},
        {"VPC_MSG_ALL_MEASURES", "\uBAA8\uB4E0 \uACC4\uC218"},
        {"VPC_MSG_A_TO_Z", "A - Z"},
        {"VPC_MSG_Z_TO_A", "Z - A"},
        {"VPC_MSG_SMALLEST_TO_GREATEST", "\uC791\uC740 \uC21C\uC5D0\uC11C \uD070 \uC21C\uC73C\uB85C"},
        {"VPC_MSG_GREATEST_TO_SMALLEST", "\uD070 \uC21C\uC5D0\uC11C \uC791\uC740 \uC21C"},
        {"VPC_MSG_PARENT_WEIGHT_ERROR", "\uC0C1\uC704 \uB178\uB4DC\uC758 \uAC00\uC911\uCE58\uAC00 \uD558\uC704\uC758 \uAC00\uC911\uCE58 \uD569\uACFC \uAC19\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4."},
        {"VPC_MSG_MISSING_WEIGHT", "\uC0C1\uC704 \uB178\uB4DC\uC758 \uAC00\uC911\uCE58\uAC00 \uD558\uC704\uC758 \uAC00\uC911\uCE58 \uD569\uBCF4\uB2E4 \uD07D\uB2C8\uB2E4."},
        {"VPC_MSG_TEXT_NO_DISPLAYED", "\uD14D\uC2A4\uD2B8\uB97C \uD45C\uC2DC\uD558\uAE30 \uC704\uD55C \uACF5\uAC04\uC774 \uCDA9\uBD84\uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4."},
        {"VPC_MSG_NEGATIVE_VALUE", "\uC774 \uCC28\uD2B8\uB294 \uC591\uC758 \uAC12\uB9CC \uAD00\uB9AC\uD569\uB2C8\uB2E4. \uB370\uC774\uD130\uAC00 \uC74C\uC218\uC774\uBA74 \uC808\uB300\uAC12\uC774 \uC0AC\uC6A9\uB429\uB2C8\uB2E4."},
        {"VPC_MSG_LOG_NEGATIVE_VALUE", "\uB85C\uADF8 \uCD95\uC740 \uC591\uC758 \uAC12\uB9CC \uAD00\uB9AC\uD569\uB2C8\uB2E4."},
        {"VPC_MSG_TEXT_LOG_NEGATIVE_VALUE", "\uB85C\uADF8 \uBC30\uC728\uC740 \uC591\uC758 \uAC12\uB9CC \uAD00\uB9AC\uD569\uB2C8\uB2E4."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_CATEGORY_AXIS", "\uC9C0\uADF8\uC7AC\uADF8\uD615 \uB808\uC774\uBE14\uC740 \uC218\uC9C1 \uBC94\uC8FC \uCD95\uC5D0 \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_HIERARCHICAL_DIMENSIONS", "\uC9C0\uADF8\uC7AC\uADF8\uD615 \uB808\uC774\uBE14\uC740 \uC2A4\uD0DD\uD615 \uB610\uB294 \uACC4\uCE35\uAD6C\uC870 \uCC28\uC6D0\uC5D0 \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4."},
        {"VPC_MSG_NO_STAGGERED_LABELS_ON_VERTICAL_VALUE_AXIS", "\uC9C0\uADF8\uC7AC\uADF8\uD615 \uB808\uC774\uBE14\uC740 \uC218\uC9C1 \uAC12 \uCD95\uC5D0 \uC0AC\uC6A9\uD560 \uC218 \uC5C6\uC2B5\uB2C8\uB2E4."},
        {"VPC_MSG_CATEGORY_AXIS_REMOVED", "\uCC28\uD2B8 \uD06C\uAE30\uAC00 \uB108\uBB34 \uC791\uC73C\uBBC0\uB85C \uCC28\uD2B8 \uB808\uC774\uC544\uC6C3 \uACFC\uC815\uC5D0\uC11C \uBC94\uC8FC \uCD95\uC774 \uC81C\uAC70\uB418\uC5C8\uC2B5\uB2C8\uB2E4."},
        {"VPC_MSG_VALUE_AXIS_REMOVED", "\uCC28\uD2B8 \uD06C\uAE30\uAC00 \uB108\uBB34 \uC791\uC73C\uBBC0\uB85C \uCC28\uD2B8 \uB808\uC774\uC544\uC6C3 \uACFC\uC815\uC5D0\uC11C \uAC12 \uCD95\uC774 \uC81C\uAC70\uB418\uC5C8\uC2B5\uB2C8\uB2E4."},
        {"VPC_MSG_OUTOFRANGE_VALUE", "\uC785\uB825\uD55C \uAC12\uC774 \uBC94\uC704\uB97C \uBC97\uC5B4\uB0A9\uB2C8\uB2E4."},
        {"VPC_MSG_MIN_MAX_INCONSISTENT", "\uCD5C\uC18C\uAC12\uACFC \uCD5C\uB300\uAC12\uC774 \uC77C\uCE58\uD558\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4."},
        {"VPC_MSG_EXCEEDED_MEASURE_VALUES", "\uACC4\uC218 \uAC12 \uC218\uAC00 1\uAC1C \uAC12\uC744 \uCD08\uACFC\uD569\uB2C8\uB2E4."},

        {"ids_totalWaterfall", "\uD569\uACC4"},

        {"VPC_MSG_CHART_TITLE", "{0}"},
        {"VPC_MSG_CHART_COMPOSED_TITLE", "{1}\uBCC4 {0} "},
        {"VPC_MSG_BUBBLE_SCATTER_TITLE",  "{0} vs {1}"},
        {"VPC_MSG_BUBBLE_SCATTER_COMPOSED_TITLE", "{0} Vs {1} \uAE30\uC900: {2}"},
        {"VPC_MSG_BOXPLOT_TITLE", "{1}\uBCC4 {0}\uC758 \uBC30\uD3EC "},
        {"VPC_MSG_WATERFALL_TITLE", "{1}\uBCC4 \uB204\uC801 {0}"},
        {"VPC_MSG_TAGCLOUD_TITLE", "{0}\uC758 \uAC1C\uC218"},
        {"VPC_MSG_SCATTER_MATRIX_TITLE", "{0}\uC758 \uB9E4\uD2B8\uB9AD\uC2A4 \uD50C\uB86F"},
        {"VPC_MSG_SCATTER_MATRIX_COMPOSED_TITLE", "{0}\uC758 \uB9E4\uD2B8\uB9AD\uC2A4 \uD50C\uB86F, {1}"},
        {"VPC_MSG_DEFAULT_TITLE", "\uC81C\uBAA9"},
        {"VPC_MSG_BY_SEPARATOR", "\uAE30\uC900: {0}"},
        {"VPC_MSG_AND_SEPARATOR", " \uADF8\uB9AC\uACE0 "}
    };
}
