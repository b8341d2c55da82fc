/*
 * Command-line example that turns a CSV file into a rendered chart. main checks the arguments,
 * readCsv splits the file into trimmed cells, and render passes the rows to graphicInstance and
 * writes the result. graphicInstance builds two parallel structures from the header row: a
 * descriptor that declares one label dimension plus one measure per further column, and a data
 * adapter that carries the matching label and value arrays. Both use the header names, so they
 * must be built from the same columns. main opens and closes the output stream that render writes
 * to.
 */
package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.AnalysisAxisAdapter;
import com.torvevia.visualization.dataexchange.data.CalculationAdapter;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DatasetAdapter;
import com.torvevia.visualization.dataexchange.data.DimensionLabelsAdapter;
import com.torvevia.visualization.dataexchange.data.GroupingDimensionAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesAdapter;
import com.torvevia.visualization.dataexchange.data.MeasureValuesGroupAdapter;
import com.torvevia.visualization.dataexchange.data.SubDatasetAdapter;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.rendering.formats.OutputType;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Library example: renders a small CSV file to a chart file.
 * <p>
 * Arguments: {@code <csv file> <graphic id> <output type> <output file> [width height]}, e.g.
 * {@code sales.csv businessgraphics/vertical_bar png sales.png}. The first CSV line holds the
 * names; the first column holds the labels, the other columns the measures (one chart series
 * each).
 */
public class CsvChartExample
{
    public static void main(String[] args)
    {
        if (args.length != 4 && args.length != 6)
        {
            System.err.println("usage: CsvChartExample <csv file> <graphic id> <output type> <output file> [width height]");
            // Status 2 marks a usage error; failures while reading or rendering exit with status 1
            // below.
            System.exit(2);
        }
        try
        {
            // Width and height are read only in the six-argument form; non-numeric text throws
            // NumberFormatException, a RuntimeException that the catch below reports.
            int width = args.length == 6 ? Integer.parseInt(args[4]) : 640;
            int height = args.length == 6 ? Integer.parseInt(args[5]) : 480;
            // The CSV is read before the output file is opened, so a missing or unreadable CSV
            // fails without creating or truncating the output.
            List<String[]> rows = readCsv(args[0]);
            // try-with-resources closes the stream even when render throws.
            try (OutputStream os = new FileOutputStream(args[3]))
            {
                render(rows, args[1], OutputType.fromString(args[2]), width, height, os);
            }
        }
        catch (IOException | RuntimeException e)
        {
            // Only the message is printed, not the stack trace.
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Reads the CSV lines, split on commas; blank lines are skipped.
     */
    static List<String[]> readCsv(String file) throws IOException
    {
        List<String[]> rows = new ArrayList<String[]>();
        // Reads the whole file into memory as UTF-8 before any row is built.
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8))
        {
            if (line.trim().length() > 0)
            {
                // A limit of -1 keeps trailing empty cells, so "a,b," gives three cells; quotes
                // are not interpreted, so a quoted comma still splits.
                String[] cells = line.split(",", -1);
                for (int i = 0; i < cells.length; i++)
                {
                    // Trimming lets " 12 " parse as a number and keeps padding out of labels and
                    // names.
                    cells[i] = cells[i].trim();
                }
                rows.add(cells);
            }
        }
        return rows;
    }

    /**
     * Builds the data of the CSV rows (header first), makes the chart of the given graphic id and
     * writes it to the stream.
     */
    static void render(List<String[]> rows, String graphicId, int outputType, int width, int height, OutputStream os)
        throws IOException
    {
        GraphicInstance gi = graphicInstance(rows, graphicId);
        gi.setSize(width, height, SizeUnit.PIXEL);
        RenderEngine re = gi.makeGraph(outputType);
        // A false result becomes an IOException naming the output type and graphic id, which main
        // reports.
        if (!re.render(outputType, os))
        {
            throw new IOException("no " + OutputType.toString(outputType) + " output made for " + graphicId);
        }
    }

