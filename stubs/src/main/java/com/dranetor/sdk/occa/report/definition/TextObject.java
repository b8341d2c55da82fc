// Stand-in for the outside report SDK's text object (com.dranetor.sdk.occa.report.definition.TextObject): paragraphs of text.
package com.dranetor.sdk.occa.report.definition;

public class TextObject extends ReportObject implements ITextObject
{
    private Paragraphs m_paragraphs = new Paragraphs();

    public Paragraphs getParagraphs() { return m_paragraphs; }
    public void setParagraphs(Paragraphs paragraphs) { m_paragraphs = paragraphs; }
}
