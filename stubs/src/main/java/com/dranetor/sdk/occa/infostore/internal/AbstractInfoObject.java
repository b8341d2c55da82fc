// Stand-in for the outside SDK's plugin base class (com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject):
// an info object over its property bag. Plugins extend it; the stand-in store fills the bag, then calls initialize.
package com.dranetor.sdk.occa.infostore.internal;

import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.standin.InfoStore;
import com.dranetor.standin.StoredFiles;

import java.util.Date;
import java.util.Locale;

public abstract class AbstractInfoObject implements IInfoObject, IInternalInfoObject, IPersistInfoObject, java.io.Serializable
{
    /** initialize state of an object read from the store. */
    public static final short STATE_STORED = 0;
    /** initialize state of an object made by IInfoObjects.add(kind). */
    public static final short STATE_NEW = 1;
    /** Event raised on each object just before a commit writes it. */
    public static final int EVENT_COMMIT = 2;

    private transient SDKPropertyBag m_props = new SDKPropertyBag();
    private ISecuritySession m_session;
    private transient IInfoObjects m_context;
    private transient InfoStore m_store;
    private boolean m_new;
    private transient IFiles m_files;

    protected AbstractInfoObject()
    {
    }

    /** Stand-in plumbing: the store hands the object its bag and itself before initialize. */
    public final void attach(SDKPropertyBag props, InfoStore store)
    {
        m_props = props;
        m_store = store;
    }

    public void initialize(ISecuritySession session, IInfoObjects context, ObjectID_Ex objectID, short state) throws SDKException
    {
        m_session = session;
        m_context = context;
        m_new = state == STATE_NEW;
        if (objectID != null)
        {
            m_props.setProperty("SI_ID", Integer.valueOf(objectID.id));
            if (objectID.uid != null)
            {
                m_props.setProperty("SI_CUID", objectID.uid);
            }
        }
    }

    /**
     * Makes this new object a copy of the source: the source's properties, with the new ID and CUID.
     */
    public void copy(ISecuritySession session, IInfoObjects context, ObjectID_Ex objectID, IInfoObject source, int flags) throws SDKException
    {
        SDKPropertyBag props = ((SDKPropertyBag) source.properties()).copy();
        props.removeLocal("SI_FILES");
        m_props = props;
        initialize(session, context, objectID, STATE_NEW);
    }

    /**
     * The listener for an event of this object; none by default. Plugins chain theirs in front of it.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(int eventID)
    {
        return null;
    }

    public SDKPropertyBag properties()
    {
        return m_props;
    }

    /** The property, or null when the object has none of that ID (plugins test for null). */
    public IProperty getProperty(Object id)
    {
        return m_props.getProperty(id);
    }

    public void setProperty(Object id, Object value)
    {
        m_props.setProperty(id, value);
    }

    public boolean isNew()
    {
        return m_new;
    }

    /** Marks the object as stored once a commit wrote it. */
    public void setNew(boolean isNew)
    {
        m_new = isNew;
    }

    public ISecuritySession getSession()
    {
        return m_session;
    }

    public IInfoObjects getContext()
    {
        return m_context;
    }

    public InfoStore getInfoStore()
    {
        return m_store;
    }

    public int getID()
    {
        return m_props.getInt("SI_ID");
    }

    public String getCUID() throws SDKException
    {
        return m_props.getString("SI_CUID");
    }

    public String getKind()
    {
        return m_props.getString("SI_KIND");
    }

    public String getSpecificKind()
    {
        String s = m_props.getString("SI_SPECIFIC_KIND");
        return s == null ? getKind() : s;
    }

    public String getProgID()
    {
        return m_props.getString("SI_PROGID");
    }

    public String getTitle()
    {
        return m_props.getString("SI_NAME");
    }

    public String getTitle(Locale locale) throws SDKException
    {
        String s = multilingual("SI_ML_NAME", locale);
        return s == null ? getTitle() : s;
    }

    public void setTitle(String title)
    {
        m_props.setProperty("SI_NAME", title);
    }

    public String getDescription()
    {
        return m_props.getString("SI_DESCRIPTION");
    }

    public String getDescription(Locale locale) throws SDKException
    {
        String s = multilingual("SI_ML_DESCRIPTION", locale);
        return s == null ? getDescription() : s;
    }

    /** The text for the locale (or its language) from a multilingual bag keyed by locale name. */
    private String multilingual(String name, Locale locale)
    {
        PropertyBag ml = m_props.getPropertyBag(name);
        if (ml == null || locale == null)
        {
            return null;
        }
        String s = ml.getString(locale.toString());
        return s != null ? s : ml.getString(locale.getLanguage());
    }

    public int getParentID()
    {
        return m_props.getInt("SI_PARENTID");
    }

    public void setParentID(int id)
    {
        m_props.setProperty("SI_PARENTID", Integer.valueOf(id));
    }

    public String getParentCUID()
    {
        return m_props.getString("SI_PARENT_CUID");
    }

    public String getOwner()
    {
        return m_props.getString("SI_OWNER");
    }

    public Date getUpdateTimeStamp()
    {
        return m_props.getDate("SI_UPDATE_TS");
    }

    public boolean isInstance()
    {
        return m_props.getBoolean("SI_INSTANCE");
    }

    public void setCommitLevel(int level)
    {
        m_props.setProperty("SI_COMMIT_LEVEL", Integer.valueOf(level));
    }

    public IFiles getFiles()
    {
        if (m_files == null)
        {
            m_files = new StoredFiles(this);
        }
        return m_files;
    }

    public void save() throws SDKException
    {
        m_store.commitOne(this);
    }

    public void deleteNow() throws SDKException
    {
        m_store.deleteOne(this);
    }

