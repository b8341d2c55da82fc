package com.torvevia.visualization.graphic;

/**
 * A <code>VisuStyle</code> to store a line width.
 * 
 */
public class VisuLineWidthStyle extends VisuStyle
{
   @SuppressWarnings("javadoc")
   public static final int minWidth = 0;
   @SuppressWarnings("javadoc")
   public static final int maxWidth = 7;
   
   
   /** width of a line. */
   private Integer width_;

   /**
    * Constructs a new <code>VisuLineWidthStyle</code> using the sepcified value.
    * 
    * @param width the line width
    */
   public VisuLineWidthStyle(final Integer width)
   {
      // A null Integer throws here, since setWidth takes an int and unboxes it.
      this.setWidth(width);
   }

   /**
    * Constructs a new default <code>VisuLineWidthStyle</code>.
    */
   public VisuLineWidthStyle()
   {
      
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#setStyle(java.lang.String)
    */
   @Override
   public void setStyle(final String style)
   {
      // Unlike the other styles, no range check is applied; any int, such as 12, is stored as
      // given.
      this.width_ = Integer.parseInt(style);
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.graphic.VisuStyle#getStyle()
    */
   @Override
   public String getStyle()
   {
      return this.width_.toString();
   }

   /**
    * getter of width_ attribute
    * 
    * @return integer of the line width
    */
   public int getWidth()
   {
      // Unboxing throws NullPointerException on a default-constructed style with no width.
      return this.width_;
   }

   /**
    * Setter for the width_ attribute
    * 
    * @param width the new value of the width
    * 
    * @ensure getWidth() == width;
    */
   public void setWidth(final int width)
   {
      // Stored unclamped; callers that need the 0 to 7 range must use getValidLineWidthValue
      // first.
      this.width_ = width;
   }

   /**
    * Keeps width into range
    * 
    * @param width the value to process
    * 
    * @return a valid line width value
    *
    * @assert getValidLineWidthValue(width) >= minWidth;
    * @assert getValidLineWidthValue(width) <= maxWidth;
    */
   public static Integer getValidLineWidthValue(final int width)
   {
      Integer validWidth;
      // Clamps into minWidth..maxWidth, so -3 becomes 0, 10 becomes 7, and 4 stays 4.
      if (width < minWidth)
      {
         validWidth = minWidth;
      }
      else if (width > maxWidth)
      {
         validWidth = maxWidth;
      }
      else
      {
         validWidth = width;
      }
      return validWidth;
   }

   @Override
   public int hashCode()
   {
      // An unset width contributes zero.
      return VisuLineWidthStyle.class.getName().hashCode() + (this.width_ == null ? 0 : this.width_.hashCode());
   }
}
