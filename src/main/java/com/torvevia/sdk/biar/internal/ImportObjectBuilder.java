package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.stringhandler.StringHandlerFactory;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;
import java.util.Stack;

/**
 * This class is used to hold intermediate information about a single object
 * (including top level reports, top level folders, child folders, child
 * documents, sub-objects, etc.) that needs to be imported.
 */
public class ImportObjectBuilder
{

    private static final ILogger LOG = LoggerManager.getLogger(ImportObjectBuilder.class);

    private static class Node
    {
        private final XSDElement m_element;
        private final XSDType m_type;
        private final PropertyBag m_attributes;
        private Object m_value;
        private ImportPropertyBag m_bag;

        public Node(XSDElement elem, XSDType type, PropertyBag attributes)
        {
            m_element = elem;
            // if no type specified for parameter use element's declared type
            m_type = (type == null) ? elem.getType() : type;
            m_attributes = attributes;
        }

        public PropertyBag getAttributes()
        {
            return m_attributes;
        }

        public XSDElement getElement()
        {
            return m_element;
        }

        public ImportPropertyBag getPropertyBag()
        {
            if (m_bag == null)
            {
                m_bag = new ImportPropertyBag();
            }
            return m_bag;
        }

        public XSDType getType()
        {
            return m_type;
        }

        public Object getValue()
        {
            return m_value;
        }

        public void setValue(Object value)
        {
            m_value = value;
        }
    }

    private static String TEMP_ID_PREFIX = "BIAR_Temp_";
    private static String TEMP_NAMEID_0 = TEMP_ID_PREFIX + "0";
    private int m_nextID = 1;  // holds the next temporary ID to use 
    private final ImportOptions m_options;
    private final XSDManager m_xsdMgr;
    private final byte m_majorVersion;
    private final Stack<Node> m_nodes;
    // Custom property nodes that must be ignored, together with all of their child nodes.
    // A node is pushed here in startElement and popped (and skipped) in endElement.
    private final Stack<Node> m_customPropsNodesToIgnore;
    private final ImportObject m_result;
    private final ImportPropertyBag m_customProcessingProps;

    /**
     * Returns the next unique ID for a temporary property
     *
     * @return returns the next ID
     */
    public String assignTempID()
    {
        // IDs are unique only within this builder, since the counter starts at 1 for each
        // instance.
        return TEMP_ID_PREFIX + (m_nextID++);
    }

    /**
     * Checks whether the specified ID is a regular ID or a temporary ID
     *
     * @param ID
     *            id to check
     * @return Returns true if the specified ID is temporary
     */
    public static boolean isTemporaryID(Integer ID)
    {
        // Only non-regular IDs whose names carry the temporary prefix count as temporary.
        return !IDHelper.isRegular(ID) && isTemporaryID(IDHelper.idToName(ID));
    }

    private static boolean isTemporaryID(String ID)
    {
        return ID != null && ID.startsWith(TEMP_ID_PREFIX);
    }

    private static boolean isTrue(String value)
    {
        return Boolean.valueOf(value).booleanValue();
    }

    private static boolean isFalse(String value)
    {
        // Unlike isTrue, a null value is never false, so a missing import attribute means the
        // element is imported.
        return value != null && value.equalsIgnoreCase(Boolean.FALSE.toString());
    }

    /**
     * Creates a new instance of the ImportObjectBuilder class.
     *
     * @param xsdMgr
     *            xsd mgr.
     * @param options
     *            ImportOptions
     * @param majorVersion
     *            The major version of the biar.
     */
    public ImportObjectBuilder(XSDManager xsdMgr, ImportOptions options, byte majorVersion)
    {
        m_options = options;
        m_xsdMgr = xsdMgr;
        m_majorVersion = majorVersion;
        m_nodes = new Stack<Node>();
        m_result = new ImportObject();
        m_customProcessingProps = new ImportPropertyBag();
        m_customPropsNodesToIgnore = new Stack<Node>();
    }

    /**
     * Sets the plugin name for the current object
     *
     * @param kind
     *            name for the plugin
     */
    public void setSpecificKind(String kind)
    {
        m_result.properties().addItem(PropertyIDs.SI_SPECIFIC_KIND, kind, 0);
    }

    /**
     * Sets the boolean indicating whether the object is Verified (i.e. import
     * must preserve all of the information from the exported object such as SI_ID)
     *
     * @param isVerified
     *            whether verified
     */
    public void setVerified(boolean isVerified)
    {
        m_result.setVerified(isVerified);
    }

    /**
     * Adds a new node to the top of the stack
     *
     * @param elem
     *            xsdElement associated with the node
     * @param type
     *            xsdType associated with the node
     * @param attributes
     *            attributes associated with the node
     */
    public void startElement(XSDElement elem, XSDType type, PropertyBag attributes)
    {
        // Attributes declared on the type are merged into the element's own attributes before the
        // node is built, so later lookups see the fixed schema values too.
        mergeAttributes(attributes, type.getAttributes());

        Node element = new Node(elem, type, attributes);

        if(m_nodes.size() > 0){
            Node parentElement = m_nodes.peek();
            // The ignore decision is made on entry, while the parent is still on top of the stack.
            // Checking the ignore stack's size means all descendants of an ignored custom property
            // are ignored as well.
            if (isCustomPropertiesToIgnore(attributes.getString(Constants.Attribute.NAMEID_ID), parentElement)
                    || m_customPropsNodesToIgnore.size() > 0){
                m_customPropsNodesToIgnore.push(element);
            }
        }
        
        m_nodes.push(element);
    }

    /**
     * Sets the value associate with the node currently at the top of the stack.
     *
     * @param value
     *            property value of the node.
     */
    public void setValue(Object value)
    {
        m_nodes.peek().setValue(value);
    }

