package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VisuIcon defines a graphic object used to render an image in charts. 
 * 
 */
public final class VisuIcon extends VisuObject {

	/**
	 * The string form holds two or three values: texture, alignment and optional client
	 * properties.
	 */
	private static final int[] PARAMSIZE = new int[] { 2,3 };

	private final VisuTexture texture_;
	private final ClientInfoHolder clientInfo_;
	private final VisuAlignment alignment_;

	/**
	 * Constructor
	 * @param proxy VisuObjectProxy defines the image to render.
	 */
	public VisuIcon(VisuObjectProxy proxy) {
		this(proxy, null);
	}

	/**
	 * Constructor
	 * @param proxy VisuObjectProxy defines the image to render.
	 * @param clientInfo the information required to rebuild the VisuObjectProxy on client side.
	 */
	public VisuIcon(VisuObjectProxy proxy, ClientInfoHolder clientInfo) {
		super (VisuObjectType.ICON);

		texture_ = new VisuTexture(proxy, VisuTextureType.TILE);
		clientInfo_ = clientInfo;
		// Icons built from a proxy always tile the texture and align left.
		alignment_ = VisuAlignment.LEFT;
	}
	
	/**
	 * Build an instance of VisuIcon from its string representation.
	 * @param xmlValue <code>String</code> The string representation of the VisuIcon object.
	 */
	public VisuIcon(String xmlValue) {
		super (VisuObjectType.ICON);

		String[] values = VisuObject.stringToArray(xmlValue, true);

		checkParams(values, PARAMSIZE);

		texture_ = new VisuTexture(values[0]);
		alignment_ = VisuAlignment.fromString(values[1]);
		ClientInfoHolder clientInfo = null;
		if (values.length == 3) {
        	// Each property is a bracketed "[key;value]" pair; a pair with fewer than two parts
        	// throws an index error.
        	String[] actionPropList = VisuObject.stringToArray(values[2]);
        	Map<String, String> properties = new HashMap<String, String>(actionPropList.length);
	        for (int i = 0; i < actionPropList.length; i++) {
	        	String[] args = VisuObject.stringToArray(actionPropList[i], true);
	        	// A repeated key keeps its last value.
	        	properties.put(args[0], args[1]);
	        }
	        
			clientInfo = new ClientInfoHolder(properties);				
		}
		
		clientInfo_ = clientInfo;
	}

	/**
	 * Returns the string representation of the VisuIcon object
	 * @return <code>String</code> A string describing the content of the VisuIcon object.
	 */
	@Override
	public String toString() {
		StringBuilder objStringBuilder = new StringBuilder();
		objStringBuilder.append("texture:" + texture_);
		objStringBuilder.append(" alignment:" + alignment_);

		if (clientInfo_ != null) {
			for (Map.Entry<String , String> e : clientInfo_.getProperties().entrySet()) {
				objStringBuilder.append(" key: " + e.getKey() + " property:" + e.getValue());
			}
		}

		return objStringBuilder.toString();
	}

	/**
	 * Returns the texture(image) of this VisuIcon.
	 * @return the image as a VisuTexture object.
	 */
	public VisuTexture getTexture() {
		return texture_;
	}
	
	/**
	 * Returns the information required to rebuild the VisuObjectProxy on client side.
	 * @return the ClientInfoHolder object.
	 */
	
	public ClientInfoHolder getClientInfo()  {
		return clientInfo_;
	}
	
	/**
	 * Returns the alignment of this <code>VisuIcon</code>.
	 * @return <code>VisuAlignment</code> The alignment of this <code>VisuIcon</code>.
	 */
	public VisuAlignment getAlignment() {
		return alignment_;
	}	

