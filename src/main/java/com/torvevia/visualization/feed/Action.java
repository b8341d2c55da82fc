/*
 * Represents an action with an id and implements IXMLDelegator, offering a no-argument constructor
 * and one that takes an XMLAction and a SerializationHelper.
 */
package com.torvevia.visualization.feed;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.feed.generated.XMLAction;

/**
 * Create a handler for actions.
 */
public class Action implements IXMLDelegator {
    private String id;

	public Action() {
	}

	public Action(XMLAction action, SerializationHelper helper) {
	}

	public Object getXMLDelegate() {
		return null;
	}


}
