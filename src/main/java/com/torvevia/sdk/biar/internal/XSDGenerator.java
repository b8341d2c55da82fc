package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * The XSDGenerator is responsible for generating an XSD for an InfoObject.
 * 
 */

class XSDGenerator {

	private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.biar.internal.XSDGenerator");

	final static private String IO_NAMESPACE_PATTERN = "\\$\\{io\\.namespace\\}";
	final static private String KIND_PATTERN = "\\$\\{kind\\}";
	final static private String CURRENT_VERSION_PATTERN = "\\$\\{current\\.version\\}";

	private IEnterpriseSession m_session;

	private IInfoStore m_infoStore;

	private IInfoObject m_infoObject;

	private XSDManager m_xsdManager;

	private OutputStreamWriter m_writer;

	private DefinitionSpace m_defnSpace;

	private XSDVersion m_ioVersion;

	private XSDVersion m_previousVersion;

	private String m_ioNameSpace;

	private String m_ioPrefix;

	private HashMap<String, XSDType> m_ioTypesByISName;

	private PropertyBag m_infoObjectBag;

	private PropertyBag m_processingBag;

	private long m_options;

	XSDGenerator(IEnterpriseSession session, IInfoObject infoObject, IInfoStore infoStore, OutputStreamWriter writer, long options) throws XSDException {

		m_session = session;

		m_infoStore = infoStore;

		m_infoObject = infoObject;

		m_xsdManager = new XSDManager(session, infoStore);

		m_defnSpace = new DefinitionSpace(m_xsdManager, false);

		m_writer = writer;

		m_options = options;
	}

	/**
	 * Create a preliminary meta-data structure by running a slimmed down XMLGenerator algorithm.
	 * */
	private void preProcessObject() throws XSDException {

		LOG.info("XSDGenerator::preProcessObject()");

		try {

			// Only the meta-data bags are used from this generator; it needs m_ioVersion, so
			// generate() must resolve the InfoObject XSD version before calling this.
			XMLGenerator xmlGen = new XMLGenerator(m_session, m_infoStore, m_infoObject, m_defnSpace, m_ioVersion, new IDResolver(m_infoStore), null, new ExportOptions(), new XMLGenerator.State());

			XSDType baseXsdMeta = null;
			// A full generation parses a base plugin type from the bundled template, while delta
			// generation reuses the existing kind XSD so that only properties missing from it are
			// emitted.
			if (!XMLOptions.isXsdDeltaGeneration(m_options)) {
				String resourcePathRelativeToClasspath = "com/torvevia/sdk/biar/internal/XSDGenerator.properties";
				// The template is looked up through the class loader that loaded this class, so it
				// must be reachable on that loader's path.
				ClassLoader cl = XSDGenerator.class.getClassLoader();
				String xsdTemplate;
				try {
					URL url = cl.getResource(resourcePathRelativeToClasspath);
					if (null != url) {
						InputStream rf = url.openStream();
						Properties props = new Properties();
						props.load(rf);
						rf.close();
						xsdTemplate = props.getProperty("simplexsd");
						// The three placeholders are regex patterns with escaped "$", "{" and "."
						// characters; the replacement strings are used as regex replacements too,
						// so a "$" or "\" in the namespace or kind would be interpreted rather
						// than copied.
						xsdTemplate = xsdTemplate.replaceAll(IO_NAMESPACE_PATTERN, m_ioNameSpace);
						xsdTemplate = xsdTemplate.replaceAll(KIND_PATTERN, m_infoObject.getSpecificKind());
						xsdTemplate = xsdTemplate.replaceAll(CURRENT_VERSION_PATTERN, "4.0");
					} else {
						// A missing template resource is reported as its own exception type
						// instead of being passed on as null to the parser.
						throw new XSDException.XSDResourceNotFoundException(resourcePathRelativeToClasspath);
					}
				} catch (IOException e) {
					throw new XSDException.InputOutputException(e);
				}
				baseXsdMeta = new XSDDOMParser(m_ioVersion, m_infoObject.getSpecificKind(), new StringReader(xsdTemplate), m_xsdManager).parseXSD().getPluginType();
			} else {
				baseXsdMeta = m_xsdManager.getPluginXSD(m_infoObject.getSpecificKind(), m_previousVersion).getPluginType();
			}
			// The false argument is passed through to XMLGenerator; only the two property bags it
			// fills are read afterwards.
			xmlGen.generate(baseXsdMeta, false);

			m_infoObjectBag = xmlGen.getInfoObjectBag();
			m_processingBag = xmlGen.getProcessingBag();
		} catch (SDKException e) {
			LOG.error("XSDGenerator::preProcessObject()", e);
			throw new XSDException.CESDKException(e);
		}
	}

