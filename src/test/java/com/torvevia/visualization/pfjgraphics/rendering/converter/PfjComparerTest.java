/*
 * Runs the .3tf comparer as a command-line program on two template files and checks its printed
 * output. template() writes a Perspective, with an English locale and a given graph type, through
 * Export3TF into a temporary folder. The test then swaps System.out and System.err for in-memory
 * UTF-8 streams, calls GraphInstanceComparer.main with both paths, and restores the original
 * streams. It expects a graph-type difference line on standard output and no exception text on
 * standard error.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.engine.JGraphType;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.export.Export3TF;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The .3tf comparer started on two files, as README starts it.
 */
class PfjComparerTest
{
    static File template(Path dir, String name, int graphType) throws Exception
    {
        Perspective perspective = new Perspective();
        perspective.setLocale(Locale.ENGLISH);
        perspective.setGraphType(graphType);
        File file = dir.resolve(name).toFile();
        try (DataOutputStream os = new DataOutputStream(new FileOutputStream(file)))
        {
            // The file stream is closed by the try block before the path is returned, so the
            // comparer reads a complete file.
            Export3TF.saveTo3TF(perspective, 0, false, os, false);
        }
        return file;
    }

    @Test
    void comparerPrintsTheDifferencesOfTwoFiles(@TempDir Path dir) throws Exception
    {
        File bars = template(dir, "bars.3tf", JGraphType.BARVERT_SIDESIDE);
        // The two files differ in graph type only, so a graph-type difference line is expected.
        File cubes = template(dir, "cubes.3tf", JGraphType.THREED_BAR);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream savedOut = System.out;
        PrintStream savedErr = System.err;
        // Both streams autoflush, so all output reaches the buffers before they are read.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        System.setErr(new PrintStream(err, true, "UTF-8"));
        try
        {
            GraphInstanceComparer.main(new String[] { bars.getPath(), cubes.getPath() });
        }
        finally
        {
            // Restored in finally, so a failing main does not leave later tests writing into these
            // buffers.
            System.setOut(savedOut);
            System.setErr(savedErr);
        }
        String printed = out.toString("UTF-8");
        // (?s) lets .* span lines; the line must show some digits on the left, "<---> 0" on the
        // right, then a line break.
        assertTrue(printed.matches("(?s).*Graph\\.LObj\\.nGraphType = \\d+ <---> 0\\R.*"), printed);
        // the whole graph is walked: no failure stops the comparison half-way
        assertTrue(!err.toString("UTF-8").contains("Exception"), err.toString("UTF-8"));
    }
}
