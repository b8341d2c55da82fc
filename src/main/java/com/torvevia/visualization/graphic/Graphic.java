/*
 * Holds the live settings of one graphic: a root Region built from the provider's public graphic
 * definition, a VisuObjectManager for default and global values, and a settings manager for
 * listeners. Settings come from serialized XML or from templates through init or
 * initWithoutMigration, chosen by comparing versions. Both paths load global values and data
 * styles in initCommon, then hand each static XML region to the Region with the same id. Property
 * reads and writes go by region id and property id; when a direct write fails, the migration
 * manager is asked to redirect the old path to a new property or to a depends migration. A flag
 * gates change notification and is off while settings are loaded or restored.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.GraphicDescription;
import com.torvevia.visualization.GraphicInstance;
import com.torvevia.visualization.GraphicInstanceMediator;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.exceptions.VisualizationRuntimeException;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.common.internal.VisuVersionManager;
import com.torvevia.visualization.dataexchange.definition.DataContainer;
import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.dataexchange.definition.DataStyle;
import com.torvevia.visualization.dataexchange.definition.DimensionLabels;
import com.torvevia.visualization.dataexchange.definition.MeasureValues;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLStyle;
import com.torvevia.visualization.rendering.RenderFormat;
import com.torvevia.visualization.rendering.formats.OutputType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Implementation of a Graphic. This implementation is not thread-safe.
 *
 */
public class Graphic extends BaseNode implements IGraphic {

   private static final ILogger   LOGGER = LoggerManager.getLogger(Graphic.class);

   /**
    * Root region.
    */
   private final Region           regionRoot_;

   /**
    * Graphic description, the Provider ID, the Graphic ID, Available rendering formats
    * ...
    */
   private final GraphicDescription graphicDesc_;

   /**
    * Owns default values per VisuObjectType and the graphic's global values, which are written to
    * and read from the XMLGraphic's m_GlobalValue.
    */
   private final VisuObjectManager voManager_;

   /**
    * Gives access to the GraphicInstance, whose data descriptor and data styles receive template
    * styles in initCommon, and receives property-updated notifications from notifyPropertyChange.
    */
   private final GraphicInstanceMediator mediator_;

   /**
    * Gate for notifyPropertyChange. It stays false through the private constructor and through the
    * init work of the public constructors, and restoreDefaultSettings and initFromTemplate turn it
    * off around their bulk updates.
    */
   private boolean                enableNotfication_;

   /**
    * Taken from the provider description; supplies the version stamped on saved templates and the
    * migration manager used by every migration path here.
    */
   private final VisuVersionManager visuVersionManager_;

   /**
    * Registry of settings listeners per def node; its updateSettings is called for each change
    * that passes the notification gate.
    */
   private final SettingsManager  settingsManager_ = new SettingsManager();

   /**
    * Depends migrations by name, looked up with ContextMigration.getDependsMigrationName. Null
    * until initDependsMigrationList builds it for a differing serialized version or
    * initDependsMigrationListForManual builds it on demand.
    */
   private Map<String, DependsMigration> dependsMigrationsImpl_;

   /**
    * Created lazily by getAlternateIds.
    */
   private HashMap<String, Property> alternateIds_;

   /**
    * Font resolution factor fixed at construction, either passed in or read from the visualization
    * client.
    */
   private final double defaultFontFactor_;

   /**
    * Regex for a literal asterisk, used by isMatchingExpr to turn each '*' in a graphic id
    * expression into the wildcard ALL_REGEXP.
    */
   private static final String ALL_PARENT = "\\*";
   private static final String ALL_REGEXP = ".*"; 

   /**
    * Builds a graphic with only its definition's settings and opens the notification gate only
    * afterwards, so nothing done in the private constructor is reported.
    */
   public Graphic(PublicGraphicDef pg, GraphicInstanceMediator mediator,
                  double defaultFontFactor) {
      this(pg, mediator, defaultFontFactor, true);
      enableNotfication_ = true;
   }

   /**
    * Restores a serialized graphic. A different Cvom version takes the migrating init path, which
    * also builds depends migrations and runs updateSettings; the same version loads the XML as is.
    * Notifications stay off until the settings are loaded.
    */
   public Graphic(XMLGraphic xg, PublicGraphicDef pg,
         GraphicInstanceMediator mediator, VisuVersion serializedVersion) {
      this(pg, mediator,
      // TODO MULTITHREADING CHECK THIS LATER
            mediator.getGraphicInstance().getVisualizationClient().getDefaultFontResolutionFactor(), true);
      if (!serializedVersion.isSameCvomVersion(VersionHelper.getCurrentVersion(null))) {
         init(xg, VisuSerializationMode.SERIALIZATION, serializedVersion);
      } else {
         initWithoutMigration(xg, VisuSerializationMode.SERIALIZATION);
      }
      enableNotfication_ = true;
   }

   /**
    * Shared setup; the unused boolean only keeps this signature apart from the public one. The
    * graphic id from the definition becomes the node id, and the descriptor must be resolved
    * before the root region def can be read from it.
    */
   private Graphic(PublicGraphicDef pg, GraphicInstanceMediator mediator,
                   double defaultFontFactor, boolean notused) {
      super(null, pg.getGraphicId());
      defaultFontFactor_ = defaultFontFactor;
      visuVersionManager_ = pg.getProviderDescription().getVisuVersionManager();
      graphicDesc_ = pg.getProviderDescription().getGraphicDescription(pg.getId());
      RegionDef rootDef = graphicDesc_.getPublicGraphic()
         .getRegionRoot();
      regionRoot_ = new Region(this, rootDef, this);
      mediator_ = mediator;
      voManager_ = VisuObjectManager.newInstanceForGraphic(this, mediator.getGraphicInstance().getVisualizationClient());
   }

