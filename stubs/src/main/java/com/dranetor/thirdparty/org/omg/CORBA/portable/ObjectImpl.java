// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.ObjectImpl): the base
// of stubs; every call goes to the delegate.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;

/**
 * Keeps only the delegate calls the loopback ORB uses; a real ObjectImpl also has _hash,
 * _duplicate, _non_existent and more.
 */
public abstract class ObjectImpl implements com.dranetor.thirdparty.org.omg.CORBA.Object
{
    private transient Delegate m_delegate;

    public abstract String[] _ids();

    public Delegate _get_delegate()
    {
        if (m_delegate == null)
            throw new BAD_OPERATION("no delegate");
        return m_delegate;
    }

    public void _set_delegate(Delegate delegate)
    {
        m_delegate = delegate;
    }

    public boolean _is_a(String repositoryId)
    {
        return _get_delegate().is_a(this, repositoryId);
    }

    public OutputStream _request(String operation, boolean responseExpected)
    {
        return _get_delegate().request(this, operation, responseExpected);
    }

    public InputStream _invoke(OutputStream request) throws ApplicationException, RemarshalException
    {
        return _get_delegate().invoke(this, request);
    }

    public void _releaseReply(InputStream reply)
    {
        if (m_delegate != null)
            m_delegate.releaseReply(this, reply);
    }
}
