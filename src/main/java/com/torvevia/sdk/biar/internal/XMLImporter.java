package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.io.IArchiveSource;
import com.torvevia.sdk.biar.internal.rel.RelationshipManager;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The core import object; encapsulates all state necessary for the import process 
 * and provides access to any file data that needs to be processed after the creation of an 
 * instance of this class
 */
class XMLImporter extends Importer
{
	private static final ILogger LOG = LoggerManager.getLogger("com.torvevia.sdk.biar.internal.XMLImporter");	
	
	private IEnterpriseSession m_enSession;
	private IInfoStore m_infoStore;	
	private XSDManager m_xsdFileHelper;
	private ImportOptions m_options;
	
	// A lookup between CUID and integer object ids and vice-versa as well as the objects themselves
	private Map<String, Integer> m_CUIDToID = new HashMap<>();
	private Map<String, IInfoObject> m_importingCUIDs = new HashMap<>();	
	private Map<Integer, IInfoObject> m_ObjectsById = new HashMap<>();
	private Map<Integer, PropertyBag> m_SecurityInfos = new HashMap<>();
	private Map<Integer, Integer> m_ProcessingFiles = new HashMap<>();
	private Map<Integer, IInfoObject> m_NewObjects = new HashMap<>();
	private Map<IInfoObject, FileInfo> m_fileInfo = new HashMap<>(); 
	private IInfoObjects m_commitCol = null;
		
	// Are the objects verified by the manifest file
	private boolean m_ObjectsVerified = false;	
	
	
	XMLImporter(IEnterpriseSession enSession, IInfoStore infoS, XSDManager xsdHelper, ImportOptions opts, IArchiveSource src )
	{
		this.m_enSession = enSession;
		this.m_infoStore = infoS;
		this.m_xsdFileHelper = xsdHelper;
		this.m_commitCol = m_infoStore.newInfoObjectCollection();
		this.m_options = opts;
		setSource(src);
	}
	
	
	
	/**
	 * @return Returns the CE objects that are to be committed by the file store
	 */
	IInfoObjects getImportedObjects()
	{
		return m_commitCol;
	}	
	
	
	/**
	 * @return Were the CE objects verified by the manifest file
	 */
	boolean isObjectsVerified()
	{
		return m_ObjectsVerified;
	}

	
	/**
	 * @return A map of the imported info objects to the old (on the xsd) files currently on the system.
	 */
	Map<IInfoObject, FileInfo> getOldFileInfo()
	{
		return m_fileInfo;
	}
	

	
	void importFromXML() throws XSDException
	{
		try {
			doImportFromXML();
			// Security is applied only after every object exists in the commit collection, because
			// it needs final IDs and the parent chain of newly created objects.
			doSecurityUpdate();
		} catch(SDKException sdke) {
			throw new XSDException.CESDKException(sdke);
		}
	}
	
    /**
     * Load objects to be imported from xml into memory before saving to CMS
     */
    HashSet<Integer> doImportFromXML() throws XSDException, SDKException
    {    	
        try {        	
            ArrayList<ImportObject> objs = new ArrayList<>();        	
            ArchiveParser parser = new ArchiveParser(m_xsdFileHelper);
            parser.addCallback(new IParserCallback() {
            	public void onParsed(ImportObject obj) {
            		objs.add(obj);
            	}	
            });
            // The callback collects objects in the order the parser reports them, so later passes
            // see the archive order.
            parser.parse(getXMLReader(), m_options);            
            return buildInfoObjects(objs);            
        } catch (UnsupportedEncodingException e) {
            throw new XSDException.InputOutputException(e);
        } catch (FileNotFoundException e) {
            throw new XSDException.InputOutputException(e);
        } catch(IOException e) {
        	throw new XSDException.InputOutputException(e);
        } 
    }
    
    
    /**
     * Gives access to the oldFileInfo map after the first pass (i.e. after importFromXML).  This
     * method is intended to be used to process the files that have been moved from the stream to 
     * disk since that transport is synced with the actual file committal.
     * 
     * @param ios The IInfoObject array to get file information about
     * @param oldFileInfo The map for the info objects that came out of importFromXML
     */
    public void getFilesForInfoObjects(IInfoObjects ios, Map oldFileInfo, HashSet objectIds) 
    	throws XSDException
    {
        // If IInfoObjects not set just get from import IInfoObjects
        if(ios == null) {
            ios = m_commitCol;
        }        
        // Transfer information on objects into the map
        Iterator<IInfoObject> ioIter = ios.iterator();
        while(ioIter.hasNext()) {
            IInfoObject io = ioIter.next();
            
            if(objectIds != null) {
            	// Objects whose ID is not in objectIds are skipped; with a null set every object
            	// in the collection is processed.
            	if(objectIds == null || !objectIds.contains(new Integer(io.getID()))) {
            		continue;   
            	}
            }
            
            // Only objects that had files set aside during the two-step import have an entry here;
            // the rest are skipped.
            FileInfo fileInfo = (FileInfo)oldFileInfo.get(io);
            if(fileInfo != null) {    
            	postProcessFiles(io, fileInfo.m_oldFiles, fileInfo.m_permutations);
            }
        }
    }
    
    
	private Reader getXMLReader() throws IOException, XSDException
	{
		// The XML entry is always decoded as UTF-8, whatever encoding the archive declares.
		return new InputStreamReader(((IArchiveSource)getSource()).getXMLEntry().getInputStream(), "UTF-8");
	}

    
    /**
     * Converts all the objects from the import format to IInfoObjects inside the commitCol and 
     * does various necessary verifications.
     *
     */
    private HashSet<Integer> buildInfoObjects(ArrayList<ImportObject> infoObjectsHolder) throws XSDException, SDKException
    {            
    	// Check if verified is possible and perf it
    	m_ObjectsVerified = checkHashValid(infoObjectsHolder);
    	// This throws on the first object missing a required property, before any grouping or
    	// querying takes place.
    	checkRequiredProperties(infoObjectsHolder);
        
        // Setup operations to remove objects that are not importable
        HashMap<String, ArrayList<ImportObject>> importStructure = groupInfoObjectsByParent(infoObjectsHolder);        
        // Instances are moved to the end of each sibling list before the tree is built, so they
        // are created after their non-instance siblings.
        reOrderObjectsWithinParent(importStructure);
        // The parent trees must be built before the existing-object query and the removal pass,
        // both of which walk the nested children.
        buildParentTrees(importStructure);
        // Existing objects must be known before removing unimportable ones, because objects
        // already in the repository skip the plugin check.
        getExistingObjects();
        removeUnimportableInfoObjects(importStructure, infoObjectsHolder);
        
        // Check if all parents are valid and move to the default folder if necessary
        checkValidParent(importStructure);
        
        // Create the IInfoObjects collection
        return setupIInfoObjects(importStructure, infoObjectsHolder);            
    }
    
    
    /**
     * Returns false whenever hashing is off. It returns true only if every object reports itself
     * verified, and an empty list therefore counts as verified.
     */
    private boolean checkHashValid(ArrayList<ImportObject> infoObjectsHolder)
    {
    	if(!m_options.isCalculateHash()) {
    		return false;
    	}
    	boolean verified = true;
    	for(int i = 0; i < infoObjectsHolder.size(); i++) {
    		ImportObject infoOb = infoObjectsHolder.get(i);
    		// The &= does not short-circuit, so every object's isVerified is evaluated.
    		verified &= infoOb.isVerified();
    	}
    	return verified;
    }


