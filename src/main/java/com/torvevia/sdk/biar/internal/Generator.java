package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.multilingual.fallback.LocaleConversion;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.rel.RelationshipManager;
import com.dranetor.celib.properties.IBagUnpacker;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.info_wire_ob3;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IDestination;
import com.dranetor.sdk.occa.infostore.IDestinationPlugin;
import com.dranetor.sdk.occa.infostore.IExplicitLimit;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRole;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISchedulingInfo;
import com.dranetor.sdk.occa.infostore.ISecurityLimit;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IPersistInfoObject;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.security.IUserInfo;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Base class that walks an InfoObject's property bags against its plugin XSD metadata and emits
 * elements through the abstract start/end/setValue callbacks. Every property it writes is removed
 * from its bag, so whatever remains afterwards is what no metadata element claimed.
 */
abstract class Generator
{
    /**
     * The logger is registered under the XMLGenerator category, so this class's messages are
     * grouped with that generator's output.
     */
    private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.biar.internal.XMLGenerator");

    private static final String DEST_SCHEDULE_OPTIONS = "DestinationScheduleOptions";

    private static final String WEBI = "Webi";

    private static final String FORMAT = "Format";

    // Properties that should be exported even when the InfoObject is a read-only reference:

    private static final ArrayList<Integer> BASE_PROPS = new ArrayList<Integer>()
    {
        private static final long serialVersionUID = 1L;
        {
            add(PropertyIDs.SI_CUID);
            add(PropertyIDs.SI_PARENT_CUID);
            add(PropertyIDs.SI_NAME);
        }
    };

    /**
     * Shared by all instances, because the field is static.
     */
    private static DynamicCaller m_dynamicCaller = new DynamicCaller();

    PropertyBag getInfoObjectBag()
    {
        return m_infoObjectPropBag;
    }

    PropertyBag getProcessingBag()
    {
        return m_processingPropBag;
    }

    // the export options
    protected final ExportOptions m_options;
    // the xsd metadata manager
    protected final XSDManager m_xsdMgr;

    // the CMS session
    private final IEnterpriseSession m_session;
    // the CMS infostore
    private final IInfoStore m_infoStore;
    // the object we are exporting
    private final IInfoObject m_infoObject;
    // the set in which to store dependent objects
    private final Set<String> m_dependencies;
    // the ID to CUID resolver
    private final IDResolver m_resolver;
    // the relationship manager
    private final RelationshipManager m_relMgr;
    // bag containing all the properties of the IInfoObject
    private PropertyBag m_infoObjectPropBag;
    // bag containing all the processing info properties of the IInfoObject, if
    // it has processing info
    private PropertyBag m_processingPropBag;

    // major version of the XSD that declares the exported type; set in generate()
    private byte m_majorVersion;

    /**
     * Generator
     * 
     * @param session IEnterpriseSession
     * @param infoStore IInfoStore
     * @param infoObject IInfoObject
     * @param xsdMgr XSDManager
     * @param resolver IDResolver
     * @param dependencies Set
     * @param options ExportOptions
     * @throws XSDException
     */
    Generator(IEnterpriseSession session, IInfoStore infoStore, IInfoObject infoObject, XSDManager xsdMgr,
        IDResolver resolver, Set<String> dependencies, ExportOptions options) throws XSDException
    {
        // The constructor resolves the object's own ID to its CUID straight away. References to
        // the object itself then never show up as unresolved.
        m_session = session;
        m_infoStore = infoStore;
        m_infoObject = infoObject;
        m_xsdMgr = xsdMgr;
        m_dependencies = dependencies;
        m_options = options;
        m_resolver = resolver;

        try
        {
            // Immediately resolve this object, since we know it's existing.
            //
            m_resolver.resolveID(infoObject.getID(), infoObject.getCUID());
        }
        catch (SDKException sdke)
        {
            throw new com.torvevia.sdk.biar.exception.XSDException.CESDKException(sdke);
        }

        // Built after the resolver call, so an SDKException in that call stops construction before
        // the relationship manager exists.
        m_relMgr = new RelationshipManager(m_session);
    }

    /**
     * generate
     * 
     * @throws XSDException
     */
    void generate() throws XSDException
    {
        // Uses the plugin type that matches the object's kind, falling back to a generic type.
        // Custom properties are always processed on this path.
        generate(getPluginMetaData(m_infoObject), true);
    }

    /**
     * generate
     * 
     * @param objMetaDataInfo XSDType
     * @param processCustomProps boolean
     * @throws XSDException
     */
    void generate(XSDType objMetaDataInfo, boolean processCustomProps) throws XSDException
    {
        try
        {
            // Only types derived from the InfoObject type can be generated; getting this wrong is
            // caught here as an assertion, not an exception.
            LOG.assertTrue(objMetaDataInfo.isDerivedFrom(XSDType.INFOOBJECT_ID));

            // A null properties collection leaves the object treated as writable, so it is packed
            // in full.
            boolean isReadOnly = false;
            IProperties props = m_infoObject.properties();
            if (props != null)
            {
                isReadOnly = props.getBoolean(PropertyIDs.SI_READ_ONLY);
            }

            // Mirror this InfoObject and its processing directly as properties
            // (this is such that the metadata matches the properties)
            //
            serializeFromInfoObjectProperties(isReadOnly);

            // now create the xml based off of the metadata and the value in the
            // props
            //
            m_majorVersion = objMetaDataInfo.getDeclaringXSD().getVersion().getMajor();

            // The security format depends on the schema major version: versions below 3 use object
            // principals, and 3 and above use explicit principals. m_majorVersion must be set
            // before this branch, and before any right or limit enum lookup.
            if (m_majorVersion < XSDVersion.TITAN_MAJOR_VERSION)
            {
                // Older schema versions use the object principal security format.
                //
                convertSecurityInfo(m_infoObjectPropBag);
            }
            else
            {

                // Newer schema versions use the explicit principal security format.
                //
                convertSecurityInfo2(m_infoObjectPropBag);
            }

            // set the si_name here if its not there...as might be the case if
            // its a "favorite" style ImpObj item.
            if (m_infoObjectPropBag.getItem(PropertyIDs.SI_NAME) == null)
            {
                m_infoObjectPropBag.setProperty(PropertyIDs.SI_NAME, m_infoObject.getTitle());
            }

            // All bag rewriting (packing, security, SI_NAME) has to finish before the object
            // starts, because elements are emitted straight from the bags from here on.
            startObject(objMetaDataInfo);

            XSDElement customPropsElem = null;

            // Are we doing a regular export?
            //
            if (!m_options.isExportAsCustom())
            {
                // Convert the files collections of the info object and of the
                // processing info to match the plugin XSD.
                //
                convertFiles();
                // The files collections are rewritten before ID preprocessing and element
                // generation, so the metadata walk sees them in the XSD shape and not in the wire
                // shape.
                convertProcessingFiles();

                // Collect the IDs referenced by ID properties (e.g. InstanceID, ParentID)
                // so that they can be resolved into CUIDs.
                //
                preprocessIdProperties(objMetaDataInfo);

                // With a filter, only elements whose property name is in the set are generated.
                // Elements without a property name (placeholders and custom props) are never
                // filtered here.
                Set<String> filter = m_options.getNormalizedExportFilter();
                Iterator<XSDElement> itr = objMetaDataInfo.getElementIterator();

                while (itr.hasNext())
                {
                    // The cast is redundant with the generic iterator but harmless.
                    XSDElement propMetaDataInfo = itr.next();

                    String propName = propMetaDataInfo.getPropertyName();
                    if (propName != null)
                    {
                        if (filter != null)
                        {
                            if (!filter.contains(propName))
                            {
                                continue;
                            }
                        }

                        // The path bag is rewritten lazily, only when the schema actually declares
                        // a path element. convertPath is a no-op once SI_PATH has already been
                        // converted to the new shape only if SI_NUM_FOLDERS is absent, so it
                        // assumes a single path element.
                        if (propMetaDataInfo.getType().isDerivedFrom(XSDType.PATH_ID))
                        {
                            convertPath();
                        }

                        // let's see what bag this prop is in ... the main
                        // info object property bag, or the processing bag,
                        // as declared by the element's processing attribute.
                        if (isProcessingPropertyFromAttribute(propMetaDataInfo))
                        {
                            generateInfo(propMetaDataInfo, m_processingPropBag, m_infoObject);
                        }
                        else
                        {
                            generateInfo(propMetaDataInfo, m_infoObjectPropBag, m_infoObject);
                        }
                    }
                    // Is this the custom props element?
                    //
                    else if (customPropsElem == null
                        && propMetaDataInfo.getType().isDerivedFrom(XSDType.CUSTOM_PROPERTIES_ID))
                    {
                        customPropsElem = propMetaDataInfo;
                    }
                    else
                    // It's not a property, and it's not the custom properties
                    // element. It has to be a container tag
                    // and can really be placeholder
                    {
                        generatePlaceholderContainerTag(propMetaDataInfo, m_infoObjectPropBag, m_processingPropBag,
                            m_infoObject);
                    }
                }
            }
            else
            {
                // This is a custom export.
                //
                Iterator<XSDElement> itr = objMetaDataInfo.getElementIterator();

                // In custom export no regular element is generated, so every property stays in the
                // bags and ends up under the custom-properties element.
                while (itr.hasNext())
                {
                    XSDElement propMetaDataInfo = itr.next();
                    if (propMetaDataInfo.getType().isDerivedFrom(XSDType.CUSTOM_PROPERTIES_ID))
                    {
                        customPropsElem = propMetaDataInfo;
                    }
                }
            }

            // Was there a custom properties placeholder-element within the root
            // metadata?
            //
            if (processCustomProps && customPropsElem != null)
            {
                generateCustomProperties(customPropsElem, m_infoObjectPropBag, m_processingPropBag);
            }

            endObject();
        }
        catch (IOException e)
        {
            // IOException is the only checked exception wrapped here; XSDExceptions propagate
            // unchanged.
            throw new XSDException.InputOutputException(e);
        }
    }

    private XSDType getPluginMetaData(IInfoObject obj) throws XSDException
    {
        try
        {
            // The specific kind is tried first and the general kind is the fallback.
            return getPluginMetaData(obj.getSpecificKind(), obj.getKind());
        }
        catch (SDKException sdke)
        {
            throw new XSDException.CESDKException(sdke);
        }
    }

    // Packs the info object (or only its base properties, for a stub) and unpacks
    // the result into the property bags used for the export.
    private void serializeFromInfoObjectProperties(boolean stub)
    {
        // For a stub (read-only object), only the base properties (CUID, parent CUID, name) are
        // packed. The processing and scheduling info are left out entirely.
        info_wire_ob3 wireObj;

        if (stub)
        {
            PropertyBag props = (PropertyBag) m_infoObject.properties();
            // Pending changes are cleared first, so the only packed properties are the ones
            // flagged just below.
            props.cleanupChanges();

            // Set base props
            Iterator<Property> iter = InfoObjectHelper.getAllIterator(props);
            while (iter.hasNext())
            {
                Property prop = iter.next();
                // Property IDs are compared as boxed Integers through ArrayList.contains, which
                // uses equals, so boxing does not affect the match.
                if (BASE_PROPS.contains(prop.getID()))
                {
                    // Flag the base properties so they are packed
                    prop.setFlag(0x20000000);
                }
            }
            // Prepare information for persistance
            wireObj = ((IPersistInfoObject) m_infoObject).pack(0x20000000, 0x02000000, 0x20000000, 0x0);
        }
        else
        {
            // Full pack of the object, including processing and scheduling data, for a writable
            // object.
            wireObj = ((IPersistInfoObject) m_infoObject).pack(false, true);

        }

        // For a stub, m_processingPropBag stays null. Every consumer has to allow for that.
        m_infoObjectPropBag = unpackPropertyBagURL(wireObj.propBag);
        if (!stub)
        {
            IProcessingInfo processInfo = m_infoObject.getProcessingInfo();

            if (processInfo != null)
            {
                // The processing bag is only unpacked when the processing info has at least one
                // property. An empty processing info leaves the bag null.
                if (processInfo.properties().size() > 0)
                {
                    m_processingPropBag = unpackPropertyBagURL(wireObj.processingInfo);
                }
            }

            ISchedulingInfo scheduleInfo = m_infoObject.getSchedulingInfo();

            if (scheduleInfo != null)
            {
                PropertyBag schedulingPropBag = unpackPropertyBagURL(wireObj.scheduleInfo);
                // The scheduling info is nested into the main bag as a sub-bag, so the metadata
                // can address it like any other container property.
                m_infoObjectPropBag.setProperty(InfoObjectPropertyList.schedulingInfo_i, schedulingPropBag);
            }
        }
    }

    /**
     * Returns null for a null wire buffer, so callers get null instead of an empty bag.
     */
    private PropertyBag unpackPropertyBagURL(char[] propBagURL)
    {
        if (propBagURL == null)
        {
            return null;
        }

        IBagUnpacker unpacker = new WireOb3Unpacker();
        unpacker.initialize(propBagURL);
        PropertyBag propBag = new PropertyBag();
        propBag.unpack(unpacker);
        return propBag;
    }

    // this method is necessary because the & stands for 2 things:
    // custom relation or folder. So, to determine whether the info object
    // is a custom relation (vs. folder), choose a property off of it and
    // try and convert that property name back into a cmsdb name.
    // if conversion is possible then its a custom relation.
    private boolean isCustomRelation(PropertyBag propBag)
    {
        // Scans for the first property whose name contains a number; only that one property
        // decides the result.
        Property sampleEdge = null;
        Iterator<Property> iter = InfoObjectHelper.getAllIterator(propBag);
        // choose any property off of the bag and see if it is possible to
        // convert it into a nameID
        // if it is, we're fine.
        while (iter.hasNext() && sampleEdge == null)
        {
            Property prop = iter.next();
            String name = IDHelper.idToName(prop.getID());
            if (XSDGenerator.containsNumber(name))
            {
                sampleEdge = prop;
            }
        }

        if (sampleEdge != null)
        {
            // For a container edge, it counts as a relation only when the edge bag has an id
            // entry.
            if (sampleEdge.isContainer())
            {
                PropertyBag bag = sampleEdge.getPropertyBag();
                Property idProp = bag.getItem(InfoObjectPropertyList.id_i);

                if (idProp == null)
                {
                    return false;
                }
                else
                {
                    return true;
                }
            }
            else
            {
                // A simple numbered property is taken as a relation.
                return true;
            }
        }
        // lets default to no folder tree for folders with _only_ text props.
        return true;
    }

