/*
 * Writes dump beans into one renderer chosen by the output format, walking each bean by
 * reflection. The no-argument get and is methods of its IDump interfaces are called in name order.
 * Plain values become entries; nested beans, arrays and parameter or metric groups become sub
 * groups, and for servers a scope filters the getters. The static helpers add one entry, close and
 * return the text, and instance users do the same in that order. A failing getter is written as an
 * empty value; only the authentication entry throws the first SDK error.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

import com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal.IDumpRenderer;
import com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal.PlainTextDumpRenderer;
import com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal.PropertiesDumpRenderer;
import com.torvevia.sdk.coarsegrain.srvadmin.rendering.internal.XMLDumpRenderer;

import com.dranetor.sdk.exception.SDKException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Renders dump beans (servers, services, web applications, keys, apps, authentication and settings) as XML,
 * properties or plain text. Entries are added one after the other; close ends the document and getOutput
 * gives it.
 */
public class DumpHelper
{
    /**
     * Which server details a dump holds. Every scope holds the server's identity (ID, name, kind, node, SCVID,
     * DU name).
     */
    public enum Scope
    {
        /** Everything below. */
        ALL,
        /** Command line, access port, logging folder, services and their parameters. */
        CONFIGURATION,
        /** Version and install path. */
        VERSION,
        /** Process ID, state and metrics. */
        DYNAMIC
    }

    /** The output format. */
    public enum Output
    {
        /**
         * The constructor treats any value other than XML and PROPERTIES, null included, as TEXT.
         */
        XML, PROPERTIES, TEXT
    }

    /**
     * These are getter names compared with reflected method names; the identity getters are
     * written for a server in every scope.
     */
    private static final List<String> IDENTITY = Arrays.asList("getID", "getServerName", "getServerKind", "getNodeID",
        "getSCVID", "getDUName", "getKeyName");
    /**
     * These getters are written only under CONFIGURATION besides identity, and the VERSION and
     * DYNAMIC lists below serve their scopes the same way.
     */
    private static final List<String> CONFIGURATION = Arrays.asList("getCommandLine", "getAccessPort", "getLoggingDir",
        "getDumpServerService");
    private static final List<String> VERSION = Arrays.asList("getVersion", "getInstallPath");
    private static final List<String> DYNAMIC = Arrays.asList("getPID", "getIsAlive", "getIsDisabled",
        "getDumpServerMetrics");

    private final Scope m_scope;
    private final IDumpRenderer m_renderer;
    /**
     * Set by close so the renderer is closed at most once.
     */
    private boolean m_closed;
    /** The first SDK error a getter threw while an entry was written. */
    private SDKException m_failure;

    public DumpHelper(Scope scope, Output output)
    {
        // A null scope means ALL.
        m_scope = scope == null ? Scope.ALL : scope;
        if (output == Output.XML)
        {
            m_renderer = new XMLDumpRenderer();
        }
        else if (output == Output.PROPERTIES)
        {
            m_renderer = new PropertiesDumpRenderer();
        }
        else
        {
            m_renderer = new PlainTextDumpRenderer();
        }
    }

    // ---- one-shot helpers

    public static String toXML(IDumpServerInfo server, Scope scope)
    {
        // The server is wrapped in an array, so the output keeps the servers group; a null server
        // gives an empty servers group.
        return render(new IDumpServerInfo[] {server}, scope, Output.XML);
    }

    public static String toXML(IDumpServerInfo[] servers, Scope scope)
    {
        return render(servers, scope, Output.XML);
    }

    public static String toXML(IDumpServiceAndParameter[] services)
    {
        return render(services, Output.XML);
    }

    public static String toXML(IDumpWebapp webapp)
    {
        return render(webapp, Output.XML);
    }

    public static String toProperties(IDumpServerInfo server, Scope scope)
    {
        return render(new IDumpServerInfo[] {server}, scope, Output.PROPERTIES);
    }

    public static String toProperties(IDumpServerInfo[] servers, Scope scope)
    {
        return render(servers, scope, Output.PROPERTIES);
    }

    public static String toProperties(IDumpServiceAndParameter[] services)
    {
        return render(services, Output.PROPERTIES);
    }