    /**
     * Merges the Node that is currently at the top of the stack with its
     * parent. The node is then removed from the stack.
     * @throws XSDException
     */
    public void endElement() throws XSDException
    {
        Node element = m_nodes.pop();

        // If there is no parent node, then this element is the top-level object.
        // We traverse all the children of this object, and when we're done,
        // we're done parsing, so just return.
        if (m_nodes.size() == 0)
        {
            return;
        }

        // Once a node is on the ignore stack, every node nested under it is pushed too, so ignored
        // nodes are popped one for one. This check has to come before any merging so that an
        // ignored subtree leaves no trace in the result.
        if (m_customPropsNodesToIgnore.size() > 0) {
            m_customPropsNodesToIgnore.pop();
            return;
        }
        
        Node parentElement = m_nodes.peek();
        ImportPropertyBag parentBag;

        // We have a parent, but we may be adding the values to the
        // flat list or to a sub-bag depending on whether we are
        // a child element or a grandchild element.
        PropertyBag attrs = element.getAttributes();

        // Properties that are set with import="false" are ignored
        if (isFalse(attrs.getString(Constants.Attribute.IMPORT_ID)))
        {
            return;
        }

        String elementNameID = (String)attrs.getString(Constants.Attribute.NAMEID_ID);
        String setter = attrs.getString(Constants.Attribute.SETMETHOD_ID);
        // A blank name ID with no setter drops the element. With a setter, it gets a temporary ID
        // so the value can still be routed through that setter later.
        if (elementNameID != null && elementNameID.trim().length() == 0)
        {
            if (setter == null)
            {
                return;     // empty string but no setter, so ignore
            }
            else
            {   // empty string, but has setter, assign temp id and continue
                elementNameID = assignTempID();
            }
        }
        // Direct children of the top-level object write into the result's own properties; deeper
        // elements write into the parent node's bag.
        if (m_nodes.size() == 1)
        {
            parentBag = m_result.properties();
        }
        else
        {
            parentBag = parentElement.getPropertyBag();
        }

        String useBaseTypeFrom = attrs.getString(Constants.Attribute.SUBSTTYPE_PROP_ID);
        String useBaseTypeValue = attrs.getString(Constants.Attribute.SUBSTTYPE_PROP_VALUE_ID);
        // Records the substitution type's discriminating property on the parent, but only if the
        // parent does not already have a value for it.
        if( useBaseTypeFrom != null && useBaseTypeValue != null){
            Integer propID = IDHelper.nameToID(useBaseTypeFrom);
            if( parentBag.getString(propID) == null )
                parentBag.addItem(propID, useBaseTypeValue, 0);
        }


        // Elements marked as processing go under SI_PROCESSINGINFO in the parent, which is created
        // on first use.
        if (isTrue(attrs.getString(Constants.Attribute.PROCESSING_ID)))
        {
            Integer prcInfId = InfoObjectPropertyList.processingInfo_i;
            if( ! parentBag.containsKey(prcInfId)) {
                parentBag.addItem(prcInfId , new ImportPropertyBag(), 0);
            }

            // To our BIAR, all except objects kind is just one complex strucure which is 
            // "SI_PROCESSINGINFO".
            // so we have to handle them specialy.
            if (parentElement.getType().isDerivedFrom(XSDType.CUSTOM_PROPERTIES_ID))
            	// So we use the global one here and will ask to merge it
            	// after all the nodes are processed, and when we have all
            	// these kinds of cuprops together.
            	parentBag = m_customProcessingProps;
            else
            	parentBag = (ImportPropertyBag)parentBag.getPropertyBag(prcInfId);
        }

        /*
         *  Handle special cases for the BitCollection type which is a little different then the normal one. 
         */
        if(handleBitCollectionTypeElement( parentElement , parentBag , element ))
            return;
        
        if ( handleBitCollectionType( parentElement , parentBag , element ) )
        	return;
        
        // Check the type of the element. If the type is a collection then the element is part of the collection and the
        // element's position in the collection is automatically assigned.
        // If the type is not a collection and the element doesn't have a naming ID attribute then its value should be
        // placed in the InfoObject value
        XSDType parentRoot = parentElement.getType().getRootType();
        // Only an element without its own name ID counts as a collection item; a named child of a
        // collection type is stored as a regular property.
        boolean isCollectionItem = (parentRoot != null) && (parentRoot.isCollection()) && elementNameID == null;
        boolean isSimpleType = false;
        boolean isLegacyCollectionItem = false; 

        Integer collectionItemKey = null; // remember which collection key
                                            // this was

        if (isCollectionItem)
        {
            if (parentRoot.getId() == XSDType.FILES_ID)
            {
                PropertyBag elementBag = element.getPropertyBag();
                collectionItemKey = HandleFile(parentBag, elementBag);
            }
            else if (parentRoot.getId() == XSDType.LEGACY_COLLECTION_ID)
            {
                isLegacyCollectionItem = true;
                elementNameID = parentElement.getAttributes().getString(Constants.Attribute.ELEMENTBASEID_ID);
                String counterS = parentElement.getAttributes().getString(Constants.Attribute.COUNTNAMEID_ID);
                Integer counter = IDHelper.nameToID(counterS);
                collectionItemKey = handleLegacyCollectionItem(parentBag, counter, elementNameID, element
                        .getPropertyBag());
                // Legacy items are named base plus index, such as "Operation2". That composed name
                // is what a later setter or getter sees, not the bare index.
                elementNameID = elementNameID + collectionItemKey;
            }
            else
            {
                boolean isParentNonCompliant = parentRoot.getId() == XSDType.NONCOMPLIANT_COLLECTION_ID;

                if (element.getType().isContainer() && !isNestedSimpleTypeElement(element))
                {
                    // handle the rights and limits elements
                    boolean skip = false;

                    if (element.getType().getId() == XSDType.RIGHT_ID)
                    {
                        // An unresolvable custom right returns false and is skipped, so it never
                        // gets a collection key.
                        skip = !handleRight(element.getPropertyBag());
                    }
                    else if (element.getType().getId() == XSDType.LIMIT_ID)
                    {
                        handleLimit(element.getPropertyBag());
                    }
                    if (!skip)
                    {
                        collectionItemKey = handleComplexNewCollectionItem(parentBag, element.getPropertyBag(),
                                isParentNonCompliant);
                    }
                    
                    // When the right was skipped, collectionItemKey is still null at this point,
                    // so toString would throw for a relation item.
                    if (parentRoot.getId() == XSDType.RELATION_ID)
                    {
                        // set the source object
                        m_result.addAttributesToUpdate(parentBag, collectionItemKey.toString(), m_options.getCuidMutator(),
                                (element.getPropertyBag().getString(InfoObjectPropertyList.id_i)));
                    }
                }
                else
                    collectionItemKey = handleSimpleNewCollectionItem(parentBag, isParentNonCompliant, element);
            }
        }
        else if (parentElement.getType().isDerivedFrom(XSDType.ML_ENTRY_ID))
        {   // The children of an 'MLEntry' are collected into the entry's own bag
            handleMLEntryChild(element, parentElement);
        }
        else if (element.getType().isDerivedFrom(XSDType.ML_ENTRY_ID))
        {
            handleMLEntry(element, parentBag);
        }
        else if ( element.getType().isDerivedFrom(XSDType.ML_MAP_ID) ) {

            int flags = getFlagsFromElement(element); 
            // 0x40000000 is OR-ed onto the element's own flags for multilingual maps.
            handleCollection( parentBag , elementNameID , element.getPropertyBag(), 
                                flags | 0x40000000 );
        }
        else if ((isSimpleType = handleSimpleTypeElement(parentBag, elementNameID, element)) == false)
        {
            if (element.getType().isContainer() == false)
            {
                LOG.warn("Element " + element.getElement().getLocalName() + " not handled as a simple type properly",
                        null);
                parentBag.addItem(elementNameID, element.getValue(), getFlagsFromElement(element));
            }
            else
            {
                // verify that the ID has been auto-assigned to containers
                // only

                if (isTemporaryID(elementNameID))
                {
                    throw new XSDException.ImportParsingException("Internal error.");
                }

                ImportPropertyBag sourceBag = element.getPropertyBag();

                sourceBag.setCollectionAttributes(element.getType());
                // Legacy and ordinary collections get an explicit 0 count when no item filled
                // them, so an empty collection still has its count property.
                if (sourceBag.isLegacyCollection())
                {
                	// Get naming conventions
                    String baseElement = attrs.getString(Constants.Attribute.ELEMENTBASEID_ID);
                    String counterS = attrs.getString(Constants.Attribute.COUNTNAMEID_ID);
                    sourceBag.setLegacyCollectionAttributes(baseElement, counterS);
                    handlePossibleEmptyCollection(element.getPropertyBag());
                }
                else if (sourceBag.isCollection())
                    handlePossibleEmptyCollection(element.getPropertyBag());

                // Unnamed containers are placeholders whose contents are moved up into the parent
                // bag, not stored under a key of their own.
                if (elementNameID == null)
                {
                    handlePlaceholderContainer(parentBag, sourceBag, attrs.getString(Constants.Attribute.GETMETHOD_ID), 
                            element.getType().isDerivedFrom(XSDType.CUSTOM_PROPERTIES_ID));
                }
                else
                {
                     handleCollection(parentBag, elementNameID, sourceBag, getFlagsFromElement(element));
                }
            }
        }

        // At this point, we know whether to call a setter /getter or the setter is
        // handled by simple type element
        String getter = attrs.getString(Constants.Attribute.GETMETHOD_ID);
        boolean useSetter;
        boolean useGetter;
        if (isSimpleType)
        {   
        	// Set the set/get action
            useSetter = (setter != null) && (m_options.isCallPlugins() || /* if we need to call plugins always execute setter */
                                             isFalse(attrs.getString(Constants.Attribute.EXPORT_ID)) ||
                                             isTemporaryID(elementNameID));  /* temporary ids are always restored through the setter */
            useGetter = false;
        }
        else
        {
            // Containers and other non-simple elements are restored through a getter, if one is
            // declared.
            useGetter = ((getter != null) && !isSimpleType); //(i.e. it's not already handled by simple type)
            useSetter = false;
        }

        if (useSetter || useGetter)
        {   
        	// There is a special case here - when we know the property ID for setter method
            Integer elementNameIDInt = null;
            // Legacy collection items are registered under their composed name rather than under
            // the bare index.
            if (isCollectionItem && !isLegacyCollectionItem)
            {
                //If the element is part of the collection, register the setter accordingly  
                elementNameIDInt = IDHelper.define(collectionItemKey.toString());
            }
            else if (elementNameID != null)
            {   
            	//If the element ID was defined, register the setter accordingly
                elementNameIDInt = IDHelper.define(elementNameID);
            }

            if (useSetter)
            {   
            	// If we know the setter method or its a temp id assigned by EndElement, then set it with a setter
                String elementSetParam= attrs.getString(Constants.Attribute.SETMETHOD_NTHPARAMETER_ID);
                m_result.addPropertySetter(parentBag, elementNameIDInt, setter, elementSetParam);
            }
            else
            {   
            	// Otherwise set it with a getter
                String getterParamPropName= attrs.getString(Constants.Attribute.GETMETHOD_PARAMETERPROP_ID);
                m_result.addPropertyGetter(parentBag, elementNameIDInt, getter, collectionItemKey, getterParamPropName);
            }
        }
    }