    /**
     * Writes each numbered property of a relation bag: a container becomes AttributedItem (its Id
     * plus the remaining properties as Attributes), and a simple value becomes Item. Entries whose
     * ID does not resolve to a CUID are skipped.
     */
    private void generateCustomRelation(XSDType customRelationType, PropertyBag propBag) throws IOException,
        XSDException
    {
        Iterator<Property> iter = InfoObjectHelper.getAllIterator(propBag);
        while (iter.hasNext())
        {
            Property prop = iter.next();
            String name = IDHelper.idToName(prop.getID());
            if (XSDGenerator.containsNumber(name))
            {
                if (prop.isContainer())
                {
                    PropertyBag bag = prop.getPropertyBag();
                    String cuid = getIdProperty(bag.getItem(InfoObjectPropertyList.id_i));
                    if (cuid == null)
                    {
                        continue;
                    }

                    XSDElement attributedItemElem = customRelationType.getDeclaredElement("AttributedItem");

                    startElement(attributedItemElem);

                    XSDType attributedItemType = attributedItemElem.getType();

                    startElement(attributedItemType.getDeclaredElement("Id"));
                    setValue(cuid);
                    endElement();

                    // The id is removed before the attributes are written, so it is not emitted a
                    // second time inside Attributes. This changes the source bag.
                    bag.removeLocal(InfoObjectPropertyList.id_i);
                    writeDataBag(attributedItemType.getDeclaredElement("Attributes"), bag, null);
                    endElement();
                }
                else
                {
                    String cuid = getIdProperty(prop);
                    if (cuid == null)
                    {
                        continue;
                    }

                    XSDElement item = customRelationType.getDeclaredElement("Item");
                    startElement(item);
                    setValue(cuid);
                    endElement();
                }
            }
        }
    }

    private void generateCustomPropertyBag(XSDType enclosingType, PropertyBag propBag, boolean isProcessing,
        boolean isMainBag) throws IOException, XSDException
    {
        generateCustomPropertyBag(enclosingType, propBag, isProcessing, isMainBag, null);
    }

    /**
     * Emits every property of the bag in ascending property-ID order, so output is stable no
     * matter what order the bag iterates in. The element type is chosen from the runtime value
     * type.
     */
    private void generateCustomPropertyBag(XSDType enclosingType, PropertyBag propBag, boolean isProcessing,
        boolean isMainBag, Set<String> filter) throws IOException, XSDException
    {
        // Calculate the best element-type for the boxes that the Property bag
        // contains.
        //
        XSDType rootType = enclosingType.getRootType();

        // Raises an assertion, not an exception, when the type has no root type; code after it
        // assumes a non-null root type.
        LOG.assertNotNull(rootType);

        // We are going to sort the property IDs of this custom InfoObject.
        //
        SortedSet<Integer> sortedIds = new TreeSet<Integer>();
        Iterator<Property> iter = InfoObjectHelper.getAllIterator(propBag);
        while (iter.hasNext())
        {
            Integer id = (Integer) iter.next().getID();
            if (filter != null)
            {
                // The filter is matched against the property name from the ID, not against the ID.
                if (!filter.contains(IDHelper.idToName(id)))
                {
                    continue;
                }
            }
            sortedIds.add(id);
        }

        Iterator<Integer> idIter = sortedIds.iterator();

        while (idIter.hasNext())
        {
            Property prop = propBag.getItem(idIter.next());
            Object value = prop.getValue();

            String name = IDHelper.idToName(prop.getID());

            int flags = prop.getFlags();
            // Clears bits 0x08000000, 0x10000000 and 0x20000000 of the stored flags before they
            // are written as an attribute. For example 0x28000001 becomes 0x00000001.
            flags = flags & 0xc7ffffff;
            XSDElement elem;

            boolean isRelation = false;
            boolean addValueTag = false;

            if (value instanceof Integer)
            {
                elem = rootType.getDeclaredElement("Integer");
            }
            else if (value instanceof Boolean)
            {
                elem = rootType.getDeclaredElement("Bool");
            }
            else if (value instanceof Double)
            {
                elem = rootType.getDeclaredElement("Double");
            }
            else if (value instanceof Date)
            {
                elem = rootType.getDeclaredElement("Date");

                // For Date, some schemas model the element as a container with a Value child; in
                // that case the date is wrapped in that child.
                if (elem.getType().isContainer())
                {
                    addValueTag = true;
                }
            }
            else if (prop.isContainer())
            {
                // A container counts as a custom relation only in the top-level bag, when its name
                // is a relationship-query property, and when its contents look like a relation.
                if (m_relMgr.isRelationshipQueryProperty(name) && isMainBag && isCustomRelation(prop.getPropertyBag()))
                {
                    // A relation bag with a single entry is skipped without writing an element.
                    if (prop.getPropertyBag().size() == 1)
                    {
                        // This is a relation-without-id, and it can be safely
                        // ignored.
                        //
                        continue;
                    }

                    elem = rootType.getDeclaredElement("CustomRelation");
                    // Bit 0x200000 is also cleared from a relation's flags.
                    flags = flags & ~0x200000;
                    isRelation = true;
                }
                else
                {
                    elem = rootType.getDeclaredElement("Bag");
                }
            }
            else
            {
                elem = rootType.getDeclaredElement("String");
            }

            // Start this property's element.
            //
            startElement(elem, setFlags(setProcessing(setNameID(new PropertyBag(), name), isProcessing), flags));

            if (addValueTag)
            {
                startElement(elem.getType().getDeclaredElement("Value"));
            }

            if (prop.isContainer())
            {
                if (isRelation)
                {
                    generateCustomRelation(elem.getType(), prop.getPropertyBag());
                }
                else
                {
                    // Nested bags are never processed or treated as main, so relations are
                    // detected only at the top level.
                    generateCustomPropertyBag(elem.getType(), prop.getPropertyBag(), false, false);
                }
            }
            else
            {
                setValue(value);
            }

            if (addValueTag)
            {
                endElement();
            }

            endElement();
        }
    }

    // This method exports custom properties from the Basic Info, and processing
    // records!
    //
    private void generateCustomProperties(XSDElement customPropsElem, PropertyBag infoObjectPropBag,
        PropertyBag processingPropBag) throws IOException, XSDException
    {
        // Skips the whole custom-properties element when there is nothing left to put in it. A
        // null processing bag counts as empty.
        if (infoObjectPropBag.isEmpty() && (processingPropBag == null || processingPropBag.isEmpty()))
        {
            return;
        }

        startElement(customPropsElem);

        Set<String> filter = null;
        filter = m_options.getNormalizedExportFilter();
        // The same export filter applies to both bags.
        generateCustomPropertyBag(customPropsElem.getType(), infoObjectPropBag, false, true, filter);

        if (processingPropBag != null)
        {
            // Processing-bag entries are marked with the processingProp attribute so they can be
            // told apart from main-bag entries.
            generateCustomPropertyBag(customPropsElem.getType(), processingPropBag, true, false, filter);
        }

        endElement();
    }

    // Custom data is a structure whose XSD declares some well-known elements;
    // the remaining properties of the bag are exported through the trailing
    // unbounded element.
    //
    private void generateCustomData(XSDType typeMetaData, PropertyBag propBag) throws IOException, XSDException
    {
        // To be able to export custom data, we have to first enumerate all the
        // elements
        // in the metadata.
        //
        Iterator<XSDElement> itr = typeMetaData.getElementIterator();

        XSDElement customElem = null;

        while (itr.hasNext())
        {
            XSDElement childMetaData = itr.next();
            String childNameID = childMetaData.getPropertyName();

            if (!isToBeExported(childMetaData, propBag))
            {
                // A suppressed element's property is also removed, so the catch-all element below
                // does not write it.
                propBag.removeLocal(childNameID);
                continue;
            }

            Property nestedProp = getProperty(propBag, childNameID);

            if (nestedProp != null)
            {
                generateTag(childMetaData, propBag, nestedProp, null);
                continue;
            }
            else if (childMetaData.getMinOccurs() > 0)
            {
                // A required element without a property is exported empty.
                startElement(childMetaData);
                setValue(null);
                endElement();
                continue;
            }

            // Only an unbounded element that is also the last one in the sequence acts as the
            // catch-all; an unbounded element earlier in the sequence is ignored.
            if (childMetaData.getMaxOccurs() < 0 && !itr.hasNext())
            {
                // The current metadata node can really be any THING in the
                // custom data box that doesn't have a "well known" XML
                // node name.
                customElem = childMetaData;
                break;
            }
        }

        if (customElem != null)
        {
            // A catch-all of the custom-bag type writes only the container properties that remain;
            // simple leftovers are not written in that branch.
            if (customElem.getType().getId() == XSDType.CUSTOM_BAG_ID)
            {
                // custom data containing bags...as in the 'Instances' node.
                Iterator<Property> i = InfoObjectHelper.getAllIterator(propBag);
                while (i.hasNext())
                {
                    Property p = i.next();
                    if (p.isContainer())
                    {
                        writeDataBag(customElem, p.getPropertyBag(), IDHelper.idToName(p.getID()));
                    }
                }
            }
            else
            {
                Iterator<Property> it = InfoObjectHelper.getAllIterator(propBag);
                while (it.hasNext())
                {
                    Property prop = it.next();

                    int flags = prop.getFlags();
                    Object value = prop.getValue();
                    // Properties already written by generateTag have been removed from the bag, so
                    // this loop sees only the unclaimed ones.
                    writeDataProperty(customElem, value, IDHelper.idToName(prop.getID()), flags);
                }
            }
        }
    }

    private void writeDataProperty(XSDElement elem, Object value, String nameId, int flags) throws XSDException
    {
        // Applies the same 0xc7ffffff flag mask as the custom property bags.
        startElement(elem, setFlags(setNameID(new PropertyBag(), nameId), flags & 0xc7ffffff));
        setValue(value);
        endElement();
    }

    /**
     * Writes a bag as an element, with an optional nameID attribute, and recurses into its
     * properties. An empty bag still produces an empty element.
     */
    private void writeDataBag(XSDElement elem, PropertyBag bag, String nameId) throws IOException, XSDException
    {

        // Open the decision-bag.
        //
        if (nameId != null)
        {
            startElement(elem, setNameID(new PropertyBag(), nameId));
        }
        else
        {
            startElement(elem);
        }

        // Walk the children of bag recursively, and serialize.
        //
        if (bag.size() > 0)
        {
            generateCustomPropertyBag(elem.getType(), bag, false, false);
        }

        // Close the decision-bag.
        //
        endElement();
    }

    // take all of the properties that make up the security information and fold the
    // up into the securityInfo collection with entries in principalInfo array collection
    //
    private void convertSecurityInfo(PropertyBag parentBag) throws XSDException
    {
        // Some exports are of InfoObjects that will not have security
        if (!m_options.isIncludeSecurity())
        {
            return;
        }

        try
        {
            boolean hasSecurity = false;
            Property flagsProp = (Property) m_infoObject.properties().get(InfoObjectPropertyList.flags_i);
            if (flagsProp != null)
            {
                int flags = flagsProp.getInt();
                // Bit 0x4 of SI_FLAGS marks that the object carries security. Without it no
                // security bag is written.
                if ((flags & 0x00000004) != 0)
                {
                    hasSecurity = true;
                }
            }

            if (!hasSecurity)
            {
                return;
            }

            // secCollection will control the writing of the array collection and will only be
            // created if necessary
            PropertyArrayHelper<PropertyBag> secCollection = null;

            boolean isPrincipal0NIF = false;

            // calculate array of IDs to resolve
            Iterator<IObjectPrincipal> pIt = m_infoObject.getSecurityInfo().getObjectPrincipals(1).iterator();
            while (pIt.hasNext())
            {
                IObjectPrincipal op = pIt.next();
                int id = op.getID();
                // Principal 0 is never resolved; it only carries the global inherit-folders
                // setting.
                if (id != 0)
                {
                    m_resolver.addIDToResolve(new Integer(id));
                }
            }

            // the global security inherit folders flag is a subtle affair
            // only when we find principal 0 and inherit folder's flag is false is the flag really turned on(confusing)
            pIt = m_infoObject.getSecurityInfo().getObjectPrincipals(1).iterator();
            while (pIt.hasNext())
            {
                IObjectPrincipal op = pIt.next();
                if (op.getID() == 0)
                {
                    // When principal 0 appears more than once, the last occurrence wins.
                    isPrincipal0NIF = !op.isAdvancedInheritFolders();
                }
                else
                {
                    // Resolve principal
                    if (m_resolver.getResolvedCUID(new Integer(op.getID())) == null)
                    {
                        // An unresolved principal is reported and left out; it does not stop the
                        // export.
                        fireUnresolvedIDEvent(IEventHandler.EventType.UNRESOLVED_PRINCIPAL_ID,
                            new Integer(op.getID()));
                    }
                    else
                    {
                        // The securityInfo bag is created lazily, so an object whose principals
                        // all fail to resolve gets no securityInfo bag from this loop.
                        if (secCollection == null)
                        {
                            // create the securityInfo bag for the first resolved principal
                            PropertyBag secInfoBag = parentBag.addItem(InfoObjectPropertyList.securityInfo_i, null,
                                134217728).getPropertyBag();
                            secCollection = new PropertyArrayHelper<PropertyBag>(secInfoBag,
                                InfoObjectPropertyList.total_i);

                            // Legacy-scope augments are added once, together with the securityInfo
                            // bag.
                            if (LegacyScopeHelper.isAugmentationNeeded(m_infoObject.getID()))
                            {
                                PropertyBag legacyScopeAugments = secInfoBag.addItem(InfoObjectPropertyList.legacyscope_i, null, 134217728).getPropertyBag();
                                LegacyScopeHelper.generateAugments(m_infoObject, legacyScopeAugments);
                            }
                        }

                        // add another principal to secCollection with its id and Role and Rights, and Limits if necessary
                        PropertyBag principalBag = (secCollection.add(null, 134217728))
                            .getPropertyBag();
                        // The principal's numeric ID is stored under cuid. Replacing it with the
                        // resolved CUID is not done here.
                        principalBag.addItem(InfoObjectPropertyList.cuid_i, new Integer(op.getID()), 0x00000000);

                        IRole rol = op.getRole();

                        // the role is only written for non-inherited entries
                        if (!op.isInherited())
                        {
                            principalBag.addItem(InfoObjectPropertyList.role_i, new Integer(rol.getID()), 0x00000000);
                            if (rol.equals(IRole.ADVANCED))
                            {
                                // inherit folders/groups only can exist if
                                // the role is advanced and not non-inherit entries.
                                if (op.isAdvancedInheritGroups())
                                {
                                    principalBag.addItem(InfoObjectPropertyList.advancedInheritGroups_i, Boolean.TRUE,
                                        0x00000000);
                                }
                                if (op.isAdvancedInheritFolders())
                                {
                                    principalBag.addItem(InfoObjectPropertyList.advancedInheritFolders_i, Boolean.TRUE,
                                        0x00000000);
                                }

                                // need to write this advanced rights stuff
                                PropertyBag rightsBag = principalBag.addItem(InfoObjectPropertyList.rights_i, null,
                                    134217728).getPropertyBag();

                                PropertyArrayHelper<PropertyBag> rightsColl = new PropertyArrayHelper<PropertyBag>(
                                    rightsBag, InfoObjectPropertyList.total_i);

                                // write the non-inherited rights
                                Iterator<ISecurityRight> rIt = op.getRights().iterator();
                                while (rIt.hasNext())
                                {
                                    ISecurityRight right = rIt.next();

                                    if (!right.isInherited())
                                    {
                                        String kind = null;
                                        // Bits 16 to 28 of the right ID carry an object-type ID.
                                        // For example, a right ID of 0x00020003 gives type 2 and
                                        // right number 3.
                                        int typeId = (right.getID() & 0x1fff0000) >> 16;

                                        if (typeId > 0)
                                        {
                                            kind = findObjectType(typeId);
                                        }
                                        // The mask 0x2000ffff keeps bit 29 along with the low 16
                                        // bits, so a right with bit 29 set is looked up with that
                                        // bit still included.
                                        String rightString = getRightString(kind, right.getID() & 0x2000ffff);

                                        PropertyBag rightBag = (rightsColl.add(null, 134217728))
                                            .getPropertyBag();
                                        rightBag.addItem(InfoObjectPropertyList.id_i, rightString, 0x00000000);

                                        // A denied right is written with disabled=true; a granted
                                        // right gets no disabled entry.
                                        if (!right.isGranted())
                                        {
                                            rightBag.addItem(InfoObjectPropertyList.disabled_i, Boolean.TRUE,
                                                0x00000000);
                                        }

                                        if (typeId > 0)
                                        {
                                            rightBag.addItem(InfoObjectPropertyList.kind_i, kind, 0x00000000);
                                        }
                                    }
                                }
                            }
                        }

                        // now walk the non-inherited limits
                        if (op.getLimits().size() > 0)
                        {
                            // The limits bag is created only on the first non-inherited limit. A
                            // principal with only inherited limits gets no limits bag.
                            PropertyArrayHelper<PropertyBag> limitColl = null;

                            Iterator<ISecurityLimit> lIt = op.getLimits().iterator();
                            while (lIt.hasNext())
                            {
                                ISecurityLimit limit = lIt.next();

                                if (!limit.isInherited())
                                {
                                    if (limitColl == null)
                                    {
                                        PropertyBag limitsBag = principalBag.addItem(InfoObjectPropertyList.limits_i,
                                            null, 134217728).getPropertyBag();
                                        limitColl = new PropertyArrayHelper<PropertyBag>(limitsBag,
                                            InfoObjectPropertyList.total_i);
                                    }

                                    String limitString = getLimitString(limit.getID());

                                    PropertyBag limitBag = (limitColl.add(null, 134217728))
                                        .getPropertyBag();
                                    limitBag.addItem(InfoObjectPropertyList.id_i, limitString, 0x00000000);
                                    // Limit values are boxed with new Integer, so each entry holds
                                    // its own Integer instance.
                                    limitBag.addItem(InfoObjectPropertyList.value_i, new Integer(limit.getValue()),
                                        0x00000000);
                                }
                            }
                        }

                    }

                }
            }
            // Write the global "inherit folders = false" flag of principal 0.
            // It is not written in WS-strict mode or for major version 1 schemas.
            if (isPrincipal0NIF && !m_options.isWSStrict() && m_majorVersion > XSDVersion.JUPITER_MAJOR_VERSION)
            {
                PropertyBag secInfoBag;
                if (secCollection != null)
                {
                    // Reuses the bag created in the loop; adding a second securityInfo item would
                    // be a duplicate.
                    secInfoBag = parentBag.getPropertyBag(InfoObjectPropertyList.securityInfo_i);
                }
                else
                {
                    secInfoBag = (parentBag.addItem(InfoObjectPropertyList.securityInfo_i, null,
                        134217728)).getPropertyBag();
                }
                secInfoBag.addItem(InfoObjectPropertyList.advancedInheritFolders_i, Boolean.FALSE, 0x00000000);
            }
        }
        catch (SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }
    }