    public static String toProperties(IDumpWebapp webapp)
    {
        return render(webapp, Output.PROPERTIES);
    }

    public static String toString(IDumpServerInfo server, Scope scope)
    {
        return render(new IDumpServerInfo[] {server}, scope, Output.TEXT);
    }

    public static String toString(IDumpServerInfo[] servers, Scope scope)
    {
        return render(servers, scope, Output.TEXT);
    }

    public static String toString(IDumpServiceAndParameter[] services)
    {
        return render(services, Output.TEXT);
    }

    public static String toString(IDumpWebapp webapp)
    {
        return render(webapp, Output.TEXT);
    }

    private static String render(IDumpServerInfo[] servers, Scope scope, Output output)
    {
        DumpHelper h = new DumpHelper(scope, output);
        h.addDumpEntry(servers);
        h.close();
        return h.getOutput();
    }

    private static String render(IDumpServiceAndParameter[] services, Output output)
    {
        // Scope filters only server getters, so services and web applications are written in full.
        DumpHelper h = new DumpHelper(Scope.ALL, output);
        h.addDumpEntry(services);
        h.close();
        return h.getOutput();
    }

    private static String render(IDumpWebapp webapp, Output output)
    {
        DumpHelper h = new DumpHelper(Scope.ALL, output);
        h.addDumpEntry(webapp);
        h.close();
        return h.getOutput();
    }

    // ---- entries; a null entry adds nothing

    public void addDumpEntry(IDumpServerInfo[] servers)
    {
        if (servers == null)
        {
            return;
        }
        // addDumpEntry(IDumpServerInfo) skips null elements, leaving the group with fewer servers.
        m_renderer.startSubGroup("servers", "Servers");
        for (IDumpServerInfo server : servers)
        {
            addDumpEntry(server);
        }
        m_renderer.endSubGroup();
    }

    public void addDumpEntry(IDumpServerInfo server)
    {
        if (server == null)
        {
            return;
        }
        m_renderer.startSubGroup("server", server.getServerName());
        // Passing IDumpServerInfo.class is what turns on the scope filter in writeBean.
        writeBean(server, IDumpServerInfo.class);
        m_renderer.endSubGroup();
    }

    public void addDumpEntry(IDumpServiceAndParameter[] services)
    {
        if (services == null)
        {
            return;
        }
        m_renderer.startSubGroup("services", "Services");
        for (IDumpServiceAndParameter service : services)
        {
            writeService(service);
        }
        m_renderer.endSubGroup();
    }

    public void addDumpEntry(IDumpWebapp webapp)
    {
        writeGroup("webapp", "Web Application", webapp);
    }

    /**
     * A list of licence keys.
     */
    public void addDumpEntry(List<?> entries)
    {
        if (entries == null)
        {
            return;
        }
        // Each entry is written through its IDump interfaces; a null entry is skipped, and an
        // entry with none gives an empty licenseKey group.
        m_renderer.startSubGroup("licenseKeys", "License Keys");
        for (Object entry : entries)
        {
            writeGroup("licenseKey", "License Key", entry);
        }
        m_renderer.endSubGroup();
    }

    public void addDumpEntry(IDumpCryptographicKeyInfo[] keys)
    {
        if (keys == null)
        {
            return;
        }
        m_renderer.startSubGroup("cryptographicKeys", "Cryptographic Keys");
        for (IDumpCryptographicKeyInfo key : keys)
        {
            writeGroup("cryptographicKey", "Cryptographic Key", key);
        }
        m_renderer.endSubGroup();
    }

    public void addDumpEntry(IDumpAppsInfo apps)
    {
        writeGroup("apps", "Applications", apps);
    }

    /**
     * Throws the first SDK error met while reading the authentication settings; the entry is written with the
     * failing values left empty.
     */
    public void addDumpEntry(IDumpAuthInfo auth) throws SDKException
    {
        // Cleared first so an error recorded by an earlier entry is not thrown here; a null auth
        // writes nothing and throws nothing.
        m_failure = null;
        writeGroup("authentication", "Authentication", auth);
        if (m_failure != null)
        {
            // The authentication group is already written, with null for each failing value, and
            // the helper stays usable.
            throw m_failure;
        }
    }

    public void addDumpEntry(IDumpSettingsInfo settings)
    {
        writeGroup("settings", "Settings", settings);
    }

