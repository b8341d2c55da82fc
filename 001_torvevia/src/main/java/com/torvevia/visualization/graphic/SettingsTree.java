/*
 * Base node of a settings tree: it holds a definition, a value, a visibility, a parent link and an
 * ordered vector of children, which subclasses fill and rebuild in update through getChildVector,
 * cleanChilds and updateValue.
 */
package com.torvevia.visualization.graphic;

import java.util.Enumeration;
import java.util.Vector;

public abstract class SettingsTree
{
   private GraphicDefNode definition_;
   private VisuObject value_;
   private Vector<SettingsTree> childs_ = new Vector<SettingsTree>();
   private SettingsTree parent_;
   private PropertyDefVisibilityType visibility_;

   protected SettingsTree(final GraphicDefNode definition, final SettingsTree parent, final VisuObject value, final PropertyDefVisibilityType visibility)
   {
      super();
      definition_ = definition;
      parent_ = parent;
      value_ = value;
      visibility_ = visibility;
   }

   public final GraphicDefNode getDefinition()
   {
      return definition_;
   }

   public final VisuObject getValue()
   {
      return value_;
   }

   public final Enumeration<SettingsTree> getChilds()
   {
      return childs_.elements();
   }

   public final int getChildsSize()
   {
      return childs_.size();
   }

   public final SettingsTree getParent()
   {
      return parent_;
   }

   /**
    * A node counts as a leaf whenever its vector is empty, whatever its definition allows.
    */
   public final boolean isLeaf()
   {
      return childs_.isEmpty();
   }

   public String toString()
   {
      return "definition : " + getDefinition().getName();
   }

   /**
    * Returns the vector itself, not a copy, so callers change this node's children directly.
    */
   protected final Vector<SettingsTree> getChildVector()
   {
      return childs_;
   }

   protected final void updateValue(final VisuObject value)
   {
      value_ = value;
   }

   public abstract void update();

   protected final void cleanChilds()
   {
      childs_.removeAllElements();
   }

   protected final PropertyDefVisibilityType getVisibility()
   {
      return visibility_;
   }
}
