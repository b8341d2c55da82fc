/*
 * Turns a KeyObject into a CVOMid in two steps: the key's IdentObj picks the base id, then
 * AttrIDInfo appends the key's attribute. Keys with a series but no group or object return the
 * shared ignore marker without any attribute.
 */
package com.torvevia.visualization.pfjgraphics.settings;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.KeyObject;

public class IDMapper {
	
	public static CVOMid GetID(KeyObject key) {
		// process key into id
		// append attribute
		// return result
		CVOMid id = ProcessIdentObj(key.getIdentObj());
		if((id != null) && (id != CVOMid.IgnoreCVOMID)) {
			AttrIDInfo.appendAttr(key.getAttr(),id);
		}
		return id;
	}
	
	static CVOMid ProcessIdentObj(IdentObj identObj) {	
		
		if(!identObj.isSERIES_NA() && identObj.isGROUP_NA() && identObj.isOBJECT_NA()) {
			// ignore this key
			return CVOMid.IgnoreCVOMID;
		}
		
        CVOMid id;

		// Global keys and keys without an object get a new "root/global" id.
		if(identObj.equals(IdentObj.GLOBAL) || identObj.isOBJECT_NA()) {

            id = new CVOMid("", "root/global");
        } else {
            id = ObjectIDInfo.Get(identObj.getObjectID());
        }

		return id;
	}
}
