/*
 * Parses a zoomPan XML fragment into a new chart box, an original chart box, and the original
 * minimum and maximum longitude-latitude points. Parsing happens once, in the constructor, so the
 * getters only return what was read, and any part whose element is missing stays null. Box
 * elements carry their numbers on a nested position element, while the coordinate element carries
 * its four numbers as its own attributes.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.StringReader;

public final class ZoomPanSpec {

    private static final String ZOOMPAN_TAG = "zoomPan";
    private static final String NEWCHARTBOX_TAG = "newChartBox";
    private static final String ORIGINALCHARTBOX_TAG = "originalChartBox";
    private static final String POSITION_TAG = "position";
    private static final String COORDINATE_TAG = "coordinate";

    private static final String MINX_TAG = "minX";
    private static final String MINY_TAG = "minY";
    private static final String WIDTH_TAG = "width";
    private static final String HEIGHT_TAG = "height";
    private static final String MINLONG_TAG = "minLong";
    private static final String MINLAT_TAG = "minLat";
    private static final String MAXLONG_TAG = "maxLong";
    private static final String MAXLAT_TAG = "maxLat";

    /**
     * Each field is set only when its element appears, and a later element of the same kind
     * replaces the earlier value.
     */
    private Rectangle2D.Double newChartBox = null;
    private Rectangle2D.Double oriChartBox = null;
    private Point2D.Double oriMinLongLat = null;
    private Point2D.Double oriMaxLongLat = null;

    public ZoomPanSpec(String zoomPanString) {
        parseZoomPan(zoomPanString);
    }

    public Rectangle2D.Double getNewChartBox() {
        return newChartBox;
    }

    public Rectangle2D.Double getOriChartBox() {
        return oriChartBox;
    }

    public Point2D.Double getOriMinLongLat() {
        return oriMinLongLat;
    }

    public Point2D.Double getOriMaxLongLat() {
        return oriMaxLongLat;
    }

    /**
     * Same as calling the constructor; it never returns null, because parse problems throw
     * instead.
     */
    public static ZoomPanSpec parse(String zoomPanParam) {
        return new ZoomPanSpec(zoomPanParam);
    }

    private void parseZoomPan(String zoomPanString) {
        StringReader reader = new StringReader(zoomPanString);
        XmlEventType eventType = null;
        String tagName = null;
        XmlReader xmlReader = null;

        try {
            xmlReader = new XmlReader(reader);
            eventType = xmlReader.next();
            tagName = xmlReader.getName();

            // The fragment must open with a zoomPan element; anything else raises an internal
            // exception.
            if (eventType != XmlEventType.START_ELEMENT || !ZOOMPAN_TAG.equals(tagName)) {
                throw new VisualizationInternalException("We should have a \"" + ZOOMPAN_TAG
                        + "\" START_ELEMENT here to read zoom specification(s).");
            }

            eventType = xmlReader.next();
            tagName = xmlReader.getName();

            // Walks every event until the closing zoomPan element, passing over events that are
            // not start elements.
            while (!(eventType == XmlEventType.END_ELEMENT && ZOOMPAN_TAG.equals(tagName))) {
                if (eventType == XmlEventType.START_ELEMENT) {
                    if (NEWCHARTBOX_TAG.equals(tagName)) {
                        // Advances to the child to read its position element. tagName now holds
                        // the child's name, so the checks below in this pass compare against that
                        // child.
                        eventType = xmlReader.next();
                        tagName = xmlReader.getName();
                        if (eventType == XmlEventType.START_ELEMENT && POSITION_TAG.equals(tagName)) {
                            String minXStr = xmlReader.getAttributeValue(MINX_TAG);
                            String minYStr = xmlReader.getAttributeValue(MINY_TAG);
                            String widthStr = xmlReader.getAttributeValue(WIDTH_TAG);
                            String heightStr = xmlReader.getAttributeValue(HEIGHT_TAG);
                            // Each attribute is parsed with Double.parseDouble, so a missing
                            // attribute throws NullPointerException and a non-numeric one throws
                            // NumberFormatException, neither of them wrapped. For example, minX=0
                            // minY=0 width=100 height=50 gives a 100 by 50 box at the origin.
                            newChartBox = new Rectangle2D.Double(Double.parseDouble(minXStr), Double.parseDouble(minYStr), Double
                                    .parseDouble(widthStr), Double.parseDouble(heightStr));
                        }
                    }

                    if (ORIGINALCHARTBOX_TAG.equals(tagName)) {
                        eventType = xmlReader.next();
                        tagName = xmlReader.getName();
                        if (eventType == XmlEventType.START_ELEMENT && POSITION_TAG.equals(tagName)) {
                            String minXStr = xmlReader.getAttributeValue(MINX_TAG);
                            String minYStr = xmlReader.getAttributeValue(MINY_TAG);
                            String widthStr = xmlReader.getAttributeValue(WIDTH_TAG);
                            String heightStr = xmlReader.getAttributeValue(HEIGHT_TAG);
                            oriChartBox = new Rectangle2D.Double(Double.parseDouble(minXStr), Double.parseDouble(minYStr), Double
                                    .parseDouble(widthStr), Double.parseDouble(heightStr));
                        }
                    }

                    // Coordinates are read directly from this element, not from a child: minLong
                    // and minLat form the minimum point, and maxLong and maxLat form the maximum.
                    // For example, minLong=-10 minLat=40 maxLong=5 maxLat=50 give the points
                    // (-10,40) and (5,50).
                    if (COORDINATE_TAG.equals(tagName)) {
                        String minLongStr = xmlReader.getAttributeValue(MINLONG_TAG);
                        String minLatStr = xmlReader.getAttributeValue(MINLAT_TAG);
                        String maxLongStr = xmlReader.getAttributeValue(MAXLONG_TAG);
                        String maxLatStr = xmlReader.getAttributeValue(MAXLAT_TAG);
                        oriMinLongLat = new Point2D.Double(Double.parseDouble(minLongStr), Double.parseDouble(minLatStr));
                        oriMaxLongLat = new Point2D.Double(Double.parseDouble(maxLongStr), Double.parseDouble(maxLatStr));
                    }
                }
                eventType = xmlReader.next();
                tagName = xmlReader.getName();
            }
        } catch (XmlException e) {
            // XML read errors become unchecked internal exceptions that carry the cause.
            throw new VisualizationInternalException("Error while reading the zoomPan XML specification(s).", e);
        } finally {
            // Close errors are swallowed so they cannot replace the result or the original
            // exception.
            try {
                xmlReader.close();
            } catch (XmlException e) {
            }
        }
    }

}
