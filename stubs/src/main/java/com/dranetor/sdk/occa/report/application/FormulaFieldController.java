// Stand-in for the outside report SDK's formula controller (com.dranetor.sdk.occa.report.application.FormulaFieldController):
// checking a formula gives null when it has text, else the error.
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.FormulaField;

public class FormulaFieldController
{
    public String check(FormulaField formula)
    {
        return formula.getText() == null || formula.getText().trim().length() == 0 ? "The formula is empty." : null;
    }
}
