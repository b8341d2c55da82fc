/*
 * Imports the objects of an archive in two passes, run by a fixed number of concurrent
 * BatchImporter threads that share a TopologyGraph, an annotated object store and a ThrowableSink.
 * In the first pass each importer pulls chunks of parsed annotations from the pull process and
 * filters them. It then matches them to existing objects by CUID, assigns IDs, adds them to the
 * graph and inserts records through a writer thread. The calling thread then waits at a barrier,
 * numbers the graph and drops excluded subtrees, and starts a reader and a new writer before
 * releasing the importers. In the second pass each importer reads records back, resolves parents,
 * CUIDs, owners and processing files, creates or updates the objects, applies security, optionally
 * imports files and writes the records back with their ordinals. A throwable posted to the sink
 * stops the threads and is rethrown once they have been joined.
 */
package com.torvevia.sdk.biar.om.internal.importer;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.IEventHandler;
import com.torvevia.sdk.biar.internal.ImportObject;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.internal.ImportPropertyBag;
import com.torvevia.sdk.biar.internal.Importer;
import com.torvevia.sdk.biar.internal.QueryHelper;
import com.torvevia.sdk.biar.internal.SecurityMode;
import com.torvevia.sdk.biar.internal.TopLevelFolderUtil;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataSource;
import com.torvevia.sdk.biar.internal.rel.RelationshipManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.RecordChunk;
import com.torvevia.sdk.biar.om.internal.ThrowableSink;
import com.torvevia.sdk.biar.om.internal.concurrent.AbstractThread;
import com.torvevia.sdk.biar.om.internal.concurrent.Barrier;
import com.torvevia.sdk.biar.om.internal.concurrent.BarrierBrokenException;
import com.torvevia.sdk.biar.om.internal.concurrent.Concurrent;
import com.torvevia.sdk.biar.om.internal.concurrent.IThrowableSink;
import com.torvevia.sdk.biar.om.internal.concurrent.ReaderThread;
import com.torvevia.sdk.biar.om.internal.concurrent.WriterThread;
import com.torvevia.sdk.biar.om.internal.db.IAnnotatedObjectStore;
import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;
import com.torvevia.sdk.plugin.desktop.common.IExternalReferences;
import com.dranetor.celib.holder.Holder;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.enterprise.ocaframework.idl.OCA.OCAi.ObjectID_Ex;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.IProcessingInfo;
import com.dranetor.sdk.occa.infostore.internal.FilenameGUIDHelper;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoObject;
import com.dranetor.sdk.occa.infostore.internal.IInternalInfoStore;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.sdk.properties.internal.PropertyIDs;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * The base class that contains code shared between the object-map based
 * importers. A number of concurrent BatchImporters each process a subset
 * of all objects in the archive.
 */
public abstract class OMImporter extends Importer {
    private static final ILogger LOG =
        LoggerManager.getLogger(OMImporter.class);

    /** The CUID of the user root. */
    private static final String USER_FOLDER_CUID = "AXhmigik4CBKra9ZYzR2ezE";

    /** Matches the separator between property names in qualifiers */
    private static final Pattern QUALIFIER_PROPERTY_BAG_SEPARATOR_PATTERN =
        Pattern.compile(Pattern.quote("."));

    /**
     * Session from which the constructor obtains the InfoStore and InternalInfoStore services and
     * builds the RelationshipManager; it is also used to test whether an existing object is a
     * top-level folder.
     */
    private final IEnterpriseSession m_enSession;

    /**
     * Used for CUID and ID queries through QueryHelper, for the ProgID lookup of each specific
     * kind, and passed on to copyToIInfoObject.
     */
    private final IInfoStore m_infoStore;

    /**
     * Supplies the plug-in manager used to check that a kind can be imported, the batches of new
     * object IDs, and the newly created info objects.
     */
    private final IInternalInfoStore m_internalInfoStore;

    /**
     * Handed to copyToIInfoObject for each object that has content.
     */
    private final RelationshipManager m_relMgr;

    /**
     * Runs each per-object step given as an ISafeRunnable, which supplies the object's CUID, the
     * work itself and the cleanUpAfterPerObjectError undo step; it starts without a callback and
     * init replaces it with one built from the options' callback.
     */
    private ISafeRunner m_safeRunner = SafeRunnerFactory.getInstance(null);

    /**
     * Annotated object store holding one ObjectRecord per imported CUID; set by init, filled by
     * the writer threads, read back by the reader thread, and queried directly for external IDs
     * and deletions.
     */
    private IAnnotatedObjectStore m_odb;

    /** The options of the current import. */
    protected ImportOptions m_options;

    /**
     * Source of annotation chunks for the first pass, created by the subclass through getPullProc;
     * notifyThrowable finishes it.
     */
    private IPullProcess m_pullProc;

    /**
     * Streams all stored records back to the batch importers in the second pass; created only
     * after the first writer has been joined.
     */
    private ReaderThread m_reader;

    /**
     * First inserts the new records of the first pass; a second instance, created between the
     * passes, stores the updated records of the second pass.
     */
    private WriterThread m_writer;

    /**
     * The concurrent importers; each runs both passes over whatever chunks it takes from the
     * shared pull process and reader.
     */
    private BatchImporter[] m_batchImporters;

    /**
     * Holds every batch importer between its two passes until the importing thread has finished
     * the work in between and calls release; breaking it ends the importers waiting there.
     */
    private Barrier m_barrier;

    /**
     * Graph mapping CUIDs to nodes with ID, parent, existing flag and ordinal, shared by all batch
     * importers, which take its read and write locks around most lookups and all changes.
     */
    private TopologyGraph m_topology;

    /**
     * IDs of objects whose files are to be imported in a later step; synchronized because several
     * batch importers add to it, and handed to the caller as the result of importObjects.
     */
    private List<Integer> m_objectsWithFiles =
        Collections.synchronizedList(new LinkedList<Integer>());

    /**
     * CUIDs whose whole subtree is to be dropped: from the exclusion set, from objects without a
     * plug-in, and unresolved parents under DROP orphan handling; removeExcludedSubtrees empties
     * it.
     */
    private final List<String> m_excludedRoots =
        Collections.synchronizedList(new LinkedList<String>());

    /**
     * Collects throwables from all threads. notifyThrowable stops the pull process, the reader and
     * each batch importer and breaks the barrier, so that threads blocked in any stage can end and
     * importObjects can join them. Each field and array slot is checked for null because a
     * throwable may arrive before that stage was created.
     */
    protected final ThrowableSink m_sink = new ThrowableSink(LOG) {
        public void notifyThrowable() {
            if (m_pullProc != null) {
                m_pullProc.finish();
            }
            if (m_reader != null) {
                m_reader.finish();
            }
            if (m_batchImporters != null) {
                for (int i = 0; i < m_batchImporters.length; i++) {
                    if (m_batchImporters[i] != null) {
                        m_batchImporters[i].finish();
                    }
                }
            }
            if (m_barrier != null) {
                m_barrier.breakBarrier();
            }
        }
    };

    /** Total number of objects to be imported */
    private int m_totalCount;

    /**
     * Number of objects for which further processing has completed; used for
     * progress events.
     */
    private final AtomicInteger m_completedCount = new AtomicInteger(0);

    /**
     * Delivers progress events to the options' callback; null when no callback is set, in which
     * case onCompleted reports nothing.
     */
    private EventPump m_eventPump;

    /**
     * An XSDException from the service lookups is adapted to a BIARException, and any other
     * SDKException is wrapped as an OMException.CESDKException.
     */
    public OMImporter(IEnterpriseSession enSession) throws BIARException {
        m_enSession = enSession;

        try {
            m_infoStore =
                (IInfoStore) enSession.getService("InfoStore");
            m_internalInfoStore =
                (IInternalInfoStore) enSession.getService("InternalInfoStore");
            m_relMgr = new RelationshipManager(enSession);
        }
        catch (XSDException xsde) {
            throw BIARException.adapt(xsde);
        }
        catch (SDKException sdke) {
            throw new OMException.CESDKException(sdke);
        }
    }