    /**
     * Returns an ImportObject representing the object at the top of the stack.
     * The element is then completely removed from the stack.
     *
     * @return ImportObject .
     */
    public ImportObject endObject()
    {
    	// The merge happens only when collected custom processing properties exist, and it must
    	// run before mutateCuids so that those properties are mutated along with the rest.
    	if (!m_customProcessingProps.isEmpty()) {
    		if (!m_result.hasProcessingInfo()) {
    			m_result.properties().addItem(InfoObjectPropertyList.processingInfo_i, 
    					new ImportPropertyBag(), 0);
    		}
    		ImportPropertyBag processingInfoBag = (ImportPropertyBag) m_result.properties().getItem(InfoObjectPropertyList.processingInfo_i).getValue();
    		copyImportPropertyBag(processingInfoBag, m_customProcessingProps, null, true);
    	}
		
        // CUIDs are mutated last, after all ID, alias and relation updates have been recorded.
        m_result.mutateCuids(this.m_options.getCuidMutator());
        return m_result;
    }

    private boolean handleSimpleTypeElement(ImportPropertyBag parentBag, String elementNameID, Node element)
    {
        if (elementNameID == null)
        {
            // A missing name ID stores the value under TEMP_NAMEID_0. handleNestedSimpleElement
            // and isNestedSimpleTypeElement look the value up under that key later.
            elementNameID = TEMP_NAMEID_0;
        }

        int flags = getFlagsFromElement(element);

        boolean handled = true;
        XSDType rootType = element.getType().getRootType();

        if (rootType != null)
        {
            int rootTypeId = rootType.getId();

            // Handle the delicate cuids
            if (rootTypeId == XSDType.ID_PROPERTY_ID)
            {
                handleIdElement(parentBag, elementNameID, flags, element);
            }
            else if (rootTypeId == XSDType.ALIAS_ID_PROPERTY_ID)
            {
                handleAliasElement(parentBag, elementNameID, flags, element);
            }
            else if (rootType.getId() == XSDType.BINARY_PROPERTY_ID)
            {
                handleBinaryElement(parentBag, elementNameID, flags, element);
            }
            else if (rootType.getId() == XSDType.STRING_PROPERTY_ID)
            {
                handleStringElement(parentBag, elementNameID, flags, element);
            }
            else if (rootTypeId == XSDType.BOOL_PROPERTY_ID ||
                    rootTypeId == XSDType.DATETIME_PROPERTY_ID ||
                    rootTypeId == XSDType.DOUBLE_PROPERTY_ID ||
                    rootTypeId == XSDType.GUID_PROPERTY_ID ||
                    rootTypeId == XSDType.INTEGER_PROPERTY_ID ||
                    rootTypeId == XSDType.LONG_PROPERTY_ID ||
                    rootTypeId == XSDType.SHORT_PROPERTY_ID ) {
                // simple type values can be directly added
                parentBag.addItem(elementNameID, element.getValue(), flags);
            }
            else
            {
                handled = false;
            }
        }
        else if (element.getType().isEnumeration())
        {
            // handle enum values
            parentBag.addItem(elementNameID, element.getValue(), flags);
        }
        else
        {
            handled = false;
        }
        if (!handled)
        {
            handled = handleNestedSimpleElement(parentBag, elementNameID, element);
        }

        return handled;
    }