	private void checkRequiredProperties(ArrayList<ImportObject> holderList) throws XSDException
	{
    	for(int i = 0; i < holderList.size(); i++) {
    		checkForRequiredProperties(holderList.get(i));    
    	}		
	}


	private HashMap<String, ArrayList<ImportObject>> groupInfoObjectsByParent(ArrayList<ImportObject> infoObjectsHolder) 
    {    	
    	HashMap<String, ArrayList<ImportObject>> structure = new HashMap<>();
        // group all the objects by their parent cuid
        for (int i = 0; i < infoObjectsHolder.size(); i++) {
            ImportObject infoOb = infoObjectsHolder.get(i);
            String parentCUID = infoOb.getParentCUID();            
            
            // Top-level objects whose parent is outside the archive end up as keys that no object
            // in the archive carries as its own CUID.
            ArrayList<ImportObject> holderList = structure.get(parentCUID);
            if (holderList == null) {
                holderList = new ArrayList<>();
            }
            holderList.add(infoOb);
            structure.put(infoOb.getParentCUID(), holderList);
            
            // A null value marks the CUID as being imported but not yet matched to a repository
            // object; getExistingObjects and populateInfoObjectsCollection fill it in later.
            m_importingCUIDs.put(infoOb.getCUID(), null);
        }  
        return structure;
    }


	private void reOrderObjectsWithinParent(HashMap<String, ArrayList<ImportObject>> structure)
	{
        // Reorder each parent's children so that instances come last, ordered by update timestamp
		Iterator<ArrayList<ImportObject>> childrenIt = structure.values().iterator();
		while(childrenIt.hasNext()) {			            
		  ArrayList<ImportObject> children = childrenIt.next();        		  
		  
		  // Instances are keyed by update timestamp, so the TreeMap yields them from earliest to
		  // latest.
		  TreeMap<Date, ArrayList<ImportObject>> reorderInstances = new TreeMap<>();
		  Iterator<ImportObject> infoObIt = children.iterator();
		  while(infoObIt.hasNext()) {	    		
			  ImportObject holder = infoObIt.next();
			  boolean isInstance = holder.properties().getBoolean(InfoObjectPropertyList.instanceobject_i);
			  if(isInstance) {
				  Date updateTs = holder.properties().getDate(InfoObjectPropertyList.updatets_i);
				  reorderInstances.computeIfAbsent(updateTs, k -> new ArrayList<>()).add(holder);
				  // The iterator's remove keeps the loop valid while instances are pulled out of
				  // the list they are being read from.
				  infoObIt.remove();
			  }
		  }
		  // The instances are re-appended after all non-instance children, in ascending timestamp
		  // order.
		  if(reorderInstances.size() > 0) {
			  Iterator<ArrayList<ImportObject>> reordIt = reorderInstances.values().iterator();
			  while(reordIt.hasNext()) {
				  children.addAll(reordIt.next());  
			  }
		  }
		}
	}
	
