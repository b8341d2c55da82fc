/*
 * Tests CRDataProvider's dynamic-recipient reading. A report object whose saved data is a
 * three-row CSV is stored once for the whole class, and each test reaches it through a small
 * context object. getRecipients returns the rows as a JDBC ResultSet, optionally narrowed by a
 * recipient filter. updateMappings records a field only when it exists among the report's columns,
 * and keepAlive stays true until close. An unknown document ID throws ReportSDKException.
 */
package com.torvevia.publisher.dynamicrecipients.crystalreports;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.plugin.desktop.common.IDynamicRecipientVariableMappings;
import com.dranetor.sdk.properties.internal.SDKPropertyBag;
import com.dranetor.standin.StoredFiles;
import com.torvevia.publisher.dynamicrecipients.IDataProviderContext;
import com.torvevia.publisher.dynamicrecipients.IRecipientFilter;

/** The publisher's dynamic recipients from a report, on the stand-in repository and report engine. */
class Rest002PublisherTest
{
    /**
     * Set once by publishReport before any test and read by every context.
     */
    private static IEnterpriseSession s_session;
    /**
     * ID the repository gave the stored report, read after the commit.
     */
    private static int s_reportID;

    @BeforeAll
    static void publishReport(@TempDir Path dir) throws Exception
    {
        s_session = CrystalEnterprise.getSessionMgr().logon("Administrator", "Admin123", "localhost:6400", "secEnterprise");
        File rows = dir.resolve("Recipients.csv").toFile();
        // Three rows in this order. Two of the three names contain "li", which the filter test
        // relies on. The third header entry carries a type suffix but still counts as one column.
        Files.write(rows.toPath(), "Name,Email,Region:number\nalice,alice@example.com,1\nbob,bob@example.com,2\nmalika,m@example.com,1\n"
            .getBytes(StandardCharsets.UTF_8));
        IInfoStore store = (IInfoStore) s_session.getService("InfoStore");
        IInfoObjects col = store.newInfoObjectCollection();
        IInfoObject report = col.add("CrystalReport");
        report.setTitle("Recipients");
        report.setParentID(0);
        // Sets the saved-data flag and attaches an empty process-info bag on the object before
        // commit.
        report.properties().setProperty("SI_HASSAVEDDATA", Boolean.TRUE);
        report.properties().setProperty("SI_PROCESSINFO", new SDKPropertyBag());
        ((StoredFiles) report.getFiles()).replace(0, rows);
        // The report is committed before its ID is read.
        store.commit(col);
        s_reportID = report.getID();
    }

    private static IDataProviderContext context(final int documentID, final IRecipientFilter filter)
    {
        return new IDataProviderContext()
        {
            // Mutable through setDocumentID, so a caller can point the same context at another
            // document.
            private int m_doc = documentID;
            public IEnterpriseSession getEnterpriseSession() { return s_session; }
            public int getDocumentID() { return m_doc; }
            public void setDocumentID(int id) { m_doc = id; }
            public int getPublicationInstanceID() { return 0; }
            public Locale getLocale() { return Locale.ENGLISH; }
            public IRecipientFilter getRecipientFilter() { return filter; }
        };
    }

    /**
     * Reads the named column from every remaining row. The ResultSet ends up past its last row and
     * cannot be read again.
     */
    private static List<String> column(ResultSet rs, String name) throws Exception
    {
        List<String> values = new ArrayList<String>();
        // Rows come out in the order the provider returns them.
        while (rs.next())
            values.add(rs.getString(name));
        return values;
    }

    @Test
    void recipientsComeAsAResultSetWithSearchMappingsKeepAliveAndClose() throws Exception
    {
        CRDataProvider provider = new CRDataProvider();
        ResultSet all = provider.getRecipients(context(s_reportID, null));
        // Three columns even though the third header entry has a type suffix.
        assertEquals(3, all.getMetaData().getColumnCount());
        // JDBC column numbers start at 1, so Email, the second CSV column, is number 2.
        assertEquals("Email", all.getMetaData().getColumnName(2));
        assertEquals(Arrays.asList("alice@example.com", "bob@example.com", "m@example.com"), column(all, "Email"));
        // The provider gives no sources for this report.
        assertNull(provider.getSources(context(s_reportID, null)));
        // Stays true until close is called.
        assertTrue(provider.keepAlive());

        IRecipientFilter search = new IRecipientFilter()
        {
            public List getParameterNames() { return Arrays.asList("Name"); }
            // With parameter Name and value "li", only the rows whose Name contains "li" come
            // back, alice and malika, in file order; bob is left out.
            public String getParameterValue() { return "li"; }
        };
        assertEquals(Arrays.asList("alice", "malika"), column(provider.getRecipients(context(s_reportID, search)), "Name"));

        final List<String> mapped = new ArrayList<String>();
        IDynamicRecipientVariableMappings mappings = new IDynamicRecipientVariableMappings()
        {
            public int size() { return mapped.size(); }
            // Records index, field and target. The other overload is not expected to be called
            // here.
            public void addVariableMapping(int index, String variable, int target) { mapped.add(index + ":" + variable + "->" + target); }
            public void addVariableMapping(int index, String sub, String variable, int target) { mapped.add(sub + variable); }
        };
        // Email exists, so it is mapped at index 1 (the second column counted from 0) with target
        // 7, giving "1:{Recipients.Email}->7".
        assertTrue(provider.updateMappings(context(s_reportID, search), mappings, "{Recipients.Email}", null, 7));
        // No Phone column exists, so the call returns false and records nothing.
        assertFalse(provider.updateMappings(context(s_reportID, search), mappings, "{Recipients.Phone}", null, 8));
        assertEquals(Arrays.asList("1:{Recipients.Email}->7"), mapped);

        provider.close();
        // close ends keepAlive.
        assertFalse(provider.keepAlive());
    }

    @Test
    void unknownReportIsRefused()
    {
        // 987654 is an ID no stored object has.
        ReportSDKException e = assertThrows(ReportSDKException.class, () -> new CRDataProvider().getRecipients(context(987654, null)));
        // The message must name the missing ID; it is also passed as the failure text.
        assertTrue(e.getMessage().contains("987654"), e.getMessage());
    }
}
