// Stand-in for the outside report SDK's paragraph (com.dranetor.sdk.occa.report.definition.Paragraph): text and spacing.
package com.dranetor.sdk.occa.report.definition;

public class Paragraph implements IParagraph
{
    private String m_text = "";
    private IIndentAndSpacingFormat m_format = new IndentAndSpacingFormat();

    public String getText() { return m_text; }
    public void setText(String text) { m_text = text; }
    public IIndentAndSpacingFormat getIndentAndSpacingFormat() { return m_format; }
    public void setIndentAndSpacingFormat(IIndentAndSpacingFormat format) { m_format = format; }
}
