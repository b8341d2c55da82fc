// Stand-in for the outside report SDK's text object (com.dranetor.sdk.occa.report.definition.ITextObject).
package com.dranetor.sdk.occa.report.definition;

public interface ITextObject extends IReportObject
{
    Paragraphs getParagraphs();

    Object clone(boolean deep);
}
