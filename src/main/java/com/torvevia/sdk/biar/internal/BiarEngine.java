/*
 * Front end for moving InfoObjects between a repository session and archives. Its public export
 * and import overloads pick an archive form: a zip file with an optional password, an XML file
 * plus a file directory, or an in-memory stream. They also turn legacy long option flags into
 * ExportOptions or ImportOptions. Each overload funnels into a private exportToXML, importFromXML
 * or importOnlyIntoFRS, which builds an XMLExporter or XMLImporter over the shared session,
 * InfoStore and XSDManager and closes the archive in a finally block. Those three fields are set
 * together by the session constructor or by readExternal, which rebuilds the other two from the
 * serialized session.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.io.IArchiveDestination;
import com.torvevia.sdk.biar.internal.io.IArchiveSource;
import com.torvevia.sdk.biar.internal.io.MixedArchiveDestination;
import com.torvevia.sdk.biar.internal.io.MixedArchiveSource;
import com.torvevia.sdk.biar.internal.io.UnpackedArchiveDestination;
import com.torvevia.sdk.biar.internal.io.UnpackedArchiveSource;
import com.torvevia.sdk.biar.internal.io.ZipArchiveDestination;
import com.torvevia.sdk.biar.internal.io.ZipArchiveSource;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class BiarEngine implements Externalizable {

    /**
     * A null session is rejected with InvalidEnterpriseSession; an SDKException from the service
     * lookup or the XSDManager constructor is wrapped in CESDKException.
     */
    public BiarEngine(final IEnterpriseSession enterpriseSession) throws XSDException {
        if (enterpriseSession != null) {
            try {
                m_enterpriseSession = enterpriseSession;
                m_infoStore = (IInfoStore) m_enterpriseSession.getService("InfoStore");
                m_xsdMgr = new XSDManager(m_enterpriseSession, m_infoStore);
            } catch (final SDKException e) {
                throw new XSDException.CESDKException(e);
            }
        } else {
            final XSDException ex = new XSDException.InvalidEnterpriseSession();
            throw ex;
        }      
    }

    /**
     * Needed for Externalizable, which creates the instance through a public no-argument
     * constructor and then calls readExternal; until then all three fields are null.
     */
    public BiarEngine() {
    }               

    public static class ImportResult {
        /**
         * Collections.unmodifiableMap throws on null, so oldFileInfo must be non-null; the result
         * is a read-only view that still reflects later changes to the underlying map.
         */
        private ImportResult(final IInfoObjects infoObs, final boolean hashVerified, final Map oldFileInfo) {
            m_Objects = infoObs;
            m_ObjectsHashVerified = hashVerified;
            m_oldFileInfo = Collections.unmodifiableMap(oldFileInfo);
        }

        public IInfoObjects getInfoObjects() {
            return m_Objects;
        }
        
        public boolean isObjectsVerified() {
            return m_ObjectsHashVerified;
        }

        public Map getOldFileInfo() {
            return m_oldFileInfo;
        }

        private IInfoObjects m_Objects;
        private boolean m_ObjectsHashVerified;
        private Map m_oldFileInfo;
    }
                                                            
    /**
     * Zip export with options given as legacy flags; returns the id set filled during export.
     */
    public HashSet exportToXML(final IInfoObjects infoObjects, final long options, final String biarFileName) throws XSDException {
        return exportToXML(infoObjects.iterator(),new ExportOptions().setLegacyOptions(options),biarFileName);
    }

    /**
     * Fixes the schema version choice to the best version within the given major release.
     */
    public InputStream exportToXML(final IInfoObjects infoObjects, final String fileLocation, final HashSet ids, final long options, final byte majorVersion) throws XSDException{
        return exportToXML(infoObjects,fileLocation,ids,options,new BestOfReleaseVersionPolicy(majorVersion));            
    }

    public InputStream exportToXML(final IInfoObjects infoObjects, final String fileLocation, final HashSet ids, final long options, final IVersionPolicy policy)
        throws XSDException {   
        return exportToXML(infoObjects,fileLocation,ids,options,policy,null);
    }
    
    /**
     * Writes a mixed archive into memory, then returns a stream over those bytes, so the whole
     * archive is held in memory; pluginVersions may be null, as the shorter overload passes it.
     */
    public InputStream exportToXML(final IInfoObjects infoObjects, final String fileLocation, final HashSet ids, final long options, final IVersionPolicy policy, final Map<String, XSDVersion> pluginVersions)
            throws XSDException {
        // Checked before any output is made, so a missing location fails fast with
        // IllegalArgumentException whenever the flags ask for files from the FRS.
        if ((fileLocation == null) && XMLOptions.isExportFileFromFRS(options)) {
            throw new IllegalArgumentException("File location should be non-null when file import is enabled.");
        }
        final ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        
        exportToXML(infoObjects.iterator(),
                    new MixedArchiveDestination(bOut,fileLocation),
                    new ExportOptions().setLegacyOptions(options,policy,pluginVersions),
                    ids);     
        // toByteArray copies the buffer; the stream is built only after the private exportToXML
        // has finished and closed the destination.
        return new ByteArrayInputStream(bOut.toByteArray());
    }

    public InputStream exportToXML(final IInfoObjects infoObjects, final String fileLocation, final HashSet ids, final long options)
        throws XSDException
    {
        // Defaults to the current major schema version.
        return exportToXML(infoObjects,fileLocation,ids,options,XSDVersion.CURRENT_MAJOR_VERSION);        
    }

    public HashSet exportToXML(final IInfoObjects infoObjects, final String xmlFileName, final String fileLocation, final long options)
            throws XSDException {
        return exportToXML(infoObjects.iterator(),xmlFileName,fileLocation,options);
    }  

    /**
     * Same fileLocation precondition as the in-memory form; output goes to an unpacked destination
     * built from both names.
     */
    public HashSet exportToXML(final Iterator itr, final String xmlFileName, final String fileLocation, final long options)
            throws XSDException {
        if ((fileLocation == null) && XMLOptions.isExportFileFromFRS(options)) {
            throw new IllegalArgumentException("File location should be non-null when file import is enabled.");
        }
        final HashSet ids = new HashSet();
        exportToXML(itr,
                    new UnpackedArchiveDestination(xmlFileName,fileLocation),
                    new ExportOptions().setLegacyOptions(options),
                    ids);
        return ids;
    }

    /**
     * The archive password comes from the options object.
     */
    public HashSet exportToXML(final Iterator itr, final ExportOptions options, final String biarFile) throws XSDException {
        final HashSet ids = new HashSet();
        exportToXML(itr,new ZipArchiveDestination(biarFile,options.getBIARPassword()),options,ids);
        return ids;
    }

    /**
     * Order matters: objects are added, the exporter finishes, then the destination finishes. If
     * any step throws, the finish calls after it are skipped, but exporter.close and then
     * dest.close still run, each in its own finally. The ids set is handed to addObjects, and the
     * public overloads return it afterward.
     */
    private void exportToXML(final Iterator itr, final IArchiveDestination dest, final ExportOptions opts, final HashSet ids)
            throws XSDException {
        try {
            Exporter exporter = new XMLExporter(m_enterpriseSession,m_infoStore,m_xsdMgr,opts,dest);
            try {
                exporter.addObjects(itr,ids);
                exporter.finish();
                dest.finish();
            } finally {
                exporter.close();
            }
        } finally {
            dest.close();
        }
    }

    /**
     * Imports objects from an unpacked archive and generates InfoObjects.
     * 
     * @param xmlFile
     *                the xml file name.
     * @param fileLocation
     *                location of the archive's files.
     * @param parameters
     * @param options
     * @throws XSDException
     */
    public ImportResult importFromXML(final String xmlFile, final String fileLocation, final String rootFolderCUID, final HashMap parameters, final long options)
            throws XSDException {       
        // Fails before the source is opened when file import into the FRS is requested without a
        // directory.
        if ((fileLocation == null) && XMLOptions.isImportFileIntoFRS(options)) {
            throw new IllegalArgumentException("File location should be non-null when file import is enabled.");
        }
        
        final IArchiveSource src = new UnpackedArchiveSource(xmlFile,fileLocation);

        // No plugin versions are passed for this form.
        return importFromXML(src,new ImportOptions().setLegacyOptions(options,rootFolderCUID,parameters,null));
    }

  
    public ImportResult importFromXML(final String biarFile,
                                            final String rootFolderCUID, final HashMap parameters,
                                            final long options) throws XSDException {
        // Delegates with a null password.
        return importFromXML(biarFile,rootFolderCUID,parameters,options,null);
    }

    public ImportResult importFromXML(final String biarFile,
                                             final String rootFolderCUID, final HashMap parameters,
                                             final long options, final String password) throws XSDException {
        // Opens a zip source with the given password, which may be null.
        final IArchiveSource src = new ZipArchiveSource(biarFile,password);
        return importFromXML(src,new ImportOptions().setLegacyOptions(options,rootFolderCUID,parameters,null));
    }

    public ImportResult importFromXMLString(final String xmlContent,
                                            final String rootFolderCUID, final HashMap parameters,
                                            final long options) throws XSDException {
        // Delegates with no plugin versions.
        return importFromXMLString(xmlContent,rootFolderCUID,parameters,options,null);
    }

    
    public ImportResult importFromXMLString(final String xmlContent,
                                            final String rootFolderCUID, final HashMap parameters,
                                            final long options,
                                            final Map<String, XSDVersion> pluginVersions) throws XSDException {
        InputStream in; 
        // UTF-8 is guaranteed on every Java platform, so the catch only satisfies the checked
        // exception.
        try {
            in = new ByteArrayInputStream(xmlContent.getBytes("UTF-8"));
        } catch (final UnsupportedEncodingException uee) {
            throw new XSDException.InputOutputException(uee);
        }
        // Only the string form sets SecurityMode.OVERWRITE, and its mixed source gets no file
        // location.
        return importFromXML(new MixedArchiveSource(in,null),
                            new ImportOptions().setLegacyOptions(options,rootFolderCUID,parameters,pluginVersions).setSecurityMode(SecurityMode.OVERWRITE));
    }
    
    /**
     * The source is closed in finally whether the import succeeds or throws; the result is read
     * from the importer after importFromXML returns, while the source is still open.
     */
    private ImportResult importFromXML(final IArchiveSource src, final ImportOptions opts)
                            throws XSDException {
        try {
            XMLImporter importer = new XMLImporter(m_enterpriseSession,m_infoStore,m_xsdMgr,opts,src);
            importer.importFromXML();
            return new ImportResult(importer.getImportedObjects(),importer.isObjectsVerified(),importer.getOldFileInfo());
        } finally {
            src.close();
        }                        
    }

    public void importOnlyIntoFRS(final String xmlFile, final String fileLocation, final IInfoObjects infoObjects,
                                    final Map oldFileInfo, final HashSet objectIds) throws XSDException {
        // Explicit null check throws NullPointerException before the source is created.
        if (fileLocation == null) {
            throw new NullPointerException();
        }
        importOnlyIntoFRS(new UnpackedArchiveSource(xmlFile,fileLocation),infoObjects,oldFileInfo,objectIds);
    }

    /**
     * Capitalized counterpart of importOnlyIntoFRS for zip archives; it delegates with a null
     * password.
     */
    public void ImportOnlyIntoFRS(final String biarFile, final IInfoObjects infoObjects,
                                  final Map oldFileInfo, final HashSet objectIds) throws XSDException {
        ImportOnlyIntoFRS(biarFile,infoObjects,oldFileInfo,objectIds,null);
    }

    public void ImportOnlyIntoFRS(final String biarFile, final IInfoObjects infoObjects,
                                  final Map oldFileInfo, final HashSet objectIds, final String password) throws XSDException {
        importOnlyIntoFRS(new ZipArchiveSource(biarFile,password),infoObjects,oldFileInfo,objectIds);
    }

    /**
     * Uses default ImportOptions and only fetches files for the given objects; the source is
     * closed even if that fails.
     */
    private void importOnlyIntoFRS(final IArchiveSource src, final IInfoObjects infoObjects,
                                   final Map oldFileInfo, final HashSet objectIds) throws XSDException {
        try {            
            XMLImporter importer = new XMLImporter(m_enterpriseSession,m_infoStore,m_xsdMgr,new ImportOptions(),src);
            importer.getFilesForInfoObjects(infoObjects,oldFileInfo,objectIds);
        } finally {
            src.close();
        }
    }

    /**
     * 
     * @param infoObject The infoobject from which to generate the schema.
     * @param outputfile the opened output stream - it is flushed but not closed here.
     * @throws XSDException
     */
    public void generateXSD(final IInfoObject infoObject, final OutputStream outputfile, final long options) throws XSDException {
        try {
            // Encodes as UTF-8; without the flush, characters buffered in the writer would never
            // reach outputfile, because the writer is never closed.
            final OutputStreamWriter out = new OutputStreamWriter(outputfile,"UTF-8");
            final XSDGenerator generator = new XSDGenerator(m_enterpriseSession,infoObject,m_infoStore,out,options);
            generator.generate();
            out.flush(); 
        } catch (final XSDException xsde) {
            throw xsde;
        } catch (final IOException e) {
            throw new XSDException.InputOutputException(e);
        }   
    }  

    public XSDManager getXSDManager() {
        return m_xsdMgr;
    }

    public String[] getNewCUIDs(final int numToCreate) throws XSDException {       
        // Zero or negative counts are rejected with IllegalArgumentException before any service
        // call.
        if (numToCreate <= 0) {
            throw new IllegalArgumentException();
        }

        try {                
            // The internal store is fetched from the session on each call, not cached in a field.
            IInternalInfoStore internalInfoStore = (IInternalInfoStore) m_enterpriseSession.getService("InternalInfoStore");
            return internalInfoStore.getNewCUIDs(numToCreate);
        } catch (final SDKException e) {
            throw new XSDException.CESDKException(e);
        }
    }

    /**
     * Set together by the session constructor or by readExternal; null after the no-argument
     * constructor.
     */
    private IEnterpriseSession m_enterpriseSession;
    private IInfoStore m_infoStore;
    private XSDManager m_xsdMgr;

    public void writeExternal(final ObjectOutput out) throws IOException {
        // Only the session is written; the InfoStore and XSDManager are rebuilt from it on read.
        out.writeObject(m_enterpriseSession);
    }

    public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {
        m_enterpriseSession = (IEnterpriseSession) in.readObject();
        // Lookup or XSDManager failures become IOException with a fixed message, since
        // readExternal may only throw IOException or ClassNotFoundException.
        try {
            m_infoStore = (IInfoStore) m_enterpriseSession.getService("InfoStore");
            m_xsdMgr = new XSDManager(m_enterpriseSession,m_infoStore);
        } catch (final XSDException e) {
            throw new IOException("Error instantiating XSDManager.");
        } catch (final SDKException e) {
            throw new IOException("Error obtaining InfoStore.");
        }
    }
}
