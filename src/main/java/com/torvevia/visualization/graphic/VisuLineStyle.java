package com.torvevia.visualization.graphic;

/**
 * A <code>VisuLineStyle</code> to store a line style value
 * 
 */
public class VisuLineStyle extends VisuStyle
{
   
   /**
    * line style int values
    */
     public static final int SOLID_LINE = 0;
     public static final int DOT_LINE = 1;
     public static final int DASH_LINE = 2;
     public static final int DASH_DOT_LINE = 3;
   
   /** style of a line. */
   private Integer lineStyle_;

   /**
    * Constructs a VisuLineStyle using the specified values.
    * 
    * @param lineStyle the line style of the VisuLineStyle object
    */
   public VisuLineStyle(final Integer lineStyle)
   {
      // Values outside 0 to 3 are ignored, leaving the line style null.
      this.setLineStyle(lineStyle);
   }

   /**
    * Constructs a default <code>VisuLineStyle</code>.
    */
   public VisuLineStyle()
   {
      
   }

   /**
    * Gets the line style
    * 
    * @return the line style
    */
   public Integer getLineStyle()
   {
      return lineStyle_;
   }

   /**
    * Sets the line style
    * 
    * @param lineStyle the line style
    */
   public void setLineStyle(final Integer lineStyle)
   {
      // An invalid value leaves the current style unchanged without any error.
      if (validateLineStyleValue(lineStyle))
      {
         this.lineStyle_ = lineStyle;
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
      this.setLineStyle(Integer.parseInt(style));
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#getStyle()
    */
   @Override
   public String getStyle()
   {
      return this.getLineStyle().toString();
   }

   /**
    * Check the validity of a line style
    * 
    * @param lineStyle value to validate
    * @return <code>true</code> if lineStyle is valid <code>false</code> otherwise
    */
   public static boolean validateLineStyleValue(final Integer lineStyle)
   {
      // A null argument throws NullPointerException on unboxing.
      if(lineStyle < SOLID_LINE || lineStyle > DASH_DOT_LINE)
         return false;
      else
         return true;
   }

   @Override
   public int hashCode()
   {
      // A style that is not set contributes zero.
      return VisuLineStyle.class.getName().hashCode() + (this.lineStyle_ == null ? 0 : this.lineStyle_.hashCode());
   }

}
