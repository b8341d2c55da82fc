package com.torvevia.visualization.util.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * <code>XmlWriter</code> is a writer that correctly writes XML.
 *	<p>
 * Compared to other serializer it checks the state of the writer and the
 * arguments before writing. This requires some more overhead but makes the
 * writer safer.
 */
public class  XmlWriter {
	
	/** The writer to output to. <code>null</code> if none or there is an <code>OutputStream</code>. */
	private final Writer writer;
	
	/** The output stream to write to. <code>null</code> if none or there is a writer. */
	private final OutputStream os;
	
	/** The current writting state. */
	private WriteState writeState = WriteState.INITIAL;
	
	/** The current depth of elments (and thus number of closing elements expected). */
	private int depth;
	
	/** Did we call startDocument()? */
	private boolean calledStartDocument;
	
	/** The supported encoding. */
	private final Charset encoding;
	
	/** The serializer to use. */
	private final XmlSerializer serializer;

	
	/**
	 * Constructs a writer to write to the specified output stream.
	 * 
	 * @param os The stream to write the output to.
	 * @param encoding The encoding to use.
	 * @throws XmlException When an XLM excetion occurs.
	 * @throws NullPointerException When <code>os</code> or <code>encoding</code> is <code>null</code>.
	 */
	public XmlWriter(OutputStream os, Charset encoding) throws XmlException {
		// Both arguments are checked before the serializer is created, so a null fails fast and no
		// factory work is wasted.
		if(null == os || null == encoding) 
			throw new NullPointerException();
		
		// The encoding name is passed to the serializer here because it turns characters into
		// bytes on a stream. The Writer constructor below has no such step.
		try {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        serializer = factory.newSerializer();
	        serializer.setOutput(os, encoding.name());
		} catch (XmlPullParserException e) {
			// Parser factory failures and I/O failures both surface as XmlException, so callers
			// handle one checked type.
			throw XmlException.createXmlException(e);
		} catch (IOException e) {
			throw new XmlException(e);
		}
		
		// Exactly one of os and writer is non-null. close() relies on this to pick which one to
		// close.
		this.encoding = encoding;
		this.os = os;
		writer = null;
	}
	
	/**
	 * Constructs a writer to write to the specified <code>Writer</code>.
	 * 
	 * @param writer The writer to write to.
	 * @param encoding The encoding to use.
	 * @throws XmlException When an XLM excetion occurs.
	 * @throws NullPointerException When <code>writer</code> or <code>encoding</code> is <code>null</code>.
	 */
	public XmlWriter(Writer writer, Charset encoding) throws XmlException {
		if(null == writer || null == encoding) 
			throw new NullPointerException();
		
		// A Writer already handles character encoding, so the serializer gets no encoding here.
		// The charset is still kept because startDocument() writes its name into the XML
		// declaration.
		try {
	        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	        serializer = factory.newSerializer();
            serializer.setOutput(writer);
		} catch (XmlPullParserException e) {
			throw XmlException.createXmlException(e);
		} catch (IOException e) {
			throw new XmlException(e);
		}
		
		// The encoding is not checked against the Writer's own charset. The declared encoding and
		// the actual output bytes can therefore differ if the caller passes mismatched values.
		this.encoding = encoding;
		os = null;
		this.writer = writer;
	}

