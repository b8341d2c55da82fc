/*
 * Renders a chart graphic into an image, shows it in an IChartViewer and turns viewer mouse input
 * into hover, selection, double-click, action and drag-to-rotate behaviour. A render goes through
 * makeChart, either directly via updateChart or via resetAnimation, which builds an Animation from
 * the previous and new graphic maps and hands the panel to its start call. endAnim then clears the
 * running flag and replays a request that arrived meanwhile. The graphic map gmap_, dpi_ and
 * scaleX_/scaleY_ are shared by all hit-testing and drawing: viewer pixels become points through
 * px2pt for lookups, and region points become pixels through pt2px for outlines. Data-context,
 * settings and style listeners are told after mouse actions and re-renders, and one of three
 * resize modes decides whether a viewer resize rescales the image, changes the dpi or renders
 * again.
 */
package com.torvevia.visualization.uihelpers;

import com.torvevia.visualization.common.exceptions.SerializationException;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.dataexchange.DataContext;
import com.torvevia.visualization.feed.FeedingZone;
import com.torvevia.visualization.feed.FeedingZonesMap;
import com.torvevia.visualization.formatting.IFormatFactory;
import com.torvevia.visualization.formatting.IFormatSettings;
import com.torvevia.visualization.graphic.IProperty;
import com.torvevia.visualization.graphic.IRegion;
import com.torvevia.visualization.graphic.PropertyDefRestrictions;
import com.torvevia.visualization.graphic.RegionAction;
import com.torvevia.visualization.graphic.RegionCoordinates;
import com.torvevia.visualization.graphic.RegionDef;
import com.torvevia.visualization.graphic.RegionShape;
import com.torvevia.visualization.graphic.SizeUnit;
import com.torvevia.visualization.graphic.VisuInteger;
import com.torvevia.visualization.graphic.VisuTemplate;
import com.torvevia.visualization.map.IGraphicMap;
import com.torvevia.visualization.rendering.RenderEngine;
import com.torvevia.visualization.uihelpers.animation.Animation;
import com.torvevia.visualization.uihelpers.animation.AnimationHelper;
import com.torvevia.visualization.uihelpers.animation.AnimationKey;
import com.torvevia.visualization.uihelpers.animation.GraphicObject;
import com.torvevia.visualization.uihelpers.events.DataContextEvent;
import com.torvevia.visualization.uihelpers.events.DataStyleEvent;
import com.torvevia.visualization.uihelpers.events.IDataContextListener;
import com.torvevia.visualization.uihelpers.events.IDataStyleListener;
import com.torvevia.visualization.uihelpers.events.ISelectionListener;
import com.torvevia.visualization.uihelpers.events.ISettingsListener;
import com.torvevia.visualization.uihelpers.events.SettingsEvent;
import com.torvevia.visualization.util.IBufferManager;

import java.awt.Color;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements ISelectionListener so selection changes only redraw the viewer, and IBufferManager so
 * the render engine can reuse the panel's own pixel buffer.
 */
public class VisualizationPanel implements ISelectionListener, IBufferManager 
{
    /**
     * Points are 1/72 inch, so at 72 dpi and scale 1.0 points and pixels coincide in px2pt and
     * pt2px.
     */
    public static final int DEFAULT_DPI = 72;
    public static final int DEFAULT_ANIMATION_DURATION = 1000;
    public static final int DEFAULT_ANIMATION_RESOLUTION = 10;
    
    /**
     * With ANIMATE_ALL, resetAnimation passes null instead of the selected regions to
     * AnimationHelper.
     */
    public static final int ANIMATE_ALL = 0;
    public static final int ANIMATE_SELECTION  = 1;
    
    /**
     * Modifier bits for the mouse methods; BUTTON2_MASK and BUTTON3_MASK share the ALT and META
     * bits. Of these, only CTRL_MASK and DBLCLICK_MASK are tested in this class.
     */
    public static final int SHIFT_MASK   = 1;
    public static final int CTRL_MASK    = 2;
    public static final int META_MASK    = 4;
    public static final int ALT_MASK     = 8;
    public static final int ALT_GRAPH_MASK    = 0x10;
    public static final int BUTTON1_MASK = 0x20;
    public static final int BUTTON2_MASK = ALT_MASK;
    public static final int BUTTON3_MASK = META_MASK;
    public static final int DBLCLICK_MASK= 0x40;
    
    /**
     * Resize modes, read by perfOptim to pick the render size and by viewerResized to pick the
     * reaction.
     */
    public static final int NORMAL_RESIZE = 0;
    public static final int SCALE_ON_RESIZE = 1;
    public static final int DPI_ON_RESIZE = 2;
    
    /**
     * Prefix of region definition ids that updateViewer treats as legend items.
     */
    public static final String REGION_LEGEND = "root/legend";
    
    /** Name of the region generated for feeding zones. */
    public final static String REGION_ZONES_ID = "zones";
    
    /** Delimiter for region field identifiers. */
    public static final String FIELD_ID_SEPARATOR = "/";
    
    /**
     * Listener lists; the add methods skip listeners already present, and dispatchEvent calls them
     * in the order they were added.
     */
    private ArrayList<IDataContextListener> dcListeners_;
    private ArrayList<ISettingsListener> settingsListeners_;
    private ArrayList<IDataStyleListener> styleListeners_;
    
    private IChartViewer viewer_;
    private int outputType_;
    
    private ITooltipFormatter ttFormat_;
    private ISelectionRenderer selRender_;
    private ISelectionModel selModel_;
    private IRegionHighlighter regHL_;
    /**
     * Region under the last non-drag mouse release; getCurrentRegion returns it and getActions
     * starts its search from it.
     */
    private IRegion clickReg_;
    
    private GraphicInstance gi_;
    /**
     * Dpi of the chart held in gmap_, read back from the root region after each render;
     * pixel/point conversions depend on it.
     */
    private int dpi_;
    private IGraphicMap gmap_;
    private VisuTemplate template_;
    /**
     * When false, updateChart leaves gmap_ null, so hit-testing finds no region until the map is
     * retrieved again.
     */
    private boolean retrieveMap_;
    private boolean forceGhostEffect_;
    private String[] renderParameters_;
    
    /**
     * Region id to animated GraphicObject, filled by AnimationHelper; getRegionShape prefers these
     * coordinates over the region's own.
     */
    private HashMap<String, GraphicObject> mapRegions_;
    /**
     * Last rendered image; resetAnimation uses it as the animation's source before replacing it
     * with the new render.
     */
    private Object img_;
    
    private Animation anim_;
    private int animMode_;
    private boolean animEnabled_;
    /**
     * animStarted_ marks a running animation, and animPending_ records that another resetAnimation
     * was requested during it.
     */
    private boolean animPending_;
    private boolean animStarted_;
    private int duration_;
    private int resolution_;
    
