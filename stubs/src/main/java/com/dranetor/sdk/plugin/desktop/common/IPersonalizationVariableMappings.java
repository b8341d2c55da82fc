// Stand-in for the outside SDK's personalization mappings of a publication
// (com.dranetor.sdk.plugin.desktop.common.IPersonalizationVariableMappings).
package com.dranetor.sdk.plugin.desktop.common;

public interface IPersonalizationVariableMappings
{
    int size();
}