    private boolean handleNestedSimpleElement(PropertyBag parentBag, String elementNameID, Node element)
    {
        // A nested simple element wraps one value, which a child stored under TEMP_NAMEID_0. That
        // value and its flags are lifted into the parent under this element's own key.
        if (!isNestedSimpleTypeElement(element))
        {   // make sure it is an element like 
            // <xs:element type="xs:string" setMethod="SetTitle"/>
            return false;
        }

        Property childValueProp = element.getPropertyBag().getItem(TEMP_NAMEID_0);
        if (childValueProp == null)
        {
            return false;
        }

        //return value
        parentBag.addItem(elementNameID, childValueProp.getValue(), 0).setFlags(childValueProp.getFlags());

        return true;
    }

    /**
     * Handles a new item in a simple collection. Simple collections are collections that have simple
     * (non-Information Object) children like the Groups collection. The programming model uses a regular for loop for
     * these collections. For complex types like Information Objects, the programming model uses ForEach loops and hence
     * we must know whether this is a simple collection or a complex collection.
     *
     * @param parentBag
     *            The bag to add items to
     * @param isNonCompliantCollection
     *            If this collection does not have totals then silently add records and don't throw errors
     * @param element
     *            The element to add.
     */
    private Integer handleSimpleNewCollectionItem(ImportPropertyBag parentBag, boolean isNonCompliantCollection,
            Node element) throws XSDException
    {

        // Keys are based on the current bag size and start at 1 for compliant collections. After
        // the first item, SI_TOTAL also sits in the bag, so the size grows with each item. For
        // example, the first item gets key 1, and with SI_TOTAL present the second also sees a
        // size of 2 and gets key 2.
        int intNextKey = parentBag.size();
        // Non-compliant collections have no SI_TOTAL and may start at key 0.
        if (intNextKey == 0 && !isNonCompliantCollection)
        {
            intNextKey = 1;
        }

        Integer nextKey = new Integer(intNextKey);

        if (isNonCompliantCollection == false)
        {
            parentBag.addItem(InfoObjectPropertyList.total_i, nextKey, 0);
        }

        String elementNameID = Integer.toString(intNextKey);

        if (!handleSimpleTypeElement(parentBag, elementNameID, element))
        {
            // A DocumentList element is stored as a string; anything else is an error
            if (!element.getElement().getLocalName().equals("DocumentList"))
            {
                throw new XSDException.ImportParsingException(new NullPointerException("Expecting simple type, found: "
                        + element.getType().getLocalName()));
            }
            int flags = getFlagsFromElement(element);
            // A DocumentList value is stored under a key prefixed with SI_DOCUMENT_, so the first
            // one becomes "SI_DOCUMENT_1".
            handleStringElement(parentBag, ("SI_DOCUMENT_" + elementNameID), flags, element);
        }

        return nextKey;
    }

