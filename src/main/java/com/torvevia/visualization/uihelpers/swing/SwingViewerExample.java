/*
 * Builds a demo window around a VisualizationViewer, with a combo box of graphic ids on top, the
 * chart in the middle and a status label below. A VisualizationPanel drives the viewer with PNG
 * output and a region highlighter. Its data context listener writes the clicked region's id into
 * the status label, and picking another id turns the panel to that graphic. The example data is
 * loaded last, after the frame is shown.
 */
package com.torvevia.visualization.uihelpers.swing;

import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.uihelpers.DefaultRegionHighlighter;
import com.torvevia.visualization.uihelpers.ExampleChart;
import com.torvevia.visualization.uihelpers.VisualizationPanel;
import com.torvevia.visualization.uihelpers.events.DataContextEvent;

import java.awt.BorderLayout;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * Example window of the Swing viewer: the example chart in a VisualizationViewer, with hover
 * tooltips, region highlight, click/Ctrl-click selection (shown in the status line) and a list of
 * graphic ids the chart turns to. Argument: the first graphic id (default businessgraphics/vertical_bar).
 */
public class SwingViewerExample
{
    static final String[] GRAPHICS = { "businessgraphics/vertical_bar", "businessgraphics/horizontal_bar",
        "businessgraphics/line", "businessgraphics/3dbar", "businessgraphics/pie", "businessgraphics/donut" };

    public static void main(final String[] args)
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                // All Swing work runs on the event dispatch thread; without an argument, the first
                // entry of GRAPHICS is shown.
                show(args.length > 0 ? args[0] : GRAPHICS[0]);
            }
        });
    }

    static void show(String graphicId)
    {
        JFrame frame = new JFrame("Swing viewer example");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        final VisualizationViewer viewer = new VisualizationViewer();
        final VisualizationPanel panel = new VisualizationPanel(viewer, OutputType.PNG);
        panel.setRegionHighlighter(new DefaultRegionHighlighter());

        final JLabel status = new JLabel(" ");
        panel.addDataContextListener(e -> {
            if (e.getType() == DataContextEvent.CLICK || e.getType() == DataContextEvent.CTRLCLICK)
            {
                // A click or Ctrl-click with no region sets the status back to a single space.
                status.setText(e.getRegion() == null ? " " : "selected " + e.getRegion().getId());
            }
        });
        final JComboBox<String> graphics = new JComboBox<String>(GRAPHICS);
        graphics.setSelectedItem(graphicId);
        // The listener is added after the initial selection, so setting that selection does not
        // call turnTo.
        graphics.addActionListener(e -> panel.turnTo((String) graphics.getSelectedItem()));

        frame.add(graphics, BorderLayout.NORTH);
        frame.add(viewer, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.setSize(640, 480);
        frame.setVisible(true);
        try
        {
            panel.setGraphicInstance(ExampleChart.create(graphicId));
        }
        catch (RuntimeException e)
        {
            // If loading the chart fails, the message is printed and the process exits with status
            // 1.
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }
}
