/*
 * Tests a Swing chart viewer in a real window: the viewer is shown, then it is driven by synthetic
 * mouse events, chart turns, new data and a resize. The test is skipped when there is no display.
 * Before each test, a frame is built on the event dispatch thread holding the viewer, which is
 * wrapped by a panel that shows the vertical bar example. Each test reads results by painting the
 * viewer into an offscreen ARGB image and counting pixels, and by checking the panel's recorded
 * data context events, selection model and region properties. The region and centre helpers find
 * the window point of a data point through the panel's graphic map and region shapes.
 */
package com.torvevia.visualization.uihelpers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import com.torvevia.visualization.chartlib.CsvChartExample;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.uihelpers.events.DataContextEvent;
import com.torvevia.visualization.uihelpers.events.SettingsEvent;
import com.torvevia.visualization.uihelpers.swing.VisualizationViewer;

import java.awt.GraphicsEnvironment;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Swing viewer with the example chart (a vertical bar chart) in a window; needs a display.
 */
public class ViewersSwingTest
{
    private JFrame frame_;
    private VisualizationViewer viewer_;
    private VisualizationPanel panel_;
    /**
     * Receives every data context event the panel fires, in order, so the tests check the most
     * recent entry.
     */
    private final List<DataContextEvent> events_ = new ArrayList<DataContextEvent>();

    @BeforeEach
    void showChart() throws Exception
    {
        // When this aborts the test, the frame is never built and frame_ stays null, which is why
        // close checks for null.
        assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
        SwingUtilities.invokeAndWait(() -> {
            frame_ = new JFrame();
            viewer_ = new VisualizationViewer();
            panel_ = new VisualizationPanel(viewer_, OutputType.PNG);
            // With animation off, turnTo and setGraphicInstance show their result at once; only
            // the tests that switch animation back on need to sleep.
            panel_.setAnimationEnabled(false);
            panel_.setRegionHighlighter(new DefaultRegionHighlighter());
            panel_.addDataContextListener(events_::add);
            frame_.add(viewer_);
            frame_.setSize(500, 400);
            frame_.setVisible(true);
            panel_.setGraphicInstance(ExampleChart.create("businessgraphics/vertical_bar"));
        });
    }

    @AfterEach
    void close() throws Exception
    {
        // JUnit still runs this after an aborted setup, so frame_ may be null here.
        if (frame_ != null)
        {
            SwingUtilities.invokeAndWait(() -> frame_.dispose());
        }
    }

    @Test
    void viewerShowsTheChart() throws Exception
    {
        BufferedImage img = paint();
        int drawn = 0;
        for (int y = 0; y < img.getHeight(); y++)
        {
            for (int x = 0; x < img.getWidth(); x++)
            {
                int argb = img.getRGB(x, y);
                // Counts pixels that are not fully transparent and not pure white. Pixels the
                // viewer never painted keep alpha 0 in the fresh ARGB image.
                if ((argb >>> 24) != 0 && (argb & 0xFFFFFF) != 0xFFFFFF)
                {
                    drawn++;
                }
            }
        }
        // Requires more than a twentieth of the area to be drawn; for a 480 by 360 viewer the
        // threshold is 8640 pixels.
        assertTrue(drawn > img.getWidth() * img.getHeight() / 20, "only " + drawn + " pixels drawn");
    }

    @Test
    void theBufferAfterNativeOutputIsTheImagesOwn() throws Exception
    {
        int[][] buffers = new int[2][];
        onEdt(() -> {
            // The same 50 by 40 buffer is requested before and after the native output, with the
            // flag set the first time and cleared the second. The test expects the same array
            // object both times, not merely equal contents.
            buffers[0] = viewer_.getAccelaratedBitmapBuffer(50, 40, true);
            viewer_.getNativeOutput();
            buffers[1] = viewer_.getAccelaratedBitmapBuffer(50, 40, false);
        });
        assertNotNull(buffers[1]);
        assertTrue(buffers[0] == buffers[1], "not the pixels of the kept image");
    }