	/**
	 * This method calls the specific method needed for dispatching and writing the right XSD mapping for each property in the property bag.
	 * */
	void generate() throws IOException, XSDException {
		try {
			// With no object or no writer, this returns without writing anything, not even the XML
			// declaration.
			if (m_infoObject == null || m_writer == null) {
				return;
			}

			// use IO XSD only for structural information.
			//
			m_ioVersion = m_xsdManager.getBestOfRelease("InfoObject", XSDVersion.CURRENT_MAJOR_VERSION);

			if (m_ioVersion == null) {
				throw new XSDException.XSDNotFound("InfoObject", Byte.toString(XSDVersion.CURRENT_MAJOR_VERSION));
			}

			XSDFile ioXSD = m_defnSpace.addPluginXSD("InfoObject", m_ioVersion, null);
			m_ioNameSpace = ioXSD.getNameSpace().toString();
			m_ioPrefix = m_defnSpace.getPrefixForXSD(ioXSD);

			m_ioTypesByISName = new HashMap<String, XSDType>();

			// Types are re-keyed by their property name so that top-level properties can be
			// matched against common InfoObject types in generateCommonXsdType().
			for (Iterator<Map.Entry<String, XSDType>> iter = ioXSD.getIndexedTypeInfo().entrySet().iterator(); iter.hasNext();) {
				Map.Entry<String, XSDType> e = iter.next();
				m_ioTypesByISName.put(e.getValue().getPropertyName(), e.getValue());
			}

			try {
				// A missing previous XSD for this kind is only an error in delta mode; a full
				// generation then starts a new schema at version 4.0.
				m_previousVersion = m_xsdManager.getBestOfRelease(m_infoObject.getSpecificKind(), XSDVersion.CURRENT_MAJOR_VERSION);
				if (m_previousVersion == null && XMLOptions.isXsdDeltaGeneration(m_options)) {
					throw new XSDException.XSDNotFound(m_infoObject.getSpecificKind(), Byte.toString(XSDVersion.CURRENT_MAJOR_VERSION));
				}
			} catch (SDKException sdke) {
				throw new XSDException.CESDKException(sdke);
			}
			// Check to see if the scheduling info AND files are needed
			//
			boolean hasScheduling = (m_infoObject.getSchedulingInfo() != null && m_infoObject.getSchedulingInfo().properties().size() > 0);
			boolean hasFiles = (m_infoObject.properties().getProperty(InfoObjectPropertyList.files_i) != null);

			// use the infoobject XMLGenerator to create a meta data structure describing this InfoObject.
			preProcessObject();
			String kind = m_infoObject.getSpecificKind();
			String prefix = getPrefix(kind);

			// The new version bumps only the minor number of the previous one, for example 4.2
			// becomes 4.3; with no previous XSD it is 4.0.
			XSDVersion newVersion = (m_previousVersion == null) ? new XSDVersion(4, 0) : new XSDVersion(m_previousVersion.getMajor(), m_previousVersion.getMinor() + 1);

			String nameSpace = PluginNameSpaceURI.createURI(kind.toLowerCase(Locale.ENGLISH), newVersion);

			m_writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
			// The header lines are written as plain text, so the XSDProperties comment must follow
			// the XML declaration directly, as its own text requires.
			m_writer.write("<!--XSDProperties\n" + "//The XSDProperies must appear right after the XML declaration\n" + "//Each property must be specified on a new line\n" + "//Comments can be used if preceded by //\n" + "XSD_MODIFICATION_NUM=000    //This should be incremented everytime this XSD is modified\n" + "-->\n");

			m_writer.write("<xs:schema targetNamespace=" + "\"" + nameSpace + "\"" + " xmlns:" + prefix + "=\"" + nameSpace + "\"" + " xmlns:" + m_ioPrefix + "=\"" + m_ioNameSpace + "\""
					+ " xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"" + " elementFormDefault=\"qualified\"" + " attributeFormDefault=\"unqualified\"" + ">\n");
			m_writer.write("<xs:import" + " namespace=\"" + m_ioNameSpace + "\"" + " schemaLocation=\"BusinessObjects_InfoObject." + m_ioVersion + ".xsd\"/>\n");
			m_writer.write("<xs:annotation>\n");
			m_writer.write("<xs:documentation>\n");
			m_writer.write(parseKindForType(kind) + "\n");
			m_writer.write("BusinessObjects Copyright (c) 2005, All rights reserved.\n");
			m_writer.write("</xs:documentation>\n");
			m_writer.write("</xs:annotation>\n");

			// no properties to describe: close the schema without a complex type.
			if (m_infoObjectBag.size() == 0 && (m_processingBag == null || m_processingBag.size() == 0)) {
				m_writer.write("</xs:schema>\n");
				return;
			}

			/* Complex type Goes here */
			m_writer.write("<xs:complexType name=" + "\"" + kind + "\">\n");
			m_writer.write("<xs:complexContent>\n");
			m_writer.write("<xs:extension base=\"" + m_ioPrefix + ":InfoObject\">\n");
			m_writer.write("<xs:sequence>\n");

			// handle special cases as special elements for completeness.
			if (!XMLOptions.isXsdDeltaGeneration(m_options)) {
				generateSpecialTopLevelItems(hasScheduling, hasFiles);
			} else {
				m_writer.write("<!--\n" + "\n ** NEW PROPERTIES not found in existing XSD \n" + "-->\n");
			}
			// Process top level items as props. Recurses for all nested items, when Unknown properties are found
			for (Iterator<Property> propIt = m_infoObjectBag.allIterator(); propIt.hasNext();) {
				dispatchProperty(propIt.next(), true, false);
			}
			
			if (m_processingBag != null) {
				for (Iterator<Property> propIt = m_processingBag.allIterator(); propIt.hasNext();) {
					// Processing-bag properties go through the same dispatch but carry the fixed
					// processingProp attribute.
					dispatchProperty(propIt.next(), true, true);
				}
			}
			
			if (!XMLOptions.isXsdDeltaGeneration(m_options)) {
				// Uses the standard CustomProperties type from IO XSD
				m_writer.write(" <xs:element name=\"" + "CustomProperties" + "\" type=\"" + m_ioPrefix + ":CustomProperties" + "\" minOccurs=\"0\"/>\n");
			} else {
				m_writer.write("<!--\n" + "\n ** NEW PROPERTIES not found in existing XSD \n" + "-->\n");
			}

			m_writer.write("</xs:sequence>\n");
			m_writer.write("</xs:extension>\n");
			m_writer.write("</xs:complexContent>\n");
			m_writer.write("</xs:complexType>\n");
			m_writer.write("<xs:element name=" + "\"" + kind + "\" type=\"" + prefix + ":" + kind + "\"/>\n");
			m_writer.write("</xs:schema>\n");
		} catch (IOException e) {
			LOG.error("generate()-IOException", e);
			throw e;
		} catch (SDKException e) {
			LOG.error("generate()-" + e.getMessage(), e);
			throw new XSDException.CESDKException(e);
		}
	}

