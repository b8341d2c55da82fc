/*
 * Imports from an archive source by parsing its XML entry on a separate parser thread, which hands
 * out chunks of parsed objects. When an event pump is given, a counting stream wraps the entry's
 * input, and each parsed object reports progress from the bytes read so far. Checked exceptions
 * from schema setup, from the session or from the encoding become BIARException subtypes.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ArchiveParser;
import com.torvevia.sdk.biar.internal.IParserCallback;
import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.XSDManager;
import com.torvevia.sdk.biar.internal.io.CountingInputStream;
import com.torvevia.sdk.biar.internal.io.IArchiveSource;
import com.torvevia.sdk.biar.internal.io.IStreamingEntry;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class ArchiveImporter extends OMImporter {

	public ArchiveImporter(IEnterpriseSession enSession) throws BIARException {
		super(enSession);
	}

	public void init(IArchiveSource src, IAnnotatedObjectStore odb, IImportOptions opts) throws BIARException {
		super.init(src, odb, opts);
	}
	
	@Override
	protected IPullProcess getPullProc(final ImportOptions opts, EventPump eventPump, IThrowableSink throwableSink) throws BIARException {
		try {
			final IStreamingEntry xmlEntry = ((IArchiveSource)getSource()).getXMLEntry();
			InputStream in = xmlEntry.getInputStream();
			
			final ArchiveParser parser;
			
			// The schema manager gets the session's InfoStore service and, from the importer
			// options, whether missing plugins are allowed.
			parser = new ArchiveParser(new XSDManager(getSession(), (IInfoStore)getSession().getService("InfoStore"),
																	   m_options.isAllowMissingPlugins()));
			
			if(eventPump != null){
				// The counter must wrap the stream before the reader is built below, so the reader
				// consumes through it and the position follows the bytes parsed.
				final CountingInputStream counter = new CountingInputStream(in);
				in = counter;

				parser.addCallback(new IParserCallback() {

					private long m_entrySize = xmlEntry.getSize();

					public void onParsed(ImportObject obj) {
						// Progress is bytes read over entry size, halved, so parsing fills only
						// the lower half of the progress scale; for example, 500 of 1000 bytes
						// reports 0.25.
						eventPump.fireOnProgressUpdate((float)counter.getCurrentPos() / m_entrySize / (float)2);
					} 
				});
			}

			// The entry is decoded as UTF-8, and the thread is returned without being started
			// here.
			return new ParserThread(throwableSink, new InputStreamReader(in, "UTF-8"), parser, opts);
		} catch (XSDException xsde) {
			throw BIARException.adapt(xsde);
		} catch (SDKException sdke) {
			throw new BIARException.SDKException(sdke);
		} catch (UnsupportedEncodingException usee) {
			throw new BIARException.IOException(usee);
		}
	}
}