	/**
	 * Writes an attribute for the current element. This method is to be called 
	 * directly after <code>startElement()<code> or another attribute (ie. <code>attribute()</code>).
	 * 
	 * @param localName The local name of the attribute.
	 * @param value The value of the attribute.
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void attribute(String localName, String value) throws XmlException {
		attribute(null, localName, value);
	}
	
	/**
	 * Writes an attribute for the current element. This method is to be called 
	 * directly after <code>startElement()<code> or another attribute (ie. <code>attribute()</code>).
	 * 
	 * @param namespace The namespace URI of the attribute. Can be <code>null</code>.
	 * @param localName The local name of the attribute.
	 * @param value The value of the attribute.
	 * @throws NullPointerException When <code>localName</code> or <code>value</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>localName</code> is empty or 
	 * 	the <code>namespace</code> is not <code>null</code> and has not been declared.
	 * @throws IllegalArgumentException When you try to write an attribute for a namesapce declaration.
	 * @throws IllegalStateException When you call this method on an invalid state (ie. not directly after an element or attribute).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void attribute(String namespace, String localName, String value) throws XmlException {
		attribute(namespace, localName, value, false);
	}
	
	/**
	 * Writes an attribute for the current element. This method is to be called 
	 * directly after <code>startElement()<code> or another attribute (ie. <code>attribute()</code>).
	 * 
	 * @param namespace The namespace URI of the attribute. Can be <code>null</code>.
	 * @param localName The local name of the attribute.
	 * @param value The value of the attribute.
	 * @throws NullPointerException When <code>localName</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>localName</code> is empty or 
	 * 	the <code>namespace</code> is not <code>null</code> and has not been declared.
	 * @throws IllegalStateException When you call this method on an invalid state (ie. not directly after an element or attribute).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void attribute(String namespace, String localName, int value) throws XmlException {
		// The int is turned into its decimal string before the shared checks run. For example, 42
		// is written as "42".
		attribute(namespace, localName, new Integer(value).toString(), false);
	}
	
	/**
	 * Writes an attribute for the current element. This method is to be called 
	 * directly after <code>startElement()<code> or another attribute (ie. <code>attribute()</code>).
	 * 
	 * @param namespace The namespace URI of the attribute. Can be <code>null</code>.
	 * @param localName The local name of the attribute.
	 * @param value The value of the attribute.
	 * @throws NullPointerException When <code>localName</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>localName</code> is empty or 
	 * 	the <code>namespace</code> is not <code>null</code> and has not been declared.
	 * @throws IllegalStateException When you call this method on an invalid state (ie. not directly after an element or attribute).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void attribute(String namespace, String localName, boolean value) throws XmlException {
		// Booleans are written as "true" or "false".
		attribute(namespace, localName, new Boolean(value).toString(), false);
	}
	
	/**
	 * Writes an attribute for the current element. This method is to be called 
	 * directly after <code>startElement()<code> or another attribute (ie. <code>attribute()</code>).
	 * 
	 * @param namespace The namespace URI of the attribute. Can be <code>null</code>.
	 * @param localName The local name of the attribute.
	 * @param value The value of the attribute.
	 * @throws NullPointerException When <code>localName</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>localName</code> is empty or 
	 * 	the <code>namespace</code> is not <code>null</code> and has not been declared.
	 * @throws IllegalStateException When you call this method on an invalid state (ie. not directly after an element or attribute).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void attribute(String namespace, String localName, double value) throws XmlException {
		// Doubles use Double.toString form. For example, 1.0 is written as "1.0" and 1e10 as
		// "1.0E10".
		attribute(namespace, localName, new Double(value).toString(), false);
	}
	
	/**
	 * Writes an attribute for the current element. This method is to be called 
	 * directly after <code>startElement()<code> or another attribute (ie. <code>attribute()</code>).
	 * 
	 * @param namespace The namespace URI of the attribute. Can be <code>null</code>.
	 * @param localName The local name of the attribute.
	 * @param value The value of the attribute.
	 * @param attributesOnly <code>false</code> if unknown namespace and such cause an exection. <code>true</code> 
	 * 	if these should be ignored. Only used when called by <code>attributes()<code>. <code>false</code>
	 * 	if being called by any other code.
	 * @throws NullPointerException When <code>localName</code> or <code>value</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>localName</code> is empty or 
	 * 	the <code>namespace</code> is not <code>null</code> and has not been declared.
	 * @throws IllegalStateException When you call this method on an invalid state (ie. not directly after an element or attribute).
	 * @throws XmlException When a I/O exception occurs.
	 */
	private void attribute(String namespace, String localName, String value, boolean attributesOnly) throws XmlException {
		// The namespace checks run before the name and value checks. When attributesOnly is set, a
		// skipped namespace returns quietly even if localName or value is null.
		if(namespace != null) {
			// Namespace declarations must go through declareNamespace() or setPrefix. Writing them
			// as plain attributes would bypass the serializer's prefix bookkeeping.
			if(namespace.equals("http://www.w3.org/2000/xmlns/")) {
				if(attributesOnly)
					return;
				else
					throw new IllegalArgumentException("Cannot write namspace declarations.");
			}
			// A prefix exists only if it was bound through declareNamespace(),
			// startElement(prefix, ...) or setNSPrefixes() on an enclosing or current element.
			String prefix = serializer.getPrefix(namespace, false);
			if(prefix == null) {
				if(attributesOnly)
					return;
				else
					throw new IllegalArgumentException("The specified namespace (" + namespace + ") has not been declared.");
			}
		}
		if(localName == null)
			throw new NullPointerException("localName == null");
		if(localName.length() == 0)
			throw new IllegalArgumentException("localName is empty.");
		if(value == null)
			throw new NullPointerException("value == null");
		
		// check for correct state
		switch(writeState.value()) {
			// Attributes may only follow a start tag or another attribute. Once text or a child
			// element is written, the start tag is closed and no attribute can be added.
			case WriteState.I_ATTRIBUTE:
				// keep
				break;
			case WriteState.I_ELEMENT:
				writeState = WriteState.ATTRIBUTE;
				break;	
			default:
				throw new IllegalStateException("Currently not in an element: " + writeState);
		}
		try {
			// The state is switched to ATTRIBUTE before this write. If the write throws, the state
			// stays ATTRIBUTE.
			serializer.attribute(namespace, localName, value);
		} catch (IOException e) {
			throw new XmlException(e);
		}
	}
	