	/**
	 * Handle properties found in property bag based on their type
	 * */
	private void dispatchProperty(Property prop) throws XSDException, IOException {
		dispatchProperty(prop, false, false);
	}

	/**
	 * Returns true only when the property was written as a reference to a common InfoObject type;
	 * the caller then skips the generic mapping.
	 */
	private boolean generateCommonXsdType(String propName, Property prop) throws XSDException, IOException {
		XSDType meta = m_ioTypesByISName.get(propName);

		if (meta != null) {
			// scheduling info is not mapped to the common InfoObject type
			if (propName.equals("SI_SCHEDULEINFO")) {
				return false;
			}
			m_writer.write("<xs:element name=" + "\"" + meta.getLocalName() + "\"" + " type=" + "\"" + meta.getQualifiedName(m_defnSpace) + "\"" + " minOccurs=\"0\"/>\n");
			return true;
		} else {
			return false;
		}
	}

	private void dispatchProperty(Property prop, boolean isTopLevel, boolean isProcProp) throws XSDException, IOException {
		Integer propId = prop.getID();
		String propName = IDHelper.idToName(propId);

		// Only top-level properties are matched against common InfoObject types; nested properties
		// with the same name always get their own generated element.
		if (isTopLevel && generateCommonXsdType(propName, prop)) {
			return;

		}
		if (prop.isContainer()) {
			XSDGeneratorHelper helper = preProcessProperty(prop);
			generatePropertyContainerComplexType(propName, helper, isProcProp);
		} else { // generatePropertyComplexType
			// Trailing digits are removed, so SI_CREATION_DATE0 maps to the same element name as
			// SI_CREATION_DATE.
			propName = trimNumFromName(propName);
			Object value = prop.getValue();
			int flags = prop.getFlags();
			String type = getType(value);
			generatePropertyComplexType(propName, type, flags, isProcProp);
		}
	}