    // take all of the properties that make up the security information and fold the
    // up into the securityInfo2 collection with entries in principalInfo array collection,
    // using the explicit principals.
    //
    private void convertSecurityInfo2(PropertyBag parentBag) throws XSDException
    {
        // Some exports are of InfoObjects that will not have security
        if (!m_options.isIncludeSecurity())
        {
            return;
        }

        try
        {
            boolean hasSecurity = false;

            Property flagsProp = (Property) m_infoObject.properties().get(InfoObjectPropertyList.flags_i);
            if (flagsProp != null)
            {
                int flags = flagsProp.getInt();
                if ((flags & 0x00000004) != 0)
                {
                    hasSecurity = true;
                }
            }

            if (!hasSecurity)
            {
                return;
            }

            // secCollection will control the writing of the array collection and will only be
            // created if necessary
            PropertyArrayHelper<PropertyBag> secCollection = null;

            boolean isPrincipal0NIF = false;

            // calculate array of IDs to resolve
            Iterator<IExplicitPrincipal> pIt = m_infoObject.getSecurityInfo2().getExplicitPrincipals().iterator();
            while (pIt.hasNext())
            {
                IExplicitPrincipal op = pIt.next();
                int id = op.getID();
                if (id != 0)
                {
                    m_resolver.addIDToResolve(new Integer(id));
                }
            }

            // the global security inherit folders flag is a subtle affair
            // only when we find principal 0 and inherit folder's flag is false is the flag really turned on(confusing)
            isPrincipal0NIF = !m_infoObject.getSecurityInfo2().getExplicitPrincipals().isGlobalInheritFolders();

            pIt = m_infoObject.getSecurityInfo2().getExplicitPrincipals().iterator();
            while (pIt.hasNext())
            {
                IExplicitPrincipal op = pIt.next();
                if (op.getID() == 0)
                {
                    isPrincipal0NIF = !op.isInheritFolders();
                }
                else
                {
                    // Resolve principal
                    if (m_resolver.getResolvedCUID(new Integer(op.getID())) == null)
                    {
                        fireUnresolvedIDEvent(IEventHandler.EventType.UNRESOLVED_PRINCIPAL_ID,
                            new Integer(op.getID()));
                    }
                    else
                    {
                        if (secCollection == null)
                        {
                            // create the securityInfo bag for the first resolved principal
                            PropertyBag secInfoBag = parentBag.addItem(InfoObjectPropertyList.securityInfo2_i, null,
                                134217728).getPropertyBag();
                            secCollection = new PropertyArrayHelper<PropertyBag>(secInfoBag,
                                InfoObjectPropertyList.total_i);
                        }

                        // add another principal to secCollection with its id and Rights, Limits and Roles if necessary
                        PropertyBag principalBag = (secCollection.add(null, 134217728))
                            .getPropertyBag();
                        principalBag.addItem(InfoObjectPropertyList.cuid_i, new Integer(op.getID()), 0x00000000);

                        // Inheritance flags are written for every resolved principal, whatever its
                        // role.
                        if (op.isInheritGroups())
                        {
                            principalBag.addItem(InfoObjectPropertyList.advancedInheritGroups_i, Boolean.TRUE,
                                0x00000000);
                        }
                        if (op.isInheritFolders())
                        {
                            principalBag.addItem(InfoObjectPropertyList.advancedInheritFolders_i, Boolean.TRUE,
                                0x00000000);
                        }

                        // need to write this advanced rights stuff
                        PropertyBag rightsBag = principalBag.addItem(InfoObjectPropertyList.rights_i, null,
                            134217728).getPropertyBag();

                        PropertyArrayHelper<PropertyBag> rightsColl = new PropertyArrayHelper<PropertyBag>(rightsBag,
                            InfoObjectPropertyList.total_i);

                        Iterator<IExplicitRight> rIt = op.getRights().iterator();
                        while (rIt.hasNext())
                        {
                            IExplicitRight right = rIt.next();
                            String kind = null;
                            // The same encoding as the older format: bits 16 to 28 select the
                            // object type, and the right number is masked with 0x2000ffff.
                            int typeId = (right.getID() & 0x1fff0000) >> 16;

                            if (typeId > 0)
                            {
                                kind = findObjectType(typeId);
                            }
                            String rightString = getRightString(kind, right.getID() & 0x2000ffff);

                            PropertyBag rightBag = (rightsColl.add(null, 134217728))
                                .getPropertyBag();
                            rightBag.addItem(InfoObjectPropertyList.id_i, rightString, 0x00000000);

                            if (!right.isGranted())
                            {
                                rightBag.addItem(InfoObjectPropertyList.disabled_i, Boolean.TRUE, 0x00000000);
                            }

                            if (typeId > 0)
                            {
                                rightBag.addItem(InfoObjectPropertyList.kind_i, kind, 0x00000000);
                            }

                            String scope = right.getScope();
                            // Only the "this" and "descendants" scopes are recorded; any other
                            // scope value is left out.
                            if ("this".equalsIgnoreCase(scope) || "descendants".equalsIgnoreCase(scope))
                            {
                                rightBag.addItem(InfoObjectPropertyList.scope_i, scope, 0x00000000);
                            }

                            String applicableType = right.getObjectType();
                            // An applicable type of "any" (any case) or an empty one means no
                            // restriction, so no progid is written. Limits, below, skip only empty
                            // or null.
                            if (applicableType != null && !applicableType.equals("")
                                && !applicableType.equalsIgnoreCase("any"))
                            {
                                rightBag.addItem(InfoObjectPropertyList.progid_i, applicableType, 0x00000000);
                            }

                        }

                        // now walk the limits
                        if (op.getLimits().size() > 0)
                        {
                            PropertyArrayHelper<PropertyBag> limitColl = null;

                            Iterator<IExplicitLimit> lIt = op.getLimits().iterator();
                            while (lIt.hasNext())
                            {
                                IExplicitLimit limit = lIt.next();

                                if (limitColl == null)
                                {
                                    PropertyBag limitsBag = principalBag.addItem(InfoObjectPropertyList.limits_i,
                                        null, 134217728).getPropertyBag();
                                    limitColl = new PropertyArrayHelper<PropertyBag>(limitsBag,
                                        InfoObjectPropertyList.total_i);
                                }

                                String limitString = getLimitString(limit.getID());

                                PropertyBag limitBag = (limitColl.add(null, 134217728))
                                    .getPropertyBag();
                                limitBag.addItem(InfoObjectPropertyList.id_i, limitString, 0x00000000);
                                limitBag.addItem(InfoObjectPropertyList.value_i, new Integer(limit.getValue()),
                                    0x00000000);

                                String scope = limit.getScope();
                                if ("this".equalsIgnoreCase(scope) || "descendants".equalsIgnoreCase(scope))
                                {
                                    limitBag.addItem(InfoObjectPropertyList.scope_i, scope, 0x00000000);
                                }

                                String applicableType = limit.getObjectType();
                                if (applicableType != null && !applicableType.equals(""))
                                {
                                    limitBag.addItem(InfoObjectPropertyList.progid_i, applicableType, 0x00000000);
                                }
                            }
                        }

                        if (op.getRoles().size() > 0)
                        {
                            PropertyArrayHelper<PropertyBag> roleColl = null;

                            Iterator<IExplicitRole> lIt = op.getRoles().iterator();
                            while (lIt.hasNext())
                            {
                                IExplicitRole role = lIt.next();

                                // The roles bag is created on the first role, even when none of
                                // the roles resolve. That can leave an empty roles collection.
                                if (roleColl == null)
                                {
                                    PropertyBag rolesBag = principalBag.addItem(InfoObjectPropertyList.roles_i, null,
                                        134217728).getPropertyBag();
                                    roleColl = new PropertyArrayHelper<PropertyBag>(rolesBag,
                                        InfoObjectPropertyList.total_i);
                                }

                                Integer roleID = new Integer(role.getID());

                                // This resolver call throws when failing on unresolved IDs is
                                // configured. A null result is then reported as an unresolved
                                // role, not as a dependency.
                                if (getResolvedCUID(roleID) != null)
                                {
                                    PropertyBag roleBag = (roleColl.add(null, 134217728))
                                        .getPropertyBag();
                                    roleBag.addItem(InfoObjectPropertyList.id_i, roleID, 0x00000000);
                                }
                                else
                                {
                                    fireUnresolvedIDEvent(IEventHandler.EventType.UNRESOLVED_ROLE_ID, roleID);
                                }
                            }
                        }

                    }
                }
            }
            // Write the global "inherit folders = false" flag of principal 0,
            // except in WS-strict mode.
            if (isPrincipal0NIF && !m_options.isWSStrict())
            {
                PropertyBag secInfoBag;
                if (secCollection != null)
                {
                    secInfoBag = parentBag.getPropertyBag(InfoObjectPropertyList.securityInfo2_i);
                }
                else
                {
                    secInfoBag = (parentBag.addItem(InfoObjectPropertyList.securityInfo2_i, null,
                        134217728)).getPropertyBag();
                }
                secInfoBag.addItem(InfoObjectPropertyList.advancedInheritFolders_i, Boolean.FALSE, 0x00000000);
            }
        }
        catch (SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }
    }

    /**
     * Turns a right number into its enum item name from the plugin XSD. A null kind means a system
     * right, found in SystemRightEnum of the InfoObject XSD. If no XSD, enum or item is found, the
     * decimal number is returned.
     */
    private String getRightString(String kind, int rightId) throws XSDException
    {
        String rightEnumName;
        if (kind == null)
        {
            kind = "InfoObject";
            rightEnumName = "SystemRightEnum";
        }
        else
        {
            rightEnumName = kind + "_RightEnum";
        }

        // Safe choice: take the best available release.
        XSDVersion ver = m_xsdMgr.getBestOfRelease(kind, m_majorVersion);
        if (ver != null)
        {
            XSDFile xsd = m_xsdMgr.getPluginXSD(kind, ver);
            XSDType rightEnum = xsd.lookupTypeInfo(rightEnumName);
            if (rightEnum != null)
            {
                // We found our enum type. Now, find the item.
                try
                {
                    return rightEnum.getEnumItemName(rightId);
                }
                catch (XSDException.InvalidEnumItemException xsde)
                {
                    if (LOG.isInfoEnabled())
                    {
                        LOG.info("Generator.getRightString(): can't find right enum for " + rightId + " in "
                            + rightEnumName, xsde);
                    }

                }
            }
        }

        return Integer.toString(rightId);
    }

    /**
     * Limit IDs are always looked up in SystemLimitEnum of the InfoObject XSD. Nothing here
     * catches an unknown limit ID or a missing schema.
     */
    private String getLimitString(int limitId) throws XSDException
    {
        return m_xsdMgr.getPluginXSD("InfoObject",
            m_xsdMgr.getBestOfRelease("InfoObject", m_majorVersion)).lookupTypeInfo("SystemLimitEnum")
            .getEnumItemName(limitId);
    }

