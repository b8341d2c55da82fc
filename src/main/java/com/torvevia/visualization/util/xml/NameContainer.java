package com.torvevia.visualization.util.xml;

/**
 * Helper class to keep atom around in the object.
 *
 */
public class NameContainer
{
   /**
    * Shared table through which names are interned, so equal names can be compared by reference.
    */
   private final IXmlNameTable nameTable;

   protected NameContainer( IXmlNameTable nameTable ){
      // A null table is rejected here so add() never fails later.
      if( nameTable == null ){
         throw new NullPointerException();
      }else{
         this.nameTable = nameTable;
      }
   }

   protected final String add( String s ){
      return this.nameTable.add( s );
   }
}