   /**
    * Restore the default settings, including that set by the provider for default 
    * values.
    * @see IGraphic#restoreDefaultSettings()
    */
   @Override
   public void restoreDefaultSettings() {
      // Notifications are switched off so that restoring defaults fires no listener or mediator
      // events; the flag ends true whatever its earlier value was.
      enableNotfication_ = false;
      restoreDefaultSettingsRegions();
      enableNotfication_ = true;
   }

   /**
    * 
    * @see IGraphic#getPublicGraphicDef()
    */
   @Override
   public PublicGraphicDef getPublicGraphicDef() {
      return graphicDesc_.getPublicGraphic();
   }

   /**
    * 
    * @see IGraphic#getGraphicDescription()
    */
   @Override
   public GraphicDescription getGraphicDescription() {
      return graphicDesc_;
   }

   /**
    * 
    * @see IGraphic#getGraphicDefId()
    */
   @Override
   public String getGraphicDefId() {
      return graphicDesc_.getPublicGraphic().getId();
   }

   /**
    * 
    * @see IGraphic#getName()
    */
   @Override
   @Deprecated
   public String getName() {
      return graphicDesc_.getName();
   }

   /**
    * 
    * @see IGraphic#getName(Locale)
    */
   @Override
   public String getName(Locale locale) {
      return graphicDesc_.getName(locale);
   }

   /**
    * 
    * @see IGraphicNode#getChildren()
    */
   @Override
   public IGraphicNode[] getChildren() {
      // Flattened: the root region plus every descendant region from getRegionList, not only the
      // direct children.
      ArrayList<Region> regionList = getRegionList();
      IGraphicNode[] list = new IGraphicNode[regionList.size()];
      list = regionList.toArray(list);
      return list;
   }

   /**
    * 
    * @see IGraphicNode#getParent()
    */
   @Override
   public IGraphicNode getParent() {
      // The graphic is the top of the node tree, so it has no parent.
      return null;
   }

   /**
    * Returns the serialization delegate of this graphic.
    */
   @Override
   public Object getXMLDelegate() {
      // Full serialization: the descriptor id is kept and no property filter is applied.
      return getXMLDelegate(VisuSerializationMode.SERIALIZATION, null, null);
   }

   /**
    * 
    * {@inheritDoc}
    * @see IGraphic#getStructuralSettings()
    */
   @Override
   public IProperty[] getStructuralSettings() {
      ArrayList<Property> propList = new ArrayList<Property>();
      ((Region) getRegion("root")).getProperties(propList, true);
      IProperty[] props = new IProperty[propList.size()];
      props = propList.toArray(props);
      return props;
   }

   /**
    * @param mode: serialization or template
    * @param graphicExpr: the graphic id expression used in case of template
    * @param filter: the property filter
    * @return an XMLGraphic object
    */
   private Object getXMLDelegate(VisuSerializationMode mode, String graphicExpr,
                                 PropertyFilter filter) {
      XMLGraphic xg = new XMLGraphic();
      xg.m_a_Id = graphicDesc_.getId();

      // In TEMPLATE mode the id is replaced with graphicExpr, a pattern that initFromTemplate
      // later matches against graphic def ids; otherwise the descriptor id is kept.
      if (mode == VisuSerializationMode.TEMPLATE) {
         xg.m_a_Id = graphicExpr;
      }
      // Global values are set first, then the root region's delegate, built with the same mode and
      // filter, becomes the only entry of the region list.
      xg.m_GlobalValue = voManager_.getXMLDelegate();
      xg.addInRegionList(regionRoot_.getXMLDelegate(mode, filter));
      return xg;
   }

   /**
    * @see IGraphic#saveAsTemplate(Writer)
    */
   @Override
   public void saveAsTemplate(Writer writer) {
      // Writes a template with empty id and name as UTF-8 through saveAsTemplate(String, String);
      // an XmlException is rethrown as VisualizationInternalException.
      try {
         VisuTemplate vt = saveAsTemplate("", "");
         XmlWriter xw = new XmlWriter(writer, Charset.forName("UTF-8"));
         vt.marshall(xw);
      } catch (XmlException xe) {
         throw new VisualizationInternalException(xe);
      }
   }

   /**
    * @see IGraphic#saveAsTemplate(XmlWriter)
    */
   public void saveAsTemplate(XmlWriter writer) {
      // Same template as the Writer overload, but any failure from marshall propagates unwrapped.
      VisuTemplate vt = saveAsTemplate("", "");
      vt.marshall(writer);
   }

   /**
    * Apply the given template recursively on the given DataStyle
    */
   private void applyTemplate(DataStyle ds, List<XMLProperty> list) {
      // A null child list ends the recursion.
      if (list == null) {
         return;
      }
      for (Iterator<XMLProperty> itp = list.iterator(); itp.hasNext();) {
         XMLProperty p = itp.next();
         // Nested properties are looked up flat on the same DataStyle by their own id, not under
         // their parent.
         IProperty ps = ds.getProperty(p.m_a_Id);
         // A property is set only if the style has it and the template carries a value; the value
         // string is parsed to the property def's type.
         if (ps != null && p.m_Value != null) {
            VisuObject vo = VisuObject.create(ps.getPropertyDef().getType(),
                  p.m_Value);
            ps.setPropertyValue(vo);
         }
         // Recursion into child properties happens even when the parent id was unknown or had no
         // value.
         applyTemplate(ds, p.getPropertyList());
      }
   }

