package com.torvevia.visualization.component.util;

import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.common.internal.Base64Coder;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The IconsGenerator generates thumbnails for a list of public graphics.
 */
public class IconsGenerator {

    private final VisualizationClient engine_;
    private final Locale locale_;
    private final Set<String> graphicIds_;
    /**
     * Icons are square and this size in pixels is used for both width and height.
     */
    private int iconSize_ = 30;

    public IconsGenerator(VisualizationClient engine, Locale locale) {
        engine_ = engine;
        locale_ = locale;

        // Fill in a list of public graphic ids from this engine, skipping the "Internal" category.
        List<GraphicDescription> availableGraphics = engine.getGraphics();
        // The initial capacity equals the number of graphics, so the set does not resize for
        // engine graphics. Graphics in the "Internal" category are then skipped.
        graphicIds_ = new HashSet<String>(availableGraphics.size());

        for (GraphicDescription gd : availableGraphics) {
            if (gd.getCategoryId().equals("Internal"))
                continue;
            graphicIds_.add(gd.getPublicGraphic().getId());
        }
    }

    /**
     * Adds a graphic to the list even if it is internal. A duplicate id is ignored because the ids
     * are kept in a set.
     */
    public void addPublicGraphicId(String id) {
        graphicIds_.add(id);
    }

    /**
     * The workhorse method: generates the icons. The vt must contain the default
     * property value for all the modifiable graphs. A graphic whose sample
     * image fails gets an "ERROR" placeholder icon.
     */
    public void generateIcons(VisuTemplate vt, XmlWriter xmlWriter) throws XmlException {
        xmlWriter.startElement("graphIcons");

        // One buffer is reused for every icon and reset after each one is serialized.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8192);
        BufferedImage bimg = null;

        for (String currentGraphicId : graphicIds_) {
            try {
                // Failures are caught per graphic, so one bad graphic does not stop the others. If
                // an exception happens after partial output, baos is not reset before the
                // placeholder is written, so the bytes add up.
                engine_.getGraphicInstanceFactory().getSampleImage(currentGraphicId, iconSize_, iconSize_, vt, null,
                        locale_, 4, baos);
                serializeIcon(baos, currentGraphicId, xmlWriter);
                baos.reset();
            } catch (Exception e) {
                // The placeholder image is drawn lazily once and reused for every failing graphic.
                if (bimg == null) {
                    bimg = new BufferedImage(iconSize_, iconSize_, BufferedImage.TYPE_INT_RGB);
                    Graphics g = bimg.getGraphics();
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, iconSize_, iconSize_);
                    g.setColor(Color.BLACK);
                    // The text baseline is at half the height, for example y = 15 for 30 pixel
                    // icons.
                    g.drawString("ERROR", 0, iconSize_ / 2);

                }

                try {
                    ImageIO.write(bimg, "png", baos);
                    serializeIcon(baos, currentGraphicId, xmlWriter);
                    baos.reset();

                } catch (IOException ioe) {
                    throw new RuntimeException("I/O error while writing the icon.", ioe);
                }

            }
        }

        xmlWriter.endElement("graphIcons");
    }

    /**
     * Writes the content of the baos to the current xmlWriter buffer.
     * @param baos
     * @param graphicId
     * @param xmlWriter 
     * @throws XmlException
     */
    private void serializeIcon(ByteArrayOutputStream baos, String graphicId, XmlWriter xmlWriter) throws XmlException {
        xmlWriter.startElement("graphIcon");
        xmlWriter.attribute("id", graphicId);

        // Width and height always report iconSize_, including for the placeholder image.
        String iconSize = Integer.toString(iconSize_);
        xmlWriter.attribute("width", iconSize);
        xmlWriter.attribute("height", iconSize);
        xmlWriter.text(Base64Coder.encode(baos.toByteArray()));

        xmlWriter.endElement("graphIcon");
    }

}