    /**
     * Scale applied when drawing the image and converting coordinates; the base fields record dpi
     * and size when DPI_ON_RESIZE is entered, and the old scale is the animation source after
     * setResizingMode resets the scale.
     */
    private double scaleX_;
    private double scaleY_;
    private double baseDPI_;
    private int baseW_;
    private int baseH_;
    private int resizeMode_;
    private boolean scaleChanged_;
    private double oldScaleX_;
    private double oldScaleY_;
    
    /**
     * Drag-to-rotate state: dndEnabled_ is set by initRotation when the graphic has angle
     * properties, drag_ marks a drag in progress, and dragUpdating_ guards dragUpdate against
     * reentry.
     */
    private boolean dndEnabled_;
    private boolean drag_;
    private boolean dragUpdating_;
    private IRegion rotRegion_;
    private IProperty rotX_, rotY_;
    private int anglex_, angley_;
        
    /**
     * Last pointer position from mouseMoved or dragUpdate; dragUpdate turns the angles by the
     * difference from it.
     */
    private int oldX_, oldY_;
    // Size used for rendering.
    private int oldW_, oldH_;
    /**
     * Region and data context under the pointer, so mouseMoved and mouseExited can send leave and
     * enter events only on change.
     */
    private IRegion oldR_;
    private DataContext oldDC_;
    /**
     * Pixel buffer of oldW_ x oldH_ or larger, owned by the panel and offered to the render engine
     * through getIntBuffer.
     */
    private int[] pixels_;
    
    /** Feeding zones map */
    private FeedingZonesMap fZMap_;
    
    /** Flag for feeding zones "ghost" display. */
    private boolean showFeedingZones_;

    /** Region to highlight. **/
    private IRegion highLightRegion_;
    
    /** Region to highlight and selected at the same time. **/
    private IRegion highLightAndSelectedRegion_;
    
    /**
     * Set by getActions and read by executeAction, so getActions must run first for an action to
     * execute.
     */
    private RegionAction[] actions_;
    private IRegion region_;
    
    
    //---------------------------------------------------------
    
    public VisualizationPanel(IChartViewer viewer, int outputType) 
    {
        // The viewer is told about the panel at once, before the remaining fields are set.
        viewer_ = viewer;
        viewer_.setVisualizationPanel(this);
        
        dcListeners_ = new ArrayList();
        settingsListeners_ = new ArrayList();
        styleListeners_ = new ArrayList();
        outputType_ = outputType;
        
        ttFormat_ = new DefaultTooltipFormatter();
        selRender_ = new DefaultSelectionRenderer();
        // setSelectionModel also registers the panel as listener, so later selection changes reach
        // selectionEvent.
        setSelectionModel(new DefaultSelectionModel());
        
        mapRegions_ = new HashMap();
        
        scaleX_ = scaleY_ = 1.0;
        baseDPI_ = DEFAULT_DPI;
        
        dpi_ = DEFAULT_DPI;
        resizeMode_ = NORMAL_RESIZE;
        animEnabled_ = true;
        
        regHL_ = null;
        
        duration_ = DEFAULT_ANIMATION_DURATION;
        resolution_ = DEFAULT_ANIMATION_RESOLUTION;
        
        animMode_ = ANIMATE_SELECTION;
        
        dndEnabled_ = false;
        
        showFeedingZones_ = false;
        
        retrieveMap_ = true;
        forceGhostEffect_ = false;
    }
    
    public VisuTemplate getTemplate() 
    {
        return template_;
    }
    
    /**
     * The template is stored even without a graphic and is applied by the next makeChart called
     * with applyTpl; a null template restores the graphic's default settings.
     */
    public void setTemplate(VisuTemplate tpl, boolean animate) 
    {
        template_ = tpl;
        
        if (gi_ != null) {
            if (template_ == null) {
                gi_.getGraphic().restoreDefaultSettings();
            } else {
                gi_.getGraphic().initFromTemplate(template_);
            }
            // Animating applies the template again inside makeChart, since resetAnimation is
            // called with true.
            if (animate) {
                resetAnimation(true);
            } else {
                updateChart(true);
            }
        }
    }
    
    public IChartViewer getViewer() 
    {
        return viewer_;
    }
    
    public boolean isAnimationEnabled() 
    {
        return animEnabled_;
    }
    
    /**
     * Disabling during a running animation stops it and drops any pending request; enabling starts
     * nothing until the next render.
     */
    public void setAnimationEnabled(boolean b) 
    {
        animEnabled_ = b;
        
        if (!animEnabled_ && animStarted_) {
            animStarted_ = false;
            animPending_ = false;
            if (anim_ != null) {
                anim_.stop();
            }
        }
    }
    
    public void setAnimationMode(int mode) 
    {
        animMode_ = mode;
    }
    
    public void addDataContextListener(IDataContextListener l) 
    {
        if (!dcListeners_.contains(l)) {
            dcListeners_.add(l);
        }
    }
    
    public void removeDataContextListener(IDataContextListener l) 
    {
        dcListeners_.remove(l);
    }
    
    public void addSettingListener(ISettingsListener l) 
    {
        if (!settingsListeners_.contains(l)) {
            settingsListeners_.add(l);
        }
    }
    
    public void removeSettingListener(ISettingsListener l) 
    {
        settingsListeners_.remove(l);
    }
    
    public void addDataStyleListener(IDataStyleListener l) 
    {
        if (!styleListeners_.contains(l)) {
            styleListeners_.add(l);
        }
    }
    
    public void removeDataStyleListener(IDataStyleListener l) 
    {
        styleListeners_.remove(l);
    }
    
    public GraphicInstance getGraphicInstance() 
    {
        return gi_;
    }
    
    /**
     * A non-null graphic first gets the panel's dpi on its root so the render uses it, then is
     * animated in. Null drops the image, maps, zones and region objects and redraws an empty
     * frame. Either way drag is off until initRotation runs, and the highlighter is told there is
     * no region.
     */
    public void setGraphicInstance(GraphicInstance gi) 
    {
        gi_ = gi;
        dndEnabled_ = false;
        
        if (gi_ != null) {
            gi_.setPropertyValue("root", "Dimensions/dpi", new VisuInteger(dpi_));
            resetAnimation(true);
        } else {
            img_ = null;
            gmap_ = null;
        
            fZMap_ = null;
        
            mapRegions_.clear();
            // The selection is cleared only when both a renderer and a model are set.
            if (selRender_ != null && selModel_ != null) {
                selModel_.clear(false);
            }
            
            updateViewer();
        }
        
        if (regHL_ != null) {
            regHL_.regionChanged(this, null);
        }
    }
    
