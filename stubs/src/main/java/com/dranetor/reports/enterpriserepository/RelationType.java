// Stand-in for the outside report library's relation kind (com.dranetor.reports.enterpriserepository.RelationType):
// towards the parents (dependees) or the children (dependents), to a depth.
package com.dranetor.reports.enterpriserepository;

public final class RelationType
{
    public enum Type
    {
        Parents, Children
    }

    private final Type m_type;
    private final int m_depth;
    private final boolean m_direct;

    public RelationType(Type type, int depth, boolean direct)
    {
        m_type = type;
        m_depth = depth;
        m_direct = direct;
    }

    public Type getType()
    {
        return m_type;
    }

    public int getDepth()
    {
        return m_depth;
    }

    public boolean isDirect()
    {
        return m_direct;
    }
}
