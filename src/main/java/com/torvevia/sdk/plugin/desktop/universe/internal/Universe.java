/*
 * Models a universe info object and the per-principal query restrictions ("overloads") stored
 * beneath it. Lazily built ID sets over the property bag expose related documents, derived
 * universes, data connections, core universes and an ordered list of user groups.
 * getAggregatedOverload queries the overloads the principal may see, then
 * computeAggregatedOverload orders them: first those the user is granted directly, then those
 * granted to groups in SI_USERGROUPS_ORDER order. OverloadRestraiantsConstruct merges them with
 * first-wins settings. applyOverload grants or revokes the overload right, and updateInfoObject
 * cleans document IDs and combines .unv/.unw files during migration. m_infoStore is created by
 * getAggregatedOverload or applyOverload, and the aggregation helpers read it, so one of those
 * must run first.
 */
package com.torvevia.sdk.plugin.desktop.universe.internal;

import com.torvevia.sdk.plugin.desktop.common.IMigrationDestination;
import com.torvevia.sdk.plugin.desktop.common.IMigrationSource;
import com.torvevia.sdk.plugin.desktop.common.IMigrationStore;
import com.torvevia.sdk.plugin.desktop.common.IMigrationUpdateResult;
import com.torvevia.sdk.plugin.desktop.overload.IObjectOverload;
import com.torvevia.sdk.plugin.desktop.overload.IObjectsOverload;
import com.torvevia.sdk.plugin.desktop.overload.IOverload;
import com.torvevia.sdk.plugin.desktop.overload.IRowOverload;
import com.torvevia.sdk.plugin.desktop.overload.IRowsOverload;
import com.torvevia.sdk.plugin.desktop.overload.ITableMappingOverload;
import com.torvevia.sdk.plugin.desktop.overload.ITableMappingsOverload;
import com.torvevia.sdk.plugin.desktop.universe.IUniverse;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.ILocalFile;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.ISecurityInfo;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEvent;
import com.dranetor.sdk.occa.infostore.internal.IInfoObjectEventListener;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreFactory;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.occa.pluginmgr.IPluginMgr;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.sdk.occa.security.internal.SecurityIDs;
import com.dranetor.sdk.plugin.desktop.user.IUser;
import com.dranetor.sdk.plugin.desktop.usergroup.IUserGroup;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SimpleSDKSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Vector;

/**
 * @exclude from JavaDoc
 */
public class Universe extends AbstractInfoObject implements IUniverse
{
    /**
     * Each of these five sets is null until its getter first runs, then holds the ObjectRelatives
     * built from the matching property, and later calls return that same instance.
     */
    private Set m_webiIDSet;
    private Set m_derivedUniverseIDSet;
    private Set m_dataConnectionIDSet;
    private Set m_coreUniverseIDSet;
    private Set m_orderedGroupIDSet;
    /**
     * Created on demand from the session's APS name by getAggregatedOverload and applyOverload;
     * computeAggregatedOverload, getPrincipalObject, getUserGroupIDSetHelper and
     * aggregatedOverloadHelper use it without creating it.
     */
    private IInfoStore m_infoStore;

    /**
     * For event code 2 the superclass listener is wrapped by an anonymous listener that reaches it
     * through getSuperEventListener; every other code gets the superclass listener unchanged.
     */
    public IInfoObjectEventListener getInfoObjectEventListener(final int eventCode)
    {
        final IInfoObjectEventListener superListener = super.getInfoObjectEventListener(eventCode);
        if(eventCode == 2)
        {
            return new AbstractInfoObjectEventListener()
            {
                protected void processEvent(IInfoObjectEvent event) throws SDKException
                {
                    // Only a new object is affected: calling the four getters makes sure their
                    // ObjectRelatives exist and were initialized while isNew() was true. The
                    // ordered-group set is not created here.
                    if(Universe.this.isNew())
                    {
                        Universe.this.getWebis();
                        Universe.this.getDerivedUniverses();
                        Universe.this.getDataConnections();
                        Universe.this.getCoreUniverses();
                    }
                }
                protected IInfoObjectEventListener getSuperEventListener()
                {
                    return superListener;
                }
            };
        }
        else
        {
            return superListener;
        }
    }

    public void initialize(ISecuritySession session, IInfoObjects context, ObjectID_Ex objectID, short state) throws SDKException
    {
        // The superclass must initialize first so that the property bag exists before the two
        // properties below are written.
        super.initialize(session, context, objectID, state);
         setProperty(PropertyIDs.SI_APPLICATION_OBJECT,Boolean.TRUE);
         // A fixed CUID string is written as the parent CUID on every initialize, loaded or new.
         setProperty(PropertyIDs.SI_PARENT_CUID,"AWcPjwbDdBxPoXPBOUCsKkk");
    }

    /*
     * From IUniverse
    */

    /**
     * Returns the revision number of the universe
     * @return the revision number of the universe.
     */
      public int getRevisionNumber()
     {
         // A missing property reads as revision 0. A value that is not an Integer throws
         // ClassCastException from the cast below.
         IProperty RevisionNumber = getProperty(PropertyIDs.SI_REVISIONNUM);
         if(RevisionNumber==null) return 0;
         return ((Integer) RevisionNumber.getValue()).intValue();
     }