    /**
     * Maps a numeric object type to its plugin kind. A lookup failure is logged and rethrown, and
     * it aborts the export.
     */
    String findObjectType(int obType) throws XSDException.CESDKException
    {
        try
        {
            IPluginInfo plInf = m_infoStore.getPluginMgr().getPluginInfo(new Integer(obType));
            return plInf.getKind();
        }
        catch (SDKException e)
        {
            LOG.error("Error findObjectType for <" + (new Integer(obType)).toString() + ">", e);
            throw new XSDException.CESDKException(e);
        }
    }

    private void startElement(XSDElement elem, XSDType type, int flags) throws XSDException
    {
        // This startElement variant clears more flag bits than the other masks: besides 0x38000000
        // it also clears 0x00600000.
        startElement(elem, type, setFlags(new PropertyBag(), flags & 0xc79fffff));
    }

    private void startElement(XSDElement elem, int flags) throws XSDException
    {
        startElement(elem, null, flags);
    }

    /**
     * startElement
     * 
     * @param element XSDElement
     * @throws XSDException
     */
    private void startElement(XSDElement element) throws XSDException
    {
        startElement(element, null, new PropertyBag());
    }

    private void startElement(XSDElement element, PropertyBag attributes) throws XSDException
    {
        startElement(element, null, attributes);
    }

    /**
     * Delete a property with metadata information
     * 
     * @param pluginMetaDataInfo XSDElement
     * @param propBag PropertyBag
     */
    private void deleteProperty(XSDElement pluginMetaDataInfo, PropertyBag propBag)
    {
        Property nestedProp = getProperty(propBag, pluginMetaDataInfo);
        if (nestedProp != null)
        {
            propBag.removeLocal(nestedProp.getID());
        }
    }

    /**
     * Determines whether specified property should be exported
     * 
     * @param propMetaDataInfo XSDElement
     * @param parentBag PropertyBag Specifies bag that contains the metadata for the properties
     * @return true if should be exported or not otherwise
     */
    private boolean isToBeExported(XSDElement propMetaDataInfo, PropertyBag parentBag)
    {
        return isToBeExported(propMetaDataInfo, m_options, parentBag);
    }

    /**
     * A type is treated as a container if the schema says so, or if it declares substitution by
     * property or by getter. Such a type may resolve to a complex derived type at runtime.
     */
    private static boolean isContainer(XSDType typeMetaData)
    {
        if (typeMetaData.isContainer())
        {
            return true;
        }

        // If any substitution attributes are defined, the type is treated
        // as a container.
        //
        PropertyBag attrs = typeMetaData.getAttributes();
        if (attrs == null)
        {
            return false;
        }

        return (PluginMetaDataAttribute.getFixedValue(attrs, Constants.Attribute.SUBSTTYPE_PROP_ID) != null
            || PluginMetaDataAttribute.getFixedValue(attrs, Constants.Attribute.SUBSTTYPE_GETMETHOD_ID) != null);
    }

    /**
     * With neither strict nor WS-strict, everything is exported. Otherwise the export and exportWS
     * attributes (default true) decide, each applied only in its own mode, and both must pass when
     * both modes are on.
     */
    private static boolean isToBeExported(XSDElement propMetaDataInfo, ExportOptions options, PropertyBag parentBag)
    {
        boolean exportStrict = options.isStrict();
        boolean exportWSStrict = options.isWSStrict();

        if (!exportStrict && !exportWSStrict)
        {
            return true;
        }

        PropertyBag attrs = propMetaDataInfo.getType().getAttributes();
        boolean doExport = PluginMetaDataAttribute.getFixedValueBoolean(attrs, Constants.Attribute.EXPORT_ID, true);
        boolean doExportToWS = PluginMetaDataAttribute.getFixedValueBoolean(attrs, Constants.Attribute.EXPORT_WS_ID,
            true);
        boolean exportDecision = true;

        if (exportStrict)
        {
            if (doExport)
            {
                if (parentBag != null)
                {
                    // suppressIfReadOnly drops an element only when its property actually exists
                    // in the bag and is read-only. A missing property never suppresses it.
                    if (PluginMetaDataAttribute.getFixedValueBoolean(attrs,
                        Constants.Attribute.SUPPRESSIFREADONLY_ID, false))
                    {
                        Property prop = getProperty(parentBag, propMetaDataInfo);
                        if (prop != null)
                        {
                            if (prop.isReadOnly())
                            {
                                exportDecision = false;
                            }
                        }
                    }
                }
            }
            else
            {
                exportDecision = false;
            }
        }

        if (!exportDecision)
        {
            return false;
        }

        if (exportWSStrict)
        {
            if (doExportToWS)
            {
                if (parentBag != null)
                {
                    if (PluginMetaDataAttribute.getFixedValueBoolean(attrs,
                        Constants.Attribute.SUPPRESSIFREADONLY_ID, false))
                    {
                        Property prop = getProperty(parentBag, propMetaDataInfo.getPropertyName());
                        if (prop != null)
                        {
                            if (prop.isReadOnly())
                            {
                                exportDecision = false;
                            }
                        }
                    }
                }
            }
            else
            {
                exportDecision = false;
            }
        }

        return exportDecision;
    }

    private static boolean isIdProperty(XSDElement propMetaDataInfo)
    {
        return propMetaDataInfo.getType().isDerivedFrom(XSDType.ID_PROPERTY_ID);
    }

    private static boolean isGuidProperty(XSDElement propMetaDataInfo)
    {
        return propMetaDataInfo.getType().isDerivedFrom(XSDType.GUID_PROPERTY_ID);
    }

    /**
     * isAliasIdProperty
     * 
     * @param propMetaDataInfo XSDElement
     * @return boolean
     */
    private static boolean isAliasIdProperty(XSDElement propMetaDataInfo)
    {
        return propMetaDataInfo.getType().isDerivedFrom(XSDType.ALIAS_ID_PROPERTY_ID);
    }

    private static boolean isBitCollection(XSDElement propMetaDataInfo)
    {
        return propMetaDataInfo.getType().isDerivedFrom(XSDType.BIT_COLLECTION_ID);
    }

    /**
     * Bit collections are enumerations too, but they are exported as a set of flag elements.
     * Testing for them here would route them through the enum rules of simple tags.
     */
    private static boolean isEnumProperty(XSDElement propMetaDataInfo)
    {
        // NEVER, EVER add the test for isBitCollection here.

        return propMetaDataInfo.getType().isEnumeration();
    }

    /**
     * getIdProperty
     * 
     * @param idProp Property
     * @throws XSDException
     * @return String
     */
    private String getIdProperty(Property idProp) throws XSDException
    {
        return getIdProperty(idProp, null);
    }

    /**
     * getIdProperty
     * 
     * @param idProp Property
     * @param zeroCuid String
     * @throws XSDException
     * @return String
     */
    private String getIdProperty(Property idProp, String zeroCuid) throws XSDException
    {
        Object value = idProp.getValue();

        // Convert integer to CUID
        //

        if (value == null)
        {
            return null;
        }
        if (!m_options.isStrict())
        {
            // Loose mode: just write out whatever value happens to be stored
            //
            return value.toString();
        }

        Integer ID;

        if (value instanceof Integer)
        {
            ID = (Integer) value;
        }
        else
        {
            // A non-Integer value has to parse as an int; otherwise NumberFormatException
            // propagates.
            ID = new Integer(Integer.parseInt(value.toString()));
        }

        if (ID.intValue() == 0)
        {
            if (zeroCuid != null)
            {
                return zeroCuid;
            }

            return null;
        }
        else if (ID.intValue() < 0)
        {
            return ID.toString();
        }

        String cuid = getResolvedCUID(ID);
        // Resolved CUIDs are added to the dependency set only when dependencies are included.
        if (m_options.isIncludeDependencies() && cuid != null)
        {
            m_dependencies.add(cuid);
        }

        return cuid;
    }

    /**
     * getAliasIdProperty
     * 
     * @param idProp Property
     * @return String
     * @throws XSDException
     */
    private String getAliasIdProperty(Property idProp) throws XSDException
    {
        // A null property value makes this throw a NullPointerException.
        String value = idProp.getValue().toString();

        if (m_options.isStrict())
        {
            // examine the alias format-the alias contains "progid:#nnnn"
            // where #nnnn is the ID of the object that the alias points at
            // We have to replace nnnn with the CUID (if it can be found)
            int poundIndex = value.indexOf(":#");
            if (poundIndex > 0)
            {
                String preFix = value.substring(0, poundIndex + 2);
                // The text after ":#" has to be a plain integer; otherwise NumberFormatException
                // propagates.
                Integer ID = new Integer(Integer.parseInt(value.substring((poundIndex + 2))));
                String CUID = getResolvedCUID(ID);
                if (CUID == null)
                {
                    return null;
                }
                else
                {
                    value = preFix + CUID;
                }
            }
        }

        return value;
    }

    /**
     * Generates xml for an element based on the meta data
     * 
     * @param propMetaDataInfo Element in the metadata for the tag
     * @param propBag property bag that contains the property, if there is one
     * @param ownerObject the object that owns the property
     * @throws IOException
     * @throws XSDException
     */
    private void generateInfo(XSDElement propMetaDataInfo, PropertyBag propBag, Object ownerObject) throws IOException,
        XSDException
    {
        // A null bag means the property's owner (typically missing processing info) is absent, so
        // nothing is written, not even required elements.
        if (propBag == null)
        {
            return;
        }

        if (!isToBeExported(propMetaDataInfo, propBag))
        {
            // Delete the property corresponding to this meta data
            //
            deleteProperty(propMetaDataInfo, propBag);
        }
        else
        {
            generateTag(propMetaDataInfo, propBag, null, ownerObject);
        }
    }

    /**
     * Generates xml for an element based on the meta data
     * 
     * @param propMetaDataInfo Element in the metadata for the tag
     * @param propBag property bag that contains the property, if there is one
     * @param prop the specified property, if it is known, otherwise, pass null and it will be determined here
     * @param ownerObject the object that owns the property
     * @throws IOException
     * @throws XSDException
     */
    private void generateTag(XSDElement propMetaDataInfo, PropertyBag propBag, Property prop, Object ownerObject)
        throws IOException, XSDException
    {
        // Dispatch order matters: bit collections and multilingual maps are also containers, so
        // they have to be tested before the generic container path.
        if (isContainer(propMetaDataInfo.getType()))
        {
            if (isBitCollection(propMetaDataInfo))
            {
                generateBitCollectionTag(propMetaDataInfo, propBag, prop, ownerObject);
            }
            else if (propMetaDataInfo.getType().isDerivedFrom(XSDType.ML_MAP_ID))
            {
                generateMLMap(propMetaDataInfo, propBag, ownerObject);
            }
            else if (propMetaDataInfo.getType().isDerivedFrom(XSDType.VOID_PROPERTY_ID))
            {
                generateVoidProperty(propMetaDataInfo, propBag, prop);
            }
            else
            {
                generateContainerTag(propMetaDataInfo, propBag, prop, ownerObject);
            }
        }
        else
        {
            generateSimpleTag(propMetaDataInfo, propBag, prop, ownerObject);
        }
    }

    /**
     * generateSimpleTag
     * 
     * @param propMetaDataInfo XSDElement
     * @param parentBag PropertyBag
     * @param prop Property
     * @param ownerObject Object
     * @throws XSDException
     */
    private void generateSimpleTag(XSDElement propMetaDataInfo, PropertyBag parentBag, Property prop, Object ownerObject)
        throws XSDException
    {
        XSDType type = propMetaDataInfo.getType();
        PropertyBag attrPropBag = type.getAttributes();

        Object value = null;

        if (prop == null)
        {
            prop = getProperty(parentBag, propMetaDataInfo);
        }

        // if, the target property is still empty, we give the plugin's getter a chance:
        if (prop == null)
        {
            try
            {
                // Getter failures are only logged here, so a missing value falls through to the
                // required-element rule below.
                value = getChildObject(ownerObject, attrPropBag, null);
            }
            catch (XSDException xsde)
            {
                LOG.warn("generateSimpleTag() - " + "Invocation Problem: Cannot find property value! " + //
                "Property name = " + propMetaDataInfo.getPropertyName(), xsde);
            }

            if (value != null)
            {
                // An enum value obtained from a getter is dropped when plugins are not being
                // called.
                if (isEnumProperty(propMetaDataInfo) && !m_options.isCallPlugins())
                {
                    return;
                }
            }
            // Empty simple tags are only written for required elements of non-incremental exports.
            else if (m_options.isIncrementalExport() || propMetaDataInfo.getMinOccurs() == 0)
            {
                return;
            }
            startElement(propMetaDataInfo);
            setValue(value);
            endElement();
            return;
        }
        // transient check.
        else if ((prop.getFlags() & 0x100000) != 0)
        {
            // Bit 0x100000 marks a transient property: the element is written empty with its raw
            // flags, and the value is not exported.
            startElement(propMetaDataInfo, prop.getFlags());
            setValue(null);
            endElement();
        }
        // now deal with Property contents
        else if (isIdProperty(propMetaDataInfo) || isAliasIdProperty(propMetaDataInfo))
        {
            String resolved;
            if (isIdProperty(propMetaDataInfo))
            {
                resolved = getIdProperty(prop, PluginMetaDataAttribute.getFixedValue(
                    propMetaDataInfo.getType().getAttributes(), Constants.Attribute.ALLOWZEROCUID_ID));
            }
            else
            {
                resolved = getAliasIdProperty(prop);
            }

            // Only export properties whose ID could be resolved.
            //
            if (resolved != null)
            {
                startElement(propMetaDataInfo);
                setValue(resolved);
                endElement();
            }
        }
        else
        {
            // For non-container, get the property value and write it into xml
            //

            value = getChildObject(ownerObject, attrPropBag, null);
            if (value == null)
            {
                value = prop.getValue();
            }

            // A simple element with a value that's null is skipped if
            // the element meta data defines it as optional.
            if (value == null && propMetaDataInfo.getMinOccurs() == 0)
            {
                return;
            }

            // Enumeration values are only exported when plugins are called.
            if (isEnumProperty(propMetaDataInfo) && !m_options.isCallPlugins())
            {
                return;
            }

            try
            {
                // For a WS client, a Webi object's CSV format property is not exported.
                //
                if (isEnumProperty(propMetaDataInfo) && m_options.isCallPlugins() && m_options.isWSClient()
                    && m_infoObject.getKind().equalsIgnoreCase(WEBI) && ownerObject != null
                    && propMetaDataInfo.getLocalName().endsWith(FORMAT)
                    && prop.getString().equalsIgnoreCase("CSV"))
                {

                    return;
                }
            }
            catch (SDKException sdke)
            {
                throw new XSDException.CESDKException(sdke);
            }

            startElement(propMetaDataInfo, calculateFlagsFromAttribute(prop.getFlags(), attrPropBag));
            setValue(value);
            endElement();

            // add the guid to the dependent set if its a guid
            if (m_options.isIncludeDependencies() && isGuidProperty(propMetaDataInfo))
            {
                // ...except the RUID of the info object itself:
                if (!propMetaDataInfo.getLocalName().equals("RUID")
                    || propMetaDataInfo.getDeclaringType().getId() != XSDType.INFOOBJECT_ID)
                {
                    m_dependencies.add(value.toString());
                }
            }
        }

        // Reached by every branch that had a property, so each exported value is removed exactly
        // once.
        parentBag.removeLocal(prop.getID());
    }