	/**
	 * Get existing objects with same CUID (no need to do by name because ids with same cuid will always change and we want to overwrite)
	 * @throws XSDException
	 */
	private void getExistingObjects() throws XSDException
	{		
        if(m_importingCUIDs.size() > 0) {
            try {
            	// The query runs once for all importing CUIDs rather than once per object. An
            	// object found here keeps its existing ID and will be overwritten.
            	IInfoObjects infoObjs = QueryHelper.queryByCuid(m_infoStore, "*", m_importingCUIDs.keySet());
            	Iterator<IInfoObject> obIt = infoObjs.iterator();
            	while(obIt.hasNext()) {
            		IInfoObject io = obIt.next();
            		m_importingCUIDs.put(io.getCUID(), io);
            		// The CUID is mapped to the repository ID now, so that parent checks and
            		// reference resolution treat it as resolved.
            		resolveCUID(io.getCUID(), io.getID());
            	}
            } catch(SDKException e) {
            	LOG.error("getExistingObjects failed", e);
            	throw new XSDException.CESDKException(e);
            }
        }		
	}


	private void buildParentTrees(HashMap<String, ArrayList<ImportObject>> structure)
	{
		// build a re-ordered structure of cuid keys with arraylist of children objects as values            	
        Iterator<String> iter = structure.keySet().iterator();               
            
		while (iter.hasNext()) {
			String keyString = iter.next();
			// Lists are moved under their parent objects. Putting to an existing key is not a
			// structural change, so the key iterator stays valid.
			ArrayList<ImportObject> list = checkIfEachElementIsParent(structure, keyString);			
			structure.put(keyString, list);
		}            
           
		// A second pass is needed because keys nulled out by checkIfEachElementIsParent cannot be
		// removed during the first iteration.
		iter = structure.keySet().iterator();
        while(iter.hasNext()) {
        	ArrayList<ImportObject> infoObsForPar = structure.get(iter.next());
        	if(infoObsForPar == null) {
        		// The only keys that remain are parents that are not being imported, meaning roots
        		// whose children hang below them.
        		iter.remove();
        	}
        }       
	}

	/**
	 * This recursively attaches each object's child list to the object, then nulls the child
	 * list's top-level entry so it is imported only once, through its parent.
	 */
	private ArrayList<ImportObject> checkIfEachElementIsParent(HashMap<String, ArrayList<ImportObject>> structure, String CUID)
	{		
		ArrayList<ImportObject> list = structure.get(CUID);
		if(list != null) {
		for (int i = 0; i < list.size(); i++) {
			ImportObject holder = list.get(i);
			String holderCUID = holder.getCUID();
			ArrayList<ImportObject> children = structure.get(holderCUID);
			if (children != null) {
				ArrayList<ImportObject> result = checkIfEachElementIsParent(structure, holderCUID);
				holder.setChildrenObjects(result);
				// Null marks the list as absorbed into the tree; buildParentTrees later drops
				// these keys.
				structure.put(holderCUID, null);
			}
		}
		}		
		return list;
	}    
	
    // Get rid of objects we can't import
	private void removeUnimportableInfoObjects(HashMap<String, ArrayList<ImportObject>> importStructure, ArrayList<ImportObject> holderList) throws XSDException
	{
		// if plugin is not installed for type, remove
		HashSet<String> deleteSet = new HashSet<>();
        Iterator<String> itr = importStructure.keySet().iterator();
        // First remove from the hierarchy
        while(itr.hasNext()){
            // go through list, check if plugin exists, if not, remove from hierarchial structure
            String parentCuid = itr.next();
            ArrayList<ImportObject> childObjs = importStructure.get(parentCuid);
            // The removal pass starts at the roots, and the recursion reaches every nested child.
            findAndRemoveUnimportableInfoObjects(childObjs, deleteSet, false);
        }
        // Next remove from the import collection 
        for(int i = holderList.size() - 1; i >= 0; i--) {
            ImportObject holder = holderList.get(i);
            if(deleteSet.contains(holder.getCUID())){
                // these objects have been marked for deletion
                holderList.remove(i);
            }
        }        
        itr = deleteSet.iterator();
        while (itr.hasNext()) {
        	// Removed CUIDs are no longer treated as being imported, so later parent checks
        	// resolve them against the repository instead.
        	m_importingCUIDs.remove(itr.next());
        }             
	}