    /**
     * Attempts cancellation of an import by posting a cancellation exception
     * to the throwable sink.
     */
    public boolean cancel() {
        // Posting to the sink is the only action here; the stop itself comes from notifyThrowable
        // and the rethrow at the end of importObjects, so true is returned whether or not an
        // import is running.
        m_sink.postThrowable(BIARException.adapt(new XSDException.ImportCancelledException()));
        return true;
    }

    /**
     * Imports the objects in the source.
     * @return A list of the IDs of the objects whose files have not been
     * imported yet.
     */
    public List<Integer> importObjects() throws BIARException {

        // This try block runs the import up to the start of the second pass; failures are posted
        // to the sink instead of thrown, so that the second try block still joins every started
        // thread before rethrowing.
        try {
            m_topology = new TopologyGraph();

            if (m_options.getCallback() != null) {
                m_eventPump = new EventPump(m_options.getCallback());
                m_eventPump.start();
            }

            //Pull Processes
            synchronized(m_sink) {
                // The sink is checked and the threads started while its monitor is held, and each
                // field notifyThrowable reads is assigned before the thread behind it starts, so a
                // throwable from a started thread can reach that thread.
                if (m_sink.isEmpty()) {
                    m_pullProc = getPullProc(m_options, m_eventPump, m_sink);
                    m_pullProc.start();

                    // Record processes
                    m_writer = new WriterThread(m_sink, m_odb,
                        ImportParameters.CHUNK_CAPACITY);
                    m_writer.start();
                    // One party per batch importer; the current thread later waits in
                    // awaitBarrierReached until all of them have finished the first pass.
                    m_barrier = new Barrier(Thread.currentThread(),
                        ImportParameters.NUM_CONCURRENT_BATCHES);
                    m_batchImporters =
                        new BatchImporter[ImportParameters.NUM_CONCURRENT_BATCHES];
                    for (int i = 0; i < m_batchImporters.length; i++) {
                        m_batchImporters[i] = new BatchImporter();
                        m_batchImporters[i].start();
                    }
                }
            }

            // Runs only if nothing failed: once every importer is waiting, the first writer is
            // told to finish, ordinals are assigned before the join so both overlap, and the
            // writer is joined before excluded subtrees are deleted from the store.
            if (m_sink.isEmpty()) {
                m_barrier.awaitBarrierReached();
                m_writer.finish();
                assignOrdinals();
                Concurrent.join(m_writer);
                // Removal happens before the reader starts, so the second pass never reads records
                // of dropped subtrees.
                removeExcludedSubtrees();
            }

            synchronized(m_sink) {
                // A second writer and a reader over all stored records are started before release,
                // so importers leaving the barrier find both ready.
                if (m_sink.isEmpty()) {
                    m_writer = new WriterThread(m_sink, m_odb,
                        ImportParameters.CHUNK_CAPACITY);
                    m_writer.start();
                    m_reader = new ReaderThread(m_sink, m_odb.readAll(true),
                        ImportParameters.CHUNK_CAPACITY);
                    m_reader.start();
                    m_barrier.release();
                }
            }
        }
        catch (BarrierBrokenException bbe) {
            // Within this class only notifyThrowable breaks the barrier, which means a throwable
            // is already in the sink; only a log entry is made here.
            LOG.error("OMImporter Batch Importers' barrier broke.", bbe);
        }
        catch (BIARException be) {
            m_sink.postThrowable(be);
        }
        catch (RuntimeException rte) {
            m_sink.postThrowable(rte);
        }
        catch (Error e) {
            m_sink.postThrowable(e);
        }

        // Producers are joined first, then the importers, then the writer once finish tells it no
        // more records follow, and the event pump last so it can still deliver the importers'
        // final progress events.
        try {
            Concurrent.join(m_pullProc);

            Concurrent.join(m_reader);

            if (m_batchImporters != null) {
                for (int i = 0; i < m_batchImporters.length; i++) {
                    Concurrent.join(m_batchImporters[i]);
                }
            }

            if (m_writer != null) {
                m_writer.finish();
            }
            Concurrent.join(m_writer);

            if (m_eventPump != null) {
                m_eventPump.finish();
            }
            Concurrent.join(m_eventPump);

            // Rethrows whatever was posted, including a cancellation, only after every thread has
            // ended.
            m_sink.rethrowExceptions();

            // This second removal handles the parent CUIDs that resolveParents queued under DROP
            // orphan handling during the second pass.
            removeExcludedSubtrees();

            // The result list is swapped for a fresh one before clear runs in finally, so clear
            // empties the new list and the caller keeps the collected IDs.
            List<Integer> retVal = m_objectsWithFiles;
            m_objectsWithFiles = new LinkedList<Integer>();
            return retVal;
        }
        finally {
            clear();
        }
    }

    /**
     * Creates and returns the appropriate pull process for the archive type.
     * @param options The import options
     * @param eventPump The event pump, or null when no callback is set
     * @param sink The throwable sink
     *
     * @return The pull process
     * @exception BIARException thrown if there are any problems creating the
     * process.
     */
    protected abstract
        IPullProcess getPullProc(ImportOptions options, EventPump eventPump, IThrowableSink sink)
            throws BIARException;

    protected IEnterpriseSession getSession() {
        return m_enSession;
    }

    /**
     * Must run before importObjects, which reads m_options and m_odb. The options are cast to
     * ImportOptions, so only that implementation is accepted, and a non-null defaultFolderCUID is
     * rejected before m_safeRunner is rebuilt with the options' callback.
     */
    protected void init(final IBinaryDataSource src,
        IAnnotatedObjectStore odb, IImportOptions options) {

        setSource(src);

        m_odb = odb;

        m_options = (ImportOptions) options;

        String defaultFolderCUID = m_options.getDefaultFolderCUID();
        if (defaultFolderCUID != null) {
            throw new IllegalArgumentException(
                "Use of unsupported option: defaultFolderCUID.");
        }

        m_safeRunner = SafeRunnerFactory.getInstance(m_options.getCallback());
    }

    /**
     * Runs on the importing thread while every batch importer waits at the barrier, which is why
     * no graph lock is taken here.
     */
    private void assignOrdinals() {
        // Each user below the user root gets its own ordinals first, then the
        // rest of the graph is numbered:
        List<TopologyGraph.Node> users =
            m_topology.getChildren(USER_FOLDER_CUID);
        // getChildren can return null; then only the whole-graph numbering below runs.
        if (users != null) {
            for (Iterator<TopologyGraph.Node> itr = users.iterator();
                itr.hasNext(); ) {

                TopologyGraph.Node user = itr.next();
                m_topology.assignOrdinals(user);
            }
        }

        m_topology.assignOrdinals();
    }


    /**
     * Drops all per-import state and empties the sink so the instance can run another import after
     * a new init; m_options and m_safeRunner stay until init replaces them. Called from the
     * finally block of importObjects, after failures too.
     */
    protected void clear() {
        setSource(null);
        m_odb = null;
        m_pullProc = null;
        m_reader = null;
        m_writer = null;
        m_batchImporters = null;
        m_barrier = null;
        m_topology = null;

        m_sink.clear();

        m_objectsWithFiles.clear();
        m_totalCount = 0;
        m_completedCount.set(0);
        m_eventPump = null;
    }

    /**
     * Maps completion onto the upper half of the progress range, 0.5 plus half the completed
     * fraction: with m_totalCount at 200 and 100 objects done this fires 0.5 + 0.5/2 = 0.75. The
     * counter is atomic because every batch importer calls this.
     */
    private void onCompleted(int num) {
        if (m_eventPump != null) {
            int x = m_completedCount.addAndGet(num);
            m_eventPump.fireOnProgressUpdate(
                0.5f + (((float) x)/m_totalCount)/2);
        }
    }

