package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.exception.SILibException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * ArchiveParser is a SAX parser that uses the BIAR xsds to build import objects. It recognises 
 * only the InfoObjects element and parses the info objects that fall below it. Each parsed object
 * is passed to the registered callbacks; elements that are not info objects are skipped.
 */
public class ArchiveParser
{
	private static final ILogger LOG = LoggerManager.getLogger(ArchiveParser.class);

	private static final String FEATURE_EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
	private static final String FEATURE_EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";
	private static final String FEATURE_DISALLOW_DOCTYPE_DECL = "http://apache.org/xml/features/disallow-doctype-decl";
	
	private final XSDManager m_xsdManager;
	private final List<IParserCallback> m_callbacks;

	public ArchiveParser(XSDManager xsdMgr)
	{
		m_xsdManager = xsdMgr;
		m_callbacks = new LinkedList<IParserCallback>();
	}

	public void addCallback(IParserCallback cb)
	{
		m_callbacks.add(cb);
	}

	public void removeCallback(IParserCallback cb)
	{
		m_callbacks.remove(cb);
	}

    /**
     * Parses the archive content and reports every parsed object to the registered callbacks.
     *
     * @param reader The character stream of the archive content
     * @param options The import options
     */
	public void parse(Reader reader, ImportOptions options) throws XSDException
	{
 		try {
 		    
 			SAXHandler handler = new SAXHandler(m_xsdManager, options, m_callbacks);
 			SAXParserFactory factory = SAXParserFactory.newInstance();
 			factory.setNamespaceAware(true);

 			// Try to disable external entity processing
 			setSAXParserFactoryFeatureIfPossible(factory, FEATURE_EXTERNAL_GENERAL_ENTITIES, false);
 			setSAXParserFactoryFeatureIfPossible(factory, FEATURE_EXTERNAL_PARAMETER_ENTITIES, false);

 			// Try to disallow doctype declarations
 			setSAXParserFactoryFeatureIfPossible(factory, FEATURE_DISALLOW_DOCTYPE_DECL, true);

 			SAXParser sp = factory.newSAXParser();
 			// Parse content from this character stream
 			sp.parse(new InputSource(reader), handler);
 		}
 		catch (IOException ioe) {
 			throw new XSDException.InputOutputException(ioe);
 		}
 		catch (SAXException saxe) {
 			throw new XSDException.ImportParsingException(saxe);
 		}
 		catch (ParserConfigurationException pce) {
 			throw new XSDException.ImportParsingException(pce);
 		}
 		catch (Exception e)
 		{
 			throw new XSDException.ImportParsingException(e);
 		}
	}

	private void setSAXParserFactoryFeatureIfPossible(SAXParserFactory factory, String feature, boolean value)
    {
		try
        {
			factory.setFeature(feature, value);
        }
        catch (SAXNotRecognizedException saxe)
        {
            LOG.warn( "Feature not recognized : " + feature);
        }
        catch (SAXNotSupportedException saxe)
        {
            LOG.warn( "Feature not supported : " + feature);
        }
        catch (ParserConfigurationException pce)
        {
            LOG.warn( "ParserConfigurationException caught during setting of feature : " + feature);
        }
    }

	/**
	 * The default handler for the XML parser, sax based.
	 * This handler creates import objects from all IO's nested under InfoObjects.
	 *
	 * Plugin namespaces declared in the document are loaded as their prefix mappings are encountered.
	 */
	private static class SAXHandler extends DefaultHandler
    {
		private static final String UTF8 = "UTF-8";

		private final ImportOptions m_options;
		private final List<IParserCallback> m_callbacks;
		private ImportObjectBuilder m_builder;
		private boolean m_isInsideInfoObjects;

		private static class XMLElementContent
        {
			private XSDElement m_plgProp;
			private XSDType m_actualType;
			private PropertyBag m_attributes;
			private boolean m_urlDecodeValues;
			private StringBuilder m_buff;

			XMLElementContent()
            {
				m_urlDecodeValues = false;
			}

			XMLElementContent(XSDElement plgProp, PropertyBag attributes, XSDType xsiType)
            {
				m_urlDecodeValues = false;

				m_plgProp = plgProp;
				m_attributes = attributes;
				// An explicit xsi:type overrides the element's declared type.
				m_actualType = (xsiType == null ? plgProp.getType() : xsiType);
			}

			PropertyBag getAttributes()
            {
				return m_attributes;
			}

			XSDElement getElementDefinition()
            {
				return m_plgProp;
			}

			XSDType getType()
            {
				return m_actualType;
			}

			StringBuilder getValueBuffer()
            {
				if (m_buff == null)
                {
					m_buff = new StringBuilder();
				}
				return m_buff;
			}

			/**
			 * An element that never received text yields "", so deleted-property checks can apply
			 * to it.
			 */
			String getValue()
            {
				if (m_buff == null)
                {
					return "";
				}
                else if (m_urlDecodeValues)
                {
					return XMLStringWriter.decodeXML(m_buff);
				}
				return m_buff.toString();
			}