    /**
     * Ends the document; entries added later are not part of it.
     */
    public void close()
    {
        if (!m_closed)
        {
            m_renderer.close();
            m_closed = true;
        }
    }

    public String getOutput()
    {
        return m_renderer.toString();
    }

    // ---- rendering

    private void writeGroup(String strictName, String friendlyName, Object bean)
    {
        if (bean == null)
        {
            return;
        }
        m_renderer.startSubGroup(strictName, friendlyName);
        writeBean(bean, null);
        m_renderer.endSubGroup();
    }

    private void writeService(IDumpServiceAndParameter service)
    {
        m_renderer.startSubGroup("service", service.getServiceName());
        // Only IDumpServerInfo.class filters by scope, so every getter of the service is written.
        writeBean(service, IDumpServiceAndParameter.class);
        m_renderer.endSubGroup();
    }

    /**
     * Writes the getters of the bean's dump interfaces, in name order: plain values as entries, dump beans as
     * sub groups. For a server only the getters of the scope are written.
     */
    private void writeBean(Object bean, Class<?> serverType)
    {
        for (Map.Entry<String, Method> e : getters(bean).entrySet())
        {
            String getter = e.getKey();
            // Under VERSION, for example, getPID is skipped while getServerName is kept as
            // identity.
            if (serverType == IDumpServerInfo.class && !inScope(getter))
            {
                continue;
            }
            Object value;
            try
            {
                value = e.getValue().invoke(bean);
            }
            catch (IllegalAccessException ex)
            {
                // An inaccessible getter is left out rather than written as empty.
                continue;
            }
            catch (InvocationTargetException ex)
            {
                // Only the first SDK error is kept; other causes are not recorded, and either way
                // the value is written as null.
                if (m_failure == null && ex.getCause() instanceof SDKException)
                {
                    m_failure = (SDKException) ex.getCause();
                }
                value = null;
            }
            // Names come from the getter: getDUName is written as duName and DUName.
            writeValue(strictName(getter), friendlyName(getter), value);
        }
    }

    private boolean inScope(String getter)
    {
        // ALL and identity getters return early, so the switch sees only the other three scopes,
        // and DYNAMIC lands in default.
        if (IDENTITY.contains(getter) || m_scope == Scope.ALL)
        {
            return true;
        }
        switch (m_scope)
        {
            case CONFIGURATION:
                return CONFIGURATION.contains(getter);
            case VERSION:
                return VERSION.contains(getter);
            default:
                return DYNAMIC.contains(getter);
        }
    }

    private void writeValue(String strict, String friendly, Object value)
    {
        // The specific dump types are tested first so they get their own layouts instead of the
        // generic array or bean handling below.
        if (value instanceof IDumpServerMetrics)
        {
            writeMetrics((IDumpServerMetrics) value);
        }
        else if (value instanceof IDumpParamGroup)
        {
            writeParams((IDumpParamGroup) value);
        }
        else if (value instanceof IDumpServiceAndParameter)
        {
            writeService((IDumpServiceAndParameter) value);
        }
        else if (value instanceof Object[] && !(value instanceof String[]))
        {
            // String[] is also an Object[], hence the exclusion. Elements go under singular names,
            // so getLicenseKeys gives a licenseKeys group of licenseKey items; null elements
            // become null entries.
            m_renderer.startSubGroup(strict, friendly);
            for (Object o : (Object[]) value)
            {
                writeValue(singular(strict), singular(friendly), o);
            }
            m_renderer.endSubGroup();
        }
        else if (value instanceof String[])
        {
            // Repeated entries under one name with no enclosing group; an empty array writes
            // nothing.
            for (String s : (String[]) value)
            {
                m_renderer.writeEntry(strict, friendly, s);
            }
        }
        else if (value instanceof Collection)
        {
            for (Object o : (Collection<?>) value)
            {
                // String.valueOf turns a null element into the text null, unlike a null plain
                // value.
                m_renderer.writeEntry(strict, friendly, String.valueOf(o));
            }
        }
        else if (value != null && !getters(value).isEmpty())
        {
            // Strings, numbers and other values without IDump getters fall through to a plain
            // entry.
            writeGroup(strict, friendly, value);
        }
        else
        {
            m_renderer.writeEntry(strict, friendly, value == null ? null : String.valueOf(value));
        }
    }

