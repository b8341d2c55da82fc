// Stand-in for the repository server's paged query (ICMSQuery): pages of PAGE_SIZE objects over one query text.
package com.dranetor.standin;

import com.dranetor.sdk.occa.infostore.ICMSQuery;

public class CMSQuery implements ICMSQuery
{
    public static final int PAGE_SIZE = 500;

    private final String m_query;
    private final int m_total;
    private int m_page;

    CMSQuery(String query, int total)
    {
        m_query = query;
        m_total = total;
    }

    public void setCurrentPageNumber(int page)
    {
        m_page = page;
    }

    /** True while objects remain after the current page. */
    public boolean hasNextPage()
    {
        return m_page * PAGE_SIZE < m_total;
    }

    public void nextPage()
    {
        m_page++;
    }

    String getQuery()
    {
        return m_query;
    }

    /** Index of the first object of the current page (pages count from 1). */
    int getFirstIndex()
    {
        return Math.max(0, m_page - 1) * PAGE_SIZE;
    }
}