			void setURLDecodeContent(boolean decode)
            {
				m_urlDecodeValues = decode;
			}
		}

		private final Stack<XMLElementContent> m_nodes;
		private final Stack<Integer> m_storedPops;
		private final DefinitionSpace m_defnSpace;
		private XSDElement m_ioElement;
		private String m_ioPrefix;
		private String m_currentHash;
		private byte m_majorVersion;

		private final OutputStreamWriter m_digestWriter;
		private final ByteArrayOutputStream m_digestOutput;

		/** 
		 * used to determine if element values have to be XML-decoded.
		 */
		private boolean m_urlDecodeValues = false;

        private boolean m_unescapeIllegalCharsInAttributes = false;
		
		private final SimpleDateFormat m_dateFormatter;

    	SAXHandler(XSDManager xsdMgr, ImportOptions options, List<IParserCallback> callbacks) throws XSDException
        {
    		m_defnSpace = new DefinitionSpace(xsdMgr, options.isAllowMixedVersions());
    		m_options = options;
    		m_nodes = new Stack<XMLElementContent>();
    		m_dateFormatter = new SimpleDateFormat(DATE_FORMAT);
    		m_storedPops = new Stack<Integer>();
    		m_callbacks = callbacks;
    		m_digestOutput = new ByteArrayOutputStream();
    		try
    		{
                // The digest text is encoded as UTF-8 bytes before hashing.
                m_digestWriter = new OutputStreamWriter(m_digestOutput, UTF8);
            }
            catch (IOException ioe)
            {
                throw new XSDException.InputOutputException(ioe);
            }
    	}

    	/* (non-Javadoc)
    	 * @see org.xml.sax.ContentHandler#startDocument()
    	 */
    	public void startDocument() throws SAXException
    	{
    	}

    	/* (non-Javadoc)
    	 * @see org.xml.sax.ContentHandler#endDocument()
    	 */
    	public void endDocument() throws SAXException
    	{
    	}

