// Stand-in for the outside report SDK's field (com.dranetor.sdk.occa.report.data.IField).
package com.dranetor.sdk.occa.report.data;

import java.util.Locale;

public interface IField
{
    String getName();

    String getFormulaForm();

    FieldValueType getType();

    String getDisplayName(FieldDisplayNameType type, Locale locale);
}
