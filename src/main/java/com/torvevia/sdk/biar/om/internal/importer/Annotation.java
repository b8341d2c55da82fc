/*
 * Wraps one parsed import object with the per-import state attached to it: an old files bag,
 * per-file permutations and security info. Custom serialization writes the transient files bag as
 * a packed string after the default fields. Reading restores the same order and rebuilds the bag
 * only when a non-null string was written. The security info is transient and is not restored.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.sdk.biar.internal.ImportObject;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.WireOb3Packer;
import com.dranetor.enterprise.ocaframework.WireOb3Unpacker;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class Annotation implements Serializable {

	public ImportObject m_parsed;
	// This bag is not serializable but for the objects in it.
	// Please adjust readObject() and writeObject() in the event of an extension.
	public transient SDKPropertyBag m_oldFilesBag;
	public CaseInsensHashMap<String, int[]> m_filesPermutations;
	public transient PropertyBag m_securityInfo;

	public Annotation(ImportObject parsed) {
		m_parsed = parsed;
	}

	/**
	 * Must read in the same order writeObject wrote: default fields first, then one object that is
	 * either the packed bag string or null.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		String propBagTxt = (String)in.readObject();
		if (propBagTxt != null) {
			m_oldFilesBag = new SDKPropertyBag();
			WireOb3Unpacker unpacker = new WireOb3Unpacker();
			unpacker.initialize(propBagTxt);
			m_oldFilesBag.unpack(unpacker);
		}
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		if (m_oldFilesBag != null) {
			out.writeObject(new WireOb3Packer().pack(m_oldFilesBag, 0, 0, true));
		} else {
			// Writing null keeps the stream shape fixed, so readObject can always read one object
			// after the default fields.
			out.writeObject(null);
		}
	}

	private static final long serialVersionUID = 1L;
}