    	/* (non-Javadoc)
    	 * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
    	 */
    	public void startElement(String namespaceURI, String sElementName, String qElementName, Attributes attrs) throws org.xml.sax.SAXException
    	{
    	    // web service clients declare a plugin namespace through the "biarxmlns" attribute,
    	    // given as "prefix:uri".
    	    if (m_options.isWSClient())
    	    {
                String nsDeclaration;
                if( null != (nsDeclaration = attrs.getValue("biarxmlns")))
                {
                    // The split is at the first colon, so the URI may itself contain colons:
                    // "p:urn:a:b" maps prefix "p" to "urn:a:b". The prefix and the URI must both
                    // be non-empty.
                    int colonIndex = nsDeclaration.indexOf(":");
                    if( colonIndex > 0 && colonIndex < (nsDeclaration.length() - 1))
                    {
                        String prefix = nsDeclaration.substring(0, colonIndex);
                        String uri = nsDeclaration.substring(colonIndex + 1);
                        startPrefixMapping(prefix, uri);
                    }
                }
    	    }

    	    QualifiedName qName = new QualifiedName(qElementName);
    	    try
            {
                // Elements outside an InfoObjects element are ignored entirely and never pushed.
                // InfoObjects counts only when its prefix maps to an XSD whose specific kind is
                // "InfoObject".
                if (!m_isInsideInfoObjects)
                {
                    if ("InfoObjects".equals(qName.getLocalName()))
                    {
                        String prefix = qName.getPrefix();
                        XSDFile xsd = m_defnSpace.getXSDForPrefix(prefix);
                        if (xsd != null && "InfoObject".equals(xsd.getSpecificKind()))
                        {
                            m_isInsideInfoObjects = true;
                            m_ioPrefix = prefix;
                            m_majorVersion = xsd.getVersion().getMajor();
                            XSDType m_ioMetaData;

                            // Both decoding switches are read from this InfoObjects element and
                            // apply to every object inside it, until a later InfoObjects element
                            // sets them again.
                            String urlEncodedValuesStr = attrs.getValue("illegalCharsEncoded");
                            m_urlDecodeValues = (urlEncodedValuesStr != null && urlEncodedValuesStr.equalsIgnoreCase("true"));
                            String illegalCharsInAttributesEncodedStr = attrs.getValue("illegalCharsInAttributesEncoded");
                            m_unescapeIllegalCharsInAttributes = (illegalCharsInAttributesEncodedStr != null && illegalCharsInAttributesEncodedStr.equalsIgnoreCase("true"));

                            m_ioMetaData = xsd.lookupTypeInfo("InfoObjects");
                            m_ioElement = m_ioMetaData.getDeclaredElement("InfoObject");
                        }
                    }
                    return;
                }

                XMLElementContent content = null;
                // An empty stack means this element is the root of a new info object.
                if (m_nodes.size() == 0)
                {
                    String xsiType = attrs.getValue("xsi:type");

                    XSDElement elemInfo = null;

                    // The element must match both by local name and by the XSD its prefix resolves
                    // to, so an element with the same name from another namespace is not taken as
                    // InfoObject.
                    if ((m_ioElement.getLocalName().equals(qName.getLocalName())) && 
                        (m_ioElement.getDeclaringXSD() == m_defnSpace.getXSDForPrefix(qName.getPrefix())))
                    {
                        elemInfo = m_ioElement;
                        // the info object element might be type GenericInfoObject, but we can still find a derived type 
                        // if xsi:type is specified.
                        if (xsiType == null)
                        {
                            throw new SAXException("No subtype was given for element " + qElementName);
                        }
                    }
                    else
                    {
                        // We will get here if we are called from the Web Service client - in that case the <InfoObject> element is not used.
                        XSDFile xsd = m_defnSpace.getXSDForPrefix(qName.getPrefix());
                        elemInfo = ((xsd == null) ? null : xsd.lookupElement(qName.getLocalName()));

                    }

                    // A root element whose type does not derive from the info object type is
                    // skipped, and no builder is created for it.
                    if (elemInfo != null && elemInfo.getType().isDerivedFrom(XSDType.INFOOBJECT_ID))
                    {
                        XSDType derivedType = null;
                        String kind;

                        if (xsiType != null)
                        {
                            kind = new QualifiedName(xsiType).getLocalName();
                            derivedType = m_defnSpace.findType(xsiType);

                            if (derivedType == null)
                            {
                                if (m_options.isStrictTypeValidation())
                                {
                                    throw new XSDException.XSDNotFound(xsiType, "");
                                }
                                else
                                {
                                    LOG.warn("Could not find plug-in type: " + xsiType + ".");
                                    // Without strict validation, an unknown xsi:type falls back to
                                    // GenericInfoObject only when the element is exactly the base
                                    // info object type. Otherwise the element's declared type is
                                    // kept.
                                    if (elemInfo.getType().getId() == XSDType.INFOOBJECT_ID)
                                    {
                                        derivedType = m_defnSpace.getType(QualifiedName.toString(m_ioPrefix, "GenericInfoObject"));
                                    }
                                }
                            }
                        }
                        else
                        {
                            kind = elemInfo.getLocalName();
                        }

                        m_currentHash = attrs.getValue("key");
                        content = new XMLElementContent(elemInfo, convertAttributes(attrs), derivedType);
                        // Create, update and migrate prevention is checked once per object,
                        // against its actual type, before the builder exists.
                        checkXSDPreventFlags(content.getType());
                        m_builder = new ImportObjectBuilder(m_defnSpace.getXSDManager(), m_options, m_majorVersion);

                        // GenericInfoObject leaves the builder's specific kind unset.
                        if (!kind.equals("GenericInfoObject"))
                        {
                            m_builder.setSpecificKind(kind);
                        }
                    }
                    else
                    {
                        LOG.warn("Skipping element " + qElementName + " because it does not appear to be an info object.");
                    }
                }
                else
                {  
                    String xsiTypeName = attrs.getValue("xsi:type");
                    XMLElementContent parentContent = m_nodes.peek();
                    XSDType parentType = parentContent.getType();
                    
                    if (parentContent.getType() != null)
                    {
                        XSDType xsiType = null;
                        
                        if (xsiTypeName != null)
                        {
                            xsiType = m_defnSpace.findType(xsiTypeName);

                            // If we didn't find the type, throw an error.
                            if (xsiType == null && m_options.isStrictTypeValidation())
                            {
                                throw new XSDException.MissingTypeInfoException(xsiTypeName);
                            }
                        }

                        // A child is processed only if it has no xsi:type or its xsi:type
                        // resolved. An unresolved type in non-strict mode falls through and the
                        // element is skipped.
                        if( xsiType != null || xsiTypeName == null)
                        {
                            XSDElement element = null;
                            
                            try
                            {
                                element = parentType.getElement(qElementName, m_defnSpace);
                            }
                            catch (XSDException.MissingTypeInfoException ex)
                            {
                                // a missing element is handled below
                            }

                            // The primary information about the element is found in XSD, 
                            // but if we have actual type info in xsi:type, we prefer that instead.

                            if (element == null)
                            {
                                if (m_options.isStrictTypeValidation())
                                {
                                    throw new XSDException.MissingTypeInfoException(qElementName);
                                }
                                
                                if (xsiType != null)
                                {
                                    // If we have type info, but have not found the element declared in parent, 
                                    // we create a new element object.

                                    LOG.warn("Element " + qElementName + " was not found in the parent type info.");

                                    element = new XSDElement(parentType, qName.getLocalName());

                                    element.setType(xsiType);
                                    content = new XMLElementContent(element, convertAttributes(attrs), null);
                                }
                            }
                            else
                            {
                                content = new XMLElementContent(element, convertAttributes(attrs), xsiType);
                            }
                        }
                    }
                }

                // Skipped elements still push an empty entry so that every endElement pops exactly
                // one node. The entry's null definition keeps the builder from being called for
                // it.
                if (content == null)
                {
                    LOG.warn("Skipping element " + qElementName );
                    content = new XMLElementContent();
                }
                else
                {
                    m_builder.startElement(content.getElementDefinition(), content.getType(), content.getAttributes());
                }
                m_nodes.push(content);
    		}
    		catch (XSDException e)
            {
    			throw new SAXException(e);
    		}
    	}

