/*
 * Works as an Exporter that sends objects to a live import instead of writing them out. For each
 * exported info object, it builds an ImportObject with an L2LGenerator that uses both the source
 * and destination XSD managers, and puts it on an ImportQueue that the import side reads. finish()
 * closes the queue, and close() cancels the import if finish() was never called.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.ICancelable;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.nio.IBinaryDataDest;
import com.torvevia.sdk.biar.om.internal.importer.ImportQueue;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.util.Set;

public class L2LExporter extends Exporter {

    private final ImportQueue m_queue;
    private final ImportOptions m_destOpts;
    private final XSDManager m_destXsdManager;
    private final ICancelable m_cancel;

    private boolean m_finished;

    /**
     * Gets the InfoStore service from both sessions and builds one XSD manager per side; only the
     * destination manager takes the allow-missing-plugins option. An SDKException is wrapped in an
     * XSDException.
     */
    public static L2LExporter create(IEnterpriseSession srcSession, IEnterpriseSession destSession,
            ExportOptions srcOpts, IBinaryDataDest binDest, ImportQueue queue, ImportOptions destOpts,
            ICancelable cancel) throws XSDException {
        try {
            IInfoStore srcInfoStore = (IInfoStore) srcSession.getService("InfoStore");
            IInfoStore destInfoStore = (IInfoStore) destSession.getService("InfoStore");
            XSDManager srcXsdMgr = new XSDManager(srcSession, srcInfoStore);

            XSDManager destXsdMgr = new XSDManager(destSession, destInfoStore, destOpts.isAllowMissingPlugins());
            return new L2LExporter(srcSession, srcInfoStore, srcXsdMgr, destXsdMgr, srcOpts, binDest, queue, destOpts,
                    cancel);
        } catch (SDKException sdke) {
            throw new XSDException.CESDKException(sdke);
        }
    }

    private L2LExporter(IEnterpriseSession session, IInfoStore infoStore, XSDManager srcXsdMgr, XSDManager destXsdMgr,
            ExportOptions options, IBinaryDataDest binDest, ImportQueue queue, ImportOptions destOpts,
            ICancelable cancel) throws XSDException {
        super(session, infoStore, srcXsdMgr, options, binDest);
        m_destXsdManager = destXsdMgr;
        m_queue = queue;
        m_destOpts = destOpts;
        m_cancel = cancel;
    }

    @Override
    protected void export(IEnterpriseSession session, IInfoStore infoStore, IInfoObject obj, XSDManager xsdMgr,
            IDResolver resolver, Set<String> dependencies, ExportOptions opts) throws XSDException {
        // Once finish() has marked the queue done, no more objects may be queued.
        if (m_finished)
            throw new IllegalStateException();

        // The import object is built fully, in this thread, before it is put on the queue.
        m_queue.enqueue(new L2LGenerator(session, infoStore, obj, xsdMgr, m_destXsdManager, resolver, dependencies,
                opts, m_destOpts).generateImportObject());
    }

    @Override
    public void finish() throws XSDException {
        m_finished = true;
        m_queue.done();
    }

    @Override
    public void close() throws XSDException {
        // Closing without finishing cancels the other side, so the import does not keep waiting on
        // a queue that will never be marked done.
        if (!m_finished)
            m_cancel.cancel();
        super.close();
    }

}
