// Stand-in for the outside report SDK's parameter value kinds (com.dranetor.sdk.occa.report.data.ParameterValueRangeKind).
package com.dranetor.sdk.occa.report.data;

public enum ParameterValueRangeKind
{
    discrete, range, discreteAndRange, conditionRange
}
