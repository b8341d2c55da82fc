/*
 * Pairs a data container with client info in a holder whose fields never change after
 * construction, and derives both equality and hashing from those two fields together.
 */
package com.torvevia.visualization.dataexchange;

import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.definition.DataContainer;

abstract class BaseContext<E extends DataContainer> {
	
	private final E dc_;
	private final ClientInfoHolder clientInfo_;

	/**
	 * Constructor
	 * @param dc
	 * @param clientInfo
	 */
	BaseContext(E dc, ClientInfoHolder clientInfo) {
		dc_ = dc;
		clientInfo_ = clientInfo;
	}
	
	public ClientInfoHolder getClientInfo() {
		return clientInfo_;
	}
		
	E getDataContainer() {
		return dc_;
	}

	@Override
	public int hashCode() {
		// Seed 23 is folded with the container first, then the client info, the same two fields
		// equals compares.
		int result = 23;
		result = HashCodeHelper.hash(result, dc_);
		result = HashCodeHelper.hash(result, clientInfo_);
		return result;
	}

	@Override
	public boolean equals(final Object oThat) {
		if (this == oThat) {
			return true;
		}
		if(!(oThat instanceof BaseContext<?>)) {
			return false;
		}
		final BaseContext<?> context = (BaseContext<?>) oThat;
		
		// check Data Container
		if (dc_ == null) {
			if (context.dc_ != null) {
				return false;
			}
		} else if(!dc_.equals(context.dc_) ) {
			return false;
		}
		
		// check ClientInfo
		if (clientInfo_ == null && context.clientInfo_ == null) {
			return true;
		}
		if(clientInfo_ != null) {
			return clientInfo_.equals(context.clientInfo_);
		}
		return false;
	}
}
