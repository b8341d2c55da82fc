// Stand-in for the outside commentary service's comment (package fixed by the callers' import):
// an author and a text, written to archives as JSON.
package com.sap.businessobjects.commentary.common.internal;

import org.json.JSONObject;

public class Comment
{
    private final String m_author;
    private final String m_text;

    public Comment(String author, String text)
    {
        m_author = author;
        m_text = text;
    }

    public JSONObject toJSON()
    {
        return new JSONObject().put("author", m_author).put("text", m_text);
    }
}