    private void handleIdElement(ImportPropertyBag parentBag, String key, int flags, Node element)
    {
        String cuid = (String)element.getValue();

        if (cuid != null)
        {
            String zeroCuid = (String)element.getAttributes().getString(Constants.Attribute.ALLOWZEROCUID_ID);
            // When the value matches the declared allow-zero CUID, the integer 0 is stored instead
            // of a CUID.
            if (zeroCuid != null && zeroCuid.equals(cuid))
            {
                parentBag.addItem(key, new Integer(0), flags);
            }
            else if (cuid.length() > 0)
            {
            	Integer negativeId = null;
            	
            	// A value starting with "-" that parses as an integer is stored as that negative
            	// number and is never queued for CUID resolution. If it does not parse, it is
            	// treated as a plain CUID.
            	if (cuid.startsWith("-")) {
            		try {
            			negativeId = Integer.parseInt(cuid);
            		}
            		catch (NumberFormatException e) {
            		}
            	}
                if (null == negativeId) {
                	parentBag.addItem(key, cuid, flags);
                
                	// For reporting to caller when cuid can't be resolved
                	XSDType parentType = (m_nodes.peek()).getType();
                	
                	IEventHandler.EventType eventType;
                	if (parentType.getId() == XSDType.ROLE_ID)
                	{
                		eventType = IEventHandler.EventType.UNRESOLVED_ROLE_CUID;
                	} 
                	else if (parentType.getId() == XSDType.PRINCIPAL_ID)
                	{
                		eventType = IEventHandler.EventType.UNRESOLVED_PRINCIPAL_CUID;
                	}
                	else 
                	{
                		eventType = IEventHandler.EventType.UNRESOLVED_DEPENDENCY_CUID;
                	}
                	m_result.addIdToUpdate(parentBag, key, this.m_options.getCuidMutator(),  cuid, eventType);
                }
                else {
                	// A cuid that parses as a negative int is stored as that number
                	parentBag.addItem(key, negativeId, flags);
                }
            }
        }
    }

    private void handleAliasElement(ImportPropertyBag parentBag, String key, int flags, Node element)
    {
        String cuid = (String)element.getValue();
        // The alias is queued for mutation and also stored right away as the raw string.
        m_result.addAliasToUpdate(parentBag, key, this.m_options.getCuidMutator(), cuid);
        parentBag.addItem(key, cuid, flags);
    }

    private void handleBinaryElement(ImportPropertyBag parentBag, String key, int flags, Node element) {

        // 0x400000 is added to whatever flags the element declares for binary values.
        parentBag.addItem(key, element.getValue(), flags | 0x400000);
    }

    private void handleStringElement(ImportPropertyBag parentBag, String key, int flags, Node element) {
        Object value = element.getValue();
        // With 0x800000 set, an empty value is stored packed as is, with its flags applied
        // separately. Non-empty values are unpacked with the bag's string handler, which is
        // created by default when absent.
        if ((0x800000 & flags) != 0 && value.toString().length() == 0) {

                Property tmpProp = parentBag.addItem(key, value, 0);
                tmpProp.setFlag(flags);
                
        }
        else {
            if ((0x800000 & flags) != 0) {
                if (parentBag.getStringHandler() == null) {
                    parentBag.setStringHandler(StringHandlerFactory.getDefaultStringHandler());
                }
                value = parentBag.getStringHandler().unpack((String) value);
            }
            parentBag.addItem(key, value, flags);
        }
    }

    /**
     * Same key scheme as simple items, except that the item's bag is stored under the numeric key
     * as a string.
     */
    private Integer handleComplexNewCollectionItem(PropertyBag parentBag, PropertyBag bagToAdd,
            boolean isNonCompliantCollection)
    {
        int intNextKey = parentBag.size();
        if (intNextKey == 0 && !isNonCompliantCollection)
        {
            intNextKey = 1;
        }
        Integer nextKey = new Integer(intNextKey);

        parentBag.addItem(nextKey.toString(), bagToAdd, 0);

        if (isNonCompliantCollection == false)
        {
            parentBag.addItem(InfoObjectPropertyList.total_i, nextKey, 0);
        }
        return nextKey;
    }

    // Merge elements that have no name --- these are always collections (SI_REPORTOBJECTS, SI_CHILDREN, etc). We know
    // that they are collections because they cannot be assigned as properties to an object.
    private void handlePlaceholderContainer(ImportPropertyBag parentBag, ImportPropertyBag sourceBag, String collectionGetterName, boolean mergeBags)
    {
        Property procInfoProp = null;
        Integer procInfoID = InfoObjectPropertyList.processingInfo_i;

        // The processing-info child is held back so that it is merged into the parent's processing
        // info instead of replacing it.
        Iterator<Property> itbg = InfoObjectHelper.getAllIterator(sourceBag);
        while (itbg.hasNext())
        {
            Property p = itbg.next();
            if (p.getID().equals(procInfoID)) {
                procInfoProp = p;
            } else {
                addNewItem(parentBag, p, mergeBags);
            }
        }

        // If the sourcebag contains subsequent setters, they will be added to parentBag 
        m_result.updateToNewParentBag(sourceBag, parentBag, collectionGetterName);
        
        // If source bag has processing info node, copy it to parent bag as well
        if (procInfoProp != null) {
			if( ! parentBag.containsKey(procInfoID)) {
				parentBag.addItem(procInfoID , new ImportPropertyBag(), 0);
			}
			parentBag = (ImportPropertyBag)parentBag.getPropertyBag(procInfoID);
			
        	ImportPropertyBag srcBag = (ImportPropertyBag)procInfoProp.getPropertyBag();
        	copyImportPropertyBag(parentBag, srcBag, collectionGetterName, mergeBags);
        }
        

    }
    
