// Stand-in for the outside SDK's access level of an object principal (com.dranetor.sdk.occa.infostore.IRole).
package com.dranetor.sdk.occa.infostore;

public interface IRole
{
    IRole NO_ACCESS = new Role(0);
    IRole VIEW = new Role(1);
    IRole SCHEDULE = new Role(2);
    IRole VIEW_ON_DEMAND = new Role(3);
    IRole FULL_CONTROL = new Role(4);
    IRole ADVANCED = new Role(5);

    int getID();

    /** The access levels above, compared by ID. */
    final class Role implements IRole, java.io.Serializable
    {
        private static final long serialVersionUID = 1L;

        private final int m_id;

        Role(int id)
        {
            m_id = id;
        }

        public int getID()
        {
            return m_id;
        }

        public boolean equals(Object o)
        {
            return o instanceof IRole && ((IRole) o).getID() == m_id;
        }

        public int hashCode()
        {
            return m_id;
        }
    }
}