    /**
     * Generates xml for an element based on the meta data
     * 
     * @param propMetaDataInfo XSDElement meta data for the container
     * @param infoPropBag PropertyBag for basic info
     * @param procPropBag PropertyBag for processing info
     * @param ownerObject an object reference for the container
     * @throws IOException
     * @throws XSDException
     */
    private void generatePlaceholderContainerTag(XSDElement propMetaDataInfo, PropertyBag infoPropBag,
        PropertyBag procPropBag, Object ownerObject) throws IOException, XSDException
    {

        // A null bag is passed, so suppressIfReadOnly cannot apply to the placeholder itself.
        if (!isToBeExported(propMetaDataInfo, null))
        {
            return;
        }

        XSDType objMetaDataInfo = propMetaDataInfo.getType();

        XSDType derivedMetaData = findSubstitutionType(objMetaDataInfo, infoPropBag, ownerObject);
        if (derivedMetaData == null)
        {
            derivedMetaData = objMetaDataInfo;
        }

        if (!derivedMetaData.hasChildren())
        {
            return;
        }

        // Get the object that owns the container's properties, if plugins are called.
        Object propObj = ownerObject;
        if (m_options.isCallPlugins() && ownerObject != null)
        {
            PropertyBag propAttrs = propMetaDataInfo.getType().getAttributes();
            // A getter failure only throws when a substitution type was actually chosen; otherwise
            // it is logged, and the original owner is kept.
            boolean throwIfMethodCallFails = derivedMetaData != objMetaDataInfo;
            propObj = getContainerOwner(ownerObject, propObj, propAttrs, infoPropBag, throwIfMethodCallFails);
        }

        // Does this element have any children (at all)? If not, skip!
        boolean hasProperties = false;

        // If the element is labeled "min occurs>0" (e.g. required), then it should be emitted
        // no matter what, to be compliant with the XSD. For any other cases, the container only
        // has to be emitted if there are exported properties inside of it.
        //
        if (m_options.isIncrementalExport() || propMetaDataInfo.getMinOccurs() <= 0)
        {
            Iterator<XSDElement> itr = derivedMetaData.getElementIterator();
            while (itr.hasNext())
            {
                XSDElement childMetaData = itr.next();

                // let's see what bag this prop is in ... the main info object
                // property bag, or the processing bag.
                PropertyBag parentBag;
                if (isProcessingPropertyFromAttribute(childMetaData))
                {
                    parentBag = procPropBag;
                }
                else
                {
                    parentBag = infoPropBag;
                }

                Property nestedProp = getProperty(parentBag, childMetaData);

                if (nestedProp != null)
                {
                    // Suppressed children found during the check are removed straight away, so the
                    // check continues looking for an exportable one.
                    if (!isToBeExported(childMetaData, parentBag))
                    {
                        parentBag.removeLocal(nestedProp.getID());
                        continue;
                    }
                    hasProperties = true;
                    break;
                }
            }
        }
        else
        {
            hasProperties = true;
        }

        if (hasProperties)
        {
            // Start the container tag
            //
            startElement(propMetaDataInfo, derivedMetaData, 0);

            Iterator<XSDElement> itr = derivedMetaData.getElementIterator();
            while (itr.hasNext())
            {
                XSDElement childMetaData = itr.next();

                // let's see what bag this prop is in ... the main info object
                // property bag, or the processing bag.
                PropertyBag parentBag;

                if (isProcessingPropertyFromAttribute(childMetaData))
                {
                    parentBag = procPropBag;
                }
                else
                {
                    parentBag = infoPropBag;
                }

                // Children held in an absent processing bag are skipped.
                if (parentBag == null)
                {
                    continue;
                }

                String nameID = childMetaData.getPropertyName();

                if (!isToBeExported(childMetaData, parentBag))
                {
                    if (nameID != null)
                    {
                        parentBag.removeLocal(nameID);
                    }
                    continue;
                }

                if (nameID == null) // this might be a nested nameless
                // placeholder; investigate.
                {
                    // A nested placeholder always gets a null processing bag, so processing-bag
                    // children below it are skipped.
                    generatePlaceholderContainerTag(childMetaData, parentBag, null, propObj);
                    continue;
                }

                Property childProp = null;
                // An empty or whitespace property name yields a null property, and generateTag
                // then has to find or synthesize the value itself.
                if (nameID.trim().length() != 0)
                {
                    Integer propID = IDHelper.nameToID(nameID);
                    childProp = (Property) parentBag.getItem(propID);
                    if (childProp == null)
                    { // the property isn't found; only required elements are written, empty.
                        if (childMetaData.getMinOccurs() > 0)
                        {
                            startElement(childMetaData, 0);
                            setValue(null);
                            endElement();
                        }
                        continue;
                    }
                }
                generateTag(childMetaData, parentBag, childProp, propObj);
            }

            endElement();
        }
    }

    /**
     * Writes a named container property. It handles substitution types, plugin owner objects,
     * transient and missing values, custom data and custom bag bodies, and repeating collections,
     * and removes the container once its bag is empty.
     */
    private void generateContainerTag(XSDElement propMetaData, PropertyBag parentBag, Property prop, Object ownerObject)
        throws IOException, XSDException
    {
        XSDType typeMetaData = propMetaData.getType();

        PropertyBag propAttrs = typeMetaData.getAttributes();
        // Container tag
        if (prop == null)
        {
            prop = getProperty(parentBag, propMetaData);
        }

        XSDType derivedMetaData = findSubstitutionType(typeMetaData, parentBag, ownerObject);
        if (derivedMetaData == null)
        {
            derivedMetaData = typeMetaData;
        }

        // Get the object that owns the container's properties, if plugins are called.
        Object propObj = ownerObject;
        if (m_options.isCallPlugins() && ownerObject != null)
        {
            // for destinations properties, we have a special case here
            if (ownerObject instanceof IDestination
                && propMetaData.getLocalName().endsWith(DEST_SCHEDULE_OPTIONS))
            {
                // Destination schedule options are taken from the matching destination plugin, not
                // from a getter.
                propObj = getDestinationOptionsContainer(ownerObject, propObj);
            }
            else
            {
                propObj = getContainerOwner(ownerObject, propObj, propAttrs, parentBag, true);
            }

        }

        // A container with no child metadata whose value is a bag cannot be represented, so it is
        // treated like a missing property.
        if (prop == null || (!derivedMetaData.hasChildren() && prop.isContainer()))
        {
            if (!m_options.isIncrementalExport() && propMetaData.getMinOccurs() != 0)
            {
                // the property isn't found, so punt!
                // print out an empty container tag
                startElement(propMetaData, 0);
                setValue(null);
                endElement();
            }
            return;
        }
        // the property was marked as transient, so punt!
        if ((prop.getFlags() & 0x100000) != 0)
        {
            // print out an empty container tag
            int flags = calculateFlagsFromAttribute(prop.getFlags(), propAttrs);

            startElement(propMetaData, flags);
            setValue(null);
            endElement();

            parentBag.removeLocal(prop.getID());
            return;
        }

        // A required container holding a simple value falls through to the value-copy branch
        // below.
        if (!prop.isContainer())
        {
            // An optional container holding a simple value is dropped.
            if (propMetaData.getMinOccurs() == 0)
            {
                parentBag.removeLocal(prop.getID());
                return;
            }
        }

        // For a simple value this returns a bag; the isEmpty check at the end of the method relies
        // on it not being null.
        PropertyBag propBag = prop.getPropertyBag();

        if (derivedMetaData.hasChildren())
        {
            int flags = calculateFlagsFromAttribute(prop.getFlags(), propAttrs);
            startElement(propMetaData, derivedMetaData, flags);

            // The check is on the declared type, not the substituted one, while the body uses the
            // substituted type's elements.
            if (typeMetaData.isDerivedFrom(XSDType.CUSTOM_DATA_ID))
            {
                generateCustomData(derivedMetaData, propBag);
                parentBag.removeLocal(prop.getID());
            }
            else if (typeMetaData.isDerivedFrom(XSDType.CUSTOM_PROPERTIES_ID)
                || typeMetaData.isDerivedFrom(XSDType.CUSTOM_BAG_ID))
            {
                generateCustomPropertyBag(derivedMetaData, propBag, false, false);
                parentBag.removeLocal(prop.getID());
            }
            else
            {

                Iterator<XSDElement> itr = derivedMetaData.getElementIterator();
                while (itr.hasNext())
                {
                    XSDElement childMetaData = itr.next();
                    String childNameID = childMetaData.getPropertyName();

                    if (!isToBeExported(childMetaData, propBag))
                    {
                        if (childNameID != null)
                        {
                            propBag.removeLocal(childNameID);
                        }
                        continue;
                    }

                    // check to see if the type is a collection whose items can repeat
                    if (typeMetaData.isCollection() && derivedMetaData.isContainer()
                        && childMetaData.getMaxOccurs() != 1)
                    {
                        generateCollectionTag(propMetaData, childMetaData, propBag,
                            typeMetaData.isDerivedFrom(XSDType.NONCOMPLIANT_COLLECTION_ID), propObj);
                    }
                    else if (childNameID == null)
                    {
                        generatePlaceholderContainerTag(childMetaData, propBag, null, propObj);
                    }
                    else
                    {
                        generateTag(childMetaData, propBag, null, propObj);
                    }
                }
            }

            // Write out the close element
            endElement();

        }
        else
        {
            // Copy the value to the output
            int flags = calculateFlagsFromAttribute(prop.getFlags(), propAttrs);
            startElement(propMetaData, flags);

            // Bit 0x800000 in the computed flags suppresses the value; the element is written
            // empty.
            if ((flags & 0x800000) != 0)
            {
                setValue(null);
            }
            else
            {
                setValue(prop.getValue());
            }

            endElement();
        }

        // remove the container entry if we succeeded, so that at the end
        // of the property bag, the iterator will only find unknown props
        if (propBag.isEmpty())
        {
            parentBag.removeLocal(prop.getID());
        }
    }

    /**
     * Writes a property whose type is only known at runtime, wrapping the value in the sub-element
     * of the matching kind. A null value is written only when the property is transient.
     */
    private void generateVoidProperty(XSDElement element, PropertyBag parentBag, Property prop) throws XSDException,
        IOException
    {
        if (prop == null)
        {
            prop = getProperty(parentBag, element);
        }
        if (prop == null)
        {
            return;
        }

        Object value = prop.getValue();
        if (value == null && (prop.getFlags() & 0x100000) == 0)
        {
            return;
        }

        XSDType voidProperty = element.getType().getRootType();
        LOG.assertTrue(voidProperty.getId() == XSDType.VOID_PROPERTY_ID);

        startElement(element);
        if (value instanceof PropertyBag)
        {
            XSDElement subElement = voidProperty.getDeclaredElement("Bag");
            writeDataBag(subElement, (PropertyBag) value, null);
        }
        else
        {
            XSDElement subElement;
            if (value instanceof Integer)
            {
                subElement = voidProperty.getDeclaredElement("Integer");
            }
            else if (value instanceof String || value == null)
            {
                subElement = voidProperty.getDeclaredElement("String");
            }
            else if (value instanceof Boolean)
            {
                subElement = voidProperty.getDeclaredElement("Bool");
            }
            else if (value instanceof java.util.Date)
            {
                subElement = voidProperty.getDeclaredElement("Date");
            }
            else if (value instanceof Double)
            {
                subElement = voidProperty.getDeclaredElement("Double");
            }
            else
            {
                // A value of any other type aborts the export with a wrapped ClassCastException.
                throw new XSDException.UnexpectedExportException(new ClassCastException());
            }

            // The sub-element is written through the simple-tag path, which also removes the
            // property; the removeLocal below is then a no-op.
            generateSimpleTag(subElement, parentBag, prop, null);
        }
        endElement();

        parentBag.removeLocal(prop.getID());
    }

    /**
     * Writes a multilingual map: its declared elements first, then one entry per remaining locale
     * property, each with its Locale key and its value.
     */
    private void generateMLMap(XSDElement element, PropertyBag parentBag, Object propObj) throws XSDException,
        IOException
    {
        XSDType typeMetaData = element.getType();
        PropertyBag propAttrs = typeMetaData.getAttributes();

        String containerNameID = element.getPropertyName();
        Property prop = getProperty(parentBag, containerNameID);

        if (prop == null || (!typeMetaData.hasChildren() && prop.isContainer()))
        {
            if (!m_options.isIncrementalExport() && element.getMinOccurs() != 0)
            {
                startElement(element, 0);
                setValue(null);
                endElement();
            }

            return;
        }

        if ((prop.getFlags() & 0x100000) != 0)
        {
            // print out an empty container tag
            int flags = calculateFlagsFromAttribute(prop.getFlags(), propAttrs);
            startElement(element, flags);
            setValue(null);
            endElement();
            parentBag.removeLocal(prop.getID());
            return;
        }

        if (!prop.isContainer())
        {
            // An optional container holding a simple value is dropped.
            if (element.getMinOccurs() == 0)
            {
                parentBag.removeLocal(prop.getID());
                return;
            }
        }

        PropertyBag propBag = prop.getPropertyBag();

        int flags = calculateFlagsFromAttribute(prop.getFlags(), propAttrs);
        startElement(element, typeMetaData, flags);

        XSDElement mlEntryElement = null;
        Iterator<XSDElement> itr = typeMetaData.getElementIterator();

        while (itr.hasNext())
        {
            XSDElement childMetaData = itr.next();
            String childNameID = childMetaData.getPropertyName();

            if (!isToBeExported(childMetaData, propBag))
            {
                if (childNameID != null)
                {
                    propBag.removeLocal(childNameID);
                }
                continue;
            }

            if (childMetaData.getType().isDerivedFrom(XSDType.ML_ENTRY_ID))
            {
                mlEntryElement = childMetaData;
                continue;
            }

            if (typeMetaData.isCollection() && typeMetaData.isContainer() && childMetaData.getMaxOccurs() != 1)
            {
                generateCollectionTag(element, childMetaData, propBag,
                    typeMetaData.isDerivedFrom(XSDType.NONCOMPLIANT_COLLECTION_ID), propObj);
            }
            else if (childNameID == null)
            {
                // Unlike the container path, the owner object is not passed to placeholders inside
                // a map.
                generatePlaceholderContainerTag(childMetaData, propBag, null, null);
            }
            else
            {
                generateTag(childMetaData, propBag, null, propObj);
            }
        }

        // A map schema without an entry element is invalid and aborts the export.
        if (mlEntryElement == null)
        {
            throw new XSDException.XSDParsingException(XSDType.ML_ENTRY_ID + " is not defined for '"
                + element.getLocalName() + "'.");
        }

        // Each entry of the ml map is written as an entry element holding
        // a locale element and a value element.
        XSDType mlEntryType = mlEntryElement.getType();
        Iterator<XSDElement> mlEntryElementIt = mlEntryType.getElementIterator();
        XSDElement entryLocaleKeyElement = null;
        XSDElement entryValueElement = null;
        while (mlEntryElementIt.hasNext())
        {
            XSDElement mlEntryChild = mlEntryElementIt.next();
            // The first child named Locale (any case) holds the key; the first other child holds
            // the value.
            if (mlEntryChild.getLocalName().equalsIgnoreCase("Locale"))
            {
                if (entryLocaleKeyElement == null)
                {
                    entryLocaleKeyElement = mlEntryChild;
                }
            }
            else
            {
                if (entryValueElement == null)
                {
                    entryValueElement = mlEntryChild;
                }
            }
        }
        //write out the values of the Map
        Iterator<Property> mlPropIt = InfoObjectHelper.getAllIterator(propBag);
        // The IDs are copied into a list first, because generateTag removes properties from the
        // bag during iteration.
        List<Integer> locales = new LinkedList<Integer>();
        while (mlPropIt.hasNext())
        {
            Property multilingualProp = mlPropIt.next();
            locales.add((Integer)multilingualProp.getID());
        }
        for (Integer multilingualPropID: locales)
        {
            startElement(mlEntryElement);
            startElement(entryLocaleKeyElement);
            setValue(IDHelper.idToName(multilingualPropID));
            endElement();
            // The value element is generated against the whole map bag, with the entry passed in
            // explicitly.
            generateTag(entryValueElement, propBag, propBag.getItem(multilingualPropID), propObj);
            endElement();
        }

        endElement();

        if (propBag.isEmpty())
        {
            parentBag.removeLocal(prop.getID());
        }
    }

