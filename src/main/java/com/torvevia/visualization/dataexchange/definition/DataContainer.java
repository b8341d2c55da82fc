package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainer;
import com.torvevia.visualization.formatting.FormatHelper;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatPattern;
import com.torvevia.visualization.graphic.VisuFormat;

/**
 * Abstract class for shared implementation between the different containers.
 * Contain the id, the client information and the format.
 * 
 * 
 */
public abstract class DataContainer implements IXMLDelegator {
	private final String id_;

	private final ClientInfoHolder clientInfo_;

	private final IFormatPattern formatPattern_;

	/**
	 * Stands for data the graphic shows while none is fed.
	 */
	private boolean fake_ = false;

	/**
	 * Precondition: pFormat can be null, it is then stored as FormatHelper.UNDEFINED_FORMAT.
	 */
	DataContainer(String id, ClientInfoHolder clientInfo, IFormatPattern pFormat) {
		id_ = id;
		clientInfo_ = clientInfo;
		formatPattern_ = (pFormat == null) ? FormatHelper.UNDEFINED_FORMAT : pFormat;
	}

	/**
	 * Builds this container from its XML form; the caller registers it under its id.
	 */
	DataContainer(XMLDataContainer xmlDataContainer, IFormatFactory formatFactory) {
		id_ = xmlDataContainer.m_a_Id;
		IFormatPattern pattern = (xmlDataContainer.m_a_format == null) ? null
				: formatFactory.getFormatPatternFromSerializedForm(xmlDataContainer.m_a_format);
		formatPattern_ = (pattern == null) ? FormatHelper.UNDEFINED_FORMAT : pattern;
		clientInfo_ = new ClientInfoHolder(xmlDataContainer.m_clientInfoHolder);
	}

	public String getId() {
		return id_;
	}

	public String getUid() {
		return id_;
	}

	public IFormatPattern getFormat() {
		return formatPattern_;
	}

	public VisuFormat.Type getFormatType() {
		return VisuFormat.Type.typeOf(formatPattern_);
	}

	public ClientInfoHolder getClientInfo() {
		return clientInfo_;
	}

	/**
	 * @deprecated use {@link #getClientInfo()}
	 */
	@Deprecated
	public com.torvevia.visualization.dataexchange.definition.ClientInfoHolder getClientInfoHolder() {
		return com.torvevia.visualization.dataexchange.definition.ClientInfoHolder.convert(clientInfo_);
	}

	public boolean isFake() {
		return fake_;
	}

	public void setFake(boolean fake) {
		fake_ = fake;
	}

	final void toXMLDelegate(XMLDataContainer xmlDataContainer) {
		xmlDataContainer.m_a_Id = id_;
		xmlDataContainer.m_a_format = formatPattern_.getSerializedForm();
		xmlDataContainer.m_clientInfoHolder = (clientInfo_ == null) ? null : clientInfo_.getXMLDelegate();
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
		// XML attribute:Id, format.
		// reference to the clientinfoholder.
		// Formats are compared by their serialized form.
		return (formatPattern_ == null ? ref.formatPattern_ == null : ref.formatPattern_ != null
				&& formatPattern_.getSerializedForm().equals(ref.formatPattern_.getSerializedForm()))
				&& (clientInfo_ == null ? ref.clientInfo_ == null : clientInfo_.equals(ref.clientInfo_))
				&& (id_ == null ? ref.id_ == null : id_.equals(ref.id_));
	}

	/**
	 * @see java.lang.Object#hashCode
	 */
	public int hashCode() {
		// Rep Invariant:
		// use the id for this algorithm
		final int result = HashCodeHelper.hash(23, id_);
		return result;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("DataContainer[");
		sb.append("id = ").append(id_);
		sb.append(", format = ").append(formatPattern_);
		sb.append(", clientInfo = ").append(clientInfo_);
		sb.append("]");

		return sb.toString();
	}
}
