// Stand-in for the outside report SDK's custom function controller (com.dranetor.sdk.occa.report.application.CustomFunctionController):
// the custom functions of a report document.
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.ICustomFunction;

import java.util.List;

public class CustomFunctionController
{
    private final List<ICustomFunction> m_functions;

    CustomFunctionController(List<ICustomFunction> functions)
    {
        m_functions = functions;
    }

    public void add(ICustomFunction function)
    {
        m_functions.add(function);
    }

    public List<ICustomFunction> getCustomFunctions()
    {
        return m_functions;
    }
}
