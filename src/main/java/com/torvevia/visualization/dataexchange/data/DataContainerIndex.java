package com.torvevia.visualization.dataexchange.data;

/**
 * Position of a cell in a data container: x, y and z (only x for a one-dimension container).
 */
public final class DataContainerIndex
{
   private final int x_;
   private final int y_;
   private final int z_;

   public DataContainerIndex( int x)
   {
      // A one-dimension position stores 0 for y and z, so it is identical to (x, 0, 0).
      this(x, 0, 0);
   }

   public DataContainerIndex( int x, int y, int z)
   {
      x_ = x;
      y_ = y;
      z_ = z;
   }

   public int getX()
   {
      return x_;
   }

   public int getY()
   {
      return y_;
   }

   public int getZ()
   {
      return z_;
   }
}
