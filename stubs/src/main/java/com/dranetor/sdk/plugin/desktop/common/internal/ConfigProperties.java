// Stand-in for the outside product's server configuration plugins: configuration value definitions by
// name: each a bag with SI_DISPLAY_NAME (texts by locale), SI_VALID_VALUES (array) and, for a nested set,
// SI_VALUE (the nested definitions).
package com.dranetor.sdk.plugin.desktop.common.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperties;
import com.torvevia.sdk.plugin.desktop.common.IConfigProperty;
import com.torvevia.sdk.plugin.desktop.common.IValidRanges;
import com.torvevia.sdk.plugin.desktop.common.IValidValues;

import java.util.ArrayList;
import java.util.Locale;

public class ConfigProperties implements IConfigProperties
{
    private final PropertyBag m_bag;

    public ConfigProperties(PropertyBag bag)
    {
        m_bag = bag;
    }

    public Object get(final String name)
    {
        final PropertyBag def = m_bag.getPropertyBag(name);
        if (def == null)
        {
            return null;
        }
        return new IConfigProperty()
        {
            public String getName()
            {
                return name;
            }

            public String getDisplayName(Locale locale) throws SDKException
            {
                PropertyBag texts = def.getPropertyBag("SI_DISPLAY_NAME");
                String s = texts == null ? null : texts.getString(locale.getLanguage());
                return s == null ? name : s;
            }

            public IValidRanges getValidRanges()
            {
                return null;
            }

            @SuppressWarnings("unchecked")
            public IValidValues getValidValues()
            {
                PropertyBag values = def.getPropertyBag("SI_VALID_VALUES");
                if (values == null)
                {
                    return null;
                }
                ValidValues l = new ValidValues();
                for (int i = 1; i <= values.getInt("SI_TOTAL"); i++)
                {
                    l.add(values.getString(Integer.valueOf(i)));
                }
                return l;
            }

            public Object getValue()
            {
                PropertyBag nested = def.getPropertyBag("SI_VALUE");
                return nested == null ? null : new ConfigProperties(nested);
            }
        };
    }

    /** The list of valid values of one definition. */
    @SuppressWarnings("rawtypes")
    static class ValidValues extends ArrayList implements IValidValues
    {
        private static final long serialVersionUID = 1L;
    }
}
