package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainer;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatPattern;

/**
 * Abstract class for shared implementation between the different containers.
 * Contain the title and the format actually.
 * 
 * 
 */
public abstract class DataContainer implements IXMLDelegator {
	/**
	 * Client info holder with empty uid, formula and reserved fields
	 */
	public static final ClientInfoHolder UNDEFINED_CLIENTINFOHOLDER = new ClientInfoHolder("", "", "");

	private String title_;

	private ClientInfoHolder clientInfoHolder_;

	private IFormatPattern formatPattern_;

	/**
	 * Each new container gets a fresh serial uid; reading from XML later replaces it with the
	 * stored one.
	 */
	private String serialId_ = SerializationHelper.getSerialUid();

	public String getUid() {
		return serialId_;
	}

	public IFormatPattern getFormat() {
		return formatPattern_;
	}

	public String getTitle() {
		return title_;
	}

	public ClientInfoHolder getClientInfoHolder() {
		return clientInfoHolder_;
	}

	void setClientInfoHolder(ClientInfoHolder clientInfoHolder) {
		this.clientInfoHolder_ = clientInfoHolder;
	}

	/**
	 * Precondition: pFormat can be null
	 * 
	 * @param pFormat
	 *            the picture format
	 */
	void setFormat(IFormatPattern pFormat) {
		if (pFormat == null) {
			// A null format is stored as FormatHelper.UNDEFINED_FORMAT, so formatPattern_ is
			// non-null once this is called.
			formatPattern_ = FormatHelper.UNDEFINED_FORMAT;
		} else {
			formatPattern_ = pFormat;
		}
	}

	public void setTitle(String title) {
		this.title_ = title;
	}

	/**
	 * Utility method filling this container from its XML form.
	 */
	final void fromXMLDelegate(XMLDataContainer xmlDataContainer, SerializationHelper helper) {
		// id resolver registration
		serialId_ = xmlDataContainer.m_a_Id.id;
		// Registration has to happen before containers that refer to this uid are read, since they
		// resolve it through the helper.
		helper.registerObjectWithUid(this, serialId_);
		formatPattern_ = helper.getFormatFactory().getFormatPatternFromSerializedForm(xmlDataContainer.m_a_format);
		clientInfoHolder_ = new ClientInfoHolder(xmlDataContainer.m_clientInfoHolder, helper);
		title_ = xmlDataContainer.m_a_title;
	}

	final void toXMLDelegate(XMLDataContainer xmlDataContainer) {
		xmlDataContainer.m_a_Id.id = serialId_;
		// Throws NullPointerException if no format or client info holder was ever set.
		xmlDataContainer.m_a_format = formatPattern_.getSerializedForm();
		xmlDataContainer.m_clientInfoHolder = (XMLClientInfoHolder) clientInfoHolder_.getXMLDelegate();
		xmlDataContainer.m_a_title = title_;
	}

	/**
	 * @see java.lang.Object#equals
	 */
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (false == obj instanceof DataContainer) {
			return false;
		}
		DataContainer ref = (DataContainer) obj;

		// Rep invariant:
		// XML attribute:title, format.
		// reference to the clientinfoholder.
		// Formats are compared by their serialized form.
		return (formatPattern_ == null ? ref.formatPattern_ == null : ref.formatPattern_ != null
				&& formatPattern_.getSerializedForm().equals(ref.formatPattern_.getSerializedForm()))
				&& (clientInfoHolder_ == null ? ref.clientInfoHolder_ == null : clientInfoHolder_.equals(ref.clientInfoHolder_))
				&& (title_ == null ? ref.title_ == null : title_.equals(ref.title_));
	}

	/**
	 * @see java.lang.Object#hashCode
	 */
	public int hashCode() {
		// Rep Invariant:
		// use serialUId for this algorithm
		final int result = HashCodeHelper.hash(23, serialId_);
		return result;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataContainer[");
		sb.append("title = ").append(title_);
		sb.append(", serialId = ").append(serialId_);
		sb.append(", format = ").append(formatPattern_);
		sb.append(", clientInfoHolder = ").append(clientInfoHolder_);
		sb.append("]");

		return sb.toString();
	}
}
