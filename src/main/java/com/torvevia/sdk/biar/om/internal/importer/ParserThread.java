/*
 * Runs the archive parser on its own thread and turns the parser's push callbacks into chunks the
 * consumer pulls. Each parsed object is enqueued into an inner PullProcess. Once finish has been
 * requested the enqueue fails, and the callback aborts parsing with a SAXException caused by
 * ThreadDeath, which runSafely recognises and drops. On every path, done publishes the last
 * partial chunk and makes the filled queue non-blocking.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ArchiveParser;
import com.torvevia.sdk.biar.internal.IParserCallback;
import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.om.internal.concurrent.AbstractThread;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;

import java.io.Reader;

import org.xml.sax.SAXException;

/**
 * Parser muxes onParsed and getNextChunk which must be implemented by
 * a separate thread.
 */
class ParserThread extends AbstractThread
                   implements IPullProcess, IParserCallback {

	// Read-only.
	private final Reader m_reader;
	private final ArchiveParser m_parser;
	private final ImportOptions m_options;

	// Immutable sink.
	private final PullProcess m_impl; 

	public ParserThread(IThrowableSink sink, Reader reader, ArchiveParser parser, ImportOptions options) {
		super("Business Objects - OM parser",sink);
		m_reader = reader;
		m_parser = parser;
		m_options = options;
		m_impl = new PullProcess();
	}


	// IProcess
	//

	public void finish() {
		m_impl.finish();
	}


	// IParserCallback
	//

	public void onParsed(ImportObject parsed) throws SAXException {
		if (!m_impl.enqueue0(parsed)) {
			// ThreadDeath as the cause marks this as a requested stop rather than a parse error.
			throw (SAXException)new SAXException("Parsing interrupted.").initCause(new ThreadDeath());
		}
	}


	// IPullProcess
	//

	public AnnotationChunk getNextChunk(AnnotationChunk in) {
		return m_impl.getNextChunk(in);
	}

	
	// Misc
	//

	public void runSafely() {
		try {
			m_parser.addCallback(this);
			m_parser.parse(m_reader, m_options);
			m_parser.removeCallback(this);
		}
		catch (XSDException xsde) {
			Throwable cause = xsde.getCause();
			// An abort raised by onParsed arrives as the cause of the XSDException; it is dropped
			// here instead of being posted to the sink.
			if (cause instanceof SAXException && cause.getCause() instanceof ThreadDeath) {
				return;
			}
			postThrowable(xsde);
		}
		finally {
			m_impl.done();
		}
	}
}