    private void copyImportPropertyBag(ImportPropertyBag destParentBag, ImportPropertyBag sourceBag, String collectionGetterName, boolean mergeBags) {
    	Iterator<Property> itbg = InfoObjectHelper.getAllIterator(sourceBag);
        while (itbg.hasNext())
        {
            Property p = itbg.next();
            addNewItem(destParentBag, p, mergeBags);
        }
        m_result.updateToNewParentBag(sourceBag, destParentBag, collectionGetterName);
    }

	private void handleCollection(ImportPropertyBag parentBag, String key, ImportPropertyBag sourceBag, int flags) {
        parentBag.addItem(key, sourceBag, 0).setFlag(flags);

        // Special case for relations to prevent key renumbering
        if (sourceBag.isRelation()) {
            m_result.addRelationToUpdate(parentBag, key);
        }
    }

    private boolean handleRight(ImportPropertyBag rightBag) throws XSDException
    {
        String kind = rightBag.getString(PropertyIDs.SI_KIND);
        String rightEnumName;

        // A right without a kind is looked up in the system rights enumeration of the InfoObject
        // plugin.
        if (kind == null)
        {
            kind = "InfoObject";
            rightEnumName = "SystemRightEnum";
        }
        else
        {
            // If kind is available, we need to know the XSD file to determine the
            // number in question

            if (m_options.isAllowMissingPlugins() &&
                    (!m_xsdMgr.isPluginKnown(kind) ||
                    (m_xsdMgr.getBestOfRelease(kind, m_majorVersion) == null)))
            {
                if (m_options.getEventHandler() != null)
                {
                    m_options.getEventHandler().handleEvent(IEventHandler.EventType.UNKNOWN_PLUGIN_FOR_CUSTOM_RIGHT,
                        new Object[] { m_result.properties().getString(PropertyIDs.SI_NAME), m_result.getCUID(), kind,
                        rightBag.getString(PropertyIDs.SI_ID) });
                }
                return false; // skip it
            }
            rightEnumName = kind + "_RightEnum";
        }

        XSDVersion xsdVersion = m_xsdMgr.getBestOfRelease(kind, m_majorVersion);
        String rightIdStr = rightBag.getString(PropertyIDs.SI_ID);
        int rightID = 0;

        boolean invalidItem = true;
        if (xsdVersion != null)
        {
            XSDFile xsd = m_xsdMgr.getPluginXSD(kind, xsdVersion);
            XSDType rightEnum = xsd.lookupTypeInfo(rightEnumName);

            if (rightEnum != null)
            {
                try
                {
                    rightID = rightEnum.getEnumItemValue(rightIdStr);
                    invalidItem = false;
                }
                catch (XSDException.InvalidEnumItemException e)
                {
                    // Ignore and handle below
                }
            }
        }

        // If the name is not found in the enumeration, a numeric right ID is accepted as is. The
        // one named exception falls back to a fixed value; anything else throws.
        if (invalidItem)
        {
            try
            {
                rightID = Integer.parseInt(rightIdStr);
            }
            catch (NumberFormatException e)
            {
                if ("CrystalReport".equals(kind) && "DOWNLOAD".equalsIgnoreCase(rightIdStr))
                {
                    rightID = 0x47;
                }
                else
                {
                    throw new XSDException.InvalidEnumItemException(rightEnumName, rightIdStr);
                }
            }
        }

        // Reset the right id to the retrieved id
        rightBag.setProperty(PropertyIDs.SI_ID, rightID);

        return true;
    }

    private void handleLimit(ImportPropertyBag limitBag) throws XSDException
    {
        String limitString = limitBag.getString(PropertyIDs.SI_ID);
        // Limits always resolve against the InfoObject system limit enumeration. A name that is
        // not in it throws.
        int limitID = m_xsdMgr.getPluginXSD("InfoObject",
                                            m_xsdMgr.getBestOfRelease("InfoObject", this.m_majorVersion))
                                            .lookupTypeInfo("SystemLimitEnum").getEnumItemValue(limitString);
        // Reset the limit id to the retrieved id
        limitBag.setProperty(PropertyIDs.SI_ID, limitID);
    }

    private void handlePossibleEmptyCollection(ImportPropertyBag bag)
    {
        Property existingKey = bag.getItem(bag.getCollectionCountId());

        if (existingKey == null)
        { // add the 0 key
            Integer emptyBag = new Integer(0);
            bag.addItem(bag.getCollectionCountId(), emptyBag, 0);
        }
    }

    /**
     * Handles adding an item to a legacy collection. In a legacy collection, each child is composed of a set of property
     * bag with a naming convention that depends on the index (e.g. 'Operation', 'Operation1', 'Operation2', etc.).
     * @param parentBag Parent bag to which child will be added.
     * @param counter Property ID holding the count.
     * @param key Base string to be used in naming convention.
     * @param bagToAdd Bag to add to the parent.
     * @return Index of the child added.
     */
    private Integer handleLegacyCollectionItem(PropertyBag parentBag, Integer counter, String key, PropertyBag bagToAdd)
    {
        // Unlike the other collections, a legacy collection's first item always gets key 1. The
        // counter property is rewritten with the newest index each time.
        int intNextKey = parentBag.size();
        if (intNextKey == 0)
        {
            intNextKey = 1;
        }
        Integer nextKey = new Integer(intNextKey);
        parentBag.addItem(counter, nextKey, 0);
        parentBag.addItem(key + nextKey.toString(), bagToAdd, 0);
        return nextKey;
    }
    
