package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportCallback;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;
import com.torvevia.sdk.plugin.desktop.common.IExternalReferences;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.SDKRuntimeException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IFile;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IRemoteFile;
import com.dranetor.sdk.occa.infostore.IStreamingDownloadFile;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.ObjectRelatives;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.sap.businessobjects.commentary.common.internal.Comment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONException;

/**
 * Common export logic: walks the objects and their dependencies.
 * Calls abstract method to do the actual work. 
 */
@SuppressWarnings("deprecation")
public abstract class Exporter 
{
   public static final long version = 1400;
   private final static ILogger LOG = 
      LoggerManager.getLogger("com.torvevia.sdk.biar.internal.XMLExporter");

   /**
    * Constructor for the Exporter object
    * 
    * @param session is the Enterprise session that will be used to retrieve the
    * document infoobjects
    * @throws XSDException 
    */
   public Exporter(IEnterpriseSession session, IInfoStore infoStore, 
                   XSDManager xsdMgr, ExportOptions options, IBinaryDataDest dest)
            throws XSDException
   {
      m_infoStore = infoStore;
      m_session   = session;
      m_xsdMgr    = xsdMgr;
      m_options   = options;
      m_resolver  = new IDResolver(m_infoStore);
      m_binDest    = dest;
   }
   
   public abstract void finish() throws XSDException;

   public void addObjects(IInfoObjects infoObjects, Set<Integer> ids) throws XSDException
   {
      addObjects(infoObjects.iterator(), ids);
   }
   
   public void addObjects(Iterator<? extends IInfoObject> itr, Set<Integer> ids) 
      throws XSDException
   {
      exportAll(itr, ids);
      IInfoObjects deps;
      while ((deps = getDependencies()) != null)
      {
         exportAll(deps.iterator(), ids);
      }
   }
   
   public void close() throws XSDException
   {
      // release the tracked CUIDs
      m_exportedCuids.clear();
      m_dependencies.clear();
   }
   
   protected abstract void export(IEnterpriseSession session, IInfoStore infoStore, IInfoObject obj, 
                                  XSDManager xsdMgr, IDResolver resolver, Set<String> dependencies,
                                  ExportOptions options) throws XSDException;
   
   private IInfoObjects getDependencies() throws XSDException
   {
      try
      {
         HashSet<String> depBatch = new HashSet<String>();
         
         Iterator<String> depIt = m_dependencies.iterator();
         while (depIt.hasNext() && depBatch.size() < EXPORT_BATCH_SIZE)
         {
            String depCuid = depIt.next();
            if (!m_exportedCuids.contains(depCuid) && shouldExportDependency(depCuid))
            {
               depBatch.add(depCuid);
            }
            depIt.remove();
         }
         
         if (depBatch.size() == 0)
         {
            return null;
         }
         
         return QueryHelper.queryByCuid(m_infoStore, "*", depBatch);
      }
      catch (SDKException e)
      {
         throw new XSDException.CESDKException(e);
      }
   }
   
