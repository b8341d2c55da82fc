package com.torvevia.sdk.coarsegrain.srvadmin.internal;

import com.torvevia.sdk.plugin.desktop.enterprisenode.IEnterpriseNode;
import com.torvevia.sdk.plugin.desktop.install.IInstall;
import com.dranetor.sdk.exception.SDKException;

import java.util.Locale;
import java.util.Map;

/**
 * Encapsulates all the attributes of an enterprise node that is needed
 * in the whole CGOperation group. Once the attributes is populated, it will store the
 * IEnterpriseNode object, therefore we will not need to retrieve the placeholders
 * for subsequent operations purpose.
 */

public class NodeInfo {
	/**
	 * _installID holds the ID of the install object.
	 */
	private int _id = 0;
	private IEnterpriseNode _node = null;
	private String _name = null;
	private String _hostname = null;
	private String _cuid = null;
	private Map<String, String> _placeholder_map;
	private Map<String, String> _install_placeholder_map;
	private int _installID = 0;
	
	/**
	 * Constructor - requires an IEnterpriseNode object to initialize all the attributes.
	 * @param node IEnterpriseNode - the enterprise node object
	 * @param install IInstall - the install object
	 * @throws SDKException
	 */
	public NodeInfo(IEnterpriseNode node, IInstall install) throws SDKException
	{
		_node = node;
		_id = node.getID();
		
		try {
            // Falls back to the untranslated title when the English one cannot be read.
            _name = node.getTitle(Locale.ENGLISH);
        } catch (SDKException ex) {
        	_name = node.getTitle();
        }
      
		_hostname = node.getHostName();
		_cuid = node.getCUID();
		// The maps are captured once here; later changes to the node's placeholders are not seen.
		_placeholder_map = node.getPlaceholders().getMap();
		_install_placeholder_map = install.getPlaceholders().getMap();		
		_installID = node.getInstallID();
	}
		
	/**
	 * Get the id of enterprise node 
	 * @return int - enterprise node id
	 */
	public int getId() {
		return _id;
	}
	
	/**
	 * Get the name of the enterprise node
	 * @return String - name of the enterprise node
	 */
	public String getName() {
		return _name;
	}
	
	/**
	 * Get the host name of the enterprise node
	 * @return String - the host name of the enterprise node
	 */
	public String getHostName() {
		return _hostname;
	}
	
	/**
	 * Get the CUID of the enterprise node
	 * @return String - cuid of the enterprise node 
	 */
	public String getCUID() {
		return _cuid;
	}
	
	/**
	 * Get the mapping of all the placeholders and it's corresponding values
	 * for the enterprise node
	 * @return Map<String, String> - the place holder mapping
	 */
	public Map<String, String> getPlaceHolderMap() {
		// Returns the stored map itself, not a copy.
		return _placeholder_map;
	}
	
	/**
	 * Get the id of install object
	 * @return int - install id
	 */
	public int getInstallID() {
		return _installID;
	}
	
	/**
	 * Get the mapping of all the placeholders and it's corresponding values
	 * for the install object
	 * @return Map<String, String> - the place holder mapping
	 */
	public Map<String, String> getInstallPlaceHolderMap() {
		return _install_placeholder_map;
	}
	
	/**
	 * Get the enterprise node object
	 * @return IEnterpriseNode - the enterprise node object
	 */
	public IEnterpriseNode getEnterpriseNode() {
		return _node;
	}
}
