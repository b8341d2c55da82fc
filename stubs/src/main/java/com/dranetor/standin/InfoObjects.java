// Stand-in for the repository server's object collection (IInfoObjects): a list bound to the store that made it.
package com.dranetor.standin;

import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;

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
        super.add(obj);
        return obj;
    }

    public IInfoObject add(String kind) throws SDKException
    {
        IInfoObject obj = m_store.newObject(kind, this);
        super.add(obj);
        return obj;
    }

    public IInfoObject copy(IInfoObject source, int flags) throws SDKException
    {
        IInfoObject obj = m_store.copyObject(source, flags, this);
        super.add(obj);
        return obj;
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
