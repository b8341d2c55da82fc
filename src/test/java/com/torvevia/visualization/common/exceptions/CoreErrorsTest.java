/*
 * Checks that chart-engine failures surface as runtime exceptions that name the provider and keep
 * the original cause, and that the zh_TW message table gives fixed strings for the calculation
 * minimum and maximum keys. One test builds ChartEngineProviderRuntimeException directly; another
 * goes through GraphicEngine.createException. The tests share no state.
 */
package com.torvevia.visualization.common.exceptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.graphicengine.GraphicEngine;

import org.junit.jupiter.api.Test;

/**
 * Errors of the chart engines are told with the provider and keep their cause.
 */
class CoreErrorsTest
{
    @Test
    void aChartProviderErrorTellsTheProviderAndKeepsTheCause()
    {
        IllegalStateException cause = new IllegalStateException("no plot area");

        ChartEngineProviderRuntimeException e = new ChartEngineProviderRuntimeException("businessgraphics", cause);

        assertSame(cause, e.getCause());
        // The message must contain both the provider name and the cause's own message, so a log
        // line that prints only getMessage still shows which engine failed and why.
        assertTrue(e.getMessage().contains("businessgraphics"), e.getMessage());
        assertTrue(e.getMessage().contains("no plot area"), e.getMessage());
    }

    @Test
    void anErrorOfAChartEngineIsToldAsAProviderErrorWithItsCause()
    {
        StackOverflowError cause = new StackOverflowError("deep tree");

        // StackOverflowError is an Error, not an Exception, so this checks that createException
        // accepts any Throwable, still returns a RuntimeException and copies the cause's message
        // into its own.
        RuntimeException e = GraphicEngine.createException("businessgraphics", cause);

        assertSame(cause, e.getCause());
        assertTrue(e.getMessage().contains("deep tree"), e.getMessage());
    }

    @Test
    void theTraditionalChineseMinimumIsTheLowerLimit()
    {
        // The locale is given as a plain string, and each key must come back as exactly its
        // escaped value.
        assertEquals("\u4e0b\u9650", MessageManager.getLocalizedMessage("zh_TW", "VPC_MSG_CALCULATION_MIN"));
        assertEquals("\u4e0a\u9650", MessageManager.getLocalizedMessage("zh_TW", "VPC_MSG_CALCULATION_MAX"));
    }
}
