package com.torvevia.sdk.biar.utility;

import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.plugin.authentication.ldap.IsecLDAP;
import com.dranetor.sdk.plugin.authentication.secwinad.IsecWinAD;
import com.dranetor.sdk.plugin.authentication.secwinnt.IsecWinNT;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAlias;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroupAliases;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the imported alias IDs of user groups in the mapped-group lists of the LDAP, Windows AD
 * and Windows NT authentication plugins, so an import does not lose those mappings.
 */
class XSDUtilityLogic {
	private IInfoStore m_store = null;
	private static XSDUtilityLogic m_singleton = null;
	private static final int AUTH_PLUGINS_FOLDER_ID = 26;

	private XSDUtilityLogic() throws SDKException {
	}
	/**
	 * Returns the shared XSDUtilityLogic instance, creating it on first use.
	 * 
	 * @throws SDKException
	 */
	static XSDUtilityLogic getInstance() throws SDKException {
		// The check is not synchronized, so two threads calling this at once can each create an
		// instance.
		if (m_singleton == null) {
			m_singleton = new XSDUtilityLogic(); 
		}
		return m_singleton;
	}
	// updates the plugin group mappings from the user groups in the given collection, before commit
	void preCommit(IInfoObjects infoObjects, IInfoStore store) throws SDKException {
		List userGroups = new LinkedList();
		// Kept as a field because setThirdPartyMappedGroups queries and commits through it; it
		// must be set before that call.
		m_store = store;
		Iterator it = infoObjects.iterator();
		while (it.hasNext()) {
			IInfoObject obj = (IInfoObject) it.next();
			// Only objects whose kind is exactly "UserGroup" are passed on, and they are later
			// cast to IUserGroup.
			if (obj.getKind().equals("UserGroup")) {
				userGroups.add(obj);
			}
		}
		setThirdPartyMappedGroups(userGroups.iterator());
	}
	// updates the plugin group mappings from the user groups held by the object manager, before commit
	void preCommit(IObjectManager om, IInfoStore store) throws SDKException, OMException {
		m_store = store;
		IManagedObjectIterator userGroupsIt = null;
		try {
			// The iterator is closed in the finally block even when the merge or commit throws.
			userGroupsIt = om.readAllKind("UserGroup");
			setThirdPartyMappedGroups(userGroupsIt.asCollectionsIterator());
		} finally {
			if (userGroupsIt != null) {
				userGroupsIt.close();
			}
		}
	}
	private void setThirdPartyMappedGroups(Iterator userGroupsIt) throws SDKException {
		// With no user groups there is nothing to merge, so no query or commit is made.
		if (!userGroupsIt.hasNext()) {
			return;
		}
		HashSet importedLdapGroups = new HashSet();
		HashSet importedWinADGroups = new HashSet();
		HashSet importedWinNTGroups = new HashSet();
		// build lists of imported mappings grouped by plugin
		while (userGroupsIt.hasNext()) {
			IUserGroup obj = (IUserGroup) userGroupsIt.next();
			IUserGroupAliases aliases = obj.getAliases();
			Iterator aliasIt = aliases.iterator();
			while (aliasIt.hasNext()) {
				IUserGroupAlias alias = (IUserGroupAlias) aliasIt.next();
				String auth = alias.getAuthentication();
				// Aliases of any other authentication type are ignored.
				if (auth.equals("secLDAP")) {
					importedLdapGroups.add(alias.getID());
				} else if (auth.equals("secWinAD")) {
					importedWinADGroups.add(alias.getID());
				} else if (auth.equals("secWindowsNT")) {
					importedWinNTGroups.add(alias.getID());
				}
			}
		}
		// find the plugins to update and create a list
		List pluginNames = new LinkedList();
		if (importedLdapGroups.size() > 0) {
			pluginNames.add("secLDAP");
		}
		if (importedWinADGroups.size() > 0) {
			pluginNames.add("secWinAD");
		}
		if (importedWinNTGroups.size() > 0) {
			pluginNames.add("secWindowsNT");
		}
		// just return if there's no points in continuing
		if (pluginNames.isEmpty()) {
			return;
		}
		Iterator nameIt = pluginNames.iterator();
		// build the query for the plugins to update
		StringBuffer authQuery = new StringBuffer();
		// Only plugins that have at least one imported alias are named in the IN list, e.g. "...
		// SI_NAME IN ('secLDAP','secWinAD')".
		authQuery.append("SELECT SI_MAPPED_GROUPS FROM CI_SYSTEMOBJECTS WHERE SI_PARENTID = ");
		authQuery.append(AUTH_PLUGINS_FOLDER_ID);
		authQuery.append(" AND SI_NAME IN (");
		authQuery.append('\'');
		// Safe to call next() once here because the empty list case returned above.
		authQuery.append(nameIt.next());
		authQuery.append('\'');
		while (nameIt.hasNext()) {
			authQuery.append(",'");
			authQuery.append(nameIt.next());
			authQuery.append('\'');
		}
		authQuery.append(")");
		// get the info objects
		IsecLDAP ldap = null;
		IsecWinAD winAD = null;
		IsecWinNT winNT = null;
		IInfoObjects objs = m_store.query(authQuery.toString());
		Iterator it = objs.iterator();
		// iterate over the info objects and get the required auth objects for further processing
		while (it.hasNext()) {
			IInfoObject obj = (IInfoObject) it.next();
			if (obj instanceof IsecLDAP) {
				ldap = (IsecLDAP) obj;
			} else if (obj instanceof IsecWinAD) {
				winAD = (IsecWinAD) obj;
			} else if (obj instanceof IsecWinNT) {
				winNT = (IsecWinNT) obj;
			}
		}
		// merge the existing mappings with the list of imported mappings
		if ( ldap != null ) {
			ldap.setMappedGroups(mergeMappedGroups(importedLdapGroups, ldap.getMappedGroups(), true));
		}
		if (winNT != null) {
			winNT.setMappingGroups(mergeMappedGroups(importedWinNTGroups, winNT.getMappedGroups(), false));
		}
		if (winAD != null) {
			winAD.setMappingGroups(mergeMappedGroups(importedWinADGroups, winAD.getMappedGroups(), false));
		}
		// Commits every queried plugin object, including ones whose mappings gained no new IDs.
		m_store.commit(objs);
	}
	private String mergeMappedGroups(HashSet newGroups, String originalGroups, boolean isLDAP) {
		String delimiter = ";";
		String doubleDelim =  delimiter + delimiter;
		StringBuffer mergedGroups = new StringBuffer();
		// check if there are any existing groups
		if (originalGroups.length() != 0) {
			mergedGroups.append(originalGroups);
			String[] originalGroupsArr = null;
			if (isLDAP) {
				 // escaped delimiters ("\;") belong to the group name and must not split it
				 String editedStr = originalGroups.replaceAll(delimiter, doubleDelim);
				 editedStr = editedStr.replaceAll( "\\\\" + doubleDelim, "\\\\" + delimiter );
				 originalGroupsArr = editedStr.split( doubleDelim);
			} else {
				 originalGroupsArr = originalGroups.split(delimiter);
			}
			// remove the group from the list of new groups if it exists in the original list
			for (int i = 0; i < originalGroupsArr.length; i++) {
				// Removes IDs that are already mapped so they are not added twice; this changes
				// the caller's set.
				newGroups.remove(originalGroupsArr[i]);
			}
			// append the delimiter if we have things to append
			if (newGroups.size() > 0) {
				// Added only when something follows, so the result never ends with ';'.
				mergedGroups.append(delimiter);
			}
		}
		// add the remaining groups
		Iterator it = newGroups.iterator();
		// The order of the new IDs follows HashSet iteration, so it is not fixed.
		while (it.hasNext()) {
			mergedGroups.append(it.next());
			if (it.hasNext()) {
				mergedGroups.append(delimiter);
			}
		}
		return mergedGroups.toString();
	}
}
