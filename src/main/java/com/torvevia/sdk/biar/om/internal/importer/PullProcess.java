package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.om.internal.concurrent.BlockingQueue;

/**
 * Hands parsed objects from a producer to a single consumer in
 * chunks drawn from a small pool.
 */
public class PullProcess implements IPullProcess {

	/**
	 * With two chunks, the producer can fill one while the consumer works on the other.
	 */
	private static final int CHUNK_POOL_SIZE = 2;

	private final BlockingQueue m_freeChunks   = new BlockingQueue();
	private final BlockingQueue m_filledChunks = new BlockingQueue();
	private AnnotationChunk m_current;

	private volatile boolean m_finish;

	public PullProcess() {
		for (int i=0; i<CHUNK_POOL_SIZE; i++) {
			m_freeChunks.add(new AnnotationChunk(ImportParameters.CHUNK_CAPACITY));
		}
		// The first chunk is taken at once, so enqueue0 always has a chunk to fill.
		m_current = (AnnotationChunk)m_freeChunks.poll();
	}


	// IPullProcess
	//

	// Lock-free: only one consumer is allowed, to
	// avoid having to synchronize this method.
	public AnnotationChunk getNextChunk(AnnotationChunk in) {
		in.clear();
		// This can block until a chunk is filled or done makes the queue non-blocking. null then
		// means there is nothing left.
		AnnotationChunk out = (AnnotationChunk)m_filledChunks.poll();
		if (out == null) {
			return in; // Done
		}
		// The consumer's chunk goes back to the pool for the producer to reuse.
		m_freeChunks.add(in);
		return out;
	}


	// IProcess
	//

	public void finish() {
		m_finish = true;
		// Unblocks a producer waiting for a free chunk, so it can see the flag.
		m_freeChunks.setBlocking(false);
	}

	public void join() throws InterruptedException {
		// Nothing to wait for.
	}

	public void start() {
		// No need for a start: applications construct and loop on the return value.
	}

	protected boolean enqueue0(ImportObject obj) {
		// A full chunk is handed over, and then the producer waits for a free one. This throttles
		// the producer to the consumer's pace.
		if (m_current.size() == m_current.getCapacity()) {
			m_filledChunks.add(m_current);
			m_current = (AnnotationChunk)m_freeChunks.poll();
		}
		// This is checked after the hand-off, so a producer released by finish stops here.
		if (m_finish) {
			return false;
		}
		m_current.add(new Annotation(obj));
		return true;
	}

	protected void done() {
		// Hands over the last, possibly partly filled chunk. The non-blocking state that follows
		// is what ends the consumer's loop.
		m_filledChunks.add(m_current);
		m_filledChunks.setBlocking(false);
	}
}
