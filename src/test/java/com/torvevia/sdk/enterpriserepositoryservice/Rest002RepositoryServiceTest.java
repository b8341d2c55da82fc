/*
 * Exercises RepositoryServiceManager's text, picture and custom-function services,
 * RepositoryExplorerServices and the plug-in factory through one Administrator session opened once
 * for the whole class. Publishing into FOLDER links the local object to its repository entry, and
 * the cuid helper reads that link back so that later replace, save-to-report, dependency and
 * delete calls can address the entry. Each service call takes a list of parameter objects built by
 * the matching CreateParametersFor method, and saving copies repository content into a Section or
 * ReportClientDocument, where names, positions and formatting are checked. Published objects are
 * not removed except in the explorer test, so all tests add to the same folder.
 */
package com.torvevia.sdk.enterpriserepositoryservice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.application.ReportClientDocument;
import com.dranetor.sdk.occa.report.data.CustomFunction;
import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.definition.IPictureObject;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.Paragraph;
import com.dranetor.sdk.occa.report.definition.PictureObject;
import com.dranetor.sdk.occa.report.definition.Section;
import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.torvevia.sdk.enterpriserepositoryservice.plugin.BusinessFieldPlugin;
import com.torvevia.sdk.enterpriserepositoryservice.plugin.DBFieldPlugin;
import com.torvevia.sdk.enterpriserepositoryservice.plugin.DataConnectionPlugin;
import com.torvevia.sdk.enterpriserepositoryservice.plugin.EnterpriseRepositoryPluginFactory;

/** Repository services for text, picture and custom-function objects, on the stand-in repository. */
class Rest002RepositoryServiceTest
{
    private static final String FOLDER = "AWItAeqx.FpBgqTpFH8LqwE";
    /**
     * Shared by all tests and set once in logon before any of them runs.
     */
    private static IEnterpriseSession s_session;
    private static RepositoryServiceManager s_mgr;

    @BeforeAll
    static void logon() throws Exception
    {
        s_session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost:6400", "secEnterprise");
        // The manager is built from the serialized session string, not from the session object.
        s_mgr = RepositoryServiceManager.CreateRepositoryServiceManager(s_session.getSerializedSession());
    }

    /**
     * Builds a 1440-by-240 text object with one paragraph at 1.5 line spacing; the spacing is
     * checked after each round trip to confirm that paragraph formatting is stored and restored.
     */
    private static TextObject text(String name, String line)
    {
        TextObject t = new TextObject();
        t.setName(name);
        t.setWidth(1440);
        t.setHeight(240);
        Paragraph p = new Paragraph();
        p.setText(line);
        p.getIndentAndSpacingFormat().setLineSpacing(1.5);
        t.getParagraphs().add(p);
        return t;
    }

