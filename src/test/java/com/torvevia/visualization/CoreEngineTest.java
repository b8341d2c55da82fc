/*
 * Tests the visualization engine singleton and clients built on it. They cover the graphic
 * catalogue with localized names and provider names, localized texts that fall back to their key,
 * refusal of unknown graphic ids, markers that round-trip through JSON, file URLs whose path holds
 * an encoded space, and image resources read through textures. Each test makes its own client on
 * the shared engine instance.
 */
package com.torvevia.visualization;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuStandardMarker;
import com.torvevia.visualization.graphic.VisuTexture;
import com.torvevia.visualization.graphic.VisuTextureType;
import com.torvevia.visualization.graphic.resource.GraphicResourceImage;
import com.torvevia.visualization.util.ResourceResolver;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The core engine as the library joins it: engine, client, catalogue, instances and texts, on the
 * test provider "coretest" (src/test/resources).
 */
class CoreEngineTest
{
    private static VisualizationClient newClient()
    {
        // Each call returns a new client, but every client wraps the same engine singleton.
        return new VisualizationClient(VisualizationEngine.getInstance());
    }

    @Test
    void engineAndClientStartWithALocalizedCatalogue()
    {
        VisualizationClient client = newClient();

        assertFalse(client.getGraphics().isEmpty());
        // Graphic ids take the form provider/graphic, and the provider part is expected to match
        // the graphic's provider id.
        GraphicDescription bar = client.getGraphic("coretest/bar");
        assertEquals("Bar chart", bar.getName(Locale.ENGLISH));
        assertEquals("coretest", bar.getProvider().getId());
        assertEquals("Business Graphics", client.getProvider("businessgraphics").getName());
        assertEquals("Data Graphics", client.getProvider("datagraphics").getName());
    }

    @Test
    void aMissingLocalisationKeyFallsBackToTheKey()
    {
        // A known key gives its English text.
        assertEquals("Visible", Localizator.COMMON_LOCALIZATOR.getValue("ids_visible", Locale.ENGLISH));
        // An unknown key comes back unchanged, so the caller still has a text to show.
        assertEquals("ids_no_such_text", Localizator.COMMON_LOCALIZATOR.getValue("ids_no_such_text", Locale.ENGLISH));
    }

    @Test
    void aWrongGraphicIdIsRejected()
    {
        VisualizationClient client = newClient();
        GraphicInstanceFactory factory = client.getGraphicInstanceFactory();

        // The factory throws for an unknown id, while isPossibleGraphic below answers false for
        // the same id without throwing.
        assertThrows(VisualizationInternalException.class, () -> factory.getGraphicInstance("coretest/nosuchgraphic"));
        assertFalse(client.isPossibleGraphic("coretest/nosuchgraphic"));
    }

    @Test
    void aSpecialMarkerStaysSpecialFromItsValuesAndItsJson()
    {
        VisuStandardMarker special = new VisuStandardMarker("0;0;0");

        // A marker built from three zero values is expected to be special.
        assertTrue(new VisuStandardMarker(0, 0, 0).isSpecial());
        // The marker built from the string must equal its own JSON read back, so both the special
        // state and equality survive serialization.
        assertEquals(special, VisuObject.createFromJSON(special.toJSON()));
        // A non-zero third value keeps the coordinates as given.
        assertArrayEquals(new int[] {0, 0, 500}, new VisuStandardMarker(0, 0, 500).getCoordinates());
    }

    @Test
    void aFileUrlWithAnEncodedSpaceFindsTheFile(@TempDir Path dir) throws Exception
    {
        // The directory name holds a space, which toUri writes as %20. getURL has to decode it to
        // reach the file.
        Path file = Files.createFile(Files.createDirectory(dir.resolve("my charts")).resolve("logo.png"));

        assertNotNull(ResourceResolver.getURL(file.toUri().toString(), null));
    }

    @Test
    void anImageFileResourceFillsATextureThatNamesItsId()
    {
        VisualizationClient client = newClient();
        // Registers the image under the id logo. The texture below names that id, not the path.
        client.addResource(new GraphicResourceImage("logo", "Logo", "com/torvevia/visualization/resources/marker_diamond.png"));
        GraphicInstance instance = client.getGraphicInstanceFactory().getGraphicInstance("coretest/bar");

        // A texture that names the resource id is expected to load that resource's image, and the
        // image has a positive width.
        assertTrue(new VisuTexture("logo", VisuTextureType.TILE).getImage(instance.getGraphic()).getWidth() > 0);
        // A path that leads to no image fails when the resource is constructed, not later when it
        // is first used.
        assertThrows(VisualizationRuntimeException.class, () -> new GraphicResourceImage("none", "None", "no/such/image.png"));
    }
}
