/*
 * Models one named or anonymous XML Schema type from a plugin XSD: its numeric Id, base type and
 * derivation kind, declared child elements, metadata attributes and optional enumeration items.
 * Well-known InfoObject types get fixed Ids from a static table built at class load, and every
 * other type takes the next free Id from the same counter. Calling setBaseType with EXTENSION
 * pulls the base type's attributes and enumeration items into this type, and later element lookups
 * and element iteration follow extension links up the base chain. Restriction links are recorded
 * but stop inheritance of elements, attributes and enumeration items.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.collections.CaseInsensMap;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class XSDType
{
   private static final ILogger LOG = LoggerManager.getLogger ("com.torvevia.sdk.biar.internal.PluginType");

    /**
     * Constant type Ids. Needed so we can assign type Ids to well known types.
     * Ids are handed out starting at zero, so zero is a valid type Id.
     */
	private static final Map<String, Integer> s_wellKnownIds = new HashMap<String, Integer>();
	/**
	 * Starts at zero and is incremented by define and by the constructor for types without a
	 * well-known entry.
	 */
	private static int s_nextId;
    /**
     * Gives the next Id to the pair and records it, so the order of the calls below fixes each
     * constant's value.
     */
    private static int define(String pluginKind, String typeName) {
    	int id = s_nextId++;
    	s_wellKnownIds.put(pluginKind+":"+typeName, new Integer(id));
    	return id;
    }
	/**
	 * The 33 calls from here on hand out Ids 0 to 32 in order: ALIAS_ID_PROPERTY_ID is 0,
	 * BASE64BINARY_PROPERTY_ID is 1 and COLLECTION_ID is 5.
	 */
	public static int ALIAS_ID_PROPERTY_ID = define("InfoObject", "AliasIdProperty");
    public static int BASE64BINARY_PROPERTY_ID = define("InfoObject", "Base64BinaryProperty");
    public static int BINARY_PROPERTY_ID = define("InfoObject", "BinaryProperty");
    public static int BIT_COLLECTION_ID = define("InfoObject", "BitCollection");
    public static int BOOL_PROPERTY_ID = define("InfoObject", "BoolProperty");
    public static int COLLECTION_ID = define("InfoObject", "Collection");
    public static int COMPLEX_COLLECTION_ID = define("InfoObject", "ComplexCollection");
    public static int CUSTOM_BAG_ID = define("InfoObject", "CustomBag");
    public static int CUSTOM_DATA_ID = define("InfoObject", "CustomData");
    public static int CUSTOM_PROPERTIES_ID = define("InfoObject", "CustomProperties");
    public static int DATETIME_PROPERTY_ID = define("InfoObject", "DateTimeProperty");
    public static int DOUBLE_PROPERTY_ID = define("InfoObject", "DoubleProperty");
    public static int FILES_ID = define("InfoObject", "Files");
    public static int GUID_COLLECTION_ID = define("InfoObject", "GuidCollection");
    public static int GUID_PROPERTY_ID = define("InfoObject", "GuidProperty");
    public static int ID_PROPERTY_ID = define("InfoObject", "IdProperty");
    public static int INFOOBJECT_ID = define("InfoObject", "InfoObject");
    public static int INTEGER_PROPERTY_ID = define("InfoObject", "IntegerProperty");
    public static int LEGACY_COLLECTION_ID = define("InfoObject", "LegacyCollection");
    public static int LIMIT_ID = define("InfoObject", "Limit");
    public static int LONG_PROPERTY_ID = define("InfoObject", "LongProperty");
    public static int NONCOMPLIANT_COLLECTION_ID = define("InfoObject", "NonCompliantCollection");
    public static int PATH_ID = define("InfoObject", "Path");
    public static int PRINCIPAL_ID = define("InfoObject", "Principal");
    public static int SHORT_PROPERTY_ID = define("InfoObject", "ShortProperty");
    public static int STRING_PROPERTY_ID = define("InfoObject", "StringProperty");
    public static int RELATION_ID = define("InfoObject", "Relation");
    public static int RIGHT_ID = define("InfoObject", "Right");
    public static int ROLE_ID = define("InfoObject", "Role");
    public static int VOID_PROPERTY_ID = define("InfoObject", "VoidProperty");
    public static int VARSTRING_PROPERTY_ID = define("InfoObject", "VarStringProperty");
    public static int ML_MAP_ID = define("InfoObject", "MultilingualMap");
    public static int ML_ENTRY_ID = define("InfoObject", "MultilingualEntry");
