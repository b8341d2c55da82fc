package com.torvevia.visualization.util.xml;

import com.torvevia.visualization.internal.util.AssertException;

import java.io.StringWriter;
import java.nio.charset.Charset;

public final class XmlUtilities
{
   private XmlUtilities( )
   {
      super();
   }

   /**
    * Writes the given object as XML into a string.
    */
   public static String toString( IXmlWriteable writeable )
   {

      final StringWriter writer = new StringWriter();
      try
      {
         // Serialization errors become AssertException, so callers see no checked exception.
         writeable.writeXml( new XmlWriter( writer, Charset.forName( "UTF-16" ) ) );
      }
      catch( XmlException e )
      {
         throw new AssertException( e );
      }
      return writer.toString();
   }

   /**
    * Returns the value of the specified required attribute, otherwise throws
    * an exception if not found.
    */
   public static String getRequiredAttribute( final XmlReader reader,
      final String namespace, final String localName ) throws XmlValidationException
   {
      final String value = reader.getAttributeValue( namespace, localName );

      // A missing attribute is taken as null here; the parser may return an empty string instead,
      // which passes this check.
      if( value == null )
      {
         throw new XmlValidationException( "Missing required attribute \"" + localName
            + "\" in " + reader.getName(), reader, null );
      }

      return value;
   }
}
