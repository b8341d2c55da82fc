/*
 * Tests the SWT VisualizationViewer in a real Display and Shell. The first two tests create their
 * own Display and are skipped when SWT cannot open one. They drain the event queue with
 * readAndDispatch, then call paintControl with a GC on an offscreen Image and inspect its pixels,
 * disposing the Display in finally. The last test runs SWTViewerExample.main on its own thread,
 * waits until the example's display accepts calls, and moves the mouse over the chart through
 * syncExec to read the tooltip.
 */
package com.torvevia.visualization.uihelpers;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.uihelpers.swt.SWTViewerExample;
import com.torvevia.visualization.uihelpers.swt.VisualizationViewer;

import java.awt.GraphicsEnvironment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The SWT viewer with the example chart in a shell; needs a display and GTK.
 */
public class ViewersSWTTest
{
    /** Before its first resize the viewer has no size: the chart then comes with the resize. */
    @ParameterizedTest
    @ValueSource(booleans = {false, true})
    void viewerShowsTheChart(boolean beforeAnySize)
    {
        Display display;
        try
        {
            // Without a display or the native libraries, the constructor throws SWTError or
            // UnsatisfiedLinkError.
            display = new Display();
        }
        catch (SWTError | UnsatisfiedLinkError e)
        {
            // assumeTrue(false) aborts the test as skipped. The return after it is never reached,
            // but the compiler needs it for display to count as assigned below.
            assumeTrue(false, "no display for SWT: " + e);
            return;
        }
        try
        {
            Shell shell = new Shell(display);
            shell.setLayout(new FillLayout());
            VisualizationViewer viewer = new VisualizationViewer(shell, SWT.NONE);
            VisualizationPanel panel = new VisualizationPanel(viewer, OutputType.PNG);
            // With animation off, the first paint already shows the finished chart.
            panel.setAnimationEnabled(false);
            // True sets the chart before the shell has any size; false sets it after the shell is
            // open.
            if (beforeAnySize)
            {
                // with the example's hover highlighter, a frame also opens an overlay
                panel.setRegionHighlighter(new DefaultRegionHighlighter());
                panel.setGraphicInstance(ExampleChart.create("businessgraphics/vertical_bar"));
            }
            shell.setSize(500, 400);
            shell.open();
            if (!beforeAnySize)
            {
                panel.setGraphicInstance(ExampleChart.create("businessgraphics/vertical_bar"));
            }
            // readAndDispatch returns false once the queue is empty, so the loop stops at the
            // first idle moment.
            while (display.readAndDispatch())
            {
                // let the viewer paint
            }

            // the viewer's own paint into an image
            Image img = new Image(display, viewer.getWidth(), viewer.getHeight());
            GC gc = new GC(img);
            // A white background makes every non-white pixel count as drawn by the viewer.
            gc.setBackground(display.getSystemColor(SWT.COLOR_WHITE));
            gc.fillRectangle(0, 0, viewer.getWidth(), viewer.getHeight());
            // A hand-built event carries the image's GC, so paintControl draws into the image
            // instead of onto the screen.
            Event e = new Event();
            e.widget = viewer;
            e.display = display;
            e.gc = gc;
            viewer.paintControl(new PaintEvent(e));
            gc.dispose();
            ImageData data = img.getImageData();
            img.dispose();

            int drawn = 0;
            for (int y = 0; y < data.height; y++)
            {
                for (int x = 0; x < data.width; x++)
                {
                    int p = data.getPixel(x, y);
                    // Mapping the pixel through the palette works for both direct and indexed
                    // image data.
                    drawn += data.palette.getRGB(p).equals(new org.eclipse.swt.graphics.RGB(255, 255, 255)) ? 0 : 1;
                }
            }
            // More than a twentieth of the pixels must be drawn; for example, a 480x360 viewer
            // needs over 8640.
            assertTrue(drawn > data.width * data.height / 20, "only " + drawn + " pixels drawn");
        }
        finally
        {
            display.dispose();
        }
    }

