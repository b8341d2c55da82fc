package com.torvevia.visualization.uihelpers;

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

/**
 * The chart of the viewer examples (swing.SwingViewerExample, swt.SWTViewerExample): a graphic
 * instance made by the engine's client and fed with a small data set, revenue and cost by country.
 */
public final class ExampleChart
{
    public static final String[] COUNTRIES = { "France", "Germany", "Italy", "Spain" };
    public static final double[] REVENUE = { 120, 150, 90, 60 };
    public static final double[] COST = { 80, 90, 70, 30 };

    private ExampleChart()
    {
    }

    /**
     * A graphic instance of the given graphic id (e.g. businessgraphics/vertical_bar) holding the
     * example data: one axis of countries, one group of two measures.
     */
    public static GraphicInstance create(String graphicId)
    {
        DimensionLabelsAdapter countries = new DimensionLabelsAdapter("Country");
        countries.setTitle("Country");
        countries.setData(new StringLabelData(COUNTRIES));
        MeasureValuesAdapter revenue = new MeasureValuesAdapter("Revenue");
        revenue.setTitle("Revenue");
        revenue.setData(new DoubleValueData(REVENUE));
        MeasureValuesAdapter cost = new MeasureValuesAdapter("Cost");
        cost.setTitle("Cost");
        cost.setData(new DoubleValueData(COST));

        AnalysisAxis axis = new AnalysisAxis();
        axis.addDimensionLabels(new DimensionLabels("Country", DataType.STRING, DataStructure.SIMPLE));
        MeasureValuesGroup group = new MeasureValuesGroup();
        group.addMeasureValues(new MeasureValues("Revenue"));
        group.addMeasureValues(new MeasureValues("Cost"));
        DatasetDescriptor dsd = new DatasetDescriptor();
        dsd.addAxis(axis);
        dsd.addValueGroup(group);
        DataDescriptor dd = new DataDescriptor();
        dd.setDatasetDescriptor(dsd);

        DataAdapter da = new DataAdapter();
        da.setDataset(new DatasetAdapter(
            new AnalysisAxisAdapter[] { new AnalysisAxisAdapter(new DimensionLabelsAdapter[] { countries }, new GroupingDimensionAdapter[0]) },
            new MeasureValuesGroupAdapter[] { new MeasureValuesGroupAdapter(new MeasureValuesAdapter[] { revenue, cost }, new CalculationAdapter[0]) },
            new SubDatasetAdapter[0]));

        VisualizationClient client = new VisualizationClient(VisualizationEngine.getInstance());
        GraphicInstance gi = client.getGraphicInstanceFactory().getGraphicInstance(graphicId);
        gi.setDataDescriptor(dd);
        gi.setDataAdapter(da);
        return gi;
    }
}
