/*
 * Imports archived info objects by checking their required CUIDs, applying their security, and
 * matching the object's file list to the files stored in the archive. Security is written through
 * the legacy object-principal model or the explicit-principal model, and the security mode decides
 * whether existing principals are kept, cleared or removed. Files are handled in two stages. The
 * static prepareInfoObjectForTwoStep rewrites the imported SI_FILES bag: it sets the path, moves
 * files that already exist to the front, and adds fresh GUIDs to the names. It returns, per
 * locale, a permutation of the file positions. Later, handleFiles or postProcessFiles copies each
 * archive entry into the file repository, using that permutation to find the original entry
 * number. The instance state is the binary data source set with setSource, which copyFileIntoFRS
 * and followLink read, so it must be set before any file copying.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryData;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.celib.properties.IDHelper;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.celib.uri.FrsURL;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IExplicitLimits;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipal;
import com.dranetor.sdk.occa.infostore.IExplicitPrincipals;
import com.dranetor.sdk.occa.infostore.IExplicitRight;
import com.dranetor.sdk.occa.infostore.IExplicitRights;
import com.dranetor.sdk.occa.infostore.IExplicitRoles;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IInternalExplicitRights;
import com.dranetor.sdk.occa.infostore.IInternalSecurityRights;
import com.dranetor.sdk.occa.infostore.IObjectPrincipal;
import com.dranetor.sdk.occa.infostore.IObjectPrincipals;
import com.dranetor.sdk.occa.infostore.IRole;
import com.dranetor.sdk.occa.infostore.ISecurityLimits;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRights;
import com.dranetor.sdk.occa.infostore.RightDescriptor;
import com.dranetor.sdk.occa.infostore.internal.ExplicitRoles;
import com.dranetor.sdk.occa.infostore.internal.FilenameGUIDHelper;
import com.dranetor.sdk.occa.infostore.internal.IInternalFiles;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.occa.infostore.internal.SecurityInfoException;
import com.dranetor.sdk.occa.pluginmgr.IPluginInfo;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public abstract class Importer
{
   private static final ILogger LOG = LoggerManager.getLogger(Importer.class);
   /**
    * Key for the permutation of a files bag that is not multilingual, both in the map built by
    * prepareInfoObjectForTwoStep and in the lookups in handleRootFiles; multilingual bags use
    * their locale names as keys instead.
    */
   private static final String SINGLE_VALUED_FILES = "SINGLE";

   /**
    * Holds the same map object as Constants.s_fixedCUIDToID, not a copy, so any change through
    * either name is seen through both.
    */
   protected static Map<String, Integer> s_fixedCUIDToID = Constants.s_fixedCUIDToID;

   protected static final int SYSTEM_ACCOUNT_ID = 10;
   protected static final String SYSTEM_ACCOUNT_NAME = "System Account";

   /**
    * Radix of each directory level in getFrsPath: each of its three levels takes id % 256 and then
    * divides the id by 256.
    */
   private static final int LEVEL = 256;
   /**
    * Archive source used to look up entries by name; copyFileIntoFRS, followLink and getFile
    * dereference it, so setSource must run before any file handling.
    */
   private IBinaryDataSource m_src;

   /**
    * Has no existing object to fall back on, so an imported object without a parent CUID always
    * throws here.
    */
   protected static void checkForRequiredProperties(ImportObject obj) throws XSDException
   {
      ensureRequiredProperties(obj, null);
   }

   /**
    * The CUID is mandatory, but a missing parent CUID is taken from the existing object and
    * written into the imported one, so later steps see a complete object; only when there is no
    * existing object, or reading its parent fails, is the parent treated as missing.
    */
   protected static void ensureRequiredProperties(ImportObject imported, IInfoObject existing) throws XSDException
   {
      if (imported.getCUID() == null)
         throw new XSDException.MissingCuidException();

      if (imported.getParentCUID() == null)
      {
         if (existing == null)
            throw new XSDException.MissingParentCuidException(imported.getCUID());

         try
         {
            // A failure to read the parent is reported with the same exception as having no
            // existing object, so callers handle one case.
            imported.setParentCUID(existing.getParentCUID());
         }
         catch (SDKException sdke)
         {
            throw new XSDException.MissingParentCuidException(imported.getCUID());
         }
      }
   }

   /**
    * When the existing object has shared-document relatives, detaches them and replaces its
    * SI_FILES with an empty bag at the object's own repository path, then returns that bag;
    * returns null when there is nothing shared, so the caller keeps the files it already had.
    */
   protected static PropertyBag clearSharedFiles(IInfoObject existing) throws SDKException
   {
      // Checking for the property first avoids building an ObjectRelatives view over a property
      // that is not there.
      if (existing.properties().getProperty(PropertyIDs.SI_SHARED_DOC) == null)
         return null;

      ObjectRelatives sharedDocs = new ObjectRelatives();
      sharedDocs.initialize(PropertyIDs.SI_SHARED_DOC, existing.properties(), false, false);
      if (sharedDocs.size() == 0)
         return null;

      // The relation is cleared before SI_FILES is swapped, so the object no longer points at
      // shared files once its file bag is reset; the new path follows the Input/Output choice made
      // by getTargetFRS.
      sharedDocs.clear();
      PropertyBag clearedFiles = createEmptyFiles(getTargetFRS(existing), getFrsPath(existing));
      existing.properties().getProperty(PropertyIDs.SI_FILES).setValue(clearedFiles);
      return clearedFiles;
   }

   /**
    * Helper utility for translating a per-object plugin id (kind) to
    * the corresponding plugin progID.
    *
    * @param store the IInfoStore whose plugin manager is queried.
    * @param kind the per-object plugin id, may be <code>null</code>.
    * @return the per-object plugin progid or, if the kind is <code>null</code> or the
    *         lookup fails, the <code>kind</code> argument passed-in.
    */
   protected static String getProgidForKind(IInfoStore store, String kind)
   {
      try
      {
         if (kind == null)
            return kind;

         IPluginInfo plInf = store.getPluginMgr().getPluginInfo(kind);
         return plInf.getProgID();
      }
      catch (SDKException e)
      {
         if (LOG.isInfoEnabled())
         {
            LOG.info("Importer.getProgIdForKind: failed to get plugin info for kind = " + kind, e);
         }
         return kind;
      }
   }

   /**
    * Security is treated as legacy only when a bag is present and its securityInfo2 flag is not
    * set; a null bag gives false, so a missing bag never chooses the legacy path.
    */
   protected static boolean isLegacySecurity(PropertyBag securityBag)
   {
      return (null != securityBag) && (!securityBag.getBoolean(InfoObjectPropertyList.securityInfo2_i));
   }

   /* load legacy scope augments off the security info */
   protected static PropertyBag getLegacyScopeAugments(PropertyBag securityBag)
   {
      // A null bag and an empty bag both become null, so callers test one value; securityBag
      // itself must be non-null.
      PropertyBag result = securityBag.getPropertyBag(InfoObjectPropertyList.legacyscope_i);
      if (null == result)
         return null;
      if (result.isEmpty())
         return null;
      return result;
   }

   /**
    * An SI_INSTANCE value in the imported properties wins over the existing object, and the result
    * is false when neither one says anything.
    */
   protected static boolean isInstance(ImportObject imported, IInfoObject existing)
   {
      boolean isInstance = false;
      Property instanceProp = imported.properties().getItem(PropertyIDs.SI_INSTANCE);
      if (instanceProp != null)
      {
         isInstance = instanceProp.getBoolean();
      }
      else if (existing != null)
      {
         isInstance = existing.isInstance();
      }

      return isInstance;
   }

   /**
    * Delegates to InfoObjectHelper for an object already in the store, unlike the overload below,
    * which also reads the imported properties.
    */
   protected static boolean isPendingInstance(IInfoObject obj) throws XSDException
   {
      return InfoObjectHelper.isPendingInstance(obj);
   }

   /**
    * Uses the same order as isInstance for the schedule status: the imported value comes first and
    * the existing object second. A non-instance returns false at once.
    */
   protected static boolean isPendingInstance(ImportObject imported, IInfoObject existing)
   {
      if (!isInstance(imported, existing))
         return false;

      // Stays 0 when neither source gives a status or the lookup fails, and 0 is not one of the
      // two codes tested below, so the object then counts as not pending.
      int scheduleStatus = 0;
      Property statusProp = imported.properties().getItem(PropertyIDs.SI_SCHEDULE_STATUS);
      if (statusProp != null)
      {
         scheduleStatus = statusProp.getInt();
      }
      else if (existing != null)
      {
         try
         {
            scheduleStatus = existing.getSchedulingInfo().getStatus();
         }
         catch (SDKException sdke)
         {
            if (LOG.isDebugEnabled())
               LOG.debug("Importer.isPendingInstance: failed to get schedule status", sdke);
         }
      }

      // pending or paused
      return (scheduleStatus == 9 ||
            scheduleStatus == 8);
   }

   /**
    * Returns null when there is nothing to prepare: no imported files, both bags empty, the target
    * object lacks SI_FILES, or the instance is pending or paused. Otherwise it changes the
    * imported SI_FILES in place and returns a map that is possibly empty, holding only the
    * permutations that actually reorder files.
    */
   protected static CaseInsensHashMap<String, int[]> prepareInfoObjectForTwoStep
   (
      int id,
      ImportObject imported,
      IInfoObject existing,
      IImportOptions opts
   ) throws SDKException
   {
      PropertyBag importedRootFiles = (PropertyBag)imported.properties().getPropertyBag(PropertyIDs.SI_FILES);
      if ( importedRootFiles == null )
         return null;

      PropertyBag existingRootFiles = (existing == null ? null :
          (PropertyBag)existing.properties().getProperties(PropertyIDs.SI_FILES));

      // With nothing imported and nothing existing, the imported SI_FILES is removed entirely, so
      // the import does not write an empty bag onto the object.
      if( isNullFiles(importedRootFiles) && isNullFiles(existingRootFiles) )
      {
         imported.properties().removeLocal(PropertyIDs.SI_FILES);
         return null;
      }

      // The existing object has no files, but the archive has some. The imported object is flagged
      // and the failure goes to the internal callback when one is available, or to the log
      // otherwise; then preparation stops.
      if( null != existing && isNullFiles(existingRootFiles) )
      {
         imported.isTargetMissing_SI_FILES = true;
         IImportCallback cb = opts.getCallback();
         XSDException.PropertyBagMissingException ex = new XSDException.PropertyBagMissingException(PropertyIDs.SI_FILES);
         if (cb != null && cb instanceof IInternalImportCallback)
         {
            ((IInternalImportCallback)cb).onFailure( existing.getCUID(), ex);
         }
         else
         {
            LOG.error(existing.getCUID(), ex);
         }
         return null;
      }

      boolean isInstance = isInstance(imported, existing);

      // The status is kept here and not just tested, because prepareFilesForTwoStep passes it to
      // getTargetFRS to choose the Input or Output repository for the path.
      int scheduleStatus = 0;
      if (isInstance)
      {
         Property statusProp =
            (Property) imported.properties().getItem(PropertyIDs.SI_SCHEDULE_STATUS);
         if (statusProp != null)
         {
            scheduleStatus = statusProp.getInt();
         }
         else if (existing != null)
         {
            try
            {
               scheduleStatus = existing.getSchedulingInfo().getStatus();
            }
            catch (SDKException e)
            {
               if (LOG.isDebugEnabled())
               {
                  LOG.debug(
                     "Importer.prepareInfoObjectForTwoStep: failed to get schedule status for instance " + id,
                     e);
               }
            }
         }
      }

      // pending or paused instances are skipped
      if (isInstance && (scheduleStatus == 9 ||
                         scheduleStatus == 8))
	   {
         return null;
      }

      // Shared documents are detached before the comparison, and the returned empty bag becomes
      // the existing files, so the multilingual branch compares against the object's own path.
      if (existing != null)
      {
         PropertyBag clearedFiles = clearSharedFiles(existing);
         if (clearedFiles != null)
            existingRootFiles = clearedFiles;
      }

      // Keys are compared case-insensitively with English rules, so locale names that differ only
      // in case share one permutation entry.
      CaseInsensHashMap<String,int[]> localeToPerm = new CaseInsensHashMap<String,int[]>(Locale.ENGLISH);

      if( isMultilingualFiles( importedRootFiles ) )
      {
         // Cannot be null here, because getFileLocales returns null only for bags that are not
         // multilingual.
         List<String> importedLocales = getFileLocales(importedRootFiles);

         Iterator<String> locs = importedLocales.iterator();
         while( locs.hasNext() )
         {
            String locale = locs.next();

            PropertyBag existingFiles = ( null == existingRootFiles ) ?
               null : existingRootFiles.getPropertyBag(locale);

            PropertyBag locImportFiles = importedRootFiles.getPropertyBag(locale);
            int[] perm = prepareFilesForTwoStep(
               id, locImportFiles, imported, existingFiles, isInstance, scheduleStatus );

            // A locale gets an entry only when its files were reordered; handleRootFiles then gets
            // null for the other locales and numbers their files in archive order.
            if( null != perm )
               localeToPerm.put( locale, perm );
         }
      }

      else
      {
         PropertyBag existingFiles = (null == existing ? null :
            (PropertyBag) existing.properties().getProperties(PropertyIDs.SI_FILES));
         int[] perm = prepareFilesForTwoStep(
            id, importedRootFiles, imported, existingFiles, isInstance, scheduleStatus);

         if (perm != null)
            localeToPerm.put(SINGLE_VALUED_FILES, perm);
      }

      return localeToPerm;
   }

   /**
    * Makes sure SI_NUM_FILES exists and repairs corrupted entries. If the existing path is already
    * in the right repository, it reuses that path and moves imported files that match existing
    * ones to the front, in the existing order, carrying their SI_VALUE and SI_CIPHER entries
    * along. Otherwise it assigns a new repository URL. Returns null when nothing moved.
    */
   private static int[] prepareFilesForTwoStep
   (
      int id,
      PropertyBag importFiles,
      ImportObject imported,
      PropertyBag existingFiles,
      boolean isInstance,
      int scheduleStatus
   )
   {
      // A default count of 0 lets PropertyArrayHelper treat a bag without SI_NUM_FILES as an empty
      // array.
      if( !importFiles.containsKey( PropertyIDs.SI_NUM_FILES ) )
         importFiles.addItem( PropertyIDs.SI_NUM_FILES, 0, 0 );

      /* Patch up the files property if it was corrupted on the way in from the xml. */
      fixUpCorruptedFiles( imported.getSpecificKind(), importFiles );

      PropertyArrayHelper<String> filesArray =
         new PropertyArrayHelper<String>( importFiles, PropertyIDs.SI_NUM_FILES,
            PropertyIDs.SI_FILE0 );

      int[] perm = null;

      String existingPath = ( null == existingFiles ) ?
         null : (String)existingFiles.getString(PropertyIDs.SI_PATH);

      // The old path is reused only if it points into the repository the object would use now; for
      // example, an existing Input path on an instance that is now completed gets a fresh Output
      // URL instead.
      if( ( null != existingPath ) &&
          ( existingPath.startsWith(
             "frs://" + getTargetFRS(isInstance, scheduleStatus) ) ) )
      {
         importFiles.addItem(PropertyIDs.SI_PATH, existingPath, 0);
         PropertyArrayHelper<String> existingArray = new PropertyArrayHelper<String>(
            existingFiles, PropertyIDs.SI_NUM_FILES, PropertyIDs.SI_FILE0 );
         // SI_TOTAL is added only so a second PropertyArrayHelper can view the SI_VALUE entries
         // with the same count; the finally block below removes it so it never stays in the
         // imported bag.
         importFiles.setProperty( PropertyIDs.SI_TOTAL, filesArray.size() );

         try
         {
            PropertyArrayHelper valuesArray = new PropertyArrayHelper(
               importFiles, PropertyIDs.SI_TOTAL, PropertyIDs.SI_VALUE0 );

            // sorted counts the matched prefix, and each existing file is searched for only from
            // sorted onward. Example: existing [b,a] and imported [a,b,c]. b is found at j=1 and
            // moved to 0, giving [b,a,c] with perm [1,0,2]. Then a is found at j=1, which equals
            // sorted, so nothing moves and perm stays [1,0,2].
            for(
               int i = 0, j, sorted = 0;
               i < existingArray.size();
               i++
            )
            {
               // Existing names carry a GUID, which is stripped before they are compared with the
               // imported names.
               String existingFile = Files.removeGUIDSafely( existingArray.get(i) );
               for( j = sorted; j < filesArray.size(); j++ )
               {
                  if( existingFile.equals( filesArray.get(j) ) )
                  {
                     if( j != sorted )
                     {
                        // The permutation is created only on the first real move, so a null result
                        // means every matched file was already in place; its size comes from
                        // SI_NUM_FILES.
                        if( perm == null )
                           perm = identityPermutation(
                              importFiles.getInt(PropertyIDs.SI_NUM_FILES) );

                        String tempFile = filesArray.get(j);
                        Integer tempValue = (Integer)valuesArray.get(j);
                        // Cipher entries are keyed 1-based as SI_CIPHER0 + position, so the moved
                        // file's entry is taken from j+1 and added back at sorted+1.
                        Property cipherProp = (Property)importFiles.removeLocal(
                          new Integer( PropertyIDs.SI_CIPHER0.intValue() + ( j + 1 ) ) );

                        // Removing at j and inserting at sorted shifts the entries from sorted to
                        // j-1 up by one, in both the file list and the value list.
                        filesArray.remove(j);
                        valuesArray.remove(j);
                        filesArray.add(sorted, tempFile);
                        valuesArray.add(sorted, tempValue);
                        if( null != cipherProp )
                           importFiles.addItem(
                             PropertyIDs.SI_CIPHER0.intValue() + ( sorted + 1 ),
                             cipherProp.getValue(), cipherProp.getFlags() );

                        // The same rotation is applied to perm, so perm[k] always holds the
                        // original position of the file now at k, which handleFilesForLocale later
                        // turns into an archive entry number.
                        int tmp = perm[j];
                        for( int k = j; k > sorted; --k )
                           perm[k] = perm[k-1];
                        perm[sorted] = tmp;
                     }
                     // Only the first match for each existing file moves, and an existing file
                     // with no imported match leaves sorted unchanged.
                     ++sorted;
                     break;
                  }
               }
            }
         }
         finally
         {
            // Runs even if a helper throws, so the temporary SI_TOTAL never survives into the
            // imported object.
            importFiles.removeLocal(PropertyIDs.SI_TOTAL);
         }
      }

      else
      {
         // The new URL is built from the object id through getFrsPath, in the repository chosen
         // from the instance state and status.
         importFiles.addItem(
            PropertyIDs.SI_PATH, getFrsURL(id, isInstance, scheduleStatus), 0);
      }

      // GUIDs are added only after the reordering, so the name comparison above used the names as
      // imported.
      appendGUIDToImportFiles(filesArray);

      return perm;
   }

   /**
    * Gives every imported file name a freshly generated GUID through replaceGUID; set does not
    * shift entries, so the loop direction does not affect the result.
    */
   private static void appendGUIDToImportFiles(PropertyArrayHelper<String> filesArray)
   {

      for (int i = filesArray.size() - 1; i >= 0; i--)
      {
         String curActualName = filesArray.get(i);
         filesArray.set(i, FilenameGUIDHelper.replaceGUID(curActualName, FilenameGUIDHelper.generateGUID()));
      }
   }

   /**
    * Builds a bag with only a path URL and a file count of 0; it is used both to detach shared
    * files and to reset a files bag that points into the wrong repository.
    */
   private static SDKPropertyBag createEmptyFiles(String targetFRS, String frsPath)
   {
      SDKPropertyBag newFilesBag = new SDKPropertyBag();
      newFilesBag.add(InfoObjectPropertyList.path_i, new FrsURL(targetFRS, frsPath).toString(), 0);
      newFilesBag.add(InfoObjectPropertyList.numFiles_i, new Integer(0), 0);
      return newFilesBag;
   }

   /**
    * Splits the id into three base-256 levels, lowest first, each padded to three digits, and then
    * appends the full id. Example: id 70000 gives levels 112, 17 and 1, so the path is
    * "a_112/017/001/70000/".
    */
   private static String getFrsPath(int id)
   {
      StringBuilder ret = new StringBuilder("a_");
      int idModLevel = 0;
      for (int i = 0, sRemainig = id; i < 3; i++)
      {
         idModLevel = sRemainig % LEVEL;
         sRemainig /= LEVEL;
         ret.append(idModLevel < 10 ? "00" : idModLevel < 100 ? "0" : "");
         ret.append(idModLevel);
         ret.append("/");
      }
      ret.append(id);
      ret.append("/");
      return ret.toString();
   }

   private static String getFrsPath(IInfoObject obj)
   {
      return getFrsPath(obj.getID());
   }

   private static String getFrsURL(int id, boolean isInstance, int scheduleStatus)
   {
      return new FrsURL( getTargetFRS(isInstance, scheduleStatus), getFrsPath(id)).toString();
   }

   /**
    * Any exception while reading the instance or schedule state falls back to "Input", so a failed
    * lookup never stops the import.
    */
   private static String getTargetFRS(IInfoObject infoObj)
   {
      try
      {
          // completed instances live in the output FRS
          return infoObj.isInstance() &&
                    infoObj.getSchedulingInfo().getStatus() == 1
                 ? "Output"
                 : "Input";
      }
      catch (Exception e)
      {
          return "Input";
      }
   }

   /**
    * Applies the same Input/Output rule to values already resolved, for use before the object's
    * own scheduling info is read, as in prepareFilesForTwoStep.
    */
   private static String getTargetFRS(boolean isInstance, int scheduleStatus)
   {
      return isInstance && scheduleStatus == 1
         ? "Output"
         : "Input";
   }

   /**
    * Starting from the identity means only positions changed by a later move differ from their own
    * index.
    */
   private static int[] identityPermutation(int size)
   {
      int[] identity = new int[size];
      for( int i = 0; i < size; i++ )
         identity[i] = i;
      return identity;
   }

   /**
    * A bag counts as empty when it is null, has no entries, or has exactly one entry,
    * SI_NUM_FILES, equal to 0 with no SI_PATH. For example, {SI_NUM_FILES=0} is empty, but
    * {SI_NUM_FILES=0, SI_PATH=...} is not, because its size is 2.
    */
   private static boolean isNullFiles(PropertyBag filesBag)
   {
      return ( filesBag == null )
             || ( filesBag.size() == 0 )
             || ( ( filesBag.size() == 1 )
                  && ( filesBag.get(PropertyIDs.SI_NUM_FILES) != null )
                  && ( filesBag.getInt(PropertyIDs.SI_NUM_FILES) == 0 )
                  && ( filesBag.get(PropertyIDs.SI_PATH) == null ) );
   }

   /**
    * Applies security to the legacy object-principal model. Each imported principal gets either a
    * fixed role or ADVANCED with explicit rights, plus any limits. In OVERWRITE mode, principals
    * missing from the archive are then removed. A top-level inherit-folders value is recorded on
    * principal 0. SDK errors are wrapped in XSDException.
    */
   protected void applySecurity(IInfoObject obj, PropertyBag securityBag, ImportOptions opts) throws XSDException
   {
      try
      {
         PropertyBag augments = getLegacyScopeAugments(securityBag);
         boolean isNew = ((IInternalInfoObject)obj).isNew();
         // Outside MERGE mode, an existing object's current principals are edited; in MERGE mode,
         // or for a new object, a new principal collection is filled.
         IObjectPrincipals principals = (opts.getSecurityMode() != SecurityMode.MERGE && !isNew ? obj.getSecurityInfo().getObjectPrincipals(1) : obj.getSecurityInfo().newObjectPrincipals());
         PropertyArrayHelper<PropertyBag> securityArray = new PropertyArrayHelper<PropertyBag>(securityBag, InfoObjectPropertyList.total_i);
         Set<Integer> importedPrincipals = new HashSet<Integer>(securityArray.size());
         for (int i = 0; i < securityArray.size(); i++)
         {
            PropertyBag principalBag = securityArray.get(i);
            int id = principalBag.getInt(InfoObjectPropertyList.cuid_i);
            // Entries with cuid 0 are skipped, which leaves principal id 0 free for the
            // inherit-folders entry added at the end.
            if (id != 0)
            {
               importedPrincipals.add(new Integer(id));
               IObjectPrincipal principal = principals.add(id);

               // Clearing resets the principal to ADVANCED with no rights or limits, so the
               // imported values replace the old ones and are not added to them.
               if (opts.getSecurityMode() != SecurityMode.MERGE && !isNew)
                  clear(principal);

               int role = principalBag.getInt(InfoObjectPropertyList.role_i);
               // A nonzero role code wins, and any rights in the bag are then ignored; a code
               // outside 1 to 5 sets no role at all.
               if (role != 0)
               {
                  switch (role)
                  {
                     case 1:
                        principal.setRole(IRole.NO_ACCESS);
                        break;
                     case 2:
                        principal.setRole(IRole.VIEW);
                        break;
                     case 3:
                        principal.setRole(IRole.SCHEDULE);
                        break;
                     case 4:
                        principal.setRole(IRole.VIEW_ON_DEMAND);
                        break;
                     case 5:
                        principal.setRole(IRole.FULL_CONTROL);
                        break;
                     default:
                        break;
                  }

               }
               else if (principalBag.containsKey(InfoObjectPropertyList.rights_i))
               {
                  principal.setRole(IRole.ADVANCED);
                  principal.setAdvancedInheritFolders(principalBag.getBoolean(InfoObjectPropertyList.advancedInheritFolders_i));
                  principal.setAdvancedInheritGroups(principalBag.getBoolean(InfoObjectPropertyList.advancedInheritGroups_i));

                  ISecurityRights rights = principal.getRights();
                  PropertyArrayHelper<PropertyBag> rightsArray = new PropertyArrayHelper<PropertyBag>(principalBag.getPropertyBag(InfoObjectPropertyList.rights_i), InfoObjectPropertyList.total_i);
                  for (int j = 0; j < rightsArray.size(); j++)
                  {
                     PropertyBag rightBag = rightsArray.get(j);
                     boolean denied = rightBag.getBoolean(InfoObjectPropertyList.disabled_i);
                     String kind = rightBag.getString(InfoObjectPropertyList.kind_i);
                     int rightId = rightBag.getInt(InfoObjectPropertyList.id_i);
                     ISecurityRight right;
                     try
                     {
                        // A right with no kind is a system right; one with a kind is a custom
                        // right belonging to that plugin kind.
                        if (kind == null)
                           right = rights.addSystemRight(rightId);
                        else
                           right = rights.addCustomRight(rightId, kind);

                        if (null != right)
                        {
                           // The augments may be null when the security bag has no legacy scope
                           // entries.
                           right.setGranted(!denied);

                           // apply any augments in this legacy scope
                           LegacyScopeHelper.applyAugments(id, rightId, right, augments);
                        }
                     }
                     catch (SDKException.PluginNotFoundAtCMS pnfe)
                     {
                        // A missing plugin stops the import unless the options allow missing
                        // plugins; in that case the right falls through to the placeholder below.
                        if (!opts.isAllowMissingPlugins())
                           throw pnfe;

                        right = null;
                     }

                     // The placeholder right keeps the granted or denied state, both after a
                     // missing-plugin error and when add returned null.
                     if (null == right)
                        ((IInternalSecurityRights)rights).addPluginNotFoundRight(rightId, kind).setGranted(!denied);
                  }
               }

               // Limits are applied in both the role branch and the rights branch.
               if (principalBag.containsKey(InfoObjectPropertyList.limits_i))
               {
                  ISecurityLimits limits = principal.getLimits();
                  PropertyArrayHelper<PropertyBag> limitsBagHelper = new PropertyArrayHelper<PropertyBag>(principalBag.getPropertyBag(InfoObjectPropertyList.limits_i), InfoObjectPropertyList.total_i);
                  for (int j = 0; j < limitsBagHelper.size(); j++)
                  {
                     PropertyBag limitBag = limitsBagHelper.get(j);
                     limits.add(limitBag.getInt(InfoObjectPropertyList.id_i)).setValue(limitBag.getInt(InfoObjectPropertyList.value_i));
                  }
               }
            }
         }

         // The ids are collected first and removed afterwards, so the principal collection is not
         // changed while it is being iterated. Example: existing {11,12} with archive {12} removes
         // 11.
         if (opts.getSecurityMode() == SecurityMode.OVERWRITE && !isNew)
         {
            LinkedList<Integer> removeIDs = new LinkedList<Integer>();
            Iterator<IObjectPrincipal> itr = principals.iterator();
            while (itr.hasNext())
            {
               Integer id = itr.next().getID();
               if (!importedPrincipals.contains(id))
                  removeIDs.add(id);
            }

            for (Integer id : removeIDs)
               principals.remove(id);
         }

         // Written as an ADVANCED principal with id 0, and only when the security bag itself
         // carries the value.
         Property advInheritFolders = securityBag.getItem(InfoObjectPropertyList.advancedInheritFolders_i);
         if (advInheritFolders != null)
         {
            IObjectPrincipal principal = principals.add(0);
            principal.setRole(IRole.ADVANCED);
            principal.setAdvancedInheritFolders(advInheritFolders.getBoolean());
         }
      }
      catch (SDKException sdke)
      {
         throw new XSDException.CESDKException(sdke);
      }
   }

   /**
    * Applies security to the explicit-principal model with roles, rights and limits, each
    * qualified by scope and applicable type. OVERWRITE on an existing object first removes every
    * principal, and PER_PRINCIPAL_OVERWRITE clears only the principals being imported. A null
    * security bag does only the removal step. SDK errors are wrapped in XSDException.
    */
   protected void applySecurity2(IInfoObject infoObj, PropertyBag securityBag, ImportOptions opts) throws XSDException
   {
      try
      {
         boolean isNew = ((IInternalInfoObject)infoObj).isNew();
         // Outside MERGE mode, an existing object's explicit principals are edited; otherwise a
         // new collection is filled.
         IExplicitPrincipals principals = (opts.getSecurityMode() != SecurityMode.MERGE && !isNew ? infoObj.getSecurityInfo2().getExplicitPrincipals() : infoObj.getSecurityInfo2().newExplicitPrincipals());

         // Unlike the legacy path, this removes all principals before the import, not just those
         // missing from the archive, so only the archive's principals remain.
         if (opts.getSecurityMode() == SecurityMode.OVERWRITE && !isNew)
         {
            // remove all principals
            LinkedList<Integer> removeIDs = new LinkedList<Integer>();
            Iterator<IExplicitPrincipal> itr = principals.iterator();
            while (itr.hasNext())
            {
               int id = itr.next().getID();
               removeIDs.add(new Integer(id));
            }
            for (Integer id : removeIDs)
               principals.remove(id);
         }

         // With no bag, OVERWRITE leaves an existing object with no explicit principals at all.
         if (securityBag != null)
         {
            // add new principals
            PropertyArrayHelper<PropertyBag> secInfoBagHelper = new PropertyArrayHelper<PropertyBag>(securityBag, InfoObjectPropertyList.total_i);
            Set<Integer> importedPrincipals = new HashSet<Integer>(secInfoBagHelper.size()); // just to keep track of which principals we are reading
            for (int p = 0; p < secInfoBagHelper.size(); p++)
            {
               PropertyBag prinBag = secInfoBagHelper.get(p);
               int id = prinBag.getInt(InfoObjectPropertyList.cuid_i);

               if (id != 0)
               {
                  importedPrincipals.add(new Integer(id));
                  IExplicitPrincipal principal = principals.add(id);
                  // OVERWRITE already emptied the collection and MERGE adds on top, so only
                  // PER_PRINCIPAL_OVERWRITE needs to reset each principal here.
                  if (opts.getSecurityMode() == SecurityMode.PER_PRINCIPAL_OVERWRITE && !isNew)
                     clear(principal);

                  if (prinBag.containsKey(InfoObjectPropertyList.rights_i))
                  {
                     // got something to apply!
                     principal.setInheritFolders(prinBag.getBoolean(InfoObjectPropertyList.advancedInheritFolders_i));
                     principal.setInheritGroups(prinBag.getBoolean(InfoObjectPropertyList.advancedInheritGroups_i));

                     IExplicitRights rights = principal.getRights();
                     PropertyArrayHelper<PropertyBag> rightsBagHelper = new PropertyArrayHelper<PropertyBag>(prinBag.getPropertyBag(InfoObjectPropertyList.rights_i), InfoObjectPropertyList.total_i);
                     for (int r = 0; r < rightsBagHelper.size(); r++)
                     {
                        PropertyBag rightBag = rightsBagHelper.get(r);
                        boolean denied = rightBag.getBoolean(InfoObjectPropertyList.disabled_i);
                        String kind = rightBag.getString(InfoObjectPropertyList.kind_i);
                        int rightId = rightBag.getInt(InfoObjectPropertyList.id_i);
                        String applicableType = (String) rightBag.getString(InfoObjectPropertyList.progid_i);
                        String scope = (String) rightBag.getString(InfoObjectPropertyList.scope_i);
                        // The descriptor keeps the scope and applicable type read from the
                        // archive, so one right id can be granted separately per scope and type.
                        RightDescriptor rd = new RightDescriptor( rightId, kind, false, scope, applicableType );
                        IExplicitRight right;
                        try
                        {
                           right = rights.add(rd);
                           if(null != right)
                              right.setGranted(!denied);
                        }
                        catch (SDKException.PluginNotFoundAtCMS pnfe)
                        {
                           if (!opts.isAllowMissingPlugins())
                              throw pnfe;

                           right = null;
                        }

                        // The same missing-plugin fallback as the legacy path, keyed by the full
                        // descriptor.
                        if (null == right)
                           ((IInternalExplicitRights)rights).addPluginNotFoundRight(rd).setGranted(!denied);
                     }
                  }

                  if (prinBag.containsKey(InfoObjectPropertyList.limits_i))
                  {
                     IExplicitLimits limits = principal.getLimits();
                     PropertyArrayHelper<PropertyBag> limitsBagHelper = new PropertyArrayHelper<PropertyBag>(prinBag.getPropertyBag(InfoObjectPropertyList.limits_i), InfoObjectPropertyList.total_i);
                     for (int i = 0; i < limitsBagHelper.size(); i++)
                     {
                        PropertyBag limitBag = limitsBagHelper.get(i);
                        int limit_id = limitBag.getInt(InfoObjectPropertyList.id_i);
                        int limit_value = limitBag.getInt(InfoObjectPropertyList.value_i);
                        String applicableType = (String) limitBag.getString(InfoObjectPropertyList.progid_i);
                        String scope = (String) limitBag.getString(InfoObjectPropertyList.scope_i);
                        // A limit's descriptor has no kind; only the id, scope and applicable type
                        // identify it.
                        limits.add(new RightDescriptor(limit_id, null, false, scope, applicableType)).setValue(limit_value);
                     }
                  }

                  if (prinBag.containsKey(InfoObjectPropertyList.roles_i))
                  {
                     IExplicitRoles roles = principal.getRoles();
                     PropertyArrayHelper<PropertyBag> rolesBagHelper = new PropertyArrayHelper<PropertyBag>(prinBag.getPropertyBag(InfoObjectPropertyList.roles_i), InfoObjectPropertyList.total_i);
                     for (int i = 0; i < rolesBagHelper.size(); i++)
                     {
                       PropertyBag roleBag = rolesBagHelper.get(i);
                       // Role entries without an id are skipped, and adding a role relies on the
                       // roles collection being an ExplicitRoles.
                       Property idProp = roleBag.getItem(InfoObjectPropertyList.id_i);
                       if (idProp != null)
                       {
                          ((ExplicitRoles)roles).addNew(idProp.getInt());
                       }
                     }
                  }
               }
            }

            Property advInheritFolders = securityBag.getItem(InfoObjectPropertyList.advancedInheritFolders_i);
            if (advInheritFolders != null)
            {
               principals.setGlobalInheritFolders(advInheritFolders.getBoolean());
            }
         }
      }
      catch (SDKException sdke)
      {
         throw new XSDException.CESDKException(sdke);
      }
   }

   protected IBinaryDataSource getSource()
   {
      return m_src;
   }

   /**
    * With an empty permutation map, every lookup gives null, so archive files are numbered in
    * their stored order 1 to N.
    */
   protected void handleFiles(IInfoObject infoObj, PropertyBag importedFiles) throws XSDException
   {
      handleRootFiles(infoObj, importedFiles, new HashMap<String, int[]>());
   }

   /**
    * Matches the object's files to the imported bag in one of three cases: both multilingual, both
    * single-valued, or an imported single-valued bag over a multilingual one. Permutations are
    * looked up by locale, or under SINGLE for single-valued bags.
    */
   private void handleRootFiles(IInfoObject infoObj, PropertyBag importedFiles, Map<String, int[]> permutations) 	throws XSDException
   {
      // First we need to see if the files for the infoObj are multilingual.

      Property oldFilesProp = (Property) infoObj.properties().getProperty(PropertyIDs.SI_FILES);
      PropertyBag oldFilesBag = null;
      boolean isOldFilesML =false;
      if (oldFilesProp!=null)
      {
         oldFilesBag = (PropertyBag)oldFilesProp.getPropertyBag();
         isOldFilesML = (oldFilesBag!=null && isMultilingualFiles(oldFilesBag));

         // Mark the files property according to whether it is multilingual.
         if (isOldFilesML)
         {
            // The flag on the object's SI_FILES property is set or cleared to match whether its
            // bag is multilingual, so the flag always agrees with the bag's contents.
            oldFilesProp.setFlag(1073741824);
         }
         else
         {
            oldFilesProp.cleanFlag(1073741824);
         }
      }

      // Computed once, so every locale is checked against the same repository.
      String targetFRS = getTargetFRS(infoObj);
      List<String> importedLocales = new LinkedList<String>();

      try
      {
         boolean isImportedFilesML = (importedFiles!=null && isMultilingualFiles(importedFiles));
         if (isImportedFilesML)
         {
            // Gather the locales that are included in the archive.
            importedLocales = getFileLocales(importedFiles);

            // Each locale is handled with its own permutation, which is null when the preparation
            // step did not reorder that locale.
            for (String loc:importedLocales)
            {
               // Now, for each of the files locale sub-property, call a helper routine that will do the work.
               Property mlFileProp = null;
               if (oldFilesBag !=null)
               {
                  mlFileProp = oldFilesBag.getItem(loc);
               }
               PropertyBag mlImportedFilesBag = (PropertyBag)importedFiles.getPropertyBag(loc);
               handleFilesForLocale(infoObj, mlFileProp, mlImportedFilesBag, targetFRS, permutations.get(loc), loc);
            }

            // Locales on the object but absent from the archive lose their files, so after import
            // the object has exactly the archive's locales.
            if (oldFilesBag != null) // Now, find the locales that are in the infoObj but not in the archive. They should be deleted.
            {
               List<String> removableLocales = getFileLocales(oldFilesBag);
               // getFileLocales returns null for a bag that is not multilingual, and then nothing
               // is removed.
               if ( removableLocales != null )
               {
                  removableLocales.removeAll(importedLocales);
                  for (String locale : removableLocales)
                  {
                     InfoObjectHelper.removeFilesForLocale(locale, infoObj);
                  }
               }
            }
         }
         else if (!isOldFilesML) // Imported file and System file are both single valued, handle as usual.
         {
            // Both bags are single-valued, so the SINGLE permutation applies.
            handleFilesForLocale(infoObj, oldFilesProp, importedFiles, targetFRS, permutations.get(SINGLE_VALUED_FILES), null);
         }
         else // Imported file is single-valued but the one in infoObj is multilingual.
         {
            // Every locale of the multilingual object is dropped first, so the imported
            // single-valued files are not mixed with per-locale files.
            List<String> removableLocales = getFileLocales(oldFilesBag);
            if (removableLocales !=null)
            {
               for (String locale : removableLocales)
               {
                  InfoObjectHelper.removeFilesForLocale(locale, infoObj);
               }
            }

            // Continue as usual.
            handleFilesForLocale(infoObj, oldFilesProp, importedFiles, targetFRS, permutations.get(SINGLE_VALUED_FILES), null);

         }
      }
      catch (SDKException sdke)
      {
         throw new XSDException.CESDKException(sdke);
      }
   }

   /**
    * Resets the old files bag when its path lies outside the target repository, then copies each
    * archive file into the object's file list. Every existing file starts marked for deletion,
    * files replaced in place are unmarked, and the rest are removed at the end.
    */
   private void handleFilesForLocale(
      IInfoObject infoObj,
      Property oldFilesProp,
      PropertyBag importedFiles,
      String targetFRS,
      int[] permutation,
      String localeStr ) throws XSDException
   {
      int objId = infoObj.getID();
      // A null property means there are no old files to check.
      if (oldFilesProp != null)
      {
         SDKPropertyBag filesBag = (SDKPropertyBag)oldFilesProp.getValue();
         IProperty pathProp = filesBag.getProperty( PropertyIDs.SI_PATH );
         // Example: an old bag with a path in the Input repository, on an object whose target is
         // now Output, is swapped for an empty bag at the Output path for this object id.
         if( ( pathProp == null )
             || ( !((String)pathProp.getValue()).startsWith( "frs://" + targetFRS ) ) )
            oldFilesProp.setValue(createEmptyFiles(targetFRS, getFrsPath(objId)));
      }

      // With zero archive files the method returns here, so existing files are neither replaced
      // nor deleted.
      int numFilesInArchive = importedFiles.getInt(PropertyIDs.SI_NUM_FILES);
      if (numFilesInArchive == 0)
         return;

      try
      {
         String objCuid = infoObj.getCUID();
         IFiles files;

         if (localeStr!=null)
         {
            // The locale's file list is created if it does not exist yet.
            files = InfoObjectHelper.getFilesForLocale(localeStr, infoObj, IInfoObject.LocaleOption.CREATE_IF_NOT_EXIST);
         }
         else
         {
            files = infoObj.getFiles();
         }

         int numExistingFiles = files.size();
         // Every existing file starts marked for deletion and is kept only if an archive file
         // replaces it.
         boolean isFileToDelete[] = new boolean[numExistingFiles];

         for (int i = 0; i < numExistingFiles; i++)
         {
            isFileToDelete[i] = true;
         }

         Set<String> copiedFileNames = new HashSet<String>(numFilesInArchive); // avoid redundant copy
         // Archive file entries are 1-based, at SI_FILE0 + i.
         for (int i = 1; i <= numFilesInArchive; i++)
         {
            Integer fileID = new Integer(PropertyIDs.SI_FILE0.intValue() + i);
            String fileName = importedFiles.getString(fileID);
            int fileNum;
            // The permutation maps a reordered position back to the original position, which names
            // the archive entry. With perm [1,0,2], position 1 reads entry 2 and position 2 reads
            // entry 1.
            if (permutation == null)
               fileNum = i;
            else
               fileNum = permutation[i - 1] + 1;

            // Only whether a cipher entry exists is passed on, not its value.
            Object cipherProp = importedFiles.getItem( new Integer( PropertyIDs.SI_CIPHER0.intValue() + i ) );
            int existingIndex = copyFileIntoFRS(objCuid, fileNum, copiedFileNames, files,
               fileName, localeStr, (cipherProp != null));
            // A negative index means the file was added new or skipped as a duplicate, so no
            // existing file is spared.
            if (existingIndex >= 0)
               isFileToDelete[existingIndex] = false;
         }

         // Removing from the highest index down keeps the indices of entries not yet visited
         // valid.
         for (int i = numExistingFiles - 1; i >= 0; i--)
         {
            if (isFileToDelete[i])
            {
               files.remove(i);
            }
         }
      }
      catch (IOException ioe)
      {
         throw new XSDException.InputOutputException(ioe);
      }
      catch (SDKException sdke)
      {
         throw new XSDException.CESDKException(sdke);
      }
   }

   /**
    * Does nothing for pending or paused instances or objects without SI_FILES. The imported files
    * bag is taken first; then the old file info is restored, or the files property is removed when
    * there is none; then handleRootFiles matches the two. The order matters, because restoring
    * overwrites the bag that was taken.
    */
   protected void postProcessFiles(IInfoObject io, SDKPropertyBag oldFileInfo, Map<String, int[]> perms) throws XSDException
   {
      // Pending or paused instances keep the files they already have.
      if (isPendingInstance(io)) return;

      IProperty filesProp = io.properties().getProperty(PropertyIDs.SI_FILES);
      if( filesProp == null )
         return;

      SDKPropertyBag filesBag = (SDKPropertyBag)filesProp.getValue();

      // With no previous file info the property is removed, so handleRootFiles finds no old files
      // to reset.
      if (oldFileInfo == null)
         ((PropertyBag)io.properties()).removeLocal(InfoObjectPropertyList.files_i);
      else
         filesProp.setValue(oldFileInfo);

      // The permutations come from prepareInfoObjectForTwoStep, so positions changed there are
      // mapped back to the right archive entries.
      handleRootFiles( io, filesBag, perms );
   }

   protected void setSource(IBinaryDataSource src)
   {
      m_src = src;
   }

   /**
    * Returns the index of the specified file in the IFiles list, -1 if not found
    */
   private int copyFileIntoFRS( String cuid, int fileNum, Set<? super String> copiedFileNames,
                                IFiles files, String remoteFileActualName, String localeStr,
                                boolean encryptFile ) throws IOException, SDKException, XSDException
   {
      // The GUID is split off, and the name without it is used both to skip duplicates and to
      // match existing files by exact, case-sensitive name.
      String guid = FilenameGUIDHelper.getGUID( remoteFileActualName );
      String remoteFileName = FilenameGUIDHelper.removeGUID( remoteFileActualName );

      // A duplicate returns -1, but the first occurrence of that name already reported its index,
      // so the existing file stays unmarked.
      int existingIndex = -1;

      // Exit if we already copied the same file before
      if( !copiedFileNames.add( remoteFileName ) )
         return( existingIndex );

      // see if the file already exists
      for( int i = 0; i < files.size(); i++ )
      {
         // The first existing file with the same name is the one replaced.
         String curFileName = ((IFile)files.get( i )).getName();
         if( curFileName.equals( remoteFileName ) )
         {
            existingIndex = i;
            break;
         }
      }

      // determine filename, extention and subDir
      int extSep = remoteFileName.lastIndexOf( '.' );
      // Example: "img/chart.v2.png" gives subDir "img", name "chart.v2" and ext "png". For
      // ".hidden", extSep is 0, so there is no extension. For "/x", lastSlash is 0, so there is no
      // subDir.
      int lastSlash = remoteFileName.lastIndexOf( '/' );

      String subDir = null;
      String ext = null;
      String name;

      if( lastSlash > 0 )
         subDir = remoteFileName.substring( 0, lastSlash );

      // A dot before the last slash, as in "a.b/file", is part of a directory name, not the
      // extension.
      if( (extSep > 0) && (extSep > lastSlash) )
      {
         ext = remoteFileName.substring( extSep + 1 );
         name = remoteFileName.substring( lastSlash + 1, extSep );
      }
      else
         name = remoteFileName.substring( lastSlash + 1 );

      // The entry name depends on the CUID, the original file number and the locale; when no such
      // entry exists, a link entry for the same file is tried.
      String nameInArchive = Files.getNthLocalFilename( cuid, fileNum, localeStr );
      File localFile = getFile(nameInArchive);
      if(localFile == null)
      {
          // Only when both the direct entry and the link target are missing does the import fail
          // for this file.
          localFile = followLink( Files.getNthLinkName( cuid, fileNum, localeStr ));
          if(localFile == null)
          {
             throw new XSDException.ImportFileNotFoundException( nameInArchive );
          }
      }

      // Requires that the IFiles passed in is also an IInternalFiles.
      IInternalFiles internalFiles = (IInternalFiles) files;
      //If we're importing a shallow bar, don't try to remove the files
      //on failure.
      boolean cleanup = !m_src.isShallow();
      // An existing file is replaced at its own index, so its slot is kept; new files are added
      // instead.
      if( existingIndex >= 0 )
      {
         try
         {
            internalFiles.replaceWithGUID( existingIndex, localFile, null,
               ext, name, guid, subDir, cleanup );
         }
         catch( SDKException sdk )
         {
            // A missing right on replacement is only logged, so the import goes on and the old
            // file stays; any other SDK error propagates.
            if( sdk instanceof SecurityInfoException.NoRight )
               LOG.error( sdk );
            else
               throw sdk;
         }
      }
      else
         internalFiles.addFileWithGUID( localFile, null,
            ext, name, guid, subDir, cleanup );

      return( existingIndex );
   }

   /**
    * Any file entry that is not a string is replaced by a file name and its size is written to
    * SI_VALUE. A bag holding SI_FILE gives its name and SI_VALUE; anything else gives its string
    * form and size 0. Both cases are logged as errors with the object's kind.
    */
   private static void fixUpCorruptedFiles( String specificKind, PropertyBag importFiles )
   {
      PropertyArrayHelper<Object> filesToFix =
         new PropertyArrayHelper<Object>( importFiles, PropertyIDs.SI_NUM_FILES,
            PropertyIDs.SI_FILE0 );

      boolean isWellFormedCorruption;
      Object curObjToFix;

      // If this is *not* a SI_FILE0..N element, see if this is
      // the corrupted entry which wrappes the SI_FILE and SI_VALUE.
      for( int i = filesToFix.size() - 1; i >= 0; --i )
      {
         isWellFormedCorruption = false;
         curObjToFix = filesToFix.get( i );
         // String entries are already well formed and are left as they are.
         if( !( curObjToFix instanceof String ) )
         {
            // Only a bag that actually holds SI_FILE is read for a name and size; other bags fall
            // back to their string form.
            if( curObjToFix instanceof PropertyBag )
               isWellFormedCorruption =
                     ( null != ((PropertyBag)curObjToFix).getString( PropertyIDs.SI_FILE ) );

            String newFileName;
            int newFileSize;

            if( isWellFormedCorruption )
            {
               PropertyBag curBag = (PropertyBag)curObjToFix;
               newFileName = curBag.getString( PropertyIDs.SI_FILE );
               newFileSize = curBag.getInt( PropertyIDs.SI_VALUE );

               // Warn the developer so they can make sure to fix their
               // plugin.xml.
               LOG.error( "The SI_FILES bag of an object with kind '" + specificKind
                 + "' is corrupted, possibly due to its XSD not specifying the SI_FILES bag." );
            }
            else
            {
               // Use the entry's string form as the file name and log the corruption.
               newFileName = curObjToFix.toString();
               newFileSize = 0;

               LOG.error( "The SI_FILES bag of an object with kind '"
                 + specificKind + "' is corrupted." );
            }

            // The index i is 0-based and value entries are 1-based, so i=0 maps to SI_VALUE0 + 1.
            Integer newValuePropId = PropertyIDs.SI_VALUE0 + i + 1;

            // If the value bag property was there, remove it and add the new value
            importFiles.removeLocal( newValuePropId );
            // Removing the old entry first replaces a value that was stored as a bag with a plain
            // integer size.
            importFiles.setProperty( newValuePropId, newFileSize );

            // Replace the element at this index with the fixed file name.
            // This only works because the loop runs in reverse index order.
            filesToFix.remove( i );
            filesToFix.add( i, newFileName );
         }
      }
   }

   /**
    * Resets an explicit principal to no roles, rights or limits, with both inheritance flags on,
    * so later imports start from defaults.
    */
   private void clear(IExplicitPrincipal p)
   {
      removeAll(p.getRoles().iterator());
      removeAll(p.getRights().iterator());
      removeAll(p.getLimits().iterator());
      p.setInheritFolders(true);
      p.setInheritGroups(true);
   }

   /**
    * Resets a legacy principal to ADVANCED with no rights or limits and both inheritance flags on,
    * so its imported rights replace the old ones.
    */
   private void clear(IObjectPrincipal p)
   {
      p.setRole(IRole.ADVANCED);
      removeAll(p.getRights().iterator());
      removeAll(p.getLimits().iterator());
      p.setAdvancedInheritFolders(true);
      p.setAdvancedInheritGroups(true);
   }

   /**
    * Empties any collection through its own iterator, which must support remove.
    */
   private void removeAll(Iterator<?> itr)
   {
      while (itr.hasNext())
      {
         itr.next();
         itr.remove();
      }
   }

   /**
    * A link entry holds, in UTF-8, the name of another archive entry on its first line; that name
    * is then resolved through getFile. Returns null when the link entry itself is absent, and the
    * reader is closed whether or not resolution succeeds.
    */
   private File followLink(String linkName) throws IOException, XSDException
   {
      IBinaryData data = m_src.getBinaryData(linkName);
      if(data == null)
         return null;
      BufferedReader reader = null;
      try
      {
         reader = new BufferedReader(new InputStreamReader(data.getInputStream(), "UTF-8"));
         // Only the first line is read, so anything after it in the link entry is ignored.
         return getFile(reader.readLine());
      }
      finally
      {if(null != reader) reader.close();}
   }

   /**
    * Returns null when the archive has no entry with that name, which lets callers try the link
    * fallback.
    */
   private File getFile(String nameInArchive) throws XSDException
   {
      IBinaryData data = m_src.getBinaryData(nameInArchive);
      if(data == null)
         return null;
      return data.getFile();
   }

   // Returns true if files support multiple locales.
   private static boolean isMultilingualFiles(PropertyBag filesBag)
   {
      // An empty bag is never multilingual.
      if (filesBag.size() == 0)
         return false;
      Property numFiles = filesBag.getItem(PropertyIDs.SI_NUM_FILES);
      Property firstFile = filesBag.getItem(new Integer(PropertyIDs.SI_FILE0.intValue() + 1));

      // Multilingual means both SI_NUM_FILES and the first file entry are either absent or carry
      // bit 0x4000000. For example, a bag holding only locale entries lacks both and so counts as
      // multilingual.
      return ( (numFiles == null) || ((numFiles.getFlags() & 0x4000000) != 0))
            && ( (firstFile == null) || ((firstFile.getFlags() & 0x4000000) != 0));
   }

   // Returns the file locales that are included in the properties of the "files" property bag, or in other words, the property bag that is the string translation for SI_FILES.
   private static List<String> getFileLocales(PropertyBag filesBag)
   {
      // Returns null for bags that are not multilingual, so callers must check for null before
      // iterating.
      if (!isMultilingualFiles(filesBag))
         return null;
      ArrayList<String> fileLocales = new ArrayList<String>();

      Set<Integer> locales = filesBag.keySet();
      for(Integer localeid:locales)
      {
         Property currentProp = filesBag.getItem(localeid);
         // Entries without bit 0x4000000 are treated as locale ids and turned into locale names
         // through IDHelper.idToName; entries with the bit are skipped.
         if ( (currentProp.getFlags() & 0x4000000) == 0)
         {
            String localeStr = IDHelper.idToName(localeid.intValue());
            fileLocales.add(localeStr);
         }
      }
      return fileLocales;
   }
}