    private Property addNewItem(PropertyBag parentBag, Property oldProp, boolean mergeBags)
    {
        Property newProp = null;
        // Encrypted values are unpacked when copied, and the encrypted flag (0x08000000) is masked
        // off the new property's flags.
        if (oldProp.isEncrypted())
        {
            if (parentBag.getStringHandler() == null) {
                parentBag.setStringHandler(StringHandlerFactory.getDefaultStringHandler());
            }
            String stringValue = parentBag.getStringHandler().unpack((String)oldProp.getValue());
            // Clear the encrypted flag since this value is now unpacked
            newProp = parentBag.addItem(oldProp.getID(),
                                        stringValue,
                                        oldProp.getFlags() & 0xf7ffffff);
        }
        else
        {
            // When merging, an existing container with the same ID receives the source's children
            // instead of being replaced.
            if (mergeBags && oldProp.isContainer()) {
                // Try to merge - if a match is found then move the new properties into the existing 
                // property and return that 
                newProp = parentBag.getItem(oldProp.getID());
                if (newProp != null && !newProp.isContainer()) 
                    newProp = null; // Not container? then can't be mergeable
                if (newProp != null) {
                    PropertyBag srcBag = oldProp.getPropertyBag();
                    PropertyBag destBag = newProp.getPropertyBag();
                    Iterator<Property> it = InfoObjectHelper.getAllIterator(srcBag);
                    int i = 0;
                    while (it.hasNext()) {
                        Property p = it.next();
                        addNewItem(destBag, p, mergeBags);
                        if (IDHelper.isIndex(p.getID())) 
                            ++i;
                    }
                    // Modify 'total' to be the max of what already exists and numerical keys
                    Property totalProp = destBag.getItem(InfoObjectPropertyList.total_i);
                    if (totalProp != null)
                    totalProp.setValue(new Integer(Math.max(totalProp.getInt(), i)));
                }
            }
            if (newProp == null)
                newProp = parentBag.addItem(oldProp.getID(),
                                            oldProp.getValue(),
                                            oldProp.getFlags() & 0xf7ffffff);
        }
        return newProp;
    }

    private Integer HandleFile(PropertyBag parentBag, PropertyBag fileBag)
    {
        // File items are numbered from the current SI_NUM_FILES plus one. Their name, size and
        // optional cipher are stored at the base IDs offset by that number, and the count is then
        // updated.
        int intNextKey = parentBag.getInt( PropertyIDs.SI_NUM_FILES) + 1;

        String fileName = fileBag.getString("SI_FILE");
        int filesSize= fileBag.getInt("SI_VALUE");
        Property cipherProp = fileBag.getItem(PropertyIDs.SI_CIPHER);

        parentBag.addItem(new Integer(InfoObjectPropertyList.iFile0 + intNextKey), fileName, 0);
        parentBag.addItem(new Integer(InfoObjectPropertyList.iValue0 + intNextKey), new Integer(filesSize),
                0);

        if( cipherProp != null )
        {
            parentBag.addItem(
                new Integer(PropertyIDs.SI_CIPHER0.intValue() + intNextKey), 
                cipherProp.getValue(), 
                cipherProp.getFlags());
        }

        Integer nextKey = new Integer(intNextKey);
        parentBag.addItem(InfoObjectPropertyList.numFiles_i, nextKey, 0);
        return nextKey;
    }
            
    private boolean isNestedSimpleTypeElement(Node element)
    {
        if (element.getType().isDerivedFrom(XSDType.VOID_PROPERTY_ID))
        {   // A void type is only nested simple when a value has been
            // stored under TEMP_NAMEID_0 in its bag, as for
            // <xs:element type="xs:string" setMethod="SetTitle"/>
            return element.getPropertyBag().getItem(TEMP_NAMEID_0) != null;
        }

        XSDType parentType = element.getElement().getDeclaringType();
        // A Date element under custom properties or a custom bag is nested simple whenever its
        // type is a container.
        if ( (parentType.getId() == XSDType.CUSTOM_PROPERTIES_ID || parentType.isDerivedFrom(XSDType.CUSTOM_BAG_ID))
            && "Date".equals(element.getElement().getLocalName()) && element.getType().isContainer())
        {
            return true;
        }

        return false;
    }
    
    /**
     * Called when the bit-collection element itself closes. The integer built up in its own bag by
     * its children is copied to the parent bag with the element's flags, then removed from the
     * element's bag so it is not stored twice.
     */
    private boolean handleBitCollectionType ( Node parentElement , PropertyBag parentBag , Node element ) {

      if( ! element.getType().isDerivedFrom( XSDType.BIT_COLLECTION_ID ) ) 
          return false;
        
        // Set flags from the driverXSD 
        int flags = getFlagsFromElement(element);

        // Then get the property name
        
        String bitCollectionPropName = element.getAttributes().getString( 
                                  Constants.Attribute.NAMEID_ID );
        
        // Then all the read properties representing the flags 
        
        ImportPropertyBag propBag = element.getPropertyBag(); 
        
        // Then get the value of the collection property
        
        int propValue = 
            propBag.getInt( IDHelper.nameToID( bitCollectionPropName ) );

        // set the property in the parent bag and clean up
        
        parentBag.addItem( IDHelper.nameToID( bitCollectionPropName ) , 
                    new Integer( propValue ), flags ); 
        
        propBag.removeLocal( IDHelper.nameToID( bitCollectionPropName ) );
        
        return true;
            
    }

    
    /**
     * Called for each child of a bit-collection element. The child's enumeration value is folded
     * into a single integer property in the parent bag, keyed by the collection's name ID. Returns
     * false when the parent is not a bit collection, so normal handling continues.
     */
    private boolean handleBitCollectionTypeElement (Node parentElement,
            PropertyBag parentBag, Node element) throws XSDException {

        /**
         * If the parent isn't a bit collections then its simpler to
         * continue normally
         */
        
        if( ! parentElement.getType().isDerivedFrom( XSDType.BIT_COLLECTION_ID ) ) 
            return false;

        /**
         * The parent is a bit collection, so the current element is one
         * of the values represented by the bit collection.
         */
        
        int enumValue = ((Integer) element.getValue()).intValue();
        
        /**
         * The parent element holds the collection property name and the
         * default value.
         */
        
        String bitCollectionPropName = parentElement.getAttributes().getString(
                Constants.Attribute.NAMEID_ID );

        String defaultValueStr = parentElement.getAttributes().getString( 
                Constants.Attribute.DEFAULTVALUE_ID );

        int defaultValue = 0;
        
        try {
            
            defaultValue = Integer.parseInt(defaultValueStr);
            
        } catch (NumberFormatException e) {
            
            throw new XSDException.InvalidXSDException();
        
        }
        
        // Only 0 (start with all bits clear) and -1 (start with all bits set) are accepted as the
        // default. Any other value, or a missing or non-numeric default, is treated as a bad
        // schema.
        if( defaultValue != -1 && defaultValue != 0 )
            throw new XSDException.InvalidXSDException();
            
        /**
         * At this point we need to process the default value an the value
         * if this is a new one.
         */
        
        int oldPropValue = parentBag.getInt(
                    IDHelper.nameToID( bitCollectionPropName ) );
        
        // The default of -1 means every bit starts set; this expansion runs only while the stored
        // value is still 0, so a collection whose members clear every bit is expanded again by the
        // next member element.
        if( oldPropValue == 0 && defaultValue == -1 ) {

          /**
           * Start from all 32 bits set
           */
          
          oldPropValue ^= 0xffffffff;
          
         /**
          * Then each one of the values in the bit collection is turned
          * off  
          */
         
         Object[] enumValues = element.getType().getEnumValues().toArray();
         
         for( int i = 0 ; i < enumValues.length ; i++ ) {
             
             int value = ((Integer) enumValues[i]).intValue();
             
             // A member valued -1 would clear every bit, so it is skipped instead of being masked
             // out.
             if( value == -1 )
                 continue;
             
             // Each bit named by the enumeration is cleared, so only the bits the enumeration does
             // not cover stay set from the default.
             oldPropValue &= ~value;

         }

        }

        /**
         * Sets the bit enabled by the current bit element 
         */

        int newPropValue = oldPropValue | enumValue;
 
        parentBag.setProperty( 
                IDHelper.nameToID( bitCollectionPropName ), newPropValue ); 
    
        return true;
        
    }