    	/* (non-Javadoc)
    	 * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
    	 */
    	public void endElement(String namespaceURI, String sElementName, String qElementName) throws org.xml.sax.SAXException
    	{
    	    String elementName = qElementName;
    	    try
            {
                if (m_isInsideInfoObjects)
                {
                    // With an empty stack, the only end tag that matters is the closing
                    // InfoObjects tag, compared as a prefixed name. A later InfoObjects element
                    // can then start parsing again.
                    if (m_nodes.size() == 0)
                    {
                        if (elementName.equals(QualifiedName.toString(m_ioPrefix, "InfoObjects")))
                        {
                            // We finished processing this InfoObjects tag.  But there
                            // might be more InfoObjects tags later in the document.
                            m_isInsideInfoObjects = false;
                        }
                    }
                    else
                    {
                        XMLElementContent currElement = m_nodes.pop();
                        if (m_nodes.size() == 0 && m_builder != null)
                        {
                            // we were processing the plugin root element node
                            m_builder.setVerified(verifyHash(elementName, m_currentHash));

                           
                            // No object is built unless a callback is registered. The builder is
                            // dropped either way, so the next root element starts a new one.
                            if (!m_callbacks.isEmpty())
                            {
                                ImportObject parsedObj = m_builder.endObject();
                                
                                // Send the info object to all registered callbacks that are interested on the parsed object.
                                for (IParserCallback curCallback : m_callbacks)
                                {
                                    curCallback.onParsed(parsedObj);
                                }
                            }
                            
                            m_builder = null;
                        }
                        else
                        {
                            // "this" is the end of the tag, so the value
                            // is fully in the buffer.
                            currElement.setURLDecodeContent(m_urlDecodeValues);
                            String actualValue = currElement.getValue();
                            
                            if (m_builder != null)
                            {
                                addToHash(elementName, actualValue);
                            }
                            if (currElement.getElementDefinition() != null)
                            {
                                // in the case of (currElement.plgProp == null)
                                // this is an unidentified element
                                if ( ! (currElement.getType().isContainer()))
                                {
                                    // this is an end element of a value
                                    m_builder.setValue(parseValue(currElement, getEffectiveValue(currElement, actualValue)));
                                }
                                m_builder.endElement();
                            }
                        }
                    }
                    
                    // This pops the scope opened by startPrefixMapping once the element that
                    // declared it has been popped and the depth is back to the recorded value. It
                    // runs after the pop above so that the depths line up.
                    if (m_storedPops.size() > 0){
                        if (m_storedPops.peek().intValue() == m_nodes.size())
                        {
                            m_storedPops.pop();
                            m_defnSpace.pop();
                        }
                    }
                }
    		}
    		catch (XSDException t)
            {
    			throw new SAXException(t);
    		}
    	}

        /* (non-Javadoc)
         * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String, java.lang.String)
         */
        public void startPrefixMapping(String prefix, String uri) throws SAXException
        {
        	if (PluginNameSpaceURI.isPluginNamespaceURI(uri))
            {
        		try
                {
					// SAX reports prefix mappings before the startElement of the element that
					// declares them, so m_nodes.size() is still the depth outside that element.
					// Only one definition scope is pushed per depth, so several plugin namespaces
					// declared on the same element share a single scope.
					if (m_isInsideInfoObjects && (m_storedPops.isEmpty() || m_storedPops.peek().intValue() < m_nodes.size()))
                    {
						m_defnSpace.push();
						m_storedPops.push(Integer.valueOf(m_nodes.size()));
					}
                    PluginNameSpaceURI pluginNS = new PluginNameSpaceURI(uri);
                    
                    // Check if we have NS version override for the uri we are trying to add.
                    Map<String, XSDVersion> nsOverride;
                    
                    if((nsOverride = m_options.getNSVersionOverride()) != null)
                    {
                        String pluginKind = pluginNS.getPluginKind();
                        XSDVersion overrideVersion = nsOverride.get(pluginKind);
                        
                        // If we have override version - create a new contract with the same kind but with different version.
                        if(overrideVersion != null)
                        {
                            pluginNS = new PluginNameSpaceURI(pluginKind, overrideVersion);
                        }
                    }
                    
					m_defnSpace.addPluginXSD(pluginNS, prefix);
				}
				catch (XSDException.NameSpaceURIFormatException nsfe)
                {
					LOG.error(nsfe);
				}
				catch (XSDException.XSDNotFound nfe) {
					LOG.warn("Exception while attempting to load XSD: " + uri + ".", nfe);
				} 
                catch (XSDException.UnknownKindException uke) {
                    LOG.warn("Exception while attempting to load XSD: " + uri + ".", uke);
                }
                catch (XSDException xsde) {
					throw new SAXException(xsde);
				}
			}
        }