   /** 
    * Version used when there was no migration needed. 
    */
   void initWithoutMigration(XMLGraphic xg, VisuSerializationMode mode) {
      // Null version: the object manager is initialized with no serialized version. Unlike init,
      // no depends migrations are built and updateSettings is not run.
      initCommon(xg, /*serializedVersion*/null);
      for (Iterator<XMLRegion> iter = xg.getRegionList().iterator(); iter.hasNext();) {
         XMLRegion xr = iter.next();
         // Only STATIC regions are restored; XML regions of other types, and ids with no matching
         // region, are skipped.
         if (xr.m_a_Type.intValue() == RegionDefType.STATIC.xmlValue()) {
            Region reg = (Region) getInternalRegion(xr.m_a_Id);
            if (reg != null) {
               reg.initWithoutMigration(xr, mode);
            }
         }
      }
   }

   void init(XMLGraphic xg, VisuSerializationMode mode,
         VisuVersion serializedVersion) {
      // The depends migration map is built before any region loads, so updateSettings at the end
      // finds it.
      initDependsMigrationList(serializedVersion);
      initCommon(xg, serializedVersion);
      for (Iterator<XMLRegion> iter = xg.getRegionList().iterator(); iter
         .hasNext();) {
         XMLRegion xr = iter.next();
         if (xr.m_a_Type.intValue() == RegionDefType.STATIC.xmlValue()) {
            Region reg = (Region) getInternalRegion(xr.m_a_Id);
            if (reg != null) {
               reg.init(xr, mode, serializedVersion);
            }
         }
      }
      // Applies values computed by the depends migrations once all regions are loaded.
      updateSettings();
   }

   private void initCommon(XMLGraphic xg, VisuVersion serializedVersion) {

      // Global values come first; the XML styles are then applied to the instance's data styles.
      voManager_.init(xg.m_GlobalValue, xg, serializedVersion);

      // Apply template 

      GraphicInstance gi = mediator_.getGraphicInstance();
      DataDescriptor dd = gi.getDataDescriptor();
      // With no data descriptor or an empty container list, all XML styles are ignored.
      DataContainer[] dc = dd == null ? null : dd.getDataContainerList();
      if (dc != null && dc.length > 0) {
         for (Iterator<XMLStyle> its = xg.getStyleList().iterator(); its.hasNext();) {
            XMLStyle xs = its.next();
            // Each style goes by scope: MeasureValues styles reach every MeasureValues container,
            // DimensionLabels styles every DimensionLabels container, and DataContext or any other
            // scope changes nothing. Example: with containers [measures, labels, measures], a
            // MeasureValues style is applied twice, to the first and third containers' styles.
            if (xs.m_a_Scope.equals("MeasureValues")) {
               for (int i = 0; i < dc.length; i++) {
                  if (dc[i] instanceof MeasureValues) {
                     applyTemplate(gi.getStyle(dc[i]), xs.getPropertyList());
                  }
               }
            } else if (xs.m_a_Scope.equals("DimensionLabels")) {
               for (int i = 0; i < dc.length; i++) {
                  if (dc[i] instanceof DimensionLabels) {
                     applyTemplate(gi.getStyle(dc[i]), xs.getPropertyList());
                  }
               }
            } else if (xs.m_a_Scope.equals("DataContext")) {
               // TODO
            }
         }
      }
   }

   void initDependsMigrationList(VisuVersion serializedVersion) {
      // Uses equals, so only a serialized version that differs from the current one builds
      // migrations; otherwise the map keeps its prior state. Each migration is then initialized
      // against this graphic.
      if (!serializedVersion.equals(VersionHelper.getCurrentVersion(null))) {

         dependsMigrationsImpl_ = getVisuVersionManager().getMigrationManager()
               .initDependsMigrationImpl(serializedVersion.toString());
         for (Iterator<DependsMigration> iter = dependsMigrationsImpl_.values()
               .iterator(); iter.hasNext();) {
            DependsMigration dm = iter.next();
            dm.initialize(this);
         }
      }
   }

   void initDependsMigrationListForManual() {
      // Builds the map only once, with no source version, for manual migration of single settings.
      if (dependsMigrationsImpl_ == null) {
         dependsMigrationsImpl_ = getVisuVersionManager().getMigrationManager()
               .initDependsMigrationImpl(null);
      }
   }

   /**
    * Returns the definition node of this graphic.
    * @category GraphicDefNode
    */
   @Override
   public IGraphicDefNode getDef() {
      return getPublicGraphicDef();
   }

   /**
    * Returns the set of rendering formats supported by this graphic.
    * @return the available rendering format.
    * @see IGraphic#getAvailableFormat()
    * @category API 
    */
   @Override
   public RenderFormat[] getAvailableFormat() {
      // The descriptor gives the output types as an int, which OutputType turns into RenderFormat
      // values.
      int iTypes = graphicDesc_.getAvailableOutputTypes();
      return OutputType.toRenderFormats(iTypes);
   }

   /**
    * @see GraphicDescription#getUid()
    * @category API 
    */
   @Override
   public String getUid() {
      // The uid is the node id, which the private constructor set to the graphic id.
      return getId();
   }

