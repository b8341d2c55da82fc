package com.torvevia.visualization.util.xml;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.internal.util.Strings;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A "pull parser" XML reader. This pull parser internally contains a {@link XmlPullParser}.
 * 
 * <p>It also has the {@link #nameTable} concept (cached strings using a {@link Map}).</p>
 */
public class XmlReader {
	
	/**
	 * An instance of {@link XmlPullParserFactory} used to create a {@link XmlPullParser}
	 * instance for each reader created.
	 */
	private static final XmlPullParserFactory PULL_PARSER_FACTORY = initPullParserFactory();
	
    /**
     * Initializes the {@link #PULL_PARSER_FACTORY} instance.
     * 
     * @return the created {@link XmlPullParserFactory} instance
     */
    private static XmlPullParserFactory initPullParserFactory() {
    	// One factory is shared by every reader. Each constructor asks it for a fresh parser.
    	try {
			return XmlPullParserFactory.newInstance();
		} catch (XmlPullParserException e) {
			// A failure here happens during class initialization, so the class itself cannot be
			// loaded.
			throw new VisualizationInternalException("Error while instantiating a pull parser factory.", e);
		}
    }

    /**
     * Private class that contains the last xml:lang attribute and its associated
     * XML element depth.
     */
	private static class XmlLangContext {

		/** depth of the element in which the lang attribute was found */
		private final int depth;
		
		/** value of the lang attribute */
		private final String lang;

		/**
		 * Constructor.
		 * 
		 * @param depth
		 *            depth at which the language context applies
		 * @param lang
		 *            the xml:lang attribute value
		 */
		public XmlLangContext(int depth, String lang) {
			this.depth = depth;
			this.lang = lang;
		}

		/**
		 * Returns the depth at which the language context applies.
		 * @return the depth at which the language context applies.
		 */
		public final int getDepth() {
			return depth;
		}

		/**
		 * Returns the lang associated with this language context.
		 * @return the lang associated with this language context.
		 */
		public final String getLang() {
			return lang;
		}
	}
	
	/**
	 * Pseudo name table used by XML reader implementations.
	 */
	private static class XmlNameTable implements IXmlNameTable {
		
		/**
		 * Map with cached strings. The same reference both key and value of the {@link Map}.
		 */
		private final Map<String, String> map = new HashMap<String, String>();
		
		/**
		 * Constructor.
		 */
		XmlNameTable() {
		}
		
		/**
		 * Adds the specified string to name table and returns the unique
		 * reference to the string.  Returns null if a null-string
		 * was passed.
		 */
		@Override
		public final String add(String s) {
			// A null input is never stored, and null always maps to null.
			if (s == null) return null;
			
			// get an existing string with the same content
			String prev = map.get(s);
			// The first instance added becomes the canonical one, and later equal strings get that
			// same reference.
			if (prev != null) return prev;
			
			// no string with the same content, register this instance
			map.put(s, s);
			return s;
		}
		
		/**
		 * Returns unique reference to specified string, if there is a match. Returns null if
		 * specified string is null or if no match is found. Use this method to locate the reference
		 * to a string in the name table.
		 */
		@Override
		public final String get(String s) {
			if (s == null) return null;
			return map.get(s);
		}
	}
	
    private static final String[] EMPTY_STRINGS = new String[0];

	private static final String LANG_ATTR = "lang";
	
	/** attribute names */
    private String[] attNames;
    
    /**
     * Attribute namespaces.
     * Parallels name and value arrays. An entry is null if the attribute doesn't have a namespace.
     */
    private String[] attNamespaces;
    
    /** attribute prefixes */
    private String[] attPrefixes;
    
    /** attribute values */
    private String[] attValues;
    
    /** result of the latest call to next() */
    private XmlEventType eventType = XmlEventType.NONE;
    
    /**
     * The input stream being parsed, or null if the XmlReader was constructed with a Reader.
     */
    private final InputStream is;
    
    /** stack of active xml:lang attributes */
    private Stack<XmlLangContext> langs;
    
    /** cached local name of the current event */
    private String name;
    
    private final IXmlNameTable nameTable = new XmlNameTable();
    
    private String ns;
    
    private final XmlPullParser parser;
    
    private String prefix;
    
    /**
     * The reader being parsed, or null if the XmlReader was constructed with an InputStream.
     */
    private final Reader reader;
    
    private String xmlLang;
    
    /**
     * Constructor.
     * 
     * @param is
     *            the input stream to parse
     * @throws XmlException
     *             if any problems occur while constructing the underlying XML parser
     * 
     */
    public XmlReader(InputStream is) throws XmlException {
    	if (is == null) throw new NullPointerException("is == null");
    	try {
			this.parser = PULL_PARSER_FACTORY.newPullParser();
			// Namespace processing must be on, or getNamespace and the namespace counts used in
			// setAttributes would report nothing.
			this.parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			// The stream is always decoded as UTF-8 here, whatever encoding the XML declaration
			// names.
			this.parser.setInput(is, "UTF-8");
			this.is = is;
			this.reader = null;
		} catch (XmlPullParserException e) {
			throw XmlException.createXmlException(e);
		}
    }
    
    /**
     * Constructor.
     * 
     * @param reader
     *            the input reader to parse
     * @throws XmlException
     *             if any problems occur while constructing the underlying XML parser
     * 
     */
    public XmlReader(Reader reader) throws XmlException {
    	if (reader == null) throw new NullPointerException("reader == null");
    	try {
			this.parser = PULL_PARSER_FACTORY.newPullParser();
			this.parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
			this.parser.setInput(reader);
			this.is = null;
			this.reader = reader;
		} catch (XmlPullParserException e) {
			throw XmlException.createXmlException(e);
		}
    }
    
    /**
     * Returns the right {@link XmlEventType} corresponding to the event 
     * given as input parameter. The input value is one of the 
     * {@link XmlPullParser} interface static values.
     * 
     * @param event an event as an int 
     * @return a {@link XmlEventType}
     */
    private static XmlEventType getEventType(int event) {
    	switch (event) {
    	case XmlPullParser.START_DOCUMENT :
    		return XmlEventType.START_DOCUMENT;
    	case XmlPullParser.END_DOCUMENT :
    		return XmlEventType.END_DOCUMENT;
    	case XmlPullParser.START_TAG :
    		return XmlEventType.START_ELEMENT;
    	case XmlPullParser.END_TAG :
    		return XmlEventType.END_ELEMENT;
    	case XmlPullParser.TEXT :
    		return XmlEventType.TEXT;
    	case XmlPullParser.CDSECT :
    		return XmlEventType.CDATA;
    	case XmlPullParser.IGNORABLE_WHITESPACE :
    		return XmlEventType.WHITESPACE;
    	}
    	// Any parser event without a mapping becomes NONE, which next skips.
    	return XmlEventType.NONE;
    }
    
    private static boolean isText(XmlEventType eventType) {
        switch (eventType) {
			case CDATA:
			case TEXT:
			case WHITESPACE:
				return true;
			default:
				return false;
        }
    }
    
    /**
     * Unconditionally closes this reader. If constructed with an InputStream, closes the
     * InputStream; otherwise closes the Reader.
     *
     * @throws XmlException if errors occur while closing the reader.
     */
	public final void close() throws XmlException {
		try {
			// Exactly one of is and reader is non-null, as set by the constructors, so one of them
			// is always closed.
			if (this.is != null) {
				this.is.close();
			}
			else {
				this.reader.close();
			}
		}
		catch (IOException e) {
			throw new XmlException(e.getMessage(), this, e);
		}
	}
	
	/**
	 * Returns the number of attributes of the starting element.
	 * @return the number of attributes of the starting element.
	 */
	public final int getAttributeCount() {
		// Before the first call to next the arrays are still null, and this reports 0 instead of
		// failing.
		return this.attNames != null ? this.attNames.length : 0;
	}
	
	/**
	 * Returns the local name of the attribute at the specified position.
	 * @param index the position
	 * @return the local name of the attribute at the specified position.
	 */
	public final String getAttributeName(int index) {
		String attrName = this.attNames[index];
		return attrName;
	}
	
	/**
	 * Returns the namespace of the attribute position at the specified position.
	 * @param index the positon
	 * @return the namespace of the attribute position at the specified position.
	 */
	public final String getAttributeNamespace(int index) {
		String attrNamespace = this.attNamespaces[index];
		return attrNamespace;
	}
	
	/**
	 * Returns the prefix of the attribute at the specified position.
	 * @param index the position
	 * @return the prefix of the attribute at the specified position.
	 */
	public final String getAttributePrefix(int index) {
		String attrPrefix = this.attPrefixes[index];
		return attrPrefix;
	}
	
	/**
	 * Returns the value of the attribute at the specified position.
	 * @param index the position
	 * @return the value of the attribute at the specified position.
	 */
	public final String getAttributeValue(int index) {
		return this.attValues[index];
	}
	
	/**
	 * Attribute lookup without namespace. Returns null if the attribute does not exist.
	 *
	 * @param localName the name of the attribute.
	 */
	public final String getAttributeValue(String localName) {
		return getAttributeValue(null, localName);
	}
	
	/**
	 * Attribute lookup. Returns null if the attribute does not exist.
	 * 
	 * <p>If the namespace is "http://www.w3.org/2000/xmlns/", the local name is taken as a
	 * namespace prefix and the namespace URI bound to it is returned.</p>
	 *
	 * @param namespace the namespace of the attribute, or "http://www.w3.org/2000/xmlns/"
	 * 	for namespace declarations.
	 * @param localName the name of the attribute, or the namespace prefix for namespace declarations.
	 */
	public final String getAttributeValue(String namespace, String localName) {
		String attrValue;
		// For this namespace the local name is a prefix, and the URI bound to it in the current
		// scope is returned instead of an attribute value.
		if ("http://www.w3.org/2000/xmlns/".equals(namespace)) {
			attrValue = this.parser.getNamespace(localName);
		}
		else {
			// Only the regular lookup rejects a null name. The xmlns branch passes it on to the
			// parser.
			if (localName == null) throw new NullPointerException("localName == null");
			attrValue = this.parser.getAttributeValue(namespace, localName);
		}
		return attrValue;
	}
	
	/**
	 * Returns the column number of the event being processed.
	 * @return the column number of the event being processed.
	 */
    public final int getColumnNumber() {
    	return this.parser.getColumnNumber();
    }
    
	/**
	 * Returns the depth of the event being processed.
	 * @return the depth of the event being processed.
	 */
    public int getDepth() {
    	return this.parser.getDepth();
    }
    
    /**
     * Returns the event type of the current node.
     * @return the event type of the current node.
     */
	public final XmlEventType getEventType() {
		return this.eventType;
	}
	
	/**
	 * Returns the line number of the event being processed.
	 * @return the line number of the event being processed.
	 */
    public final int getLineNumber() {
		// Before the first event no line is reported, so 0 is returned instead.
		return this.eventType == XmlEventType.NONE ? 0 : this.parser.getLineNumber();
	}
    
    /**
     * Returns a string describing the current location.
     *
     * <p>When handling an XML parsing exception this method is typically used to assist in debugging.</p>
     *
     * @return a string describing the current location.
     */
	public String getLocationDescription() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("line ").append(getLineNumber());
		buffer.append(", column ").append(getColumnNumber());
		return buffer.toString();
	}
    
    /**
     * Returns the local name of the event being processed. Name is only valid for START_ELEMENT or END_ELEMENT events.
     *
     * @return the local name of the event being processed
     */
	public final String getName() {
		if (this.name == null) {
			// The result is interned so that == comparisons in require and readToEvent work. A
			// null parser name is not cached and is asked for again on each call.
			this.name = this.nameTable.add(this.parser.getName());
		}
		return this.name;
	}
	
    /**
     * Returns the URI of the namespaces of the event being processed if the context is in the scope of a
     * namespace; otherwise, returns null. Namespace is only valid for START_ELEMENT or END_ELEMENT events.
     *
     * @return the URI of the namespace.
     */
	public final String getNamespace() {
		if (this.ns == null) {
			// An empty parser namespace becomes null, so "no namespace" is always null here,
			// matching the stored attribute namespaces. Interning lets callers compare the result
			// by reference.
			this.ns = this.nameTable.add(Strings.nullForEmpty(this.parser.getNamespace()));
		}
		return this.ns;
	}
	
	/**
	 * Returns the name table tied to this XML reader.
	 * @return a name table tied to this XML reader.
	 */
	public final IXmlNameTable getNameTable() {
		return this.nameTable;
	}
	
	/**
	 * Returns the prefix of the event being processed, or null if there is none.
	 *
	 * @return the prefix event being processed
	 */
	public final String getPrefix() {
		if (this.prefix == null) {
			this.prefix = this.nameTable.add(this.parser.getPrefix());
		}
		return this.prefix;
	}
	
	 /**
	  * Returns the text of the current event, or null for START_ELEMENT and END_ELEMENT events.
	  */
	public final String getText() {
		// Start and end tags have no text. Other events take their text from the parser.
		return this.eventType == XmlEventType.START_ELEMENT || this.eventType == XmlEventType.END_ELEMENT ? null : this.parser.getText();
	}
	
	/**
	 * Retrieves the xml:lang value in effect for the current element: either the value of the
	 * element just closed, or the innermost xml:lang declared on the open elements.
	 * 
	 * <p>If no xml:lang property is in effect, the method returns null.</p>
	 *
	 * @return The xml:lang property value, or null.
	 */
	public final String getXmlLang() {
		if (this.xmlLang != null) {
			return this.xmlLang;
		}
		// With no open xml:lang context, null is returned. The stack is created only when the
		// first xml:lang is found.
		if (this.langs == null || this.langs.isEmpty()) {
			return null;
		}
		XmlLangContext context = this.langs.peek();
		return context.lang;
	}

	/**
	 * Tests whether next() will successfully read another item.
	 * @return true if the reader has more data.
	 */
	public boolean hasNext() {
		// The answer stays true until END_DOCUMENT has actually been returned by next.
		return this.eventType != XmlEventType.END_DOCUMENT;
	}
	
	/**
	 * Given a namespace and an attribute name, returns the index position in the list of attributes
	 * if present; otherwise returns -1. Names are compared by reference through the name table.
	 *
	 * @param namespace the namespace.
	 * @param localName the local name of the attribute.
	 * @return the index of the specified attribute, or -1 if not present.
	 */
	public final int indexOfAttribute(String namespace, String localName) {
		if (this.eventType != XmlEventType.START_ELEMENT) {
			return -1;
		}
		// get is used rather than add, so a name never seen in this document returns null. No
		// attribute can then match, and the table does not grow from lookups.
		Object singleName = this.nameTable.get(localName);
		if (singleName == null) {
			return -1;
		}
		// A null namespace, or one absent from the table, yields null. That matches only
		// attributes stored with a null namespace, because empty namespaces were turned into null
		// when they were stored.
		Object singleNs = this.nameTable.get(namespace);
		for (int i = 0; i < this.attNames.length; i++) {
			// Names are compared by reference, not with equals. This works because setAttributes
			// stores regular attribute names and namespaces through the name table, and the
			// lookups above use the same table.
			if (this.attNames[i] == singleName && this.attNamespaces[i] == singleNs) {
				return i;
			}
		}
		return -1;
	}
	
	/**
     * Returns true if the START ELEMENT is tagged as empty (&lt;foo /&gt;). If this is not a START ELEMENT, false is returned.
     *
     * @return true if the tag is tagged as an empty element.
     */
	public final boolean isEmptyElementTag() {
		try {
			if (getEventType() != XmlEventType.START_ELEMENT) {
				return false;
			}
			// A parser failure while checking is reported as "not empty" rather than thrown.
			return this.parser.isEmptyElementTag();
		}
		catch (XmlPullParserException e) {
			return false;
		}
	}
	
	/**
     * Returns true if the event type is WHITESPACE.
     * @return true if the event type is WHITESPACE.
     */
	public final boolean isWhitespace() {
		return this.eventType == XmlEventType.WHITESPACE;
	}
	
	/**
     * Returns the URI bound to the specified prefix in the scope of the current element or null if the prefix is not declared.
     * 
	 * @param nsPrefix a namespace prefix.
	 * @return the URI bound to the specified prefix in the scope of the current element or null if the prefix is not declared.
	 */
	public final String lookupNamespace(String nsPrefix) {
		return this.nameTable.add(this.parser.getNamespace(nsPrefix));
	}
	
	/**
	 * Advances to the next event, skipping whitespace-only text and unmapped events.
	 *
	 * @return the new event type.
	 */
	public XmlEventType next() throws XmlException {
		// The name, namespace and prefix are cached lazily per event, so they must be cleared
		// before advancing. Otherwise the getters would return values from the previous event.
		this.name = null;
		this.ns = null;
		this.prefix = null;
		// xmlLang is set only when an END_ELEMENT pops its own context. Clearing it here means the
		// closed element's language is reported only on that END_ELEMENT event.
		this.xmlLang = null;
		try {
			setEventType(this.parser.next());
			// Whitespace-only text and unmapped parser events (comments, processing instructions
			// and others) are skipped here. next therefore never returns WHITESPACE or NONE.
			// END_DOCUMENT maps to a real type, so the loop always stops at the end of input.
			while (this.eventType == XmlEventType.WHITESPACE || this.eventType == XmlEventType.NONE) {
				setEventType(this.parser.next());
			}
			return this.eventType;
		} catch (XmlPullParserException e) {
			throw XmlException.createXmlException(e);
		} catch (IOException e) {
			throw new XmlException(e.getMessage(), this, e);
		}
	}
    
    /**
     * Ensures that an END ELEMENT event with specified local name is the current event, then advances.
     * @param localName the local name to match.
     * @param namespace the namespaces to match, null to match any.
     */
    public final void readEndElement(String namespace, String localName) throws XmlException  {
    	require(XmlEventType.END_ELEMENT, namespace, localName);
    	next();
    }
    
	/**
     * Ensures that an START ELEMENT event with specified local name is the current event, then advances.
     * @param localName the local name to match.
     * @param namespace the namespaces to match, null to match any.
     */
	public final void readStartElement(String namespace, String localName) throws XmlException {
		require(XmlEventType.START_ELEMENT, namespace, localName);
		next();
	}
	
	/**
     * Concatenates the text of the consecutive TEXT, CDATA and WHITESPACE events starting at the
     * current event. Returns an empty string if the current event is not a text event.
     * 
     * @return the text as a string.
     */
	public final String readText() throws XmlException {
		// When this returns, the reader sits on the first event after the text run. For an element
		// with no text, an empty string comes back without advancing.
		if (!isText(this.eventType)) return "";
		// The current event's text is taken before advancing, because next replaces it.
		StringBuilder temp = new StringBuilder(getText());
		// next has already skipped whitespace-only events, so pure whitespace between text pieces
		// is not added.
		while (isText(next())) {
			temp.append(getText());
		}
		return temp.toString();
	}
	
	/**
     * Reads an element as a String. This method consumes an entire element, including the start and end element tags.
     * A typical use would be to read "simple elements," like &lt;tag&gt;abc&lt;/tag&gt;.
     * 
     * @param localName the local name of the tag.
     * @param namespace the namespaces of the tag; null matches any namespaces.
     * @return the text in an element.
     */
	public final String readTextElement(String namespace, String localName) throws XmlException {
		// The order matters. After readStartElement the reader is on the content, readText stops
		// on the end tag, and readEndElement then checks that end tag and moves past it.
		readStartElement(namespace, localName);
		String text = readText();
		readEndElement(namespace, localName);
		return text;
	}
	
	/**
     * Advances the reader to the END ELEMENT event with the given name, not going above the current depth.
     * @param localName the local name of the element.
     * @param namespace the namespaces to match; null for any.
     * @return true if such an event was found, false otherwise.
     */
	public boolean readToEndElement(String namespace, String localName) throws XmlException {
		return readToEvent(XmlEventType.END_ELEMENT, namespace, localName, getDepth());
	}
	
	/**
	 * Cursors through the document until a particular XML event is found.
	 *
	 * @param type the event type to look for.
	 * @param namespace the namespace to match, null to match any.
	 * @param localName the local name to match, null to match any.
	 * @param minimumDepth the minimum depth to look at
	 * @return true if such an event was found, false if the end of document or a lower depth was reached.
	 */
	public boolean readToEvent(XmlEventType type, String namespace, String localName, int minimumDepth) throws XmlException {
		String singleNs = this.nameTable.add(namespace);
		String singleName = this.nameTable.add(localName);
		// The search stops once the reader climbs above minimumDepth. This keeps
		// readToStartElement and readToEndElement inside the element that was current when they
		// were called.
		while (getDepth() >= minimumDepth) {
			if (this.eventType == type) {
				// Both sides come from the name table, so a reference comparison suffices. A null
				// argument skips that check and matches any value.
				if (singleNs != null && singleNs != getNamespace()) {
					next();
				}
				else if (singleName != null && singleName != getName()) {
					next();
				}
				else {
					return true;
				}
			}
			else if (this.eventType == XmlEventType.END_DOCUMENT) {
				return false;
			}
			else {
				next();
			}
		}
		return false;
	}
	
	/**
	 * Advances the reader to the START ELEMENT event with the given local name.
	 * @param localName the element's local name.
	 * @param namespace the namespaces to match; null for any.
	 * @return true if such an event was found, false otherwise.
	 */
	public boolean readToStartElement(String namespace, String localName) throws XmlException {
		return readToEvent(XmlEventType.START_ELEMENT, namespace, localName, getDepth());
	}
	
	/**
     * Reads the current start element node as well as all the nodes between
     * it and the matching END ELEMENT event.
     * 
     * @return a String containing the entire XML of the element (including its self tag).
     */
	public String readXml() throws XmlException {
		// XmlWriter.node is given this reader positioned on a start element, so anything else is
		// rejected first.
		require(XmlEventType.START_ELEMENT, null, null);
		Writer writer = new StringWriter();
		String value = null;
		XmlWriter xmlWriter = null;
		try {
			// The writer produces characters into a StringWriter, so the named charset only
			// affects how the writer labels or encodes its output, not the characters stored.
			xmlWriter = new XmlWriter(writer, Charset.forName("UTF-16"));
			xmlWriter.node(this);
			value = writer.toString();
		} finally {
			if (xmlWriter != null) {
				// The writer is closed even if node fails. A failure while closing can then
				// replace the original exception.
				xmlWriter.close();
			}
		}
		return value;
	}
	   
    /**
     * Ensures that an event with specified local name is the current event.
     *
     * @param type the type of the event to match, or XmlEventType.NONE.
     * @param namespace the namespace to match, null to match any.
     * @param localName the local name to match, null to match any.
     * @throws XmlValidationException if the current event does not match.
     */
    public void require(XmlEventType type, String namespace, String localName) throws XmlValidationException {
    	if (type != XmlEventType.NONE && type != this.eventType) {
			throw new XmlValidationException(("Not on correct event type; expected " + type + " but was " + this.eventType), this, null);
		}
		// If the expected namespace was never added to the table, get returns null. The check then
		// passes only when the current namespace is also null.
		if (namespace != null && getNamespace() != this.nameTable.get(namespace)) {
			throw new XmlValidationException("Invalid namespace: expected \"" + namespace + "\" but was: \"" + getNamespace() + '"', this, null);
		}
		// Same reference comparison as above. A name unknown to the table compares as null.
		if (localName != null && getName() != this.nameTable.get(localName)) {
			throw new XmlValidationException("Invalid name: expected \"" + localName + "\" but was: \"" + getName() + '"', this, null);
		}
    }
	
	/**
	 * Checks if the last parsed element contains a xml:lang attribute and push the language context accordingly.
	 */
	private void checkAddLangContext() {
		String lang = this.parser.getAttributeValue("http://www.w3.org/XML/1998/namespace", LANG_ATTR);
		if (lang != null) {
			if (this.langs == null) {
				this.langs = new Stack<XmlLangContext>();
			}
			// The depth recorded here is later compared with the END_ELEMENT depth to find where
			// this context ends.
			this.langs.push(new XmlLangContext(this.parser.getDepth(), lang));
		}
	}
	
	/**
	 * Removes the current language context if the last parsed element is the one associated with this context.
	 */
	private void checkRemoveLangContext() {
		if (this.langs != null && !this.langs.isEmpty()) {
			XmlLangContext context = this.langs.peek();
			// XmlPullParser reports the same depth for an END_TAG as for its START_TAG. A context
			// is therefore popped exactly when the element that declared xml:lang closes. Nested
			// elements without xml:lang leave the stack untouched.
			if (context.getDepth() == this.getDepth()) {
				this.langs.pop();
				this.xmlLang = context.getLang();
			}
		}
	}
	
	/**
	 * Handles the last parser event so that the attributes and
	 * namespaces are managed properly. Based on the current parser event,
	 * the xml:lang context is updated as well.
	 * 
	 * @throws XmlException if handleEvent fails
	 */
	private void handleEvent() throws XmlException {
		// Attributes are refreshed on every event so that they always describe the current event.
		// Non-start events get empty arrays.
		setAttributes();
		switch (this.eventType) {
		case START_ELEMENT :
			checkAddLangContext();
			break;
		case END_ELEMENT :
			checkRemoveLangContext();
			break;
		default :
			// ignored event
		}
	}
	
	/**
	 * Internal method that sets the attributes. This method is called
	 * everytime a new XML tag is reached and positions the namespace
	 * declarations and regular attributes. For all other events
	 * they are set to empty arrays. 
	 * 
	 * @throws XmlException if a parsing problem occurs.
	 */
	private void setAttributes() throws XmlException {
		if (this.eventType == XmlEventType.START_ELEMENT) {
			try {
				int attrCount = this.parser.getAttributeCount();
				// Namespace counts are cumulative over the open elements. The difference between
				// depth-1 and depth gives the declarations made on this element only. For example,
				// if the parent scope holds 2 declarations and this element adds 1, then nsStart
				// is 2, nsEnd is 3 and nsCount is 1.
				int nsStart = this.parser.getNamespaceCount(this.parser.getDepth() - 1);
				int nsEnd = this.parser.getNamespaceCount(this.parser.getDepth());
				int nsCount = nsEnd - nsStart;
				int count = attrCount + nsCount;
				this.attNames = new String[count];
				this.attValues = new String[count];
				this.attPrefixes = new String[count];
				this.attNamespaces = new String[count];
				int i;
				for (i = 0; i < attrCount; i++) {
					this.attNames[i] = this.nameTable.add(Strings.nullForEmpty(this.parser.getAttributeName(i)));
					this.attValues[i] = this.parser.getAttributeValue(i);
					this.attPrefixes[i] = this.parser.getAttributePrefix(i);
					this.attNamespaces[i] = this.nameTable.add(Strings.nullForEmpty(this.parser.getAttributeNamespace(i)));
				}
				// namespace declarations of this element follow the regular attributes
				for (i = attrCount; i < count; i++) {
					// This maps array slot i back to the parser's namespace index. For example,
					// with 2 attributes and nsStart 2, slot 2 reads namespace 2 and slot 3 reads
					// namespace 3.
					int nsIndex = nsStart + i - attrCount;
					this.attNames[i] = this.parser.getNamespacePrefix(nsIndex);
					this.attValues[i] = this.parser.getNamespaceUri(nsIndex);
					this.attPrefixes[i] = "xmlns";
					// Declarations are exposed as attributes in the xmlns namespace, so callers
					// see them alongside the ordinary attributes.
					this.attNamespaces[i] = "http://www.w3.org/2000/xmlns/";
				}
			} catch (XmlPullParserException e) {
				throw XmlException.createXmlException(e);
			}
		}
		else {
			// All non-start events share one zero-length array, so getAttributeCount returns 0
			// without allocating.
			this.attNames = EMPTY_STRINGS;
			this.attValues = EMPTY_STRINGS;
			this.attPrefixes = EMPTY_STRINGS;
			this.attNamespaces = EMPTY_STRINGS;
		}
	}
	
	/**
	 * Sets the event type from a pull parser event.
	 * 
	 * @param event the xmlpullparser event
	 * @throws XmlException if an error occurs while handling the event
	 */
	private void setEventType(int event) throws XmlException {
		setEventType(getEventType(event));
	}
	
	/**
	 * Sets the event type, reporting whitespace-only text as WHITESPACE.
	 * @param event the parser event
	 * @throws XmlException if an error occurs while handling the event
	 */
	private void setEventType(XmlEventType event) throws XmlException {
		XmlEventType e;
		if (event == XmlEventType.TEXT) {
			try {
				// Text that is only whitespace is reclassified so that next can skip it. If the
				// parser cannot tell, the event stays TEXT.
				e = this.parser.isWhitespace() ? XmlEventType.WHITESPACE : event;	
			} catch (XmlPullParserException ex) {
				e = event;
			}
		}
		else {
			e = event;
		}
		this.eventType = e;
		// handleEvent switches on eventType, so it must run after eventType is assigned.
		handleEvent();
	}
}
