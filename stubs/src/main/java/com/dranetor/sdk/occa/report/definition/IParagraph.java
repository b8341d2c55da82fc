// Stand-in for the outside report SDK's paragraph (com.dranetor.sdk.occa.report.definition.IParagraph).
package com.dranetor.sdk.occa.report.definition;

public interface IParagraph
{
    String getText();

    void setText(String text);

    IIndentAndSpacingFormat getIndentAndSpacingFormat();
}
