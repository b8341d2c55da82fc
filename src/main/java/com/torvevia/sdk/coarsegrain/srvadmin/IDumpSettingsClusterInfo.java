/*
 * Holds the cluster part of the server settings: string constants supply the action name, the
 * group name and one label per field, and the accessors read and replace the CMS name, the cluster
 * name and the member list.
 */
package com.torvevia.sdk.coarsegrain.srvadmin;

public interface IDumpSettingsClusterInfo
{
	/**
	 * CAS only
	 */
	public static final String ACTION_CMC_SETTINGS_CLUSTERS = "CMC_SettingsCluster";

    /**
     * CAS only
     */
    public static final String FRIENDLY_SETTING_NAME = "Cluster";
    public static final String CMS_NAME = "CMS Name";
    public static final String CLUSTER_NAME = "Cluster Name";
    public static final String CLUSTER_MEMBERS = "Cluster Members";
    public static final String NODE = "Node";

    public abstract String getCMSName();

	public abstract void setCMSName(String cmsName);

	public abstract String getClusterName();

	public abstract void setClusterName(String clusterName);

	/**
	 * Members move as one array, so each setter call swaps the whole list.
	 */
	public abstract String[] getClusterMembers();

	public abstract void setClusterMembers(String[] clusterMembers);
}
