/*
 * Tests ServerConnectionFactory against a local report application server. Managed connections
 * reach a repository document by object ID through a logged-on session; unmanaged ones reach a
 * server file at a socket address. post sends a request through processRequest and checks that the
 * cookie comes back. Each connection kind must keep working after a serialize/deserialize round
 * trip. When the document is unknown or the server is stopped, the error carries a specific
 * root-cause code.
 */
package com.torvevia.ras21.clientsdk;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.occa.security.internal.ISecuritySession;
import com.dranetor.standin.ras.ReportAppServer;
import com.torvevia.ras21.clientsdk.messages.FullRequest;
import com.torvevia.ras21.clientsdk.messages.FullResult;
import com.torvevia.ras21.clientsdk.messages.GetConnection;
import com.torvevia.ras21.clientsdk.messages.GetConnection.DocumentId;
import com.torvevia.ras21.clientsdk.messages.ServerCoreRequest;

/** Report-server connections, managed and unmanaged, on the loopback report application server. */
class Rest002ReportServerTest
{
    private static final Locale L = Locale.ENGLISH;
    /**
     * Created once for the English locale and shared by all tests.
     */
    private static ServerConnectionFactory s_factory;
    private static ISecuritySession s_session;

    @BeforeAll
    static void logon() throws Exception
    {
        s_factory = ServerConnectionFactory.getFactory(L);
        // The logon session cast to ISecuritySession. Only managed connections use it; unmanaged
        // ones pass null.
        s_session = (ISecuritySession) CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost:6400", "secEnterprise");
    }

    private static String post(IServerConnection conn, String processing, String data) throws Exception
    {
        ServerCoreRequest core = new ServerCoreRequest();
        // The cookie is tagged with the request name so the echo check below can tell requests
        // apart.
        core.setCookie("cookie-" + processing);
        FullRequest req = new FullRequest();
        req.setServerCoreRequest(core);
        req.setProcessingRequest(processing);
        req.setData(data.getBytes(StandardCharsets.UTF_8));
        FullResult res = new FullResult();
        conn.processRequest(req, res);
        assertEquals("cookie-" + processing, res.getServerCoreResult().getCookie());
        // Joins the processing result and response data with "|". For example, "open" with data
        // "+1" on a document read as "DOC" gives "open|DOC+1".
        return res.getProcessingResult() + "|" + new String(res.getData(), StandardCharsets.UTF_8);
    }

    private static GetConnection managed(String objectId)
    {
        // Managed lookup by repository object ID with the shared session.
        return new GetConnection(L, null, s_session, new DocumentId(DocumentId.IdType.OBJECT_ID, objectId), null);
    }

    @Test
    void managedConnectionProcessesRequestsAndComesBackFromItsSerialisation() throws Exception
    {
        IServerConnection conn = s_factory.getManagedServerConnection(L, "CrystalEnterprise.Report", "", managed("6001"),
            new ByteArrayInputStream("DOC".getBytes(StandardCharsets.UTF_8)));
        assertEquals("open|DOC+1", post(conn, "open", "+1"));

        // The restored connection still has the document: "page" with "+2" answers "DOC+2". The
        // data is not accumulated, so "+1" from the earlier request does not appear.
        IServerConnection back = s_factory.deserializeServerConnection(L, s_factory.serializeServerConnection(conn), null);
        assertEquals("page|DOC+2", post(back, "page", "+2"));
        // Releases the restored connection.
        back.free();
    }

    @Test
    void unmanagedConnectionProcessesRequestsAndComesBackFromItsSerialisation() throws Exception
    {
        // Unmanaged lookup by a server file path, with no session.
        GetConnection gc = new GetConnection(L, null, null, new DocumentId(DocumentId.IdType.SERVER_FILE, "/reports/a.rpt"), null);
        IServerConnection conn = s_factory.getUnmanagedServerConnection(L, "Report",
            new InetSocketAddress[] { new InetSocketAddress("localhost", 1566) }, gc, null);
        // No document stream was given, so nothing precedes the request data in the answer.
        assertEquals("open|+1", post(conn, "open", "+1"));

        IServerConnection back = s_factory.deserializeServerConnection(L, s_factory.serializeServerConnection(conn), null);
        assertEquals("next|+2", post(back, "next", "+2"));
        // The serialized form is stable: serializing the restored connection gives a value equal
        // to the original's.
        assertEquals(s_factory.serializeServerConnection(conn), s_factory.serializeServerConnection(back));
    }

    @Test
    void unknownDocumentIsRefused()
    {
        ServerConnectionException e = assertThrows(ServerConnectionException.class,
            () -> s_factory.getManagedServerConnection(L, "CrystalEnterprise.Report", "", managed("987654"), null));
        // The factory refuses the unknown object ID with root cause RASLIB9032, and the message
        // names the ID.
        assertEquals("RASLIB9032", e.getRootCause());
        assertTrue(e.getMessage().contains("987654"), e.getMessage());
    }

    @Test
    void serverThatIsDownIsReported() throws Exception
    {
        // Starts a server instance so that stopping it below does not depend on the state other
        // tests left.
        ReportAppServer server = ReportAppServer.startDefault();
        IServerConnection conn = s_factory.getManagedServerConnection(L, "Report", "", managed("6001"), null);
        // The connection was made while the server was up; everything below runs with it stopped.
        server.stop();
        try
        {
            ServerConnectionException expired = assertThrows(ServerConnectionException.class, () -> post(conn, "open", ""));
            // A request on a connection that existed before the stop fails with root cause
            // RASLIB9038.
            assertEquals("RASLIB9038", expired.getRootCause());
            ServerConnectionException down = assertThrows(ServerConnectionException.class,
                () -> s_factory.getManagedServerConnection(L, "Report", "", managed("6001"), null));
            // A new managed connection fails with RASLIB9005.
            assertEquals("RASLIB9005", down.getRootCause());
            GetConnection gc = new GetConnection(L, null, null, new DocumentId(DocumentId.IdType.SERVER_FILE, "a.rpt"), null);
            ServerConnectionException none = assertThrows(ServerConnectionException.class, () -> s_factory.getUnmanagedServerConnection(L,
                "Report", new InetSocketAddress[] { new InetSocketAddress("localhost", 1566) }, gc, null));
            // A new unmanaged connection fails with RASLIB9036.
            assertEquals("RASLIB9036", none.getRootCause());
        }
        finally
        {
            // Runs even when an assertion fails, so later tests find the server running.
            server.restart();
        }
    }
}
