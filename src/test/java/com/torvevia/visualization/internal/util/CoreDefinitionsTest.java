/*
 * Reads provider-style graphic definitions and migration files from inline XML through
 * VisuXmlRoot, then checks the generated binders: which typed Property, Region, reference and item
 * objects result, how many there are, and which attribute values they hold. Other tests read a
 * single element into a standalone binder, write it back through XmlWriter and search the text for
 * attributes that must or must not appear. Stray text between elements, and Property elements of
 * an unrecognised xsi:type, are expected to be skipped without losing their siblings. One test
 * checks that XMLBool equality depends on the kinds of its children and on the class of the
 * compared object.
 */
package com.torvevia.visualization.internal.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLBool;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColor;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColorPalette;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLIntRange;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLLayerRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMarker;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMultiState;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPublicGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLText;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;
import com.torvevia.visualization.util.xml.XmlReader;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/**
 * A graphic definition in the form the providers write is read into its binders, with the
 * property kinds and references of the newer definitions.
 */
class CoreDefinitionsTest
{
    @Test
    void aGraphicDefinitionIsReadWithItsNewerMembers() throws Exception
    {
        // The root region holds a Marker, a MultiState with a ColorPalette child and two Items, a
        // nested Region and a SupportAction. The PublicGraphic references "root/sub" and the
        // MultiState's Item "a".
        String xml = "<Root xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><MyVisualizationLibraries><Library Id=\"x\">"
            + "<Graphic Id=\"g\" Output=\"PNG|SVG\">"
            + "<Region Id=\"root\" Type=\"Static\"><Property xsi:type=\"Marker\" Id=\"mk\"/>"
            + "<Property xsi:type=\"MultiState\" Id=\"ms\"><Property xsi:type=\"ColorPalette\" Id=\"pal\"/><Item Id=\"a\"/><Item Id=\"b\"/></Property>"
            + "<Region Id=\"sub\" Type=\"Static\"/><SupportAction value=\"x\"/></Region>"
            + "<Styles><Style Id=\"s\"/></Styles>"
            + "<PublicGraphic Id=\"pg\"><RegionRef RefId=\"root/sub\" keepInTurnTo=\"true\"><PropertyRef RefId=\"i\" Min=\"2\"/></RegionRef>"
            + "<PropertyRef RefId=\"ms\"><ItemRef RefId=\"a\" Node=\"true\"/></PropertyRef></PublicGraphic>"
            + "</Graphic></Library></MyVisualizationLibraries></Root>";
        VisuXmlRoot root = new VisuXmlRoot();
        // The root reads the nested libraries, graphics and migrations into its fields in one
        // call; null is passed as the second argument in each such call here.
        root.unmarshall(new XmlReader(new StringReader(xml)), null);

        // m_Library is a single field, not a list, so the one Library "x" is reached directly; its
        // first graphic is "g".
        XMLGraphic graphic = root.m_MyVisualizationLibraries.m_Library.getGraphicList().get(0);
        // Output keeps the raw attribute text, so "PNG|SVG" is compared as one string.
        assertEquals("PNG|SVG", graphic.m_a_Output);
        assertEquals(1, graphic.m_Styles.getStyleList().size());
        XMLRegion region = graphic.getRegionList().get(0);
        // The xsi:type attribute decides the binder class: "Marker" yields an XMLMarker at index
        // 0, and "MultiState" yields the XMLMultiState at index 1.
        assertInstanceOf(XMLMarker.class, region.getPropertyList().get(0));
        XMLMultiState states = (XMLMultiState) region.getPropertyList().get(1);
        assertInstanceOf(XMLColorPalette.class, states.getPropertyList().get(0));
        // Items "a" and "b" go to the item list, apart from the ColorPalette in the property list.
        assertEquals(2, states.getItemList().size());
        assertEquals(1, region.getRegionList().size());
        assertEquals(1, region.getSupportActionList().size());

        XMLPublicGraphic publicGraphic = graphic.getPublicGraphicList().get(0);
        XMLRegionRef regionRef = publicGraphic.getRegionRefList().get(0);
        // Attribute text becomes typed fields: keepInTurnTo="true" is a boolean, Min="2" is the
        // double 2.0, and Node="true" is a boolean.
        assertTrue(regionRef.m_a_keepInTurnTo);
        assertEquals(2.0, regionRef.getPropertyRefList().get(0).m_a_Min);
        XMLPropertyRef propertyRef = publicGraphic.getPropertyRefList().get(0);
        assertTrue(propertyRef.getItemRefList().get(0).m_a_Node);
    }