   /**
    * Set the default value of VisuObject 
    * @param vo the default value
    */
   @Override
   public void setDefaultValue(VisuObject vo) {
      voManager_.setDefaultValue(vo);
   }

   /**
    * @see IGraphic#getDefaultValue(VisuObjectType)
    */
   @Override
   public VisuObject getDefaultValue(VisuObjectType vot) {
      return voManager_.getDefaultValue(vot);
   }

   @Override
   public VisuObjectManager getObjectManager() {
      return voManager_;
   }

   @Override
   public void notifyPropertyChange(Region region, PropertyDef pdef, VisuObject vo) {
      // Does nothing while the gate is off.
      if (enableNotfication_) {
         // Notify the listener of the property change ; filter the event to notify
         // only the listeners for the graphic def node with the right id ...
         RegionDef rd = region == null ? null : (RegionDef)region.getDef();
         // The mediator hears of a change only when the region's def contains the property def,
         // and a null region never qualifies. The settings manager is updated for every change
         // that passes the gate.
         boolean bNotify = rd == null ? false : rd.contains(pdef);
         if (bNotify) {
            mediator_.notifyPropertyUpdated(this, pdef, vo);
         } 
         settingsManager_.updateSettings(this, region, pdef, vo);
      }
   }

   @Override
   public VisuTemplate saveAsTemplate(String id, String name) {
      return saveAsTemplate(id, name, null, null);
   }

   @Override
   public VisuTemplate saveAsTemplate(String id, String name,
         PropertyFilter filter) {
      return saveAsTemplate(id, name, null, filter);
   }

   String getDefaultProviderTemplateVisibilityExpr() {
      return getPublicGraphicDef().getProviderDescription().getId() + "/*";
   }

   /**
    * @deprecated
    * @see #saveAsTemplate(String, String)
    */
   @Override
   @Deprecated
   public VisuTemplate saveAsTemplate(String id, String name, boolean includeAll) {
      // includeAll is ignored; behaves as saveAsTemplate(id, name).
      return saveAsTemplate(id, name, null, null);
   }

   @Override
   public VisuTemplate saveAsTemplate(String id, String name, String graphicExpr,
         PropertyFilter propFilter) {
      // A null or empty expression falls back to the provider-wide default.
      String aGraphicExpr = graphicExpr;
      // By default, the template is visible by all renderer of the same provider
      if (graphicExpr == null || graphicExpr.equals("")) {
         aGraphicExpr = getDefaultProviderTemplateVisibilityExpr();
      }
      XMLGraphic xg = (XMLGraphic) getXMLDelegate(VisuSerializationMode.TEMPLATE, aGraphicExpr, propFilter);
      ArrayList<XMLGraphic> listGraphic = new ArrayList<XMLGraphic>(1);
      listGraphic.add(xg);
      // The template holds this single graphic, stamped with the version manager's current version
      // and type GRAPHIC.
      VisuTemplate vt = new VisuTemplate(id, name, visuVersionManager_
         .getCurrentVersion(), VisuTemplateType.GRAPHIC, listGraphic);
      return vt;
   }

   /**
    * @see IGraphic#initFromTemplate(VisuTemplate)
    */
   @Override
   public void initFromTemplate(VisuTemplate visuTemplate) {
      LOGGER.info("Start initFromTemplate " + (visuTemplate!=null?visuTemplate.getId():null));
      // check if the template is in a correct format
      checkValidTemplateFormat(visuTemplate);

      // disable notification listener of graphic
      boolean old = enableNotfication_;
      // The previous flag is saved and restored in finally, so a nested call keeps the caller's
      // state and a failure cannot leave notifications off.
      enableNotfication_ = false;
      try {
         // templates type check
         VisuTemplateType type = visuTemplate.getType();
         // Only GRAPHIC templates are accepted; any other type throws IllegalArgumentException,
         // and finally still restores the flag.
         if (type != VisuTemplateType.GRAPHIC) {
            throw new IllegalArgumentException("Invalid template type: " + type
                  + ", expected: " + VisuTemplateType.GRAPHIC + ".");
         }
         if (!visuTemplate.getVersion().isSameCvomVersion(
               VersionHelper.getCurrentVersion(null))) {
            // A template from another Cvom version may carry a migrated graphic id; when the
            // migration manager returns one, it replaces the id of every graphic in the template
            // for matching.
            String graphicIdMigrated = getVisuVersionManager().getMigrationManager().getNewGraphicIdFromTemplateVersion(
               visuTemplate.getVersion().toString());

            for (int i = 0; i < visuTemplate.getGraphicsCount(); i++) {
               String graphicId = graphicIdMigrated == null ? visuTemplate.getGraphic(i).m_a_Id : graphicIdMigrated;
               if (new GraphicIdKey(getPublicGraphicDef().getId()).matches(new GraphicIdKey(graphicId))) {
                  init(visuTemplate.getGraphic(i), VisuSerializationMode.TEMPLATE, visuTemplate.getVersion());
               }
            }
         } else {
            // Same Cvom version: matching graphics load without migration and without
            // updateSettings.
            for (int i = 0; i < visuTemplate.getGraphicsCount(); i++) {
               if (new GraphicIdKey(getPublicGraphicDef().getId()).matches(new GraphicIdKey(visuTemplate.getGraphic(i).m_a_Id))) {
                  initWithoutMigration(visuTemplate.getGraphic(i), VisuSerializationMode.TEMPLATE);
               }
            }
         }
      } finally {
         // reset the listener state
         enableNotfication_ = old;
      }

      LOGGER.info("End initFromTemplate");
   }

