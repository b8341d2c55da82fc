package com.torvevia.visualization.pfjgraphics.rendering.pfj.graphics;

import com.torvevia.visualization.pfjgraphics.rendering.common.CheckParam;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.Perspective;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.Attr;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.IdentObj;
import com.torvevia.visualization.pfjgraphics.rendering.pfj.properties.ObjectID;

import java.util.HashMap;
import java.util.Map;

public class StandardLookPFJ implements IStandardLook {

    // attribute special names
    /**
     * font size used for centered fit text string
     */
    private static final String kszFONTSIZE_ATTR = "FontSize";

    /**
     * reference to font size used when drawing (unscaled)
     */
    private static final String kszFONTSIZEREF_ATTR = "FontSizeRef";

    /**
     * object list, primarily of standard object ids of draw perspective
     */
    private final Map<String, ObjectID> m_ObjectList = new HashMap<String, ObjectID>();

    /**
     * attribute list, primarily of standard attributes of draw perspective
     */
    private final Map<String, Attr> m_AttrMap = new HashMap<String, Attr>();

    /**
     * chart type of this chart
     */
    private final Perspective m_Perspective;

    /************************************************
     * constructor
     ***********************************************/
    public StandardLookPFJ(Perspective perspective) {
        // Both tables are filled before the look is used, because getAttr throws for any name not
        // registered here.
        m_Perspective = perspective;
        initObjectList();
        initAttributesList();
    }

    /**
     * initialise all the standard PFJ gauge objects, this map is used to get an
     * object ID from the same string as defined by the IStandardLook interface
     */
    private void initObjectList() {
        // The numbers are fixed PFJ object ids. Adding a name again replaces its entry, so each
        // key maps to the last id given.
        addObjectPFJ("GaugeBackground", 2501);
        addObjectPFJ("GaugeArea", 2502);
        addObjectPFJ("GaugeScaleArea", 2503);
        addObjectPFJ("GaugeLabel", 2504);
        addObjectPFJ("GaugeNeedle", 2505);
        addObjectPFJ("GaugeMajorGrid", 2506);
        addObjectPFJ("GaugeMinorGrid", 2507);
        addObjectPFJ("GaugeBand1", 2508);
        addObjectPFJ("GaugeBand2", 2509);
        addObjectPFJ("GaugeBand3", 2510);
        addObjectPFJ("GaugeBand4", 2511);
        addObjectPFJ("GaugeBand5", 2512);
        addObjectPFJ("GaugeBand1Label", 2513);
        addObjectPFJ("GaugeBand2Label", 2514);
        addObjectPFJ("GaugeBand3Label", 2515);
        addObjectPFJ("GaugeBand4Label", 2516);
        addObjectPFJ("GaugeBand5Label", 2517);
        addObjectPFJ("GaugeGlass", 2518);
        addObjectPFJ("GaugeTitle", 2519);
        addObjectPFJ("GaugeValue", 2520);
        addObjectPFJ("GaugeTrendPoint", 2521);
        addObjectPFJ("GaugeScaleFactorLbl", 2522);
        addObjectPFJ("GaugeMarker", 2523);
        addObjectPFJ("GaugeCenterCircle", 2524);
        addObjectPFJ("GaugeStyledBackground", 2531);
    }

    /**
     * add standard attributes, call from init
     */
    private void initAttributesList() {
        addAttribute("Gauge.StartAngle", Attr.GaugeStartAngle);

        addAttribute("Gauge.StopAngle", Attr.GaugeStopAngle);

        addAttribute("Gauge.RelThickness", Attr.GaugeRelativeThickness);

        addAttribute("Gauge.ScaleMajorAutoStep", Attr.GaugeMajorAutoStep);

        addAttribute("Gauge.ScaleMinorAutoStep", Attr.GaugeMinorAutoStep);

        addAttribute("Gauge.Descending", Attr.AxisDescending);

        addAttribute("Gauge.LogScale", Attr.LogScale);

        addAttribute("Gauge.RelTickLen", Attr.GaugeRelativeTickLength);

        addAttribute("Gauge.RelInnerRadius", Attr.GaugeRelativeInnerRadius);

        addAttribute("Gauge.BackgroundStyle", Attr.GaugeBackgroundStyle);

        addAttribute("Gauge.IgnoreBackgroundStyle",
                Attr.GaugeIgnoreBackgroundStyle);

        addAttribute("Gauge.NeedleStyle", Attr.GaugeNeedleStyle);

        addAttribute("Gauge.ShowZero", Attr.GaugeShowZeroLabel);

        ///////////////////////////////////////////////////

        addAttribute("Visible", Attr.Display);

        addAttribute("FillColor", Attr.FillColor);

        addAttribute("FillAlpha", Attr.GaugeAlphaChannel);

        // TextColor and FillColor map to the same Attr, so setting one changes the other.
        addAttribute("TextColor", Attr.FillColor); // TextColor & FillColor linked

        addAttribute("BorderColor", Attr.BorderColor);

        addAttribute("FontName", Attr.FontName);

        addAttribute("FontStyle", Attr.FontStyle);

        addAttribute("LineWidth", Attr.LineWidth);

        addAttribute("OffsetX", Attr.ShadowXOffset);

        addAttribute("OffsetY", Attr.ShadowYOffset);

        addAttribute("Shadow", Attr.ShadowDisplay);

        addAttribute("ShadowColor", Attr.ShadowColor);

        addAttribute("NumberFormat", Attr.GaugeNumberFormat);

        addAttribute("NumberFormatType", Attr.GaugeNumberFormatType);

        addAttribute("PatternNumber", Attr.GaugePatternNumber);

        // The font size keys go through constants so this class refers to them by one spelling.
        addAttribute(kszFONTSIZE_ATTR, Attr.FontSizeInPoints);

        addAttribute(kszFONTSIZEREF_ATTR, Attr.GaugeFontSizeRef);

        addAttribute("FillType", Attr.FillType);

        addAttribute("GradientDirection", Attr.GradientDirection);

    }

