/*
 * Holds a single formula result string and copies it to and from its XML form as is, null
 * included.
 */
package com.torvevia.visualization.dataexchange.data;

import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.data.generated.XMLClientInfoAdapter;

public class ClientInfoAdapter implements IXMLDelegator {

	public ClientInfoAdapter() {
		
	}
	
	public ClientInfoAdapter(String formulaResult) {
		this.formulaResult = formulaResult;
	}

	public ClientInfoAdapter(XMLClientInfoAdapter xml, SerializationHelper helper) {
		formulaResult = xml.m_a_formulaResult;
	}

	public String getFormulaResult() {
		return formulaResult;
	}

	public void setFormulaResult(String formulaResult) {
		this.formulaResult = formulaResult;
	}
	
	public Object getXMLDelegate()
	{
		XMLClientInfoAdapter xml = new XMLClientInfoAdapter();
		xml.m_a_formulaResult = formulaResult;
		return xml;
		
	}
    	
	/**
	 * Public, so it can be read or written directly, bypassing the accessors; the no-argument
	 * constructor leaves it null.
	 */
	public String		formulaResult;



}
