package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ImportObject;

/**
 * A {@link PullProcess} fed from outside through {@link #enqueue(ImportObject)}.
 * 
 * Calls to {@link #finish()} and {@link #enqueue(ImportObject)} are serialized.
 */
public class ImportQueue extends PullProcess {

	public synchronized void enqueue(ImportObject obj) throws XSDException {
		if (!enqueue0(obj)) {
			// enqueue0 returns false once finish has been called, so that case surfaces as a
			// terminated export.
			throw new XSDException.ExportTerminatedException();
		}
	}
	
	@Override
	public synchronized void finish() {
		super.finish();
		// Marking the queue done releases the current chunk and stops the consumer from blocking.
		done();
	}
	
	@Override
	public synchronized void done() {
		super.done();
	}
}