// This must come after all the well-known Ids are defined.
    private static final int s_firstUniqueId = s_nextId;

    /**
     * These built-in schema types have no declaring XSD, so none of them matches the well-known
     * table. Each takes a fresh Id at or above s_firstUniqueId: BOOLEAN gets 33 and BASE64BINARY
     * gets 40.
     */
    public static final XSDType BOOLEAN = new XSDType(null, "boolean");
    public static final XSDType DATETIME = new XSDType(null, "dateTime");
    public static final XSDType DOUBLE = new XSDType(null, "double");
    public static final XSDType INTEGER = new XSDType(null, "int");
    public static final XSDType LONG = new XSDType(null, "long");
    public static final XSDType SHORT = new XSDType(null, "short");
    public static final XSDType STRING = new XSDType(null, "string");
    public static final XSDType BASE64BINARY = new XSDType(null, "base64Binary");

    private XSDFile m_xsdFile;
    private String m_localName;
    private int m_id;

    private XSDType m_baseType;
    private DerivationType m_derivationType;
    private boolean m_isContainer;

    /**
     * Holds a shared empty map until the first addElement call, keyed by element local name.
     */
    private Map<String, XSDElement> m_declaredElements;
    // List of attributes corresponding to XSDAttribute
    private PropertyBag m_attributes;

    /**
     * Keeps two lookups for one enumerated type: name to value, and value to name. Name-only items
     * appear only in the first map, with the NaN constant as their value.
     */
    private static class EnumItems
    {
        /**
         * Name-only items store this exact reference, and getEnumItemValueObject detects them by
         * comparing references, not string contents.
         */
        private static final String NaN = "NaN";
        private CaseInsensMap m_namesToValues;
        private Map<Integer, String> m_valuesToNames;
        
        private EnumItems()
        {
            m_namesToValues = new CaseInsensMap(new HashMap<String, Object>());
            m_valuesToNames = new HashMap<Integer, String>();
        }
    }
    private EnumItems m_enumItems;

    /**
     * Looks up the Id under "kind:localName" when both are known, so two types with the same kind
     * and name share one Id. Otherwise it takes a fresh Id under the lock, which keeps the counter
     * from handing the same Id to two threads.
     */
    XSDType(XSDFile xsdFile, String name) {
        m_xsdFile = xsdFile;
        m_localName = name;
        m_declaredElements = Collections.emptyMap();
        // Lookup the known type Ids, if there's no entry, create a new one.
        Integer wellKnownId = null;
        if (m_xsdFile != null && m_localName != null) {
        	wellKnownId = s_wellKnownIds.get(m_xsdFile.getSpecificKind()+":"+m_localName);
        }
        if (wellKnownId != null) {
        	m_id = wellKnownId.intValue();
        } else {
        	synchronized(s_wellKnownIds) {
        		m_id = s_nextId++;
        	}
        }
    }

    XSDFile getDeclaringXSD() {
		return m_xsdFile;
	}

	String getLocalName() {
        return m_localName;
    }

    /**
     * Anonymous types, which have a null local name, have no qualified name. For other types, the
     * prefix that defnSpace returns for the declaring XSD is joined to the local name with a
     * colon.
     */
    String getQualifiedName(DefinitionSpace defnSpace) throws XSDException {
        if (m_localName == null) {
            return null;
        }
        return defnSpace.ensurePluginXSD(m_xsdFile) + ":" + m_localName;
    }

    int getId() {
        return m_id;
    }

    /**
     * True only for Ids handed out by define, which all lie below s_firstUniqueId.
     */
    boolean isWellKnown() {
        return m_id < s_firstUniqueId;
    }

    /**
     * Walks from this type up through every base type, whatever the derivation kind. It answers
     * true as soon as any ancestor declared in the InfoObject XSD carries one of the
     * collection-like well-known Ids, Path included.
     */
    boolean isCollection() {
        for (XSDType ancestor = this; ancestor != null; ancestor = ancestor.getBaseType()) {
            int id = ancestor.getId();
            if (ancestor.getDeclaringXSD().getSpecificKind().equals("InfoObject")) {
	            if (    id == COLLECTION_ID ||
	                    id == RELATION_ID ||
	                    id == GUID_COLLECTION_ID ||
	                    id == COMPLEX_COLLECTION_ID ||
	                    id == NONCOMPLIANT_COLLECTION_ID ||
	                    id == LEGACY_COLLECTION_ID ||
	                    id == PATH_ID) {
	                return true;
	            }
            }
        }
        return false;
    }

    XSDType getBaseType() {
        return m_baseType;
    }

    /**
     * Returns the nearest well-known type on the base chain, which is this type itself if it is
     * well known, or null when the chain contains none.
     */
    XSDType getRootType() {
        for (XSDType other = this; other != null; other = other.m_baseType) {
            if (other.isWellKnown()) {
                return other;
            }
        }
        return null;
    }

    boolean isContainer() {
        return m_isContainer;
    }

    void setContainer(boolean isContainer) {
        m_isContainer = isContainer;
    }

    boolean isDerivedFrom(XSDType type) {
        return isDerivedFrom(type.getId());
    }

    /**
     * The walk starts at this type, so a type counts as derived from its own Id.
     */
    boolean isDerivedFrom(int typeId) {
        for (XSDType other = this; other != null; other = other.m_baseType) {
            if (other.getId() == typeId) {
                return true;
            }
        }
        return false;
    }

    XSDElement getDeclaredElement(String localName) {
        return m_declaredElements.get(localName);
    }

    /**
     * The prefix of the qualified name picks the declaring XSD, and an unknown prefix throws. Only
     * types whose XSD is that same object are searched. The walk moves to the base type only
     * across extension links, so a restricted type is searched by itself and its base is never
     * reached. Returns null when no match is found.
     */
    XSDElement getElement(String qualifiedName, DefinitionSpace m_defnSpace) throws XSDException.MissingTypeInfoException {
        QualifiedName qName = new QualifiedName(qualifiedName);
        XSDFile declaringXSD = m_defnSpace.getXSDForPrefix(qName.getPrefix());
        if (declaringXSD == null) {
            throw new XSDException.MissingTypeInfoException(qualifiedName);
        }
    
        for (XSDType type = this; type != null;) {
            if (type.m_xsdFile == declaringXSD) {
                XSDElement element = type.getDeclaredElement(qName.getLocalName());
                if (element != null) {
                    return element;
                }
            }
            if (type.m_derivationType == DerivationType.EXTENSION) {
                type = type.getBaseType();
            } else {
                type = null;
            }
        }
        return null;
    }

    Iterator<XSDElement> getElementIterator() {
        return new ElementIterator(this);
    }

    /**
     * Swaps the shared empty map for an insertion-ordered one on first use. A second element with
     * the same local name replaces the first one but keeps its original position.
     */
    void addElement(XSDElement child) {
        if (m_declaredElements.isEmpty()) {
            m_declaredElements = new LinkedHashMap<String, XSDElement>();
        }
        m_declaredElements.put(child.getLocalName(), child);
    }

    /**
     * Counts elements inherited through extension as well, so a type that declares no elements
     * itself can still have children.
     */
    boolean hasChildren() {
        return getElementIterator().hasNext();
    }

    /**
     * With EXTENSION, attribute Ids that this type already holds are kept and only missing ones
     * are copied from the base. Enumeration items are then merged, and the base's entries
     * overwrite any with the same name or value. RESTRICTION copies nothing.
     */
    void setBaseType(XSDType baseType, DerivationType dType) {
        m_baseType = baseType;
        m_derivationType = dType;

        if (dType == DerivationType.EXTENSION)
        {
            if (baseType.m_attributes != null)
                addAttributes(baseType.m_attributes);
            copyEnumerationItems(baseType);
        }
    }

    PropertyBag getAttributes() {
        return m_attributes;
    }
    
    String getPropertyName()
    {
		return PluginMetaDataAttribute.getFixedValue (m_attributes, Constants.Attribute.NAMEID_ID);
    }
    
    void addAttribute(Integer id, PluginMetaDataAttribute value)
    {
        if (m_attributes == null)
            m_attributes = new PropertyBag();
        m_attributes.addItem(id, value, 0);
    }

    /**
     * Skips any Id that is already present, so existing attributes win over incoming ones.
     */
    void addAttributes(PropertyBag otherAttributes)
    {
        if (m_attributes == null)
            m_attributes = new PropertyBag();
        Iterator<Property> itr = otherAttributes.allIterator();
        while (itr.hasNext())
        {
            Property p = itr.next();
            if (!m_attributes.containsKey(p.getID()))
                m_attributes.addItem(p.getID(), p.getValue(), p.getFlags());
        }
    }
    
    Set<Integer> getEnumValues() {
        return m_enumItems.m_valuesToNames.keySet();
    }

    /**
     * If several names share a value, the value-to-name lookup keeps the last name added, while
     * every name still maps to that value.
     */
    void addEnumItem(String itemName, int itemValue)
    {
        if (m_enumItems == null)
            m_enumItems = new EnumItems();
        Integer val = new Integer(itemValue);
        m_enumItems.m_namesToValues.put(itemName, val);
        m_enumItems.m_valuesToNames.put(val, itemName);
    }
    
    /**
     * Because no value is recorded, this item can never be found by getEnumItemName, and
     * getEnumValues does not include it.
     */
    void addEnumItem(String itemName)
    {
        if (m_enumItems == null)
            m_enumItems = new EnumItems();
        
        // Name-only item, marked with the NaN placeholder value
        m_enumItems.m_namesToValues.put(itemName, EnumItems.NaN);
    }

    public boolean isEnumeration() {
        return m_enumItems != null;
    }
    
    /**
     * Returns the Integer value for a valued item. For a name-only item it returns the item name
     * itself, and for an unknown name, or on a type with no enumeration, it logs a warning and
     * throws.
     */
    Object getEnumItemValueObject(String itemName) throws XSDException.InvalidEnumItemException
    {
        if (m_enumItems != null) {
            Object val = m_enumItems.m_namesToValues.get(itemName);
            if (val != null) {
                if (val == EnumItems.NaN) {
                    return itemName;
                }
                else {
                    return val;
                }
            }
        }
        
        LOG.warn("getEnumItemValueObject() - Invalid enum item name:"+itemName);
        throw new XSDException.InvalidEnumItemException(m_localName, itemName);    
    }
    
    /**
     * Unlike getEnumItemValueObject, this also rejects name-only items, because a String result
     * means the item has no numeric value.
     */
    public int getEnumItemValue(String itemName) throws XSDException.InvalidEnumItemException
    {
        Object itemValue = getEnumItemValueObject(itemName);
        
        if (itemValue instanceof String) {
            LOG.warn("getEnumItemValue() - Invalid enum item name:"+itemName);
            throw new XSDException.InvalidEnumItemException(m_localName, itemName);
        }
        
        return ((Integer)itemValue).intValue();
    }
    
    public String getEnumItemName(int itemValue) throws XSDException.InvalidEnumItemException
    {
        if (m_enumItems != null) {
            String result = m_enumItems.m_valuesToNames.get(new Integer(itemValue));
            if (result != null) {
                return result;
            }
        }
        
        LOG.warn("getEnumItemName() - Invalid enum item value:"+itemValue);
        throw new XSDException.InvalidEnumItemException(m_localName, "" + itemValue);
    }

    /**
     * A fixed pair of instances with a private constructor, so code compares derivation kinds by
     * reference, as setBaseType and the element lookups do.
     */
    public static class DerivationType {
        public static final DerivationType RESTRICTION = new DerivationType("restriction");
        public static final DerivationType EXTENSION = new DerivationType("extension");

        private String m_name;

        private DerivationType(String name) {
            m_name = name;
        }

        public String toString() {
            return m_name;
        }
    };

    /**
     * Yields every element inherited through the extension chain first, deepest base first, and
     * then the elements this type declares. The base iterator is built recursively, one level for
     * each extension link.
     */
    private static class ElementIterator implements Iterator<XSDElement> {
        Iterator<XSDElement> m_thisIterator;
        Iterator<XSDElement> m_baseIterator;

        public ElementIterator(XSDType type) {
            m_thisIterator = type.m_declaredElements.values().iterator();
            if (type.m_baseType != null && type.m_derivationType == DerivationType.EXTENSION) {
                m_baseIterator = type.m_baseType.getElementIterator();
            }
        }

        public boolean hasNext() {
            return (((m_baseIterator != null) && m_baseIterator.hasNext()) || m_thisIterator.hasNext());
        }

        public XSDElement next() {
            if ((m_baseIterator != null) && m_baseIterator.hasNext()) {
                return m_baseIterator.next();
            } else {
                return m_thisIterator.next();
            }
        }

        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
    /**
     * Merges the other type's items into this one. Entries with the same name or value are
     * overwritten by the other type's entries.
     */
    private void copyEnumerationItems(XSDType other)
    {
        // Nothing to do
        if (other.m_enumItems == null)
        {

            return;
        }

        if (m_enumItems == null)
            m_enumItems = new EnumItems();
        m_enumItems.m_namesToValues.putAll(other.m_enumItems.m_namesToValues);
        m_enumItems.m_valuesToNames.putAll(other.m_enumItems.m_valuesToNames);
    }

}
