/*
 * Refers to a graphic state by its string id, which is the only data it carries in XML and JSON.
 * The public constructor refuses a null id. When checkValidity is given the graphic's list of
 * PropertyState objects, it throws unless one of them has the same id. Equality compares ids only.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class VisuState extends VisuObject {

	private static VisuObjectType type = VisuObjectType.STATE;
	private String id_;

	public VisuState(String id) {
		this.setXmlValue(id);
	}

	public String toString() {
		return id_;
	}

	public String getId() {
		return id_;
	}

	public VisuObjectType getType() {
		return type;
	}

	protected void setXmlValue(String id) {
		// A null id throws InvalidParameterException with the message key shown, before id_ is
		// set.
		if (id == null) {
			throw new InvalidParameterException("VIZ_00052_ERR_XMLVALUE_IS_NULL");
		}
		id_ = id;
	}

	protected String getXmlValue() {
		return id_;
	}

	protected Object clone() {
		VisuState copy = (VisuState) super.clone();
		return copy;
	}

	protected boolean checkValidity(Object context) {
		//
		// observe si le state est dans la liste des states
		// du graphique
		if (context != null) {
			ArrayList liststates = (ArrayList) context;
			boolean trouve = false;
			// The loop stops at the first state whose id matches, and an empty list finds nothing
			// and so throws below.
			for (Iterator iter = liststates.iterator(); !trouve && iter.hasNext();) {
				PropertyState state = (PropertyState) iter.next();
				trouve = state.getId().equals(id_);
			}
			if (!trouve)
				throw new VisualizationInternalException("state id:" + this.id_ + " for VisuState is invalid");
		}
		return true;
	}

	public boolean equals(Object obj) {
		boolean bEquals = false;
		if (obj instanceof VisuState) {
			// Only the ids are compared, so two states with the same id are equal.
			bEquals = ((VisuState) obj).id_.equals(id_);
		}
		return bEquals;
	}

	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Copy contruct a new VisuState object from a JSONObject
	 */
	VisuState(JSONObject jsonVisuState) {
		try {
			// Only the id key is read, and a missing key throws JSONException, which is wrapped
			// below.
			id_ = jsonVisuState.getString("id");
		} catch (JSONException e) {
			throw new VisualizationInternalException(e);
		}
	}

	/**
	 * @see com.torvevia.visualization.graphic.VisuObject#getJSONObject()
	 */
	protected JSONObject getJSONObject() {
		JSONObject jsonVisuState;
		try {
			jsonVisuState = new JSONObject();
			jsonVisuState.put("type", new Integer(type.value()));
			jsonVisuState.put("id", id_);
		} catch (JSONException e) {
			throw new VisualizationInternalException(e);
		}
		return jsonVisuState;
	}
}
