package com.torvevia.visualization.graphic;

/**
 * A <code>VisuStyle</code> to store a label font color.
 * 
 */
public class VisuLabelFontColorStyle extends VisuStyle
{
   
   
   /** color of a Label. */
   private VisuColor color_;

   /**
    * Constructs a new <code>VisuLabelFontColorStyle</code> using the specified color.
    * 
    * @param color the font color.
    */
   public VisuLabelFontColorStyle(final VisuColor color)
   {
      this.color_ = color;
   }

   /**
    * Constructs a <code>VisuLabelFontColorStyle</code> using the specified serialized color.
    * 
    * @param style the serialized color of the style
    */
   public VisuLabelFontColorStyle(final String style)
   {
      // Parsing is delegated to VisuColor, so a malformed string fails there.
      this.setStyle(style);
   }

   /**
    * Constructs a <code>VisuLabelFontColorStyle</code>.
    */
   public VisuLabelFontColorStyle()
   {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#getStyle()
    */
   @Override
   public String getStyle()
   {
      // Throws NullPointerException when no color has been set, as with the no-argument
      // constructor.
      return this.color_.getXmlValue();
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#setStyle(java.lang.String)
    */
   @Override
   public void setStyle(final String style)
   {
      this.color_ = new VisuColor(style);
   }

   /**
    * Gets the color
    * 
    * @return the color
    */
   public VisuColor getColor()
   {
      return color_;
   }

   /**
    * Sets the color
    * 
    * @param color the color to set
    */
   public void setColor(final VisuColor color)
   {
      this.color_ = color;
   }

   @Override
   public int hashCode()
   {
      // An unset color contributes zero.
      return VisuLabelFontColorStyle.class.getName().hashCode() + (this.color_ == null ? 0 : this.color_.hashCode());
   }
}