    @Test
    void hoverGivesTheTooltipAndHighlightsTheRegion() throws Exception
    {
        IRegion bar = region("France", "Revenue");
        int[] at = centre(bar);
        BufferedImage before = paint();
        // A plain move with no buttons and a click count of 0, at the centre of the France revenue
        // bar.
        onEdt(() -> viewer_.dispatchEvent(new MouseEvent(viewer_, MouseEvent.MOUSE_MOVED, 0, 0, at[0], at[1], 0, false)));

        String tip = viewer_.getToolTipText();
        assertNotNull(tip);
        // The tooltip is HTML with bold field names, so the checks match the closing tag followed
        // by the value.
        assertTrue(tip.contains("Country</B> = France") && tip.contains("Revenue</B> = 120"), tip);
        assertEquals(DataContextEvent.MOUSEOVER, events_.get(events_.size() - 1).getType());
        assertEquals(bar, events_.get(events_.size() - 1).getRegion());

        // the red outline of the highlighter
        BufferedImage after = paint();
        boolean red = false;
        for (int y = 0; y < after.getHeight() && !red; y++)
        {
            for (int x = 0; x < after.getWidth() && !red; x++)
            {
                int c = after.getRGB(x, y);
                // A pixel counts as highlight only if it differs from the image painted before the
                // hover and is strongly red: red above 150, with green and blue both below 100.
                red = c != before.getRGB(x, y) && ((c >> 16) & 0xFF) > 150 && ((c >> 8) & 0xFF) < 100 && (c & 0xFF) < 100;
            }
        }
        assertTrue(red, "no highlight drawn");
    }

    @Test
    void clickSelectsTheRegionAndCtrlClickAppends() throws Exception
    {
        IRegion france = region("France", "Revenue");
        IRegion germany = region("Germany", "Revenue");
        click(france, 0);
        DataContextEvent click = events_.get(events_.size() - 1);
        assertEquals(DataContextEvent.CLICK, click.getType());
        assertEquals(france, click.getRegion());
        // A plain click makes France the selection.
        assertTrue(panel_.getSelectionModel().isSelected(france));

        // A click with Ctrl adds Germany to the selection and keeps France.
        click(germany, InputEvent.CTRL_DOWN_MASK);
        assertEquals(DataContextEvent.CTRLCLICK, events_.get(events_.size() - 1).getType());
        assertTrue(panel_.getSelectionModel().isSelected(france));
        assertTrue(panel_.getSelectionModel().isSelected(germany));

        // A plain click on a region that is already selected still replaces the selection, so
        // France drops out.
        click(germany, 0);
        assertFalse(panel_.getSelectionModel().isSelected(france));

        // turned without animation, the selection is on the new chart's regions
        onEdt(() -> panel_.turnTo("businessgraphics/pie"));
        List<IRegion> pie = new ArrayList<IRegion>();
        panel_.getGraphicMap().iterator().forEachRemaining(pie::add);
        List<IRegion> selected = new ArrayList<IRegion>();
        panel_.getSelectionModel().getSelectedRegions().forEachRemaining(selected::add);
        // Every selected region must be an object found in the pie's graphic map, not a leftover
        // bar region.
        assertFalse(selected.isEmpty());
        assertTrue(pie.containsAll(selected), selected.toString());
        BufferedImage turned = paint();
        onEdt(() -> panel_.selectionEvent(null));
        // Firing a selection event again must not change a single pixel, which shows the selection
        // was already painted right after the turn.
        assertEquals(0, changed(turned, paint()), "the selection was not drawn on the new chart");
    }

