/*
 * Keeps a working set of info objects in an annotated object store created for one enterprise
 * session, and moves them in and out. Reads, writes, updates, deletes and queries go straight to
 * the store, while commit streams the store's records to the session's InternalInfoStore service.
 * Imports from a BIAR archive or a live queue first clear the store and load the objects, then
 * remember which object ids still need their files from a binary source. That source stays open
 * until importFiles, or a file-projecting query, has pulled every pending file, and commit is
 * refused while any remain. Each mutating call bumps a shared modification counter, so iterators
 * handed out earlier fail fast, and dispose closes the source, the store and any file stores kept
 * for disposal.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.BIAROutput;
import com.torvevia.sdk.biar.ICommitOptions;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IImport;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.ILiveToLivePipe;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.CommitOptions;
import com.torvevia.sdk.biar.internal.IBatchCommitOptions;
import com.torvevia.sdk.biar.internal.IObjectFilter;
import com.torvevia.sdk.biar.internal.L2LPipe;
import com.torvevia.sdk.biar.internal.io.FileStore;
import com.torvevia.sdk.biar.internal.io.ZipArchiveSource;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;
import com.torvevia.sdk.biar.om.CommitLevel;
import com.torvevia.sdk.biar.om.CommitType;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.IterationFailedException;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.db.AnnotatedObjectDatabase;
import com.torvevia.sdk.biar.om.internal.db.ColumnDescriptor;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.torvevia.sdk.biar.om.internal.db.IRecordIterator;
import com.torvevia.sdk.biar.om.internal.db.IndexDescriptor;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;
import com.torvevia.sdk.biar.om.internal.importer.ArchiveImporter;
import com.torvevia.sdk.biar.om.internal.importer.FileImporter;
import com.torvevia.sdk.biar.om.internal.importer.ImportQueue;
import com.torvevia.sdk.biar.om.internal.importer.L2LImporter;
import com.torvevia.sdk.biar.om.internal.importer.OMImporter;
import com.torvevia.sdk.biar.om.internal.query.IAdvObjectManager;
import com.torvevia.sdk.biar.om.internal.query.IQuery;
import com.torvevia.sdk.biar.om.internal.query.ParseException;
import com.torvevia.sdk.biar.om.internal.query.QueryParser;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.occa.infostore.internal.InfoStoreException;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implementation of the IAdvObjectManager interface, backed by an annotated
 * object store.
 * 
 * @see com.torvevia.sdk.biar.om.IObjectManager
 * @see com.torvevia.sdk.biar.om.internal.query.IAdvObjectManager
 * @see com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore
 */
public class ObjectManager implements IAdvObjectManager {

    private static final ILogger LOG = LoggerManager.getLogger(ObjectManager.class);

    private final IEnterpriseSession m_enSession;
    /**
     * Store created per manager in the constructor; every read, write, query and commit stream
     * goes through it, and dispose closes it.
     */
    private final IAnnotatedObjectStore m_odb;

    /**
     * Incremented by each mutating call; iterators copy it when created and throw
     * ConcurrentModificationException once the two values differ.
     */
    private volatile int m_modCount;

    /**
     * Checked by the archive import, which rejects an encrypted archive when this is false.
     */
    private boolean m_encrypted;
    /**
     * Set at the start of dispose; finalize reads it to decide whether it must dispose this
     * manager itself.
     */
    private boolean m_isDisposed;
    /**
     * Null unless the constructor flag asked for it; doImport adds each import source's file store
     * here, and dispose disposes and forgets them.
     */
    private LinkedList<FileStore> m_fsToDispose = null;

    /**
     * Ids of imported objects whose files are still in m_source; null before any import or after
     * clear, and empty once every file has been pulled.
     */
    private Collection<Integer> m_objectsWithFiles;

    /**
     * corresponding to m_objectsWithFiles; when m_objectsWithFiles is empty,
     * this field can be set to null to free the source resources.
     */
    private volatile IBinaryDataSource m_source;

    /**
     * Delegates with no extra columns or indices, no encryption and no file-store disposal.
     */
    public ObjectManager(IEnterpriseSession enSession) throws OMException {
        this(enSession, null, null);
    }

    public ObjectManager(IEnterpriseSession enSession, ColumnDescriptor[] additionalColumns,
            IndexDescriptor[] additionalIndices) throws OMException {
        this(enSession, additionalColumns, additionalIndices, false);
    }