	/**
	 * When deleteAll is true, every holder in this subtree is removed without a plugin check, so
	 * children never outlive an unimportable parent.
	 */
	private void findAndRemoveUnimportableInfoObjects(List<ImportObject> holders, HashSet<String> deleteSet, boolean deleteAll) throws XSDException
	{        
		// The list is walked backwards so that holders.remove(i) does not shift entries that have
		// not been visited yet.
		for (int i = holders.size() - 1; i >= 0; i--) {
        	ImportObject holder = holders.get(i);            	
        	String cuid = holder.getCUID();

            boolean deleteThis = deleteAll;
            if (!deleteThis) {
            	// verify that we can import the type
            	if (m_importingCUIDs.get(cuid) == null) {
            		try {
            			m_enSession.getPluginManager().getPluginInfo(holder.getSpecificKind());            	
            		} catch(SDKException.PluginNotFoundAtCMS pnfe) {
            			deleteThis = true;
            		} catch(SDKException sdke) {
            			throw new XSDException.CESDKException(sdke);
            		}
            	}
            }
            
            if (deleteThis) {
            	// When unimportable objects are enforced, the first one found fails the import
            	// instead of being dropped.
            	if (m_options.isEnforceUnimportable()) {
            		throw new XSDException.ImportObjectNotInfoObject(holder.getSpecificKind());
            	} else {
	        		deleteSet.add(cuid);
	        		holders.remove(i);
            	}
            }
		    // The holder's children are still visited after the holder is removed, with deleteThis
		    // passed on, so a removed parent takes its whole subtree with it.
		    List<ImportObject> children = holder.getChildrenObjects();
		    if(children != null) {
                findAndRemoveUnimportableInfoObjects(children, deleteSet, deleteThis);
		    }
        }  
	}	
	
		
	private void checkValidParent(HashMap<String, ArrayList<ImportObject>> importStructure) throws XSDException
	{
        // Add CUID elements to be resolved
        Iterator<String> iter = importStructure.keySet().iterator();
	    while (iter.hasNext()) {  	 
	        String parentCUID = iter.next();
	        
	        // Parents that are themselves in the archive are not looked up in the repository.
	        if (!m_importingCUIDs.containsKey(parentCUID)) {
	            addCUIDToResolve(parentCUID);
	        }
		}
	    
	    // The default folder cuid might need to be resolved if specified on command line
	    String defaultFolderCUID = m_options.getDefaultFolderCUID();
	    if (defaultFolderCUID != null) {
	    	addCUIDToResolve(defaultFolderCUID);
	    }
	    
	    // Now resolve and check if folder exists
	    resolveCUIDs();	
	    // This is true only if a default folder was given and it resolves to an existing ID.
	    boolean defaultParentCuidValid = getResolvedID(defaultFolderCUID) >= 0;
        iter = importStructure.keySet().iterator();
	    while (iter.hasNext()) {	        
	        String parentCUID = iter.next();
	        ArrayList<ImportObject> list = importStructure.get(parentCUID);
	        
	        // If the Parent Id is the child of one of the infoobjects being imported then skip the folder resolving       	
	        if (!m_importingCUIDs.containsKey(parentCUID)) {
	        	
	            int parentID = getResolvedID(parentCUID);
	            // A negative value means the parent CUID was found neither in the fixed map nor in
	            // the repository.
	            if (parentID < 0) {
	            	// If a default folder is specified then resolve the members in this batch to that folder
	            	if(defaultParentCuidValid) {
	            		for (int i = 0; i < list.size(); i++) {
	            			ImportObject holder = list.get(i);
	            			// Every root in this batch is re-parented to the default folder. Their
	            			// own children keep the archive parent.
	            			holder.setParentCUID(defaultFolderCUID);
	            		}
	            	} else {
		                // The error names the default folder when one was given and did not
		                // resolve; otherwise it names the missing parent.
		                XSDException ex = new XSDException.ImportFolderNotFoundException(defaultFolderCUID == null ? parentCUID : defaultFolderCUID);
		                throw ex;
	            	}
	            }
	        }
	    }
	}