    /**
     * After a publish or replace the object carries a linked URI, and the CUID is the part after
     * the last slash, so ".../abc" gives "abc"; with no slash lastIndexOf returns -1 and the whole
     * URI is returned, and an object without that interface throws ClassCastException.
     */
    private static String cuid(Object linked)
    {
        String uri = ((com.dranetor.sdk.occa.report.lib.IRepositoryObjectInternal) linked).getLinkedURI();
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    @Test
    void textAndPictureObjectsArePublishedReplacedAndSavedIntoAReport() throws Exception
    {
        RepositoryTextObjectServices texts = s_mgr.getTextObjectServices();
        TextObject hello = text("Title", "Hello");
        // Publishing links hello to its new entry, which is what lets cuid read it back on the
        // next line.
        texts.publishObjectsToRepository(List.of(texts.CreateParametersForAddTextObjectToRepository(hello, FOLDER, "Title", "alice", "greeting")));
        String textCUID = cuid(hello);
        TextObject bye = text("Title", "Bye");
        // The replace targets the existing CUID, so bye ends up linked to the same entry instead
        // of a new one.
        texts.updateObjectsInRepository(List.of(texts.CreateParametersForReplaceTextObjectInRepository(bye, textCUID, "bob", "farewell")));
        assertEquals(textCUID, cuid(bye));

        RepositoryPictureObjectServices pictures = s_mgr.getPictureObjectServices();
        PictureObject logo = new PictureObject();
        logo.setPictureData(new byte[] { 1, 2, 3 });
        pictures.publishObjectsToRepository(List.of(pictures.CreateParametersForAddPictureObjectToRepository(logo, FOLDER, "Logo", "alice", "")));

        Section section = new Section();
        // Of the two numbers, the first becomes the saved object's top and the second its left, as
        // the checks for top 100 and left 50 show.
        texts.saveObjectsFromRepositoryToReport(List.of(texts.CreateParametersForSaveTextObjectToReport(textCUID, "Greeting", section, 100, 50)));
        pictures.saveObjectsFromRepositoryToReport(List.of(pictures.CreateParametersForSavePictureObjectToReport(cuid(logo), "Logo1", section, 0, 0)));
        // The text was saved first, so it is at index 0 and the picture at index 1.
        ITextObject saved = (ITextObject) section.getReportObjects().get(0);
        assertEquals("Greeting", saved.getName());
        assertEquals(50, saved.getLeft());
        assertEquals(100, saved.getTop());
        // The saved content comes from the replacement, "Bye", not from the first publish.
        assertEquals("Bye", saved.getParagraphs().getParagraph(0).getText());
        assertEquals(1.5, saved.getParagraphs().getParagraph(0).getIndentAndSpacingFormat().getLineSpacing(), 1e-9);
        assertArrayEquals(new byte[] { 1, 2, 3 }, ((IPictureObject) section.getReportObjects().get(1)).getPictureData());

        // Publishing into a folder that does not exist throws ReportSDKException with the folder's
        // name in its message.
        ReportSDKException unknownFolder = assertThrows(ReportSDKException.class, () -> texts.publishObjectsToRepository(
            List.of(texts.CreateParametersForAddTextObjectToRepository(text("X", "x"), "NoSuchFolder", "X", "", ""))));
        assertTrue(unknownFolder.getMessage().contains("NoSuchFolder"), unknownFolder.getMessage());
    }

    @Test
    void customFunctionDependeesAndDependentsAreListed() throws Exception
    {
        RepositoryCustomFunctionServices functions = s_mgr.getCustomFunctionServices();
        CustomFunction base = new CustomFunction();
        base.setName("Base");
        base.setText("1");
        // Base is published first, so it is linked to an entry by the time Derived names it as a
        // dependee.
        functions.publishObjectsToRepository(List.of(functions.CreateParametersForAddCustomFunctionToRepository(base, FOLDER, "Base")));
        CustomFunction derived = new CustomFunction();
        derived.setName("Derived");
        derived.setText("Base() + 1");
        functions.addCustomFunctionToRepositoryWithDependees(
            functions.CreateParametersForAddCustomFunctionToRepository(derived, FOLDER, "Derived"), Set.<ICustomFunction>of(base));

        // After the add, Derived's dependee in the repository is Base, and Base's only dependent
        // is Derived.
        assertEquals("Base", functions.getDependeeListInRepository(derived, true).get(0).getObjectNameInRepository());
        List<String> dependents = new ArrayList<String>();
        for (RepositoryInfo info : functions.getDependentListInRepository(base, false))
            dependents.add(info.getObjectNameInRepository());
        assertEquals(List.of("Derived"), dependents);

        // a replace keeps the caller's author and description
        functions.replaceExistingCustomFunctionInRepositoryWithDependees(
            functions.CreateParametersForReplaceCustomFunctionInRepository(derived, cuid(derived), "bob", "adds one"), Set.<ICustomFunction>of(base));
        // The replaced entry is reached through Base's dependents to check that the author and
        // description passed to the replace were stored.
        RepositoryInfo replaced = functions.getDependentListInRepository(base, true).get(0);
        assertEquals("bob", replaced.getAuthorName());
        assertEquals("adds one", replaced.getDescription());

        ReportClientDocument doc = new ReportClientDocument(null);
        // The function is saved under a new name, Derived2, yet keeps Derived's text.
        functions.saveObjectsFromRepositoryToReport(List.of(functions.CreateParametersForSaveCustomFunctionToReport(cuid(derived), "Derived2", doc)));
        assertEquals("Base() + 1", doc.getCustomFunctionController().getCustomFunctions().get(0).getText());

        // The dependee here was never published and so has no repository link, which makes the add
        // fail with ObjectNotConnectedToRepository in the message.
        ReportSDKException notLinked = assertThrows(ReportSDKException.class,
            () -> functions.addCustomFunctionToRepositoryWithDependees(functions.CreateParametersForAddCustomFunctionToRepository(
                new CustomFunction(), FOLDER, "Lone"), Set.<ICustomFunction>of(new CustomFunction())));
        assertTrue(notLinked.getMessage().contains("ObjectNotConnectedToRepository"));
    }

    @Test
    void explorerAddsRenamesAndDeletesObjects() throws Exception
    {
        // The explorer takes the serialized session on each call instead of going through the
        // manager.
        RepositoryExplorerServices explorer = new RepositoryExplorerServices();
        String serialized = s_session.getSerializedSession();
        String cuid = explorer.addTextObjectToRepository(text("Note", "n"), FOLDER, "Note", "alice", "", serialized);
        // Renaming changes only properties; the saved copy below still holds the original text "n"
        // and its 1.5 spacing.
        explorer.updateTextObjectProperties(cuid, "Renamed", serialized);
        Section section = new Section();
        RepositoryTextObjectServices texts = s_mgr.getTextObjectServices();
        texts.saveObjectsFromRepositoryToReport(List.of(texts.CreateParametersForSaveTextObjectToReport(cuid, "Copy", section, 0, 0)));
        assertEquals("n", ((ITextObject) section.getReportObjects().get(0)).getParagraphs().getParagraph(0).getText());
        assertEquals(1.5, ((ITextObject) section.getReportObjects().get(0)).getParagraphs().getParagraph(0).getIndentAndSpacingFormat().getLineSpacing(), 1e-9);

        // After the delete a query by that CUID finds nothing, and deleting the same CUID again
        // throws RuntimeException.
        explorer.deleteObjectFromRepository(cuid, serialized);
        IInfoStore store = (IInfoStore) s_session.getService("InfoStore");
        assertEquals(0, store.query("SELECT SI_ID FROM CI_APPOBJECTS WHERE SI_CUID = '" + cuid + "'").size());
        assertThrows(RuntimeException.class, () -> explorer.deleteObjectFromRepository(cuid, serialized));
    }

    @Test
    void pluginControllersForEachKindOfRepositoryObject() throws Exception
    {
        // One agent built from the serialized session serves every controller the factory creates.
        EnterpriseRepositoryAgent agent = EnterpriseRepositoryAgent.GetEnterpriseRepositoryAgent(s_session.getSerializedSession());
        EnterpriseRepositoryPluginFactory factory = EnterpriseRepositoryPluginFactory.GetPluginFactory();
        for (Class<?> kind : List.of(ITextObject.class, IPictureObject.class, ICustomFunction.class, DBFieldPlugin.DBField.class,
            BusinessFieldPlugin.BusinessField.class, DataConnectionPlugin.DataConnection.class))
        {
            // Each supported kind, including the DB field, business field and data connection
            // plug-in types, yields a controller whose find(null) returns non-null.
            assertNotNull(factory.createPluginController(agent, kind).find(null));
        }
        // A class with no plug-in, such as String, is refused with EnterpriseException.
        assertThrows(EnterpriseException.class, () -> factory.createPluginController(agent, String.class));
    }
}