    private void writeMetrics(IDumpServerMetrics metrics)
    {
        m_renderer.startSubGroup("metrics", "Metrics");
        IDumpServerMetricsPerInterface[] all = metrics.getMetricesPerInterface();
        // A null interface array gives an empty metrics group; null interfaces are skipped.
        for (int i = 0; all != null && i < all.length; i++)
        {
            IDumpServerMetricsPerInterface iface = all[i];
            if (iface == null)
            {
                continue;
            }
            m_renderer.startSubGroup("interface", iface.getInterfaceName(), true);
            String[] names = iface.getServerMetricNames();
            String[] values = iface.getServerMetricValues();
            // getSize drives the loop, so both arrays must hold at least that many items or the
            // indexing throws.
            for (int k = 0; k < iface.getSize(); k++)
            {
                m_renderer.writeEntry("metric", names[k], values[k], true);
            }
            m_renderer.endSubGroup();
        }
        m_renderer.endSubGroup();
    }

    private void writeParams(IDumpParamGroup group)
    {
        m_renderer.startSubGroup("parameters", group.getFriendlyName(), true);
        for (IDumpParam p : group.getParams())
        {
            // A parameter reporting isGroup must be an IDumpParamGroup and any other an
            // IDumpParamEntry, or the casts throw; groups recurse.
            if (p.isGroup())
            {
                writeParams((IDumpParamGroup) p);
            }
            else
            {
                m_renderer.writeEntry("parameter", p.getFriendlyName(), ((IDumpParamEntry) p).getValue(), true);
            }
        }
        m_renderer.endSubGroup();
    }

    /**
     * The no-argument getters of the dump interfaces the bean implements, by name.
     */
    private static Map<String, Method> getters(Object bean)
    {
        List<Method> methods = new ArrayList<Method>();
        // Only interfaces a class in the superclass chain lists directly are checked, but
        // getMethods on them also returns super-interface methods.
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass())
        {
            for (Class<?> i : c.getInterfaces())
            {
                if (i.getSimpleName().startsWith("IDump"))
                {
                    methods.addAll(Arrays.asList(i.getMethods()));
                }
            }
        }
        // Sorting before filling the LinkedHashMap fixes the output order; a name found in two
        // interfaces keeps its first position but maps to the later method.
        methods.sort(Comparator.comparing(Method::getName));
        Map<String, Method> getters = new LinkedHashMap<String, Method>();
        for (Method m : methods)
        {
            String n = m.getName();
            // Names starting with get or is qualify, so isGroup and getIsAlive both count; void
            // and parameterized methods are left out.
            if (m.getParameterCount() == 0 && m.getReturnType() != void.class && (n.startsWith("get") || n.startsWith("is")))
            {
                getters.put(n, m);
            }
        }
        return getters;
    }

    /** getServerName gives serverName. */
    private static String strictName(String getter)
    {
        String s = getter.startsWith("is") ? getter.substring(2) : getter.substring(3);
        int upper = 0;
        while (upper < s.length() && Character.isUpperCase(s.charAt(upper)))
        {
            upper++;
        }
        // A run of capitals keeps its last one as the next word's start unless it is the whole
        // name: DUName gives duName, while SCVID gives scvid.
        int cut = upper > 1 && upper < s.length() ? upper - 1 : upper;
        return s.substring(0, cut).toLowerCase(java.util.Locale.ENGLISH) + s.substring(cut);
    }

    /** getServerName gives Server Name. */
    private static String friendlyName(String getter)
    {
        String s = getter.startsWith("is") ? getter.substring(2) : getter.substring(3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // A space goes only where a lowercase letter precedes a capital, so getDUName gives
            // DUName and getIsAlive gives Is Alive.
            if (i > 0 && Character.isUpperCase(c) && Character.isLowerCase(s.charAt(i - 1)))
            {
                sb.append(' ');
            }
            sb.append(c);
        }
        return sb.toString();
    }

    private static String singular(String name)
    {
        // Drops one trailing s: Keys becomes Key.
        return name.endsWith("s") ? name.substring(0, name.length() - 1) : name;
    }
}
