/*
 * Tests two parts of the foundation layer. The first is an ILogger that is expected to write into
 * the JDK logger of the same name, so records are caught by a handler on that JDK logger. The
 * second is CheckedException formatting: texts from a resource bundle by locale, the error code,
 * the detail message, a per-thread message locale, and a bundle loaded through a class loader
 * passed in by the caller.
 */
package com.torvevia.foundation;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.torvevia.foundation.exception.CheckedException;
import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

class FoundationTest
{
    @Test
    void loggerWritesEnabledLevelsOnly()
    {
        // Every record the JDK logger publishes lands here, so the test can count the records and
        // read each one's message, level and throwable.
        List<LogRecord> records = new ArrayList<>();
        Logger jdk = Logger.getLogger("foundation.test");
        // With the level at INFO, the debug call below is expected to be dropped, while the
        // warning and the failed assertion still come through.
        jdk.setLevel(Level.INFO);
        jdk.addHandler(new Handler() {
            public void publish(LogRecord r) { records.add(r); }
            public void flush() { }
            public void close() { }
        });
        ILogger logger = LoggerManager.getLogger("foundation.test");
        logger.debug("hidden");
        logger.warn("shown", new IllegalStateException("x"));
        // A false condition is expected to log exactly one SEVERE record. The total of two records
        // also shows that debug wrote nothing.
        logger.assertTrue(false, "broken");
        assertFalse(logger.isDebugEnabled());
        assertEquals(2, records.size());
        assertEquals("shown", records.get(0).getMessage());
        assertEquals(Level.WARNING, records.get(0).getLevel());
        assertNotNull(records.get(0).getThrown());
        assertEquals(Level.SEVERE, records.get(1).getLevel());
    }

    @Test
    void checkedExceptionFormatsLocalizedMessageAndCode()
    {
        // The arguments are a bundle base name, a message key and one argument. Both localized
        // texts below are expected to carry the argument.
        CheckedException e = new CheckedException("com/torvevia/foundation/testmessages", "bad", new Object[] {"x.biar"});
        assertEquals("Bad file x.biar", e.getMessage(Locale.US));
        assertEquals("Fichier x.biar incorrect", e.getMessage(Locale.FRENCH));
        assertEquals("E42", e.getErrorCodeString());
        // The detail form is the message, then the error code in parentheses, then a trailing
        // carriage return.
        assertEquals("Bad file x.biar(E42)\r", e.getDetailMessage(Locale.US));
        CheckedException.setThreadLocale(Locale.FRENCH);
        try {
            assertEquals(Locale.FRENCH, CheckedException.getMessageLocale());
        } finally {
            // The reset sits in a finally block so the French locale cannot stay on this thread
            // for later tests. After the reset, the test expects Locale.US again.
            CheckedException.setThreadLocale(null);
        }
        assertEquals(Locale.US, CheckedException.getMessageLocale());
    }

    @Test
    void checkedExceptionReadsTheBundleOfTheGivenLoaderAndKeepsAnyCause(@TempDir Path dir) throws Exception
    {
        // a bundle that only the loader of the code owning it reaches
        Files.writeString(dir.resolve("ownmessages.properties"), "failed=Step {0} failed\n");
        // With a null parent, the loader cannot find the bundle through the application class
        // path, so the bundle can only come from the temporary directory.
        try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toUri().toURL() }, null))
        {
            CheckedException e = new CheckedException("ownmessages", "failed", new Object[] {"2"}, loader, new AssertionError("broken"));
            // The cause's message follows the formatted text after a space, which shows that the
            // given cause is kept.
            assertEquals("Step 2 failed broken\r", e.getDetailMessage(Locale.US));
        }
    }
}
