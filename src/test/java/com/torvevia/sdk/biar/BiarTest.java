/*
 * Tests archive handling end to end. It covers the object manager's local query store, export with
 * BIAROutput, inspection with Archive, and import, test-commit and commit into an empty repository
 * or onto existing objects. It also covers password-protected archives, the encrypting streams
 * read one byte at a time, the XSDUtility tool run in a child JVM with its exit codes, the XML
 * engine and a live-to-live pipe. Every test logs on through logon, which points the Repository at
 * a JSON fixture by system property and reloads it. After each test, tracked object managers are
 * disposed and the setting is cleared.
 */
package com.torvevia.sdk.biar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.standin.Repository;
import com.torvevia.sdk.biar.internal.io.DecryptInputStream;
import com.torvevia.sdk.biar.internal.io.EncryptOutputStream;
import com.torvevia.sdk.biar.om.IManagedObjectIterator;
import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.internal.query.IAdvObjectManager;
import com.torvevia.sdk.biar.om.internal.query.ParseException;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Archives (biar) on the repository stand-in: the local object manager on Derby, export to an archive,
 * inspection, import and commit, and the command line tool.
 */
class BiarTest
{
    /**
     * Object managers created during one test, disposed after it. Any object manager not made
     * through createOM must be added here by hand.
     */
    private final List<IObjectManager> m_oms = new ArrayList<IObjectManager>();

    @AfterEach
    void disposeObjectManagers() throws Exception
    {
        // Disposing the object managers first, then clearing the fixture setting and reloading,
        // leaves no fixture or open store for the next test.
        for (IObjectManager om : m_oms)
        {
            om.dispose();
        }
        System.clearProperty(Repository.FIXTURE_SETTING);
        Repository.reset();
    }

    /** Signs in to a stand-in repository loaded from the given test fixture. */
    static IEnterpriseSession logon(String fixture) throws Exception
    {
        // The property must be set before reset so the reload reads this fixture. A second logon
        // in the same test switches the repository to the other fixture.
        System.setProperty(Repository.FIXTURE_SETTING, fixturePath(fixture));
        Repository.reset();
        return CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost", "secEnterprise");
    }

    static String fixturePath(String fixture) throws URISyntaxException
    {
        // The fixture is found on the test class path. new File(URI) needs a plain file URI, so
        // the fixture must not sit inside a jar.
        return new File(BiarTest.class.getResource(fixture).toURI()).getPath();
    }

    private IObjectManager createOM(IEnterpriseSession session) throws Exception
    {
        IObjectManager om = BIARFactory.getFactory().createOM(session);
        // Tracked so disposeObjectManagers releases it after the test.
        m_oms.add(om);
        return om;
    }

    /**
     * Drains the iterator into titles in the order given, then closes it.
     */
    private static List<String> names(IManagedObjectIterator it) throws Exception
    {
        List<String> names = new ArrayList<String>();
        while (it.hasNext())
        {
            names.add(it.next().getTitle());
        }
        it.close();
        return names;
    }

