package com.torvevia.visualization.util.xml;

/**
 * Helper class to help print out XML source and attribute.
 */
public class Helper
{
   /**
    * Current indentation level for printing out xml source.
    */
   public static int indent = 0;

   /**
    * Print out attribute into System.out.
    *
    * @param name Name of the attribute.
    * @param value Value of the attribute.
    */
   public static void print( String name, Object value )
   {
      // A null value prints as "?" so a missing attribute still shows its name, e.g. "(width:?)".
      System.out.print( "(" + name + ":" + ((value == null) ? "?" : value.toString()) + ")" );
   }

   /**
    * Print out attribute into System.out.
    *
    * @param name Name of the attribute.
    * @param value RefObject of the attribute.
    */
   public static void print( String name, RefObject value )
   {
      // References print by id rather than by toString, so the output names the target without
      // expanding it.
      System.out.print( "(" + name + ":" + ((value == null) ? "?" : value.id) + ")" );
   }

   /**
    * Print out attribute into System.out.
    *
    * @param name Name of the attribute.
    * @param value Value of the attribute.
    */
   public static void print( String name, boolean value )
   {
      System.out.print( "(" + name + ":" + value +")" );
   }

   /**
    * Print out attribute into System.out.
    *
    * @param name Name of the attribute.
    * @param value Value of the attribute.
    */
   public static void print( String name, int value )
   {
      System.out.print( "(" + name + ":" + value +")" );
   }

   /**
    * Print out attribute into System.out.
    *
    * @param name Name of the attribute.
    * @param value Value of the attribute.
    */
   public static void print( String name, double value )
   {
      System.out.print( "(" + name + ":" + value +")" );
   }

   /**
    * Print out text on a new indented line into System.out, followed by a
    * line break.
    *
    * @param text Name of the element.
    */
   public static void println( String text )
   {
      // Each indent level adds two dashes; at indent 3 the prefix is "------".
      String i = "";
      for( int j = 0; j < indent; ++j )
      {
         i += "--";
      }
      // The text starts on a new line and ends with one, so the next print also starts fresh.
      System.out.print( "\n" + i + text + "\n");
   }

   /**
    * Print out text on a new indented line into System.out.
    *
    * @param text Name of the element.
    */
   public static void print( String text )
   {
      String i = "";
      for( int j = 0; j < indent; ++j )
      {
         i += "--";
      }
      // No trailing line break, so attribute prints that follow stay on the same line as this
      // text.
      System.out.print( "\n" + i + text );
   }

   /**
    * Search the current element for an attribute by its qualified name
    * (prefix:name).
    * @param xmlReader The reader positioned on the element.
    * @param text The qualified attribute name.
    * @return The attribute value, or <code>null</code> if not found.
    */
   public static String searchAttribute( XmlReader xmlReader, String text )
   {
      String result = null;
      for( int j = 0; j < xmlReader.getAttributeCount(); ++j )
      {
         String prefix = xmlReader.getAttributePrefix( j );
         String localName = xmlReader.getAttributeName( j );

         // Builds "prefix:name"; with no prefix the result is just the local name, with no leading
         // colon.
         String qualifiedName = ( prefix != null ? prefix : "" )
            + ( ( prefix != null && localName != null ) ? ":" : "" )
            + ( localName != null ? localName : "" );

         // The match is on the prefix as written in the document, not on the namespace URI, so a
         // differently prefixed alias of the same namespace will not match.
         if( qualifiedName.equals( text ) )
         {
            result = xmlReader.getAttributeValue( j );
            // The first matching attribute wins.
            break;
         }
      }
      return result;
   }
}
