/*
 * A chunk of Annotation entries whose size is set at construction.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.om.internal.Chunk;

class AnnotationChunk extends Chunk<Annotation> {

	public AnnotationChunk(int capacity) {
		super(capacity);
	}
}
