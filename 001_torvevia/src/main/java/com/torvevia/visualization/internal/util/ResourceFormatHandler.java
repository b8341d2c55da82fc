/*
 * Picks and runs the loading strategy for one base name and locale: getHandler maps a
 * ResourceFormat to a handler subclass, and that subclass's getBundle builds a Resources object or
 * returns null. The Boloc handler finds an XML file on the class path through the shared
 * loadResource helper, parses it with BolocXppParser into a key-to-text map and wraps that map.
 * The default handler delegates to java.util.ResourceBundle. Base name and locale are fixed at
 * construction and read through the protected getters.
 */
package com.torvevia.visualization.internal.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class is a strategy used by the
 * {@link com.torvevia.visualization.internal.util.ResourceManager} to access the handling
 * to different storage formats.
 */
abstract class ResourceFormatHandler
{

    protected ResourceFormatHandler(String baseName, Locale locale)
    {
        this.baseName = baseName;
        this.locale = locale;
    }

    abstract Resources getBundle();

    protected Locale getLocale()
    {
        return locale;
    }

    protected String getBaseName()
    {
        return baseName;
    }

    /**
     * With an empty extension the name is used as given; otherwise dots become slashes and the
     * extension is appended, so "a.b.msgs" with "xml" becomes "a/b/msgs.xml". Returns null when
     * the class loader finds no such resource.
     */
    protected InputStream loadResource(String resource, String extension, boolean reload)
        throws IOException
    {
        resource = extension.equals("") ? resource : toResourceName(resource, extension.toString());
        // Resources are resolved through the class loader of BolocXppParser, so they must be
        // visible to that loader.
        ClassLoader loader = BolocXppParser.class.getClassLoader();
        InputStream stream = null;

        URL url = loader.getResource(resource);
        if (url != null)
        {
            URLConnection connection = url.openConnection();
            if (connection != null)
            {
                // A reload turns off URL caching so a changed file is read again rather than
                // served from cache.
                if (reload)
                {
                    connection.setUseCaches(false);
                }
                stream = connection.getInputStream();
            }
        }
        return stream != null ? new BufferedInputStream(stream) : null;
    }

    private String toResourceName(String bundleName, String suffix)
    {
        StringBuffer sb = new StringBuffer(bundleName.length() + 1 + suffix.length());
        sb.append(bundleName.replace('.', '/')).append('.').append(suffix);
        return sb.toString();
    }

    public static class BolocResourceFormatHandler extends ResourceFormatHandler
    {

        protected BolocResourceFormatHandler(String baseName, Locale locale)
        {
            super(baseName, locale);
        }

        public Resources getBundle()
        {
            try
            {
                // The base name is first tried verbatim, then as a dotted path with ".xml"
                // appended.
                InputStream stream = loadResource(getBaseName(), "", false);
                if (stream == null)
                {
                    stream = loadResource(getBaseName(), "xml", false);
                }
                if (stream == null)
                {
                    return null;
                }
                // The parser returns null when there is no datatype element or its locales do not
                // match, and that null is passed on here.
                Map map = new BolocXppParser().parse(getLocale(), stream);
                if (map == null)
                {
                    return null;
                }
                return new Resources.BolocResources(getBaseName(), getLocale(), map);
            }
            catch (IOException e)
            {
                return null;
            }
        }
    }

    public static class DefaultResourceFormatHandler extends ResourceFormatHandler
    {
        protected DefaultResourceFormatHandler(String baseName, Locale locale)
        {
            super(baseName, locale);
        }

        public Resources getBundle()
        {
            // ResourceBundle.getBundle throws MissingResourceException when no bundle is found,
            // and that exception leaves this method.
            final ResourceBundle bundle = ResourceBundle.getBundle(getBaseName(), getLocale());
            if (bundle == null)
            {
                return null;
            }
            return new Resources.DefaultResources(getBaseName(), getLocale(), bundle);
        }
    }

    /**
     * Returns null for a null format or any format other than DEFAULT and BOLOC.
     */
    static ResourceFormatHandler getHandler(String baseName, Locale locale, ResourceFormat format)
    {
        ResourceFormatHandler handler = null;
        if (format == ResourceFormat.DEFAULT)
        {
            handler = new DefaultResourceFormatHandler(baseName, locale);
        }
        else
        {
            if (format == ResourceFormat.BOLOC)
            {
                handler = new BolocResourceFormatHandler(baseName, locale);
            }
        }
        return handler;
    }

    private String baseName;

    private Locale locale;
}
