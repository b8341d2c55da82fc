// Stand-in for the outside product's metric descriptions plugin (kind MetricDescriptions):
// SI_METRIC_DESCRIPTIONS (interface: SI_NAME texts and metric texts), SI_PROPBAG_TEMPLATES (interface: metric
// render templates), SI_STRING_MAP (map: value texts), SI_SERVER_KIND_DESCRIPTIONS (kind: texts); texts by locale.
package com.dranetor.sdk.plugin.desktop.metricdescriptions.internal;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.IMetricDescriptions;
import com.torvevia.sdk.plugin.desktop.metricdescriptions.internal.MLDescriptions;

import java.util.Locale;

public class MetricDescriptions extends AbstractInfoObject implements IMetricDescriptions
{
    public Object getMetricDescriptions(String interfaceName)
    {
        PropertyBag d = sub("SI_METRIC_DESCRIPTIONS", interfaceName);
        PropertyBag t = sub("SI_PROPBAG_TEMPLATES", interfaceName);
        return d == null && t == null ? null : new MLDescriptions(d, t);
    }

    public String getMLDescription(String stringMapName, String value, Locale locale)
    {
        PropertyBag map = sub("SI_STRING_MAP", stringMapName);
        return map == null ? null : MLDescriptions.getText(map.getPropertyBag(value), locale);
    }

    public String getServerKindDescription(String serverKind, Locale locale)
    {
        return MLDescriptions.getText(sub("SI_SERVER_KIND_DESCRIPTIONS", serverKind), locale);
    }

    public String getServiceFriendlyName(String interfaceName, Locale locale)
    {
        PropertyBag d = sub("SI_METRIC_DESCRIPTIONS", interfaceName);
        return d == null ? null : MLDescriptions.getText(d.getPropertyBag("SI_NAME"), locale);
    }

    private PropertyBag sub(String property, String name)
    {
        PropertyBag b = properties().getPropertyBag(property);
        return b == null || name == null ? null : b.getPropertyBag(name);
    }
}
