package com.torvevia.sdk.coarsegrain.srvadmin;

/**
 * To fetch Service Container Info (ID, name, ServerKind, Description)
 */
public interface IDumpServiceContainerInfo
{
	 /**
	  * Numeric ID, while IDumpServiceAndParameter.getSCVID gives the container ID as a String.
	  */
	 public int getID();

	 public String getName();

	 public String getServerKind();

	 public String getDescription();

	 /**
	  * Lists the startup services held in this container.
	  */
	 public IDumpServiceInfo[] dumpServices();
}