    @Test
    void objectManagerQueryOnDerby() throws Exception
    {
        IEnterpriseSession session = logon("biar-source.json");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        IObjectManager om = createOM(session);
        // Copies the folder 1001 and its two links 1002 and 1003 into the object manager's own
        // store, which the queries below read.
        om.insertAll(store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID IN (1001, 1002, 1003)").iterator());

        IAdvObjectManager adv = (IAdvObjectManager) om;
        // Only the two links are hyperlinks, and ORDER BY SI_ID DESC puts 1003 (Q2) before 1002
        // (Q1).
        assertEquals(Arrays.asList("Q2 link", "Q1 link"),
            names(adv.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_KIND = 'Hyperlink' ORDER BY SI_ID DESC")));
        // SI_ANCESTOR = 1001 selects what lies under the folder. A column-only SELECT still yields
        // full objects with titles.
        assertEquals(Arrays.asList("Q1 link", "Q2 link"),
            names(adv.query("SELECT SI_NAME FROM CI_INFOOBJECTS WHERE SI_ANCESTOR = 1001")));
        // NOT SI_KIND = 'Hyperlink' leaves only the folder, so the count is 1.
        assertEquals(1, adv.count("SELECT * FROM CI_INFOOBJECTS WHERE NOT SI_KIND = 'Hyperlink'"));
        // An unknown table is a parse error, not an empty result.
        assertThrows(ParseException.class, () -> adv.query("SELECT * FROM CI_NOWHERE"));

        // update, delete and read go to the same store
        IInfoObject q1 = om.read(1002);
        q1.setTitle("Q1 renamed");
        om.update(q1);
        // Deletes the other link by its CUID, so only the renamed one remains among hyperlinks.
        om.delete("AQ2Link0000000000001003");
        assertEquals(Arrays.asList("Q1 renamed"), names(om.readAllKind("Hyperlink")));
    }

    @Test
    void exportInspectAndImportArchive(@TempDir File dir) throws Exception
    {
        IEnterpriseSession source = logon("biar-source.json");
        IInfoStore sourceStore = (IInfoStore) source.getService("InfoStore");
        IInfoObject q1 = (IInfoObject) sourceStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 1002").get(0);
        File notes = new File(dir, "notes.txt");
        java.nio.file.Files.write(notes.toPath(), "quarter one".getBytes("UTF-8"));
        // Gives link 1002 an attached file and a date property, so the round trip must carry both
        // file content and a date value.
        q1.getFiles().replace(0, notes);
        java.util.Date due = new java.util.Date(1700000000000L);
        q1.properties().setProperty("SI_ENDTIME", due);
        q1.save();
        String biar = new File(dir, "reports.biar").getPath();
        BIAROutput out = new BIAROutput(source, biar, BIARFactory.getFactory().createExportOptions());
        out.exportAll(sourceStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID IN (1001, 1002, 1003)").iterator());
        // finish is called before close, as in every export here.
        out.finish();
        out.close();

        Archive archive = new Archive(biar);
        // No password was set in the export options, so the archive is not encrypted.
        assertFalse(archive.isEncrypted());
        assertTrue(archive.getVersion() >= 1400, "version " + archive.getVersion());
        // The archive's meta info records this XSD modification count.
        assertEquals("001", archive.getMetaInfo().getProperty("InfoObject.XSDModCount"));

        // The target repository starts empty.
        IEnterpriseSession target = logon("biar-empty.json");
        IObjectManager om = createOM(target);
        om.importArchive(biar, BIARFactory.getFactory().createImportOptions());
        assertEquals(3, om.size());
        // Brings the archived file contents into the manager before committing.
        om.importFiles();
        // testCommit reports no fatal exception, and the next check shows it writes nothing: the
        // folder's CUID is still absent.
        assertNull(om.testCommit(BIARFactory.getFactory().createCommitOptions()).getFatalException());
        assertEquals(0, ((IInfoStore) target.getService("InfoStore")).query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID = 'AReportsFolder000001001'").size());
        om.commit();

        IInfoStore targetStore = (IInfoStore) target.getService("InfoStore");
        // The folder is found by CUID, since its ID in the target repository can differ from the
        // source.
        IInfoObject folder = (IInfoObject) targetStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID = 'AReportsFolder000001001'").get(0);
        assertEquals("Sales Reports", folder.getTitle());
        List<String> links = new ArrayList<String>();
        // Children are found by the new folder's ID as parent and ordered by name, with each
        // link's URL property read along.
        for (Object o : targetStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID = " + folder.getID() + " ORDER BY SI_NAME"))
        {
            links.add(((IInfoObject) o).getTitle() + " " + ((IInfoObject) o).properties().getString("SI_URL"));
        }
        assertEquals(Arrays.asList("Q1 link http://localhost/q1", "Q2 link http://localhost/q2"), links);
        IInfoObject importedQ1 = (IInfoObject) targetStore.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID = 'AQ1Link0000000000001002'").get(0);
        com.dranetor.sdk.occa.infostore.IRemoteFile file = (com.dranetor.sdk.occa.infostore.IRemoteFile) importedQ1.getFiles().get(0);
        assertEquals("notes.txt", file.getName());
        assertEquals("quarter one", new String(file.getInputStream().readAllBytes(), "UTF-8"));
        // The imported date value must equal the one set before export.
        assertEquals(due, importedQ1.properties().getProperty("SI_ENDTIME").getValue());
    }

    @Test
    void importOntoExistingObjects(@TempDir File dir) throws Exception
    {
        IEnterpriseSession session = logon("biar-source.json");
        IInfoStore store = (IInfoStore) session.getService("InfoStore");
        String tree = new File(dir, "tree.biar").getPath();
        BIAROutput out = new BIAROutput(session, tree, BIARFactory.getFactory().createExportOptions());
        // The first archive holds the whole tree: folder 1001 with links 1002 and 1003.
        out.exportAll(store.query(SOURCE_QUERY).iterator());
        out.finish();
        out.close();
        String sub = new File(dir, "sub.biar").getPath();
        out = new BIAROutput(session, sub, BIARFactory.getFactory().createExportOptions());
        // The second archive holds only link 1003, without its folder.
        out.exportAll(store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 1003").iterator());
        out.finish();
        out.close();

        // the tree imported again on the same repository updates the objects in place
        IInfoObject q1 = (IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 1002").get(0);
        // Renamed after the export, so the archive still holds the old title.
        q1.setTitle("Q1 renamed");
        q1.save();
        IObjectManager om = createOM(session);
        om.importArchive(tree, BIARFactory.getFactory().createImportOptions());
        om.commit();
        List<String> objects = new ArrayList<String>();
        for (Object o : store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID IN ('AReportsFolder000001001', "
            + "'AQ1Link0000000000001002', 'AQ2Link0000000000001003') ORDER BY SI_ID"))
        {
            objects.add(((IInfoObject) o).getID() + " " + ((IInfoObject) o).getTitle());
        }
        // Importing onto the same repository updates objects in place. They keep IDs 1001 to 1003,
        // and Q1 gets its archived title back.
        assertEquals(Arrays.asList("1001 Sales Reports", "1002 Q1 link", "1003 Q2 link"), objects);

        // a sub-tree goes under its parent folder already in the repository
        ((IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 1003").get(0)).deleteNow();
        IObjectManager subOM = createOM(session);
        subOM.importArchive(sub, BIARFactory.getFactory().createImportOptions());
        subOM.commit();
        // The lone link is placed under folder 1001 already in the repository, so the folder again
        // lists both links.
        assertEquals(Arrays.asList("Q1 link", "Q2 link"), importedLinks(session));
    }

    @Test
    void passwordProtectedArchiveFromObjectManager(@TempDir File dir) throws Exception
    {
        IEnterpriseSession source = logon("biar-source.json");
        IObjectManager om = createOM(source);
        // The manager holds only the folder and one link, so the archive has two objects.
        om.insertAll(((IInfoStore) source.getService("InfoStore")).query("SELECT * FROM CI_INFOOBJECTS WHERE SI_ID IN (1001, 1002)").iterator());
        String biar = new File(dir, "secret.biar").getPath();
        IExportOptions exportOptions = BIARFactory.getFactory().createExportOptions();
        // A password on the export options makes exportToArchive write an encrypted archive.
        exportOptions.setBIARPassword("secret");
        om.exportToArchive(biar, exportOptions);

        Archive archive = new Archive(biar);
        assertTrue(archive.isEncrypted());
        // verifyPassword checks a password without importing.
        assertTrue(archive.verifyPassword("secret"));
        assertFalse(archive.verifyPassword("wrong"));

        // Not made through createOM, so it is added to m_oms by hand to be disposed.
        IObjectManager target = BIARFactory.getFactory().createOM(logon("biar-empty.json"), true);
        m_oms.add(target);
        IImportOptions importOptions = BIARFactory.getFactory().createImportOptions();
        importOptions.setBIARPassword("wrong");
        // A wrong password makes importArchive throw BIARException.
        assertThrows(BIARException.class, () -> target.importArchive(biar, importOptions));
        importOptions.setBIARPassword("secret");
        AsyncImport async = new AsyncImport(target.importArchiveInteractively(biar, importOptions));
        // getResult().get() waits for the interactive import to end; it yields the two archived
        // objects, and afterwards isCompleted is true.
        assertEquals(2, async.getResult().get().size());
        assertTrue(async.isCompleted());
    }

    @Test
    void encryptedStreamReadByteByByte() throws Exception
    {
        byte[] plain = new byte[1000];
        // A fixed seed makes the 1000 bytes the same on every run.
        new java.util.Random(7).nextBytes(plain);
        java.io.ByteArrayOutputStream sealed = new java.io.ByteArrayOutputStream();
        // Closing the stream at the end of try is what writes out its final part, so sealed is
        // complete only after this block.
        try (java.io.OutputStream out = new EncryptOutputStream(sealed, "secret"))
        {
            out.write(plain);
        }
        java.io.ByteArrayOutputStream read = new java.io.ByteArrayOutputStream();
        try (java.io.InputStream in = new DecryptInputStream(new java.io.ByteArrayInputStream(sealed.toByteArray()), "secret"))
        {
            // Reads one byte at a time until -1, so every buffer boundary inside the decrypting
            // stream is crossed by single-byte reads.
            for (int b = in.read(); b != -1; b = in.read())
            {
                read.write(b);
            }
        }
        // The message reports how many bytes came back, which shows a short or long read.
        assertTrue(Arrays.equals(plain, read.toByteArray()), "read " + read.size() + " of " + plain.length + " bytes");
    }

    /** Runs the command line tool in its own process (it ends with System.exit) on a stand-in fixture. */
    private static Process xsdUtility(File dir, String fixture, String... args) throws Exception
    {
        // The child JVM runs the same java.home and class path. The fixture goes in as a -D
        // setting because the child loads its own repository.
        List<String> cmd = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-D" + Repository.FIXTURE_SETTING + "=" + fixturePath(fixture),
            "-cp", System.getProperty("java.class.path"),
            "com.torvevia.sdk.biar.utility.XSDUtility"));
        cmd.addAll(Arrays.asList(args));
        // The temp directory is the working directory, so relative paths in the properties file
        // (out.biar, ./folder.xsd) land there. Error output is thrown away.
        return new ProcessBuilder(cmd).directory(dir).redirectError(ProcessBuilder.Redirect.DISCARD).start();
    }

    private static int exitCode(File dir, String fixture, String... args) throws Exception
    {
        Process p = xsdUtility(dir, fixture, args);
        // Standard output is drained before waitFor, so a child writing more than the pipe holds
        // cannot block.
        p.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
        return p.waitFor();
    }

    private static File properties(File dir) throws Exception
    {
        File props = new File(dir, "biar.properties");
        // Logon settings, export query, archive location for both export and import, and an
        // archive password. Command-line key=value arguments override these entries, as the
        // exit-code test shows with password=wrong.
        java.nio.file.Files.write(props.toPath(), Arrays.asList(
            "CMS=localhost", "userName=Administrator", "password=Admin123", "authentication=secEnterprise",
            "exportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_ID IN (1001, 1002, 1003)",
            "exportBiarLocation=out.biar", "importBiarLocation=out.biar", "biarPassword=secret"));
        return props;
    }

    @Test
    void xsdUtilityExportImportAndXsd(@TempDir File dir) throws Exception
    {
        String props = properties(dir).getName();
        // Export from the source fixture writes out.biar into the temp directory.
        assertEquals(0, exitCode(dir, "biar-source.json", props, "action=exportXML"));

        Process imp = xsdUtility(dir, "biar-empty.json", props, "action=importXML", "outputIds=true");
        List<String> ids = new ArrayList<String>();
        // Output is read to the end before waitFor. Lines of digits only are the imported object
        // IDs printed because outputIds=true.
        for (String line : new String(imp.getInputStream().readAllBytes()).split("\\R"))
        {
            if (line.matches("\\d+"))
            {
                ids.add(line);
            }
        }
        assertEquals(0, imp.waitFor());
        // One ID for each of the three exported objects.
        assertEquals(3, ids.size(), "imported IDs " + ids);

        // The exportQuery argument narrows the export to folder 1001, so the XSD describes the
        // Folder type.
        assertEquals(0, exitCode(dir, "biar-source.json", props, "action=exportXSD", "exportXsdLocation=./folder.xsd",
            "exportQuery=SELECT * FROM CI_INFOOBJECTS WHERE SI_ID = 1001"));
        String xsd = new String(java.nio.file.Files.readAllBytes(new File(dir, "folder.xsd").toPath()));
        assertTrue(xsd.contains("<xs:complexType name=\"Folder\">") && xsd.contains("fixed=\"SI_DESCRIPTION\""), xsd);
    }

    @Test
    void xsdUtilityExitCodes(@TempDir File dir) throws Exception
    {
        String props = properties(dir).getName();
        // Exit 1: no arguments at all.
        assertEquals(1, exitCode(dir, "biar-empty.json"));
        // Exit 2: the properties file named does not exist.
        assertEquals(2, exitCode(dir, "biar-empty.json", "missing.properties"));
        java.nio.file.Files.write(new File(dir, "bad.biar").toPath(), "not an archive".getBytes());
        // Exit 3: the archive to import is not an archive.
        assertEquals(3, exitCode(dir, "biar-empty.json", props, "action=importXML", "importBiarLocation=bad.biar"));
        // Exit 4: logon with a wrong password given on the command line.
        assertEquals(4, exitCode(dir, "biar-source.json", props, "action=exportXML", "password=wrong"));
        // Writes out.biar, which the next check needs, so this line must come before it.
        assertEquals(0, exitCode(dir, "biar-source.json", props, "action=exportXML"));
        // Exit 5: the archive exists but the archive password is wrong.
        assertEquals(5, exitCode(dir, "biar-empty.json", props, "action=importXML", "biarPassword=wrong"));
    }

    /**
     * The folder and its two links, used by several tests.
     */
    private static final String SOURCE_QUERY = "SELECT * FROM CI_INFOOBJECTS WHERE SI_ID IN (1001, 1002, 1003)";

    /** Titles of the objects under the imported folder in the target store. */
    private static List<String> importedLinks(IEnterpriseSession target) throws Exception
    {
        IInfoStore store = (IInfoStore) target.getService("InfoStore");
        // The folder is found by CUID because its ID differs between repositories.
        IInfoObject folder = (IInfoObject) store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_CUID = 'AReportsFolder000001001'").get(0);
        List<String> titles = new ArrayList<String>();
        for (Object o : store.query("SELECT * FROM CI_INFOOBJECTS WHERE SI_PARENTID = " + folder.getID() + " ORDER BY SI_NAME"))
        {
            titles.add(((IInfoObject) o).getTitle());
        }
        return titles;
    }

    @Test
    void classicXmlEngineExportAndImport(@TempDir File dir) throws Exception
    {
        IEnterpriseSession source = logon("biar-source.json");
        String xml = new File(dir, "objects.xml").getPath();
        // Writes the three objects as XML, with their files placed under the temp directory.
        BiarEngineFactory.newInstance().makeBiarEngine(source).exportToXML(
            ((IInfoStore) source.getService("InfoStore")).query(SOURCE_QUERY).iterator(), xml, dir.getPath(), 0L);

        IEnterpriseSession target = logon("biar-empty.json");
        com.torvevia.sdk.biar.internal.BiarEngine.ImportResult result =
            BiarEngineFactory.newInstance().makeBiarEngine(target).importFromXML(xml, dir.getPath(), null, null, 0L);
        assertEquals(3, result.getInfoObjects().size());
        ((IInfoStore) target.getService("InfoStore")).commit(result.getInfoObjects());
        assertEquals(Arrays.asList("Q1 link", "Q2 link"), importedLinks(target));
    }

    @Test
    void liveToLivePipe() throws Exception
    {
        IEnterpriseSession source = logon("biar-source.json");
        // The objects are fetched before the second logon switches the repository to the empty
        // fixture.
        List<?> objects = ((IInfoStore) source.getService("InfoStore")).query(SOURCE_QUERY);
        IEnterpriseSession target = logon("biar-empty.json");

        ILiveToLivePipe pipe = BIARFactory.getFactory().createLiveToLivePipe(source, target,
            BIARFactory.getFactory().createExportOptions(), BIARFactory.getFactory().createImportOptions());
        try
        {
            pipe.getExporter().exportAll(objects.iterator());
            pipe.getExporter().finish();
            // The exporter's side must be finished before get on the result, which yields the
            // importing object manager holding all three objects.
            IObjectManager om = pipe.getResult().get();
            assertEquals(3, om.size());
            om.commit();
        }
        finally
        {
            // The pipe is disposed even when an assertion fails. The links are checked afterwards
            // in the committed target.
            pipe.dispose();
        }
        assertEquals(Arrays.asList("Q1 link", "Q2 link"), importedLinks(target));
    }
}
