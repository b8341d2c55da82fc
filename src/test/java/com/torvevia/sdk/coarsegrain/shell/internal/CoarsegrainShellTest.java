/*
 * Drives the admin shell's Interpreter with command strings and checks what it prints or throws.
 * The run helper points System.out at a buffer while one command runs, so the output can be parsed
 * as XML, Java properties or plain text. Tests that change server or service objects commit
 * through the InfoStore of the session that the shell's logon put in ShellEnvironment, then call
 * Repository.reset in finally so later tests see the unchanged data. After every test the shell
 * logs off.
 */
package com.torvevia.sdk.coarsegrain.shell.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.standin.Repository;
import com.torvevia.sdk.coarsegrain.exception.CGException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * The admin shell against the stand-in repository server and its fixture.
 */
class CoarsegrainShellTest
{
    /**
     * JUnit makes a new test instance for each test method by default, so each test gets its own
     * interpreter, but the logged-on session is read back through ShellEnvironment.getInstance(),
     * which is state held outside this field.
     */
    private final Interpreter m_shell = new Interpreter();

    /**
     * Runs after every test, including those whose logon failed, so a session left in
     * ShellEnvironment is not carried into the next test.
     */
    @AfterEach
    void logoff() throws CGException
    {
        m_shell.executeCommand("logoff");
    }

    /**
     * Returns everything the command wrote to System.out, decoded as UTF-8; output written
     * elsewhere is not captured, and an exception from the command still reaches the caller once
     * System.out is restored.
     */
    private String run(String command) throws CGException
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try
        {
            m_shell.executeCommand(command);
        }
        finally
        {
            // Restoring in finally keeps a failing command from leaving System.out redirected for
            // the remaining tests and for JUnit's own output.
            System.setOut(old);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void dumpsServerInEachFormat() throws Exception
    {
        run("logon -user Administrator -pass Admin123");

        // Parsing with a DOM parser makes malformed XML fail the test; the first id and version
        // elements are expected to be those of server 1001.
        String xml = run("dump_server -o xml -scope all aps");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals("1001", doc.getElementsByTagName("id").item(0).getTextContent());
        assertEquals("14.0.0.100", doc.getElementsByTagName("version").item(0).getTextContent());
        // %DefaultLoggingDir% is resolved from the node's placeholders.
        assertTrue(xml.contains("<value>/opt/platform/logging</value>"), xml);

        Properties props = new Properties();
        // Properties.load(InputStream) reads ISO-8859-1, so the text is encoded that way to match;
        // each key is a bracketed path joined to the server section prefix below.
        props.load(new ByteArrayInputStream(run("dump_server -o properties -scope all aps").getBytes(StandardCharsets.ISO_8859_1)));
        String server = "[Servers][localhost.CentralManagementServer]";
        assertEquals("aps", props.getProperty(server + "Server Kind"));
        assertEquals("cmsdb", props.getProperty(server + "[Metrics][CMS Metrics]Data Source Name"));
        // 3145728 bytes shown in MB; the hidden metric is left out.
        assertEquals("3", props.getProperty(server + "[Metrics][CMS Metrics]Database Memory (MB)"));
        assertNull(props.getProperty(server + "[Metrics][General Metrics]ISPROP_GEN_PRIVATE"));

        // The version scope prints the version line but no Metrics section.
        String text = run("dump_server -o text -scope version aps");
        assertTrue(text.contains("Version: 14.0.0.100"), text);
        assertFalse(text.contains("Metrics"), text);
    }

    @Test
    void dumpByIDTakesScopeAndShowsTheAccessPortOfTheGeneralMetrics() throws Exception
    {
        run("logon -user Administrator -pass Admin123");
        // Edits go through the session the shell's logon stored, so they reach the same repository
        // the shell reads.
        IInfoStore store = (IInfoStore) ShellEnvironment.getInstance().getEnterpriseSession().getService("InfoStore");
        IInfoObjects servers = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID = 1001");
        ((IInfoObject) servers.get(0)).properties().getProperties("SI_METRICS").getProperties("ISGeneralAdmin")
            .setProperty("ISPROP_GEN_APSNAME", "localhost:6411");
        store.commit(servers);
        try
        {
            // ISPROP_GEN_APSNAME was set to "localhost:6411", and the dump is expected to show the
            // part after the colon, 6411, as Access Port even under the config scope, which leaves
            // out the Metrics section.
            String text = run("dump_server_by_id -scope config 1001");
            assertTrue(text.contains("Access Port: 6411"), text);
            assertFalse(text.contains("Metrics"), text);
        }
        finally
        {
            // Undoes the committed change to server 1001 whether or not the assertions passed.
            Repository.reset();
        }
    }

    @Test
    void placeholdersResolveBesideALonePercentAndOnATemporaryServer() throws Exception
    {
        run("logon -user Administrator -pass Admin123");
        IInfoStore store = (IInfoStore) ShellEnvironment.getInstance().getEnterpriseSession().getService("InfoStore");
        // The first server's LogDir gets two placeholders and a trailing lone percent sign; the
        // second is given SI_ENTERPRISENODE 0, so it belongs to no node.
        IInfoObjects servers = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID = 1001 OR SI_ID = 1002");
        ((IInfoObject) servers.get(0)).properties().getProperties("SI_CONFIGURED_CONTAINERS").getProperties("SI_ACTUAL_CONFIG_PROPS")
            .setProperty("LogDir", "%BINDIR%/a/%INSTALLDIR%/50%");
        ((IInfoObject) servers.get(1)).properties().setProperty("SI_ENTERPRISENODE", 0);
        store.commit(servers);
        // Service 2002's host entry for server 1002 gets MaxJobs set to %BINDIR%, a value that
        // dump_service must leave as it is.
        IInfoObjects services = store.query("SELECT * FROM CI_SYSTEMOBJECTS WHERE SI_ID = 2002");
        ((IInfoObject) services.get(0)).properties().getProperties("SI_SERVICE_HOSTS").getProperties("1002")
            .getProperties("SI_ACTUAL_CONFIG_PROPS").setProperty("MaxJobs", "%BINDIR%");
        store.commit(services);
        try
        {
            String xml = run("dump_server -o xml -scope all aps");
            // Trace: %BINDIR% becomes /opt/platform/bin and %INSTALLDIR% becomes /opt/platform,
            // while "50%" has no closing percent and stays literal, giving
            // /opt/platform/bin/a//opt/platform/50%.
            assertTrue(xml.contains("<value>/opt/platform/bin/a//opt/platform/50%</value>"), xml);
            // a temporary server has no node, so its placeholders stay as they are
            String text = run("dump_service AServiceJobs000000002002");
            assertTrue(text.contains("%BINDIR%"), text);
        }
        finally
        {
            Repository.reset();
        }
    }

    @Test
    void wrongPasswordRefused() throws CGException
    {
        // A refused logon throws the CESDKException subtype and stores no session, so a command
        // that needs one then throws NotLoggedOnException.
        assertThrows(CGException.CESDKException.class, () -> m_shell.executeCommand("logon -user Administrator -pass nope"));
        assertNull(ShellEnvironment.getInstance().getEnterpriseSession());
        assertThrows(CGException.NotLoggedOnException.class, () -> m_shell.executeCommand("dump_server aps"));
    }

    @Test
    void unknownCommandPointsToHelp()
    {
        // An unknown command is rejected with a message that names it and points to help.
        CGException ex = assertThrows(CGException.class, () -> m_shell.executeCommand("dump_everything"));
        assertTrue(ex.getMessage().contains("dump_everything") && ex.getMessage().contains("help"), ex.getMessage());
    }
}