    public IGraphicMap getGraphicMap() 
    {
        return gmap_;
    }
    
    /**
     * The default conversion keeps the current settings, data styles and data.
     */
    public void turnTo(String graphicId) 
    {
        turnTo(graphicId, EnumSet.of(GraphicInstance.TurnToOptions.PRESERVE_SETTINGS, 
                GraphicInstance.TurnToOptions.PRESERVE_DATASTYLES, 
                GraphicInstance.TurnToOptions.PRESERVE_DATA));
    }
    
    /**
     * Does nothing without a graphic; drag stays off until the animated re-render runs
     * initRotation for the new graphic type.
     */
    public void turnTo(String graphicId, EnumSet<GraphicInstance.TurnToOptions> options) 
    {
        if (gi_ == null) {
            return;
        }
        dndEnabled_ = false;
        gi_.turnTo(graphicId, options);
        resetAnimation(true);
        if (regHL_ != null) {
            regHL_.regionChanged(this, null);
        }
    }
    
    /**
     * Mutable out-parameter that lets makeChart return the render engine and also report the root
     * dpi.
     */
    private static final class IntHolder 
    {
        private int value_;
        
        private IntHolder() 
        {
        }
    }

    /**
     * Sizes the graphic to the buffer chosen by perfOptim, which must run before setSize because
     * it computes oldW_ and oldH_. It then reads the dpi from the root region (72 without one),
     * optionally reapplies the template and builds the engine through the window manager when a
     * data window exists. Returns null without a graphic.
     */
    private RenderEngine makeChart(IntHolder dpi, boolean applyTpl, boolean create) 
    {
        if (gi_ == null) {
            return null;
        }
        
        perfOptim(create);
        gi_.setSize(oldW_, oldH_, SizeUnit.PIXEL);
        
        IRegion root = gi_.getRegion("root");
        dpi.value_ = DEFAULT_DPI;
        
        if (root != null) {
            // Dynamic regions from the previous render are removed before building a new one.
            root.removeAllDynamicRegions();
            dpi.value_ = ((VisuInteger)root.getPropertyValue("Dimensions/dpi")).intValue();
        }
        
        if (template_ != null && applyTpl) {
            gi_.getGraphic().initFromTemplate(template_);
        }
        
        RenderEngine re;
        if (gi_.getWindowManager().getDataWindow() != null) {
            re = gi_.getWindowManager().getWindowedGraphic(outputType_, retrieveMap_);
        } else {
            re = gi_.makeGraph(retrieveMap_, false);
        }
        
        if (re != null) {
            // The ghost effect is applied when the feeder holds fake data containers or when
            // setForceGhostEffect asked for it.
            if (gi_.getFeeder().hasFakeDataContainers() || isForceGhostEffect()) {
                re.applyGhostEffect(true);
            }
            re.setRenderParameters(renderParameters_);
        }
        return re;
    }
    
    /**
     * With animation disabled it renders directly, re-matches the selection against the new map,
     * redraws and finds the rotation properties. Otherwise only one animation runs at a time: a
     * request during a run only sets animPending_, and endAnim later replays it with the template
     * applied.
     */
    private void resetAnimation(boolean applyTpl) 
    {
        if (!animEnabled_) {
            updateChart(applyTpl);
            updateSelection();
            updateViewer();
            initRotation();
            return;
        }
        
        if (animStarted_) {
            animPending_ = true;
            return;
        } else {
            animStarted_ = true;
        }
        
        IntHolder dpi = new IntHolder();
        RenderEngine re = makeChart(dpi, applyTpl, true);
        
        // A failed render clears the running flag so the next request can start.
        if (re == null) {
            animStarted_ = false;
            return;
        }
        
        fZMap_ = re.getFeedingZones();
        
        IGraphicMap gmap = re.getGraphicMap();
        mapRegions_.clear();
        
        // The source key uses the previous map, dpi and, after setResizingMode reset the scale,
        // the old scale, so the animation starts from the image as it was drawn. The target key
        // describes the new render, and in ANIMATE_SELECTION mode only selected regions are
        // passed.
        anim_ = AnimationHelper.getAnimation(
                new AnimationKey(gmap_, dpi_, scaleChanged_ ? oldScaleX_ : scaleX_, scaleChanged_ ? oldScaleY_ : scaleY_),
                new AnimationKey(gmap, dpi.value_, scaleX_, scaleY_),
                mapRegions_,
                animMode_ == ANIMATE_ALL ? null : selModel_.getSelectedRegions()
        );
        scaleChanged_ = false;
        // gmap_ and dpi_ are replaced only after the source key was built from them.
        gmap_ = gmap;
        dpi_ = dpi.value_;
        
        anim_.setViewer(viewer_);
        
        // The source image must be set before renderImage overwrites img_ with the new render,
        // which then becomes the target.
        anim_.setSourceImage(img_);
        
        anim_.setDuration(duration_);
        anim_.setResolution(resolution_);
        
        renderImage(re);
        anim_.setTargetImage(img_);
        
        anim_.start(this);
        
        initRotation();
    }
    
    /**
     * Finds the angle properties that a drag turns for the current graphic and enables dragging
     * when there are some.
     */
    private void initRotation() 
    {
        if (gi_ == null) {
            return;
        }
        
        String pgid = gi_.getPublicGraphicId();
        rotRegion_ = null;
        rotX_ = rotY_ = null;
        
        // 3dbar drags turn both axes, pie, donut and multipie turn only their start angle, and
        // polar charts turn the start angle of the x axis region; other graphics get no drag
        // rotation.
        if (pgid.equals("businessgraphics/3dbar")) {
            rotRegion_ = gi_.getRegion("root");
            rotX_ = rotRegion_.getProperty("General/anglex");
            rotY_ = rotRegion_.getProperty("General/angley");
        } else if (pgid.startsWith("businessgraphics/pie") || 
                   pgid.equals("businessgraphics/donut") || 
                   pgid.equals("businessgraphics/multipie")) 
        {
            rotRegion_ = gi_.getRegion("root");
            rotY_ = rotRegion_.getProperty("General/startAngle");
        } else if (pgid.startsWith("businessgraphics/polar")) {
            rotRegion_ = gi_.getRegion("root/xaxis");
            rotY_ = rotRegion_.getProperty("General/startAngle");
        }
        
        // The stored angles start from the current property values so a drag continues from where
        // the chart is.
        if (rotX_ != null) {
            anglex_ = ((VisuInteger) rotX_.getPropertyValue()).intValue();
        }
        
        if (rotY_ != null) {
            angley_ = ((VisuInteger) rotY_.getPropertyValue()).intValue();
        }
        
        dndEnabled_ = rotRegion_ != null;
    }
    
