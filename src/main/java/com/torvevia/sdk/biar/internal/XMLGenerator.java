/*
 * Turns one info object into an XML string. The base generate call drives it through startObject,
 * startElement, setValue and endElement, then endObject once the object's content is done.
 * startElement records the effective type and attributes that setValue uses to convert the next
 * value to its XML text, and pushes element names on a stack that endElement pops. The shared
 * State decides whether the object uses the generic InfoObject element or its plugin's own
 * element, and once set it stays set for the objects that follow.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.conversion.DateConversion;
import com.dranetor.celib.conversion.EncodeUtils;
import com.dranetor.celib.conversion.IntegerConversion;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.Set;
import java.util.Stack;
import java.util.TimeZone;
import java.util.TreeSet;

public class XMLGenerator extends Generator 
{
	private static final ILogger LOG = LoggerManager.getLogger(XMLGenerator.class);
	
	/**
	 * Dates are formatted in GMT with a literal Z, as in 2001-02-03T04:05:06.007Z.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
	private static final TimeZone GMT_TIMEZONE = TimeZone.getTimeZone("GMT");

	private final DefinitionSpace m_defnSpace;
	private final XSDVersion m_infoObjsVersion;
	private XMLStringWriter m_writer;
	private final SimpleDateFormat m_dateFormatter;
	/**
	 * Qualified names of open elements; every startElement pushes one and the matching endElement
	 * pops it.
	 */
	private final Stack<String> m_openElements;
	private XSDType m_objType;
	/**
	 * Effective type and attributes of the element last started, read by setValue to pick a
	 * conversion.
	 */
	private XSDType m_lastType;
	private PropertyBag m_lastAttrs;
	private final State m_state;

	public XMLGenerator(
	        IEnterpriseSession session,
	        IInfoStore infoStore,
	        IInfoObject infoObject,
	        DefinitionSpace defnSpace,
	        XSDVersion infoObjsVersion,
	        IDResolver resolver,
	        Set<String> dependencies,
	        ExportOptions options,
	        State state)
	        throws XSDException
	{
		super(session, infoStore, infoObject, defnSpace.getXSDManager(), resolver, dependencies, options);
		m_defnSpace = defnSpace;
		m_infoObjsVersion = infoObjsVersion;
		m_openElements = new Stack<String>();
		m_dateFormatter = new SimpleDateFormat(DATE_FORMAT);
		m_dateFormatter.setTimeZone(GMT_TIMEZONE);
		m_state = state;
		
		try
		{
			m_writer = new XMLStringWriter(options.isCalculateHash());
		} catch (IOException e)
		{
			throw new XSDException.InputOutputException(e);
		}
	}

	protected void endElement() throws XSDException
	{
		try
		{
			m_writer.writeEnd(m_openElements.pop());
		} catch (IOException ioe)
		{
			throw new XSDException.InputOutputException(ioe);
		}
	}
	
	protected void endObject() throws XSDException
	{
		String qName;
		String xsiType;

		// The generic InfoObject element with an xsi:type is used only while the root type's XSD
		// has the InfoObject version and no earlier object has switched to plugin elements.
		if (m_objType.getRootType().getDeclaringXSD().getVersion().equals(
		        m_infoObjsVersion) && !m_state.usePluginElem)
		{
			String ioPrefix = m_defnSpace.getPrefixForXSD(
			        m_defnSpace.getPluginXSD("InfoObject", m_infoObjsVersion));
			qName = QualifiedName.toString(ioPrefix, "InfoObject");
			xsiType = m_objType.getQualifiedName(m_defnSpace);
		} else
		{
			XSDFile declaringXSD = m_objType.getDeclaringXSD();
			String localName = m_objType.getLocalName();
			XSDElement elem = declaringXSD.lookupElement(localName);
			// The element must exist and must be declared with exactly this type instance;
			// anything else is reported as missing type information.
			if (elem == null || elem.getType() != m_objType)
			{
				throw new XSDException.MissingTypeInfoException(m_objType.getLocalName());
			}
			
			qName = elem.getQualifiedName(m_defnSpace);
			xsiType = null;
			// Once set, this flag passes to later objects through State copies, so they also use
			// plugin elements.
			m_state.usePluginElem = true;
		}
		
		try
		{
			// Both the closing tag and the header are written with the chosen name here, after the
			// object's content has been generated.
			m_writer.writeEnd(qName);
			m_writer.writeHeader(qName, xsiType);
		} catch (IOException ioe)
		{
			throw new XSDException.InputOutputException(ioe);
		}
	}

	protected void setValue(Object value) throws XSDException
	{
		// Checks run in order and the first matching base type wins; a null becomes "false" for
		// booleans, "0" for numeric types and "" otherwise.
		if (value == null)
		{
			value = setNullValue(m_lastType);
		} else if (m_lastType.isDerivedFrom(XSDType.INTEGER))
		{
			value = processInteger(value);
		} else if (m_lastType.isDerivedFrom(XSDType.DATETIME))
		{
			value = processDateTime(value);
		} else if (m_lastType.isDerivedFrom(XSDType.BOOLEAN))
		{
			value = processBoolean(value);
		} else if (m_lastType.isDerivedFrom(XSDType.DOUBLE))
		{
			value = processDouble(value);
		} else if (m_lastType.isDerivedFrom(XSDType.STRING))
		{
			// For string-derived types, enumerations come first, then base64 binary (binary
			// property type, a fixed base64-encoded attribute, or the tested bit of the FLAGS
			// attribute), then var strings; other strings are written unchanged.
			if (m_lastType.isEnumeration())
			{
				value = processEnum(m_lastType, value);
			} else if (m_lastType.isDerivedFrom(XSDType.BINARY_PROPERTY_ID)
					|| PluginMetaDataAttribute.getFixedValueBoolean(m_lastType
					        .getAttributes(), 
			        Constants.Attribute.BASE64ENCODED_ID, false)
					|| (m_lastAttrs!=null && (m_lastAttrs.getInt(Constants.Attribute.FLAGS_ID) & 0x400000)!=0))
			{
				try
				{
					value = processBinary(value);
				}
				catch(IOException e)
				{
					throw new XSDException.InputOutputException(e);
				}
			}
			else if(m_lastType.isDerivedFrom(XSDType.VARSTRING_PROPERTY_ID))
			{
				value = processVarString(value);
			}
		}

		try
		{
			m_writer.writeValue(value);
		}
		catch (IOException ioe)
		{
			throw new XSDException.InputOutputException(ioe);
		} 
	}

	protected void startElement(XSDElement element, XSDType type, PropertyBag attributes) throws XSDException
	{
		XSDType declaredType = element.getType();
		// When no type is given, the element's declared type is used.
		m_lastType = type == null ? declaredType : type;
		m_lastAttrs = attributes;
		
		// Attributes are kept sorted by name; add does not replace an existing name, so a value
		// from the bag wins over biarxmlns or xsi:type of the same name.
		TreeSet<AttributePair> attrList = toAttributeSet(attributes);
		if (m_lastType != declaredType)
		{
			// A type other than the declared one needs its XSD registered so its prefix can be
			// written in xsi:type.
			m_defnSpace.ensurePluginXSD(m_lastType.getDeclaringXSD());
			if (m_options.isWSClient())
			{
				QualifiedName typeQName = new QualifiedName(m_lastType.getQualifiedName(m_defnSpace));
				// For web service clients the type's prefix and namespace are also emitted, as
				// "prefix:namespace".
				String nsDeclaration = typeQName.getPrefix() + ":"
				        + m_defnSpace.getXSDForPrefix(typeQName.getPrefix()).getNameSpace();

				attrList.add(new AttributePair("biarxmlns", nsDeclaration));
			}
			attrList.add(new AttributePair("xsi:type", m_lastType.getQualifiedName(m_defnSpace)));
		}
		
		m_defnSpace.ensurePluginXSD(element.getDeclaringType().getDeclaringXSD());
		String eName = element.getQualifiedName(m_defnSpace);
		m_openElements.push(eName);

		m_writer.writeStart(eName, attrList);
	}

	protected void startObject(XSDType type) throws XSDException
	{
		m_objType = type;
	}

	String generateXML() throws XSDException
	{
		// Only one call per instance is possible: the writer is released afterwards.
		super.generate();
		try
		{
			m_writer.close();
		} catch (IOException ioe)
		{
			throw new XSDException.InputOutputException(ioe);
		}
		String ret = m_writer.toString();
		m_writer.clean();
		m_writer = null;
		return ret;
	}

	private Object processBoolean(Object value)
	{
		if (!(value instanceof Boolean))
		{
			try
			{
				// Any non-Boolean is parsed as an integer, where non-zero means true, so "2" gives
				// true and "0" false; non-numeric text is true only if it reads "true", ignoring
				// case.
				return new Boolean(Integer.parseInt(value.toString()) != 0);
			} catch (NumberFormatException nf)
			{
				LOG.error("processBoolean(): value not boolean or number, writing (value.equals(\"true\"))", nf);
				return Boolean.valueOf(value.toString());
			}
		}

		return value;
	}

	private String processDateTime(Object value)
	{
		if (value instanceof Double)
		{
			// A Double is taken as a variant date and converted to a date before it is formatted.
			value = DateConversion.convertVariantDate(((Double) value).doubleValue(), null);
		}
		
		try
		{
			return m_dateFormatter.format(value);
		} catch (IllegalArgumentException ex)
		{
			LOG.error("processDateTime(): cannot format date object, writing default date", null);
			// The fallback date is a fixed string with no trailing Z.
			return "2000-01-01T00:00:00.000";
		}
	}
	
	private Object processBinary(Object value) throws IOException
	{
		// A String is encoded as UTF-8 bytes before base64 encoding.
		byte[] theBytes = value instanceof byte[] ? (byte[])value
				: (((String) value).getBytes("UTF-8"));
		
		return EncodeUtils.base64Encode(theBytes);
	}

	private Object processDouble(Object value)
	{
		if (!(value instanceof Double))
		{
			if (value instanceof Date)
			{
				// A Date becomes its variant date number, which is then parsed like any other
				// value.
				value = new Double(DateConversion.convertToVariantDate((Date)value, null));
			}
			
			try
			{
				return Double.valueOf(value.toString());
			} catch (NumberFormatException nf)
			{
				LOG.error("processDouble(): value not a double, writing default=0", null);
				return new Double(0);
			}
			
		}
		
		return value;
	}

	private Object processInteger(Object value)
	{
		if (!(value instanceof Integer))
		{
			try
			{
				// Parsing works on the text form, so "12" gives 12, while "1.5" or "abc" give 0.
				return Integer.valueOf(value.toString());
			} catch (NumberFormatException nf)
			{
				LOG.warn("processInteger(): value not an integer, writing default = 0", null);
				return new Integer(0);
			}
		}

		return value;
	}

	private String processEnum(
	        XSDType type,
	        Object value)
	        throws XSDException
	{
		int iItemValue = -1;		
		
		// An integer, or text that parses as one, is used as the item value; other text is looked
		// up as an item name, returned directly if the lookup yields a String, otherwise mapped
		// back through its integer value.
		if (value instanceof Integer)
		{
			iItemValue = ((Integer) value).intValue();
		} 
		else if (value != null)
		{
			String sVal = value.toString();
			Integer integer = IntegerConversion.parseInteger(value.toString());
			
			if (integer != null)
		    {
		    	iItemValue = integer.intValue();
		    }
			else
			{
				Object v = type.getEnumItemValueObject(sVal);		    
			    if (v instanceof String)
			    {
			    	return (String)v;
			    }
			    else
			    {
			    	iItemValue = ((Integer) v).intValue();
			    }	
			}			
		}
		return type.getEnumItemName(iItemValue);
	}
	
	private String processVarString(
			Object propValue) {
    
		//
		// Process a CeVarString
		// - first letter specifies the type, doubles are written as is
		//
		if(propValue instanceof Double)
			return propValue.toString();
		// The prefix letter marks the stored type: 5 gives "i5", true gives "btrue", "abc" gives
		// "sabc".
		if(propValue instanceof Integer || propValue instanceof Short)
			return "i".concat(propValue.toString());
		if(propValue instanceof Date)
			return "d".concat(processDateTime(propValue));
		if(propValue instanceof Boolean)
			return "b".concat(processBoolean(propValue).toString());
		return "s".concat(propValue.toString());
	}

    private static String setNullValue(XSDType type)
	{
    	if (type.isDerivedFrom(XSDType.BOOLEAN))
        	return "false";
    	
    	else if (type.isDerivedFrom(XSDType.INTEGER) || type.isDerivedFrom(XSDType.SHORT)
        	|| type.isDerivedFrom(XSDType.LONG) || type.isDerivedFrom(XSDType.DOUBLE))
        	return "0";

    	return "";
    }
	
	private static TreeSet<AttributePair> toAttributeSet(PropertyBag attributes)
	{
    	TreeSet<AttributePair> attrs = new TreeSet<AttributePair>(new Comparator<AttributePair>()
    	{
    		public int compare(AttributePair a1, AttributePair a2)
    		{
    			return a1.getName().compareTo(a2.getName());
    		}
    	});
    	if (attributes != null)
    	{
    		Iterator<Property> itr = attributes.allIterator();
    		while (itr.hasNext())
    		{
    			Property prop = itr.next();
    			// Attribute names come from each property's ID and values from its string form; a
    			// null bag yields an empty set.
    			attrs.add(new AttributePair(IDHelper.idToName(prop.getID()), prop.getString()));
    		}
    	}
    	
    	return attrs;
    }
	
	/**
	 * Carries whether plugin elements are in use; the exporter copies it for each object and keeps
	 * the copy only when that object succeeds.
	 */
	static class State
	{
		public boolean usePluginElem;
		
		State()
		{
			
		}
		State(State other)
		{
			usePluginElem = other.usePluginElem;
		}
	}
}
