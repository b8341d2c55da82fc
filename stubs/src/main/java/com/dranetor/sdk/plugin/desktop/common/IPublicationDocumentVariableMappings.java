// Stand-in for the outside SDK's document mappings of a publication
// (com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMappings).
package com.dranetor.sdk.plugin.desktop.common;

import com.dranetor.sdk.exception.SDKException;

public interface IPublicationDocumentVariableMappings extends IPersonalizationVariableMappings
{
    IPublicationDocumentVariableMapping add() throws SDKException;
}
