package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;

/**
 * Content of a marker: a standard (drawn) marker or a bitmap marker.
 */
public abstract class VisuMarkerContent extends VisuObject
{
    /**
     * @param type the type of the content, STANDARDMARKER or BITMAPMARKER
     */
    VisuMarkerContent(VisuObjectType type)
    {
        // The type picks the subclass when the content is read back from JSON.
        super(type);
    }

    /**
     * @return true when the marker draws nothing; only standard markers can be empty
     */
    public boolean isEmpty()
    {
        // Subclasses that can draw nothing override this.
        return false;
    }

    /**
     * @return true when the marker is one of the special markers; only standard markers can be
     */
    public boolean isSpecial()
    {
        // Subclasses that have special markers override this.
        return false;
    }

    /**
     * Reads a marker content from its JSON form; its "type" tells the kind of content.
     * @param jsonString the JSON form
     * @return the marker content
     */
    public static VisuMarkerContent createFromJSON(String jsonString)
    {
        VisuObject vo = VisuObject.createFromJSON(jsonString);
        // Well-formed JSON of any other object type parses, but is rejected here.
        if (!(vo instanceof VisuMarkerContent))
        {
            throw new VisualizationInternalException("Not a marker content: " + jsonString);
        }
        return (VisuMarkerContent) vo;
    }
}
