// Stand-in for the outside report SDK's custom function (com.dranetor.sdk.occa.report.data.CustomFunction): named formula
// text, with its repository link.
package com.dranetor.sdk.occa.report.data;

import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal;
import com.dranetor.sdk.occa.report.lib.XMLClone;
import com.dranetor.xml.serialization.IXMLSerializable;

public class CustomFunction implements ICustomFunction, IRepositoryObjectInternal, IXMLSerializable, IClone
{
    private String m_name = "";
    private String m_text = "";
    private String m_linkedURI = "";

    public String getName() { return m_name; }
    public void setName(String name) { m_name = name; }
    public String getText() { return m_text; }
    public void setText(String text) { m_text = text; }
    public String getLinkedURI() { return m_linkedURI; }
    public void setLinkedURI(String uri) { m_linkedURI = uri; }

    public Object clone(boolean deep)
    {
        return XMLClone.copy(this);
    }
}
