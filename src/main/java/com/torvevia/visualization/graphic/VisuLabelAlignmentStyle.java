package com.torvevia.visualization.graphic;

/**
 * A <code>VisuStyle</code> to store a label alignment.
 * 
 */
public class VisuLabelAlignmentStyle extends VisuStyle
{
   /**
    * label alignment style values
    */
   public static final int TOP = 0;
   public static final int BELOW = 1;
   public static final int LEFT = 2;
   public static final int RIGHT = 3;

   /** alignment of a Label value. */
   private Integer alignment_;
   
   /**
    * Constructs a new <code>VisuLabelAlignmentStyle</code> using the specified value.
    * 
    * @param alignment the value of the style.
    */
   public VisuLabelAlignmentStyle(final Integer alignment)
   {
      // An out-of-range value is ignored silently, leaving the alignment null.
      setAlignment(alignment);
   }

   /**
    * Constructs a new default <code>VisuLabelAlignmentStyle</code>.
    */
   public VisuLabelAlignmentStyle()
   {
      
   }

   /**
    * Gets the alignment
    * 
    * @return the alignment
    */
   public Integer getAlignment()
   {
      return alignment_;
   }

   /**
    * Sets the alignment
    * 
    * @param alignment the alignment to set
    */
   public void setAlignment(final Integer alignment)
   {
      // Invalid values are dropped without error, so the previous alignment is kept.
      if (validateLabelAlignmentValue(alignment))
      {
         this.alignment_ = alignment;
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
      // A non-numeric string throws NumberFormatException; an out-of-range number is ignored.
      this.setAlignment(new Integer(style));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#getStyle()
    */
   @Override
   public String getStyle()
   {
      // Throws NullPointerException if no valid alignment was ever set.
      return getAlignment().toString();
   }

   /**
    * Check the validity of the value
    * 
    * @param alignment value to validate
    * @return true if alignment is plausible
    */
   public static boolean validateLabelAlignmentValue(final Integer alignment)
   {
      // Unboxing a null alignment throws NullPointerException rather than returning false.
      if(alignment < 0 || alignment > 3)
         return false;
      else
         return true;
   }

   @Override
   public int hashCode()
   {
      // An unset alignment contributes zero.
      return VisuLabelAlignmentStyle.class.getName().hashCode() + (this.alignment_ == null ? 0 : this.alignment_.hashCode());
   }

}