    /**
     * Retrieves the 'FLAGS' attribute from an element and converts it to an int.
     * @param element Node whose flags to retrieve.
     * @return The flags or 0 if none.
     */
    private int getFlagsFromElement(Node element)
    {
        Property flagProp = element.getAttributes().getItem(Constants.Attribute.FLAGS_ID);
        int flags = 0;

        if (flagProp != null)
        {
            try
            {
                // A non-numeric FLAGS attribute is silently treated as 0.
                flags = Integer.parseInt((String)flagProp.getValue());
            }
            catch (NumberFormatException e)
            {
            }
        }
        return flags;
    }
    
    private void mergeAttributes( PropertyBag attributes, PropertyBag typeAttributes ) {
        if (typeAttributes == null) 
            return;
        Iterator<Property> itr = InfoObjectHelper.getAllIterator(typeAttributes);
        while (itr.hasNext()) {
            Property p = itr.next();
            Integer id = p.getID();
            boolean doesAttrExist = attributes.containsKey (id);
            
            // An attribute already given in the XML wins, except FLAGS, which is combined with the
            // schema's value below.
            if (doesAttrExist && !id.equals(Constants.Attribute.FLAGS_ID)) {
                continue;
            }

            PluginMetaDataAttribute pmda = (PluginMetaDataAttribute) p.getValue();
            PropertyBag pbg = pmda.getConstraints();
            
            String fixedVal = pbg.getString( Constants.Attribute.FIXED_ID );
            
            // Only attributes whose constraints carry a fixed value are copied; other type
            // attributes add nothing.
            if( fixedVal != null ) {
                if (!doesAttrExist) {
                    attributes.addItem(id, fixedVal, p.getFlags());
                } else {
                    // The XML flags and the fixed schema flags are OR-ed together. For example,
                    // XML "4" and schema "1" give "5". A fixed value that is not a number leaves
                    // the XML flags unchanged.
                    int xmlFlags = attributes.getInt(id); 
                    try {
                        int xsdFlags = Integer.parseInt(fixedVal); 
                        xmlFlags |= xsdFlags;
                    } catch (NumberFormatException e) {
                    }
                    attributes.setProperty(id, "" + xmlFlags);
                }
            }

        }
    }

    private void handleMLEntryChild(Node element, Node parentElement) {

        // The Locale child becomes the key and any other child becomes the value of the enclosing
        // multilingual entry.
        if( element.getElement().getLocalName().equals( "Locale" ) ) {
                
                parentElement.getPropertyBag().addItem( "Locale" , element.m_value , 0 );
                
        } else {

            if( element.getType().isContainer() )    
                parentElement.getPropertyBag().addItem( "Value" , element.getPropertyBag() , 0 );
            else    
                parentElement.getPropertyBag().addItem( "Value" , element.m_value , 0 );
        }
    }

    private void handleMLEntry(Node element, PropertyBag parentBag) {

        // Both Locale and Value must already be in the entry's bag; a missing one throws here,
        // while a null value skips the entry.
        Object entryPropId = element.getPropertyBag().getItem( "Locale" ).getValue();
        Object entryPropValue = element.getPropertyBag().getItem( "Value" ).getValue();
     
        if( entryPropId != null && entryPropValue != null )
            parentBag.addItem( entryPropId , entryPropValue , 0 );
    }
    
    /**
     * Only these two custom properties, met directly under a custom-properties parent, start an
     * ignored subtree.
     */
    private boolean isCustomPropertiesToIgnore(String elementNameID, Node parentElement) {

    	if (null != elementNameID && parentElement.getType().isDerivedFrom(XSDType.CUSTOM_PROPERTIES_ID)) {
    		return "SI_IMPORTED_CHILD_RELATIONSHIPS".equals(elementNameID)
    				|| "SI_LAST_IMPORTER_SESSION_ID".equals(elementNameID);
    	}
    	return false;
    }
}