	/**
	 * Writes attributes form the current elmeent of the reader to the writer.
	 * This method is to be called 
	 * directly after <code>startElement()<code> or another attribute (ie. <code>attribute()</code>). 
	 * The reader will not be moved. If it is not on a <code>START_ELEMENT</code>
	 * then an <code>IllegalStateException</code> will be thrown. Namespace declarations
	 * and attributes of undeclared namespaces are skipped.
	 * 
	 * @param reader The reader to write the attributes from.
	 * @throws IllegalStateException When the reader is not on an element.
	 * @throws IllegalStateException When you call this method on an invalid state (ie. not directly after an element or attribute).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void attributes(XmlReader reader) throws XmlException {
		// The reader must be on a start element, because attribute indexes only mean something
		// there.
		if(reader.getEventType() != XmlEventType.START_ELEMENT)
			throw new IllegalStateException("The reader is not on a start element.");
		
		int count = reader.getAttributeCount();
		for(int i = 0; i < count; i++) {
			// The true flag makes xmlns declarations and undeclared namespaces skip silently
			// instead of throwing. node() has already bound those declarations through
			// setNSPrefixes().
			attribute(reader.getAttributeNamespace(i), reader.getAttributeName(i), reader.getAttributeValue(i), true);
		}
	}
	
	/**
	 * Writes CDATA text at the current positon of the writtter. This method is
	 * to be used when writting CDATA sections inside an open element.
	 * <i><b>Note</b> if CDATA text contains "]]>" it will
	 * be split into multiple CDATA sections.</i>
	 * 
	 * @param text The text to write in the CDATA section.
	 * @throws NullPointerException When <code>text</code> is <code>null</code>.
	 * @throws IllegalStateException When you call this method on an invalid state (eg. when no element is open).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void cdata(String text) throws XmlException {
        if(null == text)
            throw new NullPointerException("text");
        
        // CDATA is allowed only inside an open element, in the same states as text().
        switch(writeState.value()) {
            case WriteState.I_ATTRIBUTE:
            case WriteState.I_CONTENT:
            case WriteState.I_ELEMENT:
                break;
            default:
                throw new IllegalStateException("Writer not in correct state: " + writeState);
        }
        
        try {
            // watch for multiple CDATA sections
            int start = 0;
            int len = 0;
            while((len = text.indexOf("]]>", start)) != -1) {
                // The capacity is the chunk length plus 3: the two "]" characters and one possible
                // leading '>'.
                StringBuffer buf = new StringBuffer(len - start + 3);
                // Any section after the first starts with the '>' left over from the previous
                // "]]>".
                if(start > 0)
                    buf.append('>');
                buf.append(text.substring(start, len));
                buf.append("]]");
                
                // send out write
                serializer.cdsect(buf.toString());
                
                // The search skips past the whole three-character marker. The '>' is written at
                // the head of the next section rather than taken from the text again.
                start = len+3;
            }
            // This writes the text after the last marker, carrying the pending '>' if there was a
            // marker.
            if(start < text.length()) {
                StringBuffer buf = new StringBuffer(text.length() - start + 1);
                if(start > 0)
                    buf.append('>');
                buf.append(text.substring(start));
                
                // send out write
                serializer.cdsect(buf.toString());
            } else if(start > 0) {
                // we must have at least one more
                serializer.cdsect(">");
            }
        } catch (IOException e) {
            throw new XmlException(e);
        }
        
        // The state moves to CONTENT even when the text is empty. An empty string still produces
        // one empty CDATA section, because the loop does not run and start is 0.
        writeState = WriteState.CONTENT;
	}
	
	/**
	 * Writes out what the serializer holds in its buffer, leaving the writer and the stream open.
	 * 
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void flush() throws XmlException {
		try {
			serializer.flush();
		} catch (IOException e) {
			throw new XmlException(e);
		}
	}

	/**
	 * Closes the writter and the underlaying stream. The state is also 
	 * changed to <code>CLOSED</code>. This works even if client never called
	 * <code>endDocument()</code>, but all elements must have been closed.
	 * 
	 * @throws IllegalStateException When there are still open elements.
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void close() throws XmlException {
		
		// check for correct state
		switch(writeState.value()) {
			// Closing is allowed before anything is written, after the root element is closed, or
			// after endDocument(). It is refused while any element is open.
			case WriteState.I_END_DOCUMENT:
			case WriteState.I_INITIAL:
			case WriteState.I_CLOSED_LAST_ELEMENT:
				break;
			case WriteState.I_CLOSED:
				// A second call does nothing, so close() can safely sit in a finally block.
				return;	// already closed. -- idempotence
			default:
				throw new IllegalStateException("Still open elements left.");
		}
		
		try {
			// Buffered serializer output is flushed before the target is closed. Without this,
			// pending data would be lost.
			serializer.flush();
			if(os != null) os.close();
            else writer.close();
			// The state becomes CLOSED only if closing succeeded. After a failure, close() may be
			// called again.
			writeState = WriteState.CLOSED;
		} catch (IOException e) {
			throw new XmlException(e);
		}
	}
	
	/**
	 * Declares a namespace with the specified prefix and URI associated with it. 
	 * <b>Note</b> that the declaration might not be the same is it is written
	 * to the output.
	 * 
	 * @param prefix The prefix to associate <code>uri</code> with. This can 
	 * 	be <code>null</code> to specify the default namespace.
	 * @param uri The namespace to associate with <code>prefix</code>.
	 * @throws NullPointerException When <code>uri</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>prefix</code> or <code>uri</code> is an empty string.
	 * @throws IllegalStateException When writting is not in the correct state (eg. after the last element has been closed).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void declareNamespace(String prefix, String uri) throws XmlException {
	
		// check for correct state
		switch(writeState.value()) {
			// A namespace can be declared before the first start tag or between elements. It is
			// refused after the root element is closed.
			case WriteState.I_ATTRIBUTE:
			case WriteState.I_ELEMENT:
			case WriteState.I_CONTENT:
			case WriteState.I_DOCUMENT:
			case WriteState.I_INITIAL:
				break;
			default:
				throw new IllegalStateException("Writer not in correct state: " + writeState);
		}

		// A null prefix means the default namespace. An empty string is refused, so there is only
		// one way to express the default.
		if(prefix != null && prefix.length() == 0)
			throw new IllegalArgumentException("prefix is empty.");
		if(uri == null)
			throw new NullPointerException("uri == null");
		if(uri.length() == 0)
			throw new IllegalArgumentException("uri is empty.");
		
		try {
			// The binding takes effect on the next start tag the serializer writes. The
			// declaration is emitted there, not at the point of this call.
			serializer.setPrefix(prefix, uri);
		} catch (IOException e) {
			throw new XmlException(e);
		}
	}
	
	/**
	 * Writes the end of the document. All elements must have been closed and
	 * <code>startDocument()</code> must have been called before. Note that
	 * the underlaying stream will not be closed.
	 * 
	 * @throws IllegalStateException When elements are still open, <code>startDocument()</code>
	 * 	has not been called or no root element has been written.
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void endDocument() throws XmlException {
	
		// The depth check comes first, so an unclosed element is reported before a missing
		// startDocument().
		if(depth != 0)
			throw new IllegalStateException("Still elements to close; at depth " + depth);
		if(!calledStartDocument)
			throw new IllegalStateException("startDocument() not called.");
		
		// check for correct state
		switch(writeState.value()) {
			// Only a fully closed root element may end the document. A document with no root is
			// rejected explicitly.
			case WriteState.I_CLOSED_LAST_ELEMENT:
				// this is ok
				break;
			case WriteState.I_DOCUMENT:
				throw new IllegalStateException("No root element written.");
			default:
				throw new IllegalStateException("Not in a valid state: " + writeState);
		}
		
		try {
			serializer.endDocument();
		} catch (IOException e) {
			throw new XmlException(e);
		}
		
		// After END_DOCUMENT, no writing method accepts the state. Only close() does.
		writeState = WriteState.END_DOCUMENT;
	}
	
	/**
	 * Closes the current end element. This reduces the element depth. This is
	 * equivalent to calling <code>endElement(null, name)</code>.
	 * 
	 * @param name The name of the element to end.
	 * @throws IllegalStateException When the writer is not in a valid state (eg. after the start document and before element, or after the last element and before end document).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void endElement(String name) throws XmlException {
		endElement(null, name);
	}
	
	/**
	 * Closes the current end element. This reduces the element depth.
	 * 
	 * @param namespace The namespace URI of the element to close.
	 * @param name The name of the element to end.
	 * @throws IllegalStateException When the writer is not in a valid state (eg. after the start document and before element, or after the last element and before end document).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void endElement(String namespace, String name) throws XmlException {
	
		// check for correct state
		switch(writeState.value()) {
			// An end tag may close an element that has no content, directly after its start tag or
			// attributes.
			case WriteState.I_CONTENT:
			case WriteState.I_ELEMENT:
			case WriteState.I_ATTRIBUTE:
				break;
			default:
				throw new IllegalStateException("Not in a valid state: " + writeState);
		}

		try {
			// The namespace and name are passed through to the serializer, which matches them
			// against the element it has open.
			serializer.endTag(namespace, name);
			// Depth 1 means the root element is being closed. CLOSED_LAST_ELEMENT blocks any
			// further startElement(), so a document gets only one root.
			if(depth > 1)
				writeState = WriteState.CONTENT;
			else {
				if(depth < 1)
					throw new IllegalStateException("Invalid depth: " + depth);
					
				writeState = WriteState.CLOSED_LAST_ELEMENT;
			}
	
			// Depth is decremented only after the end tag was written. If the write fails, the
			// depth is left unchanged.
			--depth;
		} catch (IOException e) {
			throw new XmlException(e);
		}

	}
	
	/**
	 * Writes a node being pointed to by the specified reader. This method 
	 * should be called when the reader is on a <code>START_ELEMENT<code>, otherwise,
	 * an <code>IllegalStateException</code> is thrown. When this method finishes,
	 * the reader will be on the <code>END_ELEMENT</code> event of the node. So
	 * the next call of <code>next()<code> will move the reader to the next meaningful event.
	 * 
	 * @param reader The reader pointing to the node to copy to the current position.
	 * @throws IllegalStateException When the reader is not on an element.
	 * @throws IllegalStateException When the writer is not in a valid state (eg. after the last element and before end document).
	 */
	public void node(XmlReader reader) throws XmlException {
		// The copy must start at a start element so that it can pair with exactly one end element.
		if(reader.getEventType() != XmlEventType.START_ELEMENT)
			throw new IllegalStateException("Not on a start element.");
			
		// set namespace prefixes
		setNSPrefixes(reader);
			
		// write the current element
		String ns = reader.getNamespace();
		String nm = reader.getName();
		// The reader's prefix is passed through, so the copy keeps the source's prefixes.
		// Declarations were already bound by setNSPrefixes() before this call.
		this.startElement(reader.getPrefix(), ns, nm);
		attributes(reader);
		
		// start processing
		XmlEventType ev = reader.next();
		// Stopping at END_DOCUMENT prevents an endless loop on truncated input. The require() call
		// below then reports the mismatch.
		while(ev != XmlEventType.END_ELEMENT && ev != XmlEventType.END_DOCUMENT) {
			// The case values are the event codes for start element (3), text (5) and CDATA (6).
			// Any other event, such as a comment or processing instruction, is dropped from the
			// copy.
			switch(ev.ordinal()) {
				case 3: // start element
					// The recursive call leaves the reader on the child's END_ELEMENT. The next()
					// below then moves past it, so that end tag is not mistaken for this element's
					// end.
					node(reader);
					break;
				case 5: // text
					this.text(reader.getText());
					break;
				case 6: // CDATA section
					this.cdata(reader.getText());
					break;
				}
				
			// prepare for next
			ev = reader.next();
		}
		
		// sanity check
		reader.require(XmlEventType.END_ELEMENT, ns, nm);
		
		// end element
		endElement(ns, nm);
	}

