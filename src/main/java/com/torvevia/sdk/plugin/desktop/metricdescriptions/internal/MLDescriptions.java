package com.torvevia.sdk.plugin.desktop.metricdescriptions.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.IPropertyRenderTemplate;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.ValueFormat;

import java.util.Locale;

/**
 * The multilingual descriptions and render templates of one service interface's metrics.
 * Descriptions: metric name to a bag of texts by locale name; templates: metric name to a bag with
 * SI_VALUE_FORMAT (a ValueFormat number), SI_STRING_MAP_NAME and SI_CONFIGURABLE.
 */
public class MLDescriptions
{
    private final PropertyBag m_descriptions;
    private final PropertyBag m_templates;

    public MLDescriptions(PropertyBag descriptions, PropertyBag templates)
    {
        m_descriptions = descriptions;
        m_templates = templates;
    }

    /**
     * The text for the locale, else for its language, else null.
     */
    public static String getText(PropertyBag texts, Locale locale)
    {
        // A metric that has no text bag yields null.
        if (texts == null)
        {
            return null;
        }
        // Tries the full locale name first, such as en_US, and then only the language, such as en.
        String s = texts.getString(locale.toString());
        return s != null ? s : texts.getString(locale.getLanguage());
    }

    public String getDescription(String metricName, Locale locale)
    {
        // Null when no descriptions were supplied, when the metric has none, or when no text
        // matches the locale.
        return m_descriptions == null ? null : getText(m_descriptions.getPropertyBag(metricName), locale);
    }

    public IPropertyRenderTemplate getPropertyRenderTemplate(String metricName)
    {
        // Null when no templates were supplied or none exists for this metric.
        final PropertyBag t = m_templates == null ? null : m_templates.getPropertyBag(metricName);
        if (t == null)
        {
            return null;
        }
        return new IPropertyRenderTemplate()
        {
            public ValueFormat getValueFormat()
            {
                // A missing format gives null, and so does a number outside 0 to 7.
                return t.containsKey("SI_VALUE_FORMAT") ? ValueFormat.fromInteger(t.getInt("SI_VALUE_FORMAT")) : null;
            }

            public String getStringMapName()
            {
                return t.getString("SI_STRING_MAP_NAME");
            }

            public boolean isConfigurable()
            {
                // Reads SI_CONFIGURABLE from the metric's template bag.
                return t.getBoolean("SI_CONFIGURABLE");
            }
        };
    }
}