    @Test
    void aMigrationFileWithTextBetweenItsElementsIsRead() throws Exception
    {
        // Each element of this migration file is preceded by the text "note", which the reader
        // must pass over without dropping the element that follows.
        String xml = "<Root><Migrations version=\"1\">note<Migration version=\"0.9\" versionProvider=\"1.0\">note<MigrationRegionRef InternalRefId=\"yaxis\"/></Migration>"
            + "<MigrationRegion Id=\"root/yaxis\" InternalId=\"yaxis\">note<MigProperty OldId=\"stacked\" CurrentId=\"stackedState\"/></MigrationRegion>"
            + "<MigVisuTemplate>note<MigrationTemplate version=\"1\" newGraphicId=\"g\"/></MigVisuTemplate></Migrations></Root>";
        VisuXmlRoot root = new VisuXmlRoot();
        root.unmarshall(new XmlReader(new StringReader(xml)), null);

        // One MigrationRegionRef is read after the text inside Migration; the MigProperty maps
        // OldId "stacked" to CurrentId "stackedState".
        assertEquals(1, root.m_Migrations.m_list_Migration.get(0).m_list_MigrationRegionRef.size());
        assertEquals("stackedState", root.m_Migrations.m_list_MigrationRegion.get(0).m_list_MigProperty.get(0).m_a_CurrentId);
        assertEquals(1, root.m_Migrations.m_MigVisuTemplate.m_list_MigrationTemplate.size());
    }

    @Test
    void aStructuralBoolIsWrittenBackStructural() throws Exception
    {
        XmlReader reader = new XmlReader(new StringReader("<Property Id=\"b\" Visibility=\"Primary\" Structural=\"true\"/>"));
        // Moves the reader onto the Property element so that unmarshall, given its name, starts
        // reading there.
        reader.next();
        XMLBool bool = new XMLBool();
        bool.unmarshall(reader, "Property");
        StringWriter out = new StringWriter();
        XmlWriter writer = new XmlWriter(out, StandardCharsets.UTF_8);
        writer.declareNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        writer.startElement("Property");
        // marshall2 writes the binder's attributes and children between the caller's start and end
        // tags; Structural="true" from the input must survive that round trip next to Id and
        // Visibility.
        bool.marshall2(writer);
        writer.endElement("Property");
        writer.flush();
        assertTrue(out.toString().contains("Structural=\"true\""), out.toString());
    }

    @Test
    void aBoolAndATextWithoutVisibilityAreWrittenBackWithoutIt() throws Exception
    {
        XmlReader reader = new XmlReader(new StringReader("<Property xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" Id=\"b\">"
            + "<Property xsi:type=\"Text\" Id=\"t\"/><Property xsi:type=\"Text\" Id=\"u\" Visibility=\"primary\"/>"
            + "<Property xsi:type=\"Text\" Id=\"v\" Visibility=\"Secondary\"/></Property>"));
        reader.next();
        XMLBool bool = new XMLBool();
        // The bool reads its three Text children t, u and v; u carries "primary" and v carries
        // "Secondary".
        bool.unmarshall(reader, "Property");
        // A default XMLText is appended after reading, making 3 + 1 = 4 children.
        bool.addInPropertyList(new XMLText());
        StringWriter out = new StringWriter();
        XmlWriter writer = new XmlWriter(out, StandardCharsets.UTF_8);
        writer.declareNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        writer.startElement("Property");
        bool.marshall2(writer);
        writer.endElement("Property");
        writer.flush();
        // Of the outer bool and its four children, only v writes Visibility, so the split yields
        // two pieces and the count is 1; t, u and the appended text write none.
        assertEquals(4, bool.getPropertyList().size());
        // only the child with a known visibility has one
        assertEquals(1, out.toString().split("Visibility=").length - 1, out.toString());
        // The one occurrence is v's "Secondary", kept with its capital letter as read.
        assertTrue(out.toString().contains("Visibility=\"Secondary\""), out.toString());
    }

