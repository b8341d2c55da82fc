/*
 * Builds a ready-to-run CommandContext from XML command text. The parser yields the context, which
 * is then given the chart manager and the cache instance that the manager's cache manager returns
 * for the token. Unparsable commands fail with an exception that quotes the text.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.cache.ICacheInstance;
import com.torvevia.visualization.component.cache.IToken;
import com.torvevia.visualization.component.graphic.ChartManager;
import com.torvevia.visualization.component.util.UGVCommandParser;

/**
 * Utility class to create a <code>CommandContext</code>.
 */
public final class CommandContextFactory
{

    private CommandContextFactory()
    {
        // Hide default constructor
    }

    public static CommandContext create(IToken token, ChartManager chartManager, String xmlCommand)
    {
        CommandContext commandContext = UGVCommandParser.parse(xmlCommand);
        if (commandContext == null)
        {
            throw new RuntimeException("Invalid command: " + xmlCommand);
        }
        // Needed because getChartManager and getCacheInstance climb the parent chain and throw
        // when nothing is set.
        commandContext.setChartManager(chartManager);

        ICacheInstance cacheInstance = chartManager.getCacheManager().getCacheInstance(token);
        commandContext.setCacheInstance(cacheInstance);
        
        return commandContext;
    }

}