	/**
	 * Returns the string representation of this <code>VisuIcon</code> object.
	 * @return <code>String</code> string representation of this <code>VisuIcon</code>.
	 */
	@Override
	public String getXmlValue() {
		StringBuilder xmlValue = new StringBuilder();
		// A null texture drops the first field, which the string constructor would then read as
		// the texture; the constructors shown here always set it.
		if(texture_ != null) {		
			xmlValue.append("[");
			xmlValue.append(texture_.getXmlValue());
			xmlValue.append("]");
			xmlValue.append(";");
		}		
		// The alignment is written as its value and read back by fromString in the string
		// constructor.
		xmlValue.append(String.valueOf(alignment_.value()));

		// The properties are written as a third value only when present, matching the
		// two-or-three-value parse.
		if (clientInfo_ != null) {
			xmlValue.append(";");
			xmlValue.append("[");
			boolean isFirst = true;
			for (Map.Entry<String , String> e : clientInfo_.getProperties().entrySet()) {
				if (isFirst)
					isFirst = false;
				else 
					xmlValue.append(";");
				
				xmlValue.append("[");
				xmlValue.append(e.getKey());
				xmlValue.append(";");
				xmlValue.append(e.getValue());
				xmlValue.append("]");
			}
			xmlValue.append("]");
		}

		return xmlValue.toString();
	}

    /**
     * Returns <code>true</code> if this <code>VisuIcon</code> is the same as the o argument; <code>false</code> otherwise. 
     * @return  <code>true</code> if this <code>VisuIcon</code> is the same as the o argument; <code>false</code> otherwise. 
     */
	@Override
	public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof VisuIcon) {
			VisuIcon vi = (VisuIcon) obj;
			// Null client info counts as equal only to null; the texture must not be null in the
			// argument.
			if (vi.texture_.equals(this.texture_)
					&& (vi.clientInfo_ == null ? this.clientInfo_ == null : vi.clientInfo_.equals(this.clientInfo_))
					&& vi.alignment_ == this.alignment_) {
				result = true;
			}
		}
		return result;
	}

    /**
     * Returns a hash code for this <code>VisuIcon</code>. 
     * @return a hash code for this <code>VisuIcon</code>. 
     */
	@Override
	public int hashCode() {
		int hc = 23;
		hc = HashCodeHelper.hash(hc, this.texture_);
		hc = HashCodeHelper.hash(hc, this.alignment_);
		hc = HashCodeHelper.hash(hc, this.clientInfo_);

		return hc;
	}	

	@Override
	void populateJSONObject(JSONObject jsonObj) throws JSONException {
		jsonObj.put("texture", texture_.getJSONObject()); //$NON-NLS-1$
		jsonObj.put("alignment", alignment_.value()); //$NON-NLS-1$
		
		// The properties key is left out when there is no client info; the JSON constructor reads
		// it with optJSONObject, so its absence gives null.
		if (clientInfo_ != null) {
			JSONObject jsonProp = new JSONObject();
			for (Map.Entry<String, String> e : clientInfo_.getProperties().entrySet()) {
				jsonProp.put(e.getKey(), e.getValue());
			}
			jsonObj.put("properties", jsonProp); //$NON-NLS-1$
		}		
	}
	
	VisuIcon(JSONObject jobj) { 
		super(VisuObjectType.ICON);
		try {
			texture_ = new VisuTexture(jobj.getJSONObject("texture")); //$NON-NLS-1$
			alignment_ = VisuAlignment.fromInt(jobj.getInt("alignment")); //$NON-NLS-1$
			ClientInfoHolder clientInfo = null;

    		JSONObject jsonObj = jobj.optJSONObject("properties"); //$NON-NLS-1$
    		if (jsonObj != null) {
    			Map<String, String> properties = new HashMap<String, String>();
    			for (Iterator<?> iter = jsonObj.keys(); iter.hasNext(); ) {
    				String key = String.class.cast(iter.next());
    				// getString throws if a value is not a string, ending in
    				// VisualizationInternalException.
    				properties.put(key, jsonObj.getString(key));
    			}
    			clientInfo = new ClientInfoHolder(properties);				
    		}
    		clientInfo_ = clientInfo;
		} catch (JSONException jex) {
			throw new VisualizationInternalException(jex);
		}
	}
}
