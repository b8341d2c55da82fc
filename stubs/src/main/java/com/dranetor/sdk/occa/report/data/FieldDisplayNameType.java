// Stand-in for the outside report SDK's kinds of field names (com.dranetor.sdk.occa.report.data.FieldDisplayNameType).
package com.dranetor.sdk.occa.report.data;

public enum FieldDisplayNameType
{
    fieldName, formulaName
}