    /**
     * A graphic instance of the given graphic id holding the data of the CSV rows.
     */
    public static GraphicInstance graphicInstance(List<String[]> rows, String graphicId)
    {
        // An empty list gives no columns, so neither an axis nor a value group is added below.
        String[] header = rows.isEmpty() ? new String[0] : rows.get(0);
        // The number of data rows, not counting the header; for example 4 rows give 3. max keeps
        // it at 0 rather than -1 when the list is empty.
        int count = Math.max(0, rows.size() - 1);

        // Descriptor: one axis holding the label column, one group holding the measure columns.
        DataDescriptor dd = new DataDescriptor();
        DatasetDescriptor dsd = new DatasetDescriptor();
        AnalysisAxis axis = new AnalysisAxis();
        MeasureValuesGroup group = new MeasureValuesGroup();
        List<DimensionLabelsAdapter> labelAdapters = new ArrayList<DimensionLabelsAdapter>();
        List<MeasureValuesAdapter> valueAdapters = new ArrayList<MeasureValuesAdapter>();
        // Column 0 becomes the label dimension; each further header column becomes one measure.
        for (int col = 0; col < header.length; col++)
        {
            if (col == 0)
            {
                DimensionLabels dl = new DimensionLabels(header[0], DataType.STRING, DataStructure.SIMPLE);
                axis.addDimensionLabels(dl);
                String[] labels = new String[count];
                for (int r = 0; r < count; r++)
                {
                    // split always returns at least one cell, so index 0 exists in every row.
                    labels[r] = rows.get(r + 1)[0];
                }
                DimensionLabelsAdapter dla = new DimensionLabelsAdapter(header[0]);
                dla.setTitle(header[0]);
                dla.setData(new StringLabelData(labels));
                labelAdapters.add(dla);
            }
            else
            {
                MeasureValues mv = new MeasureValues(header[col]);
                group.addMeasureValues(mv);
                double[] values = new double[count];
                for (int r = 0; r < count; r++)
                {
                    String[] cells = rows.get(r + 1);
                    // A short row or an empty cell gives NaN. For example, the row "East,12" under
                    // the header "Region,Q1,Q2" gives NaN for Q2. Non-numeric text throws
                    // NumberFormatException, and cells past the header's length are ignored.
                    values[r] = col < cells.length && cells[col].length() > 0 ? Double.parseDouble(cells[col]) : Double.NaN;
                }
                MeasureValuesAdapter mva = new MeasureValuesAdapter(header[col]);
                mva.setTitle(header[col]);
                mva.setData(new DoubleValueData(values));
                valueAdapters.add(mva);
            }
        }
        // The axis and the group are added only when they hold something; a one-column header
        // gives an axis with no value group.
        if (!labelAdapters.isEmpty())
        {
            dsd.addAxis(axis);
        }
        if (!valueAdapters.isEmpty())
        {
            dsd.addValueGroup(group);
        }
        dd.setDatasetDescriptor(dsd);

        // Mirrors the descriptor's axis: one axis adapter that holds the label adapter and no
        // grouping dimensions.
        AnalysisAxisAdapter[] axes = labelAdapters.isEmpty() ? new AnalysisAxisAdapter[0] : new AnalysisAxisAdapter[] {
            new AnalysisAxisAdapter(labelAdapters.toArray(new DimensionLabelsAdapter[0]), new GroupingDimensionAdapter[0]) };
        // One group adapter with the measure adapters in column order and no calculations,
        // matching the descriptor's group.
        MeasureValuesGroupAdapter[] groups = valueAdapters.isEmpty() ? new MeasureValuesGroupAdapter[0] : new MeasureValuesGroupAdapter[] {
            new MeasureValuesGroupAdapter(valueAdapters.toArray(new MeasureValuesAdapter[0]), new CalculationAdapter[0]) };
        DataAdapter da = new DataAdapter();
        // The dataset has no sub-datasets.
        da.setDataset(new DatasetAdapter(axes, groups, new SubDatasetAdapter[0]));

        // Each call makes a new client around the engine returned by
        // VisualizationEngine.getInstance().
        VisualizationClient client = new VisualizationClient(VisualizationEngine.getInstance());
        GraphicInstance gi = client.getGraphicInstanceFactory().getGraphicInstance(graphicId);
        gi.setDataDescriptor(dd);
        gi.setDataAdapter(da);
        return gi;
    }
}
