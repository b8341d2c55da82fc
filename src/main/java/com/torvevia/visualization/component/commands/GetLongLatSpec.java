package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.StringReader;

/**
 * Parses the two XML parameters of GetLongLatCommand: the clicked point and the original chart box
 * with its longitude and latitude bounds.
 */
public final class GetLongLatSpec {

  /**
   * The XML ancestor of the point information.
   */
  private static final String REVERSEPOS_TAG = "reversePosition";
  /**
   * The XML ancestor of the chart box information.
   */
  private static final String CHARTBOX_TAG = "chartBox";
  /**
   * The XML element holding the point x and y attributes.
   */
  private static final String POINT_TAG = "point";
  /**
   * The XML element holding the chartBox.minX
   * and chartBox.minY, as well as the chartBox.width and
   * chartBox.height.
   */
  private static final String POSITION_TAG = "position";
  /**
   * The XML element holding the chartBox.minLong
   * and chartBox.minLat, as well as the chartBox.maxLong and
   * chartBox.maxLat.
   */
  private static final String COORDINATE_TAG = "coordinate";
  /**
   * The XML attribute to Set/Get the value of the longLat.point.x.
   */
  private static final String X_TAG = "x";
  /**
   * The XML attribute to Set/Get the value of the longLat.point.y.
   */
  private static final String Y_TAG = "y";
  /**
   * The XML attribute to Set/Get the value of the chartBox.minX.
   */
  private static final String MINX_TAG = "minX";
  /**
   * The XML attribute to Set/Get the value of the chartBox.minY.
   */
  private static final String MINY_TAG = "minY";
  /**
   * The XML attribute to Set/Get the value of the chartBox.width.
   */
  private static final String WIDTH_TAG = "width";
  /**
   * The XML attribute to Set/Get the value of the chartBox.height.
   */
  private static final String HEIGHT_TAG = "height";
  /**
   * The XML attribute to Set/Get the value of the chartBox.minLong.
   */
  private static final String MINLONG_TAG = "minLong";
  /**
   * The XML attribute to Set/Get the value of the chartBox.minLat.
   */
  private static final String MINLAT_TAG = "minLat";
  /**
   * The XML attribute to Set/Get the value of the chartBox.maxLong.
   */
  private static final String MAXLONG_TAG = "maxLong";
  /**
   * The XML attribute to Set/Get the value of the chartBox.maxLat.
   */
  private static final String MAXLAT_TAG = "maxLat";
  /**
   * These stay null when the matching element is absent from the XML.
   */
  private Point2D.Double point = null;
  private Rectangle2D.Double oriChartBox = null;
  private Point2D.Double oriMinLongLat = null;
  private Point2D.Double oriMaxLongLat = null;

  /**
   * Constructs a GetLongLatSpec, delegating the 2 different XML parses (for reversePosition and for chartBox) to specific methods
   * 
   * @param reversePosString String - the XML reversePosition tag
   * @param chartBoxString String - the XML chartBox tag
   */
  public GetLongLatSpec( String reversePosString, String chartBoxString ) {
    // The point is parsed first, so a malformed reversePosition throws before the chart box is
    // read.
    this.parseReversePosition( reversePosString );
    this.parseChartBox( chartBoxString );
  }

  /**
   * Gets the parsed point member.
   * 
   * @return point Point2D.Double
   */
  public Point2D.Double getPoint() {
    return this.point;
  }

  /**
   * Gets the parsed chartBox member.
   * 
   * @return oriChartBox Rectangle2D.Double
   */
  public Rectangle2D.Double getOriChartBox() {
    return this.oriChartBox;
  }

  /**
   * Gets the parsed minLongLat member.
   * 
   * @return oriMinLongLat Point2D.Double
   */
  public Point2D.Double getOriMinLongLat() {
    return this.oriMinLongLat;
  }

  /**
   * Gets the parsed maxLongLat member.
   * 
   * @return oriMaxLongLat Point2D.Double
   */
  public Point2D.Double getOriMaxLongLat() {
    return this.oriMaxLongLat;
  }

  /**
   * Parses the parameter XML tags contents, and attributes and returns a full-fledged GetLongLatSpec.
   * 
   * @param reversePosParam String - the XML reversePosition tag
   * @param chartBoxParam String - the XML chartBox tag
   * @return GetLongLatSpec
   */
  public static GetLongLatSpec parse( String reversePosParam, String chartBoxParam ) {
    return new GetLongLatSpec( reversePosParam, chartBoxParam );
  }

