// Stand-in for the outside report SDK's paragraph spacing (com.dranetor.sdk.occa.report.definition.IIndentAndSpacingFormat).
package com.dranetor.sdk.occa.report.definition;

public interface IIndentAndSpacingFormat
{
    double getLineSpacing();

    void setLineSpacing(double spacing);
}
