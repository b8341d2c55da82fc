// Stand-in for the repository server (CMS) and its file repository (FRS): an in-memory object store seeded from
// a fixture file, with relationships, ID/CUID allocation and a temporary FRS folder. Not the outside product;
// it lets the project's SDK callers run on this machine.
package com.dranetor.standin;

import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class Repository
{
    /** Setting: the repository server address, "host[:port]" (default localhost:6400). */
    public static final String CMS_SETTING = "dranetor.standin.cms";
    /** Setting: a fixture file to load instead of the one on the class path. */
    public static final String FIXTURE_SETTING = "dranetor.standin.fixture";
    public static final String DEFAULT_FIXTURE = "com/dranetor/standin/fixture.json";

    /** The folder that holds the relationship objects. */
    public static final int RELATIONS_FOLDER = 46;

    public static final String TABLE_INFO = "CI_INFOOBJECTS";
    public static final String TABLE_SYSTEM = "CI_SYSTEMOBJECTS";
    public static final String TABLE_APP = "CI_APPOBJECTS";

    private static final String CUID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789_.";

    /** One relationship edge: parent to child under a relationship name. */
    public static final class Relation
    {
        public final String m_name;
        public final int m_parent;
        public final int m_child;

        Relation(String name, int parent, int child)
        {
            m_name = name;
            m_parent = parent;
            m_child = child;
        }
    }

    private static Repository s_instance;

    private final TreeMap<Integer, SDKPropertyBag> m_objects = new TreeMap<Integer, SDKPropertyBag>();
    private final Map<Integer, String> m_tables = new HashMap<Integer, String>();
    private final Map<String, Integer> m_cuids = new HashMap<String, Integer>();
    private final List<Relation> m_relations = new ArrayList<Relation>();
    private final Map<String, String> m_passwords = new HashMap<String, String>();
    private final SecureRandom m_random = new SecureRandom();
    private String m_clusterName = "";
    private String m_version = "";
    private int m_nextID = 1;
    private File m_frsDir;

    /** The repository of this process, loaded from the fixture on first use. */
    public static synchronized Repository getInstance() throws SDKException
    {
        if (s_instance == null)
        {
            Repository r = new Repository();
            r.load();
            s_instance = r;
        }
        return s_instance;
    }

    /** Drops the loaded repository, so the next use reloads the fixture. */
    public static synchronized void reset()
    {
        s_instance = null;
    }

    /** The configured server address, with the default port added when none is given. */
    public static String getServerAddress()
    {
        return normalizeAddress(System.getProperty(CMS_SETTING, "localhost:6400"));
    }

    public static String normalizeAddress(String cms)
    {
        String s = cms == null || cms.trim().length() == 0 ? "localhost" : cms.trim();
        if (s.indexOf(':') < 0)
        {
            s = s + ":6400";
        }
        return s.toLowerCase(Locale.ENGLISH);
    }

    private void load() throws SDKException
    {
        String text;
        try
        {
            String path = System.getProperty(FIXTURE_SETTING);
            if (path != null)
            {
                text = new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
            }
            else
            {
                InputStream in = Repository.class.getClassLoader().getResourceAsStream(DEFAULT_FIXTURE);
                if (in == null)
                {
                    throw new SDKException.Unexpected(new IOException("fixture not found: " + DEFAULT_FIXTURE));
                }
                try
                {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                finally
                {
                    in.close();
                }
            }
        }
        catch (IOException ex)
        {
            throw new SDKException.Unexpected(ex);
        }
        JSONObject root = new JSONObject(text);
        m_clusterName = root.optString("clusterName", "");
        m_version = root.optString("version", "");
        JSONObject pw = root.optJSONObject("passwords");
        if (pw != null)
        {
            for (String user : pw.keySet())
            {
                m_passwords.put(user.toLowerCase(Locale.ENGLISH), pw.getString(user));
            }
        }
        JSONArray objs = root.getJSONArray("objects");
        for (int i = 0; i < objs.length(); i++)
        {
            JSONObject o = objs.getJSONObject(i);
            String table = o.optString("table", "infoobjects");
            JSONObject props = new JSONObject(o.toMap());
            props.remove("table");
            SDKPropertyBag bag = (SDKPropertyBag) toBag(props);
            put(bag, "CI_" + table.toUpperCase(Locale.ENGLISH));
        }
        JSONArray rels = root.optJSONArray("relations");
        for (int i = 0; rels != null && i < rels.length(); i++)
        {
            JSONArray r = rels.getJSONArray(i);
            m_relations.add(new Relation(r.getString(0), r.getInt(1), r.getInt(2)));
        }
    }

    /** JSON objects become bags; JSON arrays become array bags (SI_TOTAL and items "1".."n"). */
    private static Object toValue(Object v)
    {
        if (v instanceof JSONObject)
        {
            return toBag((JSONObject) v);
        }
        if (v instanceof JSONArray)
        {
            JSONArray a = (JSONArray) v;
            SDKPropertyBag bag = new SDKPropertyBag();
            bag.addItem("SI_TOTAL", Integer.valueOf(a.length()), 0);
            for (int i = 0; i < a.length(); i++)
            {
                bag.setProperty(Integer.valueOf(i + 1), toValue(a.get(i)));
            }
            return bag;
        }
        if (v instanceof java.math.BigDecimal)
        {
            return Double.valueOf(((java.math.BigDecimal) v).doubleValue());
        }
        if (v instanceof Long)
        {
            return Integer.valueOf(((Long) v).intValue());
        }
        return v == JSONObject.NULL ? null : v;
    }

    private static PropertyBag toBag(JSONObject o)
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        for (String key : o.keySet())
        {
            bag.setProperty(key, toValue(o.opt(key)));
        }
        return bag;
    }

    private void put(SDKPropertyBag bag, String table)
    {
        if (!bag.containsKey("SI_HIDDEN_OBJECT"))
        {
            bag.setProperty("SI_HIDDEN_OBJECT", Boolean.FALSE);
        }
        int id = bag.getInt("SI_ID");
        m_objects.put(Integer.valueOf(id), bag);
        m_tables.put(Integer.valueOf(id), table);
        String cuid = bag.getString("SI_CUID");
        if (cuid != null)
        {
            m_cuids.put(cuid, Integer.valueOf(id));
        }
        if (id >= m_nextID)
        {
            m_nextID = id + 1;
        }
    }

    public String getClusterName()
    {
        return m_clusterName;
    }

    public String getVersion()
    {
        return m_version;
    }

    /** The user object's ID when the name and password match the fixture, else -1. */
    public synchronized int checkLogon(String user, String password)
    {
        if (user == null)
        {
            return -1;
        }
        String expected = m_passwords.get(user.toLowerCase(Locale.ENGLISH));
        if (expected == null || !expected.equals(password))
        {
            return -1;
        }
        for (SDKPropertyBag bag : m_objects.values())
        {
            if ("User".equalsIgnoreCase(bag.getString("SI_KIND")) && user.equalsIgnoreCase(bag.getString("SI_NAME")))
            {
                return bag.getInt("SI_ID");
            }
        }
        return -1;
    }

    /** The stored bag (not a copy) of the object, or null. */
    public synchronized SDKPropertyBag getStored(int id)
    {
        return m_objects.get(Integer.valueOf(id));
    }

    public synchronized Integer idOfCUID(String cuid)
    {
        return m_cuids.get(cuid);
    }

    /** IDs of the objects held in any of the tables, in ID order. */
    public synchronized List<Integer> ids(List<String> tables)
    {
        List<Integer> l = new ArrayList<Integer>();
        for (Map.Entry<Integer, String> e : new TreeMap<Integer, String>(m_tables).entrySet())
        {
            if (tables.contains(e.getValue()))
            {
                l.add(e.getKey());
            }
        }
        return l;
    }

    /** The relationship object (a child of folder 46) with the name, or null. */
    public synchronized SDKPropertyBag relationObject(String name)
    {
        for (SDKPropertyBag bag : m_objects.values())
        {
            if (bag.getInt("SI_PARENTID") == RELATIONS_FOLDER && name.equalsIgnoreCase(bag.getString("SI_NAME")))
            {
                return bag;
            }
        }
        return null;
    }

    public synchronized List<Relation> relations()
    {
        return new ArrayList<Relation>(m_relations);
    }

    public synchronized int[] newIDs(int count)
    {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++)
        {
            ids[i] = m_nextID++;
        }
        return ids;
    }

    public synchronized String[] newCUIDs(int count)
    {
        String[] c = new String[count];
        for (int i = 0; i < count; i++)
        {
            StringBuilder sb = new StringBuilder("A");
            for (int k = 0; k < 22; k++)
            {
                sb.append(CUID_CHARS.charAt(m_random.nextInt(CUID_CHARS.length())));
            }
            c[i] = sb.toString();
        }
        return c;
    }

    /**
     * Stores a copy of the bag. A bag without SI_ID or SI_CUID gets new ones, written back into the given bag.
     * The object keeps its table; a new one goes where its parent is, else into CI_INFOOBJECTS.
     */
    public synchronized void store(SDKPropertyBag bag)
    {
        if (bag.getInt("SI_ID") <= 0)
        {
            bag.setProperty("SI_ID", Integer.valueOf(newIDs(1)[0]));
        }
        if (bag.getString("SI_CUID") == null)
        {
            bag.setProperty("SI_CUID", newCUIDs(1)[0]);
        }
        Integer id = Integer.valueOf(bag.getInt("SI_ID"));
        String table = m_tables.get(id);
        if (table == null)
        {
            table = m_tables.get(Integer.valueOf(bag.getInt("SI_PARENTID")));
        }
        bag.setProperty("SI_UPDATE_TS", new java.util.Date());
        put(bag.copy(), table == null ? TABLE_INFO : table);
    }

    public synchronized void delete(int id)
    {
        SDKPropertyBag bag = m_objects.remove(Integer.valueOf(id));
        m_tables.remove(Integer.valueOf(id));
        if (bag != null && bag.getString("SI_CUID") != null)
        {
            m_cuids.remove(bag.getString("SI_CUID"));
        }
        for (Iterator<Relation> it = m_relations.iterator(); it.hasNext();)
        {
            Relation r = it.next();
            if (r.m_parent == id || r.m_child == id)
            {
                it.remove();
            }
        }
    }

    /** The temporary folder that holds the stand-in file repository's files. */
    public synchronized File getFrsDir() throws SDKException
    {
        if (m_frsDir == null)
        {
            try
            {
                m_frsDir = Files.createTempDirectory("standin-frs").toFile();
                m_frsDir.deleteOnExit();
            }
            catch (IOException ex)
            {
                throw new SDKException.Unexpected(ex);
            }
        }
        return m_frsDir;
    }

    static String nameOf(Object id)
    {
        return IDHelper.idToName(id);
    }
}
