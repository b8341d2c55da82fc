package com.torvevia.visualization.chartlib;

import com.torvevia.visualization.graphic.DependsMigration;
import com.torvevia.visualization.graphic.Graphic;
import com.torvevia.visualization.graphic.VisuBool;
import com.torvevia.visualization.graphic.VisuObject;
import com.torvevia.visualization.graphic.VisuState;

import java.util.HashMap;

/**
 * Migrator for the stacked option.<br>
 * <br>
 * The following old properties are migrated:
 * <ul>
 * <li>globallyStacked</li>
 * <li>stacked</li>
 * <li>globallyStacked/100%</li>
 * <li>stacked/100%</li>
 * </ul>
 * in the regions root/yaxis and root/yaxis2.
 * <br>
 * They are replaced by two properties:
 * <ul>
 * <li>stackedState (globallyStacked, normalStacked or nostacked).</li>
 * <li>stackedState/100%.</li>
 * </ul>
 */
@SuppressWarnings("deprecation")
public final class StackedMigration extends DependsMigration
{
   private boolean stacked_;
   private boolean stacked100_;
   private boolean globallyStacked_;
   private boolean globallyStacked100_;

   private boolean update_;

   /**
    * Maps each old stacked property to the single new property that replaces it.
    */
   private final HashMap<String, String> mappingIds_ = new HashMap<String, String>();

   // Public graphic
   private static final String STACKED = "stacked";
   private static final String GSTACKED = "globallyStacked";
   private static final String STACKED100 = "stacked/100%";
   private static final String GSTACKED100 = "globallyStacked/100%";
   // Graphic
   private static final String STACKED_STATE_100 = "stackedState/100%";
   private static final String STACKED_STATE = "stackedState";

   /**
    * Migration constructor Mapping properties. --> stacked or grloballyStacked or stacked/100% or globallyStacked/100%
    * ===> stackedState/100% --> stacked or grloballyStacked or stacked/100% or globallyStacked/100% ===> stackedState
    */
   public StackedMigration()
   {
      mappingIds_.put(STACKED, STACKED_STATE);
      mappingIds_.put(GSTACKED, STACKED_STATE);
      mappingIds_.put(STACKED100, STACKED_STATE_100);
      mappingIds_.put(GSTACKED100, STACKED_STATE_100);
   }

   /** {@inheritDoc}. */
   @Override
   protected void setOldValue(String regionId, String propId, String value)
   {
      // Any old property seen marks the graphic for rewriting, even when its value is false.
      update_ = true;

      // Boolean.valueOf is true only for "true" in any case; any other text gives false.
      if (propId.equals(STACKED))
         stacked_ = Boolean.valueOf(value);
      else if (propId.equals(STACKED100))
         stacked100_ = Boolean.valueOf(value);
      else if (propId.equals(GSTACKED))
         globallyStacked_ = Boolean.valueOf(value);
      else if (propId.equals(GSTACKED100))
         globallyStacked100_ = Boolean.valueOf(value);
   }

   /** {@inheritDoc}. */
   @Override
   protected String[] getRegionIds()
   {
      return new String[]
      { "root/yaxis", "root/yaxis2" };
   }

   /** {@inheritDoc}. */
   @Override
   protected VisuObject getVisuObject(String regionId, String id)
   {
      if (id.equals(STACKED_STATE))
      {
         // Global stacking wins when both old flags are set.
         if (globallyStacked_)
         {
            return new VisuState("globallyStacked");
         }
         else if (stacked_ && !globallyStacked_)
         {
            return new VisuState("normalStacked");
         }
         else
         {
            return new VisuState("nostacked");
         }
      }
      else if (id.equals(STACKED_STATE_100))
      {
         // Either old 100% flag turns the new 100% flag on.
         return !stacked100_ && !globallyStacked100_ ? VisuBool.FALSE : VisuBool.TRUE;
      }
      // Null for any id other than the two new settings.
      return null;
   }

   /** {@inheritDoc}. */
   @Override
   protected boolean isDependsSettings(String regionId, String id)
   {
      return id.equals(STACKED) || id.equals(GSTACKED) || id.equals(GSTACKED100) || id.equals(STACKED100);
   }

   /** {@inheritDoc}. */
   @Override
   protected String[] getSettingsToMigrate(String publicGraphicId)
   {
      return new String[]
      { STACKED_STATE, STACKED_STATE_100 };
   }

   /** {@inheritDoc}. */
   @Override
   protected boolean updateSettings()
   {
      return update_;
   }

   /** {@inheritDoc}. */
   @Override
   protected void reset()
   {
      stacked_ = false;
      stacked100_ = false;
      globallyStacked_ = false;
      globallyStacked100_ = false;

      update_ = false;
   }

   /** {@inheritDoc}. */
   @Override
   protected String[] getCurrentId(String oldId)
   {
      // An id missing from the map gives a one-element array holding null.
      return new String[]
      { mappingIds_.get(oldId) };
   }

   /** {@inheritDoc}. */
   @Override
   public void initialize(Graphic graphic)
   {
      // Only root/yaxis is read here, although both y axes are migrated.
      VisuState vs = (VisuState)graphic.getPropertyValue("root/yaxis", STACKED_STATE);

      // A stacked state already present sets the matching old flags, so the migrated state keeps
      // that stacked state.
      if (vs != null && (vs.toString().equals("globallyStacked") || vs.toString().equals("normalStacked")))
      {

         stacked_ = true;
         globallyStacked_ = vs.toString().equals("globallyStacked");
      }
   }
}
