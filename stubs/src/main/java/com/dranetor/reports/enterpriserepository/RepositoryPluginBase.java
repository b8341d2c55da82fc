// Stand-in for the outside report library's plug-in base (com.dranetor.reports.enterpriserepository.RepositoryPluginBase):
// reads and writes the values, property containers and files (in the file store) of the repository object behind it.
// The object's title is its name, SI_AUTHOR its author, SI_DESCRIPTION its description.
package com.dranetor.reports.enterpriserepository;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.standin.StoredFiles;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class RepositoryPluginBase<T> implements IRepositoryPlugin<T>
{
    protected T internalObject;

    private final IRepositoryPluginController<T> m_controller;
    private IInfoObject m_object;

    protected RepositoryPluginBase(IRepositoryPluginController controller)
    {
        m_controller = controller;
    }

    /** Binds the plug-in to its repository object (done by the controller). */
    public void attach(IInfoObject object)
    {
        m_object = object;
    }

    public IInfoObject getInfoObject()
    {
        return m_object;
    }

    public IRepositoryPluginController<T> getController()
    {
        return m_controller;
    }

    private static EnterpriseException failure(String what, Exception cause)
    {
        return new EnterpriseException("CRC00000161", what, EnterpriseRepositoryResources.getFactory(), "RepositoryAccessFailed", cause);
    }

    public int getID()
    {
        return m_object.getID();
    }

    public String getCUID() throws EnterpriseException
    {
        try
        {
            return m_object.getCUID();
        }
        catch (SDKException e)
        {
            throw failure("No CUID", e);
        }
    }

    public String getObjectName()
    {
        return m_object.getTitle();
    }

    public void setObjectName(String name)
    {
        m_object.setTitle(name);
    }

    public String getAuthorName()
    {
        return m_object.properties().getString("SI_AUTHOR");
    }

    public void setAuthorName(String name)
    {
        m_object.properties().setProperty("SI_AUTHOR", name == null ? "" : name);
    }

    public String getDescription()
    {
        return m_object.properties().getString("SI_DESCRIPTION");
    }

    public void setDescription(String description)
    {
        m_object.properties().setProperty("SI_DESCRIPTION", description == null ? "" : description);
    }

    public T getInternalObject() throws EnterpriseException
    {
        if (internalObject == null)
            throw new EnterpriseException("CRC00000162", "The repository object holds no report object",
                EnterpriseRepositoryResources.getFactory(), "NoInternalObject");
        return internalObject;
    }

    public void setInternalObject(T object)
    {
        internalObject = object;
    }

    public void load() throws EnterpriseException
    {
    }

    public void save() throws EnterpriseException
    {
    }

    private static Object checked(Object value, boolean required, Class<?> type, Object id) throws EnterpriseException
    {
        if (value == null)
        {
            if (required)
                throw new EnterpriseException("CRC00000163", "Missing property " + id, EnterpriseRepositoryResources.getFactory(),
                    "PropertyNotFound");
            return null;
        }
        if (!type.isInstance(value))
            throw new EnterpriseException("CRC00000164", "Property " + id + " is not a " + type.getSimpleName(),
                EnterpriseRepositoryResources.getFactory(), "PropertyTypeMismatch");
        return value;
    }

    protected Object getPropertyValue(Object id, boolean required, Class<?> type) throws EnterpriseException
    {
        IProperty p = m_object.properties().getProperty(id);
        return checked(p == null ? null : p.getValue(), required, type, id);
    }

    /** A value inside a property container; the two flags after required are kept for callers and not used. */
    protected Object getPropertyValueFromProperties(Object id, Object containerID, boolean required, boolean flag1, boolean flag2,
        Class<?> type) throws EnterpriseException
    {
        IProperties container = m_object.properties().getProperties(containerID);
        IProperty p = container == null ? null : container.getProperty(id);
        return checked(p == null ? null : p.getValue(), required, type, id);
    }

    protected void addPropertyValue(Object id, Object value)
    {
        m_object.properties().setProperty(id, value);
    }

    protected void addPropertyValueToProperties(Object id, Object containerID, boolean create, Object value) throws EnterpriseException
    {
        IProperties container = m_object.properties().getProperties(containerID, create);
        if (container == null)
            throw new EnterpriseException("CRC00000163", "Missing property " + containerID, EnterpriseRepositoryResources.getFactory(),
                "PropertyNotFound");
        container.setProperty(id, value);
    }

    private StoredFiles files() throws EnterpriseException
    {
        IFiles files;
        try
        {
            files = m_object.getFiles();
        }
        catch (SDKException e)
        {
            throw failure("The object has no file store", e);
        }
        if (!(files instanceof StoredFiles))
            throw failure("The object has no file store", null);
        return (StoredFiles) files;
    }

    protected byte[] getPropertyFile(int index, boolean required) throws EnterpriseException
    {
        StoredFiles files = files();
        if (index >= files.size())
        {
            if (required)
                throw failure("No file " + index, null);
            return null;
        }
        try
        {
            return Files.readAllBytes(files.getLocalFile(index).toPath());
        }
        catch (IOException | SDKException e)
        {
            throw failure("The file cannot be read", e);
        }
    }

    /** Stores the bytes as the file at the index; -1 adds a new last file. */
    protected void addPropertyFile(int index, byte[] data) throws EnterpriseException
    {
        StoredFiles files = files();
        try
        {
            File tmp = File.createTempFile("object", ".xml");
            Files.write(tmp.toPath(), data);
            files.replace(index < 0 ? files.size() : index, tmp);
            tmp.delete();
        }
        catch (IOException | SDKException e)
        {
            throw failure("The file cannot be stored", e);
        }
    }
}
