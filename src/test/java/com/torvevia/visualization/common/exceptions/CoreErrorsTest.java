package com.torvevia.visualization.common.exceptions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Errors of the chart engines are told with the provider and the text of their cause.
 */
class CoreErrorsTest
{
    @Test
    void aChartProviderErrorTellsTheProviderAndTheCauseText()
    {
        IllegalStateException cause = new IllegalStateException("no plot area");

        ChartEngineProviderRuntimeException e = new ChartEngineProviderRuntimeException("businessgraphics", cause);

        assertTrue(e.getMessage().contains("businessgraphics"), e.getMessage());
        assertTrue(e.getMessage().contains("no plot area"), e.getMessage());
    }
}