    @Test
    void boolsWithChildrenOfOtherKindsOrOtherObjectsAreNotEqual() throws Exception
    {
        XMLBool text = new XMLBool();
        text.addInPropertyList(new XMLText());
        XMLBool color = new XMLBool();
        color.addInPropertyList(new XMLColor());
        // Both children are new default objects and only their kinds differ; the inequality is
        // checked in both directions.
        assertFalse(text.equals(color));
        assertFalse(color.equals(text));
        // equals also returns false, rather than throwing, for null and for an object of another
        // binder class.
        assertFalse(text.equals(null));
        assertFalse(text.equals(new XMLText()));
    }

    @Test
    void aPublicGraphicOfALaterUseIsWrittenBackWithoutIt() throws Exception
    {
        XmlReader reader = new XmlReader(new StringReader("<PublicGraphic Id=\"pg\" Use=\"Later\"/>"));
        reader.next();
        XMLPublicGraphic publicGraphic = new XMLPublicGraphic();
        // Use="Later" is read along with Id; the assertion below expects no Use attribute anywhere
        // in the written text.
        publicGraphic.unmarshall(reader, "PublicGraphic");
        StringWriter out = new StringWriter();
        XmlWriter writer = new XmlWriter(out, StandardCharsets.UTF_8);
        writer.startElement("PublicGraphic");
        publicGraphic.marshall2(writer);
        writer.endElement("PublicGraphic");
        writer.flush();
        assertFalse(out.toString().contains("Use="), out.toString());
    }