    /**
     * Copy the pending objects into the the m_commitCol for an easy and fast commit
     * @param holderList ArrayList of ImportObjects
     * @throws XSDException    
     */
	private HashSet<Integer> setupIInfoObjects(HashMap<String, ArrayList<ImportObject>> importStructure, ArrayList<ImportObject> holderList) 
		throws XSDException, SDKException
	{
	    HashSet<Integer> ids = new HashSet<>();
	    
        // Go throw and create IInfoObjects from the ImportObjects
        Iterator<String> iter = importStructure.keySet().iterator();
        while(iter.hasNext()) {
            String parentCUID = iter.next();
            ArrayList<ImportObject> list = importStructure.get(parentCUID);
            // Objects must be created first, so that every imported CUID has an ID before
            // references between them are resolved.
            populateInfoObjectsCollection(list);
        }
        
        // Pass 2.5: Resolve all the remaining cuids from a corpus-wide list
        for(int i = 0; i < holderList.size(); i++) {
            ImportObject obj = holderList.get(i);
            Collection<String> unresolved = obj.getUnresolvedCuids();
            Iterator<String> itr = unresolved.iterator();
            while(itr.hasNext()){
                addCUIDToResolve(itr.next());
            }    
        }
        // All reference CUIDs collected from the corpus are resolved in one bulk query.
        resolveCUIDs();
        
        // Pass 3: Go through corpus and resolve the names using the map
        HashSet<String> missingCUIDs = m_options.isFailUnresolvedCUIDs() ? new HashSet<>() : null;
        for(int i = 0; i < holderList.size(); i++) {
            ImportObject obj = holderList.get(i);
            // The per-import map is applied first, then the fixed map, which covers CUIDs that are
            // never added to m_CUIDToID.
            obj.resolveCuids(m_CUIDToID);
            obj.resolveCuids(s_fixedCUIDToID);
            if(m_options.isFailUnresolvedCUIDs()) {
            	missingCUIDs.addAll(obj.getUnresolvedCuids());
            } else {
	            // In lenient mode, references that could not be resolved are dropped and reported
	            // through the event handler.
	            obj.removeUnresolvedCuids(m_options.getEventHandler());
            }
        }
                
        if(m_options.isFailUnresolvedCUIDs() && !missingCUIDs.isEmpty()) {
        	StringBuilder cuids = new StringBuilder();
        	Iterator<String> misCIt = missingCUIDs.iterator();
        	while(misCIt.hasNext()) {
        		cuids.append(misCIt.next());
        		cuids.append(' ');
        	}
        	// All missing CUIDs are reported together, separated by spaces, instead of failing on
        	// the first one.
        	throw new XSDException.MissingDependencies(cuids.toString());
        }     
       
        // pass 4: setup ownership
        setupOwners(holderList);        
        
        // Pass 5: Go back through collection and copy contents/props etc from ImportObject into IInfoObject
        iter = importStructure.keySet().iterator();
        while(iter.hasNext()) {
            String parentCUID = iter.next();
            ArrayList<ImportObject> list = importStructure.get(parentCUID);
            copyIntoIInfoObjects(list);
        }
        
        if(m_options.isOutputIDs()) {
	        Iterator<IInfoObject> it = m_commitCol.iterator();
	        while(it.hasNext()) {
	            IInfoObject io = it.next();
	            // The IDs are collected only when requested; otherwise the returned set is empty.
	            ids.add(new Integer(io.getID()));
	        }    		        	
        }
        
        // Do processing after final objects defined 
        doProcessingFiles();
        
        return ids;
	}
    
	
    /**
     * Figure out the owner names of objects from their owner ids and set them as SI_OWNER.
     * A name is taken from
     * (a) an object being imported with that id
     * (b) an object in the repository with that id
     */
    private void setupOwners(ArrayList<ImportObject> holderList) throws XSDException
    {
    	HashMap<Integer, String> ownerNames = new HashMap<>();
    	for(int i = 0; i < holderList.size(); i++) {
    		ImportObject holder = holderList.get(i);
    		PropertyBag props = holder.properties();
    		String name = props.getString(InfoObjectPropertyList.name_i);
    		// Object's owner is always valid
    		int id = getResolvedID(holder.getCUID());
    		if(name != null && id != -1) {
    			ownerNames.put(new Integer(id), name);
    		}
    		// Object owner may not be valid
    	    int ownerid = props.getInt(InfoObjectPropertyList.ownerid_i);
    	    // Owner IDs of zero or below are ignored both here and when SI_OWNER is set.
    	    if(ownerid > 0) {
    	    	Integer owneridBox = new Integer(ownerid);
    	    	if(!ownerNames.containsKey(owneridBox)) {
    	    		// A null value marks an owner whose name must still be queried; a name already
    	    		// known from an imported object is kept.
    	    		ownerNames.put(owneridBox, null);
    	    	}
    	    }
    	}
    	// Resolve null names
    	ownerNames.put(new Integer(SYSTEM_ACCOUNT_ID), SYSTEM_ACCOUNT_NAME);    	
    	try {
    		// Only the IDs that still map to null are queried, all in one request.
    		Set unresolvedNames = QueryHelper.getUnresolvedSubset(ownerNames);
	    	IInfoObjects owners = QueryHelper.queryById(m_infoStore, "SI_ID, SI_NAME", unresolvedNames);
	    	Iterator<IInfoObject> it = owners.iterator();
	    	while(it.hasNext()) {
	    		IInfoObject obj = it.next();
	    		ownerNames.put(new Integer(obj.getID()), obj.getTitle());
	    	}
        } catch(SDKException e) {
        	LOG.error("setupOwners: user id query failed", e);
        	throw new XSDException.CESDKException(e);
        }
    	
        for(int i = 0; i < holderList.size(); i++) {
        	PropertyBag props = holderList.get(i).properties();
    	    int ownerid = props.getInt(InfoObjectPropertyList.ownerid_i);
    	    if(ownerid > 0) {
    	    	// The int is autoboxed to look up the Integer key. An owner the repository did not
    	    	// return stays null and is skipped with a warning.
    	    	String ownerName = ownerNames.get(ownerid);
    	    	if(ownerName != null) {
    	    		props.setProperty(InfoObjectPropertyList.owner_i, ownerName);
    	    	} else {
    	    		LOG.warn("setupOwners: could not resolve username for SI_OWNERID, skipping");
    	    	}
    	    }	
        }
    }
    
