/*
 * Saving a bar graphic instance's state to XML and loading it back is checked here, together with
 * the data model beneath it. Most tests build a country-and-sales descriptor through countrySales,
 * often fill it through fedCountrySales, and bind it to a fresh instance of the test provider's
 * bar graphic. They then write the state into a byte buffer and rebuild an instance from those
 * bytes through the same factory. Other tests cover descriptor and adapter consistency, sample
 * sets, the projection transforms, data context containment, colour maps and numeric formatting.
 * The class has no fields, so each test builds its own descriptor, factory and streams.
 */
package com.torvevia.visualization.dataexchange;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.GraphicInstanceFactory;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.data.DataAdapter;
import com.torvevia.visualization.dataexchange.data.DataSamplesManager;
import com.torvevia.visualization.dataexchange.data.impl.DoubleLabelData;
import com.torvevia.visualization.dataexchange.data.impl.DoubleValueData;
import com.torvevia.visualization.dataexchange.data.impl.StringLabelData;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.GroupingDimension;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.dataexchange.definition.SortInfo;
import com.torvevia.visualization.dataexchange.transform.ProjectDimensionsTransform;
import com.torvevia.visualization.dataexchange.transform.ProjectMeasuresTransform;
import com.torvevia.visualization.feed.Feed;
import com.torvevia.visualization.formatting.INumericFormatPattern;
import com.torvevia.visualization.formatting.INumericFormatter;
import com.torvevia.visualization.formatting.defaultimpl.SimpleFormatFactory;
import com.torvevia.visualization.graphic.ConcurrentColorMap;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.SettingsEvent;
import com.torvevia.visualization.graphic.VisuColor;
import com.torvevia.visualization.graphic.VisuState;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/**
 * An instance of the test provider's bar graphic fed with a small data set: its state is saved to
 * XML and read back.
 */
class CoreDataStateTest
{
    /** One axis with the string dimension "country", one group with the measure "sales". */
    private static DataDescriptor countrySales()
    {
        // The descriptor is assembled bottom-up: the dimension goes into an axis, the measure into
        // a group, both into the dataset, and the dataset into the descriptor. Later tests look
        // these containers up by the ids "country" and "sales" through getDataContainerById.
        DatasetDescriptor dataset = new DatasetDescriptor();
        AnalysisAxis axis = new AnalysisAxis();
        axis.addDimensionLabels(new DimensionLabels("country", DataType.STRING, DataStructure.SIMPLE));
        dataset.addAxis(axis);
        MeasureValuesGroup group = new MeasureValuesGroup();
        group.addMeasureValues(new MeasureValues("sales"));
        dataset.addValueGroup(group);
        DataDescriptor descriptor = new DataDescriptor();
        descriptor.setDatasetDescriptor(dataset);
        return descriptor;
    }

