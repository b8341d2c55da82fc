// Stand-in for the repository server's object collection (IInfoObjects): a list bound to the store that made it.
package com.dranetor.standin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class InfoObjects extends ArrayList implements IInfoObjects
{
    private static final long serialVersionUID = 1L;

    private final InfoStore m_store;
    private int m_resultSize;

    public InfoObjects(InfoStore store)
    {
        m_store = store;
    }

    public IInfoObject add(IInfoObject obj)
    {
        if (obj instanceof PluginInfo)
        {
            try
            {
                return add(obj.getKind());
            }
            catch (SDKException e)
            {
                throw new IllegalArgumentException(e);
            }
        }
        super.add(obj);
        return obj;
    }

    public IInfoObject add(String kind) throws SDKException
    {
        IInfoObject obj = m_store.newObject(kind, this);
        super.add(obj);
        return obj;
    }

    /**
     * Flags 0: a copy of the object with the same identity (to change and commit in its place); other flags: a
     * new object of the same kind with a fresh ID and CUID.
     */
    public IInfoObject copy(IInfoObject obj, int flags) throws SDKException
    {
        IInfoObject copy;
        if (flags == 0)
        {
            SDKPropertyBag bag = ((SDKPropertyBag) obj.properties()).copy();
            copy = (IInfoObject) m_store.makeObject(bag, this, AbstractInfoObject.STATE_STORED);
        }
        else
        {
            copy = m_store.copyObject(obj, flags, this);
        }
        super.add(copy);
        return copy;
    }

    public int getResultSize()
    {
        return m_resultSize;
    }

    void setResultSize(int size)
    {
        m_resultSize = size;
    }
}