        /* (non-Javadoc)
         * @see org.xml.sax.ContentHandler#characters(char[], int, int)
         */
        public void characters(char[] buf, int offset, int len) throws SAXException
        {
			// Text directly under an info object's root element, at depth 1, is never buffered.
			// Only its descendants collect character data, and a value may arrive over several
			// calls, which are appended together.
			if (m_nodes.size() > 1)
            {
				// we dont need to add the text within an ibo object to the buffer
				// However, we do need the text at every other level within the actual info object tree
				XMLElementContent elementContent = m_nodes.peek();
				StringBuilder dest = elementContent.getValueBuffer();
				dest.append(buf, offset, len);
			}
		}

		/**
		 * Check for element use of the useParameter attribute, or else of the expansion attribute
		 */
		private String getEffectiveValue(XMLElementContent element, String strVal) throws XSDException
		{
			String effectiveValue = strVal;

            // check for parameter use
            String useParameter = element.getAttributes().getString(Constants.Attribute.USEPARAMETER_ID);

    	    if (useParameter != null) {
                String paramValue = m_options.getParameterValue(useParameter);
                if (paramValue != null) {
                    effectiveValue = paramValue;
                }
            }
            else 
            {   // check for expansion use
                String expansionString = element.getAttributes().getString(Constants.Attribute.USE_EXPANSION_ID);
                if (expansionString != null)
                {
                    effectiveValue = expand(expansionString);
                }
            }
            return effectiveValue;
		}

        /**
         * Expand the given expansion string using the parameters provided in the
         * ImportOptions given at construction time. If a parameter could not be
         * found, it expands to nothing. If the string is invalid because of an
         * empty parameter or an unclosed parameter or literal, it will fail
         * with an ImportParsingException. Text between '"' is taken literally;
         * inside it a '\' or a '"' can be escaped by prefixing it with '\'.
         * @param expansionString The string containing any ${parameter} occurrence.
         * @return A string with the expanded parameters.
         */
        private String expand(String expansionString) throws XSDException {
            StringBuilder expanded = new StringBuilder();

            // Indicates plain text outside of a parameter or literal
            final byte EXPANDING = 0;
            // A '$' was seen, might start a parameter
            final byte POSSIBLE_EXPANSION = 1;
            // Expecting either '}' or any other character
            final byte EXPANSION_SEEN = 2;
            // Indicates when reading a literal
            final byte READ_LITERAL = 3;
            
            // The escape state is the negative of READ_LITERAL (-3), so a backslash inside a
            // literal flips the sign and the next character flips it back. For example, with
            // parameter x set to "1", the input a${x}"\"q\n" expands to a1"q\n: the escaped quote
            // is kept and the unknown escape keeps its backslash.
            int mark = -1;
            byte state = EXPANDING;
            for (int i = 0; i < expansionString.length(); i++) {
                char c = expansionString.charAt(i);
                switch (state) {
                default: // state EXPANDING
                    if (c == '$')
                        state = POSSIBLE_EXPANSION;
                    else if (c == '"')
                        state = READ_LITERAL;
                    else
                        expanded.append(c);
                    break;
                case POSSIBLE_EXPANSION:
                    if (c == '{') {
                        mark = i + 1;
                        state = EXPANSION_SEEN;
                    } else { // the '$' did not start a parameter
                        expanded.append('$').append(c);
                        state = EXPANDING;
                    }
                    break;
                case EXPANSION_SEEN:
                    // Characters between "{" and "}" are not appended one by one; the name is
                    // taken afterwards as substring(mark, i), so "${ab}" looks up "ab".
                    if (c == '}') { // finished reading a variable name
                        // mark is the index just after "{", so mark == i only for "${}".
                        if (mark == i) // we have an empty parameter
                            throw new XSDException.ImportParsingException("The expansion string '" +
                                expansionString + "' contains an empty parameter.");

                        String parameterValue =
                            m_options.getParameterValue(expansionString.substring(mark, i));
                        // if the parameter was found, add it. It it is not found,
                        // it just expands to nothing.
                        if (parameterValue != null)
                            expanded.append(parameterValue);
                        state = EXPANDING;
                    } 
                    break;
                case READ_LITERAL:
                    if (c == '\\') {
                        state = (byte) (-1 * state);
                    } else if (c == '"') {
                        state = EXPANDING;
                    } else {
                        expanded.append(c);
                    }
                    break;
                case -READ_LITERAL: // escape sequence inside a literal
                    if (c == '\\' || c == '"') {
                        expanded.append(c);
                    } else {
                        expanded.append('\\').append(c);
                    }
                    state = READ_LITERAL;
                    break;
                }
            }
            // a trailing '$' is kept as is.
            if (state == POSSIBLE_EXPANSION) {
                expanded.append('$');
            } else if (state != EXPANDING) {
                // we got EXPANSION_SEEN or some literal still to be finished
                // reading, which shouldn't happen.
                throw new XSDException.ImportParsingException("The expansion string '" +
                    expansionString + "' contains an unclosed parameter or literal.");
            }
            return expanded.toString();
        }