    /**
     * Performs final file processing for files in preference to InstanceObjects
     */
    private void doProcessingFiles() throws XSDException
    {
    	// When no object references another object's files, the method does nothing.
    	if(m_ProcessingFiles.isEmpty()) {
    		return;
    	}
    	// Map will contain (filesFrom, files)
    	HashMap<Integer, IProperties> idsToRetrieve = new HashMap<>();
    	Iterator<Integer> destFilesIt = m_ProcessingFiles.values().iterator();
    	while(destFilesIt.hasNext()) {
    		Integer destId = destFilesIt.next();
    		// Source objects that are part of this import are read from memory; only the others
    		// are fetched from the repository.
    		if(!m_ObjectsById.containsKey(destId)) {
    			idsToRetrieve.put(destId, null);
    		}
    	}
    	// Files to needed to retrieved from database
    	if(!idsToRetrieve.isEmpty()) {
    		try {
    			// Get all the file ids from the IOs in the database
	    		IInfoObjects obsMissing = QueryHelper.queryById(m_infoStore, InfoObjectPropertyList.files, idsToRetrieve.keySet());
	    		Iterator<IInfoObject> infoObIt = obsMissing.iterator();
	    		while(infoObIt.hasNext()) {
	    			IInfoObject eachIo = infoObIt.next();
					// A repository object without a files property leaves its map value null, so
					// its dependents are skipped later.
					IProperty filesProp = eachIo.properties().getProperty(InfoObjectPropertyList.files);
					if(filesProp != null) {
						IProperties filesBag = (IProperties)filesProp.getValue();
						// Remember the files bag of each retrieved object by its id
						idsToRetrieve.put(new Integer(eachIo.getID()), filesBag);
					}
	    		}
    		} catch (SDKException e) {
    			throw new XSDException.CESDKException(e);
    		}
    	}
    	// For each inserted object check if using instance
    	Iterator<Integer> updateIdsIt = m_ProcessingFiles.keySet().iterator();
        while(updateIdsIt.hasNext()) {
            Integer destId = updateIdsIt.next();
            Integer fromId = m_ProcessingFiles.get(destId);
            // The repository bag is used first, with the in-memory imported object as the
            // fallback.
            IProperties sourceFilesBag = idsToRetrieve.get(fromId);
            if(sourceFilesBag == null) {
            	IInfoObject ioFilesFrom = m_ObjectsById.get(fromId);
            	if(ioFilesFrom != null) {
	    			IProperty filesProp = ioFilesFrom.properties().getProperty(InfoObjectPropertyList.files);
	    			if(filesProp != null) {
	    				sourceFilesBag = (IProperties)filesProp.getValue();
	    			}            		
            	}
            }
            IInfoObject destIo = m_ObjectsById.get(destId);            
            if(sourceFilesBag != null && destIo != null) {
            	// Set files
                if(isPendingInstance(destIo)) {
                    copyBag(sourceFilesBag, destIo.properties(), InfoObjectPropertyList.files_i);
                }
	    		// Set processing files
	    		copyBag(sourceFilesBag, destIo.getProcessingInfo().properties(), InfoObjectPropertyList.files_i);
            }
        }
    }

	private void copyBag(IProperties source, IProperties destParent, Object destID)
	{
	    // The property is created when absent, so that its bag value can be filled.
	    IProperty destProp = destParent.getProperty(destID);
	    if(destProp == null) {
	        destProp = destParent.add(destID, null, 134217728);
	    }    
	    IProperties destBag = (IProperties)destProp.getValue();
	    // The destination bag is cleared first, so it ends up holding exactly the source's
	    // entries.
	    destBag.clear();
	    Iterator<IProperty> propIt = source.values().iterator();
	    while(propIt.hasNext()) {
	    	IProperty p = propIt.next();
	    	// Add or modify property
	    	destBag.setProperty(p.getID(), p.getValue());
	    }	    
	}
    
    
    /**
     * Add the security information back to each infoobject
     */
    private void doSecurityUpdate() throws XSDException 
    {
        // exit early if no security information
        if (m_SecurityInfos.isEmpty()) {
            return;
        }
        
        for (int i = 0; i < m_commitCol.size(); i++) {                
            // Get object
            IInfoObject infoObj = (IInfoObject)m_commitCol.get(i);           
            
            // Check to see the object has security info
            PropertyBag secInfoBag = m_SecurityInfos.get(infoObj.getID());
            if(secInfoBag == null) {
            	continue;
            }
            
            // Temporarily point to the closest existing ancestor
            int realParentID = infoObj.getParentID();
        	infoObj.setParentID(getClosestExistingAncestorID(infoObj));            

            // Apply the security onto the infoobject
            if(isLegacySecurity(secInfoBag)) {
            	applySecurity(infoObj, secInfoBag, m_options);	    		            	
            } else {
            	applySecurity2(infoObj, secInfoBag, m_options);	            	
            }          
            infoObj.setParentID(realParentID); // Restore original parentID
        }
    }

    /**
     * Since some of the direct ancestors of the object may not be inserted have to go
     * up the hierarchy until found existing ancestor
     */
    private int getClosestExistingAncestorID(IInfoObject infoObj)
    {                           
        // The walk climbs through parents created by this import until it reaches a parent that is
        // not new. For example, new A containing new B: B's closest existing ancestor is A's
        // parent.
        IInfoObject ancestor = m_NewObjects.get(infoObj.getParentID());
    	while(ancestor != null) {
			infoObj = ancestor;
            ancestor = m_NewObjects.get(infoObj.getParentID());	    	            		
    	}
    	return infoObj.getParentID();
    }

