package com.torvevia.visualization.graphic;

/**
 * A <code>VisuStyle</code> to store the layout of a label.
 * 
 */
public class VisuLabelLayoutStyle extends VisuStyle
{

   /**
    * label layout values
    */

   public static final int CIRCLE_LAYOUT = 1;
   public static final int SIDE_LAYOUT = 0;

   /** layout of a Label. */
   private Integer labelLayout_;

   /**
    * Constructs a new <code>VisuLabelLayoutStyle</code> using specified values.
    * 
    * @param layout the layout of the style
    */
   public VisuLabelLayoutStyle(final Integer layout)
   {
      // A value other than 0 or 1 is ignored, leaving the layout null.
      this.setLabelLayout(layout);
   }

   /**
    * Constructs a <code>VisuLabelLayoutStyle</code>.
    */
   public VisuLabelLayoutStyle()
   {

   }

   /**
    * Set label layout value after verification
    * 
    * @param layout label layout candidate
    */
   public void setLabelLayout(final Integer layout)
   {
      // Invalid values are dropped silently, keeping the previous layout.
      if (validateLabelLayoutValue(layout))
      {
         this.labelLayout_ = layout;
      }
   }

   /**
    * Gets the label layout
    * 
    * @return the labelLayout
    */
   public Integer getLabelLayout()
   {
      return labelLayout_;
   }

   /**
    * Indicates if a label layout value is valid compare to the ones acceptable.
    * 
    * @param layout label layout value candidate
    * @return true if layout is one (CIRCLE_LAYOUT) or zero (SIDE_LAYOUT), false otherwise
    */
   public static boolean validateLabelLayoutValue(final Integer layout)
   {
      // Comparing Integer with int unboxes, so a null layout throws NullPointerException.
      if (layout == CIRCLE_LAYOUT || layout == SIDE_LAYOUT)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#setStyle(java.lang.String)
    */
   @Override
   public void setStyle(final String style)
   {
      // A non-numeric string throws NumberFormatException; valid numbers outside 0 and 1 are
      // ignored.
      this.setLabelLayout(Integer.parseInt(style));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#getStyle()
    */
   @Override
   public String getStyle()
   {
      return this.getLabelLayout().toString();
   }

   @Override
   public int hashCode()
   {
      // An unset layout contributes zero.
      return VisuLabelLayoutStyle.class.getName().hashCode() + (this.labelLayout_ == null ? 0 : this.labelLayout_);
   }

}