    public String toString()
    {
        Property id = m_props.getItem("SI_ID");
        return getClass().getSimpleName() + "[" + (id == null ? "new" : id.getValue()) + " " + getTitle() + "]";
    }

    // For the archives (biar): processing, scheduling and security parts, files per locale, the wire form.

    public com.dranetor.sdk.occa.infostore.IProcessingInfo getProcessingInfo()
    {
        final PropertyBag part = m_props.getPropertyBag("SI_PROCESSINFO");
        if (part == null)
        {
            return null;
        }
        return new com.dranetor.sdk.occa.infostore.IProcessingInfo()
        {
            public com.dranetor.sdk.properties.IProperties properties()
            {
                return (com.dranetor.sdk.properties.IProperties) part;
            }
        };
    }

    public com.dranetor.sdk.occa.infostore.ISchedulingInfo getSchedulingInfo()
    {
        final PropertyBag part = m_props.getPropertyBag("SI_SCHEDULEINFO");
        if (part == null)
        {
            return null;
        }
        return new com.dranetor.sdk.occa.infostore.ISchedulingInfo()
        {
            public com.dranetor.sdk.properties.IProperties properties()
            {
                return (com.dranetor.sdk.properties.IProperties) part;
            }

            public int getStatus()
            {
                return part.getInt("SI_SCHEDULE_STATUS");
            }

            public void setRightNow(boolean rightNow)
            {
                part.setProperty("SI_RUN_NOW", Boolean.valueOf(rightNow));
            }

            public void setType(int type)
            {
                part.setProperty("SI_SCHEDULE_TYPE", Integer.valueOf(type));
            }
        };
    }

    public com.dranetor.sdk.occa.infostore.ISecurityInfo getSecurityInfo()
    {
        return new com.dranetor.standin.security.ObjectSecurity(this);
    }

    public com.dranetor.sdk.occa.infostore.ISecurityInfo2 getSecurityInfo2()
    {
        return new com.dranetor.standin.security.ObjectSecurity(this);
    }

    public IFiles getFiles(Locale locale, LocaleOption option)
    {
        return getFiles();
    }

    public IFiles getSourceFiles(LocaleOption option)
    {
        return getFiles();
    }

    public java.util.List<Locale> getFileLocales()
    {
        return new java.util.ArrayList<Locale>();
    }

    public void removeFiles(Locale locale)
    {
    }

    public void removeSourceFiles()
    {
    }

    public boolean isFlagSet(int flag)
    {
        return (m_props.getInt("SI_FLAGS") & flag) != 0;
    }

    public boolean isMultilingualFiles()
    {
        return false;
    }

    public void setSecuritySurrogate(int id)
    {
        m_props.setProperty("SI_SECURITY_SURROGATE", Integer.valueOf(id));
    }

    /** The whole object: its bag without the processing and scheduling parts, and those parts. */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3 pack(boolean changesOnly, boolean all)
    {
        return pack(0, 0, 0, 0);
    }

    /**
     * With a non-zero mask only the properties whose flags, masked, equal the given flags are packed, and
     * the processing and scheduling parts are left out.
     */
    public com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3 pack(int mask, int flags, int processingMask, int processingFlags)
    {
        PropertyBag main = new PropertyBag();
        java.util.Iterator<Property> it = m_props.allIterator();
        while (it.hasNext())
        {
            Property p = it.next();
            String name = com.dranetor.celib.properties.IDHelper.idToName(p.getID());
            if ("SI_PROCESSINFO".equals(name) || "SI_SCHEDULEINFO".equals(name))
            {
                continue;
            }
            if (mask == 0 || (p.getFlags() & mask) == flags)
            {
                main.addItem(p.getID(), p.getValue(), p.getFlags());
            }
        }
        com.dranetor.enterprise.ocaframework.WireOb3Packer packer = new com.dranetor.enterprise.ocaframework.WireOb3Packer();
        com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3 wire = new com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3();
        wire.propBag = packer.pack(main, 0, 0, true).toCharArray();
        if (mask == 0)
        {
            PropertyBag processing = m_props.getPropertyBag("SI_PROCESSINFO");
            PropertyBag scheduling = m_props.getPropertyBag("SI_SCHEDULEINFO");
            wire.processingInfo = processing == null ? null : packer.pack(processing, 0, 0, true).toCharArray();
            wire.scheduleInfo = scheduling == null ? null : packer.pack(scheduling, 0, 0, true).toCharArray();
        }
        return wire;
    }

    /** The bag is written property by property (name, flags, value; sub-bags nested), since bags are not serializable. */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
    {
        out.defaultWriteObject();
        writeBag(m_props, out);
    }

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
    {
        in.defaultReadObject();
        m_props = readBag(in);
    }

    private static void writeBag(PropertyBag bag, java.io.ObjectOutputStream out) throws java.io.IOException
    {
        out.writeInt(bag.size());
        java.util.Iterator<Property> it = bag.allIterator();
        while (it.hasNext())
        {
            Property p = it.next();
            out.writeObject(com.dranetor.celib.properties.IDHelper.idToName(p.getID()));
            out.writeInt(p.getFlags());
            Object value = p.getValue();
            out.writeBoolean(value instanceof PropertyBag);
            if (value instanceof PropertyBag)
            {
                writeBag((PropertyBag) value, out);
            }
            else
            {
                out.writeObject(value);
            }
        }
    }

    private static SDKPropertyBag readBag(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
    {
        SDKPropertyBag bag = new SDKPropertyBag();
        for (int n = in.readInt(); n > 0; n--)
        {
            String name = (String) in.readObject();
            int flags = in.readInt();
            Object value = in.readBoolean() ? readBag(in) : in.readObject();
            bag.addItem(com.dranetor.celib.properties.IDHelper.nameToID(name), value, flags);
        }
        return bag;
    }
}