    public ObjectManager(IEnterpriseSession enSession, ColumnDescriptor[] additionalColumns,
            IndexDescriptor[] additionalIndices, boolean encrypt) throws OMException {
        this(enSession, additionalColumns, additionalIndices, encrypt, false);
    }

    public ObjectManager(IEnterpriseSession enSession, ColumnDescriptor[] additionalColumns,
            IndexDescriptor[] additionalIndices, boolean encrypt, boolean disposeFileStoresWithOM)
            throws OMException {

        // When the flag is false the list stays null, so doImport records no file stores and
        // dispose leaves them alone.
        if (disposeFileStoresWithOM) {
            m_fsToDispose = new LinkedList<FileStore>();
        }

        m_enSession = enSession;
        // The encrypt flag goes to the new store and is also kept in m_encrypted for the
        // archive-import check.
        m_odb = AnnotatedObjectDatabase.getInstance().createAnnotatedObjectStore(enSession,
                additionalColumns, additionalIndices, encrypt);

        m_encrypted = encrypt;
    }

    public IEnterpriseSession getEnterpriseSession() {
        return m_enSession;
    }

    /**
     * Clearing also closes the binary source and drops the pending-file list.
     */
    public void clear() throws OMException {
        // The counter is bumped before clearing, so every open iterator becomes invalid even if
        // the store clear fails.
        m_modCount++;
        m_odb.clear();
        // Null rather than empty means no import is pending, so importFiles throws and
        // file-projecting queries fall back to plain iterators.
        m_objectsWithFiles = null;
        closeSource();
    }

    /**
     * performs a strict {@link CommitType#COMMIT} on the default global commit
     * level.
     */
    public ICommitResult commit() throws OMException {
        return commit(CommitType.COMMIT, false, CommitMode.STRICT, null);
    }

    /**
     * performs a non-atomic {@link CommitMode#STRICT} commit on the default
     * global commit level.
     */
    public ICommitResult commit(CommitType type) throws OMException {
        return commit(type, false, CommitMode.STRICT, null);
    }

    public ICommitResult commit(boolean atomic, CommitMode mode) throws OMException {
        return commit(CommitType.COMMIT, atomic, mode, null);
    }

    public ICommitResult commit(CommitType type, boolean atomic, CommitMode mode)
            throws OMException {
        return commit(type, atomic, mode, null);
    }

    public ICommitResult commit(boolean atomic, CommitMode mode, int commitLevel)
            throws OMException {
        return commit(CommitType.COMMIT, atomic, mode, CommitLevel.fromInt(commitLevel));
    }

    public ICommitResult commit(CommitType type, boolean atomic, CommitMode mode, int commitLevel)
            throws OMException {
        return commit(type, atomic, mode, CommitLevel.fromInt(commitLevel));
    }