    // necessary for export of reporting property on destinations:
    private Object getDestinationOptionsContainer(Object parentOwner, Object defaultOwner) throws XSDException
    {
        // Copy the destination into its plugin to get the schedule options.
        IDestination dest = (IDestination) parentOwner;
        String destName = dest.getName();
        if (destName != null && destName.length() > 0)
        {
            try
            {
                // Single quotes in the name are doubled, so the name stays inside the quoted
                // literal.
                String sql = "SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_NAME='" + destName.replace("'", "''") + "'";
                IInfoObjects objs = m_infoStore.query(sql);
                if (objs != null && objs.size() == 1)
                {
                    IDestinationPlugin destPlugin = (IDestinationPlugin) objs.get(0);
                    dest.copyToPlugin(destPlugin);
                    return destPlugin.getScheduleOptions();
                }
                else
                {
                    LOG.error("getContainerOwner UnexpectedExportException - Couldn't find destination with prog id "
                        + destName);
                    throw new XSDException.UnexpectedExportException(null);
                }
            }
            catch (SDKException e)
            {
                if (LOG.isInfoEnabled())
                {
                    LOG.info("Generator.getDestinationOptionsContainer(): can't get schedule options", e);
                }
            }
        }

        return defaultOwner;
    }

    /**
     * getContainerOwner
     * 
     * @param parentOwner Object
     * @param defaultOwner Object
     * @param propAttrs PropertyBag
     * @param parentBag PropertyBag
     * @param throwIfMethodCallFails boolean
     * @throws XSDException
     * @return Object
     */
    private Object getContainerOwner(Object parentOwner, Object defaultOwner, PropertyBag propAttrs,
        PropertyBag parentBag, boolean throwIfMethodCallFails) throws XSDException
    {
        Object ownerObject = defaultOwner;

        String getter = PluginMetaDataAttribute.getFixedValue(propAttrs, Constants.Attribute.GETMETHOD_ID);
        if (getter == null)
        {
            return ownerObject;
        }

        String ignorePNF = PluginMetaDataAttribute.getFixedValue(propAttrs,
            Constants.Attribute.IGNORE_PROPERTYNOTFOUND_ID);

        Object getterParam = null;
        String getterParamPropName = PluginMetaDataAttribute.getFixedValue(propAttrs,
            Constants.Attribute.GETMETHOD_PARAMETERPROP_ID);

        // A getter that needs a parameter property is skipped, and the default owner kept, when
        // the bag lacks that property.
        if (getterParamPropName != null)
        {
            Property paramProp = parentBag.getItem(getterParamPropName);
            if (paramProp == null)
            {
                return ownerObject;
            }
            getterParam = paramProp.getValue();
        }

        // For destination plugin processing interfaces, the generic destination prog ID is
        // replaced by the object's own prog ID.
        if ("getPluginProcessingInterface".equals(getter) && "SI_PROGID_MACHINE".equals(getterParamPropName)
            && "CrystalEnterprise.Destination".equals(getterParam))
        {
            // For destinations, pass the prog ID of the info object itself.
            //
            try
            {
                getterParam = m_infoObject.getProgID();
            }
            catch (SDKException sdke)
            {
                throw new XSDException.CESDKException(sdke);
            }
        }

        try
        {
            try
            {
                if (getterParam != null)
                {
                    ownerObject = m_dynamicCaller.callGetterWithParameter(parentOwner, getter, getterParam);
                }
                else
                {
                    ownerObject = m_dynamicCaller.getChildObject(parentOwner, getter, null);
                }
                return ownerObject;
            } // handles a PropertyNotFound thrown from within the called method
            catch (InvocationTargetException ite)
            {
                // ignorePropertyNotFound is true when the attribute value ends in "true", in any
                // case. Only PropertyNotFound or a NullPointerException inside the getter is
                // ignored, and then null is returned instead of the default owner.
                if (ignorePNF != null && ignorePNF.toLowerCase(Locale.ENGLISH).endsWith("true"))
                {
                    Throwable t = ite.getCause();
                    // With ignoring on but a different cause, nothing is thrown inside, so the
                    // default owner is returned without logging.
                    if (t != null
                        && (t instanceof SDKException.PropertyNotFound || t instanceof NullPointerException))
                    {
                        if (LOG.isWarnEnabled())
                        {
                            LOG
                                .warn("getChildObject() - " + "Invocation Problem: Requested property was not found! "
                                    + "Method call - " + "'" + getter + ", on object type - "
                                    + (parentOwner.getClass().getName()));
                        }
                        return null;
                    }
                }
                else
                {
                    // Rethrown here and wrapped by the outer handler, depending on
                    // throwIfMethodCallFails.
                    throw ite;
                }
            }
        }
        catch (Exception e)
        {
            if (throwIfMethodCallFails)
            {
                throw new XSDException.MethodCallException(getter, e.getMessage());
            }
            else
            {
                LOG.warn("getContainerOwner(): method call failed for " + getter);
            }
        }

        return ownerObject;
    }

    /**
     * getChildObject
     * 
     * @param parentOwner Object
     * @param attrBag PropertyBag
     * @param nthItemForCollection Integer
     * @throws XSDException
     * @return Object
     */
    private Object getChildObject(Object parentOwner, PropertyBag attrBag, Integer nthItemForCollection)
        throws XSDException
    {
        Object childOwner = null;

        if (m_options.isCallPlugins())
        {
            String getter = PluginMetaDataAttribute.getFixedValue(attrBag, Constants.Attribute.GETMETHOD_ID);

            if (getter != null && parentOwner != null)
            {
                // Does this call have to fail if the property was not found?
                //
                String ignorePNF = PluginMetaDataAttribute.getFixedValue(attrBag,
                    Constants.Attribute.IGNORE_PROPERTYNOTFOUND_ID);

                boolean callGetter = true;
                Object getterParam = null;

                // Is there a special "session parameter" associated with this call?
                String sessionParamName = PluginMetaDataAttribute.getFixedValue(attrBag,
                    Constants.Attribute.GETMETHOD_SESSIONPARAM_ID);

                if (sessionParamName != null)
                {
                    // Only "Locale" is a known session parameter; any other name yields null, and
                    // the getter is then skipped.
                    getterParam = getSessionParameter(sessionParamName);
                    if (getterParam == null)
                    {
                        callGetter = false;
                    }
                }

                if (callGetter)
                {
                    try
                    {
                        try
                        {
                            if (getterParam != null)
                            {
                                childOwner = m_dynamicCaller.callGetterWithParameter(parentOwner, getter, getterParam);
                            }
                            else
                            {
                                childOwner = m_dynamicCaller
                                    .getChildObject(parentOwner, getter, nthItemForCollection);
                            }
                            return childOwner;
                        }
                        // handles a PropertyNotFound thrown from within the called method
                        catch (InvocationTargetException ite)
                        {
                            if (ignorePNF != null && ignorePNF.toLowerCase(Locale.ENGLISH).endsWith("true"))
                            {
                                Throwable t = ite.getCause();
                                if (t != null
                                    && (t instanceof SDKException.PropertyNotFound || t instanceof NullPointerException))
                                {
                                    if (LOG.isWarnEnabled())
                                    {
                                        LOG.warn("getChildObject() - "
                                            + "Invocation Problem: Requested property was not found! "
                                            + "Method call - " + "'" + getter + ", on object type - "
                                            + (parentOwner.getClass().getName()));
                                    }
                                    return null;
                                }
                            }
                            else
                            {
                                throw ite;
                            }

                        }
                    }
                    catch (Exception e)
                    {
                        throw new XSDException.MethodCallException(getter, e.getMessage());
                    }
                }
            }
        }

        return childOwner;
    }

    private Object getSessionParameter(String paramName) throws XSDException
    {
        Object param = null;
        try
        {
            if (paramName.equals("Locale"))
            {
                IUserInfo userInfo = m_session.getUserInfo();

                // The Java default locale stands in when the user has no explicit locale.
                if (userInfo.isUserDefaultLocale())
                {
                    // If the user info says "default locale", that means Java's "default locale":
                    //
                    param = Locale.getDefault();
                }
                else
                {
                    param = userInfo.getLocale();
                }
            }
        }
        catch (SDKException e)
        {
            throw new XSDException.CESDKException(e);
        }

        return param;
    }

    /**
     * generateBitCollectionTag
     * 
     * @param propMetaData XSDElement
     * @param parentBag PropertyBag
     * @param prop Property
     * @param ownerObject Object
     * @throws XSDException
     */
    private void generateBitCollectionTag(XSDElement propMetaData, PropertyBag parentBag, Property prop,
        Object ownerObject) throws XSDException
    {
        if (prop == null)
        {
            prop = getProperty(parentBag, propMetaData);
        }

        if (prop == null)
        {
            return;
        }

        startElement(propMetaData);

        Iterator<XSDElement> itr = propMetaData.getType().getElementIterator();

        if (!itr.hasNext())
        {
            LOG.error("generateBitCollectionTag: expected one item in the sequence", null);
            throw new XSDException.InvalidXSDException();
        }

        XSDElement childMetaData = itr.next();

        if (itr.hasNext())
        {
            LOG.error("generateBitCollectionTag: expected only one item in the sequence", null);
            throw new XSDException.InvalidXSDException();
        }

        XSDType enumMetaDataInfo = childMetaData.getType();

        if (!enumMetaDataInfo.isEnumeration())
        {
            LOG.error("generateBitCollectionTag: expected enum", null);
            throw new XSDException.InvalidXSDException();
        }

        int bitValue = prop.getInt();

        Object[] enumValues = enumMetaDataInfo.getEnumValues().toArray();

        for (int i = 0; i < enumValues.length; i++)
        {
            int value = ((Integer) enumValues[i]).intValue();
            // Uses an all-bits match: for value 0b101, the enum members 0b001, 0b100 and 0b101 are
            // written. An enum member 0 always matches.
            if ((bitValue & value) == value)
            {
                startElement(childMetaData);
                setValue(new Integer(value));
                endElement();
            }
        }

        // after all this work...we really can get rid from the property bag
        // we know these values were processed.
        parentBag.removeLocal(prop.getID());

        endElement();
    }