    /** An adapter of the country sales with FR, DE, IT and sales 1.5, 2, 3. */
    static DataAdapter fedCountrySales(DataDescriptor descriptor)
    {
        // The adapter comes from the descriptor, so its axis and group arrays follow the
        // descriptor's shape, and index 0 at each level reaches the single country column and the
        // single sales measure. Labels and values line up by position: FR goes with 1.5, DE with 2
        // and IT with 3.
        DataAdapter adapter = descriptor.createDataAdapter();
        adapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].setData(new StringLabelData(new String[] {"FR", "DE", "IT"}));
        adapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(new double[] {1.5, 2, 3}));
        return adapter;
    }

    /**
     * This is a full round trip with ALL_FLAG. The loaded instance is expected to carry an equal
     * descriptor, the same label and value arrays, the same feed layout and the colour set on FR's
     * sales.
     */
    @Test
    void aFedInstanceSavesAndLoadsItsStateEqual()
    {
        DataDescriptor descriptor = countrySales();
        DataAdapter adapter = fedCountrySales(descriptor);

        // A new client around the engine singleton supplies the factory. The same factory creates
        // the instance from the provider/graphic id and later rebuilds it from the saved bytes.
        GraphicInstanceFactory factory = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory();
        GraphicInstance instance = factory.getGraphicInstance("coretest/bar");
        // The descriptor goes in before the adapter whose shape it defines. The feeds are read
        // right after setDataAdapter, so the test expects automatic feeding to have run by the
        // time it returns.
        instance.setDataDescriptor(descriptor);
        instance.setDataAdapter(adapter);
        // automatic feeding puts the measure into the bar's "values" feed
        Feed[] feeds = instance.getFeeder().getCurrentDataFeed().getFeeds();
        // Only the first feed and its first container are checked here. The feeds array is kept so
        // its length can be compared with the loaded instance's.
        assertEquals("sales", feeds[0].getDataContainers()[0].getId());
        // a style on a data context of the measure and a label is saved with the state
        DataContext frSales = new DataContext(
            new MeasureValuesContext[] {new MeasureValuesContext((MeasureValues) descriptor.getDataContainerById("sales"))},
            new DimensionLabelsContext[] {new DimensionLabelsContext("FR", 0, (DimensionLabels) descriptor.getDataContainerById("country"))});
        // The context pairs the sales measure with the FR label of the country column. Both
        // containers are fetched from the descriptor the instance holds, so the style is keyed on
        // that instance's own objects.
        instance.getStyleManager().setColor(frSales, VisuColor.RED);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The loaded instance's data and style are checked below, so ALL_FLAG is expected to write
        // both alongside the settings. The second instance is built only from the bytes.
        instance.saveState(out, GraphicInstance.ALL_FLAG);
        GraphicInstance loaded = factory.getGraphicInstance(new ByteArrayInputStream(out.toByteArray()));

        // assertEquals compares the two descriptors through equals, because the loaded one is
        // built from the XML and is a separate object.
        assertEquals(instance.getDataDescriptor(), loaded.getDataDescriptor());
        DataAdapter loadedAdapter = loaded.getDataAdapter();
        // Labels come back as an object array and values as a primitive double array, which is why
        // getValues needs a different cast for each.
        assertArrayEquals(new String[] {"FR", "DE", "IT"},
            (Object[]) loadedAdapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].getData().getValues());
        assertArrayEquals(new double[] {1.5, 2, 3},
            (double[]) loadedAdapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].getData().getValues());
        Feed[] loadedFeeds = loaded.getFeeder().getCurrentDataFeed().getFeeds();
        assertEquals(feeds.length, loadedFeeds.length);
        assertEquals("sales", loadedFeeds[0].getDataContainers()[0].getId());
        // The original frSales context, whose containers belong to the first descriptor, is used
        // as the key on the loaded style manager. The lookup therefore has to match by content,
        // not by the identity of the container objects.
        assertEquals(VisuColor.RED, loaded.getStyleManager().getStyle(frSales).getColor());
        // the style has no transparency of its own
        assertEquals(instance.getStyleManager().getStyle(frSales), loaded.getStyleManager().getStyle(frSales));
    }

    @Test
    void theSavedFormsOfMeasuresOfAnotherPolarityOrClientInfoAreNotEqual()
    {
        // Three measures share every argument but one. The second measure differs only in the last
        // argument, 1 against 2, and the third only in the client info value, cube1 against cube2.
        MeasureValues sales = new MeasureValues("sales", new ClientInfoHolder("source", "cube1"), null, true,
            MeasureValues.AUTO_SCALE, MeasureValues.AUTO_SCALE, 0, 0, 1);
        MeasureValues otherPolarity = new MeasureValues("sales", new ClientInfoHolder("source", "cube1"), null, true,
            MeasureValues.AUTO_SCALE, MeasureValues.AUTO_SCALE, 0, 0, 2);
        MeasureValues otherSource = new MeasureValues("sales", new ClientInfoHolder("source", "cube2"), null, true,
            MeasureValues.AUTO_SCALE, MeasureValues.AUTO_SCALE, 0, 0, 1);

        // two saved forms of one measure hold two client info objects of the same content
        assertEquals(sales.getXMLDelegate(), sales.getXMLDelegate());
        // Changing a single field is expected to make the saved forms unequal, so equals on the
        // delegate must take both the last constructor argument and the client info content into
        // account.
        assertNotEquals(sales.getXMLDelegate(), otherPolarity.getXMLDelegate());
        assertNotEquals(sales.getXMLDelegate(), otherSource.getXMLDelegate());
    }

    @Test
    void aContextIsPartOfItsCopyAndAMeasureContextOfEachPointOfTheMeasure()
    {
        MeasureValues sales = new MeasureValues("sales");
        // fromFive and copy are built from identical arguments but are distinct objects, so
        // containment is tested on equal content rather than on identity.
        DataContext fromFive = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(5, 1.7E308, true, sales, null)},
            new DimensionLabelsContext[0]);
        DataContext copy = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(5, 1.7E308, true, sales, null)},
            new DimensionLabelsContext[0]);
        // measure names only the sales container, with no index or value. pointOfSeven passes 7 as
        // its first argument, with no value.
        DataContext measure = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(sales)}, new DimensionLabelsContext[0]);
        DataContext pointOfSeven = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext(7, sales, null)},
            new DimensionLabelsContext[0]);

        // A context built from the same arguments counts as part of its copy when both boolean
        // arguments are true.
        assertTrue(fromFive.isPartOf(copy, true, true));
        // a style set on the measure still reaches its data points, whatever their values
        assertTrue(measure.isPartOf(pointOfSeven, true, true));
    }

    @Test
    void aLoadedInstanceTellsItsSettingsListenersOfAChange()
    {
        // A DEFAULT_FLAG state of an untouched bar instance is enough here. What matters is that
        // listeners registered on an instance rebuilt from bytes still fire.
        GraphicInstanceFactory factory = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        factory.getGraphicInstance("coretest/bar").saveState(out, GraphicInstance.DEFAULT_FLAG);
        GraphicInstance loaded = factory.getGraphicInstance(new ByteArrayInputStream(out.toByteArray()));

        // The title region is found by its path. The listener is registered on the region's
        // definition and adds each SettingsEvent it receives to the list.
        IRegion title = loaded.getGraphic().getRegion("root/title");
        List<SettingsEvent> events = new ArrayList<SettingsEvent>();
        loaded.getGraphic().addListener(title.getRegionDef(), events::add);
        title.setPropertyValue("label", "Sales");

        // Exactly one event is expected for one property change, so a duplicate notification fails
        // this check just as a missing one does.
        assertEquals(1, events.size());
    }

    @Test
    void aColourMapWhosePaletteIsAllManualStillColoursAndIsSaved()
    {
        DataDescriptor descriptor = countrySales();
        GraphicInstance instance = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory()
            .getGraphicInstance("coretest/bar");
        instance.setDataDescriptor(descriptor);
        // The palette holds two colours, and both are then set by hand on FR and DE. This leaves
        // no palette colour unassigned when IT is asked for one.
        ConcurrentColorMap map = new ConcurrentColorMap(Arrays.asList(VisuColor.RED, VisuColor.BLUE));
        instance.setConcurrentColorMap(map);
        DataContext[] countries = new DataContext[3];
        for (int i = 0; i < 3; i++)
        {
            // The inline array indexed by i gives FR, DE and IT, each with the loop index as the
            // second argument and the country column as its container. None of these contexts has
            // a measure part.
            countries[i] = new DataContext(new MeasureValuesContext[0], new DimensionLabelsContext[] {
                new DimensionLabelsContext(new String[] {"FR", "DE", "IT"}[i], i, (DimensionLabels) descriptor.getDataContainerById("country"))});
        }
        map.setElement(countries[0], VisuColor.RED);
        map.setElement(countries[1], VisuColor.BLUE);
        // IT has no colour of its own to remove
        map.removeElement(countries[2]);

        // IT is still expected to get a colour, even though every palette colour is already taken
        // by hand.
        assertNotNull(map.getElement(countries[2]));
        // The output is thrown away. The test passes as long as saving the instance with this map
        // throws nothing.
        instance.saveState(new ByteArrayOutputStream(), GraphicInstance.DEFAULT_FLAG);
    }

    @Test
    void dataOfAnotherTypeThanItsDescriptorIsInconsistent()
    {
        DataDescriptor descriptor = countrySales();
        // The adapter is created from the descriptor and then given double labels for a column the
        // descriptor declares as STRING.
        DataAdapter adapter = descriptor.createDataAdapter();
        // numbers as the labels of a dimension declared as strings
        adapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].setData(new DoubleLabelData(new Double[] {1.0, 2.0, 3.0}));
        adapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(new double[] {1.5, 2, 3}));

        // With false as the last argument the mismatch is reported as a false result. With true,
        // the same mismatch is expected to raise VisualizationInternalException instead.
        assertFalse(DataHolder.checkConsistency(descriptor, adapter, false));
        assertThrows(VisualizationInternalException.class, () -> DataHolder.checkConsistency(descriptor, adapter, true));
    }

    @Test
    void measuresOnAnAxisWithoutLabelColumnsAreConsistent()
    {
        DataDescriptor descriptor = countrySales();
        // The test relies on getDimensionLabels returning the axis's own list, so clearing it
        // before createDataAdapter leaves the axis with no label column.
        descriptor.getDatasetDescriptor().getAxes().get(0).getDimensionLabels().clear();
        DataAdapter adapter = descriptor.createDataAdapter();
        adapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(new double[] {1.5, 2, 3}));

        // Three values with no label column to check them against are expected to pass, even with
        // the throwing option set to true.
        assertTrue(DataHolder.checkConsistency(descriptor, adapter, true));
    }

    @Test
    void aStateOfANewerLibraryIsRejectedAndOneOfAnOlderMigrated()
    {
        GraphicInstanceFactory factory = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory();
        // The state carries only a version attribute and a provider, with no content, so a failure
        // here can come only from the version check.
        byte[] state = "<GraphicInstance version=\"9.0.0.0\" Provider=\"coretest\"/>".getBytes();

        // A version above the library's own is expected to fail with DeserializationException. The
        // message must name that version, and it is also passed to assertTrue so that a failure
        // prints it.
        DeserializationException e = assertThrows(DeserializationException.class,
            () -> factory.getGraphicInstance(new ByteArrayInputStream(state)));
        assertTrue(e.getMessage().contains("9.0.0.0"), e.getMessage());

        // the structure before 1.0 had the y axis setting "stacked", now "stackedState"
        byte[] older = ("<GraphicInstance version=\"0.9.1.0\" Provider=\"businessgraphics\"><Settings><Graphic Id=\"businessgraphics/vertical_bar\">"
            + "<Region Id=\"root\" Type=\"0\" Visibility=\"1\" Index=\"-1\"><Region Id=\"yaxis\" Type=\"0\" Visibility=\"1\" Index=\"-1\">"
            + "<Property Id=\"stacked\" Type=\"0\" Index=\"-1\"><Value>true</Value></Property></Region></Region></Graphic></Settings></GraphicInstance>").getBytes();
        // The older state sets stacked to true on the y axis. After loading, the region is
        // expected to report stackedState as the VisuState with id normalStacked, so the caller
        // needs no conversion step.
        GraphicInstance migrated = factory.getGraphicInstance(new ByteArrayInputStream(older));
        assertEquals("normalStacked", ((VisuState) migrated.getGraphic().getRegion("root/yaxis").getPropertyValue("stackedState")).getId());
    }

    @Test
    void aStateWithTextBetweenItsSettingsLoads()
    {
        GraphicInstanceFactory factory = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory();
        GraphicInstance instance = factory.getGraphicInstance("coretest/bar");
        // A title label is set so the loaded instance has a known value to compare, and the state
        // is saved with SETTINGS_FLAG.
        instance.getGraphic().setPropertyValue("root/title", "label", "Sales");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        instance.saveState(out, GraphicInstance.SETTINGS_FLAG);
        // a note in the graphic, in regions, in a property and in the global and style values
        String state = out.toString().replaceAll("(<Region |<Property Id=\"label\"|<Value>px)", "note$1")
            .replaceAll("<(DefaultValues|CustomValues|FontMappings|FormulaeDictionnary|ExtendedVisuStyle) />", "<$1>note</$1>");

        // The first replaceAll puts text before each region start, before the label property and
        // before each value that begins with px, so "<Region " becomes "note<Region ". The second
        // turns each listed empty element such as "<DefaultValues />" into
        // "<DefaultValues>note</DefaultValues>". The loader must skip all of this text and still
        // return the title label Sales.
        GraphicInstance loaded = factory.getGraphicInstance(new ByteArrayInputStream(state.getBytes()));
        assertEquals("Sales", loaded.getGraphic().getRegion("root/title").getPropertyValue("label").toString());
    }

    @Test
    void sampleSetsAreWrittenAndReadBack()
    {
        DataAdapter adapter = countrySales().createDataAdapter();
        // Two labels and two values are enough for a sample set. The manager files the adapter
        // under the set id "sales" and the language "fr", and get uses the same pair of keys.
        adapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].setData(new StringLabelData(new String[] {"FR", "DE"}));
        adapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(new double[] {1, 2}));
        DataSamplesManager samples = new DataSamplesManager();
        samples.put("sales", "fr", adapter);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        samples.write(out);

        // A fresh manager reads the bytes, so anything it returns has gone through write and read
        // and was not held over in memory from the writer.
        DataSamplesManager read = new DataSamplesManager();
        read.read(new ByteArrayInputStream(out.toByteArray()));

        // Only the labels are checked after this round trip. The values are checked in the next
        // test, on input written by hand.
        DataAdapter readAdapter = read.get("sales", "fr").getDataAdapter();
        assertArrayEquals(new String[] {"FR", "DE"},
            (Object[]) readAdapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].getData().getValues());
    }

    @Test
    void aSampleSetWithAnElementOfANewerReleaseIsReadPastIt()
    {
        String note = "<note>added later</note>";
        // The note element is the first child at four levels: DataAdapter, datasetAdapter,
        // analysisAxisListAdapter and measureValuesGroupListAdapter. The reader is expected to
        // skip each one and still fill both the labels and the values.
        byte[] sets = ("<SampleSets><SampleSet setUid=\"sales\" setLang=\"fr\"><DataAdapter>" + note + "<datasetAdapter>" + note
            + "<analysisAxisListAdapter>" + note + "<dimensionLabelsList dataContainerId=\"country\"><values><dataType>STRING</dataType>"
            + "<encodedvalues>[\"FR\",\"DE\"]</encodedvalues></values></dimensionLabelsList></analysisAxisListAdapter>"
            + "<measureValuesGroupListAdapter>" + note + "<measureValuesList dataContainerId=\"sales\"><values><dataType>DOUBLE</dataType>"
            + "<encodedvalues>[1,2]</encodedvalues></values></measureValuesList></measureValuesGroupListAdapter>"
            + "</datasetAdapter></DataAdapter></SampleSet></SampleSets>").getBytes();

        DataSamplesManager read = new DataSamplesManager();
        read.read(new ByteArrayInputStream(sets));

        DataAdapter readAdapter = read.get("sales", "fr").getDataAdapter();
        assertArrayEquals(new String[] {"FR", "DE"},
            (Object[]) readAdapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].getData().getValues());
        assertArrayEquals(new double[] {1, 2},
            (double[]) readAdapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].getData().getValues());
    }

    @Test
    void aDimensionPivotedOffTheAxisItHeldAloneGoesWithItsValuesToTheOtherAxis()
    {
        DataDescriptor descriptor = countrySales();
        DimensionLabels year = new DimensionLabels("year", DataType.STRING, DataStructure.SIMPLE);
        // A second axis holding only year is added, so country and year each sit alone on their
        // own axis. The adapter is created only after this, so it has both axes.
        AnalysisAxis years = new AnalysisAxis();
        years.addDimensionLabels(year);
        descriptor.getDatasetDescriptor().addAxis(years);
        DataAdapter adapter = descriptor.createDataAdapter();
        adapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0].setData(new StringLabelData(new String[] {"FR", "DE"}));
        adapter.getDataset().getAxisList()[1].getDimensionLabelsList()[0].setData(new StringLabelData(new String[] {"2020", "2021", "2022"}));
        // one row per year, one column per country
        adapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0].setData(new DoubleValueData(new double[][] {{1, 4}, {2, 5}, {3, 6}}));

        // Country is projected off axis 0, which holds nothing else. The test name and the checks
        // expect country to move with its labels onto the year axis, leaving a descriptor and
        // adapter that still agree.
        DataHolder pivoted = new ProjectDimensionsTransform(0, (DimensionLabels) descriptor.getDataContainerById("country"), false)
            .transform(new DataHolder(descriptor, adapter));

        assertTrue(DataHolder.checkConsistency(pivoted.getDataDescriptor(), pivoted.getDataAdapter(), false));
        // The three-by-two matrix flattens row by row: {1,4}, {2,5} and {3,6} become 1, 4, 2, 5,
        // 3, 6. After the pivot the measure is a single flat array in year-major order.
        assertArrayEquals(new double[] {1, 4, 2, 5, 3, 6},
            (double[]) pivoted.getDataAdapter().getDataset().getValueGroupList()[0].getMeasureValuesList()[0].getData().getValues());
    }

    @Test
    void clearingACopyOfADatasetKeepsTheSortOfTheOriginal()
    {
        DatasetDescriptor dataset = countrySales().getDatasetDescriptor();
        DimensionLabels country = dataset.getAxes().get(0).getDimensionLabels().get(0);
        dataset.addSortInfo(new SortInfo(true, country));

        // The copy made by newInstance is cleared straight away. The assertion then expects the
        // original to keep its sort entry on country, so clearing the copy must leave the
        // original's sort list untouched.
        DatasetDescriptor.newInstance(dataset).clear();

        assertEquals(country, dataset.getSortInfoList()[0].getDataContainer());
    }

    @Test
    void aSingleMeasureProjectedOntoANewAxisKeepsItsValues()
    {
        DataDescriptor descriptor = countrySales();
        DataAdapter adapter = fedCountrySales(descriptor);

        // With 1 as its first argument, the projection is expected to return the single measure's
        // three values as a two-dimensional array with one row, {{1.5, 2, 3}}.
        DataHolder projected = new ProjectMeasuresTransform(1, false).transform(new DataHolder(descriptor, adapter));

        assertArrayEquals(new double[][] {{1.5, 2, 3}},
            (double[][]) projected.getDataAdapter().getDataset().getValueGroupList()[0].getMeasureValuesList()[0].getData().getValues());
    }

    @Test
    void aStateOfTheOlderFormatFindsItsContainersByTheNameInTheirTitle()
    {
        GraphicInstanceFactory factory = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory();
        GraphicInstance instance = factory.getGraphicInstance("coretest/bar");
        instance.setDataDescriptor(countrySales());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Only the descriptor is set, and it is saved with DEFAULT_FLAG. The test then edits the
        // measure's element in the saved text.
        instance.saveState(out, GraphicInstance.DEFAULT_FLAG);
        // older models kept the unique name, which the references use, in the title
        String older = out.toString().replace("Id=\"sales\" xsi:type=", "Id=\"mv1\" title=\"sales\" xsi:type=");

        // The edited element has the id mv1 and carries sales in a title attribute. The loader is
        // expected to restore sales as the measure's id, which it can only have taken from that
        // title.
        GraphicInstance loaded = factory.getGraphicInstance(new ByteArrayInputStream(older.getBytes()));
        assertEquals("sales", loaded.getDataDescriptor().getDatasetDescriptor().getValueGroups().get(0).getMeasureValues().get(0).getId());
    }

    @Test
    void aGroupingSeparatorOfThePatternKeepsTheDecimalSeparatorOfTheSettingsLocale()
    {
        SimpleFormatFactory factory = new SimpleFormatFactory();
        // The German settings locale uses a comma as its decimal separator. The serialized pattern
        // overrides only the grouping separator, setting it to an underscore.
        INumericFormatter formatter = factory.createNumericFormatter(factory.getDefaultSettings(Locale.GERMANY),
            (INumericFormatPattern) factory.getFormatPatternFromSerializedForm("#,##0.00GroupingSeparator='_'"));

        // format writes into the formatter and out returns the text. With #,##0.00 the value
        // 1234.5 gets a grouping mark after the thousands and two decimals: 1_234,50.
        formatter.format(1234.5);
        assertEquals("1_234,50", formatter.out());
    }

    @Test
    void aGroupingDimensionWithoutClientInfoIsSavedAndLoaded()
    {
        DataDescriptor descriptor = countrySales();
        // The cast selects the constructor overload that takes a ClientInfoHolder while passing
        // null. The country column then becomes a member of the grouping dimension.
        GroupingDimension region = new GroupingDimension("region", (ClientInfoHolder) null);
        region.addDimensionLabels((DimensionLabels) descriptor.getDataContainerById("country"));
        descriptor.getDatasetDescriptor().getAxes().get(0).addGroupingDimension(region);
        GraphicInstanceFactory factory = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory();
        GraphicInstance instance = factory.getGraphicInstance("coretest/bar");
        instance.setDataDescriptor(descriptor);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        instance.saveState(out, GraphicInstance.DEFAULT_FLAG);

        GraphicInstance loaded = factory.getGraphicInstance(new ByteArrayInputStream(out.toByteArray()));
        // The first constructor argument, region, is expected to come back through getTitle on the
        // loaded axis's first grouping dimension.
        assertEquals("region", loaded.getDataDescriptor().getDatasetDescriptor().getAxes().get(0).getGroupingDimensions().get(0).getTitle());
    }

    @Test
    void aStyleOfADimensionTheDataNoLongerHasIsDroppedOnLoadAndTheOthersKept()
    {
        DataDescriptor descriptor = countrySales();
        GraphicInstanceFactory factory = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory();
        GraphicInstance instance = factory.getGraphicInstance("coretest/bar");
        instance.setDataDescriptor(descriptor);
        DataContext fr = new DataContext(new MeasureValuesContext[0],
            new DimensionLabelsContext[] {new DimensionLabelsContext("FR", 0, (DimensionLabels) descriptor.getDataContainerById("country"))});
        DataContext sales = new DataContext(new MeasureValuesContext[] {new MeasureValuesContext((MeasureValues) descriptor.getDataContainerById("sales"))},
            new DimensionLabelsContext[0]);
        // FR and the sales measure each get a colour while the first descriptor is set, so both
        // styles are keyed on its containers.
        instance.getStyleManager().setColor(fr, VisuColor.RED);
        instance.getStyleManager().setColor(sales, VisuColor.BLUE);
        // the data then comes without the country column
        DataDescriptor withoutCountry = countrySales();
        withoutCountry.getDatasetDescriptor().getAxes().get(0).getDimensionLabels().clear();
        // The new descriptor still has sales but no country column, so the FR style now refers to
        // a container the instance's data no longer holds.
        instance.setDataDescriptor(withoutCountry);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        instance.saveState(out, GraphicInstance.ALL_FLAG);

        GraphicInstance loaded = factory.getGraphicInstance(new ByteArrayInputStream(out.toByteArray()));
        // On load, the FR style is expected to be dropped, so getStyle returns null. The sales
        // style, whose measure still exists, keeps blue.
        assertNull(loaded.getStyleManager().getStyle(fr));
        assertEquals(VisuColor.BLUE, loaded.getStyleManager().getStyle(sales).getColor());
    }

    @Test
    void aSavedColourMapWithAContextThatCannotBeRebuiltKeepsTheOtherColours()
    {
        DataDescriptor descriptor = countrySales();
        GraphicInstanceFactory factory = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory();
        GraphicInstance instance = factory.getGraphicInstance("coretest/bar");
        instance.setDataDescriptor(descriptor);
        // The palette holds three colours, and FR and DE get red and blue by hand.
        ConcurrentColorMap map = new ConcurrentColorMap(Arrays.asList(VisuColor.RED, VisuColor.BLUE, VisuColor.GREEN));
        instance.setConcurrentColorMap(map);
        DimensionLabels country = (DimensionLabels) descriptor.getDataContainerById("country");
        DataContext de = new DataContext(new MeasureValuesContext[0], new DimensionLabelsContext[] {new DimensionLabelsContext("DE", 1, country)});
        map.setElement(new DataContext(new MeasureValuesContext[0], new DimensionLabelsContext[] {new DimensionLabelsContext("FR", 0, country)}),
            VisuColor.RED);
        map.setElement(de, VisuColor.BLUE);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        instance.saveState(out, GraphicInstance.ALL_FLAG);
        // the colour of FR names a label column that the saved data does not hold
        String state = out.toString().replace("value=\"SFR\" level=\"0\"><dimensionLabels dataContainerId=\"country\"",
            "value=\"SFR\" level=\"0\"><dimensionLabels dataContainerId=\"region\"");

        // The replace finds the saved FR entry by its value and level attributes and renames its
        // label container to region, which the saved descriptor does not have. Loading is expected
        // to skip that one entry and still give DE its blue.
        GraphicInstance loaded = factory.getGraphicInstance(new ByteArrayInputStream(state.getBytes()));
        assertEquals(VisuColor.BLUE, loaded.getConcurrentColorMap().getElement(de, false));
    }
}
