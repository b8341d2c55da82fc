// Stand-in for the repackaged CORBA API (com.dranetor.thirdparty.org.omg.CORBA.TypeCode): kind, repository id,
// name and, for an alias, the aliased type.
package com.dranetor.thirdparty.org.omg.CORBA;

public class TypeCode
{
    private final TCKind m_kind;
    private final String m_id;
    private final String m_name;
    private final TypeCode m_content;

    TypeCode(TCKind kind, String id, String name, TypeCode content)
    {
        m_kind = kind;
        m_id = id;
        m_name = name;
        m_content = content;
    }

    public TCKind kind()
    {
        return m_kind;
    }

    /**
     * A primitive code gives the empty string here; a real TypeCode.id() throws BadKind for it.
     */
    public String id()
    {
        return m_id;
    }

    public String name()
    {
        return m_name;
    }

    public boolean equivalent(TypeCode other)
    {
        if (other == null)
            return false;
        TypeCode a = this, b = other;
        while (a.m_kind == TCKind.tk_alias)
            a = a.m_content;
        while (b.m_kind == TCKind.tk_alias)
            b = b.m_content;
        return a.m_kind == b.m_kind && a.m_id.equals(b.m_id);
    }
}
