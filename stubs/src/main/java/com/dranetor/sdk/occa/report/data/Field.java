// Stand-in for the outside report SDK's field base (com.dranetor.sdk.occa.report.data.Field): a name and value type;
// the subclass gives the formula form ({table.field}, {@formula}, {?parameter}).
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.Locale;

public abstract class Field implements IField, IClone, Cloneable
{
    private String m_name = "";
    private FieldValueType m_type = FieldValueType.stringField;

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public FieldValueType getType()
    {
        return m_type;
    }

    public void setType(FieldValueType type)
    {
        m_type = type;
    }

    public String getDisplayName(FieldDisplayNameType type, Locale locale)
    {
        return type == FieldDisplayNameType.formulaName ? getFormulaForm() : m_name;
    }

    public Object clone(boolean deep)
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    public boolean equals(Object o)
    {
        return o instanceof IField && getFormulaForm().equals(((IField) o).getFormulaForm());
    }

    public int hashCode()
    {
        return getFormulaForm().hashCode();
    }
}
