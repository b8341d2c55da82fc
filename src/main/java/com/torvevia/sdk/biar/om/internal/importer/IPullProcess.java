package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.om.internal.concurrent.IProcess;

/**
 * {@link AnnotationChunk}s are returned round-robin, like so:
 *
 * <pre>
 *    AnnotationChunk a = new AnnotationChunk();
 *   
 *    while (true) {
 *    	a = p.getNextChunk(a);
 *    		
 *   		if (a.size() == 0)
 *    			break;
 *
 *    	// use 'a'
 *    	...
 *        
 *    	a.clear();
 *    }
 * </pre>
 * 
 * Lock-free, so long as
 *  <ul>
 *    <li> only one consumer calls {@link #getNextChunk(AnnotationChunk)};
 *    <li> only a single producer calls {@link #finish()}.
 *  </ul>
 */
public interface IPullProcess extends IProcess {

	/**
	 * Returns an empty chunk when done.
	 * 
	 * @param in chunk handed back by the consumer; it is cleared.
	 * @return a filled chunk, or the cleared {@code in} when done.
	 */
	AnnotationChunk getNextChunk(AnnotationChunk in);
}