    @Test
    void turnToChangesTheChart() throws Exception
    {
        BufferedImage bars = paint();
        onEdt(() -> {
            panel_.setAnimationEnabled(true);
            panel_.setAnimationDuration(200);
            panel_.turnTo("businessgraphics/pie");
        });
        // The sleep is five times the 200 ms animation, so the pie is painted in its final state.
        Thread.sleep(1000);
        BufferedImage pie = paint();

        // The check reads the instance's public graphic id, not the image.
        assertEquals("businessgraphics/pie", panel_.getGraphicInstance().getPublicGraphicId());
        int changed = changed(bars, pie);
        assertTrue(changed > pie.getWidth() * pie.getHeight() / 20, "only " + changed + " pixels changed");
    }

    @Test
    void otherDataMorphsThePieIntoTheDonut() throws Exception
    {
        onEdt(() -> panel_.turnTo("businessgraphics/pie"));
        BufferedImage pie = paint();
        onEdt(() -> {
            panel_.setAnimationEnabled(true);
            panel_.setAnimationDuration(200);
            // France's large sector turns into a small piece of the revenue ring
            panel_.setGraphicInstance(CsvChartExample.graphicInstance(Arrays.asList(
                new String[] { "Country", "Revenue", "Cost" },
                new String[] { "France", "10", "80" },
                new String[] { "Germany", "150", "90" },
                new String[] { "Italy", "90", "70" },
                new String[] { "Spain", "60", "30" }), "businessgraphics/donut"));
        });
        Thread.sleep(1000);
        int changed = changed(pie, paint());
        // The same threshold as in the turn test: more than a twentieth of the viewer's pixels
        // must change after the animation.
        assertTrue(changed > pie.getWidth() * pie.getHeight() / 20, "only " + changed + " pixels changed");
    }

    @Test
    void dragTurnsThePie() throws Exception
    {
        List<SettingsEvent> settings = new ArrayList<SettingsEvent>();
        onEdt(() -> {
            panel_.addSettingListener(settings::add);
            panel_.turnTo("businessgraphics/pie");
        });
        IRegion root = panel_.getGraphicInstance().getRegion("root");
        int before = ((VisuInteger) root.getPropertyValue("General/startAngle")).intValue();
        onEdt(() -> {
            // A move first, then a press and a drag 40 pixels to the left: from x 200 to x 160.
            viewer_.dispatchEvent(new MouseEvent(viewer_, MouseEvent.MOUSE_MOVED, 0, 0, 200, 150, 0, false));
            viewer_.dispatchEvent(new MouseEvent(viewer_, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 200, 150, 1, false, MouseEvent.BUTTON1));
            viewer_.dispatchEvent(new MouseEvent(viewer_, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK, 160, 150, 0, false));
        });
        // Painted while the button is still down, so the final compare shows that releasing leads
        // to a new drawing.
        BufferedImage turning = paint();
        onEdt(() -> viewer_.dispatchEvent(new MouseEvent(viewer_, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_DOWN_MASK, 120, 150, 1, false, MouseEvent.BUTTON1)));

        // Only an increase of exactly 40 passes, which is the press-to-drag distance. The release
        // at x 120 must not add a second step.
        assertEquals(before + 40, ((VisuInteger) root.getPropertyValue("General/startAngle")).intValue());
        // The drag has to reach the setting listeners as well, not only change the region
        // property.
        assertFalse(settings.isEmpty());
        assertTrue(changed(turning, paint()) > 0, "the pie was not drawn again");
    }

    @Test
    void resizeDrawsTheChartAtTheNewSize() throws Exception
    {
        onEdt(() -> frame_.setSize(800, 400));
        // An empty task queued after the resize returns only after the layout and repaint events
        // posted before it have run, so the paint below sees the new width.
        onEdt(() -> { });
        BufferedImage img = paint();
        int drawn = 0;
        for (int y = 0; y < img.getHeight(); y++)
        {
            // Only columns from x 600 on are counted, which lie beyond the old 500-pixel frame
            // width.
            for (int x = 600; x < img.getWidth(); x++)
            {
                int argb = img.getRGB(x, y);
                drawn += (argb >>> 24) != 0 && (argb & 0xFFFFFF) != 0xFFFFFF ? 1 : 0;
            }
        }
        assertTrue(drawn > 1000, "only " + drawn + " pixels drawn in the new part");
    }