   private void exportAll(Iterator<? extends IInfoObject> itr, Set<Integer> ids) 
      throws XSDException
   {
      File zipFile = null;
      ZipOutputStream zipOut = null;
      while (itr.hasNext())
      {
         IInfoObject origObj = (IInfoObject)itr.next();
         int objId = origObj.getID();
         try
         {
            if (LOG.isInfoEnabled())
            {
               String cuid;
               String kind;
               try
               {
                  cuid = origObj.getCUID();
                  kind = origObj.properties().getString(PropertyIDs.SI_KIND);
               }
               catch (SDKException e)
               {
                  cuid = "null";
                  kind = "null";
               }
               LOG.info(
                  "Exporting InfoObject: " + origObj.getTitle() 
                  + " (" + objId + ")" 
                  + " (" + cuid + ") - " + kind);
            }
            
            // skip objects with a fixed CUID or fixed parent CUIDs, and objects already exported
            IInfoObject obj = null;
            try
            {
               if (origObj.getCUID().equals("AXNWWTizCNNBrOt2AVUPfyE"))
               {
                  continue;
               }
               
               String parentCUID = origObj.getParentCUID();
               if (parentCUID.equals("AdOUe77Fi0pGl_B_jDkxh_c")
                  || parentCUID.equals("AYYjM86wh3BFpIxkt4m0XBc")
                  || parentCUID.equals("AX7dVpEMMhxCgyFoCMDXUJY")
                  || m_exportedCuids.contains(origObj.getCUID()))
               {
                  continue;
               }
   
               IInfoObjects temp = m_infoStore.newInfoObjectCollection();
               obj = (IInfoObject)temp.copy(origObj, 0);
   
               // copy the last successful instance ID and the last
               // run time information of the source document
               IProperty lastSIProp = origObj.properties().getProperty(
                  PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID);
               if (null != lastSIProp)
               {
                  obj.properties().setProperty(PropertyIDs.SI_LAST_SUCCESSFUL_INSTANCE_ID, 
                                               lastSIProp.getValue());
               }
               IProperty lastRunTime = origObj.properties().getProperty(
                  PropertyIDs.SI_LAST_RUN_TIME);
               if (null != lastRunTime)
               {
                  obj.properties().setProperty(PropertyIDs.SI_LAST_RUN_TIME, 
                                               lastRunTime.getValue());
               }
            }
            catch (SDKException e)
            {
               // a missing plugin falls back to the original object
               if (e instanceof SDKException.PluginNotFoundAtCMS)
               {
                  obj = origObj;
               }
               else
               {
                  throw new XSDException.CreateObjectException(e);
               }
            }
            
            if (obj instanceof IExternalReferences)
            {
               ((IExternalReferences)obj).resolveExternalIDs(m_resolver);
            }

            if (m_options.isIncludeFRSFiles())
            {
               exportFiles(obj);
            }

            if (m_options.isIncludeComments() &&
               ("Webi".equalsIgnoreCase(obj.getSpecificKind()) 
                  || AAD_ANALYSISAPPLICATION.equalsIgnoreCase(obj.getSpecificKind())
                  || LUMX.equalsIgnoreCase(obj.getSpecificKind())))
            {   
               HashMap<String, ArrayList<com.sap.businessobjects.commentary.common.internal.Comment>> commentArr 
                  = m_options.getComments();
               if (!commentArr.isEmpty() && commentArr.containsKey(obj.getCUID()))
               {
                  ArrayList<com.sap.businessobjects.commentary.common.internal.Comment> comments = commentArr.get(obj.getCUID());
                  try
                  {
                     if (null == zipFile)
                     {
                        zipFile = File.createTempFile("commentary_zip", ".comment");
                        zipOut = new ZipOutputStream(new FileOutputStream(zipFile));
                     }
                     createCommentaryZipFile(obj, comments, zipFile, zipOut);
                  }
                  catch (Exception e)
                  {
                     LOG.error("Exception while creating commentary zip file" + e);
                  }
               }
            }

            export(m_session, m_infoStore, obj, m_xsdMgr, m_resolver, m_dependencies, m_options);           
            m_exportedCuids.add(obj.getCUID());

            success(objId);
            if (m_options.isOutputIDs() && ids != null)
            {
               ids.add(objId);
            }
         }
         catch (SDKException sdke)
         {
            failure(objId, new XSDException.CESDKException(sdke));
         }
         catch (SDKRuntimeException sdke)
         {
            failure(objId, new XSDException.CESDKRuntimeException(sdke));
         }
         catch (XSDException.RecoverableFRSError rfrse)
         {
            XSDException rewrapped = new XSDException.CESDKException(rfrse.getFRSError());
            try
            {
               failure(objId, rewrapped);
            }
            catch (XSDException xsde)
            {
               if (m_options.isLogFRSErrors())
               {
                  LOG.warn(rewrapped);
               }
               else
               {
                  throw rewrapped;
               }
            }
         }
         catch (IOException ioe)
         {
            throw new XSDException.InputOutputException(ioe);
         }
         catch (RuntimeException e)
         {
            failure(objId, new XSDException.UnexpectedExportException(e));
         }
         catch (java.lang.Error lang_err)
         {
            failure(objId, new XSDException.UnexpectedExportException(lang_err));
         }
         catch (XSDException.XSDFatalException xsdxe)
         {
            throw xsdxe;
         }
         catch (XSDException e)
         {
            failure(objId, e);
         }
      }
      if (m_options.isIncludeComments() && null != zipOut)
      {
         try
         {
            zipOut.close();
            writeFileToBiar(zipFile);
         }
         catch (Exception e)
         {
            LOG.error("Exception while writing commentary file to biar" , e);
         }
      }
   }
   