   VisuVersionManager getVisuVersionManager() {
      return visuVersionManager_;
   }

   @Override
   public void addListener(IGraphicDefNode node, ISettingsListener listener) {
      // Null def nodes and null listeners are rejected before registration.
      if (node == null) {
         throw new IllegalArgumentException("Def node to listen to cannot be null.");
      }
      if (listener == null) {
         throw new IllegalArgumentException("Listener cannot be null.");
      }
      settingsManager_.addListener(node, listener);
   }

   @Override
   public void removeListener(IGraphicDefNode node, ISettingsListener listener) {
      settingsManager_.removeListener(node, listener);
   }

   @Override
   public void removeAllListener() {
      settingsManager_.cleanAllListener();
   }

   /**
    * {@inheritDoc}
    * @deprecated 
    * @see IGraphic#getRegionValue(RegionDef)
    */
   @Override
   @Deprecated
   public final VisuBool getRegionValue(RegionDef reg) {
      // Delegates by the region def's id; see getRegionValue(String).
      return getRegionValue(reg.getId());
   }

   /**
    * {@inheritDoc}
    * @see IGraphic#setRegionValue(String, VisuBool)
    * @deprecated 
    */
   @Override
   @Deprecated
   public final void setRegionValue(String key, VisuBool value) {
      IRegion region = getRegion(key);
      if (region != null) {
         // TRUE maps to LAYOUT_POLICY_AUTO and FALSE to LAYOUT_POLICY_NEVER. An unknown region
         // throws, unlike setRegionLayoutPolicy, which ignores it.
         region.setLayoutPolicy(value.booleanValue()?IRegion.LAYOUT_POLICY_AUTO:IRegion.LAYOUT_POLICY_NEVER);
      } else {
         throw new VisualizationInternalException("The region '" + key + "' was not found for this graphic ("+getId()+").");
      }
   }

