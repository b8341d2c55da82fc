// Stand-in for the outside report SDK's field request options (com.dranetor.client.helper.FetchFieldsOptions): bits.
package com.dranetor.client.helper;

public final class FetchFieldsOptions
{
    public static final int RESULT_FIELDS = 1;
    public static final int FORMULA_FIELDS = 2;
    public static final int GROUP_CONDITION_FIELDS = 4;

    public static int addResultFieldOption(int options)
    {
        return options | RESULT_FIELDS;
    }

    public static int addFormulaFieldOption(int options)
    {
        return options | FORMULA_FIELDS;
    }

    public static int addGroupConditionFieldOption(int options)
    {
        return options | GROUP_CONDITION_FIELDS;
    }
}
