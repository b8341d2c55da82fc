package com.torvevia.visualization.graphic;

/**
 * A <code>VisuStyle</code> to store a label position style.
 * 
 */
public class VisuLabelPositionStyle extends VisuStyle
{
   /**
    * Label positions
    */

   public static final int OUTSIDE = 0;
   public static final int INSIDE = 1;
   public static final int AUTO_OUTSIDE = 2;
   public static final int AUTO_INSIDE = 3;

   /** position of a Label value. */
   private Integer labelPosition_;

   /**
    * Constructs a <code>VisuLabelPositionStyle</code> using the specified value.
    * 
    * @param position the position : OUTSIDE = 0 / INSIDE = 1 / AUTO_OUTSIDE = 2 / AUTO_INSIDE = 3
    */
   public VisuLabelPositionStyle(final Integer position)
   {
      // Values outside 0 to 3 are ignored, leaving the position null.
      this.setLabelPosition(position);
   }

   /**
    * Constructs an default <code>VisuLabelPositionStyle</code>.
    */
   public VisuLabelPositionStyle()
   {

   }

   /**
    * Gets the labelPosition
    * 
    * @return the labelPosition
    */
   public Integer getLabelPosition()
   {
      return labelPosition_;
   }

   /**
    * Sets the labelPosition
    * 
    * @param position the labelPosition to set
    */
   public void setLabelPosition(final Integer position)
   {
      // Invalid values are dropped silently, keeping the previous position.
      if (validateLabelPositionValue(position))
      {
         this.labelPosition_ = position;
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
      // A non-numeric string throws NumberFormatException; out-of-range numbers are ignored.
      this.setLabelPosition(Integer.parseInt(style));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#getStyle()
    */
   @Override
   public String getStyle()
   {
      return this.getLabelPosition().toString();
   }

   /**
    * Valid labelposition value iff between 0 and 3 included.
    * 
    * @param position value to validate
    * @return <code>true</code> if position value is valid, <code>false</code> otherwise
    */
   public static boolean validateLabelPositionValue(final Integer position)
   {
      // Unboxing a null position throws NullPointerException instead of returning false.
      if (position < OUTSIDE || position > AUTO_INSIDE)
      {
         return false;
      }
      else
      {
         return true;
      }
   }

   @Override
   public int hashCode()
   {
      // An unset position contributes zero to the hash.
      return VisuLabelPositionStyle.class.getName().hashCode()
         + (this.labelPosition_ == null ? 0 : this.labelPosition_.hashCode());
   }
}
