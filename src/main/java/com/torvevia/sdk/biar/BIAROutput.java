/*
 * Builds an exporter that writes the exported objects into an archive file. The constructor makes
 * sure output IDs are on, looks up the InfoStore service, and wires an XMLExporter to a
 * ZipArchiveDestination opened on the file name and password. Both go to the ExporterAdapter
 * through init. Legacy XSD and SDK exceptions raised during setup are converted into BIARException
 * subclasses.
 */
package com.torvevia.sdk.biar;

import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.ExportOptions;
import com.torvevia.sdk.biar.internal.ExporterAdapter;
import com.torvevia.sdk.biar.internal.XMLExporter;
import com.torvevia.sdk.biar.internal.XSDManager;
import com.torvevia.sdk.biar.internal.io.IArchiveDestination;
import com.torvevia.sdk.biar.internal.io.ZipArchiveDestination;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;

/**
 * Archive "exporter" that creates a BIAR file
 * at the end. This does not create an available IImport-able batch,
 * just the archive.
 * 
 */
public class BIAROutput extends ExporterAdapter
{
    //
    // API
    //

    public BIAROutput(IEnterpriseSession enSession,
                      String fileName,
                      IExportOptions opts) throws BIARException
    {
        // The cast requires options made by this SDK, such as those from
        // BIARFactory.createExportOptions; other IExportOptions implementations fail here.
        ExportOptions internalOpts = (ExportOptions)opts;        

        if (!(internalOpts.isOutputIDs()))
        {
            // Clone for safety
            internalOpts = (ExportOptions)internalOpts.clone();
            internalOpts.setOutputIDs(true);
        }

        try
        {
            IInfoStore infoStore = (IInfoStore)enSession.getService("InfoStore");
    
            XSDManager xsdMgr = new XSDManager(enSession,
                                               infoStore);
            // The password is read from the opts argument, not from internalOpts.
            IArchiveDestination dest = new ZipArchiveDestination(fileName,
                                                                 opts.getBIARPassword());
            try
            {
                init(new XMLExporter(enSession,
                                     infoStore,
                                     xsdMgr,
                                     internalOpts,
                                     dest), dest);
                // After init the adapter owns dest, so clearing it skips the close below; if the
                // XMLExporter constructor or init throws, dest is closed here.
                dest = null; // ownership transferred
            }
            finally
            {
                if (dest != null)
                   dest.close();
            }
        }
        catch (XSDException xsde)
        {
            throw BIARException.adapt(xsde);
        }
        catch (SDKException sdke)
        {
            // Errors from the service lookup are wrapped through the SDKException subclass.
            throw new BIARException.SDKException(sdke);
        }
    }

}
