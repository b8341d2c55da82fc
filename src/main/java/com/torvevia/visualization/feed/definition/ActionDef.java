/*
 * Keeps no state: the constructor reads nothing from its XML argument, and getXMLDelegate returns
 * a new, empty XMLActionDef on each call.
 */
package com.torvevia.visualization.feed.definition;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.feed.definition.generated.XMLActionDef;

public class ActionDef implements IXMLDelegator {

    public ActionDef(XMLActionDef xmlDelegate, SerializationHelper sh) {}
    
    public Object getXMLDelegate(){
        return new XMLActionDef();
    }
    
    
}
