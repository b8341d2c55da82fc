/*
 * Resolves XML schemas (XSDs) for plug-in object kinds. It looks first at schemas stored as
 * properties of plug-in objects in the InfoStore, then at schemas bundled as class-path resources
 * listed in manifest.properties files. RepositoryXSD chooses one of three query layouts from the
 * session's enterprise version, reads every plug-in's version list once and is cached per session;
 * LocalXSD reads all manifests once into a process-wide singleton. Both sources return
 * AbstractPluginXSD objects that parse a requested version through XSDDOMParser on first use and
 * keep the result, so managers sharing a source reuse the parsed XSDFile. Only the session and the
 * missing-plug-in flag are serialized; everything else is rebuilt from them on deserialization.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.util.SoftSessionCache;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class XSDManager implements Externalizable {
    private static final long serialVersionUID = -5317142806419486171L;
    public static final String INFOOBJECT_KIND = "InfoObject";

    /**
     * Repository PluginXSD readers query this store, reaching it through the manager passed to
     * getXSD, so schema text is read with this manager's store even when the RepositoryXSD came
     * from the cache.
     */
    private IInfoStore m_infoStore;
    private IEnterpriseSession m_entSession;
    /**
     * Shared with every other manager built on the same session object, through RepositoryXSD's
     * cache.
     */
    private RepositoryXSD m_repoXSD;
    /**
     * Process-wide singleton built from all class-path manifests.
     */
    private LocalXSD m_localXSD;
    /**
     * When false, getPluginXSD rejects a schema whose external references stayed unresolved; the
     * flag does not change parsing, whose result is cached across managers.
     */
    private boolean m_allowMissingPlugins;

    /**
     * Public no-argument constructor required by Externalizable; every field stays null until
     * readExternal runs.
     */
    public XSDManager() {}

    /**
     * Creates an XSDManager with the given IInfoStore.
     *
     * @param iStore The IInfoStore with which this XSDManager will perform the
     * queries necessary to dynamically load plugin XSDs.
     *
     * @throws CESDKException If there is an SDK error initializing the XSDManager.
     * @throws InputOutputException If there is an I/O error initializing the XSDManager.
     */
    public XSDManager(IEnterpriseSession entSession, IInfoStore iStore)
        throws XSDException.CESDKException, XSDException.InputOutputException {
        // Delegates with allowMissingPlugins false, so unresolved references make getPluginXSD
        // throw.
        this(entSession, iStore, false);
    }

    /**
     * Creates an XSDManager with the given IInfoStore.
     *
     * @param iStore The IInfoStore with which this XSDManager will perform the
     * queries necessary to dynamically load plugin XSDs.
     *
     * @throws CESDKException If there is an SDK error initializing the XSDManager.
     * @throws InputOutputException If there is an I/O error initializing the XSDManager.
     */
    public XSDManager(IEnterpriseSession entSession, IInfoStore iStore,
        boolean allowMissingPlugins) throws XSDException.CESDKException,
        XSDException.InputOutputException {
        m_infoStore = iStore;
        m_entSession = entSession;
        m_allowMissingPlugins = allowMissingPlugins;
        // SDKException from the repository lookup and IOException from reading local manifests are
        // wrapped into the XSDException types this constructor declares.
        try {
            m_repoXSD = RepositoryXSD.getXSD(entSession, iStore);
            m_localXSD = LocalXSD.getInstance();
        } catch (SDKException e) {
            throw new XSDException.CESDKException(e);
        } catch (IOException e) {
            throw new XSDException.InputOutputException(e);
        }
    }

    /**
     * Gets the XSD for the given kind at the given version.  The kind is looked
     * up first among the plug-in XSDs of the repository and then among the
     * locally available XSDs.
     *
     * @param kind The kind of the object described by this XSD.
     * @param ver  The XSD version.
     *
     * @return The plugin's XSD file object.
     *
     * @throws UnknownKindException If the given kind is not known.
     * @throws XSDNotFound If there is no XSD for that kind/version combination.
     * @throws CESDKException If there is a Crystal Enterprise SDK exception raised
     * while reading the kind's XSD from the repository.
     * @throws XSDParsingException If there is a problem parsing the XSD
     * for the requested kind and version.
     * @throws InputOutputException If there is a problem reading in the XSD.
     */
    public XSDFile getPluginXSD(String kind, XSDVersion ver)
        throws XSDException.UnknownKindException, XSDException.XSDNotFound,
        XSDException.CESDKException, XSDException.XSDParsingException,
        XSDException.InputOutputException {
        // Repository first: a kind present in both sources always resolves to the repository's
        // schemas, and the local manifests serve only as a fallback.
        IPluginXSD xsds = m_repoXSD.getXSD(kind);
        if (xsds == null) {
            xsds = m_localXSD.getXSD(kind);
            if (xsds == null)
                throw new XSDException.UnknownKindException(kind);
        }
        // Parsing happens at most once per version per source object; a failed parse throws before
        // anything is cached, so the next call tries again.
        XSDFile xsd = xsds.getXSD(this, ver);
        // The check runs on each call rather than at parse time because the XSDFile may be a
        // cached object shared with managers whose flag differs.
        if (!m_allowMissingPlugins)
            xsd.throwUnresolvedExternMessages();
        return xsd;
    }

    /**
     * Gets all the versions that are available for the given kind.
     *
     * @param kind The kinds whose versions this method returns.
     *
     * @return A copy of the versions available for the given kind if the kind exists.
     *
     * @throws UnknownKindException If the given kind is not known.
     */
    public XSDVersion[] getAvailableXSDVersions(String kind)
        throws XSDException.UnknownKindException {
        IPluginXSD xsds = m_repoXSD.getXSD(kind);
        if (xsds == null) {
            xsds = m_localXSD.getXSD(kind);
            if (xsds == null)
                throw new XSDException.UnknownKindException(kind);
        }
        // The source array is the sorted one kept by AbstractPluginXSD, so a copy is returned to
        // keep callers from reordering it.
        XSDVersion[] src = xsds.getAvailableXSDVersions();
        XSDVersion[] copy = new XSDVersion[src.length];
        System.arraycopy(src, 0, copy, 0, src.length);
        return copy;
    }

    /**
     * Gets the latest version of the XSD for the given kind for any given major
     * version.  For example, say there are registered XSDs for the object Foo
     * with versions 1.0, 1.4, 2.0, 2.2, and 3.0.  A call to
     * getBestOfRelease("Foo", 2) will return the version 2.2 of Foo.
     *
     * @param kind The kind of the object whose XSD version will be determined.
     *
     * @param majorVersion The major version that will be searched for
     * the latest version.
     *
     * @return The highest available XSD version of the given kind with the
     * given major version.  If no such XSD exists, then null is returned.
     *
     * @throws UnknownKindException If the given kind is not known.
     */
    public XSDVersion getBestOfRelease(String kind, byte majorVersion)
        throws XSDException.UnknownKindException {
        // Stays null when the kind has no versions at all or none with the requested major.
        XSDVersion ver = null;
        XSDVersion[] available = getAvailableXSDVersions(kind);
        // Relies on the sorted order placing lower majors first: it keeps overwriting ver with
        // matches and stops at the first higher major. With versions 1.0 and 3.1 and majorVersion
        // 2, 1.0 is passed over, 3.1 ends the loop and null is returned.
        for (int i = 0; i < available.length; ++i) {
            if (available[i].getMajor() <= majorVersion) {
                if (available[i].getMajor() == majorVersion) {
                    ver = available[i];
                }
            } else {
                /* The available versions are sorted, no reason to continue the loop.
                 */
                break;
            }
        }
        return ver;
    }

    /**
     * Checks to see if the given plugin is known to the XSDManager.
     *
     * @param kind The kind to be checked.
     *
     * @return True if the given kind is known; false, otherwise.
     */
    public boolean isPluginKnown(String kind) {
        // Unlike the other lookups this throws no UnknownKindException. A kind registered with an
        // empty version list because its version data was missing or malformed still counts as
        // known.
        return m_repoXSD.getXSD(kind) != null || m_localXSD.getXSD(kind) != null;
    }

    /**
     * @see Externalizable#writeExternal
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Only the session and the flag are written; the store and both XSD sources are rebuilt
        // from the session in readExternal, which must read the two values in this same order.
        out.writeObject(m_entSession);
        out.writeBoolean(m_allowMissingPlugins);
    }

    /**
     * @see Externalizable#readExternal
     */
    @Override
    public void readExternal(ObjectInput in)
        throws IOException, ClassNotFoundException {
        m_entSession = (IEnterpriseSession) in.readObject();
        m_allowMissingPlugins = in.readBoolean();

        try {
            // The store is obtained again from the session's InfoStore service, and the repository
            // is looked up in the per-session cache, so it is only rebuilt when no entry exists
            // for that session.
            m_infoStore =
                (IInfoStore) m_entSession.getService("InfoStore");
            m_repoXSD = RepositoryXSD.getXSD(m_entSession, m_infoStore);
        } catch (SDKException e) {
            // Both failure kinds become a plain IOException, since readExternal may only throw
            // IOException or ClassNotFoundException.
            throw new IOException("Error deserializing XSDManager");
        } catch (XSDException.CESDKException e) {
            throw new IOException("Error deserializing XSDManager");
        }

        m_localXSD = LocalXSD.getInstance();
    }

    /**
     * Exposes the missing-plug-in flag to other classes of this package.
     */
    boolean isAllowMissingPlugins() {
        return m_allowMissingPlugins;
    }

    /**
     * Common view of one kind's schemas from either source; getSpecificKind keeps the original
     * spelling, while lookups in both sources use the lower-cased form.
     */
    private interface IPluginXSD {
        String getSpecificKind();

        XSDVersion[] getAvailableXSDVersions();

        XSDFile getXSD(XSDManager xsdManager, XSDVersion ver)
            throws XSDException.XSDNotFound, XSDException.CESDKException,
            XSDException.InputOutputException,
            XSDException.XSDParsingException;
    }

    /**
     * Holds the sorted version list and a cache of parsed XSDFiles keyed by version; subclasses
     * only supply the Reader for one version's schema text.
     */
    private static abstract class AbstractPluginXSD implements IPluginXSD {
        private final String m_specificKind;
        private final Map<XSDVersion, XSDFile> m_parsedXSDs;
        private XSDVersion[] m_versions;

        protected AbstractPluginXSD(String specificKind) {
            m_specificKind = specificKind;
            m_parsedXSDs = new HashMap<XSDVersion, XSDFile>();
        }

        /**
         * Sorts the caller's array in place and keeps that same array, which getBestOfRelease
         * depends on for its early exit; XSDVersion must therefore be Comparable.
         */
        protected void setVersions(XSDVersion[] versions) {
            m_versions = versions;
            Arrays.sort(m_versions);
        }

        protected abstract Reader getXSDReader(XSDManager xsdManager,
            XSDVersion ver) throws XSDException.XSDNotFound,
            XSDException.CESDKException, XSDException.InputOutputException;

        @Override
        public XSDVersion[] getAvailableXSDVersions() {
            return m_versions;
        }

        @Override
        public String getSpecificKind() {
            return m_specificKind;
        }

        @Override
        public XSDFile getXSD(XSDManager xsdManager, XSDVersion ver)
            throws XSDException.XSDNotFound, XSDException.CESDKException,
            XSDException.InputOutputException,
            XSDException.XSDParsingException {
            // Locking the map makes parsing serial per plug-in kind, so two threads asking for the
            // same version parse it once and share the result.
            synchronized (m_parsedXSDs) {
                XSDFile xsdFile = m_parsedXSDs.get(ver);
                if (xsdFile == null) {
                    xsdFile = new XSDDOMParser(ver, m_specificKind,
                        getXSDReader(xsdManager, ver), xsdManager).parseXSD();
                    m_parsedXSDs.put(ver, xsdFile);
                }
                return xsdFile;
            }
        }
    }

    /**
     * A RepositoryXSD objects represents the plug-in XSDs as they exist in the
     * repository and can be used to obtain individual plug-in XSDs.
     */
    private abstract static class RepositoryXSD {
        private static final ILogger LOG = LoggerManager
            .getLogger(RepositoryXSD.class);

        /**
         * Pairs each version with the name of the plug-in object property whose string value is
         * that version's schema; the plug-in's InfoStore id is kept so that property can be
         * queried on demand.
         */
        protected static class PluginXSD extends AbstractPluginXSD {
            private int m_id;
            private Map<XSDVersion, String> m_valueProperties; // XSDVersion -> String

            public PluginXSD(int id, String specificKind,
                XSDVersion[] versions, String[] valueProperties) {
                super(specificKind);
                // The two arrays are parallel: entry i of valueProperties names the schema
                // property for versions[i].
                if (versions.length != valueProperties.length)
                    throw new IllegalArgumentException();
                m_id = id;
                // Capacity equal to the entry count with load factor 1 lets the map hold every
                // pair without resizing. With a repeated version, the later property name replaces
                // the earlier one while both copies stay in the version array.
                m_valueProperties = new HashMap<XSDVersion, String>(
                    versions.length, 1);
                for (int i = 0; i < versions.length; ++i) {
                    m_valueProperties.put(versions[i], valueProperties[i]);
                }
                // Sorting comes after the map is filled, because setVersions reorders the same
                // array in place and would otherwise break the index pairing.
                setVersions(versions);
            }

            @Override
            protected Reader getXSDReader(XSDManager xsdManager, XSDVersion ver)
                throws XSDException.XSDNotFound, XSDException.CESDKException,
                XSDException.InputOutputException {
                IInfoStore infoStore = xsdManager.m_infoStore;
                // A version not listed for this plug-in, or a null version, yields no property
                // name and ends in XSDNotFound before any query is made.
                String valueProp = m_valueProperties.get(ver);
                if (valueProp == null)
                    throw new XSDException.XSDNotFound(getSpecificKind(),
                        ver == null ? "" : ver.toString());
                try {
                    // Only the property holding this version's schema is selected, so schema text
                    // is fetched per requested version rather than with the plug-in list.
                    IInfoObjects objs = infoStore
                        .query("SELECT " + valueProp
                            + " FROM CI_SYSTEMOBJECTS WHERE SI_ID = " + m_id);
                    IInfoObject plugin = (IInfoObject) objs.get(0);
                    IProperty xsdProp = plugin.properties().getProperty(
                        valueProp);
                    String xsdString = null;
                    // A missing property, a null value or an empty string are all reported as
                    // XSDNotFound for this kind and version.
                    if (xsdProp == null
                        || (xsdString = (String) xsdProp.getValue()) == null
                        || xsdString.length() == 0)
                        throw new XSDException.XSDNotFound(getSpecificKind(),
                            ver.toString());

                    return new StringReader(xsdString);
                } catch (SDKException e) {
                    throw new XSDException.CESDKException(e);
                }
            }
        }

        /**
         * Lookups are serialized on the cache, so concurrent first requests for one session build
         * a single RepositoryXSD; later requests with that session object return the stored
         * instance.
         */
        private static class Cache {
            private SoftSessionCache<RepositoryXSD> _cache = new SoftSessionCache<RepositoryXSD>();

            public RepositoryXSD getXSD(
                IEnterpriseSession entSession, IInfoStore infoStore)
                throws SDKException {
                synchronized (_cache) {
                    RepositoryXSD xsds = _cache.get(entSession);
                    if (xsds == null) {
                        xsds = RepositoryXSD.create(entSession, infoStore);
                        _cache.put(entSession, xsds);
                    }
                    return xsds;
                }
            }
        }

        /**
         * One cache shared by all managers of this class loader.
         */
        private static final Cache s_cache = new Cache();
        /**
         * Keys are lower-cased kinds.
         */
        private final Map<String, PluginXSD> m_pluginXSDs; // String -> PluginXSD

        public static RepositoryXSD getXSD(IEnterpriseSession entSession,
            IInfoStore infoStore) throws SDKException, XSDException.CESDKException {
            try {
                return s_cache.getXSD(entSession, infoStore);
            } catch (SDKException e) {
                throw new XSDException.CESDKException(e);
            }
        }

        /**
         * Logs a skipped or incomplete plug-in entry with a dotted path to the offending property.
         * Every Integer element of propPath goes through IDHelper.idToName, including the item
         * index callers pass as new Integer(i); other elements use toString. A null or empty path
         * gives no hint.
         */
        protected static void warn(String specificKind, Object[] propPath,
            String msg) {
            String propHint;
            if (propPath == null || propPath.length <= 0)
                propHint = "";
            else {
                StringBuffer buffer = new StringBuffer("  Property hint: ");
                int i = 0;
                // Appends an element, then a dot only when another element follows, so the path
                // has no trailing separator.
                for (;;) {
                    Object propKey = propPath[i];
                    if (propKey instanceof Integer)
                        buffer.append(IDHelper
                            .idToName(((Integer) propKey).intValue()));
                    else
                        buffer.append(propKey.toString());
                    ++i;
                    if (i == propPath.length)
                        break;
                    else
                        buffer.append('.');
                }
                propHint = buffer.toString();
            }
            LOG.warn("XSD version information for plug-in " + specificKind
                + " is missing or incorrect"
                + (msg == null ? "" : ": '" + msg + "';")
                + "it will be skipped." + propHint);
        }

        private static RepositoryXSD create(
            IEnterpriseSession entSession, IInfoStore infoStore)
            throws SDKException {
            // Picks the layout by the session's enterprise version: below 1200 uses
            // V11RepositoryXSD, 1200 to 1399 uses V12RepositoryXSD, 1400 or more uses
            // V14RepositoryXSD; a session reporting 1300 gets V12RepositoryXSD.
            if (entSession.getEnterpriseVersion() < 1200)
                return new V11RepositoryXSD(infoStore);
            else if (entSession.getEnterpriseVersion() < 1400)
                return new V12RepositoryXSD(infoStore);
            else
                return new V14RepositoryXSD(infoStore);
        }

        protected RepositoryXSD(IInfoStore infoStore) throws SDKException {
            // The whole version list is read once here, and nothing refreshes it later. The hooks
            // run during superclass construction, before subclass instance fields are set, so they
            // must not depend on such fields; the shown subclasses use only static constants.
            m_pluginXSDs = retrieveXSDVersions(infoStore);
        }

        public IPluginXSD getXSD(String specificKind) {
            // Lower-casing with Locale.ENGLISH matches the keys stored by retrieveXSDVersions
            // whatever the default locale is; a null kind raises NullPointerException.
            return m_pluginXSDs
                .get(specificKind.toLowerCase(Locale.ENGLISH));
        }

        protected abstract PluginXSD getPluginVersionInfo(IInfoObject plugin)
            throws SDKException;

        protected abstract IInfoObjects getPlugins(IInfoStore infoStore)
            throws SDKException;

        private Map<String, PluginXSD> retrieveXSDVersions(IInfoStore infoStore)
            throws SDKException {
            IInfoObjects plugins = getPlugins(infoStore);
            // Presized to the plug-in count with load factor 1 so filling it needs no rehash.
            Map<String, PluginXSD> pluginXSDs = new HashMap<String, PluginXSD>(plugins.size(), 1);
            for (int i = 0; i < plugins.size(); ++i) {
                IInfoObject obj = (IInfoObject) plugins.get(i);
                try {
                    // An SDKException for one plug-in skips only that plug-in, and the others are
                    // still loaded. Two plug-ins whose kinds match ignoring case leave only the
                    // later one in the map.
                    PluginXSD xsds = getPluginVersionInfo(obj);
                    pluginXSDs.put(
                        xsds.getSpecificKind().toLowerCase(Locale.ENGLISH),
                        xsds);
                } catch (SDKException e) {
                    LOG.warn("Could not load XSD version information for plug-in with id = "
                        + obj.getID()
                        + ".  Plug-in will be ommited from the XSD Manager.", e);
                }
            }
            return pluginXSDs;
        }
    }

    private static class V11RepositoryXSD extends RepositoryXSD {
        /**
         * Selects the single schema property of each plug-in object.
         */
        private static final String PLUGIN_XSD_QUERY = "SELECT SI_KIND, SI_PLUGIN_XSD FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID IN (26, 27, 28, 29, 30) AND SI_PLUGIN_OBJECT = 1";

        public V11RepositoryXSD(IInfoStore infoStore) throws SDKException {
            super(infoStore);
        }

        @Override
        protected IInfoObjects getPlugins(IInfoStore infoStore)
            throws SDKException {
            return infoStore.query(PLUGIN_XSD_QUERY);
        }

        @Override
        protected PluginXSD getPluginVersionInfo(IInfoObject plugin)
            throws SDKException {
            // A plug-in with a schema gets exactly one version, 1.0, read from SI_PLUGIN_XSD. One
            // without gets an empty list, so it is known but every repository schema request fails
            // with XSDNotFound.
            if (plugin.properties().getString("SI_PLUGIN_XSD") != null) {
                return new PluginXSD(plugin.getID(), plugin.getKind(),
                    new XSDVersion[] { new XSDVersion(1, 0) },
                    new String[] { "SI_PLUGIN_XSD" });
            } else {
                return new PluginXSD(plugin.getID(), plugin.getKind(),
                    new XSDVersion[0], new String[0]);
            }
        }
    }

    private static class V12RepositoryXSD extends RepositoryXSD {
        /**
         * Selects the structured version list instead of a single schema property.
         */
        private static final String PLUGIN_XSD_QUERY = "SELECT SI_KIND, SI_PLUGIN_XSD_VERSIONS FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID IN (26, 27, 28, 29, 30) AND SI_PLUGIN_OBJECT = 1";

        public V12RepositoryXSD(IInfoStore infoStore) throws SDKException {
            super(infoStore);
        }

        @Override
        protected IInfoObjects getPlugins(IInfoStore infoStore)
            throws SDKException {
            return infoStore.query(PLUGIN_XSD_QUERY);
        }

        @Override
        protected PluginXSD getPluginVersionInfo(IInfoObject plugin)
            throws SDKException {
            // Obtained through a hook so V14RepositoryXSD can reuse all of this parsing with a
            // different kind source.
            String pluginKind = getPluginKind(plugin);

            IProperties pluginXSDVersions;
            IProperty pluginXSDVersionsProp = plugin.properties().getProperty(
                PropertyIDs.SI_PLUGIN_XSD_VERSIONS);
            // An absent property is treated as no versions without a warning, while a property
            // that is present but not a container is warned about first.
            if (pluginXSDVersionsProp == null) {
                pluginXSDVersions = null;
            } else if (!pluginXSDVersionsProp.isContainer()) {
                warn(pluginKind,
                    new Object[] { PropertyIDs.SI_PLUGIN_XSD_VERSIONS }, null);
                pluginXSDVersions = null;
            } else {
                pluginXSDVersions = (IProperties) pluginXSDVersionsProp
                    .getValue();
                IProperty totalProp = pluginXSDVersions
                    .getProperty(PropertyIDs.SI_TOTAL);
                int total = 0;
                // SI_TOTAL must be an Integer giving the item count; without it no item is read
                // and the plug-in gets an empty version list.
                if (totalProp == null || totalProp.getValue() == null
                    || !(totalProp.getValue() instanceof Integer)) {
                    warn(
                        pluginKind,
                        new Object[] { PropertyIDs.SI_PLUGIN_XSD_VERSIONS,
                            PropertyIDs.SI_TOTAL }, null);
                    pluginXSDVersions = null;
                } else {
                    total = ((Integer) totalProp.getValue()).intValue();

                    List<XSDVersion> versions = new LinkedList<XSDVersion>();
                    List<String> valueProps = new LinkedList<String>();
                    // Items are keyed by Integer 1 through total, and a total of zero or less
                    // reads nothing. Each item needs an Integer major, an Integer minor and a
                    // String value property; a failing item is skipped with a warning and the rest
                    // are kept, so with total 3 and item 2 lacking a minor, versions come from
                    // items 1 and 3.
                    for (int i = 1; i <= total; ++i) {
                        IProperty itemProp = pluginXSDVersions
                            .getProperty(new Integer(i));
                        if (itemProp == null || !itemProp.isContainer()) {
                            warn(
                                pluginKind,
                                new Object[] {
                                    PropertyIDs.SI_PLUGIN_XSD_VERSIONS,
                                    new Integer(i) }, null);
                            continue;
                        }
                        IProperties versionProps = (IProperties) itemProp
                            .getValue();

                        IProperty versionMajor = versionProps
                            .getProperty(PropertyIDs.SI_VERSION_MAJOR);
                        if (versionMajor == null
                            || versionMajor.getValue() == null
                            || !(versionMajor.getValue() instanceof Integer)) {
                            warn(
                                pluginKind,
                                new Object[] {
                                    PropertyIDs.SI_PLUGIN_XSD_VERSIONS,
                                    new Integer(i), PropertyIDs.SI_VERSION_MAJOR },
                                null);
                            continue;
                        }

                        IProperty versionMinor = versionProps
                            .getProperty(PropertyIDs.SI_VERSION_MINOR);
                        if (versionMinor == null
                            || versionMinor.getValue() == null
                            || !(versionMinor.getValue() instanceof Integer)) {
                            warn(
                                pluginKind,
                                new Object[] {
                                    PropertyIDs.SI_PLUGIN_XSD_VERSIONS,
                                    new Integer(i), PropertyIDs.SI_VERSION_MINOR },
                                null);
                            continue;
                        }

                        IProperty valueProp = versionProps
                            .getProperty(PropertyIDs.SI_XSD_VALUE_PROP);
                        if (valueProp == null || valueProp.getValue() == null
                            || !(valueProp.getValue() instanceof String)) {
                            warn(
                                pluginKind,
                                new Object[] {
                                    PropertyIDs.SI_PLUGIN_XSD_VERSIONS,
                                    new Integer(i),
                                    PropertyIDs.SI_XSD_VALUE_PROP }, null);
                            continue;
                        }

                        // XSDVersion may reject the major/minor pair with
                        // IllegalArgumentException; the item is then dropped with the exception
                        // message in the warning, and neither list is added to, keeping them
                        // parallel.
                        try {
                            XSDVersion ver = new XSDVersion(
                                ((Integer) versionMajor.getValue()).intValue(),
                                ((Integer) versionMinor.getValue()).intValue());
                            String valuePropName = (String) valueProp
                                .getValue();
                            versions.add(ver);
                            valueProps.add(valuePropName);
                        } catch (IllegalArgumentException iae) {
                            warn(
                                pluginKind,
                                new Object[] {
                                    PropertyIDs.SI_PLUGIN_XSD_VERSIONS,
                                    new Integer(i) }, iae.getMessage());
                        }
                    }

                    // The two lists grew in step, so their arrays pass the equal-length check in
                    // PluginXSD.
                    return new PluginXSD(plugin.getID(), pluginKind,
                        versions.toArray(new XSDVersion[versions.size()]),
                        valueProps.toArray(new String[valueProps.size()]));
                }
            }
            // Reached when the container or its total is missing or malformed, giving a known kind
            // with no versions.
            return new PluginXSD(plugin.getID(), pluginKind, new XSDVersion[0],
                new String[0]);
        }

        /**
         * Overridden by V14RepositoryXSD to return the specific kind instead.
         */
        protected String getPluginKind(IInfoObject plugin)
            throws SDKException {
            return plugin.getKind();
        }
    }

    private static class V14RepositoryXSD extends V12RepositoryXSD {
        /**
         * Same version structure as V12RepositoryXSD, but selects SI_SPECIFIC_KIND so plug-ins
         * register under their specific kind.
         */
        private static final String PLUGIN_XSD_QUERY_V14 = "SELECT SI_SPECIFIC_KIND, SI_PLUGIN_XSD_VERSIONS FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID IN (26, 27, 28, 29, 30) AND SI_PLUGIN_OBJECT = 1";

        public V14RepositoryXSD(IInfoStore infoStore) throws SDKException {
            super(infoStore);
        }

        @Override
        protected IInfoObjects getPlugins(IInfoStore infoStore)
            throws SDKException {
            return infoStore.query(PLUGIN_XSD_QUERY_V14);
        }

        @Override
        protected String getPluginKind(IInfoObject plugin)
            throws SDKException {
            return plugin.getSpecificKind();
        }
    }

    /**
     * Reads bundled schemas declared in class-path manifests, where an entry kind.versions lists
     * the versions and kind.baseResName names the resource base for that kind.
     */
    private static class LocalXSD {
        private static final ILogger LOG = LoggerManager
            .getLogger(LocalXSD.class);
        private static final String RESOURCE_PATH = "BusinessObjects/BIAR/XSD/";
        private static final String MANIFEST_RES_NAME = RESOURCE_PATH
            + "manifest.properties";

        private static final String SUBKEY_VERSIONS = "versions";
        private static final String SUBKEY_BASE_RES_NAME = "baseResName";

        private static class PluginXSD extends AbstractPluginXSD {
            private final String m_baseResName;

            public PluginXSD(String kind, String baseResName,
                XSDVersion[] versions) {
                super(kind);
                setVersions(versions);
                m_baseResName = baseResName;
            }

            @Override
            protected Reader getXSDReader(XSDManager xsdManager, XSDVersion ver)
                throws XSDException.XSDNotFound,
                XSDException.InputOutputException {
                // No check against the declared versions happens here: any requested version is
                // tried as a resource, and a missing one gives XSDNotFound.
                String resourceName = getXSDResourceName(ver);
                // The resource is looked up through the class loader that loaded this class. For a
                // base name "foo" the name is RESOURCE_PATH + "foo." + ver.toString() + ".xsd".
                InputStream in = XSDManager.class.getClassLoader()
                    .getResourceAsStream(resourceName);
                if (in == null)
                    throw new XSDException.XSDNotFound(getSpecificKind(), ver
                        .toString());
                try {
                    // Schema resources are decoded as UTF-8.
                    return new InputStreamReader(in, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new XSDException.InputOutputException(e);
                }
            }

            private String getXSDResourceName(XSDVersion ver) {
                return RESOURCE_PATH + m_baseResName + "." + ver.toString()
                    + ".xsd";
            }
        }

        /**
         * volatile makes the double-checked locking in getInstance publish a fully constructed
         * instance to threads that skip the lock.
         */
        private static volatile LocalXSD s_instance;

        public static LocalXSD getInstance() throws IOException {
            // The second null check inside the lock stops two threads that both saw null from each
            // reading the manifests. A failed construction leaves the field null, so a later call
            // tries again.
            if (s_instance == null) {
                synchronized (LocalXSD.class) {
                    if (s_instance == null)
                        s_instance = new LocalXSD();
                }
            }
            return s_instance;
        }

        /**
         * Keys are lower-cased kinds, as in the repository map.
         */
        private final Map<String, PluginXSD> m_pluginXSDs; // String -> PluginXSD

        private static String getPropKey(String kind, String subKey) {
            return kind + "." + subKey;
        }

        private static void warn(String kind, String subKey, String msg) {
            LOG.warn("XSD version information for plug-in " + kind
                + " is missing or incorrect"
                + (msg == null ? "" : ": '" + msg + "';")
                + "it will be skipped.  Property hint: "
                + getPropKey(kind, subKey));
        }

        private LocalXSD() throws IOException {
            m_pluginXSDs = retrieveXSDVersions();
        }

        private Map<String, PluginXSD> retrieveXSDVersions() throws IOException {
            // Get plug-in resources.
            Map<String, PluginXSD> pluginXSDs = new HashMap<String, PluginXSD>();
            @SuppressWarnings("rawtypes")
            Enumeration e = XSDManager.class.getClassLoader().getResources(MANIFEST_RES_NAME);
            while (e.hasMoreElements()) {
                URL url = (URL) e.nextElement();
                InputStream in = url.openStream();
                try {
                    Properties props = new Properties();
                    props.load(in);
                    for (Iterator it = props.entrySet().iterator(); it
                        .hasNext();) {
                        Map.Entry en = (Map.Entry) it.next();
                        String key = (String) en.getKey();
                        // Properties iterates in hash order, not file order. The kind is the text
                        // before the first dot, so a key a.b.versions gives kind a, whose entries
                        // are then looked up as a.versions and a.baseResName.
                        int dotAt = key.indexOf('.');
                        // A key with no dot, or starting with a dot, yields no kind and is skipped
                        // with a warning.
                        if (dotAt > 0) {
                            String kind = key.substring(0, dotAt);
                            if (!pluginXSDs.containsKey(kind)) {
                                PluginXSD xsd = getPluginVersionInfo(kind,
                                    props);
                                pluginXSDs
                                    .put(xsd.getSpecificKind().toLowerCase(Locale.ENGLISH),
                                        xsd);
                            }
                        } else {
                            LOG.warn("Skipping unrecognized property " + key
                                + " in XSD manifest.");
                        }
                    }
                } finally {
                    // The stream is closed even when loading the manifest fails; the IOException
                    // then propagates and aborts LocalXSD construction.
                    in.close();
                }
            }
            return pluginXSDs;
        }

        private PluginXSD getPluginVersionInfo(String kind, Properties props) {
            // Look for a "versions" property in the given properties (one property
            // file)
            // for the given kind.
            String versionList = props.getProperty(getPropKey(kind,
                SUBKEY_VERSIONS));
            // Look for a "baseResName" property in the given properties (one
            // property file)
            // for the given kind.
            String baseResName = props.getProperty(getPropKey(kind,
                SUBKEY_BASE_RES_NAME));
            // A missing versions or baseResName entry yields a warning and a PluginXSD with no
            // versions and no base name, so the kind is still registered.
            if (versionList == null)
                warn(kind, SUBKEY_VERSIONS, null);
            else if (baseResName != null) {
                // Splits on a comma or whitespace with any surrounding whitespace, so 1.0, 2.1 3.0
                // gives 1.0, 2.1 and 3.0.
                String[] versions = versionList.split("\\s*(,|\\s)\\s*");
                ArrayList<XSDVersion> parsed = new ArrayList<XSDVersion>(
                    versions.length);
                for (int i = 0; i < versions.length; ++i) {
                    String version = versions[i];
                    // Major and minor are split at the first dot and each must parse as a byte: 2
                    // has no dot, and 2.1.5 leaves minor 1.5, which fails parsing; both are
                    // skipped with a warning while the other versions are kept.
                    int dotAt = version.indexOf('.');
                    if (dotAt < 0) {
                        warn(kind, SUBKEY_VERSIONS, "Malformed version number: "
                            + version);
                    } else {
                        try {
                            parsed.add(new XSDVersion(Byte
                                .parseByte(version.substring(0, dotAt)), Byte
                                .parseByte(version.substring(dotAt + 1, version
                                    .length()))));
                        } catch (NumberFormatException nfe) {
                            warn(kind, SUBKEY_VERSIONS, nfe.getLocalizedMessage());
                        }
                    }
                }
                return new PluginXSD(kind, baseResName, parsed
                    .toArray(new XSDVersion[parsed.size()]));
            } else
                warn(kind, SUBKEY_BASE_RES_NAME, null);
            return new PluginXSD(kind, null, new XSDVersion[0]);
        }

        public IPluginXSD getXSD(String kind) {
            // Lower-cases like the stored keys, so lookups ignore case.
            return (IPluginXSD) m_pluginXSDs.get(kind.toLowerCase(Locale.ENGLISH));
        }
    }
}
