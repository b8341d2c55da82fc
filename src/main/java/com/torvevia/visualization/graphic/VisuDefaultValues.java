/*
 * Holds default visual objects keyed by object type and resolves a type to its default through a
 * chain that depends on the scope chosen at creation. A provider-description instance fills gaps
 * by creating and caching a fresh default, and a visu-client instance answers only from its own
 * map. A graphic instance looks in its own map, then its fallback, then the provider defaults it
 * was built on. newInstanceForGraphic may use a copy of the provider defaults with a scaled font,
 * cached once per provider and factor in a static map. Values are stored as DEFAULT-typed clones,
 * serialized to XML, and read back in init, which rescales fonts from some older versions.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.ProviderDescription;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLDefaultValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLDefaultValues;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;

import java.util.HashMap;
import java.util.Map;

public final class VisuDefaultValues implements IXMLDelegator
{
   private enum VisuDefaultValuesScope {
        GRAPHIC, VISUCLIENT, PROVIDERDESC;
   }

   private final VisuDefaultValuesScope       scope_;
   private final VisuDefaultValues                  fallback_;
   private final VisuDefaultValues                  defaultDefaultValues_;
   private final Map<VisuObjectType, VisuObject>    defaultValues_;

   /**
    * Cache of font-scaled provider defaults, keyed first by provider description and then by scale
    * factor, so graphics using the same provider and factor share one scaled instance.
    */
   private static final Map<ProviderDescription, Map<Double, VisuDefaultValues>> SCALED_DEFAULT_VALUES = new HashMap<ProviderDescription, Map<Double, VisuDefaultValues>>();

   static VisuDefaultValues newInstanceForGraphic(VisuDefaultValues fallback, ProviderDescription providerDescription, double defaultFontFactor)
   {
      VisuDefaultValues vdv = providerDescription.getDefaultValues();
      // A factor of exactly 1.0 uses the provider's own defaults unchanged, and so does a provider
      // that has no font default.
      if (defaultFontFactor != 1.0) {
         VisuFont defaultFont = (VisuFont) vdv.defaultValues_.get(VisuObjectType.FONT);
         if (defaultFont != null) {
            Map<Double, VisuDefaultValues> providerScalings = SCALED_DEFAULT_VALUES.get(providerDescription);
            VisuDefaultValues cached = null;
            if (providerScalings == null) {
               providerScalings = new HashMap<Double, VisuDefaultValues>();
               SCALED_DEFAULT_VALUES.put(providerDescription, providerScalings);
            }
            else {
               cached = providerScalings.get(defaultFontFactor);
            }
            if (cached != null)
               vdv = cached;
            else {
               // Copies the provider map so the provider's own defaults keep the unscaled font.
               // The copy keeps the provider's scope, so lookups of missing types on it create and
               // cache defaults in the copy. Example: a size 12 font with factor 1.5 is stored as
               // 18.
               Map<VisuObjectType, VisuObject> scaledMap = new HashMap<VisuObjectType, VisuObject>(vdv.defaultValues_);
               scaledMap.put(VisuObjectType.FONT, defaultFont.withFontResolutionFactor(defaultFontFactor));
               vdv = new VisuDefaultValues(vdv.scope_, vdv.fallback_, vdv.defaultDefaultValues_, scaledMap);
               providerScalings.put(defaultFontFactor, vdv);
            }
         }
      }
      // The graphic instance starts with an empty own map, and the scaled or unscaled provider
      // defaults sit last in its lookup chain.
      return new VisuDefaultValues(VisuDefaultValuesScope.GRAPHIC, fallback, vdv);
   }

   static VisuDefaultValues newInstanceForVisuClient()
   {
      return new VisuDefaultValues(VisuDefaultValuesScope.VISUCLIENT, null, null);
   }

   public static VisuDefaultValues newInstanceForProviderDescription(VisuObject[] defaults)
   {
      // An empty array gives an empty map, so every lookup falls through to createDefault. When
      // two objects have the same type, the later one wins.
      Map<VisuObjectType, VisuObject> map = new HashMap<VisuObjectType, VisuObject>(defaults.length);
      for (final VisuObject visuObject : defaults)
         map.put(visuObject.getObjectType(), visuObject.cloneAs(VisuValueType.DEFAULT));
      return new VisuDefaultValues(VisuDefaultValuesScope.PROVIDERDESC, null, null, map);
   }

   VisuDefaultValues(VisuDefaultValuesScope scope, VisuDefaultValues fallback, VisuDefaultValues defaultDefaultValues)
   {
      this(scope, fallback, defaultDefaultValues, new HashMap<VisuObjectType, VisuObject>(2));
   }

   VisuDefaultValues(VisuDefaultValuesScope scope, VisuDefaultValues fallback, VisuDefaultValues defaultDefaultValues, Map<VisuObjectType, VisuObject> map)
   {
      scope_ = scope;
      fallback_ = fallback;
      defaultDefaultValues_ = defaultDefaultValues;
      defaultValues_ = map;
   }

   /**
    * Only complete values are accepted, since partial values are completed against these defaults
    * in getValueFromPartial. An earlier value of the same type is replaced by a DEFAULT-typed
    * clone.
    */
   void setValue(VisuObject vo)
   {
      if (vo == null)
         throw new IllegalArgumentException("Default value cannot be null.");
      if (vo.isPartial())
         throw new IllegalArgumentException("Default value cannot be partially defined.");
      VisuObjectType vot = vo.getObjectType();
      VisuObject newVo = vo.cloneAs(VisuValueType.DEFAULT);
      defaultValues_.put(vot, newVo);
   }

   VisuObject getValue(VisuObjectType vot)
   {
      VisuObject vo = defaultValues_.get(vot);
      if (vo != null)
         return vo;

      // The own map missed. For GRAPHIC scope both fallback_ and defaultDefaultValues_ must be
      // non-null, and any non-null answer from the fallback wins over the provider defaults.
      switch (scope_) {
         case GRAPHIC:
            vo = fallback_.getValue(vot);
            return vo == null ? defaultDefaultValues_.getValue(vot) : vo;
         case VISUCLIENT:
            return null;
         case PROVIDERDESC:
            return createDefault(vot);
         default:
             throw new VisualizationInternalException("Unsupported VisuDefaultValuesScope: " + scope_);
      }
   }

   /**
    * Builds a default for the type, marks it DEFAULT and caches it in the own map, so the next
    * call returns the same object. A null result from VisuObject.create is stored as well, but
    * since get then yields null, the next call creates again.
    */
   private VisuObject createDefault(VisuObjectType vot)
   {
      VisuObject vo = VisuObject.create(vot);
      if (vo != null)
         vo = vo.cloneAs(VisuValueType.DEFAULT);
      defaultValues_.put(vot, vo);
      return vo;
   }

   /**
    * Removing the own entry makes the next getValue go through the scope chain again. For a
    * provider-description instance that means a freshly created default.
    */
   void resetDefaultValue(VisuObjectType vot)
   {
      defaultValues_.remove(vot);
   }

   VisuObject getValueFromPartial(VisuObject vo)
   {
      if (vo == null)
         throw new IllegalArgumentException("Partial value cannot be null.");
      if (!vo.isPartial())
         throw new IllegalArgumentException("Given value is not partial.");

      // The missing parts are filled by cloneAsPartial from the resolved default of the same type.
      // For example, a font with only a name set takes its size, style and color from the default
      // font.
      VisuObject voDefault = getValue(vo.getObjectType());
      VisuObject result = vo.cloneAsPartial(voDefault);
      return result;
   }

   @Override
   public XMLDefaultValues getXMLDelegate()
   {
      XMLDefaultValues xdvs = new XMLDefaultValues();
      for (VisuObject vo : defaultValues_.values()) {
         // Skips null entries, which createDefault stores when no default can be created for a
         // type.
         if (vo != null) {
            XMLDefaultValue xdv = new XMLDefaultValue();
            xdv.m_a_type = vo.getObjectType().value();
            xdv.m_a_value = vo.getXmlValue();
            xdvs.addInDefaultValueList(xdv);
         }
      }
      return xdvs;
   }

   void init(XMLDefaultValues defaultValues, XMLGraphic xg, VisuVersion serializedVersion)
   {
      // version is read only when serializedVersion is non-null, and the condition below checks
      // that before calling equals.
      String version = (serializedVersion == null) ? null : serializedVersion.toString();
      if (defaultValues != null && defaultValues.getDefaultValueList() != null) {
         for (final XMLDefaultValue xdv : defaultValues.getDefaultValueList()) {
            // fonts serialized by older versions are rescaled from the template dpi
            if (VisuObjectType.fromInt(xdv.m_a_type) == VisuObjectType.FONT && serializedVersion != null &&
                  (version.equals("1.0.0.0") || version.equals("1.1.0.0") || version.equals("2.0.0.0"))) {
               // 96 dpi is assumed when the graphic has no root region, no dpi property, or
               // neither a value nor a proxy on that property. A non-numeric dpi string makes
               // parseInt throw NumberFormatException.
               int dpiTemplate = 96;
               XMLRegion xr = VisuTemplateHelper.getRegion("root", xg.getRegionList());

               if (xr != null) {
                  XMLProperty xp = VisuTemplateHelper.getProperty("dpi", xr.getPropertyList());
                  if (xp != null) {
                     String dpiString = (xp.m_Value != null) ? xp.m_Value : xp.m_Proxy;
                     if (dpiString != null) {
                        dpiTemplate = Integer.parseInt(dpiString);
                     }
                  }
               }

               VisuFont font = (VisuFont) VisuObject.create(VisuObjectType.fromInt(xdv.m_a_type.intValue()), xdv.m_a_value);
               // Example: height 10 with a 120 dpi template gives round(10 * 120 / 96) =
               // round(12.5) = 13. At 96 dpi the size is only rounded to a whole number.
               int newSize = (int) Math.round(font.getHeight().doubleValue() * dpiTemplate / 96.0);
               VisuFont newFont = new VisuFont(font.getName(), new VisuDouble(newSize), font.getStyle(), font.getFontColor());
               setValue(newFont);
            }
            else {
               // setValue rejects partial values, so a serialized default with missing parts
               // aborts init with IllegalArgumentException, on this path and the font path alike.
               setValue(VisuObject.create(VisuObjectType.fromInt(xdv.m_a_type.intValue()), xdv.m_a_value));
            }
         }
      }
   }

}