    public ICommitResult commit(ICommitOptions opts) throws OMException {
        // Pending files must be imported first; e.g. after an archive import that leaves ids 12
        // and 40 pending, commit throws until importFiles, or a file-projecting query that visits
        // both, empties the collection.
        if ((m_objectsWithFiles != null) && (m_objectsWithFiles.size() > 0)) {
            throw new IllegalStateException("Import files before commiting objects.");
        }

        m_modCount++;

        // The cast means opts must be a CommitOptions; any other ICommitOptions implementation
        // fails here with ClassCastException.
        CommitOptions commitOptions = (CommitOptions) opts;
        IObjectFilter objectFilter = commitOptions.getObjectFilter();
        Collection<Integer> inclusionIds = commitOptions.getInclusionIds();

        IBatchCommitOptions batchCommit = null;

        if (opts instanceof IBatchCommitOptions) {
            batchCommit = (IBatchCommitOptions) opts;
        }

        // The first attempt passes a null batch size to the stream; only the retry below supplies
        // one.
        OMCommitStream commitStream = new OMCommitStream(m_odb, opts.getGlobalCommitLevel(),
                objectFilter, inclusionIds, null);
        ICommitResult result = commitHelper(commitStream, opts);

        // A single retry runs only when opts is an IBatchCommitOptions with retry enabled and the
        // first attempt's fatal exception is an InfoStoreException whose cause is an oca_abuse
        // with errCode 7681; any other failure is returned as it is.
        if ((null != batchCommit) && batchCommit.isRetryEnabled()) {
            SDKException fatalException = result.getFatalException();
            //Examine fatal exception for timeout caused by batch too large
            if (fatalException != null) {
                if (fatalException instanceof InfoStoreException) {
                    InfoStoreException infoStoreException = (InfoStoreException) fatalException;
                    if ((infoStoreException.getCause() != null)
                            && (infoStoreException.getCause() instanceof oca_abuse)) {
                        oca_abuse cause = (oca_abuse) infoStoreException.getCause();
                        if (cause.errCode == 7681) {
                            // Retry commit if batch timed out
                            LOG.error("Commit batch timeout occurred.  Retrying commit with new batch size: "
                                            + batchCommit.getRetryBatchSize(), fatalException);
                            // A fresh stream is needed because commitHelper closed the first one;
                            // the retry's result replaces the first even if it also fails, and no
                            // further attempt is made.
                            commitStream = new OMCommitStream(m_odb, opts.getGlobalCommitLevel(),
                                    objectFilter, inclusionIds, batchCommit.getRetryBatchSize());
                            result = commitHelper(commitStream, opts);
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Helper method for commit()
     */
    private ICommitResult commitHelper(OMCommitStream commitStream, ICommitOptions opts)
            throws OMException {
        ICommitResult result;

        // The finally closes the stream on every path, including a failed service lookup, so
        // callers never close it themselves.
        try {
            IInternalInfoStore iis;
            try {
                // A failed lookup is wrapped as OMException.CESDKException, the checked type this
                // method declares.
                iis = (IInternalInfoStore) m_enSession.getService("InternalInfoStore");
            } catch (SDKException e) {
                throw new OMException.CESDKException(e);
            }

            //set the batch expiry time on the internal infoStore.
            CommitOptions commitOptions = (CommitOptions) opts;
            // Expiry is pushed to the service only when it is set; otherwise no expiry call is
            // made.
            if (null != commitOptions.getBatchExpiryTime()) {
                iis.setBatchExpiryTimeSeconds(commitOptions.getBatchExpiryTime());
            }
            // The commit type is passed as its flag bits, with atomicity, mode, rename pattern and
            // callback taken from the options.
            result = iis.commit(commitStream, opts.getType().getFlags(), opts.isAtomic(),
                    opts.getMode(), opts.getRenamePattern(), commitOptions.getCallback());

        } finally {
            commitStream.close();
        }

        return result;
    }

    public boolean contains(int id) throws OMException {
        return m_odb.contains(id);
    }

    public boolean contains(String cuid) throws OMException {
        return m_odb.contains(cuid);
    }

    public Set<String> containedCuids(Iterator<String> cuids) throws OMException {
        return m_odb.containedCuids(cuids);
    }

    public Set<Integer> containedIds(Iterator<Integer> ids) throws OMException {
        return m_odb.containedIds(ids);
    }

    /**
     * Compiles the text against the store and returns the compiled query's count; malformed text
     * raises ParseException.
     */
    public int count(String queryText) throws OMException, ParseException {
        return compile(queryText).getCount();
    }

    public boolean delete(int id) throws OMException {
        // The counter is bumped even when nothing matches and false is returned, so open iterators
        // become invalid either way.
        m_modCount++;
        return m_odb.delete(id);
    }

    public boolean delete(String cuid) throws OMException {
        m_modCount++;
        return m_odb.delete(cuid);
    }

    public int deleteAllCuids(Iterator<String> cuids) throws OMException {
        m_modCount++;
        return m_odb.deleteAllCuids(cuids);
    }

    public int deleteAllIds(Iterator<Integer> ids) throws OMException {
        m_modCount++;
        return m_odb.deleteAllIds(ids);
    }

    public void dispose() throws OMException {
        // Marked first, so finalize will not dispose again even if the cleanup below throws.
        m_isDisposed = true;
        // The nested finally blocks make the store close even if closing the source throws, and
        // the file stores dispose even if the store close throws.
        try {
            closeSource();
        } finally {
            try {
                m_odb.close();
            } finally {
                // Only set when the manager was built with disposeFileStoresWithOM; the list is
                // emptied afterwards so a store is disposed through it only once.
                if (m_fsToDispose != null) {
                    Iterator<FileStore> fsIterator = m_fsToDispose.iterator();
                    while (fsIterator.hasNext()) {
                        FileStore fs = fsIterator.next();
                        fs.dispose();
                    }
                    m_fsToDispose.clear();
                }
            }
        }
    }

    public void exportToArchive(String biarFile, IExportOptions options) throws BIARException {
        if (LOG.isInfoEnabled()) {
            LOG.info("Exporting to BIAR file: " + biarFile);
        }

        BIAROutput bout = new BIAROutput(m_enSession, biarFile, options);
        try {
            // Exports the store's full contents; the iterator is fail-fast, so changing this
            // manager during export breaks it.
            IManagedObjectIterator itr = readAll();
            try {
                bout.exportAll(itr.asCollectionsIterator());
                bout.finish();

                if (LOG.isInfoEnabled()) {
                    LOG.info("Finished exporting to BIAR file: " + biarFile);
                }
            } catch (IterationFailedException ife) {
                // The iteration failure's cause is cast and rethrown as OMException, so callers
                // see the underlying store failure rather than the wrapper.
                throw (OMException) ife.getCause();
            } finally {
                // The iterator is closed before the output, and each close runs even when the
                // export throws.
                itr.close();
            }
        } finally {
            bout.close();
        }
    }

    public void finalize() throws Throwable {
        try {
            // Disposes only when the owner never called dispose; a failure is logged and not
            // rethrown, and super.finalize still runs.
            if (!m_isDisposed) {
                LOG.warn("ObjectManager should have been disposed of before finalization.");

                try {
                    dispose();
                } catch (OMException ome) {
                    LOG.error("Unable to dispose of ObjectManager");
                }
            }
        } finally {
            super.finalize();
        }
    }

    public Set<String> getCuidSet() throws OMException {
        return m_odb.getCuidSet();
    }

    public Set<Integer> getIdSet() throws OMException {
        return m_odb.getIdSet();
    }

    public Set<String> getKindSet() throws OMException {
        return m_odb.getKindSet();
    }

    public void importArchive(String biarFile, IImportOptions options) throws BIARException {
        // Runs the interactive import to completion on the calling thread and always disposes the
        // task, which closes the archive unless the import finished and handed it to this manager.
        IImport importTask = importArchiveInteractively(biarFile, options);

        try {
            importTask.run();
        } finally {
            importTask.dispose();
        }
    }

    public IImport importArchiveInteractively(final String biarFile, final IImportOptions options)
            throws BIARException {
        return new AbstractImport<ArchiveImporter>() {
            // Archive opened in initImporter; set to null once doImport has made it this manager's
            // source, so dispose will not close a source the manager still reads files from.
            private volatile ZipArchiveSource m_src;

            public ArchiveImporter initImporter() throws BIARException {
                try {
                    // The archive is opened with the password from the import options.
                    m_src = new ZipArchiveSource(biarFile, options.getBIARPassword());

                    // An encrypted archive is refused unless this manager was built with encrypt
                    // true; the IOException thrown here becomes a BIARException.IOException in the
                    // catch below.
                    if (m_src.isEncrypted() && (!m_encrypted)) {
                        throw new IOException(
                                "Cannot import an encrypted BIAR file into an unencrypted ObjectManger");
                    }
                } catch (XSDException xsde) {
                    throw BIARException.adapt(xsde);
                } catch (IOException ioe) {
                    throw new BIARException.IOException(ioe);
                }

                ArchiveImporter importer = new ArchiveImporter(m_enSession);
                // The importer gets the archive, this manager's store and the options; objects are
                // read later in run.
                importer.init(m_src, m_odb, options);
                return importer;
            }

            public void run(ArchiveImporter importer) throws BIARException {
                if (LOG.isInfoEnabled()) {
                    LOG.info("Importing from BIAR file: " + biarFile);
                }

                // Clears this manager, loads the archive's objects and keeps the archive as
                // m_source while any object still needs files.
                doImport(importer, m_src, options);

                // Source file is on OM and closed by OM, so set to null 
                m_src = null;

                if (LOG.isInfoEnabled()) {
                    LOG.info("Finished importing from BIAR file: " + biarFile);
                }
            }

            public void dispose() throws BIARException {
                try {
                    if (m_src != null) {
                        m_src.close();
                    }
                } catch (XSDException xsde) {
                    throw BIARException.adapt(xsde);
                }
            }
        };
    }

    /**
     * Pulls every pending file from m_source for the listed ids in one pass, then leaves the
     * pending collection empty rather than null, which unblocks commit, and closes the source.
     */
    public void importFiles() throws BIARException {
        if (m_objectsWithFiles == null) {
            // Null means no import has run since construction or the last clear.
            throw new IllegalStateException();
        }

        m_modCount++;

        (new FileImporter(m_source)).importFiles(m_odb, asList(m_objectsWithFiles));

        m_objectsWithFiles.clear();

        closeSource();
    }

    public void insert(IInfoObject obj) throws OMException {
        m_modCount++;
        m_odb.insert(packRecord(obj));
    }

    /**
     * The counter is bumped first; packRecords then builds every record before the store is
     * called, so a packing failure writes nothing through this call.
     */
    public void insertAll(Iterator<? extends IInfoObject> objs) throws OMException {
        m_modCount++;
        m_odb.insertAll(packRecords(objs));
    }

    public void insertAtomic(Iterator<? extends IInfoObject> objs) throws OMException {
        m_modCount++;
        m_odb.insertAtomic(packRecords(objs));
    }

    public ILiveToLivePipe liveImport(IEnterpriseSession srcSession, IExportOptions srcOpts,
            IImportOptions destOpts) throws BIARException {
        // Builds a pipe from the source session into this manager's session and passes this
        // manager to it.
        return new L2LPipe(srcSession, m_enSession, srcOpts, destOpts, this);
    }

    /**
     * Creates an import that reads objects from the given queue and binary
     * source into this object manager.
     */
    public IImport liveImport(final ImportQueue queue, final IBinaryDataSource binSrc,
            final IImportOptions options) throws BIARException {
        // Unlike the archive import, dispose closes nothing; once doImport runs, binSrc becomes
        // m_source and this manager closes it when no files are pending, or on clear or dispose.
        return new AbstractImport<L2LImporter>() {
            public L2LImporter initImporter() throws BIARException {
                L2LImporter importer = new L2LImporter(m_enSession);
                importer.init(queue, binSrc, m_odb, options);
                return importer;
            }

            public void run(L2LImporter importer) throws BIARException {
                doImport(importer, binSrc, options);
            }

            public void dispose() throws BIARException {
            }
        };
    }

    public IManagedObjectIterator query(String queryText) throws OMException, ParseException {
        return query(queryText, false);
    }

    public IManagedObjectIterator query(String queryText, boolean enableFiles) throws OMException,
            ParseException {

        IQuery query = compile(queryText);

        // Files are imported during iteration only when the caller asks, the query projects files
        // and an import has left a pending collection; e.g. query(text, true) right after
        // construction returns a plain iterator because m_objectsWithFiles is null.
        boolean importFiles = enableFiles && query.projectsFiles() && (m_objectsWithFiles != null);

        // The same flag goes to the compiled query, so its execution and the iterator type chosen
        // below agree.
        IRecordIterator itr = query.execute(importFiles);

        return (importFiles) ? new FileImportIterator(itr) : new ManagedObjectIterator(itr);
    }

    public Map<Integer, String> queryIdMap(String query) throws OMException, ParseException {
        // Unlike count and query, the text goes to the store as it is instead of through compile.
        return m_odb.queryIdMap(query);
    }

    public IInfoObject read(int id) throws OMException {
        // A null record from the store comes back as null through unpackRecord.
        return unpackRecord(m_odb.read(id, false));
    }

    public IInfoObject read(String cuid) throws OMException {
        return unpackRecord(m_odb.read(cuid, false));
    }

    public IManagedObjectIterator readAll() throws OMException {
        // Wrapped in a ManagedObjectIterator, so any mutating call on this manager before
        // iteration ends makes the next hasNext or next throw ConcurrentModificationException.
        return new ManagedObjectIterator(m_odb.readAll(false, true));
    }

    public List<IInfoObject> readAllCuids(Iterator<String> cuids) throws OMException {
        return unpackRecords(m_odb.readAllCuids(cuids, false));
    }

    public List<IInfoObject> readAllIds(Iterator<Integer> ids) throws OMException {
        return unpackRecords(m_odb.readAllIds(ids, false));
    }

    public IManagedObjectIterator readAllKind(String kind) throws OMException {
        return new ManagedObjectIterator(m_odb.readAllKind(kind, false, true));
    }

    public IManagedObjectIterator readByCuids(Collection<String> cuids) throws OMException {
        return new ManagedObjectIterator(m_odb.readByCuids(cuids, false));
    }

    public IManagedObjectIterator readByIds(Collection<Integer> ids) throws OMException {
        return new ManagedObjectIterator(m_odb.readByIds(ids, false));
    }

    public int size() throws OMException {
        return m_odb.size();
    }

    /**
     * Runs the same kind of stream through the service's testCommit, but without commit's
     * pending-files check, inclusion ids, batch size, batch expiry or retry; the counter is still
     * bumped.
     */
    public ICommitResult testCommit(ICommitOptions opts) throws OMException {
        m_modCount++;
        try {
            CommitOptions commitOptions = (CommitOptions) opts;
            OMCommitStream commitStream = new OMCommitStream(m_odb, opts.getGlobalCommitLevel(),
                    commitOptions.getObjectFilter());

            try {
                return ((IInternalInfoStore) m_enSession.getService("InternalInfoStore")).testCommit(
                        commitStream, opts.getType().getFlags(), opts.isAtomic(), opts.getMode(),
                        opts.getRenamePattern(), commitOptions.getCallback());
            } finally {
                commitStream.close();
            }
        } catch (SDKException e) {
            // Covers a failed service lookup and any SDKException from testCommit, wrapping both
            // as OMException.CESDKException.
            throw new OMException.CESDKException(e);
        }
    }

    public void update(IInfoObject obj) throws OMException {
        m_modCount++;
        m_odb.update(packRecord(obj));
    }

    public void updateAll(Iterator<? extends IInfoObject> objs) throws OMException {
        m_modCount++;
        m_odb.updateAll(packRecords(objs));
    }

    public void updateAtomic(Iterator<? extends IInfoObject> objs) throws OMException {
        m_modCount++;
        m_odb.updateAtomic(packRecords(objs));
    }

    public void write(IInfoObject obj) throws OMException {
        m_modCount++;
        m_odb.write(packRecord(obj));
    }

    public void writeAll(Iterator<? extends IInfoObject> objs) throws OMException {
        m_modCount++;
        m_odb.writeAll(packRecords(objs));
    }

    public void writeAtomic(Iterator<? extends IInfoObject> objs) throws OMException {
        m_modCount++;
        m_odb.writeAtomic(packRecords(objs));
    }

    /*================
     * Private methods
     *================*/

    private void closeSource() throws OMException {
        // The field is cleared before closing, so a failing close still leaves m_source null and a
        // second call does nothing.
        if (m_source != null) {
            IBinaryDataSource src = m_source;
            m_source = null;

            try {
                src.close();
            } catch (XSDException xsde) {
                // Close failures are wrapped so callers only see OMException.
                throw new OMException.ExceptionWrapper(xsde);
            }
        }
    }

    private ICommitResult commit(CommitType type, boolean atomic, CommitMode mode,
            CommitLevel global) throws OMException {
        // Chains the options for the public overloads; a null global level, as from the overloads
        // without one, is passed through as it is.
        return commit(new CommitOptions().setType(type).setAtomicity(atomic).setMode(mode)
                .setGlobalCommitLevel(global));
    }

    private IQuery compile(String queryText) throws ParseException {
        // Every query text is parsed fresh from a StringReader; nothing is cached between calls.
        return m_odb.compile(new QueryParser(new StringReader(queryText)));
    }

    /**
     * Clears this object manager and imports the objects from the importer.
     * The binary source stays open while some objects still need their files.
     */
    private void doImport(OMImporter importer, IBinaryDataSource binSrc, IImportOptions options)
            throws BIARException {

        // Clearing first discards the old contents, closes any earlier source, resets the pending
        // collection and bumps the counter.
        clear();

        // The source's file store is kept for disposal only when disposal was requested and the
        // source has a file store.
        if ((m_fsToDispose != null) && (binSrc.getFileStore() != null)) {
            m_fsToDispose.add(binSrc.getFileStore());
        }

        // importObjects returns the ids of imported objects whose files are still in binSrc.
        m_objectsWithFiles = importer.importObjects();
        m_source = binSrc;

        // With nothing pending the source is closed at once; the collection is then empty rather
        // than null, so commit is allowed.
        if (m_objectsWithFiles.isEmpty()) {
            closeSource();
        }
    }

    private ObjectRecord packRecord(IInfoObject obj) throws OMException {
        return m_odb.newRecord(obj);
    }

    private Iterator<ObjectRecord> packRecords(Iterator<? extends IInfoObject> objs)
            throws OMException {
        // Packs eagerly into a list, so the whole input iterator is consumed and every record is
        // built before the store method sees any.
        LinkedList<ObjectRecord> records = new LinkedList<ObjectRecord>();
        while (objs.hasNext()) {
            records.add(packRecord(objs.next()));
        }
        return records.iterator();
    }

    /**
     * Returns the same instance when it is a List, so changes through the result reach the
     * caller's collection; otherwise returns a LinkedList copy.
     */
    private static List<Integer> asList(Collection<Integer> c) {
        if (c instanceof List<?>) {
            return (List<Integer>) c;
        } else {
            return new LinkedList<Integer>(c);
        }
    }

    /**
     * Returns the same instance when it is a Set; otherwise returns a HashSet copy, which drops
     * duplicate ids.
     */
    private static Set<Integer> asSet(Collection<Integer> c) {
        if (c instanceof Set<?>) {
            return (Set<Integer>) c;
        } else {
            return new HashSet<Integer>(c);
        }
    }

    private static IInfoObject unpackRecord(ObjectRecord record) throws OMException {
        if (record == null) {
            return null;
        } else {
            return record.getObject();
        }
    }

    private static List<IInfoObject> unpackRecords(List<ObjectRecord> records) throws OMException {
        LinkedList<IInfoObject> objs = new LinkedList<IInfoObject>();
        Iterator<ObjectRecord> itr = records.iterator();
        while (itr.hasNext()) {
            ObjectRecord record = itr.next();
            // Store results are expected to hold no null records, unlike the single reads, which
            // may return null.
            LOG.assertNotNull(record);
            objs.add(unpackRecord(record));
        }
        return objs;
    }

    /*======================
     * PRIVATE CLASSES
     *======================*/

    private class ManagedObjectIterator implements IManagedObjectIterator {
        /**
         * Store-side cursor; each record it yields becomes m_last so update can write changes back
         * to it.
         */
        private IRecordIterator m_recordItr;
        private ObjectRecord m_last;
        /**
         * Snapshot of the outer counter; e.g. created when the outer count is 7, a later delete
         * makes it 8 and the next hasNext throws, while update through this iterator moves both to
         * 8.
         */
        private int m_modCount;

        public ManagedObjectIterator(IRecordIterator itr) {
            m_recordItr = itr;
            m_modCount = ObjectManager.this.m_modCount;
        }

        public Iterator<IInfoObject> asCollectionsIterator() {
            return new CollectionsAdapter(this);
        }

        public boolean hasNext() throws OMException {
            checkModCount();
            return m_recordItr.hasNext();
        }

        /**
         * getNextRecord stores the record in m_last before it is unpacked and returned.
         */
        public IInfoObject next() throws OMException {
            checkModCount();
            getNextRecord();
            return unpackRecord(m_last);
        }

        /**
         * Removal goes through the record iterator and does not bump either counter.
         */
        public void remove() throws OMException {
            checkModCount();
            m_recordItr.remove();
        }

        public void update(IInfoObject obj) throws OMException {
            checkModCount();

            if (m_last == null) {
                throw new IllegalStateException("The next() method has not yet been called.");
            }

            // The new object replaces the one held in the last record, and that record is then
            // written back through the record iterator.
            m_last.setObject(obj);
            updateLastRecord();
        }

        public void close() throws OMException {
            // close does not check the counter, so an invalidated iterator can still be closed.
            m_recordItr.close();
        }

        protected void updateLastRecord() throws OMException {
            m_recordItr.update(m_last);

            //increment this to ensure the iterator will not get a ConcurrentModificationException
            m_modCount++;
            ObjectManager.this.m_modCount++;
        }

        protected ObjectRecord getLastRecord() {
            return m_last;
        }

        protected ObjectRecord getNextRecord() throws OMException {
            return m_last = m_recordItr.next();
        }

        protected void checkModCount() {
            // Any mismatch fails, including changes made through another iterator on this manager.
            if (m_modCount != ObjectManager.this.m_modCount) {
                throw new ConcurrentModificationException();
            }
        }
    }

    private class FileImportIterator extends ManagedObjectIterator {
        /**
         * Reads files from the manager's m_source as it was when this iterator was built.
         */
        private FileImporter m_importer;
        /**
         * True when the last returned record got its files set in memory but has not yet been
         * written back to the store.
         */
        private boolean m_pendingUpdate;

        public FileImportIterator(IRecordIterator itr) {
            super(itr);
            m_importer = new FileImporter(m_source);
            // Converts the pending collection to a Set in place, so the per-record contains and
            // remove below work on a set; the manager's field now refers to this set.
            m_objectsWithFiles = asSet(m_objectsWithFiles);
        }

        public void close() throws OMException {
            try {
                // Writes back any pending file update before closing, and closes the record
                // iterator even if that write fails.
                flushUpdate();
            } finally {
                super.close();
            }
        }

        public IInfoObject next() throws OMException {
            checkModCount();
            // The previous record must be written back before advancing, because getNextRecord
            // replaces m_last, which updateLastRecord writes.
            flushUpdate();

            ObjectRecord next = getNextRecord();
            Integer id = new Integer(next.getId());

            // E.g. with pending ids {12, 40}, reading 12 imports its files, marks the record for
            // write-back and leaves {40}; reading 40 empties the set and closes the source.
            if (m_objectsWithFiles.contains(id)) {
                IInfoObject updated;

                try {
                    updated = m_importer.importFiles(next);
                    getLastRecord().setObject(updated);
                    m_pendingUpdate = true;

                } catch (OMException ome) {
                    // OMException passes through unchanged; other BIARExceptions are wrapped so
                    // next keeps its declared exception type.
                    throw ome;
                } catch (BIARException be) {
                    throw new OMException.ExceptionWrapper(be);
                }
                m_objectsWithFiles.remove(id);

                if (m_objectsWithFiles.isEmpty()) {
                    closeSource();
                }

                return updated;
            }

            return unpackRecord(next);
        }

        public void remove() throws OMException {
            // Delegates to the plain removal; the existing comment below covers the pending flag.
            super.remove();
            // The current record is gone, so there is nothing left to write back.
            m_pendingUpdate = false;
        }

        /**
         * super.update already wrote the caller's object back, so the pending in-memory file
         * update is replaced and must not be written again.
         */
        public void update(IInfoObject obj) throws OMException {
            super.update(obj);
            m_pendingUpdate = false;
        }

        private void flushUpdate() throws OMException {
            if (m_pendingUpdate) {
                // updateLastRecord bumps both counters, so flushing leaves this iterator valid.
                updateLastRecord();
                m_pendingUpdate = false;
            }
        }
    }

    private abstract class AbstractImport<T extends OMImporter> implements IImport {
        /**
         * Guards m_importer and m_cancelled so that cancel and the start of run see the importer
         * and the flag together.
         */
        private Object m_monitor = new Object();
        private T m_importer;
        private boolean m_cancelled;
        private volatile boolean m_completed;

        /**
         * A cancel before run only sets the flag; once the importer exists it is told to cancel,
         * and repeat calls do nothing more.
         */
        public void cancel() {
            synchronized (m_monitor) {
                if (!m_cancelled) {
                    if (m_importer != null) {
                        m_importer.cancel();
                    }

                }
                m_cancelled = true;
            }
        }

        public IObjectManager run() throws BIARException {
            synchronized (m_monitor) {
                if (!m_cancelled) {
                    // The importer is created only when no cancel came first, and under the
                    // monitor so a concurrent cancel sees it.
                    m_importer = initImporter();
                }
            }
            // A cancel before run means no importer exists and run fails with
            // ImportCancelledException.
            if (m_cancelled) {
                throw BIARException.adapt(new XSDException.ImportCancelledException());
            }

            run(m_importer);

            // Set only after run returns normally, so a failed or cancelled import never reports
            // completion.
            m_completed = true;
            return ObjectManager.this;
        }

        public boolean isCompleted() {
            return m_completed;
        }

        public abstract T initImporter() throws BIARException;

        public abstract void run(T importer) throws BIARException;
    }
}
