package com.torvevia.visualization.uihelpers.swt;

import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.uihelpers.DefaultRegionHighlighter;
import com.torvevia.visualization.uihelpers.DefaultTooltipFormatter;
import com.torvevia.visualization.uihelpers.ExampleChart;
import com.torvevia.visualization.uihelpers.VisualizationPanel;
import com.torvevia.visualization.uihelpers.events.DataContextEvent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Example window of the SWT viewer: the example chart in a VisualizationViewer, with hover
 * tooltips, region highlight, click/Ctrl-click selection (shown in the status line) and a list of
 * graphic ids the chart turns to. Argument: the first graphic id (default businessgraphics/vertical_bar).
 * The animation is off: its frames are drawn from a Swing timer thread, not from SWT's UI thread.
 */
public class SWTViewerExample
{
    /**
     * Graphic ids for the list; the first is the default when no argument is given.
     */
    static final String[] GRAPHICS = { "businessgraphics/vertical_bar", "businessgraphics/horizontal_bar",
        "businessgraphics/line", "businessgraphics/3dbar", "businessgraphics/pie", "businessgraphics/donut" };

    public static void main(String[] args)
    {
        Display display = new Display();
        Shell shell = new Shell(display);
        shell.setText("SWT viewer example");
        shell.setLayout(new GridLayout(1, false));

        final Combo graphics = new Combo(shell, SWT.READ_ONLY);
        graphics.setItems(GRAPHICS);
        String graphicId = args.length > 0 ? args[0] : GRAPHICS[0];
        // A read-only combo only shows text that matches one of its items.
        graphics.setText(graphicId);
        // In the one-column grid, the order of creation sets the order from top to bottom: list,
        // viewer, status.
        VisualizationViewer viewer = new VisualizationViewer(shell, SWT.NONE);
        viewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final Label status = new Label(shell, SWT.NONE);
        status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

        final VisualizationPanel panel = new VisualizationPanel(viewer, OutputType.PNG);
        panel.setAnimationEnabled(false);
        panel.setTooltipFormatter(new DefaultTooltipFormatter(false));
        panel.setRegionHighlighter(new DefaultRegionHighlighter());
        panel.addDataContextListener(e -> {
            if (e.getType() == DataContextEvent.CLICK || e.getType() == DataContextEvent.CTRLCLICK)
            {
                // An empty string clears the status when the click hit no region.
                status.setText(e.getRegion() == null ? "" : "selected " + e.getRegion().getId());
            }
        });
        // Added after the initial setText, so only choices the user makes call turnTo.
        graphics.addListener(SWT.Selection, e -> panel.turnTo(graphics.getText()));

        shell.setSize(640, 480);
        // The shell is open before the chart is set. A failure to create it exits with status 1
        // before the event loop starts.
        shell.open();
        try
        {
            panel.setGraphicInstance(ExampleChart.create(graphicId));
        }
        catch (RuntimeException e)
        {
            System.err.println(e.getMessage());
            System.exit(1);
        }
        // The SWT event loop runs until the shell is closed; the display is disposed after it.
        while (!shell.isDisposed())
        {
            if (!display.readAndDispatch())
            {
                display.sleep();
            }
        }
        display.dispose();
    }
}
