/*
 * An importer whose objects come from an externally fed ImportQueue rather than from a parser,
 * with binaries read from the given binary data source. init must be called before getPullProc,
 * because the queue is stored only there. The options, event pump and sink passed to getPullProc
 * are ignored.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.dranetor.sdk.framework.IEnterpriseSession;

public class L2LImporter extends OMImporter {

	private ImportQueue m_queue;

	public L2LImporter(IEnterpriseSession enSession) throws BIARException {
		super(enSession);
	}
	
	public void init(ImportQueue queue, IBinaryDataSource binSrc, IAnnotatedObjectStore odb, IImportOptions opts) throws BIARException {
		super.init(binSrc, odb, opts);
		m_queue = queue;
	}
	
	
	@Override
	protected IPullProcess getPullProc(ImportOptions opts, EventPump eventPump, IThrowableSink sink) throws BIARException {
		return m_queue;
	}
}
