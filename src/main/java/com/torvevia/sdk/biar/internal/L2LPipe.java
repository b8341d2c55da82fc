/*
 * Joins an export from one live session with an import into another. The constructor creates a
 * temporary file store, a queue, a live import on the destination ObjectManager, and an
 * L2LExporter that fills the queue, then exposes the exporter through an ExporterAdapter and runs
 * the import through an AsyncImport. The constructed flag lets each nested finally block undo its
 * step, in reverse order, if any later step fails.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.AsyncImport;
import com.torvevia.sdk.biar.BIARException;
import com.torvevia.sdk.biar.IExportOptions;
import com.torvevia.sdk.biar.IExporter;
import com.torvevia.sdk.biar.IImport;
import com.torvevia.sdk.biar.IImportOptions;
import com.torvevia.sdk.biar.ILiveToLivePipe;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.io.FileStore;
import com.torvevia.sdk.biar.internal.io.FileStoreAdapter;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.internal.ObjectManager;
import com.torvevia.sdk.biar.om.internal.importer.ImportQueue;
import com.dranetor.sdk.framework.IEnterpriseSession;

import java.util.concurrent.Future;

/**
 * Live-to-live pipe that feeds objects exported from a source session into an
 * import on a destination session.
 * 
 * 
 */
public class L2LPipe implements ILiveToLivePipe {
    private final ExporterAdapter m_exAdapter;

    private final FileStore m_fs;

    private final AsyncImport m_async;

    public L2LPipe(IEnterpriseSession srcSession, IEnterpriseSession destSession, IExportOptions srcOpts,
            IImportOptions destOpts, ObjectManager dest) throws BIARException {
        // Stays false until every resource exists; the finally blocks read it to release what was
        // already created.
        boolean constructed = false;
        m_fs = new FileStore();
        try {
            m_fs.disposeOnExit(); // Mark all files for deletion on system exit
            FileStoreAdapter fsAdapter = new FileStoreAdapter(m_fs);
            ImportQueue queue = new ImportQueue();

            // The import is also passed to the exporter as its cancel handle, so closing an
            // unfinished exporter cancels this import.
            IImport theImport = dest.liveImport(queue, fsAdapter, destOpts);

            try {
                L2LExporter exporter = L2LExporter.create(srcSession, destSession, (ExportOptions) srcOpts, fsAdapter,
                        queue, (ImportOptions) destOpts, theImport);

                try {
                    m_exAdapter = new ExporterAdapter();
                    m_exAdapter.init(exporter, fsAdapter);

                    m_async = new AsyncImport(theImport);

                    constructed = true;
                } finally {
                    // If adapter or AsyncImport setup fails, the exporter is closed; it has not
                    // finished, so this also cancels the import.
                    if (!constructed)
                        exporter.close();
                }
            } catch (XSDException xsde) {
                // XSD errors from building the exporter reach callers as a BIARException.
                throw BIARException.adapt(xsde);
            } finally {
                if (!constructed)
                    theImport.dispose();
            }
        } finally {
            // Runs last, after the import has been disposed, so the temporary files are removed
            // only once nothing else uses them.
            if (!constructed)
                m_fs.dispose();
        }
    }

    public IExporter getExporter() {
        return m_exAdapter;
    }

    public Future<IObjectManager> getResult() {
        return m_async.getResult();
    }

    // Try to abort both export and import sides of the L2L pipe
    public void cancel() {
        m_async.cancel();
    }

    // Releases the import and the exporter; the file store is disposed only if
    // the import has not completed.
    public void dispose() throws BIARException {
        // The file store is kept when the import has completed; otherwise its temporary files are
        // deleted now.
        m_async.dispose();
        m_exAdapter.close();
        if (!m_async.isCompleted())
            m_fs.dispose();
    }
}
