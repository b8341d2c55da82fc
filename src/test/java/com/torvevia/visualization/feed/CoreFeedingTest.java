/*
 * Checks how the feeder of the test provider's "coretest/bar" graphic assigns a dataset's
 * containers to its feeds, and that a feed definition is written back without its "positions"
 * placement. The feed helper builds the dataset and returns the feeder. Each feeding test then
 * reads the feeder's minimum-feed check, its current feed, or its list of containers left unfed.
 */
package com.torvevia.visualization.feed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.VisualizationEngine;
import com.torvevia.visualization.dataexchange.common.DataStructure;
import com.torvevia.visualization.dataexchange.common.DataType;
import com.torvevia.visualization.dataexchange.definition.AnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.dataexchange.definition.MeasureValuesGroup;
import com.torvevia.visualization.internal.util.VisuXmlRoot;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Automatic feeding of the test provider's bar graphic, whose "values" feed takes exactly one
 * measure.
 */
class CoreFeedingTest
{
    /**
     * Builds one axis holding the single dimension "country" and one value group with a
     * MeasureValues for each given name, in order. With no names, the group stays empty.
     */
    private static Feeder feed(String... measures)
    {
        DatasetDescriptor dataset = new DatasetDescriptor();
        AnalysisAxis axis = new AnalysisAxis();
        axis.addDimensionLabels(new DimensionLabels("country", DataType.STRING, DataStructure.SIMPLE));
        dataset.addAxis(axis);
        MeasureValuesGroup group = new MeasureValuesGroup();
        for (String measure : measures)
        {
            group.addMeasureValues(new MeasureValues(measure));
        }
        dataset.addValueGroup(group);
        DataDescriptor descriptor = new DataDescriptor();
        descriptor.setDatasetDescriptor(dataset);

        GraphicInstance instance = new VisualizationClient(VisualizationEngine.getInstance()).getGraphicInstanceFactory()
            .getGraphicInstance("coretest/bar");
        // The descriptor is set before getFeeder is called, so the feeder returned works on the
        // dataset built above.
        instance.setDataDescriptor(descriptor);
        return instance.getFeeder();
    }

    @Test
    void aMeasureBeyondTheFeedMaximumStaysUnfed()
    {
        Feeder feeder = feed("sales", "margin");

        assertTrue(feeder.hasMinimumFeeds());
        // With "sales" and "margin" offered, the first feed takes one container. Since the unfed
        // set below is "country" and "margin", that container is "sales", the first measure.
        assertEquals(1, feeder.getCurrentDataFeed().getFeeds()[0].getDataContainers().length);
        // the bar has no feed for dimensions either
        Set<String> unfed = new HashSet<String>();
        for (DataContainer dc : feeder.getUnfeededDataContainers())
        {
            unfed.add(dc.getId());
        }
        assertEquals(new HashSet<String>(Arrays.asList("country", "margin")), unfed);
    }

    @Test
    void withoutMeasureTheMandatoryFeedIsMissing()
    {
        // An empty value group gives the feeder no measure for the "values" feed, so the minimum
        // is not met.
        assertFalse(feed().hasMinimumFeeds());
    }

    @Test
    void aFeedDefOfAnUnknownPlacementIsWrittenBackWithoutIt() throws Exception
    {
        VisuXmlRoot root = new VisuXmlRoot();
        root.unmarshall(new XmlReader(new StringReader("<Root><DataFeedDefinitionList><DataFeedDefinition Id=\"d\">"
            + "<FeedDef Id=\"a\" DesignViewPlacement=\"positions\"/><FeedDef Id=\"b\" DesignViewPlacement=\"COLORS\"/>"
            + "</DataFeedDefinition></DataFeedDefinitionList></Root>")), null);
        StringWriter out = new StringWriter();
        XmlWriter writer = new XmlWriter(out, StandardCharsets.UTF_8);
        writer.startElement("DataFeedDefinitionList");
        // marshall2 runs between the writer's start and end of the list element, so what it writes
        // lands inside that element.
        root.m_DataFeedDefinitionList.marshall2(writer);
        writer.endElement("DataFeedDefinitionList");
        writer.flush();
        // Counts occurrences by splitting: output with one DesignViewPlacement= splits into two
        // pieces, giving 1, so FeedDef "a" and its "positions" placement add none.
        assertEquals(1, out.toString().split("DesignViewPlacement=").length - 1, out.toString());
        assertTrue(out.toString().contains("DesignViewPlacement=\"COLORS\""), out.toString());
    }
}