		/*
		 * Yes, these are the ISO dateTime formats
		 */
		private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
		/* Kind of silly for a string this long, to use a regex -- however, this way we can validate that the string
		 * is in the right format upfront
		 */
		private static final Pattern s_dateTimePattern;

		static {
			// Group 1 is the date and time up to the seconds, group 2 is the optional fraction
			// including its leading separator, and group 3 is the optional zone suffix.
			s_dateTimePattern = Pattern.compile("(?:-)?([0-9]{4}-[0-9]{2}-[0-9]{2}T[0-9]{2}:[0-9]{2}:[0-9]{2})(.[0-9]+)?(Z|[+|-][0-9]{2}:[0-9]{2})?");
		}

		/**
		 * Parses a string representation of a Date into a Java Date
		 *
		 * @param stringValue
		 * 			The partial dateTime format String.
		 *
		 * @return The parsed Date object
		 *
		 * @throw ParseException if the String is not in the expected format
		 */
		private Date parseDateTimeString(String stringValue) throws ParseException {

			Matcher m = s_dateTimePattern.matcher(stringValue);
			if (!m.matches()){
				throw new ParseException(stringValue, 0);
			}

			// Fractional seconds are normalised to exactly three digits: a missing fraction
			// becomes ".000", ".5" becomes ".5000" and is cut to ".500", and ".123456" is cut to
			// ".123".
			String ms = m.group(2);
			String tz = m.group(3);
			String timezone = "GMT";

			if (ms == null || ms.length() == 0) {
				ms = ".000";
			} else if (ms.length() < 4) {
				ms = ms + "000";
			}

			// A "Z" suffix has length 1 and leaves plain GMT, while "+02:00" yields "GMT+02:00". A
			// leading "-" on the year is matched but not captured, so it is dropped.
			if (tz != null && tz.length() > 1) {
				timezone += tz;
			}

			String input = new StringBuilder(m.group(1)).append(ms.substring(0, 4)).toString();

			// m_dateFormatter belongs to this handler and is only used by a single parse at a time
			m_dateFormatter.setTimeZone(TimeZone.getTimeZone(timezone));
			return m_dateFormatter.parse(input);
		}


        private PropertyBag convertAttributes(Attributes attrs)
        {
            PropertyBag bag = new PropertyBag();
            for (int i = 0; i < attrs.getLength(); i++)
            {
        	String attrValue = attrs.getValue(i);
            // Attribute values are decoded only when the enclosing InfoObjects element declared
            // illegalCharsInAttributesEncoded="true". Attributes are keyed by local name, so their
            // prefixes are dropped.
            if (m_unescapeIllegalCharsInAttributes){
            	attrValue = XMLStringWriter.decodeXML(attrValue);
            }
            bag.addItem(attrs.getLocalName(i), attrValue, 0);
            }
            return bag;
        }

        /**
         * Each prevention flag is checked only when the matching import option is on. A type whose
         * schema attribute fixes that flag to true rejects the whole object.
         */
        private void checkXSDPreventFlags(XSDType objMDInfo) throws XSDException
        {
            PropertyBag attributes = objMDInfo.getAttributes();
            if (attributes != null)
            {
                if (m_options.isPreventCreate())
	            if (PluginMetaDataAttribute.getFixedValueBoolean( attributes
                                                            , Constants.Attribute.PREVENTCREATE_ID
                                                            , false))
                    throw new XSDException.CreatePreventedException(objMDInfo.getLocalName());
                if (m_options.isPreventUpdate())
	            if (PluginMetaDataAttribute.getFixedValueBoolean( attributes
                                                       , Constants.Attribute.PREVENTUPDATE_ID
                                                       , false))
                    throw new XSDException.UpdatePreventedException(objMDInfo.getLocalName());
                if (m_options.isPreventMigrate())
	            if (PluginMetaDataAttribute.getFixedValueBoolean( attributes
                                                       , Constants.Attribute.PREVENTMIGRATE_ID
                                                       , false))
                    throw new XSDException.MigratePreventedException(objMDInfo.getLocalName());
            }
        }