	/**
	 * Function that prepares the property for dispatch. It does the job of separating number containing properties like SI_CREATION_DATE and SI_CREATION_DATE0 as well as confirming whether it is a
	 * collection or not. It returns a helper structure
	 */
	private XSDGeneratorHelper preProcessProperty(Property prop) {
		boolean isCol = false;
		ArrayList<Property> propertyList = new ArrayList<Property>();
		Property property = null;
		PropertyBag propBag = prop.getPropertyBag();

		for (Iterator<Property> iter = propBag.allIterator(); iter.hasNext();) {
			Property nestedProp = iter.next();
			String nestedPropName = IDHelper.idToName(nestedProp.getID());

			// The total_i and numFiles_i entries mark the bag as a collection and are not emitted
			// as members.
			if (isCollection(nestedProp.getID())) {
				isCol = true;
				continue;
			}

			// Names with no digits are member properties. Of the numbered names, only the first
			// one found is kept as a sample item, so items are assumed to share one structure.
			if (!containsNumber(nestedPropName)) {
				propertyList.add(nestedProp);
			} else {
				if (property == null) {
					property = nestedProp;
				}
			}
		}

		// Flag bit 0x200000 marks the container as a relation.
		boolean isRelationship = (prop.getFlags() & 0x200000) != 0;
		if (isCol && property == null && isRelationship) {
			// relation without items: add a placeholder item
			propBag.setProperty("1", 123L);
			property = propBag.getItem("1");
		}
		XSDGeneratorHelper helper = new XSDGeneratorHelper(propertyList, property, isCol, isRelationship);

		return helper;
	}

