package com.torvevia.visualization.internal.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This class manages the loading of the resource bundles and ensures not re-loading them if not
 * necessary.
 */
final class ResourceManager
{
    private ResourceManager()
    {
        super();
    }

    public static ResourceManager getInstance()
    {
        return INSTANCE;
    }

    /**
     * Synchronized as the cache maps are plain HashMaps shared by every caller.
     */
    public synchronized Resources getBundle(String[] baseNames, Locale locale, ResourceFormat format)
    {
        // The names are looked up in order, so the list of them is the cache key.
        List baseName = Arrays.asList(baseNames);
        Map m = (Map) baseNameToLocaleToBundle.get(baseName);
        if (m == null)
        {
            m = new HashMap();
            baseNameToLocaleToBundle.put(baseName, m);
        }
        Resources bundle = (Resources) m.get(locale);
        if (bundle == null)
        {
            // Null from the handler for an unknown format makes this call throw, which
            // getResources turns into null.
            bundle = ResourceFormatHandler.getHandler(baseNames, locale, format).getBundle();
            // A missing XML resource falls back to the standard bundle format.
            if (bundle == null && format == ResourceFormat.BOLOC)
            {
                bundle = ResourceFormatHandler.getHandler(baseNames, locale, ResourceFormat.DEFAULT)
                    .getBundle();
            }

            // The result is cached under locale only, not format, so the first format asked for a
            // base name and locale decides later answers.
            m.put(locale, bundle);
        }
        return bundle;
    }

    private final static ResourceManager INSTANCE = new ResourceManager();

    private final Map baseNameToLocaleToBundle = new HashMap();
}