	/**
	 * Sets the namespace prefixes of the current element of the reader.
	 * 
	 * @param reader The reader to pull the namesapce prefixes from.
	 * @throws XmlException When a I/O exception occurs.
	 */
	private void setNSPrefixes(XmlReader reader) throws XmlException {
		// find namespace prefixes
		int attrs = reader.getAttributeCount();
		// The namespace URI is put into the reader's name table so that the comparison below can
		// use identity. This works only if the reader returns namespace strings from that same
		// table.
		String nsUri = reader.getNameTable().add("http://www.w3.org/2000/xmlns/");
		try {
			for(int i = 0; i < attrs; i++) {
				if(nsUri == reader.getAttributeNamespace(i)) {
					String name = reader.getAttributeName(i);
					// An xmlns declaration without a local name binds the default namespace. That
					// is expressed to the serializer as an empty prefix.
					if(name == null)
						serializer.setPrefix("", reader.getAttributeValue(i));
					else
						serializer.setPrefix(name, reader.getAttributeValue(i));
				}
			}
		} catch (IOException e) {
			throw new XmlException(e);
		}
	}
	
	/**
	 * Writes the start of the document. Before calling this, no other
	 * document writting method may be called.
	 * 
	 * @throws IllegalStateException When you call this method on an invalid state (ie. anything was written before).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void startDocument() throws XmlException {
	
		// check for correct state
		switch(writeState.value()) {
			case WriteState.I_INITIAL:
				// this is ok
				break;
			default:
				throw new IllegalStateException("Not a valid state: " + writeState);
		}

		try {
			// The charset name goes into the XML declaration. The standalone flag is left out
			// because null is passed.
			serializer.startDocument(encoding.name(), null);
		} catch (IOException e) {
			throw new XmlException(e);
		}
		
		// endDocument() checks this flag. Without it, a document written without startDocument()
		// could never be ended.
		calledStartDocument = true;
		writeState = WriteState.DOCUMENT;
	}
	
	/**
	 * Writes the start of an element with the given local name. This method
	 * is equivalent to call <code>startElement(null, null, localName)</code>
	 * with a <code>null</code> <code>namespace</code>.
	 * 
	 * @param localName The local name of the element to start.
	 * @throws NullPointerException When <code>localName</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>localName</code> is an empty string.
	 * @throws IllegalStateException When writer is not in a valid state.
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void startElement(String localName) throws XmlException {
		// Passing no prefix and no namespace gives an element with no namespace.
		startElement(null, null, localName);
	}
	
	/**
	 * Writes the start of an element with the given local name. This method is
	 * equivalent to call <code>startElement(null, namespace, localName)</code>.
	 * <i><b>Note</b> if you specify the namespace but not
	 * the prefix, then the prefix
	 * may be set to whatever the serializer wishes.</i>
	 * 
	 * @param namespace The namespace of the element. The namespace _must_ have been previously declared (look at <code>declareNamespace()</code>) unless it is <code>null</code>.
	 * @param localName The local name of the element to write.
	 * @throws NullPointerException When <code>localName</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>localName</code> is an empty string.
	 * @throws IllegalArgumentException When <code>namespace</code> is not <code>null</code> and has not been declared previously.
	 * @throws IllegalStateException When writer is not in a valid state.
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void startElement(String namespace, String localName) throws XmlException {
		startElement(null, namespace, localName);
	}
	
	/**
	 * Writes the start of an element with the given local and optional namespace.
	 * If a prefix is given, it is bound to the namespace. Otherwise the namespace
	 * must have been declared earlier.
	 * 
	 * @param prefix The prefix to bind the namespace to. Can be <code>null</code> if the namespace has been declared earlier.
	 * @param namespace The namespace of the element.
	 * @param localName The local name of the element to write.
	 * @throws NullPointerException When <code>localName</code> is <code>null</code>.
	 * @throws IllegalArgumentException When <code>localName</code> is an empty string.
	 * @throws IllegalArgumentException When <code>prefix</code> is <code>null</code>, <code>namespace</code> is not <code>null</code> and has not been declared previously.
	 * @throws IllegalStateException When writer is not in a valid state.
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void startElement(String prefix, String namespace, String localName) throws XmlException {
		// The name checks come before the state check, so a bad argument is reported even when the
		// state is also wrong.
		if(localName == null)
			throw new NullPointerException("localName == null");
		if(localName.length() == 0)
			throw new IllegalArgumentException("localName is empty.");
	
		// check for correct state
		switch(writeState.value()) {
			case WriteState.I_CONTENT:
			case WriteState.I_DOCUMENT:
			case WriteState.I_ELEMENT:
			// INITIAL is allowed, so a document can be written without startDocument(). In that
			// case endDocument() will later refuse it.
			case WriteState.I_INITIAL:
			case WriteState.I_ATTRIBUTE:
				break;
			default:
				throw new IllegalStateException("Not a valid state: " + writeState);
		}

		try {
			// The given prefix is bound to the namespace for this element without checking for an
			// earlier declaration.
			if(prefix != null)
				serializer.setPrefix(prefix, namespace);
			else if(namespace != null) {
				// With no prefix, the namespace must already be bound. Otherwise the serializer
				// would make up a prefix of its own.
				String thisPrefix = serializer.getPrefix(namespace, false);
				if(thisPrefix == null)
					throw new IllegalArgumentException("Unknown namespace: " + namespace);
			}
			serializer.startTag(namespace, localName);
			// Depth is increased only after the start tag was written, so a failed write does not
			// count as an open element.
			++depth;
		} catch (IOException e) {
			throw new XmlException(e);
		}
		
		writeState = WriteState.ELEMENT;		
	}
			
	/**
	 * Writes a text node. That is, the specified <code>text</code> is written 
	 * into the document at the current position of the writer. This method is
	 * to be used for writting content of elements.
	 * 
	 * @param text The text to be written.
	 * @throws NullPointerException When <code>text</code> is <code>null</code>.
	 * @throws IllegalStateException When you call this method on an invalid state (eg. when no element is open).
	 * @throws XmlException When a I/O exception occurs.
	 */
	public void text(String text) throws XmlException {
		if(text == null)
			throw new NullPointerException("text == null");
		
		// check to make sure that text is correct
		switch(writeState.value()) {
			case WriteState.I_ATTRIBUTE:
			case WriteState.I_CONTENT:
			case WriteState.I_ELEMENT:
				break;
			default:
				throw new IllegalStateException("Writer not in correct state: " + writeState);
		}

		// write content out
		try {
			// Escaping of markup characters in the text is left to the serializer.
			serializer.text(text);
		} catch (IOException e) {
			throw new XmlException(e);
		}
		
		writeState = WriteState.CONTENT;
	}
	
