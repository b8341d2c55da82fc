// Stand-in for the outside SDK's dynamic-recipient mappings of a publication
// (com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings): report variable to profile target.
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IDynamicRecipientVariableMappings extends IPersonalizationVariableMappings
{
    void addVariableMapping(int index, String variableName, int targetID) throws SDKException;

    void addVariableMapping(int index, String subreportName, String variableName, int targetID) throws SDKException;
}