   /**
    * @deprecated 
    */
   @Override
   @Deprecated
   public final void setRegionValue(RegionDef reg, VisuBool value) {
      setRegionValue(reg.getId(), value);
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#getPropertyValue(java.lang.String, java.lang.String)
    */
   @Override
   public final VisuObject getPropertyValue(String regId, String propId) {
      // Uses getProperty, so an old property path with a manual migration still resolves; an
      // unknown path gives null.
      IProperty prop = getProperty(regId, propId);
      return prop==null?null:prop.getPropertyValue();
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#getPropertyProxy(java.lang.String, java.lang.String)
    */
   @Override
   public VisuObjectProxy getPropertyProxy(String regId, String propId) {
      // Null when the property cannot be found, even after the migration lookup.
      IProperty prop = getProperty(regId, propId);
      return prop==null?null:prop.getPropertyProxy();
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#setPropertyProxy(java.lang.String, java.lang.String, com.torvevia.visualization.common.internal.VisuObjectProxy)
    */
   @Override
   public final void setPropertyProxy(String regId, String propId, VisuObjectProxy proxy) {
      IProperty p = getProperty(regId, propId);
      // Throws VisualizationInternalException if neither the path nor its migrated path names a
      // property.
      setPropertyProxy(regId, propId, proxy, p);
   }

   private void setPropertyProxy(String regId, String propId, VisuObjectProxy proxy, IProperty p) {
      if (p != null) {
         p.setPropertyProxy(proxy);
      } else {
         throw new VisualizationInternalException("The property '" + propId + "' in the region '" + regId + "' was not found for this graphic ("+getId()+").");
      }
   }
   
   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#setPropertyProxy(java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
   public final void setPropertyProxy(String regId, String propId, String value) {
      IProperty p = getProperty(regId, propId);
      // The XML string is parsed using the object type of the property's current value.
      setPropertyProxy(regId, propId, VisuObjectProxy.createFromXml(value, p.getPropertyValue().getObjectType()), p);
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#setPropertyValue(java.lang.String, java.lang.String, com.torvevia.visualization.common.internal.VisuObject)
    */
   @Override
   public final void setPropertyValue(String regId, String propId, VisuObject vo) {
      // The direct write is tried first. Its failure, whether a missing property or an exception
      // from the setter, goes to the migration path, which rethrows it if no migration applies;
      // true tells it that vo is the original input.
      VisualizationRuntimeException e = setPropertyValueWithoutMigration(regId, propId, vo, null);
      if (e != null) {
         manageAllKindOfMigration(regId, propId, vo, null, true, e);
      }
   }
   
   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#setPropertyValue(java.lang.String, java.lang.String, java.lang.String)
    */
   @Override
   public final void setPropertyValue(String regId, String propId, String value) {
      // False tells the migration path to use the string value as the original input.
      VisualizationRuntimeException e = setPropertyValueWithoutMigration(regId, propId, null ,value);
      if (e != null) {
         manageAllKindOfMigration(regId, propId, null, value, false, e);
      }
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#setPropertyValue(com.torvevia.visualization.graphic.IRegion, java.lang.String, com.torvevia.visualization.common.internal.VisuObject)
    */
   @Override
   public final void setPropertyValue(IRegion region, String propId, VisuObject vo) {
      VisualizationRuntimeException e = setPropertyValueWithoutMigration(region, propId, vo, null);
      if (e != null) {
         // Migration is keyed by the IRegion's id.
         manageAllKindOfMigration(region.getId(), propId, vo, null, true, e); 
      }
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#setPropertyValue(com.torvevia.visualization.graphic.IRegion, java.lang.String, java.lang.String)
    */
   @Override
   public final void setPropertyValue(IRegion region, String propId, String value) {
      VisualizationRuntimeException e = setPropertyValueWithoutMigration(region, propId, null, value);
      if (e != null) {
         manageAllKindOfMigration(region.getId(), propId, null, value, false, e);
      }
   }

   /**
    * Sets the value without migration; returns the failure instead of throwing it.
    */
   private VisualizationRuntimeException setPropertyValueWithoutMigration(String regId, String propId, VisuObject voOrig, String value) {
      // Returns null on success and the failure otherwise. Only VisualizationRuntimeException is
      // caught; the IllegalArgumentException from getInternalRegion for a null or empty id still
      // propagates.
      VisualizationRuntimeException e;
      try {
         IProperty prop = getPropertyWithoutMigration(regId, propId);
         if (prop == null) {
            e = new VisualizationInternalException("Property does not exist: " + propId);
         } else {
            setPropertyValue(prop, voOrig, value);
            return null;
         }
      } catch (VisualizationRuntimeException ex) {
         e = ex;
      }
      return e;
   }

   /**
    * Same contract for a region already resolved; a null region counts as a missing property.
    */
   private VisualizationRuntimeException setPropertyValueWithoutMigration(IRegion region, String propId, VisuObject voOrig, String value) {
      VisualizationRuntimeException e;
      try {
         IProperty prop = getPropertyWithoutMigration(region, propId);
         if (prop == null) {
            e = new VisualizationInternalException("Property does not exist: " + propId);
         } else {
            setPropertyValue(prop, voOrig, value);
            return null;
         }
      } catch (VisualizationRuntimeException ex) {
         e = ex;
      }
      return e;
   }
   
   private void setPropertyValue(IProperty prop, VisuObject voOrig, String value) {
      // With no value at all the property is cleared with null. A VisuObject takes precedence over
      // the string; otherwise the string is parsed to the property def's type.
      if (value == null && voOrig == null) {
         prop.setPropertyValue(null);
      } else {
         VisuObject vo = voOrig == null ? VisuObject.create(prop.getPropertyDef().getType(), value) : voOrig;
         prop.setPropertyValue(vo);
      }
   }
   
   private void manageAllKindOfMigration(String oldRegId, String oldPropId, VisuObject vo, String originalValue, boolean isVisuObjectOriginal, VisualizationRuntimeException e) {
      // Looks up a migration for the old path under this graphic def id; without a migration
      // property, the original failure is rethrown below.
      ContextMigration cm = getVisuVersionManager().getMigrationManager().getContextMigration(getPublicGraphicDef().getId(), oldRegId, oldPropId);
      if (cm.getMigrationProperty() != null) {
         // manage any kind of property/depends migration
         if (cm.getDependsMigrationName() != null) {
            // A depends migration receives the value as a string; if it handles the setting,
            // nothing else is done.
            if (manageDependsMigration(cm, isVisuObjectOriginal ? vo.toString() : originalValue, this)) {
               return;
            }
         }
         IProperty newProperty = getPropertyWithoutMigration(cm.getNewRegionId(), cm.getNewPropertyId());
         // If the migrated target property does not exist, the call returns without rethrowing.
         if (newProperty == null) {
            return;
         }
         // without migrated values, the value is set as is on the new property
         if (!cm.getMigrationProperty().hasMigratedValues()) {
            setPropertyValue(newProperty, vo, originalValue);
            return;
         }
         // With migrated values, the manager maps the string input onto the new property; a false
         // result falls through to rethrow e.
         if (getVisuVersionManager().getMigrationManager().migrateManualPropertyWithMigrationValues(cm.getMigrationProperty(),
               newProperty, originalValue == null ? vo.toString() : originalValue)) {
            return;
         }
      }
      if (e != null) {
         throw e;
      }
   }

   /**
    * @deprecated 
    * @see com.torvevia.visualization.graphic.IGraphic#getStaticRegion(com.torvevia.visualization.graphic.alldef.RegionDef)
    */
   @Override
   @Deprecated
   public IRegion getStaticRegion(RegionDef rd) {
      // Delegates by the region def's id.
      return getRegion(rd.getId());
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#getRegion(java.lang.String)
    */
   @Override
   public IRegion getRegion(String regionId) {
      return getInternalRegion(regionId);
   }

   @Override
   public final IRegion[] getRegions() {
      // Only the root region; getChildren gives the flattened list.
      return new IRegion[] {regionRoot_};
   }

   /**
    * {@inheritDoc} 
    * @see IGraphic#getRegionValue(String)
    * @deprecated  
    */
   @Override
   @Deprecated
   public final VisuBool getRegionValue(String key) {
      // Only NEVER maps to FALSE. AUTO, any other policy and an unknown region, which gives a null
      // policy, all map to TRUE.
      VisuState result = getRegionLayoutPolicy(key);
      return IRegion.LAYOUT_POLICY_NEVER.equals(result)? VisuBool.FALSE: VisuBool.TRUE;
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#getRegionLayoutPolicy(java.lang.String)
    */
   @Override
   public final VisuState getRegionLayoutPolicy(String key) {
      // Null when the region is not found.
      VisuState result = null;
      IRegion region = getRegion(key);
      if (region != null) {
         result = region.getLayoutPolicy();
      }
      return result;
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#getRegionLayoutPolicy(com.torvevia.visualization.graphic.alldef.RegionDef)
    */
   @Override
   public VisuState getRegionLayoutPolicy(RegionDef reg) {
      return getRegionLayoutPolicy(reg.getId());
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#setRegionLayoutPolicy(java.lang.String, com.torvevia.visualization.common.VisuState)
    */
   @Override
   public void setRegionLayoutPolicy(String key, VisuState value) {
      IRegion region = getRegion(key);
      // An unknown region is ignored silently.
      if (region != null) {
         region.setLayoutPolicy(value);
      }
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#setRegionLayoutPolicy(com.torvevia.visualization.graphic.alldef.RegionDef, com.torvevia.visualization.common.VisuState)
    */
   @Override
   public void setRegionLayoutPolicy(RegionDef reg, VisuState value) {
      setRegionLayoutPolicy(reg.getId(), value);
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#hasRegion(java.lang.String)
    */
   @Override
   public boolean hasRegion(String regionId) {
      IRegion result = getInternalRegion(regionId);
      return result != null;
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#hasProperty(java.lang.String, java.lang.String)
    */
   @Override
   public boolean hasProperty(String regionId, String propId) {
      IRegion region = getInternalRegion(regionId);
      // False when the region is unknown, though the null or empty id check in getInternalRegion
      // still throws.
      return region==null?false:region.hasProperty(propId);
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#getProperty(java.lang.String, java.lang.String)
    */
   @Override
   public final IProperty getProperty(String regId, String propId) {
      // Direct lookup first. Only on a miss is the migration manager asked for a manual migration
      // of this path; its new path is then tried, and a hit is logged at info level.
      IProperty result = getPropertyWithoutMigration(regId, propId);
      if (result != null) {
         return result;
      }
      MigrationManager mm = getVisuVersionManager().getMigrationManager();
      ContextMigration cm = mm.getContextMigration(getGraphicDefId(), regId, propId);
      IProperty prop = cm.hasManualMigration()?getPropertyWithoutMigration(cm.getNewRegionId(), cm.getNewPropertyId()):null;
      if (prop != null) {
         LOGGER.info("The property '"+propId+"' in region '"+regId+"' was moved to '"+cm.getNewPropertyId()+"' in region '"+cm.getNewRegionId()+"'; please use the new property path.");
         return prop;
      }
      return null;
   }

   final IProperty getPropertyWithoutMigration(String regId, String propId) {
      IProperty result = null;
      IRegion region = getRegion(regId);
      if (region != null) {
         // Looks only in the resolved region, through Region.getProperty with false; no migration
         // is tried.
         result = ((Region)region).getProperty(propId, false);
      }
      return result;
   }
   
   final IProperty getPropertyWithoutMigration(IRegion region, String propId) {
      IProperty result = null;
      if (region != null) {
         result = ((Region) region).getProperty(propId, false);
      }
      return result;
   }

   /* (non-Javadoc)
    * @see com.torvevia.visualization.graphic.IGraphic#getTree(com.torvevia.visualization.graphic.PropertyFilter)
    */
   @Override
   public SettingsTree getTree(PropertyFilter filter) {
      // A new GraphicTree over this graphic and the given filter is built on every call.
      GraphicTree tree = new GraphicTree(this, filter);
      return tree;
   }

   /**
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString() {
      return "Graphic ( id: " + getId() + " name: " + getName() + " )";
   }

   /**
    * Returns the root region followed by all its descendant regions.
    */
   final ArrayList<Region> getRegionList() {
      // The cast requires getAllChildren to return an ArrayList; the root is inserted at index 0
      // so that it precedes its descendants.
      ArrayList<Region> result = (ArrayList<Region>) regionRoot_.getAllChildren(IGraphicDefNode.GraphicDefNodeType.REGION);
      result.add(0, regionRoot_);
      return result;
   }

   private IRegion getInternalRegion(String regionId) {
      // Null or empty ids throw IllegalArgumentException. An id equal to the root id gives the
      // root, an id starting with it is resolved by the root region, and any other id gives null
      // without a search. Example: with root id "root", "rootTitle" goes to the root region and
      // "title" returns null.
      if (regionId == null || regionId.length() == 0) {
         throw new IllegalArgumentException("Cannot get a region with a null or empty region ID.");
      } else if (regionRoot_.getId().equals(regionId)) {
         return regionRoot_;
      } else if (regionId.startsWith(regionRoot_.getId())) {
         return regionRoot_.getRegion(regionId);
      } else {
         return null;
      }
   }

   /**
    * The region def's parent must itself be a region def, else VisualizationInternalException is
    * thrown; the result is null when no region has the parent's id.
    */
   final Region getParentRegion(RegionDef rd) {
      Region parentRegion = null;
      IGraphicDefNode node = rd.getParent();
      if (node.getNodeType() == IGraphicDefNode.GraphicDefNodeType.REGION) {
         RegionDef parentRegionDef = (RegionDef) node;
         parentRegion = (Region) getRegion(parentRegionDef.getId());
         return parentRegion;
      } else {
         throw new VisualizationInternalException("Parent node to id = " + rd + " is not a region");
      }
   }

   protected void restoreDefaultSettingsRegions() {
      // getRegions holds only the root, so this calls restoreDefaultSettings on the root region.
      IRegion[] regions = getRegions();
      for (int k = 0; k < regions.length; k++) {
         ((Region)regions[k]).restoreDefaultSettings();
      }
   }

   void updateSettings() {
      // Without a migration map nothing is done, not even building the manual one.
      if (dependsMigrationsImpl_ == null) {
         return;
      }
      Iterator<DependsMigration> iter = dependsMigrationsImpl_.values().iterator();
      while (iter.hasNext()) {
         DependsMigration dependsMigrationImpl = iter.next();
         // check if DependsMigration is set to update
         if (dependsMigrationImpl != null && dependsMigrationImpl.updateSettings()) {
            String[] settingsToMigrate = dependsMigrationImpl.getSettingsToMigrate(getPublicGraphicDef().getId());
            if (settingsToMigrate == null) {
               continue;
            }
            for (int i = 0; i < settingsToMigrate.length; i++) {
               for (int j = 0; j < dependsMigrationImpl.getRegionIds().length; j++) {
                  if (getRegion(dependsMigrationImpl.getRegionIds()[j]) != null) {
                     IProperty prop = getPropertyWithoutMigration(dependsMigrationImpl.getRegionIds()[j], settingsToMigrate[i]);
                     if (prop != null) {
                        VisuObject vo = dependsMigrationImpl.getVisuObject(dependsMigrationImpl.getRegionIds()[j],
                              settingsToMigrate[i]);
                        if (vo != null && vo.getXmlValue() != null) {
                           prop.setPropertyValue(vo);
                        }
                     }
                  }
               }
            }
         }
      }
      // Afterwards the map stays available for manual migration of single settings.
      initDependsMigrationListForManual();
   }

   boolean hasDependsMigration() {
      return dependsMigrationsImpl_ != null;
   }

   Iterator<DependsMigration> getDependsMigrationImplIterator() {
      // Precondition: hasDependsMigration returns true, since the map is read without a null
      // check.
      return dependsMigrationsImpl_.values().iterator();
   }

   private void managePropertyId(IGraphic graphic, DependsMigration dependsMig,
                                 String regionId, String newPropId) {
      // Writes the migrated value without further migration and discards any returned failure.
      VisuObject vo = dependsMig.getVisuObject(regionId, newPropId);
      if (vo != null) {
         ((Graphic) graphic).setPropertyValueWithoutMigration(regionId, newPropId, vo, null);
      }
   }

   boolean manageDependsMigration(ContextMigration cm, String value, IGraphic graphic) {
      // Ensures the map exists before the lookup by name.
      initDependsMigrationListForManual();
      boolean isMigrable = cm.hasManualMigration();
      DependsMigration dependsMigrationImpl = dependsMigrationsImpl_.get(cm.getDependsMigrationName());
      // Handled only when the context has a manual migration, a migration of that name exists and
      // the old path is one of its depends settings; otherwise false lets the caller go on.
      if (isMigrable && dependsMigrationImpl != null && dependsMigrationImpl.isDependsSettings(cm.getOldRegionId(), cm.getOldPropertyId())) {
         // The old value is recorded before any new value is read from the migration.
         dependsMigrationImpl.setOldValue(cm.getOldRegionId(), cm.getOldPropertyId(), value);

         for (int j = 0; j < dependsMigrationImpl.getRegionIds().length; j++) {
            // Check that the graphic contains this region id, to be sure (some properties that do not exist might be
            // returned)
            if (graphic.getRegion(dependsMigrationImpl.getRegionIds()[j]) != null) {
               String[] newPropId = dependsMigrationImpl.getCurrentId(cm.getOldPropertyId());
               if (null != newPropId) {
                  for (int i = 0; i < newPropId.length; i++) {
                     managePropertyId(graphic, dependsMigrationImpl, dependsMigrationImpl.getRegionIds()[j],
                           newPropId[i]);
                  }
               }

            }
         }
         // True even if no region id exists here or no current id is mapped, so the caller stops
         // in either case.
         return true;
      }
      return false;
   }

   static boolean isMatchingExpr(String input, String regex) {
      return Pattern.matches(regex.replaceAll(ALL_PARENT, ALL_REGEXP), input);
   }

   /**
    * @deprecated 
    */
   @Override
   @Deprecated
   public GraphicDef getGraphicDef() {
      return graphicDesc_.getGraphicDef();
   }

   /**
    * @deprecated 
    */
   @Override
   @Deprecated
   public final IRegion[] getDynamicRegions(RegionDef rd) {
      // Returns null for any def.
      return null;
   }

   /**
    * @deprecated 
    */
   @Override
   @Deprecated
   public final IRegion getRegion(String regionDefId, int index) {
      return null;
   }

   /**
    * @deprecated 
    */
   @Deprecated
   public final void markDynamicRegionForDelete() {
   }

   /**
    * @deprecated 
    */
   @Deprecated
   public void cleanDynamicRegion() {
   }

   /**
    * Wraps a graphic id or id expression; matches treats the argument's id as the pattern and this
    * key's id as the input.
    */
   static class GraphicIdKey {

      private final String graphicId_;

      GraphicIdKey(String graphicId) {
         graphicId_ = graphicId;
      }

      boolean matches(GraphicIdKey prk) {
         return isMatchingExpr(graphicId_, prk.graphicId_);
      }
   }


   HashMap<String, Property> getAlternateIds() {
      // Created on first request; every caller gets and may fill the same map.
      if (alternateIds_ == null) {
         alternateIds_ = new HashMap<String, Property>();
      }
      return alternateIds_;
   }


   double getDefaultFontFactor() {
      return defaultFontFactor_;
   }

   GraphicInstanceMediator getMediator() {
      return mediator_;
   }
}