	/**
	 * Gets the name of the encoding used by this writer.
	 * 
	 * @return The current encoding specified.
	 */
	public String getEncoding() {
		return encoding.name();
	}
	
	/**
	 * The state of the writer.
	 */
	private static final class WriteState extends com.torvevia.visualization.internal.util.Enum {
		
		/**
		 * Each state has an int for use in switch statements and a named instance that gives
		 * readable error messages.
		 */
		private WriteState(int val, String name) {
			super(val, name);
		}
		
		public static final int I_INITIAL = 0;
		public static final WriteState INITIAL = new WriteState(I_INITIAL, "INITIAL");
		
		public static final int I_DOCUMENT = 1;
		public static final WriteState DOCUMENT = new WriteState(I_DOCUMENT, "DOCUMENT");
		
		public static final int I_ELEMENT = 2;
		public static final WriteState ELEMENT = new WriteState(I_ELEMENT, "ELEMENT");
		
		public static final int I_ATTRIBUTE = 3;
		public static final WriteState ATTRIBUTE = new WriteState(I_ATTRIBUTE, "ATTRIBUTE");
		
		public static final int I_CONTENT = 4;
		public static final WriteState CONTENT = new WriteState(I_CONTENT, "CONTENT");
		
		public static final int I_CLOSED_LAST_ELEMENT = 5;
		public static final WriteState CLOSED_LAST_ELEMENT = new WriteState(I_CLOSED_LAST_ELEMENT, "CLOSED_LAST_ELEMENT");
		
		public static final int I_END_DOCUMENT = 6;
		public static final WriteState END_DOCUMENT = new WriteState(I_END_DOCUMENT, "END_DOCUMENT");
	
		public static final int I_CLOSED = 7;
		public static final WriteState CLOSED = new WriteState(I_CLOSED, "CLOSED");
		
		/**
		 * The cast is needed because the base Enum lookup returns its own type. The int value
		 * selects the constant.
		 */
		public static WriteState fromInt(int value) { return (WriteState) com.torvevia.visualization.internal.util.Enum.fromInt(WriteState.class, value); }
		public static List values() { return com.torvevia.visualization.internal.util.Enum.values(WriteState.class); }	
	}
}
