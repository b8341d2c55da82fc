// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.portable.ApplicationException):
// a user exception reply, with its repository id and the stream that holds it.
package com.dranetor.thirdparty.org.omg.CORBA.portable;

public class ApplicationException extends Exception
{
    private static final long serialVersionUID = 1L;

    private final String m_id;
    private final transient InputStream m_in;

    public ApplicationException(String id, InputStream in)
    {
        super(id);
        m_id = id;
        m_in = in;
    }

    public String getId()
    {
        return m_id;
    }

    public InputStream getInputStream()
    {
        return m_in;
    }
}
