/*
 * Single shared factory that builds object managers, live-to-live pipes and preconfigured option
 * objects. The createOM overloads chain down to the three-argument form, with false for each flag
 * left out. createLiveToLivePipe builds an object manager on the destination session and hands it
 * to the pipe, disposing it only if the pipe cannot be created.
 */
package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.internal.CommitOptions;
import com.torvevia.sdk.biar.internal.ExportOptions;
import com.torvevia.sdk.biar.internal.ImportOptions;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.torvevia.sdk.biar.om.internal.ObjectManager;
import com.dranetor.sdk.framework.IEnterpriseSession;

/**
 * Manages biar import/export operations. There is only one instance of the BIARFactory; get it
 * by invoking getFactory().
 */
public class BIARFactory
{
    //
    // API
    //

    private BIARFactory()
    {
        // Ensure not being constructed from outside this class.
    }

    /**
     * Returns the one instance created eagerly when the class loads.
     */
    public static BIARFactory getFactory()
    {
        return s_instance;
    }

    public ILiveToLivePipe createLiveToLivePipe(IEnterpriseSession srcSession,
                                                IEnterpriseSession destSession,
                                                IExportOptions srcOpts,
                                                IImportOptions destOpts) throws BIARException
    {
        IObjectManager om = createOM(destSession);
        try
        {
            ILiveToLivePipe pipe = om.liveImport(srcSession, srcOpts, destOpts);
            // Clearing om marks ownership as passed to the pipe so the finally block does not
            // dispose it; if liveImport throws, om is still set and gets disposed.
            om = null;
            return pipe;
        }
        finally
        {
            if (om != null)
                om.dispose();
        }
    }

    public IObjectManager createOM(IEnterpriseSession entSession) throws OMException
    {
        return createOM(entSession, false);
    }

    public IObjectManager createOM(IEnterpriseSession entSession, boolean encrypt)
        throws OMException
    {
        return createOM(entSession, encrypt, false);
    }

    public IObjectManager createOM(IEnterpriseSession entSession,
                                   boolean encrypt,
                                   boolean disposeFilesWithOM) throws OMException
    {
        // Every createOM overload ends here; createOM(session) equals createOM(session, false,
        // false).
        return new ObjectManager(entSession, null, null, encrypt, disposeFilesWithOM);
    }

    public IExportOptions createExportOptions()
    {
        // Export defaults: strict, FRS files included, mixed versions allowed, security included;
        // the cast relies on the setters returning an IExportOptions.
        return (IExportOptions) new ExportOptions().setStrict(true).setIncludeFRSFiles(true)
                .setAllowMixedVersions(true).setIncludeSecurity(true);
    }

    public IImportOptions createImportOptions()
    {
        // Import defaults: orphans cause a failure, and content, top-level security, recursive
        // exclusion, mixed versions, FRS files and security are all on.
        return (IImportOptions) new ImportOptions()
                .setOrphanHandling(IImportOptions.OrphanHandling.THROW).setImportContent(true)
                .setImportTopLevelSecurity(true).setRecursiveExclusion(true)
                .setAllowMixedVersions(true).setIncludeFRSFiles(true).setIncludeSecurity(true);
    }

    public ICommitOptions createCommitOptions()
    {
        return new CommitOptions();
    }

    //
    // Internal
    //

    private static BIARFactory s_instance = new BIARFactory();

}