	/**
	 * When invoked, it writes out the XSD mapping for the current property as a collection of type string or otherwise.
	 * 
	 * @param propName
	 *            auto generated IS name of the property
	 * @param helper
	 *            Data structure containing the property which represents the collection item followed by a list of all unknown property/type pairs and a boolean indicating whether it is a
	 *            collection or not
	 * @throws IOException
	 * @throws XSDException
	 */
	private void generateCollectionPropertyType(String propName, XSDGeneratorHelper helper, boolean isProcProp) throws XSDException, IOException {
		// For example, SI_FILES gives the type name Files and the item name File. This relies on
		// the collection name ending in a plural character.
		String typeName = parseTypeNameFromPropName(propName);
		String itemTypeName = parseItemNameFromTypeName(typeName);
		m_writer.write("<xs:element name=" + "\"" + typeName + "\"" + " minOccurs=\"0\">\n");
		m_writer.write("<xs:complexType>\n");
		m_writer.write("<xs:complexContent>\n");

		Property property = helper.getProperty();
		boolean isRelation = helper.isRelation();

		if (isRelation) {
			m_writer.write("<xs:restriction base=\"" + "io:Relation" + "\">\n");
		} else {
			m_writer.write("<xs:restriction base=\"" + "io:Collection" + "\">\n");
		}

		List<Property> propertyList = helper.getPropertyList();
		if (property != null && property.isContainer()) {
			generateContainerCollectionType(property, propertyList, propName, itemTypeName, isRelation);
		} else {
			generateNonContainerCollectionType(property, propertyList, propName, itemTypeName, isRelation);
		}

		addProcessingAttribute(isProcProp);
		m_writer.write("</xs:restriction>\n");
		m_writer.write("</xs:complexContent>\n");
		m_writer.write("</xs:complexType>\n");
		m_writer.write("</xs:element>\n");
	}

	/**
	 * When invoked, it writes out the XSD mapping for the current property as a collection container in type.
	 * 
	 * @param property
	 *            property containing a propbag and represents a collection item
	 * @param propName
	 *            auto generated IS name of the property
	 * @param propertyList
	 *            List of all unknown property/type pairs
	 * @throws IOException
	 * @throws XSDException
	 */
	private void generateContainerCollectionType(Property property, List<? extends Property> propertyList, String propName, String itemTypeName, boolean isRelation) throws XSDException, IOException {
		Iterator<Property> iter;
		m_writer.write("<xs:sequence>\n");
		m_writer.write("<xs:element name=" + "\"" + itemTypeName + "\"" + " minOccurs=\"0\" maxOccurs=\"unbounded\">\n");
		m_writer.write("<xs:complexType>\n");
		m_writer.write("<xs:all>\n");
		PropertyBag propBag = property.getPropertyBag();

		if (isRelation) {
			// The relation item's SI_ID is removed from the bag after it is read, so it is written
			// once as the <item>ID element and is not dispatched again. The item must contain
			// SI_ID, or id.getFlags() fails.
			Property id = propBag.get("SI_ID");

			propBag.removeLocal("SI_ID");
			m_writer.write("<xs:element name=" + "\"" + itemTypeName + "ID" + "\"" + ">\n");
			m_writer.write("<xs:complexType>\n");
			m_writer.write("<xs:simpleContent>\n");
			m_writer.write("<xs:restriction base=" + "\"IdProperty\"" + ">\n");
			addFlagsAttribute(id.getFlags());
			m_writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=" + "\"SI_ID\"" + "/>\n");
			m_writer.write("</xs:restriction>\n");
			m_writer.write("</xs:simpleContent>\n");
			m_writer.write("</xs:complexType>\n");
			m_writer.write("</xs:element>\n");
		}

		for (iter = propBag.allIterator(); iter.hasNext();) {
			Property prop = iter.next();
			dispatchProperty(prop);
		}

		m_writer.write("</xs:all>\n");
		m_writer.write("</xs:complexType>\n");
		m_writer.write("</xs:element>\n");

		// Member properties are written as siblings of the item element inside the sequence, not
		// inside the item.
		for (int i = 0; i < propertyList.size(); i++) {
			Property individualProperty = propertyList.get(i);
			dispatchProperty(individualProperty);
		}