  /**
   * Method that parses the reversePosition XML tag and its potential point subtag, to get its eventual attributes (x,y) and instantiate a Point2D.Double
   * 
   * @param reversePosString the reversePosition XML tag as a string
   */
  private void parseReversePosition( String reversePosString ) {
    // The string must start with the reversePosition element itself; any prolog or leading event
    // fails the check below.
    StringReader reader = new StringReader( reversePosString );

    XmlReader xmlReader = null;
    try {
      xmlReader = new XmlReader( reader );
      XmlEventType eventType = xmlReader.next();
      String tagName = xmlReader.getName();
      // We make sure there is a REVERSEPOS_TAG
      if ( eventType == XmlEventType.START_ELEMENT && REVERSEPOS_TAG.equals( tagName ) ) {
        eventType = xmlReader.next();
        tagName = xmlReader.getName();

        // Reads until the matching end element; a truncated document is expected to surface as an
        // XmlException from the reader.
        while ( !( eventType == XmlEventType.END_ELEMENT && REVERSEPOS_TAG.equals( tagName ) ) ) {
          if ( eventType == XmlEventType.START_ELEMENT ) {

            // If several point elements appear, the last one wins.
            if ( POINT_TAG.equals( tagName ) ) {                 // If it is a POINT_TAG, let's get its x,y attributes

              String xStr = xmlReader.getAttributeValue( X_TAG );
              String yStr = xmlReader.getAttributeValue( Y_TAG );

              // A missing x or y attribute makes parseDouble throw, which is not wrapped as an
              // XmlException.
              this.point = new Point2D.Double( Double.parseDouble( xStr ), Double.parseDouble( yStr ) );
            }
          }
          eventType = xmlReader.next();
          tagName = xmlReader.getName();
        }
        return;
      }
      // Reached only when the first event is not the reversePosition start element.
      throw new VisualizationInternalException( "We should have a \"reversePosition\" START_ELEMENT here." );
    } catch ( XmlException e ) {
      throw new VisualizationInternalException( "Error while reading the reversePosition XML specification(s).", e );
    } finally { // Do not forget to close the stream
      try {
        // If the XmlReader constructor threw, xmlReader is still null here and close throws
        // NullPointerException, hiding the first exception.
        xmlReader.close();
      } catch ( XmlException e ) {
      }
    }
  }

  /**
   * Method that parses the ChartBox XML tag and its potential subtag(s), to get its eventual attributes (minX, MinY, width, height, minLong, minLat, maxLong, maxLat) and instantiate two Point2D.Double and a Rectangle2D.Double.
   * 
   * @param chartBoxString the ChartBoxString XML tag as a string
   */
  private void parseChartBox( String chartBoxString ) {
    // Same structure as parseReversePosition; position and coordinate may come in any order inside
    // chartBox.
    StringReader reader = new StringReader( chartBoxString );

    XmlReader xmlReader = null;

    try {
      xmlReader = new XmlReader( reader );
      XmlEventType eventType = xmlReader.next();
      String tagName = xmlReader.getName();
      // We make sure there is a CHARTBOX_TAG
      if ( eventType == XmlEventType.START_ELEMENT && CHARTBOX_TAG.equals( tagName ) ) {
        eventType = xmlReader.next();
        tagName = xmlReader.getName();

        while ( !( eventType == XmlEventType.END_ELEMENT && CHARTBOX_TAG.equals( tagName ) ) ) {
          if ( eventType == XmlEventType.START_ELEMENT ) {
            if ( POSITION_TAG.equals( tagName ) ) {               // If it is a POSITION_TAG, let's get its minX, minY, width, height attributes
              String minXStr = xmlReader.getAttributeValue( MINX_TAG );
              String minYStr = xmlReader.getAttributeValue( MINY_TAG );
              String widthStr = xmlReader.getAttributeValue( WIDTH_TAG );
              String heightStr = xmlReader.getAttributeValue( HEIGHT_TAG );

              // The rectangle is built from minX, minY, width and height, so width and height are
              // sizes, not max coordinates.
              this.oriChartBox = new Rectangle2D.Double( Double.parseDouble( minXStr ),
              													 Double.parseDouble( minYStr ),
              													 Double.parseDouble( widthStr ),
              													 Double.parseDouble( heightStr ) );
            }

            if ( COORDINATE_TAG.equals( tagName ) ) {               // If it is a COORDINATE_TAG, let's get its min/max long/lat attributes
              String minLongStr = xmlReader.getAttributeValue( MINLONG_TAG );
              String minLatStr = xmlReader.getAttributeValue( MINLAT_TAG );
              String maxLongStr = xmlReader.getAttributeValue( MAXLONG_TAG );
              String maxLatStr = xmlReader.getAttributeValue( MAXLAT_TAG );

              // Both corners come from one coordinate element, so they are always set or left null
              // together.
              this.oriMinLongLat = new Point2D.Double( Double.parseDouble( minLongStr ), Double.parseDouble( minLatStr ) );
              this.oriMaxLongLat = new Point2D.Double( Double.parseDouble( maxLongStr ), Double.parseDouble( maxLatStr ) );
            }
          }
          eventType = xmlReader.next();
          tagName = xmlReader.getName();
        }
        return;
      }
      throw new VisualizationInternalException( "We should have a \"chartBox\" START_ELEMENT here." );
    } catch ( XmlException e ) {
      throw new VisualizationInternalException( "Error while reading the chartBox XML specification(s).", e );
    } finally {
      try {
        // Close failures are ignored so they do not mask the parse result or exception.
        xmlReader.close();
      } catch ( XmlException e ) {
      }
    }
  }
}