    /**
     * Removes each excluded root's subtree from the graph, deletes every removed CUID from the
     * store and lowers the total by one less than the subtree size: a root with three descendants
     * removes four CUIDs and lowers m_totalCount by 3. Called only while no batch importer is
     * running; clearing the list keeps a second call from repeating removals.
     */
    private void removeExcludedSubtrees()
            throws OMException.StorageException {

        for (Iterator<String> itr = m_excludedRoots.iterator();
            itr.hasNext(); ) {

            String cuid = itr.next();

            Set<String> removed = m_topology.removeSubtree(cuid);
            m_odb.deleteAllCuids(removed.iterator());
            m_totalCount -= removed.size() - 1;
        }
        m_excludedRoots.clear();
    }

    /**
     * Resolves the specified CUIDs to object IDs.
     *
     * @param cuids A collection of CUIDs.
     *
     * @return The resolved CUIDs. Importantly, unresolved CUIDs are simply not
     * returned by this method.
     */
    private Map<String, Integer> resolveCUIDs(Collection<String> cuids)
        throws SDKException {

        // Each CUID is looked up in the s_fixedCUIDToID table, then in the topology graph, and
        // whatever is still missing goes into one info store query. An empty input returns at once
        // without locking or querying. Only the graph lookups hold the read lock; the query runs
        // after it is released, so graph writers are not blocked during it.
        if (cuids.size() == 0) {
            return new HashMap<String, Integer>();
        }

        // NB: This may be called by several threads, so we cannot let the
        // topology graph change until we are finished with it.
        HashMap<String, Integer> resolved =
            new HashMap<String, Integer>(cuids.size());
        Set<String> missing = new HashSet<String>(cuids.size());
        m_topology.getReadLock().lock();
        try {
            for (Iterator<String> itr = cuids.iterator(); itr.hasNext(); ) {
                String cuid = itr.next();

                Integer ID = s_fixedCUIDToID.get(cuid);
                if (ID == null) {
                    TopologyGraph.Node n = m_topology.get(cuid);
                    if (n != null) {
                        ID = new Integer(n.getID());
                    }
                }
                if (ID != null) {
                    resolved.put(cuid, ID);
                }
                else {
                    missing.add(cuid);
                }
            }
        }
        finally {
            m_topology.getReadLock().unlock();
        }

        // CUIDs the info store does not know either stay out of the map; callers detect them by
        // comparing sizes.
        if (missing.size() > 0) {
            IInfoObjects objs = QueryHelper.queryByCuid(m_infoStore,
                "SI_ID, SI_CUID", missing);

            for (int i = 0; i < objs.size(); i++) {
                IInfoObject obj = (IInfoObject) objs.get(i);

                resolved.put(obj.getCUID(), new Integer(obj.getID()));
            }
        }

        return resolved;
    }


    /**
     * Resolve external IDs, including:
     *      1) Owner IDs
     *      2) Processing files IDs.
     */
    private Externals resolveExternals(Collection<Integer> referrants,
        String target) throws OMException, SDKException {

        // For each referenced ID the target property is looked for in the stored record, where the
        // annotation's parsed object wins over the record's IInfoObject; a property with a null
        // value counts as missing. Remaining IDs are queried from the info store with SI_ID and
        // the target, and those still without a value are returned as unresolved. For owner IDs 12
        // and 40 with only 12 in the store, one query is made for 40, and 40 ends up unresolved if
        // the CMS lacks it.
        List<ObjectRecord> hits = m_odb.readAllIds(referrants.iterator(), true);
        HashMap<Integer, Object> resolved = new HashMap<Integer, Object>(
            referrants.size());
        Set<Integer> missing = new HashSet<Integer>(referrants);

        for (Iterator<ObjectRecord> itr = hits.iterator(); itr.hasNext(); ) {
            ObjectRecord record = itr.next();
            Annotation a = (Annotation) record.getAnnotation();

            Object value = null;

            // Look for the target in the parsed object of the annotation first:
            if (a != null && a.m_parsed != null) {
                Property prop =
                    a.m_parsed.properties().getItem(target);
                if (prop != null) {
                    value = prop.getValue();
                }
            }

            // If we didn't find the target in an annotation, try to extract it
            // from the IInfoObject:
            if (value == null) {
                IInfoObject obj = record.getObject();
                if (obj != null) {
                    IProperty prop = obj.properties().getProperty(target);
                    if (prop != null) {
                        value = prop.getValue();
                    }
                }
            }

            if (value != null) {
                Integer id = new Integer(record.getId());

                resolved.put(id, value);
                missing.remove(id);
            }
        }

        // Now, try to resolve what we have left:
        if (missing.size() > 0) {
            IInfoObjects objs = QueryHelper.queryById(m_infoStore,
                "SI_ID, " + target, missing);

            for (int i = 0; i < objs.size(); i++) {
                IInfoObject obj = (IInfoObject) objs.get(i);

                IProperty prop = obj.properties().getProperty(target);
                if (prop != null) {
                    Integer id = new Integer(obj.getID());
                    resolved.put(id, prop.getValue());
                    missing.remove(id);
                }
            }
        }

        return new Externals(resolved, missing);
    }

    /**
     * Result of resolveExternals: the values found per ID and the IDs for which no value was
     * found.
     */
    private static class Externals {
        private final Map<Integer, Object> m_resolved;
        private final Set<Integer> m_unresolved;

        public Externals(Map<Integer, Object> resolved, Set<Integer> unresolved) {
            m_resolved = resolved;
            m_unresolved = unresolved;
        }

        public Map<Integer, Object> resolved() {
            return m_resolved;
        }

        public Set<Integer> unresolved() {
            return m_unresolved;
        }
    }