        /**
         * A property is being set in the importObjectBuilder, so
         * coerce the strVal to its corresponding value type.
         *
         * @param element this is a set property type
         * @param strVal  this is the element's text value (i.e. its value)
         * @return the element's object value set to a particular property
         */
        private Object parseValue(XMLElementContent element, String strVal) throws XSDException
        {
            XSDType type = element.getType();
            Object val;
            XSDType rootType = type.getRootType();

            if (rootType != null)
            {
                // Integer and short both map to Integer. Types with no root type are either
                // enumerations or plain strings.
                int rootTypeId = rootType.getId();
                
                if (rootTypeId == XSDType.DOUBLE_PROPERTY_ID)
                {
                    val = parseDouble(element, strVal); 
                }
                else if ((rootTypeId == XSDType.INTEGER_PROPERTY_ID)
                    || (rootTypeId == XSDType.SHORT_PROPERTY_ID))
                {
                    val = parseInteger(element, strVal);
                }
                else if (rootTypeId == XSDType.LONG_PROPERTY_ID)
                {
                    val = parseLong( element, strVal); 
                }
                else if (rootTypeId == XSDType.BOOL_PROPERTY_ID)
                {
                    val = parseBoolean(element, strVal);
                }
                else if (rootTypeId == XSDType.DATETIME_PROPERTY_ID)
                {
                    val = parseDateTime(element, strVal);
                }
                else if (rootTypeId == XSDType.BINARY_PROPERTY_ID)
                {
                    val = EncodeUtils.base64Decode(strVal);
                }
                else if (rootTypeId == XSDType.VARSTRING_PROPERTY_ID)
                {
                    val = parseVarString(element, strVal);
                }
                else
                {
                    try
                    {
                        val = parseString(element, strVal);
                    }
                    catch (IOException e)
                    {
                        throw new XSDException.InputOutputException(e);
                    }
                }
            }
            else
            {
                if ( type.isEnumeration())
                {
                    // we either have the value stored a string or as an int
                    val = parseEnum(type, strVal);
                }
                else
                {
                    //base64 decode string if necessary
                    try
                    {
                        val = parseString(element, strVal);
                    }
                    catch (IOException e)
                    {
                        throw new XSDException.InputOutputException(e);
                    }
                }
            }
            return val;
        }

        private Object parseString(XMLElementContent element, String strVal) throws IOException
        {
            Object obj;

            boolean encoded = PluginMetaDataAttribute.getFixedValueBoolean(
                element.getType().getAttributes(), Constants.Attribute.BASE64ENCODED_ID, false);
            
            // flag 0x400000 marks base64 encoded content that is returned as raw bytes
            if (encoded || ((0x400000 & getFlagsFromAttributes(element.getAttributes())) != 0))
            {
                byte[]  bytes = EncodeUtils.base64Decode(strVal);
                if (encoded)
                {
                    obj = new String(bytes, UTF8);
                }
                else
                {
                    obj = bytes;
                }
            }
            else
            {
                obj = strVal;
            }

            return obj;
        }

        private Double parseDouble(XMLElementContent element, String strValue) throws XSDException
        {
            Double dValue;

            if (isWasDeletedProperty(element, strValue))
            {
                dValue = new Double(0); // Actual value can be anything, but it should not be null
            }
            else
            {
                // a value not identifiable as a number might be a date, which is converted to a variant date.
                try
                {
                    // Text that is not a number is tried as an ISO dateTime and converted to a
                    // variant date number. If both attempts fail, the number error is the one
                    // reported.
                    dValue = Double.valueOf(strValue);
                }
                catch (NumberFormatException nfe)
                {
                    try
                    {
                        Date aDate = parseDateTimeString(strValue);
                        dValue = new Double(DateConversion.convertToVariantDate(aDate, null));
                    }
                    catch (ParseException ex) {
                        throw new XSDException.ImportParsingException(nfe);
                    }
                }
            }

            return dValue;
        }

        private Date parseDateTime(XMLElementContent element, String strValue) throws XSDException
        {
            Date aDate;

            // A deleted property with empty text gets the current time as a non-null placeholder.
            // Other empty text gives null.
            if (isWasDeletedProperty(element, strValue))
            {
                aDate = new Date();
            }
            else if (strValue.length() == 0)
            {
                aDate = null;
            }
            else
            {
                // The ISO form is tried first, then a numeric variant date. Text that is neither
                // raises an ImportParsingException.
                try {
                    aDate = parseDateTimeString(strValue);
                } catch (ParseException ex) {
                    aDate = null;
                }
                if( null == aDate) {
                    try {
                        aDate = DateConversion.convertVariantDate(Double.parseDouble(strValue), null);
                    } catch (NumberFormatException e) {
                        throw new XSDException.ImportParsingException(e);
                    }
                }
            }
            return aDate;
        }

        private Object parseEnum(XSDType type, String strValue) throws XSDException
        {
            // A numeric value is taken as the enum's integer value, and any other text is looked
            // up as an item name.
            Integer p = IntegerConversion.parseInteger(strValue);
            if (p != null) {
                type.getEnumItemName(p);
            	return p;
            }
            else {
                return type.getEnumItemValueObject(strValue);
            }
        }