    /**
     * Generates a Collection element...a collection of integers, or strings, or complex bags
     * 
     * @param propMetaData XSDElement
     * @param childMetaData XSDElement
     * @param propBag PropertyBag
     * @param isNonCompliant boolean
     * @param ownerObject Object
     * @throws IOException
     * @throws XSDException
     */
    private void generateCollectionTag(XSDElement propMetaData, XSDElement childMetaData, PropertyBag propBag,
        boolean isNonCompliant, Object ownerObject) throws IOException, XSDException
    {
        int startIndex = 1;
        if (isNonCompliant)
        {
            startIndex = 0;
        }

        int size = Integer.MAX_VALUE;
        // Only compliant collections carry a count property.
        if (!isNonCompliant)
        {
            Integer propId = InfoObjectPropertyList.total_i;
            String countPropName = PluginMetaDataAttribute.getFixedValue(propMetaData.getType().getAttributes(),
                Constants.Attribute.COUNTNAMEID_ID);

            if (countPropName != null)
            {
                propId = IDHelper.nameToID(countPropName);
            }
            Property countProp = (Property) propBag.removeLocal(propId);
            // With no count property the size is 0, so a compliant collection then writes nothing.
            size = (countProp == null) ? 0 : countProp.getInt();
        }

        String elementPropBaseName = PluginMetaDataAttribute.getFixedValue(propMetaData.getType().getAttributes(),
            Constants.Attribute.ELEMENTBASEID_ID);
        if (elementPropBaseName == null)
        {
            elementPropBaseName = "";
        }

        boolean isRelation = m_relMgr.isRelationshipQueryProperty(propMetaData.getPropertyName());

        // iterate through the list tag with that of the size(num) value
        for (int i = startIndex; i <= size; i++)
        {
            // Get the nested ID's node from the node set
            // Remember that some collections are 1-based (e.g. not SI_-prefixed)
            // others only have one element (e.g. ID), so if we don't find the property,
            // we have to stop looping.
            //
            Property prop = propBag.getItem(elementPropBaseName + i);
            if (prop == null)
            {
                break;
            }
            else if (childMetaData.getType().isDerivedFrom(XSDType.VOID_PROPERTY_ID))
            {
                generateVoidProperty(childMetaData, propBag, prop);
            }
            else
            {
                if (!prop.isContainer())
                {
                    generateSimpleTag(childMetaData, propBag, prop, null);
                }
                else
                {
                    PropertyBag collectionElementBag = prop.getPropertyBag();

                    // In strict mode, relation items whose SI_ID does not resolve are skipped and
                    // left in the bag. The item must contain SI_ID, or this dereferences null.
                    if (isRelation && m_options.isStrict()
                        && m_resolver.getResolvedCUID((Integer) collectionElementBag.getItem(PropertyIDs.SI_ID)
                            .getValue()) == null)
                    {
                        continue;
                    }

                    startElement(childMetaData);
                    XSDType objMetaDataInfo = childMetaData.getType();
                    // Each item's plugin object is fetched with its collection index.
                    Object objProp = getChildObject(ownerObject, childMetaData.getType().getAttributes(), new Integer(
                        i));

                    Iterator<XSDElement> itr = objMetaDataInfo.getElementIterator();
                    while (itr.hasNext())
                    {
                        XSDElement nestedPropMetaDataInfo = itr.next();
                        if (isToBeExported(nestedPropMetaDataInfo, collectionElementBag))
                        {
                            if (objMetaDataInfo.isDerivedFrom(XSDType.COMPLEX_COLLECTION_ID)
                                || objMetaDataInfo.isDerivedFrom(XSDType.COLLECTION_ID))
                            {
                                // If the element has a property name this is the second level of the
                                // collection
                                // Otherwise we have to recurse
                                PropertyBag propAttrs = nestedPropMetaDataInfo.getType().getAttributes();
                                String propName = PluginMetaDataAttribute.getFixedValue(propAttrs,
                                    Constants.Attribute.NAMEID_ID);
                                // Nested collection types hold either named properties or another
                                // repeating level. A nameless child recurses into the next
                                // collection level with the parent owner.
                                if (propName != null && propName.trim().length() > 0)
                                {
                                    generateTag(nestedPropMetaDataInfo, collectionElementBag, null, objProp);
                                }
                                else
                                {
                                    generateCollectionTag(childMetaData, nestedPropMetaDataInfo,
                                        collectionElementBag,
                                        objMetaDataInfo.isDerivedFrom(XSDType.NONCOMPLIANT_COLLECTION_ID), ownerObject);
                                }
                            }
                            else
                            {
                                generateTag(nestedPropMetaDataInfo, collectionElementBag, null, objProp);
                            }
                        }
                        else
                        {
                            Property SIProp = getProperty(collectionElementBag, nestedPropMetaDataInfo);
                            if (SIProp == null)
                            {
                                continue;
                            }
                            // Suppressed properties are removed, so that an item otherwise fully
                            // written can still be dropped as empty.
                            collectionElementBag.removeLocal(SIProp.getID());
                        }
                    }

                    // If, we consumed all the children of the item, get rid of the item as well.
                    if (collectionElementBag.isEmpty())
                    {
                        propBag.removeLocal(prop.getID());
                    }

                    endElement();
                }
            }
        }
    }

    /**
     * Reads the collection's count from the bag, from the countNameID attribute or total by
     * default. The count is not removed, unlike in generateCollectionTag.
     */
    private static int getCollectionCount(XSDElement propMetaData, PropertyBag propBag)
    {
        Integer propId = InfoObjectPropertyList.total_i;
        String countPropName = PluginMetaDataAttribute.getFixedValue(propMetaData.getType().getAttributes(),
            Constants.Attribute.COUNTNAMEID_ID);

        if (countPropName != null)
        {
            propId = IDHelper.nameToID(countPropName);
        }
        return propBag.getInt(propId);
    }

    /**
     * Replaces the processing files bag with the ID parsed from its path, or drops it when the
     * path is missing.
     */
    private void convertProcessingFiles()
    {
        if (m_processingPropBag != null)
        {
            PropertyBag filesBag = m_processingPropBag.getPropertyBag(InfoObjectPropertyList.files_i);
            if (filesBag != null)
            {
                String pathValue = (String) filesBag.getString(InfoObjectPropertyList.path_i);
                if (pathValue != null)
                {
                    // The last path segment (before the trailing character) is the dependent object's ID.
                    int index = pathValue.lastIndexOf('/', pathValue.length() - 2);
                    String stringId = pathValue.substring(index + 1, pathValue.length() - 1);
                    int dependentId = Integer.parseInt(stringId);
                    // Replace the files bag by the dependent object's ID.
                    m_processingPropBag.removeLocal(InfoObjectPropertyList.files_i);
                    m_processingPropBag.addItem(InfoObjectPropertyList.files_i, new Integer(dependentId), 0x00000000);
                }
                else
                {
                    m_processingPropBag.removeLocal(InfoObjectPropertyList.files_i);
                }
            }
        }
    }

    /**
     * Rewrites the files collection of the info object into the form expected by the plugin XSD
     * 
     * @throws XSDException
     */
    private void convertFiles() throws XSDException
    {
        PropertyBag filesBag = m_infoObjectPropBag.getPropertyBag(PropertyIDs.SI_FILES);
        if (filesBag == null)
        {
            return;
        }

        String matchingLocale = null;

        if (m_options.isWSClient() && ((IInternalInfoObject) m_infoObject).isMultilingualFiles())
        {
            // Potential update to PVL locale needed.
            //
            try
            {
                IFiles pvlFiles = m_infoObject.getFiles();
                if (pvlFiles != null)
                {
                    Locale pvl = pvlFiles.getLocale();

                    // A files collection with no locale maps to the SOURCE entry of the
                    // multilingual bag.
                    matchingLocale = (pvl == null) ? "SOURCE" : LocaleConversion.fromJavaLocale(pvl);
                }
            }
            catch (SDKException sdke)
            {
                throw new XSDException.CESDKException(sdke);
            }
        }

        // Nuke the old one; don't call "copy".
        //
        m_infoObjectPropBag.removeLocal(PropertyIDs.SI_FILES);
        PropertyBag destBag = m_infoObjectPropBag
            .addItem(PropertyIDs.SI_FILES, null, 134217728).getPropertyBag();

        // If multilingual, do a double-layer traversal:
        //
        if (((IInternalInfoObject) m_infoObject).isMultilingualFiles())
        {
            Iterator<Property> mlPropIt = InfoObjectHelper.getAllIterator(filesBag);
            while (mlPropIt.hasNext())
            {
                Property multilingualEntry = mlPropIt.next();
                // Only container entries (bit 0x8000000) are locales; simple counters at this
                // level are skipped.
                if ((multilingualEntry.getFlags() & 0x8000000) == 0)
                {
                    continue;
                }

                PropertyBag fileEntryBag = multilingualEntry.getPropertyBag();
                PropertyBag destEntryBag = destBag.addItem(multilingualEntry.getID(), null,
                    134217728).getPropertyBag();

                convertFilesForLocale(fileEntryBag, destEntryBag);
            }

            // The files of the PVL locale are also copied into the main collection.
            if (matchingLocale != null)
            {
                PropertyBag pvlFilesBag = destBag.getPropertyBag(matchingLocale);
                if (pvlFilesBag != null)
                {
                    // A copy is iterated, because entries are being added to the parent bag at the
                    // same time.
                    Iterator<Property> srcPVLIt = InfoObjectHelper.getAllIterator(pvlFilesBag.copy());
                    while (srcPVLIt.hasNext())
                    {
                        Property prop = srcPVLIt.next();
                        destBag.addItem(prop.getID(), prop.getValue(), 0);
                    }
                }
            }
        }
        else
        {
            convertFilesForLocale(filesBag, destBag);
        }
    }

    /**
     * Very heavy work function in charge of converting legacy files collections.
     * 
     * @param sourceBag PropertyBag
     * @param destBag Temporary PropertyBag in which to construct the destination form of the files collection.
     * @throws XSDException
     */
    private void convertFilesForLocale(PropertyBag sourceBag, PropertyBag destBag) throws XSDException
    {
        PropertyArrayHelper<String> destArray = new PropertyArrayHelper<String>(destBag, PropertyIDs.SI_NUM_FILES,
            PropertyIDs.SI_FILE0);

        int numFiles = sourceBag.getInt(PropertyIDs.SI_NUM_FILES);

        for (int i = 1; i <= numFiles; i++)
        {
            PropertyBag fileBag = (destArray.add(null, 134217728)).getPropertyBag();

            Property fileProperty = sourceBag.getItem(new Integer(PropertyIDs.SI_FILE0.intValue() + i));
            Property valueProperty = sourceBag.getItem(new Integer(PropertyIDs.SI_VALUE0.intValue() + i));

            if (fileProperty == null)
            {
                throw new XSDException.PropertyMissingFromBagException(PropertyIDs.SI_FILE0.intValue() + i,
                    PropertyIDs.SI_FILES);
            }

            if (valueProperty == null)
            {
                throw new XSDException.PropertyMissingFromBagException(PropertyIDs.SI_VALUE0.intValue() + i,
                    PropertyIDs.SI_FILES);
            }

            Object fileNameObj = fileProperty.getValue();

            if (!(fileNameObj instanceof String))
            {
                throw new XSDException.UnexpectedPropertyType(PropertyIDs.SI_FILE0.intValue() + i, String.class,
                    fileNameObj.getClass());
            }

            // File names are stored without their GUID part.
            fileBag.addItem(PropertyIDs.SI_FILE, Files.removeGUIDSafely((String) fileNameObj), 0);
            fileBag.addItem(PropertyIDs.SI_VALUE, valueProperty.getValue(), 0);

            Property cipherProp = sourceBag.getItem(new Integer(PropertyIDs.SI_CIPHER0.intValue() + i));
            if (cipherProp != null)
            {
                // The cipher keeps its original flags, unlike the name and size entries.
                fileBag.addItem(PropertyIDs.SI_CIPHER, cipherProp.getValue(), cipherProp.getFlags());
            }
        }

        // The si_path property apparently lives in the files collection...it
        // obviously belongs with the path collection.
        //
        String path = sourceBag.getString(PropertyIDs.SI_PATH);
        // The path is only kept when FRS files are not included.
        if (path != null && !m_options.isIncludeFRSFiles())
        {
            destBag.addItem(PropertyIDs.SI_PATH, path, 0);
        }
    }

    /**
     * convertPath
     */
    private void convertPath()
    {
        PropertyBag pathBag = m_infoObjectPropBag.getPropertyBag(PropertyIDs.SI_PATH);

        if (pathBag == null)
        {
            return;
        }

        // Nuke the old one; don't call "copy".
        //
        m_infoObjectPropBag.removeLocal(PropertyIDs.SI_PATH);
        PropertyBag destBag = m_infoObjectPropBag.addItem(PropertyIDs.SI_PATH, null,
            134217728).getPropertyBag();

        PropertyArrayHelper<PropertyBag> destArray = new PropertyArrayHelper<PropertyBag>(destBag,
            PropertyIDs.SI_TOTAL);

        int numFolders = pathBag.getInt(PropertyIDs.SI_NUM_FOLDERS);

        for (int i = 1; i <= numFolders; i++)
        {
            PropertyBag folderBag = (destArray.add(null, 134217728)).getPropertyBag();

            folderBag.addItem("SI_FOLDER_NAME", pathBag.getItem(new Integer(PropertyIDs.SI_FOLDER_NAME0.intValue() + i))
                .getValue(), 0);
            folderBag.addItem("SI_FOLDER_ID", pathBag.getItem(new Integer(PropertyIDs.SI_FOLDER_ID0.intValue() + i))
                .getValue(), 0);
            folderBag.addItem("SI_FOLDER_OBTYPE", pathBag.getItem(new Integer(PropertyIDs.SI_FOLDER_OBTYPE0.intValue()
                + i)).getValue(), 0);
        }
    }

    /**
     * Looks for the property named by the element
     * 
     * @param propBag PropertyBag
     * @param element XSDElement
     * @return Property
     */
    private static Property getProperty(PropertyBag propBag, XSDElement element)
    {
        return getProperty(propBag, element.getPropertyName());
    }

    /**
     * Looks for a property by its name
     * 
     * @param propBag PropertyBag
     * @param nameInDB String
     * @return Property
     */
    private static Property getProperty(PropertyBag propBag, String nameInDB)
    {
        // A null or blank name, or a null bag, returns null, so callers can pass an element with
        // no property name.
        if (nameInDB == null || nameInDB.trim().length() == 0 || propBag == null)
        {
            return null;
        }

        Integer propID = IDHelper.nameToID(nameInDB);

        // Okay, the argument is not empty
        return (Property) propBag.getItem(propID);
    }

    /**
     * findProgidSubstitutionType
     * 
     * @param kindForExt String
     * @param baseType XSDType
     * @throws XSDException
     * @return XSDType
     */
    private XSDType findProgidSubstitutionType(String kindForExt, XSDType baseType) throws XSDException
    {
        XSDType otherPlg = getPluginMetaData(kindForExt, kindForExt);

        Iterator<XSDElement> itr = otherPlg.getElementIterator();

        while (itr.hasNext())
        {
            XSDElement pmi = itr.next();
            XSDType nst = pmi.getType();

            // if the base type of the new element is the same as
            // base type, possible match (identity comparison; the base type can be null)
            if (baseType == nst.getBaseType())
            {
                return nst;
            }
        }

        // at this point we didn't find anything
        return null;
    }