    /**
     * One worker thread. Its chunk fields are reused across iterations and used by this thread
     * only, while the graph, the store and the file-ID and excluded-root lists are shared with the
     * other importers. It also serves as the resolver that objects with external references use
     * during createAndUpdateObjects, so those lookups see the current batch.
     */
    private class BatchImporter extends AbstractThread
            implements IExternalReferences.IResolver<String, Integer> {

        /**
         * Set by finish, through notifyThrowable, so that the loops of both passes stop before
         * taking another chunk.
         */
        private boolean m_finish;
        private RecordChunk m_records =
            new RecordChunk(ImportParameters.CHUNK_CAPACITY);
        private AnnotationChunk m_annotations =
            new AnnotationChunk(ImportParameters.CHUNK_CAPACITY);
        /**
         * Current chunk's objects by CUID: in the first pass the existing CMS object, or null for
         * a new one; in the second pass the stored or newly created object. Cleared after each
         * chunk.
         */
        private HashMap<String, IInfoObject> m_objectsByCUID =
            new HashMap<String, IInfoObject>(ImportParameters.CHUNK_CAPACITY);
        /**
         * Files are imported during the second pass only when FRS files are included and two-step
         * import is off; otherwise the IDs of objects with files are left for the caller.
         */
        private final boolean m_importFilesNow;

        public BatchImporter() {

            super("Business Objects - OM batch importer", OMImporter.this.m_sink);

            m_importFilesNow =
                (m_options.isIncludeFRSFiles()) && (!m_options.isTwoStepImport());
        }

        public void finish() {
            m_finish = true;
        }

        /**
         * The barrier wait keeps the second pass from starting before the importing thread has
         * assigned ordinals and opened the reader. Checked exceptions are posted to the sink, SDK
         * ones first converted to BIARException types.
         */
        public void runSafely(){
            try {
                firstPass();
                m_barrier.awaitNextGeneration();
                secondPass();
            }
            catch (OMException ome) {
                postThrowable(ome);
            }
            catch (XSDException xsde) {
                postThrowable(BIARException.adapt(xsde));
            }
            catch (SDKException sdke) {
                postThrowable(new BIARException.SDKException(sdke));
            }
            catch (BarrierBrokenException bbe) {
                // Barrier was broken elsewhere, so we don't post / log the
                // exception here. This thread will have to die.
            }
        }

        //
        // IExternalReferences.IResolver<String,Integer>
        //
        public Map<String, Integer> resolve(Set<String> identifiers)
            throws SDKException {

            // Goes through this importer's own resolveCUIDs, so CUIDs of objects in the current
            // batch map to their record IDs without a query.
            return resolveCUIDs(identifiers);
        }

        /**
         * Reads in all the annotations for parsing, and collates the necessary
         * data for processing and persistence in the topology graph and
         * annotation / object store.
         */
        private void firstPass() throws OMException, XSDException, SDKException {

            // Each loop passes the old chunk to the pull process to get the next one, and stops on
            // an empty chunk or once finish was called. The chunk is walked from the end, so
            // removing entry i leaves the indexes still to be visited unchanged; currentIndex
            // captures i for the anonymous runnable.
            while (!m_finish
                && (m_annotations = m_pullProc.getNextChunk(m_annotations)).size() > 0) {
                for (int i = m_annotations.size() - 1; i >= 0; --i) {
                    final int currentIndex = i;
                    ImportObject obj = m_annotations.get(i).m_parsed;
                    m_safeRunner.run(obj,
                        new ISafeRunnable<ImportObject, Object>() {

                            public String getCuid(ImportObject obj) {
                                return obj.getCUID();
                            }

                            public void runSafely(String cuid,
                                ImportObject obj, Holder<Object> cleanUpArtifactHolder) throws
                                    OMException,
                                    XSDException,
                                    SDKException {

                                if (LOG.isInfoEnabled()) {
                                    String name;
                                    String kind;
                                    try {
                                        name = obj.properties().getString(PropertyIDs.SI_NAME);
                                        kind = obj.properties().getString(PropertyIDs.SI_KIND);
                                    }
                                    catch (Exception e) {
                                        name = "null";
                                        kind = "null";
                                    }
                                    LOG.info("Importing InfoObject: "
                                        + name + " (" + obj.getCUID() + ") - " + kind);
                                }

                                boolean removeObject = false;
                                boolean removeDescendants = false;
                                boolean inExclusionSet = false;
                                // An object is dropped when an inclusion set exists without its
                                // CUID, or when the exclusion set holds it. Because of
                                // short-circuit evaluation, inExclusionSet is assigned only when
                                // the inclusion test passed, so an object left out by the
                                // inclusion set never takes its descendants with it.
                                if ((m_options.getInclusionSet() != null
                                        && !m_options.getInclusionSet().contains(cuid))
                                        || (inExclusionSet = (m_options.getExclusionSet()
                                        != null && m_options.getExclusionSet().contains(cuid)))) {
                                    removeObject = true;
                                    if (inExclusionSet && m_options.isExclusionRecursive()) {
                                        removeDescendants = true;
                                    }
                                }
                                else if (!m_options.isAllowMissingPlugins()) {
                                    String specificKind = obj.getSpecificKind();
                                    try {
                                        m_internalInfoStore.getPluginMgr().getPluginInfo(
                                            specificKind);
                                    }
                                    catch (SDKException.PluginNotFoundAtCMS pnfe) {
                                        // With enforcement the import fails; otherwise the object
                                        // and its whole subtree are dropped with a warning.
                                        if (m_options.isEnforceUnimportable()) {
                                            throw new XSDException.
                                                ImportObjectNotInfoObject(
                                                specificKind);
                                        }
                                        else {
                                            removeDescendants = true;
                                            removeObject = true;
                                            LOG.warn(
                                                "The object with CUID=" + cuid
                                                + " and all its descendants will be removed"
                                                + "from the import because no plug-in for "
                                                + specificKind + " exists on the CMS.");
                                        }
                                    }
                                }
                                // Removing by index is valid because every later index was already
                                // visited; the subtree root is queued for removeExcludedSubtrees
                                // after the first pass.
                                if (removeObject) {
                                    m_annotations.remove(currentIndex);
                                    if (removeDescendants) {
                                        m_excludedRoots.add(cuid);
                                    }
                                }
                            }

                            public void cleanUpAfterPerObjectError(String cuid,
                                ImportObject obj, Object cleanUpArtifact) {

                                // A failing object is also taken out of the chunk, so it gets
                                // neither an ID nor a record.
                                m_annotations.remove(currentIndex);
                            }
                        }
                    );
                }
                // fetchExistingObjects fills m_objectsByCUID and returns how many objects already
                // exist; only the rest need new IDs. With 10 annotations and 3 existing, 7 IDs are
                // requested and handed out from ids[6] down to ids[0].
                if (m_annotations.size() > 0) {
                    int numIDs =
                        m_annotations.size()
                        - fetchExistingObjects();
                    final ObjectID_Ex[] ids = numIDs > 0
                        ? m_internalInfoStore.getNewIDs(numIDs) : null;


                    ISafeRunnable<Annotation, Integer> postFetchSafeRunnable =
                        new ISafeRunnable<Annotation, Integer>() {

                            // Counts down through ids so each new object takes the next unused ID;
                            // shared by all objects of the chunk because the runnable is created
                            // once per chunk.
                            private int curNumIDs = numIDs;

                            public String getCuid(Annotation a) {
                                return a.m_parsed.getCUID();
                            }

                            public void runSafely(String cuid, Annotation a,
                                final Holder<Integer> objIdHolder) throws
                                    OMException,
                                    XSDException,
                                    SDKException {

                                ImportObject obj = a.m_parsed;

                                IInfoObject existing =
                                    m_objectsByCUID.get(cuid);
                                final boolean isExisting = existing != null;

                                ImportOptions.TypeOptions typeOpts =
                                    getTypeOptions(obj);

                                final boolean
                                    isTLF = isExisting ? TopLevelFolderUtil.isTopLevelFolder(
                                    new Integer(existing.getID()),
                                    m_enSession) : false;

                                // Content is cleared for existing top-level folders, and for
                                // existing objects unless content import is on both globally and
                                // in the object's type options; such objects only get required
                                // properties filled from the existing object, while the others are
                                // checked for them.
                                if (isTLF || (isExisting
                                    && !(m_options.isImportContent() && typeOpts.isImportContent())
                                )) {
                                    // Object exists and doesn't need content importing:
                                    obj.clearContent();
                                    ensureRequiredProperties(obj, existing);
                                }
                                else {
                                    checkForRequiredProperties(obj);
                                }

                                boolean isPreventSecurityImport;
                                // The base decision comes from the mode: NEVER blocks security
                                // import, NORMAL allows it, ONLY_ON_NEW_OBJECTS blocks it for
                                // existing objects; any other mode throws.
                                switch (m_options.getSecurityImportMode()) {
                                case NEVER:
                                    isPreventSecurityImport = true;
                                    break;
                                case NORMAL:
                                    isPreventSecurityImport = false;
                                    break;
                                case ONLY_ON_NEW_OBJECTS:
                                    isPreventSecurityImport = isExisting;
                                    break;
                                default:
                                    throw new IllegalStateException();
                                }
                                // Since && binds tighter than ||, security is also blocked when
                                // the type options disable it, or for a top-level folder when
                                // top-level security import is off or the existing folder sets
                                // SI_VETO_SEC_IMPORT. existing is non-null there because isTLF is
                                // only true for existing objects.
                                isPreventSecurityImport |=
                                    !typeOpts.isImportSecurity()
                                    || isTLF
                                    && (!m_options.isImportTopLevelSecurity()
                                    || existing.properties().getBoolean(
                                    PropertyIDs.SI_VETO_SEC_IMPORT));
                                if (isPreventSecurityImport) {
                                    // Take the security info out of the object
                                    // so that it is not imported.
                                    obj.extractSecurityInfo();
                                }

                                int id;


                                // Existing objects keep their CMS ID; new ones consume the next
                                // pre-fetched ID.
                                id = isExisting
                                    ? existing.getID()
                                    : ids[--curNumIDs].id;
                                if (LOG.isInfoEnabled()) {
                                    String parentCuid =
                                        obj.getParentCUID();
                                    String specificKind =
                                        obj.getSpecificKind();
                                    LOG.info(
                                        "Importing InfoObject, assigned ID: "
                                        + id + ", CUID: " + cuid
                                        + ", Is Existing: " + isExisting
                                        + ", Parent CUID: " + parentCuid
                                        + ", Specific Kind: " + specificKind);
                                }
                                // A true result from add is treated as a second copy of the CUID
                                // in the archive, and that copy gets no record. Objects with
                                // neither content nor security get no record either, unless empty
                                // objects are imported.
                                if (m_topology.add(cuid,
                                    id, obj.getParentCUID(), isExisting)) {

                                    LOG.warn("Duplicate entry in archive "
                                        + "for object with CUID=" + cuid
                                        + " will be ignored.");
                                }
                                else if (m_options.isImportEmptyObjects()
                                    || obj.hasContent() || obj.hasSecurity()) {

                                    // Existing objects get a record built from the CMS object, new
                                    // ones a record with only CUID and ID.
                                    final ObjectRecord record =
                                        isExisting
                                        ? m_odb.newRecord(existing)
                                        : m_odb.newRecord(cuid, id);
                                    // With FRS files included the file permutations are prepared
                                    // now. When they are imported in a later step, the ID goes
                                    // into objIdHolder, which the cleanup receives as objId, and
                                    // into the returned list. Without FRS files the parsed
                                    // SI_FILES bag is dropped.
                                    if (m_options.isIncludeFRSFiles()) {
                                        a.m_filesPermutations =
                                            prepareInfoObjectForTwoStep(id, obj,
                                                    existing, m_options);
                                        if (a.m_filesPermutations != null && !m_importFilesNow) {
                                            // If files are not to be immediately
                                            // imported, record ones we need to
                                            // process later
                                            objIdHolder.set(id);
                                            m_objectsWithFiles.
                                                add(new Integer(id));
                                        }
                                    }
                                    else {
                                        obj.properties().removeLocal(PropertyIDs.SI_FILES);
                                    }

                                    record.setAnnotation(a);
                                    m_records.add(record);
                                }
                            }

                            public void cleanUpAfterPerObjectError(String cuid,
                                Annotation a, Integer objId) throws
                                    OMException,
                                    XSDException,
                                    SDKException {

                                // objId is an Integer, so List.remove(Object) removes it by value
                                // rather than by index.
                                m_topology.undoAdd(cuid);
                                if (null != objId)
                                    m_objectsWithFiles.remove(objId);
                            }
                        };

                    // The write lock is held across the whole chunk, so other importers can
                    // neither read nor change the graph while IDs are assigned and nodes added.
                    m_topology.getWriteLock().lock();
                    try {
                        for (int i = 0; i < m_annotations.size(); i++) {
                            Annotation a = m_annotations.get(i);
                            m_safeRunner.run(a, postFetchSafeRunnable);
                        }
                    }
                    finally {
                        m_topology.getWriteLock().unlock();
                    }

                    // Records handed to the writer count toward the total used for progress; the
                    // chunk the writer returns is the one this importer fills next.
                    m_totalCount += m_records.size();
                    m_records = m_writer.insert(m_records);
                }

                // The CUID map is per chunk, so lookups of existing objects never see a previous
                // chunk.
                m_objectsByCUID.clear();
            }
        }

        /**
         * Resolves internal dependencies (parents and wirings), applies
         * security settings, and imports binary data. Then, it finishes up by
         * writing the updated records back to the object store.
         */
        private void secondPass()
                throws OMException, XSDException, SDKException {

            // Each loop reads a chunk of stored records, restores the annotations and objects kept
            // from the first pass, resolves references, and creates or updates the objects.
            // Progress is reported in two halves per chunk, n/2 before object creation and (n+1)/2
            // at the end, which add up to n: 2 and 3 for a chunk of 5.
            while (!m_finish
                && (m_records = m_reader.read(m_records)).size() > 0) {

                for (int i = 0; i < m_records.size(); i++) {
                    ObjectRecord record = m_records.get(i);

                    // Annotations are added in record order, so index i of m_annotations belongs
                    // to index i of m_records, as createAndUpdateObjects relies on.
                    m_annotations.add((Annotation) record.getAnnotation());
                    m_objectsByCUID.put(record.getCUID(), record.getObject());
                }

                // resolveParents comes first because it adds the resolved parents to the topology
                // graph, which the later CUID lookups search.
                resolveParents();
                resolveCUIDs();
                resolveOwners();
                resolveProcessingFiles();

                onCompleted(m_records.size()/2);

                // Objects are created or updated before security is applied;
                // createAndUpdateObjects returns the annotations whose security has to be written.
                applySecurity(createAndUpdateObjects());

                if (m_importFilesNow) {
                    importFiles();
                }

                Map<Integer ,ObjectRecord>
                    corruptedTargetObjects =
                        new TreeMap<Integer ,ObjectRecord>(Collections.reverseOrder());

                for (int i = 0; i < m_records.size(); i++) {
                    ObjectRecord record = m_records.get(i);

                    // The record takes the object as updated in this pass, or the one created for
                    // it.
                    record.setObject(m_objectsByCUID.get(record.getCUID()));

                    Annotation a = m_annotations.get(i);
                    // When files are handled now, or the object has none, the annotation is
                    // dropped from the record; otherwise only its parsed object is dropped and the
                    // rest is kept for the later file import. Objects flagged with a missing
                    // SI_FILES target are noted by index for deletion.
                    if (m_importFilesNow || a.m_filesPermutations == null) {

                        if (a.m_parsed.isTargetMissing_SI_FILES){
                            corruptedTargetObjects.put(i, record);
                        }
                        a = null;
                    }
                    else {
                        // Importing files later -- clear parsed object
                        a.m_parsed = null;
                    }
                    record.setAnnotation(a);
                }

                // delete all records having broken target files
                if (!corruptedTargetObjects.isEmpty()){
                    Set<Map.Entry<Integer ,ObjectRecord>>
                        entrySet = corruptedTargetObjects.entrySet();
                    for (Map.Entry<Integer ,ObjectRecord> entry: entrySet) {
                        // Keys run in descending order, so a removal from m_annotations never
                        // shifts an entry that is still to be removed.
                        m_annotations.remove(entry.getKey().intValue());
                        // The affected record is deleted from the store by its CUID as well.
                        m_odb.delete(entry.getValue().getCUID());
                    }
                }

                // By now this is fully resolved, and if there were any errors
                // preventing it from resolving they would already have thrown
                // an exception somewhere:

                m_topology.getReadLock().lock();
                try {
                    for (int i = 0; i < m_records.size(); i++) {
                        ObjectRecord record = m_records.get(i);

                        // The importing thread assigned ordinals between the passes, so each
                        // record can now take its node's ordinal.
                        record.setOrdinal(
                            m_topology.get(record.getCUID()).getOrdinal());
                    }
                }
                finally {
                    m_topology.getReadLock().unlock();
                }

                onCompleted((m_records.size() + 1)/2);

                // The updated chunk goes to the second writer, and the buffers are emptied for the
                // next chunk.
                m_records = m_writer.update(m_records);
                m_annotations.clear();
                m_objectsByCUID.clear();
            }
        }


        /**
         * Applies all security settings to the objects.
         */
        private void applySecurity(List<Annotation> annotations)
                throws XSDException, SDKException {

            // ensureAncestors runs first so that getClosestExistingAncestor can reach CMS objects
            // above the imported roots. A new object without any existing ancestor gets no
            // security at all. Legacy and newer security info are applied by different methods,
            // chosen by isLegacySecurity.
            ensureAncestors(annotations);

            for (Iterator<Annotation> itr = annotations.iterator();
                itr.hasNext(); ) {
                Annotation annotation = itr.next();

                IInternalInfoObject obj =
                    (IInternalInfoObject) m_objectsByCUID.get(
                        annotation.m_parsed.getCUID());

                m_topology.getReadLock().lock();
                TopologyGraph.Node n;
                try {
                    n = m_topology.get(obj.getCUID());
                }
                finally {
                    m_topology.getReadLock().unlock();
                }

                boolean doSecurity = true;
                if (!n.isExisting()) {
                    // A new object takes its security from the closest
                    // existing ancestor:

                    TopologyGraph.Node ancestor =
                        n.getClosestExistingAncestor();
                    if (ancestor != null) {
                        obj.setSecuritySurrogate(ancestor.getID());
                    }
                    else {
                        LOG.warn("Imported object has no existing ancestor; " +
                            "security will not be imported.");
                        doSecurity = false;
                    }
                }

                if (doSecurity) {
                    if (isLegacySecurity(annotation.m_securityInfo)) {
                        OMImporter.this.applySecurity(obj,
                            annotation.m_securityInfo, m_options);
                    }
                    else {
                        applySecurity2(obj,
                            annotation.m_securityInfo, m_options);
                    }
                }
            }
        }

        /**
         * Creates and performs initial updates of all objects contained within a
         * batch. This includes setting captured file info, and resolving internal
         * relationships.
         *
         * @return A List of Annotations whose security information needs to be
         * imported to the CMS.
         */
        private List<Annotation>
            createAndUpdateObjects() throws XSDException, SDKException {

            // Security info is taken out of each parsed object and kept on the annotation before
            // the copy below. The annotation is queued for security when it has security info, or
            // when the security mode is OVERWRITE, even without content; objects without content
            // are then skipped.
            List<Annotation> securityUpdateList = new LinkedList<Annotation>();

            for (int i = 0; i < m_annotations.size(); ++i) {
                Annotation annotation = m_annotations.get(i);
                ImportObject parsed = annotation.m_parsed;
                IInfoObject obj =
                    m_objectsByCUID.get(parsed.getCUID());

                annotation.m_securityInfo = parsed.extractSecurityInfo();

                if (annotation.m_securityInfo != null
                    || m_options.getSecurityMode() == SecurityMode.OVERWRITE) {

                    securityUpdateList.add(annotation);
                }

                if (!parsed.hasContent()) {
                    // Without content the object must already exist:
                    assert(null != obj);
                    continue;
                }

                boolean isNew;
                // A new object gets an ObjectID_Ex from its record's ID and CUID, using the index
                // alignment of records and annotations. If no plug-in exists for the specific
                // kind, a generic info object is created instead, passing whether scheduling or
                // processing info is present.
                if (obj == null) {
                    ObjectID_Ex objID = new ObjectID_Ex();
                    objID.id = m_records.get(i).getId();
                    objID.uid = parsed.getCUID();
                    try {
                        obj = m_internalInfoStore.newInfoObject(
                            parsed.getSpecificKind(), objID);
                    }
                    catch (SDKException.PluginNotFoundAtCMS pnfe) {
                        obj = m_internalInfoStore.newInfoObject(
                            objID,
                            parsed.hasSchedulingInfo()
                                || parsed.hasProcessingInfo());
                    }
                    m_objectsByCUID.put(obj.getCUID(), obj);
                    isNew = true;
                }
                else {
                    // Keep the old files bag for the file import, then remove
                    // it from the existing object.
                    IProperties properties = obj.properties();
                    m_annotations.get(i).m_oldFilesBag =
                        (SDKPropertyBag)properties.getProperties(PropertyIDs.SI_FILES);
                    properties.removeLocal(PropertyIDs.SI_FILES);

                    // Drop the universe references of Webi documents when
                    // exclusive properties are to be removed
                    if (m_options.isRemoveExclusiveProperties() && "Webi".equals(obj.getKind()) ){

                        properties.removeLocal("SI_UNIVERSE");

                        properties.removeLocal("SI_DSL_UNIVERSE");
                    }

                    isNew = false;
                }

                parsed.copyToIInfoObject(obj,
                    m_relMgr, m_infoStore, m_options, m_odb);

                if (obj instanceof IExternalReferences) {
                    // External CUIDs are resolved through this batch importer:
                    ((IExternalReferences) obj).resolveExternalCUIDs(this);
                }

                IProperties properties = obj.properties();

                // SI_SPECIFIC_PROGID is set from the specific kind on each object that is created
                // or updated here.
                properties.setProperty(PropertyIDs.SI_SPECIFIC_PROGID,
                    getProgidForKind(m_infoStore,
                        parsed.getSpecificKind()));

                // Default SI_HIDDEN_OBJECT to false when it is missing:
                if (null == properties.getProperty(CePropertyID.SI_HIDDEN_OBJECT)) {
                    properties.setProperty(CePropertyID.SI_HIDDEN_OBJECT, false);
                }

                m_topology.getReadLock().lock();
                TopologyGraph.Node n;
                try {
                    n = m_topology.get(obj.getCUID());
                }
                finally {
                    m_topology.getReadLock().unlock();
                }
                // SI_CHILDREN is the number of the node's children in the topology graph.
                properties.setProperty(PropertyIDs.SI_CHILDREN,
                    n.getChildren().size());

                TopologyGraph.Node parentNode = n.getParent();
                // SI_PARENTID comes from the graph's parent node, so the archive's parent CUID
                // turns into the target's parent ID.
                if (parentNode != null) {
                    properties.setProperty(PropertyIDs.SI_PARENTID,
                        parentNode.getID());
                    // Without the 0x20000000 flag on SI_PARENT_CUID, clear it
                    // from SI_PARENTID as well:
                    if (!isNew
                        && ((properties.getProperty(
                        PropertyIDs.SI_PARENT_CUID).getFlags()
                        & 0x20000000) == 0)) {

                        Property parentIDProp =
                            (Property) properties.getProperty(
                            PropertyIDs.SI_PARENTID);
                        // 536870912 is 0x20000000 in decimal, so this clears the same flag that
                        // was just tested on SI_PARENT_CUID.
                        parentIDProp.cleanFlag(536870912);
                    }
                }
            }
            return securityUpdateList;
        }

        /**
         * Makes sure that the topology graph holds the nearest existing
         * ancestor of each of the given objects, so that their security can
         * be taken from it.
         *
         * @param annotations The objects whose ancestors are to be resolved.
         */
        private void ensureAncestors(List<Annotation> annotations)
                throws SDKException {

            // For each object the walk climbs parent links while nodes are new; if it reaches a
            // graph root that is still new, that root's parent CUID is collected. For new object B
            // under new folder A, whose parent P is not in the graph, the walk stops at A and P is
            // collected. The collected CUIDs are resolved in one call and added to the graph, so
            // the new subtree gets an existing node above it when the CMS has one.
            HashSet<String> cuids = new HashSet<String>();
            m_topology.getReadLock().lock();
            try {
                Iterator<Annotation> itr = annotations.iterator();
                while (itr.hasNext()) {
                    Annotation a = itr.next();
                    String cuid = a.m_parsed.getCUID();

                    TopologyGraph.Node n = m_topology.get(cuid);
                    // See if the node itself is real:
                    while (!n.isExisting()) {
                        // Try the parent, grandparent, etc:
                        if (n.getParent() != null) {
                            n = n.getParent();
                        }
                        else {
                            // Root has no parent

                            cuids.add(n.getParentCUID());
                            break;
                        }
                    }
                }
            }
            finally {
                m_topology.getReadLock().unlock();
            }

            fillTopology(OMImporter.this.resolveCUIDs(cuids));
        }

        /**
         * Reads the objects of the current batch that already exist in the
         * CMS. Returns the number of objects retrieved.
         */
        private int fetchExistingObjects() throws SDKException {

            // Every CUID of the chunk is first mapped to null, so the key set is the query set and
            // objects the CMS lacks stay null, which later marks them as new. Minimal merge reads
            // a fixed property list instead of all properties. The count returned is subtracted
            // from the chunk size by firstPass.
            for (int i = 0; i < m_annotations.size(); i++) {
                m_objectsByCUID.put(
                    m_annotations.get(i).m_parsed.getCUID(), null);
            }

            // Read-in those objects that already exist in the merge target.
            final String queryString =
                m_options.isMinimalMerge()
                    ? "SI_ID, SI_CUID, SI_KIND, SI_PARENT_CUID, SI_PARENTID, "
                        + "SI_HIDDEN_OBJECT, SI_INSTANCE, SI_SCHEDULE_STATUS, "
                        + "SI_ENT_GROUP_MEMBERS, SI_ENT_USERGROUPS, "
                        + "SI_FILES, RELATIONSHIPS"
                    : "*";
            IInfoObjects objs = QueryHelper.queryByCuid(m_infoStore,
                queryString, m_objectsByCUID.keySet());
            for (int i = 0; i < objs.size(); i++) {

                IInfoObject obj = (IInfoObject) objs.get(i);
                m_objectsByCUID.put(obj.getCUID(), obj);
            }
            return objs.size();
        }

        /**
         * Fill the topology with any dynamic roots that resolved:
         */
        private void fillTopology(Map<String, Integer> roots) {

            // CUIDs already in the graph are left alone, so an imported node is never replaced;
            // the others are added with their ID only.
            m_topology.getWriteLock().lock();
            try {
                for (Iterator<Map.Entry<String, Integer>> itr =
                    roots.entrySet().iterator(); itr.hasNext(); ) {

                    Map.Entry<String, Integer> e = itr.next();

                    String CUID = e.getKey();
                    if (m_topology.get(CUID) == null) {
                        m_topology.add(CUID, e.getValue().intValue());
                    }
                }
            }
            finally {
                m_topology.getWriteLock().unlock();
            }
        }

        /**
         * Sets up and imports all file-based content in the import.
         */
        private void importFiles() throws XSDException {

            // Annotations with file permutations are collected first, and their files are imported
            // while the source's monitor is held, so importers sharing the source do not read from
            // it at the same time. Each object's old SI_FILES bag, kept during
            // createAndUpdateObjects, is passed along.
            List<Annotation> filesToImport = new ArrayList<Annotation>();
            for (int i = 0; i < m_annotations.size(); ++i) {
                Annotation a = m_annotations.get(i);
                if (a.m_filesPermutations != null) {
                    filesToImport.add(a);
                }
            }
            if (filesToImport.size() > 0) {
                synchronized (getSource()) {
                    for (Annotation a : filesToImport) {
                        postProcessFiles(m_objectsByCUID.get(a.m_parsed.getCUID()),
                            a.m_oldFilesBag, a.m_filesPermutations);
                    }
                }
            }
        }

        /**
         * Resolves all external and inter-object (processing) CUIDs.
         * Must be called AFTER resolveParents().
         */
        private void resolveCUIDs() throws XSDException, SDKException {
            // Resolves every unresolved CUID of the batch's objects together. If some remain and
            // the options demand failure, the import stops with MissingDependencies listing them;
            // otherwise each object swaps resolved CUIDs for IDs and removes the rest, given the
            // event handler.
            Set<String> cuids = new HashSet<String>();
            for (int i = 0; i < m_annotations.size(); i++) {
                cuids.addAll(
                    m_annotations.get(i).m_parsed.getUnresolvedCuids());
            }

            Map<String, Integer> idMap = resolveCUIDs(cuids);
            if (idMap.size() < cuids.size()
                && m_options.isFailUnresolvedCUIDs()) {

                cuids.removeAll(idMap.keySet());

                if (cuids.size() > 0) {
                    throw new XSDException.MissingDependencies(
                        cuids.toString());
                }
            }

            for (int i = 0; i < m_annotations.size(); i++) {
                ImportObject parsed = m_annotations.get(i).m_parsed;

                parsed.resolveCuids(idMap);
                parsed.removeUnresolvedCuids(
                    m_options.getEventHandler());
            }
        }

        /**
         * Resolves the specified CUIDs to object IDs.
         *
         * @param cuids The CUIDs that are to be resolved. Any that are still
         * unresolved after calling this method are ignored.
         *
         * @return A Map containing the mapping from the input cuids to their
         * resolved IDs.
         */
        private Map<String, Integer> resolveCUIDs(Set<String> cuids)
            throws SDKException {

            // CUIDs of the current batch are left out of the outer lookup, so only the others can
            // reach the graph or a query; batch CUIDs that were asked for are then mapped to their
            // record IDs. For a request of {A, X} with A in the batch, only X is looked up and A
            // maps to its record's ID.
            if (cuids.size() == 0) {
                return new HashMap<String, Integer>();
            }

            LinkedList<String> extraBatchCUIDs = new LinkedList<String>(cuids);
            extraBatchCUIDs.removeAll(m_objectsByCUID.keySet());
            Map<String, Integer> idMap =
                OMImporter.this.resolveCUIDs(extraBatchCUIDs);

            // Objects of this batch resolve to the IDs of their records:
            for (int i = 0; i < m_records.size(); i++) {
                ObjectRecord record = m_records.get(i);
                if (cuids.contains(record.getCUID())) {
                    idMap.put(record.getCUID(), new Integer(record.getId()));
                }
            }
            return idMap;
        }

        /**
         * Sets the owner names of the objects in the batch from their owner IDs.
         */
        private void resolveOwners()
            throws OMException, SDKException {

            // PASS 1: Collect all owner IDs:
            Set<Integer> ids = new HashSet<Integer>();
            // Positive owner IDs are collected, negative ones are removed with an error, and zero
            // is ignored. Names are looked up with resolveExternals, so an owner imported from the
            // same archive is found in the store; when no name is found, SI_OWNER is left
            // unchanged.
            for (int i = 0; i < m_annotations.size(); i++) {
                ImportObject parsed = m_annotations.get(i).m_parsed;

                PropertyBag props = parsed.properties();
                int ownerID = props.getInt(
                    PropertyIDs.SI_OWNERID);
                if (ownerID > 0) {
                    ids.add(new Integer(ownerID));
                }
                else if (ownerID < 0) {
                    props.removeLocal(PropertyIDs.SI_OWNERID);
                    LOG.error("The SI_OWNERID property of the object with "
                        + "CUID '"
                        + parsed.getCUID()
                        + "' is invalid: "
                        + ownerID
                        + ".  The object owner will not be set.");
                }
            }

            // PASS 2: Resolve owner IDs and set the objects' owner name:
            Integer systemAccountID = new Integer(SYSTEM_ACCOUNT_ID);

            ids.remove(systemAccountID);
            Map<Integer, Object> nameMap = ids.size() > 0
                ? resolveExternals(ids, "SI_NAME").resolved()
                : new HashMap<Integer, Object>();
            // The system account is taken out of the lookup and mapped to its fixed name here, so
            // it resolves even when no other ID needed a query.
            nameMap.put(systemAccountID, SYSTEM_ACCOUNT_NAME);

            for (int i = 0; i < m_annotations.size(); i++) {
                ImportObject parsed = m_annotations.get(i).m_parsed;

                PropertyBag props = parsed.properties();
                int ownerID = props.getInt(
                    PropertyIDs.SI_OWNERID);
                if (ownerID > 0) {
                    String owner = (String) nameMap.get(new Integer(ownerID));
                    if (owner != null) {
                        props.setProperty(
                            PropertyIDs.SI_OWNER, owner);
                    }
                }
            }
        }

        /**
         * Resolves the parent IDs of the objects in the batch.
         */
        private void resolveParents()
            throws XSDException, SDKException {
            // Gets all the parents at once
            HashSet<String> cuids = new HashSet<String>(m_annotations.size());
            // All parent CUIDs are resolved at once. For missing parents THROW fails the import,
            // DROP queues them as excluded roots for removal after the second pass, and other
            // values keep the objects. If the import goes on and an event handler is set, each
            // affected object raises UNRESOLVED_PARENT with its name, CUID, parent CUID and kind.
            // Resolved parents not yet in the graph are then added.
            for (int i = 0; i < m_annotations.size(); i++) {
                cuids.add(m_annotations.get(i).m_parsed.getParentCUID());
            }
            Map<String, Integer> parents = resolveCUIDs(cuids);

            if (parents.size() < cuids.size()) {
                cuids.removeAll(parents.keySet());
                if (m_options.getOrphanHandling() == IImportOptions.OrphanHandling.THROW) {
                    throw new XSDException.MissingDependencies(
                        cuids.toString());
                }
                else if (m_options.getOrphanHandling() == IImportOptions.OrphanHandling.DROP) {
                    m_topology.getWriteLock().lock();
                    try {
                        m_excludedRoots.addAll(cuids);
                    }
                    finally {
                        m_topology.getWriteLock().unlock();
                    }
                }

                IEventHandler eventHandler = m_options.getEventHandler();
                if (eventHandler != null) {
                    for (int i = 0; i < m_annotations.size(); i++) {
                        String parentCuid =
                            m_annotations.get(i).m_parsed.getParentCUID();

                        if (cuids.contains(parentCuid)) {
                            eventHandler.handleEvent(
                                IEventHandler.EventType.UNRESOLVED_PARENT,
                                new Object[] {
                                    m_annotations.get(i).m_parsed.
                                    properties().getString(PropertyIDs.SI_NAME),
                                    m_annotations.get(i).m_parsed.getCUID(),
                                    parentCuid,
                                    m_annotations.get(i).m_parsed.getSpecificKind()
                                });
                        }
                    }
                }
            }

            fillTopology(parents);
        }

        /**
         * Overwrite the SI_FILES bag in SI_PROCESSINFO to point to the destination
         * objects.
         */
        private void resolveProcessingFiles() throws OMException, SDKException {

            // Map the ImportObject to what was extracted (processing files
            // only) Map has to use object identity, not object equality
            Map<ImportObject, Integer> objToFilesID =
                new IdentityHashMap<ImportObject, Integer>();

            // Each object's processing-files reference is taken out as an ID. A pending instance
            // without one that has its own SI_FILES and is not a component uses its parent's ID
            // instead. The SI_FILES bags of all these IDs are resolved together, from the store
            // first and the CMS after, and unresolved IDs are only logged.
            for (int i = 0; i < m_annotations.size(); ++i) {
                ImportObject obj = m_annotations.get(i).m_parsed;
                Integer processingFilesID = obj.extractProcessingFiles();
                if (null == processingFilesID) {
                    // Pending instances with their own files that are not
                    // components take their processing files from their parent:
                    IInfoObject existing = m_objectsByCUID.get(obj.getCUID());
                    if (isPendingInstance(obj, existing)) {
                        final ImportPropertyBag objProps =
                            obj.properties();
                        final PropertyBag mainFilesBag =
                            objProps.getPropertyBag(PropertyIDs.SI_FILES);

                        final boolean isComponent =
                            objProps.getBoolean(PropertyIDs.SI_COMPONENT);

                        if (null != mainFilesBag && !isComponent) {
                            String parentCUID = obj.getParentCUID();
                            TopologyGraph.Node parentNode =
                                m_topology.get(parentCUID);
                            if (parentNode != null) {
                                processingFilesID =
                                    new Integer(parentNode.getID());
                            }
                        }
                    }
                }

                if (null != processingFilesID) {
                    objToFilesID.put(obj, processingFilesID);
                }
            }

            // N.B. resolveExternals looks in the object store before
            // querying the CMS.
            Externals externs =
                OMImporter.this.resolveExternals(objToFilesID.values(),
                "SI_FILES");

            final boolean unresolvedFilesIDs = externs.unresolved().size() > 0;
            if (unresolvedFilesIDs && LOG.isInfoEnabled()) {
                LOG.info("resolveProcessingFiles: dropping unresolved IDs " +
                    externs.unresolved());
            }

            for (int i = 0; i < m_annotations.size(); ++i) {
                ImportObject obj = m_annotations.get(i).m_parsed;
                Integer processingFilesID = objToFilesID.get(obj);
                PropertyBag files;
                if (null != processingFilesID &&
                    null != (files = (PropertyBag)
                    (externs.resolved().get(processingFilesID)))) {

                    // A copy of the resolved bag becomes the object's processing SI_FILES, and the
                    // existing object's own processing SI_FILES, if there is one, is removed
                    // locally.
                    PropertyBag processingInfo =
                        obj.properties().getPropertyBag(PropertyIDs.SI_PROCESSINFO);

                    final ImportPropertyBag filesCopy =
                        new ImportPropertyBag(files);

                    processingInfo.setProperty(
                        PropertyIDs.SI_FILES, filesCopy);

                    IInfoObject existing =
                        m_objectsByCUID.get(obj.getCUID());

                    // Remove the processing files of the existing object, if any:
                    IProcessingInfo existingProcInfo =
                        existing == null
                        ? null : existing.getProcessingInfo();
                    if (existingProcInfo != null) {
                        existingProcInfo.
                            properties().
                            removeLocal(PropertyIDs.SI_FILES);
                    }

                    // A pending instance also gets the copied bag as its main SI_FILES, and its
                    // SI_FILE1 name is rewritten.
                    if (isPendingInstance(obj, existing)) {
                        obj.properties().setProperty(
                            PropertyIDs.SI_FILES, filesCopy);
                        PropertyBag siFilesBag =
                            obj.properties().getPropertyBag(
                            PropertyIDs.SI_FILES);
                        String si_file1 =
                            (String) siFilesBag.getItem("SI_FILE1").getValue();

                        // remove the GUID part of the file name
                        si_file1 = FilenameGUIDHelper.removeGUID(si_file1.toString());

                        siFilesBag.setProperty(
                            PropertyIDs.nameToID("SI_FILE1"), si_file1);
                    }
                }
            }
        }

        /**
         * Gets the TypeOptions applying to the ImportObject. Qualified type
         * options are used when their qualifier matches the object; otherwise
         * the plain type options of the kind apply.
         */
        private ImportOptions.TypeOptions getTypeOptions(ImportObject obj){

            // The first entry in the kind's qualified list wins when it is unqualified or its
            // qualifier matches the object; if none applies, the kind's plain type options are
            // returned. The list order therefore decides between several matching qualifiers.
            String specificKind = obj.getSpecificKind();
            List<ImportOptions.QualifiedTypeOptions>
                typeOptsList = m_options.getQualifiedTypeOptionsList(specificKind);
            for (Iterator<ImportOptions.QualifiedTypeOptions> itTypeOptions =
                typeOptsList.iterator(); itTypeOptions.hasNext(); ) {
                ImportOptions.QualifiedTypeOptions curTypeOptions = itTypeOptions.next();
                if (curTypeOptions.isQualified()) {
                    if (!isQualified(curTypeOptions.getQualifier(), obj.properties())) {
                        continue;
                    }
                }
                return curTypeOptions.getTypeOptions();
            }
            return m_options.getTypeOptions(specificKind);
        }
    }

