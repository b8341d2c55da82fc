package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.om.internal.concurrent.IProcess;

import java.util.concurrent.ConcurrentLinkedQueue;

class EventPump extends Thread implements IProcess {

	private IImportCallback m_cb;
	// @ThreadSafe
	private ConcurrentLinkedQueue<Float> m_queue;
	private volatile boolean m_finish; 

	public EventPump(IImportCallback cb) {
		super("Business Objects - OM event pump");
		m_cb = cb;
		m_queue = new ConcurrentLinkedQueue<Float>();
	}

	public void fireOnProgressUpdate(float fractionCompleted) {
		// Once the pump thread has ended, events are dropped so the queue cannot grow without
		// anyone draining it.
		if(isAlive()) {
			m_queue.add(Float.valueOf(fractionCompleted));
		}
	}

	public void run() {
		float lastSent = 0;
		boolean lastShot = false;
		
		while (!lastShot) {
			// Poll for new events every 200 ms.
			sleep();
			
			// The flag is read after the sleep, so the loop still drains the queue one last time
			// before it exits.
			if (m_finish) {
				lastShot = true;
			}

			// Remove all events from the queue.
			// => Unbounded polling.
			float largest = 0;
			Float event;
			while ((event = m_queue.poll()) != null) {
				float f = event.floatValue(); // explicit cheap unboxing
				if (f > largest) {
					largest = f;
				}
			}

			// Initialization, re-ordering of events and handling no progress:
			// => fire if larger than already sent.
			if (largest > lastSent) {
				m_cb.onProgressUpdate(largest);
				lastSent = largest;
			}
		}
	}
	
	public void finish() {
		m_finish = true;
		// Interrupting cuts the current 200 ms sleep short, so the final pass runs at once.
		interrupt();
	}


	private void sleep() {
		try {
			Thread.sleep(200);
		}
		catch(InterruptedException e) {}
	}
}
