// Stand-in for the outside SDK's commit modes (com.dranetor.sdk.occa.infostore.CommitMode): STRICT stops at the
// first failing object, LENIENT commits the others.
package com.dranetor.sdk.occa.infostore;

public final class CommitMode
{
    public static final CommitMode STRICT = new CommitMode("STRICT");
    public static final CommitMode LENIENT = new CommitMode("LENIENT");

    private final String m_name;

    private CommitMode(String name)
    {
        m_name = name;
    }

    public String toString()
    {
        return m_name;
    }
}
