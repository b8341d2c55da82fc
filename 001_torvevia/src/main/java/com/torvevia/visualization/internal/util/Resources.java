/*
 * Gives a single lookup interface over two message stores: a map parsed from a Boloc XML file and
 * a java.util.ResourceBundle. The static getResources overloads fill in the default locale and the
 * BOLOC format, then ask the ResourceManager singleton for a cached bundle. The public getMessage
 * and getKeys wrap the subclass hooks getMessageImpl and getKeysImpl and turn any Throwable into
 * null, so callers see null instead of an exception.
 */
package com.torvevia.visualization.internal.util;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;

/**
 * This capsule captures the multiple types of standardization of resources used within the product.
 * <p>
 * Both the XML based Boloc format and java's standard resource bundles are supported.
 */
public abstract class Resources
{
    protected Resources(String baseName, Locale locale)
    {
        this.baseName = baseName;
        this.locale = locale;
    }

    public String getBaseName()
    {
        return baseName;
    }

    public Locale getLocale()
    {
        return locale;
    }

    /**
     * A missing key yields null for both subclasses: the map returns null, and the bundle's
     * MissingResourceException is caught below.
     */
    public String getMessage(String key)
    {
        try
        {
            String result = getMessageImpl(key);
            return result;
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    protected abstract String getMessageImpl(String key);

    public Enumeration getKeys()
    {
        try
        {
            Enumeration keys = getKeysImpl();
            return keys;
        }
        catch (Throwable t)
        {
            return null;
        }
    }

    protected abstract Enumeration getKeysImpl();

    /**
     * Without a locale or format, the JVM default locale and the BOLOC format are used.
     */
    public static Resources getResources(String baseName)
    {
        return getResources(baseName, Locale.getDefault(), ResourceFormat.BOLOC);
    }

    public static Resources getResources(String baseName, Locale locale)
    {
        return getResources(baseName, locale, ResourceFormat.BOLOC);
    }

    public static Resources getResources(String baseName, ResourceFormat format)
    {
        return getResources(baseName, Locale.getDefault(), format);
    }

    public static Resources getResources(String baseName, Locale locale, ResourceFormat format)
    {
        try
        {
            // The single base name is wrapped in an array because the manager caches by the list
            // of names plus the locale.
            return ResourceManager.getInstance().getBundle(new String[] { baseName }, locale, format);
        }
        catch (Throwable e)
        {
            // A load failure of any kind, including an unchecked exception from a handler, becomes
            // a null result.
            return null;
        }
    }

    public static class BolocResources extends Resources
    {
        protected BolocResources(String baseName, Locale locale, Map map)
        {
            super(baseName, locale);
            this.map = map;
        }

        public String getMessageImpl(String key)
        {
            // Values are cast to String, so a non-String value throws ClassCastException, which
            // getMessage turns into null.
            return (String) map.get(key);
        }

        public Enumeration getKeysImpl()
        {
            return new Enumeration()
            {
                // Looks one key ahead and holds it in next, so repeated calls without nextElement
                // do not skip keys. A null key would be read as the end of the keys.
                public boolean hasMoreElements()
                {
                    if (next == null && iterator.hasNext())
                    {
                        next = iterator.next();
                    }
                    return next != null;
                }

                public Object nextElement()
                {
                    if (hasMoreElements())
                    {
                        Object oldNext = next;
                        // Clearing next lets the following hasMoreElements fetch a fresh key from
                        // the iterator.
                        next = null;
                        return oldNext;
                    }
                    else
                    {
                        throw new NoSuchElementException();
                    }
                }

                // The key iterator is taken once, when the enumeration is created.
                private Iterator iterator = getKeyIterator();

                private Object next;
            };
        }

        private Iterator getKeyIterator()
        {
            return map.keySet().iterator();
        }

        private Map map;
    }

    public static class DefaultResources extends Resources
    {
        protected DefaultResources(String baseName, Locale locale, ResourceBundle bundle)
        {
            super(baseName, locale);
            this.bundle = bundle;
        }

        public String getMessageImpl(String key)
        {
            return (String) bundle.getString(key);
        }

        public Enumeration getKeysImpl()
        {
            return bundle.getKeys();
        }

        private ResourceBundle bundle;
    }

    private String baseName;

    private Locale locale;
}
