// Stand-in for the outside SDK's document mapping of a publication
// (com.dranetor.sdk.plugin.desktop.common.IPublicationDocumentVariableMapping).
package com.dranetor.sdk.plugin.desktop.common;

public interface IPublicationDocumentVariableMapping
{
    void setProfileID(int id);

    void setVariableName(String name);

    void setSubreportName(String name);
}
