// Stand-in for the outside report SDK's field value types (com.dranetor.sdk.occa.report.data.FieldValueType).
package com.dranetor.sdk.occa.report.data;

public enum FieldValueType
{
    stringField, numberField, booleanField, dateField, dateTimeField
}
