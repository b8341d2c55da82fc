// Stand-in for the outside report SDK's field list (com.dranetor.sdk.occa.report.data.Fields).
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;

import java.util.ArrayList;
import java.util.Locale;

public class Fields extends ArrayList<IField> implements IClone
{
    private static final long serialVersionUID = 1L;

    public IField getField(int index)
    {
        return get(index);
    }

    public IField findField(String name, FieldDisplayNameType type, Locale locale)
    {
        for (IField f : this)
        {
            if (f.getDisplayName(type, locale).equalsIgnoreCase(name))
                return f;
        }
        return null;
    }

    public int find(String name, FieldDisplayNameType type, Locale locale)
    {
        return indexOf(findField(name, type, locale));
    }

    public Object clone(boolean deep)
    {
        Fields copy = new Fields();
        for (IField f : this)
            copy.add(deep && f instanceof IClone ? (IField) ((IClone) f).clone(true) : f);
        return copy;
    }
}