   private void createCommentaryZipFile(IInfoObject obj, ArrayList<com.sap.businessobjects.commentary.common.internal.Comment> comments,
                                        File zipFile, ZipOutputStream out) throws IOException, XSDException, SDKException, JSONException
   {
      File file = File.createTempFile(obj.getCUID(), "_comment.comment");
      BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
         new FileOutputStream(file.getAbsoluteFile()), "UTF-8"));
      StringBuilder sb = new StringBuilder();
      for (com.sap.businessobjects.commentary.common.internal.Comment comment : comments)
      {
         sb.append(comment.toJSON().toString()).append("\r\n").append("#EOJ#");
      }
      bw.write(sb.toString());
      bw.close();
      out.putNextEntry(new ZipEntry(file.getName()));
      FileInputStream fis = new FileInputStream(file.getAbsolutePath());
      try
      {
         byte [] chunk = new byte [1024];
         int byteCount   = 0;
         while ((byteCount = fis.read(chunk)) > 0)
         {
            out.write(chunk, 0, byteCount);
         }
         out.closeEntry();
      }
      finally
      {
         fis.close();
         file.delete();
      }
   }
   
   private void writeFileToBiar(File zipFile) throws IOException, XSDException, SDKException
   {
      OutputStream out    = null;
      FileInputStream fis = null;
      try
      {
         byte [] chunk = new byte [4096];
         int byteCount   = 0;
         out = m_binDest.getOutputStream(zipFile.getName());
         fis = new FileInputStream(zipFile);
         while((byteCount = fis.read(chunk)) != -1)
         {
            out.write(chunk, 0, byteCount);
         }
      }
      finally
      {
         if (null != out)
         {
            try { out.close();} catch (IOException ignored){}
         }
         if (null != fis)
         {
            try { fis.close();} catch (IOException ignored){}
         }
         zipFile.delete();
      }
   }
   
   
   private boolean shouldExportDependency(String cuid)
   {
      return (!Constants.s_fixedCUIDToID.containsKey(cuid))
         && !"AZVXOgKIBEdOkiXzUuybja4".equals(cuid)
         && !"AWcPjwbDdBxPoXPBOUCsKkk".equals(cuid);
   }

   private void success(int id)
   {
      IExportCallback cb = m_options.getCallback();
      if (cb != null)
      {
         cb.onSuccess(id);
      }
   }
   
   private void failure(int id, XSDException cause) throws XSDException
   {
      IExportCallback cb = m_options.getCallback();
      if (cb == null)
      {
         throw cause;
      }
      cb.onFailure(id, BIARException.adapt(cause));
   }
   
   private void exportFiles(IInfoObject obj) throws IOException, XSDException
   {
      try
      {
         if (    m_options.isIncludeFRSFiles()
              && obj.properties().get(InfoObjectPropertyList.files_i) != null
              && !InfoObjectHelper.isPendingInstance(obj))
         {
            if (((IInternalInfoObject)obj).isMultilingualFiles()) 
            {
               List<Locale> fileLocales = obj.getFileLocales();
               fileLocales.add(new Locale("SOURCE"));

               for (Locale loc : fileLocales) 
               {
                  String locStr = loc.toString();
                  IFiles files 
                     = InfoObjectHelper.getFilesForLocale(locStr, obj, IInfoObject.LocaleOption.DEFAULT);
                  if (files != null) {
                     exportFilesForLocale(obj, files , locStr);
                  }
               }
            } 
            else 
            {
               exportFilesForLocale(obj, obj.getFiles(), null);
            }
         }
      }
      catch (SDKException e)
      {
         XSDException ex = new XSDException.CESDKException(e);
         throw ex;
      }
   }

   private void exportFilesForLocale(IInfoObject obj, IFiles files, String fileLocale) 
      throws SDKException, XSDException, IOException
   {           
      if (files.size() > 0)
      {
         String cuid = obj.getCUID();
         int sharedDoc = getSharedDoc(obj);
         if (sharedDoc != 0)
         {
            Integer sharedDocWrapped = new Integer(sharedDoc);
            String linkTo = m_exportedSharedFiles.get(sharedDocWrapped);
            if (linkTo != null)
            {
               exportLinks(linkTo, cuid, files.size(), fileLocale);
            }
            else
            {
               writeFiles(cuid, files, fileLocale);
               m_exportedSharedFiles.put(sharedDocWrapped, cuid);
            }
         }
         else
         {
            writeFiles(cuid, files, fileLocale);
         }
      }
   }
   
   private boolean isCompressEnabled()
   {
      String compressPro = System.getProperty("businessobjects.biarengine.compress");
      return Boolean.parseBoolean(compressPro);
   }
   
   private void writeFiles(String cuid, List<? extends IFile> files, String fileLocale) 
      throws IOException, XSDException
   {
      for (int i = 0; i < files.size(); i++)
      {
         String fileName = Files.getNthLocalFilename(cuid, i + 1, fileLocale);
         OutputStream out = null;
         boolean isEncrypted = false;
         boolean isCompressed = isCompressEnabled();
         try
         {
            IRemoteFile iRemoteFile = (IRemoteFile)files.get(i);
            isEncrypted = iRemoteFile.isEncrypted();
            IStreamingDownloadFile downloadStream = iRemoteFile.getStreamingDownloadFile(0);
            downloadStream.openFile();
            try
            {
               while (downloadStream.hasNextChunk())
               {
                  byte [] chunk = downloadStream.nextChunk();
                  if(out == null)
                  {
                     out = m_binDest.getOutputStream(fileName, isEncrypted || (isZipContent(chunk) && !isCompressed) );
                  }
                  out.write(chunk, 0, chunk.length);
               }
               if (out == null)
               {
                  out = m_binDest.getOutputStream(fileName);
               }
            }
            finally
            {
                downloadStream.closeFile();
            }
         }
         catch (SDKException sdke)
         {
            if (m_options.isLogFRSErrors())
            {
               String cmsName = m_session.getCMSName().split("\\:")[0]; 
               LOG.error("Unable to find FRS file '" + fileName + 
                       "' for object with CUID '" + cuid +
                       "' as the FRS file object no longer exists in the CMS <" + 
                       cmsName + ">.  This object will not be exported, but the " +
                       "export will continue.", sdke);
               throw new XSDException.RecoverableFRSError(sdke);
            }
            else
            {
               XSDException ex = new XSDException.CESDKException(sdke);
               throw ex;
            }
         }
         finally
         {
            if (out != null)
            {
               out.close();
            }
         }
      }
   }
   
    private boolean isZipContent(byte[] chunk)
    {
       return chunk != null &&
             chunk.length > 3 &&
             chunk[0] == '\u0050' && // P
             chunk[1] == '\u004b' && // K
             chunk[2] == '\u0003' &&
             chunk[3] == '\u0004';
    }

   private void exportLinks(String linkTo, String linkFrom, int fileCount, 
                            String fileLocale)
      throws IOException, XSDException
   {
      for (int i = 0; i < fileCount; i++)
      {
         String fileName = Files.getNthLinkName(linkFrom, i + 1, fileLocale);
         Writer writer = null;
         try
         {
            writer = new OutputStreamWriter(m_binDest.getOutputStream(fileName), "UTF-8");
            writer.write(Files.getNthLocalFilename(linkTo, i + 1, fileLocale));
         }
         finally
         {
            if (writer != null)
            {
               writer.close();
            }
         }
      }
   }
   
   private int getSharedDoc(IInfoObject obj) throws SDKException
   {
      IProperties sharedDocProp = obj.properties().getProperties(PropertyIDs.SI_SHARED_DOC);
      if (sharedDocProp != null && sharedDocProp.size() != 1) {
         ObjectRelatives sharedDocs = new ObjectRelatives();
         sharedDocs.initialize(PropertyIDs.SI_SHARED_DOC, obj.properties(), false, false);
         return sharedDocs.iterator().next().intValue();
      } 
      
      return 0;
   }
   
   private static final int EXPORT_BATCH_SIZE = 1000;
   
   private final IInfoStore m_infoStore;
   private final IEnterpriseSession m_session;
   private final ExportOptions m_options;
   private final XSDManager m_xsdMgr;
   private final IBinaryDataDest m_binDest;
   private final Set<String> m_exportedCuids = new HashSet<String>();
   private final Set<String> m_dependencies = new HashSet<String>();
   private final IDResolver m_resolver;
   
   public static final String AAD_ANALYSISAPPLICATION = "AAD.AnalysisApplication"; 
   public static final String LUMX = "LUMX";

   // using mapping of shared doc ID to a doc that is to be exported
   // then we export links to that shared source  
   private final Map<Integer, String> m_exportedSharedFiles = new HashMap<Integer, String>();
}