    /**
     * object list, primarily of standard object ids of draw perspective
     * 
     * @param szName
     * @param nID
     */
    public void addObjectPFJ(String szName, int nID) {
        m_ObjectList.put(szName, new ObjectID(nID));
    }

    /**
     * attribute list, primarily of standard attributes of draw perspective
     * 
     * @param szName
     * @param attr
     */
    public void addAttribute(String szName, Attr attr) {
        m_AttrMap.put(szName, attr);
    }

    /**
     * @see IStandardLook#setAttrValue(Object, Object, Object)
     */
    public void setAttrValue(Object objID, Object attrID, Object value)
            throws IllegalArgumentException {
        // Every get and set goes through makeIdentObj, so values are stored per object and misc id
        // with class and group fixed at -3.
        IdentObj ident = makeIdentObj((ObjectID) objID);

        m_Perspective.setAttrValue(ident, (Attr) attrID, value);
    }

    /**
     * @see IStandardLook#getAttrValue(Object, Object)
     */
    public Object getAttrValue(Object objID, Object attrID)
            throws IllegalArgumentException {
        IdentObj ident = makeIdentObj((ObjectID) objID);
        return m_Perspective.getAttrValue(ident, (Attr) attrID);
    }

    /**
     * @param oid
     * @return the IdentObj to use
     */
    public static IdentObj makeIdentObj(ObjectID oid) {
        // Class and group ids are both -3, so look values are never group-specific, unlike
        // rectangles and ovals drawn with a group id.
        return new IdentObj(oid.getObjectID(), -3, // class ID
                -3, // group ID
                oid.getMiscID());
    }

    /**
     * @see IStandardLook#getAttr(java.lang.String)
     */
    public Object getAttr(String szName) throws IllegalArgumentException {
        Object objRet = m_AttrMap.get(szName);
        // A missing name gives null, which fails the instanceof test, so unknown names raise a
        // RuntimeException, not IllegalArgumentException.
        if (objRet instanceof Attr) {
            return objRet;
        } else {
            throw new RuntimeException("Attribute: " + szName
                    + " is not in the list of attributes");
        }
    }

    /**
     * @see IStandardLook#getObjectID(String)
     */
    public ObjectID getObjectID(String szName) throws IllegalArgumentException {
        ObjectID id = m_ObjectList.get(szName);
        // An unknown name yields null, which CheckParam is expected to reject before it reaches
        // any draw call.
        CheckParam.checkObjectID(id);
        return id;
    }

    /**
     * Set the font size used by standard drawing, converting the given
     * destination height into virtual coordinates
     * 
     * @param objID
     * @param iDestSize
     * @param oFontInfo
     */
    public void setFontSize(Object objID, int iDestSize, Object oFontInfo) {
        // set font size used in drawing
        IdentObj ident = new IdentObj(((ObjectID) objID).getObjectID());

        // The destination height is converted to virtual units so the stored size scales when the
        // view changes.
        int nFontSize = m_Perspective.getVC().destToVirtHeight(iDestSize);
        m_Perspective.setFontSizeVC(ident, nFontSize);
    }

    /**
     * @param objID as passed to drawShape()
     * @param size the size available in Destination Coordinates
     * @return the font size in destination coordinates as a Float
     * @throws IllegalArgumentException
     */
    public Object getFontSize(Object objID, int size)
            throws IllegalArgumentException {
        CheckParam.checkObjectID(objID);

        float fFontSize;
        ObjectID oid = (ObjectID) objID;
        IdentObj ident = new IdentObj(oid.getObjectID());
        // Absolute sizes are returned as stored. Relative ones are kept in virtual units and
        // converted back to destination units for the current view.
        if (m_Perspective.getFontSizeAbsolute(ident)) {
            fFontSize = m_Perspective.getFontSize(ident);
        } else {
            int nSizeVC = m_Perspective.getFontSizeVC(ident);
            fFontSize = m_Perspective.getVC().virtToDestHeight(nSizeVC);
        }
        return new Float(fFontSize);
    }

    /**
     * @return the Perspective drawing this graph
     */
    public Perspective getPerspective() {
        return m_Perspective;
    }
}