    @Test
    void circlesAreDrawnAroundTheirCentreWithTheirRadius()
    {
        Display display;
        try
        {
            display = new Display();
        }
        catch (SWTError | UnsatisfiedLinkError e)
        {
            assumeTrue(false, "no display for SWT: " + e);
            return;
        }
        try
        {
            Shell shell = new Shell(display);
            shell.setLayout(new FillLayout());
            VisualizationViewer viewer = new VisualizationViewer(shell, SWT.NONE);
            shell.setSize(300, 200);
            shell.open();
            while (display.readAndDispatch())
            {
                // let the viewer take its size
            }
            viewer.startFrame();
            // Both shapes are opaque black in ARGB. The outline of radius 20 passes through
            // (60,40), (60,80), (40,60) and (80,60), and the disc of radius 10 covers (160,52) and
            // (152,60), 8 pixels from its centre.
            viewer.drawCircle(60, 60, 20, 0xFF000000, 1, null);
            viewer.fillCircle(160, 60, 10, 0xFF000000, 1);
            viewer.endFrame();

            Image img = new Image(display, viewer.getWidth(), viewer.getHeight());
            GC gc = new GC(img);
            Event e = new Event();
            e.widget = viewer;
            e.display = display;
            e.gc = gc;
            viewer.paintControl(new PaintEvent(e));
            gc.dispose();
            ImageData data = img.getImageData();
            img.dispose();

            // the outline at the radius, none in the middle; the disc up to its radius
            assertTrue(dark(data, 60, 40) && dark(data, 60, 80) && dark(data, 40, 60) && dark(data, 80, 60), "no outline at the radius");
            assertFalse(dark(data, 60, 60), "the middle of the circle is drawn");
            assertTrue(dark(data, 160, 60) && dark(data, 160, 52) && dark(data, 152, 60), "no disc around the centre");
        }
        finally
        {
            display.dispose();
        }
    }

    /** A dark pixel at x,y or next to it. */
    private static boolean dark(ImageData data, int x, int y)
    {
        // Checks the 3x3 block around the point, which tolerates a one-pixel offset from rounding.
        // There are no bounds checks, so callers must stay one pixel inside the image.
        for (int dy = -1; dy <= 1; dy++)
        {
            for (int dx = -1; dx <= 1; dx++)
            {
                org.eclipse.swt.graphics.RGB rgb = data.palette.getRGB(data.getPixel(x + dx, y + dy));
                if (rgb.red < 128 && rgb.green < 128 && rgb.blue < 128)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    void exampleTooltipsArePlainText() throws Exception
    {
        assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        // The example's main runs its own event loop on this thread. Display.findDisplay(ui) is
        // polled every 50 ms until the display appears or the thread ends.
        Thread ui = new Thread(() -> SWTViewerExample.main(new String[0]));
        ui.start();
        Display display;
        while ((display = Display.findDisplay(ui)) == null && ui.isAlive())
        {
            Thread.sleep(50);
        }
        assumeTrue(display != null, "no display for SWT");
        // findDisplay sees the display while its constructor still runs: wait until it takes calls
        while (!takesCalls(display))
        {
            Thread.sleep(50);
        }
        // A one-element array lets the lambda hand its result out.
        String[] tip = { "" };
        display.syncExec(() -> {
            Shell shell = Display.getCurrent().getShells()[0];
            // Child 1 of the first shell is taken to be the viewer in the example's layout.
            VisualizationViewer viewer = (VisualizationViewer) shell.getChildren()[1];
            // hover over the chart until a data point gives its tooltip
            for (int i = 0; !tip[0].contains("Country") && i < viewer.getWidth() * viewer.getHeight(); i += 5)
            {
                Event e = new Event();
                // The step of 5 runs through a linear pixel index. For a width of 400, i = 405
                // gives (5, 1).
                e.x = i % viewer.getWidth();
                e.y = i / viewer.getWidth();
                viewer.notifyListeners(SWT.MouseMove, e);
                // String.valueOf turns a missing tooltip into "null", so contains can still be
                // called.
                tip[0] = String.valueOf(viewer.getToolTipText());
            }
            // The shell is disposed before join, and join returns only once the example thread has
            // ended.
            shell.dispose();
        });
        ui.join();
        // The tooltip must name the dimension as "Country = " and hold no '<', that is, no markup.
        assertTrue(tip[0].contains("Country = "), tip[0]);
        assertFalse(tip[0].contains("<"), tip[0]);
    }

    /**
     * An empty syncExec succeeds once the display takes calls. A NullPointerException while its
     * constructor still runs counts as not yet, and any other exception propagates.
     */
    private static boolean takesCalls(Display display)
    {
        try
        {
            display.syncExec(() -> { });
            return true;
        }
        catch (NullPointerException stillConstructing)
        {
            return false;
        }
    }
}
