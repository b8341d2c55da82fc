package com.torvevia.visualization.util.xml;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Generic exception that signals a problem with XML data.
 * 
 */
public class XmlException extends Exception
{
   /**
    * Line and column are -1 whenever the location is unknown; toString relies on this.
    */
   private final int line;
   private final int col;

   /**
    * Constructs a new exception with a null message.
    */
   public XmlException( )
   {
      this.line = -1;
      this.col = -1;
   }

   /**
    * Constructs a new exception with the specified detail message.
    */
   public XmlException( String s )
   {
      super( s );
      this.line = -1;
      this.col = -1;
   }

   /**
    * Constructs a new exception with the specified cause.
    */
   public XmlException( Throwable cause )
   {
      super( cause );
      this.line = -1;
      this.col = -1;
   }

   /**
    * Constructs a new exception with the specified detail message and cause.
    */
   public XmlException( String message, Throwable cause )
   {
      super( message, cause );
      this.line = -1;
      this.col = -1;
   }

   /**
    * Constructs a new exception with the specified detail message, reader, and
    * cause.
    */
   public XmlException( String message, XmlReader xmlReader, Throwable cause )
   {
      super( message, cause );
      if( xmlReader != null )
      {
         // Location is taken at construction time, so it reflects the reader's position when the
         // error was raised.
         this.line = xmlReader.getLineNumber();
         this.col = xmlReader.getColumnNumber();
      }
      else
      {
         this.line = -1;
         this.col = -1;
      }
   }

   /**
    * Used only when the location comes straight from a parser exception.
    */
   private XmlException( String message, Throwable cause, int line, int col )
   {
      super( message, cause );
      this.line = line;
      this.col = col;
   }

   static XmlException createXmlException( XmlPullParserException e )
   {
      // The parser's detail becomes the cause, so the original throwable stays in the chain.
      return new XmlException( e.getMessage(), e.getDetail(),
         e.getLineNumber(), e.getColumnNumber() );
   }

   /**
    * Returns the line number if known. Otherwise, <code>-1</code> is
    * returned.
    */
   public final int getLineNumber( )
   {
      return this.line;
   }

   /**
    * Returns the column number if known. Otherwise, <code>-1</code> is
    * returned.
    */
   public final int getColumnNumber( )
   {
      return this.col;
   }

   /**
    * Returns the string form of this exception. If this exception was
    * initialized with file location information (such as line and column
    * numbers), then this information is prepended.
    */
   @Override
   public final String toString( )
   {
      String message = super.toString();

      // add file location information
      StringBuffer buffer = new StringBuffer( message.length() + 9 );
      // A negative line means no location, and then the prefix is left out entirely, e.g. "12:5: "
      // versus nothing.
      if( this.line >= 0 )
      {
         buffer.append( this.line ).append( ':' ).append( this.col ).append( ':' )
         .append( ' ' );
      }
      buffer.append( message );

      return buffer.toString();
   }
}
