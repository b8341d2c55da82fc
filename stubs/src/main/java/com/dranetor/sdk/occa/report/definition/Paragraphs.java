// Stand-in for the outside report SDK's paragraph list (com.dranetor.sdk.occa.report.definition.Paragraphs).
package com.dranetor.sdk.occa.report.definition;

import java.util.ArrayList;

public class Paragraphs extends ArrayList<IParagraph>
{
    private static final long serialVersionUID = 1L;

    public IParagraph getParagraph(int index)
    {
        return get(index);
    }
}