    /**
     * The running flag is cleared first so that the replayed resetAnimation is not queued again;
     * without a pending request the selection is re-matched and the frame redrawn.
     */
    public void endAnim() 
    {
        animStarted_ = false;
        if (animPending_) {
            animPending_ = false;
            resetAnimation(true);
        } else {
            updateSelection();
            updateViewer();
        }
    }
    
    /**
     * Converts viewer pixels to points; for example 100 px at 144 dpi and scale 1.0 gives 7200 /
     * 144 = 50 pt.
     */
    public static int px2pt(int px, int dpi, double scale) 
    {
        return (int) Math.round((72 * px) / (dpi * scale));
    }
    
    /**
     * Inverse of px2pt; for example 50 pt at 144 dpi and scale 2.0 gives 50 * 144 * 2 / 72 = 200
     * px.
     */
    public static int pt2px(int pt, int dpi, double scale) 
    {
        return (int) Math.round((pt * dpi * scale) / 72);
    }
    
    /**
     * Only double-clicks are handled; they send event code 2 with the hit region and its data
     * context, and nothing when no region is hit.
     */
    public void mouseClicked(int x, int y, int modifiers) 
    {
        if ( (modifiers & DBLCLICK_MASK) == 0 ) {
            return;
        }
        
        IRegion r = getMostSuitableRegion(x, y);
        setHighLightAndSelectedRegion(r);
        DataContext dc = r == null ? null : r.getDataContext();
        
        if (r == null && dc == null) {
            return;
        }
        
        DataContextEvent event = new DataContextEvent(dc == null ? null : new DataContext[] {dc},
                r == null ? null : new IRegion[] {r}, 2);
        dispatchEvent(event);
    }
    
    /**
     * drag_ makes mouseReleased finish a drag instead of selecting. While an animation is pending
     * the drag is ignored, and when rotation is not available the pointer is handled as a plain
     * move.
     */
    public void mouseDragged(int x, int y, int modifiers) 
    {
        drag_ = true;
        if (animPending_ || dragUpdate(x, y)) {
            return;
        }
        
        mouseMoved(x, y);
    }
    
    /**
     * Horizontal movement turns angley_ by half the pixel delta, wrapped into -180..180, and
     * vertical movement turns anglex_ clamped to -90..90. For example oldX_ 100 and x 60 add 20 to
     * angley_; a one-pixel move adds 0 because of integer division. Each changed property is
     * re-rendered without animation and reported to settings listeners.
     */
    private boolean dragUpdate(int x, int y) 
    {
        if (!dndEnabled_) {
            return false;
        }
        
        // A call that arrives while one is running returns false at once; mouseReleased waits on
        // this flag before applying the final position.
        if (dragUpdating_) {
            return false;
        } else {
            dragUpdating_ = true;
        }
        
        if (oldX_ != Integer.MIN_VALUE) {
            angley_ += (oldX_ - x) / 2;
            if ( angley_ > 180 ) {
                angley_ -= 360;
            } else if ( angley_ < -180 ) {
                angley_ += 360;
            }
        }
        
        if (oldY_ != Integer.MIN_VALUE) {
            anglex_ += (y - oldY_) / 2;
            if (anglex_ > 90) {
                anglex_ = 90;
            } else if (anglex_ < -90) {
                anglex_ = -90;
            }
        }
        
        oldX_ = x;
        oldY_ = y;
        
        if (rotX_ != null) {
            rotX_.setPropertyValue(new VisuInteger(anglex_));
            settingsUpdated(new IRegion[] { rotRegion_ }, new IProperty[] { rotX_ }, false);
        }
        if ( rotY_ != null ) {
            PropertyDefRestrictions.IntegerRestrictions p = (PropertyDefRestrictions.IntegerRestrictions)
                rotY_.getPropertyDef().getRestrictions();
            // When the property's minimum is 0, negative angles map into 0..360, so -30 is stored
            // as 330.
            int a = (p.getMin().intValue() == 0 & angley_ < 0) ? 360 + angley_ : angley_;
            rotY_.setPropertyValue(new VisuInteger(a));
            settingsUpdated(new IRegion[] { rotRegion_ }, new IProperty[] { rotY_ }, false);
        }
        dragUpdating_ = false;
        
        return true;
    }
    
    /**
     * Sets the render size oldW_/oldH_ and decides whether the buffer must be reallocated.
     * SCALE_ON_RESIZE keeps the first size so the viewer only stretches the image. DPI_ON_RESIZE
     * renders at viewer size divided by scale, for example 600x400 at scale 2.0 gives 300x200.
     * NORMAL_RESIZE renders at viewer size.
     */
    private void perfOptim(boolean create) 
    {
        boolean realloc = create;
        
        if (resizeMode_ == SCALE_ON_RESIZE) {
            if (pixels_ == null || oldW_ == 0 || oldH_ == 0) {
                oldW_ = viewer_.getWidth();
                oldH_ = viewer_.getHeight();
            }
        } else if (resizeMode_ == DPI_ON_RESIZE) {
            int newW = (int) (viewer_.getWidth() / scaleX_);
            int newH = (int) (viewer_.getHeight() / scaleY_);
            
            realloc = create || oldW_ != newW || oldH_ != newH;
            oldW_ = newW;
            oldH_ = newH;
        } else {
            realloc = create || oldW_ != viewer_.getWidth() || oldH_ != viewer_.getHeight();
            oldW_ = viewer_.getWidth();
            oldH_ = viewer_.getHeight();
        }
        
        // A viewer reporting a size of zero or less still gets an 800x600 render.
        oldW_ = oldW_ <= 0 ? 800 : oldW_;
        oldH_ = oldH_ <= 0 ? 600 : oldH_;
        
        // An accelerated viewer supplies its buffer on each reallocation; otherwise the array only
        // grows when the new size no longer fits, so a smaller render reuses the larger array.
        if ((viewer_.supportsAcceleration()) && realloc) {
            pixels_ = viewer_.getAccelaratedBitmapBuffer(oldW_, oldH_, true);
        } else if (pixels_ == null || (oldW_ * oldH_) > pixels_.length) {
            if (viewer_.supportsAcceleration()) {
                pixels_ = viewer_.getAccelaratedBitmapBuffer(oldW_, oldH_, realloc);
            } else {
                pixels_ = new int[(oldW_ * oldH_)];
            }
        }
    }
    
    /**
     * The panel's buffer is handed out only for a request of exactly its length; any other length
     * gets null, and the owner is not checked.
     */
    public int[] getIntBuffer(Object owner, int length) 
    {
        if ((pixels_ != null) && (length == pixels_.length)) {
            return pixels_;
        }
        
        return null;
    }
    