    /**
     * Sets the revision number of a universe
     * @param revNum int represents revision number of universe
     */
      public void setRevisionNumber(int revNum)
     {
      setProperty(PropertyIDs.SI_REVISIONNUM,new Integer(revNum));
     }

    
    /**
     * Returns locker id
     * @return locker id
     */
      public int getLockerID()
     {
         // Same defaulting as getRevisionNumber: absent means 0.
         IProperty LockerID = getProperty(PropertyIDs.SI_LOCKER_ID);
         if(LockerID==null) return 0;
         return ((Integer) LockerID.getValue()).intValue();
     }
    /**
     * saves the locker id of the universe
     * @param lockerID locker id
     */
    public void setLockerID(int lockerID)
    {
     setProperty(PropertyIDs.SI_LOCKER_ID,new Integer(lockerID));
    }
    /**
     * Returns the short name of a universe
     * @return the short name of a universe
     */
    public String getShortName() throws SDKException
    {
        // Unlike the int getters, a missing short name throws PropertyNotFound instead of
        // returning a default; buildUniverseIdString catches this to skip the ShortName entry.
        IProperty shortname = getProperty(PropertyIDs.SI_SHORTNAME);
        if(shortname == null)
            throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHORTNAME);
        return (String)shortname.getValue();
    }

     public void setShortName(String shortName)
    {
        setProperty(PropertyIDs.SI_SHORTNAME,shortName);
    }

    /**
     * Returns a (possibly empty) IInfoObjectSet of documents associated
     * with this universe
     * @return IInfoObjectSet containing all associated documents
     */
    public Set getWebis() throws SDKException
    {
        // Built once from the SI_WEBI property with false as the third argument; later calls
        // return this instance even if isNew() has changed since.
        if (m_webiIDSet == null)
        {
            m_webiIDSet = new ObjectRelatives();
            ((ObjectRelatives)m_webiIDSet).initialize(PropertyIDs.SI_WEBI, properties(), false, isNew());
        }
        return m_webiIDSet;
    }

    /**
     * Returns a (possibly empty) IInfoObjectSet of derived universe associated
     * with this universe
     * @return IInfoObjectSet containing all associated derived universe
     */
    public Set getDerivedUniverses() throws SDKException
    {
        // Same lazy pattern over SI_DERIVEDUNIVERSE; compare() ranks universes by the size of this
        // set.
        if (m_derivedUniverseIDSet == null)
        {
            m_derivedUniverseIDSet = new ObjectRelatives();
            ((ObjectRelatives)m_derivedUniverseIDSet).initialize(PropertyIDs.SI_DERIVEDUNIVERSE, properties(), false, isNew());
        }
        return m_derivedUniverseIDSet;
    }

    /**
     * Returns a (possibly empty) IInfoObjectSet of referenced universe associated
     * with this universe
     * @return IInfoObjectSet containing all associated referenced  universe
     */
    public Set getReferencedUniverses() throws SDKException
    {
		// Returns the very same set object as getDerivedUniverses, so a change made through either
		// is seen by both.
		return getDerivedUniverses();
    }

    /**
     * Returns a (possibly empty) IInfoObjectSet of data connection associated
     * with this universe
     * @return IInfoObjectSet containing all associated data connection
     */
    public Set getDataConnections() throws SDKException
    {
        if (m_dataConnectionIDSet == null)
        {
            m_dataConnectionIDSet = new ObjectRelatives();
            ((ObjectRelatives)m_dataConnectionIDSet).initialize(PropertyIDs.SI_DATACONNECTION, properties(), false, isNew());
        }
        return m_dataConnectionIDSet;
    }

    /**
     * Returns a (possibly empty) IInfoObjectSet of core universe associated
     * with this universe
     * @return IInfoObjectSet containing all associated core universe
     */
    public Set getCoreUniverses() throws SDKException
    {
        // Unlike the webi, derived-universe and data-connection sets, this one and the
        // ordered-group set pass true as the third initialize argument.
        if (m_coreUniverseIDSet == null)
        {
            m_coreUniverseIDSet = new ObjectRelatives();
            ((ObjectRelatives)m_coreUniverseIDSet).initialize(PropertyIDs.SI_COREUNIVERSE, properties(), true, isNew());
        }
        return m_coreUniverseIDSet;
    }

    /**
     * Returns a (possibly empty) IInfoObjectSet of ordered groups associated
     * with this universe
     * @return IInfoObjectSet containing all associated ordered groups
     */

    public   Set  getUserGroupOrderedIDs() throws SDKException
    {
        // The iteration order of this set is the group priority that computeAggregatedOverload
        // uses when it places granted overloads.
        if (m_orderedGroupIDSet == null)
        {
            m_orderedGroupIDSet = new ObjectRelatives();
            ((ObjectRelatives)m_orderedGroupIDSet).initialize(PropertyIDs.SI_USERGROUPS_ORDER, properties(), true, isNew());
        }
       return m_orderedGroupIDSet;

    }

    /**
     * Returns whether the SI_ANDOR_OPTION property is set, which selects
     * branch-based aggregation of overload restrictions.
     * @return true if the property is present
     */
     public boolean getAndOrOption()
     {
         // Only presence is tested: a property that exists with any value, including false, turns
         // the option on.
         IProperty AndOrOption = getProperty("SI_ANDOR_OPTION");
         if(AndOrOption==null) return false;
         return true;
     }

     /**
      * Holds the group ancestry paths used by the AND/OR option. Each branch is a Vector of
      * Integer group IDs that starts at a group and runs upward through parent groups, and a
      * branch's number is its 1-based position in m_branches.
      */
     class GroupBranches {
    	    private Vector m_branches = new Vector();
    	    int size() { return m_branches.size(); }
    	    Vector elementAt(int i) { return (Vector)m_branches.elementAt(i); }
    	    void addElement(Vector br) { m_branches.addElement(br); }

    	    /**
    	     * ID 0 is reserved and yields [0]. Any other ID yields the 1-based number of each
    	     * branch that contains it, at most once per branch. For example, with branches [5,7],
    	     * [9,7] and [9], ID 7 gives [1,2], ID 9 gives [2,3], and ID 4 gives an empty list.
    	     */
    	    LinkedList getBranchNumbers(int id) {
    		LinkedList l = new LinkedList();

    		int sz = size();
    		if (id == 0) {
    		    l.add(new Integer(0));
    		}
    		else {
    		    for (int i = 0; i < sz; i++) {
    			Vector br = elementAt(i);
    			for (int j = 0; j < br.size(); j++) {
    			    Integer ident = (Integer)br.elementAt(j);
    			    if (ident.intValue() == id) {
    				l.add(new Integer(i+1));
    				break;
    			    }
    			}
    		    }
    		}
    		return l;
    	    }
    	}

     /**
      * Each direct group of the user starts its own branch, which the helper then extends and
      * forks upward. For example, a user in groups 5 and 8, where 5's only parent is 7 and 8 has
      * no parents, gets branches [5,7] and [8].
      */
     public GroupBranches buildGroupBranches(IUser user) throws SDKException {
    		GroupBranches branches = new GroupBranches();
    		Set subgroupsLevel1 = user.getGroups();
    		Iterator iterator = subgroupsLevel1.iterator();


    		while (iterator.hasNext()) {
                Integer groupID = (Integer) iterator.next();
    		    // create new branch
    			Vector branch = new Vector();
    			branch.addElement(groupID);
    			branches.addElement(branch);
    			// add parent groups into the branch
    			buildGroupBranchesHelper(groupID, branch, branches);
             }

           return branches;
    	}

    	/**
    	 * Walks up from gid. The first parent is appended to the branch passed in and followed
    	 * recursively, so that branch grows in place. Every further parent starts a new registered
    	 * branch copied from the snapshot, then grows it. Example: 5 has parents 7 and 9, and 9
    	 * has parent 11: [5] becomes [5,7], and a new branch [5,9] grows to [5,9,11].
    	 */
    	void buildGroupBranchesHelper(int gid, Vector branch, GroupBranches branches) throws SDKException {

    		IInfoObject infoObject = getPrincipalObject(gid);
    		// An ID with no matching system object, or more than one, ends the walk silently. A
    		// match that is not a group makes the cast below throw ClassCastException.
    		if (null == infoObject)
    		{
    	    	return;
    		}

            IUserGroup userGroup = (IUserGroup) infoObject;
    	    Vector    currentBranch = null;
    	    Set       parentsLevel1 = userGroup.getParentGroups();
    	    int       parentSz = parentsLevel1.size();

    	    if (parentSz == 0) {
    		return;
    	    }
    	    else if (parentSz > 1) {
    		// The snapshot is needed because handling the first parent mutates branch, including
    		// the deeper recursion, so later parents must fork from its state before any parent
    		// was added. With a single parent nothing forks, so no copy is made.
    		currentBranch = new Vector(branch);
    	    }

            int i = 0;
            Iterator iterator = parentsLevel1.iterator();

    	    while (iterator.hasNext()) {
    		// handle the first parent
                Integer groupID = (Integer) iterator.next();

			if (i == 0) {
			   branch.addElement(groupID);
			   // recursively find all the higher level parents
			   buildGroupBranchesHelper(groupID, branch, branches);
			}
			// handle other parents
			else {
			   Vector newBranch = new Vector(currentBranch);
			   newBranch.addElement(groupID);
               branches.addElement(newBranch);
			   // recursively find all the higher level parents
			   buildGroupBranchesHelper(groupID, newBranch, branches);
			}
			i++;
    		}
    	}

  /**
   * Returns null when no overload under this universe is visible to the principal. Otherwise the
   * result comes from computeAggregatedOverload with bUseExplicitRights false, meaning inherited
   * principals are considered too.
   */
  public IInfoObject getAggregatedOverload(int principalID) throws SDKException
   {
	  IPluginInfo pluginInfo;
      short overloadType;

      if (null == m_infoStore)
      {
    	  // Created on demand and then reused for the object's lifetime; the helpers called below
    	  // depend on it being set here.
    	  m_infoStore = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA(this.getSession().getAPSName(), this.getSession());
      }
    
      
      IPluginMgr pluginMgr = m_infoStore.getPluginMgr();
      pluginInfo = pluginMgr.getPluginInfo("Overload");
      overloadType = pluginInfo.getType();

	  int rightID =  1;
	  // The IsAllowed filter uses realRightID, which is mapped through SecurityIDs only when the
	  // Overload plugin reports a positive type. computeAggregatedOverload later checks the plain
	  // right ID together with the plugin kind.
	  int realRightID = (rightID);
	  
	  // Get the correct rightID if the type is required.
	  if(overloadType > 0)
	  {
	    realRightID = SecurityIDs.getAuthenticRightID(rightID, overloadType);
	  }

      // Get all the uncomputed overloads
	  String query = "select top ";
	  // Appending Integer.MAX_VALUE makes the query start with "select top 2147483647", so the row
	  // cap is as high as an int allows.
	  query += Integer.MAX_VALUE;
	  
	  query += " SI_LIMIT_RESULTSETSIZE, SI_RESULTSETSIZE_VALUE,";
      query += " SI_LIMIT_EXECUTIONTIME, SI_EXECUTIONTIME_VALUE,";
      query += " SI_LIMIT_COSTESTIMATION, SI_COSTESTIMATION_VALUE,";
      query += " SI_LIMIT_LONGTEXTOBJECTSSIZE, SI_LONGTEXTOBJECTSSIZE_VALUE,";
      query += " SI_ALLOW_SUBQUERIES, SI_ALLOW_UNIONINTERSECTMINUS,";
      query += " SI_ALLOW_COMPLEXOPERANDS, SI_ALLOW_MULTISQLSTATEMENTSEACHCONTEXT,";
      query += " SI_ALLOW_MULTISQLSTATEMENTSEACHMEASURE, SI_ALLOW_MULTICONTEXTSELECTION,";
      query += " SI_ROWS, SI_CONNECTION,";
      query += " SI_PREVENT_CARTESIAN_PRODUCT, SI_OBJECTS, SI_TABLEMAPPINGS";
      query += " from ci_appobjects where si_kind='overload' and si_parentid=";
      // Restricts the query to overloads whose parent is this universe; the integer IDs are
      // concatenated directly into the query text.
      query += getID();
      query += " and IsAllowed( ";
      query += principalID;
      query += ", ";
      query += realRightID;
      query += ")";

	  IInfoObjects noOrderOverloads = m_infoStore.query(query);
      // An absent or empty result returns null before any rights are examined.
      if( noOrderOverloads == null || noOrderOverloads.size() == 0)
          return null;
      return computeAggregatedOverload( principalID, noOrderOverloads, false);
}
      
   /**
    * Orders the candidate overloads by which principal grants them and merges them into one
    * result. The user's own grants come first, then grants by groups in ordered-group sequence. A
    * null result means the principal was not found or no overload was placed. Requires m_infoStore
    * to be set already by getAggregatedOverload or applyOverload.
    */
   public IInfoObject computeAggregatedOverload(int principalID, IInfoObjects noOrderOverloads, boolean bUseExplicitRights) throws SDKException{

      IPluginInfo pluginInfo;
      String overloadKind;

      IPluginMgr pluginMgr = m_infoStore.getPluginMgr();
      pluginInfo = pluginMgr.getPluginInfo("Overload");
      overloadKind = pluginInfo.getKind();
      pluginInfo.getType();

	  int rightID =  1;

      // Extra overloads data
      ArrayList noOrderOverloadsArr = new ArrayList();

      // Copied into an ArrayList so that rightChecker can remove entries as they are placed
      // without changing the caller's collection.
      for ( Iterator iterator = noOrderOverloads.iterator(); iterator.hasNext(); ) {
         IInfoObject o =  (IInfoObject) iterator.next();
         noOrderOverloadsArr.add(o);
      }

      ArrayList orderOverloadArr = new ArrayList();

      boolean andOrOption = getAndOrOption();

      GroupBranches branches = null;
      List branchNumbers = null;

      IInfoObject principalObject = getPrincipalObject(principalID);
      // getPrincipalObject yields null unless exactly one system object matches, and in that case
      // null is returned as the aggregate.
      if (principalObject == null) {
         return (principalObject);
      }
      boolean isaUser = ((principalObject instanceof IUser) ? true : false);
      if (andOrOption) {
         if (isaUser) {
            branches = buildGroupBranches((IUser) principalObject);
            // A user's own grants are tagged with the reserved branch number 0.
            branchNumbers = branches.getBranchNumbers(0);
         }
         else {
            // When the principal is a group, the group itself starts the first branch.
            branches = new GroupBranches();
            Vector branch = new Vector();
            branch.addElement(new Integer(principalObject.getID()));
            branches.addElement(branch);
            buildGroupBranchesHelper(principalObject.getID(), branch, branches);
            // Every forked branch is copied from the one that starts with the group, so the group
            // lies in all of them. With parents 7 and 9, for example, the branches are [g,7] and
            // [g,9] and this yields [1,2].
            branchNumbers = branches.getBranchNumbers(principalObject.getID());
         }
      }

      Hashtable hashOverloads = new Hashtable();

      // Only a user principal has its own direct grants checked. For a group principal, placement
      // relies entirely on the ordered-group loop below.
      if (principalObject instanceof IUser) {
         rightChecker(noOrderOverloadsArr,orderOverloadArr, principalID,
            rightID, branchNumbers, hashOverloads, bUseExplicitRights,overloadKind);
      }

      int remainingOverloadCount = noOrderOverloadsArr.size();

      // Without the AND/OR option, a lone remaining overload is placed without checking any
      // group's rights.
      if (!andOrOption && remainingOverloadCount == 1) {
         IInfoObject obj = (IInfoObject) noOrderOverloadsArr.
            get(0);
         orderOverloadArr.add(obj);
         noOrderOverloadsArr.remove(obj);
      }
      else if (remainingOverloadCount != 0) {
         HashSet userGroupIDMap = new HashSet();
         userGroupIDMap = (HashSet) getUserGroupIDSet(principalObject);

         Set userGroupOrderedIDs = getUserGroupOrderedIDs();

         // Groups are visited in the set's iteration order. Because merging is first-wins, an
         // overload placed by an earlier group overrides the same setting from a later one.
         // Without the AND/OR option each placed overload leaves the pending list, so the loop can
         // stop early. With the option, branch numbers are non-null and nothing is removed, so
         // every group is visited.
         for (Iterator iterator = userGroupOrderedIDs.iterator();
              iterator.hasNext(); ) {
            Integer userGroupID = (Integer) iterator.next();

            System.out.println("userGroupID=" + userGroupID);
            List gBranchNumbers = null;
            if (andOrOption) {
               // With the AND/OR option, each group's grants are tagged with every branch
               // containing that group; a group outside all branches gets an empty list.
               gBranchNumbers = branches.getBranchNumbers(userGroupID.intValue());
            }
            rightChecker(noOrderOverloadsArr, orderOverloadArr,
                       userGroupID.intValue(), rightID,
                       gBranchNumbers, hashOverloads, bUseExplicitRights,overloadKind);

            if (noOrderOverloadsArr.size() == 0) {
               break;
            }
         }
      }

      // Without the AND/OR option, an overload that neither the user nor any ordered group grants
      // makes the whole aggregation fail.
      if (!andOrOption && noOrderOverloadsArr.size() != 0) {
         throw new SDKException.Unexpected();
      }

      IInfoObject overload = aggregatedOverloadHelper(orderOverloadArr,hashOverloads);
      return (overload);
   }


   /**
    * Fetches only SI_ID, SI_PROGID and SI_USERGROUPS, which is enough for the instanceof tests and
    * for the group lookups made by the callers.
    */
   private IInfoObject getPrincipalObject(int principalID) throws SDKException {

      IInfoObjects col = m_infoStore.query(
         "select SI_ID, SI_PROGID, SI_USERGROUPS from ci_systemobjects where si_id=" +
         principalID);
      if (col.size() != 1) {
         return null;
      }
      else {
         return ( (IInfoObject) col.get(0));
      }
   }

   /**
    * For each pending overload, looks for principalID in its security info and for the right with
    * rightID and kind. If that right is granted, the overload is appended to orderOverloadsArr.
    * With null branchNumbers the overload is also removed from the pending list. Otherwise it
    * stays pending, and when it has row restrictions its branch numbers are recorded in
    * hashOverloads under its ID.
    */
   private  void rightChecker(List noOrderOverloadsArr,
                   List orderOverloadsArr,
                   int principalID,
                   int rightID,
                   List branchNumbers,
                   Hashtable hashOverloads,
                   boolean bUseExplicitRights,
                   String kind)throws SDKException
    {
         if (noOrderOverloadsArr == null || orderOverloadsArr == null) return;

      int  noOrderOverloadsSize  = noOrderOverloadsArr.size();
      if (noOrderOverloadsSize == 0)
         return;

      //Decompose and distribute data
      int index = 0;
      while (index < noOrderOverloadsArr.size())
      {
        // An overload that is removed does not move index on, so the next one shifts into its slot.
        IInfoObject overload = (IInfoObject)noOrderOverloadsArr.get(index);
         ISecurityInfo securityInfo = overload.getSecurityInfo();

         IObjectPrincipals principals;
         // With bUseExplicitRights, object principals are read with argument 1; otherwise the
         // default getObjectPrincipals() is used.
         if( bUseExplicitRights )
             principals = securityInfo.getObjectPrincipals(1);
         else
             principals = securityInfo.getObjectPrincipals();

         // check principalId
         IObjectPrincipal objectPrincipal = principals.get(principalID);

         // A principal not listed on the overload, one without rights, or one without this right
         // leaves the overload pending for later principals to claim.
         if(objectPrincipal == null)
         {
            index ++ ;
            continue;
         }

         ISecurityRights rights = objectPrincipal.getRights();
         if (rights == null)
         {
            index ++ ;
            continue;
         }
         ISecurityRight right = rights.get(rightID, kind);

         if (right == null)
         {
            index ++ ;
            continue;
         }

         boolean isGranted = right.isGranted();

         if ( isGranted )
         {
            orderOverloadsArr.add(overload);
            if (branchNumbers == null) {
            	noOrderOverloadsArr.remove(overload);
            	// Cancels the increment at the end of the loop, so the same slot is read again now
            	// holding the next overload.
            	index--;
            }

            if (branchNumbers != null) {
            	IRowsOverload rowsOverload = ((IOverload)overload).getRestrictedRows();
            	int rowsNb = rowsOverload.size();
            	// Branch numbers are kept only for overloads that restrict rows, since only row
            	// restrictions are tagged with them when merging.
            	if (rowsNb > 0) {
                    Integer ovId = new Integer(overload.getID());
            		LinkedList branchNumbers0 = (LinkedList)hashOverloads.get(ovId);
            		if (branchNumbers0 == null) {
            		    // The caller's list object itself is stored, not a copy, so later merges
            		    // into this entry change that same list.
            		    hashOverloads.put(ovId, branchNumbers);
            		}
            		else {
            		    int newbrSz = branchNumbers.size();
            		    for (int k = 0; k < newbrSz; k++) {
            			int number = ((Integer)branchNumbers.get(k)).intValue();
            			for (int j = 0; j < number && ((Integer)branchNumbers0.get(j)).intValue() != number; j++) {
            			    branchNumbers0.add(new Integer(number));
            			}
            		    }
            		}
            	}
            }
         }

         index ++ ;
      }
    }



   /**
    * Collects the IDs of every ancestor group: a user starts from its direct groups, a group from
    * its parent groups.
    */
   private Set getUserGroupIDSet( IInfoObject obj) throws SDKException {
		HashSet usergroupIDMap = new  HashSet();
    	Set  groups = null;
    	if ( obj instanceof IUser){
    		groups = ((IUser)obj).getGroups();
     	}
    	else
    	{
    		groups = ((IUserGroup)obj).getParentGroups();
    	}

    	if ( groups != null)
    	   usergroupIDMap  = (HashSet)getUserGroupIDSetHelper(groups, usergroupIDMap);

    	return usergroupIDMap;
    }

   /**
    * Adds each group in groups to usergroupIDMap and then recurses on that group's parents,
    * issuing one IN query per call. For groups {3,4} the query ends "SI_ID IN ( 3, 4)". An empty
    * set returns usergroupIDMap unchanged without querying.
    */
   private Set getUserGroupIDSetHelper( Set groups, Set usergroupIDMap) throws SDKException {

	   int nGroups = groups.size();
	   if( nGroups > 0 )
	   {
	      String query = "select SI_ID, SI_PROGID, SI_USERGROUPS from CI_SYSTEMOBJECTS where SI_ID IN ( ";

          for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
             Integer groupID = (Integer) iterator.next();
	         query += groupID;
	         if( iterator.hasNext()  )
	            query += ", ";
	       }

	      query += ")" ;

	      IInfoObjects col = m_infoStore.query(query);
          for (Iterator iterator = col.iterator(); iterator.hasNext(); ) {
             IInfoObject obj =  (IInfoObject) iterator.next();
	         int objID = obj.getID();
	         usergroupIDMap.add(new Integer(objID));

	         Set parentGroups =     ((IUserGroup)obj).getParentGroups();
	         usergroupIDMap = getUserGroupIDSetHelper(parentGroups, usergroupIDMap);
	       }
	    }
	 return usergroupIDMap;
    }



   /**
    * An empty list gives null. A single overload with no branch data is returned as the existing
    * object itself, not a copy. Otherwise a fresh overload object under this universe is created
    * in an uncommitted collection, and every ordered overload is folded into it in list order.
    */
   private IInfoObject aggregatedOverloadHelper(List orderOverloadsArr,
	   Hashtable hashOverloads) throws SDKException
   {
       int size = orderOverloadsArr.size();
       if( size < 1 )
           return null;
       if( hashOverloads.size() == 0 && size == 1)
          return (IInfoObject)orderOverloadsArr.get(0);

       // create a info object for that aggregated overload
	   IPluginMgr pluginMgr = this.m_infoStore.getPluginMgr();
	   IPluginInfo pluginInfo = pluginMgr.getPluginInfo("Overload");

	   IInfoObjects col =m_infoStore.newInfoObjectCollection();
	   IInfoObject newObj = col.add(pluginInfo);
       // Parenting to this universe matches the parent filter that getAggregatedOverload uses to
       // find overloads.
       newObj.setParentID(getID());


       for (Iterator iterator = orderOverloadsArr.iterator(); iterator.hasNext(); ) {
    	       IInfoObject overload = (IInfoObject) iterator.next();
			   newObj = OverloadRestraiantsConstruct((IOverload)overload, (IOverload)newObj, hashOverloads);
       }
         return newObj;

    }

   /**
    * Folds overload into newObj. Scalar settings are first-wins: a setting is copied only if
    * newObj has not yet been marked overloaded for it and this overload has. The connection is
    * taken from the first overload with a non-zero one. Restricted objects and rows accumulate
    * from every overload. Returns newObj so that the caller's loop can chain it.
    */
   private IInfoObject OverloadRestraiantsConstruct( IOverload overload, IOverload newObj, Hashtable hashOverloads) throws SDKException
   {
       int connid = newObj.getConnection();
       if( connid ==0 ) {
           connid = overload.getConnection();
           if( connid != 0)
           	   newObj.setConnection(connid);
       }

       // The AND/OR mode is inferred from recorded branch data rather than from getAndOrOption, so
       // an aggregation in which no granted overload restricts rows attaches no branch numbers.
       boolean andOrOption = (hashOverloads.size() > 0) ? true : false;

       // ResultSetSize
       boolean isOverloaded = newObj.isLimitResultSetSizeOverloaded();
        // Example: if A limits result size to 100 and B to 50, and A comes first in the order,
        // newObj keeps A's enabled flag and 100, and B's values are ignored.
        if (!isOverloaded)
        {
            isOverloaded = overload.isLimitResultSetSizeOverloaded();
            if( isOverloaded )
            {
            	boolean bEnabled = overload.isLimitResultSetSizeEnabled();
            	int size = overload.getMaxResultSetSize();
            	newObj.setLimitResultSetSizeEnabled(bEnabled);
            	newObj.setMaxResultSetSize(size);
            }
        }

		// execution
        isOverloaded = newObj.isLimitExecutionTimeOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isLimitExecutionTimeOverloaded();
            if( isOverloaded )
            {
            	boolean bEnabled = overload.isLimitExecutionTimeEnabled();
            	int size = overload.getMaxExecutionTime();
            	newObj.setLimitExecutionTimeEnabled(bEnabled);
            	newObj.setMaxExecutionTime(size);

            }
        }

       // CostEstimation
        isOverloaded = newObj.isCostEstimationWarningOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isCostEstimationWarningOverloaded();
            if( isOverloaded )
            {
            	boolean bEnabled = overload.isCostEstimationWarningEnabled();
            	int size = overload.getMaxCostEstimation();
            	newObj.setCostEstimationWarningEnabled(bEnabled);
            	newObj.setMaxCostEstimation(size);
            }
        }

       // LongTextObjectsSize
        isOverloaded = newObj.isLimitLongTextObjectsSizeOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isLimitLongTextObjectsSizeOverloaded();
            if( isOverloaded )
            {
            	boolean bEnabled = overload.isLimitLongTextObjectsSizeEnabled();
            	int size = overload.getMaxLongTextObjectsSize();
            	newObj.setLimitLongTextObjectsSizeEnabled(bEnabled);
            	newObj.setMaxLongTextObjectsSize(size);
            }
        }

       // Sub Queries
        isOverloaded = newObj.isSubQueriesAllowedOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isSubQueriesAllowedOverloaded();
            if( isOverloaded )
            {
                boolean bAllowed = overload.isSubQueriesAllowed();
            	newObj.setSubQueriesAllowed(bAllowed);
            }
        }

       // Union Intersect Minus
        isOverloaded = newObj.isUnionIntersectMinusAllowedOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isUnionIntersectMinusAllowedOverloaded();
            if( isOverloaded )
            {
                boolean bAllowed = overload.isUnionIntersectMinusAllowed();
            	newObj.setUnionIntersectMinusAllowed(bAllowed);
            }
        }

       // Complex Operands
        isOverloaded = newObj.isComplexOperandsAllowedOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isComplexOperandsAllowedOverloaded();
            if( isOverloaded )
            {
                boolean bAllowed = overload.isComplexOperandsAllowed();
            	newObj.setComplexOperandsAllowed(bAllowed);
            }
        }

       // Multiple SQL Statements For Each Context
        isOverloaded = newObj.isMultipleSQLStatementsEachContextAllowedOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isMultipleSQLStatementsEachContextAllowedOverloaded();
            if( isOverloaded )
            {
                boolean bAllowed = overload.isMultipleSQLStatementsEachContextAllowed();
            	newObj.setMultipleSQLStatementsEachContextAllowed(bAllowed);
            }
        }

       // Multiple SQL Statements For Each Measure
        isOverloaded = newObj.isMultipleSQLStatementsEachMeasureAllowedOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isMultipleSQLStatementsEachMeasureAllowedOverloaded();
            if( isOverloaded )
            {
                boolean bAllowed = overload.isMultipleSQLStatementsEachMeasureAllowed();
            	newObj.setMultipleSQLStatementsEachMeasureAllowed(bAllowed);
            }
        }

       // Multiple Context Selection
        isOverloaded = newObj.isMultipleContextSelectionAllowedOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isMultipleContextSelectionAllowedOverloaded();
            if( isOverloaded )
            {
                boolean bAllowed = overload.isMultipleContextSelectionAllowed();
            	newObj.setMultipleContextSelectionAllowed(bAllowed);
            }
        }

       // Prevent Cartesian Product
        isOverloaded = newObj.isPreventCartesianProductOverloaded();
        if (!isOverloaded)
        {
            isOverloaded = overload.isPreventCartesianProductOverloaded();
            if( isOverloaded )
            {
                boolean bAllowed = overload.isPreventCartesianProduct();
            	newObj.setPreventCartesianProduct(bAllowed);
            }
        }

        // Objects
           IObjectsOverload newObjectsOverload =   newObj.getRestrictedObjects();
           IObjectsOverload objectsOverload =   overload.getRestrictedObjects();
           for ( Iterator iterator = objectsOverload.iterator(); iterator.hasNext(); ) {
              IObjectOverload objectOverload= (IObjectOverload) iterator.next();
              int objectID = objectOverload.getObjectID();
              // An object ID of 0 or -1 is treated as absent, so the object is added by name
              // instead.
              if( objectID  != 0 && objectID  != -1 )
                 newObjectsOverload.add(objectID);
              else
                 newObjectsOverload.add(objectOverload.getObjectName());
           }

        // Rows
        IRowsOverload newRowsOverload =  newObj.getRestrictedRows();
        IRowsOverload rowsOverload =   overload.getRestrictedRows();
        List branchNumbers = null;
        if (andOrOption) {
        	// The branch numbers that rightChecker recorded for this overload's ID; these may be
        	// null if none were recorded.
        	branchNumbers = (List)hashOverloads.get(new Integer(overload.getID()));
        }
        for ( Iterator iterator = rowsOverload.iterator(); iterator.hasNext(); ) {
              IRowOverload rowOverload= (IRowOverload) iterator.next();
              String whereClause = rowOverload.getWhereClause();
              int tableID = rowOverload.getRestrictedTableID();

              IRowOverload newOverload;
              // The same 0/-1 rule applies to tables: without a usable table ID the restriction is
              // keyed by table name.
              if( tableID != 0 && tableID != -1)
                  newOverload = newRowsOverload.add( tableID,whereClause);
              else
                  newOverload = newRowsOverload.add( rowOverload.getRestrictedTableName(),whereClause);
              if (andOrOption) newOverload.addBranchNumbers(branchNumbers);
         }

        // Table Mappings
        HashSet originalTableNameSet = new HashSet();
        HashSet originalTableIDSet = new HashSet();

        ITableMappingsOverload newTableMappings = newObj.getTableMappings();
        ITableMappingsOverload tableMappings =   overload.getTableMappings();
           for ( Iterator iterator = tableMappings.iterator(); iterator.hasNext(); ) {
              ITableMappingOverload tableMapping= (ITableMappingOverload) iterator.next();
              int originalTableID = tableMapping.getOriginalTableID();
              int replacementTableID = tableMapping.getReplacementTableID();

              String originalTableName = tableMapping.getOriginalTableName();
              String replacementTableName = tableMapping.getReplacementTableName();

              // The first mapping for a given original table, by ID or by name, wins within this
              // overload.
              if( originalTableID != -1 && originalTableID != 0)
            {
                if( originalTableIDSet.contains( new Integer(originalTableID)))
                 continue;
                newTableMappings.add( originalTableID, replacementTableID);
                originalTableIDSet.add( new Integer( originalTableID));
            }
              else
            {
                if( originalTableNameSet.contains(originalTableName))
                   continue;

                newTableMappings.add(originalTableName,replacementTableName);
                originalTableNameSet.add( originalTableName);
            }
           }

         return (newObj);
   }

	  /**
	   * Grants or revokes the overload right for a user or user group.
	   * <p>When revoking, the right is removed from the given overload only.
	   * When granting, the right is removed from the principal on every other overload of
	   * this universe that grants it explicitly, and granted on the given overload.
	   * Modified overloads are committed to the InfoStore.</p>
	   *
	   * @param overloadObj the overload to grant or revoke
	   * @param principalID the ID of the user or user group
	   * @param isGrant true to grant the right, false to revoke it
	   * @throws com.dranetor.sdk.exception.SDKException
	   */
  public void applyOverload(IInfoObject overloadObj,
                            int principalID,
                            boolean isGrant) throws SDKException{
               // The same on-demand creation as in getAggregatedOverload; the helpers called below
               // use m_infoStore.
               if (m_infoStore == null) {
             m_infoStore = (IInfoStore) InfoStoreFactory.getFactory().makeOCCA(
                 this.getSession().getAPSName(), this.getSession());
          }
          int i;

          // The target overload's kind selects which custom right is searched for and changed on
          // every overload touched below.
          String kind = overloadObj.getKind();

          int    targetOverloadID = overloadObj.getID();
          int    rightID =  1;

          IPluginInfo pluginInfo = this.m_infoStore.getPluginMgr().
                                   getPluginInfo("Overload");

          short overloadType = pluginInfo.getType();
          int   realRightID = (rightID);

          // Get the correct rightID if the type is required.
          if(overloadType > 0)
          {
              // realRightID is used only in the IsAllowed query inside the search, while rights
              // are read and changed with realRightID and kind.
              realRightID = SecurityIDs.getAuthenticRightID(rightID, overloadType);
          }

          /* If we are REVOKING a right, we should only modify OUR OWN Overload:
             We have been given a reference to the overload we may have made explicit.
             Otherwise, if we GRANT the overload, we must fetch ALL overloads which mention
             our userid explicitly and have been granted that right explicitly
             and REVOKE those explicit rights
             EXCEPT the overload which we have been passed.
          */

          boolean wereAnyModified = false;
                    IInfoObjects overloadCollection = null;

          if ( !isGrant ) //revoking
          {
             // The overload is copied into a new collection, so only that copy is changed and it
             // is committed on its own.
             overloadCollection = m_infoStore.newInfoObjectCollection();
             IInfoObject obj = overloadCollection.copy(overloadObj, 0);
             wereAnyModified = updateOverloadRight(obj, principalID, false, realRightID, kind);
          }
          else   // granting: Check which overloads are explicitly allowed and retract their rights
                 // and "allow" our explicit constraint
          {
             // Returns copies of this universe's overloads on which the principal is listed
             // directly with the plain right granted for this kind.
             overloadCollection =
             getOverloadsWithPrincipalAndRightExplicitOnly(this.m_infoStore,
                 getID(),
                 principalID,
                 rightID,
                 kind,
                 realRightID);
                boolean foundTarget = false;

                int nObjs = overloadCollection.size();
                for (i = 0; i < nObjs; i ++)
                {
                    IInfoObject obj = (IInfoObject)overloadCollection.get(i);
                    if (obj.getID() == targetOverloadID) {
                         foundTarget = true;
                         // The call is placed before the || so that short-circuiting never skips
                         // it once wereAnyModified is already true.
                         wereAnyModified = updateOverloadRight(obj, principalID, true, realRightID, kind) || wereAnyModified;
                     }
                     else { // another overload granting the right to this principal
                        wereAnyModified = updateOverloadRight(obj, principalID, false, realRightID, kind) || wereAnyModified;
                     }
                }

                if (!foundTarget)
                {  // if we had been passed an overload which is new, we want to enter that one in the collection
                    // Covers a target that was not among the explicitly granting overloads, so it
                    // receives the grant as well.
                    IInfoObject obj = overloadCollection.copy(overloadObj, 0);
                    wereAnyModified = updateOverloadRight(obj, principalID, true, realRightID, kind) || wereAnyModified;
                }
          }

          if (wereAnyModified) {
             // The whole collection is committed, including copies whose rights did not change.
             m_infoStore.commit(overloadCollection);
          }
   }


   /**
    * Runs the same IsAllowed filter as getAggregatedOverload, then keeps only overloads whose own
    * security info lists principalID with rightID granted for the kind, copying each match into a
    * new uncommitted collection.
    */
   private IInfoObjects getOverloadsWithPrincipalAndRightExplicitOnly(
       IInfoStore infoStore,
       int universeID,
       int principalID,
       int rightID,
       String overloadObjKind,
       int    realRightID
   )
       throws SDKException {

         IInfoObjects results = infoStore.newInfoObjectCollection();

         //get all overloads for target universe
         String query =
             "select SI_NAME, SI_ID FROM CI_APPOBJECTS WHERE si_kind='overload' and SI_PARENTID= ";
         query += universeID;
         query += " and IsAllowed(";
         query += principalID;
         query += ", ";
         query += realRightID;
         query += ")";

         //score ALL overloads which mention this user explicitly with the right set! so that we *unapply* them
         IInfoObjects infoObjs = infoStore.query(query);

         int nObjs = infoObjs.size();
         for (int i = 0; i < nObjs; i++) {
            IInfoObject obj = (IInfoObject) infoObjs.get(i);
            obj.getID();

            ISecurityInfo securityInfo = obj.getSecurityInfo();
            IObjectPrincipals principals = securityInfo.getObjectPrincipals();
            IObjectPrincipal principal = principals.get(principalID);
            if (principal != null) {
               if (isRightGrantedOnPrincipal(principal, rightID, overloadObjKind))
                // If right is granted on specified principal, then we copy the overload
               {
                 results.copy(obj, 0);
               }
            }
         }
         return results;
      }

   /**
    * A null kind looks up the right by ID alone; a right that is absent counts as not granted.
    */
   private boolean isRightGrantedOnPrincipal(IObjectPrincipal principal,
                                             int rightID, String overloadObjKind)
       throws SDKException {

         ISecurityRights rights = principal.getRights();
         ISecurityRight right;
         if (overloadObjKind != null) {
          right = rights.get(rightID, overloadObjKind);
         }
         else {
           right = rights.get(rightID);
         }
         if (right != null) {
            return (right.isGranted());
         }

         return false;
      }

       /**
        * Returns true when it changed something. An existing right is set to granted, or removed
        * when revoking, and this counts as a change even if the right was already granted. A
        * missing right or principal is created only when granting. Revoking when there is no
        * principal or no matching right changes nothing and returns false.
        */
       private boolean updateOverloadRight( IInfoObject overloadObj, int principalID,
                                       boolean isGrant, int rightID, String overloadObjKind)
                   throws SDKException
    {
        boolean rightsModified = false;
        /*
            Grants or removes the right of the principal identified by principalID on the
            overload, adding the principal or the right when granting and they are missing.
            The change is stored only when the collection is committed.
        */

        ISecurityInfo securityInfo = overloadObj.getSecurityInfo();
        IObjectPrincipals principals = securityInfo.getObjectPrincipals();
        IObjectPrincipal principal = principals.get(principalID);
        ISecurityRight right;
        if (principal != null)
        {
            ISecurityRights rights = principal.getRights();
            if (overloadObjKind != null) {
                    right = rights.get(rightID, overloadObjKind);
            }
            else {
                    right = rights.get(rightID);
            }
           if (right != null)
           {
               if ( isGrant )
               {
                    right.setGranted(true);
               }
               else
               {
                   // Revoking deletes the right entry by ID instead of setting it to not granted.
                   rights.remove(rightID);
               }
               rightsModified = true;
           }
           else
           { // We must create the right ...and set its grant status

             if (isGrant) {
                if (overloadObjKind != null) {
                    right = rights.addCustomRight(rightID, overloadObjKind);
                 } else {
                    right = rights.addSystemRight(rightID);
                 }
                 right.setGranted(true);
                 rightsModified = true;
              }
           }
        }
      //If we are GRANTING a right, there may not yet be an ObjectPrincipal for this principal
      else {
          if (isGrant) {
                principal = principals.add(principalID);
                ISecurityRights rights = principal.getRights();
                if (overloadObjKind != null) {
                    right = rights.addCustomRight(rightID, overloadObjKind);
                }
                else {
                    right = rights.addSystemRight(rightID);
                }
                right.setGranted(true);
                rightsModified = true;
           }
      }

        return rightsModified;
    }


    /**
      * buildUniverseIdString will build up Universe identifier string for overload Properties.
      *      "UnivCUID=56TFR12;UnivID=4535;ShortName=JSTEST;UnivName=FOODMART 2000"
      * If none of CUID, ID and Title exists, an SDKException is thrown.
      * @return  Universe identifier string
      */
   public String buildUniverseIdString() throws SDKException
    {
        // Entries are joined with ';' in the fixed order CUID, ID, short name, title. Each is
        // skipped when empty or when its getter throws. Example: CUID "abc", ID 42, no short name
        // and title "Sales" give "UnivCUID=abc;UnivID=42;UnivName=Sales".
        String universeIdString = "";
        boolean hasCuid = false;
        boolean hasID = false;
        boolean hasShortName = false;
        boolean hasTitle = false;
        try
        {
            String univCuid = getCUID();
            if (univCuid.length() > 0)
            {
                universeIdString = "UnivCUID="+ univCuid;
                hasCuid = true;
            }
        }
        catch(SDKException ex)
        {
           // A CUID that cannot be read is skipped rather than failing the whole string.
           hasCuid = false;
        }
        int unvId = 0;
        unvId = getID();
        // Integer.toString never returns an empty string, so a UnivID entry is added on every
        // call, even for ID 0.
        String sUnivID = Integer.toString(unvId);
        if(sUnivID.length() > 0)
        {
           if(!hasCuid)
            universeIdString = "UnivID=" + sUnivID;
           else
            universeIdString += ";UnivID="+ sUnivID;

           hasID = true;
        }
        try
        {
            // getShortName throws when SI_SHORTNAME is missing, and the catch below turns that
            // into a skipped entry.
            String sShorName = getShortName();
            if (sShorName.length() > 0)
            {
               if(!hasCuid && !hasID)
                universeIdString = "ShortName=" + sShorName;
               else
                universeIdString += ";ShortName="+ sShorName;

               hasShortName = true;
            }
        }
        catch(SDKException ex)
        {
           hasShortName = false;
        }
        String sTitle = getTitle();
        if (sTitle.length() > 0)
        {
           if(!hasCuid && !hasID && !hasShortName)
            universeIdString = "UnivName=" + sTitle;
           else
            universeIdString += ";UnivName="+ sTitle;

           hasTitle = true;
        }
        //CUID, ID and title are all missing
        if(!hasCuid && !hasTitle && !hasID)
        {
            //throw exception to let customer chose another API to get Universe information.
            if(!hasCuid)
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_CUID);
            if(!hasID)
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_ID);
            if(!hasTitle)
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_NAME);
            if(!hasShortName)
                throw new SDKException.PropertyNotFound(PropertyIDs.SI_SHORTNAME);
        }

        return  universeIdString;
    }


    /**
     * Migration step. It first drops invalid document IDs from the SI_ADM_ADD_SI_WEBI bag. Then,
     * for sources below version 1200, it combines the universe's .unv file with its .unw file and
     * replaces the .unv entry with the result. A failed combine returns a result carrying an error
     * message.
     */
    public IMigrationUpdateResult updateInfoObject(int v105xVer, IMigrationSource v105xRepository, IMigrationDestination v110Repository, IMigrationStore v110Subsystem, Locale defLocale) throws SDKException
    {
        IMigrationUpdateResult updateResult =  v110Subsystem.newUpdateResultInstance();

        IProperties docsToAddBag = this.properties().getProperties("SI_ADM_ADD_SI_WEBI");

        if(null != docsToAddBag)
        {
            Set<Integer> docIDs = new SimpleSDKSet((PropertyBag)docsToAddBag,false);
            // Removal is collected here and applied after the loop instead of during iteration
            // over docIDs.
            List<Integer> idsToRemove = new ArrayList<Integer>();

            for(Integer curDocID : docIDs)
            {
                // IDs already found invalid by any Universe instance skip the repository read.
                if(invalidDocIDs.contains((curDocID)))
                {
                    // This docID either
                    //       1. Does not point anywhere
                    //       or
                    //       2. Is not a Webi document
                    // Either way, remove it from the list and don't query the CMS
                    idsToRemove.add(curDocID);
                    continue;
                }

                IInfoObject curDoc = v110Repository.read(curDocID);

                if(null != curDoc)
                {
                    // To catch both cases mentioned above (See #1 and #2 above),
                    // the kind of the potential Webi doc is read.
                    // If it throws or if the kind is "FullClient"
                    // we can assume that the ID was invalid
                    try{
                        String fcKind = curDoc.getKind();
                        // A document whose kind is "FullClient", or whose kind cannot be read for
                        // any reason, is marked invalid.
                        if(fcKind.equals("FullClient"))
                        {
                            invalidDocIDs.add(curDocID);
                            idsToRemove.add(curDocID);
                        }
                    } catch (SDKException e){
                        invalidDocIDs.add(curDocID);
                        idsToRemove.add(curDocID);
                    } catch(Exception e){
                        invalidDocIDs.add(curDocID);
                        idsToRemove.add(curDocID);
                    }
                }
                else
                {
                    //remove it from the DocIDs since either:
                    //       1. Does not point anywhere
                    //       or
                    //       2. Is not a Webi document
                    invalidDocIDs.add(curDocID);
                    // An ID the repository cannot read is marked invalid too, so later objects
                    // skip it.
                    idsToRemove.add(curDocID);
                }


            }

            // clean up DocIDs before committing
            docIDs.removeAll(idsToRemove);
        }

    	//
    	//Sources older than version 1200 may store a universe as a .unv file plus a .unw file.
    	//Both are copied to temp files and combined into the .unv file, which then replaces
    	//the original; the .unw file is removed from the file list afterwards.
    	//
    	if(v105xVer < 1200)
    	{
    		File tempFile = null;
            File tempUnwFile = null;
    		InputStream frsFileIn = null;
    		OutputStream tempFileOut = null;
    		JupUnvConvJni kqJni = null;
    		IFiles toFiles = this.getFiles();
    		if(toFiles != null && (!toFiles.isEmpty()))
    		{
    			int iToFileTotal = toFiles.size();
    			int iunwItemIndex = -1;
    			int iunwItemIdx = -1;
    			String fileName;
                boolean bCanDeleteUnw = false;
    			// Walks the file list from last to first. A name containing ".unw" records its
    			// index. Names not ending in ".unv" are skipped. A .unv file is copied to a temp
    			// file together with its .unw partner and combined.
    			for(int idx = iToFileTotal - 1; idx >= 0; idx --)
    			{
    				IFile toFile = (IFile)toFiles.get(idx);

    				if(toFile == null) continue;

    				fileName = toFile.getName();

    				if(fileName.contains(".unw"))
    				{
    					iunwItemIndex = idx;
    					continue;
    				}
    				else if(!fileName.endsWith(".unv"))
    				{
    					continue;
    				}
    				else
    				{
    					InputStream frsUnwFileIn = null;
    					OutputStream tempUnwFileOut = null;
    					try {
                        if(toFile instanceof ILocalFile)
                        {
                            ILocalFile localFile = (ILocalFile)toFile;
                            frsFileIn = localFile.getInputStream();
                        }
                        else if(toFile instanceof IRemoteFile)
                        {
    						IRemoteFile remoteFile = (IRemoteFile)toFile;
    						String localFilePath = remoteFile.getLocalFilePath();
    						if(localFilePath != null && !localFilePath.equals("") ){
    							File remoteFileTodownload = new File(localFilePath);

    							if(null != remoteFileTodownload ) {
    								frsFileIn = new FileInputStream(remoteFileTodownload);
    							}
    						}
    					}
    					// The temp file is named after the stored file inside java.io.tmpdir, and
    					// FileOutputStream overwrites any existing file with that name.
    					tempFile = new File(System.getProperty("java.io.tmpdir")+ File.separator + toFile.getName());

    					tempFileOut = new FileOutputStream(tempFile);

    			    	byte[] buf = new byte[1024];
    					int len;
    					// A local file supplies a stream directly. A remote file supplies one only
    					// through a non-empty local path. Otherwise nothing is copied, and the
    					// temp file stays empty.
    					if (frsFileIn != null) {
    						while ((len = frsFileIn.read(buf)) > 0) {
                                tempFileOut.write(buf, 0, len);
    						}
    			    	}

    					// Get unw file index.
    					if (iunwItemIndex == -1) {
                            // No .unw had been seen yet in the backward walk, so the whole list is
                            // searched from the end. If none is found the loop finishes on index
                            // 0, and the .unw check below decides whether to copy.
                            for(int unwIdx = iToFileTotal - 1; unwIdx >= 0; unwIdx --)
                            {
                                toFile = (IFile)toFiles.get(unwIdx);
                                fileName = toFile.getName();
                                if (fileName.endsWith(".unw")) {
                                    break;
                                }
                            }
                        } else {
                            toFile = (IFile)toFiles.get(iunwItemIndex);
                            fileName = toFile.getName();
                        }
                        // unw file
                        if(fileName.endsWith(".unw"))
                        {
                            if (toFile instanceof ILocalFile) {
                                ILocalFile localUnwFile = (ILocalFile) toFile;
                                if (localUnwFile != null) {
                                    frsUnwFileIn = localUnwFile.getInputStream();
                                }
                            } else if (toFile instanceof IRemoteFile) {
                                IRemoteFile remoteUnwFile = (IRemoteFile) toFile;
                                if (remoteUnwFile != null) {
                                    frsUnwFileIn = remoteUnwFile.getInputStream();
                                }
                            }
    					    // The .unw copy goes into the same temp directory. Its streams are
    					    // closed here, whereas the .unv streams are closed in the finally
    					    // block.
    					    tempUnwFile = new File(System.getProperty("java.io.tmpdir") + File.separator + toFile.getName());
                            tempUnwFileOut = new FileOutputStream(tempUnwFile);
                            byte[] unwBuf = new byte[1024];
                            int unwLen;
                            if (frsUnwFileIn != null) {
                                while ((unwLen = frsUnwFileIn.read(unwBuf)) > 0) {
                                    tempUnwFileOut.write(unwBuf, 0, unwLen);
                                }
                            }
                            if (frsUnwFileIn != null) {
                                frsUnwFileIn.close();
                            }
                            if (tempUnwFileOut != null) {
                                tempUnwFileOut.close();
                            }
    					}
    				}
    				catch(FileNotFoundException e){
    					throw new SDKException.Unexpected(e);
    				}catch(IOException e){
    					throw new SDKException.Unexpected(e);
    				} finally {
                        try {
    						if(frsFileIn != null) frsFileIn.close();
                            if(tempFileOut != null) tempFileOut.close();
    						// Combining happens only after both .unv streams are closed and both
    						// temp files exist. A false result from Combine ends the migration
    						// with an error result. On success the .unv entry at idx is replaced
    						// by the combined temp file and the temp .unw is deleted.
    						if (tempFile != null && tempUnwFile != null) {
                                kqJni = new JupUnvConvJni();
                                if(!kqJni.Combine(tempFile.getCanonicalPath(),tempUnwFile.getCanonicalPath()))
                                {
                                    updateResult =  v110Subsystem.newUpdateResultInstance().addError("Convert universe fail: " +toFile.getName());
                                    return updateResult;
                                }
    						    toFiles.replace(idx, tempFile);
                                bCanDeleteUnw = true;
                                tempUnwFile.delete();
                            }
                        }catch(IOException e){
                            throw new SDKException.Unexpected(e);
                        }
                    }
    			}
    			}
    			// The .unw entry is removed only when it was found during the backward walk and a
    			// combine succeeded. The temp .unv file is deleted only after the commit, because
    			// the replaced entry refers to that File.
    			if(iunwItemIndex >= 0 && bCanDeleteUnw)
    			{
    				//Remove .unw file from file list.
    		    	this.properties().add("SI_BO_FILE_INDEX_ADJUST", null, 33554432);
    		    	toFiles.remove(iunwItemIndex);
    		    	// Commit
    		    	toFiles.commit();
    		    	tempFile.delete();
    		    }
    		}
    	}
    	return updateResult;
    }


    /**
     * Orders universes by the size of their derived-universe set, largest first: sizes 3 and 1
     * give -1. A set that could not be read is null and sorts after any readable set. Arguments
     * that are not IUniverse make the cast throw ClassCastException.
     */
    public int compare(IInfoObject obj0, IInfoObject obj1)
    {
    	Set obj0_derivedUniverses = null;
    	Set obj1_derivedUniverses = null;
    	
    	try {
    		obj0_derivedUniverses = ((IUniverse)obj0).getDerivedUniverses();
    		obj1_derivedUniverses = ((IUniverse)obj1).getDerivedUniverses();
    	} catch (SDKException e) {}
    		
    	
		if ((obj0_derivedUniverses != null) && (obj1_derivedUniverses != null)) 
		{
			if(obj0_derivedUniverses.size() > obj1_derivedUniverses.size())
				return -1;
			else if (obj0_derivedUniverses.size() == obj1_derivedUniverses.size())
				return 0;
			else 
				return 1;
		} else if (obj0_derivedUniverses != null) 
			return -1;
		else if (obj1_derivedUniverses != null)
			return 1;
		else return 0;
    }
    
    /**
     * Copies a InfoObject from the source InfoObject. The Webi properties is
     * also removed.
     * 
     * @param session
     *            ISecuritySession
     * @param context
     *            IInfoObjects
     * @param objectID
     *            ObjectID_Ex of the new object
     * @param source
     *            IInfoObject being copied
     * @param flags
     *            int
     * @throws SDKException
     */
    public void copy(ISecuritySession session, IInfoObjects context, ObjectID_Ex objectID,
            IInfoObject source, int flags) throws SDKException {
        super.copy(session, context, objectID, source, flags);
        // After the superclass copy, SI_WEBI is removed from the copy's own bag so that the new
        // universe does not carry the source's document list.
        super.properties().removeLocal(PropertyIDs.SI_WEBI);
        
    }
    
    /**
     * Static, so it is shared by every Universe in the JVM and guarded by a synchronized wrapper.
     * It is filled by updateInfoObject, and nothing shown here removes entries from it.
     */
    private static final Set<Integer> invalidDocIDs = Collections.synchronizedSet(new HashSet<Integer>());
}
