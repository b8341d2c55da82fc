/*
 * Holds three strings (a uid, a formula and a reserved value) and copies them one-for-one to and
 * from an XMLClientInfoHolder. Equality and the hash code are built from all three fields, and any
 * of them may be null.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.ClientInfoAdapter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLClientInfoHolder;

/**
 * Encapsulate client specific information: a uid, a formula and a reserved
 * text field.
 * 
 */
public class ClientInfoHolder implements IXMLDelegator {

	private String uid_;

	private String formula_;

	private String reserved_;

	public ClientInfoHolder(String uid, String formula, String reserved) {
		uid_ = uid;
		formula_ = formula;
		reserved_ = reserved;
	}

	/**
	 * Copies the UID, formula and reserved attributes as they are. The helper argument is not
	 * read. A holder written by getXMLDelegate and read back here therefore compares equal to the
	 * source.
	 */
	ClientInfoHolder(XMLClientInfoHolder xmlClientInfoHolder, SerializationHelper helper) {
		uid_ = xmlClientInfoHolder.m_a_UID;
		formula_ = xmlClientInfoHolder.m_a_formula;
		reserved_ = xmlClientInfoHolder.m_a_reserved;
	}

	/**
	 * Each field goes into a fresh XML object every call, and a null field is written as null.
	 */
	public Object getXMLDelegate() {
		XMLClientInfoHolder xmlClientInfoHolder = new XMLClientInfoHolder();
		xmlClientInfoHolder.m_a_UID = uid_;
		xmlClientInfoHolder.m_a_formula = formula_;
		xmlClientInfoHolder.m_a_reserved = reserved_;
		return xmlClientInfoHolder;
	}

	// <! -------------------------------------------------------------- ! >
	// <! ----------------------------------------------- ACCESSOR METHODS ! >
	// <! -------------------------------------------------------------- ! >
	//

	public String getFormula() {
		return formula_;
	}

	public String getReserved() {
		return reserved_;
	}

	public String getUid() {
		return uid_;
	}

	//
	// <! ----------------------------------------------------------------- ! >
	// <! ------------------------------------------------------------ EQUALS ! >
	// <! ----------------------------------------------------------------- ! >
	//
	/**
	 * Tests if two objects are equal
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof ClientInfoHolder)) {
			return false;
		}
		// tests each XML attribute for equality
		ClientInfoHolder clientInfoHolder = (ClientInfoHolder) obj;
		// Each field uses the same null rule: two nulls match, while null against a value does
		// not. Example: uid null on both sides, formula "a" on both, and reserved null against "x"
		// gives false.
		return (uid_ == null ? clientInfoHolder.uid_ == null : uid_.equals(clientInfoHolder.uid_))
				&& (formula_ == null ? clientInfoHolder.formula_ == null : formula_.equals(clientInfoHolder.formula_))
				&& (reserved_ == null ? clientInfoHolder.reserved_ == null : reserved_.equals(clientInfoHolder.reserved_));
	}

	/**
	 * @see java.lang.Object#hashCode
	 */
	public int hashCode() {
		// Combines uid, formula and reserved
		int result = HashCodeHelper.hash(23, uid_);
		// Chains from seed 23 through the same three fields that equals compares, always in the
		// same order. Holders that are equal therefore feed identical inputs to the hash.
		result = HashCodeHelper.hash(result, formula_);
		result = HashCodeHelper.hash(result, reserved_);
		return result;
	}

	/**
	 * A new ClientInfoAdapter is created on each call, built without any field of this holder.
	 */
	ClientInfoAdapter getAdapter() {
		return new ClientInfoAdapter();
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("ClientInfoHolder[");
		sb.append("UID = ").append(uid_);
		sb.append(", formula = ").append(formula_);
		sb.append(", reserved = ").append(reserved_);
		sb.append("]");

		return sb.toString();
	}

}