    /**
     * Nothing is released because the panel keeps pixels_ across renders.
     */
    public void releaseBuffer(int[] buffer) 
    {
    }
    
    public void releaseBuffers(Object owner) 
    {
    }

    /**
     * An accelerated viewer receives the render directly, into its native output when supported,
     * and the image is read back from it; otherwise the engine renders for the output type and the
     * viewer converts that result.
     */
    private void renderImage(RenderEngine re) 
    {
        re.setBufferManager(this); // force buffer reuse if possible
        
        if (viewer_.supportsAcceleration()) {
            if (viewer_.supportsNativeAcceleration()) {
                re.nativeRender(viewer_.getNativeOutput(), true);
            } else {
                re.nativeRender();
            }
                
            img_ = viewer_.getAcceleratedImage();
        } else {
            img_ = viewer_.getNativeImage(re.render(outputType_));
        }
    }
    
    /**
     * Renders without animation. gmap_ and the region objects are cleared first, so after a failed
     * render hit-testing finds nothing. The map and region objects are rebuilt only when map
     * retrieval is on.
     */
    protected void updateChart(boolean applyTpl) 
    {
        IntHolder dpi = new IntHolder();
        gmap_ = null;
        mapRegions_.clear();
        
        RenderEngine re = makeChart(dpi, false, false);
        if (re == null) {
            return;
        }
        
        fZMap_ = re.getFeedingZones();
        
        dpi_ = dpi.value_;
        
        if (isRetrieveMap()) {
            gmap_ = re.getGraphicMap();
            AnimationHelper.getMap(new AnimationKey(gmap_, dpi_, scaleX_, scaleY_), mapRegions_);
        }
                
        renderImage(re);
        
        // Without map retrieval the dynamic regions of this render are removed at once, since no
        // map will refer to them.
        if (!isRetrieveMap()) {
            IRegion root = gi_.getRegion("root");
            if (root != null) {
                root.removeAllDynamicRegions();
            }
        }
        
        updateViewer();
    }
    
    /**
     *
     * @param regions
     * @param props
     * @param animate If true, framework will resetAnimation.
     */
    public void settingsUpdated(IRegion[] regions, IProperty[] props, boolean animate) 
    {
        if ( animate ) {
            resetAnimation(false);
        } else {
            updateChart(false);
        }
        
        dispatchEvent(new SettingsEvent(this, gi_, regions, props));
    }
    
    /**
     * Same flow as settingsUpdated, but notifies data-style listeners with the changed region and
     * data context.
     */
    public void styleUpdated(IRegion region, DataContext dc, boolean animate) 
    {
        if (animate) {
            resetAnimation(false);
        } else {
            updateChart(false);
        }

        dispatchEvent(new DataStyleEvent(this, gi_, region, dc));
    }
    
    public void mouseEntered() 
    {
    }
    
    /**
     * Sends event code 6 for the region the pointer left, with an empty context array when it had
     * none, then clears the stored context and the tooltip.
     */
    public void mouseExited() 
    {
        if (oldR_ != null) {
            DataContextEvent event = new DataContextEvent(oldDC_ == null ? new DataContext[0] : new DataContext[] {oldDC_},
                    new IRegion[] {oldR_}, 6);
            dispatchEvent(event);
            oldR_ = null;
            
            if (regHL_ != null) {
                regHL_.regionChanged(this, oldR_);
            }
        }
        
        oldDC_ = null;
        viewer_.setToolTipText(null);
    }
    
    /**
     * Hit-tests the pointer, and only when the region under it changes sends code 6 for the old
     * region and code 5 for the new one, updates the highlighter and sets the tooltip. The tooltip
     * is cleared when the new region has no data context or no formatter is set.
     */
    public void mouseMoved(int x, int y) 
    {
        if (gi_ == null) {
            return;
        }
        
        oldX_ = x;
        oldY_ = y;
        
        String text = null;
        IRegion r = getMostSuitableRegion(x, y);
        setHighLightAndSelectedRegion(r);
        DataContext dc = r == null ? null : r.getDataContext();
        
        if (r != oldR_) {
            if (oldR_ != null) {
                DataContextEvent event = new DataContextEvent(oldDC_ == null ? new DataContext[0] : new DataContext[] {oldDC_},
                        new IRegion[] {oldR_}, 6);
                dispatchEvent(event);
            }
            oldR_ = r;
            oldDC_ = dc;
            
            if (oldR_ != null) {
                DataContextEvent event = new DataContextEvent(oldDC_ == null ? new DataContext[0] : new DataContext[] {oldDC_},
                        new IRegion[] {oldR_}, 5);
                dispatchEvent(event);
            }
            
            if (regHL_ != null) {
                // highLightRegion_ only follows the pointer while a highlighter is installed.
                highLightRegion_ = r;
                regHL_.regionChanged(this, oldR_);
            }
            if (dc != null && ttFormat_ != null) {
                IFormatFactory iff = gi_.getDataFormatFactory();
                IFormatSettings ifs = gi_.getDataFormatSettings();
                text = ttFormat_.getTooltipText(gi_, dc, iff, ifs);
            }
            
            viewer_.setToolTipText(text);
        }
    }
    
    public void mousePressed(int x, int y, int modifiers) 
    {
    }
    
    /**
     * Appends every region of the current map whose data context DataContextHelper finds
     * compatible with dc, skipping regions without a context. The list is not cleared, so callers
     * can collect over several contexts, as updateSelection does.
     */
    private void getCompatibleRegions(DataContext dc, ArrayList<IRegion> regions, boolean strict) 
    {
        if (gmap_ == null) {
            return;
        }
        
        for (Iterator<IRegion> itr=gmap_.iterator(); itr.hasNext();) {
           IRegion r = itr.next();
           DataContext ctx = r.getDataContext();
           if (ctx == null || !DataContextHelper.isCompatible(dc, ctx, strict)) {
               continue;
           }
           
           regions.add(r);
        }
    }
    
    /**
     * Converts viewer pixels to points before the lookup; at 144 dpi and scale 1.0 the pixel (200,
     * 100) is looked up as point (100, 50).
     */
    protected IRegion getRegionAt(int x, int y) 
    {
        return gmap_ == null ? null : gmap_.getRegion(px2pt(x, dpi_, scaleX_), px2pt(y, dpi_, scaleY_));
    }
    
    /** get All Regions contain the Point.
     * @param x
     * @param y
     */
    protected ArrayList<IRegion> getPointAllRegion(int x, int y)
    {
        // Returns null when no map is held.
        return gmap_ == null ? null : gmap_.getPointRegionList(x, y);
    }
    
