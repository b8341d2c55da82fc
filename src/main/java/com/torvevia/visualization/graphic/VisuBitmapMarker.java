package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.HashCodeHelper;
import com.torvevia.visualization.util.ResourceResolver;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image marker.
 *
 */
public final class VisuBitmapMarker extends VisuMarkerContent
{
    private static final ILogger LOGGER = LoggerManager.getLogger(VisuBitmapMarker.class);

    private static final String EQUIVALENT_KEY = "equivalent";
    private static final String IMAGE_KEY = "image";
    
    private final VisuImage image_;
    private final VisuStandardMarker standardEquivalent_;

    /**
     * Constructor.
     * @param image The (non-null) image.
     * @param standardEquivalent The standard marker to use in cases where image markers cannot be displayed,
     * or null to use the standard square marker.
     */
    public VisuBitmapMarker(VisuImage image, VisuStandardMarker standardEquivalent)
    {
        super(VisuObjectType.BITMAPMARKER);

        if( image == null )
        {
            throw new IllegalArgumentException("The image must be not null to build a bitmap marker.");
        }

        image_ = image;
        // When no equivalent is given, the standard square marker is used, so
        // getSimilarStandardMarker never returns null.
        standardEquivalent_ = (standardEquivalent != null) ? standardEquivalent :
            (VisuStandardMarker)(VisuMarker.STANDARD_SQUARE.getMarkerContent());
    }

    /**
     * Deserialization from a JSONObject.
     * @param jobj The JSON object containing an instance of a BitmapMarker.
     */
    VisuBitmapMarker(JSONObject jobj)
    {
        super(VisuObjectType.BITMAPMARKER);
        try
        {
            JSONObject imageJson = jobj.getJSONObject(IMAGE_KEY);
            image_ = new VisuImage(imageJson);
            
            JSONObject equivalentJson = jobj.getJSONObject(EQUIVALENT_KEY);
            standardEquivalent_ = new VisuStandardMarker(equivalentJson);
        }
        catch( JSONException jex )
        {
            throw new VisualizationInternalException(jex);
        }
    }

    /**
     * @param xmlValue The XML representation of the marker.
     */
    public VisuBitmapMarker(String xmlValue)
    {
        super(VisuObjectType.BITMAPMARKER);

        // Expects the "[image];[marker]" form written by getXmlValue; values[0] is the image and
        // values[1] is the standard marker.
        String[] values = stringToArray(xmlValue, true);
        
        image_ = new VisuImage(values[0]);
        standardEquivalent_ = new VisuStandardMarker(values[1]);
    }

    /**
     * Builds a new instance of this class from the picture name
     * which is used to get the XMl value.
     * @param fileName The file name, without extension, of the PNG resource corresponding to a marker.
     * Example: markerBitmap_circle.
     * @return A new VisuBitmapMakerInstance originating from the picture.
     * Should not be null.
     */
    static VisuBitmapMarker getFromPictureName(String fileName)
    {
        // Gets the standard marker equivalent to use.
        VisuStandardMarker standardEquivalent;        

        // The standard equivalent is chosen from the name suffix; any other name falls back to the
        // square.
        if (fileName.startsWith("marker") && fileName.endsWith("_circle"))
        {
            standardEquivalent = (VisuStandardMarker) VisuMarker.STANDARD_CIRCLE.getMarkerContent();
        }
        else if (fileName.startsWith("marker") && fileName.endsWith("_diamond"))
        {
            standardEquivalent = (VisuStandardMarker) VisuMarker.STANDARD_DIAMOND.getMarkerContent();
        }
        else
        {
            standardEquivalent = (VisuStandardMarker) VisuMarker.STANDARD_SQUARE.getMarkerContent();
        }
        // The coordinates are scaled if needed.
        if (Character.isDigit(fileName.charAt(6)))
        {
            int[] coordinates = standardEquivalent.getCoordinates().clone();
            // The digit is the size in tenths of the standard marker, e.g. '7' gives 0.7.
            double scaleFactor = (fileName.charAt(6) - '0') / 10d;

            for (int i = 0; i < coordinates.length; i++)
            {
                coordinates[i] = (int) Math.round(coordinates[i] * scaleFactor);
            }

            standardEquivalent = new VisuStandardMarker(coordinates);
        }

        // The path of the image.
        String filePath = "com/torvevia/visualization/resources/" + fileName + ".png";

        // Getting the file.
        InputStream is = null;
        // The stream is closed in finally whether or not reading succeeds. A failure to close is
        // only logged at debug level and does not replace the result.
        try
        {
            is = ResourceResolver.getStream(filePath);
            // Create an image marker
            VisuImage image = (VisuImage) ImageReader.get().read(is);

            return new VisuBitmapMarker(image, standardEquivalent);
        }
        finally
        {
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    LOGGER.debug("Could not close stream after reading " + filePath, e);
                }
            }
        }
    }


    /**
     * The bitmap used by the marker.
     * @return The image. Not null.
     */
    public VisuImage getImage()
    {
        return image_;
    }

    /**
     * Gets the equivalent standard marker.  This marker is used by the Visualization Engine
     * in cases where images markers cannot be displayed.
     * @return A standard marker. Not null.
     */
    public VisuStandardMarker getSimilarStandardMarker()
    {
        return standardEquivalent_;
    }

    /**
     * Indicates whether the specified object is equal to this one. 
     * @param obj - the reference object with which to compare.
     * @return true if both objects are identical; false otherwise.
     */
    public boolean equals(Object obj)
    {
        if (obj != null && obj instanceof VisuBitmapMarker)
        {
            VisuBitmapMarker that = (VisuBitmapMarker) obj;
            // Equality requires both the image and the equivalent marker to match, which is
            // consistent with hashCode.
            return image_.equals(that.image_) && standardEquivalent_.equals(that.standardEquivalent_);
        }
        else
        {
            return false;
        }
    }

    /**
     * Overrides the method hashCode. See {@link Object#hashCode()} Object#hashCode().
     */
    public int hashCode()
    {
        int hc = 23;

        hc = HashCodeHelper.hash(hc, image_);
        hc = HashCodeHelper.hash(hc, standardEquivalent_);

        return hc;
    }

    /**
     * @return A string with the XML representation of the marker.
     */
    public String getXmlValue()
    {
        return "[" + image_.getXmlValue() + "];[" + standardEquivalent_.getXmlValue() + "]";
    }


    /**
     * Fills the JSON representation of this bitmap marker.
     * @param jsonObj The JSON representation.
     */
    @Override
    void populateJSONObject(JSONObject jsonObj) throws JSONException
    {
        jsonObj.put(IMAGE_KEY, image_.getJSONObject());
        jsonObj.put(EQUIVALENT_KEY, standardEquivalent_.getJSONObject());
    }

    @Override
    public String toString()
    {
        return "bitmap marker with image: " + image_ + ", and equivalent standard marker: " +
                standardEquivalent_;
    }
    
}