    /**
     * Returns the substitution type of a metadata type, based on the type's substitution attributes
     * 
     * @param type XSDType
     * @param propBag PropertyBag
     * @param ownerObject Object
     * @throws XSDException
     * @return XSDType
     */
    private XSDType findSubstitutionType(XSDType type, PropertyBag propBag, Object ownerObject) throws XSDException
    {
        PropertyBag attributes = type.getAttributes();

        String propName = PluginMetaDataAttribute.getFixedValue(attributes, Constants.Attribute.SUBSTTYPE_PROP_ID);
        String getMethodName = PluginMetaDataAttribute.getFixedValue(attributes,
            Constants.Attribute.SUBSTTYPE_GETMETHOD_ID);

        // Not substitution data. Don't waste time.
        //
        if (propName == null && getMethodName == null)
        {
            return null;
        }

        String ignorePNF = PluginMetaDataAttribute.getFixedValue(attributes,
            Constants.Attribute.IGNORE_PROPERTYNOTFOUND_ID);

        Object typeSelector = null;

        // first see if the selecting property was specified
        if (propName != null)
        {
            Property prop = propBag.getItem(propName);
            if (prop != null)
            {
                typeSelector = prop.getValue();
            }
        }
        // now look at the selecting method
        else if (m_options.isCallPlugins() && getMethodName != null)
        {
            try
            {
                try
                {
                    typeSelector = m_dynamicCaller.getChildObject(ownerObject, getMethodName, null);
                }
                // handles a PropertyNotFound thrown from within the called method
                catch (InvocationTargetException ite)
                {
                    if (ignorePNF != null && ignorePNF.toLowerCase(Locale.ENGLISH).endsWith("true"))
                    {
                        Throwable t = ite.getCause();
                        if (t != null
                            && (t instanceof SDKException.PropertyNotFound || t instanceof NullPointerException))
                        {
                            if (LOG.isWarnEnabled())
                            {
                                LOG.warn("getChildObject() - "
                                    + "Invocation Problem: Requested property was not found! " + "Method call - "
                                    + "'" + getMethodName + ", on object type - "
                                    + (ownerObject.getClass().getName()));
                            }
                            return null;
                        }
                    }
                    else
                    {
                        throw ite;
                    }
                }
            }
            catch (Exception e)
            {
                throw new XSDException.MethodCallException(getMethodName, e.getMessage());
            }
        }

        // typeSelector == null would indicate that property doesn't exist. Continue with substitution type=null.
        if (typeSelector == null)
        {
            return null;
        }

        // Now decide on the substitution type. We have two options:
        // either we're given a PROGID, or we're given an enum
        String enumName = PluginMetaDataAttribute.getFixedValue(attributes, Constants.Attribute.SUBSTTYPE_ENUM_ID);
        if (enumName != null)
        {
            // enum substitution
            XSDFile targetXSD = type.getDeclaringXSD();

            // Enum selectors must be integer-valued; otherwise NumberFormatException propagates.
            int typeInt = Integer.parseInt(typeSelector.toString());

            String substTypeName = targetXSD.lookupTypeInfo(new QualifiedName(enumName).getLocalName())
                .getEnumItemName(typeInt);

            if (substTypeName == null || substTypeName.length() == 0)
            {
                return null;
            }

            return targetXSD.lookupTypeInfo(new QualifiedName(substTypeName).getLocalName());
        }
        else
        {
            // progid-substitution: find the plugin kind of the progid and look
            // for the matching type in that plugin's metadata.
            String progId = typeSelector.toString();
            String kind = getKindForProgid(progId);

            if (kind != null)
            {
                return findProgidSubstitutionType(kind, type);
            }

            return null;
        }
    }

    /**
     * getKindForProgid
     * 
     * @param progid String
     * @return String
     */
    private String getKindForProgid(String progid)
    {
        try
        {
            if (progid == null)
            {
                return progid;
            }

            IPluginInfo plInf = m_infoStore.getPluginMgr().getPluginInfo(progid);
            return plInf.getKind();
        }
        catch (SDKException e)
        {
            if (LOG.isErrorEnabled())
            {
                LOG.error("getKindForProgid() - " + "Error getting plugin info for progid <" + progid + ">", e);
            }
            return progid;
        }
    }

    /**
     * The flags attribute is a decimal mask of bits to clear. For example, flags 0x30 with
     * attribute "16" gives 0x20. A non-numeric attribute leaves the flags unchanged.
     */
    private int calculateFlagsFromAttribute(int flags, PropertyBag attrPropBag)
    {
        String flagsStr = PluginMetaDataAttribute.getFixedValue(attrPropBag, Constants.Attribute.FLAGS_ID);

        if (flagsStr == null)
        {
            return flags;
        }

        try
        {
            int flagsAttr = Integer.parseInt(flagsStr);
            return flags & ~flagsAttr;
        }
        catch (NumberFormatException nf)
        {
        }
        return flags;
    }

    // Tells from the element's processing attribute whether the property lives in the processing bag.
    private static boolean isProcessingPropertyFromAttribute(XSDElement propMetaDataInfo)
    {
        return PluginMetaDataAttribute.getFixedValueBoolean(propMetaDataInfo.getType().getAttributes(),
            Constants.Attribute.PROCESSING_ID, false);
    }

    /**
     * Loads the plugin type for kind. When the version policy allows type fallback and kind
     * differs from fallbackKind, it retries with fallbackKind. If either is still unknown, the
     * generic InfoObject type is used, except that a missing InfoObject schema itself propagates.
     */
    private XSDType getPluginMetaData(String kind, String fallbackKind) throws XSDException
    {
        try
        {
            XSDType resultType = null;

            try
            {
                resultType = m_xsdMgr.getPluginXSD(kind, selectVersion(kind)).getPluginType();
            }
            catch (XSDException.XSDNotFound xsdnfe)
            {
                if (m_options.getVersionPolicy().allowTypeFallback())
                {
                    if (kind.equals(fallbackKind))
                    {
                        throw xsdnfe;
                    }
                }
                else
                {
                    throw xsdnfe;
                }
            }
            catch (XSDException.UnknownKindException uke)
            {
                if (m_options.getVersionPolicy().allowTypeFallback())
                {
                    if (kind.equals(fallbackKind))
                    {
                        throw uke;
                    }
                }
                else
                {
                    throw uke;
                }
            }

            if (resultType == null)
            {
                // If it proves that the "fallback" is not known as well, this will throw for them both.
                resultType = m_xsdMgr.getPluginXSD(fallbackKind, selectVersion(fallbackKind)).getPluginType();
            }

            return resultType;
        }
        catch (XSDException.XSDNotFound xsdnfe)
        {
            // Only checks kind: a failure of a different fallbackKind still drops to the generic
            // type.
            if ("InfoObject".equals(kind)) throw xsdnfe;
        }
        catch (XSDException.UnknownKindException uke)
        {
            if ("InfoObject".equals(kind)) throw uke;
        }

        // Try as a "generic" type
        XSDFile ioXSD = m_xsdMgr.getPluginXSD("InfoObject", selectVersion("InfoObject"));
        return ioXSD.lookupTypeInfo("GenericInfoObject");
    }

    private XSDVersion selectVersion(String kind) throws XSDException.UnknownKindException, XSDException.XSDNotFound
    {
        XSDVersion ver = m_options.getVersionPolicy().selectVersion(kind, m_xsdMgr);

        if (ver == null)
        {
            // No, we didn't get a version number. Fire an exception.
            //
            throw new XSDException.XSDNotFound(kind, "");
        }

        return ver;
    }

    /**
     * getResolvedCUID
     * 
     * @param ID Integer
     * @throws XSDException
     * @return String
     */
    private String getResolvedCUID(Integer ID) throws XSDException
    {
        return getResolvedCUID(ID, m_options.isFailUnresolvedIDs());
    }

    /**
     * getResolvedCUID
     * 
     * @param ID Integer
     * @param throwIfUnresolved boolean
     * @throws XSDException
     * @return String
     */
    private String getResolvedCUID(Integer ID, boolean throwIfUnresolved) throws XSDException
    {
        String CUID = m_resolver.getResolvedCUID(ID);

        if (CUID == null)
        {
            if (throwIfUnresolved)
            {
                throw new XSDException.MissingSourceDependenciesException(ID.toString());
            }
            else
            {
                LOG.info("Unresolved reference to object #" + ID + " from object #" + m_infoObject.getID() + ".");
                try
                {
                    fireUnresolvedIDEvent(IEventHandler.EventType.UNRESOLVED_DEPENDENCY_ID, ID);
                }
                catch (SDKException e)
                {
                    throw new XSDException.CESDKException(e);
                }
            }
        }

        return CUID;
    }

    /**
     * handleEvent
     * 
     * @param type IEventHandler.EventType
     * @param unresolvedID Integer
     * @throws SDKException
     */
    private void fireUnresolvedIDEvent(IEventHandler.EventType type, Integer unresolvedID) throws SDKException
    {
        IEventHandler handler = m_options.getEventHandler();
        if (handler != null)
        {
            handler.handleEvent(type, new Object[] { m_infoObject.getTitle(), m_infoObject.getCUID(), unresolvedID,
                m_infoObject.getSpecificKind() });
        }
    }

    private PropertyBag setFlags(PropertyBag attributes, int flags)
    {
        // A zero flags value adds no attribute.
        if (flags != 0)
        {
            attributes.addItem("flags", Integer.toString(flags), 0x0);
        }
        return attributes;
    }

    private PropertyBag setProcessing(PropertyBag attributes, boolean processing)
    {
        if (processing)
        {
            attributes.addItem("processingProp", Boolean.TRUE, 0x0);
        }
        return attributes;
    }

    private PropertyBag setNameID(PropertyBag attributes, String nameID)
    {
        if (nameID != null)
        {
            attributes.addItem("nameID", nameID, 0x0);
        }
        return attributes;
    }

    /**
     * startObject
     * 
     * @param objMetaDataInfo XSDType
     * @throws XSDException
     */
    protected abstract void startObject(XSDType objMetaDataInfo) throws XSDException;

    /**
     * startElement
     * 
     * @param element XSDElement
     * @param complexType XSDType
     * @param attributes PropertyBag
     * @throws XSDException
     */
    protected abstract void startElement(XSDElement element, XSDType complexType, PropertyBag attributes)
        throws XSDException;

    /**
     * endElement
     * 
     * @throws XSDException
     */
    protected abstract void endElement() throws XSDException;

    /**
     * setValue
     * 
     * @param value Object
     * @throws XSDException
     */
    protected abstract void setValue(Object value) throws XSDException;

    /**
     * endObject
     * 
     * @throws XSDException
     */
    protected abstract void endObject() throws XSDException;

    // *******************************************************************************
    // preprocess all of the ID properties and fill up some list of CUID's to lookup
    // *******************************************************************************
    private void preprocessIdProperties(XSDType pluginTypeInfo) throws XSDException
    {
        // Walks the metadata once to register every positive ID it will need, so resolution can be
        // done before elements are generated.
        IDFinder finder = new IDFinder();
        finder.processGroup(pluginTypeInfo, m_infoObjectPropBag, m_processingPropBag);
    }

    /**
     * Mirrors the generator's traversal without writing anything. Where each property lives and
     * which elements are suppressed must match generate(), or IDs are resolved that are never
     * used, or needed ones are missed.
     */
    private class IDFinder
    {

        /**
         * processGroup
         * 
         * @param typeInfo XSDType
         * @param mainBag PropertyBag
         * @param procBag PropertyBag
         * @throws XSDException
         */
        private void processGroup(XSDType typeInfo, PropertyBag mainBag, PropertyBag procBag) throws XSDException
        {
            if (typeInfo == null)
            {
                return;
            }

            Iterator<XSDElement> itr = typeInfo.getElementIterator();
            while (itr.hasNext())
            {
                XSDElement childInfo = itr.next();

                if (!isToBeExported(childInfo, m_options, mainBag))
                {
                    continue;
                }

                String nameID = childInfo.getPropertyName();

                if (nameID != null)
                {
                    Property prop;

                    if (isProcessingPropertyFromAttribute(childInfo))
                    {
                        prop = getProperty(procBag, nameID);
                    }
                    else
                    {
                        prop = getProperty(mainBag, nameID);
                    }

                    processElement(childInfo, prop);
                }
                else
                {
                    XSDType childType = childInfo.getType();
                    if (childType.isContainer())
                    {
                        if (childType.getId() == XSDType.CUSTOM_PROPERTIES_ID
                            || childType.isDerivedFrom(XSDType.CUSTOM_BAG_ID))
                        {
                            // Custom property bags are not walked; IDs inside them are exported
                            // raw, not resolved.
                            continue;
                        }
                    }
                    else
                    {
                        // Nameless simple elements hold no property.
                        continue;
                    }
                    processGroup(childInfo.getType(), mainBag, procBag);
                }
            }
        }

        /**
         * processElement
         * 
         * @param elemInfo XSDElement
         * @param prop Property
         * @throws XSDException
         */
        private void processElement(XSDElement elemInfo, Property prop) throws XSDException
        {
            if (prop == null || elemInfo == null)
            {
                return;
            }

            if (elemInfo.getType().isContainer())
            {
                processBag(elemInfo, prop);
            }
            else
            {
                processProp(elemInfo, prop);
            }
        }

        /**
         * processProp
         * 
         * @param elemInfo XSDElement
         * @param prop Property
         */
        private void processProp(XSDElement elemInfo, Property prop)
        {
            if (Generator.isIdProperty(elemInfo))
            {
                int id = prop.getInt();
                // 0 and negative IDs are never resolved, matching getIdProperty, which writes them
                // without lookup.
                if (id > 0)
                {
                    m_resolver.addIDToResolve(new Integer(id));
                }
            }
        }

        /**
         * processBag
         * 
         * @param elemInfo XSDElement
         * @param prop Property
         * @throws XSDException
         */
        private void processBag(XSDElement elemInfo, Property prop) throws XSDException
        {
            if (!prop.isContainer())
            {
                return;
            }

            PropertyBag bag = prop.getPropertyBag();

            XSDType typeInfo = elemInfo.getType();
            boolean isCollection = typeInfo.isCollection();
            Iterator<XSDElement> itr = typeInfo.getElementIterator();
            while (itr.hasNext())
            {
                XSDElement childInfo = itr.next();
                if (childInfo == null)
                {
                    continue;
                }

                if (!isToBeExported(childInfo, m_options, bag))
                {
                    continue;
                }

                String nameID = childInfo.getPropertyName();
                if (nameID != null)
                {
                    processElement(childInfo, getProperty(bag, nameID));
                }
                else if (isCollection && childInfo.getMaxOccurs() != 1)
                {
                    boolean isNonCompliant = typeInfo.isDerivedFrom(XSDType.NONCOMPLIANT_COLLECTION_ID);
                    processCollection(elemInfo, childInfo, bag, isNonCompliant);
                }
                else
                {
                    // Nested placeholders inside a bag have no processing bag, as in
                    // generatePlaceholderContainerTag.
                    if (childInfo.getType().isContainer())
                    {
                        processGroup(childInfo.getType(), bag, null);
                    }
                }
            }
        }

        /**
         * processCollection
         * 
         * @param collectionInfo XSDElement
         * @param itemInfo XSDElement
         * @param bag PropertyBag
         * @param isNonCompliant boolean
         * @throws XSDException
         */
        private void processCollection(XSDElement collectionInfo, XSDElement itemInfo, PropertyBag bag,
            boolean isNonCompliant) throws XSDException
        {
            int startIndex = 1;
            if (isNonCompliant)
            {
                startIndex = 0;
            }

            int size = Integer.MAX_VALUE;
            if (!isNonCompliant)
            {
                // The count is read without removing it, so generateCollectionTag can still
                // consume it later.
                size = Generator.getCollectionCount(collectionInfo, bag);
            }

            String elementBaseName = PluginMetaDataAttribute.getFixedValue(collectionInfo.getType().getAttributes(),
                Constants.Attribute.ELEMENTBASEID_ID);

            int elementBaseId = 0;
            if (elementBaseName != null)
            {
                elementBaseId = IDHelper.nameToID(elementBaseName);
            }

            for (int i = startIndex; i <= size; i++)
            {
                // Item IDs are numeric offsets from the base ID here, while the generator looks
                // items up by name. The two agree only if base name plus index maps to base ID
                // plus index.
                Integer propId = new Integer(elementBaseId + i);
                Property itemProp = bag.getItem(propId);
                if (itemProp == null)
                {
                    break;
                }

                processElement(itemInfo, itemProp);
            }
        }
    }
}