    @Test
    void aDefinitionWithTextInItsElementsAndPropertiesOfALaterKindIsReadWhole() throws Exception
    {
        // A Property of this xsi:type is placed at three depths: inside the Bool, inside its
        // ColorPalette and inside a MultiState Item.
        String later = "<Property xsi:type=\"Later\" Id=\"l\"/>";
        // The text "note" sits inside nearly every element, including otherwise empty ones such as
        // Item "a", Style and RequiredDriverResources, so each binder must skip text wherever it
        // appears.
        String xml = "<Root xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><MyVisualizationLibraries><Library Id=\"x\">note"
            + "<PropertyTemplate Id=\"pt\">note<Property xsi:type=\"IntRange\" Id=\"i\">note</Property></PropertyTemplate>"
            + "<RegionTemplate Id=\"rt\">note<Property Id=\"p\"/></RegionTemplate>"
            + "<Graphic Id=\"g\"><Layer xsi:type=\"LayerRef\" RefId=\"l\">note<PropertyRef RefId=\"p\"/></Layer>"
            + "<Region Id=\"root\">note<Property Id=\"p\">note</Property><Property xsi:type=\"Text\" Id=\"t\">note</Property>"
            + "<Property xsi:type=\"MultiState\" Id=\"ms\">note<Item Id=\"a\">note</Item><Item Id=\"b\"/></Property></Region>"
            + "<Styles>note<Style Id=\"s\">note</Style></Styles>"
            + "<PublicGraphic Id=\"pg\">note<RegionRef RefId=\"root\">note<PropertyRef RefId=\"t\"/></RegionRef>"
            + "<PropertyRef RefId=\"ms\">note<ItemRef RefId=\"a\">note</ItemRef></PropertyRef></PublicGraphic></Graphic>"
            + "<Graphic Id=\"g2\">note<Region Id=\"root\" Type=\"Static\"><Property xsi:type=\"Bool\" Id=\"b\">note" + later
            + "<Property xsi:type=\"Color\" Id=\"c\">note</Property><Property xsi:type=\"Font\" Id=\"f\">note</Property>"
            + "<Property xsi:type=\"DoubleRange\" Id=\"d\">note</Property><Property xsi:type=\"ColorZones\" Id=\"z\">note</Property>"
            + "<Property xsi:type=\"ColorPalette\" Id=\"p\">note" + later + "<Property xsi:type=\"Color\" Id=\"c\"/></Property>"
            + "<Property xsi:type=\"DynamicNode\" Id=\"n\">note<MandatoryItem Id=\"m\"/></Property></Property>"
            + "<Property xsi:type=\"MultiState\" Id=\"s\"><Item Id=\"a\">" + later + "<Property Id=\"i\"/></Item></Property>"
            + "<Action Id=\"a\">note</Action></Region><RequiredDriverResources>note</RequiredDriverResources></Graphic>"
            + "</Library></MyVisualizationLibraries></Root>";
        VisuXmlRoot root = new VisuXmlRoot();
        root.unmarshall(new XmlReader(new StringReader(xml)), null);

        XMLVisualizationLibrary library = root.m_MyVisualizationLibraries.m_Library;
        // The PropertyTemplate's Property is typed IntRange and must come back as XMLIntRange
        // despite its text content.
        assertInstanceOf(XMLIntRange.class, library.getPropertyTemplateList().get(0).m_list_Property.get(0));
        assertEquals(1, library.getRegionTemplateList().get(0).getPropertyList().size());
        XMLGraphic graphic = library.getGraphicList().get(0);
        // The Layer is typed LayerRef, so the cast holds, and its one PropertyRef survives the
        // text before it.
        assertEquals(1, ((XMLLayerRef) graphic.m_list_Layer.get(0)).m_list_PropertyRef.size());
        XMLRegion region = graphic.getRegionList().get(0);
        // In the root region of graphic "g", untyped p, Text t and MultiState ms give 3, and ms at
        // index 2 holds Items a and b.
        assertEquals(3, region.getPropertyList().size());
        assertEquals(2, ((XMLMultiState) region.getPropertyList().get(2)).getItemList().size());
        assertEquals(1, graphic.m_Styles.getStyleList().size());
        XMLPublicGraphic publicGraphic = graphic.getPublicGraphicList().get(0);
        assertEquals(1, publicGraphic.getRegionRefList().get(0).getPropertyRefList().size());
        assertEquals(1, publicGraphic.getPropertyRefList().get(0).getItemRefList().size());
        // a Property of a later kind is read and dropped
        region = library.getGraphicList().get(1).getRegionList().get(0);
        // The root region of graphic "g2" keeps Bool b and MultiState s, giving 2; Action "a" is
        // not counted among its properties.
        assertEquals(2, region.getPropertyList().size());
        XMLBool bool = (XMLBool) region.getPropertyList().get(0);
        // Bool b has seven Property children: the later one, then Color, Font, DoubleRange,
        // ColorZones, ColorPalette and DynamicNode. Without the later one, 6 remain and the
        // ColorPalette sits at index 4.
        assertEquals(6, bool.getPropertyList().size());
        // The ColorPalette held the later Property and Color c, so 1 remains.
        assertEquals(1, ((XMLColorPalette) bool.getPropertyList().get(4)).getPropertyList().size());
        // Item "a" of MultiState s held the later Property and Property i, leaving 1.
        assertEquals(1, ((XMLMultiState) region.getPropertyList().get(1)).getItemList().get(0).getPropertyList().size());
    }
}