    /**
     * Every mouse handler hit-tests through this method, so overriding it changes hover, click and
     * selection together.
     */
    protected IRegion getMostSuitableRegion(int x, int y) 
    {
        return getRegionAt(x, y);
    }
    
    /**
     * Ending a drag waits in 10 ms steps for a running dragUpdate and then applies the release
     * position. Otherwise a click with a data context selects every region loosely compatible with
     * it, and Ctrl adds to the current selection. The event has code 1 with Ctrl and 0 without.
     */
    public void mouseReleased(int x, int y, int modifiers) 
    {
        if (drag_) {
            while (dragUpdating_) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ie) {
                    dragUpdating_ = false;
                    break;
                }
            }
            drag_ = false;
            dragUpdate(x, y);
            return;
        }
        
        clickReg_ = getMostSuitableRegion(x, y);
        setHighLightAndSelectedRegion(clickReg_);
        DataContext dc = clickReg_ == null ? null : clickReg_.getDataContext();
        
        boolean ctrl = (modifiers & CTRL_MASK) != 0;
        
        if (selModel_ != null) {
            if (dc != null) {
                ArrayList<IRegion> comp = new ArrayList<IRegion>();
                getCompatibleRegions(dc, comp, false);
                selModel_.selectDataContexts(comp, ctrl, true);
            } else {
                // Without a data context the hit region, possibly null, is passed to the model
                // directly.
                selModel_.selectDataContext(dc, clickReg_, ctrl, true);
            }
        }
        
        DataContextEvent event = new DataContextEvent(dc == null ? null : new DataContext[] {dc},
                clickReg_ == null ? null : new IRegion[] {clickReg_},
                ctrl ? 1 : 0);
        dispatchEvent(event);
    }
    
    public IRegion getCurrentRegion() 
    {
        return clickReg_;
    }
    
    /**
     * Leaving SCALE_ON_RESIZE or DPI_ON_RESIZE resets the scale to 1.0 and animates from the old
     * scale, for example from 1.5. Entering DPI_ON_RESIZE records the current dpi and render size
     * as the base for viewerResized.
     */
    public void setResizingMode(int mode) 
    {
        if (resizeMode_ == mode) {
            return;
        }
        
        if (resizeMode_ == SCALE_ON_RESIZE || resizeMode_ == DPI_ON_RESIZE) {
            oldScaleX_ = scaleX_;
            oldScaleY_ = scaleY_;
            scaleX_ = scaleY_ = 1.0;
            resizeMode_ = mode;
            if (oldScaleX_ != scaleX_ || oldScaleY_ != scaleY_) {
                scaleChanged_ = true;
                resetAnimation(false);
            }
        } else {
            resizeMode_ = mode;
        }
        
        if (resizeMode_ == DPI_ON_RESIZE) {
            baseDPI_ = dpi_;
            baseW_ = oldW_;
            baseH_ = oldH_;
        }
    }
    
    public int resizingMode() 
    {
        return resizeMode_;
    }
    
    /**
     * SCALE_ON_RESIZE only changes the drawing scale, for example a 400x300 render in an 800x600
     * viewer gets scale 2.0. NORMAL_RESIZE re-renders with animation when the size changed.
     * DPI_ON_RESIZE is described below.
     */
    public void viewerResized() 
    {
        if (gi_ == null) {
            return;
        }
        
        switch (resizeMode_) {
            case SCALE_ON_RESIZE:
                scaleX_ = (double) viewer_.getWidth() / (double) oldW_;
                scaleY_ = (double) viewer_.getHeight() / (double) oldH_;
                updateViewer();
            break;
            case DPI_ON_RESIZE:
                if (oldW_ == viewer_.getWidth() && oldH_ == viewer_.getHeight()) {
                    return;
                }
                
                // Without a base size, as when the mode was set before any render, the current
                // viewer size becomes the base.
                if (baseW_ == 0) {
                    baseW_ = viewer_.getWidth();
                    baseH_ = viewer_.getHeight();
                }

                // The smaller of the two size ratios scales the base dpi, and dpi is kept within
                // 72..300 with the remainder moved into the scale. For example base 400x300 at 72
                // dpi in an 800x450 viewer gives ratio 1.5, 108 dpi and scale 1.0, while a 200x150
                // viewer gives 36, stored as 72 dpi with scale 0.5.
                double ratio = Math.min((double) viewer_.getWidth() / (double) baseW_, (double) viewer_.getHeight() / (double) baseH_);
                int newDPI = (int) Math.floor(ratio * baseDPI_);
                double scale = 1.0;
                if (newDPI < DEFAULT_DPI) {
                    scale = (double) newDPI / DEFAULT_DPI;
                    newDPI = DEFAULT_DPI;
                } else if (newDPI > 300) {
                    scale = (double) newDPI / 300;
                    newDPI = 300;
                }
                
                gi_.setPropertyValue("root", "Dimensions/dpi", new VisuInteger(newDPI));
                scaleX_ = scaleY_ = scale;
                updateChart(false);
            break;
            default:
                if (oldW_ == viewer_.getWidth() && oldH_ == viewer_.getHeight()) {
                    return;
                }
                
                resetAnimation(false);
            break;
        }
    }
    
    /**
     * Returns null for a null region or one that AnimationHelper did not map.
     */
    public GraphicObject getGraphicObject(IRegion r) 
    {
        return r == null || mapRegions_ == null ? null : mapRegions_.get(r.getId());
    }
    
    /**
     * After a render the map holds new region objects, so each selected data context is matched
     * strictly against the new map and the selection replaced with the result.
     */
    private void updateSelection() 
    {
        if (selModel_ != null) {
            Iterator<DataContext> itr = selModel_.getSelectedContexts();
            ArrayList<IRegion> comp = new ArrayList();
            
            while (itr.hasNext()) {
                DataContext dc = itr.next();
                if (dc != null) {
                    getCompatibleRegions(dc, comp, true);
                }
            }
            selModel_.selectDataContexts(comp, false, false);
        }
    }
    
    /**
     * Draws one frame in order: the image at the current scale with feeding zones over it, an
     * outline for each selected region that has a shape, then the highlighter overlay.
     */
    private void updateViewer() 
    {
        viewer_.startFrame();
                
        if (img_ != null) {
            viewer_.drawImage(img_, 1.0f, 0, 0, scaleX_, scaleY_);
            drawFeedingZones();
        }
        
        if (selRender_ != null && selModel_ != null) {
            PolygonShape shape = new PolygonShape();
            PolygonShape keys = new PolygonShape();
            Iterator<IRegion> itr = selModel_.getSelectedRegions();
            
            while (itr.hasNext()) {
                IRegion r = itr.next();

                if (getRegionShape(r, shape, keys) != null) {
                    // Detect if a legend item ("root/legend")selected. 
                    // Highlight only in case of selected legend region.
                    boolean selectedLegendItem = false;
                    if (r.getDef().getId().startsWith(REGION_LEGEND)) {
                        selectedLegendItem = true;
                    }
                    viewer_.setHighlightLegendItem(selectedLegendItem);
                    // Each selected region is set as highlighted-and-selected while its outline is
                    // drawn, so the renderer can read it through getHighLightAndSelectedRegion.
                    setHighLightAndSelectedRegion(r);
                    // Key points are passed only when the shape produced some.
                    selRender_.drawSelectedArea(viewer_, shape, keys.getCount() > 0 ? keys : null);
                }
            }
        }
        if (regHL_ != null) {
            viewer_.startOverlay();
            // Before the overlay, the highlighted-and-selected region is set back to the region
            // under the pointer.
            setHighLightAndSelectedRegion(highLightRegion_);
            regHL_.drawHighlight(this);
            viewer_.endOverlay(false);
        }
        
        viewer_.endFrame();
    }
    
    /**
     * Reusable polygon in viewer pixels; the arrays only grow, so count, not the array length,
     * gives the number of valid points.
     */
    public static class PolygonShape 
    {
        @Deprecated
        public int[] x;
        @Deprecated
        public int[] y;
        @Deprecated
        public int count;
        
        public PolygonShape() 
        {
        }
        
        /**
         * Interleaves the points, for example x {1, 3} and y {2, 4} with count 2 give {1, 2, 3,
         * 4}.
         */
        public int[] singleArray() 
        {
            int[] a = new int[count << 1];
            int k = 0;
            
            for (int i=0; i<count; i++) {
                a[k++] = x[i];
                a[k++] = y[i];
            }
            
            return a;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }

        public void setX(int[] x) {
            this.x = x;
        }

        public int[] getX() {
            return x;
        }

        public void setY(int[] y) {
            this.y = y;
        }

        public int[] getY() {
            return y;
        }
    }
    
    /**
     * Prefers the coordinates of the animated GraphicObject, whose key points go into keys.
     * Otherwise it uses the region's own coordinates, but only when there is exactly one
     * coordinate set. Returns null for a null region or a shape fillShape cannot draw, and reuses
     * shape0 when it is given.
     */
    public PolygonShape getRegionShape(IRegion r, PolygonShape shape0, PolygonShape keys) 
    {
        if (r == null) {
            return null;
        }
        
        PolygonShape shape = shape0 == null ? new PolygonShape() : shape0;
        
        GraphicObject go = getGraphicObject(r);
        if (go == null) {
            RegionCoordinates[] rc = r.getRegionCoordinates();
            if (rc == null || rc.length == 0 || rc.length > 1) {
                return null;
            }
            
            if ( ! fillShape(shape, keys, rc[0]) ) {
                return null;
            }
        } else {
            fillShape(shape, go.getXCoords(), go.getYCoords());
            if (keys != null) {
                if (go.hasKeyPoints()) {
                    fillShape(keys, go.getXKeys(), go.getYKeys());
                } else {
                    keys.setCount(0);
                }
            }
        }
        
        return shape;
    }

    /**
     * Fill PolygonShape if succeeded.
     */
    public boolean fillShape(PolygonShape shape, PolygonShape keys, RegionCoordinates rc)
    {
        boolean ret = true;
        if ( rc.getShape() == RegionShape.POLYGON ) {
            int[] xy = rc.getCoordinates();
            // An odd trailing coordinate is dropped by the halving.
            int[] x = new int[xy.length >> 1], y = new int[x.length];

            for (int i=0, j=0; i<x.length; i++) {
                x[i] = xy[j++];
                y[i] = xy[j++];
            }

            fillShape(shape, x, y);
            if (keys != null) {
                keys.setCount(0);
            }
        } else if ( rc.getShape() == RegionShape.RECTANGLE ) {
            int[] xy = rc.getCoordinates();

            if ( shape.getX() == null || shape.getX().length < 4 ) {
                shape.setX(new int[4]);
                shape.setY(new int[4]);
            }

            shape.getX()[0] = pt2px(xy[0], dpi_, scaleX_);
            shape.getX()[1] = pt2px(xy[2], dpi_, scaleX_);
            shape.getX()[2] = shape.getX()[1];
            shape.getX()[3] = shape.getX()[0];

            shape.getY()[0] = pt2px(xy[1], dpi_, scaleY_);
            shape.getY()[1] = shape.getY()[0];
            shape.getY()[2] = pt2px(xy[3], dpi_, scaleY_);
            shape.getY()[3] = shape.getY()[2];

            shape.setCount(4);
            if (keys != null) {
                keys.setCount(0);
            } 
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Converts each point to pixels with the current dpi and scale, allocating new arrays only
     * when the existing ones are too short.
     */
    private void fillShape(PolygonShape shape, int[] x, int[] y) 
    {
        if ( shape.getX() == null || shape.getX().length < x.length ) {
            shape.setX(new int[x.length]);
            shape.setY(new int[y.length]);
        }

        shape.setCount(x.length);
        for (int i=0; i < shape.getCount(); i++) {
            shape.getX()[i] = pt2px(x[i], dpi_, scaleX_);
            shape.getY()[i] = pt2px(y[i], dpi_, scaleY_);
        }
    }
    
    public void serialize(OutputStream os, boolean withData) throws SerializationException 
    {
        gi_.serialize(os, true);
    }
    
    public void setTooltipFormatter(ITooltipFormatter ttf) 
    {
        ttFormat_ = ttf;
    }
    
    public void setRegionHighlighter(IRegionHighlighter rhl) 
    {
        regHL_ = rhl;
    }

    public IRegionHighlighter getRegionHighlighter() 
    {
        return regHL_;
    }
    
    public void setSelectionRenderer(ISelectionRenderer sr) 
    {
        selRender_ = sr;
    }

    public ISelectionRenderer getSelectionRenderer() 
    {
        return selRender_;
    }
    
    /**
     * The model must not be null, because the panel registers itself on it.
     */
    public void setSelectionModel(ISelectionModel model) 
    {
        selModel_ = model;
        selModel_.addSelectionListener(this);
    }
    
    public ISelectionModel getSelectionModel() 
    {
        return selModel_;
    }
    
    /**
     * Selection changes redraw the current image without rendering again.
     */
    public void selectionEvent(DataContextEvent event) 
    {
        updateViewer();
    }
    
    /**
     * Walks from the clicked region up through parents that are regions until a definition has a
     * non-empty action list, and records that region for executeAction. If none has actions, the
     * last definition's result is returned and region_ keeps its previous value.
     */
    public RegionAction[] getActions() 
    {
        actions_ = null;
        
        IRegion r = clickReg_;
        while (r != null) {
            actions_ = ((RegionDef)r.getDef()).getActions();
            if (actions_ != null && actions_.length > 0) {
                region_ = r;
                break;
            }
            
            if (r.getParent() instanceof IRegion) {
                r = (IRegion) r.getParent();
            } else {
                r = null;
            }
        }
        
        return actions_;
    }
    
    /**
     * Only the first action with a matching id runs, followed by an animated re-render and a
     * data-style event for the region.
     */
    public void executeAction(String actionId) 
    {
        if (actions_ == null || region_ == null) {
            return;
        }
        
        for (int i=0; i<actions_.length; i++) {
            if (actions_[i].getId().equals(actionId)) {
                actions_[i].execute(gi_, region_);
                styleUpdated(region_, region_.getDataContext(), true);
                break;
            }
        }
    }
    
    public int getDPI() 
    {
        return dpi_;
    }
    
    /**
     * The dpi is stored even without a graphic, and setGraphicInstance pushes it to the next one.
     */
    public void setDPI(int dpi) 
    {
        if (dpi == dpi_) {
            return;
        }
        
        dpi_ = dpi;
        if (gi_ != null) {
            gi_.setPropertyValue("root", "Dimensions/dpi", new VisuInteger(dpi_));
            updateChart(false);
        }
    }
    
    /**
     * A changed scale re-renders with animation; values are compared exactly.
     */
    public void setScale(double scaleX, double scaleY) 
    {
        if (scaleX != scaleX_ || scaleY != scaleY_) {
            scaleX_ = scaleX;
            scaleY_ = scaleY;
            if (gi_ != null) {
                resetAnimation(false);
            }
        }
    }
    
    public double getScaleX() 
    {
        return scaleX_;
    }
    
    public double getScaleY() 
    {
        return scaleY_;
    }
    
    public int getAnimationDuration() 
    {
        return duration_;
    }
    
    public void setAnimationDuration(int duration) 
    {
        duration_ = duration;
    }
    
    public int getAnimationResolution() 
    {
        return resolution_;
    }
    
    public void setAnimationResolution(int resolution) 
    {
        resolution_ = resolution;
    }
    
    /**
     * Listeners are called in registration order; adding or removing a listener from inside a
     * callback makes the ArrayList iterator throw ConcurrentModificationException.
     */
    private void dispatchEvent(DataContextEvent event) 
    {
        Iterator<IDataContextListener> itr = dcListeners_.iterator();
        
        while (itr.hasNext()) {
            itr.next().contextEventReceived(event);
        }
    }
    
    private void dispatchEvent(SettingsEvent event) 
    {
        Iterator<ISettingsListener> itr = settingsListeners_.iterator();
        
        while (itr.hasNext()) {
            itr.next().settingsChanged(event);
        }
    }
    
    private void dispatchEvent(DataStyleEvent event) 
    {
        Iterator<IDataStyleListener> itr = styleListeners_.iterator();
        
        while (itr.hasNext()) {
            itr.next().dataStyleChanged(event);
        }
    }
    
    /**
     * Retrieve the feeding zones map.
     * @return FeedingZonesMap
     */
    public FeedingZonesMap getFeedingZonesMap() 
    {
        return fZMap_;
    }
    
    /**
     * Set so, the feeding zones can be showed in "ghost" mode.
     * @param b boolean
     */
    public void setShowFeedingZones(boolean b) 
    {
        showFeedingZones_ = b;
    }

    
    /**
     * Draws the zones of the last render as green outlines, only while showFeedingZones_ is on.
     */
    private void drawFeedingZones() 
    {
        if (showFeedingZones_) {
            FeedingZonesMap fZMap = getFeedingZonesMap();
            Collection<FeedingZone> zones = fZMap.getZones();
            
            for(Iterator<FeedingZone> itr = zones.iterator(); itr.hasNext();) {
                FeedingZone zone = itr.next();
                
                RegionCoordinates[] rcs = zone.getCoordinates();
                drawFeedingZone(rcs);
            }
        }
    }
    
    private void drawFeedingZone(RegionCoordinates[] rcs) 
    {
        for(int i=0; i<rcs.length; i++) {
            RegionCoordinates rc = rcs[i];

            // Coordinates are taken in pixels at the graphic's resolution, then rounded to
            // integers.
            double[] dcoords = rc.getCoordinates(SizeUnit.PIXEL, getGraphicInstance().getResolution());

            int[] coords = new int[dcoords.length];
            for(int j=0; j<coords.length; j++) {
                coords[j] = (int)Math.round(dcoords[j]);
            }

            // Cleared so that zone drawing is not tied to any region.
            setHighLightAndSelectedRegion(null);

            // Circles are drawn from the first four pixel values, with the first two offset by the
            // third and fourth; other shapes go through fillShape, which converts the raw
            // coordinates with pt2px.
            if ( rc.getShape() == RegionShape.CIRCLE ) {
                viewer_.drawCircle(coords[0] - coords[2], 
                                  coords[1] - coords[3], 
                                  coords[2], 
                                  Color.GREEN.getRGB(), 
                                  1,
                                  null);
            } else {
                PolygonShape shape = new PolygonShape();
                PolygonShape keys = new PolygonShape();

                fillShape(shape, keys, rc);
                viewer_.drawPolygon(shape, Color.GREEN.getRGB(), 1, null);
            }
        }
    }

    /**
     * Written by the mouse handlers, updateViewer and drawFeedingZone, and read by renderers
     * during drawing.
     */
    public void setHighLightAndSelectedRegion(IRegion region) {
        highLightAndSelectedRegion_ = region;
    }

    public IRegion getHighLightAndSelectedRegion() {
        return highLightAndSelectedRegion_;
    }

    /**
     * @param retrieveMap the retrieveMap to set
     */
    public void setRetrieveMap(boolean retrieveMap) {
        // Takes effect at the next render.
        this.retrieveMap_ = retrieveMap;
    }

    /**
     * @return the retrieveMap
     */
    public boolean isRetrieveMap() {
        return retrieveMap_;
    }

    /**
     * makeChart applies the ghost effect when this is true, even when the feeder has no fake data
     * containers.
     */
    public boolean isForceGhostEffect() {
        return forceGhostEffect_;
    }

    public void setForceGhostEffect(boolean forceGhostEffect) 
    {
        this.forceGhostEffect_ = forceGhostEffect;
    }

    /**
     * Passed to each render engine that makeChart builds, so it takes effect at the next render.
     */
    public void setRenderParameters(String[] renderParameters) 
    {
        renderParameters_ = renderParameters;
    }
}