    /**
     * Build up a collection of IInfoObjects for each ImportObject in the list 
     * (and it's descendants) 
     * @param list List of ImportObjects
     */
    private void populateInfoObjectsCollection(List<ImportObject> list) throws XSDException
    {
    	if (list == null) return;   
    	try {
	    	for(Iterator<ImportObject> itr = list.iterator(); itr.hasNext(); ) {
	    	    
	    	    ImportObject holder = itr.next();    	            		                       
	    
	    	    // Create or copy the infoobject into the m_commitCol    	            
	    	    String cuid = holder.getCUID();   
	    	    IInfoObject newIo = m_importingCUIDs.get(cuid);            	    	            	                
	            if (newIo == null) {	            
	                // A new object gets its CUID from the archive, so references keep working
	                // across systems.
	                newIo = m_commitCol.add(holder.getSpecificKind());
	    	        newIo.properties().add(InfoObjectPropertyList.cuid_i, cuid, 0);	    	        
	                holder.setNewObject(true);
	            } else {
	                // An existing repository object is copied into the commit collection, keeping
	                // its ID, so the commit overwrites it.
	                newIo = m_commitCol.copy(newIo, 0);
	            }
	            m_importingCUIDs.put(cuid, newIo);
	            // The CUID is recorded with the ID of the object in the commit collection before
	            // the children are processed, so that later passes can resolve references to it.
	            resolveCUID(cuid, newIo.getID());
	                          
	            // get child object, and make recursive call
	            List<ImportObject> childrenList = holder.getChildrenObjects();
	            populateInfoObjectsCollection(childrenList);
	    	}
    	} catch(SDKException e) {
    		throw new XSDException.CESDKException(e);
    	}
    }
    

    /**
     * Take information out of the xml file (stored in ImportObjects) and copy them
     * into the IInfoObjects in the commit collection.  Resources/Children/etc will
     * be committed later.  This function only copies properties/information found in 
     * the db.xml file.
     * @param list
     */
    private void copyIntoIInfoObjects(List<ImportObject> list) throws XSDException, SDKException
    {
    	if (list == null) return;    	
    	for(Iterator<ImportObject> itr = list.iterator(); itr.hasNext(); ) {    	    
    	    ImportObject holder = itr.next();    
    	    copyHolderIntoIInfoObject(holder);
            
            // get child object, and make recursive call
            List<ImportObject> childrenList = holder.getChildrenObjects();
            copyIntoIInfoObjects(childrenList);
    	}
    }    


    /**
     * Copy all the properties and information in the holder to the info objec
     * @param holder ImportObject from which to carry the information
     *
     */
    private void copyHolderIntoIInfoObject(ImportObject holder) throws XSDException, SDKException
    {
    	IInfoObject infoObj = m_importingCUIDs.get(holder.getCUID());

    	// Store the object away so that resources can be added to it later
    	Integer objId = new Integer(infoObj.getID());
    	// The object is registered by ID for doProcessingFiles and, when new, for ancestor lookup
    	// in doSecurityUpdate.
    	m_ObjectsById.put(objId, infoObj);
    	if(holder.isNewObject()) {
    		m_NewObjects.put(new Integer(infoObj.getID()), infoObj);
    	}
    	
    	// get the security information to add - we have to add it last
    	PropertyBag secInfo = holder.extractSecurityInfo();
        // Security is extracted every time but kept only when it is included, and it is applied
        // after all objects exist.
        if (secInfo != null && m_options.isIncludeSecurity()) {
        	m_SecurityInfos.put(objId, secInfo);
        }
        Integer procFilesId = holder.extractProcessingFiles();
        if(procFilesId != null) {
        	m_ProcessingFiles.put(objId, procFilesId);
        }

    	// Need to read out, and delete the files as they come out from the holder 
 	    // so that they aren't actually set on the object until after the file transactions
        RelationshipManager relMgr = new RelationshipManager(m_enSession);
        PropertyBag importedFiles = holder.properties().getPropertyBag(InfoObjectPropertyList.files_i);
        if(importedFiles != null) {
	    	if(m_options.isTwoStepImport()) {
	    		    		
	    		// An existing object is passed so that its current files can be compared; a new
	    		// object has none, so null is passed.
	    		CaseInsensHashMap<String, int[]> perms = prepareInfoObjectForTwoStep(objId, holder, holder.isNewObject() ? null : infoObj, m_options);
	    		if(perms != null) {
		    		IProperty filesProp = infoObj.properties().getProperty(InfoObjectPropertyList.files_i);
		    		if(filesProp != null) {
		    			// The current files are copied before being removed from the object, so
		    			// they survive for the post-processing in getFilesForInfoObjects.
		    			m_fileInfo.put(infoObj, new FileInfo((SDKPropertyBag)((SDKPropertyBag)filesProp.getValue()).copy(), perms));      		
		    			infoObj.properties().removeLocal(InfoObjectPropertyList.files_i);
		    		}
	    		}

    			holder.copyToIInfoObject(infoObj, relMgr, m_infoStore, m_options);
            	setUnimportedProperties(holder);
	    	} else {
    			// Files are removed from the holder so that copyToIInfoObject does not set them
    			// directly; handleFiles processes them separately.
    			holder.properties().removeLocal(InfoObjectPropertyList.files_i);
    			holder.copyToIInfoObject(infoObj, relMgr, m_infoStore, m_options);
            	setUnimportedProperties(holder);    		
	            // Pending instances are skipped here; their files come from doProcessingFiles
	            // instead.
	            if(m_options.isIncludeFRSFiles() && !isPendingInstance(infoObj)) {
	            	clearSharedFiles(infoObj);
	            	handleFiles(infoObj, importedFiles);
	            }
	    	}
        } else {
			holder.copyToIInfoObject(infoObj, relMgr, m_infoStore, m_options);
        	setUnimportedProperties(holder);
        }
   }    
    
