// Stand-in for the report application server's document connection repository: opens a document connection
// for the client's serialized connection request and the document bytes it sends.
package com.dranetor.standin.ras;

import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHelper;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionHolder;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryPOA;

class DocumentConnectionRepository extends BlockingDocumentConnectionRepositoryPOA
{
    private final ReportAppServer m_server;

    DocumentConnectionRepository(ReportAppServer server)
    {
        m_server = server;
    }

    public void getBlockingDocumentConnection(String clientId, byte[] tokenData, BlockingDocumentConnectionHolder bdc)
    {
        bdc.value = BlockingDocumentConnectionHelper.narrow(m_server.serve(new DocumentConnection(clientId, tokenData)));
    }

    public void free()
    {
    }
}