        private Integer parseInteger(XMLElementContent element, String strValue) throws XSDException
        {
            Integer aInt;

            if (isWasDeletedProperty(element, strValue))
            {
                aInt = new Integer(0);
            }
            else
            {
                aInt = Integer.valueOf(strValue);
            }
            return aInt;
        }

        private Long parseLong(XMLElementContent element, String strValue)
        {
            Long aLong;

            if (isWasDeletedProperty(element, strValue))
            {
                aLong = new Long(0);
            }
            else
            {
                aLong = Long.valueOf(strValue);
            }
            return aLong;
        }

        private Boolean parseBoolean(XMLElementContent element, String strValue) throws XSDException
        {
            return Boolean.valueOf(strValue);
        }

        private Object parseVarString(XMLElementContent element, String strValue) throws XSDException
        {
            Object obj;

            // The first character selects the value type ("b", "d", "i" or "s") and is stripped
            // before parsing. Any other leading character sends the whole string, with its first
            // character kept, to parseDouble.
            char c = (strValue.length() == 0) ? '\0' : strValue.charAt(0);

            if (c == 'b')
            {
                obj = parseBoolean(element, strValue.substring(1));
            }
            else if (c == 'd')
            {
                obj = parseDateTime(element, strValue.substring(1));
            }
            else if (c == 'i')
            {
                obj = parseInteger(element, strValue.substring(1));
            }
            else if (c == 's')
            {
                try
                {
                    obj = parseString(element, strValue.substring(1));
                }
                catch (IOException ex)
                {
                    throw new XSDException.InputOutputException(ex);
                }
            }
            else
            {
                obj = parseDouble(element, strValue);
            }

            return obj;
        }

        /**
         * This is true only for empty, non-null text whose flags attribute carries the deleted
         * bit. In that case the numeric parsers return a zero placeholder instead of failing on
         * "".
         */
        private boolean isWasDeletedProperty(XMLElementContent element, String strValue)
        {
            // flag 0x100000 marks a deleted property
            return ((strValue != null)
                && (strValue.length() == 0)
                && ((0x100000 & getFlagsFromAttributes(element.getAttributes())) != 0));
        }

		/**
		 * The digest input for one object is each closed non-root element's text followed by its
		 * qualified name, in end-tag order. verifyHash then appends the root element's name.
		 */
		private void addToHash(String elementName, String hashValue) throws XSDException
		{
			if (m_digestWriter == null)
            {
				return;
			}
			try
            {
				m_digestWriter.write(hashValue);
				m_digestWriter.write(elementName);
			}
            catch (IOException ioe)
            {
                throw new XSDException.InputOutputException(ioe);
            }
		}

		/**
		 * This hashes everything written since the previous object and compares the result with
		 * the root element's "key" attribute. The buffer is reset afterwards so that each object
		 * is checked against only its own content.
		 */
		private boolean verifyHash(String elementName, String hashValue) throws XSDException
		{
			if (m_digestWriter == null)
            {
				return false;
			}

			try
            {
				m_digestWriter.write(elementName);
				// The writer is flushed before reading the byte buffer, because OutputStreamWriter
				// may still hold encoded characters.
				m_digestWriter.flush();
			}
            catch (IOException ioe)
            {
                throw new XSDException.InputOutputException(ioe);
            }

			String hashInFile="";
			byte[] digBytes = m_digestOutput.toByteArray();
			try
            {
				hashInFile = XMLStringWriter.hash(digBytes);
			} 
			catch (SILibException e) 
			{
				LOG.error("verifyHash() - Error handling hash for element: " + elementName, e);
			}
			
			m_digestOutput.reset();
			return (hashInFile.equals(hashValue));
		}

		private int getFlagsFromAttributes(PropertyBag attributes)
	    {
	        Property flagProp;
	        int flags = 0;
	        
	        // A missing or non-numeric flags attribute yields 0, so none of the flag bits count as
	        // set.
	        if ((flagProp = attributes.getItem( Constants.Attribute.FLAGS_ID)) != null)
	        {
                try
	            {
                    flags = Integer.parseInt((String)flagProp.getValue());
	            }
                catch(NumberFormatException nfe)
                {
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("ArchiveParser.getFlagsFromAttributes: failed to get flags from attributes", nfe);
                    }
                }
	        }
	        
	        return flags;
	    }

		public void warning(SAXParseException exception) throws  SAXException
        {
			// Warnings mentioning both UTF8 and UTF-8 are ignored.
			String msg = exception.getMessage();
			// Only warnings whose message names both UTF8 and UTF-8 are tolerated. Every other
			// warning is rethrown and aborts the parse, like errors.
			if (!((msg.indexOf("UTF8") >= 0) && (msg.indexOf(UTF8) >= 0)))
            {
				throw exception;
			}
		}

		/* (non-Javadoc)
		 * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
		 */
		public void error(SAXParseException exception) throws SAXException
        {
			throw exception;
		}

		/* (non-Javadoc)
		 * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
		 */
		public void fatalError(SAXParseException exception) throws SAXException
        {
			throw exception;
		}
	}
}