    private void setUnimportedProperties(ImportObject holder)
    {    	
    	IInfoObject infoObj = m_importingCUIDs.get(holder.getCUID());
		// The parent is set by ID for new objects, or when the flag bit is set on the parent CUID
		// property of an existing object.
		if(holder.isNewObject() || (infoObj.properties().getProperty(InfoObjectPropertyList.parentcuid_i).getFlags() & 
				0x20000000) != 0) {			
	        // Setting SI_PARENT_CUID is readonly, so use SI_PARENT_ID property.
	        infoObj.setParentID(getResolvedID(holder.getParentCUID()));
		}
    	
		// These properties are normally filled in by a commit, which has not happened yet for new
		// objects.
		if(holder.isNewObject()) {
    		// Need properties which are normally set internally by SDK
    		// when an object is 'committed' to persistent store. But in case of 
    		// Import, object is not created on persistent store because of 2-phase
    		// commit. So, set these properties in 2 phase
	    	String specificProgID = getProgidForKind(m_infoStore, holder.getSpecificKind());
	    	infoObj.properties().add(PropertyIDs.SI_SPECIFIC_PROGID, specificProgID, Integer.MIN_VALUE);
	    	int nChildren = 0;
	    	// The count covers only direct children that are still in the tree after unimportable
	    	// objects were removed.
	    	if(holder.getChildrenObjects() != null) {
	    	    nChildren = holder.getChildrenObjects().size();
	    	} 
	    	infoObj.properties().add(InfoObjectPropertyList.children_i, new Integer(nChildren), Integer.MIN_VALUE);
	    	
	    	Boolean isInstance = new Boolean(holder.properties().getBoolean(InfoObjectPropertyList.instance_i));
	    	infoObj.properties().add(InfoObjectPropertyList.instance_i, isInstance, Integer.MIN_VALUE);
    	}    	
    }


    /**
     * Add a CUID to the map of CUID-ID
     * @param CUID the CUID to resolve    
     */
    private void addCUIDToResolve(String CUID)
    {
        // CUIDs in the fixed map are never added here, so they are never queried.
        if(!m_CUIDToID.containsKey(CUID) && !s_fixedCUIDToID.containsKey(CUID)) {
            m_CUIDToID.put(CUID, null);
        }       
    }
    
    
    /**
     * Bulk resolution of all the CUID keys in theMap cuidToIdMap
     * This is done in bulk to avoid multiple times to queries to enterprise
     *
     */
    private void resolveCUIDs() throws XSDException
    {
        try {        
	    	// Only keys that still map to null are queried; CUIDs the repository does not return
	    	// stay null.
	    	Set unresolvedCuids = QueryHelper.getUnresolvedSubset(m_CUIDToID);
	    	if(unresolvedCuids.isEmpty()) {
	    	    return;
	    	}
	        IInfoObjects obs = QueryHelper.queryByCuid(m_infoStore, "SI_ID, SI_CUID", unresolvedCuids);            
	        Iterator<IInfoObject> itr = obs.iterator();
	        while(itr.hasNext()) {
	            IInfoObject io = itr.next();
	            m_CUIDToID.put(io.getCUID(), new Integer(io.getID()));            
	        }        
        } catch(SDKException e) {
        	throw new XSDException.CESDKException(e);
        }
    }    
	
    /**
     * Resolve the CUID so we can retrieve it later
     * @param CUID the cuid to resolve
     * @param ID the id it resolves to
     *
     */
    private void resolveCUID(String CUID, int ID)
    {
    	// Fixed CUIDs keep their fixed IDs, because getResolvedID reads the fixed map first.
    	if(!s_fixedCUIDToID.containsKey(CUID)) {
    		m_CUIDToID.put(CUID, new Integer(ID));
    	}
    }
    

    
    private int getResolvedID(String CUID)
    {
        Integer IDWrapped = s_fixedCUIDToID.get(CUID);
        if (IDWrapped == null) {
            IDWrapped = m_CUIDToID.get(CUID);            
        }
        if(IDWrapped == null) {
            // -1 is the sentinel for a CUID with no known ID, and callers test for it.
            return -1;
        }
        return IDWrapped.intValue();
    }
    
    /**
     * Data-holder class to store information used to process files for an infoobject
     */
    private static class FileInfo
    {
    	/** Files already on the xsd that will be replaced */
        public SDKPropertyBag m_oldFiles;
        /** Permutations or rules applied to the files */
        public CaseInsensHashMap<String, int[]> m_permutations;
        
        public FileInfo(SDKPropertyBag oldFiles, CaseInsensHashMap<String, int[]> permutations)
        {
        	m_oldFiles = oldFiles;
        	m_permutations = permutations;
        }
    }
}
