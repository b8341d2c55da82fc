/*
 * Finishes imported objects by running file post-processing on each stored record, using the old
 * files bag and permutations from its annotation, and then dropping the annotation. One method
 * handles a single record and returns its object. The other walks a list of ids in batches,
 * reading each batch from the object store and writing it back.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.Importer;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;
import com.dranetor.sdk.occa.infostore.IInfoObject;

import java.util.Iterator;
import java.util.List;

/**
 * Finalizes objects.
 */
public class FileImporter extends Importer {

	public FileImporter(IBinaryDataSource src) {
		super();
		setSource(src);
	}

	public IInfoObject importFiles(ObjectRecord record) throws BIARException {
		IInfoObject obj = record.getObject();
		Annotation a = (Annotation)record.getAnnotation();
		try {
			postProcessFiles(obj, a.m_oldFilesBag, a.m_filesPermutations);
		} catch (XSDException xsde) {
			throw BIARException.adapt(xsde);
		} 
		
		// The annotation is cleared once its files are processed, but this method does not write
		// the record back to the store.
		record.setAnnotation(null);

		return obj;
	}

	public void importFiles(IAnnotatedObjectStore odb, final List ids) throws BIARException {
		for (int start=0; start<ids.size();) {
			
			// The second argument both ends the sublist and advances start; with capacity 25 and
			// 60 ids, the batches are 0-25, 25-50 and 50-60.
			List subList = ids.subList(start, start=Math.min(start+ImportParameters.CHUNK_CAPACITY,ids.size()));
			
			final List records = odb.readAllIds(subList.iterator(), true);
			for (Iterator itr = records.iterator(); itr.hasNext();) {
				ObjectRecord record = (ObjectRecord) itr.next();
				
				IInfoObject obj = record.getObject();
				Annotation a = (Annotation)record.getAnnotation();
				try {
					postProcessFiles(obj, a.m_oldFilesBag, a.m_filesPermutations);
				} catch (XSDException xsde) {
					throw BIARException.adapt(xsde);
				} 
				record.setObject(obj);
				record.setAnnotation(null);
			}
			// Each batch is written back before the next one is read.
			odb.updateAll(records.iterator());
		}

	}
}
