/*
 * Turns the Generator's object and element events into calls on an ImportObjectBuilder, which
 * produces an ImportObject for the destination system. Each startObject makes a fresh builder, so
 * the events must come in the order startObject, element and value events, then endObject.
 * generateImportObject runs the generation and returns the object built by the last endObject.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.Set;

public class L2LGenerator extends Generator {

    private final ImportOptions m_destOpts;

    private ImportObjectBuilder m_builder;

    private ImportObject m_result;

    private XSDManager m_destXsdMgr;

    public L2LGenerator(IEnterpriseSession session, IInfoStore infoStore, IInfoObject infoObject,
            XSDManager srcXsdMgr, XSDManager destXsdMgr, IDResolver resolver, Set dependencies, ExportOptions srcOpts,
            ImportOptions destOpts) throws XSDException {
        super(session, infoStore, infoObject, srcXsdMgr, resolver, dependencies, srcOpts);
        m_destXsdMgr = destXsdMgr;
        m_destOpts = destOpts;
    }

    protected void startObject(XSDType type) throws XSDException {
        // The major version of the XSD that declares the type selects which InfoObject schema
        // release to use, and the destination builder receives the same version.
        byte majorVersion = type.getDeclaringXSD().getVersion().getMajor();
        m_builder = new ImportObjectBuilder(m_destXsdMgr, m_destOpts, majorVersion);

        // Only specific types set a kind on the builder; the generic InfoObject type leaves it
        // unset.
        if (!type.getLocalName().equals("GenericInfoObject"))
            m_builder.setSpecificKind(type.getLocalName());

        // The root element is the InfoObject element of the InfoObjects type, looked up in the
        // source XSD manager's InfoObject plugin schema for that major version, and it starts with
        // empty attributes.
        m_builder.startElement(m_xsdMgr
                .getPluginXSD("InfoObject", m_xsdMgr.getBestOfRelease("InfoObject", majorVersion)).lookupTypeInfo(
                        "InfoObjects").getDeclaredElement("InfoObject"), type, new PropertyBag());
    }

    protected void startElement(XSDElement element, XSDType type, PropertyBag attributes) throws XSDException {
        // If no type is given, the element's declared type is used.
        m_builder.startElement(element, (type == null) ? element.getType() : type, attributes);
    }

    protected void endElement() throws XSDException {
        m_builder.endElement();
    }

    protected void setValue(Object value) throws XSDException {
        m_builder.setValue(value);
    }

    protected void endObject() throws XSDException
    {

        m_result = m_builder.endObject();

    }

    /**
     * Relies on the endObject callback to fill in m_result.
     */
    ImportObject generateImportObject() throws XSDException {
        generate();
        return m_result;
    }
}