    /**
     * Checks a qualifier of the form "BAG.SUBBAG.PROPERTY=value" against the
     * properties of an object.
     */
    private static boolean isQualified(String curQualifier, final ImportPropertyBag properties) {
        // The qualifier splits at its first '=': the left side is a dot-separated path of property
        // names, the right side the expected text, which may itself contain '='. Each name but the
        // last must be a container bag, and the last a non-container with a non-null value whose
        // toString equals the text. For "A.B=1", A must be a bag holding a non-container B whose
        // value prints as 1. A missing '=' or any missing step returns false.
        int iExpectedValue = curQualifier.indexOf("=");
        if (iExpectedValue < 0) {
            return false;
        }
        String expectedValue = curQualifier.substring(iExpectedValue + "=".length());
        String[] expectedPropertyNames =
            QUALIFIER_PROPERTY_BAG_SEPARATOR_PATTERN.split(
                curQualifier.substring(0, iExpectedValue));
        // A path made only of dots, such as "..=x", splits into no names and fails here.
        if (0 == expectedPropertyNames.length) {
            return false;
        }
        PropertyBag curNestedBagInObject = properties;
        for (int i = 0; i < expectedPropertyNames.length - 1; ++i) {
            String curExpectedPropertyBagName = expectedPropertyNames[i];
            Property childProp = curNestedBagInObject.getItem(curExpectedPropertyBagName);
            if (null == childProp) {
                return false;
            }
            if (!childProp.isContainer()) {
                return false;
            }
            curNestedBagInObject = childProp.getPropertyBag();
        }
        Property leafProperty =
            curNestedBagInObject.getItem(
            expectedPropertyNames[expectedPropertyNames.length - 1]);
        if (null == leafProperty) {
            return false;
        }
        if (leafProperty.isContainer()) {
            return false;
        }
        Object leafPropertyValue =
            leafProperty.getValue();
        if (null == leafPropertyValue) {
            return false;
        }
        return expectedValue.equals(leafPropertyValue.toString());
    }
}
