package com.torvevia.sdk.coarsegrain;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.coarsegrain.alerting.IAlertingHelper;
import com.torvevia.sdk.coarsegrain.alerting.internal.AlertingHelper;
import com.torvevia.sdk.coarsegrain.exception.CGException;
import com.torvevia.sdk.coarsegrain.srvadmin.IServerAdminMgr;
import com.torvevia.sdk.coarsegrain.srvadmin.internal.ServerAdminMgr;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * static helper class used to retrive specific SDK functionality managers.
 */
public class SDKHelperManager {

	private static final ILogger LOG = LoggerManager.getLogger(SDKHelperManager.class);

	/**
	 * Creates and initializes a server admin manager for the given session.
	 * 
	 * @param sess
	 *            the caller provided session.
	 * @return the initialized server admin manager
	 * @throws CGException
	 */
	public static IServerAdminMgr getServerAdminMgr(IEnterpriseSession sess) throws CGException {
		// The manager is initialized before it is handed out, so callers never see an
		// uninitialized instance. Each call builds a new manager for the given session.
		ServerAdminMgr mgr = new ServerAdminMgr(sess);
		mgr.init();
		return mgr;
	}

	public static IAlertingHelper getAlertingHelper(IInfoStore infoStore) throws CGException {
		// A new helper is created on every call. It keeps the given InfoStore and passes it to
		// every calculator it creates.
		return new AlertingHelper(infoStore);
	}

}
