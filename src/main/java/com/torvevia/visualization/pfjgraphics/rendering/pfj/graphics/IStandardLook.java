package com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.awt.Color;

/**
 * Defines an interface which encapsulates information identifying objects to be
 * drawn, as well as information related to their appearance. This interface is essentially
 * a "look object" through which other components communicate information about an object
 * being drawn. IStandardLooks are used in conjunction with StandardDraw implementations
 * (e.g., {@link com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics.StandardDrawPFJ})
 * to communicate information about objects being drawn and their appearance. 
 *
 */

public interface IStandardLook {

    /**
     * Attribute /AttrValue to indicate that always to use the native number 
     * format for a value, unless overridden by a number format.
     */
    public static final int NF_NATIVE = 1;
    
    /**
     * Attribute/AttrValue to indicate a percent number format for a value.
     */
    public static final int NF_PERCENT = 2;

    /**
     * Attribute/AttrValue  to indicate whether to use the base database
     * format value of a number to use in formatting.
     */
    public static final int NF_NO_SUFFIX = 3;

    /**
     * Attribute to indicate whether an object is visible or invisible. Should be boolean.
     */
    public static final String kszVISIBLE_ATTR = "Visible";

    /**
     * Attribute to indicate fill color. Should be Color.
     */
    public static final String kszFILLCOLOR_ATTR = "FillColor";

    /**
     * Attribute to indicate alpha for fill color. Should
     * be between 0 and 1; 1 being opaque and 0 being transparent.
     */
    public static final String kszFILLALPHA_ATTR = "FillAlpha";

    /**
     * Attribute to indicate border color. Should be Color.
     */
    public static final String kszBORDERCOLOR_ATTR = "BorderColor";

    /**
     * Attribute to indicate text color. Should be Color.
     */
    public static final String kszTEXTCOLOR_ATTR = "TextColor";

    /**
     * Attribute to indicate which font name to use.
     */
    public static final String kszFONTNAME_ATTR = "FontName";

    /**
     * Attribute to indicate the font style. Should use same constants as
     * java.awt.Font (PLAIN, BOLD, ITALIC).
     */
    public static final String kszFONTSTYLE_ATTR = "FontStyle";

    /**
     * Attribute to indicate the width to draw a line in. Should be float
     */
    public static final String kszLINEWIDTH_ATTR = "LineWidth";

    /**
     * Attribute to indicate the offset on the x axis to draw
     * an object's shadow. Should be Number
     */
    public static final String kszSHADOWOFFSET_X_ATTR = "OffsetX";

    /**
     * Attribute to indicate the offset on the y axis to draw
     * an object's shadow. Should be Number
     */
    public static final String kszSHADOWOFFSET_Y_ATTR = "OffsetY";

    /**
     * Attribute to indicate whether or not an object should render a
     * shadow. Should be boolean.
     */
    public static final String kszSHADOW_ATTR = "Shadow";

    /**
     * Attribute to indicate the color for an object's shadow. Should be Color
     */
    public static final String kszSHADOWCOLOR_ATTR = "ShadowColor";

    /**
     * Attribute to indicate number format. Should be String
     */
    public static final String kszNUMBERFORMAT_ATTR = "NumberFormat";

    /**
     * Attribute to indicate what types of number formats to use when
     * formatting numeric values. Values should be {@link #NF_NATIVE}, {@link #NF_NO_SUFFIX}, or {@link #NF_PERCENT}
     */
    public static final String kszNUMBERFORMATTYPE_ATTR = "NumberFormatType";

    /**
     * Attribute to indicate number of PatternScheme's PatternName to which the object should be mapped.
     */
    public static final String kszPATTERN_NUMBER_ATTR = "PatternNumber";

    /**
     * Attribute to find a String value. Look methods should not allow
     * this as an editable attribute.
     */
    public static final String kszSTRING_ATTR = "AString";

    /**
     * Attribute to indicate the fill type. Should be Integer.
     */
    public static final String kszFILLTYPE_ATTR = "FillType";

    /**
     * Attribute to indicate the direction for a gradient. Should be Integer.
     */
    public static final String kszGRADIENTDIRECTION_ATTR = "GradientDirection";

    /**
     * Color constant representing the absence of a color in a way that still supports alpha.
     */
    public static final Color NO_COLOR = new Color(0, 0, 0, 0);


    /**
     * Access method to set an attribute in the look. Look methods should not allow
     * the "AString" String attribute value to be editable by this method.
     * @param objID an object representing the object whose attribute should be set
     * @param attr the attribute that should receieve the value specified
     * @param value the value to set
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    void setAttrValue(Object objID, Object attr,
                      Object value) throws IllegalArgumentException;

    /**
     * Access method to get an attr value. If the value asked for is the String
     * value, it can ask the implementation of this interface for the pattern number
     * specified for that item and then return the string value.
     * @param objID an object representing the object whose attribute should be returned
     * @param attr the attribute to return
     * @return the attribute object
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    Object getAttrValue(Object objID, Object attr) throws IllegalArgumentException;

    /**
     * Access method to get an attr by string name.
     * @param szAttr name of attribute
     * @return the attribute object
     * @throws IllegalArgumentException if any passed parameter is in error
     */
    Object getAttr(String szAttr) throws IllegalArgumentException;

    /**
     * Get an {@link com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID} given a String
     * that represents its type.
     * @param szObjID String representation of object type
     * @return {@link com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID} based on String
     */
    ObjectID getObjectID(String szObjID) throws IllegalArgumentException;

    /**
     * Get the font size from the Bounds object depending on the height.
     * @param objID an object representing the object whose attribute should be queried
     * @param height on which to base the font size
     * @return a float representing the font size (as a Float instance)
     */
    Object getFontSize(Object objID, int height) throws IllegalArgumentException;
    
    /**
     * Get the perspective used to convert between virtual space and device
     * space when required.
     * @return the perspective
     */
    Perspective getPerspective();

}