    private static int changed(BufferedImage a, BufferedImage b)
    {
        int changed = 0;
        for (int y = 0; y < a.getHeight(); y++)
        {
            for (int x = 0; x < a.getWidth(); x++)
            {
                // Compares over a's size, so b must be at least as large or getRGB throws.
                changed += a.getRGB(x, y) != b.getRGB(x, y) ? 1 : 0;
            }
        }
        return changed;
    }

    private void click(IRegion r, int modifiers) throws Exception
    {
        int[] at = centre(r);
        // The button-1 mask is always set; the caller's modifiers, such as Ctrl, are added to it.
        int mods = InputEvent.BUTTON1_DOWN_MASK | modifiers;
        onEdt(() -> {
            // A press and a release with a click count of 1 at the region centre, with no move in
            // between.
            viewer_.dispatchEvent(new MouseEvent(viewer_, MouseEvent.MOUSE_PRESSED, 0, mods, at[0], at[1], 1, false, MouseEvent.BUTTON1));
            viewer_.dispatchEvent(new MouseEvent(viewer_, MouseEvent.MOUSE_RELEASED, 0, mods, at[0], at[1], 1, false, MouseEvent.BUTTON1));
        });
    }

    /** The map region of the data point (a null measure: a region of the label alone). */
    private IRegion region(String label, String measure)
    {
        // Returns the first matching region in map order. A match needs exactly one dimension
        // label equal to label, and either no measure context when measure is null or exactly one
        // whose measure id equals measure.
        for (Iterator<IRegion> itr = panel_.getGraphicMap().iterator(); itr.hasNext();)
        {
            IRegion r = itr.next();
            DataContext dc = r.getDataContext();
            if (dc != null && dc.getDimensionLabelsContexts().length == 1
                && label.equals(dc.getDimensionLabelsContexts()[0].getValue())
                && (measure == null ? dc.getMeasureValuesContexts().length == 0
                    : dc.getMeasureValuesContexts().length == 1 && measure.equals(dc.getMeasureValuesContexts()[0].getMeasureValues().getId())))
            {
                return r;
            }
        }
        // Throws an AssertionError, so a missing region fails the test and is not skipped.
        throw new AssertionError("no region for " + label + "/" + measure);
    }

    private int[] centre(IRegion r)
    {
        // Both extra arguments are null; the returned polygon's points are read up to getCount.
        VisualizationPanel.PolygonShape s = panel_.getRegionShape(r, null, null);
        int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
        for (int i = 0; i < s.getCount(); i++)
        {
            minX = Math.min(minX, s.getX()[i]);
            maxX = Math.max(maxX, s.getX()[i]);
            minY = Math.min(minY, s.getY()[i]);
            maxY = Math.max(maxY, s.getY()[i]);
        }
        // Midpoint of the bounding box: x points 10, 30 and 50 give (10 + 50) / 2 = 30. An empty
        // shape gives 0, because MAX_VALUE + MIN_VALUE is -1 and -1 / 2 truncates to 0.
        return new int[] { (minX + maxX) / 2, (minY + maxY) / 2 };
    }

    private BufferedImage paint() throws Exception
    {
        BufferedImage[] img = new BufferedImage[1];
        onEdt(() -> {
            // The image is sized from the viewer's current size, so after a resize it is wider.
            img[0] = new BufferedImage(viewer_.getWidth(), viewer_.getHeight(), BufferedImage.TYPE_INT_ARGB);
            viewer_.paint(img[0].createGraphics());
        });
        return img[0];
    }

    private static void onEdt(Runnable r) throws Exception
    {
        // Blocks the test thread until the task has run on the event dispatch thread. An exception
        // in the task comes back wrapped in InvocationTargetException, and calling this from the
        // event dispatch thread itself throws an Error.
        SwingUtilities.invokeAndWait(r);
    }
}
