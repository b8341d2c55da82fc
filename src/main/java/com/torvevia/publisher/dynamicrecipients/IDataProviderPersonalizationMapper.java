package com.torvevia.publisher.dynamicrecipients;

import com.dranetor.sdk.plugin.desktop.common.IPersonalizationVariableMappings;

/**
 * Maps a variable of the data provider's document (a field or a parameter) to a personalization
 * target of the publication.
 */
public interface IDataProviderPersonalizationMapper
{
    /**
     * @return true when the document holds the variable and the mapping was added
     */
    public boolean updateMappings(IDataProviderContext context, IPersonalizationVariableMappings mappings,
        String variableName, String subreportName, int targetId) throws Exception;
}
