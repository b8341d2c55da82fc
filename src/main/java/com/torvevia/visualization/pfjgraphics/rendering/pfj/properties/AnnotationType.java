package com.torvevia.visualization.pfjgraphics.rendering.pfj.properties;

/**
 * <p>
 * <code>AnnotationType</code> lists the annotation types.
 * <p>
 * The ordinal of each entry is its type number, so the order must not change.
 */
public enum AnnotationType
{
    ARROWOBJ,
    BALLOON,
    ELLIPSE,
    FREEHAND,
    GROUP,
    LINE,
    POLYGON,
    RECTANGLE,
    REGION,
    TEXT,
    TEXTBOX,
    MISSING_ANNOTATION,
    WEDGE,
    WEDGECRUST,
    WEDGEFACE,
    DBLTBOX,
    THREEDTBOX,
    ARC,
    POLYLINE,
    ROTLABEL,
    HOLLOW_ELLIPSE,
    HOLLOW_RECTANGLE,
    HOLLOW_POLYGON,
    ROUNDRECT;

    /**
     * Looks up the annotation type by its ordinal.
     *
     * @param i ordinal of the annotation type.
     * @return  The corresponding annotation entry, or null if there is none.
     */
    public static AnnotationType fromInt(int i)
    {
        // Returns null for a negative number or one beyond the last entry, so callers must check
        // the result.
        AnnotationType[] annoTypes = values();
        for(AnnotationType at : annoTypes)
        {
            if(at.ordinal() == i)
            {
                return at;
            }
        }
        return null;
    }

}