		m_writer.write("</xs:sequence>\n");
		m_writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=" + "\"" + propName + "\"" + "/>\n");
	}

	/**
	 * When invoked, it writes out the XSD mapping for the current property as a collection non container in type.
	 * 
	 * @param property
	 *            property which represents a collection item
	 * @param propName
	 *            auto generated IS name of the property
	 * @param propertyList
	 *            List of all unknown property/type pairs
	 * @param isRelation
	 *            boolean indicating whether the incoming property is a relation
	 * @throws IOException
	 * @throws XSDException
	 */
	private void generateNonContainerCollectionType(Property property, List<? extends Property> propertyList, String propName, String itemTypeName, boolean isRelation) throws XSDException, IOException {
		String type = ""; // default value, when we don't certainly know the type!
		if (property == null) {
			type = getType(null);
			m_writer.write("<!-- TODO :  please make sure to specify the correct COLLECTION ITEM type -->\n");
			System.err.println("Warning: Collection item not found for " + propName + ". Please regenerate with complete object");
		} else {
			Object value = property.getValue();
			type = getType(value);
		}
		m_writer.write("<xs:sequence>\n");
		if (propertyList.size() != 0) {
			for (int i = 0; i < propertyList.size(); i++) {
				Property prop = propertyList.get(i);
				dispatchProperty(prop);
			}
		}
		// Relations are collections of type ID

		if (isRelation) {
			// A relation item is always written as io:IdProperty, whatever value type the sample
			// item has.
			type = "io:IdProperty"; // overwrite in a hard-coded manner.
		}

		m_writer.write("<xs:element name=" + "\"" + itemTypeName + "\"" + " type=" + "\"" + type + "\"" + " minOccurs=\"0\" maxOccurs=\"unbounded\"/>\n");
		m_writer.write("</xs:sequence>\n");

		m_writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=" + "\"" + propName + "\"" + "/>\n");
	}

	/**
	 * Simple method, which adds the processing attribute when required
	 * 
	 * @param isProcProp
	 *            Flag which confirms whether a processing attribute is required
	 * @throws IOException
	 */
	private void addProcessingAttribute(boolean isProcProp) throws IOException {
		if (isProcProp) {
			m_writer.write("<xs:attribute name=\"processingProp\" type=\"xs:boolean\" use=\"optional\" fixed=\"true\"/>\n");
		}
	}

	/**
	 * Simple method, which adds the flags attribute when any flags remain set
	 * 
	 * @param flags
	 *            flags of property for which the attribute is to be generated
	 * @throws IOException
	 */
	private void addFlagsAttribute(int flags) throws IOException {
		// turn off mask bits if present
		flags &= 0xc7ffffff;
		if (flags != 0) {
			m_writer.write("<xs:attribute name=\"flags\" type=\"xs:int\" use=\"optional\" fixed=\"" + Integer.toString(flags) + "\"/>\n");
		}
	}

	/**
	 * When invoked, it writes out the XSD mapping for the current property as either a complex container type or as of collection in container type
	 * 
	 * @param propName
	 *            auto generated IS name of the property
	 * @param helper
	 *            Data structure containing the property which represents the collection item followed by a list of all unknown property/type pairs and a boolean indicating whether it is a
	 *            collection or not
	 * @throws IOException
	 * @throws XSDException
	 */
	private void generatePropertyContainerComplexType(String propName, XSDGeneratorHelper helper, boolean isProcProp) throws XSDException, IOException {
		boolean isCollection = helper.isCollection();
		List<Property> propertyList = helper.getPropertyList();

		if (isCollection) {
			generateCollectionPropertyType(propName, helper, isProcProp);
		} else {
			m_writer.write("<xs:element name=" + "\"" + parseTypeNameFromPropName(propName) + "\"" + " minOccurs=\"0\">\n");
			m_writer.write("<xs:complexType>\n");

			if (propertyList.size() > 0) {
				m_writer.write("<xs:all>\n");
				for (int i = 0; i < propertyList.size(); i++) {
					Property nestedProp = propertyList.get(i);
					dispatchProperty(nestedProp);
				}
				m_writer.write("</xs:all>\n");
			} else {
				// Write a TODO statement to indicate that the auto generated XSD is not correct
				m_writer.write("<!-- TODO : Please create the structure correctly -->\n");
				System.err.println("Warning: Property bag empty for " + propName + ". Please regenerate with complete object");
			}

			addProcessingAttribute(isProcProp);
			m_writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=\"" + propName + "\"/>\n");
			m_writer.write("</xs:complexType>\n");
			m_writer.write("</xs:element>\n");
		}
	}

	/**
	 * When invoked, it writes out the XSD mapping for the current property as a complex nonContainer type. Also handles the processing of flags attribute if any necessary
	 * 
	 * @param propName
	 *            auto generated IS name of the property
	 * @param propType
	 *            base data type of the property
	 * @param flags
	 *            flags or the property
	 * @throws IOException
	 */
	private void generatePropertyComplexType(String propName, String propType, int flags, boolean isProcProp) throws IOException {
		m_writer.write("<xs:element name=" + "\"" + parseTypeNameFromPropName(propName) + "\"" + " minOccurs=\"0\">\n");
		m_writer.write("<xs:complexType>\n");
		m_writer.write("<xs:simpleContent>\n");
		m_writer.write("<xs:restriction base=" + "\"" + propType + "\">\n");
		addProcessingAttribute(isProcProp);
		addFlagsAttribute(flags);
		m_writer.write("<xs:attribute name=\"nameID\" type=\"xs:string\" use=\"optional\" fixed=" + "\"" + propName + "\"" + "/>\n");
		m_writer.write("</xs:restriction>\n");
		m_writer.write("</xs:simpleContent>\n");
		m_writer.write("</xs:complexType>\n");
		m_writer.write("</xs:element>\n");
	}

	/**
	 * When invoked, handles the processing of scheduling and files information
	 * 
	 * @param hasScheduling
	 *            flag through which it checks for scheduling information
	 * @param hasFiles
	 *            flag through which it checks for files information
	 * @throws IOException
	 */
	private void generateSpecialTopLevelItems(boolean hasScheduling, boolean hasFiles) throws IOException {
		// handle special cases as special elements for completeness.
		//
		if (hasScheduling) {
			m_writer.write("<xs:element name=" + "\"" + "SchedulingInfo" + "\"" + " type=\"" + m_ioPrefix + ":SchedulingInfo" + "\"" + " minOccurs=\"1\"/>\n");
		}
		if (hasFiles) {
			// Uses the standard FileProperties type from IO XSD
			m_writer.write("<xs:element name=" + "\"" + "FileProperties" + "\"" + " type=\"" + m_ioPrefix + ":FileProperties" + "\"" + " minOccurs=\"1\"/>\n");
		}
	}

	/**
	 * Simple function that splits the given IS name and outputs it in typical UpperCamel to be used with the typeName Ex. PropName = SI_CUID , it returns Cuid(The U makes it Upper)
	 * 
	 * @param propName
	 *            auto generated IS name of the property
	 * @return returns PascalCased typeName
	 */
	private String parseTypeNameFromPropName(String propName) {
		// For example, SI_CUID gives Cuid. The first token is always dropped, and a name without
		// "_" is returned unchanged.
		if (propName.indexOf("_") == -1) {
			return propName;
		} else {
			StringBuilder result = new StringBuilder();
			StringTokenizer tokenizer = new StringTokenizer(propName.toLowerCase(Locale.ENGLISH), "_");
			String partialResult;
			tokenizer.nextToken();
			while (tokenizer.hasMoreTokens()) {
				partialResult = tokenizer.nextToken();
				result.append(partialResult.toUpperCase(Locale.ENGLISH).charAt(0));
				result.append(partialResult.substring(1));
			}
			return result.toString();
		}
	}

	/**
	 * Simple function that outputs the given typeName without its last character (the plural "s") to be used with items in collections
	 * 
	 * @param typeName
	 *            PascalCased Collection name
	 * @return returns PascalCased Item name
	 */
	private String parseItemNameFromTypeName(String typeName) {
		// An empty type name would throw here, because the end index would be -1.
		int lastChar = typeName.length() - 1;
		return typeName.substring(0, lastChar);
	}

	/**
	 * Simple function that generates prefix from the kind attribute. Ex. For kind=WebiDocument , it returns wd
	 * 
	 * @param kind
	 *            kind of infoobject
	 * @return returns prefix
	 */
	private String getPrefix(String kind) {
		// Uppercase letters are kept, for example WebiDocument gives wd. Any character unchanged
		// by toUpperCase is also kept, such as digits and ".".
		StringBuilder nameSpaceName = new StringBuilder();
		int length = kind.length();
		String upperName = kind.toUpperCase(Locale.ENGLISH);
		char nameLetter;
		char upperLetter;

		for (int i = 0; i < length; i++) {
			nameLetter = kind.charAt(i);
			upperLetter = upperName.charAt(i);

			if (nameLetter == upperLetter) {
				nameSpaceName.append(nameLetter);
			}
		}

		// A kind with a single capital letter gets its second character added, for example Folder
		// gives fo. This needs a kind of at least 2 characters.
		if (nameSpaceName.length() == 1) {
			nameSpaceName.append(kind.charAt(1));
		}

		return nameSpaceName.toString().toLowerCase(Locale.ENGLISH);
	}

	/**
	 * Simple function that generates the type in XSDs from the kind attribute of infoobjects Ex. Kind=ReportEngines.AdvancedAnalysis returns "ReportEngines AdvancedAnalysis " as a string which is used
	 * in the annotations of the XSD startup
	 * 
	 * @param kind
	 *            kind of infoobject
	 * @return returns annotation
	 */
	private String parseKindForType(String kind) {
		StringBuilder name = new StringBuilder();
		// Each dot-separated part is followed by a space, so the result always ends with a
		// trailing space.
		StringTokenizer tokenizer = new StringTokenizer(kind, ".");

		while (tokenizer.hasMoreTokens()) {
			name.append(tokenizer.nextToken());
			name.append(" ");
		}

		return name.toString();
	}

	/**
	 * Function used to determine the type to be used for flattening out collections to base properties straightly
	 * 
	 * @param value
	 *            Value of the property
	 * @return XSD property type like io:IntegerProperty or io:LongProperty etc ...
	 */
	private String getType(Object value) {
		// Null values and any type not listed here map to io:StringProperty.
		String type = "io:StringProperty";

		if (value == null) {
			return type;
		}
		if (value instanceof Long) {
			type = "io:LongProperty";
		} else if (value instanceof Integer) {
			type = "io:IntegerProperty";
		} else if (value instanceof Boolean) {
			type = "io:BoolProperty";
		} else if (value instanceof Double) {
			type = "io:DoubleProperty";
		} else if (value instanceof Date) {
			type = "io:DateTimeProperty";
		} else if (value instanceof Short) {
			type = "io:ShortProperty";
		}

		return type;
	}

	/**
	 * Function that encapsulates the logic needed to confirm if an incoming property is a collection type or not
	 * 
	 * @param propId
	 *            ID of the property
	 * @return a flag which indicates whether the incoming property is a collection
	 */
	private boolean isCollection(Integer propId) {
		if (propId.equals(InfoObjectPropertyList.total_i) || propId.equals(InfoObjectPropertyList.numFiles_i)) {
			return true;
		}

		return false;
	}

	/**
	 * Removes all the number characters from the end of the given String. Returns the name unchanged if it consists only of numbers
	 */
	static String trimNumFromName(String name) {
		String resultString = name;
		int len = name.length();
		// An empty name throws here. A name made only of digits is returned unchanged, for example
		// "123" stays "123".
		char lastChar = name.charAt(len - 1);

		while (isNumber(lastChar)) {
			resultString = resultString.substring(0, len - 1);
			len = resultString.length();
			if (len == 0) {
				return name; // to prevent an infinite loop .... if all characters were numbers.
			}
			lastChar = resultString.charAt(len - 1);
		}

		return resultString;
	}

	/** Checks whether a number is contained in the given String name */
	static boolean containsNumber(String name) {
		boolean hasNumber = false;
		char temp;
		int size = name.length();

		for (int i = 0; i < size; i++) {
			// After the first digit is found, the remaining characters are skipped.
			if (!hasNumber) {
				temp = name.charAt(i);
				hasNumber = isNumber(temp);
			}
		}
		return hasNumber;
	}

	/** Checks whether the given char is a number or not*/
	static boolean isNumber(char character) {
		if (character >= '0' && character <= '9') {
			return true;
		}
		return false;
	}
}
